/*
 * Shows one regular-season moose opening, passed in the arguments, by loading its row and filling
 * text views, and offers share, delete, save and map actions. onAttach captures the host as
 * OnRegularSeasonOpeningSaveListener, onCreateView finds the views and fills placeholders,
 * onActivityCreated reads the loader id and restarts the details loader, and onLoadFinished binds
 * the first row through bindOpeningCursor. The share intent is built from the texts currently
 * shown, so it is rebuilt after binding whenever the share provider exists. The map and save click
 * listeners read this fragment's package fields.
 */
package org.telnotia.moose;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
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

import org.telnotia.AbstractFragment;
import org.telnotia.HuntOpening;
import org.telnotia.R;
import org.telnotia.util.ShareTextBuilder;
import org.telnotia.util.ViewUtils;

/**
 * MooseRegularSeasonOpeningDetailsFragment shows the details of a single regular
 * season moose opening.
 */
public class MooseRegularSeasonOpeningDetailsFragment extends AbstractFragment {

    /**
     * Null until onCreateOptionsMenu runs, which may happen before or after the data arrives;
     * bindOpeningCursor checks for null before using it.
     */
    private ShareActionProvider shareProvider;

    // @formatter:off
    TextView animalTypeView;
    TextView conditionsView;
    TextView firearmsView;
    ImageView mapIcon;
    TextView residentSeasonView;
    TextView nonResidentSeasonView;
    TextView wmuView;

    /**
     * Host activity callbacks, set in onAttach and used by the menu, delete and the two click
     * listeners.
     */
    OnRegularSeasonOpeningSaveListener saveListener;

    /**
     * Read from resources in onActivityCreated; the details loader uses loaderId + 0.
     */
    int loaderId;
    /**
     * Set from the loaded row and read by the map click listener; null before the first load and
     * empty after a loader reset.
     */
    String wmu;
    // @formatter:on

