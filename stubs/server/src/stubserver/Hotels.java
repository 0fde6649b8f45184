/*
 * Stand-in backend (test scope), hotels area: stands for the server's hotel services (destination
 * search, availability search over the seed hotels and room types priced by nights, guests and
 * board, hotel detail). Searches live in memory.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import stubserver.StubServer.Call;
import stubserver.StubServer.Fail;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static stubserver.StubServer.*;

class Hotels {
    static class Search { JsonObject req; LocalDate in, out; final Map<String, JsonObject[]> rooms = new HashMap<>(); }

    private final StubServer srv;
    private final Map<String, Search> searches = new HashMap<>();

    Hotels(StubServer srv) {
        this.srv = srv;
        srv.on("rest/hotel/autocomplete/{authCode}", this::autocomplete);
        srv.on("rest/hotel/search/{authCode}", this::search);
        srv.on("rest/hotel/hotelDetail/{authCode}", this::detail);
    }

    private JsonObject city(JsonObject h) { return byKey("cities", srv.seed, "cityId", i(h, "cityId")); }

    private String districtName(JsonObject h) {
        JsonObject d = byKey("districts", srv.seed, "districtId", i(h, "districtId"));
        return d != null ? s(d, "districtName") : null;
    }

    /** Cities, districts and hotels whose name contains the query. */
    private JsonElement autocomplete(Call c) throws Fail {
        c.acc();
        String q = fold(s(c.body, "query")).trim();
        JsonArray r = new JsonArray();
        if (q.isEmpty()) return o("autocompleteList", r);
        for (JsonObject x : list(srv.seed, "cities"))
            if (fold(s(x, "cityName")).contains(q)) {
                JsonObject country = byKey("countries", srv.seed, "countryId", i(x, "countryId"));
                r.add(o("autoCompleteId", "C" + i(x, "cityId"), "type", "CITY", "label", s(x, "cityName") + ", " + s(country, "countryName")));
            }
        for (JsonObject x : list(srv.seed, "districts"))
            if (fold(s(x, "districtName")).contains(q)) {
                JsonObject city = byKey("cities", srv.seed, "cityId", i(x, "cityId"));
                r.add(o("autoCompleteId", "D" + i(x, "districtId"), "type", "DISTRICT", "label", s(x, "districtName") + ", " + s(city, "cityName")));
            }
        for (JsonObject h : list(srv.seed, "hotels"))
            if (fold(s(h, "name")).contains(q))
                r.add(o("autoCompleteId", "H" + s(h, "code"), "type", "HOTEL", "label", s(h, "name") + ", " + s(city(h), "cityName")));
        return o("autocompleteList", r);
    }

    /** The hotels an autocomplete id stands for. */
    private List<JsonObject> hotels(String id) throws Fail {
        id = str(id);
        require(id.length() > 1 && "CDH".contains(id.substring(0, 1)), "Please choose a destination.");
        List<JsonObject> r = new ArrayList<>();
        String v = id.substring(1);
        for (JsonObject h : list(srv.seed, "hotels")) {
            String key = id.startsWith("C") ? String.valueOf(i(h, "cityId")) : id.startsWith("D") ? String.valueOf(i(h, "districtId"))
                    : id.startsWith("H") ? s(h, "code") : null;
            if (v.equals(key)) r.add(h);
        }
        return r;
    }

    /** For every hotel and board, the room types that fit each requested room, and refIndexes naming the cheapest for each. */
    private JsonElement search(Call c) throws Fail {
        c.acc();
        JsonObject q = c.body;
        LocalDate in, out;
        try {
            in = LocalDate.parse(s(q, "checkInDate"));
            out = LocalDate.parse(s(q, "checkOutDate"));
        } catch (RuntimeException e) {
            throw new Fail("Please choose the check-in and check-out dates.", false);
        }
        long nights = ChronoUnit.DAYS.between(in, out);
        require(!in.isBefore(c.now().toLocalDate()), "The check-in date is in the past.");
        require(nights > 0, "The check-out date must be after the check-in date.");
        require(i(q, "nightCount") == 0 || i(q, "nightCount") == nights, "The number of nights does not match the dates.");
        List<JsonObject> wanted = list(q, "rooms");
        require(!wanted.isEmpty(), "Please choose at least one room.");
        for (JsonObject w : wanted) require(i(w, "adultCount") >= 1 && i(w, "childCount") <= 3, "Each room needs 1 or more adults and at most 3 children.");
        Search st = new Search();
        String sid = "HS" + srv.next("hotelSearch");
        st.in = in;
        st.out = out;
        st.req = q.deepCopy();
        st.req.remove("baseRequest");
        st.req.addProperty("id", sid);
        st.req.addProperty("nightCount", nights);
        JsonArray result = new JsonArray();
        for (JsonObject h : hotels(s(q, "autoCompleteId"))) {
            JsonArray boards = new JsonArray();
            for (String code : strings(h, "boards")) {
                JsonObject board = byKey("boards", srv.seed, "code", code);
                JsonArray rooms = new JsonArray(), ref = new JsonArray();
                double min = 0;
                for (int k = 0; k < wanted.size(); k++) {
                    JsonObject w = wanted.get(k);
                    int adults = i(w, "adultCount"), children = i(w, "childCount");
                    double cheapest = Double.MAX_VALUE;
                    int best = -1;
                    for (JsonObject t : list(h, "rooms")) {
                        if (adults > i(t, "adults") || adults + children > i(t, "adults") + i(t, "children")) continue;
                        double price = c.money(d(t, "nightly") * nights * (1 + 0.25 * (adults - 1) + 0.1 * children) * d(board, "factor"));
                        String key = sid + "|" + s(h, "code") + "|" + code + "|" + i(t, "id") + "|" + k;
                        JsonObject room = o("roomKey", key, "searchRoomIndex", k, "roomId", i(t, "id"), "roomTypeId", i(t, "id"),
                                "roomName", s(t, "name"), "boardId", i(board, "id"), "boardName", s(board, "name"),
                                "roomPrice", price, "minSalePrice", price, "currency", c.cur(), "adultCount", adults,
                                "childCount", children, "availableCount", i(t, "count"), "roomCount", 1,
                                "nonRefundable", false, "freeCancellation", true);
                        rooms.add(room);
                        st.rooms.put(key, new JsonObject[]{room, h});
                        if (price < cheapest) best = rooms.size() - 1;
                        cheapest = Math.min(cheapest, price);
                    }
                    ref.add(best);
                    min = cheapest == Double.MAX_VALUE ? -1 : min < 0 ? -1 : min + cheapest;
                }
                if (min > 0) boards.add(o("code", code, "description", s(board, "name"), "minRefPrice", round(min),
                        "currency", c.cur(), "changeable", true, "rooms", rooms, "refIndexes", ref));
            }
            if (boards.size() == 0) continue;
            JsonObject hotel = o("hotelName", s(h, "name"), "hotelStars", i(h, "stars"), "cityName", s(city(h), "cityName"),
                    "districtName", districtName(h), "countryCode", s(byKey("countries", srv.seed, "countryId", i(city(h), "countryId")), "countryCode"), "lat", d(h, "lat"), "lon", d(h, "lon"),
                    "imageUrl", c.url("/img/hotel-" + s(h, "code") + ".png"), "recomendedHotel", b(h, "recommended"),
                    "autocompleteId", "H" + s(h, "code"), "channelId", i(h, "channelId"), "providerCode", s(h, "code"),
                    "searchId", sid, "hotelDescription", s(h, "description"));
            result.add(o("hotel", hotel, "channelId", i(h, "channelId"), "boards", boards,
                    "freeCancellationDate", in.minusDays(3).atTime(23, 59).format(GSON_DATE)));
        }
        searches.put(sid, st);
        return o("search", st.req, "hotels", result);
    }

    /** The hotel's full detail from the seed. */
    private JsonElement detail(Call c) throws Fail {
        c.acc();
        JsonObject h = byKey("hotels", srv.seed, "code", s(c.body, "providerHotelCode"));
        require(h != null && (i(c.body, "channelId") == 0 || i(c.body, "channelId") == i(h, "channelId")), "This hotel could not be found.");
        List<JsonObject> images = new ArrayList<>(), facilities = new ArrayList<>(), concepts = new ArrayList<>(), rooms = new ArrayList<>();
        for (int k = 1; k <= 3; k++) images.add(o("url", c.url("/img/hotel-" + s(h, "code") + "-" + k + ".png")));
        for (String f : strings(h, "facilities")) facilities.add(o("name", f, "free", !strings(h, "paid").contains(f)));
        List<JsonObject> roomFacilities = new ArrayList<>();
        for (String f : strings(srv.seed, "roomFacilities")) roomFacilities.add(o("name", f, "free", true));
        int total = 0;
        for (String code : strings(h, "boards")) concepts.add(o("name", s(byKey("boards", srv.seed, "code", code), "name"), "fmtCode", code));
        for (JsonObject t : list(h, "rooms")) {
            total += i(t, "count");
            rooms.add(o("roomId", i(t, "id"), "roomName", s(t, "name"),
                    "roomDescription", "Up to " + i(t, "adults") + " adults and " + i(t, "children") + " children"));
        }
        List<JsonObject> distances = new ArrayList<>();
        for (JsonObject a : list(srv.seed, "airports")) {
            int dist = (int) Math.round(km(d(h, "lat"), d(h, "lon"), d(a, "lat"), d(a, "lon")));
            if (dist <= 100) distances.add(o("name", s(a, "name"), "distance", dist, "walking", dist * 12, "transport", dist * 2 + 10, "car", dist + 5));
        }
        distances.sort(Comparator.comparingInt(x -> i(x, "distance")));
        return o("hotelFullDetail", o("hotelName", s(h, "name"), "stars", i(h, "stars"), "address", s(h, "address"),
                "description", "<p>" + s(h, "description") + "</p>", "loc", o("lat", d(h, "lat"), "lon", d(h, "lon")),
                "autoCompleteId", "H" + s(h, "code"), "images", images, "distances", distances, "concepts", concepts,
                "hotelFacilities", facilities, "roomFacilities", roomFacilities, "rooms", rooms,
                "payments", List.of(o("name", "Credit card"), o("name", "Pay at the hotel")),
                "buildingInfo", List.of(o("name", "Rooms", "value", String.valueOf(total)), o("name", "Stars", "value", s(h, "stars"))),
                "properties", List.of(o("propertyName", i(h, "stars") + "-star hotel")),
                "sections", List.of(o("name", "Facilities", "facts", facilities), o("name", "Boards", "facts", concepts))));
    }
}
