/*
 * Robolectric test that, for each species screen with a how-to option, triggers that option,
 * follows the started intent into AnimalHowToScreenSlidePagerActivity and pages through every
 * how-to page. The expected pages come from the JSON asset named in the intent's huntStepsFileName
 * extra, and the pager's page count, the PageNumberIndicator's text and background colour, and
 * each page's title and materials are checked against it.
 */
package org.telnotia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.function.Consumer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.telnotia.deer.DeerActivity;
import org.telnotia.elk.ElkActivity;
import org.telnotia.migratorybirds.MigratoryBirdsActivity;
import org.telnotia.moose.MooseActivity;
import org.telnotia.pageindicator.PageNumberIndicator;
import org.telnotia.smallgame.SmallGameActivity;
import org.telnotia.turkey.TurkeyActivity;
import org.telnotia.util.AssetReader;

/** The how-to pages of each species whose start options offer them. */
@RunWith(RobolectricTestRunner.class)
public class HowToPagesTest {

  /** Takes the species' how-to option, opens the pager it starts and pages through every page. */
  private static <T extends Activity> void pagesOf(Class<T> species, Consumer<T> howTo, int colour)
      throws Exception {
    // setup() takes the activity through create, start and resume, so its option handlers can
    // start the next screen.
    T start = Robolectric.buildActivity(species).setup().get();
    howTo.accept(start);
    // The pager is then built from the very intent the species screen started, so it receives the
    // same asset name.
    Intent intent = Screens.nextStarted(start);
    assertEquals(AnimalHowToScreenSlidePagerActivity.class.getName(), intent.getComponent().getClassName());
    AnimalHowToScreenSlidePagerActivity pager =
        Robolectric.buildActivity(AnimalHowToScreenSlidePagerActivity.class, intent).setup().get();
    // The asset is read separately from the pager and gives the expected page count, titles and
    // materials.
    JSONArray pages = new JSONArray(AssetReader.readAsset(pager, intent.getStringExtra("huntStepsFileName")));
    ViewPager viewPager = (ViewPager) pager.findViewById(R.id.howToPager);
    PageNumberIndicator indicator = (PageNumberIndicator) pager.findViewById(R.id.howToPageIndicator);
    // The indicator's background must be a ColorDrawable of the species colour; any other drawable
    // fails the cast.
    assertEquals(start.getResources().getColor(colour), ((ColorDrawable) indicator.getBackground()).getColor());
    // At least two pages are required, so paging really moves the indicator.
    assertTrue(pages.length() >= 2);
    assertEquals(pages.length(), viewPager.getAdapter().getCount());
    for (int i = 0; i < pages.length(); i++) {
      final int page = i;
      viewPager.setCurrentItem(i);
      // ViewPager pages are not built at once, so the test waits until page i is current and its
      // fragment has a view before reading it.
      assertTrue(Screens.settle(() -> viewPager.getCurrentItem() == page
          && pager.fragments.get(page).getView() != null));
      // The indicator shows position plus one over the count, so the third of five pages reads "3
      // / 5".
      assertEquals((i + 1) + " / " + pages.length(), indicator.getText().toString());
      JSONObject json = pages.getJSONObject(i);
      JSONArray materials = json.getJSONArray("materials");
      LinearLayout content = (LinearLayout) pager.fragments.get(i).getView().findViewById(R.id.linearLayout);
      assertEquals(json.getString("title"), ((TextView) content.getChildAt(0)).getText().toString());
      // Child 0 of the page layout is the title and children 1 to n hold the materials in asset
      // order, so a page with two materials has three children.
      assertEquals(1 + materials.length(), content.getChildCount());
      for (int j = 0; j < materials.length(); j++) {
        JSONObject material = materials.getJSONObject(j);
        String path = material.getString("path");
        // A text material carries its text in path; any other type names a drawable whose resource
        // id must match the one the ImageView's drawable was created from.
        if (material.getString("type").equals("text")) {
          assertEquals(path, ((TextView) content.getChildAt(1 + j)).getText().toString());
        } else {
          int drawable = pager.getResources().getIdentifier(path, "drawable", pager.getPackageName());
          assertEquals(path, drawable,
              shadowOf(((ImageView) content.getChildAt(1 + j)).getDrawable()).getCreatedFromResId());
        }
      }
    }
  }

  @Test
  public void eachSpeciesPagesComeFromItsAssetAndTheIndicatorFollowsOnItsColour() throws Exception {
    // Each species reaches the how-to screen through its own handler; moose and small game use
    // their first start option.
    pagesOf(DeerActivity.class, DeerActivity::onHowToSelected, R.color.deer);
    pagesOf(ElkActivity.class, ElkActivity::showHowToHunt, R.color.elk);
    pagesOf(MigratoryBirdsActivity.class, MigratoryBirdsActivity::showHowToHunt, R.color.migratory_bird);
    pagesOf(MooseActivity.class, MooseActivity::onFirstOptionSelected, R.color.moose);
    pagesOf(SmallGameActivity.class, SmallGameActivity::onFirstOptionSelected, R.color.small_game);
    pagesOf(TurkeyActivity.class, TurkeyActivity::showHowToHunt, R.color.turkey);
  }
}
