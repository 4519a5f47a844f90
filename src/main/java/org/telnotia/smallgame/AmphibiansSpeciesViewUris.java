/*
 * Content URI of the amphibian and reptile species view, used for group rows.
 */
package org.telnotia.smallgame;

import android.net.Uri;

public abstract class AmphibiansSpeciesViewUris {

	public static final Uri
	amphibiansSpeciesUri = Uri.parse(
			SmallGameConstants.BASE_URI + "views/"
	+ SmallGameConstants.SPECIES_GAME_AMPHIBIANS_AND_REPTILES + "/species");
}
