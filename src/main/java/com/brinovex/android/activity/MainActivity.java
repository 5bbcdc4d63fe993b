/*
 * Runs the app's home screen for finding cabs. It takes a starting location, requests nearby cabs,
 * bookings, offers, fares and booking history, and shows the results in one list that switches
 * between a nearest tab and a cheapest tab. Each request goes to a handler with a numeric code,
 * and onApiResult picks each reply by the same code (7 nearby, 9 bookings, 1 fares, 11 offers, 12
 * device info, 31 history), so a new request type needs a matching case there. The location comes
 * from the launching intent or from parent-class callbacks and flows into onLocationUpdate; when
 * there is none, a city dialog supplies defaultCity. Clicks, refreshes and results all rewrite the
 * same shared state: the two adapters, the tab selection flags and the cab lists.
 */
package com.brinovex.android.activity;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.framework.location.LocationActivity;
import com.framework.location.ReverseGeocodeTask;
import com.framework.network.RequestResult;
import com.framework.request.RequestHelper;
import com.brinovex.android.Analytics;
import com.brinovex.android.R;
import com.brinovex.android.TrackerType;
import com.brinovex.android.adapter.CabAdapter;
import com.brinovex.android.adapter.NearbyCabAdapter;
import com.brinovex.android.adapter.CityListAdapter;
import com.brinovex.android.adapter.NavItemAdapter;
import com.brinovex.android.adapter.OfferAdapter;
import com.brinovex.android.adapter.OfflineItemAdapter;
import com.brinovex.android.booking.activity.OlABookingActivity;
import com.brinovex.android.booking.activity.TSFbookingActivity;
import com.brinovex.android.booking.model.TsfBookingModel;
import com.brinovex.android.cabs.CabDirectory;
import com.brinovex.android.cabs.CityAirports;
import com.brinovex.android.data.CabList;
import com.brinovex.android.data.FareEstimate;
import com.brinovex.android.data.FareRequestParams;
import com.brinovex.android.model.Booking;
import com.brinovex.android.model.Cab;
import com.brinovex.android.model.Coupon;
import com.brinovex.android.model.Trip;
import com.brinovex.android.prefs.NetworkUtils;
import com.brinovex.android.prefs.PreferenceHelper;
import com.brinovex.android.request.AccountHandler;
import com.brinovex.android.request.BookingHandler;
import com.brinovex.android.request.CabRequestHandler;
import com.brinovex.android.services.AlertScheduleerService;
import com.brinovex.android.view.CircularNetworkImageView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

/**
 * Acts as its own swipe-refresh and click listener; inherits the location fields, the from and to
 * inputs, progress display and event tracking used throughout.
 */
