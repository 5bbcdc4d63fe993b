/*
 * Application subclass that builds Google Analytics trackers on first request and caches one per
 * TrackerType in a map, so later calls get the same Tracker back. getTracker is synchronized, so
 * two threads asking for the same type cannot both create one.
 */
package com.brinovex.android;

import com.framework.session.SessionApplication;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;

public class Analytics extends SessionApplication {
   public static int launchCount = 0;
   HashMap<TrackerType, Tracker> trackers = new HashMap();

   public synchronized Tracker getTracker(TrackerType trackerType) {
      if(!this.trackers.containsKey(trackerType)) {
         GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
         analytics.getLogger().setLogLevel(0);
         Tracker tracker;
         if(trackerType == TrackerType.APP_TRACKER) {
            tracker = analytics.newTracker("UA-XXXXXXXX-X");
         } else if(trackerType == TrackerType.GLOBAL_TRACKER) {
            tracker = analytics.newTracker(R.xml.global_tracker);
         } else {
            tracker = analytics.newTracker(R.xml.ecommerce_tracker);
         }

         // Set before caching, so every tracker handed out has advertising-id collection turned
         // on.
         tracker.enableAdvertisingIdCollection(true);
         this.trackers.put(trackerType, tracker);
      }

      return this.trackers.get(trackerType);
   }
}
