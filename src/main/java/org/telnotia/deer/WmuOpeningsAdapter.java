/*
 * Adapts a cursor of WMUs to an expandable list whose children are the openings of each WMU. Each
 * group row shows the WMU and a map icon. When a group's children are needed, getChildrenCursor
 * starts a loader keyed by the group position, with the fragment as its callback, and returns
 * null. Child rows show three firearm icons, either dimmed or full, along with the resident and
 * non-resident season ranges. The holders stored as view tags in the new view methods are read
 * back by the bind methods.
 */
package org.telnotia.deer;

import android.content.Context;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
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

import org.telnotia.AbstractFragment;
import org.telnotia.R;

public class WmuOpeningsAdapter extends CursorTreeAdapter {
    private LayoutInflater inflater;
    /**
     * Cast from the constructor's context, which must be a DeerActivity or construction throws
     * ClassCastException.
     */
    DeerActivity activity;
    int childLayoutId;
    int groupLayoutId;
    /**
     * Added to a group's position to form that group's child loader id.
     */
    private int childIdOffset;
    private AbstractFragment fragment;

    public WmuOpeningsAdapter(Cursor cursor, Context context, AbstractFragment fragment, int groupLayoutId, int childLayoutId, int childIdOffset) {
        super(cursor, context);
        this.activity = (DeerActivity) context;
        this.childLayoutId = childLayoutId;
        this.groupLayoutId = groupLayoutId;
        this.childIdOffset = childIdOffset;
        this.fragment = fragment;
        inflater = LayoutInflater.from(context);
    }

