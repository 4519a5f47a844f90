/*
 * Loads one amphibian or reptile opening by oid from the small-game provider and shows its
 * conditions, limits, firearms, species, WMUs and resident and non-resident seasons.
 * onActivityCreated starts the loader, onLoadFinished passes the cursor to populateFromCursor, and
 * onLoaderReset blanks the views. The share intent is built from the text the views currently
 * show, so it is set both when the menu is created and when the load finishes. The host activity
 * must implement OnOpeningsInteractListener; it handles deletion and reports the saved view for
 * menu visibility.
 */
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

public class AmphibiansOpeningDetailsFragment extends AbstractFragment
{
	/**
	 * WMU names parsed from the areasHunting JSON array, one entry per element in array order.
	 */
	ArrayList areas = new ArrayList();
	String areasHunting;
	TextView conditionsText;
	TextView dailyLimitText;
	TextView firearmsText;
	/**
	 * Base loader id read from resources; only loaderId + 0 is created or handled here.
	 */
	int loaderId;
	ImageView mapIcon;
	TextView nonResidentSeasonText;
	TextView possessionLimitText;
	TextView residentSeasonText;
	TextView speciesText;
	TextView wmusText;
    /**
     * Set in onAttach from the host activity.
     */
    OnOpeningsInteractListener listener;

    String speciesTitle;

    // Read from the cursor but not otherwise used.
    boolean hasBow, hasGun, hasMuzzle;

	private ShareActionProvider shareProvider;
	
	private Intent createShareIntent() 
	{
		String province = getResources().getString(R.string.province);
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		
		shareIntent.putExtra(Intent.EXTRA_SUBJECT, province 
				+ " Amphibians and Reptiles Hunt Opening Details");

		String shareText = buildShareText();
		shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
		shareIntent.setType("text/plain");
		return shareIntent;
	}
	
	/**
	 * Takes the WMU text from wmusText, the comma-joined list built in populateFromCursor.
	 */
	private String buildShareText()
    {
        return ShareTextBuilder.buildWmuOpeningShareText(residentSeasonText.getText().toString(),
                                                          nonResidentSeasonText.getText().toString(),
                                                          firearmsText.getText().toString(),
                                                          conditionsText.getText().toString(),
                                                          wmusText.getText().toString());
	}
	
