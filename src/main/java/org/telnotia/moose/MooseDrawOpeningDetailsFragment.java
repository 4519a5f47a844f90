/*
 * Shows the details of one moose draw opening, identified by the HuntOpening in the fragment
 * arguments. onCreateView first fills the value views with a not-specified placeholder.
 * onActivityCreated then restarts four loaders at consecutive ids from loaderIdBase: details,
 * guaranteed group sizes, validation-tag quota, and previous-year quota with applications.
 * bindCursor replaces placeholders only with non-empty values from the first row of each result;
 * the details row also sets wmu for the map icon and refreshes the share intent from the displayed
 * text. The hosting activity must implement OnDrawOpeningSaveListener, and viewWithSave chooses
 * between a save button and a delete menu item.
 */
package org.telnotia.moose;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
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

import org.telnotia.AbstractFragment;
import org.telnotia.HuntOpening;
import org.telnotia.R;
import org.telnotia.util.ShareTextBuilder;
import org.telnotia.util.ViewUtils;

public class MooseDrawOpeningDetailsFragment extends AbstractFragment {

	/**
	 * Set in onAttach from the hosting activity; the save and map click listeners read it through
	 * this fragment.
	 */
	OnDrawOpeningSaveListener listener;

	/**
	 * Read from resources in onActivityCreated before any loader starts, so the ids stay distinct
	 * from other fragments' loaders.
	 */
	int loaderIdBase;

	/**
	 * Null until onCreateOptionsMenu runs, so bindCursor checks it before refreshing the share
	 * intent.
	 */
	private ShareActionProvider shareProvider;

	TextView animalTypeView;
	TextView conditionsView;
	TextView firearmsView;
	TextView currentYearGroupSizeView;
	TextView previousYearGroupSizeView;
	TextView currentYearQuotaView;
	TextView pool1Choice1View;
	TextView pool1Choice2View;
	TextView pool2Choice1View;
	TextView pool2Choice2View;
	TextView previousYearQuotaView;
	TextView residentSeasonView;
	TextView nonResidentSeasonView;
	TextView wmuView;
	ImageView mapIconView;
	TextView huntCodeView;

	/**
	 * WMU of the shown opening, taken from the details row. It stays null until that row binds,
	 * and it becomes empty when that loader resets. DrawOpeningMapClickListener reads it.
	 */
	String wmu;
	
	/**
	 * Builds a plain-text ACTION_SEND intent. The subject contains the province resource. The body
	 * is the current text of the season, firearms, conditions and WMU views, so it carries the
	 * placeholders until the details bind.
	 */
	private Intent createShareIntent() {    
		String provinceName = getResources().getString(R.string.province);
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.putExtra(Intent.EXTRA_SUBJECT, provinceName + " Moose Hunt Draw Opening Details");
		String shareBody = buildShareText();
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
        shareIntent.setType("text/plain");
        return shareIntent;
	}

	private String buildShareText() {
        // Values are passed in this order: resident season, non-resident season, firearms,
        // conditions, WMU.
        return ShareTextBuilder.buildTitledShareTextSingleBreak(residentSeasonView.getText().toString(), nonResidentSeasonView.getText().toString(), 
        		firearmsView.getText().toString(), conditionsView.getText().toString(), wmuView.getText().toString());
	}

	/**
	 * Stores the opening and the viewWithSave flag in the arguments, so they are kept when the
	 * framework re-creates the fragment; the other methods read them back with the keys "opening"
	 * and "viewWithSave".
	 */
	public static MooseDrawOpeningDetailsFragment newInstance(HuntOpening opening, boolean viewWithSave) {
		MooseDrawOpeningDetailsFragment fragment = new MooseDrawOpeningDetailsFragment();
		// Supply arguments on instantiation.
		Bundle args = new Bundle(2);
		args.putParcelable("opening", opening);
		args.putBoolean("viewWithSave", viewWithSave);
		fragment.setArguments(args);
		return fragment;
	}

	private void deleteOpening(HuntOpening opening) {
		listener.deleteOpening(opening);
	}

