/*
 * Calls the activity's adjustMarkerSizes only when the camera's zoom level changes. Pans and tilts
 * at a constant zoom are ignored.
 */
package org.telnotia;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;

class ZoomChangeListener implements GoogleMap.OnCameraChangeListener {
  final OnlineMapActivity activity;
  private float zoom;
  
  ZoomChangeListener(OnlineMapActivity activity) {
    this.activity = activity;
    // No map zoom level is negative, so the first camera change always triggers a marker resize.
    zoom = -1.0f;
  }
  
  @Override
  public void onCameraChange(CameraPosition position) {
    if (position.zoom != zoom) {
      zoom = position.zoom;
      activity.adjustMarkerSizes(zoom);
    }
  }
}
