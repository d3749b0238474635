/*
 * Resolves introduction, teaching, clip and related-video material, plus default images and
 * videos, for a language. It reads database files through SPDataBase and keeps them in static
 * caches that fill on first use. Most lookups pick a bucket from the first character of a key, or
 * of its digest from MyUtil.stringToMd5, then load that bucket's file once and answer later calls
 * from memory. Teaching, clip and introduction lookups build an id and pass it to
 * loadMaterialUnit, which looks it up by digest in MaterialEntity's group map. clearCache drops
 * every cache, so each loader reads its files again on its next call.
 */
package com.zalrezo.langpool.data.language;

import android.text.TextUtils;

import com.zalrezo.langpool.bean.CommonUnitBean;
import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.data.SPDataBase;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.utils.MyUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * All members are static, so the cached data is shared by every caller in the process.
 */
public class IntroductionEntity {
    /**
     * Image ids listed under the 'allimage' key. The two-argument loadDefaultImage fills this list
     * once and picks fallback images from it.
     */
    private static List<String> all_image_list;
    /**
     * Maps a bucket character to a map from keyword digest to an image-id string. Both
     * loadDefaultImage overloads share it, so the 'allimage' entry and the keyword entries come
     * from the same bucket files.
     */
    private static Map<String, Map<String, String>> searchkey_to_image_map;
    /**
     * Filled by loadDefaultImageByOneList; an empty list counts as not loaded.
     */
    private static List<OutlineBean> default_image_list;
    /**
     * Maps a bucket character, the first character of an image id, to a map from image id to
     * outline. Filled by loadImageOutline.
     */
    private static Map<String, Map<String, OutlineBean>> default_image_base_search_map;
    /**
     * Filled by loadDefaultVideo; an empty list counts as not loaded.
     */
    private static List<OutlineBean> default_video_list;
    /**
     * The 'webvideo-list' entry of web_video_search_map, parsed into a list.
     */
    private static List<String> web_video_list;
    private static Map<String, List<CommonUnitBean>> map_all;
    /**
     * Maps a bucket letter to an outline map; used only by section video lookups.
     */
    private static Map<String, Map<String, OutlineBean>> section_video_base_search_map;
    private static Map<String, List<OutlineBean>> profile_map;
    /**
     * Maps the first character of a section's digest to a map from trimmed section text to
     * related-video index text.
     */
    private static Map<String, Map<String, String>> section_to_related_video_search_map;
    /**
     * Maps a word's lowercased first character to a map from word to related-video index text.
     */
    private static Map<String, Map<String, String>> word_to_related_video_search_map;
    /**
     * Buckets for loadWordVideoBaseOutline, kept apart from the section buckets.
     */
    private static Map<String, Map<String, OutlineBean>> related_video_base_search_map;
    /**
     * The whole related-video base file, mapping markid to caption; it is loaded once and not
     * split into buckets.
     */
    private static Map<String, String> video_base_map;
    /**
     * Memo of story results; the value '-' marks a key already known to give nothing.
     */
    private static Map<String, String> story_to_related_video_search_map;
    /**
     * The whole web-video search file, shared by the story lookup and loadWebVideoByRandom; it
     * also holds the 'webvideo-list' entry.
     */
    private static Map<String, String> web_video_search_map;

    /**
     * Empties and then nulls all fifteen static caches. clear() also empties any map or list a
     * caller still holds. Setting a field to null makes its loader treat the cache as unloaded and
     * read files again, for example with another language's paths.
     */
    public static void clearCache() {
        if (IntroductionEntity.profile_map != null) {
            IntroductionEntity.profile_map.clear();
            IntroductionEntity.profile_map = null;
        }
        if (IntroductionEntity.map_all != null) {
            IntroductionEntity.map_all.clear();
            IntroductionEntity.map_all = null;
        }
        if (IntroductionEntity.word_to_related_video_search_map != null) {
            IntroductionEntity.word_to_related_video_search_map.clear();
            IntroductionEntity.word_to_related_video_search_map = null;
        }
        if (IntroductionEntity.related_video_base_search_map != null) {
            IntroductionEntity.related_video_base_search_map.clear();
            IntroductionEntity.related_video_base_search_map = null;
        }
        if (IntroductionEntity.story_to_related_video_search_map != null) {
            IntroductionEntity.story_to_related_video_search_map.clear();
            IntroductionEntity.story_to_related_video_search_map = null;
        }
        if (IntroductionEntity.web_video_search_map != null) {
            IntroductionEntity.web_video_search_map.clear();
            IntroductionEntity.web_video_search_map = null;
        }
        if (IntroductionEntity.web_video_list != null) {
            IntroductionEntity.web_video_list.clear();
            IntroductionEntity.web_video_list = null;
        }
        if (IntroductionEntity.video_base_map != null) {
            IntroductionEntity.video_base_map.clear();
            IntroductionEntity.video_base_map = null;
        }
        if (IntroductionEntity.section_to_related_video_search_map != null) {
            IntroductionEntity.section_to_related_video_search_map.clear();
            IntroductionEntity.section_to_related_video_search_map = null;
        }
        if (IntroductionEntity.section_video_base_search_map != null) {
            IntroductionEntity.section_video_base_search_map.clear();
            IntroductionEntity.section_video_base_search_map = null;
        }
        if (IntroductionEntity.default_video_list != null) {
            IntroductionEntity.default_video_list.clear();
            IntroductionEntity.default_video_list = null;
        }
        if (IntroductionEntity.default_image_list != null) {
            IntroductionEntity.default_image_list.clear();
            IntroductionEntity.default_image_list = null;
        }
        if (IntroductionEntity.searchkey_to_image_map != null) {
            IntroductionEntity.searchkey_to_image_map.clear();
            IntroductionEntity.searchkey_to_image_map = null;
        }
        if (IntroductionEntity.default_image_base_search_map != null) {
            IntroductionEntity.default_image_base_search_map.clear();
            IntroductionEntity.default_image_base_search_map = null;
        }
        if (IntroductionEntity.all_image_list != null) {
            IntroductionEntity.all_image_list.clear();
            IntroductionEntity.all_image_list = null;
        }
    }

