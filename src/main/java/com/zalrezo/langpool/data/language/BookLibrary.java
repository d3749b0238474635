/*
 * Loads the word index and sentence-search libraries into numbered slots held by MyUtil, then
 * tells one registered listener that loading is done. initLibrary runs the index load, which here
 * reads only the bundled chinese-english index file, then calls initFind, then sets isLoaded and
 * fires the listener. The listener must be registered first because it is called without a null
 * check. requestIndex and requestFindIndex each fetch a versioned list from the server, keep a
 * cached copy per pool, and fill slot 0 to 5 according to their je argument. Each of their
 * callbacks bumps the shared initLibrarySum, and seekOver fires the listener once that count
 * reaches ten.
 */
package com.zalrezo.langpool.data.language;

import android.content.res.AssetManager;

import com.zalrezo.langpool.bean.FindBean;
import com.zalrezo.langpool.bean.IndexBean;
import com.zalrezo.langpool.data.Constants;
import com.zalrezo.langpool.data.SPDataBase;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.network.HttpUtil;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;
import com.zalrezo.langpool.utils.SpUtil;
import com.google.gson.reflect.TypeToken;

import java.io.InputStream;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 该类用于初始化词汇库和例句库
 */
public class BookLibrary {
    /**
     * Holds only one listener; a later setOnLibraryLoadedListener call replaces the earlier one.
     */
    private static OnLibraryLoadedListener listener;
    public static boolean isLoaded = false;
    /**
     * Counts finished request callbacks across all requestIndex and requestFindIndex calls,
     * counting successes and failures alike; seekOver compares it with ten. Nothing in this class
     * resets it.
     */
    public static int initLibrarySum = 0;

    /**
     * Runs on the caller's thread, so the local index parse finishes before onLoaded fires. If the
     * bundled file cannot be parsed, slot 1 is left unset, but isLoaded still becomes true and the
     * listener still fires.
     */
    public static void initLibrary() {
        initIndex();
        initFind();
        isLoaded = true;
        listener.onLoaded();
    }

    public static void setOnLibraryLoadedListener(OnLibraryLoadedListener listener) {
        BookLibrary.listener = listener;
    }



    /**
     * Fires on the tenth callback and again on every later one, because the test is >= rather than
     * ==. For example, a sum of 9 does nothing, 10 calls onLoaded, and 11 calls onLoaded again.
     */
    private static void seekOver() {
        if (initLibrarySum >= 10) {
            listener.onLoaded();
        }
    }

    private static void initIndex() {
        loadLocalIndexLib();
    }

