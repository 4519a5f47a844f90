/*
 * Handles the save button on the furbearer details screen. On a click it disables the button,
 * switches its label to the saved text, and asks the details fragment's host activity to save the
 * opening this listener was built with.
 */
package org.telnotia.smallgame;

import android.view.View;
import android.widget.TextView;

import org.telnotia.HuntOpening;
import org.telnotia.R;
import org.telnotia.util.ViewUtils;

class FurbearerSaveOpeningClickListener implements View.OnClickListener {
    final FurbearerOpeningDetailsFragment fragment;
    final TextView button;
    final HuntOpening opening;

    FurbearerSaveOpeningClickListener(FurbearerOpeningDetailsFragment owner,
                                     TextView buttonView, HuntOpening huntOpening) {
        fragment = owner;
        button = buttonView;
        opening = huntOpening;
    }

    @Override
    public void onClick(View v) {
        // The button changes before the save call, so its saved look does not depend on how the
        // host handles the save.
        ViewUtils.disableView(button);
        button.setText(fragment.getResources().getString(R.string.saved_opening_button));
        fragment.interactListener.saveOpening(opening);
    }
}
