/*
 * Collects the app's shared constant values as static fields of one class. It holds server
 * endpoint strings built by joining a base address with a relative path, a few absolute page
 * addresses, integer status, return and request codes, and many short string values for settings
 * names, modes, events, paragraph types and path names. The endpoint strings are computed once,
 * during class initialization, from NetConstants.URL_SmallDataServer_Default. initDownloadUrl can
 * later rewrite the download-based ones. Most members are final literals, which the compiler
 * copies into every class that reads them; the non-final ones can be reassigned at runtime, and
 * each reassignment is visible to every reader. Many different names share the same value, so a
 * value alone cannot tell those names apart.
 */
package com.zalrezo.langpool.data;

import com.zalrezo.langpool.network.NetConstants;

/**
 * Every member is static, so values are read as Constants.X and there is no per-instance state.
 * Any runtime write to a non-final field is seen by all code in the same class loader. Changing a
 * final literal here does not reach classes that were compiled against the old value until they
 * are recompiled.
 */
public class Constants {
    /**
     * regUrl and baseUrl are final and start from the same default server as downloadUrl.
     * initDownloadUrl does not touch either of them, so every endpoint built from these two keeps
     * the startup address for the life of the process.
     */
    public static final String regUrl=NetConstants.URL_SmallDataServer_Default;//注册服务http地址
    public static final String baseUrl=NetConstants.URL_SmallDataServer_Default;//平台基础服务http地址
    /**
     * Not final. Its value at class initialization feeds the eight download-based endpoints below.
     * Assigning a new value to it later does not recompute them, because each endpoint was
     * concatenated once when the class loaded; use initDownloadUrl to move them.
     */
    public static String downloadUrl=NetConstants.URL_SmallDataServer_Default;//下载服务http地址
    /**
     * Static initializers run in textual order, so downloadUrl must be declared above these lines.
     * If it were moved below, it would still be null here, and Java string concatenation would
     * give "nullindex/index". The path is appended with no separator, so the base must already end
     * with one: a base ending in "/api/" yields a string ending in "/api/index/index".
     */
    public static String GETINDEX=downloadUrl+"index/index";//得到开机页信息
    public static String GETFILE=downloadUrl+"module/files";//得到所有模块文件
    public static String DOWNLOADFILE=downloadUrl+"module/getFile";//下载单个文件
    /**
     * Same relative path as DOWNLOADFILE, so the two strings are equal at startup. initDownloadUrl
     * rebuilds both from the same path, so they stay equal after a redirect too.
     */
    public static String DOWNLOADMP3=downloadUrl+"module/getFile";//下载单个mp3音频文件
    public static String DOWNLOADNOTE=downloadUrl+"model/getNote";//得到同步小记信息
    /**
     * Built from baseUrl, not downloadUrl, so initDownloadUrl leaves it alone. After a redirect,
     * the note download endpoint and the note upload endpoint can point at different hosts.
     */
    public static String UPLOADNOTE=baseUrl+"model/uploadNote";//上传小记列表
    public static String REQUESTSMS=baseUrl+"sms/code";//请求短信验证码
    public static String REQUESTLOGINSMS=baseUrl+"sms/smsLoginGetCode";//请求短信登录验证码
    public static String LOGINSMS=baseUrl+"sms/msgloginVerify";//短信登录
    /**
     * Built from regUrl, as INTERNALREG is further down. These two are the only regUrl-based
     * endpoints, and regUrl currently holds the same default as baseUrl.
     */
    public static String REGSMS=regUrl+"reg/index";//短信注册
    public static String FINDINDEX=downloadUrl+"search/keywd";//查询需要下载的信息
    public static String SUBJECT=baseUrl+"theme/theme";//得到专题列表
    public static String TRAIN=baseUrl+"training/training";//得到每日一练题
    public static String FRESH=baseUrl+"newsOnline/getNewsOnline";//站内信列表
    public static String CHANGEPASSWORD=baseUrl+"user/updatePassword";//修改密码
    public static String UPDATEVERSION=baseUrl+"app/version";//更新版本
    public static String GETBALANCE=baseUrl+"hill_bk_with_no_angel/getBalanceByUid";//得到当前用户积分
    public static String GETSERVICE=baseUrl+"server/getUserServers";//得到用户服务
    public static String GETNOSERVICE=baseUrl+"server/getServersNotHave";//得到可提供服务
    public static String QUERYCOUPON=baseUrl+"coupon/coupon";//优惠券信息
    public static String ALTERUSERINFO=baseUrl+"user/update";//修改个人信息
    public static String OUTLOGIN=baseUrl+"logout/index";//用户退出登录
    public static String GETDOWNLOADINDEX=baseUrl+"batch/getAllChapter";//一键下载
    public static String GETDOWNLOADLIST=baseUrl+"batch/files";//获取一键下载列表
    public static String GETINTERNALREG=baseUrl+"reg/innerRegInit";//内购注册初始化
    public static String WORE=baseUrl+"appMore/list";//得到更多信息
    public static String ADDATA=baseUrl+"link/appAdlink";//得到广告信息
    public static String INTERNALREG=regUrl+"reg/innerReg";//正式注册
    public static String GETUSERADDRESS=baseUrl+"userAddr/loadUserAddr";//得到收货地址
    public static String ADDUSERADDRESS=baseUrl+"userAddr/editUserAddr";//新增或编辑收货地址
    /**
     * The theme endpoints are split across two bases. SUBJECTONEFILE and GETSUBJECTFILE follow
     * downloadUrl, while SUBJECTONEFILES follows baseUrl, so only the first two move when
     * initDownloadUrl runs.
     */
    public static String SUBJECTONEFILE=downloadUrl+"theme/getThemeOne";//根据专题id搜索专题图片地址
    public static String SUBJECTONEFILES=baseUrl+"theme/getThemeFiles";//根据专题查询每道题
    public static String GETSUBJECTFILE=downloadUrl+"theme/getFile";//下载单位图片地址
    public static String GENERATEORDER=baseUrl+"alipay/submit";//提交支付信息
    public static String SAVEUSERICON=baseUrl+"file/member/headPic/save";//保存用户头像
    public static String LOADUSERICON=baseUrl+"file/headImage";//读取用户头像
    public static String QUERYPERPERMISSION=baseUrl+"privilege/privileges";//获取用户权限
    /**
     * These page addresses are complete literals that do not depend on regUrl, baseUrl or
     * downloadUrl. Neither the server constant nor initDownloadUrl changes them.
     */
    public static String ONLINEFIND="http://i.app.example/mobile/search.html";//在线查询
    public static String SWITCHPOOL="http://i.app.example/mobile/index.html";//切换池子
    public static String ONMY="http://i.app.example/mobile/company.html";//关于我们
    public static String FUNCTION="http://i.app.example/mobile/appInfoV1.html";//功能特色
    public static String HELP="http://i.app.example/mobile/helpCenter.html";//帮助中心
    public static String SERVICEAGRE="http://www.app.example/switchapp/overall/copyright.html";//服务协议


    /**
     * Rewrites the download-based endpoints by joining url with the same relative paths used at
     * startup. Each call overwrites the result of any earlier call, and calling twice with the
     * same url gives identical strings. url must end with the path separator, because nothing is
     * inserted between url and the path. A null url produces strings that begin with the text
     * "null". The downloadUrl field itself is not reassigned here.
     */
    public static void initDownloadUrl(String url) {

        // Worked example: for a url ending in "/v2/", GETINDEX becomes that url followed by
        // "index/index". FINDINDEX likewise ends in "/v2/search/keywd".
        GETINDEX=url+"index/index";//得到开机页信息
        GETFILE=url+"module/files";//得到所有模块文件
        DOWNLOADFILE=url+"module/getFile";//下载单个文件
        DOWNLOADMP3=url+"module/getFile";//下载单个mp3音频文件
        DOWNLOADNOTE=url+"model/getNote";//得到同步小记信息
        FINDINDEX=url+"search/keywd";//查询需要下载的信息
        SUBJECTONEFILE=url+"theme/getThemeOne";//根据专题id搜索专题图片地址
        // Together, these eight assignments cover every field initialized from downloadUrl above:
        // GETINDEX, GETFILE, DOWNLOADFILE, DOWNLOADMP3, DOWNLOADNOTE, FINDINDEX, SUBJECTONEFILE
        // and GETSUBJECTFILE. A new download-based endpoint has to be added both above and here,
        // or it will keep the startup address after a redirect.
        GETSUBJECTFILE=url+"theme/getFile";//下载单位图片地址
    }

    /**
     * Same value as SP_Default_Subject and K_SP_Chinese_English. Equal string literals are one
     * interned object, but strings read back from storage or input must be compared with equals,
     * not ==.
     */
    public static final String K_SP_Subject_Of_Expand="chinese-english";//当前默认专题

    /**
     * This value and the next two are all -1, which is also the value of SP_Data_Stat_Abnormal and
     * SP_Ret_Failure. A stored -1 therefore cannot say which of these meanings was intended.
     */
    public static final int SP_Int_Default=-1;//int默认值-1

    public static final int SP_Int_Default_Number=-1;//数字默认值-1

    public static final int SP_Int_Default_InList=-1;//列表中int默认值-1

    /**
     * Zero, the same as SP_Ret_Default and SP_Data_Stat_No_Exist.
     */
    public static final int SP_Int_EventSeq_Default=0;//事件默认值0

    /**
     * The data states are ordered -1, 0, 1. A test of stat > 0 is true only for OK, and stat <= 0
     * covers both the abnormal and the not-existing case.
     */
    public static final int SP_Data_Stat_Abnormal=-1;//数据状态为异常-1

    public static final int SP_Data_Stat_No_Exist=0;//数据状态为不存在：0

    public static final int SP_Data_Stat_OK=1;//数据状态为OK：1

    /**
     * Two display-length limits, 26 and 60. A 40-character text is longer than the first limit but
     * fits within the second.
     */
    public static final int SP_String_Length_Default_R=26;//展示字符串默认长度：26

    public static final int SP_String_Length_Default_O=60;//展示字符串缺省长度：60

    /**
     * Both failure (-1) and exception (-10) are negative, so ret < 0 catches both, ret > 0 is true
     * only for success, and 0 means neither was set.
     */
    public static final int SP_Ret_Failure=-1;//返回值：失败

    public static final int SP_Ret_Exception=-10;//返回值：异常

    public static final int SP_Ret_Default=0;//返回值默认值

    public static final int SP_Ret_Success=1;//返回值：成功

    public static final String SP_Default_Subject="chinese-english";//默认专题

    /**
     * The mode values are case-sensitive strings, so "az".equals(SP_Mode_AZ) is false. Comparisons
     * must use the exact spelling "AZ", "Book" or "Random".
     */
    public static final String SP_Mode_AZ="AZ";//模式：首字母排序

    public static final String SP_Mode_Book="Book";//模式：书籍排序

    public static final String SP_Mode_Random="Random";//模式：随机排序

    /**
     * Single-list and whole-list looping are 1 and 2. Neither equals the -1 defaults, so an unset
     * value stays distinguishable from both.
     */
    public static final int SP_Recycle_Stat_Single=1;//循环状态：单列表

    public static final int SP_Recycle_Stat_All=2;//循环状态：全列表

    /**
     * Each divider is two characters long. Worked example: "word--note".indexOf("--") is 4, so
     * substring(0, 4) gives "word" and substring(4 + 2) gives "note".
     */
    public static final String K_SP_Appendix_Divide_Symbol="--";//分隔符号1

    public static final String K_SP_Suffix_Symbol="##";//分隔符号2

    /**
     * "]]" is two characters long, matching K_SP_Multi_Divide_Symbol_Len. Worked example: in
     * "x]]y" the symbol starts at index 1, and skipping 2 more characters lands on index 3, which
     * gives "y".
     */
    public static final String K_SP_Multi_Divide_Symbol="]]";//多重分隔符号

    /**
     * A literal 2, not computed from the symbol above. If the symbol's length changes, this value
     * has to change with it, or slicing by this length will cut in the wrong place.
     */
    public static final int K_SP_Multi_Divide_Symbol_Len=2;//多重分隔符号占用的长度

    public static final String K_SP_Part_Symbol="#@";//分段符号

    /**
     * Two plain characters, a forward slash and the letter n, not the newline escape. A text
     * holding it contains "/n" literally until some code replaces it.
     */
    public static final String K_SP_ChangeLine1_Transform_Symbol="/n";//换行符号1

    /**
     * "=n=" and "-n-" are three characters each and differ from "/n" and from each other, giving
     * three separate line-break markers.
     */
    public static final String K_SP_ChangeLine2_Transform_Symbol="=n=";//换行符号2

    public static final String K_SP_ChangeLine3_Transform_Symbol="-n-";//换行符号3

    /**
     * A slash followed by an equals sign, two plain characters.
     */
    public static final String K_SP_Equal_Transform_Symbol="/=";//等号转义符号

    /**
     * Non-final ints (10 here, 100 below). They are not constant expressions, so they cannot be
     * used as switch case labels, and any code can reassign them. The value 100 is also used by
     * SP_Audio_File_OK and SP_Audio_Op_Stat_Ban.
     */
    public static int K_SP_Result_Subject =10;//返回值专题名称

    public static int K_SP_Result_Change =100;//返回值内容改变

    /**
     * "mediasample" starts with the value of K_SP_Media ("media"), so a startsWith("media") test
     * matches both.
     */
    public static final String K_SP_Media_Sample ="mediasample";//media模块的样品

    /**
     * These three, together with CollectHomeActivity_Code further down, lie in the 1000 range, and
     * no two of them share a value.
     */
    public static final int ExamStatisticActivity_Code=1018;//考试统计

    public static final int SubjectHomeActivity_Code = 1003;//子页面：专题

    public static final int SubjectQAHomeActivity_Code = 1006;//问答

    /**
     * The play states are grouped by their tens digit: state / 10 gives 1 for 10–14, 2 for 21–22,
     * 3 for 31, 4 for 41 and 5 for 51. All ten values are distinct.
     */
    public static final int SP_Audio_Play_Stat_Idle=10;//空闲

    public static final int SP_Audio_Play_Stat_Idle_After_Playing=11;//播放后空闲

    public static final int SP_Audio_Play_Stat_Start=12;//开始播放

    public static final int SP_Audio_Play_Stat_Complete=13;//播放完成

    public static final int SP_Audio_Play_Stat_Change=14;//改变播放对象

    /**
     * Waiting (21) and waiting after playing (22) differ only in the last digit, mirroring idle
     * (10) and idle after playing (11).
     */
    public static final int SP_Audio_Play_Stat_Waiting=21;//等待

