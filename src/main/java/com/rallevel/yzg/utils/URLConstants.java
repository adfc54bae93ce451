/*
 * Central table of server endpoint strings plus one reflection helper. Almost every endpoint is
 * BASE_URL followed by a path, and since BASE_URL is the empty string each of those fields holds
 * only the path; for example LOGIN is "/api/account/login". Static initializers run once, top to
 * bottom, when the class is first used, so assigning BASE_URL afterwards leaves every field
 * already built from it unchanged. The jike endpoints start from the build-time
 * BuildConfig.BASE_URL instead, and a few fields are bare paths without any prefix.
 * getBuildConfigValue reads a BuildConfig field by name at run time.
 */
package com.rallevel.yzg.utils;

import android.content.Context;

import java.lang.reflect.Field;

public class URLConstants {

    /**
     * Non-final and empty; every field below that concatenates it captured this empty value during
     * class initialization, so changing it later affects only code that reads BASE_URL directly.
     */
    public static String BASE_URL = "";

    /**
     * Evaluates to just "/api/account/login" while BASE_URL is empty.
     */
    public static String LOGIN = BASE_URL + "/api/account/login";
    public static String LOGOUT = BASE_URL + "/api/account/logout";
    /**
     * Resolves to the same path as CANTACT_QUERYAPI further down; both fields name one endpoint.
     */
    public static String USER_DETAIL = BASE_URL + "/api/employee/queryApi";
    public static String USER_TYPE = BASE_URL + "/api/user/queryUserEmployee";
    /**
     * USER_HEAD_IMG and the next field both resolve to "/api/user/update", so uploading and
     * fetching the head image address the same path.
     */
    public static String USER_HEAD_IMG = BASE_URL + "/api/user/update";
    public static String USER_HEAD_GET_IMG = BASE_URL + "/api/user/update";
    public static String USER_PWD_CHANGE = BASE_URL + "/api/user/updatePwd";
    public static String UPDATE_SIGNATURE = BASE_URL + "/api/user/updateSignature";
    /**
     * Does not use BASE_URL; it is a complete address on its own and is unaffected by the prefix.
     */
    public static String ALIURL = "http://img-bucket.example/";

    public static String QUERY_CONTACTLIST = BASE_URL + "/api/employee/queryContactList";
    public static String QUERY_EMPLIST = BASE_URL + "/api/employee/queryEmpList";
    public static String QUERY_DEPTLIST = BASE_URL + "/api/employee/queryDeptList";
    public static String QUERY_BY_USER = BASE_URL + "/api/contactGroup/queryByUserApi";  //查询通讯录 和标签列表
    /**
     * An absolute address independent of BASE_URL, unlike QUERY_BY_USER above which is only a
     * path.
     */
    public static String QUERY_BY_USER_2 = "http://192.168.1.110:8080/contact.json";

    /**
     * Same path as CANTACT_ADDCONTACTGROUP below; both fields address one endpoint.
     */
    public static String CANTACT_ADD_GROUP = BASE_URL + "/api/contactGroup/addContactGroup"; //新建分组
    public static String CANTACT_ADD_MENBER = BASE_URL + "/api/contactGroup/addUsers"; //分组中添加成员
    public static String CANTACT_UPDATE_GROUP = BASE_URL + "/api/contactGroup/updateUsers"; //保存标签分组
    public static String CANTACT_DELETE_GROUP = BASE_URL + "/api/contactGroup/deleteContactGroup";   //删除联系人标签分组
    public static String CANTACT_DELETE_GROUP_USERS = BASE_URL + "/api/contactGroup/deleteGroupUsers"; //删除联系人分组成员

    public static String CANTACT_ALL_MEMBER = BASE_URL + "/api/contact/contactHome";
    public static String CANTACT_ORGANHOME = BASE_URL + "/api/contact/organHome";
    public static String CANTACT_DEPTHOME = BASE_URL + "/api/contact/deptHome";

    public static String CANTACT_QUERYMYGROUPS = BASE_URL + "/api/contactGroup/queryMyGroups";  // 查询标签分组列表
    public static String CANTACT_ADDCONTACTGROUP = BASE_URL + "/api/contactGroup/addContactGroup"; //添加新的分组标签
    public static String CANTACT_UPDATECONTACTGROUP = BASE_URL + "/api/contactGroup/updateContactGroup";  // 更新分组标签

