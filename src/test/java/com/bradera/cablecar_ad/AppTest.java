package com.bradera.cablecar_ad;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import com.bradera.cablecar_ad.SQL.Notes;

import java.time.Duration;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Shared set-up: the host's media info, the app's static state reset, and a few shortcuts.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	Context ctx;

	@Before
	public void reset() {
		// Every media player gets a length of 1000 ms and no preparation delay, so loading sounds
		// succeeds at once.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		ctx = RuntimeEnvironment.getApplication();
		// These statics outlive activities, so each test starts with no player, music on and no
		// sound.
		Tools.id = 0;
		Tools.isMusic = true;
		Tools.s_sound = null;
	}

	static void idle(long ms) {
		// Runs main-thread work that falls due within ms of fake time.
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** Adds a player row with the given total and level scores (score1, score2, ...). */
	int addPlayer(String name, int total, int... scores) {
		ContentValues v = new ContentValues();
		v.put("name", name);
		v.put("total", total);
		for (int i = 0; i < scores.length; i++) {
			v.put("score" + (i + 1), scores[i]);
		}
		Uri uri = ctx.getContentResolver().insert(Notes.CONTENT_URI, v);
		// The insert URI ends in the new row id.
		return Integer.parseInt(uri.getLastPathSegment());
	}
}