    /**
     * Returns the related-video index text for a section. Returns "" when the section or its
     * digest is empty, when the bucket file can't be read, or when there is no entry. Example: if
     * the digest of the trimmed section begins with 'B', bucket 'b' is read from that language's
     * file once and then reused.
     */
    public static String loadRelatedVideoIndexTextBySection(final String language, final String section) {
        if (SPStringUtil.isEmpty(section)) {
            return "";
        }
        final String markkey = MyUtil.stringToMd5(section.trim());
        if (SPStringUtil.isEmpty(markkey)) {
            return "";
        }
        final String index_markkey = markkey.substring(0, 1).toLowerCase();
        if (IntroductionEntity.section_to_related_video_search_map == null) {
            IntroductionEntity.section_to_related_video_search_map = new HashMap();
        }
        Map<String, String> map = IntroductionEntity.section_to_related_video_search_map.get(index_markkey);
        if (map == null) {
            String path2 = SPDataBase.relatedSectionToVideoSearchMapFilePathAndName(language, index_markkey);
            map = SPDataBase.readDataBaseFileByStringMap(path2);
            // A failed read is not cached, so the next call for this bucket tries the file again.
            if (map == null) {
                return "";
            }
            IntroductionEntity.section_to_related_video_search_map.put(index_markkey, map);
        }
        // The entry is read with the trimmed section, the same text that was digested to choose
        // the bucket.
        return SPStringUtil.checkNull(map.get(section.trim()));
    }

    /**
     * Works like the section lookup, but the bucket is the word's own first character, lowercased,
     * rather than a digest's. The bucket character comes from the untrimmed word, while the entry
     * is read with the trimmed word.
     */
    public static String loadRelatedVideoIndexTextByExpression(final String language, final String word) {
        if (SPStringUtil.isEmpty(word)) {
            return "";
        }
        final String index_markkey = word.substring(0, 1).toLowerCase();
        if (IntroductionEntity.word_to_related_video_search_map == null) {
            IntroductionEntity.word_to_related_video_search_map = new HashMap();
        }
        Map<String, String> map = IntroductionEntity.word_to_related_video_search_map.get(index_markkey);
        if (map == null) {
            final String path2 = SPDataBase.relatedWordVideoMapFilePathAndName(language, index_markkey);
            map = SPDataBase.readDataBaseFileByStringMap(path2);
            if (map == null) {
                return "";
            }
            IntroductionEntity.word_to_related_video_search_map.put(index_markkey, map);
        }
        return SPStringUtil.checkNull(map.get(word.trim()));
    }

