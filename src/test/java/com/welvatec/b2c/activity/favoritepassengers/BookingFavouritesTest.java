/*
 * Robolectric tests for favourite passengers opened from the chat's right menu: adding with form
 * checks, editing, deleting in edit mode and filling the form from a picked contact. open waits
 * for the list screen's adapter; save opens the form from the Add button or a row, lets the test
 * fill it, submits and hands the form's result back to the list, after which the tests wait for
 * the passengers to reload. names flattens the loaded passengers into "NAME SURNAME;" entries so a
 * whole list is checked with one string. AddressBook is a content provider registered under the
 * contacts authority that answers the queries of the contact test.
 */
package com.welvatec.b2c.activity.favoritepassengers;

import static com.welvatec.b2c.activity.passengersinfo.BookingPassengersTest.back;
import static com.welvatec.b2c.activity.passengersinfo.BookingPassengersTest.child;
import static com.welvatec.b2c.activity.payment.BookingPaymentTest.dialogText;
import static com.welvatec.b2c.testing.TestApp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.welvatec.b2c.R;
import com.welvatec.b2c.activity.conversations.ConversationWithAssistantActivity;
import com.welvatec.b2c.activity.country.AccountCountriesTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Favourite passengers from the right menu: list, add, edit, delete. */
@RunWith(RobolectricTestRunner.class)
public class BookingFavouritesTest {

    static FavoritePassengerListActivity open(ConversationWithAssistantActivity chat) {
        menu(chat, "Favourite passengers");
        FavoritePassengerListActivity list = next(chat, FavoritePassengerListActivity.class);
        // Waits for the list's adapter, so the tests do not read the passengers before it is set.
        waitFor(() -> list.adapter != null);
        return list;
    }

    /** Opens the form (Add, or a row), lets it be filled, saves and hands the result back. */
    static FavoritePassengerAddActivity save(FavoritePassengerListActivity list, String row, java.util.function.Consumer<FavoritePassengerAddActivity> fill) {
        // A null row means a new passenger through Add; otherwise the row with that text is tapped
        // to edit it.
        if (row == null) list.findViewById(R.id.btn_add).performClick();
        else tap((RecyclerView) list.findViewById(R.id.rv_passengers), row);
        Intent[] req = new Intent[1];
        // child fills req[0] with the intent that started the form, which back needs to deliver
        // the result to the list.
        FavoritePassengerAddActivity form = child(list, FavoritePassengerAddActivity.class, req);
        fill.accept(form);
        form.findViewById(R.id.submitButton).performClick();
        // The result goes back to the list screen with the original request intent, as it would in
        // the app.
        back(list, req[0], form);
        return form;
    }

    static void type(FavoritePassengerAddActivity f, int id, String text) {
        ((android.widget.EditText) f.findViewById(id)).setText(text);
    }

    static android.view.View delete(RecyclerView rows, int i) {
        // Reaches the button through the row's view holder, so the delete button of row i is found
        // directly.
        return ((FavoritePassengerListActivity.PassengerAdapter.PassengerViewHolder) rows.getChildViewHolder(rows.getChildAt(i))).deleteButton;
    }

    static String names(FavoritePassengerListActivity list) {
        StringBuilder b = new StringBuilder();
        // Each entry is name, a space, surname and a semicolon; an empty list gives an empty
        // string.
        list.passengers.forEach(p -> b.append(p.getName()).append(' ').append(p.getSurname()).append(';'));
        return b.toString();
    }

    @Test
    public void addWithFormChecksThenEditAndTheListReloads() {
        FavoritePassengerListActivity list = open(launch());
        assertEquals(0, list.passengers.size());
        save(list, null, f -> {
            // Each step makes one change, submits and expects one toast; the messages come in this
            // order, so each check is reached only once every earlier one passes.
            String[][] steps = {
                    {"", "Please select a gender."},
                    {"male", "Please enter the name and surname."},
                    {"name", "Please enter a valid e-mail address."},
                    {"email", "The ID number is not valid."},
                    {"id", "Please enter the passport number."},
                    {"passport", "Please enter a valid phone number."}};
            for (String[] step : steps) {
                switch (step[0]) {
                    case "male": f.findViewById(R.id.maleRadio).performClick(); break;
                    case "name": type(f, R.id.nameEditText, "Mehmet"); type(f, R.id.surnameEditText, "Demir");
                        // "mehmet@" has no domain, so the e-mail check fails next.
                        type(f, R.id.emailEditText, "mehmet@"); break;
                    case "email": type(f, R.id.emailEditText, "mehmet@example.com"); type(f, R.id.idNumberEditText, "12345678901"); break;
                    // The ID 12345678901 failed the ID check and 10000000146 passes it; the
                    // passport "U12" is rejected while "U1234567" passes.
                    case "id": type(f, R.id.idNumberEditText, "10000000146"); type(f, R.id.passportNoEditText, "U12"); break;
                    case "passport": type(f, R.id.passportNoEditText, "U1234567"); type(f, R.id.phoneEditText, "53212"); break;
                    default: break;
                }
                f.findViewById(R.id.submitButton).performClick();
                assertEquals(step[0], step[1], ShadowToast.getTextOfLatestToast());
            }
            // A ten-digit number passes the phone check where the five-digit one failed, so this
            // save goes through.
            type(f, R.id.phoneEditText, "5321234567");
        });
        // Names are stored upper-cased, so the new row reads in capitals.
        waitFor(() -> "MEHMET DEMIR;".equals(names(list)));
        // Phone country code and number are kept apart; joined here they give the code 90 followed
        // by the ten typed digits.
        assertEquals("10000000146 905321234567", list.passengers.get(0).getIdno() + " "
                + list.passengers.get(0).getGsmCountry().getCountryPhoneCode() + list.passengers.get(0).getGsm());

        FavoritePassengerAddActivity edit = save(list, "MEHMET DEMIR", f -> {
            // The edit form opens with the stored, upper-cased name.
            assertEquals("Mehmet".toUpperCase(), ((android.widget.EditText) f.findViewById(R.id.nameEditText)).getText().toString());
            type(f, R.id.surnameEditText, "Yilmaz");
        });
        assertEquals("The passenger has been updated.", ShadowToast.getTextOfLatestToast());
        waitFor(() -> "MEHMET YILMAZ;".equals(names(list)));
        // Editing updates the existing passenger rather than adding a second one.
        assertEquals(1, list.passengers.size());
    }

