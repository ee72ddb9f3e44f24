/*
 * Hosts one round of billiards on a SurfaceView. When the surface is created, it decodes and
 * scales every bitmap and loads the sound pool and looping music. It then builds the table, balls,
 * cue guide, power bar, four control buttons and countdown timer, and only after that starts its
 * worker threads. RenderThread repeatedly calls drawFrame, which paints everything through
 * drawScene in a fixed layer order. Touches become button presses, touchFlags bits, power bar
 * fills and cue angles, and a release on GO starts a ShotThread that reads these same fields
 * directly.
 */
package com.bralanor.bill;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.quchangli.billiardpop.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

//整个游戏的表面类，包含所有游戏资源
public class GameView extends SurfaceView
		implements SurfaceHolder.Callback {	
	
	/**
	 * loadImages fills this with thirteen bitmaps, and scaleImages replaces them slot by slot
	 * before Layout receives the array.
	 */
	Bitmap[] tableImages;
	Bitmap[][] ballImages;
	Bitmap cueImage;
	Bitmap rulerImage;
	Bitmap pointerImage;
	Bitmap goDownImage;
	Bitmap goUpImage;
	Bitmap leftDownImage;
	Bitmap leftUpImage;
	Bitmap rightDownImage;
	Bitmap rightUpImage;
	Bitmap aimDownImage;
	Bitmap aimUpImage;
	Bitmap[] numberImages;
	Bitmap breakMarkImage;
	
	
	
  /**
   * Read once from R.color.green in the constructor and painted over the whole canvas at the start
   * of every frame.
   */
  private int backgroundColor;
	
  SoundPool soundPool;
  /**
   * Maps the keys used by playSound (0 shoot, 1 hit, 2 ballin raw resources) to the ids that
   * SoundPool.load returned.
   */
  HashMap<Integer, Integer> soundIds;
	/**
	 * Looping background track, recreated on every surfaceCreated and stopped by finishRound and
	 * surfaceDestroyed.
	 */
	MediaPlayer bgMusic;
	
	//球桌
	Layout table;
	//所有球
	List<Ball> balls;
	CueGuide cueGuide;
	PowerBar powerBar;
	/**
	 * Hit-tested against raw view coordinates from onTouchEvent, at the GameConfig positions given
	 * when surfaceCreated builds them.
	 */
	ControlButton goButton;
	ControlButton leftButton;
	ControlButton rightButton;
	/**
	 * The aim button is a toggle, not a hold: its pressed image tracks CueGuide's reversed flag.
	 */
	ControlButton aimButton;

	//计时牌
	CountdownTimer countdownTimer;
	
	/**
	 * Bit flags. Bit 1 is set while the left button is held, bit 2 for the right, and 0x20
	 * while either is held; 0x10 is only ever cleared here. The clear masks are 16-bit, so they
	 * also drop any bit above 0xFFFF.
	 */
	int touchFlags = 0;
	/**
	 * Set to zero here whenever a turn button is released or the finger slides off every button;
	 * nothing in this class increases it.
	 */
	float turnCharge = 0;

	/**
	 * createThreads makes these and startThreads starts them; each surfaceCreated replaces all of
	 * them with fresh objects.
	 */
	RenderThread renderThread;
	LogicThread logicThread;
	AimThread aimThread;
	TimerThread timerThread;
	

	/**
	 * Supplies the timeMode, sound and music settings and receives remainingTime and the
	 * switchView call when a round finishes.
	 */
	GameActivity activity;
	
	//画笔
	Paint paint;
	/**
	 * Registers itself as the holder callback, so all setup waits for surfaceCreated; only the
	 * background colour is read now.
	 */
	public GameView(GameActivity activity) {
		super(activity);
		this.activity = activity;
		
		requestFocus();
		
		setFocusableInTouchMode(true);
		
		this.getHolder().addCallback(this);
		
		this.backgroundColor = getResources().getColor(
				R.color.green);
	}

	//加载位图资源
	public void loadImages() {
		// Decodes every bitmap at resource size. Both this and scaleImages must run before the
		// table, balls and buttons are built, because those receive the bitmaps at construction.
		tableImages = new Bitmap[] {
				BitmapFactory.decodeResource(getResources(), R.drawable.table0),
				BitmapFactory.decodeResource(getResources(), R.drawable.table1),
				BitmapFactory.decodeResource(getResources(), R.drawable.table2),
				BitmapFactory.decodeResource(getResources(), R.drawable.table3),
				BitmapFactory.decodeResource(getResources(), R.drawable.table4),
				BitmapFactory.decodeResource(getResources(), R.drawable.table5),
				BitmapFactory.decodeResource(getResources(), R.drawable.table6),
				BitmapFactory.decodeResource(getResources(), R.drawable.table7),
				BitmapFactory.decodeResource(getResources(), R.drawable.table8),
				BitmapFactory.decodeResource(getResources(), R.drawable.table9),
				BitmapFactory.decodeResource(getResources(), R.drawable.table10),
				BitmapFactory.decodeResource(getResources(), R.drawable.table11),
				BitmapFactory.decodeResource(getResources(), R.drawable.table12)
		};
    	   // Each row holds six frames that repeat three images. Row i goes to the ball at
    	   // Layout.ballPositions[i], so ballPositions may have at most 16 entries, and row 0 belongs to
    	   // balls.get(0), the ball CueGuide aims.
    	   ballImages = new Bitmap[][] {
    	    {BitmapFactory.decodeResource(getResources(), R.drawable.ball00),
   	    		BitmapFactory.decodeResource(getResources(), R.drawable.ball01),
   	    		BitmapFactory.decodeResource(getResources(), R.drawable.ball02),
   	    		BitmapFactory.decodeResource(getResources(), R.drawable.ball00),
   	    		BitmapFactory.decodeResource(getResources(), R.drawable.ball01),
   	    		BitmapFactory.decodeResource(getResources(), R.drawable.ball02)
    	    },
    	    {BitmapFactory.decodeResource(getResources(), R.drawable.ball10),
   	    		BitmapFactory.decodeResource(getResources(), R.drawable.ball11),
   	    		BitmapFactory.decodeResource(getResources(), R.drawable.ball12),
   	    		BitmapFactory.decodeResource(getResources(), R.drawable.ball10),
   	    		BitmapFactory.decodeResource(getResources(), R.drawable.ball11),
   	    		BitmapFactory.decodeResource(getResources(), R.drawable.ball12)
    	    },
    	    {BitmapFactory.decodeResource(getResources(), R.drawable.ball20),
   	    		BitmapFactory.decodeResource(getResources(), R.drawable.ball21),
   	    		BitmapFactory.decodeResource(getResources(), R.drawable.ball22),
   	    		BitmapFactory.decodeResource(getResources(), R.drawable.ball20),
   	    		BitmapFactory.decodeResource(getResources(), R.drawable.ball21),
   	    		BitmapFactory.decodeResource(getResources(), R.drawable.ball22)
    	    },
    	    {BitmapFactory.decodeResource(getResources(), R.drawable.ball30),
   	    		BitmapFactory.decodeResource(getResources(), R.drawable.ball31),
   	    		BitmapFactory.decodeResource(getResources(), R.drawable.ball32),
   	    		BitmapFactory.decodeResource(getResources(), R.drawable.ball30),
   	    		BitmapFactory.decodeResource(getResources(), R.drawable.ball31),
   	    		BitmapFactory.decodeResource(getResources(), R.drawable.ball32)
    	    },
    	    {BitmapFactory.decodeResource(getResources(), R.drawable.ball40),
   	    		BitmapFactory.decodeResource(getResources(), R.drawable.ball41),
   	    		BitmapFactory.decodeResource(getResources(), R.drawable.ball42),
   	    		BitmapFactory.decodeResource(getResources(), R.drawable.ball40),
   	    		BitmapFactory.decodeResource(getResources(), R.drawable.ball41),
   	    		BitmapFactory.decodeResource(getResources(), R.drawable.ball42)
    	    },
    	    {BitmapFactory.decodeResource(getResources(), R.drawable.ball50),
   	    		BitmapFactory.decodeResource(getResources(), R.drawable.ball51),
   	    		BitmapFactory.decodeResource(getResources(), R.drawable.ball52),
   	    		BitmapFactory.decodeResource(getResources(), R.drawable.ball50),
   	    		BitmapFactory.decodeResource(getResources(), R.drawable.ball51),
   	    		BitmapFactory.decodeResource(getResources(), R.drawable.ball52)
    	    },
    	    {BitmapFactory.decodeResource(getResources(), R.drawable.ball60),
   	    		BitmapFactory.decodeResource(getResources(), R.drawable.ball61),
   	    		BitmapFactory.decodeResource(getResources(), R.drawable.ball62),
   	    		BitmapFactory.decodeResource(getResources(), R.drawable.ball60),
   	    		BitmapFactory.decodeResource(getResources(), R.drawable.ball61),
   	    		BitmapFactory.decodeResource(getResources(), R.drawable.ball62)
    	    },
    	    {BitmapFactory.decodeResource(getResources(), R.drawable.ball70),
   	    		BitmapFactory.decodeResource(getResources(), R.drawable.ball71),
   	    		BitmapFactory.decodeResource(getResources(), R.drawable.ball72),
   	    		BitmapFactory.decodeResource(getResources(), R.drawable.ball70),
   	    		BitmapFactory.decodeResource(getResources(), R.drawable.ball71),
   	    		BitmapFactory.decodeResource(getResources(), R.drawable.ball72)
    	    },
    	    {BitmapFactory.decodeResource(getResources(), R.drawable.ball80),
   	    		BitmapFactory.decodeResource(getResources(), R.drawable.ball81),
   	    		BitmapFactory.decodeResource(getResources(), R.drawable.ball82),
   	    		BitmapFactory.decodeResource(getResources(), R.drawable.ball80),
   	    		BitmapFactory.decodeResource(getResources(), R.drawable.ball81),
   	    		BitmapFactory.decodeResource(getResources(), R.drawable.ball82)
    	    },
    	    {BitmapFactory.decodeResource(getResources(), R.drawable.ball90),
   	    		BitmapFactory.decodeResource(getResources(), R.drawable.ball91),
   	    		BitmapFactory.decodeResource(getResources(), R.drawable.ball92),
   	    		BitmapFactory.decodeResource(getResources(), R.drawable.ball90),
   	    		BitmapFactory.decodeResource(getResources(), R.drawable.ball91),
   	    		BitmapFactory.decodeResource(getResources(), R.drawable.ball92)
    	    },
    	    {BitmapFactory.decodeResource(getResources(), R.drawable.ball100),
   	    		BitmapFactory.decodeResource(getResources(), R.drawable.ball101),
   	    		BitmapFactory.decodeResource(getResources(), R.drawable.ball102),
   	    		BitmapFactory.decodeResource(getResources(), R.drawable.ball100),
   	    		BitmapFactory.decodeResource(getResources(), R.drawable.ball101),
   	    		BitmapFactory.decodeResource(getResources(), R.drawable.ball102)
    	    },
    	    {BitmapFactory.decodeResource(getResources(), R.drawable.ball110),
   	    		BitmapFactory.decodeResource(getResources(), R.drawable.ball111),
   	    		BitmapFactory.decodeResource(getResources(), R.drawable.ball112),
   	    		BitmapFactory.decodeResource(getResources(), R.drawable.ball110),
   	    		BitmapFactory.decodeResource(getResources(), R.drawable.ball111),
   	    		BitmapFactory.decodeResource(getResources(), R.drawable.ball112)
    	    },
    	    {BitmapFactory.decodeResource(getResources(), R.drawable.ball120),
   	    		BitmapFactory.decodeResource(getResources(), R.drawable.ball121),
   	    		BitmapFactory.decodeResource(getResources(), R.drawable.ball122),
   	    		BitmapFactory.decodeResource(getResources(), R.drawable.ball120),
   	    		BitmapFactory.decodeResource(getResources(), R.drawable.ball121),
   	    		BitmapFactory.decodeResource(getResources(), R.drawable.ball122)
    	    },
    	    {BitmapFactory.decodeResource(getResources(), R.drawable.ball130),
   	    		BitmapFactory.decodeResource(getResources(), R.drawable.ball131),
   	    		BitmapFactory.decodeResource(getResources(), R.drawable.ball132),
   	    		BitmapFactory.decodeResource(getResources(), R.drawable.ball130),
   	    		BitmapFactory.decodeResource(getResources(), R.drawable.ball131),
   	    		BitmapFactory.decodeResource(getResources(), R.drawable.ball132)
    	    },
    	    {BitmapFactory.decodeResource(getResources(), R.drawable.ball140),
   	    		BitmapFactory.decodeResource(getResources(), R.drawable.ball141),
   	    		BitmapFactory.decodeResource(getResources(), R.drawable.ball142),
   	    		BitmapFactory.decodeResource(getResources(), R.drawable.ball140),
   	    		BitmapFactory.decodeResource(getResources(), R.drawable.ball141),
   	    		BitmapFactory.decodeResource(getResources(), R.drawable.ball142)
    	    },
    	    {BitmapFactory.decodeResource(getResources(), R.drawable.ball150),
   	    		BitmapFactory.decodeResource(getResources(), R.drawable.ball151),
   	    		BitmapFactory.decodeResource(getResources(), R.drawable.ball152),
   	    		BitmapFactory.decodeResource(getResources(), R.drawable.ball150),
   	    		BitmapFactory.decodeResource(getResources(), R.drawable.ball151),
   	    		BitmapFactory.decodeResource(getResources(), R.drawable.ball152)
    	    },
    	};
		cueImage = BitmapFactory.decodeResource(getResources(),
				R.drawable.qiu_gan);
		rulerImage = BitmapFactory.decodeResource(getResources(), 
				R.drawable.ruler);
		pointerImage = BitmapFactory.decodeResource(getResources(), 
				R.drawable.pointer);
		goDownImage = BitmapFactory.decodeResource(getResources(), 
				R.drawable.go_down);
		goUpImage = BitmapFactory.decodeResource(getResources(), 
				R.drawable.go_up);
		leftDownImage = BitmapFactory.decodeResource(getResources(), 
				R.drawable.left_down);
		leftUpImage = BitmapFactory.decodeResource(getResources(), 
				R.drawable.left_up);
		rightDownImage = BitmapFactory.decodeResource(getResources(), 
				R.drawable.right_down);
		rightUpImage = BitmapFactory.decodeResource(getResources(), 
				R.drawable.right_up);
		aimDownImage = BitmapFactory.decodeResource(getResources(), 
				R.drawable.aim_down);
		aimUpImage = BitmapFactory.decodeResource(getResources(), 
				R.drawable.aim_up);
		numberImages = new Bitmap[] {
				BitmapFactory.decodeResource(getResources(), R.drawable.number0),
				BitmapFactory.decodeResource(getResources(), R.drawable.number1),
				BitmapFactory.decodeResource(getResources(), R.drawable.number2),
				BitmapFactory.decodeResource(getResources(), R.drawable.number3),
				BitmapFactory.decodeResource(getResources(), R.drawable.number4),
				BitmapFactory.decodeResource(getResources(), R.drawable.number5),
				BitmapFactory.decodeResource(getResources(), R.drawable.number6),
				BitmapFactory.decodeResource(getResources(), R.drawable.number7),
				BitmapFactory.decodeResource(getResources(), R.drawable.number8),
				BitmapFactory.decodeResource(getResources(), R.drawable.number9),
				BitmapFactory.decodeResource(getResources(), R.drawable.number0)
		};
		breakMarkImage = BitmapFactory.decodeResource(getResources(), 
				R.drawable.breakmark);
	}
	

	//按比例缩放所有位图
	public void scaleImages(float rate) {
		// Each slot is overwritten with BitmapScaler's result, so the arrays keep their lengths
		// while holding resized bitmaps. A second call would apply rate again.
		for(int i=0; i<tableImages.length; i++) {
			tableImages[i] = BitmapScaler.scale(tableImages[i], rate);
		}
		for(int i=0; i<ballImages.length; i++) {
			for(int j=0; j<ballImages[i].length; j++) {
				ballImages[i][j] = BitmapScaler.scale(ballImages[i][j], rate);
			}
		}
		cueImage = BitmapScaler.scale(cueImage, rate);
		rulerImage = BitmapScaler.scale(rulerImage, rate);
		pointerImage = BitmapScaler.scale(pointerImage, rate);
		goDownImage = BitmapScaler.scale(goDownImage, rate);
  	goUpImage = BitmapScaler.scale(goUpImage, rate);
  	leftDownImage = BitmapScaler.scale(leftDownImage, rate);
  	leftUpImage = BitmapScaler.scale(leftUpImage, rate);
  	rightDownImage = BitmapScaler.scale(rightDownImage, rate);
  	rightUpImage = BitmapScaler.scale(rightUpImage, rate);
  	aimDownImage = BitmapScaler.scale(aimDownImage, rate);
  	aimUpImage = BitmapScaler.scale(aimUpImage, rate);
		for(int i=0; i<numberImages.length; i++) {
			numberImages[i] = BitmapScaler.scale(numberImages[i], rate);
		}
		breakMarkImage = BitmapScaler.scale(breakMarkImage, rate);
	}

	public void initSounds() {
		// A pool left from an earlier surfaceCreated is released before the new one replaces it.
		if(soundPool != null) {
			soundPool.release();
		}
		// At most four sounds play at once, all on the music stream that playSound reads its
		// volume from.
		soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 100);
		soundIds = new HashMap<Integer, Integer>();
		soundIds.put(0, soundPool.load(getContext(),
				R.raw.shoot, 1));
		soundIds.put(1, soundPool.load(getContext(),
				R.raw.hit, 1));
		soundIds.put(2, soundPool.load(getContext(),
				R.raw.ballin, 1));
	}

	public void playSound(int sound, int loop) {
		AudioManager mgr = (AudioManager)getContext().getSystemService(
				Context.AUDIO_SERVICE);
		float streamVolCur = mgr.getStreamVolume(AudioManager.STREAM_MUSIC);
		float streamVolMax = mgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		// Follows the device music volume as a fraction: a stream at 6 of 15 plays at 0.4 on both
		// channels.
		float volume = streamVolCur / streamVolMax;
		// sound must be 0, 1 or 2, since any other key makes get return null, which cannot unbox
		// to int. loop goes straight to SoundPool, where 0 plays once; priority 1 and rate 1 are
		// fixed.
		soundPool.play(soundIds.get(sound), volume, volume, 1, loop, 1f);
	}
	
	//绘制整个画面
	protected void drawScene(Canvas canvas) {
		//画布 画背面
		canvas.drawColor(backgroundColor);
		//画球桌
		table.drawAll(canvas, paint);
		//复制列表后遍历绘制各球
		Iterator<Ball> it = new ArrayList<Ball>(
				balls).iterator();
		
    // Iterating the copy made above lets other threads change balls during this loop without
    // disturbing the iteration.
    while(it.hasNext()){
      Ball ball = it.next();
      ball.draw(canvas, paint);
    }
		
		// The layer order puts the balls over the table, the cue and aim line over the balls, and
		// the controls on top.
		cueGuide.draw(canvas, paint);
		powerBar.draw(canvas, paint);
		goButton.draw(canvas, paint);
		leftButton.draw(canvas, paint);
		rightButton.draw(canvas, paint);
    aimButton.draw(canvas, paint);
    // countdownTimer is always built but drawn only in time mode.
    if(activity.timeMode) {
      countdownTimer.draw(canvas, paint);
    }
	}
	
	//创建线程
	void createThreads() {
		// Threads are only created here, not started. timerThread exists only in time mode, so
		// every use of it checks timeMode first.
		renderThread = new RenderThread(this);
		logicThread = new LogicThread(this);
		aimThread = new AimThread(this);

    if(activity.timeMode) {
      timerThread = new TimerThread(this);
    }
	}
	
	//启动线程
	void startThreads() {
		// A Thread can be started only once, so this needs fresh objects from createThreads each
		// time.
		renderThread.setRunning(true);
		// Starting the render thread here is possible only because surfaceCreated has already
		// built everything drawScene reads.
		renderThread.start();

		logicThread.setRunning(true);
		logicThread.start();
		
		aimThread.setRunning(true);
		aimThread.start();

    if(activity.timeMode) {
      timerThread.setRunning(true);
      timerThread.start();
    }
		
	}
	
	//结束线程
	void stopThreads() {
		// Only clears the flags and returns at once, without waiting; RenderThread, for one,
		// leaves its loop after its current sleep.
		renderThread.setRunning(false);
		logicThread.setRunning(false);
		aimThread.setRunning(false);
    if(activity.timeMode) {
      timerThread.setRunning(false);
    }
	}

	//结束回合
	public void finishRound() {
		// Stops the threads and music. In time mode it stores the countdown's remaining time on
		// the activity and switches to view 20; otherwise it switches to view 9.
		stopThreads();
		// A stopped MediaPlayer cannot start again without being prepared, so the next
		// surfaceCreated makes a new player instead.
		if(bgMusic.isPlaying()) {
			bgMusic.stop();
		}
    if(activity.timeMode) {
      activity.remainingTime = countdownTimer.getRemaining();
      activity.switchView(20);
    } else {
      activity.switchView(9);
    }
    
	}

	//绘制一帧
	public void drawFrame(){
		// lockCanvas returns null while no surface is available, for example after it is
		// destroyed, and the frame is then skipped.
		Canvas canvas = this.getHolder().lockCanvas();
		if(canvas != null){
			synchronized(canvas){
				this.drawScene(canvas);

			}
			// Every locked canvas must be posted back, or the holder stays locked and no later
			// frame can draw.
			this.getHolder().unlockCanvasAndPost(canvas);
		}
	}
	@Override
	public void surfaceChanged(SurfaceHolder holder, 
			int format, int width, int height) {
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
    // Paint comes first and startThreads last, because RenderThread calls drawScene. drawScene
    // reads paint, table, balls, cueGuide, powerBar, every button and countdownTimer, so all of
    // them must exist before it starts.
    paint = new Paint();
    paint.setAntiAlias(true);
    //创建线程
    createThreads();
    //添加位图资源
    loadImages();
    //位图缩放
    scaleImages(GameConfig.screenConfig.scale);
    //初始化声音，其中包括声音池
    initSounds();

    // A surface created again replaces the player of the one before, which is released first.
    if(bgMusic != null) {
      bgMusic.release();
    }
    bgMusic = MediaPlayer.create(activity, R.raw.backsound);
    // Because it loops, the track ends only through stop or release, and both are done in this
    // class.
    bgMusic.setLooping(true);
    
    //创建球桌
    table = new Layout(tableImages);
    //创建球数组
    balls = new ArrayList<Ball>();
    // balls.get(0) below fails unless ballPositions has at least one entry.
    for(int i=0; i<Layout.ballPositions.length; ++i) {
      balls.add(new Ball(ballImages[i], this, 0, 0, 
          Layout.ballPositions[i]));
    }
    //初始化实例
    cueGuide = new CueGuide(cueImage, balls.get(0));
    powerBar = new PowerBar(rulerImage, pointerImage);

    //初始化控制按钮
    goButton = new ControlButton(goDownImage,
    		goUpImage, GameConfig.goButtonX, GameConfig.goButtonY);
    leftButton = new ControlButton(leftDownImage, 
    		leftUpImage, GameConfig.leftButtonX, GameConfig.leftButtonY);
    rightButton = new ControlButton(rightDownImage,
    		rightUpImage, GameConfig.rightButtonX, 
    		GameConfig.rightButtonY);   
    aimButton = new ControlButton(aimDownImage,
        aimUpImage, GameConfig.aimButtonX, GameConfig.aimButtonY);
    countdownTimer = new CountdownTimer(this, breakMarkImage, 
    		this.numberImages);
    
    // The player is created in every case but starts only when the activity reports music on.
    if(activity.isMusicOn()) {
      bgMusic.start();
    }
		//启动线程
    startThreads();
	}
	
	@Override  
	public void surfaceDestroyed(SurfaceHolder holder) {
		// surfaceCreated builds the round again with new threads and music, so these must end.
		stopThreads();
		bgMusic.stop();
	}
	
	//触摸处理，球杆锁定或不可见时忽略
	@Override
	public boolean onTouchEvent(MotionEvent event) {
    // Coordinates are relative to this view. They are compared directly with button and power bar
    // bounds; aimAt adds GameConfig's screen offsets to the ball position instead.
    float x = event.getX();
    float y = event.getY();
    // The cue is locked while a shot runs and hidden after it, and in either state every touch is
    // swallowed with nothing changed.
    if(cueGuide.isLocked() 
        || !cueGuide.isVisible()){
      return true;
    }
    
    switch(event.getAction()) {  
    case MotionEvent.ACTION_DOWN://点中控制按钮，记录点中的控制按钮
      // Hit tests run in a fixed priority: GO, left, right, aim, then the power bar. A touch
      // outside all of them aims the cue at the touch point.
      if(goButton.contains(x, y)) {
        goButton.press(); 
      } else if(leftButton.contains(x, y)) {
        leftButton.press();
        // 0x20 is shared by both turn buttons, and releasing either one clears it.
        touchFlags |= 0x20; 
        touchFlags |= 1;
      } else if(this.rightButton.contains(x, y)) {
        this.rightButton.press();
        touchFlags |= 0x20;
        touchFlags |= 2;
      } else if(this.aimButton.contains(x, y)) {
        // Each tap toggles reversed. The button shows its pressed image while reversed is false,
        // that is, while the cue aims away from the touch.
        cueGuide.setReversed(!cueGuide.isReversed());
        if(cueGuide.isReversed()) {
          this.aimButton.release();
        } else {
          this.aimButton.press();
        }
      } else if(powerBar.isTouched(x, y)){//点中力度尺，更新填充高度
        powerBar.updateFill(x, y);
      } else {
      cueGuide.aimAt(x, y);
      }
      break;
    // Lifting outside the pressed button releases nothing here, and lifting on the aim button does
    // nothing since it toggled on touch down. The move branch releases every button once the
    // finger reaches a point that is neither a button nor the power bar.
    case MotionEvent.ACTION_UP: // 点按钮松开
      // A shot starts only when the finger lifts inside the GO button. The new thread locks the
      // cue itself once it runs.
      if(goButton.contains(x, y)) {
        goButton.release();
        new ShotThread(this).start();
      } else if(leftButton.contains(x, y)) {
        leftButton.release();
        // Example: holding left gives touchFlags 0x21. This mask clears bit 1 to leave 0x20, and
        // the mask below clears 0x20 to leave 0, as long as bit 2 was not also set.
        touchFlags &= 0xFFFE;
        turnCharge = 0;
        touchFlags &= 0XFFDF;
      } else if(this.rightButton.contains(x, y)) {
        this.rightButton.release();
        touchFlags &= 0xFFFD;
        turnCharge = 0;
        touchFlags &= 0XFFDF;
      }
      break;
    // Sliding from one button onto another keeps every pressed button and flag as it was.
    case MotionEvent.ACTION_MOVE:
      // The fill follows the drag even when the press began somewhere other than the bar.
      if(powerBar.isTouched(x, y)){//手按到ruler上并且移动
        powerBar.updateFill(x, y);
      } else if(goButton.contains(x, y)
          || leftButton.contains(x, y)
          || this.rightButton.contains(x, y)
          || this.aimButton.contains(x, y)) {
        //如果手移动到控制按钮上
      } else {//如果都没有，则都停用
        //手移动，停用所有按钮
        goButton.release();
        touchFlags &= 0xFFEF;
        leftButton.release();        
        touchFlags &= 0xFFFE;
        this.rightButton.release();
        touchFlags &= 0xFFFD;
        turnCharge = 0;
        touchFlags &= 0XFFDF;
        //更新球杆角度
        cueGuide.aimAt(x, y);
      }
      break;
    }
    // Returning true for every action, ignored ones included, keeps this view receiving the rest
    // of the gesture.
    return true;
	}
}
