/*
 * Lists saved turkey openings read through a CursorLoader on SavedOpeningsViewUri, with a title
 * header, a spacer footer and an empty-state view. onAttach binds the activity as the selection
 * callback, and onCreateView inflates the list layout and sends an analytics screen view.
 * onActivityCreated then reads the loader id, builds the adapter, decorates the list and restarts
 * the loader. The loader callbacks swap cursors into the adapter, and SavedOpeningClickListener
 * reports tapped rows to the activity.
 */
package org.telnotia.turkey;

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

public class SavedTurkeyOpeningsFragment extends Fragment implements
        LoaderManager.LoaderCallbacks {
    /**
     * Read from resources in onActivityCreated; until then it is 0, so every loader id comparison
     * in this class depends on that method having run first.
     */
    int loaderId;

    public SavedTurkeyOpeningsFragment() {

    }

    // A callback interface that all activities containing this fragment must implement.
    OnTurkeySavedOpeningListener listener;
    /**
     * Created in onActivityCreated, so it is null before that; onLoaderReset checks isAdded before
     * touching it.
     */
    OpeningCursorAdapter adapter;

    @Override
    public Loader onCreateLoader(int id, Bundle args) {
        Loader result = null;
        // Any other id gets a null loader, so this fragment serves only the one loader it restarts
        // itself.
        if (id == this.loaderId + 0) {

            // Every column is prefixed with the turkeyOpenings table name, and the rows are sorted
            // by seasonResidentStart.
            final String[] projection =
                    {"turkeyOpenings.oid", "turkeyOpenings.hasBow", "turkeyOpenings.hasGun",
                            "turkeyOpenings.hasMuzzle", "turkeyOpenings.seasonResidentStart",
                            "turkeyOpenings.seasonResidentEnd", "turkeyOpenings.seasonNonResidentStart",
                            "turkeyOpenings.seasonNonResidentEnd", "turkeyOpenings.wmus"};

            result = new CursorLoader(
                    this.getActivity(),   // Parent activity context
                    SavedOpeningsViewUri.uri,        // Table to query
                    projection,     // Projection to return
                    null,            // selection
                    null,            // selection args
                    "turkeyOpenings.seasonResidentStart"  // sort order
            );
        }
        return result;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        com.google.android.gms.analytics.Tracker tracker = ((TelnoTiaApp) getActivity().getApplication()).getTracker();
        tracker.setScreenName(getString(R.string.turkey_saved_openings_view));
        tracker.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());
        // Both turkey list fragments inflate the same options_flat_list layout; onActivityCreated
        // looks up its list and empty view by id.
        return inflater.inflate(R.layout.options_flat_list, container, false);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // If the activity does not implement the callback, the cast fails and is rethrown with
            // a message naming the activity.
            listener = (OnTurkeySavedOpeningListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnTurkeySavedOpeningListener");
        }
    }

    @Override
    public void onLoaderReset(Loader loader) {
        // clean up
        if (this.isAdded()) {
            // Only the reset of this fragment's own loader clears the adapter; passing null drops
            // the reference to the cursor the loader is about to close.
            if (loader.getId() == this.loaderId + 0) {
                adapter.swapCursor(null);
            }
        }
    }

    /**
     * Unlike the same method in TurkeyOpeningsFragment, a null cursor is passed on as well, which
     * empties the adapter.
     */
    public void deliverCursor(Loader loader, Cursor data) {
        // Hands the cursor from this fragment's loader to the adapter

        if (loader.getId() == this.loaderId + 0) {
            // swapCursor does not close the cursor it replaces; closing it stays with the loader.
            adapter.swapCursor(data);
        }
    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        deliverCursor(loader, (Cursor) data);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        SavedOpeningClickListener itemClickListener = new SavedOpeningClickListener(this);

        // This must be set before restartLoader below, because onCreateLoader and the other
        // callbacks compare ids against it.
        loaderId = this.getResources().getInteger(R.integer.turkey_saved_openings_fragment_loader_id_start);
        // The adapter starts with no cursor, so the empty view shows until the first load delivers
        // rows.
        adapter = new OpeningCursorAdapter
                (this.getActivity(),
                        R.layout.turkey_opening_layout,
                        null,
                        0);

        // The list is found on the activity, which works here because onCreateView has already
        // returned this fragment's layout.
        ListView listView = (ListView) getActivity().findViewById(R.id.optionsFlatList);

        LayoutInflater inflater = getActivity().getLayoutInflater();
        TextView title = (TextView) inflater.inflate(R.layout.options_title_text_view, null);
        title.setText(this.getResources().getString(R.string.saved_openings_title));
        // The header takes position 0, which is why SavedOpeningClickListener ignores that
        // position.
        listView.addHeaderView(title);

        View space = new View(getActivity());
        // The 26dp spacer height is converted to pixels for the current screen density; the footer
        // has no cursor row behind it.
        space.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, ViewUtils.dpToPixels(getActivity(),26)));
        listView.addFooterView(space);

        // When the wrapped adapter has no rows, the list is hidden and this layout is shown, with
        // turkey-specific text and a faded turkey image.
        RelativeLayout emptyView = (RelativeLayout) getActivity().findViewById(R.id.emptyView);
        TextView empty_text = (TextView) getActivity().findViewById(R.id.animalText);
        empty_text.setText(this.getResources().getString(R.string.turkey_no_saved_openings));
        ImageView empty_image = (ImageView) getActivity().findViewById(R.id.animalImage);
        empty_image.setImageResource(R.drawable.ic_turkey_faded);
        listView.setEmptyView(emptyView);

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemClickListener);

        // Uses restartLoader, unlike initLoader in TurkeyOpeningsFragment.
        getActivity().getSupportLoaderManager().restartLoader(this.loaderId + 0, null, this);
    }
}
