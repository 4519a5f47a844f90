package org.telnotia.turkey;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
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
import org.telnotia.RangeFormatter;
import org.telnotia.util.JsonArrays;
import org.telnotia.util.ShareTextBuilder;
import org.telnotia.util.ViewUtils;

/**
 * A fragment representing an opening contained in a list of openings.
 * <p/>
 * Activities containing this fragment MUST implement the {@link
 * OnOpeningDetailsInteractListener} interface.
 */
public class OpeningDetailsFragment extends AbstractFragment {

    // used to share this opening's details to another user
    private ShareActionProvider shareProvider;

    // widgets that will be used for populating details of some opening
    ImageView mapIcon;
    TextView bagLimitsView;
    TextView firearmsView;
    TextView residentSeasonView;
    TextView nonResidentSeasonView;
    TextView conditionsView;
    TextView wmusView;

    /**
     * Base loader id read from resources. This fragment uses only loaderId + 0.
     */
    int loaderId;

    OnOpeningDetailsInteractListener listener;
    /**
     * Filled in from the loaded row, but nothing shown here reads them.
     */
    boolean hasBow, hasGun, hasMuzzle;
    String wmus;
    /**
     * Starts empty, so a map tap before the load finishes passes an empty list.
     */
    ArrayList wmusList = new ArrayList();

    public OpeningDetailsFragment() { }

    /**
     * Create a Turkey OpeningDetailsFragment which has static factory for creator; any arguments
     * needed to be passed to a Fragment instance being created should be passed in the arguments
     * Bundle of this instantiation method.
     *
     * @param opening The opening that will be used to load this instance
     * @param isViewWithSave Used in showing a "Save" <TextView> button to the end user to
     *                       allow this opening to be saved
     *
     * @return A new instance of fragment OpeningDetailsFragment.
     */
    public static OpeningDetailsFragment newInstance(HuntOpening opening, boolean isViewWithSave) {
        // Arguments go in the Bundle so the framework can rebuild the fragment with the same
        // opening and mode.
        OpeningDetailsFragment openingDetails = new OpeningDetailsFragment();
        Bundle args = new Bundle(2);
        // define the properties as per the passed in opening that was selected by the user
        args.putParcelable("opening", opening);
        args.putBoolean("isViewWithSave", isViewWithSave);
        openingDetails.setArguments(args);
        return openingDetails;
    }

    /**
     * A simple menu click has been issued for 'Delete' on this opening fragment, proxy the delete
     * call and provide the current opening to the listener for deletion.
     *
     * @param opening The opening to be deleted.
     */
    private void deleteOpening(HuntOpening opening) {
        listener.deleteOpening(opening);
    }

    /**
     * Callback will construct a CursorLoader based on the uri of the content provider, and query
     * the provider given all necessary info specific to the app (opening details).
     *
     * @return A query loader that will be used to query the opening database of this application.
     */
    android.support.v4.content.CursorLoader createDetailsLoader(HuntOpening opening) {
        Uri uri = OpeningsTableUri.uri;
        String[] projection = {"bagLimits", "conditions", "firearms", "hasBow", "hasGun",
                "hasMuzzle", "seasonResidentStart", "seasonResidentEnd", "seasonNonResidentStart",
                "seasonNonResidentEnd", "wmus"};
        String selection = "oid = ?";
        // oid is the only key used, so one row is expected. Only the first row is read.
        String[] selectionArgs = {opening.getOid()};
        return new android.support.v4.content.CursorLoader(
                this.getActivity(),
                uri,
                projection,
                selection,
                selectionArgs,
                null
        );
    }

    /**
     * Callback init the loader for different query views.
     *
     * @param id The loader id.
     * @param args Passed in bundle arguments.
     *
     * @return Returns a cursor loader for this opening's details.
     */
    @Override
    public Loader onCreateLoader(int id, Bundle args) {
        // build a CursorLoader for querying this animal's openings
        // note IDs are track starting at loaderId start to an end based on the number of
        // openings
        HuntOpening opening = this.getArguments().getParcelable("opening");
        Loader loader;
        // Any other id returns null, which the loader manager does not treat as a valid loader.
        if (id == this.loaderId + 0) {
            loader = createDetailsLoader(opening);
        } else {
            loader = null;
        }
        return loader;
    }

