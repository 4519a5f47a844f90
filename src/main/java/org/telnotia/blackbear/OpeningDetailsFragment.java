/*
 * Shows one black-bear opening loaded by its oid from BlackBearContentProvider, fills five text
 * views, and builds a plain-text share intent from what those views display. The flow runs from
 * onActivityCreated, which starts the loader, to onLoadFinished, which fills the views and the WMU
 * list used by the map icon. The share provider comes from the options menu, which may be created
 * before or after the load finishes, so both callbacks set the share intent. Saving, deleting and
 * opening the map are passed to the hosting BlackBearActivity.
 */
package org.telnotia.blackbear;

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
import android.widget.TextView;

import java.util.ArrayList;

import org.telnotia.AbstractFragment;
import org.telnotia.HuntOpening;
import org.telnotia.R;
import org.telnotia.util.ShareTextBuilder;
import org.telnotia.util.ViewUtils;

/**
 * Details of one black-bear opening: WMU, seasons, firearms and conditions. With "isViewWithSave"
 * it shows a Save button, otherwise the Delete menu item; the map icon shows the opening's WMU.
 */
public class OpeningDetailsFragment extends AbstractFragment {
    /**
     * Set in onCreateOptionsMenu; it stays null until the menu exists, which is why onLoadFinished
     * checks it.
     */
    private ShareActionProvider shareProvider;
    TextView wmuView;
    TextView residentSeasonView;
    TextView nonResidentSeasonView;
    TextView firearmsView;
    TextView conditionsView;
    /**
     * The WMU of the loaded row; it stays empty until onLoadFinished runs and is used in the share
     * text.
     */
    String wmu = "";
    /**
     * Holds at most the single loaded WMU and is handed to openMap; before the load finishes it is
     * empty, and onCreateOptionsMenu uses its size to tell whether details are loaded.
     */
    ArrayList wmuList = new ArrayList();
    /**
     * Base loader id read from resources; this fragment uses only loaderId + 0.
     */
    int loaderId;