	/**
	 * Puts the opening and the save flag into the arguments Bundle, which is the only place the
	 * other methods read them from.
	 */
	public static AmphibiansOpeningDetailsFragment newInstance(HuntOpening opening, boolean isViewWithSave) 
	{
		AmphibiansOpeningDetailsFragment fragment = new AmphibiansOpeningDetailsFragment();
		Bundle args = new Bundle(2);
		args.putParcelable("opening", opening);
        args.putBoolean("isViewWithSave", isViewWithSave);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Removal is left to the host activity through the listener.
	 */
	private void deleteOpening(HuntOpening opening) { listener.removeOpening(opening); }
	
	/**
	 * Selects the row whose oid equals opening.getOid(); the provider adds "_id" to this projection.
	 */
	CursorLoader createLoader(HuntOpening opening) 
	{	
		Uri baseUri = OpeningsTableUris.amphibiansOpeningsUri;
		String[] projection = {"areasNoHunting", "conditions", "dailyLimit", "firearms", "hasBow", 
				"hasGun", "hasMuzzle", "possessionLimit", "seasonResidentStart", "seasonResidentEnd", 
				"speciesTitle", "seasonNonResidentStart", "seasonNonResidentEnd", "areasHunting"};
		String selection = "oid = ?";
		String[] selectionArgs = {opening.getOid()};
		CursorLoader cursorLoader = new CursorLoader(getActivity(), baseUri, projection, selection, selectionArgs, null);
		return cursorLoader;
	}

	@Override
    public Loader onCreateLoader(int id, Bundle args) 
	{
		Bundle openingData = getArguments();
		HuntOpening opening = (HuntOpening) openingData.getParcelable("opening");
		
		// Any other id yields null, since this fragment runs a single loader.
		if (id == loaderId + 0) { return createLoader(opening); } 
		else { return null; }
	}

	@Override
	public android.view.View onCreateView(LayoutInflater inflater, ViewGroup container, 
			Bundle savedInstanceState) 
	{
		View view = inflater.inflate(R.layout.small_game_amphibians_and_reptiles_opening_details, container, false);
        HuntOpening opening = (HuntOpening) getArguments().getParcelable("opening");


        // The save variant adds a Save button; the other variant gets the Delete menu item.
        if (getArguments().getBoolean("isViewWithSave"))
        {
            addSaveButton(view, inflater, opening);
        }

        mapIcon = (ImageView) view.findViewById(R.id.openingMapIcon);
		
		// The listener is given this fragment, so it can read the fragment's fields.
		mapIcon.setOnClickListener(new AmphibiansMapClickListener(this));

		conditionsText = (TextView) view.findViewById(R.id.openingDetailsConditions);
		dailyLimitText = (TextView) view.findViewById(R.id.openingDetailsDailyLimit);
		firearmsText = (TextView) view.findViewById(R.id.openingDetailsFirearms);
		nonResidentSeasonText = (TextView) view.findViewById(R.id.openingDetailsNonResidentSeason);
		possessionLimitText = (TextView) view.findViewById(R.id.openingDetailsPossessionLimit);
		residentSeasonText = (TextView) view.findViewById(R.id.openingDetailsResidentSeason);
		speciesText = (TextView) view.findViewById(R.id.openingDetailsSpecies);
		wmusText = (TextView) view.findViewById(R.id.openingDetailsWmus);
		
		return view;
	}

    /**
     * A host that does not implement OnOpeningsInteractListener fails here, at attach time, rather
     * than at the first delete or menu call.
     */
    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);

