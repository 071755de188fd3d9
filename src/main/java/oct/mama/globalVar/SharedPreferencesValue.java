/*
 * Declares nothing but String constants. As interface fields they are implicitly public, static
 * and final, so even CURRENT_GUIDE_LEVEL, written without public, is visible everywhere. Other
 * classes read them as SharedPreferencesValue.NAME or, by implementing the interface, unqualified.
 * The string value, not the constant's name, is the key text: renaming a constant changes nothing
 * at run time, while editing a value changes the key for every user of it.
 */
package oct.mama.globalVar;

public interface SharedPreferencesValue {
	/**
	 * Most keys are lower snake case, but several further down reuse the constant's own name in
	 * upper case; neither style is enforced.
	 */
	public static final String SP_KEY_INITINFO = "init_info";
	public static final String SP_KEY_MMCONTEXT = "mm_context";
	public static final String ME_TAG = "me_tag";
	public static final String ACTIVITY_TAG = "activity_tag";
	public static final String SELECT_TAB = "select_tab";

	public static final String TASK_REMIND = "task_remind";
	public static final String CHECK_IN_KEY = "check_in_time";

	public static final String MULTI_DEX_SHA1_VALUE = "multi-dex-sha1-value";

    public static final String LAST_UPDATE_NEW_FEED_TIME = "last_update_new_feed_time";

    public static final String LAST_UPDATE_ALL_REMIND_TIME = "last_update_all_remind_time";
    public static final String LAST_UPDATE_ALL_UNION_TIME  = "last_update_all_union_time";
    /**
     * WebViewRelativePath also declares UNION_BENEFIT, with a different value, so a class
     * implementing both interfaces must qualify the name or it will not compile.
     */
    public static final String UNION_BENEFIT = "union_benefit";

    public static final String SHOW_DIALOG_IN_MAIN_V390 = "SHOW_DIALOG_IN_MAIN_V390";
    public static final String SHOW_DIALOG_IN_BEFORE_EVALUATE_V390 = "SHOW_DIALOG_IN_BEFORE_EVALUATE_V390";
    public static final String SHOW_DIALOG_IN_EVALUATING_VIEWER_V390 = "SHOW_DIALOG_IN_EVALUATING_VIEWER_V390";


    //当前版本是否已经显示过提示的dialog.
    public static final String IS_CURRENT_VERSION_SHOW_DIALOG = "IS_CURRENT_VERSION_SHOW_DIALOG";

    public static final String LAST_CHECK_STORE = "last_check_store";
    public static final String CLOSE_ADVERTISEMNT_UUID = "close_advertisement_uuid";
    public static final String APP_COMMENT_VERSION = "current_app_comment_version";

    //标识是否需要显示个人中心引导 V3.0.0
    public static final String NOT_NEED_USER_GUIDE_V3_0_0 = "not_need_user_guide_v3_0_0";
    //标识个人中心引导的级别
    public static final String USER_GUIDE_LEVEL = "USER_GUIDE_LEVEL";
    //当前显示到的级别
    final static String CURRENT_GUIDE_LEVEL = "v3.4.0";

    //评测相关
    public static final String SHOW_DIALOG_IN_EDIT_V360 = "SHOW_DIALOG_IN_EDIT_V360";
    public static final String GUIDE_EVALUATE_APPRAISER_FULL_SCREEN = "GUIDE_EVALUATE_APPRAISER_FULL_SCREEN";

    //编辑器，发帖内容
    public static final String EDITOR_CONTENT = "EDITOR_CONTENT";

    //app首次启动时间
    public static final String APP_FIRST_OPEN_TIME = "app_first_open_time";

    //个人中心各个列表刷新时间
    public static final String PERSONAL_HOST_ORDER_TIME = "PERSONAL_HOST_ORDER_TIME";
    /**
     * Like PERSONAL_HOST_ORDER_TIME above, each of these four uses its own constant name as the
     * key text.
     */
    public static final String PERSONAL_HOST_COUPON_TIME = "PERSONAL_HOST_COUPON_TIME";
    public static final String PERSONAL_HOST_VIP_TIME = "PERSONAL_HOST_VIP_TIME";
    public static final String PERSONAL_HOST_CART_TIME = "PERSONAL_HOST_CART_TIME";
    public static final String PERSONAL_HOST_EVALUATE_TIME = "PERSONAL_HOST_EVALUATE_TIME";
}
