/*
 * Builds one top navigation tab from a MaterialBean: its name, page code, CDN image addresses for
 * the unselected and selected states, the fragment class to show, a red-dot flag and an AI tag
 * code. Everything except the two bitmaps is fixed at construction. The bitmaps are only set later
 * through setters and stay null until then.
 */
package com.torrono.kalaok2.bean;

import android.graphics.Bitmap;

import com.torrono.androidframework.base.BaseTvFragment;
import com.torrono.androidframework.config.BaseConfig;
import com.torrono.kalaok2.biz.main.fragment.DynamicFragment;
import com.torrono.kalaok2.biz.main.fragment.MineDynamicFragment;
import com.torrono.kalaok2.biz.main.fragment.PlayerPreviewFragment;
import com.torrono.kalaok2.biz.main.home.HomeColumns;
import com.torrono.kalaok2.net.respone.MaterialBean;

import java.io.Serializable;

/**
 * 顶部导航栏
 */
public class NavBarBean implements Serializable {

    private String name;  //  导航栏名字
    private String pageCode;  //  页面栏目码
    private String normalImageUrl; //  未选定状态图片地址
    private String selectedImageUrl; //  选定状态图片地址
    private Class<? extends BaseTvFragment> fragmentClazz;  //  配置对应的页面类
    private Bitmap selectedBitmap;  //  选定Bitmap
    private Bitmap normalBitmap;   //  未选定Bitmap
    private boolean needShowRedDot;   //  是否需要显示小红点

    private String aiTagCode;

    public NavBarBean(MaterialBean materialBean) {
        name = materialBean.getName();
        pageCode = materialBean.getObjectCode();
        // Image index 0 is the unselected image and index 1 the selected one. Since the address is
        // built by string concatenation, it is never null, even when the material lacks an image
        // at that index.
        normalImageUrl = BaseConfig.cdnUrl + materialBean.getImageUrlByIndex(0);
        selectedImageUrl = BaseConfig.cdnUrl + materialBean.getImageUrlByIndex(1);
        // Must run after pageCode is assigned, because the lookup reads getPageCode().
        fragmentClazz = getFragmentClazzByPageCode();
        // The red dot is shown only on the my-column tab, using the same check that picks
        // MineDynamicFragment.
        needShowRedDot = HomeColumns.isMyColumn(pageCode);
        aiTagCode = materialBean.getExtraValueByKey("ai_tag_code");
    }

    /**
     * My-column codes map to MineDynamicFragment, game-column codes map to PlayerPreviewFragment,
     * and every other code falls back to DynamicFragment. The my-column check runs first, so a
     * code matching both checks gets the mine fragment.
     */
    private Class<? extends BaseTvFragment> getFragmentClazzByPageCode() {

        if (HomeColumns.isMyColumn(getPageCode())) {
            return MineDynamicFragment.class;
        } else if (HomeColumns.isGameColumn(getPageCode())) {
            return PlayerPreviewFragment.class;
        }
        return DynamicFragment.class;
    }


    public String getName() {
        return name;
    }

    public String getPageCode() {
        return pageCode;
    }

    public String getNormalImageUrl() {
        return normalImageUrl;
    }

    public String getSelectedImageUrl() {
        return selectedImageUrl;
    }

    public Class<? extends BaseTvFragment> getFragmentClazz() {
        return fragmentClazz;
    }

    public boolean isNeedShowRedDot() {
        return needShowRedDot;
    }

    public Bitmap getSelectedBitmap() {
        return selectedBitmap;
    }

    public void setSelectedBitmap(Bitmap selectedBitmap) {
        this.selectedBitmap = selectedBitmap;
    }

    public Bitmap getNormalBitmap() {
        return normalBitmap;
    }

    public void setNormalBitmap(Bitmap normalBitmap) {
        this.normalBitmap = normalBitmap;
    }

    public String getAiTagCode() {
        return aiTagCode;
    }
}
