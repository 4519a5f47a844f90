package org.telnotia;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Cached child views for one IconTitleAdapter row, stored in the row's tag.
 */
class ViewHolder {
  ImageView icon;
  TextView title;
}
