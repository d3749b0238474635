/*
 * Stores and reads the app's settings in one private SharedPreferences file named "config",
 * through static helpers that build pipe-joined keys, fetch string values and turn them into
 * booleans, numbers, lists or fallback texts. loadSettingItem and saveSettingItem add the "kisys|"
 * prefix, so the settingKeyOf… helpers return only the part after it and callers pass that result
 * back into load or save. Most boolean readers follow one pattern: an empty stored value picks a
 * fixed default, and exact strings such as "yes" or "no" choose the result. The logged-in user,
 * the member flag, the masking flag and the text-mode flags live in static fields that exist only
 * in memory; the user is persisted only when saveLoginUserBean is called. Version checks compare
 * the built-in date-form version with dates read from settings through MyUtil.isBeforeDate.
 */
package com.zalrezo.langpool.data.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.zalrezo.langpool.bean.SettingBean;
import com.zalrezo.langpool.bean.UserBean;
import com.zalrezo.langpool.data.Constants;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.network.NetConstants;
import com.zalrezo.langpool.network.SPNetworkComm;
import com.zalrezo.langpool.utils.MyUtil;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 *  实体类用于预先设置
 */
public class SettingEntity {



    // - - - - - - - - - - - - - -       App - Version       - - - - - - - - - - - - - -
    private static final String App_Ver_Number = "0.9.2";
    /**
     * Date-form app version. Every date-based version check here (isAppExpired, isLatestVer,
     * isVerBefore, isNewVerByDownload and the others) passes this string to MyUtil.isBeforeDate,
     * so its format must match what the stored threshold dates use.
     */
    private static final String App_Ver_Date = "2024-03-07";
    /**
     * Joins date and number as "date|number". getVerByDate and the other readers that call
     * analyzeFirstStringPart with "|" take the part before the first pipe, so the date must stay
     * first; isScreenTransferWithoutInterrupt compares a stored value against this whole string.
     */
    private static final String App_Ver_All = App_Ver_Date + "|" + App_Ver_Number;
    private static final String App_Expired_Day = "";

    // - - - - - - - - - - - - - -       App - Install       - - - - - - - - - - - - - -
    public static String APP_STORE = "";
    /**
     * Fallback returned by webURLOfAppUpdateVersion when no update URL is stored. The field is
     * public and mutable, so whatever value is assigned at runtime is what that method returns.
     */
    public static String APP_STORE_URL = "";

    // - - - - - - - - - - - - - -       App - Default - Param - Introduction       - - - - - - - - - - - - - -
    private static final String default_introduction_weburl = "tx-x09674usuwd";
    /**
     * Introduction defaults, returned by webURLOfDefaultIntroduction and
     * webCaptionOfDefaultIntroduction only when the subject has no stored value of its own.
     */
    private static final String default_introduction_caption = "电影《冰雪奇缘》片段";
    // - - - - - - - - - - - - - -       App - Default - Param - Video       - - - - - - - - - - - - - -
    public static final String default_video_weburl_1 = "bl-BV1WM4y1L7uf";
    public static final String default_video_caption_1 = "纯净天籁之音！治愈童声演绎超动听《Diamonds》";
    private static final String default_video_weburl_2 = "bl-BV1g7411T7Py";
    private static final String default_video_caption_2 = "北大学姐的高效背单词法！";
    private static final String default_video_weburl_3 = "bl-BV1vv41177jq";
    private static final String default_video_caption_3 = "Taylor Swift 神级《Love Story》演唱会现场";
    private static final String default_video_caption_topic1 = "纯净天籁之音！治愈童声演绎超动听《Diamonds》";
    private static final String default_video_weburl_topic1 = "bl-BV1WM4y1L7uf";
    private static final String default_video_caption_topic2 = "Taylor Swift 神级《Love Story》演唱会现场";
    private static final String default_video_weburl_topic2 = "bl-BV1vv41177jq";
    private static final String default_video_caption_topic3 = "Scarborough Fair，悠扬的歌声，歌词中fair意思是集市";
    private static final String default_video_weburl_topic3 = "bl-BV16b411T7JV";
    private static final String default_video_caption_word1 = "词源词根 stick lipstick chopstick，围观功夫黑熊耍三节棍";
    public static final String default_video_weburl_word1 = "https://player.bilibili.com/player.html?aid=761205034&bvid=BV1664y1r7bV&cid=413667069&page=1";
    private static final String default_video_caption_word2 = "obsess 单词这么记，超形象";
    public static final String default_video_weburl_word2 = "https://v.qq.com/txp/iframe/player.html?vid=z09762htca9";
    private static final String default_video_caption_word3 = "北大学姐的高效背单词法！";
    private static final String default_video_weburl_word3 = "bl-BV1g7411T7Py";
    public static final String default_video_caption_section1 = "北大学姐的高效背单词法！";
    public static final String default_video_caption_section3 = "这是哪啊，真不能说成 Where is here";
    public static final String default_video_weburl_section1 = "bl-BV1g7411T7Py";
    private static final String default_video_weburl_section2 = "https://player.bilibili.com/player.html?aid=887693756&bvid=BV1hK4y1P7zX&cid=326763726&page=1";
    public static final String default_video_weburl_section3 = "https://v.qq.com/txp/iframe/player.html?vid=g31363ys0im";
    /**
     * Both are empty, so webDescOfDefaultVideo and webStatOfDefaultVideo return "" whenever no
     * per-index value is stored.
     */
    public static final String default_video_stat_section1 = "";
    public static final String default_video_desc_section1 = "";
    private static final String default_video_caption_section2 = "“很少”已经很少人用Seldom这个单词了";
    public static final String default_weburl = "";
    public static final String teachig_default_weburl = "";

    /**
     * Prefix of every key written through loadSettingItem and saveSettingItem. Changing it leaves
     * all values saved under the old prefix unreachable, because the keys no longer match.
     */
    public static final String App_Name = "kisys";
    public static final String App_Name_Chinese = "打墨";
    /**
     * Opened lazily by each put/get helper through MyApplication.getContext(), so the application
     * context must exist before the first setting is read or written. Android returns the same
     * SharedPreferences instance for the same file name, so two threads racing on the first call
     * still end up sharing one store.
     */
    private static SharedPreferences  spConfig;

    /**
     * Null means no login. loginUserBean replaces null with an anonymous placeholder and stores it
     * in this field, while isAnonymousLogin, saveLoginUserBean and isNeedClearLoginByThirdPartner
     * read the field directly.
     */
    private static UserBean login_user_bean;//当前登录用户基本信息
    /**
     * These flags exist only in memory; they start at their initializer values in each new process
     * and are never written to preferences by this class.
     */
    public static boolean is_text_mode_by_example;
    public static boolean is_text_mode_by_index = false;
    /**
     * Private, so it changes only through configIsMember(boolean). isMember returns it whatever
     * subject is passed, and the string stored by configIsMember(String, String) does not affect
     * it.
     */
    private static boolean is_member = false;

    public static boolean is_teacher_all_mode = false;
    public static boolean is_teacher_simple_mode = false;
    public static boolean is_hide_english = true;

    /**
     * Set from a yes/no string by configMaskVideoSetting and read by isMaskVideoSetting; it is not
     * persisted.
     */
    private static boolean is_mask_video = false;
    private static boolean is_default_show_answer = false;
    public static boolean is_free_event_valid = false;

    /**
     * The only instance state in the class; dataBeanListOfOralLevel creates the oral list lazily
     * on an object, while every other member is static.
     */
    public List<SettingBean>        oral_level_bean_list;
    public List<SettingBean>        exam_level_bean_list;



    /**
     * Builds the key "kisys|" + item, so loadSettingItem("transfer-screen-hint") reads
     * "kisys|transfer-screen-hint". getString supplies "" for a missing key, so a missing setting
     * and an empty one look the same to every caller.
     */
    public static String loadSettingItem(String item){
        return getString(App_Name + "|" + item);
    }

    /**
     * Writes synchronously through putString's commit. Android treats a null value as removing the
     * key, so the next load returns "".
     */
    public static void saveSettingItem(String item, String content){
        putString(App_Name + "|" + item, content);
    }

    /**
     * A null or empty subject collapses the key to "kisys|common|type|<type>" and ignores name.
     * For example ("", "x", "font") reads "kisys|common|type|font", while ("en", "x", "font")
     * reads "kisys|en|x|font".
     */
    public static String loadSettingItem(String subject, String name, String type){
        return (subject == null || subject.length() == 0) ? getString(App_Name + "|common|type|" + type) : getString(App_Name + "|" + subject + "|" + name + "|" + type);
    }

    /**
     * Uses exactly the same key scheme as the three-argument loadSettingItem, so a value saved
     * with a given subject, name and type is found again by the same triple; with an empty
     * subject, values for different names overwrite each other.
     */
    public static void saveSettingItem(String subject, String name, String type, String content){
        if (subject == null || subject.length() == 0){
            putString(App_Name + "|common|type|" + type, content);
        }else{
            putString(App_Name + "|" + subject + "|" + name + "|" + type, content);
        }
    }

    public static String getOsType(){
        return "android";
    }

    public static String getOsVer(){
        return Build.VERSION.RELEASE;
    }

    public static String getSystemModel(){
        return Build.MODEL;
    }

    /**
     * Lowercased so callers can compare against lowercase literals; isXiaomi instead compares the
     * raw Build.MANUFACTURER case-insensitively, so both agree on mixed-case values.
     */
    public static String getManufacturer(){
        return Build.MANUFACTURER.toLowerCase();
    }

    /**
     * Case-insensitive match of Build.MANUFACTURER against a fixed manufacturer name.
     */
    public static boolean isXiaomi(){
        if ("xiaomi".equalsIgnoreCase(Build.MANUFACTURER)){
            return true;
        }else {
            return false;
        }
    }

    /**
     * Anonymous when there is no bean or its uid is null, empty or "anonymous". Because the
     * placeholder from loginUserBean carries the uid "anonymous", calling loginUserBean beforehand
     * does not change the answer.
     */
    public static boolean isAnonymousLogin(){
        if (login_user_bean == null){
            return true;
        }
        String uid = login_user_bean.getUid();
        if (uid == null || uid.length() == 0 || uid.equals("anonymous")){
            return true;
        }
        return false;
    }

    /**
     * Goes through loginUserBean, so with no login it returns the placeholder uid "anonymous"
     * rather than ""; the result passes through SPStringUtil.checkNull.
     */
    public static String loginUserID(){
        UserBean bean = loginUserBean();
        if (bean == null){
            return "";
        }
        return SPStringUtil.checkNull(bean.getUid());
    }

    /**
     * 当前登录用户token
     * 如果不是匿名用户，则返回token
     */
    public static String loginUserToken(){
        // The token is read only after isAnonymousLogin has confirmed a real uid, so loginUserBean
        // here returns the stored bean rather than a placeholder; anonymous sessions get "".
        if (!isAnonymousLogin()) {
            return SPStringUtil.checkNull(loginUserBean().getToken());
        }else{
            return "";
        }
    }

    /**
     * Stores the placeholder in the static field, so after the first call the field is no longer
     * null. saveLoginUserBean would then serialize the placeholder instead of writing "", and
     * isNeedClearLoginByThirdPartner would check the placeholder's login time.
     */
    public static UserBean loginUserBean(){
        if (login_user_bean == null){
            login_user_bean = new UserBean();
            login_user_bean.setUid("anonymous");
        }
        return  login_user_bean;
    }

    /**
     * Assigns first and then returns through loginUserBean, so setLoginUserBean(null) returns a
     * fresh anonymous placeholder and leaves that placeholder in the field.
     */
    public static UserBean setLoginUserBean(UserBean bean){
        login_user_bean = bean;
        return loginUserBean();
    }

    public static void saveLoginUserBean(){
        // Serializes the current bean with fastjson under "kisys|login-user", or writes "" when
        // the field is null; the field is written as it stands, whether it holds a real user or
        // the placeholder.
        saveSettingItem("login-user", (login_user_bean != null) ? "" + JSON.toJSONString(login_user_bean) : "");
    }

    /**
     * No bean means nothing to clear. Otherwise the elapsed time, MyUtil.currentTimeStamp() minus
     * getLogintime(), is compared with 2160L * 1000000L = 2,160,000,000 in whatever unit both
     * share; at or below that the login is kept. The L suffixes keep the product in long, because
     * 2,160,000,000 is larger than Integer.MAX_VALUE (2,147,483,647) and would overflow as an int.
     */
    public static boolean isNeedClearLoginByThirdPartner(){
        if (login_user_bean == null){
            return false;
        }else if (MyUtil.currentTimeStamp() - login_user_bean.getLogintime() <= 2160L * 1000000L){//登录未超过时限，不需清除
            return false;
        }
        return true;
    }

    /**
     * setLoginUserBean(null) refills the field with the anonymous placeholder before
     * saveLoginUserBean runs, so what gets persisted is that placeholder's JSON rather than "".
     */
    public static void clearLoginUserBean(){
        setLoginUserBean(null);
        saveLoginUserBean();
    }

    /**
     * Normalizes the privilege text, parses it with PrivilegeEntity.analyzePrivilege, and writes
     * text, list and timestamp onto the bean before persisting it. Each loginUserBean() call
     * returns the same object, so all three writes land on one bean; with no login they land on
     * the anonymous placeholder, which is then saved.
     */
    public static void saveLoginUserPrivilege(String privilege, String timestamp){
        privilege = SPStringUtil.checkNull(privilege, true);
        loginUserBean().privilegeString = privilege;
        loginUserBean().privilegeList = PrivilegeEntity.analyzePrivilege(privilege);
        loginUserBean().privilegeTimestamp = timestamp;

        saveLoginUserBean();
    }

    /**
     * Like every settingKeyOf… helper, this returns only the suffix. For example "english" gives
     * "english|exam|exam-subject", which loadSettingItem stores under
     * "kisys|english|exam|exam-subject".
     */
    public static String settingKeyOfExamSubject(String subject){
        return subject + "|exam|exam-subject";
    }

    /**
     * The suffix text must stay exactly as written, because values already saved on devices use
     * this spelling of the key.
     */
    public static String settingKeyOfIsInitExamSubject(String subjectExam){
        return subjectExam + "|exam|is-init-exam-subjcet";
    }

    /**
     * Acts as a one-time flag: it returns true while the key is empty, and any non-empty value
     * stored later marks the visit as done.
     */
    public static boolean isNeedVisitYarWebsite(){
        if (SPStringUtil.isEmpty(SettingEntity.loadSettingItem("is-visit-yar-website"))){
            return true;
        }
        return false;
    }

    public static String loadSoundAnswerRight(String subject){
        return SPStringUtil.checkNull(SettingEntity.loadSettingItem(settingKeyOfSoundAnswerRight(subject)));
    }

    public static String settingKeyOfSoundAnswerRight(String subject){
        return subject + "|sound-answer-right";
    }


    public static String loadReviewPriorityWords(String subject){
        return SPStringUtil.checkNull(SettingEntity.loadSettingItem(settingKeyOfReviewPriorityWords(subject)));
    }

    /**
     * The words are normalized with SPStringUtil.checkNull before saving, so a null argument is
     * not handed to SharedPreferences as a key removal.
     */
    public static void saveReviewPriorityWords(String subject, String words){
        SettingEntity.saveSettingItem(settingKeyOfReviewPriorityWords(subject), SPStringUtil.checkNull(words));
    }

    public static String settingKeyOfReviewPriorityWords(String subject){
        return subject + "|review-priority-words";
    }

    /**
     * Only the exact value "listeningbasic" gives true; empty, "listeningmore" and any other text
     * all give false.
     */
    public static boolean isBasicLevelForListening(String subject){
        String current = SettingEntity.loadSettingItem(settingKeyOfListeningLevel(subject));
        if (SPStringUtil.isEmpty(current)){
            return false;
        }else{
            if (current.equals("listeningmore")){
                return false;
            }else if (current.equals("listeningbasic")){
                return true;
            }
        }
        return false;
    }

    public static void configListeningLevel(String subject, String orallevelByMore){
        SettingEntity.saveSettingItem(settingKeyOfListeningLevel(subject), orallevelByMore);
    }

    /**
     * An empty setting reports "listeningmore", which matches isBasicLevelForListening treating an
     * empty setting as not basic.
     */
    public static String listeningLevelInSetting(String subject){
        String listeninglevel = SPStringUtil.checkNull(SettingEntity.loadSettingItem(settingKeyOfListeningLevel(subject)));
        if (SPStringUtil.isEmpty(listeninglevel)){
            return "listeningmore";
        }
        return listeninglevel;
    }

