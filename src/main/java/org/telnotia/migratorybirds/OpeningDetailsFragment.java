package org.telnotia.migratorybirds;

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
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.telnotia.AbstractFragment;
import org.telnotia.HuntOpening;
import org.telnotia.R;
import org.telnotia.RangeFormatter;
import org.telnotia.util.JsonArrays;
import org.telnotia.util.ShareTextBuilder;
import org.telnotia.util.ViewUtils;

/**
 * Shows one opening loaded by oid; arguments "opening" and "isViewWithSave" choose the Save button
 * and which menu is inflated.
 */
public class OpeningDetailsFragment extends AbstractFragment {

  private ShareActionProvider shareProvider;

  /**
   * Set in onActivityCreated from resources; onCreateLoader, onLoadFinished and onLoaderReset
   * only handle loaderId + 0.
   */
  int loaderId;

  ImageView mapIconView;
  TextView animalGroupView;
  TextView areaView;
  TextView areaDescriptionView;
  TextView wmusView;
  TextView seasonView;
  TextView conditionsView;
  TextView firearmsView;
  LinearLayout limitsContainer;
  LimitAdapter limitAdapter;

  OpeningDetailsListener listener;
  /**
   * Null until a row with valid WMU JSON loads; the map icon passes it on as it is.
   */
  ArrayList wmusList;

  /**
   * Get the Intent for the share menu item, to provide to the ShareActionProvider.
   */
  private Intent createShareIntent() {
    // Provide the province name in the subject line.
    String provinceName = getResources().getString(R.string.province);
    Intent shareIntent = new Intent(Intent.ACTION_SEND);
    shareIntent.putExtra(Intent.EXTRA_SUBJECT, provinceName + " Migratory Birds Hunt Season " +
            "Opening Details");
    shareIntent.putExtra(Intent.EXTRA_TEXT, buildShareText());
    shareIntent.setType("text/plain");
    return shareIntent;
  }

  /**
   * Aggregate the views to build a shareable text version of the opening details.
   */
  private String buildShareText() {
    // Reads the views as currently displayed, so it is only meaningful after populateDetails has
    // run.
    return ShareTextBuilder.buildSeasonShareText(
        areaView.getText().toString(),
        seasonView.getText().toString(),
        firearmsView.getText().toString(),
        conditionsView.getText().toString());
  }

  /**
   * Returns a new instance of this fragment with the given opening.
   */
  public static OpeningDetailsFragment newInstance(HuntOpening opening, boolean isViewWithSave) {
    OpeningDetailsFragment fragment = new OpeningDetailsFragment();

    // Capacity 2 for the two argument keys.
    Bundle args = new Bundle(2);
    args.putParcelable("opening", opening);
    args.putBoolean("isViewWithSave", isViewWithSave);
    fragment.setArguments(args);

    return fragment;
  }

  // Callback events.
  private void deleteOpening(HuntOpening opening) {
    listener.deleteOpening(opening);
  }

  CursorLoader createCursorLoader(HuntOpening opening) {
    // Return a cursor specific to the given opening, constrained by its id.
    Uri openingsUri = OpeningUris.openingsUri;
    String projection[] = {
        "oid",
        "animalGroup",
        "area",
        "areaDescription",
        "areaWmus",
        "conditions",
        "firearms",
        "hasBow",
        "hasGun",
        "hasMuzzle",
        "limits",
        "seasonStart",
        "seasonEnd"
    };
    String selection = "oid = ?";
    // Selection arguments based on the opening's ID.
    String oid = opening.getOid();
    // oid is bound as an argument rather than concatenated into the SQL.
    String selectionArgs[] = {oid};
    String sortOrder = null;
    CursorLoader loader =
        new CursorLoader(getActivity(), openingsUri, projection, selection, selectionArgs, sortOrder);
    return loader;
  }

  @Override
  public Loader onCreateLoader(int id, Bundle args) {
    Loader loader = null;

    // Get the opening passed in as a fragment argument.
    HuntOpening opening = getArguments().getParcelable("opening");
    // Other ids return null, so no loader is created for them.
    if (id == loaderId + 0) {
      loader = createCursorLoader(opening);
    }

    return loader;
  }

