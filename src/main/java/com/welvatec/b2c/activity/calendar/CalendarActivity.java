/*
 * Lets the user pick a single date for a flight or hotel search from a picker that starts today
 * and spans one year, with the incoming from and to dates already marked. onCreate reads the
 * intent extras, sets the title and builds the list of dates to mark. It then configures the
 * picker and registers a listener whose tap handler is applySelectedDate. That method writes the
 * tapped date as text into the shared flight or hotel search state and closes the screen.
 */
package com.welvatec.b2c.activity.calendar;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.hotel.data.FlightSearchState;
import app.hotel.data.HotelSearchState;
import app.travel.core.ui.calendar.DateRangeDecorator;

import com.welvatec.b2c.R;
import com.welvatec.b2c.base.BaseActivity;
import com.welvatec.b2c.models.flight.FlightUserSelectionModel;
import com.welvatec.b2c.models.hotel.HotelInfoModel;
import com.welvatec.b2c.util.stringUtils.StringUtils;
import com.squareup.timessquare.CalendarPickerView;
import com.squareup.timessquare.DefaultDayViewAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CalendarActivity extends BaseActivity {
    /**
     * True when the screen edits the first date of the pair (from or check-in); false when it
     * edits the second (to or check-out).
     */
    public boolean isFrom;
    // 1: flight search, 2: hotel search
    public int selectionType;

    public Date fromDate;
    public Date toDate;

    @Override
    public int getLayoutResId() {
        return R.layout.layout_calendar;
    }

    @Override
    public boolean hasRightMenu() {
        return false;
    }


    /**
     * Update title of screen.
     */
    public final void updateTitle() {
        findViewById(R.id.btnMenu).setVisibility(View.GONE);
        findViewById(R.id.btnRTL).setVisibility(View.GONE);

        TextView txtTitle = findViewById(R.id.txtTitle);
        txtTitle.setTypeface(Typeface.DEFAULT_BOLD);

        if (selectionType == 1) {
            txtTitle.setText(getString(isFrom ? R.string.label_title_select_from_date : R.string.label_title_select_to_date));
        } else if (selectionType == 2) {
            txtTitle.setText(getString(isFrom ? R.string.label_title_select_checkin_date : R.string.label_title_select_checkout_date));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A screen rebuilt from saved state closes at once, so no date is changed.
        if (savedInstanceState != null) {
            finish();
            return;
        }

        Intent receivedIntent = getIntent();
        Bundle extras = receivedIntent.getExtras();

        // The starting intent must carry extras, or this line fails; an absent isFrom reads as
        // false.
        isFrom = extras.getBoolean("isFrom");
        String preSelectedFromDate = extras.getString("fromDate");
        String preSelectedToDate = extras.getString("toDate");

        // Any value other than 1 or 2 leaves the title unset, and a tap then stores nothing but
        // still closes the screen.
        selectionType = appSession.getSessionCount();

        updateTitle();

        final List<Date> preSelectedDates = new ArrayList<>();

        if (!StringUtils.isNullOrEmpty(preSelectedFromDate)) {
            fromDate = appSession.parseDate(preSelectedFromDate);

            // Today goes through the same format and parse as the preselected date, so both values
            // come from appSession.parseDate before they are compared. A from date earlier than
            // today is moved up to today, but the to date is never moved.
            String formattedToday = appSession.formatDate(new Date());
            Date today = appSession.parseDate(formattedToday);
            if (fromDate.before(today)) {
                fromDate = today;
            }

            preSelectedDates.add(fromDate);
        }
        if (!StringUtils.isNullOrEmpty(preSelectedToDate)) {
            // A to date earlier than today is still kept in toDate, so it can become the scroll
            // target below.
            toDate = appSession.parseDate(preSelectedToDate);

            // The picker starts today and refuses earlier dates, so a past to date is not shown
            // as selected.
            if (!toDate.before(appSession.parseDate(appSession.formatDate(new Date())))) {
                preSelectedDates.add(toDate);
            }
        }


        Date today = new Date();
        String formattedToday = appSession.formatDate(today);
        // Type 1 uses the today/tomorrow labels; every other type uses the tonight/tomorrow-night
        // labels.
        String todayText = getString(selectionType == 1 ? R.string.label_today : R.string.label_tonight);
        String nextDayText = getString(selectionType == 1 ? R.string.label_tomorrow : R.string.label_tomorrow_night);
        Calendar nextYear = Calendar.getInstance();
        nextYear.add(Calendar.YEAR, 1);

        CalendarPickerView calendarView = findViewById(R.id.calendar_view);
        calendarView.setCustomDayView(new DefaultDayViewAdapter());
        // The decorator receives the raw extra strings, not the clamped fromDate.
        calendarView.setDecorators(Arrays.asList(new DateRangeDecorator(getApplicationContext(), currentLocale, preSelectedFromDate, preSelectedToDate, formattedToday, todayText, nextDayText)));

        // MULTIPLE mode lets both preselected dates show as marked at the same time. Tapping a
        // date that is already marked unselects it, and onDateUnselected below ignores that.
        CalendarPickerView.FluentInitializer dateSelector = calendarView.init(today, nextYear.getTime(), currentLocale);
        dateSelector.inMode(CalendarPickerView.SelectionMode.MULTIPLE);
        dateSelector.withSelectedDates(preSelectedDates);

        // The scroll target is fromDate or today for the first field, and toDate or today for the
        // second. For example, a to-field opened without a toDate scrolls to today.
        Date selectedDate = today;
        if (isFrom && fromDate != null) {
            selectedDate = fromDate;
        } else if (!isFrom) {
            selectedDate = toDate != null ? toDate : today;
        }

        calendarView.scrollToDate(selectedDate);

        // Clearing this listener means a tap outside the range gets no response from this screen.
        calendarView.setOnInvalidDateSelectedListener(null);
        calendarView.setOnDateSelectedListener(new CalendarPickerView.OnDateSelectedListener() {
            @Override
            public void onDateSelected(Date date) {
                applySelectedDate(appSession.formatDate(date));
            }

            @Override
            public void onDateUnselected(Date date) {
            }
        });
    }

    /**
     * No result intent is set. The caller gets the date back through FlightSearchState or
     * HotelSearchState, so it must read that state after this screen closes.
     */
    public final void applySelectedDate(String dateText) {
        if (selectionType == 1) {
            FlightUserSelectionModel userSelection = FlightSearchState.getInstance().getUserSelection();
            if (isFrom) {
                userSelection.setFromDate(dateText);
            } else {
                userSelection.setToDate(dateText);
            }
        } else if (selectionType == 2) {
            HotelInfoModel hotelInfo = HotelSearchState.getInstance().getHotelInfo();
            if (isFrom) {
                hotelInfo.setCheckinDate(dateText);
            } else {
                hotelInfo.setCheckoutDate(dateText);
            }
        }

        finish();
    }
}
