/*
 * Lets the user pick a search destination. The screen opens with recent searches read from the
 * data cache, and once the input reaches three characters it clears earlier results, cancels
 * requests queued under the AUTOCOMPLETE tag and asks the hotel autocomplete service. A non-empty
 * answer is split by type into city, district and hotel sections, each shown only when it has
 * entries. Tapping any row, recent or new, writes its id and label into the shared hotel info,
 * caches that info under HOTEL_SELECTED_INFO and closes the screen.
 */
package com.welvatec.b2c.activity.hotel;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.storage.ModelTypes;
import app.hotel.data.HotelSearchState;
import app.hotel.data.SessionData;
import app.ui.touch.RecyclerTouchListener;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.material.textfield.TextInputEditText;
import com.welvatec.b2c.R;
import com.welvatec.b2c.base.BaseActivity;
import com.welvatec.b2c.models.hotel.HotelInfoModel;
import com.welvatec.b2c.service.communication.VolleyErrorHelper;
import com.welvatec.b2c.service.communication.VolleyHelper;
import com.welvatec.b2c.service.communication.WebServices;
import com.welvatec.b2c.service.models.hotel.HotelAutoCompleteModel;
import com.welvatec.b2c.service.models.hotel.HotelAutoCompleteRequestModel;
import com.welvatec.b2c.service.models.hotel.HotelAutoCompleteResponseModel;

import java.util.ArrayList;
import java.util.List;

public class HotelListActivity extends BaseActivity {

    public LinearLayout recentSearchesContainer;
    public LinearLayout cityResultsContainer;
    public LinearLayout districtResultsContainer;
    public LinearLayout hotelResultsContainer;

    /**
     * Loaded once from the cache in loadRecentSearches; null when nothing was stored there.
     */
    public List<HotelAutoCompleteModel> recentSearches;
    /**
     * The three result lists are filled by categorizeResults, emptied by clearResults, and handed
     * by reference to the section adapters.
     */
    public List<HotelAutoCompleteModel> cityResults = new ArrayList<>();
    public List<HotelAutoCompleteModel> districtResults = new ArrayList<>();
    public List<HotelAutoCompleteModel> hotelResults = new ArrayList<>();

