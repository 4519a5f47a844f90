package org.telnotia.smallgame;

import java.util.ArrayList;

import org.telnotia.HuntOpening;

/**
 * Implemented by the activity that hosts the opening details.
 */
public interface OnFurbearerOpeningDetailsInteractListener {
    /**
     * When true, the details screen hides its share and delete items.
     */
    public boolean isSavedView();
    public void shareAreas(ArrayList areas);
    /**
     * Called by FurbearerSaveOpeningClickListener after it has disabled and relabelled its button.
     */
    public void saveOpening(HuntOpening opening);
    public void removeOpening(HuntOpening opening);
}
