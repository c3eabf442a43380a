/*
 * Chat requests and connection closes both run under the server's own lock, so the user and room
 * maps and each user's room change one at a time; connector.connectorHandler.enter only records
 * the session's uuid. login, getUserInfo and getRoomUserInfoList answer without a logged-in
 * session, while the other commands need login to have set session.userid on the same connection,
 * else code 401. A repeated login of a known userid keeps its uid, answers 201 and takes over the
 * connection, so a later close of the older session no longer touches that user. Uids count up
 * from 1 and room ids from 100001. start brings up the connector before the gate, whose queryEntry
 * answer carries the connector's bound port.
 */
package com.torrono.stub.im;

import org.java_websocket.WebSocket;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the IM server the TV joins (a pomelo gate, connector and chat server, which can't
 * be had), on loopback over Java-WebSocket. The gate answers gate.gateHandler.queryEntry with the
 * connector's host and port; the connector takes connector.connectorHandler.enter and the chat
 * commands on chat.chatHandler.request: login, createRoom, joinRoom, leaveRoom, getUserInfo,
 * getRoomUserInfoList, sendMessage. It keeps the users and rooms in memory, pushes onUserJoinRoom
 * and onUserLeaveRoom to the room's members (the mover included), and relays sendMessage as
 * onUserSendMessage: to the other members of a room for a room id, to one user for "@"+userid.
 * A user whose connection closes goes offline and leaves its room; rooms stay, so a saved room id
 * can be joined again.
 *
 * Start: java -cp <classes and dependencies> com.torrono.stub.im.ImStandInServer [gatePort [connectorPort]]
 * (defaults 2014 and gatePort + 1). The app finds the gate through BaseConfig:
 * -Dkalaok.imGateHost=127.0.0.1 -Dkalaok.imGatePort=<gatePort> (altImGateHost follows imGateHost).
 */
public class ImStandInServer {
    public static final String HOST = "127.0.0.1";
    static final String[] ROUTES = {
            "gate.gateHandler.queryEntry", "connector.connectorHandler.enter", "chat.chatHandler.request",
            "onUserSendMessage", "onUserJoinRoom", "onUserLeaveRoom"};

    private static class User {
        final String uid;
        final String userid;
        String nickname;
        String avatar;
        WebSocket conn;
        PomeloEndpoint.Session session;
        Room room;

        User(String uid, String userid) {
            this.uid = uid;
            this.userid = userid;
        }

        JSONObject toJson() throws JSONException {
            JSONObject json = new JSONObject();
            json.put("uid", uid);
            json.put("userid", userid);
            json.put("nickname", nickname);
            json.put("avatar", avatar);
            return json;
        }
    }

    private static class Room {
        String rid;
        String rname;
        String product;
        String channelCode;
        int roomSize;
        long createTime;
        User creator;
        final Map<String, User> members = new LinkedHashMap<>();

        JSONObject toJson() throws JSONException {
            JSONObject users = new JSONObject();
            JSONObject uid2Userid = new JSONObject();
            for (User user : members.values()) {
                users.put(user.uid, user.toJson());
                uid2Userid.put(user.userid, user.uid);
            }
            JSONObject json = new JSONObject();
            json.put("rid", rid);
            json.put("rname", rname);
            json.put("product", product);
            json.put("channelCode", channelCode);
            json.put("roomSize", roomSize);
            json.put("createTime", createTime);
            json.put("creator", creator.userid);
            json.put("avatar", creator.avatar);
            json.put("serverId", "chat-server-1");
            json.put("users", users);
            json.put("uid2Userid", uid2Userid);
            return json;
        }
    }

    private final PomeloEndpoint gate;
    private final PomeloEndpoint connector;
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, Room> rooms = new LinkedHashMap<>();
    private int lastUid;
    private int lastRoom = 100000;

