/*
 * Drives SavedOpeningsActivity through the callback it uses for each kind of opening and follows
 * the details activity that this starts. It waits for a date or code to show, then fires the share
 * item's action provider and checks that the shared text holds that same string. It is run once
 * for each species and kind in the sample data: elk, draw and regular moose, migratory birds, and
 * regular, antlerless and controlled deer.
 */
package org.telnotia;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import java.util.function.Consumer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Share from an opening opened in Saved openings: its details load while the activity starts, so
 * the share item must carry the text whether the load or the menu comes first.
 */
@RunWith(RobolectricTestRunner.class)
public class SavedOpeningShareTest {

  /**
   * open calls the saved screen's selection callback for one opening. type is the activity that
   * must be started, and text is what its details show and what the share must contain.
   */
  private static void sharesFromSaved(Consumer<SavedOpeningsActivity> open, Class<? extends Activity> type,
      String text) {
    SavedOpeningsActivity saved = Robolectric.buildActivity(SavedOpeningsActivity.class).setup().get();
    open.accept(saved);
    Activity details = Screens.follow(saved, type);
    // The details arrive from a loader after setup, so this waits until they are on screen. The
    // menu is then read with the data already loaded, whichever came first.
    assertTrue(text, Screens.settle(() -> Screens.shows(details, text)));
    assertTrue(shadowOf(details).getOptionsMenu().findItem(R.id.menu_item_share).getActionProvider()
        .onPerformDefaultAction());
    // The started intent wraps the share intent under EXTRA_INTENT, so the text is read from the
    // inner intent.
    Intent share = Screens.nextStarted(details).getParcelableExtra(Intent.EXTRA_INTENT);
    // The whole shared text is the failure message, so a mismatch shows what was actually sent.
    assertTrue(share.getStringExtra(Intent.EXTRA_TEXT), share.getStringExtra(Intent.EXTRA_TEXT).contains(text));
  }

  @Test
  public void eachSpeciesSharesTheOpeningOpenedFromSavedOpenings() {
    sharesFromSaved(s -> s.onElkOpeningSelected(new HuntOpening("elk", "elk-1")),
        org.telnotia.elk.ElkActivity.class, "E-01");
    sharesFromSaved(s -> s.onOpeningClick(new HuntOpening("moose-draw", "moose-drw-1")),
        org.telnotia.moose.MooseActivity.class, "Oct. 05, 2015 - Oct. 20, 2015");
    sharesFromSaved(s -> s.onOpeningClick(new HuntOpening("moose-regular", "moose-reg-1")),
        org.telnotia.moose.MooseActivity.class, "Oct. 15, 2015 - Nov. 15, 2015");
    sharesFromSaved(s -> s.onSavedOpeningSelected(new HuntOpening("migratory-birds", "mb-1")),
        org.telnotia.migratorybirds.MigratoryBirdsActivity.class, "Sep. 15, 2015 - Dec. 15, 2015");
    sharesFromSaved(s -> s.onDeerOpeningSelected(new HuntOpening("deer-regular", "deer-reg-1")),
        org.telnotia.deer.DeerActivity.class, "Oct. 01, 2015 - Nov. 30, 2015");
    sharesFromSaved(s -> s.onDeerOpeningSelected(new HuntOpening("deer-antlerless", "deer-anl-1")),
        org.telnotia.deer.DeerActivity.class, "Nov. 01, 2015 - Nov. 15, 2015");
    sharesFromSaved(s -> s.onDeerOpeningSelected(new HuntOpening("deer-controlled", "deer-ctl-1")),
        org.telnotia.deer.DeerActivity.class, "Dec. 01, 2015 - Dec. 10, 2015");
  }
}
