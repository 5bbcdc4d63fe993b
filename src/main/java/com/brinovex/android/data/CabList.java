/*
 * Turns the "cablist" array of a server response into Cab objects: name, ETA, fare type and
 * website, plus an optional product id, surge factor and fare rates. parseCabList returns a new
 * CabList rather than filling the one it is called on. An entry that fails to parse is dropped,
 * and so is one without a positive Duration. A malformed response yields an empty list.
 */
package com.brinovex.android.data;

import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import com.brinovex.android.model.Cab;
import com.brinovex.android.model.Contact;

public class CabList
{

	public ArrayList<Cab> getCabs()
	{
		return cabs;
	}

	public CabList parseCabList(java.lang.String s)
	{
		CabList cabList = new CabList();
		try
		{
			JSONArray jsonarray = (new JSONObject(s)).getJSONArray("cablist");
			if(jsonarray != null)
			{
				int i = 0;
				 
				while(i < jsonarray.length()) 
				{
					JSONObject jsonobject = jsonarray.getJSONObject(i);
					Cab cab = new Cab();
					try {
						// Any name containing "genie", in any case, is replaced by a single
						// display name.
						cab.setCabName(jsonobject.getString("name").toLowerCase().contains("genie") ? "Genie Cabs" : jsonobject.getString("name"));
						// A Duration of zero or less becomes -1, and the check below uses that
						// value to drop the cab.
						cab.setEta(jsonobject.getInt("Duration") > 0 ? jsonobject.getInt("Duration") : -1);
						cab.setFareType(jsonobject.getString("cartype"));
						cab.setWebsite(jsonobject.getString("website"));
						
						if (jsonobject.has("product_id")) {
							cab.setProductId(jsonobject.getString("product_id")); 
						}
						
						// An empty surcharge is skipped. A non-numeric one throws
						// NumberFormatException, and the catch then drops the whole entry.
						if (jsonobject.has("surcharge") && !TextUtils.isEmpty(jsonobject.getString("surcharge"))) {
							cab.setSurgeFactor(Float.parseFloat(jsonobject.getString("surcharge")));
						}

						if(jsonobject.has("minimum_distance"))
						{
							Contact fareRates = new Contact();
							fareRates.setBaseFare(jsonobject.getString("base_fare"));
							fareRates.setCostPerKm(jsonobject.getString("cost_per_distance"));
							fareRates.setBaseKm(jsonobject.getString("minimum_distance"));
							fareRates.setCostPerMinute(jsonobject.getString("ride_cost_per_minute"));
							cab.setFareRates(fareRates);
						}
						// cabs without a positive duration are left out
						if(cab.getEta() > -1)
							cabList.getCabs().add(cab);
					}
					catch(Exception e){}
					i++;
				}
				return cabList;
			}
		}
		catch(Exception e){}
		return cabList;
	}

	public CabList()
	{
		cabs = new ArrayList<Cab>();
	}

	/**
	 * getCabs returns this same list, and parseCabList adds to it directly.
	 */
	ArrayList<Cab> cabs;
}
