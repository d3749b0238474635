/*
 * Loads language-learning material from local JSON files through SPDataBase and Gson, and reshapes
 * the parsed lists for display. Outline lists read from a profile file pass through a chain of
 * filters. One drops entries whose ID has no date part or a date that MyUtil.isBeforeTodayOrSame
 * rejects. Another drops entries by a "boy"/"girl" category tag. A third keeps entries that match
 * a requested category. Single article units are found by splitting an article ID at "==" and "="
 * into a group ID that names a unit map file, then looking up the stringToMd5 digest of the full
 * ID in that file's map. Parsed unit maps live in a static cache keyed by subject, index, category
 * and group, which clearCache empties. A saved setting item restores the reading position, and
 * analyzeOrder rotates a list so it starts after the entry viewed last.
 */
package com.zalrezo.langpool.data.language;

import android.app.Activity;
import android.text.TextUtils;

import com.zalrezo.langpool.bean.CommonUnitBean;
import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.bean.ParagraphBean;
import com.zalrezo.langpool.data.SPDataBase;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.network.DownLoadUtil;
import com.zalrezo.langpool.network.SPNetworkComm;
import com.zalrezo.langpool.utils.MyUtil;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Every member is static, and the only shared state is the unit-map cache, which the unit lookups
 * read and loadUnitMapByGroupID fills.
 */
public class MaterialEntity {

	// ===========================================

	private static Map<String, Map<String, CommonUnitBean>> map_cache;
	/**
	 * Drops every cached unit map and then the cache itself. The next loadUnitMapByGroupID or
	 * loadUnitMapByGroupIDWithoutReadFile call creates an empty cache again. After that, unit
	 * lookups read their files from disk again, and the file-free lookup finds nothing until they
	 * do.
	 */
	public static void clearCache() {
		if (map_cache != null) {
			map_cache.clear();
		}
		map_cache = null;
	}

	// ===========================================

	/**
	 * 读取抽屉式UI分类
	 *
	 * @param subjectID .
	 * @param localMaterialIndex .
	 * @return .
	 */
	public static List<OutlineBean> loadMaterialCatagoryList(String subjectID, String localMaterialIndex) {
		// Returns the outline list parsed from the category file for this subject and index, as
		// SPDataBase.readDataBaseFileByOutlineBeanList yields it, with no filtering applied.
		return ReadCategoryFile(subjectID, localMaterialIndex);
	}

	/**
	 * 读取抽屉式UI分类
	 *
	 * @param subjectID .
	 * @param localMaterialIndex .
	 * @return .
	 */
	private static List<OutlineBean> ReadCategoryFile(String subjectID, String localMaterialIndex) {

		// The path comes from SPDataBase.materialCategoryFilePathAndName, a different file from
		// the profile file that ReadProfileListFile reads.
		String pathAndFileName = SPDataBase.materialCategoryFilePathAndName(subjectID, localMaterialIndex);
		return SPDataBase.readDataBaseFileByOutlineBeanList(pathAndFileName);
	}

	// ===========================================

	/**
	 * 读取本地文件
	 * @param subjectID .
	 * @param localMaterialIndex .
	 * @param filterCatagoryName .
	 */
	public static List<OutlineBean> loadMaterialProfileList(String subjectID, String localMaterialIndex, String filterCatagoryName) {
		// Passes true for isAnalyzeDate, so on this path the date filter of
		// analyzeProfileListByDate always runs.
		return loadMaterialProfileList(subjectID, localMaterialIndex, filterCatagoryName, true);
	}

	/**
	 * 读取本地文件
	 * @param subjectID .
	 * @param localMaterialIndex .
	 * @param filterCatagoryName .
	 */
	public static List<OutlineBean> loadMaterialProfileList(String subjectID, String localMaterialIndex, String filterCatagoryName, boolean isAnalyzeDate) {


		// All three path parts must be non-empty. An empty one returns null before any file is
		// touched, the same result a missing or unreadable file gives.
		if (TextUtils.isEmpty(subjectID) ||  TextUtils.isEmpty(localMaterialIndex)
				|| TextUtils.isEmpty(filterCatagoryName)) {
			return null;
		}



		List<OutlineBean> outlineBeanList = ReadProfileListFile(subjectID, localMaterialIndex, filterCatagoryName);
		if (outlineBeanList == null) {

			return null;
		}

		// With the date filter the result is a new list without null entries. Without it the
		// caller gets the list exactly as Gson produced it.
		if (isAnalyzeDate) {
			List<OutlineBean> whole_outlineBeanList = analyzeProfileListByDate(outlineBeanList);

			return whole_outlineBeanList;
		}

		return outlineBeanList;
	}

	/**
	 * Reads a chapter file for the fixed subject "chinese-english", then runs the date,
	 * favourite-people and category filters in that order. If the file path is empty, or the file
	 * is empty or not valid JSON, the result is null, because a null list passes through every
	 * stage unchanged.
	 */
	public static List<OutlineBean> readFileByChapterSmallVideo(String gradelevel, String semester, String unit, String tonePractice) {
		List<OutlineBean> whole_outlineBeanList = null;

		String subjectID = "chinese-english";
		String chapter_pathAndFileName = SPDataBase.filePathAndNameOfChapterSmallVideo(subjectID, gradelevel, semester, unit);
		if (TextUtils.isEmpty(chapter_pathAndFileName)) {
			return null;
		}

		try {
			String jsonString = SPDataBase.readFile(chapter_pathAndFileName);
			if (TextUtils.isEmpty(jsonString)) {
				return null;
			}

			whole_outlineBeanList = MyUtil.getGson().fromJson(jsonString, new TypeToken<List<OutlineBean>>(){}.getType());
		} catch (Exception e) {
			e.printStackTrace();
		}
		whole_outlineBeanList = analyzeProfileListByDate(whole_outlineBeanList);

		List<OutlineBean> people_renew_outlineBeanList = analyzeProfileListByFavoritePeople(whole_outlineBeanList);

		// The subject arguments are empty here, so only tonePractice selects entries. An empty
		// tonePractice keeps nothing and returns an empty list. A non-empty value keeps only the
		// entries that isInCategory matches against it.
		List<OutlineBean> renew_outlineBeanList = analyzeProfileListByFilter(people_renew_outlineBeanList, tonePractice, "", "");

		return renew_outlineBeanList;
	}

	// ===========================================

	/**
	 * 读取本地文件
	 * @param subjectID .
	 * @param localMaterialIndex .
	 */
	public static Map<String,String> loadModuleStatisticMapByCodeSimple(String subjectID, String localMaterialIndex) {
		// The statistic file is read through readFileByCodeSimple rather than readFile, and is
		// parsed as a flat string-to-string map.
		return ReadStringMapFileByCodeSimple(SPDataBase.moduleStatisticFilePathAndName(subjectID, localMaterialIndex));
	}

	/**
	 * 读取本地文件
	 */
	private static Map<String,String> ReadStringMapFileByCodeSimple(String pathAndFileName) {

		Map<String,String> stringMap = null;
		if (SPStringUtil.isEmpty(pathAndFileName)) {
			return null;
		}
		try {
			// An empty read returns null directly, and a JSON parse failure is caught and also
			// leaves null, so callers cannot tell the two cases apart.
			String jsonString = SPDataBase.readFileByCodeSimple(pathAndFileName);
			if (TextUtils.isEmpty(jsonString)) {

				return null;
			}
			stringMap = MyUtil.getGson().fromJson(jsonString, new TypeToken<Map<String,String>>(){}.getType());

		} catch (Exception e) {
			e.printStackTrace();
		}


		return stringMap;
	}

	// ===========================================

