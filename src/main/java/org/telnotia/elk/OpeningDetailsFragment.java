/*
 * Shows one elk hunt opening's details and offers saving, deleting, sharing and a map link.
 * newInstance stores the opening and an isViewWithSave flag in the arguments. The flag picks
 * either a save button with the plain menu, or the menu with delete. onCreateView puts placeholder
 * text in most fields, onActivityCreated starts a CursorLoader over the provider's previous-year
 * join filtered by oid, and populateDetails copies the first row into the views. Save, delete and
 * map go through listener, which is the activity cast in onAttach, and the share intent is rebuilt
 * from the views' current text.
 */
package org.telnotia.elk;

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
import java.util.Date;

import org.telnotia.AbstractFragment;
import org.telnotia.HuntOpening;
import org.telnotia.R;
import org.telnotia.util.ShareTextBuilder;
import org.telnotia.util.ViewUtils;

public class OpeningDetailsFragment extends AbstractFragment {
    TextView huntCodeView;
    TextView harvestAreaDescriptionView;
    TextView bullsQuotaView;
    TextView cowsQuotaView;
    TextView wmuView;
    TextView harvestAreaView;
    TextView firearmsView;
    TextView conditionsView;
    TextView residentSeasonView;
    TextView nonResidentSeasonView;
    ImageView mapIcon;

    /**
     * Base loader id, read from a resource in onActivityCreated. The single loader uses offset 0,
     * and onCreateLoader, onLoaderReset and populateDetails all compare against that same value.
     */
    int loaderId;
    /**
     * WMU from the loaded row, read by MapIconClickListener at click time. It is null until a load
     * finishes and empty after a reset.
     */
    String wmu;

    TextView applicationsView;
    /**
     * Set in onCreateOptionsMenu. populateDetails updates its intent only if the menu already
     * exists.
     */
    private ShareActionProvider shareProvider;

    /**
     * The hosting activity, assigned in onAttach and used for save, delete, map and the saved-view
     * check.
     */
    OnElkOpeningSaveListener listener;

    private Intent createShareIntent() {
        String province = getResources().getString(R.string.province);

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        // The text comes from the views, so an intent built before loading finishes shares
        // placeholders; populateDetails rebuilds it afterwards.
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, province + " Elk Hunt Draw Opening Details");
        String shareText = getShareText();
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
        shareIntent.setType("text/plain");

