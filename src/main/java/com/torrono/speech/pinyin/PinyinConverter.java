/*
 * Converts text character by character through a properties dictionary read from the
 * "data/chinese.db" asset when the converter is constructed. Characters without an entry pass
 * through unchanged.
 */
package com.torrono.speech.pinyin;

import android.content.Context;

import java.util.Properties;

public class PinyinConverter {

    private Properties dictionary;
    private Context context;

    public PinyinConverter(Context context) {
        super();
        this.context = context;
        dictionary = PinyinDataLoader.loadChineseDb(this.context);
    }

    /**
     * A mapped character becomes the first character of its dictionary value.
     */
    public char convertChar(char c) {
        String key;
        if (hasMapping(c)) {
            key = String.valueOf(c);
            if (key != null && dictionary != null) {
                return dictionary.getProperty(key).charAt(0);
            }
        }
        return c;
    }

    /**
     * A null or empty input yields an empty string; with no dictionary loaded, "ab" comes back as
     * "ab".
     */
    public String convertString(String str) {
        StringBuilder builder = new StringBuilder();
        if (str != null) {
            int N = str.length();
            for (int i = 0; i < N; i++) {
                builder.append(convertChar(str.charAt(i)));
            }
        }
        return builder.toString();
    }

    /**
     * Returns false when the dictionary failed to load.
     */
    public boolean hasMapping(char c) {
        String key = String.valueOf(c);
        if (key != null && dictionary != null) {
            return dictionary.containsKey(key);
        }
        return false;
    }

    /**
     * Tests against the CJK range U+4E00 to U+9FA5.
     */
    public boolean isChineseChar(char c) {
        return String.valueOf(c).matches("[\\u4e00-\\u9fa5]");
    }

}
