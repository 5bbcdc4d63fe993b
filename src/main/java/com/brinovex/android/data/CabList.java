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
		CabList cablist1 = new CabList();
		try
		{
			JSONArray jsonarray = (new JSONObject(s)).getJSONArray("cablist");
			if(jsonarray != null)
			{
				int i = 0;
				 
				while(i < jsonarray.length()) 
				{
					JSONObject jsonobject = jsonarray.getJSONObject(i);
					Cab cab1 = new Cab();
					try {
						cab1.setCabName(jsonobject.getString("name").toLowerCase().contains("genie") ? "Genie Cabs" : jsonobject.getString("name"));
						cab1.setEta(jsonobject.getInt("Duration") > 0 ? jsonobject.getInt("Duration") : -1);
						cab1.setFareType(jsonobject.getString("cartype"));
						cab1.setWebsite(jsonobject.getString("website"));
						
						if (jsonobject.has("product_id")) {
							cab1.setProductId(jsonobject.getString("product_id")); 
						}
						
						if (jsonobject.has("surcharge") && !TextUtils.isEmpty(jsonobject.getString("surcharge"))) {
							cab1.setSurgeFactor(Float.parseFloat(jsonobject.getString("surcharge")));
						}

						if(jsonobject.has("minimum_distance"))
						{
							Contact contact1 = new Contact();
							contact1.setBaseFare(jsonobject.getString("base_fare"));
							contact1.setCostPerKm(jsonobject.getString("cost_per_distance"));
							contact1.setBaseKm(jsonobject.getString("minimum_distance"));
							contact1.setCostPerMinute(jsonobject.getString("ride_cost_per_minute"));
							cab1.setFareRates(contact1);
						}
						// cabs without a positive duration are left out
						if(cab1.getEta() > -1)
							cablist1.getCabs().add(cab1);
					}
					catch(Exception e){}
					i++;
				}
				return cablist1;
			}
		}
		catch(Exception e){}
		return cablist1;
	}

	public CabList()
	{
		cabs = new ArrayList<Cab>();
	}

	ArrayList<Cab> cabs;
}
