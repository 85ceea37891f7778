package nl.bratatix.app.interfaces;

import android.support.v4.app.Fragment;

public interface OnFragmentCallback {

    public void onDone();
    public void onDismiss();
    /**
     * animationType is a plain int, and this interface defines no allowed values for it.
     */
    public void onFragmentLoaded(String title, int animationType);
    public void onNewFragment(Fragment fragment);
}
