// Part of the stand-in backend server: the actions of the mall, products, tags and group buying.
package standin;

final class MallActions {

    private MallActions() {
    }

    static void register(StandInServer s) {
    }
}
