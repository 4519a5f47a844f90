package org.telnotia;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

/**
 * The application: hands out the one analytics Tracker that the screens send their views to.
 */
public class TelnoTiaApp extends Application {
  /** Placeholder property id; the app's real one is not known. */
  private static final String TRACKING_ID = "UA-00000000-0";

  private Tracker tracker;

  /**
   * Made on first use and kept for the life of the process.
   */
  public synchronized Tracker getTracker() {
    // Because the method is synchronized, two threads making the first call still get the same
    // single Tracker.
    if (tracker == null) {
      tracker = GoogleAnalytics.getInstance(this).newTracker(TRACKING_ID);
    }
    return tracker;
  }
}
