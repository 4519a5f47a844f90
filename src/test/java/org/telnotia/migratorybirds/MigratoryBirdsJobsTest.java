/*
 * Drives the migratory-birds screens end to end under Robolectric, starting from the launcher and
 * following each started intent. fromLauncher returns the activity's controller, so a test can
 * later move the details screen through its lifecycle. details taps through the start options and
 * the district list to the first opening. The tests check that opening's fields and bag limits,
 * the save-and-delete round trip through Saved openings, the exact share text, and the map intent.
 * They also check that returning from the map does not duplicate the bag-limit rows.
 */
package org.telnotia.migratorybirds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.telnotia.AnimalHowToScreenSlidePagerActivity;
import org.telnotia.AnimalsActivity;
import org.telnotia.OnlineMapActivity;
import org.telnotia.R;
import org.telnotia.SavedOpeningsActivity;
import org.telnotia.Screens;

/** The migratory-birds jobs, run from the launcher on the sample data (openings.sql). */
@RunWith(RobolectricTestRunner.class)
public class MigratoryBirdsJobsTest {

  /**
   * setup() runs the activity through create, start and resume. A null intent builds it as if
   * launched directly.
   */
  private static <T extends Activity> T build(Class<T> type, Intent intent) {
    return Robolectric.buildActivity(type, intent).setup().get();
  }

  /**
   * Reads the intent the activity started and fails unless it targets the expected class.
   */
  private static Intent started(Activity activity, Class<?> expected) {
    Intent intent = Screens.nextStarted(activity);
    assertEquals(expected.getName(), intent.getComponent().getClassName());
    return intent;
  }

  /** Taps the launcher's migratory-birds row; returns the controller of the activity it starts. */
  private static ActivityController<MigratoryBirdsActivity> fromLauncher() {
    // Launcher row 4 is the migratory-birds row.
    AnimalsActivity launcher = build(AnimalsActivity.class, null);
    ((ListView) launcher.findViewById(R.id.optionsFlatList)).performItemClick(null, 4, 4);
    // The controller is kept rather than the activity, so shareCarriesTheOpeningAndMapShowsItsWmus
    // can later pause, stop and restart the same details screen.
    return Robolectric.buildActivity(MigratoryBirdsActivity.class,
        started(launcher, MigratoryBirdsActivity.class)).setup();
  }

  private static String text(Activity activity, int id) {
    return ((TextView) activity.findViewById(id)).getText().toString();
  }

  /** Expands the first area and taps its first opening. */
  private static void tapFirstOpening(ExpandableListView list) {
    // Group headers must exist before position 1, the first area's header, can be tapped to expand
    // it.
    assertTrue(Screens.settle(() -> list.getExpandableListAdapter().getGroupCount() > 0));
    list.performItemClick(null, 1, 0);
    // Position 2 is the first child only once area 0 is expanded and its openings have loaded,
    // hence this wait between the taps.
    assertTrue(Screens.settle(() -> list.getExpandableListAdapter().getChildrenCount(0) > 0));
    list.performItemClick(null, 2, 0);
  }

  /** Start options, position 2, first opening: the details of mb-1 (District 1). */
  private static MigratoryBirdsActivity details(ActivityController<MigratoryBirdsActivity> controller) {
    MigratoryBirdsActivity activity = controller.get();
    ((ListView) activity.findViewById(R.id.optionsFlatList)).performItemClick(null, 2, 2);
    // The result of this wait is not asserted. It only gives the expandable list time to appear
    // before the cast below.
    Screens.settle(() -> activity.findViewById(R.id.genericExpandableList) != null);
    tapFirstOpening((ExpandableListView) activity.findViewById(R.id.genericExpandableList));
    // District 1's description appearing marks the details of the first opening as loaded.
    assertTrue(Screens.settle(() -> Screens.shows(activity, "Sample description of district 1")));
    return activity;
  }

  @Test
  public void startOptionsOpenHowToAndOpeningsByArea() {
    MigratoryBirdsActivity activity = fromLauncher().get();
    ((ListView) activity.findViewById(R.id.optionsFlatList)).performItemClick(null, 1, 1);
    Activity pages = build(AnimalHowToScreenSlidePagerActivity.class,
        started(activity, AnimalHowToScreenSlidePagerActivity.class));
    // The how-to pages are told which steps file to read through the "huntStepsFileName" extra,
    // taken from a string resource.
    assertEquals(activity.getString(R.string.migratory_birds_how_to_hunt_steps_file_name),
        pages.getIntent().getStringExtra("huntStepsFileName"));
    assertTrue(Screens.settle(() -> Screens.shows(pages, "Before the season")));

    ((ListView) activity.findViewById(R.id.optionsFlatList)).performItemClick(null, 2, 2);
    // Options row 2 lists openings by area. Both sample districts must appear.
    assertTrue(Screens.settle(() -> Screens.shows(activity, "District 2")));
    assertTrue(Screens.shows(activity, "District 1"));
  }

