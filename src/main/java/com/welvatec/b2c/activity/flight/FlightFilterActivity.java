/*
 * Shows the filter screen for one flight-search group and writes the user's choices into the
 * shared FlightSearchState singleton. onCreate reads the current group index and takes two models
 * by that index: originalModel from getFilters() and editedModel from getFilterOptions(). Each
 * slider listener, and each reset, puts the changed model back into its map under the same index.
 * Four list tabs share one ListView and are filled by a FlightFilterPanel: airlines 0, stops 1,
 * airports 2 and flight class 3. Price and time use RangeSeekBar views built in code and added to
 * holders in the layout. After any tab tap, exactly one of the list, the price container and the
 * scroll view is visible.
 */
package com.welvatec.b2c.activity.flight;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import app.hotel.data.FlightSearchState;
import app.hotel.ui.FlightFilterPanel;

import com.crashlytics.android.Crashlytics;
import com.welvatec.b2c.R;
import com.welvatec.b2c.base.BaseActivity;
import com.welvatec.b2c.customview.RangeSeekBar;
import com.welvatec.b2c.models.flight.FlightFilterModel;
import com.welvatec.b2c.models.flight.FlightParameters;
import com.welvatec.b2c.util.images.ImageUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Registers itself as the click listener for the six tabs, the select-all toggle and the two
 * footer buttons, so onClick dispatches on the view id.
 */
