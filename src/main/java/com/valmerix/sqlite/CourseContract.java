/*
 * Holds a base content URI and derives the courses URI from it by appending one path segment.
 */
package com.valmerix.sqlite;

import android.net.Uri;
import android.provider.BaseColumns;

public final class CourseContract {
  public static final Uri baseUri = Uri.parse("content://com.valmerix.ssccgl");

  public static final class Courses implements BaseColumns{
    public static final Uri coursesUri = Uri.withAppendedPath(baseUri, "courses");
  }
}
