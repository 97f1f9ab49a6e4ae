/*
 * Exercises the streak provider end to end through the application's ContentResolver under
 * Robolectric. Every call therefore passes through the provider's URI matching, validation and
 * SQLite storage. Each test runs after storeTwoDates has inserted three rows, and the assertions
 * expect these rows to have ids 1 to 3. Results are read back through durations, which orders rows
 * by _id, so lists can be compared in insertion order. Notification counts come from Robolectric's
 * shadow of the resolver and are only compared before and after a call.
 */
package com.valmerix.sqlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Streak jobs through a ContentResolver, reaching the StreakProvider that Android created from the
 * manifest. Every test starts from two dates, with two rows on the second.
 */
@RunWith(RobolectricTestRunner.class)
public class StreakProviderTest {
  /**
   * TABLE addresses every row, while DAY_TWO appends a date segment that the provider treats as
   * selecting all rows with that date rather than one id.
   */
  private static final Uri TABLE = StreakContract.DailyStreaks.dailyStreaksUri;
  private static final Uri DAY_TWO = Uri.withAppendedPath(TABLE, "2026-12-15");

  private ContentResolver resolver;

  @Before
  public void storeTwoDates() {
    resolver = RuntimeEnvironment.getApplication().getContentResolver();
    // Insertion order fixes the ids: the first date's row gets 1, and the second date's rows get 2
    // and 3, with durations 300 and 900.
    resolver.insert(TABLE, streak("2026-12-14", 600, 1, 1));
    resolver.insert(TABLE, streak("2026-12-15", 300, 2, 2));
    resolver.insert(TABLE, streak("2026-12-15", 900, 2, 2));
  }

  private static ContentValues streak(String date, long duration, int count, int longest) {
    ContentValues values = new ContentValues();
    values.put("date", date);
    values.put("duration", duration);
    values.put("streak_count", count);
    values.put("longest_streak", longest);
    return values;
  }

  private List<Long> durations(Uri uri) {
    List<Long> durations = new ArrayList<>();
    // A null projection returns every column, and sorting by _id keeps the list in insertion
    // order.
    try (Cursor cursor = resolver.query(uri, null, null, null, "_id")) {
      while (cursor.moveToNext()) {
        durations.add(cursor.getLong(cursor.getColumnIndexOrThrow("duration")));
      }
    }
    return durations;
  }

  private int notifications() {
    // The count is cumulative, so tests record it before a call and compare it afterwards.
    return shadowOf(resolver).getNotifiedUris().size();
  }

  @Test
  public void recordsADaysStreak() {
    Uri row = resolver.insert(TABLE, streak("2026-12-16", 120, 3, 3));

    // Three rows already exist, so the new row's id is 4 and the returned URI is TABLE with 4
    // appended.
    assertEquals(ContentUris.withAppendedId(TABLE, 4), row);
    try (Cursor cursor = resolver.query(TABLE, null, "_id=4", null, null)) {
      cursor.moveToFirst();
      assertEquals("2026-12-16", cursor.getString(cursor.getColumnIndexOrThrow("date")));
      assertEquals(120, cursor.getLong(cursor.getColumnIndexOrThrow("duration")));
      assertEquals(3, cursor.getInt(cursor.getColumnIndexOrThrow("streak_count")));
      assertEquals(3, cursor.getInt(cursor.getColumnIndexOrThrow("longest_streak")));
    }
  }

  @Test
  public void readsTheTableOrOneDate() {
    assertEquals(Arrays.asList(600L, 300L, 900L), durations(TABLE));
    // The date URI returns only the two rows of the second date, still in id order.
    assertEquals(Arrays.asList(300L, 900L), durations(DAY_TWO));
  }

  @Test
  public void changesStreaksByDateOrSelection() {
    ContentValues longer = new ContentValues();
    longer.put("duration", 1000L);

    // The date in the URI decides the rows: the selection naming the first date is not applied,
    // and both second-date rows change, so the count is 2 and the first row keeps 600.
    assertEquals(2, resolver.update(DAY_TWO, longer, "date=?", new String[]{"2026-12-14"}));
    assertEquals(Arrays.asList(600L, 1000L, 1000L), durations(TABLE));

    longer.put("duration", 50L);
    // On the table URI the selection is used as given, so only the first date's row changes.
    assertEquals(1, resolver.update(TABLE, longer, "date=?", new String[]{"2026-12-14"}));
    assertEquals(Arrays.asList(50L, 1000L, 1000L), durations(TABLE));
  }