public class FlightFilterActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Tells updateTimeRange which label pair and which editedModel fields to write; any value
     * other than RANGE_TYPE_TAKEOFF falls into the landing branch.
     */
    private static final int RANGE_TYPE_TAKEOFF = 1;
    private static final int RANGE_TYPE_LANDING = 2;

    private ListView listView;
    private TextView tabFlightClass;
    private TextView tabStops;
    private TextView tabAirlines;
    private TextView tabAirports;
    private TextView tabPrice;
    private TextView tabTime;
    private TextView priceLabel;
    private TextView minPriceText;
    private TextView maxPriceText;
    private TextView minTakeoffText;
    private TextView maxTakeoffText;
    private TextView minLandingText;
    private TextView maxLandingText;
    private TextView titleText;
    private TextView selectAllButton;
    private LinearLayout priceContainer;
    private ScrollView scrollView;
    /**
     * The user's working selection for this group, from getFilterOptions(); the price slider and
     * the formatted time labels are written here.
     */
    private FlightFilterModel editedModel;
    /**
     * The group's entry from getFilters(); it supplies the full price range and the option lists
     * that a reset copies back, and it also receives the time slider positions.
     */
    private FlightFilterModel originalModel;
    private FlightSearchState filterManager;
    /**
     * Key into both maps of filterManager, read once in onCreate from the current user selection.
     */
    private int groupIndex;
    /**
     * Index of the list tab shown last; it starts at 3 to match the flight class tab that
     * initViews marks selected and the title that resetPriceHeader sets.
     */
    private int currentTab = 3;
    private FlightFilterPanel adapter;
    /**
     * One flag shared by all list tabs, not kept per tab, and flipped by the select-all button.
     */
    private boolean allChecked = true;

    @Override
    public boolean hasRightMenu() {
        return false;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_flight_filter;
    }

    /**
     * Must run before resetPriceHeader and the slider setup, because those write into the text
     * views looked up here.
     */
    private void initViews() {
        setupTitle();

        listView = findViewById(R.id.lv_flightfilter);
        scrollView = findViewById(R.id.sv_vuamua);
        priceContainer = findViewById(R.id.ll_price_slider_seekbar);

        tabFlightClass = findViewById(R.id.tv_vuamua);
        tabFlightClass.setSelected(true);
        tabStops = findViewById(R.id.tv_hangbay);
        tabAirlines = findViewById(R.id.tv_hang);
        tabAirports = findViewById(R.id.tv_sanbay);
        tabPrice = findViewById(R.id.tv_gia);
        tabTime = findViewById(R.id.tv_thoigian);

        tabFlightClass.setOnClickListener(this);
        tabStops.setOnClickListener(this);
        tabAirlines.setOnClickListener(this);
        tabAirports.setOnClickListener(this);
        tabPrice.setOnClickListener(this);
        tabTime.setOnClickListener(this);

        priceLabel = findViewById(R.id.tv_ticket_type);
        minPriceText = findViewById(R.id.tv_tu_gia);
        maxPriceText = findViewById(R.id.tv_den_gia);

        minTakeoffText = findViewById(R.id.tv_time_di_from);
        maxTakeoffText = findViewById(R.id.tv_time_di_to);
        minLandingText = findViewById(R.id.tv_time_di_max);
        maxLandingText = findViewById(R.id.tv_time_ve_max);

        titleText = findViewById(R.id.tv_title_header);
        selectAllButton = findViewById(R.id.tv_filter_hang_selectall);
        selectAllButton.setOnClickListener(this);

        // Footer buttons: tv_dong leads to applyFilters and tv_ap_dung to resetFilters, as
        // dispatched in onClick.
        findViewById(R.id.tv_dong).setOnClickListener(this);
        findViewById(R.id.tv_ap_dung).setOnClickListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A non-null bundle means the activity was recreated from saved state; it closes at once
        // and returns before touching the singleton or the views.
        if (savedInstanceState != null) {
            finish();
            return;
        }

        // Both models are fetched by the same group index, and every later change is put back into
        // its map under that index.
        filterManager = FlightSearchState.getInstance();
        groupIndex = filterManager.getUserSelection().getCurrentGroup();

        originalModel = filterManager.getFilters().get(groupIndex);
        editedModel = filterManager.getFilterOptions().get(groupIndex);

        // The panel is created before the views but fills its item lists only in the build calls
        // below; showTab with 3 then picks the flight class list to match the initial tab.
        adapter = new FlightFilterPanel(FlightFilterActivity.this, groupIndex);

        initViews();
        resetPriceHeader();
        setupPriceSlider();
        setupTimeSliders();

        adapter.buildStopItems();
        adapter.buildFlightClassItems();
        adapter.buildAirlineItems();
        adapter.buildAirportItems();
        adapter.showTab(currentTab);

        // The ListView gets the panel's adapter only after the items are built and the first tab
        // is chosen.
        listView.setAdapter(adapter.adapter);
    }

    private void setupTitle() {
        findViewById(R.id.img_start).setVisibility(View.GONE);
        findViewById(R.id.img_ic_right).setVisibility(View.GONE);
        TextView textViewBtnRight = findViewById(R.id.tv_btn_right);
        textViewBtnRight.setTypeface(Typeface.DEFAULT_BOLD);
        textViewBtnRight.setText(getString(R.string.label_btn_filter_close_action_failed));
    }

    /**
     * Puts the header into the flight class state: that title, plus the price tab's icon and label
     * in their unselected form.
     */
    private void resetPriceHeader() {
        titleText.setText(getResources().getString(R.string.label_flight_class));
        updateCurrencyIcon(false);
        updatePriceLabel(false);
    }

    /**
     * The currency text appears only while the price tab is open; every other tab sets an empty
     * string.
     */
    private void updatePriceLabel(boolean isPriceTab) {
        String price = !isPriceTab ? "" : getCurrency();
        priceLabel.setText(price);
    }

    /**
     * The slider spans the original model's full price range, while its thumbs start at the edited
     * model's values. A zero min or max in editedModel counts as unset and is seeded from the full
     * range. So on a first open with a range of 500 to 2500, the thumbs start at 500 and 2500.
     */
    private void setupPriceSlider() {
        int minPrice = originalModel.getMinPrice();
        int maxPrice = originalModel.getMaxPrice();

        if (editedModel.getMinPrice() == 0) {
            editedModel.setMinPrice(minPrice);
        }

        if (editedModel.getMaxPrice() == 0) {
            editedModel.setMaxPrice(maxPrice);
        }

        int minFilterPrice = editedModel.getMinPrice();
        int maxFilterPrice = editedModel.getMaxPrice();

        // Stores the seeded values right away, so the filter options hold a full range even if the
        // slider is never moved.
        filterManager.getFilterOptions().put(groupIndex, editedModel);

        // Integer division: a span of 500 to 2500 gives 200, and a span under 10 gives 0.
        int step = (maxPrice - minPrice) / 10;
        RangeSeekBar<Integer> rangeSeekBar = new RangeSeekBar<>(minPrice, maxPrice, 10, step, getBaseContext());

        // Each drag updates both labels and the edited model, then stores the model in the filter
        // options under this group.
        rangeSeekBar.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener<Integer>() {
            @Override
            public void onRangeSeekBarValuesChanged(RangeSeekBar<?> rangeSeekBar, Integer minValue, Integer maxValue) {
                minPriceText.setText(String.valueOf(minValue));
                maxPriceText.setText(String.valueOf(maxValue));

                editedModel.setMinPrice(minValue);
                editedModel.setMaxPrice(maxValue);

                filterManager.getFilterOptions().put(groupIndex, editedModel);
            }
        });

        rangeSeekBar.setSelectedMinValue(minFilterPrice);

        // After the seeding above, this is zero only when the original max price is zero; then
        // setSelectedMaxValue is not called and the label shows the range maximum.
        if (maxFilterPrice != 0) {
            rangeSeekBar.setSelectedMaxValue(maxFilterPrice);
            maxPriceText.setText(String.valueOf(maxFilterPrice));
        } else {
            maxPriceText.setText(String.valueOf(maxPrice));
        }

        // minFilterPrice was already seeded above, so this only matters when the original min
        // price is itself zero.
        if (minFilterPrice == 0) {
            minFilterPrice = minPrice;
        }
        minPriceText.setText(String.valueOf(minFilterPrice));

        // The slider is built in code and added to a holder from the layout, so this must run
        // after initViews.
        ViewGroup priceSliderHolder = findViewById(R.id.ll_seek_bar_place_holder);
        priceSliderHolder.addView(rangeSeekBar);
    }

    /**
     * Both sliders span 0 to FlightParameters.minuteOfDay, so each value is a minute of the day.
     * Their start positions come from originalModel. Their listeners write new positions back to
     * originalModel in getFilters(), while updateTimeRange writes the formatted times to
     * editedModel in getFilterOptions().
     */
    private void setupTimeSliders() {
        int minTakeoffTime = originalModel.getMinTakeoffTimeSliderInt();
        int maxTakeoffTime = originalModel.getMaxTakeoffTimeSliderInt();
        int minLandingTime = originalModel.getMinLandingTimeSliderInt();
        int maxLandingTime = originalModel.getMaxLandingTimeSliderInt();
        // Passed to the RangeSeekBar constructor in the same argument slots where the price slider
        // passes 10 and its computed step.
        int step = 10;
        int max = FlightParameters.minuteOfDay;
        int min = 0;
        int interval = 120;

        RangeSeekBar<Integer> takeoffRangeSeekBar = new RangeSeekBar<>(min, max, step, interval, getBaseContext());
        takeoffRangeSeekBar.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener<Integer>() {
            @Override
            public void onRangeSeekBarValuesChanged(RangeSeekBar<?> rangeSeekBar, Integer minValue, Integer maxValue) {
                updateTimeRange(minValue, maxValue, RANGE_TYPE_TAKEOFF);
                originalModel.setMinTakeoffTimeSliderInt(minValue);
                originalModel.setMaxTakeoffTimeSliderInt(maxValue);
                filterManager.getFilters().put(groupIndex, originalModel);
            }
        });

        takeoffRangeSeekBar.setSelectedMinValue(minTakeoffTime);

        // A stored max of zero counts as no saved position: the max thumb is not set and neither
        // label is filled here.
        if (maxTakeoffTime != 0) {
            takeoffRangeSeekBar.setSelectedMaxValue(maxTakeoffTime);
            updateTimeRange(minTakeoffTime, maxTakeoffTime, RANGE_TYPE_TAKEOFF);
        }

        ViewGroup takeoffSliderHolder = findViewById(R.id.ll_time_len);
        takeoffSliderHolder.addView(takeoffRangeSeekBar);

        // Built the same way as the takeoff slider, but reading and writing the landing fields.
        RangeSeekBar<Integer> landingRangeSeekBar = new RangeSeekBar<>(min, max, step, interval, getBaseContext());
        landingRangeSeekBar.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener<Integer>() {
            @Override
            public void onRangeSeekBarValuesChanged(RangeSeekBar<?> rangeSeekBar, Integer minValue, Integer maxValue) {
                updateTimeRange(minValue, maxValue, RANGE_TYPE_LANDING);
                originalModel.setMinLandingTimeSliderInt(minValue);
                originalModel.setMaxLandingTimeSliderInt(maxValue);
                filterManager.getFilters().put(groupIndex, originalModel);
            }
        });

        landingRangeSeekBar.setSelectedMinValue(minLandingTime);

        if (maxLandingTime != 0) {
            landingRangeSeekBar.setSelectedMaxValue(maxLandingTime);
            updateTimeRange(minLandingTime, maxLandingTime, RANGE_TYPE_LANDING);
        }

        ViewGroup landingSliderHolder = findViewById(R.id.ll_time_ve);
        landingSliderHolder.addView(landingRangeSeekBar);
    }

    /**
     * Tab clicks change only which content is shown and which tab is highlighted; both footer
     * buttons end this screen, one through applyFilters and the other through resetFilters.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_ap_dung:
                resetFilters();
                break;
            case R.id.tv_dong:
                applyFilters();
                break;
            case R.id.tv_vuamua:
                showTabFlightClass();
                break;
            case R.id.tv_hangbay:
                showTabStops();
                break;
            case R.id.tv_hang:
                showTabAirlines();
                break;
            case R.id.tv_sanbay:
                showTabAirports();
                break;
            case R.id.tv_gia:
                showPriceRange();
                break;
            case R.id.tv_thoigian:
                showTabTime();
                break;
            case R.id.tv_filter_hang_selectall:
                allChecked = !allChecked;
                if (allChecked) {
                    selectAllButton.setText(getString(R.string.label_flight_fitler_selct_all));
                } else {
                    selectAllButton.setText(getString(R.string.hotel_filter_label_deselect_all));
                }

                // The new flag value goes straight to setAllChecked, so the first tap after
                // opening passes false. The price and time tabs never change currentTab, so this
                // targets the last list tab shown.
                adapter.setAllChecked(allChecked, currentTab);
                break;
            default:
                break;
        }
    }

    private void applyFilters() {
        // Applying keeps the adapter's selections, while resetting restores everything below.
        adapter.saveSelections();
        finish();
    }

    // Restores the edited filter to the full option set and restarts the screen.
    private void resetFilters() {
        // Re-reads both models from the maps by groupIndex before overwriting them.
        originalModel = filterManager.getFilters().get(groupIndex);
        editedModel = filterManager.getFilterOptions().get(groupIndex);

        // Each option list goes into a new ArrayList, so later edits to editedModel's lists leave
        // originalModel's lists unchanged.
        editedModel.setAirlines(new ArrayList<>(originalModel.getAirlines()));
        editedModel.setAirports(new ArrayList<>(originalModel.getAirports()));
        editedModel.setFlightClass(new ArrayList<>(originalModel.getFlightClass()));
        editedModel.setStops(new ArrayList<>(originalModel.getStops()));
        // Price goes back to the full range. The four time positions go back to 0 through
        // minuteOfDay on both models, because the time sliders take their start positions from
        // originalModel.
        editedModel.setMinPrice(originalModel.getMinPrice());
        editedModel.setMaxPrice(originalModel.getMaxPrice());
        editedModel.setMinTakeoffTimeSliderInt(0);
        editedModel.setMaxTakeoffTimeSliderInt(FlightParameters.minuteOfDay);
        editedModel.setMinLandingTimeSliderInt(0);
        editedModel.setMaxLandingTimeSliderInt(FlightParameters.minuteOfDay);

        originalModel.setMinTakeoffTimeSliderInt(0);
        originalModel.setMaxTakeoffTimeSliderInt(FlightParameters.minuteOfDay);
        originalModel.setMinLandingTimeSliderInt(0);
        originalModel.setMaxLandingTimeSliderInt(FlightParameters.minuteOfDay);

        // Both models are stored before the restart, so the new instance reads the reset values.
        filterManager.getFilters().put(groupIndex, originalModel);
        filterManager.getFilterOptions().put(groupIndex, editedModel);

        // Finishing and then starting the same intent rebuilds the screen from scratch; the new
        // instance has no saved state, so the guard in onCreate does not close it.
        finish();
        startActivity(getIntent());
    }

    /**
     * Each list tab handler works the same way. It sets currentTab to the panel's index for that
     * tab (1 for stops), highlights only its own tab and clears the price icon and label. It then
     * shows the list and the select-all button, hides the price and time areas, and tells the
     * panel which list to show.
     */
    private void showTabStops() {
        currentTab = 1;
        titleText.setText(getResources().getString(R.string.label_stop_limit));
        tabFlightClass.setSelected(false);
        tabStops.setSelected(true);
        tabAirlines.setSelected(false);
        tabAirports.setSelected(false);
        updateCurrencyIcon(false);
        updatePriceLabel(false);
        tabPrice.setSelected(false);
        tabTime.setSelected(false);

        selectAllButton.setVisibility(View.VISIBLE);
        listView.setVisibility(View.VISIBLE);
        priceContainer.setVisibility(View.GONE);
        scrollView.setVisibility(View.GONE);

        adapter.showTab(currentTab);
    }

    /**
     * Same pattern as showTabStops, with panel index 3.
     */
    private void showTabFlightClass() {
        currentTab = 3;
        titleText.setText(getResources().getString(R.string.label_flight_class));
        tabFlightClass.setSelected(true);
        tabStops.setSelected(false);
        tabAirlines.setSelected(false);
        tabAirports.setSelected(false);
        updateCurrencyIcon(false);
        updatePriceLabel(false);
        tabPrice.setSelected(false);
        tabTime.setSelected(false);

        selectAllButton.setVisibility(View.VISIBLE);
        listView.setVisibility(View.VISIBLE);
        priceContainer.setVisibility(View.GONE);
        scrollView.setVisibility(View.GONE);

        adapter.showTab(currentTab);
    }

    /**
     * Same pattern as showTabStops, with panel index 0.
     */
    private void showTabAirlines() {
        currentTab = 0;
        titleText.setText(getResources().getString(R.string.label_airlines));
        tabFlightClass.setSelected(false);
        tabStops.setSelected(false);
        tabAirlines.setSelected(true);
        tabAirports.setSelected(false);
        updateCurrencyIcon(false);
        updatePriceLabel(false);
        tabPrice.setSelected(false);
        tabTime.setSelected(false);

        selectAllButton.setVisibility(View.VISIBLE);
        listView.setVisibility(View.VISIBLE);
        priceContainer.setVisibility(View.GONE);
        scrollView.setVisibility(View.GONE);

        adapter.showTab(currentTab);
    }

    /**
     * Same pattern as showTabStops, with panel index 2.
     */
    private void showTabAirports() {
        currentTab = 2;
        titleText.setText(getResources().getString(R.string.label_airports));
        tabFlightClass.setSelected(false);
        tabStops.setSelected(false);
        tabAirlines.setSelected(false);
        tabAirports.setSelected(true);
        updateCurrencyIcon(false);
        updatePriceLabel(false);
        tabPrice.setSelected(false);
        tabTime.setSelected(false);

        selectAllButton.setVisibility(View.VISIBLE);
        listView.setVisibility(View.VISIBLE);
        priceContainer.setVisibility(View.GONE);
        scrollView.setVisibility(View.GONE);

        adapter.showTab(currentTab);
    }

    /**
     * Shows only the price container and hides the select-all button; this is the only tab that
     * puts the currency icon and label into their selected form.
     */
    private void showPriceRange() {
        titleText.setText(getResources().getString(R.string.label_price_range));
        tabFlightClass.setSelected(false);
        tabStops.setSelected(false);
        tabAirlines.setSelected(false);
        tabAirports.setSelected(false);
        updateCurrencyIcon(true);
        updatePriceLabel(true);
        tabPrice.setSelected(true);
        tabTime.setSelected(false);

        selectAllButton.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);
        priceContainer.setVisibility(View.VISIBLE);
        scrollView.setVisibility(View.GONE);
    }

    private void updateCurrencyIcon(boolean isChecked) {
        // The icon is drawn on top of the price tab; ImageUtils chooses it from the selected flag
        // and the current currency.
        tabPrice.setCompoundDrawablesWithIntrinsicBounds(0, ImageUtils.getCurrencyIcon(isChecked, getCurrency()), 0, 0);
    }

    /**
     * The time sliders live in the scroll view, not the list, and the select-all button is hidden.
     * currentTab is left unchanged.
     */
    private void showTabTime() {
        titleText.setText(getResources().getString(R.string.label_time_limit));
        tabFlightClass.setSelected(false);
        tabStops.setSelected(false);
        tabAirlines.setSelected(false);
        tabAirports.setSelected(false);
        updateCurrencyIcon(false);
        updatePriceLabel(false);
        tabPrice.setSelected(false);
        tabTime.setSelected(true);

        selectAllButton.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);
        priceContainer.setVisibility(View.GONE);
        scrollView.setVisibility(View.VISIBLE);
    }

    // Converts slider minutes into "HH:mm" labels and stores them in the edited filter.
    private void updateTimeRange(int minutesStart, int minutesEnd, int rangeType) {
        // Each calendar starts from a time parsed out of an HH:mm string and then gets the slider
        // minutes added. For the start, a value of 90 gives 01:30 and 600 gives 10:00.
        SimpleDateFormat sdf;
        sdf = new SimpleDateFormat("HH:mm", currentLocale);
        Calendar dateStart = Calendar.getInstance();
        Calendar dateEnd = Calendar.getInstance();
        try {
            dateStart.setTime(sdf.parse("00:00"));
            dateEnd.setTime(sdf.parse("23:59"));
        } catch (ParseException e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }

        dateStart.add(Calendar.MINUTE, minutesStart);
        dateEnd.add(Calendar.MINUTE, minutesEnd);
        // The formatted label text is what gets stored, so editedModel holds HH:mm strings while
        // the slider positions stay in minutes on originalModel.
        if (rangeType == RANGE_TYPE_TAKEOFF) {
            minTakeoffText.setText(sdf.format(dateStart.getTime()));
            maxTakeoffText.setText(sdf.format(dateEnd.getTime()));

            editedModel.setMinTakeoffTime(minTakeoffText.getText().toString());
            editedModel.setMaxTakeoffTime(maxTakeoffText.getText().toString());

            filterManager.getFilterOptions().put(groupIndex, editedModel);

        } else {
            minLandingText.setText(sdf.format(dateStart.getTime()));
            maxLandingText.setText(sdf.format(dateEnd.getTime()));

            editedModel.setMinLandingTime(minLandingText.getText().toString());
            editedModel.setMaxLandingTime(maxLandingText.getText().toString());

            filterManager.getFilterOptions().put(groupIndex, editedModel);
        }
    }
}
