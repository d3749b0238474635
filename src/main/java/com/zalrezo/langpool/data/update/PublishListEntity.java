/*
 * Keeps a local JSON list of downloadable files in step with a publish list that comes from
 * bundled assets, from a downloaded zip, or from the Allki path. Each handle method reads its
 * source text and parses the "config" array into settings saved through SettingEntity. It then
 * parses the "file" array into FileBean entries filtered by isNeededFile and writes the result as
 * the local list. The network and Allki sources merge with the existing local list, while the
 * install source replaces it. Network refreshes are throttled by a last-update timestamp kept in
 * settings, which downloadPublishList resets before each download.
 */
package com.zalrezo.langpool.data.update;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.zalrezo.langpool.bean.FileBean;
import com.zalrezo.langpool.data.SPDataBase;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.common.PrivilegeEntity;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.network.DownLoadUtil;
import com.zalrezo.langpool.network.SPNetworkComm;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class PublishListEntity {

    /**
     * Gives the same result as isNeedUpdatePublishListCommon, including its side effect of storing
     * the timestamp.
     */
    public static boolean isNeedUpdatePublishList() {
        return isNeedUpdatePublishListCommon();
    }

    /**
     * On the first run, with no stored time, this stores now and returns true. Otherwise it
     * returns true only when the elapsed time is strictly greater than loadMinUpdateGap. Example:
     * with a stored time of 1,000,000 and the 6 hour default of 21,600,000 ms, now = 22,600,000
     * gives false and now = 22,600,001 gives true. A true result here does not store the time;
     * downloadPublishList does that.
     */
    public static boolean isNeedUpdatePublishListCommon() {
        long currentTimeStamp = MyUtil.currentTimeStamp();
        String settingKeyOfLastTime = SettingEntity.settingKeyOfLastTimeByUpdatePublishList();
        String lastTimeStr = SettingEntity.loadSettingItem(settingKeyOfLastTime);
        if (SPStringUtil.isEmpty(lastTimeStr)) {
            SettingEntity.saveSettingItem(settingKeyOfLastTime, "" + currentTimeStamp);
            return true;
        }
        long lastTime = SPStringUtil.toLong(lastTimeStr);

        // 当时间回退时
        if (currentTimeStamp <= lastTime) {
            // Equal timestamps land here too, so two checks in the same millisecond report no
            // update. Storing the earlier clock value restarts the wait from that value.
            SettingEntity.saveSettingItem(settingKeyOfLastTime, "" + currentTimeStamp);
            return false;
        }

        boolean isNeedUpdate = false;
        long timeGap = currentTimeStamp - lastTime;
        long minTimeGap = loadMinUpdateGap();
        if (timeGap > minTimeGap) {
            isNeedUpdate = true;
        }
        return isNeedUpdate;
    }

    /**
     * Returns milliseconds. Anonymous users, and users without member privilege for
     * "chinese-english", read the non-member setting; everyone else reads the member one. The
     * setting is in hours. An empty setting keeps the 6 hour default. A non-empty setting is
     * converted and raised to at least 3 hours. Example: "1" gives 3,600,000, which is raised to
     * 10,800,000; "12" gives 43,200,000.
     */
    public static long loadMinUpdateGap() {
        long minUpdateGap = 6 * 60 * 60 * 1000; // 默认时间间隔6小时
        String memberUpdateGap = null;
        //设置：游客服务
        if (SettingEntity.isAnonymousLogin()
                || !PrivilegeEntity.isHasMemberPrivilege("chinese-english")) {
            memberUpdateGap = SettingEntity.notMemberUpdateGap("chinese-english");
        }

        //设置：会员服务
        else {
            memberUpdateGap = SettingEntity.memberUpdateGap("chinese-english");
        }

        if (!SPStringUtil.isEmpty(memberUpdateGap)) {
            minUpdateGap = SPStringUtil.toLong(memberUpdateGap) * 60 * 60 * 1000;
            long min3Hour = 3 * 60 * 60 * 1000; // 最小更新频率3小时
            if (minUpdateGap < min3Hour) {
                minUpdateGap = min3Hour;
            }
        }
        return minUpdateGap;
    }

    /**
     * The zip is downloaded into the temp path and unpacked into pathOfPublishList. Progress and
     * failures go to getHandler, which may be null. On success the handler receives a null map, 0
     * and the unpack path.
     */
    public static void downloadPublishList(final Activity activity,
                                           final GetHandler getHandler) {
        long currentTimeStamp = MyUtil.currentTimeStamp();
        String settingKeyOfLastTime = SettingEntity.settingKeyOfLastTimeByUpdatePublishList();
        // The time is stored before downloading, so a failed download still counts as the last
        // update and the next check waits the full gap.
        SettingEntity.saveSettingItem(settingKeyOfLastTime, "" + currentTimeStamp);

        final String filePath = SPDataBase.tempFilePath();
        final String fileName = SPDataBase.fileNameOfPublishListByNetworkZip();
        DownLoadUtil.getFile(activity, SPNetworkComm.urlOfPublish("kisys", "publish",
                fileName), filePath, fileName, new DownLoadUtil.GetHandler() {

            @Override
            public void onSuccess(int statusCode, String message) {
                String toPath = SPDataBase.pathOfPublishList();
                // The list is processed only when the zip unpacks. A download that succeeds but
                // fails to unpack leaves the local list unchanged and is reported as a failure.
                if (SPDataBase.upZipFile(filePath, fileName, toPath)) {
                    // Merging runs before the caller's onSuccess, so a caller that reads the local
                    // list from its callback already sees the merged result.
                    handlePublishListByNetwork();
                    if (getHandler != null) getHandler.onSuccess(null, 0, toPath);
                } else if (getHandler != null) {
                    getHandler.onFailure(null);
                }
            }

            @Override
            public void onPosition(int totalSize, int downLoadSize) {
                if (getHandler != null) getHandler.onPosition(totalSize, downLoadSize);
            }

            // Only the exception is forwarded; the status code and file name are logged or
            // dropped.
            @Override
            public void onFailure(Exception exception,
                                  int statusCode, String fileName) {
                LogUtil.print("downloadDatabase onFailure: " + fileName);
                if (getHandler != null) getHandler.onFailure(exception);
            }

            @Override
            public void onFailure(Exception exception) {
                LogUtil.print("downloadDatabase onFailure: " + fileName);
                if (getHandler != null) getHandler.onFailure(exception);
            }
        });

    }

    /**
     * Reads the list unpacked under pathOfPublishList and applies its config lines. Issue times
     * from the file entries are stored as online times, then merged with the local list and
     * written back. Any exception, such as a missing file or invalid JSON, is printed and
     * swallowed. If it is thrown before writeLocalFileList, the local list stays as it was.
     */
    public static List<FileBean> handlePublishListByNetwork() {
        try {
            String publishList = readPublishListByNetwork();
            JSONObject jsonObject = new JSONObject(publishList);
            List<String> configList = analyzeConfigList(jsonObject);
            dealConfigList(configList);

            List<String> fileList = analyzeFileList(jsonObject);
            List<FileBean> fileBeanList = analyzeFileBeanList(fileList, true, false);
            List<FileBean> localFileList = readFileListByLocal();
            // Passing false means entries starting with "cc-" and the name "kisys.zip" are dropped
            // from both lists, unless a later rule in isNeededFile accepts them.
            List<FileBean> mergedFileList = mergeFileListByNetwork(fileBeanList, localFileList, false);
            writeLocalFileList(mergedFileList);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Works like the network path, but reads the Allki list and merges through
     * mergeFileListByAllki. Only files already in the local list survive, and they take the Allki
     * online time as their issue time.
     */
    public static List<FileBean> handlePublishListByAllki() {
        try {
            String publishList = readPublishListByAllki();
            JSONObject jsonObject = new JSONObject(publishList);
            List<String> configList = analyzeConfigList(jsonObject);
            dealConfigList(configList);

            List<String> fileList = analyzeFileList(jsonObject);
            List<FileBean> fileBeanList = analyzeFileBeanList(fileList, true, false);
            List<FileBean> localFileList = readFileListByLocal();
            List<FileBean> mergedFileList = mergeFileListByAllki(fileBeanList, localFileList);
            writeLocalFileList(mergedFileList);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Reads the bundled asset list and uses the install filter, so "cc-" files and "kisys.zip" are
     * kept. Issue times are stored directly as issuetime, and the local list is overwritten
     * without merging. Returns the written list, or null when the file array is missing or parsing
     * fails.
     */
    public static List<FileBean> handlePublishListByInstall() {
        try {
            String publishList = readPublishListByInstall();
            JSONObject jsonObject = new JSONObject(publishList);
            List<String> configList = analyzeConfigList(jsonObject);
            dealConfigList(configList);

            List<String> fileList = analyzeFileList(jsonObject);
            List<FileBean> fileBeanList = analyzeFileBeanList(fileList, false, true);
            if (fileBeanList != null) {
                writeLocalFileList(fileBeanList);
                return fileBeanList;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns the strings of the "config" array, or null when the key is missing or the array does
     * not convert; dealConfigList accepts null.
     */
    private static List<String> analyzeConfigList(JSONObject jsonObject) {
        List<String> configList = null;
        try {
            JSONArray jsonArray = jsonObject.getJSONArray("config");
            configList = MyUtil.getGson().fromJson(jsonArray.toString(),
                    new TypeToken<List<String>>() {
                    }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return configList;
    }

    /**
     * Lines are saved in order, so a repeated key ends with the value of its last line. Lines
     * without "#@", and lines whose key is empty, are skipped.
     */
    private static void dealConfigList(List<String> configList) {
        if (configList == null) {
            return;
        }

        for (int i = 0; i < configList.size(); i++) {
            String configLine = configList.get(i);

            if(configLine.contains("#@")) {
                String[] parts = SPStringUtil.analyzeStringPart(configLine, "#@");
                String key = parts[0];
                String value = parts[1];
                if (!TextUtils.isEmpty(key)) {
                    SettingEntity.saveSettingItem(SPStringUtil.checkNull(key), SPStringUtil.checkNull(value));
                }
            }
        }
    }

    /**
     * Same conversion as analyzeConfigList, for the "file" array; null on failure, which
     * analyzeFileBeanList passes on.
     */
    private static List<String> analyzeFileList(JSONObject jsonObject) {
        List<String> fileList = null;
        try {
            JSONArray jsonArray = jsonObject.getJSONArray("file");
            fileList = MyUtil.getGson().fromJson(jsonArray.toString(),
                    new TypeToken<List<String>>() {
                    }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return fileList;
    }

    /**
     * Lines are trimmed and skipped unless they contain "#@". A leading "=" is removed and marks
     * the entry with stat "install-hide"; other entries get an empty stat. The name is taken from
     * before "#@" and the issue time from after it. networkOrAllki stores that time as the online
     * issue time instead of the local one.
     */
    private static List<FileBean> analyzeFileBeanList(List<String> fileList, boolean networkOrAllki, boolean isInstall) {
        if (fileList == null) {
            return null;
        }
        List<FileBean> fileBeanList = new ArrayList<>();
        for (int i = 0; i < fileList.size(); i++) {
            String fileLine = SPStringUtil.checkNull(fileList.get(i)).trim();

            if (fileLine.contains("#@")) {
                String stat = "";
                if(fileLine.startsWith("=")) {
                    fileLine = fileLine.substring(1).trim();
                    stat = "install-hide";
                }
                String category = SPStringUtil.analyzeFirstStringPart(fileLine, "##");
                String fileName = SPStringUtil.analyzeFirstStringPart(fileLine, "#@").trim();
                String issutime = SPStringUtil.analyzeSecondStringPart(fileLine, "#@").trim();

                if (isNeededFile(fileName, isInstall)) {
                    FileBean fileBean = new FileBean();
                    fileBean.setFileName(fileName);
                    if (networkOrAllki) {
                        fileBean.setIssuetimeOnline(issutime);
                    } else {
                        fileBean.setIssuetime(issutime);
                    }
                    fileBean.setStat(stat);
                    fileBeanList.add(fileBean);
                }
            }
        }

        return fileBeanList;
    }

    /**
     * Network entries come first, in network order, and each takes the issuetime of the local
     * entry with the same name. This keeps the recorded local state while the online time updates.
     * Local entries whose names never appear in the network list are appended after them. Example:
     * network [A, B] and local [B, C] give [A, B with the local issuetime, C]. Duplicate network
     * names are all kept.
     */
    private static List<FileBean> mergeFileListByNetwork(List<FileBean> fileBeanList,
                                                         List<FileBean> localFileList, boolean isCheckInstall) {
        if (fileBeanList == null) {
            return null;
        }
        List<FileBean> mergedFileList = new ArrayList<>();
        Map<String, String> fileNameMap = new HashMap<>();
        for (int i = 0; i < fileBeanList.size(); i++) {
            FileBean leftFileBean = fileBeanList.get(i);
            String fileName = leftFileBean.getFileName();
            if (fileName == null) {
                continue;
            }
            if (!isNeededFile(fileName, isCheckInstall)) {
                continue;
            }
            fileNameMap.put(fileName, "y");
            FileBean rightFileBean = retrieveFileBean(localFileList, fileName);
            if (rightFileBean != null) {
                leftFileBean.setIssuetime(rightFileBean.getIssuetime());
            }
            mergedFileList.add(leftFileBean);
        }
        for (int j = 0; localFileList != null && j < localFileList.size(); j++) {
            FileBean fileBean = localFileList.get(j);
            String fileName = fileBean.getFileName();
            if (fileName == null) {
                continue;
            }
            if (!isNeededFile(fileName, isCheckInstall)) {
                continue;
            }
            if (SPStringUtil.isEmpty(fileNameMap.get(fileName))) {
                mergedFileList.add(fileBean);
            }
        }
        return mergedFileList;
    }

    /**
     * The result holds only the local entries, in local order; Allki entries with no local match
     * are dropped. A match clears the online time and moves the Allki online time into issuetime.
     * localFileList must be non-null; a null list throws inside the caller's try block.
     */
    private static List<FileBean> mergeFileListByAllki(List<FileBean> fileBeanList, List<FileBean> localFileList) {
        if (fileBeanList == null) {
            return null;
        }
        List<FileBean> mergedFileList = new ArrayList<>();
        for (int i = 0; i < localFileList.size(); i++) {
            FileBean leftFileBean = localFileList.get(i);
            String fileName = leftFileBean.getFileName();
            if (fileName == null) {
                continue;
            }
            FileBean rightFileBean = retrieveFileBean(fileBeanList, fileName);
            if (rightFileBean != null) {
                leftFileBean.setIssuetimeOnline("");
                leftFileBean.setIssuetime(rightFileBean.getIssuetimeOnline());
            }
            mergedFileList.add(leftFileBean);
        }
        return mergedFileList;
    }

    private static String readPublishListByInstall() {
        String assetsPublishFileName = SPDataBase.fileNameOfPublishListByBundle();
        return SPDataBase.readAssetsFile(assetsPublishFileName);
    }

    private static String readPublishListByNetwork() {
        String filePath = SPDataBase.pathOfPublishList();
        String fileName = SPDataBase.fileNameOfPublishListByNetwork();
        return SPDataBase.readFile(filePath, fileName);
    }

    private static String readPublishListByAllki() {
        String filePath = SPDataBase.pathOfPublishListByAllki();
        String fileName = SPDataBase.fileNameOfPublishListByAllki();
        return SPDataBase.readFile(filePath, fileName);
    }

    /**
     * Returns null when the local list file cannot be read or parsed as a JSON array. Callers
     * handle that null by treating the list as empty.
     */
    public static List<FileBean> readFileListByLocal() {
        String filePath = SPDataBase.pathOfPublishList();
        String fileName = SPDataBase.fileNameOfPublishListByLocal();
        String jsonStr = SPDataBase.readFile(filePath, fileName);
        List<FileBean> fileBeanList = null;
        try {
            JSONArray jsonArray = new JSONArray(jsonStr);
            fileBeanList = MyUtil.getGson().fromJson(jsonArray.toString(),
                    new TypeToken<List<FileBean>>() {
                    }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fileBeanList;
    }

    /**
     * Marks one file as current by setting its issuetime to its online time, or to MyUtil.today()
     * when the online time is empty. It writes back only when the name is found. Returns false
     * only for a null or empty name, and true even when no entry matches.
     */
    public static boolean refreshLocalFileListByOneFile(String fileName) {
        if (fileName == null || fileName.length() == 0) {
            return false;
        }
        List<FileBean> fileBeanList = readFileListByLocal();
        if (fileBeanList == null) {
            fileBeanList = new ArrayList<>();
        }
        FileBean fileBean = retrieveFileBean(fileBeanList, fileName);
        if (fileBean != null) {
            String issuetimeOnline = fileBean.getIssuetimeOnline();
            String newIssuetime = TextUtils.isEmpty(issuetimeOnline) ? MyUtil.today() : issuetimeOnline;
            fileBean.setIssuetime(newIssuetime);
            writeLocalFileList(fileBeanList);
        }
        return true;
    }

    /**
     * Returns the first entry whose name equals fileName exactly. Null entries and entries with
     * empty names are skipped. A null list or empty name returns null.
     */
    public static FileBean retrieveFileBean(List<FileBean> fileBeanList, String fileName) {
        if (fileBeanList == null || TextUtils.isEmpty(fileName)) {
            return null;
        }
        for (int i = 0; i < fileBeanList.size(); i++) {
            FileBean fileBean = fileBeanList.get(i);
            if (fileBean != null) {
                String theFileName = fileBean.getFileName();
                if (TextUtils.isEmpty(theFileName)) {
                    continue;
                }
                if (theFileName.equals(fileName)) {
                    return fileBean;
                }
            }
        }
        return null;
    }

    /**
     * Written with fastjson and read back in readFileListByLocal with Gson, so FileBean fields
     * must serialize under the same names in both. The whole file is replaced on each write.
     */
    private static boolean writeLocalFileList(List<FileBean> fileBeanList) {
        if (fileBeanList == null) {
            return false;
        }
        String filePath = SPDataBase.pathOfPublishList();
        String fileName = SPDataBase.fileNameOfPublishListByLocal();
        String jsonStr = JSON.toJSONString(fileBeanList);
        SPDataBase.writeFile(filePath, fileName, jsonStr);
        return true;
    }

    /**
     * Accepted only when isNeededFile is called with isCheckInstall set.
     */
    private static boolean isNeededFileWhenFirstInstall(String fileName) {
        if (fileName == null) {
            return false;
        }
        if (fileName.startsWith("cc-")) {
            return true;
        }
        if (fileName.equals("kisys.zip")) {
            return true;
        }
        return false;
    }

    /**
     * Matching is by exact name or by prefix, so any suffix after a listed prefix is accepted.
     * Without isCheckInstall, only "concom.zip", "concha.zip" and the listed "ccee-" prefixes
     * pass.
     */
    private static boolean isNeededFile(String fileName, boolean isCheckInstall) {
        if (fileName == null) {
            return false;
        }

        if (isCheckInstall) {
            if (isNeededFileWhenFirstInstall(fileName)) {
                return true;
            }
        }
        if (fileName.equals("concom.zip")) {
            return true;
        }

        if (fileName.equals("concha.zip")) {
            return true;
        }

        if (fileName.startsWith("ccee-0bavi")) {
            return true;
        }
        if (fileName.startsWith("ccee-0wovi")) {
            return true;
        }
        if (fileName.startsWith("ccee-0sevi")) {
            return true;
        }
        if (fileName.startsWith("ccee-0orvi")) {
            return true;
        }

        if (fileName.startsWith("ccee-voru")) {
            return true;
        }
        if (fileName.startsWith("ccee-vocl")) {
            return true;
        }
        if (fileName.startsWith("ccee-orcl")) {
            return true;
        }
        if (fileName.startsWith("ccee-orba")) {
            return true;
        }
        if (fileName.startsWith("ccee-orze")) {
            return true;
        }
        if (fileName.startsWith("ccee-wocl")) {
            return true;
        }
        if (fileName.startsWith("ccee-woba")) {
            return true;
        }
        if (fileName.startsWith("ccee-woze")) {
            return true;
        }
        if (fileName.startsWith("ccee-wofu")) {
            return true;
        }
        if (fileName.startsWith("ccee-woco")) {
            return true;
        }

        if (fileName.startsWith("ccee-1ind")) {
            return true;
        }
        if (fileName.startsWith("ccee-1senho")) {
            return true;
        }
        if (fileName.startsWith("ccee-1sende")) {
            return true;
        }
        if (fileName.startsWith("ccee-1sech")) {
            return true;
        }
        if (fileName.startsWith("ccee-1cte")) {
            return true;
        }
        if (fileName.startsWith("ccee-1bo")) {
            return true;
        }

        if (fileName.startsWith("ccee-2ex")) {
            return true;
        }
        if (fileName.startsWith("ccee-2exvome")) {
            return true;
        }
        if (fileName.startsWith("ccee-2wosyba")) {
            return true;
        }
        if (fileName.startsWith("ccee-2wosyde")) {
            return true;
        }
        if (fileName.startsWith("ccee-2wome")) {
            return true;
        }
        if (fileName.startsWith("ccee-2woro")) {
            return true;
        }
        if (fileName.startsWith("ccee-2exde")) {
            return true;
        }
        return false;
    }

    /**
     * The substring checks run before the prefix checks. A name containing "kisys" anywhere
     * therefore goes to the Allki path even if it starts with "ccee-". Unmatched names also go to
     * the Allki path. zipFile must be non-null.
     */
    public static String pathOfUnZip(String zipFile) {
        if (zipFile.contains("kisys")) {
            return SPDataBase.pathOfAllki();
        } else if (zipFile.contains("concha")) {
            return SPDataBase.pathOfConfig();
        } else if (zipFile.contains("concom")) {
            return SPDataBase.pathOfConfig();
        } else if (zipFile.startsWith("cc-")) {
            return SPDataBase.pathOfAllki();
        } else if (zipFile.startsWith("ccee-")) {
            return SPDataBase.filePathAt("chinese-english");
        } else {
            return SPDataBase.pathOfAllki();
        }

    }

    /**
     * Callback for downloadPublishList. onPosition passes byte counts straight through from
     * DownLoadUtil.
     */
    public interface GetHandler {
        void onSuccess(Map<String, FileBean> fileNameMap, int need3, String publishPath);

        void onFailure(Exception exception);

        void onPosition(int totalSize, int downLoadSize);
    }

}
