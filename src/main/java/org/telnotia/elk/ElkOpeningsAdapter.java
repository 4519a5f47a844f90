/*
 * Feeds the elk openings expandable list: each group row shows one WMU and its child rows show
 * that WMU's openings. New rows inflate their layout once and keep their subviews in a holder set
 * as the view tag, which the bind methods read back. Children load asynchronously:
 * getChildrenCursor starts a loader for the group and returns null, and the owning fragment later
 * passes the loaded cursor to setChildrenCursor. The context must be an ElkActivity, because the
 * constructor casts it and the loader manager, resources and map opening all come from it.
 */
package org.telnotia.elk;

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

import org.telnotia.AbstractFragment;
import org.telnotia.R;

public class ElkOpeningsAdapter extends CursorTreeAdapter {

  ElkActivity activity;
  private AbstractFragment fragment;
  private LayoutInflater inflater;
  int groupLayoutId;
  int childLayoutId;
  /**
   * Added to a group's position to get that group's loader id. ElkOpeningsFragment passes its
   * loaderIdStart plus 1 and maps ids back by subtracting both, so with a start of 100, group 3
   * uses loader 104, and 104 - 100 - 1 gives 3 again. Id loaderIdStart itself stays free for the
   * fragment's WMU list loader.
   */
  private int loaderIdOffset;

  public ElkOpeningsAdapter(Cursor cursor, Context context, AbstractFragment fragment, int groupLayoutId, int childLayoutId, int loaderIdOffset) {
    super(cursor, context);
    activity = (ElkActivity) context;
    this.childLayoutId = childLayoutId;
    this.groupLayoutId = groupLayoutId;
    this.loaderIdOffset = loaderIdOffset;
    this.fragment = fragment;
    inflater = LayoutInflater.from(context);
  }

  @Override
  protected void bindChildView(View view, Context context, Cursor cursor, boolean isLastChild) {
    OpeningChildHolder holder = (OpeningChildHolder) view.getTag();

    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    SimpleDateFormat niceDateFormat = new SimpleDateFormat("MMM. dd, yyyy");

    // Only a stored 1 counts as available; any other value dims the icon.
    int hasBow = (cursor.getInt(cursor.getColumnIndex("hasBow")) == 1) ? 1 : 0;
    int hasGun = (cursor.getInt(cursor.getColumnIndex("hasGun")) == 1) ? 1 : 0;
    int hasMuzzle = (cursor.getInt(cursor.getColumnIndex("hasMuzzle")) == 1) ? 1 : 0;

    // From Android honeycomb on, we can use setAlpha (values between 0 and 1).
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
      // Each icon is set in both cases because row views are reused, and a row would otherwise
      // keep the opacity of the opening it showed before.
      if (hasBow == 0) {
        holder.bowIcon.setAlpha(0.3f);
      } else {
        holder.bowIcon.setAlpha(1f);
      }
      if (hasGun == 0) {
        holder.gunIcon.setAlpha(0.3f);
      } else {
        holder.gunIcon.setAlpha(1f);
      }
      if (hasMuzzle == 0) {
        holder.muzzleIcon.setAlpha(0.3f);
      } else {
        holder.muzzleIcon.setAlpha(1f);
      }
    }
    // For devices before honeycomb, let's use the int setAlpha (values between 0 and 255).
    else {
      if (hasBow == 0) {
        // 77 is 30% of 255 (76.5) rounded up, which matches the 0.3f used above.
        holder.bowIcon.setAlpha(77);
      } else {
        holder.bowIcon.setAlpha(255);
      }
      if (hasGun == 0) {
        holder.gunIcon.setAlpha(77);
      } else {
        holder.gunIcon.setAlpha(255);
      }
      if (hasMuzzle == 0) {
        holder.muzzleIcon.setAlpha(77);
      } else {
        holder.muzzleIcon.setAlpha(255);
      }
    }

    String area = cursor.getString(cursor.getColumnIndex("harvestArea"));
    area = (area != null) ? area : "";
    holder.huntArea.setText(area);

    // The text stays "N/A" only if a date fails to parse: a missing end gives the no_season text,
    // and two parsed ends replace it. Dates are read as year-month-day and shown as an abbreviated
    // month with a period, a two-digit day and the year, in the default locale.
    String resSeason = "N/A";
    try {
      String resStart = cursor.getString(cursor.getColumnIndex("seasonResidentStart"));
      String resEnd = cursor.getString(cursor.getColumnIndex("seasonResidentEnd"));
      if (resStart != null && resEnd != null) {
        Date resStartDate = dateFormat.parse(resStart);
        Date resEndDate = dateFormat.parse(resEnd);
        resSeason = niceDateFormat.format(resStartDate) + " - " + niceDateFormat.format(resEndDate);
      } else {
        resSeason = activity.getResources().getString(R.string.no_season);
      }
    } catch (ParseException e) {
      e.printStackTrace();
    }
    holder.residentSeason.setText(resSeason);

