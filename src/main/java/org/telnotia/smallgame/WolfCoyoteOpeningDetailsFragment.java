package org.telnotia.smallgame;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v7.widget.ShareActionProvider;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.telnotia.AbstractFragment;
import org.telnotia.HuntOpening;
import org.telnotia.R;
import org.telnotia.util.ShareTextBuilder;
import org.telnotia.util.ViewUtils;

/**
 * Fragment which displays the details of a given opening.
 */
public class WolfCoyoteOpeningDetailsFragment extends AbstractFragment {
	
	TextView conditionsView;
	TextView firearmsView;
	TextView nonResidentSeasonView;
	TextView seasonResidentView;
	TextView areasView;
	ImageView mapIcon;
	
	private ShareActionProvider shareProvider;

	int loaderIdStart;
	
	/**
	 * Filled while binding details and handed to the activity when the map icon is tapped. Cleared
	 * only on loader reset.
	 */
	ArrayList areas = new ArrayList<String>();
	String areasJson;
	/**
	 * Taken from the cursor when binding. Only a stored value of 1 counts as true.
	 */
	boolean hasBow;
	boolean hasGun;
	boolean hasMuzzle;
	
	OpeningDetailsInteractListener listener;
	
	/**
	 * Creates a share intent based on information about an opening.
	 */
	private Intent createShareIntent() {
		// The subject line is prefixed with the R.string.province resource.
		String provinceState = getResources().getString(R.string.province);

		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.putExtra(Intent.EXTRA_SUBJECT, provinceState + " Wolf and Coyote Hunt Opening Details");
		String shareText = buildShareText();
		
		shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
		shareIntent.setType("text/plain");
		return shareIntent;
	}

	/**
	 * Generates the text to share for wolf and coyote openings.
	 * @return the share text
	 */
	private String buildShareText() {
		String residentSeason = seasonResidentView.getText().toString();
		String nonResidentSeason = nonResidentSeasonView.getText().toString();
		// The share text is built from what the views currently display, so it must run after they
		// are bound.
		String firearms = firearmsView.getText().toString();
		String conditions = conditionsView.getText().toString();
		String generalAreas = areasView.getText().toString();
		
		return ShareTextBuilder.buildTitledHuntShareText(residentSeason, nonResidentSeason, firearms, conditions, generalAreas);
	}

	/**
	 * Creates an instance of this fragment with the associated bundle arguments,
	 * including the parcelable opening.
	 * @param opening	the opening
	 */
	public static WolfCoyoteOpeningDetailsFragment newInstance(HuntOpening opening, boolean isViewWithSave) {
		WolfCoyoteOpeningDetailsFragment f = new WolfCoyoteOpeningDetailsFragment();

		// The keys "opening" and "isViewWithSave" are read back through getArguments() in several methods.
		// Renaming one means renaming all of them.
		Bundle args = new Bundle(2);
		args.putParcelable("opening", opening);
		args.putBoolean("isViewWithSave", isViewWithSave);
		f.setArguments(args);
		
		return f;
	}
	
	private void deleteOpening(HuntOpening opening) {
		listener.removeOpening(opening);
	}

	/**
	 * Creates a loader for the opening's details.
	 * @param opening	the hunt opening
	 * @return Loader   the loader
	 */
	CursorLoader createOpeningLoader(HuntOpening opening) {
		Uri openingUri = OpeningsTableUris.wolfCoyoteOpeningsUri;

		String[] columns = new String[] { 
				"conditions",
				"firearms",
				"hasBow",
				"hasGun",
				"hasMuzzle", 
				"seasonResidentStart",
				"seasonResidentEnd",
				"seasonNonResidentStart", 
				"seasonNonResidentEnd", 
				"areasHunting"};

		String selection = "oid = ?";
		String[] selectionArgs = {opening.getOid()};

		return new CursorLoader(
				this.getActivity(), 
				openingUri, 
				columns,
				selection, 
				selectionArgs, 
				null);
	}

	/**
	 * Creates the loader for the opening's details.
	 */
	@Override
	public Loader onCreateLoader(int id, Bundle args) {
		// The arguments must hold a parcelable HuntOpening under "opening", as set by newInstance.
		HuntOpening opening = (HuntOpening) this.getArguments().getParcelable("opening");
		
		Loader loader = null;
		
		if (id == loaderIdStart + 0) {
			return this.createOpeningLoader(opening);
		}

		// Any ID other than loaderIdStart yields null.
		return loader;
	}
	
