/*
 * Pages through an array of photo URLs, one image per page, loading each through the app-wide
 * Volley ImageLoader. When expandable is true, each image fills its page and a tap opens the hotel
 * photo dialog at that image's index. Pages are created and removed on demand by the ViewPager. No
 * pager state is saved.
 */
package app.hotel.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.welvatec.b2c.activity.hotel.DialogHotelDetailPhotos;
import com.welvatec.b2c.service.communication.CustomVolleyRequestQueue;

/**
 * Hotel photo pager adapter.
 * <p>
 * If isExpandable is false, photos view won't be clickable, otherwise open photo dialog with image index
 */

public class HotelPhotoPagerAdapter extends PagerAdapter {
    /**
     * Page count equals the array length; a null array would make getCount fail.
     */
    public String[] imageUrls;
    public LayoutInflater inflater;
    public ImageLoader imageLoader;
    public Context context;
    /**
     * Fixed at construction; it decides whether created pages get full-size layout and a click
     * listener.
     */
    public boolean expandable;

    public HotelPhotoPagerAdapter(Context context, String[] photoUrls, boolean isExpandable) {
        imageUrls = photoUrls;
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.expandable = isExpandable;

        //init image loader
        imageLoader = CustomVolleyRequestQueue.getInstance(context).getImageLoader();
    }

    @Override
    public int getCount() {
        return imageUrls.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as its key, so identity comparison is
        // enough.
        return view.equals(object);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // Inflated with attachToRoot false because the view is added to the container by hand
        // below.
        View imageLayout = inflater.inflate(com.welvatec.b2c.R.layout.row_item_photo, container, false);
        NetworkImageView imageView = imageLayout.findViewById(com.welvatec.b2c.R.id.imageView);

        // set scale type
        imageView.setScaleType(NetworkImageView.ScaleType.FIT_XY);

        // Only expandable pagers stretch the image to its parent and open the photo dialog on tap.
        if (expandable) {
            // set full screen layout param
            imageView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            // open photos if necessary
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context,
                            DialogHotelDetailPhotos.class);

                    // Passes the tapped page position so the dialog can start on the same photo.
                    intent.putExtra("imageIndex", position);
                    // Needed because context may not be an Activity; starting an activity from a
                    // non-activity context requires a new task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            });
        }

        // The loader fetches the URL and fills the view when the image is available.
        imageView.setImageUrl(imageUrls[position], imageLoader);
        // Insert position 0 has no effect on page order; ViewPager orders pages by position, not
        // child index.
        container.addView(imageLayout, 0);

        return imageLayout;
    }

    @Override
    public Parcelable saveState() {
        // Returning null means there is nothing to restore, so restoreState is left empty.
        return null;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {

    }
}
