/*
 * Shows the details of one small mammal hunt opening and lets the user save, share, delete or map
 * it. newInstance stores the opening and an isViewWithSave flag in the arguments, and onAttach
 * casts the activity to SmallMammalOpeningDetailsListener. onCreateView binds the text views and
 * may add a save button; onActivityCreated starts a cursor loader for the opening's oid. When the
 * load finishes, showOpening fills the views and the area list and refreshes the share intent if
 * the menu exists; onLoaderReset blanks them. The share text is read back from the displayed
 * views, so it reflects whatever showOpening last wrote.
 */
package org.telnotia.smallgame;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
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

public class SmallMammalOpeningDetailsFragment extends AbstractFragment {
  /**
   * Raw JSON array text of area names from the last load; set to empty on loader reset.
   */
  String areasHunting;
  TextView conditionsText;
  TextView dailyLimitText;
  TextView firearmsText;
  boolean hasBow;
  boolean hasGun;
  boolean hasMuzzle;
  TextView speciesText;
  ImageView mapIcon;
  TextView nonResidentSeasonText;
  TextView possessionLimitText;
  TextView residentSeasonText;
  String speciesTitle;
  TextView wmusText;
  SmallMammalOpeningDetailsListener listener;
  int loaderId;
  /**
   * Null until onCreateOptionsMenu runs, so showOpening checks it before updating the share
   * intent.
   */
  private ShareActionProvider shareProvider;

  /**
   * Area names from the last load, which MapClickListener hands to the listener; showOpening
   * clears and refills it, and onLoaderReset empties it.
   */
  ArrayList areaList = new ArrayList();

  /**
   * An empty public constructor lets the framework recreate the fragment; newInstance is what
   * supplies the required arguments.
   */
  public SmallMammalOpeningDetailsFragment() {

  }

  /**
   * Builds a plain-text ACTION_SEND intent whose subject starts with the province name from
   * resources and whose body comes from getShareText.
   */
  private Intent createShareIntent() {
    Resources res = getResources();
    String provinceName = res.getString(R.string.province);

    Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
    final String subject = provinceName+" Small Mammals Hunt Opening Details";
    shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
    shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, getShareText());
    shareIntent.setType("text/plain");

