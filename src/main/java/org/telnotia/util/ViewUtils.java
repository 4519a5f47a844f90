/*
 * Provides small view helpers. They convert density-independent pixels to pixels, insert a view at
 * the top of a container with a bottom margin, and style a save button as enabled or saved.
 */
package org.telnotia.util;

import android.content.Context;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.telnotia.R;

public class ViewUtils {
  public static int dpToPixels(Context context, int dp) {
    float scale = context.getResources().getDisplayMetrics().density;
    // Adding 0.5 before truncating rounds to the nearest pixel. For example, 3 dp at density 1.5
    // is 4.5, plus 0.5 gives 5.
    return (int) (dp * scale + 0.5f);
  }
  
  public static void addViewWithBottomMargin(Context context, View parent, View newView, 
      int bottomMarginDp) {
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    // parent must be a ViewGroup. The new view goes in at index 0, above the existing children, at
    // full width.
    params.setMargins(0, 0, 0, dpToPixels(context, bottomMarginDp));
    ((ViewGroup) parent).addView(newView, 0, params);
  }
  
  public static void styleSaveButton(Resources resources, TextView saveButton, 
      boolean saved, int backgroundResId) {
    saveButton.setBackgroundResource(backgroundResId);
    saveButton.setGravity(Gravity.CENTER);
    if (saved) {
      // The caller's background is set first and then replaced here by the disabled shape, so a
      // saved button never shows backgroundResId.
      disableView(saveButton);
      saveButton.setText(resources.getString(R.string.saved_opening_button));
    } else {
      saveButton.setText(resources.getString(R.string.save_opening_button));
    }
  }
  
  public static void disableView(View view) {
    view.setEnabled(false);
    view.setBackgroundResource(R.drawable.disabled_rounded_corners_shape);
  }
}