    /**
     * Builds a ';'-joined list of web-video entries for a story and memoizes it. It first checks
     * the memo, then loads the section search map. It cuts the story to the text before '##', then
     * before '#@', and turns that text into section ids. Each id becomes a section node through
     * BookIndexLibrary and the section map. Every node is then translated through
     * web_video_search_map, and repeated nodes are skipped.
     */
    public static String loadRelatedVideoIndexTextByStory(final String language, final String story) {
        if (SPStringUtil.isEmpty(story)) {
            return "";
        }
        if (IntroductionEntity.story_to_related_video_search_map == null) {
            IntroductionEntity.story_to_related_video_search_map = new HashMap();
        }
        final String str = SPStringUtil.checkNull(IntroductionEntity.story_to_related_video_search_map.get(story), true);
        // '-' is the marker stored when the section search map could not be loaded.
        if (str.equals("-")) {
            return "";
        }
        // An empty memo entry does not count as a hit, so stories whose result was "" are worked
        // out again on every call.
        if (!SPStringUtil.isEmpty(str)) {
            return str;
        }
        final Map<String, String> map_section = BookSearchLibrary.loadBookSearchlibBySectionMap();
        // A missing section map is stored as '-', so later calls for this story return "" without
        // trying again.
        if (map_section == null) {
            IntroductionEntity.story_to_related_video_search_map.put(story, "-");
            return "";
        }
        String markkey = SPStringUtil.analyzeFirstStringPart(story, "##");
        markkey = SPStringUtil.analyzeFirstStringPart(markkey, "#@");
        final List<String> list = SPStringUtil.stringToListWithFormat(markkey);
        if (list == null) {
            IntroductionEntity.story_to_related_video_search_map.put(markkey, "-");
            return "";
        }
        String url_list = "";
        for (int i = 0; i < list.size(); ++i) {
            final String section_id = list.get(i);
            // Each id is turned into a section key for the current subject from SettingEntity. Ids
            // with no node in the section map add nothing.
            final String key = BookIndexLibrary.sectionIDFromKeyToSection(SettingEntity.loadSubject(), section_id);
            final String node = map_section.get(key);
            if (!SPStringUtil.isEmpty(node)) {
                // Every node found gets a trailing ';', so two hits give 'n1;n2;'.
                url_list = url_list + node + ";";
            }
        }
        // This map is loaded on first use and shared with loadWebVideoByRandom. A failed read
        // returns "" and stores nothing in the memo.
        if (IntroductionEntity.web_video_search_map == null) {
            final String path = SPDataBase.searchMapOfWebVideoFilePathAndName(language);
            IntroductionEntity.web_video_search_map = SPDataBase.readDataBaseFileByStringMap(path);
            if (IntroductionEntity.web_video_search_map == null) {
                return "";
            }
        }
        String url_list2 = "";
        // hmap records the values already handled, so each repeated node is translated and
        // appended only once.
        final Map<String, String> hmap = new HashMap();
        final List<String> list2 = SPStringUtil.stringToListWithFormat(url_list);
        for (int j = 0; j < list2.size(); ++j) {
            final String value = list2.get(j);
            if (hmap.get(value) == null) {
                final String node2 = SPStringUtil.checkNull(IntroductionEntity.web_video_search_map.get(value), true);
                if (!SPStringUtil.isEmpty(node2)) {
                    url_list2 = url_list2 + node2 + ";";
                }
                hmap.put(value, value);
            }
        }
        IntroductionEntity.story_to_related_video_search_map.put(markkey, url_list2);
        return url_list2;
    }

    /**
     * Returns one random entry from the 'webvideo-list' value of the web-video search map. Returns
     * "" when the file or the list is missing or empty. The parsed list is cached, and the map
     * itself is shared with the story lookup.
     */
    public static String loadWebVideoByRandom(final String language) {
        if (IntroductionEntity.web_video_list == null) {
            if (IntroductionEntity.web_video_search_map == null) {
                final String path = SPDataBase.searchMapOfWebVideoFilePathAndName(language);
                IntroductionEntity.web_video_search_map = SPDataBase.readDataBaseFileByStringMap(path);
                if (IntroductionEntity.web_video_search_map == null) {
                    return "";
                }
            }
            final String list_str = SPStringUtil.checkNull(IntroductionEntity.web_video_search_map.get("webvideo-list"), true);
            // If parsing gives null, web_video_list stays null and the next call parses the entry
            // again.
            IntroductionEntity.web_video_list = SPStringUtil.stringToListWithFormat(list_str);
        }
        if (IntroductionEntity.web_video_list != null && IntroductionEntity.web_video_list.size() != 0) {
            final int upper = IntroductionEntity.web_video_list.size();
            // nextInt(upper) gives 0 to upper-1, for example 0 to 4 for five entries.
            final int seq = new Random().nextInt(upper);
            if (MyUtil.isValidListAndSeqByString(IntroductionEntity.web_video_list, seq)) {
                final String node = IntroductionEntity.web_video_list.get(seq);
                return SPStringUtil.checkNull(node, true);
            }
        }
        return "";
    }

