package org.telnotia.migratorybirds;

import android.view.View;
import android.widget.TextView;

import org.telnotia.HuntOpening;
import org.telnotia.R;
import org.telnotia.util.ViewUtils;

/**
 * When a user taps the save button in the detailed opening view, this listener notifies the
 * Activity (which implements the fragment listener interface) to save the opening.
 */
class SaveButtonClickListener implements View.OnClickListener {
  /**
   * Disables the button before saving, so a second tap cannot save twice.
   */
  final OpeningDetailsFragment fragment;
  final TextView view;
  final HuntOpening opening;

  SaveButtonClickListener(OpeningDetailsFragment fragment, TextView view, HuntOpening
      opening) {
    this.fragment = fragment;
    this.view = view;
    this.opening = opening;
  }

  @Override
    public void onClick(View buttonView) {
      // Disable the button after the button has been pressed.
      ViewUtils.disableView(view);
      // Update button text.
      view.setText(fragment.getResources().getString(R.string.saved_opening_button));
      // Save the opening.
      fragment.listener.saveOpening(opening);
    }
}
