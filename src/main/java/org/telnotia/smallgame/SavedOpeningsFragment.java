/*
 * Lists the user's saved small game openings from a content provider and reports a tapped one to
 * the host activity. onActivityCreated reads the loader id from resources and builds the adapter
 * with no cursor. It then adds a title header, a footer spacer and an empty view to the list and
 * restarts the loader. onCreateLoader queries the saved-openings URI, onLoadFinished swaps the new
 * cursor into the adapter, and onLoaderReset swaps in null. The loader callbacks and
 * OpeningClickListener rely on onAttach having set the listener and onActivityCreated having set
 * loaderId and adapter.
 */
package org.telnotia.smallgame;

import android.app.Activity;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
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

import org.telnotia.AbstractFragment;
import org.telnotia.TelnoTiaApp;
import org.telnotia.R;
import org.telnotia.SavedOpeningsSmallGameUri;
import org.telnotia.util.ViewUtils;

public class SavedOpeningsFragment extends AbstractFragment {
  SavedOpeningsAdapter adapter;
  /**
   * Set from a resource integer in onActivityCreated before the loader starts; every loader
   * callback compares ids against it.
   */
  int loaderId;
  OnSavedOpeningSelectedListener listener;

  @Override
  public Loader onCreateLoader(int id, Bundle args) {
    // Stays null for any id other than this fragment's loader.
    CursorLoader cl = null;

    if (id == (loaderId + 0)) {
      Uri uri;
      String[] projection;
      uri = SavedOpeningsSmallGameUri.uri;
      projection = new String[] {
          "speciesClassifier",
          "speciesTitle",
          "hasBow",
          "hasGun",
          "hasMuzzle",
          "oid",
          "seasonResidentStart",
          "seasonResidentEnd",
          "seasonNonResidentStart",
          "seasonNonResidentEnd",
          "areasHunting"
      };

      // Rows are sorted by species classifier, then by resident season start.
      cl = new CursorLoader(getActivity(), uri, projection, null, null,
          "speciesClassifier, seasonResidentStart");
    }

    return cl;
  }

  @Override
  public void onLoadFinished(Loader loader, Object data) {
    setCursor(loader, (Cursor) data);
  }

  @Override
  public void onLoaderReset(Loader loader) {
    // Ignores resets once the fragment is no longer attached to its activity.
    if (!isAdded()) return;

    if (loader.getId() == (loaderId + 0)) {
      adapter.swapCursor(null);
    }
  }

  public void setCursor(Loader loader, Cursor data) {
    if (loader.getId() == (loaderId + 0)) {
      // swapCursor does not close the old cursor, leaving that to the loader that owns it.
      adapter.swapCursor(data);
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    // Reports a screen view to analytics each time the view is created.
    com.google.android.gms.analytics.Tracker tracker = ((TelnoTiaApp) getActivity().getApplication()).getTracker();
    tracker.setScreenName(getString(R.string.small_game_saved_openings_view));
    tracker.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());

    // Inflate the layout for this fragment
    return inflater.inflate(R.layout.options_flat_list, container, false);
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    try {
      listener = (OnSavedOpeningSelectedListener) activity;
    } catch (ClassCastException e) {
      throw new ClassCastException(activity.toString()
          + " must implement OnSmallGameSavedOpeningListener");
    }
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    OpeningClickListener clickListener = new OpeningClickListener(this);

    Resources res = getResources();
    loaderId = res.getInteger(R.integer.small_game_saved_openings_fragment_loader_id_start);
    // Starts with no cursor, so the list shows the empty view until onLoadFinished swaps rows in.
    adapter = new SavedOpeningsAdapter(getActivity(), R.layout.small_game_saved_opening, null, 0);

    ListView m_ListView = (ListView) getActivity().findViewById(R.id.optionsFlatList);

    TextView titleTextView = (TextView) getActivity().getLayoutInflater().inflate(R.layout.options_title_text_view, null);
    titleTextView.setText(res.getString(R.string.saved_openings_title));
    // The title header occupies position 0, which OpeningClickListener skips.
    m_ListView.addHeaderView(titleTextView);

    View bottomView = new View(getActivity());
    bottomView.setLayoutParams(new AbsListView.LayoutParams(
        AbsListView.LayoutParams.MATCH_PARENT, ViewUtils.dpToPixels(getActivity(), 26)));
    m_ListView.addFooterView(bottomView);

    RelativeLayout emptyView = (RelativeLayout) getActivity().findViewById(R.id.emptyView);
    TextView emptyViewTextView = (TextView) getActivity().findViewById(R.id.animalText);
    emptyViewTextView.setText(res.getString(R.string.small_game_no_saved_openings));

    ImageView emptyViewImageView = (ImageView) getActivity().findViewById(R.id.animalImage);
    emptyViewImageView.setImageResource(R.drawable.ic_squirrel_faded);
    m_ListView.setEmptyView(emptyView);
    m_ListView.setAdapter(adapter);
    m_ListView.setOnItemClickListener(clickListener);

    // restartLoader, unlike initLoader, drops any earlier load, so the list is queried afresh each
    // time the activity is created.
    getActivity().getSupportLoaderManager().restartLoader(loaderId + 0, null, this);

  }
}
