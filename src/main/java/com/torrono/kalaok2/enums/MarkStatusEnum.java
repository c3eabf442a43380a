/*
 * Maps the two status mark codes, newest and hottest, to their labels and resolves a code string
 * back to a constant.
 */
package com.torrono.kalaok2.enums;

public enum  MarkStatusEnum {
    MARK_NEW("97001", "最新"),//最新
    MARK_HOT("97002", "最火"),//最火

    ;

    private final String mValue;
    private final String mDesc;

    MarkStatusEnum(String value, String desc) {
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
     * Returns the first constant whose code equals the argument, or null when none does, including
     * for null input.
     */
    public static MarkStatusEnum getInstanceByValue(String value) {
        MarkStatusEnum[] values = values();
        for (MarkStatusEnum item :
                values) {
            if (item.getValue().equals(value)) {
                return item;
            }
        }
        return null;
    }

    @Override
    public String toString() {
        return "MarkStatusEnum{" +
                "mValue=" + mValue +
                ", mDesc='" + mDesc + '\'' +
                '}';
    }
}
