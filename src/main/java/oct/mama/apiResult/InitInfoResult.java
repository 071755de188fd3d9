/*
 * App start-up configuration: length and picture-count limits for user names, group names and
 * comments, a default manager group, the image host, the theme colours and the server time. Gson
 * fills each value into a plain field, and a getter reads it back. Nothing here checks or combines
 * the values.
 */
package oct.mama.apiResult;

import com.google.gson.annotations.SerializedName;

import oct.mama.model.AppThemeModel;

public class InitInfoResult extends GenericResult {
    // UGC操作限制&评论限制
    @SerializedName("username_max")
    private int userNameMaxLength; // 用户名的最大长度

    @SerializedName("groupname_max")
    private int groupNameMaxLength; // 群名的最大长度

    @SerializedName("comment_max")
    private int commentMaxLength; // 评论的最大长度

    @SerializedName("comment_picture_max")
    private int commentPictureMaxLength; // 评论可添加的最大图片数量

    // 经纪人默认群
    @SerializedName("default_manager")
    private String defaultManager;

    /**
     * Read from the key picture_access_host. The field name differs from the key, so the
     * annotation must stay if the field is renamed.
     */
    @SerializedName("picture_access_host")
    private String qiNiuImageAccessHost;

    // App的主题色列表
    @SerializedName("app_theme")
    private AppThemeModel appTheme;

    // 服务器时间
    private long serverTime;

    public int getUserNameMaxLength() {
        return userNameMaxLength;
    }

    public void setUserNameMaxLength(int userNameMaxLength) {
        this.userNameMaxLength = userNameMaxLength;
    }

    public int getGroupNameMaxLength() {
        return groupNameMaxLength;
    }

    public void setGroupNameMaxLength(int groupNameMaxLength) {
        this.groupNameMaxLength = groupNameMaxLength;
    }

    public int getCommentMaxLength() {
        return commentMaxLength;
    }

    public void setCommentMaxLength(int commentMaxLength) {
        this.commentMaxLength = commentMaxLength;
    }

    public int getCommentPictureMaxLength() {
        return commentPictureMaxLength;
    }

    public void setCommentPictureMaxLength(int commentPictureMaxLength) {
        this.commentPictureMaxLength = commentPictureMaxLength;
    }

    public String getDefaultManager() {
        return defaultManager;
    }

    public void setDefaultManager(String defaultManager) {
        this.defaultManager = defaultManager;
    }

    public String getQiNiuImageAccessHost() {
        return qiNiuImageAccessHost;
    }

    public void setQiNiuImageAccessHost(String qiNiuImageAccessHost) {
        this.qiNiuImageAccessHost = qiNiuImageAccessHost;
    }

    public AppThemeModel getAppTheme() {
        return appTheme;
    }

    public void setAppTheme(AppThemeModel appTheme) {
        this.appTheme = appTheme;
    }

    /**
     * serverTime has no SerializedName, so its key is the camelCase serverTime, not server_time as
     * in GetMyEvaluateResult.
     */
    public long getServerTime() {
        return serverTime;
    }

    public void setServerTime(long serverTime) {
        this.serverTime = serverTime;
    }
}
