/*
 * Looks up neighbor data for a word in one subject, loading per-prefix JSON files on demand and
 * caching every entry they contain. A word's two-character prefix names its file, and all entries
 * from that file are merged into one word-keyed cache. The file's entry count is recorded per
 * prefix. Asking for a different subject drops both caches first.
 */
package com.zalrezo.langpool.data.language;

import com.zalrezo.langpool.bean.NeighborBean;
import com.zalrezo.langpool.data.SPDataBase;
import com.zalrezo.langpool.utils.MyUtil;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class BookNeighborEntity {

    private static String subject_selected;
    private static Map<String, NeighborBean> neighbor_map;
    /**
     * Maps each prefix to the number of entries in that prefix's file, stored as a decimal string.
     */
    private static Map<String, String> total_map;

    public static NeighborBean LoadData(String subject, String word) {
        if (subject == null) {
            return null;
        }
        if (word == null || word.length() < 2) {
            return null;
        }

        // The first call creates the cache. A call with a different subject than the last one
        // clears everything and starts an empty cache, so entries of different subjects never mix.
        if (neighbor_map == null) {
            neighbor_map = new HashMap<>();
        } else if (subject_selected != null) {
            if (!subject_selected.equals(subject)) {
                clearCache(); // 清除缓存
                neighbor_map = new HashMap<>();
            }
        }
        subject_selected = subject;

        // The word's first two characters pick the file, e.g. "apple" reads file "ap". Words
        // shorter than two characters return null above.
        NeighborBean neighborBean = neighbor_map.get(word);
        // 取出前两个字符确定文件
        String first2 = word.substring(0, 2);
        // A cache miss reads the prefix file. If the word is not in that file, the file is read
        // again on the next request for the same word.
        if (neighborBean == null) {
            Map<String, NeighborBean> map0 = readFile(subject_selected, first2);
            if (map0 != null) {
                for (String key : map0.keySet()) {
                    neighbor_map.put(key, map0.get(key));
                }
                if (total_map == null) {
                    total_map = new HashMap<>();
                }
                total_map.put(first2, "" + map0.size());
                neighborBean = neighbor_map.get(word);
            }
        }
        // Seq is always set to 0. Total is the size of the word's prefix file; for example, an
        // "ap" file with 120 entries gives 120.
        if (neighborBean != null) {
            neighborBean.setSeqInAll(0);
            neighborBean.setTotalInAll(Integer.parseInt(total_map.get(first2)));
        }
        return neighborBean;
    }

    public static void clearCache() {
        subject_selected = null;
        if (neighbor_map != null) {
            neighbor_map = null;
        }
        if (total_map != null) {
            total_map = null;
        }

    }

    /**
     * Returns null when the file is missing or its JSON fails to parse.
     */
    private static Map<String, NeighborBean> readFile(String subject, String xml) {
        Map<String, NeighborBean> map = null;
        String filePathAndName = SPDataBase.bookNeighborPathAndName(subject, xml);
        try {
            String json = SPDataBase.readFile(filePathAndName);
            JSONObject jsonObject = new JSONObject(json);
            map = MyUtil.getGson().fromJson(jsonObject.toString(), new TypeToken<Map<String, NeighborBean>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return map;
    }
}
