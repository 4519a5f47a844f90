package org.telnotia.smallgame;

import android.app.Activity;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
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
 * Expandable list of species groups, each with its openings as children, loaded through one loader
 * per group.
 */
public class GameBirdOpeningsFragment extends AbstractFragment {
    SpeciesOpeningsAdapter adapter;
    GameBirdOpeningSelectedListener listener;
    int loaderIdBase;

    @Override
    public android.support.v4.content.Loader onCreateLoader(int loaderId, Bundle args) {
        android.support.v4.content.Loader loader = null;

        // Offset 0 loads the species groups; every other id loads one group's openings, which
        // needs a "species" argument.
        if (loaderId == (this.loaderIdBase + 0)) {
            loader = new android.support.v4.content.CursorLoader(
                getActivity(),
                GameBirdsSpeciesViewUris.gameBirdsSpeciesUri,
                null, // projection
                null, // selection
                null, // selection args
                null // sort order
            );
        } else {
            String species = args.getString("species");

            // Projection
            String[] projection = new String[] {
                "oid",
                "hasBow",
                "hasGun",
                "hasMuzzle",
                "areasHunting",
                "seasonResidentStart",
                "seasonResidentEnd",
                "seasonNonResidentStart",
                "seasonNonResidentEnd",
                "speciesClassifier"
            };

            // Selection and selection arguments
            String selection = "speciesClassifier = ?";
            String[] selectionArgs = new String[] {species};

            loader = new android.support.v4.content.CursorLoader (
                getActivity(),
                OpeningsTableUris.gameBirdsOpeningsUri,
                projection,
                selection,
                selectionArgs,
                null // sort order
            );
        }

        return loader;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Set a screen name for analytics.
        com.google.android.gms.analytics.Tracker tracker = ((TelnoTiaApp)getActivity().getApplication()).getTracker();
        // The screen name is set before the screen view hit is sent.
        tracker.setScreenName(getString(R.string.small_game_game_birds_openings_view));

        com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder screenViewBuilder =
            new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder();

        tracker.send(screenViewBuilder.build());

        return inflater.inflate(R.layout.generic_expandable_list_view, container, false);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            listener = (GameBirdOpeningSelectedListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnOpeningSelectedListener");
        }
    }

    @Override
    public void onLoaderReset(android.support.v4.content.Loader loader) {
        if (isAdded()) {
            int loaderId = loader.getId();

            // Group resets clear the whole list; a child reset maps id base+1+n back to group n.
            if (loaderId == (this.loaderIdBase + 0)) {
                adapter.setGroupCursor(null);
            } else {
                try {
                    adapter.setChildrenCursor(loaderId - this.loaderIdBase - 1, null);
                } catch (NullPointerException e) {
                    // If an asynchronous query returns after the adapter has expired, this exception will
                    // occur. Nothing needs to be done.
                    Log.w("hunt", "Adapter expired, try again on the next query: " + e.getMessage());
                }
            }
        }
    }

    public void setCursor(android.support.v4.content.Loader loader, Cursor cursor) {
        if (cursor != null) {
            int loaderId = loader.getId();

            if (loaderId == (this.loaderIdBase + 0)) {
                adapter.setGroupCursor(cursor);
            } else {
                // Closed cursors are skipped so the adapter never holds one that cannot be read.
                if (cursor.isClosed() == false) {
                    try {
                        // The groups and children are zero-indexed. However, the loaders are not, so we have to subtract
                        // 1 from the loader id to make the adapter's children id match its child's group index.
                        adapter.setChildrenCursor(loaderId - this.loaderIdBase - 1, cursor);
                    } catch (NullPointerException e) {
                        // If an asynchronous query returns after the adapter has expired, this exception will
                        // occur. Nothing needs to be done.
                        Log.w("hunting", "Adapter expired, try again on the next query: " + e.getMessage());
                    }
                }
            }
        }
    }

    @Override
    public void onLoadFinished(android.support.v4.content.Loader loader, Object newData) {
        setCursor(loader, (Cursor) newData);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        GameBirdChildClickListener childClickListener = new GameBirdChildClickListener(this);
        Resources resources = getResources();
        loaderIdBase = resources.getInteger(R.integer.small_game_game_birds_openings_fragment_loader_id_start);
        String speciesKey = "speciesClassifier";
        String titleKey = "speciesTitle";
        int childLayout = R.layout.small_game_opening;
        String areasKey = "areasHunting";

        // The season parameter holds the resident season start and end points, then the
        // non-resident season start and end points, respectively.
        String[] seasons = new String[] {
            "seasonResidentStart",
            "seasonResidentEnd",
            "seasonNonResidentStart",
            "seasonNonResidentEnd"
        };

        // The firearms are classified in three categories: bow, gun and muzzle. There is an icon for
        // each of them, which is dimmed unless it can be used for the current hunt opening.
        String[] firearms = new String[] {
            "hasBow",
            "hasGun",
            "hasMuzzle"
        };

        // Built only once, so a repeat of this step reuses the existing adapter; children loaders
        // start at base + 1.
        if (adapter == null) {
            adapter = new SpeciesOpeningsAdapter(
                null,
                getActivity(),
                this,
                R.layout.expandable_group,
                speciesKey,
                titleKey,
                childLayout,
                areasKey,
                seasons,
                firearms,
                loaderIdBase + 1
            );
        }

        // Set the list header.
        ExpandableListView listView = (ExpandableListView) getActivity().findViewById(R.id.genericExpandableList);

        LayoutInflater inflater = getActivity().getLayoutInflater();
        TextView headerTextView = (TextView) inflater.inflate(R.layout.options_title_text_view, null);

        // Add a header view.
        String title = resources.getString(R.string.small_game_game_birds_openings_view_title);
        headerTextView.setText(title);
        // Header and footer go in before setAdapter, which some Android versions require.
        listView.addHeaderView(headerTextView);

        // Add a footer view.
        View footerView = new View(getActivity());
        AbsListView.LayoutParams layoutParams =
            new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT,
                ViewUtils.dpToPixels(getActivity(), 26)
            );
        footerView.setLayoutParams(layoutParams);
        listView.addFooterView(footerView);

        listView.setAdapter(adapter);
        listView.setOnChildClickListener(childClickListener);

        // Initialize the loader.
        LoaderManager loaderManager = getActivity().getSupportLoaderManager();
        loaderManager.initLoader(loaderIdBase + 0, null, this);
    }
}
