/*
 * Builds a pattern explanation for an English sentence from up to three sentence-detail map files
 * per subject. The normalized sentence key is searched in the first file, then the second, then
 * the third; each file is read once and cached. Each found pattern entry is then normalized and
 * paired with a meaning, looked up as "pattern-<pattern>" in the first file's map. clearCache
 * empties all three maps so the next call re-reads them.
 */
package com.zalrezo.langpool.data.language;

import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.data.SPDataBase;
import com.zalrezo.langpool.data.SPStringUtil;

import java.util.List;
import java.util.Map;

public class BookSentencEntity {

    /**
     * These hold the maps from files "", "2" and "3" in that order. Null means the file is not yet
     * read or the read returned null, and either case triggers a read on the next lookup that
     * reaches it.
     */
    private static Map<String, List<OutlineBean>> sentence_map;
    private static Map<String, List<OutlineBean>> sentence_map2;
    private static Map<String, List<OutlineBean>> sentence_map3;

    public static void clearCache() {
        if (sentence_map != null) {
            sentence_map.clear();
            sentence_map = null;
        }
        if (sentence_map2 != null) {
            sentence_map2.clear();
            sentence_map2 = null;
        }
        if (sentence_map3 != null) {
            sentence_map3.clear();
            sentence_map3 = null;
        }
    }

    /**
     * Returns "" for an empty sentence or when no file has the sentence. Each non-empty pattern
     * adds "句型/搭配：<pattern>", followed by " 表示<meaning>" when the first map has a meaning, and
     * entries are joined by " // ". Example: P1 with meaning M1 and P2 without one give "句型/搭配：P1
     * 表示M1 // 句型/搭配：P2".
     */
    public static String loadSentenceEngExplanation(String subject, String sentence) {
        if (SPStringUtil.isEmpty(sentence)) {
            return "";
        }
        List<OutlineBean> pattern_list = loadSentenceEngPatternList(subject, sentence);
        if (pattern_list == null) {
            return "";
        }
        String pattern_explanation = "";
        for (int i = 0; i < pattern_list.size(); i++) {
            OutlineBean pattern_bean = pattern_list.get(i);
            if (pattern_bean == null) {
                continue;
            }
            String pattern = SPStringUtil.checkNull(pattern_bean.getText()).trim();
            if (SPStringUtil.isEmpty(pattern)) {
                continue;
            }
            pattern = SPLanguageUtil.adjustEngSentenceKey(pattern);
            String pattern2= "";
            // sentence_map was filled by loadSentenceEngPatternList above when file 1 could be
            // read. Meanings therefore come only from file 1, even for patterns found in file 2 or
            // 3.
            List<OutlineBean> pattern_list2 = sentence_map == null ? null : sentence_map.get("pattern-" + pattern);
            if (pattern_list2 != null && pattern_list2.size() > 0) {
                OutlineBean pattern_bean2 = pattern_list2.get(0);
                if (pattern_bean2 != null) {
                    pattern2 = SPStringUtil.checkNull(pattern_bean2.getText()).trim();
                }
            }
            if (!SPStringUtil.isEmpty(pattern_explanation)) {
                pattern_explanation = pattern_explanation + " // ";
            }
            if (SPStringUtil.isEmpty(pattern2)) {
                pattern_explanation = pattern_explanation + "句型/搭配：" + pattern;
            } else {
                pattern_explanation = pattern_explanation + "句型/搭配：" + pattern + " 表示" + pattern2;
            }
            // Trimming and the "]]" cut run after each append, so only the current end of the text
            // is checked. A single trailing "]" is kept.
            pattern_explanation = pattern_explanation.trim();
            if (pattern_explanation.endsWith("]]")) {
                pattern_explanation = pattern_explanation.substring(0, pattern_explanation.length()-2);
            }
        }
        return pattern_explanation;
    }

    /* 获取句型列表 */
    private static List<OutlineBean> loadSentenceEngPatternList(String subject, String sentence) {
        if (SPStringUtil.isEmpty(sentence)) {
            return null;
        }

        // The lookup key is "sentence-<normalized>-pattern". A later file is read only when the
        // earlier ones miss; for example, a hit in file 1 leaves files 2 and 3 unread.
        sentence = SPLanguageUtil.adjustEngSentenceKey(sentence);

        // 搜索文件1
        if (sentence_map == null) {
            String file1_path_and_name = SPDataBase.filePathAndNameOfSentenceDetailMap(subject, "");
            sentence_map = SPDataBase.readDataBaseFileByOutlineListMap(file1_path_and_name);
        }
        List<OutlineBean> pattern_data = null;
        if (sentence_map != null) {
            pattern_data = sentence_map.get("sentence-"+sentence+"-pattern");
        }
        if (pattern_data != null) {
            return pattern_data;
        }

        // 搜索文件2
        if (sentence_map2 == null) {
            String file2_path_and_name = SPDataBase.filePathAndNameOfSentenceDetailMap(subject, "2");
            sentence_map2 = SPDataBase.readDataBaseFileByOutlineListMap(file2_path_and_name);
        }
        if (sentence_map2 != null) {
            pattern_data = sentence_map2.get("sentence-"+sentence+"-pattern");
        }
        if (pattern_data != null) {
            return pattern_data;
        }

        // 搜索文件3
        if (sentence_map3 == null) {
            String file3_path_and_name = SPDataBase.filePathAndNameOfSentenceDetailMap(subject, "3");
            sentence_map3 = SPDataBase.readDataBaseFileByOutlineListMap(file3_path_and_name);
        }
        if (sentence_map3 != null) {
            pattern_data = sentence_map3.get("sentence-"+sentence+"-pattern");
        }
        // Null here means none of the three files holds the sentence.
        return pattern_data;
    }

}