	public static List<OutlineBean> loadProfileListByDateAndPeople(String subjectID, String subjectID_simple,
			String localMaterialIndex, String queryCatalogID,
																   String filter_value) {

		List<OutlineBean> renew_outlineBeanList = null;

		List<OutlineBean> whole_outlineBeanList = null;
		// When subjectID_simple is set, it chooses the file to load; otherwise subjectID does.
		// Both are still passed on to the filter below.
		if (SPStringUtil.isEmpty(subjectID_simple)) {
			whole_outlineBeanList = loadMaterialProfileList(subjectID, localMaterialIndex, queryCatalogID);
		} else {
			whole_outlineBeanList = loadMaterialProfileList(subjectID_simple, localMaterialIndex, queryCatalogID);
		}

		List<OutlineBean> people_renew_outlineBeanList = analyzeProfileListByFavoritePeople(whole_outlineBeanList);
		// subjectID becomes the filter's fallback subject. With an empty filter_value,
		// "chinese-english" keeps every entry, any other subject keeps entries whose category
		// matches it, and an empty subject keeps none.
		renew_outlineBeanList = analyzeProfileListByFilter(people_renew_outlineBeanList, filter_value, subjectID_simple, subjectID);




		return renew_outlineBeanList;
	}

	/**
	 * Returns a new list filtered by the favourite-people setting, which is read once per call.
	 * Categories are tested with String.contains, so any category text that holds "boy" or "girl"
	 * counts. With the boy setting, an entry is dropped only when its category holds "girl" but
	 * not "boy". With the other setting, any entry whose category holds "boy" is dropped, even one
	 * that also holds "girl". Null entries are dropped in both cases.
	 */
	private static List<OutlineBean> analyzeProfileListByFavoritePeople(List<OutlineBean> outlineBeanList) {
        if (outlineBeanList == null) {
            return null;
        }

		List<OutlineBean> renew_outlineBeanList = new ArrayList<>();

        boolean isBoy = SettingEntity.isBoyByFavoritePeople();

        for (int i = 0; i < outlineBeanList.size(); i++) {
            OutlineBean outlineBean = outlineBeanList.get(i);
            if (outlineBean == null) {
                continue;
            }

            String outlineBeanCategory = SPStringUtil.checkNull(outlineBean.getCategory());
			boolean isContainBoy = outlineBeanCategory.contains("boy");
			boolean isContainGirl = outlineBeanCategory.contains("girl");

			// Example with categories "boy", "girl", "boy,girl" and "": the boy setting keeps
			// "boy", "boy,girl" and "", while the other setting keeps "girl" and "".
			if (isBoy) {
				if (isContainBoy) {
					renew_outlineBeanList.add(outlineBean);
				} else {
					if (!isContainGirl) {
						renew_outlineBeanList.add(outlineBean);
					}
				}
			} else {
				if (isContainBoy) {
					// boy-only items are skipped
				} else {
					if (isContainGirl) {
						renew_outlineBeanList.add(outlineBean);
					} else {
						renew_outlineBeanList.add(outlineBean);
					}
				}
			}

        }
        return renew_outlineBeanList;
	}

    /**
     * Chooses one of three modes per call. A non-empty filterCategory takes priority, and only
     * entries that isInCategory matches against it are kept. Otherwise a non-empty alt_subjectID
     * decides: "chinese-english" keeps every entry, and any other value is matched like a
     * category. When both are empty the result is an empty list, not the input, and null entries
     * are never kept.
     */
    public static List<OutlineBean> analyzeProfileListByFilter(List<OutlineBean> whole_outlineBeanList, String filterCategory, String subjectID, String alt_subjectID) {
        if (whole_outlineBeanList == null) {
            return null;
        }

		filterCategory = SPStringUtil.checkNull(filterCategory);
		subjectID = SPStringUtil.checkNull(subjectID);
		alt_subjectID = SPStringUtil.checkNull(alt_subjectID);

		List<OutlineBean> renew_outlineBeanList = new ArrayList<>();

        for (int i = 0; i < whole_outlineBeanList.size(); i++) {
            OutlineBean outlineBean = whole_outlineBeanList.get(i);
            if (outlineBean == null) {
                continue;
            }

			String outlineBeanCategory = SPStringUtil.checkNull(outlineBean.getCategory());
			if (!SPStringUtil.isEmpty(filterCategory)) {
				if (isInCategory(filterCategory, outlineBeanCategory)) {
					renew_outlineBeanList.add(outlineBean);
				}

				// The continue stops the subject fallback from running once a category filter is
				// given, even for an entry that did not match.
				continue;
			}

			if (!SPStringUtil.isEmpty(alt_subjectID)) {
				if (alt_subjectID.equals("chinese-english")) {
					renew_outlineBeanList.add(outlineBean);
					continue;
				}

				// ================================
				if (isInCategory(alt_subjectID, outlineBeanCategory)) {
					renew_outlineBeanList.add(outlineBean);
				}
			}
        }
        return renew_outlineBeanList;
	}

	/**
	 * Returns true when filterCategory is empty. Otherwise both strings are split with
	 * stringToListWithFormat, and the entry's tokens become a map through MyUtil.stringListToMap.
	 * The result is true as soon as one non-empty filter token maps to a non-empty value; a null
	 * map or no hit gives false.
	 */
	private static boolean isInCategory(String filterCategory, String outlineBeanCategory) {

		if (SPStringUtil.isEmpty(filterCategory)) {
			return true;
		}

		List<String> filterList = SPStringUtil.stringToListWithFormat(filterCategory);

		List<String> stringList = SPStringUtil.stringToListWithFormat(outlineBeanCategory);
		Map<String, String> map = MyUtil.stringListToMap(stringList);

		if (SPStringUtil.isEmpty(filterCategory)) {
			return true;
		}

		if (map == null) {
			return false;
		}

		for (int i = 0; i < filterList.size(); i ++) {
			String filterCategory_one = filterList.get(i);
			if (SPStringUtil.isEmpty(filterCategory_one)) {
				continue;
			}

			String matchedCategory = map.get(filterCategory_one);
			if (SPStringUtil.isEmpty(matchedCategory)) {
				continue;
			}

			return true;
		}


		return false;
	}

	// ===========================================

	/**
	 * 检查一下本地最近获取的文章是否是指定ID的文章
	 * @param existNewEssay 存在新文章
	 * @param todayEssayPosition .
	 * @param subjectID .
	 * @param localMaterialIndex .
	 * @param filter_value .
	 * @param value .
	 */
	public static int checkNewMaterialAtFirst(List<OutlineBean> existNewEssay, int todayEssayPosition, String subjectID,
									  String localMaterialIndex, String filter_value, String value) {
		// Returns 0 when the first entry's ID differs from the one saved last time, otherwise
		// todayEssayPosition, and -1 for a null or empty list. subjectID, filter_value and value
		// go in the same positions to both the check and the save, so both refer to one setting
		// key.
		if (existNewEssay == null || existNewEssay.size() == 0) {

			return -1;
		}

		int position = todayEssayPosition;
		if (isNewMaterialAtFirst(existNewEssay, subjectID, filter_value, value)) {
			if (existNewEssay.size() > 0) {
				position = 0;
			}
		}
		// The save must come after the check: saving first would store the current first ID, and
		// the check would never see a change. It runs on every call, so a second call with the
		// same list returns todayEssayPosition.
		saveSettingOfMaterialAtFirst(existNewEssay, subjectID, filter_value, value);

		return position;

	}

	/**
	 * 检查一下本地最近获取的文章是否是指定ID的文章
	 * @param materialOutlineList .
	 * @param subjectID .
	 * @param localMaterialIndex .
	 * @param filterCatagoryName .
	 */
	private static boolean isNewMaterialAtFirst(List<OutlineBean> materialOutlineList, String subjectID, String localMaterialIndex, String filterCatagoryName) {
		// Compares the first entry's getId value with the ID stored under
		// materialIDOfFirstMaterial, and any difference counts as new. An empty subjectID or a
		// null first entry returns false, so the caller keeps its own position.
		if (materialOutlineList == null || materialOutlineList.size() == 0) {
			return false;
		}
		if (SPStringUtil.isEmpty(subjectID)) {
			return false;
		}

		OutlineBean bean = materialOutlineList.get(0);
		if (bean == null) {
			return false;
		}

		String resultID = SPStringUtil.checkNull(bean.getId());
		String localID = SettingEntity.materialIDOfFirstMaterial(subjectID, localMaterialIndex, filterCatagoryName);

		if (!SPStringUtil.checkNull(resultID).equals(SPStringUtil.checkNull(localID))) {
			return true;
		}

		return false;
	}

