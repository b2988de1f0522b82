/*
 * Replaces a_2.i with AdSdk.i, which only counts its calls. The test then expects one count after
 * quitting the first game to the menu and none after a game played with purchased stored.
 */
package com.elbelix.skyfighters_33946900;

import static org.junit.Assert.assertEquals;

import com.chartboost.sdk.a_2;
import com.elbelix.skyfighters_33946900.mainmenu.MainMenuScreen;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * instrumentedPackages makes Robolectric instrument the SDK package, which a shadow of one of its
 * classes needs in order to take effect.
 */
@Config(shadows = Job18InterstitialTest.AdSdk.class, instrumentedPackages = "com.chartboost.sdk")
public class Job18InterstitialTest extends PlayJobs {

    /** The ad SDK as the app sees it: counts the interstitials the app asks it to show. */
    @Implements(a_2.class)
    public static class AdSdk {
        /**
         * Static, so the count spans every instance the app creates.
         */
        static int interstitials;

        @Implementation
        public void i() {
            interstitials++;
        }
    }

    private void quitToMenu() {
        host.tap(PAUSE_X, PAUSE_Y);
        quit();
        assertEquals(MainMenuScreen.class, screen().getClass());
    }

    @Test
    public void job18_interstitialOnReturnFromPlayUnlessPurchased() {
        play();
        assertEquals(0, AdSdk.interstitials);
        quitToMenu();
        assertEquals(1, AdSdk.interstitials);

        // What a verified purchase stores (the billing stand-in answers unpaid).
        preferences().setPurchased(true);
        playFromMenu();
        quitToMenu();
        assertEquals(1, AdSdk.interstitials);
    }
}
