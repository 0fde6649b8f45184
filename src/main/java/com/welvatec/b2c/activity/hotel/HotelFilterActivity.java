/*
 * Lets the user narrow hotel results by price range, a hotel list, a star list and a hotel-name
 * search, one panel at a time. Filter state lives in the HotelSearchState singleton: getFilters
 * supplies the overall price bounds and values, while getPriceDistanceFilter holds what the user
 * picks and is edited in place. HotelFilterController owns the list adapters and selections and
 * must be created before the name watcher and the list setups use it. Tab clicks go through
 * onClick to updatePanelState, which shows one container; Back saves the controller's selections,
 * and refresh copies the overall values into the chosen filter and restarts the screen.
 */
package com.welvatec.b2c.activity.hotel;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.hotel.ui.HotelFilterController;
import app.hotel.data.HotelSearchState;

import com.google.android.material.textfield.TextInputEditText;
import com.welvatec.b2c.R;
import com.welvatec.b2c.base.BaseActivity;
import com.welvatec.b2c.customview.RangeSeekBar;
import com.welvatec.b2c.models.hotel.HotelFilterModel;
import com.welvatec.b2c.util.images.ImageUtils;

import java.util.ArrayList;

/**
 * Handles every click on the tabs, back, refresh and toggle views through onClick.
 */
public class HotelFilterActivity extends BaseActivity implements View.OnClickListener {
    ListView hotelNameList, hotelsList, starsList;
    TextView currencyText, minPriceText, maxPriceText, hotelsTab, priceTab, starsTab, hotelNameTab, toggleText;
    LinearLayout hotelsContainer, starsContainer, priceContainer, hotelNameContainer, hotelNameSearchContainer;  //filter tabs container

    // Selected filter values
    private int minPriceSelected = 0;
    /**
     * Zero means no selection; setupPriceRange replaces it with the shared filter's value.
     */
    private int maxPriceSelected = 0;