	/**
	 * 保存 indexMaterialID
	 * @param materialOutlineList materialOutlineList
	 * @param subjectID .
	 * @param localMaterialIndex .
	 * @param filterCatagoryName .
	 */
	private static boolean saveSettingOfMaterialAtFirst(List<OutlineBean> materialOutlineList, String subjectID, String localMaterialIndex, String filterCatagoryName) {
		// Stores the first entry's getId value under the key from
		// settingKeyOfmaterialIDOfFirstMaterial; this key has to pair with the
		// materialIDOfFirstMaterial lookup in isNewMaterialAtFirst. An empty list, an empty
		// subjectID or a null first entry returns false and stores nothing.
		if (materialOutlineList == null || materialOutlineList.size() == 0) {
			return false;
		}
		if (SPStringUtil.isEmpty(subjectID)) {
			return false;
		}

		OutlineBean bean = materialOutlineList.get(0);
		if (bean == null) {
			return false;
		}

		String resultID = SPStringUtil.checkNull(bean.getId());
		String settingKey = SettingEntity.settingKeyOfmaterialIDOfFirstMaterial(subjectID, localMaterialIndex, filterCatagoryName);
		SettingEntity.saveSettingItem(settingKey, resultID);

		return true;
	}

	// ===========================================

	/**
	 * 分析order(即上次查看显示的下至图片)
	 * @param outlineBeanList .
	 * @param subjectID .
	 * @param localMaterialIndex .
	 * @param filterCategory .
	 */
	public static int analyzeSeqByLast(List<OutlineBean> outlineBeanList, String subjectID, String localMaterialIndex, String filterCategory) {
        // Returns the index of the entry viewed last, or -1 when nothing is saved or the saved
        // object ID is not in the list.
        if (outlineBeanList == null || outlineBeanList.size() == 0) {
            return -1;
        }

        String prefix = "#@";
		String prefix1 = prefix;
		// The saved value is split at "#@", and only the second part is used: it is trimmed and
		// matched against getObjectid.
		String setting_key = SettingEntity.settingKeyOfLastMaterial(subjectID, localMaterialIndex, filterCategory);
        String settingValue = SettingEntity.loadSettingItem(setting_key);
		settingValue = SPStringUtil.checkNull(settingValue);

		settingValue = SPStringUtil.analyzeSecondStringPartWithNull(settingValue, prefix1);
		settingValue = SPStringUtil.checkNull(settingValue);

		settingValue = settingValue.trim();

		if (SPStringUtil.isEmpty(settingValue)) {
			return -1;
		}

		int local_seq = analyzeSeqByMaterial(outlineBeanList, settingValue);

		// analyzeSeqByMaterial already returns -1 when nothing matches, and this check also turns
		// any index that MyUtil.isValidListAndSeqByOutline rejects into -1.
		if (!MyUtil.isValidListAndSeqByOutline(outlineBeanList, local_seq)) {

			return -1;
		}

        return local_seq;
	}

	/**
	 * 分析order(即上次查看显示的下至图片)
	 */
	public static int analyzeSeqByPrior(List<OutlineBean> outlineBeanList, String subjectID, String localMaterialIndex, String filterCategory) {
		// Reads the same setting key and value format as analyzeSeqByLast, but returns the index
		// after the last-viewed entry, wrapping to 0, so reading resumes with the next entry.
		// Example with 5 entries: last seen at index 2 gives 3, and last seen at index 4 gives 0.
		// No saved value, or an index the validity check rejects, also gives 0; only a null or
		// empty list gives -1.
		if (outlineBeanList == null || outlineBeanList.size() == 0) {

			return -1;
		}
		String prefix = "#@";
		String prefix1 = prefix;
		String setting_key = SettingEntity.settingKeyOfLastMaterial(subjectID, localMaterialIndex, filterCategory);
		String temp = SettingEntity.loadSettingItem(setting_key);
		String settingValue = SPStringUtil.checkNull(temp);

		settingValue = SPStringUtil.analyzeSecondStringPartWithNull(settingValue, prefix1);
		settingValue = SPStringUtil.checkNull(settingValue);

		settingValue = settingValue.trim();

		if (SPStringUtil.isEmpty(settingValue)) {
			if (outlineBeanList != null && outlineBeanList.size() > 0) {

				return 0;
			}

			return -1;
		}

		int local_seq = analyzeSeqByMaterial(outlineBeanList, settingValue);


		if (!MyUtil.isValidListAndSeqByOutline(outlineBeanList, local_seq)) {

			return 0;
		}

		// The last index wraps to the start instead of stepping past the end.
		if (local_seq == outlineBeanList.size() - 1) {

			return 0;
		}

		int seq = local_seq;
		seq += 1;

		return seq;
	}

	/**
	 * 分析order(即上次查看显示的下至图片)
	 */
	public static int analyzeSeqByFirst(List<OutlineBean> outlineBeanList, String subjectID, String localMaterialIndex, String filterCategory) {
		// Always starts at the top: 0 for any non-empty list, and -1 for a null or empty one. No
		// setting is read.
		if (outlineBeanList == null || outlineBeanList.size() == 0) {

			return -1;
		}

		if (outlineBeanList != null && outlineBeanList.size() > 0) {

			return 0;
		}

		return -1;
	}

	/**
     * 找出指定ID的文章的顺序
     * @param outlineBeanList .
     * @param myID .
     */
    public static int analyzeSeqByMaterial(List<OutlineBean> outlineBeanList, String myID) {
        // Scans the list in order and returns the first index whose getObjectid, not getId, equals
        // myID. Null entries are skipped, and an empty list or empty ID gives -1.
        if (outlineBeanList == null || outlineBeanList.size() == 0) {
            return -1;
        }
        if (SPStringUtil.isEmpty(myID)) {
            return -1;
        }

        for (int i = 0; i < outlineBeanList.size(); i++) {

            OutlineBean materialOutlineBean = outlineBeanList.get(i);
            if (materialOutlineBean == null) {
                continue;
            }

            String outlineID = SPStringUtil.checkNull(materialOutlineBean.getObjectid());
            if (!outlineID.equals(myID)) {
                continue;
            }

            return i;

        }

        return -1;
    }

	/**
	 * 分析order(即上次查看显示的下至图片)
	 */
	private static int analyzeSeqByPriorOld(List<OutlineBean> outlineBeanList, String subjectID, String localMaterialIndex, String filterCategory) {
		if (outlineBeanList == null || outlineBeanList.size() == 0) {

			return -1;
		}
		int seq = 0;

		OutlineBean first_bean = outlineBeanList.get(0);
		if (first_bean == null) {

			return -1;
		}
		String first_bean_date = first_bean.getId();
		first_bean_date = SPStringUtil.checkNull(first_bean_date);
		first_bean_date = SPStringUtil.analyzeSecondStringPartWithNull(first_bean_date, "=");
		first_bean_date = SPStringUtil.checkNull(first_bean_date);
		first_bean_date = SPStringUtil.analyzeFirstStringPart(first_bean_date, "=");
		first_bean_date = SPStringUtil.checkNull(first_bean_date);

		String settingKey_of_materialDate = SettingEntity.settingKeyOfLastMaterialViewDate(subjectID, localMaterialIndex, filterCategory);
		String settingValue_of_materialDate = SettingEntity.loadSettingItem(settingKey_of_materialDate);

		boolean isAfterLocalTime = false;
		if (!SPStringUtil.isEmpty(settingValue_of_materialDate)) {
			if (first_bean_date.equals(settingValue_of_materialDate)) {
				isAfterLocalTime = true;
			} else {
				isAfterLocalTime = MyUtil.isBeforeDate(first_bean_date, settingValue_of_materialDate);
				if (isAfterLocalTime) {
					//表明是第一次打开这一天的文章
				} else {
					//比如是今天
					String settingKey_of_materialID = SettingEntity.settingKeyOfLastMaterial(subjectID, localMaterialIndex, filterCategory);
					SettingEntity.saveSettingItem(settingKey_of_materialID, "");
				}
			}
		}

		if (isAfterLocalTime) {

			String prefix = "#@";
			String settingKey = SettingEntity.settingKeyOfLastMaterial(subjectID, localMaterialIndex, filterCategory);

			String value = SettingEntity.loadSettingItem(settingKey);
			value = SPStringUtil.checkNull(value);

			String seq_string = SPStringUtil.analyzeFirstStringPart(value, prefix);

			seq = SPStringUtil.toInteger(seq_string);

			if (!MyUtil.isValidListAndSeqByOutline(outlineBeanList, seq)) {

				return 0;
			}

			if (seq == outlineBeanList.size() - 1) {
				//表明是整个list同一天的内容，并且到最后了
				return 0;
			} else {
				seq += 1;
				return seq;
			}
		}

		return 0;
	}

