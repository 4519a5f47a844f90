/*
 * Shows the details of one furbearer hunt opening, passed in through the fragment arguments.
 * onActivityCreated restarts a cursor loader that fetches the opening's row by oid.
 * populateDetails then fills the text views, parses the areas JSON into the shared areas list,
 * formats both season ranges and refreshes the share intent. The "isViewWithSave" argument chooses
 * between a save button with the plain menu and the menu that carries delete. Save, delete, area
 * and saved-view requests go to the host activity through interactListener, which onAttach sets.
 * MapIconClickListener and FurbearerSaveOpeningClickListener read interactListener and areas
 * directly.
 */
package org.telnotia.smallgame;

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
 * Displays the details for a particular hunt opening.
 */
public class FurbearerOpeningDetailsFragment extends AbstractFragment
{
    /**
     * Read from an integer resource in onActivityCreated; the details loader always uses
     * loaderIdBase + 0, and every loader callback compares ids against it.
     */
    int loaderIdBase;
    /**
     * Host activity cast in onAttach; the map icon and save button listeners call it directly, so
     * it must be set before any click arrives.
     */
    OnFurbearerOpeningDetailsInteractListener interactListener;
    TextView speciesView;
    /**
     * Cached species title from the last loaded row, blanked on loader reset.
     */
    String speciesTitle;
    TextView residentSeasonText;
    TextView nonResidentSeasonText;
    TextView conditionsText;
    TextView firearmsText;
    TextView areasText;
    ImageView mapIconView;
    /**
     * Raw areasHunting column text, expected to be a JSON array of strings.
     */
    String areasHunting;
    /**
     * Area strings parsed from areasHunting, cleared and refilled on every load; the map icon
     * hands this same list to shareAreas, so it is empty until the first load finishes.
     */
    ArrayList areas = new ArrayList();
    /**
     * Null until onCreateOptionsMenu runs, which is why populateDetails checks it before updating
     * the share intent.
     */
    private ShareActionProvider shareActionProvider;
    /**
     * The three flags are true only when their integer column is exactly 1; any other value gives
     * false.
     */
    boolean hasBow;
    boolean hasGun;
    boolean hasMuzzle;

