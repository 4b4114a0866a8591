/*
 * Drives CanvasActivity under Robolectric. open builds it with a levelNo extra and sets isPause,
 * so the test can count ticks itself; loaded waits for the level to finish loading. Each test then
 * calls DataRun through ticks and lets the main looper run posted UI work. Results are read from
 * views, from the media player shadows' states, and from the current player's notes row through
 * the content resolver. Several tests place an NPC on the car to force a hit.
 */
package com.bradera.cablecar_ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bradera.cablecar_ad.SQL.Notes;

import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;

public class GameTest extends AppTest {
	ActivityController<CanvasActivity> ctl;
	CanvasActivity a;
	gameCanvas g;

	/** Opens the game on a level; the test then runs the game's ticks itself. */
	void open(int level) {
		ctl = Robolectric.buildActivity(CanvasActivity.class, new Intent(ctx, CanvasActivity.class).putExtra("levelNo", level)).setup();
		a = ctl.get();
		g = a.gameView;
		// The background game thread does not advance while isPause is true, so only the ticks
		// counted here change the game.
		g.isPause = true;
	}

	void loaded() throws InterruptedException {
		a.loadingThread.join();
		// Joining the loading thread is not enough on its own, because the switch to the game
		// layout is posted to the main looper; idling 800 ms lets that switch run.
		idle(800);
	}

	void ticks(int n) {
		for (int i = 0; i < n; i++) {
			g.DataRun();
		}
		// Idling afterwards lets image and popup changes posted by the ticks take effect before
		// the assertions.
		idle(20);
	}

