/*
 * Holds the server addresses the app calls as public static strings. Most are formed by appending
 * a path to BASE_URL, a group is appended to JIKE_BASE_URL, and a few stand alone without either
 * prefix. Every concatenation runs once, when the class is initialized, in declaration order. A
 * base field must therefore be declared above the fields that use it, and assigning a new value to
 * a base field later leaves the addresses already built unchanged. Most fields are non-final and
 * can be reassigned at runtime; the schedule, group-chat and to-do addresses are final.
 */
package com.aliyun.demo.util;

public class URLConstants {
    /**
     * Reading or writing this field triggers class initialization first, so any runtime assignment
     * comes after every derived address has been built. To change the prefix those addresses use,
     * edit this initializer rather than assigning the field.
     */
    public static String BASE_URL = "";

    /**
     * Each address is a complete string computed once, so callers read the field directly without
     * joining a base themselves.
     */
    public static String LOGIN = BASE_URL + "/api/account/login";

    public static String LOGOUT = BASE_URL + "/api/account/logout";

    /**
     * Holds the same path as CANTACT_QUERYAPI. The two are separate fields, so reassigning one
     * leaves the other unchanged.
     */
    public static String USER_DETAIL = BASE_URL + "/api/employee/queryApi";

    public static String USER_TYPE = BASE_URL + "/api/user/queryUserEmployee";

    /**
     * USER_HEAD_IMG and USER_HEAD_GET_IMG carry the same update path, so either name reaches the
     * same endpoint.
     */
    public static String USER_HEAD_IMG = BASE_URL + "/api/user/update";
    public static String USER_HEAD_GET_IMG = BASE_URL + "/api/user/update";
    public static String USER_PWD_CHANGE = BASE_URL + "/api/user/updatePwd";

    public static String UPDATE_SIGNATURE = BASE_URL + "/api/user/updateSignature";

    /**
     * Absolute prefix that does not use BASE_URL, so changing the main base does not affect it.
     */
    public static String ALIURL = "http://img.assets.example/";


    /**
     * These three employee queries share the /api/employee prefix and differ only in their final
     * segment: contact list, employee list or department list.
     */
    public static String QUERY_CONTACTLIST = BASE_URL + "/api/employee/queryContactList";

    public static String QUERY_EMPLIST = BASE_URL + "/api/employee/queryEmpList";

    public static String QUERY_DEPTLIST = BASE_URL + "/api/employee/queryDeptList";

    public static String QUERY_BY_USER = BASE_URL + "/api/contactGroup/queryByUserApi";

    /**
     * Separate absolute address that does not use BASE_URL, unlike QUERY_BY_USER above, which is
     * built under the contact-group path.
     */
    public static String QUERY_BY_USER_2 = "http://192.168.1.110:8080/contact.json";

    /**
     * Same path as CANTACT_ADDCONTACTGROUP further down; both names reach one endpoint.
     */
    public static String CANTACT_ADD_GROUP = BASE_URL + "/api/contactGroup/addContactGroup";

    public static String CANTACT_ADD_MENBER = BASE_URL + "/api/contactGroup/addUsers";

    /**
     * Differs from CANTACT_UPDATECONTACTGROUP only in the last path segment, so check which one a
     * caller needs before swapping them.
     */
    public static String CANTACT_UPDATE_GROUP = BASE_URL + "/api/contactGroup/updateUsers";

    public static String CANTACT_DELETE_GROUP = BASE_URL + "/api/contactGroup/deleteContactGroup";

    /**
     * Sits beside CANTACT_DELETE_GROUP; the two differ only in the final segment, deleteGroupUsers
     * versus deleteContactGroup.
     */
    public static String CANTACT_DELETE_GROUP_USERS = BASE_URL + "/api/contactGroup/deleteGroupUsers";

    /**
     * The three home endpoints here sit under /api/contact, not under /api/contactGroup or
     * /api/employee like the neighbouring fields.
     */
    public static String CANTACT_ALL_MEMBER = BASE_URL + "/api/contact/contactHome";

    public static String CANTACT_ORGANHOME = BASE_URL + "/api/contact/organHome";

    public static String CANTACT_DEPTHOME = BASE_URL + "/api/contact/deptHome";

