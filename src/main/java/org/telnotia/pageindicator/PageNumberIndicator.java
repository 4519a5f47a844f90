package org.telnotia.pageindicator;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Shows which page of a ViewPager is on screen as "current / count", e.g. "2 / 5". Set it as the
 * pager's page-change listener and give it the page count.
 */
public class PageNumberIndicator extends TextView implements PageIndicatorListener {
  private int pageCount;

  public PageNumberIndicator(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  /** Sets the count and shows the first page. */
  public void setPageCount(int pageCount) {
    this.pageCount = pageCount;
    // Resets the text to the first page even if the pager is showing another one.
    onPageSelected(0);
  }

  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
  }

  @Override
  public void onPageSelected(int position) {
    // position is zero-based, so position 1 with 5 pages shows "2 / 5"; a count of 0 shows "1 /
    // 0".
    setText((position + 1) + " / " + pageCount);
  }

  @Override
  public void onPageScrollStateChanged(int state) {
  }
}
