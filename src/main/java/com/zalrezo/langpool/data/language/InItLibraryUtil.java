/*
 * Loads six index pools and six find pools for the current subject from the server, keeping each
 * pool's JSON in a local file and its version in shared preferences. initLibrary resets a shared
 * counter and starts twelve GET requests. Each request sends the version stored locally, and when
 * the server returns the same version the cached file is parsed instead of the response's item.
 * Each success or failure callback that reaches its end increments the counter and calls seekOver,
 * which notifies the listener once twelve have finished. Parsed lists go to MyUtil by slot
 * position 0 to 5.
 */
package com.zalrezo.langpool.data.language;

import android.text.TextUtils;

import com.zalrezo.langpool.bean.FindBean;
import com.zalrezo.langpool.bean.IndexBean;
import com.zalrezo.langpool.data.Constants;
import com.zalrezo.langpool.network.HttpUtil;
import com.zalrezo.langpool.ui.language.MainActivity;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;
import com.zalrezo.langpool.utils.SpUtil;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class InItLibraryUtil {
    /**
     * Counts finished pool requests from both loops, whether they succeeded or failed. Each
     * initLibrary call resets it.
     */
    public static int initLibrarySum = 0;
    /**
     * One static listener serves all loads, and a later setOnLibraryLoadedListener call replaces
     * the earlier one.
     */
    private static OnLibraryLoadedListener listener;

    public static void initLibrary() {
        // The reset comes before any request starts, so this call's responses are counted from
        // zero.
        initLibrarySum = 0;
        initIndex();
        initFind();
    }

    public static void setOnLibraryLoadedListener(OnLibraryLoadedListener listener) {
        InItLibraryUtil.listener = listener;
    }

    /**
     * Called from seekOver once the twelfth finished request has been counted.
     */
    public interface OnLibraryLoadedListener {
        void onLoaded();
    }

    /**
     * Fires once the response counter reaches 12, when all twelve responses are in, and only
     * then. The listener must already be set by then.
     */
    private static void seekOver() {
        if (initLibrarySum == 12) {
            listener.onLoaded();
        }
    }

    private static void initIndex() {
        // Pool ids are MainActivity.subject_id, then "x", then the slot, so subject_id 7 gives
        // "7x0" through "7x5". The slot number is passed along so the result lands in the matching
        // list.
        for (int i = 0; i < 6; i++) {
            String version;
            version = SpUtil.getString("index_version_" + MainActivity.subject_id + "x" + i);
            // A missing version becomes "0", which the callbacks treat as having no cached file to
            // fall back on.
            if (TextUtils.isEmpty(version))version = "0";
            requestIndex(MainActivity.subject_id + "x" + i, version, i);
        }
    }

    private static void initFind() {
        // Uses the same six pool ids as initIndex, but versions and files are kept under separate
        // "find_" keys.
        for (int i = 0; i < 6; i++) {
            String version;
            version = SpUtil.getString("find_version_" + MainActivity.subject_id + "x" + i);
            if (TextUtils.isEmpty(version))version = "0";
            requestFindIndex(MainActivity.subject_id + "x" + i, version, i);
        }
    }

    private static void requestIndex(final String poolid, final String version, final int position) {
        // The query sends the pool id, the locally known version and the user id.
        HttpUtil.get(Constants.GETINDEX +
                        "?pool_id=" + poolid +
                        "&version=" + version +
                        "&uid=" + MyUtil.getUserBean().uid,
                new HttpUtil.MyOnResponseListener() {
                    @Override
                    public void onSuccess(byte[] jsonARR) {
                        try {
                            LogUtil.print(new String(jsonARR));
                            JSONObject jsonObject = new JSONObject(new String(jsonARR));
                            String ver = jsonObject.getString("version");
                            if (position == 1){
                                LogUtil.print("");
                            }
                            String json = null;
                            // Equal versions mean the local file is current, so the response's
                            // item is not read. Otherwise the new item is written to the file and
                            // its version saved, so the next call sends that version.
                            if (version.equals(ver)){
                                json = MyUtil.readFile("index_file_name_" + poolid + ".txt");
                            }else{
                                json = jsonObject.getString("item");
                                MyUtil.writeString("index_file_name_" + poolid + ".txt", json);
                                SpUtil.putString("index_version_" + poolid, ver);
                            }
                            // The same parsing runs on cached and fresh JSON alike.
                            List<IndexBean> indexList = MyUtil.getGson().fromJson(json, new TypeToken<List<IndexBean>>(){}.getType());
                            setIndexList(indexList, position);
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (!version.equals("0")){
                                String json = MyUtil.readFile("index_file_name_" + poolid + ".txt");
                                List<IndexBean> indexList = MyUtil.getGson().fromJson(json, new TypeToken<List<IndexBean>>(){}.getType());
                                setIndexList(indexList, position);
                            }
                        }

                        // Counted after the fallback so that the request counts whether or not a
                        // list was loaded.
                        initLibrarySum++;
                        seekOver();
                    }

                    @Override
                    public void onFailure(int code) {
                        LogUtil.print("初始化失败, code=" + code);
                        // With no stored version there is no file to read, so the slot is left
                        // unchanged.
                        if (!version.equals("0")){
                            String json = MyUtil.readFile("index_file_name_" + poolid + ".txt");
                            List<IndexBean> indexList = MyUtil.getGson().fromJson(json, new TypeToken<List<IndexBean>>(){}.getType());
                            setIndexList(indexList, position);
                        }

                        initLibrarySum++;
                        seekOver();
                    }
                });
    }

    /**
     * Routes a list to one of six MyUtil slots; positions outside 0 to 5 are dropped.
     */
    private static void setIndexList(List<IndexBean> indexList, int position) {
        switch (position) {
            case 0:
                MyUtil.setIndexList0(indexList);
                break;
            case 1:
                MyUtil.setIndexList1(indexList);
                break;
            case 2:
                MyUtil.setIndexList2(indexList);
                break;
            case 3:
                MyUtil.setIndexList3(indexList);
                break;
            case 4:
                MyUtil.setIndexList4(indexList);
                break;
            case 5:
                MyUtil.setIndexList5(indexList);
                break;
            default:
                break;
        }
    }

    private static void requestFindIndex(final String poolid, final String version, final int position) {
        // Unlike the index request, this one also sends the user's token.
        HttpUtil.get(Constants.FINDINDEX +
                        "?pool_id=" + poolid +
                        "&version=" + version +
                        "&uid=" + MyUtil.getUserBean().uid +
                        "&token=" + MyUtil.getUserBean().token,
                new HttpUtil.MyOnResponseListener() {
                    @Override
                    public void onSuccess(byte[] jsonARR) {
                        try {
                            JSONObject jsonObject = new JSONObject(new String(jsonARR));
                            String ver = jsonObject.getString("version");
                            String json = null;
                            // Mirrors requestIndex: a different version replaces the cached file
                            // and stored version, while the same version reads the file back.
                            if (!ver.equals(version)) {
                                json = jsonObject.getString("item");
                                SpUtil.putString("find_version_" + poolid, ver);
                                MyUtil.writeString("find_file_name_" + poolid + ".txt", json);
                            } else {
                                json = MyUtil.readFile("find_file_name_" + poolid + ".txt");
                            }
                            List<FindBean> findBeanList = MyUtil.getGson().fromJson(json, new TypeToken<List<FindBean>>() {}.getType());
                            setFindList(findBeanList, position);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            if (!version.equals("0")){
                                String json = MyUtil.readFile("find_file_name_" + poolid + ".txt");
                                List<FindBean> findBeanList = MyUtil.getGson().fromJson(json, new TypeToken<List<FindBean>>() {}.getType());
                                setFindList(findBeanList, position);
                            }
                        }

                        initLibrarySum++;
                        seekOver();
                    }

                    @Override
                    public void onFailure(int code) {
                        LogUtil.print("搜索库初始化失败, code=" + code);
                        if (!version.equals("0")){
                            String json = MyUtil.readFile("find_file_name_" + poolid + ".txt");
                            List<FindBean> findBeanList = MyUtil.getGson().fromJson(json, new TypeToken<List<FindBean>>() {}.getType());
                            setFindList(findBeanList, position);
                        }

                        // Counted so that seekOver still reaches twelve when a find request fails.
                        initLibrarySum++;
                        seekOver();
                    }
                });
    }

    /**
     * Same slot mapping as setIndexList, applied to the find lists.
     */
    private static void setFindList(List<FindBean> findBeanList, int position) {
        switch (position) {
            case 0:
                MyUtil.setFindList0(findBeanList);
                break;
            case 1:
                MyUtil.setFindList1(findBeanList);
                break;
            case 2:
                MyUtil.setFindList2(findBeanList);
                break;
            case 3:
                MyUtil.setFindList3(findBeanList);
                break;
            case 4:
                MyUtil.setFindList4(findBeanList);
                break;
            case 5:
                MyUtil.setFindList5(findBeanList);
                break;
            default:
                break;
        }
    }
}
