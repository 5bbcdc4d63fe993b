// Stand-in for the app's servers (test support): the app's own backend (api.example/push/*,
// app.example cab list, coupons and password reset, admin.app.example fares) and the Places
// autocomplete of maps.googleapis.com, worked out from each request with the state kept here.
//
// Accounts: one user is known from the start: user_id "101", phone 9876543210, password "secret12",
// username "Asha Rao", email asha.rao@example.com, social_username "1000000001" (her Facebook id), verified.
// user_registration.php makes a new user (user_id 102, 103, ...) for a new phone, or takes over an
// unverified one, and "sends" a new 4-digit OTP to the phone (exist 0); a verified phone (or social
// name) gets exist 1 and no OTP. otp_verify.php (userId, otp_number) succeeds only with the phone's
// current OTP, which it uses up, and marks the user verified. resend_otp.php sends a new OTP to a
// registered phone. login.php (login_type 1: phone_num + password; 2: social_username) answers a
// verified user with status "success", exist 1 and the details; a wrong password, an unknown or an
// unverified phone get a non-success status text; an unknown social user gets "success" with exist 0.
// forget_password.php sends an OTP to a registered phone; reset_password.php (phone_num, new_otp,
// new_password) sets the password only with that OTP (and counts as verifying the phone).
// Every OTP is new (never equal to the phone's previous one); StubServer.lastOtp(phone) reads it.
//
// Fares (admin.app.example/webservice/json/fare/): from and to are found in World's gazetteer (the
// place whose name occurs earliest in the text, the request city's places first); type=airport with
// where=from (or to) puts the city's airport at that end instead. distance = great-circle km rounded
// to 0.1, eta = World.minutes(distance), and per operator/type of the city
// fare = round(base + max(0, distance - base_km) * per_km + eta * per_min).
package stubserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import stubserver.StubServer.Reply;
import stubserver.StubServer.Req;
import stubserver.World.City;
import stubserver.World.Place;
import stubserver.World.Rate;

final class Backend {
    private Backend() {}

    private static final class User {
        String id, phone, username, email, password, social, city;
        boolean verified;
    }

    private static final List<User> USERS = new ArrayList<>();
    private static final Map<String, String> OTP = new LinkedHashMap<>();      // phone -> current OTP
    private static final Map<String, String> SMS = new LinkedHashMap<>();      // phone -> last OTP sent
    private static final Map<String, String> DEVICES = new LinkedHashMap<>();  // imei -> device token
    private static final List<Map<String, String>> BOOKINGS = new ArrayList<>();
    private static final Random RANDOM = new Random(20240101);
    private static int nextUserId = 101;

    /** The keys of a booking as history_booking.php returns them (parseBookings needs all of them). */
    private static final List<String> BOOKING_KEYS = List.of("booking_time", "source", "base_fare", "booking_status",
            "booking_cab_type", "operator_cab", "driver_name", "driver_number", "base_km", "trip_id", "car",
            "car_number", "surge_factor", "charge_per_min", "charge_per_km", "coupon_code");

    static {
        User u = newUser("9876543210");
        u.username = "Asha Rao";
        u.email = "asha.rao@example.com";
        u.password = "secret12";
        u.social = "1000000001";
        u.city = "Bangalore";
        u.verified = true;
    }

    static synchronized Reply route(Req r) {
        return switch (r.host() + r.path()) {
            case "api.example/push/user_registration.php" -> register(r);
            case "api.example/push/otp_verify.php" -> verifyOtp(r);
            case "api.example/push/resend_otp.php" -> resendOtp(r);
            case "api.example/push/login.php" -> login(r);
            case "api.example/push/register_device.php" -> registerDevice(r);
            case "api.example/push/save_booking.php" -> saveBooking(r);
            case "api.example/push/update_booking.php" -> updateBooking(r);
            case "api.example/push/history_booking.php" -> history(r);
            case "api.example/push/newapi.php" -> config();
            case "app.example/api/v2/cabnew1.php" -> nearbyCabs(r);
            case "app.example/coupon" -> coupons(r);
            case "app.example/push/forget_password.php" -> forgotPassword(r);
            case "app.example/push/reset_password.php" -> resetPassword(r);
            case "admin.app.example/webservice/json/fare" -> fares(r);
            case "maps.googleapis.com/maps/api/place/autocomplete/json" -> autocomplete(r);
            default -> null;
        };
    }

    private static Reply result(Object... kv) {
        return Reply.json(Json.obj("Result", Json.obj(kv)));
    }

    // ---- accounts ----

    private static User newUser(String phone) {
        User u = new User();
        u.id = String.valueOf(nextUserId++);
        u.phone = phone;
        USERS.add(u);
        return u;
    }

