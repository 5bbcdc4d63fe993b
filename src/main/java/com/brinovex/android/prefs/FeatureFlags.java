/*
 * A single static check that pairs a fixed, case-insensitive name match with that operator's
 * AppConfig switch. cabName must not be null.
 */
package com.brinovex.android.prefs;

import com.brinovex.android.data.AppConfig;

/**
 * Which operators the app books itself. The rest are offered through their own apps.
 */
public class FeatureFlags {

	/** OlaCabs and TaxiForSure, while the app config enables their booking. */
	public static boolean isBookingSupported(String cabName) {
		return (cabName.equalsIgnoreCase("OlaCabs") || cabName
				.equalsIgnoreCase("TaxiForSure"))
				&& AppConfig.isBookingEnabled(cabName);
	}
}
