/*
 * Maps a lowercase page key to the IViewHandler class that builds that page's Intent, and creates
 * a fresh handler for a key on demand. The map is filled once in a static initializer when the
 * class loads and is only read afterwards. createHandler lowercases the key, looks up the class
 * and instantiates it reflectively. Every miss or failure ends in null, so callers must check the
 * result before calling getIntent.
 */
package oct.mama.h5ViewHandler;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import oct.mama.utils.LogUtils;

public class ViewHandlerFactory {
	/**
	 * Keyed by lowercase page name; several keys may share one handler class, and a later put on
	 * an existing key would replace the earlier entry.
	 */
	static private Map<String, Class> viewHandlerClassMap = new HashMap<String, Class>();

	static {
		viewHandlerClassMap.put("comment", CommentViewHandler.class);
		// profile, edit_name and baby_info all resolve to SetStatusViewHandler, so each lookup
		// gets a separate instance of the same class.
		viewHandlerClassMap.put("profile", SetStatusViewHandler.class);
		viewHandlerClassMap.put("edit_name", SetStatusViewHandler.class);
		viewHandlerClassMap.put("baby_info", SetStatusViewHandler.class);
		viewHandlerClassMap.put("member_manage", MemberManagerViewHandler.class);
		viewHandlerClassMap.put("order_detail", OrderDetailViewHandler.class);
		viewHandlerClassMap.put("group_result", GroupResultViewHandler.class);
		viewHandlerClassMap.put("member_pending", MemberPendingViewHandler.class);
		viewHandlerClassMap.put("group_search", GroupSearchViewHandler.class);
		viewHandlerClassMap.put("member_mine", MemberMineVIewHandler.class);
		viewHandlerClassMap.put("coupon_list", CouponListViewHandler.class);
		viewHandlerClassMap.put("product_detail", ProductDetailViewHandler.class);
        viewHandlerClassMap.put("guide", GuideViewHandler.class);
        viewHandlerClassMap.put("change_password", ChangePasswrodViewHandler.class);
        viewHandlerClassMap.put("forget_password_first", ForgetPasswordViewHandler.class);
        viewHandlerClassMap.put("signup_first",SignupViewHandler.class);
        viewHandlerClassMap.put("evaluate_detail",EvaluateDetailViewHandler.class);
        viewHandlerClassMap.put("group_join", JoinGroupViewHandler.class);
        viewHandlerClassMap.put("groupon_list", GrouponListViewHandler.class);
		viewHandlerClassMap.put("guide_list", GuideListViewHandler.class);
		viewHandlerClassMap.put("about",AboutViewHandler.class);
		viewHandlerClassMap.put("product_search", HomeSearchViewHandler.class);
		viewHandlerClassMap.put("personal", PersonalViewHandler.class);
		viewHandlerClassMap.put("members", MembersViewHandler.class);
		viewHandlerClassMap.put("mytry", MyEvaluateViewHandler.class);
		viewHandlerClassMap.put("setting", SettingViewHandler.class);
		viewHandlerClassMap.put("address_list", AddressListViewHandler.class);
		viewHandlerClassMap.put("address_add", AddAddressViewHandler.class);
		viewHandlerClassMap.put("cart", CartViewHandler.class);
		viewHandlerClassMap.put("order_list", OrderListViewHandler.class);
		viewHandlerClassMap.put("invited", InvitedViewHandler.class);
		viewHandlerClassMap.put("post_evaluate_report", PostEvaluateReportViewHandler.class);
		viewHandlerClassMap.put("order_comment", OrderCommentViewHandler.class);
		viewHandlerClassMap.put("group_detail", GroupDetailViewHandler.class);
		// product and home both map to HomeViewHandler.
		viewHandlerClassMap.put("product", HomeViewHandler.class);
		viewHandlerClassMap.put("home", HomeViewHandler.class);
		viewHandlerClassMap.put("feed_detail", PostDetailViewHandler.class);
		viewHandlerClassMap.put("feed_info", UnionFeedDetailHandler.class);
		viewHandlerClassMap.put("mall", MallViewHandler.class);
		viewHandlerClassMap.put("mall_category", MallCategoryViewHandler.class);
		viewHandlerClassMap.put("checkin", CheckInHandler.class);
		// invite reuses GroupResultViewHandler, the same class as group_result.
		viewHandlerClassMap.put("invite", GroupResultViewHandler.class);
		viewHandlerClassMap.put("order_result", CheckOutSuccessViewHandler.class);
		viewHandlerClassMap.put("feedback", FeedBackViewHandler.class);
		viewHandlerClassMap.put("activity", UnionFeedHandler.class);
		viewHandlerClassMap.put("message", MessageCenterViewHandler.class);
		viewHandlerClassMap.put("feed_message", FeedMessageHandler.class);
		viewHandlerClassMap.put("system_message", SystemMessageHandler.class);
		viewHandlerClassMap.put("feed", FeedViewHandler.class);
		viewHandlerClassMap.put("notice", NoticeViewHandler.class);
		viewHandlerClassMap.put("feed_tag", FeedTagViewHandler.class);
		viewHandlerClassMap.put("evaluate_list", EvaluateListHandler.class);
		viewHandlerClassMap.put("tags", TagsViewHandler.class);
		viewHandlerClassMap.put("discovery", DiscoveryViewHandler.class);
		viewHandlerClassMap.put("product_tag", ProductViewHandler.class);
		viewHandlerClassMap.put("edit_mid", EditMMIDHandler.class);
		viewHandlerClassMap.put("follow_list", FollowListViewHandler.class);
		viewHandlerClassMap.put("follower_list", FollowerListViewHandler.class);
		viewHandlerClassMap.put("user_profile", ProfileViewHandler.class);
		viewHandlerClassMap.put("message_comment", MessageCommentViewHandler.class);
		viewHandlerClassMap.put("message_like", MessageLikeViewHandler.class);
		viewHandlerClassMap.put("user_evaluate", UserEvaluateViewHandler.class);
		viewHandlerClassMap.put("proxy", ProxyViewHandler.class);
	}

	/**
	 * 根据key获取相应的页面处理handler
	 */
	public static IViewHandler createHandler(String key) {
		
		// Null or empty keys return null before the lookup, which also keeps key.toLowerCase below
		// from throwing on null.
		if(TextUtils.isEmpty(key)) {
			return null;
		}
		
		// Lowercasing makes lookup case-insensitive against the all-lowercase keys: for example
		// "Order_Detail" becomes "order_detail" and finds OrderDetailViewHandler, while an unknown
		// key yields null.
		Class clazz = viewHandlerClassMap.get(key.toLowerCase());
		if(clazz != null) {
			try {
				// A new instance is made on every call through the no-argument constructor;
				// nothing is cached.
				return (IViewHandler)clazz.newInstance();
			} catch (Exception e) {
				// Any reflective failure, such as a missing accessible no-argument constructor or
				// a class that is not an IViewHandler, is logged here and falls through to null
				// rather than propagating.
				LogUtils.printLogE("fail to init view handler for " + clazz.getName());
			}
		}
		// Reached for unknown keys and failed instantiation alike, so callers cannot tell these
		// cases apart from the return value.
		return null;
	}
}
