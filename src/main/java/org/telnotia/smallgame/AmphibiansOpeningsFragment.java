/*
 * Shows amphibian and reptile openings as an expandable list, with one group row per species and
 * its openings as children. onActivityCreated reads loaderIdBase, builds the adapter once, adds a
 * header and footer and starts the group loader. onCreateLoader answers that id with the species
 * view and any other id with openings filtered by one species classifier. Finished cursors go from
 * onLoadFinished into applyCursor, which maps a loader id to the group cursor or to one group's
 * children; onLoaderReset clears the same slot.
 */
package org.telnotia.smallgame;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import org.telnotia.AbstractFragment;
import org.telnotia.TelnoTiaApp;
import org.telnotia.R;
import org.telnotia.util.ViewUtils;

/** 
 * Displays list of all available openings for hunting of Amphibians and Reptiles.
 * Populates it using a content provider query.
 */
public class AmphibiansOpeningsFragment extends AbstractFragment {

	/**
	 * Read from resources in onActivityCreated, so it is valid only after that call; every loader
	 * id this fragment handles is offset from it.
	 */
	int loaderIdBase;
	/**
	 * Created once per fragment instance and given loaderIdBase + 1 as its first children loader
	 * id.
	 */
	SpeciesOpeningsAdapter adapter;
	/**
	 * Host activity, cast in onAttach; the child click listener reports selections to it.
	 */
	OnAmphibiansOpeningSelectedListener listener;
	
	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		
		/** 
		 * Loader with id loaderIdBase returns the group cursor, 
		 * loaders with higher ids return children cursors.
		 * Loader id relies on loaderIdBase to avoid id conflicts between fragments.
		 */
		CursorLoader cursorLoader = null;
		if (id == loaderIdBase + 0) {
			cursorLoader = new CursorLoader(getActivity(),
					 AmphibiansSpeciesViewUris.amphibiansSpeciesUri, null, null, null, null);
		} else {
			
			// Child loaders need a species classifier under the "species" key; a null args bundle
			// would throw here.
			String species = args.getString("species");
			// Includes oid and speciesClassifier, which the child click listener reads, plus the
			// season and firearm columns that onActivityCreated passes to the adapter.
			String[] projection = { "oid", "hasBow", "hasGun", "hasMuzzle", "areasHunting",
					 "seasonResidentStart", "seasonResidentEnd", "seasonNonResidentStart", 
					 "seasonNonResidentEnd", "speciesClassifier" };
			String[] selectionArgs = { species };
			cursorLoader = new CursorLoader(getActivity(),
					 OpeningsTableUris.amphibiansOpeningsUri, projection, "speciesClassifier = ?", 
					 selectionArgs, null);
		}
		