    //filter controller
    private HotelFilterController filterController;
    /**
     * Starts true; each toggle tap flips it and sets all hotels checked to match.
     */
    private boolean expanded = true;
    /**
     * Assigned in bindViews, which must run before setupPriceRange and resetFilter read it.
     */
    private HotelSearchState filterRepository;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_hotel_filter;
    }

    @Override
    public boolean hasRightMenu() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A recreated instance closes at once without binding views, so the filter screen is never
        // rebuilt from saved state.
        if (savedInstanceState != null) {
            finish();
            return;
        }

        bindViews();
        // Created after bindViews and before the text watcher and list setups, which all call into
        // it.
        filterController = new HotelFilterController(this);
        ((TextInputEditText) findViewById(R.id.edit_hotel_name)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Every keystroke sends the text lowercased in currentLocale to the controller.
                filterController.filterHotelNames(charSequence.toString().toLowerCase(currentLocale));
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Builds the seek bar and opens the price panel first, then attaches the list adapters;
        // each setup calls the controller's init before reading its adapter field.
        showInitialPanel();
        setupHotelsList();
        setupHotelNameList();
        setupStarsList();

    }

    //save values and exit screen
    void finishWithoutChange() {
        // Back persists the controller's selections and closes without restarting.
        filterController.saveSelections();
        finish();
    }

    /**
     * binds layout views
     */
    private void bindViews() {
        initHeader();
        filterRepository = HotelSearchState.getInstance();

        hotelNameList = findViewById(R.id.list_hotel_name);
        // Fields and ids pair as written: hotelsList holds list_stars and starsList holds
        // list_amenities.
        hotelsList = findViewById(R.id.list_stars);
        starsList = findViewById(R.id.list_amenities);

        currencyText = findViewById(R.id.text_price_currency);
        minPriceText = findViewById(R.id.text_price_min);
        maxPriceText = findViewById(R.id.text_price_max);
        // priceTab holds tab_stars and hotelsTab holds tab_price; onClick keys on the ids, so
        // tab_stars opens the price panel and tab_price the hotels panel.
        priceTab = findViewById(R.id.tab_stars);
        hotelsTab = findViewById(R.id.tab_price);
        starsTab = findViewById(R.id.tab_amenities);
        hotelNameTab = findViewById(R.id.tab_hotel_name);

        priceContainer = findViewById(R.id.layout_price_filter);
        hotelsContainer = findViewById(R.id.layout_stars_filter);
        starsContainer = findViewById(R.id.layout_amenities_filter);
        hotelNameContainer = findViewById(R.id.layout_hotel_name_filter);
        // This region container is what the hotel-name panel shows and hides; hotelNameContainer
        // is made visible once in showInitialPanel and never hidden.
        hotelNameSearchContainer = findViewById(R.id.layout_region_filter);
        toggleText = findViewById(R.id.text_toggle);

        toggleText.setOnClickListener(this);
        findViewById(R.id.button_back).setOnClickListener(this);
        findViewById(R.id.button_refresh).setOnClickListener(this);

        priceTab.setOnClickListener(this);
        hotelsTab.setOnClickListener(this);
        starsTab.setOnClickListener(this);
        hotelNameTab.setOnClickListener(this);
    }

    /**
     * copies current filter values into the price filter and restarts the screen
     */
    private void resetFilter() {
        // Copies the hotel list, stars and price bounds from getFilters onto the price-distance
        // filter object in place. The hotel list goes as a new list, since a tap on a hotel name
        // edits the selected list in place.
        HotelFilterModel newFilter = filterRepository.getFilters();
        HotelFilterModel oldFilter = filterRepository.getPriceDistanceFilter();
        oldFilter.setHotelList(new ArrayList<>(newFilter.getHotelList()));
        oldFilter.setStars(newFilter.getStars());
        oldFilter.setMinPrice(newFilter.getMinPrice());
        oldFilter.setMaxPrice(newFilter.getMaxPrice());

        // Reload list by current filter data
        finish();
        // The new instance starts with a null saved state, so setupPriceRange reads the bounds
        // copied above.
        startActivity(getIntent());
    }

    /**
     * renders first panel and shows hotel name filter
     */
    private void showInitialPanel() {
        setupPriceRange();
        hotelNameContainer.setVisibility(View.VISIBLE);
        // Currency label is set once here; the price panel icon also uses getCurrency.
        currencyText.setText(getCurrency());
        showPricePanel();
    }

    /**
     * shows hotels list
     */
    void setupHotelsList() {
        filterController.initHotelFilter();
        hotelsList.setAdapter(filterController.hotelAdapter);
    }

    /**
     * shows stars list
     */
    void setupStarsList() {
        filterController.initStarFilter();
        starsList.setAdapter(filterController.starAdapter);
    }

    /**
     * sets up price range seek bar
     */
    private void setupPriceRange() {
        // Overall bounds are cast to int, truncating fractions, so 99.9 becomes 99.
        final int overallMinPrice = (int) filterRepository.getFilters().getMinPrice();
        final int overallMaxPrice = (int) filterRepository.getFilters().getMaxPrice();
        final HotelFilterModel filterModel = filterRepository.getPriceDistanceFilter();

        // A zero bound counts as unset and is filled with the overall bound, writing into the
        // shared filter object.
        if (filterModel.getMinPrice() == 0) {
            filterModel.setMinPrice(overallMinPrice);
        }
        if (filterModel.getMaxPrice() == 0) {
            filterModel.setMaxPrice(overallMaxPrice);
        }

        minPriceSelected = (int) filterModel.getMinPrice();
        maxPriceSelected = (int) filterModel.getMaxPrice();

        // Step is a tenth of the overall range by integer division: 200 to 1200 gives 100, and a
        // range below 10 gives 0.
        int step = (overallMaxPrice - overallMinPrice) / 10;

        RangeSeekBar<Integer> rangeSeekBar = new RangeSeekBar<>(overallMinPrice, overallMaxPrice, 10, step, getBaseContext());
        // Each move updates both labels, both fields and the shared filter model at once, so the
        // range is kept without a save step.
        rangeSeekBar.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener<Integer>() {
            @Override
            public void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, Integer minValue, Integer maxValue) {
                minPriceText.setText(String.valueOf(minValue));
                maxPriceText.setText(String.valueOf(maxValue));
                minPriceSelected = minValue;
                maxPriceSelected = maxValue;
                filterModel.setMinPrice(minValue);
                filterModel.setMaxPrice(maxValue);
            }
        });

        rangeSeekBar.setSelectedMinValue(minPriceSelected);
        // After the defaults above, maxPriceSelected is zero only when the overall maximum is zero
        // too, so both branches show the same number.
        if (maxPriceSelected != 0) {
            rangeSeekBar.setSelectedMaxValue(maxPriceSelected);
            maxPriceText.setText(String.valueOf(maxPriceSelected));
        } else {
            //show placeholder
            maxPriceText.setText(String.valueOf(overallMaxPrice));
        }
        minPriceText.setText(String.valueOf(minPriceSelected != 0 ? minPriceSelected : overallMinPrice));
        ((ViewGroup) findViewById(R.id.layout_seekbar)).addView(rangeSeekBar);
    }

    /**
     * shows filterable hotel name list
     */
    private void setupHotelNameList(){
        filterController.initHotelNameList();
        hotelNameList.setAdapter(filterController.hotelNameAdapter);
    }

    /**
     * hides profile header items
     */
    private void initHeader() {
        // Hides the settings and right-menu views and sets a bold filter title.
        findViewById(R.id.button_settings).setVisibility(View.GONE);
        findViewById(R.id.top_right_menu).setVisibility(View.GONE);
        TextView titleText = findViewById(R.id.top_header_title);
        titleText.setTypeface(Typeface.DEFAULT_BOLD);
        titleText.setText(getString(R.string.filter));
    }

    /**
     * Hotels panel: only the hotels container and the select-all toggle are shown.
     */
    private void showHotelPanel() {
        updatePanelState(false, false, true, false, false,
                View.GONE, View.VISIBLE, View.GONE, View.GONE, View.VISIBLE);
    }
    /**
     * Price panel, the only caller passing true for the currency icon.
     */
    private void showPricePanel() {
        updatePanelState(true, true, false, false, false,
                View.VISIBLE, View.GONE, View.GONE, View.GONE, View.GONE);
    }
    /**
     * Stars panel shows only the stars container.
     */
    private void showStarsPanel() {
        updatePanelState(false, false, false, false, true,
                View.GONE, View.GONE, View.GONE, View.VISIBLE, View.GONE);
    }
    /**
     * Hotel-name panel shows only the region container holding the name search.
     */
    private void showHotelNamePanel() {
        updatePanelState(false, false, false, true, false,
                View.GONE, View.GONE, View.VISIBLE, View.GONE, View.GONE);
    }

    /**
     * updates active filter panel by its tab selection
     * @param toggleCurrency passed to the currency icon selection
     */
    private void updatePanelState(boolean toggleCurrency, boolean priceTabSelected, boolean hotelsTabSelected, boolean hotelNameTabSelected, boolean starsTabSelected,
                                  int priceContainerVisibility, int hotelsContainerVisibility, int hotelNameSearchContainerVisibility, int starsContainerVisibility, int textToggleVisibility) {
        // Icon is picked by ImageUtils from the toggle flag and the current currency; each caller
        // marks one tab selected and makes one container visible.
        priceTab.setCompoundDrawablesWithIntrinsicBounds(0, ImageUtils.getCurrencyIcon(toggleCurrency, getCurrency()), 0, 0);
        priceTab.setSelected(priceTabSelected);
        hotelsTab.setSelected(hotelsTabSelected);
        hotelNameTab.setSelected(hotelNameTabSelected);
        starsTab.setSelected(starsTabSelected);

        priceContainer.setVisibility(priceContainerVisibility);
        hotelsContainer.setVisibility(hotelsContainerVisibility);
        hotelNameSearchContainer.setVisibility(hotelNameSearchContainerVisibility);
        starsContainer.setVisibility(starsContainerVisibility);
        toggleText.setVisibility(textToggleVisibility);
    }

    @Override
    public void onClick(View view) {
        // Dispatches on view id, not on the field that holds the view.
        switch (view.getId()) {
            case R.id.button_back:
                finishWithoutChange();
                break;
            case R.id.button_refresh:
                resetFilter();
                break;
            case R.id.tab_price:
                showHotelPanel();
                break;
            case R.id.tab_stars:
                showPricePanel();
                break;
            case R.id.tab_amenities:
                showStarsPanel();
                break;
            case R.id.tab_hotel_name:
                showHotelNamePanel();
                break;
            case R.id.text_toggle:
                // The flag flips first; its new value picks both the label and the value passed to
                // setAllHotelsChecked.
                expanded = !expanded;
                // First tap: expanded goes from true to false, the label becomes
                // collapse_button_title and every hotel is unchecked.
                if (expanded) {
                    toggleText.setText(getString(R.string.expand_button_title));
                    filterController.setAllHotelsChecked(true);
                } else {
                    toggleText.setText(getString(R.string.collapse_button_title));
                    filterController.setAllHotelsChecked(false);
                }
                break;
        }
    }
}
