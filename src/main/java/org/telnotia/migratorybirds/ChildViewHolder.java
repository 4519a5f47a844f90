/*
 * Caches one child row's two text views and three icon views as its tag.
 */
package org.telnotia.migratorybirds;

import android.widget.ImageView;
import android.widget.TextView;

class ChildViewHolder {
    TextView animalGroupText;
    TextView seasonText;

    ImageView bowIcon;
    ImageView gunIcon;
    ImageView muzzleIcon;
}
