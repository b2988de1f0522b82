/*
 * Turns a view's touches into TouchEvent records with scaled coordinates and hands them to the
 * game in batches. Android calls onTouch for each MotionEvent, which queues pooled events in
 * pendingEvents and records each pointer's latest position and pressed state by pointer id.
 * getTouchEvents, called once per frame by Screen.dispatchInput, returns those events to the pool
 * and moves the pending ones into the list it returns. Both methods lock on this because they
 * share the two lists and the pool.
 */
package com.quaratix.gameframework.impl;

import android.view.MotionEvent;
import android.view.View;

import com.quaratix.gameframework.Pool;
import com.quaratix.gameframework.PoolObjectFactory;
import com.quaratix.gameframework.TouchEvent;
import com.quaratix.gameframework.TouchInput;

import java.util.ArrayList;

/**
 * The Class MultiTouchHandler.
 */
public class MultiTouchHandler extends TouchInput{
    
    /** The pointer pressed. */
    boolean[] pointerPressed = new boolean[20];
    
    /** The pointer x. */
    int[] pointerX = new int[20];
    
    /** The pointer y. */
    int[] pointerY = new int[20];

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
     * Instantiates a new multi touch handler.
     * 
     * @param view the view
     * @param scaleX the scale x
     * @param scaleY the scale y
     */
    public MultiTouchHandler(View view, float scaleX, float scaleY) {
        // Lets the pool build a new TouchEvent when it has no freed one to hand out.
        PoolObjectFactory factory = new PoolObjectFactory() {
            @Override
            public Object createObject() {
                return new TouchEvent();
            }
        };
        // onTouch takes events from this pool and getTouchEvents gives them back.
        touchPool = new Pool(factory, 100);
        // Once registered, the view sends every MotionEvent to onTouch.
        view.setOnTouchListener(this);

        // Raw view coordinates are multiplied by these and truncated to int, e.g. x 300.7 with
        // scaleX 0.5 becomes 150.
        this.scaleX = scaleX;
        this.scaleY = scaleY;
    }

    /* (non-Javadoc)
     * @see android.view.View.OnTouchListener#onTouch(android.view.View, android.view.MotionEvent)
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Takes the same lock as getTouchEvents, so a batch is never swapped while an event is
        // being added.
        synchronized (this) {
            // Masking drops the pointer-index bits, so a down or up on any pointer matches the
            // case labels below.
            int action = event.getAction() & MotionEvent.ACTION_MASK;
            int pointerCount = event.getPointerCount();
            TouchEvent touchEvent;
            int pointerId;
            int movedPointerId;
            switch (action) {
                //------------------------------------------
                //  ACTION_DOWN:  A pressed gesture has started.
                //------------------------------------------
                case MotionEvent.ACTION_DOWN:
                    
                // ACTION_DOWN falls through to here, and its index bits are zero, so pointer index
                // 0 is read.
                case MotionEvent.ACTION_POINTER_DOWN:
                    // For a second finger going down the index is 1. The id can differ from the
                    // index, so the arrays are keyed by id.
                    action = (event.getAction()& MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                    pointerId = event.getPointerId(action);  // action now holds the pointer index.
                    touchEvent = (TouchEvent) touchPool.obtain();
                    touchEvent.type = 0; // touch down
                    touchEvent.pointer = pointerId;
                    pointerX[pointerId] = touchEvent.x = (int) (event.getX(action) * scaleX);
                    pointerY[pointerId] = touchEvent.y = (int) (event.getY(action) * scaleY);
                    pointerPressed[pointerId] = true;
                    pendingEvents.add(touchEvent);
                    break;
                //------------------------------------------
                //  ACTION_MOVE:  A change has happened during a press gesture (between ACTION_DOWN and ACTION_UP).
                //------------------------------------------    
                case MotionEvent.ACTION_MOVE:
                    // One MOVE carries every active pointer, so one move event is queued per
                    // pointer and pressed state stays as it was.
                    for (int i = 0; i < pointerCount; i++) {
                        movedPointerId = event.getPointerId(i);
                        touchEvent = (TouchEvent) touchPool.obtain();
                        touchEvent.type = 2; // touch move
                        touchEvent.pointer = movedPointerId;
                        pointerX[movedPointerId] = touchEvent.x = (int) (event.getX(i) * scaleX);
                        pointerY[movedPointerId] = touchEvent.y = (int) (event.getY(i) * scaleY);
                        pendingEvents.add(touchEvent);
                    }
                    break;
        
                //------------------------------------------
                //  ACTION_UP:   A pressed gesture has finished.
                //------------------------------------------
                case MotionEvent.ACTION_UP:
                
                case MotionEvent.ACTION_CANCEL:
                    
                case MotionEvent.ACTION_POINTER_UP:  // a not-primary pointer has gone up.
                    
                    // UP, CANCEL and POINTER_UP all arrive here. For CANCEL the index bits are
                    // zero, so only the pointer at index 0 is marked released.
                    action = (event.getAction()& MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                    pointerId = event.getPointerId(action);  // action now holds the pointer index.
                    touchEvent = (TouchEvent) touchPool.obtain();
                    touchEvent.type = 1; // touch up
                    touchEvent.pointer = pointerId;
                    pointerX[pointerId] = touchEvent.x = (int) (event.getX(action) * scaleX);
                    pointerY[pointerId] = touchEvent.y = (int) (event.getY(action) * scaleY);
                    pointerPressed[pointerId] = false;
                    pendingEvents.add(touchEvent);
                    break;
            }
            
            // With no detector this returns true, so the view keeps sending the gesture's later
            // events. Otherwise the detector's answer is returned.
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
        // The same events list is returned on every call, and its entries go back to the pool on
        // the next call. Callers must finish with them before polling again.
        synchronized (this) {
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
