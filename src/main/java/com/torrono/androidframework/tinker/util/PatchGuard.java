/*
 * Provides static checks around patch installation. checkPreconditions runs its tests in a fixed
 * order and returns the first negative reason code it hits, or 0 when every test passes. The
 * storage test measures the data partition. The other helpers inspect a throwable: one looks for
 * the Xposed bridge class in its frames, and the other renders the trace of its innermost cause as
 * ASCII-only text.
 */
package com.torrono.androidframework.tinker.util;

import android.os.Environment;
import android.os.StatFs;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;

/**
 * 修复防错机制
 */
public class PatchGuard {

    private static boolean disabled = false;

    public static boolean isDisabled() {
        return false;
    }

    /**
     * 返回<0的值表示没有通过检测，并附带失败原因；>=0表示通过检测
     */
    public static int checkPreconditions(long apkSize, int apkVersionCode) {
        // The tests run in order and the first failure decides the code. For example, version code
        // 44 gives -22 without any storage query, while 45 with too little free space gives -21.
        if (isDisabled()) {
            return -20;
        }
        if (apkVersionCode < 45) {
            return -22;
        }
        if (!hasEnoughStorage(apkSize)) {
            return -21;
        }
        return 0;
    }

    /**
     * 是否存在xposed的hook
     */
    public static boolean hasXposedHook(Throwable th) {
        // Only the frames of th itself are scanned, not those of its causes; the loop stops at the
        // first class name that contains the bridge name.
        boolean hasHook = false;
        for (StackTraceElement stackTraceElement : th.getStackTrace()) {
            String className = stackTraceElement.getClassName();
            if (className != null && className.contains("de.robv.android.xposed.XposedBridge")) {
                hasHook = true;
                break;
            }
        }
        return hasHook;
    }

    /**
     * 检测存储空间是否足够
     */
    @Deprecated
    public static boolean hasEnoughStorage(long apkFileLength) {
        long availableBlocks = 0L;
        long blockCount = 0L;
        try {
            // ROM
            StatFs romStatFs = new StatFs(Environment.getDataDirectory().getPath());
            // Both factors are widened to long before multiplying, so large partitions do not
            // overflow int. For example, 1,000,000 blocks × 4096 bytes = 4,096,000,000, which is
            // above int's maximum.
            availableBlocks = (long) romStatFs.getAvailableBlocks() * (long) romStatFs.getBlockSize();
            blockCount = (long) romStatFs.getBlockCount() * (long) romStatFs.getBlockSize();
        } catch (Exception e) {
        }

        // ROM大小为0，表示读取本地信息出错，需要屏蔽该类型补丁安装
        if (blockCount == 0L) {
            return false;
        }

        // The comparison is strict, so free space exactly equal to the file length fails the
        // check; any exception above leaves both values at 0 and fails earlier.
        return availableBlocks > apkFileLength;
    }

    public static String getStackTraceText(Throwable th) {
        String text;
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        PrintStream printStream = new PrintStream(outputStream);

        try {
            // Walks to the deepest cause, so only that throwable's trace, with its own frames,
            // goes into the text.
            while ((th.getCause() != null)) {
                th = th.getCause();
            }

            th.printStackTrace(printStream);
            text = stripNonAscii(outputStream.toString());
        } finally {
            try {
                outputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return text;
    }

    /**
     * Cuts the text at the first char above 0x7F instead of removing just that char. For example,
     * "ab" + 'é' + "cd" becomes "ab". Null input returns null, and text with no such char is
     * returned as is.
     */
    private static String stripNonAscii(String text) {
        String text_result = null;
        if (text != null) {
            char[] charArray = text.toCharArray();
            if (charArray != null) {
                boolean needNewString = false;
                int i;
                for (i = 0; i < charArray.length; i++) {
                    if (charArray[i] > 0x7f) {
                        needNewString = true;
                        charArray[i] = 0;
                        break;
                    }
                }
                if (needNewString) {
                    text_result = new String(charArray, 0, i);
                } else {
                    text_result = text;
                }
            }
        }
        return text_result;
    }

}
