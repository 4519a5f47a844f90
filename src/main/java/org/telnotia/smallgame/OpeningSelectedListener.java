package org.telnotia.smallgame;

import org.telnotia.HuntOpening;

/**
 * Notified when the user picks an opening from the list.
 */
public interface OpeningSelectedListener
{
    public void showFurbearerOpeningDetails(HuntOpening opening);
}
