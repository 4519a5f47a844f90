/*
 * Handles a tap on the Save button built by showSaveButton: it disables the button, relabels it as
 * saved, then asks the fragment's listener to store the opening.
 */
package org.telnotia.turkey;

import android.view.View;
import android.widget.TextView;

import org.telnotia.HuntOpening;
import org.telnotia.R;
import org.telnotia.util.ViewUtils;

class SaveClickListener implements View.OnClickListener {
    final OpeningDetailsFragment fragment;
    final TextView textView;
    final HuntOpening opening;

    SaveClickListener(OpeningDetailsFragment fragment, TextView textView, HuntOpening opening) {
        this.fragment = fragment;
        this.textView = textView;
        this.opening = opening;
    }

    @Override
    public void onClick(View v) {
        ViewUtils.disableView(textView);
        textView.setText(fragment.getResources().getString(R.string.saved_opening_button));
        // The listener is assigned in the fragment's onAttach, so the fragment must still be
        // attached when the click arrives.
        this.fragment.listener.saveOpening(this.opening);
    }
}
