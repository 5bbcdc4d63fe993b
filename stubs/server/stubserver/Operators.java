// Stand-in for the app's servers (test support): the cab operators' APIs the app calls
// (devapi.olacabs.com, iospush.taxiforsure.com) and Facebook's Graph "me", worked out from each
// request with the state kept here. Cabs come from World's fleet.
//
// Ola: GET /oauth2/authorize?response_type=token&client_id=..&redirect_uri=..&state=.. answers 302 to
// redirect_uri#access_token=<token>&state=<state>&scope=..&token_type=bearer&expires_in=..; tokens are
// "ola-token-1", "ola-token-2", ... in order of issue (StubServer.olaTokens()). A response_type other
// than token redirects with #error=unsupported_response_type; no client_id or redirect_uri gives 400.
// /v1/bookings/create and /v1/bookings/cancel need "Authorization: Bearer <issued token>" and an
// X-APP-TOKEN header, else HTTP 401 (Volley reports an error; the app clears its token and logs in again).
// create (pickup_lat, pickup_lng, pickup_mode=NOW, category = the cab type, any case) books the nearest
// OlaCabs cab of that category within World.NEARBY_RADIUS_KM: crn "2001", "2002", ..., driver, cab and
// eta (World.minutes of its distance); none near gives {"status":"FAILURE","code":"NO_CABS_AVAILABLE"}
// without a crn. cancel?crn= answers status SUCCESS and a text for a booked crn of that token, else
// status FAILURE and a text.
//
// TaxiForSure: fares-new (pickup_latitude, start_longitude) lists the TaxiForSure cab types of the city
// within 50 km (car_type "hatchback"/"sedan"/"suv", category "Hatchback"/"Sedan"/"SUV" as in the nearby
// cab list). book-now (POST car_type, pickup_latitude, pickup_longitude, ...) takes the nearest free
// TaxiForSure cab of that type within World.NEARBY_RADIUS_KM (free: no waiting or confirmed booking holds it):
//   within TSF_AT_ONCE_KM  confirmed at once (driver_name, driver_number, vehicle_number, booking_id "TFS5001"...)
//   further away           accepted but waiting (wait true, booking_confirmed false); the next
//                          booking-status call for it confirms it with driver and vehicle
//   none                   refused: {"status":"failure","error_desc":..} (the app shows "no cabs")
// booking-status?booking_id= answers the booking's state; customer/cancel-taxi (POST booking_id)
// cancels a waiting or confirmed booking ("success"), anything else gets "failure".
//
// Facebook: GET .../me?access_token=..&fields=id,email answers the requested fields (id, name, email)
// of the profile of that token: "fb-token-asha" -> id 1000000001, Asha Rao, asha.rao@example.com (the
// backend's known social user); "fb-token-ravi" -> id 1000000002, Ravi Kumar, ravi.kumar@example.com
// (unknown to the backend). Other tokens get HTTP 400 with an OAuthException (code 190).
package stubserver;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import stubserver.StubServer.Reply;
import stubserver.StubServer.Req;
import stubserver.World.Cab;
import stubserver.World.City;
import stubserver.World.Rate;

final class Operators {
    private Operators() {}

    private static final class Booking {
        String id, token, status;
        Cab cab;
    }

    private static final Set<String> OLA_TOKENS = new LinkedHashSet<>();
    private static final Map<String, Booking> BOOKINGS = new LinkedHashMap<>();
    private static int nextCrn = 2001, nextTsf = 5001;
    private static final double TSF_AT_ONCE_KM = 2;
    private static final Map<String, String[]> FB_PROFILES = Map.of(
            "fb-token-asha", new String[]{"1000000001", "Asha Rao", "asha.rao@example.com"},
            "fb-token-ravi", new String[]{"1000000002", "Ravi Kumar", "ravi.kumar@example.com"});

    static synchronized Reply route(Req r) {
        if (r.host().equals("graph.facebook.com")) return r.path().endsWith("/me") ? facebookMe(r) : null;
        return switch (r.host() + r.path()) {
            case "devapi.olacabs.com/oauth2/authorize" -> olaAuthorize(r);
            case "devapi.olacabs.com/v1/bookings/create" -> olaCreate(r);
            case "devapi.olacabs.com/v1/bookings/cancel" -> olaCancel(r);
            case "iospush.taxiforsure.com/api/consumer-app/fares-new" -> tsfFares(r);
            case "iospush.taxiforsure.com/api/consumer-app/book-now" -> tsfBook(r);
            case "iospush.taxiforsure.com/api/consumer-app/booking-status" -> tsfStatus(r);
            case "iospush.taxiforsure.com/api/customer/cancel-taxi" -> tsfCancel(r);
            default -> null;
        };
    }

