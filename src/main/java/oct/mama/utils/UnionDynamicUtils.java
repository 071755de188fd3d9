package oct.mama.utils;

import oct.mama.dataType.UnionDynamicEvent;

/**
 * 动态类型工具类
 */
public class UnionDynamicUtils {

	/**
	 * 根据事件类型获取comment_details表的事件类型
	 * @param unionDynamicEvent 事件类型
	 * @return comment_details表的事件类型
	 */
	public static int getTypeUnionDetails(UnionDynamicEvent unionDynamicEvent) {
		// COMMENT_PRODUCT and COMMENT_SALESCATEGROY map to 2; every other event, including null,
		// maps to 1.
		if(unionDynamicEvent==UnionDynamicEvent.COMMENT_PRODUCT||unionDynamicEvent==UnionDynamicEvent.COMMENT_SALESCATEGROY)
			return 2;
		else
			return 1;
	}
	
	/**
	 * 判断动态类型是否为管理员在分类下的首条评论
	 * @param unionDynamicEvent 事件类型
	 * @return 是否为主编在分类下的首条评论 true=是 false=否
	 */
	public static boolean isOfficial(UnionDynamicEvent unionDynamicEvent) {
		// Only POST_SALESCATEGORY counts; null returns false.
		if(unionDynamicEvent==UnionDynamicEvent.POST_SALESCATEGORY)
			return true;
		return false;
	}
	
	/**
	 * 判断动态类型是否不含有评论和点赞
	 * @param unionDynamicEvent 事件类型
	 * @return 是否不含有评论和点赞 true=不含有 false=含有
	 */
	public static boolean isNotCommentAndLike(UnionDynamicEvent unionDynamicEvent) {
		// True only for these four join or apply events; any other event, including null, returns
		// false.
		if(unionDynamicEvent==UnionDynamicEvent.JOIN_GROUP_BUY||unionDynamicEvent==UnionDynamicEvent.JOIN_EVALUATE_LIVE||unionDynamicEvent==UnionDynamicEvent.APPLY_GROUP_BUY||unionDynamicEvent==UnionDynamicEvent.JOIN_EVALUATE)
			return true;
		else
			return false;
	}
	
}
