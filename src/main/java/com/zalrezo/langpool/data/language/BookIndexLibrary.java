/*
 * Loads the book's three-level index (chapter, group, section) and its chapter outline data from
 * local files, caches them in static fields, and answers lookups such as section captions, chapter
 * captions, images, sequence numbers and neighbouring chapters. The index tree from
 * loadLocalIndexLib feeds the section lookups and analyzeMap, which numbers the positions inside
 * each chapter. The outline lists from the chapter index file feed loadMapOfChapter, which most
 * chapter-level getters rebuild on every call, keyed either by chapter text or by id. One
 * key/section map serves lookups in both directions. The caches fill lazily on first use and stay
 * until clearCache nulls them, so a new subject reaches the key map and the chapter map only after
 * clearCache; the fixed lists at the end are built in code and read no file.
 */
package com.zalrezo.langpool.data.language;

import android.text.TextUtils;

import com.zalrezo.langpool.bean.ChapterBean;
import com.zalrezo.langpool.bean.IndexBean;
import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.data.SPDataBase;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.utils.MyUtil;
import com.zalrezo.langpool.utils.SpUtil;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Every member is static, so all callers share the same caches, and nothing here guards them
 * against concurrent use.
 */
public class BookIndexLibrary {

    /**
     * Drops all five caches so that the next lookup reads its file again. Each one is emptied
     * before it is set to null.
     */
    public static void clearCache() {
        // Emptying before nulling also empties the list object that loadLocalIndexLib returned to
        // its callers, because that method hands out index_list itself rather than a copy.
        if(index_list!=null)index_list.clear();
        index_list = null;
        if(map_of_index_bean!=null)map_of_index_bean.clear();
        map_of_index_bean = null;
        if(map_of_chapter_sub!=null)map_of_chapter_sub.clear();
        map_of_chapter_sub = null;
        if(keytosection_map!=null)keytosection_map.clear();
        keytosection_map = null;
        if(chapter_map!=null)chapter_map.clear();
        chapter_map = null;
    }

	/**
	 * Top-level entries are chapters, their children are groups and the groups' children are
	 * sections; captionOfSection and analyzeChapter walk it in that shape. It is set only by
	 * loadLocalIndexLib and reset only by clearCache.
	 */
	private static List<IndexBean> index_list = null;//所有信息
    /**
     * Maps a list name such as "all-chapter-list", "layoutby2-list" or "<priority>-chapter-list"
     * to its outline beans. It is filled from the file of whichever subject is active on first
     * use.
     */
    public static Map<String, List<OutlineBean>> chapter_map = null;//书本中涉及的所有章节的信息

