/*
 * Pairs a size type with a picture address; both strings stay null until set, and nothing checks
 * them.
 */
package com.rich.czlylibary.bean;

/**
 * One album picture of a song.
 */
public class ImgItem {
    private String imgSizeType; // 尺寸类型
    private String img; // 图片地址

    public String getImgSizeType() {
        return imgSizeType;
    }

    public void setImgSizeType(String imgSizeType) {
        this.imgSizeType = imgSizeType;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
