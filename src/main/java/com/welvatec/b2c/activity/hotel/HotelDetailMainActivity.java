/*
 * Shows the full details of one hotel picked in the search and lets the user start booking it
 * through a conversation. onCreate restores cached hotel info after recreation, fills the booking
 * summary from the HotelSearchState singleton and then requests the full detail from the web
 * service. A successful response is stored in SessionData, after which the tabs, header, image
 * slider with its dots and a recent-search entry are built in that order. The Book button joins
 * the chosen rooms and the summary into one message, opens ConversationWithAssistantActivity and
 * finishes the task's activities. The hotelInfo field must be set by bindBookingSummary before
 * loadHotelDetail runs, because the request reads its channel and provider codes.
 */
package com.welvatec.b2c.activity.hotel;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import app.hotel.ui.HotelPhotoPagerAdapter;
import app.hotel.data.HotelSearchState;
import app.hotel.data.SessionData;
import app.hotel.fragment.HotelFacilitiesFragment;
import app.hotel.fragment.HotelMapFragment;
import app.hotel.fragment.HotelRoomsFragment;
import app.storage.ModelTypes;
import app.ui.widgets.RatingBarTinter;

import androidx.fragment.app.FragmentPagerAdapter;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.material.tabs.TabLayout;
import com.welvatec.b2c.R;
import com.welvatec.b2c.activity.conversations.ConversationWithAssistantActivity;
import com.welvatec.b2c.base.BaseActivity;
import com.welvatec.b2c.models.hotel.HotelInfoModel;
import com.welvatec.b2c.models.hotel.HotelSelectedRoomsModel;
import com.welvatec.b2c.service.communication.CustomVolleyRequestQueue;
import com.welvatec.b2c.service.communication.VolleyErrorHelper;
import com.welvatec.b2c.service.communication.VolleyHelper;
import com.welvatec.b2c.service.communication.WebServices;
import com.welvatec.b2c.service.models.hotel.HotelAutoCompleteModel;
import com.welvatec.b2c.service.models.hotel.SearchResultBoardModel;
import com.welvatec.b2c.service.models.hoteldetail.HotelDetailRequestModel;
import com.welvatec.b2c.service.models.hoteldetail.HotelDetailResponseModel;
import com.welvatec.b2c.service.models.hoteldetail.HotelFullDetailModel;
import com.welvatec.b2c.service.models.hoteldetail.HotelImages;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class HotelDetailMainActivity extends BaseActivity {
    /**
     * Key passed to showCancelableProgress when loading starts and to cancelRequestQueue in
     * onDestroy.
     */
    private static final String DETAIL_DATA = "DETAIL_DATA";

    public int selectedAdultCount = 0;
    public int selectedChildCount = 0;

    public int selectedBoardIndex = 0;
    public TextView titleText;
    TextView dateText, adultCountText, childCountText, roomCountText, nightCountText;
    HotelPhotoPagerAdapter imageAdapter;
    ViewPager imagePager;
    private int dotCount;
    private ImageView[] dotViews;
    private LinearLayout dotsLayout;
    public List<SearchResultBoardModel> searchBoards;

    /**
     * Process-wide singleton fetched once at construction; HotelFilterActivity reads the same
     * instance.
     */
    HotelSearchState hotelManager = HotelSearchState.getInstance();
    HotelFullDetailModel fullDetail;
    HotelInfoModel hotelInfo;
    /**
     * Nothing in this class adds to this list; updateRoomNames reads it on Book, so an empty list
     * gives an empty booking room name.
     */
    public List<HotelSelectedRoomsModel> selectedRooms = new ArrayList<>();

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_hotel_detail_main;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the selected hotel is read back from the cache and pushed into the
        // singleton, because bindBookingSummary takes hotelInfo from the singleton, not from the
        // cache; a null cache result leaves the singleton as it was.
        if (savedInstanceState != null) {
            hotelInfo = dataCache.getObject(ModelTypes.hotelInfoType, "HOTEL_SELECTED_INFO");
            if (hotelInfo != null) {
                hotelManager.setHotelInfo(hotelInfo);
            }
        }
        // Must run before bindBookingSummary, which writes into the text views found here;
        // bindBookingSummary in turn sets hotelInfo for loadHotelDetail.
        bindViews();
        bindBookingSummary();
        searchBoards = hotelManager.getBoards();

        dotsLayout = findViewById(R.id.dots_layout);
        imagePager = findViewById(R.id.pager_images);
        imagePager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only the first 25 pages have dots, matching the cap in createImageDots; with 30
                // images, selecting page 27 leaves the indicators unchanged.
                if (position < 25) {
                    for (int i = 0; i < dotCount; i++) {
                        dotViews[i].setImageResource(R.drawable.control_indicator_dot_off);
                    }
                    if (dotViews != null) {
                        dotViews[position].setImageResource(R.drawable.control_indicator_dot_on);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        // Runs last so hotelInfo and the image pager are ready before a response can arrive.
        loadHotelDetail();
    }

    /**
     * binds layout views
     */
    void bindViews() {
        titleText = findViewById(R.id.text_title);
        dateText = findViewById(R.id.text_date);
        adultCountText = findViewById(R.id.text_adult_count);
        childCountText = findViewById(R.id.text_child_count);
        roomCountText = findViewById(R.id.text_room_count);
        nightCountText = findViewById(R.id.text_night_count);

        // Book button builds the summary message and leaves for the conversation screen.
        findViewById(R.id.btn_book).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openConversation();
            }
        });
    }

    /**
     * renders tab menu (rooms, facilities, map), attaches their views. <br/>
     * creates viewpager and sets active tab
     */
    private void setupTabs() {
        // Runs only from a successful detail response, after fullDetail is stored in SessionData,
        // so each of the three tabs is added once per load.
        final TabLayout tabLayout = findViewById(R.id.tabs_images);
        TabLayout.Tab roomsTab = tabLayout.newTab();
        roomsTab.setText(getResources().getString(R.string.rooms));
        tabLayout.addTab(roomsTab);

        TabLayout.Tab facilitiesTab = tabLayout.newTab();
        facilitiesTab.setText(getResources().getString(R.string.facilities));
        tabLayout.addTab(facilitiesTab);

        TabLayout.Tab mapTab = tabLayout.newTab();
        mapTab.setText(getResources().getString(R.string.location_map));
        tabLayout.addTab(mapTab);

        final ViewPager viewPager = findViewById(R.id.view_pager);
        // Page count comes from the tab count (three), so adapter positions 0 to 2 line up with
        // the switch in getItem.
        final HotelDetailPagerAdapter pagerAdapter = new HotelDetailPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(pagerAdapter);
        // Syncs both ways: swiping the pager selects the tab, and tapping a tab moves the pager
        // below.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * loads hotel detail (rooms, facilities, map) from api
     */
    private void loadHotelDetail() {
        showCancelableProgress(DETAIL_DATA, true);
        // Auth code is read from the cache under the "AUTHCODE" key.
        String authCode = dataCache.getString("AUTHCODE");
        HotelDetailRequestModel request = new HotelDetailRequestModel();
        request.setChannelId(hotelInfo.getChannelId());
        request.setProviderHotelCode(hotelInfo.getProviderCode());

        new WebServices(getApplicationContext()).hotelFullDetail(authCode, request, new Response.Listener<HotelDetailResponseModel.Response>() {
            @Override
            public void onResponse(HotelDetailResponseModel.Response response) {
                dismissProgress();
                // The secure-check value goes to initAppKey on every non-null response, even one
                // with no result.
                if (response != null) {
                    SessionData.getInstance().initAppKey(getApplicationContext(), response.getSecureCheck());
                }
                // Success needs the response, its result and the full detail all non-null; the
                // order matters because createAutoCompleteModel and showHotelImages read
                // fullDetail.
                if (response != null && (response.getResult() != null && response.getResult().getHotelFullDetail() != null)) {
                    fullDetail = response.getResult().getHotelFullDetail();
                    SessionData.getInstance().setHotelFullDetail(fullDetail);
                    setupTabs();
                    bindHotelHeader();
                    showHotelImages();
                    saveRecentSearch(createAutoCompleteModel());
                } else if (response != null && response.getError() != null && response.getError().getUserMessage() != null) {
                    showDialogWithFinish(response.getError().getUserMessage(), true);
                } else {
                    showDialogWithFinish(getResources().getString(R.string.hotel_general_error), true);
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismissProgress();
                // A null error only dismisses the progress, with no dialog.
                if (error != null) {
                    showDialogWithFinish(VolleyErrorHelper.getMessage(error, getApplicationContext()), true);
                }
            }
        });
    }

    /**
     * fills dot list <br/>
     * sets image slider adapter
     */
    private void showHotelImages() {
        if (fullDetail.getImages() != null) {
            List<String> imageUrlList = new ArrayList<>();
            for (HotelImages image : fullDetail.getImages()) {
                if (!image.getUrl().contains("http")) {
                    imageUrlList.add("https://" + image.getUrl());
                } else {
                    imageUrlList.add(image.getUrl());
                }
            }
            String[] imageArray = new String[imageUrlList.size()];
            imageUrlList.toArray(imageArray);
            // The array is stored on the shared hotel info even when empty; the adapter and dots
            // are set only when it has entries, so otherwise img_no_image stays visible.
            hotelManager.getHotelInfo().setImageUrls(imageArray);
            if (imageArray.length > 0) {
                imageAdapter = new HotelPhotoPagerAdapter(getApplicationContext(), imageArray, true);
                imagePager.setAdapter(imageAdapter);
                createImageDots();
                findViewById(R.id.img_no_image).setVisibility(View.GONE);
            }
        }
    }

    /**
     * creates AutoCompleteModel to keep recent searches
     */
    private HotelAutoCompleteModel createAutoCompleteModel() {
        HotelAutoCompleteModel autoCompleteModel = new HotelAutoCompleteModel();
        // Id comes from the shared hotel info and the label from the detail's hotel name; a null
        // label makes saveRecentSearch drop the entry.
        autoCompleteModel.setAutoCompleteId(hotelManager.getHotelInfo().getSelectedHotelAutoCompleteId());
        autoCompleteModel.setLabel(fullDetail.getHotelName());
        return autoCompleteModel;
    }

    /**
     * concatenates selected room names into the booking room name
     */
    private void updateRoomNames() {
        StringBuilder roomNames = new StringBuilder();
        for (HotelSelectedRoomsModel room : selectedRooms) {
            // Each name is followed by a newline and trim removes the last one, so rooms "Double"
            // and "Suite" give "Double\nSuite".
            roomNames.append(room.getRoomName()).append("\n");
        }
        // openConversation then reads the booking room name from the singleton's hotel info, which
        // is where bindBookingSummary took hotelInfo from.
        hotelInfo.setBookingRoomName(roomNames.toString().trim());
    }

    /**
     * renders hotel name, rating stars in header
     */
    private void bindHotelHeader() {
        ((TextView) findViewById(R.id.text_hotel_name)).setText(fullDetail.getHotelName() != null ? fullDetail.getHotelName() : hotelInfo.getBookingHotelName());

        AppCompatRatingBar ratingBarView = findViewById(R.id.ratingbar);
        RatingBarTinter tinter = new RatingBarTinter(getApplicationContext());
        // Rating is set before the tint is applied to the bar.
        ratingBarView.setRating(fullDetail.getStars());
        tinter.applyTint(ratingBarView);
    }

    /**
     * renders selected filters in their views
     */
    private void bindBookingSummary() {
        // Reassigns hotelInfo from the singleton; loadHotelDetail and updateRoomNames use this
        // reference.
        hotelInfo = hotelManager.getHotelInfo();
        String dateRange = "";
        // The range is built only when both dates exist, else the date text is blank; dates are
        // parsed by appSession and shown as day plus full month in currentLocale, for example "05
        // March - 08 March".
        if (hotelInfo.getCheckinDate() != null && hotelInfo.getCheckoutDate() != null) {
            Date checkinDate = appSession.parseDate(hotelInfo.getCheckinDate());
            Date checkoutDate = appSession.parseDate(hotelInfo.getCheckoutDate());
            SimpleDateFormat df = new SimpleDateFormat("dd MMMM", currentLocale);
            dateRange = String.format("%s - %s", df.format(checkinDate), df.format(checkoutDate));
        }
        dateText.setText(dateRange);
        adultCountText.setText(String.valueOf(hotelInfo.getTotalAdultCount()));

        // set child label text and room label text
        if (hotelInfo.getTotalChildCount() != 0) {
            childCountText.setText(String.valueOf(hotelInfo.getTotalChildCount()));
        } else {
            // Hidden only when the child count is zero; nothing here makes it visible again.
            childCountText.setVisibility(View.GONE);
        }

        roomCountText.setText(String.valueOf(hotelInfo.getRoomCount()));
        roomCountText.setVisibility(View.VISIBLE);
        // Count then the localized night word, e.g. 3 nights gives "3 " followed by the night
        // string.
        nightCountText.setText(String.format("%s %s", String.valueOf(hotelInfo.getBookingNightCount()), getString(R.string.night)));
        nightCountText.setVisibility(View.VISIBLE);
    }

    /**
     * generates dot list by adapter image count
     */
    private void createImageDots() {
        dotCount = imageAdapter.getCount();
        // Dots are capped at 25, so 40 images give 25 dots and pages past index 24 get none.
        if (dotCount > 25) {
            dotCount = 25;
        }
        dotViews = new ImageView[dotCount];
        for (int i = 0; i < dotCount; i++) {
            dotViews[i] = new ImageView(this);
            dotViews[i].setImageResource(R.drawable.control_indicator_dot_off);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Margins are in pixels, four on each side of every dot.
            params.setMargins(4, 0, 4, 0);
            dotsLayout.addView(dotViews[i], params);
        }
        // Page 0 is shown first, so its dot starts lit; showHotelImages calls this only with a
        // non-empty image array.
        dotViews[0].setImageResource(R.drawable.control_indicator_dot_on);
    }

    /**
     * renders hotel detail tabs (rooms, facilities, map)
     * <br/>
     * <ul>
     * <li>0 - Rooms Tab</li>
     * <li>1 - Facilities Tab</li>
     * <li>2 - Hotel Location</li>
     * </ul>
     */
    public class HotelDetailPagerAdapter extends FragmentPagerAdapter {
        /**
         * Fixed at construction from the tab count passed by setupTabs.
         */
        private int pageCount;

        public HotelDetailPagerAdapter(FragmentManager fm, int pageCount) {
            super(fm);
            this.pageCount = pageCount;
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls getItem only when it holds no fragment for a position, so
            // each tab's fragment is created on first need; positions past 2 get null.
            switch (position) {
                case 0:
                    return new HotelRoomsFragment();
                case 1:
                    return new HotelFacilitiesFragment();
                case 2:
                    return new HotelMapFragment();
                default:
                    return null;
            }
        }

        @Override
        public int getCount() {
            return pageCount;
        }
    }

    /**
     * navigates to ConversationWithAssistantActivity
     * <br/>
     * sends booking summary to conversation as message
     * <br/>
     * finishes activities of this task
     */
    private void openConversation() {
        // Runs first so the booking room name holds the current room selection before the message
        // reads it.
        updateRoomNames();
        HotelInfoModel hotelInfoModel = HotelSearchState.getInstance().getHotelInfo();
        // Lines in order: hotel name, room names, raw check-in and check-out strings, room count
        // and adult count, children on the adult line only when above zero, then the total price.
        String message = hotelInfoModel.getBookingHotelName() + String.format("\n%s", hotelInfoModel.getBookingRoomName());
        message += String.format("\n%s: %s", getString(R.string.checkin), hotelInfoModel.getCheckinDate());
        message += String.format("\n%s: %s", getString(R.string.checkout), hotelInfoModel.getCheckoutDate());
        message += String.format("\n%s %s", String.valueOf(hotelInfoModel.getRoomCount()), getString(R.string.room_lowercase));
        message += String.format("\n%s %s", String.valueOf(hotelInfoModel.getTotalAdultCount()), getString(R.string.adult));
        if (hotelInfoModel.getTotalChildCount() > 0) {
            message += String.format(" - %s %s", String.valueOf(hotelInfoModel.getTotalChildCount()), getString(R.string.adult_child));
        }
        // Price is rounded to a whole number before display, e.g. 1234.5 becomes 1235, followed by
        // the currency.
        message += String.format("\n%s: %s %s", getString(R.string.result_summary_total_price), String.valueOf((int) Math.round(hotelInfoModel.getHotelTotalPrice())), hotelInfoModel.getCurreny());
        Intent intent = new Intent(this, ConversationWithAssistantActivity.class);
        // Conversation id 0 and the composed text travel as extras to the conversation screen.
        intent.putExtra("conversationId", 0);
        intent.putExtra("sendMessage", message);
        startActivity(intent);
        // finishAffinity closes this activity and the same-affinity activities below it in the
        // task, so Back does not return to the hotel flow.
        finishAffinity();
    }

    /**
     * saves hotel recent searches with filtered hotel data
     */
    private void saveRecentSearch(HotelAutoCompleteModel newInfo) {
        List<HotelAutoCompleteModel> recentSearches =
                dataCache.getObject(ModelTypes.hotelAutoCompleteListType, "HOTEL_RECENT_SEARCHES");

        if (recentSearches == null) {
            recentSearches = new ArrayList<>();
        }

        boolean exists = false;
        // An entry counts as already present when the ids match ignoring case, or when either id
        // is null, so an entry with a null id is never added.
        for (HotelAutoCompleteModel search : recentSearches) {
            if (search.getAutoCompleteId() == null || newInfo.getAutoCompleteId() == null
                    || (search.getAutoCompleteId().equalsIgnoreCase(newInfo.getAutoCompleteId()))) {
                exists = true;
                break;
            }
        }
        if (!exists && newInfo.getLabel() != null) {
            recentSearches.add(newInfo);
            // List is capped at 10 by dropping the oldest at index 0; adding an 11th removes the
            // first.
            if (recentSearches.size() > 10) {
                recentSearches.remove(0);
            }
            // Saved only when an entry was added; an unchanged list is not written back.
            dataCache.saveObject(recentSearches, "HOTEL_RECENT_SEARCHES");
        }
    }

    @Override
    public void onDestroy() {
        // Clears cached images, hides any progress and cancels the DETAIL_DATA and PRICE_DETAIL
        // request queues before the base teardown.
        CustomVolleyRequestQueue.getInstance(getApplicationContext()).clearAllImageCache();
        dismissProgress();
        VolleyHelper.getInstance(getApplicationContext()).cancelRequestQueue(DETAIL_DATA);
        VolleyHelper.getInstance(getApplicationContext()).cancelRequestQueue("PRICE_DETAIL");
        super.onDestroy();
    }
}
