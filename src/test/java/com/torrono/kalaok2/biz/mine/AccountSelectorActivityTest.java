package com.torrono.kalaok2.biz.mine;

import static com.torrono.kalaok2.biz.main.Remote.ok;
import static com.torrono.kalaok2.biz.main.Remote.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrono.androidframework.config.UserConfig;
import com.torrono.kalaok2.R;
import com.torrono.kalaok2.biz.mine.wechat.WeChatLoginActivity;
import com.torrono.kalaok2.biz.main.Remote;
import com.torrono.kalaok2.testing.StandIns;
import com.torrono.kalaok2.util.WeChatAuthHelper;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** Choosing the sign-in method behind the privacy agreement, and the WeChat QR sign-in page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccountSelectorActivityTest {

    @Rule
    public final StandIns standIns = new StandIns();

    /**
     * Captured when JUnit builds the test instance, before any test overwrites the static app id,
     * so tearDown can put the same value back.
     */
    private final String savedAppId = WeChatAuthHelper.appId;

    @After
    public void tearDown() {
        // Releases the helper singleton so that one test's QR session does not carry into the
        // next.
        WeChatAuthHelper.getInstance().release();
        WeChatAuthHelper.appId = savedAppId;
    }

    @Test
    public void weChatSignInOpensOnlyAfterTheAgreementIsTicked() {
        AccountSelectorActivity page = open(AccountSelectorActivity.class, "type", 0);

        ok(page, page.findViewById(R.id.cursor_wx));
        // With the agreement not ticked, no activity starts, and the only result is the toast
        // checked next.
        assertNull(shadowOf(page).getNextStartedActivity());
        assertEquals(page.getString(R.string.str_read_agreement_tip),
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.message_tv)).getText().toString());

        ok(page, page.findViewById(R.id.iv_agreement));
        ok(page, page.findViewById(R.id.cursor_wx));
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(WeChatLoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(0, next.getIntExtra("type", -1));
        assertTrue(page.isFinishing());
    }

    @Test
    public void weChatPageShowsTheQrCodeAndNeverSignsInByItself() {
        // A fixed app id for the page to use while it runs; tearDown puts back the saved one.
        WeChatAuthHelper.appId = "wx-test-app";
        // Read before the page opens so that the assertion below shows the page left the signed-in
        // key unchanged.
        String userKey = UserConfig.userKey;
        WeChatLoginActivity page = open(WeChatLoginActivity.class, "type", 0);
        // 1.5 s of idle time lets the page's asynchronous QR loading finish before the checks run.
        Remote.idle(1500);

        assertNotNull(((ImageView) page.findViewById(R.id.iv_qrcode)).getDrawable());
        assertEquals(userKey, UserConfig.userKey);
        assertFalse(page.isFinishing());
    }
}
