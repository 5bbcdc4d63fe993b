/*
 * Sends booking requests to a remote cab service and turns the replies into results for the
 * caller. dispatch takes an action number and its data, builds authorised GET requests and queues
 * them with a ResponseListener bound to this handler, the action and the data. handleResult later
 * receives the reply, switches on the same numbers, parses the body and passes it on through
 * deliverResult. Both actions read the access token stored in preferences, so it must be saved
 * before dispatch runs.
 */
package com.brinovex.android.booking.handler;

import android.content.Context;
import android.text.TextUtils;

import com.framework.callback.ResultCallback;
import com.framework.controller.BaseController;
import com.framework.network.RequestResult;
import com.framework.request.GetRequest;
import com.framework.request.RequestHelper;
import com.framework.request.ResponseListener;
import com.brinovex.android.booking.model.CabDriverInfo;
import com.brinovex.android.booking.model.PickupInfo;
import com.brinovex.android.prefs.PreferenceHelper;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class OlaBookingHandler extends BaseController {

    public OlaBookingHandler(Context context, ResultCallback resultCallback) {
        super(context, resultCallback);
    }

    @Override
    public Object dispatch(int action, Object data) {

        // One listener serves either action; an unknown action builds it but queues nothing.
        ResponseListener cb = new ResponseListener(this, action, data);

        switch (action) {

            // Create a booking
            case 25:
                // data must be a PickupInfo here; any other type throws ClassCastException before
                // a request is built.
                PickupInfo pickupInfo =(PickupInfo)data;

                HashMap<String, String> headers = new HashMap<>();

                // A missing token reads as the empty default, and the request is still sent with
                // that header.
                String access_token = PreferenceHelper.getString(getContext(), "ACCESS_TOKEN_VALUE_ola", "");
                headers.put("Authorization", "Bearer " + access_token);
                headers.put("X-APP-TOKEN", "YOUR_OLA_APP_TOKEN");

                // For a pickup at 12.9, 77.6 in category mini, the path becomes
                // create?pickup_lat=12.9&pickup_lng=77.6&pickup_mode=NOW&category=mini.
                String cab_details_url = "create?pickup_lat=" + pickupInfo.getLocation().getLatitude();
                cab_details_url = cab_details_url + "&pickup_lng=" + pickupInfo.getLocation().getLongitude();
                cab_details_url = cab_details_url + "&pickup_mode=NOW&category=" + pickupInfo.getCategory();

                GetRequest getRequest = new GetRequest("https://devapi.olacabs.com/v1/bookings/" + cab_details_url, cb, headers);
                RequestHelper.addToQueue(getRequest);
                break;

            // Cancel a booking by its CRN
            case 26:
                // data must be the booking's CRN as a String; it is added to the query unchanged.
                String crn=(String)data;
                HashMap<String, String> headers2 = new HashMap<>();

                String access_token1 = PreferenceHelper.getString(getContext(), "ACCESS_TOKEN_VALUE_ola", "");
                headers2.put("Authorization", "Bearer " + access_token1);
                headers2.put("X-APP-TOKEN", "YOUR_OLA_APP_TOKEN");

                GetRequest getRequest2 = new GetRequest("https://devapi.olacabs.com/v1/bookings/cancel?crn=" + crn, cb, headers2);
                RequestHelper.addToQueue(getRequest2);

                break;

            default:
                break;
        }

        // The reply is handled later in handleResult, so dispatch always returns null.
        return null;
    }

    @Override
    public void handleResult(RequestResult rr) {
        // The cases use the same numbers as dispatch's actions, so each reply reaches the branch
        // for the request that produced it.
        switch (rr.getStatusCode()) {
            case 25:
                String response = (String)rr.getData();

                if (response == null) {
                    rr.setMessage("Response is null");
                    rr.setSuccess(false);
                } else {
                    // Any non-null body counts as success, and the parsed CabDriverInfo replaces
                    // the raw string as the result data.
                    CabDriverInfo cabDriverInfo = new CabDriverInfo().parse(response);
                    rr.setSuccess(true);
                    rr.setData(cabDriverInfo);
                }
                deliverResult(rr);
                break;

            case 26:
                String response2 = (String)rr.getData();

                if (response2 == null) {
                    rr.setMessage("Response is null");
                } else {
                    try {
                        JSONObject jsonObject = new JSONObject(response2);
                        // Success needs a status field equal to SUCCESS, ignoring case; a missing
                        // status throws JSONException instead.
                        if (!TextUtils.isEmpty(jsonObject.getString("status")) && jsonObject.getString("status").equalsIgnoreCase("SUCCESS")) {
                            rr.setData(jsonObject.optString("text"));
                            rr.setSuccess(true);
                        } else {
                            // text is read with getString here, so a failure reply without text
                            // also ends in the catch.
                            rr.setData(jsonObject.getString("text"));
                            rr.setSuccess(false);
                        }
                    } catch (JSONException e) {
                        // A malformed response or one without a status is no cancellation
                        rr.setSuccess(false);
                    }
                }
                deliverResult(rr);
                break;

            default:
                break;
        }
    }
}
