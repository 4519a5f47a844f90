package org.telnotia.deer;

/**
 * Host activity callbacks for choosing which openings to show.
 */
public interface OnOpeningTypeSelectedListener {
    public void showSavedOpenings();

    public void showOpenings();

    public void onRegularSeasonSelected();
}
