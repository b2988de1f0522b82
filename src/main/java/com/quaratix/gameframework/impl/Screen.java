package com.quaratix.gameframework.impl;

import android.content.Context;
import android.graphics.RectF;
import android.view.GestureDetector;

import com.quaratix.gameframework.Platform;
import com.quaratix.gameframework.TouchEvent;
import com.quaratix.gameframework.util.Logger;

import java.util.ArrayList;

/**
 * The Class Screen.
 */
public abstract class Screen {
    
    /** The sprites. */
    private  ArrayList sprites = new ArrayList();
    
    /** The multi touch. */
    protected  boolean multiTouch;
    
    /** The context. */
    protected  Context context; // the screen extendable context
    
    /** The game. */
    protected final Platform game;


    public GameActivity activity;


    /**
     * Instantiates a new screen.
     * 
     * @param activity the activity
     */
    public Screen(GameActivity activity) {
        this(activity, false);
    }
    

    
    /**
     * Instantiates a new screen.
     * 
     * @param activity the activity
     * @param multiTouch the multi touch
     */
    public Screen(GameActivity activity, boolean multiTouch) {
        this.game = activity;
        this.activity = activity;
        this.context = activity;
        this.multiTouch = multiTouch;
        // Each new Screen replaces the global input with a fresh handler on glView at scale 1.0,
        // so coordinates stay unscaled. glView must already be set. The old handler's sensor is
        // released first.
        if (GameActivity.input != null) GameActivity.input.release();
        GameActivity.input = new InputHandler(activity, GameActivity.glView, 1.0f, 1.0f,  multiTouch);
        
    }

    
    
    /**
     * Update.
     */
    protected abstract void update();
    
    
    //----------------------------------------
    // Main Functions Section
    //----------------------------------------
    

    /**
     * Present.
     */
    protected abstract void present();
    
    /**
     * Adds the sprite, if it has a distinct selected bitmap.
     * 
     * @param sprite the sprite
     */
    public void addSprite(Sprite sprite) {
        // Sprites built with one image have both bitmaps equal and are never tracked, so they
        // never get select or deselect.
        if (sprite.selectedBitmap != sprite.normalBitmap) {
            sprites.add(sprite);
        }
    }

    /**
     * Puts a button back to its normal bitmap.
     * 
     * @param sprite the sprite
     */
    protected final void resetButton(Sprite sprite) {
        sprite.deselect();
    }
    //----------------------------------------
    // Auxiliary Functions
    //----------------------------------------
        

    void addGestureDetector(GestureDetector gestureDetector) {
        GameActivity.input.setGestureDetector(gestureDetector);
    }
    
    
    
    // Overriding function: called for each TouchEvent while no gesture detector is set.
    /**
     * On input.
     * 
     * @param touchEvent the touch event
     */
    protected void onInput (TouchEvent touchEvent) {}
    
    
    /**
     * On resume.
     */
    protected void onResume() 
    {
    }
    
    /**
     * On pause.
     */
    protected void onPause() {
    }
    
    /**
     * On start.
     */
    protected void onStart() 
    {
    }
    
    /**
     * On stop.
     */
    protected void onStop() 
    {
    }
    
    
    /**
     * Determine if a touch event is in the bounds of the specified Rect
     */
    protected final boolean isInside(TouchEvent touchEvent, RectF rectToDraw) {
        // Both ends are exclusive and trimmed by 1; e.g. left 10, right 50 accepts integer x from
        // 11 to 48.
        return  touchEvent.x > rectToDraw.left && touchEvent.x < rectToDraw.right - 1
            && touchEvent.y > rectToDraw.top && touchEvent.y < rectToDraw.bottom - 1;
    }
    

    /**
     * Determine if a touch event is in the bounds of the Sprite object.
     */
    protected final boolean hitsSprite(TouchEvent touchEvent, Sprite sprite) {
        return isInside(touchEvent, sprite.bounds);

    }
    
    /**
     * Sweeps through the Sprites in the Array Lists of sprites, 
     * verifies the position of the touch, selecting or deselecting them depending on the TouchEvent type.
     */
    protected final void dispatchInput() {
        // The returned list is reused by the next getTouchEvents call and must not be kept.
        ArrayList touchEvents = activity.getInput().getTouchEvents();
        int len = touchEvents.size();
        
        for (int i = 0; i < len; i++) {
            TouchEvent touchEvent = (TouchEvent) touchEvents.get(i);
            switch(touchEvent.type) {
                 case 0: // touch down
                     // for every Sprite, if we touch it we select
                     int spritesTotal = sprites.size();
                     // Every sprite under the touch is selected, including overlapping ones.
                     for (int j = 0; j < spritesTotal; j++) {
                         Sprite sprite = (Sprite)sprites.get(j);
                         if (hitsSprite(touchEvent, sprite)) sprite.select();
                     }
                     break;
                 case 1: // touch up
                     // for every Sprite, if we release the touch we deselect
                     spritesTotal = sprites.size();
                     for (int j = 0; j < spritesTotal; j++) {
                         Sprite sprite = (Sprite)sprites.get(j);
                         // Only sprites under the release point are deselected; a touch that moves
                         // off a sprite before lifting leaves it selected.
                         if (hitsSprite(touchEvent, sprite))
                             sprite.deselect();
                     }
                     break;
            }  
            // onInput receives events only while no gesture detector is set.
            if (GameActivity.input.touchHandler.gestureDetector == null) onInput(touchEvent);
            
        }
    }
    
    
    protected void onBackPressed() {
        Logger.info("Screen Handler : on back Pressed Called");
        // Here we are going to close our app. This will call on Destroy finally
        activity.finish();
    
    }
}
