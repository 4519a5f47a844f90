/*
 * Carries one loaded map overlay: the north-east and south-west corners of a bounding box as
 * two-float latitude-longitude arrays, plus lists of markers and polygons. The fields start as
 * empty arrays and lists, and each setter stores the reference it is given.
 */
package org.telnotia;

import java.util.ArrayList;
import java.util.List;

public class WmuOverlayData
{
    float[] southWest = new float[0];
    float[] northEast = new float[0];
    List markers = new ArrayList();
    List polygons = new ArrayList();

    public void setMarkers(List markers) {
        this.markers = markers;
    }

    public void setNorthEast(float[] northEast) {
        this.northEast = northEast;
    }

    public float[] getNorthEast() {
        return northEast;
    }

    public void setPolygons(List polygons) {
        this.polygons = polygons;
    }

    public void setSouthWest(float[] southWest) {
        this.southWest = southWest;
    }

    public float[] getSouthWest() {
        return southWest;
    }

    public List getMarkers() {
        return markers;
    }

    public List getPolygons() {
        return polygons;
    }

}
