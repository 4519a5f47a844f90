/*
 * Shows the how-to-use screen by inflating the how_to_use_telnotia layout into its container
 * without attaching it; onActivityCreated adds nothing beyond the framework default.
 */
package org.telnotia;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class HowToUseFragment extends Fragment
{
    public HowToUseFragment()
    {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.how_to_use_telnotia, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
    }
}
