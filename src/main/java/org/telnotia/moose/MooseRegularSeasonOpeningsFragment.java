/*
 * Shows moose regular-season openings as an expandable list whose groups are wmu rows and whose
 * children are the openings for one wmu. Loader id loaderIdBase loads the group cursor, and any
 * other id loaderIdBase + 1 + n loads the child cursor for group position n, filtered by the wmu
 * passed in its args. onActivityCreated reads loaderIdBase, builds the adapter, wires the list
 * view and starts the group loader. onLoadFinished and onLoaderReset route each cursor back to the
 * adapter by loader id. Child clicks go through RegularSeasonOpeningClickListener to the host
 * activity, which is held in listener.
 */
package org.telnotia.moose;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.BaseColumns;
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

public class MooseRegularSeasonOpeningsFragment extends AbstractFragment {
	@Override
	public android.support.v4.content.Loader onCreateLoader(int id,
			Bundle args) {
		android.support.v4.content.CursorLoader loader = null;
		// Only the id equal to loaderIdBase is the group query; every other id is treated as a
		// child query and needs args holding a "wmu" string.
		if (id == loaderIdBase + 0) {
			String[] projection = { BaseColumns._ID, "wmu" };
			// Sorting by wmu*1 first orders wmu values by their numeric value, so 2 comes before
			// 10, and the plain wmu text then breaks ties between equal numeric values.
			loader = new android.support.v4.content.CursorLoader(getActivity(),
					MooseContentUris.regularSeasonOpeningsUri, projection, null, null, "wmu*1, wmu");
		} else {
			String wmu = args.getString("wmu");
			String[] projection = { "oid",
					"animalType",
					"hasBow",
					"hasGun",
					"hasMuzzle",
					"seasonResidentStart",
					"seasonResidentEnd",
					"seasonNonResidentStart",
					"seasonNonResidentEnd",
					"wmu"};
			// The wmu value is bound as a selection argument rather than pasted into the SQL, so
			// it is matched as a literal value.
			String select = "wmu = ?";
			String[] whereArgs = {wmu};
			loader = new android.support.v4.content.CursorLoader(getActivity(), MooseUris.REGULAR_SEASON_OPENINGS_URI, projection,
					select, whereArgs, null);
		}
		return loader;
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Records a screen-view hit on the application's analytics tracker each time the view is
		// created.
		TelnoTiaApp application = (TelnoTiaApp) this.getActivity().getApplication();
		com.google.android.gms.analytics.Tracker tracker = application.getTracker();
		tracker.setScreenName(getString(R.string.moose_regular_season_openings_view ));
		tracker.send( new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		return inflater.inflate(R.layout.generic_expandable_list_view, container, false);
	}

	/**
	 * Created once in onActivityCreated and reused while this fragment instance lives; the click
	 * listener reads child cursors from it directly.
	 */
	MooseOpeningsAdapter adapter;
	/**
	 * Set in onAttach to the host activity; the click listener calls it with the selected opening.
	 */
	OnRegularSeasonOpeningSelectedListener listener;

	@Override
	public void onAttach(Activity activity) {
		// The host activity must implement OnRegularSeasonOpeningSelectedListener, because child
		// clicks are sent through it.
		super.onAttach(activity);

		try {
			listener = (OnRegularSeasonOpeningSelectedListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement OnRegularSeasonOpeningSelectedListener");
		}
	}

	/**
	 * Read from resources in onActivityCreated, so loader ids are computed only after that call.
	 */
	int loaderIdBase;

	@Override
	public void onLoaderReset(android.support.v4.content.Loader loader) {
		// When the loader is reset, we are responsible for
		// removing any references we have to the data that
		// was passed in originally.  We do this by simply
		// changing our cursor to null.
		if (!isAdded()) {
			return;
		}

		
		int id = loader.getId(); 
		if (id == loaderIdBase + 0) {
			adapter.setGroupCursor( null);
		} else {
			try {
			// Converts the loader id back to a group position: with loaderIdBase 100, loader 103
			// clears the children of group 2.
			adapter.setChildrenCursor( id - loaderIdBase - 1, null);

			} catch (NullPointerException npe) {
				// A NullPointerException from the adapter is logged and swallowed, so a reset that
				// arrives after the adapter's state is gone does not crash the fragment.
				Log.w("hunt", "Adapter expired, try again on the next query: " + npe.getMessage());
			}
		}
	}

	/**
	 * An empty cursor is bound too, as the loader closes the cursor it replaces.
	 */
	public void bindLoadedCursor(android.support.v4.content.Loader loader,
			Cursor cursor) {
		// A null result leaves the adapter's current cursors in place.
		if (cursor == null) {
			return;
		}

		int id = loader.getId(); 

		if (id == loaderIdBase + 0) {
			adapter.setGroupCursor( cursor);
		} else {
			// A child cursor that is already closed is skipped instead of being handed to the
			// adapter.
			if (!cursor.isClosed()) {

			try {
			// Same id-to-position rule as in onLoaderReset: id minus loaderIdBase minus 1 gives
			// the group position.
			adapter.setChildrenCursor( id - loaderIdBase - 1, cursor);
			} catch (NullPointerException npe) {
				Log.w("hunting", "Adapter expired, try again on the next query: " + npe.getMessage());
			}
			}
		}
	}

	@Override
	public void onLoadFinished(android.support.v4.content.Loader loader,
			Object data) {
		// The loaders built in onCreateLoader are CursorLoaders, so the data is a Cursor.
		Cursor cursor = (Cursor) data;
		bindLoadedCursor(loader, cursor);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		RegularSeasonOpeningClickListener childClickListener = new RegularSeasonOpeningClickListener(this);

		// loaderIdBase must be set before the adapter is built and before initLoader, since both
		// use it to derive loader ids.
		loaderIdBase = getResources().getInteger(R.integer.moose_openings_fragment_loader_id_start);
		String[] childBooleanFrom = {
				"hasBow",
				"hasGun",
				"hasMuzzle"};
		String[] childSeasonDateTimeFrom = {
				"seasonResidentStart",
				"seasonResidentEnd",
				"seasonNonResidentStart",
				"seasonNonResidentEnd"
		};

		// The adapter starts with a null group cursor; the group rows arrive later through
		// bindLoadedCursor. It receives loaderIdBase + 1 as its first child loader id, matching
		// the id-to-position rule above.
		if (this.adapter == null) {
			adapter = new MooseOpeningsAdapter(null,
					getActivity(), this,
					R.layout.wmu_openings_group, R.layout.moose_opening_layout,
					loaderIdBase + 1,
					"animalType", childBooleanFrom, childSeasonDateTimeFrom, "wmu");
		}

		ExpandableListView listView = (ExpandableListView) getActivity().findViewById(R.id.genericExpandableList);
		LayoutInflater inflater = getActivity().getLayoutInflater();
		TextView title = (TextView) inflater.inflate(R.layout.options_title_text_view, null);
		title.setText(getResources().getString(R.string.moose_regular_season_openings_view_title));
		// The header and footer are added before setAdapter, which older ListView versions
		// require.
		listView.addHeaderView(title);

		// An empty 26 dp spacer at the bottom of the list.
		View footerView = new View(getActivity());
		footerView.setLayoutParams(new AbsListView.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewUtils.dpToPixels(getActivity(), 26)
				));
		listView.addFooterView(footerView);
		
		listView.setAdapter(adapter);
		listView.setOnChildClickListener(childClickListener);
		// Starts only the group loader; child loader ids begin at loaderIdBase + 1 and are handled
		// by the same callbacks.
		getActivity().getSupportLoaderManager().initLoader(loaderIdBase + 0, null, this);
	}
}
