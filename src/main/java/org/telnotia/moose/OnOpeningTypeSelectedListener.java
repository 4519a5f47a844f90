package org.telnotia.moose;

/**
 * Container Activities for MooseOpeningTypesFragment must implement this
 * interface in order to receive callbacks for the opening selects.
 */
public interface OnOpeningTypeSelectedListener {
    /**
     * Called for the first list entry.
     */
    void showDrawOpenings();
    /**
     * Called for the second list entry.
     */
    void showRegularSeasonOpenings();
}
