/*
 * Shows the hotel stored in SessionData as a marker on a Google map hosted in a child
 * SupportMapFragment. onCreateView calls setupMap, which asks the child map for its GoogleMap
 * asynchronously. Once the map is ready, placeHotelOnMap checks the hotel's coordinates and the
 * location permissions. With either permission granted, it enables the my-location layer, adds a
 * marker with the hotel name and address, and centres the camera there. Otherwise it requests the
 * permissions, or it offers the app's settings page through showPermissionSettingsDialog. The
 * marker is placed only in that granted branch.
 */
package app.hotel.fragment;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.welvatec.b2c.R;
import com.welvatec.b2c.service.models.hoteldetail.HotelShortInfoModel;
import com.welvatec.b2c.util.permissions.PermissionUtil;
import app.hotel.data.SessionData;

public class HotelMapFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_hotel_map, container, false);

        // Runs after inflation because the map is looked up as a child fragment by id; if no such
        // fragment is found, no callback is registered and the map stays empty.
        setupMap();

        return view;
    }

    public final void setupMap() {
        SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager()
                .findFragmentById(R.id.map);

        if (mapFragment != null) {
            mapFragment.getMapAsync(new OnMapReadyCallback() {
                @Override
                public void onMapReady(GoogleMap googleMap) {
                    placeHotelOnMap(googleMap);
                }

            });
        }
    }

    /**
     * A null detail, a null location or a latitude or longitude of zero skips the map entirely.
     * For example, a hotel at (0, 12.5) gets no marker, because either coordinate being zero fails
     * the test below.
     */
    public final void placeHotelOnMap(GoogleMap googleMap) {
        HotelShortInfoModel hotelInfo = SessionData.getInstance().getHotelFullDetail();

        if (hotelInfo != null && hotelInfo.getLoc() != null) {
            double hotelLatitude = hotelInfo.getLoc().getLat();
            double hotelLongitude = hotelInfo.getLoc().getLon();

            if (hotelLatitude != 0 && hotelLongitude != 0) {
                LatLng hotelLocation = new LatLng(hotelLatitude, hotelLongitude);

                // Counts as missing only when neither fine nor coarse location is granted; having
                // either one alone leads to the marker branch.
                if (ContextCompat.checkSelfPermission(getActivity().getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED) {

                    // No rationale for either permission means the user was either never asked or
                    // refused with "don't ask again". The PermissionUtil first-time flag tells
                    // these two cases apart.
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)
                            && !ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION)) {
                        if (PermissionUtil.isFirstTimeAskingPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)) {
                            // The flag is cleared before the request, so the next time this branch
                            // is reached it shows the settings dialog instead of asking again.
                            PermissionUtil.firstTimeAskingPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION, false);
                            ActivityCompat.requestPermissions(getActivity(),
                                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                                    1);
                        } else {
                            // Permission was permanently denied: offer the app's system settings page
                            showPermissionSettingsDialog(new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Opens the system details page for this app's own package,
                                    // where location access can be turned on by hand.
                                    Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    intent.setData(Uri.fromParts("package", getActivity().getPackageName(), null));
                                    startActivityForResult(intent, 3);
                                }
                            });
                        }
                    } else {
                        // A rationale being due means an earlier request was refused without
                        // blocking, so both permissions are simply asked for again.
                        ActivityCompat.requestPermissions(getActivity(),
                                new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                                1);
                    }
                } else {
                    // The my-location layer is switched on before the marker is added, and the
                    // camera is then centred on the hotel at zoom level 13.
                    googleMap.setMyLocationEnabled(true);
                    MarkerOptions hotelMarkerOptions = new MarkerOptions();
                    hotelMarkerOptions.position(hotelLocation);
                    hotelMarkerOptions.title(hotelInfo.getHotelName());
                    hotelMarkerOptions.snippet(hotelInfo.getAddress());
                    googleMap.addMarker(hotelMarkerOptions);

                    googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(hotelLocation, 13));
                }

            }

        }
    }

    /**
     * Does nothing while the activity is finishing. The negative button has no listener, so it
     * only dismisses the dialog, and only the positive button runs the given listener.
     */
    public final void showPermissionSettingsDialog(DialogInterface.OnClickListener clickListener) {
        if (!getActivity().isFinishing()) {
            AlertDialog.Builder alertBuilder = new AlertDialog.Builder(getActivity());

            alertBuilder.setMessage(getString(R.string.permission_alert));

            alertBuilder.setPositiveButton(getString(R.string.go_to_settings),
                    clickListener);

            alertBuilder.setNegativeButton(getString(R.string.cancel), null);

            AlertDialog alert = alertBuilder.create();

            alert.show();
        }
    }

}
