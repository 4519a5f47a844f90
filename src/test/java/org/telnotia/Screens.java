package org.telnotia;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

/** Test helper: runs screens as a user would, waiting for the loaders that fill them. */
public final class Screens {
  private Screens() {
  }

  /** Loaders post their results from their own threads: loops the main looper until done holds. */
  public static boolean settle(BooleanSupplier done) {
    // At most 200 rounds with 20 ms pauses, about 4 s, before false is returned.
    for (int i = 0; i < 200; i++) {
      // Idles first, so results already posted are applied before done is tested.
      shadowOf(Looper.getMainLooper()).idle();
      if (done.getAsBoolean()) {
        return true;
      }
      try {
        Thread.sleep(20);
      } catch (InterruptedException e) {
        // Restores the interrupt flag. Every later sleep then throws at once, so the remaining
        // rounds run without pausing.
        Thread.currentThread().interrupt();
      }
    }
    return false;
  }

  /** The next activity the given one started, or null. */
  public static Intent nextStarted(Activity activity) {
    // Robolectric removes the intent it returns, so each call gives the next started activity.
    return shadowOf(activity).getNextStartedActivity();
  }

  /** Builds the activity that the given one started last, checking its class. */
  public static <T extends Activity> T follow(Activity from, Class<T> type) {
    Intent intent = nextStarted(from);
    assertEquals(type.getName(), intent.getComponent().getClassName());
    return Robolectric.buildActivity(type, intent).setup().get();
  }

  /** Whether the activity's screen shows the given text. */
  public static boolean shows(Activity activity, String text) {
    return findText(activity.getWindow().getDecorView(), text) != null;
  }

  /** The first visible TextView under root whose text contains the given text, or null. */
  public static TextView findText(View root, String text) {
    // A hidden view hides its whole subtree, so no text inside it matches.
    if (root.getVisibility() != View.VISIBLE) {
      return null;
    }
    // Depth first, matching on containment: the first match in child order wins.
    if (root instanceof TextView && ((TextView) root).getText().toString().contains(text)) {
      return (TextView) root;
    }
    if (root instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) root;
      for (int i = 0; i < group.getChildCount(); i++) {
        TextView found = findText(group.getChildAt(i), text);
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }
}
