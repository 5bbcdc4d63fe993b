/*
 * Shows either a cab fare estimate or a stored booking, and drives booking and cancelling it.
 * onCreate picks the mode from the launching Intent: a "bookingDetails" extra binds a stored
 * Booking through bindBookingDetails, otherwise the fare extras are read into fields and shown
 * through bindEstimate. The book_now button's text acts as the state. "Book" dispatches request
 * 25, after a one-time disclaimer, and "Cancel Booking" opens a confirmation dialog. onApiResult
 * handles result 25 by switching the screen to the booked state and recording the booking (request
 * 29 online, preferences offline). It handles result 26 by recording the cancellation and showing
 * a confirmation dialog.
 */
package com.brinovex.android.booking.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.Tracker;
import com.framework.location.LocationActivity;
import com.framework.network.RequestResult;
import com.framework.request.RequestHelper;
import com.brinovex.android.Analytics;
import com.brinovex.android.R;
import com.brinovex.android.TrackerType;
import com.brinovex.android.booking.handler.OlaBookingHandler;
import com.brinovex.android.booking.model.CabDriverInfo;
import com.brinovex.android.booking.model.PickupInfo;
import com.brinovex.android.model.Booking;
import com.brinovex.android.model.Contact;
import com.brinovex.android.prefs.NetworkUtils;
import com.brinovex.android.prefs.PreferenceHelper;
import com.brinovex.android.request.BookingHandler;

import java.util.HashMap;

import org.json.JSONObject;

