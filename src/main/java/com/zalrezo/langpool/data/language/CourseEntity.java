/*
 * Loads course lists for a subject from two JSON list files, one of categories and one of private
 * courses, and filters them by app version and platform. It also finds single courses by id,
 * builds the VIP course entry from settings with fallback values, and downloads and unpacks a
 * course's monthly material. Lookups by id rebuild the filtered list on each call and always use
 * the chinese-english subject. The download forwards progress and results to the caller's handler,
 * unzipping before it reports success.
 */
package com.zalrezo.langpool.data.language;

import android.app.Activity;
import android.text.TextUtils;

import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.data.Constants;
import com.zalrezo.langpool.data.SPDataBase;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.network.DownLoadUtil;
import com.zalrezo.langpool.network.SPNetworkComm;
import com.zalrezo.langpool.utils.MyUtil;

import java.util.ArrayList;
import java.util.List;

public class CourseEntity {



    // 课程大类定义

    /* 加载课程大类列表 */
    public static List<OutlineBean> loadCourseCategoryList(String subject) {
        // Null means the category file could not be read; otherwise loadCourseList filters the
        // result.
        List<OutlineBean> course_list = readCourseCategoryFile(subject);
        if (course_list == null) {
            return null;
        }
        return loadCourseList(course_list);
    }

    // 课程子分类定义

    /* 加载专有课程列表 */
    public static List<OutlineBean> loadCoursePrivateList(String subject) {
        List<OutlineBean> course_list = readCoursePrivateFile(subject);
        if (course_list == null) {
            return null;
        }
        return loadCourseList(course_list);
    }

