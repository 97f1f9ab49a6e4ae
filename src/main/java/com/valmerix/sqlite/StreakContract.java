/*
 * Builds the daily-streaks collection URI that StreakProvider matches, by appending one path
 * segment to the streak base URI.
 */
package com.valmerix.sqlite;

import android.net.Uri;
import android.provider.BaseColumns;

public final class StreakContract {
  public static final Uri streakBaseUri = Uri.parse("content://com.valmerix.ssccgl_streak_data");

  public static final class DailyStreaks implements BaseColumns{
    public static final Uri dailyStreaksUri = Uri.withAppendedPath(streakBaseUri, "daily_streaks");
  }
}