    public static final int SP_Audio_Play_Stat_Waiting_After_Playing=22;//播放后等待

    public static final int SP_Audio_Play_Stat_Playing=31;//正在播放

    public static final int SP_Audio_Play_Stat_Pausing=41;//暂停

    public static final int SP_Audio_Play_Stat_Stoping=51;//停止

    /**
     * The operation states are 0, 1 and 100. The two waiting states below reuse 1 and 0, so a
     * variable holding 1 cannot tell Activating from Waiting_Playing.
     */
    public static final int SP_Audio_Op_Stat_Sleeping =0; //0. 睡眠状态

    public static final int SP_Audio_Op_Stat_Activating =1; //1. 激活状态

    public static final int SP_Audio_Op_Stat_Ban =100; //100. 禁用状态

    /**
     * Waiting_Playing equals SP_Audio_Op_Stat_Activating (1), and Waiting_Pausing equals
     * SP_Audio_Op_Stat_Sleeping (0).
     */
    public static final int SP_Audio_Op_Stat_Waiting_Playing =1;//播放等待状态

    public static final int SP_Audio_Op_Stat_Waiting_Pausing =0;//暂停等待状态

    /**
     * The audio file status codes fall into groups by code / 100. That gives 4 for 400, 401 and
     * 403, 1 for 100, 101 and 102, and 0 for SP_Audio_File_Check.
     */
    public static final int SP_Audio_File_Nothing =401;//没有文件：音频文件

    public static final int SP_Memory_Not_Enough =400;//内存不足

    public static final int SP_Audio_File_OK =100;//文件OK：音频文件

    public static final int SP_Audio_File_Need_Download =101;//需要下载：音频文件

    public static final int SP_Audio_File_Downloading =102;//正在下载：音频文件

    public static final int SP_Audio_File_Error =403;//文件错误：音频文件

    /**
     * Zero falls outside both the 1xx and the 4xx groups, and it also equals SP_Ret_Default.
     */
    public static final int SP_Audio_File_Check =0;//文件检查：音频文件

    /**
     * Each exam subject comes as a triple: a lowercase file name, a one-character code, and a
     * Chinese display name. The "all" file name is the same string as K_SP_All and SP_Range_All.
     */
    public static final String SP_Chinese_English_Exam_Subject_All_File_Name="all";//中英文考试科目名称（文件名）

    public static final String SP_Chinese_English_Exam_Subject_All ="全";//全部

    public static final String SP_Chinese_English_Exam_Subject_All_Chinese_Name="全部";//中英文考试科目名称（中文名）

    /**
     * The code "4" is a String, not an int, so it must be compared with equals; comparing it to
     * the number 4 does not match.
     */
    public static final String SP_Chinese_English_Exam_Subject_CET4_File_Name="cet4";//中英文考试科目名称（文件名）

    public static final String SP_Chinese_English_Exam_Subject_CET4 ="4";//4级

    public static final String SP_Chinese_English_Exam_Subject_CET4_Chinese_Name="大学四级";//中英文考试科目名称（中文名）

    public static final String SP_Chinese_English_Exam_Subject_CET6_File_Name="cet6";//中英文考试科目名称（文件名）

    public static final String SP_Chinese_English_Exam_Subject_CET6 ="6";//6级

    public static final String SP_Chinese_English_Exam_Subject_CET6_Chinese_Name="大学六级";//中英文考试科目名称（中文名）

    /**
     * The GMAT and GRE codes are single uppercase letters, "M" and "G". Case matters, so "m" does
     * not match.
     */
    public static final String SP_Chinese_English_Exam_Subject_GMAT_File_Name="gmat";//中英文考试科目名称（文件名）

    public static final String SP_Chinese_English_Exam_Subject_GMAT ="M";//GMAT

    public static final String SP_Chinese_English_Exam_Subject_GMAT_Chinese_Name="GMAT";//中英文考试科目名称（中文名）

    public static final String SP_Chinese_English_Exam_Subject_GRE_File_Name="gre";//中英文考试科目名称（文件名）

    public static final String SP_Chinese_English_Exam_Subject_GRE ="G";//GRE

    public static final String SP_Chinese_English_Exam_Subject_GRE_Chinese_Name="GRE";//中英文考试科目名称（中文名）

    public static final String SP_Chinese_English_Exam_Subject_Graduate_File_Name="graduate";//中英文考试科目名称（文件名）

    public static final String SP_Chinese_English_Exam_Subject_Graduate ="研";//考研

    public static final String SP_Chinese_English_Exam_Subject_Graduate_Chinese_Name="考研";//中英文考试科目名称（中文名）

    public static final String SP_Chinese_English_Exam_Subject_High_File_Name="high";//中英文考试科目名称（文件名）

    public static final String SP_Chinese_English_Exam_Subject_High ="高";//高考

    public static final String SP_Chinese_English_Exam_Subject_High_Chinese_Name="高考";//中英文考试科目名称（中文名）

    public static final String SP_Chinese_English_Exam_Subject_IELTS_File_Name="ielts";//中英文考试科目名称（文件名）

    public static final String SP_Chinese_English_Exam_Subject_IELTS ="雅";//雅思

    public static final String SP_Chinese_English_Exam_Subject_IELTS_Chinese_Name="雅思";//中英文考试科目名称（中文名）

    public static final String SP_Chinese_English_Exam_Subject_Middle_File_Name="middle";//中英文考试科目名称（文件名）

    public static final String SP_Chinese_English_Exam_Subject_Middle ="中";//基础

    public static final String SP_Chinese_English_Exam_Subject_Middle_Chinese_Name="基础";//中英文考试科目名称（中文名）

    public static final String SP_Chinese_English_Exam_Subject_Oral_File_Name="oral";//中英文考试科目名称（文件名）

    public static final String SP_Chinese_English_Exam_Subject_Oral ="口";//口语

    public static final String SP_Chinese_English_Exam_Subject_Oral_Chinese_Name="口语";//中英文考试科目名称（中文名）

    /**
     * The file name is spelled "tofel", and any lookup by file name must use exactly this
     * spelling.
     */
    public static final String SP_Chinese_English_Exam_Subject_TOFEL_File_Name="tofel";//中英文考试科目名称（文件名）

    public static final String SP_Chinese_English_Exam_Subject_TOFEL ="托";//托福

    public static final String SP_Chinese_English_Exam_Subject_TOFEL_Chinese_Name="托福";//中英文考试科目名称（中文名）

    public static final String SP_English_Setting_Oral_Level="eng-oral-level";//英语口语层级

    public static final String SP_English_Setting_Exam_Level="eng-exam-level";//英语考试范围

    /**
     * Worked example: split(";") returns 8 tokens, "$0", "$x", "$1", "$2", "$3", "$4", "$5", "$6",
     * and each equals one of the K_SP_Level_* values. In a replaceAll replacement string, "$" is
     * special, and "$0" there inserts the whole match.
     */
    public static final String SP_Chinese_English_Oral_Level_All="$0;$x;$1;$2;$3;$4;$5;$6";//英语口语全部层级
    //prefs

    public static final String K_SP_Is_Book_Open="is-book-open";//是否打开书籍

    /**
     * Values starting with "is-" name on/off settings, and the same pattern repeats further down.
     */
    public static final String K_SP_Is_Need_Title="is-need-title";//是否需要标题

    public static final String K_SP_Is_Hide_Title="is-hide-title";//是否需要隐藏标题

    /**
     * The three course IDs are not final, so they can be replaced at runtime. All of them start
     * with "ccee", which is also the value of K_SP_Chinese_English_PathName.
     */
    public static String K_SP_Base_Member_CourseID = "cceebase";//基础版会员课程ID
    public static String K_SP_VIP_Member_CourseID = "cceevip";//VIP版会员课程ID

    public static String K_SP_Word_Member_CourseID = "cceeword";//单词版会员课程ID

    /**
     * The value is "expression-unit-teaching", which starts with SP_Paragraph_Expression_Unit; go
     * by the value, not by the name.
     */
    public static final String SP_Paragraph_Expression_Portrait_horizontal="expression-unit-teaching";

    public static final String SP_Paragraph_Expression_Portrait_Vertical_Switch="expression-portrait-switch";

    public static final String K_SP_HHH="hhh";//hhh的SP

    public static final String K_SP_HHH_Hint_Text="hhh-hint";//hhh的SP

    public static final String K_SP_Exam_Hint_Text="exam-hint";//exam的SP

    public static final String K_SP_HHH_Wechat_Text="hhh-wechat";//hhh的SP

    /**
     * Three related values: event text, date and code. Each of them starts with "free-event-".
     */
    public static final String K_SP_Date_By_Free_Activity="date-by-free-activity";//date-by-free-activity

    public static final String K_SP_Free_Event_Text="free-event-text";//文字

    public static final String K_SP_Free_Event_Date="free-event-date";//日期

    public static final String K_SP_Free_Event_Code="free-event-code";//编码

    /**
     * File types are strings "30", "20" and "10", not ints. Compare them with equals;
     * Integer.parseInt("20") gives 20 if a number is needed.
     */
    public static final String K_SP_FileType_Clip="30";//文件类型：组图

    public static final String K_SP_FileType_Pic="20";//文件类型：图片

    public static final String K_SP_FileType_Audio="10";//文件类型：声音

    public static final String K_SP_LearnByFrequency="learnbyfrequency";//频率

    public static final String K_SP_LearnByHighFrequency="high-frequency";//高频

    public static final String K_SP_LearnByLowFrequency="low-frequency";//低频

    /**
     * "newhigh-frequency" ends with "high-frequency", so an endsWith or contains test for the
     * high-frequency value also matches the new one. Only equals tells them apart, and the same
     * holds for the low-frequency pair.
     */
    public static final String K_SP_LearnByNewHighFrequency="newhigh-frequency";//新高频

    public static final String K_SP_LearnByNewLowFrequency="newlow-frequency";//新低频

    public static final String K_SP_LearnByFun="learnbyfun";//趣味

    public static final String K_SP_LearnByImage="learnbyimage";//图片

    public static final String K_SP_LearnByImagine="learnbyimagine";//想象

    public static final String K_SP_LearnByClip="learnbyclip";//视频

    public static final String K_SP_LearnByChapter="learnbychapter";//章节

    public static final String K_SP_LearnByTeaching="learnbyteaching";//精讲

    public static final String K_SP_WGVideo="wgvideo";//视频

    /**
     * "wgvideo-auto" starts with "wgvideo", so a startsWith test matches both values.
     */
    public static final String K_SP_WGVideo_Auto="wgvideo-auto";//视频

    /**
     * The five video-size values are all distinct and all end with "video".
     */
    public static final String K_SP_Video_Size_Large="largevideo";//视频尺寸：大

    public static final String K_SP_Video_Size_Middle="middlevideo";//视频尺寸：中

    public static final String K_SP_Video_Size_Normal="normalvideo";//视频尺寸：正常

    public static final String K_SP_Video_Size_Full="fullvideo";//视频尺寸：填充屏幕

    public static final String K_SP_Video_Size_Screen="screenvideo";//视频尺寸：全屏

    public static final String K_SP_UI = "ui";//UI

    public static final String K_SP_Home = "home";//UI的Home模块

    public static final String K_SP_Discovery = "discovery";//发现模块

    /**
     * Its value is "discovery", the same as K_SP_Discovery. Two final constants with one value
     * cannot both appear as case labels in a single switch, because the compiler rejects duplicate
     * labels.
     */
    public static final String K_SP_Article = "discovery";//发现模块-口语角

    public static final String K_SP_Word = "word";//单词

    public static final String K_SP_Media = "media";//媒体模块

    public static final String K_SP_Statistic = "statistic";//统计模块

    public static final String K_SP_Getwant_English = "getwantenglish";

    /**
     * Not final, unlike most neighbours, so it cannot be used as a switch case label.
     */
    public static String K_SP_Base = "base";//基础

    /**
     * These home values use underscores where most values use hyphens, so the exact spelling has
     * to be kept.
     */
    public static final String K_SP_Language_Home = "language_home";//语言-首页

    public static final String K_SP_Reading_Home = "reading_home";//阅读-首页

    public static final String K_SP_Listening_Home = "listening_home";//听力-首页

    public static final String K_SP_Expand_Home = "expand_home";//扩充-首页

    public static final String K_SP_Exam_Home = "exam_home";//考试-首页

    public static final String K_SP_Exam = "exam";//考试

    public static final String K_SP_ZipFile_List = "zipfile-list";//zip文件列表

    public static final String K_SP_String_List = "string-list";//一般类型列表

    public static final String K_SP_Source_Type = "source_type";//源类型

    public static final String K_SP_Module_Video = "module-video";//模块视频

    public static final String K_SP_Module_Text = "text";//模块文本

    public static final String K_SP_Hide_Switch = "hide-switch";//隐藏切换

    public static final String K_SP_English = "english";//英文

    public static final String K_SP_DataBase ="database";//数据库

    /**
     * Same value as K_SP_DataBase on the line above: two names for one string.
     */
    public static final String K_SP_Database="database";//数据库

    public static final String K_SP_Video = "video";//视频

    /**
     * "web" is also the value of K_SP_Web.
     */
    public static final String K_SP_WebMaterial="web";//网络素材

    public static final String K_SP_ErrVideo ="errvideo";//错误视频

    public static final String K_SP_History="history";//历史

    public static final String K_SP_Book = "book";//书籍

    public static final String K_SP_First_Material = "first-material";//第一个内容ID

    public static final String K_SP_Tag = "tag";//标签

    public static final String K_SP_Index = "index";//指引（组）

    public static final String K_SP_Favorite_Subject = "favorite-subject";//受欢迎的专题

    public static final String K_SP_Field = "field";//领域

    public static final String K_SP_Focus = "focus";//焦点

    public static final String K_SP_GW_Member = "gw-member";

    /**
     * "kisys" is also the value of K_SP_AllKi, and the start of the "kisys-" keys further down.
     */
    public static final String K_SP_Pool_AppName="kisys";//池应用名称

    /**
     * "simple" is also the value of K_SP_Mark_Master.
     */
    public static final String K_SP_Simple = "simple";//掌握

    public static final String K_SP_Yes="yes";//是

    public static final String K_SP_No="no";//否

    public static final String K_SP_Page = "page";//页

    public static final String K_SP_Title = "title";//标题

    public static final String K_SP_First = "first";//第一个

    public static final String K_SP_Way = "way";//方法

    public static final String K_SP_Family = "family";//家庭

    /**
     * APPSTORE starts with the same value, "baidu", as this constant.
     */
    public static final String K_SP_Baidu ="baidu";//百度

    public static final String K_SP_Google = "google";//谷歌

    public static final String K_SP_Bing = "bing";//必应

