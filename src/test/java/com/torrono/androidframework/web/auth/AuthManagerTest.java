/*
 * Robolectric tests of the order check. setUp starts the app server, points orderAuthUrl at its
 * order path and sets a fixed user id. Each test runs one AuthManager request and reads the result
 * from a queue that its callback fills. The cases cover a user without an order, a paid user, and
 * a wrong path that also counts as free. tearDown restores both static settings.
 */
package com.torrono.androidframework.web.auth;

import static org.junit.Assert.assertEquals;

import com.torrono.androidframework.config.BaseConfig;
import com.torrono.androidframework.config.UserConfig;
import com.torrono.stub.appserver.AppServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/** The order check (AuthManager -> OrderApi) against the order path of the app server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AuthManagerTest {

    private AppServer server;
    private final String savedUserId = UserConfig.getUserId();
    private final String savedOrderAuthUrl = BaseConfig.orderAuthUrl;
    /**
     * The callback fills the queue from whichever thread it runs on, and the test reads it with a
     * timed poll instead of a busy loop.
     */
    private final BlockingQueue<String> orderTypes = new ArrayBlockingQueue<>(4);

    @Before
    public void setUp() throws Exception {
        server = new AppServer(new File("stubs/appserver")).start(0);
        BaseConfig.orderAuthUrl = server.getBaseUrl() + "v1/united/order/auth";
        UserConfig.setUserId2("order-user");
    }

    @After
    public void tearDown() {
        BaseConfig.orderAuthUrl = savedOrderAuthUrl;
        UserConfig.setUserId2(savedUserId);
        server.stop();
    }

    private String check() throws InterruptedException {
        AuthManager authManager = new AuthManager(RuntimeEnvironment.getApplication(),
                (userId, orderType, extras) -> orderTypes.add(userId + ":" + orderType));
        authManager.requestAuth(BaseConfig.channel);
        // Waits up to 10 seconds. A timeout yields null, which then fails the equality check.
        String answer = orderTypes.poll(10, TimeUnit.SECONDS);
        // Released after each check, whatever the answer was.
        authManager.release();
        return answer;
    }

    @Test
    public void aUserWithoutOrderIsFree() throws Exception {
        assertEquals("order-user:free", check());
    }

    @Test
    public void aUserMadePaidByTheTestIsMonth() throws Exception {
        server.setPaid("order-user", "2999-01-01 00:00:00");
        assertEquals("order-user:month", check());
    }

    @Test
    public void anUnreachableOrderServiceCountsAsFree() throws Exception {
        // Overrides the URL from setUp for this test only; tearDown restores the saved value.
        BaseConfig.orderAuthUrl = server.getBaseUrl() + "no/such/path";
        assertEquals("order-user:free", check());
    }
}
