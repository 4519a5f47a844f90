package org.telnotia.elk;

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
 * Loader loaderIdStart loads the list of WMUs, which become the groups; each loader after it loads
 * the openings for one group.
 */
public class ElkOpeningsFragment extends AbstractFragment {

  ElkOpeningsAdapter adapter;
  OnOpeningSelectedListener listener;
  int loaderIdStart;

  /**
   * Called when a new Loader needs to be created.
   */
  @Override
  public Loader onCreateLoader(int id, Bundle extras) {
    CursorLoader loader = null;
    // If its the first loader, we load the wmu from the openings db.
    if (id == loaderIdStart + 0) {
      // Sorting by "wmu*1" orders numerically first, so 2 comes before 10, and the plain "wmu"
      // sort breaks ties.
      loader = new CursorLoader(getActivity(), OpeningViews.WMUS_URI, null, null, null, "wmu*1, wmu");
    }
    // Else, the loader must have a bundle with a wmu key; we load the openings for that wmu.
    else {
      // Get the string WMU out of the extras.
      String wmu = extras.getString("wmu");
      // The "oid" column is required by ElkOpeningClickListener, and the flag and season columns
      // are required by bindChildView.
      String[] projection = new String[] {
          "oid", "hasBow", "hasGun",
          "hasMuzzle",
          "harvestArea", "seasonResidentStart",
          "seasonResidentEnd",
          "seasonNonResidentStart",
          "seasonNonResidentEnd", "wmu",};
      String[] selectionArgs = new String[] { wmu };
      loader = new CursorLoader(getActivity(), OpeningsTable.OPENINGS_URI, projection, "wmu = ?", selectionArgs, null);
    }
    return loader;
  }

  @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    com.google.android.gms.analytics.Tracker tracker = ((TelnoTiaApp) getActivity().getApplication()).getTracker();
    tracker.setScreenName(getString(R.string.elk_openings_view));
    tracker.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());

    return inflater.inflate(R.layout.generic_expandable_list_view, container, false);
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    try {
      listener = (OnOpeningSelectedListener) activity;
    } catch (ClassCastException e) {
      // The host activity must implement OnOpeningSelectedListener; a clearer message is thrown
      // otherwise.
      throw new ClassCastException(activity.toString() + " must implement OnOpeningSelectedListener");
    }
  }

  @Override
  public void onLoaderReset(Loader loader) {
    if (isAdded()) {
      int id = loader.getId();
      // If its the first loader, it contains the wmus list.
      if (id == loaderIdStart + 0) {
        adapter.setGroupCursor(null);
      } else {
        try {
          // Maps the loader id back to the group position, undoing the offset of loaderIdStart +
          // 1.
          adapter.setChildrenCursor(id - loaderIdStart - 1, null);
        } catch (NullPointerException e) {
          Log.w("hunt", "Adapter expired, try again on the next query: " + e.getMessage());
        }
      }
    }
  }

  public void handleCursor(Loader loader, Cursor cursor) {
    // Empty cursors are bound too, so a group with no openings shows none: the loader closes the
    // cursor they replace.
    if (cursor != null) {
      int id = loader.getId();
      // If its the first loader, it contains the wmus list.
      if (id == loaderIdStart + 0) {
        adapter.setGroupCursor(cursor);
      } else {
        // A closed cursor is skipped, because it cannot be given to the adapter.
        if (!cursor.isClosed()) {
          try {
            adapter.setChildrenCursor(id - loaderIdStart - 1, cursor);
          } catch (NullPointerException e) {
            Log.w("hunting", "Adapter expired, try again on the next query: " + e.getMessage());
          }
        }
      }
    }
  }

  @Override
  public void onLoadFinished(Loader loader, Object data) {
    handleCursor(loader, (Cursor) data);
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    ElkOpeningClickListener childClickListener = new ElkOpeningClickListener(this);

    // The loader id range comes from resources so that it does not clash with other fragments that
    // share the activity's LoaderManager.
    loaderIdStart = getResources().getInteger(R.integer.elk_openings_fragment_loader_id_start);
    // The adapter is kept if it already exists, so its cursors survive this callback running
    // again.
    if (adapter == null) {
      adapter = new ElkOpeningsAdapter(null, getActivity(), this, R.layout.wmu_openings_group, R.layout.elk_opening_layout, loaderIdStart + 1);
    }

    ExpandableListView expListView = (ExpandableListView) getActivity().findViewById(R.id.genericExpandableList);

    TextView title = (TextView) getActivity().getLayoutInflater().inflate(R.layout.options_title_text_view, null);
    title.setText(getResources().getString(R.string.elk_openings_view_title));
    // The header and footer are added before setAdapter.
    expListView.addHeaderView(title);

    View space = new View(getActivity());
    AbsListView.LayoutParams param = new AbsListView.LayoutParams(
        AbsListView.LayoutParams.MATCH_PARENT, ViewUtils.dpToPixels(getActivity(), 26));
    space.setLayoutParams(param);
    expListView.addFooterView(space);

    expListView.setAdapter(adapter);
    expListView.setOnChildClickListener(childClickListener);

    // Get a reference to the loader manager.
    LoaderManager loaderManager = getActivity().getSupportLoaderManager();
    // The first loader is the wmus loader.
    loaderManager.initLoader(loaderIdStart + 0, null, this);
  }

}
