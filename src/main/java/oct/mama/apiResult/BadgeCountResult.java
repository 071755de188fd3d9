/*
 * Carries the counts behind app badges in one reply: Gson copies each JSON key named in a
 * SerializedName onto an int field, plus a long server_time. Each getter or setter touches exactly
 * one field, with no arithmetic or checks. The counters are independent, so a screen that wants a
 * total must add the fields itself. Any key the server leaves out reads as 0, which looks the same
 * as a real zero.
 */
package oct.mama.apiResult;

import com.google.gson.annotations.SerializedName;

/**
 * 获取app页面badge数量返回结果.
 */
public class BadgeCountResult extends GenericResult{

    /**
     * This is the only long field; all the counters below are int.
     */
    @SerializedName("server_time")
    private long serverTime;

    /**
     * The three order counts come from separate keys and are stored as sent; nothing here combines
     * or bounds them, so a negative value from the server is kept as is.
     */
    @SerializedName("undelivered_order")
    private int undeliveredOrderCount;

    @SerializedName("delivering_order")
    private int deliveringOrderCount;

    @SerializedName("unpaid_order")
    private int unpaidOrderCount;

    @SerializedName("cart_num")
    private int cartNum;

    /**
     * coupon_num and unuse_coupon_num below are two distinct keys held in two fields, and neither
     * is derived from the other.
     */
    @SerializedName("coupon_num")
    private int couponNum;

    @SerializedName("unread_remind")
    private int unreadRemindCount;

    @SerializedName("evaluate_request")
    private int evaluateRequestCount;

    @SerializedName("pending_member")
    private int pendingMemberCount;

    /**
     * unread_msg and unread_remind above fill separate fields, so one badge for both needs the
     * caller to sum them; for example, 2 reminders plus 3 messages gives 5.
     */
    @SerializedName("unread_msg")
    private int unreadMsg;

    @SerializedName("new_groupon_sc_num")
    private int newGrouponScNum;

    @SerializedName("solution_num")
    private int solutionNum;

    @SerializedName("asking_help_num")
    private int askingHelpNum;

    /**
     * user_level is stored the same way as the counters, so a 0 from an absent key cannot be told
     * apart from a 0 the server sent.
     */
    @SerializedName("user_level")
    private int userLevel;

    /**
     * The key uncomment_order_count maps to unCommentOrderCount; because the binding comes from
     * the annotation, renaming the field keeps parsing intact as long as the SerializedName is
     * untouched.
     */
    @SerializedName("uncomment_order_count")
    private int unCommentOrderCount;

    @SerializedName("unread_notice")
    private int unReadNotice;

    @SerializedName("living_evaluate_num")
    private int livingEvaluateNum;

    @SerializedName("unbought_evaluate")
    private int unBoughtEvaluateCount;

    @SerializedName("new_follower_count")
    private int newFollowerCount;

    @SerializedName("new_comment_count")
    private int newCommentCount;

    @SerializedName("new_great_count")
    private int newGreatCount;

    /**
     * A JSON number outside int range makes Gson fail the parse instead of wrapping, and this
     * applies to every int field here.
     */
    @SerializedName("unuse_coupon_num")
    private int unuseCouponNum;

    public long getServerTime() {
        return serverTime;
    }

    public void setServerTime(long serverTime) {
        this.serverTime = serverTime;
    }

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

    public int getUnreadMsg() {
        return unreadMsg;
    }

    public void setUnreadMsg(int unreadMsg) {
        this.unreadMsg = unreadMsg;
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

    /**
     * These accessors follow askingHelpNum even though the field is declared before solutionNum;
     * the order has no effect on parsing.
     */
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

    public int getUnCommentOrderCount() {
        return unCommentOrderCount;
    }

    public void setUnCommentOrderCount(int unCommentOrderCount) {
        this.unCommentOrderCount = unCommentOrderCount;
    }

    public int getUnReadNotice() {
        return unReadNotice;
    }

    public void setUnReadNotice(int unReadNotice) {
        this.unReadNotice = unReadNotice;
    }

    public int getLivingEvaluateNum() {
        return livingEvaluateNum;
    }

    public void setLivingEvaluateNum(int livingEvaluateNum) {
        this.livingEvaluateNum = livingEvaluateNum;
    }

    public int getUnBoughtEvaluateCount() {
        return unBoughtEvaluateCount;
    }

    public void setUnBoughtEvaluateCount(int unBoughtEvaluateCount) {
        this.unBoughtEvaluateCount = unBoughtEvaluateCount;
    }

    public int getNewFollowerCount() {
        return newFollowerCount;
    }

    public void setNewFollowerCount(int newFollowerCount) {
        this.newFollowerCount = newFollowerCount;
    }

    public int getNewCommentCount() {
        return newCommentCount;
    }

    public void setNewCommentCount(int newCommentCount) {
        this.newCommentCount = newCommentCount;
    }

    public int getNewGreatCount() {
        return newGreatCount;
    }

    public void setNewGreatCount(int newGreatCount) {
        this.newGreatCount = newGreatCount;
    }

    /**
     * In this last accessor pair, as in all the others, the getter returns and the setter assigns
     * the raw field, with no default beyond the 0 Gson leaves.
     */
    public int getUnuseCouponNum() {
        return unuseCouponNum;
    }

    public void setUnuseCouponNum(int unuseCouponNum) {
        this.unuseCouponNum = unuseCouponNum;
    }
}