    // ===========================================

    /**
     * SettingEntity.loadSettingItem(SettingEntity.settingKeyOfLastMaterial(subjectID, localMaterialIndex, materialCategory))
     * @param outlineBeanList .
     * @return .
     */
    public static List<OutlineBean> analyzeOrder(List<OutlineBean> outlineBeanList, String subjectID, String localMaterialIndex, String filterCategory) {
        // Returns a rotated copy of the list that starts at the position analyzeSeqByPrior picks
        // and wraps round to the front. Example with entries A to E and a start of 3: the result
        // is D, E, A, B, C. Null entries are dropped, so the copy can be shorter than the input.
        if (outlineBeanList == null || outlineBeanList.size() == 0) {
            return null;
        }

        // A null first entry returns the input list unchanged, without rotation.
        OutlineBean tempOutlineBean = outlineBeanList.get(0);
		if (tempOutlineBean == null) {
			return outlineBeanList;
		}

        // ======================================================

        int seq = analyzeSeqByPrior(outlineBeanList, subjectID, localMaterialIndex, filterCategory);

		// If the validity check rejects the index, the input list is also returned as it is rather
		// than a copy.
		boolean isValidIndex = MyUtil.isValidListAndSeqByOutline(outlineBeanList, seq);
        if (!isValidIndex) {
			return outlineBeanList;
        }

        List<OutlineBean> resultList = new ArrayList<>();

        // The loop runs exactly size times, and seq advances once per pass whether the entry is
        // null or not, so each position is visited once.
        for (int i = 0; i < outlineBeanList.size(); i++) {

            // seq is reset to 0 after it passes the end, which produces the wrap-round.
            if (seq >= outlineBeanList.size()) {
                seq = 0;
            }

            OutlineBean bean = outlineBeanList.get(seq);
            if (bean == null) {
                seq++;
                continue;
            }

            // ======================================================

            resultList.add(bean);
			seq++;
        }

        return resultList;
    }

	// ===========================================

	/**
	 * 读取某个文章的OutlineBean
	 */
	public static OutlineBean loadMaterialOutline(String subjectID, String localMaterialIndex, String filterCatagoryName, String key) {
		// An empty key returns null. Otherwise the result is the outline of the unit found by the
		// group-ID and digest lookup in loadMaterialUnit.
		if (!SPStringUtil.isEmpty(key)) {
			CommonUnitBean commonUnitBean = loadMaterialUnit(subjectID, localMaterialIndex, filterCatagoryName, key);

			if (commonUnitBean == null) {
				return null;
			}

			return commonUnitBean.getOutline();
		}

		return null;
	}

	/**
	 * Chooses the material location from the key's prefix through loadBaseMaterialUnit(String) and
	 * returns only the unit's outline. An empty key or no matching unit returns null.
	 */
	public static OutlineBean loadOutlineOfBaseMaterial(String key) {
		if (TextUtils.isEmpty(key)) {
			return null;
		}

		CommonUnitBean commonUnitBean = loadBaseMaterialUnit(key);

		if (commonUnitBean == null) {
			return null;
		}

		return commonUnitBean.getOutline();
	}

	/**
	 * Same as the one-argument form, but the caller supplies the subject, index and category
	 * instead of having the key's prefix choose them.
	 */
	public static OutlineBean loadOutlineOfBaseMaterial(String subjectID, String localMaterialIndex, String filterCatagoryName, String key) {
		if (TextUtils.isEmpty(key)) {
			return null;
		}

		CommonUnitBean commonUnitBean = loadBaseMaterialUnit(subjectID, localMaterialIndex, filterCatagoryName, key);

		if (commonUnitBean == null) {
			return null;
		}

		return commonUnitBean.getOutline();
	}

	/**
	 * 读取某个文章内容的CommonUnitBean形式
	 * @param key .
	 */
	public static CommonUnitBean loadMaterialUnit(String subjectID, String localMaterialIndex,
														  String filterCatagoryName, String key) {
		// The unit file is chosen by the group ID that analyzeGroupID derives from the key. An
		// empty group ID makes the next overload return null.
		String unitMapFile_key = analyzeGroupID(key);

		return loadMaterialUnit(subjectID, localMaterialIndex, filterCatagoryName, unitMapFile_key, key);
	}

	/**
	 * 读取某个文章内容的CommonUnitBean形式
	 * @param unitMapFile_key .
	 * @param key .
	 */
	public static CommonUnitBean loadMaterialUnit(String subjectID, String localMaterialIndex,
														  String filterCatagoryName, String unitMapFile_key, String key) {
		// Both keys are required: unitMapFile_key names the file, and key is hashed for the entry
		// lookup.
		if (TextUtils.isEmpty(key) || TextUtils.isEmpty(unitMapFile_key)) {
			return null;
		}

		// Goes through the cache, so lookups in one group read and parse the file only once after
		// the first successful parse.
		Map<String, CommonUnitBean> commonUnitBeanMap = loadUnitMapByGroupID(subjectID, localMaterialIndex, filterCatagoryName, unitMapFile_key);
		if (commonUnitBeanMap == null) {

			return null;
		}

		// Entries are keyed by the stringToMd5 digest of the full key, so the key must match the
		// stored one character for character.
		return commonUnitBeanMap.get(MyUtil.stringToMd5(key));
	}

	/**
	 * 读取某个文章内容的CommonUnitBean形式, '不'需要读取文件
	 * @param key .
	 */
	public static CommonUnitBean loadMaterialUnitWithoutReadFile(String subjectID, String localMaterialIndex,
																	String filterCatagoryName, String key) {
		// Does the same lookup as loadMaterialUnit, but only against the cache. It never touches
		// the disk and returns null until loadUnitMapByGroupID has read this group's file.
		if (TextUtils.isEmpty(key)) {
			return null;
		}

		String unitMapFile_key = analyzeGroupID(key);
		if (TextUtils.isEmpty(unitMapFile_key)) {
			return null;
		}

		Map<String, CommonUnitBean> commonUnitBeanMap = loadUnitMapByGroupIDWithoutReadFile(subjectID, localMaterialIndex, filterCatagoryName, unitMapFile_key);
		if (commonUnitBeanMap == null) {

			return null;
		}

		return commonUnitBeanMap.get(MyUtil.stringToMd5(key));
	}

	/**
	 * Maps a key to a location under the fixed subject "chinese-english". Keys starting with
	 * "clip" go to index "clip" with category "all". Keys starting with "hhh" or "base" go to
	 * index "hhh" with category "base". All other keys go to index "web" with category "all". The
	 * key must not be null, because startsWith is called on it before any check.
	 */
	public static CommonUnitBean loadBaseMaterialUnit(String key) {

		String subjectID = "chinese-english";

		String localMaterialIndex = "";

		String filterCatagoryName = "all";

		if (key.startsWith("clip")) {
			localMaterialIndex = "clip";
		} else {

			if (key.startsWith("hhh")
					|| key.startsWith("base")
					) {
				localMaterialIndex = "hhh";

				filterCatagoryName = "base";
			} else {
				localMaterialIndex = "web";
			}
		}

		return loadBaseMaterialUnit(subjectID, localMaterialIndex, filterCatagoryName, key);
	}