    /**
     * "a" is also the value of K_SP_Audio_Type.
     */
    public static final String K_SP_Audio = "a";//声音

    public static final String K_SP_Web = "web";//网络

    public static final String K_SP_Expression = "expression";//表达

    public static final String K_SP_ExpressionHome_Overall = "expressionhome-overall";//整体

    public static final String K_SP_Category = "category";//类别

    public static final String K_SP_ChapterBase = "chapterbase";//章节基础

    public static final String K_SP_ChapterHot = "chapterhot";//章节热点

    public static final String K_SP_Oral = "oral";//口语

    public static final String K_SP_OralBasic = "oralbasic";//口语基础

    public static final String K_SP_OralHot = "oralhot";//口语热点

    public static final String K_SP_WordBasic = "wordbasic";//单词基础

    public static final String K_SP_WordHot="wordhot";//单词热点

    public static final String K_SP_WordMoved="wordmoved";//单词移动

    public static final String K_SP_TeachingBook="teachingbook";//精讲书籍

    /**
     * "article1" is the start of "article1r", "article1s" and "article1v", so a
     * startsWith("article1") test matches all four. Likewise "articlev" is the start of
     * "articlevs" and "articlevv".
     */
    public static final String SP_Paragraph_Article0_Item="article0";//文章0级

    public static final String SP_Paragraph_Article1_Item="article1";//文章1级

    public static final String SP_Paragraph_ArticleM_Item="articlem";//文章元素

    public static final String SP_Paragraph_Article1r_Item="article1r";//文章R级

    public static final String SP_Paragraph_Article1s_Item="article1s";//文章S级

    public static final String SP_Paragraph_Article1v_Item="article1v";//文章V级

    public static final String SP_Paragraph_Article2_Item="article2";//文章2级

    public static final String SP_Paragraph_Article3_Item="article3";//文章3级
    public static final String SP_Paragraph_Article4_Item="article4";//文章4级
    public static final String SP_Paragraph_Article6_Item="article6";//文章6级
    public static final String SP_Paragraph_ArticleD_Item="articled";//文章大纲

    public static final String SP_Paragraph_ArticleV_Item="articlev";//文章声音

    public static final String SP_Paragraph_ArticleVs_Item="articlevs";//音乐

    public static final String SP_Paragraph_ArticleVv_Item="articlevv";//好声音

    /**
     * Simple and Known are both "known", and Master is "simple", so the mark names do not follow
     * their values. Also, Simple and Known cannot be told apart once stored.
     */
    public static final String K_SP_Mark_Simple="known";//掌握

    public static final String K_SP_Mark_Done="done";

    public static final String K_SP_Mark_Master="simple";//掌握

    public static final String K_SP_Mark_Part="part";//一部分

    public static final String K_SP_Mark_Focus="focus";

    public static final String K_SP_Mark_Known="known";//认识

    public static final String K_SP_Update="update";//更新

    /**
     * Not final, so this description and the next can be replaced at runtime.
     */
    public static String SP_Ki_Desc="打水打饭打打墨";

    public static String SP_Subject_Desc="特色知识信息图谱";

    /**
     * The search text is appended right after "word=". It should be URL-encoded, in UTF-8 to match
     * the ie=utf8 parameter, because raw spaces or an '&' would break the query string.
     */
    public static final String K_SP_Baidu_WebSearch_Prefix="http://www.baidu.com/s?ie=utf8&wiseps=1&word=";//百度网络搜索

    /**
     * The text goes after the '#' here, so it lands in the URL fragment. Browsers do not send the
     * fragment to the server; it is read in the page.
     */
    public static final String K_SP_Baidu_WebDict_Prefix="http://fanyi.baidu.com/?aldtype=16047#en/zh/";//百度词典搜索

    /**
     * The two translate prefixes differ only in the order of the language pair in the fragment.
     */
    public static final String K_SP_Google_Translate_English_Prefix="https://translate.google.com/#en/zh-CN/";//谷歌翻译，英译中

    public static final String K_SP_Google_Translate_Chinese_Prefix="https://translate.google.com/#zh-CN/en/";//谷歌翻译，中译英

    /**
     * Both Bing prefixes end with "q=" for the appended search text. The English one also carries
     * ensearch=1.
     */
    public static final String K_SP_Bing_WebSearch_Chinese_Prefix="http://cn.bing.com/search?q=";//必应网络搜索

    public static final String K_SP_Bing_WebSearch_English_Prefix="http://cn.bing.com/search?ensearch=1&q=";//Bing搜索，引擎：英文

    public static final String K_SP_Tecent_Update_Version_Weburl="tecent-update-version-weburl";//腾讯更新服务地址

    public static final String K_SP_App_Update_Version_Weburl="app-update-version-weburl";//本地更新服务地址

    /**
     * Not final. It starts equal to K_SP_Baidu and can be reassigned.
     */
    public static String APPSTORE="baidu";//应用商店

    /**
     * "config" is also the value of K_SP_Configuration.
     */
    public static final String K_SP_Config="config";//配置

    public static final String K_SP_BasicLevel="basiclevel";//基础层级

    public static final String K_SP_User_Anonymous="anonymous";//匿名用户

    public static final String K_SP_Unit="unit";//单位

    public static final String K_SP_Layer="layer";//层级

    public static final String K_SP_ExpressionHome_Overall_Simple="expressionhome-overall-simple";//表达的整体首页:简版

    public static final String K_SP_ExpressionHome_Overall_All="expressionhome-overall-all";//表达的整体首页：全版

    public static final String K_SP_ExpressionHome_Flash="expressionhome-flash";//表达的整体首页：闪卡

    public static final String K_SP_WordGroupHome_Flash="wordgroup-home-flash";//单词群：表达的整体首页：闪卡

    public static final String K_SP_SectionHome_Flash="sectionhome-flash";//章节群首页：表达的整体首页：闪卡

    public static final String K_SP_SectionHome_OneByOne="sectionhome-onebyone";//章节群首页：逐个

    public static final String K_SP_OralHome_OneByOne="oralhome-onebyone";//口语群首页：逐个

    /**
     * Its value equals K_SP_ExpressionHome_Overall ("expressionhome-overall"), not a separate
     * dictionary value.
     */
    public static final String K_SP_ExpressionHome_Dict="expressionhome-overall";//表达的整体首页：词典

    public static final String K_SP_ExpressionHome_Phrase="expressionhome-phrase";//表达的整体首页：短语

    /**
     * Every section-home value starts with "sectionhome", including K_SP_SectionHome_Flash and the
     * OneByOne variant. So startsWith("sectionhome") is not a way to single out this one.
     */
    public static final String K_SP_SectionHome="sectionhome";//章节的整体首页

    public static final String K_SP_SectionHome_Oral="sectionhome-oral";//章节的整体首页(口语)

    public static final String K_SP_SectionHome_Oral_SentenceOne="sectionhome-oral-sentenceone";//章节的整体首页(口语)-一个句子

    public static final String K_SP_SectionHome_Oral_SentenceAll="sectionhome-oral-sentenceall";//章节的整体首页(口语)-全部句子

    public static final String K_SP_SectionHome_Vocabulary="sectionhome-vocabulary";//章节的整体首页（词汇表）

    public static final String K_SP_SectionHome_Vocabulary_ExpressionOne="sectionhome-vocabulary-expressionone";//章节的整体首页（词汇表）- 一个表达

    public static final String K_SP_SectionHome_Vocabulary_ExpressionAll="sectionhome-vocabulary-expressionall";//章节的整体首页（词汇表）- 所有表达

    public static final String K_SP_SectionHome_Example="sectionhome-example";//章节的整体首页

    public static final String K_SP_Dialogue="dialogue";//对话

    /**
     * "done" is also the value of K_SP_Mark_Done, SP_Range_Done, SP_Paragraph_Done and
     * SP_Paragraph_Void.
     */
    public static final String K_SP_Done="done";//完成

    /**
     * "all" is also the value of SP_Range_All and of the exam "all" file name.
     */
    public static final String K_SP_All="all";//全

    public static final String K_SP_Voice="voice";//声音

    public static final String K_SP_Part="part";//部分

    public static final String K_SP_Review="review";//复习

    public static final String K_SP_Picture="picture";//图片

    /**
     * The range values use underscores, unlike the hyphenated keys around them.
     */
    public static final String SP_Range_Only_Exam="only_exam";//只有考试

    public static final String SP_Range_Only_Oral_Ofen_Used="only_oral_often_used";//只用口语（常用）

    public static final String K_SP_Test="test";//测试

    public static final String K_SP_Mode="mode";//模式

    public static final String K_SP_Hint="hint";//提示

    public static final String K_SP_Caption="caption";//标题

    public static final String K_SP_Dict="dict";//字典

    public static final String K_SP_Activity="activity";//活动

    public static final String SP_Paragraph_Gap="gap";//间隔

    public static final String K_SP_ForeignStory="foreignstory";//外语故事

    public static final String K_SP_NativeStory="nativestory";//母语故事

    public static final String K_SP_Memory="memory";//记忆

    public static final String K_SP_Live="live";//生活

    public static final String K_SP_Culture="culture";//文化

    public static final String K_SP_Lectech="lectech";//演讲

    /**
     * "voice" is also the value of K_SP_Voice and K_SP_Record_Home.
     */
    public static final String K_SP_Memory_Voice="voice";//声音脑

    public static final String K_SP_Memory_Stem="stem";//词干

    public static final String K_SP_Memory_Prefix="prefix";//前缀

    public static final String K_SP_Memory_Suffix="suffix";//后缀

    /**
     * Several memory kinds reuse general values: Chapter equals K_SP_Chapter, Expression equals
     * K_SP_Expression, Imagine equals K_SP_Imagine, and Section equals K_SP_Section.
     */
    public static final String K_SP_Memory_Default="default";//记忆片段：默认

    public static final String K_SP_Memory_Chapter="chapter";//记忆片段：章节

    public static final String K_SP_Memory_Imagine="imagine";//记忆片段：想象

    public static final String K_SP_Memory_Expression="expression";//记忆片段：表达

    public static final String K_SP_Memory_Section="section";//记忆片段：小节

    public static final String K_SP_Memory_PathName = "me";//记忆

    public static final String K_SP_Classification="classification";//分类

    public static final String K_SP_Level="level";//层级

    public static final String K_SP_Grammar_Noun_UIName="名词类";//语法分类名称

    public static final String K_SP_Grammar_Verb_UIName="动词类";//语法分类名称

    public static final String K_SP_Grammar_AdjAdv_UIName="形容词或副词";//语法分类名称

    public static final String K_SP_Grammar_Idiom_UIName="俚语或短语";//语法分类名称

    public static final String K_SP_Grammar_Other_UIName="未分类";//语法分类名称

    /**
     * Level values start with "$" and match the tokens in SP_Chinese_English_Oral_Level_All.
     * Levels 0 to 3 and X share one title text, so a title cannot identify which level it came
     * from.
     */
    public static final String K_SP_Level_0="$0";//层级

    public static final String K_SP_Level_0_Title="口语常用";//层级标题

    public static final String K_SP_Level_1="$1";//层级

    public static final String K_SP_Level_1_Title="口语常用";//层级标题

    public static final String K_SP_Level_2="$2";//层级

    public static final String K_SP_Level_2_Title="口语常用";//层级标题

    public static final String K_SP_Level_3="$3";//层级

    public static final String K_SP_Level_3_Title="口语常用";//层级标题

    public static final String K_SP_Level_4="$4";//层级

    public static final String K_SP_Level_4_Title="";//层级标题

    public static final String K_SP_Level_5="$5";//层级

    public static final String K_SP_Level_5_Title="";//层级标题

    public static final String K_SP_Level_6="$6";//层级

    public static final String K_SP_Level_6_Title="";//层级标题

    public static final String K_SP_Level_X="$x";//层级

    public static final String K_SP_Level_X_Title="口语常用";//层级标题

    public static final String K_SP_TimeStamp="timestamp";//时间戳

    public static final String K_SP_Title_Prefix="title-prefix";//标题-前缀：

    public static final String K_SP_Title_Expression="title-expression";//表达

    public static final String K_SP_File="file";//文件

    public static final String K_SP_Mind="mind";//脑

    public static final String K_SP_Chapter="chapter";//章节

    public static final String K_SP_Card="card";//卡片

    public static final String K_SP_Expression_Card="expression-card";//表达-卡片

    public static final String K_SP_SectionExpression_Card="section-expression-card";//章节-表达-卡片

    public static final String K_SP_SectionOral_Card="section-oral-card";//章节-口语-卡片

    public static final String K_SP_SectionOral="section-oral";//章节-口语

    public static final String K_SP_WordReview_Home="word-review-home";//复习：单词

    public static final String K_SP_WordGroup_Random="wordgroup-random";//单词群-随机

    public static final String K_SP_SentenceReview_Home="sentence-review-home";//复习：例句

    public static final String K_SP_Word_Focus="word-focus";//单词关注

    public static final String K_SP_Statistic_Focus="statistic-focus";//统计-关注

    public static final String K_SP_Statistic_Done="statistic-done";//统计-完成

    /**
     * "cc" is the start of every Chinese path name below and of "ccee", so a startsWith("cc") test
     * matches all of them.
     */
    public static final String K_SP_Home_PathName = "ho";//首页

    public static final String K_SP_Chinese_PathName = "cc";//中文

    public static final String K_SP_Chinese_Home_PathName = "cc-hom";//中文-首页

    public static final String K_SP_Chinese_Eq_PathName = "cceq";//中文-情商

    public static final String K_SP_Chinese_Female_PathName = "ccfem";//中文-女人

    public static final String K_SP_Chinese_Life_PathName = "cclif";//中文-生活

    public static final String K_SP_Chinese_Scitech_PathName = "ccscte";//中文-科技

    public static final String K_SP_Chinese_Travel_PathName = "cctra";//中文-旅游

    public static final String K_SP_Chinese_Law_PathName = "ccla";//中文-法律

    public static final String K_SP_Chinese_Iq_PathName = "cciq";//中文-智力

    public static final String K_SP_Chinese_Idea_PathName = "ccid";//中文-意见

    public static final String K_SP_Chinese_Work_PathName = "ccwo";//中文-就业

    public static final String K_SP_Common_PathName = "com";//通用

    public static final String K_SP_Course_PathName = "co";//课程

    public static final String K_SP_Statistic_PathName = "sttic";//统计

    public static final String K_SP_English_PathName = "ee";//英文

    /**
     * Each topic value is "chinese-" followed by a word. "chinese-englishhome" and
     * "chinese-englishhome-word" both start with K_SP_Chinese_English.
     */
    public static final String K_SP_Chinese="chinese";//中文

