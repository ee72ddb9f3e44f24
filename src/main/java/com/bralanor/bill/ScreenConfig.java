/*
 * An immutable result of ScreenScaler.createConfig, read by GameConfig.init; the offsets are whole
 * pixels while the scale stays fractional, such as 40, 0 and 0.9.
 */
package com.bralanor.bill;

/**
 * How ScreenScaler fits the 800x480 design on the device: the offset of the design's top left
 * corner and the scale that multiplies every design size.
 */
public class ScreenConfig {
	final int offsetX, offsetY;
	final float scale;
	final Orientation orientation;

	public ScreenConfig(int offsetX, int offsetY, float scale, Orientation orientation) {
		this.offsetX = offsetX;
		this.offsetY = offsetY;
		this.scale = scale;
		this.orientation = orientation;
	}
}
