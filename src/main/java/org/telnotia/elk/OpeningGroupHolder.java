/*
 * Caches a WMU group row's title and map image as its tag.
 */
package org.telnotia.elk;

import android.widget.ImageView;
import android.widget.TextView;

class OpeningGroupHolder {

  TextView title;
  ImageView mapImage;

}
