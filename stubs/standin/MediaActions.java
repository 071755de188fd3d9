// Part of the stand-in backend server: the actions of pictures: upload config, Qiniu form upload, QR pages.
package standin;

final class MediaActions {

    private MediaActions() {
    }

    static void register(StandInServer s) {
    }
}
