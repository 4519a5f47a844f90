package org.telnotia.deer;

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

import org.telnotia.AbstractFragment;
import org.telnotia.HuntOpening;
import org.telnotia.R;
import org.telnotia.util.ShareTextBuilder;
import org.telnotia.util.ViewUtils;

/**
 * The fragment for displaying the details of a deer Controlled Opening.
 *
 */
public class DeerControlledOpeningDetailsFragment extends AbstractFragment {

  /**
   * The season, conditions, firearms and WMU views are read back by buildShareText, so they must
   * be filled before a share Intent is built.
   */
  TextView residentSeasonView;
  TextView nonResidentSeasonView;
  TextView conditionsView;
  TextView firearmsView;
  /**
   * The three tag draw views are filled only by the tag quota load and are not part of the share
   * text.
   */
  TextView choice1AllocsView;
  TextView choice1AppsView;
  TextView previousQuotaView;
  TextView wmuView;
  /**
   * The hunt code is shown on screen but is not included in the share text.
   */
  TextView huntCodeView;
  ImageView mapIcon;
  
  /**
   * Set from the opening's 0/1 columns; any value other than 1 reads as false.
   */
  boolean hasBow;
  boolean hasGun;
  boolean hasMuzzle;
  
  /**
   * These hold the resident season dates only after both parsed, and are reset to "" when either
   * is null or the load is reset.
   */
  String seasonResidentStart;
  String seasonResidentEnd;
  // base id of this fragment's loaders
  int loaderIdBase;
  /**
   * The WMU code from the last opening row, or "" after a reset. It is appended to wmuList each
   * time it is set.
   */
  String wmu;
  /**
   * Grows by one entry on every opening load and every reset, and is never cleared, so the same or
   * empty WMU can appear more than once when it is sent to the map.
   */
  ArrayList wmuList = new ArrayList();
  
  // The hosting activity, which must implement OnOpeningDetailsInteractListener.
  OnOpeningDetailsInteractListener listener;
  /**
   * Stays null until the options menu is created, which may happen before or after the opening
   * data arrives.
   */
  private ShareActionProvider shareProvider;
  

  public DeerControlledOpeningDetailsFragment() {
    // Required empty public constructor
  }
  
  /**
   * Create an Intent that contains the Share text for the deer Controlled
   * Opening details shown in this screen and suitable Subject based on the
   * current state of this fragment. This has to be called after the views
   * have been updated with data queried from the Content Provider.
   * 
   * @return An Intent that contains the opening details' Share text.
   */
  private Intent createShareIntent() {
    // The subject is the province resource followed by a fixed title, e.g. "Ontario Deer
    // Controlled Hunt Opening Details" when the resource is "Ontario".
    String province = getResources().getString(R.string.province);
    Intent i = new Intent(Intent.ACTION_SEND);
    i.putExtra(Intent.EXTRA_SUBJECT, province + " Deer Controlled Hunt Opening Details");
    // The text is read from the views at this moment. If the menu is created before the opening
    // loads, the Intent carries whatever the views hold then, until bindCursor sets a new one.
    i.putExtra(Intent.EXTRA_TEXT, buildShareText());
    i.setType("text/plain");
    return(i);
  }
  
  /**
   * Build the Share text for the opening details based on the content
   * of the opening details views.
   * 
   * @return A String that contains the formatted details describing 
   * a hunting opening.
   */
  private String buildShareText() {
    // The argument order (resident season, non-resident season, firearms, conditions, WMU) must
    // match what buildTitledShareText expects.
    return(ShareTextBuilder.buildTitledShareText(
        residentSeasonView.getText().toString(),
        nonResidentSeasonView.getText().toString(),
        firearmsView.getText().toString(), 
        conditionsView.getText().toString(),
        wmuView.getText().toString()));
  }
  
  /**
   * Factory method to create a new instance of this Fragment using the provided
   * parameters, inserting them into the fragment's arguments Bundle.
   * 
   * @param opening The hunting opening that is to be displayed in this screen.
   * @param viewWithSave Whether a Save button is to be shown.
   * @return A new instance of DeerControlledOpeningDetailsFragment.
   */
  public static DeerControlledOpeningDetailsFragment newInstance(HuntOpening opening, boolean viewWithSave) {
    DeerControlledOpeningDetailsFragment fragment = new DeerControlledOpeningDetailsFragment();
    // Store the args.
    Bundle args = new Bundle(2);
    // The keys "opening" and "viewWithSave" are read back by name in onCreateView, onCreateLoader
    // and the menu callbacks, so they must stay in step.
    args.putParcelable("opening", opening);
    args.putBoolean("viewWithSave", viewWithSave);
    fragment.setArguments(args);
    return fragment;
  }
  
