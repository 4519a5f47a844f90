/*
 * Shows a list of black-bear openings, loaded by a CursorLoader into an OpeningCursorAdapter, and
 * sends an analytics screen view each time its view is made. SavedBlackBearOpeningsFragment reuses
 * the same list for saved openings by overriding the package-private getters and
 * onOpeningSelected. onActivityCreated runs after the layout is inflated. It finds the list, adds
 * the header and adapter, then starts the loader, whose cursor is swapped into the adapter when it
 * arrives.
 */
package org.telnotia.blackbear;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import org.telnotia.AbstractFragment;
import org.telnotia.HuntOpening;
import org.telnotia.R;
import org.telnotia.TelnoTiaApp;

/**
 * Lists the black-bear openings sorted by WMU under a title header; a tapped row opens its
 * details in BlackBearActivity.
 */
public class BlackBearOpeningsFragment extends AbstractFragment implements AdapterView.OnItemClickListener {
    /**
     * Set from getLoaderIdStart in onActivityCreated, so each subclass loads under its own id base
     * in the activity's loader manager.
     */
    int loaderId;
    OpeningCursorAdapter adapter;

    /** The rows listed here. */
    Uri getContentUri() {
        return BlackBearContentProvider.OPENINGS_URI;
    }

    /** Base of this list's loader ids. */
    int getLoaderIdStart() {
        return getResources().getInteger(R.integer.black_bear_openings_fragment_loader_id_start);
    }

    String getTitle() {
        return getResources().getString(R.string.black_bear_openings_view_title);
    }

    /** Analytics screen name of this list. */
    String getScreenViewName() {
        return getResources().getString(R.string.black_bear_openings_view);
    }

    /**
     * Package-private so the saved subclass can send the tap elsewhere; here the host must be a
     * BlackBearActivity.
     */
    void onOpeningSelected(HuntOpening opening) {
        ((BlackBearActivity) getActivity()).onOpeningSelected(opening);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        com.google.android.gms.analytics.Tracker tracker = ((TelnoTiaApp) getActivity().getApplication()).getTracker();
        tracker.setScreenName(getScreenViewName());
        // The view is made again when this fragment returns from the back stack, so each return
        // counts as another screen view.
        tracker.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());
        return inflater.inflate(R.layout.options_flat_list, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loaderId = getLoaderIdStart();
        adapter = new OpeningCursorAdapter(getActivity());

        ListView listView = (ListView) getView().findViewById(R.id.optionsFlatList);
        TextView titleView = (TextView) getActivity().getLayoutInflater()
                .inflate(R.layout.options_title_text_view, null);
        titleView.setText(getTitle());
        // The header takes position 0, so rows start at position 1.
        listView.addHeaderView(titleView);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        // restartLoader drops any loader already under this id and queries again, so the list is
        // reloaded each time this runs.
        getActivity().getSupportLoaderManager().restartLoader(loaderId + 0, null, this);
    }

    @Override
    public Loader onCreateLoader(int id, Bundle args) {
        String[] projection = {"_id", "oid", "wmu", "seasonResidentStart", "seasonResidentEnd",
                "seasonNonResidentStart", "seasonNonResidentEnd"};
        // With no selection, every row of the URI is listed. Sorting on "wmu * 1" orders numeric
        // WMUs by value, so "2" comes before "10". WMUs with the same numeric prefix, such as "6A"
        // and "6C", then fall to plain text order.
        return new CursorLoader(getActivity(), getContentUri(), projection, null, null, "wmu * 1, wmu");
    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        // swapCursor leaves closing the old cursor to the loader that owns it.
        adapter.swapCursor((Cursor) data);
    }

    @Override
    public void onLoaderReset(Loader loader) {
        // Drops the adapter's reference to the cursor the loader is about to release.
        adapter.swapCursor(null);
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // Taps on the header are ignored. getItemAtPosition allows for the header offset, so
        // position 3 gives the cursor at row index 2.
        if (position > 0) {
            Cursor cursor = (Cursor) parent.getItemAtPosition(position);
            String oid = cursor.getString(cursor.getColumnIndexOrThrow("oid"));
            // The classifier comes from a resource, not from the row.
            onOpeningSelected(new HuntOpening(getResources().getString(R.string.black_bear_species_classifier), oid));
        }
    }
}
