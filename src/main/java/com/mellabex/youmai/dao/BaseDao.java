/*
 * Holds the HTTP endpoint addresses and shared session values used by data-access classes that
 * extend this abstract type. Each endpoint is built by joining a host constant, the "/api/"
 * prefix, a group segment such as "member/" or "order/", and an action name. Mutable static fields
 * such as a token, two keys and a TCP host and port are read by every subclass through one shared
 * copy. Most addresses are compile-time constants, but two are built from the non-final serverURL.
 */
package com.mellabex.youmai.dao;

/**
 * Declared abstract and has no methods, so it is used only through subclasses, which inherit its
 * protected and public constants and static fields.
 */
public abstract class BaseDao {
	/*************************
	 * 子路径START
	 *************************/
	private static final String BASE_REGION = "region/";
	/**
	 * Each group segment ends with a slash and has none in front, so it fits between BASE_API_URL,
	 * which ends in a slash, and an action name that has no leading slash.
	 */
	private static final String BASE_BUILDING = "building/";
	private static final String BASE_HOUSE = "house/";
	private static final String BASE_ORDER = "order/";
	private static final String BASE_CUSTOMER = "customer/";
	private static final String BASE_MESSAGE = "message/";
	private static final String BASE_COLLECT = "collect/";
	private static final String BASE_COMMISSION = "commission/";
	private static final String BASE_SUGGEST = "suggest/";
	private static final String BASE_VERSION = "version/";
	private static final String BASE_SMS = "sms/";
	private static final String BASE_SUFFIX = "";
	private static final String BASE_MEMBER_URL = "member/";
	private static final String BASE_SYSTEM_URL = "system/";
	private static final String BASE_SECONDHANDHOUSE = "secondhandhouse/";
	private static final String BASE_RENTHOUSE = "renthouse/";
	private static final String BASE_COMPLAIN = "complain/";
	private static final String BASE_SEARCH = "search/";
	private static final String BASE_GET_MONEY = "getMoney/";
	private static final String BASE_TRADE = "trade/";
	/*************************
	 * 子路径END
	 *************************/

	public static String status = "";
	/**
	 * Static and not final, so assigning it replaces the default error text for every subclass at
	 * once; the default is the Chinese phrase for "no data".
	 */
	public static String strError = "无数据";
	/**
	 * initKey and desKey are static and not final, so the compiler never inlines them and every
	 * read sees the most recent assignment.
	 */
	public static String initKey = "";
	public static String desKey = "";

	/**
	 * There is one static copy, so every subclass and instance reads the same token value.
	 */
	public static String strToken = "";
	/**
	 * tcpServerIp and tcpServerPort form a host and port pair, and the port starts at 0.
	 */
	public static String tcpServerIp = "";
	public static int tcpServerPort = 0;

	/**
	 * serverURL is read only once, while the class initializes, to build FDJSQ_URL and YHXY_URL,
	 * so assigning it later does not change those two. It must stay declared above them, because a
	 * static initializer cannot use the simple name of a field declared later in the class.
	 */
	public static String serverURL = "http://www.estate-app.example";

	public static final String FDJSQ_URL = serverURL + "/api/member/calculator";//房贷计算器
	public static final String YHXY_URL = serverURL + "/api/member/serviceTerm";// 用户协议

	/**
	 * BASE_URL has no trailing slash and is a compile-time constant. Each URL constant built from
	 * it and the private segments is also a constant expression, so the compiler folds it into one
	 * string and inlines it into subclasses, and those must be recompiled if the host changes.
	 */
	public static final String BASE_URL = "http://www.estate-app.example";
	/**
	 * TAG and FAIL are protected, so only subclasses and classes in the same package can see them.
	 */
	protected static final String TAG = "-------JSON-------";
	protected static final String FAIL = "FAIL";
	/**
	 * DIVIDER ends with a newline, so any text appended after it starts on a new line.
	 */
	public static final String DIVIDER = "------------------------Divider----------------------\n";

