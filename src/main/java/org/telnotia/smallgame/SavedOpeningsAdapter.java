/*
 * Turns each row of a saved-openings cursor into a list row. newView inflates the row layout and
 * stores a SavedOpeningViewHolder as its tag. bindView runs for every visible row, including
 * recycled ones; it reads that tag and refills every view from the current cursor position. Weapon
 * availability is shown by dimming icons, and areas and season dates are formatted through helper
 * classes.
 */
package org.telnotia.smallgame;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.ResourceCursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.telnotia.R;
import org.telnotia.RangeFormatter;
import org.telnotia.util.ShareTextBuilder;

public class SavedOpeningsAdapter extends ResourceCursorAdapter {
  private LayoutInflater inflater;

  int layoutResId;

  public SavedOpeningsAdapter(Context context, int layout, Cursor c, int flags) {
    super(context, layout, c, flags);
    inflater = LayoutInflater.from(context);
    // Kept so newView can inflate the same layout the superclass was given.
    this.layoutResId = layout;
  }

  @Override
  public View newView(Context context, Cursor cursor, ViewGroup parent) {
    View v = inflater.inflate(layoutResId, null);
    SavedOpeningViewHolder vh = new SavedOpeningViewHolder(this);
    vh.bowIcon = (ImageView) v.findViewById(R.id.openingFirearmBowIcon);
    vh.muzzleIcon = (ImageView) v.findViewById(R.id.openingFirearmMuzzleIcon);
    vh.gunIcon = (ImageView) v.findViewById(R.id.openingFirearmGunIcon);
    vh.areasText = (TextView) v.findViewById(R.id.openingAreas);
    vh.speciesText = (TextView) v.findViewById(R.id.openingSpecies);
    vh.residentSeasonText = (TextView) v.findViewById(R.id.openingResidentSeason);
    vh.nonResidentSeasonText = (TextView) v.findViewById(R.id.openingNonResidentSeason);
    // bindView casts this tag back, so a row view not created here would fail there.
    v.setTag(vh);
    return v;
  }

  @Override
  public void bindView(View view, Context context, Cursor cursor) {
    final SavedOpeningViewHolder vh = (SavedOpeningViewHolder) view.getTag();

    // A column value of 1 means available; any other value, including 0, counts as not available.
    boolean hasBow = cursor.getInt(cursor.getColumnIndex("hasBow")) == 1;
    boolean hasGun = cursor.getInt(cursor.getColumnIndex("hasGun")) == 1;
    boolean hasMuzzle = cursor.getInt(cursor.getColumnIndex("hasMuzzle")) == 1;

    String speciesTitle = cursor.getString(cursor.getColumnIndex("speciesTitle"));
    String areasHuntingJsonStr = cursor.getString(cursor.getColumnIndex("areasHunting"));

    String seasonResidentStart = cursor.getString(cursor.getColumnIndex("seasonResidentStart"));
    String seasonResidentEnd = cursor.getString(cursor.getColumnIndex("seasonResidentEnd"));
    String seasonNonresidentStart = cursor.getString(cursor.getColumnIndex("seasonNonResidentStart"));
    String seasonNonresidentEnd = cursor.getString(cursor.getColumnIndex("seasonNonResidentEnd"));
    // Stays empty if the areas JSON fails to parse, so the row shows no areas instead of failing.
    String areas = "";
    try {
      areas = RangeFormatter.formatRanges(new JSONArray(areasHuntingJsonStr));
    } catch (JSONException e) {
      e.printStackTrace();
    }

    // View.setAlpha(float) exists only from Honeycomb on, so older versions use
    // ImageView.setAlpha(int) on a 0 to 255 scale.
    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
      if (!hasBow) {
        // Both branches set alpha explicitly because a recycled row keeps the alpha left by the
        // previous row.
        vh.bowIcon.setAlpha(.3f);
      } else {
        vh.bowIcon.setAlpha(1f);
      }
      if (!hasGun) {
        vh.gunIcon.setAlpha(.3f);
      } else {
        vh.gunIcon.setAlpha(1f);
      }
      if (!hasMuzzle) {
        vh.muzzleIcon.setAlpha(.3f);
      } else {
        vh.muzzleIcon.setAlpha(1f);
      }
    } else {
      if (!hasBow) {
        // 77 out of 255 is about 0.3, the same dimming as on newer versions.
        vh.bowIcon.setAlpha(77);
      } else {
        vh.bowIcon.setAlpha(255);
      }
      if (!hasGun) {
        vh.gunIcon.setAlpha(77);
      } else {
        vh.gunIcon.setAlpha(255);
      }
      if (!hasMuzzle) {
        vh.muzzleIcon.setAlpha(77);
      } else {
        vh.muzzleIcon.setAlpha(255);
      }
    }

    vh.areasText.setText(areas);
    vh.speciesText.setText(speciesTitle);

    vh.residentSeasonText.setText(ShareTextBuilder.formatDateRange(seasonResidentStart, seasonResidentEnd, ""));
    vh.nonResidentSeasonText.setText(ShareTextBuilder.formatDateRange(seasonNonresidentStart, seasonNonresidentEnd, ""));
  }
}
