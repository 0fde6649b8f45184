/*
 * Robolectric tests drive the My location screen through country, city and district search
 * dialogs, the device's GPS fix, and the denied permission path. Results are checked on screen and
 * in the UserModel stored in SecurePreferencesStore under "UMODEL". deviceAt fakes the permission
 * and a GPS fix, and open reaches MyLocationActivity through the menu. pick walks one level and
 * waits for the next level to load, so country, city and district must be picked in that order.
 * launchAt is public so other tests can start from a user whose place is already stored.
 */
package com.welvatec.b2c.activity.mylocation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import app.storage.ModelTypes;
import app.storage.SecurePreferencesStore;

import com.welvatec.b2c.R;
import com.welvatec.b2c.activity.agentlist.NearbyAgentListActivity;
import com.welvatec.b2c.activity.conversations.ConversationWithAssistantActivity;
import com.welvatec.b2c.base.BaseActivity;
import com.welvatec.b2c.models.user.UserModel;
import com.welvatec.b2c.testing.TestApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** My location: country, city and district, the device's coordinates, or no location at all. */
@RunWith(RobolectricTestRunner.class)
public class AccountMyLocationTest {

    @Before
    public void newProcess() {
        // Runs before every test, so each test starts from a new app process rather than the state
        // an earlier test left.
        TestApp.newProcess();
    }

    /** The device grants location and knows where it is; the first launch stores it as the user's place. */
    public static ConversationWithAssistantActivity launchAt(double lat, double lon) {
        deviceAt(lat, lon);
        ConversationWithAssistantActivity chat = TestApp.launch();
        // The stored user appears only after the launch has saved the faked place, so callers get
        // a chat whose user is already set.
        TestApp.waitFor(() -> user(chat) != null);
        return chat;
    }

    private static void deviceAt(double lat, double lon) {
        // Grants only fine location and enables only the GPS provider, then feeds one fix through
        // the shadow LocationManager.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lon);
        // The fix is stamped with the current time rather than left at zero, so it reads as a
        // fresh reading.
        location.setTime(System.currentTimeMillis());
        shadowOf(manager).simulateLocation(location);
    }

    private static UserModel user(Context c) {
        // Returns null until the app has stored a user, which is why the launch and the permission
        // test poll it with waitFor.
        return (UserModel) new SecurePreferencesStore(c).getObject(ModelTypes.userType, "UMODEL");
    }

    private static MyLocationActivity open(BaseActivity from) {
        TestApp.menu(from, "My location");
        MyLocationActivity loc = TestApp.next(from, MyLocationActivity.class);
        // The country progress view goes GONE once the country list has loaded, so pick's dialog
        // has rows to filter.
        TestApp.waitFor(() -> loc.findViewById(R.id.countryProgress).getVisibility() == View.GONE);
        return loc;
    }

