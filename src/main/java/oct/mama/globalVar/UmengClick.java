/*
 * Gathers click-event identifiers for Umeng analytics as String constants in one interface, so
 * callers share one name per event instead of retyping literals. Every field is implicitly public
 * static final and a compile-time constant, so Java copies the value into each class that reads
 * it; editing a value takes effect only in classes recompiled afterwards. Two schemes sit side by
 * side: most values repeat the constant's own name, while numeric strings from 100 to 133 are
 * spread through the file, each number used once. Nothing here holds state or runs code, and
 * declaration order has no effect.
 */
package oct.mama.globalVar;

/**
 * 此类专门用于管理umeng的click事件定义,避免命名不一致的情况
 */
public interface UmengClick {
    /**首页*/
    String HOME_TABBAR_PUBLISH              ="HOME_TABBAR_PUBLISH"; //主页Tab栏的发布栏入口
    /**
     * Name-valued home events: the string sent is the constant's own name, so renaming the
     * constant is harmless only if the literal is kept unchanged.
     */
    String HOME_EVALUATE_FLOAT_AD           ="HOME_EVALUATE_FLOAT_AD"; //品鉴首页的浮动广告点
    String HOME_NAV_QRCODE                  ="HOME_NAV_QRCODE"; //首页顶部导航的扫码入口
    String HOME_NAV_MESSAGE                 ="HOME_NAV_MESSAGE"; //首页顶部导航的消息入口
    String HOME_MENU_SEARCH                 ="HOME_MENU_SEARCH"; //主页菜单点击搜索图标
    String HOME_MENU_SCAN                   ="HOME_MENU_SCAN"; //主页菜单点击扫描图标
    String HOME_MENU_MESSAGE                ="HOME_MENU_MESSAGE"; //主页菜单点击消息图标
    String HOME_MENU_CREATE_UNION           ="HOME_MENU_CREATE_UNION"; //主页菜单点击创建家族图标
    String HOME_BTMNAV_DISCOVERY            ="HOME_BTMNAV_DISCOVERY"; //底部菜单的发现点击
    String HOME_BTMNAV_ACTIVITY             ="HOME_BTMNAV_ACTIVITY"; //底部菜单的活动点击
    String HOME_BTMNAV_EVALUATE             ="HOME_BTMNAV_EVALUATE"; //底部菜单的品鉴点击
    String HOME_TOPNAV_CHECKIN              ="HOME_TOPNAV_CHECKIN"; //首页的顶部导航的签到点击
    String HOME_TOPNAV_EVALUATE             ="HOME_TOPNAV_EVALUATE"; //首页的顶部导航的品鉴点击
    String HOME_TOPNAV_PUBLISH              ="HOME_TOPNAV_PUBLISH"; //首页的顶部导航的我要晒点击





    /**
     * Start of the numeric home IDs, in triplets of title, banner and product; callers see only
     * the digits, so two constants with equal digits would count as one event.
     */
    String HOME_GROUPON_TITLE               ="119"; //点击横幅标题的数量
    String HOME_GROUPON_PKEY_BANNER         ="120"; //点击横幅活动的数量
    String HOME_GROUPON_PKEY_PRODUCT_CKEY   ="121"; //点击横幅商品的数量

    String HOME_EVALUATE_TITLE              ="122"; //点击横幅标题的品鉴入口点击量
    String HOME_EVALUATE_PKEY_BANNER        ="123"; //点击品鉴入口横幅的数量
    String HOME_EVALUATE_PKEY_PRODUCT_CKEY  ="124"; //点击品鉴入口商品的数量

    /**
     * Recommendation and special-list IDs continue the sequence 125 to 127 after the evaluate
     * triplet 122 to 124.
     */
    String HOME_RECOMM_TITLE                ="125"; //点击推荐的首页标题的点击量
    String HOME_RECOMM_PKEY_PRODUCT_CKEY    ="126"; //点击推荐的商品项的点击量
    String HOME_SPECIAL_LIST                ="127"; //点击专场与星人堂的点击量

    /**
     * The HOME_BTMNAV prefix mixes schemes: these six use numbers 128 to 133, while
     * HOME_BTMNAV_DISCOVERY, ACTIVITY and EVALUATE above use their names, so a search by prefix
     * alone finds both kinds.
     */
    String HOME_BTMNAV_HOME         ="128"; //点击主页按钮的数量
    String HOME_BTMNAV_CART         ="129"; //点击购物车按钮的数量
    String HOME_BTMNAV_INVITE       ="130"; //点击邀请按钮的数量
    String HOME_BTMNAV_ABOUT        ="131"; //点击消息按钮的数量
    String HOME_BTMNAV_UNION        ="132"; //点击家族按钮的数量
    String HOME_BTMNAV_MALL         ="133"; //点击商城按钮的数量

