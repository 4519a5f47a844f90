/*
 * Holds an icon view and a text view for one reused row.
 */
package org.telnotia.deer;

import android.widget.ImageView;
import android.widget.TextView;

class IconTextViewHolder {
	ImageView iconView;
	TextView textView;
}