    return shareIntent;
  }

  /**
   * Reads the current text of the displayed views, so before a load finishes it shares whatever
   * the layout shows at first.
   */
  private String getShareText() {
    return ShareTextBuilder.buildTitledOpeningShareText(
      residentSeasonText.getText().toString(),
      nonResidentSeasonText.getText().toString(),
      firearmsText.getText().toString(),
      conditionsText.getText().toString(),
      wmusText.getText().toString());
  }

  /**
   * The opening is stored as a Parcelable in the argument bundle, which survives fragment
   * recreation; isViewWithSave chooses the save button and the menu without a delete item.
   */
  public static SmallMammalOpeningDetailsFragment newInstance(HuntOpening opening,
                                                                              boolean isViewWithSave) {

    SmallMammalOpeningDetailsFragment fragment = new SmallMammalOpeningDetailsFragment();

    // Capacity 2 matches the two arguments stored.
    Bundle args = new Bundle(2);
    args.putParcelable("opening", opening);
    args.putBoolean("isViewWithSave", isViewWithSave);

    fragment.setArguments(args);

    return fragment;
  }

  private void deleteOpening(HuntOpening opening) {
    listener.removeOpening(opening);
  }

  /**
   * Queries the small mammals openings table for the row whose oid equals the opening's, passing
   * the oid as a selection argument rather than placing it in the where clause.
   */
  CursorLoader createLoader(HuntOpening opening) {
    Uri openingUri = OpeningsTableUris.smallMammalsOpeningsUri;
    String[] projection = {
        "conditions",
        "dailyLimit",
        "firearms",
        "hasBow",
        "hasGun",
        "hasMuzzle",
        "possessionLimit",
        "seasonResidentStart",
        "seasonResidentEnd",
        "speciesTitle",
        "seasonNonResidentStart",
        "seasonNonResidentEnd",
        "areasHunting"
    };

    final String whereClause = "oid = ?";
    String[] args = { opening.getOid() };

    return new CursorLoader(getActivity(), openingUri, projection, whereClause, args, null);
  }

  @Override
  public Loader onCreateLoader(int id, Bundle args) {
    Loader cl = null;
    Bundle arguments = getArguments();
    // Reads the opening set by newInstance; a fragment created without arguments fails here
    // because getArguments returns null.
    HuntOpening opening = arguments.getParcelable("opening");

    // Stays null for any id other than this fragment's loader.
    if (id == (loaderId + 0)) {
      cl = createLoader(opening);
    }

    return cl;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Inflate the layout for this fragment
    View rootView = inflater.inflate(R.layout.small_game_small_mammals_opening_details, container, false);

    Bundle arguments = getArguments();
    HuntOpening opening = arguments.getParcelable("opening");

    final boolean isViewWithSave = arguments.getBoolean("isViewWithSave");
    if (isViewWithSave) {
      // The opening is passed so addSaveButton can check whether it is already saved.
      addSaveButton(rootView, inflater, opening);
    }

    mapIcon = (ImageView) rootView.findViewById(R.id.openingMapIcon);
    // MapClickListener reads areaList at tap time, so a tap before the load finishes passes an
    // empty list.
    mapIcon.setOnClickListener(new org.telnotia.smallgame.MapClickListener(this));

    conditionsText = (TextView) rootView.findViewById(R.id.openingDetailsConditions);
    dailyLimitText = (TextView) rootView.findViewById(R.id.openingDetailsDailyLimit);
    firearmsText = (TextView) rootView.findViewById(R.id.openingDetailsFirearms);
    nonResidentSeasonText = (TextView) rootView.findViewById(R.id.openingDetailsNonResidentSeason);
    possessionLimitText = (TextView) rootView.findViewById(R.id.openingDetailsPossessionLimit);
    residentSeasonText = (TextView) rootView.findViewById(R.id.openingDetailsResidentSeason);
    speciesText = (TextView) rootView.findViewById(R.id.openingDetailsSpecies);
    wmusText = (TextView) rootView.findViewById(R.id.openingDetailsWmus);

    return rootView;
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    try {
      listener = (SmallMammalOpeningDetailsListener) activity;
    } catch (ClassCastException e) {
      throw new ClassCastException(activity.toString()
          + " must implement OnOpeningDetailsInteractListener");
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Without this, onCreateOptionsMenu and onPrepareOptionsMenu are never called for this
    // fragment.
    setHasOptionsMenu(true);
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    Resources res = getResources();
    // loaderId must be set before restartLoader, because onCreateLoader and the other callbacks
    // compare against it.
    loaderId = res.getInteger(R.integer.small_game_small_mammals_opening_details_fragment_loader_id_start);
    getActivity().getSupportLoaderManager().restartLoader(loaderId + 0, null, this);
  }

  @Override
  public void onLoaderReset(Loader loader) {
    // Leaves the views alone once the fragment is detached.
    if (!isAdded()) return;

    if (loader.getId() == (loaderId + 0)) {
      conditionsText.setText("");
      dailyLimitText.setText("");
      firearmsText.setText("");
      nonResidentSeasonText.setText("");
      possessionLimitText.setText("");
      residentSeasonText.setText("");
      speciesText.setText("");

      // Clearing areaList here means a map tap after a reset shares no areas.
      areasHunting = "";
      areaList.clear();
      wmusText.setText("");
    }
  }

  public void showOpening(Loader loader, Cursor data) {
    // This fragment uses a Loader to display the details of a small mammals game opening
    // upon load finished the cursor that is returned must have the details and should be displayed
    // to the user
    if (loader.getId() != (loaderId + 0) || !data.moveToFirst()) return;

    // Getting here means the cursor has at least one row, and only the first is shown; missing or
    // empty conditions get a placeholder, as the two limits do below.
    String conditionsValue = data.getString(data.getColumnIndex("conditions"));
    if ((conditionsValue == null) || conditionsValue.isEmpty()) {
      conditionsValue = getResources().getString(R.string.no_conditions);
    }
    conditionsText.setText(conditionsValue);

    String dailyLimitStr = data.getString(data.getColumnIndex("dailyLimit"));
    if ((dailyLimitStr == null) || dailyLimitStr.isEmpty()) {
      dailyLimitStr = getResources().getString(R.string.not_specified);
    }
    // The stored text holds a literal backslash followed by n, and this turns each pair into a
    // real line break; only the daily limit gets this conversion.
    dailyLimitStr = dailyLimitStr.replace("\\n", "\n");
    dailyLimitText.setText(dailyLimitStr);

    String firearmsValue = data.getString(data.getColumnIndex("firearms"));
    // Firearms text is shown as stored, with no placeholder when it is null or empty.
    firearmsText.setText(firearmsValue);

    // Any value other than 1 counts as false.
    hasBow = data.getInt(data.getColumnIndex("hasBow")) == 1;
    hasGun = data.getInt(data.getColumnIndex("hasGun")) == 1;
    hasMuzzle = data.getInt(data.getColumnIndex("hasMuzzle")) == 1;

    String possessionLimitStr = data.getString(data.getColumnIndex("possessionLimit"));
    if ((possessionLimitStr == null) || possessionLimitStr.isEmpty()) {
      possessionLimitStr = getResources().getString(R.string.not_specified);
    }
    possessionLimitText.setText(possessionLimitStr);

    speciesTitle = data.getString(data.getColumnIndex("speciesTitle"));
    speciesText.setText(speciesTitle);

    areasHunting = data.getString(data.getColumnIndex("areasHunting"));

    JSONArray areasArray;
    areaList.clear();
    StringBuilder areas = new StringBuilder();
    String separator = "";
    try {
      // Malformed JSON throws JSONException; the views then show only the areas appended before
      // the failure, and areaList holds the same ones.
      areasArray = new JSONArray(areasHunting);

      for (int i = 0; i < areasArray.length(); i++) {
        String area = areasArray.getString(i);
        areas.append(separator);
        // The separator becomes a comma and space after the first item, so ["A","B","C"] shows as
        // "A, B, C".
        separator = ", ";
        areas.append(area);
        // Emptied above, so a second load replaces the areas from the earlier one.
        areaList.add(area);
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }

    wmusText.setText(areas.toString());

    // Stored dates use the yyyy-MM-dd pattern and are shown as an abbreviated month, day and year,
    // with start and end joined by a dash.
    SimpleDateFormat dbFormat = new SimpleDateFormat("yyyy-MM-dd");
    SimpleDateFormat format = new SimpleDateFormat("MMM. dd, yyyy");

    // N/A remains only when parsing fails; a null start or end shows the no-season string instead.
    String seasonResidentStr = "N/A";
    try {
      String seasonstartStr = data.getString(data.getColumnIndex("seasonResidentStart"));
      String seasonEndStr = data.getString(data.getColumnIndex("seasonResidentEnd"));
      if ((seasonstartStr == null) || (seasonEndStr == null)) {
        seasonResidentStr = getResources().getString(R.string.no_season);
      } else {
        Date seasonStart = dbFormat.parse(seasonstartStr);
        Date seasonEnd = dbFormat.parse(seasonEndStr);
        seasonResidentStr = format.format(seasonStart) + " - " + format.format(seasonEnd);
      }
    } catch (ParseException e) {
      e.printStackTrace();
    }

    residentSeasonText.setText(seasonResidentStr);

    // Same handling as the resident season, applied to the non-resident columns.
    String seasonNonResidentStr = "N/A";
    try {
      String seasonstartStr = data.getString(data
          .getColumnIndex("seasonNonResidentStart"));
      String seasonEndStr = data
          .getString(data.getColumnIndex("seasonNonResidentEnd"));
      if ((seasonstartStr == null) || (seasonEndStr == null)) {
        seasonNonResidentStr = getResources().getString(R.string.no_season);
      } else {
        Date seasonStart = dbFormat.parse(seasonstartStr);
        Date seasonEnd = dbFormat.parse(seasonEndStr);
        seasonNonResidentStr = format.format(seasonStart) + " - " + format.format(seasonEnd);
      }
    } catch (ParseException e) {
      e.printStackTrace();
    }

    nonResidentSeasonText.setText(seasonNonResidentStr);

    // The share provider exists only after the menu is created, which can happen after the load;
    // then onCreateOptionsMenu sets the share intent.
    if (shareProvider != null) {
      shareProvider.setShareIntent(createShareIntent());
    }
  }

  @Override
  public void onLoadFinished(Loader loader, Object data) {
    showOpening(loader, (Cursor) data);
  }

  @Override
  public void onPrepareOptionsMenu(Menu menu) {
    // In the saved view, share is hidden, and so is delete where it exists; the isViewWithSave
    // check matters because only the other menu has a delete item, so findItem would return null.
    final boolean isSavedView = listener.isSavedView();
    menu.findItem(R.id.menu_item_share).setVisible(!isSavedView);
    Bundle arguments = getArguments();
    if (!arguments.getBoolean("isViewWithSave")) {
      menu.findItem(R.id.menu_item_delete).setVisible(!isSavedView);
    }
    super.onPrepareOptionsMenu(menu);
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    Bundle arguments = getArguments();
    if (arguments.getBoolean("isViewWithSave")) {
      // Both menus must contain the share item, since its provider is read without a check below.
      inflater.inflate(R.menu.opening_details, menu);
    } else {
      inflater.inflate(R.menu.opening_details_with_delete, menu);
    }
    MenuItem item = menu.findItem(R.id.menu_item_share);
    // Kept so a later showOpening can refresh the intent; it is also set here in case the load
    // finished before the menu was created.
    shareProvider = (ShareActionProvider) item.getActionProvider();
    shareProvider.setShareIntent(createShareIntent());
    super.onCreateOptionsMenu(menu, inflater);
  }

  void addSaveButton(View rootView, LayoutInflater inflater, HuntOpening opening) {
    // Code to dynamically add and style the save button
    // add a a textView, this needs to be styled to look like the save button was
    // added as part of the XML
    // disable the button if this opening is already saved

    // get a handle to the LinearLayout
    View detailedLayout = rootView.findViewById(R.id.detailedOpeningLinearLayout);
    TextView saveButton;
    // inflate a preconfigured layout with some styling fields
    saveButton = (TextView) inflater.inflate(R.layout.colored_flat_textview, null);

    // Add the save button
    ViewUtils.addViewWithBottomMargin(getActivity(), detailedLayout,
        saveButton, 16);

    // Saved state is checked through the content resolver once, when the view is built, and passed
    // to styleSaveButton.
    boolean isSaved = ShareTextBuilder.isOpeningSaved(getActivity().getContentResolver(), opening);
    ViewUtils.styleSaveButton(getResources(), saveButton, isSaved,
        R.drawable.small_game_rounded_corners_shape);
    // The click listener disables and relabels the button and reports the save to the activity.
    saveButton.setOnClickListener(new SmallMammalSaveOpeningClickListener(this, saveButton, opening));
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    boolean result = false;

    switch (item.getItemId()) {
      // The item is consumed (true) even when the flag check skips deletion; deletion itself goes
      // through the listener.
      case R.id.menu_item_delete:
        Bundle arguments = getArguments();
        if (!arguments.getBoolean("isViewWithSave")) {
          deleteOpening((HuntOpening) arguments.getParcelable("opening"));
        }

        result = true;
        break;
      default:
        result = super.onOptionsItemSelected(item);
    }

    return result;
  }
}
