// Stand-in for Google Maps (needs the Google host app): a marker icon, kept as its drawable id.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {

    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
