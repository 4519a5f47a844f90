/*
 * Reads a whole asset into a UTF-8 string with a single read into a buffer sized by available().
 * If opening or reading fails, it prints the stack trace and returns null.
 */
package org.telnotia.util;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

public class AssetReader {
  public static String readAsset(Context context, String assetName) {
    String result = null;
    InputStream in;
    try {
      in = context.getAssets().open(assetName);
      int size = in.available();
      byte[] buffer = new byte[size];
      in.read(buffer);
      in.close();
      result = new String(buffer, "UTF-8");
    } catch (IOException e) {
      e.printStackTrace();
    }
    
    return result;
  }
}
