package org.telnotia.deer;

import android.view.View;

/**
 * Listens for apply button clicks
 */
class OpeningApplyClickListener implements View.OnClickListener {

    final DeerAntlerlessOpeningDetailsFragment f;

    /**
     * Initialize click listener for the apply button
     *
     * @param f Deer opening details fragment, listener will send its WMU list to the container
     */
    OpeningApplyClickListener(DeerAntlerlessOpeningDetailsFragment f) {
        this.f = f;
    }

    /**
     * Delegates action to fragment container's listeners
     * @param view Apply button
     */
    @Override
    public void onClick(View view) {
        // The current wmuList of the fragment is passed at click time, not captured when the
        // listener is built.
        f.listener.onSavedOpeningsChanged(f.wmuList);
    }
}
