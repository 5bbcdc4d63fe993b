/*
 * Thread that passes one request result to its listener's dispatcher, so handleResult runs on its
 * own thread.
 */
package com.framework.request;

import com.framework.network.RequestResult;

class DeliveryThread extends Thread{

	final ResponseListener owner;
	private final RequestResult response;
	
	DeliveryThread(ResponseListener owner, RequestResult response){
		this.owner = owner;
		this.response = response;
	}
	
	@Override
	public void run() {
		owner.dispatcher.handleResult(response);
	}
}
