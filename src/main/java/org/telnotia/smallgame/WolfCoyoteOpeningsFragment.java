/*
 * Lists every wolf and coyote opening in a flat list backed by a CursorLoader. onAttach takes the
 * activity as its OnOpeningClickListener. onActivityCreated builds the adapter with no cursor,
 * adds a header and a footer, sets the item click listener and starts the loader. The cursor
 * reaches the adapter through onLoadFinished and showCursor and is taken back in onLoaderReset.
 * loaderIdStart must be read before initLoader, because onCreateLoader and both callbacks compare
 * loader ids against it.
 */
package org.telnotia.smallgame;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.analytics.Tracker;

import org.telnotia.AbstractFragment;
import org.telnotia.TelnoTiaApp;
import org.telnotia.R;
import org.telnotia.util.ViewUtils;

/**
 * Lists the wolf and coyote openings.
 */
public class WolfCoyoteOpeningsFragment extends AbstractFragment {
	
	OnOpeningClickListener listener;
	/**
	 * Built only when null, so a recreated view reuses the same adapter.
	 */
	WolfCoyoteOpeningAdapter adapter;
	/**
	 * Read from an integer resource; only the id loaderIdStart + 0 is used here.
	 */
	int loaderIdStart;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
        // A screen view hit is sent each time the view is created.
        TelnoTiaApp app = (TelnoTiaApp)getActivity().getApplication();
		Tracker tracker = app.getTracker();
		tracker.setScreenName(getString(R.string.small_game_wolf_and_coyote_openings_view));
		tracker.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());		
		return inflater.inflate(R.layout.options_flat_list, container, false);
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		
        try {
        	// If the cast fails, a ClassCastException naming the activity is rethrown.
        	listener = (OnOpeningClickListener) activity;
        } catch (ClassCastException e) {
        	throw new ClassCastException(activity.toString()
					+ " must implement OnOpeningSelectedListener");
        }
	}

	/**
	 * When creating, retrieve this fragment's results.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		OpeningItemClickListener itemClickListener = new OpeningItemClickListener(this);
		
		loaderIdStart = getResources().getInteger(R.integer.small_game_wolf_coyote_openings_fragment_loader_id_start);		
		// Order matters: the adapter reads indexes 0–1 as the resident season and 2–3 as the
		// non-resident season.
		String[] seasonColumns = new String[]{"seasonResidentStart", "seasonResidentEnd",
				"seasonNonResidentStart", "seasonNonResidentEnd"};
		String[] firearmColumns = new String[]{"hasBow", "hasGun", "hasMuzzle"};
		
		// Flags 0 turn off auto-requery and content observing; fresh data arrives only through the
		// loader.
		if (adapter == null) {
			adapter = new WolfCoyoteOpeningAdapter(
                    this.getActivity(),
                    R.layout.small_game_opening,
                    null,
                    "areasHunting",
                    seasonColumns,
                    firearmColumns,
                    0);
		}
		
		// Looked up through the activity, which works because the fragment's view is attached by
		// onActivityCreated.
		ListView lv = (ListView) getActivity().findViewById(R.id.optionsFlatList);
		
		TextView headerView = (TextView) getActivity().getLayoutInflater().inflate(R.layout.options_title_text_view, null);
		headerView.setText(getResources().getString(R.string.small_game_wolf_and_coyote_openings_view_title));
		
		// The header takes list position 0, so list positions run one ahead of cursor rows.
		lv.addHeaderView(headerView);
		
		// A blank 26dp spacer at the bottom of the list.
		View footerView = new View(getActivity());
		footerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, ViewUtils.dpToPixels(getActivity(), 26)));
		
		lv.addFooterView(footerView);
		
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(itemClickListener);
		
		// initLoader reuses a live loader with this id and redelivers its last cursor instead of
		// querying again.
		getActivity().getSupportLoaderManager().initLoader(this.loaderIdStart + 0, null, this);
	}

	/**
	 * Creates a cursor loader depending on the loader ID.
	 */
	@Override
	public Loader onCreateLoader(int id, Bundle args) {
		Loader loader = null;
		
		if (id == loaderIdStart + 0) {			
	        // Includes every column the adapter reads, plus oid and speciesClassifier.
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
			
	        // No selection, so every row of the wolf and coyote table is returned in the
	        // provider's default order.
	        return new CursorLoader(this.getActivity(), OpeningsTableUris.wolfCoyoteOpeningsUri, projection, null, null, null);
		}
		
		// Any other id gets null.
		return loader;
	}
	
	/**
	 * Nulls out cursors.
	 */
	@Override
	public void onLoaderReset(Loader loader) {
		if (this.isAdded()) {			
			int id = loader.getId();
			
			if (id == loaderIdStart + 0) {
				// Drops the adapter's reference before the loader closes the cursor; swapCursor
				// does not close it.
				this.adapter.swapCursor(null);
			}
		}
	}

	/**
	 * Shows the updated data on the view.
	 * @param loader
	 * @param cursor
	 */
	public void showCursor(Loader loader, Cursor cursor) {
		// An empty cursor is handed to the adapter too, as the loader closes the one it replaces.
		if (cursor != null) {
			int id = loader.getId();
		
			if (id == loaderIdStart + 0) {
				// swapCursor, unlike changeCursor, leaves the old cursor open, because the loader
				// owns it and closes it.
				this.adapter.swapCursor(cursor);
			}
		}
	}
	
	/**
	 * Send the loaded cursor data to the view for display.
	 */
	@Override
	public void onLoadFinished(Loader loader, Object data) {
		// The cast holds because the only loader created here is a CursorLoader.
		showCursor(loader, (Cursor) data);
	}
}