    /** A port of 0 takes a free one. */
    public ImStandInServer(int gatePort, int connectorPort, int heartbeatSeconds) {
        gate = new PomeloEndpoint("im-gate", HOST, gatePort, heartbeatSeconds, ROUTES, new PomeloEndpoint.RouteHandler() {
            @Override
            public JSONObject handle(WebSocket conn, PomeloEndpoint.Session session, String route, JSONObject body) throws JSONException {
                return onGate(route, body);
            }

            @Override
            public void onClose(PomeloEndpoint.Session session) {
            }
        });
        connector = new PomeloEndpoint("im-connector", HOST, connectorPort, heartbeatSeconds, ROUTES, new PomeloEndpoint.RouteHandler() {
            @Override
            public JSONObject handle(WebSocket conn, PomeloEndpoint.Session session, String route, JSONObject body) throws JSONException {
                return onConnector(conn, session, route, body);
            }

            @Override
            public void onClose(PomeloEndpoint.Session session) {
                onConnectionClosed(session);
            }
        });
    }

    public void start() throws Exception {
        connector.startAndWait();
        gate.startAndWait();
    }

    public void stop() throws InterruptedException {
        gate.shutdown();
        connector.shutdown();
    }

    public int getGatePort() {
        return gate.getPort();
    }

    public int getConnectorPort() {
        return connector.getPort();
    }

