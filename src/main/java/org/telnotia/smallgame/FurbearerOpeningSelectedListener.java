/*
 * Callback a host implements to show one furbearer opening's details.
 */
package org.telnotia.smallgame;

import org.telnotia.HuntOpening;

public interface FurbearerOpeningSelectedListener
{
    public void showFurbearerOpeningDetails(HuntOpening opening);
}
