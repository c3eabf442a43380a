/*
 * Process-wide uncaught-exception hook. It shows a toast and, when file and crash logging are both
 * enabled, writes the stack trace and cause chain through LogManager and uploads it. It waits up
 * to about three seconds for that upload, then passes the exception on to the handler that was
 * installed before it. Constructing an instance installs it at once; init only supplies the
 * Context the toast needs.
 */
package com.torrono.tv.lib.log;

import android.content.Context;
import android.util.Log;

import com.torrono.tv.lib.log.helper.LogHelper;
import com.torrono.tv.lib.log.listener.LogStatusListener;
import com.torrono.tv.lib.log.enums.LogTypeEnum;

import java.io.PrintWriter;
import java.io.StringWriter;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private final String tag = CrashHandler.class.getSimpleName();
    private Context context;
    /**
     * Counts down in 200 ms steps, and the upload listener sets it to 0 to end the wait early.
     */
    private int remainingWaitMillis = 3000; // 日志回传等待时间
    private final Thread.UncaughtExceptionHandler defaultHandler;

    public CrashHandler() {
        // The previous default must be read before this instance replaces it, so the crash still
        // reaches it after logging.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        Log.e(tag, "uncaughtException() called with: thread = [" + thread + "]", ex);
        LogHelper.showToast(context, "哎哟喂,应用出小差了...");
        // 无异常信息时稍作等待
        if (ex == null) {
            sleepQuietly(500);
        } else if (LogManager.getConfig().isFileLogEnabled() && LogManager.getConfig().isCrashLogEnabled()) {
            StringWriter stackTrace = new StringWriter();
            PrintWriter writer = new PrintWriter(stackTrace);
            ex.printStackTrace(writer);
            // Each cause in the chain is printed in full after the top trace, into the same
            // buffer.
            Throwable cause = ex.getCause();
            while (cause != null) {
                cause.printStackTrace(writer);
                cause = cause.getCause();
            }
            String err = stackTrace.toString();
            writer.close();
            // 应用运行时崩溃日志回传
            remainingWaitMillis = 3000;
            LogManager.uploadMonitorRecord(LogTypeEnum.CRASH);
            LogManager.uploadCrash("crash", err, new LogStatusListener() {
                @Override
                public void onLogStatus(int status) {
                    // Statuses 11 and 12 are what uploadLogFile reports after the server reply.
                    // Any other status, such as 9 after a failed zip, leaves the countdown running
                    // to its full 3000 ms.
                    switch (status) {
                        case 1:
                        case 11:
                        case 12:
                            // 结束循环
                            remainingWaitMillis = 0;
                            break;
                        default:
                            break;
                    }
                }
            });
            // With no early stop there are 3000 / 200 = 15 passes of 200 ms, so the default
            // handler runs about 3 seconds later.
            while (remainingWaitMillis > 0) {
                remainingWaitMillis -= 200;
                sleepQuietly(200);
            }
        }
        defaultHandler.uncaughtException(thread, ex);
    }

    private void sleepQuietly(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException ignored) {
        }
    }
}
