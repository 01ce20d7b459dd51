/*
 * Checks the data and device services that OGLActivity offers the engine: files from GameTest's
 * expansion archive or from the assets, device and date info, a network type code, finding and
 * starting other apps, and analytics events. Robolectric shadows supply the settings,
 * connectivity, package and started-activity state that each assertion reads.
 */
package com.framework;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;

import com.calneno.chickenwarrior2.MainActivity;
import com.flurry.android.FlurryAgent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowProcess;

public class DataTest extends GameTest {
	@Test
	public void expansionFileComesFromTheArchiveOrTheAssetsWhenLocal() throws Exception {
		// With the archive in place, start must not end the process; the next test shows the
		// opposite case.
		assertFalse(ShadowProcess.wasKilled(Process.myPid()));
		// The archive holds level 1 and the assets hold local level, so each assertion shows which
		// source answered.
		assertArrayEquals("level 1".getBytes("UTF-8"), OGLActivity.getExpansionFile("data/level.txt"));
		assertNull(OGLActivity.getExpansionFile("data/none.txt"));
		// isLocal is static and shared by every test, so the finally block restores it even when
		// the assertion fails.
		OGLActivity.isLocal = true;
		try {
			assertArrayEquals("local level".getBytes("UTF-8"), OGLActivity.getExpansionFile("data/level.txt"));
		} finally {
			OGLActivity.isLocal = false;
		}
	}

	@Test
	public void startWithoutTheArchiveEndsTheProcess() {
		// Deleting the archive before a second MainActivity is created makes that start end the
		// process.
		obb.delete();
		Robolectric.buildActivity(MainActivity.class).create();
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void resFileReadsTheAssets() throws Exception {
		assertArrayEquals("local level".getBytes("UTF-8"), OGLActivity.getResFile("data/level.txt"));
		assertNull(OGLActivity.getResFile("data/none.txt"));
	}

	@Test
	public void deviceInfoAndTime() {
		// Index 1 reads the secure Android id, so it is set first; here indexes 0 and 5 give en
		// and US, index 2 an empty string, and 3 and 4 the build's model and release.
		Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2");
		assertEquals("en", OGLActivity.getDvInfo(0));
		assertEquals("a1b2", OGLActivity.getDvInfo(1));
		assertEquals("", OGLActivity.getDvInfo(2));
		assertEquals(Build.MODEL, OGLActivity.getDvInfo(3));
		assertEquals(Build.VERSION.RELEASE, OGLActivity.getDvInfo(4));
		assertEquals("US", OGLActivity.getDvInfo(5));
		// Index 0 is the current time in whole seconds, allowed to differ by 2; index 1 gives 0
		// here.
		assertEquals(System.currentTimeMillis() / 1000, OGLActivity.getDateInfo(0), 2);
		assertEquals(0, OGLActivity.getDateInfo(1));
	}

	/**
	 * Builds a NetworkInfo of the given type whose detailed state and connected flag both follow
	 * connected.
	 */
	private static NetworkInfo network(int type, boolean connected) {
		return ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
				type, 0, true, connected);
	}

	@Test
	public void networkStatusPrefersMobileThenWifiThenAnyOther() {
		ShadowConnectivityManager net = shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE));
		net.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, network(ConnectivityManager.TYPE_MOBILE, true));
		net.setNetworkInfo(ConnectivityManager.TYPE_WIFI, network(ConnectivityManager.TYPE_WIFI, true));
		// Both mobile and wifi connected give 1; dropping mobile gives 2 for wifi; with neither
		// connected the active network of another type gives 3; no active network gives 0.
		assertEquals(1, OGLActivity.getNetworkStatus());
		net.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, network(ConnectivityManager.TYPE_MOBILE, false));
		assertEquals(2, OGLActivity.getNetworkStatus());
		net.setNetworkInfo(ConnectivityManager.TYPE_WIFI, network(ConnectivityManager.TYPE_WIFI, false));
		net.setActiveNetworkInfo(network(ConnectivityManager.TYPE_ETHERNET, true));
		assertEquals(3, OGLActivity.getNetworkStatus());
		net.setActiveNetworkInfo(null);
		assertEquals(0, OGLActivity.getNetworkStatus());
	}

	@Test
	public void installedAppIsFoundAndStarted() {
		PackageInfo other = new PackageInfo();
		other.packageName = "com.example.other";
		// getInstalledApp needs only the package, but startselectApp also needs a launcher
		// activity that resolves for that package.
		shadowOf(activity.getPackageManager()).installPackage(other);
		ResolveInfo launcher = new ResolveInfo();
		launcher.activityInfo = new ActivityInfo();
		launcher.activityInfo.packageName = "com.example.other";
		launcher.activityInfo.name = "com.example.other.Start";
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.example.other"), launcher);

		assertEquals(1, OGLActivity.getInstalledApp("com.example.other"));
		assertEquals(0, OGLActivity.getInstalledApp("com.example.missing"));
		// An unknown package starts nothing, and an installed one starts its launcher component.
		OGLActivity.startselectApp("com.example.missing");
		assertNull(shadowOf(activity).getNextStartedActivity());
		OGLActivity.startselectApp("com.example.other");
		assertEquals(new ComponentName("com.example.other", "com.example.other.Start"),
				shadowOf(activity).getNextStartedActivity().getComponent());
	}

	@Test
	public void flurryEventsCarryTheirParameters() {
		FlurryAgent.events.clear();
		// A null value or a null array records the event without parameters; the array item, gem,
		// count with 3 records only item=gem.
		OGLActivity.flurryEvt("stage", "level", "3");
		OGLActivity.flurryEvt("start", "level", null);
		OGLActivity.flurryEvt("buy", new String[] {"item", "gem", "count"}, 3);
		OGLActivity.flurryEvt("quit", null, 0);
		assertEquals("[stage={level=3}, start=null, buy={item=gem}, quit=null]", FlurryAgent.events.toString());
	}
}