  /**
   * Let our interested parties know a particular hunting opening is to be 
   * removed.
   *
   * @param opening that has been saved by the user.
   */
  private void deleteOpening(HuntOpening opening) {
    // listener is set in onAttach. This is reached only from the delete item, which exists only
    // when viewWithSave is false.
    listener.onOpeningRemoved(opening);
  }
  

  /**
   * Create a loader querying the tag quota table for the allocation data
   * (if any) for this opening's WMU and resident season.
   *
   * @param wmu The code identifying the WMU where this deer opening can be
   * hunted.
   * @return A CursorLoader responsible for obtaining the WMU's information
   * for this opening in the tag quota table.
   */
  CursorLoader createTagQuotaLoader(String wmu, String seasonResidentStart, String seasonResidentEnd) {
    Uri openingsUri = TagQuotaUris.CONTROLLED_TAG_QUOTAS_URI;
    // These column names are read back by name in the base + 1 branch of bindCursor.
    String[] projection = new String[] { "choice1Allocs", "choice1Apps", "quota" };

    // The tag quota row matches only when all three values are equal, so a change in the date
    // strings' format makes the lookup return nothing.
    String selection = "wmu = ? AND seasonResidentStart = ? AND seasonResidentEnd = ?";
    String[] selectionArgs = new String[] { wmu, seasonResidentStart, seasonResidentEnd };
  
    // No sort order is given and bindCursor reads only the first row. When several rows match, the
    // one shown depends on the provider's order.
    return new CursorLoader(getActivity(), openingsUri, projection, selection, selectionArgs, null);
  }
  
  /**
   * Create a loader querying the details of the given hunting opening.
   */
  CursorLoader createOpeningLoader(HuntOpening opening) {
    Uri openingsUri = DeerContentUris.CONTROLLED_OPENINGS_URI;
    // "hasMuzzle" is listed twice; columns are read by name, so the duplicate does not shift the
    // other indices.
    String[] projection = new String[] { "conditions", "firearms", "hasBow", "hasGun", "hasMuzzle", 
        "hasMuzzle", "huntCode", "seasonResidentStart", "seasonResidentEnd", "seasonNonResidentStart", 
        "seasonNonResidentEnd", "wmu" };

    String selection = "oid = ?";
    // Only the first row of the result is read, so the oid is expected to select a single opening.
    String[] selectionArgs = new String[] { opening.getOid() };
  
    return new CursorLoader(getActivity(), openingsUri, projection, selection, selectionArgs, null);
  }

  @Override
  public Loader onCreateLoader(int id, Bundle args) {
    Loader loader = null;
    // Read for every id but used only by the opening query.
    HuntOpening opening = getArguments().getParcelable("opening");
    // Id base + 0 is the opening query and base + 1 the tag quota query; any other id returns
    // null.
    if (id == loaderIdBase + 0) {
      loader = createOpeningLoader(opening);
    } else if (id == loaderIdBase + 1) {
      // These keys must match the ones bindCursor puts in the Bundle before starting the base + 1
      // loader.
      String wmu = args.getString("wmu");
      String seasonStart = args.getString("seasonStart");
      String seasonEnd = args.getString("seasonEnd");
      loader = createTagQuotaLoader(wmu, seasonStart, seasonEnd);
    }
    return loader;
  }
  
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    // Inflate the layout for this fragment.
    View v = inflater.inflate(R.layout.deer_controlled_opening_details, container, false);
    
    HuntOpening opening = getArguments().getParcelable("opening");
    // The Save button is added at run-time when viewing with save.
    if (getArguments().getBoolean("viewWithSave")) {
      addSaveButton(v, inflater, opening);
    }

    mapIcon = (ImageView) v.findViewById(R.id.openingMapIcon);
    mapIcon.setOnClickListener(new MapIconClickListener(this));
        
    conditionsView = (TextView) v.findViewById(R.id.detailedOpeningConditions);
    firearmsView = (TextView) v.findViewById(R.id.detailedOpeningFirearms);
    
