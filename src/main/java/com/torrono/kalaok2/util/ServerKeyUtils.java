/*
 * Derives a lowercase server key by concatenating user, app and device values, a caller suffix and
 * a decoded seed in fixed order, then passing the result through EncryptUtils.encrypt. The parts
 * are joined without separators, so changing their order or any single part changes the key.
 */
package com.torrono.kalaok2.util;

import com.torrono.androidframework.config.BaseConfig;
import com.torrono.androidframework.config.UserConfig;
import com.torrono.tv.lib.utils.device.DeviceInfo;
import com.torrono.tv.lib.utils.encrypt.EncryptUtils;

public class ServerKeyUtils {
    /**
     * 生成服务端密钥参数
     * @param suffix 参数后缀
     * @return 密钥字符串
     */
    public static String buildKey(String suffix) {
        // 拼接基础参数：用户ID + 应用代码 + 渠道 + 应用密钥 + 设备ID + 设备哈希 + 自定义后缀 + 种子值
        String key = EncryptUtils.encrypt(UserConfig.getUserId() + BaseConfig.appCode +
                BaseConfig.channel + BaseConfig.appKey + UserConfig.getDeviceId() + getDeviceHash() +
                suffix + computeSeed()).toLowerCase();
        return key;
    }

    /**
     * Hands the seed values, the seed indexes and a fixed shift to ShiftedBase64Decoder and
     * returns its decoded text, which buildKey appends last.
     */
    public static String computeSeed() {
        int[] data = getSeedValues();
        int[] kArray = getSeedIndexes();
        int shift = 203;
        ShiftedBase64Decoder decoder = new ShiftedBase64Decoder(data, kArray, shift);
        return decoder.decode();
    }

    private static int[] getSeedValues() {
        // Placeholder seed values
        return new int[]{};
    }

    private static int[] getSeedIndexes() {
        return new int[]{0, 1};
    }

    /**
     * Reads the MAC address from DeviceInfo, turns null into an empty string and lowercases it, so
     * the key does not depend on its case.
     */
    public static String getDeviceHash() {
        return StringUtils.nullToEmpty(DeviceInfo.getMacAddress2()).toLowerCase();
    }
}
