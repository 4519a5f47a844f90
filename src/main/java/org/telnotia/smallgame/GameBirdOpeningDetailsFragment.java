/*
 * Shows the full details of one game bird hunt opening. newInstance stores the opening and a
 * save-button flag in the fragment's arguments. Once the activity exists, the fragment restarts a
 * loader that queries the openings table for that opening's oid. populateDetails then fills the
 * text views from the first row and rebuilds the area list and the share intent. The host activity
 * must implement GameBirdOpeningDetailsListener; it receives save, delete and share-areas requests
 * from the save button, the delete menu item and the map icon, and the arguments flag chooses
 * between that button and that menu item.
 */
package org.telnotia.smallgame;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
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

public class GameBirdOpeningDetailsFragment extends AbstractFragment {
    /**
     * Set from a resource in onActivityCreated. The one loader this fragment starts uses this id,
     * and the loader callbacks ignore any other id.
     */
    int loaderId;

    // UI
    TextView conditionsView,
             dailyLimitView,
             firearmsView,
             nonResidentSeasonView,
             possessionLimitView,
             residentSeasonView,
             speciesView,
             wmusView;
    ImageView mapIconView;

    /**
     * Copied from the integer firearm columns of the loaded row; any value other than 1 counts as
     * false.
     */
    boolean hasBow, hasGun, hasMuzzle;

    String speciesTitle;

    /**
     * Raw JSON array text of area titles as read from the row; reset to the empty string when the
     * loader resets.
     */
    String areasHunting;
    /**
     * Area titles parsed from areasHunting, cleared and refilled in place on each load.
     * ShareAreasClickListener passes this same list instance to the host.
     */
    ArrayList areas;

    /**
     * The host activity, cast in onAttach. Save, delete, share-areas and the saved-view check all
     * go through it.
     */
    GameBirdOpeningDetailsListener listener;
    /**
     * Stays null until onCreateOptionsMenu runs, and populateDetails updates the share intent only
     * once it is set.
     */
    private ShareActionProvider shareProvider;

    public GameBirdOpeningDetailsFragment() {
        areas = new ArrayList();
    }

    /**
     * The subject is the province resource string followed by a fixed suffix, and the body comes
     * from buildShareText. The intent therefore captures whatever the views show at call time and
     * must be rebuilt after they change.
     */
    private Intent createShareIntent() {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        Resources resources = getResources();
        String provinceName = resources.getString(R.string.province);
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, provinceName + " Game Birds Hunt Opening Details");
        shareIntent.putExtra(Intent.EXTRA_TEXT, buildShareText());
        shareIntent.setType("text/plain");

