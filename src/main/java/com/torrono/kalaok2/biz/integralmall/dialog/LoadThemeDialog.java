/*
 * Full-screen progress dialog that downloads and applies a theme skin for a points-mall gift and
 * stays visible for at least minDisplayMillis. onCreate records the start time and posts loadTheme
 * 500 ms later on a main-looper handler. loadTheme reads the skin path from the gift's extra JSON
 * and hands a ThemeBean to SkinLoader. The loader's callbacks then update the progress bar and
 * either dismiss the dialog and notify LoadThemeListener on success, or fall back to the default
 * theme on failure. setScoreGoods must be called before the posted load runs, and Back or Escape
 * cancels the load.
 */
package com.torrono.kalaok2.biz.integralmall.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torrono.androidframework.base.BaseDialog;
import com.torrono.androidframework.config.BaseConfig;
import com.torrono.kalaok2.R;
import com.torrono.kalaok2.net.respone.ScoreGoodsBean;
import com.torrono.skinlibrary.SkinChecker;
import com.torrono.skinlibrary.ThemeLoadCallback;
import com.torrono.skinlibrary.loader.SkinLoader;
import com.torrono.skinlibrary.loader.ThemeBean;

import org.json.JSONException;
import org.json.JSONObject;

public class LoadThemeDialog extends BaseDialog {

    /**
     *  最小展示时间
     */
    private int minDisplayMillis = 3000;

    /**
     * 是否可取消
     */
    private boolean cancelable = true;

    /**
     * 外部传入，Activity
     */
    private Activity activity;
    private ScoreGoodsBean scoreGoods;
    private ProgressBar progressBar;
    private TextView progressText;
    private View contentView;
    private LoadThemeListener listener;

    /**
     * 延时任务处理器
     */
    private Handler handler;
    /**
     * Set in onCreate and compared in onSuccess to work out how much of the minimum display time
     * remains.
     */
    private long startTime;

    public LoadThemeDialog(@NonNull Activity activity) {
        super(activity, R.style.Dialog);
        this.activity = activity;
        // The handler is bound to the main looper, so the delayed load and the delayed dismissal
        // both run on the UI thread.
        handler = new Handler(Looper.getMainLooper());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_load_theme, null);
        setContentView(contentView);

        startTime = System.currentTimeMillis();
        bindViews();
        scheduleLoad();//延迟500ms加载主题

        setupWindow();
    }

    /**
     * The posted load reads this field only when it fires, 500 ms after onCreate, so it has to be
     * set before then.
     */
    public void setScoreGoods(ScoreGoodsBean scoreGoods) {
        this.scoreGoods = scoreGoods;
    }

    public void setListener(LoadThemeListener listener) {
        this.listener = listener;
    }

    private void setupWindow() {
        WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        WindowManager.LayoutParams layoutParams = this.getWindow().getAttributes();

        layoutParams.width = displayMetrics.widthPixels;
        layoutParams.height = displayMetrics.heightPixels;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        this.getWindow().setAttributes(layoutParams);
        setCanceledOnTouchOutside(false);//设置窗口外点击事件忽略
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {

        // Only the key-down action of Back or Escape is handled: it closes the dialog, asks
        // SkinLoader to cancel the running load, and consumes the event.
        if (event.getAction() == KeyEvent.ACTION_DOWN && (event.getKeyCode()
                == KeyEvent.KEYCODE_BACK || event.getKeyCode() == KeyEvent.KEYCODE_ESCAPE)) {
            dismiss();//取消对话框
            SkinLoader.getInstance().cancelLoad();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void scheduleLoad() {

        handler.postDelayed(() -> loadTheme(scoreGoods), 500);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (handler != null) {
            // This drops any pending post, either the delayed load or the delayed dismissal.
            // Because the handler is then null, an onSuccess arriving before the minimum time
            // posts nothing, so onThemeLoaded is not called from there.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    private void bindViews() {
        progressBar = (ProgressBar) contentView.findViewById(R.id.progressbar);
        progressText = (TextView) contentView.findViewById(R.id.tv_progress);
    }

    private void loadTheme(ScoreGoodsBean scoreGoods) {
        //主题下载地址在extra字段
        String extra = scoreGoods.getGift().getExtra();
        String themeSkin;
        // extra 为空则不加载
        if(TextUtils.isEmpty(extra)) {
            dismiss();
            return;
        }
        try {
            // optString returns an empty string when the key is missing. A value that does not
            // start with http, which also covers https, is treated as relative to cdnUrl. Invalid
            // JSON likewise leaves an empty path, and the load still goes ahead with it.
            themeSkin = new JSONObject(extra).optString("themeSkin");
            if(!TextUtils.isEmpty(themeSkin) && !themeSkin.startsWith("http")){
                themeSkin = BaseConfig.cdnUrl + themeSkin;
            }
        } catch (JSONException e) {
            themeSkin = "";
            e.printStackTrace();
        }

        ThemeBean theme = new ThemeBean();//给皮肤设定相关信息并赋值
        theme.setThemeCode(scoreGoods.getGift().getCode());
        theme.setThemeName(scoreGoods.getGift().getName());
        theme.setThemePath(themeSkin);

        SkinLoader.getInstance().loadTheme(theme, new ThemeLoadCallback() {
            @Override
            public void onStart() {}

            @Override
            public void onSuccess() {
                //加载框至少展示3S，已超过则直接关闭并回调
                int duration = (int) (System.currentTimeMillis() - startTime);
                if(duration < minDisplayMillis){
                    if(handler != null){
                        handler.postDelayed(() -> {
                            dismiss();
                            if (listener != null) {
                                listener.onThemeLoaded();
                            }
                        }, minDisplayMillis - duration);
                    }
                }else {
                    dismiss();
                    if (listener != null) {
                        listener.onThemeLoaded();
                    }
                }
            }

            @Override
            public void onFailed(String msg) {
                // 主题检测，设置为默认主题
                if (SkinChecker.shouldRestoreDefault(getContext())) {
                    activity.runOnUiThread(() -> SkinLoader.getInstance().restoreDefaultTheme());
                }

                dismiss();
            }

            @Override
            public void onProgress(int progress) {
                // Progress values of 5 or less leave the bar unchanged. At 100 the status text
                // changes, and that update is posted through runOnUiThread.
                if (progress > 5) {
                    progressBar.setProgress(progress);
                }

                if(progress == 100){
                    activity.runOnUiThread(() -> progressText.setText("加载完成,正在更新资源..."));
                }

            }
        });

    }

    /*********************************** Interface ***********************************/

    public interface LoadThemeListener {
        void onThemeLoaded();
    }

}
