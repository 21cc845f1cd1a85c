/*
 * Lazily created singleton that plays seven game sound effects through one static SoundPool,
 * loading them from a sounds folder in the app's external files directory. initIfPresent loads
 * them only when the SOUND setting is on and the folder exists. play and playLooped then take an
 * index from 0 to 6 into the loaded ids. release frees the pool and drops the instance, so the
 * next getInstance builds a fresh one.
 */
package app.fishing.sync;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioAttributes;
import android.media.SoundPool;

import java.io.File;

public class SoundManager {

	private int[] soundIds;
	int maxStreams = 10;
	static SoundPool soundPool;

	private static SoundManager instance;
	/**
	 * Set by the first completed load of any sample, so playback may start before all seven sounds
	 * are ready.
	 */
	private boolean loaded = false;

	/**
	 * Does nothing when no pool exists, which leaves the instance as it is.
	 */
	public static void release() {
		if(soundPool != null){
			soundPool.release();
			soundPool = null;
			instance = null;
		}
	}

	public static synchronized  SoundManager getInstance(){
		if(instance == null){
			instance = new SoundManager();
		}
		return instance;
	}

	public static void initIfPresent(Context context){
		String soundsDir = context.getExternalFilesDir(null).getAbsolutePath()
				+ File.separator + "sounds";
		File soundsDirFile = new File(soundsDir);

		SharedPreferences settings = context.getSharedPreferences("FFF-ANDROID", Context.MODE_PRIVATE);
		boolean soundOn = settings.getBoolean("SOUND", false);

		if(soundOn & soundsDirFile.exists()){
			SoundManager.getInstance().loadSounds(context);
		}
	}

	/**
	 * Each construction replaces the static pool; at most maxStreams (10) sounds play at once.
	 */
	public SoundManager(){
		AudioAttributes aa = new AudioAttributes.Builder()
				.setUsage(AudioAttributes.USAGE_GAME)
				.setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
				.build();

		SoundPool.Builder builder = new SoundPool.Builder();
		builder.setAudioAttributes(aa).setMaxStreams(maxStreams);

		soundPool = builder.build();
		soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
			@Override
			public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
				loaded = true;
			}
		});
	}

	/**
	 * The array order fixes the meaning of the indices callers pass: 0 is bobber, 1 rodbreak, 2
	 * coilbreak, 3 linebreak, 4 fishsplash, 5 draw and 6 sellfish.
	 */
	public void loadSounds(Context context){
		String soundsDir = context.getExternalFilesDir(null).getAbsolutePath()
				+ File.separator + "sounds";

		soundIds = new int[7];
		soundIds[0] = soundPool.load(soundsDir + File.separator + "sfx/bobber.ogg", 1);
		soundIds[1] = soundPool.load(soundsDir + File.separator + "sfx/rodbreak.ogg", 1);
		soundIds[2] = soundPool.load(soundsDir + File.separator + "sfx/coilbreak.ogg", 1);
		soundIds[3] = soundPool.load(soundsDir + File.separator + "sfx/linebreak.ogg", 1);
		soundIds[4] = soundPool.load(soundsDir + File.separator + "sfx/fishsplash.ogg", 1);
		soundIds[5] = soundPool.load(soundsDir + File.separator + "sfx/draw.ogg", 1);
		soundIds[6] = soundPool.load(soundsDir + File.separator + "sfx/sellfish.ogg", 1);
	}

	public void play(int soundId) {
		if(loaded)
			soundPool.play(soundIds[soundId], 1, 1, 1, 0, 1);
	}

	/**
	 * A loop value of -1 repeats until the stream is stopped. Returns the stream id to pass to
	 * stop, or 0 when nothing has loaded yet.
	 */
	public int playLooped(int soundId) {
		if(loaded)
			return soundPool.play(soundIds[soundId], 1, 1, 1, -1, 1);
		return 0;
	}

	public void stop(int streamId){
		soundPool.stop(streamId);
	}
	

}
