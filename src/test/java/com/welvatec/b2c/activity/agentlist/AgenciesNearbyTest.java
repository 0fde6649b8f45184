/*
 * Robolectric tests that open the nearby-agency screen from the chat's right menu and check its
 * list rows, map markers, search box and error handling. Each test builds a chat with launch or
 * chatAt, opens the list through openNearby, and then reads views and, through TestApp.field,
 * private fields of the screen and of its map. chatAt stores the user model before openNearby
 * runs, and the tests expect that stored city and district to decide which agencies come back. map
 * waits for the map's asynchronous callback, so it works only once the screen's map fragment
 * exists.
 */
package com.welvatec.b2c.activity.agentlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.storage.SecurePreferencesStore;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.welvatec.b2c.R;
import com.welvatec.b2c.activity.conversations.ConversationWithAssistantActivity;
import com.welvatec.b2c.models.user.UserModel;
import com.welvatec.b2c.service.models.nearbyagency.AgencyModel;
import com.welvatec.b2c.testing.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** Nearby agencies (list, map, search), started from the chat's right menu. */
@RunWith(RobolectricTestRunner.class)
public class AgenciesNearbyTest {

    /** The chat after first launch, its location permission request set aside. */
    static ConversationWithAssistantActivity launch() {
        ConversationWithAssistantActivity chat = TestApp.launch();
        // Each call removes one queued started intent, so the empty loop drains the queue until it
        // returns null; later nextIntent checks then see only intents started by the test's own
        // taps.
        while (shadowOf(chat).getNextStartedActivity() != null) {
            // the permission dialog is not part of these jobs
        }
        return chat;
    }

    /** The chat, the user's place stored as the location screen stores it. */
    static ConversationWithAssistantActivity chatAt(int cityId, int districtId) {
        ConversationWithAssistantActivity chat = launch();
        UserModel user = new UserModel();
        user.setCityId(cityId);
        user.setDistrictId(districtId);
        // Saved under the "UMODEL" key that the chat's location code also writes, so the list
        // later reads city 34 and district 1 from the same place.
        new SecurePreferencesStore(chat).saveObject(user, "UMODEL");
        return chat;
    }

    /** Right menu → "Nearby agencies"; waits for the list. */
    static NearbyAgentListActivity openNearby(ConversationWithAssistantActivity chat) {
        TestApp.menu(chat, "Nearby agencies");
        NearbyAgentListActivity nal = TestApp.next(chat, NearbyAgentListActivity.class);
        // Waits for either outcome because a failing request, as in the expired-session test,
        // leaves the list empty and shows an alert instead; waiting on rows alone would never end
        // there.
        TestApp.waitFor(() -> list(nal).getAdapter().getItemCount() > 0 || alert() != null);
        return nal;
    }

