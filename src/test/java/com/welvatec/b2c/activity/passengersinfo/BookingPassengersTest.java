/*
 * Robolectric tests and public helpers cover the passengers screen of a flight booking.
 * openPassengers seeds the shared FlightSearchState with airports and a date, runs the search and
 * taps the first flight. row, child, back, contact and fillAndContinue then fill the form and hand
 * results back from the country and favourites screens. The order, payment and other tests reuse
 * these helpers, so their timing and waits affect those flows too. The tests cover saving and
 * reusing a favourite, the ID number check, the validation toasts for an international flight,
 * provider warnings, a missing gender, and a screen recreated with no fare detail.
 */
package com.welvatec.b2c.activity.passengersinfo;

import com.welvatec.b2c.testing.TestApp;
import static com.welvatec.b2c.testing.TestApp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.hotel.data.FlightSearchState;
import app.hotel.data.SessionData;
import app.hotel.data.UserSession;
import app.storage.SecurePreferencesStore;

import com.welvatec.b2c.R;
import com.welvatec.b2c.activity.conversations.ConversationWithAssistantActivity;
import com.welvatec.b2c.activity.country.CountriesActivity;
import com.welvatec.b2c.activity.favoritepassengers.FavoritePassengerListActivity;
import com.welvatec.b2c.activity.flight.FlightMainActivity;
import com.welvatec.b2c.activity.flight.FlightSearchResultActivity;
import com.welvatec.b2c.activity.payment.PaymentInfoActivity;
import com.welvatec.b2c.models.passengers.PassengerModel;
import com.welvatec.b2c.service.models.flight.AirportModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/** The passengers screen of a flight booking, reached through the flight search screens. */
@RunWith(RobolectricTestRunner.class)
public class BookingPassengersTest {

    @Before
    public void freshProcess() {
        TestApp.newProcess();
        // Cleared because openPassengers writes its airports and date into this singleton before
        // the form starts.
        FlightSearchState.sharedInstance = null;
    }

