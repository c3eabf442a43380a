/*
 * Checks whether BaseConfig.channel equals one entry in one of three fixed channel-name lists,
 * chosen by a group id from 1 to 3.
 */
package com.torrono.kalaok2.helper;

import com.torrono.androidframework.config.BaseConfig;

public class VendorChecker {
    /**
     * 厂商分组
     */
    private static final String[] vendorGroup1 = {
            "alibaba",
            "dangbei",
            "shafa"
    };

    private static final String[] vendorGroup2 = {
            "xiaomi",
            "juhaoyong",
            "tvhuan",
            "letv",
            "lenovo",
            "domybox",
            "iqiyi"
    };

    private static final String[] vendorGroup3 = {
            "skyworth",
            "skyworthdigital",
            "xunma",
            "bestv_yitiji"
    };


    /**
     * Any other id returns false without reading the channel. Matching is exact and
     * case-sensitive, and the three lists share no entries. So a channel in the second list
     * returns true for id 2 and false for ids 1 and 3.
     */
    public static boolean isVendorInGroup(int groupId) {
        String[] group;
        switch (groupId) {
            case 1:
                group = vendorGroup1;
                break;
            case 2:
                group = vendorGroup2;
                break;
            case 3:
                group = vendorGroup3;
                break;
            default:
                return false;
        }
        String channel = BaseConfig.channel;
        for (String vendor : group) {
            if (channel.equals(vendor)) {
                return true;
            }
        }
        return false;
    }


}
