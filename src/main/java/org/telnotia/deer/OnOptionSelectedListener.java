package org.telnotia.deer;

/**
 * Container activities must implement this interface in order to respond to menu option selections
 */
public interface OnOptionSelectedListener {

    /**
     * Called whenever the user clicks on the regular season option.
     */
    public void onRegularSeasonSelected2();

    /**
     * Called whenever the user clicks on the antlerless option.
     */
    public void onAntlerlessSelected();
}
