/*
 * Lets the user pick the departure or destination airport for a flight search, depending on the
 * boolean "isFrom" intent extra. On open it lists recently picked airports from the data cache and
 * nearby airports from the session, sorted by distance. Typing three or more characters sends an
 * autocomplete request, and a non-empty reply replaces both lists with the results. A pick writes
 * the airport into the shared flight search selection and closes the screen. Picks made from the
 * search or nearby lists are also saved to the recent list, which holds at most five entries.
 */
package com.welvatec.b2c.activity.flight;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.hotel.data.FlightSearchState;
import app.hotel.data.SessionData;
import app.storage.ModelTypes;
import app.ui.touch.RecyclerTouchListener;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.material.textfield.TextInputEditText;
import com.welvatec.b2c.R;
import com.welvatec.b2c.base.BaseActivity;
import com.welvatec.b2c.models.flight.FlightUserSelectionModel;
import com.welvatec.b2c.service.communication.VolleyErrorHelper;
import com.welvatec.b2c.service.communication.VolleyHelper;
import com.welvatec.b2c.service.communication.WebServices;
import com.welvatec.b2c.service.models.flight.AirportAutoCompleteRequestModel;
import com.welvatec.b2c.service.models.flight.AirportModel;
import com.welvatec.b2c.service.models.flight.AirportResponseModel;
import com.welvatec.b2c.util.stringUtils.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Lifecycle: onCreate reads isFrom, builds views, then fills the recent and nearby lists. Each
 * text change may start one autocomplete call, and each tap ends the activity through
 * selectAirport.
 */
public class AirportSearchActivity extends BaseActivity {

    ProgressBar progressBar;

    TextView nearestLabel;

    TextView recentLabel;

    RecyclerView recentRecycler;

    RecyclerView searchRecycler;

    RecyclerView nearestRecycler;

    /**
     * Chooses both the title text and whether selectAirport sets the from or the to side of the
     * selection.
     */
    private boolean isFrom;
    /**
     * Emptied on every text change and replaced by the response's own list on success. The search
     * adapter copies it, so clearing it does not change rows already on screen.
     */
    private List<AirportModel> searchResults = new ArrayList<>();
    private SearchResultAdapter searchAdapter;
    /**
     * Loaded from the cache in setupRecentAirports and may be null there. The recent adapter holds
     * this same list object, so saveRecentAirport edits the rows it shows.
     */
    private List<AirportModel> recentAirports = new ArrayList<>();
    /**
     * Sorted in place by distance before it is shown, so list positions match the on-screen order
     * used by selectNearestAirport.
     */
    private List<AirportModel> nearbyAirports;

    /**
     * Counts text changes long enough to search, while requestCount counts calls to
     * searchAirports. A response is shown only while the two are equal.
     */
    private int textChangeCount = 0;
    private int requestCount = 0;

    /**
     * Layout inflated by BaseActivity for this screen.
     */
    @Override
    public int getLayoutResId() {
        return R.layout.activity_airport_search;
    }

    /**
     * No right-hand menu on this screen's action bar.
     */
    @Override
    public boolean hasRightMenu() {
        return false;
    }

    /**
     * Must run after isFrom is read, because setupTitle picks its string from it.
     */
    private void setupViews() {
        setupTitle();
        findViewById(R.id.action_bar_language_menu_img).setVisibility(View.GONE);
        progressBar = findViewById(R.id.activity_airport_search_progress);
        nearestLabel = findViewById(R.id.activity_airport_search_nearest_lbl);
        recentLabel = findViewById(R.id.activity_airport_search_recent_lbl);
        // Touching empty space in the root layout runs the base class's hideKeyboardListener.
        findViewById(R.id.activity_airport_search_root).setOnTouchListener(hideKeyboardListener);
        recentRecycler = findViewById(R.id.activty_airport_search_recents);
        nearestRecycler = findViewById(R.id.activty_airport_search_nearest);
        searchRecycler = findViewById(R.id.activty_airport_search_searches);
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        searchRecycler.setLayoutManager(manager);
        searchRecycler.setNestedScrollingEnabled(false);
        // The tapped position indexes searchResults, which matches the adapter rows because
        // setResults copies that same list.
        searchRecycler.addOnItemTouchListener(
                new RecyclerTouchListener(getApplicationContext(),
                        new RecyclerTouchListener.ItemClickListener() {
                            @Override
                            public void onItemClick(View view, int position) {
                                selectSearchResult(position);
                            }
                        }
                )
        );
        searchAdapter = new SearchResultAdapter();
        searchRecycler.setAdapter(searchAdapter);
    }

