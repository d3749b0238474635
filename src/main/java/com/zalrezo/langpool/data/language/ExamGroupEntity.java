/*
 * Lazily loads per-course data files into string-keyed list maps and answers lookups over them:
 * story lists by chapter and priority, story descriptions, paragraphs, expressions, exam sections
 * and word roots. Each public lookup checks its cache field, calls a private loader that builds a
 * file path from SettingEntity.loadSubject(), and returns null or "" when the map still cannot be
 * loaded. Keys are ids with suffixes such as "-chapter", "-storylist", "-explanation", "-root" or
 * "-words", plus fixed keys like "chapter-list-prior" and "group-list". Several methods turn these
 * lists into OutlineBean rows whose seq, tag, group and type fields drive the outline views.
 * clearCache drops the cache maps so the next lookup rereads its file.
 */
package com.zalrezo.langpool.data.language;

import static com.zalrezo.langpool.data.SPStringUtil.analyzeFirstStringPart;
import static com.zalrezo.langpool.data.SPStringUtil.analyzeSecondStringPartWithNull;
import static com.zalrezo.langpool.data.SPStringUtil.checkNull;
import static com.zalrezo.langpool.data.SPStringUtil.isEmpty;
import static com.zalrezo.langpool.data.SPStringUtil.mergeStringListWithDup;

