/*
 * Shows saved records on a SurfaceView, one page at a time. surfaceCreated loads and scales the
 * bitmaps, fetches the first page from activity.getRecords, splits it on '/' into lines and starts
 * a DrawThread that calls onDraw every 100 ms. onTouchEvent turns vertical swipes into page moves
 * and replaces lines. surfaceDestroyed stops that thread and waits for it to end. The bitmaps,
 * paint and lines are set before the thread starts because onDraw reads them all.
 */
package com.bralanor.bill;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.quchangli.billiardpop.R;

@SuppressLint("ViewConstructor")
public class GameView2 extends SurfaceView implements SurfaceHolder.Callback {
	
	Paint paint;
	GameActivity activity;
	int offsetX;
	
	DrawThread drawThread;
	
	Bitmap background;
	Bitmap scoreTitle;
	Bitmap dateTitle;
	Bitmap separator;
	Bitmap[] digits;
	private int digitWidth;
	
	/**
	 * Starts at -1 and moves by pageSize on each swipe; surfaceCreated resets it.
	 */
	private int pageIndex = -1;
	private int pageSize = 5;
	private int color;
	
	String recordsText;
	/**
	 * Each entry is drawn by drawScore, so it may hold only digits and '-'.
	 */
	String[] lines;
	
	int touchDownY = 0;
	int touchUpY = 0;
	
	public GameView2(GameActivity activity)
	{
		super(activity);
		this.activity = activity;
		requestFocus();
		setFocusableInTouchMode(true);
		getHolder().addCallback(this);
		color = this.getResources().getColor(R.color.green);
	}
	
	public void loadBitmaps() {
		background = BitmapFactory.decodeResource(getResources(), R.drawable.bmp);
		separator = BitmapFactory.decodeResource(getResources(), R.drawable.gang);
		scoreTitle = BitmapFactory.decodeResource(getResources(), R.drawable.defen);
		dateTitle = BitmapFactory.decodeResource(getResources(), R.drawable.riqi);
		digits = new Bitmap[11];
		
		digits[0] = BitmapFactory.decodeResource(getResources(), R.drawable.number0);
		digits[1] = BitmapFactory.decodeResource(getResources(), R.drawable.number1);
		digits[2] = BitmapFactory.decodeResource(getResources(), R.drawable.number2);
		digits[3] = BitmapFactory.decodeResource(getResources(), R.drawable.number3);
		digits[4] = BitmapFactory.decodeResource(getResources(), R.drawable.number4);
		digits[5] = BitmapFactory.decodeResource(getResources(), R.drawable.number5);
		digits[6] = BitmapFactory.decodeResource(getResources(), R.drawable.number6);
		digits[7] = BitmapFactory.decodeResource(getResources(), R.drawable.number7);
		digits[8] = BitmapFactory.decodeResource(getResources(), R.drawable.number8);
		digits[9] = BitmapFactory.decodeResource(getResources(), R.drawable.number9);
		// Slot 10 repeats the zero image; drawScore maps characters '0' to '9' onto slots 0 to 9
		// through charAt - '0'.
		digits[10] = BitmapFactory.decodeResource(getResources(), R.drawable.number0);
		
		// The images are decoded at design size and then scaled by the screen factor, so every
		// later position and width is in scaled pixels.
		background = BitmapScaler.scale(background, GameConfig.screenConfig.scale);
		separator = BitmapScaler.scale(separator, GameConfig.screenConfig.scale);
		dateTitle = BitmapScaler.scale(dateTitle, GameConfig.screenConfig.scale);
		scoreTitle = BitmapScaler.scale(scoreTitle, GameConfig.screenConfig.scale);
		
		for(int i = 0; i < digits.length; i++)
		{
			digits[i] = BitmapScaler.scale(digits[i], GameConfig.screenConfig.scale);
		}
		
	}
	
	/**
	 * Draws str right-aligned so that its last character ends at x; character i starts digitWidth
	 * * (length - i) left of x. Example: "12" with x 300 and digitWidth 20 puts '1' at 260 and '2'
	 * at 280. A '-' draws the separator; every other character is used as a digit index.
	 */
	public void drawScore(String str,float x, float y,Canvas canvas,Paint paint)
	{
		for(int i = 0; i< str.length();i++)
		{
			if(str.charAt(i) == '-')
			{
				canvas.drawBitmap(separator, x - digitWidth*(str.length() - i), y, paint);
			}
			else{
				canvas.drawBitmap(digits[str.charAt(i) - '0'], x - digitWidth*(str.length() - i), y, paint);
			}
		}
	}
	
	/**
	 * A new thread is made on every surfaceCreated, because a Java Thread cannot be started a
	 * second time.
	 */
	void createDrawThread() {
		drawThread = new DrawThread(this);
	}
	
