/*
 * Pairs each content-type mark code with its display label, from MV and live recordings to dance
 * and children's content, and looks up a code string to find its constant.
 */
package com.torrono.kalaok2.enums;

public enum MarkIdentifyEnum {
    MARK_99001("99001", "MV"),
    MARK_99002("99002", "Live"),
    MARK_99003("99003", "广场舞教学"),
    MARK_99004("99004", "广场舞欣赏"),
    MARK_99005("99005", "钢琴版"),
    MARK_99006("99006", "多瑞"),
    MARK_99007("99007", "小伴龙"),
    MARK_99008("99008", "兔小贝"),

    ;

    private final String mValue;
    private final String mDesc;

    MarkIdentifyEnum(String value, String desc) {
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
     * Calls equals on each constant's stored code with the argument, so null input is tolerated.
     * When nothing matches, the method returns null rather than a default.
     */
    public static MarkIdentifyEnum getInstanceByValue(String value) {
        MarkIdentifyEnum[] values = values();
        for (MarkIdentifyEnum item :
                values) {
            if (item.getValue().equals(value)) {
                return item;
            }
        }
        return null;
    }

    @Override
    public String toString() {
        return "MarkIdentifyEnum{" +
                "mValue=" + mValue +
                ", mDesc='" + mDesc + '\'' +
                '}';
    }
}
