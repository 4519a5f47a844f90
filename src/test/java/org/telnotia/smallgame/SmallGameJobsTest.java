/*
 * Drives the small-game screens end to end under Robolectric. One SmallGameActivity swaps
 * fragments in R.id.animal_frame: options, then a category's openings list, then that category's
 * details. CATEGORIES drives every loop. Each Category entry names its start option, details
 * fragment class, species title, map WMUs and expected view texts, and mismatch, awaitDetails and
 * assertShared compare the shown screen against it. The tests open each category's lists and rows,
 * save one opening per category, and then delete them one by one from the shared Saved openings
 * list. They also check that a delete spares another species with the same oid, and check the
 * share text and map WMUs of each category.
 */
package org.telnotia.smallgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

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
import org.telnotia.util.ShareTextBuilder;

/** The small-game jobs (issue 9), run from the launcher on the sample data. */
@RunWith(RobolectricTestRunner.class)
public class SmallGameJobsTest {

  /** A category: its start option, its details screen, and the opening its second list row opens. */
  private static final class Category {
    /**
     * The position of this category's row in the small-game options. The values 2 to 7 follow the
     * order of the openings fragments checked in startOptionsOpenHowToAndEachCategory.
     */
    final int option;
    /**
     * The fragment class expected in animal_frame once the second row's opening is shown.
     */
    final Class<?> details;
    /**
     * The species title that the saved list shows for this opening. The titles differ across
     * CATEGORIES, so a saved row's title finds its category.
     */
    final String title;
    /**
     * The WMUs the map must receive, compared ignoring order.
     */
    final List<String> wmus;
    /** View id, expected text (null: the view must be absent), ... */
    final Object[] views;

    /**
     * views is read two entries at a time, as a view id followed by the text it must show, or null
     * when the view must not exist. Six pairs give twelve entries.
     */
    Category(int option, Class<?> details, String title, String[] wmus, Object... views) {
      this.option = option;
      this.details = details;
      this.title = title;
      this.wmus = Arrays.asList(wmus);
      this.views = views;
    }
  }

  /**
   * The entries are not uniform. Falconry expects no firearms view (null). Furbearer shows its
   * WMUs in openingDetailsArea and has no limits. Wolf has no species view.
   */
  private static final Category[] CATEGORIES = {
    new Category(2, AmphibiansOpeningDetailsFragment.class, "Snapping Turtle", new String[] {"2", "10"},
        R.id.openingDetailsSpecies, "Snapping Turtle", R.id.openingDetailsWmus, "2, 10",
        R.id.openingDetailsResidentSeason, "Jun. 15, 2015 - Aug. 31, 2015",
        R.id.openingDetailsNonResidentSeason, "No season", R.id.openingDetailsFirearms, "Any",
        R.id.openingDetailsConditions, "No hunting in: Sample nesting beach\n\nSample condition.",
        R.id.openingDetailsDailyLimit, "1", R.id.openingDetailsPossessionLimit, "2"),
    new Category(3, GameBirdOpeningDetailsFragment.class, "Ruffed Grouse", new String[] {"1", "2", "3"},
        R.id.openingDetailsSpecies, "Ruffed Grouse", R.id.openingDetailsWmus, "1, 2, 3",
        R.id.openingDetailsResidentSeason, "Sep. 15, 2015 - Dec. 31, 2015",
        R.id.openingDetailsNonResidentSeason, "Oct. 01, 2015 - Dec. 31, 2015",
        R.id.openingDetailsFirearms, "Shotgun, bow", R.id.openingDetailsConditions, "No special conditions",
        R.id.openingDetailsDailyLimit, "4", R.id.openingDetailsPossessionLimit, "8"),
    new Category(4, FalconryOpeningDetailsFragment.class, "Snowshoe Hare (falconry)", new String[] {"3", "10"},
        R.id.openingDetailsSpecies, "Snowshoe Hare (falconry)", R.id.openingDetailsWmus, "3, 10",
        R.id.openingDetailsResidentSeason, "Oct. 01, 2015 - Dec. 31, 2015",
        R.id.openingDetailsNonResidentSeason, "No season", R.id.openingDetailsFirearms, null,
        R.id.openingDetailsConditions, "Sample condition.",
        R.id.openingDetailsDailyLimit, "3", R.id.openingDetailsPossessionLimit, "6"),
    new Category(5, FurbearerOpeningDetailsFragment.class, "Red Fox", new String[] {"1", "2", "3", "10"},
        R.id.openingDetailsSpecies, "Red Fox", R.id.openingDetailsArea, "1, 2, 3, 10",
        R.id.openingDetailsResidentSeason, "Oct. 15, 2015 - Dec. 31, 2015",
        R.id.openingDetailsNonResidentSeason, "No season", R.id.openingDetailsFirearms, "Rifle, shotgun",
        R.id.openingDetailsConditions, "No special conditions"),
    new Category(6, SmallMammalOpeningDetailsFragment.class, "Snowshoe Hare", new String[] {"1", "2"},
        R.id.openingDetailsSpecies, "Snowshoe Hare", R.id.openingDetailsWmus, "1, 2",
        R.id.openingDetailsResidentSeason, "Oct. 01, 2015 - Dec. 31, 2015",
        R.id.openingDetailsNonResidentSeason, "No season", R.id.openingDetailsFirearms, "Rifle, shotgun, bow",
        R.id.openingDetailsConditions, "No special conditions",
        R.id.openingDetailsDailyLimit, "10", R.id.openingDetailsPossessionLimit, "20"),
    new Category(7, WolfCoyoteOpeningDetailsFragment.class, "Wolf", new String[] {"3"},
        R.id.openingDetailsWmus, "3", R.id.openingDetailsResidentSeason, "Sep. 15, 2015 - Dec. 31, 2015",
        R.id.openingDetailsNonResidentSeason, "No season", R.id.openingDetailsFirearms, "Rifle",
        R.id.openingDetailsConditions, "Sample condition."),
  };

