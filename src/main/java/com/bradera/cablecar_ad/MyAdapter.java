/*
 * A SimpleCursorAdapter subclass that adds no behaviour of its own; its constructor hands every
 * argument to the parent unchanged.
 */
package com.bradera.cablecar_ad;

import android.content.Context;
import android.database.Cursor;
import android.widget.SimpleCursorAdapter;

public class MyAdapter extends SimpleCursorAdapter {

	public MyAdapter(Context context, int layout, Cursor c, String[] from, int[] to) {
		super(context, layout, c, from, to);
	}
}
