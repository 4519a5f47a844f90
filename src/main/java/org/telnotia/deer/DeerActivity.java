package org.telnotia.deer;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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
 * Hosts the deer screens in R.id.animal_frame and carries out the requests its fragments send up
 * through the listener interfaces it implements. isSavedView() comes from DrawerBaseActivity.
 */
public class DeerActivity extends SwipeBackActivity
        implements OnOptionSelectedListener, OnOpeningTypeSelectedListener,
        OnWmuOpeningSelectedListener, OnControlledOpeningSelectedListener, OnSavedOpeningSelectedListener,
        OnOpeningActionListener, OnOpeningDetailsInteractListener, OnRegularSeasonOpeningDetailsInteractListener {

    /**
     * Replaces the frame's content with the slide animations; with addToBackStack, Back returns to
     * the previous screen.
     */
    private void showFragment(Fragment fragment, boolean addToBackStack) {
        // The animations are, in order, enter, exit, pop enter and pop exit; Back plays the last
        // two.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.right_to_left_incoming, R.anim.right_to_left_outgoing,
                R.anim.left_to_right_incoming, R.anim.left_to_right_outgoing);
        transaction.replace(R.id.animal_frame, fragment);
        if (addToBackStack) {
            transaction.addToBackStack(null);
        }
        transaction.commit();
    }

    /**
     * Picks the details screen by the opening's classifier: antlerless, controlled or regular
     * season. Any other classifier shows nothing.
     */
    private void showOpeningDetails(HuntOpening opening, boolean viewWithSave, boolean addToBackStack) {
        // A null classifier throws here; an unmatched one leaves the current screen in place.
        String classifier = opening.getSpeciesClassifier();
        Fragment fragment = null;

        if (classifier.equals(getResources().getString(R.string.deer_antlerless_species_classifier))) {
            fragment = DeerAntlerlessOpeningDetailsFragment.newInstance(opening, viewWithSave);
        } else if (classifier.equals(getResources().getString(R.string.deer_controlled_species_classifier))) {
            fragment = DeerControlledOpeningDetailsFragment.newInstance(opening, viewWithSave);
        } else if (classifier.equals(getResources().getString(R.string.deer_regular_species_classifier))) {
            fragment = DeerRegularSeasonOpeningDetailsFragment.newInstance(opening, viewWithSave);
        }

        if (fragment != null) {
            showFragment(fragment, addToBackStack);
        }
    }

    /**
     * First start option: the deer how-to pages.
     */
    @Override
    public void onHowToSelected() {
        // The how-to pages get the steps file name and the deer color as extras.
        Intent intent = new Intent(getApplicationContext(), AnimalHowToScreenSlidePagerActivity.class);
        intent.putExtra("huntStepsFileName", getResources().getString(R.string.deer_how_to_hunt_steps_file_name));
        intent.putExtra("indicatorBackgroundColor", getResources().getColor(R.color.deer));
        startActivity(intent);
        overridePendingTransition(R.anim.right_to_left_incoming, R.anim.right_to_left_outgoing);
    }

    /**
     * Second start option: the opening types.
     */
    @Override
    public void onOpeningsSelected() {
        showFragment(new OpeningTypeFragment(), true);
    }

    /**
     * First opening type: antlerless draw openings.
     */
    @Override
    public void onAntlerlessDrawSelected() {
        showFragment(DeerOpeningsFragment.newInstance(
                getResources().getString(R.string.deer_antlerless_species_classifier),
                getResources().getString(R.string.deer_antlerless_openings_view_title)), true);
    }

    /**
     * Second opening type: controlled hunts.
     */
    @Override
    public void onControlledHuntsSelected() {
        showFragment(new DeerControlledOpeningsFragment(), true);
    }

    /**
     * Third opening type: regular season openings.
     */
    @Override
    public void onRegularSeasonSelected() {
        showFragment(DeerOpeningsFragment.newInstance(
                getResources().getString(R.string.deer_regular_species_classifier),
                getResources().getString(R.string.deer_regular_openings_view_title)), true);
    }

    /**
     * An opening picked from a list is shown with the Save button.
     */
    @Override
    public void onOpeningSelected(HuntOpening opening) {
        showOpeningDetails(opening, true, true);
    }

    /**
     * A saved opening is shown without the Save button, which gives the Delete menu item.
     */
    @Override
    public void onDeerOpeningSelected(HuntOpening opening) {
        showOpeningDetails(opening, false, true);
    }

    /**
     * Stores year, species classifier and oid; deleting matches on year and oid.
     */
    @Override
    public void onOpeningSaved(HuntOpening opening) {
        // The delete in onOpeningRemoved must match the same columns stored here.
        ContentValues values = new ContentValues();
        values.put("year", opening.getYear());
        values.put("speciesClassifier", opening.getSpeciesClassifier());
        values.put("oid", opening.getOid());
        getContentResolver().insert(SavedOpeningsUri.uri, values);
    }

    @Override
    public void onOpeningRemoved(HuntOpening opening) {
        // Deleting matches on year, oid and species classifier; year is passed as a string to fit
        // the selection arguments.
        String[] selectionArgs = {String.valueOf(opening.getYear()), opening.getOid(),
                opening.getSpeciesClassifier()};
        getContentResolver().delete(SavedOpeningsUri.uri, "year = ? AND oid = ? AND speciesClassifier = ?",
                selectionArgs);

        // The saved deer lists watch this provider's view, not the table deleted from.
        getApplicationContext().getContentResolver().notifyChange(DeerContentUris.SAVED_OPENINGS_URI, null);

        // popBackStack only queues the pop, so the count read next still includes the entry being
        // removed. Zero means the details were never put on the back stack.
        getSupportFragmentManager().popBackStack();

        // Opened straight on the details (from Saved openings), nothing is left to show.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            finish();
            overridePendingTransition(R.anim.left_to_right_incoming, R.anim.left_to_right_outgoing);
        }
    }

    /**
     * Shows the given WMUs on the map, by their display names.
     */
    @Override
    public void openMap(ArrayList wmuList) {
        // The map receives display names, not the WMU codes the fragments pass in.
        ArrayList wmuDisplayNames = WmuOpeningsLoader.queryWmuDisplayNames(getContentResolver(), wmuList);
        Intent intent = new Intent(getApplicationContext(), OnlineMapActivity.class);
        intent.putStringArrayListExtra("wmusKey", wmuDisplayNames);
        startActivity(intent);
        overridePendingTransition(R.anim.right_to_left_incoming, R.anim.right_to_left_outgoing);
    }

    /**
     * Started plainly, shows the start options; started from Saved openings with
     * "loadOpeningDetails" and "opening", shows that opening's details with no back-stack entry.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.animal_framelayout);

        // Only on a fresh start; after re-creation the fragment manager restores the shown
        // fragment, and adding one here would stack a second.
        if (findViewById(R.id.animal_frame) != null && savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();

            // Only the presence of "loadOpeningDetails" is checked, not its value.
            if (extras != null && extras.containsKey("loadOpeningDetails") && extras.containsKey("opening")) {
                HuntOpening opening = extras.getParcelable("opening");
                // No back-stack entry, so Back and onOpeningRemoved both leave the activity.
                showOpeningDetails(opening, false, false);
            } else {
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.animal_frame, new DeerOptionsFragment())
                        .commit();
            }
        }

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setDrawerIndicatorEnabled(false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up goes to the parent activity rather than popping fragments.
                NavUtils.navigateUpFromSameTask(this);
                overridePendingTransition(R.anim.left_to_right_incoming, R.anim.left_to_right_outgoing);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
