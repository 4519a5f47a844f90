/*
 * Drives the elk screens end to end under Robolectric. Each test starts at the launcher, taps list
 * rows by position, and builds each next activity from the intent the current screen started.
 * openElk and openDetails chain these taps, so a test begins either on the elk options or on an
 * opening's details. Text that loads later is awaited through Screens.settle before anything is
 * asserted. The tests cover the how-to pages, the grouped openings list, the save, reopen and
 * delete round trip, and the share and map intents.
 */
package org.telnotia.elk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.telnotia.AnimalHowToScreenSlidePagerActivity;
import org.telnotia.AnimalsActivity;
import org.telnotia.OnlineMapActivity;
import org.telnotia.R;
import org.telnotia.SavedOpeningsActivity;
import org.telnotia.Screens;

/** The elk jobs, run from the launcher on the sample data (elk-1 in WMU 1, elk-2 in WMU 10). */
@RunWith(RobolectricTestRunner.class)
public class ElkJobsTest {

  /**
   * Checks the intent's target class before building, so a wrong row fails here and not later on
   * an unexpected screen. setup() takes the new activity through create, start and resume.
   */
  private static <T extends Activity> T start(Class<T> type, Intent intent) {
    assertEquals(type.getName(), intent.getComponent().getClassName());
    return Robolectric.buildActivity(type, intent).setup().get();
  }

  /** Launcher row 3, then the elk options. */
  private static ElkActivity openElk() {
    // The launcher is built with no intent, and its row at position 3 must start ElkActivity,
    // which start then checks.
    AnimalsActivity animals = Robolectric.buildActivity(AnimalsActivity.class).setup().get();
    ((ListView) animals.findViewById(R.id.optionsFlatList)).performItemClick(null, 3, 3);
    return start(ElkActivity.class, Screens.nextStarted(animals));
  }

  /** Options row 2, group of the given WMU (flat position 1 + group), its first opening. */
  private static ElkActivity openDetails(int group) {
    // Starts from the elk options each time, so every caller gets a fresh details screen.
    ElkActivity elk = openElk();
    ((ListView) elk.findViewById(R.id.optionsFlatList)).performItemClick(null, 2, 2);
    // "WMU 10" appearing shows that the grouped openings list has loaded, so tapping a group
    // header is meaningful.
    assertTrue(Screens.settle(() -> Screens.shows(elk, "WMU 10")));
    ExpandableListView list = (ExpandableListView) elk.findViewById(R.id.genericExpandableList);
    // The group header sits at flat position 1 + group. For group 1 with group 0 still collapsed,
    // that is position 2.
    list.performItemClick(null, 1 + group, 0);
    // The children load after expanding, and the child tap must wait for them. Otherwise position
    // 2 + group would point at whatever row follows the header.
    assertTrue(Screens.settle(() -> list.getExpandableListAdapter().getChildrenCount(group) > 0));
    // With earlier groups collapsed, the first child comes right after its header. For group 1 it
    // is at 2 + 1 = 3.
    list.performItemClick(null, 2 + group, 0);
    // "Applications in" is taken as the sign that the details view has replaced the list.
    assertTrue(Screens.settle(() -> Screens.shows(elk, "Applications in")));
    return elk;
  }

  @Test
  public void startOptionsOpenHowToPagesAndOpenings() {
    // Options row 1 opens the how-to pages, and row 2 opens the openings grouped by WMU.
    ElkActivity elk = openElk();
    ListView options = (ListView) elk.findViewById(R.id.optionsFlatList);
    options.performItemClick(null, 1, 1);
    AnimalHowToScreenSlidePagerActivity pages =
        start(AnimalHowToScreenSlidePagerActivity.class, Screens.nextStarted(elk));
    assertTrue(Screens.settle(() -> Screens.shows(pages, "Before the season")));

    options.performItemClick(null, 2, 2);
    assertTrue(Screens.settle(() -> Screens.shows(elk, "WMU 10")));
    ExpandableListView list = (ExpandableListView) elk.findViewById(R.id.genericExpandableList);
    // The sample data holds two elk openings, in WMU 1 and WMU 10, so exactly two groups are
    // expected.
    assertEquals(2, list.getExpandableListAdapter().getGroupCount());
  }

