/*
 * Drives the options menu through Robolectric's menu clicks and checks the rounds, countdown,
 * records and switches it controls. The field initialiser starts a fresh activity for each test,
 * and tearDown stops it. A menu item that starts a round replaces the content view, so tests call
 * Play.createSurface to start the new round's threads before reading it.
 */
package com.bralanor.bill;

import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_UP;
import static com.bralanor.bill.Play.await;
import static com.bralanor.bill.Play.touch;
import static com.bralanor.bill.Play.whitePixels;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;

import com.quchangli.billiardpop.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {
	GameActivity activity = Play.start();

	@After
	public void tearDown() {
		Play.stop();
	}

	private void select(int id) {
		shadowOf(activity).clickMenuItem(id);
	}

	// the countdown's place on screen, above the table
	private static int countdownPixels(GameView view) throws InterruptedException {
		// The box ends at the countdown's right edge, 446 × 0.9 + 40 = 441.4 on screen, and starts
		// at its top, 20 × 0.9 = 18.
		return whitePixels(Play.frame(view), 358, 18, 442, 47);
	}

	@Test
	public void timedGameCountsDownAndEndsAtZero() throws Exception {
		select(R.id.timed_game);
		GameView view = (GameView) Play.createSurface(activity);
		assertTrue(activity.timeMode);
		assertTrue(countdownPixels(view) > 200);
		assertTrue(await(() -> view.countdownTimer.getRemaining() == 719));

		// Ticking by hand reaches zero without waiting out the countdown in real time.
		while (view.countdownTimer.getRemaining() > 0) {
			view.countdownTimer.tick(1);
		}
		assertTrue(await(() -> {
			// switchView posts to the UI thread, so the main looper must run before GameView2
			// shows.
			shadowOf(Looper.getMainLooper()).idle();
			return Play.content(activity) instanceof GameView2;
		}));
		// A timed round scores its remaining seconds, here 0, and -1 reads from the newest record.
		assertEquals("0/" + DateUtil.today() + "/", activity.getRecords(-1, 5));
	}

	@Test
	public void newGameStopsTheOldRoundAndStartsOneWithoutCountdown() throws Exception {
		GameView first = activity.gameView;
		activity.shotCount = 2;
		select(R.id.game);
		GameView second = (GameView) Play.createSurface(activity);
		assertNotSame(first, second);
		assertFalse(activity.timeMode);
		assertEquals(0, activity.shotCount);
		assertEquals(0, countdownPixels(second));
		// Each of the old round's threads must end within a second of the new round starting.
		for (Thread thread : new Thread[] { first.renderThread, first.logicThread, first.aimThread }) {
			thread.join(1000);
			assertFalse(thread.isAlive());
		}
		assertFalse(first.bgMusic.isPlaying());
	}

	@Test
	public void leavingTheAppAndComingBackLeavesOnlyTheNewRoundRunning() throws Exception {
		GameView view = activity.gameView;
		Thread[] old = { view.renderThread, view.logicThread, view.aimThread };
		MediaPlayer oldMusic = view.bgMusic;
		Play.destroySurface(view);
		Play.createSurface(activity);
		for (Thread thread : old) {
			thread.join(1000);
			assertFalse(thread.isAlive());
		}
		// END means the old player was released, while the same view holds a new player that
		// plays.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(oldMusic).getState());
		assertTrue(view.bgMusic.isPlaying());
	}

	@Test
	public void recordsOpenWithAnEmptyList() {
		select(R.id.records);
		GameView2 records = (GameView2) Play.createSurface(activity);
		assertArrayEquals(new String[] { "" }, records.lines);
	}

	@Test
	public void musicSwitchPausesAndPlaysTheRoundsMusic() {
		GameView view = activity.gameView;
		assertTrue(view.bgMusic.isPlaying());
		select(R.id.music);
		assertFalse(view.bgMusic.isPlaying());
		select(R.id.music);
		assertTrue(view.bgMusic.isPlaying());

		select(R.id.music);
		select(R.id.game);
		// With music switched off, a round started afterwards does not play its music.
		assertFalse(((GameView) Play.createSurface(activity)).bgMusic.isPlaying());
	}

	@Test
	public void soundSwitchSilencesTheShot() throws Exception {
		GameView view = activity.gameView;
		select(R.id.sound);
		shoot(view, 1);
		assertFalse(shadowOf(view.soundPool).wasResourcePlayed(R.raw.shoot));

		select(R.id.sound);
		// The second shot waits for the cue to show again once the first shot's balls have
		// stopped.
		assertTrue(await(() -> view.cueGuide.isVisible()));
		shoot(view, 2);
		assertTrue(shadowOf(view.soundPool).wasResourcePlayed(R.raw.shoot));
	}

	// a shot with the power bar empty, as the GO button takes it
	private static void shoot(GameView view, int count) throws InterruptedException {
		// Touching 5 px below the bar empties it, so GO shoots at the lowest power.
		touch(view, ACTION_DOWN, ControlsTest.barX, ControlsTest.barTop + view.powerBar.getBarHeight() + 5);
		touch(view, ACTION_DOWN, ControlsTest.buttonX, ControlsTest.goY);
		touch(view, ACTION_UP, ControlsTest.buttonX, ControlsTest.goY);
		assertTrue(await(() -> view.activity.shotCount == count));
	}
}
