/*
 * Screen that shows a cab fare estimate and then books, confirms, cancels and shares that booking.
 * onCreate picks one of two modes. With a "bookingDetails" extra it shows a stored Booking
 * read-only, with an optional cancel button. Otherwise it reads the estimate extras (location,
 * fare model, ETA, coupon) and offers Book. The book button's text acts as its state, and replies
 * handled in onApiResult store the BookingResponse in cabBooking, reschedule retryRunnable on the
 * shared handler while the booking waits, and record confirmed trips through BookingHandler.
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
import android.os.Handler;
import android.provider.Settings;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.Tracker;
import com.framework.location.LocationActivity;
import com.framework.network.RequestResult;
import com.framework.request.RequestHelper;
import com.brinovex.android.Analytics;
import com.brinovex.android.R;
import com.brinovex.android.TrackerType;
import com.brinovex.android.booking.handler.TaxiBookingHandler;
import com.brinovex.android.booking.model.BookingResponse;
import com.brinovex.android.booking.model.TsfBookingModel;
import com.brinovex.android.model.Booking;
import com.brinovex.android.prefs.NetworkUtils;
import com.brinovex.android.prefs.PreferenceHelper;
import com.brinovex.android.request.BookingHandler;

import java.util.HashMap;

/**
 * currentLocation is inherited from LocationActivity, whose location callbacks are left empty
 * below; every click wired in onCreate is routed to onClick.
 */
public class TSFbookingActivity extends LocationActivity implements View.OnClickListener {
    private TextView titleText;

    /**
     * Set only in history mode; when present, the call, share and cancel paths use its trip
     * instead of cabBooking.
     */
    Booking bookingDetails;

    /**
     * ANDROID_ID read in onCreate; it stays null if the lookup throws, and is then sent as null
     * for device_id.
     */
    private String deviceId;

    /**
     * Minutes from the "eta" extra, defaulting to 0; it is shown on screen and sent as
     * eta_from_app.
     */
    private int etaMinutes;

    /**
     * Coupon from the intent; in estimate mode it becomes "" when absent, so buildBookingParams
     * never puts null here.
     */
    private String coupon;

    private TextView bookNowButton;

    /**
     * Posted on handler by startLocationUpdates and removed by onNoCabsFound and onDestroy; one
     * instance is kept so removeCallbacks can find the pending post.
     */
    Runnable retryRunnable = new TsfBookingRetryTask(this);

    private TextView driverNameView;

    private TextView cabDetailsView;

    private TextView cabTypeView;

    private TextView etaView;

    private TextView pickupLocationView;

    private TextView basePriceView;

    private TextView baseKmView;

    private TextView ratesPerMinuteView;

    private TextView perKmPriceView;

    private String source;

    private TextView couponCodeView;

    private EditText couponEdit;

    /**
     * Latest BookingResponse taken from onApiResult; showBookedState, buildConfirmParams and the
     * cancel, call and share paths read it, so a reply must have arrived first.
     */
    BookingResponse cabBooking;

    /**
     * Created during activity construction, so it is bound to the main thread's looper and the
     * delayed retry runs there.
     */
    Handler handler = new Handler();

    /**
     * City extra; sent sanitized with the booking, and recorded as "unknown" in the confirm params
     * when null.
     */
    String city;

