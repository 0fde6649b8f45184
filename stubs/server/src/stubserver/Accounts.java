/*
 * Stand-in backend (test scope), accounts area: stands for the server's login, sign-up, password,
 * profile and favourite-passenger services. Users, profiles and favourites live in memory.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import stubserver.StubServer.Account;
import stubserver.StubServer.Call;
import stubserver.StubServer.Fail;

import static stubserver.StubServer.*;

class Accounts {
    private static final String EMAIL = "[^@\\s]+@[^@\\s]+\\.[^@\\s]+";
    private final StubServer srv;

    Accounts(StubServer srv) {
        this.srv = srv;
        srv.on("rest/authenticate", this::authenticate);
        srv.on("rest/register/{authCode}", this::signUp);
        srv.on("rest/create/password", this::newPassword);
        srv.on("rest/profile/update/{authCode}", this::updateProfile);
        srv.on("rest/profile/{authCode}", c -> profile(c.user()));
        srv.on("rest/passenger/list/{authCode}", this::favourites);
        srv.on("rest/passenger/add/{authCode}", c -> saveFavourite(c, true));
        srv.on("rest/passenger/update/{authCode}", c -> saveFavourite(c, false));
        srv.on("rest/passenger/delete/{authCode}/{passengerId}", this::deleteFavourite);
    }

    /** E-mail and password against the users; a new authCode for this device. */
    private JsonElement authenticate(Call c) throws Fail {
        Account u = srv.findUser(s(c.body, "email"));
        require(u != null && u.password.equals(str(s(c.body, "password")).trim()), "E-mail or password is incorrect.");
        Account device = srv.devices.get(c.hash());
        if (u.agencyUserId == 0 && device != null) u.agencyUserId = device.agencyUserId;
        return o("authCode", srv.login(u), "user", srv.userJson(c, u));
    }

    /** A new user who keeps the assistant of the caller's anonymous account. */
    private JsonElement signUp(Call c) throws Fail {
        Account caller = c.acc();
        String name = str(s(c.body, "name")).trim(), surname = str(s(c.body, "surname")).trim();
        String email = str(s(c.body, "email")).trim(), password = str(s(c.body, "password")).trim();
        require(!name.isEmpty() && !surname.isEmpty(), "Please enter your name and surname.");
        require(email.matches(EMAIL), "Please enter a valid e-mail address.");
        require(password.length() >= 4, "The password must have at least 4 characters.");
        require(srv.findUser(email) == null, "This e-mail address is already registered.");
        Account u = srv.newAccount(false);
        u.password = password;
        u.agencyUserId = caller.agencyUserId;
        u.profile.addProperty("name", name);
        u.profile.addProperty("surname", surname);
        u.profile.addProperty("email", email.toLowerCase());
        return o("authCode", srv.login(u), "user", srv.userJson(c, u));
    }

    /** Sets a new random password and logs it (the stand-in sends no mail). */
    private JsonElement newPassword(Call c) throws Fail {
        Account u = srv.findUser(s(c.body, "email"));
        require(u != null, "No account is registered with this e-mail address.");
        u.password = hex(4);
        System.out.println("[stand-in] new password for " + u.email() + ": " + u.password);
        return o("success", true);
    }

    /** The stored profile with both countries taken from the catalogue. */
    private JsonElement profile(Account u) {
        JsonObject p = u.profile.deepCopy();
        srv.expandCountry(p, "gsmCountry");
        srv.expandCountry(p, "passCitizenshipCountry");
        return p;
    }

    /** Validates and stores the edited profile. */
    private JsonElement updateProfile(Call c) throws Fail {
        Account u = c.user();
        JsonObject p = c.body.deepCopy();
        p.remove("baseRequest");
        p.remove("agencyUser");
        require(!blank(s(p, "name")) && !blank(s(p, "surname")), "Please enter your name and surname.");
        String email = str(s(p, "email")).trim();
        require(email.matches(EMAIL), "Please enter a valid e-mail address.");
        Account other = srv.findUser(email);
        require(other == null || other == u, "This e-mail address is already registered.");
        checkDate(s(p, "birthdate"), "birth date");
        checkDate(s(p, "passExpireDate"), "passport expiry date");
        p.addProperty("email", email.toLowerCase());
        for (String k : p.keySet()) u.profile.add(k, p.get(k));
        return profile(u);
    }

    static void checkDate(String v, String what) throws Fail {
        require(blank(v) || v.matches("\\d{4}-\\d{2}-\\d{2}"), "The " + what + " is not valid.");
    }

    /** The caller's favourites in insertion order. */
    private JsonElement favourites(Call c) throws Fail {
        JsonArray a = new JsonArray();
        for (JsonObject f : c.acc().favourites) a.add(f.deepCopy());
        return a;
    }

    /** Add (same name, surname and birth date updates) or update by passengerId. */
    private JsonElement saveFavourite(Call c, boolean add) throws Fail {
        Account a = c.acc();
        JsonObject f = c.body.deepCopy();
        f.remove("baseRequest");
        require(!blank(s(f, "name")) && !blank(s(f, "surname")), "Please enter the passenger's name and surname.");
        checkDate(s(f, "birthdate"), "birth date");
        checkDate(s(f, "passEndDate"), "passport expiry date");
        JsonObject old = null;
        for (JsonObject x : a.favourites) {
            boolean same = add ? fold(s(x, "name")).equals(fold(s(f, "name"))) && fold(s(x, "surname")).equals(fold(s(f, "surname")))
                    && str(s(x, "birthdate")).equals(str(s(f, "birthdate")))
                    : i(x, "passengerId") == i(f, "passengerId");
            if (same) old = x;
        }
        require(add || old != null, "This passenger is not in your list.");
        f.addProperty("passengerId", old != null ? i(old, "passengerId") : srv.next("passenger"));
        srv.expandCountry(f, "gsmCountry");
        srv.expandCountry(f, "citizenshipCountry");
        srv.expandCountry(f, "issueCountry");
        if (old != null) a.favourites.set(a.favourites.indexOf(old), f);
        else a.favourites.add(f);
        return f.deepCopy();
    }

    private JsonElement deleteFavourite(Call c) throws Fail {
        Account a = c.acc();
        String id = c.p.get("passengerId");
        boolean removed = a.favourites.removeIf(x -> String.valueOf(i(x, "passengerId")).equals(id));
        require(removed, "This passenger is not in your list.");
        return o("passengerId", Integer.parseInt(id), "success", true);
    }
}
