/*
 * Robolectric tests that drive navigation as a user would: the launcher's rows, the navigation
 * drawer and Up, the help screen's sub-pages and links, swipes that close a sub-screen, and
 * screen-view hits logged under the Tracker tag. Activities are built with start(); the intent a
 * screen started is taken next, its target class is checked, and open() builds that class from it.
 * SCREENS and TITLES must follow the drawer's and launcher's row order, since tests index them by
 * row position.
 */
package org.telnotia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.telnotia.blackbear.BlackBearActivity;
import org.telnotia.deer.DeerActivity;
import org.telnotia.elk.ElkActivity;
import org.telnotia.migratorybirds.MigratoryBirdsActivity;
import org.telnotia.moose.MooseActivity;
import org.telnotia.smallgame.SmallGameActivity;
import org.telnotia.turkey.TurkeyActivity;

/** The launcher, the drawer, help, swipe back and the screen views, run as a user would. */
@RunWith(RobolectricTestRunner.class)
public class NavigationTest {
  /** The drawer's ten screens in its order; the launcher's rows are the first eight. */
  private static final Class<?>[] SCREENS = {BlackBearActivity.class, DeerActivity.class,
      ElkActivity.class, MigratoryBirdsActivity.class, MooseActivity.class, SmallGameActivity.class,
      TurkeyActivity.class, SavedOpeningsActivity.class, OnlineMapActivity.class, HelpActivity.class};
  /**
   * Titles of launcher rows 1 to 8; TITLES[i - 1] pairs with SCREENS[i - 1].
   */
  private static final int[] TITLES = {R.string.black_bear_title, R.string.deer_title,
      R.string.elk_title, R.string.migratory_birds_title, R.string.moose_title,
      R.string.smallgame_title, R.string.turkey_title, R.string.saved_openings_title};

  /**
   * Builds the activity through create, start and resume; tests pass a null intent for screens
   * opened directly.
   */
  private static <T extends Activity> T start(Class<T> screen, Intent intent) {
    return Robolectric.buildActivity(screen, intent).setup().get();
  }

  /**
   * Checks the started intent's target before building it, so a wrong destination fails as a
   * class-name mismatch rather than a cast error.
   */
  private static Activity open(Intent intent, Class<?> expected) {
    assertEquals(expected.getName(), intent.getComponent().getClassName());
    return start(expected.asSubclass(Activity.class), intent);
  }

  /**
   * The launcher has nine rows: row 0 is a header with the launcher title and rows 1 to 8 each
   * open one of the first eight SCREENS.
   */
  @Test
  public void launcherShowsItsRowsAndEachRowOpensItsSectionWithTheSlide() {
    AnimalsActivity home = start(AnimalsActivity.class, null);
    ListView rows = (ListView) home.findViewById(R.id.optionsFlatList);
    assertEquals(9, rows.getCount());
    assertEquals(home.getString(R.string.animals_title),
        ((TextView) rows.getAdapter().getView(0, null, rows)).getText().toString());
    for (int i = 1; i <= 8; i++) {
      TextView title = (TextView) rows.getAdapter().getView(i, null, rows).findViewById(R.id.titleText);
      assertEquals(home.getString(TITLES[i - 1]), title.getText().toString());
      // Resetting the pending transition before each click lets the next assertion see only the
      // animation of this click.
      home.overridePendingTransition(0, 0);
      rows.performItemClick(null, i, i);
      assertEquals(R.anim.right_to_left_incoming,
          shadowOf(home).getPendingTransitionEnterAnimationResourceId());
      // The opened screen must not finish itself during setup.
      assertFalse(open(Screens.nextStarted(home), SCREENS[i - 1]).isFinishing());
    }
  }

  @Test
  public void drawerOpensFromHomeEachItemOpensItsScreenAndHomeThereIsUp() {
    AnimalsActivity home = start(AnimalsActivity.class, null);
    for (int i = 0; i < SCREENS.length; i++) {
      // Home on the launcher toggles the drawer, and isSavedView turns true; picking an item turns
      // it false again.
      shadowOf(home).clickMenuItem(android.R.id.home);
      assertTrue(home.isSavedView());
      home.drawerList.performItemClick(null, i, i);
      assertFalse(home.isSavedView());
      DrawerBaseActivity screen = (DrawerBaseActivity) open(Screens.nextStarted(home), SCREENS[i]);
      // On the opened screen Home goes Up instead: it starts AnimalsActivity and finishes the
      // screen, and isSavedView stays false.
      shadowOf(screen).clickMenuItem(android.R.id.home);
      assertFalse(screen.isSavedView());
      Intent up = Screens.nextStarted(screen);
      assertNotNull(SCREENS[i].getSimpleName(), up);
      assertEquals(AnimalsActivity.class.getName(), up.getComponent().getClassName());
      assertTrue(screen.isFinishing());
    }
  }

  @Test
  public void helpOpensHowToUseAndAboutWhoseAddressesAreLinks() {
    // Row 1 opens the how-to-use page and back returns to the list; row 2 opens the about page,
    // whose urls text must carry a web link and a mail link.
    HelpActivity help = start(HelpActivity.class, null);
    View screen = help.getWindow().getDecorView();
    ((ListView) help.findViewById(R.id.optionsFlatList)).performItemClick(null, 1, 1);
    // Fragment changes are not shown at once, so each step waits until its view or text is
    // present.
    assertTrue(Screens.settle(() -> Screens.findText(screen, help.getString(R.string.how_to_use_title)) != null));
    help.onBackPressed();
    assertTrue(Screens.settle(() -> help.findViewById(R.id.optionsFlatList) != null));
    ((ListView) help.findViewById(R.id.optionsFlatList)).performItemClick(null, 2, 2);
    assertTrue(Screens.settle(() -> help.findViewById(R.id.urls) != null));
    List<String> links = new ArrayList<String>();
    for (URLSpan span : ((TextView) help.findViewById(R.id.urls)).getUrls()) {
      links.add(span.getURL());
    }
    assertTrue(links.toString(), links.contains("https://www.example.org/hunting-openings"));
    assertTrue(links.toString(), links.contains("mailto:feedback@example.org"));
  }

