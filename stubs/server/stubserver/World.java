// Stand-in for the app's servers (test support): the small made-up world every stub route works from.
//
// Cities: Bangalore, Mumbai, Delhi, Hyderabad, Pune, centred on the points the app's CityAirports
// gives them (so the app's own nearest-city rule agrees with the server). Each city has a small
// gazetteer of named places (type "establishment" for landmarks such as its airport and railway
// station, "sublocality" for areas, "locality" for the city itself), used by the places
// autocomplete route and by the fare route.
//
// Fleet: in every city, OlaCabs (Mini, Sedan, Prime), TaxiForSure (Hatchback, Sedan, SUV), Uber (uberGO,
// uberX) and Meru Cabs (Sedan); also Easycabs (Sedan) in Bangalore, Mumbai, Delhi, Hyderabad, Mega Cabs
// (Sedan) in Bangalore and Tabcab (Sedan) in Mumbai. One cab of every operator/type stands near every
// anchor (the city centre and each gazetteer place), 0.5 to 2.95 km away from it on a fixed bearing:
// r = 0.5 + ((a*5 + s*3) % 8) * 0.35 km, bearing = ((a*7 + s*5) % 12) * 30 degrees, where a is the
// anchor's index (0 = centre, then the places in the order below) and s the operator/type slot.
// Cabs move at SPEED_KMH: minutes = max(1, ceil(km * 60 / SPEED_KMH)), for nearby-cab ETAs and trips.
// Distances are great-circle kilometres.
package stubserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.function.Predicate;

public final class World {
    private World() {}

    static final double SPEED_KMH = 20;
    static final double NEARBY_RADIUS_KM = 5;

    record City(String name, String display, String state, String plate, String code, double lat, double lng,
                List<String> aliases) {}

    record Place(String name, City city, String type, double lat, double lng) {
        String description() {
            return type.equals("locality") ? name + ", " + city.state() + ", India"
                    : name + ", " + city.display() + ", " + city.state() + ", India";
        }
    }

    /** Fare rule of one operator's cab type: base fare covers baseKm, then perKm; perMin of ride time;
     *  trips beyond maxKm pay extraFare a km more (the app adds that part from newapi's extra_fare_list). */
    record Rate(String operator, String cartype, double base, double baseKm, double perKm, double perMin,
                int maxKm, int extraFare, String carModel, String website) {
        double fare(double km, int minutes) {
            return base + Math.max(0, km - baseKm) * perKm + minutes * perMin;
        }
    }

    /** One cab of the fleet. */
    public record Cab(int id, String operator, String cartype, String city, double lat, double lng,
                      String driverName, String driverNumber, String vehicleNumber, String carModel) {}

    static final List<City> CITIES = List.of(
            new City("Bangalore", "Bengaluru", "Karnataka", "KA", "BLR", 12.972358, 77.594619, List.of("bengaluru")),
            new City("Mumbai", "Mumbai", "Maharashtra", "MH", "BOM", 19.0905, 72.8671, List.of("bombay", "thane")),
            new City("Delhi", "New Delhi", "Delhi", "DL", "DEL", 28.5686, 77.1122, List.of("new delhi", "gurgaon", "noida")),
            new City("Hyderabad", "Hyderabad", "Telangana", "TS", "HYD", 17.2400, 78.4281, List.of("secunderabad")),
            new City("Pune", "Pune", "Maharashtra", "MH", "PNQ", 18.5203, 73.8567, List.of()));

    static final List<Place> PLACES = new ArrayList<>();
    static final List<Rate> RATES = new ArrayList<>();
    static final List<Cab> FLEET = new ArrayList<>();

    private static final String OLA = "http://www.olacabs.com", TFS = "http://www.taxiforsure.com",
            UBER = "https://www.uber.com", MERU = "http://www.merucabs.com";

