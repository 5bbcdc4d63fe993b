/*
 * Supplies the cab operators listed for a city as a fresh list of name and number pairs. A city
 * name is first turned into its position in the list from CityAirports.getCityNames(), and that
 * position picks one branch of a switch that adds the operators. The switch's case numbers and
 * that list's order must stay in step: each case number is a position in that list. Names not in
 * the list, including names that differ only in letter case, get an empty list.
 */
package com.brinovex.android.cabs;

import com.brinovex.android.model.CabOperator;

import java.util.ArrayList;

/**
 * Has only static methods and no state; each call rebuilds its data from scratch, so separate
 * calls never share results.
 */
public class CabDirectory {
    // Position of the city in CityAirports.getCityNames(), or the list size if absent
    private static int indexOfCity(String cityName ){
        // getCityNames() builds a new list on every call, so each lookup rebuilds and scans all 29
        // names; no lookup table is kept between calls.
        ArrayList<String> cityNames = CityAirports.getCityNames();
        int i = 0;
        // The scan is linear, and because the list holds no repeats, the first match is the only
        // match.
        for (String indexedName : cityNames) {
            // The comparison is exact and case-sensitive: "Delhi" matches but "delhi" does not. A
            // null cityName throws NullPointerException here, because the list is never empty.
            if (cityName.equals(indexedName)) {
                // For example, "Pune" is fifth in the list, so this returns 4 after the counter
                // has been bumped four times.
                return i;
            }
            // The counter is advanced only after a failed comparison, so it always equals the
            // position of the name being tested.
            i+= 1;
        }
        // Reaching here means no match, and the counter then equals the list size, 29. No case
        // label uses 29, so the switch falls to default.
        return i;
    }

