package com.brinovex.android;

import android.content.Context;

import com.framework.session.SessionApplication;
import com.google.android.gms.b.f;
import com.google.android.gms.b.p;

import java.util.HashMap;

public class Analytics extends SessionApplication {
   public static int launchCount = 0;
   HashMap<TrackerType, p> trackers = new HashMap();

   /**
    * Each tracker type is built once and then cached. The method is synchronized so two threads
    * cannot both build and store a tracker for the same type.
    */
   public synchronized p getTracker(TrackerType trackerType) {
      if(!this.trackers.containsKey(trackerType)) {
         f analytics = f.a((Context)this);
         analytics.d().a(0);
         p tracker;
         if(trackerType == TrackerType.APP_TRACKER) {
            tracker = analytics.a("UA-XXXXXXXX-X");
         } else if(trackerType == TrackerType.GLOBAL_TRACKER) {
            tracker = analytics.a(R.xml.global_tracker);
         } else {
            tracker = analytics.a(R.xml.ecommerce_tracker);
         }

         tracker.c(true);
         this.trackers.put(trackerType, tracker);
      }

      return (p)this.trackers.get(trackerType);
   }
}