	/**
	 * Queries the guaranteed group sizes for this opening's oid; bindCursor reads the columns by
	 * their bare names, groupSize and previousYearGroupSize.
	 */
	android.support.v4.content.CursorLoader createGroupSizeLoader(HuntOpening opening) {
		Uri uri = MooseUris.GUARANTEED_GROUP_SIZES_URI;
		String[] projection = {"mooseGuaranteedGroupSize.groupSize",
				"mooseGuaranteedGroupSize.previousYearGroupSize", 
				"mooseGuaranteedGroupSize.combinedWithBow"};
		String selection = "oid = ?";
		String[] selectionArgs = {opening.getOid()};
		String sortOrder = null;
		return new android.support.v4.content.CursorLoader(getActivity(), uri, projection, selection, selectionArgs, sortOrder);
	}

	@Override
	public android.support.v4.content.Loader onCreateLoader(int id, Bundle bundle) {
		android.support.v4.content.Loader loader;
		
		Bundle args = getArguments();
		HuntOpening opening = args.getParcelable("opening");
		
		// Each id offset selects one query: 0 is details, 1 is group sizes, 2 is validation tags,
		// and 3 is previous-year quota and applications; any other id yields null. These offsets
		// must match the ones used in bindCursor, onLoaderReset and onActivityCreated.
		if (id == loaderIdBase + 0) {
			loader = createDetailsLoader(opening);
		} else if (id == loaderIdBase + 1) {
			loader = createGroupSizeLoader(opening);
		} else if (id == loaderIdBase + 2) {
			loader = createTagsLoader(opening);
		} else if (id == loaderIdBase + 3) {
			loader = createQuotaLoader(opening);
		} else {
			loader = null;
		}
		return loader;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Bundle args = getArguments();
		HuntOpening opening = args.getParcelable("opening");
		View view = inflater.inflate(R.layout.moose_opening_details, container, false);
		// The save button is added only when viewWithSave is true; otherwise the delete menu item
		// is offered instead.
		if (args.getBoolean("viewWithSave")) {
			addSaveButton(view, inflater, opening);
		}
		animalTypeView = (TextView)view.findViewById(R.id.detailedOpeningAnimalType);

		mapIconView = (ImageView)view.findViewById(R.id.openingMapIcon);
		mapIconView.setOnClickListener(new DrawOpeningMapClickListener(this));

		TextView currentYearGuaranteedGroupSizeTitleView = 
			(TextView)view.findViewById(R.id.detailedOpeningCurrentYearGuaranteedGroupSizeTitle);
		// Each title gets a trailing ": " so that the value view beside it reads as a label and
		// value.
		currentYearGuaranteedGroupSizeTitleView.setText(getResources().getString(R.string.current_year) + ": ");
		TextView previousYearGuaranteedGroupSizeTitleView = 
			(TextView)view.findViewById(R.id.detailedOpeningPreviousYearGuaranteedGroupSizeTitle);
		previousYearGuaranteedGroupSizeTitleView.setText(getResources().getString(R.string.previous_year) + ": ");
		currentYearGroupSizeView = (TextView)view.findViewById(R.id.detailedOpeningCurrentYearGuaranteedGroupSize);
		// Value views start as not-specified, so a missing row or an empty column still shows a
		// readable placeholder; bindCursor overwrites them only with non-empty values.
		currentYearGroupSizeView.setText(getResources().getString(R.string.not_specified));
		previousYearGroupSizeView = (TextView)view.findViewById(R.id.detailedOpeningPreviousYearGuaranteedGroupSize);
		previousYearGroupSizeView.setText(getResources().getString(R.string.not_specified));
		
		TextView currentYearQuotaTitleView =
			(TextView)view.findViewById(R.id.detailedOpeningCurrentYearValidationTagQuotaTitle);
		currentYearQuotaTitleView.setText(getResources().getString(R.string.current_year) + ": ");
		currentYearQuotaView = (TextView)view.findViewById(R.id.detailedOpeningCurrentYearValidationTagQuota);
		currentYearQuotaView.setText(getResources().getString(R.string.not_specified));

		TextView previousYearQuotaTitleView =
			(TextView)view.findViewById(R.id.detailedOpeningPreviousYearValidationTagQuotaTitle);
		previousYearQuotaTitleView.setText(getResources().getString(R.string.previous_year) + ": ");
		previousYearQuotaView = (TextView)view.findViewById(R.id.detailedOpeningPreviousYearValidationTagQuota);
		previousYearQuotaView.setText(getResources().getString(R.string.not_specified));

		TextView previousYearSubmissionsTitleView = 
			(TextView)view.findViewById(R.id.detailedOpeningPreviousYearApplicationsTitle);
		previousYearSubmissionsTitleView.setText("Tag Applications in " + getResources().getString(R.string.previous_year));
		pool1Choice1View = (TextView)view.findViewById(R.id.detailedOpeningPreviousYearPool1Choice1Applications);
		pool1Choice1View.setText(getResources().getString(R.string.not_specified));
		pool1Choice2View = (TextView)view.findViewById(R.id.detailedOpeningPreviousYearPool1Choice2Applications);
		pool1Choice2View.setText(getResources().getString(R.string.not_specified));
		pool2Choice1View = (TextView)view.findViewById(R.id.detailedOpeningPreviousYearPool2Choice1Applications);
		pool2Choice1View.setText(getResources().getString(R.string.not_specified));
		pool2Choice2View = (TextView)view.findViewById(R.id.detailedOpeningPreviousYearPool2Choice2Applications);
		pool2Choice2View.setText(getResources().getString(R.string.not_specified));
		
		residentSeasonView = (TextView)view.findViewById(R.id.detailedOpeningResidentSeason);
		residentSeasonView.setText(getResources().getString(R.string.not_specified));
		nonResidentSeasonView = (TextView)view.findViewById(R.id.detailedOpeningNonResidentSeason);
		nonResidentSeasonView.setText(getResources().getString(R.string.not_specified));
		
		conditionsView = (TextView)view.findViewById(R.id.detailedOpeningConditions);
		conditionsView.setText(getResources().getString(R.string.not_specified));
		firearmsView = (TextView)view.findViewById(R.id.detailedOpeningFirearms);
		firearmsView.setText(getResources().getString(R.string.not_specified));
		
		huntCodeView = (TextView)view.findViewById(R.id.detailedOpeningHuntCode);
        huntCodeView.setText(getResources().getString(R.string.not_specified));
		
		// wmuView gets no placeholder; its text comes only from the details row.
		wmuView = (TextView)view.findViewById(R.id.detailedOpeningWmu);
		
		return view;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// The hosting activity must implement OnDrawOpeningSaveListener.
			listener = (OnDrawOpeningSaveListener)activity;
		} catch (ClassCastException e) {
			// The exception is rethrown with the activity named, so the missing interface is clear
			// from the message.
			throw new ClassCastException(activity.toString()
					+ " must implement OnDrawOpeningSaveListener");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Tell the framework to try to keep this fragment around
		// during a configuration change.
		setHasOptionsMenu(true);
	}

