package com.bradera.cablecar_ad;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;

import java.util.Vector;

public class Tools {
	public static final int DIR_LEFT = -1;
	public static final int DIR_RIGHT = 1;
	public static boolean isMusic = true;
	public static Sound s_sound;
	// The current player's row in the notes table; 0 means no player yet.
	public static int id;
	// 0 English, 2 Chinese
	public static int language;
	public static Typeface smallFont;
	public static int fontW;

	/**
	 * Decodes the image unscaled, so its pixels match the map coordinates in the data files.
	 */
	public static Bitmap loadPNG(Context context, int resId) {
		return BitmapFactory.decodeStream(context.getResources().openRawResource(resId));
	}

	public static int sqrt(int n) {
		// Truncates: 10 gives 3. A negative n gives NaN, which casts to 0.
		return (int) Math.sqrt(n);
	}

	public static void ReleaseV(Vector<?> v) {
		// Empties the vector in place; it stays usable.
		v.removeAllElements();
	}
}
