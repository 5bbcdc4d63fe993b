/*
 * Parses a fare-estimate response whose "data" array holds an array of cab entries followed by a
 * trip summary. It stores the rounded distance, the eta and every Cab that Cab.parseCabs builds
 * from each entry. parseEstimates fills this object in place and returns it. Any failure stops
 * parsing at that point but keeps whatever was already set.
 */
package com.brinovex.android.data;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import com.brinovex.android.model.Cab;

public class FareEstimate
{

    public synchronized java.util.ArrayList<Cab> getCabs()
    {
        return cabs;
    }

    public synchronized void setCabs(java.util.ArrayList<Cab> arraylist)
    {
        cabs = arraylist;
    }

    public float getDistance()
    {
        return distance;
    }

    public int getEta()
    {
        return eta;
    }

    public synchronized FareEstimate parseEstimates(java.lang.String s)
    {
        try
        {
            int i = 0;
            JSONArray jsonarray = (new JSONObject(s)).getJSONArray("data");
            if(jsonarray != null)
            {
                // first element holds the cab entries, second the trip summary
                JSONArray cabArray = jsonarray.getJSONArray(0);
                JSONObject jsonobject = jsonarray.getJSONObject(1);
                distance = (float)jsonobject.getDouble("distance");
                eta = jsonobject.getInt("eta");
                // round to one decimal place
                distance = Float.valueOf((new DecimalFormat("#.#", new DecimalFormatSymbols(Locale.US))).format(distance));
                while(i < cabArray.length())
                {
                    jsonobject = cabArray.getJSONObject(i);
                    // Goes through getCabs so a list installed by setCabs is used. The list is
                    // never cleared, so repeated parses keep adding cabs.
                    getCabs().addAll(((new Cab()).parseCabs(jsonobject)));
                    i++;
                }
                return this;
            }
        }
        catch(Exception e) {}
        return this;
    }

    public FareEstimate()
    {
        cabs = new ArrayList<Cab>();
    }

    private java.util.ArrayList<Cab> cabs;
    private float distance;
    private int eta;
}
