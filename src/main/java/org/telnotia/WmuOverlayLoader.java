/*
 * Loads map overlays from a content provider on a background thread. Each cursor row's parts JSON
 * becomes filled polygons, with holes for exclusion parts, and label markers drawn into bitmaps;
 * the bounds of all rows are merged into one box. The result is cached in a single WmuOverlayData
 * that getOverlayData fills once and later starts reuse. deliverResult, onCanceled and onReset
 * pass replaced or undelivered data to releaseOverlayData.
 */
package org.telnotia;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.support.v4.content.AsyncTaskLoader;

import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolygonOptions;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.telnotia.util.ViewUtils;

public class WmuOverlayLoader extends AsyncTaskLoader
{
    /**
     * Holds the cached result, where null means nothing has been loaded yet. getOverlayData
     * creates it before loadFromCursor writes into it.
     */
    private WmuOverlayData overlayData = null;
    private String[] projection;
    private Uri uri;
    private String selection;
    private String[] selectionArgs;
    private String sortOrder;
    Paint fillPaint = new Paint();
    Paint strokePaint = new Paint();
    /**
     * Pixel size of every label bitmap, converted from 44 by 22 dp in the constructor so labels
     * keep their physical size across screen densities.
     */
    int labelWidth;
    int labelHeight;

    WmuOverlayLoader(Context context, Uri uri, String[] projection, String selection, String[] selectionArgs,
                     String sortOrder)
    {
        super(context);

        this.uri = uri;
        this.projection = projection;
        this.selection = selection;
        this.selectionArgs = selectionArgs;
        this.sortOrder = sortOrder;

        float textSize = ViewUtils.dpToPixels(context, 14);
        labelWidth = ViewUtils.dpToPixels(context, 44);
        labelHeight = ViewUtils.dpToPixels(context, 22);

        strokePaint.setColor(getContext().getResources().getColor(org.telnotia.R.color.white));
        strokePaint.setTextAlign(Paint.Align.CENTER);
        strokePaint.setTypeface(Typeface.DEFAULT);
        strokePaint.setStyle(Paint.Style.STROKE);
        // The 4 px white stroke is drawn under the filled text and gives each label a white
        // outline.
        strokePaint.setStrokeWidth(4);
        strokePaint.setTextSize(textSize);

        fillPaint.setColor(getContext().getResources().getColor(org.telnotia.R.color.logo_background));
        fillPaint.setTextAlign(Paint.Align.CENTER);
        fillPaint.setTextSize(textSize);
    }

    private Bitmap createLabelBitmap(String label)
    {
        Bitmap markerBitmap = Bitmap.createBitmap(labelWidth, labelHeight, Bitmap.Config.ARGB_8888);
        Rect bounds = new Rect();
        fillPaint.getTextBounds(label, 0, label.length(), bounds);

        Canvas canvas = new Canvas(markerBitmap);
        // The baseline sits half the text height below the bitmap centre, which roughly centres
        // the glyphs. For example, with a 44 px bitmap and 20 px tall text the baseline is at 22 +
        // 10 = 32. The stroke pass goes first so the fill covers it, and text wider than the
        // bitmap is cut off.
        canvas.drawText(label, labelWidth/2f, (labelHeight/2f) + ((bounds.bottom - bounds.top)/2f), strokePaint);
        canvas.drawText(label, labelWidth/2f, (labelHeight/2f) + ((bounds.bottom - bounds.top)/2f), fillPaint);

        return markerBitmap;
    }

    private MarkerOptions createMarker(String label, float latitude, float longitude)
    {
        Bitmap markerBitmap = createLabelBitmap(label);
        // An anchor of 0.5, 0.5 puts the bitmap's centre on the coordinate, so the label sits over
        // the part's mid point.
        MarkerOptions markerOptions = new MarkerOptions()
                .anchor(0.5f, 0.5f)
                .alpha(1f)
                .icon(BitmapDescriptorFactory.fromBitmap(markerBitmap))
                .position(new LatLng(latitude, longitude));
        return markerOptions;
    }

