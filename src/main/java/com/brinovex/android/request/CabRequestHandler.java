/*
 * Builds and queues HTTP GET requests for nearby cabs, fare estimates, fares by location and
 * coupons, then turns each reply into model objects and returns it through deliverResult. dispatch
 * picks the URL from a task code and registers a ResponseListener carrying that code; handleResult
 * switches on the result's status code using the same numbers. The city field is shared: setCity
 * or a fare request stores it, the nearby-cab URL reads it, and fare processing keys extra-fare
 * bands by it. Merging reads lists from the callback, which must be a MainActivity.
 */
package com.brinovex.android.request;

import android.content.Context;
import android.location.Location;
import android.net.Uri;

import com.framework.callback.ResultCallback;
import com.framework.controller.BaseController;
import com.framework.request.GetRequest;
import com.framework.request.RequestHelper;
import com.framework.request.ResponseListener;
import com.framework.network.RequestResult;
import com.brinovex.android.activity.MainActivity;
import com.brinovex.android.booking.model.TsfBookingModel;
import com.brinovex.android.data.AppConfig;
import com.brinovex.android.data.CabList;
import com.brinovex.android.data.FareEstimate;
import com.brinovex.android.data.FareRequestParams;
import com.brinovex.android.model.Cab;
import com.brinovex.android.model.Coupon;
import com.brinovex.android.model.PriceBand;
import com.brinovex.android.prefs.NetworkUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

public class CabRequestHandler extends BaseController {

    /**
     * Lower-cased into the nearby-cab URL and used as the prefix of extra-fare keys; set by
     * setCity and overwritten by every fare request.
     */
    private String city;

    public CabRequestHandler(Context context, ResultCallback callback) {
        super(context, callback);
    }

    public void setCity(String city) {
        this.city = city;
    }

    /**
     * Returns the queued request, or null for an unknown task code, in which case nothing is sent.
     * One listener carrying the task code and params is built before the switch for whichever
     * request follows.
     */
    @Override
    public synchronized Object dispatch(int task, Object params) {
        ResponseListener listener = new ResponseListener(CabRequestHandler.this, task, params);
        GetRequest getNearbyCabRequest = null;

        switch (task) {
            case 1:
                getNearbyCabRequest = new GetRequest(buildFareRequestUrl((FareRequestParams) params), listener);
                RequestHelper.addToQueue(getNearbyCabRequest);
                break;
            case 7:
                String url = "http://app.example//api/v2/cabnew1.php?lat=" + ("" + ((Location) params).getLatitude()) + ("&long=" + ((Location) params).getLongitude());
                // An empty city falls back to the literal xyz in the query; otherwise the stored
                // city is lower-cased.
                url += "&city=" + (NetworkUtils.isEmpty(city) ? "xyz" : ("" + city).toLowerCase());
                getNearbyCabRequest = new GetRequest(url, listener);

                if (getNearbyCabRequest != null) {
                    RequestHelper.addToQueue(getNearbyCabRequest);
                }
                break;
            case 8:
                // Same endpoint as task 7, but without the city parameter.
                getNearbyCabRequest = new GetRequest(
                        "http://app.example//api/v2/cabnew1.php?lat=" + ((Location) params).getLatitude() + ("&long=" + ((Location) params).getLongitude()), listener);
                if (getNearbyCabRequest != null) {
                    RequestHelper.addToQueue(getNearbyCabRequest);
                }
                break;

            case 9:
                getNearbyCabRequest = new GetRequest(buildFaresUrl((Location) params), listener);
                RequestHelper.addToQueue(getNearbyCabRequest);
                break;

            case 11:
                // This local shadows the city field, so a coupon request leaves the city used
                // elsewhere unchanged.
                String city = (String) params;
                url = "http://app.example/coupon/?city=" + city;
                getNearbyCabRequest = new GetRequest(url, listener);
                RequestHelper.addToQueue(getNearbyCabRequest);
                break;
        }



        return getNearbyCabRequest;
    }


