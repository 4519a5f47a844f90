/*
 * Hosts the elk screens in one frame, swapping fragments in R.id.animal_frame and acting as the
 * callback target for those fragments. On first creation it shows one of two things: the details
 * of the opening carried by the launching intent, or the options fragment. The callbacks push
 * details or the openings list onto the fragment back stack. They also launch the map or how-to
 * activities, and insert or delete saved openings through the content resolver. Forward moves
 * animate right to left and backward moves left to right, through custom fragment animations or
 * overridePendingTransition.
 */
package org.telnotia.elk;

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

public class ElkActivity extends SwipeBackActivity
        implements OnElkOpeningSaveListener, OnOpeningSelectedListener, OnOptionSelectedListener, OnElkSavedOpeningListener {

    /**
     * If the incoming Intent contains the {@link org.telnotia.HuntOpening}
     * to view, show the details for the given opening.
     */
    private void showOpeningFromIntent(HuntOpening opening) {
        OpeningDetailsFragment detailsFragment;

        // Passing false gives the details the delete menu and no save button. The transaction is
        // not added to the back stack, so back or a delete leaves the activity instead of
        // returning to a list.
        detailsFragment = OpeningDetailsFragment.newInstance(opening, false);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The four animations are enter, exit, pop enter and pop exit; the pop pair runs when a
        // back-stack entry is popped.
        transaction.setCustomAnimations(R.anim.right_to_left_incoming, R.anim.right_to_left_outgoing,
                R.anim.left_to_right_incoming, R.anim.left_to_right_outgoing);
        transaction.replace(R.id.animal_frame, detailsFragment);

        transaction.commit();
    }

    @Override
    public void openMap(ArrayList wmuNames) {
        // The WMU names are turned into display names through the content resolver before they are
        // handed to the map activity under the wmusKey extra.
        ArrayList wmuDisplayNames
                = WmuOpeningsLoader.queryWmuDisplayNames(this.getContentResolver(), wmuNames);

        Intent openingMapIntent = new Intent(getApplicationContext(),
                OnlineMapActivity.class);
        openingMapIntent.putStringArrayListExtra("wmusKey", wmuDisplayNames);
        startActivity(openingMapIntent);

        // Called right after startActivity so that the new activity slides in from the right.
        overridePendingTransition(R.anim.right_to_left_incoming, R.anim.right_to_left_outgoing);
    }

    @Override
    public void saveOpening(HuntOpening opening) {
        // The saved row stores only the year, species classifier and oid. ElkContentProvider joins
        // savedOpenings to elkOpenings on oid to rebuild the details.
        ContentValues values = new ContentValues();
        values.put("year", opening.getYear());
        values.put("speciesClassifier", opening.getSpeciesClassifier());
        values.put("oid", opening.getOid());

        Uri uri = SavedOpeningsUri.uri;
        getContentResolver().insert(uri, values);
    }

    @Override
    public void deleteOpening(HuntOpening opening) {
        // Matches the same three values that saveOpening writes, so only the row for this year,
        // opening and species is removed.
        String where = "year = ? AND oid = ? AND speciesClassifier = ?";
        String[] whereArgs = {String.valueOf(opening.getYear()), String.valueOf(opening.getOid()),
                opening.getSpeciesClassifier()};

        getContentResolver().delete(SavedOpeningsUri.uri, where, whereArgs);
        // ElkContentProvider.query registers each cursor on its request URI, so notifying
        // SAVED_URI makes any cursor read from that URI reload.
        getApplicationContext().getContentResolver()
                .notifyChange(OpeningViews.SAVED_URI, null);

        // Pop back to the previous screen
        this.getSupportFragmentManager().popBackStack();

        // If nothing is left on the back stack, finish this activity
        if (this.getSupportFragmentManager().getBackStackEntryCount() == 0) {
            // Details shown through showOpeningFromIntent are never on the back stack, so in that
            // case the count is zero and deleting closes the activity with the backward animation.
            finish();
            overridePendingTransition(R.anim.left_to_right_incoming, R.anim.left_to_right_outgoing);
        }
    }

    @Override
    public void onElkOpeningSelected(HuntOpening opening) {
        // False gives the details the delete menu and no save button. The back-stack entry lets
        // back return to the fragment that was showing.
        boolean isViewWithSave = false;
        OpeningDetailsFragment detailsFragment
                = OpeningDetailsFragment.newInstance(opening, isViewWithSave);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.right_to_left_incoming, R.anim.right_to_left_outgoing,
                R.anim.left_to_right_incoming, R.anim.left_to_right_outgoing);
        transaction.replace(R.id.animal_frame, detailsFragment);
        transaction.addToBackStack(null);

        transaction.commit();
    }

    /**
     * Shows the details of the selected opening together with a save button.
     */
    @Override
    public void onOpeningSelected(HuntOpening opening) {
        // True makes the fragment add a save button and inflate the menu without a delete item.
        boolean isViewWithSave = true;
        OpeningDetailsFragment detailsFragment
                = OpeningDetailsFragment.newInstance(opening, isViewWithSave);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.right_to_left_incoming, R.anim.right_to_left_outgoing,
                R.anim.left_to_right_incoming, R.anim.left_to_right_outgoing);
        transaction.replace(R.id.animal_frame, detailsFragment);
        transaction.addToBackStack(null);

        transaction.commit();
    }

    @Override
    public void showOpeningsByWmu() {
        // A new list fragment replaces whatever is in the frame, and the back-stack entry lets
        // back restore the previous fragment.
        ElkOpeningsFragment listFragment = new ElkOpeningsFragment();

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.right_to_left_incoming, R.anim.right_to_left_outgoing,
                R.anim.left_to_right_incoming, R.anim.left_to_right_outgoing);
        transaction.replace(R.id.animal_frame, listFragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    @Override
    public void showHowToHunt() {
        Intent howToIntent = new Intent(getApplicationContext(),
                AnimalHowToScreenSlidePagerActivity.class);
        // The elk steps file name and the elk colour are passed as extras, so the shared how-to
        // pager shows elk content and tint.
        howToIntent.putExtra("huntStepsFileName",
                getResources().getString(R.string.elk_how_to_hunt_steps_file_name));
        howToIntent.putExtra("indicatorBackgroundColor",
                getResources().getColor(R.color.elk));
        startActivity(howToIntent);

        overridePendingTransition(R.anim.right_to_left_incoming, R.anim.right_to_left_outgoing);
    }

    @Override
    public void onBackPressed() {
        // super pops the top fragment back-stack entry if there is one and otherwise finishes the
        // activity. Either way the backward animation follows.
        super.onBackPressed();
        overridePendingTransition(R.anim.left_to_right_incoming, R.anim.left_to_right_outgoing);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.animal_framelayout);

        // The frame check guards against a layout without the container. The saved-state check
        // skips adding fragments on recreation, because the fragment manager restores the existing
        // ones and adding again would stack a duplicate.
        if (findViewById(R.id.animal_frame) != null) {
            if (savedInstanceState == null) {
                Bundle arguments = getIntent().getExtras();

                // Extras without both keys show the options.
                if (arguments != null && arguments.containsKey("loadOpeningDetails")
                        && arguments.containsKey("opening")) {
                    // Both keys must be present. The opening is read as a Parcelable under the
                    // opening key.
                    HuntOpening opening = arguments.getParcelable("opening");
                    showOpeningFromIntent(opening);
                } else {
                    ElkOptionsFragment optionsFragment = new ElkOptionsFragment();

                    // The extras are null on this branch unless they lack the details keys.
                    arguments = getIntent().getExtras();

                    // The options fragment receives the same extras, which may be null.
                    optionsFragment.setArguments(arguments);

                    // add rather than replace, because the frame is empty on first creation. No
                    // back-stack entry is made, so back from the options leaves the activity.
                    getSupportFragmentManager().beginTransaction()
                            .setCustomAnimations(R.anim.right_to_left_incoming, R.anim.right_to_left_outgoing,
                                    R.anim.left_to_right_incoming, R.anim.left_to_right_outgoing)
                            .add(R.id.animal_frame, optionsFragment)
                            .commit();
                }
            }
        }
        // Show the Up button in the action bar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Set the drawer button to be the up arrow
        setDrawerIndicatorEnabled(false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                // Returns to the parent activity declared for this one in the manifest and then
                // applies the backward animation. Returning true marks the item as handled.
                NavUtils.navigateUpFromSameTask(this);
                overridePendingTransition(R.anim.left_to_right_incoming, R.anim.left_to_right_outgoing);

                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
