/*
 * Looks up story, chapter, exam-section and word-root data for the current course, caching each
 * data file as a static map from a key to a list of strings or paragraph beans that every instance
 * shares. Each lookup first loads its map when the field is null, then reads a key built from an
 * id plus a suffix such as "-explanation", "-storylist" or "-words", and returns either the first
 * element or the whole list. Outline builders turn chapter or root group lists into OutlineBean
 * rows with sequence numbers, tab tags and a membership stat. The paragraph map holds one chapter
 * file at a time and is replaced when another chapter is needed. clearCache drops all five maps so
 * the next lookups reread their files for whatever course is then selected.
 */
package com.zalrezo.langpool.data.language;

import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.bean.ParagraphBean;
import com.zalrezo.langpool.data.SPDataBase;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.common.PrivilegeEntity;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.ui.language.exam.ExamWordNavigationView;
import com.zalrezo.langpool.ui.language.exam.WordGroupHomeActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Instances carry no state of their own, and every method works on the static maps, so calls
 * through different instances see the same cache.
 */
public class ExamGroupEntityWithStatic {

    /**
     * Holds the whole story file for the course: the chapter order under "chapter-list-prior",
     * plus per-id entries with suffixes such as "-storylist", "-chapter", "-story" and
     * "-explanation".
     */
    public static Map<String, List<String>> story_base_map;
    /**
     * Maps each story index id to its expression ids, read from the expression-only story file.
     */
    public static Map<String, List<String>> story_expression_only_map;
    /**
     * Maps story index ids to paragraphs for a single chapter; loading another chapter replaces
     * the map rather than adding to it.
     */
    public static Map<String, List<ParagraphBean>> story_paragraphlist_map;
    /**
     * Holds section data for the current course and exam subject; only its "group-list" key is
     * read here.
     */
    public static Map<String, List<String>> section_expression_only_map;
    /**
     * Holds the word-root file: a "group-list" key plus per-root entries with suffixes
     * "-explanation", "-words", "-memory" and "-root".
     */
    public static Map<String, List<String>> root_map;

    public ExamGroupEntityWithStatic() {
    }

    /**
     * Each map is emptied and then set to null, so the next lookup of that kind reloads its file.
     * The loaders run only while a map is null, so cached maps keep the course they were read for
     * until this runs.
     */
    public static void clearCache() {
        if (story_base_map != null) {
            story_base_map.clear();
        }
        story_base_map = null;
        if (story_expression_only_map != null) {
            story_expression_only_map.clear();
        }
        story_expression_only_map = null;
        if (story_paragraphlist_map != null) {
            story_paragraphlist_map.clear();
        }
        story_paragraphlist_map = null;
        if (section_expression_only_map != null) {
            section_expression_only_map.clear();
        }
        section_expression_only_map = null;
        if (root_map != null) {
            root_map.clear();
        }
        root_map = null;
    }

    /**
     * Null or empty ids give null. An id containing "#@" is reduced by analyzeFirstStringPart with
     * that separator, and "##" is tried only when "#@" is absent, so an id holding both is split
     * at "#@". An id with neither separator comes back unchanged.
     */
    public static String analyzeStoryIndexID(String story_indexID) {
        if (SPStringUtil.isEmpty(story_indexID)) {
            return null;
        }
        if (story_indexID.contains("#@")) {
            story_indexID = SPStringUtil.analyzeFirstStringPart(story_indexID, "#@");
        } else if (story_indexID.contains("##")) {
            story_indexID = SPStringUtil.analyzeFirstStringPart(story_indexID, "##");
        }
        return story_indexID;
    }

    /**
     * Looks up "<index id>-explanation" after normalizing the id, takes the first entry and keeps
     * the second part at "#@" as the description. A missing file, key or empty list gives an empty
     * string.
     */
    public String loadStroyDesc(String story_objectid) {
        if (story_base_map == null) {
            loadStoryBaseMapFile();
            if (story_base_map == null) {
                return "";
            }
        }
        story_objectid = analyzeStoryIndexID(story_objectid);
        List<String> mlist = story_base_map.get(story_objectid + "-explanation");
        if (mlist == null) {
            return "";
        }
        if (mlist.size() == 0) {
            return "";
        }
        String desc = SPStringUtil.checkNull(mlist.get(0));
        // 分离编号 和 描述
        desc = SPStringUtil.analyzeSecondStringPartWithNull(desc, "#@");
        return desc;
    }

