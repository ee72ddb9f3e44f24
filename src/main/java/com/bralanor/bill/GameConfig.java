/*
 * Holds every screen position and size as static fields, each a design value times the scale
 * chosen for the device. init must run once before anything reads them, including Ball's static
 * sizes, which load from screenConfig. Classes that copy these values keep whatever was set when
 * they were built. At scale 0.9 with offset 40, for example, screenWidth is 720 and tableX is 108.
 */
package com.bralanor.bill;

/**
 * Positions and sizes of the 800x480 design, multiplied by the screen scale. init sets them all
 * once the activity knows its screen; Layout and PowerBar copy them when they are first built.
 */
public class GameConfig {
	static ScreenConfig screenConfig;
	// Screen position of the design's top left corner, and the scaled design's width
	static int screenOffsetX, screenOffsetY, screenWidth;

	// Table: outer frame, border, pocket jaws
	static float tableX, tableY, tableWidth, tableHeight;
	static float tableBorder, tablePadding, tableMiddleWidth;
	static float pocketOffset, pocketInset, middlePocketDepth;

	// Rack: the cue ball's spot, the apex and the gap between balls
	static float spotX, spotY, rackOffsetX, ballGap, cueBallOffset;
	// Gap between the cue and the cue ball
	static float cueGap;

	// Power bar
	static float powerBarX, powerBarY;
	static float powerSegmentX, powerSegmentY, powerSegmentWidth, powerSegmentHeight, powerSegmentGap;

	// Control buttons
	static float goButtonX, goButtonY, leftButtonX, leftButtonY;
	static float rightButtonX, rightButtonY, aimButtonX, aimButtonY;

	// Countdown, right-aligned at timerX
	static float timerX, timerY;

	// Records screen
	static float scoreTitleX, dateTitleX, titleY, recordsY;

	public static void init(ScreenConfig config) {
		screenConfig = config;
		float s = config.scale;
		screenOffsetX = config.offsetX;
		screenOffsetY = config.offsetY;
		screenWidth = Math.round(800 * s);

		// The table spans 120..680 x 70..390; the felt inside the 24 px border is 512x272.
		tableX = 120 * s;
		tableY = 70 * s;
		tableWidth = 560 * s;
		tableHeight = 320 * s;
		tableBorder = 24 * s;
		tablePadding = 30 * s;
		tableMiddleWidth = 44 * s;
		pocketOffset = 4 * s;
		pocketInset = 4 * s;
		middlePocketDepth = 12 * s;

		// The rack's apex sits at x 484 on the centre line, and the cue ball 220 left of it.
		spotX = 264 * s;
		spotY = 220 * s;
		rackOffsetX = 340 * s;
		ballGap = 2 * s;
		cueBallOffset = 220 * s;
		cueGap = 4 * s;

		// The 304 px ruler holds 30 segments of 8 + 2 px, stacked up from its bottom.
		powerBarX = 55 * s;
		powerBarY = 86 * s;
		powerSegmentX = 60 * s;
		powerSegmentY = 76 * s;
		powerSegmentWidth = 20 * s;
		powerSegmentHeight = 8 * s;
		powerSegmentGap = 2 * s;

		leftButtonX = 705 * s;
		leftButtonY = 130 * s;
		rightButtonX = 705 * s;
		rightButtonY = 195 * s;
		aimButtonX = 705 * s;
		aimButtonY = 260 * s;
		goButtonX = 705 * s;
		goButtonY = 330 * s;

		// At scale 0.9 the countdown's right edge lands at 401.4, or 441.4 on screen once the 40
		// px offset is added.
		timerX = 446 * s;
		timerY = 20 * s;

		scoreTitleX = 525 * s;
		dateTitleX = 220 * s;
		titleY = 20 * s;
		recordsY = 64 * s;
	}

	/**
	 * Both edges count as inside; the point and the rectangle must both be in screen coordinates,
	 * which is why ControlButton adds the screen offset first.
	 */
	public static boolean isInRect(float x, float y, float left, float top, float width, float height) {
		return x >= left && x <= left + width && y >= top && y <= top + height;
	}
}
