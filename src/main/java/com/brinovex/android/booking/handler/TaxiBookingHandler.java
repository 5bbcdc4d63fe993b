/*
 * Sends booking, cancellation and status requests to a remote taxi service and turns the replies
 * into results for the caller. dispatch picks the request by action number, queues it with a
 * ResponseListener bound to this handler, the action and its data, and returns at once.
 * handleResult later switches on the same numbers, parses the body and passes the result on
 * through deliverResult. Actions 16 and 18 both yield a parsed BookingResponse, while 17 yields
 * only the status string.
 */
package com.brinovex.android.booking.handler;

import android.content.Context;

import com.framework.callback.ResultCallback;
import com.framework.controller.BaseController;
import com.framework.network.RequestResult;
import com.framework.request.GetRequest;
import com.framework.request.PostRequest;
import com.framework.request.RequestHelper;
import com.framework.request.ResponseListener;
import com.brinovex.android.booking.model.BookingResponse;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class TaxiBookingHandler extends BaseController {

    public TaxiBookingHandler(Context context, ResultCallback resultCallback) {
        super(context, resultCallback);
    }

    @Override
    public Object dispatch(int action, Object data) {

        switch (action) {

            // Book a taxi
            case 16:
                // For action 16, data must be a HashMap of strings; it becomes the map argument of
                // PostRequest and is also kept as the listener's data.
                HashMap<String, String> headers = (HashMap<String, String>)data;
                ResponseListener cb = new ResponseListener(this, action, data);

                PostRequest postRequest = new PostRequest("https://iospush.taxiforsure.com/api/consumer-app/book-now/", cb, headers);
                if (postRequest != null) {
                    RequestHelper.addToQueue(postRequest);
                }
                break;

            // Cancel a booking
            case 17:
                HashMap<String, String> params = new HashMap<>();
                params.put("user_id", "");
                // The booking id comes from data.toString(), so any object with a suitable string
                // form works.
                params.put("booking_id", data.toString());
                params.put("appVersion", "4.1.2");
                params.put("cancellation_reason", "Chose%20incorrect%20time");
                // cb and postRequest were declared in case 16; all switch cases share one scope,
                // so here they are only reassigned.
                cb = new ResponseListener(this, action, data);
                postRequest = new PostRequest("https://iospush.taxiforsure.com/api/customer/cancel-taxi/", cb, params);
                if (postRequest != null) {
                    RequestHelper.addToQueue(postRequest);
                }
                break;

            // Query the status of a booking
            case 18:
                cb = new ResponseListener(this, action, data);
                String bookingId = data.toString();
                // The booking id and app version go into the query string; this request passes no
                // map.
                GetRequest getRequest = new GetRequest(" https://iospush.taxiforsure.com/api/consumer-app/booking-status/?booking_id=" + bookingId + "&appVersion=4.1.2", cb);
                if (getRequest != null) {
                    RequestHelper.addToQueue(getRequest);
                }
                break;

            default:
                break;
        }
        return null;
    }

    @Override
    public void handleResult(RequestResult rr) {

        switch (rr.getStatusCode()) {

            case 16:
                String response = (String)rr.getData();
                // A null body leaves the success flag untouched but still delivers the result with
                // a message.
                if (response == null) {
                    rr.setMessage("Response is null");
                } else {
                    BookingResponse bookingResponse = new BookingResponse().parse(response);
                    rr.setSuccess(true);
                    rr.setData(bookingResponse);
                }
                deliverResult(rr);
                break;

            case 17:
                response = (String)rr.getData();
                if (response == null) {
                    rr.setMessage("Response is null");
                } else {
                    try {
                        // Any status value counts as success, and only that field replaces the
                        // body as the result data.
                        rr.setData(new JSONObject(response).getString("status"));
                        rr.setSuccess(true);
                    } catch (JSONException e) {
                        // A malformed response leaves the result as it is
                    }
                }
                deliverResult(rr);
                break;

            case 18:
                response = (String)rr.getData();
                if (response == null) {
                    rr.setMessage("Response is null");
                } else {
                    // Status replies are parsed like booking replies, so callers get a
                    // BookingResponse from both actions.
                    BookingResponse bookingResponse = new BookingResponse().parse(response);
                    rr.setSuccess(true);
                    rr.setData(bookingResponse);
                }
                deliverResult(rr);
                break;

            default:
                break;
        }
    }
}
