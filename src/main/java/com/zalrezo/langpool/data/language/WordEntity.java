/*
 * Looks up the text stored for a Chinese string by hashing it with MD5 and reading only the map
 * file chosen by the first character of the hash. Parsed files are cached per character in a
 * two-level static map, so each file is read once until clearCache drops them all.
 */
package com.zalrezo.langpool.data.language;

import com.zalrezo.langpool.data.SPDataBase;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.utils.MyUtil;

import java.util.HashMap;
import java.util.Map;

public class WordEntity {

    public static void clearCache() {
        if (cc_to_ee_map_by_all != null) {
            cc_to_ee_map_by_all.clear();
            cc_to_ee_map_by_all = null;
        }
    }

    /**
     * Returns the stored text, or an empty string when the input is empty, the file can't be
     * loaded, or the hash is not a key.
     */
    public static String loadCCToEE(String data_base_path, String chinese_text) {
        if (SPStringUtil.isEmpty(chinese_text)) {
            return "";
        }

        String id_string = MyUtil.stringToMd5(chinese_text);
        // The lowercased first character of the hash picks both the file name and the cache slot.
        String file_name_flag = id_string.substring(0, 1).toLowerCase();

        if (cc_to_ee_map_by_all == null) {
            cc_to_ee_map_by_all = new HashMap<String, Map<String, String>>();
        }

        Map<String, String> cc_to_ee_map = cc_to_ee_map_by_all.get(file_name_flag);
        if (cc_to_ee_map == null) {
            cc_to_ee_map = SPDataBase.readDataBaseFileByStringMap(SPDataBase.mapCCToEEFilePathAndName(data_base_path, file_name_flag));
            // A failed load is not cached, so a later call reads the file again.
            if (cc_to_ee_map == null) {
                return "";
            } else {
                cc_to_ee_map_by_all.put(file_name_flag, cc_to_ee_map);
            }
        }

        // The lookup key is the full hash, not the original text.
        return SPStringUtil.checkNull(cc_to_ee_map.get(id_string.trim()));
    }

    /**
     * Maps the first character of a hash to the parsed map of its file; null until the first
     * lookup or after clearCache.
     */
    private static Map<String, Map<String, String>> cc_to_ee_map_by_all;
}
