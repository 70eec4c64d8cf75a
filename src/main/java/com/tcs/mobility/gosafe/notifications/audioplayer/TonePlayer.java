package com.tcs.mobility.gosafe.notifications.audioplayer;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.tcs.mobility.gosafe.logs.GSLogger;

/**
 * Plays one sound at a time over the speakerphone. The last start time is kept in the "timestamp"
 * preferences under "datetime", so the five-minute spacing holds across instances and restarts.
 */
public class TonePlayer {

	private MediaPlayer mediaPlayer;

	/**
	 * Can run when no player exists. The field is nulled, so a second call does nothing.
	 */
	private void deallocateMediaPlayer() {
		try {
			if (mediaPlayer != null) {
				if (mediaPlayer.isPlaying()) {
					mediaPlayer.stop();
				}
				// Deallocate the mediaplayer resources for this instance
				mediaPlayer.release();
				mediaPlayer = null;
			}
		} catch (Exception e) {
			GSLogger.showLog(e);
		}
	}



	private void playSound(final Context context, Uri uri) {

		deallocateMediaPlayer();
		mediaPlayer = MediaPlayer.create(context, uri);
		if (mediaPlayer == null) {
			GSLogger.showLog("Media player could not be created");
			AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
			audioManager.setSpeakerphoneOn(false);
			audioManager.setMode(AudioManager.MODE_NORMAL);
			return;
		}

		// Set the listener for MediaPlayback completed event
		mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mp) {
				// Deallocate media player resources
				GSLogger.showLog("On Media PlayBack Completed!!");
				// Releases the player, then undoes the in-communication mode and speakerphone set
				// in startMediaFile.
				deallocateMediaPlayer();

				// Set audio manager property back to default
				AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
				audioManager.setSpeakerphoneOn(false);
				audioManager.setMode(AudioManager.MODE_NORMAL);


			}
		});

		// Set the audio stream that is to be played as STREAM_MUSIC
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		mediaPlayer.start();
	}

	private void startMediaFile(final Context context, Uri uri, String key, SharedPreferences prefs, long time) {



		// Release any previous player and store the time at which playback is started
		deallocateMediaPlayer();
		// The start time is written synchronously before the 2000 ms delay, so another call in
		// that window is already held off.
		prefs.edit().putLong(key, time).commit();

		AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

		// Set the audiomanager property for speakerphone on
		audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
		audioManager.setSpeakerphoneOn(true);



		// Needs a looper on the calling thread. The sound starts 2000 ms after audio routing is
		// switched, and routing is restored only on completion.
		Handler h = new Handler(Looper.myLooper());
		h.postDelayed(new Runnable() {

			@Override
			public void run() {
				playSound(context,uri);
			}
		}, 2000);


	}



	/**
	 * Serialises calls on this instance. A null URI does nothing. Any exception while starting is
	 * logged and the player is released.
	 */
	public synchronized void play(Context context,Uri uri, Boolean isAutoCancel) {
		// If uri to be played is not found, do nothing and return
		if (uri != null) {
			// Otherwise play the audio
			try {
				GSLogger.showLog("Media player is started");
				startMediaPlayer(context,uri,isAutoCancel);
			} catch (Exception e) {
				GSLogger.showLog(e.toString());

				// Reset media player
				deallocateMediaPlayer();
			}
		}
	}

	/*
	 * Starts the media file right away when isAutoCancel is set,
	 * otherwise only if more than 5 minutes have passed since
	 * the last start time
	 */
	public void startMediaPlayer(Context context,Uri uri,  boolean isAutoCancel) {
		// The timestamp at which the mediaplayer instance was started

		SharedPreferences prefs ;
		// 0 is Context.MODE_PRIVATE.
		prefs = context.getSharedPreferences("timestamp", 0);

		// With no stored value this is 0, so the first call ever sees a very large gap and plays.
		long mediaStartTime = prefs.getLong("datetime", 0);

		// The current timestamp
		long currentTime = System.currentTimeMillis();

		long diff = currentTime - mediaStartTime;
		GSLogger.showLog("Difference in time between last Media Played Time :"+diff);

		if (isAutoCancel){
		startMediaFile(context, uri,"datetime",prefs,currentTime);}
		else if(diff>300000){
			startMediaFile(context, uri,"datetime",prefs,currentTime);
		}
	}
}