  /** The details views whose texts the share text carries. */
  private static final List<Object> SHARED = Arrays.asList(R.id.openingDetailsWmus, R.id.openingDetailsArea,
      R.id.openingDetailsResidentSeason, R.id.openingDetailsNonResidentSeason, R.id.openingDetailsFirearms,
      R.id.openingDetailsConditions);

  @Test
  public void startOptionsOpenHowToAndEachCategory() {
    // Options row 1 is the how-to, and rows 2 to 7 are the six categories.
    SmallGameActivity activity = fromLauncher();
    tapOption(activity, 1);
    Intent howTo = Screens.nextStarted(activity);
    assertEquals(AnimalHowToScreenSlidePagerActivity.class.getName(), howTo.getComponent().getClassName());
    Activity pages = Robolectric.buildActivity(AnimalHowToScreenSlidePagerActivity.class, howTo).setup().get();
    assertTrue(Screens.settle(() -> Screens.findText(pages.getWindow().getDecorView(), "Before the season") != null));

    Class<?>[] lists = {AmphibiansOpeningsFragment.class, GameBirdOpeningsFragment.class,
        FalconryOpeningsFragment.class, FurbearerOpeningsFragment.class, SmallMammalOpeningsFragment.class,
        WolfCoyoteOpeningsFragment.class};
    for (int i = 0; i < lists.length; i++) {
      // Category i is at option i + 2, so index 0 (amphibians) is tapped at position 2.
      tapOption(activity, i + 2);
      Class<?> list = lists[i];
      assertTrue(list.getSimpleName(), Screens.settle(() -> list.isInstance(shown(activity))));
      // Back must pop the list and restore the options fragment before the next category is
      // tapped.
      activity.onBackPressed();
      assertTrue(Screens.settle(() -> shown(activity) instanceof OptionsFragment));
    }

    // Extras without the details keys still show the options.
    Intent other = new Intent(activity, SmallGameActivity.class).putExtra("unrelated", true);
    // Built with an extra that is not a details key, this activity must still start on the options
    // fragment.
    SmallGameActivity withExtras = Robolectric.buildActivity(SmallGameActivity.class, other).setup().get();
    assertTrue(Screens.settle(() -> shown(withExtras) instanceof OptionsFragment));
  }

