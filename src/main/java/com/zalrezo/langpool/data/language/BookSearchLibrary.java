package com.zalrezo.langpool.data.language;

import com.zalrezo.langpool.data.SPDataBase;
import com.zalrezo.langpool.data.SPStringUtil;

import java.util.Map;

/**
 * The book search dictionary. Each map is read on first use and kept until clearCache; a file that
 * can't be read is tried again on the next call.
 */
public class BookSearchLibrary {
    public static final String Search_Lib_Name = "chinese-english";

    /** word form -> base form, e.g. "went" -> "go" */
    private static Map<String, String> form_search_map;
    /** base form or fixed expression -> section ids in list format, e.g. "s1]]s3]]" */
    private static Map<String, String> base_search_map;
    /** section id -> ";"-joined video search nodes */
    private static Map<String, String> section_search_map;

    public static void clearCache() {
        if (form_search_map != null) form_search_map.clear();
        form_search_map = null;
        if (base_search_map != null) base_search_map.clear();
        base_search_map = null;
        if (section_search_map != null) section_search_map.clear();
        section_search_map = null;
    }

    /**
     * The base form of a word, or "" when the dictionary has none.
     */
    public static String analyzeFormSearch(String word) {
        if (SPStringUtil.isEmpty(word))
            return "";
        if (form_search_map == null)
            form_search_map = SPDataBase.readDataBaseFileByStringMap(SPDataBase.formSearchFilePathAndName(Search_Lib_Name, ""));
        if (form_search_map == null)
            return "";
        return SPStringUtil.checkNull(form_search_map.get(word.trim()));
    }

    /**
     * The section ids where a base form or fixed expression occurs, or "" when there are none.
     */
    public static String analyzeBaseSearch(String key) {
        if (SPStringUtil.isEmpty(key))
            return "";
        if (base_search_map == null)
            base_search_map = SPDataBase.readDataBaseFileByStringMap(SPDataBase.baseSearchFilePathAndName(Search_Lib_Name, ""));
        if (base_search_map == null)
            return "";
        return SPStringUtil.checkNull(base_search_map.get(key.trim()));
    }

    /**
     * True when the key itself is in the search dictionary, so it needs no form conversion.
     */
    public static boolean isExistExpression(String key) {
        return !SPStringUtil.isEmpty(analyzeBaseSearch(key));
    }

    public static Map<String, String> loadBookSearchlibBySectionMap() {
        if (section_search_map == null)
            section_search_map = SPDataBase.readDataBaseFileByStringMap(SPDataBase.bookSearchFilePathAndName(Search_Lib_Name));
        return section_search_map;
    }
}
