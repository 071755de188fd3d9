/*
 * Represents a push notification record parsed by Gson. It holds the entity the notification
 * concerns, its summary text, picture and memo, a broadcast type and tags, who requested it and
 * when, a task id, and a mode flag. It also holds an app view target, given as a URI string and a
 * params string. The accessors only read and write these fields. Primitive fields default to 0 or
 * false when their keys are missing, and strings default to null.
 */
package oct.mama.model;

import com.google.gson.annotations.SerializedName;

public class PushNotificationModel {

    /**
     * id : 0
     * entity_type :
     * entity_id : 0
     * abstract :
     * picture_uuid :
     * memo :
     * broad_type :
     * broad_tags :
     * request_time : 0
     * request_by : 0
     * task_id :
     * production_mode : true
     * app_view_params :
     * app_view_uri :
     */
    @SerializedName("id")
    private int id;

    @SerializedName("entity_type")
    private String entityType;

    /**
     * Kept as a separate int beside entity_type, and 0 when the key is absent.
     */
    @SerializedName("entity_id")
    private int entityId;

    /**
     * abstract is a reserved word in Java, so this key is mapped onto a field named general and
     * read through getGeneral().
     */
    @SerializedName("abstract")
    private String general;

    @SerializedName("picture_uuid")
    private String pictureUuid;

    @SerializedName("app_view_params")
    private String appViewParams;

    @SerializedName("memo")
    private String memo;

    @SerializedName("broad_type")
    private String broadType;

    /**
     * The tags arrive as one string, and nothing here splits them into separate tags.
     */
    @SerializedName("broad_tags")
    private String broadTags;

    /**
     * request_time is a long and request_by an int, and neither is converted here.
     */
    @SerializedName("request_time")
    private long requestTime;

    @SerializedName("request_by")
    private int requestBy;

    @SerializedName("task_id")
    private String taskId;

    /**
     * Read through getProductionMode() rather than an is-prefixed name, and false when the key is
     * absent.
     */
    @SerializedName("production_mode")
    private boolean productionMode;

    /**
     * app_view_uri and app_view_params are both plain strings; nothing here parses the URI or
     * splits the params.
     */
    @SerializedName("app_view_uri")
    private String appViewUri;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getEntityType() {
        return entityType;
    }

    public void setEntityType(String entityType) {
        this.entityType = entityType;
    }

    public int getEntityId() {
        return entityId;
    }

    public void setEntityId(int entityId) {
        this.entityId = entityId;
    }

    public String getGeneral() {
        return general;
    }

    public void setGeneral(String general) {
        this.general = general;
    }

    public String getPictureUuid() {
        return pictureUuid;
    }

    public void setPictureUuid(String pictureUuid) {
        this.pictureUuid = pictureUuid;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getBroadType() {
        return broadType;
    }

    public void setBroadType(String broadType) {
        this.broadType = broadType;
    }

    public String getBroadTags() {
        return broadTags;
    }

    public void setBroadTags(String broadTags) {
        this.broadTags = broadTags;
    }

    public long getRequestTime() {
        return requestTime;
    }

    public void setRequestTime(long requestTime) {
        this.requestTime = requestTime;
    }

    public int getRequestBy() {
        return requestBy;
    }

    public void setRequestBy(int requestBy) {
        this.requestBy = requestBy;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public boolean getProductionMode() {
        return productionMode;
    }

    public void setProductionMode(boolean productionMode) {
        this.productionMode = productionMode;
    }

    public String getAppViewParams() {
        return appViewParams;
    }

    public void setAppViewParams(String appViewParams) {
        this.appViewParams = appViewParams;
    }

    public String getAppViewUri() {
        return appViewUri;
    }

    public void setAppViewUri(String appViewUri) {
        this.appViewUri = appViewUri;
    }
}
