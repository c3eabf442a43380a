/*
 * Wires a PreferenceManageActivity to its layout: the constructor looks up eleven RecyclerViews,
 * one VerticalCenterScrollView and twelve TextViews in the given root view by resource id and
 * stores each in the matching field of the target. unbind later clears the same fields. The
 * constructor must run on the UI thread after the layout has been inflated into source, and unbind
 * may be called only once per binding, because a second call throws.
 */
package com.torrono.kalaok2.biz.preference.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torrono.kalaok2.R;
import com.torrono.kalaok2.widget.VerticalCenterScrollView;

public class PreferenceManageActivity_ViewBinding implements Unbinder {
    /**
     * Held only so that unbind can reach the activity; it becomes null after unbind, which is how
     * a repeated unbind is detected.
     */
    private PreferenceManageActivity target;

    @UiThread
    public PreferenceManageActivity_ViewBinding(PreferenceManageActivity target, View source) {
        this.target = target;

        // Each lookup throws at bind time if the id is missing from source or the view is not of
        // the requested class, and the quoted field name is used only in that error message, so a
        // layout mismatch surfaces here rather than as a later null field.
        target.mRvLanguage = Utils.findRequiredViewAsType(source, R.id.rv_language, "field 'mRvLanguage'", RecyclerView.class);
        target.mRvVoice = Utils.findRequiredViewAsType(source, R.id.rv_voice, "field 'mRvVoice'", RecyclerView.class);
        target.mRvYears = Utils.findRequiredViewAsType(source, R.id.rv_years, "field 'mRvYears'", RecyclerView.class);
        target.mRvStyle = Utils.findRequiredViewAsType(source, R.id.rv_style, "field 'mRvStyle'", RecyclerView.class);
        target.mRvTheme = Utils.findRequiredViewAsType(source, R.id.rv_theme, "field 'mRvTheme'", RecyclerView.class);
        target.mRvMood = Utils.findRequiredViewAsType(source, R.id.rv_mood, "field 'mRvMood'", RecyclerView.class);
        target.mRvHoliday = Utils.findRequiredViewAsType(source, R.id.rv_holiday, "field 'mRvHoliday'", RecyclerView.class);
        target.mRvScene = Utils.findRequiredViewAsType(source, R.id.rv_scene, "field 'mRvScene'", RecyclerView.class);
        target.mRvPicture = Utils.findRequiredViewAsType(source, R.id.rv_picture, "field 'mRvPicture'", RecyclerView.class);
        target.mRvAudience = Utils.findRequiredViewAsType(source, R.id.rv_audience, "field 'mRvAudience'", RecyclerView.class);
        target.mRvModule = Utils.findRequiredViewAsType(source, R.id.rv_module, "field 'mRvModule'", RecyclerView.class);
        target.mVerticalCenterScrollView = Utils.findRequiredViewAsType(source, R.id.vertical_center_scroll_view, "field 'mVerticalCenterScrollView'", VerticalCenterScrollView.class);
        target.mTvSave = Utils.findRequiredViewAsType(source, R.id.tv_save, "field 'mTvSave'", TextView.class);
        target.mTvHoliday = Utils.findRequiredViewAsType(source, R.id.tv_holiday, "field 'mTvHoliday'", TextView.class);
        target.mTvScene = Utils.findRequiredViewAsType(source, R.id.tv_scene, "field 'mTvScene'", TextView.class);
        target.mTvPicture = Utils.findRequiredViewAsType(source, R.id.tv_picture, "field 'mTvPicture'", TextView.class);
        target.mTvAudience = Utils.findRequiredViewAsType(source, R.id.tv_audience, "field 'mTvAudience'", TextView.class);
        target.mTvTheme = Utils.findRequiredViewAsType(source, R.id.tv_theme, "field 'mTvTheme'", TextView.class);
        target.mTvVoice = Utils.findRequiredViewAsType(source, R.id.tv_voice, "field 'mTvVoice'", TextView.class);
        target.mTvStyle = Utils.findRequiredViewAsType(source, R.id.tv_style, "field 'mTvStyle'", TextView.class);
        target.mTvMood = Utils.findRequiredViewAsType(source, R.id.tv_mood, "field 'mTvMood'", TextView.class);
        target.mTvLanguage = Utils.findRequiredViewAsType(source, R.id.tv_language, "field 'mTvLanguage'", TextView.class);
        target.mTvYears = Utils.findRequiredViewAsType(source, R.id.tv_years, "field 'mTvYears'", TextView.class);
        target.mTvModule = Utils.findRequiredViewAsType(source, R.id.tv_module, "field 'mTvModule'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copying to a local and nulling this.target before the fields are cleared means a
        // repeated call hits the IllegalStateException instead of touching an already released
        // activity again.
        PreferenceManageActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Dropping every view reference lets the views be collected even if the activity object
        // outlives its layout; any code that reads these fields after unbind will see null.
        target.mRvLanguage = null;
        target.mRvVoice = null;
        target.mRvYears = null;
        target.mRvStyle = null;
        target.mRvTheme = null;
        target.mRvMood = null;
        target.mRvHoliday = null;
        target.mRvScene = null;
        target.mRvPicture = null;
        target.mRvAudience = null;
        target.mRvModule = null;
        target.mVerticalCenterScrollView = null;
        target.mTvSave = null;
        target.mTvHoliday = null;
        target.mTvScene = null;
        target.mTvPicture = null;
        target.mTvAudience = null;
        target.mTvTheme = null;
        target.mTvVoice = null;
        target.mTvStyle = null;
        target.mTvMood = null;
        target.mTvLanguage = null;
        target.mTvYears = null;
        target.mTvModule = null;
    }
}
