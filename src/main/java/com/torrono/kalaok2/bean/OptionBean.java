/*
 * Pairs a MaterialBean with bitmaps for its normal and focused states. Image addresses are rebuilt
 * on each call by prefixing the CDN address to image 0 for normal or image 1 for focused.
 */
package com.torrono.kalaok2.bean;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.torrono.androidframework.config.BaseConfig;
import com.torrono.kalaok2.net.respone.MaterialBean;

import java.io.Serializable;

public class OptionBean implements Serializable {
    private final MaterialBean mMaterialBean;
    private Bitmap focusedBitmap;
    private Bitmap normalBitmap;

    public OptionBean(MaterialBean materialBean) {
        mMaterialBean = materialBean;
    }

    public MaterialBean getMaterialBean() {
        return mMaterialBean;
    }

    public Bitmap getFocusedBitmap() {
        return focusedBitmap;
    }

    public void setFocusedBitmap(Bitmap focusedBitmap) {
        this.focusedBitmap = focusedBitmap;
    }

    public Bitmap getNormalBitmap() {
        return normalBitmap;
    }

    public void setNormalBitmap(Bitmap normalBitmap) {
        this.normalBitmap = normalBitmap;
    }

    public String getNormalUrl() {
        return BaseConfig.cdnUrl + mMaterialBean.getImageUrlByIndex(0);
    }

    public String getFocusedUrl() {
        return BaseConfig.cdnUrl + mMaterialBean.getImageUrlByIndex(1);
    }

    /**
     * Returns false when the material has no second image. getFocusedUrl still returns a non-null
     * string in that case, so callers should check this method rather than the URL.
     */
    public boolean focusable() {
        return !TextUtils.isEmpty(mMaterialBean.getImageUrlByIndex(1));
    }

    @Override
    public String toString() {
        return "OptionBean{" +
                "mMaterialBean=" + mMaterialBean +
                ", focusedBitmap=" + focusedBitmap +
                ", normalBitmap=" + normalBitmap +
                '}';
    }
}