    private static JSONObject reply(int code, String text) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("code", code);
        if (text != null) {
            json.put("text", text);
        }
        return json;
    }

    private JSONObject onGate(String route, JSONObject body) throws JSONException {
        if (!"gate.gateHandler.queryEntry".equals(route)) {
            return reply(404, "no route " + route + " on the gate");
        }
        if (body.optString("uuid").isEmpty()) {
            return reply(500, "uuid is empty");
        }
        JSONObject entry = reply(200, null);
        entry.put("host", HOST);
        entry.put("port", getConnectorPort());
        return entry;
    }

    private JSONObject onConnector(WebSocket conn, PomeloEndpoint.Session session, String route, JSONObject body) throws JSONException {
        if ("connector.connectorHandler.enter".equals(route)) {
            if (body.optString("uuid").isEmpty()) {
                return reply(500, "uuid is empty");
            }
            session.uuid = body.optString("uuid");
            return reply(200, null);
        }
        if (!"chat.chatHandler.request".equals(route)) {
            return reply(404, "no route " + route + " on the connector");
        }
        String cmd = body.optString("cmd");
        JSONObject data = body.optJSONObject("data");
        if (data == null) {
            data = new JSONObject();
        }
        synchronized (this) {
            if ("login".equals(cmd)) {
                return login(conn, session, data);
            }
            if ("getUserInfo".equals(cmd)) {
                return getUserInfo(data);
            }
            if ("getRoomUserInfoList".equals(cmd)) {
                return getRoomUserInfoList(data);
            }
            User user = session.userid != null ? users.get(session.userid) : null;
            if (user == null) {
                return reply(401, "not logged in");
            }
            switch (cmd) {
                case "createRoom":
                    return createRoom(user, data);
                case "joinRoom":
                    return joinRoom(user, data);
                case "leaveRoom":
                    return leaveRoom(user, data);
                case "sendMessage":
                    return sendMessage(user, data);
                default:
                    return reply(500, "unknown cmd " + cmd);
            }
        }
    }

    private JSONObject login(WebSocket conn, PomeloEndpoint.Session session, JSONObject data) throws JSONException {
        String userid = data.optString("uid");
        if (userid.isEmpty()) {
            return reply(500, "uid is empty");
        }
        User user = users.get(userid);
        int code = user == null ? 200 : 201;
        if (user == null) {
            user = new User(String.valueOf(++lastUid), userid);
            users.put(userid, user);
        }
        user.nickname = data.optString("nickname");
        user.avatar = data.optString("avatar");
        user.conn = conn;
        user.session = session;
        session.userid = userid;
        JSONObject result = reply(code, null);
        result.put("userid", userid);
        result.put("uid", user.uid);
        return result;
    }

    private JSONObject createRoom(User user, JSONObject data) throws JSONException {
        Room room = new Room();
        room.rid = String.valueOf(++lastRoom);
        room.rname = data.optString("rname");
        room.product = data.optString("product");
        room.channelCode = data.optString("channelCode");
        room.roomSize = data.optInt("roomSize", 100);
        room.createTime = System.currentTimeMillis();
        room.creator = user;
        rooms.put(room.rid, room);
        enter(user, room);
        JSONObject result = reply(200, null);
        result.put("room", room.toJson());
        return result;
    }

    private JSONObject joinRoom(User user, JSONObject data) throws JSONException {
        Room room = rooms.get(data.optString("rid"));
        if (room == null) {
            return reply(404, "room " + data.optString("rid") + " not found");
        }
        if (room != user.room && room.members.size() >= room.roomSize) {
            return reply(403, "room " + room.rid + " is full");
        }
        enter(user, room);
        JSONObject result = reply(200, null);
        result.put("room", room.toJson());
        return result;
    }

    private void enter(User user, Room room) throws JSONException {
        if (user.room != null && user.room != room) {
            leave(user);
        }
        user.room = room;
        room.members.put(user.userid, user);
        JSONObject event = new JSONObject();
        event.put("userid", user.userid);
        event.put("room", room.toJson());
        for (User member : room.members.values()) {
            push(member, "onUserJoinRoom", event);
        }
    }

    private JSONObject leaveRoom(User user, JSONObject data) throws JSONException {
        Room room = rooms.get(data.optString("rid"));
        if (room == null || user.room != room) {
            return reply(404, "not in room " + data.optString("rid"));
        }
        leave(user);
        return reply(200, null);
    }

    private void leave(User user) throws JSONException {
        Room room = user.room;
        room.members.remove(user.userid);
        user.room = null;
        JSONObject event = new JSONObject();
        event.put("userid", user.userid);
        event.put("room", room.toJson());
        push(user, "onUserLeaveRoom", event);
        for (User member : room.members.values()) {
            push(member, "onUserLeaveRoom", event);
        }
    }

    private JSONObject getUserInfo(JSONObject data) throws JSONException {
        User user = users.get(data.optString("uid"));
        if (user == null) {
            return reply(404, "user " + data.optString("uid") + " not found");
        }
        JSONObject result = user.toJson();
        result.put("code", 200);
        result.put("isOnline", user.conn != null && user.conn.isOpen());
        result.put("rid", user.room != null ? user.room.rid : "");
        return result;
    }

    private JSONObject getRoomUserInfoList(JSONObject data) throws JSONException {
        Room room = rooms.get(data.optString("rid"));
        if (room == null) {
            return reply(404, "room " + data.optString("rid") + " not found");
        }
        JSONObject result = reply(200, null);
        result.put("userInfoList", room.toJson().getJSONObject("users"));
        return result;
    }

    private JSONObject sendMessage(User user, JSONObject data) throws JSONException {
        String target = data.optString("target");
        JSONObject message = new JSONObject();
        message.put("from", user.userid);
        message.put("message", data.optJSONObject("message"));
        message.put("time", System.currentTimeMillis());
        if (target.startsWith("@")) {
            User receiver = users.get(target.substring(1));
            if (receiver == null || receiver.conn == null) {
                return reply(404, "user " + target.substring(1) + " is not online");
            }
            message.put("rid", user.room != null ? user.room.rid : "");
            push(receiver, "onUserSendMessage", message);
        } else {
            Room room = rooms.get(target);
            if (room == null || user.room != room) {
                return reply(404, "not in room " + target);
            }
            message.put("rid", room.rid);
            for (User member : room.members.values()) {
                if (member != user) {
                    push(member, "onUserSendMessage", message);
                }
            }
        }
        return reply(200, null);
    }

    private void push(User user, String route, JSONObject body) {
        if (user.conn != null) {
            connector.push(user.conn, route, body);
        }
    }

    private synchronized void onConnectionClosed(PomeloEndpoint.Session session) {
        User user = session.userid != null ? users.get(session.userid) : null;
        // A newer login of the same user keeps its own connection.
        if (user == null || user.session != session) {
            return;
        }
        user.conn = null;
        user.session = null;
        if (user.room != null) {
            try {
                leave(user);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public static void main(String[] args) throws Exception {
        int gatePort = args.length > 0 ? Integer.parseInt(args[0]) : 2014;
        int connectorPort = args.length > 1 ? Integer.parseInt(args[1]) : gatePort + 1;
        final ImStandInServer server = new ImStandInServer(gatePort, connectorPort, 10);
        server.start();
        System.out.println("IM stand-in: gate ws://" + HOST + ":" + server.getGatePort()
                + ", connector ws://" + HOST + ":" + server.getConnectorPort());
        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            try {
                server.stop();
            } catch (InterruptedException ignored) {
            }
        }));
        Thread.currentThread().join();
    }
}
