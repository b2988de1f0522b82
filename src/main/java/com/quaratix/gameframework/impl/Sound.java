package com.quaratix.gameframework.impl;

import android.media.SoundPool;

/**
 * The Class Sound.
 */
public class Sound {
    
    /** The sound id. */
    private int soundId;
    
    /** The sound pool. */
    private SoundPool soundPool;

    /**
     * Instantiates a new sound.
     * 
     * @param aSoundPool the a sound pool
     * @param soundId the sound id
     */
    public Sound(SoundPool aSoundPool, int soundId) {
        this.soundId = soundId;
        this.soundPool = aSoundPool;
    }

    /**
     * Play.
     * 
     * @param volume the volume
     */
    public void play(float volume) {
        // Same volume on left and right, priority 0, no loop, normal rate 1. SoundPool volume runs
        // from 0.0 to 1.0.
        soundPool.play(soundId, volume, volume, 0, 0, 1);
    }
}