    /**
     * Returns the caption stored for markid in the related-video base file. Returns "" for an
     * empty id or an unreadable file; otherwise it returns what get returns, which is null for a
     * key that is absent.
     */
    public static String captionInBaseVideoMap(final String language, final String markid) {
        if (SPStringUtil.isEmpty(markid)) {
            return "";
        }
        if (IntroductionEntity.video_base_map == null) {
            final String path = SPDataBase.relatedVideoBaseFilePathAndName(language);
            IntroductionEntity.video_base_map = SPDataBase.readDataBaseFileByStringMap(path);
            if (IntroductionEntity.video_base_map == null) {
                return "";
            }
        }
        return IntroductionEntity.video_base_map.get(markid);
    }

    /**
     * Keeps its buckets in section_video_base_search_map, apart from loadWordVideoBaseOutline's,
     * so a bucket letter loaded from the section file is reused only by section lookups.
     */
    public static OutlineBean loadSectionVideoBaseOutline(final String language, final String userkey) {
        // Returns null for an empty key, an unreadable bucket file or a missing entry. The key is
        // used untrimmed both for the bucket letter and for the lookup.
        if (SPStringUtil.isEmpty(userkey)) {
            return null;
        }
        final String index_markkey = userkey.substring(0, 1).toLowerCase();
        if (IntroductionEntity.section_video_base_search_map == null) {
            IntroductionEntity.section_video_base_search_map = new HashMap();
        }
        Map<String, OutlineBean> map = IntroductionEntity.section_video_base_search_map.get(index_markkey);
        if (map == null) {
            final String path2 = SPDataBase.relatedSectionVideoBaseFilePathAndName(language, index_markkey);
            map = SPDataBase.readDataBaseFileByOutlineBeanMap(path2);
            if (map == null) {
                return null;
            }
            IntroductionEntity.section_video_base_search_map.put(index_markkey, map);
        }
        return map.get(userkey);
    }

    /**
     * Looks up each trimmed key with loadWordVideoBaseOutline and keeps only the hits, in input
     * order. Keys that don't resolve are dropped, and an empty key list gives an empty list.
     * userkey_list itself must not be null.
     */
    public static List<OutlineBean> loadAllRelatedVideoOutlineList(final String language, final List<String> userkey_list) {
        final List<OutlineBean> list = new ArrayList();
        for (int i = 0; i < userkey_list.size(); ++i) {
            final String userkey = SPStringUtil.checkNull(userkey_list.get(i)).trim();
            final OutlineBean node = loadWordVideoBaseOutline(language, userkey);
            if (node != null) {
                list.add(node);
            }
        }
        return list;
    }

    /**
     * Chooses a bucket in related_video_base_search_map from the key's lowercased first character.
     * Returns null for an empty key, an unreadable bucket file or a missing entry. Failed reads
     * are not cached.
     */
    public static OutlineBean loadWordVideoBaseOutline(final String language, final String userkey) {
        if (SPStringUtil.isEmpty(userkey)) {
            return null;
        }
        final String index_markkey = userkey.substring(0, 1).toLowerCase();
        if (IntroductionEntity.related_video_base_search_map == null) {
            IntroductionEntity.related_video_base_search_map = new HashMap();
        }
        Map<String, OutlineBean> map = IntroductionEntity.related_video_base_search_map.get(index_markkey);
        if (map == null) {
            final String path2 = SPDataBase.relatedWordVideoBaseFilePathAndName(language, index_markkey);
            map = SPDataBase.readDataBaseFileByOutlineBeanMap(path2);
            if (map == null) {
                return null;
            }
            IntroductionEntity.related_video_base_search_map.put(index_markkey, map);
        }
        return map.get(userkey);
    }

    /**
     * Sends a word to the 'teachingword' group with category 'all'. The name is the word's first
     * character, with its case kept, and the word itself becomes the id part. Example: 'apple'
     * gives name 'a' and material id 'a=x=apple'.
     */
    public static CommonUnitBean loadUnitByTeachingWord(final String language, final String word) {
        if (SPStringUtil.isEmpty(word)) {
            return null;
        }
        final String type = "teachingword";
        final String category = "all";
        final String name = word.substring(0, 1);
        final String violence_id = word;
        return loadUnitByTeaching(language, type, category, name, violence_id);
    }

    /**
     * Works like the word version, but for the 'teachingbook' group, with the caller supplying the
     * name and the id.
     */
    public static CommonUnitBean loadUnitByTeachingBook(final String language, final String name, final String violence_id) {
        final String type = "teachingbook";
        final String category = "all";
        return loadUnitByTeaching(language, type, category, name, violence_id);
    }

    public static CommonUnitBean loadUnitByTeaching(final String language, final String type, final String category, final String name, final String violence_id) {
        if (language == null || category == null || name == null || violence_id == null) {
            return null;
        }
        final String language_key = language.replace("_", "-");
        final String category_key = category;
        final String name_key = name;
        final String violence_id_word = violence_id.replace("/*/", "-").replace("/.../", "-").replace("/", "-");
        final String id = analyzeMaterialIDByTeaching(name_key, violence_id_word);
        return loadMaterialUnit(language_key, type, category_key, name_key, id);
    }

