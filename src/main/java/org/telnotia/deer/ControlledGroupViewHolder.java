/*
 * Caches a WMU group row's title and map icon views.
 */
package org.telnotia.deer;

import android.widget.ImageView;
import android.widget.TextView;

class ControlledGroupViewHolder {
	 TextView wmuTitle;
	 ImageView mapImage;
}
