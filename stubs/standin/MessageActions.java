// Part of the stand-in backend server: the actions of messages, notices and push targeting.
package standin;

final class MessageActions {

    private MessageActions() {
    }

    static void register(StandInServer s) {
    }
}
