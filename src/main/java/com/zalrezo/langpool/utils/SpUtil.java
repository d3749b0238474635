/*
 * Names the preference keys and reads or writes typed values in the private "config"
 * SharedPreferences file. Each method opens that file lazily on first use through the application
 * context and caches it for later calls. Each write is committed on the spot. Reads return a fixed
 * default when a key is absent: "" for strings, false, 0, and -1 for longs.
 */
package com.zalrezo.langpool.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.zalrezo.langpool.global.MyApplication;

public class SpUtil {
    /**
     * The keys carry no type. Reading a key with a getter of a different type than the one that
     * wrote it makes SharedPreferences throw a ClassCastException.
     */
    public static final String LAST_UPDATA = "last_updata";
    public static final String INDEX_VERSION = "index_version";
    public static final String EXPAND_VERSION = "expand_version";
    public static final String LEFT_MENU_LIST = "left_menu_list";
    public static final String IS_LOGIN = "is_login";
    public static final String FRESH_DATA = "fresh_data";
    public static final String LAST_CLICK_ITEM_ONE = "last_click_item_one";
    public static final String LAST_CLICK_ITEM_TWO = "last_click_item_two";
    public static final String LAST_READ = "last_read";
    public static final String USER_PHONE = "user_phone";
    public static final String USER_PASSWORD = "user_password";
    public static final String POOL_ID = "pool_id"; //语言池ID
    public static final String EXPAND_HTML = "expand_html";
    public static final String EXPAND_IMAGE = "expand_image";
    public static final String SAX_VERSION = "sax_version";
    public static final String SAX_HTML = "sax_html";
    public static final String SAX_IMAGE = "sax_image";
    public static final String SUBJECT_HTML = "subject_html";
    public static final String SUMMARY_VERSION = "summary_version";
    public static final String SUMMARY_HTML = "summary_html";
    public static final String SUMMARY_IMAGE = "summary_image";
    public static final String SUBJECT_MP3 = "subject_mp3";
    public static final String AUDIO_VERSION = "audio_version";
    public static final String AUDIO_MP3 ="audio_mp3";
    public static final String AUDIO_BEAN = "audio_bean";
    public static final String AUDIO_BEAN_IS_SUBJECT = "audio_bean_is_subject";
    public static final String SUBJECT_BEAN = "subject_bean";
    public static final String USER_BEAN = "userbean";
    public static final String SUBJECT_ID = "subject_id";
    public static final String FIND_VERSION = "find_version";
    public static final String SUBJECT_DATA = "subject_data";
    public static final String TRAIN_DATA = "train_data";
    public static final String PERMISSION = "permission";

    
    /**
     * Created by whichever method runs first, so MyApplication.getContext() must already return a
     * context by then.
     */
    private static SharedPreferences spConfig;
    private static SharedPreferences spData;

    public static void putString(String key, String value) {
        if (spConfig == null) {
            spConfig = MyApplication.getContext().getSharedPreferences(
                    "config", Context.MODE_PRIVATE);
        }
        // commit() writes synchronously on the calling thread, and its success result is ignored.
        spConfig.edit().putString(key, value).commit();
    }

    public static String getString(String key) {
        if (spConfig == null) {
            spConfig = MyApplication.getContext().getSharedPreferences(
                    "config", Context.MODE_PRIVATE);
        }
        // An absent key and a stored empty string both read as "".
        return spConfig.getString(key, "");
    }

    /**
     * The value is a boxed Boolean, so passing null fails when it is unboxed.
     */
    public static void putBoolean(String key, Boolean value) {
        if (spConfig == null) {
            spConfig = MyApplication.getContext().getSharedPreferences(
                    "config", Context.MODE_PRIVATE);
        }
        spConfig.edit().putBoolean(key, value).commit();
    }

    public static boolean getBoolean(String key) {
        if (spConfig == null) {
            spConfig = MyApplication.getContext().getSharedPreferences(
                    "config", Context.MODE_PRIVATE);
        }
        return spConfig.getBoolean(key, false);
    }

    public static void putInt(String key, int value) {
        if (spConfig == null) {
            spConfig = MyApplication.getContext().getSharedPreferences(
                    "config", Context.MODE_PRIVATE);
        }
        spConfig.edit().putInt(key, value).commit();
    }

    public static int getInt(String key) {
        if (spConfig == null) {
            spConfig = MyApplication.getContext().getSharedPreferences(
                    "config", Context.MODE_PRIVATE);
        }
        // An absent key reads as 0, the same as a stored 0.
        return spConfig.getInt(key, 0);
    }
    public static void putLong(String key, long value) {
        if (spConfig == null) {
            spConfig = MyApplication.getContext().getSharedPreferences(
                    "config", Context.MODE_PRIVATE);
        }
        spConfig.edit().putLong(key, value).commit();
    }

    public static long getLong(String key) {
        if (spConfig == null) {
            spConfig = MyApplication.getContext().getSharedPreferences(
                    "config", Context.MODE_PRIVATE);
        }
        // -1 marks a missing key, so a stored -1 cannot be told apart from no value.
        return spConfig.getLong(key, -1);
    }
}