    @Override
    protected void bindChildView(View view, Context context, Cursor cursor, boolean isLastChild) {
        // The holder comes from newChildView, so this view must have been created there.
        RowViewHolder holder = (RowViewHolder) view.getTag();
        SimpleDateFormat isoFormat = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat longDateFormat = new SimpleDateFormat("MMM. dd, yyyy");
        // Only 1 counts as true.
        boolean hasBow = cursor.getInt(cursor.getColumnIndex("hasBow")) == 1 ? true : false;
        boolean hasGun = cursor.getInt(cursor.getColumnIndex("hasGun")) == 1 ? true : false;
        boolean hasMuzzle = cursor.getInt(cursor.getColumnIndex("hasMuzzle")) == 1 ? true : false;

        // From Honeycomb on, the float setAlpha is used; older versions use the int form, on a 0
        // to 255 scale.
        int version = Build.VERSION.SDK_INT;
        if (version >= Build.VERSION_CODES.HONEYCOMB) {
            if (! hasBow) {
                holder.firstIcon.setAlpha(.3f);
            } else {
                holder.firstIcon.setAlpha(1f);
            }
            if (! hasGun) {
                holder.secondIcon.setAlpha(.3f);
            } else {
                holder.secondIcon.setAlpha(1f);
            }
            if (! hasMuzzle) {
                holder.thirdIcon.setAlpha(.3f);
            } else {
                holder.thirdIcon.setAlpha(1f);
            }
        } else {
            if (! hasBow) {
                // 77 is about 0.3 of 255, matching the dimmed float alpha.
                holder.firstIcon.setAlpha(77);
            } else {
                holder.firstIcon.setAlpha(255);
            }
            if (! hasGun) {
                holder.secondIcon.setAlpha(77);
            } else {
                holder.secondIcon.setAlpha(255);
            }
            if (! hasMuzzle) {
                holder.thirdIcon.setAlpha(77);
            } else {
                holder.thirdIcon.setAlpha(255);
            }
        }
        // The resident range goes to the title: both dates are needed or no_season is shown, and a
        // parse error leaves N/A.
        String dateRange = "N/A";
        try {
            String startDate = cursor.getString(cursor.getColumnIndex("seasonResidentStart"));
            String endDate = cursor.getString(cursor.getColumnIndex("seasonResidentEnd"));
            if (startDate != null && endDate != null) {
                Date startDate1 = isoFormat.parse(startDate);
                Date endDate1 = isoFormat.parse(endDate);
                dateRange = longDateFormat.format(startDate1) + " - " + longDateFormat.format(endDate1);
            } else {
                dateRange = activity.getResources().getString(R.string.no_season);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        holder.titleView.setText(dateRange);
        // Reset before the non-resident range, so a failed parse shows N/A rather than the
        // resident text.
        dateRange = "N/A";
        try {
            String startDate = cursor.getString(cursor.getColumnIndex("seasonNonResidentStart"));
            String endDate = cursor.getString(cursor.getColumnIndex("seasonNonResidentEnd"));
            if (startDate != null && endDate != null) {
                Date startDate1 = isoFormat.parse(startDate);
                Date endDate1 = isoFormat.parse(endDate);
                dateRange = longDateFormat.format(startDate1) + " - " + longDateFormat.format(endDate1);
            } else {
                dateRange = activity.getResources().getString(R.string.no_season);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        holder.subtitleView.setText(dateRange);
    }

    @Override
    protected void bindGroupView(View view, Context context, Cursor cursor, boolean isExpanded) {
        IconTextViewHolder holder = (IconTextViewHolder) view.getTag();
        String wmu = cursor.getString(cursor.getColumnIndex("wmu"));
        holder.textView.setText("WMU " + wmu);
        // A new listener is set on each bind because group views are reused for other WMUs.
        holder.iconView.setOnClickListener(new WmuClickListener(this, wmu));
    }

    @Override
    protected Cursor getChildrenCursor(final Cursor groupCursor) {
        // Example: an offset of 100 and a group position of 2 give loader id 102, so each group
        // has its own loader.
        int loaderId = childIdOffset + groupCursor.getPosition();
        LoaderManager loaderManager = activity.getSupportLoaderManager();
        Loader loader = loaderManager.getLoader(loaderId);
        // The WMU travels to the loader in the args bundle.
        String wmu = groupCursor.getString(groupCursor.getColumnIndexOrThrow("wmu"));
        Bundle bundle = new Bundle(1);
        bundle.putString("wmu", wmu);

        // Only restart/init loaders while the fragment is added
        if (fragment.isAdded()) {
            // A missing or started loader is restarted so it runs with this bundle; otherwise the
            // existing stopped one is initialised.
            if (loader == null || loader.isStarted()) {
                loaderManager.restartLoader(loaderId, bundle, fragment);
            } else {
                loaderManager.initLoader(loaderId, bundle, fragment);
            }
        }
        // Null means there is no children cursor at this point; the data comes through the loader,
        // not through this return value.
        return null;
    }

    @Override
    public View newChildView(Context context, Cursor cursor, boolean isLastChild, ViewGroup viewGroup) {
        View view = inflater.inflate(childLayoutId, null);
        // Caches the child views so that binding skips repeated lookups.
        RowViewHolder holder = new RowViewHolder();
        holder.firstIcon = (ImageView) view.findViewById(R.id.openingFirearmBowIcon);
        holder.thirdIcon = (ImageView) view.findViewById(R.id.openingFirearmMuzzleIcon);
        holder.secondIcon = (ImageView) view.findViewById(R.id.openingFirearmGunIcon);
        holder.titleView = (TextView) view.findViewById(R.id.openingResidentSeason);
        holder.subtitleView = (TextView) view.findViewById(R.id.openingNonResidentSeason);
        view.setTag(holder);
        return view;
    }

    @Override
    public View newGroupView(Context context, Cursor cursor, boolean isExpanded, ViewGroup viewGroup) {
        View view = inflater.inflate(groupLayoutId, null);
        IconTextViewHolder holder = new IconTextViewHolder();
        holder.textView = (TextView) view.findViewById(R.id.wmuOpeningsGroupTitle);
        holder.iconView = (ImageView) view.findViewById(R.id.wmuOpeningsGroupMapImage);
        holder.iconView.setClickable(true);
        // Keeps the clickable icon from taking focus away from the group row.
        holder.iconView.setFocusable(false);
        holder.iconView.setImageResource(R.drawable.ic_world_deer);
        view.setTag(holder);
        return view;
    }
}