public class MainActivity extends LocationActivity implements
        SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    TextView nearestButton;
    private TextView cheapestButton;

    private TextView totalDistanceText;
    private TextView totalTimeText;

    private TextView alertMeText;

    /**
     * Both lists stay null until their first result (status 7 or 1), so the tab code treats null
     * the same as empty.
     */
    private ArrayList<Cab> nearbyCabs;
    private ArrayList<Cab> cheapestCabs;

    private NearbyCabAdapter nearbyAdapter;
    private CabAdapter cheapestAdapter;

    /**
     * Epoch millis, set when a schedule's reminder is saved. It is used for the fare request only
     * while it is not in the past.
     */
    long scheduledTime;

    /**
     * Set only in onStatusText; getSearchType and the fare request read it, while offers and
     * sign-up use getCityName instead.
     */
    private String cityName;

    /**
     * Derived from the location by NetworkUtils.getCity and may be null; defaultCity stands in
     * wherever a city is needed and this one is empty.
     */
    String currentCity;
    // The city picked in the city dialog, used where no city came from the location.
    String defaultCity;
    // The two places of a fare search, set just before searchCheapest runs.
    String fromQuery, toQuery;

    /**
     * Written as a side effect of getSearchType on every fare request.
     */
    private boolean airportSearch;

    /**
     * Keeps the city dialog to a single showing per activity instance; nothing in this class sets
     * it back to false.
     */
    boolean cityDialogShown;

    private View alertMeLayout;

    private NavItemAdapter drawerAdapter;
    /**
     * Time of the last back press that showed the exit toast; it starts at 0, so the first press
     * always shows the toast.
     */
    private long lastBackPressTime;
    RelativeLayout rootLayout;
    com.google.android.gms.gcm.GoogleCloudMessaging gcm;
    /**
     * Empty until it is read back from preferences or registration runs.
     */
    String gcmId;
    /**
     * Status 9 result; passed to both cab adapters and to the offers dialog.
     */
    private ArrayList<TsfBookingModel> bookings;
    LinearLayout nearbyLayout;
    private ImageView notificationIcon;
    private TextView notificationCount;
    /**
     * Kept so that a second tap on Alert me can cancel the same pending alarm.
     */
    PendingIntent alarmIntent;
    CircularNetworkImageView profileImage;
    private TextView offerText;
    /**
     * Upcoming successful bookings behind the notification badge; rebuilt by each status 31 reply
     * and by refreshProfileState.
     */
    ArrayList<Booking> bookingList;
    DrawerLayout drawerLayout;
    private RecyclerView cabRecyclerView;

    private ListView drawerList;
    private ActionBarDrawerToggle drawerToggle;
    private SwipeRefreshLayout swipeRefresh;
    ArrayList<String> recentSearches = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Any failure while hiding the action bar is ignored so that startup still continues.
        try {
            getSupportActionBar().hide();
        } catch (Exception e) {
        }
        // Set up before any view that loads images through RequestHelper.getImageLoader, such as
        // the profile image in refreshProfileState.
        RequestHelper.initialize(getApplicationContext());

        setContentView(R.layout.activity_main);
        FacebookSdk.sdkInitialize(this);
        initViews();
        findViewById(R.id.actionbar_cityname1).setOnClickListener(this);
        nearestButton = (TextView) findViewById(R.id.nearest);
        cheapestButton = (TextView) findViewById(R.id.cheapest);
        totalDistanceText = (TextView) findViewById(R.id.totaldistance);
        totalTimeText = (TextView) findViewById(R.id.totaltime);
        offerText=(TextView) findViewById(R.id.offerText);
        nearbyLayout=(LinearLayout) findViewById(R.id.nearbyLayout);
        nearbyLayout.setOnClickListener(this);
        cheapestButton.setOnClickListener(this);
        rootLayout = (RelativeLayout) findViewById(R.id.rootlayout);
        suggestionLayout = (RelativeLayout) findViewById(R.id.fullimage);
        observeLayout();
        alertMeLayout = findViewById(R.id.alertme_layout);
        notificationIcon = (ImageView) findViewById(R.id.notification);
        notificationCount = (TextView) findViewById(R.id.notification_count);
        notificationCount.setOnClickListener(this);
        notificationIcon.setOnClickListener(this);
        drawerList = (ListView) findViewById(R.id.list_slidermenu);

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        alertMeText = (TextView) findViewById(R.id.alert_me);
        alertMeText.setOnClickListener(this);
        findViewById(R.id.login_signup_header).setOnClickListener(this);
        drawerLayout.setDrawerShadow(R.drawable.drawer_shadow,
                Gravity.START);
        drawerAdapter = new NavItemAdapter(this);
        drawerList.setAdapter(drawerAdapter);

        // Counts launches while no mobile number is stored; the status 7 handler opens the drawer
        // when this counter is 1 modulo 4.
        if (TextUtils.isEmpty(PreferenceHelper.getString(getApplicationContext(),
                "mobilenumber", ""))) {
            int loginCounter = PreferenceHelper.getInt(getApplicationContext(),
                    "logincounter", 0);
            loginCounter = loginCounter + 1;
            PreferenceHelper.saveInt(getApplicationContext(), "logincounter",
                    loginCounter);
        }

        drawerList.setOnItemClickListener(new MainMenuItemClickListener(this));
        drawerToggle = new MainDrawerToggle(this, this, drawerLayout,
                R.drawable.menunav,
                R.string.app_name_empty, R.string.app_name_empty);
        findViewById(R.id.menu_login).setOnClickListener(this);
        // Set the drawer toggle as the DrawerListener
        drawerLayout.setDrawerListener(drawerToggle);
        // Only on a fresh start; after a restore the drawer keeps its restored state.
        if (null == bundle) {
            closeDrawer(0);
        }
        findViewById(R.id.navigation_icon).setOnClickListener(new DrawerToggleClickListener(this));
        profileImage = (CircularNetworkImageView) findViewById(R.id.profile_Image);
        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        cabRecyclerView = (RecyclerView) findViewById(R.id.itemsRecyclerView);
        swipeRefresh.setOnRefreshListener(this);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        cabRecyclerView.setLayoutManager(mLayoutManager);
        // nearbyCabs and cheapestCabs are still null here, and the adapters get real lists later.
        // Only the nearby adapter is attached now; the cheapest one waits until its tab is chosen
        // or a fare result arrives.
        nearbyAdapter = new NearbyCabAdapter(nearbyCabs, MainActivity.this, cabRecyclerView);
        cabRecyclerView.setAdapter(nearbyAdapter);
        cheapestAdapter = new CabAdapter(cheapestCabs, MainActivity.this, cabRecyclerView);
        // A missing extra leaves currentLocation null, and onLocationAvailable then falls back to
        // the city dialog.
        currentLocation = (Location) getIntent().getParcelableExtra("location");
        onLocationAvailable();

        // Analytics errors are swallowed so that a tracker problem cannot stop the screen from
        // opening.
        try {
            com.google.android.gms.analytics.Tracker t = ((Analytics) getApplication()).getTracker(
                    TrackerType.APP_TRACKER);
            t.setScreenName("Taxy Home Screen");
            t.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());
        } catch (Exception e) {
        }

        // Runs last because it touches the profile and notification views found above.
        refreshProfileState();

    }

    /**
     * Does nothing when no view has focus, because the window token is taken from the focused
     * view.
     */
    final void hideKeyboard() {
        if (getCurrentFocus() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus()
                    .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Asks for bookings (status 9) around currentLocation; it is skipped while there is no
     * location.
     */
    private void sendLocationRequest() {
        if (currentLocation != null) {
            CabRequestHandler h = new CabRequestHandler(MainActivity.this,
                    this);
            h.dispatch(9, currentLocation);
        }
    }

    /**
     * Asks for offers (status 11) only when there is a city and a connection; otherwise offers
     * keeps its previous list.
     */
    private void loadOffers(String city) {
        if (city != null && NetworkUtils.isOnline(this)) {
            CabRequestHandler h = new CabRequestHandler(MainActivity.this,
                    this);
            h.dispatch(11, city);
          }
    }

    /**
     * With a location: derives currentCity, requests nearby cabs and bookings with a progress
     * display, labels the city, fetches the GCM id once, and starts reverse geocoding for the
     * pickup field. Without one, it shows the city dialog.
     */
    @SuppressLint("NewApi")
    private void onLocationAvailable() {
        if (currentLocation != null) {

            currentCity = NetworkUtils.getCity(currentLocation);
            trackEvent(R.id.nearest, "Nearest", "Nearest", "Nearest");
            onLocationUpdate(currentLocation, true);
            if (currentCity != null) {
                ((TextView) findViewById(R.id.actionbar_cityname1))
                        .setText(currentCity);
                // initGcmId runs only when a city was found and no id is held yet.
                if (TextUtils.isEmpty(gcmId)) {
                    gcmId=initGcmId();
                }
            }
            // The two-argument setText, which sets the text without running the suggestion filter,
            // exists only from API 17; older devices use the plain form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {

                fromEdit.setText("Getting Address...", false);
            } else {

                fromEdit.setText("Getting Address...");
            }
            // The parent's geocodeTask now refers to this task, run on currentLocation.
            geocodeTask = new ReverseGeocodeTask(this, getApplicationContext());
            geocodeTask.execute(currentLocation);
            // Marks the nearest tab as active, which later decides where status 7 results are
            // drawn.
            nearbyLayout.setSelected(true);
            nearestButton.setSelected(true);
        } else {
            onLocationFailed();
        }

    }

    /**
     * Always closes the drawer panel R.id.drawerView, whatever position is passed.
     */
    void closeDrawer(int position) {
        drawerLayout.closeDrawer(findViewById(R.id.drawerView));
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Sync the toggle state after onRestoreInstanceState has occurred.
        drawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        drawerToggle.onConfigurationChanged(newConfig);
    }

    /**
     * The first time (flag isFirstTimeSheduled in the taxy preferences, default true) it shows an
     * explanation with a Don't show again box whose listener gets the same preferences. After that
     * it goes straight to the date and time picker.
     */
    final void showScheduleDialog() {
        SharedPreferences sp = getSharedPreferences("taxy", MODE_PRIVATE);
        if (sp.getBoolean("isFirstTimeSheduled", true)) {
            View v = View.inflate(this, R.layout.check, null);
            CheckBox cb = (CheckBox) v.findViewById(R.id.checkbox);
            cb.setOnCheckedChangeListener(new FirstTimeScheduleListener(this, sp));
            cb.setText("Don't show again.");
            cb.setChecked(false);
            AlertDialog.Builder ab = new AlertDialog.Builder(this);
            ab.setCancelable(false);
            ab.setView(v);
            ab.setMessage(getResources().getString(R.string.schedulelater));
            ab.setPositiveButton("Schedule", new DialogConfirmListener(this));
            ab.setNegativeButton("Cancel", new DialogCancelListener(this));
            AlertDialog ad = ab.create();
            ad.show();
        } else {
            showDateTimePicker();
        }
    }

    /**
     * Same pattern as showScheduleDialog, using the isFirstTimeAlert flag; once the explanation is
     * turned off it starts the alert search directly.
     */
    private void showAlertDialog() {
        SharedPreferences sp = getSharedPreferences("taxy", MODE_PRIVATE);
        if (sp.getBoolean("isFirstTimeAlert", true)) {
            View v = View.inflate(this, R.layout.check, null);
            CheckBox cb = (CheckBox) v.findViewById(R.id.checkbox);
            cb.setOnCheckedChangeListener(new FirstTimeAlertListener(this, sp));
            cb.setText("Don't show again.");
            cb.setChecked(false);
            AlertDialog.Builder ab = new AlertDialog.Builder(this);
            ab.setCancelable(false);
            ab.setView(v);
            ab.setMessage(getResources().getString(R.string.alertmsg));
            ab.setPositiveButton("Alert", new DialogAcceptListener(this));
            ab.setNegativeButton("Cancel", new DialogDeclineListener(this));
            AlertDialog ad = ab.create();
            ad.show();
        } else {
            startAlertSearch();
        }
    }

    /**
     * Shows the disclaimer in a dialog with a transparent background (ColorDrawable(0) is fully
     * transparent); it closes from its close icon or by touching outside.
     */
    public void showAboutDialog(boolean manual) {
        final Dialog dialog = new Dialog(this);
        View titleDivider = dialog.findViewById(this.getResources().getIdentifier("android:id/titleDivider", null, null));
        if (titleDivider != null) {
            titleDivider.setBackgroundColor(this.getResources().getColor(R.color.transparent));

        }
        dialog.setContentView(R.layout.about_us);
        TextView text = (TextView) dialog.findViewById(R.id.txtabtDest);
        ImageView declineButton = (ImageView) dialog
                .findViewById(R.id.close);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        text.setText(R.string.disclaimer);
        declineButton.setOnClickListener(new HideDialogListener(this, dialog));
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Each branch checks its own preconditions; after the switch, every click, handled or not, is
     * also passed to the parent's onClick.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.login_signup_header:
                // The profile view is visible only when a mobile number is stored, so the header
                // opens profile editing only for a logged-in user.
                if (findViewById(R.id.profile).getVisibility() != View.GONE) {
                    drawerLayout.closeDrawer(findViewById(R.id.drawerView));
                    startActivity(new Intent(MainActivity.this,
                            ProfileEditActivity.class));
                }
                break;
            case R.id.alert_me:
                showAlertDialog();
                trackEvent(R.id.cheapest, "Alert_me", "Alert_me", "Alert_me");
                break;
            case R.id.menu_login:
                drawerLayout.closeDrawer(findViewById(R.id.drawerView));
                Intent i = new Intent(this, SignUpLoginActivity.class);
                i.putExtra("city", getCityName());
                startActivity(i);
                break;
            case R.id.notification:
            case R.id.notification_count:
                // Exactly one upcoming booking opens its details straight away; zero, several or a
                // null list open the full history.
                if (bookingList != null && bookingList.size() == 1) {
                    Booking bookingDetails = bookingList.get(0);
                    Intent showbooking;
                    // The operator string is compared case-insensitively with one fixed operator
                    // name: a match opens TSFbookingActivity, any other operator
                    // OlABookingActivity.
                    if (bookingDetails.getOperatorCab().equalsIgnoreCase("TaxiForSure")) {
                        showbooking = new Intent(this, TSFbookingActivity.class);
                    } else {
                        showbooking = new Intent(this, OlABookingActivity.class);
                    }
                    showbooking.putExtra("bookingDetails", bookingDetails);
                    startActivity(showbooking);
                } else {
                    startActivity(new Intent(this, BookingHistoryActivity.class));
                }
                break;
            case R.id.nearbyLayout:
                // Acts only when switching from the cheapest tab; a tap on the tab that is already
                // active changes nothing.
                if (!nearbyLayout.isSelected()) {
                hideKeyboard();
                nearbyLayout.setSelected(true);
                nearestButton.setSelected(true);
                cheapestButton.setSelected(false);
                findViewById(R.id.swipeRefreshLayout).setVisibility(View.VISIBLE);
                    cabRecyclerView.setAdapter(nearbyAdapter);
                // The second argument is true while the destination field is empty.
                nearbyAdapter.updateCabs(nearbyCabs, toEdit.getText().toString().length() <= 0);
                nearbyAdapter.setPickupAddress(fromEdit.getText().toString());
                nearbyAdapter.setLocation(currentLocation);
                nearbyAdapter.setSearchText(!TextUtils.isEmpty(currentCity) ? currentCity : defaultCity);
                nearbyAdapter.notifyDataSetChanged();
                // With no nearby cabs, the Alert me row is offered instead of an empty list.
                if (nearbyCabs == null || nearbyCabs.size() == 0) {
                    alertMeLayout.setVisibility(View.VISIBLE);
                } else {
                    alertMeLayout.setVisibility(View.GONE);
                }
                }
                break;
            case R.id.cheapest:
                alertMeLayout.setVisibility(View.GONE);
                // An empty city label means no city is known yet, so the cheapest tab is refused
                // and onLocationFailed is called; that shows the city dialog only if it has not
                // been shown before.
                String cityName = ((TextView) findViewById(R.id.actionbar_cityname1))
                        .getText().toString();
                if (cityName.length() > 0) {
                    if (!cheapestButton.isSelected()) {
                        nearbyLayout.setSelected(false);
                        nearestButton.setSelected(false);
                        cheapestButton.setSelected(true);
                        alertMeLayout.setVisibility(View.GONE);
                        cabRecyclerView.setAdapter( cheapestAdapter );
                        // With no destination typed, focus and the soft keyboard go to the
                        // destination field to prompt for one.
                        if (toEdit.getText().toString().length() == 0) {
                            toEdit.requestFocus();

                            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            if (imm != null) {
                                imm.showSoftInput(toEdit,
                                        InputMethodManager.SHOW_IMPLICIT);
                            }
                        }
                        // With no fare results the list is hidden; the nearest tab or
                        // startLocationUpdates makes it visible again.
                        if (cheapestCabs == null || cheapestCabs.size() <= 0) {
                            findViewById(R.id.swipeRefreshLayout).setVisibility(View.GONE);

                        } else {
                            findViewById(R.id.distanceTimmerLayout).setVisibility(
                                    View.VISIBLE);
                            findViewById(R.id.eta_seperator).setVisibility(View.VISIBLE);
                            cheapestAdapter.setOffers( cheapestCabs );
                            cheapestAdapter.setPickupAddress(fromEdit.getText().toString());
                            cheapestAdapter.setLocation( currentLocation);
                            cheapestAdapter.setCity(!TextUtils.isEmpty(currentCity) ? currentCity : defaultCity);
                            cheapestAdapter.notifyDataSetChanged();


                        }
                    }
                } else {
                    onLocationFailed();
                }
                break;
        }
        super.onClick(view);
    }

    /**
     * Sets a one-time alarm one minute ahead; for example, a tap at 10:00:00 schedules the service
     * for 10:01:00.
     */
    final void startAlertSearch() {
        scheduleAlarm(System.currentTimeMillis() + 60000, true);
        Toast.makeText(getApplicationContext(), "Searching cabs for you",
                Toast.LENGTH_LONG).show();
    }

    /**
     * Shows the list again, then searches fares directly when both fields came from suggestions;
     * otherwise GeocodeTask is started first.
     */
    protected void startLocationUpdates() {
        findViewById(R.id.swipeRefreshLayout).setVisibility(View.VISIBLE);

        // The non-short-circuit & gives the same result as && here, because both operands are
        // plain booleans.
        if (fromSuggestion & toSuggestion) {
            fromQuery = fromEdit.getText().toString();
            toQuery = toEdit.getText().toString();
            searchCheapest(fromEdit.getText().toString(), toEdit.getText().toString());
        } else {
            new GeocodeTask(this, getApplicationContext()).execute("");
        }

    }

    @Override
    public void onLocationUpdate(Location address, boolean findCabs) {
        if (findCabs) {
            showProgress("Nearby  cabs");
        }
        CabRequestHandler h = new CabRequestHandler(MainActivity.this,
                this);
        h.setCity(currentCity);
        h.dispatch(7, address);
        // sendLocationRequest uses currentLocation, not the address argument.
        sendLocationRequest();

    }

    /**
     * Sends a fare request (status 1) when online; offline it clears progress and shows a network
     * error toast.
     */
    void searchCheapest(String from, String to) {

        trackEvent(R.id.cheapest, "cheapest  ", "cheapest", "cheapest");
        if (NetworkUtils.isOnline( getApplicationContext() )) {
            showProgress("Searching \ncheapest cabs");
            CabRequestHandler h = new CabRequestHandler(MainActivity.this,
                    this);

            // The request is built from fromQuery, toQuery, cityName, the booking time and the two
            // suggestion flags.
            FareRequestParams f = new FareRequestParams(fromQuery,
                    toQuery, getSearchType(),
                    cityName, formatBookingTime(),
                    getSearchDirection());
            h.dispatch(1, f);
        } else {
            hideProgress();
            Toast.makeText(
                    getApplicationContext(),
                    getString(R.string.network_error_msg),
                    Toast.LENGTH_LONG).show();
        }
        // Both queries are cleared whether the request was sent or refused, so each pair is used
        // for one search only.
        fromQuery = null;
        toQuery = null;
    }

    /**
     * Uses scheduledTime while it is not in the past, otherwise the current time, and formats it
     * as hour:minute without zero padding; for example, 9:05 becomes "9:5" and 18:30 becomes
     * "18:30".
     */
    private String formatBookingTime() {
        Calendar c = Calendar.getInstance();
        if (scheduledTime >= System.currentTimeMillis()) {
            c.setTimeInMillis(scheduledTime);
        } else {
            c.setTimeInMillis(System.currentTimeMillis());
        }
        return new StringBuilder(String.valueOf(c.getTime().getHours())).append(":")
                .append(c.getTime().getMinutes()).toString();
    }

    /**
     * "airport" only when cityName is one of two fixed cities (compared case-insensitively) and
     * either field contains "Airport" with that exact case; for example, "Hyderabad" with a
     * destination of "Rajiv Gandhi Airport" gives "airport", while "airport road" gives
     * "nonairport".
     */
    private String getSearchType() {
        String searchType;
        if (cityName != null
                && (cityName.equalsIgnoreCase("BANGALORE") || cityName
                .equalsIgnoreCase("Hyderabad"))
                && (toEdit.getText().toString().contains("Airport") || fromEdit
                .getText().toString().contains("Airport"))) {
            airportSearch = true;
            searchType = "airport";
        } else {
            airportSearch = false;
            searchType = "nonairport";
        }
        return searchType;
    }

    /**
     * Each reply is picked by its status code and used only if its data has the expected type, so
     * a reply with wrong or null data changes nothing.
     */
    @Override
    protected void onApiResult(RequestResult result) {
        switch (result.getStatusCode()) {
            case 7:
                // Coupons are applied to the new list before both adapters receive it.
                if (result.getData() instanceof CabList) {
                    nearbyCabs = ((CabList) result.getData()).getCabs();
                    matchCoupons();
                    nearbyAdapter.updateCabs(nearbyCabs, toEdit.getText().toString().length() <= 0);
                    nearbyAdapter.setPickupAddress(fromEdit.getText().toString());
                    nearbyAdapter.setLocation(currentLocation);
                    nearbyAdapter.setSearchText(!TextUtils.isEmpty(currentCity) ? currentCity : defaultCity);
                    // The nearby adapter is redrawn only while its tab is active; otherwise the
                    // cheapest adapter, which is showing, is refreshed instead.
                    if (nearbyLayout.isSelected()) {
                        nearbyAdapter.notifyDataSetChanged();
                        // A swipe refresh is finished by stopping its spinner; any other load
                        // closes the progress display.
                        if (swipeRefresh.isRefreshing()) {
                            swipeRefresh.setRefreshing(false);
                        } else {
                            hideProgress();
                            // For a user who is not logged in, a counter value of 1 modulo 4 opens
                            // the drawer and resets the counter to 1. If a nearby result arrives
                            // on each launch, the drawer opens on the 1st, 5th, 9th and later
                            // launches, since onCreate counts 2, 3, 4, 5 after each reset.
                            if (TextUtils.isEmpty(PreferenceHelper.getString(getApplicationContext(), "mobilenumber", ""))) {
                                int loginCounter = PreferenceHelper.getInt(getApplicationContext(), "logincounter", 0);
                                if (loginCounter % 4 == 1) {
                                    drawerLayout.openDrawer(findViewById(R.id.drawerView));
                                    PreferenceHelper.saveInt(getApplicationContext(), "logincounter", 1);
                                }

                            }
                        }
                        if (nearbyCabs == null || nearbyCabs.size() == 0) {
                            alertMeLayout.setVisibility(View.VISIBLE);
                            // The offer count shows how many nearby cabs were found, or 0 when
                            // there are none.
                            offerText.setText("0");
                        } else {
                            alertMeLayout.setVisibility(View.GONE);
                            offerText.setText("" + nearbyCabs.size());
                        }
                    } else {
                        cheapestAdapter.setOffers(cheapestCabs);
                        cheapestAdapter.setPickupAddress(fromEdit.getText().toString());
                        cheapestAdapter.setLocation(currentLocation);
                        cheapestAdapter.setCity(!TextUtils.isEmpty(currentCity) ? currentCity : defaultCity);
                        cheapestAdapter.notifyDataSetChanged();
                        if(nearbyCabs!=null&&nearbyCabs.size()!=0){
                            offerText.setText("" + nearbyCabs.size());
                        }else{
                            offerText.setText("0");
                        }
                        if (swipeRefresh.isRefreshing()) {
                            swipeRefresh.setRefreshing(false);
                        } else {
                            hideProgress();
                        }
                    }
                }
                break;
            case 9:
                // The list is cast without checking its element type, on the assumption that
                // status 9 always carries TsfBookingModel entries.
                if (result.getData() instanceof ArrayList<?>) {
                    bookings = (ArrayList<TsfBookingModel>) result.getData();
                    nearbyAdapter.setBookings(bookings);
                    cheapestAdapter.setBookingModels(bookings);

                }

                break;
            case 1:
                // A fare result switches the screen to the cheapest tab if the nearest tab is
                // active, then fills the list and the distance and time row.
                if (result.getData() instanceof FareEstimate) {
                    if(nearbyLayout.isSelected()) {
                    nearestButton.setSelected(false);
                        nearbyLayout.setSelected(false);
                    cheapestButton.setSelected(true);
                    alertMeLayout.setVisibility(View.GONE);
                        cabRecyclerView.setAdapter(cheapestAdapter);
                    }
                    FareEstimate farelist = (FareEstimate) result.getData();
                    findViewById(R.id.distanceTimmerLayout).setVisibility(
                            View.VISIBLE);
                    findViewById(R.id.eta_seperator).setVisibility(View.VISIBLE);
                    cheapestCabs = farelist.getCabs();
                        cheapestAdapter.setOffers(cheapestCabs);
                        cheapestAdapter.setPickupAddress(fromEdit.getText().toString());
                        cheapestAdapter.setLocation(currentLocation);
                        cheapestAdapter.setCity(!TextUtils.isEmpty(currentCity) ? currentCity : defaultCity);
                        cheapestAdapter.notifyDataSetChanged();
                    // Shows the distance with a km suffix; for example, 12.5 becomes "12.5km".
                    totalDistanceText.setText(new StringBuilder()
                            .append(farelist.getDistance()).append("km")
                            .toString());
                    totalTimeText.setText(NetworkUtils.formatEta(farelist
                            .getEta()));
                    hideProgress();
                }
                break;
            case 11:
                // Replaces offers and matches them to nearby cabs; the drawer count comes from
                // selectedOffers, which setOffers fills.
                if (result.getData() instanceof ArrayList<?>) {
                    offers = (ArrayList<Coupon>) result.getData();
                    matchCoupons();
                    if(selectedOffers!=null) {
                        drawerAdapter.setOfferCount(selectedOffers.size());
                    }
                    drawerAdapter.notifyDataSetChanged();
                    nearbyAdapter.updateCabs(nearbyCabs, toEdit.getText().toString().length() <= 0);
                }
                // no break: continues into case 12
            case 12:
                // Stores gcmId together with the current app version code; offer replies reach
                // this line as well.
                saveGcmId(getApplicationContext(), gcmId);
                break;
            case 31:
                // Keeps only bookings with status "success" whose time NetworkUtils.isUpcoming
                // accepts, then updates the badge: a white car and a count, or a grey car with no
                // count.
                if (result.getData() instanceof ArrayList<?>) {
                    ArrayList<Object> bookings = (ArrayList<Object>) result.getData();
                    bookingList = new ArrayList<Booking>();
                    if (bookings != null && bookings.size() > 0) {
                        for (Object obj : bookings) {
                            if (obj instanceof Booking) {
                                Booking booking = (Booking) obj;
                                if (booking.getBookingStatus().equals("success") && NetworkUtils.isUpcoming(booking.getBookingTime())) {
                                    bookingList.add(booking);
                                }
                            }
                        }
                    }


                    if (bookingList != null && bookingList.size() > 0) {
                        notificationIcon.setImageResource(R.drawable.car_white);
                        notificationCount.setVisibility(View.VISIBLE);
                        notificationCount.setText("" + bookingList.size());
                    } else {
                        notificationIcon.setImageResource(R.drawable.car_grey);
                        notificationCount.setVisibility(View.GONE);
                    }
                }
                break;
        }
    }

    /**
     * Without a location there is nothing to refresh, so the spinner is stopped at once.
     */
    @Override
    public void onRefresh() {
        trackEvent(R.id.cheapest, "Refresh", "Refresh", "Refresh");
        if (currentLocation != null) {
            onLocationUpdate(currentLocation, false);
        } else if (swipeRefresh.isRefreshing()) {
            swipeRefresh.setRefreshing(false);
        }
    }

    /**
     * Reloads the cabs when location is switched on and does nothing when it is switched off.
     */
    @Override
    protected void onLocationStatus(boolean enabled) {
        if (enabled) {
            refreshCabs();
        }
    }

    /**
     * Back closes an open drawer first, then leaves the cheapest tab, and only on the nearest tab
     * does it exit, after a second press within 5000 ms.
     */
    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(findViewById(R.id.drawerView))) {
            drawerLayout.closeDrawer(findViewById(R.id.drawerView));
        } else if(cheapestButton.isSelected()){
            // performClick runs the nearby branch of onClick; it does the switch because
            // nearbyLayout is not selected while the cheapest tab is.
            nearbyLayout.performClick();
            nearestButton.setSelected(true);
            nearbyLayout.setSelected(true);
            cheapestButton.setSelected(false);
        }else {
            long currentTime = System.currentTimeMillis();
            // Presses at 0 ms and 3000 ms exit; presses at 0 ms and 6000 ms only show the toast
            // again and restart the 5-second window.
            if (currentTime - lastBackPressTime > 5000) {
                Toast.makeText(getBaseContext(), "Press back again to exit",
                        Toast.LENGTH_LONG).show();
                lastBackPressTime = currentTime;
            } else {
                super.onBackPressed();
            }
        }
    }

    public void refreshCabs() {
        startLocationUpdates();
    }

    /**
     * Both flags give "both", only fromSuggestion gives "to", only toSuggestion gives "from", and
     * neither gives "none".
     */
    private String getSearchDirection() {
        return fromSuggestion && toSuggestion ? "both" : fromSuggestion ? "to"
                : toSuggestion ? "from" : "none";
    }

    /**
     * Shows the city picker at most once, since the flag is set before the dialog is built. The
     * dialog cannot be dismissed by touching outside, so a city has to be chosen from the list.
     */
    @Override
    protected synchronized void onLocationFailed() {

        if (!cityDialogShown) {
            cityDialogShown = true;
            final Dialog dialog = new Dialog(this);
            dialog.setContentView(R.layout.cityselectionpopup);
            ArrayList<String> cityNames = CityAirports.getCityNames();
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            View titleDivider = dialog.findViewById(dialog
                    .getContext()
                    .getResources()
                    .getIdentifier("android:id/titleDivider", null, null));
            if (titleDivider != null) {
                titleDivider.setBackgroundColor(this.getResources().getColor(
                        R.color.transparent));
            }
            ListView cityList = (ListView) dialog
                    .findViewById(R.id.list_citylist);
            CityListAdapter cityAdapter = new CityListAdapter(this, cityNames);
            cityList.setAdapter(cityAdapter);
            EditText searchEditText = (EditText) dialog.findViewById(R.id.search_city);
            // The watcher gets the full city list and the adapter so that typing can narrow what
            // the list shows.
            searchEditText
                    .addTextChangedListener(new SearchTextWatcher(this, cityNames, cityAdapter));
            // The listener gets the adapter and the dialog so that it can read the chosen city and
            // close the popup.
            cityList.setOnItemClickListener(new ItemSelectListener(this, cityAdapter, dialog));
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();

        }
    }


    /**
     * Shows the given text as the city label, stores it in cityName and loads offers; errors are
     * printed and tracked, not thrown.
     */
    @Override
    protected void onStatusText(String text) {
        try {
            gpsDialogShown = false;
            // This text becomes cityName, which feeds the fare search. Offers are loaded for
            // currentCity, or the city picked in the dialog.
            cityName = text;
            ((TextView) findViewById(R.id.actionbar_cityname1))
                    .setText(text);
            loadOffers( getCityName() );
            findViewById(R.id.actionbar_cityname1).setVisibility(
                    View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
            trackEvent("oncitySelected", "MainActivity", e+"", false );

        }

    }

    public ArrayList<com.brinovex.android.model.Cab> getNearbyCabs() {
        return nearbyCabs;
    }

    /**
     * offers holds the full status 11 list; selectedOffers is the list that the drawer count and
     * the offers dialog show.
     */
    private ArrayList<Coupon> offers = new ArrayList<Coupon>();
    private ArrayList<Coupon> selectedOffers = new ArrayList<Coupon>();
    public ArrayList<Coupon> getOffers() {
        return offers;
    }

    /** Each nearby cab takes the coupon of its operator and type, once both lists are here. */
    private void matchCoupons() {
        // Runs only when both lists are non-empty, so it is called after status 7 and after status
        // 11, whichever of the two arrives second. If several coupons match one cab, the last one
        // in the list wins.
        if (offers != null && offers.size() > 0 && nearbyCabs != null && nearbyCabs.size() > 0) {
            for (Cab cab : nearbyCabs) {
                for (Coupon coupon : offers) {
                    if (coupon.getDisplayName().equalsIgnoreCase(cab.getCabName()) && cab.getFareType().equalsIgnoreCase(coupon.getCabType())) {
                        cab.setCouponCode(coupon.getCouponCode());
                        cab.setCouponDescription(coupon.getDescription());
                    }
                }
            }
        }
    }

    public ArrayList<com.brinovex.android.model.Cab> getCheapestCabs() {
        return cheapestCabs;
    }

    /**
     * A null argument clears the current list instead of storing null, so selectedOffers is never
     * null.
     */
    public void setOffers(ArrayList<Coupon> selectedOffers) {
        if (selectedOffers != null) {
            this.selectedOffers = selectedOffers;
        } else {
            this.selectedOffers.clear();
        }

    }

    /**
     * Moves focus to the destination field and asks for the soft keyboard; with no input service
     * nothing else happens.
     */
    public void showCityInput() {
        toEdit.requestFocus();

        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(toEdit, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Lists the phone contacts of cab operators for the city in the label, taken from
     * CabDirectory, in a dialog that closes only from its close icon.
     */
    public void showPhoneListDialog() {
        final Dialog dialog = new Dialog(this);
        View titleDivider = dialog.findViewById(this.getResources().getIdentifier("android:id/titleDivider", null, null));
        if (titleDivider != null) {
            titleDivider.setBackgroundColor(this.getResources().getColor(R.color.transparent));
        }
            dialog.setContentView(R.layout.offlineactivity);
            RecyclerView recyclerView=(RecyclerView)dialog.findViewById(R.id.phoneList);
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
            mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(mLayoutManager);
            OfflineItemAdapter adapter = new OfflineItemAdapter(this);
            recyclerView.setAdapter(adapter);
            ImageView declineButton = (ImageView) dialog
                    .findViewById(R.id.close);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));


        // Uses the label text, so the list depends on whichever city the screen shows at that
        // moment.
        String city=((TextView) findViewById(R.id.actionbar_cityname1)).getText().toString();
        adapter.setItems(CabDirectory.getCabOperators(city));
        adapter.notifyDataSetChanged();

        declineButton.setOnClickListener( new CloseDialogListener( this, dialog ) );
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

    }

    /**
     * Shows the offers selected for this user together with their count, the current bookings,
     * location and pickup address; any exception while building it is ignored and no dialog
     * appears.
     */
    public void showOffersDialog() {
        try {
            final Dialog dialog = new Dialog(this);
            View titleDivider = dialog.findViewById(this.getResources().getIdentifier("android:id/titleDivider", null, null));
            if ( titleDivider != null ) {
                titleDivider.setBackgroundColor( this.getResources().getColor( R.color.transparent ) );
            }
            dialog.setContentView( R.layout.offer_layout );
            RecyclerView recyclerView = ( RecyclerView ) dialog.findViewById( R.id.offerList );
            LinearLayoutManager mLayoutManager = new LinearLayoutManager( this );
            mLayoutManager.setOrientation( LinearLayoutManager.VERTICAL );
            recyclerView.setLayoutManager( mLayoutManager );
            OfferAdapter adapter = new OfferAdapter( this );
            recyclerView.setAdapter( adapter );
            adapter.setBookings( bookings );
            ImageView declineButton = ( ImageView ) dialog.findViewById( R.id.close );
            dialog.getWindow().setBackgroundDrawable( new ColorDrawable( 0 ) );
            adapter.setLocation(currentLocation);
            adapter.setAddress(fromEdit.getText().toString());
            cheapestAdapter.setCity(TextUtils.isEmpty(currentCity)?defaultCity:currentCity);
            adapter.setOffers(selectedOffers);
            ((TextView) dialog.findViewById(R.id.offerText)).setText("" + selectedOffers.size());
            adapter.notifyDataSetChanged();
            declineButton.setOnClickListener(new DismissDialogListener(this, dialog));
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        } catch (Exception e) {
        }
    }

    /**
     * Builds the picker dialog from one layout with three controls: the date row opens a date
     * picker, set saves the reminder with the chosen values, and cancel closes the dialog.
     */
    final void showDateTimePicker() {
        final View v = View.inflate(this, R.layout.date_time_picker, null);
        final AlertDialog ad = new AlertDialog.Builder(this).create();
        v.findViewById(R.id.todaycalanderlayout).setOnClickListener(
                new ShowDatePickerListener(this, v));
        v.findViewById(R.id.date_time_set).setOnClickListener(
                new SaveReminderListener(this, v, ad));
        v.findViewById(R.id.cancle).setOnClickListener(
                new CancelAlertListener(this, ad));
        ad.setCanceledOnTouchOutside(false);
        ad.setView(v);
        ad.show();
    }


    /**
     * With enabled true this works as a toggle driven by the Alert me label: if a search is
     * running, it cancels the alarm, restores the label and returns; otherwise it marks the search
     * as running and goes on to schedule. With enabled false it schedules without changing the
     * label.
     */
    public void scheduleAlarm(long time, boolean enabled) {

        AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
        if (enabled) {
            if (!alertMeText.getText().equals("Alert me")) {
                am.cancel(alarmIntent);
                alertMeText.setText("Alert me");
                Toast.makeText(getApplicationContext(), "Searching Cancel",
                        Toast.LENGTH_LONG).show();
                return;
            } else {
                alertMeText.setText("Cancel");
                Toast.makeText(getApplicationContext(),
                        "Searching cabs for you", Toast.LENGTH_LONG).show();
            }
        }
        // The service receives the current location and a count that starts at 0.
        Intent myIntent = new Intent(this, AlertScheduleerService.class);
        myIntent.putExtra("currentLocation", currentLocation);
        myIntent.putExtra("alertmecount", 0);
        // Intents that differ only in extras match the same PendingIntent (the service's retry
        // too); FLAG_UPDATE_CURRENT gives it these extras.
        alarmIntent = PendingIntent.getService(this, 0, myIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        // An RTC alarm does not wake a sleeping device; it goes off when the device next wakes
        // after the given time.
        am.set(AlarmManager.RTC, time, alarmIntent);

    }

    /**
     * Watches layout passes of the root view through KeyboardVisibilityListener; a failure to
     * attach it is ignored.
     */
    private void observeLayout() {
        try {
            ViewTreeObserver observer = rootLayout.getViewTreeObserver();
            observer.addOnGlobalLayoutListener(new KeyboardVisibilityListener(
                    this
            ));

        } catch (Exception e) {
        }
    }

    @Override
    public void onLocationReady() {
        nearestButton.setSelected(true);
        nearbyLayout.setSelected(true);
        cheapestButton.setSelected(false);
        findViewById(R.id.swipeRefreshLayout).setVisibility(View.VISIBLE);

        onLocationUpdate(currentLocation, false);


    }

    /**
     * Reads the saved id first and hands off to RegistrationTask only when none is valid; the
     * value returned is whatever gcmId holds once registerDevice has returned.
     */
    public String initGcmId() {
        gcm = com.google.android.gms.gcm.GoogleCloudMessaging.getInstance(this);
        gcmId = readSavedGcmId(this);
        if (TextUtils.isEmpty(gcmId)) {
            registerDevice();
        }
        return gcmId;
    }

    /**
     * Returns the saved id only if it was saved under the current app version code; a missing id
     * or a version mismatch gives "".
     */
    private String readSavedGcmId(Context context) {
        String registrationId = "";
        final SharedPreferences prefs = getSharedPreferences(MainActivity.class.getSimpleName(), MODE_PRIVATE);
        registrationId = prefs.getString("gcmID", "");

        if (registrationId.isEmpty()) {
            registrationId = "";
        } else {
            // Integer.MIN_VALUE stands for no saved version, so an id saved without a version code
            // is treated as invalid.
            int SavedAppVersionCode = prefs.getInt("AppcurrentVersion", Integer.MIN_VALUE);
            if (SavedAppVersionCode != getAppVersionCode(context)) {
                registrationId = "";
            }
        }

        return registrationId;
    }

    /**
     * Looks up this app's own package; the checked exception is rethrown unchecked, so any failure
     * here ends the calling method.
     */
    private int getAppVersionCode(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Passes no arguments; RegistrationTask gets this activity to work with.
     */
    private void registerDevice() {
        RegistrationTask task = new RegistrationTask(this);
        task.execute(null, null, null);
    }

    /**
     * Sends the city, the device id and the GCM id.
     * getDeviceId() requires the phone-state permission. The reply arrives
     * as status 12 and saves the id.
     */
    final void sendDeviceInfo() {
        // Falls back to the dialog-chosen city when the location gave none.
        String city = TextUtils.isEmpty(currentCity) ? defaultCity : currentCity;
        AccountHandler h = new AccountHandler(this, this);
        TelephonyManager mngr = (TelephonyManager) this
                .getSystemService(Context.TELEPHONY_SERVICE);
        String deviceNo = mngr.getDeviceId();
        Trip t = new Trip();
        t.setCity(city);
        t.setImei(deviceNo);
        t.setGcmId(gcmId);
        h.dispatch(12, t);
    }

    /**
     * Writes the id and the current version code together, so that readSavedGcmId drops the id
     * after an app update; commit writes synchronously.
     */
    private void saveGcmId(Context context, String registrationId) {
        final SharedPreferences prefs = getSharedPreferences(MainActivity.class.getSimpleName(), MODE_PRIVATE);
        int appVersion = getAppVersionCode(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("gcmID", registrationId);
        editor.putInt("AppcurrentVersion", appVersion);
        editor.commit();
    }

    /**
     * Passes the string resource facebook_id to AppEventsLogger each time the screen resumes.
     */
    @Override
    protected void onResume() {
        super.onResume();
        AppEventsLogger.activateApp(this, getResources().getString(R.string.facebook_id));
    }

    /**
     * Coming back from another screen may change the login state, so it is checked again.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        refreshProfileState();
    }

    /**
     * Logged out: hides the profile, shows login, and builds the badge from bookings stored on the
     * device, sorted by ReminderTimeComparator. Logged in: shows name, number and picture, and
     * requests the server booking history (status 31), which then updates the badge.
     */
    private void refreshProfileState() {
        if (TextUtils.isEmpty(PreferenceHelper.getString(getApplicationContext(), "mobilenumber", ""))) {
            findViewById(R.id.profile).setVisibility(View.GONE);
            findViewById(R.id.login_menulayout).setVisibility(View.VISIBLE);
            profileImage.setVisibility(View.GONE);
            ArrayList<Booking> bookings = PreferenceHelper.getBookingList(getApplicationContext());
            Collections.sort(bookings, new ReminderTimeComparator(this));

            bookingList = new ArrayList<Booking>();
            if (bookings != null && bookings.size() > 0) {
                for (Booking booking : bookings) {
                    // Uses the same filter as the status 31 handler, so both paths count only
                    // successful, upcoming bookings.
                    if (booking.getBookingStatus().equals("success") && NetworkUtils.isUpcoming(booking.getBookingTime())) {
                        bookingList.add(booking);
                    }
                }
            }

            if (bookingList != null && bookingList.size() > 0) {
                notificationIcon.setImageResource(R.drawable.car_white);
                notificationCount.setVisibility(View.VISIBLE);
                notificationCount.setText("" + bookingList.size());
            } else {
                notificationIcon.setImageResource(R.drawable.car_grey);
                notificationCount.setVisibility(View.GONE);
            }

        } else {
            findViewById(R.id.profile).setVisibility(View.VISIBLE);
            findViewById(R.id.login_menulayout).setVisibility(View.GONE);
            ((TextView) findViewById(R.id.username)).setText(NetworkUtils.capitalize(PreferenceHelper.getString(getApplicationContext(), "username", "")));
            ((TextView) findViewById(R.id.phonenumber)).setText("+91" + PreferenceHelper.getString(getApplicationContext(), "mobilenumber", ""));
            profileImage.setDefaultImageResId(R.drawable.profile);
            profileImage.setErrorImageResId(R.drawable.profile);
            profileImage.setImageUrl(PreferenceHelper.getString(getApplicationContext(), "profilepic", ""), RequestHelper.getImageLoader());
            profileImage.setVisibility(View.VISIBLE);
            // Both the context and the listener are this activity, so the reply comes back to
            // onApiResult.
            BookingHandler b = new BookingHandler(MainActivity.this, MainActivity.this);
            String userid = PreferenceHelper.getString(getApplicationContext(), "userid", "");
            b.dispatch(31, userid);
        }

    }

    /**
     * currentCity when it is non-empty, otherwise defaultCity, which may itself be null before the
     * city dialog is used.
     */
    public String getCityName(){
        return !TextUtils.isEmpty(currentCity)?currentCity:defaultCity;
    }

    /**
     * Passes the parent's resolved addressText to both adapters as the pickup address.
     */
    @Override
    public void onSearchReady() {
        cheapestAdapter.setPickupAddress(addressText);
        nearbyAdapter.setPickupAddress(addressText);
    }
}
