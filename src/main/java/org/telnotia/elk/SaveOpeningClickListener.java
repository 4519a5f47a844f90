/*
 * Handles the save button built by OpeningDetailsFragment.setupSaveButton. On click it disables
 * and relabels the button, then asks the fragment's listener, the hosting activity, to insert the
 * opening into the saved openings.
 */
package org.telnotia.elk;

import android.view.View;
import android.widget.TextView;

import org.telnotia.HuntOpening;
import org.telnotia.R;
import org.telnotia.util.ViewUtils;

class SaveOpeningClickListener implements View.OnClickListener {
    final OpeningDetailsFragment fragment;
    final TextView view;
    final HuntOpening opening;

    SaveOpeningClickListener(OpeningDetailsFragment fragment,
                             TextView view,
                             HuntOpening opening) {
        this.fragment = fragment;
        this.view = view;
        this.opening = opening;
    }

    @Override
    public void onClick(View v) {
        // Disable the button when clicked
        ViewUtils.disableView(this.view);
        // The button stays disabled and relabelled after the click.
        this.view.setText(
            fragment.getResources().getString(R.string.saved_opening_button)
        );

        // Update database to include this opening in the list
        // of saved openings
        fragment.listener.saveOpening(this.opening);
    }
}
