/*
 * Shows one falconry opening's details, identified by the HuntOpening that newInstance puts in the
 * arguments. onActivityCreated reads loaderIdBase and restarts the details loader, whose query
 * selects the row with the opening's oid; onLoadFinished passes the cursor to populateFromCursor,
 * which fills the text views, the areas list and the share intent. The same arguments decide
 * whether a Save button is added and which options menu is inflated. Map clicks, saves and deletes
 * are forwarded to the host activity held in listener.
 */
package org.telnotia.smallgame;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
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
 * Displays details of a single opening for Falconry.
 * Populates it using a content provider query.
 */
public class FalconryOpeningDetailsFragment extends AbstractFragment {
	
	/** Views and their values filled from the details cursor */
	int loaderIdBase;
    /**
     * Set in onCreateOptionsMenu and null until then, so populateFromCursor refreshes the share
     * intent only once the menu exists.
     */
    private ShareActionProvider shareActionProvider;
	ImageView mapIcon;
	/**
	 * These text views are assigned in onCreateView and read back by getShareText, so sharing
	 * reflects whatever the last load wrote into them.
	 */
	TextView conditionsView;
	TextView dailyLimitView;
	TextView nonResidentSeasonView;
	TextView possessionLimitView;
	TextView residentSeasonView;
	TextView speciesView;
	TextView wmusView;
	/**
	 * Area names parsed from areasHunting; cleared and refilled on each load and cleared on reset,
	 * and read by the map click listener at click time.
	 */
	ArrayList areas = new ArrayList();
	String speciesTitle;
	/**
	 * Raw JSON array text from the cursor, kept alongside the parsed areas.
	 */
	String areasHunting;

	/** Host activity, assigned in onAttach */
	OnFalconryOpeningDetailsInteractListener listener;
	
	/**
	 * The share text comes from the views' current text, so an intent built before the load
	 * finishes carries empty values.
	 */
	private Intent buildShareIntent() {
		String province = getResources().getString(R.string.province);
		String envelopeSubject = province + " Falconry Hunt Opening Details";
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.putExtra(Intent.EXTRA_SUBJECT, envelopeSubject);
		shareIntent.putExtra(Intent.EXTRA_TEXT, getShareText());
		shareIntent.setType("text/plain");
		return shareIntent;
	}

	private String getShareText() {
		// Passes the two seasons, the conditions and the comma-joined area list; daily and
		// possession limits are not part of the shared text.
		return ShareTextBuilder.buildWmuShareTextNoFirearms(
        			residentSeasonView.getText().toString(),
        			nonResidentSeasonView.getText().toString(),
        			conditionsView.getText().toString(),
        			wmusView.getText().toString());
	}
    
    public static FalconryOpeningDetailsFragment newInstance(HuntOpening opening, boolean isViewWithSave) {
    	FalconryOpeningDetailsFragment frag = new FalconryOpeningDetailsFragment();
        // The opening and the save flag live in the arguments so they survive fragment recreation;
        // onCreateLoader, onCreateView and the menu methods read them back.
        Bundle args = new Bundle(2);
        args.putParcelable("opening", opening);
        args.putBoolean("isViewWithSave", isViewWithSave);
        frag.setArguments(args);
        return frag;
    }
	
	private void removeOpening(HuntOpening opening) {
		listener.removeOpening(opening);
	}
	
	Loader<Cursor> createDetailsLoader(HuntOpening opening) {
		CursorLoader cursorLoader = null;
		// Selects the row whose oid matches the opening; populateFromCursor reads only the first
		// row returned.
		cursorLoader = new CursorLoader(getActivity(),
				 OpeningsTableUris.falconryOpeningsUri,
				 new String[] { "conditions", "dailyLimit",
						 "possessionLimit", "seasonResidentStart",
						 "seasonResidentEnd", "speciesTitle",
						 "seasonNonResidentStart", "seasonNonResidentEnd",
						 "areasHunting" },
				 "oid = ?", 
				 new String[] { opening.getOid() },
				 null);
		return cursorLoader;
	}
	
	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		
		/** 
		 * Only the details loader (id loaderIdBase) is created here.
		 */
		CursorLoader cursorLoader = null;
		
		// The opening comes from the arguments set by newInstance; a fragment created without
		// those arguments would fail here.
		HuntOpening opening = (HuntOpening)getArguments().getParcelable("opening");
		
		if (id == loaderIdBase + 0) {
			cursorLoader = (CursorLoader)createDetailsLoader(opening);
		}
		