	/**
	 * 读取某个文章内容的CommonUnitBean形式
	 */
	public static CommonUnitBean loadBaseMaterialUnit(String subjectID, String localMaterialIndex,
															  String filterCatagoryName, String key) {
		// Unlike loadMaterialUnit, this first normalises the key with adjustBaseMaterialID. The
		// group ID then comes from a single split at "=", not the "==" then "=" split that
		// analyzeGroupID uses.
		if (TextUtils.isEmpty(key)) {
			return null;
		}

		key = adjustBaseMaterialID(key);

		String unitMapFile_key = SPStringUtil.analyzeFirstStringPart(key, "=");
		if (TextUtils.isEmpty(unitMapFile_key)) {
			return null;
		}

		Map<String, CommonUnitBean> commonUnitBeanMap = loadUnitMapByGroupID(subjectID, localMaterialIndex, filterCatagoryName, unitMapFile_key);
		if (commonUnitBeanMap == null) {
			return null;
		}

		// The digest is taken of the adjusted key, so entries in the file must be stored under the
		// adjusted form.
		return commonUnitBeanMap.get(MyUtil.stringToMd5(key));
	}

	public static String adjustBaseMaterialID(String key) {
		// Applies three replacements in order: "-X" becomes "=x", "_x" becomes "=x", and then
		// "A=x" becomes "a=x". Example: "A-X1" turns into "A=x1" and then "a=x1", while "B_x2"
		// becomes "B=x2". Because the last step runs after the first two, an uppercase A in front
		// of either marker is also lowered.
		String replaceString = key.replace("-X", "=x").replace("_x", "=x").replace("A=x", "a=x");

		return replaceString;
	}

	// ===========================================

	public static Map<String, CommonUnitBean> loadUnitMapByGroupIDWithoutReadFile(String subjectID, String localMaterialIndex,
																				   String filterCatagoryName, String key) {
		// Reads the cache only. It creates the cache if it does not exist yet, and on a miss it
		// returns null without loading anything.
		if (map_cache == null) {
			map_cache = new HashMap<>();
		}

		// Uses the same key layout as loadUnitMapByGroupID, so both see the same entries. String
		// concatenation turns a null part into the text "null" inside the key.
		String cache_key = subjectID + "|" + localMaterialIndex + "|" + filterCatagoryName + "|" + key;
		Map<String, CommonUnitBean> commonUnitBeanMap = map_cache.get(cache_key);

		if (commonUnitBeanMap != null) {
			return commonUnitBeanMap;
		}

		return null;
	}

	public static Map<String, CommonUnitBean> loadUnitMapByGroupID(String subjectID, String localMaterialIndex,
																   String filterCatagoryName, String key) {
		// Checks the cache first: a hit returns the stored map instance itself, and a miss reads
		// and parses the unit file.
		if (map_cache == null) {
			map_cache = new HashMap<>();
		}

		String cache_key = subjectID + "|" + localMaterialIndex + "|" + filterCatagoryName + "|" + key;
		Map<String, CommonUnitBean> commonUnitBeanMap = map_cache.get(cache_key);

		if (commonUnitBeanMap != null) {
			return commonUnitBeanMap;
		}

		commonUnitBeanMap = ReadUnitMapFile(subjectID, localMaterialIndex, filterCatagoryName, key);
		// Only non-null results are cached, so a missing or unparsable file is read again on the
		// next call, for example after downloadMaterialUnitMapFile has unpacked it.
		if (commonUnitBeanMap != null) {
			map_cache.put(cache_key, commonUnitBeanMap);
		}

		return commonUnitBeanMap;
	}

	// ===========================================

	/**
	 * 读取本地文件
	 * @param subjectID .
	 * @param localMaterialIndex .
	 * @param filterCatagoryName .
	 */
	private static List<OutlineBean> ReadProfileListFile(String subjectID, String localMaterialIndex, String filterCatagoryName) {

		List<OutlineBean> outlineList = null;
		// The same profile file path also serves ReadStringListMapFile and ReadParagraphListFile,
		// and each parses the file into a different shape. If the JSON does not fit the requested
		// shape, Gson throws, and the exception is caught here and leaves null.
		String pathAndFileName = SPDataBase.materialProfileFilePathAndName(subjectID, localMaterialIndex, filterCatagoryName);
		if (TextUtils.isEmpty(pathAndFileName)) {

			return null;
		}
		try {
			String jsonString = SPDataBase.readFile(pathAndFileName);
			if (TextUtils.isEmpty(jsonString)) {

				return null;
			}
			outlineList = MyUtil.getGson().fromJson(jsonString, new TypeToken<List<OutlineBean>>(){}.getType());

		} catch (Exception e) {
			e.printStackTrace();
		}


		return outlineList;
	}

	/**
	 * 读取本地文件
	 * @param subjectID .
	 * @param localMaterialIndex .
	 * @param filterCatagoryName .
	 */
	private static Map<String,List<String>> ReadStringListMapFile(String subjectID, String localMaterialIndex, String filterCatagoryName) {

		Map<String, List<String>> stringListMap = null;
		String pathAndFileName = SPDataBase.materialProfileFilePathAndName(subjectID, localMaterialIndex, filterCatagoryName);
		if (TextUtils.isEmpty(pathAndFileName)) {

			return null;
		}
		try {
			String jsonString = SPDataBase.readFile(pathAndFileName);
			if (TextUtils.isEmpty(jsonString)) {

				return null;
			}
			stringListMap = MyUtil.getGson().fromJson(jsonString, new TypeToken<Map<String,List<String>>>(){}.getType());

		} catch (Exception e) {
			e.printStackTrace();
		}


		return stringListMap;
	}

	/**
	 * 读取 map list
	 * @param subjectID .
	 * @param localMaterialIndex .
	 * @param filterCatagoryName .
	 * @return .
	 */
	public static List<String> loadStringListMap(String subjectID, String localMaterialIndex, String filterCatagoryName, String key_in) {
		// Parses the profile file as a map from strings to string lists and returns the list
		// stored under key_in. Empty path parts or an empty key give null, and the file is read
		// and parsed again on every call.
		if (TextUtils.isEmpty(subjectID) ||  TextUtils.isEmpty(localMaterialIndex)
				|| TextUtils.isEmpty(filterCatagoryName)) {
			return null;
		}

		Map<String,List<String>> map = ReadStringListMapFile(subjectID, localMaterialIndex, filterCatagoryName);
		if (map == null) {

			return null;
		}

		String key = SPStringUtil.checkNull(key_in);
		if (SPStringUtil.isEmpty(key)) {
			return null;
		}

		return map.get(key);
	}

	// ===========================================

	/**
	 * 读取本地文件
	 * @param subjectID .
	 * @param localMaterialIndex .
	 * @param filterCatagoryName .
	 */
	public static List<ParagraphBean> loadMaterialProfileParagraphList(String subjectID, String localMaterialIndex, String filterCatagoryName) {

		// Parses the same profile file as loadMaterialProfileList, but as ParagraphBean entries.
		// Empty path parts, a missing file or a parse failure all give null.
		if (TextUtils.isEmpty(subjectID) ||  TextUtils.isEmpty(localMaterialIndex)
				|| TextUtils.isEmpty(filterCatagoryName)) {
			return null;
		}

		List<ParagraphBean> paragraphBeanList = ReadParagraphListFile(subjectID, localMaterialIndex, filterCatagoryName);
		if (paragraphBeanList == null) {

			return null;
		}

		return paragraphBeanList;
	}

	/**
	 * 读取本地文件
	 * @param subjectID .
	 * @param localMaterialIndex .
	 * @param filterCatagoryName .
	 */
	public static List<ParagraphBean> loadSubjectMapParagraphList(String subjectID, String localMaterialIndex,
																  String filterCatagoryName) {
		// Returns the paragraphs stored under the fixed key "subject-layout" in the data file, or
		// null when that key is missing.
		if (TextUtils.isEmpty(subjectID) ||  TextUtils.isEmpty(localMaterialIndex)
				|| TextUtils.isEmpty(filterCatagoryName)) {
			return null;
		}
		String key = "subject-layout";

		Map<String,List<ParagraphBean>> map = ReadParagraphListMapFile(subjectID, localMaterialIndex, filterCatagoryName);
		if (map == null) {

			return null;
		}

		return map.get(key);
	}