  @Test
  public void openingDetailsShowSeasonConditionsAndBagLimits() {
    MigratoryBirdsActivity activity = details(fromLauncher());
    assertEquals("District 1", text(activity, R.id.openingDetailsArea));
    assertEquals("Ducks, Mergansers", text(activity, R.id.openingDetailsAnimalGroup));
    // The details show the WMUs as the range "1-3", while the map below receives the expanded list
    // 1, 2, 3.
    assertEquals("1-3", text(activity, R.id.openingDetailsWmus));
    assertEquals("Sep. 15, 2015 - Dec. 15, 2015", text(activity, R.id.openingDetailsSeason));
    assertEquals("Shotgun, bow", text(activity, R.id.openingDetailsFirearms));
    // Several conditions are joined with a newline in one text view.
    assertEquals("Sample condition one.\nSample condition two.", text(activity, R.id.openingDetailsConditions));
    ViewGroup limits = (ViewGroup) activity.findViewById(R.id.openingDetailsLimits);
    // The sample opening has a single bag-limit row. The daily and possession ids below are looked
    // up from the activity, so they read that one row.
    assertEquals(1, limits.getChildCount());
    assertEquals("6", text(activity, R.id.openingLimitDailyQuantity));
    assertEquals("18", text(activity, R.id.openingLimitPossessionQuantity));
  }

  @Test
  public void savedOpeningStandsInSavedListAndDeleteRemovesIt() {
    MigratoryBirdsActivity activity = details(fromLauncher());
    TextView save = (TextView) Screens.findText(activity.getWindow().getDecorView(),
        activity.getString(R.string.save_opening_button));
    save.performClick();
    assertEquals(activity.getString(R.string.saved_opening_button), save.getText().toString());
    // Once saved, the button is disabled, so the same opening cannot be saved twice from this
    // screen.
    assertFalse(save.isEnabled());

    SavedOpeningsActivity saved = build(SavedOpeningsActivity.class, null);
    saved.findViewById(R.id.savedOpeningsMigratoryBirds).performClick();
    // Migratory birds show their saved openings in an expandable list, unlike the flat list the
    // elk test uses.
    assertTrue(Screens.settle(() -> saved.findViewById(R.id.expandableList) != null));
    ExpandableListView list = (ExpandableListView) saved.findViewById(R.id.expandableList);
    tapFirstOpening(list);
    assertTrue(Screens.shows(saved, "Ducks, Mergansers"));
    MigratoryBirdsActivity details = build(MigratoryBirdsActivity.class,
        started(saved, MigratoryBirdsActivity.class));
    assertTrue(Screens.settle(() -> Screens.shows(details, "Sample description of district 1")));
    assertTrue(shadowOf(details).getOptionsMenu().findItem(R.id.menu_item_delete).isVisible());
    // Delete is triggered through the options menu, and it must finish the details screen it was
    // opened from.
    shadowOf(details).getOptionsMenu().performIdentifierAction(R.id.menu_item_delete, 0);
    assertTrue(details.isFinishing());
    // The saved list must drop the opening while it stays open.
    assertTrue(Screens.settle(() -> !Screens.shows(saved, "Ducks, Mergansers")));
  }

  @Test
  public void shareCarriesTheOpeningAndMapShowsItsWmus() {
    ActivityController<MigratoryBirdsActivity> controller = fromLauncher();
    MigratoryBirdsActivity activity = details(controller);
    shadowOf(activity).getOptionsMenu().performIdentifierAction(R.id.menu_item_share, 0);
    Intent share = Screens.nextStarted(activity).getParcelableExtra(Intent.EXTRA_INTENT);
    // Share text layout: the area line, a blank line, the season, firearms and conditions lines,
    // then a blank line and the shared-with line. The conditions keep their own embedded newline.
    assertEquals("District 1\n\nSeason: Sep. 15, 2015 - Dec. 15, 2015\nFirearms: Shotgun, bow\n"
        + "Conditions: Sample condition one.\nSample condition two.\n\nShared with http://www.seasonshare.example",
        share.getStringExtra(Intent.EXTRA_TEXT));

    activity.findViewById(R.id.openingDetailsMapIcon).performClick();
    Intent map = started(activity, OnlineMapActivity.class);
    // The WMU range 1-3 reaches the map as three separate strings.
    assertEquals("[1, 2, 3]", map.getStringArrayListExtra("wmusKey").toString());
    // Back from the map: the details keep one row of bag limits.
    controller.pause().stop().restart().start().resume();
    // The condition is never true, so settle runs its full wait and lets any reload finish before
    // the count below.
    Screens.settle(() -> false); // gives any reload the time to deliver
    // A reload that appended the limits again would leave two children here instead of one.
    assertEquals(1, ((ViewGroup) activity.findViewById(R.id.openingDetailsLimits)).getChildCount());
  }
}