import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.bean.ParagraphBean;
import com.zalrezo.langpool.data.SPDataBase;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.common.PrivilegeEntity;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.ui.language.exam.ExamWordNavigationView;
import com.zalrezo.langpool.ui.language.exam.WordGroupHomeActivity;
import com.zalrezo.langpool.ui.mine.SPSuggestionView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExamGroupEntity {

	public void paramInit(String subject, String subjectSetting) {
	}

	/**
	 * Callback that hands back a list of outline strings.
	 */
	public interface onCompleteListener {
		public void onComplete(List<String> outlineList);
	}

	/**
	 * Each map is cleared and then set to null, because every lazy loader tests for null rather
	 * than for empty; a map that was only cleared would stay empty and would never be reread. The
	 * video group list is not cached, so this method does not touch it.
	 */
	public void clearCache() {
		if (story_base_map != null) {
			story_base_map.clear();
			story_base_map = null;
		}

		if (story_expression_only_map != null) {
			story_expression_only_map.clear();
			story_expression_only_map = null;
		}

		if (story_paragraphlist_map != null) {
			story_paragraphlist_map.clear();
			story_paragraphlist_map = null;
		}

		if (section_expression_only_map != null) {
			section_expression_only_map.clear();
			section_expression_only_map = null;
		}

		if (root_map != null) {
			root_map.clear();
			root_map = null;
		}
	}

	// section--begin
	public Map<String, List<String>> section_expression_only_map;

	/**
	 * Looks up the story's chapter key in the base map and converts it with
	 * BookIndexLibrary.analyzeChapterID. If the base file fails to load, the converter receives
	 * null.
	 */
	public String analyzeChapterID(String story_id) {

		String key = analyzeChapterKey(story_id);
		String chapter = BookIndexLibrary.analyzeChapterID(key);

		return chapter;
	}

	/**
	 * Returns null when the base file cannot be loaded and "" when the story has no "-chapter"
	 * entry. Only the first element of that entry is used. loadParagraphList passes this result on
	 * as the chapter whose paragraph file it loads.
	 */
	private String analyzeChapterKey(String story_id) {

		if (story_base_map == null) {
			loadStoryBaseMapFile();
			if (story_base_map == null) {
				return null;
			}
		}

		List<String> chapterList = story_base_map.get(story_id + "-chapter");

		if (chapterList == null || chapterList.size() == 0) {
			return "";
		}

		String chapter = chapterList.get(0);
		chapter = checkNull(chapter);

		return chapter;
	}

	/**
	 * Normalizes a story id for use as a map key. Only the first marker found is applied, checked
	 * in the order "#@", "##", "]]", so an id that contains both "#@" and "##" is cut on "#@"
	 * alone. Empty input returns null; callers that append a suffix to that null build keys such
	 * as "null-explanation", which miss the map.
	 */
	public static String analyzeStoryIndexID(String story_id) {

		if (isEmpty(story_id)) {
			return null;
		}

		// 前台添加了之后，直接传入的ID可能会出现含有#@的特殊
		if (story_id.contains("#@")) {
			story_id = analyzeFirstStringPart(story_id, "#@");
		} else if (story_id.contains("##")) {
			story_id = analyzeFirstStringPart(story_id, "##");
		} else if (story_id.contains("]]")) {
			story_id = analyzeFirstStringPart(story_id, "]]");
		}

		story_id = story_id.trim();

		return story_id;
	}

	/**
	 * The id is normalized before the key is built, so decorated ids from the UI still match. The
	 * description is the text after "#@" in the first "-explanation" element. Returns "" both on a
	 * load failure and on a missing entry.
	 */
	public String loadStroyDesc(String story_id) {

		if (story_base_map == null) {
			loadStoryBaseMapFile();
			if (story_base_map == null) {
				return "";
			}
		}

		story_id = analyzeStoryIndexID(story_id);
		List<String> desList = story_base_map.get(story_id + "-explanation");

		if (desList == null || desList.size() == 0) {
			return "";
		}

		String des = desList.get(0);
		des = checkNull(des);
		des = analyzeSecondStringPartWithNull(des, "#@");

		return des;
	}

	/**
	 * Unlike loadStroyDesc, the id is not normalized here; it must already match the key part of
	 * "<id>-story" exactly.
	 */
	public String loadStroyIndexIDContains(String story_id) {

		if (story_base_map == null) {
			loadStoryBaseMapFile();
			if (story_base_map == null) {
				return "";
			}
		}

		story_id = checkNull(story_id);
		story_id = story_id + "-story";
		List<String> mappedList = story_base_map.get(story_id);

		if (mappedList == null || mappedList.size() == 0) {
			return "";
		}

		String eachStory = mappedList.get(0);
		eachStory = checkNull(eachStory);

		return eachStory;
	}

	/**
	 * Walks "chapter-list-prior" in order and appends each chapter's "-storylist" entries,
	 * trimmed, keeping any duplicates across chapters. Chapters without a storylist are skipped.
	 * Returns null only when the base map or the chapter list is missing; otherwise the list may
	 * be empty.
	 */
	public List<String> myLoadAllGroupListByBook() {
		if (story_base_map == null) {
			loadStoryBaseMapFile();
			if (story_base_map == null) {
				return null;
			}
		}

		List<String> chapterList = story_base_map.get("chapter-list-prior");

		if (chapterList == null) {
			return null;
		}

		List<String> outlineList = null;
		List<String> secondList = null;
		String eachStory = null;

		outlineList = new ArrayList<String>();

		if (outlineList == null) {
			return null;
		}

		String eachChapter = "";
		for (int index = 0; index < chapterList.size(); index++) {
			eachChapter = chapterList.get(index);
			eachChapter = checkNull(eachChapter);

			secondList = story_base_map.get(eachChapter + "-storylist");
			if (secondList != null) {
				for (int secondIndex = 0; secondIndex < secondList.size(); secondIndex++) {

					eachStory = secondList.get(secondIndex);
					eachStory = checkNull(eachStory);
					eachStory = eachStory.trim();

					outlineList.add(eachStory);
				}
			}
		}

		return outlineList;

	}

	/**
	 * Builds the priority story list for the exam group read from the subject setting. Phase one
	 * normalizes the "story-list-prior-<group>" entries into resultList and records each id in
	 * repeatMap. Phase two scans the chapters in "chapter-list-prior-<group>": a story whose id is
	 * already recorded replaces the map value with its full chapter entry, and any other story
	 * goes to subMoreLaterList. Phase three rebuilds the prior list, preferring the full entries.
	 * This method returns null when the chapter list for the group is missing, even if a prior
	 * list exists.
	 */
	public List<String> myLoadAllGroupListByBookWithPriority() {
		if (story_base_map == null) {
			loadStoryBaseMapFile();
			if (story_base_map == null) {
				return null;
			}
		}

		String courseSetting = ExamWordNavigationView.loadExamSubjectSetting();
		String story_subject_type = ExamWordNavigationView.loadExamSubjectGroup(courseSetting);

		// 未设置分组时使用默认分组
		if (isEmpty(story_subject_type)) {
			story_subject_type = "wordmore";
		}

		List<String> healthStoryList = null;
		List<String> resultList = null;

		// 按照优先次序进行展示
		healthStoryList = story_base_map.get("story-list-prior-" + story_subject_type);
		resultList = new ArrayList<String>();

		if (resultList == null) {
			return null;
		}

		List<String> tempSubPriorList = story_base_map.get("chapter-list-prior-" + story_subject_type);
		if (tempSubPriorList == null) {
			return null;
		}

		// second 时，将more later 与prior 进行排重，将重复的也要去掉

		boolean isMember = SPSuggestionView.isMemberWithNeedControl();

		// Maps a normalized id to the string that should represent it in the output. It starts as
		// the id itself and is replaced by the chapter entry in phase two.
		Map<String, String> repeatMap = new HashMap<String, String>();

		String first = null;
		if (healthStoryList != null) {

			String mappedEach = null;
			for (int firstIndex = 0; firstIndex < healthStoryList.size(); firstIndex++) {
				mappedEach = healthStoryList.get(firstIndex);
				mappedEach = checkNull(mappedEach);

				// 不是会员不加入会员内容
				if (isMember || (!mappedEach.contains("memberonly"))) {
					// Empty normalized ids are still added to resultList but are not recorded, so
					// phase three emits them as they are.
					first = analyzeStoryIndexID(mappedEach);
					resultList.add(first);
					if (!isEmpty(first) && (repeatMap != null)) {
						repeatMap.put(first, first);
					}
				}
			}
		}

		List<String> subPriorList = new ArrayList<String>();
		List<String> subMoreLaterList = new ArrayList<String>();

		if ((subPriorList == null) || (subMoreLaterList == null)) {
			return null;
		}

		String eachChapter = "";
		List<String> chapetrStoryList = null;
		String eachStory = null;
		for (int index = 0; index < tempSubPriorList.size(); index++) {
			eachChapter = tempSubPriorList.get(index);
			eachChapter = checkNull(eachChapter);

			chapetrStoryList = story_base_map.get(eachChapter + "-storylist");
			if (chapetrStoryList != null) {
				for (int eachIndex = 0; eachIndex < chapetrStoryList.size(); eachIndex++) {
					eachStory = chapetrStoryList.get(eachIndex);
					eachStory = checkNull(eachStory);
					eachStory = eachStory.trim();

					// 与前面的比较，不重复的放入第二组

					first = analyzeStoryIndexID(eachStory);
					// Example: a prior entry normalizes to id A, and the chapter lists hold E1 (id
					// A) and E2 (id B). E1 overwrites A's value in repeatMap, while E2 goes to the
					// later list. If repeatMap is empty, every chapter story goes to the later
					// list.
					if ((repeatMap == null) || (repeatMap.size() <= 0) || (isEmpty(repeatMap.get(first)))) {
						subMoreLaterList.add(eachStory);
					} else {
						// 保留 repeat 中的，一定程序保留着部分原始样式的东西
						repeatMap.put(first, eachStory);
					}
				}
			}
		}

		// The order of the output follows the prior list. Each id is swapped for its chapter entry
		// when one was found, so the example gives [E1].
		if ((resultList != null) && (repeatMap != null)) {
			for (int repeatIndex = 0; repeatIndex < resultList.size(); repeatIndex++) {
				first = resultList.get(repeatIndex);
				first = checkNull(first);
				first = analyzeStoryIndexID(first);

				String eachms = repeatMap.get(first);

				if (isEmpty(eachms)) {
					subPriorList.add(first);
				} else {
					subPriorList.add(eachms);
				}
			}
		}

		// Non-members get only the priority list. Members also get the later stories appended
		// through mergeStringListWithDup, which in the example merges [E1] with [E2].
		if (!isMember) {
			return subPriorList;
		}

		mergeStringListWithDup(subPriorList, subMoreLaterList);

		return subPriorList;
	}

	// 直接按照顺序循环，跳过会员等级不允许的部分，并直接返回
	public List<String> myLoadAllGroupListByOnlyPriority(Map<String, String> levelMap) {

		// Uses the same chapter walk as myLoadAllGroupListByBook, with a filter when levelMap is
		// given. A story is kept only if its normalized id is a key in levelMap. For non-members
		// it must also not map to "memberonly". Example for a non-member: with {A:"memberonly",
		// B:any other value}, A is dropped, B is kept, and an id C that is absent is dropped. A
		// null levelMap keeps every story.
		if (story_base_map == null) {
			loadStoryBaseMapFile();
			if (story_base_map == null) {
				return null;
			}
		}

		List<String> chapterList = story_base_map.get("chapter-list-prior");

		if (chapterList == null) {
			return null;
		}

		List<String> outlineList = null;
		List<String> secondList = null;
		String eachStory = null;

		outlineList = new ArrayList<String>();

		if (outlineList == null) {
			return null;
		}

		boolean isMember = SPSuggestionView.isMemberWithNeedControl();
		String eachChapter = "";
		for (int index = 0; index < chapterList.size(); index++) {
			eachChapter = chapterList.get(index);
			eachChapter = checkNull(eachChapter);

			secondList = story_base_map.get(eachChapter + "-storylist");
			if (secondList != null) {
				for (int secondIndex = 0; secondIndex < secondList.size(); secondIndex++) {

					eachStory = secondList.get(secondIndex);
					eachStory = checkNull(eachStory);
					eachStory = eachStory.trim();

					eachStory = checkNull(eachStory);
					if (levelMap != null) {
						String mappedData = levelMap.get(analyzeStoryIndexID(eachStory));
						if ((mappedData == null) || (!isMember && mappedData.equals("memberonly"))) {
							continue;
						}
					}
					outlineList.add(eachStory);
				}
			}
		}

		return outlineList;

	}

	/**
	 * Produces a flat outline. Each chapter that has a storylist first gets a "group" bean
	 * carrying its converted chapter id, followed by a "leaf" bean for each story whose normalized
	 * id is present in levelMap, or for every story when levelMap is null. The group bean is added
	 * even if all of its leaves are filtered out.
	 */
	public List<OutlineBean> loadAllGroupListByStoryOutline(Map<String, String> levelMap) {
		if (story_base_map == null) {
			loadStoryBaseMapFile();
			if (story_base_map == null) {
				return null;
			}
		}

		List<String> chapterList = story_base_map.get("chapter-list-prior");

		if (chapterList == null) {
			return null;
		}

		List<OutlineBean> outlineList = null;
		List<String> secondList = null;
		String eachStory = null;

		outlineList = new ArrayList<OutlineBean>();

		PrivilegeEntity.isHasMemberPrivilege("chinese-english");

		int tag = 0, seq = 0;
		OutlineBean bean = null;
		String eachChapter = "";
		String chapterID = "";
		for (int index = 0; index < chapterList.size(); index++) {
			eachChapter = chapterList.get(index);

			secondList = story_base_map.get(eachChapter + "-storylist");
			if (secondList != null) {

				chapterID = BookIndexLibrary.analyzeChapterID(eachChapter);

				bean = new OutlineBean();
				bean.setGroup(chapterID);
				bean.setType("group");
				outlineList.add(bean);

				for (int secondIndex = 0; secondIndex < secondList.size(); secondIndex++) {

					eachStory = secondList.get(secondIndex);
					eachStory = checkNull(eachStory);
					eachStory = eachStory.trim();

					eachStory = checkNull(eachStory);
					if ((levelMap == null) || (levelMap.get(analyzeStoryIndexID(eachStory)) != null)) {
						bean = new OutlineBean();
						bean.setCaption(eachStory);
						bean.setObjectid(eachStory);
						bean.setGroup(chapterID);
						bean.setType("leaf");
						// seq numbers the leaves across the whole outline and is not reset per
						// chapter, so the second chapter's first leaf continues the count.
						bean.setSeq("" + seq);
						seq++;
						bean.setTag("" + tag);

						outlineList.add(bean);

					}
				}
				// tag counts only chapters that have a storylist. All leaves of the first such
				// chapter carry tag "0" and those of the next carry "1".
				tag++;
			}
		}

		return outlineList;
	}

	/**
	 * Turns saved story ids back into leaf beans in history order. historyList must not be null,
	 * because its size() is read without a check. It returns null when the base map or
	 * "chapter-list-prior" is missing.
	 */
	public List<OutlineBean> loadHistoryGroupListByStoryOutline(List<String> historyList) {
		if (story_base_map == null) {
			loadStoryBaseMapFile();
			if (story_base_map == null) {
				return null;
			}
		}

		Map<String, String> tempNewMap = new HashMap<String, String>();

		// ....用来将story_id,chapter对照
		// ....story_id -> story]]chapterID=chapter

		List<String> tempMap = story_base_map.get("chapter-list-prior");
		if (tempMap == null) {
			return null;
		}

		String eachGenere = null;

		// 遍历故事列表，拼装成完整规格的story
		List<String> secondList = null;
		String eachStory = null;
		for (int chapterIndex = 0; chapterIndex < tempMap.size(); chapterIndex++) {
			eachGenere = tempMap.get(chapterIndex);

			secondList = story_base_map.get(eachGenere + "-storylist");
			if (secondList != null) {

				eachGenere = BookIndexLibrary.analyzeChapterID(eachGenere);

				for (int secondIndex = 0; secondIndex < secondList.size(); secondIndex++) {

					eachStory = secondList.get(secondIndex);
					eachStory = checkNull(eachStory);
					eachStory = eachStory.trim();

					// Packs the full story entry and its chapter id into one value so a single map
					// can hold both; they are split again on the same marker below. If an id
					// appears in several chapters, the last chapter wins.
					tempNewMap.put(analyzeStoryIndexID(eachStory), eachStory + "]]chapterID=" + eachGenere);
				}
			}

		}

		// .....遍历历史ID，将story_id 变成 story, chapter 格式传入作为返回值
		List<OutlineBean> outlineList = null;
		OutlineBean bean = null;
		outlineList = new ArrayList<OutlineBean>();

		String first = null;
		String second = null;
		String secondSArea = null;
		int seq = 0;

		for (int index = 0; index < historyList.size(); index++) {
			first = historyList.get(index);
			first = checkNull(first);
			first = first.trim();

			first = analyzeStoryIndexID(first);

			second = "";
			secondSArea = "";
			if (tempNewMap != null) {
				eachStory = tempNewMap.get(first);

				second = analyzeFirstStringPart(eachStory, "]]chapterID=");
				secondSArea = analyzeSecondStringPartWithNull(eachStory, "]]chapterID=");
			}

			// History ids with no matching story produce no bean. seq counts only emitted beans,
			// so it has no gaps.
			if (!isEmpty(second)) {
				bean = new OutlineBean();
				bean.setCaption(second);
				bean.setObjectid(second);
				bean.setGroup(secondSArea);
				bean.setType("leaf");
				bean.setSeq("" + seq);
				seq++;

				outlineList.add(bean);
			}
		}

		return outlineList;
	}

	/**
	 * Accepts a chapter id or name and converts it with BookIndexLibrary.analyzeChapterName before
	 * the lookup. Unlike the walkers above, it returns the storylist entries untrimmed.
	 */
	public List<String> loadAllGroupListByChapter(String genreOrChapter) {
		if (story_base_map == null) {
			loadStoryBaseMapFile();
			if (story_base_map == null) {
				return null;
			}
		}

		String chapter = BookIndexLibrary.analyzeChapterName(genreOrChapter);

		return story_base_map.get(chapter + "-storylist");
	}

	/**
	 * An empty id returns null before any file is read. Otherwise the normalized id is looked up
	 * in the separate expression-only file.
	 */
	public List<String> loadExpressionOnlyListByStory(String story_id) {

		if (isEmpty(story_id)) {
			return null;
		}

		if (story_expression_only_map == null) {
			loadStoryExpressionOnlyListFromFile();
			if (story_expression_only_map == null) {
				return null;
			}
		}

		story_id = analyzeStoryIndexID(story_id);

		return story_expression_only_map.get(story_id);

	}

	/**
	 * The given chapter's file is loaded only when the paragraph cache is null. If the cache
	 * already holds another chapter, the lookup runs against it and a miss yields null, because
	 * analyzeExpressionList returns null for a null list. The story id is used without
	 * normalizing.
	 */
	public List<String> analyzeExpressionListByStory(String chapter, String story_id) {
		List<ParagraphBean> selectList = null;

		// 直接从stroy_map 中获取出来，不需要重新解析
		if (story_paragraphlist_map == null) {
			loadChapterStoryExpressionListFromFile(chapter);
			selectList = null;
			if (story_paragraphlist_map != null) {
				selectList = story_paragraphlist_map.get(story_id);
			}
		} else {
			selectList = story_paragraphlist_map.get(story_id);
		}

		return analyzeExpressionList(selectList);
	}

	/**
	 * Keeps only beans whose type is "expression-unit" or "expression-portrait", and uses the
	 * object id cut on "#@" and trimmed. Null beans are skipped. A null list returns null, while a
	 * list with no matching beans returns an empty list.
	 */
	public List<String> analyzeExpressionList(List<ParagraphBean> selectList) {
		List<ParagraphBean> paramList = selectList;

		if (paramList == null) {
			return null;
		}

		List<String> resultList = new ArrayList<String>();

		ParagraphBean paramBean = null;
		String pronounce = null;
		String em = null;

		for (int index = 0; index < paramList.size(); index++) {
			paramBean = paramList.get(index);
			if (paramBean == null) {
				continue;
			}

			pronounce = paramBean.getType();
			pronounce = checkNull(pronounce);

			if (!pronounce.equals("expression-unit")
					&& !pronounce.equals("expression-portrait")) {
				continue;
			}

			em = paramBean.getObjectid();
			em = checkNull(em);

			em = analyzeFirstStringPart(em, "#@");

			em = em.trim();

			resultList.add(em);
		}

		return resultList;
	}

	public List<ParagraphBean> loadParagraphList(String story_id) {
		story_id = analyzeStoryIndexID(story_id);

		// This is computed before the cache check, so even a cache hit loads the base story map if
		// it is not yet loaded.
		String chapter = analyzeChapterKey(story_id);

		List<ParagraphBean> tempBeanList = null;
		if (story_paragraphlist_map != null) {
			tempBeanList = story_paragraphlist_map.get(story_id);
			if (tempBeanList != null) {
				return tempBeanList;
			}
		}

		// 当前缓存中没有该故事时，按章节重新加载
		loadChapterStoryExpressionListFromFile(chapter);
		if (story_paragraphlist_map == null) {
			// tempBeanList is still null at this point, so a failed load returns null.
			return tempBeanList;
		}

		return story_paragraphlist_map.get(story_id);

	}

	public List<String> myLoadAllGroupListBySection() {
		if (section_expression_only_map == null) {
			loadMapByExamSections();
			if (section_expression_only_map == null) {
				return null;
			}
		}

		// The section map stores its ordered group names under the fixed key "group-list".
		return section_expression_only_map.get("group-list");
	}

	public List<String> myLoadWordListBySectionGroup(String storySubject) {
		String course = SettingEntity.loadSubject();

		String subSubject = ExamWordNavigationView.loadExamSubjectSetting();

		// Delegates to ExamEntity with the current subject and exam setting. Nothing is cached
		// here.
		List<String> wordList = ExamEntity.loadWordListBySection(course, subSubject, storySubject);

		return wordList;
	}

	private void loadMapByExamSections() {
		String course = SettingEntity.loadSubject();
		String section_file_name = ExamWordNavigationView.loadExamSubjectSetting();

		// An empty exam setting selects the course's section word file, which is built with an
		// empty name. Any other value selects the section list file named by that setting. The
		// result is cached, so a changed setting takes effect only after clearCache.
		String sectionWordFile = SPStringUtil.isEmpty(section_file_name)
				? SPDataBase.examSectionWordFilePathAndName(course, "")
				: SPDataBase.examSectionListFilePathAndName(course, section_file_name);

		section_expression_only_map = SPDataBase.readDataBaseFileByStringListMap(sectionWordFile);
	}

	// Story----------------------------------------------------------
	public Map<String, List<String>> story_base_map = null;
	/**
	 * Expression ids per normalized story id, loaded from a separate per-course file.
	 */
	public Map<String, List<String>> story_expression_only_map = null;
	/**
	 * Paragraph beans per story id for the most recently loaded chapter only.
	 */
	public Map<String, List<ParagraphBean>> story_paragraphlist_map = null;

	private void loadStoryBaseMapFile() {

		String course = SettingEntity.loadSubject();

		ExamWordNavigationView.loadExamSubjectSetting();
		String storyAllFileName = SPDataBase.storyFilePathAndName(course);

		// The file path depends only on the course. Callers treat a map that is still null after
		// this call as a load failure.
		story_base_map = SPDataBase.readDataBaseFileByStringListMap(storyAllFileName);
	}

	private void loadStoryExpressionOnlyListFromFile() {
		String course = SettingEntity.loadSubject();
		ExamWordNavigationView.loadExamSubjectSetting();
		String expressionOnlyName = SPDataBase.storyExpressionOnlyFilePathAndName(course);

		story_expression_only_map = SPDataBase.readDataBaseFileByStringListMap(expressionOnlyName);
	}

	private void loadChapterStoryExpressionListFromFile(String chapter) {

		String course = SettingEntity.loadSubject();

		ExamWordNavigationView.loadExamSubjectSetting();

		String storyParagrapList = SPDataBase.storyExpressionParagraphFilePathAndName(course, chapter);

		// Replaces the whole map, dropping any stories cached from the previously loaded chapter.
		story_paragraphlist_map = SPDataBase.readDataBaseFileByParagraphListMap(storyParagrapList);
	}

	// Story---------------------------------------------------------end

	// Root-----------------------------------------------------------
	public Map<String, List<String>> root_map = null;

	public List<String> myLoadAllGroupListByRoot() {
		if (root_map == null) {
			loadMapByRoot();
			if (root_map == null) {
				return null;
			}
		}

		// The root file lists its ordered root groups under "group-list".
		return root_map.get("group-list");
	}

	/**
	 * make myLoadAllGroupListByRoot to Outlinelist
	 *
	 * @return List<OutlineBean>
	 */
	public List<OutlineBean> myLoadAllGroupListByRootOutline() {
		// Builds one leaf per root group. The raw entry is cut on "##" and then on "#@"; that id
		// becomes the object id and group, and the caption is the adjusted root followed by "
		// 词源词根".
		List<String> rootList = myLoadAllGroupListByRoot();
		if (rootList == null) {
			return null;
		}

		List<OutlineBean> outlineList = new ArrayList<OutlineBean>();

		String first = null;
		OutlineBean bean = null;
		int seq = 0;
		int tag = 0;

		boolean isCut = PrivilegeEntity.isHasMemberPrivilege("chinese-english");

		for (int index = 0; index < rootList.size(); index++) {
			first = rootList.get(index);
			first = checkNull(first, true);
			first = analyzeFirstStringPart(first, "##");
			first = analyzeFirstStringPart(first, "#@");

			bean = new OutlineBean();
			bean.setObjectid(first);
			bean.setGroup(first);
			if (first.startsWith("-")) {
				first = WordGroupHomeActivity.adjustWordRootCaption(first) + " 词源词根";
			} else if (first.endsWith("-")) {
				first = WordGroupHomeActivity.adjustWordRootCaption(first) + " 词源词根";
			} else {
				first = WordGroupHomeActivity.adjustWordRootCaption(first) + " 词源词根";
			}
			bean.setCaption(first);
			bean.setType("leaf");

			// Rows with seq 0 through 10 are marked "member" unless the chinese-english privilege
			// is held. From seq 11 on, and for privileged users, stat is "".
			if (seq >= 11) {
				bean.setStat("");
			} else if (isCut) {
				bean.setStat("");
			} else {
				bean.setStat("member");
			}
			bean.setSeq("" + seq);
			seq++;
			bean.setTag("" + tag);

			// seq is already incremented here, so tags advance every five rows: seq 0 to 4 get tag
			// "0" and seq 5 to 9 get tag "1".
			if (seq % 5 == 0) {
				tag++;
			}

			outlineList.add(bean);
		}

		return outlineList;
	}

	/**
	 * Converts raw root entries into leaf beans with the same "##" then "#@" cut. A non-empty desc
	 * is appended to the caption after a space, for example a cut id R with desc D gives the
	 * caption "R D". Group is "", stat is not set, and tags advance every five rows.
	 */
	public static List<OutlineBean> transformToOutlineList(List<String> selectedRootList, String desc) {
		if (selectedRootList == null) {
			return null;
		}

		String first = null;
		OutlineBean bean = null;
		int seq = 0;
		int tag = 0;
		String caption = "";

		List<OutlineBean> outlineList = new ArrayList<OutlineBean>();
		for (int index = 0; index < selectedRootList.size(); index++) {

			first = selectedRootList.get(index);
			first = checkNull(first, true);
			first = analyzeFirstStringPart(first, "##");
			first = analyzeFirstStringPart(first, "#@");

			bean = new OutlineBean();

			if (!SPStringUtil.isEmpty(desc)) {
				caption = first + " " + checkNull(desc, true);
				bean.setCaption(caption);
			} else {
				bean.setCaption(first);
			}
			bean.setObjectid(first);
			bean.setGroup("");

			bean.setType("leaf");
			bean.setSeq("" + seq);
			seq++;

			bean.setTag("" + tag);
			if (seq % 5 == 0) {
				tag++;
			}

			outlineList.add(bean);
		}

		return outlineList;

	}

	/**
	 * Returns the first "-explanation" element for the root as stored, or "" on a load failure or
	 * a missing entry.
	 */
	public String myLoadRootExplanation(String root) {

		if (root_map == null) {
			loadMapByRoot();
			if (root_map == null) {
				return "";
			}
		}

		root = checkNull(root);
		root = root + "-explanation";
		List<String> text = root_map.get(root);

		if (text == null || text.size() == 0) {
			return "";
		}

		return text.get(0);
	}

	/**
	 * Returns the raw "-words" list, or null when the map cannot be loaded or the group has no
	 * entry.
	 */
	public List<String> myLoadWordListByRootGroup(String rootGroup) {

		if (root_map == null) {
			loadMapByRoot();
			if (root_map == null) {
				return null;
			}
		}

		rootGroup = checkNull(rootGroup);
		rootGroup = rootGroup + "-words";
		List<String> text = root_map.get(rootGroup);

		return text;
	}

	/**
	 * Returns null when the root file cannot be loaded, but "" when the group has no "-memory"
	 * entry.
	 */
	public String myLoadNoralMemoryText(String group) {
		if (root_map == null) {
			loadMapByRoot();
			if (root_map == null) {
				return null;
			}
		}

		group = checkNull(group);
		group = group + "-memory";
		List<String> myData = root_map.get(group);

		if (myData == null || myData.size() == 0) {
			return "";
		}

		String desc = myData.get(0);
		desc = checkNull(desc);

		return desc;
	}

	/**
	 * Joins the group's root text, with ";" replaced by "、", and its explanation, with "->"
	 * replaced by "==", wrapped in full-width parentheses. Example: the root "re;red" and the
	 * explanation "back->again" give "re、red（back==again）". It returns "" when both are missing
	 * and null on a load failure.
	 */
	public String myLoadRootMemoryText(String group) {
		if (root_map == null) {
			loadMapByRoot();
			if (root_map == null) {
				return null;
			}
		}

		String rootDesc = "";
		String des = "";

		group = checkNull(group);
		List<String> myData = root_map.get(group + "-root");

		if (myData != null && myData.size() != 0) {
			des = myData.get(0);
			des = checkNull(des);
			des = des.replace(";", "、");

			rootDesc = rootDesc + des;
		}

		List<String> groupDesList = root_map.get(group + "-explanation");

		des = "";
		if (groupDesList != null && groupDesList.size() != 0) {
			des = groupDesList.get(0);
			des = checkNull(des);
			des = des.replace("->", "==");
		}

		if (!isEmpty(des)) {
			rootDesc += "（" + des + "）";
		}

		return rootDesc;
	}

	/**
	 * Unlike myLoadRootMemoryText, this returns the first "-root" element unchanged, with its
	 * semicolons kept.
	 */
	public String myLoadWordRootIDs(String root) {

		if (root_map == null) {
			loadMapByRoot();
			if (root_map == null) {
				return null;
			}
		}

		root = checkNull(root);
		root = root + "-root";
		List<String> myData = root_map.get(root);

		if (myData == null || myData.size() == 0) {
			return "";
		}

		root = myData.get(0);
		root = checkNull(root);

		return root;
	}

	private void loadMapByRoot() {
		String course = SettingEntity.loadSubject();
		ExamWordNavigationView.loadExamSubjectSetting();

		String rootMapNames = SPDataBase.wordRootFilePathAndName(course);

		// One root file per course, shared by all the root lookups above.
		root_map = SPDataBase.readDataBaseFileByStringListMap(rootMapNames);
	}

	// Root--End

	// Group----------------------------------------------------------

	public List<String> myLoadAllGroupListByVideoInner() {
		// Reads the file on every call, with no cache, so clearCache has no effect on this list.
		String course = SettingEntity.loadSubject();

		String wordGroup = SPDataBase.wordGroupToVideoFilePathAndName(course);

		return SPDataBase.readDataBaseFileByStringList(wordGroup);
	}

	// share method---------------------------------------

	private List<String> analyzeRepeatWord(List<String> reviewList) {
		// Removes entries whose part cut on "##" was already seen, keeping the first full entry in
		// the original order. Elements must not be null, because trim is called on each.
		List<String> resultList = new ArrayList<String>();
		if (reviewList == null) {
			return resultList;
		}

		Map<String, String> repeatMap = new HashMap<String, String>();
		String first = null;
		for (int index = 0; index < reviewList.size(); index++) {
			first = reviewList.get(index);
			first = first.trim();

			String eachms = analyzeFirstStringPart(first, "##");
			if (isEmpty(repeatMap.get(eachms))) {

				repeatMap.put(eachms, eachms);
				resultList.add(first);
			}
		}

		return resultList;
	}

}
