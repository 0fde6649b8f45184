/*
 * Robolectric tests for the country picker, opened from the profile's phone and passport country
 * fields and also built step by step through its lifecycle. pick is shared with other test
 * classes: it takes the picker intent the caller just started, runs the picker, taps a row and
 * delivers the picker's result back to the caller through receiveResult, so the caller's field
 * updates as in the app. recent reads the stored list of last picks, which the first test uses to
 * check its five-entry limit and order.
 */
package com.welvatec.b2c.activity.country;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.storage.ModelTypes;
import app.storage.SecurePreferencesStore;

import com.welvatec.b2c.R;
import com.welvatec.b2c.activity.profile.AccountProfileTest;
import com.welvatec.b2c.activity.profile.MyProfileActivity;
import com.welvatec.b2c.service.models.place.CountryModel;
import com.welvatec.b2c.testing.TestApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/** The country picker, as the profile's phone-country field starts it. */
@RunWith(RobolectricTestRunner.class)
public class AccountCountriesTest {

    @Before
    public void newProcess() {
        TestApp.newProcess();
    }

    /** Starts the picker the caller opened, taps the row and hands the result back to the caller. */
    public static Intent pick(Activity caller, int list, String row) {
        // Takes the next started intent, so the caller must have opened the picker just before;
        // otherwise a different intent is taken.
        Intent request = TestApp.nextIntent(caller, CountriesActivity.class);
        CountriesActivity countries = TestApp.start(CountriesActivity.class, request);
        TestApp.tap(countries.findViewById(list), row);
        assertEquals(Activity.RESULT_OK, shadowOf(countries).getResultCode());
        assertTrue(countries.isFinishing());
        // Passes the same request intent back so the caller can match the result to what it asked
        // for.
        shadowOf(caller).receiveResult(request, Activity.RESULT_OK, shadowOf(countries).getResultIntent());
        return shadowOf(countries).getResultIntent();
    }

    @SuppressWarnings("unchecked")
    private static List<CountryModel> recent(Activity a) {
        return (List<CountryModel>) new SecurePreferencesStore(a).getObject(ModelTypes.countryListType, "LASTCOUNTRIES");
    }

    @Test
    public void searchPicksACountryAndTheLastFivePicksAreOffered() {
        MyProfileActivity profile = AccountProfileTest.openProfile();
        profile.findViewById(R.id.input_gsm).performClick();
        Intent request = shadowOf(profile).peekNextStartedActivityForResult().intent;
        // The phone field asks for phone codes through the "showPhoneCode" extra.
        assertTrue(request.getBooleanExtra("showPhoneCode", false));
        CountriesActivity countries = TestApp.start(CountriesActivity.class, request);
        // On the first opening no country has been picked yet, so the recent header is hidden.
        assertEquals(View.GONE, countries.findViewById(R.id.txtRecentCountries).getVisibility());
        RecyclerView list = countries.findViewById(R.id.rcvCountries);
        // Seven countries are shown before filtering; typing "de" narrows them to one, whose phone
        // code and flag are then checked.
        TestApp.waitFor(() -> list.getChildCount() == 7);
        ((TextView) countries.findViewById(R.id.edtSearch)).setText("de");
        TestApp.waitFor(() -> list.getChildCount() == 1);
        assertEquals("+49", ((TextView) list.getChildAt(0).findViewById(R.id.txtCountryPhoneCode)).getText().toString());
        assertEquals(R.drawable.fl_de, shadowOf(((ImageView) list.getChildAt(0).findViewById(R.id.imgFlag)).getDrawable()).getCreatedFromResId());
        countries.finish();

        // Row text is the name, two spaces and the code in parentheses. The result carries id,
        // code, name and the phone code without its plus sign, which the phone field then shows.
        Intent result = pick(profile, R.id.rcvCountries, "Germany  (DE)");
        assertEquals(3, result.getIntExtra("id", 0));
        assertEquals("DE", result.getStringExtra("countryCode"));
        assertEquals("Germany", result.getStringExtra("countryName"));
        assertEquals("49", result.getStringExtra("phoneCode"));
        assertEquals("49", ((TextView) profile.findViewById(R.id.input_gsm)).getText().toString());

        for (String name : new String[]{"France", "Russia", "Turkey", "United Kingdom", "Netherlands"}) {
            profile.findViewById(R.id.input_gsm).performClick();
            pick(profile, R.id.rcvCountries, name);
        }
        // Six picks in all, yet only five are kept: Germany, picked first, is dropped and France,
        // the next oldest, sits at index 0, so the list keeps pick order, oldest first.
        assertEquals(5, recent(profile).size());
        assertEquals("France", recent(profile).get(0).getCountryName());

        profile.findViewById(R.id.input_pass_country).performClick();
        // The passport country field opens the same picker; Turkey is taken from the recent list,
        // and since it was already there the list stays at five.
        result = pick(profile, R.id.rcvRecentCountries, "Turkey  (TR)");
        assertEquals("90", result.getStringExtra("phoneCode"));
        assertEquals(5, recent(profile).size());
        assertEquals("Turkey", ((TextView) profile.findViewById(R.id.input_pass_country)).getText().toString());
    }

    @Test
    public void typingWhileTheListIsStillLoadingKeepsTheScreenAndSearchWorksOnceLoaded() {
        TestApp.launch();
        Intent request = new Intent(RuntimeEnvironment.getApplication(), CountriesActivity.class).putExtra("showPhoneCode", true);
        ActivityController<CountriesActivity> screen = Robolectric.buildActivity(CountriesActivity.class, request).create();
        TextView search = screen.get().findViewById(R.id.edtSearch);
        // The screen is only created, not started, so the list's answer is still queued on the
        // main looper and no adapter exists yet; typing and clearing now must leave the screen
        // working.
        search.setText("ger"); // the list's answer waits on the main looper
        search.setText("");
        CountriesActivity countries = screen.start().postCreate(null).resume().visible().get();
        // Once the lifecycle runs, the queued answer builds the adapter, and only then does
        // searching "ger" narrow the list to one row.
        TestApp.waitFor(() -> countries.adapter != null);
        search.setText("ger");
        RecyclerView list = countries.findViewById(R.id.rcvCountries);
        TestApp.waitFor(() -> list.getChildCount() == 1);
        assertTrue(TestApp.shows(list.getChildAt(0), "Germany"));
    }
}
