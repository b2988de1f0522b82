/*
 * Declaration order fixes each constant's ordinal, so reordering changes what ordinal() returns.
 */
package com.quaratix.gameframework;

/**
 * Bitmap formats; GraphicsImpl maps each to a Bitmap.Config.
 */
public enum PixelFormat {
	ARGB8888, ARGB4444, RGB565
}
