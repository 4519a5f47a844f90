/*
 * Shows a flat list with a title header, two opening-type rows and a bottom spacer, and passes a
 * tapped row to the host activity. onAttach captures the activity as the
 * OnOpeningTypeSelectedListener, onCreateView inflates the list layout, and onActivityCreated
 * fills the ListView found in the activity once that view exists. Taps go through
 * OpeningTypeClickListener, which calls through the listener field set here.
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

import java.util.ArrayList;

import org.telnotia.MixedItemAdapter;
import org.telnotia.Pair;
import org.telnotia.R;
import org.telnotia.util.ViewUtils;

/**
 * MooseOpeningTypesFragment lets the user select which type of moose
 * opening they would like to see.
 */
public class MooseOpeningTypesFragment extends Fragment {
    /**
     * Set in onAttach; the click listener calls through it, so it must be assigned before any row
     * can be tapped.
     */
    OnOpeningTypeSelectedListener listener;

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
            // The host activity must implement the interface; any other activity fails here with a
            // ClassCastException that names it.
            listener = (OnOpeningTypeSelectedListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnOpeningTypeSelectedListener");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        final OpeningTypeClickListener clickListener =
                new OpeningTypeClickListener(this);

        final String[] openingTypes = getResources().getStringArray(
                R.array.moose_opening_types);
        // Each Pair holds a row title and a subtext; the first row shows the draw deadline under
        // its title, and the second has an empty subtext.
        final ArrayList<Pair> entries =
                new ArrayList<>();
        entries.add(new Pair(openingTypes[0], getResources().getString(
                R.string.moose_draw_deadline)));
        entries.add(new Pair(openingTypes[1], ""));

        final MixedItemAdapter adapter =
                new MixedItemAdapter(getActivity(),
                        R.layout.colored_flat_textview,
                        R.layout.colored_flat_text_with_subtext_layout,
                        entries,
                        R.drawable.moose_rounded_corners_shape);

        final ListView lv = (ListView) getActivity().findViewById(R.id.optionsFlatList);
        final TextView header = (TextView) getActivity().getLayoutInflater().inflate(
                R.layout.options_title_text_view, null);
        header.setText(getResources().getString(R.string.select_opening_type));
        // The header is added before setAdapter, as older ListView versions require; it takes
        // position 0, so the two entries sit at positions 1 and 2.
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
