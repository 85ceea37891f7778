package nl.bratatix.app.interfaces;

import android.support.v4.app.Fragment;

public interface OnFragmentCallback {

    public void onDone();
    public void onDismiss();
    /**
     * fragment is the code of the screen now shown, which the host keeps for its menu and back
     * handling.
     */
    public void onFragmentLoaded(String title, int fragment);
    public void onNewFragment(Fragment fragment);
}
