/*
 * Shows the help options as a flat list and reports taps to the host activity. onAttach casts the
 * activity to OnHelpOptionSelectedListener and keeps it. onActivityCreated later fills the list
 * and installs a HelpOptionClickListener, which reads that kept listener on every tap. onAttach
 * must therefore run before any tap can be delivered. The list's entries come from the
 * help_options string array and use the colored flat text row layout.
 */
package org.telnotia;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import org.telnotia.util.ViewUtils;

public class HelpOptionsFragment extends Fragment {
  OnHelpOptionSelectedListener listener;

  @Override
  public View onCreateView(
      LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // The list view is looked up from the activity in onActivityCreated, so this layout must contain
    // R.id.optionsFlatList before that runs.
    View view = inflater.inflate(R.layout.options_flat_list, container, false);
    return view;
  }
  
  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    try {
      listener = (OnHelpOptionSelectedListener) activity;
    } catch (ClassCastException e) {
      // Rethrown with the activity's description so that a host missing the interface fails when
      // the fragment attaches, not on the first tap.
      throw new ClassCastException(activity.toString()
          + " must implement OnHelpOptionSelectedListener");
    }
  }
  
  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    
    HelpOptionClickListener clickListener = new HelpOptionClickListener(this);
    
    Resources resources = getResources();
    String[] optionArray = resources.getStringArray(R.array.help_options);
    ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
        R.layout.colored_flat_textview, R.id.colored_flat_text, optionArray);
    
    ListView optionsList = (ListView) getActivity().findViewById(R.id.optionsFlatList);
    View topBlankView = new View(getActivity());
    topBlankView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 
        ViewUtils.dpToPixels(getActivity(), 26)));
    // These are blank spacers, 26 dp each. The header counts as list position 0, so the first help
    // option reaches onHelpOptionSelected as position 1. Both spacers are added before setAdapter,
    // which older platform versions require.
    optionsList.addHeaderView(topBlankView);
    View bottomBlankView = new View(getActivity());
    bottomBlankView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 
        ViewUtils.dpToPixels(getActivity(), 26)));
    optionsList.addFooterView(bottomBlankView);
    optionsList.setAdapter(adapter);
    optionsList.setOnItemClickListener(clickListener);
  }
}
