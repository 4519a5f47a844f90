/*
 * Waits for the map's view to finish layout, then moves the activity's map camera so that the
 * rectangle between the south-west and north-east corners fills the view with no padding. A
 * bounds-based camera update needs the map to have a measured size, which is why this work runs
 * from a layout callback.
 */
package org.telnotia;

import android.annotation.SuppressLint;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

class MapFitBoundsListener implements ViewTreeObserver.OnGlobalLayoutListener {
  final OnlineMapActivity activity;
  final LatLng southWest;
  final LatLng northEast;
  final View view;
  
  MapFitBoundsListener(OnlineMapActivity activity, LatLng southWest, LatLng northEast, 
      View view) {
    this.activity = activity;
    this.southWest = southWest;
    this.northEast = northEast;
    this.view = view;
  }
  
  @SuppressLint("NewApi")
  @Override
  public void onGlobalLayout() {
    LatLngBounds bounds = new LatLngBounds(southWest, northEast);
    // The listener unregisters itself first so the camera moves only once. The removal method was
    // renamed at Jelly Bean, so the method is chosen by API level.
    if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN){
      view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    } else {
      view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }
    activity.map.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 0));
  }
}
