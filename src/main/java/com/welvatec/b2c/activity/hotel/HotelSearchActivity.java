/*
 * Runs the hotel search for the current HotelSearchState and lists the results in a sortable
 * RecyclerView. onCreate fills the header from the shared info and sends the search.
 * displayResults keeps a working copy of the hits, feeds the filter data and sorts by ascending
 * price. The filter screen, sort popup and row taps then act on that copy, and a tapped row's
 * hotel and boards are written back into the shared session before the detail screen opens.
 * sortMode is remembered so a refresh after filtering keeps the user's chosen order.
 */
package com.welvatec.b2c.activity.hotel;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.widget.PopupMenu;

import app.hotel.data.HotelSearchState;
import app.hotel.data.SessionData;
import app.hotel.ui.HotelFilterUpdater;
import app.storage.ModelTypes;
import app.ui.touch.RecyclerTouchListener;
import app.ui.widgets.RatingBarTinter;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.crashlytics.android.Crashlytics;
import com.welvatec.b2c.R;
import com.welvatec.b2c.base.BaseActivity;
import com.welvatec.b2c.models.hotel.HotelInfoModel;
import com.welvatec.b2c.service.communication.CustomVolleyRequestQueue;
import com.welvatec.b2c.service.communication.VolleyErrorHelper;
import com.welvatec.b2c.service.communication.VolleyHelper;
import com.welvatec.b2c.service.communication.WebServices;
import com.welvatec.b2c.service.models.hotel.HotelSearchRequestModel;
import com.welvatec.b2c.service.models.hotel.HotelSearchResponseModel;
import com.welvatec.b2c.service.models.hotel.SearchResultBoardModel;
import com.welvatec.b2c.service.models.hotel.SearchResultHotelModel;
import com.welvatec.b2c.service.models.hotel.SearchResultModel;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class HotelSearchActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Set in bindHeader and used by the adapter to load row images. bindHeader runs before any
     * adapter exists.
     */
    public ImageLoader imageLoader;
    /**
     * Taken at construction, so it is the same singleton instance HotelMainActivity edited.
     */
    public HotelSearchState session = HotelSearchState.getInstance();
    public ResultsAdapter resultsAdapter;
    public TextView resultsTitleView;
    public List<SearchResultModel> results = new ArrayList<>();
    /**
     * 1 means price ascending, 2 price descending and 3 hotel name. It starts at 1 to match the
     * initial sort in displayResults.
     */
    public int sortMode = 1;
    public LinearLayout sortAnchor;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_hotel_search_boards;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            // Restore the selected hotel info after the activity was recreated
            HotelInfoModel info = dataCache.getObject(ModelTypes.hotelInfoType, "HOTEL_SELECTED_INFO");
            if (info != null) session.setHotelInfo(info);
        }

        // The header must be bound first: it sets resultsTitleView and imageLoader, which
        // displayResults and the adapter use once the response arrives.
        bindHeader();
        requestSearch();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        dismissProgress();
        // Cancels pending requests under the same "GET_LIST_DATA" tag used by
        // showCancelableProgress in requestSearch.
        VolleyHelper.getInstance(this.getApplicationContext()).cancelRequestQueue("GET_LIST_DATA");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.checkAndBook_change: {
                // Request code 1 makes onActivityResult rebuild the list from the filtered results
                // whatever result the filter screen returns.
                startActivityForResult(new Intent(getApplicationContext(), HotelFilterActivity.class), 1);
            } break;
            case R.id.sortLayer: {
                showSortMenu();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Codes other than 1 are ignored here.
        if (requestCode == 1) {
            refreshResults();
        }
    }


    /**
     * Fills the header once from the shared info. The date range appears only when both dates are
     * set, and the child count view is hidden, not blanked, when there are no children.
     */
    public final void bindHeader() {
        TextView datesView = findViewById(R.id.searchDurationView);
        TextView adultCountView = findViewById(R.id.adultCountView);
        TextView childCountView = findViewById(R.id.childCountView);

        TextView hotelNameView = findViewById(R.id.hotelNameView);
        TextView roomCountView = findViewById(R.id.searchRoomCountView);
        TextView nightCountView = findViewById(R.id.searchNightCountView);

        resultsTitleView = findViewById(R.id.resultsTitleView);

        findViewById(R.id.checkAndBook_change).setOnClickListener(this);

        sortAnchor = findViewById(R.id.sortLayer);
        sortAnchor.setOnClickListener(this);

        HotelInfoModel info = session.getHotelInfo();

        String searchCriteria = "";
        if (info.getCheckinDate() != null && info.getCheckoutDate() != null) {
            // Gives the day and full month name in currentLocale for each end of the range.
            SimpleDateFormat formatter = new SimpleDateFormat("dd MMMM", currentLocale);

            Date checkinDate =  appSession.parseDate(info.getCheckinDate());
            Date checkoutDate = appSession.parseDate(info.getCheckoutDate());

            searchCriteria = String.format("%s - %s", formatter.format(checkinDate), formatter.format(checkoutDate));
        }
        datesView.setText(searchCriteria);
        adultCountView.setText(String.valueOf(info.getTotalAdultCount()));
        if (info.getTotalChildCount() != 0) {
            childCountView.setText(String.valueOf(info.getTotalChildCount()));
        } else {
            childCountView.setVisibility(View.GONE);
        }

        hotelNameView.setText(info.getSelectedHotelName());

        roomCountView.setText(String.valueOf(info.getRoomCount()));
        roomCountView.setVisibility(View.VISIBLE);
        nightCountView.setText(String.format("%s %s", String.valueOf(info.getBookingNightCount()), getString(R.string.hotels_night)));
        nightCountView.setVisibility(View.VISIBLE);

        findViewById(R.id.therapyCenterEdit).setVisibility(View.GONE);

        // Shared loader from the app-wide request queue.
        imageLoader = CustomVolleyRequestQueue.getInstance(getApplicationContext()).getImageLoader();
    }

    /**
     * Called from displayResults after results is filled. Each call makes a new adapter and adds
     * another touch listener to the same RecyclerView.
     */
    public final void setupRecyclerView() {
        LinearLayoutManager llManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);

        recyclerView.setLayoutManager(llManager);
        resultsAdapter = new ResultsAdapter();
        recyclerView.setAdapter(resultsAdapter);

        // Taps are routed by adapter position into results, so the list order after sorting
        // decides which hotel opens.
        RecyclerTouchListener touchListener = new RecyclerTouchListener(getApplicationContext(), new RecyclerTouchListener.ItemClickListener() {
            @Override
            public void onItemClick(View child, int position) {
                openHotelDetail(position);

            }
        });
        recyclerView.addOnItemTouchListener(touchListener);
    }

    /**
     * Reads the enclosing activity's results list directly, so sorting or refilling that list
     * followed by notifyResultsChanged is how rows change.
     */
    public class ResultsAdapter extends RecyclerView.Adapter<ResultsAdapter.HotelViewHolder>{
        public RatingBarTinter ratingTinter;

        public class HotelViewHolder extends RecyclerView.ViewHolder {

            public NetworkImageView hotelImage;
            public TextView hotelNameView;
            public TextView priceView;
            public TextView locationView;
            public TextView recommendedBadge;
            public AppCompatRatingBar ratingBar;

            public HotelViewHolder(View view) {
                super(view);

                hotelImage = view.findViewById(R.id.hotelImage);
                hotelNameView = view.findViewById(R.id.itemHotelNameView);
                priceView = view.findViewById(R.id.priceView);

                locationView = view.findViewById(R.id.locationView);
                recommendedBadge = view.findViewById(R.id.recommendedBadge);

                ratingBar = view.findViewById(R.id.ratingView);
            }
        }

        /**
         * One tinter is created per adapter and reused for every row's rating bar.
         */
        public ResultsAdapter() {
            ratingTinter = new RatingBarTinter(getApplicationContext());
        }

        @Override
        public ResultsAdapter.HotelViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_items_search_results, parent, false);
            return new HotelViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ResultsAdapter.HotelViewHolder holder, int position) {
            // catches list position and gets object from that position

            SearchResultHotelModel hotel = results.get(position).getHotel();
            // Rows are filled only when the first board and the hotel are both non-null. Otherwise
            // the holder's views are left as they were.
            List<SearchResultBoardModel> boards = results.get(position).getBoards();
            if (boards != null && boards.size() > 0) {
                SearchResultBoardModel board = boards.get(0);
                if (board != null && hotel != null) {
                    // With no usable URL the image is set to transparent, so a recycled row does
                    // not keep another hotel's picture.
                    String imageUrl = session.normalizeUrl(hotel.getImageUrl());
                    if (imageUrl != null) {
                        holder.hotelImage.setImageUrl(imageUrl, imageLoader);

                    } else {
                        holder.hotelImage.setImageResource(android.R.color.transparent);
                    }

                    holder.hotelNameView.setText(hotel.getHotelName());

                    // Rounded to the nearest whole unit for display, so 149.5 shows as 150. The
                    // comparators truncate instead.
                    double minRefPrice = board.getMinRefPrice();
                    String priceText = String.valueOf((int)Math.round(minRefPrice));

                    holder.priceView.setText(priceText);
                    holder.locationView.setText(session.joinLocation(hotel.getDistrictName(), hotel.getCityName()));
                    holder.ratingBar.setRating(hotel.getHotelStars());
                    ratingTinter.applyTint(holder.ratingBar);

                    // The badge is hidden with GONE unless the hotel is flagged as recommended.
                    holder.recommendedBadge.setVisibility(hotel.isRecomendedHotel() == true ? View.VISIBLE : View.GONE);

                }
            }
        }

        @Override
        public int getItemCount() {
            return results.size();
        }
    }


    /**
     * Safe to call before the first response, when no adapter exists yet.
     */
    public final void notifyResultsChanged() {
        if (resultsAdapter != null) {
            resultsAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Builds the search request from the shared info and rooms, sends it with the stored auth
     * code, and handles the reply on the main thread callbacks. Success fills the list, and every
     * failure path shows a dialog that finishes the screen.
     */
    public final void requestSearch() {
        // The tag links this progress to the request cancelled in onDestroy.
        showCancelableProgress("GET_LIST_DATA", true);

        String authCode = dataCache.getString("AUTHCODE");
        // Stored dates are dd/MM/yyyy, the service expects yyyy-MM-dd
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", currentLocale);
        SimpleDateFormat storedFormatter = new SimpleDateFormat("dd/MM/yyyy", currentLocale);

        HotelInfoModel info = session.getHotelInfo();

        HotelSearchRequestModel request = new HotelSearchRequestModel();
        request.setAutoCompleteId(info.getAutocompleteId());
        request.setRooms(session.getRooms());
        request.setCurrency(this.getCurrency());
        request.setNightCount(info.getBookingNightCount());
        // If either stored date fails to parse, both dates can stay unset and the request is still
        // sent with the rest of its fields.
        try {
            request.setCheckOutDate(formatter.format(storedFormatter.parse(info.getCheckoutDate())));
            request.setCheckInDate(formatter.format(storedFormatter.parse(info.getCheckinDate())));
        } catch (ParseException ex) {
            ex.printStackTrace();
            Crashlytics.logException(ex);
        }

        WebServices webServices = new WebServices(getApplicationContext());
        webServices.hotelSearch(authCode, request, new Response.Listener<HotelSearchResponseModel.Response>() {
            @Override
            public void onResponse(HotelSearchResponseModel.Response response) {
                dismissProgress();

                if (response != null) {
                    // The secure check is taken from any non-null response, even one that carries
                    // an error.
                    SessionData.getInstance().initAppKey(getApplicationContext(), response.getSecureCheck());
                }

                if (response != null && response.getResult() != null) {
                    // The search id is kept on the shared info for the later steps of this
                    // booking.
                    session.getHotelInfo().setSearchId(response.getResult().getSearch().getId());
                    displayResults(response.getResult().getHotels());
                } else if (response != null && response.getError() != null && response.getError().getUserMessage()  != null) {
                    showDialogWithFinish(response.getError().getUserMessage(), true);
                } else {
                    showDialogWithFinish(getResources().getString(R.string.hotels_error_results), true);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismissProgress();
                // A null error only dismisses the progress and leaves the screen open with an
                // empty list.
                if (error != null) {
                    showDialogWithFinish(VolleyErrorHelper.getMessage(error, getApplicationContext()), true);
                }

            }
        });
    }

    // Orders by the first board's minimum price, highest first
    public class PriceDescComparator implements Comparator<SearchResultModel> {

        @Override
        public int compare(SearchResultModel lhs, SearchResultModel rhs) {
            // Prices are truncated to int before comparing, so 99.9 and 99.1 count as equal and
            // keep their relative order under the stable Collections.sort. Each result must have
            // at least one board, because get(0) is called without a check.
            int price1 = (int)lhs.getBoards().get(0).getMinRefPrice();
            int price2 = (int)rhs.getBoards().get(0).getMinRefPrice();

            int returnValue = 0;
            if (price1 > price2) {
                returnValue = -1;
            } else if (price1 != price2) {
                returnValue = 1;
            }
            return  returnValue;
        }
    }

    // Orders by the first board's minimum price, lowest first
    public class PriceAscComparator implements Comparator<SearchResultModel> {

        @Override
        public int compare(SearchResultModel lhs, SearchResultModel rhs) {
            // Same truncation and first-board precondition as the descending comparator, with the
            // order reversed.
            int price1 = (int)lhs.getBoards().get(0).getMinRefPrice();
            int price2 = (int)rhs.getBoards().get(0).getMinRefPrice();

            int returnValue = 0;
            if (price1  > price2 ) {
                returnValue = 1;
            } else if (price1 != price2) {
                returnValue = -1;
            }
            return returnValue;
        }
    }

    /**
     * Builds the sort popup anchored on the sort row and maps its three items to sort modes 1 to 3
     * through applySortMode.
     */
    public void showSortMenu() {

        PopupMenu  popup = new PopupMenu(this, sortAnchor);

        // Force the popup to show menu item icons through its internal helper
        try {
            // Finds the popup's private "mPopup" helper by name and calls its
            // setForceShowIcon(true). If the field or method is missing, the exception is logged
            // and the menu still shows, just without forced icons.
            for (Field field : popup.getClass().getDeclaredFields()) {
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

        // The listener is attached after show, which still works because item clicks only come
        // later from user input.
        popup.getMenuInflater().inflate(R.menu.menu_hotel_popup, popup.getMenu());

        popup.show();

        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.sortByLowToHigh: {
                        applySortMode(1);
                    } break;

                    case R.id.sortByHighToLow: {
                        applySortMode(2);
                    } break;

                    case R.id.sortByName: {
                        applySortMode(3);
                    } break;
                }
                return true;
            }
        });
    }

    /**
     * Uses String.compareTo, which is case-sensitive and orders by character code, so "Zeta" sorts
     * before "alpha". A null hotel or name would throw.
     */
    public void sortByHotelName() {
        Collections.sort(results, new Comparator<SearchResultModel>() {
            @Override
            public int compare(SearchResultModel lhs, SearchResultModel rhs) {
                return lhs.getHotel().getHotelName().compareTo(rhs.getHotel().getHotelName());
            }
        });
        notifyResultsChanged();
    }

    /**
     * Does not refresh the adapter itself. applySortMode notifies after it, and displayResults
     * sets up a new adapter right after calling it.
     */
    public final void sortByPriceAsc() {
        Collections.sort(results, new PriceAscComparator());
    }

    /**
     * Refreshes the adapter itself, so applySortMode adds no extra notify for mode 2.
     */
    public final void  sortByPriceDesc() {
        Collections.sort(results, new PriceDescComparator());
        notifyResultsChanged();
    }

    /**
     * Copies the tapped hotel's identifiers, name, stars and location into the shared info. It
     * also hands its board list to the session and saves the info before opening the detail
     * screen, which reads that shared state.
     */
    public final void openHotelDetail(int position) {

        SearchResultHotelModel hotel = results.get(position).getHotel();

        HotelInfoModel info = session.getHotelInfo();

        // Fields are copied one by one, so anything not set here keeps the previous hotel's value
        // on the shared info.
        info.setSelectedHotelAutoCompleteId(hotel.getAutocompleteId());
        info.setChannelId(hotel.getChannelId());
        info.setProviderCode(hotel.getProviderCode());

        info.setBookingHotelName(hotel.getHotelName());
        info.setStars(hotel.getHotelStars());

        info.setHotelDistrictCityName(session.joinLocation(hotel.getDistrictName(), hotel.getCityName()));

        List<SearchResultBoardModel> boards = results.get(position).getBoards();
        if (boards != null && boards.size() > 0) {

            session.setBoards(boards);

            // The first board's description becomes the default board name for the booking.
            session.getHotelInfo().setBookingBoardName(boards.get(0).getDescription());

        } else {
            // With no boards the detail screen gets a new empty list; the previous hotel's list,
            // still held by its result, is left intact.
            session.setBoards(new ArrayList<SearchResultBoardModel>());
        }

        // Store selected hotel info
        dataCache.saveObject(session.getHotelInfo(), "HOTEL_SELECTED_INFO");

        startActivity(new Intent(getApplicationContext(), HotelDetailMainActivity.class));
    }


    /**
     * Keeps the full response list in SessionData, which the filter screen can refine from, and
     * puts a separate copy in this.results for display and sorting. A null or empty list shows a
     * dialog that closes the screen.
     */
    public final void displayResults(List<SearchResultModel> results) {

        if (results != null && results.size() > 0 ) {
            SessionData.getInstance().setHotelSearchResults(results);

            // The title is the localized "found" text followed by the currency code, joined by a
            // space.
            resultsTitleView.setText(String.format("%s %s", getResources().getString(R.string.hotels_found_title), getCurrency()));
            this.results.clear();
            // The copy keeps later sorts and clears of this.results from changing the list stored
            // in SessionData.
            this.results.addAll(new ArrayList<>(results));

            // Filter options are built from the unsorted copy before the first sort.
            new HotelFilterUpdater().updateFromResults(this.results);

            // The initial order always matches the default sortMode of 1, but sortMode itself is
            // not reset here.
            sortByPriceAsc();

            // The adapter is created only after the list is sorted, so the first draw is already
            // in price order and needs no notify.
            setupRecyclerView();

        } else {
            showDialogWithFinish(getResources().getString(R.string.hotels_no_results), true);
        }
    }

    /**
     * Replaces the shown list with the session's filtered results and reapplies the last chosen
     * sort. An empty result leaves an empty list and shows a toast rather than closing the screen.
     */
    public final void refreshResults() {
        results.clear();
        results.addAll(session.filterResults());

        // Sorting does not change the size, so counting before or after the sort gives the same
        // number.
        int count = results.size();
        applySortMode(sortMode);

        if (count == 0) {
            showToast(getString(R.string.hotels_filter_error));
        }

    }

    /**
     * Stores the mode before sorting so a later refreshResults reuses it.
     */
    public final void applySortMode(int mode) {
        sortMode = mode;

        // Any value other than 1, 2 or 3 is still stored but neither sorts nor refreshes the
        // adapter.
        switch (sortMode) {

            case 1  : sortByPriceAsc(); notifyResultsChanged(); break;
            case 2  : sortByPriceDesc(); break;
            case 3  : sortByHotelName(); break;
        }
    }

}
