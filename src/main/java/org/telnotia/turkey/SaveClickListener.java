package org.telnotia.turkey;

import android.view.View;
import android.widget.TextView;

import org.telnotia.HuntOpening;
import org.telnotia.R;
import org.telnotia.util.ViewUtils;

/**
 * Saving disables the button and changes its label before telling the listener, so one tap saves
 * once.
 */
class SaveClickListener implements View.OnClickListener {
    final OpeningDetailsFragment outerFragment;
    final TextView textView;
    final HuntOpening opening;

    SaveClickListener(OpeningDetailsFragment outerFragment, TextView textView, HuntOpening opening) {
        this.outerFragment = outerFragment;
        this.textView = textView;
        this.opening = opening;
    }

    @Override
    public void onClick(View v) {
        ViewUtils.disableView(textView);
        textView.setText(outerFragment.getResources().getString(R.string.saved_opening_button));
        // listener is set in onAttach, so a click before the fragment is attached would fail.
        this.outerFragment.listener.saveOpening(this.opening);
    }
}
