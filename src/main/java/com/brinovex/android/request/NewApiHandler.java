/*
 * Fetches the app configuration with a GET request and publishes it through AppConfig. dispatch
 * passes code and obj only to the listener, so every dispatch issues the same request.
 */
package com.brinovex.android.request;

import android.content.Context;

import com.framework.callback.ResultCallback;
import com.framework.controller.BaseController;
import com.framework.request.GetRequest;
import com.framework.request.RequestHelper;
import com.framework.request.ResponseListener;
import com.framework.network.RequestResult;
import com.brinovex.android.data.AppConfig;

public class NewApiHandler extends BaseController {

	public NewApiHandler(Context context, ResultCallback callback) {
		super(context, callback);
	}

	@Override
	public Object dispatch(int code, Object obj) {
		ResponseListener listener = new ResponseListener(this, code, obj);
		GetRequest request = new GetRequest("https://api.example/push/newapi.php", listener);
		if (request != null) RequestHelper.addToQueue(request);
		
		return null;
	}

	@Override
	public void handleResult(RequestResult requestResult) {
		String response = (String) requestResult.getData();
		if (response == null) {
			requestResult.setMessage("Response is null");
		} else {
			// parseConfig replaces AppConfig's shared instance as a side effect, so the new object
			// created here is discarded. If the response lacks "Result", the previous shared
			// settings are kept and delivered.
			new AppConfig().parseConfig(response);
			requestResult.setData(AppConfig.getInstance());
			// Success is set whenever a response string arrived, even if parsing found no usable
			// keys.
			requestResult.setSuccess(true);
		}
		deliverResult(requestResult);
	}

}
