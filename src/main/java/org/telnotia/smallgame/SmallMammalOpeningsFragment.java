package org.telnotia.smallgame;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.google.android.gms.analytics.Tracker;

import org.telnotia.AbstractFragment;
import org.telnotia.TelnoTiaApp;
import org.telnotia.R;
import org.telnotia.util.ViewUtils;

/**
 * Lists the small mammal openings, grouped by species.
 */
public class SmallMammalOpeningsFragment extends AbstractFragment {
	
	/**
	 * Set in onAttach. The hosting activity must implement SmallMammalOpeningSelectedListener, or attaching
	 * fails with ClassCastException.
	 */
	SmallMammalOpeningSelectedListener listener;
	SpeciesOpeningsAdapter groupAdapter;
	/**
	 * Base of this fragment's loader IDs. The group loader uses loaderIdStart and each child
	 * loader uses loaderIdStart + 1 + groupPosition. For example, with a start of 10, group 2
	 * loads under ID 13.
	 */
	int loaderIdStart;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
        TelnoTiaApp app = (TelnoTiaApp)getActivity().getApplication();
		Tracker tracker = app.getTracker();
		tracker.setScreenName(getString(R.string.small_game_small_mammals_openings_view));
		tracker.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());		
		return inflater.inflate(R.layout.generic_expandable_list_view, container, false);
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		
        // The failed cast is rethrown with a message naming the interface the activity lacks.
        try {
        	listener = (SmallMammalOpeningSelectedListener) activity;
        } catch (ClassCastException e) {
        	throw new ClassCastException(activity.toString() + " must implement OnOpeningSelectedListener");
        }
	}

	/**
	 * When creating, retrieve this fragment's results.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		ExpandableListView.OnChildClickListener childClickListener = new SmallMammalChildClickListener(this);
		
		loaderIdStart = getResources().getInteger(R.integer.small_game_small_mammals_openings_fragment_loader_id_start);
		String[] seasonColumns = new String[]{"seasonResidentStart", "seasonResidentEnd",
				"seasonNonResidentStart", "seasonNonResidentEnd"};
		String[] firearmColumns = new String[]{"hasBow", "hasGun", "hasMuzzle"};
		
		// The adapter is built only once and survives later calls. It gets loaderIdStart + 1 as
		// the base for the child loader IDs it starts per group.
		if (groupAdapter == null) {
			groupAdapter = new SpeciesOpeningsAdapter(null, getActivity(), this,
					R.layout.expandable_group,
					"speciesClassifier", "speciesTitle",
					R.layout.small_game_opening, "areasHunting",
					seasonColumns, firearmColumns, loaderIdStart + 1);
		}
		
		// The list is looked up through the activity, so this fragment's view must already be
		// attached when this runs.
		ExpandableListView elv = (ExpandableListView) getActivity().findViewById(R.id.genericExpandableList);
		
		TextView headerView = (TextView) getActivity().getLayoutInflater().inflate(R.layout.options_title_text_view, null);
		headerView.setText(getResources().getString(R.string.small_game_small_mammals_openings_view_title));
		
		// The header is added before setAdapter, because older platforms reject addHeaderView once
		// an adapter is set.
		elv.addHeaderView(headerView);
		
		// An empty 26dp footer leaves space below the last group.
		View footerView = new View(getActivity());
		footerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, ViewUtils.dpToPixels(getActivity(), 26)));
		elv.addFooterView(footerView);
		
		elv.setAdapter(groupAdapter);
		elv.setOnChildClickListener(childClickListener);
		
		// The group loader must start only after loaderIdStart is read, since onCreateLoader
		// compares IDs against it.
		getActivity().getSupportLoaderManager().initLoader(this.loaderIdStart + 0, null, this);
	}

	/**
	 * Creates a cursor loader depending on the loader ID.
	 */
	@Override
	public Loader onCreateLoader(int id, Bundle args) {
		Loader loader = null;
		
		// On first execution, load all parent groups
		if (id == loaderIdStart + 0) {
			loader = new CursorLoader(
					this.getActivity(),
					SmallMammalsSpeciesViewUris.smallMammalsSpeciesUri,
					null,
					null,
					null,
					null);
		} else {
			// On anything else, load the children
			String species = args.getString("species");
			
	        // Must include "oid" and "speciesClassifier", which the child click listener reads.
	        String[] projection = {
	        		"oid",
	        		"hasBow",
	        		"hasGun",
	        		"hasMuzzle",
	        		"areasHunting",
	        		"seasonResidentStart",
	        		"seasonResidentEnd",
	        		"speciesClassifier",
	        		"seasonNonResidentStart",
	        		"seasonNonResidentEnd"
	        };
			
			loader = new CursorLoader(
					this.getActivity(),
					OpeningsTableUris.smallMammalsOpeningsUri,
					projection,
					"speciesClassifier = ?",
					new String[]{species},
					null);
		}
		
		return loader;
	}
	
	/**
	 * Nulls out cursors.
	 */
	@Override
	public void onLoaderReset(Loader loader) {
		// The adapter is only touched while isAdded() holds.
		if (this.isAdded()) {			
			int id = loader.getId();
			
			// Attempt to pass null cursors to adapters for both group and children cursors
			// May throw a null pointer if the loader is reset as views are being redrawn
			if (id == loaderIdStart + 0) {
				groupAdapter.setGroupCursor(null);
			} else {
				try {
					// Reverses the ID scheme: loaderIdStart + 1 + groupPosition gives back
					// groupPosition.
					int groupPosition = id - loaderIdStart - 1;
					this.groupAdapter.setChildrenCursor(groupPosition, null);
				} catch (NullPointerException e) {
					Log.w("hunt", "Adapter expired, try again on the next query: "
							+ e.getMessage());
				}
			}
		}
	}

	/**
	 * Either provides the group cursor to the group adapter or provides the children cursor
	 * to the children cursor adapter, depending on the cursor loader ID.
	 * @param loader
	 * @param cursor
	 */
	public void showCursor(Loader loader, Cursor cursor) {
		// An empty cursor is handed to the adapter too, as the loader closes the one it replaces.
		if (cursor != null) {
			int id = loader.getId();
			
			// Group cursor with all species
			if (id == loaderIdStart + 0) {				
				this.groupAdapter.setGroupCursor(cursor);
			} else {
				// Closed child cursors are skipped rather than bound.
				if (!cursor.isClosed()) {
					try {
						int groupPosition = id - this.loaderIdStart - 1;
						
						this.groupAdapter.setChildrenCursor(groupPosition, cursor);
					} catch (NullPointerException e) {
						Log.w("hunting",
								"Adapter expired, try again on the next query: "
										+ e.getMessage());
					}
				}
			}
		}
	}
	
	/**
	 * Send the loaded cursor data to the view for display.
	 */
	@Override
	public void onLoadFinished(Loader loader, Object data) {
		showCursor(loader, (Cursor) data);
	}
}
