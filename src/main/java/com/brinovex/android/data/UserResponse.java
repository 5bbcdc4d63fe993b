/*
 * Holds user details read from the "Result" object of account responses. Both parse methods fill
 * this object in place and return it. Each key is read in its own try, so a missing key leaves
 * that field as it was: null, or 0 for exist. A response without "Result" returns the object
 * unchanged.
 */
package com.brinovex.android.data;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class UserResponse implements Serializable{

	private String message;
    private String status;
    private String userId;
    private int exist;
    private String email;
    private String username;
    private String phone;

	/**
	 * @return the message
	 */
	public String getMessage() {
		return message;
	}

	/**
	 * @param message the message to set
	 */
	public void setMessage(String message) {
		this.message = message;
	}

	/**
	 * @return the status
	 */
	public String getStatus() {
		return status;
	}

	/**
	 * @return the userId
	 */
	public String getUserId() {
		return userId;
	}

	/**
	 * @return the phone
	 */
	public String getPhone() {
		return phone;
	}

	/**
	 * @return the exist
	 */
	public int getExist() {
		return exist;
	}

	/**
	 * @return the email
	 */
	public String getEmail() {
		return email;
	}

	/**
	 * @return the username
	 */
	public String getUsername() {
		return username;
	}

	/**
	 * AccountHandler calls this for registration replies. A missing status becomes "Failed", so a
	 * caller comparing against "success" treats the reply as a failure. The id is read from
	 * "userId".
	 */
	public UserResponse parseLoginResponse(String string) {
		JSONObject Result;
		try {
			Result = new JSONObject(string).getJSONObject("Result");
		} catch (JSONException e1) {
			e1.printStackTrace();
			return this;
		}
		try {
			if (Result.has("status")) {
				status = Result.getString("status");
			}
			else {
				status = "Failed";
			}
		} catch (JSONException e) {
		}
		try {
			userId = Result.getString("userId");
		} catch (JSONException e) {
		}
		try {
			exist = Result.getInt("exist");
		} catch (JSONException e) {
		}
		return this;
	}

	/**
	 * AccountHandler calls this for login replies. Unlike parseLoginResponse, it reads the id from
	 * "user_id", and a missing status leaves status unchanged (null on a new object) instead of
	 * setting "Failed".
	 */
	public UserResponse parseUserDetails(String response) {
		JSONObject data;
		try {
			data = new JSONObject(response).getJSONObject("Result");
		} catch (JSONException e) {
			e.printStackTrace();
			return this;
		}
		
		try {
			status = data.getString("status");
		} catch (JSONException e) {
		}

		try {
			email = data.getString("email");
		} catch (JSONException e) {
		}

		try {
			phone = data.getString("phone");
		} catch (JSONException e) {
		}

		try {
			username = data.getString("username");
		} catch (JSONException e) {
		}

		try {
			exist = data.getInt("exist");
		} catch (JSONException e) {
		}

		try {
			userId = data.getString("user_id");
		} catch (JSONException e) {
		}

		return this;
	}

}
