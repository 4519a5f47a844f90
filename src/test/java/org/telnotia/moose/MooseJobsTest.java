/*
 * Drives the moose screens end to end under Robolectric, from the launcher through the start
 * options, the opening-type choice and the WMU-grouped lists to an opening's details. tapOption,
 * openList and tapFirstOpening are the steps that helpers like drawDetails chain together.
 * saveOpenAndDelete is shared by the draw and regular-season tests: it saves the shown opening,
 * reopens it from Saved openings, and deletes it. The tests also check that each opening type
 * lists only its own WMUs, that the details' year-by-year values all arrive, and the share and map
 * intents.
 */
package org.telnotia.moose;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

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

/** The moose jobs, run from the launcher on the sample data (openings.sql). */
@RunWith(RobolectricTestRunner.class)
public class MooseJobsTest {

  private static <T extends Activity> T build(Class<T> type, Intent intent) {
    return Robolectric.buildActivity(type, intent).setup().get();
  }

  /** Taps the launcher's moose row and builds the MooseActivity it starts. */
  private static MooseActivity fromLauncher() {
    // Launcher row 5 is the moose row, and its intent must target MooseActivity.
    AnimalsActivity launcher = build(AnimalsActivity.class, null);
    ((ListView) launcher.findViewById(R.id.optionsFlatList)).performItemClick(null, 5, 5);
    Intent intent = Screens.nextStarted(launcher);
    assertEquals(MooseActivity.class.getName(), intent.getComponent().getClassName());
    return build(MooseActivity.class, intent);
  }

  private static String text(Activity activity, int id) {
    return ((TextView) activity.findViewById(id)).getText().toString();
  }

  /**
   * Rows are tapped with position used also as the id.
   */
  private static void tapOption(Activity activity, int position) {
    ((ListView) activity.findViewById(R.id.optionsFlatList)).performItemClick(null, position, position);
    // Its condition is already true, so this gives the tap at most settle's own pass to take
    // effect.
    Screens.settle(() -> true);
  }