    /**
     * Coordinates are appended as plain double text without encoding.
     */
    private String buildFaresUrl(Location location) {
        String url = " http://iospush.taxiforsure.com/api/consumer-app/fares-new/?pickup_latitude=" + location.getLatitude();
        url += "&start_longitude=" + location.getLongitude();
        return url;
    }

    @Override
    public synchronized void handleResult(RequestResult results) {
        switch (results.getStatusCode()) {
            case 1:
                // handleFareResponse only fills the result, and the result is delivered here
                // whether or not parsing succeeded.
                handleFareResponse(results);
                deliverResult(results);
                break;
            case 8:
                String response = (String) results.getData();

                // The list is parsed before the null check; a null response sets a message and
                // returns without delivering anything to the callback.
                CabList cabListFare = new CabList().parseCabList(response);

                if (response == null) {
                    results.setMessage("Response is null");
                    return;
                }

                results.setSuccess(true);
                results.setData(cabListFare);
                deliverResult(results);
                break;

            case 7:
                // handleNearbyCabs only prepares the result, so delivery happens here even after
                // its early return on a null response, and the callback still sees the message.
                handleNearbyCabs(results);
                deliverResult(results);
                break;
            case 9:
                response = (String) results.getData();

                if (response == null) {
                    results.setMessage("Response is null");
                    deliverResult(results);
                    return;
                }
                // A parse failure is printed and the result is still delivered, with the raw
                // string as its data and success not set by this code.
                try {
                    ArrayList<TsfBookingModel> model = new TsfBookingModel().parseBookingList(response);

                    results.setSuccess(true);
                    results.setData(model);


                } catch (Exception e) {
                    e.printStackTrace();
                }


                deliverResult(results);
                break;

            case 11:
                response = (String) results.getData();
                ArrayList<Coupon> tempCoupons = new Coupon().parseCoupons(response);

                if (response == null) {
                    results.setMessage("Response is null");
                    deliverResult(results);
                    return;
                }

                // Drop coupons with the same code, description and display name
                ArrayList<Coupon> couponList = new ArrayList<Coupon>();
                // Each coupon is compared with every coupon kept so far, and the first of any
                // match is kept: coupons A, A, B give A, B. An exception, such as a null field,
                // stops the pass and keeps what was collected up to that point.
                try {
                    Iterator iterator;
                    for (iterator = tempCoupons.iterator(); iterator.hasNext(); ) {

                        Coupon coupon = (Coupon) iterator.next();
                        boolean dummy = false;
                        for (int i = 0; i < couponList.size(); i++) {
                            Coupon newCoupon = couponList.get(i);
                            if (coupon.getCouponCode().equals(newCoupon.getCouponCode())
                                    && coupon.getDescription().equals(newCoupon.getDescription())
                                    && coupon.getDisplayName().equals(newCoupon.getDisplayName())) {
                                dummy = true;
                                break;
                            }
                        }

                        if (!dummy)
                            couponList.add(coupon);


                    }


                } catch (Exception e) {

                }

                ((MainActivity) callback).setOffers(couponList);
                // The activity's offers get the de-duplicated list, whereas the delivered data is
                // the full parsed list, repeats included.
                results.setSuccess(true);

                results.setData(tempCoupons);
                deliverResult(results);
                break;
        }
    }

    /**
     * Parses the nearby-cab reply and replaces the raw data with the list merged by
     * processCabResult; the caller delivers it.
     */
    private synchronized void handleNearbyCabs(RequestResult results) {
        String response = (String) results.getData();

        CabList cabListNearby = new CabList().parseCabList(response);

        if (response == null) {
            results.setMessage("Response is null");
            return;
        }

        results.setSuccess(true);
        results.setData(processCabResult(cabListNearby));
    }

