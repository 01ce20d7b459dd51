/*
 * Each test starts MainActivity after clearing the Facebook session, mounting external storage,
 * adding an accelerometer and writing the archive to the obb folder. Subclasses use view to reach
 * the GL view, idle to run the main looper, and awaitGL to let the GL thread catch up.
 */
package com.framework;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;

import com.calneno.chickenwarrior2.MainActivity;
import com.facebook.Session;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSensor;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Starts MainActivity as the program does, with the engine's record cleared and an expansion
 * archive holding data/level.txt in its place.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {
	protected ActivityController<MainActivity> controller;
	protected MainActivity activity;
	protected File obb;
	/** What reached the engine while MainActivity started. */
	protected List<String> started;

	@Before
	public void launch() throws Exception {
		Session.setActiveSession(null);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Context app = RuntimeEnvironment.getApplication();
		// The sensor has to exist before start, or Cocos2dxAccelerometer would find no default
		// accelerometer.
		shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE))
				.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		File dir = new File(Environment.getExternalStorageDirectory(), "Android/obb/" + app.getPackageName());
		dir.mkdirs();
		// The name joins version 104 and the package name; DataTest deletes this file to show that
		// start ends the process without it.
		obb = new File(dir, "main.104." + app.getPackageName() + ".obb");
		ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(obb));
		zip.putNextEntry(new ZipEntry("data/level.txt"));
		zip.write("level 1".getBytes("UTF-8"));
		zip.close();
		Engine.clear();
		Engine.strings.put(2, "77"); // the code that a consumed purchase reports
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		// Start's engine calls run on the GL thread, so they are awaited before being copied into
		// started and cleared.
		awaitGL(view());
		started = Engine.calls();
		Engine.calls.clear();
	}

	protected OGLView view() {
		// MainActivity sets the OGLView as its content view, so it is the first child of
		// android.R.id.content.
		return (OGLView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits until what the view queued for the GL thread has run. */
	protected static void awaitGL(OGLView view) throws InterruptedException {
		// The GL thread runs queued events in order, so once this one counts down, everything
		// queued before it has run.
		final CountDownLatch done = new CountDownLatch(1);
		view.queueEvent(new Runnable() {
			public void run() {
				done.countDown();
			}
		});
		// After 5 seconds the wait gives up without failing the test.
		done.await(5, TimeUnit.SECONDS);
	}
}
