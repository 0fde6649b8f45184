/*
 * Robolectric tests that drive the hotel flow through real activities, from the chat's hotel
 * option to the booking message sent back to the chat. Helpers chain screens together: each one
 * reads the intent the current screen started, starts that activity, and then reports the screen's
 * return by calling onActivityResult or receiveResult with RESULT_CANCELED. Because the result
 * data is always empty, the checked values can only come from the shared HotelSearchState
 * singleton and from the HOTEL_SELECTED_INFO object in SecurePreferencesStore. freshState clears
 * the singleton before each test, but it does not clear the stored preferences. Dates are built
 * relative to today through day(), so expected values are computed at run time rather than fixed.
 */
package com.welvatec.b2c.activity.hotel;

import static com.welvatec.b2c.testing.TestApp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.hotel.data.HotelSearchState;
import app.hotel.data.SessionData;
import app.hotel.fragment.HotelMapFragment;
import app.storage.ModelTypes;
import app.storage.SecurePreferencesStore;

import com.google.android.gms.maps.model.Marker;
import com.google.android.material.tabs.TabLayout;
import com.squareup.timessquare.CalendarCellView;
import com.squareup.timessquare.CalendarPickerView;
import com.welvatec.b2c.R;
import com.welvatec.b2c.activity.calendar.CalendarActivity;
import com.welvatec.b2c.activity.conversations.ConversationWithAssistantActivity;
import com.welvatec.b2c.models.hotel.HotelInfoModel;
import com.welvatec.b2c.receiver.InstallReferrerReceiver;
import com.welvatec.b2c.service.models.hotel.CancellationPolicyModel;
import com.welvatec.b2c.service.models.hotel.HotelAutoCompleteModel;
import com.welvatec.b2c.service.models.hoteldetail.HotelFullDetailModel;
import com.welvatec.b2c.service.models.hoteldetail.HotelRoomRemarksModel;
import com.welvatec.b2c.service.models.hoteldetail.ReservationInfoModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.zone.ZoneOffsetTransition;
import java.time.zone.ZoneRules;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.function.Predicate;