	@Override
	public void onLoaderReset(android.support.v4.content.Loader loader) {
		// A reset can arrive after the fragment is no longer added, and in that case the views are
		// left alone.
		if (!isAdded()) {
			return;
		}
		
		int id = loader.getId();
		// Each branch clears, with empty text rather than the placeholder, the views that the
		// matching bindCursor branch fills.
		if (id == loaderIdBase + 0) {
			conditionsView.setText("");
			firearmsView.setText("");
			huntCodeView.setText("");
			nonResidentSeasonView.setText("");
			residentSeasonView.setText("");
			wmu = "";
			wmuView.setText("");
		} else if (id == loaderIdBase + 1) {
			currentYearGroupSizeView.setText("");
			previousYearGroupSizeView.setText("");
		} else if (id == loaderIdBase + 2) {
			currentYearQuotaView.setText("");
		} else if (id == loaderIdBase + 3) {
			pool1Choice1View.setText("");
			pool1Choice2View.setText("");
			pool2Choice1View.setText("");
			pool2Choice2View.setText("");
			previousYearQuotaView.setText("");
		}
	}

	/**
	 * Fills views from the first row of a finished loader's cursor, with the branch picked by the
	 * loader's id offset. An empty cursor, where moveToFirst returns false, leaves the
	 * placeholders in place. onLoadFinished calls this for all four loaders.
	 */
	public void bindCursor(android.support.v4.content.Loader loader, Cursor cursor) {
		int id = loader.getId();
		
		if (id == loaderIdBase + 0) {
			if (cursor.moveToFirst()) {
				String animalType = cursor.getString(cursor.getColumnIndex("animalType"));
				// The application context is enough here because formatAnimalType only reads
				// resources.
				animalType = AnimalTypeNames.formatAnimalType(getActivity().getApplicationContext(), animalType);
				animalTypeView.setText(animalType);
				String conditions = cursor.getString(cursor.getColumnIndex("conditions"));
				// Null or empty conditions show the no-conditions text, whereas the other fields
				// below keep their not-specified placeholder.
				if (conditions == null || conditions.isEmpty()) {
					conditions = getResources().getString(R.string.no_conditions);
				}
				conditionsView.setText(conditions);
				String firearms = cursor.getString(cursor.getColumnIndex("firearms"));
				if (firearms != null && !firearms.isEmpty()) {
					firearmsView.setText(firearms);
				}
				
				String huntCode = cursor.getString(cursor.getColumnIndex("huntCode"));
				if (huntCode != null && !huntCode.isEmpty()) {
					huntCodeView.setText(huntCode);
				}

				wmu = cursor.getString(cursor.getColumnIndex("wmu"));
				// The WMU is prefixed for display; for example, a wmu of "42" is shown as "WMU
				// 42".
				String wmuText = "WMU " + wmu;
				wmuView.setText(wmuText);

				// Stored dates are text in yyyy-MM-dd form and are shown as MMM. dd, yyyy in the
				// default locale; the formatters are built on each bind.
				java.text.SimpleDateFormat dbDateFormatter = new SimpleDateFormat("yyyy-MM-dd");
				java.text.SimpleDateFormat uiDateFormatter = new SimpleDateFormat("MMM. dd, yyyy");
				// Each season is parsed in its own try, so a bad resident date does not stop the
				// non-resident one; if parsing fails, that view keeps its earlier text.
				try {
					String seasonResidentStartDateText = cursor.getString(cursor.getColumnIndex("seasonResidentStart"));
					String seasonResidentEndDateText = cursor.getString(cursor.getColumnIndex("seasonResidentEnd"));
					// The no-season text is kept unless both the start and the end are present, so
					// a start with no end counts as no season.
					String residentDateRangeText = getResources().getString(R.string.no_season);
					if ((seasonResidentStartDateText != null) && (seasonResidentEndDateText != null)) {
						java.util.Date seasonResidentStartDate = dbDateFormatter.parse(seasonResidentStartDateText);
						java.util.Date seasonResidentEndDate = dbDateFormatter.parse(seasonResidentEndDateText);
						String resStartDateText = uiDateFormatter.format(seasonResidentStartDate);
						String resEndDateText = uiDateFormatter.format(seasonResidentEndDate);
						residentDateRangeText = resStartDateText + " - " + resEndDateText;
					}
					residentSeasonView.setText(residentDateRangeText);
				} catch (ParseException e) {
					e.printStackTrace();
				}
				try {
					String seasonNonResidentStartDateText = cursor.getString(cursor.getColumnIndex("seasonNonResidentStart"));
					String seasonNonResidentEndDateText = cursor.getString(cursor.getColumnIndex("seasonNonResidentEnd"));
					String nonResidentDateRangeText = getResources().getString(R.string.no_season);
					if ((seasonNonResidentStartDateText != null) && (seasonNonResidentEndDateText != null)) {
						java.util.Date seasonNonResidentStartDate = dbDateFormatter.parse(seasonNonResidentStartDateText);
						java.util.Date seasonNonResidentEndDate = dbDateFormatter.parse(seasonNonResidentEndDateText);
						String nonResStartDateText = uiDateFormatter.format(seasonNonResidentStartDate);
						String nonResEndDateText = uiDateFormatter.format(seasonNonResidentEndDate);
						nonResidentDateRangeText = nonResStartDateText + " - " + nonResEndDateText;
					}
					nonResidentSeasonView.setText(nonResidentDateRangeText);
				} catch (ParseException e) {
					e.printStackTrace();
				}
				
				// The share intent is rebuilt after the season views change, so that sharing sends
				// the loaded values rather than the placeholders.
				if (shareProvider != null) {
					shareProvider.setShareIntent(createShareIntent());
				}
			}
		} else if (id == loaderIdBase + 1) {
			if (cursor.moveToFirst()) {
				// Row 0 of the group-size result gives the current and previous year; null or
				// empty values keep the placeholder.
				String currentYearGroupSize = cursor.getString(cursor.getColumnIndex("groupSize"));
				if (currentYearGroupSize != null && !currentYearGroupSize.isEmpty()) {
					currentYearGroupSizeView.setText(currentYearGroupSize);
				}
				String previousYearGroupSize = cursor.getString(cursor.getColumnIndex("previousYearGroupSize"));
				if (previousYearGroupSize != null && !previousYearGroupSize.isEmpty()) {
					previousYearGroupSizeView.setText(previousYearGroupSize);
				}
			}
		} else if (id == loaderIdBase + 2) {
			if (cursor.moveToFirst()) {
				// animalTags from the validation-tag query fills the current-year quota.
				String currentYearTags = cursor.getString(cursor.getColumnIndex("animalTags"));
				if (currentYearTags != null && !currentYearTags.isEmpty()) {
					currentYearQuotaView.setText(currentYearTags);
				}
			}
		} else if (id == loaderIdBase + 3) {
			if (cursor.moveToFirst()) {
				// The previous-year quota and the four pool and choice application counts all come
				// from one row.
				String previousYearQuota = cursor.getString(cursor.getColumnIndex("quota"));
				if (previousYearQuota != null && !previousYearQuota.isEmpty()) {
					previousYearQuotaView.setText(previousYearQuota);
				}
				String previousYearPool1Choice1 = cursor.getString(cursor.getColumnIndex("pool1Choice1"));
				if (previousYearPool1Choice1 != null && !previousYearPool1Choice1.isEmpty()) {
					pool1Choice1View.setText(previousYearPool1Choice1);
				}
				String previousYearPool1Choice2 = cursor.getString(cursor.getColumnIndex("pool1Choice2"));
				if (previousYearPool1Choice2 != null && !previousYearPool1Choice2.isEmpty()) {
					pool1Choice2View.setText(previousYearPool1Choice2);
				}
				String previousYearPool2Choice1 = cursor.getString(cursor.getColumnIndex("pool2Choice1"));
				if (previousYearPool2Choice1 != null && !previousYearPool2Choice1.isEmpty()) {
					pool2Choice1View.setText(previousYearPool2Choice1);
				}
				String previousYearPool2Choice2 = cursor.getString(cursor.getColumnIndex("pool2Choice2"));
				if (previousYearPool2Choice2 != null && !previousYearPool2Choice2.isEmpty()) {
					pool2Choice2View.setText(previousYearPool2Choice2);
				}
			}
		}
	}

