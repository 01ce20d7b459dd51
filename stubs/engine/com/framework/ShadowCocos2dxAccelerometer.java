// Part of the native engine's stand-in (see Engine).
package com.framework;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(Cocos2dxAccelerometer.class)
public class ShadowCocos2dxAccelerometer {
	@Implementation
	protected static void onSensorChanged(float x, float y, float z, long timestamp) {
		Engine.call("onSensorChanged", x, y, z, timestamp);
	}
}
