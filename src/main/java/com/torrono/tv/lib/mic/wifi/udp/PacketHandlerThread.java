/*
 * Runs one listener callback for one received datagram on its own thread, so a slow handler does
 * not hold up UdpSocketThread's receive loop; if the listener or packet is null, it does nothing.
 */
package com.torrono.tv.lib.mic.wifi.udp;

import java.net.DatagramPacket;

public class PacketHandlerThread extends Thread {

    private PacketListener listener;
    private DatagramPacket packet;

    public PacketHandlerThread(PacketListener listener, DatagramPacket packet) {
        this.listener = listener;
        this.packet = packet;
    }

    @Override
    public void run() {
        if (this.listener != null && packet != null) {
            this.listener.onPacket(packet);
        }
    }
}
