/*
 * Lists the user's saved elk openings. onActivityCreated builds the list with a title header, a
 * 26dp footer spacer and an elk empty view, attaches a new SavedOpeningsAdapter with no cursor,
 * and then restarts the single loader, so each run queries the saved openings again instead of
 * redelivering an earlier result. onLoadFinished swaps the loaded cursor into the adapter, and
 * onLoaderReset swaps it out. Taps go through SavedOpeningClickListener to the host, which
 * onAttach requires to implement OnElkSavedOpeningListener, and onCreateView reports a screen view
 * to the app's analytics tracker.
 */
package org.telnotia.elk;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.telnotia.TelnoTiaApp;
import org.telnotia.R;
import org.telnotia.util.ViewUtils;

public class SavedOpeningsFragment extends Fragment implements LoaderManager.LoaderCallbacks {

  SavedOpeningsAdapter adapter;
  OnElkSavedOpeningListener listener;
  /**
   * Read from a resource in onActivityCreated; only offset 0 is used, for the saved openings
   * loader.
   */
  int loaderIdStart;

  /**
   * Called when a new Loader needs to be created.
   */
  @Override
  public Loader onCreateLoader(int id, Bundle args) {
    // Any other id gets a null loader.
    CursorLoader loader = null;
    // Only the saved openings loader is handled here.
    if (id == loaderIdStart + 0) {
      String[] projection = new String[] {
        "elkOpenings.oid",
        "elkOpenings.harvestArea",
        "elkOpenings.hasBow",
        "elkOpenings.hasGun",
        "elkOpenings.hasMuzzle",
        "elkOpenings.seasonResidentStart",
        "elkOpenings.seasonResidentEnd",
        "elkOpenings.seasonNonResidentStart",
        "elkOpenings.seasonNonResidentEnd",
        "elkOpenings.wmu"
      };
      // Multiplying by 1 makes SQLite sort WMUs by their leading number, and the plain text order
      // breaks ties. For example, "2", "10A" and "10" become 2, 10 and 10, which sorts them as
      // "2", "10", "10A"; openings in the same WMU are then ordered by resident season start.
      loader = new CursorLoader(getActivity(), OpeningViews.SAVED_URI, projection, null, null,
          "elkOpenings.wmu*1, elkOpenings.wmu, elkOpenings.seasonResidentStart");
    }
    return loader;
  }

  @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    com.google.android.gms.analytics.Tracker tracker = ((TelnoTiaApp) getActivity().getApplication()).getTracker();
    tracker.setScreenName(getString(R.string.elk_saved_openings_view));
    tracker.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());

    return inflater.inflate(R.layout.options_flat_list, container, false);
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    try {
      // Fails at attach time with a clear message, rather than on the first tap.
      listener = (OnElkSavedOpeningListener) activity;
    } catch (ClassCastException e) {
      throw new ClassCastException(activity.toString() + " must implement OnElkSavedOpeningListener");
    }
  }

  @Override
  public void onLoaderReset(Loader loader) {
    // A reset that arrives while the fragment is not added leaves the adapter untouched.
    if (isAdded()) {
      int id = loader.getId();
      if (id == loaderIdStart + 0) {
        // swapCursor does not close the old cursor; the loader owns the cursors it delivers and
        // closes them itself.
        adapter.swapCursor(null);
      }
    }
  }

  public void handleCursor(Loader loader, Cursor cursor) {
    int id = loader.getId();
    if (id == loaderIdStart + 0) {
      // Swapped rather than changed, for the same cursor ownership reason as in onLoaderReset.
      adapter.swapCursor(cursor);
    }
  }

  @Override
  public void onLoadFinished(Loader loader, Object data) {
    handleCursor(loader, (Cursor) data);
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    SavedOpeningClickListener itemClickListener = new SavedOpeningClickListener(this);

    loaderIdStart = getResources().getInteger(R.integer.elk_saved_openings_fragment_loader_id_start);
    // Flags 0 means the adapter registers no content observer of its own; fresh data arrives as
    // new cursors from the loader.
    adapter = new SavedOpeningsAdapter(getActivity(), R.layout.elk_saved_opening_layout, null, 0);

    ListView lv = (ListView) getActivity().findViewById(R.id.optionsFlatList);

    TextView title = (TextView) getActivity().getLayoutInflater().inflate(R.layout.options_title_text_view, null);
    title.setText(getResources().getString(R.string.saved_openings_title));
    // The header takes position 0, which is why SavedOpeningClickListener ignores that position.
    lv.addHeaderView(title);

    View space = new View(getActivity());
    android.widget.AbsListView.LayoutParams param = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, ViewUtils.dpToPixels(getActivity(), 26));
    space.setLayoutParams(param);
    lv.addFooterView(space);

    // The list shows this view whenever the adapter has no rows, including before the first load
    // finishes, so its text and image are set for elk here.
    RelativeLayout emptyView = (RelativeLayout) getActivity().findViewById(R.id.emptyView);

    TextView animalText = (TextView)getActivity().findViewById(R.id.animalText);
    animalText.setText(getResources().getString(R.string.elk_no_saved_openings));

    ImageView animalImage = (ImageView) getActivity().findViewById(R.id.animalImage);
    animalImage.setImageResource(R.drawable.ic_elk_faded);

    lv.setEmptyView(emptyView);
    lv.setAdapter(adapter);
    lv.setOnItemClickListener(itemClickListener);

    // Get a reference to the loader manager.
    LoaderManager loaderManager = getActivity().getSupportLoaderManager();
    // Start loading the saved openings.
    loaderManager.restartLoader(loaderIdStart + 0, null, this);
  }

}
