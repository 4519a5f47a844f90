/*
 * Reuses the openings list for saved black-bear openings. It overrides the parent's URI, loader id
 * base, title, analytics name and tap handling, while loading and binding stay unchanged. Because
 * the URI is the provider's saved view, a notifyChange on that URI after a delete reloads this
 * list.
 */
package org.telnotia.blackbear;

import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.telnotia.HuntOpening;
import org.telnotia.R;

/**
 * The saved black-bear openings, shown in SavedOpeningsActivity's frame; a tapped row goes to the
 * host's SavedOpeningListener.
 */
public class SavedBlackBearOpeningsFragment extends BlackBearOpeningsFragment {

    @Override
    Uri getContentUri() {
        return BlackBearContentProvider.SAVED_OPENINGS_URI;
    }

    @Override
    int getLoaderIdStart() {
        return getResources().getInteger(R.integer.black_bear_saved_openings_fragment_loader_id_start);
    }

    @Override
    String getTitle() {
        return getResources().getString(R.string.saved_openings_title);
    }

    @Override
    String getScreenViewName() {
        return getResources().getString(R.string.black_bear_saved_openings_view);
    }

    @Override
    void onOpeningSelected(HuntOpening opening) {
        ((SavedOpeningListener) getActivity()).onBlackBearOpeningSelected(opening);
    }

    /**
     * Shows a faded black bear and a message while there are no saved openings.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Must run first, since the parent sets up the list and its adapter. The empty view then
        // shows whenever the adapter has no rows, including before the first load finishes,
        // because the header does not count as a row.
        super.onActivityCreated(savedInstanceState);
        ((TextView) getView().findViewById(R.id.animalText))
                .setText(getResources().getString(R.string.black_bear_no_saved_openings));
        ((ImageView) getView().findViewById(R.id.animalImage)).setImageResource(R.drawable.ic_black_bear_faded);
        ((ListView) getView().findViewById(R.id.optionsFlatList)).setEmptyView(getView().findViewById(R.id.emptyView));
    }
}