    public static final String K_SP_Chinese_English="chinese-english";//中英文

    public static final String K_SP_Chinese_EnglishHome="chinese-englishhome";//中英文

    public static final String K_SP_Chinese_EnglishHome_Word="chinese-englishhome-word";//中英文首页-单词练习

    public static final String K_SP_Chinese_Eq="chinese-eq";//情商

    public static final String K_SP_Chinese_Female="chinese-female";//女人

    public static final String K_SP_Chinese_Life="chinese-life";//生活

    public static final String K_SP_Chinese_Scitech="chinese-scitech";//科技

    public static final String K_SP_Chinese_Travel="chinese-travel";//旅游

    public static final String K_SP_Chinese_Law="chinese-law";//法律

    public static final String K_SP_Chinese_Iq="chinese-iq";//智力

    public static final String K_SP_Chinese_Idea="chinese-idea";//意见

    public static final String K_SP_Chinese_Work="chinese-work";//就业

    public static final String K_SP_Common="common";//普通
    
   
    public static final String K_SP_Kid="kid";//小孩

    public static final String K_SP_Course_Head_WebURL="course-head-weburl";//课程-头像-网页URL

    public static final String K_SP_Course_Head_ImageURL="course-head-imageurl";//课程-头像-图片URL

    public static final String K_SP_Course_Head_SourceURL="course-head-sourceurl";//课程-头像-源地址URL

    public static final String K_SP_Sentence_Eng="sentence-eng";//英文句子

    public static final String K_SP_Sentence_Chn="sentence-chn";//句子中文

    /**
     * The user-agreement and privacy keys come in pairs, local version and network version, plus a
     * web address key. Comparing the two version values is how a newer one would show.
     */
    public static final String K_SP_App_User_Proto_WebURL="kisys-user-proto-p1-weburl";//用户协议：web网址前缀

    public static final String K_SP_App_User_Proto_Ver_Local="kisys-user-proto-p1-ver-local";//用户协议：本地版本号

    public static final String K_SP_App_User_Proto_Ver_Network="kisys-user-proto-p1-ver-network";//用户协议：网络版本号

    public static final String K_SP_App_Privacy_Policy_WebURL="kisys-privacy-policy-p1-weburl";//隐私政策：web网址前缀

    public static final String K_SP_App_Privacy_Policy_Ver_Local="kisys-privacy-policy-p1-ver-local";//隐私政策：本地版本号

    public static final String K_SP_App_Privacy_Policy_Ver_Network="kisys-privacy-policy-p1-ver-network";//隐私政策：网络版本号

    /**
     * These three path names start with a digit. The last two share the start "2wosy", so only
     * equals tells them apart.
     */
    public static final String K_SP_Word_Root_PathName = "2woro";

    public static final String K_SP_Word_Story_Base_PathName = "2wosyba";

    public static final String K_SP_Word_Story_Detail_PathName = "2wosyde";

    public static final String K_SP_AllKi = "kisys";//所有KI记录

    public static final String K_SP_App_MinePic_ImageURL = "app-minepic-imageurl";//应用-我的图片-网络URL

    public static final String K_SP_App_Start_ImageURL = "appstart-imageurl";//应用-启动图片-网络URL



    /**
     * Three keys, for the small-data, big-data and publish addresses.
     */
    public static final String K_SP_App_URL_SmalllData = "url-smalldata";//应用-小数据URL

    public static final String K_SP_App_URL_BigData = "url-bigdata";//应用-大数据URL

    public static final String K_SP_App_URL_Publish = "url-publish";//应用-发布URL

    public static final String K_SP_RootVideo = "rootvideo";//根节点视频

    public static final String K_SP_MaterialID = "material-id";//素材ID

    public static final String K_SP_CategoryID = "category-id";//文章ID内部的变量名称

    public static final String K_SP_ChapterID = "chapter-id";//章节ID内部的变量名称

    public static final String K_SP_ModuleName = "module-name";//模块名称

    public static final String K_SP_CategoryBean = "categorybean";//文章

    public static final String K_SP_Is_OneCycle = "is-onecycle";//是否单循环

    public static final String K_SP_Mode_Web = "web-mode";//网页主题

    public static final String K_SP_Mode_Meaning_Voice = "mode-meaning-voice";//显示模仿声音

    public static final String K_SP_Mode_Meaning_Voice_More = "mode-meaning-voice-more";//显示模仿声音-延展版

    public static final String K_SP_Mode_Culture= "culture-mode";//文化主题

    public static final String K_SP_Mode_Meaning_Only= "mode-meaning-only";//只显示意思

    public static final String K_SP_WordGroupCard_Overview= "wordgroup-card-overview";//汇总主题

    public static final String K_SP_WordGroupCard_Single = "wordgroup-card-single";//单个主题

    public static final String K_SP_Mode_Image= "image-mode";//图形主题

    public static final String K_SP_Mode_Dict= "dict-mode";//词典主题

    /**
     * The values are "addvoice" and "losevoice", equal to K_SP_AddVoice and K_SP_LoseVoice, and
     * they do not follow the names.
     */
    public static final String K_SP_ReviewByChallenge = "addvoice";//声音挑战

    public static final String K_SP_ReviewByVideo = "losevoice";//视频挑战

    public static final String K_SP_ReviewByPicture = "review-by-picture";//图片挑战

    /**
     * "ccee-database" is distinct from K_SP_DataBase ("database"), but contains it.
     */
    public static final String K_SP_CCEE_DataBase = "ccee-database";//数据库

    public static final String K_SP_WordExamSubject = "wordexamsubject";//主题

    public static final String K_SP_WordClip = "wordclip";//视频

    public static final String K_SP_WordReview = "wordreview";//复习

    public static final String K_SP_WordLearning = "wordlearning";//学习

    public static final String K_SP_WordSpecialty = "wordspecialty";//特色

    public static final String K_SP_WordVideo = "wordvideo";//视频

    public static final String K_SP_WordMemory = "wordmemory";//记忆

    public static final String K_SP_WordFunny = "wordfunny";//有趣

    public static final String K_SP_WordSticker = "wordsticker";//贴学法

    /**
     * "wordgroup" is the start of each wordgroup- value, and "wordgroup-story" is the start of
     * "wordgroup-story-with-cover". Use equals for an exact match.
     */
    public static final String K_SP_WordGroup = "wordgroup";//单词群主题

    public static final String K_SP_WordGroup_Root = "wordgroup-root";//单词群主题

    public static final String K_SP_WordGroup_Story= "wordgroup-story";//单词群主题

    public static final String K_SP_WordGroup_Story_With_Cover= "wordgroup-story-with-cover";//单词群主题

    public static final String K_SP_WordGroup_Detail= "wordgroup-detail";//单词群主题

    public static final String K_SP_WordGroupVideo = "wordgroupvideo";//单词群视频

    public static final String K_SP_WordZero = "wordzero";//零级

    /**
     * "exam-subject" is the start of "exam-subject-only".
     */
    public static final String K_SP_Exam_Subject = "exam-subject";//考试科目

    public static final String K_SP_Exam_Subject_Only= "exam-subject-only";//仅考试科目

    public static final String K_SP_Exam_Word_List= "exam-word-list";//单词表单ID

    /**
     * Uses an underscore, "done_setting", unlike most keys here.
     */
    public static final String K_SP_Exam_Word_Setting_Done= "done_setting";//单词设置：完成的部分

    public static final String K_SP_WordGroupHome_Vocabulary = "wordgroup-home-vocabulary";//单词群首页-词汇表

    public static final String K_SP_LearnType="learntype";//类别

    public static final String K_SP_BaseVideo = "basevideo";//基础视频

    /**
     * Its value is "bookvideo"; go by the value.
     */
    public static final String K_SP_BookHot = "bookvideo";//书籍视频

    public static final String K_SP_ExamHot = "examhot";//热门考试视频

    public static final String K_SP_MoreLevel = "morelevel";//多层级

    public static final String K_SP_Learn_After_Test= "learn-after-test";//测试后学习

    public static final String K_SP_Oral_MoreLevel = "oral-morelevel";//口语多层级

    public static final String K_SP_Oral_BasicLevel = "oral-basiclevel";//口语基础层级

    public static final String K_SP_Oral_Level = "oral-level";//层级

    /**
     * Several path names start with a digit. K_SP_Word_PathName ("2ex") equals K_SP_Exam_PathName,
     * and "2ex" is also the start of "2exvome".
     */
    public static final String K_SP_Word_To_Paper_Sentence_PathName = "1wtps";//单词转论文例句

    public static final String K_SP_Word_PathName = "2ex";//单词

    public static final String K_SP_Exam_Vocabulary_Media_PathName = "2exvome";//考试词汇素材解释

    public static final String K_SP_Book_PathName = "1bo";//书籍

    public static final String K_SP_Book_Index_PathName = "1ind";//书籍索引

    public static final String K_SP_Book_OralSentence_PathName = "1os";//书籍口语例句

    public static final String K_SP_Book_Tool = "booktool";//书籍

    public static final String K_SP_Oral_Tool = "oraltool";//口语工具

    public static final String K_SP_OralHome = "oralhome";//口语首页

    public static final String K_SP_KiHome = "kihome";//Ki的首页

    public static final String K_SP_KiHome_Hint= "kihome-hint";//Ki的首页描述

    public static final String K_SP_Word_Video_Home = "word_video_home";//视频单词首页

    public static final String K_SP_Oral_Video_Home = "oral_video_home";//视频口语主页

    public static final String K_SP_Voice_Video_Home = "voice_video_home";//视频英文主页

    public static final String K_SP_Voice_Search = "voice-search";//声音搜索

    /**
     * "inner-voice" and "voice" differ, and "voice" is shared with K_SP_Voice and
     * K_SP_Memory_Voice.
     */
    public static final String K_SP_Inner_Record_Home = "inner-voice";//内部录音首页

    public static final String K_SP_Record_Home = "voice";//录音首页

    public static final String K_SP_OralTest = "oraltest";//口语测试

    public static final String K_SP_OralLearning = "orallearning";//口语学习

    /**
     * The same value as K_SP_OralLearning ("orallearning").
     */
    public static final String K_SP_Oral_OneSection_Only = "orallearning";//口语的单小节

    public static final String K_SP_OralVideo = "oralvideo";//老式口语视频

    /**
     * The same value as K_SP_OralVideo ("oralvideo").
     */
    public static final String K_SP_Hot_OralVideo_Old = "oralvideo";//老式口语视频

    public static final String K_SP_WPVideo = "wpvideo";//阅读视频

    public static final String SP_Paragraph_Expression_Level_Color_Line="expression-level-color-line";//表达层级分割线: 粉红颜色版

    public static final String SP_Paragraph_Expression_Level_GrammarGroup_Line="expression-level-grammargroup-line";//表达层级分割线:  语法组

    public static final String K_SP_Grammar = "grammar";//语法

    public static final String K_SP_Grammar_Course= "grammarcourse";//语法课程

    public static final String K_SP_Reading = "reading";//阅读

    public static final String K_SP_Reading_Course= "readingcourse";//阅读课程

    public static final String K_SP_OralReview= "oralreview";//口语回顾

    public static final String K_SP_OralGroup= "oralgroup";//口语群

    public static final String K_SP_Oral_Course = "oralcourse";//口语课程

    public static final String K_SP_OralMind = "oralmind";//口语脑子

    public static final String K_SP_OralZero = "oralzero";//口语零级

    public static final String K_SP_OralMore = "oralmore";//口语多级

    public static final String K_SP_OralSentence = "oralsentence";//口语例句

    public static final String K_SP_SentenceVideo = "sentencevideo";//口语视频

    public static final String K_SP_SentenceVideo_Index = "sentencevideo-index";//口语视频索引

    public static final String K_SP_OralMindPicture = "oralmind-picture";//口语图形

    public static final String K_SP_OralBook = "oralbook";//口语书籍

    public static final String K_SP_MindPicture = "mindpicture";//图形

    /**
     * Every voice value starts with "voice", the value of K_SP_Voice. "voicetest" is also the
     * value of K_SP_ListeningTest.
     */
    public static final String K_SP_Voice_Course = "voicecourse";//声音课程

    public static final String K_SP_VoiceHome = "voicehome";//声音首页

    public static final String K_SP_VoiceHot = "voicehot";//声音热点

    public static final String K_SP_VoiceDiff = "voicediff";//声音不同

    public static final String K_SP_VoiceTest = "voicetest";//声音测试

    public static final String K_SP_VoiceSpecialty = "voicespecialty";//声音特色

    public static final String K_SP_VoiceMemory = "voicememory";//声音记忆

    /**
     * The value is spelled "voicephoneic", and matching must use that spelling.
     */
    public static final String K_SP_VoicePhonneic = "voicephoneic";//声音语音

    public static final String K_SP_VoiceWord = "voiceword";//声音单词

    public static final String K_SP_VoiceSentence = "voicesentence";//声音例句

    public static final String K_SP_VoiceReview = "voicereview";//声音复习

    public static final String K_SP_VoiceTone = "voicetone";//语音

    public static final String K_SP_VoiceDialect = "voicedialect";//声音方言

    public static final String K_SP_VoiceMusic = "voicemusic";//声音音乐

    public static final String K_SP_VoiceLearining = "voicelearning";//声音学习

    public static final String K_SP_VoiceCharacter = "voicecharacter";//声音人物

    public static final String K_SP_VoiceClip = "voiceclip";//声音视频

    public static final String K_SP_VoiceRule = "voicerule";//声音规则

    public static final String K_SP_OralScenario = "oralscenario";//语音场景

    public static final String K_SP_OralDiff = "oraldiff";//语音不同

    public static final String K_SP_OralFunny = "oralfunny";//语音有趣

    public static final String K_SP_MiddlePage = "middlepage";//中间页

    /**
     * "show-detail" is also the value of SP_Paragraph_Show_Detail.
     */
    public static final String K_SP_Show_Nothing = "show-nothing";//显示什么都没有

    public static final String K_SP_Show_Meaning = "show-meaning";//显示意思

    public static final String K_SP_Show_Detail = "show-detail";//显示细节

    public static final String K_SP_Search = "search";//搜索

    public static final String K_SP_SearchHome = "searchhome";//搜索

    public static final String K_SP_Chinese_Home = "chinese-home";//中文首页

    public static final String K_SP_Favorate_People1 = "favorite-people1";//喜欢的好友

    public static final String K_SP_Favorate_People2 = "favorite-people2";//喜欢的好友

    public static final String K_SP_Funny = "funny";//有趣

    public static final String K_SP_Saying = "saying";//说话

