/*
 * Holds one user notification as Gson reads it from JSON, each field bound by @SerializedName to a
 * snake_case key such as event_type or app_view_params. The getters and setters only read and
 * replace fields, with no checks, so any value, null included, passes through unchanged.
 */
package oct.mama.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import oct.mama.dataType.NtfEventType;

public class UserNotificationModel {

    /**
     * Gson matches fields by the annotated string, so renaming a Java field keeps the JSON
     * mapping, but changing the string breaks it.
     */
    @SerializedName("id")
    private int id;

    @SerializedName("event_type")
    private NtfEventType eventType;

    @SerializedName("event_time")
    private long eventTime;

    @SerializedName("title")
    private String title;

    /**
     * Declared as a list, so the JSON must carry an array under content; Gson fails on a plain
     * string here.
     */
    @SerializedName("content")
    private List<String> content;

    @SerializedName("from_user_avatar")
    private String fromUserAvatar;

    @SerializedName("app_view_uri")
    private String appViewUri;

    @SerializedName("app_view_params")
    private String appViewParams;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public NtfEventType getEventType() {
        return eventType;
    }

    public void setEventType(NtfEventType eventType) {
        this.eventType = eventType;
    }

    public long getEventTime() {
        return eventTime;
    }

    public void setEventTime(long eventTime) {
        this.eventTime = eventTime;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Returns the stored list itself, so a caller's edits to it change this model.
     */
    public List<String> getContent() {
        return content;
    }

    public void setContent(List<String> content) {
        this.content = content;
    }

    public String getFromUserAvatar() {
        return fromUserAvatar;
    }

    public void setFromUserAvatar(String fromUserAvatar) {
        this.fromUserAvatar = fromUserAvatar;
    }

    public String getAppViewUri() {
        return appViewUri;
    }

    public void setAppViewUri(String appViewUri) {
        this.appViewUri = appViewUri;
    }

    public String getAppViewParams() {
        return appViewParams;
    }

    public void setAppViewParams(String appViewParams) {
        this.appViewParams = appViewParams;
    }
}
