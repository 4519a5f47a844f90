/*
 * Binds a two-level list of hunting openings: group rows come from a group cursor and show an area
 * column, and each group's child rows are loaded asynchronously. When the list asks for a group's
 * children, the adapter starts a loader on the owning fragment with that group's area in a bundle.
 * The fragment builds the query and later hands the finished cursor back through
 * setChildrenCursor. Child rows show three flag columns as dimmed or full-opacity icons, a joined
 * animal-group list and a formatted season range.
 */
package org.telnotia.migratorybirds;

import android.content.Context;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.Loader;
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
import org.telnotia.util.JsonArrays;

public class OpeningCursorAdapter extends CursorTreeAdapter {

    /**
     * Layout resources inflated for group rows and child rows respectively.
     */
    int groupLayoutId;
    int childLayoutId;

    /**
     * Child column holding a JSON array text of animal groups; areaColumn names both the group
     * title column and the value passed to child loaders.
     */
    String animalGroupColumn;
    String areaColumn;
    /**
     * Start column first, end column second; fewer than two entries leaves the season text at N/A.
     */
    String[] seasonColumns;

    /**
     * Bow, gun and muzzle flag columns in that order; with fewer than three entries the icons are
     * neither looked up nor bound.
     */
    String[] speciesFlagColumns;

    /**
     * Fragment that receives the child loaders' callbacks; its isAdded state decides whether a
     * child load starts at all.
     */
    private AbstractFragment loaderCallbacks;

    /**
     * Id of the child loader for group position 0; group p uses this plus p, and the fragment maps
     * it back by subtracting its own start plus one.
     */
    private int childLoaderIdBase;

    private DrawerBaseActivity activity;
    private LayoutInflater inflater;

    public OpeningCursorAdapter(Cursor cursor, Context context, final AbstractFragment fragment, int layoutIdGroup, String areaColumn,
                                int layoutIdChild, String animalGroupColumn, String[] seasonColumns, String[] speciesFlagColumns, int loaderIdStart) {
        super(cursor, context);

        // The context must be a DrawerBaseActivity, whose support loader manager runs the child
        // loaders; any other context fails this cast.
        activity = (DrawerBaseActivity) context;

        this.animalGroupColumn = animalGroupColumn;
        this.childLayoutId = layoutIdChild;
        this.speciesFlagColumns = speciesFlagColumns;

        loaderCallbacks = fragment;

        groupLayoutId = layoutIdGroup;

        childLoaderIdBase = loaderIdStart;

        this.areaColumn = areaColumn;

        this.seasonColumns = seasonColumns;

        inflater = LayoutInflater.from(context);
    }

