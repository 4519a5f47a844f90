package org.telnotia;

import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;

/**
 * Fragment base that also implements LoaderManager.LoaderCallbacks, with no added behaviour.
 */
public abstract class AbstractFragment extends Fragment implements LoaderManager.LoaderCallbacks {
}
