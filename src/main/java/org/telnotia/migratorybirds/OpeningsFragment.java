/*
 * Shows hunting openings grouped by area in an expandable list. A group loader queries the areas;
 * the adapter then asks, per group, for a child loader whose id encodes the group position and
 * whose bundle carries the area, and onCreateLoader builds both queries. Finished cursors flow
 * through onLoadFinished and applyCursor into the adapter, and resets clear them again. A child
 * tap reaches the host activity through OnOpeningSelectedListener.
 */
package org.telnotia.migratorybirds;

import android.app.Activity;
import android.database.Cursor;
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

public class OpeningsFragment extends AbstractFragment {

    /**
     * Built once and kept across onActivityCreated calls; OpeningsChildClickListener reads rows
     * from it.
     */
    OpeningCursorAdapter openingsAdapter;

    OnOpeningSelectedListener openingSelectedListener;

    /**
     * Read from resources in onActivityCreated; this id is the group loader, and the ids above it
     * are child loaders, one per group position.
     */
    int loaderIdStart;

    @Override
    public Loader onCreateLoader(int id, Bundle bundle) {
        CursorLoader cursorLoader = null;

        // Group loader: the area column only, sorted by area.
        if (id == loaderIdStart + 0) {
            String[] projection = new String[] {"area"};

            cursorLoader = new CursorLoader(getActivity(),
                    ViewUris.areasUri,
                    projection, null, null, "area");
        } else {
            // Any other id is a child loader; the area comes from the bundle built in
            // OpeningCursorAdapter.getChildrenCursor, and oid and speciesClassifier are included
            // for the click listener.
            String[] projection = new String[] {"animalGroup",
                    "oid", "hasBow", "hasGun", "hasMuzzle", "seasonStart", "seasonEnd",
                    "speciesClassifier"};

            String[] selectionArgs = new String[] {bundle.getString("area")};

            cursorLoader = new CursorLoader(getActivity(),
                    OpeningUris.openingsUri,
                    projection, "area = ?", selectionArgs, "animalGroup");
        }

        return cursorLoader;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Each view creation reports a screen view to the app's analytics tracker.
        Tracker tracker = ((TelnoTiaApp) getActivity().getApplication()).getTracker();
        tracker.setScreenName(getString(R.string.migratory_birds_openings_view));
        tracker.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());

        return inflater.inflate(R.layout.generic_expandable_list_view, container, false);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            // The host activity must implement the listener; otherwise attaching fails with a
            // ClassCastException naming the activity.
            openingSelectedListener = (OnOpeningSelectedListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnOpeningSelectedListener");
        }
    }

    @Override
    public void onLoaderReset(Loader loader) {

        // Resets are ignored while the fragment is not added.
        if (isAdded()) {
            int loaderId = loader.getId();

            if (loaderId == loaderIdStart + 0) {
                openingsAdapter.setGroupCursor(null);
            } else {
                try {
                    // Child id minus loaderIdStart minus one gives the group position, e.g. 13 -
                    // 10 - 1 = 2; a NullPointerException from the adapter is logged, not thrown.
                    openingsAdapter.setChildrenCursor(loaderId - loaderIdStart - 1, null);
                } catch (NullPointerException e) {
                    Log.w("hunt" , "Adapter expired, try again on the next query: " + e.getMessage());
                }
            }
        }
    }

    /**
     * Routes a loaded cursor by loader id: the group id replaces the group cursor, and any other
     * id sets the children of group position id - loaderIdStart - 1.
     */
    public void applyCursor(Loader loader, Cursor cursor) {
        // Empty results are applied too, as the loader closes the cursor they replace.
        if (cursor != null) {
            int loaderId = loader.getId();

            if (loaderId == loaderIdStart + 0) {
                openingsAdapter.setGroupCursor(cursor);
            } else {
                // A child cursor that is already closed is not handed to the adapter.
                if (!cursor.isClosed()) {
                    try {
                        openingsAdapter.setChildrenCursor(loaderId - loaderIdStart - 1, cursor);
                    } catch (NullPointerException e) {
                        Log.w("hunting", "Adapter expired, try again on the next query: "
                                + e.getMessage());
                    }
                }
            }
        }
    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        applyCursor(loader, (Cursor) data);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Create child click listeners

        final OpeningsChildClickListener openingsChildClickListener = new OpeningsChildClickListener(this);

        // Must be read before the adapter is built, because the adapter's first child loader id is
        // this value plus one.
        loaderIdStart = getResources().getInteger(R.integer.migratory_birds_openings_fragment_loader_id_start);

        String[] seasonColumns = {"seasonStart", "seasonEnd"};
        String[] speciesFlagColumns = {"hasBow", "hasGun", "hasMuzzle"};

        // The adapter survives later activity creations while this fragment instance lives,
        // keeping its cursors.
        if (openingsAdapter == null) {
            openingsAdapter = new OpeningCursorAdapter(null, getActivity(), this,
                    R.layout.expandable_group, "area",
                    R.layout.migratory_bird_opening, "animalGroup", seasonColumns,
                    speciesFlagColumns, loaderIdStart + 1);
        }

        ExpandableListView expandableListView = (ExpandableListView) getActivity().findViewById(R.id.genericExpandableList);

        TextView openingsTitleTextView = (TextView) getActivity().getLayoutInflater().inflate(R.layout.options_title_text_view, null);
        openingsTitleTextView.setText(getResources().getString(R.string.migratory_birds_openings_view_title));

        // Header and footer are added before setAdapter, which older ListView versions require for
        // header views.
        expandableListView.addHeaderView(openingsTitleTextView);

        // A blank 26 dp footer spacer, converted to pixels for the screen density.
        View footer = new View(getActivity());
        footer.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                ViewUtils.dpToPixels(getActivity(), 26)));
        expandableListView.addFooterView(footer);

        // The adapter is attached before the group loader starts, since initLoader can deliver
        // earlier results at once into applyCursor, which uses the adapter.
        expandableListView.setAdapter(openingsAdapter);
        expandableListView.setOnChildClickListener(openingsChildClickListener);

        // Call new loader for initializing headers
        getActivity().getSupportLoaderManager().initLoader(loaderIdStart + 0, null, this);
    }
}
