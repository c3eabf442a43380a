/*
 * Runs PomeloClient against an ImStandInServer started before each test. Each Member owns one
 * client: enterRoom connects it to the gate, asks gate.gateHandler.queryEntry for a connector host
 * and port, reconnects there, enters, logs in, then creates or joins a room through chat commands.
 * Pushes on the three PUSH_ROUTES are queued per route on the Member, request replies go through a
 * queue, and await idles the main looper while polling for either. Every Member registers in
 * members, so stopServer disconnects its client before stopping the server.
 */
package com.torrono.ott.lib.im;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.Gson;
import com.torrono.kalaok2.im.entity.GetRoomUserInfoListEntity;
import com.torrono.kalaok2.im.entity.ImRoomEntity;
import com.torrono.kalaok2.im.entity.ImUserEntity;
import com.torrono.kalaok2.im.entity.ImUserJoinOrLeaveEntity;
import com.torrono.ott.lib.im.pomelo.protocol.message.PomeloMessage;
import com.torrono.stub.im.ImStandInServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * The TV's IM socket on the IM stand-in, driven through PomeloClient the way kalaok2.im's ImHelper
 * and MessageClient drive it: gate, then connector, login, and a room; a phone joining; messages
 * between them.
 */
@RunWith(RobolectricTestRunner.class)
public class PomeloClientRoomTest {
    /**
     * The push routes each Member subscribes to; Member creates a queue for each, so events.get on
     * these routes never returns null.
     */
    private static final String[] PUSH_ROUTES = {"onUserSendMessage", "onUserJoinRoom", "onUserLeaveRoom"};

