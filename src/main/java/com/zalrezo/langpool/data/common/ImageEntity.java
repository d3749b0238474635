/*
 * Builds image paragraph lists from JSON files in the image data area. A "search" map links keys
 * to lists of further keys, a "list" map links each id to a map holding an "outline" bean, and a
 * "source" map links ids to beans. LoadData splits the input ids, expands them through the search
 * map and looks each result up in the list map. Each outline it finds becomes a numbered image
 * paragraph, and a "done" marker closes the list. The three private readers each build a path,
 * read the text, check it as a JSONObject and convert it with Gson; any exception yields null.
 */
package com.zalrezo.langpool.data.common;

import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.bean.ParagraphBean;
import com.zalrezo.langpool.data.SPDataBase;
import com.zalrezo.langpool.data.language.SPLanguageUtil;
import com.zalrezo.langpool.utils.MyUtil;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ImageEntity {

    public static List<ParagraphBean> LoadData(String para_id){
        // A null or empty id returns null before any file is read.
        if(para_id == null || para_id.length() == 0) return null;

        List<String> keyList = SPLanguageUtil.stringToList(para_id);
        Map<String, String> search_map = readFileByString("search");
        // A missing or unreadable search file makes the whole load return null.
        if(search_map == null) return null;
        List<String> para_keyList = new ArrayList<>();
        // 获取具体的list文档keys
        for(int i=0; i<keyList.size(); i++) {
            String key = keyList.get(i);
            // 内容没有，舍弃
            if(search_map.get(key) == null) continue;
            SPLanguageUtil.addListToList(para_keyList, SPLanguageUtil.stringToList(search_map.get(key)));
        }
        // When no key expands to anything, the result is null rather than a list holding only the
        // done marker.
        if(para_keyList.size() == 0) return null;

        // 获取具体的对应的文档
        Map<String, Map<String, OutlineBean>> object = readFileByMap("list");
        if(object == null) return null;

        List<ParagraphBean> resultList = new ArrayList<>();
        // count increases only for beans that are actually added, so the numbering stays
        // consecutive when entries are skipped; for keys a, b and c with b absent, a gets "1、  "
        // and c gets "2、  ".
        int count = 0;
        for(int i=0; i<para_keyList.size(); i++) {
            Map<String, OutlineBean> entry = object.get(para_keyList.get(i));
            // An id missing from the list map, or one without an "outline" entry, is skipped.
            OutlineBean bean = entry == null ? null : entry.get("outline");
            if(bean == null) continue;

            ParagraphBean pBean = new ParagraphBean();
            pBean.setType("image");
            pBean.setImageurl(bean.imageurl);
            pBean.setUrl(bean.getUrl());
            pBean.setText(++count + "、  " + bean.getCaption());
            pBean.setSource(bean.getSource());
            resultList.add(pBean);
        }

        // The done marker is always appended once the list file has loaded, so a non-null result
        // has at least one element.
        ParagraphBean doneBean = new ParagraphBean();
        doneBean.setType("done");
        doneBean.setText("");
        resultList.add(doneBean);

        return resultList;
    }


    // ############## source ##############
    public static OutlineBean LoadSourceData(String id){
        // The source file is read again on every call; nothing is cached between calls.
        Map<String, OutlineBean> object = readFileByOutlineBean("source");
        if(object == null) return null;
        // An unknown id gives null through Map.get.
        OutlineBean bean = object.get(id);
        return bean;
    }

    // ########################## private Section #################################################
    private static Map<String, String> readFileByString(String name) {
        // 文件地址
        String file = SPDataBase.imageFilePathAndName(name);

        // 文件内容转换
        Map<String, String> map = null;
        String string = null;
        try {
            string = SPDataBase.readFile(file);
            // Parsing into a JSONObject first means text that is not a JSON object throws, and the
            // method then returns null.
            JSONObject jsonObject = new JSONObject(string);
            Type listType = new TypeToken<Map<String, String>>() {}.getType();
            map = MyUtil.getGson().fromJson(jsonObject.toString(), listType);
        } catch (Exception e) { ThrowableExtension.printStackTrace(e); }

        return map;
    }

    private static Map<String, OutlineBean> readFileByOutlineBean(String name) {
        // 文件地址
        String file = SPDataBase.imageFilePathAndName(name);

        // 文件内容转换
        Map<String, OutlineBean> map = null;
        try {
            String object = SPDataBase.readFile(file);
            JSONObject jsonObject = new JSONObject(object);
            Type listType = new TypeToken<Map<String, OutlineBean>>() {}.getType();
            map = MyUtil.getGson().fromJson(jsonObject.toString(), listType);
        } catch (Exception e) { ThrowableExtension.printStackTrace(e); }

        return map;
    }
    private static Map<String, Map<String, OutlineBean>> readFileByMap(String name) {
        // 文件地址
        String file = SPDataBase.imageFilePathAndName(name);

        // 文件内容转换
        Map<String, Map<String, OutlineBean>> map = null;
        try {
            String object = SPDataBase.readFile(file);
            JSONObject jsonObject = new JSONObject(object);
            Type listType = new TypeToken<Map<String, Map<String, OutlineBean>>>() {}.getType();
            map = MyUtil.getGson().fromJson(jsonObject.toString(), listType);
        } catch (Exception e) { ThrowableExtension.printStackTrace(e); }

        return map;
    }


}
