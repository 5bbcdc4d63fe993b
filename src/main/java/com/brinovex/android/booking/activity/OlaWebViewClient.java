/*
 * Watches the pages loaded in the activity's web view for the login redirect. A URL carrying an
 * access token has the token saved to preferences. If the launching intent had a current location,
 * the booking details are forwarded to OlABookingActivity, and either way the activity finishes. A
 * denied-permission redirect shows a toast and also finishes. Every other URL, including one that
 * mentions access_token but yields no token, gets the default handling, and the progress indicator
 * is hidden whenever a page completes.
 */
package com.brinovex.android.booking.activity;

import android.content.Intent;
import android.os.Parcelable;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.brinovex.android.R;
import com.brinovex.android.prefs.PreferenceHelper;

class OlaWebViewClient extends WebViewClient {

    final OlaWebViewActivity activity;

    OlaWebViewClient(OlaWebViewActivity olaWebViewActivity) {
        this.activity = olaWebViewActivity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        // Returning true tells the WebView the app has consumed the URL, so the redirect page
        // itself is not loaded.
        boolean handled = true;
        if (url.contains("access_token")) {
            String accessToken = extractAccessToken(url);
            if (!TextUtils.isEmpty(accessToken)) {
                activity.trackEvent(R.id.book_now, "OLA_LOGIN", "OLA_LOGIN", "OLA_LOGIN");
                PreferenceHelper.saveString(activity, "ACCESS_TOKEN_VALUE_ola", accessToken);
                if (activity.getIntent().hasExtra("currentlocation")) {
                    Intent olaBookingIntent = new Intent(activity, OlABookingActivity.class);
                    olaBookingIntent.putExtra("source", activity.getIntent().getStringExtra("source"));
                    olaBookingIntent.putExtra("currentlocation", (Parcelable) activity.getIntent().getParcelableExtra("currentlocation"));
                    olaBookingIntent.putExtra("eta", activity.getIntent().getIntExtra("eta", 0));
                    olaBookingIntent.putExtra("coupon", activity.getIntent().getStringExtra("coupon"));
                    olaBookingIntent.putExtra("cabType", activity.getIntent().getStringExtra("cabType"));
                    olaBookingIntent.putExtra("city", activity.getIntent().getStringExtra("city"));
                    olaBookingIntent.putExtra("olainfo", activity.getIntent().getSerializableExtra("olainfo"));
                    // Surge defaults to 1 when the launching intent has none, just as eta defaults
                    // to 0.
                    olaBookingIntent.putExtra("surge", activity.getIntent().getFloatExtra("surge", 1));
                    activity.startActivity(olaBookingIntent);
                }
                activity.finish();
                return handled;
            }
        } else if (url.contains("#error=access_denied")) {
            activity.trackEvent(R.id.book_now, "OLA_LOGIN_FAILED", "OLA_LOGIN_FAILED", "OLA_LOGIN_FAILED");
            Toast.makeText(activity.getApplicationContext(), "Please accept permission for booking Ola Cab", Toast.LENGTH_LONG).show();
            activity.finish();
            return handled;
        }
        handled = super.shouldOverrideUrlLoading(webView, url);
        return handled;
    }

    private String extractAccessToken(String url) {
        // The marker is 14 characters long, so a missing marker gives -1 + 14 = 13 and an empty
        // token. For "x#access_token=abc&y=1" the marker is at 1, start is 15, the next "&" is at
        // 18, and the token is "abc". With no "&" the token runs to the end.
        int start = url.indexOf("#access_token=") + 14;
        int end = url.indexOf("&", start);
        return start < 14 ? "" : url.substring(start, end < 0 ? url.length() : end);
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        activity.hideProgress();
        super.onPageFinished(webView, url);
    }
}
