/*
 * Holds three icon views plus title and subtitle views for one row.
 */
package org.telnotia.deer;

import android.widget.ImageView;
import android.widget.TextView;

class RowViewHolder {
	ImageView firstIcon;
	ImageView secondIcon;
	ImageView thirdIcon;
	TextView  titleView;
	TextView  subtitleView;
}
