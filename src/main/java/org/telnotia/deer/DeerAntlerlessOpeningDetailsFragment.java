/*
 * Shows the details of one antlerless deer hunt opening. After the activity is created, it starts
 * a loader for the opening's row. When that row arrives, bindCursor fills the text views and
 * starts a second loader for the previous year's tag quota row, keyed by the row's wmu and
 * seasonType. Both loaders use ids offset 0 and 1 from a resource value, and onCreateLoader,
 * bindCursor and onLoaderReset all branch on those offsets. The "viewWithSave" argument chooses
 * between a save button and a delete menu item, and the host activity must implement
 * OnOpeningActionListener.
 */
package org.telnotia.deer;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.ShareActionProvider;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.telnotia.AbstractFragment;
import org.telnotia.HuntOpening;
import org.telnotia.R;
import org.telnotia.util.ShareTextBuilder;
import org.telnotia.util.ViewUtils;

/**
 * Represents a fragment showing details of an opening
 */
public class DeerAntlerlessOpeningDetailsFragment extends AbstractFragment {		
	/**
	 * Set in onCreateOptionsMenu; bindCursor checks it for null because the opening row may bind
	 * before the menu exists.
	 */
	private ShareActionProvider    shareActionProvider;

	/**
	 * Base loader id read in onActivityCreated: base + 0 is the opening loader and base + 1 is the
	 * tag quota loader, so it must be set before any loader starts.
	 */
	int  loaderIdStart;
	
	TextView firearmsView;
	TextView conditionsView;
	TextView wmuView;
	TextView residentSeasonView;
	TextView nonResidentSeasonView;

	TextView choice1AllocsView;
	TextView choice2AllocsView;
	TextView choice1AppsView;
	TextView choice2AppsView;
	TextView previousYearQuotaView;

	ImageView mapIconView;
	
	/**
	 * Filled with the opening's single wmu on each bind of the opening row and emptied in
	 * onLoaderReset.
	 */
	ArrayList wmuList = new ArrayList();

	/**
	 * Copied from the opening row by bindCursor; residentSeasonStart and residentSeasonEnd keep
	 * the raw yyyy-MM-dd text, or are empty when either date is null or after a reset.
	 */
	String wmu;
	String residentSeasonStart;
	String residentSeasonEnd;
	boolean hasBow;
	/**
	 * Each flag is true only when its column holds exactly 1.
	 */
	boolean hasGun;
	boolean hasMuzzle;

	/**
	 * Plain-text send intent; the subject is prefixed with the province resource string, and the
	 * body comes from the text views as they are at call time.
	 */
	private Intent createShareIntent() {
		String province = getResources().getString(R.string.province);
	    Intent shareIntent = new Intent(Intent.ACTION_SEND);
	    shareIntent.putExtra(Intent.EXTRA_SUBJECT, province + " Deer Antlerless Hunt Opening Details");
	    shareIntent.putExtra(Intent.EXTRA_TEXT, buildShareText());
	    shareIntent.setType("text/plain");
	    return shareIntent;
	}
	
	/**
	 * Passes the five views' current text in this order: resident season, non-resident season,
	 * firearms, conditions, wmu.
	 */
	private String buildShareText() {
		return ShareTextBuilder.buildTitledShareText(residentSeasonView.getText().toString(), nonResidentSeasonView.getText().toString(), firearmsView.getText().toString(), conditionsView.getText().toString(), wmuView.getText().toString());
	}

	/**
	 * Stores the opening and the flag in the arguments bundle so they survive fragment recreation;
	 * onCreateView, onCreateLoader and the menu methods read them back from there.
	 */
	static public DeerAntlerlessOpeningDetailsFragment newInstance(HuntOpening opening, boolean viewWithSave) {
		DeerAntlerlessOpeningDetailsFragment instance = new DeerAntlerlessOpeningDetailsFragment();
		Bundle args = new Bundle(2);
		args.putParcelable("opening", opening);
		args.putBoolean("viewWithSave", viewWithSave);
		instance.setArguments(args);
		return instance;
	}
	
