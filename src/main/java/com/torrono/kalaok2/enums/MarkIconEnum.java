/*
 * Pairs each media mark code with its display label, such as a file format, video quality,
 * accompaniment or scoring tag, and resolves a code string back to its constant.
 */
package com.torrono.kalaok2.enums;

public enum MarkIconEnum {
    MARK_MP4("98101", "MP4"),//MP4文件
    MARK_MP3("98102", "MP3"),//MP3文件

    MARK_SD("98203", "标清"),//标清
    MARK_HD("98204", "高清"),//高清
    MARK_4K("98205", "4K极清"),//4K极清

    MARK_ACCOMPANIMENT("98306", "伴唱"),//伴唱

    MARK_GRADE("98407", "打分"),//打分
    MARK_GRADE2_0("98408", "打分2.0"),//打分2.0

    ;

    private final String mValue;
    private final String mDesc;

    MarkIconEnum(String value, String desc) {
        mValue = value;
        mDesc = desc;
    }

    public String getValue() {
        return mValue;
    }

    public String getDesc() {
        return mDesc;
    }

    /**
     * Scans the constants in order. An unknown code or a null argument matches nothing and yields
     * null, so callers must check the result.
     */
    public static MarkIconEnum getInstanceByValue(String value) {
        MarkIconEnum[] values = values();
        for (MarkIconEnum item :
                values) {
            if (item.getValue().equals(value)) {
                return item;
            }
        }
        return null;
    }

    @Override
    public String toString() {
        return "MarkIconEnum{" +
                "mValue=" + mValue +
                ", mDesc='" + mDesc + '\'' +
                '}';
    }
}