    /**
     * Fare model from the "tsfdetails" extra; it is set only in estimate mode and read by both
     * parameter builders and showBookedState.
     */
    TsfBookingModel bookingModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hiding the action bar is best effort: getSupportActionBar() can return null, and any
        // exception is ignored.
        try {
            getSupportActionBar().hide();
        } catch (Exception e) {
        }
        // Initialized with the application context before this screen dispatches any request.
        RequestHelper.initialize(getApplicationContext());
        setContentView(R.layout.tsfbookingactivity);
        titleText = (TextView) findViewById(R.id.actionbar_cityname);
        titleText.setText("Booking Details");
        bookNowButton = (TextView) findViewById(R.id.book_now);
        bookNowButton.setOnClickListener(this);
        findViewById(R.id.backbutton).setOnClickListener(this);
        findViewById(R.id.sharedeatils).setOnClickListener(this);
        driverNameView = (TextView) findViewById(R.id.driver_name);
        cabDetailsView = (TextView) findViewById(R.id.cab_details);
        cabTypeView = (TextView) findViewById(R.id.cabtype);
        etaView = (TextView) findViewById(R.id.eta);
        basePriceView = (TextView) findViewById(R.id.baseprice);
        baseKmView = (TextView) findViewById(R.id.basekm);
        ratesPerMinuteView = (TextView) findViewById(R.id.rates_per_minut);
        perKmPriceView = (TextView) findViewById(R.id.perkmprice);
        pickupLocationView = (TextView) findViewById(R.id.pickuplocation);
        couponCodeView = (TextView) findViewById(R.id.couponcode);
        couponEdit = (EditText) findViewById(R.id.coupon);
        // Clicks on the shown coupon code and on the edit icon both swap in the coupon edit field.
        findViewById(R.id.details).setOnClickListener(this);
        findViewById(R.id.couponcode).setOnClickListener(this);
        findViewById(R.id.editImage).setOnClickListener(this);

