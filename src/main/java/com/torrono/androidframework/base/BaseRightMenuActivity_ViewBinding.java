/*
 * Binds the menu activity's view fields: the constructor looks up each id in the source view and
 * assigns the result, cast to the field's type, to the activity's field.
 * Utils.findRequiredViewAsType fails when an id is missing or has another type, so every id listed
 * here must exist in the layout with a matching view type. unbind() sets the target and every
 * bound field back to null, so the views are no longer held after unbinding.
 */
package com.torrono.androidframework.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torrono.kalaok2.R;
import com.torrono.kalaok2.widget.CircleImageView;
import com.torrono.kalaok2.widget.ScrollTextView;
import com.torrono.tv.lib.component.cursor.widget.CursorImageView;

public class BaseRightMenuActivity_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind(); null means the bindings are already gone.
     */
    private BaseRightMenuActivity target;

    @UiThread
    public BaseRightMenuActivity_ViewBinding(BaseRightMenuActivity target, View source) {
        this.target = target;

        target.mFlContainer = Utils.findRequiredViewAsType(source, R.id.fl_container, "field 'mFlContainer'", FrameLayout.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mIvRecommendOne = Utils.findRequiredViewAsType(source, R.id.iv_recommend_one, "field 'mIvRecommendOne'", CursorImageView.class);
        target.mTvRecommendOne = Utils.findRequiredViewAsType(source, R.id.tv_recommend_one, "field 'mTvRecommendOne'", ScrollTextView.class);
        target.mIvRecommendTwo = Utils.findRequiredViewAsType(source, R.id.iv_recommend_two, "field 'mIvRecommendTwo'", CursorImageView.class);
        target.mTvRecommendTwo = Utils.findRequiredViewAsType(source, R.id.tv_recommend_two, "field 'mTvRecommendTwo'", ScrollTextView.class);
        target.mIvRecommendThree = Utils.findRequiredViewAsType(source, R.id.iv_recommend_three, "field 'mIvRecommendThree'", CursorImageView.class);
        target.mTvRecommendThree = Utils.findRequiredViewAsType(source, R.id.tv_recommend_three, "field 'mTvRecommendThree'", ScrollTextView.class);
        target.mIvMusicBg = Utils.findRequiredViewAsType(source, R.id.iv_music_bg, "field 'mIvMusicBg'", ImageView.class);
        target.mIvPlayerAvatar = Utils.findRequiredViewAsType(source, R.id.iv_player_avatar, "field 'mIvPlayerAvatar'", CircleImageView.class);
        target.mIvDot = Utils.findRequiredViewAsType(source, R.id.iv_dot, "field 'mIvDot'", ImageView.class);
        target.mIvCursor = Utils.findRequiredViewAsType(source, R.id.iv_cursor, "field 'mIvCursor'", ImageView.class);
        target.mTvSongName = Utils.findRequiredViewAsType(source, R.id.tv_song_name, "field 'mTvSongName'", ScrollTextView.class);
        target.mTvPlayerName = Utils.findRequiredViewAsType(source, R.id.tv_player_name, "field 'mTvPlayerName'", ScrollTextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BaseRightMenuActivity target = this.target;
        // A second call to unbind() finds target null and throws, so unbinding happens once per
        // binding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every field set in the constructor is nulled here as well, so a field added to one list
        // must be added to the other.
        target.mFlContainer = null;
        target.mTvTitle = null;
        target.mIvRecommendOne = null;
        target.mTvRecommendOne = null;
        target.mIvRecommendTwo = null;
        target.mTvRecommendTwo = null;
        target.mIvRecommendThree = null;
        target.mTvRecommendThree = null;
        target.mIvMusicBg = null;
        target.mIvPlayerAvatar = null;
        target.mIvDot = null;
        target.mIvCursor = null;
        target.mTvSongName = null;
        target.mTvPlayerName = null;
    }
}
