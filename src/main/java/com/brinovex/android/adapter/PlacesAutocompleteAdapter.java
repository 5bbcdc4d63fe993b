/*
 * Supplies place-name suggestions to an autocomplete field by querying the Places autocomplete web
 * service. PlacesFilter calls fetchPredictions on the filter's worker thread and then stores the
 * returned list into predictions when it publishes the results. predictionTypes is cleared and
 * refilled during the fetch, so getPredictionType reads whatever the latest request produced.
 * setLocation should be called before typing starts so that requests are biased around the user's
 * position; until then lat and lng are 0.
 */
package com.brinovex.android.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlacesAutocompleteAdapter extends ArrayAdapter implements Filterable {
    ArrayList<String> predictions;
    private Context context;
    private boolean restrictToGeocode;
    private ArrayList<String> predictionTypes;
    private double lat, lng;
    /**
     * Two keys are held; keyIndex picks one and starts at 0.
     */
    private static String[] API_KEYS = new String[]{
            "YOUR_PLACES_API_KEY_1",
            "YOUR_PLACES_API_KEY_2"};
    int keyIndex;

    @Override
    public Object getItem(int position) {
        return getPrediction(position);
    }

    public PlacesAutocompleteAdapter(Context ctx, int res) {
        super(ctx, res);
        context = ctx;
        predictions = new ArrayList<>();
        predictionTypes = new ArrayList<>();
    }

    public void setLocation(double lat, double lng, boolean restrictToGeocode) {
        this.lat = lat;
        this.lng = lng;
        this.restrictToGeocode = restrictToGeocode;
    }

    public int getCount() {
        return predictions == null ? 0 : predictions.size();
    }

    public String getPrediction(int index) {
        // An index past the end returns "" rather than throwing.
        return predictions != null && predictions.size() > index ? predictions.get(index) : "";
    }

    public String getPredictionType(int index) {
        return predictionTypes != null && predictionTypes.size() > index ? predictionTypes.get(index) : "";
    }

    @Override
    public Filter getFilter() {
        return new PlacesFilter(this);
    }

    /**
     * Returns the descriptions from one request, or null when the connection, read or JSON parsing
     * fails.
     */
    ArrayList<String> fetchPredictions(String query) {
        try {
            predictionTypes.clear();

            HttpURLConnection conn = null;
            StringBuilder jsonResults = new StringBuilder();
            try {
                StringBuilder sb = new StringBuilder(
                        "https://maps.googleapis.com/maps/api/place/autocomplete/json?");
                sb.append("input=" + URLEncoder.encode(query, "utf8"));
                // Biases results toward lat,lng within a 70000-metre radius and keeps them to
                // India through the components filter; restrictToGeocode limits results to geocode
                // types.
                sb.append("&location=" + lat + "," + lng);
                sb.append("&radius=70000");
                if (restrictToGeocode) {
                    sb.append("&types=geocode");
                }
                sb.append("&sensor=true");
                sb.append("&components=country:in");
                sb.append("&key=" + API_KEYS[keyIndex]);

                URL url = new URL(sb.toString());
                conn = (HttpURLConnection) url.openConnection();
                InputStreamReader in = new InputStreamReader(conn.getInputStream());

                // Load the results into a StringBuilder
                int read;
                char[] buff = new char[1024];
                while ((read = in.read(buff)) != -1) {
                    jsonResults.append(buff, 0, read);
                }
            } catch (MalformedURLException e) {
                // A network failure returns null, which PlacesFilter turns into a count of 0.
                return null;
            } catch (IOException e) {
                return null;
            } catch (Exception e) {
                return null;
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }

            JSONObject jsonObj;
            try {
                jsonObj = new JSONObject(jsonResults.toString());
                try {
                    String s = jsonObj.getString("status");
                    // Only an OVER_QUERY_LIMIT status on key 0 triggers the retry, so the
                    // recursion happens at most once. keyIndex is not reset afterwards, so later
                    // requests keep using the second key.
                    if (s.equals("OVER_QUERY_LIMIT") && keyIndex == 0) {
                        // Retry once with the fallback key
                        keyIndex = 1;
                        return fetchPredictions(query);
                    }
                } catch (Throwable t) {
                }
                JSONArray predictions = jsonObj.getJSONArray("predictions");
                ArrayList<String> resultList = new ArrayList<>();
                // A prediction whose fields cannot be read is skipped and does not stop the loop.
                // Otherwise each one adds its description, and the first entry of its types is
                // added to predictionTypes.
                for (int i = 0; i < predictions.length(); i++) {
                    try {
                        JSONObject place = predictions.getJSONObject(i);
                        resultList.add(place.getString("description"));
                        predictionTypes.add(place.getJSONArray("types").getString(0));
                    } catch (Exception ex) {
                    }
                }
                return resultList;
            } catch (JSONException e) {
                return null;
            }
        } catch (Throwable ex) {
            // Any unexpected error returns the list currently shown, so the suggestions stay as
            // they were.
            return predictions;
        }
    }
}
