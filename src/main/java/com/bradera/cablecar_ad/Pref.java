/*
 * Keeps the player's row id in private shared preferences, so loadId returns 0 until saveId has
 * stored a value.
 */
package com.bradera.cablecar_ad;

import android.content.Context;

/**
 * Remembers the current player's row id across restarts.
 */
public class Pref {
	private static final String FILE = "cablecar";
	private static final String KEY = "id";

	public static int loadId(Context context) {
		return context.getSharedPreferences(FILE, Context.MODE_PRIVATE).getInt(KEY, 0);
	}

	public static void saveId(Context context, int id) {
		// commit writes the change synchronously before returning.
		context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit().putInt(KEY, id).commit();
	}
}