    /**
     * Reads "<id>-chapter" without normalizing the id, so callers must pass an already reduced
     * index id. An unreadable story file gives null, while a missing or empty entry gives an empty
     * string; loadParagraphList passes either value on as the chapter to load.
     */
    public String analyzeChapterID(String story_objectid) {
        if (story_base_map == null) {
            loadStoryBaseMapFile();
            if (story_base_map == null) {
                return null;
            }
        }
        List<String> mlist = story_base_map.get(story_objectid + "-chapter");
        if (mlist == null) {
            return "";
        }
        if (mlist.size() == 0) {
            return "";
        }
        String chapterID = SPStringUtil.checkNull(mlist.get(0));
        return chapterID;
    }

    /**
     * Returns the first entry under "<id>-story", or an empty string when the file, key or list is
     * missing.
     */
    public String loadStroyIndexIDContains(String story_objectid) {
        if (story_base_map == null) {
            loadStoryBaseMapFile();
            if (story_base_map == null) {
                return "";
            }
        }
        story_objectid = SPStringUtil.checkNull(story_objectid);
        List<String> mlist = story_base_map.get(story_objectid + "-story");
        if (mlist == null) {
            return "";
        }
        if (mlist.size() == 0) {
            return "";
        }
        String desc = SPStringUtil.checkNull(mlist.get(0));
        return desc;
    }

    /**
     * Flattens the prior chapter list into one list of story entries: for each chapter id, in
     * order, every entry of "<chapter>-storylist" is trimmed and appended. Chapters with no
     * storylist are skipped. Null is returned only when the file or the "chapter-list-prior" key
     * is missing.
     */
    public List<String> myLoadAllGroupListByBook() {
        if (story_base_map == null) {
            loadStoryBaseMapFile();
            if (story_base_map == null) {
                return null;
            }
        }
        List<String> mlist = story_base_map.get("chapter-list-prior");  // 取以优先的chapter-list
        if (mlist == null) {
            return null;
        }
        List<String> grouplist = new ArrayList<>();
        if (grouplist == null) {
            return null;
        }
        for (int i = 0; i < mlist.size(); i++) {
            String story_objectid = SPStringUtil.checkNull(mlist.get(i));
            List<String> sub_list = story_base_map.get(story_objectid + "-storylist");
            if (sub_list == null) {
                continue;
            }
            for (int k = 0; k < sub_list.size(); k++) {
                String group = SPStringUtil.checkNull(sub_list.get(k)).trim();
                grouplist.add(group);
            }
        }
        return grouplist;
    }

    /**
     * Builds a two-level outline: one "group" row for each chapter that has a storylist, followed
     * by one "leaf" row for each story in it. When word_map is given, a story is kept only if its
     * normalized index id is a key there. A chapter whose stories are all filtered out still gets
     * its group row.
     */
    public List<OutlineBean> loadAllGroupListByStoryOutline(Map<String, String> word_map) {
        if (story_base_map == null) {
            loadStoryBaseMapFile();
            if (story_base_map == null) {
                return null;
            }
        }
        List<String> mlist = story_base_map.get("chapter-list-prior");  // 取以优先的chapter-list
        if (mlist == null) {
            return null;
        }
        List<OutlineBean> outlineList = new ArrayList<>();
        boolean has_right = PrivilegeEntity.isHasMemberPrivilege("chinese-english");
        int tab_count = 0;
        int num_count = 0;
        for (int i = 0; i < mlist.size(); i++) {
            String story_objectid = mlist.get(i);
            List<String> sub_list = story_base_map.get(story_objectid + "-storylist");
            if (sub_list == null) {
                continue;
            }
            OutlineBean outlineBean = new OutlineBean();
            outlineBean.setGroup(story_objectid);  // 目录
            outlineBean.setType("group");  // 目录类型
            outlineList.add(outlineBean);
            for (int k = 0; k < sub_list.size(); k++) {
                String group = SPStringUtil.checkNull(sub_list.get(k)).trim();
                String indexID = analyzeStoryIndexID(group);
                if (word_map != null) {
                    String havsKey = word_map.get(indexID);
                    if (havsKey == null) {
                        continue;
                    }
                }
                OutlineBean outlineSubBean = new OutlineBean();
                outlineSubBean.setCaption(group);  // 描述
                outlineSubBean.setObjectid(group);  // 索引ID
                outlineSubBean.setGroup(story_objectid);  // 目录
                outlineSubBean.setType("leaf");  // 叶子节点
                // Seq counts the kept leaves across all chapters. The first eleven (seq 0 to 10)
                // are marked "member" for users without the privilege, and every later leaf gets
                // an empty stat; for example, the twelfth kept leaf, seq 11, is open to everyone.
                if (num_count >= 11) {
                    outlineSubBean.setStat("");
                } else {
                    if (has_right) {
                        outlineSubBean.setStat("");
                    } else {
                        outlineSubBean.setStat("member");
                    }
                }
                outlineSubBean.setSeq(num_count + "");  // 总条目顺序
                num_count++;
                outlineSubBean.setTag(tab_count + ""); // tab页签
                outlineList.add(outlineSubBean);
            }
            // The tag is the chapter's position among chapters that have a storylist, because
            // skipped chapters hit continue before this increment. With chapters A (no storylist),
            // B and C, leaves of B get tag 0 and leaves of C get tag 1.
            tab_count++;
        }
        return outlineList;
    }

