// Part of the stand-in backend server: the actions of the main tabs (trials list, discovery, mall home, me page).
package standin;

final class TabActions {

    private TabActions() {
    }

    static void register(StandInServer s) {
    }
}
