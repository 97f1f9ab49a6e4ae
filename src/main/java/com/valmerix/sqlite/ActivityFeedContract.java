/*
 * Defines content URIs for activity-feed data: one base URI plus three nested holders, each
 * appending its own path segment to that base so all resolve under the same authority.
 */
package com.valmerix.sqlite;

import android.net.Uri;
import android.provider.BaseColumns;

public final class ActivityFeedContract {
  public static final Uri activityFeedUri = Uri.parse("content://com.valmerix.ssccglactivity_feed");

  /**
   * Implementing BaseColumns gives each nested holder the standard _ID and _COUNT column names.
   */
  public static final class ActivityFeedOffline implements BaseColumns{
    public static final Uri activityFeedOfflineUri = Uri.withAppendedPath(activityFeedUri, "activity_feed_offline");
  }

  public static final class TimelineDocVideo implements BaseColumns{
    public static final Uri timelineDocVideoUri = Uri.withAppendedPath(activityFeedUri, "timeline_doc_video");
  }

  public static final class TimelineQuestion implements BaseColumns{
    public static final Uri timelineQuestionUri = Uri.withAppendedPath(activityFeedUri, "timeline_question");
  }

}
