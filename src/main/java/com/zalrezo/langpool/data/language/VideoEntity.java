/*
 * Looks up video data for an id in JSON map files and keeps each parsed map in a static field, so
 * later calls skip the disk. Outline lookups walk up to six profile maps in order. Related-text
 * lookups pick maps by category, and the sentence and word categories walk three numbered files
 * each. The text found can be turned into a list of paragraph beans. The static caches are shared
 * by all callers and filled lazily; clearCache empties all of them or only the one tied to a file
 * name, so the next lookup reloads from disk.
 */
package com.zalrezo.langpool.data.language;

import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.bean.ParagraphBean;
import com.zalrezo.langpool.data.SPDataBase;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.utils.MyUtil;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// 视频数据处理的逻辑
public class VideoEntity {

    /**
     * Drops every cached map, both outline and related-text, so each is read from disk again on
     * its next lookup. Calling clear before nulling also empties the map for any caller that still
     * holds a reference to it.
     */
    public static void clearCache() {
        if (base_video_map != null) {
            base_video_map.clear();
            base_video_map = null;
        }
        if (base_video_map2 != null) {
            base_video_map2.clear();
            base_video_map2 = null;
        }
        if (base_video_map3 != null) {
            base_video_map3.clear();
            base_video_map3 = null;
        }
        if (base_video_map4 != null) {
            base_video_map4.clear();
            base_video_map4 = null;
        }
        if (base_video_map5 != null) {
            base_video_map5.clear();
            base_video_map5 = null;
        }
        if (base_video_map6 != null) {
            base_video_map6.clear();
            base_video_map6 = null;
        }
        if (oral_video_map != null) {
            oral_video_map.clear();
            oral_video_map = null;
        }
        if (wordgroup_video_map != null) {
            wordgroup_video_map.clear();
            wordgroup_video_map = null;
        }
        if (sentence_video_map != null) {
            sentence_video_map.clear();
            sentence_video_map = null;
        }
        if (sentence_video_map2 != null) {
            sentence_video_map2.clear();
            sentence_video_map2 = null;
        }
        if (sentence_video_map3 != null) {
            sentence_video_map3.clear();
            sentence_video_map3 = null;
        }
        if (word_video_map != null) {
            word_video_map.clear();
            word_video_map = null;
        }
        if (word_video_map2 != null) {
            word_video_map2.clear();
            word_video_map2 = null;
        }
        if (word_video_map3 != null) {
            word_video_map3.clear();
            word_video_map3 = null;
        }
    }


    /**
     * Clears only the cache tied to one file name; each name string selects exactly one field. A
     * null name returns at once, and a name that matches none of them changes nothing.
     */
    public static void clearCache(String source_base_file_name) {    // 指定想清除的范围
        if (source_base_file_name == null) {
            return;
        }

        if (source_base_file_name.equals("ccee-0bavi.zip")) {
            if (base_video_map != null) {
                base_video_map.clear();
                base_video_map = null;
            }
        } else if (source_base_file_name.equals("ccee-0bavi2.zip")) {
            if (base_video_map2 != null) {
                base_video_map2.clear();
                base_video_map2 = null;
            }
        } else if (source_base_file_name.equals("ccee-0bavi3.zip")) {
            if (base_video_map3 != null) {
                base_video_map3.clear();
                base_video_map3 = null;
            }
        } else if (source_base_file_name.equals("ccee-0bavi4.zip")) {
            if (base_video_map4 != null) {
                base_video_map4.clear();
                base_video_map4 = null;
            }
        } else if (source_base_file_name.equals("ccee-0bavi5.zip")) {
            if (base_video_map5 != null) {
                base_video_map5.clear();
                base_video_map5 = null;
            }
        } else if (source_base_file_name.equals("ccee-0bavi6.zip")) {
            if (base_video_map6 != null) {
                base_video_map6.clear();
                base_video_map6 = null;
            }
        } else if (source_base_file_name.equals("ccee-0orvi.zip")) {
            if (oral_video_map != null) {
                oral_video_map.clear();
                oral_video_map = null;
            }
        } else if (source_base_file_name.equals("ccee-0wdgvi.zip")) {
            if (wordgroup_video_map != null) {
                wordgroup_video_map.clear();
                wordgroup_video_map = null;
            }
        } else if (source_base_file_name.equals("ccee-0sevi.zip")) {
            if (sentence_video_map != null) {
                sentence_video_map.clear();
                sentence_video_map = null;
            }
        } else if (source_base_file_name.equals("ccee-0sevi2.zip")) {
            if (sentence_video_map2 != null) {
                sentence_video_map2.clear();
                sentence_video_map2 = null;
            }
        } else if (source_base_file_name.equals("ccee-0sevi3.zip")) {
            if (sentence_video_map3 != null) {
                sentence_video_map3.clear();
                sentence_video_map3 = null;
            }
        } else if (source_base_file_name.equals("ccee-0wovi.zip")) {
            if (word_video_map != null) {
                word_video_map.clear();
                word_video_map = null;
            }
        } else if (source_base_file_name.equals("ccee-0wovi2.zip")) {
            if (word_video_map2 != null) {
                word_video_map2.clear();
                word_video_map2 = null;
            }
        } else if (source_base_file_name.equals("ccee-0wovi3.zip")) {
            if (word_video_map3 != null) {
                word_video_map3.clear();
                word_video_map3 = null;
            }
        }
    }


