/*
 * Lists falconry openings in an expandable list grouped by species, without firearm icons.
 * onActivityCreated reads loaderIdBase, creates the adapter once and starts the group loader;
 * onCreateLoader answers that id with the falconry species view and any other id with openings for
 * one species classifier. onLoadFinished routes each cursor through applyCursor to the group slot
 * or to a group's children, and onLoaderReset empties the same slot. Child taps go to an
 * OpeningChildClickHandler built with this fragment.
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
 * Displays list of all available openings for Falconry.
 * Populates it using a content provider query.
 */
public class FalconryOpeningsFragment extends AbstractFragment {

	/**
	 * Taken from an integer resource in onActivityCreated; the group loader uses this value plus 0
	 * and children loaders use plus 1 onward.
	 */
	int loaderIdBase;
	SpeciesOpeningsAdapter adapter;
	/**
	 * Host activity, cast in onAttach.
	 */
	OnFalconryOpeningSelectedListener listener;
	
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
					 FalconrySpeciesViewUris.falconrySpeciesUri, 
					 null, null, null, null);
		} else {
			
			// The species classifier comes from the loader arguments; without a bundle this line
			// throws a NullPointerException.
			String species = args.getString("species");
			// No firearm columns are projected, matching the empty firearm label array given to
			// the adapter.
			String[] projection = { "oid", "areasHunting",
					 "seasonResidentStart", "seasonResidentEnd", "seasonNonResidentStart", 
					 "seasonNonResidentEnd", "speciesClassifier" };
			String[] selectionArgs = { species };
			cursorLoader = new CursorLoader(getActivity(),
					 OpeningsTableUris.falconryOpeningsUri, projection, "speciesClassifier = ?", 
					 selectionArgs, null);
		}
		
		return cursorLoader;
	}
	
    @Override
    public View onCreateView(
    			LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	
    	// Trigger google analytics event to track view usage.
    	TelnoTiaApp application = (TelnoTiaApp)getActivity().getApplication();
		// Each view creation records one screen view under the falconry openings screen name.
		com.google.android.gms.analytics.Tracker tracker = application.getTracker();
		tracker.setScreenName(getString(R.string.small_game_falconry_openings_view));
		tracker.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());
    	
        return inflater.inflate(
        		R.layout.generic_expandable_list_view, container, false);
    }
    
    @Override
    public void onAttach(Activity activity) {
    	super.onAttach(activity);
        try {
            listener = (OnFalconryOpeningSelectedListener) activity;
        } catch (ClassCastException e) {
            // The host must implement OnFalconryOpeningSelectedListener, otherwise attaching fails
            // here.
            throw new ClassCastException(activity.toString() + " must implement OnOpeningSelectedListener");
        }

    }

	@Override
	public void onLoaderReset(Loader loader) {
		// Callbacks after detach are ignored so the adapter is not touched then.
		if (isAdded()) {
			int id = loader.getId();
			if (id == loaderIdBase + 0) {
				adapter.setGroupCursor(null);
			} else {
				// Inverse of the adapter's first children id of loaderIdBase + 1: with a base of
				// 40, loader 41 is group 0 and loader 45 is group 4.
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
    
	public void applyCursor(Loader loader, Cursor cursor) {
		   // An empty cursor is applied too, as the loader closes the cursor it replaces.
		   if (cursor != null) {
			   int id = loader.getId();
			   // The group cursor is set whether or not it is closed; children cursors are checked
			   // first.
			   if (id == loaderIdBase + 0) {
				   adapter.setGroupCursor(cursor);
			   } else {

				   // Skip cursors that have already been closed.
				   if (!cursor.isClosed()) {
					   int relativeGroupPosition = id - loaderIdBase - 1;
					   // If setting the children throws a NullPointerException, the warning is
					   // logged and that group stays unfilled until its loader delivers again.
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
		// Every loader comes from onCreateLoader as a CursorLoader, so the cast holds.
		applyCursor(loader, (Cursor)data);
	}
	
	@Override
    public void onActivityCreated(Bundle savedState) {
        super.onActivityCreated(savedState);
        
		// Handler for list item click-through.
		OpeningChildClickHandler clickListener = 
        	new OpeningChildClickHandler(this);
		
		// Base id of this fragment's loaders
		loaderIdBase = getResources().getInteger(
				R.integer.small_game_falconry_openings_fragment_loader_id_start);

		String[] fromSeasonColumns = {
				"seasonResidentStart", 
				"seasonResidentEnd", 
				"seasonNonResidentStart", 
				"seasonNonResidentEnd"};
		
		// Empty, matching the no-firearm-icon child layout passed below.
		String[] fromFirearmIconLabels = { };
		
		// Built only on the first onActivityCreated of this instance; it needs loaderIdBase, which
		// is read just before.
		if (adapter == null) {
			adapter = new SpeciesOpeningsAdapter(
					null,
					getActivity(), 
					this,
					R.layout.expandable_group, 
					"speciesClassifier", 
					"speciesTitle", 
					R.layout.small_game_opening_no_firearm_icons,
					"areasHunting",
					fromSeasonColumns, 
					fromFirearmIconLabels,
					loaderIdBase + 1);
		}
		// Found through the activity, so the fragment's layout must be part of the activity's view
		// tree by now.
		ExpandableListView listView = (ExpandableListView)
				getActivity().findViewById(R.id.genericExpandableList);
		
		// Add options title as header.
		TextView titleView = (TextView)getActivity().getLayoutInflater()
				.inflate(R.layout.options_title_text_view, null);
		titleView.setText(getResources().getString(
				R.string.small_game_falconry_openings_view_title));
		listView.addHeaderView(titleView);
		
		// Add an empty 26dp footer at the end of the list.
		View footer = new View(getActivity());
		AbsListView.LayoutParams footerLayoutParams = new AbsListView.LayoutParams(
		        AbsListView.LayoutParams.MATCH_PARENT, ViewUtils.dpToPixels(getActivity(), 26));
		footer.setLayoutParams(footerLayoutParams);
		// Header and footer go in before setAdapter, which older ListView versions require.
		listView.addFooterView(footer);
		
		listView.setAdapter(adapter);
		listView.setOnChildClickListener(clickListener);
        
        LoaderManager loaderManager = getActivity().getSupportLoaderManager();
        // initLoader keeps an existing group loader and redelivers its data rather than starting a
        // new query.
        loaderManager.initLoader(
        		loaderIdBase + 0, null, this);
    }
}
