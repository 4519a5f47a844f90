/*
 * Host-activity callback the openings list uses to show an opening's details.
 */
package org.telnotia.smallgame;

import org.telnotia.HuntOpening;

public interface GameBirdOpeningSelectedListener {
    void showGameBirdOpeningDetails(HuntOpening opening);
}
