/*
 * Robolectric tests of the patch-result handler. setUp starts the app server, points the API base
 * URL at it, fixes the app's version name and the patch version, and builds the service. Each test
 * then passes it a hand-built PatchResult. The tests check what the handler records under the
 * "tinker" prefs, and that the patch file is deleted whether patching succeeded or failed.
 * tearDown restores the static config.
 */
package com.torrono.androidframework.tinker.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import com.torrono.androidframework.config.BaseConfig;
import com.torrono.androidframework.tinker.TinkerVersion;
import com.torrono.stub.appserver.AppServer;
import com.torrono.tv.lib.utils.AppContext;
import com.torrono.tv.lib.utils.prefs.PrefsUtils;
import com.tencent.tinker.lib.service.PatchResult;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/** Tinker hands the patch result to TinkerResultService.onPatchResult (AbstractResultService.onHandleIntent). */
@RunWith(RobolectricTestRunner.class)
public class TinkerResultServiceTest {

    private AppServer server;
    /**
     * Read when the test object is built, before setUp overwrites the static, so tearDown can put
     * it back.
     */
    private final String savedPatchVersion = TinkerVersion.patchVersion;
    private final String savedApiBaseUrl = BaseConfig.apiBaseUrl;
    private TinkerResultService service;

    @Before
    public void setUp() throws Exception {
        server = new AppServer(new File("stubs/appserver")).start(0);
        BaseConfig.apiBaseUrl = server.getBaseUrl();
        AppContext.setApplication(RuntimeEnvironment.getApplication());
        // Sets the version name on Robolectric's package info, because the handler runs with a
        // known app version.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionName = "1.0.0";
        TinkerVersion.patchVersion = "5d41402abc4b2a76b9719d911017c592";
        service = Robolectric.setupService(TinkerResultService.class);
    }

    @After
    public void tearDown() {
        BaseConfig.apiBaseUrl = savedApiBaseUrl;
        TinkerVersion.patchVersion = savedPatchVersion;
        server.stop();
    }

    private PatchResult result(boolean success) throws Exception {
        // Writes a small file into the cache folder so each test can check afterwards whether the
        // handler deleted it.
        File raw = new File(RuntimeEnvironment.getApplication().getCacheDir(), "patch.apk");
        try (FileOutputStream out = new FileOutputStream(raw)) {
            out.write("PK patch".getBytes("UTF-8"));
        }
        PatchResult result = new PatchResult();
        result.isSuccess = success;
        result.rawPatchFilePath = raw.getPath();
        return result;
    }

    @Test
    public void aSuccessfulPatchIsRecordedAndItsDownloadDeleted() throws Exception {
        PatchResult result = result(true);
        service.onPatchResult(result);
        // On success the current patch version is stored as patchMd5 in the tinker prefs.
        assertEquals(TinkerVersion.patchVersion, PrefsUtils.getString("tinker", "patchMd5", ""));
        // The patch file is gone after a success.
        assertFalse(new File(result.rawPatchFilePath).exists());
    }

    @Test
    public void aFailedPatchKeepsTheRecordedVersion() throws Exception {
        // Seeds an earlier value, so a failed patch that overwrote the record would show up here.
        PrefsUtils.putString("tinker", "patchMd5", "earlier");
        PatchResult result = result(false);
        service.onPatchResult(result);
        assertEquals("earlier", PrefsUtils.getString("tinker", "patchMd5", ""));
        // The patch file is deleted on failure as well.
        assertFalse(new File(result.rawPatchFilePath).exists());
    }
}
