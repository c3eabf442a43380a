/*
 * Takes part in layout inflation: for each element it checks background, src and textColor for
 * resource references, and only for such elements creates the view through ViewCreator, records it
 * with those attributes and applies the current skin at once. applySkin later reapplies every
 * recorded view and drops collected ones, and clean forgets them all. Every access to the records
 * is locked.
 */
package com.torrono.skinlibrary.loader;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 布局加载工厂：布局里 background、src、textColor 引用资源的控件由 {@link ViewCreator} 创建并记录，
 * 换肤时把皮肤包里同名的颜色和图片设置上去，皮肤不再提供时恢复应用自己的资源。
 * 其他控件交回 LayoutInflater 创建。
 */
public class SkinInflaterFactory implements LayoutInflater.Factory2 {

    private final List<SkinView> skinViews = new ArrayList<>();

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        List<SkinAttr> skinAttrs = null;
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            int attrId = attrs.getAttributeNameResource(i);
            if (attrId == android.R.attr.background || attrId == android.R.attr.src
                    || attrId == android.R.attr.textColor) {
                // A literal value such as a colour code has no resource id and gives 0, so only
                // resource references are skinned.
                int resId = attrs.getAttributeResourceValue(i, 0);
                if (resId != 0) {
                    if (skinAttrs == null) {
                        skinAttrs = new ArrayList<>(2);
                    }
                    skinAttrs.add(new SkinAttr(attrId, resId));
                }
            }
        }
        // Returning null lets LayoutInflater create the view itself, untracked; the same happens
        // when ViewCreator gives no view.
        if (skinAttrs == null) {
            return null;
        }
        View view = ViewCreator.createView(context, name, attrs);
        if (view == null) {
            return null;
        }
        SkinView skinView = new SkinView(view, skinAttrs);
        synchronized (skinViews) {
            skinViews.add(skinView);
        }
        // Applied at creation so a page inflated while a skin is active shows it at once.
        skinView.apply(SkinLoader.getInstance());
        return view;
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return onCreateView(null, name, context, attrs);
    }

    /**
     * 把当前皮肤应用到记录的控件上，并丢掉已回收的控件
     */
    public void applySkin() {
        SkinLoader loader = SkinLoader.getInstance();
        synchronized (skinViews) {
            Iterator<SkinView> iterator = skinViews.iterator();
            while (iterator.hasNext()) {
                if (!iterator.next().apply(loader)) {
                    iterator.remove();
                }
            }
        }
    }

    public void clean() {
        synchronized (skinViews) {
            skinViews.clear();
        }
    }

    private static class SkinView {
        /**
         * Weak, so recording a view does not keep a destroyed page alive; applySkin prunes entries
         * whose view is gone.
         */
        private final WeakReference<View> viewRef;
        private final List<SkinAttr> attrs;

        SkinView(View view, List<SkinAttr> attrs) {
            this.viewRef = new WeakReference<>(view);
            this.attrs = attrs;
        }

        /**
         * @return false once the view is gone
         */
        boolean apply(SkinLoader loader) {
            View view = viewRef.get();
            if (view == null) {
                return false;
            }
            for (SkinAttr attr : attrs) {
                attr.apply(view, loader);
            }
            return true;
        }
    }

    private static class SkinAttr {
        private final int attrId;
        private final int resId;
        /**
         * 控件当前显示的是否为皮肤的资源
         */
        private boolean skinned;

        SkinAttr(int attrId, int resId) {
            this.attrId = attrId;
            this.resId = resId;
        }

        /**
         * Sets the skin's value, or the app's own once the skin no longer has one; a view never
         * skinned is left as the page set it.
         */
        void apply(View view, SkinLoader loader) {
            boolean inSkin = loader.hasSkinResource(resId);
            // Example: a skin with this image sets it and marks skinned; after a switch to a skin
            // without it, the loader falls back to the app's own image and skinned turns false;
            // further changes then leave the view alone.
            if (!inSkin && !skinned) {
                return;
            }
            // background applies to any view; src and textColor only to an ImageView or TextView,
            // other types are skipped.
            if (attrId == android.R.attr.background) {
                view.setBackground(loader.getDrawable(resId));
            } else if (attrId == android.R.attr.src && view instanceof ImageView) {
                ((ImageView) view).setImageDrawable(loader.getDrawable(resId));
            } else if (attrId == android.R.attr.textColor && view instanceof TextView) {
                ((TextView) view).setTextColor(loader.getColorStateList(resId));
            }
            skinned = inSkin;
        }
    }
}
