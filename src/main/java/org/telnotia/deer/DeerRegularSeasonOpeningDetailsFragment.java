/*
 * Shows the details of one deer opening, loaded by its oid, with share, delete, save and map
 * actions. newInstance puts the opening and a save flag in the arguments, and onCreateView finds
 * the views and may add a save button. onActivityCreated sets loaderId and restarts the loader,
 * whose cursor reaches showOpeningDetails through onLoadFinished. showOpeningDetails fills the
 * views and the fields that the map and share actions read, then refreshes the share intent. The
 * host activity must implement OnRegularSeasonOpeningDetailsInteractListener, which receives the
 * save, delete and map requests.
 */
package org.telnotia.deer;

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

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.telnotia.AbstractFragment;
import org.telnotia.HuntOpening;
import org.telnotia.R;
import org.telnotia.util.ShareTextBuilder;
import org.telnotia.util.ViewUtils;

public class DeerRegularSeasonOpeningDetailsFragment extends AbstractFragment {
    /**
     * Host activity, set in onAttach; the click listeners in this package call it through this
     * field.
     */
    OnRegularSeasonOpeningDetailsInteractListener mListener;
    TextView conditionsView;
    TextView firearmsView;
    TextView residentSeasonView;
    TextView nonResidentSeasonView;
    TextView wmuView;
    boolean hasGun;
    boolean hasBow;
    boolean hasMuzzle;
    String residentStart;
    String residentEnd;
    /**
     * WMU values seen so far; each load and each loader reset appends one entry, entries are only
     * appended, and the map icon passes the whole list to openMap.
     */
    ArrayList wmuList = new ArrayList();
    String wmu;
    private ShareActionProvider shareProvider;
    ImageView mapIconView;
    /**
     * Base id read from resources; the loader here uses loaderId + 0, and the callbacks subtract
     * this base so that case 0 matches that loader.
     */
    int loaderId;

    /**
     * Joins the current text of the five views, so the result reflects whatever they show at call
     * time.
     */
    private String getShareText() {
        return ShareTextBuilder.buildTitledShareText(residentSeasonView.getText().toString(), nonResidentSeasonView.getText().toString(), firearmsView.getText().toString(), conditionsView.getText().toString(), wmuView.getText().toString());

    }

