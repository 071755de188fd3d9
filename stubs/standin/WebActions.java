// Part of the stand-in backend server: the actions of web pages, app links and the JS bridge.
package standin;

final class WebActions {

    private WebActions() {
    }

    static void register(StandInServer s) {
    }
}
