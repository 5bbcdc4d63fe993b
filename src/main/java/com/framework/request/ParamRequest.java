package com.framework.request;

import com.a.a.a.z;

import java.util.Map;

public class ParamRequest extends z{

	private Map<String, String> headers;

	public ParamRequest(String url, ResponseListener listener, Map<String, String> headers) {
		// The same listener fills both callback slots, so success and error reach one object.
		super(url, listener, listener);
		// Kept by reference, so later changes to the map show up in i().
		this.headers = headers;
	}
	
	public ParamRequest(int method, String url, ResponseListener listener, Map<String, String> headers) {
		super(method, url, listener, listener);
		this.headers = headers;
	}
	
	// Custom headers when given, otherwise the library's defaults
	@Override
	public Map<String, String> i() {
		return headers == null ? super.i() : headers;
	}
}
