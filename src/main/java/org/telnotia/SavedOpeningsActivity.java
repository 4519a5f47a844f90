/*
 * Lists saved openings by species. Each species button swaps that species' saved openings fragment
 * into a shared frame, and a fragment reports the chosen opening back through one of the listener
 * interfaces implemented here. Every selection ends in startDetailActivity, which opens the
 * matching species activity with the opening attached. onCreate sets the layout before wiring the
 * buttons, because showSavedOpenings finds them by id.
 */
package org.telnotia;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

import org.telnotia.blackbear.BlackBearActivity;
import org.telnotia.deer.DeerActivity;
import org.telnotia.elk.ElkActivity;
import org.telnotia.migratorybirds.MigratoryBirdsActivity;
import org.telnotia.moose.MooseActivity;
import org.telnotia.smallgame.SmallGameActivity;
import org.telnotia.turkey.TurkeyActivity;

public class SavedOpeningsActivity
        extends SwipeBackActivity
        implements org.telnotia.blackbear.SavedOpeningListener,
        org.telnotia.deer.OnSavedOpeningSelectedListener, org.telnotia.elk.OnElkSavedOpeningListener,
        org.telnotia.migratorybirds.OnSavedOpeningSelectedListener, org.telnotia.moose.OnOpeningClickListener,
        org.telnotia.smallgame.OnSavedOpeningSelectedListener,
        org.telnotia.turkey.OnTurkeySavedOpeningListener {

    /**
     * The opening travels as the "opening" extra, so HuntOpening must be a type an Intent can
     * carry.
     */
    private void startDetailActivity(Class activity, HuntOpening opening) {
        Intent intent = new Intent(getApplicationContext(), activity);
        intent.putExtra("loadOpeningDetails", "");
        intent.putExtra("opening", opening);
        startActivity(intent);
        // Slides the new screen in from the right, the same motion the fragment swaps on this
        // screen use.
        overridePendingTransition(R.anim.right_to_left_incoming, R.anim.right_to_left_outgoing);
    }

    private void showSavedOpenings() {
        // Each button gets its own listener holding this activity, which it uses to reach the
        // support fragment manager.
        Button blackBear = (Button) findViewById(R.id.savedOpeningsBlackBear);
        blackBear.setOnClickListener(new BlackBearClickListener(this));
        Button deer = (Button) findViewById(R.id.savedOpeningsDeer);
        deer.setOnClickListener(new DeerClickListener(this));
        Button elk = (Button) findViewById(R.id.savedOpeningsElk);
        elk.setOnClickListener(new ElkClickListener(this));
        Button migratoryBirds = (Button) findViewById(R.id.savedOpeningsMigratoryBirds);
        migratoryBirds.setOnClickListener(new MigratoryBirdsClickListener(this));
        Button moose = (Button) findViewById(R.id.savedOpeningsMoose);
        moose.setOnClickListener(new MooseClickListener(this));
        Button smallGame = (Button) findViewById(R.id.savedOpeningsSmallGame);
        smallGame.setOnClickListener(new SmallGameClickListener(this));
        Button turkey = (Button) findViewById(R.id.savedOpeningsTurkey);
        turkey.setOnClickListener(new TurkeyClickListener(this));
    }

    @Override
    public void onBlackBearOpeningSelected(HuntOpening huntOpening) {
        startDetailActivity(BlackBearActivity.class, huntOpening);
    }

    @Override
    public void onDeerOpeningSelected(HuntOpening huntOpening) {
        startDetailActivity(DeerActivity.class, huntOpening);
    }

    @Override
    public void onElkOpeningSelected(HuntOpening huntOpening) {
        startDetailActivity(ElkActivity.class, huntOpening);
    }

    /**
     * onSavedOpeningSelected also sends here any opening whose classifier is not "turkey".
     */
    public void onMigratoryBirdsOpeningSelected(HuntOpening huntOpening) {
        startDetailActivity(MigratoryBirdsActivity.class, huntOpening);
    }

    @Override
    public void onOpeningClick(HuntOpening huntOpening) {
        startDetailActivity(MooseActivity.class, huntOpening);
    }

    @Override
    public void onSmallGameSavedOpeningSelected(HuntOpening huntOpening) {
        startDetailActivity(SmallGameActivity.class, huntOpening);
    }

    /**
     * Example: a classifier of "turkey" opens TurkeyActivity, while any other value, null
     * included, goes to the migratory birds detail screen.
     */
    @Override
    public void onSavedOpeningSelected(HuntOpening huntOpening) {
        // Migratory birds and turkey both call this; a turkey opening's classifier is always "turkey".
        if (!"turkey".equals(huntOpening.getSpeciesClassifier())) {
            onMigratoryBirdsOpeningSelected(huntOpening);
            return;
        }
        startDetailActivity(TurkeyActivity.class, huntOpening);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.saved_openings);
        showSavedOpenings();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // With the drawer indicator disabled, the home button shows as up instead.
        setDrawerIndicatorEnabled(false);
    }

}
