/*
 * Handles a tap on the save button of the details fragment. The button is disabled and relabelled
 * with the saved text before the host's saveOpening is called with the opening captured at
 * construction, so the button shows its saved state straight away.
 */
package org.telnotia.moose;

import android.view.View;
import android.widget.TextView;

import org.telnotia.HuntOpening;
import org.telnotia.R;
import org.telnotia.util.ViewUtils;

class SaveRegularSeasonOpeningClickListener implements View.OnClickListener {

    final MooseRegularSeasonOpeningDetailsFragment fragment;
    final TextView saveButton;
    final HuntOpening opening;

    SaveRegularSeasonOpeningClickListener(
            MooseRegularSeasonOpeningDetailsFragment fragment,
            TextView saveButton,
            HuntOpening opening) {
        this.fragment = fragment;
        this.saveButton = saveButton;
        this.opening = opening;
    }

    @Override
    public void onClick(View v) {
        ViewUtils.disableView(saveButton);
        saveButton.setText(
                fragment.getResources().getString(R.string.saved_opening_button));
        fragment.saveListener.saveOpening(opening);
    }
}