/** The hotel jobs, from the chat's hotel option (assistant chosen by the install referrer) to the booking message. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp")
public class HotelSearchTest {

    /**
     * Same pattern as the check-in and check-out strings held in HotelInfoModel, so the asserts
     * compare formatted strings rather than Date objects.
     */
    static final SimpleDateFormat DMY = new SimpleDateFormat("dd/MM/yyyy");

    @Before
    public void freshState() {
        // Dropping the singleton keeps one test's rooms, dates and destination out of the next
        // test; saved preferences are not touched here.
        HotelSearchState.sharedInstance = null;
    }

    /**
     * The referrer broadcast is sent before the chat launches, so the chat starts with the
     * assistant that the referrer names. The helper then waits for the greeting text, taps the
     * hotel option and returns the HotelMainActivity that the chat started.
     */
    static HotelMainActivity openForm() {
        new InstallReferrerReceiver().onReceive(RuntimeEnvironment.getApplication(),
                new Intent().putExtra("referrer", "uid%3D11"));
        ConversationWithAssistantActivity chat = launch();
        waitFor(() -> texts(chat).contains("How can I help you?"));
        chat.findViewById(R.id.hotelOption).performClick();
        return next(chat, HotelMainActivity.class);
    }

    /**
     * Throws ClassCastException if the id is not a TextView; returns the text as shown, such as
     * "1" or "2 adults".
     */
    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Returns local midnight of today shifted by plus days, so day(0) is today at 00:00:00.000 and
     * day(-1) is yesterday. Calendar.add rolls over months, so day(4) taken on 30 April gives 4
     * May. Midnight matters because calendar cell tags and getSelectedDates hold midnight dates,
     * and the asserts compare them exactly.
     */
    static Date day(int plus) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, plus);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTime();
    }

    /**
     * Depth-first, pre-order search that tests the view itself before its children and returns the
     * first match, or null. The instanceof check sits in the loop condition, so leaf views skip
     * the loop without a failing cast.
     */
    static View find(View v, Predicate<View> p) {
        if (p.test(v)) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View hit = find(((ViewGroup) v).getChildAt(i), p);
            if (hit != null) return hit;
        }
        return null;
    }

    /** Taps the day cell in CalendarActivity, opened by the form's check-in or check-out box. */
    static void pickDate(HotelMainActivity form, int box, int plus) {
        form.findViewById(box).performClick();
        Intent i = nextIntent(form, CalendarActivity.class);
        CalendarPickerView cal = start(CalendarActivity.class, i).findViewById(R.id.calendar_view);
        // The prefix matches the start of the cell tag's string form, where the date prints
        // through Date.toString. The trailing comma ends the match at the date field.
        String tag = "MonthCellDescriptor{date=" + day(plus) + ",";
        // Scrolling brings the month into the list so its cells are inflated before the search.
        cal.scrollToDate(day(plus));
        // A one-element array lets the lambda store the hit, since a lambda can only capture
        // effectively final locals.
        View[] cell = new View[1];
        waitFor(() -> (cell[0] = find(cal, v -> v instanceof CalendarCellView && String.valueOf(v.getTag()).startsWith(tag))) != null);
        cell[0].performClick();
        // The calendar's own result is not passed on, and the form receives RESULT_CANCELED with
        // no data. So the dates the form shows afterwards must come from what the cell tap stored,
        // not from the result intent.
        shadowOf(form).receiveResult(i, Activity.RESULT_CANCELED, null);
    }

    /** A tap on a list row, as RecyclerTouchListener reads it. */
    static void tap(RecyclerView list, int position) {
        // Waits until the layout manager exists and has laid out the row; before that,
        // findViewByPosition returns null.
        waitFor(() -> list.getLayoutManager() != null && list.getLayoutManager().findViewByPosition(position) != null);
        View row = list.getLayoutManager().findViewByPosition(position);
        // The touch point sits 2 px inside the row's top-left corner in the list's coordinates, so
        // it falls on that row and no other.
        float x = row.getLeft() + 2, y = row.getTop() + 2;
        long t = SystemClock.uptimeMillis();
        // Down and up land at the same point 20 ms apart, so the list sees a tap and not a scroll.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x, y, 0));
    }

    static View in(RecyclerView list, int position, int id) {
        // Scrolling first lets off-screen rows get a view holder. The wait makes sure the row is
        // bound before its child is looked up, and the result is null if the row has no view with
        // that id.
        list.scrollToPosition(position);
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    static HotelListActivity openList(HotelMainActivity form) {
        form.findViewById(R.id.cantainer_hotelSelector).performClick();
        // Starts the destination screen from the intent the form sent when its selector was
        // clicked.
        return start(HotelListActivity.class, nextIntent(form, HotelListActivity.class));
    }

    static void destination(HotelMainActivity form, String query, int section) {
        HotelListActivity list = openList(form);
        ((EditText) list.findViewById(R.id.input_hotel)).setText(query);
        // Taps the first row of the chosen section. The list must then finish itself, and the form
        // is told the result with request code 4.
        tap(list.findViewById(section), 0);
        assertTrue(list.isFinishing());
        form.onActivityResult(4, Activity.RESULT_CANCELED, null);
    }

    static HotelSearchActivity search(HotelMainActivity form) {
        // Every search goes through the "istanbul" city pick, so a destination is set and the
        // search button passes its check.
        destination(form, "istanbul", R.id.recycler_hotel_list_city_results);
        form.findViewById(R.id.button_searchHotel).performClick();
        HotelSearchActivity search = next(form, HotelSearchActivity.class);
        // resultsAdapter stays null until the results arrive, so this wait marks the end of
        // loading.
        waitFor(() -> search.resultsAdapter != null);
        return search;
    }

    static HotelDetailMainActivity detail(HotelSearchActivity search, int row) {
        tap(search.findViewById(R.id.recyclerView), row);
        HotelDetailMainActivity detail = next(search, HotelDetailMainActivity.class);
        // The detail counts as loaded once dots_layout has children and roomList exists in the
        // layout.
        waitFor(() -> ((ViewGroup) detail.findViewById(R.id.dots_layout)).getChildCount() > 0 && detail.findViewById(R.id.roomList) != null);
        return detail;
    }

    static String rows(HotelSearchActivity search) {
        // Joins hotel names in the current result order, each followed by ';', so two hotels give
        // "A;B;" and an empty list gives "".
        StringBuilder b = new StringBuilder();
        search.results.forEach(r -> b.append(r.getHotel().getHotelName()).append(';'));
        return b.toString();
    }

    @Test
    public void formTakesDatesFromTheCalendarAndRestoresTheSavedChoice() {
        HotelMainActivity form = openForm();
        // With no choice saved, the form starts at one night for two adults. The booking test's
        // summary shows this default runs from today to tomorrow.
        assertEquals("1", text(form, R.id.nightCountView));
        assertEquals("2 adults", text(form, R.id.guestsView));
        // Check-out on day(4) with check-in on day(0) gives 4 nights.
        pickDate(form, R.id.cantainer_checkinCheckout2, 4);
        assertEquals("4", text(form, R.id.nightCountView));
        assertEquals(new SimpleDateFormat("dd").format(day(4)), text(form, R.id.checkoutDayView));
        // a check-in after the check-out pushes the check-out to the next day
        pickDate(form, R.id.cantainer_checkinCheckout, 6);
        assertEquals("1", text(form, R.id.nightCountView));
        // The check-in on day(6) is past the check-out on day(4), so the check-out moves to
        // day(7), one night later.
        assertEquals(DMY.format(day(7)), HotelSearchState.getInstance().getHotelInfo().getCheckoutDate());

        // With the singleton gone, the new form can only show day(6) and one night by reloading
        // the stored choice.
        HotelSearchState.sharedInstance = null;
        HotelMainActivity again = start(HotelMainActivity.class, new Intent());
        assertEquals(new SimpleDateFormat("dd").format(day(6)), text(again, R.id.checkinDayView));
        assertEquals("1", text(again, R.id.nightCountView));
    }

    @Test
    public void formNeedsADestinationAndNightsAfterPastDatesMoveToToday() {
        HotelMainActivity form = openForm();
        // There is no destination yet, so search stops with the select-hotel toast and no
        // HotelSearchActivity is started.
        form.findViewById(R.id.button_searchHotel).performClick();
        assertEquals(form.getString(R.string.hotels_select_hotel), ShadowToast.getTextOfLatestToast());

        // a one-night choice saved yesterday: check-in moves to today, the same day as check-out
        destination(form, "istanbul", R.id.recycler_hotel_list_city_results);
        // The saved choice is rewritten directly in the store to simulate a stay chosen yesterday,
        // then the form is rebuilt from it.
        SecurePreferencesStore store = new SecurePreferencesStore(form);
        HotelInfoModel saved = store.getObject(ModelTypes.hotelInfoType, "HOTEL_SELECTED_INFO");
        saved.setCheckinDate(DMY.format(day(-1)));
        saved.setCheckoutDate(DMY.format(day(0)));
        store.saveObject(saved, "HOTEL_SELECTED_INFO");
        HotelSearchState.sharedInstance = null;
        HotelMainActivity again = start(HotelMainActivity.class, new Intent());
        assertEquals(DMY.format(day(0)), HotelSearchState.getInstance().getHotelInfo().getCheckinDate());
        // Check-in moved to day(0) equals the check-out on day(0), which leaves zero nights. The
        // night box shows "" and a search is refused with hotels_error.
        assertEquals("", text(again, R.id.nightCountView));
        again.findViewById(R.id.button_searchHotel).performClick();
        assertEquals(form.getString(R.string.hotels_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void destinationSearchGroupsHitsAndAPickFillsTheForm() {
        HotelMainActivity form = openForm();
        HotelListActivity list = openList(form);
        // With nothing saved yet, the recent-searches block stays hidden.
        assertEquals(View.GONE, list.findViewById(R.id.linear_hotel_recent_searches).getVisibility());
        EditText input = list.findViewById(R.id.input_hotel);
        input.setText("an");
        // Two letters send no request, so requestSequence stays 0; the three-letter text that
        // follows does start one.
        assertEquals(0, list.requestSequence);
        input.setText("ank");
        waitFor(() -> !list.hotelResults.isEmpty());
        String shown = texts(list);
        // The shown text lists the sections in the order cities, districts, hotels, each heading
        // followed by its hits.
        assertTrue(shown, shown.contains("Cities\nAnkara, Turkey\nDistricts\nCankaya, Ankara\nHotels\nAnkara Central Hotel, Ankara"));
        tap(list.findViewById(R.id.recycler_hotel_list_district_results), 0);
        assertTrue(list.isFinishing());
        form.onActivityResult(4, Activity.RESULT_CANCELED, null);
        assertEquals("Cankaya, Ankara", text(form, R.id.therapy_centerView));
        HotelInfoModel saved = new SecurePreferencesStore(form).getObject(ModelTypes.hotelInfoType, "HOTEL_SELECTED_INFO");
        // The district hit's autocomplete id is what the saved choice keeps for the search, not
        // just its display name.
        assertEquals("D3", saved.getAutocompleteId());
    }

    @Test
    public void guestsChangeOnlyOnConfirmWithinTheirLimits() {
        HotelMainActivity form = openForm();
        form.findViewById(R.id.cantainer_guests).performClick();
        HotelGuestSelectActivity guests = start(HotelGuestSelectActivity.class, nextIntent(form, HotelGuestSelectActivity.class));
        guests.findViewById(R.id.buttonRoomPlus).performClick();
        // Back without Select throws the extra room away, so the form still shows 1 room and the
        // state holds one room.
        guests.onBackPressed();
        form.onActivityResult(3, Activity.RESULT_CANCELED, null);
        assertEquals("1", text(form, R.id.roomCountView));
        assertEquals(1, HotelSearchState.getInstance().getRooms().size());

        form.findViewById(R.id.cantainer_guests).performClick();
        guests = start(HotelGuestSelectActivity.class, nextIntent(form, HotelGuestSelectActivity.class));
        // Five taps on the room plus end at 4 rooms, so the room count stops at 4.
        for (int i = 0; i < 5; i++) guests.findViewById(R.id.buttonRoomPlus).performClick();
        assertEquals("4", text(guests, R.id.textRooms));
        // Two minus taps bring it down to 2 rooms, the count asserted on the form below.
        for (int i = 0; i < 2; i++) guests.findViewById(R.id.buttonRoomMinus).performClick();
        RecyclerView rooms = guests.findViewById(R.id.recycler_rooms);
        // Rows are bound through in() on each tap, because scrolling can rebind the list between
        // clicks.
        for (int i = 0; i < 3; i++) in(rooms, 0, R.id.buttonAdultPlus).performClick();
        // Four taps on room 1 leave 3 children, so the child count is capped there.
        for (int i = 0; i < 4; i++) in(rooms, 1, R.id.buttonChildPlus).performClick();
        assertEquals("4", ((TextView) in(rooms, 0, R.id.textAdult)).getText().toString());
        assertEquals("3", ((TextView) in(rooms, 1, R.id.textChild)).getText().toString());
        guests.findViewById(R.id.buttonSelect).performClick();
        // Children with no age set block Select; the warning toast shows and the screen stays
        // open.
        assertEquals(guests.getString(R.string.age_selection_warning), ShadowToast.getTextOfLatestToast());
        assertFalse(guests.isFinishing());
        // Twelve taps give child 1 of room 1 the age 11 asserted later.
        for (int i = 0; i < 12; i++) in(rooms, 1, R.id.buttonChild1Plus).performClick();
        in(rooms, 1, R.id.buttonChild2Plus).performClick();
        // The minus drops the third child, so every remaining child has an age and Select succeeds
        // with 2 children.
        in(rooms, 1, R.id.buttonChildMinus).performClick();
        guests.findViewById(R.id.buttonSelect).performClick();
        assertTrue(guests.isFinishing());

        form.onActivityResult(3, Activity.RESULT_CANCELED, null);
        assertEquals("2", text(form, R.id.roomCountView));
        // Totals over both rooms give 5 adults and 2 children, and the saved choice holds the same
        // child total.
        assertEquals("5 adults - 2 children", text(form, R.id.guestsView));
        assertEquals(11, HotelSearchState.getInstance().getRooms().get(1).getChildAge1());
        HotelInfoModel saved = new SecurePreferencesStore(form).getObject(ModelTypes.hotelInfoType, "HOTEL_SELECTED_INFO");
        assertEquals(2, saved.getTotalChildCount());
    }

    static void sortBy(HotelSearchActivity search, int title) {
        // The sort choices open in a separate popup window. The looper is idled so that window
        // attaches, then every window root is scanned for a ListView whose item text equals the
        // wanted title, and that item is clicked.
        search.findViewById(R.id.sortLayer).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        for (String name : WindowManagerGlobal.getInstance().getViewRootNames()) {
            ListView menu = (ListView) find(WindowManagerGlobal.getInstance().getRootView(name), v -> v instanceof ListView);
            for (int i = 0; menu != null && i < menu.getAdapter().getCount(); i++)
                if (menu.getAdapter().getItem(i).toString().equals(search.getString(title))) menu.performItemClick(null, i, 0);
        }
    }

    static HotelFilterActivity openFilter(HotelSearchActivity search) {
        // Opens the filter from the search screen. closeFilter presses the filter's back button,
        // requires it to finish, and reports request code 1 to the search screen.
        search.findViewById(R.id.checkAndBook_change).performClick();
        return start(HotelFilterActivity.class, nextIntent(search, HotelFilterActivity.class));
    }

    static void closeFilter(HotelSearchActivity search, HotelFilterActivity filter) {
        filter.findViewById(R.id.button_back).performClick();
        assertTrue(filter.isFinishing());
        search.onActivityResult(1, Activity.RESULT_CANCELED, null);
    }

    @Test
    public void searchListsHotelsWithStarsAndPricesThenSortsAndFilters() {
        HotelSearchActivity search = search(openForm());
        assertEquals("Istanbul, Turkey", text(search, R.id.hotelNameView));
        assertEquals("Moda Seaside Hotel;Old City Palace;", rows(search));
        RecyclerView list = search.findViewById(R.id.recyclerView);
        // The second row is Old City Palace, rated five stars.
        assertEquals(5f, ((RatingBar) in(list, 1, R.id.ratingView)).getRating(), 0);
        // List prices shown as plain numbers: 2250 for Moda Seaside Hotel and 4375 for Old City
        // Palace.
        assertEquals("2250", ((TextView) in(list, 0, R.id.priceView)).getText().toString());
        assertEquals("4375", ((TextView) in(list, 1, R.id.priceView)).getText().toString());
        sortBy(search, R.string.hotel_sort_high_to_low);
        // High-to-low puts 4375 before 2250; the name sort then restores alphabetical order.
        assertEquals("Old City Palace;Moda Seaside Hotel;", rows(search));
        sortBy(search, R.string.hotel_sort_name);
        assertEquals("Moda Seaside Hotel;Old City Palace;", rows(search));

        // name: a tap keeps that hotel only
        HotelFilterActivity filter = openFilter(search);
        filter.findViewById(R.id.tab_hotel_name).performClick();
        ((EditText) filter.findViewById(R.id.edit_hotel_name)).setText("PAL");
        ListView names = filter.findViewById(R.id.list_hotel_name);
        // The name query narrows the list to a single row, whose tap closes the filter at once
        // without the back button.
        waitFor(() -> names.getChildCount() == 1);
        names.getChildAt(0).performClick();
        assertTrue(filter.isFinishing());
        search.onActivityResult(1, Activity.RESULT_CANCELED, null);
        assertEquals("Old City Palace;", rows(search));

        // stars: unticking the five stars leaves nothing; reset brings every hotel back
        filter = openFilter(search);
        filter.findViewById(R.id.tab_amenities).performClick();
        ListView stars = filter.findViewById(R.id.list_amenities);
        // Waits for both rows of the star list before unticking the first one.
        waitFor(() -> stars.getChildCount() == 2);
        stars.getChildAt(0).findViewById(R.id.rowItemStarCheckBox).performClick();
        closeFilter(search, filter);
        // An empty result shows hotels_filter_error as a toast while the list stays empty.
        assertEquals("", rows(search));
        assertEquals(search.getString(R.string.hotels_filter_error), ShadowToast.getTextOfLatestToast());
        filter = openFilter(search);
        // A reset closes the filter on its own, so the result is sent without pressing back.
        filter.findViewById(R.id.button_refresh).performClick();
        search.onActivityResult(1, Activity.RESULT_CANCELED, null);
        assertEquals("Moda Seaside Hotel;Old City Palace;", rows(search));
        // Takes away the filter intent the reset started from the filter itself, so that
        // openFilter next reads the intent started from the search screen.
        nextIntent(filter, HotelFilterActivity.class);
        filter = openFilter(search);

        // price: the upper thumb dragged down to the lowest price
        assertEquals("2250", text(filter, R.id.text_price_min));
        assertEquals("4375", text(filter, R.id.text_price_max));
        View bar = ((ViewGroup) filter.findViewById(R.id.layout_seekbar)).getChildAt(0);
        waitFor(() -> bar.getWidth() > 0);
        long t = SystemClock.uptimeMillis();
        // Pressing at the right edge grabs the upper thumb, and moving it to x=1 drags it down to
        // the minimum. The upper bound becomes 2250, which leaves only the 2250 hotel.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, bar.getWidth() - 1, 5, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 1, 5, 0));
        assertEquals("2250", text(filter, R.id.text_price_max));
        closeFilter(search, filter);
        assertEquals("Moda Seaside Hotel;", rows(search));
    }

    @Test
    public void detailShowsPhotosRoomsFacilitiesAndMapAndSavesTheRecentSearch() throws Exception {
        HotelMainActivity form = openForm();
        HotelSearchActivity search = search(form);
        HotelDetailMainActivity detail = detail(search, 0);
        assertEquals("Moda Seaside Hotel", text(detail, R.id.text_hotel_name));
        // The header total starts at the list price because one room is already picked.
        assertEquals("2250 TL", text(detail, R.id.text_title));

        // photos: the slider's third page opens full screen at the same photo
        ViewPager pager = detail.findViewById(R.id.pager_images);
        assertEquals(3, pager.getAdapter().getCount());
        pager.setCurrentItem(2, false);
        // setCurrentItem without smooth scroll still needs a layout pass before scrollX moves off
        // 0.
        waitFor(() -> pager.getScrollX() > 0);
        // The page whose left edge equals the pager's scrollX is the one on screen, so this clicks
        // the third photo and no other.
        find(pager, v -> v.getId() == R.id.imageView && ((View) v.getParent()).getLeft() == pager.getScrollX()).performClick();
        Intent photo = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(2, photo.getIntExtra("imageIndex", -1));
        ViewPager photos = start(DialogHotelDetailPhotos.class, photo).findViewById(R.id.activity_dialog_hotel_detail_photos_pager);
        assertEquals(2, photos.getCurrentItem());

        // rooms: both boards listed, the cheapest room of the first board picked
        RecyclerView rooms = detail.findViewById(R.id.roomList);
        // The room list holds four entries for the two boards, and the third entry shows the Half
        // board name.
        assertEquals(4, rooms.getAdapter().getItemCount());
        assertEquals("1 selected", ((TextView) in(rooms, 0, R.id.selectedCountView)).getText().toString());
        assertEquals("Half board", ((TextView) in(rooms, 2, R.id.boardName)).getText().toString());

        // facilities: address, distances and details dialogs
        TabLayout tabs = detail.findViewById(R.id.tabs_images);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        tabs.getTabAt(1).select();
        // The facilities tab content is built lazily, so the distances link may not exist until
        // this wait ends.
        waitFor(() -> detail.findViewById(R.id.distancesLink) != null);
        assertEquals("Moda Sahil 3, Kadikoy, Istanbul", text(detail, R.id.address));
        detail.findViewById(R.id.distancesLink).performClick();
        DialogHotelDetailFacilities distances = next(detail, DialogHotelDetailFacilities.class);
        // Distances show in km once loaded, and the list includes the Sabiha entry.
        waitFor(() -> texts(distances).contains(" km"));
        assertTrue(texts(distances).contains("Sabiha"));
        detail.findViewById(R.id.facilitiesLink).performClick();
        Intent more = nextIntent(detail, DialogHotelDetailFacilities.class);
        // The details link opens the same dialog with distances set to false, which shows
        // facilities and concepts instead.
        assertFalse(more.getBooleanExtra("distances", true));
        DialogHotelDetailFacilities facilities = start(DialogHotelDetailFacilities.class, more);
        waitFor(() -> texts(facilities).contains("Spa"));
        assertTrue(texts(facilities).contains("Concepts\nBed and breakfast\nHalf board"));

        // map (built beside the facilities tab, location allowed before): the hotel's marker
        tabs.getTabAt(2).select();
        List<Marker> markers = new ArrayList<>();
        // Reads the markers through reflection, taking the map fragment's map field and then its
        // markers field, and retries until the map fragment has placed one.
        waitFor(() -> {
            detail.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof HotelMapFragment)
                    .forEach(f -> markers.addAll(field(field(f.getChildFragmentManager().findFragmentById(R.id.map), "map"), "markers")));
            return !markers.isEmpty();
        });
        assertEquals("Moda Seaside Hotel", markers.get(0).getTitle());
        assertEquals("Moda Sahil 3, Kadikoy, Istanbul", markers.get(0).getSnippet());
        // Latitude is compared with a 1e-9 tolerance, so only the exact hotel coordinate passes.
        assertEquals(40.983, markers.get(0).getPosition().latitude, 1e-9);

        // recent search: saved, then offered first by the destination search
        List<HotelAutoCompleteModel> recent = new SecurePreferencesStore(detail).getObject(ModelTypes.hotelAutoCompleteListType, "HOTEL_RECENT_SEARCHES");
        // Opening a detail puts that hotel first in the stored recent searches.
        assertEquals("HH1001", recent.get(0).getAutoCompleteId());
        HotelListActivity list = openList(form);
        // With a recent search saved, its row is tapped and the form shows that hotel as the
        // destination.
        tap(list.findViewById(R.id.recycler_hotel_list_recent_searches), 0);
        form.onActivityResult(4, Activity.RESULT_CANCELED, null);
        assertEquals("Moda Seaside Hotel", text(form, R.id.therapy_centerView));
    }

    @Test
    public void roomsComeFromOneBoardUpToWhatIsAvailable() {
        HotelDetailMainActivity detail = detail(search(openForm()), 0);
        RecyclerView rooms = detail.findViewById(R.id.roomList);
        // The first board's room is already picked, so adding a Half board room is refused with a
        // toast.
        in(rooms, 2, R.id.addButton).performClick();
        assertEquals(detail.getString(R.string.room_different_board_type), ShadowToast.getTextOfLatestToast());
        for (int i = 0; i < 4; i++) in(rooms, 1, R.id.addButton).performClick();
        // Room 1 allows 3, so the fourth add is refused with that number. The total 14250 is 2250
        // for the first room plus 3 × 4000 for room 1.
        assertEquals(detail.getString(R.string.max_room_count_error) + " : 3", ShadowToast.getTextOfLatestToast());
        assertEquals("14250 TL", text(detail, R.id.text_title));
        in(rooms, 0, R.id.removeButton).performClick();
        for (int i = 0; i < 3; i++) in(rooms, 1, R.id.removeButton).performClick();
        // Removing one of room 0 and three of room 1 empties the choice, giving 0 TL.
        assertEquals("0 TL", text(detail, R.id.text_title));
        in(rooms, 2, R.id.addButton).performClick();
        // With nothing picked, the board can change, so a Half board room now counts and the
        // booking board becomes Half board.
        assertEquals("2925 TL", text(detail, R.id.text_title));
        assertEquals("Half board", HotelSearchState.getInstance().getHotelInfo().getBookingBoardName());
    }

    @Test
    public void bookingSendsTheSummaryToTheChat() {
        HotelDetailMainActivity detail = detail(search(openForm()), 1);
        detail.findViewById(R.id.btn_book).performClick();
        Intent open = nextIntent(detail, ConversationWithAssistantActivity.class);
        assertTrue(detail.isFinishing());
        // The summary lists hotel, room, both dates in dd/MM/yyyy, room and adult counts, and
        // total price, one per line.
        String summary = "Old City Palace\nDeluxe Double\nCheck-in: " + DMY.format(day(0)) + "\nCheck-out: " + DMY.format(day(1))
                + "\n1 rooms\n2 Adult\nTotal price: 4375 TL";
        assertEquals(0, open.getIntExtra("conversationId", -1));
        assertEquals(summary, open.getStringExtra("sendMessage"));
        ConversationWithAssistantActivity chat = start(ConversationWithAssistantActivity.class, open);
        waitFor(() -> chat.findViewById(R.id.progressBar).getVisibility() == View.GONE && texts(chat).contains(summary));
        // Reopening conversation 0 without sendMessage must still show the summary, so the message
        // is kept with the conversation.
        Intent reopen = new Intent().putExtra("conversationId", 0);
        ConversationWithAssistantActivity again = start(ConversationWithAssistantActivity.class, reopen);
        waitFor(() -> texts(again).contains(summary));
    }

    @Test
    public void aHotelWithoutBoardsGetsANewBoardList() {
        HotelSearchActivity search = search(openForm());
        // Opening the first hotel loads a hotel with boards into the session. The intent is only
        // taken, and the detail is never started.
        tap(search.findViewById(R.id.recyclerView), 0);
        nextIntent(search, HotelDetailMainActivity.class);
        // a result without boards (the stand-in leaves such hotels out) opened after one with boards
        search.results.get(1).getBoards().clear();
        tap(search.findViewById(R.id.recyclerView), 1);
        HotelDetailMainActivity detail = next(search, HotelDetailMainActivity.class);
        // Opening the board-less hotel leaves the first result's two boards unchanged; that hotel
        // gets no room adapter.
        assertEquals(2, search.results.get(0).getBoards().size());
        waitFor(() -> ((ViewGroup) detail.findViewById(R.id.dots_layout)).getChildCount() > 0);
        assertEquals("Old City Palace", text(detail, R.id.text_hotel_name));
        assertNull(((RecyclerView) detail.findViewById(R.id.roomList)).getAdapter());
    }

    @Test
    public void theCalendarOpensOverAStayThatHasPassed() {
        HotelMainActivity form = openForm();
        // the form left open for two nights: its one-night stay now lies in the past
        HotelSearchState.getInstance().getHotelInfo().setCheckinDate(DMY.format(day(-2)));
        HotelSearchState.getInstance().getHotelInfo().setCheckoutDate(DMY.format(day(-1)));
        form.findViewById(R.id.cantainer_checkinCheckout2).performClick();
        CalendarActivity calendar = start(CalendarActivity.class, nextIntent(form, CalendarActivity.class));
        // With a stay in the past, the calendar opens with only today selected, not the old dates.
        assertEquals(List.of(day(0)), ((CalendarPickerView) calendar.findViewById(R.id.calendar_view)).getSelectedDates());
    }

    @Test
    public void nightsAcrossTheSpringClockChangeAreAllCounted() {
        TimeZone zone = TimeZone.getDefault();
        // Fixed to a zone with a spring clock change, and restored in finally so later tests keep
        // the machine's zone.
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin"));
        try {
            HotelMainActivity form = openForm();
            ZoneRules rules = ZoneId.of("Europe/Berlin").getRules();
            // Starts two days ahead so the dates sit in the future. The loop skips autumn overlaps
            // until it reaches a gap, the spring change where an hour is skipped.
            ZoneOffsetTransition t = rules.nextTransition(Instant.now().plusSeconds(2 * 86400));
            while (!t.isGap()) t = rules.nextTransition(t.getInstant());
            LocalDate change = t.getDateTimeBefore().toLocalDate();
            HotelInfoModel info = HotelSearchState.getInstance().getHotelInfo();
            info.setCheckinDate(change.minusDays(1).format(DateTimeFormatter.ofPattern("dd/MM/yyyy")));
            // The stay runs from the day before the change to the day after. That span is only 47
            // hours, so dividing by 24 hours would give 1 night instead of 2.
            info.setCheckoutDate(change.plusDays(1).format(DateTimeFormatter.ofPattern("dd/MM/yyyy")));
            // Replays a return with request code 2 so the form recounts nights from the dates set
            // above.
            form.onActivityResult(2, Activity.RESULT_CANCELED, null);
            assertEquals("2", text(form, R.id.nightCountView));
            assertEquals(2, info.getBookingNightCount());
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void aHotelNamePickedAfterAResetLeavesEveryHotelToResetTo() {
        HotelSearchActivity search = search(openForm());
        HotelFilterActivity filter = openFilter(search);
        filter.findViewById(R.id.button_refresh).performClick();
        // The reset restarts the filter, and this test continues in that new filter.
        filter = start(HotelFilterActivity.class, nextIntent(filter, HotelFilterActivity.class));
        filter.findViewById(R.id.tab_hotel_name).performClick();
        ((EditText) filter.findViewById(R.id.edit_hotel_name)).setText("PAL");
        ListView names = filter.findViewById(R.id.list_hotel_name);
        waitFor(() -> names.getChildCount() == 1);
        names.getChildAt(0).performClick();
        // The name pick must narrow to one hotel, while a later reset still brings every hotel
        // back.
        search.onActivityResult(1, Activity.RESULT_CANCELED, null);
        assertEquals("Old City Palace;", rows(search));
        filter = openFilter(search);
        filter.findViewById(R.id.button_refresh).performClick();
        search.onActivityResult(1, Activity.RESULT_CANCELED, null);
        assertEquals("Moda Seaside Hotel;Old City Palace;", rows(search));
    }

    @Test
    public void theLoadedDetailWithRoomsAndRemarksCanBeSerialized() throws Exception {
        detail(search(openForm()), 0);
        HotelFullDetailModel full = SessionData.getInstance().getHotelFullDetail();
        assertFalse(full.getRooms().isEmpty());
        // The list fields are filled with empty models so their types are serialized too.
        // writeObject throws NotSerializableException if any of them is not Serializable, and the
        // test passes when nothing is thrown.
        full.setRemarks(Arrays.asList(new ReservationInfoModel()));
        full.setHotelRoomRemarks(Arrays.asList(new HotelRoomRemarksModel()));
        full.setCancellationPolicy(Arrays.asList(new CancellationPolicyModel()));
        new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(full);
    }
}
