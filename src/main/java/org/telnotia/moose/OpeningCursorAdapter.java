/*
 * Binds rows of an openings cursor to list rows. newView inflates the given layout and caches its
 * child views in an OpeningViewHolder. bindView reads the named columns of the current row into
 * those views. Column names are passed in rather than fixed, so the adapter works with any cursor
 * that has an animal type, three firearm flags, four season dates and a WMU column.
 */
package org.telnotia.moose;

import android.content.Context;
import android.database.Cursor;
import android.os.Build;
import android.support.v4.widget.ResourceCursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.SimpleDateFormat;

import org.telnotia.R;
import org.telnotia.util.ShareTextBuilder;

public class OpeningCursorAdapter extends ResourceCursorAdapter
{
    private LayoutInflater inflater;
    private int layoutResId;
    private String animalTypeColumn;
    /**
     * Expected order is bow, gun, muzzle; bindView reads index 0 as bow, 1 as gun and 2 as muzzle.
     */
    private String[] firearmColumns;
    /**
     * Expected order is resident start, resident end, non-resident start, non-resident end.
     */
    private String[] seasonColumns;
    private String wmuColumn;

    public OpeningCursorAdapter(Context context, int layout, String animalTypeColumn, String[] firearmColumns,
                                String[] seasonColumns, String wmuColumn, int flags)
    {
        // Starts with no cursor; one is supplied later through swapCursor(cursor).
        super(context, layout, null, flags);

        // Lengths are checked up front because bindView indexes these arrays directly; two firearm
        // columns, for example, fail here instead of at the first bind.
        if(firearmColumns.length != 3)
            throw new IllegalArgumentException("Invalid number of column names.");
        if(seasonColumns.length != 4)
            throw new IllegalArgumentException("Invalid number of column names.");

        inflater = LayoutInflater.from(context);
        this.animalTypeColumn = animalTypeColumn;
        this.layoutResId = layout;
        this.firearmColumns = firearmColumns;
        this.seasonColumns = seasonColumns;
        this.wmuColumn = wmuColumn;
    }

    // Creates a row view and its view holder
    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent)
    {
        View newView = inflater.inflate(layoutResId, null);

        OpeningViewHolder viewHolder = new OpeningViewHolder(this);

        viewHolder.bowIcon = (ImageView) newView.findViewById(R.id.openingFirearmBowIcon);
        viewHolder.muzzleIcon = (ImageView) newView.findViewById(R.id.openingFirearmMuzzleIcon);
        viewHolder.gunIcon = (ImageView) newView.findViewById(R.id.openingFirearmGunIcon);
        viewHolder.animalTypeText = (TextView) newView.findViewById(R.id.openingAnimalType);
        viewHolder.residentSeasonText = (TextView) newView.findViewById(R.id.openingResidentSeason);
        viewHolder.nonResidentSeasonText = (TextView) newView.findViewById(R.id.openingNonResidentSeason);
        viewHolder.wmuText = (TextView) newView.findViewById(R.id.openingWmu);

        // The holder is stored as the view tag so bindView can reuse it when the row is recycled.
        newView.setTag(viewHolder);
        return newView;
    }

    // Fills a row view from the current cursor row
    @Override
    public void bindView(View view, Context context, Cursor cursor)
    {
        final OpeningViewHolder viewHolder = (OpeningViewHolder) view.getTag();
        String animalType = cursor.getString(cursor.getColumnIndex(animalTypeColumn));
        // A flag counts as allowed only when the column holds exactly 1; 0 or any other value
        // fades the icon.
        boolean hasBow = (cursor.getInt(cursor.getColumnIndex(firearmColumns[0])) == 1);
        boolean hasGun = (cursor.getInt(cursor.getColumnIndex(firearmColumns[1])) == 1);
        boolean hasMuzzle = (cursor.getInt(cursor.getColumnIndex(firearmColumns[2])) == 1);
        String wmu = cursor.getString(cursor.getColumnIndex(wmuColumn));

        // Show firearms allowed for the opening; fade the others
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
        {
            // View.setAlpha(float), available from Honeycomb, takes 0 to 1, so 0.3 fades and 1.0
            // shows fully.
            if(hasBow == false)
                viewHolder.bowIcon.setAlpha(0.3f);
            else
                viewHolder.bowIcon.setAlpha(1.0f);

            if(hasGun == false)
                viewHolder.gunIcon.setAlpha(0.3f);
            else
                viewHolder.gunIcon.setAlpha(1.0f);

            if(hasMuzzle == false)
                viewHolder.muzzleIcon.setAlpha(0.3f);
            else
                viewHolder.muzzleIcon.setAlpha(1.0f);
        }
        else
        {
            // Older platforms use ImageView.setAlpha(int) on a 0 to 255 scale, where 77 is about
            // 0.3 of 255, matching the faded level above.
            if(hasBow == false)
                viewHolder.bowIcon.setAlpha(77);
            else
                viewHolder.bowIcon.setAlpha(255);

            if(hasGun == false)
                viewHolder.gunIcon.setAlpha(77);
            else
                viewHolder.gunIcon.setAlpha(255);

            if(hasMuzzle == false)
                viewHolder.muzzleIcon.setAlpha(77);
            else
                viewHolder.muzzleIcon.setAlpha(255);
        }

        viewHolder.animalTypeText.setText(AnimalTypeNames.formatAnimalType(context, animalType));

        // Format date for display
        final SimpleDateFormat dateQueryFormat = new SimpleDateFormat("yyyy-MM-dd");
        final SimpleDateFormat dateDisplayFormat = new SimpleDateFormat("MMM. dd, yyyy");
        String start, end, dateRange;

        // Resident season
        start = cursor.getString(cursor.getColumnIndex(seasonColumns[0]));
        end = cursor.getString(cursor.getColumnIndex(seasonColumns[1]));
        // A range is formatted only when both dates are present, with the not-specified text as
        // formatDateRange's fallback; if either date is null the row shows the no-season text.
        if(start != null && end != null)
            dateRange = ShareTextBuilder.formatDateRange(start, end, context.getResources().getString(R.string.not_specified));
        else
            dateRange = context.getResources().getString(R.string.no_season);
        viewHolder.residentSeasonText.setText(dateRange);

        // Non-resident season
        start = cursor.getString(cursor.getColumnIndex(seasonColumns[2]));
        end = cursor.getString(cursor.getColumnIndex(seasonColumns[3]));
        if(start != null && end != null)
            dateRange = ShareTextBuilder.formatDateRange(start, end, context.getResources().getString(R.string.not_specified));
        else
            dateRange = context.getResources().getString(R.string.no_season);

        viewHolder.nonResidentSeasonText.setText(dateRange);

        viewHolder.wmuText.setText(wmu);
    }
}
