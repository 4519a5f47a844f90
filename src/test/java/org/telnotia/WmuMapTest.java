/*
 * Opens the online map activity, either from the launcher drawer or with an intent that lists WMU
 * numbers, and waits for its markers. It compares marker positions, rounded to two decimals, and
 * polygon hole counts against the sample WMUs. It also checks that the camera fits the chosen WMUs
 * and that label icons scale with zoom and hide when zoomed far out.
 */
package org.telnotia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polygon;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The WMU map on the sample WMUs 1, 2 (two parts, the second with a hole), 3 and 10. */
@RunWith(RobolectricTestRunner.class)
public class WmuMapTest {

  /**
   * The map fills after setup, so this loops the main looper until at least one marker exists. The
   * tests take that as the point where outlines and labels are ready.
   */
  private static OnlineMapActivity map(Intent intent) {
    OnlineMapActivity map = Robolectric.buildActivity(OnlineMapActivity.class, intent).setup().get();
    assertTrue(Screens.settle(() -> !map.map.getMarkers().isEmpty()));
    return map;
  }

  /** The map as a details screen opens it, for the given WMUs. */
  private static OnlineMapActivity mapOf(String... wmus) {
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), OnlineMapActivity.class);
    intent.putStringArrayListExtra("wmusKey", new ArrayList<String>(Arrays.asList(wmus)));
    return map(intent);
  }

  /**
   * Rounds each marker to two decimals so positions compare as text, e.g. 45.254, -65.751 becomes
   * "45.25,-65.75".
   */
  private static String at(LatLng point) {
    return String.format("%.2f,%.2f", point.latitude, point.longitude);
  }

  private static List<String> labels(OnlineMapActivity map) {
    List<String> labels = new ArrayList<String>();
    for (Marker marker : map.map.getMarkers()) {
      labels.add(at(marker.getPosition()));
    }
    return labels;
  }

  private static List<Integer> holes(OnlineMapActivity map) {
    List<Integer> holes = new ArrayList<Integer>();
    for (Polygon polygon : map.map.getPolygons()) {
      holes.add(polygon.getHoles().size());
    }
    return holes;
  }

  @Test
  public void fromTheDrawerEveryWmuHasItsOutlineAndLabel() {
    AnimalsActivity home = Robolectric.buildActivity(AnimalsActivity.class).setup().get();
    // Drawer row 8 starts the map with no WMU list; the started intent is then built into the
    // activity.
    home.drawerList.performItemClick(null, 8, 8);
    OnlineMapActivity map = map(Screens.nextStarted(home));
    // Five outlines but four labels: WMU 2 has two parts and one label.
    assertEquals(5, map.map.getPolygons().size());
    assertEquals(Arrays.asList("45.25,-65.75", "45.25,-65.35", "45.75,-65.75", "45.75,-65.25"), labels(map));
  }

  @Test
  public void fromADetailsScreenOnlyItsWmusWithTheCameraFittedAndLabelsResizedOnZoom() {
    // Only WMUs 1, 2 and 3 are passed, so WMU 10's label at 45.75,-65.25 is absent and there are
    // four polygons.
    OnlineMapActivity map = mapOf("1", "2", "3");
    assertEquals(4, map.map.getPolygons().size());
    assertEquals(Arrays.asList("45.25,-65.75", "45.25,-65.35", "45.75,-65.75"), labels(map));
    // Bounds 45.0,-66.0 to 46.0,-65.0: centred, with the one-degree span about filling the map.
    assertTrue(Screens.settle(() -> at(map.map.getCameraPosition().target).equals("45.50,-65.50")));
    // The expected zoom is log2(360), about 8.49, so that 2 to the power of the zoom equals 360.
    assertEquals(Math.log(360) / Math.log(2), map.map.getCameraPosition().zoom, 0.01);

    Marker label = map.map.getMarkers().get(0);
    // labelBitmaps holds each label's full-size image. The marker icon's width is compared against
    // the first label's full width after each zoom.
    int full = map.labelBitmaps.get(0).getWidth();
    map.map.moveCamera(CameraUpdateFactory.zoomTo(6f));
    // At zoom 6 the icon is half the full width, rounded: a full width of 61 gives 31. Zoom 12
    // restores the full width, and zoom 5 hides the label.
    assertEquals(Math.round(full * 0.5f), label.getIcon().getBitmap().getWidth());
    map.map.moveCamera(CameraUpdateFactory.zoomTo(12f));
    assertEquals(full, label.getIcon().getBitmap().getWidth());
    map.map.moveCamera(CameraUpdateFactory.zoomTo(5f));
    assertFalse(label.isVisible());
  }

  /**
   * Hole counts come out in polygon order, so [0, 1] also shows the ring attaches to the second
   * part, not the first.
   */
  @Test
  public void anExclusionRingIsTheHoleOfThePartItFollows() {
    // WMU 2: a part, then a second part followed by its exclusion ring.
    assertEquals(Arrays.asList(0, 1), holes(mapOf("2")));
  }
}
