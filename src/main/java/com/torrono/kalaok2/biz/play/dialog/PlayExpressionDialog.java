/*
 * Shows a grid of emoji icons in a square panel at the bottom-right and reports the server-side
 * emoji for the clicked cell to an ExpressionListener. loadData places the panel, fills the grid
 * from a fixed local icon array, signals readiness, then requests the emoji list. The icons and
 * the server list are matched only by position. Until the request succeeds emojiList stays null
 * and clicks do nothing, and after an error it keeps its earlier value.
 */
package com.torrono.kalaok2.biz.play.dialog;

import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import butterknife.BindView;

import com.torrono.androidframework.config.BaseConfig;
import com.torrono.kalaok2.R;
import com.torrono.kalaok2.biz.play.adapter.PlayExpressionAdapter;
import com.torrono.kalaok2.net.ApiCallback;
import com.torrono.kalaok2.net.respone.EmojiBean;
import com.torrono.kalaok2.util.ToastUtil;
import com.torrono.libnetwork.ApiClient;
import com.torrono.libnetwork.request.PostRequest;
import com.torrono.tv.lib.utils.display.ResourceUtils;

import java.util.Arrays;
import java.util.List;

public class PlayExpressionDialog extends BasePlayDialog implements PlayExpressionAdapter.OnExpressionClickListener {


    /**
     * Null until the emoji list request succeeds; its order must match emojiIcon for a click to
     * pick the matching emoji.
     */
    private List<EmojiBean> emojiList;

    @BindView(R.id.v_bg)
    View mVBg;
    @BindView(R.id.rv_expression)
    RecyclerView mRvExpression;
    private PlayExpressionAdapter adapter;

    /**
     * Sixteen local drawables, shown four per row in four rows; a cell's index is the position
     * passed to onExpressionClick.
     */
    private Integer[] emojiIcon = new Integer[]{R.drawable.ic_emoji_1123, R.drawable.ic_emoji_1124, R.drawable.ic_emoji_1126, R.drawable.ic_emoji_1127
            , R.drawable.ic_emoji_1128, R.drawable.ic_emoji_1129, R.drawable.ic_emoji_1130, R.drawable.ic_emoji_1131,
            R.drawable.ic_emoji_1132, R.drawable.ic_emoji_1143, R.drawable.ic_emoji_1144, R.drawable.ic_emoji_1145,
            R.drawable.ic_emoji_1146, R.drawable.ic_emoji_1147, R.drawable.ic_emoji_1148, R.drawable.ic_emoji_1149};

    private ExpressionListener listener;

    public void setListener(ExpressionListener listener) {
        this.listener = listener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_play_expression;
    }

    @Override
    protected void loadData() {
        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(mVBg.getLayoutParams());
        layoutParams.width = ResourceUtils.getDimensionPixelSize2(R.dimen.px326);

        layoutParams.height = ResourceUtils.getDimensionPixelSize2(R.dimen.px326);
        // Same right-margin choice as the control dialog: px48 for one channel value, px122
        // otherwise.
        layoutParams.rightMargin = ResourceUtils.getDimensionPixelSize2("juhaoyong".equals(BaseConfig.channel) ? R.dimen.px48 : R.dimen.px122);
        layoutParams.bottomMargin = ResourceUtils.getDimensionPixelSize2(R.dimen.px160);
        layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
        layoutParams.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;

        mVBg.setLayoutParams(layoutParams);

        mRvExpression.setLayoutManager(new GridLayoutManager(getContext(), 4));
        adapter = new PlayExpressionAdapter();
        adapter.setExpressionListener(this);
        mRvExpression.setAdapter(adapter);
        adapter.appendItems(Arrays.asList(emojiIcon));


        // Called before the request is sent, so readiness does not wait on the network.
        notifyButtonReady();

        loadEmojiList();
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
    public void onExpressionClick(int position) {
        if (null != emojiList) {
            // Guards against a shorter server list: with ten entries, clicking cell 12 is ignored.
            if (position < emojiList.size()) {
                if (listener != null) {
                    listener.onEmojiSelected(emojiList.get(position));
                }
            }
        }
    }

    private void loadEmojiList() {
        // The request carries the app key as appCode.
        PostRequest postRequest = (PostRequest) ApiClient.newPostRequest("ssg/emoji/list-all")
                .addParam("appCode", BaseConfig.appKey);
        postRequest.enqueue(new ApiCallback<List<EmojiBean>>() {
            @Override
            protected void onApiSuccess(List<EmojiBean> data) {
                setEmojiList(data);
            }

            protected void setEmojiList(List<EmojiBean> data) {
                Log.d("ApiCallback", "onApiSuccess() called with: data = [" + data + "]");
                // Replaces any earlier list; later clicks index into this one.
                emojiList = data;
            }

            @Override
            protected void onError(int errCode, String message) {
                super.onError(errCode, message);
                // The super call runs first, then a request-failure toast; emojiList keeps its
                // previous value.
                ToastUtil.getInstance().showToastResId(R.string.request_fail);
            }
        });
    }

    public interface ExpressionListener {
        void onEmojiSelected(EmojiBean emoji);
    }

}
