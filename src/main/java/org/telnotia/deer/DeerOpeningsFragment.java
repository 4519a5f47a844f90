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
import android.widget.TextView;

import org.telnotia.AbstractFragment;
import org.telnotia.TelnoTiaApp;
import org.telnotia.R;
import org.telnotia.util.ViewUtils;

/**
 * Displays regular season or antlerless openings as expandable list view with WMUs
 * on the group level and the openings of each WMU on the child level.
 */
public class DeerOpeningsFragment extends AbstractFragment {

    /** Listener to this fragment.
     */
    OnWmuOpeningSelectedListener listener;

    /**
     * Cursor tree adapter to bind data expandable list view
     */
    WmuOpeningsAdapter adapter;

    /** Loader ID start to avoid clashes with loaders dispatched by the main loader
     */
    int loaderIdStart;

    /** Create openings fragment
     *
     * @param openingType Species classifier that specifies which opening type to show
     * @param viewTitle Title shown above the list
     * @return Instance of {@link DeerOpeningsFragment}
     */
    public static DeerOpeningsFragment newInstance(String openingType, String viewTitle) {
        // The bundle holds "openingType" and "viewTitle"; onCreateLoader and d read them back, so
        // both keys must stay in step with those reads.
        DeerOpeningsFragment fragment = new DeerOpeningsFragment();
        Bundle args = new Bundle(2);
        args.putString("openingType", openingType);
        args.putString("viewTitle", viewTitle);

        // The arguments go in before the fragment is attached, so they outlive a fragment being
        // recreated.
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Create a new CursorLoader to asynchronously get all groups (if id is the start loader
     * ID) or children (otherwise) depending on the ID of the loader.
     *
     * @param id Loader ID, loaderIdStart - group loader
     */
    @Override
    public android.support.v4.content.Loader onCreateLoader(
            int id, Bundle args) {

        android.support.v4.content.CursorLoader loader;

        // Loader IDs: loaderIdStart is the group loader and every higher ID is a child loader, so
        // the two branches split on this single value.
        if (id == loaderIdStart + 0) {
            // Query for group values
            String[] projection = {"wmu"};
            // "wmu*1, wmu" sorts numeric WMU codes by their value and then by text, so "2" comes
            // before "10" and ties between equal numbers fall back to a text order.
            loader = new android.support.v4.content.CursorLoader(getActivity(),
                    DeerContentUris.REGULAR_AND_ANTLERLESS_WMUS_URI, projection, null, null,
                    "wmu*1, wmu");
        } else {
            // Query for children
            String groupValue = args.getString("wmu");

            // The child query reads the firearm flags, both season date pairs and "wmu", which the
            // adapter binds by column name; a column dropped here makes getColumnIndex return -1
            // at bind time.
            String[] projection = {"speciesClassifier", "oid",
                    "hasBow", "hasGun", "hasMuzzle",
                    "seasonResidentStart", "seasonResidentEnd",
                    "seasonNonResidentStart",
                    "seasonNonResidentEnd", "wmu"};

            // Rows must match the WMU of the group and the opening type of this fragment, so one
            // fragment shows only one opening type.
            String selection = "wmu = ? AND speciesClassifier = ?";

            // We save opening type in "arguments" during creation
            String openingType = getArguments()
                    .getString("openingType");

            // The order of these values must match the order of the "?" placeholders in the
            // selection.
            String[] selectionArgs = new String[] {groupValue, openingType};

            loader = new android.support.v4.content.CursorLoader(getActivity(),
                    DeerContentUris.REGULAR_AND_ANTLERLESS_OPENINGS_URI, projection,
                    selection, selectionArgs, null);
        }

        // Every ID other than the group ID falls into the child branch, so args must carry "wmu"
        // for those IDs, or groupValue is null.
        return loader;
    }

    /**
     * Inflate an expandable list view
     *
     * @param inflater LayoutInflater
     * @param container Parent view group
     * @param savedInstanceState bundle
     *
     * @return View which is a generic expandable list view
     *
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        // Obtain the shared Tracker instance.
        com.google.android.gms.analytics.Tracker tracker = ((TelnoTiaApp) getActivity().getApplication()).getTracker();

        String openingType = getArguments()
                .getString("openingType");

        // An opening type that matches neither classifier still sends the hit below, with no
        // screen name set by this call.
        if (openingType.equals(getResources()
                .getString(R.string.deer_antlerless_species_classifier))) {
            tracker.setScreenName(getString(R.string.deer_antlerless_draw_openings_view));

        } else if (openingType.equals(getResources()
                .getString(R.string.deer_regular_species_classifier))) {
            tracker.setScreenName(getString(R.string.deer_regular_season_openings_view));
        }

        tracker.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.generic_expandable_list_view, container,
                false);
    }

    /**
     * Ensure that the activity implements the listener.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Verify that the host activity implements the callback interface
        try {
            // The cast fails at attach time, not at the first click, when the host activity lacks
            // the listener.
            listener = (OnWmuOpeningSelectedListener) activity;

        } catch (ClassCastException e) {
            // The activity doesn't implement the interface, throw exception
            throw new ClassCastException(activity.toString()
                    + " must implement OnWmuOpeningSelectedListener");
        }
    }

    /**
     * Resets the adapter if the fragment is added
     */
    @Override
    public void onLoaderReset(
            android.support.v4.content.Loader loader) {

        // Once the fragment is detached the adapter must not be touched.
        if (isAdded()) {
            int loaderId = loader.getId();

            if (loaderId == loaderIdStart + 0) {
                // Group loader
                adapter.setGroupCursor(null);

            } else {
                // Child loader
                try {
                    // The child ID maps back to a group position as ID minus start minus 1; with a
                    // start of 100, loader 103 resets group 2.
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
     * Put the cursor in the adapter for the correct list, an empty one too.
     *
     * @param loader Loader
     * @param data Cursor loaded by the loader
     */
    public void bindCursor(android.support.v4.content.Loader loader, Cursor data) {

        // An empty cursor is handed to the adapter too: the loader closes the cursor it replaces.
        if (data != null) {
            int loaderId = loader.getId();

            if (loaderId == loaderIdStart + 0) {
                // Group loader
                adapter.setGroupCursor(data);

            } else {
                // Child loader
                if (!data.isClosed()) {
                    try {
                        // Same mapping from ID to group as in onLoaderReset; it must match the
                        // offset loaderIdStart + 1 passed to the adapter.
                        adapter.setChildrenCursor(loaderId - loaderIdStart - 1, data);

                    } catch (NullPointerException e) {
                        // Null pointer is thrown when the adapter cursor was closed somewhere
                        // else in the code, try again the next time we load a cursor
                        Log.w("hunting", "Adapter expired, try again on the next query: "
                                + e.getMessage());
                    }
                }
            }
        }
    }

    /**
     * Runs on a UI thread
     */
    @Override
    public void onLoadFinished(
            android.support.v4.content.Loader loader, Object dataObj) {

            // The cast assumes that every loader made in onCreateLoader delivers a Cursor.
            bindCursor(loader, (Cursor) dataObj);
    }

    /**
     * Configure the views, create an adapter and binds it with the view. Adds a title
     * header and an empty footer to the view.
     *
     * @param savedInstanceState Ignored
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        DeerOpeningsClickListener childClickListener = new DeerOpeningsClickListener(this);

        // loaderIdStart must be read before the adapter is built and the loaders start, since both
        // depend on it.
        loaderIdStart = getResources().getInteger(R.integer
                .deer_openings_fragment_loader_id_start);

        // The adapter is kept when the fragment is rebuilt, so the data it holds and its loader
        // offset carry over.
        if (adapter == null) {
            adapter = new WmuOpeningsAdapter(null,
                    getActivity(), this,
                    R.layout.wmu_openings_group,
                    R.layout.deer_opening_layout,
                    loaderIdStart + 1);
        }

        ExpandableListView parent = (ExpandableListView)getActivity()
                .findViewById(R.id.genericExpandableList);

        // Add title header above the list
        TextView titleView = (TextView) getActivity().getLayoutInflater()
                .inflate(R.layout.options_title_text_view, null);
        titleView.setText(getArguments()
                .getString("viewTitle"));
        // Header and footer are added before setAdapter, as older list views require.
        parent.addHeaderView(titleView);

        // Add extra empty space below the last list item
        View footerView = new View(getActivity());
        footerView.setLayoutParams(new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT,
                ViewUtils.dpToPixels(getActivity(), 26)));
        parent.addFooterView(footerView);

        parent.setAdapter(adapter);
        parent.setOnChildClickListener(childClickListener);

        // Load the WMU groups
        getActivity().getSupportLoaderManager()
                .initLoader(loaderIdStart + 0, null, this);
    }
}
