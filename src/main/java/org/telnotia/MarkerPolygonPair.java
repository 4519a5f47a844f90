package org.telnotia;

/**
 * Holds one result of parsing a WMU's parts: the marker options and polygon options, typed as
 * Object so callers cast them back to their lists.
 */
public class MarkerPolygonPair {
    public final Object markers;
    public final Object polygons;

    public MarkerPolygonPair(Object markers, Object polygons) {
        this.markers = markers;
        this.polygons = polygons;
    }
}
