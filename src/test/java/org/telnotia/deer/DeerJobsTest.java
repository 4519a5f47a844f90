/*
 * Starts from the launcher's deer row and exercises the deer activity: its start options, the
 * three opening-type lists grouped by WMU, and the details of each kind with their quota figures.
 * It also covers saving and deleting through Saved openings, sharing, and the map link. The lists
 * are expandable, and groups and children fill separately, so the helpers expand groups and settle
 * until children appear before reading cursors or flat positions. Back presses step from details
 * to the list and from the list to the type menu, and the tests count on that when switching
 * types.
 */
package org.telnotia.deer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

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

/**
 * The deer jobs of issue 7, run from the launcher on the sample data: start options, the three
 * opening lists, the details of each kind, save and delete through Saved openings, share and map.
 */
@RunWith(RobolectricTestRunner.class)
public class DeerJobsTest {

  private static void idle() {
    shadowOf(Looper.getMainLooper()).idle();
  }

  /**
   * Uses the row's own adapter id, as a real tap would, then idles so any started activity or
   * screen change is applied.
   */
  private static void click(ListView list, int position) {
    list.performItemClick(null, position, list.getItemIdAtPosition(position));
    idle();
  }

  private static View root(Activity activity) {
    return activity.getWindow().getDecorView();
  }

  /**
   * Settles until every text shows or time runs out, then asserts each one separately so the
   * message names the missing text.
   */
  private static void waitFor(Activity activity, String... texts) {
    Screens.settle(() -> {
      for (String text : texts) {
        if (!Screens.shows(activity, text)) {
          return false;
        }
      }
      return true;
    });
    for (String text : texts) {
      assertTrue("shows " + text, Screens.shows(activity, text));
    }
  }

  /** Launcher row 2 (deer), then start option 2: the opening types. */
  private static DeerActivity openingTypes() {
    AnimalsActivity launcher = Robolectric.buildActivity(AnimalsActivity.class).setup().get();
    click((ListView) launcher.findViewById(R.id.optionsFlatList), 2);
    DeerActivity deer = Screens.follow(launcher, DeerActivity.class);
    click((ListView) deer.findViewById(R.id.optionsFlatList), 2);
    // The type menu appears inside this same DeerActivity, so later taps reuse its
    // optionsFlatList.
    return deer;
  }

  /** Opening type at the given row (1 antlerless, 2 controlled, 3 regular), its list filled. */
  private static ExpandableListView openList(DeerActivity deer, int typeRow) {
    click((ListView) deer.findViewById(R.id.optionsFlatList), typeRow);
    ExpandableListView list = (ExpandableListView) deer.findViewById(R.id.genericExpandableList);
    // Waits for the group rows. Without this wait, rows() or tapChild could see an empty list and
    // read nothing.
    Screens.settle(() -> list.getExpandableListAdapter().getGroupCount() > 0);
    return list;
  }

  /** WMU titles of the groups and, per group, the classifier and oid of each child. */
  private static List<String> rows(ExpandableListView list) {
    ExpandableListAdapter adapter = list.getExpandableListAdapter();
    List<String> rows = new ArrayList<String>();
    for (int g = 0; g < adapter.getGroupCount(); g++) {
      final int group = g;
      // Each group is expanded and its children waited for before they are read, since they fill
      // after expansion.
      list.expandGroup(g);
      Screens.settle(() -> adapter.getChildrenCount(group) > 0);
      // A group view built without a recycled view gives a fresh row, from which the WMU title is
      // read.
      rows.add(((TextView) adapter.getGroupView(g, true, null, list)
          .findViewById(R.id.wmuOpeningsGroupTitle)).getText().toString());
      for (int c = 0; c < adapter.getChildrenCount(g); c++) {
        // The adapter gives each child as a cursor placed on that child's row, so its columns are
        // read straight from it.
        Cursor child = (Cursor) adapter.getChild(g, c);
        rows.add(child.getString(child.getColumnIndex("speciesClassifier")) + " "
            + child.getString(child.getColumnIndex("oid")));
      }
    }
    return rows;
  }

