/*
 * Pages the how-to screen from the host activity's fragments list: the page count is the size of
 * the list and page i is the fragment at index i, so the list has to be filled before the pager
 * asks for pages.
 */
package org.telnotia;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

class HowToPagerAdapter extends FragmentStatePagerAdapter {
  final AnimalHowToScreenSlidePagerActivity activity;
  public HowToPagerAdapter(AnimalHowToScreenSlidePagerActivity pagerActivity, FragmentManager fragmentManager)
  {
    super(fragmentManager);
    activity = pagerActivity;
  }

  @Override
  public int getCount()
  {
    return activity.fragments.size();
  }

  @Override
  public Fragment getItem(int i)
  {
    return activity.fragments.get(i);
  }
}
