package com.quaratix.gameframework;

import com.quaratix.gameframework.impl.Music;
import com.quaratix.gameframework.impl.Sound;

/**
 * Loads audio assets by file name. createImage returns music, not an image.
 */
public interface ResourceFactory {
	public Music createImage(String fileName);

	public Sound createSound(String fileName);
}
