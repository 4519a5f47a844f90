package org.telnotia.deer;

import android.view.View;

/**
 * Listens for map icon clicks
 */
class AntlerlessMapIconClickListener implements View.OnClickListener {

    /**
     * The click reads the fragment's listener and wmuList when the icon is tapped, so both must be
     * set by then.
     */
    final DeerAntlerlessOpeningDetailsFragment f;

    /**
     * Initialize click listener for the map icon
     *
     * @param f Deer opening details fragment, listener will send its WMU list to the container
     */
    AntlerlessMapIconClickListener(DeerAntlerlessOpeningDetailsFragment f) {
        this.f = f;
    }

    /**
     * Delegates action to fragment container's listeners
     * @param view Map icon
     */
    @Override
    public void onClick(View view) {
        // The current wmuList of the fragment is passed at click time, not captured when the
        // listener is built.
        f.listener.openMap(f.wmuList);
    }
}
