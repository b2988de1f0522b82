/*
 * Abstract touch listener for Android views that carries a public gesture detector and exposes
 * gathered touch events.
 */
package com.quaratix.gameframework;

import android.view.GestureDetector;
import android.view.View;

import java.util.ArrayList;

public abstract class TouchInput implements View.OnTouchListener {
	
	public GestureDetector gestureDetector;
	
	public abstract ArrayList getTouchEvents();

}
