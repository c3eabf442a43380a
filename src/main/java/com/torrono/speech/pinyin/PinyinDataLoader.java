/*
 * Loads dictionaries from app assets into Properties objects. Each loader opens its asset and
 * hands the stream to loadProperties, which parses and closes it.
 */
package com.torrono.speech.pinyin;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class PinyinDataLoader {

    /**
     * Closes the stream in every case; a read or close failure is rethrown unchecked.
     */
    private static Properties loadProperties(InputStream is) {
        Properties properties = new Properties();
        try {
            properties.load(is);
        } catch (IOException e) {
            throw new RuntimeException(e);
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
        return properties;
    }

    /**
     * A missing or unreadable asset is logged and null is returned, which callers must tolerate.
     */
    protected static Properties loadPinyinDb(Context context) {
        Properties pinyinDb = null;
        try {
            InputStream is = context.getResources().getAssets().open("data/pinyin.db");
            pinyinDb = loadProperties(is);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return pinyinDb;
    }

    // 加载多音字字典
    protected static Properties loadPolyphonicDb(Context context) {
        Properties polyphonicDb = null;
        try {
            InputStream is = context.getResources().getAssets().open("data/mutil_pinyin.db");
            polyphonicDb = loadProperties(is);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return polyphonicDb;
    }

    // 加载汉字转换字典
    protected static Properties loadChineseDb(Context context) {
        Properties chineseDb = null;
        try {
            InputStream is = context.getResources().getAssets().open("data/chinese.db");
            chineseDb = loadProperties(is);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return chineseDb;
    }

}
