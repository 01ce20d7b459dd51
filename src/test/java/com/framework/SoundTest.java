/*
 * Checks the effect, music, vibration and accelerometer calls that OGLActivity offers the engine,
 * reading Robolectric's shadows for the sound pool, media player, vibrator and sensor manager.
 */
package com.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Vibrator;

import org.junit.Test;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;

public class SoundTest extends GameTest {
	@Test
	public void effectPlaysWithRepeatsUntilCleared() {
		// The pool sits in a private field of the static sound object, so reflection reaches it
		// and the shadow's list of plays.
		SoundPool pool = ReflectionHelpers.getField(ReflectionHelpers.getStaticField(OGLActivity.class, "sound"), "pool");
		List<ShadowSoundPool.Playback> played = ReflectionHelpers.getField(shadowOf(pool), "playedSounds");
		OGLActivity.loadSnd("hit.ogg");
		OGLActivity.playSnd("hit.ogg", 2);
		assertEquals(1, played.size());
		// The repeat count becomes the pool's loop count, 2 here.
		assertEquals(2, played.get(0).loop);
		OGLActivity.stopSnd("hit.ogg");
		OGLActivity.clearSnd("hit.ogg");
		// Once cleared, the name has no loaded effect, so play does nothing and the count stays at
		// 1.
		OGLActivity.playSnd("hit.ogg", 0);
		assertEquals(1, played.size());
	}

	@Test
	public void musicLoopsAndResumesWhereItStopped() {
		final MediaPlayer[] created = new MediaPlayer[1];
		ShadowMediaPlayer.setCreateListener((player, shadow) -> created[0] = player);
		// Every source reports 60 seconds of length, so the player can advance and seek.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		OGLActivity.loadBgm("bgm.ogg");
		OGLActivity.playBgm("bgm.ogg", true, false);
		MediaPlayer player = created[0];
		assertTrue(player.isPlaying() && player.isLooping());
		// The clock moves 3 seconds while the track plays, so pausing leaves it at 3000 ms.
		ShadowSystemClock.advanceBy(Duration.ofSeconds(3));
		OGLActivity.stopAll();
		assertFalse(player.isPlaying());
		// Resume true keeps that position; a later play with resume false seeks back to 0, and
		// idle lets the seek finish.
		OGLActivity.playBgm("bgm.ogg", true, true);
		assertEquals(3000, player.getCurrentPosition());
		OGLActivity.stopBgm("bgm.ogg");
		OGLActivity.playBgm("bgm.ogg", false, false);
		idle();
		assertEquals(0, player.getCurrentPosition());
		OGLActivity.clearBgmAll();
		// Clearing releases each player, which puts it in the END state.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
	}

	@Test
	public void vibratesForTheGivenTime() {
		OGLActivity.startVib(250);
		assertEquals(250, shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
	}

	@Test
	public void accelerometerReachesTheEngineWhileOnAndResumesOnlyWhenOn() {
		SensorManager manager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
		ShadowSensorManager sensors = shadowOf(manager);
		OGLActivity.setAccel(true);
		assertEquals(1, sensors.getListeners().size());
		sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER))
				.setValues(new float[] {1, 2, 3}).setTimestamp(5).build());
		assertEquals("[onSensorChanged(1.0, 2.0, 3.0, 5)]", Engine.calls().toString());

		// Pause removes the listener and resume restores it only while the accelerometer is set
		// on; after setAccel false, resume leaves none.
		controller.pause();
		assertTrue(sensors.getListeners().isEmpty());
		controller.resume();
		assertEquals(1, sensors.getListeners().size());
		OGLActivity.setAccel(false);
		controller.pause();
		controller.resume();
		assertTrue(sensors.getListeners().isEmpty());
	}
}
