/*
 * Binds each wolf and coyote opening row of a cursor to a list row showing firearm icons, hunting
 * areas and resident and non-resident season dates. Column names are passed in at construction
 * instead of a from/to mapping, and getView reads them by position in their arrays. For each call,
 * getView moves the cursor to the row, reuses or inflates the row view with its
 * WolfCoyoteOpeningViewHolder, fades the icons of firearms that are not allowed, and then formats
 * the areas JSON and the two date ranges.
 */
package org.telnotia.smallgame;

import android.content.Context;
import android.database.Cursor;
import android.os.Build;
import android.support.v4.widget.SimpleCursorAdapter;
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
 * Displays the details of the opening, bow, muzzleloader and
 * gun icons.
 *
 */
public class WolfCoyoteOpeningAdapter extends SimpleCursorAdapter {
	private Context context;
	String areasColumn;
	/**
	 * Must hold four names in this order: resident start, resident end, non-resident start,
	 * non-resident end.
	 */
	String[] seasonColumns;
	/**
	 * Must hold three names in bow, gun, muzzleloader order, each present in the cursor's
	 * projection.
	 */
	String[] firearmColumns;
	/**
	 * Kept here because getView inflates rows itself instead of relying on the base class.
	 */
	private int layoutResId;
	private LayoutInflater inflater;

	/**
	 * Creates an opening adapter.
	 * @param context		the context
	 * @param layout		the custom layout
	 * @param c				the cursor
	 * @param areasColumn	the column containing the areas
	 * @param seasonColumns the column(s) containing the season
	 * @param firearmColumns column(s) containing the firearm information
	 * @param flags			the flags
	 */
	public WolfCoyoteOpeningAdapter(Context context, int layout, Cursor c,
			String areasColumn, String[] seasonColumns, String[] firearmColumns, int flags) {
		// Empty from and to arrays give the base class no column mapping, so all binding happens
		// in getView.
		super(context, layout, c, new String[]{}, new int[]{}, flags);
		this.context = context;
		this.firearmColumns = firearmColumns;
		this.layoutResId = layout;
		this.areasColumn = areasColumn;
		this.seasonColumns = seasonColumns;
		inflater = LayoutInflater.from(this.context);
	}

	/**
	 * The pre-Honeycomb branch calls the deprecated ImageView.setAlpha(int).
	 */
	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		WolfCoyoteOpeningViewHolder holder;
		// The first pattern parses the stored dates; the second renders them, with month names in
		// the default locale.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");		
		SimpleDateFormat sdf2 = new SimpleDateFormat("MMM. dd, yyyy");
		Cursor cursor = getCursor();
		// The base class reports zero rows while its cursor is null, so getView only runs once a
		// cursor is set.
		cursor.moveToPosition(position);
		
		// The holder goes into the view's tag, so later calls with a recycled view can skip the
		// findViewById lookups.
		if (convertView == null) {
			convertView = inflater.inflate(this.layoutResId, parent,
					false);
			holder = new WolfCoyoteOpeningViewHolder();
			convertView.setTag(holder);
			holder.bowIcon = (ImageView) convertView.findViewById(R.id.openingFirearmBowIcon);
			holder.muzzleIcon = (ImageView) convertView.findViewById(R.id.openingFirearmMuzzleIcon);
			holder.gunIcon = (ImageView) convertView.findViewById(R.id.openingFirearmGunIcon);
			holder.locationView = (TextView) convertView.findViewById(R.id.openingLocation);
			holder.residentSeasonView = (TextView) convertView.findViewById(R.id.openingResidentSeason);
			holder.nonResidentSeasonView = (TextView) convertView.findViewById(R.id.openingNonResidentSeason);
		} else {
			
			holder = (WolfCoyoteOpeningViewHolder) convertView.getTag();
		}
		
