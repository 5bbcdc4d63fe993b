package com.framework.request;

import com.android.volley.AuthFailureError;
import com.android.volley.toolbox.StringRequest;

import java.util.Map;

public class ParamRequest extends StringRequest{

	private Map<String, String> headers;

	public ParamRequest(String url, ResponseListener listener, Map<String, String> headers) {
		// The same listener fills both callback slots, so success and error reach one object.
		super(url, listener, listener);
		// Kept by reference, so later changes to the map show up in getHeaders().
		this.headers = headers;
	}
	
	public ParamRequest(int method, String url, ResponseListener listener, Map<String, String> headers) {
		super(method, url, listener, listener);
		this.headers = headers;
	}
	
	// Custom headers when given, otherwise the library's defaults
	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		return headers == null ? super.getHeaders() : headers;
	}
}