    /**
     * Returns the map's list for "<chapterID>-storylist" as it is, or null when the file or key is
     * missing.
     */
    public List<String> loadAllGroupListByChapter(String chapterID) {
        if (story_base_map == null) {
            loadStoryBaseMapFile();
            if (story_base_map == null) {
                return null;
            }
        }
        return story_base_map.get(chapterID + "-storylist");
    }

    /**
     * Empty ids give null before any file is read; otherwise the id is normalized with
     * analyzeStoryIndexID and used directly as the key.
     */
    public List<String> loadExpressionOnlyListByStory(String story_indexID) {
        if (SPStringUtil.isEmpty(story_indexID)) {
            return null;
        }
        if (story_expression_only_map == null) {
            loadStoryExpressionOnlyListFromFile();
            if (story_expression_only_map == null) {
                return null;
            }
        }
        String index_id = analyzeStoryIndexID(story_indexID);
        return story_expression_only_map.get(index_id);
    }

    /**
     * A loaded paragraph map is reused when it holds the story. Otherwise the whole map is replaced
     * with the given chapter's file, and a story missing from that file gives null here.
     */
    public List<String> analyzeExpressionListByStory(String story_objectid, String index_id) {
        if (story_paragraphlist_map != null && story_paragraphlist_map.get(index_id) != null) {
            return analyzeExpressionList(story_paragraphlist_map.get(index_id));
        } else {
            // After the reload the shared map may be null, which is why it is checked before the
            // lookup below.
            loadChapterStoryExpressionListFromFile(story_objectid);
            List<ParagraphBean> paragraphlist;
            if (story_paragraphlist_map != null) {
                paragraphlist = story_paragraphlist_map.get(index_id);
            } else {
                paragraphlist = null;
            }
            return analyzeExpressionList(paragraphlist);
        }
    }

    /**
     * Keeps only paragraphs of type "expression-unit" or "expression-portrait", in order, reducing
     * each object id by analyzeFirstStringPart with "#@" and trimming it. Null beans are skipped.
     * A null list gives null, while a list with no matching paragraphs gives an empty list.
     */
    public List<String> analyzeExpressionList(List<ParagraphBean> paragraphlist) {
        if (paragraphlist == null) {
            return null;
        }
        List<String> word_indexid_list = new ArrayList<>();
        for (int k = 0; k < paragraphlist.size(); k++) {
            ParagraphBean paragraphBean = paragraphlist.get(k);
            if (paragraphBean == null) {
                continue;
            }
            String unit_type = SPStringUtil.checkNull(paragraphBean.getType());
            if (unit_type.equals("expression-unit")
                    || unit_type.equals("expression-portrait")) {
                String word_objectid = SPStringUtil.checkNull(paragraphBean.getObjectid());
                word_objectid = SPStringUtil.analyzeFirstStringPart(word_objectid, "#@").trim();
                word_indexid_list.add(word_objectid);
            }
        }
        return word_indexid_list;
    }

