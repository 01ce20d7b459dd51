package com.framework;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Vibrator;

import java.util.HashMap;
import java.util.Map;

/**
 * The engine's sound: effects in a SoundPool and music in a MediaPlayer per track, each keyed by
 * its file name in the assets, and vibration.
 */
public class Sound {
	private final Context context;
	private final SoundPool pool = new SoundPool(8, AudioManager.STREAM_MUSIC, 0);
	private final Map<String, Integer> sounds = new HashMap<String, Integer>();
	private final Map<String, Integer> streams = new HashMap<String, Integer>();
	private final Map<String, MediaPlayer> bgms = new HashMap<String, MediaPlayer>();

	public Sound(Context context) {
		this.context = context;
	}

	public void startVib(int val) {
		((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(val);
	}

	/** The flag has no use here: every effect is read from the assets. */
	public void loadSnd(String file, boolean ignored) {
		try {
			AssetFileDescriptor afd = context.getAssets().openFd(file);
			sounds.put(file, pool.load(afd, 1));
			afd.close();
		} catch (Exception e) {
			System.out.println("e loadSnd(" + file + ")" + e);
		}
	}

	/** Plays the effect once and then cnt more times. */
	public void playSnd(String file, int cnt) {
		Integer id = sounds.get(file);
		if (id != null) streams.put(file, pool.play(id, 1f, 1f, 1, cnt, 1f));
	}

	public void stopSnd(String file) {
		Integer stream = streams.remove(file);
		if (stream != null) pool.stop(stream);
	}

	public void stopSndAll() {
		for (int stream : streams.values()) pool.stop(stream);
		streams.clear();
	}

	public void clearSnd(String file) {
		stopSnd(file);
		Integer id = sounds.remove(file);
		if (id != null) pool.unload(id);
	}

	public void clearSndAll() {
		stopSndAll();
		for (int id : sounds.values()) pool.unload(id);
		sounds.clear();
	}

	/** Neither flag has a use here: every track is read from the assets and prepared at once. */
	public void loadBgm(String file, boolean ignored, boolean alsoIgnored) {
		try {
			AssetFileDescriptor afd = context.getAssets().openFd(file);
			MediaPlayer player = new MediaPlayer();
			player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
			afd.close();
			player.prepare();
			bgms.put(file, player);
		} catch (Exception e) {
			System.out.println("e loadBgm(" + file + ")" + e);
		}
	}

	/** With resume a stopped track goes on where it stopped; otherwise it starts over. */
	public void playBgm(String file, boolean loop, boolean resume) {
		MediaPlayer player = bgms.get(file);
		if (player == null) return;
		player.setLooping(loop);
		if (!resume) player.seekTo(0);
		player.start();
	}

	public void stopBgm(String file) {
		MediaPlayer player = bgms.get(file);
		if (player != null && player.isPlaying()) player.pause();
	}

	public void stopBgmAll() {
		for (String file : bgms.keySet()) stopBgm(file);
	}

	public void clearBgm(String file) {
		MediaPlayer player = bgms.remove(file);
		if (player != null) player.release();
	}

	public void clearBgmAll() {
		for (MediaPlayer player : bgms.values()) player.release();
		bgms.clear();
	}
}
