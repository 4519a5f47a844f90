package org.telnotia.deer;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.telnotia.BackgroundArrayAdapter;
import org.telnotia.R;

/**
 * Displays available options. When one of the options is selected, notifies the
 * container activity
 */
public class DeerOptionsFragment extends Fragment {

    /** Listener to this fragment.
     */
    OnOptionSelectedListener listener;

    /**
     * Inflate a list view
     *
     * @param inflater LayoutInflater
     * @param container Parent view group
     * @param savedInstanceState bundle
     *
     * @return Inflated options list view
     *
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        return inflater.inflate(R.layout.options_flat_list, container, false);
    }

    /**
     * Ensure that the activity implements the listener.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Verify that the host activity implements the callback interface
        try {
            listener = (OnOptionSelectedListener) activity;

        } catch (ClassCastException e) {
            // The activity doesn't implement the interface, throw exception
            throw new ClassCastException(activity.toString()
                    + " must implement OnOptionSelectedListener");
        }
    }

    /**
     * Configure the views, create an adapter and binds it with the view.
     * @param savedInstanceState Ignored
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        DeerOptionClickListener itemClickListener = new DeerOptionClickListener(this);
        // Position 0 in the list is the header added below, so entry k of this array sits at list
        // position k+1.
        String[] options = getResources()
                .getStringArray(R.array.deer_start_option_titles);

        BackgroundArrayAdapter adapter = new BackgroundArrayAdapter(getActivity(),
                R.layout.colored_flat_textview, options, R.drawable.deer_rounded_corners_shape);
        ListView parent = (ListView)getActivity().findViewById(R.id.optionsFlatList);

        // Add title header above the list
        TextView titleView = (TextView) getActivity().getLayoutInflater()
                .inflate(R.layout.options_title_text_view, null);
        titleView.setText(getResources().getString(R.string
                .select_options_title));
        parent.addHeaderView(titleView);

        // Header before setAdapter, so the click positions are shifted by one.
        parent.setAdapter(adapter);
        parent.setOnItemClickListener(itemClickListener);
    }
}