    private static String enc(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    // ---- Ola ----

    private static Reply olaAuthorize(Req r) {
        String redirect = r.p("redirect_uri", ""), state = r.p("state", "");
        if (redirect.isEmpty() || r.p("client_id", "").isEmpty()) {
            return Reply.json(400, Json.obj("code", "INVALID_REQUEST", "message", "client_id and redirect_uri are required"));
        }
        if (!"token".equals(r.p("response_type"))) {
            return Reply.redirect(redirect + "#error=unsupported_response_type&state=" + enc(state));
        }
        String token = "ola-token-" + (OLA_TOKENS.size() + 1);
        OLA_TOKENS.add(token);
        return Reply.redirect(redirect + "#access_token=" + token + "&state=" + enc(state) + "&scope="
                + enc(r.p("scope", "")) + "&token_type=bearer&expires_in=15551999");
    }

    /** The caller's token, or null when the request lacks a valid bearer token or the app token. */
    private static String olaToken(Req r) {
        String auth = r.header("Authorization"), app = r.header("X-APP-TOKEN");
        if (auth == null || !auth.startsWith("Bearer ") || app == null || app.isEmpty()) return null;
        String token = auth.substring(7).trim();
        return OLA_TOKENS.contains(token) ? token : null;
    }

    private static Reply unauthorized() {
        return Reply.json(401, Json.obj("code", "INVALID_ACCESS_TOKEN", "message", "Access token is invalid or missing"));
    }

    private static Reply olaCreate(Req r) {
        String token = olaToken(r);
        if (token == null) return unauthorized();
        Double lat = World.number(r.p("pickup_lat")), lng = World.number(r.p("pickup_lng"));
        String category = r.p("category", "").trim();
        if (lat == null || lng == null || category.isEmpty()) {
            return Reply.json(Json.obj("status", "FAILURE", "code", "INVALID_REQUEST", "message", "pickup_lat, pickup_lng and category are required"));
        }
        if (!"NOW".equalsIgnoreCase(r.p("pickup_mode", ""))) {
            return Reply.json(Json.obj("status", "FAILURE", "code", "INVALID_PICKUP_MODE", "message", "Only pickup_mode NOW is supported"));
        }
        Cab cab = World.nearestCab(lat, lng, "OlaCabs", category, World.NEARBY_RADIUS_KM, free -> true);
        if (cab == null) {
            return Reply.json(Json.obj("status", "FAILURE", "code", "NO_CABS_AVAILABLE", "message", "No " + category + " cabs available near the pickup"));
        }
        Booking b = book(String.valueOf(nextCrn++), token, "BOOKED", cab);
        return Reply.json(Json.obj("status", "SUCCESS", "crn", b.id, "driver_name", cab.driverName(), "driver_number", cab.driverNumber(),
                "cab_type", cab.cartype().toLowerCase(), "cab_number", cab.vehicleNumber(), "car_model", cab.carModel(),
                "eta", World.minutes(World.km(lat, lng, cab.lat(), cab.lng())), "driver_lat", cab.lat(), "driver_lng", cab.lng()));
    }

    private static Reply olaCancel(Req r) {
        String token = olaToken(r);
        if (token == null) return unauthorized();
        String crn = r.p("crn", "");
        Booking b = BOOKINGS.get(crn);
        if (b == null || !token.equals(b.token)) return Reply.json(Json.obj("status", "FAILURE", "text", "No booking found for CRN " + crn));
        if (!b.status.equals("BOOKED")) return Reply.json(Json.obj("status", "FAILURE", "text", "Booking " + crn + " is already cancelled"));
        b.status = "CANCELLED";
        return Reply.json(Json.obj("status", "SUCCESS", "request_type", "BOOKING_CANCEL", "text", "Your booking " + crn + " has been cancelled"));
    }

    private static Booking book(String id, String token, String status, Cab cab) {
        Booking b = new Booking();
        b.id = id;
        b.token = token;
        b.status = status;
        b.cab = cab;
        BOOKINGS.put(id, b);
        return b;
    }

    // ---- TaxiForSure ----

    private static Reply tsfFares(Req r) {
        Double lat = World.number(r.p("pickup_latitude")), lng = World.number(r.p("start_longitude"));
        City c = lat == null || lng == null ? null : World.nearestCity(lat, lng, 50);
        List<Object> fares = new java.util.ArrayList<>();
        if (c != null) {
            for (Rate rt : World.ratesIn(c)) {
                if (rt.operator().equals("TaxiForSure")) fares.add(Json.obj("car_type", rt.cartype().toLowerCase(), "category", rt.cartype(),
                        "base_fare", World.num(rt.base()), "base_km", World.num(rt.baseKm()), "extra_km_fare", World.num(rt.perKm())));
            }
        }
        return Reply.json(Json.obj("status", c == null ? "failure" : "success", "city", c == null ? "" : c.name(), "fares", fares));
    }

    private static Map<String, Object> tsfState(Booking b) {
        boolean confirmed = b.status.equals("CONFIRMED");
        Map<String, Object> data = Json.obj("booking_id", b.id, "booking_confirmed", confirmed, "wait", b.status.equals("WAITING"),
                "status_message", switch (b.status) {
                    case "CONFIRMED" -> "Booking confirmed";
                    case "WAITING" -> "Looking for a cab near you";
                    case "CANCELLED" -> "Booking cancelled";
                    default -> "No cabs available";
                });
        if (confirmed) {
            data.put("driver_name", b.cab.driverName());
            data.put("driver_number", b.cab.driverNumber());
            data.put("vehicle_number", b.cab.vehicleNumber());
            data.put("car_model", b.cab.carModel());
        }
        return Json.obj("status", "success", "response_data", data);
    }

    private static Reply tsfBook(Req r) {
        Double lat = World.number(r.p("pickup_latitude")), lng = World.number(r.p("pickup_longitude"));
        Rate rate = World.rate("TaxiForSure", r.p("car_type", "").trim());
        if (lat == null || lng == null || rate == null) {
            return Reply.json(Json.obj("status", "failure", "error_desc", "pickup_latitude, pickup_longitude and a known car_type are required"));
        }
        Cab cab = World.nearestCab(lat, lng, "TaxiForSure", rate.cartype(), World.NEARBY_RADIUS_KM,
                c -> BOOKINGS.values().stream().noneMatch(b -> b.cab == c && (b.status.equals("WAITING") || b.status.equals("CONFIRMED"))));
        String status = cab == null ? "REFUSED" : World.km(lat, lng, cab.lat(), cab.lng()) <= TSF_AT_ONCE_KM ? "CONFIRMED" : "WAITING";
        Booking b = book("TFS" + nextTsf++, null, status, cab);
        if (cab == null) return Reply.json(Json.obj("status", "failure", "booking_id", b.id, "error_desc", "Sorry, no cabs available near the pickup"));
        return Reply.json(tsfState(b));
    }

    private static Reply tsfStatus(Req r) {
        Booking b = BOOKINGS.get(r.p("booking_id", ""));
        if (b == null || b.token != null) return Reply.json(Json.obj("status", "failure", "error_desc", "Unknown booking"));
        if (b.status.equals("WAITING")) b.status = "CONFIRMED";
        return Reply.json(tsfState(b));
    }

    private static Reply tsfCancel(Req r) {
        Booking b = BOOKINGS.get(r.p("booking_id", ""));
        if (b == null || b.token != null) return Reply.json(Json.obj("status", "failure", "error_desc", "Unknown booking"));
        if (!b.status.equals("WAITING") && !b.status.equals("CONFIRMED")) {
            return Reply.json(Json.obj("status", "failure", "error_desc", "Booking " + b.id + " cannot be cancelled"));
        }
        b.status = "CANCELLED";
        return Reply.json(Json.obj("status", "success", "message", "Booking " + b.id + " cancelled"));
    }

    // ---- Facebook ----

    private static Reply facebookMe(Req r) {
        String token = r.p("access_token");
        String auth = r.header("Authorization");
        if (token == null && auth != null) token = auth.replaceFirst("^(?i)(OAuth|Bearer)\\s+", "");
        String[] p = token == null ? null : FB_PROFILES.get(token);
        if (p == null) {
            return Reply.json(400, Json.obj("error", Json.obj("message", "Invalid OAuth access token.", "type", "OAuthException", "code", 190)));
        }
        Map<String, Object> out = new LinkedHashMap<>();
        for (String f : r.p("fields", "id,name").split(",")) {
            switch (f.trim()) {
                case "id" -> out.put("id", p[0]);
                case "name" -> out.put("name", p[1]);
                case "email" -> out.put("email", p[2]);
                default -> { }
            }
        }
        out.putIfAbsent("id", p[0]);
        return Reply.json(out);
    }

    // ---- read-only views ----

    static synchronized Set<String> olaTokens() {
        return java.util.Collections.unmodifiableSet(new LinkedHashSet<>(OLA_TOKENS));
    }

    static synchronized Map<String, String> bookings() {
        Map<String, String> m = new LinkedHashMap<>();
        BOOKINGS.forEach((id, b) -> m.put(id, b.status));
        return java.util.Collections.unmodifiableMap(m);
    }
}