        return shareIntent;
    }

    /**
     * Reads the season, firearms, conditions and area texts back from the views rather than from
     * the cursor, so it includes the fallback texts populateDetails chose. Species and the two
     * limits are left out.
     */
    private String buildShareText() {
        String residentSeason = residentSeasonView.getText().toString();
        String nonResidentSeason = nonResidentSeasonView.getText().toString();
        String firearms = firearmsView.getText().toString();
        String conditions = conditionsView.getText().toString();
        String wmus = wmusView.getText().toString();
        return ShareTextBuilder.buildWmuHuntShareText(
                residentSeason,
                nonResidentSeason,
                firearms,
                conditions,
                wmus
        );
    }

    /**
     * The opening and the save-button flag travel in the arguments bundle, which is what later
     * calls read back through getArguments().
     */
    public static GameBirdOpeningDetailsFragment newInstance(HuntOpening opening, boolean isViewWithSaveButton) {
        GameBirdOpeningDetailsFragment fragment = new GameBirdOpeningDetailsFragment();

        Bundle args = new Bundle(2);
        args.putParcelable("opening", opening);
        args.putBoolean("isViewWithSave", isViewWithSaveButton);

        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Removal itself is left to the host activity.
     */
    private void deleteOpening(HuntOpening opening) {
        listener.removeOpening(opening);
    }

    /**
     * Selects rows whose oid equals the opening's, passing the oid as a bound argument.
     * populateDetails uses only the first row and reads columns by name, so the projection must
     * include every column it reads.
     */
    android.support.v4.content.CursorLoader createOpeningLoader(HuntOpening opening) {
        Uri openingUri = OpeningsTableUris.gameBirdsOpeningsUri;

        String[] projection = new String[] {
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
        String[] selectionArgs = new String[] {opening.getOid()};
        String where = "oid = ?";

        return new android.support.v4.content.CursorLoader (
                getActivity(),
                openingUri,
                projection,
                where,
                selectionArgs,
                null
        );
    }

    @Override
    public android.support.v4.content.Loader onCreateLoader(int loaderId, Bundle args) {
        // The opening comes from the arguments bundle, not the args parameter, which
        // onActivityCreated passes as null.
        Bundle receivedArgs = getArguments();
        HuntOpening opening = (HuntOpening) receivedArgs.getParcelable("opening");
        android.support.v4.content.Loader loader = null;

        // Any other id yields null. The id is this.loaderId plus offset 0, the same expression
        // used in onActivityCreated and the other callbacks.
        if (loaderId == (this.loaderId + 0)) {
            loader = createOpeningLoader(opening);
        }

        return loader;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.small_game_game_birds_opening_details, container, false);
        Bundle args = getArguments();
        HuntOpening opening = (HuntOpening) args.getParcelable("opening");
        boolean isViewWithSaveButton = args.getBoolean("isViewWithSave");

        // Only save-button mode checks the saved state and adds the button; the other mode offers
        // delete from the menu instead.
        if (isViewWithSaveButton) {
            addSaveButton(view, inflater, opening);
        }

        mapIconView = (ImageView) view.findViewById(R.id.openingMapIcon);
        // Tapping the map icon hands the current areas list to the host for sharing.
        mapIconView.setOnClickListener(new ShareAreasClickListener(this));

        conditionsView = (TextView) view.findViewById(R.id.openingDetailsConditions);
        dailyLimitView = (TextView) view.findViewById(R.id.openingDetailsDailyLimit);
        firearmsView = (TextView) view.findViewById(R.id.openingDetailsFirearms);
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
            listener = (GameBirdOpeningDetailsListener) activity;
        } catch (ClassCastException e) {
            // The host activity must implement GameBirdOpeningDetailsListener; otherwise attaching fails
            // at once with a clearer message.
            throw new ClassCastException(activity.toString() + " must implement OnOpeningDetailsInteractListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so onCreateOptionsMenu and onPrepareOptionsMenu are called for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onLoaderReset(android.support.v4.content.Loader loader) {
        // A reset can arrive after the fragment is detached; this guard keeps it from touching the
        // views then.
        if (isAdded()) {
            int loaderId = loader.getId();

            if (loaderId == (this.loaderId + 0)) {
                conditionsView.setText("");
                dailyLimitView.setText("");
                firearmsView.setText("");
                nonResidentSeasonView.setText("");
                possessionLimitView.setText("");
                residentSeasonView.setText("");
                speciesView.setText("");

                // Clears the area state too, so the map icon shares an empty list until the next
                // load.
                areasHunting = "";
                areas.clear();
                wmusView.setText("");
            }
        }
    }

    public void populateDetails(android.support.v4.content.Loader loader, Cursor cursor) {
        int loaderId = loader.getId();

        // moveToFirst returns false on an empty cursor, and in that case nothing is shown or
        // changed.
        if (loaderId == (this.loaderId + 0) && cursor.moveToFirst()) {
            // Hunt conditions.
            String conditions = cursor.getString(cursor.getColumnIndex("conditions"));

            // Null or empty text falls back to a resource string; the firearms text below gets no
            // fallback.
            if (conditions == null || conditions.isEmpty()) {
                conditions = getResources().getString(R.string.no_conditions);
            }

            conditionsView.setText(conditions);

            // Daily limit.
            String dailyLimit = cursor.getString(cursor.getColumnIndex("dailyLimit"));

            if (dailyLimit == null || dailyLimit.isEmpty()) {
                dailyLimit = getResources().getString(R.string.not_specified);
            }

            dailyLimitView.setText(dailyLimit);

            // Firearms text.
            String firearmsText = cursor.getString(cursor.getColumnIndex("firearms"));
            firearmsView.setText(firearmsText);

            // Firearms flags.
            hasBow = cursor.getInt(cursor.getColumnIndex("hasBow")) == 1;
            hasGun = cursor.getInt(cursor.getColumnIndex("hasGun")) == 1;
            hasMuzzle = cursor.getInt(cursor.getColumnIndex("hasMuzzle")) == 1;

            // Possession limit.
            String possessionLimit = cursor.getString(cursor.getColumnIndex("possessionLimit"));

            if (possessionLimit == null || possessionLimit.isEmpty()) {
                possessionLimit = getResources().getString(R.string.not_specified);
            }

            possessionLimitView.setText(possessionLimit);

            // Species name.
            speciesTitle = cursor.getString(cursor.getColumnIndex("speciesTitle"));
            speciesView.setText(speciesTitle);

            // Areas hunting.
            areasHunting = cursor.getString(cursor.getColumnIndex("areasHunting"));
            // The list is cleared before parsing so titles from an earlier load never linger. On
            // invalid JSON the view shows only what was appended before the failure.
            areas.clear();
            StringBuilder areasBuilder = new StringBuilder();

            try {
                // Example: ["12", "14", "15"] becomes the text "12, 14, 15" plus three list
                // entries. The separator starts empty, so no comma leads.
                JSONArray areasJson = new JSONArray(areasHunting);
                String separator = "";

                for (int i = 0; i < areasJson.length(); ++i) {
                    String areaTitle = areasJson.getString(i);

                    areasBuilder.append(separator);
                    separator = ", ";
                    areasBuilder.append(areaTitle);
                    areas.add(areaTitle);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            wmusView.setText(areasBuilder.toString());

            // Seasons
            SimpleDateFormat dbDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            // Dates are stored as yyyy-MM-dd. Under an English default locale, "2015-09-01" is
            // shown as "Sep. 01, 2015".
            SimpleDateFormat myDateFormat = new SimpleDateFormat("MMM. dd, yyyy");

            // Resident season.
            String residentSeason = "N/A";

            // N/A survives only when a date fails to parse; a missing start or end shows the
            // no-season string instead.
            try {
                String residentSeasonStart = cursor.getString(cursor.getColumnIndex("seasonResidentStart"));
                String residentSeasonEnd = cursor.getString(cursor.getColumnIndex("seasonResidentEnd"));

                if (residentSeasonStart == null || residentSeasonEnd == null) {
                    residentSeason = getResources().getString(R.string.no_season);
                } else {
                    Date seasonStartDate = dbDateFormat.parse(residentSeasonStart);
                    Date seasonEndDate = dbDateFormat.parse(residentSeasonEnd);
                    residentSeason = myDateFormat.format(seasonStartDate) + " - " + myDateFormat.format(seasonEndDate);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }

            residentSeasonView.setText(residentSeason);

            // Non-resident season.
            String nonResidentSeason = "N/A";

            // Same rules as the resident season, applied to the non-resident columns.
            try {
                String nonResidentSeasonStart = cursor.getString(cursor.getColumnIndex("seasonNonResidentStart"));
                String nonResidentSeasonEnd = cursor.getString(cursor.getColumnIndex("seasonNonResidentEnd"));

                if (nonResidentSeasonStart == null || nonResidentSeasonEnd == null) {
                    nonResidentSeason = getResources().getString(R.string.no_season);
                } else {
                    Date seasonStartDate = dbDateFormat.parse(nonResidentSeasonStart);
                    Date seasonEndDate = dbDateFormat.parse(nonResidentSeasonEnd);
                    nonResidentSeason = myDateFormat.format(seasonStartDate) + " - " + myDateFormat.format(seasonEndDate);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }

            nonResidentSeasonView.setText(nonResidentSeason);

            // Set the share intent, as the data fetching part was successful.
            if (shareProvider != null) {
                // The provider is null until the menu exists; when onCreateOptionsMenu runs, it
                // builds the intent from the filled views itself.
                Intent shareIntent = createShareIntent();
                shareProvider.setShareIntent(shareIntent);
            }
        }
    }

    @Override
    public void onLoadFinished(android.support.v4.content.Loader loader, Object newData) {
        // The loader's data is a Cursor; the id check happens inside populateDetails.
        populateDetails(loader, (Cursor) newData);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // In a saved view both the share item and, where present, the delete item are hidden.
        boolean isSavedView = listener.isSavedView();
        menu.findItem(R.id.menu_item_share).setVisible(!isSavedView);

        Bundle args = getArguments();
        boolean isViewWithSaveButton = args.getBoolean("isViewWithSave");

        // Without a save button, the menu has a delete item; it is shown whenever sharing is.
        if (!isViewWithSaveButton) {
            MenuItem deleteMenuItem = menu.findItem(R.id.menu_item_delete);
            deleteMenuItem.setVisible(!isSavedView);
        }

        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        // Only a view without a save button gets a delete item.
        Bundle args = getArguments();
        boolean isViewWithSaveButton = args.getBoolean("isViewWithSave");

        if (isViewWithSaveButton) {
            menuInflater.inflate(R.menu.opening_details, menu);
        } else {
            menuInflater.inflate(R.menu.opening_details_with_delete, menu);
        }

        // The share item's provider gets an intent at once, built from whatever the views show
        // now; populateDetails replaces it after the load.
        MenuItem shareMenuItem = menu.findItem(R.id.menu_item_share);
        shareProvider = (ShareActionProvider) shareMenuItem.getActionProvider();
        shareProvider.setShareIntent(createShareIntent());

        super.onCreateOptionsMenu(menu, menuInflater);
    }

    void addSaveButton(View view, LayoutInflater inflater, HuntOpening opening) {
        View detailedOpeningLayout = view.findViewById(R.id.detailedOpeningLinearLayout);
        // Inflated with no parent; ViewUtils attaches it to the details layout with a bottom
        // margin argument of 16.
        TextView saveOpeningButton = (TextView) inflater.inflate(R.layout.colored_flat_textview, null);
        ViewUtils.addViewWithBottomMargin(getActivity(), detailedOpeningLayout, saveOpeningButton, 16);

        ContentResolver contentResolver = getActivity().getContentResolver();
        // The saved state is looked up once, when the view is created, to pick the button style.
        boolean isAlreadySaved = ShareTextBuilder.isOpeningSaved(contentResolver, opening);
        ViewUtils.styleSaveButton(getResources(), saveOpeningButton, isAlreadySaved, R.drawable.small_game_rounded_corners_shape);
        // The click listener marks the button as saved and asks the host to save this opening.
        saveOpeningButton.setOnClickListener(new GameBirdSaveOpeningClickListener(this, saveOpeningButton, opening));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Delete is reported as consumed even when save-button mode skips the deletion.
        boolean consumed = true;

        switch (item.getItemId()) {
            case R.id.menu_item_delete:
                Bundle args = getArguments();
                boolean isViewWithSaveButton = args.getBoolean("isViewWithSave");

                // Mirrors the menu choice, since the menu with delete is inflated only when there
                // is no save button.
                if (!isViewWithSaveButton) {
                    HuntOpening opening = (HuntOpening) getArguments().getParcelable("opening");
                    deleteOpening(opening);
                }

                break;
            default:
                consumed = super.onOptionsItemSelected(item);
                break;
        }

        return consumed;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The id must be set before the loader starts, because onCreateLoader and the other
        // callbacks compare against it.
        loaderId = getResources().getInteger(R.integer.small_game_game_birds_opening_details_fragment_loader_id_start);
        LoaderManager loaderManager = getActivity().getSupportLoaderManager();
        // restartLoader discards any loader already registered under this id, so the query always
        // runs for this fragment's opening instead of reusing an earlier result.
        loaderManager.restartLoader(loaderId + 0, null, this);
    }
}
