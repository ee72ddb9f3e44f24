/*
 * Drives a started round through screen touches and checks what the cue, buttons and power bar do,
 * reading their state directly or from a posted frame. Each test starts its own round with
 * Play.start, and tearDown stops it, so no round outlives a test. Checks on shots and turning wait
 * with Play.await, because the round's threads act on their own schedule.
 */
package com.bralanor.bill;

import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_UP;
import static com.bralanor.bill.Play.await;
import static com.bralanor.bill.Play.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Touches in screen coordinates on the 800x432 content area, where the design is scaled by 0.9
 * and shifted 40 px right.
 */
@RunWith(RobolectricTestRunner.class)
public class ControlsTest {
	// the cue ball's centre on screen, and the middle of the AIM, L and GO buttons
	static final float cueX = 264 * 0.9f + 9 + 40, cueY = 230 * 0.9f;
	/**
	 * Each is the design point times 0.9, with the 40 px offset added across only; buttonX is 745
	 * × 0.9 + 40 = 710.5, and cueX above also adds the 9 px scaled radius.
	 */
	static final float buttonX = 745 * 0.9f + 40, aimY = 285 * 0.9f, leftY = 155 * 0.9f, goY = 355 * 0.9f;
	// the power bar's top and its middle across
	static final float barTop = 86 * 0.9f, barX = 70 * 0.9f + 40;

	@After
	public void tearDown() {
		Play.stop();
	}

	@Test
	public void cueTurnsTowardATouchAndAwayAfterAim() {
		GameView view = Play.start().gameView;
		// The expected angle is atan2 of the touch relative to the cue ball's centre, in degrees
		// with y pointing down, as Ball.shoot uses.
		double toward = Math.toDegrees(Math.atan2(300 - cueY, 400 - cueX));
		touch(view, ACTION_DOWN, 400, 300);
		assertEquals(toward, view.cueGuide.getAngle(), 0.01);

		touch(view, ACTION_DOWN, buttonX, aimY);
		assertTrue(view.aimButton.pressed);
		touch(view, ACTION_DOWN, 400, 300);
		// With AIM pressed, the same touch points the cue the opposite way; a second AIM touch
		// releases it.
		assertEquals(toward + 180, view.cueGuide.getAngle(), 0.01);

		touch(view, ACTION_DOWN, buttonX, aimY);
		assertFalse(view.aimButton.pressed);
		touch(view, ACTION_DOWN, 400, 300);
		assertEquals(toward, view.cueGuide.getAngle(), 0.01);
	}

	@Test
	public void holdingLTurnsTheCueFineThenCoarseUntilLifted() throws Exception {
		GameView view = Play.start().gameView;
		touch(view, ACTION_DOWN, buttonX, leftY);
		assertTrue(view.leftButton.pressed);
		// a tick turns 0.2 degrees at first and 1 degree once turnCharge passes 80
		float step = nextStep(view);
		assertTrue(step > 0.19f && step < 1);
		assertTrue(await(() -> view.turnCharge >= 84));
		assertTrue(nextStep(view) > 0.99f);

		touch(view, ACTION_UP, buttonX, leftY);
		assertFalse(view.leftButton.pressed);
		// After 100 ms any turning has had time to end, and the angle must then stay the same for
		// 200 ms.
		Thread.sleep(100);
		float angle = view.cueGuide.getAngle();
		Thread.sleep(200);
		assertEquals(angle, view.cueGuide.getAngle(), 0);
	}

	private static float nextStep(GameView view) throws InterruptedException {
		float angle = view.cueGuide.getAngle();
		// Waits for the next turn tick, then returns how far it turned the cue.
		assertTrue(await(() -> view.cueGuide.getAngle() != angle));
		return view.cueGuide.getAngle() - angle;
	}

	@Test
	public void touchOnThePowerBarSetsTheFillAndItsSegments() throws Exception {
		GameView view = Play.start().gameView;
		float height = view.powerBar.getBarHeight();
		// A touch above the bar's top clamps to full, and one below its bottom clamps to empty.
		touch(view, ACTION_DOWN, barX, barTop - 5);
		assertEquals(height, view.powerBar.getFillHeight(), 0);
		// the top segment shows the last colour, red
		Bitmap frame = Play.frame(view);
		assertEquals(Color.RED, frame.getPixel((int) barX, (int) barTop + 6));

		touch(view, ACTION_DOWN, barX, barTop + height / 2);
		assertEquals(height / 2, view.powerBar.getFillHeight(), 0.5f);
		frame = Play.frame(view);
		// At half fill the top segment is drawn in the unfilled grey, and the segment at mid
		// height shows colour 14.
		assertEquals(0xFF333333, frame.getPixel((int) barX, (int) barTop + 6));
		assertEquals(Color.rgb(ColorTable.colors[14][0], ColorTable.colors[14][1], 0),
				frame.getPixel((int) barX, (int) (barTop + height / 2 + 6)));

		touch(view, ACTION_DOWN, barX, barTop + height + 5);
		assertEquals(0, view.powerBar.getFillHeight(), 0);
	}

	@Test
	public void goShootsTheCueBallAsFastAsTheBarIsFull() throws Exception {
		// Speeds are compared as a fraction of maxSpeed within 5 %; each call starts a fresh
		// round, so the first must be stopped before the second.
		assertEquals(0.5f, shotSpeed(0.5f) / Ball.maxSpeed, 0.05f);
		Play.stop();
		assertEquals(1f, shotSpeed(1f) / Ball.maxSpeed, 0.05f);
	}

	private static float shotSpeed(float fill) throws Exception {
		GameActivity activity = Play.start();
		GameView view = activity.gameView;
		Ball cue = view.balls.get(0);
		// The touch height sets the fill: a fill of 0.5 touches halfway down the bar.
		touch(view, ACTION_DOWN, barX, barTop + view.powerBar.getBarHeight() * (1 - fill));
		touch(view, ACTION_DOWN, buttonX, goY);
		touch(view, ACTION_UP, buttonX, goY);
		assertTrue(await(() -> view.cueGuide.isLocked()));
		// a touch while the cue pulls back does nothing
		touch(view, ACTION_DOWN, 400, 300);
		// A touch at (400, 300) would turn the cue, so an angle still at 0 shows that touches are
		// ignored while the cue is locked.
		assertEquals(0, view.cueGuide.getAngle(), 0);
		assertTrue(await(() -> !view.cueGuide.isVisible()));
		float speed = (float) Math.hypot(cue.vx, cue.vy);
		float x = cue.getX();
		assertTrue(await(() -> cue.getX() > x + 10));
		// Angle 0 shoots straight right, so the cue ball gains speed along x only.
		assertEquals(0, cue.vy, 0);
		assertTrue(await(() -> activity.shotCount == 1));
		return speed;
	}
}
