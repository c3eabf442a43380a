/*
 * A single thread binds a reusable UDP socket to a port and loops on receive, starting a
 * PacketHandlerThread for each non-empty datagram; send uses the same socket from other threads.
 * Call listen only once, because it starts this Thread. close sets the stop flag and closes the
 * socket, so a blocked receive fails and the loop ends.
 */
package com.torrono.tv.lib.mic.wifi.udp;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.net.SocketTimeoutException;

public class UdpSocketThread extends Thread {
    private final int idleLimit = 100;
    /** UDP数据报的最大长度 */
    private static final int MAX_DATAGRAM_SIZE = 65535;

    private int port = 8090;
    private int receiveBufferSize = 8192; //8k
    private int sendBufferSize = 8192;

    private volatile boolean stopped = false;

    /**
     * Set while run is active. send checks it, so packets sent before the thread starts or after
     * it ends are dropped.
     */
    private boolean running = false;
    private DatagramSocket socket;
    private PacketListener packetListener;

    public UdpSocketThread() {
    }

    private void startOn(int port) {
        this.port = port;
        this.stopped = false;
        start();
    }

    public void listen(int port, PacketListener listener) {
        this.packetListener = listener;
        startOn(port);
    }

    /** Ends the receive loop: the blocked receive fails once the socket is closed. */
    public void close() {
        stopped = true;
        DatagramSocket open = socket;
        if (open != null)
            open.close();
    }

    public void setReceiveBufferSize(int size) {
        // Non-positive sizes are ignored and larger ones are capped at 65535; the value applies to
        // buffers allocated for later receives.
        if (size > 0)
            this.receiveBufferSize = Math.min(size, MAX_DATAGRAM_SIZE);
    }

    public void send(DatagramPacket p) {
        if (socket != null && p.getLength() > 0 && running) {
            try {
                socket.send(p);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private DatagramSocket openSocket(int port) {
        DatagramSocket open = null;
        try {
            open = new DatagramSocket(null);
            // Address reuse must be set before bind, which is why the socket is created unbound.
            open.setReuseAddress(true);
            open.bind(new InetSocketAddress(port));
        } catch (Exception e) {
            e.printStackTrace();
            // If bind fails, this returns null and run exits without looping.
            open = null;
        }
        return open;
    }

    private DatagramPacket receivePacket(DatagramSocket open) {
        // A fresh buffer for each receive means each handler thread owns its packet data; a
        // datagram longer than the buffer is truncated.
        byte[] buffer = new byte[receiveBufferSize];
        DatagramPacket p = new DatagramPacket(buffer, buffer.length);
        if (open != null) {
            try {
                open.receive(p);
            } catch (SocketTimeoutException | SocketException ste) {
                // A timeout or closed socket yields null, which the loop treats like an empty
                // read.
                p = null;
            } catch (IOException ioe) {
                ioe.printStackTrace();
                p = null;
            }
        }
        return p;
    }

    @Override
    public void run() {
        this.running = true;
        DatagramSocket socket = openSocket(this.port);

        if (socket != null) {
            this.socket = socket;
            while (!this.stopped) {
                DatagramPacket p = receivePacket(socket);
                if (p != null && p.getLength() > 0) {
                    if (packetListener != null)
                        new PacketHandlerThread(packetListener, p).start();
                } else {
                    try {
                        // After an empty or failed receive, the loop pauses 20 ms instead of
                        // spinning.
                        Thread.sleep(20);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
            // The socket is also closed here, which covers a stop flag set without close.
            socket.close();
            this.socket = null;
        }
        this.running = false;
    }
}
