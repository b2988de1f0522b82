/*
 * Builds music and sound objects from files in the app's assets, and turns any load failure into
 * an unchecked exception naming the file. The constructor sends the hardware volume keys to the
 * music stream and creates one shared SoundPool that every Sound made here loads into and plays
 * through.
 */
package com.quaratix.gameframework.impl;

import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.SoundPool;

import com.quaratix.gameframework.ResourceFactory;

import java.io.IOException;

public class AudioPlayer implements ResourceFactory {
	
	private AssetManager assets;
	private SoundPool soundPool;
	
	public AudioPlayer(Activity activity){
		activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		this.assets = activity.getAssets();
		// Up to 20 streams can play at once on the music stream; the last argument is the
		// sample-rate conversion quality.
		this.soundPool = new SoundPool(20, AudioManager.STREAM_MUSIC, 0);
	}

	@Override
	public Music createMusic(String fileName) {
		
		try {
			AssetFileDescriptor assetDescriptor = assets.openFd(fileName);
			// The descriptor is not closed here; Music receives it still open.
			return new Music(assetDescriptor);
		} catch (IOException e) {
			throw new RuntimeException("Could not load music '" + fileName + "'");
		}
	}
	

	@Override
	public Sound createSound(String fileName) {
		
		try {
			AssetFileDescriptor assetDescriptor = assets.openFd(fileName);
			// The id returned by load is what Sound later plays through this same pool, so the
			// pool must outlive every Sound created from it.
			int soundId = soundPool.load(assetDescriptor, 0);
			return new Sound(soundPool, soundId);
		} catch (Exception e) {
			throw new RuntimeException("Could not load Sound '" + fileName + "'");
		}

	}

}
