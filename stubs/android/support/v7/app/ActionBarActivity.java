// Stand-in for appcompat-v7's ActionBarActivity, which no registry here serves: a support-v4
// FragmentActivity whose "support" action bar is the framework's own action bar.
// supportInvalidateOptionsMenu() comes from support-v4 r7's FragmentActivity.
package android.support.v7.app;

import android.app.ActionBar;
import android.support.v4.app.FragmentActivity;

public class ActionBarActivity extends FragmentActivity {

    /** The framework action bar (null when the theme has none). */
    public ActionBar getSupportActionBar() {
        return getActionBar();
    }
}
