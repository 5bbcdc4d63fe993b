/*
 * Shows cab fare offers in a RecyclerView and handles what happens when the user acts on one. The
 * constructor and setOffers keep only offers with a non-negative ETA, and bindCabViewHolder fills
 * each row, giving the row at selectedPosition extra detail and a highlighted background. Operator
 * names are the keys into two tables: one maps names to logo drawables, the other maps names to
 * app package names for launchIntentFor, which otherwise falls back to searching installed
 * launcher labels. goToApp, the three dialog methods and the listener classes in this package all
 * share the adapter's activity, location, pickup address and package table.
 */
package com.brinovex.android.adapter;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brinovex.android.R;
import com.brinovex.android.activity.MainActivity;
import com.brinovex.android.booking.model.TsfBookingModel;
import com.brinovex.android.model.Cab;
import com.brinovex.android.prefs.FeatureFlags;
import com.brinovex.android.prefs.NetworkUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

@SuppressLint({"ResourceAsColor"})
public class CabAdapter extends RecyclerView.Adapter<FareViewHolder> {

	// Horizontal and vertical padding for the action button, in pixels, derived from 5dp in the
	// constructor. The button adds 5 more pixels on each side horizontally.
	int itemPadding;
	// Maps an operator name to its drawable resource. Names not present here fall back to the
	// launcher icon in logoResourceFor.
	private HashMap<String, Integer> logoResources;
	// Pickup location read by goToApp when it builds the deep link, set through setLocation. If it
	// is still null at that point, the exception is caught and the error toast is shown.
	protected Location location;
	// List of installed launcher activities, taken once in the constructor. Apps installed later
	// are not seen by the label search in launchIntentFor.
	private List<ResolveInfo> launcherActivities;
	// Maps an operator name to its app package. It is package-private so the store-link listeners
	// can build market URIs from it.
	HashMap<String, String> packageNames;
	MainActivity activity;
	ArrayList<Cab> offers;
	RecyclerView recyclerView;
	// Pickup address text, which goToApp URL-encodes into the deep link.
	String searchTerm;
	// Index of the expanded row. It starts at 0, so the first offer is expanded until this
	// changes. Only the row whose position equals it shows the action button and the coupon
	// details.
	int selectedPosition = 0;
	// Searched by findBookingModel, which treats a null list like an empty one.
	private ArrayList<TsfBookingModel> bookingModels;
	String city;

	@Override
	public void onBindViewHolder(FareViewHolder holder, int position) {
		bindCabViewHolder(holder, position);
	}

