/*
 * Holds app-wide settings read from a server JSON response: one booking flag per operator and a
 * table of extra-fare bands. parseConfig builds a fresh object and stores it in the shared static
 * instance. getInstance, isBookingEnabled and getExtraFares all read from that shared instance, so
 * only values from the last successful parse take effect. A key missing from the response keeps
 * its default: both booking flags stay true and extraFares stays null.
 */
package com.brinovex.android.data;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.brinovex.android.model.PriceBand;

public class AppConfig {

	/**
	 * Reassigned by parseConfig, so an AppConfig reference taken before a parse keeps the old
	 * values.
	 */
	public static AppConfig instance;

	private boolean olaBookingEnabled = true;
	private boolean tsfBookingEnabled = true;
	@SuppressWarnings("unused")
	private int currentVersion;

	private HashMap<String, PriceBand> extraFares;

	public AppConfig() {
	}

	public static AppConfig getInstance() {
		if (instance == null) {
			instance = new AppConfig();
		}
		return instance;
	}

	/**
	 * Any name equal to "TaxiForSure", ignoring case, reads the tsf flag. Every other name,
	 * including unknown ones, falls back to the ola flag. operator must not be null.
	 */
	public static boolean isBookingEnabled(String operator) {
		return operator.equalsIgnoreCase("TaxiForSure") ? getInstance().tsfBookingEnabled : getInstance().olaBookingEnabled;
	}

	/**
	 * Reads the shared instance rather than this object, so it returns the last parsed table
	 * whichever AppConfig it is called on.
	 */
	public HashMap<String, PriceBand> getExtraFares() {
		return instance.extraFares;
	}

	public AppConfig parseConfig(String response) {
		JSONObject Result;
		try {
			Result = new JSONObject(response).getJSONObject("Result");
			// The shared instance is replaced only after "Result" is found, so an unparseable
			// response returns the previous settings unchanged.
			instance = new AppConfig();
		} catch (JSONException e1) {
			e1.printStackTrace();
			return instance;
		}
		
		try {
			// Each key is read in its own try, so a missing or mistyped key keeps that field's
			// default and does not stop the rest.
			instance.olaBookingEnabled = Result.getBoolean("olabooking");
		} catch (JSONException e) {
		}

		try {
			instance.tsfBookingEnabled = Result.getBoolean("tsfbooking");
		} catch (JSONException e) {
		}

		try {
			instance.currentVersion = Result.getInt("currentversion");
		} catch (JSONException e) {
		}

		try {
			JSONArray extraFares = Result.getJSONArray("extra_fare_list");
			// The map is created only once the list is found, so a response without
			// "extra_fare_list" leaves extraFares null.
			instance.extraFares = new HashMap<String, PriceBand>();
			if(extraFares != null)
			{
				for(int i=0;i<extraFares.length();i++)
				{
					JSONObject jsonObject = extraFares.getJSONObject(i);
					PriceBand priceBand = new PriceBand();
					// An entry missing any of its five keys is skipped on its own, and the loop
					// continues with the next entry.
					try {
						priceBand.setCabOperator(jsonObject.getString("cab_operator"));
						priceBand.setCabType(jsonObject.getString("cab_type"));
						priceBand.setCity(jsonObject.getString("city_name"));
						priceBand.setExtraFarePerKm(jsonObject.getInt("extra_fare"));
						priceBand.setMaxKm(jsonObject.getInt("max_km"));
						// keyed by city, operator and cab type, lower-cased
						String key = priceBand.getCity()+priceBand.getCabOperator()+priceBand.getCabType();
						// For example, city "Pune", operator "Meter" and type "Mini" give the key
						// "punemetermini". A later entry with the same key overwrites an earlier
						// one.
						instance.extraFares.put(key.toLowerCase(), priceBand);
					}
					catch(Exception e){}
				}
			}

		} catch (JSONException e) {
		}

		return instance;
	}

}
