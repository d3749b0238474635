/*
 * Static helpers and shared app-wide state used from many screens. The static fields hold the
 * registered activities, the current user, cached Resources, a shared Gson, and twelve list slots
 * that callers fill through setters. File helpers read and write under the fixed root folder in
 * path, and getFileLength walks directories by adding into the static fileSize. The date helpers
 * build and parse yyyy-MM-dd strings, and most of them first turn "_" into "-" so underscore dates
 * compare the same way. The rest converts clock strings to milliseconds and formats them, checks
 * list indexes, copies and dedupes lists, hashes with MD5, formats percentages and wraps sequence
 * indexes. setUserBean must run before queryPermission, which reads the user's token and uid.
 */
package com.zalrezo.langpool.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Resources;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.zalrezo.langpool.bean.FindBean;
import com.zalrezo.langpool.bean.IndexBean;
import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.bean.ParagraphBean;
import com.zalrezo.langpool.bean.UserBean;
import com.zalrezo.langpool.data.Constants;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.network.HttpUtil;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class MyUtil {
    /**
     * Root folder that getFileByPath, writeString, writeByteArr and readFile resolve names
     * against. It is computed once, when the class loads, from the external storage directory.
     */
    public static String path = Environment.getExternalStorageDirectory().getPath() + File.separator
            + "SwitchPool" + File.separator + "iksys" + File.separator + "ikres";

    /**
     * One Gson shared by every caller, created on the first getGson call.
     */
    private static Gson gson;

    /**
     * Running byte total that formatFileLength adds into while it recurses. getFileLength resets
     * it to zero after each walk so the next measurement starts from nothing.
     */
    private static long fileSize;


    /**
     * These six index-list slots, and the six find-list slots below, are plain static holders.
     * This class only stores and returns the references given to the setters, so each stays null
     * until a caller sets it.
     */
    private static List<IndexBean> indexList0;
    private static List<IndexBean> indexList1;
    private static List<IndexBean> indexList2;
    private static List<IndexBean> indexList3;
    private static List<IndexBean> indexList4;
    private static List<IndexBean> indexList5;


    /**
     * Public name constant; this class does not read it.
     */
    public static final String INDEX_FILE_NAME = "index_file_name";


    private static List<FindBean> findList0;
    private static List<FindBean> findList1;
    private static List<FindBean> findList2;
    private static List<FindBean> findList3;
    private static List<FindBean> findList4;
    private static List<FindBean> findList5;

    /**
     * Current user. queryPermission reads its token and uid, so it must be set through setUserBean
     * before that call.
     */
    private static UserBean userBean;
    public static final String FIND_FILE_NAME = "find_file_name";

    /**
     * Public and mutable, so any caller can replace the value for everyone.
     */
    public static String subjectFile = "subjectFile";

    /**
     * Resources cached by getResuolt after its first call.
     */
    private static Resources resources;


    public static List<Activity> getActivityList() {
        return activityList;
    }

    public static void setActivityList(List<Activity> activityList) {
        MyUtil.activityList = activityList;
    }

    /**
     * Activities in the order callers register them. finishChildActivity treats the one at index 0
     * as the one to keep.
     */
    private static List<Activity> activityList = new ArrayList<Activity>();


    public static List<IndexBean> getIndexList5() {
        return indexList5;
    }

    public static void setIndexList5(List<IndexBean> indexList5) {
        MyUtil.indexList5 = indexList5;
    }


    public static List<FindBean> getFindList5() {
        return findList5;
    }

    public static void setFindList5(List<FindBean> findList5) {
        MyUtil.findList5 = findList5;
    }

    public static List<IndexBean> getIndexList0() {
        return indexList0;
    }

    public static void setIndexList0(List<IndexBean> indexList0) {
        MyUtil.indexList0 = indexList0;
    }

    public static List<IndexBean> getIndexList1() {
        return indexList1;
    }

    public static void setIndexList1(List<IndexBean> indexList1) {
        MyUtil.indexList1 = indexList1;
    }

    public static List<IndexBean> getIndexList2() {
        return indexList2;
    }

    public static void setIndexList2(List<IndexBean> indexList2) {
        MyUtil.indexList2 = indexList2;
    }

    public static List<IndexBean> getIndexList3() {
        return indexList3;
    }

    public static void setIndexList3(List<IndexBean> indexList3) {
        MyUtil.indexList3 = indexList3;
    }

    public static List<IndexBean> getIndexList4() {
        return indexList4;
    }

    public static void setIndexList4(List<IndexBean> indexList4) {
        MyUtil.indexList4 = indexList4;
    }


    public static List<FindBean> getFindList0() {
        return findList0;
    }

    public static void setFindList0(List<FindBean> findList0) {
        MyUtil.findList0 = findList0;
    }

    public static List<FindBean> getFindList1() {
        return findList1;
    }

    public static void setFindList1(List<FindBean> findList1) {
        MyUtil.findList1 = findList1;
    }

    public static List<FindBean> getFindList2() {
        return findList2;
    }

    public static void setFindList2(List<FindBean> findList2) {
        MyUtil.findList2 = findList2;
    }

    public static List<FindBean> getFindList3() {
        return findList3;
    }

    public static void setFindList3(List<FindBean> findList3) {
        MyUtil.findList3 = findList3;
    }

    public static List<FindBean> getFindList4() {
        return findList4;
    }

    public static void setFindList4(List<FindBean> findList4) {
        MyUtil.findList4 = findList4;
    }

    /**
     * Fetches Resources from the application context on the first call and caches them, so later
     * calls return the same object without touching the context.
     */
    public static Resources getResuolt() {
        Resources r;
        if (resources == null) {
            r = MyApplication.getContext().getResources();
            resources = r;
        } else {
            r = resources;
        }
        return r;
    }

    public static void finishChildActivity() {
        // Finishes every registered activity except the one at index 0. finish() does not remove
        // entries, so the list still holds all of them afterwards.
        if (activityList.size() > 0) {
            for (int i = 0; i < activityList.size(); i++) {
                if (i != 0) {
                    Activity activity = activityList.get(i);
                    activity.finish();
                }
            }
        }
    }

    public static void finishMainActivity() {
        if (activityList.size() > 0) {
            // Finishes all registered activities, including index 0. The entries stay in the list.
            for (int i = 0; i < activityList.size(); i++) {
                Activity activity = activityList.get(i);
                activity.finish();
            }
        }
    }


    /*
     * 判断本应用是否在前台运行
     * boolean true 表示在前台，false 表示不在前台
     */
    public static boolean isRunningForeground() {
        // Asks ActivityManager for only the most recent task and compares the package of its top
        // activity with this app's package. An empty package name counts as not in the foreground.
        String packageName ="";
        ActivityManager activityManager = (ActivityManager) MyApplication.getContext().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(1);
        packageName = runningTaskInfos.get(0).topActivity.getPackageName();
        if (TextUtils.isEmpty(packageName))
            return false;
        return packageName.equals(MyApplication.getContext().getPackageName()) ? true : false;
    }

    public static void  queryPermission () {
        // Posts the token, a fixed version "0" and the uid. userBean must be non-null here. On
        // success the "previlegeStr" field is saved under the "permission" key, and optString
        // stores an empty string when that field is absent. On failure nothing is written, so the
        // previously saved value stays.
        RequestParams params = new RequestParams();
        params.put("token", userBean.token);
        params.put("ver", "0");
        params.put("uid", userBean.uid);
        HttpUtil.post(Constants.QUERYPERPERMISSION, params, new HttpUtil.OnResponseListener() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    JSONObject jsonObject = new JSONObject(new String(responseBody));
                    boolean flag = "0".equals(jsonObject.optString("flag"));
                    SpUtil.putString("permission",jsonObject.optString("previlegeStr"));
                    Log.i("tag", "=======previle"+jsonObject.optString("previlegeStr"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

            }
        });


    }

    public static int getTargetWidth(View view) {
        try {
            // Calls the view's own onMeasure through reflection. The width limit is the parent's
            // measured width as AT_MOST and the height is UNSPECIFIED, so the view measures its
            // natural width capped by the parent. getDeclaredMethod only finds methods declared in
            // the view's exact class. If the lookup or the call fails, the exception is swallowed
            // and the width from the view's last measure pass is returned. The parent must be a
            // View.
            Class<?> clazz = view.getClass();
            Method m = clazz.getDeclaredMethod("onMeasure", int.class, int.class);
            m.setAccessible(true);
            m.invoke(view,
                    View.MeasureSpec.makeMeasureSpec(((View) view.getParent()).getMeasuredWidth(),
                            View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        } catch (Exception e0) {
        }
        int width = view.getMeasuredWidth();
        return width;
    }

    public static int dip2px(Context context, float dpValue) {
        if (context == null) {
            return 0;
        }
        // Scales dp by the screen density and adds 0.5 so the int cast rounds to the nearest
        // pixel. At density 1.5, 15 dp gives 22.5 + 0.5 = 23 px, and at density 2, 10 dp gives 20.
        // A null context returns 0.
        final float scale = context.getResources().getDisplayMetrics().density;
        int result = (int) (dpValue * scale + 0.5f);
        return result;
    }

    public static Gson getGson() {
        // Built on first use and reused after that, so all callers share one configuration.
        if (gson == null) {
            gson = new Gson();
        }
        return gson;
    }

    public static void writeString(final String name, final String content) {
        // The write runs on a new background thread, so the method returns before the file is
        // filled and a read straight after may see old content. The empty relative folder puts the
        // file directly under path, and FileWriter replaces any earlier content.
        Thread writeThread = new Thread() {
            @Override
            public void run() {
                File file = getFileByPath("", name);
                BufferedWriter bufferedWriter = null;
                try {
                    bufferedWriter = new BufferedWriter(new FileWriter(file));
                    bufferedWriter.write(content);
                    bufferedWriter.flush();
                    bufferedWriter.close();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    closeQuietly(bufferedWriter);
                }
            }
        };
        writeThread.start();
    }

    public static String readFile(final String name) {
        // Reads path/name line by line and joins the lines with no separator, so line breaks are
        // lost. A missing file gives an empty string. A read error gives whatever was read before
        // it failed.
        StringBuilder sb = new StringBuilder();
        File file = new File(path, name);
        if (file.exists()) {
            BufferedReader bufferedReader = null;
            try {
                bufferedReader = new BufferedReader(new FileReader(file));
                String read;
                while ((read = bufferedReader.readLine()) != null) {
                    sb.append(read);
                }
                bufferedReader.close();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                closeQuietly(bufferedReader);
            }
        }
        String content = sb.toString();
        return content;
    }


    public static String writeByteArr(String dirName, String name, byte[] content) {
        // Runs on the caller's thread, unlike writeString. It creates dirName under path if
        // needed, overwrites the file with the bytes, and returns the file's full path, or "" if
        // writing fails.
        File file = getFileByPath(dirName, name);
        BufferedOutputStream bufferedOutputStream = null;
        try {
            bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(file));
            bufferedOutputStream.write(content);
            bufferedOutputStream.close();
            String result = file.getPath();
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        } finally {
            closeQuietly(bufferedOutputStream);
        }
    }

    /**
     * 根据相对路径与文件名建好文件夹并返回文件
     *
     * @param name 文件名
     * @return new File(folder, name)
     */
    public static File getFileByPath(String relayPath, String name) {
        // Joins path, a separator and relayPath, so an empty relayPath means the root folder
        // itself. Missing folders are created with all their parents, then an empty file is
        // created if absent. A creation failure is only printed, and the File is returned either
        // way.
        File folder = new File(path + File.separator + relayPath);
        if (!folder.exists() && !folder.isDirectory()) {
            folder.mkdirs();
        }
        File file = new File(folder, name);
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return file;
    }

    /**
     * Plain existence check on the path exactly as given. Unlike the helpers above, it does not
     * put the root folder in front.
     */
    public static boolean fileIsExist(String path) {
        File file = new File(path);
        return file.exists();
    }

    public static boolean videoFileIsExist(final String videoPath) {
        boolean exist = false;
        File file = new File(videoPath);
        if (file.exists()) {
            // A video counts as present only when it holds at least 10240 bytes (10 KB); a smaller
            // file is treated as not there. getFileLength also sums a directory's contents, so a
            // folder of that total size passes too.
            if (getFileLength(file) >= 10240) {
                exist = true;
            } else {
                exist = false;
            }
        }
        return exist;
    }

    public static boolean audioFileIsExist(final String audioPath) {
        boolean exist = false;
        File file = new File(audioPath);
        if (file.exists()) {
            // Same test as videoFileIsExist, with the lower limit 8 * 1024 = 8192 bytes.
            if (getFileLength(file) >= 8 * 1024) {
                exist = true;
            } else {
                exist = false;
            }
        }
        return exist;
    }

    public static void setUserBean(UserBean userBean) {
        MyUtil.userBean = userBean;
    }

    public static UserBean getUserBean() {
        return userBean;
    }

    /**
     * 递归计算文件长度，file.length在根目录下不是递归的
     *
     * @param file 计算长度的文件夹
     */
    public static long getFileLength(File file) {
        // Runs the recursive walk, which adds into the static fileSize, then resets fileSize to
        // zero. The reset has to come after the value is read, and calling formatFileLength
        // directly skips it. Example: a folder with files of 100 and 200 bytes and a subfolder
        // holding 50 bytes returns 350. A missing path returns 0.
        long length = formatFileLength(file);
        fileSize = 0;
        return length;
    }

    private static long formatFileLength(File file) {
        // A directory recurses into each child and a file adds its length. Every level returns the
        // shared running total, not its own subtotal, which is why only the outermost return is
        // meaningful.
        if (file.exists()) {
            if (file.isDirectory()) {
                File[] list = file.listFiles();
                for (File f : list) {
                    formatFileLength(f);
                }
            } else {
                fileSize = fileSize + file.length();
            }
        }
        return fileSize;
    }

    public static String readAssetsByName(String assetsName) {
        InputStream in = null;
        String result = null;
        try {
            in = MyApplication.getContext().getAssets().open(assetsName);
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(in));
            StringBuilder stringBuilder = new StringBuilder();
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                stringBuilder.append(line);
            }
            bufferedReader.close();
            result = stringBuilder.toString();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            closeQuietly(in);
        }
        return result;
    }

    private static void closeQuietly(Closeable closeable) {
        // Closes while tolerating null, and prints and swallows an IOException. Used in finally
        // blocks so a failed close never replaces the method's own result.
        if (closeable == null) return;
        try {
            closeable.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 判断外存储是否可用
     */
    public static boolean externalSD() {
        // True only in the fully mounted state. Any other storage state, including read-only,
        // counts as unavailable.
        return Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
    }

    /**
     * 得到内存卡或机身内存剩余空间大小
     *
     * @return 容量大小 Byte
     */
    public static long getAvailableInternalMemorySize() {
        // Free bytes on the data partition, computed as available blocks times block size. Both
        // values are widened to long before multiplying, so a large partition does not overflow
        // int.
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        return availableBlocks * blockSize;
    }

    /**
     * 得到内存卡或机身内存总的大小
     *
     * @return 容量大小 Byte
     */
    public static long getTotalInternalMemorySize() {
        // Same product, using the total block count instead of the available blocks.
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long totalBlocks = stat.getBlockCount();
        return totalBlocks * blockSize;
    }

    /**
     * 得到内存卡剩余空间大小
     *
     * @return 容量大小 Byte
     */
    public static long getAvailableExternalMemorySize() {
        // Returns -1 when external storage is not mounted, so a negative result means the size is
        // unknown, not that zero bytes are free.
        if (externalSD()) {
            File path = Environment.getExternalStorageDirectory();
            StatFs stat = new StatFs(path.getPath());
            long blockSize = stat.getBlockSize();
            long availableBlocks = stat.getAvailableBlocks();
            return availableBlocks * blockSize;
        } else {
            return -1;
        }
    }

    public static void hideSoftInputMethod(Activity activity) {
        // peekDecorView returns null while the window has no decor view yet, and then nothing is
        // done. Otherwise the soft keyboard is hidden for that window's token.
        View view = activity.getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 从给定月份倒推到 2017 年 5 月的月份列表
     *
     * @param date 前四位为年、第 6 至 7 位为月的字符串
     * @return 月份列表，早于 2017 年 5 月时返回 null
     */
    public static List<String> monthListUntil(String date) {
        List<String> result = new ArrayList<String>();
        // Only character positions count: the year is characters 0 to 3 and the month is 5 to 6. A
        // string shorter than 7 characters, or with non-digits there, throws. Input before the
        // cutoff month returns null, and the cutoff month itself returns a one-element list.
        int year = Integer.parseInt(date.substring(0, 4));
        int month = Integer.parseInt(date.substring(5, 7));
        if (year < 2017) {
            return null;
        } else {
            if (year == 2017) {
                if (month < 5) {
                    return null;
                }
                if (month == 5) {
                    result.add(date);
                    return result;
                }
            }
            // Steps back one month at a time, wrapping January to December of the year before, and
            // adds each step until the cutoff year and month are added. The first entry is the
            // input as given; later entries are built as year, "_" and a two-digit month. Example:
            // an input two months after the cutoff gives three entries: the input, the month
            // before it, then the cutoff month.
            String pre = "";
            while (true) {
                result.add(date);
                if (month == 1) {
                    month = 12;
                    year -= 1;
                } else {
                    month -= 1;
                }
                pre = month < 10 ? "0" + month : "" + month;
                date = year + "_" + pre;
                if (year == 2017) {
                    if (month == 5) {
                        result.add(date);
                        return result;
                    }
                }
            }
        }
    }

    /**
     * 判断是否不晚于今天 (今天或者之前的时间)
     */
    public static boolean isBeforeTodayOrSame(String dateString) {
        boolean isBeforeToday = false;
        try {
            // Today and the argument both pass through the same yyyy-MM-dd parse, so both are
            // local midnights and the comparison works by day; the same day counts as true.
            // Underscores are not converted here, and an unparsable string gives false.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            Date date0 = simpleDateFormat.parse(today());
            Date date1 = simpleDateFormat.parse(dateString);
            long date0time = date0.getTime();
            long date1time = date1.getTime();
            if (date0time >= date1time) {
                isBeforeToday = true;
            }
        } catch (Exception e) {
            isBeforeToday = false;
        }
        return isBeforeToday;
    }

    /**
     * 判断是否早于今天
     */
    public static boolean isBeforeToday(String dateString) {
        boolean isBeforeToday = false;
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            // Strict form of isBeforeTodayOrSame: the same day gives false.
            Date date0 = simpleDateFormat.parse(today());
            Date date1 = simpleDateFormat.parse(dateString);
            long date0time = date0.getTime();
            long date1time = date1.getTime();
            if (date0time > date1time) {
                isBeforeToday = true;
            }
        } catch (Exception e) {
            isBeforeToday = false;
        }
        return isBeforeToday;
    }

    //判断今天是否晚于给出的日期
    public static boolean isTodayAfterDate(String dateString) {
        boolean isAfter = false;
        // Empty input gives false. Underscores become dashes so "_"-separated dates parse too. The
        // result is true only when today is strictly later. If dateOfToday returns null, the
        // NullPointerException is caught and the result is false.
        if (TextUtils.isEmpty(dateString)) return isAfter;
        dateString = dateString.replace("_", "-").trim();
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            Date date = simpleDateFormat.parse(dateString);
            long targetDateTime = date.getTime();
            Date todayDate = dateOfToday();
            long todayDateTime = todayDate.getTime();
            if (todayDateTime > targetDateTime) {
                isAfter = true;
            } else {
                isAfter = false;
            }
        } catch (Exception e) {
            isAfter = false;
        }
        return isAfter;
    }

    /**
     * @param timeString "00，04，35；966",其中966代表的是毫秒
     * @return 对应的毫秒数
     */
    public static int analyzeMillSecond(String timeString) {
        int result = 0;
        if (TextUtils.isEmpty(timeString)) return result;
        // Converts the full-width comma, both colon forms and the full-width semicolon to "," and
        // ";", so mixed punctuation splits the same way.
        timeString = timeString.replace("，", ",").trim();//中文逗号换为英文逗号
        /*--------------------------将中文冒号换为英文逗号--------------------------*/
        timeString = timeString.replace(":", ",").trim();
        timeString = timeString.replace("：", ",").trim();
        /*--------------------------替换中文分号为英文分号--------------------------*/
        timeString = timeString.replace("；", ";").trim();
        String first = SPStringUtil.analyzeFirstStringPart(timeString, ";").trim();//00,04,35
        String second = SPStringUtil.analyzeSecondStringPart(timeString, ";").trim();//966
        // The length of the part before ";" chooses the layout. More than 6 characters, such as
        // "00,04,35" (8), is read as hour, minute and second. 4 to 6 characters, such as "04,35"
        // (5), is read as minute and second. 3 or fewer leaves the result 0. Example:
        // "00，04，35；966" gives 4 × 60000 + 35 × 1000 + 966 = 275966 ms.
        if (first.length() > 6) {//确定有分钟以上级别的数值
            String hour = SPStringUtil.analyzeFirstStringPart(first, ",");
            String exsi = SPStringUtil.analyzeSecondStringPart(first, ",");
            String minute = SPStringUtil.analyzeFirstStringPart(exsi, ",");
            String second0 = SPStringUtil.analyzeSecondStringPart(exsi, ",");
            result = analyzeMillSecond(hour, minute, second0, second);
        } else if (first.length() > 3) {
            String minute = SPStringUtil.analyzeFirstStringPart(first, ",");
            String second0 = SPStringUtil.analyzeSecondStringPart(first, ",");
            result = analyzeMillSecond("0", minute, second0, second);
        }
        return result;
    }

    public static int analyzeMillSecond(String hour, String minute, String second, String millSecond) {
        int result = 0;
        int hourN = 0;
        int minuteN = 0;
        int secondN = 0;
        int millSecondN = 0;
        try {
            // If any of the four parts fails to convert, the whole result is 0 rather than a
            // partial sum.
            hourN = SPStringUtil.toInteger(hour);
            minuteN = SPStringUtil.toInteger(minute);
            secondN = SPStringUtil.toInteger(second);
            millSecondN = SPStringUtil.toInteger(millSecond);
        } catch (Exception e) {
            return result;
        }
        // Computed in int, so the total stays correct only up to about 596 hours (2147483647 /
        // 3600000).
        result = hourN * 60 * 60 * 1000 + minuteN * 60 * 1000 + secondN * 1000 + millSecondN;
        return result;
    }

    /**
     * 判断两个日期（xxxx-xx-xx）是不是同一天
     */
    public static boolean isSameDate(String date0, String date1) {
        boolean isSame = false;
        // Converts underscores, parses both strings as yyyy-MM-dd and compares their midnight
        // times. Empty or unparsable input gives false.
        if (TextUtils.isEmpty(date0) || TextUtils.isEmpty(date1)) return isSame;
        date0 = date0.replace("_", "-").trim();
        date1 = date1.replace("_", "-").trim();
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            Date date = simpleDateFormat.parse(date0);
            long targetDateTime = simpleDateFormat.parse(date1).getTime();
            long todayDateTime = date.getTime();
            if (targetDateTime == todayDateTime) {
                isSame = true;
            } else {
                isSame = false;
            }
        } catch (Exception e) {
            isSame = false;
        }
        return isSame;
    }

    public static boolean isSameDateByLong(long time, long timeNew) {
        boolean isSame = false;
        try {
            // Formats each timestamp as a day string in the default time zone and parses it back
            // to that day's midnight. Two instants on the same local calendar day therefore
            // compare equal whatever their hours.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy_MM_dd");
            String date0 = simpleDateFormat.format(new Date(time));
            String date1 = simpleDateFormat.format(new Date(timeNew));
            Date date = simpleDateFormat.parse(date0);
            long targetDateTime = simpleDateFormat.parse(date1).getTime();
            long todayDateTime = date.getTime();
            if (targetDateTime == todayDateTime) {
                isSame = true;
            } else {
                isSame = false;
            }
        } catch (Exception e) {
            isSame = false;
        }
        return isSame;
    }

    /**
     * date1 在date0之后
     */
    public static boolean isBeforeDate(String date0, String date1) {
        boolean isAfter = false;
        // True only when date1 falls on a strictly later day than date0. The same day, empty input
        // or unparsable input gives false.
        if (TextUtils.isEmpty(date0) || TextUtils.isEmpty(date1)) return isAfter;
        date0 = date0.replace("_", "-").trim();
        date1 = date1.replace("_", "-").trim();
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            Date date = simpleDateFormat.parse(date0);
            long targetDateTime = simpleDateFormat.parse(date1).getTime();
            long todayDateTime = date.getTime();
            if (targetDateTime > todayDateTime) {
                isAfter = true;
            } else {
                isAfter = false;
            }
        } catch (Exception e) {
            isAfter = false;
        }
        return isAfter;
    }

    //yan 比 daoqi 晚至少 day 天
    public static boolean isBeforeDate(String daoqi, String yan, Long day) {
        // True when yan falls strictly later than daoqi by at least day whole days.
        boolean isAfter = false;
        if (TextUtils.isEmpty(daoqi) || TextUtils.isEmpty(yan)) return isAfter;
        daoqi = daoqi.replace("_", "-").trim();
        yan = yan.replace("_", "-").trim();
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            Date date = simpleDateFormat.parse(daoqi);
            Long targetDateTime = simpleDateFormat.parse(yan).getTime();
            Long todayDateTime = date.getTime();
            if (targetDateTime > todayDateTime) {
                Long cha = targetDateTime - todayDateTime;
                // 24 * 3600 * 1000 is the int 86400000, which is then multiplied by the unboxed
                // Long, so the product is long: day = 3 gives 259200000 ms. A null day throws
                // NullPointerException during unboxing, and the catch turns that into false.
                Long gapMillis = 24 * 3600 * 1000 * day;
                if (cha >= gapMillis) {
                    isAfter = true;
                } else {
                    isAfter = false;
                }
            } else {
                isAfter = false;
            }
        } catch (Exception e) {
            isAfter = false;
        }
        return isAfter;
    }

    /**
     * @return 返回当前年
     */
    @SuppressLint("DefaultLocale")
    public static String thisYear() {
        // Four-digit current year in the default time zone.
        Date date = new Date();
        SimpleDateFormat format = new SimpleDateFormat("yyyy");
        String result = format.format(date);
        return result;
    }

    /**
     * @return 返回当前月 yyyy-MM
     */
    @SuppressLint("DefaultLocale")
    public static String thisMonth() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // Calendar months start at zero, hence the +1. Months below 10 get a leading zero so the
        // result always has the yyyy-MM shape.
        int month = calendar.get(Calendar.MONTH) + 1;
        String thisMonth = "";
        if (month > 9) {
            thisMonth = year + "-" + month;
        } else {
            thisMonth = year + "-0" + month;
        }
        return thisMonth;
    }

    /**
     * @return 获取今天日期 yyyy-MM-dd
     */
    public static String today() {
        Calendar todayCalendar = Calendar.getInstance();
        int year = todayCalendar.get(Calendar.YEAR);
        // Builds yyyy-MM-dd by hand with the same month shift and zero padding for both month and
        // day. This matches the pattern the comparison methods parse.
        int month = todayCalendar.get(Calendar.MONTH) + 1;
        int day = todayCalendar.get(Calendar.DATE);
        String today = "";
        if (month > 9) {
            today = year + "-" + month;
        } else {
            today = year + "-0" + month;
        }
        if (day > 9) {
            today = today + "-" + day;
        } else {
            today = today + "-0" + day;
        }
        return today;
    }

    /**
     * @return 今天的 Date
     */
    public static Date dateOfToday() {
        // Parsing today's string gives today's local midnight. A parse failure leaves null, which
        // isTodayAfterDate catches as false.
        String dateString = today();
        Date date = null;
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            date = simpleDateFormat.parse(dateString);
        } catch (Exception e) {
        }
        return date;
    }

    /**
     * @return 当前时间戳
     */
    public static long currentTimeStamp() {
        long stamp = System.currentTimeMillis();
        return stamp;
    }

    /**
     * @param stamp 时间戳
     * @return 时间戳转为日期
     */
    public static String dateStringOfTimestamp(long stamp) {
        // Formats in the device's default time zone, so the same stamp can fall on different days
        // on devices set to different zones.
        Date date = new Date(stamp);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return simpleDateFormat.format(date);
    }

    /**
     * 按天比较两个时间戳
     *
     * @param timeNew 晚于time 说明
     * @return timeNew 所在日期是否晚于 time 所在日期
     */
    public static boolean isBeforeByDay(long time, long timeNew) {
        boolean isSame = false;
        try {
            // Same day round trip as isSameDateByLong, but strict: true only when timeNew's local
            // day is later than time's local day.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy_MM_dd");
            String date0 = simpleDateFormat.format(new Date(time));
            String date1 = simpleDateFormat.format(new Date(timeNew));
            Date date = simpleDateFormat.parse(date0);
            long targetDateTime = simpleDateFormat.parse(date1).getTime();
            long todayDateTime = date.getTime();
            if (targetDateTime > todayDateTime) {
                isSame = true;
            } else {
                isSame = false;
            }
        } catch (Exception e) {
            isSame = false;
        }
        return isSame;
    }

    /**
     * @param millSecond 时间长度（毫秒）
     * @return 00:45 等的格式
     */
    public static String fromMMss(int millSecond) {
        String result = "";
        // Integer division drops the leftover milliseconds, and minutes do not wrap at 60.
        // Example: 275966 ms is 275 s, giving "04:35"; 3600000 ms gives "60:00".
        int second = millSecond / 1000;
        int minute = second / 60;
        int less = second % 60;
        String minuteString = String.valueOf(minute);
        String lessString = String.valueOf(less);
        if (minute < 10) {
            minuteString = "0" + minuteString;
        }
        if (less < 10) {
            lessString = "0" + lessString;
        }
        result = minuteString + ":" + lessString;
        return result;
    }

    /**
     * @param length 文件大小字节或其他
     * @return 格式化后的文件大小
     */
    public static String fromFileSize(long length) {
        String result = "";
        // Android's Formatter chooses the unit and the locale's number format for the byte count.
        result = Formatter.formatFileSize(MyApplication.getContext(), length);
        return result;
    }

    public static boolean isValidListAndSeqByString(List<String> list, int seq) {
        // Range check used before reading a list: false for a null list or a seq outside 0 to size
        // - 1.
        if (list == null) return false;
        if (seq < 0 || seq >= list.size()) return false;
        return true;
    }

    public static boolean isValidListAndSeq(List<ParagraphBean> list, int seq) {
        // Same range check for paragraph lists.
        if (list == null) return false;
        if (seq < 0 || seq >= list.size()) return false;
        return true;
    }

    public static boolean isValidListAndSeqByOutline(List<OutlineBean> list, int seq) {
        // Same range check for outline lists.
        if (list == null) return false;
        if (seq < 0 || seq >= list.size()) return false;
        return true;
    }

    public static void copyOutlineList(List<OutlineBean> dst, List<OutlineBean> src) {
        // Appends the non-null items of src to the end of dst without clearing dst. The items are
        // the same objects, not copies. A null list on either side does nothing.
        if (dst == null) return;
        if (src == null) return;
        for (int i = 0; i < src.size(); i++) {
            OutlineBean tmp = src.get(i);
            if (tmp == null) continue;
            dst.add(tmp);
        }
    }

    /**
     * 从src 拷贝到 dst
     */
    public static void copyParagraphList(List<ParagraphBean> dst, List<ParagraphBean> src) {
        // Same append-without-clearing rule as copyOutlineList, for paragraphs.
        if (dst == null) return;
        if (src == null) return;
        for (int i = 0; i < src.size(); i++) {
            ParagraphBean tmp = src.get(i);
            if (tmp == null) continue;
            dst.add(tmp);
        }
    }

    public static void copyStringListByLength(List<String> dst, List<String> src) {
        final int MAX_LENGTH = 26;//从大于等于26的长度开始拷贝
        if (dst == null) return;
        if (src == null) return;

        // First pass: appends every non-empty string of 26 or more characters, in source order.
        for (int i = 0; i < src.size(); i++) {
            String tmp = SPStringUtil.checkNull(src.get(i));
            if (SPStringUtil.isEmpty(tmp)) continue;
            if (tmp.length() < MAX_LENGTH) continue;
            dst.add(tmp);
        }

        // Second pass: for each length from 26 down to 1, appends the strings of exactly that
        // length, so shorter strings come after longer ones. A string of exactly 26 characters
        // meets both passes and is appended twice. Example: src ["ab", "abc"] gives dst "abc",
        // then "ab".
        for (int k = 26; k > 0; k--) {
            //拷贝等于k长度的字符串
            for (int i = 0; i < src.size(); i++) {
                String tmp = SPStringUtil.checkNull(src.get(i));
                if (SPStringUtil.isEmpty(tmp)) continue;
                if (tmp.length() != k) continue;
                dst.add(tmp);
            }
        }
    }

    public static Map<String, String> stringListToMap(List<String> list) {
        // Each non-null string maps to itself, so duplicate strings collapse to one key. A null
        // list returns null instead of an empty map.
        if (list == null) return null;
        Map<String, String> map = new HashMap<String, String>();
        for (int i = 0; i < list.size(); i++) {
            String key = list.get(i);
            if (key == null) continue;
            map.put(key, key);
        }
        return map;
    }

    public static List<String> stringMapToList(Map<String, String> map) {
        // Order follows HashMap iteration, not the order the keys were inserted. A null map
        // returns null.
        if (map == null) return null;
        List<String> list = new ArrayList<String>();
        for (String key : map.keySet()) {
            list.add(key);
        }
        return list;
    }

    public static void copyStringList(List<String> dst, List<String> src) {
        // Appends the non-null strings to dst without clearing it. A null list on either side does
        // nothing.
        if (dst == null) return;
        if (src == null) return;
        for (int i = 0; i < src.size(); i++) {
            String tmpString = src.get(i);
            if (tmpString == null) continue;
            dst.add(tmpString);
        }
    }


    private static void mergeParagrapghList(List<ParagraphBean> dst, List<ParagraphBean> src) {
        // Unlike the public copy helpers, there are no null checks, so both lists must be
        // non-null.
        for (int i = 0; i < src.size(); i++) {
            ParagraphBean tmp = src.get(i);
            if (tmp == null) continue;
            dst.add(tmp);
        }
    }


    public static boolean isValidParagraphListWithSeq(List<ParagraphBean> list, int seq) {
        // Same range check as isValidListAndSeq, done as separate steps.
        if (list == null) return false;
        if (seq < 0) return false;
        if (seq >= list.size()) return false;
        return true;
    }

    public static OutlineBean loadOutlineBean(List<OutlineBean> list, int index) {
        // Returns null instead of throwing for a null list or an index outside the range.
        if (list == null) return null;
        if (index < 0) return null;
        if (index >= list.size()) return null;
        return list.get(index);
    }

    /**
     * 去除 list 中的重复 item
     */
    public static List<String> removeDuplicateItem(List<String> list) {
        if (list == null) return null;
        // Trims each item, skips empty ones and keeps each string's first occurrence in order. The
        // map stores the non-empty marker "exist", so the emptiness test on a lookup shows whether
        // a key was seen. Example: [" a", "a ", "b"] gives ["a", "b"].
        List<String> result = new ArrayList<String>();
        Map<String, String> tmpMap = new HashMap<String, String>();
        for (int i = 0; i < list.size(); i++) {
            String tmpString = SPStringUtil.checkNull(list.get(i)).trim();
            if (SPStringUtil.isEmpty(tmpString)) continue;
            String exist = tmpMap.get(tmpString);
            if (SPStringUtil.isEmpty(exist)) {
                result.add(tmpString);
                tmpMap.put(tmpString, "exist");
            }
        }
        return result;
    }


    public static OutlineBean analyzeRandomOutline(List<OutlineBean> outlineBeanList) {
        if (outlineBeanList == null || outlineBeanList.size() == 0)
            return null;
        // Makes a new Random on each call and picks an index uniformly with nextInt(size). A null
        // or empty list returns null.
        Random random = new Random();
        int index = random.nextInt(outlineBeanList.size());
        if (index < 0 || index >= outlineBeanList.size())
            index = outlineBeanList.size() / 2;
        return outlineBeanList.get(index);
    }


    public static String analyzeRandomString(List<String> list) {
        // Same random pick for strings, returning the trimmed item, or "" for a null or empty
        // list.
        if (list == null || list.size() == 0) return "";
        Random random = new Random();
        int index = random.nextInt(list.size());
        if (index < 0 || index >= list.size()) {
            index = list.size() / 2;
        }
        String cont = SPStringUtil.checkNull(list.get(index)).trim();
        return cont;
    }

    /**
     * 字符串进行MD5编码
     */
    public static String stringToMd5(String input) {
        try {
            // MD5 of the input's UTF-8 bytes, returned as hex with two lowercase characters per
            // byte. Any exception, including a null input, gives "".
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            byte[] inputData = input.getBytes("UTF-8");
            byte[] outputData = messageDigest.digest(inputData);
            String result = byte2hex(outputData);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    private static String byte2hex(byte[] byteArray) {
        if (byteArray == null) return "";
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < byteArray.length; i++) {
            // & 0xff keeps the byte unsigned, so -1 becomes "ff" rather than "ffffffff". A single
            // digit gets a leading zero so every byte yields exactly two characters.
            String hexString = Integer.toHexString(byteArray[i] & 0xff);
            if (hexString.length() == 1) {
                stringBuffer.append("0");
            }
            stringBuffer.append(hexString);
        }
        return stringBuffer.toString();
    }

    /**
     * 计算 already 占 total 的百分比，保留一位小数
     */
    public static String analyzePercentage(int already, int total) {
        String percentage = "0.0%";
        double total0 = (double) total;
        double already0 = (double) already;
        // A zero or negative total returns "0.0%" before any division.
        if (total0 <= 0) {
            return "0.0%";
        }
        double result = already0 * 100 / total0;
        // A nonzero share below 0.1% is raised to 0.1 so it never shows as zero: 1 of 2000 is 0.05
        // and shows "0.1%". Otherwise one decimal is kept: 1 of 3 shows "33.3%".
        if (result < 0.1) {
            if (already > 0)
                result = 0.1;
        }
        DecimalFormat df = new DecimalFormat("0.0");
        percentage = df.format(result) + "%";
        return percentage;
    }


    /**
     * 循环递增式增加 seq
     */
    public static int nextSeq(int seq, int size) {
        int nextSeq = 0;
        // Moves forward and wraps past the last index: with size 5, seq 4 gives 0 and seq 2 gives
        // 3. The final check turns any result outside 0 to size - 1 into 0, which covers size 0
        // and a negative seq.
        if (seq >= size - 1) {
            nextSeq = 0;
        } else {
            nextSeq = seq + 1;
        }
        if (nextSeq < 0 || nextSeq >= size) nextSeq = 0;
        return nextSeq;
    }

    /**
     * 循环递减式减少 seq
     */
    public static int prevSeq(int seq, int size) {
        int nextSeq = 0;
        // Wraps index 0 to size - 1: with size 5, seq 0 gives 4. For size 0 that is -1, which the
        // final check turns into 0; a negative seq also ends at 0.
        if (seq == 0) {
            nextSeq = size - 1;
        } else {
            nextSeq = seq - 1;
        }
        if (nextSeq < 0 || nextSeq >= size) nextSeq = 0;
        return nextSeq;
    }

}
