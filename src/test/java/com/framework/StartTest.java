package com.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;

import org.junit.Test;

public class StartTest extends GameTest {
	private OGLView view() {
		return (OGLView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	@Test
	public void startShowsTheViewAndHandsTheEngineItsPathAndPauseAndResume() throws Exception {
		OGLView view = view();
		awaitGL(view);
		assertEquals("nativeSetPath(" + activity.getFilesDir().getAbsolutePath() + ")", Engine.calls().get(1));
		assertTrue(Engine.calls().contains("nativeOnResume()"));

		Engine.clear();
		controller.pause();
		controller.resume();
		awaitGL(view);
		assertEquals("[nativeOnPause(), nativeOnResume()]", Engine.calls().toString());
	}

	@Test
	public void touchesAndBackReachTheEngineOnTheGLThread() throws Exception {
		OGLView view = view();
		awaitGL(view);
		Engine.clear();
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 20, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 20, 0));
		view.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		awaitGL(view);
		assertEquals("[nativeTouchesBegin(0, 10.0, 20.0, 1), nativeTouchesEnd(0, 10.0, 20.0, 1), nativeKeyDown(4)]",
				Engine.calls().toString());
	}
}
