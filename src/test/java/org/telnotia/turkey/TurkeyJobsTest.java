/*
 * Robolectric tests that walk the turkey screens from the animals launcher by tapping list rows
 * and following each started intent into the next activity. openTurkey and openDetails build that
 * chain for the tests, and waits for loaded text go through Screens.settle. The tests cover the
 * how-to pages, the openings list, an opening's details, saving and deleting from the saved list,
 * the share and map intents, and footer taps that should open nothing.
 */
package org.telnotia.turkey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.telnotia.AnimalHowToScreenSlidePagerActivity;
import org.telnotia.AnimalsActivity;
import org.telnotia.HuntOpening;
import org.telnotia.OnlineMapActivity;
import org.telnotia.R;
import org.telnotia.SavedOpeningsActivity;
import org.telnotia.Screens;

/** The turkey jobs, run from the launcher on the sample data (turkey-1 in WMUs 1-3, turkey-2 in 10). */
@RunWith(RobolectricTestRunner.class)
public class TurkeyJobsTest {

  /**
   * Checks that the intent names the expected class before building the activity from it, so a tap
   * on the wrong row fails here rather than at a later missing view.
   */
  private static <T extends Activity> T start(Class<T> type, Intent intent) {
    assertEquals(type.getName(), intent.getComponent().getClassName());
    return Robolectric.buildActivity(type, intent).setup().get();
  }

  private static ListView list(Activity activity) {
    return (ListView) activity.findViewById(R.id.optionsFlatList);
  }

  /** Launcher row 7, then the turkey options. */
  private static TurkeyActivity openTurkey() {
    AnimalsActivity animals = Robolectric.buildActivity(AnimalsActivity.class).setup().get();
    // performItemClick takes the view, the list position and the row id, so this taps position 7
    // with id 7.
    list(animals).performItemClick(null, 7, 7);
    return start(TurkeyActivity.class, Screens.nextStarted(animals));
  }

  /** Options row 2, then the opening at the given row of the list. */
  private static TurkeyActivity openDetails(int row) {
    TurkeyActivity turkey = openTurkey();
    list(turkey).performItemClick(null, 2, 2);
    // The openings list is loaded once the date shown in its rows appears.
    assertTrue(Screens.settle(() -> Screens.shows(turkey, "Oct. 01, 2015")));
    list(turkey).performItemClick(null, row, row);
    assertTrue(Screens.settle(() -> Screens.shows(turkey, "1 bearded turkey")));
    return turkey;
  }

  @Test
  public void startOptionsOpenHowToPagesAndOpenings() {
    TurkeyActivity turkey = openTurkey();
    // Row 1 of the options starts the how-to pager as a separate activity.
    list(turkey).performItemClick(null, 1, 1);
    AnimalHowToScreenSlidePagerActivity pages =
        start(AnimalHowToScreenSlidePagerActivity.class, Screens.nextStarted(turkey));
    assertTrue(Screens.settle(() -> Screens.shows(pages, "Finding birds")));

    // Row 2 shows the openings inside the same TurkeyActivity, so the text is looked up on turkey
    // and no new intent is followed.
    list(turkey).performItemClick(null, 2, 2);
    assertTrue(Screens.settle(() -> Screens.shows(turkey, "1-3") && Screens.shows(turkey, "Oct. 01, 2015")));
  }

  @Test
  public void tapOnOpeningShowsItsDetails() {
    TurkeyActivity turkey = openDetails(1);
    for (String text : Arrays.asList("1-3", "Apr. 20, 2015 - May. 20, 2015",
        "Apr. 27, 2015 - May. 20, 2015", "Shotgun, bow", "No special conditions")) {
      assertTrue(text, Screens.shows(turkey, text));
    }
  }

