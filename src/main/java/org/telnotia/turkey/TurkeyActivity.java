package org.telnotia.turkey;

import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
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
 * Hosts the turkey screens in R.id.animal_frame and carries out the requests its fragments send up
 * through the listener interfaces it implements.
 */
public class TurkeyActivity extends SwipeBackActivity
    implements OnOpeningDetailsInteractListener,
        OnTurkeyOpeningSelectedListener,
        OnTurkeyOptionSelectedListener,
        OnTurkeySavedOpeningListener {

    /**
     * Replaces the frame's content without adding to the back stack, so Back leaves this activity
     * rather than returning to an earlier fragment.
     */
    private void showDetails(HuntOpening opening) {
        OpeningDetailsFragment openingDetailsFragment = OpeningDetailsFragment.newInstance(opening, false);

        // The four animations cover enter, exit, pop-enter and pop-exit, so moving forward slides
        // right to left and going back slides left to right.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // custom anims needed
        transaction.setCustomAnimations(R.anim.right_to_left_incoming,
                R.anim.right_to_left_outgoing, R.anim.left_to_right_incoming, R.anim.left_to_right_outgoing);

        // Replace whatever is in the fragment_container view with this fragment
        transaction.replace(R.id.animal_frame, openingDetailsFragment);

        // commit the transaction
        transaction.commit();
    }

    @Override
    public void openMap(ArrayList wmusList) {
        // The map gets display names, not the raw WMU entries, so they are looked up through the
        // content resolver before launch.
        ArrayList wmusDisplayNames = WmuOpeningsLoader.queryWmuDisplayNames(getContentResolver(), wmusList);
        Intent mapIntent = new Intent(getApplicationContext(), OnlineMapActivity.class);
        mapIntent.putStringArrayListExtra("wmusKey", wmusDisplayNames);
        startActivity(mapIntent);
        overridePendingTransition(R.anim.right_to_left_incoming, R.anim.right_to_left_outgoing);
    }

    /**
     * Stores only year, species classifier and oid. Deleting matches on year and oid, so those two
     * values identify a saved row.
     */
    @Override
    public void saveOpening(HuntOpening opening) {
        ContentValues values = new ContentValues();
        values.put("year", opening.getYear());
        values.put("speciesClassifier", opening.getSpeciesClassifier());
        values.put("oid", opening.getOid());

        // The insert goes to the saved-openings URI, not to TurkeyContentProvider, whose insert
        // does nothing.
        Uri uri = SavedOpeningsUri.uri;
        getContentResolver().insert(uri, values);
    }

    @Override
    public void deleteOpening(HuntOpening opening) {
        // construct the where clause using properties of the animal opening
        String[] selectionArgs = {String.valueOf(opening.getYear()), String.valueOf(opening.getOid()),
                opening.getSpeciesClassifier()};

        // delete specified saved opening by deleting from the saved openings database table
        getContentResolver().delete(SavedOpeningsUri.uri, "year = ? AND oid = ? AND speciesClassifier = ?",
                selectionArgs);

        // perform a notifyChange on the saved openings view to alert all containers
        // this reloads the listview in the saved openings list
        getApplicationContext().getContentResolver().notifyChange(SavedOpeningsViewUri.uri, null);

        // since the one opening has been deleted, the details fragment should be closed
        // the saved openings list should gain focus now
        getSupportFragmentManager().popBackStack(); // pop the back stack

        // if nothing is on the back stack, it makes sense to close this activity
        if(getSupportFragmentManager().getBackStackEntryCount() == 0) {
            // close this details activity since the back stack has been popped clean
            finish();
            // add custom intent animations
            overridePendingTransition(R.anim.left_to_right_incoming, R.anim.left_to_right_outgoing);
        }
    }

    /**
     * Details opened from the openings list show the Save button and are added to the back stack,
     * so Back returns to the list.
     */
    @Override
    public void onOpeningSelected(HuntOpening opening) {
        OpeningDetailsFragment openingDetailsFragment = OpeningDetailsFragment.newInstance(opening, true);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // custom anims needed
        transaction.setCustomAnimations(R.anim.right_to_left_incoming,
                R.anim.right_to_left_outgoing, R.anim.left_to_right_incoming, R.anim.left_to_right_outgoing);

        // Replace whatever is in the fragment_container view with this fragment,
        // and add the transaction to the back stack so the user can navigate back
        transaction.replace(R.id.animal_frame, openingDetailsFragment);
        // Without this back-stack entry, Back would close the activity instead of restoring the
        // previous fragment.
        transaction.addToBackStack(null);

        // commit the transaction
        transaction.commit();
    }

    /**
     * Saved openings are shown without the Save button, which also enables the Delete menu item in
     * the details fragment.
     */
    @Override
    public void onSavedOpeningSelected(HuntOpening opening) {
        OpeningDetailsFragment openingDetails = OpeningDetailsFragment.newInstance(opening, false);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // custom anims needed
        transaction.setCustomAnimations(R.anim.right_to_left_incoming,
                R.anim.right_to_left_outgoing, R.anim.left_to_right_incoming, R.anim.left_to_right_outgoing);

        // Replace whatever is in the fragment_container view with this fragment,
        // and add the transaction to the back stack so the user can navigate back
        transaction.replace(R.id.animal_frame, openingDetails);
        transaction.addToBackStack(null);

        // commit the transaction
        transaction.commit();
    }

    @Override
    public void showOpenings() {
        TurkeyOpeningsFragment openings = new TurkeyOpeningsFragment();

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // custom anims needed
        transaction.setCustomAnimations(R.anim.right_to_left_incoming,
                R.anim.right_to_left_outgoing, R.anim.left_to_right_incoming, R.anim.left_to_right_outgoing);

        // Replace whatever is in the fragment_container view with this fragment,
        // and add the transaction to the back stack so the user can navigate back
        transaction.replace(R.id.animal_frame, openings);
        transaction.addToBackStack(null);

        // commit the transaction
        transaction.commit();
    }

    /**
     * Starts the how-to pager with the turkey steps file and colour. The pager reads these extras
     * under the keys shown.
     */
    @Override
    public void showHowToHunt() {
        Intent howToIntent = new Intent(getApplicationContext(), AnimalHowToScreenSlidePagerActivity.class);
        String huntStepsFileName = getResources().getString(R.string.turkey_how_to_hunt_steps_file_name);
        howToIntent.putExtra("huntStepsFileName", huntStepsFileName);
        howToIntent.putExtra("indicatorBackgroundColor", getResources().getColor(R.color.turkey));

        startActivity(howToIntent);

        // add custom intent animations
        overridePendingTransition(R.anim.right_to_left_incoming, R.anim.right_to_left_outgoing);
    }

    @Override
    public void onBackPressed() {
        // The animation is overridden after the default back handling so the activity close slides
        // left to right.
        super.onBackPressed();

        // add custom intent animations
        overridePendingTransition(R.anim.left_to_right_incoming, R.anim.left_to_right_outgoing);
    }

    /**
     * when this activity is started, check to see if the user has navigation stored in
     * the intent's extras. If so, route them through the navigation process, else present
     * the start options fragment and continue as normal.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Setup runs only on a fresh start. After a restore, the fragment manager has already
        // rebuilt the frame's fragments, and adding them again would stack duplicates.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.animal_framelayout);

        if(findViewById(R.id.animal_frame) != null && savedInstanceState == null) {
            // retrieve the extras from the calling intent
            Bundle args = getIntent().getExtras();

            // check to see if this activity was launched to re-load a users position in
            // the fragment navigation stack due to resume-ing/start-ing the activity
            // only load if the flag is set AND the opening variable is set
            if(args != null && args.containsKey("loadOpeningDetails") && args.containsKey("opening")) {
                HuntOpening opening = args.getParcelable("opening");
                showDetails(opening);
            }
            else {
                TurkeyStartOptionsFragment startOptions = new TurkeyStartOptionsFragment();

                // pass any incoming parameters from the launching intent
                Bundle intentBundle = getIntent().getExtras();
                // Null unless the intent has extras other than the details keys.
                startOptions.setArguments(intentBundle);

                // add the start options fragment to the TurkeyActivity layout and commit
                getSupportFragmentManager()
                    .beginTransaction()
                    .setCustomAnimations(R.anim.right_to_left_incoming, R.anim.right_to_left_outgoing,
                            R.anim.left_to_right_incoming, R.anim.left_to_right_outgoing)
                    .add(R.id.animal_frame, startOptions)
                    .commit();
            }
        }

        // setup the action bar to show the back arrow
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The back arrow and the up navigation below depend on this action bar setup.
        setDrawerIndicatorEnabled(false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean retVal = true;
        // handle a menu item press
        switch(item.getItemId()) {
            case android.R.id.home:
                // logic for when the back arrow is pressed from the action bar:
                // navigate up to the parent activity with a custom animation
                NavUtils.navigateUpFromSameTask(this);
                overridePendingTransition(R.anim.left_to_right_incoming, R.anim.left_to_right_outgoing);
                break;
            default:
                retVal = super.onOptionsItemSelected(item);
        }
        return retVal;
    }
}