    /**
     * Returns a Pair whose first is the marker list and whose second is the polygon list. Each
     * part's points array alternates latitude and longitude, so six numbers make three vertices; a
     * part with fewer than six numbers is skipped.
     */
    private Pair parseOverlays(String label, JSONArray parts)
    {
        ArrayList<MarkerOptions> markers = new ArrayList<MarkerOptions>();
        ArrayList<PolygonOptions> polygons = new ArrayList<PolygonOptions>();
        JSONObject part;
        JSONArray points;
        JSONArray mid;
        boolean isExclusion;

        // Any JSONException ends the loop early, for example a missing key or an odd-length points
        // array whose last getDouble(j+1) is out of range. The markers and polygons built before
        // it are still returned.
        try {
            for(int i = 0; i < parts.length(); i++)
            {
                part = parts.getJSONObject(i);

                points = part.getJSONArray("points");
                isExclusion = part.getBoolean("isExclusion");
                mid = part.getJSONArray("mid");

                if(points.length() >= 6)
                {
                    if(isExclusion)
                    {
                        ArrayList<LatLng> exclusionPoints = new ArrayList<LatLng>();
                        for(int j = 0; j < points.length(); j += 2)
                        {
                            exclusionPoints.add(new LatLng(points.getDouble(j), points.getDouble(j+1)));
                        }
                        // An exclusion ring is the hole of the polygon it follows. An exclusion
                        // part that comes before any normal part is dropped.
                        if(!polygons.isEmpty()) polygons.get(polygons.size() - 1).addHole(exclusionPoints);
                    } else {
                        // A marker is added only when mid holds both a latitude and a longitude;
                        // the polygon is added either way.
                        if(mid.length() >= 2)
                        {
                            markers.add(createMarker(label, (float)mid.getDouble(0), (float)mid.getDouble(1)));
                        }

                        PolygonOptions polygon = new PolygonOptions();
                        for(int j = 0; j < points.length(); j += 2)
                        {
                            polygon.add(new LatLng(points.getDouble(j), points.getDouble(j+1)));
                        }
                        polygon
                                .strokeColor(getContext().getResources().getColor(org.telnotia.R.color.map_polygon_stroke))
                                .strokeWidth(2.0f)
                                .fillColor(getContext().getResources().getColor(org.telnotia.R.color.map_polygon_overlay));
                        polygons.add(polygon);
                    }

                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return new Pair(markers, polygons);
    }
    /**
     * Reads every row into the cached overlayData and widens the box to the smallest south-west
     * and largest north-east values. For example, rows with south-west (42.0, -90.0) and (41.5,
     * -89.5) and north-east (43.0, -89.0) and (42.5, -88.0) give south-west (41.5, -90.0) and
     * north-east (43.0, -88.0).
     */
    private void loadFromCursor(Cursor cursor)
    {
        // An empty cursor leaves both corners as empty arrays. A parts string that fails to parse
        // also leaves them empty, although markers and polygons from earlier rows are still
        // stored.
        float[] ne = new float[0];
        float[] sw = new float[0];
        ArrayList<MarkerOptions> markers = new ArrayList<MarkerOptions>();
        ArrayList<PolygonOptions> polygons = new ArrayList<PolygonOptions>();

        if(cursor.moveToFirst())
        {
            try {
                Pair markersPolygons;
                String label;
                String json;
                // The box starts from the first row's bounds.
                float swLat = cursor.getFloat(cursor.getColumnIndex("boundSwLat"));
                float swLng = cursor.getFloat(cursor.getColumnIndex("boundSwLng"));
                float neLat = cursor.getFloat(cursor.getColumnIndex("boundNeLat"));
                float neLng = cursor.getFloat(cursor.getColumnIndex("boundNeLng"));
                do
                {
                    label = cursor.getString(cursor.getColumnIndex("wmu"));
                    json = cursor.getString(cursor.getColumnIndex("parts"));
                    markersPolygons = parseOverlays(label, new JSONArray(json));

                    if(markersPolygons != null)
                    {
                        float tentative;
                        tentative = cursor.getFloat(cursor.getColumnIndex("boundSwLat"));
                        if(tentative < swLat)
                        {
                            swLat = tentative;
                        }

                        tentative = cursor.getFloat(cursor.getColumnIndex("boundSwLng"));
                        if(tentative < swLng)
                        {
                            swLng = tentative;
                        }

                        tentative = cursor.getFloat(cursor.getColumnIndex("boundNeLat"));
                        if(tentative > neLat)
                        {
                            neLat = tentative;
                        }

                        tentative = cursor.getFloat(cursor.getColumnIndex("boundNeLng"));
                        if(tentative > neLng)
                        {
                            neLng = tentative;
                        }

                        markers.addAll((ArrayList<MarkerOptions>)markersPolygons.first);
                        polygons.addAll((ArrayList<PolygonOptions>)markersPolygons.second);
                    }
                } while(cursor.moveToNext());

                ne = new float[]{neLat, neLng};
                sw = new float[]{swLat, swLng};
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        overlayData.setNorthEast(ne);
        overlayData.setSouthWest(sw);
        overlayData.setMarkers(markers);
        overlayData.setPolygons(polygons);
    }

    /**
     * Receives the result of a load that was cancelled; that result is never delivered and goes
     * through applyOverlayData to releaseOverlayData.
     */
    @Override
    public void onCanceled(Object overlayData)
    {
        applyOverlayData((WmuOverlayData)overlayData);
    }

    /**
     * Delivers new data. When the loader is reset, the incoming data is released; otherwise it
     * becomes the cached result. The old cached data is released only after it has been replaced
     * by other data.
     */
    public void setOverlayData(WmuOverlayData overlayData)
    {
        if(isReset() && overlayData != null)
        {
            releaseOverlayData(overlayData);
            return;
        }

        WmuOverlayData oldData = this.overlayData;
        this.overlayData = overlayData;

        // Only a started loader forwards the data to the LoaderManager; a stopped loader keeps it
        // cached for the next onStartLoading.
        if(isStarted())
        {
            super.deliverResult(overlayData);
        }

        // The identity check is needed because for a fresh load, getOverlayData has already stored
        // this same object in the field, so oldData is the new data and must not be released.
        if(oldData != null && oldData != overlayData)
        {
            releaseOverlayData(oldData);
        }
    }

    @Override
    public void deliverResult(Object overlayData)
    {
        setOverlayData((WmuOverlayData)overlayData);
    }

    public void applyOverlayData(WmuOverlayData data)
    {
        super.onCanceled(data);
        releaseOverlayData(data);
    }

    /**
     * The body is empty, so releasing data frees nothing here; because the method is protected, a
     * subclass can override it.
     */
    protected void releaseOverlayData(WmuOverlayData data)
    {
    }

    @Override
    public Object loadInBackground()
    {
        return getOverlayData();
    }

    public WmuOverlayData getOverlayData()
    {
        // The query runs only when nothing is cached, so every load after the first returns the
        // same object without touching the provider.
        if(overlayData == null)
        {
            overlayData = new WmuOverlayData();
            Cursor cursor = getContext().getContentResolver().query(uri, projection, selection, selectionArgs, sortOrder);
            loadFromCursor(cursor);
            cursor.close();
        }
        return overlayData;
    }

    /**
     * Cached data is handed out right away; otherwise forceLoad() starts a load.
     */
    @Override
    protected void onStartLoading()
    {
        if(overlayData != null)
        {
            setOverlayData(overlayData);
        }

        if(overlayData == null)
        {
            forceLoad();
        }
    }

    @Override
    protected void onStopLoading()
    {
        // Cancelling here means that a load still running when the loader stops ends in onCanceled
        // rather than in deliverResult.
        cancelLoad();
    }

    @Override
    protected void onReset()
    {
        super.onReset();

        onStopLoading();

        // Clearing the cache makes the next start run the query again.
        if(overlayData != null)
        {
            releaseOverlayData(overlayData);
            overlayData = null;
        }
    }

}
