/*
 * Starts the launcher activity in Robolectric with native graphics and lays its window out at 480
 * by 800 pixels. It prints the title and every visible, non-empty text in tree order, then draws
 * the screen into a bitmap of the same size and writes it as a PNG.
 */
package org.telnotia;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README): starts the launcher in Robolectric, prints the texts on its screen
 * and writes a screenshot to target/launcher.png. Kept out of the test run by the pom.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

  @Test
  public void start() throws Exception {
    // visible() attaches the activity's window, so the decor view can be measured, laid out and
    // drawn below.
    AnimalsActivity activity = Robolectric.buildActivity(AnimalsActivity.class).setup().visible().get();
    View screen = activity.getWindow().getDecorView();
    // An exact measure and layout give the views the same 480 by 800 size as the bitmap before
    // they are drawn into it.
    screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
    screen.layout(0, 0, 480, 800);
    System.out.println("== " + activity.getTitle());
    printTexts(screen);
    Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
    screen.draw(new Canvas(bitmap));
    try (FileOutputStream out = new FileOutputStream("target/launcher.png")) {
      // PNG is lossless, so the quality value of 100 has no effect.
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    System.out.println("Screenshot: target/launcher.png");
  }

  /**
   * Depth-first walk. A view that is not VISIBLE is skipped together with all its children,
   * matching Screens.findText. Empty text views print nothing.
   */
  private static void printTexts(View view) {
    if (view.getVisibility() != View.VISIBLE) {
      return;
    }
    if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
      System.out.println(((TextView) view).getText());
    }
    if (view instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) view;
      for (int i = 0; i < group.getChildCount(); i++) {
        printTexts(group.getChildAt(i));
      }
    }
  }
}
