/*
 * Receives Volley's success and error callbacks for one request and wraps each in a RequestResult.
 * The result carries the stored method as its status code and the tag as its payload. Errors also
 * carry the VolleyError and a text from ErrorMessages.describe. Each result goes through a new
 * DeliveryThread to the ControllerHost's handleResult.
 */
package com.framework.request;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.framework.controller.ControllerHost;
import com.framework.network.ErrorMessages;
import com.framework.network.RequestResult;

public class ResponseListener implements Response.ErrorListener, Response.Listener<String>{

	private int method;
	private Object tag;
	/**
	 * Package-private so DeliveryThread can read it.
	 */
	ControllerHost dispatcher;
		
	public ResponseListener(ControllerHost dispatcher, int method, Object tag){
		this.dispatcher = dispatcher;
		this.method = method;
		this.tag = tag;
	}
	
	@Override
	public void onResponse(String response) {
		RequestResult message = buildSuccess(response);
		deliver(message);
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		RequestResult errorMessage = buildError(error);
		deliver(errorMessage);
	}
	
	private RequestResult buildSuccess(String response){
		RequestResult message = new RequestResult();
		// The status code holds the request method here, not an HTTP status.
		message.setStatusCode(method);
		message.setPayload(tag);
		message.setSuccess(true);
		message.setData(response);
		return message;
	}
	
	private RequestResult buildError(VolleyError error){
		RequestResult message = new RequestResult();
		message.setStatusCode(method);
		message.setPayload(tag);
		message.setSuccess(false);
		message.setError(error);
		message.setMessage(ErrorMessages.describe(error));
		return message;
	}
	
	// Hands the result to the dispatcher on a separate thread
	private void deliver(RequestResult message){
		Thread t = new DeliveryThread(this, message);
		t.start();
	}
}
