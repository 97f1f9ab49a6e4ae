/*
 * Checks the user data provider through the ContentResolver. store writes a string straight into
 * the shared preferences file the provider reads from. read queries the user_data URI and returns
 * the single data_saved column. The provider is expected to answer with exactly one row and one
 * column, whatever projection, selection or sort order it is given, and to leave stored data
 * untouched on writes.
 */
package com.valmerix.sqlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The stored user data through a ContentResolver, reaching the UserDataProvider that Android
 * created from the manifest.
 */
@RunWith(RobolectricTestRunner.class)
public class UserDataProviderTest {
  private static final Uri USER_DATA = Uri.parse("content://com.valmerix.ssccgl.userdata/user_data");

  private ContentResolver resolver;

  @Before
  public void setUp() {
    resolver = RuntimeEnvironment.getApplication().getContentResolver();
  }

  private void store(String data) {
    // commit finishes the write before returning, so the value is in the preferences before the
    // next query.
    RuntimeEnvironment.getApplication()
        .getSharedPreferences("com.valmerix.ssccgluser_data", Context.MODE_PRIVATE)
        .edit().putString("prefs_user_data", data).commit();
  }

  private String read() {
    // The projection, selection, arguments and sort order are arbitrary values, and the assertions
    // show that the result still has one row holding only data_saved.
    try (Cursor cursor = resolver.query(USER_DATA, new String[]{"other"}, "x=?",
        new String[]{"y"}, "z")) {
      assertEquals(1, cursor.getCount());
      assertEquals(1, cursor.getColumnCount());
      cursor.moveToFirst();
      return cursor.getString(cursor.getColumnIndexOrThrow("data_saved"));
    }
  }

  @Test
  public void readsTheStoredUserData() {
    store("{\"name\":\"Asha\",\"exam\":\"CGL\"}");

    assertEquals("{\"name\":\"Asha\",\"exam\":\"CGL\"}", read());
  }

  @Test
  public void readsAnEmptyStringWhenNothingIsStored() {
    // With nothing stored, the provider returns an empty string in its single row rather than null
    // or an empty cursor.
    assertEquals("", read());
  }

  @Test
  public void writesChangeNothing() {
    store("kept");
    ContentValues values = new ContentValues();
    values.put("data_saved", "replaced");

    // Insert yields null, while update and delete yield 0, and the later read shows the stored
    // value unchanged.
    assertNull(resolver.insert(USER_DATA, values));
    assertEquals(0, resolver.update(USER_DATA, values, null, null));
    assertEquals(0, resolver.delete(USER_DATA, null, null));
    assertEquals("kept", read());
  }

  @Test
  public void tellsTheItemTypeAndRefusesAnUnknownPath() {
    Uri unknown = Uri.parse("content://com.valmerix.ssccgl.userdata/other");

    // Only the user_data path is recognised, and it reports an item type. An unknown path makes
    // getType throw IllegalStateException but makes query throw IllegalArgumentException.
    assertEquals("vnd.android.cursor.item/com.valmerix.ssccgl.userdata/user_data",
        resolver.getType(USER_DATA));
    assertThrows(IllegalStateException.class, () -> resolver.getType(unknown));
    assertThrows(IllegalArgumentException.class,
        () -> resolver.query(unknown, null, null, null, null));
  }
}