    /**
     * Returns the operators for a city, in the order they are added. The result is empty for
     * unknown names and for cities whose case has no add calls. It is never null.
     */
    public static ArrayList<CabOperator> getCabOperators(String cityName) {
        // Each call builds its own list, so callers may change it without affecting later calls.
        ArrayList<CabOperator> cabOperators = new ArrayList<>();
        // Trace: "Delhi" gives index 2, so case 2 runs, adds nine entries and breaks. "Chennai"
        // gives 6 and six entries.
        switch (indexOfCity(cityName) ) {
            // Index 0 is "Bangalore" in getCityNames(). Inserting a city earlier in that list
            // would shift every later case onto the wrong operators.
            case 0:
                /* Bangalore */
                cabOperators.add(new CabOperator("OlaCabs","080-33553355"));
                cabOperators.add(new CabOperator("TaxiForSure","080-60601010"));
                cabOperators.add(new CabOperator("Meru Cabs","080-44224422"));
                cabOperators.add(new CabOperator("Easycabs","080-43434343"));
                cabOperators.add(new CabOperator("Megacabs","080-41414141"));
                cabOperators.add(new CabOperator("Spotcity Taxi","080-25510000"));
                cabOperators.add(new CabOperator("Starcity Taxi","080-65555559"));
                cabOperators.add(new CabOperator("Classic Cabs","080-23438821"));
                cabOperators.add(new CabOperator("Limo Cabs","080-44884488"));
                cabOperators.add(new CabOperator("U Taxi","080-64088888"));
                cabOperators.add(new CabOperator("Yellow cabs","080-46464646"));
                cabOperators.add(new CabOperator("Cel cabs","080-60609090"));
                // Each case ends in a break; dropping one would fall through and append the next
                // city's operators to this list.
                break;
            // Index 1 matches only the exact name "Mumbai", even though the label comment here is
            // lower case.
            case 1:
                /* mumbai */
                cabOperators.add(new CabOperator("OlaCabs","022-33553355"));
                cabOperators.add(new CabOperator("TaxiForSure","022-60601010"));
                cabOperators.add(new CabOperator("Meru Cabs","022-44224422"));
                cabOperators.add(new CabOperator("Easycabs","022-43434343"));
                cabOperators.add(new CabOperator("Tabcab","022-63636363"));
                cabOperators.add(new CabOperator("Easycabs","022-43434343"));
                // Number strings are stored as given, in several layouts: with a dash, with a
                // plus-prefixed code, or as bare digits. Code reading them should not assume one
                // format.
                cabOperators.add(new CabOperator("City Cool Cabs","+91-9821166890"));
                cabOperators.add(new CabOperator("Apollo Cabs","+91-9769864446"));
                cabOperators.add(new CabOperator("Gold Cabs","022-32443333"));
                break;
            // Index 2 matches only "Delhi". Names like "Noida", which CityAirports accepts, fall
            // to default here and get no operators.
            case 2:
                /* Delhi */
                cabOperators.add(new CabOperator("OlaCabs","011-33553355"));
                cabOperators.add(new CabOperator("TaxiForSure","011-60601010"));
                cabOperators.add(new CabOperator("Meru Cabs","011-44224422"));
                cabOperators.add(new CabOperator("Easycabs","011-43434343"));
                cabOperators.add(new CabOperator("Quick Cabs","011-67676767"));
                cabOperators.add(new CabOperator("Quick Cabs","011-45333333"));
                cabOperators.add(new CabOperator("Yo cabs","011-44664466"));
                cabOperators.add(new CabOperator("G cabs","011-39423942"));
                cabOperators.add(new CabOperator("Wyn cabs","011-48000000"));
                break;
            // Index 3 is "Hyderabad".
            case 3:
                /* Hyderabad */
                cabOperators.add(new CabOperator("OlaCabs","040-33553355"));
                cabOperators.add(new CabOperator("TaxiForSure","040-60601010"));
                cabOperators.add(new CabOperator("Meru Cabs","040-44224422"));
                cabOperators.add(new CabOperator("Easycabs","040-43434343"));
                cabOperators.add(new CabOperator("Cel cabs","040-60609090"));
                cabOperators.add(new CabOperator("Yellow Cabs","040-46464646"));
                cabOperators.add(new CabOperator("Dot cabs","040-24242424"));
                cabOperators.add(new CabOperator("Sky Cabs","040-46464646"));
                break;
            // Index 4 is "Pune". Aliases like "Baner" that CityAirports maps to the same entry are
            // not in getCityNames(), so they get an empty list.
            case 4:
                /* Pune */
                cabOperators.add(new CabOperator("OlaCabs","020-33553355"));
                cabOperators.add(new CabOperator("TaxiForSure","020-60601010"));
                cabOperators.add(new CabOperator("Meru Cabs","020-44224422"));
                cabOperators.add(new CabOperator("Meera Cabs","020-40016615"));
                cabOperators.add(new CabOperator("T cabs","020-67286728"));
                cabOperators.add(new CabOperator("Wings Radio","020-40100100"));
                cabOperators.add(new CabOperator("Cel Cabs","020-60609090"));
                break;
            // Index 5 is "Ahmedabad", the first of the indices whose case holds six or fewer
            // entries.
            case 5:
                /* Ahmedabad */
                cabOperators.add(new CabOperator("OlaCabs","079-33553355"));
                cabOperators.add(new CabOperator("TaxiForSure","079-60601010"));
                cabOperators.add(new CabOperator("Meru Cabs","079-44224422"));
                cabOperators.add(new CabOperator("Apple cabs","079-49004900"));
                cabOperators.add(new CabOperator("Manan Cabs","079-40074007"));
                cabOperators.add(new CabOperator("Chartered Cabs","079-67776777"));
                break;
            case 6:
                /* Chennai */
                cabOperators.add(new CabOperator("OlaCabs","044-33553355"));
                cabOperators.add(new CabOperator("TaxiForSure","044-60601010"));
                cabOperators.add(new CabOperator("Meru Cabs","044-44224422"));
                cabOperators.add(new CabOperator("Fasttrack","044-24808080"));
                cabOperators.add(new CabOperator("Easy call","044-44224422"));
                cabOperators.add(new CabOperator("Royal Call Taxi","044-30997477"));
                break;
            case 7:
                /* Kolkata */
                cabOperators.add(new CabOperator("OlaCabs","033-33553355"));
                cabOperators.add(new CabOperator("TaxiForSure","033-60601010"));
                cabOperators.add(new CabOperator("Meru Cabs","033-44224422"));
                cabOperators.add(new CabOperator("Megacabs","033-41414141"));
                cabOperators.add(new CabOperator("Kolkata cabs","033-24191310"));
                // This entry's number string has no dash or prefix, unlike its neighbours.
                cabOperators.add(new CabOperator("Kool Cabs","9830254365"));
                break;
            // Index 8 is "Chandigarh".
            case 8:
                /* Chandigarh */
                cabOperators.add(new CabOperator("OlaCabs","0172-33553355"));
                cabOperators.add(new CabOperator("Meru Cabs","0172-4422442"));
                cabOperators.add(new CabOperator("Mega Cabs","0172-4141414"));
                cabOperators.add(new CabOperator("Sai Travels","+91-9316002956"));
                cabOperators.add(new CabOperator("Nanuan Travels","+91-9216800617"));
                cabOperators.add(new CabOperator("Gurdia Travels","+91-9041890518"));
                cabOperators.add(new CabOperator("Sharp Taxi","+91-9814622444"));
                break;
            case 9:
                /* Jaipur */
                cabOperators.add(new CabOperator("OlaCabs","0141-33553355"));
                cabOperators.add(new CabOperator("Meru Cabs","0141-4422442"));
                cabOperators.add(new CabOperator("Metro Cabs","0141-4244444"));
                cabOperators.add(new CabOperator("Dreams Tours & Travels","0141-3150481"));
                cabOperators.add(new CabOperator("Pink City Cabs","0141-3386118"));
                break;
            case 10:
                /* Kochi */
                cabOperators.add(new CabOperator("OlaCabs","0484-33553355"));
                cabOperators.add(new CabOperator("Meru Cabs","0484-4422442"));
                cabOperators.add(new CabOperator("Kerala Taxi","0484-4010403"));
                cabOperators.add(new CabOperator("Taxi Radio Cabs","0484-4440444"));
                cabOperators.add(new CabOperator("Kochi Taxi Cabs","+91-9061590099"));
                cabOperators.add(new CabOperator("Indigenous Taxi","0484-4017030"));
                break;
            // Index 11 is "Goa".
            case 11:
                /* Goa */
                cabOperators.add(new CabOperator("OlaCabs","0832-33553355"));
                cabOperators.add(new CabOperator("De Goa","+91-8322452549"));
                cabOperators.add(new CabOperator("Goa Tours Planner","+91-8326512300"));
                cabOperators.add(new CabOperator("Cabs in Goa","+91-8049202434"));
                cabOperators.add(new CabOperator("Edmarg Taxi","+91-9822177578"));
                cabOperators.add(new CabOperator("Goan Taxi Service","+91-9822383045"));
                cabOperators.add(new CabOperator("Goa Travels","+91-9822978989"));
                break;
            // Index 12 is "Surat", with eight entries.
            case 12:
                /* Surat */
                cabOperators.add(new CabOperator("OlaCabs","0261-33553355"));
                cabOperators.add(new CabOperator("Meru Cabs Cabs","0261-4422442"));
                cabOperators.add(new CabOperator("TaxiForSure","0261-6060101"));
                cabOperators.add(new CabOperator("Surat City Cabs","0261-6642222"));
                cabOperators.add(new CabOperator("Surat Taxi","+91-9429587038"));
                cabOperators.add(new CabOperator("Surat Taxi Hire","+91-9825487425"));
                cabOperators.add(new CabOperator("Amu Cabs","0261-4000005"));
                cabOperators.add(new CabOperator("Call up Cabs","0261-2440300"));
                break;
            case 13:
                /* Amritsar */
                cabOperators.add(new CabOperator("OlaCabs","0183-33553355"));
                cabOperators.add(new CabOperator("Mega Cabs","0183-35151515"));
                cabOperators.add(new CabOperator("TaxiForSure","0183-6060101"));
                cabOperators.add(new CabOperator("Amritsar Taxi","+91-9876701551"));
                cabOperators.add(new CabOperator("Hastir Travels","+91-9988886192"));
                cabOperators.add(new CabOperator("Jeet Travels","+91-9356505888"));
                cabOperators.add(new CabOperator("Amu Cabs","0261-4000005"));
                cabOperators.add(new CabOperator("Car Rental Amritsar","+91-9988856787"));
                break;
            case 14:
                /* Indore */
                cabOperators.add(new CabOperator("OlaCabs","0731-33553355"));
                cabOperators.add(new CabOperator("Meru Cabs Cabs","0731-44224422"));
                cabOperators.add(new CabOperator("TaxiForSure","0731-6060101"));
                cabOperators.add(new CabOperator("Metro Taxi","+91-9993088898"));
                cabOperators.add(new CabOperator("GTS Cabs","0731-2620667"));
                cabOperators.add(new CabOperator("Star Cabs","+91-9229114444"));
                cabOperators.add(new CabOperator("Vayudoot Cabs","+91-9630002323"));
                break;

            // Index 15 is "Bhopal", the last case that adds entries.
            case 15:
                /* Bhopal */
                cabOperators.add(new CabOperator("OlaCabs","0755-33553355"));
                cabOperators.add(new CabOperator("TaxiForSure","0755-6060101"));
                cabOperators.add(new CabOperator("Metrotaxi Bhopal","0755-6555555"));
                cabOperators.add(new CabOperator("Eeco Travels","+91-9229210354"));
                cabOperators.add(new CabOperator("Shaurya Travels","+91-9617990777"));
                cabOperators.add(new CabOperator("Maharaja Cab","+91-999333885"));
                break;
            // Cases 16 through 28 only break, so their cities return an empty list, while
            // CityAirports.getAirports still returns one entry for each of them.
            case 16:
                /* Aurangabad */
                break;
            case 17:
                /* Mysore */
                break;
            case 18:
                /* Bhubaneshwar */
                break;
            case 19:
                /* Coimbatore */
                break;
            case 20:
                /* Guwahati */
                break;
            case 21:
                /* Nagpur */
                break;
            case 22:
                /* Nashik */
                break;
            case 23:
                /* Thrivananthapuram */
                break;
            case 24:
                /* Vadodara */
                break;
            case 25:
                /* Vishakhapatnam */
                break;
            case 26:
                /* Vijayawada */
                break;
            case 27:
                /* Lucknow */
                break;
            case 28:
                /* Ludhiana */
                break;
            // Reached only for names absent from getCityNames(), which indexOfCity reports as 29.
            default:
                break;
        }
        // The list may be empty, but it is never null, so callers can iterate it without a null
        // check.
        return cabOperators;
    }

}
