package com.quaratix.gameframework.engine;

import org.jbox2d.common.Vec2;
import org.jbox2d.dynamics.Body;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.quaratix.gameframework.impl.GraphicsImpl;

/**
 * Draw the current state of the {@link GameWorld} using a {@link Canvas}.
 * This class is intended to be implemented externally by the user and
 * then used by the {@link GameEngine}.
 *
 */
public abstract class GameRenderer {

    /**
     * GameEngine sets camera once in its constructor, and sets canvas and game right before each
     * render call. Until the first render, canvas and game are null.
     */
    protected Canvas canvas;
    protected GraphicsImpl game;
    protected GameCamera camera;

    private Vec2 scratchVector = new Vec2();
    private Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private Matrix matrix = new Matrix();
    
    /**
     * Implement to render the world onto {@link #canvas} using coordinates that correspond to the
     * scene set in the implementation of {@link GameWorld}.
     *
     * @param bodyList object handed over by the physics world of the {@link GameWorld} for drawing.
     */
    public abstract void render(Body bodyList);
    
    /**
     * Called by the {@link GameEngine} instead of stepping while the {@link GameWorld} is paused.
     */
    public void onPause() {}
    
    /**
     * Called when the {@link GameWorld} has returned true from {@link GameWorld#isFinished()}.
     * If there's anything to draw when this screen finishes then draw it.
     */
    public void onFinish() {}

}
