package org.telnotia.turkey;

import java.util.ArrayList;

import org.telnotia.HuntOpening;

/**
 * This interface must be implemented by activities that contain this
 * fragment to allow an interaction in this fragment to be communicated
 * to the activity and potentially other fragments contained in that
 * activity.
 */
public interface OnOpeningDetailsInteractListener {

    /**
     * Receives the parsed WMU entries, which the activity looks up as display names.
     */
    public void openMap(ArrayList wmusList);

    public void saveOpening(HuntOpening opening);

    public void deleteOpening(HuntOpening opening);

    /**
     * When true, share and delete are both hidden in the details menu.
     */
    public boolean isSavedView();
}
