/*
 * Shows the dialog's empty layout when run; CountDownTimeHandler posts it after a timeout in which
 * the user tapped but no reward arrived. It holds the dialog strongly, unlike the handlers.
 */
package oct.mama.alert;

class ShowEmptyRunnable implements Runnable {

    final CountDownTimeHandler handler;
    final RedEnvelopeDialog dialog;

    ShowEmptyRunnable(CountDownTimeHandler countDownTimeHandler, RedEnvelopeDialog redEnvelopeDialog) {
        handler = countDownTimeHandler;
        dialog = redEnvelopeDialog;
    }

    @Override
    public void run() {
        if (dialog != null) {
            dialog.showEmpty();
        }
    }
}
