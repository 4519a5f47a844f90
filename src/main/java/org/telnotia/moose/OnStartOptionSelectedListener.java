/*
 * Callbacks the host activity receives for the first and second start option taps.
 */
package org.telnotia.moose;

public interface OnStartOptionSelectedListener {
    void onFirstOptionSelected();
    void onSecondOptionSelected();
}