    private static User find(String field, String value) {
        if (value == null || value.trim().isEmpty()) return null;
        for (User u : USERS) {
            String v = switch (field) {
                case "phone" -> u.phone;
                case "id" -> u.id;
                default -> u.social;
            };
            if (value.trim().equals(v)) return u;
        }
        return null;
    }

    private static String sendOtp(String phone) {
        String otp;
        do {
            otp = String.valueOf(1000 + RANDOM.nextInt(9000));
        } while (otp.equals(SMS.get(phone)));
        OTP.put(phone, otp);
        SMS.put(phone, otp);
        return otp;
    }

    private static Reply register(Req r) {
        String phone = r.p("phone_num", "").trim();
        if (!phone.matches("[0-9]{10}")) return result("status", "failure", "message", "A 10 digit phone number is required");
        User known = find("phone", phone);
        User social = find("social", r.p("social_username"));
        if (known != null && known.verified || social != null && social.verified) {
            User u = known != null && known.verified ? known : social;
            return result("status", "success", "exist", 1, "userId", u.id, "message", "User already registered");
        }
        User u = known != null ? known : newUser(phone);
        u.username = r.p("username", "");
        u.email = r.p("email", "");
        u.password = r.p("password", "");
        u.social = r.p("social_username", "");
        u.city = r.p("city", "");
        sendOtp(phone);
        return result("status", "success", "exist", 0, "userId", u.id, "message", "OTP sent to " + phone);
    }

    private static Reply verifyOtp(Req r) {
        User u = find("id", r.p("userId"));
        if (u == null) return result("status", "failure", "message", "Unknown user");
        String otp = r.p("otp_number", "").trim();
        if (!otp.isEmpty() && otp.equals(OTP.get(u.phone))) {
            OTP.remove(u.phone);
            u.verified = true;
            return result("status", "success", "message", "Phone number verified");
        }
        return result("status", "Invalid OTP", "message", "The OTP does not match");
    }

    private static Reply resendOtp(Req r) {
        User u = find("phone", r.p("phone_num"));
        if (u == null) return result("status", "failure", "message", "Phone number is not registered");
        sendOtp(u.phone);
        return result("status", "success", "message", "OTP sent to " + u.phone);
    }

    private static Reply login(Req r) {
        String type = r.p("login_type", "");
        User u;
        if (type.equals("1")) {
            u = find("phone", r.p("phone_num"));
            if (u == null) return result("status", "Phone number is not registered", "exist", 0);
            if (!r.p("password", "").equals(u.password)) return result("status", "Invalid phone number or password", "exist", 0);
            if (!u.verified) return result("status", "Phone number is not verified", "exist", 0);
        } else if (type.equals("2")) {
            u = find("social", r.p("social_username"));
            if (u == null || !u.verified) return result("status", "success", "exist", 0, "message", "New user");
        } else {
            return result("status", "Unknown login type", "exist", 0);
        }
        return result("status", "success", "exist", 1, "user_id", u.id, "username", u.username, "email", u.email,
                "phone", u.phone);
    }

    private static Reply forgotPassword(Req r) {
        User u = find("phone", r.p("phone_num"));
        if (u == null) return result("status", "Phone number is not registered");
        sendOtp(u.phone);
        return result("status", "success", "message", "OTP sent to " + u.phone);
    }

    private static Reply resetPassword(Req r) {
        User u = find("phone", r.p("phone_num"));
        if (u == null) return result("status", "Phone number is not registered");
        String otp = r.p("new_otp", "").trim(), password = r.p("new_password", "");
        if (otp.isEmpty() || !otp.equals(OTP.get(u.phone))) return result("status", "Invalid OTP");
        if (password.isEmpty()) return result("status", "A new password is required");
        OTP.remove(u.phone);
        u.password = password;
        u.verified = true;
        return result("status", "success", "message", "Password changed");
    }

    private static Reply registerDevice(Req r) {
        String imei = r.p("imei", ""), token = r.p("device_token", "");
        if (imei.isEmpty() || token.isEmpty()) return result("status", "failure", "message", "imei and device_token are required");
        DEVICES.put(imei, token);
        return result("status", "success", "message", "Device registered");
    }

    // ---- bookings ----

    private static Reply saveBooking(Req r) {
        Map<String, String> b = new LinkedHashMap<>(r.params());
        for (String k : BOOKING_KEYS) b.putIfAbsent(k, "");
        if (!b.get("booking_time").matches("[0-9]+")) b.put("booking_time", String.valueOf(System.currentTimeMillis()));
        b.putIfAbsent("user_id", "");
        BOOKINGS.add(b);
        return result("status", "success", "message", "Booking saved");
    }

