/*
 * Integer codes and string values kept in one place: the share-panel positions 0 to 3, result and
 * request codes, and three share-target strings.
 */
package oct.mama.globalVar;

public interface AppConstant {

    String VALUE_WECHAT_SESSION = "wechatSession";
    String VALUE_WECHAT_TIMELINE = "wechatTimeline";
    String VALUE_MM_KEY = "command";

    int KEY_PANEL_WECHAT_SESSION = 0;
    int KEY_PANEL_WECHAT_MOMENT = 1;
    int KEY_PANEL_MM_KEY = 2;
    int KEY_PANEL_CUSTOM_SHARE = 3;

    int EVALUATE_DETAILS_SUCCESS = 15;

    int CODE_EVALUATE_REPORT = 200;

    /**
     * fragment相互传递值的编码
     */
    int CODE_POST_COMMENT = 100;
    /**
     * Codes 100 to 600 differ from each other, so a receiver can switch on them. A new code must
     * not reuse one of them.
     */
    int CODE_NEW_EVALUATE_REPORT = 500;
    int CODE_NEW_FEED = 400;
    int CODE_RECOMMEND_GOODS = 300;

    /**
     * IM里发图片的结果
     */
    int CODE_IM_SEND_PIC = 600;

    /**
     * 从相册选取图片
     */
    int GET_PHOTO_FROM_GALLERY = 111;
}
