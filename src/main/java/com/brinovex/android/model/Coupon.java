/*
 * Holds one coupon offer and parses a list of them from JSON text of the form
 * {"couponlist":[...]}. Each element needs display_name, Cab_type, coupon_code, description and
 * website, or it is skipped. Text that is invalid or has no "couponlist" array gives an empty
 * list.
 */
package com.brinovex.android.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Coupon {

	private String website;
	private String displayName;
	private String cabType;
	private String couponCode;
	private String description;
	

	public String getCouponCode() {
		return couponCode;
	}

	public void setCouponCode(String couponCode) {
		this.couponCode = couponCode;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayname) {
		this.displayName = displayname;
	}
	
	
	
	public String getCabType() {
		return cabType;
	}

	public String getWebsite() {
		return website;
	}

	public void setCabType(String cabType) {
		this.cabType = cabType;
	}

	public void setWebsite(String website) {
		this.website = website;
	}
	
	public ArrayList<Coupon> parseCoupons(String jsonStr){
		JSONObject jsonObj;
		ArrayList<Coupon> couponList = new ArrayList<Coupon>();
		try {
			jsonObj = new JSONObject(jsonStr);
			JSONArray array =  jsonObj.getJSONArray("couponlist");
			if (array != null) {
				for (int index = 0; index < array.length(); index++) {
					JSONObject json = array.getJSONObject(index);
					Coupon coupon = new Coupon();
					try {
						// A display_name containing a certain word in any case becomes a fixed
						// name, and any other name is kept as given.
						coupon.setDisplayName(json.getString("display_name").toLowerCase().contains("genie")?"Genie Cabs":
							json.getString("display_name"));
						// The key is read with a capital C, so "cab_type" would not match and the
						// coupon would be skipped.
						coupon.setCabType(json.getString("Cab_type"));
						coupon.setCouponCode(json.getString("coupon_code"));
						coupon.setDescription(json.getString("description"));
						coupon.setWebsite(json.getString("website"));	
						couponList.add(coupon);
					} catch (Exception e) {
						// it mean data is not proper
					}
				}
				return couponList;
			}
		} catch (Exception e) {
			// it mean no data
		}
		return couponList;
		
		
	}
	
	
}
