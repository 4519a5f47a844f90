/*
 * Maps a list of WMU codes to display names. It queries the WMU provider for matching rows and
 * expands each row's JSON array of names into one flat list, in cursor order with duplicates kept.
 */
package org.telnotia.util;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.telnotia.WmuContract;

public class WmuOpeningsLoader {
  public static ArrayList queryWmuDisplayNames(ContentResolver resolver,
      ArrayList wmus) {
    ArrayList result = new ArrayList();
    // An empty input returns an empty list without a query, which also keeps the placeholder
    // capacity below from going negative.
    if (!wmus.isEmpty()) {
      Uri uri = WmuContract.contentUri;
      String[] projection = new String[] {"_id", "wmusToDisplay"};
      StringBuilder placeholders = new StringBuilder(wmus.size() * 2 - 1);
      String prefix = "";
      for (int i = 0; i < wmus.size(); ++i) {
        placeholders.append(prefix);
        prefix = ",";
        placeholders.append("?");
      }
      // The selection has one ? per code, so three codes give "wmu IN (?,?,?)". toArray into a
      // String[] requires every element to be a String.
      String selection = "wmu IN (" + placeholders.toString() + ")";
      String[] selectionArgs = (String[]) wmus.toArray(new String[wmus.size()]);
      Cursor cursor = resolver.query(uri, projection, selection, selectionArgs, null);
      if (cursor != null) {
        while (cursor.moveToNext()) {
          int wmuDisplaysColumn = cursor.getColumnIndex("wmusToDisplay");
          String jsonWmus = cursor.getString(wmuDisplaysColumn);
          try {
            // If the column text fails to parse, the catch prints the trace and moves to the next
            // row. Names already added from that row stay in the result.
            JSONArray jsonArray = new JSONArray(jsonWmus);
            for (int i = 0; i < jsonArray.length(); ++i) {
              result.add(jsonArray.getString(i));
            }
          } catch (JSONException e) {
            e.printStackTrace();
          }
        }
        cursor.close();
      }
    }
    return result;
  }
}
