package com.framework;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.calneno.chickenwarrior2.MainActivity;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Starts MainActivity as the program does, with the engine's record cleared. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {
	protected ActivityController<MainActivity> controller;
	protected MainActivity activity;

	@Before
	public void launch() throws Exception {
		Engine.clear();
		Engine.strings.put(2, "77");
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits until what the view queued for the GL thread has run. */
	protected static void awaitGL(OGLView view) throws InterruptedException {
		final CountDownLatch done = new CountDownLatch(1);
		view.queueEvent(new Runnable() {
			public void run() {
				done.countDown();
			}
		});
		done.await(5, TimeUnit.SECONDS);
	}
}
