/*
 * Checks that SkinHelper keeps the last saved skin JSON and derives the background path from its
 * img1 field: a relative path is joined to BaseConfig.cdnUrl, a full URL comes back unchanged, and
 * saving null makes the path empty.
 */
package com.torrono.kalaok2.util;

import static org.junit.Assert.assertEquals;

import com.torrono.androidframework.config.BaseConfig;
import com.torrono.tv.lib.utils.AppContext;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The worn skin as the score shop and the mine page store it, and as the pages read its background. */
@RunWith(RobolectricTestRunner.class)
public class SkinHelperTest {

    private String cdnUrl;

    @Before
    public void setUp() {
        AppContext.setApplication(RuntimeEnvironment.getApplication());
        // The real CDN base is kept so tearDown can put the shared static back.
        cdnUrl = BaseConfig.cdnUrl;
        BaseConfig.cdnUrl = "http://127.0.0.1:8/cdn/";
    }

    @After
    public void tearDown() {
        BaseConfig.cdnUrl = cdnUrl;
    }

    @Test
    public void theBackgroundIsTheStoredImg1ResolvedAgainstTheCdnUntilTheSkinIsCleared() {
        SkinHelper.saveSkinJson("{\"img0\":\"skin/a_small.png\",\"img1\":\"skin/a_bg.png\"}");
        assertEquals("http://127.0.0.1:8/cdn/skin/a_bg.png", SkinHelper.getSkinImagePath());

        SkinHelper.saveSkinJson("{\"img1\":\"http://127.0.0.1:9/b_bg.png\"}");
        assertEquals("http://127.0.0.1:9/b_bg.png", SkinHelper.getSkinImagePath());

        SkinHelper.saveSkinJson(null);
        assertEquals("", SkinHelper.getSkinImagePath());
    }
}
