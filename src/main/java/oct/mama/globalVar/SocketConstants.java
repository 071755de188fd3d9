/*
 * Groups five field-name strings, action and service value strings, and one int code,
 * BUSINESS_QUERY_EVALUATE_MEMBER, as implicitly public static final interface constants that other
 * classes read by name.
 */
package oct.mama.globalVar;

public interface SocketConstants {
	public static final String ACTION = "action";
	public static final String DATA = "data";
	public static final String SERVICE = "service";
	public static final String BUSINESSKEY = "businesskey";
	public static final String TYPE = "type";
	
	public static final String ACTION_CHECK_UPDATE = "check_update";
	
	public static final String ACTION_LIVE_AUDIENCES = "live_audiences";
	public static final String ACTION_JOIN_LIVE = "join_live";
	
	/**
	 * 评测service
	 */
	public static final String SERVICE_EVALUATE_SERVICE = "evaluate_service";
	/**
	 * feed service
	 */
	public static final String SERVICE_FEED_SERVICE = "feed_service";
	
	public static final int BUSINESS_QUERY_EVALUATE_MEMBER= 100;
	
}