    public ProgressBar progressBar;
    /**
     * Raised once for each input change of three or more characters, just before runAutocomplete
     * raises requestSequence; the success handler compares the two before showing results.
     */
    public int searchVersion = 0;
    public int requestSequence = 0;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_hotel_list;
    }

    @Override
    public boolean hasRightMenu() { return false; }

    /**
     * All three result sections start hidden, so only the recent searches part can be visible
     * before a search answers.
     */
    public final void setupViews() {
        setTitleAndSubtitle(getString(R.string.hotel));

        findViewById(R.id.rightMenuLayout).setVisibility(View.GONE);
        findViewById(R.id.scroll_main).setOnTouchListener(hideKeyboardListener);

        progressBar = findViewById(R.id.progress_bar);

        recentSearchesContainer = findViewById(R.id.linear_hotel_recent_searches);
        cityResultsContainer = findViewById(R.id.linear_hotel_city_results);
        districtResultsContainer = findViewById(R.id.linear_hotel_district_results);
        hotelResultsContainer = findViewById(R.id.linear_hotel_hotel_results);

        cityResultsContainer.setVisibility(View.GONE);
        districtResultsContainer.setVisibility(View.GONE);
        hotelResultsContainer.setVisibility(View.GONE);
    }

    /**
     * Sets up the list and shows the section for each category that has entries; an empty category
     * keeps the hidden state clearResults gave it. Each tap listener reads its own result list by
     * position at tap time.
     */
    public final void showResultSections() {

        if(cityResults.size() > 0) {
            RecyclerView.LayoutManager mLayoutManager;
            RecyclerView recyclerView;

            mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
            recyclerView = findViewById(R.id.recycler_hotel_list_city_results);
            recyclerView.setLayoutManager(mLayoutManager);
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getApplicationContext(), new RecyclerTouchListener.ItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    HotelAutoCompleteModel item = cityResults.get(position);
                    selectHotel(item.getAutoCompleteId(), item.getLabel());
                }
            }));
            recyclerView.setAdapter(new ResultAdapter(cityResults));

            cityResultsContainer.setVisibility(View.VISIBLE);
        }

        if(districtResults.size() > 0) {
            RecyclerView.LayoutManager mLayoutManager;
            RecyclerView recyclerView;

            mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
            recyclerView = findViewById(R.id.recycler_hotel_list_district_results);
            recyclerView.setLayoutManager(mLayoutManager);
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getApplicationContext(), new RecyclerTouchListener.ItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    HotelAutoCompleteModel item = districtResults.get(position);
                    selectHotel(item.getAutoCompleteId(), item.getLabel());
                }
            }));
            recyclerView.setAdapter(new ResultAdapter(districtResults));

            districtResultsContainer.setVisibility(View.VISIBLE);
        }

        if(hotelResults.size() > 0) {
            RecyclerView.LayoutManager mLayoutManager;
            RecyclerView recyclerView;

            mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
            recyclerView = findViewById(R.id.recycler_hotel_list_hotel_results);
            recyclerView.setLayoutManager(mLayoutManager);
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getApplicationContext(), new RecyclerTouchListener.ItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    HotelAutoCompleteModel item = hotelResults.get(position);
                    selectHotel(item.getAutoCompleteId(), item.getLabel());
                }
            }));
            recyclerView.setAdapter(new ResultAdapter(hotelResults));

            hotelResultsContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A null or empty cache entry hides the recent searches section; otherwise the stored items
     * are listed and a tap selects an item exactly as a fresh result would.
     */
    public final void loadRecentSearches() {
        recentSearches = dataCache
                .getObject(ModelTypes.hotelAutoCompleteListType, "HOTEL_RECENT_SEARCHES");

        if(recentSearches != null && recentSearches.size() > 0) {
            RecyclerView.LayoutManager mLayoutManager;
            RecyclerView recyclerView;

            mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
            recyclerView = findViewById(R.id.recycler_hotel_list_recent_searches);
            recyclerView.setLayoutManager(mLayoutManager);
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getApplicationContext(), new RecyclerTouchListener.ItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    HotelAutoCompleteModel item = recentSearches.get(position);
                    selectHotel(item.getAutoCompleteId(), item.getLabel());
                }
            }));
            recyclerView.setAdapter(new ResultAdapter(recentSearches));
        }
        else {
            recentSearchesContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Runs on each new query before the request goes out: hides the sections and empties the lists
     * in place, so the adapters already set on those lists lose their items too.
     */
    public final void clearResults() {
        cityResultsContainer.setVisibility(View.GONE);

        districtResultsContainer.setVisibility(View.GONE);

        hotelResultsContainer.setVisibility(View.GONE);

        cityResults.clear();
        districtResults.clear();
        hotelResults.clear();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // setupViews must come first, since loadRecentSearches uses the recent searches container
        // it finds.
        setupViews();

        loadRecentSearches();

        TextInputEditText textSearch = findViewById(R.id.input_hotel);
        textSearch.requestFocus();
        textSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only input of three or more characters starts a search; shorter input leaves the
                // last results on screen. The length check counts spaces but the query is trimmed,
                // so "ab " sends "ab".
                if(s.length() >= 3) {
                    searchVersion++;
                    clearResults();
                    VolleyHelper.getInstance(getApplicationContext()).cancelRequestQueue("AUTOCOMPLETE");
                    runAutocomplete(s.toString().trim());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        final Window window = getWindow();
        // Together with requestFocus above, this opens the keyboard on arrival so typing can start
        // at once.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels autocomplete requests still queued under the tag once the screen is gone.
        VolleyHelper.getInstance(getApplicationContext()).cancelRequestQueue("AUTOCOMPLETE");
    }

    public final void runAutocomplete(String query) {
        // Counts requests sent; compared with searchVersion in the success handler.
        requestSequence++;

        progressBar.setVisibility(View.VISIBLE);

        // The stored auth code goes with each request; the query is the trimmed input.
        String authCode = dataCache.getString("AUTHCODE");
        HotelAutoCompleteRequestModel reqBody = new HotelAutoCompleteRequestModel();
        reqBody.setQuery(query);
        Response.Listener<HotelAutoCompleteResponseModel.Response> successListener = new Response.Listener<HotelAutoCompleteResponseModel.Response>() {
            @Override
            public void onResponse(HotelAutoCompleteResponseModel.Response response) {
                progressBar.setVisibility(View.GONE);
                // The secure check is handed to SessionData for every non-null response, even one
                // with no results.
                if(response != null) {
                    SessionData.getInstance().initAppKey(getApplicationContext(), response.getSecureCheck());
                }

                // A null result, a missing list or an empty list shows nothing, so the sections
                // stay hidden after clearResults.
                if(response != null && response.getResult() != null && response.getResult().getAutocompleteList() != null
                        && response.getResult().getAutocompleteList().size() > 0) {
                    // Only show results for the latest query typed
                    if(requestSequence == searchVersion) {
                        categorizeResults(response.getResult().getAutocompleteList());
                    }
                }
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressBar.setVisibility(View.GONE);
                // A null error falls back to the generic service error string; the toast is
                // skipped when the activity is already finishing.
                String message = error != null ? VolleyErrorHelper.getMessage(error, getApplicationContext())
                        : getString(R.string.service_error);
                if(!isFinishing()) {
                    showToast(message);
                }
            }
        };

        WebServices webServices = new WebServices(getApplicationContext());
        webServices.hotelAutocomplete(authCode, reqBody, successListener, errorListener);
    }

    /**
     * Writes the choice into the hotel info shared through HotelSearchState, caches that object
     * and closes; the label stored is the one shown in the tapped row.
     */
    public final void selectHotel(String id, String label) {
        HotelInfoModel hotelInfo = HotelSearchState.getInstance().getHotelInfo();
        hotelInfo.setAutocompleteId(id);
        hotelInfo.setSelectedHotelName(label);
        dataCache.saveObject(hotelInfo, "HOTEL_SELECTED_INFO");

        finish();
    }

    public final void categorizeResults(List<HotelAutoCompleteModel> results) {

        // Once results arrive the recent searches section is hidden, and nothing on this screen
        // shows it again.
        recentSearchesContainer.setVisibility(View.GONE);

        for(HotelAutoCompleteModel item : results) {
            // Types other than CITY, DISTRICT and HOTEL are dropped; for items typed CITY, HOTEL,
            // HOTEL the city section shows one row, the hotel section two, and the district
            // section stays hidden.
            switch(item.getType()) {
                case "CITY":
                    cityResults.add(item);
                    break;
                case "DISTRICT":
                    districtResults.add(item);
                    break;
                case "HOTEL":
                    hotelResults.add(item);
                    break;
            }
        }

        showResultSections();
    }

    /**
     * Shows the label of each item in the list it was given, which it keeps by reference rather
     * than copying.
     */
    public class ResultAdapter extends RecyclerView.Adapter<ResultAdapter.ResultViewHolder> {
        public List<HotelAutoCompleteModel> items;

        public ResultAdapter(List<HotelAutoCompleteModel> items) {
            this.items = items;
        }

        @Override
        public void onBindViewHolder(ResultViewHolder holder, int position) {
            HotelAutoCompleteModel item = items.get(position);
            // A missing label is shown as empty text.
            String label = item.getLabel() != null ? item.getLabel() : "";
            holder.labelView.setText(label);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public ResultViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hotel_list, parent, false);
            return new ResultViewHolder(view);
        }

        public class ResultViewHolder extends RecyclerView.ViewHolder {

            public TextView labelView;

            public ResultViewHolder(View itemView) {
                super(itemView);

                labelView = itemView.findViewById(R.id.text_title);
            }
        }
    }
}