    /**
     * With a null or empty list, only the label is hidden and the recycler never gets an adapter,
     * so it shows nothing. With distances 12.5, 3.0 and 40.0, the sort gives 3.0, 12.5, 40.0.
     */
    private void setupNearestAirports() {
        nearbyAirports = SessionData.getInstance().getAirports();
        if (nearbyAirports != null && nearbyAirports.size() > 0) {

            Collections.sort(nearbyAirports, new DistanceComparator());
            LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
            nearestRecycler.setLayoutManager(manager);
            nearestRecycler.setNestedScrollingEnabled(false);
            nearestRecycler.addOnItemTouchListener(
                    new RecyclerTouchListener(getApplicationContext(),
                            new RecyclerTouchListener.ItemClickListener() {
                                @Override
                                public void onItemClick(View view, int position) {
                                    selectNearestAirport(position);
                                }
                            }
                    )
            );
            NearestAirportAdapter nearestAdapter = new NearestAirportAdapter(nearbyAirports);
            nearestRecycler.setAdapter(nearestAdapter);
        } else {
            nearestLabel.setVisibility(View.GONE);
        }
    }

    /**
     * Reads the list that saveRecentAirport writes under "LASTAIRPORTLIST", newest first.
     */
    private void setupRecentAirports() {
        recentAirports = dataCache.getObject(ModelTypes.airportListType, "LASTAIRPORTLIST");
        if (recentAirports != null && recentAirports.size() > 0) {
            LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
            recentRecycler.setLayoutManager(manager);
            recentRecycler.setNestedScrollingEnabled(false);
            recentRecycler.addOnItemTouchListener(
                    new RecyclerTouchListener(getApplicationContext(),
                            new RecyclerTouchListener.ItemClickListener() {
                                @Override
                                public void onItemClick(View view, int position) {
                                    // A recent pick goes straight to selectAirport and is not
                                    // saved again, so the stored order stays the same.
                                    selectAirport(recentAirports.get(position));
                                }
                            }
                    )
            );
            RecentAirportAdapter recentAdapter = new RecentAirportAdapter(recentAirports);
            recentRecycler.setAdapter(recentAdapter);
        } else {
            recentLabel.setVisibility(View.GONE);
        }
    }
    /**
     * Nothing in this class makes the recent or nearby views visible again. Once results show,
     * later short input leaves only the emptied search list.
     */
    private void showSearchResults() {
        recentLabel.setVisibility(View.GONE);
        nearestLabel.setVisibility(View.GONE);
        nearestRecycler.setVisibility(View.GONE);
        recentRecycler.setVisibility(View.GONE);
        searchRecycler.setVisibility(View.VISIBLE);
        searchAdapter.setResults(searchResults);
    }

    private void setupTitle() {
        findViewById(R.id.action_bar_back_img).setVisibility(View.GONE);
        TextView titleText = findViewById(R.id.action_bar_title);
        titleText.setTypeface(Typeface.DEFAULT_BOLD);
        titleText.setText(getString(isFrom ? R.string.flight_departure_airport : R.string.flight_destination_airport));
    }

