/*
 * Turns a stored animal-type code into the label shown on screen, and uses the localized
 * not-specified text when the code is null.
 */
package org.telnotia.moose;

import android.content.Context;

import org.telnotia.R;

public class AnimalTypeNames {
	
	public static String formatAnimalType(Context context, String animalType) {
		// Because the result starts as the raw value, any code not matched below is returned as
		// is.
		String name = animalType;
		if (animalType == null) {
			name = context.getResources().getString(R.string.not_specified);
		} else if (animalType.equals("bull")) {
			name = "Bull";
		} else if (animalType.equals("cow")) {
			name = "Cow";
		} else if (animalType.equals("calf")) {
			name = "Calf";
		} else if (animalType.equals("adult")) {
			name = "Adult";
		}
        return name;
	}
}