    /**
     * Both arguments go into the fragment's arguments Bundle, so they are still there when the
     * system recreates the fragment. getOpening and the menu code read them back from there.
     */
    public static OpeningDetailsFragment newInstance(HuntOpening opening, boolean isViewWithSave) {
        OpeningDetailsFragment fragment = new OpeningDetailsFragment();
        Bundle args = new Bundle(2);
        args.putParcelable("opening", opening);
        args.putBoolean("isViewWithSave", isViewWithSave);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The cast assumes the host is a BlackBearActivity; any other host fails with
     * ClassCastException at the first call.
     */
    private BlackBearActivity getBlackBearActivity() {
        return (BlackBearActivity) getActivity();
    }

    private HuntOpening getOpening() {
        return getArguments().getParcelable("opening");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for the framework to call onCreateOptionsMenu and the other menu callbacks of
        // this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.blackbear_opening_details, container, false);
        // Only the save variant gets a button; the delete variant gets a Delete menu item instead.
        if (getArguments().getBoolean("isViewWithSave")) {
            addSaveButton(rootView, inflater);
        }
        rootView.findViewById(R.id.openingMapIcon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the live list, so a tap before the load finishes opens the map with no
                // WMU.
                getBlackBearActivity().openMap(wmuList);
            }
        });
        wmuView = (TextView) rootView.findViewById(R.id.detailedOpeningWmu);
        residentSeasonView = (TextView) rootView.findViewById(R.id.detailedOpeningResidentSeason);
        nonResidentSeasonView = (TextView) rootView.findViewById(R.id.detailedOpeningNonResidentSeason);
        firearmsView = (TextView) rootView.findViewById(R.id.detailedOpeningFirearms);
        conditionsView = (TextView) rootView.findViewById(R.id.detailedOpeningConditions);
        return rootView;
    }

    /**
     * Inserts the Save button at the top, already disabled when the opening is saved.
     */
    void addSaveButton(View rootView, LayoutInflater inflater) {
        final TextView saveButton = (TextView) inflater.inflate(R.layout.colored_flat_textview, null);
        ViewUtils.addViewWithBottomMargin(getActivity(), rootView.findViewById(R.id.detailedOpeningLinearLayout),
                saveButton, 16);
        // Checks the content resolver once, when the view is built, so the button starts disabled
        // for an opening that is already saved.
        boolean saved = ShareTextBuilder.isOpeningSaved(getActivity().getContentResolver(), getOpening());
        ViewUtils.styleSaveButton(getResources(), saveButton, saved, R.drawable.black_bear_rounded_corners_shape);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is disabled and relabelled before saveOpening runs, so a second tap
                // cannot save the same opening twice.
                ViewUtils.disableView(saveButton);
                saveButton.setText(getResources().getString(R.string.saved_opening_button));
                getBlackBearActivity().saveOpening(getOpening());
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loaderId = getResources().getInteger(R.integer.black_bear_opening_details_fragment_loader_id_start);
        // restartLoader, rather than initLoader, drops any earlier result for this id and queries
        // again each time the activity is created.
        getActivity().getSupportLoaderManager().restartLoader(loaderId + 0, null, this);
    }

    @Override
    public Loader onCreateLoader(int id, Bundle args) {
        String[] projection = {"wmu", "firearms", "conditions", "seasonResidentStart", "seasonResidentEnd",
                "seasonNonResidentStart", "seasonNonResidentEnd"};
        // The selection binds the opening's oid as an argument, so at most the matching rows come
        // back and only the first is read.
        return new CursorLoader(getActivity(), BlackBearContentProvider.OPENINGS_URI, projection,
                "oid = ?", new String[]{getOpening().getOid()}, null);
    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        Cursor cursor = (Cursor) data;
        // Returns without changes when the fragment is detached or no row matched, leaving the
        // views as they were.
        if (!isAdded() || !cursor.moveToFirst()) {
            return;
        }
        String noSeason = getResources().getString(R.string.no_season);
        wmu = cursor.getString(cursor.getColumnIndex("wmu"));
        // Clearing first keeps the list at one entry when the loader delivers again.
        wmuList.clear();
        wmuList.add(wmu);
        wmuView.setText("WMU " + wmu);
        residentSeasonView.setText(ShareTextBuilder.formatDateRange(
                cursor.getString(cursor.getColumnIndex("seasonResidentStart")),
                cursor.getString(cursor.getColumnIndex("seasonResidentEnd")), noSeason));
        nonResidentSeasonView.setText(ShareTextBuilder.formatDateRange(
                cursor.getString(cursor.getColumnIndex("seasonNonResidentStart")),
                cursor.getString(cursor.getColumnIndex("seasonNonResidentEnd")), noSeason));
        firearmsView.setText(cursor.getString(cursor.getColumnIndex("firearms")));
        String conditions = cursor.getString(cursor.getColumnIndex("conditions"));
        // A null or empty conditions column shows the no_conditions resource text instead of a
        // blank field.
        if (conditions == null || conditions.isEmpty()) {
            conditions = getResources().getString(R.string.no_conditions);
        }
        conditionsView.setText(conditions);
        if (shareProvider != null) {
            shareProvider.setShareIntent(createShareIntent());
        }
    }

    @Override
    public void onLoaderReset(Loader loader) {
    }

    /**
     * Reads the text views' current contents, so it must run after onLoadFinished has filled them.
     */
    private Intent createShareIntent() {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_SUBJECT,
                getResources().getString(R.string.province) + " Black Bear Hunt Opening Details");
        shareIntent.putExtra(Intent.EXTRA_TEXT, ShareTextBuilder.buildWmuShareText(
                residentSeasonView.getText().toString(), nonResidentSeasonView.getText().toString(),
                firearmsView.getText().toString(), conditionsView.getText().toString(), wmu));
        shareIntent.setType("text/plain");
        return shareIntent;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        if (getArguments().getBoolean("isViewWithSave")) {
            inflater.inflate(R.menu.opening_details, menu);
        } else {
            inflater.inflate(R.menu.opening_details_with_delete, menu);
        }
        // The menu_item_share item is present in both menu resources inflated above.
        shareProvider = (ShareActionProvider) menu.findItem(R.id.menu_item_share).getActionProvider();
        // The details may have loaded before the menu was made.
        if (wmuList.size() > 0) {
            shareProvider.setShareIntent(createShareIntent());
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Share and Delete are hidden while the drawer is open.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        boolean drawerOpen = getBlackBearActivity().isSavedView();
        menu.findItem(R.id.menu_item_share).setVisible(!drawerOpen);
        if (!getArguments().getBoolean("isViewWithSave")) {
            menu.findItem(R.id.menu_item_delete).setVisible(!drawerOpen);
        }
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Delete is handled only in the delete variant; otherwise the item goes to the superclass.
        if (item.getItemId() == R.id.menu_item_delete && !getArguments().getBoolean("isViewWithSave")) {
            getBlackBearActivity().deleteOpening(getOpening());
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
