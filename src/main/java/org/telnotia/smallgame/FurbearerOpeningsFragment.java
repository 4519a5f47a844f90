/*
 * Lists furbearer species as groups of an expandable list, with each species' openings as
 * children, through a SpeciesOpeningsAdapter that is fed by cursor loaders. The group loader at
 * loaderIdBase + 0 reads the species view. Higher ids load openings filtered by the "species"
 * bundle argument, and id − loaderIdBase − 1 picks which group receives the cursor.
 * onActivityCreated reads the id base, builds the adapter once, adds a header and footer, then
 * starts the group loader. The adapter gets loaderIdBase + 1 as the first child id, and child
 * clicks go through FurbearerChildClickListener to the activity cast in onAttach.
 */
package org.telnotia.smallgame;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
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
 * Shows a list of the various Furbearing mammal species families and the openings for the
 * various species.
 */
public class FurbearerOpeningsFragment extends AbstractFragment {
	/**
	 * Resource-defined start of this fragment's loader ids; it is set in onActivityCreated before
	 * any loader is started.
	 */
	int loaderIdBase;
	/**
	 * Built only when null, so later onActivityCreated calls on the same instance reuse it along
	 * with its cursors.
	 */
	SpeciesOpeningsAdapter adapter;
	FurbearerOpeningSelectedListener listener;

	// Creates the species loader or the openings loader of a species.
    @Override
	public android.support.v4.content.Loader onCreateLoader(int id, Bundle args) {
		// The species loader takes every column, with no filter and no sort order.
		if (id == loaderIdBase + 0) {
			return new android.support.v4.content.CursorLoader(getActivity(), FurbearingSpeciesViewUris.furbearingSpeciesUri,
					null, null, null, null);
		}
		else {
			// Child loaders need args that carry a "species" value; the group loader ignores args.
			String species = args.getString("species");
			String[] projection = {
					"oid",
                    "hasBow",
                    "hasGun",
                    "hasMuzzle",
					"areasHunting",
					"seasonResidentStart",
					"seasonResidentEnd",
					"seasonNonResidentStart",
					"seasonNonResidentEnd",
					"speciesClassifier"
			};
			// The species value is bound through a placeholder and matched against
			// speciesClassifier.
			String where = "speciesClassifier = ?";
			String[] selectionArgs = {species};
			return new android.support.v4.content.CursorLoader(getActivity(), OpeningsTableUris.furbearingOpeningsUri,
					projection, where, selectionArgs, null);
		}
	}

	// Tracks the screen view and creates the view.
    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
        // A screen view is sent each time the view is created, not just once per fragment.
        TelnoTiaApp app = (TelnoTiaApp) getActivity().getApplication();
        com.google.android.gms.analytics.Tracker tracker = app.getTracker();
        tracker.setScreenName(getString(R.string.small_game_furbearing_openings_view));
        tracker.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());

		View view = inflater.inflate(R.layout.generic_expandable_list_view, container, false);

		return view;
	}

	// Attaches to the activity, which must implement the selection listener.
    @Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			listener = (FurbearerOpeningSelectedListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement OnOpeningSelectedListener");
		}
	}

	// Removes the cursor of the reset loader from the adapter.
    @Override
	public void onLoaderReset(android.support.v4.content.Loader loader) {
		if (isAdded()) {
			int loaderId = loader.getId(); 
			if (loaderId == loaderIdBase + 0) {
				adapter.setGroupCursor(null);
			}
			else {
				// The adapter may have expired while the query was running.
				try{
					// Maps the loader id back to a group: with a base of 100, loader 103 resets
					// the children of group 2.
					adapter.setChildrenCursor(loaderId - loaderIdBase - 1, null);
				}
				catch (NullPointerException e) {
					Log.w("hunt", "Adapter expired, try again on the next query: " + e.getMessage());
				}
			}
		}
	}
	
	/**
	 * A null cursor is ignored. For child loaders a closed cursor is skipped, and the group cursor
	 * is passed on without that check.
	 */
	public void setCursorData(android.support.v4.content.Loader loader, Cursor cursor) {
		// Empty results are passed to the adapter too, as the loader closes the previous cursor.
		if (cursor != null)
		{
			int loaderId = loader.getId();
			if (loaderId == loaderIdBase + 0) {
				adapter.setGroupCursor(cursor);
			}
			else if (!cursor.isClosed()) {
				try {
					adapter.setChildrenCursor(loaderId - loaderIdBase - 1, cursor);
				}
				catch (NullPointerException e) {
					Log.w("hunting", "Adapter expired, try again on the next query: " + e.getMessage());
				}
			}	
		}
	}

	// Called when a loader has finished loading.
	@Override
	public void onLoadFinished(android.support.v4.content.Loader loader, Object o) {
		setCursorData(loader, (Cursor) o);
	}

	// Sets up the list and starts the species loader once the activity is created.
    @Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		FurbearerChildClickListener onChildClickListener =
				new FurbearerChildClickListener(this);
		loaderIdBase = getResources().
				getInteger(R.integer.small_game_furbearing_openings_fragment_loader_id_start);

		// These season column names and the chip column names below must also appear in the child
		// projection of onCreateLoader, since the adapter reads them from that cursor.
		String[] speciesOpeningColumns = {
				"seasonResidentStart",
                "seasonResidentEnd",
                "seasonNonResidentStart",
                "seasonNonResidentEnd"
        };

        String[] speciesOpeningChipColumns = {
                "hasBow",
                "hasGun",
                "hasMuzzle"
        };

        if (adapter == null)
			adapter = new SpeciesOpeningsAdapter(null, 
					getActivity(), this, R.layout.expandable_group, 
					"speciesClassifier", 
					"speciesTitle", 
					R.layout.small_game_furbearing_mammals_opening, 
                    "areasHunting",
                    speciesOpeningColumns,
                    speciesOpeningChipColumns,
					loaderIdBase + 1);

		// The list is looked up in the activity rather than in this fragment's view, so the
		// inflated layout must already be in the activity hierarchy.
		ExpandableListView listView = (ExpandableListView) getActivity().
				findViewById(R.id.genericExpandableList);
		// Add a header
		TextView headerTextView = (TextView) getActivity().getLayoutInflater().inflate(
				R.layout.options_title_text_view, null);
		headerTextView.setText(getResources().getString(R.string.small_game_furbearing_openings_view_title));
		// The header and footer are added before setAdapter, which older ListView versions
		// require.
		listView.addHeaderView(headerTextView);

		// Add a footer
		View footerView = new View(getActivity());
 		// The footer is a blank spacer 26 dp high, converted to pixels for the current display.
 		AbsListView.LayoutParams footerParams = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT,
				ViewUtils.dpToPixels(getActivity(), 26));
		footerView.setLayoutParams(footerParams);
		listView.addFooterView(footerView);

		listView.setAdapter(adapter);
		listView.setOnChildClickListener(onChildClickListener);
		// initLoader reuses an existing group loader and its data when one is already registered
		// under this id.
		getActivity().getSupportLoaderManager().initLoader(loaderIdBase+0, null, this);
	}
}