	/**
	 * Starts and ends with a slash, so it supplies both the separator after the host and the one
	 * before the group segment.
	 */
	private static final String BASE_API_URL = "/api/";
	protected static final String URL_GET_THE_BEST_SERVER = BASE_URL + BASE_API_URL + BASE_SYSTEM_URL + "getTheBestServer";
	protected static final String URL_GET_KEY = BASE_URL + BASE_API_URL + BASE_SYSTEM_URL + "getKey";
	protected static final String URL_LOGIN = BASE_URL + BASE_API_URL + BASE_MEMBER_URL + "login";
	protected static final String URL_HOUSE = BASE_URL + BASE_API_URL + BASE_BUILDING + "buildingList";// 合作楼盘
	protected static final String COOR_HOUSES_URL = BASE_URL + BASE_API_URL + BASE_BUILDING + "joinList";//推广楼盘列表
	/**
	 * Declared in the middle of the URL list, but it must stay above URL_BANNER, because a static
	 * initializer cannot refer to a field declared after it.
	 */
	private static final String BASE_ADVERTISEMENT = "advertisement/";

	protected static final String URL_BANNER = BASE_URL + BASE_API_URL + BASE_ADVERTISEMENT + "banner";// 获取首页banner
	protected static final String URL_SINGLE_HOUSE = BASE_URL + BASE_API_URL + BASE_BUILDING + "buildingSingle";// 单个楼盘
	protected static final String SINGLE_COOR_HOUSE_URL = BASE_URL + BASE_API_URL + BASE_BUILDING +"joinSingle";//推广楼盘详情
	protected static final String URL_BUILDING_INFO = BASE_URL + BASE_API_URL + BASE_BUILDING + "buildingInfo";// 楼盘详情
	protected static final String URL_HOME = BASE_URL + BASE_API_URL + BASE_HOUSE + "houseList";// 楼盘房源列表
	protected static final String URL_SINGL_HOME = BASE_URL + BASE_API_URL + BASE_HOUSE + "houseSingle";// 单个楼盘房源列表
	protected static final String URL_HOME_INFO = BASE_URL + BASE_API_URL + BASE_HOUSE + "houseInfo";// 房源详情
	/**
	 * All six order endpoints share BASE_ORDER: add, list, close, single, updateOrder and
	 * againOrder. Changing that segment moves all of them together.
	 */
	protected static final String URL_CREATE_ORDER = BASE_URL + BASE_API_URL + BASE_ORDER + "add";// 生成订单
	protected static final String URL_GET_HOUSE = BASE_URL + BASE_API_URL + BASE_BUILDING + "getOrderBuilding";// 我的预约获取楼盘
	protected static final String URL_MY_ORDER = BASE_URL + BASE_API_URL + BASE_ORDER + "list";// 订单列表
	protected static final String URL_CLOSE_ORDER = BASE_URL + BASE_API_URL + BASE_ORDER + "close";// 关闭订单
	protected static final String URL_SINGLE_ORDER = BASE_URL + BASE_API_URL + BASE_ORDER + "single";// 订单详情
	protected static final String URL_UPDATE_ORDER = BASE_URL + BASE_API_URL + BASE_ORDER + "updateOrder";// 编辑订单
	protected static final String URL_AGAIN_ORDER = BASE_URL + BASE_API_URL + BASE_ORDER + "againOrder";// 订单重生
	protected static final String URL_CREATE_CUSTOMER = BASE_URL + BASE_API_URL + BASE_CUSTOMER + "addCustomer";// 登记客户
	protected static final String URL_MY_CUSTOMER = BASE_URL + BASE_API_URL + BASE_CUSTOMER + "myCustomer";// 我的客户
	protected static final String URL_MY_COLLECTHOME = BASE_URL + BASE_API_URL + BASE_COLLECT + "myCollectHouse";// 我的收藏
	protected static final String URL_MY_COLLECTHOUSE = BASE_URL + BASE_API_URL + BASE_COLLECT + "myCollectBuilding";// 我的收藏楼盘
	protected static final String URL_MY_MESSAGE = BASE_URL + BASE_API_URL + BASE_MESSAGE + "myMessage";// 我的消息
	protected static final String URL_MY_NOTICE = BASE_URL + BASE_API_URL + BASE_MESSAGE + "myNotice";// 我的公告
	protected static final String URL_MY_COMMISSION = BASE_URL + BASE_API_URL + BASE_COMMISSION + "myCommission";// 我的佣金
	protected static final String URL_MY = BASE_URL + BASE_API_URL + BASE_MEMBER_URL + "my";// 我的信息首页
	protected static final String URL_SUGGEST = BASE_URL + BASE_API_URL + BASE_SUGGEST + "addSuggest";// 意见反馈
	/**
	 * Resolves to the same text as COMMON_URL_UPDATE, but only this one follows changes to
	 * BASE_URL or BASE_VERSION.
	 */
	public static final String URL_VRESION = BASE_URL + BASE_API_URL + BASE_VERSION + "version";// 升级
	/**
	 * Written as a single literal, so editing BASE_URL or the segment constants leaves it
	 * unchanged.
	 */
	public static final String COMMON_URL_UPDATE = "http://www.estate-app.example/api/version/version";//升级

