/*
 * Shows the about screen: the fragment inflates the about_this_app layout into its container
 * without attaching it, and once the host activity exists it turns web addresses, emails, phone
 * numbers and map addresses in the urls text view into tappable links.
 */
package org.telnotia;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class AboutFragment extends Fragment
{
    public AboutFragment()
    {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.about_this_app, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        TextView aboutUrls = (TextView) getActivity().findViewById(R.id.urls);
        Linkify.addLinks(aboutUrls, Linkify.ALL);
    }
}
