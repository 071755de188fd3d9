/*
 * Most entries are relative page paths starting with "/", usually PHP-style query strings that
 * pick a module, controller and action through m, c and a. Nothing here adds a host, so callers
 * must prefix one. Several paths end in a {0} slot that must be filled before use, and the two
 * SCROLL_TO_ values are query fragments rather than paths.
 */
package oct.mama.globalVar;

public interface WebViewRelativePath {
	
	/**
	 * TEST is the one path with no query string.
	 */
	public static final String TEST = "/Integration/Test/app_test";
	/*
	 * 推荐给好友
	 */
	public static final String DEFALT_SHARE_URL = "/index.php?m=Integration&c=Wechat&a=intro"; 
	/**
	 * 商品列表页面
	 */
	public static final String MALL = "/index.php?m=Product&c=Index&a=getProductByClass";
	/**
	 * 商品详情
	 */
	public static final String PRODUCT_DETAIL_ID = "/index.php?m=Product&c=Index&a=detail&id={0}";
	/**
	 * {0} is the java.text.MessageFormat placeholder syntax. If a slot is filled that way, pass
	 * the id as a string, because a number such as 12345 formats as 12,345 in many locales and
	 * would corrupt the query.
	 */
	public static final String PRODUCT_DETAIL_BN = "/index.php?m=Product&c=Index&a=detail&bn={0}";
	/**
	 * 搜索
	 */
	public static final String MAIN_PAGE_SEARCH = "/index.php?m=Product&c=Index&a=search&keyword={0}";	
	
	/**
	 * 帮助中心
	 */
	//Foundation-首页-帮助中心
	public static final String HELP_CENTER = "/index.php?m=Foundation&c=Help&a=index";
	public static final String HELP_CONTACT = "/index.php?m=User&c=Profile&a=service&type=contact";
	/**
	 * 用户协议
	 */
	public static final String USER_AGREEMENT = "/index.php?m=App&c=Utils&a=render&view=use_agreement";
	public static final String REGISTER_AGREEMENT = "/index.php?m=App&c=Utils&a=render&view=registration_agreement";
	public static final String PRIVACY_AGREEMENT = "/index.php?m=App&c=Utils&a=render&view=privacy_agreement";
	/**
	 * 成长规则链接
	 */
	public static final String GROWTH_RULES = "/index.php?m=User&c=Profile&a=growthRule";
	/**
	 * 团购
	 */
	public static final String GROUPON_LIST = "/index.php?m=Groupon&c=Index&a=index";
	/**
	 * 优惠券
	 */
	public static final String DISCOUNT_CODE = "/index.php?m=Coupon&c=Voucher&a=acquire";
	/**
	 * 评测详情页面
	 * param1：id
	 */
	public static final String EVALUATE_DETAIL = "/index.php?m=Evaluate&c=Index&a=detail&id={0}";
	
	/*
	 * user
	 * 我的帖子
	 * 参数 aid
	 */
	public static final String MY_POST = "/index.php?m=foundation&c=article&a=detail&aid={0}";
	/*
	 * user
	 * 评测指标规则说明
	 */
	public static final String APPRAISE_GROUP = "/index.php?id=84&c=help&a=detail&m=foundation";
	
	
	/*
	 * 优惠链接
	 * user
	 */
	public static final String UNION_BENEFIT = "/index.php?m=User&c=Welfare&a=index";
	/*
	 * 会员等级
	 */
	public static final String MEMBER_LEVEL = "/index.php?m=User&c=Profile&a=growthDetail";
	/*
	 * 团请求
	 */
	public static final String MY_MEMBER_LIST_MOBILE = "/index.php?m=Admin&c=GroupOwner&a=memberlistMobile";
	public static final String REQUEST_LIST_MOBILE = "/index.php?m=Admin&c=GroupOwner&a=requestlistMobile";
	public static final String CREATE_UNION = "/index.php?m=user&c=group&a=create";
	public static final String MANAGE_UNION = "/index.php?m=Admin&c=GroupOwner&a=mobile";
	/*
	 * 分类详情
     */
	public static final String SALES_CATEGORY_DETAIL = "/index.php?m=Product&c=Index&a=index&cat={0}";
	public static final String SALES_CATEGORY_DETAIL_GO_PRODUCTS = "/index.php?m=Product&c=Index&a=index&cat={0}&_scrollTo=product";
	public static final String SALES_CATEGORY_DETAIL_GO_COMMENTS = "/index.php?m=Product&c=Index&a=index&cat={0}&_scrollTo=comment";
	/**
	 * These two repeat the exact tails of SALES_CATEGORY_DETAIL_GO_PRODUCTS and
	 * SALES_CATEGORY_DETAIL_GO_COMMENTS; keep both in step when editing either.
	 */
	public static final String SCROLL_TO_PRODUCT = "_scrollTo=product";
	public static final String SCROLL_TO_COMMENT = "_scrollTo=comment";
	
	/*
	 * 团购
	 */
	public static final String GROUPON_PAGE = "/index.php?m=Groupon&c=GroupBuy&a=index&isTapLayout=1";
	public static final String GROUPON_PAGE_MINE = "/index.php?m=Groupon&c=GroupBuy&a=myapply";
	public static final String GROUPON_DETAIL = "/index.php?m=Groupon&c=Index&a=detail&groupon_id={0}";
	/**
	 * GROUPON_DETAIL takes a groupon_id while GROUPON_BUY_PAGE takes an apply_id, so the two slots
	 * expect different ids.
	 */
	public static final String GROUPON_BUY_PAGE = "/index.php?m=Groupon&c=GroupBuy&a=itemDetail&apply_id={0}";
	/*
	 * 商品问答
	 */
	public static final String PRODUCT_DETAIL_RELATED_QA = "/index.php?m=Product&c=Index&a=viewRelatedQa&product_id={0}";
	
	/*
	 * 评测
	 */
	public static final String EVALUATE_BEFORE = "/index.php?m=Evaluate&c=Index&a=index";
}
