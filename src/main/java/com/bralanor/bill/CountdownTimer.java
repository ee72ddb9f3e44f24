/*
 * Counts down a round's remaining time and draws it as minutes, a separator and two-digit seconds
 * from digit bitmaps. tick lowers remaining, and once it is no longer positive each tick calls
 * game.finishRound instead; draw right-aligns the seconds at the timer position, then places the
 * separator and the minutes to their left.
 */
package com.bralanor.bill;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public class CountdownTimer {
	/**
	 * At one tick of 1 per second, 720 gives a round of 12 minutes.
	 */
	private final int initialTime = 720;
	private int remaining = initialTime;
	private Bitmap[] digitImages;
	private Bitmap separatorImage;
	GameView game;
	int digitWidth;
	int digitHeight;
	int separatorWidth;
	int separatorHeight;
	float timeX = GameConfig.timerX;
	float timeY =  GameConfig.timerY;

	public CountdownTimer(GameView game, Bitmap separatorImage, Bitmap[] digitImages) {
		this.game = game;
		this.separatorImage = separatorImage;
		this.digitImages = digitImages;

		digitWidth = digitImages[0].getWidth();
		digitHeight = digitImages[0].getHeight();

		separatorWidth = separatorImage.getWidth();
		separatorHeight = separatorImage.getHeight();
	}

	public int getRemaining() {
		return remaining;
	}

	/**
	 * finishRound is called on the tick after remaining reaches 0, not on the tick that reaches
	 * it, and again on every later tick.
	 */
	public void tick(int delta) {
		if (remaining > 0) {
			remaining -= delta;
		} else {
			game.finishRound();
		}
	}

	/**
	 * Values under 10 get a leading zero, and the string is right-aligned to end at x. Example: 7
	 * with x 300 and digitWidth 20 draws "07" with '0' at 260 and '7' at 280.
	 */
	public void drawNumber(int value, Bitmap[] images, float x, float y, Canvas canvas, Paint paint) {
		String numberStr = "" + value;
		if (value < 10) {
			numberStr = "0" + numberStr;
		}

		for (int i = 0; i < numberStr.length(); i++) {
			canvas.drawBitmap(images[numberStr.charAt(i) - '0'], x - digitWidth * (numberStr.length() - i), y, paint);
		}
	}

	public void draw(Canvas canvas, Paint paint) {
		int secs = remaining % 60;
		int mins = remaining / 60;
		drawNumber(secs, digitImages, timeX + GameConfig.screenOffsetX, timeY + GameConfig.screenOffsetY, canvas, paint);

		int offset = 0;

		// The offset always spans the two drawn seconds digits: secs 5 has length 1 and gets 2 for
		// its padded "05", while secs 42 gets 2.
		if ((secs + "").length() <= 1) {
			offset = (secs + "").length() + 1;
		} else {
			offset = (secs + "").length();
		}

		offset = offset * digitWidth;

		float separatorX = timeX - offset - separatorWidth;
		canvas.drawBitmap(separatorImage, separatorX + GameConfig.screenOffsetX, timeY + GameConfig.screenOffsetY, paint);
		// The minutes end where the separator starts. Example: remaining 125 gives secs 5 and mins
		// 2, so "02", the separator and "05" read from left to right.
		drawNumber(mins, digitImages, separatorX + GameConfig.screenOffsetX, timeY + GameConfig.screenOffsetY, canvas, paint);
	}
}
