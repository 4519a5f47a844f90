package org.telnotia.deer;

import android.content.Context;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorTreeAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import org.telnotia.AbstractFragment;
import org.telnotia.DrawerBaseActivity;
import org.telnotia.R;
import org.telnotia.util.ShareTextBuilder;

/**
 * Expandable list adapter with one group per value of groupKeyColumn; each group's child cursor
 * comes from a fragment loader, not from getChildrenCursor.
 */
public class OpeningsTreeAdapter extends CursorTreeAdapter {

    /** Layout inflater to inflate custom layouts
     */
    private LayoutInflater inflater;

    /** Host activity, provides the loader manager
     */
    private DrawerBaseActivity host;

    /** Fragment with which this adapter is associated
     */
    private AbstractFragment fragment;

    /** Layouts describing group and child views
     */
    int groupLayoutId, childLayoutId;

    /** Starting ID for the child loaders of this adapter
     */
    private int loaderIdOffset;

    /** Names of group key and wmu columns
     */
    String groupKeyColumn, wmuColumn;

    /** Names of resident and non-resident season columns and firearm columns
     */
    String[] residentSeasonColumns, nonResidentSeasonColumns, firearmColumns;

    /**
     * Create an expandable list adapter for openings: each group row contains a group key value,
     * each child row contains a specific opening for this group.
     *
     * @param c The cursor from which to get the data.
     * @param context The context.
     * @param fragment The fragment which created this adapter
     * @param groupLayout The layout xml file to use when inflating the group views, must contain
     *                    text view with id "groupTitle"
     * @param groupKeyColumn Column used to group opening records
     * @param childLayout The layout xml file to use when inflating the child views, must contain
     *                    text views with ids "openingWmu", "openingResidentSeason" and
     *                    "openingNonResidentSeason"
     * @param residentSeasonColumns Columns containing resident-season start and end dates
     * @param nonResidentSeasonColumns Columns containing non-resident-season start and end dates
     * @param wmuColumn Column containing wmu to display
     * @param firearmColumns Columns with firearm types: bow, gun, muzzleloader
     * @param loaderIdOffset Starting loader ID assigned to this adapter, the adapter will increase
     *                       it by the group position
     */
    public OpeningsTreeAdapter(Cursor c, Context context, AbstractFragment fragment,
            int groupLayout, String groupKeyColumn, int childLayout, String[] residentSeasonColumns,
            String[] nonResidentSeasonColumns, String wmuColumn, String[] firearmColumns,
            int loaderIdOffset) {

        super(c, context);

        // The context must be a DrawerBaseActivity, or this cast throws; its loader manager runs
        // the child loaders.
        this.host = (DrawerBaseActivity)context;
        this.childLayoutId = childLayout;
        this.fragment = fragment;
        this.groupLayoutId = groupLayout;
        this.loaderIdOffset = loaderIdOffset;
        this.groupKeyColumn = groupKeyColumn;
        this.residentSeasonColumns = residentSeasonColumns;
        this.nonResidentSeasonColumns = nonResidentSeasonColumns;
        this.wmuColumn = wmuColumn;
        this.firearmColumns = firearmColumns;

        inflater = LayoutInflater.from(context);
    }