	/**
	 * 读取本地文件
	 * @param subjectID .
	 * @param localMaterialIndex .
	 * @param filterCatagoryName .
	 * @return .
	 */
	public static Map<String, List<ParagraphBean>> loadSubjectMap(String subjectID, String localMaterialIndex,
																  String filterCatagoryName) {
		// Returns the whole paragraph-list map parsed from the data file, which is read and parsed
		// again on each call.
		if (TextUtils.isEmpty(subjectID) ||  TextUtils.isEmpty(localMaterialIndex)
				|| TextUtils.isEmpty(filterCatagoryName)) {
			return null;
		}

		Map<String,List<ParagraphBean>> map = ReadParagraphListMapFile(subjectID, localMaterialIndex, filterCatagoryName);
		if (map == null) {

			return null;
		}

		return map;
	}

	/**
	 * 判断某个本地文件是否存在
	 * @param subjectID .
	 * @param localMaterialIndex .
	 * @param filterCatagoryName .
	 * @return .
	 */
	public static boolean isExistSubjectMapFile(String subjectID, String localMaterialIndex, String filterCatagoryName) {
		if (SPStringUtil.isEmpty(subjectID) ||  SPStringUtil.isEmpty(localMaterialIndex)
				|| SPStringUtil.isEmpty(filterCatagoryName)) {
			return true;
		}

		// Checks the same data file path that ReadParagraphListMapFile reads.
		String pathAndFileName = SPDataBase.materialDataFilePathAndName(subjectID, localMaterialIndex, filterCatagoryName);

		return SPDataBase.isFileExist(pathAndFileName);
	}

	// ===========================================

	/**
	 * 分析该地的时间
	 * @param outlineBeanList .
	 * @return .
	 */
	public static List<OutlineBean> analyzeProfileListByDate(List<OutlineBean> outlineBeanList) {
		// Builds a new list, in the original order, of the non-null entries whose getId text has
		// at least ten characters and whose extracted date MyUtil.isBeforeTodayOrSame accepts.
		if (outlineBeanList == null) {
			return null;
		}

		List<OutlineBean> renew_outlineBeanList = new ArrayList<>();

		for (int i = 0; i < outlineBeanList.size(); i++) {

			OutlineBean bean = outlineBeanList.get(i);
			if (bean == null) {
				continue;
			}
			String id = bean.getId();
			id = SPStringUtil.checkNull(id);
			// Ten is the length of the "0000-00-00" pattern, so shorter IDs cannot carry a full
			// date and are skipped.
			if (id.length() < "0000-00-00".length()) {
				continue;
			}

			String dateString = analyzeDate(id);
			if (MyUtil.isBeforeTodayOrSame(dateString)) {
				renew_outlineBeanList.add(bean);
			}
		}

		return renew_outlineBeanList;
	}

	/**
	 * 分析该地的时间
	 * @param bean_id .
	 * @return .
	 */
	private static String analyzeDate(String bean_id) {
		// Extracts the date field of an ID. It takes the part before "==", which must contain "=".
		// It then takes the second part of that split at "=", and from this the first part split
		// at "=", trimmed. An empty prefix, or one without "=", gives an empty string.
		if (SPStringUtil.isEmpty(bean_id)) {
			return "";
		}
		String prefix = "==";
		String suffix = "=";
		String local_string = bean_id;


		local_string = SPStringUtil.analyzeFirstStringPart(local_string, prefix);
		if (SPStringUtil.isEmpty(local_string)) {
			return "";
		}

		if (!local_string.contains(suffix)) {
			return "";
		}


		local_string = SPStringUtil.analyzeSecondStringPartWithNull(local_string, suffix);
		local_string = local_string.trim();
		local_string = SPStringUtil.analyzeFirstStringPart(local_string, suffix);
		local_string = local_string.trim();
		local_string = SPStringUtil.checkNull(local_string);

		// Anything past ten characters is cut off, so a field that has extra text after the date
		// still yields only the date.
		if (local_string.length() > "0000-00-00".length()) {
			local_string = local_string.substring(0, "0000-00-00".length());
		}

		return local_string;
	}

	// ===========================================

	/**
	 * 分析该地的member，以确定是否该忽略
	 */
	private static boolean analyzeMember(OutlineBean bean, boolean account) {

		String local_string = bean.getMember();
		local_string = SPStringUtil.checkNull(local_string);
		local_string = local_string.trim();

		if (SPStringUtil.isEmpty(local_string)) {
			return true;
		}

		if (local_string.equals("yes")) {
			if (account == true) {
				return true;
			} else {
				return false;
			}
		}

		return true;
	}

	// ===========================================

	/**
	 * 判断某个文章所在的单元文件是否存在
	 */
	public static boolean isUnitMapFileExist(String subjectID, String localMaterialIndex, String filterCatagoryName, String key) {
		// True when the unit file for the key's group exists on disk; downloadMaterialUnitMapFile
		// fetches the same group's file. An empty group ID gives false without checking the file
		// system.
		String unitMapFile_key = analyzeGroupID(key);
		if (TextUtils.isEmpty(unitMapFile_key)) {
			return false;
		}

		String pathAndFileName = SPDataBase.materialUnitFilePathAndName(subjectID, localMaterialIndex, filterCatagoryName, unitMapFile_key);

		return SPDataBase.isFileExist(pathAndFileName);
	}

	/**
	 * 分析此ID所对应的文件名
	 */
	public static String analyzeGroupID(String subjectID, String localMaterialIndex, String filterCatagoryName, List<OutlineBean> outlineBeanList, int seq) {
		// Returns the group ID of the entry at seq. A null list, an index outside 0 to size-1, a
		// null entry or an empty ID all give an empty string.
		if (outlineBeanList == null) {
			return "";
		}
		// Example with 3 entries: seq values 0 to 2 pass, while -1 or 3 return an empty string.
		if (seq < 0 || seq > outlineBeanList.size() - 1) {
			return "";
		}

		OutlineBean bean = outlineBeanList.get(seq);
		if (bean == null) {
			return "";
		}

		String outlineID = bean.getId();
		outlineID = SPStringUtil.checkNull(outlineID);
		if (SPStringUtil.isEmpty(outlineID)) {
			return "";
		}

		String result = analyzeGroupID(outlineID);
		if (TextUtils.isEmpty(result)) {
			return "";
		}

		return result;
	}

	/**
	 * 分析此ID所对应的文件名
	 */
	private static String analyzeGroupID(String outlineID) {
		// The group ID is the first part of the ID split at "==", split again at "=". It names
		// both the unit map file and the cache slot, so all IDs in one group must share this
		// prefix.
		if (TextUtils.isEmpty(outlineID)) {
			return "";
		}
		String separator = "==";
		String sperator1 = "=";

		String prefix = SPStringUtil.analyzeFirstStringPart(outlineID, separator);

		if (TextUtils.isEmpty(prefix)) {
			return "";
		}

		String groupID = SPStringUtil.analyzeFirstStringPart(prefix, sperator1);

		if (TextUtils.isEmpty(prefix)) {
			return "";
		}

		return groupID;
	}

	/**
	 * 读取文章的caption
	 * @param key .
	 */
	public static String analyzeMaterialCaption(String key) {
		// The caption comes from the base ID, which is the part after "==". From it the second
		// part at "=" is taken twice, and then the texts "=hhh" and "000=" are removed.
		key = SPStringUtil.checkNull(analyzeBaseMaterialID(key));
		if (TextUtils.isEmpty(key)) {
			return "";
		}

		String sperator1 = "=";

		String caption = SPStringUtil.analyzeSecondStringPart(SPStringUtil.checkNull(key), sperator1);

		String sperator2 = "=";

		caption = SPStringUtil.analyzeSecondStringPart(caption, sperator2);

		caption = caption.replace("=hhh", "");

		caption = caption.replace("000=", "");

		return caption;
	}

