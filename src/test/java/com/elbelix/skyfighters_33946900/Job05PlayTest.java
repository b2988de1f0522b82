/*
 * Checks one play session in steps: the first wave's enemy count, the HUD strip, joystick steering
 * and firing. bodies(2) and bodies(15) count enemies and player bullets, by the categories
 * SpriteData defines.
 */
package com.elbelix.skyfighters_33946900;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.elbelix.skyfighters_33946900.level.GameLevel;
import com.elbelix.skyfighters_33946900.utils.LevelTables;

import org.jbox2d.common.Vec2;
import org.junit.Test;

public class Job05PlayTest extends PlayJobs {

    @Test
    public void job05_joystickSteersFireFiresWaveSpawnsAndHudShows() {
        play();
        assertEquals(LevelTables.getEnemyCount(1), bodies(2).size());
        assertTrue("HUD text", white(120, 0, 800, 45) > 0);

        // The joystick's centre is at (99, 380): a touch to its right turns the plane right.
        Vec2 start = GameLevel.player.getPosition().clone();
        host.tap(150, 380);
        host.frames(10);
        // An angle of 0 within 0.1 radians shows the plane moved right while keeping its heading.
        assertEquals(0, GameLevel.player.getAngle(), 0.1);
        assertTrue(GameLevel.player.getPosition().x > start.x + 0.2f);

        assertEquals(0, bodies(15).size());
        host.hold(FIRE_X, FIRE_Y, 20);
        // Holding fire for twenty frames must yield at least three bullets, so firing repeats
        // while the finger stays down.
        assertTrue(bodies(15).size() >= 3);
    }
}
