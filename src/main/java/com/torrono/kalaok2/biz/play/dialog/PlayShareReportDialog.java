/*
 * Shows a QR code for a song's score report and closes itself after a countdown. setReportData
 * stores the song and scores, loadData encodes the URL from buildReportUrl into the image view,
 * and onShow starts a once-per-second timer that counts down to 0, at which point the dialog
 * dismisses. onDismiss then stops the timer.
 */
package com.torrono.kalaok2.biz.play.dialog;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.util.Base64;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.torrono.androidframework.config.BaseConfig;
import com.torrono.androidframework.config.UserConfig;
import com.torrono.kalaok2.R;
import com.torrono.kalaok2.helper.SystemSetHelper;
import com.torrono.kalaok2.net.respone.ContentBean;
import com.torrono.kalaok2.util.DisposableUtil;
import com.torrono.kalaok2.util.StringUtils;
import com.torrono.qrcode.zxing.encode.QrCodeEncoder;
import com.torrono.tv.lib.utils.display.ResourceUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.concurrent.TimeUnit;

public class PlayShareReportDialog extends BasePlayDialog {
    /**
     * Length of the countdown; the timer emits countdownSeconds + 1 values, from 15 down to 0.
     */
    private final int countdownSeconds = 15;
    @BindView(R.id.iv_qr_code)
    ImageView mIvQrCode;
    @BindView(R.id.tv_time)
    TextView mTvTime;
    private ContentBean song;
    /**
     * Defaults to an empty string, so without setReportData the score parameter is blank.
     */
    private String score = "";
    private String scorePercent;
    private int comboNum = 0;
    private Disposable countdownSubscription;

    /**
     * Must be called before the dialog is shown: buildReportUrl reads song and scorePercent without
     * null checks.
     */
    public void setReportData(ContentBean song, String score, String scorePercent, int comboNum) {
        this.song = song;
        this.score = score;
        this.scorePercent = scorePercent;
        this.comboNum = comboNum;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_play_share_report_qr_code;
    }

    @Override
    protected void loadData() {
        showQrCode();
    }

    private void showQrCode() {
        // The QR code is drawn at px240 in both width and height from the URL built by buildReportUrl.
        Bitmap bitmap = QrCodeEncoder.createQrCode(buildReportUrl(),
                ResourceUtils.getDimensionPixelSize2(R.dimen.px240),
                ResourceUtils.getDimensionPixelSize2(R.dimen.px240));
        mIvQrCode.setImageBitmap(bitmap);
    }


    public String buildReportUrl() {
        // NO_WRAP keeps the Base64 text on one line; it is URL-encoded below because Base64 output
        // may contain +, / and =, which have meaning in a query string.
        String apiBase64 = Base64.encodeToString(BaseConfig.apiBaseUrl.getBytes(), Base64.NO_WRAP);
        String songName = "";
        try {
            // The song name and the Base64 API URL are URL-encoded; if encoding throws, songName
            // stays empty and the parameter is sent blank.
            apiBase64 = URLEncoder.encode(apiBase64, "utf-8");
            songName = URLEncoder.encode(song.getName(), "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Only the percent sign is stripped, e.g. "85%" becomes "85".
        String scorePercentTmp = scorePercent.replace("%", "");
        String reportUrl = SystemSetHelper.getSetting("share_report_url");
        // A setting that is not a full http URL is treated as a path and prefixed with
        // BaseConfig.cdnAreaUrl.
        if (!StringUtils.isHttpUrl(reportUrl)) {
            reportUrl = BaseConfig.cdnAreaUrl + reportUrl;
        }
        // userId, code, comboNum, score, scorePercent and appCode are appended as they are; only
        // songName and apiUrl are encoded.
        StringBuilder path = new StringBuilder(reportUrl)
                .append("?userId=").append(UserConfig.getUserId())
                .append("&code=").append(song.getCode())
                .append("&songName=").append(songName)
                .append("&apiUrl=").append(apiBase64)
                .append("&comboNum=").append(comboNum)
                .append("&score=").append(score)
                .append("&scorePercent=").append(scorePercentTmp)
                .append("&appCode=").append(BaseConfig.appKey);
        return path.toString();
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
    public void onShow(DialogInterface dialogInterface) {
        super.onShow(dialogInterface);
        // interval(0, 1s) emits 0, 1, 2 and so on; mapping each tick to 15 minus the tick and
        // taking 16 values gives 15 down to 0, each shown on the main thread.
        countdownSubscription = Observable.interval(0, 1, TimeUnit.SECONDS).map(input -> countdownSeconds - input.intValue()).
                take(countdownSeconds + 1).
                subscribeOn(io.reactivex.schedulers.Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(integer -> {
                    mTvTime.setText(String.format(getString(R.string.auto_hide), integer));
                    // At 0, the last value, the dialog closes itself.
                    if (integer == 0) {
                        dismiss();
                    }
                });
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        super.onDismiss(dialogInterface);
        // Hands the timer subscription to DisposableUtil when the dialog closes, including an
        // early close before the count reaches 0.
        DisposableUtil.disposeAll(countdownSubscription);
    }
}