	/**
	 * 读取文章的caption
	 * @param outlineBean .
	 */
	public static String analyzeMaterialCaptionByDialogue(OutlineBean outlineBean, boolean inNpc) {
		// Builds the caption from the ID. When the entry has a dialogue field, the first dialogue
		// name is added in front inside full-width brackets.
		String MaterialCaption = "";
		if (outlineBean == null) {
			return MaterialCaption;
		}

		MaterialCaption = analyzeMaterialCaption(SPStringUtil.checkNull(outlineBean.getId()));
		String material_category = outlineBean.getCategory();
		String material_textUID = outlineBean.getDialogue();

		material_category = SPStringUtil.checkNull(material_category);
		material_textUID = SPStringUtil.checkNull(material_textUID);
		if (!SPStringUtil.isEmpty(material_textUID)) {
			// ASCII and full-width semicolons and commas are all turned into "、", so the single
			// split at "、" below finds the first entry whichever separator was used.
			material_textUID = material_textUID.replace(";", "、");
			material_textUID = material_textUID.replace("；", "、");

			material_textUID = material_textUID.replace(",", "、");
			material_textUID = material_textUID.replace("，", "、");



			material_textUID = SPStringUtil.analyzeFirstStringPart(material_textUID, "、");
			// In NPC mode the "对话|" marker is added inside the brackets; otherwise the brackets
			// hold only the first dialogue entry.
			if (inNpc == true) {
				MaterialCaption = "（对话|" + material_textUID + "）" + MaterialCaption;
			} else {
				MaterialCaption = "（" + material_textUID + "）" + MaterialCaption;
			}
		} else {
			if (!SPStringUtil.isEmpty(material_category)) {
				if (inNpc == true) {
					MaterialCaption = SPStringUtil.checkNull(MaterialCaption);
				} else {
					MaterialCaption = SPStringUtil.checkNull(MaterialCaption);
				}
			}
		}

		return MaterialCaption;
	}

	/**
	 * 读取文章的base id
	 * @param key .
	 */
	public static String analyzeBaseMaterialID(String key) {
		// Returns the second part of key split at "==", or an empty string when that call returns
		// null.
		String separator = "==";

		String baseID = SPStringUtil.analyzeSecondStringPart(key, separator);
		if (baseID == null) {
			return "";
		}

		return baseID;
	}

	/**
	 * 读取本地文件
	 * @param subjectID .
	 * @param localMaterialIndex .
	 * @param filterCatagoryName .
	 */
	private static Map<String,List<ParagraphBean>> ReadParagraphListMapFile(String subjectID,
																		   String localMaterialIndex, String filterCatagoryName) {

		Map<String, List<ParagraphBean>> paragraphListMap = null;
		// The data file holds a JSON object of paragraph lists; both loadSubjectMap and
		// loadSubjectMapParagraphList parse it through this method.
		String pathAndFileName = SPDataBase.materialDataFilePathAndName(subjectID, localMaterialIndex, filterCatagoryName);
		if (TextUtils.isEmpty(pathAndFileName)) {

			return null;
		}
		try {
			String jsonString = SPDataBase.readFile(pathAndFileName);
			if (TextUtils.isEmpty(jsonString)) {

				return null;
			}
			paragraphListMap = MyUtil.getGson().fromJson(jsonString, new TypeToken<Map<String,List<ParagraphBean>>>(){}.getType());

		} catch (Exception e) {
			e.printStackTrace();
		}


		return paragraphListMap;
	}

	/**
	 * 读取本地文件
	 * @param subjectID .
	 * @param localMaterialIndex .
	 * @param filterCatagoryName .
	 */
	private static List<ParagraphBean> ReadParagraphListFile(String subjectID,
															 String localMaterialIndex, String filterCatagoryName) {

		List<ParagraphBean> paragraphList = null;
		String pathAndFileName = SPDataBase.materialProfileFilePathAndName(subjectID, localMaterialIndex, filterCatagoryName);
		if (TextUtils.isEmpty(pathAndFileName)) {

			return null;
		}
		try {
			String jsonString = SPDataBase.readFile(pathAndFileName);
			if (TextUtils.isEmpty(jsonString)) {

				return null;
			}
			paragraphList = MyUtil.getGson().fromJson(jsonString, new TypeToken<List<ParagraphBean>>(){}.getType());

		} catch (Exception e) {
			e.printStackTrace();
		}


		return paragraphList;
	}

	// ===========================================

	/**
	 *
	 * @param subjectID .
	 * @param localMaterialIndex .
	 * @param filterCatagoryName .
	 * @return .
	 */
	public static Map<String, CommonUnitBean> ReadUnitMapFile(String subjectID, String localMaterialIndex,
															   String filterCatagoryName, String key) {
		// Unlike the other readers there is no empty-path check. Any failure while reading or
		// parsing is caught and gives null, which loadUnitMapByGroupID then keeps out of the
		// cache.
		Map<String,CommonUnitBean> mapData = null;

		String pathAndFileName = SPDataBase.materialUnitFilePathAndName(subjectID, localMaterialIndex, filterCatagoryName, key);
		try {
			String jsonText = SPDataBase.readFile(pathAndFileName);

			mapData = MyUtil.getGson().fromJson(jsonText, new TypeToken<Map<String,CommonUnitBean>>(){}.getType());

		} catch (Exception e) {
			e.printStackTrace();
		}

		return mapData;
	}

	/**
	 *
	 * @return .
	 */
	public static List<OutlineBean> readKiHomeCategory(String subjectID) {
		// Reads the home category list for the "material" kind of this subject, or returns null
		// when no path is built.
		String filename = SPDataBase.kihomeCategoryFilePathAndName(subjectID, "material");
		if (TextUtils.isEmpty(filename)) {
			return null;
		}

		return SPDataBase.readDataBaseFileByOutlineBeanList(filename);
	}

	/**
	 * 从网络上获取文章内容的单元文件
	 */
	public static boolean downloadMaterialUnitMapFile(Activity activity,
													  final String subjectID, final String localMaterialIndex, final String filterCatagoryName,
													  final String key, final DownLoadUtil.GetHandler handler) {

		// Starts an asynchronous download of the zipped unit file for the key's group and returns
		// true as soon as the download is requested, not when it finishes. handler receives every
		// callback and must not be null when they fire.
		if (key == null) {
			return false;
		}

		String fileName = SPDataBase.materialUnitFileName(subjectID, localMaterialIndex, filterCatagoryName, analyzeGroupID(key));

		// The server copy is a zip archive with the same name as the local unit file, but with
		// ".zip" in place of ".gw".
		fileName = fileName.replace(".gw", ".zip");

		final String fileName1 = fileName;

		// The archive is saved to the temporary path first and unpacked from there.
		String filePath = SPDataBase.tempFilePath();
		final String filePath1 = filePath;

		String url = SPNetworkComm.urlOfSmallDatabaseFile("kisys", "material", fileName1);


		DownLoadUtil.getFile(activity, url, filePath, fileName, new DownLoadUtil.GetHandler() {
			@Override
			public void onSuccess(int reqSeq, String note) {
				String endPoint = SPDataBase.pathOfMaterial(subjectID, localMaterialIndex);
				// The archive is unpacked into the subject's material path before
				// handler.onSuccess runs, so the handler can read the unit file straight away
				// through loadUnitMapByGroupID.
				SPDataBase.upZipFile(filePath1, fileName1, endPoint);

				handler.onSuccess(reqSeq, note);
			}

			@Override
			public void onFailure(Exception e, int seq, String note) {
				// The indexed failure is passed on in the plain form, so the handler does not
				// receive the sequence number or the note.
				handler.onFailure(e);
			}

			@Override
			public void onFailure(Exception e) {
				handler.onFailure(e);
			}

			@Override
			public void onPosition(int i, int j) {
				handler.onPosition(i, j);
			}
		});

		return true;
	}

	// ===========================================

