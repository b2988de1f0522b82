package com.quaratix.gameframework;

/**
 * Implemented by GraphicsImpl. It declares nothing.
 */
public interface Marker {
}
