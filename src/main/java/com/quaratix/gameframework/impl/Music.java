package com.quaratix.gameframework.impl;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import java.io.IOException;

/**
 * The Class Music.
 */
public class Music implements MediaPlayer.OnCompletionListener {
    
    /** The prepared. */
    private boolean prepared = false;
    
    /** The player. */
    private MediaPlayer player;

    /**
     * Instantiates a new music.
     * 
     * @param assetDescriptor the asset descriptor
     */
    public Music(AssetFileDescriptor assetDescriptor) {
        player = new MediaPlayer();
        try {
            player.setDataSource(assetDescriptor.getFileDescriptor(),
                    assetDescriptor.getStartOffset(),
                    assetDescriptor.getLength());
            // Prepared synchronously; any failure here becomes a RuntimeException.
            player.prepare();
            prepared = true;
            player.setOnCompletionListener(this);
        } catch (Exception e) {
            throw new RuntimeException("Could not load music");
        }
    }

    /**
     * Play.
     */
    public void play() {
        if (player.isPlaying())
            return;

        try {
            synchronized (this) {
                // After stop() the player must be prepared again before start(); the lock keeps
                // stop from clearing the flag mid-check. A completed player starts as it is.
                if (!prepared) {
                    player.prepare();
                    prepared = true;
                }
                player.start();
            }
        } catch (IllegalStateException ex) {
            // Playback errors are printed, not rethrown; play then returns without sound.
            ex.printStackTrace();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Sets the looping.
     * 
     * @param looping the new looping
     */
    public void setLooping(boolean looping) {
        player.setLooping(looping);
    }

    /**
     * Stop.
     */
    public void stop() {
        // A stopped player cannot start again until prepared, hence the flag reset.
        player.stop();
        synchronized (this) {
            prepared = false;
        }
    }

    /**
     * Pause.
     */
    public void pause() {
        if (player.isPlaying())
            player.pause();
    }

    /**
     * Checks if is playing.
     * 
     * @return true, if is playing
     */
    public boolean isPlaying() {
        return player.isPlaying();
    }

    /* (non-Javadoc)
     * @see android.media.MediaPlayer.OnCompletionListener#onCompletion(android.media.MediaPlayer)
     */
    @Override
    public void onCompletion(MediaPlayer player) {
        // A completed player stays prepared: start() plays it again from the beginning.
    }
}