    static {
        place("Bangalore", "Bengaluru", "locality", 12.9716, 77.5946);
        place("Bangalore", "Bangalore International Airport", "establishment", 13.1986, 77.7066);
        place("Bangalore", "Bangalore City Railway Station", "establishment", 12.9767, 77.5713);
        place("Bangalore", "MG Road", "sublocality", 12.9756, 77.6050);
        place("Bangalore", "Koramangala", "sublocality", 12.9352, 77.6245);
        place("Bangalore", "Indiranagar", "sublocality", 12.9784, 77.6408);
        place("Bangalore", "Whitefield", "sublocality", 12.9698, 77.7500);
        place("Bangalore", "Electronic City", "sublocality", 12.8452, 77.6602);
        place("Mumbai", "Mumbai", "locality", 19.0760, 72.8777);
        place("Mumbai", "Chhatrapati Shivaji International Airport", "establishment", 19.0896, 72.8656);
        place("Mumbai", "Chhatrapati Shivaji Terminus", "establishment", 18.9398, 72.8355);
        place("Mumbai", "Andheri", "sublocality", 19.1136, 72.8697);
        place("Mumbai", "Bandra", "sublocality", 19.0596, 72.8295);
        place("Mumbai", "Colaba", "sublocality", 18.9067, 72.8147);
        place("Mumbai", "Powai", "sublocality", 19.1176, 72.9060);
        place("Delhi", "New Delhi", "locality", 28.6139, 77.2090);
        place("Delhi", "Indira Gandhi International Airport", "establishment", 28.5562, 77.1000);
        place("Delhi", "New Delhi Railway Station", "establishment", 28.6430, 77.2223);
        place("Delhi", "Connaught Place", "sublocality", 28.6315, 77.2167);
        place("Delhi", "Karol Bagh", "sublocality", 28.6519, 77.1909);
        place("Delhi", "Saket", "sublocality", 28.5245, 77.2066);
        place("Hyderabad", "Hyderabad", "locality", 17.3850, 78.4867);
        place("Hyderabad", "Rajiv Gandhi International Airport", "establishment", 17.2403, 78.4294);
        place("Hyderabad", "Secunderabad Railway Station", "establishment", 17.4337, 78.5016);
        place("Hyderabad", "Banjara Hills", "sublocality", 17.4156, 78.4347);
        place("Hyderabad", "HITEC City", "sublocality", 17.4435, 78.3772);
        place("Hyderabad", "Gachibowli", "sublocality", 17.4401, 78.3489);
        place("Pune", "Pune", "locality", 18.5204, 73.8567);
        place("Pune", "Pune Airport", "establishment", 18.5822, 73.9197);
        place("Pune", "Pune Railway Station", "establishment", 18.5289, 73.8744);
        place("Pune", "Koregaon Park", "sublocality", 18.5362, 73.8940);
        place("Pune", "Shivajinagar", "sublocality", 18.5308, 73.8475);
        place("Pune", "Hinjewadi", "sublocality", 18.5913, 73.7389);

        rate("OlaCabs", "Mini", 100, 4, 10, 1, 30, 5, "Indica", OLA);
        rate("OlaCabs", "Sedan", 150, 4, 12, 1.5, 30, 6, "Dzire", OLA);
        rate("OlaCabs", "Prime", 200, 4, 15, 1.5, 30, 8, "Etios", OLA);
        rate("TaxiForSure", "Hatchback", 49, 4, 14, 0, 25, 4, "Indica", TFS);
        rate("TaxiForSure", "Sedan", 99, 4, 15, 0, 25, 5, "Indigo", TFS);
        rate("TaxiForSure", "SUV", 149, 4, 18, 0, 25, 6, "Innova", TFS);
        rate("Uber", "uberGO", 35, 0, 7, 1, 0, 0, "Swift", UBER);
        rate("Uber", "uberX", 50, 0, 10, 1.5, 0, 0, "Etios", UBER);
        rate("Meru Cabs", "Sedan", 75, 3, 19, 0, 0, 0, "Logan", MERU);
        rate("Easycabs", "Sedan", 75, 3, 18, 0, 0, 0, "Ikon", "http://www.easycabs.com");
        rate("Mega Cabs", "Sedan", 80, 4, 18, 0, 0, 0, "Accent", "http://www.megacabs.com");
        rate("Tabcab", "Sedan", 90, 4, 17, 0, 0, 0, "Dzire", "http://www.tabcab.in");

        String[] first = {"Ramesh", "Suresh", "Mahesh", "Anil", "Vijay", "Ravi", "Prakash", "Sanjay", "Imran", "Joseph"};
        String[] last = {"Kumar", "Reddy", "Patil", "Singh", "Khan", "Naidu"};
        int id = 1;
        for (City c : CITIES) {
            List<Rate> rates = ratesIn(c);
            List<double[]> anchors = new ArrayList<>();
            anchors.add(new double[]{c.lat(), c.lng()});
            for (Place p : PLACES) if (p.city() == c) anchors.add(new double[]{p.lat(), p.lng()});
            for (int a = 0; a < anchors.size(); a++) {
                for (int s = 0; s < rates.size(); s++, id++) {
                    Rate r = rates.get(s);
                    double km = 0.5 + ((a * 5 + s * 3) % 8) * 0.35, bearing = Math.toRadians(((a * 7 + s * 5) % 12) * 30);
                    double lat = anchors.get(a)[0] + km * Math.cos(bearing) / 111.195;
                    double lng = anchors.get(a)[1] + km * Math.sin(bearing) / (111.195 * Math.cos(Math.toRadians(lat)));
                    String plate = String.format("%s%02d-%c%c-%04d", c.plate(), 1 + id % 9, (char) ('A' + id % 26),
                            (char) ('A' + (id / 26) % 26), 1000 + id);
                    FLEET.add(new Cab(id, r.operator(), r.cartype(), c.name(), lat, lng,
                            first[id % 10] + " " + last[(id / 10) % 6], String.format("98%08d", id), plate, r.carModel()));
                }
            }
        }
    }

