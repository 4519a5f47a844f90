/*
 * Handles a tap on the details fragment's save button. It disables the button and relabels it with
 * the saved text, then passes the opening to the fragment's listener, which onAttach must already
 * have set.
 */
package org.telnotia.smallgame;

import android.view.View;
import android.widget.TextView;

import org.telnotia.HuntOpening;
import org.telnotia.R;
import org.telnotia.util.ViewUtils;

class SmallMammalSaveOpeningClickListener implements View.OnClickListener {
    final SmallMammalOpeningDetailsFragment fragment;
  private final TextView button;
    private final HuntOpening opening;

  SmallMammalSaveOpeningClickListener(SmallMammalOpeningDetailsFragment fragment, TextView button, HuntOpening opening) {
    this.fragment = fragment;
    this.button = button;
    this.opening = opening;
  }

  @Override
  public void onClick(View v) {
    ViewUtils.disableView(button);
    button.setText(fragment.getResources().getString(R.string.saved_opening_button));
    fragment.listener.onOpeningSaved(opening);
  }
}
