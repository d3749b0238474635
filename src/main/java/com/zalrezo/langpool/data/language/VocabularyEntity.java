/*
 * Keeps a saved vocabulary as a list of outline beans, loaded lazily from one JSON file into a
 * static cache and written back whole on every change. Inserts and deletes both go through
 * deleteSameFromVocabulary, which removes matching ids from the cache while it builds the JSON
 * array to write, so the file and the cache change together. clearCache forces the next call to
 * read the file again.
 */
package com.zalrezo.langpool.data.language;

import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.data.SPDataBase;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class VocabularyEntity {


    public static void clearCache() {
        if (vocabulary_list != null) {
            vocabulary_list.clear();
        }
        vocabulary_list = null;
    }

    /**
     * Returns the cached list, reading the file on first use. The result is null when the file
     * can't be read, and in that case the next call tries again.
     */
    public static List<OutlineBean> loadData(String data_base_path) {
        if (vocabulary_list == null) {
            vocabulary_list = readFile(data_base_path);
        }

        return vocabulary_list;
    }

    /**
     * Scans the list by id. Entries that are null or have no id never match, and a null id_string
     * never matches.
     */
    public static boolean isExistInVocabulary(String data_base_path, String id_string) {
        if (vocabulary_list == null) {
            vocabulary_list = readFile(data_base_path);
            if (vocabulary_list == null) {
                return false;
            }
        }

        OutlineBean current_voc;
        String id_const;
        for (int i = 0; i < vocabulary_list.size(); i++) {
            current_voc = vocabulary_list.get(i);
            if (current_voc != null && current_voc.getId() != null) {
                id_const = current_voc.getId();  // 不会赋值为 null
                if (id_const.equals(id_string)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Adds or replaces an entry by id. Any earlier entry with the same id is removed first, so the
     * new entry ends up last in both the cache and the file.
     */
    public static boolean insertIntoVocabulary(String data_base_path, OutlineBean voc) {
        if (voc == null || voc.getId() == null || voc.getId().length() == 0) {
            return false;
        }

        if (vocabulary_list == null) {
            vocabulary_list = readFile(data_base_path);
            // An unreadable but non-empty file returns false, so the write below cannot replace it
            // with only the new entry; a missing or empty file starts a fresh list.
            if (vocabulary_list == null && isNonEmptyFile(data_base_path)) {
                // The saved file could not be read; leave it untouched.
                return false;
            }
        }

        if (vocabulary_list == null) {
            vocabulary_list = new ArrayList<OutlineBean>();
        }

        // rt collects the JSON objects of every entry that is kept and becomes the full contents
        // of the file.
        List<JSONObject> rt = new ArrayList<JSONObject>();
        deleteSameFromVocabulary(rt, voc.getId());

        vocabulary_list.add(voc);

        insertIntoJsonObjectList(rt, voc);

        writeVocabularyIntoFile(data_base_path, rt);

        return true;
    }

    /**
     * Removes every entry with this id and rewrites the file. If the file can't be read, the
     * method returns true without writing anything.
     */
    public static boolean deleteFromVocabulary(String data_base_path, String id_string) {
        if (id_string == null || id_string.length() == 0) {
            return false;
        }

        if (vocabulary_list == null) {
            vocabulary_list = readFile(data_base_path);
            if (vocabulary_list == null) {
                return true;
            }
        }

        if (vocabulary_list == null) {
            vocabulary_list = new ArrayList<OutlineBean>();
        }

        List<JSONObject> rt = new ArrayList<JSONObject>();
        deleteSameFromVocabulary(rt, id_string);

        writeVocabularyIntoFile(data_base_path, rt);

        return true;
    }

    public static boolean deleteAllInVocabulary(String data_base_path) {
        SPDataBase.deleteSingleFile(SPDataBase.vocabularyFilePathAndName(data_base_path));

        return true;
    }

    /**
     * Removes entries whose id equals id_string from the cache and copies all other entries into
     * rt in order. The i-- keeps the loop from skipping the element that shifts into the removed
     * slot. Entries that are null or have a null id are neither removed nor copied, so they stay
     * in memory but are left out of the written file.
     */
    private static void deleteSameFromVocabulary(List<JSONObject> rt, String id_string) {
        OutlineBean current_voc;
        String id_const;
        for (int i = 0; i < vocabulary_list.size(); i++) {
            current_voc = vocabulary_list.get(i);
            if (current_voc != null && current_voc.getId() != null) {
                id_const = current_voc.getId();  // 不会赋值为 null
                if (id_const.equals(id_string)) {
                    vocabulary_list.remove(i);
                    i--;
                } else {
                    insertIntoJsonObjectList(rt, current_voc);
                }
            }
        }
    }

    /**
     * Only id and desc are written. If a put fails, the error is logged and the entry is left out
     * of rt.
     */
    private static void insertIntoJsonObjectList(List<JSONObject> rt, OutlineBean voc) {
        JSONObject v = new JSONObject();
        try {
            v.put("id", voc.getId());
            v.put("desc", voc.getDesc());
            rt.add(v);
        } catch (Exception e) {
            LogUtil.printError("Error insertIntoVocabulary", e);
        }
    }

    private static void writeVocabularyIntoFile(String data_base_path, List<JSONObject> rt) {
        // rt.toString() gives JSON array text, which readFile later parses back into outline
        // beans.
        SPDataBase.writeFile(SPDataBase.vocabularyFilePath(data_base_path), SPDataBase.vocabularyFileName(data_base_path), rt.toString());
    }

    /**
     * Tells a missing or zero-length file apart from one that exists but failed to parse.
     */
    private static boolean isNonEmptyFile(String data_base_path) {
        File file = new File(SPDataBase.vocabularyFilePathAndName(data_base_path));
        return file.exists() && file.length() > 0;
    }

    /**
     * Any read or parse exception is printed and yields null.
     */
    private static List<OutlineBean> readFile(String data_base_path) {
        String file_path = SPDataBase.vocabularyFilePathAndName(data_base_path);
        List<OutlineBean> tmpt = null;
        try {
            String json = SPDataBase.readFile(file_path);
            tmpt = MyUtil.getGson().fromJson(json, new TypeToken<List<OutlineBean>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return tmpt;
    }

    private static List<OutlineBean> vocabulary_list;
    private static String subject_id;
}