    private static void place(String city, String name, String type, double lat, double lng) {
        PLACES.add(new Place(name, city(city), type, lat, lng));
    }

    private static void rate(String op, String type, double base, double baseKm, double perKm, double perMin,
                             int maxKm, int extraFare, String model, String site) {
        RATES.add(new Rate(op, type, base, baseKm, perKm, perMin, maxKm, extraFare, model, site));
    }

    /** The operator/type rates offered in a city, in the fleet's slot order. */
    static List<Rate> ratesIn(City c) {
        List<Rate> out = new ArrayList<>();
        for (Rate r : RATES) {
            boolean here = switch (r.operator()) {
                case "Easycabs" -> !c.name().equals("Pune");
                case "Mega Cabs" -> c.name().equals("Bangalore");
                case "Tabcab" -> c.name().equals("Mumbai");
                default -> true;
            };
            if (here) out.add(r);
        }
        return out;
    }

    static Rate rate(String operator, String cartype) {
        for (Rate r : RATES) if (r.operator().equals(operator) && r.cartype().equalsIgnoreCase(cartype)) return r;
        return null;
    }

    /** City by name or alias, ignoring case and surrounding blanks; null when unknown. */
    static City city(String name) {
        if (name == null) return null;
        String n = name.trim().toLowerCase(Locale.ROOT);
        for (City c : CITIES) if (c.name().equalsIgnoreCase(n) || c.aliases().contains(n)) return c;
        return null;
    }

    /** The city whose centre is nearest the point, when within maxKm of it. */
    static City nearestCity(double lat, double lng, double maxKm) {
        City best = null;
        for (City c : CITIES) {
            double d = km(lat, lng, c.lat(), c.lng());
            if (d <= maxKm) { maxKm = d; best = c; }
        }
        return best;
    }

    static Place airport(City c) {
        for (Place p : PLACES) if (p.city() == c && p.name().contains("Airport")) return p;
        return null;
    }