public class OlABookingActivity extends LocationActivity implements
		OnClickListener {

	private TextView driverNameView;
	private TextView cabDetailsView;
	private TextView cabTypeView;
	private TextView etaView;
	private TextView basePriceView;
	private TextView baseKmView;
	private TextView ratesPerMinuteView;
	private TextView perKmPriceView;
	private TextView pickupLocationView;
	private TextView surgePriceView;
	private EditText couponEdit;
	private TextView titleView;
	/**
	 * Set only when the screen is launched with a stored booking. A non-null value selects history
	 * mode in onCreate, and the trip-id source in onClick and in the cancel result.
	 */
	Booking bookingDetails;
	private TextView bookNowButton;
	/**
	 * Surge multiplier taken from the Intent, defaulting to 1.0. It is shown only when it is above
	 * 1.
	 */
	float surge;
	String cabType;
	/**
	 * Fare rates from the "olainfo" extra. Its getters feed bindEstimate, buildBookingJson and
	 * buildTrackingParams.
	 */
	private Contact olaInfo ;
	/**
	 * Estimated arrival in minutes, defaulting to 0 when the extra is missing.
	 */
	private int eta ; 
	private String source ;
	private String coupon ;
	String city;
	/**
	 * Driver and cab returned by request 25. It stays null until a booking result arrives, and it
	 * is the fallback for the call, share and cancel paths when bookingDetails has no trip id.
	 */
	CabDriverInfo booking ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			// A failure to hide the action bar is ignored. The layout carries its own title view,
			// actionbar_cityname.
			getSupportActionBar().hide();
		} catch (Exception e) {
		}
		// RequestHelper is initialized before any request can be dispatched from this screen.
		RequestHelper.initialize(getApplicationContext());
		setContentView(R.layout.tsfbookingactivity);
		titleView = (TextView) findViewById(R.id.actionbar_cityname);
		titleView.setText("Booking Details");
		
		bookNowButton = (TextView) findViewById(R.id.book_now);
		bookNowButton.setOnClickListener(this);
		findViewById(R.id.backbutton).setOnClickListener(this);
		driverNameView = (TextView) findViewById(R.id.driver_name);
		cabDetailsView = (TextView) findViewById(R.id.cab_details);
		cabTypeView = (TextView) findViewById(R.id.cabtype);
		etaView = (TextView) findViewById(R.id.eta);
		basePriceView = (TextView) findViewById(R.id.baseprice);
		baseKmView = (TextView) findViewById(R.id.basekm);
		ratesPerMinuteView = (TextView) findViewById(R.id.rates_per_minut);
		perKmPriceView = (TextView) findViewById(R.id.perkmprice);
		pickupLocationView = (TextView) findViewById(R.id.pickuplocation);
		couponEdit = (EditText) findViewById(R.id.coupon);
		surgePriceView = (TextView) findViewById(R.id.surgeprice);
		ImageView cabTypeImage = (ImageView) findViewById(R.id.cabThumb);
		cabTypeImage.setImageDrawable(getResources().getDrawable(R.drawable.ola));
		findViewById(R.id.details).setOnClickListener(this);
		findViewById(R.id.sharedeatils).setOnClickListener(this);
		// The coupon field stays hidden in both modes, even though a non-empty coupon extra still
		// fills it below.
		couponEdit.setVisibility(View.GONE);
		findViewById(R.id.couponlayout).setVisibility(View.GONE);
		
		// History mode: the screen only shows and can cancel a booking made earlier. It reports a
		// separate analytics screen name.
		if (getIntent().hasExtra("bookingDetails")) {
			bookingDetails = (Booking) getIntent().getSerializableExtra(
					"bookingDetails");
			bindBookingDetails(bookingDetails);
			try {
				Tracker t;
				t = ((Analytics) getApplication())
						.getTracker(TrackerType.APP_TRACKER);
				t.setScreenName("OLA Booking History  Screen");
				t.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());
			} catch (Exception e) {
			}
		}
		else{
		// Estimate mode. "olainfo" must be present, because its getters are called unguarded when
		// bindEstimate is invoked.
		olaInfo = (Contact) getIntent().getSerializableExtra("olainfo");
		cabType = getIntent().getStringExtra("cabType");
		surge = getIntent().getFloatExtra("surge", 1.0f);
		source = getIntent().getStringExtra("source") ;
		// currentLocation is inherited from LocationActivity and is filled from the Intent rather
		// than from location updates. buildBookingRequest later sends it as the pickup point.
		currentLocation = getIntent().getParcelableExtra("currentlocation") ;
		city = getIntent().getStringExtra("city") ;
		eta = getIntent().getIntExtra("eta", 0);
		coupon = getIntent().getStringExtra("coupon") ; 
		if (!TextUtils.isEmpty(coupon)) {
			couponEdit.setText(coupon);
			couponEdit.setSelection(couponEdit.getText().length());
			
		}
		// A surge of 1.5, for example, shows "1.5x". The default of 1.0 hides the view.
		if (surge > 1.0) {
			surgePriceView.setText(surge + "x");
			surgePriceView.setVisibility(View.VISIBLE);
		} else {
			surgePriceView.setVisibility(View.GONE);
		}
		bindEstimate(source, cabType, eta, olaInfo.getBaseFare(), olaInfo.getBaseKm(), olaInfo.getCostPerKm(), olaInfo.getCostPerMinute());
		// Before booking, the number block shows the phone_msg_ola text instead of a phone number.
		// showBookedState hides this block again.
		findViewById(R.id.booking_details_number).setVisibility(View.VISIBLE);
		findViewById(R.id.phone_number).setVisibility(View.GONE);
		TextView msgr = (TextView) findViewById(R.id.phonenumber_msg);
		msgr.setText(getResources().getString(R.string.phone_msg_ola));
		try {
			Tracker t;
			t = ((Analytics) getApplication())
					.getTracker(TrackerType.APP_TRACKER);
			t.setScreenName("OLA Booking  Screen");
			t.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());
		} catch (Exception e) {
		}
		}
	}

	@Override
	protected void onApiResult(RequestResult result) {
		// Result codes match the dispatch calls: 25 is the booking request and 26 is the cancel
		// request. Codes 29 and 30 are dispatched from here, but their results fall through to the
		// default case and are ignored.
		switch (result.getStatusCode()) {
		// booking request
		case 25:
			// The progress indicator was shown in onClick just before request 25 was dispatched.
			hideProgress();
			if (result.isSuccess()) {
				if (result.getData() instanceof CabDriverInfo) {
				 booking = (CabDriverInfo) result.getData();
				 
					// A booking counts as made only when it carries a non-empty crn. A success
					// without one shows the no-cabs toast, and the button stays on "Book".
					if(booking != null && !TextUtils.isEmpty(booking.getCrn()) ){
						showBookedState(); 
						// Online, the booking is reported with request 29 using
						// buildTrackingParams. Offline, the JSON from buildBookingJson is stored
						// through PreferenceHelper.addBooking instead.
						if (NetworkUtils.isOnline(getApplicationContext())) {
							new BookingHandler(OlABookingActivity.this, this).dispatch(29, buildTrackingParams());
						}
						else{
							// store the booking locally while offline
							PreferenceHelper.addBooking(getApplicationContext(), buildBookingJson());
						}
						
					 // onClick compares the button text against this label, ignoring case, to send
					 // the next tap to showCancelDialog.
					 bookNowButton.setText("CANCEL BOOKING");
					 // 8 dp converted to pixels, applied as equal padding on all four sides.
					 int convertedInt = (int) NetworkUtils.dpToPx(8.0f ,this);
		             bookNowButton.setTextColor(getResources().getColor(R.color.white_color));
		             bookNowButton.setBackground(getResources().getDrawable(R.drawable.booking_cancel_bg));
		             bookNowButton.setPadding(convertedInt, convertedInt, convertedInt,convertedInt);
					}
					else{
						 showToast("Sorry No Cabs try again later");
					}
				}
				else{
					 showToast(result.getMessage());
				}				
			}
			else {
				 // the access token was rejected: clear it and log in again
				 PreferenceHelper.saveString(getApplicationContext(), "ACCESS_TOKEN_VALUE_ola", "");
				 // Opens OlaWebViewActivity with the extras this screen was started with. surge
				 // comes from the field, which holds the same Intent value. This activity stays
				 // open underneath.
				 Intent i = new Intent(this, OlaWebViewActivity.class);
				 i.putExtra("source", getIntent().getStringExtra("source"));
				 i.putExtra("currentlocation", (Parcelable) getIntent().getParcelableExtra("currentlocation")) ;
				 i.putExtra("eta", getIntent().getIntExtra("eta", 0));
				 i.putExtra("coupon", getIntent().getStringExtra("coupon")) ; 
				 i.putExtra("olainfo", getIntent().getSerializableExtra("olainfo"));
				 i.putExtra("cabType", getIntent().getStringExtra("cabType"));
				 i.putExtra("surge", surge);
				 startActivity(i);
			}
			break;
			
		// cancel booking request
		case 26:
			hideProgress();
			if (result.isSuccess()) {
				// The trip id comes from bookingDetails in history mode, otherwise from the crn of
				// the booking made on this screen. Online, the cancellation is reported with
				// request 30; offline, PreferenceHelper.cancelBooking is given the same id.
				if(NetworkUtils.isOnline(getApplicationContext())){
					if(bookingDetails != null && !TextUtils.isEmpty(bookingDetails.getTripId())){
						trackEvent(R.id.book_now, "OLA_CANCEL_SUCESS", "OLA_CANCEL_SUCESS", "OLA_CANCEL_SUCESS");
						new BookingHandler(OlABookingActivity.this, this).dispatch(30,
								bookingDetails.getTripId());
						
						showCancelledDialog(bookingDetails.getTripId());
					}
					else{
						trackEvent(R.id.book_now, "OLA_CANCEL_SUCESS", "OLA_CANCEL_SUCESS", "OLA_CANCEL_SUCESS");
						new BookingHandler(OlABookingActivity.this, this).dispatch(30,
								booking.getCrn());
						
						showCancelledDialog(booking.getCrn());
					  }
					
				}
				else{
					if(bookingDetails != null && !TextUtils.isEmpty(bookingDetails.getTripId())){
						trackEvent(R.id.book_now, "OLA_CANCEL_SUCESS", "OLA_CANCEL_SUCESS", "OLA_CANCEL_SUCESS");
						PreferenceHelper.cancelBooking(getApplicationContext(), bookingDetails.getTripId());
						showCancelledDialog(bookingDetails.getTripId());
					}
					else{
						trackEvent(R.id.book_now, "OLA_CANCEL_SUCESS", "OLA_CANCEL_SUCESS", "OLA_CANCEL_SUCESS");
						PreferenceHelper.cancelBooking(getApplicationContext(), booking.getCrn());
						showCancelledDialog(booking.getCrn());
					  }
				}
			}
			else{
				// On failure the button keeps its cancel label, so the user can tap it and try
				// again.
				trackEvent(R.id.book_now, "OLA_CANCEL_FAIL", "OLA_CANCEL_FAIL", "OLA_CANCEL_FAIL");
				showToast("Unable to cancel please try again later");
			}
			break;
		default:
			break;
		}
	}
	
	
	/**
	 * Flattens the fresh booking into a JSON string for the offline store. It needs booking and
	 * olaInfo to be set, and it uses the same keys as buildTrackingParams except user_id. city is
	 * put as it stands.
	 */
	private String buildBookingJson() {
		HashMap<String, String> map = new HashMap<String, String>();
		// Current time in milliseconds since the epoch, written as a decimal string.
		map.put("booking_time", System.currentTimeMillis() + "");
		
		map.put("source", source);
		map.put("booking_status", "success");
		
		map.put("booking_cab_type", cabType);
		map.put("operator_cab", "OlaCabs");
		map.put("driver_name", booking.getDriverName());
		map.put("driver_number", booking.getDriverNumber());
		map.put("base_fare", olaInfo.getBaseFare());
		map.put("base_km", olaInfo.getBaseKm());
		map.put("trip_id", booking.getCrn());
		map.put("city", city);
		map.put("car", booking.getCarModel());
		map.put("car_number", booking.getCabNumber());
		map.put("surge_factor", surge + "");
		map.put("charge_per_km", olaInfo.getCostPerKm());
		map.put("charge_per_min", olaInfo.getCostPerMinute());
		
		 return new JSONObject(map).toString();
		
		
	}

	/**
	 * The location callbacks are left empty. The pickup point comes only from the
	 * "currentlocation" extra read in onCreate.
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
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.book_now:
			// Texts are compared ignoring case. "CANCEL BOOKING" matches the second branch. Any
			// other text, such as "Cancelled" set by bindBookingDetails, makes the tap do nothing.
			if(bookNowButton.getText().toString().equalsIgnoreCase("Book")){
				 SharedPreferences pref   = getSharedPreferences("taxy", Context.MODE_PRIVATE);
				 // The flag is read from the "taxy" preferences with a default of false. While it
				 // is false, a tap only shows the disclaimer dialog and does not book.
				 boolean isFirstTimeOLADialogDisplayed = pref.getBoolean("isFirstTimeBookingShown", false);
				 if(isFirstTimeOLADialogDisplayed){
					 if(NetworkUtils.isOnline(this)){
						   trackEvent(R.id.book_now, "OLA_"+cabType+"Book", "OLA_"+cabType+"Book", "OLA_"+cabType+"Book");
							// hideProgress in onApiResult case 25 closes this indicator.
							showProgress("Booking");
							OlaBookingHandler handler = new OlaBookingHandler(OlABookingActivity.this, this);
							// The request carries only currentLocation and cabType, packed by
							// buildBookingRequest.
							handler.dispatch(25, buildBookingRequest());
					   }
					   else{
						   showToast(getResources().getString(R.string.network_error_msg));
					    }
				 
				 }
				 else{
				  showDisclaimerDialog();
				 }
			}
			else if(bookNowButton.getText().toString().equalsIgnoreCase("Cancel Booking")){
				showCancelDialog();
			}
			break;
		case R.id.backbutton:
			finish();
			break;
		case R.id.details:
			// Prefers the stored booking's driver number and falls back to the booking made here.
			// ACTION_DIAL only opens the dialer with the number filled in; it does not place the
			// call.
			if(bookingDetails != null && !TextUtils.isEmpty(bookingDetails.getDriverNumber())){
			Intent intent = new Intent(Intent.ACTION_DIAL);
			intent.setData(Uri.parse("tel:"+bookingDetails.getDriverNumber()));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			}
			else if(!TextUtils.isEmpty(booking.getDriverNumber())){
				Intent mintent = new Intent(Intent.ACTION_DIAL);
				mintent.setData(Uri.parse("tel:"+booking.getDriverNumber()));
				mintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(mintent);
			}
			break;
		case R.id.sharedeatils:
			trackEvent(R.id.book_now, "OLA_BOOKING_SHARE", "OLA_BOOKING_SHARE", "OLA_BOOKING_SHARE");
			Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            
			StringBuilder builder = new StringBuilder();
			builder.append("Olacabs ");
			builder.append("\n");
			// Driver lines are added from the stored booking first, then from the fresh booking.
			// When neither has the needed field, the shared text holds only the header and footer
			// lines.
			if(bookingDetails != null && !TextUtils.isEmpty(bookingDetails.getTripId())){
				builder.append("Driver name : ");
				builder.append(bookingDetails.getDriverName());
				builder.append("\n");
				builder.append("Car number : ");
				builder.append(bookingDetails.getCarNumber());
				builder.append("\n");
				builder.append("Phone number : ");
				builder.append(bookingDetails.getDriverNumber());
			}
			else if(booking != null && !TextUtils.isEmpty(booking.getDriverNumber())){
				builder.append("Driver name : ");
				builder.append(booking.getDriverName());
				builder.append("\n");
				builder.append("Car number : ");
				builder.append(booking.getCabNumber());
				builder.append("\n");
				builder.append("Phone number : ");
				builder.append(booking.getDriverNumber());
			}
			
			builder.append("\n");
			builder.append("Booked through Taxy. Download  http://app-download.example/get");
			sharingIntent.setType("text/plain");
			sharingIntent
					.putExtra(Intent.EXTRA_SUBJECT, "Taxy Android app");
			sharingIntent.putExtra(Intent.EXTRA_TEXT,
					builder.toString());
			startActivity(Intent.createChooser(sharingIntent, "Share via"));
			
			break;

		default:
			// Ids not handled here are passed on to LocationActivity.
			super.onClick(v);
			break;
		}
	}

	@Override
	public void onSearchReady() {

	}

	void showToast(String msg) {
		Toast.makeText(OlABookingActivity.this, msg, Toast.LENGTH_LONG).show();
	}

	
	/**
	 * Packs the pickup location and the cab category into the body of request 25.
	 */
	final PickupInfo buildBookingRequest() {
		PickupInfo pickupInfo = new PickupInfo();
		pickupInfo.setLocation(currentLocation);
		pickupInfo.setCategory(cabType);

		return pickupInfo;

	}
	/**
	 * Switches the estimate layout to the booked view using booking, which must already be set.
	 * The driver name is lower-cased before NetworkUtils.capitalize is applied to it.
	 */
	private void showBookedState() {
		  trackEvent(R.id.book_now, "OLA_"+cabType+"BOOKED", "OLA_"+cabType+"BOOKED", "OLA_"+cabType+"BOOKED");
          couponEdit.setVisibility(View.GONE);
          findViewById(R.id.couponlayout).setVisibility(View.GONE);
		  cabDetailsView.setText(booking.getCarModel() + " " + booking.getCabNumber());
          driverNameView.setText(NetworkUtils.capitalize(booking.getDriverName().toLowerCase()));
          findViewById(R.id.details).setVisibility(View.VISIBLE);
          findViewById(R.id.call).setVisibility(View.VISIBLE);
          findViewById(R.id.booking_details_number).setVisibility(View.GONE);
          

	}
	 /**
	  * Reuses the ola_offer_alert layout as a yes/no prompt. The first button gets
	  * CancelBookingClickListener and the second gets DismissDialogClickListener. Any exception
	  * while building the dialog is swallowed, so no prompt appears.
	  */
	 private void showCancelDialog(){
			try {
				final Dialog dialog = new Dialog(OlABookingActivity.this);
				// hide the title divider of the dialog
				int dividerId = dialog.getContext().getResources().getIdentifier("android:id/titleDivider", null, null);
				View divider = dialog.findViewById(dividerId);
				if(divider != null){
	             divider.setBackgroundColor(getResources().getColor(R.color.transparent));
				}
				dialog.setContentView(R.layout.ola_offer_alert);
				// ColorDrawable(0) is fully transparent, so only the layout's own background
				// shows.
				dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
				TextView topText = (TextView) dialog.findViewById(R.id.topmsgolacoupon);
				topText.setText(getResources().getString(R.string.booking_cancelmsg));
				TextView bookon = (TextView) dialog.findViewById(R.id.bookon_ola);
				bookon.setText("CANCEL BOOKING");
				bookon.setOnClickListener(new CancelBookingClickListener(this, dialog));
				
				TextView taxyBookon  = (TextView)dialog.findViewById(R.id.bookon_taxy);
				taxyBookon.setText("DON'T CANCEL");
	             taxyBookon.setOnClickListener(new DismissDialogClickListener(this, dialog));
	              // Touches outside do not dismiss the dialog, so the user has to pick one of the
	              // buttons.
	              dialog.setCanceledOnTouchOutside(false);
	              dialog.show();
		  
		}
		catch(Exception e) {
		}
		}
	
	/**
	 * Builds the parameters for request 29. booking and olaInfo must be set, so it is called only
	 * after a successful booking in estimate mode.
	 */
	private HashMap<String, String> buildTrackingParams() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("booking_time", System.currentTimeMillis() + "");
		
		map.put("source", source);
		map.put("booking_status", "success");
		
		map.put("booking_cab_type", cabType);
		map.put("operator_cab", "OlaCabs");
		map.put("driver_name", booking.getDriverName());
		map.put("driver_number", booking.getDriverNumber());
		map.put("base_fare", olaInfo.getBaseFare());
		map.put("base_km", olaInfo.getBaseKm());
		map.put("trip_id", booking.getCrn());
		// A missing "city" extra is sent as "unknown".
		if (city != null) {
			map.put("city", city);
		 } else {
			map.put("city", "unknown");
		 }
		map.put("car", booking.getCarModel());
		map.put("car_number", booking.getCabNumber());
		map.put("surge_factor", surge + "");
		map.put("charge_per_km", olaInfo.getCostPerKm());
		map.put("charge_per_min", olaInfo.getCostPerMinute());
		// The stored user id, or an empty string when none is saved.
		map.put("user_id", PreferenceHelper.getString(getApplicationContext(), "userid", ""));
		return map;
	}
	
	/**
	 * Fills the screen from a stored Booking. The action button depends on the stored status.
	 * "success" bookings that still pass NetworkUtils.isCancellable for their booking time get the
	 * cancel style; older ones hide the button; any other status shows "Cancelled", which onClick
	 * ignores.
	 */
	private void bindBookingDetails(Booking olaBooking) {
        couponEdit.setVisibility(View.GONE);
        findViewById(R.id.couponlayout).setVisibility(View.GONE);
        pickupLocationView.setText(formatAddress(olaBooking.getSource()));
        ratesPerMinuteView.setText("Rs. "+olaBooking.getChargePerMin());
        // Capitalizes only the first character: "sedan" becomes "Sedan".
        cabTypeView.setText(Character.toString(olaBooking.getBookingCabType().charAt(0)).toUpperCase() + olaBooking.getBookingCabType().substring(1));
        etaView.setVisibility(View.GONE);
        basePriceView.setText("Rs. "+olaBooking.getBaseFare());
        baseKmView.setText("For first "+olaBooking.getBaseKm()+" km");
        perKmPriceView.setText("Rs. "+olaBooking.getChargePerKm());
        surgePriceView.setText(olaBooking.getSurgeFactor()+"x");
        cabDetailsView.setText(olaBooking.getCar() + " " + olaBooking.getCarNumber());
        driverNameView.setText(NetworkUtils.capitalize(olaBooking.getDriverName().toLowerCase()));
        int convertedInt;
        findViewById(R.id.details).setVisibility(View.VISIBLE);
        findViewById(R.id.call).setVisibility(View.VISIBLE);
        findViewById(R.id.eta_lable).setVisibility(View.GONE);
        findViewById(R.id.bookinglayout).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.bookingid)).setText(olaBooking.getTripId());
        if (olaBooking.getBookingStatus().equals("success")) {
            if (NetworkUtils.isCancellable(olaBooking.getBookingTime())) {
                bookNowButton.setText("CANCEL BOOKING");
                bookNowButton.setBackground(getResources().getDrawable(R.drawable.booking_cancel_bg));
                convertedInt = (int) NetworkUtils.dpToPx(8.0f ,this);
                bookNowButton.setTextColor(getResources().getColor(R.color.white_color));
                bookNowButton.setPadding(convertedInt, convertedInt, convertedInt,convertedInt);
            } else {
                bookNowButton.setVisibility(View.GONE);
            }

        } else {
            bookNowButton.setText("Cancelled");
              
        }
    }
	/**
	 * Shows the estimate values with fixed labels. For example, eta 5 becomes "5 mins." and baseKm
	 * "4" becomes "For first 4 km".
	 */
	private void bindEstimate(String source, String name, int eta,
			String baseRate, String baseKm, String perKmPrice, String perminut) {
		pickupLocationView.setText(formatAddress(source));
		ratesPerMinuteView.setText("Rs. "+perminut);
		cabTypeView.setText(Character.toString(name.charAt(0)).toUpperCase() + name.substring(1));
		etaView.setText(eta +" mins.");
		basePriceView.setText("Rs. "+baseRate);
		baseKmView.setText("For first "+baseKm+" km");
        perKmPriceView.setText("Rs. "+perKmPrice);
	}
	
	// keeps only the first three comma separated parts of the address
	private String formatAddress(String address) {
		// Null and empty addresses are returned unchanged, as are addresses with three or fewer
		// parts. "A, B, C, D" splits into "A", " B", " C" and " D", which join to "A,  B,  C",
		// keeping each part's leading space after the added ", ".
		if (!TextUtils.isEmpty(address)) {
			String[] splitData = address.split(",");
			if (splitData != null && splitData.length > 2) {
				StringBuilder b = new StringBuilder();
				for (int i = 0; i < 2; i++) {
					b.append(splitData[i]);
					b.append(", ");
				}
				address = b.append(splitData[2]).toString();
			}
		}
		return address;
	}
	/**
	 * Reuses the otp_alert layout, hiding its phone and OTP header views, and reports the given
	 * trip id as cancelled. The OK button gets DismissAndFinishClickListener, and exceptions are
	 * swallowed.
	 */
	private void showCancelledDialog(String tripId) {
		try {
			final Dialog dialog = new Dialog(OlABookingActivity.this);
			// hide the title divider of the dialog
			int dividerId = dialog.getContext().getResources()
					.getIdentifier("android:id/titleDivider", null, null);
			View divider = dialog.findViewById(dividerId);
			if (divider != null) {
				divider.setBackgroundColor(getResources().getColor(
						R.color.transparent));
			}
			dialog.setContentView(R.layout.otp_alert);
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

			TextView topText = (TextView) dialog
					.findViewById(R.id.phone_number);
			topText.setVisibility(View.GONE);
			TextView opttopText = (TextView) dialog.findViewById(R.id.otptop);
			opttopText.setVisibility(View.GONE);
			TextView otpmessage = (TextView) dialog.findViewById(R.id.otmmsg);
			otpmessage.setText(getResources().getString(R.string.booking_cancel_msg)+" "+tripId+" is cancelled successfully");
			View okbt = dialog.findViewById(R.id.ok);
			okbt.setOnClickListener(new DismissAndFinishClickListener(this, dialog));
			
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();

		} catch (Exception e) {

		}

	}
	
