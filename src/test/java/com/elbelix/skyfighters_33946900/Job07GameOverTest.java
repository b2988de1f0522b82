/*
 * Scores one kill, loses the plane, and checks that the game-over dialog shows that score and
 * stores it as the high score. A second game that scores 0 must leave the stored high score at the
 * first game's value.
 */
package com.elbelix.skyfighters_33946900;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.elbelix.skyfighters_33946900.level.GameLevel;
import com.elbelix.skyfighters_33946900.mainmenu.PlayScreen;

import org.jbox2d.dynamics.Body;
import org.junit.Test;

public class Job07GameOverTest extends PlayJobs {

    /** The player's plane takes a fatal hit and blasts; returns what the game then shows. */
    private String shotDown() {
        // Frame 12 starts the blast stage, so the plane goes down through the game's own path; the
        // loop waits at most 60 frames for a dialog.
        data(GameLevel.player).setFrame(12);
        for (int frames = 0; !host.describe().contains("dialog") && frames < 60; frames++) {
            host.frames(1);
        }
        return host.describe();
    }

    @Test
    public void job07_gameOverShowsScoreDialogAndKeepsHighScore() {
        play();
        Body enemy = bodies(2).get(0);
        data(enemy).setFrame(17);
        host.frames(1);
        // Taken from the same enemy's type, so the check holds whichever model the wave put first.
        int score = GameLevel.pointsFor(data(enemy).getType()) * 10;

        String shown = shotDown();
        assertTrue(shown, shown.startsWith("MainActivity / PlayScreen + dialog ScoreView"));
        assertTrue(shown, shown.contains("\"SCORE " + score + "\""));
        assertEquals(score, preferences().getHighScore());

        host.tap(button("Play Again"));
        assertEquals(PlayScreen.class, screen().getClass());
        // The second game scores nothing, and the stored high score must not drop to it.
        assertTrue(shotDown().contains("\"SCORE 0\""));
        assertEquals(score, preferences().getHighScore());
    }
}
