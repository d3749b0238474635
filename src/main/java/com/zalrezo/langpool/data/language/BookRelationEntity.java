/*
 * Finds the outline entries related to a word in a subject, using two JSON maps read from the
 * subject's files and cached until the subject changes. The section map turns a word into section
 * ids, and the group map turns each section id into its child entries. For each section found, the
 * result holds a blank header entry followed by that section's children.
 */
package com.zalrezo.langpool.data.language;

import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.data.SPDataBase;
import com.zalrezo.langpool.utils.MyUtil;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class BookRelationEntity {

    private static String subject_selected;
    /**
     * Maps each section id to its child entries. It is read only after a word has been found in
     * the section map.
     */
    private static Map<String, List<OutlineBean>> relation_map;
    private static Map<String, List<String>> section_map; // 单词 => section id 列表

    public static List<OutlineBean> LoadData(String subject, String word) {
        if (subject == null) {
            return null;
        }

        if (word == null) {
            return null;
        }

        if (section_map == null) {
            section_map = new HashMap<>();
        }
        // Switching subject nulls both maps. The check below then re-reads section_map for the new
        // subject, and the check further on re-reads relation_map.
        if (subject_selected != null) {
            if (!subject_selected.equals(subject)) {
                clearCache(); // 清除缓存
            }
        }
        subject_selected = subject;
        // An empty map counts as not loaded, so an empty or failed read is retried on each call.
        if (section_map == null || section_map.size() == 0) {
            section_map = readRelatedSectionFile(subject_selected);
            if (section_map == null) {
                return null;
            }
        }
        List<String> section_id_list = section_map.get(word);

        // A word with no section entry returns null rather than an empty list.
        if (section_id_list == null) {
            return null;
        }

        if (relation_map == null) {
            relation_map = new HashMap<>();
        }
        if (relation_map.size() == 0) {
            relation_map = readRelatedGroupFile(subject_selected);
            if (relation_map == null) {
                return null;
            }
        }

        List<OutlineBean> group_list = new ArrayList<>();

        // Example: ids ["s1","s2"], where s1 maps to [a, b] and s2 is absent, give [header, a, b].
        // If no id has children, the list is empty but not null.
        for (int j = 0; j < section_id_list.size(); j++) {
            String section_id = section_id_list.get(j);
            List<OutlineBean> child_list = relation_map.get(section_id);
            if (child_list != null) {
                // The header has an empty id and caption and marks the start of each section's
                // block.
                OutlineBean sectionTitle = new OutlineBean();
                sectionTitle.setId("");
                sectionTitle.setCaption("");
                group_list.add(sectionTitle);
                for (int k = 0; k < child_list.size(); k++) {
                    group_list.add(child_list.get(k));
                }
            }

        }
        return group_list;

    }

    public static void clearCache() {
        subject_selected = null;
        if (relation_map != null) {
            relation_map = null;
        }
        if (section_map != null) {
            section_map = null;
        }
    }

    /**
     * Both readers return null on a missing file or bad JSON.
     */
    private static Map<String, List<OutlineBean>> readRelatedGroupFile(String subject) {
        Map<String, List<OutlineBean>> map = null;
        String filePathAndName = SPDataBase.relatedGroupFilePathAndName(subject);

        try {
            String json = SPDataBase.readFile(filePathAndName);
            JSONObject jsonObject = new JSONObject(json);
            map = MyUtil.getGson().fromJson(jsonObject.toString(), new TypeToken<Map<String, List<OutlineBean>>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return map;
    }

    private static Map<String, List<String>> readRelatedSectionFile(String subject) {
        Map<String, List<String>> map = null;
        String filePathAndName = SPDataBase.relatedSectionFilePathAndName(subject);

        try {
            String json = SPDataBase.readFile(filePathAndName);
            JSONObject jsonObject = new JSONObject(json);
            map = MyUtil.getGson().fromJson(jsonObject.toString(), new TypeToken<Map<String, List<String>>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return map;
    }
}