  @Override
  public View onCreateView(
      LayoutInflater inflater,
      ViewGroup container,
      Bundle savedInstanceState) {
    // Inflate the layout for this fragment.
    View view = inflater.inflate(R.layout.migratory_birds_opening_details, container,
        false);

    // Add the save opening button if the isViewWithSave argument was set on fragment creation.
    HuntOpening opening = getArguments().getParcelable("opening");
    // Absent key reads as false, which adds no Save button.
    boolean isViewWithSave = getArguments().getBoolean("isViewWithSave");
    if (isViewWithSave) {
      addSaveButton(view, inflater, opening);
    }

    // Show the WMUs (wildlife management units) on the online map.
    mapIconView = (ImageView) view.findViewById(R.id.openingDetailsMapIcon);
    mapIconView.setOnClickListener(new MapIconClickListener(this));

    animalGroupView = (TextView) view.findViewById(R.id.openingDetailsAnimalGroup);
    areaView = (TextView) view.findViewById(R.id.openingDetailsArea);
    areaDescriptionView = (TextView) view.findViewById(R.id.openingDetailsAreaDescription);
    wmusView = (TextView) view.findViewById(R.id.openingDetailsWmus);
    // Placeholder text stays if the cursor row is missing or the JSON is invalid.
    wmusView.setText(getResources().getString(R.string.not_specified));
    seasonView = (TextView) view.findViewById(R.id.openingDetailsSeason);
    seasonView.setText(getResources().getString(R.string.not_specified));
    conditionsView = (TextView) view.findViewById(R.id.openingDetailsConditions);
    conditionsView.setText(getResources().getString(R.string.not_specified));
    firearmsView = (TextView) view.findViewById(R.id.openingDetailsFirearms);
    limitsContainer = (LinearLayout) view.findViewById(R.id.openingDetailsLimits);

    return view;
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);

    // Initialize the listener using the Activity.
    try {
      // The host activity must implement OpeningDetailsListener; otherwise attaching fails with a
      // clearer message.
      listener = (OpeningDetailsListener) activity;
    } catch (ClassCastException e) {
      throw new ClassCastException(activity.toString()
          + " must implement OpeningDetailsListener");
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Tell the OS that this fragment has menu items.
    setHasOptionsMenu(true);
  }

  @Override
  public void onLoaderReset(Loader loader) {
    // If the fragment still exists, then clear the views so that if a subsequent tuple is loaded,
    // old existing values are not persisted.
    if (isAdded()) {
      if (loader.getId() == loaderId + 0) {
        // Data is no longer valid, clear any references to it.
        animalGroupView.setText("");
        areaView.setText("");
        areaDescriptionView.setText("");
        wmusView.setText("");
        conditionsView.setText("");
        firearmsView.setText("");
        seasonView.setText("");
        // Clear the list of WMUs.
        if (wmusList != null) {
          wmusList.clear();
        }
      }
    }
  }

  /**
   * Fills every view from the first row; later rows are ignored. Each field fails independently,
   * leaving earlier fields set.
   */
  public void populateDetails(Loader loader, Cursor data) {
    // Placeholder string for non-conditions.
    String noConditions;
    // Only the first tuple returned by this loader is shown.
    if (loader.getId() == loaderId + 0) {
      if (data.moveToFirst()) {
        // Animal Groups.
        String animalGroups = data.getString(data.getColumnIndex("animalGroup"));
        try {
          JSONArray animalGroupsArray = new JSONArray(animalGroups);
          // On invalid JSON the raw string is shown instead.
          animalGroups = JsonArrays.joinCommaSeparated(animalGroupsArray);
        } catch (JSONException e) {
          e.printStackTrace();
        }
        animalGroupView.setText(animalGroups);

        // Area.
        String area = data.getString(data.getColumnIndex("area"));
        areaView.setText(area);

        // Area description.
        String areaDescription = data.getString(
            data.getColumnIndex("areaDescription"));
        areaDescriptionView.setText(areaDescription);

        // Conditions.
        String conditions = data.getString(
            data.getColumnIndex("conditions"));
        // Null or empty shows the no-conditions text; invalid JSON leaves the previous text.
        if (conditions == null || conditions.isEmpty()) {
          noConditions = getResources().
              getString(R.string.no_conditions);
          conditionsView.setText(noConditions);
        } else {
          try {
            JSONArray conditionsArray = new JSONArray(conditions);
            conditionsView.setText(JsonArrays.joinLines(conditionsArray));
          } catch (JSONException e) {
            e.printStackTrace();
          }
        }

        // Firearms.
        String firearms = data.getString(
            data.getColumnIndex("firearms"));
        firearmsView.setText(firearms);

        // WMUs.
        String wmus = data.getString(
            data.getColumnIndex("areaWmus"));
        String formattedWmus = getResources().
            getString(R.string.not_specified);
        try {
          JSONArray wmusArray = new JSONArray(wmus);
          wmusList = JsonArrays.toList(wmusArray);
          // Example: a list of consecutive WMUs is collapsed into ranges by RangeFormatter.
          formattedWmus = RangeFormatter.formatRanges(wmusList);
        } catch (JSONException e) {
          e.printStackTrace();
        }
        wmusView.setText(formattedWmus);

        // Season.
        SimpleDateFormat openingFormat = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat displayFormat = new SimpleDateFormat("MMM. dd, yyyy");
        try {
          String seasonStart = data.getString(
              data.getColumnIndex("seasonStart"));
          String seasonEnd = data.getString(
              data.getColumnIndex("seasonEnd"));
          String season;
          // Both dates are needed; one missing shows the no-season text.
          if (seasonStart != null && seasonEnd != null) {
            Date startDate = openingFormat.parse(seasonStart);
            Date endDate = openingFormat.parse(seasonEnd);
            // Example: "2014-09-01" and "2014-12-15" show as "Sep. 01, 2014 - Dec. 15, 2014" in an
            // English locale.
            season = displayFormat.format(startDate) + " - " + displayFormat.format(endDate);
          } else {
            season = getResources().
                getString(R.string.no_season);
          }
          seasonView.setText(season);
        } catch (ParseException e) {
          e.printStackTrace();
        }

        // Limits and conditions.
        String limits = data.getString(data.getColumnIndex("limits"));
        try {
          // Convert the limits into a list of JSON objects.
          List limitsList = new ArrayList();
          JSONArray limitsArray = new JSONArray(limits);
          // A bad element aborts the whole loop, so no limit rows are added.
          for (int i = 0; i < limitsArray.length(); i++) {
            JSONObject limit = limitsArray.getJSONObject(i);
            limitsList.add(limit);
          }
          limitAdapter = new LimitAdapter(getActivity(), R.layout.migratory_birds_limit, limitsList);
          limitsContainer.removeAllViews();
          for (int i = 0; i < limitAdapter.getCount(); i++) {
            // Rows are added to a LinearLayout rather than a list view, emptied above on each load.
            View view = limitAdapter.getView(i, null, null);
            limitsContainer.addView(view);
          }
        } catch (JSONException e) {
          e.printStackTrace();
        }

        // Now that the opening details are populated, this has an effect on the share text, so
        // update the share provider intent as well.
        if (shareProvider != null) {
          shareProvider.setShareIntent(createShareIntent());
        }
      }
    }
  }