    /**
     * Fetches the related-text entry for an id, using language "all" and an empty level, and turns
     * it into web-mask paragraphs. Returns null if any argument is empty or no text is found.
     */
    public static List<ParagraphBean> analyzeVideoParagraphList(String data_base_path, String data_base_category, String id_string) {
        if (SPStringUtil.isEmpty(data_base_path) || SPStringUtil.isEmpty(data_base_category) || SPStringUtil.isEmpty(id_string)) {
            return null;
        }

        // A category other than the four handled by loadRelatedVideoText yields an empty string
        // here, so the result is null.
        String weburl_list = VideoEntity.loadRelatedVideoText(data_base_path, data_base_category, "all", "", id_string);
        return transformVideoParagraphList(weburl_list, null);
    }


    /**
     * Turns a related-text value into one "web-mask" paragraph per distinct URL. Returns null when
     * the value is empty, even if a list was passed in.
     */
    public static List<ParagraphBean> transformVideoParagraphList(String weburl_list, List<ParagraphBean> paragraph_list) {
        if (SPStringUtil.isEmpty(weburl_list)) {
            return null;
        }

        // A null list means the caller wants a fresh one; otherwise the new paragraphs are
        // appended to the list passed in, which is also the return value.
        if (paragraph_list == null) {
            paragraph_list = new ArrayList<ParagraphBean>();
            if (paragraph_list == null) {
                return null;
            }
        }

        List<String> ori_weburl_list = SPStringUtil.stringToList(weburl_list);
        // If the split yields nothing, the method still returns the list, possibly empty, rather
        // than null.
        if (ori_weburl_list == null || ori_weburl_list.size() == 0) {
            return paragraph_list;
        }

        // Holds the URLs seen so far. It is used only to drop duplicates while the output keeps
        // first-seen order.
        Map<String, String> tmp_weburl_map = new HashMap<String, String>();
        String tmp;
        for (int i = 0; i < ori_weburl_list.size(); i++) {
            // Trimming before the duplicate check makes " a" and "a " the same URL; for example,
            // items " a", "b", "a " give two paragraphs, a then b.
            tmp = SPStringUtil.checkNull(ori_weburl_list.get(i)).trim();
            if (SPStringUtil.isEmpty(tmp)) {
                continue;
            }

            if (tmp_weburl_map.get(tmp) == null) {
                tmp_weburl_map.put(tmp, tmp);

                ParagraphBean current_p = new ParagraphBean();
                current_p.setType("web-mask");
                current_p.setWeburl(SPStringUtil.checkNull(tmp));
                paragraph_list.add(current_p);
            }
        }

        return paragraph_list;
    }

