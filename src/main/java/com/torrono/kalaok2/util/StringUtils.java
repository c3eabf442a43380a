package com.torrono.kalaok2.util;

import java.security.SecureRandom;
import java.util.Locale;

/**
 * Text helpers of the app: null-safe values, counts for badges, play times, URLs and nonces.
 */
public class StringUtils {

    private static final String RANDOM_CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    private StringUtils() {
    }

    public static String nullToEmpty(String text) {
        return text == null ? "" : text;
    }

    public static String trimToEmpty(String text) {
        return text == null ? "" : text.trim();
    }

    /**
     * A null value or the text "null" (as a server writes a missing field) becomes "".
     */
    public static String cleanNullString(String text) {
        return text == null || "null".equalsIgnoreCase(text.trim()) ? "" : text;
    }

    public static boolean isHttpUrl(String url) {
        if (url == null) {
            return false;
        }
        String lower = url.trim().toLowerCase(Locale.US);
        return lower.startsWith("http://") || lower.startsWith("https://");
    }

    /**
     * Counts below 10000 as digits, larger ones in units of 10000 ("万") with one decimal.
     */
    public static String formatCount(long count) {
        if (count < 0) {
            count = 0;
        }
        if (count < 10000) {
            return String.valueOf(count);
        }
        String text = String.format(Locale.US, "%.1f", count / 10000.0);
        if (text.endsWith(".0")) {
            text = text.substring(0, text.length() - 2);
        }
        return text + "万";
    }

    /**
     * A badge shows at most two digits: 100 and more become "99+".
     */
    public static String formatBadge(long count) {
        if (count < 0) {
            count = 0;
        }
        return count > 99 ? "99+" : String.valueOf(count);
    }

    /**
     * Seconds as mm:ss, or h:mm:ss from one hour on.
     */
    public static String formatDuration(long seconds) {
        seconds = Math.max(0, seconds);
        long hours = seconds / 3600;
        long minutes = (seconds % 3600) / 60;
        long secs = seconds % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, secs);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, secs);
    }

    /**
     * Letters and digits drawn from a secure random source.
     */
    public static String randomString(int length) {
        StringBuilder builder = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            builder.append(RANDOM_CHARS.charAt(RANDOM.nextInt(RANDOM_CHARS.length())));
        }
        return builder.toString();
    }
}