		return (Loader<Cursor>)cursorLoader;
	}
	
    @Override
    public View onCreateView(
    		LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	
        View view = inflater.inflate(
        		R.layout.small_game_falconry_opening_details, container, false);
        
		HuntOpening opening = (HuntOpening)getArguments().getParcelable("opening");
	      
	    // The Save button is added only when this flag is set; the same flag picks the menu
	    // without a delete item.
	    if (getArguments().getBoolean("isViewWithSave")) {
	    	addSaveButton(view, inflater, opening);
	    }
        
        mapIcon = (ImageView)view.findViewById(R.id.openingMapIcon);
        
        // Handler for map icon click.
        FalconryMapClickListener clickListener = 
        	new FalconryMapClickListener(this);
        
        // The listener reads areas at click time, so a click before the load finishes hands over
        // an empty list.
        mapIcon.setOnClickListener(clickListener);
        
        // Assign views
        conditionsView = (TextView) view.findViewById(R.id.openingDetailsConditions);
        dailyLimitView = (TextView) view.findViewById(R.id.openingDetailsDailyLimit);
        nonResidentSeasonView = (TextView) view.findViewById(R.id.openingDetailsNonResidentSeason);
        possessionLimitView = (TextView) view.findViewById(R.id.openingDetailsPossessionLimit);
        residentSeasonView = (TextView) view.findViewById(R.id.openingDetailsResidentSeason);
        speciesView = (TextView) view.findViewById(R.id.openingDetailsSpecies);
        wmusView = (TextView) view.findViewById(R.id.openingDetailsWmus);
        
        return view;
    }
    
    @Override
    public void onAttach(Activity activity) {
    	super.onAttach(activity);
        try {
            // A host that does not implement OnFalconryOpeningDetailsInteractListener is rejected
            // at attach time with a ClassCastException.
            listener = (OnFalconryOpeningDetailsInteractListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() 
            		+ " must implement OnOpeningDetailsInteractListener");
        }

    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	// Without this, onCreateOptionsMenu and onPrepareOptionsMenu are not called for this
    	// fragment.
    	setHasOptionsMenu(true);
    }

	@Override
	public void onLoaderReset(Loader loader) {
		// Skipped once detached; otherwise the detail views, areas and areasHunting are blanked so
		// no data from the released cursor remains.
		if (isAdded()) {
			int id = loader.getId();
			if (id == loaderIdBase + 0) {
				conditionsView.setText("");
				dailyLimitView.setText("");
				nonResidentSeasonView.setText("");
				possessionLimitView.setText("");
				residentSeasonView.setText("");
				speciesView.setText("");
				areasHunting = "";
				areas.clear();
				wmusView.setText("");
			}
		}
	}
    
	public void populateFromCursor(Loader loader, Cursor cursor) {
		int id = loader.getId();
		// Only the first row is used; an empty cursor, or one from any other loader, leaves the
		// views as they were.
		if (id == loaderIdBase + 0 && cursor.moveToFirst()) {
			
			String conditions = cursor.getString(cursor.getColumnIndex("conditions"));
			// Null or empty text columns fall back to placeholder strings instead of showing
			// blank.
			if (conditions == null || conditions.isEmpty())
				conditions = getResources().getString(R.string.no_conditions);
			conditionsView.setText(conditions);
			
			String dailyLimit = cursor.getString(cursor.getColumnIndex("dailyLimit"));
			if (dailyLimit == null || dailyLimit.isEmpty())
				dailyLimit = getResources().getString(R.string.not_specified);
			dailyLimitView.setText(dailyLimit);
			
			String possessionLimit = cursor.getString(cursor.getColumnIndex("possessionLimit"));
			if (possessionLimit == null || possessionLimit.isEmpty())
				possessionLimit = getResources().getString(R.string.not_specified);
			possessionLimitView.setText(possessionLimit);
			
			speciesTitle = cursor.getString(cursor.getColumnIndex("speciesTitle"));
			speciesView.setText(speciesTitle);
			
			areasHunting = cursor.getString(cursor.getColumnIndex("areasHunting"));
			areas.clear();
			String separator = "";
			StringBuilder builder = new StringBuilder();
			JSONArray jsonAreas;
			// For example an areasHunting of ["A","B"] shows as "A, B" and fills areas with A and
			// B; on a JSON error the stack trace is printed and any areas read before it remain.
			try {
				jsonAreas = new JSONArray(areasHunting);
				for (int i = 0; i < jsonAreas.length(); i++) {
					String area = jsonAreas.getString(i);
					builder.append(separator);
					separator = ", ";
					builder.append(area);
					areas.add(area);
				}
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			wmusView.setText(builder.toString());
			
			/** Format start and end dates of the resident and non-resident seasons */
			SimpleDateFormat sfi = new SimpleDateFormat("yyyy-MM-dd");
			// Stored year-month-day strings are shown as abbreviated month, day and year,
			// formatted in the default locale.
			SimpleDateFormat sfo = new SimpleDateFormat("MMM. dd, yyyy");
			// N/A remains only when parsing fails; a missing start or end gives the no_season
			// text, and both present give "start - end".
			String residentSeason = "N/A";
			try {
				String from = cursor.getString(cursor.getColumnIndex("seasonResidentStart"));
				String to = cursor.getString(cursor.getColumnIndex("seasonResidentEnd"));
				if (from != null && to != null) {
					Date fromDate = sfi.parse(from);
					Date toDate = sfi.parse(to);
					residentSeason = sfo.format(fromDate) + " - " + sfo.format(toDate);
				} else {
					residentSeason = getResources().getString(R.string.no_season);
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
			residentSeasonView.setText(residentSeason);
			
			String nonResidentSeason = "N/A";
			try {
				String from = cursor.getString(cursor.getColumnIndex("seasonNonResidentStart"));
				String to = cursor.getString(cursor.getColumnIndex("seasonNonResidentEnd"));
				if (from != null && to != null) {
					Date fromDate = sfi.parse(from);
					Date toDate = sfi.parse(to);
					nonResidentSeason = sfo.format(fromDate) + " - " + sfo.format(toDate);  
				} else {
					nonResidentSeason = getResources().getString(R.string.no_season);
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
			nonResidentSeasonView.setText(nonResidentSeason);		
			
	        // Replaces the share intent with one built from the new text when the menu has already
	        // been created.
	        if (shareActionProvider != null) {
	        	shareActionProvider.setShareIntent(buildShareIntent());
	        }
		}
	}
	
	@Override
	public void onLoadFinished(Loader loader, Object data) {
		populateFromCursor(loader, (Cursor)data);
	}

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // In a saved view both share and delete are hidden.
        boolean savedView = listener.isSavedView();
    	MenuItem item = (MenuItem) menu.findItem(R.id.menu_item_share);
        item.setVisible(!savedView);
        
        // The delete item exists only in the menu without the save button
        if (!getArguments().getBoolean("isViewWithSave")) {
	        item = (MenuItem) menu.findItem(R.id.menu_item_delete);
	        item.setVisible(savedView ? false : true);
        }
        super.onPrepareOptionsMenu(menu);
    }
	
	@Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
	    // The flag picks the plain details menu or the one with a delete item; both must contain
	    // menu_item_share, since it is read unconditionally below.
	    if (getArguments().getBoolean("isViewWithSave"))
	    	inflater.inflate(R.menu.opening_details, menu);
	    else
	    	inflater.inflate(R.menu.opening_details_with_delete, menu);
        MenuItem item = menu.findItem(R.id.menu_item_share);
        // The intent built here uses whatever the views hold now, and populateFromCursor replaces
        // it after the load.
        shareActionProvider = (ShareActionProvider) item.getActionProvider();
        shareActionProvider.setShareIntent(buildShareIntent());
        super.onCreateOptionsMenu(menu, inflater);
	}
	
	void addSaveButton(View view, LayoutInflater inflater, HuntOpening opening) {
		// Add 'Save' button to the page layout.
        View linearLayout = view.findViewById(R.id.detailedOpeningLinearLayout);
        // Inflating with a null parent returns the button view itself, which
        // addViewWithBottomMargin then attaches to the details layout.
        TextView saveButton = (TextView)inflater.inflate(R.layout.colored_flat_textview, null);
		ViewUtils.addViewWithBottomMargin(getActivity(), 
				linearLayout, saveButton, 16);
		
		// Check if opening has already been saved
		boolean isOpeningSaved = ShareTextBuilder.isOpeningSaved(
				getActivity().getContentResolver(), opening);
		
		// Set appropriate properties for the Save button
		ViewUtils.styleSaveButton(getResources(), saveButton, isOpeningSaved, 
				R.drawable.small_game_rounded_corners_shape);
		
		// Set handler for the Save button
		FalconrySaveOpeningClickListener clickListener =
				new FalconrySaveOpeningClickListener(this, saveButton, opening);
		
		saveButton.setOnClickListener(clickListener);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    boolean result;

	    switch (item.getItemId()) {
	    case R.id.menu_item_delete:
	    	// Delete opening from the list of saved openings
	    	if (!getArguments().getBoolean("isViewWithSave")) {
	    		HuntOpening opening = (HuntOpening)getArguments()
	    				.getParcelable("opening");
				removeOpening(opening);
	    	}
	    	result = true;
	    	break;
	    default:
	        // If we didn't handle it, let our parent class handle it.
	        result = super.onOptionsItemSelected(item);
	        break;
	    }

	    return result;
	}
    
    @Override
    public void onActivityCreated(Bundle savedState) {
        super.onActivityCreated(savedState);
		
		// Base id of this fragment's loaders
		loaderIdBase = getResources().getInteger(
				R.integer.small_game_falconry_opening_details_fragment_loader_id_start);
        
        LoaderManager loaderManager = getActivity().getSupportLoaderManager();
        // restartLoader discards any previous details loader with this id, so each activity
        // creation queries again for the current opening.
        loaderManager.restartLoader(
        		loaderIdBase + 0, null, this);
    }
}
