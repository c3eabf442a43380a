/*
 * Reports whether an app name contains, ignoring case, one of four fixed proxy or traffic-capture
 * tool names; a null name gives false.
 */
package com.torrono.libnetwork.security;

/**
 * 网络代理工具检测
 */
public class ProxyDetector {

    public static boolean isProxyTool(String appName) {
        String[] tools = { "httpcanary", "fiddler", "charles", "portswigger" };
        if (appName != null) {
            for (String tool : tools) {
                if (appName.toLowerCase().contains(tool)) {
                    return true;
                }
            }
        }
        return false;
    }
}
