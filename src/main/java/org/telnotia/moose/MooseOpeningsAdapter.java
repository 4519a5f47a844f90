/*
 * Feeds an expandable list with one group per WMU row of the group cursor and one child per moose
 * opening in that WMU. Children are not returned directly: getChildrenCursor starts or restarts a
 * loader for each group, with callbacks sent to loaderFragment, and returns null. Views use the
 * holder pattern: newGroupView and newChildView find the subviews once and tag the holder on the
 * view, and the bind methods read that tag and fill it from the current cursor row. Map icon taps
 * reach the MooseActivity through WmuMapClickListener.
 */
package org.telnotia.moose;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorTreeAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import org.telnotia.AbstractFragment;
import org.telnotia.R;

/**
 * CursorTreeAdapter implementation supplying moose opening data, grouped
 * by WMU, for an expanding list view.
 */
public class MooseOpeningsAdapter extends CursorTreeAdapter {

    private LayoutInflater inflater;
    int childLayoutId;
    int groupLayoutId;

    private String animalTypeColumn;
    private String[] flagColumns;
    private String[] seasonColumns;
    private String wmuColumn;
    private int loaderIdStart;

    /**
     * The context cast to MooseActivity; it supplies the loader manager, resources and the map
     * callback used by WmuMapClickListener.
     */
    MooseActivity mooseActivity;
    private AbstractFragment loaderFragment;

    public MooseOpeningsAdapter(
            Cursor c,
            Context context,
            AbstractFragment loaderFragment,
            int groupLayoutId,
            int childLayoutId,
            int loaderIdStart,
            String animalTypeColumn,
            String[] flagColumns,
            String[] seasonColumns,
            String wmuColumn) {
        super(c, context);
        // flagColumns must name exactly the bow, gun and muzzle flag columns in that order, and
        // seasonColumns the resident start, resident end, non-resident start and non-resident end
        // columns, because bindChildView indexes them by these positions.
        if (flagColumns.length != 3) {
           throw new IllegalArgumentException(
                   "Invalid number of column names.");
        }
        if (seasonColumns.length != 4) {
            throw new IllegalArgumentException(
                    "Invalid number of column names.");
        }
        // The context must be a MooseActivity; any other context throws a ClassCastException here.
        this.mooseActivity = ((MooseActivity) context);
        this.inflater = LayoutInflater.from(context);
        this.animalTypeColumn = animalTypeColumn;
        this.childLayoutId = childLayoutId;
        this.groupLayoutId = groupLayoutId;
        this.flagColumns = flagColumns;
        this.loaderIdStart = loaderIdStart;
        this.loaderFragment = loaderFragment;
        this.seasonColumns = seasonColumns;
        this.wmuColumn = wmuColumn;
    }

    @Override
    protected Cursor getChildrenCursor(Cursor groupCursor) {
        final int groupPosition = groupCursor.getPosition();

        // Each group gets its own loader id offset by its position: with loaderIdStart 100, the
        // group at position 3 uses loader 103.
        final int thisLoaderId = loaderIdStart + groupPosition;
        final Loader loader =
                mooseActivity.getSupportLoaderManager().getLoader(
                        thisLoaderId
                );
        final String wmu =
                groupCursor.getString(groupCursor.getColumnIndexOrThrow(
                        wmuColumn));
        final Bundle wb = new Bundle(1);
        wb.putString("wmu", wmu);
        // Loaders are only started or restarted while the fragment reports isAdded(). Otherwise the
        // children stay empty until a later call.
        if (loaderFragment.isAdded()) {
            // A missing or reset loader is created with initLoader; an existing one is restarted
            // so it queries again with the current WMU bundle.
            if (loader == null || loader.isReset()) {
                mooseActivity.getSupportLoaderManager().initLoader(
                        thisLoaderId,
                        wb,
                        loaderFragment);
            } else {
                mooseActivity.getSupportLoaderManager().restartLoader(
                        thisLoaderId,
                        wb,
                        loaderFragment);
            }
        }
        // Null leaves the group without children for now; any child rows must come through the
        // loader callbacks on loaderFragment.
        return null;
    }

    @Override
    public View newChildView(
            Context context,
            Cursor cursor,
            boolean isLastChild,
            ViewGroup parent) {

        final View v = inflater.inflate(childLayoutId, null);
        final ChildViewHolder holder = new ChildViewHolder();

        holder.bowIcon = (ImageView) v.findViewById(
                R.id.openingFirearmBowIcon);
        holder.muzzleIcon = (ImageView) v.findViewById(
                R.id.openingFirearmMuzzleIcon);
        holder.animalTypeView = (TextView) v.findViewById(
                R.id.openingAnimalType);
        holder.gunIcon = (ImageView) v.findViewById(
                R.id.openingFirearmGunIcon);
        holder.residentSeasonView = (TextView) v.findViewById(
                R.id.openingResidentSeason);
        holder.nonResidentSeasonView = (TextView) v.findViewById(
                R.id.openingNonResidentSeason);


        v.setTag(holder);
        return v;
    }

