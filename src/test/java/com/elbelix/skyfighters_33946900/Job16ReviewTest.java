/*
 * Checks that the prompt titled by REVIEW appears on the third pause of a game, and that MAY BE
 * LATER dismisses it without setting isReviewed. In a new game, OK must set the flag, send the
 * market intent and close the prompt.
 */
package com.elbelix.skyfighters_33946900;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class Job16ReviewTest extends PlayJobs {

    private static final String REVIEW = "\"SKY FIGHTERS\"";

    /** Entering play counts as the first pause; leaving the app and coming back twice makes three. */
    private void threePauses() {
        for (int i = 0; i < 2; i++) {
            // Checked before each pause, so the prompt must not appear on the first or the second.
            assertFalse(host.describe().contains(REVIEW));
            host.leaveAndReturn();
            host.tap(button("RESUME"));
        }
        assertTrue(host.describe(), host.describe().contains(REVIEW));
    }

    @Test
    public void job16_reviewPromptAfterThreePausesLaterDismissesOkOpensStore() {
        play();
        threePauses();
        host.tap(button("MAY BE LATER"));
        assertEquals("MainActivity / PlayScreen", host.describe());
        assertFalse(preferences().isReviewed());

        // A new game counts again.
        host.tap(PAUSE_X, PAUSE_Y);
        quit();
        playFromMenu();
        threePauses();
        host.tap(button("OK"));
        assertTrue(preferences().isReviewed());
        // host.outside holds the intents sent outside the app; the first one must be the market
        // VIEW intent for this package.
        assertEquals("android.intent.action.VIEW market://details?id=com.elbelix.skyfighters_33946900",
                host.outside.get(0).getAction() + " " + host.outside.get(0).getDataString());
        assertFalse(host.describe().contains(REVIEW));
    }
}
