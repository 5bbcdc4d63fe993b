package com.framework.request;

import java.util.Map;

public class GetRequest extends ParamRequest{
	public GetRequest(String url, ResponseListener listener) {
		// Passes null headers, so getHeaders() falls back to the superclass's headers.
		this(url, listener, null);
	}
	
	public GetRequest(String url, ResponseListener listener, Map<String, String> headers){
		super(url, listener, headers);
	}
}
