/*
 * Drives a level to completion through completeLevel, then checks that finishing level 30 wraps
 * the count back to 1 rather than going on to 31.
 */
package com.elbelix.skyfighters_33946900;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.elbelix.skyfighters_33946900.level.LevelScreen;

import org.jbox2d.dynamics.Body;
import org.junit.Test;

public class Job06LevelTest extends PlayJobs {

    /**
     * Shoots down the level's enemies (each as its blast ends) until the level is completed, waits
     * for the continue prompt and taps it; returns the level then played.
     */
    private int completeLevel() {
        int level = LevelScreen.currentLevel;
        while (!bodies(2).isEmpty()) {
            for (Body enemy : bodies(2)) {
                // Frame 17 is the removed stage in SpriteData, so the game takes each enemy out on
                // its next step, and the loop ends once none remain.
                data(enemy).setFrame(17);
            }
            host.frames(1);
        }
        host.frames(1);
        assertTrue("Level Completed", white(200, 200, 600, 250) > 0);
        assertEquals("HUD gone", 0, white(120, 0, 800, 45));
        // Waits for currentLevel to change, capped at 400 frames, so a level that never advances
        // fails at the prompt check instead of hanging.
        for (int frames = 0; LevelScreen.currentLevel == level && frames < 400; frames++) {
            host.frames(1);
        }
        // The prompt blinks: hidden for ten frames, then shown.
        host.frames(20);
        assertTrue("Level: N tap to continue", white(0, 200, 800, 250) > 0);
        host.tap(400, 240);
        host.frames(1);
        assertFalse("new wave", bodies(2).isEmpty());
        assertTrue("HUD back", white(120, 0, 800, 45) > 0);
        return LevelScreen.currentLevel;
    }

    @Test
    public void job06_completedLevelShowsPromptThenNextLevelAndThirtyWrapsToOne() {
        play();
        // A fresh game starts at level 1, so completing it must give 2.
        assertEquals(2, completeLevel());
        // The last level, as thirty levels played would leave it.
        LevelScreen.currentLevel = 30;
        assertEquals(1, completeLevel());
    }
}
