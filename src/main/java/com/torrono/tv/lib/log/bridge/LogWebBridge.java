/*
 * Exposes logging controls and network diagnostics to JavaScript running in a WebView, and reports
 * progress back by calling functions on a page-side LogCallback object. Methods called from the
 * page do one of three things: change the LogConfig returned by LogManager.getConfig, forward log
 * lines to LogManager, or start log collection and upload with a listener that turns numeric
 * status codes into messages. Ping and traceroute output arrives through callbacks. It is
 * HTML-encoded and then escaped for JavaScript before being placed inside single-quoted script
 * strings. Every script goes through evaluateScript, which does nothing when the activity or
 * WebView is null.
 */
package com.torrono.tv.lib.log.bridge;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.torrono.tv.lib.log.LogConfig;
import com.torrono.tv.lib.log.LogManager;
import com.torrono.tv.lib.log.listener.LogStatusListener;
import com.torrono.tv.lib.utils.shell.ProcessRunner;
import com.torrono.tv.lib.utils.traceroute.Traceroute;
import com.torrono.tv.lib.utils.traceroute.TracerouteContainer;
import com.torrono.tv.lib.utils.webjs.WebViewJsUtil;

public class LogWebBridge {
    private Activity activity;
    private WebView webView;

    /**
     * One listener is shared by every collection and upload call. Each status code is sent
     * together with its text from describeStatus, so status 8 becomes LogCallback.onLogStatus('8',
     * '压缩日志文件成功').
     */
    private LogStatusListener logListener = new LogStatusListener() {
        @Override
        public void onLogStatus(int status) {
            evaluateScript("LogCallback.onLogStatus('" + status + "', '"+describeStatus(status)+"');");
        }
    };

    public LogWebBridge(Activity activity, WebView webView) {
        this.activity = activity;
        this.webView = webView;
    }