    /**
     * 117 and 118 are declared after 133, so the numeric IDs are not in file order; check the
     * whole file, not the neighbouring lines, before choosing an unused number.
     */
    String HOME_TOPNAV_MALL         ="117"; //点击主页的商城入口的数量
    String HOME_TOPNAV_GROUPON      ="118"; //点击主页拼团的数量

    /**
     * Evaluate-list events; each value is distinct from every other constant, so each click here
     * gets its own count.
     */
    String EVALUATE_LIST_GOODS                      ="EVALUATE_LIST_GOODS"; //品鉴列表商品栏目的查看商品点击
    String EVALUATE_DETAIL_CHAT                     ="EVALUATE_DETAIL_CHAT"; //品鉴详情聊天室的点击
    String EVALUATE_DETAIL_FLASH_SALE               ="EVALUATE_DETAIL_FLASH_SALE"; //品鉴详情底部闪购的点击
    String EVALUATE_LIST_APPLY_JOIN_LIVE            ="EVALUATE_LIST_APPLY_JOIN_LIVE"; //即将开播的报名要晒点击
    String EVALUATE_LIST_APPLY_SEE_SEE              ="EVALUATE_LIST_APPLY_SEE_SEE"; //即将开播的看看已报名点击
    String EVALUATE_LIST_OVER_SEE_SEE               ="EVALUATE_LIST_OVER_SEE_SEE"; //往期回顾的看看已评测点击
    String EVALUATE_LIST_OVAL_JOIN_EVALUATE         ="EVALUATE_LIST_OVAL_JOIN_EVALUATE"; //我有空也要参与评测点击
    String EVALUATE_LIST_OVAL_SEE_SEE               ="EVALUATE_LIST_OVAL_SEE_SEE"; //我有空要看看评测点击
    String EVALUATE_END_USER                        ="EVALUATE_END_USER"; //最终评测用户点击
    String EVALUATE_LIST_LIMITED_SALE               ="EVALUATE_LIST_LIMITED_SALE"; //已评测的限定直播点击
    String EVALUATE_LIST_BEST_SHOW                  ="EVALUATE_LIST_BEST_SHOW"; //评测最佳秀栏目点击
    /**
     * The MY_EVALUATE prefix sits inside the evaluate block but is a separate family of strings;
     * grouping in the file does not group the events.
     */
    String MY_EVALUATE_CHECK_REPORT                 ="MY_EVALUATE_CHECK_REPORT"; //我的品鉴查看报告
    String MY_EVALUATE_CHECK_REASON                 ="MY_EVALUATE_CHECK_REASON"; //我的品鉴查看推荐语
    String MY_EVALUATE_GO_LIVE                      ="MY_EVALUATE_GO_LIVE"; //我的品鉴去直播
    String MY_EVALUATE_GO_BUY                       ="MY_EVALUATE_GO_BUY"; //我的品鉴去购买
    String MY_EVALUATE_SUBMIT_REPORT                ="MY_EVALUATE_SUBMIT_REPORT"; //我的品鉴提交报告
    String EVALUATE_LIST_MENU                       ="EVALUATE_LIST_MENU"; //品鉴列表菜单
    String EVALUATE_DETAIL_SHARE                    ="EVALUATE_DETAIL_SHARE"; //品鉴详情底部分享的点击
    String EVALUATE_DETAIL_ABOUT                    ="EVALUATE_DETAIL_ABOUT"; //品鉴详情底部关于的点击
    String EVALUATE_LIST_GOODS_GROUP                ="EVALUATE_LIST_GOODS_GROUP"; //品鉴列表商品栏目更多点击
    String EVALUATE_LIST_GOODS_MORE                 ="EVALUATE_LIST_GOODS_MORE"; //品鉴列表更多商品点击
    String EVALUATE_LIST_TODAY_BANNER               ="EVALUATE_LIST_TODAY_BANNER"; //品鉴列表今日新品排行榜点击
    String EVALUATE_DETAIL_MEMBER_USER              ="EVALUATE_DETAIL_MEMBER_USER"; //品鉴详情组成人员的点击
    String EVALUATE_LIST_RED_PACKET                 ="EVALUATE_LIST_RED_PACKET"; //品鉴列表手气红包的点击
    String EVALUATE_LIST_REMIND_DO                  ="EVALUATE_LIST_REMIND_DO"; //品鉴列表设置提醒的点击
    String EVALUATE_LIST_REMIND_UNDO                ="EVALUATE_LIST_REMIND_UNDO"; //品鉴列表取消提醒的点击
    String EVALUATE_LIST_SHARE_REWARD               ="EVALUATE_LIST_SHARE_REWARD"; //品鉴列表分享奖励的点击
    /**
     * Five fixed positions, each with its own constant; the suffix is part of the string, so there
     * is no index lookup here and a sixth slot needs a new constant.
     */
    String EVALUATE_LIST_HIRE_1                     ="EVALUATE_LIST_HIRE_1"; //品鉴列表向TA们征婚1商品的点击
    String EVALUATE_LIST_HIRE_2                     ="EVALUATE_LIST_HIRE_2"; //品鉴列表向TA们征婚2商品的点击
    String EVALUATE_LIST_HIRE_3                     ="EVALUATE_LIST_HIRE_3"; //品鉴列表向TA们征婚3商品的点击
    String EVALUATE_LIST_HIRE_4                     ="EVALUATE_LIST_HIRE_4"; //品鉴列表向TA们征婚4商品的点击
    String EVALUATE_LIST_HIRE_5                     ="EVALUATE_LIST_HIRE_5"; //品鉴列表向TA们征婚5商品的点击
    String EVALUATE_LIST_AD                         ="EVALUATE_LIST_AD"; //品鉴列表广告的点击
    /**
     * Related-goods slots 1 to 5 carry no description; FLASH_SALE_EVALUATE_GOODS_1 to 5 at the end
     * of the file are a separate set of strings.
     */
    String FLASH_SALE_RELATE_GOODS_1                ="FLASH_SALE_RELATE_GOODS_1";
    String FLASH_SALE_RELATE_GOODS_2                ="FLASH_SALE_RELATE_GOODS_2";
    String FLASH_SALE_RELATE_GOODS_3                ="FLASH_SALE_RELATE_GOODS_3";
    String FLASH_SALE_RELATE_GOODS_4                ="FLASH_SALE_RELATE_GOODS_4";
    String FLASH_SALE_RELATE_GOODS_5                ="FLASH_SALE_RELATE_GOODS_5";