  @Override
  public void onLoadFinished(Loader loader, Object data) {
    populateDetails(loader, (Cursor) data);
  }

  @Override
  public void onPrepareOptionsMenu(Menu menu) {
    // A saved view hides both share and delete.
    boolean isAnimalSaved = listener.isSavedView();

    // Show the share item only while isSavedView() is false.
    menu.findItem(R.id.menu_item_share).setVisible(!isAnimalSaved);

    // The delete item only exists in the menu inflated without the Save button.
    boolean isViewWithSave = getArguments()
        .getBoolean("isViewWithSave");
    // The menu with the Save button has no delete item, so findItem would return null there.
    if (!isViewWithSave) {
      menu.findItem(R.id.menu_item_delete).setVisible(!isAnimalSaved);
    }

    super.onPrepareOptionsMenu(menu);
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

    // Show different menu items depending on whether the view has a Save button.
    if (getArguments().getBoolean("isViewWithSave")) {
      // With Save button: no delete item.
      inflater.inflate(R.menu.opening_details, menu);
    } else {
      inflater.inflate(R.menu.opening_details_with_delete, menu);
    }

    // Get the MenuItem for the ShareActionProvider.
    MenuItem shareItem = menu.findItem(R.id.menu_item_share);

    // Fetch and store the ShareActionProvider.
    shareProvider = (ShareActionProvider) shareItem.getActionProvider();
    shareProvider.setShareIntent(createShareIntent());

    super.onCreateOptionsMenu(menu, inflater);
  }

  /**
   * Add the Save Opening button to the opening details fragment's layout.
   * @param view The view of the whole fragment.
   * @param inflater Used to inflate the save button into the fragment's layout.
   * @param opening The opening that is attached to the Save button.
   */
    void addSaveButton(View view, LayoutInflater inflater, HuntOpening opening) {
    // The button is inflated without a parent, so the helper adds it with a 16 margin.
    final View detailedOpeningView = view.findViewById(R.id.detailedOpeningLinearLayout);
    final TextView saveButton = (TextView) inflater.inflate(R.layout.colored_flat_textview,
        null);
    // Add it to the linear layout using a margin.
    ViewUtils.addViewWithBottomMargin(getActivity(), detailedOpeningView, saveButton, 16);

    // Already saved openings start with the button in its saved style.
    boolean isOpeningSaved = ShareTextBuilder.isOpeningSaved(getActivity().getContentResolver(),
        opening);
    ViewUtils.styleSaveButton(getResources(), saveButton, isOpeningSaved,
        R.drawable.migratory_birds_rounded_corners_shape);
    saveButton.setOnClickListener(new SaveButtonClickListener(this, saveButton, opening));
  }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
      boolean handled = false;
      switch (item.getItemId()) {
        case R.id.menu_item_delete:
          // Only a view without the Save button offers deletion.
          if (!getArguments().getBoolean("isViewWithSave")) {
            deleteOpening(getArguments().getParcelable("opening"));
          }
          handled = true;
          break;
        default:
          handled = super.onOptionsItemSelected(item);
      }
      return handled;
    }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    // The loader is started here, after the activity exists, and its id comes from resources so it
    // does not clash with other fragments' ids.
    super.onActivityCreated(savedInstanceState);
    // Get the loader ID from resources.
    loaderId = getResources().
        getInteger(R.integer.migratory_birds_opening_details_fragment_loader_id_start);

    // Prepare the loader.
    getActivity().getSupportLoaderManager().restartLoader(loaderId + 0, null, this);
  }
}
