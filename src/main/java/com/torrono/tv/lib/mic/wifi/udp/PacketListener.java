/*
 * UdpSocketThread calls this on a new handler thread for each non-empty datagram it receives.
 */
package com.torrono.tv.lib.mic.wifi.udp;

import java.net.DatagramPacket;

public interface PacketListener {
    void onPacket(DatagramPacket dp);
}