    /**
     * Joins name and id with '=x=', for example 'h' and 'hello' give 'h=x=hello'. Returns "" if
     * either one is empty.
     */
    public static String analyzeMaterialIDByTeaching(final String name, final String violence_id) {
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(violence_id)) {
            return "";
        }
        final StringBuilder sb = new StringBuilder();
        sb.append(name);
        sb.append("=x=");
        sb.append(violence_id);
        return sb.toString();
    }

    /**
     * Gets the group map for (language, type, category, name) from MaterialEntity and looks up the
     * unit by the digest of id, so callers pass the plain id they built. Returns null when the
     * group map is missing or has no such entry.
     */
    public static CommonUnitBean loadMaterialUnit(final String language, final String type, final String category, final String name, final String id) {
        final String key = id;
        final Map<String, CommonUnitBean> map = MaterialEntity.loadUnitMapByGroupID(language, type, category, name);
        if (map == null) {
            return null;
        }
        final String key_id_one = MyUtil.stringToMd5(key);
        final CommonUnitBean node = map.get(key_id_one);
        return node;
    }

    /**
     * Returns null for an empty language, "" when no outline is found, and otherwise the outline's
     * image URL.
     */
    public static String loadDefaultImageURL(final String language, final String category, final String totalkey) {
        if (SPStringUtil.isEmpty(language)) {
            return null;
        }
        final OutlineBean node = loadDefaultImage(language, category, totalkey);
        return (node != null) ? SPStringUtil.checkNull(node.getImageurl()) : "";
    }

    /**
     * Chooses an outline image from keywords. totalkey is split into keywords, and each trimmed
     * keyword's digest picks a bucket and an entry whose image-id string is appended after a ';'.
     * With no keywords, no hits, or a bucket file that can't be read, it falls back to a random
     * image from the 'allimage' list. Otherwise duplicates are removed and one id is picked at
     * random.
     */
    public static OutlineBean loadDefaultImage(final String language, final String category, final String totalkey) {
        if (SPStringUtil.isEmpty(language)) {
            return null;
        }
        if (SPStringUtil.isEmpty(totalkey)) {
            return loadDefaultImage(language, category);
        }
        final List<String> list = SPStringUtil.stringToListWithFormat(totalkey);
        if (list == null || list.size() == 0) {
            return loadDefaultImage(language, category);
        }
        String image_id_totals = "";
        for (int i = 0; i < list.size(); ++i) {
            final String keyword = list.get(i);
            final String key_one = SPStringUtil.checkNull(keyword).trim();
            final String key_md5 = MyUtil.stringToMd5(key_one);
            // The bucket is the digest's first character, lowercased.
            final String key_index = key_md5.substring(0, 1).toLowerCase();
            if (IntroductionEntity.searchkey_to_image_map == null) {
                IntroductionEntity.searchkey_to_image_map = new HashMap();
            }
            Map<String, String> map_double = IntroductionEntity.searchkey_to_image_map.get(key_index);
            if (map_double == null) {
                final String path = SPDataBase.searchKeyToImageMapFilePathAndName(language, key_index);
                map_double = SPDataBase.readDataBaseFileByStringMap(path);
                if (map_double == null) {
                    // An unreadable bucket file throws away the matches gathered so far and uses
                    // the fallback instead.
                    return loadDefaultImage(language, category);
                }
                IntroductionEntity.searchkey_to_image_map.put(key_index, map_double);
            }
            String image_id_str = map_double.get(key_md5);
            image_id_str = SPStringUtil.checkNull(image_id_str);
            if (SPStringUtil.isEmpty(image_id_str)) {
                continue;
            }
            // Each hit is added after a leading ';', so two hits give ';id1;id2' before the string
            // is split.
            image_id_totals = image_id_totals + ";" + image_id_str;
        }
        if (SPStringUtil.isEmpty(image_id_totals)) {
            return loadDefaultImage(language, category);
        }
        List<String> image_list = SPStringUtil.stringToListWithFormat(image_id_totals);
        image_list = MyUtil.removeDuplicateItem(image_list);
        // The id picked at random is resolved as it is; if it has no outline, the result is null
        // and no fallback is tried.
        image_id_totals = MyUtil.analyzeRandomString(image_list);
        return loadImageOutline(language, category, image_id_totals);
    }

    /**
     * Resolves an image id to its outline through a bucket chosen by the id's own first character,
     * lowercased, not by a digest. Returns null for an empty language or id, an unreadable bucket
     * file or an unknown id. category is not used.
     */
    public static OutlineBean loadImageOutline(final String language, final String category, final String image_id) {
        if (SPStringUtil.isEmpty(language)) {
            return null;
        }
        if (SPStringUtil.isEmpty(image_id)) {
            return null;
        }
        if (IntroductionEntity.default_image_base_search_map == null) {
            IntroductionEntity.default_image_base_search_map = new HashMap();
        }
        final String key_index = image_id.substring(0, 1).toLowerCase();
        Map<String, OutlineBean> map_double = IntroductionEntity.default_image_base_search_map.get(key_index);
        if (map_double == null) {
            final String path = SPDataBase.defaultImageBaseSearchMapFilePathAndName(language, key_index);
            map_double = SPDataBase.readDataBaseFileByOutlineBeanMap(path);
            if (map_double == null) {
                return null;
            }
        }
        IntroductionEntity.default_image_base_search_map.put(key_index, map_double);
        return map_double.get(image_id);
    }

    /**
     * Fallback: picks a random id from the list stored under the digest of 'allimage' in the
     * keyword buckets, then resolves it. The list is parsed only once. If parsing gives an empty
     * list, that empty list is kept and every later call returns null until clearCache runs.
     */
    private static OutlineBean loadDefaultImage(final String language, final String category) {
        if (SPStringUtil.isEmpty(language)) {
            return null;
        }
        final String key_all = "allimage";
        final String key_md5 = MyUtil.stringToMd5(key_all);
        final String key_index = key_md5.substring(0, 1).toLowerCase();
        if (IntroductionEntity.all_image_list == null) {
            if (IntroductionEntity.searchkey_to_image_map == null) {
                IntroductionEntity.searchkey_to_image_map = new HashMap();
            }
            Map<String, String> map_double = IntroductionEntity.searchkey_to_image_map.get(key_index);
            if (map_double == null) {
                final String path = SPDataBase.searchKeyToImageMapFilePathAndName(language, key_index);
                map_double = SPDataBase.readDataBaseFileByStringMap(path);
                if (map_double == null) {
                    return null;
                }
                IntroductionEntity.searchkey_to_image_map.put(key_index, map_double);
            }
            final String image_id_totals = SPStringUtil.checkNull(map_double.get(key_md5));
            final List<String> list = SPStringUtil.stringToListWithFormat(image_id_totals);
            IntroductionEntity.all_image_list = list;
        }
        if (IntroductionEntity.all_image_list == null || IntroductionEntity.all_image_list.size() == 0) {
            return null;
        }
        final String image_id_totals2 = MyUtil.analyzeRandomString(IntroductionEntity.all_image_list);
        return loadImageOutline(language, category, image_id_totals2);
    }

    /**
     * Picks a random outline from the default-image list file. An empty cached list counts as
     * unloaded and causes the file to be read again. If the file can't be read, the field becomes
     * null, and the next call starts again with a new empty list.
     */
    private static OutlineBean loadDefaultImageByOneList(final String language, final String category) {
        if (SPStringUtil.isEmpty(language)) {
            return null;
        }
        if (IntroductionEntity.default_image_list == null) {
            IntroductionEntity.default_image_list = new ArrayList();
        }
        if (IntroductionEntity.default_image_list.size() == 0) {
            final String path = SPDataBase.existDefaultImageFilePathAndName(language);
            IntroductionEntity.default_image_list = SPDataBase.readDataBaseFileByOutlineBeanList(path);
            if (IntroductionEntity.default_image_list == null) {
                return null;
            }
        }
        final OutlineBean node = MyUtil.analyzeRandomOutline(IntroductionEntity.default_image_list);
        return node;
    }

    /**
     * Uses the same loading and random pick as the one-list image loader, but over the
     * default-video file. category is not used.
     */
    public static OutlineBean loadDefaultVideo(final String language, final String category) {
        if (SPStringUtil.isEmpty(language)) {
            return null;
        }
        if (IntroductionEntity.default_video_list == null) {
            IntroductionEntity.default_video_list = new ArrayList();
        }
        if (IntroductionEntity.default_video_list.size() == 0) {
            final String path = SPDataBase.existDefaultVideoFilePathAndName(language);
            IntroductionEntity.default_video_list = SPDataBase.readDataBaseFileByOutlineBeanList(path);
            if (IntroductionEntity.default_video_list == null) {
                return null;
            }
        }
        final OutlineBean node = MyUtil.analyzeRandomOutline(IntroductionEntity.default_video_list);
        return node;
    }

    /**
     * Works out the group name for a material id from group and key. 'book' passes the first two
     * characters, lowercased, to BookIndexLibrary.analyzeChapterName, and keys shorter than two
     * characters give 'all'. 'oral' uses SPLanguageUtil for keys of four or more characters,
     * otherwise 'all'. 'expression' and 'imagine' use the first character unchanged. Any other
     * group, or an empty argument, gives "". Example: group 'book' with key 'Ab12' passes 'ab' to
     * analyzeChapterName.
     */
    public static String analyzeGroupIDByIntroduction(final String group, final String book_key) {
        if (TextUtils.isEmpty(group) || TextUtils.isEmpty(book_key)) {
            return "";
        }
        String name = "";
        if (group.equals("book")) {
            if (book_key.length() >= 2) {
                final String namel = book_key.substring(0, 2).toLowerCase();
                name = SPStringUtil.checkNull(BookIndexLibrary.analyzeChapterName(namel));
            } else {
                name = "all";
            }
        } else if (group.equals("oral")) {
            if (book_key.length() >= 4) {
                name = SPLanguageUtil.categoryIDOfOralUnit(book_key);
            } else {
                name = "all";
            }
        } else if (group.equals("expression")) {
            name = book_key.substring(0, 1);
        } else if (group.equals("imagine")) {
            name = book_key.substring(0, 1);
        }
        return name;
    }

    /**
     * Loads the 'introduction' unit whose category is group and whose name comes from
     * analyzeGroupIDByIntroduction. Unlike the teaching loaders, this uses book_key as the id
     * directly, without the '=x=' form and without slash normalization.
     */
    public static OutlineBean loadOutlineBeanByIntroduction(final String language, final String group, final String book_key) {
        final String type = "introduction";
        final String category = group;
        final String name = analyzeGroupIDByIntroduction(group, book_key);
        final String category2 = category;
        final String id = book_key;
        final CommonUnitBean unit = loadMaterialUnit(language, type, category2, name, id);
        if (unit == null) {
            return null;
        }
        return unit.getOutline();
    }

    /**
     * Wraps group_id in a new outline so the teaching resolver can be reused, then returns the web
     * URL of whatever outline comes back, or "".
     */
    public static String loadWebURLByTeaching(final String language, final String category, final String group_id) {
        final OutlineBean node = new OutlineBean();
        node.setId(group_id);
        final OutlineBean node2 = loadOutlineBeanByTeaching(language, category, node);
        return loadWebURLByTeaching(node2);
    }

    /**
     * A null node and an empty URL both give "".
     */
    public static String loadWebURLByTeaching(final OutlineBean node) {
        String web_url = "";
        if (node != null) {
            web_url = node.getWeburl();
        }
        return TextUtils.isEmpty(web_url) ? "" : web_url;
    }

    /**
     * Normalizes the node's id the same way loadUnitByTeaching does and works out the group name,
     * using category as the group. It then loads the 'teaching' unit under the id name=x=id. If no
     * name can be worked out, it returns the given node unchanged; if the unit is missing, it
     * returns null.
     */
    public static OutlineBean loadOutlineBeanByTeaching(final String language, final String category, final OutlineBean node) {
        if (language == null || category == null || node == null) {
            return null;
        }
        final String language_key = language.replace("_", "-");
        String id = SPStringUtil.checkNull(node.getId());
        id = id.replace("/*/", "-").replace("/.../", "-").replace("/", "-");
        final String index = analyzeGroupIDByIntroduction(category, id);
        if (TextUtils.isEmpty(index)) {
            return node;
        }
        final String type = "teaching";
        final String name = index;
        final String violence_id = id;
        final String category_key = category;
        final CommonUnitBean unit = loadMaterialUnit(language_key, type, category_key, name, analyzeMaterialIDByTeaching(name, violence_id));
        if (unit == null) {
            return null;
        }
        return unit.getOutline();
    }

    /**
     * Resolves a clip reference. The id is the second '#@' part of the text before ']]', and the
     * name is the text before '=x'. The unit is loaded from the 'clip' group, with category 'all'
     * and the language as given. The caption that MaterialEntity derives from the id is set on the
     * loaded outline before it is returned. Any empty part or a missing unit gives null.
     */
    public static OutlineBean loadOutlineBeanByClip(final String language, final OutlineBean node) {
        if (node == null) {
            return null;
        }
        final String clip = node.getClip();
        if (TextUtils.isEmpty(clip)) {
            return null;
        }
        String id = SPStringUtil.analyzeFirstStringPart(clip, "]]");
        id = SPStringUtil.analyzeSecondStringPart(id, "#@");
        if (TextUtils.isEmpty(id)) {
            return null;
        }
        final String index = SPStringUtil.analyzeFirstStringPart(clip, "=x");
        if (TextUtils.isEmpty(index)) {
            return null;
        }
        final String caption = MaterialEntity.analyzeMaterialCaption(id);
        if (TextUtils.isEmpty(id)) {
            return null;
        }
        final String type = "clip";
        final String name = index;
        final String violence_id = id;
        final String category = "all";
        final CommonUnitBean unit = loadMaterialUnit(language, type, category, name, violence_id);
        if (unit == null) {
            return null;
        }
        final OutlineBean node2 = unit.getOutline();
        if (node2 == null) {
            return null;
        }
        node2.setCaption(caption);
        return node2;
    }

    /**
     * A node with no clip is returned unchanged; otherwise the clip string is used as the related
     * material id.
     */
    public static OutlineBean mergeOutlineWithClipMaterial(final OutlineBean node) {
        if (node == null) {
            return null;
        }
        final String clip = node.getClip();
        if (TextUtils.isEmpty(clip)) {
            return node;
        }
        return mergeOutlineWitRelatedBaseMaterial(node, clip);
    }

    /**
     * Parses the id the same way as for clips, but loads the unit with
     * MaterialEntity.loadBaseMaterialUnit, so no language or name is involved.
     */
    public static OutlineBean loadOutlineBeanByConnecting(final String language, final OutlineBean node) {
        if (node == null) {
            return null;
        }
        final String connecting = node.getConnecting();
        if (TextUtils.isEmpty(connecting)) {
            return null;
        }
        String id = SPStringUtil.analyzeFirstStringPart(connecting, "]]");
        id = SPStringUtil.analyzeSecondStringPart(id, "#@");
        final String caption = MaterialEntity.analyzeMaterialCaption(id);
        if (TextUtils.isEmpty(id)) {
            return null;
        }
        final CommonUnitBean unit = MaterialEntity.loadBaseMaterialUnit(id);
        if (unit == null) {
            return null;
        }
        final OutlineBean node2 = unit.getOutline();
        if (node2 == null) {
            return null;
        }
        node2.setCaption(caption);
        return node2;
    }

    /**
     * The connecting-field counterpart of mergeOutlineWithClipMaterial: a node with no connecting
     * value is returned unchanged.
     */
    public static OutlineBean mergeOutlineWithConnectingMaterial(final OutlineBean node) {
        if (node == null) {
            return null;
        }
        final String connecting = node.getConnecting();
        if (TextUtils.isEmpty(connecting)) {
            return node;
        }
        return mergeOutlineWitRelatedBaseMaterial(node, connecting);
    }

    /**
     * Copies the image, web and source URLs from the base material into node and returns that same
     * node. An id without '=x', or with no base outline found, leaves node untouched. Null URLs in
     * the base outline also overwrite the node's values.
     */
    public static OutlineBean mergeOutlineWitRelatedBaseMaterial(final OutlineBean node, final String related_material_id) {
        if (node == null || TextUtils.isEmpty(related_material_id)) {
            return node;
        }
        if (!related_material_id.contains("=x")) {
            return node;
        }
        final OutlineBean node2 = MaterialEntity.loadOutlineOfBaseMaterial(related_material_id);
        if (node2 == null) {
            return node;
        }
        final String image_url = node2.getImageurl();
        final String web_url = node2.getWeburl();
        final String source_url = node2.getSourceurl();
        node.setImageurl(image_url);
        node.setWeburl(web_url);
        node.setSourceurl(source_url);
        return node;
    }

    /**
     * Picks a random outline from the 'hhh' profile list with category 'all' and returns the
     * second part of its id, split on '=='. Returns "" for a missing or empty list, or for a null
     * node or id.
     */
    public static String loadTeachingMaterialIDByRandom(final String language) {
        final String type = "hhh";
        final String category = "all";
        final List<OutlineBean> list = MaterialEntity.loadMaterialProfileList(language, type, category);
        if (list == null) {
            return "";
        }
        final int count = list.size();
        if (count == 0) {
            return "";
        }
        final int num = new Random().nextInt(count);
        if (num < 0 || num > list.size() - 1) {
            return "";
        }
        final OutlineBean node = list.get(num);
        if (node == null) {
            return "";
        }
        String id = node.getId();
        if (id == null) {
            return "";
        }
        id = SPStringUtil.analyzeSecondStringPart(id, "==");
        return id;
    }

    /**
     * Makes the same random pick over the 'clip' profile list, but returns the whole id.
     */
    public static String loadClipMaterialIDByRandom(final String language) {
        final String type = "clip";
        final String category = "all";
        final List<OutlineBean> list = MaterialEntity.loadMaterialProfileList(language, type, category);
        if (list == null) {
            return "";
        }
        final int count = list.size();
        if (count == 0) {
            return "";
        }
        final int num = new Random().nextInt(count);
        if (num < 0 || num > list.size() - 1) {
            return "";
        }
        final OutlineBean node = list.get(num);
        if (node == null) {
            return "";
        }
        final String id = node.getId();
        if (id == null) {
            return "";
        }
        return id;
    }
}
