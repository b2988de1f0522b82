/*
 * Maps between physics-world and screen coordinates by extending the library's oriented-box
 * viewport transform. The constructor centres the view on the display, flips the y axis and sets
 * the initial scale. setCamera keeps the public x, y and scale fields matching the transform,
 * which scaleLength and the conversion methods rely on.
 */
package com.quaratix.gameframework.engine;

import org.jbox2d.common.OBBViewportTransform;
import org.jbox2d.common.Vec2;

import android.content.Context;

import com.quaratix.gameframework.impl.DisplayConfig;

/**
 * Subclass of {@link OBBViewportTransform} is also useful for {@link GameRenderer}
 *
 */
public class GameCamera extends OBBViewportTransform {

    public float x, y;
    public float scale = 100;
    public float viewWidth, viewHeight;
    
    public GameCamera(Context context, float scale) {
        super();
        this.scale = scale;
        this.x = 0f;
        this.y = 0f;
        setYFlip(true);
        // Extents are half the screen size, so the camera point maps to the screen centre; a 1080
        // by 1920 display gives 540 and 960.
        setExtents(DisplayConfig.getScreenWidth() >> 1, DisplayConfig.getScreenHeight() >> 1);
        setCamera(0f, 0f, scale);
        updateViewport();
    }

    private void updateViewport() {
    	viewHeight = DisplayConfig.getScreenHeight();
    	viewWidth = DisplayConfig.getScreenWidth();
    }
 


    public final float scaleLength(float length) {
        return scale * length;
    }

    public final Vec2 toScreen(Vec2 world) {
        Vec2 screen = new Vec2();
        super.getWorldToScreen(world, screen);
        return screen;
    }

    public final void toScreenInto(Vec2 world, Vec2 screen) {
        getWorldToScreen(world, screen);
    }

    public final Vec2 toWorld(Vec2 screen) {
        Vec2 world = new Vec2();
        getScreenToWorld(screen, world);
        return world;
    }

    public final void toWorldInto(Vec2 screen, Vec2 world) {
        getScreenToWorld(screen, world);
    }

    @Override
    public final void setCamera(float x, float y, float scale) {
        super.setCamera(x, y, scale);
        this.x = x;
        this.y = y;
        this.scale = scale;
    }

}
