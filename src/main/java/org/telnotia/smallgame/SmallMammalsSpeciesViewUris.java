/*
 * Content URI of the small mammals species view, under the shared base URI.
 */
package org.telnotia.smallgame;

import android.net.Uri;

public abstract class SmallMammalsSpeciesViewUris {
	
	public static final Uri 
		smallMammalsSpeciesUri = Uri.parse(
				SmallGameConstants.BASE_URI + "views/" 
				+ SmallGameConstants.SPECIES_SMALL_MAMMALS 
				+ "/species");
}
