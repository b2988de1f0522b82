/*
 * Checks fixed game rules without a running game, each by direct calls and known values. tables()
 * collects every LevelTables count for one level into an array in a fixed order, so a single
 * assertArrayEquals covers all counts at an edge of the table. The preferences test clears the
 * cached singleton by reflection, so the defaults come from a new instance rather than from one an
 * earlier test left behind.
 */
package com.elbelix.skyfighters_33946900.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.elbelix.skyfighters_33946900.MainActivity;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Game rules: level tables at the edges, line angles, preference defaults, time format. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    private static int[] tables(int level) {
        // The expected arrays in the tests list their counts in exactly this order, with the enemy
        // count first.
        return new int[] {LevelTables.getEnemyCount(level), LevelTables.getKind4Count(level),
                LevelTables.getKind5Count(level), LevelTables.getKind9Count(level), LevelTables.getKind10Count(level),
                LevelTables.getKind8Count(level), LevelTables.getKind11Count(level), LevelTables.getKind6Count(level),
                LevelTables.getKind3Count(level), LevelTables.getKind7Count(level)};
    }

    @Test
    public void levelTablesAtLevelThirtyAndOutsideTheTable() {
        assertArrayEquals(new int[] {80, 0, 0, 20, 2, 20, 5, 0, 0, 20}, tables(30));
        int[] outside = {85, 3, 4, 20, 10, 20, 5, 3, 4, 20};
        // Level 0 and level 31 return the same counts, so a level on either side of the table gets
        // one shared set of values rather than an error.
        assertArrayEquals(outside, tables(0));
        assertArrayEquals(outside, tables(31));
    }

    @Test
    public void lineAngleAndStepInEachQuadrant() {
        // end x, end y from (0, 0); angle; step x, step y
        double[][] quadrants = {
                {1, 1, Math.PI / 4, 0.08, 0}, {-1, 1, 3 * Math.PI / 4, 0, 0.08},
                {-1, -1, 5 * Math.PI / 4, -0.08, 0}, {1, -1, -Math.PI / 4, 0, -0.08}};
        LineAngle line = new LineAngle();
        for (double[] q : quadrants) {
            // setLine takes start x, end x, start y, end y, as PlayScreen passes them.
            line.setLine(0, (float) q[0], 0, (float) q[1]);
            assertEquals(q[2], line.getAngle(), 1e-6);
            // stepX and stepY are static, so every setLine call overwrites the values the previous
            // call left.
            assertEquals(q[3], LineAngle.stepX, 1e-6);
            assertEquals(q[4], LineAngle.stepY, 1e-6);
        }
    }

    @Test
    public void preferencesDefaultsBeforeAnyWrite() throws Exception {
        Field instance = AppPreferences.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Without this reset, getInstance would return an instance cached by an earlier test in
        // the same JVM.
        instance.set(null, null);
        AppPreferences prefs = AppPreferences.getInstance(RuntimeEnvironment.getApplication());
        assertTrue(prefs.isSoundOn());
        assertEquals(1, prefs.getHpCount());
        assertEquals("red", prefs.getColor());
        assertEquals("", prefs.getSkinName());
        // The games-played count starts at 1, not 0.
        assertEquals(1, prefs.getGamesPlayed());
        assertEquals(0, prefs.getHighScore());
        assertFalse(prefs.isPurchased());
        assertFalse(prefs.isReviewed());
    }

    @Test
    public void formatTimeGivesHoursMinutesSeconds() {
        // Worked: 3725 = 3600 + 2 × 60 + 5, which is 1 hour, 2 minutes and 5 seconds.
        assertEquals("1:02:05", MainActivity.formatTime(3725));
        // A value of 61 hours prints as 1 hour, so the expected output takes the hours modulo 60.
        assertEquals("1:00:00", MainActivity.formatTime(61 * 3600));
    }
}
