package org.telnotia.blackbear;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.NavUtils;
import android.view.MenuItem;

import java.util.ArrayList;

import org.telnotia.HuntOpening;
import org.telnotia.OnlineMapActivity;
import org.telnotia.R;
import org.telnotia.SavedOpeningsUri;
import org.telnotia.SwipeBackActivity;
import org.telnotia.util.WmuOpeningsLoader;

/**
 * Hosts the black-bear screens in R.id.animal_frame: the openings by WMU, and an opening's
 * details, where it can be saved, deleted, shared and shown on the map.
 */
public class BlackBearActivity extends SwipeBackActivity {

    /**
     * replace removes whatever is in the frame. With a back-stack entry, Back brings the previous
     * fragment back with the left-to-right pop animations. Without one, the replaced fragment is
     * gone for good.
     */
    private void showFragment(Fragment fragment, boolean addToBackStack) {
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
     * An opening picked from the list is shown with the Save button; Back returns to the list.
     */
    public void onOpeningSelected(HuntOpening opening) {
        // true shows the Save button, and the back-stack entry lets Back return to the list.
        showFragment(OpeningDetailsFragment.newInstance(opening, true), true);
    }

    /**
     * Stores year, species classifier and oid; deleting matches on year and oid.
     */
    public void saveOpening(HuntOpening opening) {
        ContentValues values = new ContentValues();
        values.put("year", opening.getYear());
        values.put("speciesClassifier", opening.getSpeciesClassifier());
        values.put("oid", opening.getOid());
        getContentResolver().insert(SavedOpeningsUri.uri, values);
    }

    public void deleteOpening(HuntOpening opening) {
        // A row is deleted only if its year, oid and species classifier all match.
        String[] selectionArgs = {String.valueOf(opening.getYear()), opening.getOid(), opening.getSpeciesClassifier()};
        getContentResolver().delete(SavedOpeningsUri.uri, "year = ? AND oid = ? AND speciesClassifier = ?",
                selectionArgs);
        // The saved list watches this provider's view, not the table deleted from.
        getContentResolver().notifyChange(BlackBearContentProvider.SAVED_OPENINGS_URI, null);

        getSupportFragmentManager().popBackStack();
        // Opened straight on the details (from Saved openings), nothing is left to show.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            finish();
            // Follows finish() so the closing screen slides left to right.
            overridePendingTransition(R.anim.left_to_right_incoming, R.anim.left_to_right_outgoing);
        }
    }

    /**
     * Shows the given WMUs on the map, by their display names.
     */
    public void openMap(ArrayList wmuList) {
        // The map's "wmu IN" selection is given these display names, not the entries of wmuList.
        ArrayList wmuDisplayNames = WmuOpeningsLoader.queryWmuDisplayNames(getContentResolver(), wmuList);
        Intent intent = new Intent(getApplicationContext(), OnlineMapActivity.class);
        intent.putStringArrayListExtra("wmusKey", wmuDisplayNames);
        startActivity(intent);
        overridePendingTransition(R.anim.right_to_left_incoming, R.anim.right_to_left_outgoing);
    }

    /**
     * Started plainly, shows the openings list; started from Saved openings with
     * "loadOpeningDetails" and "opening", shows that opening's details with no back-stack entry.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.animal_framelayout);

        // After a restore the fragment manager re-adds the fragments, and adding here as well
        // would stack a second one.
        if (findViewById(R.id.animal_frame) != null && savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            if (extras != null && extras.containsKey("loadOpeningDetails") && extras.containsKey("opening")) {
                HuntOpening opening = extras.getParcelable("opening");
                // No back-stack entry is made, so Back leaves the activity and deleteOpening finds
                // the back stack empty and finishes.
                showFragment(OpeningDetailsFragment.newInstance(opening, false), false);
            } else {
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.animal_frame, new BlackBearOpeningsFragment())
                        .commit();
            }
        }

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setDrawerIndicatorEnabled(false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            NavUtils.navigateUpFromSameTask(this);
            overridePendingTransition(R.anim.left_to_right_incoming, R.anim.left_to_right_outgoing);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
