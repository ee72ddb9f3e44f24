/*
 * Runs GameActivity under Robolectric with a shadow surface that draws into a real bitmap. It
 * gives tests the helpers to start and stop a round, create or destroy its surface, send touches,
 * wait on the game's threads and grab a frame. The controller is static and shared: start replaces
 * it and stop clears it, so only one activity runs at a time. Frames are read under the lock held
 * between lockCanvas and unlockCanvasAndPost.
 */
package com.bralanor.bill;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import java.io.FileOutputStream;
import java.util.concurrent.locks.ReentrantLock;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * Starts the game as a device would: GameActivity under Robolectric on the 800x480 landscape
 * screen of robolectric.properties, with a surface for each SurfaceView to draw on and media
 * info for the player. It waits a moment and saves what the screen shows to target/screen.png.
 * Run it with: mvn test -Dtest=Play. The tests start rounds through it too.
 */
@RunWith(RobolectricTestRunner.class)
public class Play {
	static ActivityController<GameActivity> controller;

	@Test
	public void play() throws Exception {
		GameActivity activity = start();
		Thread.sleep(1000);
		save(activity.gameView, "target/screen.png");
		stop();
	}

	static GameActivity start() {
		// Robolectric's MediaPlayer needs media info for a source before it can prepare; every
		// source gets a 1000 ms duration and no preparation delay.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		controller = Robolectric.buildActivity(GameActivity.class).setup();
		createSurface(controller.get());
		return controller.get();
	}

	static void stop() {
		if (controller != null) {
			SurfaceView view = content(controller.get());
			// The surface is destroyed only if it was created, so callbacks never see a destroy
			// without a create.
			if (((Surface) shadowOf(view)).created) {
				destroySurface(view);
			}
			controller.pause().stop().destroy();
			controller = null;
		}
	}

	/**
	 * Lays out the view that the activity shows and creates its surface, as the device does.
	 */
	static SurfaceView createSurface(Activity activity) {
		// Idling the main looper first runs pending layout and posted work, so content returns the
		// view now shown.
		shadowOf(Looper.getMainLooper()).idle();
		SurfaceView view = content(activity);
		((Surface) shadowOf(view)).created = true;
		for (SurfaceHolder.Callback callback : shadowOf(view).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(view.getHolder());
		}
		return view;
	}

	/**
	 * Destroys the view's surface, as the device does when the user leaves the app.
	 */
	static void destroySurface(SurfaceView view) {
		for (SurfaceHolder.Callback callback : shadowOf(view).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceDestroyed(view.getHolder());
		}
	}

	static SurfaceView content(Activity activity) {
		return (SurfaceView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	static void touch(SurfaceView view, int action, float x, float y) {
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	/**
	 * Waits up to five seconds for what the game's threads do, then tells whether it happened.
	 */
	static boolean await(BooleanSupplier condition) throws InterruptedException {
		// Up to 5000 sleeps of 1 ms, so at least five seconds pass before it gives up.
		for (int i = 0; i < 5000 && !condition.getAsBoolean(); i++) {
			Thread.sleep(1);
		}
		return condition.getAsBoolean();
	}

	/**
	 * The next frame that the view posts after this call.
	 */
	static Bitmap frame(SurfaceView view) throws InterruptedException {
		Surface surface = (Surface) shadowOf(view);
		// Waits for two posts after the call, for up to 3 s, because the first post may be a frame
		// that began drawing before it.
		for (int frames = surface.frames, i = 0; surface.frames < frames + 2 && i < 300; i++) {
			Thread.sleep(10);
		}
		surface.lock.lock();
		try {
			// The copy is made under the lock, so a frame being drawn cannot change it mid-copy.
			return surface.bitmap.copy(Bitmap.Config.ARGB_8888, false);
		} finally {
			surface.lock.unlock();
		}
	}

	/**
	 * How many pixels in the rectangle are near white, as the placeholder digits and words are.
	 */
	static int whitePixels(Bitmap frame, int left, int top, int right, int bottom) {
		int count = 0;
		for (int x = left; x < right; x++) {
			for (int y = top; y < bottom; y++) {
				int pixel = frame.getPixel(x, y);
				// Right and bottom are exclusive; a pixel counts when all three channels exceed
				// 200.
				count += Color.red(pixel) > 200 && Color.green(pixel) > 200 && Color.blue(pixel) > 200 ? 1 : 0;
			}
		}
		return count;
	}

	static void save(SurfaceView view, String path) throws Exception {
		try (FileOutputStream out = new FileOutputStream(path)) {
			frame(view).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	/**
	 * The device's surface: a bitmap of the view's size, locked while a frame is drawn on it.
	 */
	@Implements(SurfaceView.class)
	public static class Surface extends ShadowSurfaceView {
		final ReentrantLock lock = new ReentrantLock();
		volatile int frames;
		boolean created;
		Bitmap bitmap;
		final FakeSurfaceHolder holder = new FakeSurfaceHolder() {
			@Override
			public Canvas lockCanvas() {
				lock.lock();
				if (bitmap == null) {
					// Made once at the view's size on the first draw and then reused, so each
					// frame draws over the last.
					bitmap = Bitmap.createBitmap(realView.getWidth(), realView.getHeight(), Bitmap.Config.ARGB_8888);
				}
				return new Canvas(bitmap);
			}

			@Override
			public Canvas lockCanvas(Rect dirty) {
				return lockCanvas();
			}

			@Override
			public void unlockCanvasAndPost(Canvas canvas) {
				// The count rises before the lock is released, so frame sees it only once the
				// drawing is done.
				frames++;
				lock.unlock();
			}
		};

		@Implementation
		protected SurfaceHolder getHolder() {
			return holder;
		}

		@Override
		public FakeSurfaceHolder getFakeSurfaceHolder() {
			return holder;
		}
	}
}
