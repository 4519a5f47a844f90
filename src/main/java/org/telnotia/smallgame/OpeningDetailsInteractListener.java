package org.telnotia.smallgame;

import java.util.ArrayList;

import org.telnotia.HuntOpening;

/**
 * Creates an interface to allow the opening details fragment to interact with
 * the activity.
 *
 */
public interface OpeningDetailsInteractListener {
	
	/**
	 * Implemented by the hosting activity. The details fragment casts to this type in onAttach.
	 */
	public void saveWolfCoyoteOpening(HuntOpening opening);
	public void shareAreas(ArrayList areas);
	public void removeOpening(HuntOpening opening);
	public boolean isSavedView();
}
