/*
 * Ties a first-level column code to two drawable resources, one for free users and one for paid
 * users. getDrawableId consults UserConfig on every call, so the resource follows the current
 * order state rather than the state at construction. equals and hashCode both cover the column
 * code and the two drawable ids, so instances behave consistently as set elements or map keys.
 */
package com.torrono.kalaok2.bean;

import android.support.annotation.DrawableRes;

import com.torrono.androidframework.config.UserConfig;

/**
 * @des posid 皮肤信息bean
 */

public class PosidSkinBean {

    //  所用的posid(一级栏目码)
    private String columnCode;
    @DrawableRes
    private int freeDrawableId;
    @DrawableRes
    private int paidDrawableId;

    /**
     * @param columnCode 栏目码
     * @param drawable   免费与收费所用皮肤一致
     */
    public PosidSkinBean(String columnCode, @DrawableRes int drawable) {
        // Passing the same drawable twice makes getDrawableId return it whatever the order state.
        this(columnCode, drawable, drawable);
    }

    public PosidSkinBean(String columnCode, @DrawableRes int freeDrawableId, @DrawableRes int paidDrawableId) {
        this.columnCode = columnCode;
        this.freeDrawableId = freeDrawableId;
        this.paidDrawableId = paidDrawableId;
    }

    public String getColumnCode() {
        return columnCode;
    }

    public int getDrawableId() {
        //  根据免费/收费获取对应的资源
        return UserConfig.isPaidOrder() ? paidDrawableId : freeDrawableId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PosidSkinBean that = (PosidSkinBean) o;

        if (freeDrawableId != that.freeDrawableId) return false;
        if (paidDrawableId != that.paidDrawableId) return false;
        return columnCode != null ? columnCode.equals(that.columnCode) : that.columnCode == null;
    }

    @Override
    public int hashCode() {
        int result = columnCode != null ? columnCode.hashCode() : 0;
        // Uses the 31-multiplier combination over the same three fields that equals compares, with
        // a null code contributing 0, so equal beans always share a hash.
        result = 31 * result + freeDrawableId;
        result = 31 * result + paidDrawableId;
        return result;
    }

    @Override
    public String toString() {
        return "PosidSkinBean{" +
                "columnCode='" + columnCode + '\'' +
                ", freeDrawableId=" + freeDrawableId +
                ", paidDrawableId=" + paidDrawableId +
                '}';
    }
}
