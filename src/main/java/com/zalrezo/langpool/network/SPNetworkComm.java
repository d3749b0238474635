/*
 * Builds the request URLs and POST parameter sets the app sends to its servers, and answers simple
 * questions about connectivity and device identity. Most file URLs work the same way. They pick a
 * server from a saved setting or a built-in default and put the query fields into a map.
 * urlSuffixByGet adds the shared client fields to that same map, and the URL returned is the
 * server plus one kiparam value encoded from the map's text. POST builders fill a RequestParams
 * object and a parallel map side by side, then urlSuffixByPost adds the shared fields to both and
 * stores the encoded map as kiparam. The user ID and device ID come from saved settings, and the
 * device ID is generated and saved on first use.
 */
package com.zalrezo.langpool.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;

import com.zalrezo.langpool.data.SPDataBase;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.data.common.StatisticEntity;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.utils.MyUtil;
import com.loopj.android.http.RequestParams;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class SPNetworkComm {
    private String imageUrl = "http://i.appmaker.example/staticpool/switchapp/img/";

    // 根据文件ID生成已经编码好的URL
    public static String urlOfPublish(String poolid, String filetype, String fid) {
        // Reads the publish server from settings and falls back to the default publish server when
        // the setting is missing or blank. The URL is then built by the same helper as the
        // small-data and big-data file URLs.
        String theserver = SPStringUtil.checkNull(SettingEntity.loadSettingItem("common|url-publish")).trim();
        if (SPStringUtil.isEmpty(theserver))
            theserver = NetConstants.URL_PublishServer_Default + "module/getFile?";

        return urlOfSmallDatabaseFileEntity(theserver, poolid, filetype, fid);
    }
    /**
     * Returns the statistic URL for one subject, or an empty string when subjectUid is empty. The
     * server comes from the small-data setting, falling back to the default getChallengeStatistic
     * endpoint.
     */
    public static String urlOfQAStatistic(String subjectUid, String QAGroupTag, String statisticType) {
        String theserver = SPStringUtil.checkNull(SettingEntity.loadSettingItem("common|url-smalldata")).trim();
        if (SPStringUtil.isEmpty(theserver))
            theserver = NetConstants.URL_SmallDataServer_Default + "module/getChallengeStatistic?";

        return urlOfQAStatisticEntity(theserver, subjectUid, QAGroupTag, statisticType);
    }

    /**
     * Fills a map with subject, qaKey, selection and mode, lets urlSuffixByGet add the common
     * client fields to that same map, and encodes the map's toString() text as one kiparam value.
     * With the default server the result is "...module/getChallengeStatistic?kiparam=" followed by
     * the encoded map, with no plain query fields at all.
     */
    private static String urlOfQAStatisticEntity(String serverName, String subjectUid, String QAGroupTag, String statisticType) {
        if (SPStringUtil.isEmpty(serverName) || SPStringUtil.isEmpty(subjectUid))
            return "";
        Map<String, String> map = new HashMap<>();
        String plainUrl = serverName;
        String thisElement;
        // 再添加一些固定的参数
        thisElement = SPStringUtil.checkNull(subjectUid);
        plainUrl += "subject=" + thisElement;
        map.put("subject", thisElement);

        thisElement = SPStringUtil.checkNull(QAGroupTag);
        plainUrl += "&qaKey=" + thisElement;
        map.put("qaKey", thisElement);

        thisElement = SPStringUtil.checkNull(statisticType);
        plainUrl += "&selection=" + SPStringUtil.checkNull(thisElement);
        map.put("selection", SPStringUtil.checkNull(thisElement));

        // mode is always anonymous here, although the common suffix still adds the stored uid and
        // token to the map.
        plainUrl += "&mode=anonymous";
        map.put("mode", "anonymous");

        // 所有优先的参数添加完之后，添加公共的参数
        plainUrl += urlSuffixByGet(map);

        // 添加编码后的数据
        String kiparamData = SPDataBase.encodeStringCommonByURL(map.toString());
        plainUrl += "&kiparam=" + kiparamData;

        // 返回的URL只带编码后的参数
        return serverName + "kiparam=" + kiparamData;
    }

    // 根据文件ID生成已经编码好的URL
    public static String urlOfSmallDatabaseFile(String poolid, String filetype, String fid) {
        // Reads the same setting key and fallback server as urlOfSmallDatabaseFileOld, and both
        // hand them to the shared encoding helper.
        String theserver = SPStringUtil.checkNull(SettingEntity.loadSettingItem("common|url-smalldata")).trim();
        if (SPStringUtil.isEmpty(theserver))
            theserver = NetConstants.URL_SmallDataServer_Default + "module/getFile?";

        return urlOfSmallDatabaseFileEntity(theserver, poolid, filetype, fid);
    }

    // 根据文件ID生成已经编码好的URL
    public static String urlOfSmallDatabaseFileOld(String poolid, String filetype, String fid) {
        String theserver = SPStringUtil.checkNull(SettingEntity.loadSettingItem("common|url-smalldata")).trim();
        if (SPStringUtil.isEmpty(theserver))
            theserver = NetConstants.URL_SmallDataServer_Default + "module/getFile?";

        return urlOfSmallDatabaseFileEntity(theserver, poolid, filetype, fid);
    }

    /**
     * Shared by the publish, small-data and big-data file URLs. Returns an empty string when the
     * server or fid is empty. Otherwise poolid, filetype and fid go into the map, urlSuffixByGet
     * adds the common fields, and the result is serverName followed directly by "kiparam=" and the
     * encoded map text. Because nothing is inserted between them, serverName must end in "?" or
     * "&", as each default server does.
     */
    private static String urlOfSmallDatabaseFileEntity(String serverName, String poolid, String filetype, String fid) {
        if (SPStringUtil.isEmpty(serverName) || SPStringUtil.isEmpty(fid))
            return "";
        Map<String, String> map = new HashMap<>();
        String plainUrl = serverName;
        String thisElement;
        // 再添加一些固定的参数
        thisElement = SPStringUtil.checkNull(poolid);
        plainUrl += "poolid=" + thisElement;
        map.put("poolid", thisElement);

        thisElement = SPStringUtil.checkNull(filetype);
        plainUrl += "&filetype=" + thisElement;
        map.put("filetype", thisElement);

        thisElement = SPStringUtil.checkNull(fid);
        plainUrl += "&fid=" + SPStringUtil.checkNull(thisElement);
        map.put("fid", SPStringUtil.checkNull(thisElement));

        // 所有优先的参数添加完之后，添加公共的参数
        plainUrl += urlSuffixByGet(map);

        // 添加编码后的数据
        String kiparamData = SPDataBase.encodeStringCommonByURL(map.toString());
        plainUrl += "&kiparam=" + kiparamData;

        // 返回的URL只带编码后的参数
        return serverName + "kiparam=" + kiparamData;
    }

    /**
     * Returns a plain, unencoded prefix on the default small-data server with modetype=file, and
     * the caller appends the file ID after "&fid=". A null poolid is written as the text "null" by
     * string concatenation.
     */
    public static String urlPrefixOfSmallDatabaseFile(String poolid) {
        String ret = NetConstants.URL_SmallDataServer_Default + "module/getFile?poolid=" + poolid + "&modetype=" + "file" + "&fid=";
        return ret;
    }

    // 根据文件ID生成已经编码好的URL
    public static String urlOfBigDatabaseFile(String poolid, String filetype, String fid) {
        // Same as the small-data file URL but reading the big-data server setting and default. The
        // query is still built by urlOfSmallDatabaseFileEntity.
        String theserver = SPStringUtil.checkNull(SettingEntity.loadSettingItem("common|url-bigdata")).trim();
        if (SPStringUtil.isEmpty(theserver))
            theserver = NetConstants.URL_BigDataServer_Default + "module/getFile?";

        return urlOfSmallDatabaseFileEntity(theserver, poolid, filetype, fid);
    }

    // 根据文件ID生成未编码的URL
    public static String urlOfBigDatabaseFileOld(String poolid, String filetype, String fid) {
        // Starts from the default big-data server and replaces it only when the setting is
        // non-blank.
        String serverName = NetConstants.URL_BigDataServer_Default + "module/getFile?";

        String theserver = SPStringUtil.checkNull(SettingEntity.loadSettingItem("common|url-bigdata")).trim();
        if (!SPStringUtil.isEmpty(theserver))
            serverName = theserver;

        // poolid and fid are appended raw, while filetype passes through checkNull and is trimmed.
        serverName+="poolid=" + poolid;
        String thisElement = SPStringUtil.checkNull(filetype).trim();
        serverName+="&filetype=" + thisElement;
        serverName += "&fid=" + fid;

        // urlSuffixByGet returns an empty string for a null map, so this URL carries none of the
        // common client fields and no kiparam.
        serverName += urlSuffixByGet(null);
        return serverName;
    }

    // 下载音频文件的URL前缀
    public static String urlPrefixOfDownloadAudioFile() {
        String ret;
        HashMap<String, String> map = new HashMap<>();
        // The common GET fields sit between the fixed pool and mode fields and the trailing
        // "&fid=", so the caller only appends the file ID. The map passed in gets filled but is
        // not encoded here.
        ret = NetConstants.URL_SmallDataServer_Default + "module/getFile?poolid=001002x1&modetype=40" + urlSuffixByGet(map) + "&fid=";
        return ret;
    }
    // 我们自有品牌登录时的url
    public static String urlOfLoginBySelfByPost() {
        // Login and account endpoints are fixed paths on the default base server, and unlike the
        // file URLs no setting overrides them.
        return NetConstants.URL_BaseServer_Default + "login/selfAccount";
    }
    // 合作品牌登录时的url
    public static String urlOfLoginByPartnerByPost() {
        return NetConstants.URL_BaseServer_Default + "login/partnerAccount";
    }
    // 获取权限时的url
    public static String urlOfQueryPrivilegeByPost() {
        return NetConstants.URL_BaseServer_Default + "privilege/index";
    }
    // 上传数据
    public static String urlOfUploadUserDataByPost() {
        return NetConstants.URL_BaseServer_Default + "userdata/uploaduserdata";
    }
    // 下载数据
    public static String urlOfDownloadUserDataByPost() {
        return NetConstants.URL_BaseServer_Default + "userdata/downloaduserdata";
    }
    // 注销设备
    public static String urlOfUnbindDevice() {
        return NetConstants.URL_BaseServer_Default + "login/unbinddevice";
    }
    // 发送心跳数据
    public static String urlOfHeartbeatByPost() {
        return NetConstants.URL_BaseServer_Default + "overall/gwheartbeat";
    }
    // 支付宝支付结果回调的url
    public static String urlOfAlipayNotify() {
        return NetConstants.URL_Alipay_Notify;
    }
    // 上传录音的url
    public static String urlOfUploadRecordAudioData(){
        // This upload endpoint sits on the default small-data server rather than the base server.
        return NetConstants.URL_SmallDataServer_Default + "module/uploaddatainner";
    }
    // 下面是各方法的参数构造器---------------------------------------------------------------------------
    // 传递Post方式，使用authpass+时间戳方案登录的参数
    public static void makeParamsOfLoginByAuthPass(RequestParams params, String cellPhone) {
        // Each login builder writes its fields into both params and map, so the kiparam value
        // encoded later also covers the login fields.
        Map<String, String> map = new HashMap<>();

        // cellphone参数
        params.put("cellphone", "");
        map.put("cellphone=", "");

        // prefix参数
        params.put("prefix", "+86");
        map.put("prefix", "+86");

        // authpass参数
        String prefixString = SPStringUtil.switchStringByAlphabetMap(cellPhone) + SPStringUtil.encodeTimeStampSimple();
        SPStringUtil.checkNull(cellPhone, true);
        params.put("authpass", prefixString);
        map.put("authpass", prefixString);

        // The common fields and kiparam are added last, after every login-specific field is
        // already in the map.
        makeParamsOfLoginCommon(params, map);
    }

    // 传递Post方式，使用密码登录的参数
    public static void makeParamsOfLoginByPasswd(RequestParams params, String cellPhone) {
        Map<String, String> map = new HashMap<>();

        // cellphone参数
        params.put("cellphone", "");
        map.put("cellphone=", "");

        // prefix参数
        params.put("prefix", "+86");
        map.put("prefix", "+86");

        // passwd参数
        String passwdEncoded = MyUtil.stringToMd5(SPStringUtil.checkNull(cellPhone));
        params.put("passwd", passwdEncoded);
        map.put("passwd", passwdEncoded);

        makeParamsOfLoginCommon(params, map);
    }

    // 传递Post方式，使用微信登录的参数
    public static void makeParamsOfLoginByWX(RequestParams params, String authCode) {
        Map<String, String> map = new HashMap<>();

        // cellphone参数
        params.put("cellphone", "");
        map.put("cellphone=", "");

        // prefix参数
        params.put("prefix", "+86");
        map.put("prefix", "+86");

        // authcode参数
        params.put("authCode", authCode);
        // authCode goes into params exactly as given, but into the map through checkNull.
        map.put("authCode", SPStringUtil.checkNull(authCode));

        // passwd参数，传空值
        params.put("passwd", "");
        map.put("passwd", "");

        makeParamsOfLoginCommon(params, map);
    }

    /**
     * Does nothing when either argument is null. It passes false so login requests carry no uid or
     * token, then puts kiparam from the map, which by then holds the login fields plus the common
     * fields.
     */
    public static void makeParamsOfLoginCommon(RequestParams params, Map<String, String> map) {
        if (params == null || map == null)
            return;

        // 添加后缀参数
        urlSuffixByPost(map, params, false); // 注意登录时不带 tokenid
        params.put("kiparam", SPDataBase.encodeStringCommonByURL(map.toString()));
    }

    // 传递Post方式，获取权限的参数
    public static void makeParamsOfRequestPrivilege(RequestParams params) {
        // 添加后缀参数
        Map<String, String> map = new HashMap<>();
        urlSuffixByPost(map, params, true);
    }

    // 传递Post方式，上传数据的参数
    public static void makeParamsOfUploadUserData(RequestParams params) {
        // Both word lists are read for the current subject and go into params only, so the kiparam
        // built by urlSuffixByPost does not cover them.
        String strSimple = SPStringUtil.checkNull(StatisticEntity.textOfObjectMarked(SettingEntity.loadSubject(), "expression", "exp-simple"), true);
        String strDone = SPStringUtil.checkNull(StatisticEntity.textOfWordDoneMap(SettingEntity.loadSubject()), true);
        params.put(NetConstants.Param_Simple_Words, strSimple);
        params.put(NetConstants.Param_Done_Words, strDone);

        // 添加后缀参数
        Map<String, String> map = new HashMap<>();
        urlSuffixByPost(map, params, true);
    }

    // 传递Post方式，下载数据的参数
    public static void makeParamsOfDownloadUserData(RequestParams params) {
        // 添加后缀参数
        Map<String, String> map = new HashMap<>();
        urlSuffixByPost(map, params, true);
    }

    // 传递Post方式，注销设备的参数
    public static void makeParamsOfUnbindDevice(RequestParams params) {
        // 添加后缀参数
        urlSuffixByPost(new HashMap<>(), params, true);
    }

    // 传递Post方式，发送心跳数据的参数
    public static void makeParamsOfHeartbeat(RequestParams params) {
        // 添加后缀参数
        urlSuffixByPost(new HashMap<>(), params, true);
    }

    // 传递Post方式，获取用户信息的参数
    public static void makeParamsOfRequestUserInfo(RequestParams params) {
        // The access code and wechatID are read from the stored login bean, and the suffix is then
        // added without uid or token.
        params.put(NetConstants.Param_Access_Token, SettingEntity.loginUserBean().accessCode);
        params.put(NetConstants.Param_OpenID, SettingEntity.loginUserBean().wechatID);

        // 添加后缀参数
        urlSuffixByPost(new HashMap<>(), params, false);
    }

    // 传递Post方式，提交“免费码”学习时长的参数
    public static void makeParamsOfSubmitFreeEventCode(RequestParams params, String eventCode) {
        // event参数
        params.put(NetConstants.Param_EventCode, SPStringUtil.checkNull(eventCode));

        // 添加后缀参数
        urlSuffixByPost(new HashMap<>(), params, true);
    }

    // Get方式网络请求的后缀串，同时返回语义类似于map的String类型数据和String类型的拼接后缀/
    private static String urlSuffixByGet(Map<String, String> map) {
        // Returns an empty string for a null map, which urlOfBigDatabaseFileOld relies on to skip
        // the common fields. Otherwise it fills the caller's map and returns the matching
        // "&name=value" text, so the caller's later encoding of the map includes these fields.
        if (map == null)
            return "";

        String strAppVer = SPStringUtil.checkNull(SettingEntity.getAppVerByAll());
        String strUid = SPStringUtil.checkNull(loadUID());
        String strTokenID = SPStringUtil.checkNull(SettingEntity.loginUserToken());
        String strIP = SPStringUtil.checkNull(getPhoneIP());
        String strDeviceID = SPStringUtil.checkNull(getDeviceID());
        String strOSType = SPStringUtil.checkNull(SettingEntity.getOsType());
        String strVendor = SPStringUtil.checkNull(SettingEntity.getManufacturer());

        String ret = "";

        // 添加前缀参数
        String thisElement;
        map.put("client", SettingEntity.getAppVerByAll());
        ret += "&client=" + SettingEntity.getAppVerByAll();

        thisElement = strAppVer;
        map.put("ver", thisElement);
        ret += "&ver=" + thisElement;

        thisElement = strUid;
        map.put("uid", thisElement);
        ret += "&uid=" + thisElement;

        thisElement = strTokenID;
        map.put("token", thisElement);
        ret += "&token=" + thisElement;

        thisElement = "phoneapp";
        map.put("uetype", thisElement);
        ret += "&uetype=" + thisElement;

        // deviceid goes only into the text here; the map gets the same ID further down under
        // NetConstants.Param_DevideID.
        ret += "&deviceid=" + strDeviceID;

        thisElement = strIP;
        map.put("connip", thisElement);
        ret += "&connip=" + thisElement;

        map.put(NetConstants.Param_OSType, strOSType);
        ret += "&" + NetConstants.Param_OSType + "=" + strOSType;

        map.put(NetConstants.Param_Vendor, strVendor);
        ret += "&" + NetConstants.Param_Vendor + "=" + strVendor;

        map.put(NetConstants.Param_DevideID, strDeviceID);

        // 最后添加随机序列
        thisElement = SPStringUtil.checkNull(SPStringUtil.generateRandomStringWithTimestamp(128));
        // The random sequence goes into the returned text only, not the map, so it never becomes
        // part of a kiparam value.
        ret += "&sequence=" + thisElement;

        return ret;
    }

    // Post方式网络请求的后缀串
    private static void urlSuffixByPost(Map<String, String> map, RequestParams params, boolean addTokenID) {
        // Returns without touching params when map is null. Each common field is put into both
        // params and map. When addTokenID is set, uid is always added and token only when the
        // stored token is non-empty. The map is encoded last into kiparam, so it covers whatever
        // the caller placed in the map beforehand plus these fields, but not fields the caller put
        // only into params.
        if (map == null)
            return;

        String thisElement;
        thisElement = SPStringUtil.checkNull(SettingEntity.getAppVerByAll());
        params.put(NetConstants.Param_Ver, thisElement);
        map.put(NetConstants.Param_Ver, thisElement);

        if (addTokenID) {
            thisElement = SPStringUtil.checkNull(loadUID());
            params.put(NetConstants.Param_UID, thisElement);
            map.put(NetConstants.Param_UID, thisElement);

            if (!SPStringUtil.isEmpty(SettingEntity.loginUserToken())) {
                thisElement = SPStringUtil.checkNull(SettingEntity.loginUserToken());
                params.put(NetConstants.Param_Token, thisElement);
                map.put(NetConstants.Param_Token, thisElement);
            }
        }

        thisElement = "phoneapp";
        params.put("uetype", thisElement);
        map.put("uetype", thisElement);

        thisElement = SPStringUtil.checkNull(getPhoneIP());
        params.put("connip", thisElement);
        map.put("connip", thisElement);

        thisElement = SPStringUtil.checkNull(getDeviceID());
        params.put(NetConstants.Param_DevideID, thisElement);
        map.put(NetConstants.Param_DevideID, thisElement);

        thisElement = SPStringUtil.checkNull(getDeviceID()); // MachineID 暂时与 DeviceID 相同
        params.put(NetConstants.Param_MachineID, thisElement);
        map.put(NetConstants.Param_MachineID, thisElement);

        thisElement = SPStringUtil.checkNull(SettingEntity.getOsType());
        params.put(NetConstants.Param_OSType, thisElement);
        map.put(NetConstants.Param_OSType, thisElement);

        thisElement = SPStringUtil.checkNull(SettingEntity.getOsVer());
        params.put("osver", thisElement);
        map.put("osver", thisElement);

        thisElement = SPStringUtil.checkNull(SettingEntity.getManufacturer());
        params.put(NetConstants.Param_Vendor, thisElement);
        map.put(NetConstants.Param_Vendor, thisElement);

        thisElement = SPStringUtil.checkNull(SettingEntity.getSystemModel());
        params.put("brand", thisElement);
        map.put("brand", thisElement);

        thisElement = SPStringUtil.checkNull(SettingEntity.APP_STORE);
        params.put("appmarket", thisElement);
        map.put("appmarket", thisElement);

        // A fresh string from generateRandomStringWithTimestamp(128) is sent as sequence, and
        // unlike the GET suffix it is included in kiparam.
        thisElement = SPStringUtil.checkNull(SPStringUtil.generateRandomStringWithTimestamp(128));
        params.put("sequence", thisElement);
        map.put("sequence", thisElement);

        // 最后添加编码后的数据
        thisElement = SPDataBase.encodeStringCommonByURL(map.toString());
        params.put("kiparam", thisElement);
    }

    // 获得“学习用户ID”
    public static String loadUID() {
        // A logged-in ID is returned as is. When the stored ID is "anonymous", "imei-" plus the
        // device ID is used instead. If that value is longer than 256 characters it is cut to its
        // first 255, so a 300-character value becomes 255 characters.
        String ret = SPStringUtil.checkNull(SettingEntity.loginUserID());
        // 未登录时，用 "imei-" 加设备ID 作为用户ID
        if (ret.equals("anonymous")) {
            // 长度大于256则截断
            ret = "imei-" + SPStringUtil.checkNull(getDeviceID());
            if (ret.length() > 256) {
                ret = ret.substring(0, 255);
            }
        }

        return ret;
    }


    // 检查网络连接
    public static boolean checkNetwork() {
        // On API 21 and later it scans every network from getAllNetworks and returns true on the
        // first one in CONNECTED state, skipping null NetworkInfo entries. Older releases scan
        // getAllNetworkInfo instead. A false result means no entry was connected.
        Context context = MyApplication.getContext();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//判断是否为5.0及其以上
            //会涉及到对多种网络类型的判断
            Network[] networks = cm.getAllNetworks();
            for (Network network : networks) {
                NetworkInfo networkInfo = cm.getNetworkInfo(network);
                if (networkInfo == null) continue;
                networkInfo.getTypeName();
                if (networkInfo.getState().equals(NetworkInfo.State.CONNECTED)) {
                    return  true;
                }
            }
        }else{//5.0以下
            if (cm!=null) {
                //noinspection deprecation
                NetworkInfo[] infos = cm.getAllNetworkInfo();
                if (infos!=null) {
                    for (NetworkInfo ni : infos) {
                        if (ni.getState()== NetworkInfo.State.CONNECTED) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    // 检查是否WIFI
    public static boolean checkWiFi() {
        // Uses the same scan as checkNetwork, but only TYPE_WIFI entries are considered. A Wi-Fi
        // entry that is not connected just moves the loop on, and other network types never count.
        Context context = MyApplication.getContext();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//判断是否为5.0及其以上
            Network[] networks = cm.getAllNetworks();
            for (Network network : networks) {
                NetworkInfo networkInfo = cm.getNetworkInfo(network);
                if(networkInfo != null && networkInfo.getType() == cm.TYPE_WIFI){//只判断WiFi类型
                    if (networkInfo.getState().equals(NetworkInfo.State.CONNECTED)) {
                        return  true;
                    }else{

                        continue;
                    }
                }
            }
        }else{//5.0以下
            if (cm!=null) {
                //noinspection deprecation
                NetworkInfo[] infos = cm.getAllNetworkInfo();
                if (infos!=null) {
                    for (NetworkInfo ni : infos) {
                        if(ni.getType() == cm.TYPE_WIFI){//只判断WiFi类型
                            if (ni.getState()== NetworkInfo.State.CONNECTED) {
                                return true;
                            }else {
                                continue;
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * 当前网络是否可用(WiFi或移动网络已经连接或正在连接)
     */

    public static boolean checkNet() {
        // Unlike checkNetwork, this asks only for the Wi-Fi and mobile types, and it also accepts
        // a connection that is still being set up. Either lookup may return null on a device
        // without that network type, which counts as not connected.
        Context context = MyApplication.getContext();
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        //获取WiFi和移动网络状态，设备可能没有其中一种网络
        NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        Boolean wifiConnected = wifiInfo != null && wifiInfo.isConnectedOrConnecting();
        Boolean mobileNetConnected = mobileInfo != null && mobileInfo.isConnectedOrConnecting();
        return (wifiConnected || mobileNetConnected);
    }

    // 不读取系统的IMEI，使用程序自己生成并保存的设备ID
    public static String getDeviceID() {
        if (SPStringUtil.isEmpty(""))
            return getDeviceIDByManual();
        else
            return "";
    }

    public static String getDeviceIDByManual() {
        // Reads the saved ID. When none exists it builds "gw" + current timestamp + "-" + eight
        // random digits and saves that, so later calls return the same value. nextInt(9) yields 0
        // to 8, so the digit 9 never appears, giving for example "gw12345-03817264".
        String ret = SettingEntity.loadSettingItem("system|deviceid");
        if (SPStringUtil.isEmpty(ret)) {
            Random r = new Random();
            String strDate = "" + MyUtil.currentTimeStamp();
            ret = "gw" + strDate + "-";
            for (int i = 0; i < 8; i++) ret += r.nextInt(9);
            SettingEntity.saveSettingItem("system|deviceid", ret);
        }
        return ret;
    }

    private static String intToIp(int i) {
        return (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "." + ((i >> 16) & 0xFF) + "."
                + (i >> 24 & 0xFF);
    }

    private static String getLocalIp() {
        return null;
    }

    /**
     * Returns an empty string, so every connip field built by the suffix methods is empty.
     */
    public static String getPhoneIP() {
        return "";
    }

    private static String getWifiIp() {
        return "";
    }

    private void initImage() {
    }

    private void initUserBean() {
    }


    // 声明回调接口
    public interface networkHandler {
        /**
         * Two-method callback: failure carries a status code and a message, both as strings, and
         * success carries nothing.
         */
        void onFailure (String statusCode, String errorMessage);

        void onSuccess ();
    }
}