        try
        {
            this.listener = (OnOpeningsInteractListener) activity;
        }
        catch (ClassCastException cce)
        {
            throw new ClassCastException(activity.toString()
                                         + " must implement OnOpeningDetailsInteractListener");
        }
    }

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
	}

	@Override
	public void onLoaderReset(Loader loader) 
	{
		// Skipped once the fragment is detached; this blanks the views and the WMU state so no
		// data from the released cursor remains.
		if (isAdded()) 
		{
			int id = loader.getId();
			if (id == loaderId + 0) 
			{
				conditionsText.setText("");
				dailyLimitText.setText("");
				firearmsText.setText("");
				nonResidentSeasonText.setText("");
				possessionLimitText.setText("");
				residentSeasonText.setText("");
				speciesText.setText("");
				areasHunting = "";
				areas.clear();
				wmusText.setText("");
			}
		}
	}

	/**
	 * Only the first row is used; an empty cursor leaves every view unchanged.
	 */
	public void populateFromCursor (Loader loader, Cursor data)
	{
		int id = loader.getId();
		
		if (id == loaderId + 0)
		{
			if (data.moveToFirst()) 
			{
				String noHunting = data.getString(data.getColumnIndex("areasNoHunting"));

                // Cleared first so text from an earlier delivery does not stay; the no-hunting
                // note and the conditions are then combined, e.g. "A" and "B" give "No hunting in:
                // A", a blank line, then "B".
                conditionsText.setText("");
                if (noHunting != null)
                {
                    conditionsText.setText("No hunting in: " + noHunting);
                }

				String cond = data.getString(data.getColumnIndex("conditions"));

                if (cond != null)
                {
                    if (conditionsText.getText().toString().isEmpty())
                    {
                        conditionsText.setText(cond);
                    }
                    else
                    {
                        conditionsText.append("\n\n" + cond);
                    }
                }

                // When both columns were null, the no_conditions resource text is shown instead of
                // an empty field.
                if (conditionsText.getText().toString().isEmpty())
                {
                    conditionsText.setText(getResources().getString(R.string.no_conditions));
                }
				
				String dailyLimit = data.getString(data.getColumnIndex("dailyLimit"));
				
				// Null or empty limits show the not_specified resource text.
				if (dailyLimit == null || dailyLimit.isEmpty()) 
				{
					dailyLimit = getResources().getString(R.string.not_specified);
				}
				
				dailyLimitText.setText(dailyLimit);

				String firearms = data.getString(data.getColumnIndex("firearms"));
				
				firearmsText.setText(firearms);

				hasBow = data.getInt(data.getColumnIndex("hasBow")) == 1;
				hasGun = data.getInt(data.getColumnIndex("hasGun")) == 1;
				hasMuzzle = data.getInt(data.getColumnIndex("hasMuzzle")) == 1;

				
				String possessionLimit = data.getString(data.getColumnIndex("possessionLimit"));
				
				if (possessionLimit ==  null || possessionLimit.isEmpty()) 
				{
					possessionLimit = getResources().getString(R.string.not_specified);
				}
				
				possessionLimitText.setText(possessionLimit);

				speciesTitle = data.getString(data.getColumnIndex("speciesTitle"));

                speciesText.setText(speciesTitle);
				
				areasHunting = data.getString(data.getColumnIndex("areasHunting"));
				// Cleared before parsing so the list never mixes WMUs from two deliveries.
				areas.clear();
				JSONArray wmus;
				StringBuilder wmusBuilder = new StringBuilder();

				try 
				{
					// A null areasHunting reads as no areas; a malformed one is only printed.
					wmus = new JSONArray(areasHunting != null ? areasHunting : "[]");

					// prefix is 0 only for the first element, so ["12", "13"] gives "12, 13" with
					// no leading comma.
					for (int index = 0, prefix = 0; index < wmus.length(); index++) 
					{
						String area = wmus.getString(index);
						
						wmusBuilder.append((prefix==0) ? "" : ", ");
						prefix = 1;
						wmusBuilder.append(area);
						areas.add(area);
					}
				} 
				catch (JSONException e) 
				{
					e.printStackTrace();
				}
				
				wmusText.setText(wmusBuilder.toString());

				// Stored dates are read as yyyy-MM-dd and shown as MMM. dd, yyyy. In an English
				// locale, "2015-04-01" and "2015-06-30" become "Apr. 01, 2015 - Jun. 30, 2015".
				SimpleDateFormat aNiceFormat = new SimpleDateFormat("yyyy-MM-dd");
				SimpleDateFormat goodFormat = new SimpleDateFormat("MMM. dd, yyyy");
                String startSeason, endSeason;

				try 
				{
					startSeason = data.getString(data.getColumnIndex("seasonResidentStart"));
					endSeason = data.getString(data.getColumnIndex("seasonResidentEnd"));

                    // A season is shown only when both ends are present; otherwise the no_season
                    // text is used.
                    if (startSeason != null && endSeason != null)
                    {
                        Date startDate = aNiceFormat.parse(startSeason);
                        Date endDate = aNiceFormat.parse(endSeason);

                        startSeason = goodFormat.format(startDate);
                        endSeason = goodFormat.format(endDate);

                        // startSeason is reused to hold the full range text that goes into the
                        // view.
                        startSeason = startSeason + " - " + endSeason;
                    }
                    else
                    {
                        startSeason = getResources().getString(R.string.no_season);
                    }
				} 
				catch (ParseException e) 
				{
					// An unparseable date shows "N/A" for the whole resident range.
					startSeason = "N/A";
					e.printStackTrace();
				}

				residentSeasonText.setText(startSeason);

				try 
				{
					startSeason = data.getString(data.getColumnIndex("seasonNonResidentStart"));
					endSeason = data.getString(data.getColumnIndex("seasonNonResidentEnd"));

					if (startSeason != null && endSeason != null)
                    {
                        Date startDate = aNiceFormat.parse(startSeason);
                        Date endDate = aNiceFormat.parse(endSeason);

                        startSeason = goodFormat.format(startDate);
                        endSeason = goodFormat.format(endDate);

                        startSeason = startSeason + " - " + endSeason;
                    }
                    else
                    {
                        startSeason = getResources().getString(R.string.no_season);
                    }
				} 
				catch (ParseException e) 
				{
					// The same fallbacks as the resident season apply here, so the two seasons are
					// formatted the same way.
					startSeason = "N/A";
					e.printStackTrace();
				}

				nonResidentSeasonText.setText(startSeason);

				// The share provider exists only once the options menu is created; if the load
				// finishes first, onCreateOptionsMenu sets the share intent.
				if (shareProvider != null) 
				{
					Intent shareIntent = createShareIntent();
					shareProvider.setShareIntent(shareIntent);
				}
			}
		}
	}

	@Override
    public void onLoadFinished(Loader loader, Object data) { populateFromCursor(loader, (Cursor) data); }

    @Override
    public void onPrepareOptionsMenu(Menu menu)
    {
        // Share, and Delete in the delete variant, are hidden whenever the listener reports the
        // saved view.
        boolean isSaved = this.listener.isSavedView();
        MenuItem shareItem = menu.findItem(R.id.menu_item_share);
        shareItem.setVisible(! isSaved);

        if (! getArguments().getBoolean("isViewWithSave"))
        {
            MenuItem deleteItem = menu.findItem(R.id.menu_item_delete);
            deleteItem.setVisible(!isSaved);
        }

        super.onPrepareOptionsMenu(menu);
    }

	@Override
	public void onCreateOptionsMenu (Menu menu, MenuInflater inflater)
	{
		if (getArguments().getBoolean("isViewWithSave"))
        {
            inflater.inflate(R.menu.opening_details, menu);
        }
        else
        {
            inflater.inflate(R.menu.opening_details_with_delete, menu);
        }

		// The menu_item_share item is in both menu resources inflated above.
		this.shareProvider = (ShareActionProvider) menu.findItem(R.id.menu_item_share).getActionProvider();
		// The intent is built from whatever the views hold now. When the load has not yet
		// finished, populateFromCursor replaces it once the views are filled.
		shareProvider.setShareIntent(createShareIntent());
		super.onCreateOptionsMenu(menu, inflater);
	}

    void addSaveButton(View view, LayoutInflater inflater, HuntOpening opening)
    {
        View detailedOpeningLayout = view.findViewById(R.id.detailedOpeningLinearLayout);
        TextView saveButton = (TextView) inflater.inflate(R.layout.colored_flat_textview, null);
        // A drawable resource id passed to styleSaveButton as the button's background shape.
        int textColorId = R.drawable.small_game_rounded_corners_shape;

        ViewUtils.addViewWithBottomMargin(getActivity(), detailedOpeningLayout, saveButton, 16);

        // The saved state is read once, when the button is built, so the button starts in the
        // right enabled state.
        boolean exists = ShareTextBuilder.isOpeningSaved(getActivity().getContentResolver(), opening);
        ViewUtils.styleSaveButton(getResources(), saveButton, exists, textColorId);
        saveButton.setOnClickListener(new AmphibiansSaveOpeningClickListener(this, saveButton, opening));
    }

	@Override
	public boolean onOptionsItemSelected (MenuItem item)
	{
		boolean isHandled = false;
		
		switch (item.getItemId())
		{
			case R.id.menu_item_delete : 
                if (! getArguments().getBoolean("isViewWithSave"))
                {
                    deleteOpening((HuntOpening) getArguments().getParcelable("opening"));
                }
                // The delete item counts as handled even in the save variant, where nothing is
                // removed.
                isHandled = true;
                break;
			default : isHandled = super.onOptionsItemSelected(item); break;
		}
		
		return isHandled;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{		
		super.onActivityCreated(savedInstanceState);
		loaderId = getResources().getInteger(R.integer.small_game_amphibians_opening_details_fragment_loader_id_start);
		// restartLoader discards any earlier result for this id and queries again each time the
		// activity is created.
		getActivity().getSupportLoaderManager().restartLoader(loaderId + 0, null, this);
	}
}