    // 第一次使用时的初始化表
    private static void loadLocalIndexLib() {
        // Reads the bundled index from the chinese-english book folder. The JSON object is
        // expected to hold the list as a string under "item".
        String data = SPDataBase.readFile(SPDataBase.pathOfBookLib("chinese-english"), "chinese_english_book_index_lib.gw");
        String data0 = "";
        List<IndexBean> l = null;
        try {
            String data1 = new JSONObject(data).getString("item");
            l = MyUtil.getGson().fromJson(data1, new TypeToken<List<IndexBean>>() {
            }.getType());
            data0 = data1;// 用来保存到sd卡中的
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // 保存到sdcard中
        MyUtil.writeString("index_file_name_001002x1.txt", data0);
        SpUtil.putString("index_version_001002x1", "0");
        setIndexList(l, 1);
    }

    // 读取本地文件
    private static String ReadDataFromFile(String strFileName) {
        AssetManager am = null;
        String perData = "";
        try {
            am = MyApplication.getContext().getAssets();
            InputStream in = am.open(strFileName);
            int lenght = in.available();// 获取文件的字节数
            byte[] buffer = new byte[lenght];// 创建byte数组
            in.read(buffer);// 将文件中的数据读到byte数组中
            perData = new String(buffer, "UTF-8");

            in.close();
        } catch (Exception e) {
            e.printStackTrace();
            perData = "";
        }
        return perData;
    }

    /**
     * Asks the server for one pool's index and sends the cached version. The reply carries the
     * server's version and, when that differs, the new list under "item". Example: sending "3" and
     * getting "3" back means the list comes from the cached file; getting "4" means item is
     * written to the file and "4" is stored as the pool's version. The parsed list goes to slot
     * je.
     */
    private static void requestIndex(String pool_id, String version, final int je) {
        String url = Constants.GETINDEX + "?pool_id=" + pool_id + "&version=" + version + "&uid=" + MyUtil.getUserBean().uid;
        HttpUtil.get(url, new HttpUtil.MyOnResponseListener() {
            @Override
            public void onSuccess(byte[] bt) {
                List<IndexBean> j = null;
                try {
                    LogUtil.print(new String(bt));
                    JSONObject jo = new JSONObject(new String(bt));
                    String version0 = jo.getString("version");
                    String data0 = "";
                    if (je==1){
                        LogUtil.print("");
                    }
                    if (version.equals(version0)) { // 版本号一样
                        data0 = MyUtil.readFile("index_file_name_" + pool_id + ".txt");
                    } else {
                        String data = jo.getString("item");
                        data0 = data;
                        MyUtil.writeString("index_file_name_" + pool_id + ".txt", data0);
                        SpUtil.putString("index_version_" + pool_id, version0);
                    }
                    j = MyUtil.getGson().fromJson(data0, new TypeToken<List<IndexBean>>() {
                    }.getType());
                    setIndexList(j, je);

                } catch (Exception e) {
                    e.printStackTrace();
                    if (!version.equals("0")) {// 版本不是初始化，网络问题，所以直接从本地读
                        j = MyUtil.getGson().fromJson(MyUtil.readFile("index_file_name_" + pool_id + ".txt"), new TypeToken<List<IndexBean>>() {
                        }.getType());
                        setIndexList(j, je);
                    }

                }
                // The counter advances on every path, including the fallback, so seekOver can
                // still reach ten when requests fail.
                initLibrarySum++;
                seekOver();
            }

            @Override
            public void onFailure(int code) {
                LogUtil.print("初始化失败, code=" + code);
                List<IndexBean> j = null;
                if (!version.equals("0")) {// 版本不是初始化，网络问题，所以直接从本地读
                    j = MyUtil.getGson().fromJson(MyUtil.readFile("index_file_name_" + pool_id + ".txt"), new TypeToken<List<IndexBean>>() {
                    }.getType());
                    setIndexList(j, je);
                }
                initLibrarySum++;
                seekOver();
            }
        });

    }

    /**
     * Maps je values 0 to 5 onto MyUtil's six index slots. Any other value drops the list, and a
     * null list is passed on unchanged.
     */
    private static void setIndexList(List<IndexBean> l, int je) {
        switch (je) {
            case 0:
                MyUtil.setIndexList0(l);
                break;
            case 1:
                MyUtil.setIndexList1(l);
                break;
            case 2:
                MyUtil.setIndexList2(l);
                break;
            case 3:
                MyUtil.setIndexList3(l);
                break;
            case 4:
                MyUtil.setIndexList4(l);
                break;
            case 5:
                MyUtil.setIndexList5(l);
                break;
        }
    }

    private static void initFind() {
    }

    /**
     * Follows the same version-and-cache flow as requestIndex, but for the search list. It also
     * sends the user's token, and it stores under "find_file_name_<pool>.txt" and
     * "find_version_<pool>".
     */
    private static void requestFindIndex(String pool_id, String version, final int je) {
        String url = Constants.FINDINDEX + "?pool_id=" + pool_id + "&version=" + version + "&uid=" + MyUtil.getUserBean().uid + "&token=" + MyUtil.getUserBean().token;
        HttpUtil.get(url, new HttpUtil.MyOnResponseListener() {
            @Override
            public void onSuccess(byte[] bt) {
                List<FindBean> j = null;
                try {
                    JSONObject jo = new JSONObject(new String(bt));
                    String version0 = jo.getString("version");
                    String data0;
                    if (!version0.equals(version)) {// 版本号不一样
                        String data = jo.getString("item");
                        data0 = data;
                        SpUtil.putString("find_version_" + pool_id, version0);
                        MyUtil.writeString("find_file_name_" + pool_id + ".txt", data0);
                    } else {
                        data0 = MyUtil.readFile("find_file_name_" + pool_id + ".txt");
                    }
                    j = MyUtil.getGson().fromJson(data0, new TypeToken<List<FindBean>>() {
                    }.getType());
                    setFindList(j, je);
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (!version.equals("0")) {// 版本不是初始化，网络问题，所以直接从本地读
                        j = MyUtil.getGson().fromJson(MyUtil.readFile("find_file_name_" + pool_id + ".txt"), new TypeToken<List<FindBean>>() {
                        }.getType());
                        setFindList(j, je);
                    }
                }
                initLibrarySum++;
                seekOver();
            }

            @Override
            public void onFailure(int code) {
                LogUtil.print("搜索库初始化失败, code=" + code);
                List<FindBean> j = null;
                if (!version.equals("0")) {// 版本不是初始化，网络问题，所以直接从本地读
                    j = MyUtil.getGson().fromJson(MyUtil.readFile("find_file_name_" + pool_id + ".txt"), new TypeToken<List<FindBean>>() {
                    }.getType());
                    setFindList(j, je);
                }
                initLibrarySum++;
                seekOver();
            }
        });
    }

    /**
     * Uses the same je-to-slot mapping as setIndexList, for the search lists.
     */
    private static void setFindList(List<FindBean> j, final int je) {
        switch (je) {
            case 0:
                MyUtil.setFindList0(j);
                break;
            case 1:
                MyUtil.setFindList1(j);
                break;
            case 2:
                MyUtil.setFindList2(j);
                break;
            case 3:
                MyUtil.setFindList3(j);
                break;
            case 4:
                MyUtil.setFindList4(j);
                break;
            case 5:
                MyUtil.setFindList5(j);
                break;
        }
    }

    /**
     * Fired directly from initLibrary, and from seekOver once ten request callbacks have finished.
     */
    public interface OnLibraryLoadedListener {
        void onLoaded();
    }

}
