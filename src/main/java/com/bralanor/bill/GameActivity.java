/*
 * Owns the records database and the music and sound switches, and builds one GameView per round.
 * onCreate sizes GameConfig to the free window area before any round exists. newRound and
 * showRecords each stop the current round first. A round's threads report its end through
 * switchView, which stores the score on the UI thread before showing GameView2, and the menu
 * starts rounds, opens the records and flips the switches.
 */
package com.bralanor.bill;

import android.app.Activity;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Insets;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowInsets;
import android.view.WindowMetrics;

import com.quchangli.billiardpop.R;

/**
 * Starts a round, switches to the records screen when it ends, and keeps the records and the
 * options that the menu sets.
 */
public class GameActivity extends Activity {
	boolean timeMode;
	int remainingTime;
	int shotCount;
	private boolean musicOn = true;
	private boolean soundOn = true;

	GameView gameView;
	SQLiteDatabase records;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The game gets the window less the system bars and the action bar.
		WindowMetrics metrics = getWindowManager().getCurrentWindowMetrics();
		Rect bounds = metrics.getBounds();
		Insets bars = metrics.getWindowInsets().getInsetsIgnoringVisibility(
				WindowInsets.Type.systemBars() | WindowInsets.Type.displayCutout());
		TypedValue actionBarSize = new TypedValue();
		getTheme().resolveAttribute(android.R.attr.actionBarSize, actionBarSize, true);
		int actionBarHeight = TypedValue.complexToDimensionPixelSize(actionBarSize.data,
				getResources().getDisplayMetrics());
		// In the tests the free area is 800x432, which gives scale 0.9 and an offset of 40 across.
		GameConfig.init(ScreenScaler.createConfig(bounds.width() - bars.left - bars.right,
				bounds.height() - bars.top - bars.bottom - actionBarHeight));

		records = openOrCreateDatabase("records.db", MODE_PRIVATE, null);
		records.execSQL("CREATE TABLE IF NOT EXISTS records (id INTEGER PRIMARY KEY AUTOINCREMENT, score INTEGER, date TEXT)");
		newRound(false);
	}

	void newRound(boolean timed) {
		// The old round must stop before a new view replaces it, or its threads and music keep
		// running behind the new one.
		stopRound();
		timeMode = timed;
		shotCount = 0;
		gameView = new GameView(this);
		setContentView(gameView);
	}

	/**
	 * Stops the threads and the music of the round on screen, once its surface has set them up.
	 */
	void stopRound() {
		// A view whose surface was never created has no player and no threads to stop, so only the
		// reference is dropped.
		if (gameView != null && gameView.bgMusic != null) {
			gameView.stopThreads();
			gameView.bgMusic.stop();
		}
		gameView = null;
	}

	void showRecords() {
		stopRound();
		setContentView(new GameView2(this));
	}

	/**
	 * Called by a round's threads when it ends: 9 after a normal round, which scores its shots, 20
	 * after a timed one, which scores its remaining seconds.
	 */
	public void switchView(final int code) {
		// Round threads call this, so the insert and the view change are posted to the UI thread;
		// code 20 stores the seconds left, any other code the shot count.
		runOnUiThread(new Runnable() {
			public void run() {
				int score = code == 20 ? remainingTime : shotCount;
				records.execSQL("INSERT INTO records (score, date) VALUES (?, ?)",
						new Object[] { score, DateUtil.today() });
				showRecords();
			}
		});
	}

	public int getRecordCount() {
		return (int) DatabaseUtils.queryNumEntries(records, "records");
	}

	/**
	 * The records after cursor position start, newest first, at most count of them, as
	 * "score/date/score/date/".
	 */
	public String getRecords(int start, int count) {
		// start is the cursor position before the first row read, so -1 begins at the newest
		// record; one timed round ending at 0 gives "0/", today's date and "/".
		Cursor cursor = records.rawQuery("SELECT score, date FROM records ORDER BY id DESC", null);
		StringBuilder text = new StringBuilder();
		cursor.moveToPosition(start);
		// moveToNext ends the loop early when fewer than count rows remain, so an empty table
		// gives an empty string.
		for (int i = 0; i < count && cursor.moveToNext(); i++) {
			text.append(cursor.getInt(0)).append('/').append(cursor.getString(1)).append('/');
		}
		cursor.close();
		return text.toString();
	}

	public boolean isMusicOn() {
		return musicOn;
	}

	public boolean isSoundOn() {
		return soundOn;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.options, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.game) {
			newRound(false);
		} else if (id == R.id.timed_game) {
			newRound(true);
		} else if (id == R.id.records) {
			showRecords();
		} else if (id == R.id.music) {
			musicOn = !musicOn;
			item.setChecked(musicOn);
			// Only a round whose surface has set up its player is paused or resumed; otherwise the
			// switch only stores the choice.
			if (gameView != null && gameView.bgMusic != null) {
				if (musicOn) {
					gameView.bgMusic.start();
				} else {
					gameView.bgMusic.pause();
				}
			}
		} else if (id == R.id.sound) {
			soundOn = !soundOn;
			item.setChecked(soundOn);
		} else {
			return super.onOptionsItemSelected(item);
		}
		return true;
	}

	@Override
	protected void onDestroy() {
		// stopRound runs before the database closes, since a round's end writes its score through
		// records.
		stopRound();
		records.close();
		super.onDestroy();
	}
}
