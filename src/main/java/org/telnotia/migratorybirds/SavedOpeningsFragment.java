/*
 * Shows openings from the saved-opening content URIs, grouped by area, using OpeningCursorAdapter.
 * The group loader queries saved areas; per group the adapter starts a child loader carrying the
 * area, and onCreateLoader builds the matching query with columns qualified by the
 * migratoryBirdsOpenings table. Loaded cursors reach the adapter through applyCursor. When the
 * adapter has no groups, the list shows an empty view with a message and a faded duck image. Child
 * taps go to the host activity through OnSavedOpeningSelectedListener.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.analytics.Tracker;

import org.telnotia.AbstractFragment;
import org.telnotia.TelnoTiaApp;
import org.telnotia.R;
import org.telnotia.util.ViewUtils;

public class SavedOpeningsFragment extends AbstractFragment {

    /**
     * Rebuilt on every onActivityCreated call, unlike in OpeningsFragment.
     */
    OpeningCursorAdapter openingsAdapter;

    OnSavedOpeningSelectedListener openingSelectedListener;

    /**
     * Group loader id; child loaders use the ids above it, one per group position.
     */
    int loaderIdStart;

    @Override
    public Loader onCreateLoader(int id, Bundle bundle) {

        CursorLoader cursorLoader = null;

        // Group loader: saved areas, sorted by area.
        if (id == loaderIdStart + 0) {
            String[] projection = new String[] {"migratoryBirdsOpenings.area"};

            cursorLoader = new CursorLoader(getActivity(),
                    ViewUris.savedAreasUri,
                    projection, null, null, "migratoryBirdsOpenings.area");
        } else {
            // Child loader: the selection filters on the area placed in the bundle by
            // OpeningCursorAdapter.getChildrenCursor, sorted by animal group.
            String[] projection = new String[] {"migratoryBirdsOpenings.oid", "migratoryBirdsOpenings.animalGroup",
                    "migratoryBirdsOpenings.hasBow", "migratoryBirdsOpenings.hasGun", "migratoryBirdsOpenings.hasMuzzle",
                    "migratoryBirdsOpenings.seasonStart", "migratoryBirdsOpenings.seasonEnd",
                    "migratoryBirdsOpenings.speciesClassifier"};

            String[] selectionArgs = new String[] {bundle.getString("area")};

            cursorLoader = new CursorLoader(getActivity(),
                    ViewUris.savedUri,
                    projection, "migratoryBirdsOpenings.area = ?", selectionArgs, "migratoryBirdsOpenings.animalGroup");
        }


        return cursorLoader;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Each view creation reports a screen view to the app's analytics tracker.
        Tracker mTracker = ((TelnoTiaApp) getActivity().getApplication()).getTracker();
        mTracker.setScreenName(getString(R.string.migratory_birds_saved_openings_view));
        mTracker.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());

        return inflater.inflate(R.layout.migratory_birds_saved_openings, container, false);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            // The host activity must implement the listener; otherwise attaching fails with a
            // ClassCastException naming the activity.
            openingSelectedListener = (OnSavedOpeningSelectedListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnSavedOpeningSelectedListener");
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
                    // Subtracting loaderIdStart and one gives the group position, e.g. id 23 with
                    // start 20 gives 2; an adapter NullPointerException is only logged.
                    openingsAdapter.setChildrenCursor(loaderId - loaderIdStart - 1, null);
                } catch (NullPointerException e) {
                    Log.w("hunt" , "Adapter expired, try again on the next query: " + e.getMessage());
                }
            }
        }
    }

    /**
     * Sends a loaded cursor to the adapter by loader id: the group id replaces the group cursor,
     * and any other id sets the children of group position id - loaderIdStart - 1.
     */
    public void applyCursor(Loader loader, Cursor cursor) {
        int loaderId = loader.getId();

        if (loaderId == loaderIdStart + 0) {
            openingsAdapter.setGroupCursor(cursor);
        } else {
            // A child cursor that is already closed is skipped.
            if ( ! cursor.isClosed()) {
                try {
                    openingsAdapter.setChildrenCursor(loaderId - loaderIdStart - 1, cursor);
                } catch (NullPointerException e) {
                    Log.w("hunting", "Adapter expired, try again on the next query: "
                            + e.getMessage());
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

        final SavedOpeningsChildClickListener savedOpeningsChildClickListener = new SavedOpeningsChildClickListener(this);

        // Read before building the adapter, whose first child loader id is one above this value.
        loaderIdStart = getResources().getInteger(R.integer.migratory_birds_saved_openings_fragment_loader_id_start);

        String[] seasonColumns = {"seasonStart", "seasonEnd"};
        String[] speciesFlagColumns = {"hasBow", "hasGun", "hasMuzzle"};

        // A fresh adapter each time, bound to the list view found below.
        openingsAdapter = new OpeningCursorAdapter(null, getActivity(), this,
                R.layout.expandable_group, "area",
                R.layout.migratory_bird_opening, "animalGroup", seasonColumns,
                speciesFlagColumns, loaderIdStart + 1);

        ExpandableListView expandableListView = (ExpandableListView) getActivity().findViewById(R.id.expandableList);

        TextView savedOpeningsTitleTextView = (TextView) getActivity().getLayoutInflater().inflate(R.layout.options_title_text_view, null);
        savedOpeningsTitleTextView.setText(getResources().getString(R.string.saved_openings_title));

        expandableListView.addHeaderView(savedOpeningsTitleTextView);

        View footer = new View(getActivity());
        footer.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                ViewUtils.dpToPixels(getActivity(), 26)));
        expandableListView.addFooterView(footer);

        // The empty view replaces the list whenever the adapter reports no groups; its message and
        // image are set here.
        RelativeLayout emptyView = (RelativeLayout) getActivity().findViewById(R.id.emptyView);

        TextView animalText = (TextView) getActivity().findViewById(R.id.animalText);
        animalText.setText(getResources().getString(R.string.migratory_birds_no_saved_openings));

        ImageView animalImageView = (ImageView) getActivity().findViewById(R.id.animalImage);
        animalImageView.setImageResource(R.drawable.ic_duck_faded);

        // Header and footer are added before setAdapter, which older ListView versions need.
        expandableListView.setEmptyView(emptyView);
        // The adapter is attached before the group loader starts; restartLoader, unlike
        // initLoader, runs a fresh query on each activity creation instead of reusing earlier
        // results.
        expandableListView.setAdapter(openingsAdapter);
        expandableListView.setOnChildClickListener(savedOpeningsChildClickListener);

        // Call new loader for initializing headers
        getActivity().getSupportLoaderManager().restartLoader(loaderIdStart + 0, null, this);
    }
}
