/*
 * Holds summary data for a group: its name, a background picture key, and the counts member_count
 * and welfare_count. Gson fills each from its key.
 */
package oct.mama.model;

import com.google.gson.annotations.SerializedName;

public class UnionDynamicGroupInfoModel {

    @SerializedName("group_name")
    private String groupName;

    @SerializedName("background_uuid")
    private String backgroundUuid;

    /**
     * Both counts are ints. A JSON number outside int range or with a fraction makes Gson fail the
     * parse instead of clamping.
     */
    @SerializedName("member_count")
    private int memberCount;

    @SerializedName("welfare_count")
    private int welfareCount;

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getBackgroundUuid() {
        return backgroundUuid;
    }

    public void setBackgroundUuid(String backgroundUuid) {
        this.backgroundUuid = backgroundUuid;
    }

    public int getMemberCount() {
        return memberCount;
    }

    public void setMemberCount(int memberCount) {
        this.memberCount = memberCount;
    }

    public int getWelfareCount() {
        return welfareCount;
    }

    public void setWelfareCount(int welfareCount) {
        this.welfareCount = welfareCount;
    }
}
