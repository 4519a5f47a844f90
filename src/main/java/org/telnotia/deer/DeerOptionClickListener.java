package org.telnotia.deer;

import android.view.View;
import android.widget.AdapterView;

/**
 * Listens for option clicks, translated them into user-defined callback methods.
 */
class DeerOptionClickListener implements AdapterView.OnItemClickListener {

    /** Host fragment, we need it to get the listener
     */
    final DeerOptionsFragment fragment;

    DeerOptionClickListener(DeerOptionsFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Based on the item position, selects the right listener callback method
     *
     * @param adapter Container adapterview
     * @param view The view within the adapter that was clicked
     * @param position The position of the view in the adapter
     * @param id The row id of the item that was clicked
     */
    @Override
    public void onItemClick(AdapterView adapter, View view, int position, long id) {
        // Position 0 is the title header, so 1 and 2 are the first two option titles; other
        // positions do nothing.
        if (position == 1) {
            fragment.listener.onHowToSelected();

        } else if (position == 2) {
            fragment.listener.onOpeningsSelected();
        }
   }
}
