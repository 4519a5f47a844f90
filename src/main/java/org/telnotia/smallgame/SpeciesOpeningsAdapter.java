/*
 * Backs the game bird openings list: each group is a species row from the group cursor, and each
 * child is an opening of that species. Child cursors are not queried here. getChildrenCursor
 * starts a loader per group with the owning fragment as callback and returns null, and the
 * fragment later hands the finished cursor back through setChildrenCursor. Column names for
 * titles, species, areas, seasons and firearms are passed in, and the bind methods read whatever
 * columns the caller names. The new*View methods inflate each view once and store a holder in its
 * tag, which the bind methods read back.
 */
package org.telnotia.smallgame;

import android.content.Context;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorTreeAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.telnotia.AbstractFragment;
import org.telnotia.DrawerBaseActivity;
import org.telnotia.R;
import org.telnotia.RangeFormatter;

public class SpeciesOpeningsAdapter extends CursorTreeAdapter {
    /**
     * The constructor casts the context to this type, so the adapter must be created with a
     * DrawerBaseActivity as context. That activity's support loader manager runs the child
     * loaders.
     */
    private DrawerBaseActivity activity;

    /**
     * Passed as the callbacks for every child loader; its isAdded state decides whether they are
     * started.
     */
    private AbstractFragment fragment;

    private LayoutInflater inflater;

    // Layout IDs
    int childLayout, groupLayout;
    /**
     * Column names: speciesKey holds the value passed to child loaders, titleKey the group label,
     * and areasKey the JSON array of areas.
     */
    String speciesKey, titleKey, areasKey;

    // Database columns
    String[] firearmKeys, seasonKeys;

    /**
     * Id of the loader for group 0, with group n using loaderIdBase + n. The openings fragment
     * passes its own base plus 1. With a fragment base of 100, group 0 loads under 101, and the
     * fragment maps it back as 101 - 100 - 1 = 0.
     */
    private int loaderIdBase;

    public SpeciesOpeningsAdapter(Cursor cursor, Context context,
          AbstractFragment f, int groupLayout, String species, String title, int childLayout,
          String areas, String[] seasons, String[] firearms, int loaderIdBase) {
        super(cursor, context);

        // Throws ClassCastException for any other context type.
        this.activity = (DrawerBaseActivity)context;

        this.childLayout = childLayout;
        this.firearmKeys = firearms;
        this.fragment = f;
        this.groupLayout = groupLayout;
        this.loaderIdBase = loaderIdBase;
        this.seasonKeys = seasons;
        this.speciesKey = species;
        this.titleKey = title;
        this.areasKey = areas;

        inflater = LayoutInflater.from(context);
    }

    @Override
    protected void bindChildView(View view, Context context, Cursor cursor, boolean isLastChild) {
        OpeningChildViewHolder holder = (OpeningChildViewHolder) view.getTag();
        SimpleDateFormat dbDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat myDateFormat = new SimpleDateFormat("MMM. dd, yyyy");

        // Firearms
        if (firearmKeys.length >= 3) {
            // Firearm columns are read only when three keys were given, the same condition under
            // which newChildView looks up the icons, so the icons exist whenever they are used
            // here. A value of 1 means the firearm is allowed.
            boolean hasBow = cursor.getInt(cursor.getColumnIndex(firearmKeys[0])) == 1;
            boolean hasGun = cursor.getInt(cursor.getColumnIndex(firearmKeys[1])) == 1;
            boolean hasMuzzle = cursor.getInt(cursor.getColumnIndex(firearmKeys[2])) == 1;

            // Firearms icon opacity.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                // Bow
                if (hasBow) {
                    // Allowed firearms are fully opaque and the rest dimmed; View.setAlpha takes a
                    // float from 0 to 1 on Honeycomb and later.
                    holder.bowIcon.setAlpha(1.0f);
                } else {
                    holder.bowIcon.setAlpha(0.3f);
                }

                // Gun
                if (hasGun) {
                    holder.gunIcon.setAlpha(1.0f);
                } else {
                    holder.gunIcon.setAlpha(0.3f);
                }

                // Muzzleloader
                if (hasMuzzle) {
                    holder.muzzleIcon.setAlpha(1.0f);
                } else {
                    holder.muzzleIcon.setAlpha(0.3f);
                }
            } else {
                // Bow
                if (hasBow) {
                    // Older platforms use ImageView's integer alpha from 0 to 255. 77 is 0.3 × 255
                    // = 76.5 rounded up, the same dimming as above.
                    holder.bowIcon.setAlpha(255);
                } else {
                    holder.bowIcon.setAlpha(77);
                }

                // Gun
                if (hasGun) {
                    holder.gunIcon.setAlpha(255);
                } else {
                    holder.gunIcon.setAlpha(77);
                }

                // Muzzleloader
                if (hasMuzzle) {
                    holder.muzzleIcon.setAlpha(255);
                } else {
                    holder.muzzleIcon.setAlpha(77);
                }
            }
        }

        // Location.
        String areasJson = cursor.getString(cursor.getColumnIndex(this.areasKey));
        // Stays N/A when the column is not a valid JSON array; otherwise RangeFormatter builds the
        // text from the array.
        String locationText = "N/A";

