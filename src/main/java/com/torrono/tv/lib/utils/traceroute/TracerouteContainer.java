/*
 * Holds one traceroute hop as an immutable value, with getters and a text form for logs.
 */
package com.torrono.tv.lib.utils.traceroute;

/**
 * One hop of a trace: who answered at that distance and how long it took.
 */
public class TracerouteContainer {

    /**
     * For a hop where nothing answered, Traceroute passes "*" here and in ip.
     */
    private final String hostname;
    private final String ip;
    private final float ms;
    /**
     * False for a hop where nothing answered, and true for a router or the target that replied.
     */
    private final boolean successful;

    public TracerouteContainer(String hostname, String ip, float ms, boolean successful) {
        this.hostname = hostname;
        this.ip = ip;
        this.ms = ms;
        this.successful = successful;
    }

    public String getHostname() {
        return hostname;
    }

    public String getIp() {
        return ip;
    }

    public float getMs() {
        return ms;
    }

    public boolean isSuccessful() {
        return successful;
    }

    @Override
    public String toString() {
        return "Traceroute : HostName = " + hostname + " ip = " + ip + " Milliseconds = " + ms;
    }
}
