/*
 * Gathers device details from Android services, network interfaces, sysfs files and shell
 * commands: screen size, a local IPv4 address, DNS servers and a MAC address, plus memory, display
 * and build fields written to the debug log. The IP and MAC lookups are fallback chains that try
 * each source in a fixed order, and the first non-empty answer wins, so reordering a step changes
 * which interface or source a device reports. Most helpers catch their own exceptions and signal
 * failure with an empty string or null, which the chain then passes over.
 */
package com.torrono.tv.lib.utils.device;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.torrono.tv.lib.utils.AppContext;
import com.torrono.tv.lib.utils.log.LogUtil;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.Reader;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedList;
import java.util.List;

public class DeviceInfo {

    /**
     * Log tag used by logDeviceInfo.
     */
    public final static String TAG = DeviceInfo.class.getSimpleName();

    /**
     * Size in pixels of the default display, as Display.getSize reports it.
     */
    public static Point getScreenSize() {
        WindowManager windowService = (WindowManager) AppContext.getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = windowService.getDefaultDisplay();

        Point point = new Point();
        display.getSize(point);
        return point;
    }

    /**
     * Prefers a wired address. It scans eth0 first, then wlan0, and returns the first non-loopback
     * address whose text lacks "::". If neither interface yields one, it falls back to the Wi-Fi
     * connection info. The result can be an empty string.
     */
    public static String getIpAddress() {
        String ipaddress = null;

        try {
            Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
            while (en.hasMoreElements()) {
                NetworkInterface nif = en.nextElement();
                if ("eth0".equals(nif.getName().toLowerCase())) {
                    Enumeration<InetAddress> inet = nif.getInetAddresses();
                    while (inet.hasMoreElements()) {
                        InetAddress ip = inet.nextElement();

                        if (!ip.isLoopbackAddress()) {
                            ipaddress = ip.getHostAddress().toString();
                            if (!ipaddress.contains("::")) {// ipV6的地址
                                return ipaddress;
                            }
                        }
                    }
                }
            }

            // The interface list is fetched again, so wlan0 is only considered after every eth0
            // address has been rejected.
            Enumeration<NetworkInterface> wlanInterfaces = NetworkInterface.getNetworkInterfaces();
            while (wlanInterfaces.hasMoreElements()) {
                NetworkInterface networkInterface = wlanInterfaces.nextElement();
                if ("wlan0".equals(networkInterface.getName().toLowerCase())) {
                    Enumeration<InetAddress> inetAddress = networkInterface.getInetAddresses();
                    while (inetAddress.hasMoreElements()) {
                        InetAddress inetAddress2 = inetAddress.nextElement();
                        if (!inetAddress2.isLoopbackAddress()) {
                            ipaddress = inetAddress2.getHostAddress().toString();
                            if (!ipaddress.contains("::")) {// ipV6的地址
                                return ipaddress;
                            }
                        }
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }

        // ipaddress is empty here only when no non-loopback address was seen on eth0 or wlan0. If
        // only addresses containing "::" were seen, the last of them is still held, is returned as
        // is, and the Wi-Fi fallback is skipped.
        if (TextUtils.isEmpty(ipaddress)) {
            WifiManager wifiManager = (WifiManager) AppContext.getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (!wifiManager.isWifiEnabled()) {
                // 如果 wifi 没打开，则打开 wifi
                wifiManager.setWifiEnabled(true);
            }
            WifiInfo info = wifiManager.getConnectionInfo();
            int ip = info.getIpAddress();
            ipaddress = intToIp(ip);
            if ("0.0.0.0".equals(ipaddress)) {
                ipaddress = "";
            }
        }

        return ipaddress;
    }

    private static String intToIp(int i) {
        return (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "." + ((i >> 16) & 0xFF) + "."
                + (i >> 24 & 0xFF);
    }

    /**
     * Runs only on API 21 and up; older versions get an empty list. It collects the DNS servers of
     * every network whose type matches the active network's type, not only the active network
     * itself. It keeps first-seen order and drops repeated host addresses. The list is empty when
     * there is no connectivity service or no active network.
     */
    public static LinkedList<String> getDnsServers() {
        LinkedList<String> servers = new LinkedList<String>();
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            ConnectivityManager cm = (ConnectivityManager) AppContext.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null) {
                NetworkInfo currentNetwork = cm.getActiveNetworkInfo();
                if (currentNetwork != null) {
                    for (Network network : cm.getAllNetworks()) {
                        NetworkInfo networkInfo = cm.getNetworkInfo(network);
                        if (networkInfo != null && networkInfo.getType() == currentNetwork.getType()) {
                            LinkProperties lp = cm.getLinkProperties(network);
                            // A network that has just gone away has no link properties.
                            if (lp == null) {
                                continue;
                            }
                            for (InetAddress address : lp.getDnsServers()) {
                                if (!servers.contains(address.getHostAddress())) {
                                    servers.add(address.getHostAddress());
                                }
                            }
                        }
                    }
                }
            }
        }
        return servers;
    }

    /**
     * Tries six sources in order and returns the first non-empty answer: Wi-Fi connection info,
     * getMacFromSysFile, the interface that owns the first local IPv4 address, the first interface
     * with any hardware address, busybox ifconfig output, and wlan0's hardware address. An
     * exception that escapes a step ends the chain and yields "".
     */
    public static String getMacAddress2() {
        try {
            // 获取wifi MAC地址
            String macAddress = getWifiMac();
            if (!TextUtils.isEmpty(macAddress)) {
                return macAddress;
            }
            macAddress = getMacFromSysFile();
            if (!TextUtils.isEmpty(macAddress)) {
                return macAddress;
            }
            macAddress = getMacByInetAddress();
            if (!TextUtils.isEmpty(macAddress)) {
                return macAddress;
            }
            macAddress = getMacFromInterfaces();
            if (!TextUtils.isEmpty(macAddress)) {
                return macAddress;
            }
            macAddress = getMacFromBusybox();
            if (!TextUtils.isEmpty(macAddress)) {
                return macAddress;
            }
            macAddress = getWlan0Mac();
            if (!TextUtils.isEmpty(macAddress)) {
                return macAddress;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Uses the application context's Wi-Fi service. The value is returned unchecked, so an empty
     * or null result sends the caller on to the next source.
     */
    private static String getWifiMac() {
        WifiManager wifiManager = (WifiManager) AppContext.getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wifiManager.getConnectionInfo().getMacAddress();
    }

    private static String getMacFromSysFile() {
        // Android 6.0 之前（不包括6.0）
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            String wifiMac = getMacFromWifiService(AppContext.getContext());
            if (!TextUtils.isEmpty(wifiMac)) {
                return wifiMac;
            }
        }

        // macSerial starts empty, so both blocks below are entered. The eth0 branch returns
        // directly on success.
        String macSerial = "";
        if (null == macSerial || "".equals(macSerial)) {
            try {
                // The cut keeps 17 characters, the length of a six-byte address written as
                // XX:XX:XX:XX:XX:XX, which also drops any trailing newline. A shorter file makes
                // substring throw, and that is caught so the wlan0 read runs.
                return readFile("/sys/class/net/eth0/address").toUpperCase().substring(0, 17);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (null == macSerial || "".equals(macSerial)) {
            Process pp = null;
            try {
                String str = "";
                pp = Runtime.getRuntime().exec("cat /sys/class/net/wlan0/address");
                InputStreamReader ir = new InputStreamReader(pp.getInputStream());
                LineNumberReader input = new LineNumberReader(ir);

                // Only the first line of the cat output is used, trimmed. With no output macSerial
                // stays "".
                for (; null != str; ) {
                    str = input.readLine();
                    if (str != null) {
                        macSerial = str.trim();// 去空格
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The child process is destroyed whether or not reading succeeded.
                if (pp != null) {
                    pp.destroy();
                }
            }
        }
        return macSerial;
    }

    /**
     * Needs ACCESS_WIFI_STATE. Without it, or if the lookup throws, "" is returned.
     */
    private static String getMacFromWifiService(Context context) {
        if (hasWifiStatePermission(context)) {
            WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            try {
                return wm.getConnectionInfo().getMacAddress();
            } catch (Exception e) {
            }
        }
        return "";
    }

    /**
     * Formats wlan0's hardware address as colon-separated upper-case hex. %02X on a byte prints a
     * negative value as unsigned, so -1 becomes FF. Returns "" when there is no wlan0, no address
     * or an error.
     */
    private static String getWlan0Mac() {
        String macSerial = "";
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            List<NetworkInterface> all = Collections.list(interfaces);
            for (NetworkInterface nif : all) {
                if (nif.getName().equalsIgnoreCase("wlan0")) {
                    byte[] macBytes = nif.getHardwareAddress();
                    if (macBytes == null) {
                        return "";
                    }

                    StringBuilder res1 = new StringBuilder();
                    for (byte b : macBytes) {
                        res1.append(String.format("%02X:", b));
                    }

                    // Removes the trailing colon left by the loop.
                    if (res1.length() > 0) {
                        res1.deleteCharAt(res1.length() - 1);
                    }
                    macSerial = res1.toString();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return macSerial;
    }

    /**
     * Finds the interface that owns the first local IPv4 address and formats its hardware address.
     * Each byte is masked to 0..255 and zero-padded, so 0x0A prints as 0A. Any exception along the
     * way is swallowed and gives null.
     */
    private static String getMacByInetAddress() {
        String str = null;
        try {
            InetAddress ia = getLocalInetAddress();
            byte[] macb = NetworkInterface.getByInetAddress(ia)
                    .getHardwareAddress();
            StringBuffer buffer = new StringBuffer();
            for (int i = 0; i < macb.length; i++) {
                if (i != 0) {
                    buffer.append(':');
                }

                String str_0 = Integer.toHexString(macb[i] & 0xFF);
                buffer.append(str_0.length() == 1 ? "0" + str_0 : str_0);
            }
            str = buffer.toString();
            str = str.toUpperCase();
        } catch (Exception e) {
        }
        return str;
    }

    /**
     * Walks the interfaces in enumeration order and returns the first address that is not loopback
     * and has no ":" in its text, or null when there is none. Resetting ip to null for a rejected
     * address keeps the outer loop from stopping early.
     */
    private static InetAddress getLocalInetAddress() {
        InetAddress ip = null;
        try {
            Enumeration<NetworkInterface> en_netInterface = NetworkInterface
                    .getNetworkInterfaces();
            while (en_netInterface.hasMoreElements()) {
                NetworkInterface ni = en_netInterface.nextElement();
                Enumeration<InetAddress> en_ip = ni.getInetAddresses();
                while (en_ip.hasMoreElements()) {
                    ip = en_ip.nextElement();
                    if (!ip.isLoopbackAddress()
                            && ip.getHostAddress().indexOf(":") == -1)
                        break;
                    else
                        ip = null;
                }
                if (ip != null) {
                    break;
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return ip;
    }

    /**
     * Returns the formatted hardware address of the first interface, in enumeration order, that
     * has a non-empty one, which can be any interface. Returns null when none qualify or the list
     * can't be read.
     */
    private static String getMacFromInterfaces() {
        String mac = null;
        Enumeration<NetworkInterface> interfaces = null;
        try {
            interfaces = NetworkInterface.getNetworkInterfaces();
        } catch (SocketException e) {
            e.printStackTrace();
        }
        if (interfaces == null) {
            return mac;
        }
        while (interfaces.hasMoreElements()) {
            NetworkInterface nif = interfaces.nextElement();
            try {
                mac = formatMac(nif.getHardwareAddress());
                if (null != mac) {
                    break;
                }
            } catch (SocketException e) {
                e.printStackTrace();
            }
        }
        return mac;
    }

    /**
     * Keeps the text after "HWaddr" on the first matching ifconfig line, minus that line's last
     * character. For example, "eth0 ... HWaddr 00:11:22:33:44:55 " yields " 00:11:22:33:44:55". No
     * matching line gives "". If the command fails partway, the lines read so far come back
     * without "HWaddr" and are returned unchanged.
     */
    private static String getMacFromBusybox() {
        String mac = execAndFindLine("busybox ifconfig", "HWaddr");
        if (mac == null) {
            mac = "";
        } else if (mac.length() > 0 && mac.contains("HWaddr") == true) {
            mac = mac.substring(mac.indexOf("HWaddr") + "HWaddr".length(),
                    mac.length() - 1);
        }
        return mac;
    }

    /**
     * Returns null for a null or empty array so callers move on to the next source. Otherwise it
     * joins upper-case hex bytes with colons.
     */
    private static String formatMac(byte[] bs) {
        if (null == bs || bs.length == 0) {
            return null;
        }
        StringBuilder mac = new StringBuilder();
        for (byte b : bs) {
            mac.append(String.format("%02X:", b));
        }

        if (mac.length() > 0) {
            mac.deleteCharAt(mac.length() - 1);
        }
        return mac.toString();
    }

    /**
     * Checks the permission for the calling process or this app itself.
     */
    private static boolean hasWifiStatePermission(Context context) {
        return context.checkCallingOrSelfPermission(android.Manifest.permission.ACCESS_WIFI_STATE) == PackageManager.PERMISSION_GRANTED;
    }

    private static String readFile(String filePath) throws Exception {
        FileReader in = new FileReader(filePath);
        String result = readAll(in);
        in.close();
        return result;
    }

    /**
     * Appends 4096-character chunks until read returns -1, so an empty source gives "".
     */
    private static String readAll(Reader rd) throws Exception {
        StringBuilder sb = new StringBuilder();
        char[] chars = new char[1024 * 4];
        for (int len = rd.read(chars); len >= 0; len = rd.read(chars)) {
            sb.append(chars, 0, len);
        }
        return sb.toString();
    }

    // 返回命令输出中第一条包含 mark 的行，读完仍未找到时返回 null
    private static String execAndFindLine(String cmd, String mark) {
        // ret collects non-matching lines joined with no separator. That text is returned only if
        // an exception cuts the reading short.
        String ret = "";
        Process pp = null;
        try {
            pp = Runtime.getRuntime().exec(cmd);
            InputStreamReader ir = new InputStreamReader(pp.getInputStream());
            BufferedReader input = new BufferedReader(ir);

            for (; ; ) {
                String str = input.readLine();
                if (str == null)
                    return null;
                else if (str.contains(mark)) {
                    ret = str;
                    break;
                } else {
                    ret = ret + str;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (pp != null) {
                pp.destroy();
            }
        }
        return ret;
    }


    /**
     * 打印当前设备信息
     */
    public static void logDeviceInfo() {
        ActivityManager activityManager = (ActivityManager) AppContext.getContext().getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo;
        if (activityManager != null) {
            memoryInfo = new ActivityManager.MemoryInfo();
            activityManager.getMemoryInfo(memoryInfo);
            // Memory figures are bytes divided by 1024*1024, so they are whole megabytes rounded
            // down: 3,221,225,472 bytes logs as 3072 M.
            LogUtil.logDebug(TAG, "最大内存：" + memoryInfo.totalMem / (1024 * 1024) + " M   可用内存：   " + memoryInfo.availMem / (1024 * 1024) + " M   低内存边界值：  " + memoryInfo.threshold / (1024 * 1024) + " M");
        }

        DisplayMetrics dm = AppContext.getContext().getResources().getDisplayMetrics();
        int screenHeight = dm.heightPixels;
        int screenWidth = dm.widthPixels;
        // densityDpi is divided by 160, the baseline dpi, so 320 dpi logs as 2.0.
        float density = dm.densityDpi / 160F;
        LogUtil.logDebug(TAG, "屏幕分辨率: " + screenWidth + " * " + screenHeight + " , 屏幕密度: " + density);

        // A failure while building the hardware text is printed and does not stop the method.
        try {
            LogUtil.logDebug(TAG, "硬件信息：" + DeviceInfo.getHardwareInfo());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds newline-separated label and value lines from Build fields, starting with the board
     * name.
     */
    public static String getHardwareInfo() {
        StringBuffer buffer = new StringBuffer();
        buffer.append("主板：" + android.os.Build.BOARD);
        buffer.append("\n系统启动程序版本号：" + android.os.Build.BOOTLOADER);
        buffer.append("\n系统定制商：" + android.os.Build.BRAND);
        buffer.append("\nAndroid系统版本：" + android.os.Build.VERSION.RELEASE);
        buffer.append("\nAndroid sdk api：" + Build.VERSION.SDK_INT);
        buffer.append("\ncpu指令集：" + android.os.Build.CPU_ABI);
        buffer.append("\ncpu指令集2：" + android.os.Build.CPU_ABI2);
        buffer.append("\n设置参数：" + android.os.Build.DEVICE);
        buffer.append("\n显示屏参数：" + android.os.Build.DISPLAY);
        buffer.append("\n无线电固件版本：" + android.os.Build.getRadioVersion());
        buffer.append("\n硬件识别码：" + android.os.Build.FINGERPRINT);
        buffer.append("\n硬件名称：" + android.os.Build.HARDWARE);
        buffer.append("\nHOST:" + android.os.Build.HOST);
        buffer.append("\n修订版本列表：" + android.os.Build.ID);
        buffer.append("\n硬件制造商：" + android.os.Build.MANUFACTURER);
        buffer.append("\n版本：" + android.os.Build.MODEL);
        buffer.append("\n硬件序列号：" + android.os.Build.SERIAL);
        buffer.append("\n制造商：" + android.os.Build.PRODUCT);
        buffer.append("\n描述Build的标签：" + android.os.Build.TAGS);
        buffer.append("\nTIME:" + android.os.Build.TIME);
        buffer.append("\nbuilder类型：" + android.os.Build.TYPE);
        buffer.append("\nUSER:" + android.os.Build.USER);
        return buffer.toString();
    }

}