    /**
     * Bind data to the child view using to the cursor, which has a record from a deer opening
     * table.
     *
     * @param view The child view
     * @param context The context in which this classifier is shown
     * @param cursor The cursor created by the loader and associated with this child
     * @param isLastChild Ignored
     */
    @Override
    protected void bindChildView(View view, Context context, Cursor cursor, boolean isLastChild) {
        // Get the view holder object with ImageViews for firearm/sport icons and
        // TextViews for season starts and ends
        ChildViewHolder holder = (ChildViewHolder)view.getTag();

        // Set firearm/sport icons based on the permitted/legal flags in the table
        if (firearmColumns.length >= 3) {
            // A flag counts as set only when it equals 1; any other value, and null read as 0,
            // dims the icon.
            boolean hasBow = cursor.getInt(cursor
                    .getColumnIndex(firearmColumns[0])) == 1;
            boolean hasGun = cursor.getInt(cursor
                    .getColumnIndex(firearmColumns[1])) == 1;
            boolean hasMuzzle = cursor.getInt(cursor
                    .getColumnIndex(firearmColumns[2])) == 1;

            // Below API 11 ImageView has only the int form of setAlpha, taking 0 to 255; 77 is
            // about 30% of 255.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {

                if (!hasBow) {
                    holder.bowIcon.setAlpha((float) 0.3);
                } else {
                    holder.bowIcon.setAlpha((float) 1.0);
                }

                if (!hasGun) {
                    holder.gunIcon.setAlpha((float) 0.3);
                } else {
                    holder.gunIcon.setAlpha((float) 1.0);
                }

                if (!hasMuzzle) {
                    holder.muzzleIcon.setAlpha((float) 0.3);
                } else {
                    holder.muzzleIcon.setAlpha((float) 1.0);
                }

            } else {
                // API below 11 doesn't have "setAlpha(float)",
                // use deprecated method for them
                if (!hasBow) {
                    holder.bowIcon.setAlpha(77); //30% opacity
                } else {
                    holder.bowIcon.setAlpha(255); // 100% opacity
                }

                if (!hasGun) {
                    holder.gunIcon.setAlpha(77); //30% opacity
                } else {
                    holder.gunIcon.setAlpha(255); // 100% opacity
                }

                if (!hasMuzzle) {
                    holder.muzzleIcon.setAlpha(77); //30% opacity
                } else {
                    holder.muzzleIcon.setAlpha(255); // 100% opacity
                }
            }
        }

        // Update WMU information
        String wmu = cursor.getString(cursor.getColumnIndex(wmuColumn));
        holder.wmuView.setText(wmu);

        // Read resident season start and end columns, display a resident season string
        String seasonResidentStartDate, seasonResidentEndDate, seasonStr;
        // Both dates must be non-null for formatDateRange; if either one is null the row shows the
        // "no season" text.
        if (residentSeasonColumns.length >= 2) {
            seasonResidentStartDate = cursor
                    .getString(cursor.getColumnIndex(residentSeasonColumns[0]));
            seasonResidentEndDate = cursor
                    .getString(cursor.getColumnIndex(residentSeasonColumns[1]));

            if (seasonResidentStartDate == null || seasonResidentEndDate == null) {
                seasonStr = context.getResources().getString(R.string.no_season);
            } else {
                seasonStr = ShareTextBuilder.formatDateRange(seasonResidentStartDate,
                        seasonResidentEndDate,
                        context.getResources().getString(R.string.not_specified));
            }

            holder.residentSeasonView.setText(seasonStr);
        }

