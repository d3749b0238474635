package com.zalrezo.langpool.content;

import com.zalrezo.langpool.ContentBuilder;
import com.zalrezo.langpool.data.SPDataBase;
import com.zalrezo.langpool.utils.MyUtil;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

/** Bundled content of J03 videos and J12 course materials, added to ContentBuilder's zips. */
public class VideoContent {

    public static void add(Map<String, Map<String, byte[]>> zips) throws IOException {
        // J12: the chinese-english "expand" course materials
        Map<String, byte[]> expand = new LinkedHashMap<>();
        expand.put(SPDataBase.materialCategoryFilePathAndName("chinese-english", "expand"), ContentBuilder.data(
                "[{'id':'tense','caption':'时态入门'},{'id':'talk','caption':'日常会话'}]"));
        category(expand, "tense", "e1",
                "e1=2024-01-02=unit==一般现在时", "表示习惯或经常发生的动作。", "I play football every Sunday.",
                "e1=2024-01-03=unit==现在进行时", "表示此刻正在进行的动作。", "I am reading a book now.");
        category(expand, "talk", "e2",
                "e2=2024-01-02=unit==问路", "向陌生人礼貌地问路。", "Excuse me, where is the station?",
                "e2=2024-01-03=unit==点餐", "在餐厅点餐时的说法。", "I would like a cup of tea, please.");
        zips.put("cc-exp.zip", expand);
    }

    /**
     * A category's unit list and the unit file of its group, whose entries are keyed by the MD5 of
     * the unit id; units are given as id, note, example.
     */
    private static void category(Map<String, byte[]> files, String category, String group, String... units) {
        StringBuilder list = new StringBuilder();
        StringBuilder unitMap = new StringBuilder();
        for (int i = 0; i < units.length; i += 3) {
            String comma = i == 0 ? "" : ",";
            list.append(comma).append("{'id':'").append(units[i]).append("'}");
            unitMap.append(comma).append("'").append(MyUtil.stringToMd5(units[i])).append("':{'outline':{'id':'").append(units[i])
                    .append("'},'paragraphs':[{'type':'title','text':''},{'type':'subtitle','text':'").append(units[i + 1])
                    .append("'},{'type':'example','text':'").append(units[i + 2]).append("'}]}");
        }
        files.put(SPDataBase.materialProfileFilePathAndName("chinese-english", "expand", category), ContentBuilder.data("[" + list + "]"));
        files.put(SPDataBase.materialUnitFilePathAndName("chinese-english", "expand", category, group), ContentBuilder.data("{" + unitMap + "}"));
    }
}
