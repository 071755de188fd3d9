package oct.mama.model;

/**
 * User who liked an article: the member fields of EvaluateMembersModel, whose id is the user id.
 */
public class GreatListModel extends EvaluateMembersModel {

    /**
     * Same value as getId, read under a user-id name.
     */
    public int getUserId() {
        return getId();
    }
}
