/*
 * Checks that a started activity fits the design to its content area and racks the round, and that
 * ScreenScaler fits other screen shapes.
 */
package com.bralanor.bill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {
	@After
	public void tearDown() {
		Play.stop();
	}

	@Test
	public void startSetsUpARoundFittedBelowTheActionBar() {
		GameActivity activity = Play.start();
		View content = activity.findViewById(android.R.id.content);
		assertEquals(800, content.getWidth());
		assertEquals(432, content.getHeight());
		// 800x432 is wider than 5:3, so the height decides and the design is centred across.
		assertEquals(0.9f, GameConfig.screenConfig.scale, 1e-6);
		assertEquals(40, GameConfig.screenOffsetX);
		assertEquals(0, GameConfig.screenOffsetY);
		// The scaled design is 800 × 0.9 = 720 wide, which leaves 80 px, split as 40 on each side.
		assertEquals(720, GameConfig.screenWidth);

		GameView view = activity.gameView;
		// Ball i starts at Layout.ballPositions[i], and ball 0, the cue ball, is the one the
		// CueGuide holds.
		assertEquals(16, view.balls.size());
		for (int i = 0; i < 16; i++) {
			assertEquals(Layout.ballPositions[i][0], view.balls.get(i).getX(), 0);
			assertEquals(Layout.ballPositions[i][1], view.balls.get(i).getY(), 0);
		}
		assertSame(view.balls.get(0), view.cueGuide.cueBall);
		assertEquals(Ball.diameter, view.ballImages[0][0].getWidth(), 0);
	}

	@Test
	public void designFitsEachScreenShapeCentredOnTheSpareAxis() {
		ScreenConfig taller = ScreenScaler.createConfig(800, 600);
		// 800x600 is narrower than 5:3, so the width decides: scale 1, with the 120 px of spare
		// height split as 60 above and 60 below.
		assertEquals(1f, taller.scale, 1e-6);
		assertEquals(0, taller.offsetX);
		assertEquals(60, taller.offsetY);
		ScreenConfig portrait = ScreenScaler.createConfig(480, 1000);
		assertEquals(Orientation.SP, portrait.orientation);
		assertEquals(100, portrait.offsetY);
	}
}
