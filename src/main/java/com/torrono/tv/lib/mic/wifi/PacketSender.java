/*
 * Sends its packet through server's control socket; set both fields before running it.
 */
package com.torrono.tv.lib.mic.wifi;

import java.net.DatagramPacket;

class PacketSender implements Runnable {
    DatagramPacket packet;
    MicUdpServer server;
    @Override
    public void run() {
        server.udpServer.send(packet);
    }
}