  /** Both rows of each list, the second after Back, each open their own opening's details. */
  @Test
  public void eachListRowOpensItsCategoryDetails() {
    for (Category c : CATEGORIES) {
      // A fresh launcher path for every category keeps one category's fragments from leaking into
      // the next.
      SmallGameActivity activity = fromLauncher();
      tapOption(activity, c.option);
      tapRow(activity, 0);
      // The first row opens a different opening than the one CATEGORIES describes, so this only
      // checks the right details fragment with a non-empty first expected view.
      assertTrue(Screens.settle(() -> c.details.isInstance(shown(activity)) && shownText(activity, c.views[0]) != null
          && !shownText(activity, c.views[0]).isEmpty()));
      activity.onBackPressed();
      // After Back, the list must still work, and its second row must open exactly the opening
      // CATEGORIES describes.
      tapRow(activity, 1);
      awaitDetails(activity, c);
    }
  }

  @Test
  public void savedFromEachCategoryListedTogetherAndDeleted() {
    // Saves the second-row opening of every category, six saves in all, before Saved openings is
    // opened.
    for (Category c : CATEGORIES) {
      SmallGameActivity activity = openSecond(c);
      TextView save = Screens.findText(shown(activity).getView(), "Save this opening");
      save.performClick();
      assertEquals("Saved", save.getText().toString());
      assertFalse(save.isEnabled());
    }

    AnimalsActivity launcher = Robolectric.buildActivity(AnimalsActivity.class).setup().get();
    ((ListView) launcher.findViewById(R.id.optionsFlatList)).performItemClick(null, 8, 8);
    SavedOpeningsActivity saved =
        Robolectric.buildActivity(SavedOpeningsActivity.class, Screens.nextStarted(launcher)).setup().get();
    saved.findViewById(R.id.savedOpeningsSmallGame).performClick();
    // Titles still expected in the saved list. Each pass deletes one, so six titles shrink to
    // zero.
    Set<String> left = new HashSet<>();
    for (Category c : CATEGORIES) {
      left.add(c.title);
    }
    while (!left.isEmpty()) {
      // Waits until the list holds exactly the remaining titles, in any order. After the first
      // delete, five titles must remain, not six with a stale row.
      assertTrue(left.toString(), Screens.settle(() -> savedTitles(saved) != null
          && savedTitles(saved).size() == left.size() && new HashSet<>(savedTitles(saved)).equals(left)));
      ListView list = savedList(saved);
      // The title is read before the tap, so the category can be matched to the row that is
      // opened.
      String title = savedTitles(saved).get(0);
      list.performItemClick(null, 1, 0);
      SmallGameActivity details =
          Robolectric.buildActivity(SmallGameActivity.class, Screens.nextStarted(saved)).setup().get();
      // Matches by title, so the expected details follow whichever category the list shows first.
      Category c = Arrays.stream(CATEGORIES).filter(k -> k.title.equals(title)).findFirst().get();
      awaitDetails(details, c);
      Menu menu = menu(details);
      assertTrue(menu.findItem(R.id.menu_item_delete).isVisible());
      // Share also works from details opened through Saved openings.
      assertShared(details, c);
      menu.performIdentifierAction(R.id.menu_item_delete, 0);
      assertTrue(details.isFinishing());
      left.remove(title);
    }
    // All six deleted, the saved list must end empty.
    assertTrue(Screens.settle(() -> savedTitles(saved).isEmpty()));
  }

