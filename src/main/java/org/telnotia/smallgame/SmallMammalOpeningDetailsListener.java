/*
 * Callbacks on the host activity that the details fragment and its click listeners use to save,
 * remove or map an opening.
 */
package org.telnotia.smallgame;

import java.util.ArrayList;

import org.telnotia.HuntOpening;

public interface SmallMammalOpeningDetailsListener {
  public void onOpeningSaved(HuntOpening opening);

  public void removeOpening(HuntOpening opening);

  public void shareAreas(ArrayList areas);

  public boolean isSavedView();
}
