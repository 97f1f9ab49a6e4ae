/*
 * Creates the SQLite schema that the streak provider stores its rows in, and rebuilds that schema
 * when the database version rises.
 */
package com.valmerix.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Holds the user_streaks table that StreakProvider reads and writes. Several rows may share a
 * date.
 */
public class StreakDatabaseHelper extends SQLiteOpenHelper {

  public StreakDatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
                              int version) {
    super(context, name, factory, version);
  }

  @Override
  public void onCreate(SQLiteDatabase db) {
    // _id is an INTEGER PRIMARY KEY, so SQLite uses it as the rowid and assigns the next number
    // when an insert leaves it out.
    db.execSQL("CREATE TABLE user_streaks (_id INTEGER PRIMARY KEY, date TEXT, "
        + "duration INTEGER, streak_count INTEGER, longest_streak INTEGER)");
  }

  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    // A new schema version makes the table anew.
    db.execSQL("DROP TABLE IF EXISTS user_streaks");
    onCreate(db);
  }
}
