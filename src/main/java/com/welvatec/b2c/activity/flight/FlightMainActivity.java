/*
 * Collects a flight search request (origin and destination airports, departure date, optional
 * return date, cabin class, non-stop flag and passenger counts) and starts the search. The current
 * choices live in `selection`, which is re-read from the `FlightSearchState` singleton in
 * onCreate, in onResume and after the airport search returns with request code 2. The passenger
 * dialog is started with request code 3, after which the summary text is rebuilt from the same
 * singleton. Pressing the search button runs validateSearch and then startFlightSearch, which
 * shows a progress tagged "GET_LIST_DATA". continueSearch takes a success flag, loads the
 * departure itineraries and opens the results screen, or shows a no-flight dialog.
 */
package com.welvatec.b2c.activity.flight;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import app.hotel.data.FlightFilterBuilder;
import app.hotel.data.FlightSearchState;
import app.hotel.data.SessionData;

import com.welvatec.b2c.R;
import com.welvatec.b2c.activity.calendar.CalendarActivity;
import com.welvatec.b2c.base.BaseActivity;
import com.welvatec.b2c.models.enums.EnumFlightClassType;
import com.welvatec.b2c.models.flight.FlightSearchResultModel;
import com.welvatec.b2c.models.flight.FlightUserSelectionModel;
import com.welvatec.b2c.models.passengers.PassengerSelectModel;
import com.welvatec.b2c.service.communication.VolleyHelper;
import com.welvatec.b2c.service.models.flight.AirportModel;
import com.welvatec.b2c.service.models.flight.DistanceUnit;
import com.welvatec.b2c.service.models.flight.NearbyAirportRequestModel;
import com.welvatec.b2c.service.webservices.WSFlightSearch;
import com.welvatec.b2c.service.webservices.WSGetNearbyAirports;
import com.welvatec.b2c.util.stringUtils.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Activity that manages flight search and custom passenger selection.
 */