  @Test
  public void savedOpeningStandsInSavedListUntilDeleted() {
    TurkeyActivity turkey = openDetails(2);
    TextView save = Screens.findText(turkey.getWindow().getDecorView(), "Save this opening");
    save.performClick();
    // The button's text switching to "Saved" is the only check that the save was recorded.
    assertEquals("Saved", save.getText().toString());

    // A new SavedOpeningsActivity finds the opening, so the save outlives the TurkeyActivity that
    // made it.
    SavedOpeningsActivity saved = Robolectric.buildActivity(SavedOpeningsActivity.class).setup().get();
    saved.findViewById(R.id.savedOpeningsTurkey).performClick();
    assertTrue(Screens.settle(() -> Screens.shows(saved, "Oct. 01, 2015")));
    // Position 1 with id 0: position 0 is the list header, so the first saved row sits at position
    // 1.
    list(saved).performItemClick(null, 1, 0);
    TurkeyActivity details = start(TurkeyActivity.class, Screens.nextStarted(saved));
    assertTrue(Screens.settle(() -> Screens.shows(details, "Sample condition.")));
    Menu menu = shadowOf(details).getOptionsMenu();
    assertTrue(menu.findItem(R.id.menu_item_delete).isVisible());
    // Delete finishes the details screen, and the saved list then shows its empty message with no
    // row left.
    shadowOf(details).clickMenuItem(R.id.menu_item_delete);
    assertTrue(details.isFinishing());
    assertTrue(Screens.settle(() -> Screens.shows(saved, "no saved turkey")));
    assertNull(Screens.findText(saved.getWindow().getDecorView(), "Oct. 01, 2015"));
  }

  @Test
  public void shareCarriesTheOpeningAndMapShowsItsWmus() {
    TurkeyActivity turkey = openDetails(1);
    Menu menu = shadowOf(turkey).getOptionsMenu();
    // The share provider starts a system chooser, and the intent being shared travels inside it as
    // EXTRA_INTENT.
    assertTrue(menu.findItem(R.id.menu_item_share).getActionProvider().onPerformDefaultAction());
    Intent share = Screens.nextStarted(turkey).getParcelableExtra(Intent.EXTRA_INTENT);
    String text = share.getStringExtra(Intent.EXTRA_TEXT);
    assertTrue(text, text.startsWith("WMUs 1-3") && text.contains("Shotgun, bow"));

    turkey.findViewById(R.id.openingMapIcon).performClick();
    Intent map = Screens.nextStarted(turkey);
    assertEquals(OnlineMapActivity.class.getName(), map.getComponent().getClassName());
    // The WMU range "1-3" reaches the map as the separate WMUs "1", "2" and "3".
    assertEquals(Arrays.asList("1", "2", "3"), map.getStringArrayListExtra("wmusKey"));
  }

  /** A tap on the 26dp spacer under either list opens nothing (header, rows, then the footer). */
  @Test
  public void footerTapsOnTheListsOpenNothing() {
    TurkeyActivity turkey = openTurkey();
    // Saves turkey-1 directly, so the saved list holds exactly one row.
    turkey.saveOpening(new HuntOpening("turkey", "turkey-1"));
    list(turkey).performItemClick(null, 2, 2);
    assertTrue(Screens.settle(() -> Screens.shows(turkey, "Oct. 01, 2015")));
    // Header at 0, the two openings at 1 and 2, footer at 3; one back stack entry means no details
    // screen was pushed.
    list(turkey).performItemClick(null, 3, 3);
    turkey.getSupportFragmentManager().executePendingTransactions();
    assertEquals(1, turkey.getSupportFragmentManager().getBackStackEntryCount());

    SavedOpeningsActivity saved = Robolectric.buildActivity(SavedOpeningsActivity.class).setup().get();
    saved.findViewById(R.id.savedOpeningsTurkey).performClick();
    assertTrue(Screens.settle(() -> Screens.shows(saved, "1-3")));
    // With one saved row, the footer is at position 2, and tapping it starts no activity.
    list(saved).performItemClick(null, 2, 2);
    assertNull(Screens.nextStarted(saved));
  }
}
