/*
 * Tests the table physics by stepping LogicThread by hand on a real round. Once setUp stops the
 * thread, only step moves the balls, so each test sets positions and speeds and counts passes
 * without timing effects. Sounds are checked through the shadow SoundPool, and a round's end
 * through the activity's content and records.
 */
package com.bralanor.bill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.quchangli.billiardpop.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A round started by GameActivity, whose LogicThread passes are run here one at a time.
 */
@RunWith(RobolectricTestRunner.class)
public class PhysicsTest {
	GameActivity activity;
	GameView view;
	LogicThread logic;

	@Before
	public void setUp() throws Exception {
		activity = Play.start();
		view = activity.gameView;
		logic = view.logicThread;
		// Stopping and joining the thread first keeps it from running passes alongside the ones
		// the tests run.
		logic.setRunning(false);
		logic.join();
	}

	@After
	public void tearDown() {
		Play.stop();
	}

	private int stepUntil(java.util.function.BooleanSupplier condition) {
		int passes = 0;
		// The 2000-pass cap turns a condition that never holds into a failure instead of a hang.
		while (!condition.getAsBoolean() && passes < 2000) {
			logic.step();
			passes++;
		}
		assertTrue(condition.getAsBoolean());
		return passes;
	}

	private static float speed(Ball ball) {
		return (float) Math.hypot(ball.vx, ball.vy);
	}

	@Test
	public void shotRollsSlowsAndStopsThenTheCueShows() {
		Ball cue = view.balls.get(0);
		float x = cue.getX();
		view.cueGuide.setVisible(false);
		cue.shoot(Ball.maxSpeed / 5, 180);
		logic.step();
		assertTrue(cue.getX() < x);
		assertTrue(speed(cue) < Ball.maxSpeed / 5);
		assertFalse(view.cueGuide.isVisible());
		int passes = stepUntil(() -> !cue.isMoving());
		// At scale 0.9 the shot starts at 1.8 and loses 0.0225 per pass, so it stops after 80
		// passes.
		assertEquals(80, passes, 2);
		assertTrue(view.cueGuide.isVisible());
	}

	@Test
	public void headOnHitStopsTheCueBallAndMovesTheStruckOne() {
		view.balls.subList(2, 16).clear();
		Ball cue = view.balls.get(0), ball = view.balls.get(1);
		cue.shoot(Ball.maxSpeed / 2, 0);
		float before = 0;
		for (int i = 0; i < 200 && !ball.isMoving(); i++) {
			// before keeps the cue ball's speed from the pass ahead of the hit, which the struck
			// ball should take over, less friction.
			before = speed(cue);
			logic.step();
		}
		assertEquals(0, speed(cue), 0);
		assertEquals(before, ball.vx, 0.05f);
		assertEquals(0, ball.vy, 0);
		assertTrue(shadowOf(view.soundPool).wasResourcePlayed(R.raw.hit));
	}

	@Test
	public void ballsReboundOffCushionsAndJaws() {
		Ball cue = view.balls.get(0);
		cue.shoot(Ball.maxSpeed, 180);
		// A full-speed shot to the left turns back at the left cushion and must stay inside the
		// table edge, with no sideways speed gained.
		stepUntil(() -> cue.vx > 0);
		assertTrue(cue.getX() >= Layout.leftEdge);
		assertEquals(0, cue.vy, 1e-6);

		// rising just right of the top middle pocket's left jaw, it glances off the jaw
		Ball ball = view.balls.get(1);
		// The ball's centre sits 0.6 radius right of the jaw point, so it meets the jaw off-centre
		// and is turned to the right.
		ball.x = Layout.pocketTopMidLeft[0] + Ball.radius * 0.6f - Ball.radius;
		ball.y = Layout.topEdge + Ball.diameter * 3;
		ball.shoot(Ball.maxSpeed / 2, 270);
		stepUntil(() -> ball.vy > 0);
		assertTrue(ball.vx > 0);
		assertTrue(view.balls.contains(ball));
	}

	@Test
	public void objectBallInAPocketLeavesTheTableWithItsSound() {
		view.balls.subList(3, 16).clear();
		Ball ball = view.balls.get(1);
		ball.x = Layout.leftEdge + Ball.diameter;
		ball.y = Layout.topEdge + Ball.diameter;
		// 225 degrees points up and left, toward the top left pocket; 135 below points down and
		// left.
		ball.shoot(Ball.maxSpeed / 2, 225);
		stepUntil(() -> !view.balls.contains(ball));
		assertEquals(2, view.balls.size());
		assertTrue(shadowOf(view.soundPool).wasResourcePlayed(R.raw.ballin));
		assertSame(view, Play.content(activity));
	}

	@Test
	public void cueBallInAPocketGoesBackStillOnItsSpot() {
		Ball cue = view.balls.get(0);
		cue.x = (Layout.pocketTopMidLeft[0] + Layout.pocketTopMidRight[0]) / 2 - Ball.radius;
		cue.y = Layout.topEdge + Ball.diameter;
		cue.shoot(Ball.maxSpeed / 2, 270);
		stepUntil(() -> cue.getY() == Layout.spotY);
		assertEquals(Layout.spotX, cue.getX(), 0);
		assertFalse(cue.isMoving());
		assertSame(cue, view.balls.get(0));
		assertEquals(16, view.balls.size());
	}

	@Test
	public void pocketingTheLastObjectBallEndsTheRoundOnce() {
		view.balls.subList(2, 16).clear();
		Ball ball = view.balls.get(1);
		ball.x = Layout.leftEdge + Ball.diameter;
		ball.y = Layout.bottomEdge - Ball.diameter * 2;
		ball.shoot(Ball.maxSpeed / 2, 135);
		stepUntil(() -> view.balls.size() == 1);
		// One more pass leaves the table still at one ball; finished must keep it from storing a
		// second record.
		logic.step();
		assertTrue(Play.content(activity) instanceof GameView2);
		assertEquals(1, activity.getRecordCount());
	}
}
