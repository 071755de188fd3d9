/*
 * Holds the string constants used as the event_type value in MMCollection.addToQueue, naming the
 * recorded user action, such as view, click, order, forward or joining an evaluation. These are
 * compile-time constants, so callers inline them, and a changed value takes effect only after
 * those callers are recompiled.
 */
package oct.mama.collection;

/**
 * 数据采集事件
 *
 */
public interface MMCollectionEvent {
    public static final String VIEW = "view";
    public static final String COMMENT = "comment";
    public static final String CLICK = "click";
    public static final String START = "start";
    public static final String PUBLISH = "publish";	//发布
    public static final String WANT_BUY = "want_buy";
    public static final String WANT_GROUPON = "want_groupon";
    public static final String CANCEL_WANT_BUY = "cancel_want_buy";
    public static final String CANCEL_WANT_GROUP = "cancel_want_groupon";
    public static final String ORDER = "order";
    public static final String GREAT = "great";
    public static final String FORWARD_SESSION = "forward_session";
    public static final String FORWARD_CIRCLE = "forward_circle";
    public static final String JOIN_EVALUATE = "join_evaluate";	//参与评测
    public static final String EXIT_EVALUATE = "exit_evaluate";	//退出评测
    public static final String POST_EVALUATE = "post_evaluate";	//发布评测
}
