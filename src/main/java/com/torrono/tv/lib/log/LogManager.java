/*
 * Routes log calls either to the console through LogUtil or, when console logging is off, into the
 * log file currently open. It also runs the capture-and-upload pipeline for logcat dumps, crash
 * reports and custom logcat sessions. All state is static and shared: logState is a status code
 * that gates which entry points may start, and the same codes are reported to the caller's
 * LogStatusListener. A capture passes through writeLog (creates and fills the file), zipAndUpload
 * and uploadLogFile (posts it with common device and config parameters), each on a LogHelper
 * executor. resetState returns to code 1 at each early exit and at the end of each upload.
 */
package com.torrono.tv.lib.log;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.torrono.tv.lib.log.helper.LogHelper;
import com.torrono.tv.lib.log.listener.LogStatusListener;
import com.torrono.tv.lib.log.enums.LogTypeEnum;
import com.torrono.tv.lib.utils.shell.ProcessRunner;
import com.torrono.tv.lib.utils.json.JsonHelper;
import com.torrono.tv.lib.utils.http.HttpUtils;
import com.torrono.tv.lib.utils.log.LogUtil;
import com.torrono.tv.lib.utils.zip.ZipUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class LogManager {

    public static final String TAG = LogManager.class.getSimpleName();
    private static Context appContext;
    private static LogConfig config;
    /**
     * Code 1 is idle. writeToFile writes only in states 2, 3 and 5, and both collect methods start
     * only from 1. The state stays 0 until init runs with a non-null config.
     */
    private static int logState = 0;// 标识特殊状态，用于锁日志回传队列
    // Log文件读写
    private static FileWriter fileWriter = null;
    /**
     * Opened by the writeLog worker and read by writeToFile from other threads;
     * flushAndCloseWriters sets it back to null.
     */
    private static BufferedWriter bufferedWriter = null;
    /**
     * File of the latest capture; uploadCustomLog zips it after collection stops, and resetState
     * clears it.
     */
    private static File currentLogFile = null;

    static void closeWriters() {
        flushAndCloseWriters();
    }

    public static void init(Context context, LogConfig _config) {
        // A null config turns file logging off and skips the rest of setup: no app context, device
        // info, crash handler or idle state, so logState stays 0.
        if (_config == null) {
            config = new LogConfig().setFileLogEnabled(false);
        } else {
            appContext = context.getApplicationContext();
            config = _config;
            LogHelper.DeviceInfo.collectDeviceInfo(context);
            new CrashHandler().init(context);
            // Moves to the idle code 1, which both collect methods require.
            resetState();
        }
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static LogConfig getConfig() {
        return config;
    }

    /**
     * Each reported status is also stored as the shared state, so listener codes and gating codes
     * are one set.
     */
    private static void notifyProgress(int _state, LogStatusListener listener) {
        logState = _state;
        if (listener != null) {
            listener.onLogStatus(_state);
        }
    }

    private static void resetState() {
        // 回到空闲状态
        logState = 1;
        // With the writers closed, writeToFile does nothing until a new capture opens a file.
        flushAndCloseWriters();
        currentLogFile = null;
    }

    public static void logVerbose(String msg) {
        // With console logging off, a message reaches the file only while a capture has one open;
        // otherwise it is dropped.
        if (config.isDebugLogEnabled()) {
            LogUtil.logVerbose(msg);
        } else {
            writeToFile(TAG, msg);
        }
    }

    public static void logVerbose(String tag, String msg) {
        if (config.isDebugLogEnabled()) {
            // Tagged variants use LogUtil's chunked calls, and untagged ones fall back to TAG in
            // the file.
            LogUtil.logVerboseChunked(tag, msg);
        } else {
            writeToFile(tag, msg);
        }
    }

    public static void logDebug(String msg) {
        if (config.isDebugLogEnabled()) {
            LogUtil.logDebug(msg);
        } else {
            writeToFile(TAG, msg);
        }
    }

    public static void logDebug(String tag, String msg) {
        if (config.isDebugLogEnabled()) {
            LogUtil.logDebugChunked(tag, msg);
        } else {
            writeToFile(tag, msg);
        }
    }

    public static void logInfo(String msg) {
        if (config.isDebugLogEnabled()) {
            LogUtil.logInfo(msg);
        } else {
            writeToFile(TAG, msg);
        }
    }

    public static void logInfo(String tag, String msg) {
        if (config.isDebugLogEnabled()) {
            LogUtil.logInfoChunked(tag, msg);
        } else {
            writeToFile(tag, msg);
        }
    }

    public static void logWarn(String msg) {
        if (config.isDebugLogEnabled()) {
            LogUtil.logWarn(msg);
        } else {
            writeToFile(TAG, msg);
        }
    }

    public static void logWarn(String tag, String msg) {
        if (config.isDebugLogEnabled()) {
            LogUtil.logWarnChunked(tag, msg);
        } else {
            writeToFile(tag, msg);
        }
    }

    public static void logError(String msg) {
        if (config.isDebugLogEnabled()) {
            LogUtil.logError(msg);
        } else {
            writeToFile(TAG, msg);
        }
    }

    public static void logError(String tag, String msg) {
        if (config.isDebugLogEnabled()) {
            LogUtil.logErrorChunked(tag, msg);
        } else {
            writeToFile(tag, msg);
        }
    }

    private static void writeToFile(String tag, String msg) {
        // 仅在采集 logcat、上报崩溃、采集自定义日志时写入文件
        BufferedWriter writer = bufferedWriter;
        // The field is copied to a local so the check and the writes use one reference; a writer
        // closed in the meantime throws IOException, which is caught.
        if ((logState == 2 ||
                logState == 3 ||
                logState == 5) && writer != null) {
            // Each entry goes on a new line in the form 'MM-dd HH:mm:ss tag: msg'.
            SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm:ss");
            String time = format.format(new Date());
            String content = String.format("%s %s: %s", time, tag, msg);
            try {
                writer.newLine();
                writer.write(content);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 采集 logcat
     */
    public static void collectLogcat(LogStatusListener listener) {
        // A call made while another capture runs is ignored and the listener is not notified.
        if (logState == 1) {
            // 关闭之前运行的工作线程
            LogHelper.shutdownExecutor();
            notifyProgress(2, listener);
            // With '-d', logcat prints the current buffer and exits, so the worker finishes and
            // the upload follows by itself in state 2.
            String command = "logcat " +
                    "-v time " +
                    "-d";
            writeLog("other", command, listener);
        }
    }

    /**
     * 上报 应用运行时异常日志 无需判断当前是否空闲
     */
    public static void uploadCrash(String logPath, String err, LogStatusListener listener) {
        // No idle check is made, so a crash takes over whatever state is current. State 3 (topic
        // 'crash') and state 4 (any other topic) both upload automatically, but only 3 lets
        // writeToFile add lines.
        if ("crash".equals(logPath)) {
            notifyProgress(3, listener);
        } else {
            notifyProgress(4, listener);
        }
        // Here the second argument is the text itself, written after the report header instead of
        // being run.
        writeLog(logPath, err, listener);
    }

    /**
     * 采集 自定义logcat日志
     */
    public static void collectCustomLogcat(LogStatusListener listener) {
        // 在空闲状态下采集 Logcat
        if (logState == 1) {
            // 关闭之前运行的工作线程
            LogHelper.shutdownExecutor();
            notifyProgress(5, listener);
            // Without '-d', logcat keeps streaming, and state 5 is not uploaded by writeLog's
            // finally. Lines stop when uploadCustomLog closes the writers, because onLine then
            // sees a null writer.
            String command = "logcat " +
                    "-v time ";
            writeLog("other", command, listener);
        }
    }

    /**
     * 上传自定义日志
     */
    public static void uploadCustomLog(LogStatusListener listener) {
        // 在进行自定义日志时，记录完成
        if (logState == 5) {
            //日志回传中
            notifyProgress(6, listener);
            // Closing first flushes what was captured and stops the streaming callback before
            // zipping.
            flushAndCloseWriters();
            // 关闭工作线程
            LogHelper.shutdownExecutor();
            // 压缩、上传日志
            zipAndUpload(currentLogFile, listener);
        }
    }

    private static void flushAndCloseWriters() {
        try {
            // Closing the BufferedWriter also closes the FileWriter beneath it, so both fields are
            // cleared together.
            if (bufferedWriter != null) {
                bufferedWriter.flush();
                bufferedWriter.close();
                bufferedWriter = null;
                fileWriter.close();
                fileWriter = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param command logcat命令或要写入的日志内容
     */
    private static void writeLog(String topic, String command, LogStatusListener listener) {
        // Status 13 reports that file logging is off, and the reset lets later captures start.
        if (config == null || !config.isFileLogEnabled()) {
            notifyProgress(13, listener);
            resetState();
            return;
        }
        if ("crash".equals(topic) && !config.isCrashLogEnabled()) {
            resetState();
            return;
        }
        // 清理本地日志文件
        LogHelper.LogFiles.clearLogDir(appContext);
        // 创建Log文件
        currentLogFile = LogHelper.LogFiles.createLogFile(appContext, topic);
        LogUtil.logDebug("cacheFilePath:  " + currentLogFile.getPath());
        // 在工作线程中写入日志文件
        LogHelper.createExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Opened in append mode. The header from getLogReport comes first, then either
                    // command output or the given text.
                    fileWriter = new FileWriter(currentLogFile, true);
                    bufferedWriter = new BufferedWriter(fileWriter);
                    // 写入 报告头
                    bufferedWriter.write(LogHelper.DeviceInfo.getLogReport());
                    bufferedWriter.flush();
                    bufferedWriter.newLine();
                    bufferedWriter.flush();
                    // 写入日志信息
                    if ("other".equals(topic)) {
                        // For topic 'other', the string is run as a shell command and each output
                        // line is copied into the file.
                        ProcessRunner.execute(command, new ProcessRunner.LineCallback() {
                            @Override
                            public void onLine(String line) {
                                BufferedWriter writer = bufferedWriter;
                                if (writer == null) {
                                    return;
                                }
                                try {
                                    writer.write(line);
                                    writer.flush();
                                    writer.newLine();
                                    writer.flush();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onFinish() {
                            }
                        });
                    } else {
                        try {
                            bufferedWriter.write(command);
                            bufferedWriter.flush();
                            bufferedWriter.newLine();
                            bufferedWriter.flush();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    // Runs after success or failure. States 2, 3 and 4 go straight on to zipping,
                    // while state 5 waits for uploadCustomLog.
                    closeWriters();
                    if (logState == 2 ||
                            logState == 3 ||
                            logState == 4) {
                        zipAndUpload(currentLogFile, listener);
                    }
                }
            }
        });
    }


    private static void zipAndUpload(File file, LogStatusListener listener) {
        LogHelper.createExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // A missing file reports 9, the same code as a failed zip, and then resets to
                // idle.
                if (file == null || !file.exists()) {
                    notifyProgress(9, listener);
                    resetState();
                    return;
                }
                notifyProgress(7, listener);
                Collection<File> files = new ArrayList<>();
                files.add(file);
                // The zip sits beside the log: a path ending in 'x.txt' becomes 'x.zip'.
                String zipPath = file.getPath().replace(".txt", ".zip");
                File zipFile = new File(zipPath);
                try {
                    ZipUtils.zipFiles(files, zipFile);
                } catch (IOException e) {
                    e.printStackTrace();
                    notifyProgress(9, listener);
                    resetState();
                    return;
                }
                //压缩成功
                notifyProgress(8, listener);
                uploadLogFile(zipFile, listener);
            }
        });
    }

    private static void uploadLogFile(File file, LogStatusListener listener) {
        LogHelper.createExecutor().execute(new Runnable() {
            @Override
            public void run() {
                if (file == null || !file.exists()) {
                    notifyProgress(12, listener);
                    resetState();
                    return;
                }
                // 日志回传中
                notifyProgress(10, listener);
                String app_key = HttpUtils.encodeAppKey(config.getAppKey());
                Map<String, String> param = buildCommonParams();
                // The whole path text is searched, with 'crash' checked before 'custom'.
                if (file.getPath().contains("crash")) {
                    param.put("logPath", "crash");
                } else if (file.getPath().contains("custom")) {
                    param.put("logPath", "custom");
                } else {
                    param.put("logPath", "other");
                }
                param.put("type", LogTypeEnum.DIAGNOSIS.getLogType());
                Map<String, File> files = new HashMap<>();
                if (!config.isUploadContentOnly()) {
                    files.put("file", file);
                }
                String response = HttpUtils.upload(config.getServerUrl(), param, files, app_key);
                LogUtil.logDebug("uploadResult--> " + response);

                // Only a 'code' read as 0 reports 11, and anything else reports 12; the state
                // returns to idle either way.
                int resLen = JsonHelper.optJsonInt(response, "code");

                if (resLen == 0) {
                    notifyProgress(11, listener);
                } else {
                    notifyProgress(12, listener);
                }
                resetState();
            }
        });
    }

    public static void uploadMonitorRecord(LogTypeEnum type) {
        LogHelper.createExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // Independent of logState and listeners; the response is only logged.
                String app_key = HttpUtils.encodeAppKey(config.getAppKey());
                Map<String, String> param = buildCommonParams();
                param.put("type", type.getLogType());
                String response = HttpUtils.post(config.getServerUrl(), param, app_key);
                LogUtil.logDebug("uploadMonitorRecord--> " + response);
            }

        });
    }

    private static Map<String, String> buildCommonParams() {
        Map<String, String> commonParams = new HashMap<>();
        // Empty values become 'unInit' (entry becomes 'portal'). areaCode, ip, packageName,
        // resolution and role are sent without a fallback.
        commonParams.put("apkVersion", TextUtils.isEmpty(LogHelper.DeviceInfo.getVersionName()) ? "unInit" : LogHelper.DeviceInfo.getVersionName());
        commonParams.put("appCode", TextUtils.isEmpty(config.getAppCode()) ? "unInit" : config.getAppCode());
        commonParams.put("areaCode", LogHelper.DeviceInfo.getCityCode());
        commonParams.put("brand", Build.BRAND);
        commonParams.put("entry", TextUtils.isEmpty(config.getEntry()) ? "portal" : config.getEntry());
        commonParams.put("ip", LogHelper.DeviceInfo.getExternalIp());
        commonParams.put("mac", TextUtils.isEmpty(LogHelper.DeviceInfo.getMacAddress()) ? "unInit" : LogHelper.DeviceInfo.getMacAddress());
        commonParams.put("manufacturer", Build.MANUFACTURER);
        commonParams.put("model", Build.MODEL);
        commonParams.put("orderType", TextUtils.isEmpty(config.getOrderType()) ? "unInit" : config.getOrderType());
        commonParams.put("packageName", LogHelper.DeviceInfo.getPackageName());
        commonParams.put("platform", TextUtils.isEmpty(config.getPlatform()) ? "unInit" : config.getPlatform());
        commonParams.put("resolution", LogHelper.DeviceInfo.getResolution());
        commonParams.put("role", config.getRole());
        commonParams.put("userId", TextUtils.isEmpty(config.getUserId()) ? "unInit" : config.getUserId());
        return commonParams;
    }

    public static void shutdown() {
        // Closes any open capture file and stops the workers but leaves logState unchanged.
        flushAndCloseWriters();
        LogHelper.shutdownExecutor();
    }

}
