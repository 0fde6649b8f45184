/*
 * Stand-in backend (test scope), flights area: stands for the server's flight services (airport
 * search, nearby airports, flight search over the seed schedules, passenger-type discounts, fare
 * detail, card installments, ticketing with an optional 3-D Secure step and its bank page) and the
 * order list and detail. Searches, priced fares, payments and orders live in memory.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import stubserver.StubServer.Account;
import stubserver.StubServer.Call;
import stubserver.StubServer.Fail;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.Period;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import static stubserver.StubServer.*;

class Flights {
    static final DateTimeFormatter DMY = DateTimeFormatter.ofPattern("dd/MM/yyyy");
    static final DateTimeFormatter HM = DateTimeFormatter.ofPattern("HH:mm");
    private static final Pattern APPROVED = Pattern.compile("(?i)(^|[^a-z])status\\W{0,3}approved");

    /** One seed schedule line: flight number, airports, local departure time, minutes, weekdays. */
    record Sched(String no, JsonObject from, JsonObject to, LocalTime dep, int minutes, String days, JsonObject provider) {
        LocalDateTime departure(LocalDate d) { return d.atTime(dep); }
        LocalDateTime arrival(LocalDate d) { return departure(d).plusMinutes(minutes + i(to, "tz") - i(from, "tz")); }
    }

    static class Search { Account acc; String cur; final Map<String, JsonObject> its = new LinkedHashMap<>(); }

    static class Priced { Account acc; JsonObject detail; Map<String, Integer> pax; JsonObject order; }

    static class Payment { Account acc; Priced pd; JsonObject req; double amount, rate; int count; JsonObject order; }

    private final StubServer srv;
    private final List<Sched> scheds = new ArrayList<>();
    private final Map<String, Search> searches = new HashMap<>();
    private final Map<String, Priced> priced = new HashMap<>();
    private final Map<String, Payment> payments = new HashMap<>();
    private final Map<Integer, double[]> plans = new HashMap<>(); // installmentId -> {count, rate}

    Flights(StubServer srv) {
        this.srv = srv;
        for (JsonElement e : srv.seed.getAsJsonArray("schedules")) {
            JsonArray a = e.getAsJsonArray();
            String no = a.get(0).getAsString();
            JsonObject provider = null;
            for (JsonObject p : list(srv.seed, "providers")) if (no.startsWith(s(p, "airline"))) provider = p;
            scheds.add(new Sched(no, airport(a.get(1).getAsString()), airport(a.get(2).getAsString()),
                    LocalTime.parse(a.get(3).getAsString()), a.get(4).getAsInt(), a.get(5).getAsString(), provider));
        }
        srv.on("rest/flight/autocomplete/{authCode}", this::autocomplete);
        srv.on("rest/flight/airportsNearby/{authCode}", this::nearby);
        srv.on("rest/flight/search/{authCode}", this::search);
        srv.on("rest/flight/passengerTypeProviderDiscounts/{authCode}", this::discounts);
        srv.on("rest/flight/fareDetail/{authCode}", this::fareDetail);
        srv.on("rest/installments/{authCode}", this::installments);
        srv.on("rest/flight/makeTicket/3d/forward/{authCode}", this::forward3d);
        srv.on("rest/flight/makeTicket/{authCode}", this::makeTicket);
        srv.on("rest/orders/flight/orderDetail/{authCode}", this::orderDetail);
        srv.on("rest/orders/{authCode}", this::orders);
        srv.page("3d", this::acsPage);
    }

    // ---------------------------------------------------------------- airports

    private JsonObject airport(String code) { return byKey("airports", srv.seed, "code", code); }

    private String countryName(JsonObject a) {
        JsonObject c = srv.country(s(a, "countryCode"));
        return c != null ? s(c, "countryName") : s(a, "countryCode");
    }

    private JsonObject airportJson(JsonObject a) {
        return o("code", s(a, "code"), "name", s(a, "name"), "city", false, "cityName", s(a, "cityName"),
                "cityCode", s(a, "cityCode"), "countryCode", s(a, "countryCode"), "countryName", countryName(a),
                "lat", d(a, "lat"), "lon", d(a, "lon"), "timezone", i(a, "tz") / 60, "numAirports", 1);
    }

    private List<JsonObject> cityAirports(String cityCode) {
        List<JsonObject> r = new ArrayList<>();
        for (JsonObject a : list(srv.seed, "airports")) if (s(a, "cityCode").equals(cityCode)) r.add(a);
        return r;
    }

    /** Code prefix, name, city and aliases; a city with several airports also as a whole. */
    private JsonElement autocomplete(Call c) throws Fail {
        c.acc();
        String q = fold(s(c.body, "query")).trim();
        List<Object[]> hits = new ArrayList<>(); // {score, order, json}
        Set<String> cities = new LinkedHashSet<>();
        for (JsonObject a : list(srv.seed, "airports")) {
            int score = score(q, s(a, "code"), s(a, "name") + " " + s(a, "cityName") + " " + strings(a, "aliases"));
            if (score < 9) hits.add(new Object[]{score, 1, airportJson(a)});
            if (score < 9 || score(q, s(a, "cityCode"), s(a, "cityName")) < 9) cities.add(s(a, "cityCode"));
        }
        for (String city : cities) {
            List<JsonObject> as = cityAirports(city);
            if (as.size() < 2) continue;
            JsonObject j = airportJson(as.get(0));
            j.addProperty("code", city);
            j.addProperty("name", s(as.get(0), "cityName") + " (all airports)");
            j.addProperty("city", true);
            j.addProperty("numAirports", as.size());
            hits.add(new Object[]{Math.min(score(q, city, s(as.get(0), "cityName")), 2), 0, j});
        }
        hits.sort(Comparator.comparingInt((Object[] h) -> (int) h[0]).thenComparingInt(h -> (int) h[1]));
        JsonArray r = new JsonArray();
        for (Object[] h : hits.subList(0, Math.min(20, hits.size()))) r.add((JsonObject) h[2]);
        return o("airports", r);
    }

    private static int score(String q, String code, String text) {
        if (q.isEmpty()) return 9;
        String c = fold(code);
        return c.equals(q) ? 0 : c.startsWith(q) ? 1 : fold(text).contains(q) ? 2 : 9;
    }

    /** Airports within the distance of the user's position, nearest first. */
    private JsonElement nearby(Call c) throws Fail {
        c.acc();
        double lat = d(c.base, "lat"), lon = d(c.base, "lon");
        double unit = "MILE".equals(s(c.body, "distanceUnit")) ? 1.609344 : 1;
        double max = d(c.body, "distance") > 0 ? d(c.body, "distance") : 150;
        List<JsonObject> r = new ArrayList<>();
        if (lat != 0 || lon != 0)
            for (JsonObject a : list(srv.seed, "airports")) {
                double dist = km(lat, lon, d(a, "lat"), d(a, "lon")) / unit;
                JsonObject j = airportJson(a);
                j.addProperty("distance", Math.round(dist * 10) / 10.0);
                if (dist <= max) r.add(j);
            }
        r.sort(Comparator.comparingDouble(j -> d(j, "distance")));
        return o("airports", r);
    }

    // ---------------------------------------------------------------- search

    private Set<String> codes(String code, boolean allCity) throws Fail {
        Set<String> r = new LinkedHashSet<>();
        if (!allCity && airport(code) != null) r.add(code);
        else for (JsonObject a : cityAirports(str(code))) r.add(s(a, "code"));
        if (r.isEmpty() && airport(code) != null) r.add(code);
        require(!r.isEmpty(), "Unknown airport: " + code);
        return r;
    }

    private static LocalDate date(String v, String what) throws Fail {
        try {
            return LocalDate.parse(v);
        } catch (RuntimeException e) {
            throw new Fail("Please choose the " + what + ".", false);
        }
    }

    /** Itineraries of the seed schedules for the route and dates, priced for the passengers. */
    private JsonElement search(Call c) throws Fail {
        Account acc = c.acc();
        JsonObject q = c.body;
        int adult = i(q, "adult"), child = i(q, "child"), infant = i(q, "infant");
        require(adult >= 1, "At least one adult passenger is needed.");
        require(infant <= adult, "Each infant must travel with an adult.");
        require(adult + child + infant <= 9, "At most 9 passengers can be booked at once.");
        Set<String> from = codes(s(q, "fromAirport"), b(q, "allinFromCity"));
        Set<String> to = codes(s(q, "toAirport"), b(q, "allinToCity"));
        require(Collections.disjoint(from, to), "Departure and arrival must differ.");
        LocalDate out = date(s(q, "fromDate"), "departure date");
        require(!out.isBefore(c.now().toLocalDate()), "The departure date is in the past.");
        LocalDate back = blank(s(q, "returnDate")) ? null : date(s(q, "returnDate"), "return date");
        require(back == null || !back.isBefore(out), "The return date is before the departure date.");
        Search st = new Search();
        st.acc = acc;
        st.cur = c.cur();
        String sid = "S" + srv.next("search");
        Map<String, Integer> pax = Map.of("ADULT", adult, "CHILD", child, "INFANT", infant);
        JsonArray flights = new JsonArray();
        for (int leg = 0; leg < (back == null ? 1 : 2); leg++) {
            int n = 0;
            for (List<Sched> way : ways(leg == 0 ? from : to, leg == 0 ? to : from, leg == 0 ? out : back)) {
                String id = sid + (leg == 0 ? "-D-" : "-R-") + (++n);
                JsonObject it = itinerary(c, id, way, leg == 0 ? out : back, leg == 1, pax);
                st.its.put(id, it);
                flights.add(it);
            }
        }
        searches.put(sid, st);
        return o("searchId", sid, "flights", flights);
    }

    /** Non-stop schedules and one-stop pairs (same airline, 1-8 h to change) running on the date. */
    private List<List<Sched>> ways(Set<String> from, Set<String> to, LocalDate d) {
        List<List<Sched>> r = new ArrayList<>();
        String day = String.valueOf(d.getDayOfWeek().getValue());
        for (Sched a : scheds) {
            if (!a.days().contains(day) || !from.contains(s(a.from(), "code"))) continue;
            if (to.contains(s(a.to(), "code"))) r.add(List.of(a));
            else for (Sched b : scheds) {
                long wait = Duration.between(a.arrival(d), b.departure(d)).toMinutes();
                if (b.days().contains(day) && s(b.from(), "code").equals(s(a.to(), "code")) && to.contains(s(b.to(), "code"))
                        && b.provider().equals(a.provider()) && wait >= 60 && wait <= 480) r.add(List.of(a, b));
            }
        }
        r.sort(Comparator.comparing((List<Sched> w) -> w.get(0).dep()).thenComparingInt(List::size));
        return r;
    }

    private JsonObject legJson(Sched s, LocalDate d, String seg, String type) {
        JsonObject p = s.provider();
        LocalDateTime dep = s.departure(d), arr = s.arrival(d);
        return o("departureAirport", s(s.from(), "code"), "departureAirportName", s(s.from(), "name"),
                "departureCityName", s(s.from(), "cityName"), "arrivalAirport", s(s.to(), "code"),
                "arrivalAirportName", s(s.to(), "name"), "arrivalCityName", s(s.to(), "cityName"),
                "departureDate", dep.format(DMY), "departureTime", dep.format(HM), "arrivalDate", arr.format(DMY),
                "arrivalTime", arr.format(HM), "flightNo", s.no(), "classCode", seg, "airlineLogoCode", s(p, "airline"),
                "displayAirlineName", s(p, "name"), "operatorCode", s(p, "airline"), "operatorName", s(p, "name"),
                "operatedByAirlineName", s(p, "name"), "providerKey", s(p, "providerKey"), "numStops", "0",
                "segments", List.of(o("name", seg, "seatType", type)));
    }

    /** Per person of a passenger type over the given distance and fare class: {base, tax, fee}. */
    private double[] personFare(Call c, double distance, JsonObject fareClass, String type) {
        JsonObject pr = ob(srv.seed, "pricing"), t = byKey("passengerTypes", srv.seed, "type", type);
        double factor = t != null ? d(t, "factor") : 1;
        boolean noTax = t != null && b(t, "noTax");
        return new double[]{c.money((d(pr, "base") + d(pr, "perKm") * distance) * d(fareClass, "factor") * factor),
                noTax ? 0 : c.money(d(pr, "tax") + d(pr, "taxPerKm") * distance), noTax ? 0 : c.money(d(pr, "serviceFee"))};
    }

    /** Great-circle length of the legs in km. */
    private double distance(List<JsonObject> legs) {
        double k = 0;
        for (JsonObject l : legs) {
            JsonObject a = airport(s(l, "departureAirport")), b = airport(s(l, "arrivalAirport"));
            k += km(d(a, "lat"), d(a, "lon"), d(b, "lat"), d(b, "lon"));
        }
        return k;
    }

    private JsonObject itinerary(Call c, String id, List<Sched> way, LocalDate d, boolean ret, Map<String, Integer> pax) {
        Sched first = way.get(0), last = way.get(way.size() - 1);
        JsonObject p = first.provider();
        List<JsonObject> legs = new ArrayList<>();
        for (Sched s : way) legs.add(legJson(s, d, "Y", "ECONOMY"));
        double dist = distance(legs);
        LocalDateTime dep = first.departure(d), arr = last.arrival(d);
        long minutes = Duration.between(dep, arr).toMinutes() - i(last.to(), "tz") + i(first.from(), "tz");
        JsonArray fares = new JsonArray();
        for (JsonObject fc : list(srv.seed, "fareClasses")) {
            if (!strings(p, "fares").contains(s(fc, "type"))) continue;
            double total = 0;
            for (Map.Entry<String, Integer> e : pax.entrySet()) {
                double[] f = personFare(c, dist, fc, e.getKey());
                total += e.getValue() * (f[0] + f[1] + f[2]);
            }
            fares.add(o("type", s(fc, "type"), "totalPrice", round(total), "currency", c.cur(),
                    "segmentNames", Collections.nCopies(way.size(), s(fc, "seg")),
                    "baggages", List.of(o("type", "KG", "amount", i(fc, "baggage")))));
        }
        return o("id", id, "returnFlight", ret, "departureAirportCode", s(first.from(), "code"),
                "departureAirportName", s(first.from(), "name"), "arrivalAirportCode", s(last.to(), "code"),
                "arrivalAirportName", s(last.to(), "name"), "departureDate", dep.format(DMY), "departureTime", dep.format(HM),
                "arrivalDate", arr.format(DMY), "arrivalTime", arr.format(HM), "dayCross", !arr.toLocalDate().equals(d),
                "tripDurationHour", minutes / 60, "tripDurationMinute", minutes % 60, "transferCount", way.size() - 1,
                "hasStops", way.size() > 1, "operatorCode", s(p, "airline"), "operatorName", s(p, "name"),
                "displayAirlineName", s(p, "name"), "airlineLogoCode", s(p, "airline"), "operatedByAirlineName", s(p, "name"),
                "firstLegFlightNo", first.no(), "providerKey", s(p, "providerKey"), "providerId", i(p, "providerId"),
                "providerDisplayName", s(p, "name"), "packageId", 0, "canRezerve", false, "canBook", true,
                "fares", fares, "legs", legs);
    }

    // ---------------------------------------------------------------- discounts, fare detail

    private JsonObject provider(int id) throws Fail {
        JsonObject p = byKey("providers", srv.seed, "providerId", id);
        require(p != null, "Unknown flight provider.");
        return p;
    }

    /** Age limits of adult, child, infant and the provider's special passenger types. */
    private JsonArray restrictions(JsonObject p) {
        JsonArray r = new JsonArray();
        for (JsonObject t : list(srv.seed, "passengerTypes")) {
            String type = s(t, "type");
            if (List.of("ADULT", "CHILD", "INFANT").contains(type) || strings(p, "specials").contains(type))
                r.add(o("passengerType", type, "minimumAge", i(t, "min"), "maximumAge", i(t, "max"),
                        "allowEmptyBirthdate", "ADULT".equals(type), "canFlyAlone", b(t, "alone"),
                        "providerKey", s(p, "providerKey")));
        }
        return r;
    }

    private JsonElement discounts(Call c) throws Fail {
        c.acc();
        JsonObject p = provider(i(c.body, "providerId"));
        JsonObject def = o("adult", true, "child", true, "infant", true, "providerId", i(p, "providerId"));
        for (String t : strings(p, "specials")) def.addProperty(t.equals("DISABLED") ? "disable" : t.toLowerCase(), true);
        return o("passengertTypeDefinitions", def, "passengerTypeRestrictions", restrictions(p));
    }

    /** Prices the chosen itineraries and fares for the nine passenger counts. */
    private JsonElement fareDetail(Call c) throws Fail {
        Account acc = c.acc();
        Search st = searches.get(s(c.body, "searchId"));
        require(st != null && st.acc == acc, "The search has expired. Please search again.");
        Map<String, Integer> pax = new LinkedHashMap<>();
        for (JsonObject pc : list(c.body, "passengers")) if (i(pc, "count") > 0) pax.merge(s(pc, "type"), i(pc, "count"), Integer::sum);
        // Whether the passengers may fly alone the app checks against passengerTypeRestrictions.
        List<List<JsonObject>> legSets = new ArrayList<>();
        List<JsonObject> chosen = new ArrayList<>();
        JsonObject provider = null;
        List<JsonObject> providers = new ArrayList<>(); // those of the chosen flights that have a warning
        for (JsonObject seg : list(c.body, "segments")) {
            if (blank(s(seg, "itineraryId"))) continue;
            JsonObject it = st.its.get(s(seg, "itineraryId"));
            require(it != null, "The chosen flight is no longer available. Please search again.");
            List<String> classes = new ArrayList<>();
            for (JsonObject l : list(seg, "legs")) classes.add(s(l, "flightClass"));
            JsonObject fare = list(it, "fares").get(0);
            for (JsonObject f : list(it, "fares")) if (strings(f, "segmentNames").equals(classes)) fare = f;
            JsonObject fc = byKey("fareClasses", srv.seed, "type", s(fare, "type"));
            List<JsonObject> legs = new ArrayList<>();
            for (JsonObject l : list(it, "legs")) {
                l = l.deepCopy();
                l.addProperty("classCode", s(fc, "seg"));
                l.add("segments", j(List.of(o("name", s(fc, "seg"), "seatType", s(fc, "type")))));
                legs.add(l);
            }
            legSets.add(legs);
            chosen.add(fc);
            provider = provider(i(it, "providerId"));
            if (!blank(s(provider, "warning")) && !providers.contains(provider)) providers.add(provider);
        }
        require(!legSets.isEmpty(), "Please choose a flight.");
        JsonArray fares = new JsonArray();
        double total = 0;
        for (Map.Entry<String, Integer> e : pax.entrySet()) {
            double[] sum = new double[3];
            for (int k = 0; k < legSets.size(); k++) {
                double[] f = personFare(c, distance(legSets.get(k)), chosen.get(k), e.getKey());
                for (int m = 0; m < 3; m++) sum[m] += f[m];
            }
            double person = round(sum[0] + sum[1] + sum[2]);
            total += person * e.getValue();
            fares.add(o("passangerType", e.getKey(), "passengerCount", e.getValue(), "baseFare", round(sum[0]),
                    "tax", round(sum[1]), "serviceFee", round(sum[2]), "supplement", 0, "agencyCommission", 0,
                    "agencyExtra", 0, "total", round(person * e.getValue()), "currency", c.cur()));
        }
        boolean domestic = true;
        for (List<JsonObject> legs : legSets)
            for (JsonObject l : legs)
                for (String a : List.of(s(l, "departureAirport"), s(l, "arrivalAirport")))
                    domestic &= s(srv.seed, "homeCountry").equals(s(airport(a), "countryCode"));
        JsonArray warnings = new JsonArray(), requirements = new JsonArray();
        for (JsonObject p : providers)
            warnings.add(o("providerId", i(p, "providerId"), "provider", s(p, "providerKey"), "officeId", i(p, "officeId"),
                    "operatorCode", s(p, "airline"), "operatorName", s(p, "name"), "warning", s(p, "warning")));
        // Domestic fares ask each passenger's ID number (type 2); international ones the passport (identityType).
        if (domestic)
            for (String type : pax.keySet())
                requirements.add(o("personType", type, "requirementType", 2, "mandatory", true, "irknNo", false));
        String id = "PD" + srv.next("priceDetail") + hex(3);
        JsonObject fc0 = chosen.get(0);
        JsonObject detail = o("id", id, "searchId", s(c.body, "searchId"), "totalPrice", round(total), "currency", c.cur(),
                "fares", fares, "departureLegs", legSets.get(0), "returnLegs", legSets.size() > 1 ? legSets.get(1) : List.of(),
                "identityType", domestic ? "TC_NO" : "PASSPORT", "domestic", domestic,
                "nonRefundable", "PROMO".equals(s(fc0, "type")), "priceType", s(fc0, "type"), "classCode", s(fc0, "seg"),
                "itinChanged", false, "canBook", true, "canReserve", false, "cip", false,
                "providerOfficeId", i(provider, "officeId"), "stopAirports", List.of(), "providerWarnings", warnings,
                "passengerRequirements", requirements, "baggages", List.of());
        Priced pd = new Priced();
        pd.acc = acc;
        pd.detail = detail;
        pd.pax = pax;
        priced.put(id, pd);
        return o("canBuy", true, "passengerTypeRestrictions", restrictions(provider), "priceDetail", detail);
    }

    // ---------------------------------------------------------------- payment

    /** The card's bank and brand by BIN, and its instalment plans (debit cards: single only). */
    private JsonElement installments(Call c) throws Fail {
        c.acc();
        String bin = str(s(c.body, "ccBinNumber"));
        JsonObject row = bin.length() >= 6 ? byKey("bins", srv.seed, "bin", bin.substring(0, 6)) : null;
        JsonObject bank = row != null ? row : ob(srv.seed, "defaultBank");
        String brand = row != null ? s(row, "brand") : bin.startsWith("5") ? "MASTER" : bin.startsWith("3") ? "AMERICAN_EXPRESS" : "VISA";
        boolean debit = row != null && b(row, "debit");
        int bankId = i(bank, "bankId");
        JsonArray details = new JsonArray();
        for (JsonObject plan : list(srv.seed, "installments")) {
            int count = i(plan, "count");
            if (debit && count > 0) continue;
            int id = bankId * 100 + count;
            plans.put(id, new double[]{count, d(plan, "rate")});
            details.add(o("installmentId", id, "installmentCount", count, "rate", d(plan, "rate"), "bankId", bankId,
                    "bankName", s(bank, "bank"), "currency", c.cur(), "need3d", debit, "payForFlight", true));
        }
        String type = s(c.body, "paymentType") != null ? s(c.body, "paymentType") : "AGENCY_FLIGHT_PAYMENT";
        return o("ccBinInfo", o("bankCode", s(bank, "bankCode"), "brandShareCode", s(bank, "share"), "brandType", brand, "debit", debit),
                "defaultRate", o("installmentId", bankId * 100, "installmentCount", 0, "bankId", bankId, "bankName", s(bank, "bank"),
                        "currency", c.cur(), "need3d", debit),
                "paymentOptions", List.of(o("bankId", bankId, "bankName", s(bank, "bank"), "bankCodeName", s(bank, "bankCode"),
                        "currency", c.cur(), "paymentType", type, "useVpos", true, "useVpos3d", true, "defaultVpos", true,
                        "requirements", o("need3d", debit, "needCVC", true, "needCardNumber", true, "needExpiration", true,
                                "needNameSurname", true), "details", details)));
    }

    /** Checks passengers, contact and card, then tickets at once or starts 3-D Secure. */
    private JsonElement makeTicket(Call c) throws Fail {
        Account acc = c.acc();
        JsonObject q = c.body;
        Priced pd = priced.get(s(q, "priceDetailId"));
        require(pd != null && pd.acc == acc, "The price is no longer valid. Please search again.");
        if (pd.order != null) return ticket(pd.order);
        checkPassengers(pd, list(q, "passengers"));
        require(str(s(ob(q, "contactInfo"), "email")).matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+"), "Please enter a valid contact e-mail.");
        JsonObject card = ob(q, "creditCardInfo");
        String no = str(s(card, "cardNo")).replaceAll("\\s", "");
        require(no.matches("\\d{12,19}") && luhn(no), "The card number is not valid.");
        int month = i(card, "expireMonth"), year = 2000 + i(card, "expireYear") % 100;
        require(month >= 1 && month <= 12 && !YearMonth.of(year, month).isBefore(YearMonth.from(c.now())), "The card has expired.");
        require(str(s(card, "cvc")).matches("\\d{3,4}"), "The security code is not valid.");
        double[] plan = plans.get(i(q, "installmentId"));
        require(plan != null, "Please choose an installment option.");
        Payment pay = new Payment();
        pay.acc = acc;
        pay.pd = pd;
        pay.req = q;
        pay.count = (int) plan[0];
        pay.rate = plan[1];
        pay.amount = round(d(pd.detail, "totalPrice") * (1 + plan[1] / 100));
        if ("000".equals(s(card, "cvc"))) return o("errorMessage", "Card declined by the bank.", "continueWith3d", false);
        if (!b(q, "use3d")) return ticket(order(c, pay));
        String guid = java.util.UUID.randomUUID().toString();
        payments.put(guid, pay);
        String page = "<html><body><p>Redirecting to your bank...</p><form id=\"frmForward\" method=\"post\" action=\""
                + c.url("/3d/acs/" + guid) + "\"><input type=\"hidden\" name=\"guid\" value=\"" + guid + "\"/></form></body></html>";
        return o("continueWith3d", true, "paymentGuid", guid, "page3d", page, "totalPrice", pay.amount);
    }

    private void checkPassengers(Priced pd, List<JsonObject> ps) throws Fail {
        Map<String, Integer> counts = new HashMap<>();
        LocalDate flight = LocalDate.parse(s(list(pd.detail, "departureLegs").get(0), "departureDate"), DMY);
        boolean tc = "TC_NO".equals(s(pd.detail, "identityType"));
        for (JsonObject p : ps) {
            String who = str(s(p, "name")) + " " + str(s(p, "surname"));
            require(!blank(s(p, "name")) && !blank(s(p, "surname")), "Please enter every passenger's name and surname.");
            require(s(p, "gender") != null && s(p, "type") != null, "Please choose the gender of " + who + ".");
            String type = s(p, "type");
            counts.merge(type, 1, Integer::sum);
            JsonObject t = byKey("passengerTypes", srv.seed, "type", type);
            boolean needBirth = List.of("CHILD", "INFANT").contains(type);
            require(!needBirth || !blank(s(p, "birthdate")), "Please enter the birth date of " + who + ".");
            if (!blank(s(p, "birthdate")) && t != null) {
                int age = Period.between(date(s(p, "birthdate"), "birth date of " + who), flight).getYears();
                require(age >= i(t, "min") && age < i(t, "max"), "The age of " + who + " does not fit the passenger type.");
            }
            // The ID number is asked for as the priced fare's requirements (type 2) ask for it.
            boolean idRequired = !b(p, "notTcCitizen") && list(pd.detail, "passengerRequirements").stream().anyMatch(r ->
                    type.equals(s(r, "personType")) && i(r, "requirementType") == 2 && b(r, "mandatory"));
            if (tc) require(!idRequired || !blank(s(p, "identityNo")), "Please enter the identity number of " + who + ".");
            else require(!blank(s(ob(p, "passport"), "no")), "Please enter the passport of " + who + ".");
        }
        require(counts.equals(pd.pax), "The passengers do not match the priced fare.");
    }

    private static boolean luhn(String no) {
        int sum = 0;
        for (int k = 0; k < no.length(); k++) {
            int v = no.charAt(no.length() - 1 - k) - '0';
            if (k % 2 == 1) v = v * 2 > 9 ? v * 2 - 9 : v * 2;
            sum += v;
        }
        return sum % 10 == 0;
    }

    /** Creates the ticketed order of a payment (once). */
    private JsonObject order(Call c, Payment pay) {
        if (pay.order != null) return pay.order;
        JsonObject fares = new JsonObject();
        for (JsonObject f : list(pay.pd.detail, "fares")) fares.add(s(f, "passangerType"), f);
        JsonArray pax = new JsonArray();
        for (JsonObject p : list(pay.req, "passengers")) {
            JsonObject f = ob(fares, s(p, "type"));
            double each = round(d(f, "total") / Math.max(1, i(f, "passengerCount")));
            pax.add(o("name", s(p, "name"), "surname", s(p, "surname"), "gender", s(p, "gender"), "passangerType", s(p, "type"),
                    "baseFare", d(f, "baseFare"), "tax", d(f, "tax"), "serviceFee", d(f, "serviceFee"), "supplement", 0,
                    "agencyCommission", 0, "agencyExtra", 0, "total", each, "currency", s(f, "currency"),
                    "gsm", s(p, "mobilePhoneNumber")));
        }
        List<JsonObject> legs = new ArrayList<>(list(pay.pd.detail, "departureLegs"));
        legs.addAll(list(pay.pd.detail, "returnLegs"));
        String letters = "ABCDEFGHJKLMNPRSTUVYZ0123456789";
        StringBuilder pnr = new StringBuilder();
        for (int k = 0; k < 6; k++) pnr.append(letters.charAt(random(letters.length())));
        JsonObject order = o("orderId", srv.next("order"), "pnr", pnr.toString(), "providerPnr", pnr.reverse().toString(),
                "referenceId", "REF" + (100000 + random(900000)), "status", 4, "created", System.currentTimeMillis(),
                "provider", s(legs.get(0), "displayAirlineName"), "totalPrice", d(pay.pd.detail, "totalPrice"),
                "amount", pay.amount, "currency", s(pay.pd.detail, "currency"), "installmentCount", pay.count,
                "installmentRate", pay.rate, "passengers", pax, "legs", legs, "contactInfo", ob(pay.req, "contactInfo"));
        pay.order = order;
        pay.pd.order = order;
        pay.acc.orders.add(order);
        return order;
    }

    private static JsonObject ticket(JsonObject order) {
        return o("orderId", i(order, "orderId"), "pnr", s(order, "pnr"), "providerPnr", s(order, "providerPnr"),
                "passengers", order.get("passengers"), "legs", order.get("legs"), "totalPrice", d(order, "amount"),
                "continueWith3d", false, "airlinePNRList", List.of());
    }

    /** Finishes a 3-D payment from the bank page's postback parameters. */
    private JsonElement forward3d(Call c) throws Fail {
        Payment pay = payments.get(s(c.body, "paymentGuid"));
        require(pay != null && pay.acc == c.acc(), "The payment could not be found.");
        if (pay.order != null) return ticket(pay.order);
        if (!APPROVED.matcher(str(s(c.body, "callbackParams"))).find())
            return o("errorMessage", "3-D Secure authentication failed.", "continueWith3d", false);
        return ticket(order(c, pay));
    }

    /** GET|POST /3d/acs/GUID: the bank's check page; each button posts back through the app's JS bridge. */
    private void acsPage(HttpExchange ex, String[] seg) throws IOException {
        String guid = seg[seg.length - 1];
        Payment pay = payments.get(guid);
        String html = pay == null ? "<html><body><p>Unknown payment.</p></body></html>"
                : "<!DOCTYPE html><html><head><meta name=\"viewport\" content=\"width=device-width\"><title>3-D Secure</title></head>"
                + "<body><h3>Stand-in bank: 3-D Secure</h3><p>Amount: " + pay.amount + " " + s(pay.pd.detail, "currency") + "</p>"
                + "<button onclick=\"done('approved','1')\">Approve</button> <button onclick=\"done('declined','0')\">Decline</button>"
                + "<script>function done(s,m){Android.postback(JSON.stringify({guid:'" + guid
                + "',parameters:JSON.stringify({status:s,mdStatus:m}),headers:JSON.stringify({})}));}</script></body></html>";
        send(ex, pay == null ? 404 : 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    // ---------------------------------------------------------------- orders

    private static String legTime(JsonObject leg, String date, String time) {
        return LocalDateTime.of(LocalDate.parse(s(leg, date), DMY), LocalTime.parse(s(leg, time))).format(GSON_DATE);
    }

    /** The caller's orders, newest first. */
    private JsonElement orders(Call c) throws Fail {
        JsonArray r = new JsonArray();
        List<JsonObject> all = new ArrayList<>(c.acc().orders);
        Collections.reverse(all);
        for (JsonObject ord : all) {
            List<JsonObject> legs = list(ord, "legs"), pax = list(ord, "passengers");
            JsonObject first = legs.get(0), last = legs.get(legs.size() - 1);
            r.add(o("orderId", i(ord, "orderId"), "pnr", s(ord, "pnr"), "referenceId", s(ord, "referenceId"),
                    "status", i(ord, "status"), "price", d(ord, "amount"), "currency", s(ord, "currency"),
                    "provider", s(ord, "provider"), "pax", pax.size(), "name", s(pax.get(0), "name"),
                    "surname", s(pax.get(0), "surname"), "gsm", s(pax.get(0), "gsm"),
                    "creationDate", c.time((long) d(ord, "created")),
                    "firstLegDepartureDate", legTime(first, "departureDate", "departureTime"),
                    "firstLegDepartureCity", s(first, "departureCityName"), "firstLegDepartureAirport", s(first, "departureAirport"),
                    "lastLegArrivalDate", legTime(last, "arrivalDate", "arrivalTime"),
                    "lastLegArrivalCity", s(last, "arrivalCityName"), "lastLegArrivalAirport", s(last, "arrivalAirport")));
        }
        return o("flights", r);
    }

    private JsonElement orderDetail(Call c) throws Fail {
        for (JsonObject ord : c.acc().orders)
            if (i(ord, "orderId") == i(c.body, "orderId"))
                return o("orderId", i(ord, "orderId"), "statusId", i(ord, "status"), "creationDate", c.time((long) d(ord, "created")),
                        "pnr", s(ord, "pnr"), "referenceId", s(ord, "referenceId"), "totalPrice", d(ord, "totalPrice"),
                        "installmentCount", i(ord, "installmentCount"), "installmentRate", d(ord, "installmentRate"),
                        "currency", s(ord, "currency"), "legs", ord.get("legs"), "passengers", ord.get("passengers"),
                        "contactInfo", ob(ord, "contactInfo"), "card", true, "canCancel", false, "voidable", false,
                        "baggages", List.of(), "providerNotes", List.of());
        throw new Fail("This order could not be found.", false);
    }
}
