package org.telnotia;

import android.widget.TextView;

/**
 * Holds the main and sub text views of a two-line row.
 */
class TwoLineViewHolder {
    /**
     * Kept as the row view's tag so a recycled row skips findViewById.
     */
    TextView mainText;
    TextView subText;

    TwoLineViewHolder() {
    }
}
