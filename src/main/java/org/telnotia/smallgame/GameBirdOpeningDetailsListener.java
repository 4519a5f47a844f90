/*
 * Host-activity callbacks the details fragment uses to share areas, save or remove an opening, and
 * check for the saved view.
 */
package org.telnotia.smallgame;

import java.util.ArrayList;

import org.telnotia.HuntOpening;

public interface GameBirdOpeningDetailsListener {
    void shareAreas(ArrayList areas);
    void saveGameBirdOpening(HuntOpening opening);
    boolean isSavedView();
    void removeOpening(HuntOpening opening);
}