    /**
     * Normalizes the id, finds its chapter, and returns the cached paragraphs if the current
     * chapter map already holds this story. The chapter lookup runs even on a cache hit, so it can
     * load the story base map. Otherwise the method loads that chapter's paragraph file, replacing
     * the map, and looks again, so a story absent from its chapter file gives null.
     */
    public List<ParagraphBean> loadParagraphList(String story_indexID) {
        story_indexID = analyzeStoryIndexID(story_indexID);
        String chapterID = analyzeChapterID(story_indexID);
        List<ParagraphBean> paragraphlist2 = null;
        if (story_paragraphlist_map != null) {
            paragraphlist2 = story_paragraphlist_map.get(story_indexID);
            if (paragraphlist2 != null) {
                return paragraphlist2;
            }
        }
        // chapterID may be null or empty here when the story has no chapter entry. The path is
        // still built and read, and whatever the read returns replaces the shared map, so the
        // lookup below is guarded against null.
        loadChapterStoryExpressionListFromFile(chapterID);
        if (story_paragraphlist_map != null) {
            paragraphlist2 = story_paragraphlist_map.get(story_indexID);
        }
        return paragraphlist2;
    }

    /**
     * Returns the "group-list" entry of the section map, loading it on first use; null when the
     * file or key is missing.
     */
    public List<String> myLoadAllGroupListBySection() {
        if (section_expression_only_map == null) {
            loadMapByExamSections();
            if (section_expression_only_map == null) {
                return null;
            }
        }
        List<String> mlist = section_expression_only_map.get("group-list");
        return mlist;
    }

    /**
     * Does not use the cached section map; each call asks ExamEntity with the current course and
     * exam subject setting.
     */
    public List<String> myLoadWordListBySectionGroup(String groupID) {
        String course = SettingEntity.loadSubject();
        String subject = ExamWordNavigationView.loadExamSubjectSetting();
        List<String> mlist = ExamEntity.loadWordListBySection(course, subject, groupID);
        return mlist;
    }

    /**
     * An empty exam subject selects the course's section word file with an empty section name;
     * otherwise the section list file for that subject is used.
     */
    private void loadMapByExamSections() {
        String course = SettingEntity.loadSubject();
        String section = ExamWordNavigationView.loadExamSubjectSetting();
        String filePathAndName = "";
        if (SPStringUtil.isEmpty(section)) {
            filePathAndName = SPDataBase.examSectionWordFilePathAndName(course, "");
        } else {
            filePathAndName = SPDataBase.examSectionListFilePathAndName(course, section);
        }
        section_expression_only_map = SPDataBase.readDataBaseFileByStringListMap(filePathAndName);
    }

    /**
     * The file path is built from the course alone, and the read result becomes the shared story
     * map.
     */
    private void loadStoryBaseMapFile() {
        String course = SettingEntity.loadSubject();
        ExamWordNavigationView.loadExamSubjectSetting();
        String filePathAndName = SPDataBase.storyFilePathAndName(course);
        story_base_map = SPDataBase.readDataBaseFileByStringListMap(filePathAndName);
    }

    private void loadStoryExpressionOnlyListFromFile() {
        String course = SettingEntity.loadSubject();
        ExamWordNavigationView.loadExamSubjectSetting();

        String filePathAndName = SPDataBase.storyExpressionOnlyFilePathAndName(course);
        story_expression_only_map = SPDataBase.readDataBaseFileByStringListMap(filePathAndName);
    }

    /**
     * Assigns the read result to the shared field, discarding whichever chapter was cached before.
     */
    private void loadChapterStoryExpressionListFromFile(String chapterID) {
        String course = SettingEntity.loadSubject();
        ExamWordNavigationView.loadExamSubjectSetting();

        String filePathAndName = SPDataBase.storyExpressionParagraphFilePathAndName(course, chapterID);
        story_paragraphlist_map = SPDataBase.readDataBaseFileByParagraphListMap(filePathAndName);
    }

    /**
     * Loads the word-root map on first use and returns its "group-list", or null when the file or
     * key is missing.
     */
    public List<String> myLoadAllGroupListByRoot() {
        if (root_map == null) {
            loadMapByRoot();
            if (root_map == null) {
                return null;
            }
        }
        List<String> mlist = root_map.get("group-list");
        return mlist;
    }

