/*
 * Runs file downloads on background threads and keeps a shared list of the threads still running,
 * so the app can read their progress and stop DownloadService once the last one ends. downloadFile
 * registers a new DownloadThread in the list before starting it. Each thread hands the work to
 * DownLoadUtil.getIsNoRunnable with a wrapping handler that forwards every event to the caller's
 * handler. On success or failure the wrapper removes its thread from the list under the list's
 * lock and stops the service when the list becomes empty.
 */
package com.zalrezo.langpool.network;

import android.content.Intent;

import com.zalrezo.langpool.base.BaseThread;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.network.DownLoadUtil.NoThreadHandler;
import com.zalrezo.langpool.service.DownloadService;

import java.util.ArrayList;
import java.util.List;

/**
 * 多线程下载的工具类
 */
public class ThreadDownloadUtil {


    /**
     * A single eager instance; its list is shared with every DownloadThread it creates.
     */
    private static ThreadDownloadUtil threadDownloadUtil = new ThreadDownloadUtil();
    private List<DownloadThread> threadList = new ArrayList<>();

    private ThreadDownloadUtil() {
    }

    public static ThreadDownloadUtil getInstance() {
        return threadDownloadUtil;
    }

    /**
     * 下载文件
     *
     * @param url             url
     * @param path            path
     * @param fileName        fileName
     * @param noThreadHandler noThreadHandler
     * @return DownloadThread
     */
    public DownloadThread downloadFile(String url, String path, String fileName, NoThreadHandler noThreadHandler) {
        DownloadThread thread = new DownloadThread(threadList, url, path, fileName, noThreadHandler);
        // The thread is added before start(), so its own completion callback, which removes it,
        // cannot run before it is in the list.
        synchronized (threadList) {
            threadList.add(thread);
        }
        thread.start();
        return thread;
    }

    /**
     * Returns the live list, not a copy; this class changes it only while holding its lock.
     */
    public List<DownloadThread> getThreadList() {
        return threadList;
    }

    public class DownloadThread extends BaseThread {

        private String url;
        private String path;
        private String fileName;
        private NoThreadHandler handler;
        private int currentPosition;
        private int fileLength;
        private List<DownloadThread> threadList;


        DownloadThread(List<DownloadThread> threadList, String url, String path, String fileName, NoThreadHandler handler) {
            this.url = url;
            this.path = path;
            this.fileName = fileName;
            this.handler = handler;
            this.threadList = threadList;

        }

        @Override
        public void run() {
            super.run();
            DownLoadUtil.getIsNoRunnable(this, url, path, fileName, new NoThreadHandler() {
                @Override
                public void onSuccess(int statusCode, String path) {
                    if (handler != null)
                        handler.onSuccess(statusCode, path);
                    // Removing this thread and checking for emptiness happen under one lock, so
                    // the service is stopped only by whichever thread empties the list.
                    synchronized (threadList) {
                        threadList.remove(DownloadThread.this);
                        if (threadList.size() == 0) {
                            MyApplication.getContext().stopService(new Intent(MyApplication.getContext(), DownloadService.class));
                        }
                    }
                }

                @Override
                public void onFailure(Exception exception) {
                    if (handler != null)
                        handler.onFailure(exception);
                    synchronized (threadList) {
                        threadList.remove(DownloadThread.this);
                        if (threadList.size() == 0) {
                            MyApplication.getContext().stopService(new Intent(MyApplication.getContext(), DownloadService.class));
                        }
                    }
                }

                @Override
                public void onPosition(int progress, int max) {
                    if (handler != null)
                        handler.onPosition(progress, max);
                    currentPosition = max;

                }

                @Override
                public void onStartDownLoad(int max) {
                    if (handler != null)
                        handler.onStartDownLoad(max);
                    // The length reported when the download starts is kept for getFileLength.
                    fileLength = max;
                }
            });
        }

        public int getCurrentPosition() {
            return currentPosition;
        }

        public int getFileLength() {
            return fileLength;
        }
    }
}
