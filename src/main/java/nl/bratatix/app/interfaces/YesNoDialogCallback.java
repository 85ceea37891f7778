package nl.bratatix.app.interfaces;

/**
 * The callback will be called with the result of the user selection in the dialog.
 *
 */
public interface YesNoDialogCallback {

    /**
     * Called when the user has selected yes.
     *
     */
    public void onPositiveClick();

    /**
     * Called when the user has selected no.
     *
     */
    public void onNegativeClick();
}
