/*
 * Holds one page of the user's coupons together with the server time, a pending count, the coupon
 * type and whether more pages follow. Only getCoupons substitutes a value for a missing field;
 * every other getter returns what Gson stored.
 */
package oct.mama.apiResult;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import oct.mama.dataType.CouponType;
import oct.mama.model.UserCouponModel;

public class CouponPageResult extends GenericResult {
    /**
     * The server's clock value sent alongside the page. Callers can measure coupon times against
     * it rather than against the device clock.
     */
    @SerializedName("server_time")
    private long              serverTime;
    @SerializedName("pending_count")
    private int               pendingCount;
    @SerializedName("type")
    private CouponType        couponType;
    /**
     * Read from the more key. False both when the server says no further page exists and when the
     * key is missing.
     */
    @SerializedName("more")
    private boolean           hasNext;
    @SerializedName("coupons")
    private List<UserCouponModel> coupons; // 优惠券列表
    @SerializedName("invite_coupon_max")
    private int            inviteCouponMax;

    public long getServerTime() {
        return serverTime;
    }

    public void setServerTime(long serverTime) {
        this.serverTime = serverTime;
    }

    public int getPendingCount() {
        return pendingCount;
    }

    public void setPendingCount(int pendingCount) {
        this.pendingCount = pendingCount;
    }

    public CouponType getCouponType() {
        return couponType;
    }

    public void setCouponType(CouponType couponType) {
        this.couponType = couponType;
    }

    public boolean isHasNext() {
        return hasNext;
    }

    public void setHasNext(boolean hasNext) {
        this.hasNext = hasNext;
    }

    /**
     * Returns a fresh empty list when coupons is null. Additions to that list are not stored, so a
     * caller must use setCoupons to keep changes.
     */
    public List<UserCouponModel> getCoupons() {
        return coupons == null ? new ArrayList<UserCouponModel>() : coupons;
    }

    public void setCoupons(List<UserCouponModel> coupons) {
        this.coupons = coupons;
    }

    public void setInviteCouponMax(int inviteCouponMax) {
        this.inviteCouponMax = inviteCouponMax;
    }

    public int getInviteCouponMax() {
        return inviteCouponMax;
    }
}
