/*
 * Shows the migratory birds start options as a flat list of titles from a string array, each drawn
 * on a rounded-corner background. Blank 26 dp header and footer views pad the list. Taps go to
 * OptionsItemClickListener, which calls the host activity through
 * OnMigratoryBirdsOptionSelectedListener.
 */
package org.telnotia.migratorybirds;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import org.telnotia.BackgroundArrayAdapter;
import org.telnotia.R;
import org.telnotia.util.ViewUtils;

public class OptionsFragment extends Fragment {
    OnMigratoryBirdsOptionSelectedListener listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.options_flat_list, container, false);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            // Attaching to an activity without this interface fails with a ClassCastException
            // naming the activity.
            listener = (OnMigratoryBirdsOptionSelectedListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnMigratoryBirdsOptionSelectedListener");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        OptionsItemClickListener optionsItemClickListener = new OptionsItemClickListener(this);

        String[] titles = getResources().getStringArray(R.array.migratory_birds_start_option_titles);

        BackgroundArrayAdapter adapter = new BackgroundArrayAdapter(getActivity(),
                R.layout.colored_flat_textview, titles, R.drawable.migratory_birds_rounded_corners_shape);

        ListView listView = (ListView) getActivity().findViewById(R.id.optionsFlatList);

        // This header spacer takes list position 0, so the first title sits at position 1, which
        // OptionsItemClickListener depends on.
        View headerView = new View(getActivity());
        headerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                ViewUtils.dpToPixels(getActivity(), 26)));
        listView.addHeaderView(headerView);

        View footerView = new View(getActivity());
        footerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                ViewUtils.dpToPixels(getActivity(), 26)));

        listView.addFooterView(footerView);

        // Header and footer are added before setAdapter, as older ListView versions require.
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(optionsItemClickListener);
    }
}
