/*
 * Host callbacks for the three opening types the list offers.
 */
package org.telnotia.deer;

public interface OnOpeningTypeSelectedListener {
    public void onAntlerlessDrawSelected();

    public void onControlledHuntsSelected();

    public void onRegularSeasonSelected();
}
