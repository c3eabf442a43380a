/*
 * Runs PayManager.pay end to end against an AppServer started on a free port, pointing
 * BaseConfig's order create and status URLs at it for each test and putting them back afterwards.
 * Every pay result reaches the listener given in setUp, which appends "code description" to a list
 * that the tests poll. The order calls and the status polls need time to run while the QR dialog
 * lives on the main looper, so the tests step both with runFor until a dialog, a started activity
 * or a result shows up. The cases are: QR pay unpaid, then paid; the QR dialog cancelled; channel
 * pay through the Dangbei screens; and an order service that cannot be found.
 */
package com.torrono.androidframework.web.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.torrono.androidframework.config.BaseConfig;
import com.dangbei.dangbeipaysdknew.DangBeiPayActivity;
import com.torrono.stub.appserver.AppServer;
import com.torrono.tv.lib.pay.dangbei.DBPayActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The web page's pay request through PayManager: own QR pay (PayProcessor) against the app server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PayManagerTest {

    private static final String USER = "pay-user";
    /**
     * The payType "lutongPay" takes the own QR path; the channel test sends the same product
     * without a payType. The price 1990 comes back on the pay screen as "19.9".
     */
    private static final String QR_PAY = "{\"payType\":\"lutongPay\",\"productCode\":\"blkg_month\",\"price\":1990}";

    private AppServer server;
    /**
     * Read when JUnit creates the instance, which happens before setUp overwrites them. The fields
     * are static, so tearDown must restore them or later tests would call this test's server.
     */
    private final String savedOrderAddUrl = BaseConfig.orderAddUrl;
    private final String savedOrderGetUrl = BaseConfig.orderGetUrl;
    private Activity activity;
    private PayManager payManager;
    /**
     * A list that is safe across threads, because the listener may append while the test thread
     * reads and splits its entries.
     */
    private final List<String> results = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system choose a free port, and getBaseUrl then carries that port into
        // the order URLs.
        server = new AppServer(new File("stubs/appserver")).start(0);
        BaseConfig.orderAddUrl = server.getBaseUrl() + "united/order/create";
        BaseConfig.orderGetUrl = server.getBaseUrl() + "united/order/status";
        // setup() takes the activity through create, start and resume, so PayManager has a live
        // activity to show its dialog on.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        payManager = new PayManager(activity, BaseConfig.appCode, BaseConfig.channel,
                (resultCode, resultDesc) -> results.add(resultCode + " " + resultDesc));
    }

    @After
    public void tearDown() {
        BaseConfig.orderAddUrl = savedOrderAddUrl;
        BaseConfig.orderGetUrl = savedOrderGetUrl;
        payManager.release();
        server.stop();
    }

    /**
     * Runs the main looper (where the QR dialog is shown) and moves the clock on, so that the pay worker's
     * delayed status polls come due.
     */
    private void runFor(long millis) throws InterruptedException {
        // Each 20 ms step advances the paused main looper's clock and then sleeps for the same
        // real time; runFor(1500), for example, is 75 steps.
        for (long passed = 0; passed < millis; passed += 20) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    private Dialog awaitQrDialog() throws InterruptedException {
        // Gives up after 250 steps, about 5 s of looper time; the assert below then reports the
        // missing dialog. The loop also waits for the second order, not only for the dialog.
        for (int i = 0; i < 250 && (ShadowDialog.getLatestDialog() == null || server.orderIds(USER).size() < 2); i++) {
            runFor(20);
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue("no QR dialog", dialog != null && dialog.isShowing());
        return dialog;
    }

    @Test
    public void qrPayStaysUnpaidUntilTheOrderIsMarkedPaid() throws Exception {
        payManager.pay(USER, 0, QR_PAY);
        Dialog dialog = awaitQrDialog();
        // one WeChat and one Alipay order; polling the shown (WeChat) order finds it unpaid
        assertEquals(2, server.orderIds(USER).size());
        // 1.5 s of status polls on an unpaid order must report nothing and leave the dialog open.
        runFor(1500);
        assertTrue("paid without payment: " + results, results.isEmpty());
        assertTrue(dialog.isShowing());

        // The first order id, which the test treats as the WeChat order the dialog shows.
        String wechatOrder = server.orderIds(USER).get(0);
        server.setOrderPaid(wechatOrder);
        // Up to 150 steps, about 3 s, for the next poll to find the order paid.
        for (int i = 0; i < 150 && results.isEmpty(); i++) {
            runFor(20);
        }
        assertEquals(1, results.size());
        // Limit 2 keeps any spaces inside the JSON description in the second part.
        String[] result = results.get(0).split(" ", 2);
        assertEquals("0", result[0]);
        assertEquals(wechatOrder, new JSONObject(result[1]).getString("orderId"));
        // Lets the main looper close the dialog after the paid result.
        runFor(100);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void cancellingTheQrDialogReportsTheUnpaidOrderAsCancelled() throws Exception {
        payManager.pay(USER, 0, QR_PAY);
        Dialog dialog = awaitQrDialog();
        dialog.cancel();
        runFor(100);
        assertEquals(1, results.size());
        String[] result = results.get(0).split(" ", 2);
        // Cancelling before payment reports -2 with the unpaid first order's id.
        assertEquals("-2", result[0]);
        assertEquals(server.orderIds(USER).get(0), new JSONObject(result[1]).getString("orderId"));
    }

    @Test
    public void channelPayThroughTheDangbeiPayScreenComesBackUnpaid() throws Exception {
        payManager.pay(USER, 0, "{\"productCode\":\"blkg_month\",\"price\":1990}");
        Intent toPayScreen = null;
        for (int i = 0; i < 250 && toPayScreen == null; i++) {
            runFor(20);
            // getNextStartedActivity removes each intent it returns, so the loop stops at the
            // first started screen.
            toPayScreen = shadowOf(activity).getNextStartedActivity();
        }
        assertEquals(DBPayActivity.class.getName(), toPayScreen.getComponent().getClassName());
        assertEquals(server.orderIds(USER).get(0), toPayScreen.getStringExtra("order"));
        assertEquals("19.9", toPayScreen.getStringExtra("Pprice"));

        // Only create() runs; this is enough for the pay screen to start the SDK activity for a
        // result.
        DBPayActivity payScreen = Robolectric.buildActivity(DBPayActivity.class, toPayScreen).create().get();
        ShadowActivity.IntentForResult toSdk = shadowOf(payScreen).getNextStartedActivityForResult();
        assertEquals(DangBeiPayActivity.class.getName(), toSdk.intent.getComponent().getClassName());
        DangBeiPayActivity sdk = Robolectric.buildActivity(DangBeiPayActivity.class, toSdk.intent).create().get();
        // The SDK activity is only created and pays nothing. Its result code and intent are fed
        // back to the pay screen, which then reports "-1 cancel" and finishes.
        shadowOf(payScreen).receiveResult(toSdk.intent, shadowOf(sdk).getResultCode(), shadowOf(sdk).getResultIntent());

        assertEquals(1, results.size());
        assertEquals("-1 cancel", results.get(0));
        assertTrue(payScreen.isFinishing());
    }

    @Test
    public void noOrderServiceReportsOrderCreationFailed() throws Exception {
        // A path the server does not serve makes order creation fail. The expected result is -6,
        // and no QR dialog is ever created.
        BaseConfig.orderAddUrl = server.getBaseUrl() + "no/such/path";
        payManager.pay(USER, 0, QR_PAY);
        for (int i = 0; i < 150 && results.isEmpty(); i++) {
            runFor(20);
        }
        assertEquals(1, results.size());
        assertTrue(results.get(0).startsWith("-6 "));
        assertEquals(null, ShadowDialog.getLatestDialog());
    }
}
