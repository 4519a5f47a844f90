// Stand-in for Play services' analytics Tracker, which no registry here serves: it remembers the
// current screen name and logs each hit it is sent (tag "Tracker") instead of uploading it.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {
    private static final String TAG = "Tracker";

    private final String trackingId;
    private String screenName;

    /** Made by GoogleAnalytics.newTracker(String). */
    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    /** Logs the hit's type (e.g. "screenview") with the current screen name. */
    public void send(Map<String, String> hit) {
        String hitType = hit == null ? null : hit.get(HitBuilders.HIT_TYPE);
        Log.i(TAG, trackingId + " " + hitType + ": " + screenName);
    }
}
