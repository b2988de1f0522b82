/*
 * A single-method hook through which the framework obtains the game's first Screen.
 */
package com.quaratix.gameframework;

import com.quaratix.gameframework.impl.Screen;

/**
 * Implemented by GameActivity. The game's activity supplies the screen shown first.
 */
public interface Platform {
	public Screen getStartScreen();
}
