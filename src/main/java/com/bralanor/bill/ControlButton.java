/*
 * Draws a button in its pressed or released image and tests touches against it; press and release
 * only flip the state that draw reads.
 */
package com.bralanor.bill;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * A button with a pressed and a released image, placed in design coordinates; touches come in
 * screen coordinates.
 */
public class ControlButton {
	Bitmap downImage, upImage;
	float x, y;
	boolean pressed;

	public ControlButton(Bitmap downImage, Bitmap upImage, float x, float y) {
		this.downImage = downImage;
		this.upImage = upImage;
		this.x = x;
		this.y = y;
	}

	public void draw(Canvas canvas, Paint paint) {
		canvas.drawBitmap(pressed ? downImage : upImage, x + GameConfig.screenOffsetX, y + GameConfig.screenOffsetY, paint);
	}

	/**
	 * The design position is shifted by the screen offset to meet touches in screen coordinates,
	 * and the released image's size is the hit box, edges included.
	 */
	public boolean contains(float touchX, float touchY) {
		return GameConfig.isInRect(touchX, touchY, x + GameConfig.screenOffsetX, y + GameConfig.screenOffsetY,
				upImage.getWidth(), upImage.getHeight());
	}

	public void press() {
		pressed = true;
	}

	public void release() {
		pressed = false;
	}
}