    /**
     * Outline caches for the six profile files, searched in this order by loadVideoOutline; null
     * means the map is not loaded yet or was cleared.
     */
    private static Map<String,OutlineBean> base_video_map;
    private static Map<String,OutlineBean> base_video_map2;
    private static Map<String,OutlineBean> base_video_map3;
    private static Map<String,OutlineBean> base_video_map4;
    private static Map<String,OutlineBean> base_video_map5;
    private static Map<String,OutlineBean> base_video_map6;

    /**
     * Returns the outline for an id by checking each profile map in turn and loading a map only
     * when the earlier ones miss, so an id found in the first file never causes the later files to
     * be read. Ids shorter than two characters return null.
     */
    public static OutlineBean loadVideoOutline(String data_base_path, String data_base_language, String id_string) {
        if (SPStringUtil.isEmpty(id_string) || id_string.length() < 2) {
            return null;
        }

        // Suffix "" selects the first profile file, and "2" to "6" select the later ones through
        // videoBaseMapFilePathAndName.
        String suffix = "";
        if (base_video_map == null) {
            suffix = "";
            base_video_map = ReadVideoProfileMapFile(data_base_path, suffix);
            // A failed load ends the whole search with null instead of moving on to the next file.
            // The field stays null, so the next call tries to read that file again.
            if (base_video_map == null) {
                return null;
            }
        }

        OutlineBean base_video_info = base_video_map.get(id_string);
        if (base_video_info != null) {
            return base_video_info;
        }

        if (base_video_map2 == null) {
            suffix = "2";
            base_video_map2 = ReadVideoProfileMapFile(data_base_path, suffix);
            if (base_video_map2 == null) {
                return null;
            }

        }

        OutlineBean base_video_info2 = base_video_map2.get(id_string);
        if (base_video_info2 != null) {
            return base_video_info2;
        }

        if (base_video_map3 == null) {
            suffix = "3";
            base_video_map3 = ReadVideoProfileMapFile(data_base_path, suffix);
            if (base_video_map3 == null) {
                return null;
            }

        }

        OutlineBean base_video_info3 = base_video_map3.get(id_string);
        if (base_video_info3 != null) {
            return base_video_info3;
        }

        if (base_video_map4 == null) {
            suffix = "4";
            base_video_map4 = ReadVideoProfileMapFile(data_base_path, suffix);
            if (base_video_map4 == null) {
                return null;
            }

        }

        OutlineBean base_video_info4 = base_video_map4.get(id_string);
        if (base_video_info4 != null) {
            return base_video_info4;
        }

        if (base_video_map5 == null) {
            suffix = "5";
            base_video_map5 = ReadVideoProfileMapFile(data_base_path, suffix);
            if (base_video_map5 == null) {
                return null;
            }

        }

        OutlineBean base_video_info5 = base_video_map5.get(id_string);
        if (base_video_info5 != null) {
            return base_video_info5;
        }

        if (base_video_map6 == null) {
            suffix = "6";
            base_video_map6 = ReadVideoProfileMapFile(data_base_path, suffix);
            if (base_video_map6 == null) {
                return null;
            }

        }

        OutlineBean base_video_info6 = base_video_map6.get(id_string);
        if (base_video_info6 != null) {
            return base_video_info6;
        }

        // The id is in none of the six maps.
        return null;
    }


