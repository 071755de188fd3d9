// Part of the stand-in backend server: the actions of product trials and live trials.
package standin;

final class TrialActions {

    private TrialActions() {
    }

    static void register(StandInServer s) {
    }
}
