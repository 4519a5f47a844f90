package org.telnotia.deer;

import android.view.View;
import android.widget.TextView;

import org.telnotia.HuntOpening;
import org.telnotia.R;
import org.telnotia.util.ViewUtils;

/**
 * Listens for save opening button clicks
 */
class SaveOpeningClickListener implements View.OnClickListener {

    final DeerAntlerlessOpeningDetailsFragment deerOpeningDetailsFragment;
    final TextView buttonView;
    final HuntOpening opening;

    /**
     * Defines callbacks for the save button click in the deer opening details fragment
     *
     * @param deerOpeningDetailsFragment Container
     * @param buttonView Clicked button
     * @param opening The opening to save
     */
    SaveOpeningClickListener(DeerAntlerlessOpeningDetailsFragment deerOpeningDetailsFragment,
                             TextView buttonView, HuntOpening opening) {

        this.deerOpeningDetailsFragment = deerOpeningDetailsFragment;
        this.buttonView = buttonView;
        this.opening = opening;
    }

    /**
     * Disable the "save opening" button, change its text to give some feedback to user,
     * then call callback to save this opening.
     *
     * @param view Clicked button view
     */
    @Override
    public void onClick(View view) {
        // The button is disabled before saving, so a second tap cannot save the same opening
        // twice.
        ViewUtils.disableView(buttonView);

        buttonView.setText(deerOpeningDetailsFragment.getResources().getString(R.string
                .saved_opening_button));

        // The listener belongs to the details fragment and is expected to be set at attach.
        deerOpeningDetailsFragment.listener.onOpeningSaved(opening);
    }
}
