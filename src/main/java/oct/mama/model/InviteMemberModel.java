/*
 * Carries one invited member as Gson reads it from JSON: a name, two timestamps and two flags,
 * each set from its annotated key. Absent keys leave the field at 0, false or null.
 */
package oct.mama.model;

import com.google.gson.annotations.SerializedName;

public class InviteMemberModel {
    @SerializedName("name")
    private String name;
    @SerializedName("create_time")
    private long createTime;
    @SerializedName("is_acquired")
    private boolean isAcquired;//否-未加入群（不显示优惠券），是-已加入群
    @SerializedName("expire_time")
    private long expireTime;
    /**
     * Reads the key expired, not is_expired, and is exposed through getIsExpired and setIsExpired.
     */
    @SerializedName("expired")
    private boolean isExpired;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public boolean getIsAcquired() {
        return isAcquired;
    }

    public void setIsAcquired(boolean isAcquired) {
        this.isAcquired = isAcquired;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public boolean getIsExpired() {
        return isExpired;
    }

    public void setIsExpired(boolean isExpired) {
        this.isExpired = isExpired;
    }
}
