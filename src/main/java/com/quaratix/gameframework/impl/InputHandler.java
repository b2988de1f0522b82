/*
 * Bundles touch input and optional accelerometer tracking for one view. The constructor chooses a
 * multi-touch or single-touch handler with the given scale factors, and starts a SensorTracker
 * only when the device reports an accelerometer; release stops that tracker if one exists.
 */
package com.quaratix.gameframework.impl;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.GestureDetector;
import android.view.View;

import com.quaratix.gameframework.TouchInput;

import java.util.ArrayList;

public class InputHandler {

    private SensorTracker sensor;
    protected TouchInput touchHandler;

    public InputHandler(Context context, View view, float scaleX, float scaleY, boolean multitouch) {

        if (context
                .getPackageManager()
                .hasSystemFeature(
                        PackageManager.FEATURE_SENSOR_ACCELEROMETER))
            sensor = new SensorTracker(context);

        // The touch handler type is fixed for the life of this object.
        touchHandler = multitouch ? new MultiTouchHandler(view, scaleX, scaleY) : new SingleTouchHandler(view, scaleX, scaleY);
    }

    /**
     * Stops the accelerometer updates, if any were registered.
     */
    void release() {
        if (sensor != null) sensor.unregister();
    }

    public ArrayList getTouchEvents() {
        return touchHandler.getTouchEvents();
    }

    protected void setGestureDetector(GestureDetector detector) {
        // Writes straight into the touch handler's gestureDetector field.
        touchHandler.gestureDetector = detector;
    }
}
