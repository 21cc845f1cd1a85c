/*
 * Plays short game sound effects from OGG files in the app's external "sounds/sfx" folder through
 * one shared SoundPool. initialize reads the "SOUND" preference and creates the lazily built
 * instance and loads seven samples only when that preference is on and the sounds folder exists.
 * playSound and playSoundLoop then address samples by their load position, and they stay silent
 * until the pool reports a finished load. cleanup releases the pool and drops the instance, so a
 * later getInstance builds a fresh pool that needs loadSound again.
 */
package com.galvolio.fishing.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioAttributes;
import android.media.SoundPool;

import java.io.File;

public class SfxSoundManager
{
    /**
     * Set on the first getInstance call and cleared by cleanup.
     */
    private static SfxSoundManager singleton; //Ссылка на экземпляр движка SoundManager
    int MAX_STREAMS=10; //Максимальное кол-во потображиыемых звуков

    private int[] soundIds; //Массив
    /**
     * Flipped to true by the first load-complete callback, whatever its status, and never reset
     * here; while false it also keeps playSound from touching soundIds before loadSound has filled
     * them.
     */
    private boolean sploaded = false; //Признак загрузки файлов
    /**
     * Static, so each construction replaces the pool that the play and stop calls use.
     */
    static SoundPool soundPool; //Пул звуков

    public SfxSoundManager()
    {
    	AudioAttributes attributes = new AudioAttributes.Builder()
    			.setUsage(AudioAttributes.USAGE_GAME)
    			.setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
    			.build();

    	SoundPool.Builder builder = new SoundPool.Builder();
    	builder.setAudioAttributes(attributes).setMaxStreams(MAX_STREAMS);
    	soundPool = builder.build();

    	soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId,
                                       int status) {
            	sploaded = true;
            }
        });

    }

    public void loadSound(Context context)
    {
    	String path=context.getExternalFilesDir(null).getAbsolutePath()+ File.separator+"sounds";

    	// Indices 0 to 6 follow the order of the load calls below, and callers pass these indices
    	// to playSound and playSoundLoop.
    	soundIds = new int[7];
    	soundIds[0] = soundPool.load(path+File.separator+"sfx/bobber.ogg",1);
    	soundIds[1] = soundPool.load(path+File.separator+"sfx/rodbreak.ogg",1);
        soundIds[2] = soundPool.load(path+File.separator+"sfx/coilbreak.ogg",1);
        soundIds[3] = soundPool.load(path+File.separator+"sfx/linebreak.ogg",1);
        soundIds[4] = soundPool.load(path+File.separator+"sfx/fishsplash.ogg",1);
        soundIds[5] = soundPool.load(path+File.separator+"sfx/draw.ogg",1);
        soundIds[6] = soundPool.load(path+File.separator+"sfx/sellfish.ogg",1);
    }

 	public void playSound(int index)
    {
          if(sploaded) {
        	  soundPool.play(soundIds[index], 1, 1, 1, 0, 1f); //вывод звука
          }
    }

 	/**
 	 * Loops without end (loop count -1) and returns the stream id that stopPlay needs; 0 means
 	 * nothing started, because no sample has loaded yet or play failed.
 	 */
 	public int playSoundLoop(int index)
    {
        int loop=0;
          if(sploaded) {
          	loop=soundPool.play(soundIds[index], 1, 1, 1, -1, 1f); //вывод звука в цикле
          }
          return loop;
    }


 	/**
 	 * Expects a stream id returned by playSoundLoop, not a sample index.
 	 */
 	public void stopPlay(int id)
 	{
 	    soundPool.stop(id);
    }

 	public static void initialize(Context context) {
 		String path=context.getExternalFilesDir(null).getAbsolutePath()+ File.separator+"sounds";
 		File sounds=new File(path);

		SharedPreferences preferences=context.getSharedPreferences("FFF-ANDROID",  Context.MODE_PRIVATE);
		boolean soundon=preferences.getBoolean("SOUND",false);
		// The non-short-circuit & evaluates exists() even when sound is off.
		if (soundon & sounds.exists()) {
			SfxSoundManager sfxSoundManager=getInstance();
			sfxSoundManager.loadSound(context);
		}
	}

	public synchronized static SfxSoundManager getInstance() {
		if (singleton == null)
		{
			singleton = new SfxSoundManager();
		}
		return singleton;
	}


	public static void cleanup()
	{
		if (soundPool!=null) {
			soundPool.release();
			soundPool = null;
			singleton=null;
		}
	}
}
