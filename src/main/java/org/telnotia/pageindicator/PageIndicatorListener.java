package org.telnotia.pageindicator;

import android.support.v4.view.du;

/**
 * Listener interface for the page indicator.
 */

public interface PageIndicatorListener extends du {

}
