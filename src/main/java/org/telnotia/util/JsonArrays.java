/*
 * Converts org.json arrays into Java values: a list of each element's string form, or a single
 * string joined by comma-space or by newline. On a JSONException each method prints the trace and
 * returns what it built so far.
 */
package org.telnotia.util;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class JsonArrays {
  public static ArrayList toList(JSONArray array) {
    ArrayList result = new ArrayList();
    // A null array gives an empty list. The join methods below have no null check and need a
    // non-null array.
    if (array != null) {
      try {
        int count = array.length();
        for (int i = 0; i < count; ++i) {
          result.add(array.get(i).toString());
        }
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }
    return result;
  }

  public static String joinCommaSeparated(JSONArray array) {
    StringBuilder result = new StringBuilder(Math.max(0, array.length() * 2 - 1));
    String leader = "";
    try {
      for (int i = 0; i < array.length(); ++i) {
        result.append(leader);
        // The separator is empty for the first element and set afterwards, so [a, b, c] joins to
        // "a, b, c" with no trailing separator. An empty array gives an empty string.
        leader = ", ";
        result.append(array.get(i).toString());
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return result.toString();
  }

  public static String joinLines(JSONArray array) {
    StringBuilder result = new StringBuilder(Math.max(0, array.length() * 2 - 1));
    String leader = "";
    try {
      for (int i = 0; i < array.length(); ++i) {
        result.append(leader);
        leader = "\n";
        result.append(array.get(i).toString());
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return result.toString();
  }
}
