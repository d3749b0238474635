/*
 * Holds request parameter names and endpoint URLs as public static strings. Server bases are
 * resolved once, during class initialization, by loadServerAddress, which reads a saved address
 * and platform path per subdomain and falls back to defaults. Endpoints are built by joining those
 * bases with paths. Static fields initialize in textual order, so the server fields must stay
 * above the aliases and endpoints that read them. initDownloadUrl later overwrites the
 * download-based endpoints; the rest keep their class-load values.
 */
package com.zalrezo.langpool.network;

import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.common.SettingEntity;

public class NetConstants {

    //param
    public static String Param_Cellphone = "cellphone";
    /**
     * Parameter key strings; being non-final statics, a write to any of them changes it for every
     * caller.
     */
    public static String Param_MachineID = "machineid";
    public static String Param_EventCode = "eventcode";
    public static String Param_Date = "date";
    public static String Param_Done_Words = "donewords";
    public static String Param_Simple_Words = "simplewords";
    public static String Param_DevideID = "deviceid";
    public static String Param_Timegap = "timegap";
    public static String Param_Access_Token = "access_token";
    public static String Param_UID = "uid";
    public static String Param_Token = "token";
    public static String Param_Timestamp = "timestamp";
    public static String Param_Vendor = "vendor";
    public static String Param_Text = "text";
    public static String Param_AccessCode = "accesscode";
    public static String Param_RefreshCode = "refreshcode";
    public static String Param_WechatID = "wechatid";
    public static String Param_OpenID = "openid";
    public static String Param_Wechat_HeadImg_URL = "headimgurl";
    public static String Param_Wechat_Name = "wechatname";
    public static String Param_Nickname = "nickname";
    public static String Param_KIParam = "kiparam";
    public static String Param_ErrCode = "errcode";
    public static String Param_ErrMsg = "errmsg";
    public static String Param_OSType = "os";
    public static String Param_Ver = "ver";
    public static String Param_Privileges = "privileges";
    /**
     * Default agreement page, paired with the version string on the next line; the privacy page
     * below follows the same pattern.
     */
    public static String WebURL_Default_User_Proto = "http://www.sample-site.example/myagreement/kisys/kisys-user-service-proto-p1-1-m89n.html";
    public static String Ver_Default_User_Proto = "1";
    public static String WebURL_Default_Privacy_Privacy = "http://www.sample-site.example/myagreement/kisys/kisys-privacy-policy-p1-2-a88y.html";
    public static String Ver_Default_Privacy_Policy = "1";

    //sub-domains of server
    public static String URL_PublishServer_Default = NetConstants.loadServerAddress("publish");
    /**
     * Each call reads settings at class load; with nothing saved, a subdomain yields a host built
     * from its own name plus "/kiplatform/".
     */
    public static String URL_SmallDataServer_Default = NetConstants.loadServerAddress("smalldata");
    public static String URL_BigDataServer_Default = NetConstants.loadServerAddress("bigdata");
    public static String URL_RegServer_Default = NetConstants.loadServerAddress("reg");
    public static String URL_BaseServer_Default = NetConstants.loadServerAddress("base");

    //local url
    private static final String baseUrl = NetConstants.URL_SmallDataServer_Default;
    /**
     * Private finals copied at class init, so later writes to the URL_*_Default fields do not
     * reach them; baseUrl and downloadUrl both start as the smalldata server.
     */
    private static final String regUrl = NetConstants.URL_RegServer_Default;
    private static final String downloadUrl = NetConstants.URL_SmallDataServer_Default;

    public static String URL_WX_UserInfo = "http://api.weixin.qq.com/sns/userinfo";
    public static String URL_MindPicture_Sleep = "http://static.sample-site.example/mypicture/000/001/image-000-000-001-ksdsosxm.png";

    public static String APPSTORE = "baidu";

    public static String FUNCTION = "http://i.sample-site.example/mobile/appInfoV1.html"; //软件功能介绍
    /**
     * Built from the base server, unlike most endpoints here, which use the smalldata server; it
     * holds the same string as URL_Alipay_Notify.
     */
    public static String ALIPAY = URL_BaseServer_Default + "alipay/returnfromApp";
    public static String ONLINEFIND = "http://i.sample-site.example/mobile/search.html"; //在线查找
    public static String ONMY = "http://i.sample-site.example/mobile/company.html"; //关于我们
    public static String SWITCHPOOL = "http://i.sample-site.example/mobile/index.html"; //官网
    public static String HELP = "http://i.sample-site.example/mobile/helpCenter.html"; //在线帮助
    public static String SERVICEAGRE = "http://www.sample-site.example/switchapp/overall/copyright.html"; //服务协议

    //数据接口 (通用)
    public static String GETINDEX = downloadUrl + "index/index"; //获取通用模块列表
    /**
     * The download-based endpoints in this group are the ones rebuilt by initDownloadUrl.
     */
    public static String GETFILE = downloadUrl + "module/files"; //获取通用模块文件列表
    public static String DOWNLOADFILE = downloadUrl + "module/getFile"; //下载文件
    /**
     * Same path as DOWNLOADFILE, so both names address one endpoint.
     */
    public static String DOWNLOADMP3 = downloadUrl + "module/getFile"; //下载MP3
    public static String DOWNLOADNOTE = downloadUrl + "model/getNote"; //获取笔记
    /**
     * Uses baseUrl, not downloadUrl, so initDownloadUrl leaves it unchanged even though both bases
     * start equal.
     */
    public static String UPLOADNOTE = baseUrl + "model/uploadNote";//上传笔记
    //获取验证码
    public static String REQUESTSMS = baseUrl + "sms/code";//发送注册获取验证码
    public static String REQUESTLOGINSMS = baseUrl + "sms/smsLoginGetCode";//发送登录获取验证码
    public static String LOGINSMS = baseUrl + "sms/msgloginVerify";//校验登录验证码

