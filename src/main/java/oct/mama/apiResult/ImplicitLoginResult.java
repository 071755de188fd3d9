/*
 * Gson-mapped reply extending CacheProfileResult with six more fields and three getters that read
 * inherited values under other names. SignInResult extends it in turn, so those replies carry all
 * of these fields as well.
 */
package oct.mama.apiResult;

import com.google.gson.annotations.SerializedName;

/**
 * Login reply: the user and group fields of CacheProfileResult plus the login state.
 */
public class ImplicitLoginResult extends CacheProfileResult {

    @SerializedName("push_notification_timeline")
    private long pushNotificationTimeline;

    @SerializedName("group_city")
    private String groupCity;

    @SerializedName("group_province")
    private String groupProvince;

    /**
     * Same "sig" and "expire_time" keys as QCloudLoginResult, held in the same types.
     */
    @SerializedName("sig")
    private String sig;

    @SerializedName("expire_time")
    private long expireTime;

    /**
     * The JSON key "unbought_evaluate" differs from the field name.
     */
    @SerializedName("unbought_evaluate")
    private int unBoughtEvaluateCount;

    public long getPushNotificationTimeline() {
        return pushNotificationTimeline;
    }

    public void setPushNotificationTimeline(long pushNotificationTimeline) {
        this.pushNotificationTimeline = pushNotificationTimeline;
    }

    public String getGroupCity() {
        return groupCity;
    }

    public void setGroupCity(String groupCity) {
        this.groupCity = groupCity;
    }

    public String getGroupProvince() {
        return groupProvince;
    }

    public void setGroupProvince(String groupProvince) {
        this.groupProvince = groupProvince;
    }

    public String getSig() {
        return sig;
    }

    public void setSig(String sig) {
        this.sig = sig;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public int getUnBoughtEvaluateCount() {
        return unBoughtEvaluateCount;
    }

    public void setUnBoughtEvaluateCount(int unBoughtEvaluateCount) {
        this.unBoughtEvaluateCount = unBoughtEvaluateCount;
    }

    /**
     * getUserId, getUserName and getGroupSourceName add no fields; each returns an inherited
     * getter's value, so both names always agree.
     */
    public int getUserId() {
        return getId();
    }

    public String getUserName() {
        return getName();
    }

    public String getGroupSourceName() {
        return getSourceName();
    }
}
