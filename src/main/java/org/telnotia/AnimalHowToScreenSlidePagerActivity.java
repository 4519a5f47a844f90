/*
 * Builds a swipeable set of how-to pages from a JSON asset. readPages turns each page's title and
 * material list into a HowToPageFragment and appends it to fragments. onCreate then gives the
 * pager an adapter over that list and sizes the page-number indicator from it. readPages must
 * therefore run before both the adapter is set and setPageCount is called. Up and Back both leave
 * with the left-to-right slide.
 */
package org.telnotia;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.NavUtils;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.telnotia.pageindicator.PageNumberIndicator;
import org.telnotia.util.AssetReader;

/**
 * The how-to-hunt pages of one species, one HowToPageFragment a page, read from the asset named by
 * the "huntStepsFileName" extra: [{"title": ..., "materials": [{"type": ..., "path": ...}]}].
 * The page indicator takes the species' colour from the "indicatorBackgroundColor" extra. Not a
 * SwipeBackActivity: a right swipe turns back a page here.
 */
public class AnimalHowToScreenSlidePagerActivity extends DrawerBaseActivity {
  /** Read by HowToPagerAdapter; filled before the adapter is set. */
  ArrayList<Fragment> fragments = new ArrayList<Fragment>();

  /**
   * When readAsset returns null, no pages are added, so the pager and the indicator both get zero
   * pages.
   */
  private void readPages(String huntStepsFileName) {
    String json = AssetReader.readAsset(this, huntStepsFileName);
    if (json == null) {
      return;
    }
    try {
      JSONArray pages = new JSONArray(json);
      for (int i = 0; i < pages.length(); i++) {
        JSONObject page = pages.getJSONObject(i);
        JSONArray materials = page.getJSONArray("materials");
        ArrayList<PageMaterial> pageMaterials = new ArrayList<PageMaterial>();
        for (int j = 0; j < materials.length(); j++) {
          JSONObject material = materials.getJSONObject(j);
          pageMaterials.add(new PageMaterial(material.getString("type"), material.getString("path")));
        }
        fragments.add(HowToPageFragment.newInstance(page.getString("title"), pageMaterials));
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.animal_how_to_screen_slide_pager);

    readPages(getIntent().getStringExtra("huntStepsFileName"));

    ViewPager pager = (ViewPager) findViewById(R.id.howToPager);
    pager.setAdapter(new HowToPagerAdapter(this, getSupportFragmentManager()));

    PageNumberIndicator indicator = (PageNumberIndicator) findViewById(R.id.howToPageIndicator);
    indicator.setBackgroundColor(getIntent().getIntExtra("indicatorBackgroundColor",
        getResources().getColor(R.color.logo_background)));
    // Read after readPages, so the count matches the adapter's list.
    indicator.setPageCount(fragments.size());
    // The indicator listens to page changes so that its number follows each swipe.
    pager.setOnPageChangeListener(indicator);

    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    setDrawerIndicatorEnabled(false);
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
    // Called after super.onBackPressed so the finishing screen slides out left to right.
    overridePendingTransition(R.anim.left_to_right_incoming, R.anim.left_to_right_outgoing);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == android.R.id.home) {
      // Up returns to this activity's parent in the same task, with the same slide as Back.
      NavUtils.navigateUpFromSameTask(this);
      overridePendingTransition(R.anim.left_to_right_incoming, R.anim.left_to_right_outgoing);
      return true;
    }
    return super.onOptionsItemSelected(item);
  }
}
