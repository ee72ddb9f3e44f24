/*
 * Holds one ball's place, speed and rolling animation. LogicThread calls move once per pass and
 * handles every contact, and the render side calls draw. Shooting only sets the velocity, which
 * then loses a fixed friction each pass until it reaches exactly zero.
 */
package com.bralanor.bill;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * A ball on the table. x and y are its top left corner in table coordinates; vx and vy its
 * speed in pixels per LogicThread pass.
 */
public class Ball {
	/**
	 * The ball images are 20 px in the design and are scaled as BitmapScaler rounds them.
	 */
	static final float diameter = Math.round(20 * GameConfig.screenConfig.scale);
	/**
	 * diameter is a static final read from GameConfig.screenConfig when this class loads, so
	 * GameConfig.init must run before Ball is first used; at scale 0.9 diameter is 18 and radius
	 * 9.
	 */
	static final float radius = diameter / 2;
	/**
	 * A shot at full power moves the ball one radius per pass, so it can never skip past a
	 * cushion or another ball.
	 */
	static final float maxSpeed = radius;

	Bitmap[] frames;
	float x, y;
	float vx, vy;
	int frame;

	public Ball(Bitmap[] frames, GameView game, float speed, float angle, float[] position) {
		this.frames = frames;
		this.x = position[0];
		this.y = position[1];
		shoot(speed, angle);
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}

	/**
	 * angle is in degrees as CueGuide measures it: 0 to the right, 90 straight down.
	 */
	public void shoot(float speed, float angle) {
		double radians = Math.toRadians(angle);
		vx = (float) (speed * Math.cos(radians));
		vy = (float) (speed * Math.sin(radians));
	}

	public boolean isMoving() {
		return vx != 0 || vy != 0;
	}

	/**
	 * Moves one pass and slows down by friction; a rolling ball shows its next frame.
	 */
	void move(float friction) {
		if (!isMoving()) {
			return;
		}
		x += vx;
		y += vy;
		frame = (frame + 1) % frames.length;
		float speed = (float) Math.hypot(vx, vy);
		if (speed <= friction) {
			vx = vy = 0;
		} else {
			// Both parts shrink by one factor, so the direction holds: speed 5 with friction 0.025
			// becomes 4.975, and a speed at or under friction snaps to zero rather than reversing.
			vx *= (speed - friction) / speed;
			vy *= (speed - friction) / speed;
		}
	}

	public void draw(Canvas canvas, Paint paint) {
		canvas.drawBitmap(frames[frame], x + GameConfig.screenOffsetX, y + GameConfig.screenOffsetY, paint);
	}
}