    /**
     * EVALUATE_DETAILS (plural) is a different prefix from EVALUATE_DETAIL above; for example
     * EVALUATE_DETAILS_TO_BUY and EVALUATE_DETAILS_FINISH_TO_BUY are two events, so the exact
     * constant decides which count grows.
     */
    String EVALUATE_DETAILS_TO_BUY                  ="EVALUATE_DETAILS_TO_BUY"; //评测详情去购买
    String EVALUATE_DETAILS_APPLY                   ="EVALUATE_DETAILS_APPLY"; //评测详情花式玩点击
    String EVALUATE_UNSTART_COMMENT_ROOT_USER       ="EVALUATE_UNSTART_COMMENT_ROOT_USER"; //评测未开始广场的发表人头像点击
    String EVALUATE_DETAILS_FINISH_REPORT           ="EVALUATE_DETAILS_FINISH_REPORT"; //评测详情生成报告点击
    String EVALUATE_DETAILS_FINISH_REVIEW           ="EVALUATE_DETAILS_FINISH_REVIEW"; //评测详情查看推荐语点击
    String EVALUATE_DETAILS_FINISH_TO_BUY           ="EVALUATE_DETAILS_FINISH_TO_BUY"; //评测详情去购买点击
    String EVALUATE_DETAILS_FINISH_APPRAISER        ="EVALUATE_DETAILS_FINISH_APPRAISER"; //评测详情评测者点击
    String EVALUATE_DETAILS_FINISH_EXPAND           ="EVALUATE_DETAILS_FINISH_EXPAND"; //评测详情点击查看更多






    /**
     * PERSONAL_HEAD_IMG and PERSONAL_HOST_AVATAR share a description but hold different strings,
     * so they are two separate counts.
     */
    String PERSONAL_HEAD_IMG        ="PERSONAL_HEAD_IMG"; //点击个人中心的头像
    String PERSONAL_HOST_NAME        ="PERSONAL_HOST_NAME"; //点击个人中心的用户名
    String PERSONAL_HOST_MESSAGE        ="PERSONAL_HOST_MESSAGE"; //点击个人中心顶部的消息入口
    String PERSONAL_HOST_INVITE         ="PERSONAL_HOST_INVITE"; //点击个人中心顶部的邀好友入口
    String PERSONAL_HOST_AVATAR         ="PERSONAL_HOST_AVATAR"; //点击个人中心的头像
    String PERSONAL_HOST_LEVEL          ="PERSONAL_HOST_LEVEL"; //点击个人中心的等级入口
    String PERSONAL_HOST_VIP            ="PERSONAL_HOST_VIP"; //点击个人中心的VIP入口
    String PERSONAL_HOST_IDENT          ="PERSONAL_HOST_IDENT"; //点击个人中心的认证入口
    String PERSONAL_HOST_FOLLOWER          ="PERSONAL_HOST_FOLLOWER"; //点击个人中心的粉丝数入口
    String PERSONAL_HOST_FOLLOWED        ="PERSONAL_HOST_FOLLOWED"; //点击个人中心的关注数入口
    String PERSONAL_HOST_EVALUATE_STORY        ="PERSONAL_HOST_EVALUATE_STORY"; //点击个人中心的评测体数入口
    /**
     * PERSONAL_HOST_MY_COUPON and PERSONAL_COUPON hold different strings and are counted apart.
     */
    String PERSONAL_HOST_MY_ORDER               ="PERSONAL_HOST_MY_ORDER"; //点击我的订单栏目
    String PERSONAL_HOST_MY_COUPON              ="PERSONAL_HOST_MY_COUPON"; //点击我的优惠券栏目
    String PERSONAL_HOST_MY_EVALUATE            ="PERSONAL_HOST_MY_EVALUATE"; //点击我的评测
    String PERSONAL_HOST_SET_BABY_INFO            ="PERSONAL_HOST_SET_BABY_INFO"; //点击设置宝贝基本信息
    /**
     * Cart clicks go to several IDs: this one, PERSONAL_SHOPPING_CART, HOME_BTMNAV_CART "129",
     * MALL_NAV_CART and the product and groupon cart numbers 104 and 109.
     */
    String PERSONAL_HOST_SHOPPING_CART            ="PERSONAL_HOST_SHOPPING_CART"; //点击个人中心的购物车
    String PERSONAL_HOST_SET_HOBBY            ="PERSONAL_HOST_SET_HOBBY"; //点击设置兴趣爱好入口

