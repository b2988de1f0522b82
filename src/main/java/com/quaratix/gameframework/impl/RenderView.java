package com.quaratix.gameframework.impl;

import android.annotation.TargetApi;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.quaratix.gameframework.engine.GameEngine;
import com.quaratix.gameframework.util.Logger;

/**
 * The Class RenderView.
 */
// The SurfaceView is our drawing surface. The Runnable is our render loop
public class RenderView extends SurfaceView implements Runnable {
    
    //----------------------------------------
    // Fields Declaration
    //----------------------------------------

    /** The running. */
    private volatile boolean running;
    
    /** The canvas. */
    private volatile Canvas canvas;
    
    // none of these variables will be accessed from outside of the
    // render thread. Hence, we do not have to declare them volatile
    /** The fps. */
    private float fps;
    
    /** The frame start nanos. */
    private long frameStartNanos;
    
    /** The last frame nanos. */
    private long lastFrameNanos;
    
    /** The sleep millis. */
    private long sleepMillis;
    
    /** The clip rect. */
    private Rect clipRect;
    
    /** The surface holder. */
    protected SurfaceHolder surfaceHolder;
    
    /** The bitmap paint. */
    private Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    
    /** The debug paint. */
    private Paint debugPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    
    /** The activity. */
    protected GameActivity activity;
    
    /** The render thread. */
    protected Thread renderThread;

    

    //----------------------------------------
    // Constructors
    //----------------------------------------    
    /**
     * Instantiates a new render view.
     * 
     * @param activity the activity
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public RenderView(GameActivity activity) {
        super(activity);
        debugPaint.setColor(Color.RED);
        debugPaint.setTextSize(20);
        this.activity = activity;
        this.surfaceHolder = getHolder();
    }
    
    //----------------------------------------
    // Main Functions Section
    //----------------------------------------
    
    /**
     * Update sleep time.
     */
    private void updateSleepTime(){
        long updateElapsedTime = System.nanoTime() - frameStartNanos;
        // Target frame time minus time already spent; e.g. targetFps 60 gives 16,666,666 ns, minus
        // 4,000,000 ns of work, divided by 1,000,000 gives 12 ms. A negative result means no
        // sleep. targetFps must not be zero.
        sleepMillis = (1000000000/GameEngine.targetFps - updateElapsedTime)/1000000;
    }
        
    /**
     *  Compute the fps.
     */
    private void updateFps(){
        
        // Calculate the FPS, using an exponential moving average to
        // get a reasonably realtime, but gently changing measurement

        // Calculate the number of nanoseconds passed since the previous frame
        long frameElapsedNanos = frameStartNanos - lastFrameNanos;
        // run() sets both stamps equal, so the first pass is skipped to avoid dividing by zero.
        if (frameElapsedNanos > 0) { // first iteration will be zero
            // e.g. 20,000,000 ns between frames gives 50 fps.
            float thisFrameFps = 1.0f/ ( ((float)frameElapsedNanos) *1.0f/ 1000000000.0f);

            // Exponential moving average weighting the new frame 0.1; starting from 0, a steady 50
            // fps reads 5 after one frame and nears 50 after a few dozen.
            fps = 0.9f*fps + 0.1f*thisFrameFps;
        }

        // Stamped before rendering, so the next difference spans a full render and sleep cycle.
        lastFrameNanos = System.nanoTime();
    }
    
    /**
     * Render: presents, updates and dispatches input for the current screen.
     */
    public final void render() {
        // The surface may not exist yet or may already be destroyed; the frame is skipped.
        if (  surfaceHolder.getSurface().isValid() ) {
            canvas = surfaceHolder.lockCanvas();

            // Drawing calls go to this frame's locked canvas, so it must be set before present().
            GameActivity.graphics.canvas = canvas;
            
            // Drawing runs before update, so each frame shows the state from the previous update.
            activity.getScreen().present();

            activity.getScreen().update();
            
            activity.getScreen().dispatchInput();
            
            
            synchronized( this ) {
                // Clip bounds are read once and re-read only after onConfigurationChanged clears
                // them.
                if( clipRect == null  ) {
                    clipRect = new Rect();
                    canvas.getClipBounds(clipRect);
                }

                // Must pair with lockCanvas above, or the surface stays locked.
                surfaceHolder.unlockCanvasAndPost(canvas);
            }
        }
    }

    // ********************************************************************
    // Method named: onConfigurationChanged
    // Called by the system as a notification that the Configuration of 
    // the device has changed.
    // ********************************************************************
    @Override  
    protected void onConfigurationChanged(Configuration newConfig) {
        // Forces render() to read the clip bounds again for the new size.
        clipRect = null;
    }
    
    // ********************************************************************
    // Method named: run
    // The render loop.
    // ********************************************************************
    @Override  
    public void run() {
        
        frameStartNanos = lastFrameNanos = System.nanoTime();
        
        System.out.println("Thread " +running);
        
        
        // running is volatile so pause() from another thread ends the loop after the current
        // frame.
        while ( running ) {
            
            updateFps();
            render();
            try {
                updateSleepTime();
                if (sleepMillis > 0) {
                    Thread.sleep(sleepMillis);
                }
            } catch (InterruptedException ignore) {}
            frameStartNanos = System.nanoTime();
        }
    }
    
    /**
     * Resume.
     */
    public void resume() {
        // Starts a new thread each time; the previous one must have stopped, or two loops render.
        running = true;
        renderThread = new Thread(this);
        renderThread.start();
        
        System.out.println("RendererView.resume()");
    }
    
    /**
     * Pause.
     */
    protected void pause() {
        // Returns without waiting; stopAndJoin waits for the thread.
        running = false;
    }
    
    //----------------------------------------
    // Auxiliary Functions
    //----------------------------------------
    

    /**
     * Stop and join.
     */
    protected void stopAndJoin() {
        running = false;
        // Keeps joining through interrupts so no render thread is left drawing. Requires resume()
        // to have run first.
        while(true) {
            try {
                renderThread.join();
                break;

            } catch (InterruptedException e) { 
                Logger.debug (e.getMessage() );
            }
            
        }
    }
    
    /**
     * Sets the filter bitmap flag of the bitmap paint.
     * 
     * @param state the new filter bitmap flag
     */
    protected void setFilterBitmapFlag(boolean state) { 
        bitmapPaint.setFilterBitmap( state );
    }

}