    public static String QUERY_MONTH_SALARY = BASE_URL + "/api/salary/queryMonthSalary";
    public static String CANTACT_MEMBER = BASE_URL + "/api/employee/queryEmployeeUnitInfoApi";  //查询用户所在单元的信息

    // 查询通讯录
    public static String CANTACT_SEARCH = BASE_URL + "/api/employee/queryListApi";
    public static String CANTACT_QUERYAPI = BASE_URL + "/api/employee/queryApi";

    public static String QUERY_COMMENTLIST = BASE_URL + "/api/pub/submessage/queryCommentList";
    public static String QUERY_FEEDBACKDESCRIBE = BASE_URL + "/api/feedback/queryFeedbackDescribe";
    public static String SAVE_LIKEEVENT = BASE_URL + "/api/pub/submessage/saveLikeEvent";
    public static String SAVE_COMMENTEVENT = BASE_URL + "/api/pub/submessage/saveCommentEvent";

    public static String QUERY_VISIBLE_SUBSCRIPTION = BASE_URL + "/api/appSubscription/queryVisibleSubscription";  // 所属的列表+订阅的列表+系统消息
    public static String UPDATE_SUBSCRIPTION_STATUS = BASE_URL + "/api/appSubscription/updateSubscriptionStatus";  // 订阅号的取消订阅和增加订阅
    public static String QUERY_SUBLIST_AND_SERVICE = BASE_URL + "/api/appSubscription/queryAllSubList";  //查询所属的列表+订阅的列表+系统消息
    // 查询用户对易置换的资金
    public static String QUERY_ZDIN = BASE_URL + "/api/appSubscription/yzgYearZdIn";
    // 对易置换增加一次资金的查询
    public static String ADD_BILL_COUNT = BASE_URL + "/api/appSubscription/addYzgYearZdUseCount";
    public static String QUERY_UNREAD_MESSAGE_DETAIL = BASE_URL + "/api/sysMsg/querySysMsgInfo";
    public static String QUERY_SUBSCRIPTION_MSG_LIST = BASE_URL + "/api/appSubscription/querySubscriptionMsgList";  //查询订阅号的消息列表
    public static String QUERY_SELF_SUBLIST = BASE_URL + "/api/appSubscription/querySelfSubList";  // 获取订阅号的订阅列表
    public static String SEARCH_MSG_BY_KEYWORD = BASE_URL + "/api/appSubscription/searchMsgByKeyword"; //获取模糊查询的订阅号消息列表
    public static String QUERY_SYS_MSG_LIST = BASE_URL + "/api/sysMsg/querySysMsgList";
    public static String QUERY_TODO_MSG_LIST = BASE_URL + "/api/todoMsg/queryTodoMsgList";
    public static String TODO_READ_MSG = BASE_URL + "/api/todoMsg/readMsg";
    public static String MSG_WEB_TICKET = BASE_URL + "/api/thirdWeb/ticket";
    /**
     * This field and MARK_MSGREAD carry no BASE_URL prefix, so they stay bare paths even if the
     * prefix were non-empty at initialization.
     */
    public static String QUERY_APP_MSGLIST = "/api/appSubscription/queryAppMsgList";
    public static String MARK_MSGREAD = "/api/appSubscription/markMsgRead";
    public static String QUERY_VISIBLE_APPLICATION = BASE_URL + "/api/appApplication/queryVisibleApplication";
    public static String SUBSCRIBE_APPLICATION = BASE_URL + "/api/appApplication/subscribeApp";
    public static String UPDATE_VISITLOG = BASE_URL + "/api/appApplication/updateVisitLog";
    public static String QUERY_MY_APPLICATION_LIST = BASE_URL + "/api/appApplication/queryMyApplicationList";

    public static String GET_MSG_DISPLAY = BASE_URL + "/api/pub/submessage/getMsgDisplay";
    public static String GET_BANNER_MESSAGE = BASE_URL + "/api/appBanner/queryAppBannerList";

    public static String GET_ALLAPPLICATION = BASE_URL + "/api/appApplication/queryAllApplication";

    /**
     * An instance field, not static, so it is reachable only through a URLConstants object, and
     * each new object starts with an empty string.
     */
    public String APP_DOWNLOAD_URL = "";

