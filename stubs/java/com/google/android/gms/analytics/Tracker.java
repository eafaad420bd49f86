// Stand-in for Google Analytics' Tracker: nothing leaves the machine, each hit is logged.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class Tracker {
    private final String trackingId;
    private final Map<String, String> fields = new HashMap<String, String>();

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    public void enableAdvertisingIdCollection(boolean enabled) {
        fields.put("adid", String.valueOf(enabled));
    }

    public void setScreenName(String screenName) {
        fields.put("screen", screenName);
    }

    /**
     * Logs the merged fields under tag Analytics instead of sending them, unlike the real Tracker.
     */
    public void send(Map<String, String> hit) {
        Map<String, String> all = new HashMap<String, String>(fields);
        all.putAll(hit);
        Log.i("Analytics", trackingId + " " + all);
    }
}
