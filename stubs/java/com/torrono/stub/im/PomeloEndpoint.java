/*
 * Each connection gets a Session attached in onOpen, and onMessage splits one binary frame into
 * pomelo packets (a 4-byte header plus body) and passes each to onPacket in turn. A data packet is
 * accepted only after that connection's handshake ack has set ready; otherwise the connection is
 * closed. Route names are numbered from 1 in the order given to the constructor, and the same dict
 * and abbrs tables encode outgoing routes and expand incoming ones. startAndWait blocks on a latch
 * released by onStart or by a server-level onError and rethrows the start failure. After that it
 * starts a daemon watchdog that compares each session's lastSeen once per heartbeat interval.
 */
package com.torrono.stub.im;

import com.torrono.ott.lib.im.pomelo.protocol.PomeloCodec;
import com.torrono.ott.lib.im.pomelo.protocol.message.PomeloMessage;
import com.torrono.ott.lib.im.pomelo.websocket.PomeloSocket;

import org.java_websocket.WebSocket;
import org.java_websocket.exceptions.WebsocketNotConnectedException;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;
import org.json.JSONException;
import org.json.JSONObject;

import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Part of the IM server stand-in (see ImStandInServer): the server side of the pomelo protocol on
 * Java-WebSocket, replacing a pomelo frontend server (gate or connector). It answers the
 * handshake with the heartbeat interval and the route dictionary, answers each heartbeat, closes a
 * connection silent for two intervals, hands each request to its RouteHandler and sends the reply
 * with the request's id, and sends pushes.
 */
class PomeloEndpoint extends WebSocketServer {

    /** One connection's state; handlers keep their own data in it. */
    static class Session {
        volatile boolean ready;
        volatile long lastSeen = System.currentTimeMillis();
        String uuid;
        String userid;
    }

    interface RouteHandler {
        JSONObject handle(WebSocket conn, Session session, String route, JSONObject body) throws JSONException;

        void onClose(Session session);
    }

    private final String name;
    private final int heartbeatSeconds;
    private final RouteHandler routeHandler;
    private final Map<String, Integer> dict = new HashMap<>();
    private final Map<Integer, String> abbrs = new HashMap<>();
    private final CountDownLatch started = new CountDownLatch(1);
    private volatile Exception startError;
    private ScheduledExecutorService watchdog;

    PomeloEndpoint(String name, String host, int port, int heartbeatSeconds, String[] routes, RouteHandler routeHandler) {
        super(new InetSocketAddress(host, port));
        this.name = name;
        this.heartbeatSeconds = heartbeatSeconds;
        this.routeHandler = routeHandler;
        for (int i = 0; i < routes.length; i++) {
            dict.put(routes[i], i + 1);
            abbrs.put(i + 1, routes[i]);
        }
        setReuseAddr(true);
    }

    /** Starts and waits until the port is bound. */
    void startAndWait() throws Exception {
        start();
        started.await(10, TimeUnit.SECONDS);
        if (startError != null) {
            throw startError;
        }
        watchdog = Executors.newSingleThreadScheduledExecutor(r -> {
            Thread thread = new Thread(r, name + "-heartbeat");
            thread.setDaemon(true);
            return thread;
        });
        watchdog.scheduleWithFixedDelay(this::closeSilentConnections, heartbeatSeconds, heartbeatSeconds, TimeUnit.SECONDS);
    }

    void shutdown() throws InterruptedException {
        if (watchdog != null) {
            watchdog.shutdownNow();
        }
        stop(1000);
    }

    private void closeSilentConnections() {
        long limit = System.currentTimeMillis() - heartbeatSeconds * 2000L;
        for (WebSocket conn : getConnections()) {
            Session session = conn.getAttachment();
            if (session != null && session.lastSeen < limit) {
                conn.close();
            }
        }
    }

    void push(WebSocket conn, String route, JSONObject body) {
        send(conn, PomeloCodec.encodePacket(PomeloSocket.PACKAGE_DATA,
                new PomeloMessage(0, PomeloMessage.TYPE_PUSH, route, body).encode(dict)));
    }

    private void send(WebSocket conn, byte[] packet) {
        try {
            conn.send(packet);
        } catch (WebsocketNotConnectedException ignored) {
            // The peer has gone; its close is handled in onClose.
        }
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        conn.setAttachment(new Session());
    }

    @Override
    public void onMessage(WebSocket conn, String message) {
        // pomelo speaks binary frames only.
    }

    @Override
    public void onMessage(WebSocket conn, ByteBuffer bytes) {
        Session session = conn.getAttachment();
        session.lastSeen = System.currentTimeMillis();
        byte[] data = new byte[bytes.remaining()];
        bytes.get(data);
        int offset = 0;
        try {
            while (offset + 4 <= data.length) {
                PomeloCodec.Packet packet = PomeloCodec.decodePacket(Arrays.copyOfRange(data, offset, data.length));
                offset += 4 + packet.getBody().length;
                onPacket(conn, session, packet);
            }
        } catch (IllegalArgumentException | JSONException e) {
            conn.close();
        }
    }

    private void onPacket(WebSocket conn, Session session, PomeloCodec.Packet packet) throws JSONException {
        switch (packet.getType()) {
            case PomeloSocket.PACKAGE_HANDSHAKE:
                // A handshake that is not JSON closes the connection (JSONException, caught above).
                new JSONObject(PomeloCodec.decodeUtf8(packet.getBody()));
                JSONObject sys = new JSONObject();
                sys.put("heartbeat", heartbeatSeconds);
                sys.put("dict", new JSONObject(dict));
                JSONObject reply = new JSONObject();
                reply.put("code", 200);
                reply.put("sys", sys);
                reply.put("user", new JSONObject());
                send(conn, PomeloCodec.encodePacket(PomeloSocket.PACKAGE_HANDSHAKE, PomeloCodec.encodeUtf8(reply.toString())));
                break;
            case PomeloSocket.PACKAGE_HANDSHAKE_ACK:
                session.ready = true;
                send(conn, PomeloCodec.encodePacket(PomeloSocket.PACKAGE_HEARTBEAT, null));
                break;
            case PomeloSocket.PACKAGE_HEARTBEAT:
                send(conn, PomeloCodec.encodePacket(PomeloSocket.PACKAGE_HEARTBEAT, null));
                break;
            case PomeloSocket.PACKAGE_DATA:
                if (!session.ready) {
                    conn.close();
                    return;
                }
                PomeloMessage request = PomeloMessage.decode(packet.getBody(), abbrs);
                JSONObject response = routeHandler.handle(conn, session, request.getRoute(), request.getContent());
                if (request.getType() == PomeloMessage.TYPE_REQUEST) {
                    send(conn, PomeloCodec.encodePacket(PomeloSocket.PACKAGE_DATA,
                            new PomeloMessage(request.getId(), PomeloMessage.TYPE_RESPONSE, null, response).encode(dict)));
                }
                break;
            default:
                conn.close();
        }
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        Session session = conn.getAttachment();
        if (session != null) {
            routeHandler.onClose(session);
        }
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        if (conn == null) {
            startError = ex;
            started.countDown();
        }
    }

    @Override
    public void onStart() {
        started.countDown();
    }

}
