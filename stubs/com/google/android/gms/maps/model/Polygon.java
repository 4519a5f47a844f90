// Stand-in for Play services maps' Polygon, which no registry here serves: the outline and holes
// of a polygon added to a GoogleMap stand-in.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polygon {
    private final List<LatLng> points;
    private final List<List<LatLng>> holes;

    /** Made by GoogleMap.addPolygon from the options it is given. */
    public Polygon(PolygonOptions options) {
        points = new ArrayList<>(options.getPoints());
        holes = new ArrayList<>();
        for (List<LatLng> hole : options.getHoles()) {
            holes.add(new ArrayList<>(hole));
        }
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public List<List<LatLng>> getHoles() {
        return holes;
    }
}