	/**
	 * Reads and parses the index file on every call, even when index_list is already set, and
	 * replaces the cache with the new list. Returns null on any read or parse failure and leaves
	 * the old cache in place.
	 */
	public static List<IndexBean> loadLocalIndexLib() {
		// The subject is fixed here, unlike the chapter and key lookups, which ask SettingEntity
		// for it.
		String subject = "chinese-english";
		String indexFileName = SPDataBase.fileNameOfBookIndexLib();//目录对应的文件名
		String result = SPDataBase.readFile(
				SPDataBase.pathOfBookIndex(subject), indexFileName);

		String itemStr;
		List<IndexBean> list;
		try {
			// The file is expected to be a JSON object whose "item" field holds the array of
			// IndexBean; a missing field throws and ends up in the catch block below.
			JSONObject jsonObject = new JSONObject(result);
			itemStr = jsonObject.getString("item");
			list = MyUtil.getGson().fromJson(itemStr, new TypeToken<List<IndexBean>>(){}.getType());
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
        // After each successful parse, the raw "item" text is saved to a separate file and a
        // preference is set to "0".
        String fileName = "index_file_name_001002x1.txt";
        MyUtil.writeString(fileName, itemStr);
        SpUtil.putString("index_version_001002x1", "0");
		// The cache is assigned only after parsing succeeds, so a failed read cannot wipe a
		// previously loaded tree.
		index_list = list;
		return index_list;
	}

    /**
     * Turns a formatted list of keys into the matching section ids, ending each found id with
     * "]]". Keys that map to nothing are dropped silently. For example, keys a and b, where a maps
     * to s1 and b has no entry, give "s1]]". Empty input, or input that yields no keys, returns
     * "".
     */
    public static String analyzeSectionIDList(String result) {
        if (SPStringUtil.isEmpty(result))
            return "";
        result = SPLanguageUtil.adjustDivisionSymbol(result);
        List<String> keylist = SPStringUtil.stringToListWithFormat(result);
        if (keylist == null || keylist.size() == 0)
            return "";

        String localtotal = "";
        for (int i = 0; i < keylist.size(); i++) {
            String key = keylist.get(i);
            // The subject is read for every key, but the key map is loaded only once, so within
            // one cache lifetime only the first subject's file is used.
            String subject = SettingEntity.loadSubject();
            String localsectionid = sectionIDFromKeyToSection(subject, key);
            if (SPStringUtil.isEmpty(localsectionid))
                continue;
            localsectionid += "]]";
            localtotal = localtotal + localsectionid;
        }
        return localtotal;
    }

    /**
     * Looks up key in the cached key/section map, loading it on first use. Returns "" for an empty
     * argument or a map that could not be read, and otherwise whatever checkNull gives for the
     * entry.
     */
    public static String sectionIDFromKeyToSection(String subject, String key) {
        if (TextUtils.isEmpty(subject) || TextUtils.isEmpty(key))
            return "";

        // The map is loaded for the subject of the first call and then reused for any subject
        // until clearCache runs.
        if (keytosection_map == null)
            keytosection_map = readKeyToSectionFile(subject);
        if (keytosection_map == null) {
            return "";
        }

        return SPStringUtil.checkNull(keytosection_map.get(key));
    }

    /**
     * Uses the same map as sectionIDFromKeyToSection, so a reverse lookup works only if the file
     * stores section ids as keys as well.
     */
    public static String keyFromSectionID(String subject, String sectionid) {
        if (TextUtils.isEmpty(subject) || TextUtils.isEmpty(sectionid))
            return "";

        if (keytosection_map == null)
            keytosection_map = readKeyToSectionFile(subject);
        if (keytosection_map == null) {
            return "";
        }
        return SPStringUtil.checkNull(keytosection_map.get(sectionid));
    }

    /**
     * Shared by both lookup directions and read from the file of the first subject requested.
     */
    public static Map<String, String> keytosection_map = null;//key<->sectionid map

    /**
     * The subject decides which file is read; parsing into a string map is done by SPDataBase.
     */
    private static Map<String, String> readKeyToSectionFile(String subject) {
        String filename = SPDataBase.bookKeyToSectionFilePathAndName(subject);
        return SPDataBase.readDataBaseFileByStringMap(filename);
    }

    /**
     * Linear search over the top-level entries for a chapter whose id equals chapterid. It
     * re-reads the index file on each call through loadLocalIndexLib, so repeated calls cost a
     * file parse each.
     */
    public static IndexBean loadChapterIndexBean(String chapterid) {
        if (SPStringUtil.isEmpty(chapterid))
            return null;

        List<IndexBean> list = loadLocalIndexLib();
        if (list == null)
            return null;
        for (int i = 0; i < list.size(); i++) {
            IndexBean bean = list.get(i);
            if (chapterid.equals(bean.id)) {
                return list.get(i);
            }
        }
        return null;
    }

    /**
     * Flattens the sections of one chapter into their ids, group by group in list order. Returns
     * null for a missing chapter or one without groups, and an empty list if no group has
     * sections.
     */
    public static List<String> loadSectionListOfChapter(String chapterid) {
        if (chapterid == null)
            return null;
        IndexBean bean = loadChapterIndexBean(chapterid);
        if (bean == null)
            return null;
        List<IndexBean> list = bean.getChildren();
        if (list == null)
            return null;
        List<String> result = new ArrayList<String>();
        for (int i = 0; i < list.size(); i++) {
            IndexBean sub = list.get(i);
            // Groups without children contribute nothing; they do not end the walk.
            if (sub.children == null)
                continue;
            List<IndexBean> all = sub.getChildren();
            for (int j = 0; j < all.size(); j++) {
                IndexBean indexbean = all.get(j);
                result.add(indexbean.getID());
            }
        }
        return result;
    }

    /**
     * Same walk as loadSectionListOfChapter, but each section becomes a new OutlineBean carrying
     * only its id and caption.
     */
    public static List<OutlineBean> loadSectionOutlineListOfChapter(String chapterid) {
        if (chapterid == null)
            return null;
        IndexBean bean = loadChapterIndexBean(chapterid);
        if (bean == null)
            return null;
        List<IndexBean> list = bean.getChildren();
        if (list == null)
            return null;
        List<OutlineBean> result = new ArrayList<OutlineBean>();
        for (int i = 0; i < list.size(); i++) {
            IndexBean sub = list.get(i);
            if (sub.children == null)
                continue;
            List<IndexBean> all = sub.getChildren();
            for (int j = 0; j < all.size(); j++) {
                IndexBean indexbean = all.get(j);
                OutlineBean outlinebean = new OutlineBean();
                outlinebean.setObjectid(SPStringUtil.checkNull(indexbean.getID()));
                outlinebean.setCaption(SPStringUtil.checkNull(indexbean.getCaption()));
                result.add(outlinebean);
            }
        }
        return result;
    }

    /**
     * Appends each entry of list and then its direct children to mainlist, giving a
     * parent-then-children order. Grandchildren are not added, and mainlist is changed in place;
     * nothing happens if either argument is null.
     */
    public static void mappingOfIndexList(List<IndexBean> mainlist, List<IndexBean> list) {
        if (mainlist == null || list == null)
            return;
        for (int i = 0; i < list.size(); i++) {
            IndexBean bean = list.get(i);
            mainlist.add(bean);
            if (bean.children == null)
                continue;
            List<IndexBean> sublist = bean.getChildren();
            for (int j = 0; j < sublist.size(); j++) {
                IndexBean subbean = sublist.get(j);
                mainlist.add(subbean);
            }
        }
    }

    /**
     * Reads a separate section-list file of the fixed subject and parses it as a JSON string
     * array. Returns null if parsing fails.
     */
    public static List<String> loadSectionList() {
        String subject = "chinese-english";
        String indexFileName = SPDataBase.fileNameOfBookSectionList();
        String result = SPDataBase.readFile(
                SPDataBase.pathOfBookIndex(subject), indexFileName);

        try {
            return MyUtil.getGson().fromJson(result, new TypeToken<List<String>>(){}.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Takes the full section caption, keeps the part that analyzeFirstStringPart gives for the
     * full-width colon, then applies analyzeSecondStringPartWithNull with a space to that part.
     */
    public static String captionTrunkOfSection(String sectionid) {
        String result = captionOfSection(sectionid);
        result = SPStringUtil.analyzeFirstStringPart(result, "：");
        result = SPStringUtil.analyzeSecondStringPartWithNull(result, " ");
        return result;
    }

    /**
     * Like captionTrunkOfSection, but it stops after the colon step.
     */
    public static String captionSimpleOfSection(String sectionid) {
        String result = captionOfSection(sectionid);
        result = SPStringUtil.analyzeFirstStringPart(result, "：");
        return result;
    }

    /**
     * Finds a section caption by going to the chapter, then the group, then the section. The
     * chapter's position in index_list comes from the outline seq number, not from a search by id.
     */
    public static String captionOfSection(String sectionid) {
        if (TextUtils.isEmpty(sectionid))
            return "";
        // Loads the index tree if it is not cached; if loading fails, the caption is "".
        if (index_list == null) {
            loadLocalIndexLib();
            if (index_list == null)
                return "";
        }
        String chapterid = SPLanguageUtil.chapterOfSection(sectionid);
        String groupid = SPLanguageUtil.groupOfSection(sectionid);
        String chapter = "";
        // With an empty title, analyzeSeqOfChapter looks up the chapter by id. Its seq string, for
        // example "5", becomes the list index, so index_list.get(5) is taken as the chapter.
        String chapterseq = analyzeSeqOfChapter(chapter, chapterid);
        int chapterseqvalue = SPStringUtil.toInteger(chapterseq);
        // A seq that cannot be turned into an index, or one past the end of index_list, gives "".
        if (chapterseqvalue == -1)
            return "";
        if (chapterseqvalue >= index_list.size())
            return "";
        IndexBean chapterbean = index_list.get(chapterseqvalue);
        List<IndexBean> grouplist = chapterbean.children;
        String caption = "";
        // Every group and section is scanned, and the last section whose id matches wins.
        for (int i = 0; i < grouplist.size(); i++) {
            IndexBean groupbean = grouplist.get(i);
            if (groupbean == null)
                continue;
            String id = SPStringUtil.checkNull(groupbean.getID());
            if (!id.equals(groupid))
                continue;
            List<IndexBean> sectionlist = groupbean.children;
            // A matching group without sections returns "" at once, without checking later groups.
            if (sectionlist == null)
                return "";
            for (int j = 0; j < sectionlist.size(); j++) {
                IndexBean sectionbean = sectionlist.get(j);
                if (sectionbean == null)
                    continue;
                id = SPStringUtil.checkNull(sectionbean.getID());
                if (!id.equals(sectionid))
                    continue;
                caption = SPStringUtil.checkNull(sectionbean.getCaption());
            }
        }
        return caption;
    }

    /**
     * Sections of every chapter keyed by id, filled by analyzeChapter. An id that appears twice
     * keeps the later bean.
     */
    private static Map<String, IndexBean> map_of_index_bean = null;
    /**
     * One ChapterBean per chapter id, holding its flattened groups and sections and their totals.
     */
    private static Map<String, ChapterBean> map_of_chapter_sub = null;

    /**
     * Builds the section map on first use. It returns null if the index tree cannot be loaded.
     */
    public static Map<String, IndexBean> loadMapOfIndexBean() {
        if (map_of_index_bean == null)
            analyzeMap();
        return map_of_index_bean;
    }

    /**
     * Rebuilds both maps from the cached index tree. Each chapter's ChapterBean is placed in the
     * map before analyzeChapter fills it.
     */
    private static void analyzeMap() {
        if (index_list == null) {
            loadLocalIndexLib();
            if (index_list == null)
                return;
        }

        // Existing maps are cleared rather than replaced, so references to them held elsewhere see
        // the rebuild.
        if (map_of_index_bean == null)
            map_of_index_bean = new HashMap<String, IndexBean>();
        else
            map_of_index_bean.clear();

        if (map_of_chapter_sub == null)
            map_of_chapter_sub = new HashMap<String, ChapterBean>();
        else
            map_of_chapter_sub.clear();
        for (int i = 0; i < index_list.size(); i++) {
            IndexBean indexbean = index_list.get(i);
            if (indexbean == null)
                continue;
            ChapterBean chapterbean = new ChapterBean();
            chapterbean.initData();
            map_of_chapter_sub.put(indexbean.id, chapterbean);
            analyzeChapter(indexbean, chapterbean);
        }
    }

    /**
     * Numbers the groups and sections of one chapter in reading order and copies them into the
     * ChapterBean's sub list. posInSub counts groups and sections together, while orderInSection
     * counts sections only. For groups G1 (S1, S2) and G2 (S3): G1 gets posInSub 1, S1 gets 1 and
     * 2, S2 gets 2 and 3, G2 gets posInSub 4, and S3 gets 3 and 5, giving totals 5 and 3.
     */
    private static void analyzeChapter(IndexBean indexbean, ChapterBean chapterbean) {
        if (indexbean == null || chapterbean == null)
            return;
        List<IndexBean> sublist = indexbean.children;
        if (sublist == null)
            return;
        int total = 0;
        int sectionpos = 0;
        for (int i = 0; i < sublist.size(); i++) {
            IndexBean bean = sublist.get(i);
            if (bean == null)
                continue;
            total++;
            bean.posInSub = total;
            List<IndexBean> sublist2 = chapterbean.getSubList();
            // If the ChapterBean has no sub list, the group has already been counted and numbered
            // but its sections are skipped.
            if (sublist2 == null)
                continue;

            sublist2.add(bean);
            List<IndexBean> sublist3 = bean.children;
            if (sublist3 == null)
                continue;
            for (int j = 0; j < sublist3.size(); j++) {
                IndexBean bean2 = sublist3.get(j);
                if (bean2 == null)
                    continue;
                sectionpos++;
                total++;
                bean2.orderInSection = sectionpos;
                bean2.posInSub = total;
                sublist2.add(bean2);
                // Only sections go into the id map; groups do not.
                map_of_index_bean.put(bean2.id, bean2);
            }
        }
        chapterbean.setTotalOfSub(total);
        chapterbean.setTotalOfSection(sectionpos);
    }

	/**
	 * Looks a chapter up by id in the outline list and returns its resource id, or -1 when the id
	 * is empty or not found.
	 */
	public static int imageOfChapter(String chapter_id) {
		if (SPStringUtil.isEmpty(chapter_id))
			return -1;
		Map<String, OutlineBean> map = loadMapOfChapter("", chapter_id);

		if (map == null)
			return -1;
		OutlineBean bean = map.get(chapter_id);
		if (bean != null)
			return bean.getResid();
		return -1;
	}

	/**
	 * Reverse lookup from a chapter's text to its id, through the text-keyed map. Returns "" when
	 * nothing matches.
	 */
	public static String analyzeChapterID(String title) {
		if (SPStringUtil.isEmpty(title))
			return "";
		Map<String, OutlineBean> map = loadMapOfChapter(title, "");

		if (map == null)
			return "";
		OutlineBean bean = map.get(title);
		if (bean != null)
			return SPStringUtil.checkNull(bean.getId());
		return "";
	}

    /**
     * Returns the text before the first space of the built caption, for example "第5类" from "第5类
     * 人的心情感受". An unknown chapter gives "", which has no space, so "" comes back unchanged.
     */
    public static String captionPrefixOfChapter(String chapter_id) {
        String title = captionOfChapter(chapter_id);

        String result = "";
        if(!title.contains(" "))return title;
        else{
            int firstSpaceCommand = title.indexOf(" ");
            if (firstSpaceCommand > 0) {
                result = title.substring(0, firstSpaceCommand).trim();
            }
        }
        return result;
    }

    /**
     * Builds "第" + first part + "类 " + second part of the stored caption. If the two helpers
     * return the text before and after the space, "5 人的心情感受" becomes "第5类 人的心情感受". When title is
     * non-empty, the bean is found by title and chapter_id is ignored.
     */
    public static String captionOfChapter(String title, String chapter_id) {
        OutlineBean bean = loadBeanOfChapter(title, chapter_id);
        if (bean == null)
            return "";
        String caption = bean.getCaption();
        caption = "第" + SPStringUtil.analyzeFirstStringPart(caption, " ") + "类 " + SPStringUtil.analyzeSecondStringPart(caption, " ");
        return caption;
    }

    /**
     * Same formatting as the two-argument form, always looked up by id.
     */
    public static String captionOfChapter(String chapter_id) {
        OutlineBean bean = loadBeanOfChapter("", chapter_id);
        if (bean == null)
            return "";
        String caption = bean.getCaption();
        caption = "第" + SPStringUtil.analyzeFirstStringPart(caption, " ") + "类 " + SPStringUtil.analyzeSecondStringPart(caption, " ");
        return caption;
    }

    /**
     * Keeps only the part after the space of the formatted caption, dropping the "第…类" prefix. The
     * outline map is built twice, once for the existence check and once inside captionOfChapter.
     */
    public static String captionOfChapterWithNoSeq(String chapter_id) {
        OutlineBean bean = loadBeanOfChapter("", chapter_id);
        if (bean == null)
            return "";
        String result = captionOfChapter(chapter_id);
        result = SPStringUtil.analyzeSecondStringPart(result, " ");
        return result;
    }

	/**
	 * Returns the chapter's text field, the same value that serves as the key of the title map,
	 * for a given id.
	 */
	public static String analyzeChapterName(String chapter_id) {
		if (SPStringUtil.isEmpty(chapter_id))
			return "";
		Map<String, OutlineBean> map = loadMapOfChapter("", chapter_id);

		if (map == null)
			return "";
		OutlineBean bean = map.get(chapter_id);
		if (bean != null)
			return SPStringUtil.checkNull(bean.getText());
		return "";
	}

	/**
	 * Title takes precedence: a non-empty title is looked up in the text-keyed map, and only
	 * otherwise is chapter_id used. Returns null when both are empty, because loadMapOfChapter
	 * then returns null, and "" for a key that is not found.
	 */
	public static String analyzeChapterCaption(String title, String chapter_id) {
		Map<String, OutlineBean> map = loadMapOfChapter(title, chapter_id);

		if (map == null)
			return null;
		String result = "";
		Object obj = null;
		if (!SPStringUtil.isEmpty(title)) {
			obj = map.get(title);
			if (obj != null) {
				OutlineBean bean = (OutlineBean) obj;
				result = SPStringUtil.checkNull(bean.getCaption());
			}
			return result;
		} else if (!SPStringUtil.isEmpty(chapter_id)) {
			obj = map.get(chapter_id);
			if (obj != null) {
				OutlineBean bean = (OutlineBean) obj;
				result = SPStringUtil.checkNull(bean.getCaption());
			}
			return result;
		}
		return result;
	}

	/**
	 * Same title-first lookup as analyzeChapterCaption, returning the seq string; captionOfSection
	 * uses it as an index into index_list.
	 */
	public static String analyzeSeqOfChapter(String title, String chapter_id) {
		Map<String, OutlineBean> map = loadMapOfChapter(title, chapter_id);

		if (map == null)
			return null;
		String result = "";
		Object obj = null;
		if (!SPStringUtil.isEmpty(title)) {
			obj = map.get(title);
			if (obj != null) {
				OutlineBean bean = (OutlineBean) obj;
				result = SPStringUtil.checkNull(bean.getSeq());
			}
			return result;
		} else if (!SPStringUtil.isEmpty(chapter_id)) {
			obj = map.get(chapter_id);
			if (obj != null) {
				OutlineBean bean = (OutlineBean) obj;
				result = SPStringUtil.checkNull(bean.getSeq());
			}
			return result;
		}
		return result;
	}

	/**
	 * Same title-first lookup, returning the description text.
	 */
	public static String analyzeChapterDesc(String title, String chapter_id) {
		Map<String, OutlineBean> map = loadMapOfChapter(title, chapter_id);

		if (map == null)
			return null;
		String result = "";
		Object obj = null;
		if (!SPStringUtil.isEmpty(title)) {
			obj = map.get(title);
			if (obj != null) {
				OutlineBean bean = (OutlineBean) obj;
				result = SPStringUtil.checkNull(bean.getDesc());
			}
			return result;
		} else if (!SPStringUtil.isEmpty(chapter_id)) {
			obj = map.get(chapter_id);
			if (obj != null) {
				OutlineBean bean = (OutlineBean) obj;
				result = SPStringUtil.checkNull(bean.getDesc());
			}
			return result;
		}
		return result;
	}

	/**
	 * Same title-first lookup, returning the bean itself or null.
	 */
	public static OutlineBean loadBeanOfChapter(String title, String chapter_id) {
		Map<String, OutlineBean> map = loadMapOfChapter(title, chapter_id);

		if (map == null)
			return null;
		OutlineBean result = null;
		Object obj = null;
		if (!SPStringUtil.isEmpty(title)) {
			obj = map.get(title);
			if (obj != null) {
				result = (OutlineBean) obj;
			}
			return result;
		} else if (!SPStringUtil.isEmpty(chapter_id)) {
			obj = map.get(chapter_id);
			if (obj != null) {
				result = (OutlineBean) obj;
			}
			return result;
		}
		return result;
	}

	/**
	 * Returns the chapter's image URL, falling back to a local path built from its image id when
	 * the URL is empty. Returns null when both arguments are empty and "" when no bean matches.
	 */
	public static String imageURLOfChapter(String title, String chapter_id) {
		Map<String, OutlineBean> map = loadMapOfChapter(title, chapter_id);

		if (map == null)
			return null;
		String imgurl = "";
		String imgid = "";
		Object obj = null;
		if (!SPStringUtil.isEmpty(title)) {
			obj = map.get(title);
			if (obj != null) {
				OutlineBean bean = (OutlineBean) obj;
				imgurl = SPStringUtil.checkNull(bean.getImageurl());
				imgid = SPStringUtil.checkNull(bean.getImageid());
			}
		} else if (!SPStringUtil.isEmpty(chapter_id)) {
			obj = map.get(chapter_id);
			if (obj != null) {
				OutlineBean bean = (OutlineBean) obj;
				imgurl = SPStringUtil.checkNull(bean.getImageurl());
				imgid = SPStringUtil.checkNull(bean.getImageid());
			}
		} else
			return "";
		// Ensures an unmatched key gives "" rather than a path built from an empty image id.
		if (obj == null)
			return "";
		if (SPStringUtil.isEmpty(imgurl))
			return SPStringUtil.checkNull(SPDataBase
					.configImageFilePathAndName(imgid));
		return imgurl;
	}

	/**
	 * Returns exactly what imageURLOfChapter returns, a URL or path, not the image id.
	 */
	public static String imageIDOfChapter(String title, String chapter_id) {
		String imgurl = imageURLOfChapter(title, chapter_id);
		return imgurl;
	}
	
	/**
	 * Title-first lookup of the resource id; -1 when no bean matches.
	 */
	public static Integer imageResIDOfChapter(String title, String chapter_id) {
		Map<String, OutlineBean> map = loadMapOfChapter(title, chapter_id);

		if (map == null)
			return null;
		Integer imgResId = -1;
		Object obj = null;
		if (!SPStringUtil.isEmpty(title)) {
			obj = map.get(title);
			if (obj != null) {
				OutlineBean bean = (OutlineBean) obj;
				imgResId = bean.getResid();
			}
		} else if (!SPStringUtil.isEmpty(chapter_id)) {
			obj = map.get(chapter_id);
			if (obj != null) {
				OutlineBean bean = (OutlineBean) obj;
				imgResId = bean.getResid();
			}
		} else
			return -1;
		return imgResId;
	}

	/**
	 * Builds two fresh maps on every call from the cached chapter outline list, one keyed by text
	 * and one by id. Later beans overwrite earlier ones with the same key. It returns the text map
	 * if title is non-empty, else the id map if chapter_id is non-empty, else null.
	 */
	private static Map<String, OutlineBean> loadMapOfChapter(String title, String chapter_id) {
		Map<String, OutlineBean> configMap = new HashMap<String, OutlineBean>();
		Map<String, OutlineBean> configMap2 = new HashMap<String, OutlineBean>();

		List<OutlineBean> list = loadChapterOutlineList();
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				OutlineBean bean = list.get(i);
				if (bean == null)
					continue;
				String key = SPStringUtil.checkNull(bean.getText());
				String key2 = SPStringUtil.checkNull(bean.getId());
				configMap.put(key, bean);
				configMap2.put(key2, bean);
			}
		}
		if (!SPStringUtil.isEmpty(title))
			return configMap;
		else if (!SPStringUtil.isEmpty(chapter_id))
			return configMap2;
		else
			return null;
	}

	/**
	 * Finds the row index in a "]]"-separated layout list whose row names chaptername. Spaces are
	 * removed and "]]" is appended to both sides so the name must end at a separator: for "class=
	 * appearance ]] personality ]] mood", the row becomes "class=appearance]]personality]]mood]]",
	 * which contains "mood]]", so that row's index is returned. chaptername must not be null.
	 */
	public static int loadChapterSeq(String chaptername, List<String> list) {
		if (list == null)
			return -1;
		for (int i = 0; i < list.size(); i++) {
			String item = SPStringUtil.checkNull(list.get(i));
			item = item.replace(" ", "");
			item += "]]";
			chaptername = chaptername.replace(" ", "");

			if (item.contains(chaptername + "]]"))
				return i;
		}

		return -1;
	}

	/**
	 * Same matching against the built-in "||" layout from loadChapterLayoutList. For example,
	 * "mood" matches row 2, "class= mood || thought ", because "class=mood||thought||" contains
	 * "mood||".
	 */
	public static int loadChapterSeq(String chaptername) {
		List<String> list = loadChapterLayoutList();
		if (list == null)
			return -1;
		for (int i = 0; i < list.size(); i++) {
			String item = SPStringUtil.checkNull(list.get(i));
			item = item.replace(" ", "");
			item += "||";
			chaptername = chaptername.replace(" ", "");

			if (item.contains(chaptername + "||"))
				return i;
		}

		return -1;
	}

    /**
     * Maps each chapter id in the outline list to the id just before it. The first chapter maps to
     * the fixed id "81" instead. An id not in the list gives checkNull of null.
     */
    public static String prevChapter(String chapterid) {
        if (SPStringUtil.isEmpty(chapterid))
            return "";
        List<OutlineBean> list = loadChapterOutlineList();

        if (list == null || list.size() < 1)
            return "";

        Map<String, String> configMap = new HashMap<String, String>();

        String lastid = "";
        for (int i = 0; i < list.size(); i++) {
            OutlineBean config = list.get(i);
            String key = config.id;

            // Only index 0 takes the fixed value; every other entry takes the id of its
            // predecessor in list order.
            if (i == 0) {
                lastid = "81";
                configMap.put(key, lastid);
            } else {
                configMap.put(key, list.get(i - 1).id);
            }
        }

        String result = SPStringUtil.checkNull(configMap.get(chapterid));
        return result;
    }

    /**
     * Mirror of prevChapter: each id maps to the next id in the list, and the last entry maps to
     * the fixed id "01".
     */
    public static String nextChapter(String chapterid) {
        if (SPStringUtil.isEmpty(chapterid))
            return "";
        List<OutlineBean> list = loadChapterOutlineList();
        if (list == null || list.size() < 1)
            return "";

        Map<String, String> configMap = new HashMap<String, String>();

        String firstid = "";
        for (int i = 0; i < list.size(); i++) {
            OutlineBean config = list.get(i);
            String key = config.id;
            if (i == (list.size() - 1)) {
                firstid = "01";
                configMap.put(key, firstid);
            } else {
                configMap.put(key, list.get(i + 1).id);
            }
        }

        String result = SPStringUtil.checkNull(configMap.get(chapterid));
        return result;
    }

    /**
     * The "layoutby2-list" entry holds its layout as a JSON string array in the text of its first
     * bean. Returns null if the entry, the bean or the text is missing, or if parsing fails.
     */
    public static List<String> loadChapterLayoutListBy2() {
        String subject = SettingEntity.loadSubject();
        if(chapter_map==null)chapter_map=readChapterIndexFile(subject);
        if(chapter_map==null)return null;
        List<OutlineBean> list = chapter_map.get("layoutby2-list");
        if(list==null ||list.size()==0)return null;

        OutlineBean bean = list.get(0);
        if(bean==null)return null;

        String result = SPStringUtil.checkNull(bean.getText());
        if(SPStringUtil.isEmpty(result))return null;

        List<String> zoomList = null;
        try{
            zoomList = MyUtil.getGson().fromJson(result, new TypeToken<List<String>>(){}.getType());
        }catch (Exception e){
            e.printStackTrace();
        }
        return zoomList;
    }

	/**
	 * Loads the chapter map once for the current subject, then returns its "all-chapter-list"
	 * entry. This list backs loadMapOfChapter and both neighbour lookups.
	 */
	public static List<OutlineBean> loadChapterOutlineList() {
		String subject = SettingEntity.loadSubject();
        if(chapter_map==null)chapter_map=readChapterIndexFile(subject);
        if(chapter_map==null)return null;
        return chapter_map.get("all-chapter-list");
	}

    /**
     * A blank or null priority selects "priority-chapter-list"; otherwise the key is the trimmed
     * priority plus "-chapter-list", for example "high" becomes "high-chapter-list". A missing key
     * returns null.
     */
    public static List<OutlineBean> loadChapterOutlineListByPriority(String priority) {
        String subject = SettingEntity.loadSubject();
        if(chapter_map==null)chapter_map=readChapterIndexFile(subject);
        if(chapter_map==null)return null;
        priority = SPStringUtil.checkNull(priority).trim();
        if(SPStringUtil.isEmpty(priority)){
            return chapter_map.get("priority-chapter-list");
        }else{
            return chapter_map.get(priority+"-chapter-list");
        }
    }


    /**
     * Reads the subject's chapter index file as a map from list name to outline beans; parsing is
     * done by SPDataBase.
     */
    private static Map<String, List<OutlineBean>> readChapterIndexFile(String subject) {
        String fileName = SPDataBase.bookChapterIndexFilePathAndName(subject);
        Map<String, List<OutlineBean>> result = SPDataBase.readDataBaseFileByOutlineListMap(fileName);
        return result;
    }

    /**
     * A fixed layout of rows of up to three chapter texts separated by "]]", in the format that
     * the two-argument loadChapterSeq matches against.
     */
    public static List<String> loadChapterLayoutListBy3Simple() {
        List<String> result = new ArrayList<String>();
        result.add("class= appearance ]] personality ]] mood");
        result.add("class= thought  ]] move1 ]] eat");
        result.add("class= drink ]] sleep ]] attribute  ");
        result.add("class= school  ]]  say  ]] look ");
        result.add("class= job  ]] time ]] place ");
        return result;
    }

    /**
     * A longer three-column layout with empty rows between blocks and trailing "gap= " and
     * "comment= " rows. Some rows end in an empty slot after "]]".
     */
    public static List<String> loadChapterLayoutListBy3Customize(){
        List<String> result = new ArrayList<String>();
        result.add("class= who ]] appearance ]] personality ");
        result.add("class= ablility  ]] mood ]] thought");
        result.add("class= attitude ]] move1 ]] move2 ");
        result.add("");
        result.add("class= eat ]] drink ]] sleep ");
        result.add("class= money  ]] dress ]] health ");
        result.add("class= society ]] daily ");
        result.add("");
        result.add("class= listen ]] say  ]] readwrite ");
        result.add("class= look ]] smell ]] communication  ");
        result.add("");
        result.add("class= activity ]] singdance  ]]  movietv");
        result.add("class= network ]] sport ]] traffic   ");
        result.add("class= travel ]] love ]] school ");
        result.add("class=   job ");
        result.add("");
        result.add("class= thing ]] animalplant ]] weather");
        result.add("class=  abstract ]] attribute ]] statedesc ");
        result.add("");
        result.add("class= develop ]] compute ]] structure ");
        result.add("class=  change ]] influence ]]  ");
        result.add("");
        result.add("class= time ]] place  ]] connection ");
        result.add("class= industry ]] science ]] ");
        result.add("gap= ");
        result.add("comment= ");
        return result;
    }

    /**
     * The built-in two-column layout used by the one-argument loadChapterSeq. Names are separated
     * by "||", empty strings separate blocks, and the last row is "setting= ".
     */
    public static List<String> loadChapterLayoutList() {
        List<String> result = new ArrayList<String>();
        result.add("class= who || appearance ");
        result.add("class= personality || ablility ");
        result.add("class= mood || thought ");
        result.add("class= attitude || ");
        result.add("class= move1 || move2 ");
        result.add("");
        result.add("class= eat || drink ");
        result.add("class= sleep || money ");
        result.add("class= dress || health ");
        result.add("class= society || daily ");
        result.add("");
        result.add("class= listen || say ");
        result.add("class= readwrite || look ");
        result.add("class= smell || communication ");
        result.add("");
        result.add("class= activity || singdance ");
        result.add("class= movietv || network ");
        result.add("class= sport || traffic ");
        result.add("class= travel || love ");
        result.add("");
        result.add("class= school || job ");
        result.add("");
        result.add("class= thing || animalplant");
        result.add("class= weather || abstract");
        result.add("class= attribute || statedesc");
        result.add("");
        result.add("class= develop || compute");
        result.add("class= structure || change");
        result.add("class= influence || ");
        result.add("class= time || place");
        result.add("class= degree || connection");
        result.add("");
        result.add("class= industry || science");
        result.add("setting= ");

        return result;
    }

    /**
     * A fixed list of 12 outline beans built in code. Their captions carry no number prefix, and
     * the seq values run from 1 to 11 starting at the second bean.
     */
    public static List<OutlineBean> loadChapterOutlineListByPriorityCustomize() {
        List<OutlineBean> list = new ArrayList<OutlineBean>();

        // This first bean has no description and no seq, so seq lookups on it return whatever
        // checkNull gives for an unset value.
        OutlineBean bean3 = new OutlineBean();
        bean3.setCaption("人的性格/品质");
        bean3.setId("03");
        bean3.setText("personality");
        bean3.setImageid("cha3.gw");
        list.add(bean3);

        OutlineBean bean5 = new OutlineBean();
        bean5.setCaption("人的心情感受");
        bean5.setDesc("真郁闷、好无聊、没心情、丢人、爽、痛快 ...");
        bean5.setId("05");
        bean5.setSeq(Integer.toString(1));
        bean5.setImageid("cha5.gw");
        bean5.setText("mood");
        list.add(bean5);

        OutlineBean bean8 = new OutlineBean();
        bean8.setCaption("人的基本动作");
        bean8.setDesc("蹲下、趴下、转身、转个圈、别晃、别抖 ...");
        bean8.setId("08");
        bean8.setSeq(Integer.toString(2));
        bean8.setImageid("cha8.gw");
        bean8.setText("move1");
        list.add(bean8);

        OutlineBean bean10 = new OutlineBean();
        bean10.setCaption("吃/吃饭/吃东西");
        bean10.setDesc("没胃口、我请客、烤肉、挺嫩的、叫外卖 ...");
        bean10.setId("10");
        bean10.setSeq(Integer.toString(3));
        bean10.setImageid("cha10.gw");
        bean10.setText("eat");
        list.add(bean10);

        OutlineBean bean11 = new OutlineBean();
        bean11.setCaption("喝/喝水/喝东西");
        bean11.setDesc("喝醉了、喝多了、酒量真大、我敬你一杯 ...");
        bean11.setId("11");
        bean11.setSeq(Integer.toString(4));
        bean11.setImageid("cha11.gw");
        bean11.setText("drink");
        list.add(bean11);

        OutlineBean bean12 = new OutlineBean();
        bean12.setCaption("睡觉休息");
        bean12.setDesc("睡过头了、别熬夜、又失眠了、老是打瞌睡 ...");
        bean12.setId("12");
        bean12.setSeq(Integer.toString(5));
        bean12.setImageid("cha12.gw");
        bean12.setText("sleep");
        list.add(bean12);

        OutlineBean bean14 = new OutlineBean();
        bean14.setCaption("穿衣打扮/洗漱收拾");
        bean14.setDesc("没化妆、挺合身的、有大一号的吗、全脱掉 ...");
        bean14.setId("14");
        bean14.setSeq(Integer.toString(6));
        bean14.setImageid("cha14.gw");
        bean14.setText("dress");
        list.add(bean14);

        OutlineBean bean21 = new OutlineBean();
        bean21.setCaption("说");
        bean21.setDesc("瞎说、胡说八道、谣言、有话直说、说吧 ...");
        bean21.setId("21");
        bean21.setSeq(Integer.toString(7));
        bean21.setImageid("cha21.gw");
        bean21.setText("say");
        list.add(bean21);

        OutlineBean bean37 = new OutlineBean();
        bean37.setCaption("交友/恋爱");
        bean37.setDesc("搭讪、暗恋、正在谈恋爱、分手了、和好了 ...");
        bean37.setId("37");
        bean37.setSeq(Integer.toString(8));
        bean37.setImageid("cha37.gw");
        bean37.setText("love");
        list.add(bean37);

        OutlineBean bean40 = new OutlineBean();
        bean40.setCaption("校园/学习");
        bean40.setDesc("被录取、师弟师妹、别逃课、挂科了得补考 ...");
        bean40.setId("40");
        bean40.setSeq(Integer.toString(9));
        bean40.setImageid("cha40.gw");
        bean40.setText("school");
        list.add(bean40);

        OutlineBean bean41 = new OutlineBean();
        bean41.setCaption("职场/工作");
        bean41.setDesc("涨工资了、又要加班、他请假了、我想跳槽 ...");
        bean41.setId("41");
        bean41.setSeq(Integer.toString(10));
        bean41.setImageid("cha41.gw");
        bean41.setText("job");
        list.add(bean41);

        OutlineBean bean70 = new OutlineBean();
        bean70.setCaption("时间");
        bean70.setDesc("半夜、这是暂时的、争分夺秒、别拖拖拉拉 ...");
        bean70.setId("70");
        bean70.setSeq(Integer.toString(11));
        bean70.setImageid("cha70.gw");
        bean70.setText("time");
        list.add(bean70);

        return list;
    }

	/**
	 * A fixed list of 50 outline beans built in code, with seq values 1 to 50 in list order. Each
	 * caption starts with the chapter id and a space, which is the shape captionOfChapter splits.
	 */
	public static List<OutlineBean> loadChapterOutlineListCustomize() {
		List<OutlineBean> list = new ArrayList<OutlineBean>();

		OutlineBean bean1 = new OutlineBean();
		bean1.setCaption("1 人的称呼/关系");
		bean1.setDesc("这是我丈母娘、姐夫嫂子、亲戚、前辈晚辈 ...");
		bean1.setId("01");
		bean1.setSeq(Integer.toString(1));
		bean1.setImageid("cha1.gw");
		bean1.setText("who");
		list.add(bean1);

		OutlineBean bean2 = new OutlineBean();
		bean2.setCaption("2 人的外表/属性");
		bean2.setDesc("网红、身材真棒、运气怎么样、这就是命啊 ...");
		bean2.setId("02");
		bean2.setSeq(Integer.toString(2));
		bean2.setImageid("cha2.gw");
		bean2.setText("appearance");
		list.add(bean2);

		OutlineBean bean3 = new OutlineBean();
		bean3.setCaption("3 人的性格/品质");
		bean3.setDesc("特别宅、真靠谱、真小气、闷骚、真不要脸 ...");
		bean3.setId("03");
		bean3.setSeq(Integer.toString(3));
		bean3.setImageid("cha3.gw");
		bean3.setText("personality");
		list.add(bean3);

		OutlineBean bean4 = new OutlineBean();
		bean4.setCaption("4 人的能力/智商");
		bean4.setDesc("老司机、真牛、智商碾压、人才啊、太烂了 ...");
		bean4.setId("04");
		bean4.setSeq(Integer.toString(4));
		bean4.setImageid("cha4.gw");
		bean4.setText("ablility");
		list.add(bean4);

		OutlineBean bean5 = new OutlineBean();
		bean5.setCaption("5 人的心情感受");
		bean5.setDesc("真郁闷、好无聊、没心情、丢人、爽、痛快 ...");
		bean5.setId("05");
		bean5.setSeq(Integer.toString(5));
		bean5.setImageid("cha5.gw");
		bean5.setText("mood");
		list.add(bean5);

		OutlineBean bean6 = new OutlineBean();
		bean6.setCaption("6 人的内心想法");
		bean6.setDesc("我不在乎、无所谓、别疑神疑鬼、受不了他 ...");
		bean6.setId("06");
		bean6.setSeq(Integer.toString(6));
		bean6.setImageid("cha6.gw");
		bean6.setText("thought");
		list.add(bean6);

		OutlineBean bean7 = new OutlineBean();
		bean7.setCaption("7 人的基本态度");
		bean7.setDesc("对天发誓、别这样、就这样吧、反对、让步 ...");
		bean7.setId("07");
		bean7.setSeq(Integer.toString(7));
		bean7.setImageid("cha7.gw");
		bean7.setText("attitude");
		list.add(bean7);

		OutlineBean bean8 = new OutlineBean();
		bean8.setCaption("8 人的基本动作");
		bean8.setDesc("蹲下、趴下、转身、转个圈、别晃、别抖 ...");
		bean8.setId("08");
		bean8.setSeq(Integer.toString(8));
		bean8.setImageid("cha8.gw");
		bean8.setText("move1");
		list.add(bean8);

		OutlineBean bean9 = new OutlineBean();
		bean9.setCaption("9 人的复合动作");
		bean9.setDesc("撕掉、剪掉、塞不进去、把它盖住、别挤了 ...");
		bean9.setId("09");
		bean9.setSeq(Integer.toString(9));
		bean9.setImageid("cha9.gw");
		bean9.setText("move2");
		list.add(bean9);

		OutlineBean bean10 = new OutlineBean();
		bean10.setCaption("10 吃/吃饭/吃东西");
		bean10.setDesc("没胃口、我请客、烤肉、挺嫩的、叫外卖 ...");
		bean10.setId("10");
		bean10.setSeq(Integer.toString(10));
		bean10.setImageid("cha10.gw");
		bean10.setText("eat");
		list.add(bean10);

		OutlineBean bean11 = new OutlineBean();
		bean11.setCaption("11 喝/喝水/喝东西");
		bean11.setDesc("喝醉了、喝多了、酒量真大、我敬你一杯 ...");
		bean11.setId("11");
		bean11.setSeq(Integer.toString(11));
		bean11.setImageid("cha11.gw");
		bean11.setText("drink");
		list.add(bean11);

		OutlineBean bean12 = new OutlineBean();
		bean12.setCaption("12 睡觉休息");
		bean12.setDesc("睡过头了、别熬夜、又失眠了、老是打瞌睡 ...");
		bean12.setId("12");
		bean12.setSeq(Integer.toString(12));
		bean12.setImageid("cha12.gw");
		bean12.setText("sleep");
		list.add(bean12);

		OutlineBean bean13 = new OutlineBean();
		bean13.setCaption("13 钱和买卖");
		bean13.setDesc("打五折、土豪啊、又在摆阔、卖完了、赔了 ...");
		bean13.setId("13");
		bean13.setSeq(Integer.toString(13));
		bean13.setImageid("cha13.gw");
		bean13.setText("money");
		list.add(bean13);

		OutlineBean bean14 = new OutlineBean();
		bean14.setCaption("14 穿衣打扮/洗漱收拾");
		bean14.setDesc("没化妆、挺合身的、有大一号的吗、全脱掉 ...");
		bean14.setId("14");
		bean14.setSeq(Integer.toString(14));
		bean14.setImageid("cha14.gw");
		bean14.setText("dress");
		list.add(bean14);

		OutlineBean bean15 = new OutlineBean();
		bean15.setCaption("15 身体健康");
		bean15.setDesc("抽筋了、晕倒了、拉肚子、脚肿了、没事了 ...");
		bean15.setId("15");
		bean15.setSeq(Integer.toString(15));
		bean15.setImageid("cha15.gw");
		bean15.setText("health");
		list.add(bean15);

		OutlineBean bean16 = new OutlineBean();
		bean16.setCaption("16 社会治安");
		bean16.setDesc("抢劫啊、放你一马、正当防卫、我要去告你 ...");
		bean16.setId("16");
		bean16.setSeq(Integer.toString(16));
		bean16.setImageid("cha16.gw");
		bean16.setText("society");
		list.add(bean16);

		OutlineBean bean17 = new OutlineBean();
		bean17.setCaption("17 人的日常生活");
		bean17.setDesc("串个门、放我鸽子、我送你、回电话、占线 ...");
		bean17.setId("17");
		bean17.setSeq(Integer.toString(17));
		bean17.setImageid("cha17.gw");
		bean17.setText("daily");
		list.add(bean17);

		// From here on, seq and id differ: id "20" has seq 18, because ids 18 and 19 do not appear
		// in this list.
		OutlineBean bean20 = new OutlineBean();
		bean20.setCaption("20 听");
		bean20.setDesc("天籁之音、洗耳恭听、别偷听、听错、听说 ...");
		bean20.setId("20");
		bean20.setSeq(Integer.toString(18));
		bean20.setImageid("cha20.gw");
		bean20.setText("listen");
		list.add(bean20);

		OutlineBean bean21 = new OutlineBean();
		bean21.setCaption("21 说");
		bean21.setDesc("瞎说、胡说八道、谣言、有话直说、说吧 ...");
		bean21.setId("21");
		bean21.setSeq(Integer.toString(19));
		bean21.setImageid("cha21.gw");
		bean21.setText("say");
		list.add(bean21);

		OutlineBean bean22 = new OutlineBean();
		bean22.setCaption("22 读写");
		bean22.setDesc("签个字、填表、笔迹、连载小说、空白页 ...");
		bean22.setId("22");
		bean22.setSeq(Integer.toString(20));
		bean22.setImageid("cha22.gw");
		bean22.setText("readwrite");
		list.add(bean22);

		OutlineBean bean23 = new OutlineBean();
		bean23.setCaption("23 看");
		bean23.setDesc("别偷看、随便看看、就看了一眼、看什么看 ...");
		bean23.setId("23");
		bean23.setSeq(Integer.toString(21));
		bean23.setImageid("cha23.gw");
		bean23.setText("look");
		list.add(bean23);

		OutlineBean bean24 = new OutlineBean();
		bean24.setCaption("24 闻");
		bean24.setDesc("好香啊、好臭啊、你闻到了吗、人工呼吸 ...");
		bean24.setId("24");
		bean24.setSeq(Integer.toString(22));
		bean24.setImageid("cha24.gw");
		bean24.setText("smell");
		list.add(bean24);

		OutlineBean bean25 = new OutlineBean();
		bean25.setCaption("25 人的基本交流");
		bean25.setDesc("别争了、别开玩笑、又在吹牛、我们打个赌 ...");
		bean25.setId("25");
		bean25.setSeq(Integer.toString(23));
		bean25.setImageid("cha25.gw");
		bean25.setText("communication");
		list.add(bean25);

		OutlineBean bean30 = new OutlineBean();
		bean30.setCaption("30 人的基本活动");
		bean30.setDesc("自拍一下、合个影、周末聚聚、户外活动 ...");
		bean30.setId("30");
		bean30.setSeq(Integer.toString(24));
		bean30.setImageid("cha30.gw");
		bean30.setText("activity");
		list.add(bean30);

		OutlineBean bean31 = new OutlineBean();
		bean31.setCaption("31 唱歌跳舞");
		bean31.setDesc("走调了、拍子不对、挺像原唱的、给你伴奏 ...");
		bean31.setId("31");
		bean31.setSeq(Integer.toString(25));
		bean31.setImageid("cha31.gw");
		bean31.setText("singdance");
		list.add(bean31);

		OutlineBean bean32 = new OutlineBean();
		bean32.setCaption("32 影视表演");
		bean32.setDesc("首映、好莱坞大片、特效不错、男一谁演的 ...");
		bean32.setId("32");
		bean32.setSeq(Integer.toString(26));
		bean32.setImageid("cha32.gw");
		bean32.setText("movietv");
		list.add(bean32);

		OutlineBean bean33 = new OutlineBean();
		bean33.setCaption("33 上网");
		bean33.setDesc("低头族、又在上网、网购、网聊、他不在线 ...");
		bean33.setId("33");
		bean33.setSeq(Integer.toString(27));
		bean33.setImageid("cha33.gw");
		bean33.setText("network");
		list.add(bean33);

		OutlineBean bean34 = new OutlineBean();
		bean34.setCaption("34 运动比赛");
		bean34.setDesc("去健身、做俯卧撑、半决赛、谁领先、打平 ...");
		bean34.setId("34");
		bean34.setSeq(Integer.toString(28));
		bean34.setImageid("cha34.gw");
		bean34.setText("sport");
		list.add(bean34);

		OutlineBean bean35 = new OutlineBean();
		bean35.setCaption("35 交通出行");
		bean35.setDesc("堵车了、让一下、搭个车、换乘、超速酒驾 ...");
		bean35.setId("35");
		bean35.setSeq(Integer.toString(29));
		bean35.setImageid("cha35.gw");
		bean35.setText("traffic");
		list.add(bean35);

		OutlineBean bean36 = new OutlineBean();
		bean36.setCaption("36 旅游度假");
		bean36.setDesc("周末郊游、人间仙境、行李不少、到处走走 ...");
		bean36.setId("36");
		bean36.setSeq(Integer.toString(30));
		bean36.setImageid("cha36.gw");
		bean36.setText("travel");
		list.add(bean36);

		OutlineBean bean37 = new OutlineBean();
		bean37.setCaption("37 交友/恋爱");
		bean37.setDesc("搭讪、暗恋、正在谈恋爱、分手了、和好了 ...");
		bean37.setId("37");
		bean37.setSeq(Integer.toString(31));
		bean37.setImageid("cha37.gw");
		bean37.setText("love");
		list.add(bean37);

		OutlineBean bean40 = new OutlineBean();
		bean40.setCaption("40 校园/学习");
		bean40.setDesc("被录取、师弟师妹、别逃课、挂科了得补考 ...");
		bean40.setId("40");
		bean40.setSeq(Integer.toString(32));
		bean40.setImageid("cha40.gw");
		bean40.setText("school");
		list.add(bean40);

		OutlineBean bean41 = new OutlineBean();
		bean41.setCaption("41 职场/工作");
		bean41.setDesc("涨工资了、又要加班、他请假了、我想跳槽 ...");
		bean41.setId("41");
		bean41.setSeq(Integer.toString(33));
		bean41.setImageid("cha41.gw");
		bean41.setText("job");
		list.add(bean41);

		OutlineBean bean50 = new OutlineBean();
		bean50.setCaption("50 世间万物");
		bean50.setDesc("水/电/光、手机快没电了、充电、家具首饰 ...");
		bean50.setId("50");
		bean50.setSeq(Integer.toString(34));
		bean50.setImageid("cha50.gw");
		bean50.setText("thing");
		list.add(bean50);

		OutlineBean bean51 = new OutlineBean();
		bean51.setCaption("51 动植物");
		bean51.setDesc("十二生肖、遛狗、施肥、开花了、结果了 ...");
		bean51.setId("51");
		bean51.setSeq(Integer.toString(35));
		bean51.setImageid("cha51.gw");
		bean51.setText("animalplant");
		list.add(bean51);

		OutlineBean bean52 = new OutlineBean();
		bean52.setCaption("52 天气");
		bean52.setDesc("多云转晴、雪化了、雷阵雨、雾霾天、暖宝宝");
		bean52.setId("52");
		bean52.setSeq(Integer.toString(36));
		bean52.setImageid("cha52.gw");
		bean52.setText("weather");
		list.add(bean52);

		OutlineBean bean53 = new OutlineBean();
		bean53.setCaption("53 事情的方方面面");
		bean53.setDesc("这是借口、进退两难、没解决、没问题了 ...");
		bean53.setId("53");
		bean53.setSeq(Integer.toString(37));
		bean53.setImageid("cha53.gw");
		bean53.setText("abstract");
		list.add(bean53);

		OutlineBean bean54 = new OutlineBean();
		bean54.setCaption("54 事物的属性/特征");
		bean54.setDesc("过时了太土了、颜色、频率、顺序、别插队");
		bean54.setId("54");
		bean54.setSeq(Integer.toString(38));
		bean54.setImageid("cha54.gw");
		bean54.setText("attribute");
		list.add(bean54);

		OutlineBean bean55 = new OutlineBean();
		bean55.setCaption("55 事物的状态/描述");
		bean55.setDesc("好热闹、好冷清、好神奇、好神秘、挺反常的");
		bean55.setId("55");
		bean55.setSeq(Integer.toString(39));
		bean55.setImageid("cha55.gw");
		bean55.setText("statedesc");
		list.add(bean55);

		OutlineBean bean60 = new OutlineBean();
		bean60.setCaption("60 人事物的发展/过程");
		bean60.setDesc("计划、准备、评估、判断、选择、行动 ...");
		bean60.setId("60");
		bean60.setSeq(Integer.toString(40));
		bean60.setImageid("cha60.gw");
		bean60.setText("develop");
		list.add(bean60);

		OutlineBean bean61 = new OutlineBean();
		bean61.setCaption("61 人事物的计算/组合");
		bean61.setDesc("算我一个、搭配一下、去掉这个、重新划分 ...");
		bean61.setId("61");
		bean61.setSeq(Integer.toString(41));
		bean61.setImageid("cha61.gw");
		bean61.setText("compute");
		list.add(bean61);

		OutlineBean bean62 = new OutlineBean();
		bean62.setCaption("62 人事物的组织/管理");
		bean62.setDesc("投票、选出一个代表、协调一下、随你摆布 ...");
		bean62.setId("62");
		bean62.setSeq(Integer.toString(42));
		bean62.setImageid("cha62.gw");
		bean62.setText("structure");
		list.add(bean62);

		OutlineBean bean63 = new OutlineBean();
		bean63.setCaption("63 人事物的调整/变化");
		bean63.setDesc("这个换掉、适应新环境、扩大规模、缩小范围");
		bean63.setId("63");
		bean63.setSeq(Integer.toString(43));
		bean63.setImageid("cha63.gw");
		bean63.setText("change");
		list.add(bean63);

		OutlineBean bean64 = new OutlineBean();
		bean64.setCaption("64 人事物的影响/得失");
		bean64.setDesc("影响很大、没副作用、错过了、失而复得 ...");
		bean64.setId("64");
		bean64.setSeq(Integer.toString(44));
		bean64.setImageid("cha64.gw");
		bean64.setText("influence");
		list.add(bean64);

		OutlineBean bean70 = new OutlineBean();
		bean70.setCaption("70 时间");
		bean70.setDesc("半夜、这是暂时的、争分夺秒、别拖拖拉拉 ...");
		bean70.setId("70");
		bean70.setSeq(Integer.toString(45));
		bean70.setImageid("cha70.gw");
		bean70.setText("time");
		list.add(bean70);

		OutlineBean bean71 = new OutlineBean();
		bean71.setCaption("71 地点");
		bean71.setDesc("在对面、隔壁、到处流浪、走不了了、搬家 ...");
		bean71.setId("71");
		bean71.setSeq(Integer.toString(46));
		bean71.setImageid("cha71.gw");
		bean71.setText("place");
		list.add(bean71);

		OutlineBean bean72 = new OutlineBean();
		bean72.setCaption("72 程度");
		bean72.setDesc("有点、相当、非常、差点、正好、到极限了 ...");
		bean72.setId("72");
		bean72.setSeq(Integer.toString(47));
		bean72.setImageid("cha72.gw");
		bean72.setText("degree");
		list.add(bean72);

		OutlineBean bean73 = new OutlineBean();
		bean73.setCaption("73 连接性表达");
		bean73.setDesc("多亏你、难怪、既然、果然、显然、当然 ...");
		bean73.setId("73");
		bean73.setSeq(Integer.toString(48));
		bean73.setImageid("cha73.gw");
		bean73.setText("connection");
		list.add(bean73);

		OutlineBean bean80 = new OutlineBean();
		bean80.setCaption("80 行业英语");
		bean80.setDesc("经济金融、信息技术、航天军事、医药影视 ...");
		bean80.setId("80");
		bean80.setSeq(Integer.toString(49));
		bean80.setImageid("cha80.gw");
		bean80.setText("industry");
		list.add(bean80);

		OutlineBean bean81 = new OutlineBean();
		bean81.setCaption("81 学科英语");
		bean81.setDesc("数学、物理、化学、历史、地理、音乐 ...");
		bean81.setId("81");
		bean81.setSeq(Integer.toString(50));
		bean81.setImageid("cha81.gw");
		bean81.setText("science");
		list.add(bean81);

		return list;
	}

    /**
     * Always returns a new empty list; the subject argument is not used.
     */
    public static List<ChapterBean> loadChapterList(String subject) {
        List<ChapterBean> list = new ArrayList<ChapterBean>();
        return list;
    }

}
