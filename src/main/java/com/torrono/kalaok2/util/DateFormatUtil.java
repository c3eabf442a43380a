package com.torrono.kalaok2.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates sent by the server ("yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd" or epoch milliseconds) to times,
 * and times to the date shown on screen.
 */
public class DateFormatUtil {

    private static final String[] PATTERNS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd", "yyyy/MM/dd"};

    private DateFormatUtil() {
    }

    /**
     * Returns 0 when the text is none of the known forms.
     */
    public static long parseTime(String text) {
        if (text == null) {
            return 0;
        }
        String value = text.trim();
        if (value.matches("\\d{10,}")) {
            return Long.parseLong(value);
        }
        for (String pattern : PATTERNS) {
            try {
                SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
                format.setLenient(false);
                return format.parse(value).getTime();
            } catch (ParseException ignored) {
                // try the next pattern
            }
        }
        return 0;
    }

    public static String formatDate(long time) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(time));
    }
}