    /**
     * Worked example: joining a base string "x" with this suffix gives "x-boy". Removing it means
     * checking endsWith, then taking substring(0, length - 4), which turns "x-boy" (5 characters)
     * back into "x". "-girl" is 5 characters, so removing it takes 5.
     */
    public static final String K_SP_BoySuffix = "-boy";//男生话的后缀

    public static final String K_SP_GirlSuffix = "-girl";//女生话的后缀

    public static final String K_SP_Boy = "boy";//男生

    public static final String K_SP_Girl = "girl";//女生

    public static final String K_SP_Image = "image";//图片

    public static final String K_SP_Mainpage_Video = "mainpage-video";//首页视频

    public static final String K_SP_Listening_Video = "listening-video";//听力视频

    public static final String K_SP_Connecting_Video = "connecting-video";//连接视频

    public static final String K_SP_Mate = "mate";//朋友

    /**
     * Its value is "reading-video".
     */
    public static final String K_SP_Teaching_Video = "reading-video";//阅读视频

    public static final String K_SP_LoseVoice = "losevoice";//丢失声音

    public static final String K_SP_AddVoice = "addvoice";//增加声音（挑战）

    public static final String K_SP_Is_Oral_Open = "is-oral-open";

    public static final String K_SP_Is_Sentence_Open = "is-sentence-open";

    public static final String K_SP_Is_Func_Open = "is-func-open";

    public static final String K_SP_Expression_ZeroLevel = "expression-zerolevel";//表达零级

    /**
     * "voicetest" is also the value of K_SP_VoiceTest.
     */
    public static final String K_SP_ListeningTest = "voicetest";//听力测试

    public static final String K_SP_ListeningTest_Cover = "listeningtest-cover";//听力测试的封面

    public static final String K_SP_Expression_Sticker_by_Done= "exp-sticker-by-done";//单词-心记（已掌握）

    public static final String K_SP_Expression_Sticker_by_Unknown= "exp-sticker-by-unknown";//单词-心记（不认识）

    /**
     * ".a" is also the start of ".arpcm" and ".arraw". endsWith(".a") is false for "x.arpcm", but
     * contains(".a") is true, so only endsWith separates the audio suffix from the recording
     * suffixes.
     */
    public static final String K_SP_Audio_File_Suffix_MP3 = ".a";//音频文件后缀名

    public static final String K_SP_Audio_File_Suffix_Record_PCM= ".arpcm";//录音文件后缀名

    public static final String K_SP_Audio_File_Suffix_Record_RAW= ".arraw";//录音文件后缀名

    public static final String K_SP_Audio_File_Name= "audio-file-name";//录音文件名称

    /**
     * "as" starts with "a", so startsWith("a") matches both the audio type and the sample type.
     */
    public static final String K_SP_Audio_Type= "a";//音频类型

    public static final String K_SP_Audio_Sample_Type= "as";//音频样品类型

    public static final String K_SP_Clip_Video= "clip-video";//内部视频

    public static final String K_SP_Mine= "mine";//我的

    public static final String K_SP_Clip= "clip";//内部视频

    public static final String K_SP_Guess_Word_Mode= "guess-word-mode";//模式：猜单词

    /**
     * Event values start with "event-". Long-click values end with "-longclick" and single-click
     * values end with "-singleclick".
     */
    public static final String K_SP_Event_Item_LongClick= "event-item-longclick";//事件：对象长按

    public static final String K_SP_Event_Item1_LongClick= "event-item1-longclick";//事件：对象1长按

    public static final String K_SP_Event_Item2_LongClick= "event-item2-longclick";//事件：对象2长按

    public static final String K_SP_Event_Item3_LongClick= "event-item3-longclick";//事件：对象3长按

    public static final String K_SP_Event_Item_SingleClick= "event-item-singleclick";//事件：对象单击

    public static final String K_SP_Event_Mark_Priority= "event-mark-priority";//事件：对象标记优先顺序

    public static final String K_SP_Event_Change= "event-change";//事件：改变

    public static final String K_SP_Event_Switch_Mode= "event-switch-mode";//事件：改变模式

    public static final String K_SP_Event_Meaning_Switch= "event-meaning-switch";//事件：显示意思开关

    public static final String K_SP_Event_Meaning_Hide= "event-meaning-hide";//事件：隐藏意思

    public static final String K_SP_Event_Learn_All_Unknown= "event-learn-all-unknown";//事件：全学不认识的

    public static final String K_SP_Event_Subject_Change= "event-subject-change";//事件：改变专题

    public static final String K_SP_Event_Show_Subject_Switch= "event-show-subject-switch";//事件：显示专题切换控件

    public static final String K_SP_Event_Hide_Language_Control= "event-hide-language-control";//事件：隐藏语言切换控件

    public static final String K_SP_Event_Hide_BrowserMore= "event-hide-browsermore";//事件：隐藏更多浏览

    public static final String K_SP_Event_Hide_Subject_Switch= "event-hide-subject-switch";//事件：隐藏专题切换控件

    /**
     * The name reads "Upate", but the value is "event-update-toolarea"; the same holds for the
     * Desc event below.
     */
    public static final String K_SP_Event_Upate_ToolArea= "event-update-toolarea";//事件：更新ToolArea

    public static final String K_SP_Event_Upate_Desc= "event-update-desc";//事件：更新描述说明

    public static final String K_SP_Event_MeaningControl_SingleClick= "event-meaningcontrol-singleclick";//事件：显示Meaning控件

    public static final String K_SP_Event_Expression_SingleClick= "event-expression-singleclick";//事件：表达

    public static final String K_SP_Event_Expression_Link_SingleClick= "event-expression-link-singleclick";//事件：表达-连接

    public static final String K_SP_Event_Picture_Link_SingleClick= "event-picture-link-singleclick";//事件：图像-连接

    public static final String K_SP_Event_Control_SingleClick= "event-control-singleclick";//事件：显示按钮

    public static final String K_SP_Event_Hint_SingleClick= "event-hint-singleclick";//事件：显示提示面板

    public static final String K_SP_Event_Switch= "event-switch";//事件：选择切换

    public static final String K_SP_Event_Change_Focus= "event-change-focus";//事件：改变焦点

    public static final String K_SP_Event_Change_Done= "event-change-done";//事件：改变为完成（Done）

    public static final String K_SP_Event_Mask_SingleClick= "event-mask-singleclick";//事件：Mask按钮

    public static final String K_SP_Event_Finish= "event-finish";//事件：完成

    public static final String K_SP_Event_OpenChapter_SingleClick= "event-openchapter-singleclick";//事件：打开章节-单次点击

    public static final String K_SP_Event_OpenTxt_SingleClick= "event-opentxt-singleclick";//事件：打开文本-单次点击

    public static final String K_SP_Event_OpenGroup_SingleClick= "event-opengroup-singleclick";//事件：打开群-单次点击

    public static final String K_SP_Event_Side_SingleClick= "event-side-singleclick";//事件：打开面板-单次点击

    public static final String K_SP_Event_Chapter_SingleClick= "event-chapter-singleclick";//事件：点击选择章节名称

    public static final String K_SP_Event_ShowConfig_SingleClick= "event-showconfig-singleclick";//事件：显示配置-单次点击

    public static final String K_SP_Event_Focus_SingleClick= "event-focus-singleclick";//事件：焦点-单次点击

    public static final String K_SP_Event_OpenOral_SingleClick= "event-openoral-singleclick";//事件：打开口语-单次点击

    public static final String K_SP_Event_OpenWord_SingleClick= "event-openword-singleclick";//事件：打开单词-单次点击

    public static final String K_SP_Event_Index_SingleClick= "event-index-singleclick";//事件：索引-单次点击

    public static final String K_SP_Event_WebSwitch_SingleClick= "event-webswitch-singleclick";//事件：Web切换-单次点击

    public static final String K_SP_Event_Text_SingleClick= "event-text-singleclick";//事件：文本-单次点击

    public static final String K_SP_Event_VideoPlay_SingleClick= "event-videoplay-singleclick";//事件：视频播放-单次点击

    public static final String K_SP_Event_VideoStop_SingleClick= "event-videostop-singleclick";//事件：视频停止-单次点击

    public static final String K_SP_Event_VideoMask_SingleClick= "event-videomask-singleclick";//事件：视频遮罩-单次点击

    /**
     * Simple and Master single clicks have distinct values even though their trailing comments
     * match.
     */
    public static final String K_SP_Event_Simple_SingleClick= "event-simple-singleclick";//事件：掌握-单次点击

    public static final String K_SP_Event_Master_SingleClick= "event-master-singleclick";//事件：掌握-单次点击

    public static final String K_SP_Event_Part_SingleClick= "event-part-singleclick";//事件：部分-单次点击

    public static final String K_SP_Event_Tag_SingleClick= "event-tag-singleclick";//事件：标签-单次点击

    public static final String K_SP_Event_Systembrowser_SingleClick= "event-systembrowser-singleclick";//事件：浏览器-单次点击

    public static final String K_SP_Event_Info= "event-info";//事件：信息

    public static final String K_SP_Event_Picture= "event-picture";//事件：图片

    public static final String K_SP_Event_Next= "event-next";//事件：下一个

    public static final String K_SP_Event_Cover= "event-cover";//事件：封面

    public static final String K_SP_Event_Video= "event-video";//事件：视频

    public static final String K_SP_Event_QAItem_SingleClick= "event-qaitem-singleclick";//事件：问题项-单次点击

    public static final String K_SP_Event_ReviewItem_SingleClick= "event-reviewitem-singleclick";//事件：复习项-单次点击

    public static final String K_SP_Event_Action_SingleClick= "event-action-singleclick";//事件：动作-单次点击

    public static final String K_SP_Event_Knowledge_SingleClick= "event-knowledge-singleclick";//事件：知识-单次点击

    public static final String K_SP_Event_LearnByMind_SingleClick= "event-learnbymind-singleclick";//事件：学头脑-单次点击

    public static final String K_SP_Event_Setting= "event-setting";//事件：设置

    public static final String K_SP_Event_Prev= "event-prev";//事件：上一个

    public static final String K_SP_Event_Web= "event-web";//事件：Web

    public static final String K_SP_Event_Hide= "event-hide";//事件：隐藏

    public static final String K_SP_Event_Level= "event-level";//事件：层级

    public static final String K_SP_Event_Slide_Right= "event-slide-right";//事件：向右滑动

    public static final String K_SP_Event_Slide_Next= "event-slide-next";//事件：向下滑动后，移动下一个

    public static final String K_SP_Event_HeadImage_SingleClick= "event-headimage-singleclick";//事件：HeadImage按钮-单击

    public static final String K_SP_Event_AdPic_SingleClick= "event-adpic-singleclick";//事件：广告图片-单击

    public static final String K_SP_Event_MoreVideo_SingleClick= "event-morevideo-singleclick";//事件：更多视频-单击

    public static final String K_SP_Event_AutoAudio_Click= "event-autoaudio-click";//事件：自动语音-单击

    public static final String K_SP_Event_Audio_Click= "event-audio-click";//事件：语音-单击

    public static final String K_SP_Event_Audio_Stop= "event-audio-stop";//事件：语音-停止

    public static final String K_SP_Event_Audio_Play= "event-audio-play";//事件：语音-播放

    public static final String K_SP_Event_Page_SingleClick= "event-page-singleclick";//事件：页-单击

    public static final String K_SP_Event_Show_Question_Video= "event-show-question-video";//事件：显示问题视频

    public static final String K_SP_Event_Show_Range= "event-show-range";//事件：显示范围

    public static final String K_SP_Event_Page_Back= "event-page-back";//事件：页-返回

    public static final String K_SP_Event_Subject_SingleClick= "event-subject-singleclick";//事件：专题-单击

    public static final String K_SP_Event_Sentence_SingleClick= "event-sentence-singleclick";//事件：句子-单击

    public static final String K_SP_Event_Link= "event-link";//事件：链接

    public static final String K_SP_Event_AllSentence_SingleClick= "event-allsentence-singleclick";//事件：所有句子-单击

    public static final String K_SP_Event_BKArea_SingleClick= "event-bkarea-singleclick";//事件：背景区域-单击

    public static final String K_SP_Event_VerHint_SingleClick= "event-verhint-singleclick";//事件：版本提示-单击

    public static final String K_SP_Event_ShowList_SingleClick= "event-showlist-singleclick";//事件：显示列表-单击

    public static final String K_SP_Event_Delete= "event-delete";//事件：删除

    public static final String K_SP_Event_Detail= "event-detail";//事件：详情

    public static final String K_SP_Event_Storage= "event-storage";//事件：存储

    public static final String K_SP_Event_OK_SingleClick= "event-ok-singleclick";//事件：OK-单击

    public static final String K_SP_Event_Title= "event-title";//事件：标题

    public static final String K_SP_Event_AudioPlay_Stat= "event-audioplay-stat";//事件：播放声音

    public static final String K_SP_Event_ShowAll= "event-showall";//事件：所有内容

    public static final String K_SP_Event_LearnBySticker_SingleClick= "event-learnbysticker-singleclick";//事件：学法-单击

    public static final String K_SP_Event_NetworkDict= "event-networkdict";//事件：网络词典

    public static final String K_SP_Event_Test= "event-test";//事件：测试

    public static final String K_SP_Event_Business= "event-business";//事件：业务

    public static final String K_SP_Event_1_SingleClick= "event-1-singleclick";//事件：1-单击

    public static final String K_SP_Event_2_SingleClick= "event-2-singleclick";//事件：2-单击

    public static final String K_SP_Event_3_SingleClick= "event-3-singleclick";//事件：3-单击

    public static final String K_SP_Event_4_SingleClick= "event-4-singleclick";//事件：4-单击

    public static final String K_SP_Event_Start_SingleClick= "event-start-singleclick";//事件：Start-单击

    public static final String K_SP_Event_Reset_SingleClick= "event-reset-singleclick";//事件：Reset-单击

    /**
     * "common" is also the value of K_SP_Common.
     */
    public static final String K_SP_Common_Subject= "common";  //通常的专题

    public static final String K_SP_Event_CopyWechat= "event-copy-wechat";    //复制微信号

    public static final String K_SP_TeachingWord= "teachingword";    //基本

    public static final String K_SP_Teaching= "teaching";    //基本

    public static final String K_SP_Clip_Course= "clipcourse";    //内部视频版本

    public static final String K_SP_Switch_Layout= "switch-layout";

    public static final String K_SP_Zoom_Video= "zoom-video";

    public static final String K_SP_Zoom_Material= "zoom-material";

    /**
     * The flag keys below follow the "is-" pattern.
     */
    public static final String K_SP_Is_Audio_Byone= "is-audio-byone";    //是否一个音频播放完就停止