    /* 加载课程自定义列表 */
    private static List<OutlineBean> loadCourseList(List<OutlineBean> list) {
        // Keeps non-null entries that pass two checks: a date check of the app version against the
        // entry's ver, and a platform check that keeps an empty type or "android". Example: types
        // "", "android" and "ios" keep the first two.
        if (list == null) {
            return null;
        }
        List<OutlineBean> course_list = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            OutlineBean data_bean = list.get(i);
            if (data_bean == null) {
                continue;
            }
            String ver = SPStringUtil.checkNull(data_bean.getVer()).trim();
            // Entries for which MyUtil.isBeforeDate(app version date, ver) holds are skipped.
            // Before that, ver is trimmed and null becomes "".
            if (MyUtil.isBeforeDate(SettingEntity.getAppVerByDate(), ver)) {
                continue;
            }
            String type = SPStringUtil.checkNull(data_bean.getType()).trim();
            if (TextUtils.isEmpty(type)) {
                course_list.add(data_bean);
            } else {
                if (type.equals("android")) {
                    course_list.add(data_bean);
                }
            }
        }
        return course_list;
    }



    /* 加载课程目录信息*/
    public static OutlineBean loadCourseCategoryOutline(String course_id) {
        // Rebuilds and filters the category list on every call, so a course hidden by the filter
        // cannot be found by id.
        List<OutlineBean> course_list = loadCourseCategoryList("chinese-english");
        if (course_list == null) {
            return null;
        }
        return loadCourseOutline(course_list, course_id);
    }


    /* 加载VIP课程信息 */
    public static OutlineBean analyzeVIPCourseOutline() {
        OutlineBean vip_course = new OutlineBean();
        // Each setting key comes from SettingEntity for the chinese-english subject. An empty
        // value falls back to a built-in default: "9.99", "2month", or the promotional text.
        String vip_money = SPStringUtil.checkNull(SettingEntity.loadSettingItem(SPStringUtil.checkNull(SettingEntity.settingKeyOfVIPMoney("chinese-english"))));
        if (SPStringUtil.isEmpty(vip_money)) {
            vip_money = "9.99";
        }
        String vip_period = SettingEntity.settingKeyOfVIPPeroid("chinese-english");
        vip_period = SettingEntity.loadSettingItem(vip_period);
        if (SPStringUtil.isEmpty(vip_period)) {
            vip_period = "2month";
        }
        String vip_event = SettingEntity.loadSettingItem(SettingEntity.settingKeyOfVIPEvent("chinese-english"));
        if (SPStringUtil.isEmpty(vip_event)) {
            vip_event = "目前特惠活动中\n9.99元/两个月";
        }
        String vip_desc = SettingEntity.settingKeyOfVIPDesc("chinese-english");
        vip_desc = SPStringUtil.checkNull(SettingEntity.loadSettingItem(vip_desc));
        String vip_stat = SettingEntity.settingKeyOfVIPStat("chinese-english");
        vip_stat = SPStringUtil.checkNull(SettingEntity.loadSettingItem(vip_stat));
        // "=n=" in stored settings stands for a line break. It is replaced after the defaults are
        // chosen, and desc and stat default to "".
        vip_event = vip_event.replace("=n=", "\n");
        vip_desc = vip_desc.replace("=n=", "\n");
        vip_stat = vip_stat.replace("=n=", "\n");
        // Every field is trimmed before being set, and the id is always
        // Constants.K_SP_VIP_Member_CourseID.
        vip_course.setId(Constants.K_SP_VIP_Member_CourseID);
        vip_course.setCaption("英语开关VIP会员");
        vip_course.setMoney(vip_money.trim());
        vip_course.setPeriod(vip_period.trim());
        vip_course.setEvent(vip_event.trim());
        vip_course.setDesc(vip_desc.trim());
        vip_course.setStat(vip_stat.trim());
        return vip_course;
    }

    /* 加载专有课程目录信息*/
    public static OutlineBean loadCoursePrivateOutline(String course_id) {
        List<OutlineBean> course_list = loadCoursePrivateList("chinese-english");
        if (course_list == null) {
            return null;
        }
        return loadCourseOutline(course_list, course_id);
    }

    /* 加载课程目录信息*/
    private static OutlineBean loadCourseOutline(List<OutlineBean> list, String course_id) {
        if (list == null) {
            return null;
        }
        // A linear search that returns the first entry whose trimmed id equals course_id. Entries
        // with null or blank ids are skipped. course_id itself is not trimmed, so " c1" never
        // matches.
        for (int i = 0; i < list.size(); i++) {
            OutlineBean data_bean = list.get(i);
            if (data_bean == null) {
                continue;
            }
            String id = SPStringUtil.checkNull(data_bean.getId()).trim();
            if (TextUtils.isEmpty(id)) {
                continue;
            }
            if (id.equals(course_id)) {
                return data_bean;
            }
        }
        return null;
    }

    /* 读取课程大类文件  */
    private static List<OutlineBean> readCourseCategoryFile(String subject) {
        // Both readers get the subject's file path from SPDataBase and parse the file as a list of
        // OutlineBean.
        String file_path_and_name = SPDataBase.courseCategoryFilePathAndName(subject);
        return SPDataBase.readDataBaseFileByOutlineBeanList(file_path_and_name);
    }

    /* 读取课程子目录文件  */
    private static List<OutlineBean> readCoursePrivateFile(String subject) {
        String file_path_and_name = SPDataBase.coursePrivateFilePathAndName(subject);
        return SPDataBase.readDataBaseFileByOutlineBeanList(file_path_and_name);
    }

    /* 下载课包资料内容  */
    public static boolean downloadMaterialByMonth(final Activity act, final String subject_name, final String course_id, String selected_month, final DownLoadUtil.GetHandler handler) {
        // Returns false only for a null month. True means the download was started, not that it
        // finished.
        if (selected_month == null) {
            return false;
        }
        final String filePath = SPDataBase.tempFilePath();
        // Keeps the first seven characters of the month value, which together with the subject and
        // course name the zip. A value shorter than seven characters makes substring throw.
        selected_month = selected_month.substring(0, 7);
        final String fileName = SPDataBase.courseContentZipFileName(subject_name, course_id, selected_month);
        // The file is fetched under the fixed pool "001002x1" and saved under the temp path before
        // unzipping.
        String fileUrl = SPNetworkComm.urlOfSmallDatabaseFileOld("001002x1", "file", fileName);
        DownLoadUtil.getFile(act, fileUrl, filePath, fileName, new DownLoadUtil.GetHandler() {
            public void onSuccess(int num, String name) {
                String folder_path = SPDataBase.pathOfCourse(subject_name);
                // Unzipping into the subject's course folder happens before the caller's
                // onSuccess, so the files are in place when it runs.
                SPDataBase.upZipFile(filePath, fileName, folder_path);
                handler.onSuccess(num, name);
            }

            public void onFailure(Exception excp) {
                handler.onFailure(excp);
            }

            // Both failure forms pass only the exception on; the count and file name are dropped.
            public void onFailure(Exception e, int num, String fileName) {
                handler.onFailure(e);
            }

            // Progress values pass through unchanged.
            public void onPosition(int totalSize, int currentSize) {
                handler.onPosition(totalSize, currentSize);
            }
        });

        return true;
    }


    public static OutlineBean loadFirstInProfileList(String subject, String course_id) {
        return null;
    }




}
