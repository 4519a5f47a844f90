/*
 * Starts at the launcher, opens black bear openings and taps rows, then checks what the list,
 * details, Saved openings, the share intent and the map intent carry, all on the bundled sample
 * data. The screens fill from loaders after each tap, so the helpers idle the main looper and wait
 * for texts before asserting. The save test writes to the saved openings and then deletes the same
 * opening, so it leaves the saved list empty again.
 */
package org.telnotia.blackbear;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.telnotia.AnimalsActivity;
import org.telnotia.OnlineMapActivity;
import org.telnotia.R;
import org.telnotia.SavedOpeningsActivity;
import org.telnotia.Screens;

/**
 * The black-bear jobs of issue 7, run from the launcher on the sample data (bb-1 in WMU 1, bb-2
 * in WMU 3): the list and its details, save and delete through Saved openings, share and map.
 */
@RunWith(RobolectricTestRunner.class)
public class BlackBearJobsTest {

  private static void idle() {
    shadowOf(Looper.getMainLooper()).idle();
  }

  /**
   * Passes the row's own adapter id, as a real tap would. Idling afterwards runs the queued
   * main-thread work, so any started activity is recorded.
   */
  private static void click(ListView list, int position) {
    list.performItemClick(null, position, list.getItemIdAtPosition(position));
    idle();
  }

  /**
   * Settles until every text shows or time runs out, then asserts each text on its own so a
   * failure names the missing one.
   */
  private static void waitFor(Activity activity, String... texts) {
    Screens.settle(() -> Arrays.stream(texts).allMatch(text -> Screens.shows(activity, text)));
    for (String text : texts) {
      assertTrue("shows " + text, Screens.shows(activity, text));
    }
  }

  private static ListView list(Activity activity) {
    return (ListView) activity.findViewById(R.id.optionsFlatList);
  }

  /** From the launcher (row 1), the list filled, then the opening at the given row tapped. */
  private static BlackBearActivity details(int row) {
    AnimalsActivity launcher = Robolectric.buildActivity(AnimalsActivity.class).setup().get();
    click(list(launcher), 1);
    BlackBearActivity bear = Screens.follow(launcher, BlackBearActivity.class);
    waitFor(bear, "WMU 1", "WMU 3");
    click(list(bear), row);
    return bear;
  }

  @Test
  public void launcherAndDrawerListOpeningsByWmuAndATapOpensDetails() {
    BlackBearActivity bear = details(2);
    waitFor(bear, "WMU 3", "Sep. 14, 2015 - Oct. 15, 2015", "No season", "Bow only", "Sample condition.");
    // The details replace the list inside the same activity, and hidden views are skipped by
    // Screens.shows. So the WMU 1 row must no longer be visible.
    assertFalse(Screens.shows(bear, "WMU 1"));

    AnimalsActivity launcher = Robolectric.buildActivity(AnimalsActivity.class).setup().get();
    // The drawer's first row leads to the same activity as launcher row 1, with the list title
    // shown.
    click((ListView) launcher.findViewById(R.id.side_drawer), 0);
    waitFor(Screens.follow(launcher, BlackBearActivity.class), "Black bear openings by WMU", "WMU 1", "WMU 3");
  }

  @Test
  public void savedOpeningStandsInSavedOpeningsUntilDeleted() {
    BlackBearActivity bear = details(1);
    waitFor(bear, "Bow, rifle, muzzleloader");
    TextView save = Screens.findText(bear.getWindow().getDecorView(), "Save this opening");
    save.performClick();
    // Saving changes the button in place to "Saved" and disables it, so the same opening cannot be
    // saved twice from this screen.
    assertEquals("Saved", save.getText().toString());
    assertFalse(save.isEnabled());

    SavedOpeningsActivity saved = Robolectric.buildActivity(SavedOpeningsActivity.class).setup().get();
    // The black bear tab of Saved openings loads its list; idling lets that load start before
    // waiting.
    saved.findViewById(R.id.savedOpeningsBlackBear).performClick();
    idle();
    waitFor(saved, "WMU 1");
    // Only bb-1 was saved, so bb-2's WMU 3 must not be listed.
    assertFalse(Screens.shows(saved, "WMU 3"));
    // Row 0 is the title row, so row 1 is the saved opening.
    click(list(saved), 1);

    BlackBearActivity details = Screens.follow(saved, BlackBearActivity.class);
    waitFor(details, "WMU 1", "Bow, rifle, muzzleloader");
    assertTrue(shadowOf(details).clickMenuItem(R.id.menu_item_delete));
    idle();
    assertTrue(details.isFinishing());
    // Deleting finishes the details, and the saved list reloads. A count of 1 means only the title
    // row remains.
    Screens.settle(() -> list(saved).getAdapter().getCount() == 1);
    assertEquals(1, list(saved).getAdapter().getCount()); // the title row only
    waitFor(saved, "You have no saved black bear openings yet.");
  }

  @Test
  public void shareCarriesTheOpeningsTextAndMapShowsItsWmu() {
    BlackBearActivity bear = details(1);
    waitFor(bear, "Aug. 31, 2015 - Oct. 31, 2015");
    assertTrue(shadowOf(bear).getOptionsMenu().findItem(R.id.menu_item_share)
        .getActionProvider().onPerformDefaultAction());
    Intent share = Screens.nextStarted(bear).getParcelableExtra(Intent.EXTRA_INTENT);
    String text = share.getStringExtra(Intent.EXTRA_TEXT);
    // The share text joins the WMU list, both date ranges and the weapons. The WMU list is written
    // as "WMUs 1" even for a single WMU.
    assertTrue(text, text.contains("WMUs 1") && text.contains("Aug. 31, 2015 - Oct. 31, 2015")
        && text.contains("Sep. 07, 2015 - Oct. 31, 2015") && text.contains("Bow, rifle, muzzleloader"));

    bear.findViewById(R.id.openingMapIcon).performClick();
    Intent map = Screens.nextStarted(bear);
    assertEquals(OnlineMapActivity.class.getName(), map.getComponent().getClassName());
    // The map icon passes the opening's WMUs as strings under "wmusKey", the same key WmuMapTest
    // uses to limit the map.
    assertEquals(Arrays.asList("1"), map.getStringArrayListExtra("wmusKey"));
  }
}
