// Stand-in for Play services maps' BitmapDescriptor, which no registry here serves: it holds the
// bitmap a marker shows.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {
    private final Bitmap bitmap;

    /** Made by BitmapDescriptorFactory. */
    BitmapDescriptor(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /**
     * Not in Play services.
     */
    public Bitmap getBitmap() {
        return bitmap;
    }
}
