/*
 * Holds one evaluation request record as Gson reads it: each field is bound to a snake_case JSON
 * key through @SerializedName. Plain getters and setters expose the values with no checks or
 * conversion. The wrapper-typed fields stay null when their key is absent, while the three time
 * fields are primitive long and fall back to 0.
 */
package oct.mama.model;

import com.google.gson.annotations.SerializedName;

import oct.mama.dataType.EvaluateRequestStatus;

public class EvaluateRequestModel {

    /**
     * Gson matches on the annotated key, not the field name, so a field can be renamed freely but
     * changing a key string stops that value from being read.
     */
    @SerializedName("id")
    private Integer id;

    @SerializedName("evaluate_id")
    private Integer evaluateId;

    @SerializedName("user_id")
    private Integer userId;

    /**
     * The JSON key is user_group, while the field and its accessors use the UserGroupId name.
     */
    @SerializedName("user_group")
    private Integer userGroupId;

    @SerializedName("user_address")
    private String userAddress;

    /**
     * Primitive long: an absent or null key leaves 0, so a missing time cannot be told apart from
     * a real zero.
     */
    @SerializedName("request_time")
    private long requestTime;

    /**
     * Gson maps the JSON string onto an EvaluateRequestStatus constant, and a value that matches
     * no constant leaves this field null.
     */
    @SerializedName("status")
    private EvaluateRequestStatus status;

    /**
     * Read as a number, unlike deliverBy, which is read as a string.
     */
    @SerializedName("process_by")
    private Integer processBy;

    /**
     * Falls back to 0 when absent, in the same way as requestTime.
     */
    @SerializedName("process_time")
    private long processTime;

    @SerializedName("deliver_by")
    private String deliverBy;

    @SerializedName("deliver_number")
    private String deliverNumber;

    /**
     * Falls back to 0 when absent, in the same way as requestTime.
     */
    @SerializedName("deliver_time")
    private long deliverTime;

    @SerializedName("contact_name")
    private String contactName;

    @SerializedName("contact_phone")
    private String contactPhone;

    @SerializedName("description")
    private String description;

    /**
     * The key is report_submitted. The field is a Boolean, so it can hold null as well as true or
     * false.
     */
    @SerializedName("report_submitted")
    private Boolean isReportSubmitted;

    @SerializedName("process_result")
    private String processResult;

    @SerializedName("product_id")
    private Integer productId;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getEvaluateId() {
        return evaluateId;
    }

    public void setEvaluateId(Integer evaluateId) {
        this.evaluateId = evaluateId;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public Integer getUserGroupId() {
        return userGroupId;
    }

    public void setUserGroupId(Integer userGroupId) {
        this.userGroupId = userGroupId;
    }

    public String getUserAddress() {
        return userAddress;
    }

    public void setUserAddress(String userAddress) {
        this.userAddress = userAddress;
    }

    public long getRequestTime() {
        return requestTime;
    }

    public void setRequestTime(long requestTime) {
        this.requestTime = requestTime;
    }

    public EvaluateRequestStatus getStatus() {
        return status;
    }

    public void setStatus(EvaluateRequestStatus status) {
        this.status = status;
    }

    public Integer getProcessBy() {
        return processBy;
    }

    public void setProcessBy(Integer processBy) {
        this.processBy = processBy;
    }

    public long getProcessTime() {
        return processTime;
    }

    public void setProcessTime(long processTime) {
        this.processTime = processTime;
    }

    public String getDeliverBy() {
        return deliverBy;
    }

    public void setDeliverBy(String deliverBy) {
        this.deliverBy = deliverBy;
    }

    public String getDeliverNumber() {
        return deliverNumber;
    }

    public void setDeliverNumber(String deliverNumber) {
        this.deliverNumber = deliverNumber;
    }

    public long getDeliverTime() {
        return deliverTime;
    }

    public void setDeliverTime(long deliverTime) {
        this.deliverTime = deliverTime;
    }

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Returns null when report_submitted was absent, so unboxing the result straight into a
     * condition throws NullPointerException.
     */
    public Boolean getIsReportSubmitted() {
        return isReportSubmitted;
    }

    public void setIsReportSubmitted(Boolean isReportSubmitted) {
        this.isReportSubmitted = isReportSubmitted;
    }

    public String getProcessResult() {
        return processResult;
    }

    public void setProcessResult(String processResult) {
        this.processResult = processResult;
    }

    public Integer getProductId() {
        return productId;
    }

    public void setProductId(Integer productId) {
        this.productId = productId;
    }
}
