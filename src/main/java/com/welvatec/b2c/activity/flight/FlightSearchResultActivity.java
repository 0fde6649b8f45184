/*
 * Shows flight search results one itinerary group at a time, such as outbound and then return, and
 * leads the user from choosing itineraries to the passenger-details screen. onCreate reads the
 * search from the shared FlightSearchState and applies the requested cabin class and non-stop
 * filter. refreshItineraries then filters and sorts the group's list into itineraryList, which the
 * inner ItineraryAdapter binds. Tapping a card runs selectItinerary, which either moves to the
 * next group or, on the last pick, requests provider passenger discounts, then a price detail, and
 * finally opens the passengers screen. The date arrows search again for the shifted day, and the
 * filter screen and sort menu re-filter or re-sort itineraryList in place.
 */
package com.welvatec.b2c.activity.flight;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.hotel.data.FlightFilterBuilder;
import app.hotel.data.FlightSearchState;
import app.hotel.data.SessionData;
import app.hotel.data.UserSession;
import app.storage.ModelTypes;
import app.ui.touch.RecyclerTouchListener;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.crashlytics.android.Crashlytics;
import com.welvatec.b2c.R;
import com.welvatec.b2c.base.BaseActivity;
import com.welvatec.b2c.models.enums.EnumFlightClassType;
import com.welvatec.b2c.models.enums.GenderType;
import com.welvatec.b2c.models.enums.PassengerType;
import com.welvatec.b2c.models.flight.DepartureorReturnItineraries;
import com.welvatec.b2c.models.flight.FlightFilterModel;
import com.welvatec.b2c.models.flight.FlightParameters;
import com.welvatec.b2c.models.flight.FlightSearchResultModel;
import com.welvatec.b2c.models.flight.FlightUserSelectionModel;
import com.welvatec.b2c.models.flight.SelectedItineraryModel;
import com.welvatec.b2c.models.passengers.CustomPassengerCountModel;
import com.welvatec.b2c.models.passengers.PassengerModel;
import com.welvatec.b2c.service.communication.CustomVolleyRequestQueue;
import com.welvatec.b2c.service.communication.VolleyErrorHelper;
import com.welvatec.b2c.service.communication.VolleyHelper;
import com.welvatec.b2c.service.communication.WebServices;
import com.welvatec.b2c.service.models.flight.BaggageModel;
import com.welvatec.b2c.service.models.flight.BasePriceDetailRequestModel;
import com.welvatec.b2c.service.models.flight.FareSearchLegModel;
import com.welvatec.b2c.service.models.flight.FareSearchRequestModel;
import com.welvatec.b2c.service.models.flight.FareSearchSegmentModel;
import com.welvatec.b2c.service.models.flight.PassengerCountModel;
import com.welvatec.b2c.service.models.flight.PassengerTypeDefinitionModel;
import com.welvatec.b2c.service.models.flight.PassengerTypeDiscountsRequestModel;
import com.welvatec.b2c.service.models.flight.PassengerTypeDiscountsResponseModel;
import com.welvatec.b2c.service.models.flight.PriceDetailResponseModel;
import com.welvatec.b2c.service.models.flight.ProviderPeopleRestrictionModel;
import com.welvatec.b2c.service.webservices.WSFlightSearch;
import com.welvatec.b2c.util.images.ImageUtils;
import com.welvatec.b2c.util.stringUtils.StringUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Set;

/**
 * Handles its own clicks for the date arrows, the two leg tabs, the filter button and the sort
 * button through onClick, which dispatches on the view id.
 */
