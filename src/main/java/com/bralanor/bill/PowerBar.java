/*
 * Draws a vertical power meter and turns a touch's y into a fill height. updateFill clamps the
 * touch to the bar and stores the height, and draw turns that height into a stack of coloured
 * segments from the bottom up, with the cap image beside the top segment.
 */
package com.bralanor.bill;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public class PowerBar {
	final float left = GameConfig.powerBarX + GameConfig.screenOffsetX, top = GameConfig.powerBarY + GameConfig.screenOffsetY;
	private int touchPaddingY = 10, touchPaddingX = 50;
	private float segmentWidth = GameConfig.powerSegmentWidth, segmentHeight = GameConfig.powerSegmentHeight, segmentGap = GameConfig.powerSegmentGap;

	private float width, barHeight, fillHeight;
	private float fillBottom, segmentX;
	private float capWidth, capHeight;
	private Bitmap base, cap;

	public PowerBar(Bitmap base, Bitmap cap) {
		this.base = base;
		this.cap = cap;
		width = base.getWidth();
		barHeight = base.getHeight();
		fillHeight = base.getHeight();
		segmentX = GameConfig.powerSegmentX + GameConfig.screenOffsetX;
		fillBottom = barHeight + GameConfig.powerSegmentY + GameConfig.screenOffsetY;
		capWidth = cap.getWidth();
		capHeight = cap.getHeight();
	}

	public float getFillHeight() {
		return fillHeight;
	}

	public void updateFill(float x, float y) {
		if (y <= top) {
			fillHeight = barHeight;
		} else if (y >= top + barHeight) {
			fillHeight = 0;
		} else {
			// The fill grows as the touch moves up. Example: top 100, barHeight 200 and y 150 give
			// a fill of 150.
			fillHeight = barHeight - (y - top);
		}
	}

	public void draw(Canvas canvas, Paint paint) {
		canvas.drawBitmap(base, left, top, paint);

		// Example: a fill of 200 with segments of 8 and gaps of 2 gives 20 segments, capped at the
		// number of colours.
		int i = (int) (fillHeight / (segmentHeight + segmentGap));
		
		if (i > ColorTable.colors.length) {
			i = ColorTable.colors.length;
		}

		for (int k = 0; k < i && k < ColorTable.colors.length; k++) {
			int[] c = ColorTable.getColor(k);
			paint.setARGB(255, c[0],c[1],c[2]);
			float y = fillBottom - k * (segmentHeight + segmentGap);
			canvas.drawRect(segmentX, y, segmentX + segmentWidth, y + segmentHeight, paint);
		}

		// The cap sits left of the bar, centred on the last drawn segment; with i at 0 it goes one
		// step below fillBottom.
		canvas.drawBitmap(cap, left - capWidth, fillBottom - (i - 1) * (segmentHeight + segmentGap) - capHeight / 2, paint);
	}

	public float getBarHeight() {
		return barHeight;
	}
	
	public boolean isTouched(float x, float y) {
		// The hit area reaches 50 pixels beyond each side and 10 beyond the top and bottom.
		return GameConfig.isInRect(x, y, left - touchPaddingX, top - touchPaddingY, width + touchPaddingX * 2, barHeight + touchPaddingY * 2);
	}
}
