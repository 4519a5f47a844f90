/*
 * Shows the Small Game start options as a tappable list and passes each tap to the host activity.
 * onAttach casts the activity to the options listener, and onCreateView inflates the flat-list
 * layout. onActivityCreated then fills that list from a string array, with a 26 dp spacer header
 * and footer. OptionsItemClickListener calls the listener field, so taps work only after onAttach
 * has set it.
 */
package org.telnotia.smallgame;

import android.app.Activity;
import android.content.res.Resources;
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

/**
 * Fragment that provides the options upon selection of Small Game.
 *
 */
public class OptionsFragment extends Fragment {
  OnSmallGameOptionSelectedListener listener;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    // Inflate the layout for this fragment
    return inflater.inflate(R.layout.options_flat_list, container, false);
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    try {
      // Fails with a clearer message when the host activity does not implement the interface,
      // since the click listener calls it directly.
      listener = (OnSmallGameOptionSelectedListener) activity;
    } catch (ClassCastException e) {
      throw new ClassCastException(activity.toString()
          + " must implement OnSmallGameOptionSelectedListener");
    }
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    OptionsItemClickListener clickListener = new OptionsItemClickListener(this);
    Resources res = getResources();
    String[] optionTitlesText = res.getStringArray(R.array.small_game_start_option_titles);
    BackgroundArrayAdapter adapter;
    adapter = new BackgroundArrayAdapter(getActivity(), R.layout.colored_flat_textview,
        optionTitlesText, R.drawable.small_game_rounded_corners_shape);
    // The list is found through the activity, not this fragment's view, so it must already be in
    // the activity's view hierarchy when this runs.
    ListView m_ListView = (ListView) getActivity().findViewById(R.id.optionsFlatList);

    View topView = new View(getActivity());
    topView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, ViewUtils.dpToPixels(
        getActivity(), 26)));
    // The header spacer takes position 0, so the first option title reaches the click listener as
    // position 1.
    m_ListView.addHeaderView(topView);

    View bottomView = new View(getActivity());
    bottomView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, ViewUtils
        .dpToPixels(getActivity(), 26)));
    m_ListView.addFooterView(bottomView);

    // Header and footer are added before setAdapter, which older ListView versions require.
    m_ListView.setAdapter(adapter);
    m_ListView.setOnItemClickListener(clickListener);
  }
}
