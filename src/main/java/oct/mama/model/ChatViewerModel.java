package oct.mama.model;

/**
 * Chat row of the viewer side; memberName is the sender's name.
 */
public class ChatViewerModel extends ChatModel {

    /**
     * The only field added to ChatModel; every chat field comes from the parent.
     */
    private String memberName;

    public String getMemberName() {
        return memberName;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }
}