    String PERSONAL_MY_POST             ="PERSONAL_MY_POST"; //点击我的发布
    String PERSONAL_MY_INVITE           ="PERSONAL_MY_INVITE"; //点击我的邀请
    String PERSONAL_MANAGE_GROUP        ="PERSONAL_MANAGE_GROUP"; //点击管理的群组
    String PERSONAL_MY_TRY_USE          ="PERSONAL_MY_TRY_USE"; //点击我的试用
    String PERSONAL_AUTH              ="PERSONAL_AUTH"; //点击我的认证
    String PERSONAL_ADDRESS              ="PERSONAL_ADDRESS"; //点击个人中心的收货地址
    String PERSONAL_COUPON            ="PERSONAL_COUPON"; //点击个人中心的优惠券
    String PERSONAL_COUPON_CODE              ="PERSONAL_COUPON_CODE"; //点击个人中心的优惠码
    String PERSONAL_LEVEL              ="PERSONAL_LEVEL"; //点击个人中心的等级
    String PERSONAL_MEMBER              ="PERSONAL_MEMBER"; //点击个人中心的妈密
    String PERSONAL_ABOUT              ="PERSONAL_ABOUT"; //点击个人中心的关于扽扽
    String PERSONAL_HELP_CENTER              ="PERSONAL_HELP_CENTER"; //点击帮助中心
    String PERSONAL_SHOPPING_CART              ="PERSONAL_SHOPPING_CART"; //点击我的购物车
    String PERSONAL_SETTING              ="PERSONAL_SETTING"; //点击设置
    String PERSONAL_MESSAGE              ="PERSONAL_MESSAGE"; //点击个人中心的消息入口
    /**
     * One constant per order status tab; each tab's clicks are counted under its own string.
     */
    String PERSONAL_ORDER_ALL         ="PERSONAL_ORDER_ALL"; //点击逛一逛订单
    String PERSONAL_ORDER_UNPAID         ="PERSONAL_ORDER_UNPAID"; //点击待付款订单
    String PERSONAL_ORDER_PENDING         ="PERSONAL_ORDER_PENDING"; //点击待发货订单
    String PERSONAL_ORDER_DELIVERED         ="PERSONAL_ORDER_DELIVERED"; //点击待收货订单
    String PERSONAL_ORDER_DELIVERING         ="PERSONAL_ORDER_DELIVERING"; //点击待评价订单

    /**
     * Follow buttons are split by list, mine or another user's and followers or followed, each
     * with its own string.
     */
    String FOLLOWLIST_MYFOLLOWER_FOLLOW         ="FOLLOWLIST_MYFOLLOWER_FOLLOW"; //我的粉丝列表关注点击
    String FOLLOWLIST_HISFOLLOW_FOLLOW         ="FOLLOWLIST_HISFOLLOW_FOLLOW"; //TA关注列表关注点击
    String FOLLOWLIST_MYFOLLOW_FOLLOW         ="FOLLOWLIST_MYFOLLOW_FOLLOW"; //我的关注列表关注点击
    String FOLLOWLIST_HISFOLLOWER_FOLLOW         ="FOLLOWLIST_HISFOLLOWER_FOLLOW"; //TA粉丝列表关注点击
    String FOLLOWLIST_NEW_FOLLOW              ="FOLLOWLIST_NEW_FOLLOW"; //新粉丝关注的点击
    String GUEST_INFO_ATTENTION                 ="GUEST_INFO_ATTENTION"; //访客他人主页关注的点击

