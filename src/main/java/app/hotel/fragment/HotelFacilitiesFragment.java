/*
 * Shows the address, HTML description and links for the hotel detail held in SessionData, all
 * filled in once when the view is created. The address falls back to the district/city name from
 * HotelSearchState when the detail has none. Both links open DialogHotelDetailFacilities through
 * launchFacilitiesDialog, which passes a boolean "distances" extra telling which list is wanted.
 * Nothing is refreshed later, so the detail must already be stored in SessionData when this view
 * is built.
 */
package app.hotel.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.hotel.data.HotelSearchState;
import app.hotel.data.SessionData;
import com.welvatec.b2c.R;
import com.welvatec.b2c.activity.hotel.DialogHotelDetailFacilities;
import com.welvatec.b2c.service.models.hoteldetail.HotelFullDetailModel;

public class HotelFacilitiesFragment extends Fragment {

    public HotelSearchState session = HotelSearchState.getInstance();

    public HotelFacilitiesFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_hotel_facilities, container, false);

        TextView addressView = view.findViewById(R.id.address);
        TextView popularView = view.findViewById(R.id.popular);
        TextView powerfullView = view.findViewById(R.id.powerfull);
        TextView descriptionTitle = view.findViewById(R.id.hotelDescription);
        WebView description = view.findViewById(R.id.description);

        HotelFullDetailModel fullDetailModel = SessionData.getInstance().getHotelFullDetail();

        // With no detail stored, the address, description and distances link keep their layout
        // defaults, and only the facilities link below gets a listener.
        if (fullDetailModel != null) {

            if (fullDetailModel.getAddress() != null) {
                addressView.setText(fullDetailModel.getAddress());
            } else {
                // Relies on HotelSearchState already holding hotel info when the detail has no
                // address.
                addressView.setText(session.getHotelInfo().getHotelDistrictCityName());
            }

            // A null description hides only the title text view; the WebView itself stays as laid
            // out.
            if (fullDetailModel.getDescription() == null) {
                descriptionTitle.setVisibility(View.GONE);
            } else {
                // The WebView is set up before loading: UTF-8 as default encoding, scrollbars on,
                // and no zoom, pop-up windows or multiple windows.
                description.getSettings().setDefaultTextEncodingName("utf-8");
                description.setVerticalScrollBarEnabled(true);
                description.setHorizontalScrollBarEnabled(true);
                description.getSettings().setJavaScriptCanOpenWindowsAutomatically(false);
                description.getSettings().setSupportMultipleWindows(false);
                description.getSettings().setSupportZoom(false);

                // The description is loaded as HTML with UTF-8 named in the MIME type, and the
                // view is disabled once the content is set.
                description.loadData(fullDetailModel.getDescription(), "text/html; charset=UTF-8", null);
                description.setEnabled(false);
            }

            TextView distancesLink = view.findViewById(R.id.distancesLink);

            // The distances link appears only when the list has at least one entry; a null or
            // empty list hides it.
            if (fullDetailModel.getDistances() != null && fullDetailModel.getDistances().size() > 0) {
                distancesLink.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        launchFacilitiesDialog(true);
                    }
                });
            } else {
                distancesLink.setVisibility(View.GONE);
            }

        }

        // Wired outside the null check, so the facilities link responds even when no detail is
        // stored.
        View facilitiesLink = view.findViewById(R.id.facilitiesLink);
        facilitiesLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchFacilitiesDialog(false);
            }
        });

        return view;
    }

    /**
     * true asks the dialog for distances and false for facilities, both sent under the "distances"
     * key.
     */
    public final void launchFacilitiesDialog(boolean distance) {
        Intent intent = new Intent(getActivity(), DialogHotelDetailFacilities.class);
        intent.putExtra("distances", distance);
        startActivity(intent);
    }

}