	protected static final String URL_AREA = BASE_URL + BASE_API_URL + BASE_REGION + "area";// 区域
	protected static final String URL_PRICE = BASE_URL + BASE_API_URL + BASE_BUILDING + "buildingPrice";// 价格
	protected static final String URL_TYPE = BASE_URL + BASE_API_URL + BASE_BUILDING + "buildingType";// 类型
	/**
	 * Password recovery has its own send and check pair under "sms/", separate from the
	 * registration pair that follows.
	 */
	protected static final String URL_REQUEST_MESSAGE = BASE_URL + BASE_API_URL + BASE_SMS + "forgetPasswordSms";// 发送短信
	protected static final String URL_CHECK_MESSAGE = BASE_URL + BASE_API_URL + BASE_SMS + "forgetPasswordCheck";// 验证短信
	protected static final String URL_REGISTER_MESSAGE = BASE_URL + BASE_API_URL + BASE_SMS + "registerSms";// 发送短信
	protected static final String URL_CHECK_REGISTER_MESSAGE = BASE_URL + BASE_API_URL + BASE_SMS + "registerCheck";// 验证短信
	protected static final String URL_MY_SELF = BASE_URL + BASE_API_URL + BASE_MEMBER_URL + "mySelf";// 我的
	protected static final String URL_USER_COLLECT_BUILDING = BASE_URL + BASE_API_URL + BASE_COLLECT + "addCollectBuilding";// 收藏楼盘
	protected static final String URL_USER_COLLECT_HOUSE = BASE_URL + BASE_API_URL + BASE_COLLECT + "addCollectHouse";// 收藏房源
	protected static final String URL_GET_MY_INFO = BASE_URL + BASE_API_URL + BASE_MEMBER_URL + "getMyInfo";
	/**
	 * Unlike the protected constants above, this one and most of the remaining ones are public, so
	 * code outside the package that does not extend this class can read them.
	 */
	public static final String URL_CITY_LIST = BASE_URL + BASE_API_URL + BASE_REGION + "cityList";//获取城市
	public static final String URL_CUSTOMER_INFO = BASE_URL + BASE_API_URL + BASE_CUSTOMER + "info";
	public static final String URL_CHECK_ANSWER = BASE_URL + BASE_API_URL +BASE_MEMBER_URL + "checkAnswer";
	public static final String URL_UPDATE_MOBILE_SMS = BASE_URL + BASE_API_URL + BASE_SMS + "updateMobileSms";//修改手机号短信验证
	public static final String URL_DEL_CUSTOMER = BASE_URL + BASE_API_URL + BASE_CUSTOMER + "delCustomer";//删除客户
	public static final String URL_REGISTER = BASE_URL + BASE_API_URL + BASE_MEMBER_URL + "register";//用户注册
	public static final String URL_UPDATE_MOBILE = BASE_URL + BASE_API_URL + BASE_MEMBER_URL +"updateMobile";//修改手机号
	public static final String URL_UPDATE_CUSTOMER = BASE_URL + BASE_API_URL + BASE_CUSTOMER + "updateCustomer";//修改客户
	public static final String URL_CHECK_COLLECTED = BASE_URL + BASE_API_URL + BASE_COLLECT + "collectCheck";//已收藏查询
	public static final String URL_FORGET_PASSWORD = BASE_URL + BASE_API_URL + BASE_MEMBER_URL + "forgetPassword"; //忘记密码
	public static final String URL_UPDATE_MESSAGERED = BASE_URL + BASE_API_URL + BASE_MESSAGE + "updateMessageRed";
	public static final String URL_UPDATE_NOTICERED = BASE_URL + BASE_API_URL + BASE_MESSAGE + "updateNoticeRed";


