/*
 * Hosts the small-game screens in the single animal_frame container and serves as the callback
 * target for the fragments shown there. It starts on an options fragment, or on a species details
 * fragment when the launch intent carries opening details. Option and list callbacks replace the
 * frame with list or details fragments and push each change onto the back stack, while the how-to
 * and map callbacks start other activities. Saved openings are rows keyed by year,
 * speciesClassifier and oid: the save callbacks insert them and removeOpening deletes the matching
 * row, then leaves the details screen.
 */
package org.telnotia.smallgame;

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
import org.telnotia.SavedOpeningsSmallGameUri;
import org.telnotia.SavedOpeningsUri;
import org.telnotia.SwipeBackActivity;
import org.telnotia.util.WmuOpeningsLoader;

public class SmallGameActivity extends SwipeBackActivity
		implements 
		FurbearerOpeningSelectedListener, GameBirdOpeningDetailsListener, GameBirdOpeningSelectedListener,
		OnSmallGameOptionSelectedListener, OnSavedOpeningSelectedListener,
		SmallMammalOpeningDetailsListener, SmallMammalOpeningSelectedListener, OpeningDetailsInteractListener, 
		OnOpeningClickListener, OnOpeningsInteractListener, OnAmphibiansOpeningSelectedListener,
		OnFalconryOpeningDetailsInteractListener, OnFalconryOpeningSelectedListener,
		OnFurbearerOpeningDetailsInteractListener {

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Plays the left-to-right transition after the default back handling, the reverse of the
		// animation used when moving forward.
		overridePendingTransition(R.anim.left_to_right_incoming,R.anim.left_to_right_outgoing);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.animal_framelayout);
		
		// Fragments are added only on a fresh start; after recreation the fragment manager
		// restores them, so adding again would stack a duplicate.
		if (findViewById(R.id.animal_frame) != null && savedInstanceState == null) {
			Bundle extras = getIntent().getExtras();
			// Without both details keys, the options are shown.
			if (extras != null && extras.containsKey("loadOpeningDetails") &&
					extras.containsKey("opening")) {
				// The "opening" extra must be a parcelable HuntOpening.
				HuntOpening opening = extras.getParcelable("opening");
				showSpeciesFragment(opening);
			} else {
				OptionsFragment firstFragment = new OptionsFragment();
				// The launch extras, possibly null, become the options fragment's arguments.
				firstFragment.setArguments(getIntent().getExtras());
				// The four animations are enter, exit, pop-enter and pop-exit; this first fragment
				// is not put on the back stack, so it is the base screen.
				getSupportFragmentManager().beginTransaction().setCustomAnimations(
						R.anim.right_to_left_incoming,R.anim.right_to_left_outgoing,R.anim.left_to_right_incoming,R.anim.left_to_right_outgoing)
				.add(R.id.animal_frame, firstFragment).commit();
			}
		}
		// The up arrow is handled in onOptionsItemSelected under android.R.id.home.
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		setDrawerIndicatorEnabled(false);
	}
	
	/**
	 * Chooses the details fragment by testing whether the classifier starts with each species
	 * resource string, in the order written; the first match wins. For example, a classifier
	 * beginning with the game-birds string opens GameBirdOpeningDetailsFragment. It passes false
	 * to newInstance, where the list-driven paths pass true.
	 */
	private void showSpeciesFragment(HuntOpening opening) {
		String speciesClassifier = opening.getSpeciesClassifier();
		AbstractFragment fragment = null;
		if (speciesClassifier.startsWith(
				getResources().getString(R.string.small_game_amphibians_and_reptiles_species_classifier))) {
			fragment = AmphibiansOpeningDetailsFragment.newInstance(opening, false);
		} else 	if (speciesClassifier.startsWith(
				getResources().getString(R.string.small_game_game_birds_species_classifier))) {
			fragment = GameBirdOpeningDetailsFragment.newInstance(opening, false);
		} else 	if (speciesClassifier.startsWith(
				getResources().getString(R.string.small_game_falconry_species_classifier))) {
			fragment = FalconryOpeningDetailsFragment.newInstance(opening, false);
		} else 	if (speciesClassifier.startsWith(
				getResources().getString(R.string.small_game_furbearing_species_classifier))) {
			fragment = FurbearerOpeningDetailsFragment.newInstance(opening, false);
		} else 	if (speciesClassifier.startsWith(
				getResources().getString(R.string.small_game_small_mammals_species_classifier))) {
			fragment = SmallMammalOpeningDetailsFragment.newInstance(opening, false);
		} else 	if (speciesClassifier.startsWith(
				getResources().getString(R.string.small_game_wolf_and_coyote_species_classifier))) {
			fragment = WolfCoyoteOpeningDetailsFragment.newInstance(opening, false);
		} else {
			// An unmatched classifier throws an Error, which catch blocks for Exception do not
			// intercept.
			throw new Error("Invalid species classifier " + speciesClassifier);
		}
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.setCustomAnimations(R.anim.right_to_left_incoming,R.anim.right_to_left_outgoing,R.anim.left_to_right_incoming,R.anim.left_to_right_outgoing);
		// The fragment replaces the frame without addToBackStack, so it becomes the base screen
		// rather than a step that back can undo.
		transaction.replace(R.id.animal_frame, fragment);
		transaction.commit();		
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean selected = true;
		switch (item.getItemId()) {
		case android.R.id.home:
			// Goes to the parent activity declared for this one, then plays the backward
			// transition.
			NavUtils.navigateUpFromSameTask(this);
			overridePendingTransition(R.anim.left_to_right_incoming,R.anim.left_to_right_outgoing);
			break;

		default:
			// Any other item falls through to the superclass, and its result is returned.
			selected = super.onOptionsItemSelected(item);
			break;
		}
		return selected;
	}

	/**
	 * The numbered option callbacks map to screens in the options list: first opens the how-to
	 * pager activity, then amphibians, game birds, falconry, furbearers, small mammals and wolf
	 * and coyote. Each list option replaces the frame and adds the change to the back stack, so
	 * back returns to the options.
	 */
	@Override
	public void onSecondOptionSelected() {
		AmphibiansOpeningsFragment nextFrag= new AmphibiansOpeningsFragment();
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.setCustomAnimations(R.anim.right_to_left_incoming,R.anim.right_to_left_outgoing,R.anim.left_to_right_incoming,R.anim.left_to_right_outgoing);
		transaction.replace(R.id.animal_frame, nextFrag);
		transaction.addToBackStack(null);
		transaction.commit();
	}

	@Override
	public void onThirdOptionSelected() {
		GameBirdOpeningsFragment nextFrag= new GameBirdOpeningsFragment();
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.setCustomAnimations(R.anim.right_to_left_incoming,R.anim.right_to_left_outgoing,R.anim.left_to_right_incoming,R.anim.left_to_right_outgoing);
		transaction.replace(R.id.animal_frame, nextFrag);
		transaction.addToBackStack(null);
		transaction.commit();
	}

	@Override
	public void onFourthOptionSelected() {
		FalconryOpeningsFragment nextFrag= new FalconryOpeningsFragment();
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.setCustomAnimations(R.anim.right_to_left_incoming,R.anim.right_to_left_outgoing,R.anim.left_to_right_incoming,R.anim.left_to_right_outgoing);
		transaction.replace(R.id.animal_frame, nextFrag);
		transaction.addToBackStack(null);
		transaction.commit();
	}

	@Override
	public void onFirstOptionSelected() {
		// The how-to screen is a separate activity that is told which steps file to load and which
		// color to use for its page indicator.
		Intent intent = new Intent(getApplicationContext(), AnimalHowToScreenSlidePagerActivity.class);
		intent.putExtra("huntStepsFileName", 
				getResources().getString(R.string.small_game_how_to_hunt_steps_file_name));
		intent.putExtra("indicatorBackgroundColor", 
				this.getResources().getColor(R.color.small_game));
		startActivity(intent);
		overridePendingTransition(R.anim.right_to_left_incoming,R.anim.right_to_left_outgoing);
	}

	@Override
	public void onSixthOptionSelected() {
		SmallMammalOpeningsFragment nextFrag= new SmallMammalOpeningsFragment();
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.setCustomAnimations(R.anim.right_to_left_incoming,R.anim.right_to_left_outgoing,R.anim.left_to_right_incoming,R.anim.left_to_right_outgoing);
		transaction.replace(R.id.animal_frame, nextFrag);
		transaction.addToBackStack(null);
		transaction.commit();
	}

	@Override
	public void onFifthOptionSelected() {
		FurbearerOpeningsFragment nextFrag= new FurbearerOpeningsFragment();
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.setCustomAnimations(R.anim.right_to_left_incoming,R.anim.right_to_left_outgoing,R.anim.left_to_right_incoming,R.anim.left_to_right_outgoing);
		transaction.replace(R.id.animal_frame, nextFrag);
		transaction.addToBackStack(null);
		transaction.commit();
	}

	@Override
	public void onSeventhOptionSelected() {
		WolfCoyoteOpeningsFragment nextFrag= new WolfCoyoteOpeningsFragment();
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.setCustomAnimations(R.anim.right_to_left_incoming,R.anim.right_to_left_outgoing,R.anim.left_to_right_incoming,R.anim.left_to_right_outgoing);
		transaction.replace(R.id.animal_frame, nextFrag);
		transaction.addToBackStack(null);
		transaction.commit();
	}

	/**
	 * Every implemented interface that declares onOpeningSelected(HuntOpening) reaches this single
	 * method, and it always opens the amphibian details fragment.
	 */
	@Override
	public void onOpeningSelected(HuntOpening opening) {
		AmphibiansOpeningDetailsFragment fragment = AmphibiansOpeningDetailsFragment.newInstance(opening, true);
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.setCustomAnimations(
				R.anim.right_to_left_incoming,R.anim.right_to_left_outgoing,R.anim.left_to_right_incoming,R.anim.left_to_right_outgoing);
		transaction.replace(R.id.animal_frame, fragment);
		transaction.addToBackStack(null);
		transaction.commit();
	}

	/**
	 * Falconry list selections open the falconry details on top of the list; back returns to the
	 * list.
	 */
	@Override
	public void showFalconryOpeningDetails(HuntOpening opening) {
		FalconryOpeningDetailsFragment fragment = FalconryOpeningDetailsFragment.newInstance(opening, true);
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.setCustomAnimations(
				R.anim.right_to_left_incoming,R.anim.right_to_left_outgoing,R.anim.left_to_right_incoming,R.anim.left_to_right_outgoing);
		transaction.replace(R.id.animal_frame, fragment);
		transaction.addToBackStack(null);
		transaction.commit();
	}

	/**
	 * Inserts one saved-opening row with year, speciesClassifier and oid, the same three values
	 * removeOpening later matches.
	 */
	@Override
	public void onOpeningSaved(HuntOpening opening) {
		ContentValues values = new ContentValues();
		values.put("year", opening.getYear());
		values.put("speciesClassifier", opening.getSpeciesClassifier());
		values.put("oid", opening.getOid());
		Uri uri = SavedOpeningsUri.uri;
		getContentResolver().insert(uri, values);
	}

	/**
	 * Small-mammal list selections open their details on top of the list, with back returning to
	 * it.
	 */
	@Override
	public void showSmallMammalOpeningDetails(HuntOpening opening) {
		SmallMammalOpeningDetailsFragment fragment = SmallMammalOpeningDetailsFragment.newInstance(opening, true);
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.setCustomAnimations(R.anim.right_to_left_incoming,R.anim.right_to_left_outgoing,R.anim.left_to_right_incoming,R.anim.left_to_right_outgoing);
		transaction.replace(R.id.animal_frame, fragment);
		transaction.addToBackStack(null);
		transaction.commit();

	}

	/**
	 * Game-bird list selections open their details, pushed onto the back stack.
	 */
	@Override
	public void showGameBirdOpeningDetails(HuntOpening opening) {
		GameBirdOpeningDetailsFragment fragment = GameBirdOpeningDetailsFragment.newInstance(opening, true);
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.setCustomAnimations(R.anim.right_to_left_incoming,R.anim.right_to_left_outgoing,R.anim.left_to_right_incoming,R.anim.left_to_right_outgoing);
		transaction.replace(R.id.animal_frame, fragment);
		transaction.addToBackStack(null);
		transaction.commit();
	}

	/**
	 * Furbearer list selections open their details, pushed onto the back stack.
	 */
	@Override
	public void showFurbearerOpeningDetails(HuntOpening opening) {
		FurbearerOpeningDetailsFragment fragment = FurbearerOpeningDetailsFragment.newInstance(opening, true);
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.setCustomAnimations(R.anim.right_to_left_incoming,R.anim.right_to_left_outgoing,R.anim.left_to_right_incoming,R.anim.left_to_right_outgoing);
		transaction.replace(R.id.animal_frame, fragment);
		transaction.addToBackStack(null);
		transaction.commit();
	}

	/**
	 * Uses the same prefix dispatch as showSpeciesFragment, but adds the change to the back stack
	 * so back returns to the saved list instead of leaving the screen.
	 */
	@Override
	public void onSmallGameSavedOpeningSelected(HuntOpening opening) {
		String speciesClassifier = opening.getSpeciesClassifier();
		AbstractFragment fragment = null;
		if (speciesClassifier.startsWith(
			getResources().getString(R.string.small_game_amphibians_and_reptiles_species_classifier))) {
			fragment = AmphibiansOpeningDetailsFragment.newInstance(opening, false);
		} else 	if (speciesClassifier.startsWith(
			getResources().getString(R.string.small_game_game_birds_species_classifier))) {
			fragment = GameBirdOpeningDetailsFragment.newInstance(opening, false);
		} else 	if (speciesClassifier.startsWith(
			getResources().getString(R.string.small_game_falconry_species_classifier))) {
			fragment = FalconryOpeningDetailsFragment.newInstance(opening, false);
		} else 	if (speciesClassifier.startsWith(
			getResources().getString(R.string.small_game_furbearing_species_classifier))) {
			fragment = FurbearerOpeningDetailsFragment.newInstance(opening, false);
		} else 	if (speciesClassifier.startsWith(
			getResources().getString(R.string.small_game_small_mammals_species_classifier))) {
			fragment = SmallMammalOpeningDetailsFragment.newInstance(opening, false);
		} else 	if (speciesClassifier.startsWith(
			getResources().getString(R.string.small_game_wolf_and_coyote_species_classifier))) {
			fragment = WolfCoyoteOpeningDetailsFragment.newInstance(opening, false);
		} else {
			throw new Error("Invalid species classifier " + speciesClassifier);
		}
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.setCustomAnimations(R.anim.right_to_left_incoming,R.anim.right_to_left_outgoing,R.anim.left_to_right_incoming,R.anim.left_to_right_outgoing);
		transaction.replace(R.id.animal_frame, fragment);
		transaction.addToBackStack(null);
		transaction.commit();
	}

	/**
	 * Opens the wolf and coyote details for a clicked opening, pushed onto the back stack.
	 */
	@Override
	public void onOpeningClicked(HuntOpening opening) {
		WolfCoyoteOpeningDetailsFragment fragment = WolfCoyoteOpeningDetailsFragment.newInstance(opening, true);
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.setCustomAnimations(R.anim.right_to_left_incoming,R.anim.right_to_left_outgoing,R.anim.left_to_right_incoming,R.anim.left_to_right_outgoing);
		transaction.replace(R.id.animal_frame, fragment);
		transaction.addToBackStack(null);
		transaction.commit();
	}

	/**
	 * Deletes the saved row matching year, oid and species, notifies the small-game saved URI, then pops
	 * the detail screen. When the back stack becomes empty, the activity finishes.
	 */
	@Override
	public void removeOpening(HuntOpening opening) {
		String whereStmt = "year = ? AND oid = ? AND speciesClassifier = ?";
		// All three values are converted to strings because selection arguments are bound as
		// strings; they must equal the values written by the save callbacks for the row to match.
		String[] whereArgs = {String.valueOf(opening.getYear()), String.valueOf(opening.getOid()),
				opening.getSpeciesClassifier()};
		getContentResolver().delete(SavedOpeningsUri.uri, whereStmt, whereArgs);
		// Observers registered on the small-game saved URI, which is separate from the URI the row
		// was deleted from, are told to reload.
		getApplicationContext().getContentResolver().notifyChange(SavedOpeningsSmallGameUri.uri,  null);
		// popBackStack only queues the pop, so the count read next still includes the entry being
		// removed. The activity therefore finishes only when nothing was on the stack, for example
		// when the details were the base screen opened from the launch extras.
		getSupportFragmentManager().popBackStack();
		if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
			finish();
			overridePendingTransition(R.anim.left_to_right_incoming,R.anim.left_to_right_outgoing);
		}
	}

	@Override
	public void shareAreas(ArrayList areas) {
		// Turns the area codes into display names before starting the map activity, which receives
		// them under "wmusKey".
		ArrayList<String> displayAreas = WmuOpeningsLoader.queryWmuDisplayNames(getContentResolver(), areas);
		Intent intent = new Intent(getApplicationContext(), OnlineMapActivity.class); 
		intent.putStringArrayListExtra("wmusKey", displayAreas);
		startActivity(intent);
		overridePendingTransition(R.anim.right_to_left_incoming,R.anim.right_to_left_outgoing);
	}
	
	/**
	 * Each save callback writes the same three-column row to the saved-openings URI; they differ
	 * only in which fragment interface calls them.
	 */
	@Override
	public void saveOpening(HuntOpening opening) {
		ContentValues values = new ContentValues();
		values.put("year", opening.getYear());
		values.put("speciesClassifier", opening.getSpeciesClassifier());
		values.put("oid", opening.getOid());
		Uri uri = SavedOpeningsUri.uri;
		getContentResolver().insert(uri, values);
	}
	
	@Override
	public void saveFalconryOpening(HuntOpening opening) {
		ContentValues values = new ContentValues();
		values.put("year", opening.getYear());
		values.put("speciesClassifier", opening.getSpeciesClassifier());
		values.put("oid", opening.getOid());
		Uri uri = SavedOpeningsUri.uri;
		// The insert goes to the general saved-openings URI; only removeOpening sends a
		// notification on the small-game saved URI.
		getContentResolver().insert(uri, values);
	}
	
	@Override
	public void saveGameBirdOpening(HuntOpening opening) {
				Uri uri = SavedOpeningsUri.uri;
		ContentValues values = new ContentValues();
		values.put("year", opening.getYear());
		values.put("speciesClassifier", opening.getSpeciesClassifier());
		values.put("oid", opening.getOid());
		getContentResolver().insert(uri, values);
	}
	
	@Override
	public void saveWolfCoyoteOpening(HuntOpening opening) {
		Uri uri = SavedOpeningsUri.uri;
		ContentValues values = new ContentValues();
		// ContentValues is keyed by column name, so the order of these put calls does not change
		// the row.
		values.put("year", opening.getYear());
		values.put("oid", opening.getOid());
		values.put("speciesClassifier", opening.getSpeciesClassifier());
		getContentResolver().insert(uri, values);
	}
	
	@Override
	public void saveAmphibianOpening(HuntOpening opening) {
		ContentValues values = new ContentValues();
		values.put("year", opening.getYear());
		values.put("speciesClassifier", opening.getSpeciesClassifier());
		values.put("oid", opening.getOid());
		Uri uri = SavedOpeningsUri.uri;
		// An amphibian opening is saved with the same three columns, so removeOpening can delete
		// it by year, oid and speciesClassifier.
		getContentResolver().insert(uri, values);
	}
}
