/*
 * Array adapter whose rows all get one background drawable, except for positions listed in an
 * override map, which get their own. ArrayAdapter builds the row view, and only its background is
 * set here.
 */
package org.telnotia;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

public class BackgroundArrayAdapter extends ArrayAdapter
{
    int backgroundResId;
    /**
     * Maps a row position to a drawable resource id; positions that are not in the map fall back
     * to backgroundResId.
     */
    SparseIntArray backgroundOverrides;

    public BackgroundArrayAdapter(Context context, int textViewResourceId, Object[] objects,
                                  int backgroundResId)
    {
        super(context, textViewResourceId, objects);
        this.backgroundResId = backgroundResId;
        this.backgroundOverrides = new SparseIntArray();
    }

    public BackgroundArrayAdapter(Context context, int textViewResourceId, Object[] objects,
                                  int backgroundResId, SparseIntArray backgroundOverrides)
    {
        super(context, textViewResourceId, objects);
        this.backgroundResId = backgroundResId;
        this.backgroundOverrides = backgroundOverrides;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        // SparseIntArray.get returns 0 for a missing key, so 0 means no override. For example,
        // with position 2 mapped to some id, row 2 uses that id and rows 0, 1 and 3 use
        // backgroundResId. Both branches set the background, so a recycled convertView does not
        // keep an earlier row's override.
        int overrideResId = backgroundOverrides.get(position);
        if(overrideResId == 0)
        {
            view.setBackgroundResource(backgroundResId);
        } else {
            view.setBackgroundResource(overrideResId);
        }
        return view;
    }
}
