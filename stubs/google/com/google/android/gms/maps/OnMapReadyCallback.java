// Stand-in for Google Maps (needs the Google host app): told when the map stand-in is ready.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {

    void onMapReady(GoogleMap googleMap);
}
