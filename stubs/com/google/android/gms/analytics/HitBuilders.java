// Stand-in for Play services' analytics HitBuilders, which no registry here serves: only the
// screen-view builder the app uses, whose hit is a parameter map holding the hit type.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public final class HitBuilders {
    /** The hit parameter that names the hit type. */
    static final String HIT_TYPE = "&t";

    private HitBuilders() {
    }

    public static class ScreenViewBuilder {

        public ScreenViewBuilder() {
        }

        /** A new map with the hit type "screenview". */
        public Map<String, String> build() {
            Map<String, String> hit = new HashMap<>();
            hit.put(HIT_TYPE, "screenview");
            return hit;
        }
    }
}