    /**
     * The gazetteer place a free text names: the place whose name occurs earliest in the text
     * (ignoring case), longer names first on a tie; places of the given city are tried first.
     */
    static Place lookup(String text, City preferred) {
        // Only the fixed gazetteer above can match, as a substring of the text; Google's Places
        // autocomplete searches far more places and also matches partly typed words.
        if (text == null) return null;
        String t = text.toLowerCase(Locale.ROOT);
        for (int pass = 0; pass < 2; pass++) {
            Place best = null;
            int bestAt = Integer.MAX_VALUE;
            for (Place p : PLACES) {
                if (pass == 0 && preferred != null && p.city() != preferred) continue;
                int at = t.indexOf(p.name().toLowerCase(Locale.ROOT));
                if (at >= 0 && (at < bestAt || at == bestAt && p.name().length() > best.name().length())) {
                    best = p;
                    bestAt = at;
                }
            }
            if (best != null || preferred == null) return best;
        }
        return null;
    }

    /** A request's number, or null when it has none. */
    static Double number(String s) {
        try {
            return s == null ? null : Double.valueOf(s.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** Great-circle distance in kilometres. */
    static double km(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        // Straight-line distance on a 6371 km sphere. Routing services such as the Google Distance
        // Matrix measure along roads, so trip distances here come out shorter than a real service
        // would report.
        return 6371.0 * 2 * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    /** Travel minutes at SPEED_KMH, at least 1. */
    static int minutes(double km) {
        // Cabs always move at a fixed 20 km/h, with no traffic. For example, 2.3 km gives 2.3 * 60
        // / 20 = 6.9, rounded up to 7 minutes, and a zero distance still gives 1.
        return Math.max(1, (int) Math.ceil(km * 60 / SPEED_KMH));
    }

    /** The nearest cab of an operator (and type, when given) within radiusKm of a point that passes free, or null. */
    static Cab nearestCab(double lat, double lng, String operator, String cartype, double radiusKm, Predicate<Cab> free) {
        Cab best = null;
        double bestKm = radiusKm;
        for (Cab c : FLEET) {
            if (!c.operator().equals(operator) || cartype != null && !c.cartype().equalsIgnoreCase(cartype) || !free.test(c)) continue;
            double d = km(lat, lng, c.lat(), c.lng());
            if (d <= bestKm) { bestKm = d; best = c; }
        }
        return best;
    }

    /** Uber's product id of a city's cab type: a name-based UUID, stable across runs. */
    static String uberProductId(City c, String cartype) {
        // The id comes from hashing "uber/<city>/<type>", so each run returns the same id for the
        // same city and type; Uber's real product ids are issued by its service and not derived
        // from names.
        return UUID.nameUUIDFromBytes(("uber/" + c.name() + "/" + cartype).getBytes()).toString();
    }

    /** Surge of a cab type: Uber 1.2 in Bangalore and Mumbai; everything else 1.0. */
    static String surcharge(City c, Rate r) {
        // Surge here is a constant per city. Uber's real surge multiplier changes with demand over
        // time.
        return r.operator().equals("Uber") && (c.name().equals("Bangalore") || c.name().equals("Mumbai")) ? "1.2" : "1.0";
    }

    /** A city's coupon for an operator/type, as {code, description}, or null. */
    static String[] coupon(City c, Rate r) {
        String key = r.operator() + "/" + r.cartype();
        return switch (key) {
            case "OlaCabs/Mini" -> new String[]{"OLA" + c.code(), "Rs 50 off on your first Mini ride in " + c.name()};
            case "TaxiForSure/Hatchback" -> new String[]{"TFS" + c.code(), "Flat Rs 75 off on Hatchback rides in " + c.name()};
            case "Uber/uberGO" -> new String[]{"UBER" + c.code(), "Free ride up to Rs 100 on uberGO in " + c.name()};
            case "Meru Cabs/Sedan" -> new String[]{"MERU" + c.code(), "10% off on Meru Sedan rides in " + c.name()};
            default -> null;
        };
    }

    /** A number as the app's string fields carry it: "100", "1.5". */
    static String num(double d) {
        return d == Math.rint(d) ? String.valueOf((long) d) : String.valueOf(d);
    }

    static List<Cab> fleet() {
        return Collections.unmodifiableList(FLEET);
    }
}
