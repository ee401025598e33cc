package com.belnevio;

import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.util.Log;

import java.util.HashMap;

/**
 * Short sounds from the assets in a SoundPool, played by id while the music switch is on, and one
 * background track through MediaPlayer.
 */
public class Music {
	/**
	 * Up to eight short sounds play at once.
	 */
	private SoundPool soundPool = new SoundPool(8, AudioManager.STREAM_MUSIC, 0);
	private HashMap<Integer, Integer> sounds = new HashMap<Integer, Integer>();
	MediaPlayer media;

	/** The activity's volume keys control the music stream. */
	public static void setVolControlStream() {
		MainActivity.activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
	}

	/**
	 * Names come without extension and ".wav" is added; openFd needs the asset stored
	 * uncompressed.
	 */
	private static AssetFileDescriptor openFd(String name) throws Exception {
		return MainActivity.context.getAssets().openFd(name + ".wav");
	}

	/**
	 * A missing or unreadable asset is only logged under tag "E:", and the id then plays nothing.
	 */
	public void soundPoolPut(String name, int id) {
		try (AssetFileDescriptor fd = openFd(name)) {
			sounds.put(id, soundPool.load(fd, 1));
		} catch (Exception e) {
			Log.i("E:", e.toString());
		}
	}

	public void soundPoolPlaying(int id) {
		Integer sound = sounds.get(id);
		// Ids never loaded are ignored rather than failing.
		if (Property.MUSIC_SWITCH && sound != null)
			soundPool.play(sound, 1, 1, 1, 0, 1);
	}

	/** loop -1 plays the track forever. */
	public void mediaSetting(String name, int loop) {
		try (AssetFileDescriptor fd = openFd(name)) {
			MediaPlayer player = new MediaPlayer();
			player.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
			// Any loop value but -1 plays the track once.
			player.setLooping(loop == -1);
			player.prepare();
			// published once prepared, as the UI thread may start it meanwhile
			media = player;
		} catch (Exception e) {
			Log.i("E:", e.toString());
		}
	}

	public void mediaStart() {
		if (media != null && !media.isPlaying())
			media.start();
	}

	public void mediaPause() {
		if (media != null && media.isPlaying())
			media.pause();
	}

	/**
	 * The SoundPool can't be used after release, so no sound plays after this.
	 */
	public void mediaDestroy() {
		if (media != null)
			media.release();
		media = null;
		soundPool.release();
	}

	public void onMusicMute(boolean on) {
		if (on)
			mediaStart();
		else
			mediaPause();
	}
}