    public static String CANTACT_QUERYMYGROUPS = BASE_URL + "/api/contactGroup/queryMyGroups";

    public static String CANTACT_ADDCONTACTGROUP = BASE_URL + "/api/contactGroup/addContactGroup";

    public static String CANTACT_UPDATECONTACTGROUP = BASE_URL + "/api/contactGroup/updateContactGroup";

    public static String QUERY_MONTH_SALARY=BASE_URL+"/api/salary/queryMonthSalary";


    public static String CANTACT_MEMBER = BASE_URL + "/api/employee/queryEmployeeUnitInfoApi";

    public static String CANTACT_SEARCH = BASE_URL + "/api/employee/queryListApi";

    public static String CANTACT_QUERYAPI = BASE_URL + "/api/employee/queryApi";

    /**
     * The comment list, like event and comment event addresses share the /api/pub/submessage
     * prefix, as does GET_MSG_DISPLAY further down.
     */
    public static String QUERY_COMMENTLIST = BASE_URL + "/api/pub/submessage/queryCommentList";

    public static String QUERY_FEEDBACKDESCRIBE = BASE_URL + "/api/feedback/queryFeedbackDescribe";

    public static String SAVE_LIKEEVENT = BASE_URL + "/api/pub/submessage/saveLikeEvent";

    public static String SAVE_COMMENTEVENT = BASE_URL + "/api/pub/submessage/saveCommentEvent";

    /**
     * The subscription addresses from here on share the /api/appSubscription prefix, so a change
     * to that server path means editing each field.
     */
    public static String QUERY_VISIBLE_SUBSCRIPTION = BASE_URL + "/api/appSubscription/queryVisibleSubscription";

    public static String UPDATE_SUBSCRIPTION_STATUS = BASE_URL + "/api/appSubscription/updateSubscriptionStatus";

    public static String QUERY_SUBLIST_AND_SERVICE = BASE_URL + "/api/appSubscription/queryAllSubList";


    public static String QUERY_ZDIN = BASE_URL + "/api/appSubscription/yzgYearZdIn";

    public static String ADD_BILL_COUNT = BASE_URL + "/api/appSubscription/addYzgYearZdUseCount";

    /**
     * Served under the system-message path, alongside QUERY_SYS_MSG_LIST, rather than under the
     * subscription paths around it.
     */
    public static String QUERY_UNREAD_MESSAGE_DETAIL = BASE_URL + "/api/sysMsg/querySysMsgInfo";

    public static String QUERY_SUBSCRIPTION_MSG_LIST = BASE_URL + "/api/appSubscription/querySubscriptionMsgList";

    public static String QUERY_SELF_SUBLIST = BASE_URL + "/api/appSubscription/querySelfSubList";//查询当前用户的订阅


    public static String SEARCH_MSG_BY_KEYWORD = BASE_URL + "/api/appSubscription/searchMsgByKeyword";

    public static String QUERY_SYS_MSG_LIST = BASE_URL + "/api/sysMsg/querySysMsgList";

    public static String QUERY_TODO_MSG_LIST = BASE_URL + "/api/todoMsg/queryTodoMsgList";
    public static String TODO_READ_MSG = BASE_URL + "/api/todoMsg/readMsg";
    public static String MSG_WEB_TICKET = BASE_URL + "/api/thirdWeb/ticket";
    //消息列表
    public static String QUERY_APP_MSGLIST = "/api/appSubscription/queryAppMsgList";
    //更新消息状态
    public static String MARK_MSGREAD = "/api/appSubscription/markMsgRead";
    //查询可订阅的应用列表
    public static String QUERY_VISIBLE_APPLICATION = BASE_URL + "/api/appApplication/queryVisibleApplication";
    //订阅应用
    public static String SUBSCRIBE_APPLICATION = BASE_URL + "/api/appApplication/subscribeApp";
    //将访问的信息存入后台
    public static String UPDATE_VISITLOG = BASE_URL + "/api/appApplication/updateVisitLog";
    //我的私有应用列表
    public static String QUERY_MY_APPLICATION_LIST = BASE_URL + "/api/appApplication/queryMyApplicationList";
    //数据展示
    public static String GET_MSG_DISPLAY = BASE_URL + "/api/pub/submessage/getMsgDisplay";

