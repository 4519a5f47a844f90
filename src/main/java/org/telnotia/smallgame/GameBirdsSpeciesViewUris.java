/*
 * Content URI of the game birds species view, under the shared base.
 */
package org.telnotia.smallgame;

import android.net.Uri;

public abstract class GameBirdsSpeciesViewUris {

	public static final Uri
	gameBirdsSpeciesUri = Uri.parse(
			SmallGameConstants.BASE_URI + "views/"
	+ SmallGameConstants.SPECIES_GAME_BIRDS + "/species");
}
