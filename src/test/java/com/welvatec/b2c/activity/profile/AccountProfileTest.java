/*
 * Drives My profile for a newly signed-up user: openProfile signs up with a unique e-mail, opens
 * Profile from the menu and waits until the form has loaded. Fields are set by typing, by picking
 * from country lists and through date pickers, and save then either shows a toast once the server
 * accepts the profile or stops at the first check that fails. A saved profile is verified twice,
 * in the copy kept in SecurePreferencesStore and by reopening the screen.
 */
package com.welvatec.b2c.activity.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.widget.TextView;

import app.storage.ModelTypes;
import app.storage.SecurePreferencesStore;

import com.welvatec.b2c.R;
import com.welvatec.b2c.activity.agentlist.NearbyAgentListActivity;
import com.welvatec.b2c.activity.country.AccountCountriesTest;
import com.welvatec.b2c.activity.login.AccountLoginTest;
import com.welvatec.b2c.base.BaseActivity;
import com.welvatec.b2c.service.models.profile.AssistantUserProfileModel;
import com.welvatec.b2c.testing.TestApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

/** My profile from the right menu of a signed-up user: load, edit with the form's checks, save. */
@RunWith(RobolectricTestRunner.class)
public class AccountProfileTest {

    @Before
    public void newProcess() {
        TestApp.newProcess();
    }

    /** First launch, sign-up of a new user, then Profile from the menu, loaded. */
    public static MyProfileActivity openProfile() {
        // System.nanoTime makes each address unique, so every call signs up a new user, even
        // within one process.
        return open(AccountLoginTest.signUp(TestApp.launch(), "p" + System.nanoTime() + "@example.com"));
    }

    private static MyProfileActivity open(BaseActivity from) {
        TestApp.menu(from, "Profile");
        MyProfileActivity profile = TestApp.next(from, MyProfileActivity.class);
        // The e-mail field is filled only once the profile has loaded, so an @ in it marks the end
        // of loading.
        TestApp.waitFor(() -> text(profile, R.id.input_email).contains("@"));
        return profile;
    }

    private static String text(MyProfileActivity profile, int id) {
        return ((TextView) profile.findViewById(id)).getText().toString();
    }

    private static void date(MyProfileActivity profile, int field, int year, int month, int day) {
        // Opens the field's date picker, sets the date and confirms it. The month is 0-based, as
        // it is in DatePicker.
        profile.findViewById(field).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static void save(MyProfileActivity profile) {
        // Clears earlier toasts, so that a test reads only the toast this save produces, or null
        // if none has appeared yet.
        ShadowToast.reset();
        profile.findViewById(R.id.btn_save).performClick();
    }

    @Test
    public void profileLoadsAndSavesItsEditsWithTheCountriesPicked() {
        MyProfileActivity profile = openProfile();
        assertEquals("Ayse", text(profile, R.id.input_name));
        assertEquals("Yilmaz", text(profile, R.id.input_lastname));

        profile.findViewById(R.id.radio_female).performClick();
        AccountLoginTest.type(profile, R.id.input_tcno, "10000000146");
        profile.findViewById(R.id.input_gsm).performClick();
        // Clicking the GSM field opens the country list, and picking a country fills that field
        // with its dialling code.
        AccountCountriesTest.pick(profile, R.id.rcvCountries, "Turkey");
        AccountLoginTest.type(profile, R.id.input_phone, "5321234567");
        // Month index 2 is the third month, which the cache stores as -03- and the field shows as
        // /03/.
        date(profile, R.id.input_birthdate, 1990, 2, 7);
        // A passport expiry five years ahead passes the future-date check.
        date(profile, R.id.input_pass_expire, Calendar.getInstance().get(Calendar.YEAR) + 5, 0, 31);
        AccountLoginTest.type(profile, R.id.input_pass_no, "U1234567");
        profile.findViewById(R.id.input_pass_country).performClick();
        AccountCountriesTest.pick(profile, R.id.rcvCountries, "Germany");
        save(profile);
        // The success toast appears only after the server replies, hence the wait.
        TestApp.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(profile.getString(R.string.profile_updated), ShadowToast.getTextOfLatestToast());

        AssistantUserProfileModel cached = (AssistantUserProfileModel) new SecurePreferencesStore(profile)
                .getObject(ModelTypes.assistantProfileType, "ASSISTANT_USER_PROFILE");
        // The cache keeps the name in upper case and stores gender 2 for the female option.
        assertEquals("AYSE", cached.getName());
        assertEquals(2, cached.getGender());
        assertEquals("1990-03-07", cached.getBirthdate());
        assertEquals("Turkey", cached.getGsmCountry().getCountryName());
        assertEquals("Germany", cached.getPassCitizenshipCountry().getCountryName());

        // Reopening loads the same profile, showing the date as day/month/year and the GSM country
        // as its code, 90.
        MyProfileActivity again = open(profile);
        assertEquals("07/03/1990", text(again, R.id.input_birthdate));
        assertEquals("90", text(again, R.id.input_gsm));
        assertEquals("5321234567", text(again, R.id.input_phone));
        assertEquals("10000000146", text(again, R.id.input_tcno));
        assertEquals("Germany", text(again, R.id.input_pass_country));
        assertTrue(((android.widget.RadioButton) again.findViewById(R.id.radio_female)).isChecked());
    }

    @Test
    public void theFormAndTheServerStopABadProfile() {
        MyProfileActivity profile = openProfile();
        // With no gender chosen, save stops at the first check.
        save(profile);
        assertEquals(profile.getString(R.string.fill_sex_warning), ShadowToast.getTextOfLatestToast());

        profile.findViewById(R.id.radio_male).performClick();
        // An 11-digit identity number differing from the accepted one only in its last digit is
        // refused as not valid.
        AccountLoginTest.type(profile, R.id.input_tcno, "10000000147");
        save(profile);
        assertEquals(profile.getString(R.string.tc_not_valid), ShadowToast.getTextOfLatestToast());

        // Clearing the identity number lets save reach the phone check, where nine digits are
        // refused.
        AccountLoginTest.type(profile, R.id.input_tcno, "");
        profile.findViewById(R.id.input_gsm).performClick();
        AccountCountriesTest.pick(profile, R.id.rcvCountries, "Turkey");
        AccountLoginTest.type(profile, R.id.input_phone, "532123456");
        save(profile);
        assertEquals(profile.getString(R.string.please_check_gsm_number), ShadowToast.getTextOfLatestToast());

        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        // A birth date of tomorrow is refused by leaving the field empty, with no alert.
        date(profile, R.id.input_birthdate, tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
        assertEquals("", text(profile, R.id.input_birthdate));
        // A passport expiry in the past shows the date error alert and also clears the field.
        date(profile, R.id.input_pass_expire, 2000, 0, 1);
        assertEquals(profile.getString(R.string.date_check_error), AccountLoginTest.alert());
        assertEquals("", text(profile, R.id.input_pass_expire));

        AccountLoginTest.type(profile, R.id.input_phone, "");
        // With the phone cleared, save reaches the e-mail check, and this address is refused in an
        // alert while the screen stays open.
        AccountLoginTest.type(profile, R.id.input_email, "ayse@example");
        save(profile);
        assertEquals("Please enter a valid e-mail address.", AccountLoginTest.alert());
        assertFalse(profile.isFinishing());
    }
}
