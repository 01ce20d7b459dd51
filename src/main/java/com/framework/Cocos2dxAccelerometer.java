/*
 * Forwards accelerometer readings to a native engine callback while this listener is registered
 * with the sensor service. enable and disable register and unregister it and record that in
 * enabled. This lets interval change the sampling period and, if readings are already flowing,
 * re-register so the new period applies; while disabled the period just waits for the next enable.
 */
package com.framework;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Hands each accelerometer reading to the engine while enabled.
 */
public class Cocos2dxAccelerometer implements SensorEventListener {
	private final SensorManager sensorManager;
	private final Sensor sensor;
	private int periodUs = SensorManager.SENSOR_DELAY_GAME;
	private boolean enabled;

	private static native void onSensorChanged(float x, float y, float z, long timestamp);

	public Cocos2dxAccelerometer(Context context) {
		sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
	}

	public void enable() {
		sensorManager.registerListener(this, sensor, periodUs);
		enabled = true;
	}

	public void disable() {
		sensorManager.unregisterListener(this);
		enabled = false;
	}

	/** The sampling period in seconds. */
	public void interval(double seconds) {
		// Seconds become microseconds, and the cast drops any fraction: 0.02 gives 20000.
		periodUs = (int) (seconds * 1000000);
		if (enabled) {
			disable();
			enable();
		}
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		onSensorChanged(event.values[0], event.values[1], event.values[2], event.timestamp);
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
