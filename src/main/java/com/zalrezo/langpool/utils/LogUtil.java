/*
 * Sends log lines under the tag "switchpool.out". Every method first checks the static flag, which
 * starts out false, so nothing is output until some code sets it. Error and test methods also show
 * a toast.
 */
package com.zalrezo.langpool.utils;

import android.util.Log;

public class LogUtil {
    /**
     * Shared by all methods; switching it on or off affects all logging at once.
     */
    public static boolean flag;
    /**
     * 正常調試内容输出，flag关闭时屏蔽
     */
    public static void printDebug(String info){
        if (!flag)
            return;
        if (info != null)
            Log.d("switchpool.out", info);
    }
    /**
     * 信息级别内容输出，flag关闭时屏蔽
     */
    public static void print(String info){
        if (!flag)
            return;
        if (info != null)
            Log.i("switchpool.out", info);
    }
    /**
     * 提示调試内容输出，输出内容醒目，flag关闭时屏蔽
     */
    public static void printTest(String info){
        if (!flag)
            return;
        if (info != null){
            ToastUtil.show(info);
            Log.e("switchpool.out", info);
        }
    }
    /**
     * 提示错誤内容输出，输出内容醒目，flag关闭时屏蔽
     */
    public static void printError(String info){
        if (!flag)
            return;
        if (info != null){
            ToastUtil.show(info);
            Log.e("switchpool.out", info);
        }
    }
    /**
     * 错誤内容日志输出，flag关闭时屏蔽
     */
    public static void printError(Exception e){
        if (!flag)
            return;
        if (e != null)
            Log.e("switchpool.out", e.toString());
    }
    /**
     * 提示错誤内容输出，输出内容醒目，flag关闭时屏蔽
     */
    public static void printError(String info, Exception e){
        if (!flag)
            return;
        if (e != null){
            // Shows a toast with the message and the exception joined by spaces but logs only the
            // exception. A null exception suppresses both, even when info is present.
            ToastUtil.show(info+"      "+e.toString());
            Log.e("switchpool.out", e.toString());
        }
    }
}
