/*
 * Sends the two password reset steps as form POSTs. Task 32 posts only a phone number; task 33
 * posts the phone number, code and new password held in an OtpRequest. dispatch always returns
 * null, and any other task code sends nothing. Replies are read as JSON with a Result object, and
 * its status text becomes the delivered data.
 */
package com.brinovex.android.request;

import android.content.Context;

import com.framework.callback.ResultCallback;
import com.framework.controller.BaseController;
import com.framework.request.PostRequest;
import com.framework.request.RequestHelper;
import com.framework.request.ResponseListener;
import com.framework.network.RequestResult;
import com.brinovex.android.data.OtpRequest;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PasswordService extends BaseController {

    public PasswordService(Context context, ResultCallback callback) {
        super(context, callback);
    }

    @Override
    public Object dispatch(int task, Object params) {
        switch (task) {
            case 32:

                HashMap<String, String> Parammap;
                String Otpurl = " https://app.example/push/forget_password.php";
                Parammap = new HashMap<String, String>();
                // For task 32, params must be the phone number as a String; any other type fails
                // the cast.
                Parammap.put("phone_num", (String) params);
                ResponseListener listeningOtp = new ResponseListener(PasswordService.this, task, params);
                PostRequest getNearbyCabRequestOtp = new PostRequest(Otpurl, listeningOtp, Parammap);
                if (getNearbyCabRequestOtp != null) {
                    RequestHelper.addToQueue(getNearbyCabRequestOtp);
                }


                return null;


            case 33:


                // For task 33, params must be an OtpRequest.
                OtpRequest otpRequest = (OtpRequest) params;

                ResponseListener listeningPass = new ResponseListener(PasswordService.this, task, params);

                String passwordUrl = "https://app.example/push/reset_password.php";
                Parammap = new HashMap<String, String>();
                Parammap.put("phone_num", otpRequest.getPhoneNumber());
                Parammap.put("new_otp", otpRequest.getOtp());
                Parammap.put("new_password", otpRequest.getNewPassword());

                PostRequest getNearbyCabRequestPass = new PostRequest(passwordUrl, listeningPass, Parammap);

                if (getNearbyCabRequestPass != null) {
                    RequestHelper.addToQueue(getNearbyCabRequestPass);
                }


                return null;


        }
        return null;


    }

    /**
     * Both cases always deliver. On success the data becomes the status string; when the reply
     * lacks a Result object or status, the catch leaves the raw reply as data and success unset
     * here, so the callback must check the flag.
     */
    @Override
    public void handleResult(RequestResult results) {

        switch (results.getStatusCode()) {
            case 32: {
                String response = (String) results.getData();

                // A null reply gets a message and is delivered at once; case 33 reaches the same
                // outcome through its else branch.
                if (response == null) {
                    results.setMessage("Response is null");
                    deliverResult(results);
                    return;
                }
                JSONObject jsonObj;
                String status;
                try {
                    jsonObj = new JSONObject(response);
                    // Expects a shape like {"Result":{"status":"..."}}, and only the inner status
                    // is kept.
                    jsonObj = jsonObj.getJSONObject("Result");
                    status = jsonObj.getString("status");
                    results.setData(status);
                    results.setSuccess(true);

                } catch (JSONException e) {

                }

                deliverResult(results);
                break;
            }


            case 33: {
                String response = (String) results.getData();

                if (response == null) {
                    results.setMessage("Response is null");
                } else {
                    JSONObject jsonObj;
                    String status;
                    try {
                        jsonObj = new JSONObject(response);
                        jsonObj = jsonObj.getJSONObject("Result");

                        status = jsonObj.getString("status");

                        results.setData(status);
                        results.setSuccess(true);
                    } catch (JSONException e) {

                    }
                }

                deliverResult(results);
                break;
            }


        }
    }


}
