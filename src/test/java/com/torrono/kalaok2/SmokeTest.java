package com.torrono.kalaok2;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void appName() {
        assertEquals("K歌", RuntimeEnvironment.getApplication().getString(R.string.app_name));
        assertEquals(0x7f100030, R.string.app_name);
    }
}
