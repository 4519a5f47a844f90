package org.telnotia.deer;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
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
 * The fragment listing the deer Controlled Openings grouped by WMU.
 * 
 */
public class DeerControlledOpeningsFragment extends AbstractFragment {
	// In order to have child cursors loaded following the parent group cursor,
    // set the id offset differences to be > 0.
	DeerOpeningsTreeAdapter adapter;
	/**
	 * Base + 0 loads the WMU groups; base + 1 and higher load each group's openings.
	 */
	int loaderIdBase;
	// The hosting activity, which must implement this interface.
	OnControlledOpeningSelectedListener listener;
  
	public DeerControlledOpeningsFragment() {
		// Required empty public constructor
	}
  
	@Override
	public Loader onCreateLoader(int id, Bundle filter) {
			Loader loader = null;
			if (id == loaderIdBase + 0) {
					Uri openingsUri = DeerContentUris.CONTROLLED_WMUS_URI;
					String[] projection = new String[] { "wmu" };
					// Sorting by "wmu*1" orders WMUs numerically, and "wmu" then orders ties as
					// text.
					loader = new CursorLoader(getActivity(), openingsUri, projection, 
							null, null, "wmu*1, wmu");
			} else {
					// Every id other than the base is treated as a child loader. The filter Bundle
					// must carry "wmu", and a null filter throws here.
					Uri openingsUri = DeerContentUris.CONTROLLED_OPENINGS_URI;
					String[] projection = new String[] { "speciesClassifier", "oid", "hasBow", "hasGun", 
							"hasMuzzle", "seasonResidentStart", "seasonResidentEnd", 
							"seasonNonResidentStart", "seasonNonResidentEnd", "wmu" };
					String wmu = filter.getString("wmu");
					String selection = "wmu = ?";
					String[] selectionArgs = new String[] { wmu };
					// No sort order is given, so a group's openings appear in the provider's
					// order.
					loader = new CursorLoader(getActivity(), openingsUri, projection, selection, selectionArgs, null);
			}
			return loader;
	}

	@Override
	public View onCreateView(
		LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			// A screen view is sent every time the view is created, so a recreated fragment
			// reports it again.
			Tracker tracker = ((TelnoTiaApp) getActivity().getApplication()).getTracker();
			tracker.setScreenName(getString(R.string.deer_controlled_openings_view));
			tracker.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());	
			View v = inflater.inflate(R.layout.generic_expandable_list_view, container, false);
			return v;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	    try {
	      listener = (OnControlledOpeningSelectedListener) activity;
	    } catch (ClassCastException e) {
	      throw new ClassCastException(activity.toString() +
	          " must implement OnControlledOpeningSelectedListener");
	    }
	}

	@Override
	public void onLoaderReset(Loader loader) {
		if (!isAdded()) {
	      return;
	    }
		int id = loader.getId();
		if (id == loaderIdBase + 0) {
			// Clear out the opening list cursor
			adapter.setGroupCursor(null);
		} else {
			try {
				// The child position is the id minus base minus 1, reversing the adapter's offset
				// of base + 1.
				adapter.setChildrenCursor(id - loaderIdBase - 1, null);
			} catch (NullPointerException npe) {
				Log.w("hunt", "Adapter expired, try again on the next query: " + npe.getMessage());
			}
		}
	}

	/**
	 * Binds a finished load to the adapter. The base id sets the group cursor, and any other id
	 * sets the children of group id - base - 1; for example, with a base of 40, id 43 fills group
	 * 2. A null cursor is ignored and leaves the current one bound.
	 */
	public void bindCursor(Loader loader, Cursor cursor) {
			// Empty cursors are bound too: the loader closes the cursor they replace
			if (cursor != null) {
			    // Assign the cursor to the adapter dependent on whether if it's the parent or a child
				int id = loader.getId();
	        	if (id == loaderIdBase + 0) {
					adapter.setGroupCursor(cursor);
				} else {
					// A child cursor closed since delivery is skipped.
					if (cursor.isClosed()) {
						return;
					}
					try {
						adapter.setChildrenCursor(id - loaderIdBase - 1, cursor);
					} catch (NullPointerException npe) {
						// The adapter may no longer be usable; log it and
						// wait for the next query.
						Log.w("hunting", "Adapter expired, try again on the next query: " + npe.getMessage());
					}
				}
			}	
	}
	
	@Override
	public void onLoadFinished(Loader loader, Object cursor) {
		bindCursor(loader, (Cursor) cursor);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
	    super.onActivityCreated(savedInstanceState);

        // Listener for selecting an opening in the list
        ChildClickListener childClickListener = new ChildClickListener(this);
		
		loaderIdBase = getResources().getInteger(R.integer.deer_controlled_openings_fragment_loader_id_start);
		
		if (adapter == null) {
			// Created only once, so recreating the activity reuses the adapter and the child
			// offset stays base + 1.
			adapter = new DeerOpeningsTreeAdapter(null, getActivity(), this, R.layout.wmu_openings_group, 
				R.layout.deer_opening_layout, loaderIdBase + 1);
		}
		
		// The list is looked up through the activity, so the layout inflated in onCreateView must
		// already be attached. This holds by onActivityCreated.
		ExpandableListView list = (ExpandableListView) getActivity().findViewById(R.id.genericExpandableList);
		
		// Add a header as a hint to user why they're seeing a list of controlled hunts
		LayoutInflater inflater = getActivity().getLayoutInflater();
		TextView headerView = (TextView) inflater.inflate(R.layout.options_title_text_view, null);
		headerView.setText(getResources().getString(R.string.deer_controlled_openings_view_title));
		// Header and footer are added before setAdapter, which older ListView versions require.
		// They go onto the list inflated for this view.
		list.addHeaderView(headerView);
		
		// The footer is an empty spacer, 26 dp high, converted to pixels for the screen density.
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
			AbsListView.LayoutParams.MATCH_PARENT, ViewUtils.dpToPixels(getActivity(), 26));
		View v = new View(getActivity());
		v.setLayoutParams(lp);
		list.addFooterView(v);
		
		list.setAdapter(adapter);
		// Set the listener that reports a selected opening.
		list.setOnChildClickListener(childClickListener);
		// Only the group loader starts here; the adapter starts each child loader as groups are
		// expanded.
		getActivity().getSupportLoaderManager().initLoader(loaderIdBase + 0, null, this);
	}
}
