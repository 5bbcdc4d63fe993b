// Stand-in for Google Analytics' GoogleAnalytics (obfuscated com.google.android.gms.b.f): makes
// trackers that record hits in memory (see p); activity start/stop are only logged.
package com.google.android.gms.b;

import android.app.Activity;
import android.content.Context;
import android.content.res.XmlResourceParser;
import android.util.Log;

import org.xmlpull.v1.XmlPullParser;

public class f {
    private static f instance;

    private final Context context;
    private final Logger logger = new Logger();

    private f(Context context) {
        this.context = context;
    }

    /** getInstance(context) */
    public static synchronized f a(Context context) {
        if (instance == null) {
            instance = new f(context.getApplicationContext());
        }
        return instance;
    }

    /** reportActivityStart(activity) */
    public void a(Activity activity) {
        Log.i(p.TAG, "Activity start: " + activity.getClass().getName());
    }

    /** reportActivityStop(activity) */
    public void c(Activity activity) {
        Log.i(p.TAG, "Activity stop: " + activity.getClass().getName());
    }

    /** getLogger() */
    public Logger d() {
        return logger;
    }

    /** newTracker(trackingId) */
    public p a(String trackingId) {
        return new p(trackingId);
    }

    /** newTracker(xml resource): the tracking id is the resource's ga_trackingId string. */
    public p a(int configResId) {
        String trackingId = null;
        try (XmlResourceParser xml = context.getResources().getXml(configResId)) {
            while (trackingId == null && xml.next() != XmlPullParser.END_DOCUMENT) {
                if (xml.getEventType() == XmlPullParser.START_TAG && "string".equals(xml.getName())
                        && "ga_trackingId".equals(xml.getAttributeValue(null, "name"))) {
                    trackingId = xml.nextText();
                }
            }
        } catch (Exception e) {
            Log.w(p.TAG, "Cannot read tracker configuration " + configResId, e);
        }
        return new p(trackingId);
    }

    /** The analytics Logger. */
    public static class Logger {
        /** setLogLevel(level): the stand-in logs nothing of its own. */
        public void a(int level) {
        }
    }
}