    private ImStandInServer server;
    private final List<Member> members = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        server = new ImStandInServer(0, 0, 1);
        server.start();
    }

    @After
    public void stopServer() throws Exception {
        for (Member member : members) {
            member.client.disconnect();
        }
        server.stop();
    }

    @Test
    public void tvAndPhoneMeetInARoomThroughGateAndConnectorAndHearEachOther() throws Exception {
        Member tv = enterRoom("tv00112233", null);
        // The TV creates the room (rid null), and the phone joins it with the rid the server
        // returned.
        String rid = tv.room.getString("rid");
        Member phone = enterRoom("phone-42", rid);

        // The TV hears the phone join and finds it as ImJoinRoomListener does.
        ImUserJoinOrLeaveEntity join = new Gson().fromJson(tv.nextEvent("onUserJoinRoom", "phone-42").toString(),
                ImUserJoinOrLeaveEntity.class);
        ImRoomEntity room = join.getRoom();
        // Finds the user as the room lists it: uid2Userid maps the joining userid to that user's
        // key in users.
        ImUserEntity joined = room.getUsers().get(room.getUid2Userid().get(join.getUserid()));
        assertEquals("phone-42", joined.getUserid());
        // The nickname is the one enterRoom sent at login, "Phone " + uid.
        assertEquals("Phone phone-42", joined.getNickname());

        // A barrage from the phone to the room reaches the TV on onUserSendMessage, text intact.
        JSONObject barrage = new JSONObject().put("content", "你好 \uD83C\uDFA4").put("nickname", "Ann");
        assertEquals(200, phone.chat("sendMessage", new JSONObject()
                .put("message", new JSONObject().put("type", "barrage").put("content", barrage))
                .put("target", rid)).getInt("code"));
        JSONObject atTv = tv.nextEvent("onUserSendMessage", "phone-42");
        assertEquals(rid, atTv.getString("rid"));
        assertEquals("barrage", atTv.getJSONObject("message").getString("type"));
        assertEquals("你好 \uD83C\uDFA4", atTv.getJSONObject("message").getJSONObject("content").getString("content"));

        // The TV's reply to that phone alone ("@" + id, as ImMessageSender sends non-active replies).
        assertEquals(200, tv.chat("sendMessage", new JSONObject()
                .put("message", new JSONObject().put("type", "playPage").put("content", true))
                .put("target", "@phone-42")).getInt("code"));
        JSONObject atPhone = phone.nextEvent("onUserSendMessage", "tv00112233");
        assertTrue(atPhone.getJSONObject("message").getBoolean("content"));

        // Neither got its own message back.
        assertTrue(tv.events.get("onUserSendMessage").isEmpty());
        // nextEvent removed the one push each side expected, so these queues are empty only if no
        // sender got its own message back.
        assertTrue(phone.events.get("onUserSendMessage").isEmpty());

        GetRoomUserInfoListEntity list = new Gson().fromJson(tv.chat("getRoomUserInfoList",
                new JSONObject().put("rid", rid)).toString(), GetRoomUserInfoListEntity.class);
        assertEquals(200, list.getCode());
        assertEquals(2, list.getUserInfoList().size());
    }

    @Test
    public void aPhoneThatDropsLeavesTheRoomAndASavedRoomCanBeJoinedAgain() throws Exception {
        Member tv = enterRoom("tv00112233", null);
        String rid = tv.room.getString("rid");
        Member phone = enterRoom("phone-42", rid);
        tv.nextEvent("onUserJoinRoom", "phone-42");

        // close() drops the phone's connection without any leave request; the server has to notice
        // the drop and tell the room.
        phone.client.close();
        JSONObject leave = tv.nextEvent("onUserLeaveRoom", "phone-42");
        // The room in the leave push no longer maps phone-42, and the server reports phone-42 as
        // offline.
        assertFalse(leave.getJSONObject("room").getJSONObject("uid2Userid").has("phone-42"));
        assertFalse(tv.chat("getUserInfo", new JSONObject().put("uid", "phone-42")).getBoolean("isOnline"));

        // The TV reconnects with its saved room id: a second login answers 201 and the join succeeds.
        tv.client.close();
        // enterRoom accepts the 201 that a repeated login returns, and because rid is given it
        // joins the room instead of creating one.
        Member again = enterRoom("tv00112233", rid);
        assertEquals(rid, again.room.getString("rid"));

        // A room the server does not know is refused, so ImHelper falls back to createRoom.
        assertEquals(404, again.chat("joinRoom", new JSONObject().put("rid", "1").put("uid", "tv00112233")).getInt("code"));
    }

    @Test
    public void aSessionStaysOpenAcrossHeartbeatsAndRequestIdsPastOneByte() throws Exception {
        Member tv = enterRoom("tv00112233", null);
        // The stand-in closes a connection silent for two heartbeats (2 s here).
        Thread.sleep(3500);
        // After more than two silent heartbeat periods the session is still open only if the
        // client sends heartbeats itself. If request ids count up by one, 140 requests take them
        // past 127, where the varint id needs a second byte, and each reply must still match its
        // request.
        for (int i = 0; i < 140; i++) {
            JSONObject info = tv.chat("getUserInfo", new JSONObject().put("uid", "tv00112233"));
            assertEquals(200, info.getInt("code"));
            assertTrue(info.getBoolean("isOnline"));
        }
        assertTrue(tv.client.isConnected());
    }

    @Test
    public void connectionStateReachesTheListener() throws Exception {
        int unused;
        // Binding port 0 and then closing the socket leaves a port that was just free, so nothing
        // listens there and the connection is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            unused = socket.getLocalPort();
        }
        Member refused = new Member("tv00112233");
        refused.open("127.0.0.1", unused, false);
        await(() -> refused.errors.size() > 0);
        // The refusal arrives as error 1203 through onError, and the client reports itself not
        // connected.
        assertEquals(Integer.valueOf(1203), refused.errors.get(0));
        assertFalse(refused.client.isConnected());

        Member tv = new Member("tv00112233");
        tv.open("127.0.0.1", server.getGatePort(), true);
        server.stop();
        await(() -> tv.disconnected);
        assertFalse(tv.client.isConnected());
    }

    @Test
    public void messagesUseThePomeloWireFormat() throws Exception {
        // A request: flag 0, id 300 as the varint AC 02, the route as length and text, the JSON body.
        byte[] request = new PomeloMessage(300, PomeloMessage.TYPE_REQUEST, "a.b", new JSONObject()).encode(null);
        // 300 is binary 1_0010_1100: its low seven bits, 0x2C, with the continuation bit set give
        // 0xAC, and 300 >> 7 = 2 gives 0x02; then come the route length 3, the route's bytes, and
        // "{}" from the empty JSONObject.
        assertArrayEquals(new byte[]{0x00, (byte) 0xAC, 0x02, 3, 'a', '.', 'b', '{', '}'}, request);

        // A push whose route the handshake dictionary compressed: flag 3 << 1 | 1, the code in two bytes.
        Map<Integer, String> abbrs = new HashMap<>();
        abbrs.put(0x0102, "onUserJoinRoom");
        // 0x07 is type 3 shifted left by one with the compression bit 1. The next two bytes, 0x01
        // 0x02, form the code 0x0102 high byte first, which the dictionary maps to the route; the
        // rest is the JSON body.
        PomeloMessage push = PomeloMessage.decode(new byte[]{0x07, 0x01, 0x02, '{', '"', 'a', '"', ':', '1', '}'}, abbrs);
        assertEquals(PomeloMessage.TYPE_PUSH, push.getType());
        assertEquals("onUserJoinRoom", push.getRoute());
        assertEquals(1, push.getContent().getInt("a"));
    }

    /** The whole way in, as ImHelper takes it; rid null creates a room as a TV without a saved one does. */
    private Member enterRoom(String uid, String rid) throws Exception {
        // The Member opens twice: first the gate, whose reply names the connector, then that
        // connector, and open closes the gate client first.
        Member member = new Member(uid);
        member.open("127.0.0.1", server.getGatePort(), true);
        // routeId is the uid's first four characters, so a uid must be at least four characters
        // long.
        JSONObject entry = member.request("gate.gateHandler.queryEntry", new JSONObject()
                .put("uuid", uid).put("routeId", uid.substring(0, 4)).put("host", "").put("port", 0));
        assertEquals(200, entry.getInt("code"));

        member.open(entry.getString("host"), entry.getInt("port"), true);
        assertEquals(200, member.request("connector.connectorHandler.enter", new JSONObject()
                .put("uuid", uid).put("routeId", uid.substring(0, 4))).getInt("code"));
        int login = member.chat("login", new JSONObject().put("uid", uid).put("pwd", "123")
                .put("nickname", "Phone " + uid)).getInt("code");
        // Besides 200, a 201 is accepted because a uid that logs in again, as the reconnecting TV
        // does, gets 201.
        assertTrue(login == 200 || login == 201);

        JSONObject reply = rid == null
                ? member.chat("createRoom", new JSONObject().put("rname", uid).put("roomSize", 100)
                        .put("product", "blkg").put("channelCode", "test"))
                : member.chat("joinRoom", new JSONObject().put("rid", rid).put("uid", uid).put("source", "test"));
        assertEquals(200, reply.getInt("code"));
        member.room = reply.getJSONObject("room");
        return member;
    }

    /**
     * Idles the main looper before each check, so anything posted there has run; after 10 s it
     * throws "timed out" instead of returning.
     */
    private static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("timed out");
    }

    /** One IM user: a PomeloClient set up as MessageClient.init and ImHelper.registerListeners do. */
    private class Member {
        final String uid;
        PomeloClient client;
        JSONObject room;
        /**
         * Set by the ConnectionListener callbacks and read while await polls; connected is reset
         * on each open, so the wait is for the new connection.
         */
        volatile boolean connected;
        volatile boolean disconnected;
        final List<Integer> errors = new ArrayList<>();
        /**
         * One queue per push route, created in the constructor; the listeners add parsed pushes,
         * and nextEvent takes them out.
         */
        final Map<String, BlockingQueue<JSONObject>> events = new HashMap<>();

        Member(String uid) {
            this.uid = uid;
            for (String route : PUSH_ROUTES) {
                events.put(route, new LinkedBlockingQueue<>());
            }
            // Registered at construction, so even a Member that never connects is disconnected in
            // stopServer.
            members.add(this);
        }

        void open(String host, int port, boolean waitForConnection) throws Exception {
            // The previous client, such as the gate connection once the connector is known, is
            // closed and disconnected before a new one replaces it.
            if (client != null) {
                client.close();
                client.disconnect();
            }
            connected = false;
            client = new PomeloClient();
            client.init(host, port);
            client.setConnectionListener(new ConnectionListener() {
                @Override
                public void onConnected() {
                    connected = true;
                }

                @Override
                public void onDisconnected() {
                    disconnected = true;
                }

                @Override
                public void onError(int err, String msg) {
                    errors.add(err);
                }
            });
            // Listeners are registered again on each new client; a push that is not valid JSON
            // fails the test from inside the listener.
            for (final String route : PUSH_ROUTES) {
                client.addEventListener(route, data -> {
                    try {
                        events.get(route).add(new JSONObject(data));
                    } catch (Exception e) {
                        throw new AssertionError(e);
                    }
                });
            }
            client.connect();
            // Without the wait, open returns right after connect;
            // connectionStateReachesTheListener relies on this to watch for the refused
            // connection's error.
            if (waitForConnection) {
                await(() -> connected);
                assertTrue(client.isConnected());
            }
        }

        JSONObject request(String route, JSONObject data) throws Exception {
            final BlockingQueue<String> replies = new LinkedBlockingQueue<>();
            // The reply callback adds to a queue that await polls; the one-element array lets the
            // lambda hand the polled reply out.
            client.request(route, data, replies::add);
            String[] reply = new String[1];
            await(() -> (reply[0] = replies.poll()) != null);
            return new JSONObject(reply[0]);
        }

        /** A chat command, wrapped as MessageClient.request wraps it. */
        JSONObject chat(String cmd, JSONObject data) throws Exception {
            return request("chat.chatHandler.request", new JSONObject().put("cmd", cmd).put("data", data));
        }

        /** The next push on the route about (or from) the given user; pushes about others are skipped. */
        JSONObject nextEvent(String route, String userid) throws Exception {
            JSONObject[] found = new JSONObject[1];
            await(() -> {
                JSONObject event;
                while ((event = events.get(route).poll()) != null) {
                    // Matches on userid, or on from when userid is absent (an empty string when
                    // both are missing); pushes about other users are polled and dropped, not put
                    // back.
                    if (userid.equals(event.optString("userid", event.optString("from")))) {
                        found[0] = event;
                        return true;
                    }
                }
                return false;
            });
            assertNotNull(found[0]);
            return found[0];
        }
    }
}