  @Test
  public void deleteLeavesAnotherSpeciesRowWithTheSameOid() {
    SmallGameActivity activity = openSecond(CATEGORIES[0]);
    // Both openings share the oid "sg-amph-2" but differ in species.
    HuntOpening turtle = new HuntOpening("small-game-amphibians-and-reptiles-snapping-turtle", "sg-amph-2");
    HuntOpening other = new HuntOpening("turkey", "sg-amph-2");
    Screens.findText(shown(activity).getView(), "Save this opening").performClick();
    // The second opening is saved directly through the activity, so both rows exist at once.
    activity.saveOpening(other);

    activity.removeOpening(turtle);
    // Removing the turtle must leave the other species' row with the same oid in place.
    assertFalse(ShareTextBuilder.isOpeningSaved(activity.getContentResolver(), turtle));
    assertTrue(ShareTextBuilder.isOpeningSaved(activity.getContentResolver(), other));
  }

  @Test
  public void shareCarriesTheOpeningAndMapShowsItsWmus() {
    for (Category c : CATEGORIES) {
      SmallGameActivity activity = openSecond(c);
      assertShared(activity, c);

      shown(activity).getView().findViewById(R.id.openingMapIcon).performClick();
      Intent map = Screens.nextStarted(activity);
      assertEquals(OnlineMapActivity.class.getName(), map.getComponent().getClassName());
      List<String> wmus = new ArrayList<>(map.getStringArrayListExtra("wmusKey"));
      // Both lists are sorted before comparing, so the order the map receives them in does not
      // matter.
      Collections.sort(wmus);
      List<String> expected = new ArrayList<>(c.wmus);
      Collections.sort(expected);
      assertEquals(c.title + " map", expected, wmus);
    }
  }

  private static SmallGameActivity fromLauncher() {
    // Launcher row 6 is the small-game row.
    AnimalsActivity launcher = Robolectric.buildActivity(AnimalsActivity.class).setup().get();
    ((ListView) launcher.findViewById(R.id.optionsFlatList)).performItemClick(null, 6, 6);
    return Robolectric.buildActivity(SmallGameActivity.class, Screens.nextStarted(launcher)).setup().get();
  }

  /**
   * Lands on the category's second-row details and fails unless they match the entry.
   */
  private static SmallGameActivity openSecond(Category c) {
    SmallGameActivity activity = fromLauncher();
    tapOption(activity, c.option);
    tapRow(activity, 1);
    awaitDetails(activity, c);
    return activity;
  }

  private static Fragment shown(FragmentActivity activity) {
    // Whatever fragment currently fills animal_frame, or null.
    return activity.getSupportFragmentManager().findFragmentById(R.id.animal_frame);
  }

  private static void tapOption(SmallGameActivity activity, int position) {
    // Taps only after the options fragment and its view exist. Tapping earlier would hit the
    // previous fragment or a null view.
    assertTrue(Screens.settle(() -> shown(activity) instanceof OptionsFragment && shown(activity).getView() != null));
    ((ListView) shown(activity).getView().findViewById(R.id.optionsFlatList)).performItemClick(null, position, position);
  }

  /** Taps the opening of the given row: the first child of that species group, or a flat row. */
  private static void tapRow(SmallGameActivity activity, int row) {
    // Waits for a list fragment: its class name contains "Openings", which the details classes
    // ("…OpeningDetails…") do not.
    assertTrue(Screens.settle(() -> !(shown(activity) instanceof OptionsFragment) && shown(activity).getView() != null
        && shown(activity).getClass().getSimpleName().contains("Openings")));
    View root = shown(activity).getView();
    ExpandableListView groups = (ExpandableListView) root.findViewById(R.id.genericExpandableList);
    // Categories whose list has no expandable list use a flat list of openings instead.
    if (groups == null) {
      ListView flat = (ListView) root.findViewById(R.id.optionsFlatList);
      // Four adapter entries are awaited. Row r is tapped at position r + 1, so row 1 is tapped at
      // 2.
      assertTrue(Screens.settle(() -> flat.getAdapter().getCount() == 4));
      flat.performItemClick(null, row + 1, 0);
      return;
    }
    // The expandable form must hold two species groups of one opening each.
    assertTrue(Screens.settle(() -> groups.getExpandableListAdapter().getGroupCount() == 2));
    groups.expandGroup(row);
    assertTrue(Screens.settle(() -> groups.getExpandableListAdapter().getChildrenCount(row) == 1));
    // The flat position is computed from the packed child position, so it stays right whichever
    // groups are already expanded.
    groups.performItemClick(null, groups.getFlatListPosition(ExpandableListView.getPackedPositionForChild(row, 0)), 0);
  }