    /**
     * When the activity is recreated from saved state it finishes at once instead of rebuilding.
     * The launching intent must carry extras, because getExtras() is used without a null check.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            finish();
            return;
        }
        isFrom = getIntent().getExtras().getBoolean("isFrom", false);
        setupViews();

        TextInputEditText editText = findViewById(R.id.activity_airport_search_search_edt);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                searchResults.clear();
                // Below three characters no request is sent and the shown results are emptied. The
                // length check uses the untrimmed text, so "  a" still searches. A search still
                // pending for the longer text is dropped, so its results do not show.
                if (s.length() < 3) {
                    searchAdapter.setResults(searchResults); // clear the results.
                    VolleyHelper.getInstance(getApplicationContext()).cancelRequestQueue("AUTOCOMPLETE");
                    progressBar.setVisibility(View.GONE);
                    return;
                }
                // Counted only for inputs that reach the search, matching the single requestCount
                // increment in searchAirports.
                textChangeCount++;

                // The list stays hidden until a non-empty response calls showSearchResults. An
                // empty reply or an error leaves it hidden.
                searchRecycler.setVisibility(View.GONE);

                VolleyHelper.getInstance(getApplicationContext()).cancelRequestQueue("AUTOCOMPLETE");
                // The length was checked before trimming, but the query is trimmed before
                // encoding. For example, "  lon " has length 6 and is sent as the encoded "lon".
                searchAirports(StringUtils.encodeEnglish(s.toString().trim(), false));
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void afterTextChanged(Editable s) { }
        });
        setupRecentAirports();
        setupNearestAirports();
    }

    /**
     * Drops any autocomplete call still queued under the "AUTOCOMPLETE" tag when the screen goes
     * away.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        VolleyHelper.getInstance(getApplicationContext()).cancelRequestQueue("AUTOCOMPLETE");
    }

    /**
     * The auth code is read from the cache on each call rather than kept in a field.
     */
    private void searchAirports(String query) {
        requestCount++;
        progressBar.setVisibility(View.VISIBLE);

        String authCode = dataCache.getString("AUTHCODE");
        AirportAutoCompleteRequestModel request = new AirportAutoCompleteRequestModel();
        request.setQuery(query);
        WebServices webServices = new WebServices(getApplicationContext());
        webServices.flightAutocomplete(authCode, request, new Response.Listener<AirportResponseModel.Response>() {
            @Override
            public void onResponse(AirportResponseModel.Response response) {
                progressBar.setVisibility(View.GONE);
                if (response != null) {
                    // The app key is refreshed from any non-null response, even one with no
                    // airports.
                    SessionData.getInstance().initAppKey(getApplicationContext(), response.getSecureCheck());
                }
                // A null result, a null or empty airport list, or unequal counters leave the
                // screen as it was apart from the hidden progress bar.
                if (response != null && response.getResult() != null && response.getResult().getAirports() != null &&
                        response.getResult().getAirports().size() > 0 &&
                        requestCount == textChangeCount) {
                    searchResults = response.getResult().getAirports();
                    showSearchResults();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressBar.setVisibility(View.GONE);
                // A null error falls back to the generic unknown-error string. The toast is
                // skipped while the activity is finishing.
                String errorMessage = error != null ? VolleyErrorHelper.getMessage(error, getApplicationContext()) : getString(R.string.unknown_error);
                if (!isFinishing()) {
                    showToast(errorMessage);
                }
            }
        });
    }

    /**
     * The size check catches taps after a text change has emptied searchResults while old rows may
     * still be bound in the adapter.
     */
    private void selectSearchResult(int position) {
        if (searchResults.size() > 0) {
            AirportModel searched = searchResults.get(position);
            saveRecentAirport(searched);
            selectAirport(searched);
        }
    }
    /**
     * Nearby picks are saved to the recent list before selecting, like search picks.
     */
    private void selectNearestAirport(int position) {
        AirportModel nearest = nearbyAirports.get(position);
        saveRecentAirport(nearest);
        selectAirport(nearest);
    }

    /**
     * The choice is passed back only through the FlightSearchState singleton's user selection.
     * Nothing is returned in an intent result before finish().
     */
    private void selectAirport(AirportModel airportModel) {
        FlightUserSelectionModel selection = FlightSearchState.getInstance().getUserSelection();

        if (isFrom) {
            selection.setFromDestination(airportModel);
        } else {
            selection.setToDestination(airportModel);
        }

        finish();
    }

    /**
     * An airport counts as a duplicate when its name matches ignoring case and its code matches
     * exactly. A duplicate is neither moved nor saved again.
     */
    private void saveRecentAirport(AirportModel airport) {
        if (recentAirports == null){
            recentAirports = new ArrayList<>();
        }
        boolean exist = false;
        for (AirportModel recent : recentAirports) {
            if (recent.getName().equalsIgnoreCase(airport.getName()) &&
                    recent.getCode().equals(airport.getCode())) {
                exist = true;
                break;
            }
        }
        if (!exist) {
            // With five entries the last (oldest) one is dropped before the insert. For example,
            // [A,B,C,D,E] plus F becomes [F,A,B,C,D].
            if (recentAirports.size() == 5) {
                recentAirports.remove(recentAirports.size() - 1);
            }
            recentAirports.add(0, airport); // insert at the first place.
            dataCache.saveObject(recentAirports, "LASTAIRPORTLIST");
        }
    }

    /**
     * Holds its own list, filled only through setResults, so changes to the activity's
     * searchResults show only after setResults runs.
     */
    public class SearchResultAdapter extends RecyclerView.Adapter<SearchResultAdapter.ResultViewHolder> {

        List<AirportModel> results = new ArrayList<>();

        public SearchResultAdapter() { }

        /**
         * Copies the given list's items and redraws every row. Passing the emptied searchResults
         * clears the display.
         */
        public void setResults(List<AirportModel> results) {
            this.results.clear();
            this.results.addAll(results);
            notifyDataSetChanged();
        }

        @Override
        public ResultViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_item_airport, parent, false);
            return new ResultViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ResultViewHolder holder, int position) {
            AirportModel airportModel = results.get(position);
            // Formats rows as "Name (CODE)", with city and country separated by two spaces below.
            holder.nameText.setText(String.format("%s (%s)", airportModel.getName(), airportModel.getCode()));
            holder.cityText.setText(String.format("%s  %s", airportModel.getCityName(), airportModel.getCountryName()));
        }

