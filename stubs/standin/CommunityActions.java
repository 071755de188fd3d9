// Part of the stand-in backend server: the actions of the community feed, posts, comments, groups and follows.
package standin;

final class CommunityActions {

    private CommunityActions() {
    }

    static void register(StandInServer s) {
    }
}
