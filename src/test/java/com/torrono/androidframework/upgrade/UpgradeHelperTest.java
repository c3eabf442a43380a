/*
 * Robolectric tests of the apk upgrade path. setUp starts the app server, points ApiClient at it,
 * builds a plain activity and empties FileProvider's static root cache. check() asks for an
 * upgrade with a given version code and waits for exactly one answer. The first test then
 * downloads the advertised apk, installs it from the download callback and inspects the intent
 * that was started. The other two tests cover an up-to-date version and a missing apk. tearDown
 * restores ApiClient only when it had an address before.
 */
package com.torrono.androidframework.upgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.FileProvider;

import com.torrono.androidframework.config.BaseConfig;
import com.torrono.libnetwork.ApiClient;
import com.torrono.stub.appserver.AppServer;
import com.torrono.tv.lib.utils.download.DownloadListener;
import com.torrono.tv.lib.utils.download.FileDownloader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The apk upgrade: the server stand-in's upgrade answer, the download of the apk (as MainActivity.downloadApk does it)
 * and the install intent through the FileProvider "<package>.fileProvider".
 */
@RunWith(RobolectricTestRunner.class)
public class UpgradeHelperTest {

    private AppServer server;
    /**
     * Read before setUp re-points the client, so tearDown can restore it.
     */
    private final String savedApiUrl = ApiClient.getBaseUrl();
    private Application app;
    private Activity activity;
    /**
     * Collects every upgrade answer, including null, so check can count the answers.
     */
    private final List<UpgradeInfoBean> answers = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = new AppServer(new File("stubs/appserver")).start(0);
        ApiClient.init(server.getBaseUrl(), null);
        app = RuntimeEnvironment.getApplication();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // FileProvider keeps each authority's roots in a static cache; each test has its own data folder.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        // The field is private, so reflection has to open it before the cache map can be cleared.
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    @After
    public void tearDown() {
        if (savedApiUrl != null) {
            ApiClient.init(savedApiUrl, null);
        }
        server.stop();
    }

    private void check(int versionCode) throws InterruptedException {
        UpgradeHelper.checkUpgrade("" + versionCode, BaseConfig.versionName, "00:11:22:33:44:55",
                UpgradeHelper.UpgradeType.BASE, answers::add);
        // Up to 250 rounds of 20 ms, about five seconds. Idling the main looper lets callbacks
        // posted to it run.
        for (int i = 0; i < 250 && answers.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Exactly one answer is required: none, or a second one, fails.
        assertEquals(1, answers.size());
    }

    @Test
    public void anUpgradeAnswerLeadsToADownloadAndAnInstallIntent() throws Exception {
        server.setUpgrade(5, "2.0.0", "apk/kalaok2-upgrade.apk", "force", "new songs");
        // 4 is below the advertised code 5, so an upgrade answer is expected.
        check(4);
        UpgradeInfoBean info = answers.get(0);
        assertNotNull(info);
        assertEquals("force", info.getUpdateStrategy());
        assertEquals("2.0.0", info.getApkVersion());

        File apk = new File(app.getFilesDir(), "kalaok2-upgrade.apk");
        List<String> done = new ArrayList<>();
        FileDownloader.download(info.getApkUrl(), 0, true, apk.getParent(), apk.getName(), new DownloadListener() {
            @Override
            public void onComplete(String path) {
                UpgradeHelper.install(activity, activity.getPackageName(), apk.getPath());
                done.add(path);
            }
        });
        // This wait only sleeps and does not idle the main looper, for up to about five seconds.
        for (int i = 0; i < 250 && done.isEmpty(); i++) {
            Thread.sleep(20);
        }
        assertEquals(1, done.size());
        // The downloaded file must have the same length as the server's copy.
        assertEquals(new File("stubs/appserver/files/apk/kalaok2-upgrade.apk").length(), apk.length());

        Intent install = shadowOf(activity).getNextStartedActivity();
        assertNotNull(install);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The content URI is made of the package's fileProvider authority, the root name
        // upgrade_apk and the file name.
        assertEquals("content://" + app.getPackageName() + ".fileProvider/upgrade_apk/kalaok2-upgrade.apk",
                install.getData().toString());
        // Without the read-grant flag, the receiving installer could not open the content URI.
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void anUpToDateVersionGetsNoUpgrade() throws Exception {
        server.setUpgrade(5, "2.0.0", "apk/kalaok2-upgrade.apk", "force", "new songs");
        check(5);
        // Equal version codes give a null answer, not a missing callback; check still requires
        // exactly one answer.
        assertNull(answers.get(0));
    }

    @Test
    public void aMissingApkStartsNoInstall() {
        // The file never exists, so install must not start any activity.
        UpgradeHelper.install(activity, activity.getPackageName(), new File(app.getFilesDir(), "none.apk").getPath());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
