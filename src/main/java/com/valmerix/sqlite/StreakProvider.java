/*
 * Exposes the user_streaks SQLite table through a ContentProvider. A static UriMatcher sorts each
 * incoming URI into either the whole collection or a single date taken from the last path segment,
 * and query, update and delete all branch on that match. Writes use a writable database from the
 * helper built in onCreate, and a write that changes rows calls notifyChange on the same URI,
 * which refreshes cursors that query registered for it. Inserts are accepted only on the
 * collection URI and must carry date, duration, streak count and longest streak.
 */
package com.valmerix.sqlite;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.util.Log;

public class StreakProvider extends ContentProvider {

  public StreakDatabaseHelper dbHelper;
  /**
   * Shared by all instances; a URI matching neither pattern yields NO_MATCH and falls to each
   * method's rejecting branch.
   */
  public static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

  private static final int DAILY_STREAKS = 100;
  private static final int DAILY_STREAKS_FOR_DATE = 101;

  static {
    // The "*" wildcard matches exactly one segment of any text, so daily_streaks/abc maps to 101
    // and abc becomes the date filter.
    uriMatcher.addURI("com.valmerix.ssccgl_streak_data", "daily_streaks",
        DAILY_STREAKS);
    uriMatcher.addURI("com.valmerix.ssccgl_streak_data",
        "daily_streaks/*", DAILY_STREAKS_FOR_DATE);
  }

  @Override
  public final boolean onCreate() {
    // Returning true reports the provider loaded; this helper is reused by every later query and
    // write.
    dbHelper = new StreakDatabaseHelper(getContext(), "daily_streaks.db", null, 6);
    return true;
  }

  @Override
  public final int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {

    int match = uriMatcher.match(uri);

    switch (match) {
      case DAILY_STREAKS:
        return updateStreaks(uri, values, selection, selectionArgs);
      case DAILY_STREAKS_FOR_DATE:
        // The per-date URI replaces any caller selection and arguments, so extra filters passed
        // with it are ignored.
        selection = "date=?";
        selectionArgs = new String[]{uri.getLastPathSegment()};
        return updateStreaks(uri, values, selection, selectionArgs);
      default:
        throw new IllegalArgumentException("Update is not supported for " + uri);
    }
  }

  public final int updateStreaks(Uri uri, ContentValues values, String selection,
                                 String[] selectionArgs) {
    // The containsKey guards reject only keys present with a null value; absent keys pass, so a
    // partial update such as changing only streak_count is allowed.
    if (values.containsKey("date") &&
        values.getAsString("date") == null) {
      throw new IllegalArgumentException("Streaks require a date");
    }

    if (values.containsKey("duration") &&
        values.getAsLong("duration") == null) {
      throw new IllegalArgumentException("Streaks require duration in seconds");
    }

    // Empty values return 0 before the database is opened, because SQLiteDatabase.update rejects
    // an empty set of values.
    if (values.size() == 0) return 0;

    //Open db in writing mode
    SQLiteDatabase db = dbHelper.getWritableDatabase();

    int rowsUpdated = db.update("user_streaks", values, selection, selectionArgs);

    //Notify observers that the data at the uri has been updated.
    if (rowsUpdated != 0) {
      getContext().getContentResolver().notifyChange(uri, null);
    }

    return rowsUpdated;
  }

  @Override
  public final int delete(Uri uri, String selection, String[] selectionArgs) {

    //Open db in writing mode
    SQLiteDatabase db = dbHelper.getWritableDatabase();
    int rowsDeleted; // We return the number of deleted rows

    final int match = uriMatcher.match(uri);
    switch (match) {
      case DAILY_STREAKS:
        // With a null selection this deletes every row in the table.
        rowsDeleted = db.delete("user_streaks", selection, selectionArgs);
        break;
      case DAILY_STREAKS_FOR_DATE:
        selection = "date=?";
        selectionArgs = new String[]{uri.getLastPathSegment()};
        rowsDeleted = db.delete("user_streaks", selection, selectionArgs);
        break;
      default:
        throw new IllegalArgumentException("Deletion is not supported for " + uri);
    }

    if (rowsDeleted != 0) {
      getContext().getContentResolver().notifyChange(uri, null);
    }

    return rowsDeleted;
  }

  @Override
  public final String getType(Uri uri) {

    final int match = uriMatcher.match(uri);
    switch (match) {
      case DAILY_STREAKS:
        // The dir type marks the multi-row collection, the item type a single date's rows.
        return "vnd.android.cursor.dir/com.valmerix.ssccgl_streak_data/daily_streaks";
      case DAILY_STREAKS_FOR_DATE:
        return "vnd.android.cursor.item/com.valmerix.ssccgl_streak_data/daily_streaks";
      default:
        throw new IllegalStateException("Unknown URI " + uri + " with match " + match);
    }
  }

  @Override
  public final Cursor query(Uri uri, String[] projection, String selection,
                            String[] selectionArgs, String sortOrder) {

    //Open db in reading mode
    SQLiteDatabase db = dbHelper.getReadableDatabase();

    Cursor cursor; // Points at the result set of the query.

    final int match = uriMatcher.match(uri);
    switch (match) {
      case DAILY_STREAKS:
        // The collection case passes the caller's selection, arguments and sort order straight to
        // SQLite.
        cursor = db.query("user_streaks", projection, selection, selectionArgs,
            null, null, sortOrder);
        break;
      case DAILY_STREAKS_FOR_DATE:
        selection = "date=?";
        selectionArgs = new String[]{uri.getLastPathSegment()};
        cursor = db.query("user_streaks", projection, selection, selectionArgs,
            null, null, sortOrder);
        break;
      default:
        throw new IllegalArgumentException("Cannot query unknown URI " + uri);
    }

    // Register cursor for the content resolver's update monitoring
    cursor.setNotificationUri(getContext().getContentResolver(), uri);

    return cursor;
  }

  @Override
  public final Uri insert(Uri uri, ContentValues values) {
    final int match = uriMatcher.match(uri);

    // Per-date URIs are rejected as well; the new row's date comes from the values, not the path.
    if (match != DAILY_STREAKS) {
      throw new IllegalArgumentException("Insertion is not supported for " + uri);
    }

    // Unlike update, these four keys are mandatory: the getters return null when a key is missing
    // or holds null, so either case throws.
    if (values.getAsString("date") == null) {
      throw new IllegalArgumentException("Streaks require a date");
    }

    if (values.getAsLong("duration") == null) {
      throw new IllegalArgumentException("Streaks require a duration in seconds");
    }

    if (values.getAsInteger("streak_count") == null) {
      throw new IllegalArgumentException("Insert query requires a streak count");
    }

    if (values.getAsInteger("longest_streak") == null) {
      throw new IllegalArgumentException("Insert query requires longest streak count as well");
    }

    // The database assigns and returns the row id.
    SQLiteDatabase db = dbHelper.getWritableDatabase();
    long rowId = db.insert("user_streaks", null, values);

    // -1 is SQLiteDatabase.insert's failure value; the failure is logged, the caller gets null
    // instead of an exception, and no change is announced.
    if (rowId == -1) {
      Log.e("StreakProvider", "Failed to insert row for " + uri);
      return null;
    }

    //Notify observers that the data at the uri has been inserted.
    getContext().getContentResolver().notifyChange(uri, null);

    // Return the newly inserted row uri
    return ContentUris.withAppendedId(uri, rowId);
  }
}
