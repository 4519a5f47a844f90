/*
 * Lists the user's saved moose openings. onActivityCreated builds an OpeningCursorAdapter, sets up
 * the list header, footer and empty view, and restarts a CursorLoader on the saved-openings URI.
 * The loader callbacks move each finished cursor into the adapter and clear it on reset. Row
 * clicks go to an OpeningItemClickListener built with this fragment, and onAttach requires the
 * hosting activity to implement OnOpeningClickListener.
 */
package org.telnotia.moose;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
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

public class SavedOpeningsFragment extends Fragment implements LoaderManager.LoaderCallbacks
{
    /**
     * Base loader id read from resources; the single loader here uses offset 0 from it.
     */
    int loaderId;
    OpeningCursorAdapter openingsAdapter;
    OnOpeningClickListener listener;

    // Creates the loader for the saved openings
    @Override
    public android.support.v4.content.Loader onCreateLoader(int id, Bundle bundle)
    {
        android.support.v4.content.CursorLoader loader = null;

        if(id == loaderId + 0)
        {
            // These names match the columns the adapter is given in onActivityCreated; the
            // provider adds _id to them.
            String[] projection = new String[]{"oid", "animalType", "hasBow", "hasGun",
                    "hasMuzzle", "seasonResidentStart", "seasonResidentEnd", "seasonNonResidentStart",
                    "seasonNonResidentEnd", "speciesClassifier", "wmu"};

            Uri contentUri = MooseContentUris.savedOpeningsUri;

            // In the sort, wmu*1 makes SQLite compare the numeric prefix, so "2" sorts before
            // "10"; the plain wmu term then orders units with the same number, such as "10A" and
            // "10B", as text.
            loader = new android.support.v4.content.CursorLoader(this.getActivity(), contentUri, projection, null, null,
                    "speciesClassifier, wmu*1, wmu, seasonResidentStart");
        }

        return loader;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Get tracker.
        com.google.android.gms.analytics.Tracker tracker = ((TelnoTiaApp) getActivity().getApplication()).getTracker();
        // Records a screen view with the app's analytics tracker each time the view is created.
        tracker.setScreenName(getString(R.string.moose_saved_openings_view));
        tracker.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());

        return inflater.inflate(R.layout.options_flat_list, container, false);
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);

        try
        {
            // The cast fails with ClassCastException when the activity lacks the interface, and it
            // is rethrown with a message naming the activity.
            listener = (OnOpeningClickListener) activity;
        }
        catch (ClassCastException e)
        {
            String message = activity.toString() + " must implement OnMooseSavedOpeningListener";
            throw new ClassCastException(message);
        }
    }

    // Loader reset
    @Override
    public void onLoaderReset(android.support.v4.content.Loader loader)
    {
        // Skips the reset when isAdded() is false, so the adapter is left alone then.
        if(!isAdded())
            return;

        if(loader.getId() == loaderId + 0)
        {
            // Drops the adapter's reference to the cursor the loader is about to release.
            openingsAdapter.swapCursor(null);
        }
    }

    public void deliverCursor(android.support.v4.content.Loader loader, Cursor cursor)
    {
        if(loader.getId() == loaderId + 0)
        {
            // swapCursor does not close the previous cursor; the CursorLoader that produced it
            // manages closing it.
            openingsAdapter.swapCursor(cursor);
        }
    }

    // Loader finished
    @Override
    public void onLoadFinished(android.support.v4.content.Loader loader, Object data)
    {
        deliverCursor(loader, (Cursor) data);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        OpeningItemClickListener savedOpeningsListener = new OpeningItemClickListener(this);

        // The id must be set before restartLoader below and before any callback compares ids
        // against it.
        loaderId = getResources().getInteger(R.integer.moose_saved_openings_fragment_loader_id_start);

        String[] firearmColumns = new String[] {"hasBow", "hasGun", "hasMuzzle"};
        String[] seasonColumns = new String[] {"seasonResidentStart", "seasonResidentEnd", "seasonNonResidentStart", "seasonNonResidentEnd"};
        openingsAdapter = new OpeningCursorAdapter(getActivity(), R.layout.moose_saved_opening_layout, "animalType",
                firearmColumns, seasonColumns, "wmu", 0);

        ListView lv = (ListView) getActivity().findViewById(R.id.optionsFlatList);

        // Add title
        TextView title = (TextView)getActivity().getLayoutInflater().inflate(R.layout.options_title_text_view, null);
        String newTitleText = getResources().getString(R.string.saved_openings_title);
        title.setText(newTitleText);
        // The header is added before setAdapter, which ListView required on older platform
        // versions.
        lv.addHeaderView(title);

        // Add space padding to end
        View footerView = new View(getActivity());
        // A 26 dp spacer, so the last row does not sit flush against the list's bottom edge.
        footerView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewUtils.dpToPixels(getActivity(), 26)));
        lv.addFooterView(footerView);

        // Setup empty view for when user has not selected any openings
        RelativeLayout emptyView = (RelativeLayout) getActivity().findViewById(R.id.emptyView);

        // Populate empty view
        TextView emptyViewText = (TextView) getActivity().findViewById(R.id.animalText);
        String emptyViewStr = getResources().getString(R.string.moose_no_saved_openings);
        emptyViewText.setText(emptyViewStr);

        ImageView emptyViewImage = (ImageView) getActivity().findViewById(R.id.animalImage);
        emptyViewImage.setImageResource(R.drawable.ic_moose_faded);

        // The list shows this view while the adapter has no rows.
        lv.setEmptyView(emptyView);

        lv.setAdapter(openingsAdapter);
        lv.setOnItemClickListener(savedOpeningsListener);

        // restartLoader discards any earlier loader with this id and runs a fresh query each time
        // onActivityCreated runs.
        getActivity().getSupportLoaderManager().restartLoader(loaderId + 0, null, this);
    }
}
