package oct.mama.model;

/**
 * Sub comment of Comment/viewSubComment: a ViewCommentItemModel read through the names the
 * detail adapters use.
 */
public class ChildCommentModel extends ViewCommentItemModel {

    /**
     * Alias of getFromUser; both names read the same value.
     */
    public int getUserId() {
        return getFromUser();
    }

    /**
     * Alias of getUserGroupSourceName.
     */
    public String getSourceName() {
        return getUserGroupSourceName();
    }
}
