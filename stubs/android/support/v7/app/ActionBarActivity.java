// Stand-in for appcompat-v7's ActionBarActivity, which no registry here serves: a support-v4
// FragmentActivity whose "support" action bar is the framework's own action bar.
// supportInvalidateOptionsMenu() comes from support-v4 r7's FragmentActivity.
package android.support.v7.app;

import android.app.ActionBar;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.NavUtils;

public class ActionBarActivity extends FragmentActivity {

    /** The framework action bar (null when the theme has none). */
    public ActionBar getSupportActionBar() {
        // Returns the framework ActionBar type, not appcompat's own ActionBar class.
        return getActionBar();
    }

    /**
     * Up when the screen does not handle home itself, as appcompat's onSupportNavigateUp does: to
     * the parent the manifest names, through NavUtils (the platform's own Up does nothing here).
     */
    @Override
    public boolean onNavigateUp() {
        Intent upIntent = NavUtils.getParentActivityIntent(this);
        if (upIntent == null) {
            return false;
        }
        NavUtils.navigateUpTo(this, upIntent);
        return true;
    }
}