    public static final String K_SP_Is_Scroll_Mode= "is-scroll-mode";    //滚动模式

    public static final String K_SP_Is_Sticker_Mode= "is-sticker-mode";    //贴学模式

    public static final String K_SP_Is_Barrage_Mode= "is-barrage-mode";    //弹幕模式

    public static final String K_SP_Is_Show= "is-show";    //是否Show

    public static final String K_SP_Listening= "listening";    //听力

    public static final String K_SP_Nav_Setting= "nav-setting";    //导航设置

    /**
     * The navigation values "right", "left" and "invisible" are separate constants, and
     * "is-visible" is a distinct key.
     */
    public static final String K_SP_Nav_Setting_Right= "right";    //导航设置：右

    public static final String K_SP_Nav_IsVisible= "is-visible";    //导航：是否可见

    /**
     * "exp-done" is the start of "exp-done-day", and contains("simple") is true for both
     * "exp-simple" and "exp-nonsimple". Only equals separates them.
     */
    public static final String K_SP_Expression_In_Section= "exp-section";    //表达：对章节

    public static final String K_SP_Expression_Focus= "exp-focus";    //表达：对焦点

    public static final String K_SP_Expression_Part= "exp-part";    //表达：一部分

    public static final String K_SP_Expression_Simple= "exp-simple";    //表达：掌握

    public static final String K_SP_Expression_NonSimple= "exp-nonsimple";    //表达：非掌握

    /**
     * Meaning and snapshot use underscores, while the other exp values use hyphens.
     */
    public static final String K_SP_Expression_Meaning= "expression_meaning";    //表达：意思

    public static final String K_SP_Expression_Snapshot= "expression_snapshot";    //表达：快照

    public static final String K_SP_Expression_Done= "exp-done";    //表达：完成

    public static final String K_SP_Expression_Exam_Chapter_NotDone= "exp-exam-chapter-notdone";    //表达-章节中，未完成的部分

    public static final String K_SP_Expression_Exam_Done= "exp-exam-done";    //表达-考试中，完成的部分

    public static final String K_SP_Expression_Done_Day= "exp-done-day";    //表达：按天完成

    public static final String K_SP_Expression_BasicLevel= "expression-basiclevel";    //表达：基础层级

    public static final String K_SP_Expression_MoreLevel= "expression-morelevel";    //表达：多层级

    /**
     * "barrage" is also the value of K_SP_Barrage.
     */
    public static final String K_SP_Expression_Barrage= "barrage";    //弹幕

    public static final String K_SP_Expression_Detail= "expression-detail";    //详细

    public static final String K_SP_Expression_All_With_Priority= "exp-all-with-priority";    //表达，带有优先的部分

    public static final String K_SP_Imagine= "imagine";    //想象

    public static final String K_SP_WebURL= "weburl";    //网页URL

    public static final String K_SP_Record= "record";    //记录

    public static final String K_SP_AdPic= "adpic";    //广告图片

    public static final String SP_Paragraph_Appendix= "appendix";    //附加

    public static final String K_SP_SectionKey= "sectionkey";    //章节键

    public static final String K_SP_Hot= "hot";    //热点

    public static final String K_SP_QRcode_ImageURL= "qrcode-imageurl";    //二维码-网络URL

    /**
     * "voice-search" is also the value of K_SP_Voice_Search.
     */
    public static final String SP_Paragraph_Open_Voice_Search= "voice-search";    //声音搜索

    public static final String SP_Paragraph_Picture_Link= "picture-link";    //图片连接

    public static final String SP_Paragraph_Expression_Link= "expression-link";    //表达链接

    public static final String SP_Paragraph_Section_Index_By_Sentence_Group= "section-index";    //章节索引

    /**
     * "bexamplev", "iexamplev", "examplev" and SP_Paragraph_BIExampleV ("ibexamplev") all end with
     * "examplev", so an endsWith test matches all four.
     */
    public static final String SP_Paragraph_BExampleV= "bexamplev";    //单词例句-声音

    public static final String SP_Paragraph_IExampleV= "iexamplev";    //想象例句-声音

    public static final String SP_Paragraph_ExampleV= "examplev";    //例句-声音

    public static final String SP_Paragraph_ExampleT= "examplet";    //例句-文本

    public static final String K_SP_MeaningShow_Mode= "meaningshow-mode";   //显示意思模式

    public static final String K_SP_Value_MeaningShow_Mode= "value-meaningshow-mode";   //显示意思模式-对应的值

    public static final String K_SP_AppStart= "appstart";   //应用启动

    public static final String K_SP_Teacher= "teacher";   //教师

    /**
     * Values do not follow names here: "expression-with-meaning", "expression-bk" and
     * "scenario-link".
     */
    public static final String SP_Paragraph_Expression_WithBK_Meaning= "expression-with-meaning";   //表达-带有背景的意思

    public static final String SP_Paragraph_Expression_WithBK_WordOnly= "expression-bk";   //表达-带有背景的WordOnly

    public static final String SP_Paragraph_Scenario_WithBK= "scenario-link";   //场景-带有背景

    public static final String SP_Paragraph_Subject_Classify= "subject-classify";   //专题分类

    public static final String SP_Paragraph_Material_Item= "material-item";   //素材-项

    public static final String K_SP_OutlineBean= "outlinebean";   //大纲-项

    public static final String K_SP_WordGroupCard= "wordgroup-card";   //单词群卡片

    public static final String SP_Paragraph_TextCenter= "textcenter";   //文本中心

    public static final String SP_Paragraph_Text_QA= "textqa";   //文本形式

    public static final String SP_Paragraph_Video_QA= "videoqa";   //视频形式

    public static final String K_SP_ListeningZero= "listeningzero";   //听力0级

    public static final String K_SP_ListeningBasic= "listeningbasic";   //听力基础

    public static final String K_SP_ListeningMore= "listeningmore";   //听力更多

    public static final String K_SP_ListeningPaper= "listeningpaper";   //听力论文

    public static final String K_SP_WordHome= "wordhome";   //单词首页

    /**
     * Not final, as is the simple variant below.
     */
    public static String K_SP_FrequencyText_Null= "大纲未出现";   //频率文本为空

    public static String K_SP_FrequencyText_Null_Simple= "-";   //频率文本为空：简版

    /**
     * Every privilege value starts with "no-". The VIP ones contain "vip" as well, so
     * "no-function-privilege" and "no-vip-function-privilege" stay distinct.
     */
    public static final String K_SP_No_Privilege= "no-privilege";   //没有权限

    public static final String K_SP_No_Audio_Privilege= "no-audio-privilege";   //没有权限-音频

    public static final String K_SP_No_Function_Privilege= "no-function-privilege";   //没有权限-功能

    public static final String K_SP_No_VIP_Function_Privilege= "no-vip-function-privilege";   //没有权限-VIP-功

    public static final String K_SP_No_Content_Privilege= "no-content-privilege";   //没有权限-内容

    public static final String K_SP_No_VIP_Content_Privilege= "no-vip-content-privilege";   //没有权限-VIP-内容

    public static final String K_SP_No_Text_Index_Privilege= "no-text-index-privilege";   //没有权限-文本索引

    public static final String K_SP_No_Source_Weburl_Privilege= "no-source-weburl-privilege";   //没有权限-源WebURL

    /**
     * The link paragraph values all end with "-link".
     */
    public static final String SP_Paragraph_ExpressionHome_Link= "expressionhome-link";   //表达首页地址

    public static final String SP_Paragraph_WordGroupHome_Link= "wordgrouphome-link";   //单词群首页地址

    public static final String SP_Paragraph_SectionHome_Link= "sectionhome-link";   //章节首页地址

    public static final String SP_Paragraph_SectionCard_Link= "sectioncard-link";   //章节卡片地址

    public static final String SP_Paragraph_Section_Link= "section-link";   //章节地址

    public static final String SP_Paragraph_WebVideo_Link= "webvideo-link";   //网络视频地址

    public static final String SP_Paragraph_WebVideo_Horiz= "webvideo-horiz";   //WebVideo-横屏方式

    public static final String SP_Paragraph_WebVideo_Verti= "webvideo-verti";   //WebVideo-竖屏方式

    public static final String SP_Paragraph_NoticeBoard= "notice-board";   //Notice Board

    public static final String SP_Paragraph_Not_Member= "not-member";   //非会员

    /**
     * "not_done" differs from SP_Range_NotDone ("notdone"); the two are not interchangeable.
     */
    public static final String K_SP_Not_Done= "not_done";   //没处

    public static final String SP_Range_All = "all";// 全部内容范围

    public static final String SP_Range_NotDone = "notdone";// 未掌握范围

    public static final String SP_Range_Done = "done";// 掌握（完成）范围

    public static final String K_SP_Range= "range";// 范围

    public static final String K_SP_Meaning = "meaning";// 意思

    /**
     * The answer-display values lack the K_SP_ prefix in their names, but are plain strings like
     * the rest.
     */
    public static final String K_Show_Single_Answer = "show-single-answer";

    public static final String K_Show_All_Answer = "show-all-answer";

    public static final String K_Hide_Answer = "hide-answer";

    public static final String K_Hide_All_Answer = "hide-all-answer";

    public static final String K_Show_Answer = "show-answer";

    public static final String K_Large_Picture = "large-picture";

    public static final String K_Small_Picture = "small-picture";

    public static final String SP_Paragraph_Example = "example";//例句

    public static final String SP_Paragraph_Voice_SentenceRule = "voice-sentence-rule";//声音例句规则

    public static final String SP_Paragraph_SectionCard_Item = "sectioncard-item";//章节卡片项

    public static final String SP_Paragraph_EngSentence_Item = "engsentence";//英语句子项

    public static final String SP_Paragraph_Chinese_Sentence_Line= "chnline";//中文句子

    public static final String SP_Paragraph_SwitchControl= "switch-control";//开关的控制

    public static final String K_SP_QA = "qa";//QA

    public static final String SP_Paragraph_Page_Title= "page-title";//页面标题

    public static final String K_SP_Vocabulary_List= "vocabulary-list";//词汇列表

    public static final String K_SP_Vocabularyhot_PathName = "vot";//热点词汇

    public static final String SP_Paragraph_Pattern= "pattern";//模式

    public static final String K_SP_Nav_Setting_Left= "left";//导航设置：左

    /**
     * The version keys come in pairs, a value and a "-desc" description, for hint, latest and
     * minimum version.
     */
    public static final String K_SP_Hint_Ver= "hint-ver";//版本提示

    public static final String K_SP_Hint_Ver_Desc= "hint-ver-desc";//版本提示-描述

    public static final String K_SP_Latest_Ver= "latest-ver";//最近版本

    public static final String K_SP_Latest_Ver_Desc= "latest-ver-desc";//最近版本-描述

    public static final String K_SP_Min_Ver= "min-ver";//最小版本

    public static final String K_SP_Min_Ver_Desc= "min-ver-desc";//最小版本-描述

    public static final String K_SP_Laugh= "laugh";//笑话

    public static final String SP_Paragraph_Subject_ClusterItem= "subject-clusteritem";//类似项目

    public static final String K_SP_BookIndex= "bookindex";//书籍索引

    public static final String K_SP_Last_Chapter_Section= "last-chapter-section";//最后章节章节

    public static final String K_SP_World= "world";//世界

    public static final String K_SP_Nav_Setting_InVisible= "invisible";//导航设置：不可见

    public static final String SP_Paragraph_ListPlay= "list-play";//列表播放

    public static final String K_SP_Map= "map";//地图

    /**
     * Final, unlike the next seven codes.
     */
    public static final int CollectHomeActivity_Code = 1000;

    /**
     * Non-final ints, so they cannot be used as switch case labels. Their values 100 to 115 are
     * distinct among themselves, but 100 is also SP_Audio_File_OK.
     */
    public static int CollectHomeActivity_Request_KiMapActivity_Code = 102;

    public static int KiHomeActivity_Request_KiMapActivity_Code = 100;

    public static int KiMapActivity_Request_KiMapActivity_Code = 105;

    public static int KiArticleView_Request_KiMapActivity_Code = 108;

    public static int SubjectHomeView_Request_KiMapActivity_Code = 110;

    public static int Mine_Request_KiMapActivity_Code = 111;

    public static int KiHomeActivity_Request_SPQAEmbeddedActivity_Code = 115;

    /**
     * No two of these MainActivity codes share a value; they range from 53 to 303.
     */
    public static final int MainActivity_SenteceReviewHomeActivity_Code = 53;

    public static final int MainActivity_WordCardActivity_Code = 62;

    public static final int MainActivity_ExpressionHomeActivity_Code = 80;

    public static final int MainActivity_WordVideoHomeActivity_Code = 81;

    public static final int MainActivity_WordReviewHomeActivity_Code = 83;

    public static final int MainActivity_WordGroupIndexActivity_Code = 85;

    public static final int MainActivity_BookChapterActivity_Code = 90;

    public static final int MainActivity_BookIndexActivity_Code = 91;

    public static final int MainActivity_OralReviewHomeActivity_Code = 200;

    public static final int MainActivity_OralCardActivity_Code = 203;

    public static final int MainActivity_ListeningTestCardActivity_Code = 300;

    public static final int MainActivity_ListeningTestCoverActivity_Code = 303;

    /**
     * The entrance numbers 1 to 4 are not final and can be reassigned.
     */
    public static int Entrance1 = 1;//入口1

    public static int Entrance2 = 2;//入口2

    public static int Entrance3 = 3;//入口3

    public static int Entrance4 = 4;//入口4

    public static final String K_SP_Android = "android";

    /**
     * Both timestamp keys start with "kisys-".
     */
    public static final String K_SP_App_AudioFile_Download_Earliest_TimeStamp = "kisys-audiofile-download-earliest-timestamp";//音频文件：最早下载时间戳

    public static final String K_SP_App_AudioFile_Update_TimeStamp = "kisys-audiofile-update-timestamp";//音频文件：更新时间戳

    public static final String K_SP_App_Introduction_Default_Video_Type = "introduction_default_video_type";//介绍：默认视频类型

    public static final String K_SP_App_MinePic = "app-minepic";//应用-我的图片

    public static final String K_SP_App_MinePic_ClickCaption = "app-minepic-clickcaption";//应用-我的图片-点击标题

    public static final String K_SP_App_MinePic_ClickLink = "app-minepic-clicklink";//应用-我的图片-点击链接

    /**
     * Three filter keys, for blank, Chinese and English.
     */
    public static final String K_SP_App_PicSearch_Filter_Blank = "app-picsearch-filter-blank";//图片搜索过滤：空白

    public static final String K_SP_App_PicSearch_Filter_Chn = "app-picsearch-filter-chn";//图片搜索过滤：中文

