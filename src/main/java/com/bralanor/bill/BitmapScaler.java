/*
 * Scales game images by the screen scale; rounding each side keeps a 20 px ball image exactly as
 * wide as Ball.diameter.
 */
package com.bralanor.bill;

import android.graphics.Bitmap;

public class BitmapScaler {
	/**
	 * Returns a copy of bitmap with both sides multiplied by rate and rounded, so a design size
	 * scales to the same pixels here and in GameConfig.
	 */
	public static Bitmap scale(Bitmap bitmap, float rate) {
		return Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * rate),
				Math.round(bitmap.getHeight() * rate), true);
	}
}