	/**
	 * Removal is left to the host activity through the listener set in onAttach.
	 */
	private void deleteOpening(HuntOpening opening) {
		listener.onOpeningRemoved(opening);
	}

	/* need to lookup tag quota allocations and applications for the previous year */
	android.support.v4.content.CursorLoader createTagQuotaLoader(String wmu, String seasonType) {
		// Matches on both wmu and seasonType; bindCursor reads only the first row returned.
		Uri baseUri = TagQuotaUris.ANTLERLESS_PREVIOUS_YEAR_TAG_QUOTAS_URI;
		String[] projection = { "choice1Allocs", "choice1Apps", "choice2Allocs", "choice2Apps", "quota" };
		String selection = "wmu = ? AND seasonType = ?";
		String[] arguments = { wmu, seasonType };
		return new android.support.v4.content.CursorLoader(getActivity(), baseUri, projection, selection, arguments, null);
	}
	
	/* need to lookup opening details for the selected opening */
	android.support.v4.content.CursorLoader createOpeningLoader(HuntOpening opening) {
		Uri baseUri = DeerContentUris.REGULAR_AND_ANTLERLESS_OPENINGS_URI;
		String[] projection = { "conditions", "firearms", "hasBow", "hasGun", "hasMuzzle", "seasonResidentStart", "seasonResidentEnd", "seasonNonResidentStart", "seasonNonResidentEnd", "wmu", "seasonType" };
		String selection = "speciesClassifier = ? AND oid = ?";
		// The opening is identified by the species classifier and oid pair.
		String[] arguments = { opening.getSpeciesClassifier(), opening.getOid() };
		return new android.support.v4.content.CursorLoader(getActivity(), baseUri, projection, selection, arguments, null);
	}	

	@Override
	public android.support.v4.content.Loader onCreateLoader(int id, Bundle args) {
		// Offset 0 builds the opening loader from the fragment arguments; offset 1 takes wmu and
		// seasonType from the bundle that bindCursor passes; any other id yields null.
		HuntOpening opening = getArguments().getParcelable("opening");
		return (id == loaderIdStart + 0 ? createOpeningLoader(opening) : (id == loaderIdStart + 1 ? createTagQuotaLoader(args.getString("wmu"), args.getString("seasonType")) : null));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View result = inflater.inflate(R.layout.deer_antlerless_opening_details, container, false);
		HuntOpening opening = getArguments().getParcelable("opening");
		boolean viewWithSave = getArguments().getBoolean("viewWithSave");
		// The save button appears only in the save view; otherwise the delete menu item is used
		// instead.
		if (viewWithSave) {
			addSaveButton(result, inflater, opening);
		}
		
		mapIconView = (ImageView)result.findViewById(R.id.openingMapIcon);
		mapIconView.setOnClickListener(new AntlerlessMapIconClickListener(this));

		conditionsView = (TextView)result.findViewById(R.id.detailedOpeningConditions);
		firearmsView = (TextView)result.findViewById(R.id.detailedOpeningFirearms);
		residentSeasonView = (TextView)result.findViewById(R.id.detailedOpeningResidentSeason);
		nonResidentSeasonView = (TextView)result.findViewById(R.id.detailedOpeningNonResidentSeason);
		choice1AllocsView = (TextView)result.findViewById(R.id.detailedOpeningChoice1PreviousYearAllocations);
		choice2AllocsView = (TextView)result.findViewById(R.id.detailedOpeningChoice2PreviousYearAllocations);
		choice1AppsView = (TextView)result.findViewById(R.id.detailedOpeningChoice1PreviousYearApplications);
		choice2AppsView = (TextView)result.findViewById(R.id.detailedOpeningChoice2PreviousYearApplications);
		previousYearQuotaView = (TextView)result.findViewById(R.id.detailedOpeningPreviousYearQuota);
		
		TextView previousYearTagDrawTitle = (TextView)result.findViewById(R.id.detailedOpeningPreviousYearTagDrawTitle);
		previousYearTagDrawTitle.setText("Tag Draw in " + getResources().getString(R.string.previous_year));
		
		wmuView = (TextView)result.findViewById(R.id.detailedOpeningWmu);


		return result;
	}
	
