// Part of the native engine's stand-in (see Engine).
package com.framework;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(OGLRenderer.class)
public class ShadowOGLRenderer {
	@Implementation
	protected static void nativeInit(int w, int h) {
		Engine.call("nativeInit", w, h);
	}

	@Implementation
	protected static void nativeResize(int w, int h) {
		Engine.call("nativeResize", w, h);
	}

	/**
	 * Unlike the other calls here, this one adds no line to Engine.calls, so a recorded run shows
	 * no drawn frames.
	 */
	@Implementation
	protected static void nativeRender() {
	}

	@Implementation
	protected static void nativeTouchesBegin(int id, float x, float y, int count) {
		Engine.call("nativeTouchesBegin", id, x, y, count);
	}

	@Implementation
	protected static void nativeTouchesEnd(int id, float x, float y, int count) {
		Engine.call("nativeTouchesEnd", id, x, y, count);
	}

	@Implementation
	protected static void nativeTouchesMove(int[] ids, float[] xs, float[] ys, int count) {
		Engine.call("nativeTouchesMove", ids, xs, ys, count);
	}

	@Implementation
	protected static void nativeTouchesCancel(int[] ids, float[] xs, float[] ys, int count) {
		Engine.call("nativeTouchesCancel", ids, xs, ys, count);
	}

	@Implementation
	protected static void nativeKeyDown(int key) {
		Engine.call("nativeKeyDown", key);
	}

	@Implementation
	protected static void nativeOnPause() {
		Engine.call("nativeOnPause");
	}

	@Implementation
	protected static void nativeOnResume() {
		Engine.call("nativeOnResume");
	}
}
