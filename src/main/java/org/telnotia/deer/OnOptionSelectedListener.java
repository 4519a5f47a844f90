package org.telnotia.deer;

/**
 * Container activities must implement this interface in order to respond to menu option selections
 */
public interface OnOptionSelectedListener {

    /**
     * Called whenever the user clicks on the how-to option.
     */
    public void onHowToSelected();

    /**
     * Called whenever the user clicks on the openings option.
     */
    public void onOpeningsSelected();
}
