package org.telnotia.deer;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.telnotia.AbstractFragment;
import org.telnotia.TelnoTiaApp;
import org.telnotia.R;
import org.telnotia.util.ViewUtils;

/** Displays saved openings in a list view.
 */
public class SavedOpeningsFragment extends AbstractFragment {

    /** Listener to this fragment.
     */
    OnSavedOpeningSelectedListener listener;

   /**
     * Cursor tree adapter to bind data expandable list view.
     */
    OpeningsTreeAdapter adapter;

    /** Loader ID start to avoid clashes with loaders dispatched by the main loader
     */
    int loaderIdStart;

    @Override
    public android.support.v4.content.Loader onCreateLoader(
            int id, Bundle args) {

        android.support.v4.content.CursorLoader loader;

        // Same ID rule as the openings fragment: start is the group loader and higher IDs are
        // child loaders.
        if (id == loaderIdStart + 0) {
            // Query for group values, get distinct species classifiers
            String[] projection = { "speciesClassifier" };
            // Groups are the distinct species classifiers of the saved openings, sorted by name.
            loader = new android.support.v4.content.CursorLoader(getActivity(),
                    DeerContentUris.SAVED_OPENING_TYPES_URI, projection,
                    null, null, "speciesClassifier");
        } else {
            // Query for children, get all saved openings for a classifier
            String groupValue = args.getString("openingType");

            String[] projection = { "speciesClassifier",
                    "oid", "hasBow",
                    "hasGun", "hasMuzzle",
                    "seasonResidentStart",
                    "seasonResidentEnd",
                    "seasonNonResidentStart",
                    "seasonNonResidentEnd",
                    "wmu" };

            // Order rows by species classifier and wmu
            String[] selectionArgs = { groupValue };
            // Within a classifier, WMUs sort by their numeric value first, then by text.
            loader = new android.support.v4.content.CursorLoader(getActivity(),
                    DeerContentUris.SAVED_OPENINGS_URI, projection,
                    "speciesClassifier = ?", selectionArgs,
                    "speciesClassifier, wmu * 1, wmu");
        }

        return loader;
    }

    /**
     * Inflate an expandable list view with extra formatting.
     *
     * @param inflater LayoutInflater
     * @param container Parent view group
     * @param savedInstanceState bundle
     *
     * @return View with the saved openings list
     *
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        // Obtain the shared Tracker instance.
        com.google.android.gms.analytics.Tracker tracker = ((TelnoTiaApp) getActivity().getApplication()).getTracker();
        tracker.setScreenName(getString(R.string.deer_saved_openings_view));

        tracker.send(
                new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());

        return inflater.inflate(R.layout.deer_saved_openings, container, false);
    }

    /**
     * Ensure that the activity implements the listener.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Verify that the host activity implements the callback interface
        try {
            listener = (OnSavedOpeningSelectedListener) activity;

        } catch (ClassCastException e) {
            // The activity doesn't implement the interface, throw exception
            throw new ClassCastException(activity.toString()
                    + " must implement OnSavedOpeningSelectedListener");
        }
    }

    /** Resets the adapter if the fragment is added
     */
    @Override
    public void onLoaderReset(android.support.v4.content.Loader loader) {
        if (isAdded()) {

            int loaderId = loader.getId();

            if (loaderId == loaderIdStart + 0) {
                // Group loader
                adapter.setGroupCursor(null);

            } else {
                // Child loader
                try {
                    adapter.setChildrenCursor(loaderId - loaderIdStart - 1, null);

                } catch (NullPointerException e) {
                    // Null pointer is thrown when the adapter cursor was closed somewhere
                    // else in the code, try again the next time we load a cursor
                    Log.w("hunt", "Adapter expired, try again on the next query: "
                            + e.getMessage());
                }
            }
        }
    }

    /**
     * Put the cursor in the adapter for the correct list.
     *
     * @param loader Loader
     * @param cursor Cursor loaded by the loader, could be empty
     */
    public void bindCursor(android.support.v4.content.Loader loader, Cursor cursor) {

        // Unlike the openings fragment, an empty cursor is bound here too, so deleting the last
        // saved opening empties the list and shows the empty view.
        int loaderId = loader.getId();

        if (loaderId == loaderIdStart + 0) {
            // Group loader
            adapter.setGroupCursor(cursor);

        } else {
            // Child loader
            if (!cursor.isClosed()) {
                try {
                    // Group position is loader ID minus start minus 1, which matches the offset
                    // loaderIdStart + 1 given to the adapter.
                    adapter.setChildrenCursor(loaderId - loaderIdStart - 1, cursor);

                } catch (NullPointerException e) {
                    // Null pointer is thrown when the adapter cursor was closed somewhere
                    // else in the code, try again the next time we load a cursor
                    Log.w("hunting", "Adapter expired, try again on the next query: "
                            + e.getMessage());
                }
            }
        }
    }

    /**
     * Runs on a UI thread
     */
    @Override
    public void onLoadFinished(android.support.v4.content.Loader loader, Object dataObj) {
        bindCursor(loader, (Cursor) dataObj);
    }

    /**
     * Configure the views, create an adapter and binds it with the view.
     *
     * @param savedInstanceState Ignored
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        SavedOpeningClickListener childClickListener = new SavedOpeningClickListener(this);

        loaderIdStart = getResources().getInteger(
                R.integer.deer_saved_openings_fragment_loader_id_start);

        String[] residentSeasonColumns = {"seasonResidentStart",
                "seasonResidentEnd"};
        String[] nonResidentSeasonColumns = {"seasonNonResidentStart",
                "seasonNonResidentEnd"};
        String[] firearmColumns = { "hasBow", "hasGun",
                "hasMuzzle"};

        // A new adapter on each call, in contrast to DeerOpeningsFragment, which keeps its
        // adapter.
        adapter = new OpeningsTreeAdapter(null, getActivity(), this,
                R.layout.expandable_group, "speciesClassifier",
                R.layout.deer_saved_opening_layout, residentSeasonColumns, nonResidentSeasonColumns,
                "wmu", firearmColumns, loaderIdStart + 1);

        ExpandableListView parent = (ExpandableListView) getActivity()
                .findViewById(R.id.expandableList);

        // Add title header above the list
        TextView titleView = (TextView) getActivity().getLayoutInflater()
                .inflate(R.layout.options_title_text_view, null);
        titleView.setText(getResources().getString(R.string.saved_openings_title));
        parent.addHeaderView(titleView);

        // Add extra empty space below the last list item
        View footerView = new View(getActivity());
        footerView.setLayoutParams(new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT,
                ViewUtils.dpToPixels(getActivity(), 26)));
        parent.addFooterView(footerView);

        // View shown when the list is empty
        RelativeLayout root = (RelativeLayout) getActivity().findViewById(R.id.emptyView);

        TextView emptyText = (TextView) getActivity().findViewById(R.id.animalText);
        emptyText.setText(getResources().getString(R.string.deer_no_saved_openings));

        ImageView emptyImage = (ImageView) getActivity().findViewById(R.id.animalImage);
        emptyImage.setImageResource(R.drawable.ic_deer_faded);

        // setEmptyView shows the deer image and text while the adapter holds no groups.
        parent.setEmptyView(root);

        parent.setAdapter(adapter);
        parent.setOnChildClickListener(childClickListener);

        // Load the species classifier groups
        getActivity().getSupportLoaderManager()
                .restartLoader(loaderIdStart + 0, null, this);
    }
 }
