/*
 * Content URI of the furbearing mammals species view, built from the shared base URI.
 */
package org.telnotia.smallgame;

import android.net.Uri;

public abstract class FurbearingSpeciesViewUris {
	
	public static final Uri 
		furbearingSpeciesUri = android.net.Uri.parse(
				SmallGameConstants.BASE_URI + "views/" 
				+ SmallGameConstants.SPECIES_FURBEARING_MAMMALS + "/species");
}