    /**
     * Turns each root group entry into a leaf row. The entry is reduced by "##" and then by "#@"
     * to get the id, which also serves as the group, and the caption comes from
     * WordGroupHomeActivity.adjustWordRootCaption plus a suffix. The member rule matches the story
     * outline: seq 0 to 10 are "member" for users without the privilege.
     */
    public List<OutlineBean> myLoadAllGroupListByRootOutline() {
        List<String> all_group_list = myLoadAllGroupListByRoot();
        if (all_group_list == null) {
            return null;
        }
        List<OutlineBean> outlineList = new ArrayList<>();
        boolean has_right = PrivilegeEntity.isHasMemberPrivilege("chinese-english");
        int tab_count = 0;
        int num_count = 0;
        for (int i = 0; i < all_group_list.size(); i++) {
            String word_root = SPStringUtil.checkNull(all_group_list.get(i), true);
            String group = SPStringUtil.analyzeFirstStringPart(word_root, "##");
            group = SPStringUtil.analyzeFirstStringPart(group, "#@");
            OutlineBean outlineSubBean = new OutlineBean();
            outlineSubBean.setObjectid(group);
            outlineSubBean.setGroup(group);
            String caption = WordGroupHomeActivity.adjustWordRootCaption(group);
            if (group.startsWith("-")) {
                caption = caption + " 词源词根";
            } else if (group.endsWith("-")) {
                caption = caption + " 词源词根";
            } else {
                caption = caption + " 词源词根";
            }
            outlineSubBean.setCaption(caption);
            outlineSubBean.setType("leaf");  // 叶子节点
            if (num_count >= 11) {
                outlineSubBean.setStat("");
            } else {
                if (has_right) {
                    outlineSubBean.setStat("");
                } else {
                    outlineSubBean.setStat("member");
                }
            }
            outlineSubBean.setSeq(num_count + "");  // 总条目顺序
            num_count++;
            outlineSubBean.setTag(tab_count + ""); // tab页签
            // Tags change every five rows. After row seq 4 is handled, num_count is 5, so rows 0
            // to 4 carry tag 0, rows 5 to 9 carry tag 1, and so on.
            if (num_count % 5 == 0) {
                tab_count++;
            }
            outlineList.add(outlineSubBean);
        }
        return outlineList;
    }

    /**
     * Static counterpart of the root outline for any list: rows get an empty group and no stat.
     * The caption is the id alone, or the id, a space and desc when desc is not empty. A null list
     * gives null, and tags advance every five rows in the same way.
     */
    public static List<OutlineBean> transformToOutlineList(List<String> all_group_list, String desc) {
        if (all_group_list == null) {
            return null;
        }
        List<OutlineBean> outlineList = new ArrayList<>();
        int tab_count = 0;
        int num_count = 0;
        for (int i = 0; i < all_group_list.size(); i++) {
            String word_root = SPStringUtil.checkNull(all_group_list.get(i), true);
            String group = SPStringUtil.analyzeFirstStringPart(word_root, "##");
            group = SPStringUtil.analyzeFirstStringPart(group, "#@");
            OutlineBean outlineSubBean = new OutlineBean();
            if(SPStringUtil.isEmpty(desc)) {
                outlineSubBean.setCaption(group);
            }else {
                outlineSubBean.setCaption(group +" "+SPStringUtil.checkNull(desc, true));
            }
            outlineSubBean.setObjectid(group);
            outlineSubBean.setGroup("");
            outlineSubBean.setType("leaf");  // 叶子节点
            outlineSubBean.setSeq(num_count + "");  // 总条目顺序
            num_count++;
            outlineSubBean.setTag(tab_count + ""); // tab页签
            if (num_count % 5 == 0) {
                tab_count++;
            }
            outlineList.add(outlineSubBean);
        }
        return outlineList;
    }

    /**
     * Returns the first entry of "<id>-explanation" from the root map without passing it through
     * checkNull, or an empty string when the file, key or list is missing.
     */
    public String myLoadRootExplanation(String word_root_indexID) {
        if (root_map == null) {
            loadMapByRoot();
            if (root_map == null) {
                return "";
            }
        }
        word_root_indexID = SPStringUtil.checkNull(word_root_indexID);
        List<String> mlist = root_map.get(word_root_indexID + "-explanation");
        if (mlist != null) {
            if (mlist.size() == 0) {
                return "";
            }
            String desc = mlist.get(0);
            return desc;
        }
        return "";
    }

    /**
     * Returns the root map's list under "<id>-words", or null when the file or key is missing.
     */
    public List<String> myLoadWordListByRootGroup(String word_root_indexID) {
        if (root_map == null) {
            loadMapByRoot();
            if (root_map == null) {
                return null;
            }
        }
        List<String> mlist = null;
        word_root_indexID = SPStringUtil.checkNull(word_root_indexID);
        mlist = root_map.get(word_root_indexID + "-words");
        return mlist;
    }

