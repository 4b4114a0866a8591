/*
 * Exercises the notes content provider through a ContentResolver: MIME types, and queries, updates
 * and deletes on both the collection URI and single-row URIs. It also checks that paths the
 * provider does not match are rejected. Rows come from addPlayer, and count turns a query into a
 * row count.
 */
package com.bradera.cablecar_ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.bradera.cablecar_ad.SQL.Notes;

import org.junit.Test;

public class ProviderTest extends AppTest {

	/**
	 * Closes the cursor after reading its size, so repeated calls leave no open cursors.
	 */
	int count(Uri uri, String where) {
		Cursor c = ctx.getContentResolver().query(uri, null, where, null, null);
		int n = c.getCount();
		c.close();
		return n;
	}

	@Test
	public void notesAndSingleNoteCalls() {
		ContentResolver r = ctx.getContentResolver();
		int id = addPlayer("Cy", 5);
		addPlayer("Di", 7);
		// A single-row URI narrows every call to that id, and an extra where clause is combined
		// with the id, so name='Di' on Cy's URI matches nothing.
		Uri item = ContentUris.withAppendedId(Notes.CONTENT_URI, id);
		assertEquals("vnd.android.cursor.dir/vnd.studio.android.notes", r.getType(Notes.CONTENT_URI));
		assertEquals("vnd.android.cursor.item/vnd.studio.android.notes", r.getType(item));

		assertEquals(2, count(Notes.CONTENT_URI, null));
		assertEquals(1, count(item, null));
		assertEquals(0, count(item, "name='Di'"));

		ContentValues v = new ContentValues();
		v.put("total", 9);
		assertEquals(1, r.update(item, v, "name='Cy'", null));
		assertEquals(0, r.update(item, v, "name='Di'", null));
		// On the collection URI a null selection updates both rows.
		assertEquals(2, r.update(Notes.CONTENT_URI, v, null, null));
		assertEquals(2, count(Notes.CONTENT_URI, "total=9"));

		assertEquals(0, r.delete(item, "name='Di'", null));
		// Deletes Cy by id alone; Di is then removed through the collection URI with a selection,
		// which leaves the table empty.
		assertEquals(1, r.delete(item, null, null));
		assertEquals(1, r.delete(Notes.CONTENT_URI, "name='Di'", null));
		assertEquals(0, count(Notes.CONTENT_URI, null));
	}

	@Test
	public void unknownUrisAreRejected() {
		ContentResolver r = ctx.getContentResolver();
		Uri other = Uri.parse("content://" + Notes.AUTHORITY + "/other");
		ContentValues v = new ContentValues();
		v.put("name", "x");
		assertThrows(IllegalArgumentException.class, () -> r.query(other, null, null, null, null));
		assertThrows(IllegalArgumentException.class, () -> r.insert(other, v));
		// Insert accepts only the collection URI, so a single-row URI is refused in the same way
		// as an unknown path.
		assertThrows(IllegalArgumentException.class, () -> r.insert(ContentUris.withAppendedId(Notes.CONTENT_URI, 1), v));
		assertThrows(IllegalArgumentException.class, () -> r.update(other, v, null, null));
		assertThrows(IllegalArgumentException.class, () -> r.delete(other, null, null));
		assertThrows(IllegalArgumentException.class, () -> r.getType(other));
	}
}
