package com.quaratix.gameframework.engine;

import a.a.c.f;
import a.a.c.n;

import android.content.Context;

import com.quaratix.gameframework.impl.ScreenMetrics;

/**
 * Subclass of {@link f} is also useful for {@link GameRenderer}
 *
 */
public class GameCamera extends f {

    public float x, y;
    public float scale = 100;
    public float viewWidth, viewHeight;
    
    public GameCamera(Context context, float scale) {
        super();
        this.scale = scale;
        this.x = 0f;
        this.y = 0f;
        a(true);
        // The screen dimensions are halved with a shift, e.g. 1080 wide gives 540.
        a(ScreenMetrics.getScreenWidth() >> 1, ScreenMetrics.getScreenHeight() >> 1);
        a(0f, 0f, scale);
        // viewWidth and viewHeight are read once here and do not follow later changes to the
        // screen size.
        updateViewport();
    }

    private void updateViewport() {
    	viewHeight = ScreenMetrics.getScreenHeight();
    	viewWidth = ScreenMetrics.getScreenWidth();
    }
 


    public final float scaleLength(float length) {
        // For example, length 0.5 at scale 100 gives 50.
        return scale * length;
    }

    /**
     * This allocates a new object on every call. Use toScreenInto in per-frame code.
     */
    public final n toScreen(n world) {
        n msg = new n();
        super.c(world, msg);
        return msg;
    }

    public final void toScreenInto(n world, n screen) {
        c(world, screen);
    }

    public final n toWorld(n screen) {
        n msg = new n();
        d(screen, msg);
        return msg;
    }

    public final void toWorldInto(n screen, n world) {
        d(screen, world);
    }

    @Override
    public final void a(float x, float y, float scale) {
        // Copying the values into x, y and scale keeps the public fields matching what was passed
        // to the superclass.
        super.a(x, y, scale);
        this.x = x;
        this.y = y;
        this.scale = scale;
    }

}
