package com.quaratix.gameframework.impl;

import android.view.MotionEvent;
import android.view.View;

import com.quaratix.gameframework.Pool;
import com.quaratix.gameframework.PoolObjectFactory;
import com.quaratix.gameframework.TouchEvent;
import com.quaratix.gameframework.TouchInput;

import java.util.ArrayList;

/**
 * The Class SingleTouchHandler.
 */
public class SingleTouchHandler extends TouchInput{
    
    //----------------------------------------
    // Fields Declaration
    //----------------------------------------
    
    /** The was released. */
    boolean wasReleased;
    
    /** The last x. */
    int lastX;
    
    /** The last y. */
    int lastY;
    
    /** The events. */
    ArrayList events = new ArrayList();
    
    /** The pending events. */
    ArrayList pendingEvents = new ArrayList();
    
    /** The touch pool. */
    Pool touchPool;
    
    /** The scale x. */
    float scaleX;
    
    /** The scale y. */
    float scaleY;

    /**
     * Instantiates a new single touch handler.
     * 
     * @param view the view
     * @param scaleX the scale x
     * @param scaleY the scale y
     */
    public SingleTouchHandler(View view, float scaleX, float scaleY) {
        PoolObjectFactory factory = new PoolObjectFactory() {
            @Override
            public Object createObject() {
                return new TouchEvent();
            }
        };
        touchPool = new Pool(factory, 100);
        // Registering replaces any earlier touch listener on this view.
        view.setOnTouchListener(this);

        this.scaleX = scaleX;
        this.scaleY = scaleY;
    }


    /* (non-Javadoc)
     * @see android.view.View.OnTouchListener#onTouch(android.view.View, android.view.MotionEvent)
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        synchronized (this) {
            //----------------------------------------
            // Local Fields Declaration
            //----------------------------------------
            TouchEvent touchEvent = (TouchEvent) touchPool.obtain();           
            
            // The raw action is compared, so pointer actions carrying index bits fall to default,
            // which sets a type that is no press, release or drag.
            switch (event.getAction()) {
                
            //------------------------------------------
            //  ACTION_DOWN:  A pressed gesture has started.
            //------------------------------------------    
            case MotionEvent.ACTION_DOWN:
                touchEvent.type = 0; // touch down
                break;
                
            //------------------------------------------
            //  ACTION_MOVE:  A change has happened during a press gesture (between ACTION_DOWN and ACTION_UP).
            //------------------------------------------    
            case MotionEvent.ACTION_MOVE:
                touchEvent.type = 2; // touch move
                break;
                
            //------------------------------------------
            //  ACTION_UP:   A pressed gesture has finished.
            //------------------------------------------
            case MotionEvent.ACTION_UP:
                
            case MotionEvent.ACTION_CANCEL:
                touchEvent.type = 1; // touch up
                // Set on UP and CANCEL only.
                wasReleased = true;
                break;
                
            default:
                touchEvent.type = -1;
                break;
            }
            
            // Coordinates are taken unscaled.
            touchEvent.x = lastX = (int) event.getX();
            // lastX and lastY keep the latest position of the single pointer.
            touchEvent.y = lastY = (int) event.getY();
            
            // Queued for the next getTouchEvents call, which moves pending events into the
            // returned list.
            pendingEvents.add(touchEvent);
            
            // With no gesture detector this returns true so the view keeps sending the rest of the
            // gesture.
            boolean result = true;
            if (gestureDetector != null) {
                result = gestureDetector.onTouchEvent(event);
            }
            
            return result;
            
        }
    }

    /* (non-Javadoc)
     * @see com.quaratix.gameframework.TouchInput#getTouchEvents()
     */
    @Override
    public ArrayList getTouchEvents() {
        synchronized (this) {
            // Events returned by the previous call are freed here, so callers must not hold them
            // past the next call.
            int len = events.size();
            for (int i = 0; i < len; i++) {
                touchPool.free(events.get(i));
            }
            events.clear();
            events.addAll(pendingEvents);
            pendingEvents.clear();
            return events;
        }
    }

    
}
