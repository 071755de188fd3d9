/*
 * Gson fills these fields from the JSON keys in their SerializedName annotations. They cover the
 * great flag, count and user list, the on-sale and groupon-group flags, and two DisableReason
 * values read from erp_status and sale_status.
 */
package oct.mama.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import oct.mama.dataType.DisableReason;

public class DetailAdditionInfoModel {
    /**
     * isGreat is an int, not a boolean; the class assigns no meaning to particular values.
     */
    @SerializedName("is_great")
    private int isGreat;
    @SerializedName("great_count")
    private int greatCount;
    /**
     * This is null when great_info is absent, and greatCount is a separate value that need not
     * equal this list's size.
     */
    @SerializedName("great_info")
    private List<DataStatisticUserInfoModel> greatUsers;
    /**
     * isOnsale and isUserInGrouponGroup read false when their keys are absent. Their getters are
     * named getIsOnsale and getIsUserInGrouponGroup rather than taking the isX form.
     */
    @SerializedName("is_onsale")
    private boolean isOnsale = false;
    @SerializedName("erp_status")
    private DisableReason erpStatus;
    @SerializedName("sale_status")
    private DisableReason saleStatus;
    @SerializedName("user_in_groupon_group")
    private boolean isUserInGrouponGroup = false;

    public int getIsGreat() {
        return isGreat;
    }

    public void setIsGreat(int isGreat) {
        this.isGreat = isGreat;
    }

    public int getGreatCount() {
        return greatCount;
    }

    public void setGreatCount(int greatCount) {
        this.greatCount = greatCount;
    }

    public List<DataStatisticUserInfoModel> getGreatUsers() {
        return greatUsers;
    }

    public void setGreatUsers(List<DataStatisticUserInfoModel> greatUsers) {
        this.greatUsers = greatUsers;
    }

    public boolean getIsOnsale() {
        return isOnsale;
    }

    public void setIsOnsale(boolean onsale) {
        isOnsale = onsale;
    }

    public DisableReason getErpStatus() {
        return erpStatus;
    }

    public void setErpStatus(DisableReason erpStatus) {
        this.erpStatus = erpStatus;
    }

    public DisableReason getSaleStatus() {
        return saleStatus;
    }

    public void setSaleStatus(DisableReason saleStatus) {
        this.saleStatus = saleStatus;
    }

    public boolean getIsUserInGrouponGroup() {
        return isUserInGrouponGroup;
    }

    public void setIsUserInGrouponGroup(boolean userInGrouponGroup) {
        isUserInGrouponGroup = userInGrouponGroup;
    }
}
