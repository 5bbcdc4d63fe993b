/*
 * Hosts a WebView that loads an OAuth2 authorization page; OlABookingActivity opens this screen
 * after a booking request is rejected. onCreate first sets up a custom dark action bar whose back
 * button is handled by CloseWebViewClickListener. It then loads the page and attaches an
 * OlaActivityHolder JavaScript bridge and an OlaWebViewClient. The location and API callbacks are
 * empty, so the screen does nothing in response to them.
 */
package com.brinovex.android.booking.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.webkit.WebView;

import com.google.android.gms.analytics.Tracker;
import com.framework.location.LocationActivity;
import com.framework.network.RequestResult;
import com.brinovex.android.Analytics;
import com.brinovex.android.R;
import com.brinovex.android.TrackerType;

public class OlaWebViewActivity extends LocationActivity {
	private WebView webView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview_activity);
		ActionBar actionbar = getSupportActionBar();
		actionbar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM
				| ActionBar.DISPLAY_SHOW_HOME);
		actionbar.setCustomView(R.layout.backactionbar_layout);
		actionbar.setDisplayShowHomeEnabled(false);
		actionbar.setDisplayShowTitleEnabled(false);
		// The bar is tinted opaque dark grey, 0x2f2f2f.
		actionbar.setBackgroundDrawable(new ColorDrawable(Color
				.parseColor("#2f2f2f")));
		actionbar.setDisplayShowCustomEnabled(true);
		View view = actionbar.getCustomView();
		view.findViewById(R.id.backbutton).setOnClickListener(
				new CloseWebViewClickListener(this));
		
		webView = (WebView) findViewById(R.id.webview);
		webView.loadUrl("https://devapi.olacabs.com/oauth2/authorize?response_type=token&client_id=YOUR_OLA_CLIENT_ID&redirect_uri=http://redirect.example/&scope=profile%20booking&state=state123"); 
		
		webView.getSettings().setLoadsImagesAutomatically(true);
		// JavaScript is enabled so that the page can reach the OlaActivityHolder object exposed
		// under the name "Android".
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		webView.addJavascriptInterface(new OlaActivityHolder(this, this),
				"Android");
		webView.setWebViewClient(new OlaWebViewClient(this));
		// The progress indicator is shown once the page starts loading.
		showProgress("Loading...");
		// A failure to send the analytics screen view is ignored.
		try {
			  Tracker t;
			  t = ((Analytics) getApplication()).getTracker(TrackerType.APP_TRACKER);
			  t.setScreenName("OLA Login  Screen");
			  t.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());
		  }
		  catch(Exception e){
		  }
	}

	/**
	 * The location callbacks are left empty because this screen uses no location.
	 */
	@Override
	public void onLocationUpdate(Location location, boolean ready) {

	}

	@Override
	protected void onStatusText(String text) {

	}

	@Override
	protected void onLocationFailed() {

	}

	@Override
	protected void onLocationStatus(boolean status) {

	}

	@Override
	public void onLocationReady() {

	}

	@Override
	public void onSearchReady() {

	}

	/**
	 * Request results are ignored, because this screen dispatches no requests of its own.
	 */
	@Override
	protected void onApiResult(RequestResult result) {
	}

}
