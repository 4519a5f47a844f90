/*
 * Lists moose draw openings in an expandable list grouped by WMU. onActivityCreated builds a
 * MooseOpeningsAdapter whose child loader ids start at loaderIdBase + 1, adds a header title and a
 * bottom spacer, and starts the group loader at loaderIdBase. Any other loader id is a child query
 * for the WMU passed in its bundle. bindCursor routes each finished cursor to the adapter by id
 * offset. Tapped children reach the hosting activity, which must implement
 * OnDrawOpeningSelectedListener, through DrawOpeningClickListener.
 */
package org.telnotia.moose;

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

public class MooseDrawOpeningsFragment extends AbstractFragment {
	
	/**
	 * Created once in onActivityCreated; DrawOpeningClickListener reads child cursors from it.
	 */
	MooseOpeningsAdapter adapter;
	
	OnDrawOpeningSelectedListener listener;
	
	int loaderIdBase;

	@Override
	public android.support.v4.content.Loader onCreateLoader(int id, Bundle bundle) {
		android.support.v4.content.CursorLoader loader;
		if (id == loaderIdBase + 0) {
			String[] groupProjection = { "_id", "wmu" };
			// Sorting by wmu*1 first orders WMUs numerically, because SQLite converts leading
			// digits to a number, so "10" comes after "9". The plain wmu then breaks ties between
			// values with the same number, such as "2" and "2A".
			loader = new android.support.v4.content.CursorLoader(getActivity(), MooseContentUris.drawOpeningsUri, groupProjection, null, null, 
					"wmu*1, wmu");				
		} else {
			// A child query needs a bundle carrying the key "wmu"; its rows are the openings of
			// that single WMU.
			String wmu = bundle.getString("wmu");
			String []projection = {"oid", "animalType", 
				"hasBow", "hasGun",
				"hasMuzzle", "seasonResidentStart", 
				"seasonResidentEnd", 
				"seasonNonResidentStart", 
				"seasonNonResidentEnd", 
				"wmu"};
			String selection = "wmu = ?";
			String[] selectionArgs = {wmu};
			String sortOrder = null;
			loader = new android.support.v4.content.CursorLoader(getActivity(), MooseUris.DRAW_OPENINGS_URI, projection, 
					selection, selectionArgs, sortOrder);
		}
		return loader;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, 
			Bundle savedInstanceState) {
		// Every view creation reports one screen view to analytics through the application's
		// tracker.
		TelnoTiaApp application = (TelnoTiaApp)getActivity().getApplication();
		com.google.android.gms.analytics.Tracker tracker = application.getTracker();
		tracker.setScreenName(getString(R.string.moose_draw_openings_view));
		tracker.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());
		
		View view = inflater.inflate(R.layout.generic_expandable_list_view, container, false);
		return view;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// The hosting activity must implement OnDrawOpeningSelectedListener.
			listener = (OnDrawOpeningSelectedListener)activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnDrawOpeningSelectedListener");
		}
	}

	@Override
	public void onLoaderReset(android.support.v4.content.Loader loader) {
		// A reset can arrive after the fragment is no longer added, and then the adapter is not
		// touched.
		if (!isAdded()) {
			return;
		}
		
		int id = loader.getId();
		if (id == loaderIdBase + 0) {
			adapter.setGroupCursor(null);
		} else {
			// The adapter may already have expired.
			try {
				// Child loader ids map to group positions: id loaderIdBase + 1 + n is group n, so
				// with a base of 100, id 103 is group 2.
				adapter.setChildrenCursor(id - loaderIdBase - 1, null);
			} catch (NullPointerException e) {
				Log.w("hunt", "Adapter expired, try again on the next query: "
						+ e.getMessage());
			}
		}
	}

	public void bindCursor(android.support.v4.content.Loader loader, Cursor cursor) {
		// An empty result is bound too, as the loader closes the adapter's previous cursor.
		if (cursor == null) {
			return;
		}
		
		int id = loader.getId();
		if (id == loaderIdBase + 0) {
			adapter.setGroupCursor(cursor);
		} else {
			// A closed child cursor is not handed to the adapter.
			if (!cursor.isClosed()) {
				// The adapter may already have expired.
				try {
					adapter.setChildrenCursor(id - loaderIdBase - 1, cursor);
				} catch (NullPointerException e) {
					Log.w("hunting", "Adapter expired, try again on the next query: "
							+ e.getMessage());
				}
			}
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onLoadFinished(@SuppressWarnings("rawtypes") android.support.v4.content.Loader loader, Object result) {
		bindCursor(loader, (Cursor)result);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		DrawOpeningClickListener onClickListener = new DrawOpeningClickListener(this);
		
		// The base must be set before the adapter is built and the group loader starts, because
		// both use it.
		loaderIdBase = getResources().getInteger(R.integer.moose_draw_openings_fragment_loader_id_start);
		String[] childBooleanFrom = {"hasBow", "hasGun", "hasMuzzle"};
		String[] childSeasonDateTimeFrom = {"seasonResidentStart", 
				"seasonResidentEnd", 
				"seasonNonResidentStart", 
				"seasonNonResidentEnd"};
		// Built only once per fragment instance, so a repeated onActivityCreated keeps the
		// existing adapter and its cursors.
		if (adapter == null) {
			adapter = new MooseOpeningsAdapter(null, getActivity(), 
					this, R.layout.wmu_openings_group, R.layout.moose_opening_layout, loaderIdBase + 1, 
					"animalType", 
					childBooleanFrom, childSeasonDateTimeFrom, "wmu");
		}
		
		// The list is looked up through the activity, so the inflated layout must already be
		// attached to it.
		ExpandableListView list = (ExpandableListView)getActivity().findViewById(R.id.genericExpandableList);
        
        TextView title = (TextView)getActivity().getLayoutInflater().inflate(
        		R.layout.options_title_text_view, null);
        title.setText(getResources().getString(R.string.moose_openings_view_title));
        // The header takes the first list position, ahead of the groups.
        list.addHeaderView(title);
        
        // Put some space in the list below the last item.
        View spaceView = new View(getActivity());
		// 26 dp is converted to pixels for the current screen density.
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, ViewUtils.dpToPixels(getActivity(), 26));
		spaceView.setLayoutParams(params);
        list.addFooterView(spaceView);
		
		list.setAdapter(adapter);
		list.setOnChildClickListener(onClickListener);
		
		// Start the group loader.
		getActivity().getSupportLoaderManager().initLoader(loaderIdBase + 0, null, this);
	}

}
