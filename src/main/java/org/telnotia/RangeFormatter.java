/*
 * Formats a list of string values as comma-separated text in which each run of three or more
 * consecutive integers collapses to first-last. The loop in formatRanges records where the current
 * run starts. It emits each finished run or single value through formatSegment with a trailing
 * separator, and emits the last piece through formatRangeEnd without one.
 */
package org.telnotia;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class RangeFormatter {
  // takes an array of numbers and transforms certain sequences into ranges, i.e.
  // [1,2,3,5,7,8,9] -> "1-3, 5, 7-9"
  // formatRanges() aggregates the output of formatSegment and formatRangeEnd
  public static String formatRanges(List<String> numbers) {
    String output = "";
    if(!numbers.isEmpty()) {
      int start = 0;
      int end = 0;
      String previous = numbers.get(0);
      boolean open = false;
      // Each step compares the value at i with the one before it; non-integer values never join a
      // run and are copied out as they are.
      for(int i = 1; i < numbers.size(); i++) {
        String current = numbers.get(i);
        if(isInteger(current) && isInteger(previous) && (Integer.parseInt(current) == Integer.parseInt(previous) + 1)) {
          if(!open) start = i - 1;
          open = true;
        }
        else {
          output += formatSegment(numbers, start, end, open);
          open = false;
        }
        end = i;
        previous = current;
      }
      // The loop never emits the value at the last index, so this call writes it. A one-value list
      // such as ["3"] skips the loop and gives "3", and an empty list gives "".
      output += formatRangeEnd(numbers, start, end, open, true);
    }
    return output;
  }

  public static String formatRange(List<String> segment, int start, int end, boolean last) {
    String result;
    // A run of two, such as 4 and 5, has end - start = 1 and is written as "4, 5, ". A run of
    // three or more, such as 4, 5 and 6, is written as "4-6, ".
    if(end - start >= 2) {
      result = MessageFormat.format("{0}-{1}, ", segment.get(start), segment.get(end));
    }
    else {
      result = MessageFormat.format("{0}, {1}, ", segment.get(start), segment.get(end));
    }

    // if its the end of the array then strip the tailing ", "
    return (last ? result.replaceAll(", $", "") : result);
  }

  public static String formatRangeEnd(List<String> segment, int start, int end, boolean open, boolean last) {
    String output;
    if(open) {
      output = formatRange(segment, start, end, last);
    }
    else {
      output = segment.get(end);
      if(!last) {
        output += ", ";
      }
    }
    return output;
  }

  public static String formatRanges(JSONArray numbersArray) {
    List<String> listData = new ArrayList<String>();

    try {
      if (numbersArray != null) {
        for (int i=0;i<numbersArray.length();i++){
          listData.add(numbersArray.get(i).toString());
        }
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }

    return formatRanges(listData);
  }

  public static boolean isInteger(String x) {
    boolean rc = false;
    try {
      Integer.parseInt(x);
      rc = true;
    } catch(NumberFormatException ex) {
    }
    return rc;
  }

  public static String formatSegment(List<String> numbers, int start, int end, boolean open) {
    String output = "";
    if(open) {
      output = formatRange(numbers, start, end, false);
    }
    else {
      output = numbers.get(end) + ", ";
    }

    return output;
  }
}
