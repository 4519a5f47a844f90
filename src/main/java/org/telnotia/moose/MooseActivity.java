/*
 * Hosts the moose screens in one frame, swapping fragments in R.id.animal_frame as the start
 * options, opening lists and opening details call back through the listener interfaces it
 * implements. Each move inside the activity plays the right-to-left slide pair. Every move except
 * the screen shown at launch is pushed on the back stack, so Back reverses it with the
 * left-to-right pair. Saved openings are written to and removed from a content provider, keyed by
 * year, oid and species classifier. The map and how-to features start separate activities with
 * extras.
 */
package org.telnotia.moose;

import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.NavUtils;
import android.view.MenuItem;

import java.util.ArrayList;

import org.telnotia.AbstractFragment;
import org.telnotia.AnimalHowToScreenSlidePagerActivity;
import org.telnotia.HuntOpening;
import org.telnotia.OnlineMapActivity;
import org.telnotia.R;
import org.telnotia.SavedOpeningsUri;
import org.telnotia.SwipeBackActivity;
import org.telnotia.util.WmuOpeningsLoader;

public class MooseActivity extends SwipeBackActivity implements OnOpeningClickListener,
        OnDrawOpeningSaveListener, OnDrawOpeningSelectedListener, OnOpeningTypeSelectedListener,
        OnStartOptionSelectedListener, OnRegularSeasonOpeningSaveListener,
        OnRegularSeasonOpeningSelectedListener
{
    /**
     * Shows the details for an opening passed in at launch; it replaces the frame without adding
     * to the back stack, so Back leaves the activity. An opening whose classifier matches neither
     * moose string shows nothing, and a null classifier throws NullPointerException.
     */
    private void showOpening(HuntOpening opening)
    {
        AbstractFragment fragment = null;

        if(opening.getSpeciesClassifier().equals(getResources().getString(R.string.moose_regular_species_classifier)))
        {
            fragment = MooseRegularSeasonOpeningDetailsFragment.newInstance(opening, false);
        }
        else if(opening.getSpeciesClassifier().equals(getResources().getString(R.string.moose_draw_species_classifier)))
        {
            fragment = MooseDrawOpeningDetailsFragment.newInstance(opening, false);
        }

        if(fragment != null)
        {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.setCustomAnimations(R.anim.right_to_left_incoming, R.anim.right_to_left_outgoing, R.anim.left_to_right_incoming, R.anim.left_to_right_outgoing);
            ft.replace(R.id.animal_frame, fragment);
            ft.commit();
        }
    }

    @Override
    public void showOpeningsOnMap(ArrayList openings)
    {
        // Turns the openings into the WMU display names that the map activity receives under the
        // "wmusKey" extra.
        ArrayList<String> wmuIds = WmuOpeningsLoader.queryWmuDisplayNames(this.getContentResolver(), openings);
        Intent intent = new Intent(this.getApplicationContext(), OnlineMapActivity.class);
        intent.putStringArrayListExtra("wmusKey", wmuIds);
        startActivity(intent);
        overridePendingTransition(R.anim.right_to_left_incoming, R.anim.right_to_left_outgoing);
    }

    @Override
    public void saveOpening(HuntOpening opening)
    {
        // Stores the same three values that deleteOpening later matches on, so a saved row is
        // found again by year, oid and classifier.
        ContentValues values = new ContentValues();
        values.put("year", opening.getYear());
        values.put("speciesClassifier", opening.getSpeciesClassifier());
        values.put("oid", opening.getOid());
        Uri savedOpeningsUri = SavedOpeningsUri.uri;
        getContentResolver().insert(savedOpeningsUri, values);
    }

    /**
     * Picks the details fragment the same way as showOpening, but passes true as the second
     * newInstance argument and adds the change to the back stack so Back returns to the previous
     * fragment.
     */
    @Override
    public void onOpeningSelected(HuntOpening opening)
    {
        AbstractFragment fragment = null;

        if(opening.getSpeciesClassifier().equals(getResources().getString(R.string.moose_regular_species_classifier)))
        {
            fragment = MooseRegularSeasonOpeningDetailsFragment.newInstance(opening, true);
        }
        else if(opening.getSpeciesClassifier().equals(getResources().getString(R.string.moose_draw_species_classifier)))
        {
            fragment = MooseDrawOpeningDetailsFragment.newInstance(opening, true);
        }

        if(fragment != null)
        {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.setCustomAnimations(R.anim.right_to_left_incoming, R.anim.right_to_left_outgoing, R.anim.left_to_right_incoming, R.anim.left_to_right_outgoing);
            ft.replace(R.id.animal_frame, fragment);
            ft.addToBackStack(null);
            ft.commit();
        }
    }

    @Override
    public void deleteOpening(HuntOpening opening)
    {
        String selection = "year = ? AND oid = ? AND speciesClassifier = ?";
        // Selection arguments are strings, so the numeric year and oid are converted; their order
        // follows the three placeholders in the selection.
        String[] args = {String.valueOf(opening.getYear()), String.valueOf(opening.getOid()),
                opening.getSpeciesClassifier()};
        Uri savedOpeningsUri = SavedOpeningsUri.uri;
        getContentResolver().delete(savedOpeningsUri, selection, args);
        // Notifies observers of the saved-openings URI, which the provider sets as the
        // notification URI on its query cursors, so a loader showing that list reloads.
        getApplicationContext().getContentResolver().notifyChange(MooseContentUris.savedOpeningsUri, null);

        getSupportFragmentManager().popBackStack(); // Pop back to previous view

        // Nothing left on the back stack, so leave the activity
        if(getSupportFragmentManager().getBackStackEntryCount() == 0)
        {
            finish();
            overridePendingTransition(R.anim.left_to_right_incoming, R.anim.left_to_right_outgoing);
        }
    }

    /**
     * Same choice of details fragment as showOpening, with false as the second argument, but
     * pushed on the back stack.
     */
    @Override
    public void onOpeningClick(HuntOpening opening)
    {
        AbstractFragment fragment = null;

        if(opening.getSpeciesClassifier().equals(getResources().getString(R.string.moose_regular_species_classifier)))
        {
            fragment = MooseRegularSeasonOpeningDetailsFragment.newInstance(opening, false);
        }
        else if(opening.getSpeciesClassifier().equals(getResources().getString(R.string.moose_draw_species_classifier)))
        {
            fragment = MooseDrawOpeningDetailsFragment.newInstance(opening, false);
        }

        if(fragment != null)
        {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.setCustomAnimations(R.anim.right_to_left_incoming, R.anim.right_to_left_outgoing, R.anim.left_to_right_incoming, R.anim.left_to_right_outgoing);
            ft.replace(R.id.animal_frame, fragment);
            ft.addToBackStack(null);
            ft.commit();
        }
    }

    /**
     * Each opening list replaces the current fragment and is pushed on the back stack, so Back
     * returns to the previous fragment.
     */
    @Override
    public void showDrawOpenings()
    {
        MooseDrawOpeningsFragment fragment = new MooseDrawOpeningsFragment();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.anim.right_to_left_incoming, R.anim.right_to_left_outgoing, R.anim.left_to_right_incoming, R.anim.left_to_right_outgoing);
        ft.replace(R.id.animal_frame, fragment);
        ft.addToBackStack(null);
        ft.commit();
    }

    @Override
    public void showRegularSeasonOpenings()
    {
        MooseRegularSeasonOpeningsFragment fragment = new MooseRegularSeasonOpeningsFragment();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.anim.right_to_left_incoming, R.anim.right_to_left_outgoing, R.anim.left_to_right_incoming, R.anim.left_to_right_outgoing);
        ft.replace(R.id.animal_frame, fragment);
        ft.addToBackStack(null);
        ft.commit();
    }

    /**
     * Plays the reverse slide after the default Back handling, which pops a fragment or finishes
     * the activity.
     */
    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        overridePendingTransition(R.anim.left_to_right_incoming, R.anim.left_to_right_outgoing);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.animal_framelayout);

        // savedInstanceState is null only on a fresh start; after recreation the fragment manager
        // restores the frame's fragments itself, so adding again would place a second fragment in
        // the frame.
        if(findViewById(R.id.animal_frame) != null && savedInstanceState == null)
        {
            Bundle extras = getIntent().getExtras();

            // Any extras without both keys show the start options.
            if(extras != null && extras.containsKey("loadOpeningDetails") && extras.containsKey("opening"))
            {
                // A launch carrying both keys goes straight to the details of the parcelled
                // opening.
                HuntOpening recentOpening = extras.getParcelable("opening");
                showOpening(recentOpening);
            }
            else
            {
                // Show the MooseStartOptionsFragment initially
                MooseStartOptionsFragment mooseOptionsFragment = new MooseStartOptionsFragment();
                // Passes the launch extras on as fragment arguments; they are null unless they
                // lack the details keys.
                mooseOptionsFragment.setArguments(getIntent().getExtras());

                // The start options are added rather than replaced because the frame is still
                // empty on a fresh start.
                getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.right_to_left_incoming, R.anim.right_to_left_outgoing, R.anim.left_to_right_incoming, R.anim.left_to_right_outgoing)
                        .add(R.id.animal_frame, mooseOptionsFragment).commit();
            }
        }

        // Shows the Up arrow in place of the drawer indicator; taps on it arrive as
        // android.R.id.home in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setDrawerIndicatorEnabled(false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean handled = true;

        switch(item.getItemId())
        {
            case android.R.id.home:
                // Navigates to the parent activity declared for this one, then plays the reverse
                // slide.
                NavUtils.navigateUpFromSameTask(this);
                overridePendingTransition(R.anim.left_to_right_incoming, R.anim.left_to_right_outgoing);
                break;
            default:
                // Other items fall back to the superclass, whose return value reports whether they
                // were handled.
                handled = super.onOptionsItemSelected(item);
                break;
        }

        return handled;
    }

    /**
     * The second start option opens the opening types list as a back-stack entry.
     */
    @Override
    public void onSecondOptionSelected()
    {
        MooseOpeningTypesFragment fragment = new MooseOpeningTypesFragment();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.anim.right_to_left_incoming, R.anim.right_to_left_outgoing, R.anim.left_to_right_incoming, R.anim.left_to_right_outgoing);
        ft.replace(R.id.animal_frame, fragment);
        ft.addToBackStack(null);
        ft.commit();
    }

    @Override
    public void onFirstOptionSelected()
    {
        // The first start option opens the how-to pager in its own activity, passing the moose
        // steps file name and the moose colour as extras.
        Intent intent = new Intent(this.getApplicationContext(), AnimalHowToScreenSlidePagerActivity.class);
        intent.putExtra("huntStepsFileName", getResources().getString(R.string.moose_how_to_hunt_steps_file_name));
        intent.putExtra("indicatorBackgroundColor", getResources().getColor(R.color.moose));
        startActivity(intent);
        overridePendingTransition(R.anim.right_to_left_incoming, R.anim.right_to_left_outgoing);
    }
}