    private static Reply updateBooking(Req r) {
        String trip = r.p("trip_id", ""), status = r.p("trip_status", "");
        int n = 0;
        for (Map<String, String> b : BOOKINGS) {
            if (!trip.isEmpty() && trip.equals(b.get("trip_id"))) {
                b.put("booking_status", status.equalsIgnoreCase("cancel") ? "Cancel" : status);
                n++;
            }
        }
        return n > 0 ? result("status", "success", "message", "Booking updated")
                : result("status", "failure", "message", "No booking with trip id " + trip);
    }

    private static Reply history(Req r) {
        String user = r.p("user_id", "");
        List<Object> list = new ArrayList<>();
        for (Map<String, String> b : BOOKINGS) {
            if (user.isEmpty() || !user.equals(b.get("user_id"))) continue;
            Map<String, Object> out = new LinkedHashMap<>();
            for (String k : BOOKING_KEYS) out.put(k, k.equals("booking_time") ? (Object) Long.valueOf(b.get(k)) : b.get(k));
            out.put("city", b.get("city"));
            list.add(out);
        }
        return Reply.json(Json.obj("status", "success", "Booking", list));
    }

    private static Reply config() {
        List<Object> extra = new ArrayList<>();
        for (City c : World.CITIES) {
            for (Rate rt : World.ratesIn(c)) {
                if (rt.maxKm() > 0) extra.add(Json.obj("cab_operator", rt.operator(), "cab_type", rt.cartype(),
                        "city_name", c.name(), "extra_fare", rt.extraFare(), "max_km", rt.maxKm()));
            }
        }
        return result("status", "success", "olabooking", true, "tsfbooking", true, "currentversion", 48,
                "extra_fare_list", extra);
    }

    // ---- cabs, coupons, fares ----

    private static Reply nearbyCabs(Req r) {
        Double lat = World.number(r.p("lat")), lng = World.number(r.p("long"));
        if (lat == null || lng == null) return Reply.json(Json.obj("status", "failure", "message", "lat and long are required", "cablist", List.of()));
        List<Map<String, Object>> list = new ArrayList<>();
        for (City c : World.CITIES) {
            for (Rate rt : World.ratesIn(c)) {
                World.Cab cab = World.nearestCab(lat, lng, rt.operator(), rt.cartype(), World.NEARBY_RADIUS_KM, free -> true);
                if (cab == null || !cab.city().equals(c.name())) continue;
                int eta = World.minutes(World.km(lat, lng, cab.lat(), cab.lng()));
                Map<String, Object> e = Json.obj("name", rt.operator(), "cartype", rt.cartype(), "Duration", eta,
                        "website", rt.website(), "surcharge", World.surcharge(c, rt), "city", c.name());
                if (rt.operator().equals("Uber")) e.put("product_id", World.uberProductId(c, rt.cartype()));
                if (rt.operator().equals("OlaCabs")) {
                    e.put("minimum_distance", World.num(rt.baseKm()));
                    e.put("base_fare", World.num(rt.base()));
                    e.put("cost_per_distance", World.num(rt.perKm()));
                    e.put("ride_cost_per_minute", World.num(rt.perMin()));
                }
                list.add(e);
            }
        }
        list.sort(Comparator.comparingInt((Map<String, Object> e) -> (Integer) e.get("Duration")));
        return Reply.json(Json.obj("status", "success", "city", r.p("city", ""), "cablist", list));
    }

    private static Reply coupons(Req r) {
        City c = World.city(r.p("city"));
        List<Object> list = new ArrayList<>();
        if (c != null) {
            for (Rate rt : World.ratesIn(c)) {
                String[] cp = World.coupon(c, rt);
                if (cp != null) list.add(Json.obj("display_name", rt.operator(), "Cab_type", rt.cartype(),
                        "coupon_code", cp[0], "description", cp[1], "website", rt.website()));
            }
        }
        return Reply.json(Json.obj("status", list.isEmpty() ? "failure" : "success", "couponlist", list));
    }

