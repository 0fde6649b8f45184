/*
 * Drives the flight search flow end to end under Robolectric, starting from the chat screen's
 * flight option with a simulated GPS fix near Istanbul and an install referrer that assigns an
 * assistant. Each test opens the search form, then steers the airport search, calendar, passenger
 * and discount dialogs, results list and filter screen through their real views. Child screens are
 * started by hand from the intent the parent fired. Their outcome is delivered back with
 * `receiveResult`, because selections travel through the shared `FlightSearchState`, `SessionData`
 * and `UserSession` singletons rather than result extras. `FlightSearchState` is cleared before
 * every test so no selection leaks between tests.
 */
package com.welvatec.b2c.activity.flight;

import static com.welvatec.b2c.testing.TestApp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.hotel.data.FlightSearchState;
import app.hotel.data.SessionData;
import app.hotel.data.UserSession;
import app.storage.SecurePreferencesStore;

import com.squareup.timessquare.CalendarCellView;
import com.squareup.timessquare.CalendarPickerView;
import com.welvatec.b2c.R;
import com.welvatec.b2c.activity.calendar.CalendarActivity;
import com.welvatec.b2c.activity.conversations.ConversationWithAssistantActivity;
import com.welvatec.b2c.activity.passengersinfo.PassengersInfoActivity;
import com.welvatec.b2c.models.enums.PassengerType;
import com.welvatec.b2c.models.flight.DepartureorReturnItineraries;
import com.welvatec.b2c.models.passengers.PassengerModel;
import com.welvatec.b2c.receiver.InstallReferrerReceiver;
import com.welvatec.b2c.testing.TestApp;
import com.welvatec.b2c.service.models.flight.AirportModel;
import com.welvatec.b2c.service.models.flight.PriceDetailModel;
import com.welvatec.b2c.service.models.flight.ProviderPeopleRestrictionModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/** The flight jobs, from the chat's flight option (an assistant chosen, the user near Istanbul). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1400dp")
public class FlightSearchTest {
    /**
     * Controller of the flight form opened by `openForm`, kept so tests can pause and resume the
     * form to make it redraw from the shared state.
     */
    private ActivityController<FlightMainActivity> form;
    private FlightMainActivity main;

    /**
     * Runs before each test: drops the cached `FlightSearchState` so `getInstance` builds a new
     * one, then resets the app through `TestApp`.
     */
    @Before
    public void freshProcess() {
        FlightSearchState.sharedInstance = null;
        TestApp.newProcess();
    }

    /**
     * Shorthand for the shared search state that every screen in the flow reads and writes.
     */
    private static FlightSearchState state() {
        return FlightSearchState.getInstance();
    }

    /** The chat, the user near Istanbul; an agent's install link (uid=11) chooses the assistant. */
    private static ConversationWithAssistantActivity chat(boolean assistant) {
        // Fine-location permission is granted and the GPS provider is fed a fix at latitude 41,
        // longitude 29. The nearby airports listed later are worked out from this point.
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(41.0);
        here.setLongitude(29.0);
        here.setTime(System.currentTimeMillis());
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).simulateLocation(here);
        // Only the assistant variant sends the referrer broadcast; the plain chat starts with no
        // assistant assigned.
        if (assistant) new InstallReferrerReceiver().onReceive(app, new Intent().putExtra("referrer", "uid%3D11"));
        ConversationWithAssistantActivity chat = launch();
        SecurePreferencesStore store = new SecurePreferencesStore(chat);
        // The loaded conversation replaces the list, so nothing is tapped before it has arrived.
        waitFor(() -> assistant ? !store.getString("ASSISTANTMODEL").isEmpty()
                : texts(chat).contains(chat.getString(R.string.msg_first_welcome)));
        return chat;
    }

    /**
     * Reaches the form the way a user does: a chat with an assistant, a tap on the flight option,
     * then the intent that tap fired is launched through a full create-start-resume cycle.
     */
    private void openForm() {
        ConversationWithAssistantActivity chat = chat(true);
        click(chat, R.id.flightOption);
        form = Robolectric.buildActivity(FlightMainActivity.class, nextIntent(chat, FlightMainActivity.class)).setup();
        main = form.get();
    }

    /** A moment between two of the user's actions (a second: two taps are no double tap). */
    private static void settle() {
        // Advancing the main looper by one second runs posted work and timed callbacks. It also
        // keeps consecutive taps far enough apart that they are not taken as a double tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * Waits before and after the tap, so the list has laid out its rows first and any click
     * handling has finished afterwards.
     */
    private static void tap(RecyclerView list, String text) {
        settle();
        TestApp.tap(list, text);
        settle();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /** The position of the list row showing the text. */
    private static int row(RecyclerView list, String text) {
        // Only laid-out children are searched, so the text must be on a row currently on screen.
        // The adapter position is returned rather than the child index, because the two differ
        // once the list scrolls.
        settle();
        // The first visible row whose views contain the text wins; `has` matches substrings, so a
        // label contained in another row's text can match that row instead.
        for (int i = 0; i < list.getChildCount(); i++) if (has(list.getChildAt(i), text)) return list.getChildAdapterPosition(list.getChildAt(i));
        throw new AssertionError(text);
    }

    /**
     * Date n days from now, keeping the current time of day; 0 is today and negative values go
     * back.
     */
    private static Date days(int n) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, n);
        return c.getTime();
    }

    /**
     * `Locale.US` fixes the digits and month names, so the strings compare equal to what the app
     * stores regardless of the device locale.
     */
    private static String fmt(String pattern, Date d) {
        return new SimpleDateFormat(pattern, Locale.US).format(d);
    }

    /**
     * Depth-first search through a view tree for any `TextView` whose text contains the given
     * string.
     */
    private static boolean has(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (has(((ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /** Presses a button of a counter row the given number of times. */
    private static void press(RecyclerView rows, int row, int button, int times) {
        // Settling before each press spaces the clicks a second apart, so every press counts on
        // its own.
        for (int i = 0; i < times; i++) {
            settle();
            // `findViewHolderForAdapterPosition` only finds rows that are laid out, so the row
            // must be visible when this runs.
            rows.findViewHolderForAdapterPosition(row).itemView.findViewById(button).performClick();
        }
        settle();
    }

    /**
     * Reads a counter's current value from the row at that adapter position.
     */
    private static String count(RecyclerView rows, int row, int id) {
        return ((TextView) rows.findViewHolderForAdapterPosition(row).itemView.findViewById(id)).getText().toString();
    }

    /** Waits for the screen's message dialog to show the text. */
    private static void dialogShows(String text) {
        // Polls until the newest dialog has a standard message view whose text equals the expected
        // string exactly. A missing dialog or missing message view just keeps the wait going.
        waitFor(() -> {
            TextView m = ShadowDialog.getLatestDialog() == null ? null : ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
            return m != null && m.getText().toString().equals(text);
        });
    }

    /**
     * Opens airport search for the given field, types the query, waits for results and taps the
     * row with that label. Tapping finishes the search screen and writes the pick into the shared
     * state itself. The cancelled result is delivered only so the form redraws, which is why the
     * result code does not matter.
     */
    private void pickAirport(int field, String query, String row) {
        main.findViewById(field).performClick();
        Intent open = nextIntent(main, AirportSearchActivity.class);
        AirportSearchActivity search = start(AirportSearchActivity.class, open);
        ((EditText) search.findViewById(R.id.activity_airport_search_search_edt)).setText(query);
        RecyclerView found = search.findViewById(R.id.activty_airport_search_searches);
        waitFor(() -> found.getVisibility() == View.VISIBLE && found.getChildCount() > 0);
        tap(found, row);
        assertTrue(search.isFinishing());
        shadowOf(main).receiveResult(open, Activity.RESULT_CANCELED, null);
    }

    /**
     * Taps a date field and starts the calendar the form asked for, carrying the intent's extras
     * such as `isFrom`.
     */
    private CalendarActivity openCalendar(int field) {
        main.findViewById(field).performClick();
        return start(CalendarActivity.class, nextIntent(main, CalendarActivity.class));
    }

    /** The day's cell in its own month, the calendar scrolled to it. */
    private static CalendarCellView cell(CalendarActivity calendar, Date day) throws Exception {
        ((CalendarPickerView) calendar.findViewById(R.id.calendar_view)).scrollToDate(day);
        // The scroll must finish laying out months before the cells are collected.
        settle();
        // A day can appear twice, once in its own month and once as a filler cell in a
        // neighbouring month's grid. That is why only cells with `isCurrentMonth` set are
        // accepted.
        for (View v : cells(calendar.getWindow().getDecorView(), new ArrayList<>())) {
            CalendarCellView c = (CalendarCellView) v;
            // The cell's tag holds the day; it is read through its `getDate` method by reflection
            // and compared by day, month and year only.
            Method date = c.getTag().getClass().getMethod("getDate");
            date.setAccessible(true);
            if (c.isCurrentMonth() && fmt("dd/MM/yyyy", (Date) date.invoke(c.getTag())).equals(fmt("dd/MM/yyyy", day))) {
                return c;
            }
        }
        throw new AssertionError("no cell for " + day);
    }

    /**
     * Collects every calendar cell under the view into `out`, depth first, and returns the same
     * list.
     */
    private static List<View> cells(View v, List<View> out) {
        if (v instanceof CalendarCellView) out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) cells(((ViewGroup) v).getChildAt(i), out);
        }
        return out;
    }

    /**
     * The calendar writes the picked day into the shared state as it finishes. Pausing and
     * resuming the form then makes it redraw its date fields from that state.
     */
    private void pickDate(int field, Date day) throws Exception {
        CalendarActivity calendar = openCalendar(field);
        cell(calendar, day).performClick();
        assertTrue(calendar.isFinishing());
        form.pause().resume();
    }

    /**
     * Presses the form's search button and starts the results screen with the intent it fired.
     */
    private FlightSearchResultActivity search() {
        click(main, R.id.calculate_flight_button);
        return start(FlightSearchResultActivity.class, nextIntent(main, FlightSearchResultActivity.class));
    }

    /** A one-way search from all Istanbul airports to Esenboga. */
    private FlightSearchResultActivity searchIstanbulToEsenboga() {
        // "Istanbul (all airports)" is the city-wide choice, so results can leave from more than
        // one Istanbul airport.
        pickAirport(R.id.from_select_linear_layout, "istanbul", "Istanbul (all airports)");
        pickAirport(R.id.to_select_linear_layout, "esenboga", "Esenboga Airport (ESB)");
        return search();
    }

    /**
     * Checks the form's defaults: departure today, one adult, no return date, and the two nearby
     * airports loaded in order.
     */
    @Test
    public void chatFlightOptionOpensTheFormAndLoadsTheNearbyAirports() {
        // Without an assigned assistant, the flight option starts no screen and only posts the
        // assistant's first flight message.
        ConversationWithAssistantActivity alone = chat(false);
        click(alone, R.id.flightOption);
        settle();
        assertNull(shadowOf(alone).getNextStartedActivity());
        assertTrue(texts(alone).contains(alone.getString(R.string.msg_assistant_first_flight)));

        openForm();
        assertEquals(1, UserSession.getInstance().getSessionCount());
        waitFor(() -> SessionData.getInstance().getAirports() != null && !SessionData.getInstance().getAirports().isEmpty());
        List<String> near = new ArrayList<>();
        for (AirportModel a : SessionData.getInstance().getAirports()) near.add(a.getCode());
        // Nearby airports arrive in this order for the simulated fix: SAW first, then IST.
        assertEquals("[SAW, IST]", near.toString());
        assertEquals(fmt("dd", new Date()), text(main, R.id.departure_day_textview));
        assertEquals(fmt("dd/MM/yyyy", new Date()), state().getUserSelection().getFromDate());
        assertEquals("1 " + main.getString(R.string.adult), text(main, R.id.customize_passenger_text_view));
        // With no return date picked, the form shows the helper prompt in place of the return date
        // block.
        assertEquals(View.VISIBLE, main.findViewById(R.id.returnDate_helper_textview).getVisibility());
    }

    /**
     * Covers the nearest, recent and search result lists, a pick filling the form, and the swap
     * button.
     */
    @Test
    public void airportSearchListsNearbyRecentAndFoundAirportsAndAPickFillsTheForm() {
        openForm();
        waitFor(() -> SessionData.getInstance().getAirports() != null && !SessionData.getInstance().getAirports().isEmpty());
        click(main, R.id.from_select_linear_layout);
        Intent open = nextIntent(main, AirportSearchActivity.class);
        // The intent marks which end is being chosen; `isFrom` is true for the departure field.
        assertTrue(open.getBooleanExtra("isFrom", false));
        AirportSearchActivity search = start(AirportSearchActivity.class, open);
        RecyclerView nearest = search.findViewById(R.id.activty_airport_search_nearest);
        waitFor(() -> nearest.getChildCount() == 2);
        assertTrue(has(nearest.getChildAt(0), "Sabiha Gokcen Airport (SAW)"));
        // Nearby rows include a distance in kilometres after the airport name.
        assertTrue(has(nearest.getChildAt(0), " km)"));
        // The recent list's label stays hidden before any airport has been picked.
        assertEquals(View.GONE, search.findViewById(R.id.activity_airport_search_recent_lbl).getVisibility());

        EditText query = search.findViewById(R.id.activity_airport_search_search_edt);
        RecyclerView found = search.findViewById(R.id.activty_airport_search_searches);
        // Two letters bring up no results, while the full word does.
        query.setText("es");
        settle();
        assertEquals(0, found.getChildCount());
        query.setText("esenboga");
        waitFor(() -> found.getVisibility() == View.VISIBLE && found.getChildCount() > 0);
        tap(found, "Esenboga Airport (ESB)");
        assertTrue(search.isFinishing());
        // The pick is already in the shared state before the form has seen any result.
        assertEquals("ESB", state().getUserSelection().getFromDestination().getCode());
        shadowOf(main).receiveResult(open, Activity.RESULT_CANCELED, null);
        assertEquals("ESB", text(main, R.id.from_code_text_view));
        assertEquals("Esenboga Airport, Ankara, TR", text(main, R.id.from_detail_text_view));

        click(main, R.id.to_select_linear_layout);
        open = nextIntent(main, AirportSearchActivity.class);
        search = start(AirportSearchActivity.class, open);
        RecyclerView recent = search.findViewById(R.id.activty_airport_search_recents);
        // The airport picked for the departure field now shows as the single recent entry.
        waitFor(() -> recent.getChildCount() == 1);
        assertTrue(has(recent.getChildAt(0), "(ESB)"));
        tap(search.findViewById(R.id.activty_airport_search_nearest), "Sabiha Gokcen Airport (SAW)");
        shadowOf(main).receiveResult(open, Activity.RESULT_CANCELED, null);
        assertEquals("SAW", text(main, R.id.to_code_text_view));

        // Swapping exchanges the codes shown for departure and arrival.
        click(main, R.id.swap_destinations_linear_layout);
        assertEquals("SAW", text(main, R.id.from_code_text_view));
        assertEquals("ESB", text(main, R.id.to_code_text_view));
    }

    /**
     * Checks the today and tomorrow labels, storing and showing picked dates, the range highlight,
     * and clearing the return date.
     */
    @Test
    public void calendarStoresTheDatesShownOnTheFormAndMarksTodayTomorrowAndTheRange() throws Exception {
        openForm();
        CalendarActivity calendar = openCalendar(R.id.departure_text_view);
        assertTrue(calendar.getIntent().getBooleanExtra("isFrom", false));
        assertEquals(calendar.getString(R.string.label_title_select_from_date), text(calendar, R.id.txtTitle));
        // The day-number text ends with the today or tomorrow label for those two days.
        assertTrue(cell(calendar, days(0)).getDayOfMonthTextView().getText().toString().endsWith(calendar.getString(R.string.label_today)));
        assertTrue(cell(calendar, days(1)).getDayOfMonthTextView().getText().toString().endsWith(calendar.getString(R.string.label_tomorrow)));
        cell(calendar, days(2)).performClick();
        assertTrue(calendar.isFinishing());
        // Dates are stored as dd/MM/yyyy strings in the shared selection.
        assertEquals(fmt("dd/MM/yyyy", days(2)), state().getUserSelection().getFromDate());
        form.pause().resume();
        assertEquals(fmt("dd", days(2)), text(main, R.id.departure_day_textview));

        pickDate(R.id.returnDate_helper_textview, days(5));
        assertEquals(fmt("dd/MM/yyyy", days(5)), state().getUserSelection().getToDate());
        assertEquals(View.VISIBLE, main.findViewById(R.id.returnDate_linear_layout).getVisibility());
        assertEquals(fmt("dd", days(5)), text(main, R.id.return_day_textview));

        // Reopened from the return block, the calendar shows the to-date title and marks both ends
        // of the range.
        calendar = openCalendar(R.id.returnDate_linear_layout);
        assertEquals(calendar.getString(R.string.label_title_select_to_date), text(calendar, R.id.txtTitle));
        assertTrue(cell(calendar, days(2)).isSelected() && cell(calendar, days(5)).isSelected());
        // With departure on day 2 and return on day 5, day 3 lies inside the range and is
        // highlighted; day 6 lies past it and is not.
        assertTrue(highlighted(cell(calendar, days(3))));
        assertFalse(highlighted(cell(calendar, days(6))));

        // Removing the return date leaves an empty string rather than null, and brings back the
        // helper prompt.
        click(main, R.id.remove_return_date_imageview);
        assertEquals("", state().getUserSelection().getToDate());
        assertEquals(View.VISIBLE, main.findViewById(R.id.returnDate_helper_textview).getVisibility());
    }

    /**
     * A cell counts as highlighted when its drawable state includes the library's highlighted
     * attribute.
     */
    private static boolean highlighted(View cell) {
        for (int s : cell.getDrawableState()) if (s == R.attr.tsquare_state_highlighted) return true;
        return false;
    }

    /**
     * Checks the counter limits, the one-infant-per-adult rule, and how per-type discounts split
     * the adults into separate passengers.
     */
    @Test
    public void passengerCountsKeepTheirLimitsAndDiscountsMakeOnePassengerEach() {
        openForm();
        click(main, R.id.customize_passenger_linear_layout);
        Intent open = nextIntent(main, FlightPassengersSelectDialog.class);
        FlightPassengersSelectDialog counts = start(FlightPassengersSelectDialog.class, open);
        RecyclerView rows = counts.findViewById(R.id.passengers_recycler_view);
        // Six presses take adults to 6; five presses on children stop at 4.
        press(rows, 0, R.id.plus_textview, 6);
        press(rows, 1, R.id.plus_textview, 5);
        assertEquals("6", count(rows, 0, R.id.selected_count_textview));
        assertEquals("4", count(rows, 1, R.id.selected_count_textview));
        click(counts, R.id.done_and_apply_button);
        // With 6 adults and 4 children, confirming is refused with the passenger limit message.
        assertEquals(counts.getString(R.string.hotelMainActivityPassengerLimitMail), ShadowToast.getTextOfLatestToast());
        // Six minus presses from 6 leave adults at 1, not 0. Four presses clear the children and
        // two add infants.
        press(rows, 0, R.id.minus_textview, 6);
        press(rows, 1, R.id.minus_textview, 4);
        press(rows, 2, R.id.plus_textview, 2);
        assertEquals("1", count(rows, 0, R.id.selected_count_textview));
        click(counts, R.id.done_and_apply_button);
        // One adult with two infants is refused and the dialog stays open; a second adult makes
        // the choice acceptable.
        assertEquals(counts.getString(R.string.flightMainActivityPassengerErrorOnePerAdult), ShadowToast.getTextOfLatestToast());
        assertFalse(counts.isFinishing());
        press(rows, 0, R.id.plus_textview, 1);
        click(counts, R.id.done_and_apply_button);
        assertTrue(counts.isFinishing());
        shadowOf(main).receiveResult(open, Activity.RESULT_OK, null);
        assertEquals("2 Adult, 2 Infant", text(main, R.id.customize_passenger_text_view));

        FlightSearchResultActivity results = searchIstanbulToEsenboga();
        tap(results.findViewById(R.id.card_recycler_view), "Turkish Airlines");
        Intent ask = nextIntent(results, FlightProviderTypeDiscountsDialog.class);
        FlightProviderTypeDiscountsDialog discounts = start(FlightProviderTypeDiscountsDialog.class, ask);
        RecyclerView types = discounts.findViewById(R.id.recycler);
        // The title names the number of adults that can take a discount, here 2.
        assertTrue(text(discounts, R.id.dialog_title).contains("2"));
        int student = row(types, discounts.getString(R.string.person_student)), senior = row(types, discounts.getString(R.string.person_senior));
        // Three student presses stop at 2, the adult count. The senior press then stays at 0,
        // since no adult is left to assign.
        press(types, student, R.id.item_discount_plus, 3);
        press(types, senior, R.id.item_discount_plus, 1);
        assertEquals("2", count(types, student, R.id.item_discount_count));
        assertEquals("0", count(types, senior, R.id.item_discount_count));
        click(discounts, R.id.btn_confirm_action);
        assertTrue(discounts.isFinishing());
        List<PassengerModel> people = UserSession.getInstance().getPassengers();
        // Two adults and two infants make four passengers. The two students are separate objects,
        // one per person.
        assertEquals(4, people.size());
        assertEquals(PassengerType.STUDENT, people.get(0).getPersontype());
        assertEquals(PassengerType.STUDENT, people.get(1).getPersontype());
        assertNotSame(people.get(0), people.get(1));
        // Both adults went to discounts, so no plain adults remain in the custom count.
        assertEquals(0, state().getCustomPassengerCount().getNewAdultCount());

        shadowOf(results).receiveResult(ask, Activity.RESULT_OK, null);
        // Confirming the discounts opens the passenger details with the chosen provider's key.
        assertEquals("THY", nextIntent(results, PassengersInfoActivity.class).getStringExtra("providerKey"));
    }

    /**
     * Checks the form's validation, the ordered departure list, moving the date a day at a time,
     * and switching to the return legs.
     */
    @Test
    public void searchListsTheDepartureThenTheReturnLegsAndSearchesTheNextDay() throws Exception {
        openForm();
        click(main, R.id.calculate_flight_button);
        // The check order is: departure missing, then departure and arrival the same, then no
        // flights found.
        assertEquals(main.getString(R.string.flightMainActivitySelectDepartureMessage), ShadowToast.getTextOfLatestToast());
        pickAirport(R.id.from_select_linear_layout, "istanbul", "Istanbul (all airports)");
        // City-wide Istanbul against Istanbul Airport counts as the same place.
        pickAirport(R.id.to_select_linear_layout, "istanbul", "Istanbul Airport (IST)");
        click(main, R.id.calculate_flight_button);
        assertEquals(main.getString(R.string.flightMainActivityArrivalDepartureSameMessage), ShadowToast.getTextOfLatestToast());
        pickAirport(R.id.to_select_linear_layout, "sabiha", "Sabiha Gokcen Airport (SAW)");
        click(main, R.id.calculate_flight_button);
        dialogShows(main.getString(R.string.noFlightFoundMessage));

        pickAirport(R.id.to_select_linear_layout, "esenboga", "Esenboga Airport (ESB)");
        pickDate(R.id.returnDate_helper_textview, days(2));
        FlightSearchResultActivity results = search();
        RecyclerView list = results.findViewById(R.id.card_recycler_view);
        settle();
        // Eight departure itineraries are listed, none marked as a return, in ascending total
        // price.
        assertEquals(8, list.getAdapter().getItemCount());
        double last = 0;
        for (DepartureorReturnItineraries it : results.itineraryList) {
            assertFalse(it.getReturnFlight());
            assertTrue(it.getTotalPrice() >= last);
            last = it.getTotalPrice();
        }
        String shown = texts(results);
        assertTrue(shown, shown.contains("IST Istanbul") && shown.contains("ESB Ankara"));
        assertEquals(View.VISIBLE, results.findViewById(R.id.riuLayout).getVisibility());

        // Moving back from today is refused. Moving forward re-runs the search for tomorrow and
        // updates the stored departure date.
        click(results, R.id.prevDateText);
        assertEquals(results.getString(R.string.error_invalid_departure_date), ShadowToast.getTextOfLatestToast());
        click(results, R.id.nextDateText);
        waitFor(() -> list.getVisibility() == View.VISIBLE);
        assertEquals(fmt("dd/MM/yyyy", days(1)), state().getUserSelection().getFromDate());
        assertEquals(fmt("dd/MM/yyyy", days(1)), results.itineraryList.get(0).getDepartureDate());
        click(results, R.id.nextDateText);
        waitFor(() -> list.getVisibility() == View.VISIBLE);
        // From day 2 the departure would pass the return date set for day 2, so the next step is
        // refused.
        click(results, R.id.nextDateText);
        assertEquals(results.getString(R.string.error_rounds_return_date), ShadowToast.getTextOfLatestToast());

        // Choosing a departure switches to the return tab, which lists two legs from ESB to SAW;
        // going back to departure restores the eight.
        tap(list, "Pegasus Airlines");
        assertTrue(results.findViewById(R.id.tabReturnButton).isSelected());
        assertEquals(2, results.itineraryList.size());
        for (DepartureorReturnItineraries it : results.itineraryList) {
            assertTrue(it.getReturnFlight());
            assertEquals("ESB", it.getDepartureAirportCode());
            assertEquals("SAW", it.getArrivalAirportCode());
        }
        assertTrue(texts(results).contains("ESB Ankara"));
        click(results, R.id.tabDepartureButton);
        assertTrue(results.findViewById(R.id.tabDepartureButton).isSelected());
        assertEquals(8, results.itineraryList.size());
    }

    /**
     * Narrows the results with the filter screen's class, stop, airport, airline and time
     * sections, then checks what is left.
     */
    @Test
    public void filterLeavesOnlyTheFlightsOfTheChosenAirlinesClassesAndTimes() {
        openForm();
        pickAirport(R.id.from_select_linear_layout, "istanbul", "Istanbul (all airports)");
        pickAirport(R.id.to_select_linear_layout, "esenboga", "Esenboga Airport (ESB)");
        ((Spinner) main.findViewById(R.id.spinner)).setSelection(1);
        click(main, R.id.nonStop_switch);
        settle();
        FlightSearchResultActivity results = search();
        assertEquals(6, results.itineraryList.size());

        click(results, R.id.filterButton);
        Intent open = nextIntent(results, FlightFilterActivity.class);
        FlightFilterActivity filter = start(FlightFilterActivity.class, open);
        ListView items = filter.findViewById(R.id.lv_flightfilter);
        TextView title = filter.findViewById(R.id.tv_title_header);
        settle();
        assertEquals(filter.getString(R.string.label_flight_class), title.getText().toString());
        // Each section's rows are listed as label, checked state and a separator; here BUSINESS
        // starts unchecked.
        assertEquals("BUSINESS false|ECONOMY true|PROMO true|", boxes(items));
        click(filter, R.id.tv_hangbay);
        settle();
        assertEquals(filter.getString(R.string.label_stop_limit), title.getText().toString());
        assertEquals(filter.getString(R.string.direct) + " true|", boxes(items));
        click(filter, R.id.tv_sanbay);
        settle();
        assertEquals("Esenboga Airport true|Istanbul Airport true|Sabiha Gokcen Airport true|", boxes(items));
        click(filter, R.id.tv_hang);
        settle();
        assertEquals(filter.getString(R.string.label_airlines), title.getText().toString());
        assertEquals("Pegasus Airlines true|Turkish Airlines true|", boxes(items));
        // Unchecks the first airline listed, leaving only the second.
        items.getChildAt(0).findViewById(R.id.filter_item_cb).performClick();

        click(filter, R.id.tv_thoigian);
        settle();
        View bar = ((ViewGroup) filter.findViewById(R.id.ll_time_len)).getChildAt(0);
        // The slider's track is taken to start 20dp in from each side of the bar, with `width` the
        // usable span between.
        float edge = 20 * bar.getResources().getDisplayMetrics().density, width = bar.getWidth() - 2 * edge;
        long t = SystemClock.uptimeMillis();
        // Pressing at the right end grabs the upper thumb; moving it to 700/1440 of the span sets
        // the upper bound, which shows as 11:39.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, edge + width, 10, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, edge + width * 700 / 1440f, 10, 0));
        assertEquals("11:39", text(filter, R.id.tv_time_di_to));
        click(filter, R.id.tv_dong);
        assertTrue(filter.isFinishing());

        // The filter writes its choices into shared state, so the cancelled result only triggers
        // the list to re-filter.
        shadowOf(results).receiveResult(open, Activity.RESULT_CANCELED, null);
        // Two itineraries survive: one airline, a 07:00 departure, no business class.
        assertEquals(2, results.itineraryList.size());
        for (DepartureorReturnItineraries it : results.itineraryList) {
            assertEquals("Turkish Airlines", it.getOperatorName());
            assertEquals("07:00", it.getDepartureTime());
            assertNotEquals("BUSINESS", it.getType());
        }
        settle();
        assertEquals(2, ((RecyclerView) results.findViewById(R.id.card_recycler_view)).getChildCount());
    }

    /**
     * Builds "label checked|" for each visible checkbox row, so a whole section compares as one
     * string.
     */
    private static String boxes(ListView items) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < items.getChildCount(); i++) {
            CheckBox box = items.getChildAt(i).findViewById(R.id.filter_item_cb);
            out.append(box.getText()).append(' ').append(box.isChecked()).append('|');
        }
        return out.toString();
    }

    /**
     * Checks that choosing both legs prices the trip, and that a discount choice can stop booking
     * with the infant error before passenger details open.
     */
    @Test
    public void choosingTheFlightsPricesThemThenOpensThePassengersOrSaysWhoMayNotFlyAlone() throws Exception {
        openForm();
        pickAirport(R.id.from_select_linear_layout, "istanbul", "Istanbul (all airports)");
        pickAirport(R.id.to_select_linear_layout, "esenboga", "Esenboga Airport (ESB)");
        pickDate(R.id.returnDate_helper_textview, days(1));
        FlightSearchResultActivity results = search();
        RecyclerView list = results.findViewById(R.id.card_recycler_view);
        // With a return date, the first tap picks the departure leg and the second picks the
        // return leg, after which the discount dialog is asked for.
        tap(list, "Turkish Airlines");
        tap(list, "Turkish Airlines");
        Intent ask = nextIntent(results, FlightProviderTypeDiscountsDialog.class);
        FlightProviderTypeDiscountsDialog discounts = start(FlightProviderTypeDiscountsDialog.class, ask);
        RecyclerView types = discounts.findViewById(R.id.recycler);
        press(types, row(types, discounts.getString(R.string.person_disabled)), R.id.item_discount_plus, 1);
        click(discounts, R.id.btn_confirm_action);
        shadowOf(results).receiveResult(ask, Activity.RESULT_OK, null);
        // After the disabled-passenger discount is confirmed, the results screen shows the infant
        // error and starts no further screen.
        dialogShows(results.getString(R.string.error_infant_passenger));
        assertNull(shadowOf(results).getNextStartedActivity());

        // Going back to the departure tab and picking both legs from the other airline leads on to
        // passenger details.
        click(results, R.id.tabDepartureButton);
        tap(list, "Pegasus Airlines");
        tap(list, "Pegasus Airlines");
        Intent next = nextIntent(results, PassengersInfoActivity.class);
        assertEquals("PGS", next.getStringExtra("providerKey"));
        // The priced trip departs from SAW and returns from ESB. It is also saved in secure
        // preferences, and the lone passenger stays an adult.
        PriceDetailModel price = SessionData.getInstance().getPriceDetail().getPriceDetail();
        assertEquals("SAW", price.getDepartureLegs().get(0).getDepartureAirport());
        assertEquals("ESB", price.getReturnLegs().get(0).getDepartureAirport());
        assertFalse(new SecurePreferencesStore(results).getString("FLIGHT_PRICEDETAIL").isEmpty());
        assertEquals(PassengerType.ADULT, UserSession.getInstance().getPassengers().get(0).getPersontype());
    }

    /**
     * A restriction with no passenger type is inserted before the dialog builds its rows.
     * Confirming must still finish the dialog with the passenger left as an adult.
     */
    @Test
    public void aDiscountRestrictionWithNoTypeIsPassedOverWhenTheDiscountsAreConfirmed() {
        openForm();
        FlightSearchResultActivity results = searchIstanbulToEsenboga();
        tap(results.findViewById(R.id.card_recycler_view), "Turkish Airlines");
        Intent ask = nextIntent(results, FlightProviderTypeDiscountsDialog.class);
        // Inserted at index 0 so the typeless restriction is the first one the dialog handles.
        SessionData.getInstance().getPassengerTypeDiscounts().getPassengerTypeRestrictions().add(0, new ProviderPeopleRestrictionModel());
        FlightProviderTypeDiscountsDialog discounts = start(FlightProviderTypeDiscountsDialog.class, ask);
        click(discounts, R.id.btn_confirm_action);
        assertTrue(discounts.isFinishing());
        assertEquals(PassengerType.ADULT, UserSession.getInstance().getPassengers().get(0).getPersontype());
    }

    /**
     * Sets both ends of the departure time range, then checks the reopened filter shows the same
     * bounds.
     */
    @Test
    public void theTimeFilterShowsTheChosenTimesAgainWhenReopened() {
        openForm();
        FlightSearchResultActivity results = searchIstanbulToEsenboga();
        click(results, R.id.filterButton);
        Intent open = nextIntent(results, FlightFilterActivity.class);
        FlightFilterActivity filter = start(FlightFilterActivity.class, open);
        click(filter, R.id.tv_thoigian);
        settle();
        View bar = ((ViewGroup) filter.findViewById(R.id.ll_time_len)).getChildAt(0);
        float edge = 20 * bar.getResources().getDisplayMetrics().density, width = bar.getWidth() - 2 * edge;
        long t = SystemClock.uptimeMillis();
        // A press at the left end grabs the lower thumb, moved to 640/1440 of the span (10:40). A
        // new press at the right end grabs the upper thumb, moved to 700/1440 (11:39).
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, edge, 10, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, edge + width * 640 / 1440f, 10, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_DOWN, edge + width, 10, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_MOVE, edge + width * 700 / 1440f, 10, 0));
        assertEquals("10:40 11:39", text(filter, R.id.tv_time_di_from) + " " + text(filter, R.id.tv_time_di_to));
        click(filter, R.id.tv_dong);
        shadowOf(results).receiveResult(open, Activity.RESULT_CANCELED, null);

        click(results, R.id.filterButton);
        filter = start(FlightFilterActivity.class, nextIntent(results, FlightFilterActivity.class));
        assertEquals("10:40 11:39", text(filter, R.id.tv_time_di_from) + " " + text(filter, R.id.tv_time_di_to));
    }
}