	public static List<ParagraphBean> loadOutlineList(String gradeString, String semesterString) {
		// Collects ParagraphBean entries of type "material", each with caption, image URL and ID,
		// from every month in the list that monthListUntil builds from a fixed start month. A
		// month whose unit list is null adds nothing.
		List<ParagraphBean> paragraphBeanList = new ArrayList<>();

		String newID = MyUtil.thisMonth();
		String targetID = "2018_02";
		// A null month list returns null, while months with no units give an empty list, so
		// callers must handle both results.
		List<String> monthList = MyUtil.monthListUntil(targetID);
		if (monthList == null) {
			return null;
		}

		for (int page = 0; page < monthList.size(); page++) {
			String thisMonthID = monthList.get(page);

			List<CommonUnitBean> unitList = loadAllUnitOfMonth(gradeString, semesterString, thisMonthID);
			if (unitList == null) {
				continue;
			}

			for (int j = 0; j < unitList.size(); j++) {
				CommonUnitBean unitBean = unitList.get(j);
				if (unitBean == null) {
					continue;
				}

				OutlineBean outlineBean = unitBean.getOutline();
				if (outlineBean == null) {
					continue;
				}

				ParagraphBean paragraphBean = new ParagraphBean();
				paragraphBean.setType("material");
				paragraphBean.setText(outlineBean.getCaption());
				paragraphBean.setImageurl(outlineBean.getImageurl());
				paragraphBean.setId(outlineBean.getId());

				paragraphBeanList.add(paragraphBean);
			}
		}

		return paragraphBeanList;
	}

	public static ParagraphBean loadMaterialOutline(List<CommonUnitBean> unitList, String key) {
		// Turns the unit whose outline ID equals key into a "material" paragraph with caption and
		// image URL, and leaves the ID unset. A null list, key, unit or outline gives null.
		if (unitList == null || key == null) {
			return null;
		}

		CommonUnitBean unitBean = loadMaterialUnit(unitList, key);
		if (unitBean == null) {
			return null;
		}

		OutlineBean outlineBean = unitBean.getOutline();
		if (outlineBean == null) {
			return null;
		}

		ParagraphBean paragraphBean = new ParagraphBean();
		paragraphBean.setType("material");
		paragraphBean.setText(outlineBean.getCaption());
		paragraphBean.setImageurl(outlineBean.getImageurl());

		return paragraphBean;
	}

	public static OutlineBean loadMaterialOutline(String gradeString, String semesterString, String key) {
		if (key == null) {
			return null;
		}

		// The month is the first seven characters of the key, the length of "0000_00", so the key
		// must be at least that long.
		String monthString = key.substring(0, "0000_00".length());
		List<CommonUnitBean> unitList = loadAllUnitOfMonth(gradeString, semesterString, monthString);
		if (unitList == null) {
			return null;
		}

		for (int i = 0; i < unitList.size(); i++) {
			CommonUnitBean unitBean = unitList.get(i);
			if (unitBean == null) {
				continue;
			}

			OutlineBean outlineBean = unitBean.getOutline();
			// Entries are matched by exact getId equality, and the first match wins.
			if (key.equals(outlineBean.getId())) {
				return outlineBean;
			}
		}

		return null;
	}

	/**
	 * Returns the first non-null unit whose outline ID equals key. Every non-null unit must have
	 * an outline, because getId is called on it without a check.
	 */
	public static CommonUnitBean loadMaterialUnit(List<CommonUnitBean> unitList, String key) {
		if (unitList == null || key == null) {
			return null;
		}

		for (int i = 0; i < unitList.size(); i++) {
			CommonUnitBean unitBean = unitList.get(i);
			if (unitBean == null) {
				continue;
			}

			if (key.equals(unitBean.getOutline().getId())) {
				return unitBean;
			}
		}

		return null;
	}

	/**
	 * Works like loadMaterialOutline(String, String, String) but returns the whole unit. It loads
	 * the key's month through loadAllUnitOfMonth.
	 */
	public static CommonUnitBean loadMaterialUnit(String gradeString, String semesterString, String key) {
		if (key == null) {
			return null;
		}

		String monthString = key.substring(0, "0000_00".length());
		List<CommonUnitBean> unitList = loadAllUnitOfMonth(gradeString, semesterString, monthString);
		if (unitList == null) {
			return null;
		}

		for (int i = 0; i < unitList.size(); i++) {
			CommonUnitBean unitBean = unitList.get(i);
			if (unitBean == null) {
				continue;
			}

			if (key.equals(unitBean.getOutline().getId())) {
				return unitBean;
			}
		}

		return null;
	}

    public static List<String> loadMaterialIDList(String gradeString, String semesterString, String filterText) {
        // Walks the month list up to the current month and gathers the IDs of entries whose date
        // is accepted, adding each month's units from last to first.
        String newID = MyUtil.thisMonth();
        String targetID = newID;
        List<String> monthList = MyUtil.monthListUntil(targetID);
        if (monthList == null) {
            return null;
        }
        List<String> idList = new ArrayList<>();
        for (int page = 0; page < monthList.size(); page++) {
            String thisMonthID = monthList.get(page);

            List<CommonUnitBean> unitList = loadAllUnitOfMonth(gradeString, semesterString, thisMonthID);
            analyzeIDListOfMonth(unitList, idList, filterText);
            // The break after page 36 limits the walk to 37 months, indices 0 through 36.
            if (page >= 36) {
                break;
            }
        }

        return idList;
    }

    private static void analyzeIDListOfMonth(List<CommonUnitBean> unitList, List<String> idList, String filterText) {
        // Appends to idList in place and returns nothing. A null or empty unit list, or a null
        // idList, leaves idList unchanged.
        if (unitList == null || unitList.size() == 0 || idList == null) {
            return;
        }

        //search bottom of every month
        for (int j = unitList.size() - 1; j >= 0; j--) {
            CommonUnitBean unitBean = unitList.get(j);
            if (unitBean == null) {
                continue;
            }

            OutlineBean outlineBean = unitBean.getOutline();
            String outlineID = outlineBean.getId();

            if (outlineID == null || outlineID.length() < "0000-00-00".length()) {
                continue;
            }

            // The first ten characters of the ID are read as the date.
            String dateString = outlineID.substring(0, "0000-00-00".length());
            if (!MyUtil.isBeforeTodayOrSame(dateString)) {
                continue;
            }

            if (filterText == null || filterText.length() == 0) {
                idList.add(outlineID); //add all of essays before today
            } else {
                // When filterText is given, the outline's tag must contain it as a substring, so
                // the tag must not be null on this path.
                if (outlineBean.getTag().contains(filterText)) {
                    idList.add(outlineID); //add matched essays before today
                }
            }
        }
    }

    // ===========================================

	public static List<CommonUnitBean> loadAllUnitOfMonth(List<CommonUnitBean> unitList, String gradeString, String semesterString,
														  String categoryString, String key) {
		// Reuses the unit list passed in when its first unit's ID has the same seven-character
		// month prefix as key; otherwise it loads that month. A non-null list must contain at
		// least one unit, and that unit must have an outline and an ID.
		if (key == null) {
			return null;
		}

		String monthString = key.substring(0, "0000_00".length());
		if (unitList != null) {
			OutlineBean outlineBean_front = unitList.get(0).getOutline();
			String key_front = outlineBean_front.getId();
			String oldID = key_front;
			String monthString_front = oldID.substring(0, "0000_00".length());
			if (monthString.equals(monthString_front)) {//meaning same month
				return unitList;
			}
		}

		// The newly loaded list replaces the argument, so a caller has to keep the returned list
		// and pass it to the next call for the reuse to happen.
		unitList = loadAllUnitOfMonth(gradeString, semesterString, monthString);

		return unitList;
	}

	/**
	 * Every caller handles the null result: loadOutlineList and analyzeIDListOfMonth skip the
	 * month, and the per-key lookups return null.
	 */
	private static List<CommonUnitBean> loadAllUnitOfMonth(String gradeString, String semesterString, String monthString) {
		// no month data is read here, so there is never a result
		return null;
	}

}