	void startDrawing() {
		drawThread.setRunning(true);
		drawThread.start();
	}
	
	/**
	 * This only clears the flag; the loop ends after its current frame and sleep, which is why
	 * surfaceDestroyed then joins the thread.
	 */
	void stopDrawing() {
		drawThread.setRunning(false);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawColor(color);
		// offsetX centres the background horizontally on the screen.
		canvas.drawBitmap(background, offsetX + GameConfig.screenOffsetX, GameConfig.recordsY + GameConfig.screenOffsetY, paint);
		canvas.drawBitmap(scoreTitle, GameConfig.scoreTitleX + GameConfig.screenOffsetX, GameConfig.titleY + GameConfig.screenOffsetY, paint);
		canvas.drawBitmap(dateTitle, GameConfig.dateTitleX + GameConfig.screenOffsetX, GameConfig.titleY + GameConfig.screenOffsetY, paint);
		
		// The touch handler may swap in another page meanwhile, so one page is drawn throughout.
		String[] page = lines;
		for(int i = 0; i < page.length ; i++)
		{
			// Entries pair into rows: even entries end at three quarters of the width and odd ones
			// at half, since drawScore right-aligns at x. Entries 0 and 1 share row 1, and 2 and 3
			// row 2, with each row one digit height plus 10 lower.
			float x = (i % 2 == 0) ? GameConfig.screenWidth * 3 / 4 : GameConfig.screenWidth / 2;
			float y = GameConfig.recordsY + scoreTitle.getHeight() + ((digits[0].getHeight()+10) * ((i / 2 + 1)));
			drawScore(page[i], x + GameConfig.screenOffsetX, y + GameConfig.screenOffsetY, canvas, paint);
		}
	}
	
	/**
	 * The lint check is suppressed because DrawThread calls onDraw directly instead of going
	 * through invalidate.
	 */
	@SuppressLint("WrongCall")
	private class DrawThread extends Thread {
		GameView2 view;
		SurfaceHolder holder;
		private volatile boolean running = true;
		private int frameDelay = 100;
		
		public DrawThread(GameView2 view) {
			this.view = view;
			this.holder = view.getHolder();
		}
		
		public void setRunning(boolean run) {
			running = run;
		}
		
		@Override
		public void run() {
			while (running) {
				Canvas c = null;
				try {
					// A canvas is posted in the finally block only if one was locked, so a failed
					// frame never leaves the surface locked.
					c = holder.lockCanvas(null);
					synchronized (holder) {
						view.onDraw(c);
					}
				} finally {
					if (c != null) {
						holder.unlockCanvasAndPost(c);
					}
				}
					 
				try {
					sleep(frameDelay);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		int y = (int) event.getY();
		
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			touchDownY = y;				
			break;	
		case MotionEvent.ACTION_UP:
			touchUpY = y;
			// a vertical swipe of at least 20 pixels pages through the records
			if(Math.abs(touchDownY - touchUpY)<20)
			{
			}
			else{
				// Screen y grows downward, so a downward swipe goes back a page. It is allowed
				// while the index stays at -1 or above: from 4 back to -1, but no lower.
				if(touchDownY < touchUpY){
					if((pageIndex - pageSize) >= -1){
						pageIndex = pageIndex - pageSize;
					}
				}
				else {
					// Example: with 12 records the index moves from -1 to 4 and then to 9, and
					// stops there because 14 is not below 11.
					if((pageIndex + pageSize) < activity.getRecordCount() - 1){
					pageIndex = pageIndex + pageSize;
					}
				}
				
				// The page is fetched again on every swipe of 20 pixels or more, even when the
				// index did not change.
				recordsText = activity.getRecords(pageIndex, pageSize);
				lines = recordsText.split("/",0);
			}
			break;
		}
		return true;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		paint = new Paint();
		paint.setAntiAlias(true);
		createDrawThread();

		loadBitmaps();
		// The 3 extra pixels leave a gap between drawn characters.
		digitWidth = digits[0].getWidth() + 3;
		offsetX = (GameConfig.screenWidth - background.getWidth()) / 2;
		pageIndex = -1;
		recordsText = activity.getRecords(pageIndex, pageSize);
		lines = recordsText.split("/",0);
		startDrawing();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		stopDrawing();
		
		// join is retried after each interruption, so this method does not return while the thread
		// may still draw on the surface.
		boolean isDrawingStopped = false;
		while(!isDrawingStopped)
		{
			try {
				drawThread.join();
				isDrawingStopped = true;
		    }
			catch(InterruptedException e) {
			    e.printStackTrace();
		    }
		}		
	}
}