    /**
     * Parses fare estimates and replaces the data with the merged and sorted estimates; any
     * exception is printed and leaves the raw data and success flag as they were.
     */
    private synchronized void handleFareResponse(RequestResult results) {
        String response = (String) results.getData();

        try {
            FareEstimate fareEstimates = new FareEstimate().parseEstimates(response);

            if (response == null) {
                results.setMessage("Response is null");
                return;
            }
            results.setSuccess(true);
            results.setData(processFareResult(fareEstimates));
        } catch (Exception e) {

            e.printStackTrace();
        }
    }


    /**
     * Builds the fare query from the request's city, booking time, type and endpoints, and stores
     * the city in the field for processFareResult. The city is trimmed but not encoded, and the
     * final replaceAll turns any remaining spaces, as in "New Delhi", into %20.
     */
    private String buildFareRequestUrl(FareRequestParams info) {
        StringBuffer strBuff = new StringBuffer();
        strBuff
                .append("http://admin.app.example/webservice/json/fare/?city=");

        strBuff.append(info.getCity().trim());
        strBuff.append("&booking_time=" + info.getBookingTime());
        strBuff.append("&type=" + info.getType());


        city = info.getCity();
        // For airport trips, a from value containing "Airport" (case-sensitive) marks the trip as
        // from the airport, and anything else as to the airport. For one city the airport side is
        // overwritten with a fixed name, which also changes the caller's params object.
        if (info.getType().equalsIgnoreCase("airport")) {
            if (info.getFrom() != null && info.getFrom().contains("Airport")) {
                strBuff.append("&where=from");
                if (info.getCity().equalsIgnoreCase("BANGALORE"))
                    info.setFrom("BANGALORE international airport");
            } else {
                strBuff.append("&where=to");
                if (info.getCity().equalsIgnoreCase("BANGALORE"))
                    info.setTo("BANGALORE international airport");
            }

        }

        strBuff.append("&from=" + Uri.encode(info.getFrom()));
        strBuff.append("&to=" + Uri.encode(info.getTo()));
        String query = strBuff.toString();

        query = query.replaceAll(" ", "%20");
        return query;
    }