    /** The alert the screen shows now (progress dialogs aside), or null. */
    static AlertDialog alert() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Only a showing AlertDialog counts; a progress dialog or an alert already dismissed
        // yields null, so openNearby keeps waiting.
        return d instanceof AlertDialog && d.isShowing() ? (AlertDialog) d : null;
    }

    static RecyclerView list(Activity a) {
        return a.findViewById(R.id.rvAgencies);
    }

    static GoogleMap map(FragmentActivity a) {
        // A one-element array lets the lambda set the result, because a local captured by a lambda
        // must be effectively final; getMapAsync may call back later, hence the wait below.
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) a.getSupportFragmentManager().findFragmentById(R.id.map_fragAgencies))
                .getMapAsync(m -> map[0] = m);
        TestApp.waitFor(() -> map[0] != null);
        return map[0];
    }

    @Test
    public void districtAgenciesListedAndMarkedAndAMarkerOpensTheAgency() {
        NearbyAgentListActivity nal = openNearby(chatAt(34, 1));

        // District 1 of city 34 yields exactly one agency, so there is one row here and one marker
        // below.
        assertEquals(1, list(nal).getAdapter().getItemCount());
        View row = TestApp.row(list(nal), "Bosphorus Travel");
        assertTrue(TestApp.shows(row, "Moda Cad. 12, Kadikoy, Istanbul"));
        assertEquals(4.5f, ((RatingBar) row.findViewById(R.id.ratingBar)).getRating(), 0.01);

        GoogleMap map = map(nal);
        List<Marker> markers = TestApp.field(map, "markers");
        assertEquals(1, markers.size());
        Marker marker = markers.get(0);
        assertEquals("Bosphorus Travel", marker.getTitle());
        // The fitted camera bounds are read from the map's private camera field; only the
        // southwest latitude and northeast longitude are checked, to six decimals.
        LatLngBounds bounds = (LatLngBounds) TestApp.field(TestApp.field(map, "camera"), "bounds");
        assertEquals(40.987, bounds.southwest.latitude, 1e-6);
        assertEquals(29.028, bounds.northeast.longitude, 1e-6);
        // The info window is built by calling the registered adapter directly with the marker,
        // instead of tapping the map.
        View window = ((GoogleMap.InfoWindowAdapter) TestApp.field(map, "infoWindowAdapter")).getInfoWindow(marker);
        assertTrue(TestApp.shows(window, "Bosphorus Travel"));

        ((GoogleMap.OnInfoWindowClickListener) TestApp.field(map, "infoWindowClickListener")).onInfoWindowClick(marker);
        // Tapping the info window must start the detail screen with that agency's id; 0 is the
        // default, so a missing extra fails the check.
        assertEquals(1, TestApp.nextIntent(nal, AgentDetailInfoActivity.class).getIntExtra("agencyId", 0));
    }

    @Test
    public void withoutACityTheAgenciesNearestTheUsersPositionComeFirst() {
        Context app = RuntimeEnvironment.getApplication();
        // Granted on the application before the chat starts, so the chat can read the simulated
        // position and store it for the list.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION); // the chat then stores the position
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location london = new Location(LocationManager.GPS_PROVIDER);
        london.setLatitude(51.5);
        london.setLongitude(-0.12);
        london.setTime(System.currentTimeMillis());
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // The fix at latitude 51.5, longitude -0.12 is the reference point: with no city stored,
        // the list orders agencies by their distance from it.
        shadowOf(lm).simulateLocation(london);

        NearbyAgentListActivity nal = openNearby(launch());

        RecyclerView rv = list(nal);
        // With no city filter all four agencies come back, the one closest to the simulated fix
        // takes row 0, and the map gets one marker per agency.
        assertEquals(4, rv.getAdapter().getItemCount());
        assertTrue(TestApp.shows(rv.getChildAt(0), "Thames Travel"));
        assertEquals(4, TestApp.<List<?>>field(map(nal), "markers").size());
        TestApp.tap(rv, "Thames Travel");
        // The tapped row's agency has id 4, passed on to the detail screen as "agencyId".
        assertEquals(4, TestApp.nextIntent(nal, AgentDetailInfoActivity.class).getIntExtra("agencyId", 0));
    }

    @Test
    public void searchShowsTheMatchesOrTheEmptyViewAndClearingRestoresTheList() {
        NearbyAgentListActivity nal = openNearby(chatAt(34, 1));
        TextView search = nal.findViewById(R.id.etContent);
        View empty = nal.findViewById(R.id.tvEmptyView);

        search.setText("an"); // under three characters: nothing is asked
        assertEquals(1, list(nal).getAdapter().getItemCount());

        search.setText("antalya");
        // Waits on a non-empty adapter because the search answer arrives asynchronously.
        TestApp.waitFor(() -> list(nal).getAdapter().getItemCount() > 0);
        assertTrue(TestApp.shows(TestApp.row(list(nal), "Riviera Holidays"), "Isiklar Cad. 7, Muratpasa, Antalya"));
        assertEquals(1, list(nal).getAdapter().getItemCount());
        // The map follows the search result: its first marker now carries the matching agency's
        // title.
        assertEquals("Riviera Holidays", TestApp.<List<Marker>>field(map(nal), "markers").get(0).getTitle());

        search.setText("nowhere at all");
        // A query with no match leaves zero rows and shows the empty view rather than keeping the
        // old list.
        TestApp.waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(0, list(nal).getAdapter().getItemCount());

        nal.findViewById(R.id.ivClear).performClick();
        // The clear button drops the query and reloads the district list, which hides the empty
        // view again.
        TestApp.waitFor(() -> list(nal).getAdapter().getItemCount() == 1);
        assertTrue(TestApp.shows(TestApp.row(list(nal), "Bosphorus Travel"), "Moda Cad. 12, Kadikoy, Istanbul"));
        assertEquals(View.GONE, empty.getVisibility());
    }

    @Test
    public void anExpiredSessionShowsTheServerMessageAndClosesTheList() {
        ConversationWithAssistantActivity chat = chatAt(34, 1);
        // Replacing the stored auth code with "expired" makes the server answer with its
        // session-expired message instead of agencies.
        new SecurePreferencesStore(chat).saveString("expired", "AUTHCODE");
        NearbyAgentListActivity nal = openNearby(chat);

        AlertDialog dialog = alert();
        assertEquals("Your session has expired. Please try again.",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // Confirming the alert must close the screen; the list never receives rows.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestApp.waitFor(nal::isFinishing);
        assertFalse(list(nal).getAdapter().getItemCount() > 0);
    }

    @Test
    public void clearingTheSearchBeforeItsAnswerKeepsTheFullList() {
        NearbyAgentListActivity nal = openNearby(chatAt(34, 1));
        TextView search = nal.findViewById(R.id.etContent);

        search.setText("antalya");
        // Clears the box while the "antalya" request is still pending, so its answer comes after
        // the query is gone and must not replace the full list.
        search.setText(""); // before the answer to "antalya" has come
        // The progress bar going away marks that the pending request has finished, so the checks
        // below see its final effect.
        TestApp.waitFor(() -> nal.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        // Reads the screen's own backing list rather than the adapter, so the check covers the
        // data the screen keeps, not only what is drawn.
        List<AgencyModel> shown = TestApp.field(nal, "nearbyAgencies");
        assertEquals(1, shown.size());
        assertEquals("Bosphorus Travel", shown.get(0).getName());
        assertEquals(View.GONE, nal.findViewById(R.id.tvEmptyView).getVisibility());
    }
}
