package com.zalrezo.langpool.content;

import com.zalrezo.langpool.ContentBuilder;
import com.zalrezo.langpool.data.SPDataBase;
import com.zalrezo.langpool.utils.MyUtil;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Bundled content of the voice search and the recording, added to ContentBuilder's zips: the keys
 * that voice search may show (SPDataBase.keySearchByCNFilePathAndName / keySearchByEngFilePathAndName,
 * lists read by VoiceSearchView.loadKeyArrayByThread) for the shipped words and sentences, and the
 * English of each Chinese key (SPDataBase.mapCCToEEFilePathAndName, read by WordEntity.loadCCToEE).
 */
public class SearchKeyContent {

    /** Each Chinese key and its English. */
    private static final String[][] CHINESE = {
            {"苹果", "apple"}, {"橙子", "orange"}, {"吃", "eat"}, {"买", "buy"},
            {"颜色", "colour"}, {"早上好", "good morning"}, {"谢谢", "thanks"},
            {"四月", "april"}, {"打开", "open"}, {"葡萄", "grape"}, {"面包", "bread"}, {"米饭", "rice"},
            {"香蕉", "banana"}, {"红色", "red"}, {"绿色", "green"}};

    public static void add(Map<String, Map<String, byte[]>> zips) throws IOException {
        Map<String, byte[]> search = zips.computeIfAbsent("ccee-1sech.zip", name -> new LinkedHashMap<>());
        search.put(SPDataBase.keySearchByEngFilePathAndName("chinese-english"), ContentBuilder.data(
                "['apple','orange','banana','red','green','eat','buy','day','every day','good morning','thanks','help',"
                        + "'april','open','grape','bread','rice']"));
        StringBuilder chinese = new StringBuilder();
        // The English of a key sits in the file named by the first character of the key's MD5, under that MD5.
        Map<String, StringBuilder> english = new LinkedHashMap<>();
        for (String[] key : CHINESE) {
            chinese.append(chinese.length() == 0 ? "" : ",").append("'").append(key[0]).append("'");
            String id = MyUtil.stringToMd5(key[0]);
            StringBuilder map = english.computeIfAbsent(id.substring(0, 1).toLowerCase(), flag -> new StringBuilder());
            map.append(map.length() == 0 ? "" : ",").append("'").append(id).append("':'").append(key[1]).append("'");
        }
        search.put(SPDataBase.keySearchByCNFilePathAndName("chinese-english"), ContentBuilder.data("[" + chinese + "]"));
        Map<String, byte[]> cte = zips.computeIfAbsent("ccee-1cte.zip", name -> new LinkedHashMap<>());
        for (Map.Entry<String, StringBuilder> map : english.entrySet()) {
            cte.put(SPDataBase.mapCCToEEFilePathAndName("chinese-english", map.getKey()), ContentBuilder.data("{" + map.getValue() + "}"));
        }
    }
}
