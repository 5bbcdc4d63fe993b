/*
 * Holds the app's fixed city data: a case-insensitive lookup from a city or locality name to a
 * one-element Airport list, and the ordered list of supported city names. Many local names lead to
 * the same entry as the city they are grouped with. The order of getCityNames() is relied on by
 * CabDirectory, which turns a name into its position and switches on that number, so reordering or
 * inserting names changes which operators each city gets.
 */
package com.brinovex.android.cabs;

import com.brinovex.android.model.Airport;

import java.util.ArrayList;

/**
 * Static-only helper with no fields; every call builds new lists.
 */
public class CityAirports {

    /**
     * Returns a list holding at most one Airport, chosen by the first branch whose names match.
     * Unmatched names give an empty list, and a null cityName throws NullPointerException at the
     * first comparison.
     */
    public static ArrayList<Airport> getAirports(String cityName) {
        // A new list per call, so callers own what they get back.
        ArrayList<Airport> airports = new ArrayList<>();
        // Matching ignores case, so "THANE" and "mumbai" both reach this branch. That differs from
        // CabDirectory, which needs the exact "Mumbai" to list any operators.
        if (cityName.equalsIgnoreCase("Mumbai") || cityName.equalsIgnoreCase("Thane")
                || cityName.equalsIgnoreCase("Kalwa") || cityName.equalsIgnoreCase("Mumbra")
                || cityName.equalsIgnoreCase("Diva") || cityName.equalsIgnoreCase("Lower kopar")
                || cityName.equalsIgnoreCase("Dombivili")){
            // Every branch passes the same label string, with its trailing space, and the same 0.
            // Only the two decimal arguments vary from city to city.
            airports.add(new Airport("Airport ",0, 19.0905, 72.8671));
        } else if (cityName.equalsIgnoreCase("Bangalore") || cityName.equalsIgnoreCase("Bengaluru")
                || cityName.equalsIgnoreCase("kanakapura") || cityName.equalsIgnoreCase("banneghatta")
                || cityName.equalsIgnoreCase("yalahanka") || cityName.equalsIgnoreCase("peenya")
                || cityName.equalsIgnoreCase("hosur") || cityName.equalsIgnoreCase("sarjapur")){
            airports.add(new Airport("Airport ",0, 12.972358, 77.594619));
        } else if (cityName.equalsIgnoreCase("Pune") || cityName.equalsIgnoreCase("hadapsar")
                || cityName.equalsIgnoreCase("magarpatta") || cityName.equalsIgnoreCase("pimpri chinchwad")
                || cityName.equalsIgnoreCase("Hinjewadi") || cityName.equalsIgnoreCase("pashan")
                || cityName.equalsIgnoreCase("baner") || cityName.equalsIgnoreCase("godambewadi")) {
            airports.add(new Airport("Airport ",0, 18.5203, 73.8567));
        } else if (cityName.equalsIgnoreCase("Delhi") || cityName.equalsIgnoreCase("Gurgaon") || cityName.equalsIgnoreCase("Noida")
                || cityName.equalsIgnoreCase("Faridabad")  || cityName.equalsIgnoreCase("Ghaziabad")
                || cityName.equalsIgnoreCase("Gautam Budh Nagar") || cityName.equalsIgnoreCase("greater noida")){
            airports.add(new Airport("Airport ",0, 28.5686, 77.1122));
        } else if (cityName.equalsIgnoreCase("Hyderabad")){
            airports.add(new Airport("Airport ",0, 17.2400, 78.4281));
        } else if (cityName.equalsIgnoreCase("Ahmedabad")){
            airports.add(new Airport("Airport ",0, 23.0772, 72.6347));
        } else if (cityName.equalsIgnoreCase("Chennai")){
            airports.add(new Airport("Airport ",0, 12.9822, 80.1636));
        } else if (cityName.equalsIgnoreCase("Kolkata")){
            airports.add(new Airport("Airport ",0, 22.6547, 88.4467));
        } else if (cityName.equalsIgnoreCase("Chandigarh")){
            airports.add(new Airport("Airport ",0, 30.6733, 76.7886));
        } else if (cityName.equalsIgnoreCase("Jaipur")){
            airports.add(new Airport("Airport ",0, 26.8242, 75.8122));
        } else if (cityName.equalsIgnoreCase("Kochi")){
            airports.add(new Airport("Airport ",0, 10.1550, 76.3910));
        } else if (cityName.equalsIgnoreCase("Goa")){
            airports.add(new Airport("Airport ",0, 15.3808, 73.8314));
        } else if (cityName.equalsIgnoreCase("Surat")){
            airports.add(new Airport("Airport ",0, 21.1177, 72.7453));
        } else if (cityName.equalsIgnoreCase("Amritsar")){
            airports.add(new Airport("Airport ",0, 31.7078, 74.7992));
        } else if (cityName.equalsIgnoreCase("Indore")){
            airports.add(new Airport("Airport ",0, 22.7217, 75.8008));
        } else if (cityName.equalsIgnoreCase("Bhopal")){
            airports.add(new Airport("Airport ",0, 23.2875, 77.3375));
        } else if (cityName.equalsIgnoreCase("Aurangabad")){
            airports.add(new Airport("Airport ",0, 19.8600, 75.3100));
        } else if (cityName.equalsIgnoreCase("Mysore")){
            airports.add(new Airport("Airport ",0, 12.3163, 76.6454));
        } else if (cityName.equalsIgnoreCase("Bhubaneshwar")){
            airports.add(new Airport("Airport ",0, 20.2656, 85.8431));
        } else if (cityName.equalsIgnoreCase("Coimbatore")){
            airports.add(new Airport("Airport ",0, 11.3036, 76.9369));
        } else if (cityName.equalsIgnoreCase("Guwahati")){
            airports.add(new Airport("Airport ",0, 26.1821, 91.7504));
        } else if (cityName.equalsIgnoreCase("Nagpur")){
            airports.add(new Airport("Airport ",0, 21.1534, 79.0889));
        } else if (cityName.equalsIgnoreCase("Nashik")){
            airports.add(new Airport("Airport ",0, 19.9475, 73.8422));
        } else if (cityName.equalsIgnoreCase("Thrivananthapuram")){
            airports.add(new Airport("Airport ",0, 8.4874, 76.9520));
        } else if (cityName.equalsIgnoreCase("Vadodara")){
            airports.add(new Airport("Airport ",0, 22.3108, 73.1808));
        } else if (cityName.equalsIgnoreCase("Vishakhapatnam")){
            airports.add(new Airport("Airport ",0, 17.7221, 83.2897));
        } else if (cityName.equalsIgnoreCase("Vijayawada")){
            airports.add(new Airport("Airport ",0, 16.5182, 80.6185));
        } else if (cityName.equalsIgnoreCase("Lucknow")){
            airports.add(new Airport("Airport ",0, 26.5000, 80.5000));
        } else if (cityName.equalsIgnoreCase("Ludhiana")){
            airports.add(new Airport("Airport ",0, 30.9120, 75.8480));
        }
        // The returned list is empty when no branch matched, never null.
        return airports;
    }

