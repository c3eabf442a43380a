/*
 * Same two-string shape as ImgItem: a size type and a picture address, both null until set and
 * unchecked.
 */
package com.rich.czlylibary.bean;

/**
 * One picture of an MV.
 */
public class MvPicture {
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
