/*
 * Serves a SQLite database through the ContentProvider interface, using the helper built in
 * onCreate, which the framework calls before any other method. Every operation takes its table
 * name from the first segment of the URI path. It uses the static matcher to tell a whole-table
 * URI from one ending in a numeric row id. Single-row calls put an "_id=" clause ahead of any
 * caller selection, and every write notifies observers of its URI so cursors from query can
 * refresh.
 */
package com.bradera.cablecar_ad.SQL;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

public class MyProvider extends ContentProvider {
    /**
     * Column used for single-row selections and as the null-column hack on insert.
     */
    public final String ID = "_id";
    /**
     * getType appends the table name to these prefixes, e.g. "notes" gives
     * "vnd.android.cursor.dir/vnd.studio.android.notes".
     */
    public final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.studio.android.";
    public final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.studio.android.";
    public static final int ITEM = 1;
    public static final int ITEM_ID = 2;

    /**
     * Maps "notes" to ITEM and "notes/#" to ITEM_ID; any other path, or a non-numeric id, gives
     * NO_MATCH and the methods throw IllegalArgumentException.
     */
    private static final UriMatcher sMatcher;
    static {
        sMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        sMatcher.addURI("com.bradera.cablecar_s.myprovider", "notes", ITEM);
        sMatcher.addURI("com.bradera.cablecar_s.myprovider", "notes/#", ITEM_ID);
    }
    /**
     * Set in onCreate; every method below dereferences it directly.
     */
    SQLHelper helper;

    @Override
    public int delete(Uri uri, String where, String[] whereArgs) {
        SQLiteDatabase db = helper.getWritableDatabase();
        String tablename;
        int count;

        // Strips the leading slash and anything after the next one, so "/notes/23" becomes
        // "notes"; only matched URIs reach a database call, so the name used is always the matched
        // first segment.
        tablename = uri.getPath();  //   /test/23
        tablename = tablename.substring(1); //   test/23
        int index = tablename.indexOf("/");
        if (index != -1)    tablename = tablename.substring(0, index);
        switch (sMatcher.match(uri)) {
            case ITEM:
                count = db.delete(tablename, where, whereArgs);
                break;
            case ITEM_ID:
                // Segment 1 is the "#" part of the pattern, so it holds only digits.
                String id = uri.getPathSegments().get(1);
                // The caller's where is wrapped in parentheses so an OR inside it cannot widen
                // past the id restriction; its placeholders still bind to whereArgs.
                count = db.delete(
                        tablename,
                        ID + "="
                                + id
                                + (!TextUtils.isEmpty(where) ? " AND (" + where + ')' : ""),
                        whereArgs);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        // Runs only after a successful write; an exception above skips the notification.
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public String getType(Uri uri) {
        String tablename;

        // Same derivation as delete, here feeding the MIME type, e.g. ".../notes/5" gives the item
        // type ending in "notes".
        tablename = uri.getPath().substring(1);  //   /test -> test
        int index = tablename.indexOf("/");
        if (index != -1)    tablename = tablename.substring(0, index);
        switch (sMatcher.match(uri)) {
            case ITEM:
                return CONTENT_TYPE + tablename;
            case ITEM_ID:
                return CONTENT_ITEM_TYPE + tablename;
        }
        throw new IllegalArgumentException("Unknown URI " + uri);
    }

    @Override
    public Uri insert(Uri uri, ContentValues contentValues) {
        SQLiteDatabase db = helper.getWritableDatabase();
        int match = sMatcher.match(uri);
        String tablename = uri.getPath();  //   /test/23

        tablename = tablename.substring(1); //   test/23
        int index = tablename.indexOf("/");
        if (index != -1)    tablename = tablename.substring(0, index);
        // Only the whole-table URI accepts inserts; a URI carrying an id throws.
        if (match != ITEM) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        // Passing ID as the null-column hack lets an empty ContentValues still insert a row;
        // SQLite returns -1 on failure, which the next check turns into an SQLException.
        long rowid = db.insert(tablename, ID, contentValues);
        if (rowid <= 0) {
            throw new SQLException("Failed to insert row into " + uri);
        }
        // The new id is appended, e.g. row 7 on ".../notes" returns ".../notes/7", and observers
        // are notified with that item URI.
        Uri theUri = ContentUris.withAppendedId(uri, rowid);
        getContext().getContentResolver().notifyChange(theUri, null);
        return theUri;
    }

    @Override
    public boolean onCreate() {
        // Only the helper is built here; each other method asks it for the database per call.
        // Returning true reports a successful load.
        helper = new SQLHelper(getContext(), "cablecar.db", null, 1);
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteDatabase db = helper.getReadableDatabase();
        String tablename;
        Cursor cursor;

        tablename = uri.getPath().substring(1); //   /test -> test
        int index = tablename.indexOf("/");
        if (index != -1)    tablename = tablename.substring(0, index);
        switch (sMatcher.match(uri)) {
            case ITEM:
                cursor = db.query(tablename, projection, selection, selectionArgs, null, null, sortOrder);
                break;

            case ITEM_ID:
                // Same id-restricted selection as delete, with groupBy and having left null.
                String id = uri.getPathSegments().get(1);
                cursor = db.query(
                        tablename,
                        projection,
                        ID + "=" + id + (!TextUtils.isEmpty(selection) ? " AND (" + selection + ')' : ""),
                        selectionArgs,
                        null,
                        null,
                        sortOrder);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        // Registers the cursor on the query URI so notifyChange calls from delete, insert and
        // update can reach it.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues contentValues, String where, String[] args) {
        SQLiteDatabase db = helper.getWritableDatabase();
        int count;
        String tablename;

        tablename = uri.getPath();  //   /test/23
        tablename = tablename.substring(1); //   test/23
        int index = tablename.indexOf("/");
        if (index != -1)    tablename = tablename.substring(0, index);
        // Same ITEM/ITEM_ID split as delete; count is the number of rows changed, 0 when the id
        // does not exist.
        switch (sMatcher.match(uri)) {
            case ITEM:
                count = db.update(tablename, contentValues, where, args);
                break;
            case ITEM_ID:
                String id = uri.getPathSegments().get(1);
                count = db.update(
                        tablename,
                        contentValues,
                        ID + "=" + id + (!TextUtils.isEmpty(where) ? " AND (" + where + ')' : ""),
                        args);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }
}
