/*
 * Maps a species classifier string to a short display label for deer openings.
 */
package org.telnotia.deer;

import android.content.res.Resources;

import org.telnotia.R;

public final class ClassifierLabels {

    /**
     * Compares against three string resources in order, returning "" when none match; classifier
     * must be non-null because equals is called on it.
     */
    public static String getClassifierLabel(Resources resources, String classifier) {
        return classifier.equals(resources.getString(R.string.deer_antlerless_species_classifier)) ? "Antlerless Draw" :
                classifier.equals(resources.getString(R.string.deer_controlled_species_classifier)) ? "Controlled Draw" :
                        classifier.equals(resources.getString(R.string.deer_regular_species_classifier)) ? "Open Season" : "";
    }

}
