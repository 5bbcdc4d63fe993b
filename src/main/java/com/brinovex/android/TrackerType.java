/*
 * Keys for Analytics.getTracker; each value gets its own cached tracker.
 */
package com.brinovex.android;

public enum TrackerType {
   APP_TRACKER,
   GLOBAL_TRACKER,
   ECOMMERCE_TRACKER;
}