    /**
     * Populates a new view for the given opening details so as to visualize detailed fields of an
     * opening.
     *
     * @param inflater {@inheritDoc}
     * @param container {@inheritDoc}
     * @param savedInstanceState {@inheritDoc}
     *
     * @return The view of the current fragment.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.turkey_opening_details, container, false);

        HuntOpening opening = this.getArguments().getParcelable("opening");

        // The Save button is added only in the list mode, which matches the menus chosen in
        // onCreateOptionsMenu.
        if(getArguments().getBoolean("isViewWithSave")) {
            // show a Save button for this opening
            showSaveButton(rootView, inflater, opening);
        }

        mapIcon = (ImageView) rootView.findViewById(R.id.openingMapIcon);
        mapIcon.setOnClickListener(new MapClickListener(this));

        // widget that will be used for populating details of an opening
        bagLimitsView = (TextView) rootView.findViewById(R.id.openingDetailsBagLimits);
        firearmsView = (TextView) rootView.findViewById(R.id.openingDetailsFirearms);
        residentSeasonView = (TextView) rootView.findViewById(R.id.openingDetailsResidentSeason);
        nonResidentSeasonView = (TextView) rootView.findViewById(R.id.openingDetailsNonResidentSeason);
        conditionsView = (TextView) rootView.findViewById(R.id.openingDetailsConditions);
        wmusView = (TextView) rootView.findViewById(R.id.openingDetailsWmus);

        return rootView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Fails early with a clear message if the host activity does not implement the listener,
        // instead of failing later on first use.
        try {
            // check to see if the activity that created the fragment implements the interface
            listener = (OnOpeningDetailsInteractListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnOpeningDetailsInteractListener");
        }
    }

    /**
     * Enable the options menu for this fragment.
     *
     * @param savedInstanceState {@inheritDoc}
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this the options menu callbacks are never called, so the share and delete items
        // would not appear.
        this.setHasOptionsMenu(true);
    }

    /**
     * Callback to reset the views once a load update has been performed on the activity
     *
     * @param loader The loader that has been reset.
     */
    @Override
    public void onLoaderReset(Loader loader) {
        // check that the loader is of the desired type
        if(this.isAdded()) {
            // Clears the views and the WMU list so no data from the released cursor stays on
            // screen.
            if(loader.getId() == this.loaderId + 0) {
                this.bagLimitsView.setText("");
                this.conditionsView.setText("");
                this.firearmsView.setText("");
                this.nonResidentSeasonView.setText("");
                this.residentSeasonView.setText("");
                this.wmus = "";
                this.wmusList.clear();
                this.wmusView.setText("");
            }
        }
    }