  /**
   * Sends down, move and up over 40 ms at a y of about 300, from fromX through the midpoint to
   * toX; swipe(a, 40, 300) moves right by 260 pixels.
   */
  private static void swipe(Activity activity, float fromX, float toX) {
    long t = SystemClock.uptimeMillis();
    activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 300, 0));
    activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 302, 0));
    activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, toX, 305, 0));
  }

  @Test
  public void rightSwipeClosesASubScreenLeftSwipeDoesNot() {
    // A left swipe from 300 to 40 leaves the screen open; a right swipe from 40 to 300 finishes it
    // with the left-to-right enter animation.
    HelpActivity help = start(HelpActivity.class, null);
    swipe(help, 300, 40);
    assertFalse(help.isFinishing());
    swipe(help, 40, 300);
    assertTrue(help.isFinishing());
    assertEquals(R.anim.left_to_right_incoming, shadowOf(help).getPendingTransitionEnterAnimationResourceId());
  }

  /** Opens one screen of the given activity; the last hit must carry that screen's name. */
  private static <T extends Activity> void sends(T activity, Consumer<T> open, int viewName) {
    // Clearing the log first means only the hits of this open are examined.
    ShadowLog.clear();
    open.accept(activity);
    // Idling the main looper runs work the screen posted before the log is read.
    shadowOf(Looper.getMainLooper()).idle();
    List<ShadowLog.LogItem> hits = ShadowLog.getLogsForTag("Tracker");
    assertFalse(activity.getString(viewName), hits.isEmpty());
    // Only the last Tracker line counts; it must end with " screenview: " followed by the screen's
    // name string.
    assertTrue(hits.get(hits.size() - 1).msg,
        hits.get(hits.size() - 1).msg.endsWith(" screenview: " + activity.getString(viewName)));
  }

  @Test
  public void screenViewsReachTheTrackerUnderEachScreensName() {
    DeerActivity deer = start(DeerActivity.class, null);
    // The lambda ignores the deer activity; starting BlackBearActivity on its own must log the
    // black bear view.
    sends(deer, a -> start(BlackBearActivity.class, null), R.string.black_bear_openings_view);
    sends(deer, DeerActivity::onAntlerlessDrawSelected, R.string.deer_antlerless_draw_openings_view);
    sends(deer, DeerActivity::onRegularSeasonSelected, R.string.deer_regular_season_openings_view);
    sends(deer, DeerActivity::onControlledHuntsSelected, R.string.deer_controlled_openings_view);
    sends(start(ElkActivity.class, null), ElkActivity::showOpeningsByWmu, R.string.elk_openings_view);
    sends(start(MigratoryBirdsActivity.class, null), MigratoryBirdsActivity::showOpeningsByArea,
        R.string.migratory_birds_openings_view);
    MooseActivity moose = start(MooseActivity.class, null);
    sends(moose, MooseActivity::showRegularSeasonOpenings, R.string.moose_regular_season_openings_view);
    sends(moose, MooseActivity::showDrawOpenings, R.string.moose_draw_openings_view);
    sends(start(TurkeyActivity.class, null), TurkeyActivity::showOpenings, R.string.turkey_openings_view);
    SmallGameActivity smallGame = start(SmallGameActivity.class, null);
    // The small-game first option is left out here, since it opens the how-to pager rather than a
    // list of openings.
    sends(smallGame, SmallGameActivity::onSecondOptionSelected, R.string.small_game_amphibians_and_reptiles_openings_view);
    sends(smallGame, SmallGameActivity::onThirdOptionSelected, R.string.small_game_game_birds_openings_view);
    sends(smallGame, SmallGameActivity::onFourthOptionSelected, R.string.small_game_falconry_openings_view);
    sends(smallGame, SmallGameActivity::onFifthOptionSelected, R.string.small_game_furbearing_openings_view);
    sends(smallGame, SmallGameActivity::onSixthOptionSelected, R.string.small_game_small_mammals_openings_view);
    sends(smallGame, SmallGameActivity::onSeventhOptionSelected, R.string.small_game_wolf_and_coyote_openings_view);
    SavedOpeningsActivity saved = start(SavedOpeningsActivity.class, null);
    int[][] buttons = {{R.id.savedOpeningsBlackBear, R.string.black_bear_saved_openings_view},
        {R.id.savedOpeningsDeer, R.string.deer_saved_openings_view},
        {R.id.savedOpeningsElk, R.string.elk_saved_openings_view},
        {R.id.savedOpeningsMigratoryBirds, R.string.migratory_birds_saved_openings_view},
        {R.id.savedOpeningsMoose, R.string.moose_saved_openings_view},
        {R.id.savedOpeningsSmallGame, R.string.small_game_saved_openings_view},
        {R.id.savedOpeningsTurkey, R.string.turkey_saved_openings_view}};
    for (int[] button : buttons) {
      // Each saved-openings button must log its own species' saved view name.
      sends(saved, a -> a.findViewById(button[0]).performClick(), button[1]);
    }
  }
}
