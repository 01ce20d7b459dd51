/*
 * Checks the engine calls that starting, pausing, resuming, touching and pressing keys produce,
 * reading the record GameTest keeps and waiting for the GL thread where the calls are queued.
 */
package com.framework;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

public class StartTest extends GameTest {
	@Test
	public void startShowsTheViewAndHandsTheEngineItsPathAndPauseAndResume() throws Exception {
		OGLView view = view();
		// Start reports string 0, then the files path, then a resume, in that order.
		assertEquals("[nativeStr(0), nativeSetPath(" + activity.getFilesDir().getAbsolutePath() + "), nativeOnResume()]",
				started.toString());

		controller.pause();
		controller.resume();
		awaitGL(view);
		assertEquals("[nativeOnPause(), nativeOnResume()]", Engine.calls().toString());
	}

	@Test
	public void resumeBehindTheLockScreenWaitsForTheUnlock() throws Exception {
		// In restricted input mode, as behind the lock screen, resume holds back the engine's
		// resume until an ACTION_USER_PRESENT broadcast arrives.
		shadowOf((KeyguardManager) activity.getSystemService(Context.KEYGUARD_SERVICE)).setInRestrictedInputMode(true);
		controller.pause();
		controller.resume();
		awaitGL(view());
		assertEquals("[nativeOnPause()]", Engine.calls().toString());
		activity.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
		idle();
		awaitGL(view());
		assertEquals("[nativeOnPause(), nativeOnResume()]", Engine.calls().toString());
	}

	@Test
	public void touchesAndBackReachTheEngineOnTheGLThread() throws Exception {
		OGLView view = view();
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 20, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 20, 0));
		view.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// One pointer gives id 0 with count 1, and back arrives as key 4.
		awaitGL(view);
		assertEquals("[nativeTouchesBegin(0, 10.0, 20.0, 1), nativeTouchesEnd(0, 10.0, 20.0, 1), nativeKeyDown(4)]",
				Engine.calls().toString());
	}

	@Test
	public void theViewSizeReachesTheEngineWhenTheSurfaceStarts() {
		OGLView view = view();
		((OGLRenderer) ReflectionHelpers.getField(view, "renderer")).onSurfaceCreated(null, null);
		// Calling onSurfaceCreated directly shows that the engine starts with the size the view
		// holds.
		assertEquals("[nativeInit(" + view.width + ", " + view.height + ")]", Engine.calls().toString());
	}
}
