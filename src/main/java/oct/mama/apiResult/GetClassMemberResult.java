/*
 * Response listing the members of a class. Gson fills creator and commoner from keys of the same
 * names, giving one single member and a list of the rest, beside the inherited status fields.
 */
package oct.mama.apiResult;

import java.util.List;

import oct.mama.model.MicroCourseMemberModel;

public class GetClassMemberResult extends GenericResult {
    // 学堂长
    private MicroCourseMemberModel creator;
    // 学员
    private List<MicroCourseMemberModel> commoner;

    public MicroCourseMemberModel getCreator() {
        return creator;
    }

    public void setCreator(MicroCourseMemberModel creator) {
        this.creator = creator;
    }

    public List<MicroCourseMemberModel> getCommoner() {
        return commoner;
    }

    public void setCommoner(List<MicroCourseMemberModel> commoner) {
        this.commoner = commoner;
    }
}