    // 通过反射读取 BuildConfig 中的字段，失败时返回 false
    public static Object getBuildConfigValue(Context context, String fieldName) {
        // Three distinct failures are caught separately but handled the same way: the stack trace
        // is printed and control falls through to the final return.
        try {
            // The class name is the runtime package name plus ".BuildConfig"; if no class of
            // exactly that name exists, ClassNotFoundException leads to the false return.
            Class<?> clazz = Class.forName(context.getPackageName() + ".BuildConfig");
            // getField finds only public fields, which matches the public static constants a
            // generated BuildConfig declares.
            Field field = clazz.getField(fieldName);
            // Passing null as the receiver works because the field is static; the value comes back
            // boxed, for example a boolean field as Boolean.
            return field.get(null);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        // Reached only after an exception. The result is Boolean.FALSE, so a caller asking for a
        // boolean field such as DEBUG cannot tell a false value from a failed lookup.
        return false;
    }

    // 创建日程
    public static final String CREATE_NEW_SUDULE = BASE_URL + "/api/schedule/saveOrUpdSchedule";

    //获取常用地址
    public static final String GET_COMMONADDRESS = BASE_URL + "/api/schedule/queryCommAddress";

    //删除常用地址
    public static final String DELETE_COMMONADDRESS = BASE_URL + "/api/schedule/delCommAddress";

    //查询日程列表
    public static final String GET_SCUDULE_LIST = BASE_URL + "/api/schedule/querySchedules";

    //获取日程详情请求
    public static final String GET_SCUDULE_DETAILS = BASE_URL + "/api/schedule/getScheduleDetail";

    //删除日程
    public static final String DELETE_SCUDULE = BASE_URL + "/api/schedule/delSchedule";

    //完成日程
    public static final String REMARK_SCUDULE = BASE_URL + "/api/schedule/markFinish";

    //获取日程的月日历
    public static final String GET_MONTH_SCUDULE = BASE_URL + "/api/schedule/getAMonthSchedule";


    //所有的列表信息
    public static String GET_ALLREPORTFORM = BASE_URL + "/api/appReports/queryAllReports";

    //添加或者取消
    public static String ADD_OR_REMOVE_REPORTFORM = BASE_URL + "/api/appReports/subscribeReport";

    //获取我关注的列表信息
    public static String GET_MYSUBSCRIBLE_REPORTFORM = BASE_URL + "/api/appReports/queryMyReportsList";


    //纪客接口相关
    public static String JIKE_BASE_URL = com.rallevel.yzg.BuildConfig.BASE_URL;// 集客服务器：构建设置
    // 登录
    public static String JIKE_LOGIN = JIKE_BASE_URL + "/loginByTicket";
    //检查js版本号
    public static String JIKE_CHECK_JS_VERSION =  JIKE_BASE_URL +"/forms/json/agency/h5AppVersionVo/selectH5AppVersionVo" ;
    //上传jike头像
    public static String JIKE_UPLOAD_HEAD_IMG = JIKE_BASE_URL + "/forms/json/agency/admin/uploadImage";

    //根据用户id信息群名片 群成员昵称 并且返回头像
    public static final String GET_USERINFO = BASE_URL + "/api/im/getUserInfo";
    //群头像、群成员、群描述，群名称
    public static final String GET_GROUP_CONVERSATION_INFO = BASE_URL + "/api/imGroup/queryImGroupInfo";
    //根据群id查询群的成员列表
    public static final String GET_GROUP_MEMBERSLIST = BASE_URL + "/api/imGroup/queryMembersList";
    // 查询我在群聊中的所有群聊列表 群成员、群描述
    public static final String GET_GROUPS_SIMPLE_MESSAGE = BASE_URL + "/api/imGroup/queryImGroupList";
    //创建群聊
    public static final String CREATE_GROUP_CONVERSATION = BASE_URL + "/api/imGroup/createImGroup";
    //解散群
    public static final String DELETE_GROUP_CONVERSATION = BASE_URL + "/api/imGroup/dismissImGroup";
    //转让群主
    public static final String TRANS_GROUP_LORD = BASE_URL + "/api/imGroup/transGroupLord";
    //退群
    public static final String DELETE_GROUP_CONTACTS = BASE_URL + "/api/imGroup/quitImGroup";
    //加群
    public static final String ADD_GROUP_CONTACTS = BASE_URL + "/api/imGroup/joinImGroup";
    //更新群信息
    public static final String UPDATA_GROUP_CONVERSATION_MESSAGE = BASE_URL + "/api/imGroup/updateImGroup";
    //查询我的所有群，群名称、群头像
    public static final String GET_MY_GROUP_CONVERSATION_LIST = BASE_URL + "/api/imGroup/queryMyImGroupList";



    /**
     * Declared far below BASE_URL and after a method, but static initializers still run in textual
     * order, so this resolves to "/api/version/checkVersion".
     */
    public static String CHECK_VERSION = BASE_URL + "/api/version/checkVersion";  //版本检查接口


    /**
     * Resolves to "/api/feedback/saveFeedBack"; like every prefixed field, it holds only a path
     * while BASE_URL stays empty.
     */
    public static String FEED_BACK = BASE_URL + "/api/feedback/saveFeedBack";


    //获取蓝色待办各个应用的数量信息
    public static final String GET_PCTOTAL_TODO = BASE_URL + "/api/oa/queryTotalPCTodo";

    //获取蓝色待办所有的详情
    public static final String GET_PCTODO_ALL_DETAILS = BASE_URL + "/api/oa/queryAllPCTodo";

    //发票相关
    /*自开发票账户信息*/
    public static String GET_SELFREL_INVOICE= BASE_URL+"/api/invoice/getSelfRelInvoice";

    /*收藏发票列表*/
    public static String FAVOR_INVOICE=BASE_URL+"/api/invoice/favorInvoice";
    /*查询自开发票列表*/
    public static String QUERY_INVOICELIST=BASE_URL+"/api/invoice/queryInvoiceList";
    /*获取计算器配置信息*/
    public static String GET_CALCULATOR_CONFIG = BASE_URL + "/api/calculator/getCalculatorConfig";
    /*获取银银信登录信息*/
    public static String GET_YYX_LOGININFO = BASE_URL + "/api/appApplication/getYyxLoginInfo";

    /*查询视频列表*/
    public static String QUERY_DBVEDIOLIST = BASE_URL + "/api/vediodb/queryDbVedioList";
    /*查询频道列表*/
    public static String QUERY_CHANNELLIST = BASE_URL + "/api/vediodb/queryChannelList";
    /*查询视频BANNER列表*/
    public static String QUERY_VEDIOBANNERLIST = BASE_URL + "/api/vediodb/queryVedioBannerList";
    /*查询我的视频库*/
    public static String QUERY_MYVEDIOLIST = BASE_URL + "/api/vediodb/queryMyVedioList";
    /*获取视频上传授权码*/
    public static String GET_VEDIO_UPLOADAK = BASE_URL + "/api/vediodb/getVedioUpLoadAk";
    /*查询全部频道*/
    public static String QUERY_ALLCHANNELS = BASE_URL + "/api/vediodb/queryAllChannels";
    /*加入退出频道*/
    public static String ADDORCANCEL_CHANNEL = BASE_URL + "/api/vediodb/addOrCancelChannel";
    /*保存视频信息*/
    public static String SAVE_DBVEDIOINFO = BASE_URL + "/api/vediodb/saveDbVedioInfo";
    /*视频的点赞和取消点赞*/
    public static String SAVE_ORCANCEL_VEDIOLIKE = BASE_URL + "/api/vediodb/saveOrCancelVedioLike";
    /*删除视频*/
    public static String DELETE_VEDIO = BASE_URL + "/api/vediodb/deleteVedio";
    /*修改视频*/
    public static String UPD_DBVEDIOINFO =BASE_URL +"/api/vediodb/updDbVedioInfo";
    /*查询视频的详情信息*/
    public static String QUERY_DBVEDIOINFO =BASE_URL +"/api/vediodb/queryDbVedioInfo";
    /*视频点击量*/
    public static String ADD_VEDIOVISITCOUNT =BASE_URL +"/api/vediodb/addVedioVisitCount";
    /*消息部分视频的外链*/
    public static String GET_DBVEDIO_SHARE="/api/pub/submessage/getDbVedioShare?";
    /*消息部分视频的Banner外链*/
    public static String GET_DBVEDIO_BANNER="/api/pub/submessage/getDbVedioBanner?";
    /*查询消息中心*/
    public static String QUERY_MSGCENTER="/api/vediodb/queryMsgCenter";


}
