/*
 * Callbacks the host activity implements for the two option list entries.
 */
package org.telnotia.migratorybirds;

public interface OnMigratoryBirdsOptionSelectedListener {
    void showHowToHunt();

    void showOpeningsByArea();
}