	/**
	 * Host activity cast in onAttach; used for removal and to ask whether the saved view is
	 * showing.
	 */
	OnOpeningActionListener listener;
	
    /**
     * Called when the fragment is first attached to its activity.
     */
	@Override
    public void onAttach(Activity activity) {
		super.onAttach(activity);
        try {
            // A host that does not implement the interface fails here with a clearer
            // ClassCastException message.
            listener = (OnOpeningActionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnOpeningDetailsInteractListener");
        }
    }
	
	/**
     * Called to do initial creation of a fragment.
     */
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Notify the system to allow an options menu for this fragment.
        setHasOptionsMenu(true);
    }
	
    @Override
	public void onLoaderReset(android.support.v4.content.Loader loader) {
		// Skips the reset when the fragment is no longer attached to its activity.
		if (!isAdded()) {
			return;
		}
		int id = loader.getId();
		// Only the opening loader clears state; the quota views keep their last text on reset.
		if (id == loaderIdStart + 0) {
			conditionsView.setText("");
			firearmsView.setText("");
			nonResidentSeasonView.setText("");
			residentSeasonView.setText("");
			wmu = "";
			wmuList.clear();
			wmuView.setText("");
			residentSeasonStart = "";
			residentSeasonEnd = "";
		}
	}
	
