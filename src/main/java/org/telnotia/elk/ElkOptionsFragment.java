/*
 * Shows the elk start menu as a flat list of two options under a title header, with a 26dp footer
 * spacer. onAttach requires the host activity to implement OnOptionSelectedListener, and
 * ElkOptionClickListener forwards taps to it. onActivityCreated finds the list through the
 * activity, so the layout inflated by onCreateView must already be attached by then.
 */
package org.telnotia.elk;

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

public class ElkOptionsFragment extends Fragment {

  OnOptionSelectedListener listener;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.options_flat_list, container, false);
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    try {
      // Fails at attach time with a clear message, rather than later on the first tap.
      listener = (OnOptionSelectedListener) activity;
    } catch (ClassCastException e) {
      throw new ClassCastException(activity.toString() + " must implement OnOptionSelectedListener");
    }
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    ElkOptionClickListener elkOptionListener = new ElkOptionClickListener(this);
    String[] options = getResources().getStringArray(R.array.elk_start_option_titles);
    ArrayList<Pair> items = new ArrayList<Pair>();
    // The titles array must hold at least two entries; the first option gets an empty second
    // value, and the second carries the draw deadline text.
    items.add(new Pair(options[0], ""));
    items.add(new Pair(options[1], getResources().getString(R.string.elk_draw_deadline)));
    MixedItemAdapter optionsAdapter = new MixedItemAdapter(
        getActivity(), R.layout.colored_flat_textview,
        R.layout.colored_flat_text_with_subtext_layout,
        items,
        R.drawable.elk_rounded_corners_shape);

    ListView lv = (ListView) getActivity().findViewById(R.id.optionsFlatList);

    TextView title = (TextView) getActivity().getLayoutInflater().inflate(R.layout.options_title_text_view, null);
    title.setText(getResources().getString(R.string.select_options_title));
    // The header takes list position 0, which puts the options at 1 and 2, the positions
    // ElkOptionClickListener checks. It is added before setAdapter, which older Android versions
    // require.
    lv.addHeaderView(title);

    View space = new View(getActivity());
    AbsListView.LayoutParams param = new AbsListView.LayoutParams(
        AbsListView.LayoutParams.MATCH_PARENT, ViewUtils.dpToPixels(getActivity(), 26));
    space.setLayoutParams(param);
    lv.addFooterView(space);
    lv.setAdapter(optionsAdapter);

    lv.setOnItemClickListener(elkOptionListener);
  }

}
