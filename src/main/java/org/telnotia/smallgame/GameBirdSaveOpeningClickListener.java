/*
 * Handles a tap on the details fragment's save button. It disables the button, relabels it with
 * the saved-opening string, and asks the host activity, through the fragment's listener, to save
 * the opening it was built with.
 */
package org.telnotia.smallgame;

import android.view.View;
import android.widget.TextView;

import org.telnotia.HuntOpening;
import org.telnotia.R;
import org.telnotia.util.ViewUtils;

class GameBirdSaveOpeningClickListener implements View.OnClickListener {
    final GameBirdOpeningDetailsFragment fragment;
    final HuntOpening opening;
    final TextView view;

    GameBirdSaveOpeningClickListener(GameBirdOpeningDetailsFragment owner, TextView saveButton, HuntOpening huntOpening) {
        fragment = owner;
        view = saveButton;
        opening = huntOpening;
    }

    @Override
    public void onClick(View v) {
        ViewUtils.disableView(view);
        String savedText = fragment.getResources().getString(R.string.saved_opening_button);
        view.setText(savedText);
        fragment.listener.saveGameBirdOpening(opening);
    }
}