    public static final String K_SP_App_PicSearch_Filter_Eng = "app-picsearch-filter-eng";//图片搜索过滤：英文

    public static final String K_SP_Barrage = "barrage";//弹幕

    public static final String K_SP_Basic = "basic";//基础

    /**
     * "ccee" is also the start of the member course IDs.
     */
    public static final String K_SP_BookTeaching_PathName = "bot";//书籍精讲

    public static final String K_SP_CC_To_EE_PathName = "1cte";//中文转英文

    public static final String K_SP_Chinese_English_PathName = "ccee";//中英文

    public static final String K_SP_Close = "close";//关闭

    public static final String K_SP_CollectHome = "collecthome";//收藏首页

    public static final String K_SP_CollectedLink = "collectedlink";//收藏的链接

    public static final String K_SP_Configuration = "config";//配置

    /**
     * Not final.
     */
    public static String K_SP_Content_Index_Stat = "index-stat";//内容索引状态

    public static final String K_SP_Default_Introduction_Caption = "default-introduction-caption";//默认介绍标题

    public static final String K_SP_Default_Introduction_Weburl = "default-introduction-weburl";//默认介绍网址

    public static final String K_SP_Default_Web = "http://www.baidubaidubaidu.com";//默认网页

    public static final String K_SP_Desc = "desc";//描述

    public static final String K_SP_Event = "event";//事件

    public static final String K_SP_Event_Close_SingleClick = "event-close-singleclick";//事件：关闭-单击

    public static final String K_SP_Event_Desc_SingleClick = "event-desc-singleclick";//事件：描述-单击

    public static final String K_SP_Event_Edit = "event-edit";//事件：编辑

    public static final String K_SP_Event_FirstItem_Invisible = "event-firstitem-invisible";//事件：第一项不可见

    public static final String K_SP_Event_FirstItem_Visible = "event-firstitem-visible";//事件：第一项可见

    /**
     * The name says WithTime, but the value ends in "withtimer".
     */
    public static final String K_SP_Event_Hint_WithTime = "event-hint-withtimer";//事件：定时提示

    public static final String K_SP_Event_Image_SingleClick = "event-image-singleclick";//事件：图片-单击

    public static final String K_SP_Event_Item1_SingleClick = "event-item1-singleclick";//事件：对象1单击

    public static final String K_SP_Event_Item2_SingleClick = "event-item2-singleclick";//事件：对象2单击

    public static final String K_SP_Event_Item3_SingleClick = "event-item3-singleclick";//事件：对象3单击

    public static final String K_SP_Event_Item4_SingleClick = "event-item4-singleclick";//事件：对象4单击

    public static final String K_SP_Event_Learn_All = "event-learn-all";//事件：全学

    /**
     * "event-learn-by-newhighfrequency" ends with "highfrequency", so endsWith matches both the
     * high and the new-high values; the same holds for low.
     */
    public static final String K_SP_Event_Learn_By_BasicLevel = "event-learn-by-basiclevel";

    public static final String K_SP_Event_Learn_By_FunPicture = "event-learn-by-funpicture";

    public static final String K_SP_Event_Learn_By_FunVideo = "event-learn-by-funvideo";

    public static final String K_SP_Event_Learn_By_HighFrequency = "event-learn-by-highfrequency";

    public static final String K_SP_Event_Learn_By_LowFrequency = "event-learn-by-lowfrequency";

    public static final String K_SP_Event_Learn_By_NewHighFrequency = "event-learn-by-newhighfrequency";

    public static final String K_SP_Event_Learn_By_NewLowFrequency = "event-learn-by-newlowfrequency";

    public static final String K_SP_Event_Learn_By_Root = "event-learn-by-root";

    public static final String K_SP_Event_Learn_By_Story = "event-learn-by-story";

    public static final String K_SP_Event_Learn_By_ZeroLevel = "event-learn-by-zerolevel";

    public static final String K_SP_Event_Learn_Oral_By_FunPic = "event-learn-oral-by-funpic";

    public static final String K_SP_Event_Learn_Oral_By_FunVideo = "event-learn-oral-by-funvideo";

    public static final String K_SP_Event_More = "event-more";//事件：更多

    public static final String K_SP_Event_Notify_VideoSize = "event-notify-videosize";//事件：通知视频尺寸

    public static final String K_SP_Event_Pic1_SingleClick = "event-pic1-singleclick";//事件：图片1-单击

    public static final String K_SP_Event_Pic2_SingleClick = "event-pic2-singleclick";//事件：图片2-单击

    public static final String K_SP_Event_Pic3_SingleClick = "event-pic3-singleclick";//事件：图片3-单击

    /**
     * Review_All_Master and Review_All_Simple have distinct values even though their trailing
     * comments match.
     */
    public static final String K_SP_Event_Review_All_Focus = "event-review-all-focus";//复习全部关注的

    public static final String K_SP_Event_Review_All_Known = "event-review-all-known";//复习全部认识的

    public static final String K_SP_Event_Review_All_Master = "event-review-all-master";//复习全部掌握

    public static final String K_SP_Event_Review_All_Part = "event-review-all-part";//复习全部部分

    public static final String K_SP_Event_Review_All_Simple = "event-review-all-simple";//复习全部掌握

    public static final String K_SP_Event_Review_By_FunPicture = "event-review-by-funpicture";

    public static final String K_SP_Event_Review_By_FunVideo = "event-review-by-funvideo";

    public static final String K_SP_Event_Review_By_Root = "event-review-by-root";

    public static final String K_SP_Event_Review_By_Story = "event-review-by-story";

    public static final String K_SP_Event_Review_NonSimple = "event-review-nonsimple";//复习非掌握

    public static final String K_SP_Event_Review_Oral_By_FunPic = "event-review-oral-by-funpic";

    public static final String K_SP_Event_Review_Oral_By_FunVideo = "event-review-oral-by-funvideo";

    public static final String K_SP_Event_Review_Oral_By_Section = "event-review-oral-by-section";

    public static final String K_SP_Event_Review_Simple = "event-review-simple";//复习掌握

    public static final String K_SP_Event_Review_Today_Known = "event-review-today-known";//复习今天认识的

    public static final String K_SP_Event_ScreenTransfer_SingleClick = "event-screentransfer-singleclick";//事件：屏幕切换-单击

    public static final String K_SP_Event_Section_SingleClick = "event-section-singleclick";//事件：小节-单击

    public static final String K_SP_Event_Show = "event-show";//事件：显示

    public static final String K_SP_Event_ShowAnswer = "event-showanswer";//事件：显示答案

    public static final String K_SP_Event_SlideDownwards = "event-slidedownwards";//事件：向下滑动

    public static final String K_SP_Event_SlideUpwards = "event-slideupwards";//事件：向上滑动

    /**
     * Four icon and four item events, numbered 1 to 4, each in single-click form and, for items,
     * long-click form.
     */
    public static final String K_SP_Event_SubjectListIcon1_SingleClick = "event-subject-list-icon1-singleclick";

    public static final String K_SP_Event_SubjectListIcon2_SingleClick = "event-subject-list-icon2-singleclick";

    public static final String K_SP_Event_SubjectListIcon3_SingleClick = "event-subject-list-icon3-singleclick";

    public static final String K_SP_Event_SubjectListIcon4_SingleClick = "event-subject-list-icon4-singleclick";

    public static final String K_SP_Event_SubjectListItem1_LongClick = "event-subject-list-item1-longclick";

    public static final String K_SP_Event_SubjectListItem1_SingleClick = "event-subject-list-item1-singleclick";

    public static final String K_SP_Event_SubjectListItem2_LongClick = "event-subject-list-item2-longclick";

    public static final String K_SP_Event_SubjectListItem2_SingleClick = "event-subject-list-item2-singleclick";

    public static final String K_SP_Event_SubjectListItem3_LongClick = "event-subject-list-item3-longclick";

    public static final String K_SP_Event_SubjectListItem3_SingleClick = "event-subject-list-item3-singleclick";

    public static final String K_SP_Event_SubjectListItem4_LongClick = "event-subject-list-item4-longclick";

    public static final String K_SP_Event_SubjectListItem4_SingleClick = "event-subject-list-item4-singleclick";

    public static final String K_SP_Event_WordGroup_Root = "event-wordgroup-root";

    public static final String K_SP_Event_WordGroup_Story = "event-wordgroup-story";

    public static final String K_SP_Event_WordHot_SingleClick = "event-learnbysticker-singleclick";//与LearnBySticker事件相同

    /**
     * "2ex" here equals K_SP_Word_PathName.
     */
    public static final String K_SP_Exam_Listening_PathName = "1exli";//考试听力

    public static final String K_SP_Exam_PathName = "2ex";//考试

    public static final String K_SP_Expand = "expand";//扩充

    /**
     * These three expand head keys mirror the course head keys and the middle head keys.
     */
    public static final String K_SP_Expand_Head_ImageURL = "expand-head-imageurl";//扩充-头像-图片URL

    public static final String K_SP_Expand_Head_SourceURL = "expand-head-sourceurl";//扩充-头像-源地址URL

    public static final String K_SP_Expand_Head_WebURL = "expand-head-weburl";//扩充-头像-网页URL

    public static final String K_SP_ExpressionHome = "expressionhome";//表达首页

    public static final String K_SP_Expression_Sticker = "expression-sticker";//表达-贴学

    /**
     * Material and publish file types are words, while the file types above are numeric strings.
     */
    public static final String K_SP_FileType_Material = "material";//文件类型：素材

    public static final String K_SP_FileType_Publish = "publish";//文件类型：发布

    public static final String K_SP_Filter_Text = "filter-text";//过滤文本

    public static final String K_SP_Fragment = "fragment";//片段

    public static final String K_SP_Group = "group";//群

    public static final String K_SP_Heartbeat = "heartbeat";//心跳

    public static final String K_SP_Heartbeat_Gap = "heartbeat-gap";//心跳间隔

    public static final String K_SP_Index_List = "index-list";//索引列表

    public static final String K_SP_Install = "install";//安装

    public static final String K_SP_Interact = "interact";//互动

    public static final String K_SP_Introduction = "introduction";//介绍

    public static final String K_SP_Introduction_PathName = "in";//介绍

    public static final String K_SP_Is_All_Open = "is-all-open";

    public static final String K_SP_Is_Done = "is-done";

    public static final String K_SP_Is_Need_Update_Word_Navigation = "is_need_update_word_navigation";

    public static final String K_SP_Is_NotMember_Allow_Update_Allki = "is-not-member-allow-update-allki";

    public static final String K_SP_Is_Show_Hint = "is-show-hint";

    public static final String K_SP_Is_Show_Mine_Activity = "is-show-mine-activity";

    public static final String K_SP_Is_Show_Search_Image = "is-show-search-image";

    public static final String K_SP_Is_Show_Switch = "is-show-switch";

    public static final String K_SP_Is_Show_Word_Only = "is-show-word-only";

    public static final String K_SP_Kihome_Weburl = "kihome-weburl";//Ki的首页网址

    public static final String K_SP_Knowledge = "knowledge";//知识

    public static final String K_SP_Last = "last";//最后

    public static final String K_SP_Last_Alert_MemoryNotEnough_Time = "last-alert-memory-not-enough-time";

    public static final String K_SP_Last_Alert_MinVer_Time = "last-alert-min-ver-time";

    public static final String K_SP_Last_Alert_Version_Hint_Time = "last-alert-ver-hint-time";

    public static final String K_SP_Last_Book_Chapter = "last-book-chapter";

    public static final String K_SP_Last_Book_Chapter_By_Exam_Chapter_NotDone = "last-book-chapter-by-exam-chapter-notdone";

    public static final String K_SP_Last_Book_Section = "last-book-section";

    /**
     * This prefix ends with "-", but the course and expand prefixes do not. Joining "abc" gives
     * "last-chapter-section-abc", but "last-courseabc".
     */
    public static final String K_SP_Last_Chapter_Section_Prefix = "last-chapter-section-";

    public static final String K_SP_Last_Course_Prefix = "last-course";

    public static final String K_SP_Last_Date = "last-date";

    public static final String K_SP_Last_Expand_Prefix = "last-expand";

    public static final String K_SP_Last_Index = "last-index";

    /**
     * The names read "Catogory", but the values spell "category".
     */
    public static final String K_SP_Last_Oral_Catogory_ID = "last-oral-category-id";

    public static final String K_SP_Last_Oral_Catogory_Key = "last-oral-category-key";

    public static final String K_SP_Last_Oral_Catogory_Layer1 = "last-oral-layer1";

    public static final String K_SP_Last_Oral_Catogory_Layer2 = "last-oral-layer2";

    public static final String K_SP_Last_Oral_Unit = "last-oral-unit";

    public static final String K_SP_Last_PageNumber = "last-pagenumber";

    public static final String K_SP_Last_Subject = "last-subject";

    public static final String K_SP_Last_TimeStamp = "last-timestamp";

    /**
     * Its value is "last-material".
     */
    public static final String K_SP_Last_View = "last-material";

    public static final String K_SP_Lib = "lib";//库

    public static final String K_SP_LinkVoice = "linkvoice";//连接声音

    public static final String K_SP_Login = "login";//登录

    public static final String K_SP_Login_User = "login-user";//登录用户

    public static final String K_SP_Login_User_ID = "login-user-id";//登录用户ID

    public static final String K_SP_Material = "material";//素材

    public static final String K_SP_Member_Update_PublishList_Gap = "member-update-publishlist-gap";//会员更新发布列表间隔

    public static final String K_SP_Middle_Head_ImageURL = "middle-head-imageurl";

    public static final String K_SP_Middle_Head_SourceURL = "middle-head-sourceurl";

    public static final String K_SP_Middle_Head_WebURL = "middle-head-weburl";

    public static final String K_SP_Neighbor = "neighbor";//邻居

    public static final String K_SP_NotMember_Update_PublishList_Gap = "not-member-update-publishlist-gap";//非会员更新发布列表间隔

    public static final String K_SP_ObjectID = "object-id";//对象ID

    public static final String K_SP_OralClip = "oralclip";//口语视频

    public static final String K_SP_OralSpecialty = "oralspecialty";//口语特色

    public static final String K_SP_Oral_ZeroLevel = "oral-zerolevel";//口语零级

    public static final String K_SP_OtherVoice = "othervoice";//其他声音

    /**
     * Its value is "outlinebean-id".
     */
    public static final String K_SP_OutlineBean_List = "outlinebean-id";//大纲列表

    public static final String K_SP_PageNumber = "pagenumber";//页码

    public static final String K_SP_ParagraphBean = "paragraphbean";

    public static final String K_SP_ParagraphBean_List = "paragraphbean-list";

