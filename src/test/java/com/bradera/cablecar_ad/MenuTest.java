/*
 * Drives the menu activity, Pumpkin, under Robolectric. start builds it and idles past the logo;
 * click presses a view and idles 450 ms so popups can appear. open steps through the menu with the
 * later arrow and opens the chosen item: 0 new game, 1 level select, 2 scores, 3 about, 4 exit.
 * Results are checked through started intents, view state and notes rows, while Pref and Tools.id
 * carry the player between starts.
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
import android.media.MediaPlayer;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.bradera.cablecar_ad.SQL.Notes;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;

public class MenuTest extends AppTest {

	Pumpkin start() {
		Pumpkin a = Robolectric.buildActivity(Pumpkin.class).setup().get();
		// Idling 1400 ms lets the logo finish and the ad panel appear.
		idle(1400);
		return a;
	}

	void click(Pumpkin a, int id) {
		a.findViewById(id).performClick();
		idle(450);
	}

	/** Steps the menu to item n and opens it. */
	void open(Pumpkin a, int n) {
		for (int i = 0; i < n; i++) {
			click(a, R.id.IB_menu_later);
		}
		click(a, R.id.IB_menu_01);
	}

	@Test
	public void launchShowsLogoThenAdPanel() {
		Pumpkin a = Robolectric.buildActivity(Pumpkin.class).setup().get();
		RelativeLayout parent = a.findViewById(R.id.layout_mainmenu);
		// Before the logo finishes, the main menu layout has three children and no ad panel.
		assertEquals(3, parent.getChildCount());
		assertNull(a.findViewById(R.id.ad));
		idle(1400);
		assertNotNull(a.findViewById(R.id.ad));
		// The first ad button starts a view intent for a store page and closes the panel.
		a.findViewById(R.id.ad_btn1).performClick();
		Intent store = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("https://market.android.com/details?id=com.bradera.pipi_en_ad", store.getDataString());
		assertNull(a.findViewById(R.id.ad));

		a = start();
		// The second ad button only closes the panel.
		a.findViewById(R.id.ad_btn2).performClick();
		assertNull(a.findViewById(R.id.ad));
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void arrowsStepThroughFiveItemsAndStopAtTheEnds() {
		Pumpkin a = start();
		// The arrows stop at the ends: fore at item 0 stays on 0, and six later clicks stop at 4.
		click(a, R.id.IB_menu_fore);
		assertEquals(0, a.curItem);
		for (int i = 0; i < 6; i++) {
			click(a, R.id.IB_menu_later);
		}
		assertEquals(4, a.curItem);
		assertEquals(R.drawable.menuitem6, shadowOf(a.IBtn_item.getDrawable()).getCreatedFromResId());
		click(a, R.id.IB_menu_fore);
		assertEquals(3, a.curItem);
		assertEquals(R.drawable.menuitem4, shadowOf(a.IBtn_item.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void newGameMakesPlayerRowAndStartsLevelOne() {
		Pumpkin a = start();
		open(a, 0);
		((EditText) a.findViewById(R.id.EditText01)).setText("Ann");
		// Confirming the name inserts a player row with every score at 0, starts level 0 and
		// finishes the menu.
		click(a, R.id.Button_lc_right);

		Intent game = shadowOf(a).getNextStartedActivity();
		assertEquals(CanvasActivity.class.getName(), game.getComponent().getClassName());
		assertEquals(0, game.getIntExtra("levelNo", -1));
		assertTrue(a.isFinishing());
		Cursor c = ctx.getContentResolver().query(Notes.CONTENT_URI, null, "_id=" + Tools.id, null, null);
		assertTrue(c.moveToFirst());
		assertEquals("Ann", c.getString(c.getColumnIndex("name")));
		for (int i = 1; i <= 20; i++) {
			assertEquals(0, c.getInt(c.getColumnIndex("score" + i)));
		}
		assertEquals(0, c.getInt(c.getColumnIndex("total")));
		c.close();

		int id = Tools.id;
		// With Tools.id cleared, a fresh start must restore it from Pref.
		Tools.id = 0;
		start();
		assertEquals(id, Tools.id);
	}

	@Test
	public void levelSelectIsLockedWithoutPlayer() {
		Pumpkin a = start();
		// With no player, Tools.id is 0 and none of the 20 level buttons can be clicked.
		open(a, 1);
		for (int i = 0; i < 20; i++) {
			assertFalse(a.findViewById(R.id.IB_level_01 + i).isClickable());
		}
	}

	@Test
	public void levelSelectOpensUpToOnePastBestClearedLevel() {
		// A fresh process knows only the saved player id.
		Pref.saveId(ctx, addPlayer("Bo", 50, 20, 0, 30));
		// As the game's back button opens it: straight on level select.
		Intent back = new Intent(ctx, Pumpkin.class).putExtra("hello", 1);
		Pumpkin a = Robolectric.buildActivity(Pumpkin.class, back).setup().get();
		idle(450);
		for (int i = 0; i < 20; i++) {
			// Scores of 20, 0 and 30 for levels 1 to 3 open buttons 0 to 3: level 3 is the best
			// level cleared, and one more is open past it.
			assertEquals("button " + i, i <= 3, a.findViewById(R.id.IB_level_01 + i).isClickable());
		}
		// Button index 3 starts the game with levelNo 3.
		click(a, R.id.IB_level_01 + 3);
		Intent game = shadowOf(a).getNextStartedActivity();
		assertEquals(3, game.getIntExtra("levelNo", -1));
	}

	@Test
	public void scoresListPlayersByTotalWithCurrentSelected() {
		for (int i = 1; i <= 12; i++) {
			// Totals run from 10 for p1 to 120 for p12, so the list sorted by total starts with
			// p12.
			addPlayer("p" + i, i * 10);
		}
		// Row 1 is p1, which has the lowest total and ends up last in the list.
		Pref.saveId(ctx, 1);
		Pumpkin a = start();
		open(a, 2);
		ListView list = a.findViewById(R.id.ListView01);
		assertEquals(12, list.getCount());
		for (int i = 0; i < 12; i++) {
			assertEquals("p" + (12 - i), ((Cursor) list.getItemAtPosition(i)).getString(1));
		}
		// The current player, last by total, is brought into view.
		assertEquals(11, list.getLastVisiblePosition());
		assertTrue(list.getFirstVisiblePosition() > 0);
	}

	@Test
	public void aboutHelpAndOptionsPopupsCloseWithBack() {
		Pumpkin a = start();
		// Item 3 shows the about popup; closing it makes the menu's first child visible again.
		open(a, 3);
		assertNotNull(a.Popup);
		assertEquals(R.drawable.copyofabout, shadowOf(a.findViewById(R.id.IV_1).getBackground()).getCreatedFromResId());
		click(a, R.id.Button_lc_left);
		assertNull(a.Popup);
		assertEquals(View.VISIBLE, a.parent.getChildAt(0).getVisibility());

		// The right menu button opens help; the left one opens options, where the sound checkbox
		// toggles Tools.isMusic.
		click(a, R.id.IB_menu_right);
		assertNotNull(a.findViewById(R.id.TV_help));
		click(a, R.id.Button_lc_left);

		click(a, R.id.IB_menu_left);
		CheckBox sound = a.findViewById(R.id.CB_soundOnOff);
		assertTrue(sound.isChecked());
		sound.performClick();
		assertFalse(Tools.isMusic);
		sound.performClick();
		assertTrue(Tools.isMusic);
		click(a, R.id.Button_lc_left);
		assertNull(a.findViewById(R.id.CB_soundOnOff));
	}

	@Test
	public void exitItemClosesMenuAndBackReleasesSound() {
		Pumpkin a = start();
		// Opening item 4 finishes the menu activity.
		open(a, 4);
		assertTrue(a.isFinishing());

		a = start();
		Tools.s_sound = new Sound(a);
		MediaPlayer music = Tools.s_sound.music;
		// Back on the menu with a live Sound releases it, leaving Tools.s_sound null and its music
		// player in END.
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertNull(Tools.s_sound);
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(music).getState());
	}
}
