/*
 * Builds one page of an illustrated how-to. newInstance packs a title and a list of PageMaterial
 * entries into the fragment's arguments. onCreateView inflates the page layout, sets the title,
 * and then, for each entry in list order, appends a text view or an image view to the page's
 * linearLayout. Text entries are linkified, and image entries name a drawable that is looked up by
 * name at run time.
 */
package org.telnotia;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.util.Linkify;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Iterator;

public class HowToPageFragment extends Fragment {
    /**
     * Keeping the values in the arguments Bundle lets the framework recreate the fragment with the
     * same page after a configuration change or a process restart.
     */
    public static final HowToPageFragment newInstance(String pageTitle, ArrayList<PageMaterial> pageMaterials)
    {
        HowToPageFragment f = new HowToPageFragment();
        Bundle bundle = new Bundle(2);
        bundle.putString("pageTitle", pageTitle);
        bundle.putParcelableArrayList("pageMaterials", pageMaterials);
        f.setArguments(bundle);

        return f;
    }

    private void addTextView(LayoutInflater inflater, ViewGroup rootView, String textContent) {
        LinearLayout rootLayout = (LinearLayout) rootView.findViewById(R.id.linearLayout);
        LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);

        // Inflating with a null parent drops the layout root's own layout params, so the params
        // set next are the ones that apply.
        TextView textView = (TextView) inflater.inflate(R.layout.how_to_text_view, null);
        textView.setLayoutParams(textViewParams);
        textView.setText(textContent);
        Linkify.addLinks(textView, Linkify.ALL);
        rootLayout.addView(textView);
    }

    private void addImageView(ViewGroup rootView, String imageName) {
        LinearLayout rootLayout = (LinearLayout) rootView.findViewById(R.id.linearLayout);
        LinearLayout.LayoutParams imageViewParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        imageViewParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;

        ImageView imageView = new ImageView(getActivity());
        imageView.setLayoutParams(imageViewParams);

        // getIdentifier returns 0 when no drawable has that name, and getDrawable(0) then throws,
        // so each image entry has to name an existing drawable in this package.
        int imageResId = getResources().getIdentifier(imageName,
                "drawable", getActivity().getApplicationContext().getPackageName());
        imageView.setImageDrawable(getResources().getDrawable(imageResId));
        rootLayout.addView(imageView);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        ViewGroup rootView = (ViewGroup)inflater.inflate(
                R.layout.animal_how_to_screen_slide_page, container, false);

        //Set title
        ((TextView)rootView.findViewById(R.id.title)).setText(getArguments().getString("pageTitle"));

        //Set page content
        ArrayList pageContents = getArguments().getParcelableArrayList("pageMaterials");
        Iterator pageContentIterator = pageContents.iterator();

        while (pageContentIterator.hasNext()) {
            PageMaterial pageMaterial = (PageMaterial) pageContentIterator.next();
            String type = pageMaterial.getType();
            // Type matching is exact and case sensitive, and an entry whose type is neither text
            // nor image adds nothing. For both types, the path field carries the content: the text
            // itself or the drawable name.
            if (type.equals("text")) {
                addTextView(inflater, rootView, pageMaterial.getPath());
            }
            if (type.equals("image")) {
                addImageView(rootView, pageMaterial.getPath());
            }
        }

        return rootView;
    }
}