    // Same rule as the resident season: "N/A" here means a date failed to parse.
    String nonResSeason = "N/A";
    try {
      String nonResStart = cursor.getString(cursor.getColumnIndex("seasonNonResidentStart"));
      String nonResEnd = cursor.getString(cursor.getColumnIndex("seasonNonResidentEnd"));
      if (nonResStart != null && nonResEnd != null) {
        Date nonResStartDate = dateFormat.parse(nonResStart);
        Date nonResEndDate = dateFormat.parse(nonResEnd);
        nonResSeason = niceDateFormat.format(nonResStartDate) + " - " + niceDateFormat.format(nonResEndDate);
      } else {
        nonResSeason = activity.getResources().getString(R.string.no_season);
      }
    } catch (ParseException e) {
      e.printStackTrace();
    }
    holder.nonResidentSeason.setText(nonResSeason);
  }

  @Override
  protected void bindGroupView(View view, Context context, Cursor cursor, boolean isLastChild) {
    OpeningGroupHolder holder = (OpeningGroupHolder) view.getTag();
    String wmu = cursor.getString(cursor.getColumnIndex("wmu"));
    holder.title.setText("WMU " + wmu);

    // A new listener is attached on every bind, so a reused group view opens the map for the WMU
    // it shows now, not the one it was created for.
    holder.mapImage.setOnClickListener(new WmuMapClickListener(this, wmu));
  }

  @Override
  protected Cursor getChildrenCursor(Cursor cursor) {
    // The group cursor sits on the group being asked for, so its position is the group index used
    // in the loader id.
    int groupPosition = cursor.getPosition();
    int loaderId = loaderIdOffset + groupPosition;
    Loader loader = activity.getSupportLoaderManager().getLoader(loaderId);

    // Get the current wmu to use for the parameters.
    String wmu = cursor.getString(cursor.getColumnIndexOrThrow("wmu"));

    // Set the WMU param in a loader param bundle.
    Bundle args = new Bundle(1);
    args.putString("wmu", wmu);

    // Loaders are only touched while the fragment is added.
    if (fragment.isAdded()) {
      // initLoader creates the loader the first time. An existing loader is restarted so it runs
      // again with this bundle, because initLoader would keep its old arguments and its cached
      // result.
      if (loader == null || loader.isReset()) {
        activity.getSupportLoaderManager().initLoader(loaderId, args, fragment);
      } else {
        activity.getSupportLoaderManager().restartLoader(loaderId, args, fragment);
      }
    }

    // The group starts with no children; the fragment's onLoadFinished later hands the loaded
    // cursor to setChildrenCursor for this group.
    return null;
  }

  @Override
  protected View newChildView(Context context, Cursor cursor, boolean isLastChild, ViewGroup parent) {
    // Inflated without a parent; the holder caches the subviews so that binding does no view
    // lookups.
    View view = inflater.inflate(childLayoutId, null);
    OpeningChildHolder holder = new OpeningChildHolder();
    holder.bowIcon = (ImageView) view.findViewById(R.id.openingFirearmBowIcon);
    holder.muzzleIcon = (ImageView) view.findViewById(R.id.openingFirearmMuzzleIcon);
    holder.gunIcon = (ImageView) view.findViewById(R.id.openingFirearmGunIcon);
    holder.huntArea = (TextView) view.findViewById(R.id.openingHuntArea);
    holder.residentSeason = (TextView) view.findViewById(R.id.openingResidentSeason);
    holder.nonResidentSeason = (TextView) view.findViewById(R.id.openingNonResidentSeason);
    view.setTag(holder);
    return view;
  }

  @Override
  public View newGroupView(Context context, Cursor cursor, boolean isLastChild, ViewGroup parent) {
    View view = inflater.inflate(groupLayoutId, null);
    OpeningGroupHolder holder = new OpeningGroupHolder();
    holder.title = (TextView) view.findViewById(R.id.wmuOpeningsGroupTitle);
    holder.mapImage = (ImageView) view.findViewById(R.id.wmuOpeningsGroupMapImage);
    // Clickable but not focusable, so a tap on the image opens the map while the rest of the row
    // still expands and collapses the group.
    holder.mapImage.setClickable(true);
    holder.mapImage.setFocusable(false);
    holder.mapImage.setImageResource(R.drawable.ic_world_elk);
    view.setTag(holder);
    return view;
  }

}