public class FlightSearchResultActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Volley image loader taken in onCreate; the adapter hands it to each NetworkImageView to
     * fetch airline logos.
     */
    public ImageLoader imageLoader;

    /**
     * Set from searchState right after userSelection in initViews, so both normally point at the
     * same selection object; it supplies the city labels on both tabs.
     */
    public FlightUserSelectionModel searchSelection;
    /**
     * Key of the itinerary group on screen and the index into every searchState map and list used
     * here; it moves by exactly one in goToPreviousGroup and goToNextGroup and is copied into
     * userSelection each time.
     */
    public int groupIndex;
    // 1 = price, 2 = departure, 3 = arrival, 4 = operator, 5 = duration
    public int sortMode = 1;
    public FlightSearchState searchState = FlightSearchState.getInstance();
    public FlightUserSelectionModel userSelection;
    public RecyclerView recyclerView;
    public String outboundArrival;
    public String returnDeparture;
    public ItineraryAdapter itineraryAdapter;
    public RelativeLayout departurePanel;
    public LinearLayout tabBarLayout;
    public TextView toCityText;
    public TextView fromCityText;
    /**
     * When true, the date arrows and onDateSelected act on the return date and its neighbours
     * instead of the departure ones.
     */
    public boolean returnLeg = false;
    public String fromDateText;
    public String toDateText;
    public Date departureDate;
    public Date returnDate;
    public String flightClass;
    /**
     * Passenger counts from searchState; the adult, child and infant counts drive the labels and
     * passenger lists, while applyPassengerDiscounts resets the special-type counts before
     * pricing.
     */
    public CustomPassengerCountModel passengerCount;
    public TextView selectedDateLabel;
    public TextView adultCountText;
    public TextView childCountText;
    public TextView infantCountText;
    public TextView prevDateText;
    public TextView nextDateText;
    public TextView tabDeparture;
    public TextView tabReturn;
    /**
     * Shared calendar created in parseDates and reused by the date arrows; onDateSelected mutates
     * whatever calendar it is given, so its value after a call is the new next day.
     */
    public Calendar calendar;
    /**
     * Neighbour days of the current departure date, first set by parseDates and recomputed by
     * onDateSelected; the arrows jump straight to these values.
     */
    public Date nextDepartureDate;
    public Date prevDepartureDate;
    /**
     * Neighbour days of the return date, maintained the same way as the departure neighbours.
     */
    public Date nextReturnDate;
    public Date prevReturnDate;
    public SimpleDateFormat fullDateFormat;
    public SimpleDateFormat shortDateFormat;
    /**
     * Provider key of the last tapped itinerary, passed on to the passengers screen once pricing
     * succeeds.
     */
    public String providerKey;
    public boolean nonStop;
    public LinearLayout sortButton;
    /**
     * Filtered and sorted list the adapter shows; filterItineraries clears and refills this same
     * list instead of replacing it, so the adapter's reference stays valid.
     */
    public List<DepartureorReturnItineraries> itineraryList = new ArrayList<>();

    @Override
    public int getLayoutResId() {
        return R.layout.activity_flight_search_result;
    }

    /**
     * Order matters here: initViews loads the user selection and the date text that parseDates
     * reads, and the class filter is written before refreshItineraries(false), which filters with
     * the stored options without rebuilding them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getIntent().getExtras();
        nonStop = args.getBoolean("nonStop");
        flightClass = args.getString("selectedFlightClass");

        imageLoader = CustomVolleyRequestQueue.getInstance(getApplicationContext()).getImageLoader();

        initViews();
        parseDates();

        // groupIndex starts at the group stored in the user selection.
        groupIndex = userSelection.getCurrentGroup();

        applyFlightClassFilter(groupIndex);
        refreshItineraries(false);
    }

    /**
     * Cancels pending requests by the same tags passed to showCancelableProgress in
     * requestItineraries, requestPassengerDiscounts and requestPriceDetail, so Volley does not
     * deliver their responses after the screen is gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        dismissProgress();
        VolleyHelper.getInstance(getApplicationContext()).cancelRequestQueue("GET_LIST_DATA");
        VolleyHelper.getInstance(getApplicationContext()).cancelRequestQueue("DETAIL_DATA");
        VolleyHelper.getInstance(getApplicationContext()).cancelRequestQueue("PRICE_DETAIL");
    }

    /**
     * Binds the views, installs the click handlers and fills the header labels from the cached or
     * in-memory search selection; it must run before parseDates because it sets fromDateText and
     * toDateText.
     */
    public final void initViews() {
        fullDateFormat = new SimpleDateFormat("dd MMM yyyy EEEE", currentLocale);
        shortDateFormat = new SimpleDateFormat("dd MMMM", currentLocale);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView = findViewById(R.id.card_recycler_view);
        recyclerView.setLayoutManager(layoutManager);
        // Card taps are routed by adapter position to selectItinerary, which indexes
        // itineraryList, so the list and the adapter have to stay in the same order.
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getApplicationContext(),
                new RecyclerTouchListener.ItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        selectItinerary(position);
                    }

                }));

        departurePanel = findViewById(R.id.departurePanel);
        tabBarLayout = findViewById(R.id.tabBarLayout);


        selectedDateLabel = findViewById(R.id.selectedDateLabel);
        adultCountText = findViewById(R.id.adultCountText);
        childCountText = findViewById(R.id.childCountText);
        infantCountText = findViewById(R.id.infantCountText);

        fromCityText = findViewById(R.id.fromCityText);
        toCityText = findViewById(R.id.toCityText);
        tabDeparture = findViewById(R.id.tabDepartureButton);
        tabReturn = findViewById(R.id.tabReturnButton);
        prevDateText = findViewById(R.id.prevDateText);
        nextDateText = findViewById(R.id.nextDateText);

        tabDeparture.setOnClickListener(this);
        tabReturn.setOnClickListener(this);
        prevDateText.setOnClickListener(this);
        nextDateText.setOnClickListener(this);
        tabDeparture.setSelected(true);
        tabReturn.setSelected(false);

        // A selection cached under FUSMODEL replaces the one held by searchState; without it the
        // in-memory selection is kept.
        FlightUserSelectionModel tempSelection = dataCache.getObject(ModelTypes.flightUserSelectionType, "FUSMODEL");

        if (tempSelection != null)
            searchState.setUserSelection(tempSelection);

        passengerCount = searchState.getCustomPassengerCount();
        userSelection = searchState.getUserSelection();
        // Also copies the from and to date text out of userSelection, which the riuLayout check
        // below and parseDates depend on.
        updatePassengerCounts();

        searchSelection = searchState.getUserSelection();
        ((TextView) findViewById(R.id.toolbarTitle)).setText(String.format("%s %s",
                getString(R.string.flight_title),
                getCurrency()));
        if (searchSelection.getFromDestination() != null)
            fromCityText.setText(String.format("%s %s", searchSelection.getFromDestination().getCode(), searchSelection.getFromDestination().getCityName()));

        if (searchSelection.getToDestination() != null)
            toCityText.setText(String.format("%s %s", searchSelection.getToDestination().getCode(), searchSelection.getToDestination().getCityName()));

        findViewById(R.id.filterButton).setOnClickListener(this);
        sortButton = findViewById(R.id.sortButton);
        sortButton.setOnClickListener(this);
        LinearLayout riuLayout = findViewById(R.id.riuLayout);
        // riuLayout is visible only when a return date text exists.
        if (!StringUtils.isNullOrEmpty(toDateText)) {
            riuLayout.setVisibility(View.VISIBLE);
        } else {
            riuLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Starts a new search with the cached auth code after onDateSelected has written the new date
     * into userSelection. Sorting goes back to price because a fresh result set is sorted by price
     * in refreshItineraries.
     */
    public final void requestItineraries() {
        sortMode = 1;
        showCancelableProgress("GET_LIST_DATA", true);

        final String authCode = dataCache.getString("AUTHCODE");

        WSFlightSearch flightSearch = new WSFlightSearch(getApplicationContext(), this);

        flightSearch.runWebService(authCode);
    }

    /**
     * Builds the fare request from the passenger counts and the chosen itinerary of each group and
     * asks for a price detail; a usable result goes to onPriceDetailLoaded, anything else ends in
     * a dialog.
     */
    public final void requestPriceDetail() {
        showCancelableProgress("PRICE_DETAIL", false);

        final String authCode = dataCache.getString("AUTHCODE");

        BasePriceDetailRequestModel priceRequest = new BasePriceDetailRequestModel();
        priceRequest.setCip(false);

        // Every passenger type is sent, zero counts included; adults use newAdultCount, which
        // applyPassengerDiscounts seeds from adultCount before this method runs.
        List<PassengerCountModel> passengers = new ArrayList<>();
        passengers.add(createPassengerCount(passengerCount.getNewAdultCount(), PassengerType.ADULT));
        passengers.add(createPassengerCount(passengerCount.getChildCount(), PassengerType.CHILD));
        passengers.add(createPassengerCount(passengerCount.getInfantCount(), PassengerType.INFANT));
        passengers.add(createPassengerCount(passengerCount.getYoungCount(), PassengerType.YOUNG));
        passengers.add(createPassengerCount(passengerCount.getStudentCount(), PassengerType.STUDENT));
        passengers.add(createPassengerCount(passengerCount.getOlderCount(), PassengerType.SENIOR));
        passengers.add(createPassengerCount(passengerCount.getMilitaryCount(), PassengerType.MILITARY));
        passengers.add(createPassengerCount(passengerCount.getDisabledCount(), PassengerType.DISABLED));
        passengers.add(createPassengerCount(passengerCount.getTeacherCount(), PassengerType.TEACHER));

        priceRequest.setPassengers(passengers);

        // The search id ties the pricing call to the result set loaded into SessionData by the
        // search.
        priceRequest.setSearchId(SessionData.getInstance().getFlightSearchResult().getSearchId());

        List<FareSearchSegmentModel> segmentModels = new ArrayList<>();

        // For each selected group, a segment prepared earlier in fareSegments is preferred;
        // otherwise one is built from the selection's id and legs. Departure lands in slot 0 and
        // return in slot 1, any other group is appended. Placeholders keep those two slots
        // whichever key comes first: return first gives [placeholder, return] and the later
        // departure fills slot 0; departure first gives [departure], then the return adds a
        // placeholder and overwrites it.
        Set<Integer> keySet = searchState.getSelectedItineraries().keySet();
        for (Integer key : keySet) {
            FareSearchSegmentModel value = searchState.getFareSegments().get(key);

            if (value != null) {
                if (key == FlightSearchResultModel.itineraryGroup_Departure) {
                    if (segmentModels.size() == 0)
                        segmentModels.add(new FareSearchSegmentModel());

                    segmentModels.set(0, value);
                } else if (key == FlightSearchResultModel.itineraryGroup_Return) {
                    // return itinerary
                    segmentModels.add(new FareSearchSegmentModel());

                    if (segmentModels.size() == 1)
                        segmentModels.add(new FareSearchSegmentModel());

                    segmentModels.set(1, value);
                } else {
                    segmentModels.add(value);
                }
            } else {
                // A group whose selection is missing or has no legs contributes no segment.
                SelectedItineraryModel selection = searchState.getSelectedItineraries().get(key);
                if (selection != null && selection.getLegs() != null) {
                    FareSearchSegmentModel segment = new FareSearchSegmentModel();
                    segment.setItineraryId(selection.getId());
                    segment.setLegs(selection.getLegs());
                    if (key == FlightSearchResultModel.itineraryGroup_Return)
                        segment.setReturnItinerary(true);
                    else
                        segment.setReturnItinerary(false);

                    if (key == FlightSearchResultModel.itineraryGroup_Departure) {
                        if (segmentModels.size() == 0)
                            segmentModels.add(new FareSearchSegmentModel());

                        segmentModels.set(0, segment);
                    } else if (key == FlightSearchResultModel.itineraryGroup_Return) {
                        // return itinerary
                        segmentModels.add(new FareSearchSegmentModel());

                        if (segmentModels.size() == 1)
                            segmentModels.add(new FareSearchSegmentModel());

                        segmentModels.set(1, segment);
                    } else {
                        segmentModels.add(segment);
                    }
                }
            }
        }
        FareSearchRequestModel priceDetailRequest = new FareSearchRequestModel(priceRequest);

        priceDetailRequest.setSegments(segmentModels);
        priceDetailRequest.setDiscardAgencyCommision(false);

        WebServices webServices = new WebServices(getApplicationContext());
        // The secure check is handed to initAppKey before any error test, so it is refreshed even
        // when the call returns a user message.
        webServices.flightPriceDetail(authCode, priceDetailRequest,
                new Response.Listener<PriceDetailResponseModel.Response>() {
                    @Override
                    public void onResponse(PriceDetailResponseModel.Response response) {
                        dismissProgress();
                        if (response != null) {
                            SessionData.getInstance().initAppKey(getApplicationContext(), response.getSecureCheck());
                        }

                        if (response != null && response.getError() != null && response.getError().getUserMessage() != null) {
                            showDialogWithFinish(response.getError().getUserMessage(), false);
                            return;
                        }

                        // A response with neither a user message nor a price detail is reported as
                        // the general connection error.
                        if (response == null || response.getResult() == null || response.getResult().getPriceDetail() == null) {
                            showDialogWithFinish(getResources().getString(R.string.internet_error_main), false);
                            return;
                        }

                        onPriceDetailLoaded(response.getResult());
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        dismissProgress();

                        // A null error only removes the progress indicator and leaves the screen
                        // as it is.
                        if (error != null) {
                            String message = VolleyErrorHelper.getMessage(error, getApplicationContext());
                            showDialogWithFinish(message, false);
                        }
                    }
                }
        );
    }

    /**
     * Rebuilds the session passenger list from the adult, child and infant counts only, in that
     * order. Each entry takes age limits and the fly-alone flag from the provider restriction for
     * its type, falling back to searchState's default model when none exists; the list is then
     * cached under P_INFORMATIONS. Example: 2 adults and 1 infant with a restriction only for
     * ADULT give two restricted adults followed by one default infant.
     */
    public final void savePassengerInfo() {
        appSession.getPassengers().clear();

        for (int i = 0; i < passengerCount.getAdultCount(); i++) {
            ProviderPeopleRestrictionModel item = findRestriction(PassengerType.ADULT);
            if (item != null) {
                appSession.getPassengers().add(createPassengerModel(item, PassengerType.ADULT));
            } else {
                appSession.getPassengers().add(searchState.createAdultModel());
            }
        }

        for (int i = 0; i < passengerCount.getChildCount(); i++) {
            ProviderPeopleRestrictionModel item = findRestriction(PassengerType.CHILD);
            if (item != null) {
                appSession.getPassengers().add(createPassengerModel(item, PassengerType.CHILD));
            } else {
                appSession.getPassengers().add(searchState.createChildModel());
            }
        }

        for (int i = 0; i < passengerCount.getInfantCount(); i++) {
            ProviderPeopleRestrictionModel item = findRestriction(PassengerType.INFANT);
            if (item != null) {
                appSession.getPassengers().add(createPassengerModel(item, PassengerType.INFANT));
            } else {
                appSession.getPassengers().add(searchState.createInfantModel());
            }
        }

        dataCache.saveObject(appSession.getPassengers(), "P_INFORMATIONS");
    }

    /**
     * Same list and cache key as savePassengerInfo, but each entry is searchState's default model;
     * applyPassengerDiscounts uses it when the discount response carries no type definitions.
     */
    public final void saveDefaultPassengerInfo() {
        appSession.getPassengers().clear();

        for (int i = 0; i < passengerCount.getAdultCount(); i++) {
            appSession.getPassengers().add(searchState.createAdultModel());
        }
        for (int i = 0; i < passengerCount.getChildCount(); i++) {
            appSession.getPassengers().add(searchState.createChildModel());
        }
        for (int i = 0; i < passengerCount.getInfantCount(); i++) {
            appSession.getPassengers().add(searchState.createInfantModel());
        }

        dataCache.saveObject(appSession.getPassengers(), "P_INFORMATIONS");
    }

    /**
     * Turns the date texts into Dates and derives one day before and after each; only departure
     * reaches the labels, matching the departure tab selected in initViews. An empty text leaves
     * that date and its neighbours unset. Example: departure on day 10 of a month gives day 9 and
     * day 11; Calendar rolls months, so day 1 steps back to the last day of the month before.
     */
    public final void parseDates() {
        if (!"".equals(fromDateText)) {
            departureDate = appSession.parseDate(fromDateText);
        }
        if (!"".equals(toDateText)) {
            returnDate = appSession.parseDate(toDateText);
        }

        if (departureDate != null) {
            showSelectedDate(departureDate);

            calendar = Calendar.getInstance();
            calendar.setTime(departureDate);
            calendar.add(Calendar.DATE, 1);
            nextDepartureDate = calendar.getTime();
            showNextDate(calendar.getTime());

            calendar.setTime(departureDate);
            calendar.add(Calendar.DATE, -1);
            prevDepartureDate = calendar.getTime();
            showPrevDate(calendar.getTime());
        }

        if (returnDate != null) {
            calendar = Calendar.getInstance();
            calendar.setTime(returnDate);
            calendar.add(Calendar.DATE, 1);
            nextReturnDate = calendar.getTime();

            calendar.setTime(returnDate);
            calendar.add(Calendar.DATE, -1);
            prevReturnDate = calendar.getTime();
        }

    }

    /**
     * On the return leg, a previous day earlier than the departure date is refused; the same day
     * passes. On departure, a day before today is refused, where today is rebuilt through
     * appSession's format and parse so both sides compare at that format's precision. Example: a
     * departure of today makes the previous day yesterday, which is refused.
     */
    public final void moveToPreviousDate() {

        if (returnLeg) {
            if (prevReturnDate.before(departureDate)) {
                showToast(getString(R.string.error_invalid_return_date));
                return;
            }

            calendar.setTime(prevReturnDate);
            onDateSelected(calendar);

            return;
        }

        String todayString = appSession.formatDate(new Date());
        Date today = appSession.parseDate(todayString);
        if (prevDepartureDate.before(today)) {
            showToast(getString(R.string.error_invalid_departure_date));
            return;
        }

        calendar.setTime(prevDepartureDate);
        onDateSelected(calendar);
    }

    /**
     * The return leg has no upper limit. On departure, the next day is refused only when it would
     * fall after a known return date, so departure can move up to the return day itself.
     */
    public final void moveToNextDate() {

        if (returnLeg) {
            calendar.setTime(nextReturnDate);
            onDateSelected(calendar);

            return;
        }

        if ((returnDate != null) && nextDepartureDate.after(returnDate)) {
            showToast(getResources().getString(R.string.error_rounds_return_date));
            return;
        }

        calendar.setTime(nextDepartureDate);
        onDateSelected(calendar);
    }

    /**
     * Zero child or infant counts hide their views; this method does not make a hidden view
     * visible again.
     */
    public final void updatePassengerCounts() {
        fromDateText = userSelection.getFromDate();
        toDateText = userSelection.getToDate();

        adultCountText.setText(String.valueOf(passengerCount.getAdultCount()));

        if (passengerCount.getChildCount() != 0) {
            childCountText.setText(String.valueOf(passengerCount.getChildCount()));
        } else {
            childCountText.setVisibility(View.GONE);
        }

        if (passengerCount.getInfantCount() != 0) {
            infantCountText.setText(String.valueOf(passengerCount.getInfantCount()));
        } else {
            infantCountText.setVisibility(View.GONE);
        }
    }

    /**
     * Departure look: the from label shows the origin, the to label the destination, the date
     * label shows departureDate, the departure panel is visible and the blue colours mark the tab.
     */
    public final void showDepartureTab() {
        showSelectedDate(departureDate);
        departurePanel.setVisibility(View.VISIBLE);

        tabDeparture.setSelected(true);
        tabReturn.setSelected(false);
        tabReturn.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.iati_flight_blue_2));
        tabDeparture.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.iati_flight_blue_1));
        tabBarLayout.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.iati_flight_blue_1));
        toCityText.setText(String.format("%s %s", searchSelection.getToDestination().getCode(), searchSelection.getToDestination().getCityName()));
        fromCityText.setText(String.format("%s %s", searchSelection.getFromDestination().getCode(), searchSelection.getFromDestination().getCityName()));
    }

    /**
     * Mirror of showDepartureTab for the return leg: the city labels swap so the trip reads
     * destination to origin, the date label uses returnDate, the departure panel is hidden and the
     * green colours mark the return tab.
     */
    public final void showReturnTab() {
        showSelectedDate(returnDate);
        departurePanel.setVisibility(View.GONE);

        tabDeparture.setSelected(false);
        tabReturn.setSelected(true);
        tabDeparture.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.iati_flight_blue_2));
        tabReturn.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.iati_flight_green_1));
        tabBarLayout.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.iati_flight_green_1));
        toCityText.setText(String.format("%s %s", searchSelection.getFromDestination().getCode(), searchSelection.getFromDestination().getCityName()));
        fromCityText.setText(String.format("%s %s", searchSelection.getToDestination().getCode(), searchSelection.getToDestination().getCityName()));
    }

    /**
     * Request 2 comes from the discount dialog opened in applyPassengerDiscounts and continues to
     * pricing only on RESULT_OK. Request 1 comes from the filter screen and re-filters and
     * re-sorts with the current sortMode whatever the result code.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 2 && resultCode == RESULT_OK) {
            requestPriceDetail();
        } else if (requestCode == 1) {
            groupIndex = userSelection.getCurrentGroup();
            filterItineraries();
            applySortMode(sortMode);
        }
    }

    /**
     * Steps back one group when the group below the current key holds itineraries; otherwise the
     * screen is closed.
     */
    @Override
    public void onBackPressed() {
        if (searchState.getFilteredItineraries().get(groupIndex - 1) != null && searchState.getFilteredItineraries().get(groupIndex - 1).size() > 0) {
            goToPreviousGroup();
            showDepartureTab();
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.prevDateText:
                moveToPreviousDate();
                break;

            case R.id.nextDateText:
                moveToNextDate();
                break;

            case R.id.tabDepartureButton:
                // Each tab acts only when it would change the group: the departure tab from the
                // return group, the return tab from the departure group.
                if (FlightSearchResultModel.itineraryGroup_Return == groupIndex) {
                    goToPreviousGroup();
                    showDepartureTab();
                }
                break;
            case R.id.tabReturnButton:
                if (FlightSearchResultModel.itineraryGroup_Departure == groupIndex) {
                    SelectedItineraryModel departureSelection = searchState.getSelectedItineraries().get(groupIndex);
                    // The return tab opens only once the departure group holds a choice with both
                    // a class type and an id; otherwise a toast asks for one.
                    if (departureSelection != null && departureSelection.getClassType() != null && departureSelection.getId() != null) {
                        goToNextGroup(false);
                        showReturnTab();
                    } else {
                        showToast(getResources().getString(R.string.error_empty_itinerary_msg));
                    }
                }
                break;

            case R.id.filterButton:
                Intent i = new Intent(getApplicationContext(), FlightFilterActivity.class);
                startActivityForResult(i, 1);
                break;

            case R.id.sortButton:
                showSortMenu();
                break;
        }
    }

    /**
     * Opens the sort popup anchored to sortButton and maps each menu item to an applySortMode
     * code.
     */
    public void showSortMenu() {
        PopupMenu popup = new PopupMenu(this, sortButton);

        // force the popup to show menu icons
        try {
            // Looks up the private mPopup helper by reflection and calls its
            // setForceShowIcon(true). If the field or method is absent, the exception is logged to
            // Crashlytics and the menu still opens, without icons.
            Field[] fields = popup.getClass().getDeclaredFields();
            for (Field field : fields) {
                if ("mPopup".equals(field.getName())) {
                    field.setAccessible(true);
                    Object menuPopupHelper = field.get(popup);
                    Class<?> classPopupHelper = Class.forName(menuPopupHelper.getClass().getName());
                    Method setForceIcons = classPopupHelper.getMethod("setForceShowIcon", boolean.class);
                    setForceIcons.invoke(menuPopupHelper, true);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }

        popup.getMenuInflater().inflate(R.menu.menu_flight_sort, popup.getMenu());

        popup.show();

        // The listener is attached after show(); item clicks only arrive later, so it is in place
        // before any item can be chosen.
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.sort_price:
                        applySortMode(1);
                        break;
                    case R.id.sort_departure:
                        applySortMode(2);
                        break;
                    case R.id.sort_arrival:
                        applySortMode(3);
                        break;
                    case R.id.sort_duration:
                        applySortMode(5);
                        break;
                    case R.id.sort_operator:
                        applySortMode(4);
                        break;
                }
                return true;
            }
        });
    }

    /**
     * Asks for the provider's passenger-type discounts on the searched route. A valid result is
     * kept in SessionData, where findRestriction reads it, before applyPassengerDiscounts picks
     * the next step. The progress stays up on success because pricing follows; every error path
     * dismisses it.
     */
    public final void requestPassengerDiscounts(int providerId) {
        showCancelableProgress("DETAIL_DATA", false);
        final String authCode = dataCache.getString("AUTHCODE");

        PassengerTypeDiscountsRequestModel model = new PassengerTypeDiscountsRequestModel();
        model.setFromAirport(userSelection.getFromDestination().getCode());
        model.setToAirport(userSelection.getToDestination().getCode());
        model.setProviderId(providerId);

        WebServices webServices = new WebServices(getApplicationContext());
        webServices.passengerTypeProviderDiscounts(authCode, model,

                new Response.Listener<PassengerTypeDiscountsResponseModel.Response>() {
                    @Override
                    public void onResponse(final PassengerTypeDiscountsResponseModel.Response response) {

                        if (response != null) {
                            SessionData.getInstance().initAppKey(getApplicationContext(), response.getSecureCheck());
                        }

                        if (response != null && response.getError() != null && response.getError().getUserMessage() != null) {
                            dismissProgress();
                            showDialogWithFinish(response.getError().getUserMessage(), false);
                            return;
                        }

                        if (response == null || response.getResult() == null) {
                            dismissProgress();
                            showDialogWithFinish(getResources().getString(R.string.internet_error_main), false);
                            return;
                        }

                        SessionData.getInstance().setPassengerTypeDiscounts(response.getResult());

                        applyPassengerDiscounts(response.getResult());
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        dismissProgress();
                        if (error != null) {
                            String message = VolleyErrorHelper.getMessage(error, getApplicationContext());
                            showDialogWithFinish(message, false);
                        }
                    }
                }
        );
    }

    /**
     * Writes the chosen day into userSelection, starts a new search, then recomputes the
     * neighbours by moving the given calendar back one day and forward two: day 15 gives previous
     * day 14 and next day 16. The calendar is mutated and ends on the next day. The list stays
     * hidden until refreshItineraries shows it again.
     */
    public final void onDateSelected(Calendar mCalendar) {
        recyclerView.setVisibility(View.INVISIBLE);
        if (returnLeg) {

            toDateText = appSession.formatDate(mCalendar.getTime());
            userSelection.setToDate(toDateText);

            requestItineraries();

            returnDate = mCalendar.getTime();
            mCalendar.add(Calendar.DATE, -1);
            prevReturnDate = mCalendar.getTime();
            showPrevDate(mCalendar.getTime());

            mCalendar.setTime(prevReturnDate);
            mCalendar.add(Calendar.DATE, 2);
            nextReturnDate = mCalendar.getTime();
            showNextDate(mCalendar.getTime());

            showSelectedDate(returnDate);
        } else {

            fromDateText = appSession.formatDate(mCalendar.getTime());
            userSelection.setFromDate(fromDateText);

            requestItineraries();

            departureDate = mCalendar.getTime();
            mCalendar.add(Calendar.DATE, -1);
            prevDepartureDate = mCalendar.getTime();
            showPrevDate(mCalendar.getTime());

            mCalendar.setTime(prevDepartureDate);
            mCalendar.add(Calendar.DATE, 2);
            nextDepartureDate = mCalendar.getTime();
            showNextDate(mCalendar.getTime());

            showSelectedDate(departureDate);
        }
    }

    /**
     * Resets every special passenger count and starts newAdultCount at adultCount, so without
     * further changes pricing sends all adults as plain adults. If the provider defines any
     * special type, the progress is dropped and the discount dialog opens with request 2;
     * otherwise passengers are built with provider restrictions and pricing starts. With no
     * definitions at all, default passengers are used.
     */
    public final void applyPassengerDiscounts(PassengerTypeDiscountsResponseModel result) {
        passengerCount.setNewAdultCount(passengerCount.getAdultCount());
        passengerCount.setOlderCount(0);
        passengerCount.setStudentCount(0);
        passengerCount.setYoungCount(0);
        passengerCount.setMilitaryCount(0);
        passengerCount.setDisabledCount(0);
        passengerCount.setTeacherCount(0);
        passengerCount.setLaborerCount(0);
        passengerCount.setItxpersonCount(0);

        if (result != null && result.getPassengertTypeDefinitions() != null) {
            PassengerTypeDefinitionModel def = result.getPassengertTypeDefinitions();
            if (def.isStudent() || def.isSenior() || def.isYoung() || def.isMilitary() || def.isDisable() || def.isTeacher() || def.isLaborer() || def.isItxperson()) {
                dismissProgress();
                Intent i = new Intent(getApplicationContext(), FlightProviderTypeDiscountsDialog.class);
                startActivityForResult(i, 2);
            } else {
                savePassengerInfo();
                requestPriceDetail();
            }

        } else {
            saveDefaultPassengerInfo();
            requestPriceDetail();
        }
    }

    /**
     * Gender starts as male; the type, age range, empty-birthdate permission and fly-alone flag
     * come from the restriction, which must not be null.
     */
    public final PassengerModel createPassengerModel(ProviderPeopleRestrictionModel item, PassengerType passengerType) {
        PassengerModel passenger = new PassengerModel();

        passenger.setGender(GenderType.MALE);
        passenger.setPersontype(passengerType);

        passenger.setMinimumAge(item.getMinimumAge());
        passenger.setMaximumAge(item.getMaximumAge());
        passenger.setAllowEmptyBirthdate(item.isAllowEmptyBirthdate());

        passenger.setCanFlyAlone(item.isCanFlyAlone());

        return passenger;
    }

    /**
     * Returns the first restriction whose type equals the given one from the discounts stored by
     * requestPassengerDiscounts, or null when there are none or none match.
     */
    public final ProviderPeopleRestrictionModel findRestriction(PassengerType passengerType) {
        PassengerTypeDiscountsResponseModel discountsModel = SessionData.getInstance().getPassengerTypeDiscounts();

        if (discountsModel != null && discountsModel.getPassengerTypeRestrictions() != null) {
            for (ProviderPeopleRestrictionModel item : discountsModel.getPassengerTypeRestrictions()) {
                if (passengerType.equals(item.getPassengerType())) {
                    return item;
                }
            }
        }

        return null;
    }

    public final PassengerCountModel createPassengerCount(int count, PassengerType type) {
        PassengerCountModel passengerCountModel = new PassengerCountModel();
        passengerCountModel.setType(type);
        passengerCountModel.setCount(count);

        return passengerCountModel;
    }

    /**
     * Lists the toString text of each type with a non-zero count, using newAdultCount for adults;
     * isAllowedToFlyAlone matches these against restriction types by string value. Example: 2
     * adults and 1 infant give [ADULT, INFANT].
     */
    public final ArrayList<String> passengerTypeNames() {
        ArrayList<String> ptypes = new ArrayList<>();
        if (passengerCount.getNewAdultCount() != 0) {
            ptypes.add(PassengerType.ADULT.toString());
        }
        if (passengerCount.getChildCount() != 0) {
            ptypes.add(PassengerType.CHILD.toString());
        }
        if (passengerCount.getInfantCount() != 0) {
            ptypes.add(PassengerType.INFANT.toString());
        }
        if (passengerCount.getOlderCount() != 0) {
            ptypes.add(PassengerType.SENIOR.toString());
        }
        if (passengerCount.getYoungCount() != 0) {
            ptypes.add(PassengerType.YOUNG.toString());
        }
        if (passengerCount.getMilitaryCount() != 0) {
            ptypes.add(PassengerType.MILITARY.toString());
        }
        if (passengerCount.getStudentCount() != 0) {
            ptypes.add(PassengerType.STUDENT.toString());
        }
        if (passengerCount.getDisabledCount() != 0) {
            ptypes.add(PassengerType.DISABLED.toString());
        }
        if (passengerCount.getTeacherCount() != 0) {
            ptypes.add(PassengerType.TEACHER.toString());
        }
        if (passengerCount.getLaborerCount() != 0) {
            ptypes.add(PassengerType.LABORER.toString());
        }
        if (passengerCount.getItxpersonCount() != 0) {
            ptypes.add(PassengerType.ITXPERSON.toString());
        }

        return ptypes;
    }

    /**
     * Booking availability is checked first, then the fly-alone rule against the new price detail,
     * stored beforehand. Only after both pass is it saved and the passenger screen opened.
     */
    public final void onPriceDetailLoaded(PriceDetailResponseModel responseModel) {
        if (!responseModel.getPriceDetail().isCanBook()) {
            showDialogWithFinish(getString(R.string.err_cannot_book), false);
            return;
        }

        // Stored before the fly-alone check because isAllowedToFlyAlone reads the price detail
        // from SessionData instead of taking it as an argument.
        SessionData.getInstance().setPriceDetail(responseModel);
        if (!isAllowedToFlyAlone()) {
            showDialogWithFinish(getString(R.string.error_infant_passenger), false);
            return;
        }

        dataCache.saveObject(responseModel, "FLIGHT_PRICEDETAIL");
        UserSession.openPassengersInfo(this, providerKey);
    }

    /**
     * True when at least one passenger type present has a restriction that allows it to fly alone,
     * or when no restrictions came back at all. A type with no restriction entry adds nothing.
     * Example: adults and infants where only INFANT has a restriction, with canFlyAlone false,
     * give false; adding an ADULT restriction with true gives true.
     */
    public final boolean isAllowedToFlyAlone() {
        PriceDetailResponseModel priceDetailResponseModel = SessionData.getInstance().getPriceDetail();

        ArrayList<String> ptypes = passengerTypeNames();


        if (priceDetailResponseModel != null && priceDetailResponseModel.getPassengerTypeRestrictions() != null) {
            for (String passengerType : ptypes) {
                for (ProviderPeopleRestrictionModel item : priceDetailResponseModel.getPassengerTypeRestrictions()) {
                    if (passengerType.equals(String.valueOf(item.getPassengerType()))) {
                        if (item.isCanFlyAlone()) {
                            return true;
                        }
                    }
                }

            }
        } else {
            return true;
        }
        return false;


    }

    public final void showSelectedDate(Date date) {
        String text = fullDateFormat.format(date);
        selectedDateLabel.setText(text);
    }

    /**
     * Two-line label: the previous-day caption, a newline, then day and full month name from
     * shortDateFormat.
     */
    public final void showPrevDate(Date date) {
        String text = String.format("%s\n%s", getString(R.string.flight_prev_day), shortDateFormat.format(date));
        prevDateText.setText(text);
    }

    public final void showNextDate(Date date) {
        String text = String.format("%s\n%s", getString(R.string.flight_next_day), shortDateFormat.format(date));
        nextDateText.setText(text);
    }

    /**
     * Moves one group back and redraws it without rebuilding filters, so the filter options and
     * choice kept for that group stay as they were.
     */
    public void goToPreviousGroup() {
        groupIndex = groupIndex - 1;
        userSelection.setCurrentGroup(groupIndex);

        refreshItineraries(false);
    }

    /**
     * With firstTime true, refreshItineraries also rebuilds the group's filters and resets its
     * choice; the return tab look is applied after the redraw.
     */
    public void goToNextGroup(boolean firstTime) {
        groupIndex = groupIndex + 1;
        userSelection.setCurrentGroup(groupIndex);

        refreshItineraries(firstTime);
        showReturnTab();

    }

    /**
     * Copies the group's itineraries and removes each one that fails any stored filter option:
     * operator, both airports, stop count as text, class, integer price range, then takeoff and
     * landing time. Removals iterate a separate copy, so the shrinking list is never iterated,
     * which would throw ConcurrentModificationException. The survivors replace itineraryList in
     * place.
     */
    public void filterItineraries() {
        SimpleDateFormat df = new SimpleDateFormat("HH:mm", currentLocale);
        List<DepartureorReturnItineraries> allItineraries = new ArrayList<>(searchState.getFilteredItineraries().get(groupIndex));
        FlightFilterModel filterModel = searchState.getFilterOptions().get(groupIndex);

        List<String> airlines = new ArrayList<>(filterModel.getAirlines());
        List<String> airports = new ArrayList<>(filterModel.getAirports());
        List<String> stops = new ArrayList<>(filterModel.getStops());
        List<String> flightClass = new ArrayList<>(filterModel.getFlightClass());
        int currentMinPrice = filterModel.getMinPrice();
        int currentMaxPrice = filterModel.getMaxPrice();
        String currentMinDepartureTime = filterModel.getMinTakeoffTime();
        String currentMaxDepartureTime = filterModel.getMaxTakeoffTime();

        String currentMinArrivalTime = filterModel.getMinLandingTime();
        String currentMaxArrivalTime = filterModel.getMaxLandingTime();


        List<DepartureorReturnItineraries> itemsToDelete = new ArrayList<>(allItineraries);

        for (DepartureorReturnItineraries item : itemsToDelete) {
            if (!airlines.contains(item.getOperatorName())) {
                allItineraries.remove(item);
            } else if (!airports.contains(item.getArrivalAirportName()) || !airports.contains(item.getDepartureAirportName())) {
                allItineraries.remove(item);
            } else if (!stops.contains(String.valueOf(item.getTransferCount()))) {
                allItineraries.remove(item);
            } else if (!flightClass.contains(item.getType())) {
                allItineraries.remove(item);
            } else if ((int) item.getTotalPrice() < currentMinPrice || (int) item.getTotalPrice() > currentMaxPrice) {
                allItineraries.remove(item);
            }
        }

        itemsToDelete.clear();
        itemsToDelete.addAll(allItineraries);

        // Times are compared as HH:mm text parsed onto the same day, and the bounds are inclusive
        // since only before and after reject. If any time fails to parse, the time pass stops
        // there and keeps the items it had not reached yet.
        try {
            Date minDeptTime = df.parse(currentMinDepartureTime);
            Date maxDeptTime = df.parse(currentMaxDepartureTime);

            Date minArrivalTime = df.parse(currentMinArrivalTime);
            Date maxArrivalTime = df.parse(currentMaxArrivalTime);

            for (DepartureorReturnItineraries item : itemsToDelete) {
                Date current = df.parse(item.getDepartureTime());

                Date currentArrivalTime = df.parse(item.getArrivalTime());


                if (currentArrivalTime.before(minArrivalTime) || currentArrivalTime.after(maxArrivalTime)) {
                    allItineraries.remove(item);
                } else if (current.before(minDeptTime) || current.after(maxDeptTime)) {
                    allItineraries.remove(item);
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }

        this.itineraryList.clear();

        this.itineraryList.addAll(allItineraries);
    }

    /**
     * A true firstTime marks a group whose data just arrived: filter options are collected from
     * the raw list, and the group's choice is reset to the initial model. Each call filters, sorts
     * by price and sets a new adapter. An empty or missing group shows the empty-result dialog and
     * hides the list.
     */
    public final void refreshItineraries(boolean firstTime) {

        List<DepartureorReturnItineraries> rawItineraries = searchState.getFilteredItineraries().get(groupIndex);

        if (rawItineraries != null && rawItineraries.size() > 0) {
            if (firstTime) {
                new FlightFilterBuilder(groupIndex).collectFilters(rawItineraries, groupIndex);

                // Runs after the collection so the requested class and non-stop choice hold for
                // the newly collected options.
                applyFlightClassFilter(groupIndex);

                searchState.getSelectedItineraries().put(groupIndex, SelectedItineraryModel.initialModel());
            }

            filterItineraries();
            sortByPrice();

            itineraryAdapter = new ItineraryAdapter();

            recyclerView.setAdapter(itineraryAdapter);
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            showDialogWithFinish(getResources().getString(R.string.error_search_returned_empty_message), true);
            recyclerView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Records the tapped itinerary as the current group's choice, then either moves to the next
     * group or, on the last pick, checks the leg order and starts the discount and pricing chain.
     */
    public final void selectItinerary(int index) {
        DepartureorReturnItineraries item = itineraryList.get(index);

        int providerId = item.getProviderId();

        providerKey = item.getProviderKey();

        // totalChild adds adults and children; infants are not included. Both provider checks stop
        // at a dialog before anything is stored. Example: 3 adults and 2 children give 5, refused
        // by provider 13 but accepted by the THY ids, which allow up to 7.
        int totalChild = passengerCount.getAdultCount() + passengerCount.getChildCount();

        if (providerId == 13 && totalChild > 4) {
            showDialogWithFinish(getString(R.string.error_prov13_child_limit), false);
            return;
        }

        if ((providerId == FlightParameters.PROVIDER_THY || providerId == FlightParameters.PROVIDER_THY_DOM) && totalChild > 7) {
            showDialogWithFinish(getString(R.string.error_thy_child_limit), false);
            return;
        }

        SelectedItineraryModel model = new SelectedItineraryModel();
        model.setId(item.getId());
        model.setClassType(item.getType());
        model.setPackageId(item.getPackageId());
        model.setProviderKey(item.getProviderKey());
        model.setIndex(index);
        model.setLegs(item.getFareLegs());

        // Storing the choice and resetting any existing choice for the next group means a changed
        // outbound requires the return to be picked again.
        searchState.getSelectedItineraries().put(groupIndex, model);

        if (searchState.getSelectedItineraries().get(groupIndex + 1) != null) {
            searchState.getSelectedItineraries().put(groupIndex + 1, SelectedItineraryModel.initialModel());
        }

        // The outbound arrival and return departure are kept as date and time text for the order
        // check below.
        if (FlightSearchResultModel.itineraryGroup_Departure == groupIndex) {
            outboundArrival = String.format("%s %s", item.getArrivalDate(), item.getArrivalTime());
        } else if (FlightSearchResultModel.itineraryGroup_Return == groupIndex) {
            returnDeparture = String.format("%s %s", item.getDepartureDate(), item.getDepartureTime());
        }

        String returnDate = userSelection.getToDate();

        // This is the last pick when the current group is the return one, or when the next group
        // would be the return but no return date was searched. The return must not leave before
        // the outbound lands: an outbound arriving at 14:30 and a return leaving at 13:00 on the
        // same day is refused. Unparsable text leaves the flag false and the booking continues.
        if (FlightSearchResultModel.itineraryGroup_Return == groupIndex || (FlightSearchResultModel.itineraryGroup_Return == groupIndex + 1 && StringUtils.isNullOrEmpty(returnDate))) {
            boolean currentEarlierThanOutbound = false;
            if (!StringUtils.isNullOrEmpty(outboundArrival) && !StringUtils.isNullOrEmpty(returnDeparture)) {
                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm", currentLocale);
                try {
                    Date outDate = sdf.parse(outboundArrival);
                    Date inDate = sdf.parse(returnDeparture);
                    currentEarlierThanOutbound = inDate.before(outDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                    Crashlytics.logException(e);
                }
            }

            if (currentEarlierThanOutbound) {
                showDialogWithFinish(getString(R.string.error_invalid_return_date), false);
            } else {
                requestPassengerDiscounts(providerId);
            }
        } else {
            // Otherwise the next group's itineraries are loaded; an empty group keeps the user
            // here with a toast, else the screen moves on and rebuilds the filters for it.
            searchState.loadItineraries(groupIndex + 1);

            if (searchState.getFilteredItineraries().get(groupIndex + 1) == null || searchState.getFilteredItineraries().get(groupIndex + 1).size() <= 0) {
                showToast(getString(R.string.error_search_returned_empty_message));
                return;
            }

            goToNextGroup(true);
        }
    }

    /**
     * On success, reloads the current group from searchState and redraws it as new data,
     * rebuilding filters and resetting the choice; on failure the error text is shown. The
     * progress started by requestItineraries is dismissed in both cases.
     */
    public void onSearchFinished(boolean success, String error) {
        dismissProgress();

        if (success) {
            searchState.loadItineraries(groupIndex);
            refreshItineraries(true);
        } else {
            showDialogWithFinish(error, true);
            return;
        }

    }

    /**
     * Writes the requested cabin class into the group's selected filter options, drawing on the
     * available classes from getFilters. ALL selects every available class, ECONOMY also adds
     * PROMO, and a class the results lack shows an error and leaves the class list empty, so
     * filterItineraries then removes every itinerary. nonStop limits stops to "0", matching the
     * String.valueOf(transferCount) test in filterItineraries.
     */
    public final void applyFlightClassFilter(int group) {
        FlightFilterModel availableFilters = searchState.getFilters().get(group);

        FlightFilterModel selectedFilters = searchState.getFilterOptions().get(group);
        List<String> classList = selectedFilters.getFlightClass();
        classList.clear();

        if (flightClass.equalsIgnoreCase(EnumFlightClassType.ALL.toString())) {
            classList.addAll(availableFilters.getFlightClass());
        } else {
            if (availableFilters.getFlightClass().contains(flightClass)) {
                classList.add(flightClass);

                if (flightClass.equalsIgnoreCase(EnumFlightClassType.ECONOMY.toString())) {
                    classList.add(EnumFlightClassType.PROMO.toString());
                }

            } else {
                showDialogWithFinish(getString(R.string.error_flight_class_not_found), false);
            }
        }

        if (nonStop) {
            List<String> stopList = selectedFilters.getStops();
            stopList.clear();
            stopList.add("0");
        }

        searchState.getFilterOptions().put(group, selectedFilters);
    }

    /**
     * Binds itineraryList directly, so any change to that list needs a notify call or a new
     * adapter, as refreshItineraries does.
     */
    public class ItineraryAdapter extends RecyclerView.Adapter<ItineraryAdapter.ItineraryViewHolder> {

        public class ItineraryViewHolder extends RecyclerView.ViewHolder {
            public NetworkImageView airlineLogo;
            public TextView departureAirportText;
            public TextView departureTimeText;
            public TextView arrivalAirportText;
            public TextView arrivalTimeText;
            public TextView stopsLabel;
            public TextView priceText;
            public TextView operatorText;
            public TextView flightInfoText;
            public TextView baggageText;
            public TextView transferText;
            public TextView durationText;
            public TextView charterText;

            public ImageView packageIcon;

            /**
             * Looks up each card view once so that binding does not search the layout again.
             */
            public ItineraryViewHolder(View itemView) {
                super(itemView);
                airlineLogo = itemView.findViewById(R.id.card_airline_logo);
                stopsLabel = itemView.findViewById(R.id.card_stops_text);
                priceText = itemView.findViewById(R.id.card_price_txt_departure);

                departureAirportText = itemView.findViewById(R.id.card_dept_text);
                departureTimeText = itemView.findViewById(R.id.card_dept_time);

                operatorText = itemView.findViewById(R.id.card_operator_text);

                arrivalAirportText = itemView.findViewById(R.id.card_arr_text);
                arrivalTimeText = itemView.findViewById(R.id.card_arr_time);

                durationText = itemView.findViewById(R.id.card_flightdate_text);
                transferText = itemView.findViewById(R.id.card_transfer_txt);
                charterText = itemView.findViewById(R.id.card_charter_txt);

                packageIcon = itemView.findViewById(R.id.packageIcon);

                flightInfoText = itemView.findViewById(R.id.flightClassText);
                baggageText = itemView.findViewById(R.id.baggageText);
            }
        }

        public ItineraryAdapter() {
        }

        @Override
        public ItineraryViewHolder onCreateViewHolder(ViewGroup parent, int i) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.flight_itinerary_card, parent, false);

            return new ItineraryViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(ItineraryViewHolder viewHolder, final int i) {
            DepartureorReturnItineraries item = itineraryList.get(i);

            // Without a logo code, the logo view gets a transparent image.
            if (!StringUtils.isNullOrEmpty(item.getAirlineLogoCode())) {
                viewHolder.airlineLogo.setImageUrl(ImageUtils.getAirlineIconUrl(item.getAirlineLogoCode()), imageLoader);
            } else {
                viewHolder.airlineLogo.setImageResource(android.R.color.transparent);
            }

            // The package icon shows for a positive package id and the stops label only when the
            // itinerary reports stops.
            viewHolder.packageIcon.setVisibility(item.getPackageId() > 0 ? View.VISIBLE : View.GONE);
            viewHolder.stopsLabel.setVisibility(item.isHasStops() ? View.VISIBLE : View.GONE);
            // The price is rounded to a whole number: 149.5 shows as 150 and 149.4 as 149.
            viewHolder.priceText.setText(String.valueOf((int) Math.round(item.getTotalPrice())));

            viewHolder.departureAirportText.setText(item.getDepartureAirportCode());
            viewHolder.departureTimeText.setText(item.getDepartureTime());

            viewHolder.arrivalAirportText.setText(item.getArrivalAirportCode());
            viewHolder.arrivalTimeText.setText(item.getArrivalTime());
            viewHolder.operatorText.setText(item.getOperatorName());

            viewHolder.flightInfoText.setText(formatFlightInfo(item));

            viewHolder.durationText.setText(formatDuration(item.getTripDurationHour(), item.getTripDurationMinute()));

            if (item.getTransferCount() == 0)
                viewHolder.transferText.setText(getResources().getString(R.string.no_transfers));
            else
                viewHolder.transferText.setText(String.format("%s %s", String.valueOf(item.getTransferCount()), getResources().getString(R.string.transfers)));

            // The charter marker shows only for a provider key equal to "Charter", ignoring case.
            if (item.getProviderKey() != null && item.getProviderKey().equalsIgnoreCase("Charter"))
                viewHolder.charterText.setVisibility(View.VISIBLE);
            else
                viewHolder.charterText.setVisibility(View.GONE);

            // Shows the smallest baggage amount among the itinerary's entries, with that entry's
            // type; amounts are compared as plain numbers whatever their type. Example: amounts 2
            // and 1 show "1" with the second entry's type. A smallest amount of 0 shows no text
            // and the backpack icon; no entries hide the view.
            if ((item.getBaggages() != null) && (item.getBaggages().size() > 0)) {
                String type = item.getBaggages().get(0).getType();
                int count = item.getBaggages().get(0).getAmount();

                for (BaggageModel baggage : item.getBaggages()) {
                    if (baggage.getAmount() < count) {
                        count = baggage.getAmount();
                        type = baggage.getType();
                    }
                }

                if (count != 0) {
                    viewHolder.baggageText.setText(String.format("%s %s", String.valueOf(count), type));
                    viewHolder.baggageText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_baggage, 0, 0, 0);
                } else {
                    viewHolder.baggageText.setText("");
                    viewHolder.baggageText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_backpack, 0, 0, 0);
                }
                viewHolder.baggageText.setVisibility(View.VISIBLE);
            } else {
                viewHolder.baggageText.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            return itineraryList.size();
        }

        /**
         * Joins the hour and minute parts with their abbreviations and skips any part equal to
         * "0": "2","0" gives "2" plus the hour abbreviation, "0","45" gives a leading space then
         * "45" and the minute abbreviation, and "0","0" gives an empty text.
         */
        public final String formatDuration(String hour, String minute) {
            String result = "";
            if (!hour.equals("0"))
                result = String.format("%s %s", hour, getString(R.string.flight_hour_abbr));

            if (!minute.equals("0"))
                result += String.format(" %s %s", minute, getString(R.string.flight_minute_abbr));

            return result;
        }

        /**
         * Joins the flight class of each fare leg with commas, trims the trailing comma, then
         * appends "-" and the itinerary type when present. Example: legs A and B with type T give
         * "A,B-T"; no legs and type T give "-T".
         */
        public String formatFlightInfo(DepartureorReturnItineraries itinerary) {
            StringBuilder resultText = new StringBuilder();

            if (itinerary.getFareLegs() != null && itinerary.getFareLegs().size() > 0) {
                for (FareSearchLegModel item : itinerary.getFareLegs()) {
                    resultText.append(item.getFlightClass()).append(",");
                }
            }
            if (resultText.length() > 0) {
                resultText = new StringBuilder(resultText.substring(0, resultText.length() - 1));
            }

            if (itinerary.getType() != null) {
                resultText.append("-").append(itinerary.getType());
            }

            return resultText.toString();
        }
    }

    /**
     * Orders by total price, cheapest first, using Double.compare.
     */
    public class ItineraryPriceComparator implements Comparator<DepartureorReturnItineraries> {

        public ItineraryPriceComparator() {
        }

        @Override
        public int compare(DepartureorReturnItineraries a, DepartureorReturnItineraries b) {
            return Double.compare(a.getTotalPrice(), b.getTotalPrice());
        }
    }

    /**
     * Orders by total trip time in seconds, shortest first: 1 h 30 min is 5400 and 2 h is 7200. A
     * non-numeric hour or minute throws NumberFormatException out of the sort.
     */
    public class ItineraryDurationComparator implements Comparator<DepartureorReturnItineraries> {
        @Override
        public int compare(DepartureorReturnItineraries item1, DepartureorReturnItineraries item2) {
            int seconds1 = (Integer.parseInt(item1.getTripDurationMinute()) * 60) + (Integer.parseInt(item1.getTripDurationHour()) * 60 * 60);
            int seconds2 = (Integer.parseInt(item2.getTripDurationMinute()) * 60) + (Integer.parseInt(item2.getTripDurationHour()) * 60 * 60);

            if (seconds1 > seconds2) return 1;
            if (seconds1 == seconds2) return 0;
            return -1;
        }
    }

    /**
     * Does not notify the adapter: refreshItineraries calls it before setting a new adapter, and
     * applySortMode notifies on its own.
     */
    public void sortByPrice() {
        Collections.sort(itineraryList, new ItineraryPriceComparator());
    }

    /**
     * Compares departure times as text; for zero-padded HH:mm values this matches clock order, as
     * "09:15" sorts before "10:00".
     */
    public void sortByDeparture() {
        Collections.sort(itineraryList, new Comparator<DepartureorReturnItineraries>() {
            @Override
            public int compare(DepartureorReturnItineraries f1, DepartureorReturnItineraries f2) {
                return f1.getDepartureTime().compareTo(f2.getDepartureTime());
            }
        });

        itineraryAdapter.notifyDataSetChanged();
    }

    /**
     * Arrival times are compared as text, in the same way as departure times.
     */
    public void sortByArrival() {
        Collections.sort(itineraryList, new Comparator<DepartureorReturnItineraries>() {
            @Override
            public int compare(DepartureorReturnItineraries f1, DepartureorReturnItineraries f2) {
                return f1.getArrivalTime().compareTo(f2.getArrivalTime());
            }
        });

        itineraryAdapter.notifyDataSetChanged();
    }

    public void sortByDuration() {
        Collections.sort(itineraryList, new ItineraryDurationComparator());

        itineraryAdapter.notifyDataSetChanged();
    }

    /**
     * Orders alphabetically by operator name, case-sensitive as String.compareTo is.
     */
    public void sortByAirline() {
        Collections.sort(itineraryList, new Comparator<DepartureorReturnItineraries>() {
            @Override
            public int compare(DepartureorReturnItineraries f1, DepartureorReturnItineraries f2) {
                return f1.getOperatorName().compareTo(f2.getOperatorName());
            }
        });

        itineraryAdapter.notifyDataSetChanged();
    }

    /**
     * Stores the mode so a later filter result re-sorts the same way; only price needs an explicit
     * notify here because sortByPrice does not notify. A mode outside 1 to 5 is stored but changes
     * nothing on screen.
     */
    public final void applySortMode(int mode) {
        sortMode = mode;

        switch (mode) {
            case 1:
                sortByPrice();
                itineraryAdapter.notifyDataSetChanged();
                break;
            case 4:
                sortByAirline();
                break;

            case 3:
                sortByArrival();
                break;

            case 2:
                sortByDeparture();
                break;

            case 5:
                sortByDuration();
                break;
        }
    }
}
