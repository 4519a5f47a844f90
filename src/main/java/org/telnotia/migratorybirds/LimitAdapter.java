/*
 * Renders each limit, a JSONObject in the supplied list, as one row showing its animal groups and
 * the quantity and conditions of its possession and daily limits. getView inflates the row layout
 * only when no recycled view is given, stores the row's TextViews in a LimitViewHolder as the
 * view's tag, and then fills every TextView from the JSON at that position.
 */
package org.telnotia.migratorybirds;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.telnotia.R;
import org.telnotia.util.JsonArrays;

/**
 * This adapter is responsible for showing all limits. Each limit has all its elements
 * displayed at the same time within that limit's view.
 */
public class LimitAdapter extends ArrayAdapter {

  private LayoutInflater inflater;
  private int layoutId;
  /**
   * Same list passed to the superclass; every element must be a JSONObject, or the cast in getView
   * throws ClassCastException.
   */
  private List limits;

  public LimitAdapter(Context context, int layoutId, List limits) {
    super(context, layoutId, limits);
    inflater = LayoutInflater.from(context);
    this.layoutId = layoutId;
    this.limits = limits;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    LimitViewHolder holder = null;

    // A null convertView means there is no row to reuse, so the layout is inflated and its views
    // looked up once; a reused row gets them back from its tag.
    if (convertView == null) {
      convertView = inflater.inflate(layoutId, parent, false);
      holder = new LimitViewHolder(this);
      holder.animalGroupView = (TextView)convertView.findViewById(R.id.openingLimitAnimalGroup);
      holder.possessionQuantityView = (TextView)convertView.findViewById(R.id
          .openingLimitPossessionQuantity);
      holder.possessionConditionsView = (TextView)convertView.findViewById(R.id
          .openingLimitPossessionConditions);
      holder.dailyQuantityView = (TextView)convertView.findViewById(R.id
          .openingLimitDailyQuantity);
      holder.dailyConditionsView = (TextView)convertView.findViewById(R.id
          .openingLimitDailyConditions);
      convertView.setTag(holder);
    }
    else {
      holder = (LimitViewHolder)convertView.getTag();
    }

    // Get the JSON object to access the values.
    JSONObject limitObject = (JSONObject)limits.get(position);
    // A missing key such as possessionLimit throws JSONException, which is only printed, so the
    // remaining fields keep whatever text the reused row last showed.
    try {
      JSONArray animalGroupArray = limitObject.getJSONArray("animalGroup");
      if (animalGroupArray == null) {
        holder.animalGroupView.setText("");
      } else {
        holder.animalGroupView.setText(JsonArrays.joinCommaSeparated(animalGroupArray));
      }

      // Possession limit elements.
      JSONObject possessionLimitObject = limitObject.getJSONObject("possessionLimit");
      String possessionQuantityValue = possessionLimitObject.getString("quantity");
      holder.possessionQuantityView.setText(possessionQuantityValue);

      // Note that not all possession limits have conditions.
      if (possessionLimitObject.isNull("conditions")) {
        holder.possessionConditionsView.setText("");
      } else {
        JSONArray possessionConditionsArray = possessionLimitObject.getJSONArray("conditions");
        holder.possessionConditionsView.setText(JsonArrays.joinLines(possessionConditionsArray));
      }

      // Daily limit elements.
      JSONObject dailyLimitObject = limitObject.getJSONObject("dailyLimit");
      String dailyQuantityValue = dailyLimitObject.getString("quantity");
      holder.dailyQuantityView.setText(dailyQuantityValue);
      // Not all daily limits have conditions.
      if (dailyLimitObject.isNull("conditions")) {
        holder.dailyConditionsView.setText("");
      } else {
        JSONArray dailyConditionsArray = dailyLimitObject.getJSONArray("conditions");
        holder.dailyConditionsView.setText(JsonArrays.joinLines(dailyConditionsArray));
      }

    } catch (JSONException e) {
      e.printStackTrace();
    }
    return convertView;
  }
}