  /** Opens the opening type at position (1 draw, 2 regular) and waits for its WMU groups. */
  private static ExpandableListView openList(MooseActivity activity, int type) {
    tapOption(activity, type);
    // Looked up only after the tap, because the expandable list belongs to the screen the tap
    // opens.
    ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.genericExpandableList);
    assertTrue(Screens.settle(() -> list.getExpandableListAdapter().getGroupCount() > 0));
    return list;
  }

  /** Expands the first group and taps its first opening. */
  private static void tapFirstOpening(ExpandableListView list) {
    // Position 1 is the first group's header, and tapping it expands that group.
    list.performItemClick(null, 1, 0);
    assertTrue(Screens.settle(() -> list.getExpandableListAdapter().getChildrenCount(0) > 0));
    // Once the first group is expanded and filled, its first opening sits right below the header
    // at position 2.
    list.performItemClick(null, 2, 0);
  }

  /**
   * Option 2 opens the opening types, and openList(…, 1) picks the draw openings, so this lands on
   * the first draw opening's details.
   */
  private static MooseActivity drawDetails() {
    MooseActivity activity = fromLauncher();
    tapOption(activity, 2);
    tapFirstOpening(openList(activity, 1));
    // "M-01" appearing marks the draw details as loaded.
    assertTrue(Screens.settle(() -> Screens.shows(activity, "M-01")));
    return activity;
  }

  @Test
  public void startOptionsOpenHowToAndOpeningTypes() {
    MooseActivity activity = fromLauncher();
    tapOption(activity, 1);
    Intent howTo = Screens.nextStarted(activity);
    assertEquals(AnimalHowToScreenSlidePagerActivity.class.getName(), howTo.getComponent().getClassName());
    // The moose how-to pages are told to read this steps file.
    assertEquals("moose_how_to_hunt_steps.json", howTo.getStringExtra("huntStepsFileName"));
    Activity pages = build(AnimalHowToScreenSlidePagerActivity.class, howTo);
    assertTrue(Screens.settle(() -> Screens.shows(pages, "Before the season")));

    tapOption(activity, 2);
    // Option 2 shows both opening types to choose from.
    assertTrue(Screens.shows(activity, "Draw openings"));
    assertTrue(Screens.shows(activity, "Regular season openings"));
  }

  @Test
  public void eachOpeningTypeListsItsOwnWmusAndOpensDetails() {
    MooseActivity activity = fromLauncher();
    tapOption(activity, 2);
    ExpandableListView draw = openList(activity, 1);
    assertTrue(Screens.settle(() -> Screens.shows(activity, "WMU 2")));
    tapFirstOpening(draw);
    assertTrue(Screens.settle(() -> Screens.shows(activity, "M-01")));
    assertEquals("Oct. 05, 2015 - Oct. 20, 2015", text(activity, R.id.detailedOpeningResidentSeason));
    assertEquals("Rifle, muzzleloader", text(activity, R.id.detailedOpeningFirearms));
    // An opening with no conditions shows the no_conditions string.
    assertEquals(activity.getString(R.string.no_conditions), text(activity, R.id.detailedOpeningConditions));
    // Group size, validation tags and last year's quota and applications come from three loaders.
    assertTrue(Screens.settle(() -> text(activity, R.id.detailedOpeningCurrentYearGuaranteedGroupSize).equals("3")
        && text(activity, R.id.detailedOpeningCurrentYearValidationTagQuota).equals("55")
        && text(activity, R.id.detailedOpeningPreviousYearPool1Choice1Applications).equals("500")));
    // The previous-year values come from the same loaders that the wait above already saw finish,
    // so they are read without waiting again.
    assertEquals("4", text(activity, R.id.detailedOpeningPreviousYearGuaranteedGroupSize));
    assertEquals("60", text(activity, R.id.detailedOpeningPreviousYearValidationTagQuota));
    assertEquals("20", text(activity, R.id.detailedOpeningPreviousYearPool2Choice2Applications));

    // Back to the opening types; the regular-season list must show its own WMUs, not the draw ones.
    activity.onBackPressed();
    activity.onBackPressed();
    // Its result is ignored; it only lets the back navigation settle before the next tap.
    Screens.settle(() -> true);
    ExpandableListView regular = openList(activity, 2);
    assertTrue(Screens.settle(() -> Screens.shows(activity, "WMU 10")));
    assertTrue(Screens.shows(activity, "WMU 3"));
    // WMU 2 belongs to the draw list. Seeing it here would mean the regular list kept the draw
    // list's groups.
    assertFalse(Screens.shows(activity, "WMU 2"));
    tapFirstOpening(regular);
    assertTrue(Screens.settle(() -> Screens.shows(activity, "Bow, rifle, muzzleloader")));
    assertEquals("WMU 3", text(activity, R.id.detailedOpeningWmu));
    // Regular-season details fill the non-resident season view as well.
    assertEquals("Oct. 22, 2015 - Nov. 15, 2015", text(activity, R.id.detailedOpeningNonResidentSeason));
  }

  /**
   * Saves the opening shown, finds its row (rowText) in Saved openings under Moose, opens it there
   * (detailsText shows, no save button), deletes it and checks the row is gone.
   */
  private static void saveOpenAndDelete(MooseActivity activity, String rowText, String detailsText) {
    // Found by its visible text, so this only works while the opening is still unsaved.
    TextView save = (TextView) Screens.findText(activity.getWindow().getDecorView(),
        activity.getString(R.string.save_opening_button));
    save.performClick();
    assertEquals(activity.getString(R.string.saved_opening_button), save.getText().toString());
    // Disabled after saving, so the same opening cannot be saved twice.
    assertFalse(save.isEnabled());

    SavedOpeningsActivity saved = build(SavedOpeningsActivity.class, null);
    // Opens the moose section of a freshly built Saved openings screen. The row must appear, so
    // the save was stored beyond the details screen.
    saved.findViewById(R.id.savedOpeningsMoose).performClick();
    assertTrue(Screens.settle(() -> Screens.shows(saved, rowText)));
    ListView list = (ListView) saved.findViewById(R.id.optionsFlatList);
    // The blank footer under the rows opens nothing.
    list.performItemClick(null, list.getCount() - 1, 0);
    // Screens.nextStarted gives null here: no activity was started by the footer tap.
    assertNull(Screens.nextStarted(saved));
    list.performItemClick(null, 1, 0);
    // Position 1 is expected to start a MooseActivity for the saved opening.
    MooseActivity details = build(MooseActivity.class, Screens.nextStarted(saved));
    assertTrue(Screens.settle(() -> Screens.shows(details, detailsText)));
    // Details opened from Saved openings carry no save button.
    assertFalse(Screens.shows(details, details.getString(R.string.save_opening_button)));
    Menu menu = shadowOf(details).getOptionsMenu();
    assertTrue(menu.findItem(R.id.menu_item_delete).isVisible());
    // Delete is reached through the options menu and must finish the details screen.
    menu.performIdentifierAction(R.id.menu_item_delete, 0);
    assertTrue(details.isFinishing());
    assertTrue(Screens.settle(() -> !Screens.shows(saved, rowText)));
    // With its only saved opening gone, the moose section falls back to its empty message.
    assertTrue(Screens.shows(saved, details.getString(R.string.moose_no_saved_openings)));
  }

  @Test
  public void savedDrawOpeningStandsInSavedListAndDeleteRemovesIt() {
    // The draw opening's saved row shows its resident season, and its details show "M-01".
    saveOpenAndDelete(drawDetails(), "Oct. 05, 2015 - Oct. 20, 2015", "M-01");
  }

  @Test
  public void savedRegularSeasonOpeningOpensItsOwnDetailsAndDeletes() {
    MooseActivity activity = fromLauncher();
    tapOption(activity, 2);
    // openList(…, 2) picks the regular-season type.
    tapFirstOpening(openList(activity, 2));
    assertTrue(Screens.settle(() -> Screens.shows(activity, "Bow, rifle, muzzleloader")));
    saveOpenAndDelete(activity, "Oct. 22, 2015 - Nov. 15, 2015", "Bow, rifle, muzzleloader");
  }

  @Test
  public void shareCarriesTheOpeningAndMapShowsItsWmu() {
    MooseActivity activity = drawDetails();
    shadowOf(activity).getOptionsMenu().performIdentifierAction(R.id.menu_item_share, 0);
    Intent chooser = Screens.nextStarted(activity);
    // Sharing must start a chooser. The share intent is read from its EXTRA_INTENT.
    assertNotNull(chooser);
    Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    String text = share.getStringExtra(Intent.EXTRA_TEXT);
    // The trailing newline makes the check exact. "WMU 10\n…" would not match, though a bare
    // startsWith("WMU 1") would.
    assertTrue(text, text.startsWith("WMU 1\n"));
    assertTrue(text, text.contains("Resident season: Oct. 05, 2015 - Oct. 20, 2015"));

    activity.findViewById(R.id.openingMapIcon).performClick();
    Intent map = Screens.nextStarted(activity);
    assertEquals(OnlineMapActivity.class.getName(), map.getComponent().getClassName());
    ArrayList<String> wmus = map.getStringArrayListExtra("wmusKey");
    // The draw opening in WMU 1 sends the map a one-element list.
    assertEquals("[1]", wmus.toString());
  }
}
