/*
 * Holds the app's shared constants, grouped into nested classes: SharedPreferences keys, paths
 * under a YZG folder on external storage, indexes for the back-key map, request codes for the
 * avatar photo flow, notification toggle flags, network status flags and a permission name. The
 * path constants are built once, when the class is first loaded, from
 * Environment.getExternalStorageDirectory().
 */
package com.rallevel.yzg.utils;

import android.os.Environment;

/**
 * 描述：定义各种Constant <br/>
 */

public class Constant {
    public static final String SHARE_GROUP="SHAREGROUP_";

    /**
     * The File is turned into text by string concatenation, giving "<storage root>/YZG"; every
     * other path here builds on this value.
     */
    public static final String CACHE_DIRECTORY = Environment.getExternalStorageDirectory() + "/YZG";
    //SharedPreferences文件名
    public static final String FILE_APP_NAME = "YZG";

    // 打开为全屏的页面
    public static final class LoadPageConstant {
        public static final String LoginPage = "login";
    }

    //返回键存放数据的map的下标
    public static final class BackKeyConstant {
        /**
         * Distinct indexes 0 to 3, one for each page or source whose back-key state is kept.
         */
        public static final int TYPE_COUNT_FRAGMENT = 0;
        public static final int TYPE_CUSTOMER_FRAGMENT = 1;
        public static final int TYPE_MY_FRAGMENT = 2;
        public static final int TYPE_NOTI_MSG = 3;
    }

    //SharedPreferences键
    public static final class SpDataConstant {
        public static final String SP_FILE_NAME = "YZG"; // SharedPreferences存储文件名
        public static final String H5_VERSION = "1";
        public static final String IS_FIRST_INSTALL = "sp_isfirst";
        public static final String SP_USERBEAN = "sp_userbean";
        public static final String SP_NEWS_MSG = "sp_newMsg";
        public static final String SP_DYNAMIC_IP = "sp_dynamic_ip";
        public static final String SP_USER_NUM = "sp_userNum";
    }

    public static final class StartWithContent {
        //用户点击推送，进入到Main界面，同时调转进入到需要的界面
        public static final String STARTCHATCONTENT_KEY = "StartChatContent";

        //用户点击推送，进入到Main界面，同时调转进入到需要的界面,点击通知内容
        public static final String STARTCHAT_LINK = "StartChatLink";

        //用户点击推送，进入到Main界面，同时调转进入到需要的界面,点击通知内容
        public static final String STARTCHAT_CODE = "StartChatCode";

        //二维码图片本地地址
        public static final String CODE_PATH=CACHE_DIRECTORY + "/group_code.png";
    }

    //Assets资源ＪＳ代码加载相关设置
    public static final class AssetsConstant {
        public static final String ASSETS_JS_FILENAME = "dist.zip";
        /**
         * Ends with a slash so a relative name can be appended directly.
         */
        public static final String ASSETS_TO_SDCRAD_PATH = CACHE_DIRECTORY + "/";          //复制Assets资源到存储卡下的路径
        /**
         * Points at index.html inside a dist folder under the YZG directory.
         */
        public static final String URL_ADDR_MAIN = CACHE_DIRECTORY + "/dist/index.html";//首页URL
    }

    //通知开关键
    public static final class MsgToggleConstant {
        /**
         * The toggle is stored as the strings "1" and "-1", not as booleans, so comparisons must
         * use these exact strings.
         */
        public static final String MSG_OPEN = "1";
        public static final String MSG_CLOSE = "-1";
    }

    //头像图片上传相关设置
    public static final class UploadImgConstant {
        /**
         * Request codes 1 to 4 are distinct, so a result handler can tell the camera, crop, result
         * and cancel steps apart.
         */
        public static final int PHOTO_CAMERA = 1;//设置头像_相机
        public static final int PHOTO_ZOOM = 2;//设置头像_剪裁
        public static final int PHOTO_RESULT = 3;//设置头像_结果
        public static final int PHOTO_CHANGE = 4;//取消设置头像
        /**
         * The leading slash lets HEAD_TEMP_DIR + HEAD_TEMP_NAME form "<storage
         * root>/YZG/userHeadImg.png".
         */
        public static final String HEAD_TEMP_NAME = "/userHeadImg.png";//头像图片临时保存的名称
        public static final String HEAD_TEMP_DIR = CACHE_DIRECTORY;//头像图片临时保存的路径
        public static final String FROM_PHOTO = "head_photo";//从照相机选择
        public static final String FROM_ALBUM = "head_album";//从相册选择
        /**
         * MIME wildcard that matches any image type.
         */
        public static final String IMAGE_UNSPECIFIED = "image/*";
    }

    //H5注入接口名称
    public static final  String WEB_INTERFACE_NAME="android";


    //网络状态
    public static final  class NetDetectConstant{
        /**
         * true means connected and false means disconnected.
         */
        public static final boolean NET_STATUS_CONNECT=true;
        public static final boolean NET_STATUS_DISCONNECT=false;
    }


    public static final String PRIVATE_KEY="PRIVATE_KEY_PLACEHOLDER";

    //请求权限
    public static final class PermissionConstant{
        public static final String PERMISSION_PHONE="phone";
    }



}