        @Override
        public int getItemCount() {
            return results.size();
        }

        public class ResultViewHolder extends RecyclerView.ViewHolder {

            TextView nameText;

            TextView cityText;

            public ResultViewHolder(View itemView) {
                super(itemView);
                nameText = itemView.findViewById(R.id.airport_item_name_txt);
                cityText = itemView.findViewById(R.id.airport_item_city_txt);
            }
        }
    }

    /**
     * Shows the activity's recent list directly, without a copy.
     */
    public class RecentAirportAdapter extends RecyclerView.Adapter<RecentAirportAdapter.RecentViewHolder> {

        List<AirportModel> airports;
        public RecentAirportAdapter(List<AirportModel> airports) {
            this.airports = airports;
        }

        @Override
        public RecentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_item_airport, parent, false);
            return new RecentViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecentViewHolder holder, int position) {
            AirportModel airport = airports.get(position);
            holder.nameText.setText(String.format("%s (%s)", airport.getName(), airport.getCode()));
            holder.cityText.setText(String.format("%s  %s", airport.getCityName(), airport.getCountryName()));
        }

        @Override
        public int getItemCount() {
            return airports.size();
        }

        public class RecentViewHolder extends RecyclerView.ViewHolder {
            TextView nameText;

            TextView cityText;

            public RecentViewHolder(View itemView) {
                super(itemView);
                nameText = itemView.findViewById(R.id.airport_item_name_txt);
                cityText = itemView.findViewById(R.id.airport_item_city_txt);
            }
        }
    }

    /**
     * Uses the same row layout as the other lists, plus a distance text view.
     */
    public class NearestAirportAdapter extends RecyclerView.Adapter<NearestAirportAdapter.NearestViewHolder> {

        List<AirportModel> airports;
        public NearestAirportAdapter(List<AirportModel> airports) {
            this.airports = airports;
        }

        @Override
        public NearestViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_item_airport, parent, false);
            return new NearestViewHolder(view);
        }

        @Override
        public void onBindViewHolder(NearestViewHolder holder, int position) {
            AirportModel airport = airports.get(position);
            holder.nameText.setText(String.format("%s (%s)", airport.getName(), airport.getCode()));
            holder.cityText.setText(String.format("%s  %s", airport.getCityName(), airport.getCountryName()));
            // The cast to int drops the fraction, so a distance of 12.9 shows as "(12 " followed
            // by the km string and ")".
            holder.distanceText.setText(String.format("(%s %s)", String.valueOf((int)airport.getDistance()), getString(R.string.km) ));
        }

        public class NearestViewHolder extends RecyclerView.ViewHolder {
            TextView nameText;
            TextView cityText;
            TextView distanceText;

            public NearestViewHolder(View itemView) {
                super(itemView);
                nameText = itemView.findViewById(R.id.airport_item_name_txt);
                cityText = itemView.findViewById(R.id.airport_item_city_txt);
                distanceText = itemView.findViewById(R.id.recycler_item_nearest_airport_distance_txt);
            }
        }

        @Override
        public int getItemCount() {
            return airports.size();
        }
    }

    /**
     * Orders airports by ascending distance. Double.compare places NaN after every number.
     */
    private class DistanceComparator implements Comparator<AirportModel> {

        @Override
        public int compare(AirportModel lhs, AirportModel rhs) {
            return Double.compare(lhs.getDistance(), rhs.getDistance());
        }
    }
}