    /**
     * Registration verification goes to the reg server, not the smalldata server.
     */
    public static String REGSMS = regUrl + "reg/index"; //验证验证码 (注册)

    //发现
    public static String FINDINDEX = downloadUrl + "search/keywd";//关键词搜索
    public static String SUBJECT = baseUrl + "theme/theme";//专题学习
    public static String TRAIN = baseUrl + "training/training";//英语培训
    public static String FRESH = baseUrl + "newsOnline/getNewsOnline";//最新资讯

    //修改密码
    public static String CHANGEPASSWORD = baseUrl + "user/updatePassword";

    //版本更新
    public static String UPDATEVERSION = baseUrl + "app/version";

    //帐号余额
    public static String GETBALANCE = baseUrl + "hill_bk_with_no_angel/getBalanceByUid";

    //获取用户已有服务
    public static String GETSERVICE = baseUrl + "server/getUserServers";
    //获取未购买的服务
    public static String GETNOSERVICE = baseUrl + "server/getServersNotHave";

    //查询优惠卷
    public static String QUERYCOUPON = baseUrl + "coupon/coupon";

    //修改用户信息
    public static String ALTERUSERINFO = baseUrl + "user/update";
    //退出登录接口
    public static String OUTLOGIN = baseUrl + "logout/index";

    //获取全部章节
    public static String GETDOWNLOADINDEX = baseUrl + "batch/getAllChapter";
    //获取下载文件列表
    public static String GETDOWNLOADLIST = baseUrl + "batch/files";

    //内部注册
    public static String GETINTERNALREG = baseUrl + "reg/innerRegInit";
    /**
     * Submitted to the reg server, while the preceding initialization endpoint uses baseUrl.
     */
    public static String INTERNALREG = regUrl + "reg/innerReg";

    //更多
    public static String WORE = baseUrl + "appMore/list";
    public static String ADDATA = baseUrl + "link/appAdlink";

    //用户地址
    public static String GETUSERADDRESS = baseUrl + "userAddr/loadUserAddr";
    public static String ADDUSERADDRESS = baseUrl + "userAddr/editUserAddr";

    //专题
    public static String SUBJECTONEFILE = downloadUrl + "theme/getThemeOne";
    /**
     * Uses baseUrl while SUBJECTONEFILE uses downloadUrl, so only the latter follows
     * initDownloadUrl.
     */
    public static String SUBJECTONEFILES = baseUrl + "theme/getThemeFiles";

    //获取专题文件
    public static String GETSUBJECTFILE = downloadUrl + "theme/getFile";

    //购买提交订单
    public static String GENERATEORDER = baseUrl + "alipay/submit";//生成订单

    //修改或新增用户头像
    public static String SAVEUSERICON = baseUrl + "file/member/headPic/save";
    public static String LOADUSERICON = baseUrl + "file/headImage";

    //查询权限
    public static String QUERYPERPERMISSION = baseUrl + "privilege/privileges";

    //支付宝回调地址
    public static String URL_Alipay_Notify = URL_BaseServer_Default +"alipay/returnfromApp";

    /*
        Utils
     */
    public static String loadServerAddress(String serverSubDomain){
        // Looks up the saved address under a per-subdomain key; the value is trimmed, and when
        // SPStringUtil.isEmpty reports it empty the default host is used.
        String server_address =
                SPStringUtil.checkNull(SettingEntity.loadSettingItem(SettingEntity.settingKeyOfServerAddress(serverSubDomain))).trim();
        if (SPStringUtil.isEmpty(server_address)) {
            server_address = "http://" + serverSubDomain + ".sample-site.example";
        }
        // Platform path is read the same way, with "/kiplatform/" as the fallback.
        String server_platform =
                SPStringUtil.checkNull(SettingEntity.loadSettingItem(SettingEntity.settingKeyOfServerPlatform(serverSubDomain))).trim();
        if (SPStringUtil.isEmpty(server_platform)) {
            server_platform = "/kiplatform/";
        }

        // Plain concatenation, so the address should end without a slash and the platform should
        // start and end with one: "host" + "/kiplatform/" + "index/index" gives
        // "host/kiplatform/index/index".
        return  server_address+server_platform;
    }

    /**
     * Rewrites only the eight download endpoints; the parameter shadows the private downloadUrl
     * field, which stays as initialized, and the argument must end with a slash for the paths to
     * join.
     */
    public static void initDownloadUrl(String downloadUrl){
        GETINDEX = downloadUrl + "index/index"; //获取通用模块列表
        GETFILE = downloadUrl + "module/files"; //获取通用模块文件列表
        DOWNLOADFILE = downloadUrl + "module/getFile"; //下载文件
        DOWNLOADMP3 = downloadUrl + "module/getFile"; //下载MP3
        DOWNLOADNOTE = downloadUrl + "model/getNote"; //获取笔记
        FINDINDEX = downloadUrl + "search/keywd";//关键词搜索
        SUBJECTONEFILE = downloadUrl + "theme/getThemeOne";
        GETSUBJECTFILE = downloadUrl + "theme/getFile"; //获取专题文件
    }

}