	/**
	 * Instantiates the view when this fragment is created.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.small_game_wolf_and_coyote_opening_details,
				container, false);
		
		HuntOpening opening = (HuntOpening) this.getArguments().getParcelable("opening");
		
		// Boolean parameter to determine whether a 'Save' button is to be shown
		if (getArguments().getBoolean("isViewWithSave")) {
			addSaveButton(rootView, inflater, opening);
		}		
		
		mapIcon = (ImageView) rootView.findViewById(R.id.openingMapIcon);

		mapIcon.setOnClickListener(new OpeningMapClickListener(this));
		
		conditionsView = (TextView) rootView.findViewById(R.id.openingDetailsConditions);
		firearmsView = (TextView) rootView.findViewById(R.id.openingDetailsFirearms);
		nonResidentSeasonView = (TextView) rootView.findViewById(R.id.openingDetailsNonResidentSeason);
		seasonResidentView = (TextView) rootView.findViewById(R.id.openingDetailsResidentSeason);
		areasView = (TextView) rootView.findViewById(R.id.openingDetailsWmus);		
		return rootView;
	}

	/**
	 * Sets the interface for interacting with this fragment from the activity.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		
		try {
			listener = (OpeningDetailsInteractListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnOpeningDetailsInteractListener");
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
	}

	/**
	 * Resets the adapter where necessary.
	 */
	@Override
	public void onLoaderReset(Loader loader) {
		if (this.isAdded()) {			
			int id = loader.getId();
			
			if (id == loaderIdStart + 0) {
				// On reset, the cached area data is emptied along with the text, so the map icon
				// no longer passes stale areas.
				this.conditionsView.setText("");
				this.firearmsView.setText("");
				this.nonResidentSeasonView.setText("");
				this.seasonResidentView.setText("");
				this.areasJson = "";
				this.areas.clear();
				this.areasView.setText("");
			}
		}
	}