    //banner资讯列表
    public static String GET_BANNER_MESSAGE = BASE_URL + "/api/appBanner/queryAppBannerList";


    /**
     * Unlike QUERY_VISIBLE_APPLICATION and QUERY_MY_APPLICATION_LIST above, this uses the
     * queryAllApplication segment under the same /api/appApplication prefix.
     */
    public static String GET_ALLAPPLICATION = BASE_URL + "/api/appApplication/queryAllApplication";

    //第三方接口的基础路径
    public static String JIKE_BASE_URL = "http://pm.schedule.example:7272";
/**
 * 日程接口所有url      start
 */
    //创建事件接口
    public static final String CREATE_NEW_SUDULE = BASE_URL+"/api/schedule/saveOrUpdSchedule";
    //获取常用地址接口
    public static final String GET_COMMONADDRESS = BASE_URL+"/api/schedule/queryCommAddress";
    //删除常用地址
    public static final String DELETE_COMMONADDRESS = BASE_URL+"/api/schedule/delCommAddress";
    //获取用户所有的日程
    public static final String GET_SCUDULE_LIST = BASE_URL+"/api/schedule/querySchedules";
    //获取一个日程的详细信息
    public static final String GET_SCUDULE_DETAILS = BASE_URL+"/api/schedule/getScheduleDetail";
    //删除自己的日程信息
    public static final String DELETE_SCUDULE = BASE_URL+"/api/schedule/delSchedule";
    //标记任务已办
    public static final String REMARK_SCUDULE = BASE_URL+"/api/schedule/markFinish";
    //获取某个月的有日程天数
    public static final String GET_MONTH_SCUDULE = BASE_URL+"/api/schedule/getAMonthSchedule";


    /**
     * 日程接口所有url      end
     */

//获取所有报表
    public static String GET_ALLREPORTFORM = BASE_URL+"/api/appReports/queryAllReports";

    //订阅或取消订阅报表
    public static String ADD_OR_REMOVE_REPORTFORM = BASE_URL+"/api/appReports/subscribeReport";
    /**
     * Together with the two report fields above, this uses the /api/appReports prefix.
     */
    public  static String GET_MYSUBSCRIBLE_REPORTFORM = BASE_URL+ "/api/appReports/queryMyReportsList";

    /**
     * 第三方接口所有url      start
     */
    //登录
    public static String JIKE_LOGIN = JIKE_BASE_URL+"/loginByTicket";
    //检查js版本
    public static String JIKE_CHECK_JS_VERSION = JIKE_BASE_URL+"/forms/json/agency/h5AppVersionVo/selectH5AppVersionVo";
    //上传头像
    public static String JIKE_UPLOAD_HEAD_IMG = JIKE_BASE_URL+"/forms/json/agency/admin/uploadImage";
    /**
     * 第三方接口所有url      end
     */

    /**
     * 融云sdk服务器地址  start
     */
    //获取用户信息
    public static final  String GET_USERINFO = BASE_URL + "/api/im/getUserInfo";

    //获取群聊信息
    public static final String GET_GROUP_CONVERSATION_INFO =  BASE_URL + "/api/imGroup/queryImGroupInfo";

    //获取群成员列表
    public static final String GET_GROUP_MEMBERSLIST =  BASE_URL + "/api/imGroup/queryMembersList";

    //接口获取当前用户所有群聊简要信息
    public static final String GET_GROUPS_SIMPLE_MESSAGE =  BASE_URL + "/api/imGroup/queryImGroupList";


    //接口创建群聊会话
    public static final String CREATE_GROUP_CONVERSATION = BASE_URL + "/api/imGroup/createImGroup";

    //	接口解散/删除群聊
    public static final String DELETE_GROUP_CONVERSATION = BASE_URL + "/api/imGroup/dismissImGroup";

    //	接口群主转让
    public static final String TRANS_GROUP_LORD = BASE_URL + "/api/imGroup/transGroupLord";


    //接口删除群成员
    public static final String DELETE_GROUP_CONTACTS = BASE_URL + "/api/imGroup/quitImGroup";

