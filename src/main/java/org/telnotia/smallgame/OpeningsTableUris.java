/*
 * Content URIs of the openings table for each small game category, each formed as BASE_URI, then
 * tables/, then the category segment, then /openings. The fragments query these for opening rows,
 * filtering by speciesClassifier or by oid.
 */
package org.telnotia.smallgame;

import android.net.Uri;

public abstract class OpeningsTableUris {
	
	/**
	 * Queried by the falconry list for child rows and by the details fragment for a single oid.
	 */
	public static final Uri 
		falconryOpeningsUri = Uri.parse(
				SmallGameConstants.BASE_URI + "tables/" 
				+ SmallGameConstants.SPECIES_FALCONRY +
				"/openings");
	
	public static final Uri 
		furbearingOpeningsUri = Uri.parse(
				SmallGameConstants.BASE_URI + "tables/" 
				+ SmallGameConstants.SPECIES_FURBEARING_MAMMALS +
				"/openings");
	
	public static final Uri 
		amphibiansOpeningsUri = Uri.parse(
				SmallGameConstants.BASE_URI + "tables/" 
				+ SmallGameConstants.SPECIES_GAME_AMPHIBIANS_AND_REPTILES +
				"/openings");
	
	public static final Uri 
		gameBirdsOpeningsUri = Uri.parse(
				SmallGameConstants.BASE_URI + "tables/" 
				+ SmallGameConstants.SPECIES_GAME_BIRDS +
				"/openings");
	
	public static final Uri 
		smallMammalsOpeningsUri = Uri.parse(
				SmallGameConstants.BASE_URI + "tables/" 
				+ SmallGameConstants.SPECIES_SMALL_MAMMALS +
				"/openings");
	
	public static final Uri 
		wolfCoyoteOpeningsUri = Uri.parse(
				SmallGameConstants.BASE_URI + "tables/" 
				+ SmallGameConstants.SPECIES_WOLF_AND_COYOTE +
				"/openings");
}
