package com.quaratix.gameframework.util;

import org.jbox2d.common.Color3f;

import java.util.Random;

/**
 * Utility functions for packing color components into an ARGB 4-byte integer with a fixed alpha of 0x96
 */
public final class ColorUtils {

	/**
	 * Components are expected in 0..1: 1.0 becomes 255 (0xFF) and 0.5 becomes 127. Alpha is always
	 * 0x96, whatever a holds.
	 */
	public static final int packColor(final float r, final float g, final float b, final float a)  {
		return (0x96 << 24) | (((int) (r * 255)) << 16) | (((int) (g * 255)) << 8) | (int) (b * 255);
	}

	public static final int packColorValue(final Color3f colorValue) {
		return packColor(colorValue.x, colorValue.y, colorValue.z, 255);		
	}

	private static Random random = new Random();
	
	
	
}
