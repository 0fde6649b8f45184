/*
 * Drives the hotel search home screen, where the user picks a hotel, check-in and check-out dates
 * and rooms and guests before starting a search. The selection lives in the shared
 * HotelSearchState singleton and is mirrored to dataCache under "HOTEL_SELECTED_INFO", so the
 * other screens read and edit the same object. Each picker is launched for a result, and
 * onActivityResult redraws only the part that picker changed. refreshDates also enforces the date
 * rules and recomputes the night count. bindViews must run first because it sets up the session,
 * formatters and views that every refresh method uses.
 */
package com.welvatec.b2c.activity.hotel;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.TextView;

import app.hotel.data.HotelSearchState;

import app.storage.ModelTypes;

import androidx.core.content.ContextCompat;

import com.welvatec.b2c.R;
import com.welvatec.b2c.activity.calendar.CalendarActivity;
import com.welvatec.b2c.base.BaseActivity;
import com.welvatec.b2c.models.hotel.HotelInfoModel;
import com.welvatec.b2c.service.models.hotel.HotelSearchRoomModel;
import com.welvatec.b2c.util.stringUtils.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class HotelMainActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Set by openCalendar: true when the calendar was opened for check-in, false for check-out.
     * refreshDates reads it once the calendar returns. It starts false, so on the first refresh
     * check-in is pulled back before a check-out that is earlier than it.
     */
    public boolean isFrom;
    /**
     * Built in bindViews with currentLocale. They give the two-digit day, the full month name and
     * the full weekday name shown under each date.
     */
    public SimpleDateFormat dayFormat, monthFormat, weekdayFormat;
    /**
     * The process-wide search state shared with the other hotel screens, not a copy owned by this
     * activity.
     */
    public HotelSearchState session;

    public TextView selectedHotelView;
    public TextView nightCountView;
    public TextView checkinDayView;
    public TextView checkinMonthView;
    public TextView checkinWeekdayView;
    public TextView checkoutDayView;
    public TextView checkoutMonthView;
    public TextView checkoutWeekdayView;
    public TextView roomCountView;
    public TextView guestsView;

    @Override
    public int getLayoutResId() {
        return  R.layout.activity_hotel_main;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before the cache restore and the refreshes below, since it assigns session and
        // the formatters they dereference.
        bindViews();

        // Restores a selection saved earlier, for example after the process was recreated, in
        // place of whatever the singleton holds.
        HotelInfoModel savedInfo = dataCache.getObject(ModelTypes.hotelInfoType, "HOTEL_SELECTED_INFO");
        if (savedInfo != null) session.setHotelInfo(savedInfo);

        // Start with a single room for two adults when no rooms exist yet
        if (session.getRooms() == null || session.getRooms().size() == 0) {
            HotelSearchRoomModel room = new HotelSearchRoomModel();
            room.setAdultCount(2);
            session.getRooms().add(room);
            // Keeps the stored room count in step with the one default room just added.
            session.getHotelInfo().setRoomCount(1);
        }

        refreshHotelName();
        refreshGuests();
        refreshDates();
    }

    @Override
    public void onClick(View v) {
        // Request codes tie each picker to its redraw in onActivityResult: 4 for the hotel list, 2
        // for the calendar, 3 for guests.
        switch (v.getId()) {
            case R.id.cantainer_hotelSelector: {
                startActivityForResult(new Intent(this, HotelListActivity.class), 4);
            } break;

            case R.id.cantainer_checkinCheckout: {
                openCalendar(true);
            } break;

            case R.id.cantainer_checkinCheckout2: {
                openCalendar(false);
            } break;

            case R.id.cantainer_guests: {
                startActivityForResult(new Intent(this, HotelGuestSelectActivity.class), 3);
            } break;

            case R.id.button_searchHotel: {
                if (validateBooking() == true) {
                    startHotelSearch();
                }
            } break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code and data are ignored, so a cancelled picker still triggers a redraw from
        // the shared session.
        if (requestCode == 2) {
            refreshDates();
        } else if (requestCode == 4) {
            refreshHotelName();
        } else if (requestCode == 3) {
            refreshGuests();
        }
    }

    public final void bindViews() {
        // Also takes the session singleton and builds the date formatters, so onCreate depends on
        // this running first.
        super.setTitleAndSubtitle(getString(R.string.hotel_home_title));

        session = HotelSearchState.getInstance();

        weekdayFormat = new SimpleDateFormat("EEEE", this.currentLocale);
        monthFormat = new SimpleDateFormat("MMMM", this.currentLocale);
        dayFormat = new SimpleDateFormat("dd", this.currentLocale);

        selectedHotelView = findViewById(R.id.therapy_centerView);
        checkinDayView = findViewById(R.id.checkinDayView);
        checkoutDayView = findViewById(R.id.checkoutDayView);
        checkinMonthView = findViewById(R.id.checkinMonthView);
        checkoutMonthView = findViewById(R.id.checkoutMonthView);
        checkinWeekdayView = findViewById(R.id.checkinWeekdayView);
        checkoutWeekdayView = findViewById(R.id.checkoutWeekdayView);
        nightCountView = findViewById(R.id.nightCountView);
        guestsView = findViewById(R.id.guestsView);
        roomCountView = findViewById(R.id.roomCountView);

        findViewById(R.id.cantainer_hotelSelector).setOnClickListener(this);
        findViewById(R.id.cantainer_checkinCheckout).setOnClickListener(this);
        findViewById(R.id.cantainer_checkinCheckout2).setOnClickListener(this);
        findViewById(R.id.cantainer_guests).setOnClickListener(this);
        findViewById(R.id.button_searchHotel).setOnClickListener(this);
    }

    /**
     * Reads the stored date strings and corrects them in place: missing check-in becomes today,
     * past check-in becomes today, and a missing check-out becomes tomorrow. It then fills the six
     * date views, stores the night count and saves the whole info to the cache. Later comparisons
     * and the night count use the stored strings, not the current time.
     */
    public final void refreshDates() {
        HotelInfoModel info = session.getHotelInfo();
        String today = appSession.formatDate(new Date());
        Date checkinDate;

        // Check-in may not lie in the past; when check-out was picked, keep check-in before it
        if(StringUtils.isNullOrEmpty(info.getCheckinDate())){
            info.setCheckinDate(today);
            checkinDate = new Date();
        } else {
            // Today goes through format and parse, so both sides of the comparison have the stored
            // string's precision. A check-in set earlier on the same day is then not treated as
            // past.
            Date todayDate = appSession.parseDate(today);
            checkinDate = appSession.parseDate(info.getCheckinDate());

            if(checkinDate.before(todayDate)){

                info.setCheckinDate(today);
                checkinDate = appSession.parseDate(today);

            } else if (isFrom == false && info.getCheckoutDate() != null){

                // Reached only after the check-out calendar (isFrom false). If check-out is the
                // 10th and check-in the 12th, check-in becomes the 9th, one day before the chosen
                // check-out.
                Date checkoutDate = appSession.parseDate(info.getCheckoutDate());
                if(checkoutDate.before(checkinDate)) {
                    Calendar cal = Calendar.getInstance();
                    cal.setTime(checkoutDate);
                    cal.add(Calendar.DATE, -1);

                    String checkinNew = appSession.formatDate(cal.getTime());

                    info.setCheckinDate(checkinNew);
                    checkinDate = appSession.parseDate(checkinNew);
                }
            }
        }

        String dayCheckin = dayFormat.format(checkinDate);
        checkinDayView.setText(dayCheckin);

        String monthCheckin = monthFormat.format(checkinDate);
        String weekdayCheckin = weekdayFormat.format(checkinDate);

        checkinMonthView.setText(monthCheckin.toUpperCase(currentLocale));
        checkinWeekdayView.setText(weekdayCheckin.toUpperCase(currentLocale));

        Date checkoutDate;

        // Default check-out is tomorrow; otherwise it is moved after check-in when needed
        if(StringUtils.isNullOrEmpty(info.getCheckoutDate())) {
            // getTomorrow keeps the current time of day, but only the formatted string is stored
            // and later re-parsed.
            checkoutDate = getTomorrow();
            info.setCheckoutDate(appSession.formatDate(checkoutDate));
        } else {
            checkoutDate = appSession.parseDate(info.getCheckoutDate());

            // After the check-in calendar, a check-out of the 10th with check-in on the 12th moves
            // to the 13th. The same date on both sides is not changed here, and validateBooking
            // rejects it later.
            if (checkoutDate.before(checkinDate)) {
                Calendar cal = Calendar.getInstance();
                cal.setTime(checkinDate);
                cal.add(Calendar.DATE, 1);

                String newCheckoutDate = appSession.formatDate(cal.getTime());
                info.setCheckoutDate(newCheckoutDate);

                checkoutDate = appSession.parseDate(newCheckoutDate);
            }
        }

        String dayCheckout = dayFormat.format(checkoutDate);
        checkoutDayView.setText(dayCheckout);

        String monthCheckout = monthFormat.format(checkoutDate);
        String weekdayCheckout = weekdayFormat.format(checkoutDate);

        checkoutMonthView.setText(monthCheckout.toUpperCase(currentLocale));
        checkoutWeekdayView.setText(weekdayCheckout.toUpperCase(currentLocale));

        // Re-parsed from the stored strings rather than reusing checkinDate, which may hold the
        // current time from the empty-check-in branch.
        Date start =  appSession.parseDate(info.getCheckinDate());
        Date end = appSession.parseDate(info.getCheckoutDate());

        // Whole days between check-in and check-out
        long diff = end.getTime() - start.getTime();
        // 86,400,000 ms per day, rounded so a 23- or 25-hour day at a clock change still counts
        // as one night: the 12th to the 15th gives 3.
        long nightCount = Math.round(diff / (double) DateUtils.DAY_IN_MILLIS);

        // Later read by HotelSearchActivity for its header and the search request's night count.
        info.setBookingNightCount((int)nightCount);

        // Equal dates give zero, shown as an empty field rather than "0".
        nightCountView.setText(nightCount > 0 ? String.valueOf(nightCount) : "");
        // Saves after every date change so the cached copy matches the singleton the other screens
        // read.
        dataCache.saveObject(session.getHotelInfo(), "HOTEL_SELECTED_INFO");

    }

    /**
     * Shows totals kept on the info model. The children part is added only when that count is
     * nonzero, for example "2 adults - 1 children" using the localized labels.
     */
    public final void refreshGuests() {
        HotelInfoModel info = session.getHotelInfo();

        roomCountView.setText(String.valueOf(info.getRoomCount()));

        String guests = String.format("%s %s", String.valueOf(info.getTotalAdultCount()), getString(R.string.generic_adults));
        if (info.getTotalChildCount() != 0) {
            guests += String.format(" - %s %s", String.valueOf(info.getTotalChildCount()), getString(R.string.generic_children));
        }

        guestsView.setText(guests);
    }

    /**
     * When no hotel is chosen, the view keeps its layout text and color. The title color is
     * applied only once a name exists.
     */
    public final void refreshHotelName(){
        HotelInfoModel info = session.getHotelInfo();
        if (info != null && !StringUtils.isNullOrEmpty(info.getSelectedHotelName())) {
            selectedHotelView.setText(info.getSelectedHotelName());
            selectedHotelView.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.bookHere_textTitle));
        }
    }

    /**
     * Starts each search with an empty passenger list and default filters. It also overwrites the
     * "P_INFORMATIONS" cache entry with an empty string before opening the results screen.
     */
    public final void startHotelSearch() {
        appSession.getPassengers().clear();

        session.resetFilters();
        dataCache.saveObject("", "P_INFORMATIONS");

        startActivity(new Intent(this, HotelSearchActivity.class));
    }

    /**
     * Records which date is being edited before launching, since refreshDates needs isFrom after
     * the calendar returns. Both current date strings are passed so the calendar can show the
     * existing range.
     */
    public final void openCalendar(boolean isCheckIn) {
        isFrom = isCheckIn;
        Intent intent = new Intent(this, CalendarActivity.class);
        intent.putExtra("isFrom", isCheckIn);
        intent.putExtra("fromDate", session.getHotelInfo().getCheckinDate());
        intent.putExtra("toDate", session.getHotelInfo().getCheckoutDate());
        startActivityForResult(intent, 2);
    }

    /**
     * Checks in order and stops at the first failure with its own toast: check-out present,
     * check-out strictly after check-in, then a hotel name chosen.
     */
    public final boolean validateBooking() {
        HotelInfoModel info = session.getHotelInfo();
        Date checkinDate = appSession.parseDate(info.getCheckinDate());
        Date checkoutDate = appSession.parseDate(info.getCheckoutDate());

        if (StringUtils.isNullOrEmpty((info.getCheckoutDate()))) {
            showToast(getResources().getString(R.string.hotels_select_checkout));
            return false;
        }

        // Equality is tested on the stored strings, so the same calendar day counts as zero nights
        // and is rejected.
        if (checkoutDate.before(checkinDate) || info.getCheckinDate().equals(info.getCheckoutDate())) {
            showToast(getResources().getString(R.string.hotels_error));
            return false;
        }

        if (StringUtils.isNullOrEmpty(info.getSelectedHotelName()) ) {
            showToast(getResources().getString(R.string.hotels_select_hotel));
            return false;
        }
        return true;
    }

    /**
     * Current moment plus one calendar day, time of day kept.
     */
    public final Date getTomorrow() {
        Calendar c = Calendar.getInstance();

        c.add(Calendar.DATE, 1);
        return c.getTime();
    }

}
