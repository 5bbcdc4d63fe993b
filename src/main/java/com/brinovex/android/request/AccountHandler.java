/*
 * Sends account requests (OTP verify and resend, login, user registration, device registration)
 * and turns their replies into results for the callback. dispatch picks the endpoint and form
 * fields by an integer code and queues a POST whose ResponseListener carries that code.
 * handleResult switches on the same numbers, so a code added to one method must be added to the
 * other. Every handled branch ends in deliverResult. Unlisted codes are ignored on both sides, and
 * dispatch always returns null.
 */
package com.brinovex.android.request;

import android.content.Context;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import com.framework.callback.ResultCallback;
import com.framework.controller.BaseController;
import com.framework.request.PostRequest;
import com.framework.request.RequestHelper;
import com.framework.request.ResponseListener;
import com.framework.network.RequestResult;
import com.brinovex.android.data.OtpRequest;
import com.brinovex.android.data.UserResponse;
import com.brinovex.android.model.Trip;

public class AccountHandler extends BaseController {

	public AccountHandler(Context context, ResultCallback callback) {
		super(context, callback);
	}

	/**
	 * The type of obj depends on code: OtpRequest for 15 and 27, Trip for 12, 13 and 14. A
	 * mismatched object throws ClassCastException.
	 */
	@Override
	public Object dispatch(int code, Object obj) {
		ResponseListener listener;
		PostRequest request;
		HashMap<String, String> hashMap;
		Trip trip;
		switch (code) {
		case 15: // verify OTP
			OtpRequest oRequest = (OtpRequest) obj;
			hashMap = new HashMap<String, String>();

			hashMap.put("otp_number", oRequest.getOtp());
			// The phone number is sent under the "userId" field here, but under "phone_num" in the
			// resend request.
			hashMap.put("userId", oRequest.getPhoneNumber());

			listener = new ResponseListener(this, code, obj);
			request = new PostRequest("https://api.example/push/otp_verify.php",
					listener, hashMap);
			if (request != null) RequestHelper.addToQueue(request);
			break;

		case 27: // resend OTP
			oRequest = (OtpRequest) obj;
			hashMap = new HashMap<String, String>();

			hashMap.put("phone_num", oRequest.getPhoneNumber());

			listener = new ResponseListener(this, code, obj);
			request = new PostRequest("https://api.example/push/resend_otp.php",
					listener, hashMap);
			if (request != null) RequestHelper.addToQueue(request);
			break;

		case 14: // login
			trip = (Trip) obj;
			hashMap = new HashMap<String, String>();
			// A login type of 0 sends phone and password with login_type "1". Any other value, for
			// example 3, sends the social id with login_type "2".
			if (trip.getLoginType() == 0) {
				hashMap.put("phone_num", trip.getPhone());
				hashMap.put("password", trip.getPassword());
				hashMap.put("login_type", "1");
			} else {
				hashMap.put("social_username", trip.getSocialId());
				hashMap.put("login_type", "2");
			}

			listener = new ResponseListener(this, code, obj);
			request = new PostRequest("https://api.example/push/login.php", listener,
					hashMap);
			if (request != null) RequestHelper.addToQueue(request);
			break;

		case 13: // register user
			trip = (Trip) obj;
			hashMap = new HashMap<String, String>();

			hashMap.put("device_id", trip.getGcmId());
			hashMap.put("imei", trip.getImei());
			hashMap.put("city", trip.getCity());
			hashMap.put("phone_num", trip.getPhone());
			hashMap.put("username", trip.getName());
			hashMap.put("email", trip.getEmail());
			hashMap.put("password", trip.getPassword());
			hashMap.put("download_source", trip.getDownloadSource());
			hashMap.put("app_version", trip.getAppVersion());
			hashMap.put("ref_code", trip.getRefCode());
			// Registration sends the raw login type, so 0 goes out as "0". Login instead maps the
			// type to "1" or "2".
			hashMap.put("login_type", trip.getLoginType() + "");
			hashMap.put("social_username", trip.getSocialId());

			listener = new ResponseListener(this, code, obj);
			request = new PostRequest("https://api.example/push/user_registration.php",
					listener, hashMap);
			if (request != null) RequestHelper.addToQueue(request);
			break;

		case 12: // device registration
			trip = (Trip) obj;
			hashMap = new HashMap<String, String>();

			hashMap.put("device_token", trip.getGcmId());
			hashMap.put("imei", trip.getImei());
			hashMap.put("city", trip.getCity());

			listener = new ResponseListener(this, code, obj);
			request = new PostRequest("\thttps://api.example/push/register_device.php",
					listener, hashMap);
			if (request != null) RequestHelper.addToQueue(request);
			break;

		default:
			break;
		}

		return null;
	}

	@Override
	public void handleResult(RequestResult requestResult) {
		String response;
		UserResponse user;
		switch (requestResult.getStatusCode()) {
		case 12:
			// The device-registration reply is passed on untouched, and the success flag is not
			// set here.
			deliverResult(requestResult);
			break;

		case 13:
			response = (String) requestResult.getData();
			if (response == null) {
				requestResult.setMessage("Response is null");
			} else {
				// Registration replies are read with parseLoginResponse. If status is not
				// "success", the server's message is copied into the result and the data stays the
				// raw response string.
				user = new UserResponse().parseLoginResponse(response);
				if (user != null && "success".equals(user.getStatus())) {
					requestResult.setData(user);
				} else {
					try {
						JSONObject json = new JSONObject(response).getJSONObject("Result");
						requestResult.setMessage(json.getString("message"));
					} catch (JSONException e) {
					}
				}
				// This runs whenever a response string arrived, so success here only means a reply
				// was received. Callers must check whether the data is a UserResponse.
				requestResult.setSuccess(true);
			}
			deliverResult(requestResult);
			break;

		case 14:
			response = (String) requestResult.getData();
			if (response == null) {
				requestResult.setMessage("Response is null");
			} else {
				// Login replies are read with parseUserDetails. Success is reported with the
				// parsed user whatever its status, so callers read the outcome from
				// UserResponse.getStatus.
				user = new UserResponse().parseUserDetails(response);
				requestResult.setSuccess(true);
				requestResult.setData(user);
			}
			deliverResult(requestResult);
			break;

		case 15:
			response = (String) requestResult.getData();
			String status = "";
			if (response == null) {
				requestResult.setMessage("Response is null");
			} else {
				try {
					// Success is set only when Result.status can be read. Otherwise the data stays
					// the raw response. Code 27 below is handled the same way.
					JSONObject json = new JSONObject(response).getJSONObject("Result");
					status = json.getString("status");
					requestResult.setData(status);
					requestResult.setSuccess(true);
				} catch (JSONException e) {
				}
			}
			deliverResult(requestResult);
			break;

		case 27:
			response = (String) requestResult.getData();
			status = "";
			if (response == null) {
				requestResult.setMessage("Response is null");
			} else {
				try {
					JSONObject json = new JSONObject(response).getJSONObject("Result");
					status = json.getString("status");
					requestResult.setData(status);
					requestResult.setSuccess(true);
				} catch (JSONException e) {
				}
			}
			deliverResult(requestResult);
			break;

		default:
			break;
		}
	}

}