    /**
     * Returns a new list on each call, so CabDirectory rebuilds it for every lookup. The
     * comparisons against this list are exact, unlike getAirports.
     */
    public static ArrayList<String> getCityNames(){
        ArrayList<String> cityNames = new ArrayList<>();
        // Position 0; a name's position here is the case label CabDirectory uses for it.
        cityNames.add("Bangalore");
        cityNames.add("Mumbai");
        cityNames.add("Delhi");
        cityNames.add("Hyderabad");
        cityNames.add("Pune");
        cityNames.add("Ahmedabad");
        cityNames.add("Chennai");
        cityNames.add("Kolkata");
        cityNames.add("Chandigarh");
        cityNames.add("Jaipur");
        cityNames.add("Kochi");
        cityNames.add("Goa");
        cityNames.add("Surat");
        cityNames.add("Amritsar");
        cityNames.add("Indore");
        cityNames.add("Bhopal");
        // "Aurangabad" is at position 16, the first of the names whose CabDirectory case adds
        // nothing.
        cityNames.add("Aurangabad");
        cityNames.add("Mysore");
        cityNames.add("Bhubaneshwar");
        cityNames.add("Coimbatore");
        cityNames.add("Guwahati");
        cityNames.add("Nagpur");
        cityNames.add("Nashik");
        cityNames.add("Thrivananthapuram");
        cityNames.add("Vadodara");
        cityNames.add("Vishakhapatnam");
        cityNames.add("Vijayawada");
        cityNames.add("Lucknow");
        // Last name, at position 28, giving a size of 29; CabDirectory treats 29 as "not found".
        cityNames.add("Ludhiana");
        return  cityNames;
    }
}