    public static String settingKeyOfListeningLevel(String subject){
        return subject + "|listening-level-last";
    }

    /**
     * Presence flag: any non-empty stored value means on. Saving "" through
     * configShowSentenceAllInSection turns it off again.
     */
    public static boolean isShowSentenceAllInSection(String subject){
        return !SPStringUtil.isEmpty(SettingEntity.loadSettingItem(settingKeyOfShowSentenceAllInSection(subject)));
    }

    public static void configShowSentenceAllInSection(String subject, String content){
        SettingEntity.saveSettingItem(settingKeyOfShowSentenceAllInSection(subject), content);
    }

    public static String settingKeyOfShowSentenceAllInSection(String subject){
        return subject + "|is-show-sentence-all-in-section";
    }

    /**
     * Same presence rule: any non-empty value enables the simple chapter list, and "" disables it.
     */
    public static boolean isShowSimpleChapterList(String subject){
        return !SPStringUtil.isEmpty(SettingEntity.loadSettingItem(settingKeyOfIsShowSimpleChapterList(subject)));
    }

    public static void configIsShowSimpleChapterList(String subject, String content){
        SettingEntity.saveSettingItem(settingKeyOfIsShowSimpleChapterList(subject), content);
    }

    public static String settingKeyOfIsShowSimpleChapterList(String subject){
        return subject + "|is-show-simple-chapter-list";
    }

    /**
     * Inverted presence flag: the caption shows while the key is empty, and any stored value, even
     * "yes", hides it.
     */
    public static boolean isShowScenarioCaption(String subject){
        if (SPStringUtil.isEmpty(SettingEntity.loadSettingItem(settingKeyOfShowScenarioCaption(subject)))){
            return true;
        }
        return false;
    }

    public static void configShowScenarioCaption(String subject, String content){
        SettingEntity.saveSettingItem(settingKeyOfShowScenarioCaption(subject), content);
    }

    public static String settingKeyOfShowScenarioCaption(String subject){
        return subject + "|is-show-scenario-mode";
    }

    /**
     * True whenever any module name is stored. videoModuleInSetting reports "wordspecialty" for an
     * empty setting, so a false here means that default module is in effect.
     */
    public static boolean isVideoModuleByOral(String subject){
        return !SPStringUtil.isEmpty(SettingEntity.loadSettingItem(settingKeyOfVideoModule(subject)));
    }

    public static void configVideoModuleInSetting(String subject, String moduleByYeahPro){
            SettingEntity.saveSettingItem(settingKeyOfVideoModule(subject), moduleByYeahPro);
    }

    public static  String videoModuleInSetting(String subject){
        String currentModule = SPStringUtil.checkNull(SettingEntity.loadSettingItem(settingKeyOfVideoModule(subject)));
        if (SPStringUtil.isEmpty(currentModule)) {
            return "wordspecialty";
        }else{
            return currentModule;
        }
    }

    public static String settingKeyOfVideoModule(String subject){
        return subject + "|video-module-last";
    }

    /**
     * Empty or "morelevel" gives true. For a value such as "basiclevel" this returns false and
     * isBasicLevelForVideoOralLevel returns true; for any other text both return false.
     */
    public static boolean isMoreLevelForVideoOralLevel(String subject){
        String current = SettingEntity.loadSettingItem(settingKeyOfVideoOralLevel(subject));
        if (SPStringUtil.isEmpty(current)){
            return true;
        }else{
            if (current.equals("morelevel")){
                return true;
            }
        }
        return false;
    }

    /**
     * Only the exact value "basiclevel" counts; an empty setting is not basic, which matches
     * isMoreLevelForVideoOralLevel treating empty as the more level.
     */
    public static boolean isBasicLevelForVideoOralLevel(String subject){
        String current = SettingEntity.loadSettingItem(settingKeyOfVideoOralLevel(subject));
        if (SPStringUtil.isEmpty(current)){
            return false;
        }else{
            if (current.equals("basiclevel")){
                return true;
            }
        }
        return false;
    }

    public static void configVideoOralLevel(String subject, String orallevelByMore){
        SettingEntity.saveSettingItem(settingKeyOfVideoOralLevel(subject), orallevelByMore);
    }

    public static String settingKeyOfVideoOralLevel(String subject){
        return subject + "|video-orallevel-last";
    }

    public static String settingKeyOfMeaningSwitch(String subject){
        return subject + "|meaning-switch";
    }

    public static void saveMeaningSwitchInSetting(String subject, String on){
        SettingEntity.saveSettingItem(settingKeyOfMeaningSwitch(subject), on);
    }

    /**
     * Meanings show only while the switch key is empty; saving any non-empty value through
     * saveMeaningSwitchInSetting hides them.
     */
    public static boolean isShowMeaningInExamSubject(String subject){
        String meaningSwitch = SettingEntity.loadSettingItem(settingKeyOfMeaningSwitch(subject));
        if (SPStringUtil.isEmpty(meaningSwitch)){
            return true;
        }
        return false;
    }

    public static String settingKeyOfLevelLineMode(String subject){
        return subject + "|is-level-line-show-pet";
    }

    public static void saveLevelLineModeInSetting(String subject,String isShowPET){
        SettingEntity.saveSettingItem(settingKeyOfLevelLineMode(subject), isShowPET);
    }

    /**
     * The value is trimmed first, so " yes " also counts; only "yes" gives true, and an empty
     * value gives false.
     */
    public static boolean isShowOriginalSchoolExamSubjectCaption(String subject){
        String setting = SPStringUtil.checkNull(SettingEntity.loadSettingItem(subject + "|is-show-original-school-exam-subject-caption")).trim();
        if (SPStringUtil.isEmpty(setting)){
            return false;
        }else if (setting.equals("yes")){
            return true;
        }
        return false;
    }

    public static String settingKeyOfUploadUserData(String subject){
        return subject + "|is-need-upload-setting";
    }

    /**
     * Stores "y" or "", the exact strings isNeedUploadUserData tests for.
     */
    public static void setIsNeedUploadUserData(String subject, boolean isNeed){
        String settingKey = settingKeyOfUploadUserData(subject);
        if(isNeed){
            saveSettingItem(settingKey, "y");
        }else{
            saveSettingItem(settingKey, "");
        }
    }

    /**
     * Anonymous sessions never upload, whatever the flag says. For a real user the stored flag,
     * normalized by SPStringUtil.checkNull with true, must equal "y" as written by
     * setIsNeedUploadUserData(true).
     */
    public static boolean isNeedUploadUserData(String subject){
        if (isAnonymousLogin()){
            return false;
        }

        String userID = loginUserBean().getUid();
        if (userID == null || userID.length() == 0){
            return false;
        }

        if (SPStringUtil.checkNull(SettingEntity.loadSettingItem(settingKeyOfUploadUserData(subject)),true).equals("y")){
            return true;
        }
        return false;
    }


    /**
     * Only builds a "subject|key" suffix; despite its name it reads nothing from preferences.
     */
    public static String loadSettingKey(String subject, String key){
        return subject + "|" + key;
    }

    /**
     * The VIP keys join the subject with Constants fields, for example subject + "|" + the
     * course-ID constant + "|" + the money constant.
     */
    public static String settingKeyOfVIPMoney(String subject){
        return subject + "|" + Constants.K_SP_VIP_Member_CourseID + "|" + Constants.K_SP_VIP_Member_Money;
    }

    public static String settingKeyOfVIPPeroid(String subject){
        return subject + "|" + Constants.K_SP_VIP_Member_CourseID + "|" + Constants.K_SP_VIP_Member_Period;
    }

    public static String settingKeyOfVIPEvent(String subject){
        return subject + "|" + Constants.K_SP_VIP_Member_CourseID + "|" + Constants.K_SP_VIP_Member_Event;
    }

    public static String settingKeyOfVIPDesc(String subject){
        return subject + "|" + Constants.K_SP_VIP_Member_CourseID + "|" + Constants.K_SP_VIP_Member_Event;
    }

    public static String settingKeyOfVIPStat(String subject){
        return subject + "|" + Constants.K_SP_VIP_Member_CourseID + "|" + Constants.K_SP_VIP_Member_Event;
    }

    /**
     * Tests whether content occurs inside the "]]"-separated list kept for the subject and course,
     * returning "opened" or "". String.contains is a plain substring test, so a fragment of a
     * stored entry also matches, and an empty content always matches.
     */
    public static String isOpenedByContentIndexStat(String subject, String course, String content){
        if (SPStringUtil.checkNull(SettingEntity.loadSettingItem(settingKeyOfContentIndexStat(subject, course))).contains(SPStringUtil.checkNull(content))){
            return "opened";
        }
        return "";
    }

    /**
     * Appends content plus "]]" only when not already present. Starting from an empty list, saving
     * "a1" and then "b2" stores "a1]]b2]]", and saving "a1" again leaves it unchanged.
     */
    public static void saveOpenedByContentIndexStat(String subject, String course, String content){
        String settingKey = settingKeyOfContentIndexStat(subject, course);
        String statContent = SPStringUtil.checkNull(SettingEntity.loadSettingItem(settingKey));

        if (statContent.contains(content)){
            return ;
        }else{
            statContent += content + "]]";
            SettingEntity.saveSettingItem(settingKey, statContent);
        }
    }

    /**
     * Both parts are normalized, so a null subject or course still yields a usable key.
     */
    public static String settingKeyOfContentIndexStat(String subject, String course){
        return SPStringUtil.checkNull(subject) + "|" + Constants.K_SP_Content_Index_Stat + "|" + SPStringUtil.checkNull(course);
    }

    /**
     * A null or empty subject is replaced by "common", so ("", "e7") gives
     * "common|modify|expression|e7".
     */
    public static String settingKeyOfModifyExpression(String subject, String expressionID){
        String key = ((android.text.TextUtils.isEmpty(subject)) ? "common" : subject) +
                "|" + "modify|expression" + "|" + expressionID;
        return key;
    }

    /**
     * Same "common" fallback as settingKeyOfModifyExpression, using SPStringUtil.isEmpty instead
     * of TextUtils.isEmpty for the test.
     */
    public static String settingKeyOfNewbieExpression(String subject, String expressionID){
        String key = ((SPStringUtil.isEmpty(subject)) ? "common" : subject) +
                "|" + "newbie-word" + "|" + expressionID;
        return key;
    }

    /**
     * These three keys hang off the web URL itself rather than a subject, so each URL carries its
     * own set of three header-image entries.
     */
    public static String settingKeyOfHeadImage1ByHHH(String weburl) {
        String key = weburl + "|hhh-headimage-1";
        return key;
    }

    public static String settingKeyOfHeadImage2ByHHH(String weburl) {
        String key = weburl + "|hhh-headimage-2";
        return key;
    }

    public static String settingKeyOfHeadImage3ByHHH(String weburl) {
        String key = weburl + "|hhh-headimage-3";
        return key;
    }

    /**
     * The stored value has the form "use]]ver". With no ver part, only use equal to "true" gives
     * true. With a ver part, true requires ver to equal getAppVerByAll() (the whole "date|number")
     * and use to be "true". A value saved together with the current version therefore stops
     * applying after an upgrade, since the version string no longer matches.
     */
    public static boolean isScreenTransferWithoutInterrupt(){
        String loadstring = SPStringUtil.checkNull(loadSettingItem("screen-transfer-without-interrupt"));
        String versionUse = SPStringUtil.checkNull(SPStringUtil.analyzeFirstStringPart(loadstring, "]]"));
        String versionData = SPStringUtil.checkNull(SPStringUtil.analyzeSecondStringPartWithNull(loadstring, "]]"));
        if (SPStringUtil.isEmpty(versionData)) {
            if (versionUse.equals("true")) {
                return true;
            }else{//除了版本使用日期真，表示否
                return false;
            }
        }else{
            if (versionData.equals(getAppVerByAll())) {
                if (versionUse.equals("true")) {
                    return true;
                }else{//特例，表示否
                    return false;
                }
            }else{
                return false;
            }
        }
    }

    /**
     * Only the exact value "open" enables the query; empty or any other text leaves it off.
     */
    public static boolean isOpenByExpreesionQueryInSentence(){
        String loadstring = SPStringUtil.checkNull(loadSettingItem("expression-query-in-eng-sentence"));
        if (loadstring.equals("open")) {
            return true;
        }else{
            return false;
        }
    }

    public static String settingKeyOfWebURLOfMapBKPicture(String subject){
        return subject + "|map-bkpicture";
    }

    /**
     * The start-picture helpers return "" when nothing is stored, so callers can test for
     * emptiness to skip the picture.
     */
    public static String imageURLOfAppStartPicture(){
        return SPStringUtil.checkNull(loadSettingItem("app|start-picture-imageurl"));
    }

    public static String clickWebURLOfAppStartPicture(){
        return SPStringUtil.checkNull(loadSettingItem("app|start-picture-clickurl"));
    }

    /**
     * Converts the stored text with SPStringUtil.toInteger; what an empty or non-numeric value
     * becomes depends on that helper.
     */
    public static int gapTimeOfAppStart(){
        return SPStringUtil.toInteger(SPStringUtil.checkNull(loadSettingItem("app|start-gap-time")));
    }

    public static String settingKeyOfWebURLOfHeadImageBy(String subject, String key){
        return subject + "|" + key + "-headimage";
    }

    public static String settingKeyOfClickWebURLOfHeadImageBy(String subject, String key){
        return subject + "|" + key + "-headimage-clickurl";
    }

    /**
     * The URL-prefix helpers below return the raw stored text; splitting it into individual
     * prefixes is left to the caller.
     */
    public static String textOfPictureWebViewInSetting(){
        return SPStringUtil.checkNull(loadSettingItem("app-picture-use-webview-urlprefix"));
    }

    public static String textOfPictureScaleInSetting(){
        return SPStringUtil.checkNull(loadSettingItem("app-picture-need-scale-urlprefix"));
    }

    public static String textOfNewURLPrefixInSetting(){
        return SPStringUtil.checkNull(loadSettingItem("app-pagestart-new-urlprefix"));
    }

    public static String textOfSysbrowserURLPrefixInSetting(){
        return SPStringUtil.checkNull(loadSettingItem("app-pagestart-sysbrowser-urlprefix"));
    }

    public static String textOfSysbrowserIgnoreURLPrefixInSetting(){
        return SPStringUtil.checkNull(loadSettingItem("app-pagestart-sysbrowser-ignore-urlprefix"));
    }

    public static String textOfIgnoreURLPrefixInSetting(){
        return SPStringUtil.checkNull(loadSettingItem("app-pagestart-ignore-urlprefix"));
    }

    public static String textOfOverrideNewURLPrefixInSetting(){
        return SPStringUtil.checkNull(loadSettingItem("app-override-new-urlprefix"));
    }

    public static String textOfOverrideSysbrowserURLPrefixInSetting(){
        return SPStringUtil.checkNull(loadSettingItem("app-override-sysbrowser-urlprefix"));
    }

    public static String textOfOverrideIgnoreURLPrefixInSetting(){
        return SPStringUtil.checkNull(loadSettingItem("app-override-ignore-urlprefix"));
    }

    public static String textOfWeburlRestoreStartInSetting(){
        return SPStringUtil.checkNull(loadSettingItem("app-weburl-restore-start-list"));
    }

    public static String textOfWeburlRestoreContainInSetting(){
        return SPStringUtil.checkNull(loadSettingItem("app-weburl-restore-contain-list"));
    }

    public static String textOfWeburlRestoreHttpInSetting(){
        return SPStringUtil.checkNull(loadSettingItem("app-weburl-restore-http-list"));
    }

    /**
     * Defaults to shown: an empty value or "yes" gives true, and any other text gives false.
     */
    public static boolean isViewByRecommendCommon(){
        String view = SPStringUtil.checkNull(loadSettingItem(settingKeyOfIsViewByRecommendCommon()));
        if (SPStringUtil.isEmpty(view)) {
            return true;
        }else{
            if (view.equals("yes")) {
                return true;
            }else{
                return false;
            }
        }
    }

    public static void saveIsViewByRecommendCommon(String content){
        SettingEntity.saveSettingItem(settingKeyOfIsViewByRecommendCommon(), SPStringUtil.checkNull(content));
    }

    public static String textOfRecommendURLStemInSetting(){
        return SPStringUtil.checkNull(loadSettingItem("app-recommend-urlstem-map"));
    }

    /**
     * Not prefixed with a subject; for example stem "news" gives
     * "app-recommend-urlstem-news-isview", stored as "kisys|app-recommend-urlstem-news-isview".
     */
    public static String settingKeyOfIsViewByRecommendURLStem(String urlStem){
        return "app-recommend-urlstem-" + SPStringUtil.checkNull(urlStem) + "-isview";
    }

