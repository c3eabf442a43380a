package com.torrono.tv.lib.utils.log;

import android.text.TextUtils;
import android.util.Log;

/**
 * 分段打印日志 <br />
 * verboseEnabled 为总开关；debugEnabled、infoEnabled、warnEnabled、errorEnabled、enabled
 * 依次控制 V、D、I、W、E 级别的日志
 */
public class LogUtil {

    public static boolean verboseEnabled = false;
    public static boolean debugEnabled = true;
    public static boolean infoEnabled = true;
    public static boolean warnEnabled = true;
    public static boolean errorEnabled = true;
    public static boolean enabled = true;
    /**
     * With at most 200 chunks of 500 characters each, no more than 100,000 characters of one
     * message are printed; the rest is dropped without notice.
     */
    private static int maxChunkCount = 200;
    private static int maxLineLen = 500;


    public static void logVerbose(String msg) {
        // Checking the flags here avoids the stack walk in getCallerTag when the level is off; the
        // chunked method checks them again.
        if (verboseEnabled && debugEnabled) {
            String tag = getCallerTag();
            logVerboseChunked(tag, msg);
        }
    }

    public static void logVerboseChunked(String tag, String msg) {
        // Empty or null messages print nothing.
        if (!TextUtils.isEmpty(msg) && verboseEnabled && debugEnabled) {
            final int msgLen = msg.length();
            int offset1 = 0;
            int offset2 = maxLineLen;

            // Each chunk's tag gets the loop index appended. Example: a 1,200-character message
            // with tag "T" prints "T0" with characters 0–500 and "T1" with 500–1000. Since 1,200
            // is within the next bound of 1,500, it then prints "T2" with 1000–1200 and breaks.
            for (int i = 0; i < maxChunkCount; i++) {
                if (msgLen <= offset2) {
                    Log.v(tag + i, msg.substring(offset1, msgLen));
                    break;
                } else {
                    Log.v(tag + i, msg.substring(offset1, offset2));
                    offset1 = offset2;
                    offset2 += maxLineLen;
                }
            }
        }
    }

    public static void logDebug(String msg) {
        if (verboseEnabled && infoEnabled) {
            String tag = getCallerTag();
            logDebugChunked(tag, msg);
        }
    }

    public static void logDebugChunked(String tag, String msg) {
        if (!TextUtils.isEmpty(msg) && verboseEnabled && infoEnabled) {
            final int msgLen = msg.length();
            int offset1 = 0;
            int offset2 = maxLineLen;

            for (int i = 0; i < maxChunkCount; i++) {
                if (msgLen <= offset2) {
                    Log.d(tag + i, msg.substring(offset1, msgLen));
                    break;
                } else {
                    Log.d(tag + i, msg.substring(offset1, offset2));
                    offset1 = offset2;
                    offset2 += maxLineLen;
                }
            }
        }
    }

    public static void logInfo(String msg) {
        if (verboseEnabled && warnEnabled) {
            String tag = getCallerTag();
            logInfoChunked(tag, msg);
        }
    }

    public static void logInfoChunked(String tag, String msg) {
        if (!TextUtils.isEmpty(msg) && verboseEnabled && warnEnabled) {
            final int msgLen = msg.length();
            int offset1 = 0;
            int offset2 = maxLineLen;

            for (int i = 0; i < maxChunkCount; i++) {
                if (msgLen <= offset2) {
                    Log.i(tag + i, msg.substring(offset1, msgLen));
                    break;
                } else {
                    Log.i(tag + i, msg.substring(offset1, offset2));
                    offset1 = offset2;
                    offset2 += maxLineLen;
                }
            }
        }
    }

    public static void logWarn(String msg) {
        if (verboseEnabled && errorEnabled) {
            String tag = getCallerTag();
            logWarnChunked(tag, msg);
        }
    }

    public static void logWarnChunked(String tag, String msg) {
        if (!TextUtils.isEmpty(msg) && verboseEnabled && errorEnabled) {
            final int msgLen = msg.length();
            int offset1 = 0;
            int offset2 = maxLineLen;

            for (int i = 0; i < maxChunkCount; i++) {
                if (msgLen <= offset2) {
                    Log.w(tag + i, msg.substring(offset1, msgLen));
                    break;
                } else {
                    Log.w(tag + i, msg.substring(offset1, offset2));
                    offset1 = offset2;
                    offset2 += maxLineLen;
                }
            }
        }
    }

    public static void logError(String msg) {
        if (verboseEnabled && enabled) {
            String tag = getCallerTag();
            logErrorChunked(tag, msg);
        }
    }

    public static void logErrorChunked(String tag, String msg) {
        if (!TextUtils.isEmpty(msg) && verboseEnabled && enabled) {
            final int msgLen = msg.length();
            int offset1 = 0;
            int offset2 = maxLineLen;

            for (int i = 0; i < maxChunkCount; i++) {
                if (msgLen <= offset2) {
                    Log.e(tag + i, msg.substring(offset1, msgLen));
                    break;
                } else {
                    Log.e(tag + i, msg.substring(offset1, offset2));
                    offset1 = offset2;
                    offset2 += maxLineLen;
                }
            }
        }
    }

    /**
     * These overloads and the aliases below use the tag as given, so there is no caller lookup,
     * but the same flags still apply through the chunked methods.
     */
    public static void logVerbose(String tag, String msg) { logVerboseChunked(tag, msg); }
    public static void logDebug(String tag, String msg) { logDebugChunked(tag, msg); }
    public static void logInfo(String tag, String msg) { logInfoChunked(tag, msg); }
    public static void logWarn(String tag, String msg) { logWarnChunked(tag, msg); }
    public static void logError(String tag, String msg) { logErrorChunked(tag, msg); }
    public static void debug(String tag, String msg) { logDebugChunked(tag, msg); }
    public static void info(String tag, String msg) { logInfoChunked(tag, msg); }
    public static void e(String tag, String msg) { logErrorChunked(tag, msg); }

    public static String getCallerTag() {
        StackTraceElement caller = getCallerElement();
        String className = caller.getClassName();
        return String.format("%s.%s(Line:%d)", className.substring(className.lastIndexOf(".") + 1), caller
                .getMethodName(), caller.getLineNumber());
    }

    private static StackTraceElement getCallerElement() {
        // The fixed depth 5 assumes the chain caller → one-argument log method → getCallerTag →
        // getCallerElement → getStackTrace; calling getCallerTag from any other path reports a
        // different frame.
        return Thread.currentThread().getStackTrace()[5];
    }

}
