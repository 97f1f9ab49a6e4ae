/*
 * Serves one read-only value from private SharedPreferences as a one-row cursor. onCreate must
 * load the preferences before query can read them; query answers only the user_data URI, while
 * insert, update and delete accept any URI and change nothing.
 */
package com.valmerix.sqlite;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

public class UserDataProvider extends ContentProvider {
  public SharedPreferences prefs;

  public static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
  private static final int USER_DATA = 101;

  static {
    uriMatcher.addURI("com.valmerix.ssccgl.userdata", "user_data",
        USER_DATA);
  }

  @Override
  public final boolean onCreate() {
    Context context = getContext();
    // Without a context the preferences cannot be opened, so false reports that the provider
    // failed to start and prefs stays null.
    if (context == null)
      return false;
    prefs =
        getContext().getSharedPreferences("com.valmerix.ssccgluser_data", Context.MODE_PRIVATE);
    return true;
  }

  @Override
  public final int delete(Uri uri, String selection, String[] selectionArgs) {
    // Reports zero rows removed for any URI.
    return 0;
  }

  @Override
  public final String getType(Uri uri) {
    final int match = uriMatcher.match(uri);
    switch (match) {
      case USER_DATA:
        return "vnd.android.cursor.item/com.valmerix.ssccgl.userdata/user_data";
      default:
        throw new IllegalStateException("Unknown URI " + uri + " with match " + match);
    }
  }

  @Override
  public final int update(Uri uri, ContentValues contentValues, String selection,
                          String[] selectionArgs) {
    return 0;
  }

  @Override
  public final Uri insert(Uri uri, ContentValues contentValues) {
    // Null tells callers no row was created; the preferences are never written here.
    return null;
  }

  @Override
  public final Cursor query(Uri uri, String[] projection, String selection,
                            String[] selectionArgs, String sortOrder) {
    final int match = uriMatcher.match(uri);

    if (match != USER_DATA) {
      throw new IllegalArgumentException("Cannot query unknown URI " + uri);
    }

    // The cursor has a single column and always exactly one row; when prefs_user_data is unset
    // that row holds the empty string.
    String[] columns = new String[]{"data_saved"};
    MatrixCursor matrixCursor = new MatrixCursor(columns);
    matrixCursor.addRow(new String[]{prefs.getString("prefs_user_data", "")});
    return matrixCursor;
  }
}
