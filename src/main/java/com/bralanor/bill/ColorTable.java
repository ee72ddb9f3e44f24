/*
 * Builds the power bar's colour ramp once, at class load; by integer division index 0 is (0, 255,
 * 0), 14 is (123, 132, 0) and 29 is (255, 0, 0).
 */
package com.bralanor.bill;

/**
 * Colours of the power bar's segments, from the lowest (green) to the highest (red); one entry
 * for each of the 30 segments that fit the ruler.
 */
public class ColorTable {
	static final int[][] colors = new int[30][];

	static {
		for (int k = 0; k < colors.length; k++) {
			int red = 255 * k / (colors.length - 1);
			colors[k] = new int[] { red, 255 - red, 0 };
		}
	}

	public static int[] getColor(int k) {
		return colors[k];
	}
}