    /**
     * Builds a plain-text ACTION_SEND intent whose subject is the province string resource plus a
     * fixed suffix. The body is a snapshot of the text views at call time, so the intent has to be
     * rebuilt whenever that text changes.
     */
    private Intent createShareIntent() {
        String provinceName= getResources().getString(R.string.province);
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, provinceName + " Furbearing Mammals Hunt Opening Details");
        shareIntent.putExtra(Intent.EXTRA_TEXT, buildShareText());
        shareIntent.setType("text/plain");
        return shareIntent;
    }

    /**
     * Passes the current text of five views in this order: resident season, non-resident season,
     * firearms, conditions, areas.
     */
    private String buildShareText() {
        return ShareTextBuilder.buildTitledSeasonShareText(
                residentSeasonText.getText().toString(),
                nonResidentSeasonText.getText().toString(),
                firearmsText.getText().toString(),
                conditionsText.getText().toString(),
                areasText.getText().toString());
    }

    /**
     * The keys "opening" and "isViewWithSave" are read back through getArguments by
     * onCreateLoader, onCreateView, the menu callbacks and onOptionsItemSelected, so the names
     * must stay in step.
     */
    public static FurbearerOpeningDetailsFragment newInstance(HuntOpening opening, boolean isViewWithSave) {
        FurbearerOpeningDetailsFragment fragment = new FurbearerOpeningDetailsFragment();
        Bundle args = new Bundle(2);
        args.putParcelable("opening", opening);
        args.putBoolean("isViewWithSave", isViewWithSave);
        fragment.setArguments(args);

        return fragment;
    }


    /**
     * Removal is left entirely to the host activity.
     */
    private void deleteOpening(HuntOpening opening) {
        interactListener.removeOpening(opening);
    }

    /**
     * The projected column names must match the names populateDetails reads; getColumnIndex
     * returns -1 for a column that is missing from the cursor.
     */
    android.support.v4.content.CursorLoader createDetailsLoader(HuntOpening opening) {
        Uri openingsUri = OpeningsTableUris.furbearingOpeningsUri;
        String[] projection = {
                "conditions",
                "firearms",
                "hasBow",
                "hasGun",
                "hasMuzzle",
                "seasonResidentStart",
                "seasonResidentEnd",
                "speciesTitle",
                "seasonNonResidentStart",
                "seasonNonResidentEnd",
                "areasHunting"
        };
        // The oid is bound through a placeholder instead of being joined into the selection
        // string.
        String where = "oid = ?";
        String[] args = {opening.getOid()};
        return new android.support.v4.content.CursorLoader(getActivity(), openingsUri, projection, where, args, null);
    }

    // Creates the loader for the given id.
    @Override
    public android.support.v4.content.Loader onCreateLoader(int id, Bundle args) {
        // Any id other than the details id gets a null loader.
        HuntOpening opening = getArguments().getParcelable("opening");
        if (id == loaderIdBase + 0) {
            return createDetailsLoader(opening);
        }
        return null;
    }

    // Creates the view.
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.small_game_furbearing_mammals_opening_details, container, false);

        HuntOpening opening = getArguments().getParcelable("opening");

        // Add a Save button when viewed with save
        if(getArguments().getBoolean("isViewWithSave")){
            // The save button is added to the inflated layout before the text views are bound.
            addSaveButton(view, inflater, opening);
        }

        // A tap sends the current areas list to the host, including an empty list if the load has
        // not finished.
        mapIconView = (ImageView) view.findViewById(R.id.openingMapIcon);
        mapIconView.setOnClickListener(new MapIconClickListener(this));

        // These bindings must exist before a loader callback or createShareIntent runs, because
        // those methods write to or read from these views without null checks.
        areasText = (TextView) view.findViewById(R.id.openingDetailsArea);
        conditionsText = (TextView) view.findViewById(R.id.openingDetailsConditions);
        firearmsText = (TextView) view.findViewById(R.id.openingDetailsFirearms);
        nonResidentSeasonText = (TextView) view.findViewById(R.id.openingDetailsNonResidentSeason);
        residentSeasonText = (TextView) view.findViewById(R.id.openingDetailsResidentSeason);
        speciesView = (TextView) view.findViewById(R.id.openingDetailsSpecies);

        return view;
    }

    // Attaches to the activity, which must implement the interact listener.
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host that does not implement the listener fails here with a message naming the
            // required interface, rather than failing later at the first click.
            interactListener = (OnFurbearerOpeningDetailsInteractListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnOpeningDetailsInteractListener");
        }
    }

    // Enables the options menu on creation.
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call, onCreateOptionsMenu and onPrepareOptionsMenu are never invoked for
        // this fragment.
        setHasOptionsMenu(true);
    }


    // Clears the details when the loader is reset.
    @Override
    public void onLoaderReset(android.support.v4.content.Loader loader) {
        // Views are cleared only while the fragment is attached. The areas list is not touched
        // here, so the map icon still receives the last parsed areas.
        if (isAdded()) {
            int loaderId = loader.getId();
            if (loaderId == loaderIdBase + 0)  {
                areasHunting = "";
                areasText.setText("");
                conditionsText.setText("");
                firearmsText.setText("");
                nonResidentSeasonText.setText("");
                residentSeasonText.setText("");
                speciesTitle = "";
                speciesView.setText("");
            }
        }
    }

    public void populateDetails(android.support.v4.content.Loader loader, Cursor cursor) {
        // Only the first row is used. An empty cursor makes moveToFirst false, so the views keep
        // their previous text.
        if (loader.getId() == (loaderIdBase + 0) && cursor.moveToFirst()) {
            String conditions = cursor.getString(
                    cursor.getColumnIndex("conditions"));
            // A null or empty conditions value shows the no_conditions string resource, while
            // firearms falls back to a literal text.
            if (conditions == null || conditions.isEmpty())
                conditions = getResources().getString(R.string.no_conditions);
            conditionsText.setText(conditions);

            String firearms = cursor.getString(
                    cursor.getColumnIndex("firearms"));
            if (firearms == null || firearms.isEmpty())
                firearms = "No firearms.";
            firearmsText.setText(firearms);

            hasBow = cursor.getInt(cursor.getColumnIndex("hasBow")) == 1;
            hasGun = cursor.getInt(cursor.getColumnIndex("hasGun")) == 1;
            hasMuzzle = cursor.getInt(cursor.getColumnIndex("hasMuzzle"))== 1;
            speciesTitle = cursor.getString(
                    cursor.getColumnIndex("speciesTitle"));
            speciesView.setText(speciesTitle);

            areasHunting = cursor.getString(
                    cursor.getColumnIndex("areasHunting"));
            // Cleared before parsing so that reloads do not pile up areas from earlier rows.
            areas.clear();
            StringBuilder areasListBuilder = new StringBuilder();
            try {
                // The separator is empty before the first element and ", " afterwards, so
                // ["12","14"] shows "12, 14" and fills areas with 12 and 14.
                JSONArray areasArray = new JSONArray(areasHunting);
                String separator = "";
                for (int i = 0; i < areasArray.length(); i++) {
                    String area = areasArray.getString(i);
                    areasListBuilder.append(separator).append(area);
                    areas.add(area);
                    separator = ", ";
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            areasText.setText(areasListBuilder.toString());


            // Parse the input date strings as:
            SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
            // Format output dates as:
            SimpleDateFormat outputFormat = new SimpleDateFormat("MMM. dd, yyyy");

            // "N/A" survives only when parsing throws. If start or end is null, the no_season
            // resource is shown instead, and a failure on the end date still leaves "N/A" even
            // though the start date parsed.
            String residentSeasonDate = "N/A";
            try {
                String start = cursor.getString(
                        cursor.getColumnIndex("seasonResidentStart"));
                String end = cursor.getString(
                        cursor.getColumnIndex("seasonResidentEnd"));
                if (start != null && end != null) {
                    Date startDate = inputFormat.parse(start);
                    Date endDate = inputFormat.parse(end);
                    residentSeasonDate = outputFormat.format(startDate) + " - "
                            + outputFormat.format(endDate);
                }
                else
                    residentSeasonDate = getResources().getString(R.string.no_season);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            residentSeasonText.setText(residentSeasonDate);

            // Same rules as the resident season, applied to the non-resident columns.
            String nonResidentSeasonDate = "N/A";
            try {
                String start = cursor.getString(
                        cursor.getColumnIndex("seasonNonResidentStart"));
                String end = cursor.getString(
                        cursor.getColumnIndex("seasonNonResidentEnd"));
                if (start != null && end != null) {
                    Date startDate = inputFormat.parse(start);
                    Date endDate = inputFormat.parse(end);
                    nonResidentSeasonDate = outputFormat.format(startDate) + " - "
                            + outputFormat.format(endDate);
                }
                else
                    nonResidentSeasonDate = getResources().getString(R.string.no_season);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            nonResidentSeasonText.setText(nonResidentSeasonDate);

            // Update the shareIntent
            if (shareActionProvider != null) {
                shareActionProvider.setShareIntent(createShareIntent());
            }
        }
    }

    // Called when the loader has finished loading.
    @Override
    public void onLoadFinished(android.support.v4.content.Loader loader, Object o) {
        // The loader delivers an Object, so it is cast to the Cursor the details loader produces.
        populateDetails(loader, (Cursor) o);
    }

    // Updates the visibility of the menu items.
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // In a saved view, share is hidden. Delete is hidden there too, but only when
        // onCreateOptionsMenu inflated opening_details_with_delete, which is the menu this
        // fragment looks the delete item up in.
        boolean isSavedView = interactListener.isSavedView();
        menu.findItem(R.id.menu_item_share).setVisible(!isSavedView);
        if (!getArguments().getBoolean("isViewWithSave")) {
            menu.findItem(R.id.menu_item_delete).setVisible(!isSavedView);
        }
        super.onPrepareOptionsMenu(menu);
    }

    // Inflates the options menu and keeps its share provider.
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The flag that added the save button also picks the menu: opening_details with save,
        // opening_details_with_delete without it.
        if (getArguments().getBoolean("isViewWithSave")) {
            inflater.inflate(R.menu.opening_details, menu);
        }
        else {
            inflater.inflate(R.menu.opening_details_with_delete, menu);
        }
        MenuItem shareItem = menu.findItem(R.id.menu_item_share);

        // The share item must declare the support ShareActionProvider for this cast to succeed.
        // The intent is set right away from the current text and replaced again when
        // populateDetails runs.
        shareActionProvider = (ShareActionProvider) shareItem.getActionProvider();
        shareActionProvider.setShareIntent(createShareIntent());
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Inflates a text view used as the button, appends it to the details layout with a bottom
     * margin of 16, and styles it from a saved-state lookup through the content resolver. The
     * click listener then saves the opening.
     */
    void addSaveButton(View view, LayoutInflater inflater, HuntOpening opening) {
        View linearLayoutV = view.findViewById(R.id.detailedOpeningLinearLayout);
        TextView button = (TextView) inflater.inflate(R.layout.colored_flat_textview, null);
        ViewUtils.addViewWithBottomMargin(getActivity(), linearLayoutV, button, 16);
        boolean isSaved = ShareTextBuilder.isOpeningSaved(getActivity().getContentResolver(), opening);
        ViewUtils.styleSaveButton(getResources(), button, isSaved, R.drawable.small_game_rounded_corners_shape);
        button.setOnClickListener(new FurbearerSaveOpeningClickListener(this, button, opening));
    }


    // Handles a selected options menu item.
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean consumed = false;
        switch (item.getItemId()) {
            case R.id.menu_item_delete:
                // Delete only does something when the fragment was built without the save button,
                // but the item counts as handled in both cases.
                if (!getArguments().getBoolean("isViewWithSave")) {
                    deleteOpening(getArguments().<HuntOpening>getParcelable("opening"));
                }
                consumed = true;
                break;
            default:
                consumed = super.onOptionsItemSelected(item);
        }
        return consumed;
    }

    // Restarts the details loader once the activity is created.
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Set before restartLoader because onCreateLoader and the loader callbacks compare ids
        // against it. restartLoader drops any earlier loader with this id, so the row is queried
        // again each time the activity is created.
        loaderIdBase = getResources().
                getInteger(R.integer.small_game_furbearing_opening_details_fragment_loader_id_start);
        getActivity().getSupportLoaderManager().restartLoader(loaderIdBase + 0, null, this);
    }
}