		// Firearms
		boolean hasBow = cursor.getInt(cursor.getColumnIndex(this.firearmColumns[0])) == 1;
		// Each flag is true only when its column holds exactly 1; any other value dims that icon.
		boolean hasGun = cursor.getInt(cursor.getColumnIndex(this.firearmColumns[1])) == 1;
		boolean hasMuzzleLoader = cursor.getInt(cursor.getColumnIndex(this.firearmColumns[2])) == 1;

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			// Recycled views may still be faded
			holder.bowIcon.setAlpha(1F);
			holder.gunIcon.setAlpha(1F);
			holder.muzzleIcon.setAlpha(1F);

		    // The fade to 0.3 comes after the reset to full opacity, so each row shows only its
		    // own firearms.
		    if (!hasBow) {
				holder.bowIcon.setAlpha(.3f);
		    }
		    
			if (!hasGun) {
				holder.gunIcon.setAlpha(.3f);
			}
			
			if (!hasMuzzleLoader) {
				holder.muzzleIcon.setAlpha(.3f);
			}
		} else {
			// Recycled views may still be faded
			holder.bowIcon.setAlpha(255);
			holder.gunIcon.setAlpha(255);
			holder.muzzleIcon.setAlpha(255);

			// Set gun/bow transparent when not available for the opening
			if (!hasBow) {			
				// 30% opacity
				holder.bowIcon.setAlpha(77);
			}
			
			// The integer alpha 77 is 255 × 0.3 = 76.5 rounded up, the same fade as the float
			// branch.
			if (!hasGun) {
				holder.gunIcon.setAlpha(77);
			}
			
			if (!hasMuzzleLoader) {
				// 30% opacity
				holder.muzzleIcon.setAlpha(77);
			}	
		}

		// Areas hunted
		String openingAreasJson = cursor.getString(cursor.getColumnIndex(this.areasColumn));
		
		// Stays empty if the JSON fails to parse, so a recycled row never keeps another opening's
		// areas.
		String areas = "";
		
		try {
			JSONArray jsonArray = new JSONArray(openingAreasJson);
			areas = RangeFormatter.formatRanges(jsonArray);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		holder.locationView.setText(areas);
		
		// Kept as the shown text when a date fails to parse, because the ParseException is caught
		// before formatted is reassigned.
		String formatted = "N/A";
		
		try {
			String residentSeasonStart = cursor.getString(cursor.getColumnIndex(this.seasonColumns[0]));
			String residentSeasonEnd = cursor.getString(cursor.getColumnIndex(this.seasonColumns[1]));
			
			// Both ends must be present; if either is null, the row shows the no_season string
			// instead of a range.
			if (residentSeasonStart != null && residentSeasonEnd != null) {
				Date startDate = sdf.parse(residentSeasonStart);
				Date endDate = sdf.parse(residentSeasonEnd);	
	
				// A yyyy-MM-dd start and end become two MMM. dd, yyyy dates joined by " - ".
				formatted = sdf2.format(startDate) + " - " + sdf2.format(endDate);
			} else {
				// State there is no hunting season
				formatted = this.context.getResources().getString(R.string.no_season);
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}		

		holder.residentSeasonView.setText(formatted);

		// Reset so a parse failure below shows "N/A" rather than the resident range.
		formatted = "N/A";

		try {
			// These read seasonColumns entries 2 and 3, the non-resident pair.
			String residentSeasonStart = cursor.getString(cursor.getColumnIndex(this.seasonColumns[2]));
			String residentSeasonEnd = cursor.getString(cursor.getColumnIndex(this.seasonColumns[3]));

			if (residentSeasonStart != null && residentSeasonEnd != null) {
				Date startDate = sdf.parse(residentSeasonStart);
				Date endDate = sdf.parse(residentSeasonEnd);

				formatted = sdf2.format(startDate) + " - " + sdf2.format(endDate);
			} else {
				formatted = this.context.getResources().getString(R.string.no_season);
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}

		holder.nonResidentSeasonView.setText(formatted);
		
		return convertView;
	}
}
