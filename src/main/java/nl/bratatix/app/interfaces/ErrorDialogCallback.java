package nl.bratatix.app.interfaces;

/**
 * The callback will be called when the error dialog is dismissed.
 *
 */
public interface ErrorDialogCallback {

    /**
     * Takes no arguments, so the dismissal itself is the only signal passed back.
     */
    public void onDismiss();
}