    @Override
    protected void bindChildView(
            View view,
            Context context,
            Cursor cursor,
            boolean isLastChild) {

        // The holder was tagged in newChildView, so this method only works on views built there.
        final ChildViewHolder holder = (ChildViewHolder) view.getTag();

        final java.text.SimpleDateFormat sdf = new java.text.SimpleDateFormat(
                "yyyy-MM-dd");
        final java.text.SimpleDateFormat nf = new java.text.SimpleDateFormat(
                "MMM. dd, yyyy");

        final String animalType = cursor.getString(cursor.getColumnIndex(
                animalTypeColumn));

        holder.animalTypeView.setText(
                AnimalTypeNames.formatAnimalType(context, animalType));

        // A flag counts as set only when the column holds exactly 1; 0 or any other value dims the
        // icon.
        final boolean bowFlag = cursor.getInt(cursor.getColumnIndex(
                flagColumns[0])) == 1;
        final boolean gunFlag = cursor.getInt(cursor.getColumnIndex(
                flagColumns[1])) == 1;
        final boolean muzzleFlag = cursor.getInt(cursor.getColumnIndex(
                flagColumns[2])) == 1;

        // Each icon gets an alpha in both branches because list views are reused, so a dimmed icon
        // must be restored for a row whose flag is set. The int alpha 77 out of 255 matches the
        // float 0.3 used on newer versions.
        if (android.os.Build.VERSION.SDK_INT >=
                android.os.Build.VERSION_CODES.HONEYCOMB) {
            // Icon transparency option compatible with API 11 and greater.
            if (!bowFlag) {
                holder.bowIcon.setAlpha(0.3f);
            } else {
                holder.bowIcon.setAlpha(1.0f);
            }
            if (!gunFlag) {
                holder.gunIcon.setAlpha(0.3f);
            } else {
                holder.gunIcon.setAlpha(1.0f);
            }
            if (!muzzleFlag) {
                holder.muzzleIcon.setAlpha(0.3f);
            } else {
                holder.muzzleIcon.setAlpha(1.0f);
            }

        } else {
            // Icon transparency option compatible with API 10 and less.
            if (!bowFlag) {
                holder.bowIcon.setAlpha(77);
            } else {
                holder.bowIcon.setAlpha(255);
            }
            if (!gunFlag) {
                holder.gunIcon.setAlpha(77);
            } else {
                holder.gunIcon.setAlpha(255);
            }
            if (!muzzleFlag) {
                holder.muzzleIcon.setAlpha(77);
            } else {
                holder.muzzleIcon.setAlpha(255);
            }
        }

        // Starts as the not-specified text, which is what stays if either date fails to parse,
        // since the assignment only happens after both parse.
        String season = context.getResources().getString(
                R.string.not_specified);

        try {
            String rStart = cursor.getString(cursor.getColumnIndex(
                    seasonColumns[0]));
            String rEnd = cursor.getString(cursor.getColumnIndex(
                    seasonColumns[1]));
            // A missing start or end date shows the no-season text; otherwise each yyyy-MM-dd
            // value is reformatted as MMM. dd, yyyy in the default locale and the two are joined
            // by " - ".
            if (rStart == null || rEnd == null) {
                season = mooseActivity.getResources()
                        .getString(R.string.no_season);
            } else {
                java.util.Date d1 = sdf.parse(rStart);
                java.util.Date d2 = sdf.parse(rEnd);
                season = nf.format(d1) + " - " + nf.format(d2);
            }
        } catch (java.text.ParseException e) {
            e.printStackTrace();
        }
        holder.residentSeasonView.setText(season);

        // Reset so the non-resident text never carries over the resident result.
        season = context.getResources().getString(
                R.string.not_specified);

        try {
            String nrStart = cursor.getString(cursor.getColumnIndex(
                    seasonColumns[2]));
            String nrEnd = cursor.getString(cursor.getColumnIndex(
                    seasonColumns[3]));
            if (nrStart == null || nrEnd == null) {
                season = mooseActivity.getResources()
                        .getString(R.string.no_season);
            } else {
                java.util.Date d1 = sdf.parse(nrStart);
                java.util.Date d2 = sdf.parse(nrEnd);
                season = nf.format(d1) + " - " + nf.format(d2);
            }
        } catch (java.text.ParseException e) {
            e.printStackTrace();
        }
        holder.nonResidentSeasonView.setText(season);
    }

    @Override
    public View newGroupView(
            Context context,
            Cursor cursor,
            boolean isExpanded,
            ViewGroup parent) {
        View v = inflater.inflate(groupLayoutId, null);
        GroupViewHolder holder = new GroupViewHolder();
        holder.titleView = (TextView) v.findViewById(
                R.id.wmuOpeningsGroupTitle);
        holder.mapImage = (ImageView) v.findViewById(
                R.id.wmuOpeningsGroupMapImage);
        // The map icon is clickable but not focusable, so the row itself keeps receiving the group
        // taps that expand or collapse it.
        holder.mapImage.setClickable(true);
        holder.mapImage.setFocusable(false);

        holder.mapImage.setImageResource(R.drawable.ic_world_moose);

        v.setTag(holder);
        return v;
    }

    @Override
    protected void bindGroupView(
            View view,
            Context context,
            Cursor cursor,
            boolean isExpanded) {

        final GroupViewHolder holder = (GroupViewHolder) view.getTag();

        final String wmu = cursor.getString(cursor.getColumnIndex(
                wmuColumn));

        // A new click listener is set on every bind because group views are reused for other WMUs;
        // the title reads "WMU " followed by the column value.
        holder.titleView.setText("WMU " + wmu);
        holder.mapImage.setOnClickListener(new WmuMapClickListener(this, wmu));
    }
}