	/**
	 * The second-hand house group uses the actions config, create, upload, edit, delete, list and
	 * info under "secondhandhouse/".
	 */
	public static final String URL_SECOND_HAND_HOUSE_CONFIG = BASE_URL + BASE_API_URL + BASE_SECONDHANDHOUSE + "config"; // 二手房配置信息
	public static final String URL_CREATE_SECOND_HAND_HOUSE = BASE_URL + BASE_API_URL + BASE_SECONDHANDHOUSE + "create"; // 二手房创建
	public static final String URL_UPLOAD_SECOND_HAND_HOUSE = BASE_URL + BASE_API_URL + BASE_SECONDHANDHOUSE + "upload"; // 二手房上传
	public static final String URL_EDIT_SECOND_HAND_HOUSE = BASE_URL + BASE_API_URL + BASE_SECONDHANDHOUSE + "edit"; // 二手房编辑
	public static final String URL_DELETE_SECOND_HAND_HOUSE = BASE_URL + BASE_API_URL + BASE_SECONDHANDHOUSE + "delete"; // 二手房删除
	public static final String URL_GET_SECOND_HAND_HOUSE_LIST = BASE_URL + BASE_API_URL + BASE_SECONDHANDHOUSE + "list"; // 二手房列表
	public static final String URL_GET_SECOND_HAND_HOUSE_INFO = BASE_URL + BASE_API_URL + BASE_SECONDHANDHOUSE + "info"; // 二手房详情
	/**
	 * This and URL_SECOND_HAND_HOUSE_COLLECTION end in the same action "addSecondhandhouse", so
	 * only the group segment, "complain/" or "collect/", tells the two endpoints apart.
	 */
	public static final String URL_SECOND_HAND_HOUSE_WHISTLEBLOWING = BASE_URL + BASE_API_URL + BASE_COMPLAIN + "addSecondhandhouse"; // 二手房举报
	public static final String URL_SECOND_HAND_HOUSE_COLLECTION = BASE_URL + BASE_API_URL + BASE_COLLECT + "addSecondhandhouse"; // 二手房收藏
	public static final String URL_SECONDHAND_HOUSE_CHECK = BASE_URL + BASE_API_URL +BASE_COLLECT + "secondhandHouseCheck";//二手房已收藏查询

	/**
	 * The rent group repeats the second-hand actions one for one under "renthouse/", so the two
	 * lists can be changed in parallel.
	 */
	public static final String URL_RENTHOUSE_CONFIG = BASE_URL + BASE_API_URL + BASE_RENTHOUSE + "config"; // 租房配置信息
	public static final String URL_CREATE_RENT_HOUSE = BASE_URL + BASE_API_URL + BASE_RENTHOUSE + "create"; // 租房创建
	public static final String URL_UPLOAD_RENT_HOUSE = BASE_URL + BASE_API_URL + BASE_RENTHOUSE + "upload"; // 租房上传
	public static final String URL_EDIT_RENT_HOUSE = BASE_URL + BASE_API_URL + BASE_RENTHOUSE + "edit"; // 租房编辑
	public static final String URL_DELETE_RENT_HOUSE = BASE_URL + BASE_API_URL + BASE_RENTHOUSE + "delete"; // 租房删除
	public static final String URL_GET_RENT_HOUSE_LIST = BASE_URL + BASE_API_URL + BASE_RENTHOUSE + "list"; // 租房列表
	public static final String URL_GET_RENT_HOUSE_INFO = BASE_URL + BASE_API_URL + BASE_RENTHOUSE + "info"; // 租房详情
	/**
	 * This pair works like the second-hand pair: the action "addRenthouse" is shared, and
	 * "complain/" or "collect/" selects the endpoint.
	 */
	public static final String URL_RENT_HOUSE_WHISTLEBLOWING = BASE_URL + BASE_API_URL + BASE_COMPLAIN + "addRenthouse"; // 租房举报
	public static final String URL_RENT_HOUSE_COLLECTION = BASE_URL + BASE_API_URL + BASE_COLLECT + "addRenthouse"; // 租房收藏
	public static final String URL_CANCEL_HOUSE_COLLECTION = BASE_URL + BASE_API_URL + BASE_COLLECT + "rentHouseCheck"; //租房已收藏查询
	public static final String URL_MY_ISSUE = BASE_URL + BASE_API_URL + BASE_MEMBER_URL + "myIssue"; // 我的发布
	/**
	 * These three use the "search/" group even though they sit next to the member endpoint
	 * URL_MY_ISSUE, so they move with BASE_SEARCH, not BASE_MEMBER_URL.
	 */
	public static final String URL_MY_SECONDHAND_HOUSE = BASE_URL + BASE_API_URL + BASE_SEARCH + "secondhandHouse";// 我的二手房发布
	public static final String URL_MY_RENTHOUSE = BASE_URL + BASE_API_URL + BASE_SEARCH + "rentHouse"; // 我的租房发布
	public static final String URL_MY_BUILDING = BASE_URL + BASE_API_URL + BASE_SEARCH + "building"; // 我的新房发布

