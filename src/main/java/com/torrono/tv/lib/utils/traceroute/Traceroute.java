package com.torrono.tv.lib.utils.traceroute;

import android.app.Activity;

import com.torrono.tv.lib.utils.shell.ProcessRunner;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Traces the route to a host with the system's ping: one echo request per hop, its time to live
 * raised by one each time. A router that drops the packet answers "Time to live exceeded" and is
 * that hop; the host itself answers with a reply and ends the trace. The work runs on its own
 * thread and the callback hears every hop there; it stops early when the activity finishes.
 */
public class Traceroute {

    public interface Callback {
        void onResult(TracerouteContainer tc);

        void onStatus(String msg);
    }

    static final String PING = "ping";
    private static final int TIMEOUT_SECONDS = 2;

    /** "PING host (1.2.3.4) 56(84) bytes of data." */
    private static final Pattern PING_HEADER = Pattern.compile("^PING\\s+(\\S+)\\s+\\(([^)]+)\\)");
    /** "64 bytes from name (1.2.3.4): icmp_seq=1 ttl=64 time=0.025 ms" or "64 bytes from 1.2.3.4: ..." */
    private static final Pattern REPLY = Pattern.compile("bytes from\\s+([^\\s:]+)(?:\\s+\\(([^)]+)\\))?:.*time[=<]([0-9.]+)\\s*ms");
    /** "From name (1.2.3.4) icmp_seq=1 Time to live exceeded" or "From 1.2.3.4 icmp_seq=1 ..." */
    private static final Pattern EXCEEDED = Pattern.compile("^From\\s+(\\S+)(?:\\s+\\(([^)]+)\\))?.*(?i:time to live exceeded)");
    private static final Pattern UNKNOWN = Pattern.compile("(?i)(unknown host|cannot resolve|name or service not known|temporary failure in name resolution)");

    private final Activity activity;
    private final Callback callback;

    public Traceroute(Activity activity, Callback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    /**
     * Traces on a new thread, for at most maxTtl hops.
     */
    public void start(final String hostname, final int maxTtl) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                trace(hostname, maxTtl);
            }
        }, "Traceroute").start();
    }

    void trace(String hostname, int maxTtl) {
        callback.onStatus("开始路由追踪 " + hostname);
        for (int ttl = 1; ttl <= maxTtl; ttl++) {
            if (activity != null && activity.isFinishing()) {
                callback.onStatus("路由追踪已停止");
                return;
            }
            final HopResult hop = new HopResult();
            long begin = System.nanoTime();
            ProcessRunner.execute(PING + " -c 1 -W " + TIMEOUT_SECONDS + " -t " + ttl + " " + hostname,
                    new ProcessRunner.LineCallback() {
                        @Override
                        public void onLine(String line) {
                            hop.read(line);
                        }

                        @Override
                        public void onFinish() {
                        }
                    });
            float elapsedMs = (System.nanoTime() - begin) / 1000000f;
            if (hop.unknownHost) {
                callback.onStatus("无法解析主机 " + hostname);
                return;
            }
            if (hop.reached) {
                callback.onResult(new TracerouteContainer(hop.hostname, hop.ip, hop.ms, true));
                callback.onStatus("路由追踪结束");
                return;
            }
            if (hop.ip != null) {
                callback.onResult(new TracerouteContainer(hop.hostname, hop.ip, elapsedMs, true));
            } else {
                callback.onResult(new TracerouteContainer("*", "*", elapsedMs, false));
            }
        }
        callback.onStatus("超过最大跳数 " + maxTtl + "，路由追踪结束");
    }

    /**
     * What one ping run printed about its hop.
     */
    static class HopResult {
        String hostname;
        String ip;
        float ms;
        boolean reached;
        boolean unknownHost;
        private String targetName;
        private String targetIp;

        void read(String line) {
            if (line == null) {
                return;
            }
            Matcher matcher = PING_HEADER.matcher(line);
            if (matcher.find()) {
                targetName = matcher.group(1);
                targetIp = matcher.group(2);
                return;
            }
            matcher = REPLY.matcher(line);
            if (matcher.find()) {
                reached = true;
                ip = matcher.group(2) != null ? matcher.group(2) : matcher.group(1);
                hostname = matcher.group(2) != null ? matcher.group(1) : (ip.equals(targetIp) ? targetName : ip);
                ms = Float.parseFloat(matcher.group(3));
                return;
            }
            matcher = EXCEEDED.matcher(line);
            if (matcher.find()) {
                ip = matcher.group(2) != null ? matcher.group(2) : matcher.group(1);
                hostname = matcher.group(1);
                return;
            }
            if (UNKNOWN.matcher(line).find()) {
                unknownHost = true;
            }
        }
    }
}