    /**
     * Builds a plain-text send intent whose subject starts with the province string and whose body
     * comes from getShareText.
     */
    private Intent createShareIntent() {
        String resourceName = getResources().getString(R.string.province);
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, resourceName + " Deer Hunt Opening Details");
        shareIntent.putExtra(Intent.EXTRA_TEXT, getShareText());
        shareIntent.setType("text/plain");
        return shareIntent;
    }

    /**
     * Both arguments are read back by the lifecycle calls below; isViewWithSave chooses between
     * the save button and the delete menu item.
     */
    public static DeerRegularSeasonOpeningDetailsFragment newInstance(HuntOpening opening, boolean isViewWithSave) {
        DeerRegularSeasonOpeningDetailsFragment fragment = new DeerRegularSeasonOpeningDetailsFragment();
        Bundle args = new Bundle(2);
        args.putParcelable("opening", opening);
        args.putBoolean("isViewWithSave", isViewWithSave);
        fragment.setArguments(args);
        return fragment;
    }

    private void deleteOpening(HuntOpening opening) {
        mListener.onOpeningRemoved(opening);
    }

    /**
     * Queries the combined regular and antlerless openings for the row whose oid matches this
     * opening; the projection names every column that showOpeningDetails reads.
     */
    CursorLoader createDetailsLoader(HuntOpening opening) {
        return new CursorLoader(getActivity(), DeerContentUris.REGULAR_AND_ANTLERLESS_OPENINGS_URI, new String[]{"conditions", "firearms", "hasBow", "hasGun", "hasMuzzle", "seasonResidentStart", "seasonResidentEnd", "seasonNonResidentStart", "seasonNonResidentEnd", "wmu"}, "oid = ?", new String[]{opening.getOid()}, null);
    }

    @Override
    public Loader onCreateLoader(int id, Bundle args) {
        Bundle bundle = getArguments();
        HuntOpening opening = bundle.getParcelable("opening");
        // Only offset 0 is served; any other id gets null.
        switch (id - loaderId) {
            case 0:
                return createDetailsLoader(opening);
        }
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootLayout = inflater.inflate(R.layout.deer_opening_details, container, false);
        Bundle bundle = getArguments();
        HuntOpening opening = bundle.getParcelable("opening");
        // The save variant gets a save button; the other variant offers delete in the menu
        // instead.
        if (bundle.getBoolean("isViewWithSave")) {
            addSaveButton(rootLayout, inflater, opening);
        }
        mapIconView = (ImageView) rootLayout.findViewById(R.id.openingMapIcon);
        // The listener reads wmuList at click time, so it sends whatever has been appended by
        // then.
        mapIconView.setOnClickListener(new RegularSeasonMapIconClickListener(this));
        conditionsView = (TextView) rootLayout.findViewById(R.id.detailedOpeningConditions);
        firearmsView = (TextView) rootLayout.findViewById(R.id.detailedOpeningFirearms);
        residentSeasonView = (TextView) rootLayout.findViewById(R.id.detailedOpeningResidentSeason);
        nonResidentSeasonView = (TextView) rootLayout.findViewById(R.id.detailedOpeningNonResidentSeason);
        wmuView = (TextView) rootLayout.findViewById(R.id.detailedOpeningWmu);
        return rootLayout;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // Fails at attach time if the host cannot receive the callbacks, rather than on the
            // first save or delete.
            mListener = (OnRegularSeasonOpeningDetailsInteractListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnRegularSeasonOpeningDetailsInteractListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so that onCreateOptionsMenu and onPrepareOptionsMenu are called for the share and
        // delete items.
        setHasOptionsMenu(true);
    }

    @Override
    public void onLoaderReset(Loader loader) {
        if (! isAdded()) {
            return;
        }
        switch (loader.getId() - loaderId) {
            case 0:
                conditionsView.setText("");
                firearmsView.setText("");
                nonResidentSeasonView.setText("");
                residentSeasonView.setText("");
                wmu = "";
                // A reset also appends, so wmuList gains an empty string here.
                wmuList.add(wmu);
                wmuView.setText("");
                residentStart = "";
                residentEnd = "";
                break;
        }
    }

    public void showOpeningDetails(Loader loader, Cursor cursor) {
        switch (loader.getId() - loaderId) {
            case 0:
                // An empty cursor, with no row for this oid, leaves every view and field as it
                // was.
                if (cursor.moveToFirst()) {
                    String conditions = cursor.getString(cursor.getColumnIndex("conditions"));
                    // A null or empty conditions column shows the no_conditions text instead.
                    if (conditions == null || conditions.isEmpty()) {
                        conditions = getResources().getString(R.string.no_conditions);
                    }
                    conditionsView.setText(conditions);
                    String firearms = cursor.getString(cursor.getColumnIndex("firearms"));
                    firearmsView.setText(firearms);
                    // Stored as integers; only 1 counts as true, and 0 or any other value gives
                    // false.
                    hasBow = cursor.getInt(cursor.getColumnIndex("hasBow")) == 1 ? true : false;
                    hasGun = cursor.getInt(cursor.getColumnIndex("hasGun")) == 1 ? true : false;
                    hasMuzzle = cursor.getInt(cursor.getColumnIndex("hasMuzzle")) == 1 ? true : false;
                    wmu = cursor.getString(cursor.getColumnIndex("wmu"));
                    wmuList.add(wmu);
                    wmuView.setText("WMU " + wmu);
                    // Dates are stored as yyyy-MM-dd and shown as an abbreviated month with a dot,
                    // a two-digit day and the year; month names follow the device's default
                    // locale.
                    SimpleDateFormat isoFormat = new SimpleDateFormat("yyyy-MM-dd");
                    SimpleDateFormat longDateFormat = new SimpleDateFormat("MMM. dd, yyyy");
                    String dateRange = "N/A";
                    try {
                        String startDate = cursor.getString(cursor.getColumnIndex("seasonResidentStart"));
                        String endDate = cursor.getString(cursor.getColumnIndex("seasonResidentEnd"));
                        // Both ends are needed; if either is null, the no_season text is shown and
                        // the resident range fields become empty strings.
                        if (startDate != null && endDate != null) {
                            Date startDate1 = isoFormat.parse(startDate);
                            Date endDate1 = isoFormat.parse(endDate);
                            dateRange = longDateFormat.format(startDate1) + " - " + longDateFormat.format(endDate1);
                            this.residentStart = startDate;
                            this.residentEnd = endDate;
                        } else {
                            dateRange = getResources().getString(R.string.no_season);
                            this.residentStart = "";
                            this.residentEnd = "";
                        }
                    } catch (ParseException e) {
                        // On a bad date the label stays N/A, and residentStart and residentEnd
                        // keep their earlier values because the parse throws before they are set.
                        e.printStackTrace();
                    }
                    residentSeasonView.setText(dateRange);
                    // Reset so the resident value never appears in the non-resident label; the
                    // same null and parse rules apply, but no fields are stored.
                    dateRange = "N/A";
                    try {
                        String startDate = cursor.getString(cursor.getColumnIndex("seasonNonResidentStart"));
                        String endDate = cursor.getString(cursor.getColumnIndex("seasonNonResidentEnd"));
                        if (startDate != null && endDate != null) {
                            Date startDate1 = isoFormat.parse(startDate);
                            Date endDate1 = isoFormat.parse(endDate);
                            dateRange = longDateFormat.format(startDate1) + " - " + longDateFormat.format(endDate1);
                        } else {
                            dateRange = getResources().getString(R.string.no_season);
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    nonResidentSeasonView.setText(dateRange);
                    // The menu may not exist yet; if it does, the intent is rebuilt now that the
                    // views hold the loaded text.
                    if (shareProvider != null) {
                        shareProvider.setShareIntent(createShareIntent());
                    }
                }
        }
    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        showOpeningDetails(loader, (Cursor) data);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Share is hidden whenever the host reports the saved-openings view.
        boolean isSavedOpeningsView = mListener.isSavedView();
        menu.findItem(R.id.menu_item_share).setVisible(!isSavedOpeningsView);
        // The delete item exists only in the menu inflated for the non-save variant, so findItem
        // would return null otherwise.
        if (! getArguments().getBoolean("isViewWithSave")) {
            menu.findItem(R.id.menu_item_delete).setVisible(!isSavedOpeningsView);
        }
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The save variant gets the menu without delete; this must stay in step with the checks in
        // onPrepareOptionsMenu and onOptionsItemSelected.
        if (getArguments().getBoolean("isViewWithSave")) {
            inflater.inflate(R.menu.opening_details, menu);
        } else {
            inflater.inflate(R.menu.opening_details_with_delete, menu);
        }
        // Kept in a field so showOpeningDetails can replace the intent after the load; the first
        // intent built here holds the views' text at menu time.
        shareProvider = (ShareActionProvider) menu.findItem(R.id.menu_item_share).getActionProvider();
        shareProvider.setShareIntent(createShareIntent());
        super.onCreateOptionsMenu(menu, inflater);
    }

    void addSaveButton(View parentView, LayoutInflater inflater, HuntOpening opening) {
        View parentLayout = parentView.findViewById(R.id.detailedOpeningLinearLayout);
        // Inflated without a parent, then attached with a bottom margin of 16 through ViewUtils.
        TextView saveButton = (TextView) inflater.inflate(R.layout.colored_flat_textview, null);
        ViewUtils.addViewWithBottomMargin(getActivity(), parentLayout, saveButton, 16);
        // The initial button style reflects whether the opening is already saved, checked through
        // the content resolver.
        boolean savedOpeningsContainsOpening = ShareTextBuilder.isOpeningSaved(getActivity().getContentResolver(), opening);
        ViewUtils.styleSaveButton(getResources(), saveButton, savedOpeningsContainsOpening, R.drawable.deer_rounded_corners_shape);
        saveButton.setOnClickListener(new RegularSeasonSaveClickListener(this, saveButton, opening));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        switch (item.getItemId()) {
            case R.id.menu_item_delete:
                // Deletion is forwarded only in the non-save variant, but the item is reported as
                // handled in both.
                if (! getArguments().getBoolean("isViewWithSave")) {
                    deleteOpening(getArguments().getParcelable("opening"));
                }
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // loaderId must be set first, as the callbacks subtract it from the loader id. Restarted:
        // initLoader would reuse the activity's loader of the opening viewed before this one.
        loaderId = getResources().getInteger(R.integer.deer_opening_details_fragment_loader_id_start);
        getActivity().getSupportLoaderManager().restartLoader(loaderId + 0, null, this);
    }
}
