package org.telnotia.turkey;

import android.content.Context;
import android.database.Cursor;
import android.os.Build;
import android.support.v4.widget.ResourceCursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.telnotia.R;
import org.telnotia.RangeFormatter;

/**
 * A custom cursor adapter for displaying turkey hunting opening information.
 */
public class OpeningCursorAdapter extends ResourceCursorAdapter {

    private LayoutInflater inflater;
    private int layoutResId;

    public OpeningCursorAdapter(
            Context context,
            int layout,
            Cursor cursor,
            int flags
    ) {
        super(context, layout, cursor, flags);
        inflater = LayoutInflater.from(context);
        this.layoutResId = layout;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // Inflated with no parent, so the root layout params from the XML are not applied.
        View view = inflater.inflate(layoutResId, null);

        // create a ViewHolder and store references to the widgets and assign this holder to the
        // view as a tag
        OpeningViewHolder viewHolder = new OpeningViewHolder(this);
        viewHolder.bowIcon = (ImageView) view.findViewById(R.id.openingFirearmBowIcon);
        viewHolder.muzzleIcon = (ImageView) view.findViewById(R.id.openingFirearmMuzzleIcon);
        viewHolder.gunIcon = (ImageView) view.findViewById(R.id.openingFirearmGunIcon);
        viewHolder.residentSeasonView = (TextView) view.findViewById(R.id.openingResidentSeason);
        viewHolder.nonResidentSeasonView = (TextView) view.findViewById(R.id.openingNonResidentSeason);
        viewHolder.wmusView = (TextView) view.findViewById(R.id.openingWmus);

        view.setTag(viewHolder);

        return view;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // get the view holder, it will hold references to all important widgets for this layout
        OpeningViewHolder viewHolder = (OpeningViewHolder) view.getTag();

        // retrieve specific attributes of the cursor and assign to the views
        // populate the season dates
        SimpleDateFormat inputFormatter = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat outputFormatter = new SimpleDateFormat("MMM. dd, yyyy");
        String formattedDate;

        // set to the database value
        String wmus = cursor.getString(cursor.getColumnIndex("wmus"));
        // Invalid JSON leaves the WMU text blank. Here there is no not-specified fallback as in
        // the details view.
        String flattenedWmus = "";

        // now flatten the WMU list to a comprehensible string
        try {
            flattenedWmus = RangeFormatter.formatRanges(new JSONArray(wmus));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // populate the view holder views
        viewHolder.wmusView.setText(flattenedWmus);

        // for the consistency of display across multiple platforms, only a single image for
        // of each type of firearm will be used in rendering the icon. The alpha (available to
        // android via the API) will be controlled so that selection/unselection of an
        // avenue is shown via alpha alone
        // determine if we need to set the alpha low or high

        boolean hasBow = cursor.getInt(cursor.getColumnIndex("hasBow")) == 1;
        boolean hasGun = cursor.getInt(cursor.getColumnIndex("hasGun")) == 1;
        boolean hasMuzzle = cursor.getInt(cursor.getColumnIndex("hasMuzzle")) == 1;
        // From API 11 ImageView.setAlpha takes a float from 0 to 1. Older releases use an int from
        // 0 to 255, so 0x4D is about 0.3 and 0xFF is 1.0.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            if(!hasBow) {
                viewHolder.bowIcon.setAlpha(0.3f);
            } else {
                viewHolder.bowIcon.setAlpha(1.0f);
            }
            if(!hasGun) {
                viewHolder.gunIcon.setAlpha(0.3f);
            } else {
                viewHolder.gunIcon.setAlpha(1.0f);
            }
            if(!hasMuzzle) {
                viewHolder.muzzleIcon.setAlpha(0.3f);
            } else {
                viewHolder.muzzleIcon.setAlpha(1.0f);
            }
        } else {
            if(!hasBow) {
                viewHolder.bowIcon.setAlpha(0x4D);
            } else {
                viewHolder.bowIcon.setAlpha(0xFF);
            }
            if(!hasGun) {
                viewHolder.gunIcon.setAlpha(0x4D);
            } else {
                viewHolder.gunIcon.setAlpha(0xFF);
            }
            if(!hasMuzzle) {
                viewHolder.muzzleIcon.setAlpha(0x4D);
            } else {
                viewHolder.muzzleIcon.setAlpha(0xFF);
            }
        }

        // try to format the dates of the resident season
        try {
            String seasonStart = cursor.getString(cursor.getColumnIndex("seasonResidentStart"));
            String seasonEnd = cursor.getString(cursor.getColumnIndex("seasonResidentEnd"));

            // check the render out either values or "no season" if null
            if(seasonStart != null && seasonEnd != null) {
                Date validStartDate = inputFormatter.parse(seasonStart);
                Date validEndDate = inputFormatter.parse(seasonEnd);
                formattedDate = outputFormatter.format(validStartDate) + " - "
                        + outputFormatter.format(validEndDate);
            } else {
                formattedDate = context.getResources().getString(R.string.no_season);
            }
        }
        // check if an non parse-able date has been returned from the DB
        catch (ParseException e) {
            formattedDate = "N/A";
            e.printStackTrace();
        }
        viewHolder.residentSeasonView.setText(formattedDate);

        // try to format the dates of the non-resident season
        try {
            String seasonStart = cursor.getString(cursor.getColumnIndex("seasonNonResidentStart"));
            String seasonEnd = cursor.getString(cursor.getColumnIndex("seasonNonResidentEnd"));

            // check the render out either values or "no season" if null
            if(seasonStart != null && seasonEnd != null) {
                Date validStartDate = inputFormatter.parse(seasonStart);
                Date validEndDate = inputFormatter.parse(seasonEnd);
                formattedDate = outputFormatter.format(validStartDate) + " - "
                        + outputFormatter.format(validEndDate);
            } else {
                formattedDate = context.getResources().getString(R.string.no_season);
            }
        }
        // check if an non parse-able date has been returned from the DB
        catch (ParseException e) {
            formattedDate = "N/A";
            e.printStackTrace();
        }
        viewHolder.nonResidentSeasonView.setText(formattedDate);
    }
}
