/*
 * Downloads a subject's audio file (.mp3) or html page into a folder per subject and records the
 * result in SpUtil as JSON. Audio downloads go through ThreadDownloadUtil and are tracked in the
 * static subjectBeanList and threadMap until success or failure removes them. Html downloads run
 * on a new thread and are not tracked. MyNoThreadHandler, built with type 0 for audio or 1 for
 * html, merges each finished file into the stored SubjectBean. The shared collections and the
 * stored record are updated under the DownloadService class lock.
 */
package com.zalrezo.langpool.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.bean.SubjectBean;
import com.zalrezo.langpool.network.DownLoadUtil;
import com.zalrezo.langpool.network.ThreadDownloadUtil;
import com.zalrezo.langpool.ui.language.MainActivity;
import com.zalrezo.langpool.utils.MyUtil;
import com.zalrezo.langpool.utils.SpUtil;
import com.zalrezo.langpool.utils.ToastUtil;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DownloadService extends Service {
    /**
     * Both collections are static and visible to other classes, and they hold only audio downloads
     * that are still in progress.
     */
    public static List<SubjectBean> subjectBeanList = new ArrayList<>();
    public static Map<String, ThreadDownloadUtil.DownloadThread> threadMap = new HashMap<>();

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            final SubjectBean bean = intent.getParcelableExtra("bean");
            final String downloadUrl = intent.getStringExtra("downloadUrl");
            // The folder is taken from MainActivity.subject_id at the time of the command, not
            // from the bean.
            final String dir = MyUtil.subjectFile + File.separator + MainActivity.subject_id;
            // The type extra must be present, because equals is called on it directly.
            String type = intent.getStringExtra("type");
            // "a" downloads the audio, anything else the html page
            if (type.equals("a")) {
                // Uses the same class lock as the callbacks, so adding entries cannot interleave
                // with the removals done on download threads.
                synchronized (DownloadService.class) {
                ThreadDownloadUtil.DownloadThread downloadUtil = ThreadDownloadUtil.getInstance().downloadFile(downloadUrl, dir, bean.id + ".mp3", new MyNoThreadHandler(bean, 0));
                subjectBeanList.add(bean);
                // Keyed by id, so starting the same id twice replaces its map entry while the list
                // gets a second entry.
                threadMap.put(bean.id, downloadUtil);
                }
            } else {
                new Thread() {
                    @Override
                    public void run() {
                        DownLoadUtil.getIsNoRunnable(null, downloadUrl, dir, bean.id + ".html", new MyNoThreadHandler(bean, 1));
                    }
                }.start();
            }
            ToastUtil.show(getString(R.string.开始下载您可以去下载管理查看下载进度));
        }
        return super.onStartCommand(intent, flags, startId);
    }

    class MyNoThreadHandler implements DownLoadUtil.NoThreadHandler {
        private SubjectBean bean;
        private int type;

        public MyNoThreadHandler(SubjectBean bean, int type) {
            this.bean = bean;
            this.type = type;
        }

        @Override
        public void onStartDownLoad(int contentLenght) {
        }

        @Override
        public void onSuccess(int tempsize, String filePath) {
            synchronized (DownloadService.class) {
            // Reloading the stored bean lets the audio and html results add up in one record. For
            // example, if the html finishes first, htmlExist is saved; when the audio finishes
            // later, it reads that JSON back and both flags end up true.
            String json = SpUtil.getString("subject_bean_" + bean.id);
            SubjectBean subjectBean;
            if (!TextUtils.isEmpty(json)) {
                subjectBean = MyUtil.getGson().fromJson(json, SubjectBean.class);
            } else {
                subjectBean = bean;
            }
            if(type == 0){
                SpUtil.putString("subject_mp3_" + subjectBean.id, filePath);
                subjectBean.audioExist = true;
                // Only audio downloads were tracked, so only type 0 removes them here.
                subjectBeanList.remove(bean);
                threadMap.remove(bean.id);
            }else{
                SpUtil.putString("subject_html_" + subjectBean.id,filePath);
                subjectBean.htmlExist = true;
            }
            // Adds to the stored size. For example, a 2,000,000-byte mp3 and a 40,000-byte html
            // page give 2,040,000, and downloading a file again adds its length a second time.
            subjectBean.fileLength +=  new File(filePath).length();
            SpUtil.putString("subject_bean_" + subjectBean.id, MyUtil.getGson().toJson(subjectBean));
            }
        }

        @Override
        public void onFailure(Exception error) {
            // A failure only ends tracking, which allows a new attempt; nothing is written to
            // SpUtil.
            synchronized (DownloadService.class) {
            if(type == 0) {
                subjectBeanList.remove(bean);
                threadMap.remove(bean.id);
            }
            }
            if (error != null) {
                ThrowableExtension.printStackTrace(error);
            }
        }

        @Override
        public void onPosition(int tempsize, int percent) {
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service cannot be bound; it is driven only through start
        // commands.
        return null;
    }

    @Override
    public void onDestroy() {
    }

}