    /**
     * Reads one profile file and parses it as an id-to-outline map. Any read or parse exception is
     * printed and turned into null, which callers treat as a failed load.
     */
    private static Map<String, OutlineBean> ReadVideoProfileMapFile(String data_base_path, String suffix) {
        String file_path = SPDataBase.videoBaseMapFilePathAndName(data_base_path, suffix);
        try {
            String json = SPDataBase.readFile(file_path);
            return MyUtil.getGson().fromJson(json, new TypeToken<Map<String, OutlineBean>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }

    /**
     * Related-text caches: one map each for oral and word-group videos, and three numbered maps
     * each for sentence and word videos; null means not loaded yet.
     */
    private static Map<String, String> oral_video_map;
    private static Map<String, String> wordgroup_video_map;
    private static Map<String, String> sentence_video_map;
    private static Map<String, String> sentence_video_map2;
    private static Map<String, String> sentence_video_map3;
    private static Map<String, String> word_video_map;
    private static Map<String, String> word_video_map2;
    private static Map<String, String> word_video_map3;

    /**
     * Routes by category. Sentencevideo and wordvideo go to the three-file lookups, oralvideo and
     * wordgroupvideo use one cached map each, and any other or null category returns an empty
     * string.
     */
    public static String loadRelatedVideoText(String data_base_path, String data_base_category, String data_base_language, String data_base_level, String id_string) {
        String subject = SPStringUtil.checkNull(data_base_category);

        if (subject.equals("sentencevideo")) {
            return loadRelatedVideoTextBySentence(data_base_path, subject, data_base_language, data_base_level, id_string);
        }

        if (subject.equals("wordvideo")) {
            return loadRelatedVideoTextByWord(data_base_path, subject, data_base_language, data_base_level, id_string);
        }

        Map<String, String> data_video_map = null;

        if (subject.equals("oralvideo")) {
            data_video_map = oral_video_map;
        } else if (subject.equals("wordgroupvideo")) {
            data_video_map = wordgroup_video_map;
        } else {
            return "";
        }

        // The map is loaded into a local first and then stored in the field for its category. A
        // failed load leaves that field null, so the load is retried on the next call.
        if (data_video_map == null) {
            data_video_map = ReadRelatedVideoTextMapFile(data_base_path, subject, data_base_language, data_base_level, "");
            if (data_video_map == null) {
                return "";
            }

            if (subject.equals("oralvideo")) {
                oral_video_map = data_video_map;
            } else if (subject.equals("wordgroupvideo")) {
                wordgroup_video_map = data_video_map;
            }
        }

        // The id is checked only after the map is loaded, so an empty id still triggers the first
        // read of the file.
        id_string = SPStringUtil.checkNull(id_string);
        if (SPStringUtil.isEmpty(id_string)) {
            return "";
        }

        // Unlike the three-file lookups, an id missing from this map yields null rather than an
        // empty string.
        return data_video_map.get(id_string);
    }

    /**
     * Searches the three sentence maps in order and returns the first non-empty text, or an empty
     * string if none has it. A file that fails to load is skipped rather than ending the search,
     * and because its field stays null it is retried on a later call.
     */
    public static String loadRelatedVideoTextBySentence(String data_base_path, String data_base_category, String data_base_language, String data_base_level, String id_string) {
        String id = SPStringUtil.checkNull(id_string);

        if (SPStringUtil.isEmpty(id)) {
            return "";
        }

        String rt = "";

        String suffix = "";
        if (sentence_video_map == null) {
            suffix = "";
            sentence_video_map = ReadRelatedVideoTextMapFile(data_base_path, data_base_category, data_base_language, data_base_level, suffix);
        }
        if (sentence_video_map != null) {
            rt = SPStringUtil.checkNull(sentence_video_map.get(id));
        }

        // The result is returned only when non-empty; otherwise the next numbered file is tried.
        if (!SPStringUtil.isEmpty(rt)) {
            return rt;
        }

        suffix = "2";
        if (sentence_video_map2 == null) {
            sentence_video_map2 = ReadRelatedVideoTextMapFile(data_base_path, data_base_category, data_base_language, data_base_level, suffix);
        }
        if (sentence_video_map2 != null) {
            rt = SPStringUtil.checkNull(sentence_video_map2.get(id));
        }

        if (!SPStringUtil.isEmpty(rt)) {
            return rt;
        }

        suffix = "3";
        if (sentence_video_map3 == null) {
            sentence_video_map3 = ReadRelatedVideoTextMapFile(data_base_path, data_base_category, data_base_language, data_base_level, suffix);
        }
        if (sentence_video_map3 != null) {
            rt = SPStringUtil.checkNull(sentence_video_map3.get(id));
        }

        // Holds whatever the third map gave, possibly empty. If the third file failed to load, rt
        // keeps the empty value left from the second check.
        return rt;
    }

    /**
     * Runs the same three-file search as the sentence lookup, over the word-video maps and fields.
     */
    public static String loadRelatedVideoTextByWord(String data_base_path, String data_base_category, String data_base_language, String data_base_level, String id_string) {
        String id = SPStringUtil.checkNull(id_string);

        if (SPStringUtil.isEmpty(id)) {
            return "";
        }

        String rt = "";

        String suffix = "";
        if (word_video_map == null) {
            suffix = "";
            word_video_map = ReadRelatedVideoTextMapFile(data_base_path, data_base_category, data_base_language, data_base_level, suffix);
        }
        if (word_video_map != null) {
            rt = SPStringUtil.checkNull(word_video_map.get(id));
        }

        if (!SPStringUtil.isEmpty(rt)) {
            return rt;
        }

        suffix = "2";
        if (word_video_map2 == null) {
            word_video_map2 = ReadRelatedVideoTextMapFile(data_base_path, data_base_category, data_base_language, data_base_level, suffix);
        }
        if (word_video_map2 != null) {
            rt = SPStringUtil.checkNull(word_video_map2.get(id));
        }

        if (!SPStringUtil.isEmpty(rt)) {
            return rt;
        }

        suffix = "3";
        if (word_video_map3 == null) {
            word_video_map3 = ReadRelatedVideoTextMapFile(data_base_path, data_base_category, data_base_language, data_base_level, suffix);
        }
        if (word_video_map3 != null) {
            rt = SPStringUtil.checkNull(word_video_map3.get(id));
        }

        return rt;
    }

    /**
     * Reads one related-text file chosen by category, language, level and suffix, and parses it as
     * an id-to-text map. Returns null when reading or parsing throws.
     */
    private static Map<String, String> ReadRelatedVideoTextMapFile(String data_base_path, String data_base_category, String data_base_language, String data_base_level, String suffix) {
        String file_path = SPDataBase.videoTextMapFilePathAndName(data_base_path, data_base_category, data_base_language, data_base_level, suffix);
        Map<String, String> t = null;
        try {
            String json = SPDataBase.readFile(file_path);
            t = MyUtil.getGson().fromJson(json, new TypeToken<Map<String, String>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return t;



    }

    /**
     * Appends one web-video paragraph for a default video chosen by random and returns the list,
     * creating a new one if null was passed.
     */
    public static List<ParagraphBean> analyzeWebVideoByRandom(List<ParagraphBean> paragraph_list, String language, int random) {
        if (paragraph_list == null) {
            paragraph_list = new ArrayList<ParagraphBean>();
        }

        int mod = 0;
        if (random > 0) {
            // Picks one of three default videos; for example, random 7 gives 7 % 3 = 1, while zero
            // or a negative value always uses 0.
            mod = random % 3; // 0, 1, 2
        }

        // The first argument is fixed, so only the language and the index change which video and
        // texts are chosen.
        String weburl = SettingEntity.webURLOfDefaultVideo("chinese-english", language, mod);
        String caption = SettingEntity.webCaptionOfDefaultVideo("chinese-english", language, mod);
        String desc = SettingEntity.webDescOfDefaultVideo("chinese-english", language, mod);
        String stat = SettingEntity.webStatOfDefaultVideo("chinese-english", language, mod);

        ParagraphBean current_p = new ParagraphBean();
        current_p.setType("web-video");
        current_p.setWeburl(SPStringUtil.checkNull(weburl));
        current_p.setCaption(SPStringUtil.checkNull(caption));
        current_p.setDesc(SPStringUtil.checkNull(desc));
        current_p.setStat(SPStringUtil.checkNull(stat));
        paragraph_list.add(current_p);

        return paragraph_list;
    }
}
