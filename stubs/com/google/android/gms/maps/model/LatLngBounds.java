// Stand-in for Play services maps' LatLngBounds, which no registry here serves: two corners and
// their centre. A box whose east edge is west of its west edge crosses the 180th meridian.
package com.google.android.gms.maps.model;

public final class LatLngBounds {
    public final LatLng southwest;
    public final LatLng northeast;

    public LatLngBounds(LatLng southwest, LatLng northeast) {
        // Play services rejects south above north; this does not.
        this.southwest = southwest;
        this.northeast = northeast;
    }

    public LatLng getCenter() {
        double latitude = (southwest.latitude + northeast.latitude) / 2;
        double east = northeast.longitude;
        if (east < southwest.longitude) {
            east += 360;
        }
        double longitude = (southwest.longitude + east) / 2;
        if (longitude > 180) {
            longitude -= 360;
        }
        return new LatLng(latitude, longitude);
    }
}