		return cursorLoader;
	}
	
    @Override
    public View onCreateView(
    			LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	
    	// Trigger google analytics event to track view usage.
    	TelnoTiaApp application = (TelnoTiaApp)getActivity().getApplication();
		// A screen view hit is sent each time the view is created, so a recreated view counts
		// again.
		com.google.android.gms.analytics.Tracker tracker = application.getTracker();
		tracker.setScreenName(getString(R.string.small_game_amphibians_and_reptiles_openings_view));
		tracker.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());
    	
        return inflater.inflate(
        		R.layout.generic_expandable_list_view, container, false);
    }
    
    @Override
    public void onAttach(Activity activity) {
    	super.onAttach(activity);
        try {
            // A host that does not implement the interface fails at attach time with a
            // ClassCastException naming the activity.
            listener = (OnAmphibiansOpeningSelectedListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnOpeningSelectedListener");
        }

    }

	@Override
	public void onLoaderReset(Loader loader) {
		// A reset can arrive after the fragment is detached; the isAdded check skips adapter work
		// then.
		if (isAdded()) {
			int id = loader.getId();
			if (id == loaderIdBase + 0) {
				adapter.setGroupCursor(null);
			} else {
				// Children loader ids start at loaderIdBase + 1, so with a base of 100 loader 103
				// maps to group position 2.
				int relativeGroupPosition = id - loaderIdBase - 1;
				try {
					adapter.setChildrenCursor(relativeGroupPosition, null);
				}
				catch (NullPointerException e) {
					Log.w("hunt", "Adapter expired, try again on the next query: "
							+ e.getMessage());
				}
			}
		}
	}
    
	/**
	 * An empty cursor is applied too, as the loader closes the cursor it replaces.
	 */
	public void applyCursor(Loader loader, Cursor cursor) {
		   // Null data is ignored; the group cursor is applied without a closed check, and only
		   // children cursors are filtered.
		   if (cursor != null) {
			   int id = loader.getId();
			   if (id == loaderIdBase + 0) {
				   adapter.setGroupCursor(cursor);
			   } else {

				   // Skip cursors that have already been closed.
				   if (!cursor.isClosed()) {
					   int relativeGroupPosition = id - loaderIdBase - 1;
					   // A NullPointerException from the adapter is logged and swallowed, leaving
					   // that group without children until a later load delivers them.
					   try {
						   adapter.setChildrenCursor(relativeGroupPosition, cursor);
					   } catch (NullPointerException e) {
						   Log.w("hunting", 
								   "Adapter expired, try again on the next query: " 
								   + e.getMessage());
					   }
				   }
			   }
		   }
	}
	
	@Override
	public void onLoadFinished(Loader loader, Object data) {
		applyCursor(loader, (Cursor)data);
	}
	
	@Override
    public void onActivityCreated(Bundle savedState) {
        super.onActivityCreated(savedState);
        
		// Handler for list item click-through.
		AmphibiansChildClickListener clickListener = 
        	new AmphibiansChildClickListener(this);
		
		// Base id of this fragment's loaders
		loaderIdBase = getResources().getInteger(
				R.integer.small_game_amphibians_openings_fragment_loader_id_start);

		// Column names handed to the adapter for season dates and firearm icons; each is in the
		// child loader projection.
		String[] fromSeasonColumns = {
				"seasonResidentStart", 
				"seasonResidentEnd", 
				"seasonNonResidentStart", 
				"seasonNonResidentEnd"};
		
		String[] fromFirearmIconLabels = {
				"hasBow", "hasGun", "hasMuzzle"
		};
		
		// loaderIdBase must already be read, because the adapter is built with loaderIdBase + 1 as
		// its first children loader id.
		if (adapter == null) {
			adapter = new SpeciesOpeningsAdapter(
					null,
					getActivity(), 
					this,
					R.layout.expandable_group, 
					"speciesClassifier", 
					"speciesTitle", 
					R.layout.small_game_opening,
					"areasHunting",
					fromSeasonColumns, 
					fromFirearmIconLabels,
					loaderIdBase + 1 );
		}
		ExpandableListView listView = (ExpandableListView)
				getActivity().findViewById(R.id.genericExpandableList);
		
		// Add options title as header.
		TextView titleView = (TextView)getActivity().getLayoutInflater()
				.inflate(R.layout.options_title_text_view, null);
		titleView.setText(getResources().getString(
				R.string.small_game_amphibians_and_reptiles_openings_view_title));
		// Header and footer are added before setAdapter, which older ListView versions require.
		listView.addHeaderView(titleView);
		
		// Add an empty 26dp footer at the end of the list.
		View footer = new View(getActivity());
		AbsListView.LayoutParams footerLayoutParams = new AbsListView.LayoutParams(
		        AbsListView.LayoutParams.MATCH_PARENT, ViewUtils.dpToPixels(getActivity(), 26));
		footer.setLayoutParams(footerLayoutParams);
		listView.addFooterView(footer);
		
		listView.setAdapter(adapter);
		listView.setOnChildClickListener(clickListener);
        
        LoaderManager loaderManager = getActivity().getSupportLoaderManager();
        // initLoader reuses an existing group loader with this id and redelivers its last cursor
        // instead of querying again.
        loaderManager.initLoader(
        		loaderIdBase + 0, null, this);
    }
}