        return shareIntent;
    }

    /**
     * Creates the loader that reads the details and previous year applications of the opening.
     */
    private CursorLoader createOpeningLoader(HuntOpening opening) {
        Uri baseUri = OpeningViews.PREVIOUS_YEAR_TAG_DATA_URI;

        // The columns are table-qualified because the provider runs a join. populateDetails reads
        // them back by their unqualified names. The provider appends elkOpenings._id to this list.
        String[] projection = {
                "elkPreviousYearTagDrawApplications.applications",
                "elkOpenings.bullSealQuota",
                "elkOpenings.conditions",
                "elkOpenings.cowSealQuota",
                "elkOpenings.firearms",
                "elkOpenings.harvestArea",
                "elkOpenings.harvestAreaDescription",
                "elkOpenings.hasBow",
                "elkOpenings.hasGun",
                "elkOpenings.hasMuzzle",
                "elkOpenings.huntCode",
                "elkOpenings.seasonResidentStart",
                "elkOpenings.seasonResidentEnd",
                "elkOpenings.seasonNonResidentStart",
                "elkOpenings.seasonNonResidentEnd",
                "elkOpenings.wmu"};

        // The oid is bound as a selection argument rather than written into the SQL text.
        String selection = "elkOpenings.oid = ?";
        String oid = opening.getOid();
        String[] selectionArgs = {oid};

        CursorLoader loader =
                new CursorLoader(
                        getActivity(), // Parent activity context
                        baseUri, // URI
                        projection, // Projection
                        selection, // Selection
                        selectionArgs, // Selection args
                        null // Sort order
                );

        return loader;
    }

    /**
     * Builds the text shared through the share action from the displayed details.
     */
    private String getShareText() {
        // Reads the text on screen, so prefixes such as "WMU " and "Harvest Area ", or
        // placeholders before loading, end up in the shared text.
        String residentSeason = residentSeasonView.getText().toString();
        String nonResidentSeason = nonResidentSeasonView.getText().toString();
        String firearms = firearmsView.getText().toString();
        String conditions = conditionsView.getText().toString();
        String wmu = wmuView.getText().toString();
        String huntCode = huntCodeView.getText().toString();
        String harvestArea = harvestAreaView.getText().toString();

        return
                ShareTextBuilder.buildHarvestShareText(
                        residentSeason,
                        nonResidentSeason,
                        firearms,
                        conditions,
                        wmu,
                        huntCode,
                        harvestArea
                );
    }

    public static OpeningDetailsFragment newInstance(HuntOpening huntOpening,
                                              boolean isViewWithSave) {
        // Create a new fragment instance
        OpeningDetailsFragment fragment = new OpeningDetailsFragment();

        // Add input argument
        Bundle args = new Bundle(2);
        // The bundle keys must match the ones read from getArguments() in the other methods.
        args.putParcelable("opening", huntOpening);
        args.putBoolean("isViewWithSave", isViewWithSave);
        fragment.setArguments(args);

        return fragment;
    }

    private void deleteOpening(HuntOpening opening) {
        listener.deleteOpening(opening);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true); // Indicates that this fragment participates in populating the options menu.
    }

    @Override
    public Loader onCreateLoader(int id, Bundle args) {
        HuntOpening opening = getArguments().getParcelable("opening");
        Loader loader = null;

        // loaderId is set in onActivityCreated from a resource; offset 0 identifies this fragment's
        // single loader.
        if (id == loaderId + 0) {
            // Any other id yields null.
            loader = createOpeningLoader(opening);
        }

        return loader;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        HuntOpening opening = getArguments().getParcelable("opening");

        // Inflate the layout for this fragment
        View rootView = inflater.inflate(
                R.layout.elk_opening_details,
                container,
                false
        );

        // The flag is re-read from the arguments wherever it is needed, so the arguments bundle is
        // its only source.
        boolean isViewWithSave = getArguments().getBoolean("isViewWithSave");
        if (isViewWithSave) {
            setupSaveButton(rootView, inflater, opening);
        }

        // TODO: At current, this option remains visible even in the absence of valid wmu
        mapIcon = (ImageView)rootView.findViewById(R.id.openingMapIcon);
        mapIcon.setOnClickListener(new MapIconClickListener(this));

        TextView applicationsTitleView
            = (TextView) rootView.findViewById(R.id.detailedOpeningPreviousYearApplicationsTitle);
        // The title joins a fixed label with the previous-year string resource.
        applicationsTitleView.setText("Applications in " + getResources().getString(R.string.previous_year));

        applicationsView = (TextView)rootView.findViewById(R.id.detailedOpeningApplicationsChoice1);
        applicationsView.setText(getResources().getString(R.string.not_specified));

        bullsQuotaView = (TextView)rootView.findViewById(R.id.detailedOpeningBullsQuota);
        bullsQuotaView.setText(getResources().getString(R.string.not_specified));

        cowsQuotaView = (TextView)rootView.findViewById(R.id.detailedOpeningCowsQuota);
        cowsQuotaView.setText(getResources().getString(R.string.not_specified));

        harvestAreaView = (TextView)rootView.findViewById(R.id.detailedOpeningHarvestArea);
        // This literal label is replaced by "Harvest Area " plus the area when the loaded row has
        // one.
        harvestAreaView.setText("Harvest Area");

        // No placeholder is set, so the description keeps whatever text the layout gives it until
        // loaded.
        harvestAreaDescriptionView
                = (TextView)rootView.findViewById(R.id.detailedOpeningHarvestAreaDescription);

        residentSeasonView = (TextView)rootView.findViewById(R.id.detailedOpeningResidentSeason);
        residentSeasonView.setText(getResources().getString(R.string.not_specified));

        nonResidentSeasonView
            = (TextView)rootView.findViewById(R.id.detailedOpeningNonResidentSeason);
        nonResidentSeasonView.setText(getResources().getString(R.string.not_specified));

        conditionsView = (TextView)rootView.findViewById(R.id.detailedOpeningConditions);
        conditionsView.setText(getResources().getString(R.string.not_specified));

        firearmsView = (TextView)rootView.findViewById(R.id.detailedOpeningFirearms);
        firearmsView.setText(getResources().getString(R.string.not_specified));

        huntCodeView = (TextView)rootView.findViewById(R.id.detailedOpeningHuntCode);
        huntCodeView.setText(getResources().getString(R.string.not_specified));

        // The WMU view also gets no placeholder here.
        wmuView = (TextView)rootView.findViewById(R.id.detailedOpeningWmu);

        return rootView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The cast fails with a message naming the activity when the activity does not
            // implement OnElkOpeningSaveListener.
            listener = (OnElkOpeningSaveListener) activity;
        } catch (ClassCastException cce) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnElkOpeningSaveListener");
        }
    }

    @Override
    public void onLoaderReset(Loader loader) {
        // After detachment the views may no longer exist, so nothing is touched.
        if (!isAdded()) {
            return;
        }

        // Clears every view and wmu so that no data from the released cursor remains. The
        // placeholders are not restored.
        if (loader.getId() == loaderId + 0) {
            bullsQuotaView.setText("");
            conditionsView.setText("");
            cowsQuotaView.setText("");
            firearmsView.setText("");
            harvestAreaView.setText("");
            harvestAreaDescriptionView.setText("");
            huntCodeView.setText("");
            nonResidentSeasonView.setText("");
            residentSeasonView.setText("");
            wmu = "";
            wmuView.setText("");
            applicationsView.setText("");
        }
    }

    public void populateDetails(Loader loader, Cursor data) {
        if(loader.getId() != loaderId + 0) {
            return;
        }

        // An empty cursor leaves the placeholders in place. This happens, for example, for an
        // opening with no matching previous-year row in the inner join.
        if (!data.moveToFirst()) {
            return;
        }

        // Only the first row is read. Each value replaces its placeholder only when it is non-null
        // and non-empty, so missing data keeps the "not specified" text.
        String bullsQuota = data.getString(data.getColumnIndex("bullSealQuota"));
        if (bullsQuota != null && !bullsQuota.isEmpty()) {
            this.bullsQuotaView.setText(bullsQuota);
        }

        String conditions = data.getString(data.getColumnIndex("conditions"));
        // Conditions instead fall back to the no_conditions string.
        if (conditions == null || conditions.isEmpty())
            conditions = getResources().getString(R.string.no_conditions);
        this.conditionsView.setText(conditions);

        String cowsQuota = data.getString(data.getColumnIndex("cowSealQuota"));
        if (cowsQuota != null && !cowsQuota.isEmpty()) {
            this.cowsQuotaView.setText(cowsQuota);
        }

        String firearms = data.getString(data.getColumnIndex("firearms"));
        if (firearms != null && !firearms.isEmpty()) {
            this.firearmsView.setText(firearms);
        }

        String harvestArea = data.getString(data.getColumnIndex("harvestArea"));
        if (harvestArea != null && !harvestArea.isEmpty()) {
            this.harvestAreaView.setText("Harvest Area " + harvestArea);
        }

        String harvestAreaDescription = data.getString(data.getColumnIndex("harvestAreaDescription"));
        if (harvestAreaDescription != null && !harvestAreaDescription.isEmpty()) {
            this.harvestAreaDescriptionView.setText(harvestAreaDescription);
        }

        String huntCode = data.getString(data.getColumnIndex("huntCode"));
        if (huntCode != null && !huntCode.isEmpty()) {
            this.huntCodeView.setText(huntCode);
        }
        // wmu is assigned even when null or empty, so the map listener sees the raw value.
        this.wmu = data.getString(data.getColumnIndex("wmu"));
        if (wmu != null && !wmu.isEmpty()) {
            this.wmuView.setText("WMU " + this.wmu);
        }

        // Stored year-month-day dates are reformatted as abbreviated month with a period,
        // two-digit day and four-digit year. The month names follow the default locale.
        SimpleDateFormat dateParser = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat dateFormatter = new SimpleDateFormat("MMM. dd, yyyy");
        try {
            String residentSeasonStart
                    = data.getString(data.getColumnIndex("seasonResidentStart"));
            String residentSeasonEnd
                    = data.getString(data.getColumnIndex("seasonResidentEnd"));

            String residentSeasonField;

            // Both ends must be present; otherwise the no_season text is shown.
            if (residentSeasonStart != null && residentSeasonEnd != null) {
                Date residentSeasonStartDate = dateParser.parse(residentSeasonStart);
                Date residentSeasonEndDate = dateParser.parse(residentSeasonEnd);

                residentSeasonField = dateFormatter.format(residentSeasonStartDate) + " - "
                        + dateFormatter.format(residentSeasonEndDate);
            } else {
                residentSeasonField = getResources().getString(R.string.no_season);
            }

            this.residentSeasonView.setText(residentSeasonField);
        } catch (ParseException exc) {
            exc.printStackTrace();
        }

        try {
            String nonResidentSeasonStart
                    = data.getString(data.getColumnIndex("seasonNonResidentStart"));
            String nonResidentSeasonEnd
                    = data.getString(data.getColumnIndex("seasonNonResidentEnd"));

            String nonResidentSeasonField;

            if (nonResidentSeasonStart != null && nonResidentSeasonEnd != null) {
                Date nonResidentSeasonStartDate = dateParser.parse(nonResidentSeasonStart);
                Date nonResidentSeasonEndDate = dateParser.parse(nonResidentSeasonEnd);

                nonResidentSeasonField
                    = dateFormatter.format(nonResidentSeasonStartDate) + " - "
                    + dateFormatter.format(nonResidentSeasonEndDate);
            } else {
                nonResidentSeasonField = getResources().getString(R.string.no_season);
            }

            this.nonResidentSeasonView.setText(nonResidentSeasonField);
        } catch (ParseException exc) {
            exc.printStackTrace();
        }

        String applications
            = data.getString(data.getColumnIndex("applications"));
        if (applications != null && !applications.isEmpty()) {
            this.applicationsView.setText(applications);
        }

        // The menu may already hold an intent built from placeholders; refreshing here shares the
        // loaded values.
        if (shareProvider != null) {
            shareProvider.setShareIntent(createShareIntent());
        }
    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        // Loaders created by onCreateLoader deliver a Cursor, so the cast holds for them.
        populateDetails(loader, (Cursor)data);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // The activity must implement isSavedView; onAttach makes it implement the listener.
        boolean isSaved = listener.isSavedView();

        // The share and delete buttons are only shown outside the saved view.
        menu.findItem(R.id.menu_item_share).setVisible(!isSaved);
        // The delete item exists only in the menu inflated when isViewWithSave is false, so it is
        // looked up only then. Otherwise findItem would return null.
        if (!getArguments().getBoolean("isViewWithSave"))
            menu.findItem(R.id.menu_item_delete).setVisible(!isSaved);
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        boolean isViewWithSave = getArguments().getBoolean("isViewWithSave");

        if (!isViewWithSave) {
            inflater.inflate(R.menu.opening_details_with_delete, menu);
        } else {
            inflater.inflate(R.menu.opening_details, menu);
        }

        MenuItem shareItem = menu.findItem(R.id.menu_item_share);
        // The provider is kept so that populateDetails can replace the intent after loading.
        shareProvider = (ShareActionProvider) shareItem.getActionProvider();
        shareProvider.setShareIntent(createShareIntent());

        super.onCreateOptionsMenu(menu, inflater);
    }

    void setupSaveButton(View rootView, LayoutInflater inflater, HuntOpening opening) {
        View layoutView = rootView.findViewById(R.id.detailedOpeningLinearLayout);
        int layoutId = R.layout.colored_flat_textview;

        // Inflated without a parent, then added to the details layout with a bottom margin of 16.
        TextView saveButton = (TextView)inflater.inflate(layoutId, null);
        ViewUtils.addViewWithBottomMargin(getActivity(), layoutView, saveButton, 16);

        // The content resolver says whether the opening is already saved, and that decides the
        // button's initial style.
        boolean alreadySaved
            = ShareTextBuilder.isOpeningSaved(getActivity().getContentResolver(), opening);

        ViewUtils.styleSaveButton(
                getResources(),
                saveButton,
                alreadySaved,
                R.drawable.elk_rounded_corners_shape);

        saveButton.setOnClickListener(
                new SaveOpeningClickListener(this, saveButton, opening)
        );
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's delete button
            case R.id.menu_item_delete: {
                // Either way the item is consumed. The delete goes to the activity, which removes
                // the saved row, notifies the saved view and pops back.
                boolean isViewWithSave = getArguments().getBoolean("isViewWithSave");

                // Only perform delete if opened from saved openings
                if (!isViewWithSave) {
                    HuntOpening opening = getArguments().getParcelable("opening");
                    deleteOpening(opening);
                }

                return true;
            }
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Read before the loader starts, so onCreateLoader compares against the same base id.
        loaderId = getResources().getInteger(
                R.integer.elk_opening_details_fragment_loader_id_start);

        // The activity's loader manager is used, so this id shares a namespace with other
        // fragments' loaders there. restartLoader discards any earlier loader under it and queries
        // again.
        getActivity().getSupportLoaderManager().restartLoader(loaderId + 0, null, this);
    }
}