public class FlightMainActivity
        extends BaseActivity
        implements View.OnClickListener {
    /**
     * Starts as ALL to match spinner position 0; the spinner listener replaces it, and
     * openSearchResults sends its toString() as the "selectedFlightClass" extra.
     */
    public EnumFlightClassType flightClass = EnumFlightClassType.ALL;
    public FlightSearchState dataManager;

    /**
     * The user selection model to be use most recent data.
     */
    public FlightUserSelectionModel selection = new FlightUserSelectionModel();

    public LinearLayout returnDateLayout;
    public TextView returnDateHint;
    public TextView passengerSummary;
    /**
     * Dates held as strings in appSession's date format and kept in step with the selection's from
     * and to dates; an empty or null returnDate means no return leg.
     */
    public String departureDate;
    public String returnDate;
    public SwitchCompat nonStopSwitch;
    public TextView fromCode;
    public TextView fromDetails;
    public TextView toCode;
    public TextView toDetails;
    public TextView toPlaceholder;
    public TextView fromPlaceholder;

    public TextView departureDay;
    public TextView departureMonth;
    public TextView departureWeekday;
    public TextView returnDay;
    public TextView returnMonth;
    public TextView returnWeekday;

    /**
     * Built in initViews with currentLocale: "EEEE" gives the full weekday name, "MMMM" the full
     * month name and "dd" a two-digit day; they stay null until initViews has run.
     */
    public SimpleDateFormat weekdayFormat;
    public SimpleDateFormat monthFormat;
    public SimpleDateFormat dayOfMonthFormat;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_flight_main;
    }

    /**
     * Does nothing unless both airports are set. The from airport is cloned into a temporary
     * before it is overwritten, and both views are redrawn afterwards.
     */
    public final void swapDestinations() {
        if (selection.getFromDestination() != null && selection.getToDestination() != null) {
            AirportModel tempAirport = selection.getFromDestination().clone();
            selection.setFromDestination(selection.getToDestination().clone());
            selection.setToDestination(tempAirport.clone());
            updateFromDestinationView();
            updateToDestinationView();
        }
    }

    /**
     * Runs the checks in a fixed order and stops at the first failure, showing that failure's
     * toast and returning false. Today's date is formatted and then parsed again so it has the
     * same precision as the stored date strings.
     */
    public final boolean validateSearch() {
        Date today = appSession.parseDate(appSession.formatDate(new Date()));
        Date selectedDepartureDate = appSession.parseDate(departureDate);

        // before() is strict, so a departure today passes and only earlier days are rejected.
        if (selectedDepartureDate.before(today)) {
            showToast(getResources().getString(R.string.flightMainActivityCorrectOutboundDateMessage));
            return false;
        }

        // The return date is checked only when present; a return on the same day as departure
        // passes.
        if (!StringUtils.isNullOrEmpty(returnDate) && appSession.parseDate(returnDate)
                .before(selectedDepartureDate)) {
            showToast(getResources().getString(R.string.flightMainActivityCorrectReturnDateMessage));
            return false;
        }

        if (null == selection.getFromDestination() ||
                StringUtils.isNullOrEmpty(selection.getFromDestination().getCode())) {
            showToast(getResources().getString(R.string.flightMainActivitySelectDepartureMessage));
            return false;
        }

        if (null == selection.getToDestination() ||
                StringUtils.isNullOrEmpty(selection.getToDestination().getCode())) {
            showToast(getResources().getString(R.string.flightMainActivitySelectArrivalMessage));
            return false;
        }

        // Codes are compared with equals, so the match is exact and case-sensitive.
        if (selection.getToDestination().getCode().equals(selection.getFromDestination().getCode())) {
            showToast(getResources().getString(R.string.flightMainActivityArrivalDepartureSameMessage));
            return false;
        }

        return true;
    }

    /**
     * The order of these labels must match the spinner's position switch: 0 is ALL, 1 is ECONOMY,
     * 2 is BUSINESS.
     */
    public final String[] getFlightClassOptions() {
        return new String[]{
                getString(R.string.flightClassTypeAll),
                getString(R.string.flightClassTypeEconomy),
                getString(R.string.flightClassTypeBusiness)
        };
    }

    /**
     * Requests nearby airports only when SessionData holds none (null or empty list), using a 150
     * km radius. This method never reads the response.
     */
    public final void fetchNearbyAirports() {
        if (SessionData.getInstance()
                .getAirports() == null || SessionData.getInstance()
                .getAirports()
                .size() == 0) {
            String authCode = dataCache.getString("AUTHCODE");
            NearbyAirportRequestModel nearbyAirportRequestModel =
                    new NearbyAirportRequestModel();
            nearbyAirportRequestModel.setDistanceUnit(DistanceUnit.KILOMETER);
            nearbyAirportRequestModel.setDistance(150.0);

            WSGetNearbyAirports request =
                    new WSGetNearbyAirports(getApplicationContext());
            request.runWebService(authCode, nearbyAirportRequestModel);
        }
    }

    /**
     * Must run before anything else touches the screen: it sets dataManager and the three date
     * formats that onCreate and onResume rely on, and registers this activity as the click
     * listener for every tappable view handled in onClick.
     */
    public final void initViews() {
        setTitleAndSubtitle(getString(R.string.title_flight_activity));
        dataManager = FlightSearchState.getInstance();
        weekdayFormat = new SimpleDateFormat("EEEE", currentLocale);
        monthFormat = new SimpleDateFormat("MMMM", currentLocale);
        dayOfMonthFormat = new SimpleDateFormat("dd", currentLocale);

        returnDateLayout = findViewById(R.id.returnDate_linear_layout);
        returnDateLayout.setOnClickListener(this);

        returnDateHint = findViewById(R.id.returnDate_helper_textview);
        returnDateHint.setOnClickListener(this);
        passengerSummary = findViewById(R.id.customize_passenger_text_view);
        nonStopSwitch = findViewById(R.id.nonStop_switch);

        fromCode = findViewById(R.id.from_code_text_view);
        fromDetails = findViewById(R.id.from_detail_text_view);
        toCode = findViewById(R.id.to_code_text_view);
        toDetails = findViewById(R.id.to_detail_text_view);
        toPlaceholder = findViewById(R.id.to_content_text_view);
        fromPlaceholder = findViewById(R.id.from_content_text_view);
        departureDay = findViewById(R.id.departure_day_textview);
        departureMonth = findViewById(R.id.departure_month_textview);
        departureWeekday = findViewById(R.id.departure_weekday_textview);
        returnDay = findViewById(R.id.return_day_textview);
        returnMonth = findViewById(R.id.return_month_textview);
        returnWeekday = findViewById(R.id.return_weekday_textview);

        findViewById(R.id.from_select_linear_layout).setOnClickListener(this);
        findViewById(R.id.to_select_linear_layout).setOnClickListener(this);
        findViewById(R.id.departure_text_view).setOnClickListener(this);
        findViewById(R.id.customize_passenger_linear_layout).setOnClickListener(this);
        findViewById(R.id.swap_destinations_linear_layout).setOnClickListener(this);
        findViewById(R.id.calculate_flight_button).setOnClickListener(this);
        findViewById(R.id.remove_return_date_imageview).setOnClickListener(this);
    }

    /**
     * Passes the non-stop switch state and the cabin class as extras; the itineraries themselves
     * are left in dataManager by continueSearch.
     */
    public final void openSearchResults() {
        Intent intent = new Intent(this, FlightSearchResultActivity.class);
        intent.putExtra("nonStop", nonStopSwitch.isChecked());
        intent.putExtra("selectedFlightClass", flightClass.toString());
        startActivity(intent);
    }

    /**
     * Before the request, clears appSession's passenger list and overwrites the "P_INFORMATIONS"
     * cache entry with an empty string. The progress tag "GET_LIST_DATA" is the same string that
     * onDestroy uses to cancel the Volley queue.
     */
    public final void startFlightSearch() {
        showCancelableProgress("GET_LIST_DATA", false);
        String authCode = dataCache.getString("AUTHCODE");
        appSession.getPassengers().clear();
        dataCache.saveObject("", "P_INFORMATIONS");
        final WSFlightSearch flightSearch = new WSFlightSearch(getApplicationContext(), this);
        flightSearch.runWebService(authCode);
    }

    /**
     * Position 0 is selected at start, which keeps the UI in line with flightClass's default of
     * ALL. Positions other than 0 to 2 leave flightClass unchanged.
     */
    public final void setupClassSpinner() {
        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(this,
                R.layout.spinner_item,
                getFlightClassOptions()
        );
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        Spinner classSpinner = findViewById(R.id.spinner);
        classSpinner.setAdapter(spinnerAdapter);
        classSpinner.setSelection(0);
        classSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                switch (position) {
                    case 0:
                        flightClass = EnumFlightClassType.ALL;
                        break;
                    case 1:
                        flightClass = EnumFlightClassType.ECONOMY;
                        break;
                    case 2:
                        flightClass = EnumFlightClassType.BUSINESS;
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                // Intentionally left blank.
            }
        });
    }

    /**
     * When dataManager has no passengers (null or empty), default passengers are created first, so
     * updatePassengerSummary has a list to read.
     */
    public final void loadPassengerSummary() {
        if (dataManager.getPassengers() == null || dataManager.getPassengers()
                .size() == 0) {
            dataManager.setPassengers(dataManager.createDefaultPassengers(getApplicationContext()));
        }
        updatePassengerSummary();
    }

    public final void updateToDestinationView() {
        final AirportModel destination = selection.getToDestination();
        if (null != destination) {
            toCode.setText(destination.getCode());
            toDetails.setText(String.format("%s, %s, %s",
                    destination.getName(),
                    destination.getCityName(),
                    destination.getCountryCode()));
            toPlaceholder.setVisibility(View.GONE);
            toCode.setVisibility(View.VISIBLE);
            toDetails.setVisibility(View.VISIBLE);
        }
    }

    public final void updateFromDestinationView() {
        final AirportModel destination = selection.getFromDestination();
        if (null != destination) {
            fromCode.setText(destination.getCode());
            fromDetails.setText(String.format("%s, %s, %s",
                    destination.getName(),
                    destination.getCityName(),
                    destination.getCountryCode()));
            fromPlaceholder.setVisibility(View.GONE);
            fromCode.setVisibility(View.VISIBLE);
            fromDetails.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Appends "count title, " for each passenger type with a count above zero, then cuts off the
     * trailing two characters. For example, counts 2 and 1 build "2 A, 1 C, ", which is shown as
     * "2 A, 1 C".
     */
    public final void updatePassengerSummary() {
        StringBuilder passengerInfo = new StringBuilder();
        for (PassengerSelectModel passenger : dataManager.getPassengers()) {
            if (passenger.getSelectedCount() > 0) {
                passengerInfo.append(String.format("%s %s, ",
                        String.valueOf(passenger.getSelectedCount()),
                        passenger.getTitle()));
            }
        }
        passengerSummary.setText(passengerInfo.substring(0, passengerInfo.length() - 2));
    }

    /**
     * Shows today in the departure views and writes the formatted date to both departureDate and
     * the selection.
     */
    public final void setDefaultDepartureDate() {
        Date today = new Date();
        updateDepartureView(today);
        departureDate = appSession.formatDate(today);
        selection.setFromDate(departureDate);
    }

    public final void searchFlights() {
        if (validateSearch()) {
            startFlightSearch();
        }
    }

    /**
     * Request code 2 tells onActivityResult to reload the selection from dataManager and redraw
     * both airports.
     */
    public final void openAirportSearch(boolean isFrom) {
        Intent airportSelect = new Intent(this, AirportSearchActivity.class);
        airportSelect.putExtra("isFrom", isFrom);
        startActivityForResult(airportSelect, 2);
    }

    /**
     * Sends both current dates so the calendar can show the range. It is started without a result;
     * this screen reads the dates back from dataManager's user selection in onResume.
     */
    public final void openCalendar(boolean isFrom) {
        Intent goCalendar = new Intent(this, CalendarActivity.class);
        goCalendar.putExtra("isFrom", isFrom);
        goCalendar.putExtra("fromDate", departureDate);
        goCalendar.putExtra("toDate", returnDate);
        startActivity(goCalendar);
    }

    /**
     * resultCode is ignored, so the views refresh even when the child screen was cancelled. Code 2
     * comes from the airport search and 3 from the passenger dialog.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 2) {
            selection = dataManager.getUserSelection();
            updateFromDestinationView();
            updateToDestinationView();
        } else if (requestCode == 3) {
            updatePassengerSummary();
        }
    }

    @Override
    public void onClick(View view) {
        // Both the return-date layout and its hint open the calendar for the return leg; the
        // departure text opens it for the outbound leg.
        switch (view.getId()) {
            case R.id.from_select_linear_layout:
                openAirportSearch(true);
                break;

            case R.id.to_select_linear_layout:
                openAirportSearch(false);
                break;

            case R.id.swap_destinations_linear_layout:
                swapDestinations();
                break;

            case R.id.customize_passenger_linear_layout:
                Intent selectPersons = new Intent(this, FlightPassengersSelectDialog.class);
                startActivityForResult(selectPersons, 3);
                break;

            case R.id.calculate_flight_button:
                searchFlights();
                break;

            case R.id.returnDate_linear_layout:
                openCalendar(false);
                break;

            case R.id.returnDate_helper_textview:
                openCalendar(false);
                break;

            case R.id.departure_text_view:
                openCalendar(true);
                break;

            // Turns the trip into a one-way trip: the return date views are swapped for the hint,
            // and the date is cleared in both the field and the selection.
            case R.id.remove_return_date_imageview:
                returnDateLayout.setVisibility(View.GONE);
                returnDateHint.setVisibility(View.VISIBLE);
                returnDate = "";
                selection.setToDate("");
                break;
            default:
                break;
        }
    }

    /**
     * initViews has to come first because it sets dataManager, which is used here and by
     * loadPassengerSummary.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        setupClassSpinner();
        fetchNearbyAirports();
        selection = dataManager.getUserSelection();
        updateFromDestinationView();
        updateToDestinationView();
        loadPassengerSummary();
    }

    /**
     * Cancels any pending requests tagged "GET_LIST_DATA" so a search still running after the
     * screen closes is dropped, and removes the progress.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        dismissProgress();
        VolleyHelper.getInstance(getApplicationContext())
                .cancelRequestQueue("GET_LIST_DATA");
    }

    /**
     * Runs after onCreate and again each time the screen returns, for example from the calendar.
     * It reloads the selection, replaces an empty or past departure date with today, and drops a
     * past return date.
     */
    @Override
    public void onResume() {
        super.onResume();
        FlightUserSelectionModel userSelection = dataManager.getUserSelection();

        selection = userSelection;
        departureDate = userSelection.getFromDate();
        returnDate = userSelection.getToDate();
        // Today is parsed from its own formatted string so it compares with stored dates at the
        // same precision; a date equal to today is not before it.
        Date today = appSession.parseDate(appSession.formatDate(new Date()));

        if (StringUtils.isNullOrEmpty(departureDate)) {
            setDefaultDepartureDate();
        } else {
            Date selectedDepartureDate = appSession.parseDate(departureDate);
            if (selectedDepartureDate.before(today)) {
                setDefaultDepartureDate();
            } else {
                updateDepartureView(selectedDepartureDate);
            }
        }

        // A past return date is cleared in the field and in the selection; otherwise it is shown
        // in upper case and the hint is hidden.
        if (!StringUtils.isNullOrEmpty(returnDate)) {
            Date selectedReturnDate = appSession.parseDate(returnDate);
            if (selectedReturnDate.before(today)) {
                returnDate = "";
                selection.setToDate(returnDate);
            } else {
                returnDay.setText(dayOfMonthFormat.format(selectedReturnDate));

                String month = monthFormat.format(selectedReturnDate);
                String weekday = weekdayFormat.format(selectedReturnDate);

                returnMonth.setText(month.toUpperCase(currentLocale));
                returnWeekday.setText(weekday.toUpperCase(currentLocale));
                returnDateHint.setVisibility(View.GONE);
                returnDateLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Fills the three departure text views; month and weekday names are upper-cased using
     * currentLocale.
     */
    public final void updateDepartureView(Date date) {
        departureDay.setText(dayOfMonthFormat.format(date));
        String month = monthFormat.format(date);
        String weekday = weekdayFormat.format(date);
        departureMonth.setText(month.toUpperCase(currentLocale));
        departureWeekday.setText(weekday.toUpperCase(currentLocale));
    }


    /**
     * Always dismisses the progress first. A failure flag, a missing result, or null or empty
     * itineraries all lead to the same no-flight dialog.
     */
    public void continueSearch(boolean success) {
        dismissProgress();
        FlightSearchResultModel resultModel = SessionData.getInstance()
                .getFlightSearchResult();

        if (!success || resultModel == null || resultModel.getItineraries() == null || resultModel.getItineraries()
                .size() == 0) {
            showDialogWithFinish(getString(R.string.noFlightFoundMessage), false);
        } else {
            // Clears earlier selections in dataManager, then marks the departure group as current,
            // loads its itineraries and caches the selection under "FUSMODEL" before the filtered
            // list is checked.
            dataManager.clearSelections();
            final int currentGroup = FlightSearchResultModel.itineraryGroup_Departure;
            selection.setCurrentGroup(currentGroup);
            dataManager.loadItineraries(currentGroup);
            dataCache.saveObject(selection, "FUSMODEL");

            // Loading can still leave no filtered list for the departure group; in that case the
            // no-flight dialog is shown instead of the results.
            if (dataManager.getFilteredItineraries()
                    .get(currentGroup) == null) {
                showDialogWithFinish(getString(R.string.noFlightFoundMessage), false);
                return;
            }
            // Builds the filter options from the departure group's filtered itineraries before the
            // results screen opens.
            new FlightFilterBuilder(currentGroup)
                    .collectFilters(dataManager.getFilteredItineraries()
                                    .get(currentGroup),
                            currentGroup);
            openSearchResults();
        }
    }
}
