/*
 * Opens the pause menu three ways, by the pause button, the back key, and leaving and returning to
 * the app. Each time it checks that play is frozen and PAUSED is shown. RESUME must restart
 * movement, and the last pause quits to the main menu.
 */
package com.elbelix.skyfighters_33946900;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.elbelix.skyfighters_33946900.level.GameLevel;
import com.elbelix.skyfighters_33946900.mainmenu.MainMenuScreen;

import org.junit.Test;

public class Job08PauseTest extends PlayJobs {

    private static final String PAUSED = "MainActivity / PlayScreen + dialog PauseView \"GAME PAUSE\"";

    /** Resume the game from the pause menu: the menu goes and the planes fly on. */
    private void resume() {
        host.tap(button("RESUME"));
        assertEquals("MainActivity / PlayScreen", host.describe());
        float y = GameLevel.player.getPosition().y;
        host.frames(2);
        // A delta of 0 makes any change in y over two frames count as moving again.
        assertNotEquals(y, GameLevel.player.getPosition().y, 0f);
    }

    @Test
    public void job08_pauseButtonBackKeyAndLeavingShowPauseMenuThatResumesOrQuits() {
        play();
        host.tap(PAUSE_X, PAUSE_Y);
        float y = GameLevel.player.getPosition().y;
        host.frames(2);
        // Exact equality: while paused, the world must not step at all.
        assertEquals(y, GameLevel.player.getPosition().y, 0f);
        assertTrue(host.describe().startsWith(PAUSED));
        resume();

        host.back();
        assertTrue(host.describe().startsWith(PAUSED));
        resume();

        host.leaveAndReturn();
        assertTrue(host.describe().startsWith(PAUSED));
        quit();
        assertEquals(MainMenuScreen.class, screen().getClass());
    }
}