        // Get individual start and end dates, combine them into a season string, display in a
        // non-resident season view
        if (residentSeasonColumns.length >= 2) {
            seasonResidentStartDate = cursor
                    .getString(cursor.getColumnIndex(nonResidentSeasonColumns[0]));
            seasonResidentEndDate = cursor
                    .getString(cursor.getColumnIndex(nonResidentSeasonColumns[1]));

            if (seasonResidentStartDate == null || seasonResidentEndDate == null) {
                seasonStr = context.getResources().getString(R.string.no_season);
            } else {
                seasonStr = ShareTextBuilder.formatDateRange(seasonResidentStartDate,
                        seasonResidentEndDate,
                        context.getResources().getString(R.string.not_specified));
            }

            holder.nonResidentSeasonView.setText(seasonStr);
        }
    }

    /**
     * Bind data to the group view using to the cursor.
     *
     * @param view The group view
     * @param context The context in which this classifier is shown
     * @param cursor The cursor created by the loader and associated with this group
     * @param isExpanded Ignored
     */
    @Override
    protected void bindGroupView(View view, Context context, Cursor cursor,
            boolean isExpanded) {
        // Get the view holder object with a TextView for category
        GroupViewHolder holder = (GroupViewHolder)view.getTag();

        // Read category from this row
        String speciesClassifier = cursor.getString(cursor.getColumnIndex(groupKeyColumn));

        // Display localized labels from classifier text
        String category = ClassifierLabels.getClassifierLabel(context.getResources(),
                speciesClassifier);
        // The group title is the localized label for the key value, not the raw value.
        holder.groupTitleView.setText(category);
    }

    /**
     * If the fragment is added, starts or restarts the children loader for the group,
     * passing the group value in the loader arguments.
     *
     * @param groupCursor Group cursor positioned at the group whose children are requested
     * @return Always null
     */
    @Override
    protected Cursor getChildrenCursor(Cursor groupCursor) {

        if (fragment.isAdded()) {
            // The cursor passed in is the group cursor, placed on the group; its position is the
            // group index.
            String groupValue = groupCursor.getString(groupCursor.getColumnIndex(groupKeyColumn));

            // Pass group value to the child loader via arguments, will be retrieved in
            // "onCreateLoader" of the fragment
            Bundle args = new Bundle(1);
            // The key is "openingType"; SavedOpeningsFragment reads this key, while
            // DeerOpeningsFragment reads "wmu".
            args.putString("openingType", groupValue);

            // Child loader ID is the offset plus the group position
            int childLoaderId = loaderIdOffset + groupCursor.getPosition();
            android.support.v4.content.Loader loader = host.getSupportLoaderManager()
                    .getLoader(childLoaderId);

            // A new or abandoned loader is started fresh; a live loader is restarted so it runs
            // with the new args.
            if (loader == null || loader.isReset()) {
                host.getSupportLoaderManager()
                        .initLoader(childLoaderId, args, fragment);
            } else {
                host.getSupportLoaderManager()
                        .restartLoader(childLoaderId, args, fragment);
            }
        }

        // Child cursor is always null here, the fragment's loader delivers it
        return null;
    }

    /**
     * Creates a new view for child (deer opening) items.
     *
     * @param context The context in which this classifier is shown
     * @param cursor The cursor created by the loader and associated with this group
     * @param isLastChild Whether this is the last child for this group
     * @param parent The parent views container for this child
     * @return A new view
     */
    @Override
    protected View newChildView(Context context, Cursor cursor, boolean isLastChild,
                                ViewGroup parent) {

        // Create view from the passable layout resource
        View v = inflater.inflate(childLayoutId, null);

        ChildViewHolder holder = new ChildViewHolder();

        // The icons are looked up only when three firearm columns exist, matching the check in
        // bindChildView.
        if (firearmColumns.length >= 3) {
            holder.bowIcon = (ImageView) v.findViewById(R.id.openingFirearmBowIcon);
            holder.muzzleIcon = (ImageView) v.findViewById(R.id.openingFirearmMuzzleIcon);
            holder.gunIcon = (ImageView) v.findViewById(R.id.openingFirearmGunIcon);
        }
        holder.wmuView = (TextView)v.findViewById(R.id.openingWmu);

        holder.residentSeasonView = (TextView)v.findViewById(
                R.id.openingResidentSeason);

        holder.nonResidentSeasonView = (TextView)v.findViewById(
                R.id.openingNonResidentSeason);

        // The holder goes into the tag so bindChildView can skip findViewById each time the view
        // is reused.
        v.setTag(holder);
        return v;
    }

    /** Creates a new group view.
     *
     * Sets the group view holder with the TextView which will be used by "bindGroupView" to
     * populate this group view with actual data.
     *
     * @param context The context in which this classifier is shown
     * @param cursor The cursor created by the loader and associated with this group
     * @param isExpanded Ignored
     * @param parent The parent views container for this group
     * @return A new view
     */
    @Override
    public View newGroupView(Context context, Cursor cursor, boolean isExpanded,
            ViewGroup parent) {

        // Create view from the passable layout resource
        View v = inflater.inflate(groupLayoutId, null);

        GroupViewHolder holder = new GroupViewHolder();

        holder.groupTitleView = (TextView)v.findViewById(R.id.groupTitle);

        // bindGroupView reads this tag back; without it the cast in that method fails.
        v.setTag(holder);
        return v;
    }
}