  @Test
  public void tapOnOpeningShowsItsDetails() {
    ElkActivity elk = openDetails(1);
    // Waits for one detail value to appear before checking the rest, since the fields fill in
    // after loading.
    assertTrue(Screens.settle(() -> Screens.shows(elk, "210")));
    for (String text : Arrays.asList("WMU 10", "Harvest Area B", "Sample harvest area B", "E-02",
        "Oct. 10, 2015 - Oct. 20, 2015", "No season", "Rifle, muzzleloader", "Sample condition.")) {
      assertTrue(text, Screens.shows(elk, text));
    }
  }

  @Test
  public void savedOpeningStandsInSavedListUntilDeleted() {
    ElkActivity elk = openDetails(0);
    // The save control is found by its visible text rather than by id. Its label changes to
    // "Saved" once clicked.
    TextView save = Screens.findText(elk.getWindow().getDecorView(), "Save this opening");
    save.performClick();
    assertEquals("Saved", save.getText().toString());

    // A separate SavedOpeningsActivity must list the opening, so the save has to outlive the
    // details screen that made it.
    SavedOpeningsActivity saved = Robolectric.buildActivity(SavedOpeningsActivity.class).setup().get();
    saved.findViewById(R.id.savedOpeningsElk).performClick();
    assertTrue(Screens.settle(() -> Screens.shows(saved, "Sep. 20, 2015")));
    ListView list = (ListView) saved.findViewById(R.id.optionsFlatList);
    // Position 1 of the saved list is expected to start an ElkActivity for the saved opening.
    list.performItemClick(null, 1, 0);
    ElkActivity details = start(ElkActivity.class, Screens.nextStarted(saved));
    assertTrue(Screens.settle(() -> Screens.shows(details, "Harvest Area A")));
    Menu menu = shadowOf(details).getOptionsMenu();
    // The delete item is checked as visible here, because the details were reached from the saved
    // list.
    assertTrue(menu.findItem(R.id.menu_item_delete).isVisible());
    shadowOf(details).clickMenuItem(R.id.menu_item_delete);
    // Deleting finishes the details screen.
    assertTrue(details.isFinishing());
    // The saved list, still alive, must refresh to its empty message without being rebuilt.
    assertTrue(Screens.settle(() -> Screens.shows(saved, "no saved elk")));
    assertNull(Screens.findText(saved.getWindow().getDecorView(), "Sep. 20, 2015"));
  }

  @Test
  public void shareCarriesTheOpeningAndMapShowsItsWmu() {
    ElkActivity elk = openDetails(1);
    assertTrue(Screens.settle(() -> Screens.shows(elk, "Rifle, muzzleloader")));
    Menu menu = shadowOf(elk).getOptionsMenu();
    // The share item's action provider starts a chooser by default. The share intent travels
    // inside the chooser as EXTRA_INTENT.
    assertTrue(menu.findItem(R.id.menu_item_share).getActionProvider().onPerformDefaultAction());
    Intent share = Screens.nextStarted(elk).getParcelableExtra(Intent.EXTRA_INTENT);
    String text = share.getStringExtra(Intent.EXTRA_TEXT);
    // The share text must begin with the WMU line and carry the firearms text shown in the
    // details.
    assertTrue(text, text.startsWith("WMU 10") && text.contains("Rifle, muzzleloader"));

    elk.findViewById(R.id.openingMapIcon).performClick();
    Intent map = Screens.nextStarted(elk);
    assertEquals(OnlineMapActivity.class.getName(), map.getComponent().getClassName());
    // The map receives the opening's WMU as a one-element string list under "wmusKey": "10" for
    // the WMU 10 group.
    assertEquals(Arrays.asList("10"), map.getStringArrayListExtra("wmusKey"));
  }
}
