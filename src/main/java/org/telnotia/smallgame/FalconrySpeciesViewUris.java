/*
 * Content URI of the falconry species view, which supplies the falconry list's group rows.
 */
package org.telnotia.smallgame;

import android.net.Uri;

public abstract class FalconrySpeciesViewUris {
	
	public static final Uri 
		falconrySpeciesUri = android.net.Uri.parse(
				SmallGameConstants.BASE_URI + "views/" 
				+ SmallGameConstants.SPECIES_FALCONRY + "/species");
}
