/*
 * Runs a pomelo client session on top of a java-websocket client: onOpen sends the handshake,
 * onMessage splits each binary frame into packages and routes them through processPacket to the
 * handshake, heartbeat, data and kick handlers, and send encodes requests with the route
 * dictionary learned at handshake. Three threads touch the shared state: the socket's reading
 * thread, the callers of send and the single heartbeat timer thread. Request ids and heartbeat
 * flags are guarded by the object's lock, the listener maps are concurrent and the deadline is
 * volatile. The heartbeat timer is created on the first server heartbeat and discarded by close or
 * onClose, and onClose also drops every unanswered request.
 */
package com.torrono.ott.lib.im.pomelo.websocket;

import android.os.Handler;

import com.torrono.ott.lib.im.pomelo.protocol.PomeloCodec;
import com.torrono.ott.lib.im.pomelo.protocol.message.PomeloMessage;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft;
import org.java_websocket.exceptions.WebsocketNotConnectedException;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.URI;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * The pomelo client protocol over a WebSocket. On open it sends the handshake; when the server
 * accepts it, it acknowledges and posts 1201 to the handler. A close posts 1202 after a finished
 * handshake, 1203 before one. Heartbeats follow the interval the server gives in the handshake:
 * each server heartbeat is answered after one interval, and the socket closes when nothing arrives
 * for two intervals after a heartbeat was sent. Responses are matched to requests by id; pushes go
 * to the listeners of their route. Listeners run on the socket's reading thread.
 */
public class PomeloSocket extends WebSocketClient {
    /**
     * Package type codes read in processPacket; the handshake ack is only ever sent, and a
     * received package of any other type is skipped.
     */
    public static final int PACKAGE_HANDSHAKE = 1;
    public static final int PACKAGE_HANDSHAKE_ACK = 2;
    public static final int PACKAGE_HEARTBEAT = 3;
    public static final int PACKAGE_DATA = 4;
    public static final int PACKAGE_KICK = 5;

    private final Handler handler;
    private SocketErrorListener errorListener;
    /**
     * Push listeners per route; each list is copy-on-write so dispatch can iterate it while
     * another thread adds a listener.
     */
    private final Map<String, List<SocketEventListener>> listeners = new ConcurrentHashMap<>();
    /**
     * Pending request callbacks and their routes, both keyed by request id; an entry lives from
     * send until its response arrives or onClose clears it.
     */
    private final Map<Integer, SocketResponseListener> responseListeners = new ConcurrentHashMap<>();
    private final Map<Integer, String> requestRoutes = new ConcurrentHashMap<>();
    /**
     * Route name to number and back, from the handshake's dict; used to shorten routes when
     * encoding and restore them when decoding, and empty until a handshake supplies one.
     */
    private Map<String, Integer> dict = new HashMap<>();
    private Map<Integer, String> abbrs = new HashMap<>();
    /**
     * Last request id handed out; incremented under the object's lock, so the first request gets
     * 1.
     */
    private int reqId;
    private volatile boolean handshaken;

    /**
     * Milliseconds between a server heartbeat and the reply, and twice that as the silence limit;
     * both stay 0 when the handshake gives no heartbeat, which turns heartbeats off.
     */
    private long heartbeatInterval;
    private long heartbeatTimeout;
    /**
     * Time by which the next package must arrive; moved forward by every received package and
     * every heartbeat sent.
     */
    private volatile long heartbeatDeadline;
    /**
     * heartbeatPending means a reply is already scheduled, heartbeatWatching that the timeout
     * check is already running; together they keep the timer from holding duplicate tasks.
     */
    private boolean heartbeatPending;
    private boolean heartbeatWatching;
    private ScheduledExecutorService timer;

    public PomeloSocket(URI uri, Draft draft, Handler handler) {
        super(uri, draft);
        this.handler = handler;
    }