    residentSeasonView = (TextView) v.findViewById(R.id.detailedOpeningResidentSeason);
    nonResidentSeasonView = (TextView) v.findViewById(R.id.detailedOpeningNonResidentSeason);
    
    huntCodeView = (TextView) v.findViewById(R.id.detailedOpeningHuntCode);
    
    choice1AllocsView = (TextView) v.findViewById(R.id.detailedOpeningChoice1PreviousYearAllocations);
    // The three tag draw values show "not specified" until the tag quota load gives a non-empty
    // value.
    choice1AllocsView.setText(getResources().getString(R.string.not_specified));
    
    choice1AppsView = (TextView) v.findViewById(R.id.detailedOpeningChoice1PreviousYearApplications);
    choice1AppsView.setText(getResources().getString(R.string.not_specified));

    previousQuotaView = (TextView) v.findViewById(R.id.detailedOpeningPreviousYearQuota);
    previousQuotaView.setText(getResources().getString(R.string.not_specified));
    
    TextView tagQuotaTitle = (TextView) v.findViewById(R.id.detailedOpeningPreviousYearTagDrawTitle);
    // The title is "Tag Draw in " followed by the previous-year string resource.
    tagQuotaTitle.setText("Tag Draw in " + getResources().getString(R.string.previous_year));
    
    wmuView = (TextView) v.findViewById(R.id.detailedOpeningWmu);
    
