/*
 * Shows travel agencies as a scrollable list and as markers on a map, with a search field that
 * narrows the list. On create, one full list is requested; its result is kept in agencies, copied
 * into nearbyAgencies and handed to both the adapter and the map. Typing three or more characters
 * sends an autocomplete request whose answer replaces the shown list, while clearing the field
 * restores the kept full list. Two counters tag each search so that answers arriving after the
 * text changed are dropped. Map markers wait until both the map and a list exist, whichever comes
 * last.
 */
package com.welvatec.b2c.activity.agentlist;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.hotel.data.SessionData;
import app.hotel.data.UserSession;
import app.storage.ModelTypes;
import app.ui.touch.RecyclerTouchListener;
import app.ui.widgets.RatingBarTinter;

import androidx.core.content.ContextCompat;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.welvatec.b2c.R;
import com.welvatec.b2c.base.BaseActivity;
import com.welvatec.b2c.models.user.UserModel;
import com.welvatec.b2c.service.communication.CustomVolleyRequestQueue;
import com.welvatec.b2c.service.communication.VolleyErrorHelper;
import com.welvatec.b2c.service.communication.VolleyHelper;
import com.welvatec.b2c.service.communication.WebServices;
import com.welvatec.b2c.service.models.nearbyagency.AgencyAutoCompleteRequestModel;
import com.welvatec.b2c.service.models.nearbyagency.AgencyModel;
import com.welvatec.b2c.service.models.nearbyagency.GetNearbyAgenciesRequestModel;
import com.welvatec.b2c.service.models.nearbyagency.NearbyAgenciesResponseModel;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class NearbyAgentListActivity extends BaseActivity {

    /**
     * Used by each row's logo view; it is created in onCreate after initViews, so it is ready
     * before any row is bound.
     */
    private ImageLoader imageLoader;
    private GoogleMap googleMap;
    private RatingBarTinter ratingTinter;
    private UserModel userModel;
    private AppCompatEditText searchEditText;
    private ImageView clearButton;
    /**
     * Replaced by each current autocomplete answer and cleared before each new request.
     */
    private List<AgencyModel> autocompleteResults = new ArrayList<>();
    /**
     * The list currently on screen; the adapter keeps its own copy of it, and row clicks index
     * into this one.
     */
    private List<AgencyModel> nearbyAgencies = new ArrayList<>();
    private AgencyAdapter adapter;
    /**
     * Bumped on every text change. A response is shown only when requestGeneration still equals
     * this value.
     */
    private int searchGeneration = 0;
    /**
     * Holds the searchGeneration captured when the pending autocomplete request was sent.
     */
    private int requestGeneration = 0;
    private TextView emptyView;
    private ProgressBar progressBar;
    /**
     * True once markers were drawn on a ready map. onMapReady draws markers itself only while this
     * is false.
     */
    private boolean markersAdded = false;
    /**
     * Stays null until the full list request returns at least one agency; the clear-field path
     * checks this before restoring.
     */
    private List<AgencyModel> agencies = null;


    @SuppressLint("ClickableViewAccessibility")
    private void initViews() {

        setTitleAndSubtitle(getString(R.string.list_title));

        // doubleBackToExit comes from the "rootActivity" intent extra read in onCreate, so the
        // close panel is hidden when this screen is the root.
        findViewById(R.id.linLayClosePanel).setVisibility(doubleBackToExit ? View.GONE : View.VISIBLE);

        RecyclerView recyclerView = findViewById(R.id.rvAgencies);
        // hideKeyboardListener comes from BaseActivity and is attached so touching the list can
        // dismiss the keyboard.
        recyclerView.setOnTouchListener(hideKeyboardListener);
        recyclerView.setHasFixedSize(true);

        LinearLayoutManager layoutManager
                = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new AgencyAdapter();
        recyclerView.setAdapter(adapter);

        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getApplicationContext(), new RecyclerTouchListener.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Row positions match nearbyAgencies because updateAgencyList copies that same
                // list into the adapter.
                openAgencyDetail(nearbyAgencies.get(position).getAgencyId());
            }
        }));

        emptyView = findViewById(R.id.tvEmptyView);
        emptyView.setVisibility(View.GONE);
        progressBar = findViewById(R.id.progressBar);
        progressBar.setVisibility(View.GONE);

        clearButton = findViewById(R.id.ivClear);
        clearButton.setVisibility(View.GONE);
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Emptying the field goes through onTextChanged with length zero, which hides this
                // button and restores the full list.
                searchEditText.setText("");
            }
        });

        searchEditText = findViewById(R.id.etContent);
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every change makes the answer to an earlier search stale.
                searchGeneration++;
                // Clearing the field restores the list from the last full load instead of sending
                // a request. Before that load there is no list to restore.
                if (s.length() == 0) {
                    clearButton.setVisibility(View.GONE);
                    if (agencies != null) {
                        updateAgencyList(agencies);
                    }
                    return;
                }
                clearButton.setVisibility(View.VISIBLE);
                // One or two characters only reveal the clear button; the list and map keep
                // whatever they showed before.
                if (s.length() < 3) {
                    return;
                }
                // List and markers are emptied while the request is pending. For example, after
                // typing "ab" then "c", the rows vanish until the "abc" answer arrives.
                autocompleteResults.clear();
                adapter.updateItems(autocompleteResults);
                if (googleMap != null) {
                    googleMap.clear();
                }
                requestAutocomplete(s.toString().trim());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void loadAgencyList() {
        // The "GET_LIST_DATA" tag is the same one onDestroy cancels.
        showCancelableProgress("GET_LIST_DATA", true);
        GetNearbyAgenciesRequestModel getNearbyAgenciesRequestModel = new GetNearbyAgenciesRequestModel();
        // A city and district filter is sent only when the stored user has a nonzero city id;
        // otherwise the request goes out without them.
        if (userModel != null) {
            if (userModel.getCityId() != 0) {
                getNearbyAgenciesRequestModel.setCityId(userModel.getCityId());
                getNearbyAgenciesRequestModel.setDistrictId(userModel.getDistrictId());
            }

        }

        String authCode = dataCache.getString("AUTHCODE");
        WebServices agencyWebService = new WebServices(getApplicationContext());

        agencyWebService.getAgencyList(authCode, getNearbyAgenciesRequestModel,
                new Response.Listener<NearbyAgenciesResponseModel>() {
                    @Override
                    public void onResponse(NearbyAgenciesResponseModel response) {
                        // The progress is dismissed first, so every outcome below runs with it
                        // gone.
                        dismissProgress();

                        if (response != null) {
                            // Every non-null response passes its secure-check value to SessionData
                            // before its result is examined, whether it carries agencies or an
                            // error.
                            SessionData.getInstance().initAppKey(getApplicationContext(),
                                    response.getSecureCheck());
                        }

                        // Only a non-empty result is stored in agencies. An empty or missing
                        // result falls through to one of the two dialogs.
                        if (response != null && response.getResult() != null && response.getResult().size() > 0) {
                            agencies = response.getResult();
                            updateAgencyList(agencies);
                        } else if (response != null && response.getError() != null && response.getError().getUserMessage() != null) {
                            // A server-supplied message takes precedence over the generic server
                            // error text.
                            showDialogWithFinish(response.getError().getUserMessage(), true);
                        } else {
                            showDialogWithFinish(getResources().getString(R.string.server_error_message), true);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        dismissProgress();
                        // With a null error nothing is shown, though the progress was still
                        // dismissed.
                        if (error != null) {
                            showDialogWithFinish(VolleyErrorHelper.getMessage(error, getApplicationContext()), true);
                        }
                    }
                }
        );
    }

    private void requestAutocomplete(String query) {
        // Asks VolleyHelper to cancel the "AUTOCOMPLETE" queue before sending a new one. Together
        // with the generation check, this keeps older searches from replacing newer ones.
        VolleyHelper.getInstance(getApplicationContext()).cancelRequestQueue("AUTOCOMPLETE");
        // The search this request answers; only one request is pending at a time.
        requestGeneration = searchGeneration;
        // This inline progress bar is separate from the cancelable progress used by
        // loadAgencyList.
        progressBar.setVisibility(View.VISIBLE);
        AgencyAutoCompleteRequestModel autocompleteRequest = new AgencyAutoCompleteRequestModel();
        try {
            // The query is sent URL-encoded as UTF-8. UTF-8 is a charset every Java runtime must
            // support, so the catch only logs and leaves the query unset.
            autocompleteRequest.setQuery(URLEncoder.encode(query, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            Crashlytics.logException(e);
            e.printStackTrace();
        }

        WebServices agencyWebService = new WebServices(getApplicationContext());

        agencyWebService.getAgencyAutocomplete(
                autocompleteRequest,
                new Response.Listener<NearbyAgenciesResponseModel>() {
                    @Override
                    public void onResponse(NearbyAgenciesResponseModel response) {
                        progressBar.setVisibility(View.GONE);

                        if (response != null) {
                            SessionData.getInstance().initAppKey(getApplicationContext(),
                                    response.getSecureCheck());
                        }

                        // Only the response to the latest search is shown; after the field was changed
                        // or cleared, the list stays as it is.
                        if (null != response && null != response.getResult() && response.getResult().size() > 0) {
                            // Worked case: "abc" sends with generation 3; typing "abcd" makes
                            // searchGeneration 4, so the late "abc" answer fails this check and is
                            // discarded.
                            if (requestGeneration == searchGeneration) {
                                autocompleteResults = response.getResult();
                                updateAgencyList(autocompleteResults);
                            }

                        } else if (requestGeneration == searchGeneration) {
                            // Only the empty view changes here. The rows were already cleared in
                            // onTextChanged before the request was sent.
                            emptyView.setVisibility(View.VISIBLE);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // This listener does not compare generations, so a failure of an older
                        // request still produces a toast.
                        progressBar.setVisibility(View.GONE);
                        String message;
                        if (null != error) {
                            message = VolleyErrorHelper.getMessage(error, getApplicationContext());
                        } else {
                            message = getString(R.string.server_error_message);
                        }
                        // No toast is shown once the activity is finishing.
                        if (!isFinishing()) {
                            showToast(message);

                        }
                    }
                }
        );
    }

    private void updateAgencyList(List<AgencyModel> agencyModels) {
        // The list is copied rather than stored, so clearing autocompleteResults later does not
        // empty what is shown.
        nearbyAgencies.clear();
        nearbyAgencies.addAll(agencyModels);
        if (nearbyAgencies != null && nearbyAgencies.size() > 0) {
            emptyView.setVisibility(View.GONE);
            // Markers are redrawn before the adapter is updated. If the map is not ready yet,
            // addMapMarkers only records that and onMapReady draws them later.
            addMapMarkers(nearbyAgencies);
            adapter.updateItems(nearbyAgencies);

        } else {
            // An empty input leaves the adapter and markers with their previous content and only
            // shows the empty view.
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_nearby_agent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The "rootActivity" extra must be read before initViews, which uses doubleBackToExit to
        // hide the close panel.
        doubleBackToExit = getIntent().getExtras().getBoolean("rootActivity");

        initViews();

        // The map loads asynchronously, so the list request below may finish first. The
        // markersAdded flag covers either order.
        initMap();

        // ratingTinter and imageLoader must exist before the first row is bound or the first info
        // window is built.
        ratingTinter = new RatingBarTinter(getApplicationContext());

        imageLoader = CustomVolleyRequestQueue.getInstance(this.getApplicationContext())
                .getImageLoader();

        // The cached user must be loaded before loadAgencyList, which reads its city and district.
        userModel = (UserModel) dataCache.getObject(ModelTypes.userType, "UMODEL");

        // The keyboard stays hidden on entry, so the search field does not take input focus
        // visibly at start.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        loadAgencyList();
    }

    private void initMap() {
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map_fragAgencies);
        if (mapFragment != null) {
            mapFragment.getMapAsync(new OnMapReadyCallback() {
                @Override
                public void onMapReady(GoogleMap map) {
                    googleMap = map;
                    // Markers are drawn here only when a list arrived before the map was ready and
                    // was therefore not drawn.
                    if (!markersAdded && nearbyAgencies != null && nearbyAgencies.size() > 0) {
                        addMapMarkers(nearbyAgencies);
                    }
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        dismissProgress();
        // Pending full-list and autocomplete requests are cancelled under the same tags they were
        // sent with, so their callbacks do not touch this destroyed screen.
        VolleyHelper.getInstance(getApplicationContext()).cancelRequestQueue("GET_LIST_DATA");
        VolleyHelper.getInstance(getApplicationContext()).cancelRequestQueue("AUTOCOMPLETE");
    }

    private void addMapMarkers(List<AgencyModel> agencyModels) {
        // Without a map, the flag is reset so onMapReady knows to draw nearbyAgencies once the map
        // arrives.
        if (googleMap == null) {
            markersAdded = false;
            return;
        }

        markersAdded = true;
        // Earlier markers are removed, so each call shows exactly the given list.
        googleMap.clear();

        List<Marker> markers = new ArrayList<>();
        for (AgencyModel agency : agencyModels) {
            // An agency with a latitude or longitude of exactly zero is left off the map but still
            // appears in the list.
            if (agency.getLat() != 0 && agency.getLon() != 0) {
                LatLng latLng = new LatLng(agency.getLat(), agency.getLon());
                MarkerOptions markerOptions = new MarkerOptions();
                markerOptions.position(latLng);
                markerOptions.title(agency.getName());
                // The star value is passed as a string. The info window parses marker.getSnippet() back
                // with Float.valueOf, which throws on anything non-numeric.
                markerOptions.snippet(String.valueOf(agency.getStar()));
                markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_logo));
                Marker marker = googleMap.addMarker(markerOptions);
                // The click handler turns marker.getTag() back into an int with Integer.parseInt, so
                // the value passed here has to print as a plain integer.
                marker.setTag(Integer.valueOf(agency.getAgencyId()));
                markers.add(marker);
            }
        }

        // The camera moves only when at least one marker was placed, fitting the view to all of
        // them with no padding.
        if (!markers.isEmpty()) {
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            for (Marker marker : markers) {
                builder.include(marker.getPosition());
            }

            int padding = 0;
            CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(builder.build(), padding);
            googleMap.moveCamera(cameraUpdate);
        }

        // Both the adapter and the click listener are set again on each call, replacing the
        // previous ones. They read only values stored on the marker itself.
        googleMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
            @Override
            public View getInfoContents(Marker marker) {
                // Returning null here has no effect, because getInfoWindow below always supplies
                // the full window.
                return null;
            }

            @Override
            public View getInfoWindow(Marker marker) {
                View view = getLayoutInflater().inflate(R.layout.list_info_window, null);
                TextView tvAgentName = view.findViewById(R.id.tvName);
                tvAgentName.setText(marker.getTitle());
                AppCompatRatingBar ratingBar = view.findViewById(R.id.ratingBar);
                ratingBar.setRating(Float.valueOf(marker.getSnippet()));
                ratingTinter.applyTint(ratingBar);
                return view;
            }
        });

        googleMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(Marker marker) {
                // Markers always get a tag above, so this check only guards against a null tag.
                if (marker.getTag() != null) {
                    openAgencyDetail(Integer.parseInt(marker.getTag().toString()));
                }
            }
        });

        // The my-location layer is turned on only if fine or coarse location is already granted.
        // No permission is requested here, so without either the method simply ends.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        googleMap.setMyLocationEnabled(true);
    }

    private void openAgencyDetail(int agencyId) {
        UserSession.openAgentDetail(this, agencyId);
    }

    private class AgencyAdapter extends RecyclerView.Adapter<AgencyAdapter.AgencyViewHolder> {
        /**
         * Holds the adapter's own copy of the rows; updateItems replaces its content and redraws
         * every row.
         */
        private List<AgencyModel> items = new ArrayList<>();

        void updateItems(List<AgencyModel> agencyModels) {
            items.clear();
            items.addAll(agencyModels);
            notifyDataSetChanged();
        }

        @Override
        public AgencyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_agency, viewGroup, false);

            return new AgencyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(AgencyViewHolder holder, int position) {
            AgencyModel agencyModel = items.get(position);

            // A null entry binds nothing, so the recycled row keeps the content it last showed.
            if (null != agencyModel) {

                holder.nameView.setText(agencyModel.getName());

                holder.addressView.setText(agencyModel.getAddress());

                holder.logoView.setImageUrl(agencyModel.getAgencyLogoUrl(), imageLoader);

                holder.ratingBar.setRating(agencyModel.getStar());
                ratingTinter.applyTint(holder.ratingBar);

                // A background is set for both outcomes, so a recycled row never keeps another
                // agency's featured badge.
                holder.featuredBadge.setBackgroundResource(
                        agencyModel.isFeatured() ?
                                R.drawable.featured_bg :
                                R.drawable.invisible_bg);
            }

        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * Looks up the row's views once when the row is created, so binding does not search the
         * layout again.
         */
        class AgencyViewHolder extends RecyclerView.ViewHolder {

            private ImageView featuredBadge;
            private NetworkImageView logoView;
            private TextView nameView;
            private TextView addressView;
            private AppCompatRatingBar ratingBar;

            AgencyViewHolder(View itemView) {
                super(itemView);

                featuredBadge = itemView.findViewById(R.id.iaItemFeaturedBadge);
                logoView = itemView.findViewById(R.id.iaItemLogo);
                nameView = itemView.findViewById(R.id.tvName);
                addressView = itemView.findViewById(R.id.tvAdres);
                ratingBar = itemView.findViewById(R.id.ratingBar);
            }
        }
    }
}