    /**
     * Populate detailed text fields for this opening based on the given loader.
     */
    public void populateDetails(Loader loader, Cursor result) {
        // check that the loader is of the desired type
        if(loader.getId() == this.loaderId + 0) {
            // check if the cursor has been reset
            if(result.moveToFirst()) {
                String bagLimits = result.getString(result.getColumnIndex("bagLimits"));
                // Null or empty bag limits and conditions show a not-specified text instead of a
                // blank.
                if((bagLimits == null) || bagLimits.isEmpty()) {
                    bagLimits = getResources().getString(R.string.not_specified);
                }
                this.bagLimitsView.setText(bagLimits);

                String conditions = result.getString(result.getColumnIndex("conditions"));
                if((conditions == null) || conditions.isEmpty()) {
                    conditions = getResources().getString(R.string.no_conditions);
                }
                this.conditionsView.setText(conditions);

                String firearms = result.getString(result.getColumnIndex("firearms"));
                this.firearmsView.setText(firearms);

                // check the bits that correspond to using a certain method of hunting turkey
                this.hasBow = result.getInt(result.getColumnIndex("hasBow")) == 1;
                this.hasGun = result.getInt(result.getColumnIndex("hasGun")) == 1;
                this.hasMuzzle = result.getInt(result.getColumnIndex("hasMuzzle")) == 1;

                this.wmus = result.getString(result.getColumnIndex("wmus"));
                // The fallback stays shown if the wmus column is not valid JSON. In that case
                // wmusList keeps its previous value.
                String flattenedWmus = getResources().getString(R.string.not_specified);

                // now flatten the WMU list to a comprehensible string
                try {
                    this.wmusList = JsonArrays.toList(new JSONArray(this.wmus));
                    // wmusList holds the parsed entries for the map. The view shows their
                    // range-formatted form.
                    flattenedWmus = RangeFormatter.formatRanges(this.wmusList);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                this.wmusView.setText(flattenedWmus);

                // populate the season dates
                SimpleDateFormat inputFormatter = new SimpleDateFormat("yyyy-MM-dd");
                SimpleDateFormat outputFormatter = new SimpleDateFormat("MMM. dd, yyyy");
                String formattedDate;

                // try to format the dates of the resident season
                try {
                    String seasonStart = result.getString(result.getColumnIndex("seasonResidentStart"));
                    String seasonEnd = result.getString(result.getColumnIndex("seasonResidentEnd"));

                    // check the render out either values or "no season" if null
                    if(seasonStart != null && seasonEnd != null) {
                        Date validStartDate = inputFormatter.parse(seasonStart);
                        Date validEndDate = inputFormatter.parse(seasonEnd);
                        formattedDate = outputFormatter.format(validStartDate) + " - "
                                + outputFormatter.format(validEndDate);
                    } else {
                        formattedDate = getResources().getString(R.string.no_season);
                    }
                }
                // check if an non parse-able date has been returned from the DB
                catch (ParseException e) {
                    // A date in the wrong format shows "N/A" instead of crashing the list.
                    formattedDate = "N/A";
                    e.printStackTrace();
                }
                this.residentSeasonView.setText(formattedDate);

                // try to format the dates of the non-resident season
                try {
                    String seasonStart = result.getString(result.getColumnIndex("seasonNonResidentStart"));
                    String seasonEnd = result.getString(result.getColumnIndex("seasonNonResidentEnd"));

                    // check the render out either values or "no season" if null
                    if(seasonStart != null && seasonEnd != null) {
                        Date validStartDate = inputFormatter.parse(seasonStart);
                        Date validEndDate = inputFormatter.parse(seasonEnd);
                        formattedDate = outputFormatter.format(validStartDate) + " - "
                                + outputFormatter.format(validEndDate);
                    } else {
                        formattedDate = getResources().getString(R.string.no_season);
                    }
                }
                // check if an non parse-able date has been returned from the DB
                catch (ParseException e) {
                    formattedDate = "N/A";
                    e.printStackTrace();
                }
                this.nonResidentSeasonView.setText(formattedDate);

                // the details have been populated, re-route the sharing intent if there
                // exists an intentProvider
                if(this.shareProvider != null) {
                    // The share text is built from the views just filled, so the intent is reset
                    // after every load.
                    this.shareProvider.setShareIntent(this.createShareIntent());
                }
            }
        }
    }

    /**
     * Callback when the loader has finished loading; populates the details.
     */
    @Override
    public void onLoadFinished(Loader loader, Object result) {
        populateDetails(loader, (Cursor) result);
    }

    /**
     * Callback will prepare the options menu by hiding the share option if the listener is
     * in a saved view.
     *
     * @param menu The menu option that will be hidden (rendered).
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Share and delete are both hidden when the host reports a saved view.
        boolean isSaved = this.listener.isSavedView();

        // check if the view that has this opening loaded is considered to be a saved view
        // in the context of the phone, i.e. isSavedView()
        MenuItem sharing = menu.findItem(R.id.menu_item_share);
        if(isSaved) {
            // hide this option, it does not make sense to share since you are in saved views
            sharing.setVisible(false);
        } else {
            sharing.setVisible(true);
        }

        // the delete option only exists in the menu without save
        if(this.getArguments().getBoolean("isViewWithSave")) {
            // do not create the delete option
            ;
        } else {
            // hide the delete option when in a saved view
            menu.findItem(R.id.menu_item_delete).setVisible(!isSaved);
        }
        super.onPrepareOptionsMenu(menu);
    }

    /**
     * Callback will inflate the menu for this detail view fragment and init the share provider.
     *
     * @param menu The menu that is inflated.
     * @param inflater An inflater to inflate the view with.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        if(this.getArguments().getBoolean("isViewWithSave")) {
            // inflate this menu for a normal opening
            inflater.inflate(R.menu.opening_details, menu);
        } else {
            // inflate this menu for a saved opening
            inflater.inflate(R.menu.opening_details_with_delete, menu);
        }

        // init share intent
        this.shareProvider = (ShareActionProvider) menu.findItem(R.id.menu_item_share).getActionProvider();
        this.shareProvider.setShareIntent(this.createShareIntent());
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Hereby a save button will be made to save this opening to the app's saved openings.
     *
     * @param view Used to render (view) the save button for this opening.
     * @param inflater Used to create the <TextView> to show in.
     * @param opening The opening being shown by this fragment.
     */
    void showSaveButton(View view, LayoutInflater inflater, HuntOpening opening) {

        // retrieve the opening detail activity's linear layout
        View detailedLinearLayout = view.findViewById(R.id.detailedOpeningLinearLayout);
        // Inflated with no parent, so its layout params come from ViewUtils when the view is
        // added.
        TextView saveButton = (TextView) inflater.inflate(R.layout.colored_flat_textview, null);

        // add the Save button with 16 of bottom margin for spacing
        ViewUtils.addViewWithBottomMargin(getActivity(), detailedLinearLayout, saveButton, 16);

        // The button starts in the saved state if the opening is already stored, which stops it
        // being saved twice.
        boolean saved = ShareTextBuilder.isOpeningSaved(getActivity().getContentResolver(), opening);
        ViewUtils.styleSaveButton(getResources(), saveButton, saved,
                R.drawable.turkey_rounded_corners_shape);

        saveButton.setOnClickListener(new SaveClickListener(this, saveButton, opening));
    }

    /**
     * Callback will handle menu option clicks and take appropriate action.
     *
     * @param item The MenuItem that has been clicked
     * @return Returns true if the item was handled
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean retVal = true;
        // handle a menu item press
        switch(item.getItemId()) {
            case R.id.menu_item_delete:
                // delete is only possible when in a view without save, i.e a saved opening details
                // view
                if(!this.getArguments().getBoolean("isViewWithSave")) {
                    this.deleteOpening(getArguments().getParcelable("opening"));
                }
                break;
            default:
                retVal = super.onOptionsItemSelected(item);
        }
        return retVal;
    }

    /**
     * Init the loader manager
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // cache global resources
        this.loaderId = getResources().getInteger(R.integer.turkey_opening_details_fragment_loader_id_start);

        // initialize queries for fragment related stuff
        // note IDs are track starting at loaderId start based on the number of
        // views there are opened
        // build a CursorLoader for querying this animal's openings
        this.getActivity().getSupportLoaderManager().restartLoader(this.loaderId + 0, null, this);
    }

    /**
     * Get the share intent for the other user.
     *
     * @return share intent.
     */
    private Intent createShareIntent() {
        // set-up the intent for sharing the details of the current opening
        // share the Turkey opening information
        String provinceName = getResources().getString(R.string.province);

        // set-up the intent for requesting that some app can share this animal opening
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, provinceName + " Turkey Hunt Opening Details");
        shareIntent.putExtra(Intent.EXTRA_TEXT, buildShareText());
        shareIntent.setType("text/plain");
        return shareIntent;
    }

    /**
     * Build the share text for the other user.
     *
     * @return share text.
     */
    private String buildShareText() {
        // build the share text to give to the share intent
        String firearmsText = firearmsView.getText().toString();
        String conditionsText = conditionsView.getText().toString();
        String wmusText = wmusView.getText().toString();
        String residentSeasonText = residentSeasonView.getText().toString();
        String nonResidentSeasonText = nonResidentSeasonView.getText().toString();

        return ShareTextBuilder.buildWmuSeasonShareText(
                residentSeasonText,
                nonResidentSeasonText,
                firearmsText,
                conditionsText,
                wmusText
        );
    }
}
