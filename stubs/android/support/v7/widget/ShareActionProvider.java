// Stand-in for appcompat-v7's ShareActionProvider, which no registry here serves: the framework
// android.widget.ShareActionProvider under the v7 name, so menus can name it in
// android:actionProviderClass and the app's casts of MenuItem.getActionProvider() hold.
// The framework class keeps its share targets in an ActivityChooserModel, which registers a
// package monitor that Robolectric (the app's host here) does not support, so setShareIntent and
// showing the menu item would throw. This one keeps the intent, shows the item as a plain action
// and, when it is tapped, opens the system chooser for the intent.
package android.support.v7.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

public class ShareActionProvider extends android.widget.ShareActionProvider {
    private final Context context;
    private Intent shareIntent;

    /** Called by the menu inflater when a menu item names this class. */
    public ShareActionProvider(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void setShareIntent(Intent shareIntent) {
        this.shareIntent = shareIntent;
    }

    /** No action view: the item shows its own title and icon. */
    @Override
    public View onCreateActionView() {
        return null;
    }

    /**
     * Play services aside, the real provider returns true and lists share targets in a submenu.
     */
    @Override
    public boolean hasSubMenu() {
        return false;
    }

    /** A tap on the item shares the current intent through the system chooser. */
    @Override
    public boolean onPerformDefaultAction() {
        if (shareIntent == null) {
            return false;
        }
        Intent chooser = Intent.createChooser(shareIntent, null);
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
        return true;
    }
}
