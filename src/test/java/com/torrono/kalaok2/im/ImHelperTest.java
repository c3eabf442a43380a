/*
 * Drives the TV's IM session end to end against the IM server from StandIns. Each test opens a
 * page so the TV queries the gate, connects and enters its room; a PomeloClient then plays the
 * phone, walking gate, connector, login and joinRoom in phoneJoins, and sending chat messages
 * through phoneSends. Request replies are collected per call inside phoneRequest, while messages
 * pushed to the phone land in atPhone for the tests to poll. freshProcess resets ImHelper and
 * UserSession before each test so the connect flow starts from nothing, and tearDown closes
 * whichever phone connection is open last.
 */
package com.torrono.kalaok2.im;

import static com.torrono.kalaok2.biz.main.Remote.await;
import static com.torrono.kalaok2.biz.main.Remote.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.torrono.kalaok2.R;
import com.torrono.kalaok2.biz.main.Remote;
import com.torrono.kalaok2.biz.mine.data.DataActivity;
import com.torrono.kalaok2.biz.play.PlayRig;
import com.torrono.kalaok2.biz.play.activity.PlayActivity;
import com.torrono.kalaok2.biz.play.queue.GlobalPlayHelper;
import com.torrono.kalaok2.biz.play.queue.PlayListManager;
import com.torrono.kalaok2.im.event.ImMessageEvent;
import com.torrono.kalaok2.net.respone.ContentBean;
import com.torrono.kalaok2.testing.StandIns;
import com.torrono.ott.lib.im.PomeloClient;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/** Phone and TV over IM: the TV enters its room, shows the pairing QR code, and carries out what a phone sends. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImHelperTest {

    /**
     * Gives the app server, music server and IM gate that both the TV and the phone reach;
     * standIns.app.answer posts a request to the app server and returns its reply body, used here
     * both to set server state and to read it back.
     */
    @Rule
    public final StandIns standIns = new StandIns();

    /**
     * Replaced by each phoneRequest with a nonzero port, so it holds only the latest connection,
     * which tearDown closes.
     */
    private PomeloClient phone;
    /**
     * Filled from the client's listener callback rather than the test thread, so a thread-safe
     * queue is used and tests poll it instead of blocking.
     */
    private final BlockingQueue<JSONObject> atPhone = new LinkedBlockingQueue<>();

    /**
     * Signs in the TV's user tv00112233, the id that the integral and add-content requests below
     * name.
     */
    @Rule
    public final PlayRig.SignedIn user = new PlayRig.SignedIn("tv00112233");

    @Before
    public void freshProcess() {
        // a fresh process: no gate answer, not logged in, in no room
        ImHelper.gateHost = "";
        UserSession.getInstance().setLoggedIn(false);
        UserSession.getInstance().setRoomJoined(false);
    }

    @After
    public void tearDown() {
        // Null when a test fails before any phone connected.
        if (phone != null) {
            phone.close();
        }
    }

    /** A phone that scanned the code: gate, connector, login, then joins the TV's room. */
    private void phoneJoins(String roomId) throws Exception {
        // The gate's reply names the connector port; the gate client is closed before a new client
        // connects there.
        JSONObject entry = phoneRequest(standIns.im.getGatePort(), "gate.gateHandler.queryEntry",
                new JSONObject().put("uuid", "phone-42").put("routeId", "phon").put("host", "").put("port", 0));
        phone.close();
        // Entering the connector uses the same uuid and routeId as the gate query.
        phoneRequest(entry.getInt("port"), "connector.connectorHandler.enter",
                new JSONObject().put("uuid", "phone-42").put("routeId", "phon"));
        chat("login", new JSONObject().put("uid", "phone-42").put("pwd", "123").put("nickname", "Ann"));
        // joinRoom must answer code 200, otherwise the later sendMessage calls would reach no
        // room.
        assertEquals(200, chat("joinRoom", new JSONObject().put("rid", roomId).put("uid", "phone-42").put("source", "h5")).getInt("code"));
    }

    private JSONObject phoneRequest(int port, String route, JSONObject body) throws Exception {
        // A nonzero port opens a new client; zero reuses the current one, as chat does.
        if (port != 0) {
            phone = new PomeloClient();
            phone.init("127.0.0.1", port);
            // The push listener is registered before connect so no message sent right after
            // joining is missed.
            phone.addEventListener("onUserSendMessage", data -> {
                try {
                    atPhone.add(new JSONObject(data));
                } catch (org.json.JSONException e) {
                    // A malformed push surfaces as an AssertionError instead of being dropped
                    // silently.
                    throw new AssertionError(e);
                }
            });
            phone.connect();
            assertTrue(await(() -> phone.isConnected()));
        }
        List<String> replies = new ArrayList<>();
        // Only the first reply is parsed; await gives false if none arrives in time, failing the
        // assert.
        phone.request(route, body, replies::add);
        assertTrue(await(() -> !replies.isEmpty()));
        return new JSONObject(replies.get(0));
    }

    private JSONObject chat(String cmd, JSONObject data) throws Exception {
        // Wraps cmd and data into the chat handler's request route on the already connected
        // client.
        return phoneRequest(0, "chat.chatHandler.request", new JSONObject().put("cmd", cmd).put("data", data));
    }

    private void phoneSends(String type, Object content, String roomId) throws Exception {
        // Content may be a JSON object or a plain string, e.g. the empty string for getTVInfo.
        assertEquals(200, chat("sendMessage", new JSONObject()
                .put("message", new JSONObject().put("type", type).put("content", content)).put("target", roomId)).getInt("code"));
    }

    @Test
    public void tvEntersItsRoomAndShowsTheQrCodeThatPairsAPhone() throws Exception {
        DataActivity page = open(DataActivity.class, "pageType", "haveSome");
        ImageView qr = new ImageView(page);
        UserSession.getInstance().showQrCode(qr, 300);
        // not in a room yet: no code, the TV connects instead
        assertTrue(await(() -> UserSession.getInstance().isRoomJoined()));
        // Now that the room is joined, the second call renders the code, which Remote.qrText reads
        // back as text.
        UserSession.getInstance().showQrCode(qr, 300);
        String roomId = UserSession.getInstance().getRoomId();
        assertFalse(roomId.isEmpty());
        // The pairing link carries the room id and the routeId tv00.
        assertEquals("http://share-cdn.example/d/2.html?r=" + roomId + "&routeId=tv00",
                Remote.qrText(qr));

        phoneJoins(roomId);
        // a phone connecting to the TV earns the TV's user the connect points (2)
        assertTrue(await(() -> standIns.app.answer("ssg/integral/get-integral", "{\"userId\":\"tv00112233\"}", null)
                .contains("\"count\":2")));
        phoneSends("getTVInfo", "", roomId);
        JSONObject info = null;
        // The TVInfo answer comes as a push: up to 50 rounds of 100 ms idling, about 5 s, with the
        // main looper run each round.
        for (int i = 0; i < 50 && info == null; i++) {
            Remote.idle(100);
            info = atPhone.poll();
        }
        assertNotNull("no TVInfo reply", info);
        assertEquals("TVInfo", info.getJSONObject("message").getString("type"));
        // The reply's content must name the same room the TV joined.
        assertEquals(roomId, info.getJSONObject("message").getJSONObject("content").getString("roomId"));
    }

    @Test
    public void aPhoneOrdersAndPlaysSongsAndSendsBarrage() throws Exception {
        DataActivity page = open(DataActivity.class, "pageType", "haveSome");
        // Starts the connection directly instead of through showQrCode.
        ImHelper.retryConnect();
        assertTrue(await(() -> UserSession.getInstance().isRoomJoined()));
        String roomId = UserSession.getInstance().getRoomId();
        phoneJoins(roomId);

        // the phone adds a song on the server and tells the TV, which reloads its ordered list
        standIns.app.answer("ssg/mp/add-content", "{\"userId\":\"tv00112233\",\"codes\":\"CP0000000006\"}", null);
        phoneSends("addSong", new JSONObject().put("songCode", "CP0000000006"), roomId);
        // The bean carries only the code, so the check relies on the playlist matching songs by
        // code.
        ContentBean song = new ContentBean();
        song.setCode("CP0000000006");
        assertTrue(await(() -> PlayListManager.getInstance().contains(song)));

        // play now: the first of the codes starts playing on the page in front
        phoneSends("playSong", new JSONObject().put("songCode", "CP0000000003,CP0000000004"), roomId);
        assertTrue(await(() -> {
            // Peeks rather than consumes, so the started intent stays in place across await
            // rounds.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
            return next != null && PlayActivity.class.getName().equals(next.getComponent().getClassName());
        }));

        List<ImMessageEvent.Barrage> barrages = new ArrayList<>();
        // The page is the lifecycle owner, so events are delivered while it is active.
        LiveEventBus.get().with("IM.Barrage", ImMessageEvent.Barrage.class).observe(page, barrages::add);
        phoneSends("barrage", new JSONObject().put("content", "好听！").put("nickname", "Ann"), roomId);
        assertTrue(await(() -> !barrages.isEmpty()));
        assertEquals("好听！", barrages.get(0).getContent());
        // The sender is the phone's uid, not its nickname.
        assertEquals("phone-42", barrages.get(0).getFrom());
    }

    @Test
    public void barrageFromAPhoneShowsOnThePlayScreen() throws Exception {
        // The user's saved settings switch app_barrage on before the play screen reads them.
        standIns.app.answer("blkg/user/update-user-setting", "{\"userId\":\"tv00112233\",\"userSetting\":\"{'qr':'1','app_barrage':'1'}\"}", null);
        PlayRig.startedAs("tv00112233", "free");
        PlayRig.media(standIns.app.getBaseUrl());
        // a song row starts the play screen; it enters the TV's room itself
        android.app.Activity row = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        PlayActivity.startPlayByIndex(row, "CP0000000005", 0, 0, true, "", "none");
        // The captured intent builds the play screen exactly as startPlayByIndex filled it in.
        PlayActivity screen = Robolectric.buildActivity(PlayActivity.class, shadowOf(row).getNextStartedActivity()).setup().get();
        assertTrue(await(() -> {
            // surfaceCreated is fed on every await round until playback runs and the room is
            // joined.
            PlayRig.surfaceCreated(screen.findViewById(R.id.surface_play_container));
            return GlobalPlayHelper.getInstance().isPlaying() && UserSession.getInstance().isRoomJoined();
        }));
        phoneJoins(UserSession.getInstance().getRoomId());
        // Pressing down must bring up the barrage layer before any barrage arrives.
        Remote.press(screen, KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.fl_play_barrage).getVisibility());
        phoneSends("barrage", new JSONObject().put("content", "好听！").put("nickname", "Ann"), UserSession.getInstance().getRoomId());
        // The screen shows the barrage as nickname, full-width colon, content.
        assertTrue(await(() -> Remote.screen(screen).contains("Ann：好听！")));
        // Stops playback so it does not carry on into later tests.
        GlobalPlayHelper.getInstance().stopPlayback();
    }
}
