package org.telnotia;

import android.widget.TextView;

/**
 * Holds the text view of a single-line row.
 */
class FlatViewHolder {
    /**
     * Kept as the row view's tag so a recycled row skips findViewById.
     */
    TextView text;

    FlatViewHolder() {
    }
}
