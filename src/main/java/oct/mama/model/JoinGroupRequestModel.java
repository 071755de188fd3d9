/*
 * Describes one request to join a group as Gson parses it: who asked, for which group and when,
 * plus a status and fields that record how the request was handled. The status is parsed into
 * GroupRequestStatus rather than kept as a number. The accessors only get and set fields. Ids and
 * times default to 0, and strings to null, when the JSON leaves them out.
 */
package oct.mama.model;

import com.google.gson.annotations.SerializedName;

import oct.mama.dataType.GroupRequestStatus;

public class JoinGroupRequestModel {
    @SerializedName("id")
    private int id;

    @SerializedName("group_id")
    private int groupId;

    /**
     * Filled from the key group_name, so the field name and the key differ.
     */
    @SerializedName("group_name")
    private String joinGroupName;

    @SerializedName("request_user")
    private int requestUser;

    /**
     * Filled from the plain key name, which this class stores as the group owner's name.
     */
    @SerializedName("name")
    private String groupOwnerName;

    @SerializedName("request_time")
    private long requestTime;

    /**
     * Parsed into the GroupRequestStatus enum, not an int. Under Gson's default enum handling, a
     * value that matches no constant leaves this field null, so readers should expect null.
     */
    @SerializedName("status")//0-waiting; 1-accept; 2-refuse
    private GroupRequestStatus status;

    //enable when already process
    @SerializedName("process_by")
    private int processBy;

    @SerializedName("process_time")
    private long processTime;

    //enable when already process
    @SerializedName("invited_by")
    private int invitedBy;

    @SerializedName("process_result")
    private String processResult;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public int getRequestUser() {
        return requestUser;
    }

    public void setRequestUser(int requestUser) {
        this.requestUser = requestUser;
    }

    public long getRequestTime() {
        return requestTime;
    }

    public void setRequestTime(long requestTime) {
        this.requestTime = requestTime;
    }

    public GroupRequestStatus getStatus() {
        return status;
    }

    public void setStatus(GroupRequestStatus status) {
        this.status = status;
    }

    public int getProcessBy() {
        return processBy;
    }

    public void setProcessBy(int processBy) {
        this.processBy = processBy;
    }

    public long getProcessTime() {
        return processTime;
    }

    public void setProcessTime(long processTime) {
        this.processTime = processTime;
    }

    public int getInvitedBy() {
        return invitedBy;
    }

    public void setInvitedBy(int invitedBy) {
        this.invitedBy = invitedBy;
    }

    public String getProcessResult() {
        return processResult;
    }

    public void setProcessResult(String processResult) {
        this.processResult = processResult;
    }

    public String getJoinGroupName() {
        return joinGroupName;
    }

    public void setJoinGroupName(String joinGroupName) {
        this.joinGroupName = joinGroupName;
    }

    public String getGroupOwnerName() {
        return groupOwnerName;
    }

    public void setGroupOwnerName(String groupOwnerName) {
        this.groupOwnerName = groupOwnerName;
    }
}
