/*
 * Checks GameLevel's contact rules on a real level-3 level, built after a full game launch and
 * placed in its own physics world with zero gravity. The level is the world's contact listener, so
 * step() runs one physics step, during which contacts reach the level, and then calls
 * flushRemovals to apply what the level recorded. shoot() puts an enemy on the player's spot,
 * fires, turns queued bullets into bodies and steps, so a hit does not depend on how far a bullet
 * travels. Results are read back from SpriteData fields, the level's enemy and sprite lists, the
 * static GameLevel.kills and the ScoreBoard singleton.
 */
package com.elbelix.skyfighters_33946900.level;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.elbelix.skyfighters_33946900.spawners.BulletSpawner;
import com.elbelix.skyfighters_33946900.spawners.GroupSpawner;
import com.elbelix.skyfighters_33946900.spawners.WaveSpawner;
import com.elbelix.skyfighters_33946900.utils.AppPreferences;
import com.elbelix.skyfighters_33946900.utils.AssetRegistry;
import com.elbelix.skyfighters_33946900.utils.ScoreBoard;
import com.elbelix.skyfighters_33946900.utils.SpriteData;
import com.quaratix.gameframework.engine.GameCamera;
import com.quaratix.gameframework.engine.GameEngine;
import com.quaratix.gameframework.impl.GameHost;
import com.quaratix.gameframework.impl.Sprite;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.Vector;