    /**
     * Same rule as isViewByRecommendCommon: empty or "yes" means viewable.
     */
    public static boolean isViewByRecommendURLStem(String urlStem){
        String view = SPStringUtil.checkNull(loadSettingItem(settingKeyOfIsViewByRecommendURLStem(urlStem)));
        if (SPStringUtil.isEmpty(view)) {
            return true;
        }else{
            if (view.equals("yes")) {
                return true;
            }else{
                return false;
            }
        }
    }

    /**
     * An empty stem is ignored, so no shared key "app-recommend-urlstem--isview" is ever written.
     */
    public static void saveIsViewByRecommendURLStem(String urlStem, String content){
        if (SPStringUtil.isEmpty(urlStem)) {
            return ;
        }
        SettingEntity.saveSettingItem(settingKeyOfIsViewByRecommendURLStem(urlStem), SPStringUtil.checkNull(content));
    }

    public static String textOfWebsiteRefreshInSetting(){
        return SPStringUtil.checkNull(loadSettingItem("app-website-refresh"));
    }

    public static String textOfWebsiteTitleInSetting(){
        return SPStringUtil.checkNull(loadSettingItem("app-website-title"));
    }

    public static String clickURLOfSponsorInSetting(){
        return SPStringUtil.checkNull(loadSettingItem("app-sponsor-clickurl"));
    }

    public static String captionOfSponsorInSetting(){
        return SPStringUtil.checkNull(loadSettingItem("app-sponsor-caption"));
    }

    public static String wechatOfSponsorInSetting(){
        return SPStringUtil.checkNull(loadSettingItem("app-sponsor-wechat"));
    }

    public static String clickURLOfJoinInSetting(){
        return SPStringUtil.checkNull(loadSettingItem("app-join-clickurl"));
    }

    public static String captionOfJoinInSetting(){
        return SPStringUtil.checkNull(loadSettingItem("app-join-caption"));
    }

    public static String wechatOfJoinInSetting(){
        return SPStringUtil.checkNull(loadSettingItem("app-join-wechat"));
    }

    /**
     * Message keys are numbered by the caller's index, e.g. 2 gives "app-message-imageurl-2"; the
     * image and click keys for one message share the same index.
     */
    public static String settingKeyOfImageURLOfAppMessage(int i){
        return "app-message-imageurl-" + i;
    }

    public static String settingKeyOfClickWebURLOfAppMessage(int i){
        return "app-message-clickurl-" + i;
    }

    public static String settingKeyOfHeadImageByExpand(String s){
        return s + "|expand-headimage";
    }

    public static String settingKeyOfHeadImageByClip(String subject){
        return subject + "|clip-headimage";
    }

    public static String settingKeyOfWebURLOfInstructorListBy(String subjectEnglish){
        return subjectEnglish + "|instructor-list-weburl";
    }

    public static String settingKeyOfFreeEventCode(String subjectEnglish){
        return subjectEnglish + "|event|free-event-code";
    }

    public static String settingKeyOfFreeEventDate(String subject){
        return subject + "|event|free-event-date";
    }

    public static String settingKeyOfFreeEventText(String subject){
        return subject + "|event|free-event-text";
    }

    public static String settingKeyOfHideLanguage(String subject, String mode){
        return subject + "|hide-example-setting|" + mode;
    }

    /**
     * The two overloads give different keys: with a mode, "subject|auto-scroll|mode" (an empty or
     * null mode leaves a trailing "|"), and without, "subject|auto-scroll".
     */
    public static String settingKeyOfAutoScroll(String subject, String mode){
        return subject + "|auto-scroll|" + SPStringUtil.checkNull(mode);
    }

    public static String settingKeyOfAutoScroll(String subject){
        return subject + "|auto-scroll";
    }

    public static String settingKeyOfSectionPrevNext(String subject){
        return subject + "|section-prev-next";
    }

    public static String settingKeyOfVideoAutoNext(String subject){
        return subject + "|video-clip-auto-next";
    }

    /**
     * A missing subject or key short-circuits to true without reading anything. Once both are
     * present, an empty stored value gives false and only "yes" gives true.
     */
    public static boolean isNeedAddExample(String subject, String key){
        if (SPStringUtil.isEmpty(subject) || SPStringUtil.isEmpty(key)){
            return true;
        }
        String loadString = SPStringUtil.checkNull(loadSettingItem(subject + "|" + key + "|is-need-add-example-audio")).trim();
        if (SPStringUtil.isEmpty(loadString)){
            return false;
        }else{
            if(loadString.equals("yes")){
                return true;
            }else {
                return false;
            }
        }
    }

    /**
     * A missing subject gives true. Otherwise the trimmed value must be exactly "yes"; empty, "no"
     * and any other text all mean no member control.
     */
    public static boolean isNeedControlMember(String subject){
        if (SPStringUtil.isEmpty(subject)){
            return true;
        }
        String loadString = SPStringUtil.checkNull(loadSettingItem(subject + "|is-need-control-member")).trim();
        if (SPStringUtil.isEmpty(loadString) || loadString.equals("no")){
            return false;
        }else{
            if(loadString.equals("yes")){
                return true;
            }else {
                return false;
            }
        }
    }

    /**
     * Follows the same rule as isNeedControlMember: true for a missing subject, true for "yes",
     * false for anything else.
     */
    public static boolean isNeedControlBookIndexShow(String subject){
        if (SPStringUtil.isEmpty(subject)){
            return true;
        }
        String loadString = SPStringUtil.checkNull(loadSettingItem(subject + "|is-need-control-book-index-show")).trim();
        if (SPStringUtil.isEmpty(loadString) || loadString.equals("no")){
            return false;
        }else{
            if(loadString.equals("yes")){
                return true;
            }else {
                return false;
            }
        }
    }

    /**
     * Same three-way rule, read from "subject|is-need-control-example-audio".
     */
    public static boolean isNeedControlExampleAudio(String subject){
        if (SPStringUtil.isEmpty(subject)){
            return true;
        }
        String loadString = SPStringUtil.checkNull(loadSettingItem(subject + "|is-need-control-example-audio")).trim();
        if (SPStringUtil.isEmpty(loadString) || loadString.equals("no")){
            return false;
        }else{
            if(loadString.equals("yes")){
                return true;
            }else {
                return false;
            }
        }
    }

    /**
     * Defaults to open: empty or "yes" gives true, while "no" and any other text give false.
     */
    public static boolean isAllOpenAudio(String subject){
        String loadString = SPStringUtil.checkNull(loadSettingItem(subject + "|all-open-audio"));
        if ((SPStringUtil.isEmpty(loadString)) || (loadString.equals("yes"))){
            return true;
        }else if(loadString.equals("no")) {
            return false;
        }
        return false;
    }

    /**
     * Keeps only the part before the first "|" of the stored value, so "D|note" yields "D".
     */
    public static String maxVerNeedControlExampleAudioDownload(){
        String t_timestamp = SPStringUtil.analyzeFirstStringPart(SPStringUtil.checkNull(loadSettingItem("max-version-need-control-example-audio-download")), "|");
        return SPStringUtil.checkNull(t_timestamp);
    }

    /**
     * The version threshold is checked first. When both strings are non-empty and
     * MyUtil.isBeforeDate reports the app date before the threshold, control is forced on whatever
     * the subject says; otherwise the per-subject value decides, and only "yes" turns control on.
     */
    public static boolean isVerNeedControlExampleAudioDownload(String subject){
        String minBookVer = maxVerNeedControlExampleAudioDownload();
        String appVer = SPStringUtil.checkNull(SettingEntity.getAppVerByDate());
        if (!SPStringUtil.isEmpty(minBookVer) && !SPStringUtil.isEmpty(appVer) && MyUtil.isBeforeDate(appVer, minBookVer)) {
            return true;
        }
        String loadString = SPStringUtil.checkNull(loadSettingItem(subject + "|is-need-control-example-audio-download")).trim();
        if (SPStringUtil.isEmpty(loadString) || loadString.equals("no")){
            return false;
        }else{
            if(loadString.equals("yes")){
                return true;
            }else {
                return false;
            }
        }
    }

    /**
     * Returns the trimmed text to show while example audio is controlled, or "" for a missing
     * subject or an empty value.
     */
    public static String textWhenControlExampleAudio(String subject){
        if (SPStringUtil.isEmpty(subject)){
            return "";
        }
        String loadString = SPStringUtil.checkNull(loadSettingItem(subject + "|text-need-control-example-audio")).trim();
        if (SPStringUtil.isEmpty(loadString)){
            return "";
        }else{
            return loadString;
        }
    }

    /**
     * Same rule again: a missing subject gives true, otherwise only a stored "yes" enables the
     * extra videos.
     */
    public static boolean isShowLearningbyMoreFunnyVideo(String subject){
        if (SPStringUtil.isEmpty(subject)){
            return true;
        }
        String loadString = SPStringUtil.checkNull(loadSettingItem(subject + "|is-show-learning-by-more-funny-video")).trim();
        if (SPStringUtil.isEmpty(loadString) || loadString.equals("no")){
            return false;
        }else{
            if(loadString.equals("yes")){
                return true;
            }else {
                return false;
            }
        }
    }

    /**
     * A missing subject or key gives true; otherwise empty means false and only "yes" means true.
     */
    public static boolean isNeedControlWhenNotShowAnswer(String subject, String key){
        if (SPStringUtil.isEmpty(subject) || SPStringUtil.isEmpty(key)){
            return true;
        }
        String loadString = SPStringUtil.checkNull(loadSettingItem(subject + "|" + key + "|is-need-control-when-not-show-answer")).trim();
        if (SPStringUtil.isEmpty(loadString)){
            return false;
        }else{
            if (loadString.equals("yes")) {
                return true;
            }else {
                return false;
            }
        }
    }

    /**
     * A missing subject or key returns true, not defaultValue. With both present, "no" and "yes"
     * decide, and empty or any other text falls back to defaultValue.
     */
    public static boolean isNeedMarkedWhenSwitch(String subject, String key, boolean defaultValue){
        if (SPStringUtil.isEmpty(subject) || SPStringUtil.isEmpty(key)){
            return true;
        }
        String loadString = SPStringUtil.checkNull(loadSettingItem(subject + "|" + key + "|is-switch-need-after-marked")).trim();
        if (SPStringUtil.isEmpty(loadString)){
            return defaultValue;
        }else{
            if (loadString.equals("no")) {
                return false;
            }else if(loadString.equals("yes")) {
                return true;
            }else {
                return defaultValue;
            }
        }
    }

    public static String settingKeyOfIsAllowNextWhenNotMark(String subject, String key){
        return subject + "|" + key + "|is-allow-next-when-not-mark";
    }

