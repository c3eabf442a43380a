/*
 * Runs the control side of a Wi-Fi microphone link. A UdpSocketThread on localPort receives JSON
 * control packets, and a UdpPcmServer on remotePort receives, mixes, denoises and plays client
 * audio. Each control packet is parsed on its own handler thread: connect packets register or drop
 * a client address in clients, connectPorts and the PCM server, and heartbeat packets stamp
 * heartbeatTimes and may get a reply. isConnected combines the stored reply port with the age of
 * the last heartbeat. Call init before start; release closes both sockets.
 */
package com.torrono.tv.lib.mic.wifi;

import android.text.TextUtils;
import android.util.Log;

import com.torrono.tv.lib.mic.wifi.udp.PacketListener;
import com.torrono.tv.lib.mic.wifi.udp.UdpPcmServer;
import com.torrono.tv.lib.mic.wifi.udp.UdpSocketThread;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MicUdpServer {

    /**
     * The control socket thread; it is package-visible so PacketSender can send through it.
     */
    UdpSocketThread udpServer;
    private int localPort;
    private int remotePort;
    private ErrorCallback errorListener;
    private MessageCallback messageListener;
    private AudioDataCallback dataListener;
    private ConnectionListener connectionListener;
    /**
     * Frame size in bytes, 2048 by default; each connecting client's buffer_size replaces it.
     */
    private int bufferSize = 1024 * 2;
    private UdpPcmServer pcmServer;
    /**
     * Addresses of connected clients. The connect path removes an address before adding it again,
     * so it keeps one entry per address.
     */
    private List<String> clients = new ArrayList<>();

    /**
     * @param localPort  接收指令,心跳等消息端口
     * @param remotePort 接收音频数据端口
     */
    public void init(int localPort, int remotePort) {
        Log.i("MicUdpServerImpl", "init-->" + localPort + " : " + remotePort);
        this.localPort = localPort;
        this.remotePort = remotePort;

        // The receive thread starts at once, so a packet may be handled before the PCM server and
        // the maps below exist; the handler's null checks on them cover that case.
        udpServer = new UdpSocketThread();
        udpServer.listen(this.localPort, packetListener);

        pcmServer = new UdpPcmServer();
        // The frame size is set before startServer, so the PCM socket's receive buffer is 2048
        // bytes from its first receive.
        pcmServer.setFrameSize(bufferSize);
        pcmServer.startServer(remotePort, new PcmDataForwarder());

        // Both maps are keyed by the client's host address string: connectPorts holds the control
        // port to reply to, and heartbeatTimes holds the last heartbeat time in milliseconds.
        connectPorts = new HashMap<>();
        heartbeatTimes = new HashMap<>();
    }

    private PacketListener packetListener = new PacketListener() {
        @Override
        public void onPacket(DatagramPacket packet) {
            // Only the received bytes (offset and length) are decoded, not the whole buffer, using
            // the platform default charset.
            if (packet != null && packet.getLength() > 0) {
                String data = new String(packet.getData(), packet.getOffset(), packet.getLength());
                try {
                    JSONObject jo = new JSONObject(data);
                    String type = jo.optString("type");

                    // The integer connect field selects the action. 1202 registers the sender,
                    // 1203 unregisters it, 1201 records a heartbeat, and any other value is
                    // ignored.
                    if ("connect".equals(type)) {
                        String ip = packet.getAddress().getHostAddress();
                        int connect = jo.optInt("connect");
                        if (1202 == connect) {
                            Log.i("MicUdpClientImpl", "connected in : " + ip);

                            try {
                                // A repeat connect from a known address first clears its old
                                // state, including its PCM ring buffer, so it is added back fresh
                                // and not listed twice.
                                if (clients.contains(ip)) {
                                    if (connectPorts != null)
                                        connectPorts.remove(ip);
                                    if (clients != null)
                                        clients.remove(ip);
                                    pcmServer.removeClient(ip);
                                }
                                clients.add(ip);

                                // The reply goes to the port the request came from, not to
                                // localPort.
                                InetSocketAddress socketAddress = new InetSocketAddress(packet.getAddress(), packet.getPort());

                                JSONObject jo1 = new JSONObject();
                                jo1.put("type", "connect");
                                // Covers a packet handled before init created the PCM server.
                                if (pcmServer == null) {
                                    pcmServer = new UdpPcmServer();
                                    pcmServer.startServer(remotePort, new PcmDataForwarder());
                                }
                                pcmServer.addClient(ip);

                                jo1.put("connect", 1202);
                                jo1.put("port", remotePort);
                                // optInt returns 0 when buffer_size is missing or not numeric.
                                // setBufferSize then gives the PCM server 2048, while the
                                // bufferSize field keeps 0.
                                bufferSize = jo.optInt("buffer_size");
                                setBufferSize(bufferSize);
                                if (connectPorts != null)
                                    connectPorts.put(ip, packet.getPort());
                                if (connectionListener != null)
                                    connectionListener.onConnected(ip);
                                // The reply echoes connect 1202 and carries remotePort, the port
                                // the PCM server listens on.
                                byte[] buffer = jo1.toString().getBytes();
                                DatagramPacket dp = new DatagramPacket(buffer, buffer.length, socketAddress);
                                // send does nothing until the control thread has opened its socket
                                // and set its running flag.
                                udpServer.send(dp);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else if (1203 == connect) {
                            Log.i("MicUdpServerImpl", "disconnect in : " + ip);
                            if (connectPorts != null)
                                connectPorts.remove(ip);
                            if (clients != null)
                                clients.remove(ip);
                            // Dropping the client also discards its queued PCM; when no client
                            // buffers remain, the mixed-frame queue is reset.
                            pcmServer.removeClient(ip);
                            if (connectionListener != null)
                                connectionListener.onDisconnected(ip);
                        } else if (1201 == connect) {
                            // A heartbeat is recorded for any sender, even an unknown one;
                            // sendKeepAlive replies only when isConnected holds for that address.
                            if (heartbeatTimes != null)
                                heartbeatTimes.put(ip, System.currentTimeMillis());
                            sendKeepAlive(ip);
                        }
                    } else if ("message".equals(type)) {
                        // A message packet whose is_confirm_message is 1303 is ignored. Otherwise
                        // only message values 1301 and 1302 reach the listener, both as the full
                        // JSON text.
                        int m = jo.optInt("message");
                        boolean confirm = jo.optInt("is_confirm_message") == 1303;
                        if (!confirm) {
                            if (1301 == m) {
                                if (messageListener != null)
                                    messageListener.onMessage(data);
                            } else if (1302 == m) {
                                if (messageListener != null)
                                    messageListener.onMessage(data);
                            }
                        }
                    }
                } catch (JSONException e) {
                    // A payload that is not valid JSON is passed to the error listener rather than
                    // dropped silently.
                    notifyError(e);
                }
            }
        }
    };

    /**
     * An address counts as connected while it has a positive stored reply port and its last
     * heartbeat is under 9000 ms old (3 × 3000). For example, a heartbeat at t=0 keeps it
     * connected through t=8999 ms.
     */
    public boolean isConnected(String ip) {
        if (TextUtils.isEmpty(ip) || udpServer == null
                || connectPorts == null || heartbeatTimes == null)
            return false;
        Integer port = connectPorts.get(ip);
        Long time = heartbeatTimes.get(ip);
        return port != null && port > 0
                && time != null
                && (System.currentTimeMillis() - time) < 3 * 3000;
    }

    public void setDataListener(AudioDataCallback dataListener) {
        this.dataListener = dataListener;
    }

    /** The client's PCM frame size: the PCM server receives and denoises frames of this size. */
    public void setBufferSize(int bufferSize) {
        this.bufferSize = bufferSize;
        // Only the PCM server gets the fallback; a non-positive size becomes 2048 there.
        if (pcmServer != null)
            pcmServer.setFrameSize(bufferSize <= 0 ? 1024 * 2 : bufferSize);
    }

    public void start() {
        Log.i("MicUdpServerImpl", "start mic 1 ....");
        // Starts the PCM server's mix and playback threads. Without init there is no PCM server
        // and this does nothing.
        if (pcmServer != null) {
            pcmServer.start();
        }
    }

    public void stop() {
        Log.i("MicUdpServerImpl", "stop mic 1 ....");
        // Stops mixing and playback but leaves both sockets open, so start can be called again.
        if (pcmServer != null) {
            pcmServer.stop();
        }
    }

    /** Closes both sockets and ends their threads. */
    public void release() {
        if (pcmServer != null) {
            pcmServer.release();
        }
        if (udpServer != null) {
            udpServer.close();
        }
    }

    /** 存放客户端连接端口 */
    private Map<String, Integer> connectPorts;
    private Map<String, Long> heartbeatTimes;
    /**
     * Answers a heartbeat with connect 1201 at the address's stored control port. Resolving a
     * numeric address string needs no lookup.
     */
    private void sendKeepAlive(String ip) {
        if (!isConnected(ip) || connectPorts == null)
            return;
        try {
            InetAddress address = InetAddress.getByName(ip);
            InetSocketAddress socketAddress = new InetSocketAddress(address, connectPorts.get(ip));

            JSONObject jo = new JSONObject();
            jo.put("type", "connect");
            jo.put("connect", 1201);

            byte[] buffer = jo.toString().getBytes();
            DatagramPacket dp = new DatagramPacket(buffer, buffer.length, socketAddress);
            udpServer.send(dp);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    private void notifyError(Exception e) {
        if (errorListener != null) {
            errorListener.onError(e);
        }
    }

    /** 把混音后的音频数据转交给dataListener */
    private class PcmDataForwarder implements UdpPcmServer.DataCallback {
        @Override
        public void onData(byte[] data) {
            // Runs on the PCM playback thread with a copy of each frame, just before that frame is
            // written to the AudioTrack; empty frames are not forwarded.
            if (data != null && data.length > 0 && dataListener != null)
                dataListener.onAudio(data);
        }
    }
}
