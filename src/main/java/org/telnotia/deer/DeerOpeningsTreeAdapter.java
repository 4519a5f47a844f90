/*
 * Feeds the deer controlled-openings expandable list, where the group cursor holds one row per
 * WMU. Each group's openings come from a separate loader. When the list asks for a group's
 * children, getChildrenCursor starts that loader filtered by the group's WMU and returns null. The
 * fragment's loader callbacks later pass the finished cursor back through setChildrenCursor. Group
 * rows show the WMU title and a map icon, and child rows dim unavailable firearm icons and format
 * the resident and non-resident season dates.
 */
package org.telnotia.deer;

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

public class DeerOpeningsTreeAdapter extends CursorTreeAdapter {

	/**
	 * Loader id for the children of group 0; the group at position p uses loaderIdOffset + p, so
	 * these ids must stay clear of the group loader's id.
	 */
	private int loaderIdOffset;
	int childLayoutId;
	int groupLayoutId;
	/**
	 * Cast from the constructor's context, so that context must be a DeerActivity. Its loader
	 * manager runs the child loads, and its openMap serves the group map icons.
	 */
	DeerActivity activity;
	/**
	 * Receives the child loaders' callbacks.
	 */
	private AbstractFragment fragment;
	private LayoutInflater inflater;
	
	public DeerOpeningsTreeAdapter(
		Cursor cursor, Context context, AbstractFragment fragment, 
		int groupLayoutId, int childLayoutId, int offset) {
			// The group cursor may be null until the group loader delivers.
			super(cursor, context);
			this.activity = (DeerActivity)context;
			this.childLayoutId = childLayoutId;
			this.groupLayoutId = groupLayoutId;
			this.loaderIdOffset = offset;
			this.fragment = fragment;
			this.inflater = LayoutInflater.from(context);
	}
	   
	@Override
	protected Cursor getChildrenCursor(Cursor wmuCursor) {
			// For example, offset 101 and group position 3 give loader id 104, which the fragment
			// maps back to group 3.
			int loaderId = loaderIdOffset + wmuCursor.getPosition();
			Loader loader = activity.getSupportLoaderManager().getLoader(loaderId);
			// Each child cursor has a dedicated loader, so pass the filter 
	    // so that the openings output can be filtered by their wmu.
			String wmu = wmuCursor.getString(wmuCursor.getColumnIndexOrThrow("wmu"));
			Bundle filter = new Bundle(1);
			filter.putString("wmu", wmu);
		
			// No load starts while the fragment is not added, so the group stays without children
			// until they are requested again.
			if (fragment.isAdded()) {
					// A missing or reset loader is created; an existing one is restarted so that
					// it queries again with this WMU filter instead of reusing its last result.
					if (loader == null || loader.isReset()) {
							activity.getSupportLoaderManager().initLoader(loaderId, filter, fragment);
					} else {
							activity.getSupportLoaderManager().restartLoader(loaderId, filter, fragment);
					}
			}
			// Null tells CursorTreeAdapter that the children are not ready yet.
			return null;
	}
   
	@Override
	public View newChildView(Context context, Cursor cursor,
                           boolean isLastChild, ViewGroup parent) {
		View view = inflater.inflate(childLayoutId, null);
		ControlledChildViewHolder holder = new ControlledChildViewHolder();
		holder.bowIcon = (ImageView) view.findViewById(R.id.openingFirearmBowIcon);
		holder.muzzleIcon = (ImageView) view.findViewById(R.id.openingFirearmMuzzleIcon);
		holder.gunIcon = (ImageView) view.findViewById(R.id.openingFirearmGunIcon);
		holder.residentSeasonView = (TextView) view.findViewById(R.id.openingResidentSeason);
		holder.nonResidentSeasonView = (TextView) view.findViewById(R.id.openingNonResidentSeason);
		view.setTag(holder);
		return view;
	}

	@Override
	public View newGroupView(Context context, Cursor cursor, 
			boolean isLastChild, ViewGroup parent) {
		View view = inflater.inflate(groupLayoutId, null);
		ControlledGroupViewHolder holder = new ControlledGroupViewHolder();
		holder.wmuTitle = (TextView) view.findViewById(R.id.wmuOpeningsGroupTitle);
		holder.mapImage = (ImageView) view.findViewById(R.id.wmuOpeningsGroupMapImage);
		// Clickable but not focusable, so the icon handles its own taps while the row can still be
		// expanded by tapping elsewhere.
		holder.mapImage.setClickable(true);
		holder.mapImage.setFocusable(false);
		holder.mapImage.setImageResource(R.drawable.ic_world_deer);
		view.setTag(holder);
		return view;
	}

