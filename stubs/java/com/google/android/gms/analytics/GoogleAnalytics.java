// Stand-in for Google Analytics' GoogleAnalytics: makes
// trackers that record hits in memory (see Tracker); activity start/stop are only logged.
package com.google.android.gms.analytics;

import android.app.Activity;
import android.content.Context;
import android.content.res.XmlResourceParser;
import android.util.Log;

import org.xmlpull.v1.XmlPullParser;

public class GoogleAnalytics {
    private static GoogleAnalytics instance;

    private final Context context;
    private final Logger logger = new Logger();

    private GoogleAnalytics(Context context) {
        this.context = context;
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics(context.getApplicationContext());
        }
        return instance;
    }

    public void reportActivityStart(Activity activity) {
        Log.i(Tracker.TAG, "Activity start: " + activity.getClass().getName());
    }

    public void reportActivityStop(Activity activity) {
        Log.i(Tracker.TAG, "Activity stop: " + activity.getClass().getName());
    }

    public Logger getLogger() {
        return logger;
    }

    public Tracker newTracker(String trackingId) {
        return new Tracker(trackingId);
    }

    /** newTracker(xml resource): the tracking id is the resource's ga_trackingId string. */
    public Tracker newTracker(int configResId) {
        // Only ga_trackingId is read here; other settings the real configuration resource can
        // hold, such as ga_autoActivityTracking, are ignored.
        String trackingId = null;
        try (XmlResourceParser xml = context.getResources().getXml(configResId)) {
            while (trackingId == null && xml.next() != XmlPullParser.END_DOCUMENT) {
                if (xml.getEventType() == XmlPullParser.START_TAG && "string".equals(xml.getName())
                        && "ga_trackingId".equals(xml.getAttributeValue(null, "name"))) {
                    trackingId = xml.nextText();
                }
            }
        } catch (Exception e) {
            Log.w(Tracker.TAG, "Cannot read tracker configuration " + configResId, e);
        }
        return new Tracker(trackingId);
    }

    /** The analytics Logger. */
    public static class Logger {
        /** setLogLevel(level): the stand-in logs nothing of its own. */
        public void setLogLevel(int level) {
        }
    }
}
