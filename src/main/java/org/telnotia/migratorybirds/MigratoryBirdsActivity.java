package org.telnotia.migratorybirds;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.NavUtils;
import android.view.MenuItem;

import java.util.ArrayList;

import org.telnotia.AnimalHowToScreenSlidePagerActivity;
import org.telnotia.HuntOpening;
import org.telnotia.OnlineMapActivity;
import org.telnotia.R;
import org.telnotia.SavedOpeningsUri;
import org.telnotia.SwipeBackActivity;
import org.telnotia.util.WmuOpeningsLoader;

/**
 * Hosts every migratory-birds screen in R.id.animal_frame and answers the callbacks of its
 * fragments; each callback swaps the frame content or starts another activity.
 */
public class MigratoryBirdsActivity extends SwipeBackActivity implements
        OpeningDetailsListener,
        OnOpeningSelectedListener,
        OnMigratoryBirdsOptionSelectedListener,
        OnSavedOpeningSelectedListener
{

  /**
   * Used only from onCreate for a deep link to one opening; it is not put on the back stack, so
   * Back leaves the activity rather than returning to an empty frame.
   */
  private void showOpeningDetails(HuntOpening opening) {
    // A deep-linked opening is shown without the Save button, so the delete menu is inflated
    // instead.
    boolean isViewWithSave = false;
    OpeningDetailsFragment detailsFragment = OpeningDetailsFragment.newInstance(opening,
        isViewWithSave);
    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
    // Replace whatever is in the fragment contents with details.
    transaction.setCustomAnimations(R.anim.right_to_left_incoming,
        R.anim.right_to_left_outgoing,
        R.anim.left_to_right_incoming,
        R.anim.left_to_right_outgoing);
    // Replace rather than add, so the previous fragment's views are removed from the frame.
    transaction.replace(R.id.animal_frame, detailsFragment);
    transaction.commit();
  }

  /**
   * The map activity receives display names, not raw WMU values; wmus is null if the details
   * cursor never set the fragment's list.
   */
  @Override
  public void showOnlineMap(ArrayList wmus) {
    // Transform the WMUs into WMU display names.
    ArrayList wmusNames = WmuOpeningsLoader.queryWmuDisplayNames(getContentResolver(), wmus);

    Intent intent = new Intent(getApplicationContext(), OnlineMapActivity.class);
    intent.putStringArrayListExtra("wmusKey", wmusNames);
    startActivity(intent);
    overridePendingTransition(R.anim.right_to_left_incoming, R.anim.right_to_left_outgoing);
  }

  /**
   * No duplicate check is made here; saving the same opening twice inserts a second row unless the
   * table rejects it.
   */
  @Override
  public void saveOpening(HuntOpening opening) {
    // Save the tuple into the SavedOpenings table.
    ContentValues values = new ContentValues();
    values.put("year", opening.getYear());
    values.put("speciesClassifier", opening.getSpeciesClassifier());
    // Delete matches on year and oid, so both must be stored for the row to be removable later.
    values.put("oid", opening.getOid());
    getContentResolver().insert(SavedOpeningsUri.uri, values);
  }

  @Override
  public void onOpeningSelected(HuntOpening opening) {
    // Openings picked from the list get a Save button.
    boolean isViewWithSave = true;
    OpeningDetailsFragment detailsFragment = OpeningDetailsFragment.newInstance(opening,
        isViewWithSave);
    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
    // Replace whatever is in the fragment contents with details.
    transaction.setCustomAnimations(R.anim.right_to_left_incoming,
        R.anim.right_to_left_outgoing,
        R.anim.left_to_right_incoming,
        R.anim.left_to_right_outgoing);
    transaction.replace(R.id.animal_frame, detailsFragment);
    // Back-stacked so Back returns to the list the opening was chosen from.
    transaction.addToBackStack(null);
    transaction.commit();
  }

  /**
   * Deletes the saved row matching year, oid and species.
   */
  @Override
  public void deleteOpening(HuntOpening opening) {
    String[] args = {String.valueOf(opening.getYear()), String.valueOf(opening.getOid()),
        opening.getSpeciesClassifier()};
    getContentResolver().delete(
        SavedOpeningsUri.uri, "year = ? AND oid = ? AND speciesClassifier = ?", args);
    // Notifies the saved-openings view URI explicitly, since its cursors watch that URI and not
    // the table the row was removed from.
    getApplicationContext().getContentResolver().notifyChange(ViewUris.savedUri, null);
    // Go back to previous fragment.
    getSupportFragmentManager().popBackStack();
    // Close the activity when there is nothing left on the back stack.
    if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
      // A detail screen opened directly has nothing beneath it, so after popping, an empty stack
      // means the activity itself must close.
      finish();
      overridePendingTransition(R.anim.left_to_right_incoming, R.anim.left_to_right_outgoing);
    }
  }

  @Override
  public void onSavedOpeningSelected(HuntOpening opening) {
    // Saved openings are already saved, so no Save button; the delete menu is used instead.
    boolean isViewWithSave = false;
    OpeningDetailsFragment detailsFragment = OpeningDetailsFragment.newInstance(opening,
        isViewWithSave);
    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
    // Replace whatever is in the fragment contents with details.
    transaction.setCustomAnimations(R.anim.right_to_left_incoming,
        R.anim.right_to_left_outgoing,
        R.anim.left_to_right_incoming,
        R.anim.left_to_right_outgoing);
    transaction.replace(R.id.animal_frame, detailsFragment);
    transaction.addToBackStack(null);
    transaction.commit();
  }

  @Override
  public void showOpeningsByArea() {
    // A fresh list fragment; its contents come from its own loader, not from this call.
    OpeningsFragment openingsFragment = new OpeningsFragment();
    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
    // Replace whatever is in the fragment contents with the openings list.
    transaction.setCustomAnimations(R.anim.right_to_left_incoming,
        R.anim.right_to_left_outgoing,
        R.anim.left_to_right_incoming,
        R.anim.left_to_right_outgoing);
    transaction.replace(R.id.animal_frame, openingsFragment);
    transaction.addToBackStack(null);
    transaction.commit();
  }

  @Override
  public void showHowToHunt() {
    // Switch to the how-to-hunt steps screen.
    Intent intent = new Intent(getApplicationContext(), AnimalHowToScreenSlidePagerActivity.class);
    intent.putExtra("huntStepsFileName", getResources().
        getString(R.string.migratory_birds_how_to_hunt_steps_file_name));
    intent.putExtra("indicatorBackgroundColor", getResources().getColor(R.color.migratory_bird));
    startActivity(intent);
    // Run transition when entering the how-to-hunt screen.
    overridePendingTransition(R.anim.right_to_left_incoming, R.anim.right_to_left_outgoing);
  }

  /**
   * Every exit path pairs with the left-to-right animation used on entry.
   */
  @Override
  public void onBackPressed() {
    super.onBackPressed();

    // Run exit transition when leaving this screen with back button.
    overridePendingTransition(R.anim.left_to_right_incoming, R.anim.left_to_right_outgoing);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.animal_framelayout);

    // Only add a fragment when the frame exists and the activity is not being re-initialized
    // from previously saved state.
    if (findViewById(R.id.animal_frame) != null && savedInstanceState == null) {
      Bundle bundle = getIntent().getExtras();
      // Extras without both keys show the options.
      if (bundle != null && bundle.containsKey("loadOpeningDetails") &&
          bundle.containsKey("opening")) {
        // Show details screen.
        showOpeningDetails(bundle.getParcelable("opening"));
      } else {
        // Display the list of options and pass the Intent's extras to the fragment as arguments.
        OptionsFragment optionsFragment = new OptionsFragment();
        // Extras are null in this branch unless they lack the details keys.
        optionsFragment.setArguments(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction()
            .setCustomAnimations(R.anim.right_to_left_incoming,
                R.anim.right_to_left_outgoing,
                R.anim.left_to_right_incoming,
                R.anim.left_to_right_outgoing)
            .add(R.id.animal_frame, optionsFragment)
            .commit();
      }
    }

    // Show the Up button in the action bar.
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    // Called with false after setup; its effect lies in the base class.
    setDrawerIndicatorEnabled(false);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // Handle presses on the action bar items
    boolean handled = false;
    switch (item.getItemId()) {
      // Handle the Up button and pass along this activity's exit transition.
      case android.R.id.home:
        // Navigates to the parent activity instead of popping fragments.
        NavUtils.navigateUpFromSameTask(this);
        // Run exit transition when going up.
        overridePendingTransition(R.anim.left_to_right_incoming, R.anim.left_to_right_outgoing);
        handled = true;
        break;
      default:
        handled = super.onOptionsItemSelected(item);
    }

      return handled;
    }
}