  /** Taps the child as the user would: through the list's own child click listener. */
  private static void tapChild(ExpandableListView list, int group, int child) {
    list.expandGroup(group);
    // Waits until the wanted child exists, so the flat position below points at a real row.
    Screens.settle(() -> list.getExpandableListAdapter().getChildrenCount(group) > child);
    // The flat position counts group rows and the rows of expanded children together, so it
    // depends on which groups are expanded at that moment.
    int position = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child));
    // performItemClick on an expandable list sends child rows to its child click listener, which
    // is the path a user's tap takes.
    list.performItemClick(null, position, 0);
    idle();
  }

  /**
   * Counts child rows across all groups. The count falls to zero once the deleted opening's rows
   * reload empty, even while its group remains.
   */
  private static int savedRows(ExpandableListView list) {
    int rows = 0;
    for (int g = 0; g < list.getExpandableListAdapter().getGroupCount(); g++) {
      rows += list.getExpandableListAdapter().getChildrenCount(g);
    }
    return rows;
  }

  /** The quota views' texts, once the quota row has loaded into them. */
  private static List<String> quotas(Activity activity, int... ids) {
    List<String> texts = new ArrayList<String>();
    Screens.settle(() -> !"Not specified".equals(
        ((TextView) activity.findViewById(ids[ids.length - 1])).getText().toString()));
    for (int id : ids) {
      texts.add(((TextView) activity.findViewById(id)).getText().toString());
    }
    return texts;
  }

  /**
   * Idles after back so the screen change has happened before the next view lookup.
   */
  private static void back(Activity activity) {
    activity.onBackPressed();
    idle();
  }

  @Test
  public void startOptionsOpenHowToPagesAndOpeningTypes() {
    AnimalsActivity launcher = Robolectric.buildActivity(AnimalsActivity.class).setup().get();
    click((ListView) launcher.findViewById(R.id.optionsFlatList), 2);
    DeerActivity deer = Screens.follow(launcher, DeerActivity.class);
    // Start option 1 opens the how-to pages as a separate activity. Option 2 stays inside
    // DeerActivity, which is still reachable for the next tap.
    click((ListView) deer.findViewById(R.id.optionsFlatList), 1);
    AnimalHowToScreenSlidePagerActivity howTo = Screens.follow(deer, AnimalHowToScreenSlidePagerActivity.class);
    waitFor(howTo, "Scouting");

    click((ListView) deer.findViewById(R.id.optionsFlatList), 2);
    waitFor(deer, "Antlerless draw", "Controlled hunts", "Regular season");
  }

  @Test
  public void eachTypeListsOnlyItsOpeningsByWmuAndMapsAWmu() {
    DeerActivity deer = openingTypes();
    // Groups follow WMU number, not oid: deer-anl-2 in WMU 1 comes before deer-anl-1 in WMU 2.
    assertEquals(Arrays.asList("WMU 1", "deer-antlerless deer-anl-2", "WMU 2", "deer-antlerless deer-anl-1"),
        rows(openList(deer, 1)));
    // Back from a list returns to the type menu, so the next openList row is again a type row.
    back(deer);
    assertEquals(Arrays.asList("WMU 2", "deer-controlled deer-ctl-1", "WMU 3", "deer-controlled deer-ctl-2"),
        rows(openList(deer, 2)));
    back(deer);
    ExpandableListView regular = openList(deer, 3);
    assertEquals(Arrays.asList("WMU 1", "deer-regular deer-reg-1", "WMU 2", "deer-regular deer-reg-2"),
        rows(regular));

    // The map image in group 1's row (WMU 2) must start the map with only that WMU.
    regular.getExpandableListAdapter().getGroupView(1, false, null, regular)
        .findViewById(R.id.wmuOpeningsGroupMapImage).performClick();
    Intent map = Screens.nextStarted(deer);
    assertEquals(OnlineMapActivity.class.getName(), map.getComponent().getClassName());
    assertEquals(Arrays.asList("2"), map.getStringArrayListExtra("wmusKey"));
  }

  @Test
  public void detailsOfEachKindShowThatOpeningsRows() {
    DeerActivity deer = openingTypes();
    // Antlerless group 1, child 0 is deer-anl-1 in WMU 2.
    tapChild(openList(deer, 1), 1, 0);
    waitFor(deer, "WMU 2", "Nov. 01, 2015 - Nov. 15, 2015", "Bow, rifle", "No special conditions");
    // Antlerless openings show two choices, each with allocations and applications, plus the
    // quota: five values.
    assertEquals(Arrays.asList("120", "300", "40", "90", "160"), quotas(deer,
        R.id.detailedOpeningChoice1PreviousYearAllocations, R.id.detailedOpeningChoice1PreviousYearApplications,
        R.id.detailedOpeningChoice2PreviousYearAllocations, R.id.detailedOpeningChoice2PreviousYearApplications,
        R.id.detailedOpeningPreviousYearQuota));
    // Two back presses: details to list, then list to type menu.
    back(deer);
    back(deer);
    // Controlled group 1 is deer-ctl-2 in WMU 3. Controlled openings have one choice, so only
    // three quota values are read.
    tapChild(openList(deer, 2), 1, 0);
    waitFor(deer, "WMU 3", "D-102", "Dec. 11, 2015 - Dec. 20, 2015", "Bow only", "Sample condition.");
    assertEquals(Arrays.asList("10", "35", "10"), quotas(deer, R.id.detailedOpeningChoice1PreviousYearAllocations,
        R.id.detailedOpeningChoice1PreviousYearApplications, R.id.detailedOpeningPreviousYearQuota));
    back(deer);
    back(deer);
    // Regular group 1 is deer-reg-2 in WMU 2.
    tapChild(openList(deer, 3), 1, 0);
    waitFor(deer, "WMU 2", "Sep. 15, 2015 - Oct. 15, 2015", "No season", "Bow only", "Sample condition.");
  }

  /** Issue 7's slip: the second regular opening viewed showed the first one's details. */
  @Test
  public void secondRegularOpeningShowsItsOwnDetails() {
    DeerActivity deer = openingTypes();
    ExpandableListView regular = openList(deer, 3);
    // The first regular opening, deer-reg-1 in WMU 1, is viewed before the second.
    tapChild(regular, 0, 0);
    waitFor(deer, "WMU 1", "Bow, rifle, muzzleloader");
    back(deer);
    // After back, the list is looked up again rather than reusing the earlier reference, then WMU
    // 2's opening is tapped.
    tapChild((ExpandableListView) deer.findViewById(R.id.genericExpandableList), 1, 0);
    waitFor(deer, "WMU 2", "Bow only");
    // "muzzleloader" is only among the first opening's weapons, so if it still shows, stale
    // details remain.
    assertFalse(Screens.shows(deer, "muzzleloader"));
  }

  @Test
  public void savedOpeningStandsInSavedOpeningsUntilDeleted() {
    DeerActivity deer = openingTypes();
    // Controlled group 0 is deer-ctl-1 in WMU 2, code D-101.
    tapChild(openList(deer, 2), 0, 0);
    waitFor(deer, "WMU 2", "D-101");
    TextView save = Screens.findText(root(deer), "Save this opening");
    save.performClick();
    assertEquals("Saved", save.getText().toString());
    assertFalse(save.isEnabled());
    back(deer);
    // Reopening the same opening must show the button still saved and disabled, so the saved state
    // outlives the details screen.
    tapChild((ExpandableListView) deer.findViewById(R.id.genericExpandableList), 0, 0);
    waitFor(deer, "D-101");
    TextView savedButton = Screens.findText(deer.findViewById(R.id.detailedOpeningLinearLayout), "Saved");
    assertFalse(savedButton.isEnabled());

    SavedOpeningsActivity saved = Robolectric.buildActivity(SavedOpeningsActivity.class).setup().get();
    saved.findViewById(R.id.savedOpeningsDeer).performClick();
    idle();
    ExpandableListView list = (ExpandableListView) saved.findViewById(R.id.expandableList);
    // Only one deer opening was saved, so the list settles at one group with one child.
    Screens.settle(() -> list.getExpandableListAdapter().getGroupCount() == 1);
    list.expandGroup(0);
    Screens.settle(() -> list.getExpandableListAdapter().getChildrenCount(0) == 1);
    Cursor row = (Cursor) list.getExpandableListAdapter().getChild(0, 0);
    assertEquals("deer-ctl-1", row.getString(row.getColumnIndex("oid")));
    // Taps the saved child through its flat position, as tapChild does, which starts DeerActivity
    // for that opening.
    list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 0)), 0);

    DeerActivity details = Screens.follow(saved, DeerActivity.class);
    waitFor(details, "WMU 2", "D-101");
    assertTrue(shadowOf(details).clickMenuItem(R.id.menu_item_delete));
    idle();
    assertTrue(details.isFinishing());
    // Gone from the list: its rows reload empty. (Android also reloads the groups, as it notifies
    // the observers of URIs below the one changed; Robolectric does not, so no group count here.)
    Screens.settle(() -> savedRows(list) == 0);
    // Asserted again after settling, since settle only returns false on timeout and does not fail
    // the test.
    assertEquals(0, savedRows(list));
  }

  @Test
  public void shareCarriesTheOpeningsTextAndMapShowsItsWmu() {
    DeerActivity deer = openingTypes();
    // Antlerless group 0 is deer-anl-2 in WMU 1.
    tapChild(openList(deer, 1), 0, 0);
    waitFor(deer, "WMU 1", "Sep. 01, 2015 - Sep. 30, 2015");
    assertTrue(shadowOf(deer).getOptionsMenu().findItem(R.id.menu_item_share)
        .getActionProvider().onPerformDefaultAction());
    Intent share = Screens.nextStarted(deer).getParcelableExtra(Intent.EXTRA_INTENT);
    String text = share.getStringExtra(Intent.EXTRA_TEXT);
    // Besides the WMU, dates and weapons on screen, the share text must also contain "bows-only".
    assertTrue(text, text.contains("WMU 1") && text.contains("Sep. 01, 2015 - Sep. 30, 2015")
        && text.contains("Bow only") && text.contains("bows-only"));

    deer.findViewById(R.id.openingMapIcon).performClick();
    Intent map = Screens.nextStarted(deer);
    assertEquals(OnlineMapActivity.class.getName(), map.getComponent().getClassName());
    // The map icon passes the opening's single WMU under "wmusKey".
    assertEquals(Arrays.asList("1"), map.getStringArrayListExtra("wmusKey"));
  }
}