	@Override
	public FareViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createCabViewHolder(parent, viewType);
	}

	public CabAdapter(ArrayList<Cab> offers, MainActivity activity, RecyclerView recyclerView) {

		// Offers are copied into a new list instead of keeping the caller's, so a later setOffers
		// clears only the adapter's own list.
		this.offers = new ArrayList();
		if (offers != null) {
			Iterator<Cab> iterator = offers.iterator();
			while (iterator.hasNext()) {
				Cab offer = iterator.next();
				if (offer.getEta() >= 0) {
					this.offers.add(offer);
				}
			}
		}
		this.logoResources = new HashMap();
		this.logoResources.put("OlaCabs", Integer.valueOf(R.drawable.ola));
		this.logoResources.put("Genie Cabs", Integer.valueOf(R.drawable.genie));
		this.logoResources.put("TaxiForSure", Integer.valueOf(R.drawable.tfs));
		this.logoResources.put("Easycabs", Integer.valueOf(R.drawable.easy));
		this.logoResources.put("Meru Cabs", Integer.valueOf(R.drawable.meru));
		this.logoResources.put("Tabcab", Integer.valueOf(R.drawable.tabcab));
		this.logoResources.put("Jugnoo", Integer.valueOf(R.drawable.jugnoocabs));
		this.logoResources.put("Uber", Integer.valueOf(R.drawable.uber));
		this.logoResources.put("Autoncab", Integer.valueOf(R.drawable.autoncabs));
		this.logoResources.put("Autowale", Integer.valueOf(R.drawable.autowale));
		this.logoResources.put("Cabzo", Integer.valueOf(R.drawable.cabzo));
		this.logoResources.put("Mgaadi", Integer.valueOf(R.drawable.mgaadi));
		this.logoResources.put("NTL", Integer.valueOf(R.drawable.ntl_icon));
		this.logoResources.put("Wiimr", Integer.valueOf(R.drawable.wiimr));
		this.logoResources.put("Mega Cabs", Integer.valueOf(R.drawable.mega));
		this.logoResources.put("Fasttrack", Integer.valueOf(R.drawable.fasttrack_logo));
		this.packageNames = new HashMap();
		this.packageNames.put("OlaCabs", "com.olacabs.customer");
		this.packageNames.put("Genie Cabs", "com.winit.merucab");
		this.packageNames.put("TaxiForSure", "com.tfs.consumer");
		this.packageNames.put("Meru Cabs", "com.winit.merucab");
		this.packageNames.put("Tabcab", "com.tabcabs.android");
		this.packageNames.put("Uber", "com.ubercab");
		this.packageNames.put("Autoncab", "com.autoncab.customer");
		this.packageNames.put("Autowale", "com.pankaj");
		this.packageNames.put("NTL", "taxi.sixcrore.customer");
		this.packageNames.put("Wiimr", "com.wiimr");
		this.packageNames.put("Cabzo", "com.cabzo.cabzo");
		this.packageNames.put("Mgaadi", "com.mgaadi.customer");
		this.packageNames.put("Mega Cabs", "com.megacabs");
		this.packageNames.put("Jugnoo", "product.clicklabs.jugnoo");
		this.packageNames.put("Fasttrack", "com.stpl.fasttrackbooking1");
		this.activity = activity;


		// Matches every activity that handles MAIN with the LAUNCHER category, meaning the apps
		// shown in the device launcher. Flags 0 adds no extra matching restrictions.
		final Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
		mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		final PackageManager packageManager = this.activity.getPackageManager();
		this.launcherActivities = packageManager.queryIntentActivities(mainIntent, 0);

		this.recyclerView = recyclerView;

		// The cast to int drops any fraction of the converted value.
		itemPadding = (int) NetworkUtils.dpToPx(5.0F, this.activity);
	}

	public void setCity(String city){
		this.city = city;
	}
	public void setBookingModels(ArrayList<TsfBookingModel> bookingModels) {
		this.bookingModels = bookingModels;
	}

	// Refills the same list in place. Cabs whose ETA is below 0 are dropped, and null data
	// leaves the list empty. No change notification is sent.
	public synchronized void setOffers(ArrayList<Cab> data) {
		if (offers == null) {
			offers = new ArrayList<>();
		} else {
			offers.clear();
		}
		if (data != null) {
			Iterator<Cab> iterator = data.iterator();
			while (iterator.hasNext()) {
				Cab cab = iterator.next();
				if (cab.getEta() >= 0) {
					offers.add(cab);
				}
			}
		}
	}

	// Inflates the row without attaching it to the parent, because the RecyclerView attaches it
	// itself. The int parameter receives the view type and is not read.
	public FareViewHolder createCabViewHolder(ViewGroup viewGroup, int position) {
		View view = LayoutInflater.from(viewGroup.getContext())
				.inflate(R.layout.cheapestbyitem, viewGroup, false);
		return new FareViewHolder(this, view);

	}


	// Every visibility and color is set on both sides of each branch, because a recycled holder
	// keeps whatever the previous offer left on it.
	public void bindCabViewHolder(FareViewHolder fareViewHolder, int position) {

		Cab cab = offers.get(position);
		fareViewHolder.cabName.setText(cab.getFareType());
		// With surge above 1.0, the fare shown is the base fare times the factor, truncated. For
		// example, fare 153 with factor 1.5 gives 229.5, shown as 229, with "1.5x" next to it.
		if (cab.getSurgeFactor() > 1.0f) {
			fareViewHolder.surgeFactor.setText(cab.getSurgeFactor() + "x");
			((LinearLayout) fareViewHolder.surgeFactor.getParent()).setVisibility(View.VISIBLE);
			fareViewHolder.fare.setText((int)(cab.getFare() * cab.getSurgeFactor()) + "");
		} else {
			fareViewHolder.fare.setText("" + cab.getFare());
			((LinearLayout) fareViewHolder.surgeFactor.getParent()).setVisibility(View.GONE);
		}
		// Operator names without a logo entry get the launcher icon through logoResourceFor.
		fareViewHolder.cabThumb.setImageDrawable(this.activity
				.getResources().getDrawable(logoResourceFor(cab.getCabName())));
		// The offer tag shows only when the coupon code is non-empty by NetworkUtils.isEmpty.
		if (NetworkUtils.isEmpty(cab.getCouponCode())) {
			fareViewHolder.offer.setVisibility(View.GONE);
		} else {
			fareViewHolder.offer.setVisibility(View.VISIBLE);
		}
		// The ETA is shown as minutes away, padded to two digits: 5 shows "05 mins. away" and 12
		// shows "12 mins. away". INVISIBLE keeps the row's layout space.
		if (cab.getEta() < 0) {
			fareViewHolder.eta.setVisibility(View.INVISIBLE);
		} else {
			fareViewHolder.eta.setVisibility(View.VISIBLE);
			fareViewHolder.eta.setText(cab.getEta() > 9 ? cab.getEta() + " mins. away" : "0" + cab.getEta() + " mins. away");
		}
		// Only the selected row shows the action button and the coupon line, on a white
		// background. Other rows hide both and use the unselected color.
		if (this.selectedPosition == position) {
			fareViewHolder.gotoApp.setVisibility(View.VISIBLE);
			if (NetworkUtils.isEmpty(cab.getCouponDescription())) {
				fareViewHolder.offerDetails.setVisibility(View.GONE);
			} else {
				fareViewHolder.offerDetails.setVisibility(View.VISIBLE);
				// Renders the coupon code in bold, followed by its description, as HTML.
				fareViewHolder.offerDetails.setText(Html.fromHtml("<b>"
						+ cab.getCouponCode()
						+ " </b> " + cab.getCouponDescription()));
			}
			((RelativeLayout) fareViewHolder.gotoApp.getParent())
					.setBackgroundColor(this.activity
							.getResources().getColor(R.color.white_color));
			// In the selected row, a surged fare and the rupya text turn yellow; otherwise both
			// use the normal text color.
			if (cab.getSurgeFactor() > 1.0f) {
				fareViewHolder.surgeFactor.setText(cab.getSurgeFactor() + "x");
				fareViewHolder.fare.setTextColor(this.activity
						.getResources().getColor(R.color.yellow));
				fareViewHolder.rupya.setTextColor(this.activity
						.getResources().getColor(R.color.yellow));
			} else {
				fareViewHolder.fare.setTextColor(this.activity
						.getResources().getColor(R.color.newtextclr));
				fareViewHolder.rupya.setTextColor(this.activity
						.getResources().getColor(R.color.newtextclr));
			}

		} else {
			fareViewHolder.gotoApp.setVisibility(View.GONE);
			fareViewHolder.offerDetails.setVisibility(View.GONE);
			((RelativeLayout) fareViewHolder.gotoApp.getParent())
					.setBackgroundColor(this.activity
							.getResources().getColor(R.color.unselected_data));
			fareViewHolder.fare.setTextColor(this.activity
					.getResources().getColor(R.color.newtextclr));
			fareViewHolder.rupya.setTextColor(this.activity
					.getResources().getColor(R.color.newtextclr));
		}
		// Operators that FeatureFlags reports as bookable get a yellow BOOK NOW button; the rest
		// get a gray GO TO APP button. The label and style are set on every bind, even when the
		// button is hidden.
		if(FeatureFlags.isBookingSupported(cab.getCabName())){
			fareViewHolder.gotoApp.setText("BOOK NOW");
			fareViewHolder.gotoApp.setBackground(activity.getResources().getDrawable(R.drawable.offer_yellow_shape));
			fareViewHolder.gotoApp.setPadding(itemPadding + 5, itemPadding, itemPadding + 5, itemPadding);
		}else{
			fareViewHolder.gotoApp.setBackground(activity.getResources().getDrawable(R.drawable.details_button_gray_shape));
			fareViewHolder.gotoApp.setText("GO TO APP");
			fareViewHolder.gotoApp.setPadding(itemPadding + 5, itemPadding, itemPadding + 5, itemPadding);
		}
	}

	@Override
	public int getItemCount() {
		return this.offers.size();
	}

	// A null or unknown operator name returns the app's launcher icon.
	int logoResourceFor(String offerName) {
		if (this.logoResources.get(offerName) != null) {
			return this.logoResources.get(offerName);
		}
		return R.drawable.ic_launcher;
	}

	// Returns an intent that launches the operator's installed app, or null when none is found. A
	// name in the package table goes straight to getLaunchIntentForPackage, which returns null if
	// that package isn't installed. Any other name uses the first launcher whose label contains
	// it, ignoring case; for example, "metro" matches the label "Metro Taxi Booking".
	public Intent launchIntentFor(String offerName) {
		if (this.packageNames.get(offerName) == null) {
			for (int i = 0; i < this.launcherActivities.size(); i++) {
				ResolveInfo info = this.launcherActivities.get(i);
				if (info.loadLabel(this.activity.getPackageManager()).toString().toLowerCase().contains(offerName.toLowerCase())) {
					return this.activity.getPackageManager().getLaunchIntentForPackage(info.activityInfo.packageName);
				}
			}
			return null;
		}
		return this.activity.getPackageManager().getLaunchIntentForPackage(this.packageNames.get(offerName));
	}

	public void goToApp(Cab offer) {
		try {
			String str;
			Intent launchIntentFor;
			// The event is recorded before the launch attempt, so it is logged even when no app is
			// found.
			this.activity.trackEvent(R.id.cabName, offer.getCabName() + "_" + offer.getFareType() + "_GoToApp", "redirect", "redirect");
			launchIntentFor = launchIntentFor(offer.getCabName());
			// A null intent means no installed app was found, and the user is shown the download
			// dialog instead.
			if (launchIntentFor != null) {
				// The name is matched case-insensitively, so "Uber" and "UBER" both take the deep
				// link. The deep link carries the pickup coordinates, the product id,
				// and the URL-encoded pickup address.
				if (offer.getCabName().toLowerCase().equals("uber")) {
					str = "uber://?client_id=YOUR_UBER_CLIENT_ID&action=setPickup&pickup[latitude]=";
					str = str + this.location.getLatitude();
					str = str + "&pickup[longitude]=" + this.location.getLongitude();
					str = str + "&product_id=" + offer.getProductId();
					str = str + "&pickup[formatted_address]=" + NetworkUtils.urlEncode(this.searchTerm);
					launchIntentFor = new Intent(Intent.ACTION_VIEW);
					launchIntentFor.setData(Uri.parse(str));
					launchIntentFor.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					this.activity.startActivity(launchIntentFor);
				} else {
					// For every other operator, the launch intent is started in a new task after a
					// short toast.
					launchIntentFor.addCategory(Intent.CATEGORY_LAUNCHER);
					launchIntentFor.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					Toast.makeText(this.activity, "Redirecting...", Toast.LENGTH_SHORT).show();
					this.activity.startActivity(launchIntentFor);
				}
			} else {
				showAppNotFoundDialog(offer);
			}
		} catch (Exception ex) {
			Toast.makeText(this.activity, "error occured", Toast.LENGTH_LONG).show();
			this.activity.trackEvent("onGoTOAppButtonClick", "CabAdapter", "" + ex, false);
		}
	}

	// Reuses the offer-alert layout: the top text says the app is missing, the first button opens
	// the store or website through PlayStoreClickListener, and the second dismisses the dialog.
	// Any exception while building it is caught, and no dialog is shown.
	public void showAppNotFoundDialog(Cab offer) {
		try {
			Dialog dialog = new Dialog(this.activity);
			// Looks up the platform title divider by resource name and makes it transparent if the
			// dialog has one.
			View findViewById = dialog.findViewById(this.activity.getResources().getIdentifier("android:id/titleDivider", null, null));
			if (findViewById != null) {
				findViewById.setBackgroundColor(this.activity.getResources().getColor(R.color.transparent));
			}
			dialog.setContentView(R.layout.ola_offer_alert);
			// Color 0 is fully transparent, so only the layout's own shapes show.
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
			((TextView) dialog.findViewById(R.id.topmsgolacoupon)).setText("App not found \nThis app is not installed on your phone");
			((TextView) dialog.findViewById(R.id.bookon_ola)).setText("DOWNLOAD NOW");
			dialog.findViewById(R.id.bookon_ola).setOnClickListener(new PlayStoreClickListener(this, offer));

			TextView textView = ((TextView) dialog.findViewById(R.id.bookon_taxy));
			textView.setText("CANCEL");
			textView.setOnClickListener(new DismissClickListener(this, dialog));
			// A touch outside does not close it; only a button or the back key does.
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		} catch (Exception ex) {
		}
	}

	// Shows the coupon code in bold with its description in the same dialog frame. COPY CODE
	// copies the code and closes the dialog through CopyCodeClickListener.
	public void showOfferDialog(Cab offer) {
		try {
			Dialog dialog = new Dialog(this.activity);
			View findViewById = dialog.findViewById(this.activity.getResources().getIdentifier("android:id/titleDivider", null, null));
			if (findViewById != null) {
				findViewById.setBackgroundColor(this.activity.getResources().getColor(R.color.transparent));
			}
			dialog.setContentView(R.layout.ola_offer_alert);
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
			((TextView) dialog.findViewById(R.id.topmsgolacoupon)).setText(
					Html.fromHtml("<b>" + offer.getCouponCode() + "</b>\n" + offer.getCouponDescription()));
			((TextView) dialog.findViewById(R.id.bookon_ola)).setText("COPY CODE");
			dialog.findViewById(R.id.bookon_ola).setOnClickListener(new CopyCodeClickListener(this, offer, dialog));
			TextView textView = ((TextView) dialog.findViewById(R.id.bookon_taxy));
			textView.setText("CANCEL");
			textView.setOnClickListener(new DialogDismissListener(this, dialog));
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		} catch (Exception ex) {
		}
	}

	public void setPickupAddress(String searchTerm) {
		this.searchTerm = searchTerm;
	}

	public void setLocation(Location location) {
		this.location = location;
	}

	// Returns the first model whose category equals the offer's fare type, ignoring case. Returns
	// null when nothing matches or the list is null or empty.
	TsfBookingModel findBookingModel(Cab offer) {
		if (this.bookingModels != null && this.bookingModels.size() > 0) {
			Iterator<TsfBookingModel> iterator = this.bookingModels.iterator();
			while (iterator.hasNext()) {
				TsfBookingModel tsfBookingModel = iterator.next();
				if (tsfBookingModel.getCategory().equalsIgnoreCase(offer.getFareType())) {
					return tsfBookingModel;
				}
			}
		}
		return null;
	}

	// Uses the same dialog frame but keeps the layout's own texts. The first button goes to
	// CopyToClipboardListener and the second to the booking listener.
	final void showBookDialog(Cab myOffer) {
		try {
			Dialog dialog = new Dialog(this.activity);
			View findViewById = dialog.findViewById(this.activity.getResources().getIdentifier("android:id/titleDivider", null, null));
			if (findViewById != null) {
				findViewById.setBackgroundColor(this.activity.getResources().getColor(R.color.transparent));
			}
			dialog.setContentView(R.layout.ola_offer_alert);
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
			dialog.findViewById(R.id.bookon_ola).setOnClickListener(new CopyToClipboardListener(this, dialog, myOffer));
			dialog.findViewById(R.id.bookon_taxy).setOnClickListener(new OlaBookingListener(this, myOffer, dialog));
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		} catch (Exception ex) {
		}
	}

	// TextUtils.isEmpty treats both null and a zero-length code as empty.
	final boolean isCodeEmpty(Cab myOffer) {
		return TextUtils.isEmpty(myOffer.getCouponCode());
	}
}