    /**
     * Guest-view counterparts of the PERSONAL_HOST entries, with distinct strings so host and
     * guest clicks stay apart.
     */
    String PERSONAL_GUEST_FOLLOWED        ="PERSONAL_GUEST_FOLLOWED"; //点击访客个人中心的关注数入口
    String PERSONAL_GUEST_FOLLOWER          ="PERSONAL_GUEST_FOLLOWER"; //点击访客个人中心的粉丝数入口
    String PERSONAL_GUEST_IDENT          ="PERSONAL_GUEST_IDENT"; //点击访客个人中心的认证入口
    String PERSONAL_GUEST_EVALUATE_STORY        ="PERSONAL_GUEST_EVALUATE_STORY"; //点击访客个人中心的评测体数入口
    /**主页结束*/

    //feed
    String TYPE_PUBLISH_RECOMMEND_GOODS="TYPE_PUBLISH_RECOMMEND_GOODS"; //发布晒单中进入推荐商品的点击量
    /**
     * Like TYPE_PUBLISH_RECOMMEND_GOODS above, the value is the constant's own name.
     */
    String TYPE_PUBLISH_OTHER   ="TYPE_PUBLISH_OTHER"; //发布晒单中其他按钮的点击量
    /*社区*/
    /*帮助*/
    String FEED_NAV_PUBLIC  ="FEED_NAV_PUBLIC";
    /**
     * Feed constants from here on carry no descriptions; the constant name is the only label.
     */
    String FEED_NAV_MESSAGE ="FEED_NAV_MESSAGE";
    String FEED_NAV_GROUP   ="FEED_NAV_GROUP";
    String FEED_JX_FOLLOW   ="FEED_JX_FOLLOW";
    String FEED_HELP_FOLLOW   ="FEED_HELP_FOLLOW";
    String FEED_GROUP_FOLLOW   ="FEED_GROUP_FOLLOW";
    String FEED_HELP_USER     ="FEED_HELP_USER";
    String FEED_DISCOVERY_USER     ="FEED_DISCOVERY_USER";
    /**
     * Unlike their name-valued neighbours, these two both hold "FEED_DETAIL_USER", so a click
     * through either constant lands in one count and cannot be told apart.
     */
    String FEED_ENTITY_DETAIL_USER     ="FEED_DETAIL_USER";
    String FEED_POST_DETAIL_USER     ="FEED_DETAIL_USER";
    /*帮助标签*/
    String FEED_TAG_LIST    ="FEED_TAG_LIST";
    /**
     * Tag events; each has its own string.
     */
    String FEED_TAG_ALL     ="FEED_TAG_ALL";
    String FEED_TAG_DETAIL  ="FEED_TAG_DETAIL";
    String FEED_TAG_RELATE_GOODS        ="FEED_TAG_RELATE_GOODS";
    String FEED_TAG_QUALITY        ="FEED_TAG_QUALITY";
    String FEED_TAG_SET_PV        ="FEED_TAG_SET_PV";
    String FEED_TAG_BEST_GOODS_LIST        ="FEED_TAG_BEST_GOODS_LIST";
    String FEED_TAG_GOODS_MORE        ="FEED_TAG_GOODS_MORE";


    /**
     * Detail-page actions use FEED_DETAIL and list actions use FEED_LIST, so a like on the list
     * and a like on the detail page are separate events.
     */
    String FEED_DETAIL_LIKE         ="FEED_DETAIL_LIKE";
    String FEED_DETAIL_COMMENT      ="FEED_DETAIL_COMMENT";
    String FEED_DETAIL_FOLLOW       ="FEED_DETAIL_FOLLOW";
    String FEED_DETAIL_REPLY        ="FEED_DETAIL_REPLY";
    String FEED_DETAIL_QUOTE        ="FEED_DETAIL_QUOTE";
    String FEED_DETAIL_BUY        ="FEED_DETAIL_BUY";
    String FEED_DETAIL_WANTBUY        ="FEED_DETAIL_WANTBUY";
    String FEED_DETAIL_LIKE_USER          ="FEED_DETAIL_LIKE_USER"; //点赞者头像
    String FEED_DETAIL_ROOT_COMMENT_USER          ="FEED_DETAIL_ROOT_COMMENT_USER"; //评论发表者头像

    /**
     * List counterparts of the detail actions, plus list-only entries such as ALLCOMMENT and
     * COMMENTINPUT.
     */
    String FEED_LIST_LIKE    ="FEED_LIST_LIKE";
    String FEED_LIST_COMMENT ="FEED_LIST_COMMENT";
    String FEED_LIST_REPLY   ="FEED_LIST_REPLY";
    String FEED_LIST_QUOTE   ="FEED_LIST_QUOTE";
    String FEED_LIST_ALLCOMMENT   ="FEED_LIST_ALLCOMMENT";
    String FEED_LIST_CATEGORY   ="FEED_LIST_CATEGORY";
    String FEED_LIST_COMMENTINPUT   ="FEED_LIST_COMMENTINPUT";
    String FEED_LIST_BUY  ="FEED_LIST_BUY";
    String FEED_LIST_WANTBUY  ="FEED_LIST_WANTBUY";

