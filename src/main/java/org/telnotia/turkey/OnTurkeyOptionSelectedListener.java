/*
 * Callback the hosting activity implements so taps on the turkey start menu can open the
 * how-to-hunt screen or the openings list.
 */
package org.telnotia.turkey;

public interface OnTurkeyOptionSelectedListener {
    void showHowToHunt();

    void showOpenings();
}
