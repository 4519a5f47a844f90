/*
 * Path segments naming each small game category, plus the content provider base URI; the segments
 * are appended to BASE_URI under views/ or tables/ to form query URIs.
 */
package org.telnotia.smallgame;

public abstract class SmallGameConstants {
	public static final String SPECIES_FALCONRY = "falconry";
	public static final String SPECIES_FURBEARING_MAMMALS = "furbearing-mammals";
	public static final String SPECIES_GAME_AMPHIBIANS_AND_REPTILES = "game-amphibians-and-reptiles";
	public static final String SPECIES_GAME_BIRDS = "game-birds";
	public static final String SPECIES_SMALL_MAMMALS = "small-mammals";
	public static final String SPECIES_WOLF_AND_COYOTE = "wolf-and-coyote";
	
	public static final String BASE_URI = 
			"content://org.telnotia.smallgame.SmallGameContentProvider/";
}