    /**
     * Header ad slots 1 to 4 are fixed; each position has its own string.
     */
    String FEED_HEADER_AD1  ="FEED_HEADER_AD1";
    String FEED_HEADER_AD2  ="FEED_HEADER_AD2";
    String FEED_HEADER_AD3  ="FEED_HEADER_AD3";
    String FEED_HEADER_AD4  ="FEED_HEADER_AD4";
    String FEED_HEADER_GROUPONTOGETHER  ="FEED_HEADER_GROUPONTOGETHER";
    String FEED_HEADER_GROUPNAME  ="FEED_HEADER_GROUPNAME";
    String FEED_HEADER_GROUPBENEFIT  ="FEED_HEADER_GROUPBENEFIT";
    String FEED_HEADER_USER_ICON  ="FEED_HEADER_USER_ICON";
    String FEED_HEADER_CHECKIN  ="FEED_HEADER_CHECKIN";
    String FEED_HEADER_INVITE  ="FEED_HEADER_INVITE";
    String FEED_HEADER_YELLOWPAGE  ="FEED_HEADER_YELLOWPAGE";
    String FEED_HEADER_HELP  ="FEED_HEADER_HELP";
    String FEED_HEADER_HELPTIPS  ="FEED_HEADER_HELPTIPS";

    String FEED_MESSAGE_MESSAGE  ="FEED_MESSAGE_MESSAGE";
    String FEED_MESSAGE_PUBLISH  ="FEED_MESSAGE_PUBLISH";
    String FEED_MESSAGE_REPLY  ="FEED_MESSAGE_REPLY";

    /**
     * Message-center banner slots 1 to 3, one string each.
     */
    String MESSAGE_CENTER_BANNER_1  ="MESSAGE_CENTER_BANNER_1";
    String MESSAGE_CENTER_BANNER_2  ="MESSAGE_CENTER_BANNER_2";
    String MESSAGE_CENTER_BANNER_3  ="MESSAGE_CENTER_BANNER_3";




    //晒单-帮助-公海
    String FEED_UNION_BANNER1  ="FEED_UNION_BANNER1";
    /**
     * Union banners 1 and 2, plus the user entry, each a distinct string.
     */
    String FEED_UNION_BANNER2  ="FEED_UNION_BANNER2";
    String FEED_UNION_USER  ="FEED_UNION_USER";





    /**
     * Parenting and album entries; the value is the constant's own name.
     */
    String FEED_PARENTING_ICON ="FEED_PARENTING_ICON";
    String FEED_PARENTING_MORE ="FEED_PARENTING_MORE";
    String FEED_ALBUMS_LIST ="FEED_ALBUMS_LIST";
    /**
     * Slot 1 has its own description while 2 to 6 share one, yet all six strings differ, so every
     * slot is counted separately.
     */
    String DISCOVERY_TAG_CLASSIFY_1 ="DISCOVERY_TAG_CLASSIFY_1";  //优惠文章
    String DISCOVERY_TAG_CLASSIFY_2 ="DISCOVERY_TAG_CLASSIFY_2"; //分类一级Tab更多点击
    String DISCOVERY_TAG_CLASSIFY_3 ="DISCOVERY_TAG_CLASSIFY_3"; //分类一级Tab更多点击
    String DISCOVERY_TAG_CLASSIFY_4 ="DISCOVERY_TAG_CLASSIFY_4"; //分类一级Tab更多点击
    String DISCOVERY_TAG_CLASSIFY_5 ="DISCOVERY_TAG_CLASSIFY_5"; //分类一级Tab更多点击
    String DISCOVERY_TAG_CLASSIFY_6 ="DISCOVERY_TAG_CLASSIFY_6"; //分类一级Tab更多点击



    /**
     * Top banner slots 1 to 5 of the discovery page.
     */
    String DISCOVERY_TOP_BANNER_1 ="DISCOVERY_TOP_BANNER_1"; //发现-头部banner1
    String DISCOVERY_TOP_BANNER_2 ="DISCOVERY_TOP_BANNER_2"; //发现-头部banner-2
    String DISCOVERY_TOP_BANNER_3 ="DISCOVERY_TOP_BANNER_3"; //发现-头部banner-3
    String DISCOVERY_TOP_BANNER_4 ="DISCOVERY_TOP_BANNER_4"; //发现-头部banner-4
    String DISCOVERY_TOP_BANNER_5 ="DISCOVERY_TOP_BANNER_5"; //发现-头部banner-5

