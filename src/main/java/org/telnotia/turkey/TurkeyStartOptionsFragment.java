/*
 * Shows the turkey start menu as a list of titles from resources, with a title header and a spacer
 * footer. onAttach binds the activity as the option callback. onActivityCreated fills the list and
 * attaches StartOptionClickListener, which maps row positions to the how-to-hunt and openings
 * screens. Unlike the openings fragments, it has no loader and sends no analytics screen view.
 */
package org.telnotia.turkey;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import org.telnotia.BackgroundArrayAdapter;
import org.telnotia.R;
import org.telnotia.util.ViewUtils;

public class TurkeyStartOptionsFragment extends Fragment {

    public TurkeyStartOptionsFragment() {
    }

    // A callback interface that all activities containing this fragment must implement.
    OnTurkeyOptionSelectedListener listener;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // Inflates the same options_flat_list layout as the turkey openings fragments;
        // onActivityCreated finds its list by id.
        return inflater.inflate(R.layout.options_flat_list, container, false);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The cast fails for an activity without the callback, and the exception is rethrown
            // with a message naming the activity.
            listener = (OnTurkeyOptionSelectedListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnTurkeyOptionSelectedListener");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        StartOptionClickListener itemClickListener = new StartOptionClickListener(this);
        // The order of this array decides which title sits at positions 1 and 2, which
        // StartOptionClickListener maps to its two actions.
        String[] items = this.getResources().getStringArray(R.array.turkey_start_option_titles);

        BackgroundArrayAdapter adapter = new BackgroundArrayAdapter
                (this.getActivity(),
                        R.layout.colored_flat_textview,
                        items,
                        R.drawable.turkey_rounded_corners_shape);

        ListView listView = (ListView) getActivity().findViewById(R.id.optionsFlatList);

        LayoutInflater inflater = getActivity().getLayoutInflater();
        TextView title = (TextView) inflater.inflate(R.layout.options_title_text_view, null);
        title.setText(this.getResources().getString(R.string.select_options_title));
        // The header shifts every title down by one position, so the first title is at position 1.
        listView.addHeaderView(title);

        View space = new View(getActivity());
        space.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, ViewUtils.dpToPixels(getActivity(),26)));
        // The 26dp spacer is converted to pixels for the current screen density.
        listView.addFooterView(space);

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemClickListener);
    }
}
