package oct.mama.model;

import com.google.gson.a.c;

import oct.mama.dataType.UserStatus;

/**
 * Plain holder of a user's own and group data. Every field has a public getter and setter, and
 * nothing is checked, so negative counts or null strings are kept as given.
 */
public class UserInfoModel {

    @c(a = "id")
    private int id;

    @c(a = "avatar_url")
    private String avatarUrl;

    @c(a = "group_id")
    private int groupId;

    @c(a = "group_name")
    private String groupName;

    @c(a = "name")
    private String name;

    /**
     * This is a reference type, so it stays null until set, and callers of getUserStatus() must
     * handle null.
     */
    @c(a = "status")
    private UserStatus userStatus;

    /**
     * This is stored as an int, not a boolean, and is 0 when never set.
     */
    @c(a = "group_owner")
    private int groupOwner;

    @c(a = "source_name")
    private String sourceName;

    @c(a = "user_level")
    private int userLevel;

    @c(a = "group_avatar")
    private String groupAvatar;

    /**
     * The field name and its annotation string differ here (unreadMsgCount, unread_msg), as they
     * do for the other *Count fields, so search by both names when tracing a value.
     */
    @c(a = "unread_msg")
    private int unreadMsgCount;

    @c(a = "solution_num")
    private int solutionNum;

    @c(a = "asking_help_num")
    private int askingHelpNum;

    @c(a = "new_groupon_sc_num")
    private int newGrouponScNum;

    @c(a = "unread_remind")
    private int unreadRemindCount;

    @c(a = "evaluate_request")
    private int evaluateRequestCount;

    @c(a = "pending_member")
    private int pendingMemberCount;

    @c(a = "cart_num")
    private int cartNum;

    @c(a = "coupon_num")
    private int couponNum;

    @c(a = "unpaid_order")
    private int unpaidOrderCount;

    @c(a = "delivering_order")
    private int deliveringOrderCount;

    @c(a = "undelivered_order")
    private int undeliveredOrderCount;

    /**
     * The field is mamaId, while its annotation string is mm_id.
     */
    @c(a = "mm_id")
    private String mamaId;

    /**
     * Defaults to false. The getter is isIdentGroup() and the setter is setIdentGroup(), both
     * without the "is" of the field name, unlike getIsVerified() in UserModel.
     */
    @c(a = "is_ident_group")
    private boolean isIdentGroup;

    /**
     * The counter fields here are ints that read as 0 when never set, so 0 cannot tell "none"
     * apart from "not provided".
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
