/*
 * Carries the data about an invitation, deserialized by Gson through the @SerializedName key on
 * each field. Several keys differ from the field names, for example "groupRequest" fills
 * pendingJoinGroupRequest and "product" fills newProduct. Every field is an object reference, so
 * any key the payload omits leaves that field null and callers must check it before use. The
 * accessors are plain reads and writes of the fields.
 */
package oct.mama.apiResult;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import oct.mama.dataType.UserGroupRelation;
import oct.mama.model.GroupWithOwnerInfoModel;
import oct.mama.model.HotTopicModel;
import oct.mama.model.JoinGroupRequestModel;
import oct.mama.model.NewProductModel;
import oct.mama.model.RandomUserModel;
import oct.mama.model.UserModel;

public class InvitedInfoResult
    extends GenericResult {

  /**
   * Read from the payload's "type" key, not a key named after the field, so renaming the field
   * keeps parsing intact but changing the annotation breaks it.
   */
  @SerializedName("type")
  private UserGroupRelation userGroupRelation;
  @SerializedName("group_name")
  private String groupName;
  @SerializedName("groupRequest")
  private JoinGroupRequestModel pendingJoinGroupRequest;
  @SerializedName("inviteUserInfo")
  private UserModel inviteUserInfo;
  /**
   * Gson matches this key character for character, so it must keep the payload's spelling even
   * though the field is named randomUsers.
   */
  @SerializedName("ramdonUser")
  private List<RandomUserModel> randomUsers;
  @SerializedName("product")
  private NewProductModel newProduct;

  @SerializedName("hotTopic")
  private HotTopicModel hotTopicModel;

  /**
   * Key and field name coincide here, so the annotation only keeps the binding stable if the field
   * is ever renamed.
   */
  @SerializedName("groupInfo")
  private GroupWithOwnerInfoModel groupInfo;

  public UserGroupRelation getUserGroupRelation() {
    return userGroupRelation;
  }

  public void setUserGroupRelation(UserGroupRelation userGroupRelation) {
    this.userGroupRelation = userGroupRelation;
  }

  public String getGroupName() {
    return groupName;
  }

  public void setGroupName(String groupName) {
    this.groupName = groupName;
  }

  public JoinGroupRequestModel getPendingJoinGroupRequest() {
    return pendingJoinGroupRequest;
  }

  public void setPendingJoinGroupRequest(JoinGroupRequestModel pendingJoinGroupRequest) {
    this.pendingJoinGroupRequest = pendingJoinGroupRequest;
  }

  public UserModel getInviteUserInfo() {
    return inviteUserInfo;
  }

  public void setInviteUserInfo(UserModel inviteUserInfo) {
    this.inviteUserInfo = inviteUserInfo;
  }

  public List<RandomUserModel> getRandomUsers() {
    return randomUsers;
  }

  public void setRandomUsers(List<RandomUserModel> randomUsers) {
    this.randomUsers = randomUsers;
  }

  public NewProductModel getNewProduct() {
    return newProduct;
  }

  public void setNewProduct(NewProductModel newProduct) {
    this.newProduct = newProduct;
  }

  public HotTopicModel getHotTopicModel() {
    return hotTopicModel;
  }

  public void setHotTopicModel(HotTopicModel hotTopicModel) {
    this.hotTopicModel = hotTopicModel;
  }

  public GroupWithOwnerInfoModel getGroupInfo() {
    return groupInfo;
  }

  public void setGroupInfo(GroupWithOwnerInfoModel groupInfo) {
    this.groupInfo = groupInfo;
  }
}