    /** dd/MM/yyyy, some days from today. */
    public static String day(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, days);
        // Locale.US keeps the digits and day order fixed whatever the default locale is; day(0) is
        // today and a negative count gives a past date.
        return new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(c.getTime());
    }

    /**
     * Chat → flight form (airports as the airport screen hands them on, the date as the calendar
     * does, one adult) → search → the first flight → passengers screen.
     */
    public static PassengersInfoActivity openPassengers(String from, String to, int days) {
        return openPassengers(launch(), from, to, days);
    }

    public static PassengersInfoActivity openPassengers(ConversationWithAssistantActivity chat, String from, String to, int days) {
        // Each getNextStartedActivity call removes one queued intent, so the empty body just
        // repeats until the chat's queue is drained.
        while (shadowOf(chat).getNextStartedActivity() != null) {
            // the chat's location permission request
        }
        UserSession.getInstance().setSessionCount(1); // as the chat's flight option does
        AirportModel[] ends = {new AirportModel(), new AirportModel()};
        ends[0].setCode(from);
        ends[1].setCode(to);
        // The airports carry only their codes and are set on the shared selection before
        // FlightMainActivity starts, together with the date in day's format.
        FlightSearchState.getInstance().getUserSelection().setFromDestination(ends[0]);
        FlightSearchState.getInstance().getUserSelection().setToDestination(ends[1]);
        FlightSearchState.getInstance().getUserSelection().setFromDate(day(days));
        FlightMainActivity form = start(FlightMainActivity.class, new Intent(chat, FlightMainActivity.class));
        form.findViewById(R.id.calculate_flight_button).performClick();
        FlightSearchResultActivity results = next(form, FlightSearchResultActivity.class);
        RecyclerView flights = results.findViewById(R.id.card_recycler_view);
        waitFor(() -> flights.getChildCount() > 0);
        // The first flight is tapped by its departure-time text, since tap finds a row by the text
        // it shows.
        tap(flights, ((android.widget.TextView) flights.getChildAt(0).findViewById(R.id.card_dept_time)).getText().toString());
        return next(results, PassengersInfoActivity.class);
    }

    public static PassengersInfoActivity.PassengerAdapter.PassengerViewHolder row(PassengersInfoActivity p, int i) {
        RecyclerView rows = p.findViewById(R.id.passenger_list_rcv);
        // Waits until the list has laid out more than i rows, because a row that is not yet bound
        // has no view holder to read.
        waitFor(() -> rows.getChildCount() > i);
        return (PassengersInfoActivity.PassengerAdapter.PassengerViewHolder) rows.getChildViewHolder(rows.getChildAt(i));
    }

    /** Starts the screen the activity opened for a result and returns that result to it once it finished. */
    public static <T extends Activity> T child(Activity from, Class<T> cls, Intent[] request) {
        // request is a one-slot array so the caller keeps the start intent and can pass it to back
        // afterwards.
        request[0] = nextIntent(from, cls);
        return start(cls, request[0]);
    }

    public static void back(Activity from, Intent request, Activity child) {
        // Call this only after the child screen was made to finish; the child's result code and
        // intent are then delivered to from against the original request.
        waitFor(child::isFinishing);
        shadowOf(from).receiveResult(request, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /** The contact phone code from the country screen, then e-mail and phone. */
    public static void contact(PassengersInfoActivity p, String email, String phone) {
        p.countryCodeInput.performClick();
        Intent[] req = new Intent[1];
        CountriesActivity countries = child(p, CountriesActivity.class, req);
        // Picking Turkey in the country screen sets the contact's phone code before the e-mail and
        // number are typed.
        tap(countries.findViewById(R.id.rcvCountries), "Turkey");
        back(p, req[0], countries);
        p.emailInput.setText(email);
        p.phoneInput.setText(phone);
    }

    /** Fills the single adult (with the ID number a domestic fare asks) and the contact, then continues to payment. */
    public static PaymentInfoActivity fillAndContinue(PassengersInfoActivity p) {
        row(p, 0).nameInput.setText("Ali");
        row(p, 0).surnameInput.setText("Veli");
        // The empty-looking name fields alone do not pass a domestic fare; this ID number is the
        // one the tests accept, unlike 12345678901.
        row(p, 0).tcInput.setText("10000000146");
        contact(p, "ali@example.com", "5321234567");
        p.continueButton.performClick();
        return next(p, PaymentInfoActivity.class);
    }

    @Test
    public void formSavesFavouriteContinuesToPaymentAndTakesTheFavouriteBack() {
        PassengersInfoActivity p = openPassengers("SAW", "ESB", 1);
        // The first flight on SAW to ESB is PC2010, booked for one adult passenger.
        assertTrue(texts(p), texts(p).contains("PC2010") && texts(p).contains("1. Passenger (Adult)"));
        row(p, 0).selectCheckBox.performClick(); // save as favourite
        fillAndContinue(p);
        PassengerModel ali = UserSession.getInstance().getPassengers().get(0);
        // The name and surname come back upper-cased, and the stored phone carries a 90 in front
        // of the typed 5321234567.
        assertEquals("ALI VELI ali@example.com 905321234567",
                ali.getName() + " " + ali.getSurname() + " " + ali.getEmail() + " " + ali.getPhone());

        // A one-slot array lets the callback lambda assign the answer, and it starts empty so the
        // loop runs at least once.
        List<?>[] saved = {List.of()}; // FavoritePassengerHelper's add reaches the server
        for (int i = 0; i < 20 && saved[0].isEmpty(); i++) {
            // Cleared before each request so the wait below ends on this request's answer and not
            // on the previous one.
            saved[0] = null;
            new com.welvatec.b2c.service.communication.WebServices(p).getFavoritePassengersList(
                    p.dataCache.getString("AUTHCODE"), r -> saved[0] = r.getResult(), null);
            waitFor(() -> saved[0] != null);
        }
        assertEquals(1, saved[0].size());
        // The name is changed first, so the checks below prove that picking the favourite
        // overwrites the typed name.
        row(p, 0).nameInput.setText("Veli");
        row(p, 0).favoritesButton.performClick();
        Intent[] req = new Intent[1];
        FavoritePassengerListActivity favourites = child(p, FavoritePassengerListActivity.class, req);
        assertTrue(req[0].getBooleanExtra("isSelection", false));
        tap(favourites.findViewById(R.id.rv_passengers), "ALI VELI");
        back(p, req[0], favourites);
        // The picked favourite replaces the passenger both in the UserSession list and in the
        // row's name field.
        assertEquals("ALI", UserSession.getInstance().getPassengers().get(0).getName());
        assertEquals("ALI", row(p, 0).nameInput.getText().toString());
    }

    /** The fare detail's provider warnings open in their dialog; a domestic fare asks a valid ID number. */
    @Test
    public void providerWarningsDialogAndRequiredIdNumber() {
        PassengersInfoActivity p = openPassengers("SAW", "ESB", 1);
        p.findViewById(R.id.showWarningsBtn).performClick();
        DailogProviderWarnings dialog = next(p, DailogProviderWarnings.class);
        assertTrue(texts(dialog).contains("PGS - Pegasus Airlines"));
        // The fare's warnings list produces exactly one row, for the Pegasus provider.
        assertEquals(1, ((android.widget.ListView) dialog.findViewById(R.id.warnings_list)).getAdapter().getCount());

        assertEquals(android.view.View.VISIBLE, row(p, 0).tcContainer.getVisibility());
        row(p, 0).nameInput.setText("Ali");
        row(p, 0).surnameInput.setText("Veli");
        row(p, 0).tcInput.setText("12345678901");
        p.continueButton.performClick();
        // A domestic fare shows the ID field, and this number is refused with a toast before the
        // valid one is used.
        assertEquals("Please enter a valid ID number.", ShadowToast.getTextOfLatestToast());
        fillAndContinue(p);
        assertEquals("10000000146", UserSession.getInstance().getPassengers().get(0).getTcKimlikNo());
    }

    @Test
    public void formChecksStopContinue() {
        PassengersInfoActivity p = openPassengers("SAW", "LGW", 1);
        // SAW to LGW is marked international, so the row asks for a passport instead of an ID
        // number.
        assertTrue(texts(p), texts(p).contains("International flight"));
        p.continueButton.performClick();
        // Continuing with the form still empty is stopped with the required-fields toast.
        assertEquals("Please fill in the required fields.", ShadowToast.getTextOfLatestToast());

        PassengersInfoActivity.PassengerAdapter.PassengerViewHolder r = row(p, 0);
        assertEquals(android.view.View.GONE, r.tcContainer.getVisibility()); // the passport instead
        r.nameInput.setText("Ayse");
        r.surnameInput.setText("Kaya");
        r.birthdateInput.performClick(); // a 5-year-old cannot be the adult
        // The date is set -1825 days from today, about five years back, which the Adult passenger
        // type refuses.
        pickDate(-5 * 365);
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("The birth date does not fit the Adult"));
        row(p, 0).passportNoInput.setText("U1234567");
        row(p, 0).passportExpiryInput.performClick(); // an expired passport is refused
        // An expiry 30 days in the past is refused.
        pickDate(-30);
        assertEquals("The passport has expired.", ShadowToast.getTextOfLatestToast());
        row(p, 0).passportExpiryInput.performClick();
        // An expiry 700 days ahead raises no toast, so the passport part of the row is complete.
        pickDate(700);
        row(p, 0).citizenshipInput.performClick();
        Intent[] req = new Intent[1];
        CountriesActivity countries = child(p, CountriesActivity.class, req);
        tap(countries.findViewById(R.id.rcvCountries), "Turkey");
        back(p, req[0], countries);
        p.emailInput.setText("ayse@");
        p.continueButton.performClick();
        // "ayse@" has no domain, so the e-mail check stops continuing, and the next click fails on
        // the still empty phone.
        assertEquals("Please enter a valid e-mail address.", ShadowToast.getTextOfLatestToast());
        p.emailInput.setText("ayse@example.com");
        p.continueButton.performClick();
        assertEquals("Please enter a valid phone number.", ShadowToast.getTextOfLatestToast());
        // No continue click above started the payment screen.
        assertNull(shadowOf(p).getNextStartedActivity());
    }

    /** The fare detail can be serialized, and a missing warning in its list still gets a row. */
    @Test
    public void priceDetailSerializesAndAMissingWarningGetsARow() throws Exception {
        PassengersInfoActivity p = openPassengers("SAW", "ESB", 1);
        // Writing the fare detail to an in-memory stream throws if any object it holds cannot be
        // serialized, so the test fails.
        new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(SessionData.getInstance().getPriceDetail());
        // A null is added to the warnings list, so the dialog must show two rows, one of them for
        // the null entry.
        SessionData.getInstance().getPriceDetail().getPriceDetail().getProviderWarnings().add(null);
        p.findViewById(R.id.showWarningsBtn).performClick();
        DailogProviderWarnings dialog = next(p, DailogProviderWarnings.class);
        ListView list = dialog.findViewById(R.id.warnings_list);
        waitFor(() -> list.getChildCount() == 2);
    }

    /** A passenger with no gender yet shows neither choice and is asked for one. */
    @Test
    public void aPassengerWithNoGenderIsAskedForOne() {
        PassengersInfoActivity p = openPassengers("SAW", "ESB", 1);
        // Changing the model does not redraw the row, so the adapter is told to rebind and the
        // main looper is idled before the buttons are read.
        UserSession.getInstance().getPassengers().get(0).setGender(null);
        ((RecyclerView) p.findViewById(R.id.passenger_list_rcv)).getAdapter().notifyDataSetChanged();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(row(p, 0).maleButton.isChecked() || row(p, 0).femaleButton.isChecked());
        p.continueButton.performClick();
        // With no gender chosen, continue shows the please_select_gender toast.
        assertEquals(p.getString(R.string.please_select_gender), ShadowToast.getTextOfLatestToast());
    }

    /** Recreated after the process died with no fare detail kept, the screen says the session expired. */
    @Test
    public void recreatedWithNoKeptFareDetailSaysTheSessionExpired() {
        // Stores 1 under "CMENU" in the preferences before the screen is built, with only the
        // provider key in its intent.
        new SecurePreferencesStore(RuntimeEnvironment.getApplication()).saveInt(1, "CMENU");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PassengersInfoActivity.class).putExtra("providerKey", "PGS");
        // Passing a non-null Bundle makes this a recreation from saved state, and this new process
        // has no fare detail kept in SessionData.
        Robolectric.buildActivity(PassengersInfoActivity.class, intent).setup(new Bundle());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.sessionTimeOutError),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
    }

    /** Sets the open date picker to today + days and presses OK. */
    static void pickDate(int days) {
        DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, days);
        // Calendar months start at 0, as DatePickerDialog's do, so the month is passed through
        // unchanged.
        d.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets the OK button's handling run, so any toast it shows is there
        // when the caller checks it.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
