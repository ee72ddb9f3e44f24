package com.bralanor.bill;

/**
 * Each 40 ms it applies the held controls: while L or R is held it charges the turn and turns
 * the cue guide.
 */
public class AimThread extends Thread {
	private volatile boolean running = true;
	private int sleepMs = 40;
	private float threshold = 80;
	GameView game;

	public AimThread(GameView game) {
		this.game = game;
	}

	public void setRunning(boolean value) {
		running = value;
	}

	@Override
	public void run() {
		while (running) {
			// Bit 0x20 adds 3.5 charge per tick, which is 87.5 per second.
			if ((game.touchFlags & 0x20) != 0) {
				game.turnCharge += 3.5f;
			}
			
			// Below charge 80 the guide turns in fine steps, above it in coarse ones. Bit 1 wins
			// when bits 1 and 2 are both set.
			if ((game.touchFlags & 1) != 0) {
				if (game.turnCharge < threshold) {
					game.cueGuide.nudgeAngleUp();
				} else {
					game.cueGuide.turnAngleUp();
				}
			} else if ((game.touchFlags & 2) != 0) {
				if (game.turnCharge < threshold) {
					game.cueGuide.nudgeAngleDown();
				} else {
					game.cueGuide.turnAngleDown();
				}
			}

			try {
				sleep(sleepMs);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