    /**
     * Gives null only when the root file could not be loaded; a missing or empty "-memory" entry
     * gives an empty string.
     */
    public String myLoadNoralMemoryText(String word_root_indexID) {
        if (root_map == null) {
            loadMapByRoot();
            if (root_map == null) {
                return null;
            }
        }
        word_root_indexID = SPStringUtil.checkNull(word_root_indexID);
        List<String> mlist = root_map.get(word_root_indexID + "-memory");
        if (mlist == null) {
            return "";
        }
        if (mlist.size() == 0) {
            return "";
        }
        String desc = SPStringUtil.checkNull(mlist.get(0));
        return desc;
    }

    /**
     * Joins the root and its explanation into one display string. Semicolons in the root become
     * "、", "->" in the explanation becomes "==", and a non-empty explanation is wrapped in
     * full-width parentheses after the root. For example, root "a;b" and explanation "x->y" give
     * "a、b（x==y）"; with no root entry the result starts with the parenthesis.
     */
    public String myLoadRootMemoryText(String word_root_indexID) {
        if (root_map == null) {
            loadMapByRoot();
            if (root_map == null) {
                return null;
            }
        }
        word_root_indexID = SPStringUtil.checkNull(word_root_indexID);
        String root = "";
        List<String> mlist = root_map.get(word_root_indexID + "-root");
        if (mlist != null) {
            if (mlist.size() != 0) {
                root = SPStringUtil.checkNull(mlist.get(0)).replace(";", "、");
            }
        }
        String expla = "";
        mlist = root_map.get(word_root_indexID + "-explanation");
        if (mlist != null) {
            if (mlist.size() != 0) {
                expla = SPStringUtil.checkNull(mlist.get(0)).replace("->", "==");
            }
        }
        if (!SPStringUtil.isEmpty(expla)) {
            root += "（" + expla + "）";
        }
        return root;
    }

    /**
     * Returns the first "-root" entry unchanged, unlike myLoadRootMemoryText, which rewrites its
     * separators.
     */
    public String myLoadWordRootIDs(String word_root_indexID) {
        if (root_map == null) {
            loadMapByRoot();
            if (root_map == null) {
                return null;
            }
        }
        word_root_indexID = SPStringUtil.checkNull(word_root_indexID);
        List<String> mlist = root_map.get(word_root_indexID + "-root");
        if (mlist == null) {
            return "";
        }
        if (mlist.size() == 0) {
            return "";
        }
        String desc = SPStringUtil.checkNull(mlist.get(0));
        return desc;
    }

    private void loadMapByRoot() {
        String course = SettingEntity.loadSubject();
        ExamWordNavigationView.loadExamSubjectSetting();
        String filePathAndName = SPDataBase.wordRootFilePathAndName(course);
        root_map = SPDataBase.readDataBaseFileByStringListMap(filePathAndName);
    }

    /**
     * Reads the group-to-video list file on every call; nothing is cached.
     */
    public List<String> myLoadAllGroupListByVideoInner() {
        String course = SettingEntity.loadSubject();
        String filePathAndName = SPDataBase.wordGroupToVideoFilePathAndName(course);
        return SPDataBase.readDataBaseFileByStringList(filePathAndName);
    }

    /**
     * Keeps the first entry for each word, where the word is what analyzeFirstStringPart with "##"
     * takes from the trimmed entry. Later entries with the same word are dropped, and kept entries
     * stay whole and in input order. A null list gives an empty list.
     */
    private List<String> analyzeRepeatWord(List<String> word_list) {
        List<String> no_repeat_list = new ArrayList<>();
        if (word_list == null) {
            return no_repeat_list;
        }
        Map<String, String> repeat_map = new HashMap<>();
        for (int i = 0; i < word_list.size(); i++) {
            String word_info = word_list.get(i).trim();
            String word = SPStringUtil.analyzeFirstStringPart(word_info, "##");
            String repeat_key = repeat_map.get(word);
            if (SPStringUtil.isEmpty(repeat_key)) {
                repeat_map.put(word, word);
                no_repeat_list.add(word_info);
            }
        }
        return no_repeat_list;
    }

    public static void paramInit(String room_id,String token){

    }

    /**
     * Single-method callback that receives a list of course strings.
     */
    public interface onCompleteListener{
        public void onComplete(List<String> created_course_list);
    }

}