    return v;
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);

    // A host that does not implement the interface fails here on attach, not later when a callback
    // is first used.
    try {
      listener = (OnOpeningDetailsInteractListener) activity;
    } catch (ClassCastException e) {
      throw new ClassCastException(activity.toString() +
          " must implement OnOpeningDetailsInteractListener");
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Enables this fragment's action bar items
    setHasOptionsMenu(true);
  }

  @Override
  public void onLoaderReset(Loader loader) {
    // If the fragment is no longer added, its views are not touched.
    if (!isAdded()) {
      return;
    }
    // Only a reset of the opening loader clears views. A reset of the tag quota loader leaves the
    // last tag draw values on screen.
    if (loader.getId() == loaderIdBase + 0) {
      // clear the opening details views
      conditionsView.setText("");
      firearmsView.setText("");
      nonResidentSeasonView.setText("");
      residentSeasonView.setText("");
      wmu = "";
      wmuList.add(wmu);
      wmuView.setText("");
      seasonResidentStart = "";
      seasonResidentEnd = "";
    }
  }
  
    /**
     * Insert the loaded opening or tag quota data into the proper UI views.
     *
     * @param cursor must be the Cursor from the primary opening table.
     */
  public void bindCursor(Loader loader, Cursor c) {
    // Both loaders deliver here; the id picks which set of views is filled, and an empty cursor
    // leaves the views as they are.
    int loaderId = loader.getId();
    if (loaderId == loaderIdBase + 0) {
      if (c.moveToFirst()) {
        // Populate the views with the opening details: conditions, firearms, 
        // hasBow, hasGun, hasMuzzle, huntCode, seasonResidentStart, seasonResidentEnd, 
        // seasonNonResidentStart, seasonNonResidentEnd, wmu and set the WMU loader 
        // to fetch the various tag and quota data for this wmu.       
        wmu = c.getString(c.getColumnIndex("wmu"));
        // The raw column strings go to the tag quota query before any parsing. A null or malformed
        // date is still used as a filter value, even though the display below handles it.
        String seasonStart = c.getString(c.getColumnIndex("seasonResidentStart"));
        String seasonEnd = c.getString(c.getColumnIndex("seasonResidentEnd"));
        Bundle args = new Bundle();
        args.putString("wmu", wmu);
        args.putString("seasonStart", seasonStart);
        args.putString("seasonEnd", seasonEnd);
        // The tag quota query is restarted on every opening load so its filter always follows the
        // latest WMU and resident dates.
        getActivity().getSupportLoaderManager().restartLoader(loaderIdBase + 1, args, this);
        // This opening may have no conditions, in which case set a 
        // "no conditions" string instead of leaving this blank
        String conditionsText = c.getString(c.getColumnIndex("conditions"));
        if (conditionsText == null || conditionsText.isEmpty()) {
          conditionsText = getResources().getString(R.string.no_conditions);
        }
        conditionsView.setText(conditionsText);
        
        String firearmsText = c.getString(c.getColumnIndex("firearms"));
        // Unlike conditions, a null or empty firearms value gets no fallback text. The share text
        // then has an empty firearms entry.
        firearmsView.setText(firearmsText);
        
        hasBow = (c.getInt(c.getColumnIndex("hasBow")) == 1) ? true : false;
        hasGun = (c.getInt(c.getColumnIndex("hasGun")) == 1) ? true : false;
        hasMuzzle = (c.getInt(c.getColumnIndex("hasMuzzle")) == 1) ? true : false;
        
        // Set the hunt code in the view
        String huntCode = c.getString(c.getColumnIndex("huntCode"));
        huntCodeView.setText(huntCode);
        
        // Update the reference for map usage
        wmuList.add(wmu);
        // For example, wmu "65" shows "WMU 65", and a null wmu shows "WMU null". The share text
        // reads this view, so it carries the "WMU " prefix too.
        wmuView.setText("WMU " + wmu);
        
        // parse and output resident season dates
        SimpleDateFormat opeingsFormat = new SimpleDateFormat("yyyy-MM-dd");
        // Both formats use the default locale, e.g. "2015-11-02" becomes "Nov. 02, 2015" in
        // English. Parsing is lenient by default, so an out-of-range part such as month 13 rolls
        // over instead of throwing.
        SimpleDateFormat outputFormat = new SimpleDateFormat("MMM. dd, yyyy");
        // "N/A" stays only when a date fails to parse; a null date shows the no-season string.
        String outputText = "N/A";
        
        try {
          // If the start parses but the end throws, the rest of this block is skipped. The view
          // shows "N/A" and the two fields keep their values from the previous load.
          if (seasonStart != null && seasonEnd != null) {
            Date start = opeingsFormat.parse(seasonStart);
            Date end = opeingsFormat.parse(seasonEnd);
            outputText = outputFormat.format(start) + " - " + outputFormat.format(end);
            seasonResidentStart = seasonStart;
            seasonResidentEnd = seasonEnd;
          } else {
            outputText = getResources().getString(R.string.no_season);
            seasonResidentStart = "";
            seasonResidentEnd = "";
          }
        } catch (ParseException pe) {
          // A parse failure is only logged. The tag quota load has already been started with the
          // unparsed strings.
          pe.printStackTrace();
        }
        residentSeasonView.setText(outputText);
        
        // parse and output nonresident season Dates
        outputText = "N/A";
        // The non-resident season only affects its view and does not change seasonResidentStart or
        // seasonResidentEnd.
        try {
          seasonStart = c.getString(c.getColumnIndex("seasonNonResidentStart"));
          seasonEnd = c.getString(c.getColumnIndex("seasonNonResidentEnd"));
          if (seasonStart != null && seasonEnd != null) {
            Date start = opeingsFormat.parse(seasonStart);
            Date end = opeingsFormat.parse(seasonEnd);
            outputText = outputFormat.format(start) + " - " + outputFormat.format(end);
          } else {
            outputText = getResources().getString(R.string.no_season);
          }
        } catch (ParseException e) {
          e.printStackTrace();
        }
        nonResidentSeasonView.setText(outputText);
        
        // The Share provider may not exist yet, as the options menu and this
        // data load happen independently. Once it exists, give it an Intent
        // with the latest details.
        if (shareProvider != null) {
          // Refreshes the share text each time the opening loads, since the views it reads have
          // changed.
          shareProvider.setShareIntent(createShareIntent());
        }
      }
    } else if (loaderId == loaderIdBase + 1) {
      // Populate the generic opening attributes: choice1Allocs, choice1Apps, quota.
      if (c.moveToFirst()) {
        // An empty tag quota result leaves the values from any earlier load in place.
        String choice1AllocsText = c.getString(c.getColumnIndex("choice1Allocs"));
        if (choice1AllocsText == null || choice1AllocsText.isEmpty()) {
          choice1AllocsText = getResources().getString(R.string.not_specified);
        }
        choice1AllocsView.setText(choice1AllocsText);
        
        String choice1AppsText = c.getString(c.getColumnIndex("choice1Apps"));
        if (choice1AppsText == null || choice1AppsText.isEmpty()) {
          choice1AppsText = getResources().getString(R.string.not_specified);
        }
        choice1AppsView.setText(choice1AppsText);
        
        String quotaText = c.getString(c.getColumnIndex("quota"));
        if (quotaText == null || quotaText.isEmpty()) {
          quotaText = getResources().getString(R.string.not_specified);
        }
        previousQuotaView.setText(quotaText);
      }
    }
  }
  
  @Override
  public void onLoadFinished(Loader loader, Object cursor) {
    // The Loader is raw-typed, so the data arrives as Object. Both loaders of this fragment return
    // Cursors.
    bindCursor(loader, (Cursor) cursor);
  }

  @Override
  public void onPrepareOptionsMenu(Menu menu) {
    // Share and Delete both hide when the host reports a saved view.
    boolean isSavedView = listener.isSavedView();
    // The Share action is hidden when the listener reports a saved view.
    menu.findItem(R.id.menu_item_share).setVisible(!isSavedView);
    // The delete action only exists when viewing without save.
    if (!getArguments().getBoolean("viewWithSave")) {
      // The delete item only exists in the menu inflated when viewWithSave is false, so findItem
      // would return null otherwise.
      menu.findItem(R.id.menu_item_delete).setVisible(isSavedView ? false : true);
    }
    super.onPrepareOptionsMenu(menu);
  }
  
  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
      // This choice must match the viewWithSave checks in onPrepareOptionsMenu and
      // onOptionsItemSelected, which assume the delete item exists only when viewWithSave is
      // false.
      if (getArguments().getBoolean("viewWithSave")) {
        // No delete button in this action bar.
        inflater.inflate(R.menu.opening_details, menu);
      } else {
        // Show the Delete menu item
        inflater.inflate(R.menu.opening_details_with_delete, menu);
      }
      // Set the Share option in action bar.
      MenuItem shareItem = menu.findItem(R.id.menu_item_share);
      // Keeps the provider so bindCursor can give it the share Intent once the data is loaded.
      shareProvider = (ShareActionProvider) shareItem.getActionProvider();
      // Both menus must give the share item a ShareActionProvider. A missing provider leaves null
      // and fails on this line, and a different provider type fails the cast above.
      shareProvider.setShareIntent(createShareIntent());
      // Note that onPrepareOptionsMenu will display or hide the Share option
      // depending on the listener's isSavedView.
      super.onCreateOptionsMenu(menu, inflater);
  }

  /**
   * Add the Save Opening button at run-time. Clicking it saves the opening
   * through the listener.
   *
   * @param v the fragment's root view
   * @param inflater the inflater for the button
   * @param opening the opening to be saved
   */
  void addSaveButton(View v, LayoutInflater inflater, HuntOpening opening) {
    // Add the button to the layout holding the details.
    View detailsLayout = v.findViewById(R.id.detailedOpeningLinearLayout);
    // The button is added under the details with a bottom margin of 16, and styled as saved or not
    // from the content resolver at creation.
    TextView saveButton = (TextView) inflater.inflate(R.layout.colored_flat_textview, null);
    ViewUtils.addViewWithBottomMargin(getActivity(), detailsLayout, saveButton, 16);
    boolean isSaved = ShareTextBuilder.isOpeningSaved(getActivity().getContentResolver(), opening);
    
    ViewUtils.styleSaveButton(getResources(), saveButton, isSaved, R.drawable.deer_rounded_corners_shape);
    saveButton.setOnClickListener(new SaveButtonClickListener(this, saveButton, opening));
  }
  
  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
      switch (item.getItemId()) {
          case R.id.menu_item_delete: {
              // only delete when viewing without save
              if (!getArguments().getBoolean("viewWithSave")) {
                HuntOpening opening = getArguments().getParcelable("opening");
                deleteOpening(opening);  
              }
              // Returns true whether or not anything was deleted.
              return true;
          }
          default:
              return super.onOptionsItemSelected(item);
      }
  }
  
  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // Loader ids start at a resource value so they do not clash with other fragments that use the
    // same loader manager.
    loaderIdBase = getResources().getInteger(R.integer.deer_controlled_opening_details_fragment_loader_id_start);
    // restartLoader is used, not initLoader. The loader manager belongs to the activity, so
    // initLoader with the same id would return the loader and cursor of the opening shown earlier.
    // The tag quota loader is started later, from bindCursor.
    getActivity().getSupportLoaderManager().restartLoader(loaderIdBase + 0, null, this);
  }
  
  
}
