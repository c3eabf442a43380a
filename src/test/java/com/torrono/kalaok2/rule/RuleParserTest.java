/*
 * Chains the three launch parsers in the splash page's order, OTT, no-op, then default, stopping
 * at the first that accepts the link. The six values each accepting parser hands to ParseCallback
 * are kept in parsed for comparison; parsed stays null when none accepts.
 */
package com.torrono.kalaok2.rule;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The launch deep links as the splash page reads them: the OTT form first, then the new-style rule. */
@RunWith(RobolectricTestRunner.class)
public class RuleParserTest {

    private String[] parsed;
    private final ParseCallback callback = (entry, sourceType, sourceCode, targetType, targetCode, returnType) ->
            parsed = new String[]{entry, sourceType, sourceCode, targetType, targetCode, returnType};

    private boolean parse(String uri) {
        Uri launchUri = Uri.parse(uri);
        // Short-circuiting means a later parser never sees a link an earlier one took.
        return new OttRuleParser().parse(launchUri, callback) || new NoopRuleParser().parse(launchUri, callback)
                || new DefaultRuleParser().parse(launchUri, callback);
    }

    @Test
    public void newStyleRuleOpensItsTargetWithEmptyStringsForAbsentParameters() {
        assertTrue(parse("kalaok://open?entry=launcher&targetType=singer&targetCode=S1"));
        assertArrayEquals(new String[]{"launcher", "", "", "singer", "S1", ""}, parsed);
    }

    @Test
    public void ottColumnTargetsBecomeCamelCasePagesWithTheCodeAsId() {
        assertTrue(parse("kalaok://open?light_app_target_type=column&light_app_target=have_some&light_app_code=C9&light_app_is_exit=yes"));
        // have_some becomes haveSome, and light_app_is_exit=yes gives desktop as the return type.
        assertArrayEquals(new String[]{"", "", "", "haveSome", "C9", "desktop"}, parsed);

        assertTrue(parse("kalaok://open?light_app_target_type=album&light_app_target=A1&light_app_code=C2"));
        // Without light_app_is_exit the return type is home.
        assertArrayEquals(new String[]{"", "", "", "personAlbum", "A1", "home"}, parsed);

        assertTrue(parse("kalaok://open?light_app_target_type=player&light_app_target=P7&light_app_code=C3&light_app_is_exit=no"));
        assertArrayEquals(new String[]{"", "", "", "player", "P7", "home"}, parsed);
    }

    @Test
    public void aLinkWithoutTargetMatchesNoRule() {
        assertFalse(parse("kalaok://open?entry=launcher&sourceCode=X"));
        // No parser called back, so nothing was recorded.
        assertNull(parsed);
    }
}
