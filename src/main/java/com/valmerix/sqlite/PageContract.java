/*
 * Declares content-page URIs: a base URI plus three nested holders, each appending its own path
 * segment for offline page, discussion and question data.
 */
package com.valmerix.sqlite;

import android.net.Uri;
import android.provider.BaseColumns;

public final class PageContract {
  public static final Uri contentPageUri = Uri.parse("content://com.valmerix.ssccglcontent_page");

  public static final class ContentPageOffline implements BaseColumns{
    public static final Uri contentPageOfflineUri = Uri.withAppendedPath(contentPageUri, "content_page_offline");
  }

  /**
   * Unlike its siblings this holder does not implement BaseColumns, so it carries no _ID or _COUNT
   * names.
   */
  public static final class DiscussOffline{
    public static final Uri discussOfflineUri = Uri.withAppendedPath(contentPageUri, "discuss_offline");
  }

  public static final class QuestionsOffline implements BaseColumns{
    public static final Uri questionsOfflineUri = Uri.withAppendedPath(contentPageUri, "questions_offline");
  }

}
