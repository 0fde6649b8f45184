/*
 * Stand-in backend (test scope), agencies area: stands for the server's agency network (nearby
 * list, search, detail, comments, choosing an assistant), the app's constant data, the place
 * catalogue (countries, cities, districts) and the chat with the chosen assistant. Comments,
 * conversations and messages live in memory.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import stubserver.StubServer.Account;
import stubserver.StubServer.Call;
import stubserver.StubServer.Fail;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static stubserver.StubServer.*;

class Agencies {
    static final int OPEN = 1, CLOSED = 2;

    static class Msg {
        int id;
        String text, sender;
        int type;
        long time;
        boolean read;
    }

    static class Conv {
        int id, agencyUserId, status = OPEN;
        Account acc;
        final List<Msg> msgs = new ArrayList<>();
        long last() { return msgs.isEmpty() ? 0 : msgs.get(msgs.size() - 1).time; }
    }

    private final StubServer srv;
    private final Map<Integer, List<JsonObject>> comments = new HashMap<>();
    private final List<Conv> convs = new ArrayList<>();

    Agencies(StubServer srv) {
        this.srv = srv;
        srv.on("rest/agencies/v2/list/nearby/{authCode}", this::nearby);
        srv.on("rest/agencies/autocomplete", this::search);
        srv.on("rest/agencies/create/comment/{authCode}", this::comment);
        srv.on("rest/agencies/update/agencyUser/{authCode}/{agencyUserId}", this::chooseAssistant);
        srv.on("rest/agencies/{agencyId}", c -> agencyJson(c, agency(c.p.get("agencyId"))));
        srv.on("rest/constant/appData/{authCode}", this::appData);
        srv.on("rest/place/country", c -> sorted(list(srv.seed, "countries"), "countryName", null, null));
        srv.on("rest/place/city/{countryId}", c -> sorted(list(srv.seed, "cities"), "cityName", "countryId", c.p.get("countryId")));
        srv.on("rest/place/district/{cityId}", c -> sorted(list(srv.seed, "districts"), "districtName", "cityId", c.p.get("cityId")));
        srv.on("rest/chat/active/conversation/{authCode}", c -> conversation(c, active(c)));
        srv.on("rest/chat/list/messages/{authCode}/{conversationId}", c -> conversation(c, own(c, c.p.get("conversationId"))));
        srv.on("rest/chat/list/conversation/{authCode}", this::conversations);
        srv.on("rest/chat/send/message/{authCode}", c -> send(c, false));
        srv.on("rest/chat/send/bot/message/{authCode}", c -> send(c, true));
    }

    // ---------------------------------------------------------------- agencies

    private JsonObject agency(String id) throws Fail {
        JsonObject a = byKey("agencies", srv.seed, "agencyId", id);
        require(a != null, "This agency could not be found.");
        return a;
    }

    /** AgencyUserBaseModel of a seed agency user, or null. siteUrl stays out: the app keeps its own. */
    JsonObject agencyUser(Call c, int userId) {
        for (JsonObject a : list(srv.seed, "agencies"))
            for (JsonObject u : list(a, "users"))
                if (i(u, "userId") == userId) {
                    JsonObject r = u.deepCopy();
                    JsonObject country = srv.country(s(a, "countryCode"));
                    r.addProperty("agencyId", i(a, "agencyId"));
                    r.addProperty("agencyName", s(a, "name"));
                    r.addProperty("agencyTitle", s(a, "name"));
                    r.addProperty("agencyCurrency", s(a, "currency"));
                    r.addProperty("countryCode", s(a, "countryCode"));
                    r.addProperty("agencyImageUrl", c.url("/img/agency-" + i(a, "agencyId") + ".png"));
                    r.addProperty("agencyUserImageUrl", c.url("/img/user-" + userId + ".png"));
                    r.addProperty("officeId", i(a, "agencyId"));
                    r.addProperty("officeName", country != null ? s(a, "name") + " " + s(country, "countryName") : s(a, "name"));
                    r.addProperty("paymentByCC", true);
                    return r;
                }
        return null;
    }

    /** AgencyModel with its users and its comments (newest first); star = average of the comments. */
    private JsonObject agencyJson(Call c, JsonObject a) {
        int id = i(a, "agencyId");
        List<JsonObject> cs = comments.getOrDefault(id, new ArrayList<>());
        double star = d(a, "star");
        if (!cs.isEmpty()) star = Math.round(cs.stream().mapToInt(x -> i(x, "star")).average().orElse(star) * 10) / 10.0;
        JsonArray users = new JsonArray(), rev = new JsonArray();
        for (JsonObject u : list(a, "users")) users.add(agencyUser(c, i(u, "userId")));
        for (int k = cs.size() - 1; k >= 0; k--) rev.add(cs.get(k));
        return o("agencyId", id, "name", s(a, "name"), "address", s(a, "address"), "description", s(a, "description"),
                "agencyLogoUrl", c.url("/img/agency-" + id + ".png"), "star", star, "featured", b(a, "featured"),
                "lat", d(a, "lat"), "lon", d(a, "lon"), "agencyUsers", users, "agencyComments", rev);
    }

    /** Agencies of the district, else of the city, else the 20 nearest, else all. */
    private JsonElement nearby(Call c) throws Fail {
        c.acc();
        List<JsonObject> all = list(srv.seed, "agencies"), hit = new ArrayList<>();
        int district = i(c.body, "districtId"), city = i(c.body, "cityId");
        for (JsonObject a : all)
            if (district != 0 ? i(a, "districtId") == district : city != 0 && i(a, "cityId") == city) hit.add(a);
        if (hit.isEmpty()) {
            hit.addAll(all);
            double lat = d(c.base, "lat"), lon = d(c.base, "lon");
            if (lat != 0 || lon != 0) {
                hit.sort(Comparator.comparingDouble(a -> km(lat, lon, d(a, "lat"), d(a, "lon"))));
                if (hit.size() > 20) hit = hit.subList(0, 20);
            }
        }
        JsonArray r = new JsonArray();
        for (JsonObject a : hit) r.add(agencyJson(c, a));
        return r;
    }

    /** Substring match on name, address and city. */
    private JsonElement search(Call c) {
        String q = fold(decode(str(s(c.body, "query")))).trim();
        JsonArray r = new JsonArray();
        for (JsonObject a : list(srv.seed, "agencies")) {
            JsonObject city = byKey("cities", srv.seed, "cityId", i(a, "cityId"));
            String text = fold(s(a, "name") + " " + s(a, "address") + " " + (city != null ? s(city, "cityName") : ""));
            if (text.contains(q)) r.add(agencyJson(c, a));
        }
        return r;
    }

    /** A logged-in user rates an agency 1..5. */
    private JsonElement comment(Call c) throws Fail {
        Account u = c.user();
        JsonObject a = agency(s(c.body, "agencyId"));
        int star = i(c.body, "star");
        require(star >= 1 && star <= 5, "Please give 1 to 5 stars.");
        int id = i(a, "agencyId");
        comments.computeIfAbsent(id, k -> new ArrayList<>()).add(o("commentId", srv.next("comment"), "agencyId", id,
                "assistantUserId", u.id, "agencyUserId", u.agencyUserId, "name", s(u.profile, "name"),
                "surname", s(u.profile, "surname"), "comment", str(s(c.body, "comment")).trim(), "star", star));
        return o("success", true);
    }

    /** The caller's assistant; open chats with other assistants are closed. */
    private JsonElement chooseAssistant(Call c) throws Fail {
        Account a = c.acc();
        int userId;
        try { userId = Integer.parseInt(c.p.get("agencyUserId")); } catch (NumberFormatException e) { userId = 0; }
        require(agencyUser(c, userId) != null, "This assistant could not be found.");
        a.agencyUserId = userId;
        for (Conv v : convs) if (v.acc == a && v.agencyUserId != userId) v.status = CLOSED;
        return srv.userJson(c, a);
    }

    /** About text and the contact data of the caller's agency (generic without one). */
    private JsonElement appData(Call c) throws Fail {
        Account a = c.acc();
        JsonObject data = ob(srv.seed, "appData").deepCopy();
        JsonObject u = a.agencyUserId != 0 ? agencyUser(c, a.agencyUserId) : null;
        if (u != null) {
            JsonObject ag = agency(s(u, "agencyId"));
            data.add("contactInfo", o("name", s(ag, "name"), "phone", s(ag, "phone"), "email", s(ag, "email"),
                    "address", s(ag, "address")));
        }
        return data;
    }

    /** Catalogue entries, optionally of one parent, sorted by name. */
    private static JsonElement sorted(List<JsonObject> items, String name, String parent, String parentId) {
        JsonArray r = new JsonArray();
        items.stream().filter(x -> parent == null || String.valueOf(i(x, parent)).equals(parentId))
                .sorted(Comparator.comparing(x -> s(x, name))).forEach(x -> r.add(x.deepCopy()));
        return r;
    }

    // ---------------------------------------------------------------- chat

    /** The open conversation with the chosen assistant, created with a greeting; null without one. */
    private Conv active(Call c) throws Fail {
        Account a = c.acc();
        if (a.agencyUserId == 0) return null;
        for (Conv v : convs) if (v.acc == a && v.agencyUserId == a.agencyUserId && v.status == OPEN) return v;
        JsonObject u = agencyUser(c, a.agencyUserId);
        Conv v = new Conv();
        v.id = srv.next("conversation");
        v.acc = a;
        v.agencyUserId = a.agencyUserId;
        convs.add(v);
        add(v, "A", false, c.turkish() ? "Merhaba, ben " + s(u, "agencyName") + " acentesinden " + s(u, "name") + ". Size nasıl yardımcı olabilirim?"
                : "Hello, I am " + s(u, "name") + " from " + s(u, "agencyName") + ". How can I help you?");
        return v;
    }

    private Conv own(Call c, String id) throws Fail {
        Account a = c.acc();
        for (Conv v : convs) if (v.acc == a && String.valueOf(v.id).equals(id)) return v;
        throw new Fail("This conversation could not be found.", false);
    }

    private Msg add(Conv v, String sender, boolean read, String text) {
        Msg m = new Msg();
        m.id = srv.next("message");
        m.sender = sender;
        m.text = text;
        m.time = System.currentTimeMillis();
        m.read = read;
        v.msgs.add(m);
        return m;
    }

    private JsonObject msgJson(Call c, Conv v, Msg m) {
        return o("messageId", m.id, "conversationId", v.id, "contentType", m.type, "contentText", m.text,
                "senderUserType", m.sender, "creationDate", c.time(m.time), "messageReceived", true, "status", 1);
    }

    private JsonObject convJson(Call c, Conv v) {
        JsonObject u = agencyUser(c, v.agencyUserId);
        return o("conversationId", v.id, "assistantUserId", v.acc.id, "assistantUserName", s(v.acc.profile, "name"),
                "assistantUserSurname", s(v.acc.profile, "surname"), "agencyUserId", v.agencyUserId, "agencyUser", u,
                "lastMessage", v.msgs.isEmpty() ? null : msgJson(c, v, v.msgs.get(v.msgs.size() - 1)),
                "numOfUnreadMessage", (int) v.msgs.stream().filter(m -> !m.read).count(), "status", v.status);
    }

    /** The conversation and its messages, which are then marked read; {} without one. */
    private JsonElement conversation(Call c, Conv v) {
        if (v == null) return new JsonObject();
        JsonArray msgs = new JsonArray();
        for (Msg m : v.msgs) msgs.add(msgJson(c, v, m));
        JsonObject r = o("conversation", convJson(c, v), "messages", msgs);
        for (Msg m : v.msgs) m.read = true;
        return r;
    }

    /** The caller's conversations, latest activity first. */
    private JsonElement conversations(Call c) throws Fail {
        Account a = c.acc();
        JsonArray r = new JsonArray();
        convs.stream().filter(v -> v.acc == a).sorted(Comparator.comparingLong(Conv::last).reversed())
                .forEach(v -> r.add(convJson(c, v)));
        return r;
    }

    /** Stores the message; a quick action (bot) also gets a computed agent answer. */
    private JsonElement send(Call c, boolean bot) throws Fail {
        String text = str(s(c.body, "contentText")).trim();
        require(!text.isEmpty(), "Please write a message.");
        int id = i(c.body, "conversationId");
        Conv v = id == 0 ? active(c) : own(c, String.valueOf(id));
        require(v != null, "Please choose an assistant first.");
        require(v.status == OPEN, "This conversation has been closed.");
        String sender = s(c.body, "senderUserType");
        add(v, sender != null ? sender : bot ? "A" : "U", true, text).type = i(c.body, "contentType");
        if (bot) {
            JsonObject u = agencyUser(c, v.agencyUserId);
            String t = fold(text);
            double lat = d(c.base, "lat"), lon = d(c.base, "lon");
            String answer;
            if (t.contains("where am i") || t.contains("nerede") || t.contains("location") || t.contains("konum"))
                answer = lat == 0 && lon == 0 ? "Your location is unknown. Please allow location access."
                        : String.format(java.util.Locale.US, "Your position: %.5f, %.5f", lat, lon);
            else
                answer = s(u, "name") + " from " + s(u, "agencyName") + ": I have received your request \"" + text
                        + "\" and will get back to you shortly.";
            add(v, "A", false, answer);
        }
        return o("success", true);
    }
}
