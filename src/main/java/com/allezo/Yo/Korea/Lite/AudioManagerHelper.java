/*
 * Holds one process-wide AudioManager in a static field and offers static calls that switch
 * speakerphone and audio mode or step the music volume. Init must run before any other method,
 * because each of them dereferences the field directly.
 */
package com.allezo.Yo.Korea.Lite;

import android.content.Context;
import android.media.AudioManager;

public class AudioManagerHelper {
//make the audio manager access only if need
	@SuppressWarnings("deprecation")
	
	
	private static AudioManager audioManager;
	
	/**
	 * Only the first call stores a manager; later calls, even with other contexts, change nothing.
	 */
	public static void Init(Context mContext) {
		if(audioManager == null) {
			 audioManager = (AudioManager)mContext.getSystemService(Context.AUDIO_SERVICE);
			}
	}
	
    public static void Reglage(){
        audioManager.setSpeakerphoneOn(true);

        audioManager.getStreamVolume(audioManager.STREAM_MUSIC);
        audioManager.getStreamMaxVolume(audioManager.STREAM_MUSIC);
        
        // Communication mode with speakerphone on, where Reglagehead sets normal mode instead.
        audioManager.setMode(audioManager.MODE_IN_COMMUNICATION);
    }
    

    public static void Reglagehead(){
            audioManager.setSpeakerphoneOn(true);

            audioManager.getStreamVolume(audioManager.STREAM_MUSIC);
            audioManager.getStreamMaxVolume(audioManager.STREAM_MUSIC);
            
            audioManager.setMode(audioManager.MODE_NORMAL);
    }
    
    public static void up(){
    	// Moves the music stream one step up; FLAG_SHOW_UI makes the system show its volume panel.
    	audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,AudioManager.ADJUST_RAISE,AudioManager.FLAG_SHOW_UI);
    }
    
    public static void down(){
    	audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,AudioManager.ADJUST_LOWER,AudioManager.FLAG_SHOW_UI);
    }


	
}
