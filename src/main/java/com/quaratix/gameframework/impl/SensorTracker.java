/*
 * Registers for the first accelerometer sensor at the game delay rate and keeps the latest three
 * axis readings in fields, overwriting them on every event. unregister removes this listener from
 * the SensorManager.
 */
package com.quaratix.gameframework.impl;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class SensorTracker implements SensorEventListener {
	
	private float accelX;
	private float accelY;
	private float accelZ;
	private SensorManager sensorManager;
	
	public SensorTracker(Context context){
		sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		// When no accelerometer is listed, nothing is registered and the readings stay at 0.
		if(sensorManager.getSensorList(Sensor.TYPE_ACCELEROMETER).size() != 0)
		sensorManager.registerListener(this, sensorManager.getSensorList(Sensor.TYPE_ACCELEROMETER).get(0), SensorManager.SENSOR_DELAY_GAME);
	}
	
	public void unregister() {
		sensorManager.unregisterListener(this);
	}
	
	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
		
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		// In the sensor API, values 0, 1 and 2 of an accelerometer event are the acceleration
		// along x, y and z in m/s².
		accelX = event.values[0];
		accelY = event.values[1];
		accelZ = event.values[2];
	}

}
