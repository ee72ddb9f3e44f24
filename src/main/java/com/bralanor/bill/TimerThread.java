/*
 * Lowers the countdown by 1 each second. It sleeps before each tick, so the first tick comes a
 * second after start, and an interrupted sleep is logged while the tick still happens.
 */
package com.bralanor.bill;

public class TimerThread extends Thread {
	private volatile boolean running = true;
	private int sleepMs = 1000;
	GameView game;

	public TimerThread(GameView game) {
		this.game = game;
	}

	public void setRunning(boolean value) {
		running = value;
	}

	@Override
	public void run() {
		while (running) {
			try {
				sleep(sleepMs);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			game.countdownTimer.tick(1);
		}
	}
}