import org.jbox2d.common.Vec2;
import org.jbox2d.dynamics.Body;
import org.jbox2d.dynamics.World;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** GameLevel's rules on a level-3 world (hits, kills, pickups, the shield), and the images LoadingScreen loads. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class GameLevelTest {

    /**
     * A zero gravity vector, so bodies move only by velocities the level and the tests give them.
     */
    private final World world = new World(new Vec2());
    private GameCamera camera;
    private GameLevel level;

    @Before
    public void setUp() {
        // The launch runs LoadingScreen, which fills AssetRegistry; level 3 fills its wave to exactly 12.
        new GameHost().launch();
        camera = new GameCamera(RuntimeEnvironment.getApplication(), GameEngine.scale);
        level = new GameLevel(world, camera, 3, AppPreferences.getInstance(RuntimeEnvironment.getApplication()));
        // The listener must be set before the first step, or no contact would ever reach the
        // level.
        world.setContactListener(level);
    }

    private static SpriteData data(Body body) {
        return (SpriteData) body.getUserData();
    }

    /** One physics step (contacts reach the level), then the level's removals. */
    private void step() {
        // Runs 8 velocity and 3 position solver iterations over the game's own time step.
        world.step(GameEngine.timeStep, 8, 3);
        // Removals come after the step, because jbox2d does not allow bodies to be destroyed while
        // the world is locked inside a step's contact callbacks.
        level.flushRemovals();
    }

    /** The player fires a bullet, as while the fire button is held, with the enemy on the player's spot. */
    private void shoot(Body enemy) {
        enemy.setTransform(GameLevel.player.getPosition(), enemy.getAngle());
        level.firePlayerBullet();
        // Fired bullets wait in a queue and become bodies only here, so without this call the step
        // would have no bullet to collide.
        level.createQueuedBodies();
        step();
    }

    @Test
    public void playerBulletTakesHitPointsAndAKillBlastsRemovesRefillsAndScores() {
        Body enemy = level.enemies.get(2);
        int kind = data(enemy).getType();
        int hitPoints = data(enemy).getFill();
        int score = ScoreBoard.getInstance().getScore();

        shoot(enemy);
        // One player bullet takes exactly one point off the enemy's fill.
        assertEquals(hitPoints - 1, data(enemy).getFill());

        // With the fill already at zero, the next hit kills: the enemy moves to blast frame 12 and
        // its velocity drops to zero.
        data(enemy).setFill(0);
        shoot(enemy);
        assertEquals("blast", 12, data(enemy).getFrame());
        assertEquals(0f, enemy.getLinearVelocity().length(), 0f);

        // PlayScreenView plays the blast frames 12 to 16 and leaves it at 17.
        data(enemy).setFrame(17);
        // The step after frame 17 removes the enemy, refills the wave, counts the kill and scores
        // it; for example, if pointsFor(kind) were 5, the score would grow by 50.
        step();
        assertFalse(level.enemies.contains(enemy));
        assertTrue("wave refilled", level.enemies.size() >= 12);
        assertEquals(1, GameLevel.kills);
        assertEquals(score + GameLevel.pointsFor(kind) * 10, ScoreBoard.getInstance().getScore());
    }

    @Test
    public void aBulletThatHitsTwoEnemiesInOneStepIsRemovedOnce() {
        Body first = level.enemies.get(0);
        Body second = level.enemies.get(1);
        // With both enemies on the player's spot, one bullet touches both in the same step; the
        // check compares the walked body list with the world's body counter, and these two
        // disagree if a body is destroyed twice.
        second.setTransform(GameLevel.player.getPosition(), second.getAngle());
        shoot(first);
        int listed = 0;
        for (Body body = world.getBodyList(); body != null; body = body.getNext()) {
            listed++;
        }
        assertEquals(listed, world.getBodyCount());
    }

    @Test
    public void everyWingmanTrackingAKilledEnemyLosesItsTarget() {
        // Adds a squad to level.sprites; the loop below checks the sprites of type 13 from that
        // squad.
        new WaveSpawner(world, camera).spawnSquad(3, 2, level.sprites);
        // Both wingmen pick their target while one enemy is listed, so they pick the same one.
        Vector<Body> wave = new Vector<Body>(level.enemies);
        Body enemy = wave.get(0);
        level.enemies.retainAll(Collections.singleton(enemy));
        level.steerTargets();
        // The rest of the wave comes back before the kill, so the clearing is tested with other
        // enemies still listed.
        level.enemies.addAll(wave.subList(1, wave.size()));
        // Frame 17 marks the blast as finished, so this step removes the enemy, and every sprite
        // targeting it must lose the reference.
        data(enemy).setFrame(17);
        step();
        for (Body wingman : level.sprites) {
            if (data(wingman).getType() == 13) {
                assertNull(data(wingman).getTarget());
            }
        }
    }

    @Test
    public void typeElevenEnemiesStillFireAfterTheTimerRanWithNoneAlive() {
        for (Body enemy : level.enemies) {
            // With every enemy set to type 4, the sixty updates that follow run with no type-11
            // enemy alive.
            data(enemy).setType(4);
        }
        for (int i = 0; i < 60; i++) {
            level.updateHomingMissiles();
        }
        // The one enemy made type 11 afterwards must still produce bullets within fifty updates.
        data(level.enemies.get(0)).setType(11);
        for (int i = 0; i < 50; i++) {
            level.updateHomingMissiles();
        }
        // Bullets stay queued until this call creates them, so the count that follows sees them.
        level.createQueuedBodies();
        int bullets = 0;
        for (Body body = world.getBodyList(); body != null; body = body.getNext()) {
            // Category 16 is the body category this test counts as bullets.
            bullets += data(body).getCategory() == 16 ? 1 : 0;
        }
        assertTrue(bullets > 0);
    }

    /** From level 11 the groups hold fewer enemies than the level's count: a wave then ends short. */
    @Test
    public void aWaveStopsFillingOnceTheLevelsGroupsAreSpent() throws InterruptedException {
        final WaveSpawner waves = new WaveSpawner(world, camera);
        final Vector<Body> wave = new Vector<Body>();
        // Killed one by one, as flushRemovals refills; on its own thread, so a fill that never ends fails the test.
        Thread kills = new Thread(() -> {
            // Each fillWave call tops up the wave after one removal, and the loop ends only when a
            // call leaves the wave empty.
            waves.fillWave(11, wave);
            while (!wave.isEmpty()) {
                wave.remove(0);
                waves.fillWave(11, wave);
            }
        });
        // As a daemon, the thread cannot keep the JVM alive if fillWave never returns.
        kills.setDaemon(true);
        kills.start();
        // The wait is at most 30 seconds, so a fill that never ends fails the assertion below
        // instead of hanging the run.
        kills.join(30000);
        assertFalse("the wave is still filling", kills.isAlive());
    }

    @Test
    public void shieldPickupGivesShieldAndPointsAndTheShieldStopsDamage() {
        Vec2 spot = GameLevel.player.getPosition();
        GroupSpawner pickups = new GroupSpawner(world, camera, 2);
        pickups.queueBody(spot.x, spot.y);
        pickups.initBodies();
        // jbox2d puts each new body at the head of the world's body list, so the head is the
        // pickup just created.
        Body pickup = world.getBodyList();
        // Item type 18 is the kind this test expects to give the shield.
        data(pickup).setItemType(18);
        int score = ScoreBoard.getInstance().getScore();

        step();
        // Power-up slot 3 is the flag this test reads for the shield; the same pickup adds 80
        // points and is removed from the world.
        assertEquals(1, data(GameLevel.player).getPowerUps()[3]);
        assertEquals(score + 80, ScoreBoard.getInstance().getScore());
        assertTrue(world.getBodyList() != pickup);

        Body enemy = level.enemies.get(0);
        enemy.setTransform(spot, enemy.getAngle());
        BulletSpawner guns = new BulletSpawner(world, camera);
        int hitPoints = data(GameLevel.player).getFill();
        // An enemy bullet fired from the player's own spot hits on the next step; with the shield
        // on, the player's fill stays the same.
        guns.createBullet(enemy);
        guns.updateBullets();
        step();
        assertEquals(hitPoints, data(GameLevel.player).getFill());

        // Clearing slot 3 turns the shield off, so the same shot now costs the player one point of
        // fill.
        data(GameLevel.player).getPowerUps()[3] = 0;
        guns.createBullet(enemy);
        guns.updateBullets();
        step();
        assertEquals(hitPoints - 1, data(GameLevel.player).getFill());
    }

    @Test
    public void loadingScreenFillsEveryImageTheGameDraws() throws IllegalAccessException {
        // Every Sprite the menus, dialogs and play screen read; the pattern names the declared ones nothing reads.
        for (Field field : AssetRegistry.class.getFields()) {
            if (field.getType() == Sprite.class
                    && !field.getName().matches("sprite(0\\d|1[01678]|29|3[0-6]|6[4-6]|76|82|8[4-9]|9[0-8]|10\\d)")) {
                // field.get(null) reads a static field, and the field's name is the failure
                // message, so a Sprite that LoadingScreen left null is named in the report.
                assertNotNull(field.getName(), field.get(null));
            }
        }
    }
}