	void touch(View v, int action) {
		// The touch lands at point 1,1 of the view, with down time and event time both 0.
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 1, 1, 0));
	}

	int word() {
		// Returns the resource id that the word image's current drawable was created from, so
		// tests can compare it with R.drawable values.
		return shadowOf(((ImageView) a.findViewById(R.id.IV_Wordfore)).getDrawable()).getCreatedFromResId();
	}

	int score(String column) {
		// Reads a column from the row of the current player, Tools.id.
		Cursor c = ctx.getContentResolver().query(Notes.CONTENT_URI, null, "_id=" + Tools.id, null, null);
		c.moveToFirst();
		int v = c.getInt(c.getColumnIndex(column));
		c.close();
		return v;
	}

	@Test
	public void loadShowsSpinnerThenReadyThenGo() throws Exception {
		// The level keeps loading until the host hands over its sounds.
		CountDownLatch hold = new CountDownLatch(1);
		// The provider blocks until the latch is released, holding loading inside sound set-up so
		// the loading screen can be inspected.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> {
			try {
				hold.await();
			} catch (InterruptedException e) {
			}
			return new ShadowMediaPlayer.MediaInfo(1000, 0);
		});
		open(0);
		assertNotNull(a.findViewById(R.id.Layout_loading));
		assertEquals(View.INVISIBLE, a.findViewById(R.id.layout_game).getVisibility());
		// Back is ignored while the level loads.
		assertTrue(a.onKeyDown(KeyEvent.KEYCODE_BACK, null));
		idle(20);
		assertNull(shadowOf(a).getNextStartedActivity());
		hold.countDown();
		loaded();
		assertNull(a.findViewById(R.id.Layout_loading));
		assertEquals(View.VISIBLE, a.findViewById(R.id.layout_game).getVisibility());
		assertEquals(gameCanvas.GAME_START, g.State);
		assertEquals(R.drawable.ready, word());
		// The car leaves action 33 only on the 40th tick of the ready pause, so tick 39 still
		// shows ready and tick 40 shows go.
		ticks(39);
		assertEquals(R.drawable.ready, word());
		ticks(1);
		assertEquals(R.drawable.go, word());
	}

	@Test
	public void ridingWithArrowButtonsAndClock() throws Exception {
		open(0);
		loaded();
		ticks(40);
		touch(a.btn_fore, MotionEvent.ACTION_DOWN);
		// With acceleration 1, speed rises 0.5 per tick and reaches the cap of 8 after 16 ticks,
		// so 50 ticks move it well along the cable.
		ticks(50);
		assertEquals(8, g.Pumpkin.speed, 0);
		assertTrue(g.Pumpkin.x > 300);
		// the view follows the car once it passes the middle of the screen
		assertEquals(-((int) g.Pumpkin.x - gameCanvas.SW / 2), Scene.x);
		// Fifty ticks take 5 off a clock that starts at 999.
		assertEquals(999 - 5, g.timeClock);
		touch(a.btn_fore, MotionEvent.ACTION_UP);
		touch(a.btn_back, MotionEvent.ACTION_DOWN);
		// Holding back decelerates and then reverses the car; pos stops at 0, which puts x on the
		// first cable point and returns the view to 0.
		ticks(200);
		assertEquals(g.Pumpkin.track[0][0], g.Pumpkin.x, 0);
		assertEquals(0, Scene.x);
	}

	/** Runs one tick with the level's first NPC put on the car. */
	void hitTick() {
		NPCParent n = g.npcV.get(0);
		// These offsets from the grip point put the NPC inside the car's rectangle, so the tick
		// registers a hit.
		n.x = g.Pumpkin.x - 12;
		n.y = g.Pumpkin.y + 15;
		ticks(1);
	}

	@Test
	public void npcHitsThenGameOverWithTryAgainAndBack() throws Exception {
		Tools.id = addPlayer("Ed", 70);
		open(2);
		loaded();
		ticks(40);
		hitTick();
		// Level 2 starts with two people (see the retry below); the first hit leaves one and
		// starts sound 3.
		assertEquals(1, g.Pumpkin.peopleNum);
		assertEquals(State.STARTED, shadowOf(Tools.s_sound.sound[3]).getState());
		// A hit sets action 31, and setAction ignores further hits until the car is riding again,
		// so these 19 hits change nothing.
		for (int i = 0; i < 19; i++) {
			hitTick();
		}
		assertEquals(1, g.Pumpkin.peopleNum);
		// This hit comes after the car is back in action 0, drops the last person, and fails the
		// level.
		hitTick();
		assertEquals(gameCanvas.GAME_FAIL, g.State);
		idle(450);
		assertEquals(R.drawable.game_over, shadowOf(a.Popup.findViewById(R.id.IV_1).getBackground()).getCreatedFromResId());
		// A failed level leaves total_score at the player's stored total of 70.
		assertEquals(70, g.total_score);
		RelativeLayout total = a.findViewById(R.id.layout_total);
		assertNotNull(total.getChildAt(1).getBackground());

		// The right button on the fail popup reloads the same level, with the car's people reset
		// to two.
		a.findViewById(R.id.Button_lc_right).performClick();
		loaded();
		assertNull(a.Popup);
		assertEquals(2, g.level);
		assertEquals(2, g.Pumpkin.peopleNum);
		assertEquals(gameCanvas.GAME_START, g.State);

		ticks(40);
		g.timeClock = 0;
		// Setting the clock to 0 and Count to 9 makes the next tick the one that takes time off
		// the clock, and the level fails.
		g.Count = 9;
		ticks(1);
		assertEquals(gameCanvas.GAME_FAIL, g.State);
		idle(450);
		// Leaving through the left button opens the menu with hello set to 1, which MenuTest shows
		// lands on level select.
		a.findViewById(R.id.Button_lc_left).performClick();
		Intent menu = shadowOf(a).getNextStartedActivity();
		assertEquals(Pumpkin.class.getName(), menu.getComponent().getClassName());
		assertEquals(1, menu.getIntExtra("hello", 0));
	}

	@Test
	public void levelClearedSavesBestScoreAndTotalThenNextLevel() throws Exception {
		// The stored player has a total of 30 and score2 of 30, while score1 is still 0.
		Tools.id = addPlayer("Ed", 30, 0, 30);
		open(0);
		loaded();
		ticks(40);
		touch(a.btn_fore, MotionEvent.ACTION_DOWN);
		// Holding forward for at most 300 ticks, stopping as soon as the car reaches action 34.
		for (int i = 0; i < 300 && g.Pumpkin.curAction != 34; i++) {
			ticks(1);
		}
		assertEquals(R.drawable.welldone, word());
		int time = g.timeClock;
		// After 40 more ticks the arrival pause ends, and the 450 ms idle shows the popup.
		ticks(40);
		idle(450);
		// The clock value left at arrival becomes score1 and is added to the previous total of 30.
		assertEquals(time, score("score1"));
		assertEquals(30 + time, score("total"));
		assertEquals(R.drawable.level_cleared, shadowOf(a.Popup.findViewById(R.id.IV_1).getBackground()).getCreatedFromResId());
		for (int id : new int[] { R.id.layout_1, R.id.layout_2, R.id.layout_4 }) {
			assertNotNull(((RelativeLayout) a.findViewById(id)).getChildAt(1).getBackground());
		}
		assertNotNull(((RelativeLayout) a.findViewById(R.id.layout_3)).getChildAt(2).getBackground());

		a.findViewById(R.id.Button_lc_right).performClick();
		loaded();
		assertEquals(1, g.level);
		assertEquals(gameCanvas.GAME_START, g.State);
	}

	@Test
	public void levelTwoClearsWhenTheCarWaitsForAGap() throws Exception {
		open(1);
		loaded();
		// Forty ticks of ready plus 60 of waiting before going forward lets this level's obstacle
		// clear the car's path.
		ticks(40 + 60);
		touch(a.btn_fore, MotionEvent.ACTION_DOWN);
		for (int i = 0; i < 300 && g.Pumpkin.curAction != 34; i++) {
			ticks(1);
		}
		assertEquals(34, g.Pumpkin.curAction);
		assertEquals(1, g.Pumpkin.peopleNum);
	}

	@Test
	public void backDuringATickLetsTheTickFinish() throws Exception {
		open(2);
		loaded();
		ticks(40);
		CountDownLatch inTick = new CountDownLatch(1);
		// PlaySound signals the latch and then sleeps 300 ms, holding the game thread inside a
		// tick while back is pressed.
		Tools.s_sound = new Sound(a) {
			@Override
			public void PlaySound(int id) {
				inTick.countDown();
				try {
					Thread.sleep(300);
				} catch (InterruptedException e) {
				}
			}
		};
		Throwable[] crash = new Throwable[1];
		// Any exception on the game thread is stored so the test can fail on it after the join.
		g.gameThread.setUncaughtExceptionHandler((t, e) -> crash[0] = e);
		NPCParent n = g.npcV.get(0);
		n.x = g.Pumpkin.x - 12;
		n.y = g.Pumpkin.y + 15;
		// Unpausing lets the game thread tick; the NPC placed on the car makes that tick play a
		// hit sound.
		g.isPause = false;
		inTick.await();
		a.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		idle(20);
		g.gameThread.join();
		// The tick in progress must finish without an exception, even though back was pressed
		// during it.
		assertNull(crash[0]);
	}

	@Test
	public void systemDestroyMidGameReleasesCleanly() throws Exception {
		open(0);
		loaded();
		// onDestroy releases the game view and then the activity, which releases it again.
		ctl.pause().stop().destroy();
		// After destroy, the game thread must have ended.
		assertFalse(g.gameThread.isAlive());
	}

	@Test
	public void lowerScoreKeepsTheBest() throws Exception {
		Tools.id = addPlayer("Ed", 5000, 5000);
		open(0);
		loaded();
		// Shows the result popup at once; this run's score is below the stored 5000, so score1 and
		// total keep their values.
		g.popupHandler.sendEmptyMessage(0);
		idle(450);
		assertEquals(5000, score("score1"));
		assertEquals(5000, score("total"));
	}

	@Test
	public void noNextLevelAfterTwenty() throws Exception {
		Tools.id = addPlayer("Ed", 0);
		open(19);
		loaded();
		ticks(40);
		// A pos past the cable's end makes the next tick reach the last point; 40 more ticks
		// finish the arrival pause.
		g.Pumpkin.pos = 100000;
		ticks(41);
		idle(450);
		// Level 20 is the last one, so the popup hides the next-level button.
		assertEquals(View.INVISIBLE, a.findViewById(R.id.Button_lc_right).getVisibility());
	}

	@Test
	public void musicButtonVolumeKeysBackAndPause() throws Exception {
		open(0);
		loaded();
		Sound s = Tools.s_sound;
		assertEquals(State.STARTED, shadowOf(s.music).getState());
		// Each touch on the music button toggles isMusic, its image and the music player's state.
		touch(a.btn_music, MotionEvent.ACTION_DOWN);
		assertFalse(Tools.isMusic);
		assertEquals(R.drawable.music_normal, shadowOf(a.btn_music.getDrawable()).getCreatedFromResId());
		assertEquals(State.PAUSED, shadowOf(s.music).getState());
		touch(a.btn_music, MotionEvent.ACTION_DOWN);
		assertTrue(Tools.isMusic);
		assertEquals(State.STARTED, shadowOf(s.music).getState());

		float v = s.volume;
		// Each volume key changes Sound.volume by 1.
		a.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, null);
		assertEquals(v + 1, s.volume, 0);
		a.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, null);
		assertEquals(v, s.volume, 0);

		ctl.pause();
		assertEquals(State.PAUSED, shadowOf(s.music).getState());
		ctl.resume();
		// Resuming can unpause the game, so the test sets the pause again before going on.
		g.isPause = true;
		assertEquals(State.STARTED, shadowOf(s.music).getState());

		a.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		idle(20);
		Intent menu = shadowOf(a).getNextStartedActivity();
		assertEquals(Pumpkin.class.getName(), menu.getComponent().getClassName());
		assertEquals(1, menu.getIntExtra("hello", 0));
	}
}