    /**
     * Merges fare estimates with the nearby cabs held by MainActivity, adds per-city extra
     * distance charges, sorts by price and moves cabs with no ETA to the end. Each stage has its
     * own catch, so a failure in one, such as a null city, skips the rest of that stage while
     * later stages still run.
     */
    private synchronized FareEstimate processFareResult(FareEstimate fareEstimates) {
        ArrayList<Cab> tempCabList = ((MainActivity) callback).getNearbyCabs();
        try {

            if (fareEstimates.getCabs() != null && fareEstimates.getCabs().size() > 0 && tempCabList != null && tempCabList.size() > 0) {

                for (Cab cab : tempCabList) {

                    for (Cab fare_cab : fareEstimates.getCabs()) {

                        // A pair matches when the fare cab's name contains the nearby cab's name
                        // and the nearby cab's fare type contains the fare cab's, all lower-cased;
                        // "mini plus" contains "mini". Data flows both ways: surge, product, ETA
                        // and rates go to the estimate, while fare, coupon and website go to the
                        // nearby cab.
                        if (fare_cab.getCabName().toLowerCase().contains(cab.getCabName().toLowerCase()) && cab.getFareType().toLowerCase().contains(fare_cab.getFareType().toLowerCase())) {
                            fare_cab.setSurgeFactor(cab.getSurgeFactor());
                            fare_cab.setProductId(cab.getProductId());
                            fare_cab.setEta(cab.getEta());
                            fare_cab.setFareRates(cab.getFareRates());
                            cab.setFare(fare_cab.getFare());
                            cab.setCouponCode(fare_cab.getCouponCode());
                            cab.setCouponDescription(fare_cab.getCouponDescription());
                            cab.setWebsite(fare_cab.getWebsite());
                        }
                    }
                }
            }
        } catch (Exception e) {


        }
        // Extra fare for the distance beyond the configured limit of the city and cab
        try {
            if (AppConfig.instance != null && AppConfig.instance.getExtraFares() != null) {
                for (Cab cab : fareEstimates.getCabs()) {

                    // The key joins city, cab name and fare type with no separator and lower-cases
                    // the result, so Delhi, Mini and Local give delhiminilocal.
                    if (AppConfig.instance.getExtraFares().containsKey((city.trim() + "" + cab.getCabName() + cab.getFareType()).toLowerCase())) {
                        if (fareEstimates.getDistance() > AppConfig.instance.getExtraFares().get((city.trim() + "" + cab.getCabName() + cab.getFareType()).toLowerCase()).getMaxKm()) {
                            PriceBand p = AppConfig.instance.getExtraFares().get((city.trim() + "" + cab.getCabName() + cab.getFareType()).toLowerCase());
                            // Only whole kilometres beyond the limit count, rounded up: a 12.3 km
                            // trip with a 10 km limit at 8 per km adds ceil(2.3) × 8 = 24,
                            // truncated to an int before it is added.
                            double extra = Math.ceil((fareEstimates.getDistance() - p.getMaxKm())) * p.getExtraFarePerKm();
                            cab.setFare((int) extra + cab.getFare());
                        }

                    }
                }
            }
        } catch (Exception e) {

        }
        try {
            // Sorting comes after the extra charge, so the order reflects the final fare times
            // surge.
            if (fareEstimates.getCabs() != null && fareEstimates.getCabs().size() > 0)
                Collections.sort(fareEstimates.getCabs(), new CabPriceComparator(this));
        } catch (Exception e) {
        }

        // Move cabs without an ETA to the end of the list
        try {
            if (fareEstimates.getCabs() != null) {
                int count = fareEstimates.getCabs().size();
                // When a cab is moved, i steps back to recheck the element that slid into its
                // place, and count shrinks so moved cabs are not revisited. [A(-1), B(5), C(-1)]
                // becomes [B, A, C], keeping the moved cabs in their original order.
                for (int i = 0; i < count; i++) {
                    Cab cab = fareEstimates.getCabs().get(i);
                    if (cab.getEta() < 0) {
                        i--;
                        count--;
                        fareEstimates.getCabs().remove(cab);
                        fareEstimates.getCabs().add(cab);
                    }
                }
            }
        } catch (Exception e) {
        }
        fareEstimates.setCabs(fareEstimates.getCabs());
        return fareEstimates;
    }

    /**
     * Copies fare, coupon and website from each cheapest cab held by MainActivity onto the first
     * nearby cab whose name contains its name and whose fare type matches ignoring case. Each
     * cheapest cab takes that nearby cab's ETA, or -1 when none matches. The nearby list is then
     * sorted by ascending ETA.
     */
    private synchronized CabList processCabResult(CabList cabList) {
        ArrayList<Cab> topCabs = ((MainActivity) callback).getCheapestCabs();
        if (cabList.getCabs() != null && cabList.getCabs().size() > 0 && topCabs != null && topCabs.size() > 0) {
            for (Cab topCab : topCabs) {
                topCab.setEta(-1);
                for (Cab cab : cabList.getCabs()) {
                    if (cab.getCabName().toLowerCase().contains(topCab.getCabName().toLowerCase()) && topCab.getFareType().equalsIgnoreCase(cab.getFareType())) {
                        cab.setCouponCode(topCab.getCouponCode());
                        cab.setCouponDescription(topCab.getCouponDescription());
                        cab.setFare(topCab.getFare());
                        cab.setWebsite(topCab.getWebsite());
                        topCab.setEta(cab.getEta());
                        break;
                    }
                }
            }
        }

        if (cabList.getCabs() != null && cabList.getCabs().size() > 0) {
            Collections.sort(cabList.getCabs(), new CabEtaComparator(this));
        }
        return cabList;
    }

}
