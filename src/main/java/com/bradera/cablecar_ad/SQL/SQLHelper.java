/*
 * Opening the database for the first time runs onCreate, which assembles one CREATE TABLE
 * statement in a StringBuilder and executes it.
 */
package com.bradera.cablecar_ad.SQL;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Creates the notes table with the columns named in Notes: a name, score1..score20 and a total.
 */
public class SQLHelper extends SQLiteOpenHelper {

    public SQLHelper(Context context, String name, CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // With AUTOINCREMENT, SQLite does not reuse the id of a deleted row, so a stored player id
        // cannot point at a newer player.
        StringBuilder sql = new StringBuilder("CREATE TABLE " + Notes.TB_NAME + " (" + Notes.ID
                + " INTEGER PRIMARY KEY AUTOINCREMENT, " + Notes.NAME + " TEXT");
        for (int i = 1; i <= 20; i++) {
            // Tests and readers query these columns by literal name, such as score1.
            sql.append(", score").append(i).append(" INTEGER DEFAULT 0");
        }
        sql.append(", " + Notes.TOTAL + " INTEGER DEFAULT 0)");
        db.execSQL(sql.toString());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
