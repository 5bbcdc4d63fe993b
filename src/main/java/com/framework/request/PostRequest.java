/*
 * POST request whose form body comes from the given parameter map. Headers go to ParamRequest,
 * which falls back to library defaults when they are null.
 */
package com.framework.request;

import java.util.Map;

public class PostRequest extends ParamRequest{
	private Map<String, String> params;

	public PostRequest(String url, ResponseListener listener, Map<String, String> params){
		this(url, listener, params, null);
	}
	
	public PostRequest(String url, ResponseListener listener, Map<String, String> params, Map<String, String> headers){
		super(Method.POST, url, listener, headers);
		this.params = params;
	}
	
	@Override
	protected Map<String, String> getParams(){
		return params;
	}
}