  @Test
  public void removesStreaksByDateOrSelection() {
    // A date URI with no selection removes both rows for that date.
    assertEquals(2, resolver.delete(DAY_TWO, null, null));
    assertEquals(Arrays.asList(600L), durations(TABLE));

    assertEquals(1, resolver.delete(TABLE, "date=?", new String[]{"2026-12-14"}));
    assertEquals(Arrays.asList(), durations(TABLE));
  }

  @Test
  public void tellsTheTypeOfAStreakUri() {
    // The table URI reports a cursor.dir type and a date URI reports a cursor.item type, even
    // though one date can match several rows.
    assertEquals("vnd.android.cursor.dir/com.valmerix.ssccgl_streak_data/daily_streaks",
        resolver.getType(TABLE));
    assertEquals("vnd.android.cursor.item/com.valmerix.ssccgl_streak_data/daily_streaks",
        resolver.getType(DAY_TWO));
  }

  @Test
  public void insertRefusesAMissingFieldOrADateUri() {
    // Each required field is removed in turn from an otherwise full row, and the provider's
    // message names the field that is missing.
    String[][] messages = {
        {"date", "Streaks require a date"},
        {"duration", "Streaks require a duration in seconds"},
        {"streak_count", "Insert query requires a streak count"},
        {"longest_streak", "Insert query requires longest streak count as well"}};
    for (String[] missing : messages) {
      ContentValues values = streak("2026-12-16", 120, 3, 3);
      values.remove(missing[0]);
      assertEquals(missing[1], assertThrows(IllegalArgumentException.class,
          () -> resolver.insert(TABLE, values)).getMessage());
    }
    // Insert is accepted only on the table URI, so a date URI is refused even with complete
    // values.
    assertThrows(IllegalArgumentException.class,
        () -> resolver.insert(DAY_TWO, streak("2026-12-15", 120, 3, 3)));
    // The row count stays at 3, so none of the refused inserts wrote anything.
    assertEquals(3, durations(TABLE).size());
  }

  @Test
  public void insertThatTheDatabaseRefusesGivesNullAndNoNotification() {
    ContentValues takenId = streak("2026-12-16", 120, 3, 3);
    // Id 1 already exists, so the database rejects the row, and the provider then returns null
    // without notifying.
    takenId.put("_id", 1);
    int before = notifications();

    assertNull(resolver.insert(TABLE, takenId));
    assertEquals(before, notifications());
    assertEquals(3, durations(TABLE).size());
  }

  @Test
  public void updateRefusesAnExplicitNullDateOrDurationAndSkipsEmptyValues() {
    // Update refuses date or duration only when it is explicitly put as null, while empty values
    // update nothing and return 0.
    for (String key : new String[]{"date", "duration"}) {
      ContentValues values = new ContentValues();
      values.putNull(key);
      assertThrows(IllegalArgumentException.class, () -> resolver.update(TABLE, values, null, null));
    }
    assertEquals(0, resolver.update(TABLE, new ContentValues(), null, null));
    assertEquals(Arrays.asList(600L, 300L, 900L), durations(TABLE));
  }

  @Test
  public void deleteOfNothingSendsNoNotification() {
    int before = notifications();

    // No row has this date, so nothing is removed and no notification is sent.
    assertEquals(0, resolver.delete(Uri.withAppendedPath(TABLE, "2020-01-01"), null, null));
    assertEquals(before, notifications());
  }

  @Test
  public void unknownPathsAreRefused() {
    // The provider does not recognise this path: query, update and delete throw
    // IllegalArgumentException, while getType throws IllegalStateException.
    Uri unknown = Uri.withAppendedPath(StreakContract.streakBaseUri, "weekly_streaks");

    assertThrows(IllegalArgumentException.class,
        () -> resolver.query(unknown, null, null, null, null));
    assertThrows(IllegalArgumentException.class, () -> resolver.update(unknown,
        streak("2026-12-16", 120, 3, 3), null, null));
    assertThrows(IllegalArgumentException.class, () -> resolver.delete(unknown, null, null));
    assertThrows(IllegalStateException.class, () -> resolver.getType(unknown));
  }
}