    /**
     * Callers include JavascriptInterface methods and process or traceroute callbacks, which need
     * not be on the UI thread. WebView must be used from the UI thread, so the script is posted
     * with runOnUiThread.
     */
    private void evaluateScript(final String script) {
        if (activity == null || webView == null) {
            return;
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WebViewJsUtil.executeJs(webView, script);
            }
        });
    }

    /**
     * Makes text safe to place inside a single-quoted JavaScript literal, one character at a time.
     * For example, it's becomes it\'s, and a newline becomes backslash-n. U+2028 and U+2029 count
     * as line terminators in JavaScript source, so left raw they would break the literal. The text
     * must not be null, since its length is read first.
     */
    private static String escapeJs(String text) {
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '\\':
                    sb.append("\\\\");
                    break;
                case '\'':
                    sb.append("\\'");
                    break;
                case '"':
                    sb.append("\\\"");
                    break;
                case '\n':
                    sb.append("\\n");
                    break;
                case '\r':
                    sb.append("\\r");
                    break;
                case '\u2028':
                    sb.append("\\u2028");
                    break;
                case '\u2029':
                    sb.append("\\u2029");
                    break;
                default:
                    sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Codes 1 to 13 map to fixed progress messages. Any other code returns the empty string, so
     * the page still gets a call but with a blank message.
     */
    private String describeStatus(int status) {
        String msg = "";
        switch (status) {
            case 1:
                msg = "日志初始化...";
                break;
            case 2:
                msg = "记录缓存区日志...";
                break;
            case 3:
                msg = "记录崩溃日志...";
                break;
            case 4:
                msg = "记录自定义日志...";
                break;
            case 5:
                msg = "记录完整日志开始...";
                break;
            case 6:
                msg = "记录完整日志结束";
                break;
            case 7:
                msg = "压缩日志文件开始...";
                break;
            case 8:
                msg = "压缩日志文件成功";
                break;
            case 9:
                msg = "压缩日志文件失败";
                break;
            case 10:
                msg = "日志文件上传开始...";
                break;
            case 11:
                msg = "日志文件上传成功";
                break;
            case 12:
                msg = "日志文件上传失败";
                break;
            case 13:
                msg = "日志总开关关闭，不允许上传日志";
                break;
        }
        return msg;
    }

    @JavascriptInterface
    public void setCanUploadLog(boolean canUpload) {
        LogConfig logConfig = LogManager.getConfig();
        logConfig.setFileLogEnabled(canUpload);
    }

    @JavascriptInterface
    public void setAutoUploadCrashLog(boolean autoUpload) {
        LogConfig logConfig = LogManager.getConfig();
        logConfig.setCrashLogEnabled(autoUpload);
    }

    @JavascriptInterface
    public void setUploadEmptyLog(boolean uploadContentOnly) {
        LogConfig logConfig = LogManager.getConfig();
        logConfig.setUploadContentOnly(uploadContentOnly);
    }

    @JavascriptInterface
    public void setCanPrintLog(boolean canPrint) {
        LogConfig logConfig = LogManager.getConfig();
        logConfig.setDebugLogEnabled(canPrint);
    }

    @JavascriptInterface
    public void uploadBufferLog() {
        LogManager.collectLogcat(logListener);
    }

    @JavascriptInterface
    public void startRecordCompleteLog() {
        LogManager.collectCustomLogcat(logListener);
    }

    @JavascriptInterface
    public void stopRecordAndUploadCompleteLog() {
        LogManager.uploadCustomLog(logListener);
    }

    @JavascriptInterface
    public void uploadCustomLog(String customData) {
        // Page-supplied text goes through the crash upload path under the fixed type "custom".
        LogManager.uploadCrash("custom", customData, logListener);
    }

    @JavascriptInterface
    public static void v(String msg) {
        LogManager.logVerbose(msg);
    }

    @JavascriptInterface
    public static void v(String tag, String msg) {
        LogManager.logVerbose(tag, msg);
    }

    @JavascriptInterface
    public static void d(String msg) {
        LogManager.logDebug(msg);
    }

    @JavascriptInterface
    public static void d(String tag, String msg) {
        LogManager.logDebug(tag, msg);
    }

    @JavascriptInterface
    public static void i(String msg) {
        LogManager.logInfo(msg);
    }

    @JavascriptInterface
    public static void i(String tag, String msg) {
        LogManager.logInfo(tag, msg);
    }

    @JavascriptInterface
    public static void w(String msg) {
        LogManager.logWarn(msg);
    }

    @JavascriptInterface
    public static void w(String tag, String msg) {
        LogManager.logWarn(tag, msg);
    }

    @JavascriptInterface
    public static void e(String msg) {
        LogManager.logError(msg);
    }

    @JavascriptInterface
    public static void e(String tag, String msg) {
        LogManager.logError(tag, msg);
    }

    @JavascriptInterface
    public void release() {
        LogManager.shutdown();
    }

    @JavascriptInterface
    public void execPing(String hostname) {
        // Only plain host names or addresses may reach the ping command line
        if (TextUtils.isEmpty(hostname) || !hostname.matches("[A-Za-z0-9][A-Za-z0-9.:-]*")) {
            // Empty or rejected host names get a prompt message instead of a ping run.
            evaluateScript("LogCallback.onPingCallback('清输入测试链接地址');");
        } else {
            evaluateScript("LogCallback.onPingCallback('&nbsp;&nbsp;【ping命令执行中...】');");
            // -c 1 sends a single echo request and -i 0.2 sets the interval. The host has already
            // passed the pattern above.
            String cmd = "ping -c 1 -i 0.2 " + hostname;
            ProcessRunner.execute(cmd, new ProcessRunner.LineCallback() {
                @Override
                public void onLine(String output) {
                    // String.valueOf turns a null line into the text null. HTML-encoding makes the
                    // output display as text, and escapeJs then protects the script string.
                    evaluateScript("LogCallback.onPingCallback('" + escapeJs("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;" + TextUtils.htmlEncode(String.valueOf(output))) + "');");
                }

                @Override
                public void onFinish() {
                    evaluateScript("LogCallback.onPingCallback('&nbsp;&nbsp;【ping命令执行结束】');");
                }
            });
        }
    }

    @JavascriptInterface
    public void execTraceroute(String hostname) {
        // This branch checks only for emptiness before starting the traceroute.
        if (TextUtils.isEmpty(hostname)) {
            evaluateScript("LogCallback.onTracerouteCallback('【清输入测试链接地址】');");
        } else {
            evaluateScript("LogCallback.onTracerouteCallback('&nbsp;&nbsp;【路由信息解析中...】');");
            // This header row's columns match the order that onResult appends for each hop:
            // result, host name, ip, time.
            evaluateScript("LogCallback.onTracerouteCallback('&nbsp;&nbsp;【请求结果】&nbsp;&nbsp;&nbsp;&nbsp;【主机名】&nbsp;&nbsp;&nbsp;&nbsp;【ip地址】&nbsp;&nbsp;&nbsp;&nbsp;【耗时】<br>');");
            Traceroute traceroute = new Traceroute(activity, new Traceroute.Callback() {
                @Override
                public void onResult(TracerouteContainer tc) {
                    // Builds one row per hop. Host name and ip are HTML-encoded, while the
                    // millisecond value is appended as is.
                    StringBuilder sb = new StringBuilder();
                    if (tc.isSuccessful()) {
                        sb.append("&nbsp;&nbsp;成功");
                    } else {
                        sb.append("&nbsp;&nbsp;失败");
                    }

                    sb.append("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;");
                    sb.append(TextUtils.htmlEncode(String.valueOf(tc.getHostname())));
                    sb.append("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;");
                    sb.append(TextUtils.htmlEncode(String.valueOf(tc.getIp())));
                    sb.append("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;");
                    sb.append(tc.getMs());
                    sb.append("ms");
                    evaluateScript("LogCallback.onTracerouteCallback('" + escapeJs(sb.toString()) + "');");
                }

                @Override
                public void onStatus(String msg) {
                    // Status messages start on a new line and are wrapped in 【】 brackets.
                    evaluateScript("LogCallback.onTracerouteCallback('" + escapeJs("<br>&nbsp;&nbsp;【" + TextUtils.htmlEncode(String.valueOf(msg)) + "】") + "');");
                }
            });
            traceroute.start(hostname, 40);
        }
    }


}