    /**
     * Hot topics run to six slots, one more than the banner slots above.
     */
    String DISCOVERY_HOT_TOPIC_1 ="DISCOVERY_HOT_TOPIC_1";
    String DISCOVERY_HOT_TOPIC_2 ="DISCOVERY_HOT_TOPIC_2";
    String DISCOVERY_HOT_TOPIC_3 ="DISCOVERY_HOT_TOPIC_3";
    String DISCOVERY_HOT_TOPIC_4 ="DISCOVERY_HOT_TOPIC_4";
    String DISCOVERY_HOT_TOPIC_5 ="DISCOVERY_HOT_TOPIC_5";
    String DISCOVERY_HOT_TOPIC_6 ="DISCOVERY_HOT_TOPIC_6";

    /**
     * Discovery scan and editor help events, each counted under its own name.
     */
    String DISCOVERY_TOPNAV_SCAN ="DISCOVERY_TOPNAV_SCAN";
    String EDITOR_HELP_SUONA ="EDITOR_HELP_SUONA";
    String EDITOR_HELP_NORMAL ="EDITOR_HELP_NORMAL";

    /**
     * Activity entry points, one string per entry.
     */
    String ACTIVITY_ENTRY_CHECKIN ="ACTIVITY_ENTRY_CHECKIN";
    String ACTIVITY_ENTRY_MICRO_COURSE ="ACTIVITY_ENTRY_MICRO_COURSE";
    String ACTIVITY_ENTRY_PARENTING ="ACTIVITY_ENTRY_PARENTING";
    String ACTIVITY_ENTRY_EVALUATE ="ACTIVITY_ENTRY_EVALUATE";

    /**
     * Activity ad clicks split into three strings: one evaluation item, all evaluations, and
     * others.
     */
    String ACTIVITY_AD_EVALUATE ="ACTIVITY_AD_EVALUATE";
    String ACTIVITY_AD_EVALUATEALL ="ACTIVITY_AD_EVALUATEALL";
    String ACTIVITY_AD_OTHER ="ACTIVITY_AD_OTHER";

    String ACTIVITY_BANNER_MICRO_COURSE ="ACTIVITY_BANNER_MICRO_COURSE";

    String ACTIVITY_MORE_GROUP_ON ="ACTIVITY_MORE_GROUP_ON";

    String ACTIVITY_GROUP_ON_ICON ="ACTIVITY_GROUP_ON_ICON";

    String ACTIVITY_TOP_BANNER ="ACTIVITY_TOP_BANNER";



    //商品与拼团页面
    String ANDROID_PRODUCT_DETAIL ="100"; //商品详情点击量
    /**
     * Product and groupon numbers pair up by action: add 101 and 106, buy 102 and 107, comment 103
     * and 108, cart 104 and 109; 100 and 105 are the two detail IDs just above.
     */
    String ANDROID_PRODUCT_ADD ="101"; //商品加入购物车点击量
    String ANDROID_PRODUCT_BUY ="102"; //商品立即购买点击量
    String ANDROID_PRODUCT_COMMENT ="103"; //商品评论点击量
    String ANDROID_PRODUCT_CART ="104"; //商品页购物车点击量
    String ANDROID_GROUPON_DETAIL ="105"; //拼团详情点击量
    String ANDROID_GROUPON_ADD ="106"; //拼团加入购物车点击量
    String ANDROID_GROUPON_BUY ="107"; //拼团立即购买点击量
    String ANDROID_GROUPON_COMMENT ="108"; //拼团评论点击量
    String ANDROID_GROUPON_CART ="109"; //拼团页购物车点击量
    String ANDROID_HOME_SEARCH ="110"; //首页搜索点击量

    /**
     * 111 sits between the search ID 110 and the union block 112 to 115.
     */
    String HOME_TOPAD_BANNER_KEY ="111"; //点击顶部广告横幅点击量
    //首页联盟
    String HOME_ALIAN_JOIN ="112"; //联盟商品-加盟点击量
    /**
     * Union items continue from 112; together with 116 below, the run 100 to 116 has no gaps.
     */
    String HOME_ALIAN_MEMBER ="113"; //联盟商品-严选会员点击量
    String HOME_ALIAN_COMMUNICATE ="114"; //联盟商品-沟通研究院点击量
    String HOME_ALIAN_COMMENT ="115"; //联盟商品-商家点评优选点击量



    /**
     * 116 is followed by 117 and 118, which are declared far earlier in the file.
     */
    String HOME_TOPNAV_SPECIAL         ="116"; //首页-特卖点击量