    @Override
    protected void bindChildView(View view, Context context, Cursor cursor, boolean isLastChild) {
        // The tag set in newChildView supplies the cached views, so the view passed here must have
        // been created by that method.
        ChildViewHolder holder = (ChildViewHolder) view.getTag();

        // Formatters are created per bind; the first parses stored yyyy-MM-dd text, the second
        // renders an abbreviated month, two-digit day and four-digit year in the default locale.
        SimpleDateFormat isoDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat displayDateFormat = new SimpleDateFormat("MMM. dd, yyyy");

        if (speciesFlagColumns.length >= 3) {
            // Only the integer 1 counts as set; any other value dims the icon.
            boolean bowBool = cursor.getInt(cursor.getColumnIndex(speciesFlagColumns[0])) == 1;
            boolean gunBool = cursor.getInt(cursor.getColumnIndex(speciesFlagColumns[1])) == 1;
            boolean muzzleBool = cursor.getInt(cursor.getColumnIndex(speciesFlagColumns[2])) == 1;

            // View.setAlpha(float) exists from Honeycomb on; older platforms use ImageView's
            // integer setAlpha, which takes 0 to 255.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                if (! bowBool) {
                    holder.bowIcon.setAlpha(0.3f);
                } else {
                    holder.bowIcon.setAlpha(1f);
                }

                if (! gunBool) {
                    holder.gunIcon.setAlpha(0.3f);
                } else {
                    holder.gunIcon.setAlpha(1.f);
                }

                if (! muzzleBool) {
                    holder.muzzleIcon.setAlpha(0.3f);
                } else {
                    holder.muzzleIcon.setAlpha(1.f);
                }
            } else {
                // 77 of 255 matches the 0.3 used above, since 0.3 × 255 = 76.5; 255 is full
                // opacity.
                if (! bowBool) {
                    holder.bowIcon.setAlpha(77);
                } else {
                    holder.bowIcon.setAlpha(255);
                }

                if (! gunBool) {
                    holder.gunIcon.setAlpha(77);
                } else {
                    holder.gunIcon.setAlpha(255);
                }

                if (! muzzleBool) {
                    holder.muzzleIcon.setAlpha(77);
                } else {
                    holder.muzzleIcon.setAlpha(255);
                }
            }
        }

        // Animal group section
        String animalGroups = cursor.getString(cursor.getColumnIndex(animalGroupColumn));

        // The column's JSON array text is joined for display; if it does not parse, the raw column
        // text is shown unchanged.
        try {
            JSONArray animalGroupArray = new JSONArray(animalGroups);
            animalGroups = JsonArrays.joinCommaSeparated(animalGroupArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        holder.animalGroupText.setText(animalGroups);

        // Season section

        String seasonStr = "N/A";

        // Compute dates
        try {
            // Fewer than two season columns leaves the N/A default.
            if (seasonColumns.length >= 2) {
                String seasonStart = cursor.getString(cursor.getColumnIndex(seasonColumns[0]));
                String seasonEnd = cursor.getString(cursor.getColumnIndex(seasonColumns[1]));

                // A null start or end shows the no_season string; non-null text that fails
                // yyyy-MM-dd parsing throws before seasonStr is assigned, so N/A stays.
                if (seasonStart != null && seasonEnd != null) {
                    Date seasonStartDate = isoDateFormat.parse(seasonStart);
                    Date seasonEndDate = isoDateFormat.parse(seasonEnd);

                    seasonStr = displayDateFormat.format(seasonStartDate) + " - " + displayDateFormat.format(seasonEndDate);
                } else {
                    seasonStr = context.getResources().getString(R.string.no_season);
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        holder.seasonText.setText(seasonStr);
    }

    @Override
    protected void bindGroupView(View view, Context context, Cursor cursor, boolean isExpanded) {
        // The group cursor arrives already positioned at this group, so its area column gives the
        // title.
        GroupViewHolder holder = (GroupViewHolder) view.getTag();

        String groupTitle = cursor.getString(cursor.getColumnIndex(areaColumn));
        holder.groupTitleText.setText(groupTitle);
    }

    @Override
    protected Cursor getChildrenCursor(Cursor groupCursor) {

        // The area becomes the child query's selection argument under the key area, which the
        // fragment's onCreateLoader reads back.
        String area = groupCursor.getString(groupCursor.getColumnIndex(areaColumn));

        Bundle bundle = new Bundle(1);
        bundle.putString("area", area);

        // While the fragment is not added no loader starts, and the group shows no children until
        // they are requested again.
        if (loaderCallbacks.isAdded()) {
            // Example: with childLoaderIdBase 11, the group at position 2 uses id 13, and a
            // fragment whose loaderIdStart is 10 maps 13 back to 13 - 10 - 1 = 2.
            int childLoaderId = childLoaderIdBase + groupCursor.getPosition();

            Loader loader = activity.getSupportLoaderManager().getLoader(childLoaderId);

            // An existing, unreset loader is restarted so this bundle's area takes effect;
            // initLoader would keep the old loader and its earlier arguments.
            if (loader != null && !loader.isReset()) {
                activity.getSupportLoaderManager().restartLoader(childLoaderId, bundle, loaderCallbacks);
            } else {
                activity.getSupportLoaderManager().initLoader(childLoaderId, bundle, loaderCallbacks);
            }
        }

        // No cursor is returned here; the children appear once the loader finishes and the
        // fragment calls setChildrenCursor for this group.
        return null;
    }

    @Override
    protected View newChildView(Context context, Cursor cursor, boolean isLastChild, ViewGroup viewGroup) {
        View view = inflater.inflate(childLayoutId, null);

        ChildViewHolder holder = new ChildViewHolder();

        // Icons are looked up only under the same check bindChildView uses; otherwise they stay
        // null.
        if (speciesFlagColumns.length >= 3) {
            holder.bowIcon = (ImageView) view.findViewById(R.id.openingFirearmBowIcon);
            holder.muzzleIcon = (ImageView) view.findViewById(R.id.openingFirearmMuzzleIcon);
            holder.gunIcon = (ImageView) view.findViewById(R.id.openingFirearmGunIcon);
        }

        holder.animalGroupText = (TextView) view.findViewById(R.id.openingAnimalGroup);
        holder.seasonText = (TextView) view.findViewById(R.id.openingSeason);

        view.setTag(holder);

        return view;
    }

    @Override
    public View newGroupView(Context context, Cursor cursor, boolean isExpanded, ViewGroup viewGroup) {

        // The holder stored as tag here is what bindGroupView reads back.
        View view = inflater.inflate(groupLayoutId, null);

        GroupViewHolder holder = new GroupViewHolder();
        holder.groupTitleText = (TextView) view.findViewById(R.id.groupTitle);

        view.setTag(holder);

        return view;
    }
}