	public void bindCursor(android.support.v4.content.Loader loader, Cursor cursor) {
		int id = loader.getId();
		if (id == loaderIdStart + 0) {
			// An empty result leaves every view as it was and never starts the quota loader.
			if (cursor.moveToFirst()) {
				 /* determine season type - bow only or regular */
				String seasonType = cursor.getString(cursor.getColumnIndex("seasonType"));
				wmu = cursor.getString(cursor.getColumnIndex("wmu"));

				/* send request to load quotas and applications */
				Bundle quota_args = new Bundle(2);
				quota_args.putString("seasonType", seasonType);
				quota_args.putString("wmu", wmu);
				// restartLoader drops any earlier quota query, so the new wmu and seasonType
				// arguments always take effect.
				getActivity().getSupportLoaderManager().restartLoader(loaderIdStart + 1, quota_args, this);
				
				/* first, show bow-only status */
				String seasonDescription = seasonType.equals("bow") ? "This is a bows-only season." : "";
				
				/* next, if there are conditions, use conditions */
				String conditions = cursor.getString(cursor.getColumnIndex("conditions"));
				// For a bow season with conditions "X", the view shows "X", a blank line, then the
				// bows-only sentence; with no conditions and no bow season it shows the
				// no_conditions string.
				if (conditions != null && !conditions.isEmpty()) {
					if (seasonDescription.isEmpty()) {
						conditionsView.setText(conditions);
					} else {
						conditionsView.setText(conditions + "\n\n" + seasonDescription);
					}
				} else {
					if (seasonDescription.isEmpty()) {
						conditionsView.setText(getResources().getString(R.string.no_conditions));
					} else {
						conditionsView.setText(seasonDescription);
					}
				}
				String firearms = cursor.getString(cursor.getColumnIndex("firearms"));
				firearmsView.setText(firearms);

				/* retrieve has_bow, has_gun and has_muzzle indicators */
				hasBow = cursor.getInt(cursor.getColumnIndex("hasBow")) == 1;
				hasGun = cursor.getInt(cursor.getColumnIndex("hasGun")) == 1;
				hasMuzzle = cursor.getInt(cursor.getColumnIndex("hasMuzzle")) == 1;
				
				/* only one wmu for an antlerless deer hunting opening */
				wmuList.add(wmu);			
				wmuView.setText("WMU " + wmu);
	
				/* display formatted dates for season resident start and end dates */
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				SimpleDateFormat sdf2 = new SimpleDateFormat("MMM. dd, yyyy");
				// Remains "N/A" if either date fails to parse.
				String residentSeason = "N/A";
				try {
					String seasonStart = cursor.getString(cursor.getColumnIndex("seasonResidentStart"));
					String seasonEnd = cursor.getString(cursor.getColumnIndex("seasonResidentEnd"));
					// If either date is null, the view shows the no_season string and both stored
					// dates are emptied.
					if (seasonStart != null && seasonEnd != null) {
						Date start = sdf.parse(seasonStart);
						Date end = sdf.parse(seasonEnd);
						residentSeason = sdf2.format(start) + " - " + sdf2.format(end);
						residentSeasonStart = seasonStart;
						residentSeasonEnd = seasonEnd;
					} else {
						residentSeason = getResources().getString(R.string.no_season);
						residentSeasonStart = "";
						residentSeasonEnd = "";
					}
				} catch (ParseException pex) {
					// A parse failure is only logged; the view shows "N/A" and the stored start
					// and end dates are left unchanged.
					pex.printStackTrace();
				}
				residentSeasonView.setText(residentSeason);
	
				/* display formatted dates for season non-resident start and end dates */
				String nonResidentSeason = "N/A";
				try {
					String seasonStart = cursor.getString(cursor.getColumnIndex("seasonNonResidentStart"));
					String seasonEnd = cursor.getString(cursor.getColumnIndex("seasonNonResidentEnd"));
					if (seasonStart != null && seasonEnd != null) {
						Date start = sdf.parse(seasonStart);
						Date end = sdf.parse(seasonEnd);
						nonResidentSeason = sdf2.format(start) + " - " + sdf2.format(end);
					} else {
						nonResidentSeason = getResources().getString(R.string.no_season);
					}
				} catch (ParseException pex) {
					pex.printStackTrace();
				}
				nonResidentSeasonView.setText(nonResidentSeason);
							
		        // Rebuilds the share intent now that the views hold the loaded text.
		        if (shareActionProvider != null) {
		        	shareActionProvider.setShareIntent(createShareIntent());
		        }
			}
		} else if (id == loaderIdStart + 1) {
			// Each quota column that is null or empty is shown as the not_specified string.
			if (cursor.moveToFirst()) {
				String choice1Allocs = cursor.getString(cursor.getColumnIndex("choice1Allocs"));
				if (choice1Allocs == null || choice1Allocs.isEmpty()) {
					choice1Allocs = getResources().getString(R.string.not_specified);
				}
				choice1AllocsView.setText(choice1Allocs);
				String choice2Allocs = cursor.getString(cursor.getColumnIndex("choice2Allocs"));
				if (choice2Allocs == null || choice2Allocs.isEmpty()) {
					choice2Allocs = getResources().getString(R.string.not_specified);
				}
				choice2AllocsView.setText(choice2Allocs);
				String choice1Apps = cursor.getString(cursor.getColumnIndex("choice1Apps"));
				if (choice1Apps == null || choice1Apps.isEmpty()) {
					choice1Apps = getResources().getString(R.string.not_specified);
				}
				choice1AppsView.setText(choice1Apps);
				String choice2Apps = cursor.getString(cursor.getColumnIndex("choice2Apps"));
				if (choice2Apps == null || choice2Apps.isEmpty()) {
					choice2Apps = getResources().getString(R.string.not_specified);
				}
				choice2AppsView.setText(choice2Apps);
				String quota = cursor.getString(cursor.getColumnIndex("quota"));
				if (quota == null || quota.isEmpty()) {
					quota = getResources().getString(R.string.not_specified);
				}
				previousYearQuotaView.setText(quota);
			}
		}
	}