    /**
     * Events shown when no union exists; the three recommendation slots share a description but
     * count separately.
     */
    String NO_UNION_SEARCHUNION        ="NO_UNION_SEARCHUNION"; //无联盟搜索联盟点击
    String NO_UNION_RECOMMEND1        ="NO_UNION_RECOMMEND1"; //无联盟推荐家族点击
    String NO_UNION_RECOMMEND2        ="NO_UNION_RECOMMEND2"; //无联盟推荐家族点击
    String NO_UNION_RECOMMEND3        ="NO_UNION_RECOMMEND3"; //无联盟推荐家族点击
    String NO_UNION_COURSE            ="NO_UNION_COURSE";     //无联盟微课点击
    String NO_UNION_GROUPON              ="NO_UNION_GROUPON";       //100元集气团
    String NO_UNION_BENEFIT              ="NO_UNION_BENEFIT";       //加盟会员点击
    String NO_UNION_RECOMMENDMORE              ="NO_UNION_RECOMMENDMORE";       //更多家族点击

    /**
     * Chat-room events, each a distinct string.
     */
    String CHAT_VIEWER ="CHAT_VIEWER"; //聊天室查看人员入口点击量
    String CHAT_VIEWER_USER ="CHAT_VIEWER_USER"; //聊天室观众头像点击量
    String CHAT_APPRAISER_USER ="CHAT_APPRAISER_USER"; //聊天室评测师头像点击量
    String CHAT_SHARE ="CHAT_SHARE"; //聊天室分享点击量
    String CHAT_VIEWER_ENLARGE ="CHAT_VIEWER_ENLARGE"; //聊天室观众入口放大点击量
    String CHAT_FLASH_SALE ="CHAT_FLASH_SALE"; //聊天室闪购点击量
    String CHAT_EVALUATE_RESULT ="CHAT_EVALUATE_RESULT"; //聊天室评测结果点击量
    String CHAT_EVALUATE_DETAILS ="CHAT_EVALUATE_DETAILS"; //聊天室评测详情点击量

    /**
     * Mall and union dynamic events, name-valued like most of the file.
     */
    String UNIONDYNAMIC_MORE_REPORT ="UNIONDYNAMIC_MORE_REPORT"; //家族动态更多战况
    String MALL_CATEGORY_ALLPRODUCT ="MALL_CATEGORY_ALLPRODUCT"; //分类页面查看所有商品
    String MALL_CATEGORY_PRODUCT ="MALL_CATEGORY_PRODUCT"; //分类页面查看商品
    String MALL_SEGMENT_TOP ="MALL_SEGMENT_TOP"; //区头部梯度
    String MALL_SEGMENT_NEW ="MALL_SEGMENT_NEW"; //区新品推荐点击
    String MALL_PRODUCT_TOP ="MALL_PRODUCT_TOP"; //商品头部点击
    String MALL_PRODUCT_NEW ="MALL_PRODUCT_NEW"; //商城新品点击
    String MALL_PRODUCT_MORE ="MALL_PRODUCT_MORE"; //商城详情点击更多按钮
    /**
     * Mall index ad slots 1 to 5; the bottom and category banners below are separate strings.
     */
    String MALL_AD_BANNER_1 ="MALL_AD_BANNER_1"; //商城INDEX广告位1点击
    String MALL_AD_BANNER_2 ="MALL_AD_BANNER_2"; //商城INDEX广告位2点击
    String MALL_AD_BANNER_3 ="MALL_AD_BANNER_3"; //商城INDEX广告位3点击
    String MALL_AD_BANNER_4 ="MALL_AD_BANNER_4"; //商城INDEX广告位4点击
    String MALL_AD_BANNER_5 ="MALL_AD_BANNER_5"; //商城INDEX广告位5点击
    String MALL_AD_BOTTOM ="MALL_AD_BOTTOM"; //商城底部广告横幅
    String MALL_AD_CATEGORY ="MALL_AD_CATEGORY"; //分类页面广告横幅
    String MALL_CLASS_ICON ="MALL_CLASS_ICON"; //分类icon点击
    String MALL_NAV_SEARCH ="MALL_NAV_SEARCH"; //商城搜索点击
    String MALL_NAV_CART ="MALL_NAV_CART"; //商城购物车


    /**
     * Evaluate flash-sale goods slots 1 to 5, kept apart from the FLASH_SALE_RELATE_GOODS strings.
     */
    String FLASH_SALE_EVALUATE_GOODS_1                ="FLASH_SALE_EVALUATE_GOODS_1";
    String FLASH_SALE_EVALUATE_GOODS_2                ="FLASH_SALE_EVALUATE_GOODS_2";
    String FLASH_SALE_EVALUATE_GOODS_3                ="FLASH_SALE_EVALUATE_GOODS_3";
    String FLASH_SALE_EVALUATE_GOODS_4                ="FLASH_SALE_EVALUATE_GOODS_4";
    String FLASH_SALE_EVALUATE_GOODS_5                ="FLASH_SALE_EVALUATE_GOODS_5";

}