	@Override
	protected void bindChildView(View view, Context context,
			Cursor cursor, boolean isLastChild) {
		ControlledChildViewHolder holder = (ControlledChildViewHolder) view.getTag();
		
		SimpleDateFormat opeingsFormat = new SimpleDateFormat("yyyy-MM-dd");
		SimpleDateFormat outputFormat = new SimpleDateFormat("MMM. dd, yyyy");
		
		// Only a stored 1 counts as available; any other value, such as 2, is treated as absent.
		int hasBow = (cursor.getInt(cursor.getColumnIndex("hasBow")) == 1) ? 1 : 0;
		int hasGun = (cursor.getInt(cursor.getColumnIndex("hasGun")) == 1) ? 1 : 0;
		int hasMuzzle = (cursor.getInt(cursor.getColumnIndex("hasMuzzle")) == 1) ? 1 : 0;
		
		// Only the available firearms should be shown in the full colour icons.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			// From API 11 the alpha is a float, and 0.3 dims each missing firearm.
			holder.bowIcon.setAlpha(hasBow   == 0? .3f : 1f);
			holder.gunIcon.setAlpha(hasGun   == 0? .3f : 1f);
			holder.muzzleIcon.setAlpha(hasMuzzle == 0? .3f : 1f);
		} else {
			// Older APIs take an int alpha from 0 to 255, and 77/255 is about the same 0.3
			// dimming.
			holder.bowIcon.setAlpha(hasBow   == 0? 77 : 255);
			holder.gunIcon.setAlpha(hasGun   == 0? 77 : 255);
			holder.muzzleIcon.setAlpha(hasMuzzle == 0? 77 : 255);
		}
		
		// Stays N/A only if a date fails to parse; a missing start or end shows the no-season text
		// instead.
		String outputText = "N/A";
  	
  	try {
			String seasonStart = cursor.getString(cursor.getColumnIndex("seasonResidentStart"));
  		String seasonEnd = cursor.getString(cursor.getColumnIndex("seasonResidentEnd"));
  		if (seasonStart != null && seasonEnd != null) {
	  		// Stored dates are yyyy-MM-dd, so in an English locale 2015-09-10 and 2015-10-15
	  		// display as "Sep. 10, 2015 - Oct. 15, 2015".
	  		Date start = opeingsFormat.parse(seasonStart);
	  		Date end = opeingsFormat.parse(seasonEnd);
	  		outputText = outputFormat.format(start) + " - " + outputFormat.format(end);
  		} else {
  			outputText = context.getResources().getString(R.string.no_season);
  		}
		} catch (ParseException pe) {
			pe.printStackTrace();
		}
  	holder.residentSeasonView.setText(outputText);
  	
  	// Reset so that a failed non-resident parse does not repeat the resident range.
  	outputText = "N/A";
  	try {
			String seasonStart = cursor.getString(cursor.getColumnIndex("seasonNonResidentStart"));
  		String seasonEnd = cursor.getString(cursor.getColumnIndex("seasonNonResidentEnd"));
  		if (seasonStart != null && seasonEnd != null) {
	  		Date start = opeingsFormat.parse(seasonStart);
	  		Date end = opeingsFormat.parse(seasonEnd);
	  		outputText = outputFormat.format(start) + " - " + outputFormat.format(end);
  		} else {
  			outputText = context.getResources().getString(R.string.no_season);
  		}
		} catch (ParseException pe) {
			pe.printStackTrace();
		}
  	holder.nonResidentSeasonView.setText(outputText);
	}

	@Override
	protected void bindGroupView(View view, Context context,
                               Cursor cursor, boolean isExpanded) {
		ControlledGroupViewHolder holder = (ControlledGroupViewHolder) view.getTag();
		String wmu = cursor.getString(cursor.getColumnIndex("wmu"));
		holder.wmuTitle.setText("WMU " + wmu);
		// A new listener is attached on each bind because a reused view may now show a different
		// WMU.
		holder.mapImage.setOnClickListener(new ControlledWmuClickListener(this, wmu));
	}
	 
}
