/*
 * Holds one user's summary as exchanged with JSON through Gson, where each private field is bound
 * to a snake_case key by @SerializedName. The Java names may differ from the keys: status fills
 * userStatus and mm_id fills mamaId. Gson fills the fields by reflection rather than through the
 * setters, and a key missing from the JSON leaves its field at the Java default of 0, false or
 * null. The class holds no logic: the getters and setters only read and write fields.
 * UserProfileModel extends it with further profile keys.
 */
package oct.mama.model;

import com.google.gson.annotations.SerializedName;

import oct.mama.dataType.UserStatus;

public class UserInfoModel {

    @SerializedName("id")
    private int id;

    @SerializedName("avatar_url")
    private String avatarUrl;

    @SerializedName("group_id")
    private int groupId;

    @SerializedName("group_name")
    private String groupName;

    @SerializedName("name")
    private String name;

    /**
     * Filled from the key status. How a JSON value becomes a UserStatus depends on that type, and
     * an absent key leaves null, so callers reading it must allow for null.
     */
    @SerializedName("status")
    private UserStatus userStatus;

    /**
     * groupOwner is an int, not a boolean or an object, so the JSON value must be a whole number
     * within int range. A fractional or out-of-range number makes Gson fail the whole parse.
     */
    @SerializedName("group_owner")
    private int groupOwner;

    @SerializedName("source_name")
    private String sourceName;

    @SerializedName("user_level")
    private int userLevel;

    @SerializedName("group_avatar")
    private String groupAvatar;

    /**
     * The counters from here through undelivered_order are plain ints that default to 0, so a
     * response that omits one reads the same as a count of zero.
     */
    @SerializedName("unread_msg")
    private int unreadMsgCount;

    @SerializedName("solution_num")
    private int solutionNum;

    @SerializedName("asking_help_num")
    private int askingHelpNum;

    @SerializedName("new_groupon_sc_num")
    private int newGrouponScNum;

    @SerializedName("unread_remind")
    private int unreadRemindCount;

    @SerializedName("evaluate_request")
    private int evaluateRequestCount;

    @SerializedName("pending_member")
    private int pendingMemberCount;

    @SerializedName("cart_num")
    private int cartNum;

    @SerializedName("coupon_num")
    private int couponNum;

    @SerializedName("unpaid_order")
    private int unpaidOrderCount;

    @SerializedName("delivering_order")
    private int deliveringOrderCount;

    @SerializedName("undelivered_order")
    private int undeliveredOrderCount;

    /**
     * Unlike the int id, mm_id is kept as a String, so comparisons of it must use equals rather
     * than ==.
     */
    @SerializedName("mm_id")
    private String mamaId;

    /**
     * The field keeps the is prefix while the accessors are isIdentGroup and setIdentGroup. The
     * JSON key comes only from the annotation, so renaming the field or its accessors does not
     * change the wire format, but editing the annotation string does.
     */
    @SerializedName("is_ident_group")
    private boolean isIdentGroup;

    /**
     * The accessors below return or replace their field directly and change only this object. None
     * of them checks, copies or normalizes its value.
     */
    public int getUndeliveredOrderCount() {
        return undeliveredOrderCount;
    }

    public void setUndeliveredOrderCount(int undeliveredOrderCount) {
        this.undeliveredOrderCount = undeliveredOrderCount;
    }

    public int getDeliveringOrderCount() {
        return deliveringOrderCount;
    }

    public void setDeliveringOrderCount(int deliveringOrderCount) {
        this.deliveringOrderCount = deliveringOrderCount;
    }

    public int getUnpaidOrderCount() {
        return unpaidOrderCount;
    }

    public void setUnpaidOrderCount(int unpaidOrderCount) {
        this.unpaidOrderCount = unpaidOrderCount;
    }

    public int getCartNum() {
        return cartNum;
    }

    public void setCartNum(int cartNum) {
        this.cartNum = cartNum;
    }

    public int getCouponNum() {
        return couponNum;
    }

    public void setCouponNum(int couponNum) {
        this.couponNum = couponNum;
    }

    public int getUnreadRemindCount() {
        return unreadRemindCount;
    }

    public void setUnreadRemindCount(int unreadRemindCount) {
        this.unreadRemindCount = unreadRemindCount;
    }

    public int getEvaluateRequestCount() {
        return evaluateRequestCount;
    }

    public void setEvaluateRequestCount(int evaluateRequestCount) {
        this.evaluateRequestCount = evaluateRequestCount;
    }

    public int getPendingMemberCount() {
        return pendingMemberCount;
    }

    public void setPendingMemberCount(int pendingMemberCount) {
        this.pendingMemberCount = pendingMemberCount;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public UserStatus getUserStatus() {
        return userStatus;
    }

    public void setUserStatus(UserStatus userStatus) {
        this.userStatus = userStatus;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public int getGroupOwner() {
        return groupOwner;
    }

    public void setGroupOwner(int groupOwner) {
        this.groupOwner = groupOwner;
    }

    public String getSourceName() {
        return sourceName;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public String getGroupAvatar() {
        return groupAvatar;
    }

    public void setGroupAvatar(String groupAvatar) {
        this.groupAvatar = groupAvatar;
    }

    public int getUnreadMsgCount() {
        return unreadMsgCount;
    }

    public void setUnreadMsgCount(int unreadMsgCount) {
        this.unreadMsgCount = unreadMsgCount;
    }

    public int getSolutionNum() {
        return solutionNum;
    }

    public void setSolutionNum(int solutionNum) {
        this.solutionNum = solutionNum;
    }

    public int getAskingHelpNum() {
        return askingHelpNum;
    }

    public void setAskingHelpNum(int askingHelpNum) {
        this.askingHelpNum = askingHelpNum;
    }

    public int getNewGrouponScNum() {
        return newGrouponScNum;
    }

    public void setNewGrouponScNum(int newGrouponScNum) {
        this.newGrouponScNum = newGrouponScNum;
    }

    public int getUserLevel() {
        return userLevel;
    }

    public void setUserLevel(int userLevel) {
        this.userLevel = userLevel;
    }

    public String getMamaId() {
        return mamaId;
    }

    public void setMamaId(String mamaId) {
        this.mamaId = mamaId;
    }

    public boolean isIdentGroup() {
        return isIdentGroup;
    }

    public void setIdentGroup(boolean identGroup) {
        isIdentGroup = identGroup;
    }
}
