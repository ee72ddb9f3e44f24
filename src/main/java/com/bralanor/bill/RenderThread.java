/*
 * Redraws the game view in a loop, calling drawFrame and sleeping 10 ms, until setRunning(false)
 * is seen. running is volatile, so a stop set from another thread is seen.
 */
package com.bralanor.bill;

import android.view.SurfaceHolder;

//渲染画布的线程，定时重绘canvas
public class RenderThread extends Thread{
	//线程是否继续运行
	private volatile boolean running = true;
	private int delayMs = 10;
	SurfaceHolder holder;
	
	GameView view;
	
	public RenderThread(GameView view) {
		this.view = view;
		
		this.holder = view.getHolder();
		
	}

	public void setRunning(boolean running) {
		this.running = running;
	}
	
	@Override
	public void run() {
		while(running) {
			view.drawFrame();
			try {
				Thread.sleep(delayMs);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
