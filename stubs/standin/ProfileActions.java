// Part of the stand-in backend server: the actions of profile, settings, check-in and invitations.
package standin;

final class ProfileActions {

    private ProfileActions() {
    }

    static void register(StandInServer s) {
    }
}
