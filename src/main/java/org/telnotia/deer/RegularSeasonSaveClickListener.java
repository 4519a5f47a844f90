/*
 * Handles the save button on the details fragment: disables it, shows the saved label, then hands
 * the opening to the host.
 */
package org.telnotia.deer;

import android.view.View;
import android.widget.TextView;

import org.telnotia.HuntOpening;
import org.telnotia.R;
import org.telnotia.util.ViewUtils;

class RegularSeasonSaveClickListener implements View.OnClickListener {

    final DeerRegularSeasonOpeningDetailsFragment fragment;
    final TextView view;
    final HuntOpening opening;

    RegularSeasonSaveClickListener(DeerRegularSeasonOpeningDetailsFragment fragment, TextView view, HuntOpening opening) {
        this.fragment = fragment;
        this.view = view;
        this.opening = opening;
    }

    @Override
    public void onClick(View v) {
        // Disabled before the callback, so a second tap cannot save the same opening again.
        ViewUtils.disableView(view);
        view.setText(fragment.getResources().getString(R.string.saved_opening_button));
        fragment.mListener.onOpeningSaved(opening);
    }
}
