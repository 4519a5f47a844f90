// Stand-in for Play services maps' CameraUpdateFactory, which no registry here serves: the three
// camera moves the app and its map screen use. With no tiles or screen size, fitting bounds looks
// at the centre of the box and picks the zoom at which its larger span (in degrees) about fills
// the map: log2(360 / span), between 2 and 21; the padding is not used.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {
    private static final float MIN_ZOOM = 2f;
    private static final float MAX_ZOOM = 21f;

    private CameraUpdateFactory() {
    }

    /**
     * Works before layout, unlike Play services, which throws then.
     */
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        double latitudeSpan = Math.abs(bounds.northeast.latitude - bounds.southwest.latitude);
        double longitudeSpan = bounds.northeast.longitude - bounds.southwest.longitude;
        if (longitudeSpan < 0) {
            longitudeSpan += 360;
        }
        double span = Math.max(latitudeSpan, longitudeSpan);
        float zoom = MAX_ZOOM;
        if (span > 0) {
            // A 1-degree span gives about 8.49.
            zoom = (float) (Math.log(360 / span) / Math.log(2));
            zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
        }
        return new CameraUpdate(bounds.getCenter(), zoom);
    }

    public static CameraUpdate zoomTo(float zoom) {
        return new CameraUpdate(null, zoom);
    }

    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new CameraUpdate(latLng, zoom);
    }
}
