// Part of the stand-in backend server: the actions of statistics, theme, Umeng settings and the push socket.
package standin;

final class PushActions {

    private PushActions() {
    }

    static void register(StandInServer s) {
    }
}