    //	接口添加群成员
    public static final String ADD_GROUP_CONTACTS = BASE_URL + "/api/imGroup/joinImGroup";

    //接口更改群聊信息
    public static final String UPDATA_GROUP_CONVERSATION_MESSAGE = BASE_URL + "/api/imGroup/updateImGroup";


    //	接口获取群聊列表
    public static final String GET_MY_GROUP_CONVERSATION_LIST = BASE_URL + "/api/imGroup/queryMyImGroupList";



    /**
     * 融云sdk服务器地址  end
     */


    //检测新版本
    public static String CHECK_VERSION = BASE_URL + "/api/version/checkVersion";

    //意见反馈
    public static String FEED_BACK = BASE_URL + "/api/feedback/saveFeedBack";


    /**
     * //获取待办全部分类
     */
    public final static String GET_PCTOTAL_TODO = BASE_URL + "/api/oa/queryTotalPCTodo";

    /**
     * //获取待办一个分类的详细信息
     */
    public final static String GET_PCTODO_ALL_DETAILS = BASE_URL + "/api/oa/queryAllPCTodo";

//发票相关接口

    public static String GET_SELFREL_INVOICE = BASE_URL + "/api/invoice/getSelfRelInvoice";

    /**
     * The invoice addresses share the /api/invoice prefix, and all three are non-final.
     */
    public static String FAVOR_INVOICE = BASE_URL + "/api/invoice/favorInvoice";

    public static String QUERY_INVOICELIST = BASE_URL + "/api/invoice/queryInvoiceList";





    /**
     * 计算器接口所有url     start
     */
    //获取计算器配置
    public static String GET_CALCULATOR_CONFIG = BASE_URL + "/api/calculator/getCalculatorConfig";
    /**
     * 计算器接口所有url      end
     */

    /**
     * 萤石云接口所有所有url     start
     */
    //获取萤石云登录信息
    public static String GET_YYX_LOGININFO = BASE_URL + "/api/appApplication/getYyxLoginInfo";
    /**
     * 萤石云接口所有所有url     end
     */

    /**
     * 视频列表接口
     */
    //查询视频列表
    public static String QUERY_DBVEDIOLIST = BASE_URL + "/api/vediodb/queryDbVedioList";

    //查询默认频道列表
    public static String QUERY_CHANNELLIST = BASE_URL + "/api/vediodb/queryChannelList";

    //查询banner图片集合
    public static String QUERY_VEDIOBANNERLIST = BASE_URL + "/api/vediodb/queryVedioBannerList";

    //查询我的视频集合
    public static String QUERY_MYVEDIOLIST = BASE_URL + "/api/vediodb/queryMyVedioList";

    //视频上传获取ak
    public static String GET_VEDIO_UPLOADAK = BASE_URL + "/api/vediodb/getVedioUpLoadAk";

    /**
     * 添加新的频道或取消新的频道订阅
     */
    public static String ADDORCANCEL_CHANNEL = BASE_URL + "/api/vediodb/addOrCancelChannel";
    /**
     * Uses the queryAllChannels segment, while QUERY_CHANNELLIST above uses queryChannelList under
     * the same /api/vediodb prefix.
     */
    public static String QUERY_ALLCHANNELS = BASE_URL + "/api/vediodb/queryAllChannels";

    /**
     * 保存视频
     */
    public static String SAVE_DBVEDIOINFO = BASE_URL + "/api/vediodb/saveDbVedioInfo";
    /**
     * One endpoint covers both saving and cancelling a like, as its saveOrCancel segment shows.
     */
    public static String SAVE_ORCANCEL_VEDIOLIKE = BASE_URL + "/api/vediodb/saveOrCancelVedioLike";
    public static String DELETE_VEDIO = BASE_URL + "/api/vediodb/deleteVedio";
    /**
     * The update, delete and save calls for a video all sit under /api/vediodb and differ only in
     * their final segment.
     */
    public static String UPD_DBVEDIOINFO = BASE_URL + "/api/vediodb/updDbVedioInfo";


    /**
     * Unlike every other field here, this one is an instance field, so it is reached through a
     * URLConstants object, and each object holds its own copy.
     */
    public String APP_DOWNLOAD_URL = "";


}