	/**
	 * Built on the "getMoney/" segment, whose mixed-case text is passed into the path exactly as
	 * written.
	 */
	public static final String URL_GET_MONEY_POCKET_LIST = BASE_URL + BASE_API_URL + BASE_GET_MONEY + "getMoneyPocketListByMobile"; // 推广专区
	public static final String URL_SEND_SHARE_OK = BASE_URL +BASE_API_URL + BASE_GET_MONEY +"sendShareOK";  //分享成功
	public static final String URL_GIVE_ME_MONEY = BASE_URL + BASE_API_URL + BASE_MEMBER_URL + "giveMeMoney";// 获取推广赏金列表
	/**
	 * The pay-password endpoints for set, reset and check all sit under "member/" next to the
	 * wallet and auth endpoints.
	 */
	public static final String URL_SET_PAY_PASSWORD= BASE_URL + BASE_API_URL + BASE_MEMBER_URL + "setPayPassword"; //设置支付密码
	public static final String URL_RESET_PAY_PASSWORD= BASE_URL + BASE_API_URL + BASE_MEMBER_URL + "resetPayPassword";//重设支付密码
	public static final String URL_GET_AUTH = BASE_URL + BASE_API_URL + BASE_MEMBER_URL + "getAuth";//是否设置密码
	public static final String URL_MY_WALLET = BASE_URL + BASE_API_URL + BASE_MEMBER_URL + "myWallet";//我的钱包
	public static final String URL_SEARCHSHARECODE = BASE_URL + BASE_API_URL + BASE_GET_MONEY + "searchShareCode";
	public static final  String URL_SHAREOKMOBILE = BASE_URL + BASE_API_URL + BASE_GET_MONEY + "sendShareOKByMobile";//注册成功上报
	public static final String URL_CHECK_PAY_PASSWORD = BASE_URL + BASE_API_URL + BASE_MEMBER_URL + "checkPayPassword";
	public static final String URL_COOPERATION_BUILDING_CITYLIST = BASE_URL + BASE_API_URL + BASE_REGION + "cooperationBuildingCityList";
	public static final String URL_CHECK_PHONENUMBER = BASE_URL + BASE_API_URL + BASE_MEMBER_URL + "checkMobile";//登录检查
	public static final String URL_IOSTOKEN = BASE_URL + BASE_API_URL + BASE_MEMBER_URL + "iosToken";
	public static final String URL_MYQRCODE = BASE_URL + BASE_API_URL + BASE_MEMBER_URL + "myQRCode";//获取自身二维码
	/**
	 * The trade group has three actions, create, myList and payMoney, all under "trade/".
	 */
	public static final String URL_TRADE_CREATE = BASE_URL + BASE_API_URL + BASE_TRADE + "create";//创建交易
	public static final String URL_TRADE_MYLIST = BASE_URL + BASE_API_URL + BASE_TRADE + "myList";//我的交易列表
	public static final String URL_TRADE_PAYMONEY = BASE_URL + BASE_API_URL + BASE_TRADE + "payMoney";//确认支付
	public static final String URL_COMMISSION_NEWMYWALLET = BASE_URL + BASE_API_URL + BASE_MEMBER_URL + "newMyWallet";//佣金钱包
	public static final String URL_LASTPUSHOPERATION = BASE_URL + BASE_API_URL + BASE_MEMBER_URL +"getLastPushOperation";//佣金锁客
}