  private static String shownText(FragmentActivity activity, Object id) {
    Fragment fragment = shown(activity);
    // Gives null when no fragment is shown, when it has no view yet, or when the id is absent, and
    // never throws for those cases.
    View view = fragment == null || fragment.getView() == null ? null : fragment.getView().findViewById((Integer) id);
    return view == null ? null : ((TextView) view).getText().toString();
  }

  /** Waits for the category's details screen to show its expected opening. */
  private static void awaitDetails(FragmentActivity activity, Category c) {
    // The wait's result is ignored. The assertNull below reports which view disagreed, under the
    // category's title.
    Screens.settle(() -> mismatch(activity, c) == null);
    assertNull(c.title, mismatch(activity, c));
  }

  /**
   * Returns null when the shown screen matches the entry, or otherwise a short text naming the
   * first disagreement.
   */
  private static String mismatch(FragmentActivity activity, Category c) {
    if (!c.details.isInstance(shown(activity)) || shown(activity).getView() == null) {
      return "shown: " + shown(activity);
    }
    for (int i = 0; i < c.views.length; i += 2) {
      boolean present = shown(activity).getView().findViewById((Integer) c.views[i]) != null;
      String text = shownText(activity, c.views[i]);
      // For a null expectation the view must be absent. Otherwise its text must equal the expected
      // string, and a missing view yields a null text that fails the equals.
      if (c.views[i + 1] == null ? present : !c.views[i + 1].equals(text)) {
        // i / 2 is the pair index, so the firearms pair at i = 8 is reported as view 4.
        return "view " + i / 2 + ": " + text;
      }
    }
    return null;
  }

  private static Menu menu(Activity activity) {
    // The options menu may be created after the fragment shows, hence the wait.
    assertTrue(Screens.settle(() -> shadowOf(activity).getOptionsMenu() != null));
    return shadowOf(activity).getOptionsMenu();
  }

  /** Taps Share: the share intent the chooser offers carries the opening's texts. */
  private static void assertShared(Activity activity, Category c) {
    menu(activity).performIdentifierAction(R.id.menu_item_share, 0);
    Intent chooser = Screens.nextStarted(activity);
    assertNotNull(c.title + " share", chooser);
    String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    for (int i = 0; i < c.views.length; i += 2) {
      // Only views listed in SHARED with an expected text are checked in the share text. Species
      // and limits are not.
      if (c.views[i + 1] != null && SHARED.contains(c.views[i])) {
        assertTrue(c.title + " share: " + text, text.contains((String) c.views[i + 1]));
      }
    }
  }

  private static ListView savedList(SavedOpeningsActivity saved) {
    // The small-game saved list lives in a fragment found by this tag. Null while that fragment or
    // its view is not there.
    Fragment fragment = saved.getSupportFragmentManager().findFragmentByTag("small-game-saved-openings");
    return fragment == null || fragment.getView() == null ? null
        : (ListView) fragment.getView().findViewById(R.id.optionsFlatList);
  }

  /** The species titles the saved list shows, in its order (null while it is not shown). */
  private static List<String> savedTitles(SavedOpeningsActivity saved) {
    ListView list = savedList(saved);
    // Null tells callers the list is not shown yet, unlike an empty list, which means no saved
    // openings.
    if (list == null || list.getAdapter() == null) {
      return null;
    }
    List<String> titles = new ArrayList<>();
    // Skips header and footer entries. Each row is built through the adapter with no recycled
    // view, so rows off screen are read too.
    for (int i = list.getHeaderViewsCount(); i < list.getCount() - list.getFooterViewsCount(); i++) {
      View row = list.getAdapter().getView(i, null, list);
      titles.add(((TextView) row.findViewById(R.id.openingSpecies)).getText().toString());
    }
    return titles;
  }
}
