package pl.com.fendedor.ui.fragment;

import android.support.v4.app.Fragment;

/**
 * Base for the fragments hosted by the menu activities, which add them under tag() and pass on
 * regained connectivity.
 */
public abstract class BaseFragment extends Fragment {

    public abstract String tag();

    public abstract void notifyInternetConnected();
}
