/*
 * Butter Knife binding that sets PlayControlDialog's image field from the layout and clears it on
 * unbind; a missing or mistyped view throws.
 */
package com.torrono.kalaok2.biz.play.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torrono.kalaok2.R;

public class PlayControlDialog_ViewBinding implements Unbinder {
    private PlayControlDialog target;
    @UiThread
    public PlayControlDialog_ViewBinding(PlayControlDialog target, View source) {
        this.target = target;
        target.mIvControl = Utils.findRequiredViewAsType(source, R.id.iv_control, "field 'mIvControl'", ImageView.class);
    }
    @Override
    @CallSuper
    public void unbind() {
        PlayControlDialog target = this.target;
        // Throws on a second unbind, since target is nulled by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mIvControl = null;
    }
}
