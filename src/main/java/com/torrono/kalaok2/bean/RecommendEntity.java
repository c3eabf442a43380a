/*
 * Turns a singer (PlayerBean) or a content list into a right-menu entry, keeping the target code
 * in value and filling name, next-page type, thumbnail and button source code. The thumbnail is
 * the "img0" entry read from the bean's image JSON.
 */
package com.torrono.kalaok2.bean;

import com.torrono.androidframework.base.BaseRightMenuActivity;
import com.torrono.kalaok2.net.respone.ContentListBean;
import com.torrono.kalaok2.net.respone.PlayerBean;
import com.torrono.tv.lib.utils.json.JsonHelper;

public class RecommendEntity extends BaseRightMenuActivity.BaseMenuEntity {

    private String value; // 目标值, 内容码


    public RecommendEntity() {
    }


    public RecommendEntity(PlayerBean playerBean, String sourceCode) {
        setValue(playerBean.getCode());
        setName(playerBean.getName());
        setNextPageType("singerDetail");
        setThumb(JsonHelper.optJsonString(playerBean.getImageUrl(), "img0"));
        setBtnSourceCode(sourceCode);
    }

    public RecommendEntity(ContentListBean bean, String nextPageType, String sourceCode) {
        setValue(bean.getContentListCode());
        setName(bean.getContentListName());
        setNextPageType(nextPageType);
        setThumb(JsonHelper.optJsonString(bean.getImageUrl(), "img0"));
        // The list code is appended after "@": source "home" with list "L01" gives "home@L01". The
        // singer constructor passes the source unchanged.
        setBtnSourceCode(sourceCode + "@" + bean.getContentListCode());
    }


    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