    private Intent createShareIntent() {
        // Built from the texts now on screen, so before the load finishes it carries the
        // placeholder texts.
        final String prov = getResources().getString(R.string.province);
        final Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_SUBJECT, prov
                + " Moose Hunt Regular Season Opening Details");
        intent.putExtra(Intent.EXTRA_TEXT, shareText());
        intent.setType("text/plain");
        return intent;
    }

    private String shareText() {
        return ShareTextBuilder.buildTitledShareTextSingleBreak(
                residentSeasonView.getText().toString(),
                nonResidentSeasonView.getText().toString(),
                firearmsView.getText().toString(),
                conditionsView.getText().toString(),
                wmuView.getText().toString());
    }

    /**
     * Stores the opening and the viewWithSave flag in the arguments, which onCreateView,
     * onCreateLoader and the menu methods read back.
     */
    public static MooseRegularSeasonOpeningDetailsFragment newInstance(
            HuntOpening opening,
            boolean viewWithSave)
    {
        final MooseRegularSeasonOpeningDetailsFragment fragment = new MooseRegularSeasonOpeningDetailsFragment();
        final Bundle args = new Bundle(2);
        args.putParcelable("opening", opening);
        args.putBoolean("viewWithSave", viewWithSave);
        fragment.setArguments(args);
        return fragment;
    }

    private void deleteOpening(HuntOpening openingToDelete) {
        saveListener.deleteOpening(openingToDelete);
    }

    /**
     * Queries the single row whose oid matches the opening, with no sort order; these column names
     * must match the ones read in bindOpeningCursor.
     */
    CursorLoader createDetailsLoader(HuntOpening opening) {
        CursorLoader loader = new CursorLoader(
                getActivity(),
                MooseUris.REGULAR_SEASON_OPENINGS_URI,
                new String[]{
                        "oid",
                        "animalType",
                        "conditions",
                        "firearms",
                        "hasBow",
                        "hasGun",
                        "hasMuzzle",
                        "seasonResidentStart",
                        "seasonResidentEnd",
                        "seasonNonResidentStart",
                        "seasonNonResidentEnd",
                        "wmu"
                },
                "oid = ?",
                new String[]{opening.getOid()},
                null);
        return loader;
    }

    @Override
    public Loader onCreateLoader(int id, Bundle args) {
        final Bundle arguments = getArguments();
        HuntOpening opening = arguments.getParcelable("opening");
        Loader loader = null;

        // Only the details loader id is handled; any other id yields a null loader.
        if (id == loaderId + 0) {
            loader = createDetailsLoader(opening);
        }
        return loader;
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState)
    {

        final View rootView = inflater.inflate(
                R.layout.moose_regular_season_opening_details,
                container, false);
        final Bundle args = getArguments();

        final HuntOpening opening = args.getParcelable(
                "opening");

        final boolean viewWithSaveButton = args
                .getBoolean("viewWithSave");
        if (viewWithSaveButton) {
            // Add a save button below the details when the arguments ask for it.
            addSaveButton(rootView, inflater, opening);
        }

        animalTypeView = (TextView) rootView
                .findViewById(R.id.detailedOpeningAnimalType);
        mapIcon = (ImageView) rootView
                .findViewById(R.id.openingMapIcon);
        mapIcon.setOnClickListener(new RegularSeasonOpeningMapClickListener(this));

        residentSeasonView = (TextView) rootView
                .findViewById(R.id.detailedOpeningResidentSeason);
        // Each detail starts with the not-specified text so something shows before the loader
        // delivers the row.
        residentSeasonView.setText(getResources().getString(R.string.not_specified));
        nonResidentSeasonView = (TextView) rootView
                .findViewById(R.id.detailedOpeningNonResidentSeason);
        nonResidentSeasonView.setText(getResources().getString(R.string.not_specified));
        conditionsView = (TextView) rootView
                .findViewById(R.id.detailedOpeningConditions);
        conditionsView.setText(getResources().getString(R.string.not_specified));
        firearmsView = (TextView) rootView
                .findViewById(R.id.detailedOpeningFirearms);
        firearmsView.setText(getResources().getString(R.string.not_specified));
        wmuView = (TextView) rootView
                .findViewById(R.id.detailedOpeningWmu);

        return rootView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host must implement the save listener interface, or attach fails with a
            // ClassCastException.
            saveListener = (OnRegularSeasonOpeningSaveListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnRegularSeasonOpeningSaveListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so onCreateOptionsMenu and onPrepareOptionsMenu are called for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onLoaderReset(Loader loader) {
        // Skips resetting views while isAdded() is false.
        if (!isAdded())
            return;
        // Clears the detail texts and wmu so no data from the released cursor stays shown.
        if (loader.getId() == loaderId + 0) {
            conditionsView.setText("");
            firearmsView.setText("");
            nonResidentSeasonView.setText("");
            residentSeasonView.setText("");
            wmu = "";
            wmuView.setText("");
        }
    }

    public void bindOpeningCursor(Loader loader, Cursor c) {

        final String animalType;
        final String conditions;
        final String firearms;

        // Only the details loader is bound, and only its first row; an empty cursor leaves the
        // placeholder texts in place.
        if (loader.getId() == loaderId + 0) {
            if (c.moveToFirst()) {
                animalType = c.getString(
                        c.getColumnIndex("animalType"));
                animalTypeView.setText(
                        AnimalTypeNames.formatAnimalType(
                                getActivity().getApplicationContext(), animalType));

                conditions = c.getString(c.getColumnIndex(
                        "conditions"));
                String showConditions;
                if (conditions == null || conditions.isEmpty()) {
                    showConditions = getResources().getString(R.string.no_conditions);
                } else {
                    showConditions = conditions;
                }
                conditionsView.setText(showConditions);

                firearms = c.getString(c.getColumnIndex("firearms"));
                firearmsView.setText(firearms);

                wmu = c.getString(c.getColumnIndex(
                        "wmu"));
                wmuView.setText("WMU " + wmu);

                // Dates are stored as yyyy-MM-dd and shown as MMM. dd, yyyy, with start and end
                // joined by " - "; the month name follows the default locale.
                final java.text.SimpleDateFormat sdf =
                        new java.text.SimpleDateFormat("yyyy-MM-dd");
                final java.text.SimpleDateFormat nf =
                        new java.text.SimpleDateFormat("MMM. dd, yyyy");
                String season;
                try {
                    String rStart = c.getString(c.getColumnIndex(
                            "seasonResidentStart"));
                    String rEnd = c.getString(c.getColumnIndex(
                            "seasonResidentEnd"));
                    // If either resident date is missing the no-season text shows; a parse failure
                    // skips setText, so the view keeps its earlier text.
                    if (rStart == null || rEnd == null) {
                        season = getResources().getString(R.string.no_season);
                    } else {
                        java.util.Date d1 = sdf.parse(rStart);
                        java.util.Date d2 = sdf.parse(rEnd);
                        season = nf.format(d1) + " - " + nf.format(d2);
                    }
                    residentSeasonView.setText(season);
                } catch (java.text.ParseException e) {
                    e.printStackTrace();
                }

                // The non-resident dates follow the same rules in their own try block, so a
                // failure in one block does not affect the other view.
                try {
                    String nrStart = c.getString(c.getColumnIndex(
                            "seasonNonResidentStart"));
                    String nrEnd = c.getString(c.getColumnIndex(
                            "seasonNonResidentEnd"));
                    if (nrStart == null || nrEnd == null) {
                        season = getResources().getString(
                                R.string.no_season);
                    } else {
                        java.util.Date d1 = sdf.parse(nrStart);
                        java.util.Date d2 = sdf.parse(nrEnd);
                        season = nf.format(d1) + " - " + nf.format(d2);
                    }
                    nonResidentSeasonView.setText(season);
                } catch (java.text.ParseException e) {
                    e.printStackTrace();
                }

                // The menu may already exist, so the share intent is refreshed with the newly
                // bound texts.
                if (shareProvider != null) {
                    shareProvider.setShareIntent(createShareIntent());
                }

            }
        }
    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        bindOpeningCursor(loader, (Cursor) data);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // In the saved view the share item is hidden; the delete item is only looked up when
        // viewWithSave is false, the case in which onCreateOptionsMenu inflates the menu with
        // delete.
        boolean savedView = saveListener.isSavedView();
        menu.findItem(R.id.menu_item_share).setVisible(!savedView);
        if (!getArguments().getBoolean("viewWithSave"))
            menu.findItem(R.id.menu_item_delete).setVisible(!savedView);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inflate the menu; this adds items to the action bar if it is
        // present.
        if (!getArguments().getBoolean("viewWithSave")) {
            inflater.inflate(R.menu.opening_details_with_delete, menu);
        } else {
            inflater.inflate(R.menu.opening_details, menu);
        }
        // The provider is kept so bindOpeningCursor can refresh its intent once the row loads.
        final MenuItem shareItem = menu.findItem(R.id.menu_item_share);
        shareProvider = (ShareActionProvider) shareItem.getActionProvider();
        shareProvider.setShareIntent(createShareIntent());
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Inserts a styled save text view with a bottom margin of 16 into the details layout; its look
     * depends on whether the opening is already saved, and a tap goes to
     * SaveRegularSeasonOpeningClickListener.
     */
    void addSaveButton(View rootView, LayoutInflater inflater, HuntOpening opening) {
        final View layout = rootView.findViewById(R.id.detailedOpeningLinearLayout);
        final TextView saveText = (TextView) inflater.inflate(R.layout.colored_flat_textview, null);
        ViewUtils.addViewWithBottomMargin(getActivity(), layout, saveText, 16);

        final boolean alreadySaved = ShareTextBuilder.isOpeningSaved(getActivity().getContentResolver(), opening);

        ViewUtils.styleSaveButton(getResources(), saveText, alreadySaved, R.drawable.moose_rounded_corners_shape);
        saveText.setOnClickListener(new SaveRegularSeasonOpeningClickListener(this, saveText, opening));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean returnVal;
        switch (item.getItemId()) {
            case R.id.menu_item_delete:
                // Delete only acts when the fragment was opened without the save button, but the
                // item is reported as handled either way.
                if (!getArguments().getBoolean("viewWithSave")) {
                    final Bundle args = getArguments();
                    HuntOpening opening = args.getParcelable("opening");
                    deleteOpening(opening);
                }
                returnVal = true;
                break;
            default:
                returnVal = super.onOptionsItemSelected(item);
        }
        return returnVal;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The loader id must be read before restarting, because onCreateLoader compares against
        // it; restartLoader, unlike initLoader, forces a fresh query each time the activity is
        // created.
        loaderId = getResources().getInteger(R.integer.moose_regular_season_opening_details_fragment_loader_id_start);
        getActivity().getSupportLoaderManager().restartLoader(loaderId + 0, null, this);
    }
}