/**
 * Shows the disclaimer text, parsed from HTML, with a single OK button wired to
 * FirstTimeBookingClickListener; the second button is hidden. This dialog appears on every "Book"
 * tap until the isFirstTimeBookingShown preference becomes true.
 */
private void showDisclaimerDialog(){
		
		try {
			final Dialog dialog = new Dialog(OlABookingActivity.this);
			// hide the title divider of the dialog
			int dividerId = dialog.getContext().getResources().getIdentifier("android:id/titleDivider", null, null);
			View divider = dialog.findViewById(dividerId);
			if(divider != null){
             divider.setBackgroundColor(getResources().getColor(R.color.transparent));
			}
			dialog.setContentView(R.layout.ola_offer_alert);
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
			TextView topText = (TextView) dialog.findViewById(R.id.topmsgolacoupon);
			topText.setText(Html.fromHtml(getResources().getString(R.string.beforbook_disclamer)));
			TextView bookon = (TextView) dialog.findViewById(R.id.bookon_ola);
			bookon.setText("OK");
			bookon.setOnClickListener(new FirstTimeBookingClickListener(this, dialog));
				
				TextView taxyBookon  = (TextView)dialog.findViewById(R.id.bookon_taxy);
				taxyBookon.setVisibility(View.GONE);
	              dialog.setCanceledOnTouchOutside(false);
	              dialog.show();
	
		}
		catch(Exception e) {
		}
	}
}