    @Test
    public void deleteInEditModeAndAnAlreadyDeletedOne() {
        ConversationWithAssistantActivity chat = launch();
        FavoritePassengerListActivity list = open(chat);
        for (String name : new String[]{"Ayse", "Fatma"}) {
            save(list, null, f -> {
                // Only gender, name and surname are filled, and saving still succeeds, so the
                // other fields may stay empty.
                f.findViewById(R.id.femaleRadio).performClick();
                type(f, R.id.nameEditText, name);
                type(f, R.id.surnameEditText, "Kaya");
            });
            waitFor(() -> names(list).contains(name.toUpperCase()));
        }
        RecyclerView rows = list.findViewById(R.id.rv_passengers);
        waitFor(() -> rows.getChildCount() == 2);
        // Delete buttons stay hidden until edit mode is switched on.
        assertEquals(android.view.View.GONE, delete(rows, 0).getVisibility());
        list.findViewById(R.id.btn_edit).performClick();
        // A second list screen loads while both passengers still exist and keeps that copy after
        // the first screen deletes one.
        FavoritePassengerListActivity second = open(chat); // the same list on a second screen
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Deletes the first row on the first screen, after which that list reloads to a single
        // passenger.
        delete(rows, 0).performClick(); // AYSE
        waitFor(() -> "FATMA KAYA;".equals(names(list)) && rows.getChildCount() == 1);

        second.findViewById(R.id.btn_edit).performClick();
        RecyclerView stale = second.findViewById(R.id.rv_passengers);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Deleting the already removed passenger from the stale screen brings the "not in your
        // list" alert, and the second screen's list is left unchanged.
        delete(stale, 0).performClick(); // AYSE again
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && dialogText().equals("This passenger is not in your list."));
        assertEquals("AYSE KAYA;FATMA KAYA;", names(second));
    }

    /** The phone's contacts: 1 Ivan Petrov with the mobile +7 912 345-67-89, 2 Olga Ivanova with no mobile. */
    public static class AddressBook extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Phone and e-mail lookups go to paths under /data and read column data1; only contact
            // 1 has a phone, matched on the first selection argument.
            if (uri.getPath().startsWith("/data")) { // phones and e-mails: column data1
                MatrixCursor c = new MatrixCursor(new String[]{"data1"});
                if (uri.getPath().endsWith("phones") && "1".equals(args[0])) c.addRow(new Object[]{"+7 912 345-67-89"});
                return c;
            }
            MatrixCursor c = new MatrixCursor(new String[]{"_id", "display_name"});
            // Contact lookups take the id from the URI's last segment and return one name for id 1
            // and the other name for any other id.
            c.addRow(new Object[]{uri.getLastPathSegment(), "1".equals(uri.getLastPathSegment()) ? "Ivan Petrov" : "Olga Ivanova"});
            return c;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void aPickedContactLosesTheOneDigitDialCodeAndMayHaveNoMobile() {
        // Registers the provider under the contacts authority so the form's contact queries reach
        // it.
        Robolectric.buildContentProvider(AddressBook.class).create(ContactsContract.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        FavoritePassengerListActivity list = open(launch());
        list.findViewById(R.id.btn_add).performClick();
        FavoritePassengerAddActivity f = child(list, FavoritePassengerAddActivity.class, new Intent[1]);
        f.findViewById(R.id.phoneCodeEditText).performClick();
        // Russia's dial code is the single digit 7, which the form strips from the picked number.
        AccountCountriesTest.pick(f, R.id.rcvCountries, "Russia");
        StringBuilder shown = new StringBuilder();
        for (String id : new String[]{"1", "2"}) {
            f.findViewById(R.id.contactButton).performClick();
            shadowOf(f).receiveResult(new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI), Activity.RESULT_OK,
                    new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, id)));
            for (int field : new int[]{R.id.nameEditText, R.id.surnameEditText, R.id.phoneEditText}) {
                shown.append(((android.widget.EditText) f.findViewById(field)).getText()).append('|');
            }
        }
        // Contact 1's "+7 912 345-67-89" loses the leading +7 and its separators, leaving
        // 9123456789, and the display name splits at the space into name and surname; contact 2
        // has no phone, so its phone field stays empty.
        assertEquals("Ivan|Petrov|9123456789|Olga|Ivanova||", shown.toString());
    }
}
