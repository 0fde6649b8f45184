/*
 * Shows the current hotel's photos in a swipeable pager, opened at the index passed in the launch
 * intent. Photo URLs come from the HotelSearchState singleton. A recreated instance closes itself
 * instead.
 */
package com.welvatec.b2c.activity.hotel;

import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import app.hotel.data.HotelSearchState;
import app.hotel.ui.HotelPhotoPagerAdapter;

import com.welvatec.b2c.R;
import com.welvatec.b2c.base.BaseActivity;

public class DialogHotelDetailPhotos extends BaseActivity {

    @Override
    public int getLayoutResId() {
        return R.layout.activity_dialog_hotel_detail_photos;
    }

    @Override
    public boolean hasRightMenu() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On recreation the activity finishes at once; the pager is only set up on a fresh launch.
        if (savedInstanceState != null)
            finish();
        else {
            setTitleAndSubtitle(getString(R.string.photos));
            findViewById(R.id.base_activity_right_menu).setVisibility(View.GONE);

            int imageIndex = getIntent().getExtras().getInt("imageIndex");

            ViewPager pager = findViewById(R.id.activity_dialog_hotel_detail_photos_pager);

            String[] photoList = HotelSearchState.getInstance().getHotelInfo().getImageUrls();
            HotelPhotoPagerAdapter adapter;
            // With no photos, no adapter is set and the pager stays blank.
            if (photoList != null && photoList.length > 0) {
                adapter = new HotelPhotoPagerAdapter(this.getApplicationContext(), photoList, false);
                pager.setAdapter(adapter);
                // Opens at the photo the caller passed as "imageIndex".
                pager.setCurrentItem(imageIndex);
            }

        }
    }
}