	@Override
	public void onLoadFinished(android.support.v4.content.Loader loader, Object result) {
		// Every loader this fragment starts is a CursorLoader, so the result is always a Cursor.
		bindCursor(loader, (Cursor)result);
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		// In the saved view the share item is hidden. Only the menu inflated when viewWithSave is
		// false contains the delete item, so it is looked up only then; otherwise findItem would
		// return null.
		final boolean isSaved = listener.isSavedView();
		MenuItem menuItem = menu.findItem(R.id.menu_item_share);
		menuItem.setVisible(!isSaved);
		if (!getArguments().getBoolean("viewWithSave")) {
			MenuItem delete = menu.findItem(R.id.menu_item_delete);
			delete.setVisible(!isSaved);
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// A false viewWithSave selects the menu that has a delete item; both menus must contain
		// menu_item_share, because it is used just below.
		if (!getArguments().getBoolean("viewWithSave")) {
			inflater.inflate(R.menu.opening_details_with_delete, menu);
		} else {
			inflater.inflate(R.menu.opening_details, menu);
		}
		MenuItem menuItem = menu.findItem(R.id.menu_item_share);
		// The provider is kept so that bindCursor can replace the intent once the details arrive.
		shareProvider = (ShareActionProvider) menuItem.getActionProvider();
		shareProvider.setShareIntent(createShareIntent());
		super.onCreateOptionsMenu(menu, inflater);
	}

	/**
	 * Inflates a styled text view as the save button and appends it to the details layout with a
	 * bottom margin of 16. It then styles the button by whether the content resolver already holds
	 * this opening, and wires it to SaveDrawOpeningClickListener.
	 */
	void addSaveButton(View view, LayoutInflater inflater, HuntOpening opening) {
		View linearLayout = view.findViewById(R.id.detailedOpeningLinearLayout);
		TextView button = (TextView) inflater.inflate(R.layout.colored_flat_textview, null);
		ViewUtils.addViewWithBottomMargin(getActivity(), linearLayout, button, 16);
		boolean isSaved = ShareTextBuilder
		.isOpeningSaved(getActivity().getContentResolver(), opening);
		ViewUtils.styleSaveButton(getResources(), button, isSaved, R.drawable.moose_rounded_corners_shape);
		button.setOnClickListener(new SaveDrawOpeningClickListener(this, button, opening));
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result;
		Bundle args;
		switch (item.getItemId()) {
		case R.id.menu_item_delete:
			args = getArguments();
			HuntOpening opening = args.getParcelable("opening");
			// Delete is acted on only when viewWithSave is false, which matches the menu that
			// contains the item.
			if (!args.getBoolean("viewWithSave")) {
				deleteOpening(opening);
			}
			result = true;
			break;
		default:
			result = super.onOptionsItemSelected(item);
			break;
		}
		return result;
	}

	/**
	 * Selects the one draw-opening row by oid; the projection must include each column that
	 * bindCursor reads for offset 0.
	 */
	android.support.v4.content.CursorLoader createDetailsLoader(HuntOpening opening) {
		Uri uri = MooseUris.DRAW_OPENINGS_URI;
		String[] projection = {"oid", "animalType", 
				"conditions", "firearms", 
				"hasBow", "hasGun", 
				"hasMuzzle", "huntCode", 
				"seasonResidentStart", 
				"seasonResidentEnd", 
				"seasonNonResidentStart", 
				"seasonNonResidentEnd", 
				"wmu"};
		String selection = "oid = ?";
		String[] selectionArgs = {opening.getOid()};
		String sortOrder = null;
		return new android.support.v4.content.CursorLoader(getActivity(), uri, projection, selection, selectionArgs, sortOrder);
	}

	/**
	 * Previous-year quota and application counts for this oid; feeds offset 3 of bindCursor.
	 */
	android.support.v4.content.CursorLoader createQuotaLoader(HuntOpening opening) {
		Uri uri = MooseUris.PREVIOUS_TAG_QUOTAS_URI;
		String[] projection = {"pool1Choice1", 
				"pool1Choice2", 
				"pool2Choice1", 
				"pool2Choice2",
				"quota"
		};
		String selection = "oid = ?";
		String[] selectionArgs = {opening.getOid()};
		String sortOrder = null;
		return new android.support.v4.content.CursorLoader(getActivity(), uri, projection, selection, selectionArgs, sortOrder);
	}

	/**
	 * Current-year validation-tag quota for this oid; feeds offset 2 of bindCursor.
	 */
	android.support.v4.content.CursorLoader createTagsLoader(HuntOpening opening) {
		Uri uri = MooseUris.VALIDATION_TAG_QUOTAS_URI;
		String[] projection = {"animalTags"};
		String selection = "oid = ?";
		String[] selectionArgs = {opening.getOid()};
		String sortOrder = null;
		return new android.support.v4.content.CursorLoader(getActivity(), uri, projection, selection, selectionArgs, sortOrder);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The base must be read before the loaders start, because onCreateLoader compares ids
		// against it. restartLoader discards earlier results for these ids, so each activity
		// creation reloads the data.
		loaderIdBase = getResources().getInteger(R.integer.moose_draw_opening_details_fragment_loader_id_start);
		getActivity().getSupportLoaderManager().restartLoader(loaderIdBase + 0, null, this);
		getActivity().getSupportLoaderManager().restartLoader(loaderIdBase + 1, null, this);
		getActivity().getSupportLoaderManager().restartLoader(loaderIdBase + 2, null, this);
		getActivity().getSupportLoaderManager().restartLoader(loaderIdBase + 3, null, this);
	}
	
}
