package org.telnotia;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.app.NavUtils;
import android.support.v4.content.Loader;
import android.view.MenuItem;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolygonOptions;

import java.util.ArrayList;

/**
 * The WMU map. Started from the drawer it shows every WMU; started from a details screen, only the
 * WMUs named in the "wmusKey" extra. Each WMU gets its outline and a text label marker, and the
 * labels are resized as the zoom changes. Not a SwipeBackActivity: a swipe pans the map.
 */
public class OnlineMapActivity extends DrawerBaseActivity implements LoaderManager.LoaderCallbacks<Object> {
  /**
   * Column names handed to WmuOverlayLoader. getSouthWest and getNorthEast return the area the
   * camera is fitted to.
   */
  private static final String[] PROJECTION =
      {"wmu", "parts", "boundSwLat", "boundSwLng", "boundNeLat", "boundNeLng"};

  /** Below this zoom the labels are hidden; at LABEL_FULL_ZOOM and above they are full size. */
  private static final float LABEL_MIN_ZOOM = 6f;
  private static final float LABEL_FULL_ZOOM = 10f;

  GoogleMap map;
  MapView mapView;
  /** The label markers on the map, with the full-size label bitmap each was made from. */
  final ArrayList<Marker> markers = new ArrayList<Marker>();
  /**
   * Index i here belongs to marker i. Add to and clear both lists together.
   */
  final ArrayList<Bitmap> labelBitmaps = new ArrayList<Bitmap>();

  /**
   * Scales each label bitmap with the zoom, from half size at LABEL_MIN_ZOOM to full size at
   * LABEL_FULL_ZOOM, and hides the labels below LABEL_MIN_ZOOM where they would overlap.
   */
  public void adjustMarkerSizes(float zoom) {
    boolean visible = zoom >= LABEL_MIN_ZOOM;
    // Zoom 6 gives 0.5, zoom 8 gives 0.75 and zoom 10 gives 1.0. Zoom 14 is capped at 1.0. Values
    // below zoom 6 are never used, since the labels are hidden there.
    float scale = Math.min(1f, 0.5f + 0.5f * (zoom - LABEL_MIN_ZOOM) / (LABEL_FULL_ZOOM - LABEL_MIN_ZOOM));
    for (int i = 0; i < markers.size(); i++) {
      Marker marker = markers.get(i);
      marker.setVisible(visible);
      if (visible) {
        Bitmap label = labelBitmaps.get(i);
        // A zero width or height would make createScaledBitmap throw, so each side is kept at
        // least 1 pixel.
        int width = Math.max(1, Math.round(label.getWidth() * scale));
        int height = Math.max(1, Math.round(label.getHeight() * scale));
        // Always scaled from the stored full-size bitmap, so repeated zooming does not compound
        // shrinking or rounding.
        marker.setIcon(BitmapDescriptorFactory.fromBitmap(
            Bitmap.createScaledBitmap(label, width, height, true)));
      }
    }
  }

  @Override
  public Loader<Object> onCreateLoader(int id, Bundle args) {
    // With no extra, the selection stays null and every WMU is loaded.
    ArrayList<String> wmus = getIntent().getStringArrayListExtra("wmusKey");
    String selection = null;
    String[] selectionArgs = null;
    if (wmus != null) {
      // One "?" per WMU name; the names go in as arguments.
      StringBuilder placeholders = new StringBuilder();
      for (int i = 0; i < wmus.size(); i++) {
        placeholders.append(i == 0 ? "?" : ",?");
      }
      // For example, three names give "wmu IN (?,?,?)".
      selection = "wmu IN (" + placeholders + ")";
      selectionArgs = wmus.toArray(new String[wmus.size()]);
    }
    return new WmuOverlayLoader(this, WmuContract.contentUri, PROJECTION, selection, selectionArgs, null);
  }

  @Override
  public void onLoadFinished(Loader<Object> loader, Object result) {
    WmuOverlayData data = (WmuOverlayData) result;
    for (Object polygon : data.getPolygons()) {
      map.addPolygon((PolygonOptions) polygon);
    }
    for (Object option : data.getMarkers()) {
      MarkerOptions markerOptions = (MarkerOptions) option;
      markers.add(map.addMarker(markerOptions));
      labelBitmaps.add(markerOptions.getIcon().getBitmap());
    }

    float[] sw = data.getSouthWest();
    float[] ne = data.getNorthEast();
    // The camera is fitted only when both corners have a latitude and a longitude. Otherwise it is
    // left where it is.
    if (sw.length == 2 && ne.length == 2) {
      // The camera is fitted once the map view has its size.
      mapView.getViewTreeObserver().addOnGlobalLayoutListener(new MapFitBoundsListener(this,
          new LatLng(sw[0], sw[1]), new LatLng(ne[0], ne[1]), mapView));
      // Forces a layout pass so the listener fires even if the view is already laid out.
      mapView.requestLayout();
    }
    map.setOnCameraChangeListener(new ZoomChangeListener(this));
    // Sizes the labels for the current zoom at once, without waiting for the first camera change.
    adjustMarkerSizes(map.getCameraPosition().zoom);
  }

  @Override
  public void onLoaderReset(Loader<Object> loader) {
    markers.clear();
    labelBitmaps.clear();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.online_map);
    mapView = (MapView) findViewById(R.id.mapView);
    // MapView needs every lifecycle call forwarded, starting here with the saved state. onResume,
    // onPause, onDestroy, onLowMemory and onSaveInstanceState below forward the rest.
    mapView.onCreate(savedInstanceState);
    map = mapView.getMap();

    // After a configuration change, initLoader reconnects to the existing loader with this id
    // instead of querying again.
    getSupportLoaderManager().initLoader(getResources().getInteger(R.integer.online_map_loader_id_start), null, this);

    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    setDrawerIndicatorEnabled(false);
  }

  @Override
  protected void onResume() {
    super.onResume();
    mapView.onResume();
  }

  @Override
  protected void onPause() {
    // The map is paused and destroyed before the activity, the reverse of the order in onResume.
    mapView.onPause();
    super.onPause();
  }

  @Override
  protected void onDestroy() {
    mapView.onDestroy();
    super.onDestroy();
  }

  @Override
  public void onLowMemory() {
    super.onLowMemory();
    mapView.onLowMemory();
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    mapView.onSaveInstanceState(outState);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == android.R.id.home) {
      NavUtils.navigateUpFromSameTask(this);
      overridePendingTransition(R.anim.left_to_right_incoming, R.anim.left_to_right_outgoing);
      return true;
    }
    return super.onOptionsItemSelected(item);
  }
}
