/*
 * Given an asset's file name, each method returns a playable Music or Sound built from that file.
 */
package com.quaratix.gameframework;

import com.quaratix.gameframework.impl.Music;
import com.quaratix.gameframework.impl.Sound;

/**
 * Loads audio assets by file name.
 */
public interface ResourceFactory {
	public Music createMusic(String fileName);

	public Sound createSound(String fileName);
}
