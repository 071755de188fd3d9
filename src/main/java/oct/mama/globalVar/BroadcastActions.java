/*
 * Holds string constants, grouped under comments. Each group pairs an event name with the keys for
 * the data that travels with that event. Most values repeat the constant's own name. The
 * notification and download groups use short lower-case words instead, so code must compare
 * against exactly these constants, not their names.
 */
package oct.mama.globalVar;

public interface BroadcastActions {

    /**
     * Common
     */
    String CLASS_NAME = "CLASS_NAME";

    /**
     * 全部评价提交成功
     */
    String ALL_EVALUATE_REPORT_SUBMIT_SUCCESS = "ALL_EVALUATE_REPORT_SUBMIT_SUCCESS";

    /**
     * 提交评价成功
     */
    String EVALUATE_REPORT_SUBMIT_SUCCESS = "EVALUATE_REPORT_SUBMIT_SUCCESS";

    /**
     * 评价界面Socket重新建立Token
     */
    String SOCKET_CHANGE = "SOCKET_CHANGE";
    /**
     * Keys for the token and salt that go with SOCKET_CHANGE.
     */
    String SOCKET_DATA_TOKEN = "SOCKET_DATA_TOKEN";
    String SOCKET_DATA_SALT = "SOCKET_DATA_SALT";

    /**
     * 联盟动态界面观察聊天状态新建View
     */
    String SOCKET_NOTIFICATION_TYPE = "SOCKET_NOTIFICATION_TYPE";
    String SOCKET_NOTIFICATION_TIMELINE = "SOCKET_NOTIFICATION_TIMELINE";

    /**
     * 个人主页观察联盟状态禁用、启用控件
     */
    String USER_CONCERN_CHANGE = "USER_CONCERN_CHANGE";
    /**
     * Key for the concern state that goes with USER_CONCERN_CHANGE.
     */
    String DATA_CONCERNED = "DATA_CONCERNED";

    /**
     * 个人主页观察删除联盟状态并禁用、启用控件
     */
    String PERSONAL_PAGE_DELETE_FEED = "PERSONAL_PAGE_DELETE_FEED";
    /**
     * Key for the id of the feed removed in PERSONAL_PAGE_DELETE_FEED.
     */
    String DELETE_FEED_ID = "DELETE_FEED_ID";

    /**
     * OSS上传文件成功
     */
    String NEED_QUERY_AND_INSERT_FEED = "NEED_QUERY_AND_INSERT_FEED";

    /**
     * 更换兴趣选择情况
     */
    String HOBBIES_SET = "HOBBIES_SET";
    /**
     * Key for the hobby data that goes with HOBBIES_SET.
     */
    String HOBBY_DATA = "HOBBY_DATA";

    /**
     *点击推送过来的通知类型
     */
    String PUSH_TYPE="push_type";
    /**
     * These values are lower-case words rather than the constant names, e.g. "push", not
     * "NOTIFICATION_TYPE_PUSH". A string compared with them must match that exact text.
     */
    String NOTIFICATION_TYPE_PUSH="push";
    String NOTIFICATION_TYPE_END_LIVE_EVALUATE = "end_live_evaluate";
    String NOTIFICATION_TYPE_LIVE_EVALUATE_LEFT_PACKET = "live_evaluate_left_packet";
    String NOTIFICATION_TYPE_LIVE_EVALUATE_RED_PACKET = "live_evaluate_red_packet";
    String NOTIFICATION_TYPE_NEW_RECOMMENDATION = "new_recommendation";

    /**
     * All these data keys are lower-case words except DATA_IS_SUBSCRIBED, which repeats its own
     * name.
     */
    String DATA_EVALUATE_ID = "evaluate_id";
    String DATA_START_TIME = "start_time";
    String DATA_UID = "uid";
    String DATA_END_TIME = "end_time";
    String DATA_IS_SUBSCRIBED = "DATA_IS_SUBSCRIBED";
    /**
     * The value is "count_list", unrelated to the constant name, so a sender and a receiver must
     * both use this constant to agree.
     */
    String DATA_LEFT_PACKETS = "count_list";

    /**
     * 评价送分完毕
     */
    String EVALUATE_SUBSCRIBE = "EVALUATE_SUBSCRIBE";

    /**
     * 评价倒计时结束
     */
    String EVALUATING_COUNT_DOWN_FINISH = "EVALUATING_COUNT_DOWN_FINISH";

    /**
     * 点击上一步，刷新工具栏
     */
    String TOOLS_BAR_IS_VISIBLE = "TOOLS_BAR_IS_VISIBLE";
    /**
     * Key that goes with TOOLS_BAR_IS_VISIBLE.
     */
    String EVALUATE_TOOLS_BAR = "EVALUATE_TOOLS_BAR";

    /**
     * 没有关注过的用户，提交评价才显示关注界面
     */
    String EVALUATE_LIST_AUDIENCES = "EVALUATE_LIST_AUDIENCES";

    /**
     * 图片编辑界面加载完成
     */
    String IMAGE_EDIT_LOAD_FINISH = "IMAGE_EDIT_LOAD_FINISH";

    /**
     * 视频下载监听器
     */
    String START_DOWNLOAD = "start_download";
    /**
     * These values are plain words. Any other string constant with the same text would be
     * indistinguishable from them in a string comparison.
     */
    String DOWNLOAD_PROGRESS = "progress";
    String DOWNLOAD_SUCCESS = "success";
    String DOWNLOAD_FAIL = "fail";
    String DOWNLOAD_FILE_PATH = "download_file_path";
    /**
     * DOWNLOAD_FILE_PATH and DATA_DOWNLOAD_PATH hold different values, so both sides of an
     * exchange must pick the same one.
     */
    String DATA_DOWNLOAD_PATH = "download_video_path";

    /**
     * 图片选择总数改变
     */
    String IMAGE_CHOOSE_COUNT_CHANGE="IMAGE_CHOOSE_COUNT_CHANGE";

    /**********************************************************************************************
     * 广播类型
     *********************************************************************************************/

    /**
     * 关注通知
     */
    String TYPE_FOLLOW_NOTIFY = "follow_notify";
}
