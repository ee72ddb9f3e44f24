/*
 * Robolectric tests that start a GameActivity through the Play helper and check that a finished
 * round stores a record as slash-separated fields. They also check that GameView2 pages those
 * records newest first, five per screen, as swipes arrive. tearDown calls Play.stop after every
 * test.
 */
package com.bralanor.bill;

import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_UP;
import static com.bralanor.bill.Play.touch;
import static com.bralanor.bill.Play.whitePixels;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;

import com.quchangli.billiardpop.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RecordsTest {
	/**
	 * The expected record strings are built from this date, so they match only if the date does
	 * not change while a test runs.
	 */
	final String today = DateUtil.today();

	@After
	public void tearDown() {
		Play.stop();
	}

	@Test
	public void finishedRoundStoresItsShotsAndShowsTheRecords() {
		GameActivity activity = Play.start();
		activity.shotCount = 3;
		activity.gameView.finishRound();
		assertTrue(Play.content(activity) instanceof GameView2);
		// One stored round comes back as shots, date and a trailing slash.
		assertEquals("3/" + today + "/", activity.getRecords(-1, 5));
	}

	@Test
	public void finishedTimedRoundStoresItsRemainingSeconds() {
		GameActivity activity = Play.start();
		shadowOf(activity).clickMenuItem(R.id.timed_game);
		GameView view = (GameView) Play.createSurface(activity);
		view.countdownTimer.tick(1);
		view.countdownTimer.tick(1);
		view.finishRound();
		// After two one-second ticks, at most 718 is expected to be stored as the round's value.
		assertTrue(activity.remainingTime <= 718);
		assertEquals(activity.remainingTime + "/" + today + "/", activity.getRecords(-1, 5));
	}

	@Test
	public void swipesPageThroughTheRecordsNewestFirst() throws Exception {
		GameActivity activity = Play.start();
		for (int shots = 1; shots <= 7; shots++) {
			activity.shotCount = shots;
			// Each pass stores one record with the current shot count, so seven records for 1 to 7
			// exist afterwards.
			activity.switchView(9);
		}
		GameView2 records = (GameView2) Play.createSurface(activity);
		String[] first = { "7", today, "6", today, "5", today, "4", today, "3", today };
		assertArrayEquals(first, records.lines);

		// the titles and the first row, in white on the records' panel
		Bitmap frame = Play.frame(records);
		Play.save(records, "target/records.png");
		assertTrue(whitePixels(frame, 512, 18, 620, 54) > 100);
		assertTrue(whitePixels(frame, 238, 18, 346, 54) > 100);
		assertTrue(whitePixels(frame, 559, 132, 580, 161) > 50);
		assertTrue(whitePixels(frame, 190, 132, 400, 161) > 500);

		// An upward drag from y 300 to y 100 moves to the next page, which holds only the two
		// oldest records.
		swipe(records, 300, 100);
		assertArrayEquals(new String[] { "2", today, "1", today }, records.lines);
		// Dragging up again on the last page leaves it unchanged.
		swipe(records, 300, 100);
		assertArrayEquals(new String[] { "2", today, "1", today }, records.lines);
		swipe(records, 100, 300);
		assertArrayEquals(first, records.lines);
	}

	/**
	 * Sends only a down and an up event at x 400, with no move events between them.
	 */
	private static void swipe(GameView2 view, float fromY, float toY) {
		touch(view, ACTION_DOWN, 400, fromY);
		touch(view, ACTION_UP, 400, toY);
	}
}