    private static Reply fares(Req r) {
        City c = World.city(r.p("city"));
        boolean airport = "airport".equalsIgnoreCase(r.p("type")) && c != null && World.airport(c) != null;
        String where = r.p("where", "");
        Place from = airport && where.equals("from") ? World.airport(c) : World.lookup(r.p("from"), c);
        Place to = airport && where.equals("to") ? World.airport(c) : World.lookup(r.p("to"), c);
        if (from == null || to == null) {
            return Reply.json(Json.obj("status", "failure", "message", "Unknown place: " + (from == null ? r.p("from") : r.p("to")),
                    "data", List.of()));
        }
        City fareCity = c != null ? c : from.city();
        double distance = Math.round(World.km(from.lat(), from.lng(), to.lat(), to.lng()) * 10) / 10.0;
        int eta = World.minutes(distance);
        Map<String, Map<String, Object>> byOperator = new LinkedHashMap<>();
        for (Rate rt : World.ratesIn(fareCity)) {
            Map<String, Object> op = byOperator.computeIfAbsent(rt.operator(), k -> Json.obj("cab_name", k,
                    "website", rt.website(), "img_url", "", "cab_fare", new ArrayList<>()));
            String[] cp = World.coupon(fareCity, rt);
            @SuppressWarnings("unchecked")
            List<Object> fares = (List<Object>) op.get("cab_fare");
            fares.add(Json.obj("type", rt.cartype(), "fare", Math.round(rt.fare(distance, eta)),
                    "base_fare", World.num(rt.base()), "base_km", World.num(rt.baseKm()), "per_km", World.num(rt.perKm()),
                    "per_min", World.num(rt.perMin()), "coupon_code", cp == null ? null : cp[0],
                    "coupon_description", cp == null ? null : cp[1]));
        }
        Object summary = Json.obj("distance", distance, "eta", eta, "from", from.description(), "to", to.description(),
                "city", fareCity.name(), "booking_time", r.p("booking_time", ""));
        return Reply.json(Json.obj("status", "success", "data", Json.arr(new ArrayList<>(byOperator.values()), summary)));
    }

    // ---- places ----

    private static Reply autocomplete(Req r) {
        String input = r.p("input", "").trim().toLowerCase(Locale.ROOT);
        // No API key is checked here; the real Places Autocomplete service answers a request
        // without a valid key with REQUEST_DENIED.
        if (input.isEmpty()) return Reply.json(Json.obj("status", "INVALID_REQUEST", "predictions", List.of()));
        String[] loc = r.p("location", "").split(",");
        Double lat = loc.length == 2 ? World.number(loc[0]) : null, lng = loc.length == 2 ? World.number(loc[1]) : null;
        boolean geocodeOnly = "geocode".equals(r.p("types"));
        List<Place> hits = new ArrayList<>();
        for (Place p : World.PLACES) {
            if (geocodeOnly && p.type().equals("establishment")) continue;
            if (matches(input, p.description().toLowerCase(Locale.ROOT))) hits.add(p);
        }
        // Hits are ordered strictly by distance from location; the real service uses location only
        // to bias results, so its order need not follow distance.
        if (lat != null && lng != null) hits.sort(Comparator.comparingDouble(p -> World.km(lat, lng, p.lat(), p.lng())));
        List<Object> out = new ArrayList<>();
        for (Place p : hits.subList(0, Math.min(5, hits.size()))) {
            List<Object> types = p.type().equals("establishment") ? Json.arr("establishment") : Json.arr(p.type(), "political", "geocode");
            // Each prediction carries only description, place_id and types, and the place_id is
            // made from the gazetteer index; the real service also returns fields such as
            // matched_substrings, terms and structured_formatting, and its place_id values are
            // opaque ids that other Places requests accept.
            out.add(Json.obj("description", p.description(), "place_id", "stub-place-" + World.PLACES.indexOf(p), "types", types));
        }
        return Reply.json(Json.obj("status", out.isEmpty() ? "ZERO_RESULTS" : "OK", "predictions", out));
    }

    /** Every word of the input starts some word of the description. */
    private static boolean matches(String input, String description) {
        String[] words = description.split("[^a-z0-9]+");
        for (String w : input.split("[^a-z0-9]+")) {
            if (w.isEmpty()) continue;
            boolean found = false;
            for (String d : words) found |= d.startsWith(w);
            if (!found) return false;
        }
        return true;
    }

    // ---- read-only views ----

    static synchronized String lastOtp(String phone) {
        return SMS.get(phone);
    }

    static synchronized Map<String, String> user(String phone) {
        User u = find("phone", phone);
        if (u == null) return null;
        Map<String, String> m = new LinkedHashMap<>();
        m.put("user_id", u.id);
        m.put("phone_num", u.phone);
        m.put("username", u.username);
        m.put("email", u.email);
        m.put("password", u.password);
        m.put("social_username", u.social);
        m.put("city", u.city);
        m.put("verified", String.valueOf(u.verified));
        return java.util.Collections.unmodifiableMap(m);
    }

    static synchronized List<Map<String, String>> savedBookings() {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> b : BOOKINGS) out.add(Map.copyOf(b));
        return List.copyOf(out);
    }

    static synchronized Map<String, String> deviceTokens() {
        return Map.copyOf(DEVICES);
    }
}