        // History mode: a stored booking is shown; bookingModel and currentLocation stay unset.
        if (getIntent().hasExtra("bookingDetails")) {
            bookingDetails = (Booking) getIntent().getSerializableExtra("bookingDetails");
            showBookingDetails(bookingDetails);
            try {
                // Analytics failures are swallowed so a tracker problem never blocks the screen.
                Tracker t = ((Analytics) getApplication()).getTracker(TrackerType.APP_TRACKER);
                t.setScreenName("TSF Booking History Screen");
                t.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());
            } catch (Exception e) {
            }
        } else {
            // Estimate mode: every value needed to place a booking comes from the intent.
            source = getIntent().getStringExtra("source");
            city = getIntent().getStringExtra("city");
            currentLocation = (Location) getIntent().getParcelableExtra("currentlocation");
            bookingModel = (TsfBookingModel) getIntent().getParcelableExtra("tsfdetails");
            etaMinutes = getIntent().getIntExtra("eta", 0);
            coupon = getIntent().getStringExtra("coupon");
            // With a coupon, it is pre-filled in the edit field and shown as text. Without one,
            // the label, code and edit icon are hidden and an empty edit field is shown instead.
            if (!TextUtils.isEmpty(coupon)) {
                couponEdit.setText(coupon);
                // Places the cursor after the pre-filled code.
                couponEdit.setSelection(couponEdit.getText().length());
                couponCodeView.setText(coupon);
            } else {
                coupon = "";
                findViewById(R.id.couponcode).setVisibility(View.GONE);
                findViewById(R.id.couon_lable).setVisibility(View.GONE);
                findViewById(R.id.editImage).setVisibility(View.GONE);
                couponEdit.setVisibility(View.VISIBLE);
            }
            // The per-minute rate is the fixed literal "1.5", the same value buildConfirmParams
            // sends as charge_per_min.
            showBookingEstimate(source, bookingModel.getCabType(), etaMinutes, bookingModel.getBaseFare(), bookingModel.getBaseKm(), bookingModel.getExtraKmFare(), "1.5");
            try {
                Tracker t = ((Analytics) getApplication()).getTracker(TrackerType.APP_TRACKER);
                t.setScreenName("TSF Booking  Screen");
                t.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());
            } catch (Exception e) {
            }
        }
        try {
            deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
        }
        // This generic screen view is sent after the mode-specific one, so each open logs two
        // hits.
        try {
            Tracker t = ((Analytics) getApplication()).getTracker(TrackerType.APP_TRACKER);
            t.setScreenName("TSF Booking Screen");
            t.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());
        } catch (Exception e) {
        }

    }

    /**
     * Branches on the result status code. Codes 16 and 18 test whether the data is a
     * BookingResponse, and any other data shows the result message and resets the button to BOOK.
     * Code 17 carries the cancel outcome.
     */
    @Override
    protected void onApiResult(RequestResult result) {
        switch (result.getStatusCode()) {
            case 16:
                if (result.getData() instanceof BookingResponse) {
                    cabBooking = (BookingResponse) result.getData();
                    // Confirmed: the spinner stops, driver and car are shown, and the trip is
                    // recorded by request 29 with buildConfirmParams.
                    if (cabBooking.isBookingConfirmed()) {
                        hideProgress();
                        showBookedState();
                        BookingHandler handler = new BookingHandler(this, this);
                        handler.dispatch(29, buildConfirmParams());
                    } else if (cabBooking.isWaiting()) {
                        startLocationUpdates();
                    } else {
                        onNoCabsFound();
                    }
                    // Runs for every BookingResponse, including the waiting case, so the pending
                    // booking can be cancelled from the same button.
                    int padding = (int) NetworkUtils.dpToPx(8.0F, this);
                    bookNowButton.setBackground(getResources().getDrawable(R.drawable.booking_cancel_bg));
                    bookNowButton.setTextColor(getResources().getColor(R.color.white_color));
                    bookNowButton.setPadding(padding, padding, padding, padding);
                    bookNowButton.setText("CANCEL BOOKING");
                } else {
                    hideProgress();
                    showToast(result.getMessage());
                    int padding = (int) NetworkUtils.dpToPx(8.0F, this);
                    bookNowButton.setBackground(getResources().getDrawable(R.drawable.offer_yellow_shape));
                    bookNowButton.setTextColor(getResources().getColor(R.color.actionbar_bg));
                    bookNowButton.setPadding(padding, padding, padding, padding);
                    bookNowButton.setText("BOOK");
                    
                }
                break;
            case 17:
                hideProgress();
                // Succeeds only when the data's string form equals "success" ignoring case, so
                // "SUCCESS" passes; any other value, including an empty string, shows the retry
                // toast.
                if (!TextUtils.isEmpty(result.getData().toString()) && result.getData().toString().equalsIgnoreCase("success")) {
                    // The id comes from the stored booking in history mode and from cabBooking
                    // after a fresh booking; it is sent with request 30 and shown in the cancelled
                    // dialog.
                    if (bookingDetails != null && !TextUtils.isEmpty(bookingDetails.getTripId())) {
                        new BookingHandler(this, TSFbookingActivity.this).dispatch(30, bookingDetails.getTripId());
                        showCancelledDialog(bookingDetails.getTripId());
                    } else {
                        new BookingHandler(this, TSFbookingActivity.this).dispatch(30, cabBooking.getBookingId());
                        showCancelledDialog(cabBooking.getBookingId());
                    }
                } else {
                    showToast("Unable to cancel please try again");
                }
                break;
            case 18:
                // Mirrors case 16 with three differences. When the booking is neither confirmed
                // nor waiting, the trip is still sent by request 29 before onNoCabsFound. Data
                // that is not a BookingResponse also closes the screen. The button is not restyled
                // to CANCEL BOOKING here.
                if (result.getData() instanceof BookingResponse) {
                    cabBooking = (BookingResponse) result.getData();
                    if (cabBooking.isBookingConfirmed()) {
                        hideProgress();
                        showBookedState();
                        BookingHandler handler = new BookingHandler(this, this);
                        handler.dispatch(29, buildConfirmParams());
                    } else if (cabBooking.isWaiting()) {
                        startLocationUpdates();
                    } else {
                        BookingHandler handler = new BookingHandler(this, this);
                        handler.dispatch(29, buildConfirmParams());
                        onNoCabsFound();
                    }
                } else {
                    hideProgress();
                    showToast(result.getMessage());
                    int padding = (int) NetworkUtils.dpToPx(8.0F, this);
                    bookNowButton.setBackground(getResources().getDrawable(R.drawable.offer_yellow_shape));
                    bookNowButton.setTextColor(getResources().getColor(R.color.actionbar_bg));
                    bookNowButton.setPadding(padding, padding, padding, padding);
                    bookNowButton.setText("BOOK");
                    
                    finish();
                }
                break;
        }

    }

    /**
     * Schedules one status request (retryRunnable) 20 s from now; each waiting reply schedules the
     * next. Any exception is dropped.
     */
    void startLocationUpdates() {
        try {
            handler.postDelayed(retryRunnable, 20000);
        } catch (Exception e) {
        }
    }

    /**
     * Ends a failed attempt: any pending retry is dropped so no further request fires, the Book
     * button style is restored, and the activity finishes. Exceptions are ignored.
     */
    void onNoCabsFound() {
        try {
            hideProgress();
            showToast("Sorry No Cabs try again later");
            handler.removeCallbacks(retryRunnable);
            int padding = (int) NetworkUtils.dpToPx(8.0F, this);
            bookNowButton.setBackground(getResources().getDrawable(R.drawable.offer_yellow_shape));
            bookNowButton.setTextColor(getResources().getColor(R.color.actionbar_bg));
            bookNowButton.setPadding(padding, padding, padding, padding);
            bookNowButton.setText("BOOK");
            
            finish();
           
        } catch (Exception e) {
        }
    }

    @Override
    protected void onDestroy() {
        // Removing the pending retry keeps it from running after the activity is destroyed.
        handler.removeCallbacks(retryRunnable);
        super.onDestroy();
    }

    /**
     * This screen uses only the location passed in the intent, so the LocationActivity callbacks
     * do nothing.
     */
    @Override
    public void onLocationReady() {

    }

    @Override
    public void onSearchReady() {

    }

    @Override
    public void onLocationUpdate(Location location, boolean isMocked) {

    }

    @Override
    protected void onStatusText(String status) {

    }

    @Override
    protected void onLocationFailed() {

    }

    @Override
    protected void onLocationStatus(boolean isOnLine) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.book_now:
                // The text is compared ignoring case. "BOOK" and "Book" both place a booking, and
                // history mode's "Cancel Booking" reaches the cancel dialog. "Cancelled" matches
                // neither branch, so that click does nothing.
                if (bookNowButton.getText().toString().equalsIgnoreCase("Book")) {
                    // check for first time booking
                    final SharedPreferences prefs = getSharedPreferences("taxy", Context.MODE_PRIVATE);
                    // The flag is false until the disclaimer has been accepted;
                    // FirstTimeBookingClickListener writes this same key in the same "taxy"
                    // preferences.
                    boolean isFirstTimeBooking = prefs.getBoolean("isFirstTimeBookingShown", false);
                    if (isFirstTimeBooking) {
                        if (NetworkUtils.isOnline(this)) {
                            // The event name embeds the cab type, e.g. cab type "mini" logs
                            // "TSF_miniBook".
                            trackEvent(R.id.book_now, "TSF_" + bookingModel.getCabType() + "Book", "TSF_" + bookingModel.getCabType() + "Book", "TSF_" + bookingModel.getCabType() + "Book");
                            showProgress("Booking");
                            TaxiBookingHandler bookingHandler = new TaxiBookingHandler(this, this);
                            // buildBookingParams reads currentLocation and bookingModel, which
                            // only estimate mode sets.
                            bookingHandler.dispatch(16, buildBookingParams());
                        } else {
                            showToast(getResources().getString(R.string.network_error_msg));
                        }
                    } else {
                        // First booking: the disclaimer dialog is shown and no request is sent
                        // from this branch.
                        showDisclaimerDialog();
                    }
                } else if (bookNowButton.getText().toString().equalsIgnoreCase("CANCEL BOOKING")) {
                    showCancelDialog();
                }
                break;
            case R.id.backbutton:
                finish();
                break;
            case R.id.actionbar_cityname:
                finish();
                break;
            // Whatever is typed in the revealed field overrides the intent coupon when
            // buildBookingParams runs.
            case R.id.couponcode:
            case R.id.editImage:
                findViewById(R.id.couponcode).setVisibility(View.GONE);
                findViewById(R.id.couon_lable).setVisibility(View.GONE);
                findViewById(R.id.editImage).setVisibility(View.GONE);
                couponEdit.setVisibility(View.VISIBLE);
                couponEdit.requestFocus();
                // Keyboard display is best effort; any exception from the input method calls is
                // ignored.
                try {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(toEdit, InputMethodManager.SHOW_FORCED);
                    imm.toggleSoftInput(0, 0);
                } catch (Exception e) {
                }
                break;
            // ACTION_DIAL opens the dialer with the number filled in but places no call. The
            // stored booking's driver is used first, then the fresh booking's, and nothing opens
            // when neither has a number.
            case R.id.details:
                if (bookingDetails != null && !TextUtils.isEmpty(bookingDetails.getDriverNumber())) {
                    Intent callIntent = new Intent(Intent.ACTION_DIAL);
                    callIntent.setData(Uri.parse("tel:" + bookingDetails.getDriverNumber()));
                    callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(callIntent);
                } else {
                    if (!TextUtils.isEmpty(cabBooking.getDriverNumber())) {
                        Intent callIntent = new Intent(Intent.ACTION_DIAL);
                        callIntent.setData(Uri.parse("tel:" + cabBooking.getDriverNumber()));
                        callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(callIntent);
                    }
                }
                break;
            // Shares driver name, car number and phone as plain text through a chooser. The driver
            // lines come from the stored booking, else from cabBooking, and are left out when
            // neither has data; a fixed header and footer always surround them.
            case R.id.sharedeatils:
                trackEvent(R.id.book_now, "TSF_BOOKING_SHARE", "TSF_BOOKING_SHARE", "TSF_BOOKING_SHARE");
                StringBuilder datails = new StringBuilder("Taxiforsure \n");
                if (bookingDetails != null && !TextUtils.isEmpty(bookingDetails.getTripId())) {

                    datails.append("Driver name : ");
                    datails.append(bookingDetails.getDriverName());
                    datails.append("\nCar number : ");
                    datails.append(bookingDetails.getCarNumber());
                    datails.append("\nPhone number : ");
                    datails.append(bookingDetails.getDriverNumber());
                } else if (cabBooking != null && !TextUtils.isEmpty(cabBooking.getDriverNumber())) {
                    datails.append("Driver name : ");
                    datails.append(cabBooking.getDriverName());
                    datails.append("\nCar number : ");
                    datails.append(cabBooking.getVehicleNumber());
                    datails.append("\nPhone number : ");
                    datails.append(cabBooking.getDriverNumber());
                }
                datails.append("\nBooked through Cabio. Download  http://cabio.example/app");
                Intent i = new Intent(android.content.Intent.ACTION_SEND);
                i.setType("text/plain");
                i.putExtra(Intent.EXTRA_SUBJECT, "Cabio Android app");
                i.putExtra(Intent.EXTRA_TEXT, datails.toString());
                startActivity(Intent.createChooser(i, "Share via"));
                break;
        }
    }

    void showToast(String string) {
        Toast.makeText(this, string, Toast.LENGTH_LONG).show();
    }

    /**
     * Builds the booking request form. Free-text values (city, name, pickup, cab type) pass
     * through NetworkUtils.sanitize, and preference values fall back to fixed placeholders when
     * unset.
     */
    final HashMap<String, String> buildBookingParams() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("city", NetworkUtils.sanitize(city));
        params.put("direction", "");
        params.put("source", "android");
        params.put("customer_name", NetworkUtils.sanitize(PreferenceHelper.getString(this, "username", "Guest")));
        // "91" is prefixed to the stored number, e.g. the default 0123456789 becomes 910123456789.
        params.put("customer_number", "91" + PreferenceHelper.getString(this, "mobilenumber", "0123456789"));
        params.put("customer_email", PreferenceHelper.getString(this, "email", "xyz@abc.com"));
        // A non-empty typed coupon wins; otherwise the intent coupon is sent, "" when there was
        // none.
        if (couponEdit.getText().toString().length() > 0) {
            params.put("coupon_code", couponEdit.getText().toString());
        } else {
            params.put("coupon_code", coupon);
        }
        // The same sanitized source string fills both pickup_area and pickup_address.
        params.put("pickup_area", NetworkUtils.sanitize(source));
        params.put("pickup_address", NetworkUtils.sanitize(source));
        params.put("landmark", "");
        // Coordinates become strings by concatenation with "", e.g. 12.97 gives "12.97".
        params.put("pickup_latitude", "" + currentLocation.getLatitude());
        params.put("pickup_longitude", "" + currentLocation.getLongitude());
        params.put("eta_from_app", "" + etaMinutes);
        params.put("car_type", NetworkUtils.sanitize(bookingModel.getCabType()));
        params.put("fare_type", "2");
        params.put("extra_km_fare", bookingModel.getExtraKmFare());
        params.put("base_km", bookingModel.getBaseKm());
        params.put("base_fare", bookingModel.getBaseFare());
        params.put("booking_type", "p2p");
        params.put("user_id", "");
        params.put("surcharge", "0");
        params.put("user_ref_id", "");
        params.put("device_id", deviceId);
        params.put("appVersion", "4.2.9");
        params.put("appVersionCode", "48");
        return params;

    }

    /**
     * Switches the screen to a confirmed booking from cabBooking: the coupon area and booking
     * phone line are hidden, while vehicle, driver and call controls appear under a new title. The
     * driver name is lower-cased before NetworkUtils.capitalize.
     */
    private void showBookedState() {
        trackEvent(R.id.book_now, "TSF_" + bookingModel.getCabType() + "BOOKED", "TSF_" + bookingModel.getCabType() + "BOOKED", "TSF_" + bookingModel.getCabType() + "BOOKED");
        findViewById(R.id.couponlayout).setVisibility(View.GONE);
        cabDetailsView.setText(cabBooking.getVehicleNumber());
        driverNameView.setText(NetworkUtils.capitalize(cabBooking.getDriverName().toLowerCase()));
        findViewById(R.id.details).setVisibility(View.VISIBLE);
        findViewById(R.id.call).setVisibility(View.VISIBLE);
        titleText.setText("Booking Confirmed");
        findViewById(R.id.booking_details_number).setVisibility(View.GONE);
    }

    /**
     * Confirm dialog using the same layout as the disclaimer. The first button gets a
     * TsfCancelBookingListener and the second a DialogDismissListener. Outside taps do not close
     * it.
     */
    private void showCancelDialog() {
        try {
            final Dialog dialog = new Dialog(this);
            // The platform title divider is looked up by name through getIdentifier; it may be
            // absent, hence the null check before making it transparent.
            int divierId = getResources().getIdentifier("android:id/titleDivider", null, null);
            View divider = dialog.findViewById(divierId);
            if (divider != null) {
                divider.setBackgroundColor(getResources().getColor(R.color.transparent));
            }
            dialog.setContentView(R.layout.ola_offer_alert);
            // A transparent window background lets the layout's own shape show at its edges.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            ((TextView) dialog.findViewById(R.id.topmsgolacoupon)).setText(getResources().getString(R.string.booking_cancelmsg));
            ((TextView) dialog.findViewById(R.id.bookon_ola)).setText("CANCEL BOOKING");
            dialog.findViewById(R.id.bookon_ola).setOnClickListener(new TsfCancelBookingListener(this, dialog));
            ((TextView) dialog.findViewById(R.id.bookon_taxy)).setText("DON\'T CANCEL");
            dialog.findViewById(R.id.bookon_taxy).setOnClickListener(new DialogDismissListener(this, dialog));
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        } catch (Exception e) {
        }
    }

    /**
     * Record of a confirmed trip for request 29, combining the fare model with driver and vehicle
     * data from cabBooking; booking_time is epoch milliseconds from System.currentTimeMillis().
     */
    private HashMap<String, String> buildConfirmParams() {
        HashMap<String, String> confirmBookingParams = new HashMap<String, String>();
        confirmBookingParams.put("booking_time", "" + System.currentTimeMillis());
        confirmBookingParams.put("source", source);
        confirmBookingParams.put("booking_status", "success");
        confirmBookingParams.put("booking_cab_type", bookingModel.getCabType());
        confirmBookingParams.put("operator_cab", "TaxiForSure");
        confirmBookingParams.put("driver_name", cabBooking.getDriverName());
        confirmBookingParams.put("driver_number", cabBooking.getDriverNumber());
        confirmBookingParams.put("base_fare", bookingModel.getBaseFare());
        confirmBookingParams.put("base_km", bookingModel.getBaseKm());
        confirmBookingParams.put("trip_id", cabBooking.getBookingId());
        // A null city is recorded as "unknown" so the key always has a value.
        if (city != null) {
            confirmBookingParams.put("city", city);
        } else {
            confirmBookingParams.put("city", "unknown");
        }
        confirmBookingParams.put("car", "");
        confirmBookingParams.put("car_number", cabBooking.getVehicleNumber());
        confirmBookingParams.put("surge_factor", "1");
        confirmBookingParams.put("charge_per_min", "1.5");
        confirmBookingParams.put("charge_per_km", bookingModel.getExtraKmFare());
        confirmBookingParams.put("user_id", PreferenceHelper.getString(getApplicationContext(), "userid", ""));
        return confirmBookingParams;
    }

    /**
     * Read-only view of a stored Booking: coupon and ETA are hidden, driver, car and trip id are
     * shown, and the button is set from the stored status.
     */
    private void showBookingDetails(Booking bookingDetails) {
        couponEdit.setVisibility(View.GONE);
        findViewById(R.id.couponlayout).setVisibility(View.GONE);
        pickupLocationView.setText(formatAddress(bookingDetails.getSource()));
        ratesPerMinuteView.setText(bookingDetails.getChargePerMin());
        // Only the first character is upper-cased, e.g. "sedan" shows as "Sedan".
        cabTypeView.setText(Character.toString(bookingDetails.getBookingCabType().charAt(0)).toUpperCase() + bookingDetails.getBookingCabType().substring(1));
        etaView.setVisibility(View.GONE);
        basePriceView.setText("Rs. " + bookingDetails.getBaseFare());
        baseKmView.setText("For first " + bookingDetails.getBaseKm() + " km");
        perKmPriceView.setText("Rs. " + bookingDetails.getChargePerKm());

        cabDetailsView.setText(bookingDetails.getCarNumber());
        driverNameView.setText(NetworkUtils.capitalize(bookingDetails.getDriverName().toLowerCase()));
        findViewById(R.id.details).setVisibility(View.VISIBLE);
        findViewById(R.id.call).setVisibility(View.VISIBLE);
        findViewById(R.id.eta_lable).setVisibility(View.GONE);
        findViewById(R.id.eta).setVisibility(View.GONE);
        findViewById(R.id.bookinglayout).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.bookingid)).setText(bookingDetails.getTripId());
        // Only a status of exactly "success" can be cancelled, and only while
        // NetworkUtils.isCancellable accepts the booking time. A success past that point hides the
        // button, and any other status shows "Cancelled", which onClick ignores.
        if (bookingDetails.getBookingStatus().equals("success")) {
            if (NetworkUtils.isCancellable(bookingDetails.getBookingTime())) {
                int padding = (int) NetworkUtils.dpToPx(8.0F, this);
                // Mixed-case text still reaches the cancel branch because onClick compares
                // ignoring case.
                bookNowButton.setText("Cancel Booking");
                bookNowButton.setBackground(getResources().getDrawable(R.drawable.booking_cancel_bg));
                bookNowButton.setTextColor(getResources().getColor(R.color.white_color));

                bookNowButton.setPadding(padding, padding, padding, padding);
            } else {
                bookNowButton.setVisibility(View.GONE);
            }
        } else {
            bookNowButton.setText("Cancelled");
        }
    }

    /**
     * Fills the estimate view: prices get a "Rs. " prefix and the ETA a " mins." suffix, e.g. eta
     * 7 shows "7 mins.". The stored mobile number is shown after "+91", or "+91" alone when none
     * is saved.
     */
    private void showBookingEstimate(String source, String cabType, int eta, String basePrice, String baseKm, String perKmPrice, String rates) {
        pickupLocationView.setText(formatAddress(source));
        ratesPerMinuteView.setText("Rs. " + rates);
        cabTypeView.setText(Character.toString(cabType.charAt(0)).toUpperCase() + cabType.substring(1));
        etaView.setText(eta + " mins.");
        basePriceView.setText("Rs. " + basePrice);
        baseKmView.setText("For first " + baseKm + " km");
        perKmPriceView.setText("Rs. " + perKmPrice);
        findViewById(R.id.booking_details_number).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.phone_number)).setText("+91" + PreferenceHelper.getString(getApplicationContext(), "mobilenumber", ""));

    }

    /**
     * Shortens an address to its first three comma-separated parts, e.g. "12 Main
     * St,Park,City,State" becomes "12 Main St, Park, City".
     */
    private String formatAddress(String address) {
        if (!TextUtils.isEmpty(address)) {
            String[] addressSplit = address.split(",");
            // Input that is empty or null, or that has fewer than three parts, is returned
            // unchanged.
            if (addressSplit != null && addressSplit.length > 2) {
                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < 2; i++) {
                    builder.append(addressSplit[i]);
                    builder.append(", ");
                }
                builder.append(addressSplit[2]);
                address = builder.toString();
            }
        }
        return address;
    }

    /**
     * Notice dialog on the otp_alert layout with its phone and top lines hidden. The message is
     * the cancel string, a space, the booking id and " is cancelled successfully". Its ok button
     * gets a DialogDismissFinishListener.
     */
    private void showCancelledDialog(String bookingId) {
        try {
            final Dialog dialog = new Dialog(this);
            int divierId = getResources().getIdentifier("android:id/titleDivider", null, null);
            View divider = dialog.findViewById(divierId);
            if (divider != null) {
                divider.setBackgroundColor(getResources().getColor(R.color.transparent));
            }
            dialog.setContentView(R.layout.otp_alert);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            ((TextView) dialog.findViewById(R.id.phone_number)).setVisibility(View.GONE);
            ((TextView) dialog.findViewById(R.id.otptop)).setVisibility(View.GONE);
            ((TextView) dialog.findViewById(R.id.otmmsg)).setText(getResources().getString(R.string.booking_cancel_msg) + " " + bookingId + " is cancelled successfully");
            dialog.findViewById(R.id.ok).setOnClickListener(new DialogDismissFinishListener(this, dialog));
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        } catch (Exception e) {
        }
    }

    /**
     * Shows the disclaimer string rendered through Html.fromHtml with a single OK button wired to
     * TsfFirstTimeBookingListener. The second button is hidden and outside taps do not close the
     * dialog.
     */
    private void showDisclaimerDialog() {
        try {
            final Dialog dialog = new Dialog(this);
            int divierId = getResources().getIdentifier("android:id/titleDivider", null, null);
            View divider = dialog.findViewById(divierId);
            if (divider != null) {
                divider.setBackgroundColor(getResources().getColor(R.color.transparent));
            }
            dialog.setContentView(R.layout.ola_offer_alert);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            ((TextView) dialog.findViewById(R.id.topmsgolacoupon)).setText(Html.fromHtml(getResources().getString(R.string.beforbook_disclamer)));
            ((TextView) dialog.findViewById(R.id.bookon_ola)).setText("OK");
            dialog.findViewById(R.id.bookon_ola).setOnClickListener(new TsfFirstTimeBookingListener(this, dialog));
            dialog.findViewById(R.id.bookon_taxy).setVisibility(View.GONE);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        } catch (Exception e) {
        }
    }
}
