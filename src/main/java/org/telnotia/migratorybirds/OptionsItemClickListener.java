/*
 * Maps taps on the options list to listener calls; the header spacer is position 0, so 1 and 2 are
 * the first two titles, and any other position does nothing.
 */
package org.telnotia.migratorybirds;

import android.view.View;
import android.widget.AdapterView;

class OptionsItemClickListener implements AdapterView.OnItemClickListener {

    final OptionsFragment fragment;

    OptionsItemClickListener(OptionsFragment optionsFragment) {
        fragment = optionsFragment;
    }

    @Override

    public void onItemClick(AdapterView adapterView, View view, int position, long id) {
        switch (position) {
            case 1:
                fragment.listener.showHowToHunt();
                break;
            case 2:
                fragment.listener.showOpeningsByArea();
                break;
        }
    }


}
