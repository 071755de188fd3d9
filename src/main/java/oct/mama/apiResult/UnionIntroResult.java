/*
 * Describes a group intro reply: the user's relation to the group, the group's name and base info,
 * a hot topic, a product, a join request and a list of random users. Unlike most replies in this
 * package, several keys are camelCase ("groupInfo", "hotTopic", "groupRequest", "ramdonUser")
 * rather than snake_case. Each annotation must match the server's spelling exactly, or the field
 * stays null. Gson fills the fields, and the accessors only pass values.
 */
package oct.mama.apiResult;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import oct.mama.dataType.UserGroupRelation;
import oct.mama.model.GroupBaseInfoModel;
import oct.mama.model.HotTopicModel;
import oct.mama.model.JoinGroupRequestModel;
import oct.mama.model.NewProductModel;
import oct.mama.model.RandomUserModel;

public class UnionIntroResult extends GenericResult {

    /**
     * The key is "group_type", but the field holds a UserGroupRelation. The property name
     * therefore differs between the JSON and the Java side.
     */
    @SerializedName("group_type")
    private UserGroupRelation userGroupRelation;

    @SerializedName("group_name")
    private String groupName;

    @SerializedName("groupInfo")
    private GroupBaseInfoModel groupInfo;

    @SerializedName("hotTopic")
    private HotTopicModel hotTopic;

    @SerializedName("product")
    private NewProductModel newProduct;

    @SerializedName("groupRequest")
    private JoinGroupRequestModel joinGroupRequest;

    /**
     * The key "ramdonUser" and the field radomUsers are spelled as the server and the accessors
     * use them. Changing the key's spelling breaks the mapping, and renaming the accessors breaks
     * their callers.
     */
    @SerializedName("ramdonUser")
    private List<RandomUserModel> radomUsers;

    public UnionIntroResult() {

    }

    public List<RandomUserModel> getRadomUsers() {
        return radomUsers;
    }

    public void setRadomUsers(List<RandomUserModel> radomUsers) {
        this.radomUsers = radomUsers;
    }

    public NewProductModel getNewProduct() {
        return newProduct;
    }

    public void setNewProduct(NewProductModel newProduct) {
        this.newProduct = newProduct;
    }

    public HotTopicModel getHotTopic() {
        return hotTopic;
    }

    public void setHotTopic(HotTopicModel hotTopic) {
        this.hotTopic = hotTopic;
    }

    public GroupBaseInfoModel getGroupInfo() {
        return groupInfo;
    }

    public void setGroupInfo(GroupBaseInfoModel groupInfo) {
        this.groupInfo = groupInfo;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public UserGroupRelation getUserGroupRelation() {
        return userGroupRelation;
    }

    public void setUserGroupRelation(UserGroupRelation userGroupRelation) {
        this.userGroupRelation = userGroupRelation;
    }

    public JoinGroupRequestModel getJoinGroupRequest() {
        return joinGroupRequest;
    }

    public void setJoinGroupRequest(JoinGroupRequestModel joinGroupRequest) {
        this.joinGroupRequest = joinGroupRequest;
    }
}
