package org.telnotia.pageindicator;

import android.support.v4.view.ViewPager;

/**
 * Listener interface for the page indicator.
 */

public interface PageIndicatorListener extends ViewPager.OnPageChangeListener {

}