    /**
     * Empty gives defaultValue and "no"/"yes" decide; unlike the three-argument
     * isNeedMarkedWhenSwitch, any other text gives false rather than defaultValue.
     */
    public static boolean isAllowNextWhenNotMark(String subject, String key, boolean defaultValue){
        String loadstring = SettingEntity.loadSettingItem(settingKeyOfIsAllowNextWhenNotMark(subject, key));
        if (SPStringUtil.isEmpty(loadstring)) {
            return defaultValue;
        }else{
            if (loadstring.equals("no")) {
                return false;
            }else if (loadstring.equals("yes")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Defaults to closed; only "yes" opens article content for the subject.
     */
    public static boolean isOpenArticleInDB(String subject) {
        String config = SettingEntity.loadSettingItem(subject + "|is-open-article-in-db");
        if (SPStringUtil.isEmpty(config)) {
            return false;
        }else if (config.equals("yes")) {
            return true;
        }else if(config.equals("no")) {
            return false;
        }
        return false;
    }

    /**
     * Same closed-by-default rule for chapter videos.
     */
    public static boolean isOpenChapterVideo(String subject) {
        String config = SettingEntity.loadSettingItem(subject + "|is-open-chapter-video");
        if (SPStringUtil.isEmpty(config)) {
            return false;
        }else if (config.equals("yes")) {
            return true;
        }else if(config.equals("no")) {
            return false;
        }
        return false;
    }

    public static String settingKeyOfNeedMarkedWhenSwitch(String subject, String key){
        return subject + "|video-clip-allow-next-when-not-mark";
    }

    /**
     * Empty or "yes" gives true; any other stored text gives false.
     */
    public static boolean isNeedMarkedWhenSwitch(String subject, String key){
        String loadstring = SettingEntity.loadSettingItem(settingKeyOfNeedMarkedWhenSwitch(subject, key));
        if (SPStringUtil.isEmpty(loadstring)) {
            return true;
        }else{
            if (loadstring.equals("yes")) {
                return true;
            }else {
                return false;
            }
        }
    }

    /**
     * Defaults to true: empty or "yes" enables cycling, anything else turns it off.
     */
    public static boolean checkIsAllOpenCycleAll(String subject){
        String loadstring = SettingEntity.loadSettingItem(subject + "|is-all-open-cycle-all");
        if (SPStringUtil.isEmpty(loadstring)) {
            return true;
        }else{
            if (loadstring.equals("yes")) {
                return true;
            }else {
                return false;
            }
        }
    }

    /**
     * Delegates with an empty section, so the plain "subject|is-need-check-member" key is read.
     */
    public static boolean isNeedCheckMember(String subject){
        return isNeedCheckMember(subject, "");
    }

    /**
     * A non-empty section selects "subject|is-need-check-member-by-<section>"; the check defaults
     * to required, so only a stored value other than "yes" waives it.
     */
    public static boolean isNeedCheckMember(String subject, String section){
        String loadstring = SettingEntity.loadSettingItem((!SPStringUtil.isEmpty(section)) ? (subject + "|is-need-check-member-by-" + section) : (subject + "|is-need-check-member"));
        if (SPStringUtil.isEmpty(loadstring)) {
            return true;
        }else{
            if (loadstring.equals("yes")) {
                return true;
            }else {
                return false;
            }
        }
    }

    /**
     * Returns the in-memory flag whatever subject is passed; after a process restart it is false
     * until configIsMember(boolean) runs again.
     */
    public static boolean isMember(String subject){
        return is_member;
    }

    public static void configIsMember(boolean member){
        is_member = member;
    }

    /**
     * Persists the text under "subject|is-member"; this does not change what isMember returns,
     * which comes only from configIsMember(boolean).
     */
    public static void configIsMember(String subject, String content){
        SettingEntity.saveSettingItem(settingKeyOfIsMember(subject), SPStringUtil.checkNull(content));
    }

    public static String settingKeyOfIsMember(String subject){
        return subject + "|is-member";
    }

    /**
     * The object ID is appended after "member-list-", and the result is trimmed.
     */
    public static String loadMemberList(String subject, String objectID){
        return SPStringUtil.checkNull(SettingEntity.loadSettingItem(subject + "|member-list-" + objectID)).trim();
    }

    /**
     * Uses "-" rather than "|" between subject and suffix, so subject "en" reads
     * "kisys|en-member-objectid"; load and save must keep the same joining.
     */
    public static String loadMemberObjectID(String subject){
        return SettingEntity.loadSettingItem(subject + "-member-objectid");
    }

    public static void saveMemberObjectID(String subject, String objectID){
        SettingEntity.saveSettingItem(subject + "-member-objectid", objectID);
    }

    public static String loadExpressionFormInSetting(String courseId){
        return SPStringUtil.checkNull(SettingEntity.loadSettingItem(settingKeyOfExpressionForm(courseId)));
    }

    public static String settingKeyOfExpressionForm(String subject){
        return subject + "|expression-form-map";
    }

    /**
     * Falls back to a built-in image URL when nothing is stored, so the result is never empty.
     */
    public static String loadWordGroupPicture(String subject){
        String imageUrl = SettingEntity.loadSettingItem(settingKeyOfWordGroupPicture(subject));
        if (SPStringUtil.isEmpty(imageUrl)){
            imageUrl = "https://mmbiz.qpic.cn/mmbiz_gif/XpewVqYT9215I4PMYvxL2YxXO630DTQgtpnPtX5Bicb8y2CXsteTdSuC0icXEmjEn82IU9Yia6IA9OAY2hzuAotaw/640?wx_fmt=gif&wxfrom=5&wx_lazy=1";
        }
        return SPStringUtil.checkNull(imageUrl);
    }

    public static String settingKeyOfWordGroupPicture(String subject){
        return subject + "|wordgroup-picture-default";
    }

    public static String settingKeyOfVideoDefaultShowAnswer(String subject, String videoType){
        return subject + "|video-clip-default-show-answer-by-" + videoType;
    }

    public static void configVideoDefaultShowAnswer(String subject, String videoType, String content){
        SettingEntity.saveSettingItem(settingKeyOfVideoDefaultShowAnswer(loadSubject(), videoType), SPStringUtil.checkNull(content));
    }

    /**
     * Shows the answer by default: empty or "yes" gives true, anything else false.
     */
    public static boolean isVideoDefaultShowAnswer(String subject, String videoType){
        String config = SettingEntity.loadSettingItem(settingKeyOfVideoDefaultShowAnswer(subject, videoType));
        if (SPStringUtil.isEmpty(config)){
            return true;
        }else if (config.equals("yes")){
            return true;
        }else{
            return false;
        }
    }

    /**
     * Same default-on rule for the word-group index link.
     */
    public static boolean isShowWordGroupIndexLink(String subject){
        String config = SettingEntity.loadSettingItem(subject + "|is-show-wordgroup-index-link");
        if (SPStringUtil.isEmpty(config)){
            return true;
        }else if (config.equals("yes")){
            return true;
        }else{
            return false;
        }
    }

    /**
     * Same default-on rule for the expression home image.
     */
    public static boolean isShowExpressionHomeImage(String subject){
        String config = SettingEntity.loadSettingItem(subject + "|is-show-expression-home-image");
        if (SPStringUtil.isEmpty(config)){
            return true;
        }else if (config.equals("yes")){
            return true;
        }else{
            return false;
        }
    }

    /**
     * Default off: empty gives false, "no" gives false, and any other text, not only "yes", gives
     * true.
     */
    public static boolean isShowSentenceHomeVideo(String subject){
        String config = SettingEntity.loadSettingItem(settingKeyOfIsShowSentenceHomeVideo(subject));
        if (SPStringUtil.isEmpty(config)){
            return false;
        }else{
            if (config.equals("no")){
                return false;
            }else {
                return true;
            }
        }
    }

    public static void configShowSentenceHomeVideo(String subject, String value){
        SettingEntity.saveSettingItem(settingKeyOfIsShowSentenceHomeVideo(subject), SPStringUtil.checkNull(value));
    }

    public static String settingKeyOfIsShowSentenceHomeVideo(String subject){
        return subject + "|is-show-sentence-home-video";
    }

    /**
     * Same rule as isShowSentenceHomeVideo, applied to the section home video key.
     */
    public static boolean isShowSectionHomeVideo(String subject){
        String config = SettingEntity.loadSettingItem(settingKeyOfIsShowSectionHomeVideo(subject));
        if (SPStringUtil.isEmpty(config)){
            return false;
        }else{
            if (config.equals("no")){
                return false;
            }else {
                return true;
            }
        }
    }

    public static void configShowSectionHomeVideo(String subject, String value){
        SettingEntity.saveSettingItem(settingKeyOfIsShowSectionHomeVideo(subject), SPStringUtil.checkNull(value));
    }

    public static String settingKeyOfIsShowSectionHomeVideo(String subject){
        return subject + "|is-show-section-home-video";
    }

    /**
     * Same rule once more for the expression home video key.
     */
    public static boolean isShowExpressionHomeVideo(String subject){
        String config = SettingEntity.loadSettingItem(settingKeyOfIsShowExpressionHomeVideo(subject));
        if (SPStringUtil.isEmpty(config)){
            return false;
        }else{
            if (config.equals("no")){
                return false;
            }else {
                return true;
            }
        }
    }

    public static void configShowExpressionHomeVideo(String subject, String value){
        SettingEntity.saveSettingItem(settingKeyOfIsShowExpressionHomeVideo(subject), SPStringUtil.checkNull(value));
    }

    public static String settingKeyOfIsShowExpressionHomeVideo(String subject){
        return subject + "|is-show-expression-home-video";
    }

    /**
     * Only "yes" sets the mask; empty, "no" and any other text clear it. The subject and key do
     * not take part, and the result is kept only in memory.
     */
    public static void configMaskVideoSetting(String subject, String key, String value){
        if (SPStringUtil.isEmpty(value)){
            is_mask_video = false;
        }else{
            if (value.equals("yes")) {
                is_mask_video = true;
            }else if (value.equals("no")) {
                is_mask_video = false;
            }else{
                is_mask_video = false;
            }
        }
    }

    public static boolean isMaskVideoSetting(String subject, String key){
        return is_mask_video;
    }

    public static String settingKeyOfIsShowQuestionOnlyVideo(String subject){
        return subject + "|is-show-question-only-video";
    }

    public static void configIsShowQuestionOnlyVideo(String subject, String value){
        SettingEntity.saveSettingItem(settingKeyOfIsShowQuestionOnlyVideo(subject), SPStringUtil.checkNull(value));
    }

    /**
     * Default on: empty or "yes" shows question-only videos.
     */
    public static boolean isShowQuestionOnlyVideo(String subject){
        String config = SettingEntity.loadSettingItem(settingKeyOfIsShowQuestionOnlyVideo(subject));
        if (SPStringUtil.isEmpty(config)){
            return true;
        }else{
            if (config.equals("yes")){
                return true;
            }else{
                return false;
            }
        }
    }

    public static String settingKeyOfAutoPlay(String subject){
        return subject + "|auto-play";
    }

    /**
     * The keyed overload uses "subject|auto-play-|key", which is distinct from the plain
     * "subject|auto-play" key, so the two never collide.
     */
    public static String settingKeyOfAutoPlay(String subject, String key){
        return subject + "|auto-play-|" + SPStringUtil.checkNull(key);
    }

    public static String settingKeyOfRecycleMode(String subject){
        return subject + "|cycle-mode";
    }

    public static String settingKeyOfShowImage(String subject, String key){
        return subject + "|showimage-|" + SPStringUtil.checkNull(SPStringUtil.checkNull(key));
    }

    public static String settingKeyOfMarkExample(String subject){
        return subject + "|mark-example";
    }

    public static String settingKeyOfMultiOneline(String subject){
        return subject + "|multi-oneline";
    }

    public static String settingKeyOfHintAll(String subject){
        return subject + "|hint-all";
    }

    public static String settingKeyOfMeaningShowMode(String subject){
        return subject + "|meaningshow-mode";
    }

    /**
     * The layer name becomes part of the key; unlike the two web-video helpers below, this result
     * is not clamped.
     */
    public static int loadPercentByMyVideoInSetting(String subject, String layer){
        return SPStringUtil.toInteger(SPStringUtil.checkNull(SettingEntity.loadSettingItem("app-percent-myvideo-horiz-" + SPStringUtil.checkNull(layer))));
    }

    /**
     * Values from 0 to 100 inclusive pass through; anything outside becomes 56, so a stored "120"
     * yields 56 and "40" yields 40.
     */
    public static int loadPercentByWebVideoHorizInSetting(){
        int result = SPStringUtil.toInteger(SPStringUtil.checkNull(SettingEntity.loadSettingItem("app-percent-webvideo-horiz")));
        if (result < 0 || result > 100){
            result = 56;
        }
        return result;
    }

    /**
     * The accepted range is 100 to 300 inclusive; outside it the result is 150, so "90" yields 150
     * and "200" yields 200.
     */
    public static int loadPercentByWebVideoVertiInSetting(){
        int result = SPStringUtil.toInteger(SPStringUtil.checkNull(SettingEntity.loadSettingItem("app-percent-webvideo-verti")));
        if (result < 100 || result > 300){
            result = 150;
        }
        return result;
    }

    public static String settingKeyOfOralLevelBySentence(String subject){
        return subject + "|orallevel-sentence";
    }

    public static String settingKeyOfChapterListPriority(String subject){
        return subject + "|chapter-list-priority";
    }

    public static String loadDefaultChapterInSetting(String subject){
        return SPStringUtil.checkNull(SettingEntity.loadSettingItem(subject + "|book-chapter-default"));
    }

    public static String settingKeyOfOralChapterLast(String subject){
        return subject + "|book-chapte-last";
    }

    public static String loadLastChapterInSetting(String subject){
        return SPStringUtil.checkNull(SettingEntity.loadSettingItem(settingKeyOfOralChapterLast(SettingEntity.loadSubject())));
    }

    /**
     * An empty chapter is ignored, so a previously saved last chapter is never wiped by a blank
     * value.
     */
    public static void saveLastChapterInSetting(String subject, String chapter){
        if (SPStringUtil.isEmpty(chapter)){
            return ;
        }
        SettingEntity.saveSettingItem(settingKeyOfOralChapterLast(SettingEntity.loadSubject()), SPStringUtil.checkNull(chapter));
    }

    /**
     * Keyed per book, e.g. ("en", "b7") gives "en|b7|book-chapte-last".
     */
    public static String settingKeyOfHistoryStoryList(String subject, String bookID){
        return subject + "|" + bookID + "|book-chapte-last";
    }

    public static String loadHistoryStoryList(String subject, String bookID){
        return SPStringUtil.checkNull(SettingEntity.loadSettingItem(settingKeyOfHistoryStoryList(subject, bookID)));
    }

    /**
     * An empty book ID is ignored; an empty list is still saved as "" for a valid book.
     */
    public static void saveHistoryStoryListInSetting(String subject, String bookID, String storyURLList){
        if (SPStringUtil.isEmpty(bookID)){
            return ;
        }
        SettingEntity.saveSettingItem(settingKeyOfHistoryStoryList(subject, bookID), SPStringUtil.checkNull(storyURLList));
    }

    public static String settingKeyOfOralChapterLastByMainpage(String subject, String mode){
        return subject + "|" + mode + "|chapte-last";
    }

    public static String loadLastChapterInSettingByMainpage(String subject, String mode){
        return SPStringUtil.checkNull(SettingEntity.loadSettingItem(settingKeyOfOralChapterLastByMainpage(subject, mode)));
    }

    /**
     * Like saveLastChapterInSetting, an empty chapter is skipped so the stored value survives.
     */
    public static void saveLastChapterInSettingByMainpage(String subject, String mode, String chapter){
        if (SPStringUtil.isEmpty(chapter)){
            return ;
        }
        SettingEntity.saveSettingItem(settingKeyOfOralChapterLastByMainpage(subject, mode), SPStringUtil.checkNull(chapter));
    }

    public static void saveChapterLastViewSection(String subject, String bookName, String chapterName, String sectionName){
        if (SPStringUtil.isEmpty(chapterName) || SPStringUtil.isEmpty(sectionName)){
            return ;
        }
        sectionName = "#@" + sectionName;
        SettingEntity.saveSettingItem(settingKeyOfBookChapterLastViewSection(subject + "|" + bookName, chapterName), sectionName);
    }

    public static String settingKeyOfBookChapterLastViewSection(String subjectOfBook, String chapterName){
        return subjectOfBook + "|book-chapter|" + chapterName + "|last-view-section";
    }

    public static String loadBookChapterLastViewSection(String subjectOfBook, String chapterName){
        return SPStringUtil.checkNull(SettingEntity.loadSettingItem(settingKeyOfBookChapterLastViewSection(subjectOfBook, chapterName)));
    }

    /**
     * Writes to the same key as saveChapterLastViewSection when subjectOfBook equals subject + "|"
     * + bookName, again adding the "#@" prefix.
     */
    public static void saveBookChapterLastViewSection(String subjectOfBook, String chapterName, String section){
        if (SPStringUtil.isEmpty(chapterName) || SPStringUtil.isEmpty(section)){
            return ;
        }
        section = "#@" + section;
        SettingEntity.saveSettingItem(settingKeyOfBookChapterLastViewSection(subjectOfBook, chapterName), section);
    }

    public static String settingKeyOfBookRangeSetting(String subject){
        return subject + "|book|range";
    }

    public static String settingKeyOfCardViewImageSetting(String subject, String bookName){
        return subject + "|cardview|" + bookName + "|image";
    }

    public static String settingKeyOfCardViewHintSetting(String subject, String bookName){
        return subject + "|cardview|" + bookName + "|hint";
    }

    public static String settingKeyOfWordGroupLastMode(String subject){
        return subject + "|wordgroup|last-mode";
    }

    public static String settingKeyOfWordGroupLastViewItem(String subject, String orallevel, String mode){
        return subject + "|" + orallevel + "|wordgroup|" + mode + "|last-view-item";
    }

    public static String settingKeyOfWordGroup(String subject, String key, String groupNumber){
        return subject + "|word|group|" + key + "|" + groupNumber;
    }

    public static String settingKeyOfWordGroupInner(String subject, String key, String groupNumber){
        return subject + "|word|group|" + key + "|" + groupNumber + "-Inner";
    }

    public static String settingKeyOfWordGroupToTest(String subject, String key, String groupNumber){
        return subject + "|word|group|" + key + "|" + groupNumber + "|test";
    }

    public static String settingKeyOfLearningVocabularyByImage(String subject){
        return subject + "|word|LearningVocabularyByImage";
    }

    /**
     * Returns "" for an empty subject without reading, which also keeps the empty key from
     * settingKeyOfmaterialIDOfFirstMaterial from being read.
     */
    public static String materialIDOfFirstMaterial(String subject, String mode, String materialType){
        if (SPStringUtil.isEmpty(subject)){
            return "";
        }
        return SPStringUtil.checkNull(SettingEntity.loadSettingItem(settingKeyOfmaterialIDOfFirstMaterial(subject, mode, materialType)));
    }

    /**
     * An empty subject yields an empty key rather than a "common" fallback.
     */
    public static String settingKeyOfmaterialIDOfFirstMaterial(String subject, String mode, String materialType){
        if (SPStringUtil.isEmpty(subject)){
            return "";
        }
        return subject + "|" + mode + "|" +  materialType + "|first-material";
    }

    /**
     * These two keys fall back to "common" for an empty subject and differ only in their last
     * segment.
     */
    public static String settingKeyOfLastMaterialViewDate(String subject, String mode, String materialType){
        String key = ((android.text.TextUtils.isEmpty(subject)) ? "common" : subject) +
                "|" +  mode + "|" +  materialType + "|last-date";
        return key;
    }

    public static String settingKeyOfLastMaterial(String subject, String mode, String materialType){
        String key = ((android.text.TextUtils.isEmpty(subject)) ? "common" : subject) +
                "|" +  mode + "|" +  materialType + "|last-material";
        return key;
    }

    public static String settingKeyOfFileDownloadFailure(String subject, String code){
        String key = ((android.text.TextUtils.isEmpty(subject)) ? "common" : subject) +
                "|audio|download-failure|" + code;
        return key;
    }

    /**
     * Text-mode state is memory-only; the save… methods below set these statics and write nothing
     * to preferences.
     */
    public static boolean typeOfTextModeByExample(){
        return is_text_mode_by_example;
    }

    public static boolean typeOfTextModeByIndex(){
        return is_text_mode_by_index;
    }

    public static void saveTypeOfTextModeByExample(boolean is_by_example){
        is_text_mode_by_example = is_by_example;
    }

    public static void saveTypeOfTextModeByIndex(boolean is_by_index){
        is_text_mode_by_index = is_by_index;
    }

    /**
     * A pure toggle that returns the opposite value and stores nothing; the caller must pass the
     * result to saveTypeOfTextModeByExample to keep it.
     */
    public static boolean clickSwitchTextMode(boolean current_is_by_example){
        return !current_is_by_example;
    }

    /**
     * Falls back to a built-in greeting when nothing is stored.
     */
    public static String hintOfKihome(){
        String content = SettingEntity.loadSettingItem("kihome-hint");
        return (TextUtils.isEmpty(content)) ? "欢迎您" : content;
    }

    public static String webURLOfKiHome(){
        return SettingEntity.loadSettingItem("kihome-weburl");
    }

    /**
     * A stored value wins. Otherwise the index modulo 3 picks a built-in default: for "wordvideo",
     * index 4 gives 4 % 3 = 1 and returns default_video_weburl_word2. Java's % keeps the sign, so
     * a negative index such as -1 gives -1 and lands in the default branch.
     */
    public static String webURLOfDefaultVideo(String subject, String videoType, int videoIndex){//oralvideo
        String content = SettingEntity.loadSettingItem(SPStringUtil.checkNull(subject) + "|default-video-weburl-" + videoType + "-" + videoIndex);

        if (!SPStringUtil.isEmpty(content)){
            return content;
        }else{
            if (videoType.equals("oralvideo")){
                switch (videoIndex % 3){
                    case 0: return default_video_weburl_section1;
                    case 1: return default_video_weburl_section1;
                    case 2: return default_video_weburl_section1;
                    default: return default_video_weburl_section1;

                }
            } else if (videoType.equals("wordvideo")){
                switch (videoIndex % 3){
                    case 0: return default_video_weburl_word1;
                    case 1: return default_video_weburl_word2;
                    case 2: return default_video_weburl_section1;
                    default: return default_video_weburl_section1;

                }
            }else{
                // Types other than "oralvideo" and "wordvideo" cycle through the three topic
                // defaults; remainder 0 gives topic1, 1 gives topic2, and every other remainder,
                // including negative ones, gives topic3.
                switch (videoIndex % 3){
                    case 0: return default_video_weburl_topic1;
                    case 1: return default_video_weburl_topic2;
                    default: return default_video_weburl_topic3;

                }
            }
        }
    }

    /**
     * Mirrors webURLOfDefaultVideo with caption keys, so the same subject, type and index select a
     * matching URL and caption from the defaults.
     */
    public static String webCaptionOfDefaultVideo(String subject, String videoType, int videoIndex){
        String content = SettingEntity.loadSettingItem(SPStringUtil.checkNull(subject) + "|default-video-caption-" + videoType + "-" + videoIndex);

        if (!SPStringUtil.isEmpty(content)){
            return content;
        }else{
            if (videoType.equals("oralvideo")){
                switch (videoIndex % 3){
                    case 0: return default_video_caption_section1;
                    case 1: return default_video_caption_section1;
                    case 2: return default_video_caption_section1;
                    default: return default_video_caption_section1;

                }
            } else if (videoType.equals("wordvideo")){
                // For word videos the default branch returns the section caption; it is reached
                // only when a negative index gives a negative remainder.
                switch (videoIndex % 3){
                    case 0: return default_video_caption_word1;
                    case 1: return default_video_caption_word2;
                    case 2: return default_video_caption_word3;
                    default: return default_video_caption_section1;

                }
            }else{
                switch (videoIndex % 3){
                    case 0: return default_video_caption_topic1;
                    case 1: return default_video_caption_topic2;
                    default: return default_video_caption_topic3;

                }
            }
        }
    }

    /**
     * With nothing stored every branch returns default_video_desc_section1, so the result is ""
     * for any type and index.
     */
    public static String webDescOfDefaultVideo(String subject, String videoType, int videoIndex){
        String content = SettingEntity.loadSettingItem(SPStringUtil.checkNull(subject) + "|default-video-desc-" + videoType + "-" + videoIndex);

        if (!SPStringUtil.isEmpty(content)){
            return content;
        }else{
            if (videoType.equals("oralvideo")){
                switch (videoIndex % 3){
                    case 0: return default_video_desc_section1;
                    case 1: return default_video_desc_section1;
                    case 2: return default_video_desc_section1;
                    default: return default_video_desc_section1;

                }
            }else{
                return default_video_desc_section1;
            }
        }
    }

    /**
     * As with the description, every fallback branch returns the same empty default.
     */
    public static String webStatOfDefaultVideo(String subject, String videoType, int videoIndex){
        String content = SettingEntity.loadSettingItem(SPStringUtil.checkNull(subject) + "|default-video-stat-" + videoType + "-" + videoIndex);

        if (!SPStringUtil.isEmpty(content)){
            return content;
        }else{
            if (videoType.equals("oralvideo")){
                switch (videoIndex % 3){
                    case 0: return default_video_stat_section1;
                    case 1: return default_video_stat_section1;
                    case 2: return default_video_stat_section1;
                    default: return default_video_stat_section1;

                }
            }else{
                return default_video_stat_section1;
            }
        }
    }

    /**
     * Falls back to the built-in introduction video only when the subject has nothing stored.
     */
    public static String webURLOfDefaultIntroduction(String subject){
        String content = SettingEntity.loadSettingItem(SPStringUtil.checkNull(subject) + "|default-introduction-weburl");

        if (SPStringUtil.isEmpty(content)){
            return default_introduction_weburl;
        }else{
            return content;
        }
    }

    public static String webCaptionOfDefaultIntroduction(String subject){
        String content = SettingEntity.loadSettingItem(SPStringUtil.checkNull(subject) + "|default-introduction-caption");

        if (SPStringUtil.isEmpty(content)){
            return default_introduction_caption;
        }else{
            return content;
        }
    }

    /**
     * Uses the runtime value of APP_STORE_URL as the fallback, which may itself be "".
     */
    public static String webURLOfAppUpdateVersion(){
        String content = SettingEntity.loadSettingItem("app-update-version-weburl");
        return (TextUtils.isEmpty(content)) ? APP_STORE_URL : content;
    }

    public static String memberUpdateGap(String subject){
        return SettingEntity.loadSettingItem(SPStringUtil.checkNull(subject) + "|member-update-publishlist-gap");
    }

    public static String getHeartbeatTimegap(){
        return SettingEntity.loadSettingItem("sys|heartbeat-gap");
    }

    /**
     * An empty gap is ignored, so an already-stored heartbeat gap is kept.
     */
    public static void saveHeartbeatTimegap(String timeGap){
        if (SPStringUtil.isEmpty(timeGap)){
            return ;
        }
        SettingEntity.saveSettingItem("sys|heartbeat-gap", timeGap);
    }

    public static String maxNumberOfShowSentence(String subject){
        return SettingEntity.loadSettingItem(SPStringUtil.checkNull(subject) + "|max-number-of-show-sentence");
    }

    /**
     * The conversion is left entirely to SPStringUtil.toInteger, including what an empty setting
     * becomes.
     */
    public static int maxOfOpenLayer(String subject){
        return SPStringUtil.toInteger(SettingEntity.loadSettingItem(SPStringUtil.checkNull(subject) + "|max-of-open-layer"));
    }

    public static String notMemberUpdateGap(String subject){
        return SettingEntity.loadSettingItem(SPStringUtil.checkNull(subject) + "|not-member-update-publishlist-gap");
    }

    /**
     * Allowed by default: empty gives true, only "no" gives false, and any other text gives true.
     */
    public static boolean isNotMemberAllowUpdateAllki(){
        String timeGap = SettingEntity.loadSettingItem("is-not-member-allow-update-allki");
        if (TextUtils.isEmpty(timeGap)){
            return true;
        }else if(timeGap.equals("no")){
            return false;
        }
        return true;
    }

    /**
     * Shown by default: empty or "yes" gives true, any other text false.
     */
    public static boolean isShowMineActivity(String subject){
        String mineActivity = SPStringUtil.checkNull(SettingEntity.loadSettingItem(subject + "|is-show-mine-activity"));
        if (TextUtils.isEmpty(mineActivity)){
            return true;
        }else if(mineActivity.equals("yes")){
            return true;
        }
        return false;
    }

    /**
     * Falls back to a built-in prompt text when nothing is stored.
     */
    public static String textByMineActivity(String subject){
        String text = SPStringUtil.checkNull(SettingEntity.loadSettingItem(subject + "|text-show-mine-activity"));
        if (SPStringUtil.isEmpty(text)){
            return "输入免费学习码，可免费学习所有文字和视频内容";
        }
        return text;
    }

    public static String dateByFreeActivity(String subject){
        return SPStringUtil.checkNull(SettingEntity.loadSettingItem(subject + "|date-by-free-activity"));
    }

    public static String getAppVerByAll(){
        return App_Ver_All;
    }

    public static String getAppVerByDate(){
        return SPStringUtil.checkNull(App_Ver_Date);
    }

    /**
     * Takes the part before the first "|" and trims it, so getVerByDate(getAppVerByAll()) gives
     * the same string as getAppVerByDate().
     */
    public static String getVerByDate(String appVerAll){
        if (SPStringUtil.isEmpty(appVerAll)){
            return "";
        }
        String ver = SPStringUtil.checkNull(SPStringUtil.analyzeFirstStringPart(appVerAll, "|")).trim();
        return ver;
    }

    public static String getAppVerByNumber(){
        return SPStringUtil.checkNull(App_Ver_Number);
    }

    /**
     * Reads the date part of the stored "download-version" value, i.e. the text before its first
     * "|".
     */
    public static String downloadVerByDate(){
        return SPStringUtil.checkNull(SPStringUtil.analyzeFirstStringPart(SPStringUtil.checkNull(SettingEntity.loadSettingItem("download-version")), "|"));
    }

    /**
     * True only when both dates are present and the current build's date comes before the
     * downloaded one; with a missing value on either side there is no newer download.
     */
    public static boolean isNewVerByDownload(){//是指版本下载比当前版本新，所以是小日期
        String appVer = SettingEntity.downloadVerByDate();
        String nowVer = SPStringUtil.checkNull(SettingEntity.getAppVerByDate());
        if ((SPStringUtil.isEmpty(appVer)) || (SPStringUtil.isEmpty(nowVer))) {
            return false;
        }else if (MyUtil.isBeforeDate(nowVer, appVer)){
            return true;
        }else{
            return false;
        }
    }

    /**
     * Only the exact value "true" limits the update to Wi-Fi; empty or any other text allows all
     * networks.
     */
    public static boolean isWiFiOnlyUpdateBigFile(String key){
        String config = SettingEntity.loadSettingItem("app-wifionly|" + key + "-update");
        if (SPStringUtil.isEmpty(config)){
            return false;
        }else{
            if (config.equals("true")){
                return true;
            }else{
                return false;
            }
        }
    }

    /**
     * Open when nothing is stored or the app date is unknown; with a stored line, updates stay
     * open only while the app date is before it.
     */
    public static boolean isOpenUpdateBigFile(String key){
        String hintVer = SettingEntity.loadSettingItem("app-verline|" + key + "-update");
        String nowVer = SPStringUtil.checkNull(SettingEntity.getAppVerByDate());
        if ((SPStringUtil.isEmpty(hintVer)) || (SPStringUtil.isEmpty(nowVer))) {
            return true;
        }else if (MyUtil.isBeforeDate(nowVer, hintVer)){
            return true;
        }else{
            return false;
        }
    }

    public static boolean isAllOpen(String subject){
        String keyOfSubject = subject + "|is-all-open";
        return true;
    }

    /**
     * An empty key gives false; otherwise the key is read as a setting item and only "yes" gives
     * true.
     */
    public static boolean isSomethingOpen(String keyOfSubject){
        if (TextUtils.isEmpty(keyOfSubject)) {
            return false;
        }

        String config = SPStringUtil.checkNull(SettingEntity.loadSettingItem(keyOfSubject));
        if (TextUtils.isEmpty(config)){
            return false;
        }else {
            if (config.equals("yes")){
                return true;
            }else{
                return false;
            }
        }
    }


    /**
     * Reads the "subject|is-all-open" key; only "yes" opens sentences, and empty means closed.
     */
    public static boolean isSentenceOpen(String subject) {
        String keyOfSubject = subject + "|is-all-open";
        String config = SPStringUtil.checkNull(SettingEntity.loadSettingItem(keyOfSubject));
        if (TextUtils.isEmpty(config)){
            return false;
        }else {
            if (config.equals("yes")){
                return true;
            }else{
                return false;
            }
        }
    }

    /**
     * Inverted: the video includes the word while the setting is empty, and any stored value
     * excludes it.
     */
    public static boolean isWordGroupVideoIncludeWord(String subject){
        String noWordSetting = SPStringUtil.checkNull(SettingEntity.loadSettingItem(subject + "|is-wordgroup-story-video-include-word"));
        if (SPStringUtil.isEmpty(noWordSetting)){
            return true;
        }
        return false;
    }

    /**
     * Presence flag paired with setSentenceMarkFlag, which writes "yes"; nothing here clears it.
     */
    public static boolean isSentenceMarkFlag(String subject){
        String markFlag = SPStringUtil.checkNull(SettingEntity.loadSettingItem(subject + "|sentence-marked"));
        return !SPStringUtil.isEmpty(markFlag);
    }

    public static void setSentenceMarkFlag(String subject){
        SettingEntity.saveSettingItem(subject + "|sentence-marked", "yes");
    }

    public static String loadWelcomeDurationSetting() {
        return SettingEntity.loadSettingItem("welcome-duration");
    }

    public static String loadGWMemberCaption(String field) {
        return SettingEntity.loadSettingItem("gw-member|" +  field);
    }

    public static String loadGWMemberPrice() {
        return SettingEntity.loadSettingItem("gw-member|price");
    }

    public static String loadGWMemberHint() {
        return SettingEntity.loadSettingItem("gw-member|hint");
    }

    public static String loadGWMemberWX() {
        return SettingEntity.loadSettingItem("gw-member|wx");
    }

    /**
     * The index becomes part of the key, e.g. 3 reads "common|app-picsearch-filter-chn-3"; results
     * are trimmed and never null.
     */
    public static String loadPicSearchFilterByChn(int index){
        String loadstring = SettingEntity.loadSettingItem("common|app-picsearch-filter-chn-" + index);
        return SPStringUtil.checkNull(loadstring).trim();
    }

    public static String loadPicSearchFilterByEng(int index){
        String loadstring = SettingEntity.loadSettingItem("common|app-picsearch-filter-eng-" + index);
        return SPStringUtil.checkNull(loadstring).trim();
    }

    public static String loadPicSearchFilterByBlank(){
        String loadstring = SettingEntity.loadSettingItem("common|app-picsearch-filter-blank");
        return SPStringUtil.checkNull(loadstring).trim();
    }

    /**
     * Builds the same key text as settingKeyOfMapPictureSizeSetting; the two must stay identical
     * for load and save to meet.
     */
    public static String loadMapPictureSizeSetting(String subject){
        String loadstring = SettingEntity.loadSettingItem("common|" + subject + "|map-picture-size");
        return SPStringUtil.checkNull(loadstring).trim();
    }

    public static String settingKeyOfMapPictureSizeSetting(String subject){
        return  "common|" + subject + "|map-picture-size";
    }

    public static String loadQRCodeImageURL(){
        return SettingEntity.loadSettingItem("qrcode-imageurl");
    }

    /**
     * The subject argument does not enter the key, so these header image and link values are
     * shared across all subjects and differ only by index.
     */
    public static String loadMiddleHeadImageURL(String subject, int index){
        return SettingEntity.loadSettingItem("middle-head-imageurl|" + index);
    }

    public static String loadMiddleHeadWebURL(String subject, int index){
        return SettingEntity.loadSettingItem("middle-head-weburl|" + index);
    }

    public static String loadExpandHeadImageURL(String subject, int index){
        return SettingEntity.loadSettingItem("expand-head-imageurl|" + index);
    }

    public static String loadExpandHeadWebURL(String subject, int index){
        return SettingEntity.loadSettingItem("expand-head-weburl|" + index);
    }

    public static String loadExpandHeadSourceURL(String subject, int index){
        return SettingEntity.loadSettingItem("expand-head-sourceurl|" + index);
    }

    public static String loadImageOfChapterImageNothing(String subject) {
        String result = SettingEntity.loadSettingItem(subject + "|chapter-image-nothing-weburl");
        return (SPStringUtil.isEmpty(result)) ? "" : result;
    }

    public static String loadImageOfStatisticOral(String subject){
        String result = SettingEntity.loadSettingItem(subject + "|statistic-oralsentence-icon-weburl");
        return (SPStringUtil.isEmpty(result)) ? "" : result;
    }

    public static String loadMinePicURL(){
        String result = SettingEntity.loadSettingItem("app-minepic-imageurl");
        return (SPStringUtil.isEmpty(result)) ? "" : result;
    }

    public static String loadMinePicClickLink(){
        String result = SettingEntity.loadSettingItem("app-minepic-clicklink");
        return result;
    }

    public static String loadMinePicClickCaption(){
        String result = SettingEntity.loadSettingItem("app-minepic-clickcaption");
        return result;
    }

    /**
     * The "page nothing" family builds "app-" + field + "-nothing-<part>", so every part for one
     * page shares the field name; values come back raw, without trimming or defaults.
     */
    public static String loadWebURLByPageNothing(String field) {
        return SettingEntity.loadSettingItem("app-" + field +"-nothing-weburl");
    }

    public static String loadImageURLByPageNothing(String field) {
        return SettingEntity.loadSettingItem("app-" + field +"-nothing-imageurl");
    }

    public static String loadCaptionByPageNothing(String field) {
        return SettingEntity.loadSettingItem("app-" + field +"-nothing-caption");
    }

    public static String loadDescByPageNothing(String field) {
        return SettingEntity.loadSettingItem("app-" + field +"-nothing-desc");
    }

    public static String loadClickLinkByPageNothing(String field) {
        return SettingEntity.loadSettingItem("app-" + field +"-nothing-clicklink");
    }

    public static String loadClickCaptionByPageNothing(String field) {
        return SettingEntity.loadSettingItem("app-" + field +"-nothing-clickcaption");
    }

    public static String loadStatByPageNothing(String field) {
        return SettingEntity.loadSettingItem("app-" + field +"-nothing-stat");
    }

    public static String loadFormatByPageNothing(String field) {
        return SettingEntity.loadSettingItem("app-" + field +"-nothing-format");
    }

    public static String loadTimeByPageNothing(String field) {
        return SettingEntity.loadSettingItem("app-" + field +"-nothing-time");
    }

    /**
     * The course is normalized with checkNull, so a null course gives a key beginning with
     * "|focus-".
     */
    public static String settingKeyOfSubjectFocusField(String course, String field){
        return SPStringUtil.checkNull(course)+ "|focus-" + field;
    }

    public static String loadDefaultVideoType(String course){
        return SettingEntity.loadSettingItem("introduction_default_video_type");
    }

    public static String settingKeyOfShowHintUsage(String course, String field){
        return SPStringUtil.checkNull(course)+ "|" + field + "|show-hint-usage-image";
    }

    public static void settingOfIsTeacherSimpleMode(boolean isSimple) {
        is_teacher_simple_mode = isSimple;
    }

    /**
     * Free by default: empty or a trimmed "yes" gives true, anything else false.
     */
    public static boolean isAudioFree(String subject){
        String setting = SettingEntity.loadSettingItem(SPStringUtil.checkNull(subject) + "|audio-free");
        if (SPStringUtil.isEmpty(setting)){
            return true;//默认音频全部免费
        }else if (setting.trim().equals("yes")){
            return true;
        }else{
            return false;
        }
    }

    /**
     * Same free-by-default rule for books.
     */
    public static boolean isBookFree(String subject){
        String setting = SettingEntity.loadSettingItem(SPStringUtil.checkNull(subject) + "|book-free");
        if (SPStringUtil.isEmpty(setting)){
            return true;//默认全部免费
        }else if (setting.trim().equals("yes")){
            return true;
        }else{
            return false;
        }
    }


    public static boolean isInnerTestVersion(){
        return false;
    }

    public static boolean isInnerTestWordGroup(){
        return false;
    }

    public static boolean isNeedStopWebViewWhenPause(){
        return false;
    }

    /**
     * True when the stored text contains the current version number. The test is a substring
     * match, so a list of several version numbers in one value works, and an empty setting gives
     * false.
     */
    public static boolean isAllowStartDouyin() {
        String result = loadSettingItem("is-allow-start-douyin");
        if (SPStringUtil.isEmpty(result)) {
            return false;
        }
        if (result.contains(getAppVerByNumber())) {
            return true;
        }

        return  false;
    }

    /**
     * Sets the is_hide_english flag that isHideEnglishExample returns; the flag is memory-only.
     */
    public static void settingOfIsHideEnglishExample(boolean isTeacherAllMode) {
        is_hide_english = isTeacherAllMode;
    }

    public static boolean isHideEnglishExample(){
        return is_hide_english;
    }

    public static void settingOfIsTeacherAllMode(boolean isTeacherAllMode) {
        is_teacher_all_mode = isTeacherAllMode;
    }

    public static boolean isTeacherAllMode(){
       return false;
    }

    public static boolean isExamSetting(){
        return false;
    }

    public static boolean isTeacherExamWordLessonMode(){
        return false;
    }

    public static boolean isTeacherSetting(){
        return false;
    }

    /**
     * No emptiness guard: the latest version is passed straight to MyUtil.isBeforeDate, and any
     * result other than "app date is before it" counts as latest.
     */
    public static boolean isLatestVer(){
        String latestVer = latestVer();
        if (MyUtil.isBeforeDate(SettingEntity.getAppVerByDate(), latestVer)){
            return false;
        }else{
            return true;
        }
    }

    /**
     * An empty test version gives false; otherwise true when the app date comes before it.
     */
    public static boolean isVerBefore(String testVer){
        if (TextUtils.isEmpty(testVer)){
            return false;
        }
        if (MyUtil.isBeforeDate(SettingEntity.getAppVerByDate(), testVer)){
            return true;
        }else{
            return false;
        }
    }

    /**
     * For a non-empty version this returns the opposite of isVerBefore; for an empty one both
     * return false.
     */
    public static boolean isVerAfter(String testVer){
        if (TextUtils.isEmpty(testVer)){
            return false;
        }
        if (MyUtil.isBeforeDate(SettingEntity.getAppVerByDate(), testVer)){
            return false;
        }else{
            return true;
        }
    }

    /**
     * Not expired when either version is missing; expired when the app date comes before the
     * stored minimum.
     */
    public static boolean isSectionOralExpired(){
        String minVer = SPStringUtil.checkNull(SettingEntity.minVerBySectionOral());
        String appVer = SPStringUtil.checkNull(SettingEntity.getAppVerByDate());
        if ((SPStringUtil.isEmpty(minVer)) || (SPStringUtil.isEmpty(appVer))) {
            return false;
        }else{
            if (MyUtil.isBeforeDate(appVer, minVer)){
                return true;
            }else{
                return false;
            }
        }
    }

    public static boolean isSectionHomeExpired(){
        String minVer = SPStringUtil.checkNull(SettingEntity.minVerBySectionHome());
        String appVer = SPStringUtil.checkNull(SettingEntity.getAppVerByDate());
        if ((SPStringUtil.isEmpty(minVer)) || (SPStringUtil.isEmpty(appVer))) {
            return false;
        }else{
            if (MyUtil.isBeforeDate(appVer, minVer)){
                return true;
            }else{
                return false;
            }
        }
    }

    public static boolean isWordGroupExpired(){
        String minVer = SPStringUtil.checkNull(SettingEntity.minVerByWordGroup());
        String appVer = SPStringUtil.checkNull(SettingEntity.getAppVerByDate());
        if ((SPStringUtil.isEmpty(minVer)) || (SPStringUtil.isEmpty(appVer))) {
            return false;
        }else{
            if (MyUtil.isBeforeDate(appVer, minVer)){
                return true;
            }else{
                return false;
            }
        }
    }

    /**
     * These alert keys are plain suffixes; loadSettingItem/saveSettingItem add the "kisys|"
     * prefix.
     */
    public static String keyOfLastAlertMinVerTime() {
        return "last-alert-min-ver-time";
    }

    public static String keyOfLastAlertMemoryNotEnoughTime() {
        return "last-alert-memory-not-enough-time";
    }

    /**
     * Both latest-version readers keep only the text before the first "|" of their stored value.
     */
    public static String latestVerByNumber(){
        String t_timestamp = SPStringUtil.checkNull(SettingEntity.loadSettingItem("latest-version-bynumber"));
        return SPStringUtil.checkNull(SPStringUtil.analyzeFirstStringPart(t_timestamp, "|"));
    }

    public static String latestVer(){
        String t_timestamp = SPStringUtil.checkNull(SettingEntity.loadSettingItem("latest-version-bydate"));
        return SPStringUtil.checkNull(SPStringUtil.analyzeFirstStringPart(t_timestamp, "|"));
    }

    public static String latestVerDesc() {
        return SPStringUtil.checkNull(SettingEntity.loadSettingItem("latest-version-desc"));
    }

    public static String hintVer(){
        String t_timestamp = SPStringUtil.checkNull(SettingEntity.loadSettingItem("hint-version"));
        return SPStringUtil.checkNull(SPStringUtil.analyzeFirstStringPart(t_timestamp, "|"));
    }

    public static String verHintDesc() {
        String t_timestamp = SPStringUtil.checkNull(SettingEntity.loadSettingItem("app-verhint-desc"));
        return t_timestamp;
    }

    /**
     * No emptiness guard: an empty hint version goes straight to MyUtil.isBeforeDate, whose answer
     * decides the result.
     */
    public static boolean isVerNeedHint() {
        String updateVer = hintVer();
        String appVer = SPStringUtil.checkNull(SettingEntity.getAppVerByDate());
        if (MyUtil.isBeforeDate(appVer, updateVer)){//appVer < updateVer，update
            return true;
        }

        return false;//default no hint new version alert
    }

    /**
     * The hint gap is 60 days when nothing is stored; a stored value is read as a long and raised
     * to at least 30, so "15" gives 30 and "90" gives 90. The result is whatever
     * MyUtil.isBeforeDate(appVer, today, gap) reports.
     */
    public static boolean isVerHintAfterMonths(){
        String appVer = SPStringUtil.checkNull(SettingEntity.getAppVerByDate());
        if (SPStringUtil.isEmpty(appVer)) {
            return false;//当前版本号没有，一般不可能，直接返回false
        }

        String gapByLoad = SPStringUtil.checkNull(SettingEntity.gapOfNewVersionUpdateHint("chinese-english"));
        long gap = 30;//默认30天，每个月提示一次
        if (SPStringUtil.isEmpty(gapByLoad)) {
            gap = 60;//如果config中没有，取默认60天，提示更新新版
        }else {
            long loadByLong = SPStringUtil.toLong(gapByLoad);
            if (loadByLong < 30) {
                loadByLong = 30;
            }
            gap = loadByLong;
        }

        if (MyUtil.isBeforeDate(appVer, MyUtil.today(), gap)){
            return true;//过期
        }else {
            return false;//没有过期
        }

    }

    public static String gapOfNewVersionUpdateHint(String subject){
        return SettingEntity.loadSettingItem(SPStringUtil.checkNull(subject) + "|gap-of-new-version-hint");
    }

    public static String appExpiredDesc() {
        String t_desc = SPStringUtil.checkNull(SettingEntity.loadSettingItem("app-expired-desc"));
        return t_desc;
    }

    /**
     * Not expired when either the minimum or the app date is missing; expired when the app date
     * comes before the stored minimum.
     */
    public static boolean isAppExpired(){
        String minVer = SPStringUtil.checkNull(SettingEntity.minVer());
        String appVer = SPStringUtil.checkNull(SettingEntity.getAppVerByDate());
        if ((SPStringUtil.isEmpty(minVer)) || (SPStringUtil.isEmpty(appVer))) {
            return false;
        }else{
            if (MyUtil.isBeforeDate(appVer, minVer)){
                return true;
            }else{
                return false;
            }
        }
    }

    /**
     * An empty setting gives "-]]", the same "]]"-terminated form as the other lists here.
     */
    public static String loadSentenceSpecialUnitByEnglish(){
        String result = SPStringUtil.checkNull(SettingEntity.loadSettingItem("app-sentence-special-unit-by-english"));
        return SPStringUtil.isEmpty(result) ? "-]]" : result;
    }

    public static String loadSentenceSpecialUnitByChinese(){
        String result = SPStringUtil.checkNull(SettingEntity.loadSettingItem("app-sentence-special-unit-by-chinese"));
        return SPStringUtil.isEmpty(result) ? "-]]" : result;
    }


    public static String defaultClickWebURL(){
        String result = SPStringUtil.checkNull(SettingEntity.loadSettingItem("app-click-weburl-default"));
        return SPStringUtil.isEmpty(result) ? "http://www.baidu.com" : result;
    }

    /**
     * Three outcomes: empty gives the built-in text, "noshow" gives "", and any other stored text
     * is returned as is.
     */
    public static String defaultTeachingDescBySectionHomeOral1(){
        String result = SPStringUtil.checkNull(SettingEntity.loadSettingItem("chinese-english|default-teaching-desc-by-sectionhome-oral-1"));
        return SPStringUtil.isEmpty(result) ? "微信上搜索和关注公众号“打墨”=n=查看更多相关内容" : (result.equals("noshow") ? "" : result);
    }

    /**
     * Empty or "noshow" gives ""; otherwise isNeedJump appends a fixed suffix to the stored text.
     */
    public static String defaultTeachingDescBySectionHomeOral2(boolean isNeedJump){
        String result = SPStringUtil.checkNull(SettingEntity.loadSettingItem("chinese-english|default-teaching-desc-by-sectionhome-oral-2"));
        return SPStringUtil.isEmpty(result) ? "" : ((result.equals("noshow") ? "" : (isNeedJump ? (result + "，并跳转至微信") : result)));
    }

    public static String defaultTeachingDescBySectionHomeVocabulary1(){
        String result = SPStringUtil.checkNull(SettingEntity.loadSettingItem("chinese-english|default-teaching-desc-by-sectionhome-vocabulary-1"));
        return SPStringUtil.isEmpty(result) ? "微信上搜索和关注公众号“打墨”=n=查看更多相关内容" : (result.equals("noshow") ? "" : result);
    }

    public static String defaultTeachingDescBySectionHomeVocabulary2(boolean isNeedJump){
        String result = SPStringUtil.checkNull(SettingEntity.loadSettingItem("chinese-english|default-teaching-desc-by-sectionhome-vocabulary-2"));
        return SPStringUtil.isEmpty(result) ? "" : ((result.equals("noshow") ? "" : (isNeedJump ? (result + "，并跳转至微信") : result)));
    }

    public static String defaultTeachingDescByExpressionHome1(){
        String result = SPStringUtil.checkNull(SettingEntity.loadSettingItem("chinese-english|default-teaching-desc-by-expressionhome-1"));
        return SPStringUtil.isEmpty(result) ? "微信上搜索和关注公众号“打墨”=n=查看更多相关内容" : (result.equals("noshow") ? "" : result);
    }

    public static String defaultTeachingDescByExpressionHome2(boolean isNeedJump){
        String result = SPStringUtil.checkNull(SettingEntity.loadSettingItem("chinese-english|default-teaching-desc-by-expressionhome-2")).trim();
        return SPStringUtil.isEmpty(result) ? "" : ((result.equals("noshow") ? "" : (isNeedJump ? (result + "，并跳转至微信") : result)));
    }

    public static String defaultTeachingWechat(){
        String result = SPStringUtil.checkNull(SettingEntity.loadSettingItem("chinese-english|default-teaching-wechat"));
        return SPStringUtil.isEmpty(result) ? "打墨" : result;
    }

    /**
     * True until any value is stored under "transfer-screen-hint", so the hint can be shown once
     * and then marked.
     */
    public static boolean isTransferScreenHint() {
        if (SPStringUtil.isEmpty(SettingEntity.loadSettingItem("transfer-screen-hint"))) {
            return true;
        }
        return false;
    }

    /**
     * The minimum-version readers keep only the part before the first "|" and return "" when
     * nothing is stored.
     */
    public static String minVerBySectionOral() {
        String t_timestamp = SPStringUtil.analyzeFirstStringPart(SPStringUtil.checkNull(SettingEntity.loadSettingItem("min-version-sectionoral")), "|");
        return SPStringUtil.checkNull(t_timestamp);
    }

    public static String minVerBySectionHome() {
        String t_timestamp = SPStringUtil.analyzeFirstStringPart(SPStringUtil.checkNull(SettingEntity.loadSettingItem("min-version-sectionoral")), "|");
        return SPStringUtil.checkNull(t_timestamp);
    }

    public static String minVerByWordGroup() {
        String t_timestamp = SPStringUtil.analyzeFirstStringPart(SPStringUtil.checkNull(SettingEntity.loadSettingItem("min-version-wordgroup")), "|");
        return SPStringUtil.checkNull(t_timestamp);
    }

    public static String minVerByEnglishSubject() {
        String t_timestamp = SPStringUtil.analyzeFirstStringPart(SPStringUtil.checkNull(SettingEntity.loadSettingItem("min-version-englishsubject")), "|");
        return SPStringUtil.checkNull(t_timestamp);
    }

    public static String minVer() {
        String t_timestamp = SPStringUtil.analyzeFirstStringPart(SPStringUtil.checkNull(SettingEntity.loadSettingItem("min-version")), "|");
        return SPStringUtil.checkNull(t_timestamp);
    }

    public static String minVerDesc(){
        return SPStringUtil.checkNull(SettingEntity.loadSettingItem("min-version-desc"));
    }

    /**
     * Empty gives 0; other values go through SPStringUtil.toLong after trimming.
     */
    public static long loadLocalAudioFileEarliestTimeStamp(){
        String timeStamp = SPStringUtil.checkNull(loadSettingItem(settingKeyOfLocalAudioFileTimeStamp())).trim();
        if (SPStringUtil.isEmpty(timeStamp)){
            return 0;
        }else{
            return SPStringUtil.toLong(timeStamp);
        }
    }

    public static String settingKeyOfLocalAudioFileTimeStamp() {
        return "kisys-audiofile-download-earliest-timestamp";
    }

    public static long loadNetworkAudioFileUpdateTimeStamp(){
        String timeStamp = SPStringUtil.checkNull(loadSettingItem("kisys-audiofile-update-timestamp")).trim();
        if (SPStringUtil.isEmpty(timeStamp)){
            return 0;
        }else{
            return SPStringUtil.toLong(timeStamp);
        }
    }

    public static String defaultPageByLeafSubject(){
        return SPStringUtil.checkNull(loadSettingItem("default-page-by-leaf-subject")).trim();
    }

    public static String loadCaptionOfPriorityChapter(String subject){
        String caption = SPStringUtil.checkNull(SettingEntity.loadSettingItem(SPStringUtil.checkNull(subject) + "|priority-chapter-caption")).trim();
        return (SPStringUtil.isEmpty(caption)) ? "" : caption;
    }

    public static String loadKeyOfPriorityChapter(String subject){
        String key = SPStringUtil.checkNull(SettingEntity.loadSettingItem(SPStringUtil.checkNull(subject) + "|priority-chapter-key")).trim();
        return (SPStringUtil.isEmpty(key)) ? "" : key;
    }

    public static boolean isShowWordGroupLinkInVideoPage(){
        String config = SPStringUtil.checkNull(SettingEntity.loadSettingItem("is-show-wordgroup-link-in-videopage")).trim();
        if (config.equals("yes")){
            return true;
        }
        return false;
    }

    public static boolean isShowBookLinkInVideoPage(){
        String config = SPStringUtil.checkNull(SettingEntity.loadSettingItem("is-show-book-link-in-videopage")).trim();
        if (config.equals("yes")){
            return true;
        }
        return false;
    }

    /**
     * Returns "" when subject or qaID is missing, without reading anything.
     */
    public static String loadFirstSelectionByQA(String subject, String qaID){
        if (SPStringUtil.isEmpty(subject) || SPStringUtil.isEmpty(qaID)){
            return "";
        }
        return SPStringUtil.checkNull(SettingEntity.loadSettingItem(settingKeyOfFirstSelectionByQA(subject, qaID))).trim();
    }

    /**
     * Saves only when subject, qaID and selection are all present, so an empty selection never
     * overwrites the first one stored.
     */
    public static void saveFirstSelectionByQA(String subject, String qaID, String selection){
        if (SPStringUtil.isEmpty(subject) || SPStringUtil.isEmpty(qaID) || SPStringUtil.isEmpty(selection)){
            return ;
        }
        SettingEntity.saveSettingItem(settingKeyOfFirstSelectionByQA(subject, qaID), SPStringUtil.checkNull(selection));
    }

    /**
     * Returns "" for a missing subject or qaID; both callers check the same inputs first, so that
     * empty key is never used.
     */
    public static String settingKeyOfFirstSelectionByQA(String subject, String qaID){
        if (SPStringUtil.isEmpty(subject) || SPStringUtil.isEmpty(qaID)){
            return "";
        }
        return subject + "|qa|" + qaID + "|first-selection";
    }

    public static boolean isAllowUploadStatisticByQA(){
        String config = SPStringUtil.checkNull(SettingEntity.loadSettingItem("is-allow-upload-statistic-by-qa")).trim();
        if (config.equals("yes")){
            return true;
        }
        return false;
    }

    public static boolean isAllowDownloadStatisticByQA(){
        String config = SPStringUtil.checkNull(SettingEntity.loadSettingItem("is-allow-download-statistic-by-qa")).trim();
        if (config.equals("yes")){
            return true;
        }
        return false;
    }

    public static String loadModuleStatisticNetworkUpdateTimestamp(String subject, String module){
        if (SPStringUtil.isEmpty(subject) || SPStringUtil.isEmpty(module)){
            return "";
        }
        return SPStringUtil.checkNull(SettingEntity.loadSettingItem(settingKeyOfModuleStatisticNetworkUpdateTimestamp(subject, module))).trim();
    }

    /**
     * The timestamp is stored as decimal text, e.g. 1234 becomes "1234", and is read back as a
     * string.
     */
    public static void saveModuleStatisticNetworkUpdateTimestamp(String subject, String module, long timestamp){
        if (SPStringUtil.isEmpty(subject) || SPStringUtil.isEmpty(module)){
            return ;
        }
        SettingEntity.saveSettingItem(settingKeyOfModuleStatisticNetworkUpdateTimestamp(subject, module), SPStringUtil.checkNull("" + timestamp));
    }

    /**
     * Guards only the subject; an empty module still gives a key like
     * "en||statistic|-network-update-timestamp".
     */
    public static String settingKeyOfModuleStatisticNetworkUpdateTimestamp(String subject, String module){
        if (SPStringUtil.isEmpty(subject)){
            return "";
        }
        return subject + "|" + module + "|statistic|-network-update-timestamp";
    }

    /**
     * Without a subject the key has no prefix part; when nothing is stored, a fixed default clip
     * identifier is returned.
     */
    public static String loadSmallVideoBySection(String subject, boolean option){
        String key = (!SPStringUtil.isEmpty(subject)) ? (subject + "|small-clip-video-by-section") : "small-clip-video-by-section";
        String result = SPStringUtil.checkNull(SettingEntity.loadSettingItem(key)).trim();
        return SPStringUtil.isEmpty(result) ? "gwvs-h0001-i0010-n0100-t3001" : result;
    }

    public static String loadSmallVideoBySentence(String subject, boolean option){
        String key = (!SPStringUtil.isEmpty(subject)) ? (subject + "|small-clip-video-by-sentence") : "small-clip-video-by-sentence";
        String result = SPStringUtil.checkNull(SettingEntity.loadSettingItem(key)).trim();
        return SPStringUtil.isEmpty(result) ? "gwvs-h0001-i0010-n0100-t3001" : result;
    }

    /**
     * A non-empty type is appended as "|type" to the subject-scoped key, e.g. ("en", "t1") reads
     * "en|small-clip-video-by-expression|t1".
     */
    public static String loadSmallVideoByExpression(String subject, String type){
        String key = "small-clip-video-by-expression";
        if (!SPStringUtil.isEmpty(subject)){
            key = subject + "|small-clip-video-by-expression";
        }
        String result = SPStringUtil.checkNull(SettingEntity.loadSettingItem((!SPStringUtil.isEmpty(type)) ? (key + "|" + type) : key)).trim();
        return SPStringUtil.isEmpty(result) ? "gwvs-h0001-i0010-n0100-t3001" : result;
    }

    /**
     * Same key scheme as loadSmallVideoByExpression, with the word-group suffix.
     */
    public static String loadSmallVideoByWordGroup(String subject, String type){
        String key = "small-clip-video-by-wordgroup";
        if (!SPStringUtil.isEmpty(subject)){
            key = subject + "|small-clip-video-by-wordgroup";
        }
        String result = SPStringUtil.checkNull(SettingEntity.loadSettingItem((!SPStringUtil.isEmpty(type)) ? (key + "|" + type) : key)).trim();
        return SPStringUtil.isEmpty(result) ? "gwvs-h0001-i0010-n0100-t3001" : result;
    }

    /**
     * Same scheme again, with the review-hint suffix.
     */
    public static String loadSmallVideoByExpressionReviewHint(String subject, String type){
        String key = "small-clip-video-by-expression-review-hint-normal";
        if (!SPStringUtil.isEmpty(subject)){
            key = subject + "|small-clip-video-by-expression-review-hint-normal";
        }
        String result = SPStringUtil.checkNull(SettingEntity.loadSettingItem((!SPStringUtil.isEmpty(type)) ? (key + "|" + type) : key)).trim();
        return SPStringUtil.isEmpty(result) ? "gwvs-h0001-i0010-n0100-t3001" : result;
    }

    /**
     * On unless the trimmed value is exactly "no", so an empty setting means analyze.
     */
    public static boolean isNeedAnalyzeSenteceVideoInSection(String subject){
        String key = (!SPStringUtil.isEmpty(subject)) ? (subject + "|is-need-analyze-sentence-video-in-section") : "is-need-analyze-sentence-video-in-section";
        String config = SPStringUtil.checkNull(SettingEntity.loadSettingItem(key)).trim();
        return !config.equals("no");
    }

    /**
     * Falls back to a built-in "]]"-separated list when nothing is stored, then tests the exam
     * subject as a substring of it; for list "A]]B]]", "B" gives true and an empty exam subject
     * gives false.
     */
    public static boolean isSpecialExamSubjectListByMeaning(String subject, String examSubject){
        String key = (!SPStringUtil.isEmpty(subject)) ? (subject + "|special-examsubject-by-meaning") : "special-examsubject-by-meaning";
        String specialList = SPStringUtil.checkNull(SettingEntity.loadSettingItem(key)).trim();
        if (SPStringUtil.isEmpty(specialList)){
            specialList = "雅]]托]]";
        }
        return !SPStringUtil.isEmpty(examSubject) && !SPStringUtil.isEmpty(specialList) && specialList.contains(examSubject);
    }

    /**
     * Default on: empty or "yes" gives true.
     */
    public static boolean isUseByGWVideo(){
        String config = SPStringUtil.checkNull(SettingEntity.loadSettingItem("video-use-by-gw-video")).trim();
        if (SPStringUtil.isEmpty(config)){
            return true;
        }else if (config.equals("yes")){
            return true;
        }
        return false;
    }

    /**
     * Default off: only "yes" enables it, unlike isUseByGWVideo.
     */
    public static boolean isUseByGWPictureWeb(){
        String config = SPStringUtil.checkNull(SettingEntity.loadSettingItem("cover-use-by-gw-picture")).trim();
        if (SPStringUtil.isEmpty(config)){
            return false;
        }else if (config.equals("yes")){
            return true;
        }
        return false;
    }

    public static boolean isUseByGWPictureDownload(){
        String config = SPStringUtil.checkNull(SettingEntity.loadSettingItem("cover-use-by-gw-picture-download")).trim();
        if (SPStringUtil.isEmpty(config)){
            return false;
        }else if (config.equals("yes")){
            return true;
        }
        return false;
    }

    public static String loadWebTargetByGW(){
        String result = SPStringUtil.checkNull(SettingEntity.loadSettingItem("web-target-gw")).trim();
        return SPStringUtil.isEmpty(result) ? "https://m.studyapp.example/myweb/" : result;
    }

    public static String loadWebTargetByGWVideo(){
        String result = SPStringUtil.checkNull(SettingEntity.loadSettingItem("web-target-gwv")).trim();
        // With no stored target, the URL comes from SPNetworkComm.urlOfSmallDatabaseFile using
        // App_Name.
        if (SPStringUtil.isEmpty(result)){
            return SPNetworkComm.urlOfSmallDatabaseFile(App_Name, "10", "");
        }
        return result;
    }

    public static String loadURLPrefixByCoverPic(){
        String result = SPStringUtil.checkNull(SettingEntity.loadSettingItem("url-prefix-by-cover-pic")).trim();
        return SPStringUtil.isEmpty(result) ? "http://www.studyapp.example/static/mypicture/mycover/" : result;
    }

    public static String loadURLSuffixByCoverPic(){
        String result = SPStringUtil.checkNull(SettingEntity.loadSettingItem("url-suffix-by-cover-pic")).trim();
        return SPStringUtil.isEmpty(result) ? ".jpg" : result;
    }

    public static String loadWebTargetByYar(){
        String result = SPStringUtil.checkNull(SettingEntity.loadSettingItem("web-target-yar")).trim();
        return SPStringUtil.isEmpty(result) ? "https://getyarn.io/" : result;
    }

    public static String loadWebPrefixByYar(){
        String result = SPStringUtil.checkNull(SettingEntity.loadSettingItem("web-prefix-yar")).trim();
        return SPStringUtil.isEmpty(result) ? "https://getyarn.io/yarn-clip/" : result;
    }

    public static String loadWebSuffixByYar(){
        String result = SPStringUtil.checkNull(SettingEntity.loadSettingItem("web-suffix-yar")).trim();
        return SPStringUtil.isEmpty(result) ? "" : result;
    }

    public static String loadVideoPrefixByYar(){
        String result = SPStringUtil.checkNull(SettingEntity.loadSettingItem("video-prefix-yar")).trim();
        return SPStringUtil.isEmpty(result) ? "https://y.yarn.co/" : result;
    }

    public static String loadImagePrefixByYar(){
        String result = SPStringUtil.checkNull(SettingEntity.loadSettingItem("image-prefix-yar")).trim();
        return SPStringUtil.isEmpty(result) ? "https://y.yarn.co/" : result;
    }

    public static String loadImageSuffixByYar(){
        String result = SPStringUtil.checkNull(SettingEntity.loadSettingItem("image-suffix-yar")).trim();
        return SPStringUtil.isEmpty(result) ? "_screenshot.jpg" : result;
    }

    public static String loadWebTargetByTx(){
        String result = SPStringUtil.checkNull(SettingEntity.loadSettingItem("web-target-tx")).trim();
        return SPStringUtil.isEmpty(result) ? "https://v.qq.com/txp/iframe/player.html?vid=" : result;
    }

    /**
     * Both B-site helpers read the same "web-target-bl" key; they differ only in their built-in
     * fallback, so a stored value is returned by both.
     */
    public static String loadWebTargetByBSiteSimple(){
        String result = SPStringUtil.checkNull(SettingEntity.loadSettingItem("web-target-bl")).trim();
        return SPStringUtil.isEmpty(result) ? "https://player.bilibili.com/player.html?bvid=" : result;
    }

    public static String loadWebTargetByBSiteFull(){
        String result = SPStringUtil.checkNull(SettingEntity.loadSettingItem("web-target-bl")).trim();
        return SPStringUtil.isEmpty(result) ? "https://player.bilibili.com/player.html?" : result;
    }

    public static String hintTextByChineseEnglishSearch(){
        String result = SPStringUtil.checkNull(SettingEntity.loadSettingItem("chinese-english|search-hint")).trim();
        return SPStringUtil.isEmpty(result) ? "在上面输入中文短语或英文词汇，例如：" : result;
    }

    public static String hintKey1ByChineseEnglishSearch(){
        String result = SPStringUtil.checkNull(SettingEntity.loadSettingItem("chinese-english|search-hint-key1")).trim();
        return SPStringUtil.isEmpty(result) ? "化妆" : result;
    }

    public static String hintKey2ByChineseEnglishSearch(){
        String result = SPStringUtil.checkNull(SettingEntity.loadSettingItem("chinese-english|search-hint-key2")).trim();
        return SPStringUtil.isEmpty(result) ? "abandon" : result;
    }

    public static String hintKey3ByChineseEnglishSearch(){
        String result = SPStringUtil.checkNull(SettingEntity.loadSettingItem("chinese-english|search-hint-key3")).trim();
        return SPStringUtil.isEmpty(result) ? "keep up" : result;
    }

    public static void saveHintKey3ByChineseEnglishSearch(String content){
        SettingEntity.saveSettingItem("chinese-english|search-hint-key3", SPStringUtil.checkNull(content));
    }

    /**
     * The stored JSON is parsed as a list of strings with MyUtil.getGson(); any exception is
     * printed and turned into null, so callers must handle a null list.
     */
    public static List<String> loadSubjectListByPriority(){
        String json = SPStringUtil.checkNull(SettingEntity.loadSettingItem("subject-list-priority")).trim();
        List<String> subjectList;
        try {
            subjectList = MyUtil.getGson().fromJson(json, new TypeToken<List<String>>(){}.getType());
        } catch (Exception e) {
            e.printStackTrace();
            subjectList = null;
        }
        return subjectList;
    }

    public static void saveSubjectListByPriority(String content){
        SettingEntity.saveSettingItem("subject-list-priority", SPStringUtil.checkNull(content));
    }

    /**
     * Same parsing and null-on-failure rule as loadSubjectListByPriority.
     */
    public static List<String> loadSubjectListByRemove(){
        String json = SPStringUtil.checkNull(SettingEntity.loadSettingItem("subject-list-removefrom")).trim();
        List<String> subjectList;
        try {
            subjectList = MyUtil.getGson().fromJson(json, new TypeToken<List<String>>(){}.getType());
        } catch (Exception e) {
            e.printStackTrace();
            subjectList = null;
        }
        return subjectList;
    }

    public static void saveSubjectListByRemove(String content){
        SettingEntity.saveSettingItem("subject-list-removefrom", SPStringUtil.checkNull(content));
    }

    public static String loadSubjectByAddToFirstLayer(){
        return SPStringUtil.checkNull(SettingEntity.loadSettingItem("subject-addto-first-layer")).trim();
    }

    public static void saveSubjectByAddToFirstLayer(String content){
        SettingEntity.saveSettingItem("subject-addto-first-layer", SPStringUtil.checkNull(content));
    }

    public static String loadSubjectByRemoveFromFirstLayer(){
        return SPStringUtil.checkNull(SettingEntity.loadSettingItem("subject-removefrom-first-layer")).trim();
    }

    public static void saveSubjectByRemoveFromFirstLayer(String content){
        SettingEntity.saveSettingItem("subject-removefrom-first-layer", SPStringUtil.checkNull(content));
    }

    public static String loadSubjectByHavingLinkCollect(){
        return SPStringUtil.checkNull(SettingEntity.loadSettingItem("subject-having-linkcollect")).trim();
    }

    public static void saveSubjectByHavingLinkCollect(String content){
        SettingEntity.saveSettingItem("subject-having-linkcollect", SPStringUtil.checkNull(content));
    }

    public static String loadOralSentenceTotalByChineseEnglish(){
        return SPStringUtil.checkNull(SettingEntity.loadSettingItem("chinese-english|oral-sentence-total")).trim();
    }

    /**
     * The dictionary and search-site prefixes fall back to built-in defaults, while their suffix
     * readers return "" when nothing is stored.
     */
    public static String loadWebPrefixByDictSite(){
        String result = SPStringUtil.checkNull(SettingEntity.loadSettingItem("web-prefix-dict-site")).trim();
        return SPStringUtil.isEmpty(result) ? "http://cn.bing.com/dict/" : result;
    }

    public static String loadWebSuffixByDictSite(){
        return SPStringUtil.checkNull(SettingEntity.loadSettingItem("web-suffix-dict-site")).trim();
    }

    public static String loadWebPrefixByTranslateSite(){
        String result = SPStringUtil.checkNull(SettingEntity.loadSettingItem("web-prefix-translate-site")).trim();
        return SPStringUtil.isEmpty(result) ? "https://translate.google.com/#zh-CN/en/" : result;
    }

    public static String loadWebSuffixByTranslateSite(){
        return SPStringUtil.checkNull(SettingEntity.loadSettingItem("web-suffix-translate-site")).trim();
    }

    public static String loadCaptionByTranslateSite(){
        return SPStringUtil.checkNull(SettingEntity.loadSettingItem("caption-translate-site")).trim();
    }

    public static String loadWebPrefixByImageSite1(){
        String result = SPStringUtil.checkNull(SettingEntity.loadSettingItem("web-prefix-image-site1")).trim();
        return SPStringUtil.isEmpty(result) ? "https://cn.bing.com/images/search?q=" : result;
    }

    public static String loadWebSuffixByImageSite1(){
        return SPStringUtil.checkNull(SettingEntity.loadSettingItem("web-suffix-image-site1")).trim();
    }

    public static String loadWebPrefixByImageSite2(){
        String result = SPStringUtil.checkNull(SettingEntity.loadSettingItem("web-prefix-image-site2")).trim();
        return SPStringUtil.isEmpty(result) ? "http://image.baidu.com/search/wiseala?tn=wiseala&active=1&ie=utf8&from=index&fmpage=index&pos=top&word=" : result;
    }

    public static String loadWebSuffixByImageSite2(){
        return SPStringUtil.checkNull(SettingEntity.loadSettingItem("web-suffix-image-site2")).trim();
    }

    public static String loadWebPrefixByVideoSite(){
        String result = SPStringUtil.checkNull(SettingEntity.loadSettingItem("web-prefix-video-site")).trim();
        return SPStringUtil.isEmpty(result) ? "https://cn.bing.com/videos/search?q=" : result;
    }

    public static String loadWebSuffixByVideoSite(){
        return SPStringUtil.checkNull(SettingEntity.loadSettingItem("web-suffix-video-site")).trim();
    }

    /**
     * Off by default; only a stored "yes" allows cycling.
     */
    public static boolean isAllowCyceByVideoShowAnswer(){
        String key = "common|is-video-show-answer-allow-cycle";
        if (SPStringUtil.isEmpty(key)){
            return false;
        }
        String config = SPStringUtil.checkNull(SettingEntity.loadSettingItem(key));
        if (SPStringUtil.isEmpty(config)){
            return false;
        }else if (config.equals("yes")){
            return true;
        }
        return false;
    }

    /**
     * Same off-by-default rule; only "yes" shows the entrance.
     */
    public static boolean isShowVideoEntranceInKnowledgeDB(){
        String key = "common|is-show-video-entrance-in-knowledgedb";
        if (SPStringUtil.isEmpty(key)){
            return false;
        }
        String config = SPStringUtil.checkNull(SettingEntity.loadSettingItem(key));
        if (SPStringUtil.isEmpty(config)){
            return false;
        }else if (config.equals("yes")){
            return true;
        }
        return false;
    }

    /**
     * Delegates to the key-based overload with the key from settingKeyOfIsExpandExpressionInfo.
     */
    public static boolean isExpandExpressionInfo(String subject, String expressionID, boolean defaultValue){
        return isExpandExpressionInfo(settingKeyOfIsExpandExpressionInfo(subject, expressionID), defaultValue);
    }

    /**
     * An empty key gives false, not the default. With a key, an empty value gives defaultValue,
     * "yes" gives true, and anything else false.
     */
    public static boolean isExpandExpressionInfo(String settingKey, boolean defaultValue){
        if (SPStringUtil.isEmpty(settingKey)){
            return false;
        }
        String config = SPStringUtil.checkNull(SettingEntity.loadSettingItem(settingKey));
        if (SPStringUtil.isEmpty(config)){
            return defaultValue;
        }else if (config.equals("yes")){
            return true;
        }
        return false;
    }

    public static void saveIsExpandExpressionInfo(String subject, String expressionID, boolean isExpand){
        saveIsExpandExpressionInfo(settingKeyOfIsExpandExpressionInfo(subject, expressionID), isExpand);
    }

    /**
     * Writes "yes" or "no" explicitly, so a saved false stays distinct from an unset key, which
     * falls back to the default.
     */
    public static void saveIsExpandExpressionInfo(String settingKey, boolean isExpand){
        if (SPStringUtil.isEmpty(settingKey)){
            return ;
        }
        if (isExpand){
            SettingEntity.saveSettingItem(settingKey, "yes");
        }else{
            SettingEntity.saveSettingItem(settingKey, "no");
        }
    }

    public static String settingKeyOfIsExpandExpressionInfo(String subject, String expressionID){
        return subject + "|" + expressionID + "|is-expand-expression-detail";
    }

    public static boolean isHideExpressionMeaning(String subject, String expressionID){
        return isHideExpressionMeaning(settingKeyOfIsHideExpressionMeaning(subject, expressionID));
    }

    /**
     * Hidden only when "yes" is stored; an empty key or value means shown.
     */
    public static boolean isHideExpressionMeaning(String settingKey){
        if (SPStringUtil.isEmpty(settingKey)){
            return false;
        }
        String config = SPStringUtil.checkNull(SettingEntity.loadSettingItem(settingKey));
        if (SPStringUtil.isEmpty(config)){
            return false;
        }else if (config.equals("yes")){
            return true;
        }
        return false;
    }

    public static void saveIsHideExpressionMeaning(String settingKey, boolean isHide){
        if (SPStringUtil.isEmpty(settingKey)){
            return ;
        }
        if (isHide){
            SettingEntity.saveSettingItem(settingKey, "yes");
        }else{
            SettingEntity.saveSettingItem(settingKey, "no");
        }
    }

    public static String settingKeyOfIsHideExpressionMeaning(String subject, String expressionID){
        return subject + "|" + expressionID + "|is-hide-expression-meaning";
    }

    public static String settingKeyOfMeaningControl(String subject, String expressionID){
        return subject + "|" + expressionID + "|meaning-control";
    }

    public static boolean isPrivacyPolicyNull(){
        if (SPStringUtil.isEmpty(SPStringUtil.checkNull(getPrivacyPolicyVerLocal()))){
            return true;
        }
        return false;
    }

    /**
     * Versions are compared as integers, with empty counted as 0: local "2" and network "3" gives
     * true, while both empty gives 0 < 0, false.
     */
    public static boolean isPrivacyPolicyNeedUpdate(){
        String localVer = SPStringUtil.checkNull(getPrivacyPolicyVerLocal());
        int local = SPStringUtil.isEmpty(localVer) ? 0 : SPStringUtil.toInteger(localVer);
        String networkVer = SPStringUtil.checkNull(getPrivacyPolicyVerNetwork());
        int network = SPStringUtil.isEmpty(networkVer) ? 0 : SPStringUtil.toInteger(networkVer);
        return local < network;
    }

    public static String getPrivacyPolicyVerNetwork(){
        return SPStringUtil.checkNull(SettingEntity.loadSettingItem("kisys-privacy-policy-p1-ver-network"));
    }

    public static String getPrivacyPolicyVerLocal(){
        return SPStringUtil.checkNull(SettingEntity.loadSettingItem("kisys-privacy-policy-p1-ver-local"));
    }

    public static void setPrivacyPolicyVerLocal(String ver){
        SettingEntity.saveSettingItem("kisys-privacy-policy-p1-ver-local", SPStringUtil.checkNull(ver));
    }

    public static String loadWebURLByPrivacyPolicyNetwork(){
        return SPStringUtil.checkNull(SettingEntity.loadSettingItem("kisys-privacy-policy-p1-weburl")).trim();
    }

    public static String loadWebURLByPrivacyPolicyDefault(){
        return NetConstants.WebURL_Default_Privacy_Privacy;
    }

    public static boolean isUserProtoNull(){
        if (SPStringUtil.isEmpty(SPStringUtil.checkNull(getUserProtoVerLocal()))){
            return true;
        }
        return false;
    }

    /**
     * Same integer comparison as isPrivacyPolicyNeedUpdate, read from the user-protocol keys.
     */
    public static boolean isUserProtoNeedUpdate(){
        String localVer = SPStringUtil.checkNull(getUserProtoVerLocal());
        int local = SPStringUtil.isEmpty(localVer) ? 0 : SPStringUtil.toInteger(localVer);
        String networkVer = SPStringUtil.checkNull(getUserProtoVerNetwork());
        int network = SPStringUtil.isEmpty(networkVer) ? 0 : SPStringUtil.toInteger(networkVer);
        return local < network;
    }

    public static String loadWebURLByUserProtoDefault(){
        return NetConstants.WebURL_Default_User_Proto;
    }

    public static String getUserProtoVerLocal(){
        return SPStringUtil.checkNull(SettingEntity.loadSettingItem("kisys-user-proto-p1-ver-local"));
    }

    public static void setUserProtoVerLocal(String ver){
        SettingEntity.saveSettingItem("kisys-user-proto-p1-ver-local", SPStringUtil.checkNull(ver));
    }

    public static String getUserProtoVerNetwork(){
        return SPStringUtil.checkNull(SettingEntity.loadSettingItem("kisys-user-proto-p1-ver-network"));
    }

    public static String loadWebURLByUserProtoNetwork(){
        return SPStringUtil.checkNull(SettingEntity.loadSettingItem("kisys-user-proto-p1-weburl")).trim();
    }

    public static String getAppSettingByFavoritePeople(){
        return SPStringUtil.checkNull(SettingEntity.loadSettingItem("config|favorite-people"));
    }

    /**
     * True only when the stored value is exactly "boy".
     */
    public static boolean isBoyByFavoritePeople(){
        if (SPStringUtil.checkNull(SettingEntity.loadSettingItem("config|favorite-people")).equals("boy")){
            return true;
        }
        return false;
    }

    public static void setAppSettingByFavoritePeople(String people){
        SettingEntity.saveSettingItem("config|favorite-people", SPStringUtil.checkNull(people));
    }

    public static String settingKeyOfAppVerOfInstallUpdate(){
        return "common|install|update";
    }

    /**
     * Fixed count; no setting is read.
     */
    public static int loadPageCount() {
        return 3;
    }

    public static String settingKeyOfLastTimeOfAlertVersionHint(){
        return "last-alert-ver-hint-time";
    }

    /**
     * Both server keys ignore the subject and are shared app-wide.
     */
    public static String settingKeyOfServerAddress(String subject) {
        return "server|type-ip-address";
    }

    public static String settingKeyOfServerPlatform(String subject) {
        return "server|type-platform";
    }

    public static String settingKeyOfLoginByCellphonePasswd(){
        return "common|login|cellphone-passwd-last";
    }

    public static String settingKeyOfLastTimeByUpdatePublishList() {
        return "common|publish-list|last-timestamp";
    }

    public static String settingKeyOfLastTimeByCheckingDatabase() {
        return "common|database|last-timestamp";
    }

    public static String settingKeyOfLastTimeByCheckingAllkiZip() {
        return "common|kisys|last-timestamp";
    }

    public static String settingKeyOfLastTimeByHeartbeat() {
        return "common|heartbeat|last-timestamp";
    }

    public static String settingKeyOfWebURLOfNewAppVersion(){
        return "app-newvision-clickurl-";
    }

    public static String settingKeyOfAppPackageUpdate(){
        return "app-package-update";
    }

    public static String settingKeyOfIsViewByRecommendCommon(){
        return "app-recommend-isview-common";
    }

    /**
     * Fixed subject used wherever the class needs a default subject, for example the keys in
     * loadLastChapterInSetting and saveLastChapterInSetting.
     */
    public static String loadSubject() {
        return "chinese-english";
    }

    public static boolean isShowPET(String subject) {
        return false;
    }

    /**
     * Falls back to a built-in section code when nothing is stored.
     */
    public static String exampleSection(String subject){
        String content = SettingEntity.loadSettingItem(subject + "|example-section");
        return (TextUtils.isEmpty(content)) ? "050201" : content;
    }

    public static String settingKeyOfSubjectMapPage() {
        return "common|subject-map-page-visible";
    }

    /**
     * Creates an empty list on first call; callers get the same list object afterwards and can add
     * to it.
     */
    public List<SettingBean> dataBeanListOfOralLevel(){
        if(oral_level_bean_list==null)dataInitOfOralLevel();
        return oral_level_bean_list;
    }

    private void dataInitOfOralLevel(){
        oral_level_bean_list = new ArrayList<>();
    }

    /**
     * Raw helpers use the key as given, without the "kisys|" prefix. commit() writes synchronously
     * on the calling thread and its success result is not checked.
     */
    public static void putString(String key, String value){
        if (spConfig == null) {
            spConfig = MyApplication.getContext().getSharedPreferences("config", Context.MODE_PRIVATE);
        }
        spConfig.edit().putString(key,value).commit();
    }

    /**
     * "" is the default for a missing key, which is why loadSettingItem never returns null for an
     * absent setting.
     */
    public static String getString(String key){
        if (spConfig == null) {
            spConfig = MyApplication.getContext().getSharedPreferences("config", Context.MODE_PRIVATE);
        }
        return spConfig.getString(key,"");
    }

    /**
     * The boxed Boolean is unboxed when passed to putBoolean, so a null value throws
     * NullPointerException.
     */
    public static void putBoolean(String key, Boolean value){
        if (spConfig == null) {
            spConfig = MyApplication.getContext().getSharedPreferences("config", Context.MODE_PRIVATE);
        }
        spConfig.edit().putBoolean(key,value).commit();
    }

    /**
     * A missing key reads as false, so it cannot be told apart from a stored false.
     */
    public static boolean getBoolean(String key){
        if (spConfig == null) {
            spConfig = MyApplication.getContext().getSharedPreferences("config", Context.MODE_PRIVATE);
        }
        return spConfig.getBoolean(key,false);
    }

    public static void putInt(String key, int value){
        if (spConfig == null) {
            spConfig = MyApplication.getContext().getSharedPreferences("config", Context.MODE_PRIVATE);
        }
        spConfig.edit().putInt(key,value).commit();
    }

    /**
     * A missing key reads as 0.
     */
    public static int getInt(String key){
        if (spConfig == null) {
            spConfig = MyApplication.getContext().getSharedPreferences("config", Context.MODE_PRIVATE);
        }
        return spConfig.getInt(key,0);
    }

    public static void putLong(String key, long value){
        if (spConfig == null) {
            spConfig = MyApplication.getContext().getSharedPreferences("config", Context.MODE_PRIVATE);
        }
        spConfig.edit().putLong(key,value).commit();
    }

    /**
     * A missing key reads as -1, which lets callers tell "never stored" apart from a stored 0.
     */
    public static long getLong(String key){
        if (spConfig == null) {
            spConfig = MyApplication.getContext().getSharedPreferences("config", Context.MODE_PRIVATE);
        }
        return spConfig.getLong(key,-1);
    }

    /**
     * The subject argument is not used; the key is built for "chinese-english". Empty gives false;
     * otherwise the event is valid unless MyUtil.isBeforeToday reports the stored value as before
     * today.
     */
    public static boolean isFreeEventValid(String subject){
        String eventDate = SPStringUtil.checkNull(SettingEntity.loadSettingItem(SettingEntity.settingKeyOfFreeEventCode("chinese-english")));
        if (SPStringUtil.isEmpty(eventDate)){
            return false;
        }else{
            return !MyUtil.isBeforeToday(eventDate);
        }
    }
}
