/*
 * Binds saved elk openings as a flat list, one row per cursor row. newView inflates the row layout
 * and stores a SavedOpeningHolder as its tag. bindView reads every needed column by its bare name,
 * then sets icon opacity, area, WMU title and both season ranges. ShareTextBuilder.formatDateRange
 * formats each range and also receives the not_specified text, while a season missing either end
 * shows the no_season text instead.
 */
package org.telnotia.elk;

import android.content.Context;
import android.database.Cursor;
import android.os.Build;
import android.support.v4.widget.ResourceCursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.telnotia.R;
import org.telnotia.util.ShareTextBuilder;

public class SavedOpeningsAdapter extends ResourceCursorAdapter {

  private LayoutInflater inflater;
  int layoutId;

  public SavedOpeningsAdapter(Context context, int layoutId, Cursor cursor, int flags) {
    super(context, layoutId, cursor, flags);
    inflater = LayoutInflater.from(context);
    this.layoutId = layoutId;
  }

  @Override
  public View newView(Context context, Cursor cursor, ViewGroup parent) {
    // Inflated without a parent; the subviews are looked up once here and cached in the holder for
    // every later bind.
    View view = inflater.inflate(layoutId, null);
    SavedOpeningHolder holder = new SavedOpeningHolder(this);
    holder.wmuTitle = (TextView) view.findViewById(R.id.openingWmu);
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
  public void bindView(View view, Context context, Cursor cursor) {
    SavedOpeningHolder holder = (SavedOpeningHolder) view.getTag();

    // Only a stored 1 counts as available; any other value dims the icon.
    int hasBow = (cursor.getInt(cursor.getColumnIndex("hasBow")) == 1) ? 1 : 0;
    int hasGun = (cursor.getInt(cursor.getColumnIndex("hasGun")) == 1) ? 1 : 0;
    int hasMuzzle = (cursor.getInt(cursor.getColumnIndex("hasMuzzle")) == 1) ? 1 : 0;
    String area = cursor.getString(cursor.getColumnIndex("harvestArea"));
    String resSeasonStart = cursor.getString(cursor.getColumnIndex("seasonResidentStart"));
    String resSeasonEnd = cursor.getString(cursor.getColumnIndex("seasonResidentEnd"));
    String nonResSeasonStart = cursor.getString(cursor.getColumnIndex("seasonNonResidentStart"));
    String nonResSeasonEnd = cursor.getString(cursor.getColumnIndex("seasonNonResidentEnd"));
    String wmu = cursor.getString(cursor.getColumnIndex("wmu"));

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
      // Every icon gets an explicit opacity because reused rows would otherwise keep the previous
      // opening's dimming.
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
        // 77 is 30% of 255 (76.5) rounded up, which matches the 0.3f above.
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
    holder.huntArea.setText(area);
    // Each row shows its WMU because this list mixes openings from many WMUs.
    holder.wmuTitle.setText(wmu);

    String resSeason;
    // Both ends must be present; if either is missing, the row shows no_season instead of half a
    // range.
    if (resSeasonStart != null && resSeasonEnd != null) {
      resSeason = ShareTextBuilder.formatDateRange(resSeasonStart, resSeasonEnd, context.getResources().getString(R.string.not_specified));
    } else {
      resSeason = context.getResources().getString(R.string.no_season);
    }
    holder.residentSeason.setText(resSeason);

    String nonResSeason;
    if (nonResSeasonStart != null && nonResSeasonEnd != null) {
      nonResSeason = ShareTextBuilder.formatDateRange(nonResSeasonStart, nonResSeasonEnd, context.getResources().getString(R.string.not_specified));
    } else {
      nonResSeason = context.getResources().getString(R.string.no_season);
    }
    holder.nonResidentSeason.setText(nonResSeason);
  }

}
