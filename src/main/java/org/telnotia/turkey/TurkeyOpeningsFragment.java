/*
 * Lists turkey openings read through a CursorLoader on OpeningsTableUri, under a title header and
 * above a spacer footer. onAttach binds the activity as the selection callback, and onCreateView
 * inflates the list layout and sends an analytics screen view. onActivityCreated reads the loader
 * id, builds the adapter, decorates the list and starts the loader with initLoader. The loader
 * callbacks move cursors into the adapter, and OpeningClickListener reports tapped rows to the
 * activity as HuntOpening objects.
 */
package org.telnotia.turkey;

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

import org.telnotia.AbstractFragment;
import org.telnotia.TelnoTiaApp;
import org.telnotia.R;
import org.telnotia.util.ViewUtils;

public class TurkeyOpeningsFragment extends AbstractFragment {
    /**
     * Read from resources in onActivityCreated and compared against in every loader callback; it
     * is 0 until that method runs.
     */
    int loaderId;

    public TurkeyOpeningsFragment() {

    }

    // A callback interface that all activities containing this fragment must implement.
    OnTurkeyOpeningSelectedListener listener;
    /**
     * Null until onActivityCreated creates it; onLoaderReset checks isAdded before clearing it.
     */
    OpeningCursorAdapter adapter;

    @Override
    public Loader onCreateLoader(int id, Bundle args) {
        Loader result = null;
        // Only the loader id read in onActivityCreated is served; any other id gets a null
        // loader.
        if (id == this.loaderId + 0) {

            // The columns here have no table prefix, and the null sort order leaves the row order
            // to the provider.
            final String[] projection =
                    {"oid", "hasBow", "hasGun", "hasMuzzle",
                            "seasonResidentStart", "seasonResidentEnd",
                            "seasonNonResidentStart", "seasonNonResidentEnd", "wmus"};

            result = new CursorLoader(
                    this.getActivity(),   // Parent activity context
                    OpeningsTableUri.uri,        // Table to query
                    projection,     // Projection to return
                    null,            // selection
                    null,            // selection args
                    null             // sort order
            );
        }
        return result;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        com.google.android.gms.analytics.Tracker tracker = ((TelnoTiaApp) getActivity().getApplication()).getTracker();
        tracker.setScreenName(getString(R.string.turkey_openings_view));
        tracker.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());
        // This shares the options_flat_list layout with the other turkey list fragments;
        // onActivityCreated looks up its list by id.
        return inflater.inflate(R.layout.options_flat_list, container, false);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // An activity without the callback makes the cast fail, and the exception is rethrown
            // with a message naming the activity.
            listener = (OnTurkeyOpeningSelectedListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnTurkeyOpeningSelectedListener");
        }
    }

    @Override
    public void onLoaderReset(Loader loader) {
        // clean up
        if (this.isAdded()) {
            // Only this fragment's own loader is handled; swapping in null drops the cursor the
            // loader is about to close.
            if (loader.getId() == this.loaderId + 0) {
                adapter.swapCursor(null);
            }
        }
    }

    /**
     * A cursor with no rows is handed to the adapter too, as the loader closes the one it replaces.
     */
    public void deliverCursor(Loader loader, Cursor data) {
        // Hands the cursor from this fragment's loader to the adapter
        if (data != null) {
            // A null cursor is skipped, so the adapter keeps whatever rows it last had.
            if (loader.getId() == this.loaderId + 0) {
                // swapCursor does not close the cursor it replaces, so closing it stays with the
                // loader.
                adapter.swapCursor(data);
            }
        }
    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        deliverCursor(loader, (Cursor) data);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        OpeningClickListener itemClickListener = new OpeningClickListener(this);

        // This must be set before initLoader below, because onCreateLoader serves only this id.
        loaderId = this.getResources().getInteger(R.integer.turkey_openings_fragment_loader_id_start);
        // The adapter starts with no cursor and fills when onLoadFinished delivers the first
        // result.
        adapter = new OpeningCursorAdapter
                (this.getActivity(),
                        R.layout.turkey_opening_layout,
                        null,
                        0);

        ListView listView = (ListView) getActivity().findViewById(R.id.optionsFlatList);

        LayoutInflater inflater = getActivity().getLayoutInflater();
        TextView title = (TextView) inflater.inflate(R.layout.options_title_text_view, null);
        title.setText(this.getResources().getString(R.string.turkey_openings_view_title));
        // The header takes position 0, which is why OpeningClickListener ignores that position.
        listView.addHeaderView(title);

        View space = new View(getActivity());
        space.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, ViewUtils.dpToPixels(getActivity(),26)));
        // The 26dp spacer is converted to pixels; the click listener skips it because it has no
        // cursor row.
        listView.addFooterView(space);

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemClickListener);

        // initLoader reuses an existing loader with this id and its last result instead of
        // querying again.
        getActivity().getSupportLoaderManager().initLoader(this.loaderId + 0, null, this);
    }
}
