/*
 * Shows the three deer opening types under a title and passes taps to the host. onAttach takes the
 * host as OnOpeningTypeSelectedListener. onActivityCreated builds the items, header and footer,
 * then sets the adapter and an OpeningTypeClickListener, which reads the listener field when an
 * item is tapped.
 */
package org.telnotia.deer;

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
import java.util.List;

import org.telnotia.MixedItemAdapter;
import org.telnotia.Pair;
import org.telnotia.R;
import org.telnotia.util.ViewUtils;

public class OpeningTypeFragment extends Fragment {

    OnOpeningTypeSelectedListener listener;

    public OpeningTypeFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.options_flat_list, container, false);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // Throws at attach time, with a clear message, when the host lacks the callbacks.
            listener = (OnOpeningTypeSelectedListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnOpeningTypeSelectedListener");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        OpeningTypeClickListener itemClickListener = new OpeningTypeClickListener(this);
        String[] openingTypes = getResources().getStringArray(R.array.deer_opening_types);
        List<Pair> iconNamePairs = new ArrayList<Pair>();
        // Each pair holds a type name from the array and a subtext; the two draw types show their
        // deadlines.
        iconNamePairs.add(new Pair(openingTypes[0], getResources().getString(R.string.deer_antlerless_draw_deadline)));
        iconNamePairs.add(new Pair(openingTypes[1], getResources().getString(R.string.deer_controlled_draw_deadline)));
        // Open season gets an empty subtext.
        iconNamePairs.add(new Pair(openingTypes[2], ""));

        MixedItemAdapter optionsAdapter = new MixedItemAdapter(getActivity(), R.layout.colored_flat_textview, R.layout.colored_flat_text_with_subtext_layout, iconNamePairs, R.drawable.deer_rounded_corners_shape);
        ListView optionsFlatList = (ListView) getActivity().findViewById(R.id.optionsFlatList);

        TextView optionsTitleTextView = (TextView) getActivity().getLayoutInflater().inflate(R.layout.options_title_text_view, null);
        optionsTitleTextView.setText(getResources().getString(R.string.select_opening_type));
        // Header and footer are added before setAdapter, which older ListView versions require;
        // the header also shifts every item position by one.
        optionsFlatList.addHeaderView(optionsTitleTextView);

        // A blank 26 dp footer leaves space below the last item.
        View v = new View(getActivity());
        v.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, ViewUtils.dpToPixels(getActivity(), 26)));
        optionsFlatList.addFooterView(v);

        optionsFlatList.setAdapter(optionsAdapter);
        optionsFlatList.setOnItemClickListener(itemClickListener);
    }
}
