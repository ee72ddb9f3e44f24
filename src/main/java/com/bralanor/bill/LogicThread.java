/*
 * Runs the table's physics on its own thread. Each pass moves every ball, resolves ball pairs,
 * then cushions and pockets, and then decides whether to show the cue again or end the round. It
 * reads and replaces GameView.balls, which the render thread also reads. setRunning(false) ends
 * the loop after the current pass and sleep, and the tests call step directly once the thread has
 * stopped.
 */
package com.bralanor.bill;

import java.util.ArrayList;
import java.util.List;

/**
 * Moves the balls every 10 ms: friction, collisions between balls, cushions and pockets. It shows
 * the cue again once the balls stop after a shot, and ends the round when the table is cleared.
 */
public class LogicThread extends Thread {
	private volatile boolean running = true;
	private int sleepMs = 10;
	/**
	 * A ball at full power stops after 400 passes, about 4 seconds.
	 */
	private final float friction = Ball.maxSpeed / 400;
	private boolean finished;
	GameView game;

	public LogicThread(GameView game) {
		this.game = game;
	}

	public void setRunning(boolean value) {
		running = value;
	}

	@Override
	public void run() {
		while (running) {
			step();
			try {
				sleep(sleepMs);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * One pass of the table.
	 */
	void step() {
		// The pass works on the list held at its start; a ball pocketed during it leaves
		// game.balls but still counts in this pass's loops.
		List<Ball> balls = game.balls;
		boolean moving = false;
		for (Ball ball : balls) {
			ball.move(friction);
		}
		for (int i = 0; i < balls.size(); i++) {
			for (int j = i + 1; j < balls.size(); j++) {
				collide(balls.get(i), balls.get(j));
			}
		}
		// The cushions run between the jaws 0-1, 2-3, ... 10-11, and the pocket mouths between
		// 11-0, 1-2, ... 9-10.
		for (int i = balls.size() - 1; i >= 0; i--) {
			Ball ball = balls.get(i);
			for (int k = 0; k < 12; k += 2) {
				rebound(ball, Layout.pockets[k], Layout.pockets[k + 1]);
			}
			for (int k = 0; k < 6; k++) {
				if (inPocket(ball, Layout.pockets[(k * 2 + 11) % 12], Layout.pockets[k * 2], Layout.corners[k])) {
					pocket(ball);
					break;
				}
			}
			moving |= ball.isMoving();
		}

		// The cue comes back only once every ball has stopped and no shot holds it locked.
		if (!moving && !game.cueGuide.isVisible() && !game.cueGuide.isLocked()) {
			game.cueGuide.setVisible(true);
		}
		// finished keeps finishRound to one call, though the table stays at one ball on every
		// later pass.
		if (game.balls.size() == 1 && !finished) {
			finished = true;
			game.finishRound();
		}
	}

	/**
	 * Two balls that overlap and close in exchange the parts of their speeds along the line of
	 * centres, as equal masses do, and are set apart to touch.
	 */
	void collide(Ball a, Ball b) {
		float dx = b.x - a.x, dy = b.y - a.y;
		float distance = (float) Math.hypot(dx, dy);
		if (distance >= Ball.diameter || distance == 0) {
			return;
		}
		float nx = dx / distance, ny = dy / distance;
		float push = (Ball.diameter - distance) / 2;
		a.x -= nx * push;
		a.y -= ny * push;
		b.x += nx * push;
		b.y += ny * push;
		// Positive closing means the balls approach along the normal: a head-on hit with a.vx 4, b
		// still and n (1, 0) gives closing 4, leaving a at 0 and b at 4.
		float closing = (a.vx - b.vx) * nx + (a.vy - b.vy) * ny;
		if (closing > 0) {
			a.vx -= closing * nx;
			a.vy -= closing * ny;
			b.vx += closing * nx;
			b.vy += closing * ny;
			if (game.activity.isSoundOn()) {
				game.playSound(1, 0);
			}
		}
	}

	/**
	 * A ball that touches the cushion from p to q, or one of its ends, is set back to touch it and
	 * bounces off: the part of its speed toward the cushion is reversed.
	 */
	void rebound(Ball ball, float[] p, float[] q) {
		float cx = ball.x + Ball.radius, cy = ball.y + Ball.radius;
		float ex = q[0] - p[0], ey = q[1] - p[1];
		// Clamping t to the segment makes its end points, the jaws, act as round corners.
		float t = Math.max(0, Math.min(1, along(cx, cy, p, q)));
		float dx = cx - (p[0] + ex * t), dy = cy - (p[1] + ey * t);
		float distance = (float) Math.hypot(dx, dy);
		if (distance >= Ball.radius || distance == 0) {
			return;
		}
		float nx = dx / distance, ny = dy / distance;
		ball.x += nx * (Ball.radius - distance);
		ball.y += ny * (Ball.radius - distance);
		float toward = ball.vx * nx + ball.vy * ny;
		// Only speed into the cushion is reflected: vy -3 against normal (0, 1) gives toward -3,
		// and vy becomes 3; a ball already leaving is only moved out.
		if (toward < 0) {
			ball.vx -= 2 * toward * nx;
			ball.vy -= 2 * toward * ny;
		}
	}

	/**
	 * Whether the ball's centre has passed the mouth from p to q, on the side of the pocket's
	 * centre.
	 */
	boolean inPocket(Ball ball, float[] p, float[] q, float[] centre) {
		float cx = ball.x + Ball.radius, cy = ball.y + Ball.radius;
		float ex = q[0] - p[0], ey = q[1] - p[1];
		float t = along(cx, cy, p, q);
		// The signs of these cross products tell which side of the mouth the ball's centre and the
		// pocket's centre lie on; a positive product means the same side.
		float side = ex * (cy - p[1]) - ey * (cx - p[0]);
		float pocketSide = ex * (centre[1] - p[1]) - ey * (centre[0] - p[0]);
		return t >= 0 && t <= 1 && side * pocketSide > 0;
	}

	/**
	 * Where the point (x, y) falls along the line from p to q: 0 at p, 1 at q.
	 */
	private static float along(float x, float y, float[] p, float[] q) {
		float ex = q[0] - p[0], ey = q[1] - p[1];
		return ((x - p[0]) * ex + (y - p[1]) * ey) / (ex * ex + ey * ey);
	}

	/**
	 * An object ball leaves the table; the cue ball, which CueGuide and ShotThread keep as ball 0,
	 * goes back to its spot and stays still.
	 */
	void pocket(Ball ball) {
		if (game.activity.isSoundOn()) {
			game.playSound(2, 0);
		}
		if (ball == game.balls.get(0)) {
			ball.x = Layout.spotX;
			ball.y = Layout.spotY;
			ball.vx = ball.vy = 0;
		} else {
			// The render thread copies the list while it draws, so the list is replaced, not changed.
			List<Ball> rest = new ArrayList<Ball>(game.balls);
			rest.remove(ball);
			game.balls = rest;
		}
	}
}
