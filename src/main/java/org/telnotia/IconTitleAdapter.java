/*
 * Binds IconTitleItem entries to list rows that show an icon and a title. It inflates the layout
 * given as the resource id and caches the row's two child views in a ViewHolder stored as the
 * row's tag. getView reads each entry by position from the same list handed to the superclass.
 */
package org.telnotia;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class IconTitleAdapter extends ArrayAdapter {
  LayoutInflater inflater = null;
  List items = null;
  int layoutResId;
  
  public IconTitleAdapter(Context context, int textViewResourceId, List items) {
    super(context, textViewResourceId, items);
    this.items = items;
    // The id is inflated as the whole row, so that layout must contain R.id.iconImage and
    // R.id.titleText.
    this.layoutResId = textViewResourceId;
    inflater = (LayoutInflater) context.getSystemService(
                                    Context.LAYOUT_INFLATER_SERVICE);
  }
  
  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    View v = convertView;
    
    ViewHolder holder;
    if (v == null) {
      v = inflater.inflate(layoutResId, parent, false);
      holder = new ViewHolder();
      holder.icon = (ImageView) v.findViewById(R.id.iconImage);
      holder.title = (TextView) v.findViewById(R.id.titleText);
      v.setTag(holder);
    } else {
      // A recycled row already carries its holder, so the child views are not looked up again.
      holder = (ViewHolder) v.getTag();
    }
 
    IconTitleItem item = (IconTitleItem) items.get(position);
    holder.icon.setImageResource(item.getIconResId());
    holder.title.setText(item.getTitle());
    
    return v;
  }
}
