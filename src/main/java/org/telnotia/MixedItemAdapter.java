/*
 * Binds a list of Pair items to rows of two layouts, choosing by the pair's second value: an empty
 * string gives a single text row, anything else a row with main and sub text. Each row's holder is
 * stored in its tag, and view types keep recycled rows on the layout they were built with.
 */
package org.telnotia;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Shows each item on a single line, or on two lines when it has a non-empty sub text.
 */
public class MixedItemAdapter extends ArrayAdapter {
    /**
     * items is the same list also given to the superclass, which reads it for count and item
     * lookup.
     */
    LayoutInflater inflater = null;
    int itemBackgroundResId;
    List items = null;
    /**
     * textLayoutResId is used for type 0 rows and twoLineLayoutResId for type 1 rows.
     */
    int textLayoutResId;
    int twoLineLayoutResId;

    public MixedItemAdapter(Context context, int textLayoutResId, int twoLineLayoutResId, List items, int itemBackgroundResId) {
        super(context, textLayoutResId, items);
        this.items = items;
        this.textLayoutResId = textLayoutResId;
        this.twoLineLayoutResId = twoLineLayoutResId;
        this.itemBackgroundResId = itemBackgroundResId;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getItemViewType(int position) {
        // Every item must be a Pair whose second value is a non-null String, or this cast and
        // isEmpty call throw. Example: second value "" gives type 0; "North" gives type 1.
        return ((String) ((Pair) this.items.get(position)).second).isEmpty() ? 0 : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Because getViewTypeCount reports two types, the list only passes back a convertView
        // built for this same type, so its tag holds the matching holder class.
        if (getItemViewType(position) == 0) {
            FlatViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(this.textLayoutResId, parent, false);
                holder = new FlatViewHolder();
                // The single-line layout must contain a TextView with the id colored_flat_text.
                holder.text = (TextView) convertView.findViewById(R.id.colored_flat_text);
                convertView.setTag(holder);
            } else {
                holder = (FlatViewHolder) convertView.getTag();
            }
            Pair item = (Pair) this.items.get(position);
            // The background is set on every bind, new or recycled, so every row ends with the
            // same background resource.
            convertView.setBackgroundResource(itemBackgroundResId);
            holder.text.setText((CharSequence) item.first);
        } else {
            TwoLineViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(this.twoLineLayoutResId, parent, false);
                holder = new TwoLineViewHolder();
                holder.mainText = (TextView) convertView.findViewById(R.id.main_text);
                // The two-line layout must contain TextViews with the ids main_text and sub_text.
                holder.subText = (TextView) convertView.findViewById(R.id.sub_text);
                convertView.setTag(holder);
            } else {
                holder = (TwoLineViewHolder) convertView.getTag();
            }
            Pair item = (Pair) this.items.get(position);
            convertView.setBackgroundResource(itemBackgroundResId);
            holder.mainText.setText((CharSequence) item.first);
            holder.subText.setText((CharSequence) item.second);
        }
        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        // Must stay in step with getItemViewType, which returns only 0 or 1.
        return 2;
    }

}
