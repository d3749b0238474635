/*
 * Shows chapters as an expandable list and runs one background download per chapter. Groups come
 * from list, and children come from each group's downLoadIndexBeanList. A child row measures its
 * chapter folder on disk to fill the size text and the progress bar. Tapping download asks the
 * server for the pool's download list, then starts a LocalDownloadThread for the matching chapter
 * and registers it in threadMap. Each thread walks the chapter's files, fetches only those whose
 * stored version differs, and posts state, speed, progress and completion to its row on the UI
 * thread. deleteFile removes a chapter's files and their SpUtil entries, either all of them or by
 * how long ago they were last read.
 */
package com.zalrezo.langpool.adapter;

import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.base.BaseThread;
import com.zalrezo.langpool.bean.DownLoadIndexBean;
import com.zalrezo.langpool.bean.DownLoadItemBean;
import com.zalrezo.langpool.bean.DownLoadListBean;
import com.zalrezo.langpool.data.Constants;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.network.DownLoadUtil;
import com.zalrezo.langpool.network.HttpUtil;
import com.zalrezo.langpool.ui.activity.LocalDownLoadActivity;
import com.zalrezo.langpool.ui.language.MainActivity;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;
import com.zalrezo.langpool.utils.SpUtil;
import com.zalrezo.langpool.utils.ToastUtil;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class LocalDownLoadAdapter extends BaseExpandableListAdapter {

    private LocalDownLoadActivity activity;
    private List<DownLoadListBean> list;
    /**
     * The first part of every folder name and SpUtil key the adapter builds, in the form
     * "<subjectid>x<groupPosition>"; subjectid "5" with group 0 gives "5x0".
     */
    private String subjectid;
    /**
     * Fixed once in the constructor, so deleteFileByTime measures a file's age against the time
     * the adapter was created, not the time of the delete.
     */
    private final long currentTime;
    /**
     * The key is threadKey(groupPosition, childPosition), so group 1, child 2 gives "1_2". An
     * entry is added when a chapter download starts. It is removed on pause or when the thread's
     * run reaches its end.
     */
    private Map<String, LocalDownloadThread> threadMap;

    public LocalDownLoadAdapter(LocalDownLoadActivity activity, List<DownLoadListBean> list, String subjectid) {
        this.activity = activity;
        this.list = list;
        this.subjectid = subjectid;
        currentTime = new Date().getTime();
        // The synchronized wrapper guards single calls made from both the UI thread and download
        // threads, but iterating still needs synchronized (threadMap), as getChildView and
        // stopAllThread do.
        threadMap = Collections.synchronizedMap(new HashMap<String, LocalDownloadThread>());
    }

    @Override
    public int getGroupCount() {
        return list.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<DownLoadIndexBean> downLoadIndexBeanList = list.get(groupPosition).downLoadIndexBeanList;
        return downLoadIndexBeanList.size();
    }

    @Override
    public DownLoadListBean getGroup(int groupPosition) {
        return list.get(groupPosition);
    }

    @Override
    public DownLoadIndexBean getChild(int groupPosition, int childPosition) {
        List<DownLoadIndexBean> downLoadIndexBeanList = list.get(groupPosition).downLoadIndexBeanList;
        return downLoadIndexBeanList.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        final DownLoadListBean t = getGroup(groupPosition);

        // A fresh group view is inflated on every call and convertView is ignored, so no state
        // carries over from another group.
        View view = View.inflate(MyApplication.getContext(), R.layout.item_download_item1, null);
        ImageView iv_arrow = (ImageView) view.findViewById(R.id.iv_arrow);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_title.setText(t.title);
        // The arrow shows the expansion state: down_bottom when the group is open, down_right when
        // it is closed.
        if (isExpanded) {
            iv_arrow.setImageResource(R.mipmap.down_bottom);
        } else {
            iv_arrow.setImageResource(R.mipmap.down_right);
        }

        return view;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View view, ViewGroup parent) {
        if (view == null) {
            view = View.inflate(activity, R.layout.item_download_item2, null);
        }

        // The holder's widgets are the ones this row updates, and the same holder is handed to any
        // running thread below so its callbacks write into this row.
        final MyViewHolder vh = MyViewHolder.getViewHolder(view);

        final DownLoadIndexBean bean = getChild(groupPosition, childPosition);

        vh.tv_title.setText(bean.chaptername);
        // The bar works in KB: totalsize is a megabyte figure held as a string, so "2.5" gives a
        // max of 2.5 * 1024 = 2560. A totalsize that is not a number makes Double.valueOf throw.
        vh.pb_download.setMax((int) (Double.valueOf(bean.totalsize) * 1024));

        // The chapter folder is MyUtil.path/<subjectid>x<group>/<chapterid>, so subjectid "5",
        // group 0 and chapterid "01" give ".../5x0/01". Downloads write to a folder named by the
        // first two characters of each itemid, so the size shown here comes from whichever folder
        // matches chapterid.
        final File file = new File(MyUtil.path + File.separator + subjectid + "x" + groupPosition + File.separator + bean.chapterid);

        LogUtil.print(file.getPath());

        if (file.exists()) {
            //使用文件夹大小求出本地缓存数据大小。
            long fileLength = MyUtil.getFileLength(file);
            vh.tv_max_size.setText(bean.totalsize + "MB)");
            vh.tv_current_size.setText("(" + Formatter.formatFileSize(activity, fileLength) + "/");
            // The bytes are converted to KB to match the max: 1,310,720 bytes gives 1280, half of
            // a 2560 max.
            vh.pb_download.setProgress((int) (fileLength / 1024));
        } else {
            vh.tv_max_size.setText(bean.totalsize + "MB)");
            vh.tv_current_size.setText("(" + Formatter.formatFileSize(activity, 0) + "/");
            vh.pb_download.setProgress(0);
        }

        LocalDownloadThread running;
        // The lock is held over the whole scan and lookup so no thread is added or removed halfway
        // through, and so that iterating the synchronized map is allowed.
        synchronized (threadMap) {
            for (LocalDownloadThread t : threadMap.values()) {
                // A recycled view may still be tied to a thread for another row. That thread is
                // given a detached, never-shown holder so its later updates no longer land on the
                // row now showing this chapter.
                if (t.vh.pb_download == vh.pb_download) {
                    t.vh = new MyViewHolder(View.inflate(activity, R.layout.item_download_item2, null));
                }
            }
            // If this chapter has a running thread, it is pointed at this row's holder, so
            // progress follows the chapter across recycling.
            running = threadMap.get(threadKey(groupPosition, childPosition));
            if (running != null) {
                running.vh = vh;
            }
        }
        // A row with a running thread shows only pause; an idle row shows download and delete and
        // clears any leftover state and speed text.
        if (running != null) {
            showDelete(vh);
        } else {
            showDownLoad(vh);
            vh.tv_state.setText("");
            vh.tv_download_speed.setText("");
        }

        vh.tv_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The buttons switch to pause before the request is sent, so a second tap cannot
                // start the request again while the first is in flight.
                showDelete(vh);
                getDownLoadList(vh, bean, groupPosition, childPosition);
            }
        });

        vh.tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity's delete dialog receives this row's group and child positions.
                activity.showDeleteDiaLog(groupPosition, childPosition);
            }
        });

        vh.tv_pause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDownLoad(vh);
                // Pausing sets the thread's stop flag and drops its entry at once, so a rebind
                // shows the row as idle. The thread itself stops at its next is_stop check.
                if (threadMap.size() > 0) {
                    LocalDownloadThread localDownloadThread = threadMap.get(threadKey(groupPosition, childPosition));
                    if (localDownloadThread != null) {
                        localDownloadThread.stopThread();
                        threadMap.remove(threadKey(groupPosition, childPosition));
                    }
                }
            }
        });

        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * type picks the rule: 100 deletes everything, and 101, 102 and 103 delete files last read
     * more than 7, 30 or 90 days before currentTime. Any other type deletes nothing but still
     * shows the success toast. If the chapter folder does not exist, nothing happens and no toast
     * is shown.
     */
    public void deleteFile(int type, int i, int j) {
        DownLoadIndexBean listBean = getChild(i, j);
        String chapterPath = MyUtil.path + File.separator + subjectid + "x" + i + File.separator + listBean.chapterid;
        File chapter = new File(chapterPath);
        if (chapter.exists()) {
            switch (type) {
                //全部删除
                case 100:
                    deleteFileDir(chapter);
                    break;
                //一周
                case 101:
                    // The L suffix keeps the product in long arithmetic: 90 days is 7,776,000,000
                    // ms, which would overflow an int (max 2,147,483,647). The 7-day value is
                    // 604,800,000 ms.
                    deleteFileByTime(chapter, 7L * 24 * 60 * 60 * 1000);
                    break;
                //一个月
                case 102:
                    deleteFileByTime(chapter, 30L * 24 * 60 * 60 * 1000);
                    break;
                //三个月
                case 103:
                    deleteFileByTime(chapter, 90L * 24 * 60 * 60 * 1000);
                    break;
            }
            ToastUtil.show(activity.getString(R.string.删除成功));
            notifyDataSetChanged();
        }
    }

    /**
     * 按照时间删除文件
     *
     * @param targetFile 可传入文件夹，或者文件
     * @param aTime      删除某个时间之前的文件
     */
    private void deleteFileByTime(File targetFile, long aTime) {
        //如果 currentTime 减去 lastTime大于 某个 时间

        if (targetFile.isDirectory()) {
            // Folders are walked depth-first, and each rule is applied only to plain files.
            File[] files = targetFile.listFiles();
            for (File file : files) {
                deleteFileByTime(file, aTime);
            }
        } else {
            // The base name is everything before the first dot, so "summary_html_5x0_010203.html"
            // gives "summary_html_5x0_010203" and id "010203".
            String[] split = targetFile.getName().split("\\.");
            String baseName = split[0];

            // The last underscore segment is taken as the id, and the first and next-to-last
            // segments build the version key.
            String[] split1 = baseName.split("_");

            String id = split1[split1.length - 1];

            //上次读取
            long lastTime = SpUtil.getLong("last_read_" + id);

            // The file is old enough only when more than aTime ms passed between its
            // last_read_<id> timestamp and currentTime.
            if ((currentTime - lastTime) > aTime) {
                // The stored response under the base name and the matching version key are cleared
                // before the file is deleted. The version key is the same one run() compares with
                // itemver before it fetches a file.
                SpUtil.putString(baseName, "");
                String key = versionKey(split1);
                SpUtil.putString(key, "");
                targetFile.delete();
            }
        }
    }

    /**
     * 删除文件夹，文件
     * 1。删除语料库 sp  删除 版本号 sp
     *
     * @param targetFile 可传入文件夹 也 可传入文件
     */
    public static void deleteFileDir(File targetFile) {
        // Unlike deleteFileByTime, every file found is deleted and its SpUtil entries are cleared,
        // whatever its age.
        if (targetFile.isDirectory()) {
            File[] files = targetFile.listFiles();
            for (File file : files) {
                deleteFileDir(file);
            }
        } else {
            //处理当前文件
            String[] split = targetFile.getName().split("\\.");
            String baseName = split[0];
            SpUtil.putString(baseName, "");
            // For example, "audio_mp3_5x0_010203" gives key
            // "audio_version_5x0_010203".
            String[] split1 = baseName.split("_");
            // Built with the same rule as deleteFileByTime, so the version key run() checks is
            // cleared along with the stored content.
            String key = versionKey(split1);

            SpUtil.putString(key, "");


            LogUtil.print(key);
            targetFile.delete();
        }
    }

    /**
     * 显示暂停按钮
     *
     * @param vh
     */
    private void showDelete(MyViewHolder vh) {
        // Hides download and delete and leaves only pause visible. This is the row state while a
        // thread is running for it.
        vh.tv_download.setVisibility(View.GONE);
        vh.tv_delete.setVisibility(View.GONE);
        vh.tv_pause.setVisibility(View.VISIBLE);
    }

    /**
     * 显示下载按钮
     *
     * @param vh
     */
    private void showDownLoad(MyViewHolder vh) {
        // Shows download and delete and hides pause. This is the idle row state.
        vh.tv_download.setVisibility(View.VISIBLE);
        vh.tv_delete.setVisibility(View.VISIBLE);
        vh.tv_pause.setVisibility(View.GONE);
    }


    /**
     * Asks for the pool's whole download list with ver "0" and the user's token, then starts a
     * thread only for items in the current chapter.
     */
    private void getDownLoadList(final MyViewHolder vh, final DownLoadIndexBean bean, final int groupPosition, final int childPosition) {
        //进行网络请求 下载整个章节的数据
        RequestParams params = new RequestParams();
        params.put("pool_id", bean.poolid);
        params.put("ver", "0");
        params.put("token", MyUtil.getUserBean().token);
        HttpUtil.get(Constants.GETDOWNLOADLIST, params, new HttpUtil.OnResponseListener() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    JSONObject object = new JSONObject(new String(responseBody));
                    String flag = object.getString("flag");
                    // Only flag "0" is handled; any other flag ends without a message and without
                    // starting a thread.
                    if ("0".equals(flag)) {
                        String item = object.getString("item");
                        // item holds a JSON array that Gson turns into a DownLoadItemBean list.
                        List<DownLoadItemBean> downLoadItemBeanList = MyUtil.getGson().fromJson(item, new TypeToken<List<DownLoadItemBean>>() {
                        }.getType());
                        for (int i = 0; i < downLoadItemBeanList.size(); i++) {
                            //只下载当前章节
                            DownLoadItemBean itemBean = downLoadItemBeanList.get(i);
                            // Each item whose chapterid equals the row's chapterid gets its own
                            // DownLoadFile call.
                            if (itemBean.chapterid.equals(bean.chapterid)) {
                                DownLoadFile(vh, itemBean, groupPosition, childPosition);
                            }
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Malformed JSON, or a missing flag or item, shows the download-failed toast.
                    ToastUtil.show(activity.getString(R.string.下载失败));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                error.printStackTrace();
                // A failed HTTP request shows the server-error toast.
                ToastUtil.show(activity.getString(R.string.服务器错误));
            }
        });
    }

    /**
     * 是否有线程在运行
     *
     * @return
     */
    public boolean testMap() {
        // Reports whether any download is registered. A stopped thread's entry stays in the map
        // until a pause removes it.
        return threadMap.size() > 0;
    }

    /**
     * 停止所有线程
     */
    public void stopAllThread() {
        // This only sets each thread's stop flag. The entries stay in threadMap, because a thread
        // that sees the flag returns from run before its own remove.
        if (threadMap.size() > 0) {
            synchronized (threadMap) {
                for (Map.Entry<String, LocalDownloadThread> entry : threadMap.entrySet()) {
                    entry.getValue().stopThread();
                }
            }
        }
    }

    /**
     * 组装文件信息，参数， 请求服务器，下载文件到本地 保存
     *
     * @param list
     */
    private void DownLoadFile(final MyViewHolder vh, final DownLoadItemBean list, final int groupPosition, final int childPosition) {
        // The thread is registered before it starts, so a rebind can find it and its final remove
        // in run always has an entry to drop.
        LocalDownloadThread downloadThread = new LocalDownloadThread(vh, list, groupPosition, childPosition);
        threadMap.put(threadKey(groupPosition, childPosition), downloadThread);
        downloadThread.start();
    }

    private static String threadKey(int groupPosition, int childPosition) {
        // The key depends on positions only, so it refers to a different chapter if the list
        // changes while a thread runs.
        return groupPosition + "_" + childPosition;
    }

    /** The version key of a file name split at "_": "audio_mp3_5x0_010203" gives "audio_version_5x0_010203". */
    private static String versionKey(String[] split1) {
        // With only two segments the middle part is dropped, so "a_b" gives "a_version_b". A name
        // with no underscore repeats itself, so "a" gives "a_version_a".
        String id = split1[split1.length - 1];
        return split1.length > 2 ? split1[0] + "_version_" + split1[split1.length - 2] + "_" + id : split1[0] + "_version_" + id;
    }


    /**
     * Holds the row widgets looked up once per view, so bind and download callbacks can update
     * them without more lookups.
     */
    static class MyViewHolder {
        TextView tv_title;
        TextView tv_state;
        ProgressBar pb_download;
        TextView tv_download;
        TextView tv_delete;
        TextView tv_current_size;
        TextView tv_max_size;
        TextView tv_pause;
        TextView tv_download_speed;

        MyViewHolder(View view) {
            tv_title = (TextView) view.findViewById(R.id.tv_title);
            tv_state = (TextView) view.findViewById(R.id.tv_state);
            pb_download = (ProgressBar) view.findViewById(R.id.pb_download);
            tv_download = (TextView) view.findViewById(R.id.tv_download);
            tv_delete = (TextView) view.findViewById(R.id.tv_delete);
            tv_current_size = (TextView) view.findViewById(R.id.tv_current_size);
            tv_max_size = (TextView) view.findViewById(R.id.tv_max_size);
            tv_pause = (TextView) view.findViewById(R.id.tv_pause);
            tv_download_speed = (TextView) view.findViewById(R.id.tv_download_speed);
        }

        public static MyViewHolder getViewHolder(View view) {
            // Returns the holder stored as the view's tag, or builds a new one from the view when
            // the tag is null.
            MyViewHolder viewHolder = (MyViewHolder) view.getTag();
            if (viewHolder == null) {
                viewHolder = new MyViewHolder(view);
            }
            return viewHolder;
        }
    }

    /**
     * Downloads one chapter's files one after another. Its callbacks write to the current vh on
     * the UI thread, and it removes its own threadMap entry when it runs to the end.
     */
    public class LocalDownloadThread extends BaseThread {

        /**
         * getChildView may replace this on the UI thread. The callbacks read the field inside
         * runOnUiThread, so each update goes to whichever holder is current at that moment.
         */
        private MyViewHolder vh;
        private DownLoadItemBean list;
        private int groupPosition;
        private int childPosition;
        /**
         * lastPosition and lastTime hold the byte count and time of the last speed sample. They
         * are reset after each file so the next file's speed starts from zero.
         */
        private int lastPosition;
        private long lastTime;

        LocalDownloadThread(MyViewHolder vh, DownLoadItemBean list, int groupPosition, int childPosition) {
            this.vh = vh;
            this.list = list;
            this.groupPosition = groupPosition;
            this.childPosition = childPosition;
        }

        public void stopThread() {
            // is_stop is inherited from BaseThread and is checked by run before each item and each
            // file.
            is_stop = true;
        }

        @Override
        public void run() {
            //循环下载文件 以及修改版本号
            for (int i = 0; i < list.itemList.size(); i++) {
                if (is_stop) return;
                for (int j = 0; j < list.itemList.get(i).fList.size(); j++) {
                    if (is_stop) return;
                    //组装需要下载的文件
                    final DownLoadItemBean.FList fList = list.itemList.get(i).fList.get(j);
                    // The pool id in the URL comes from MainActivity.pool_id, not from the row's
                    // poolid.
                    final String url = Constants.DOWNLOADMP3 + "?pool_id=" + MainActivity.pool_id + "&modetype=" + fList.modType + "&fid=" + fList.fid;
                    String itemID = fList.itemid;
                    // Files go into <subjectid>x<group>/<first two chars of itemid>, so itemid
                    // "010203" saves under "5x0/01" when subjectid is "5" and the group is 0.
                    final String savePath = subjectid + "x" + groupPosition + File.separator + itemID.substring(0, 2);
                    final String fileName;
                    //下载成功后保存结果的 key
                    final String InsertName;
                    //版本号的 key，根据key 从 SP 中取版本号
                    final String currentVersion;
                    // modType picks the key prefix: "10" is summary, "20" expand, "21" sax, and
                    // anything else audio. Within the first three, seq "1" is an html file named
                    // <InsertName>.html and any other seq is an image saved under its fid. With
                    // itemid "010203", modType "10" and seq "1", the file is
                    // summary_html_5x0_010203.html and the version key is
                    // summary_version_5x0_010203.
                    if ("10".equals(fList.modType)) {
                        currentVersion = "summary_version_" + subjectid + "x" + groupPosition + "_" + itemID;
                        if ("1".equals(fList.seq)) {
                            InsertName = "summary_html_" + subjectid + "x" + groupPosition + "_" + itemID;
                            fileName = InsertName + ".html";
                        } else {
                            InsertName = "summary_image_" + subjectid + "x" + groupPosition + "_" + itemID;
                            fileName = fList.fid;
                        }
                    } else if ("20".equals(fList.modType)) {
                        currentVersion = "expand_version_" + subjectid + "x" + groupPosition + "_" + itemID;
                        if ("1".equals(fList.seq)) {
                            InsertName = "expand_html_" + subjectid + "x" + groupPosition + "_" + itemID;
                            fileName = InsertName + ".html";
                        } else {
                            InsertName = "expand_image_" + subjectid + "x" + groupPosition + "_" + itemID;
                            fileName = fList.fid;
                        }
                    } else if ("21".equals(fList.modType)) {
                        currentVersion = "sax_version_" + subjectid + "x" + groupPosition + "_" + itemID;
                        if ("1".equals(fList.seq)) {
                            InsertName = "sax_html_" + subjectid + "x" + groupPosition + "_" + itemID;
                            fileName = InsertName + ".html";
                        } else {
                            InsertName = "sax_image_" + subjectid + "x" + groupPosition + "_" + itemID;
                            fileName = fList.fid;
                        }
                    } else {
                        currentVersion = "audio_version_" + subjectid + "x" + groupPosition + "_" + itemID;
                        InsertName = "audio_mp3_" + subjectid + "x" + groupPosition + "_" + itemID;
                        fileName = InsertName + ".mp3";
                    }

                    //取到保存的 版本号，当前的文件版本 跟 缓存的文件版本 不一致 才进行下载
                    String version = SpUtil.getString(currentVersion);
                    // A file is fetched only when its itemver differs from the version stored
                    // under currentVersion; otherwise it is skipped and nothing is posted for it.
                    if (!fList.itemver.equals(version)) {
                        //不相等 请求网络进行更新 修改存入sp的json
                        DownLoadUtil.getIsNoRunnable(this, url, savePath, fileName, new DownLoadUtil.NoThreadHandler() {
                            @Override
                            public void onStartDownLoad(int contentLength) {
                                //itemid 转成节号显示，跳过每两位中的前导 0
                                StringBuilder stringBuilder = new StringBuilder();
                                // Each character is read as one digit, and a 0 at an even index is
                                // skipped. "010203" gives "1.2.3." and shows as 1.2.3. A non-digit
                                // character makes parseInt throw.
                                for (int i1 = 0; i1 < fList.itemid.toCharArray().length; i1++) {
                                    char aChar = fList.itemid.toCharArray()[i1];
                                    int i2 = Integer.parseInt(aChar + "");
                                    if (i1 % 2 == 0) {
                                        if (i2 == 0) {
                                            continue;
                                        }
                                    }
                                    stringBuilder.append(i2 + ".");
                                }

                                final StringBuilder finalStringBuilder = stringBuilder;
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The substring drops the trailing dot left by the loop.
                                        vh.tv_state.setText("正在下载" + finalStringBuilder.substring(0, finalStringBuilder.length() - 1) + "节");
                                    }
                                });
                            }

                            @Override
                            public void onSuccess(int bytesRead, String response) {
                                //下载成功 保存返回结果
                                SpUtil.putString(InsertName, response);

                                lastPosition = 0;
                                lastTime = 0;

                                //修改 版本号
                                SpUtil.putString(currentVersion, fList.itemver);

                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The progress bar shows the size of the whole item folder
                                        // in KB after each file, not the bytes of this one file.
                                        File targetFile = new File(MyUtil.path + File.separator + savePath);
                                        long fileLength = MyUtil.getFileLength(targetFile);
                                        vh.pb_download.setProgress((int) (fileLength / 1024));
                                        String t = Formatter.formatFileSize(activity, fileLength);
                                        vh.tv_current_size.setText("(" + t + "/");
                                    }
                                });
                            }

                            @Override
                            public void onFailure(Exception e) {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // A failed file shows a toast and clears the state text,
                                        // but the loop goes on to the next file.
                                        ToastUtil.show(activity.getString(R.string.下载失败));

                                        vh.tv_state.setText("");
                                        vh.tv_download_speed.setText("");
                                    }
                                });
                            }

                            //下载进度
                            @Override
                            public void onPosition(int contentLength, int currentLength) {
                                //间隔为1s
                                long currentTimeMillis = System.currentTimeMillis();
                                // Samples at most once per second. Because lastTime starts at 0,
                                // the first callback of each file always updates.
                                if (currentTimeMillis - lastTime >= 1000) {
                                    lastTime = currentTimeMillis;
                                    // The speed is the bytes received since the last sample, so
                                    // 40,000 then 90,000 one second later shows 50,000 formatted
                                    // by fromFileSize plus "/秒".
                                    final int speedAve = currentLength - lastPosition;
                                    lastPosition = currentLength;
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            vh.tv_download_speed.setText(MyUtil.fromFileSize(speedAve) + "/秒");
                                        }
                                    });
                                }
                            }
                        });
                    }
                }
            }
            // Reached only when no stop flag cut the loop short. It unregisters the thread and
            // puts the row back to its idle buttons with a completion toast.
            threadMap.remove(threadKey(groupPosition, childPosition));
            //全部下载完成 显示下载按钮 提示成功
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showDownLoad(vh);
                    vh.tv_state.setText("");
                    vh.tv_download_speed.setText("");
                    ToastUtil.show(activity.getString(R.string.下载完成));
                }
            });
        }
    }
}