    /** Opens a level's search dialog, types the search and picks the only row left. */
    private static void pick(MyLocationActivity loc, int level, String search, String name, int next) {
        loc.findViewById(level).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.search)).setText(search);
        ListView rows = dialog.findViewById(R.id.listView);
        // The search text must narrow the list to exactly one row, for example "tur" leaves only
        // "Turkey", before that row is clicked.
        TestApp.waitFor(() -> rows.getCount() == 1);
        assertEquals(name, rows.getItemAtPosition(0));
        rows.performItemClick(null, 0, 0);
        assertTrue(!dialog.isShowing());
        // Passing 0 as next skips the wait; otherwise the next level's progress view going GONE
        // shows its list loaded after this pick.
        TestApp.waitFor(() -> next == 0 || loc.findViewById(next).getVisibility() == View.GONE);
    }

    private static String shown(MyLocationActivity loc) {
        // Joins the three labels with "/", so a full pick reads "Turkey/Istanbul/Kadikoy".
        return ((TextView) loc.findViewById(R.id.countryView)).getText() + "/" + ((TextView) loc.findViewById(R.id.cityView)).getText()
                + "/" + ((TextView) loc.findViewById(R.id.districtView)).getText();
    }

    @Test
    public void countryCityAndDistrictAreSavedToTheUserAndShownAgain() {
        MyLocationActivity loc = open(TestApp.launch());
        // Saving before any pick must be refused with the select_country_and_city toast.
        loc.findViewById(R.id.addLocation).performClick();
        assertEquals(loc.getString(R.string.select_country_and_city), ShadowToast.getTextOfLatestToast());

        pick(loc, R.id.countryStateView, "tur", "Turkey", R.id.cityProgress);
        pick(loc, R.id.cityStateView, "ist", "Istanbul", R.id.districtProgress);
        pick(loc, R.id.districtStateView, "kad", "Kadikoy", 0);
        loc.findViewById(R.id.addLocation).performClick();

        assertEquals(loc.getString(R.string.location_saved), ShadowToast.getTextOfLatestToast());
        UserModel user = user(loc);
        // The stored ids come from the picked rows, so Turkey is saved as country 1, Istanbul as
        // city 34 and Kadikoy as district 1 with its name.
        assertEquals(1, user.getCountryId());
        assertEquals(34, user.getCityId());
        assertEquals("Kadikoy", user.districtName);
        assertEquals(1, user.getDistrictId());
        Intent next = TestApp.nextIntent(loc, NearbyAgentListActivity.class);
        // The saved place sends the user to NearbyAgentListActivity marked as the root activity.
        assertTrue(next.getBooleanExtra("rootActivity", false));

        // Reopening from the agent list with that same intent shows that the saved picks are
        // loaded back into all three labels.
        MyLocationActivity again = open(TestApp.start(NearbyAgentListActivity.class, next));
        TestApp.waitFor(() -> again.findViewById(R.id.districtProgress).getVisibility() == View.GONE
                && again.findViewById(R.id.cityProgress).getVisibility() == View.GONE);
        assertEquals("Turkey/Istanbul/Kadikoy", shown(again));
    }

    @Test
    public void anotherCitySavedWithoutADistrictDropsTheOldDistrict() {
        MyLocationActivity loc = open(TestApp.launch());
        pick(loc, R.id.countryStateView, "tur", "Turkey", R.id.cityProgress);
        pick(loc, R.id.cityStateView, "ant", "Antalya", R.id.districtProgress);
        pick(loc, R.id.districtStateView, "mur", "Muratpasa", 0);
        loc.findViewById(R.id.addLocation).performClick();
        MyLocationActivity again = open(TestApp.next(loc, NearbyAgentListActivity.class));
        TestApp.waitFor(() -> again.findViewById(R.id.districtProgress).getVisibility() == View.GONE);

        // Only the city is picked again, and no district is chosen before saving.
        pick(again, R.id.cityStateView, "ank", "Ankara", R.id.districtProgress);
        again.findViewById(R.id.addLocation).performClick();

        UserModel user = user(again);
        assertEquals(6, user.getCityId());
        // The district of the earlier Antalya save must not survive, so its id falls to 0 and its
        // name to null.
        assertEquals(0, user.getDistrictId());
        assertEquals(null, user.districtName);
        NearbyAgentListActivity nearby = TestApp.next(again, NearbyAgentListActivity.class);
        RecyclerView list = nearby.findViewById(R.id.rvAgencies);
        TestApp.waitFor(() -> list.getAdapter().getItemCount() > 0);
        // The agent list for the new city shows exactly one agency.
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(TestApp.shows(list.getChildAt(0), "Anatolia Tours"));
    }

    @Test
    public void theDevicesCoordinatesAreSavedToTheUser() {
        MyLocationActivity loc = open(launchAt(41.0, 29.0));
        // The app launched at 41.0, 29.0, then the device moves, so the button must take the new
        // fix rather than the stored one.
        deviceAt(39.92, 32.85);
        loc.findViewById(R.id.currentLocationButton).performClick();
        TestApp.nextIntent(loc, NearbyAgentListActivity.class);
        assertEquals("39.92", user(loc).getLatitude());
        assertEquals("32.85", user(loc).getLongitude());
        // Coordinates are stored as strings, and a coordinate-based place leaves the country id at
        // 0.
        assertEquals(0, user(loc).getCountryId());
    }

    @Test
    public void withoutPermissionTheUserEntersThePlaceOrContinuesWithoutOne() {
        ConversationWithAssistantActivity chat = TestApp.launch();
        // The chat's launch asks for location with request code 2, and the denials below answer
        // that same code.
        assertEquals(2, shadowOf(chat).getLastRequestedPermission().requestCode);
        String[] asked = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        int[] denied = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};

        // Both location permissions are denied by calling the result callback directly; the
        // dialog's negative button then leads to MyLocationActivity.
        chat.onRequestPermissionsResult(2, asked, denied);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        TestApp.nextIntent(chat, MyLocationActivity.class);

        // A second denial shows the dialog again, and its neutral dlg_cancel button stores the
        // user with continueWithoutLocation set.
        chat.onRequestPermissionsResult(2, asked, denied);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(chat.getString(R.string.dlg_cancel), dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        TestApp.waitFor(() -> user(chat) != null);
        assertTrue(user(chat).continueWithoutLocation);
    }
}