	/**
	 * Both loaders deliver a Cursor, and bindCursor tells them apart by loader id.
	 */
	@Override
	public void onLoadFinished(android.support.v4.content.Loader loader, Object result) {
		/* use record set to retrieve the details */
		bindCursor(loader, (Cursor)result);
	}
	
	/**
	 * Shows or hides the share and delete items depending on the view.
	 */
	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		// Sharing is hidden in the saved view; delete visibility is only touched when the menu
		// with the delete item was inflated.
		boolean isSavedView = listener.isSavedView();
        menu.findItem(R.id.menu_item_share).setVisible(!isSavedView);

		boolean viewWithSave = getArguments().getBoolean("viewWithSave");
		if (!viewWithSave) {
	        menu.findItem(R.id.menu_item_delete).setVisible(!isSavedView);
		}
		 
	    super.onPrepareOptionsMenu(menu);
	}
	
	/**
	 * We need to install custom menu.
	 */
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		boolean viewWithSave = getArguments().getBoolean("viewWithSave");
		// The save view gets a menu without delete, and the other view gets the one with it.
		if (viewWithSave) {
			inflater.inflate(R.menu.opening_details, menu);
		} else {
			inflater.inflate(R.menu.opening_details_with_delete, menu);
		}
		
        // Locate MenuItem with ShareActionProvider
        MenuItem item = menu.findItem(R.id.menu_item_share);

        // Fetch and store ShareActionProvider
        shareActionProvider = (ShareActionProvider)item.getActionProvider();
        // Built from whatever the views hold now; bindCursor replaces the intent once the opening
        // row loads.
        shareActionProvider.setShareIntent(createShareIntent());
        
        super.onCreateOptionsMenu(menu, inflater);
	}

	/**
	 * Appends a styled text view to the details layout as a save button; its look depends on
	 * whether the opening is already saved, and its listener receives both the button and the
	 * opening.
	 */
	void addSaveButton(View parent, LayoutInflater inflater, HuntOpening opening) {
		View whereView = parent.findViewById(R.id.detailedOpeningLinearLayout);
		TextView saveButton = (TextView)inflater.inflate(R.layout.colored_flat_textview, null);
		ViewUtils.addViewWithBottomMargin(getActivity(), whereView, saveButton, 16);
		
		boolean isOpeningSaved = ShareTextBuilder.isOpeningSaved(getActivity().getContentResolver(), opening);
		ViewUtils.styleSaveButton(getResources(), saveButton, isOpeningSaved, R.drawable.deer_rounded_corners_shape);
		
		saveButton.setOnClickListener(new SaveOpeningClickListener(this, saveButton, opening));
	}	
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled;
		switch (item.getItemId()) {
			// Delete acts only outside the save view, but the item is reported as handled either
			// way.
			case R.id.menu_item_delete:
				boolean viewWithSave = getArguments().getBoolean("viewWithSave");
				if (!viewWithSave) {
					deleteOpening(getArguments().getParcelable("opening"));
				}
				handled = true;
				break;
			default:
				handled = super.onOptionsItemSelected(item);
				break;
		}
		 return handled;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// Must be read before restartLoader, since the loader callbacks compare ids against it.
		loaderIdStart = getResources().getInteger(R.integer.deer_antlerless_opening_details_fragment_loader_id_start);

		// Restarting rather than reusing the loader reloads the opening row each time the activity
		// is created.
		getActivity().getSupportLoaderManager().restartLoader(loaderIdStart + 0, null, this);

		/* update views with defaults while waiting for cursor to load */ 
		choice1AllocsView.setText(getResources().getString(R.string.not_specified));
		choice2AllocsView.setText(getResources().getString(R.string.not_specified));
		choice1AppsView.setText(getResources().getString(R.string.not_specified));
		choice2AppsView.setText(getResources().getString(R.string.not_specified));
		previousYearQuotaView.setText(getResources().getString(R.string.not_specified));
	}
}
