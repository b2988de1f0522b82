/*
 * Drives GameEngine.update by hand over an anonymous GameWorld, whose pause, finish and step hooks
 * read this test's fields; every world and renderer callback is recorded in calls. A single
 * dynamic box shows whether physics ran. A Canvas that counts drawPath calls shows whether debug
 * drawing happened. The test sets engine.flags to choose between renderer output and debug
 * drawing. The engine is a singleton, so it is reset before the run and in finally.
 */
package com.quaratix.gameframework.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.quaratix.gameframework.impl.GraphicsImpl;

import java.util.ArrayList;
import java.util.List;

import org.jbox2d.collision.shapes.PolygonShape;
import org.jbox2d.dynamics.Body;
import org.jbox2d.dynamics.BodyDef;
import org.jbox2d.dynamics.BodyType;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** GameEngine over a small GameWorld: pause, finish, step, renderer (flag 2), debug drawing (flag 1). */
@RunWith(RobolectricTestRunner.class)
public class GameEngineTest {

    private final List<String> calls = new ArrayList<String>();
    private int pathsDrawn;
    private boolean paused, finished;

    @Test
    public void engineStepsTheWorldAndDrawsItByFlags() {
        // Without this reset, getInstance would hand back an engine from another test, still
        // holding its old renderer and screen.
        if (GameEngine.instance != null) GameEngine.instance.reset();
        GameRenderer renderer = new GameRenderer() {
            public void render(Body bodies) { calls.add("render " + bodies.getUserData()); }
            public void onPause() { calls.add("pause"); }
            public void onFinish() { calls.add("finish"); }
        };
        GameEngine engine = GameEngine.getInstance(RuntimeEnvironment.getApplication(), renderer);
        try {
            GameWorld world = new GameWorld() {
                protected void onStep() { calls.add("step"); }
                protected boolean isPaused() { return paused; }
                protected boolean isFinished() { return finished; }
            };
            BodyDef def = new BodyDef();
            def.type = BodyType.DYNAMIC;
            // The user data string comes back in the render call, which proves the renderer was
            // given this body.
            def.userData = "plane";
            Body body = world.world.createBody(def);
            PolygonShape box = new PolygonShape();
            box.setAsBox(0.5f, 0.5f);
            body.createFixture(box, 1f);
            engine.setScreen(world);
            final Canvas target = new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)) {
                public void drawPath(Path path, Paint paint) { pathsDrawn++; }
            };
            GraphicsImpl graphics = new GraphicsImpl(RuntimeEnvironment.getApplication()) {
                { canvas = target; }
            };

            paused = finished = true;
            engine.update(graphics);
            paused = false;
            // The first update is paused and finished, and records only a pause; the second is
            // finished but not paused, and records only a finish. Neither steps the world, so the
            // body stays at y 0.
            engine.update(graphics);
            assertEquals("[pause, finish]", calls.toString());
            assertEquals(0f, body.getPosition().y, 0f);

            finished = false;
            engine.flags = 2;
            engine.update(graphics);
            // A negative y shows that this update stepped the world, and that it pulls the body
            // toward negative y.
            assertTrue(body.getPosition().y < 0);
            // The renderer must be drawing onto the graphics' canvas.
            assertSame(target, renderer.canvas);
            assertEquals(0, pathsDrawn);

            engine.flags = 1;
            engine.update(graphics);
            // With flag 1 the world steps again but the renderer is not called a second time,
            // while the counting canvas sees the debug paths.
            assertEquals("[pause, finish, step, render plane, step]", calls.toString());
            assertTrue(pathsDrawn > 0);
        } finally {
            engine.reset();
        }
    }
}
