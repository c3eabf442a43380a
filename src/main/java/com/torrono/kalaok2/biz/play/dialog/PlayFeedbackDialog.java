/*
 * Collects a playback problem report for one song. On show it labels four buttons with either
 * lyric or video problem options, depending on whether the song passed to setContent is an MP3,
 * and a button press submits that button's text and closes the dialog. submitFeedback sends the
 * song's code, name and singer with the chosen text to the feedback endpoint, both as a
 * pipe-joined string and as a JSON extra. setContent must be called before showing, or the labels
 * fall back to video options and nothing is sent.
 */
package com.torrono.kalaok2.biz.play.dialog;

import android.content.DialogInterface;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import com.torrono.androidframework.config.UserConfig;
import com.torrono.kalaok2.R;
import com.torrono.kalaok2.net.request.FeedbackRequest;
import com.torrono.kalaok2.net.respone.ContentBean;
import com.torrono.kalaok2.util.ToastUtil;
import com.torrono.libnetwork.ApiClient;
import com.torrono.libnetwork.ApiResponse;
import com.torrono.libnetwork.request.PostRequest;
import com.torrono.libnetwork.response.Callback;

import org.json.JSONException;
import org.json.JSONObject;

public class PlayFeedbackDialog extends BasePlayDialog {

    @BindView(R.id.btn_video_error)
    Button mBtnVideoError;
    @BindView(R.id.btn_video_caton)
    Button mBtnVideoCaton;
    @BindView(R.id.btn_canvas_error)
    Button mBtnCanvasError;
    @BindView(R.id.btn_accompany_dismiss)
    Button mBtnAccompanyDismiss;

    private ContentBean content;

    /**
     * Index i of each array labels the i-th button in onShow; the response handler compares
     * against index 1 of the lyric array.
     */
    private String[] lyricProblemOptions = new String[]{"歌词错误", "渲染不准", "没有歌词", "播放卡顿"};
    private String[] videoProblemOptions = new String[]{"画面不清", "声音太小", "无原伴唱", "视频卡顿"};

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_play_feedback;
    }

    @Override
    protected void loadData() {
    }

    @Override
    protected boolean needWaitStartProcess() {
        return false;
    }

    @Override
    protected boolean shouldLogAccess() {
        return false;
    }

    @Override
    public String getPageCode() {
        return null;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        super.onShow(dialog);
        mBtnVideoError.requestFocus();

        // A null content falls back to the video labels.
        boolean isMusicMode = content != null && content.isMp3();
        mBtnVideoError.setText(isMusicMode ? lyricProblemOptions[0] : videoProblemOptions[0]);
        mBtnVideoCaton.setText(isMusicMode ? lyricProblemOptions[1] : videoProblemOptions[1]);
        mBtnCanvasError.setText(isMusicMode ? lyricProblemOptions[2] : videoProblemOptions[2]);
        mBtnAccompanyDismiss.setText(isMusicMode ? lyricProblemOptions[3] : videoProblemOptions[3]);
    }

    @OnClick({R.id.btn_video_error, R.id.btn_video_caton, R.id.btn_canvas_error, R.id.btn_accompany_dismiss})
    public void onClick(Button button) {
        // The button's current text is the feedback sent, so the label chosen in onShow is what
        // the server receives.
        String feedbackContent = button.getText().toString();
        submitFeedback(feedbackContent);
        // Dismissed right after the request is enqueued; the result toast comes later from the
        // callback.
        dismiss();
    }

    public void setContent(ContentBean content) {
        this.content = content;
    }

    private void submitFeedback(final String feedbackContent) {
        // Without content nothing is sent, though onClick still closes the dialog.
        if (content != null) {
            StringBuilder sbContent = new StringBuilder();
            // For code A1, name Song, singer Bob and a chosen label L this gives "A1|Song|Bob|L".
            sbContent.append(content.getCode())
                    .append("|")
                    .append(content.getName())
                    .append("|")
                    .append(content.getSingerName())
                    .append("|")
                    .append(feedbackContent);

            JSONObject jsonObject = new JSONObject();
            // The type is "video" for every option, lyric or video.
            try {
                jsonObject.put("type", "video");
                jsonObject.put("contentCode", content.getCode());
                jsonObject.put("contentName", content.getName());
                jsonObject.put("contentPlayer", content.getSingerName());
                jsonObject.put("feedbackContent", feedbackContent);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            FeedbackRequest params = new FeedbackRequest();
            params.setUserId(UserConfig.getUserId());
            params.setFeedbackContent(sbContent.toString());
            params.setFeedbackType("problem");
            params.setExtra(jsonObject.toString());
            PostRequest postRequest = (PostRequest) ApiClient.newPostRequest("ssg/feedback/report").addObject(params);
            postRequest.enqueue(new Callback<ApiResponse<String>>() {
                @Override
                public void onSuccess(ApiResponse<String> apiResponse) {
                    handleResponse(apiResponse);
                }

                public void handleResponse(ApiResponse<String> apiResponse) {
                    // A non-success response shows no toast.
                    if (apiResponse.isSuccess()) {

                        // Pressing the second lyric option gets its own toast; all other options
                        // share the default one.
                        if (lyricProblemOptions[1].equals(feedbackContent)) {
                            ToastUtil.getInstance().showToastResId(R.string.play_feedback_and_advise_changing_player);
                        } else {
                            ToastUtil.getInstance().showToastResId(R.string.play_feedback);
                        }
                    }
                }
            });
        }
    }


}
