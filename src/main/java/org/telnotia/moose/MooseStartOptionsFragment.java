/*
 * Shows a flat list with a title header, the start option titles from resources and a bottom
 * spacer, and passes row taps to the host activity. onAttach captures the activity as
 * OnStartOptionSelectedListener, and onActivityCreated fills the ListView found in the activity;
 * StartOptionClickListener maps tapped positions to the listener's two methods.
 */
package org.telnotia.moose;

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

/**
 * MooseStartOptionsFragment shows the list of start options for the
 * moose section.
 */
public class MooseStartOptionsFragment extends Fragment {

    /**
     * Set in onAttach; StartOptionClickListener calls through it.
     */
    OnStartOptionSelectedListener listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(
                R.layout.options_flat_list, container, false);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host must implement OnStartOptionSelectedListener, or attach fails with a
            // ClassCastException.
            listener = (OnStartOptionSelectedListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnOptionSelectedListener");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        final StartOptionClickListener clickListener = new StartOptionClickListener(this);

        final String[] startTitles = getResources().getStringArray(
                R.array.moose_start_option_titles);
        // Every title becomes one row drawn on the moose rounded background.
        final BackgroundArrayAdapter adapter = new BackgroundArrayAdapter(getActivity(),
                R.layout.colored_flat_textview, startTitles,
                R.drawable.moose_rounded_corners_shape);
        final ListView lv = (ListView) getActivity().findViewById(R.id.optionsFlatList);
        final TextView header = (TextView) getActivity().getLayoutInflater().inflate(
                R.layout.options_title_text_view, null);
        header.setText(getResources().getString(R.string.select_options_title));
        // Added before setAdapter, as older ListView versions require; the header takes position
        // 0, so the first title sits at position 1.
        lv.addHeaderView(header);
        final View footer = new View(getActivity());
        // Empty 26 dp spacer below the list.
        final AbsListView.LayoutParams footerParams = new AbsListView.LayoutParams(
                android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                ViewUtils.dpToPixels(getActivity(), 26));
        footer.setLayoutParams(footerParams);
        lv.addFooterView(footer);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(clickListener);
    }
}