        try {
            JSONArray areasArray = new JSONArray(areasJson);
            locationText = RangeFormatter.formatRanges(areasArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        holder.locationView.setText(locationText);

        // Resident season text.
        String residentSeasonText = "N/A";

        try {
            // With fewer than two season keys the text stays N/A. A missing start or end shows the
            // no-season string, and a parse failure leaves N/A.
            if (seasonKeys.length >= 2) {
                String residentSeasonStart = cursor.getString(cursor.getColumnIndex(seasonKeys[0]));
                String residentSeasonEnd = cursor.getString(cursor.getColumnIndex(seasonKeys[1]));

                if (residentSeasonStart == null || residentSeasonEnd == null) {
                    residentSeasonText = context.getResources().getString(R.string.no_season);
                } else {
                    // Example: start "2015-09-01" and end "2015-12-15" give "Sep. 01, 2015 - Dec.
                    // 15, 2015" under an English default locale.
                    Date seasonStartDate = dbDateFormat.parse(residentSeasonStart);
                    Date seasonEndDate = dbDateFormat.parse(residentSeasonEnd);
                    residentSeasonText = myDateFormat.format(seasonStartDate) + " - " + myDateFormat.format(seasonEndDate);
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        holder.residentSeasonView.setText(residentSeasonText);

        // Non-resident season text.
        String nonResidentSeasonText = "N/A";

        try {
            // Non-resident dates are the third and fourth keys, so four keys are needed.
            if (seasonKeys.length >= 4) {
                String nonResidentSeasonStart = cursor.getString(cursor.getColumnIndex(seasonKeys[2]));
                String nonResidentSeasonEnd = cursor.getString(cursor.getColumnIndex(seasonKeys[3]));

                if (nonResidentSeasonStart == null || nonResidentSeasonEnd == null) {
                    nonResidentSeasonText = context.getResources().getString(R.string.no_season);
                } else {
                    Date seasonStartDate = dbDateFormat.parse(nonResidentSeasonStart);
                    Date seasonEndDate = dbDateFormat.parse(nonResidentSeasonEnd);
                    nonResidentSeasonText = myDateFormat.format(seasonStartDate) + " - " + myDateFormat.format(seasonEndDate);
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        holder.nonResidentSeasonView.setText(nonResidentSeasonText);
    }

    @Override
    protected void bindGroupView(View view, Context context, Cursor cursor, boolean isExpanded) {
        GroupViewHolder holder = (GroupViewHolder) view.getTag();
        int titleColumnIndex = cursor.getColumnIndex(this.titleKey);
        String title = cursor.getString(titleColumnIndex);
        holder.titleView.setText(title);
    }

    @Override
    protected Cursor getChildrenCursor(Cursor groupCursor) {
        // The cursor's position is the group index, so loader ids run upward from loaderIdBase in
        // group order.
        int position = groupCursor.getPosition();
        int loaderId = loaderIdBase + position;

        // Check if the loader exists
        LoaderManager loaderManager = activity.getSupportLoaderManager();
        android.support.v4.content.Loader loader = loaderManager.getLoader(loaderId);

        // The species value travels in the bundle under the species key to the fragment's
        // onCreateLoader, where it becomes the selection argument.
        int speciesKeyColIndex = groupCursor.getColumnIndex(speciesKey);
        String species = groupCursor.getString(speciesKeyColIndex);
        Bundle loaderArgs = new Bundle(1);
        loaderArgs.putString("species", species);

        // Loaders start only while the fragment is attached, since it is their callback. When it
        // is not, this call gives the group no children.
        if (fragment.isAdded()) {
            // A missing or reset loader is created with initLoader; an existing one is restarted
            // with restartLoader so it gets the current species.
            if (loader == null || loader.isReset()) {
                activity.getSupportLoaderManager().initLoader(loaderId, loaderArgs, fragment);
            } else {
                activity.getSupportLoaderManager().restartLoader(loaderId, loaderArgs, fragment);
            }
        }

        // The child cursor is created by the loader, so null is returned here.
        return null;
    }

    @Override
    protected View newChildView(Context context, Cursor cursor, boolean isLastChild, ViewGroup parent) {
        // Inflated without a parent; bindChildView casts back the holder stored in the tag below.
        View view = inflater.inflate(childLayout, null);

        // Child view holder
        OpeningChildViewHolder holder = new OpeningChildViewHolder();

        // Icons are looked up only when three firearm keys were given; otherwise the holder's icon
        // fields stay null.
        if (firearmKeys.length >= 3) {
            holder.bowIcon = (ImageView) view.findViewById(R.id.openingFirearmBowIcon);
            holder.muzzleIcon = (ImageView) view.findViewById(R.id.openingFirearmMuzzleIcon);
            holder.gunIcon = (ImageView) view.findViewById(R.id.openingFirearmGunIcon);
        }

        holder.locationView = (TextView) view.findViewById(R.id.openingLocation);
        holder.residentSeasonView = (TextView) view.findViewById(R.id.openingResidentSeason);
        holder.nonResidentSeasonView = (TextView) view.findViewById(R.id.openingNonResidentSeason);
        view.setTag(holder);

        return view;
    }

    @Override
    public View newGroupView(Context context, Cursor cursor, boolean isExpanded, ViewGroup parent) {
        // Same pattern as newChildView, with a holder for the group title.
        View view = inflater.inflate(groupLayout, null);

        // Header view holder
        GroupViewHolder holder = new GroupViewHolder();
        holder.titleView = (TextView) view.findViewById(R.id.groupTitle);
        view.setTag(holder);

        return view;
    }
}