    public void setErrorListener(SocketErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    /**
     * Returns the live map, not a copy.
     */
    public Map<String, List<SocketEventListener>> getListeners() {
        return listeners;
    }

    /**
     * Adding the same listener twice makes it run twice per push.
     */
    public void addEventListener(String route, SocketEventListener listener) {
        List<SocketEventListener> routeListeners = listeners.get(route);
        if (routeListeners == null) {
            routeListeners = new CopyOnWriteArrayList<>();
            listeners.put(route, routeListeners);
        }
        routeListeners.add(listener);
    }

    /**
     * args: the route, the message as JSON text, and the listener of the response.
     */
    public void send(Object[] args) {
        // args must hold three elements of these types; a wrong type fails the cast before
        // anything is registered.
        String route = (String) args[0];
        SocketResponseListener listener = (SocketResponseListener) args[2];
        int id;
        synchronized (this) {
            id = ++reqId;
        }
        // Message text that is not a JSON object is reported, and nothing is registered or sent.
        try {
            JSONObject content = new JSONObject((String) args[1]);
            // Callbacks are registered before sending so a fast response finds them; a failed send
            // removes them again, its error already passed to the error listener.
            responseListeners.put(id, listener);
            requestRoutes.put(id, route);
            if (!sendPackage(PACKAGE_DATA, new PomeloMessage(id, PomeloMessage.TYPE_REQUEST, route, content).encode(dict))) {
                responseListeners.remove(id);
                requestRoutes.remove(id);
            }
        } catch (JSONException e) {
            reportError(e);
        }
    }

    @Override
    public void close() {
        stopHeartbeat();
        super.close();
    }

    @Override
    public void onOpen(ServerHandshake handshakedata) {
        // The handshake body is a JSON object with a sys part naming the client and an empty user
        // part, sent UTF-8 encoded.
        JSONObject handshake = new JSONObject();
        try {
            JSONObject sys = new JSONObject();
            sys.put("type", "java-websocket");
            sys.put("version", "0.0.1");
            handshake.put("sys", sys);
            handshake.put("user", new JSONObject());
        } catch (JSONException e) {
            reportError(e);
        }
        sendPackage(PACKAGE_HANDSHAKE, PomeloCodec.encodeUtf8(handshake.toString()));
    }

    @Override
    public void onMessage(String message) {
        // The pomelo protocol is binary; text frames carry nothing for it.
    }

    @Override
    public void onMessage(ByteBuffer bytes) {
        byte[] data = new byte[bytes.remaining()];
        bytes.get(data);
        // One frame may carry several packages one after another.
        int offset = 0;
        // Each package is 4 header bytes plus its body; the loop stops when fewer than 4 bytes
        // remain. Example: a 10-byte frame holding a 4-byte package with no body and a package
        // with a 2-byte body is read at offsets 0 and 4.
        while (offset + 4 <= data.length) {
            PomeloCodec.Packet packet;
            try {
                // A package that cannot be decoded is reported and the rest of the frame is
                // dropped.
                packet = PomeloCodec.decodePacket(Arrays.copyOfRange(data, offset, data.length));
            } catch (IllegalArgumentException e) {
                reportError(e);
                return;
            }
            offset += 4 + packet.getBody().length;
            // Any received package, not only a heartbeat, counts as a sign of life.
            if (heartbeatTimeout > 0) {
                heartbeatDeadline = System.currentTimeMillis() + heartbeatTimeout;
            }
            try {
                processPacket(packet);
            } catch (JSONException e) {
                reportError(e);
            }
        }
    }

    private void processPacket(PomeloCodec.Packet packet) throws JSONException {
        switch (packet.getType()) {
            case PACKAGE_HANDSHAKE:
                onHandshake(new JSONObject(PomeloCodec.decodeUtf8(packet.getBody())));
                break;
            case PACKAGE_HEARTBEAT:
                // A server heartbeat is answered one interval later, not at once.
                scheduleHeartbeat();
                break;
            case PACKAGE_DATA:
                onData(PomeloMessage.decode(packet.getBody(), abbrs));
                break;
            case PACKAGE_KICK:
                String text = PomeloCodec.decodeUtf8(packet.getBody());
                // A kick with an empty or blank body still reaches the onKick listeners, as an
                // empty JSON object.
                dispatch("onKick", text.trim().isEmpty() ? new JSONObject() : new JSONObject(text));
                break;
        }
    }

    private void onHandshake(JSONObject response) throws JSONException {
        // A missing code reads as 0 and is refused like any other code but 200.
        int code = response.optInt("code");
        if (code != 200) {
            reportError(new IOException("pomelo handshake refused, code " + code));
            close();
            return;
        }
        JSONObject sys = response.optJSONObject("sys");
        if (sys != null) {
            // The server gives seconds. Example: heartbeat 25 gives an interval of 25000 ms and a
            // timeout of 50000 ms.
            heartbeatInterval = sys.optInt("heartbeat") * 1000L;
            heartbeatTimeout = heartbeatInterval * 2;
            JSONObject routes = sys.optJSONObject("dict");
            if (routes != null) {
                // Both maps are built fully and then swapped in, so the fields are never filled in
                // place; a handshake without a dict keeps the previous maps.
                Map<String, Integer> newDict = new HashMap<>();
                Map<Integer, String> newAbbrs = new HashMap<>();
                Iterator<String> keys = routes.keys();
                while (keys.hasNext()) {
                    String route = keys.next();
                    newDict.put(route, routes.getInt(route));
                    newAbbrs.put(routes.getInt(route), route);
                }
                dict = newDict;
                abbrs = newAbbrs;
            }
        }
        // The session counts as established only if the ack actually went out; otherwise no 1201
        // is posted and a later close reports 1203.
        if (sendPackage(PACKAGE_HANDSHAKE_ACK, null)) {
            handshaken = true;
            handler.sendEmptyMessage(1201);
        }
    }

    private void onData(PomeloMessage message) {
        if (message.getType() == PomeloMessage.TYPE_RESPONSE) {
            // The route stored at send time is put on the response; a response with an unknown id
            // reaches no listener.
            SocketResponseListener listener = responseListeners.remove(message.getId());
            message.setRoute(requestRoutes.remove(message.getId()));
            if (listener != null) {
                listener.onResponse(message);
            }
        } else if (message.getType() == PomeloMessage.TYPE_PUSH) {
            dispatch(message.getRoute(), message.getContent());
        }
    }

    private void dispatch(String route, JSONObject body) {
        // A null route or one with no listeners is dropped silently; each listener gets its own
        // DataEvent around the same body object.
        List<SocketEventListener> routeListeners = route != null ? listeners.get(route) : null;
        if (routeListeners != null) {
            for (SocketEventListener listener : routeListeners) {
                listener.onEvent(new DataEvent(this, body));
            }
        }
    }

    private synchronized void scheduleHeartbeat() {
        // No interval means heartbeats are off; a pending reply means this heartbeat is already
        // answered by the one scheduled.
        if (heartbeatInterval <= 0 || heartbeatPending) {
            return;
        }
        if (timer == null) {
            timer = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    Thread thread = new Thread(r, "PomeloHeartbeat");
                    thread.setDaemon(true);
                    return thread;
                }
            });
        }
        // Set before scheduling and cleared when the task starts, under the same lock, so at most
        // one reply waits at a time.
        heartbeatPending = true;
        timer.schedule(new Runnable() {
            @Override
            public void run() {
                synchronized (PomeloSocket.this) {
                    heartbeatPending = false;
                }
                if (sendPackage(PACKAGE_HEARTBEAT, null)) {
                    // Only the first successful heartbeat starts the watcher; later ones just move
                    // the deadline, which the running watcher reads.
                    heartbeatDeadline = System.currentTimeMillis() + heartbeatTimeout;
                    synchronized (PomeloSocket.this) {
                        if (!heartbeatWatching) {
                            heartbeatWatching = true;
                            checkHeartbeat(heartbeatTimeout);
                        }
                    }
                }
            }
        }, heartbeatInterval, TimeUnit.MILLISECONDS);
    }

    /**
     * Re-arms itself for the time left until the deadline. Example: with a 50000 ms timeout, a
     * package arriving 20000 ms after the heartbeat moves the deadline, so the check at 50000 sees
     * a gap of 20000 and waits again. A gap of 100 ms or less counts as timed out.
     */
    private synchronized void checkHeartbeat(long delay) {
        // A null timer means heartbeats were stopped; the watcher ends and can be started again
        // later.
        if (timer == null) {
            heartbeatWatching = false;
            return;
        }
        timer.schedule(new Runnable() {
            @Override
            public void run() {
                long gap = heartbeatDeadline - System.currentTimeMillis();
                if (gap > 100) {
                    checkHeartbeat(gap);
                } else {
                    reportError(new IOException("pomelo heartbeat timeout"));
                    close();
                }
            }
        }, delay, TimeUnit.MILLISECONDS);
    }

    /**
     * shutdownNow drops the scheduled reply and watcher; a later server heartbeat creates a new
     * timer.
     */
    private synchronized void stopHeartbeat() {
        if (timer != null) {
            timer.shutdownNow();
            timer = null;
        }
        heartbeatPending = false;
        heartbeatWatching = false;
    }

    /**
     * Only a not-connected socket is caught and turned into false, after the error is reported.
     */
    private boolean sendPackage(int type, byte[] body) {
        try {
            send(PomeloCodec.encodePacket(type, body));
            return true;
        } catch (WebsocketNotConnectedException e) {
            reportError(e);
            return false;
        }
    }

    private void reportError(Exception e) {
        if (errorListener != null) {
            errorListener.onException(e);
        }
    }

    @Override
    public void onClose(int code, String reason, boolean remote) {
        // Unanswered requests are forgotten here, so their response listeners are never called.
        stopHeartbeat();
        responseListeners.clear();
        requestRoutes.clear();
        handler.sendEmptyMessage(handshaken ? 1202 : 1203);
    }

    @Override
    public void onError(Exception ex) {
        reportError(ex);
    }
}