	/**
	 * Binds the opening details to the view. Updates the share intent.
	 * @param loader		the loader
	 * @param cursor		the opening details
	 */
	public void bindOpeningDetails(Loader loader, Cursor cursor) {
		int id = loader.getId();
		
		// An empty cursor leaves the views as they were.
		if (id == loaderIdStart + 0 && cursor.moveToFirst()) {
			String conditions = cursor.getString(cursor.getColumnIndex("conditions"));
			
			// Null or empty conditions show the R.string.no_conditions text instead.
			if (conditions == null || conditions.isEmpty()) {
				conditions = getResources().getString(R.string.no_conditions);
			}
			
			this.conditionsView.setText(conditions);
			
			String firearms = cursor.getString(cursor.getColumnIndex("firearms"));
			this.firearmsView.setText(firearms);
			
			hasBow = cursor.getInt(cursor.getColumnIndex("hasBow")) == 1 ? true : false;
			hasGun = cursor.getInt(cursor.getColumnIndex("hasGun")) == 1 ? true : false;
			hasMuzzle = cursor.getInt(cursor.getColumnIndex("hasMuzzle")) == 1 ? true : false;
			
			areasJson = cursor.getString(cursor.getColumnIndex("areasHunting"));
			areas.clear();
			
			StringBuilder areasSb = new StringBuilder();
			
			String separator = "";
			
			try {
				// If the JSON is malformed, the stack trace is printed and only the entries parsed
				// so far are shown and kept.
				JSONArray array = new JSONArray(areasJson);
				
				for (int i = 0; i < array.length(); i++) {
					String area = array.getString(i);

					// No separator goes before the first entry, so ["A","B"] becomes "A, B".
					areasSb.append(separator);
					separator = ", ";
					areasSb.append(area);
					
					areas.add(area);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			areasView.setText(areasSb.toString());
			
			// Stored dates are yyyy-MM-dd. They are shown as an abbreviated month, a two-digit day
			// and the year, in the default locale.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");			
			SimpleDateFormat sdf2 = new SimpleDateFormat("MMM. dd, yyyy");
			// "N/A" remains only if a date fails to parse.
			String formatted = "N/A";
			
			try {
				String residentStart = cursor.getString(cursor.getColumnIndex("seasonResidentStart"));
				String residentEnd = cursor.getString(cursor.getColumnIndex("seasonResidentEnd"));

				// If either end of the season is null, the no-season text is shown instead of a
				// range.
				if (residentStart != null && residentEnd != null) {
					Date startDate = sdf.parse(residentStart);
					Date endDate = sdf.parse(residentEnd);
					formatted = sdf2.format(startDate) + " - " + sdf2.format(endDate);
				} else {
					// State there is no hunting season
					formatted = getResources().getString(R.string.no_season);
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}

			this.seasonResidentView.setText(formatted);
			formatted = "N/A";			
			// Non-resident
			try {
				String residentStart = cursor.getString(cursor.getColumnIndex("seasonNonResidentStart"));
				String residentEnd = cursor.getString(cursor.getColumnIndex("seasonNonResidentEnd"));

				if (residentStart != null && residentEnd != null) {
					Date startDate = sdf.parse(residentStart);
					Date endDate = sdf.parse(residentEnd);
					formatted = sdf2.format(startDate) + " - " + sdf2.format(endDate);
				} else {
					// State there is no hunting season
					formatted = getResources().getString(R.string.no_season);
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}

			this.nonResidentSeasonView.setText(formatted);
			
			// shareProvider exists only after the options menu is created. If loading finishes
			// first, onCreateOptionsMenu sets the share intent.
			if ((shareProvider != null)) {
				Intent shareIntent = createShareIntent();
				shareProvider.setShareIntent(shareIntent);
			}
		}
	}
	
	/**
	 * Binds the data to the view when the load is finished.
	 */
	@Override
	public void onLoadFinished(Loader loader, Object data) {
		bindOpeningDetails(loader, (Cursor) data);
	}

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
    	boolean savedActivity = listener.isSavedView();
    	
    	// Share is hidden when the listener reports a saved view.
    	menu.findItem(R.id.menu_item_share).setVisible(!savedActivity);
    	
    	// The delete item exists only in the menu inflated when isViewWithSave is false.
    	if (!this.getArguments().getBoolean("isViewWithSave")) {
    		// Opened without the 'Save' button: allow deletion from the saved list
    		menu.findItem(R.id.menu_item_delete).setVisible(!savedActivity);
    	}
    	
    	super.onPrepareOptionsMenu(menu);
    }	

	/**
	 * Creates the options menu for this fragment.
	 */
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// The menu choice must match the item check done in a(Menu).
		if (this.getArguments().getBoolean("isViewWithSave")) {
			inflater.inflate(R.menu.opening_details, menu);
		} else {
			inflater.inflate(R.menu.opening_details_with_delete, menu);
		}
	    	    
	    shareProvider = (ShareActionProvider) menu.findItem(R.id.menu_item_share).getActionProvider();
	    shareProvider.setShareIntent(createShareIntent());

		super.onCreateOptionsMenu(menu, inflater);

	}

	/**
	 * Adds a 'Save' button to the view.
	 * @param view			the root view of the fragment
	 * @param inflater		the layout inflater which creates the button view
	 * @param opening		the opening to add
	 */
	void addSaveButton(View view, LayoutInflater inflater, HuntOpening opening) {
		View detailedLayoutView = view.findViewById(R.id.detailedOpeningLinearLayout);
		TextView saveButton = (TextView) inflater.inflate(R.layout.colored_flat_textview, null);
		// The button is added below the details with a bottom margin of 16.
		ViewUtils.addViewWithBottomMargin(getActivity(), detailedLayoutView, saveButton, 16);
		
		// The button's style depends on whether this opening is already saved.
		boolean isSaved = ShareTextBuilder.isOpeningSaved(getActivity().getContentResolver(), opening);		
		int background = R.drawable.small_game_rounded_corners_shape;
		ViewUtils.styleSaveButton(getResources(), saveButton, isSaved, background);
		
		saveButton.setOnClickListener(new SaveOpeningDetailsClickListener(this, saveButton, opening));
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean returnValue = true;

		switch (item.getItemId()) {
		case R.id.menu_item_delete:
			// Deletion runs only when the fragment was opened without the Save button.
			if (!this.getArguments().getBoolean("isViewWithSave")) {
				deleteOpening((HuntOpening) this.getArguments().getParcelable("opening"));
			}
			break;
		default:
			returnValue = super.onOptionsItemSelected(item);
			break;
		}
		return returnValue;
	}	
	
	/**
	 * Retrieves the loader start ID.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// loaderIdStart must be set before the loader call, since onCreateLoader matches on it.
		loaderIdStart = getResources().getInteger(R.integer.small_game_wolf_coyote_opening_details_fragment_loader_id_start);		
		this.getActivity().getSupportLoaderManager().restartLoader(loaderIdStart + 0, null, this);
	}
}