    public static final String K_SP_ParagraphBean_Map = "paragraphbean-map";

    public static final String K_SP_Practice = "practice";//练习

    public static final String K_SP_PublishList = "publish-list";//发布列表

    public static final String K_SP_Root = "root";//词根

    public static final String K_SP_SayPicture = "saypicture";

    public static final String K_SP_Search_Text = "search-text";//搜索文本

    public static final String K_SP_Section = "section";//小节

    public static final String K_SP_SectionCard = "sectioncard";//小节卡片

    public static final String K_SP_Selective = "selective";//可选

    public static final String K_SP_Sentence = "sentence";//句子

    /**
     * This value and the heartbeat sound name below are not final.
     */
    public static String K_SP_SentenceCategory = "sentencecategory";//句子类别

    public static final String K_SP_Seq = "seq";//序号

    public static String K_SP_Sound_Hearbeat_Name = "gw-sound=heartbeat-1";//心跳声音名称

    public static final String K_SP_SourceURL = "sourceurl";//源地址URL

    /**
     * Five speed keys, all ending with "-speed".
     */
    public static final String K_SP_Speed_Crawl = "crawl-speed";//速度：爬

    public static final String K_SP_Speed_FastRun = "fastrun-speed";//速度：快跑

    public static final String K_SP_Speed_Rush = "rush-speed";//速度：冲刺

    public static final String K_SP_Speed_SlowRun = "slowrun-speed";//速度：慢跑

    public static final String K_SP_Speed_Walk = "walk-speed";//速度：走

    public static final String K_SP_Story = "story";//故事

    public static final String K_SP_StoryVideo = "storyvideo";//故事视频

    public static final String K_SP_Subject = "subject";//专题

    public static final String K_SP_SubjectHome = "subjecthome";//专题首页

    public static final String K_SP_Talking = "talking";//谈话

    public static final String K_SP_Teaching_PathName = "te";//精讲

    public static final String K_SP_Temp = "temp";//临时

    public static final String K_SP_Text = "text";//文本

    public static final String K_SP_Text_Show_Mine_Activity = "text-show-mine-activity";

    /**
     * These VIP fields are not final. Desc and Event equal K_SP_Desc, K_SP_Event and
     * SP_Paragraph_Event_Item.
     */
    public static String K_SP_VIP_Member_Desc = "desc";//VIP会员：描述

    public static String K_SP_VIP_Member_Event = "event";//VIP会员：事件

    public static String K_SP_VIP_Member_Money = "money";//VIP会员：金额

    public static String K_SP_VIP_Member_Period = "period";//VIP会员：期限

    public static String K_SP_VIP_Member_Stat = "stat";//VIP会员：状态

    public static final String K_SP_WebMaterial_PathName = "we";//网络素材

    /**
     * "webdict" differs from SP_Paragraph_Web_Dict ("web-dict") by the hyphen; the other web pairs
     * differ the same way.
     */
    public static final String K_SP_Web_Dict = "webdict";//网络词典

    public static final String K_SP_Web_Image = "webimage";//网络图片

    public static final String K_SP_Web_Link = "weblink";//网络链接

    public static final String K_SP_Web_Video = "webvideo";//网络视频

    public static final String K_SP_Welcome_Duration = "welcome-duration";//欢迎页时长

    public static final String K_SP_WordGroupHome = "wordgroup-home";//单词群首页

    public static final String K_SP_Word_MeaningLib_PathName = "2wome";//单词意思库

    public static String SP_Hint_Book_NotFree = "\u9700\u5347\u7ea7\u5230\u65b0\u7248\u672c";

    public static String SP_Hint_Click_NoInformation = "\u6ca1\u6709\u66f4\u591a\u4fe1\u606f";

    public static String SP_Hint_Click_Nothing = "\u6ca1\u6709\u66f4\u591a\u5185\u5bb9\u4e86";

    public static String SP_Hint_Common_NoMoreVideo = "\u6ca1\u6709\u66f4\u591a\u89c6\u9891\u4e86";

    public static String SP_Hint_Common_NoMoreVideo_ByFirst = "\u5df2\u7ecf\u662f\u7b2c\u4e00\u4e2a\uff0c\u6ca1\u6709\u66f4\u591a\u89c6\u9891\u4e86";

    public static String SP_Hint_Common_Unsuccessful = "\u64cd\u4f5c\u672a\u6210\u529f\uff0c\u6570\u636e\u4e0d\u89c1\u4e86";

    public static String SP_Hint_Found_Nothing = "\u672a\u627e\u5230\u66f4\u591a\u5185\u5bb9";

    public static String SP_Hint_GoToDict = "\u70b9\u6b64\u53bb\u7f51\u7edc\u8bcd\u5178\u770b\u770b ->";

    /**
     * The \n in this text is a real line break.
     */
    public static String SP_Hint_GoToDict_1 = "\u53ef\u5de6\u53f3\u6ed1\u52a8\n\u53bb\u7f51\u7edc\u8bcd\u5178\u770b\u770b\u4f8b\u53e5 ...";

    public static String SP_Hint_Nothing_LearnFirst = "\u5148\u53bb\u5b66\u4e60\u4e00\u4e0b";

    public static String SP_Hint_OpenActivity_Unsuccessful = "\u64cd\u4f5c\u672a\u6210\u529f";

    public static String SP_Hint_Operation_Unsuccessful = "\u64cd\u4f5c\u672a\u6210\u529f";

    public static String SP_Hint_WordGroup_ExpressionList_Nothing = "\u8be5\u573a\u666f\u6682\u65e0\u9700\u8981\u5b66\u4e60\u7684\u5355\u8bcd";

    /**
     * Page titles are not final and can be replaced at runtime.
     */
    public static String SP_Title_ActivityPage = "\u884c\u4e1a\u7279\u8272\u6d3b\u52a8";

    public static String SP_Title_ArticlePage = "\u884c\u4e1a\u7279\u8272\u6587\u6458";

    public static String SP_Title_HotPage = "\u884c\u4e1a\u70ed\u70b9";

    public static String SP_Title_PicturePage = "\u884c\u4e1a\u7279\u8272\u56fe\u7247";

    public static String SP_Title_SpecialtyPage = "\u884c\u4e1a\u7279\u8272\u95ee\u7b54";

    public static String SP_Title_TextPage = "\u6311\u6218\u4e00\u4e0b";

    public static String SP_Title_VideoPage = "\u884c\u4e1a\u7279\u8272\u89c6\u9891";

    public static final String SP_Paragraph_Area = "area";

    public static final String SP_Paragraph_Area_Headline = "area-headline";

    public static final String SP_Paragraph_Attr = "attr";

    public static final String SP_Paragraph_AudioVoid = "audiovoid";

    /**
     * "ibexamplev" differs from both "bexamplev" and "iexamplev".
     */
    public static final String SP_Paragraph_BIExampleV = "ibexamplev";

    public static final String SP_Paragraph_Book_Item = "book-item";

    public static final String SP_Paragraph_Book_Search = "book-search";

    public static final String SP_Paragraph_Caption = "caption";

    public static final String SP_Paragraph_Caption_WithImage = "caption-withimage";

    public static final String SP_Paragraph_Catagory_Index = "catagory-index";

    public static final String SP_Paragraph_Chapter_Button = "chapter-button";

    public static final String SP_Paragraph_Chapter_Index = "chapter-index";

    public static final String SP_Paragraph_Chapter_MultiButton = "chapter-multibutton";

    public static final String SP_Paragraph_Clip_Item = "clip-item";

    public static final String SP_Paragraph_Comment = "comment";

    public static final String SP_Paragraph_Comment_Frame = "comment-frame";

    public static final String SP_Paragraph_Dialogue = "dialogue";

    /**
     * "dialogue" is the start of "dialogue1" and "dialogue2".
     */
    public static final String SP_Paragraph_Dialogue1 = "dialogue1";

    public static final String SP_Paragraph_Dialogue2 = "dialogue2";

    public static final String SP_Paragraph_Division = "division";

    public static final String SP_Paragraph_Division_Field = "division-field";

    public static final String SP_Paragraph_Done = "done";

    public static final String SP_Paragraph_EngSentence_Text = "engsentence-text";

    public static final String SP_Paragraph_Event_Item = "event";

    public static final String SP_Paragraph_Exam_Word_Setting = "exam-word-setting";

    public static final String SP_Paragraph_Example_Setting = "example-setting";

    public static final String SP_Paragraph_Expression = "expression";

    public static final String SP_Paragraph_ExpressionCard_Item = "expressioncard";

    public static final String SP_Paragraph_Expression_Classified = "expression-classified";

    public static final String SP_Paragraph_Expression_Multi = "expression-multi";

    public static final String SP_Paragraph_Expression_Outline = "expression-outline";

    /**
     * "expression-portrait" is the start of "expression-portrait-switch".
     */
    public static final String SP_Paragraph_Expression_Portrait_Vertical = "expression-portrait";

    public static final String SP_Paragraph_Expression_Title = "expression-title";

    /**
     * "expression-unit" is the start of "expression-unit-simple", "expression-unit-textmode" and
     * "expression-unit-teaching".
     */
    public static final String SP_Paragraph_Expression_Unit = "expression-unit";

    public static final String SP_Paragraph_Expression_Unit_Simple = "expression-unit-simple";

    public static final String SP_Paragraph_Expression_Unit_TextMode = "expression-unit-textmode";

    public static final String SP_Paragraph_Expression_With_More = "expression-with-more";

    public static final String SP_Paragraph_Field = "field";

    /**
     * "gif" is the start of "gif-full", and "image" is the start of "image-fixed", "image-full"
     * and "image-search".
     */
    public static final String SP_Paragraph_Gif = "gif";

    public static final String SP_Paragraph_Gif_Full = "gif-full";

    public static final String SP_Paragraph_Headline = "headline";

    public static final String SP_Paragraph_Image = "image";

    public static final String SP_Paragraph_Image_Fixed = "image-fixed";

    public static final String SP_Paragraph_Image_Full = "image-full";

    public static final String SP_Paragraph_Image_Search = "image-search";

    public static final String SP_Paragraph_Knowledge_Item = "knowledge";

    public static final String SP_Paragraph_Material = "material";

    public static final String SP_Paragraph_Meaning = "meaning";

    public static final String SP_Paragraph_Meaning_Attr = "meaning-attr";

    public static final String SP_Paragraph_Meaning_Color_Line = "meaning-color-line";

    public static final String SP_Paragraph_Meaning_FullText = "meaning-fulltext";

    /**
     * The snapshot values lack the "meaning-" start despite their names.
     */
    public static final String SP_Paragraph_Meaning_Snapshot_Title = "snapshot-title";

    public static final String SP_Paragraph_Meaning_Snapshot_Unit = "snapshot-unit";

    public static final String SP_Paragraph_Meaning_Unit = "meaning-unit";

    public static final String SP_Paragraph_Module = "module";

    public static final String SP_Paragraph_Oral_Item = "oral-item";

    public static final String SP_Paragraph_Plain = "plain";

    public static final String SP_Paragraph_Plain_Frame = "plain-frame";

    public static final String SP_Paragraph_Plain_Icon = "plain-icon";

    public static final String SP_Paragraph_Plain_List = "plain-list";

    public static final String SP_Paragraph_QA = "qa";

    public static final String SP_Paragraph_Section_Form_Expression_List = "section-form-expression-list";

    public static final String SP_Paragraph_Section_Form_Sub = "section-form-sub";

    public static final String SP_Paragraph_Section_FullText = "section-fulltext";

    /**
     * Its value is "grammar-group".
     */
    public static final String SP_Paragraph_Section_Group = "grammar-group";

    public static final String SP_Paragraph_Section_Index_BySearch = "section-index-bysearch";

    public static final String SP_Paragraph_Section_Sub = "section-sub";

    public static final String SP_Paragraph_Section_Title = "section-title";

    public static final String SP_Paragraph_Sentence = "sentence";

    public static final String SP_Paragraph_Setting_Text = "setting-text";

    public static final String SP_Paragraph_Show_Detail = "show-detail";

    public static final String SP_Paragraph_Statistic_Item = "statistic";

    public static final String SP_Paragraph_SubTitle = "subtitle";

    public static final String SP_Paragraph_Subject_Activity_Item = "subject-activity";

    public static final String SP_Paragraph_Subject_AdPic_Item = "subject-adpic";

    public static final String SP_Paragraph_Subject_Event_Item = "subject-event";

    public static final String SP_Paragraph_Subject_Gap = "subject-gap";

    public static final String SP_Paragraph_Subject_Item = "subject-item";

    public static final String SP_Paragraph_Subject_Layout_Business = "subject-layout-business";

    public static final String SP_Paragraph_Subject_Layout_Class = "subject-layout-class";

    public static final String SP_Paragraph_Subject_Layout_Common = "subject-layout-common";

    public static final String SP_Paragraph_Subject_Layout_Hot = "subject-layout-hot";

    /**
     * Priority layout equals the common layout value, "subject-layout-common".
     */
    public static final String SP_Paragraph_Subject_Layout_Priority = "subject-layout-common";

    public static final String SP_Paragraph_Subject_Layout_Theme = "subject-layout-theme";

    public static final String SP_Paragraph_Subject_Picture_Item = "subject-picture";

    public static final String SP_Paragraph_Subject_Priority = "subject-priority";

    public static final String SP_Paragraph_Subject_SubItem = "subject-subitem";

    public static final String SP_Paragraph_Text = "text";

    public static final String SP_Paragraph_Title = "title";

    public static final String SP_Paragraph_Unit_Image = "unit-image";

    public static final String SP_Paragraph_Unit_Index = "unit-index";

    public static final String SP_Paragraph_VerHint = "ver-hint";

    public static final String SP_Paragraph_Voice_Search_Chinese_Item = "voice-search-chinese-item";

    /**
     * "done" is the same value as SP_Paragraph_Done.
     */
    public static final String SP_Paragraph_Void = "done";

    /**
     * The web paragraph values use "web-" with a hyphen, which separates them from the K_SP_Web_*
     * values.
     */
    public static final String SP_Paragraph_Web_Dict = "web-dict";

    public static final String SP_Paragraph_Web_Embed = "web-embed";

    public static final String SP_Paragraph_Web_Image = "web-image";

    public static final String SP_Paragraph_Web_Item = "web-item";

    public static final String SP_Paragraph_Web_Link = "web-link";

    public static final String SP_Paragraph_Web_Mask = "web-mask";

    public static final String SP_Paragraph_Web_Search = "web-search";

    public static final String SP_Paragraph_Web_Video = "web-video";

    public static final String SP_Paragraph_WordGroupCard_Item = "wordgroupcard-item";



}
