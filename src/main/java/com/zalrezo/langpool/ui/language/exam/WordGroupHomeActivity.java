/*
 * Drives one screen that shows a single word group, either a story group or a word-root group
 * depending on the source_type extra, and lets the user step through the group list. On first use
 * updateActivityUI reads the intent. updateData then runs threadUpdateData on a worker thread,
 * which loads the group list, picks the selected group, fetches its words and builds the
 * vocabulary, meaning, video and scenario paragraph lists into fields. Back on the UI thread,
 * updateWordGroupView copies those fields into WordGroupHomeView. Switching groups rewrites
 * group_seq_selected, group_id and group_text and reloads the same way, while group done marks
 * live in StatisticEntity under a "subject|exam" module key.
 */
package com.zalrezo.langpool.ui.language.exam;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.base.BaseActivity;
import com.zalrezo.langpool.bean.CommonUnitBean;
import com.zalrezo.langpool.bean.ExpressionBean;
import com.zalrezo.langpool.bean.ExpressionOutlineBean;
import com.zalrezo.langpool.bean.ExpressionUnitBean;
import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.bean.ParagraphBean;
import com.zalrezo.langpool.data.Constants;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.common.PrivilegeEntity;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.data.common.StatisticEntity;
import com.zalrezo.langpool.data.language.BookIndexLibrary;
import com.zalrezo.langpool.data.language.ExamEntity;
import com.zalrezo.langpool.data.language.ExamGroupEntity;
import com.zalrezo.langpool.data.language.ExamRandomEntity;
import com.zalrezo.langpool.data.language.ExpressionEntity;
import com.zalrezo.langpool.data.language.FindEntity;
import com.zalrezo.langpool.data.language.SPLanguageUtil;
import com.zalrezo.langpool.data.language.VideoEntity;
import com.zalrezo.langpool.data.update.NetworkUpdateEntity;
import com.zalrezo.langpool.network.DownLoadUtil;
import com.zalrezo.langpool.ui.common.MoreAreaView;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.ToolAreaViewByOdd;
import com.zalrezo.langpool.ui.common.holder.SPListenerHolder;
import com.zalrezo.langpool.ui.common.paragraph.ParagraphAreaView;
import com.zalrezo.langpool.ui.language.book.SectionExpressionCardView;
import com.zalrezo.langpool.ui.language.book.SectionHomeActivity;
import com.zalrezo.langpool.ui.language.oral.old.OralUnitHomeActivity;
import com.zalrezo.langpool.ui.language.tool.ContentIndexView;
import com.zalrezo.langpool.ui.language.tool.SPConfigView;
import com.zalrezo.langpool.ui.language.tool.SPConfigViewToWordGroup;
import com.zalrezo.langpool.ui.language.word.WordCardView;
import com.zalrezo.langpool.ui.language.word.WordLearnByGroupView;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;
import com.zalrezo.langpool.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The view hierarchy is bound lazily: updateActivityUI treats a null rl_tool_area as first use, so
 * initUI and paramInit run once and every later call only reloads data. The overlay visibility
 * flags decide which panel the back key closes first.
 */
public class WordGroupHomeActivity  extends BaseActivity{
    /**
     * Process-wide flags shared by every instance. onResume sets the one for the current mode and
     * onDestroy clears it; a source_type other than the story value counts as root here.
     */
    public static boolean is_open_wordgroup_root = false;
    public static boolean is_open_wordgroup_story = false;
    /**
     * When true, initUI hides the whole tool area for this screen.
     */
    public static boolean is_inner_test = false;

    /**
     * Page index from the "pagenumber" extra, -1 when absent. initWordGroupView applies it only
     * when it lies between 0 and WordGroupHome_Max_PageNum.
     */
    private int init_page;
    private String chapter_id;
    private boolean is_exist_video;
    /**
     * Mode switch read from the "source_type" extra. Only "wordgroup-story" selects story
     * behaviour; every other value, empty included, takes the root branches of isGroupByStroy
     * checks, while isGroupByRoot needs exactly "wordgroup-root".
     */
    private String source_type;
    /**
     * Index of the shown group in group_list, or -1 when the list is missing or empty; prev, next
     * and the tool area all read it.
     */
    private int group_seq_selected = -1;

    /**
     * Created on the worker thread during the first load and reused afterwards; onPause and the
     * download callbacks clear its cache so the next load reads fresh data.
     */
    private ExamGroupEntity exam_group_entity;
    private WordGroupHomeView word_group_home_view;
    public ContentIndexView content_index_view;
    private SPWordGroupMoreView more_view ;
    SPConfigViewToWordGroup config_view ;
    private MoreAreaView more_area_view ;
    private ToolAreaViewByOdd tool_area_view;

    /**
     * These paragraph lists are rebuilt by threadUpdateData and handed to WordGroupHomeView by
     * updateWordGroupView after each load. clickExpressionInParagraphList reads the vocabulary and
     * meaning lists back to map a tapped row to a word.
     */
    public List<ParagraphBean> paragraph_list_vocabulary = null;
    public List<ParagraphBean> paragraph_list_by_video = null;
    public List<ParagraphBean> paragraph_list_scenario = null;
    public List<ParagraphBean> paragraph_list_meaning = null;
    /**
     * Reset to an empty list on each load in threadUpdateData and filled only by
     * makeParagraphListFlash.
     */
    public List<ParagraphBean> paragraph_list_flash = null;
    public List<OutlineBean> profile_list_video = null;
    private List<OutlineBean> profile_list_wordgroupvideo = null;

    /**
     * Starting cluster id for the current group, reset to 1 on each load. The list builders count
     * up from it at each blank or "++" separator, so words of one topic share a cluster id.
     */
    private int cluster_seq_seed;
    /**
     * Position text such as "3/5" from analyzeSeqString, shown in titles.
     */
    private String seq_hint;
    /**
     * The list passed in the "string-list" extra. When it is null, group_list is loaded from
     * exam_group_entity instead, and clickContentIndexView uses its presence to choose how the
     * index is built.
     */
    private List<String> group_list_init;
    private List<String> group_list;

    /**
     * expression_list holds only real words. expression_list_with_void keeps the blank separators
     * between topics, and expression_map is built from expression_list by MyUtil.stringListToMap.
     */
    private List<String> expression_list;
    private List<String> expression_list_with_void;
    private Map<String,String> expression_map;

    /**
     * Maps a word ordinal, as a string, to the index of that word's paragraph in the vocabulary or
     * meaning list; built by analyzeSeqMap.
     */
    private Map<String,String> seq_map_vocabularypage;
    private Map<String,String> seq_map_meaningpage;

    private Map<String,String> index_filter_map;

    /**
     * Copy of source_type, used when saving the last viewed group in index mode and passed to the
     * content index view.
     */
    private String done_module;
    private String group_id;
    /**
     * Group id requested by the "group" extra. analyzeGroupSelected turns it into an index,
     * falling back to 0 when it is not in the list.
     */
    private String group_id_init;
    /**
     * Three caption variants set by analyzeTitle and reset to empty by statInit before each
     * reload; story and root modes fill them differently.
     */
    private String group_caption_hide;
    private String group_caption_simple;
    private String group_caption_full;
    private String group_text;

    public String subject_selected = "chinese-english";
    private String chapter_caption;
    /**
     * Word position from the "seq" extra, clamped to at least 0 in paramInit and handed to the
     * view as the selected word on every update.
     */
    private int seq_expression_start;

    private ProgressBar pb_loading;
    private String scenario_image_text;
    private String exam_subject;

    private RelativeLayout rl_content_index;
    private RelativeLayout rl_more_area;
    private RelativeLayout rl_tool_area;
    private RelativeLayout bk_content_index;

    /**
     * is_hide_prevnext comes from the "hide-switch" extra and disables group switching in the tool
     * area. is_groupindex_mode comes from the "mode" extra and makes switchHandle save the last
     * viewed group.
     */
    private boolean is_hide_prevnext = false;
    private boolean is_groupindex_mode = false;

    public Activity activity;

    private boolean is_content_index_view_visible;
    boolean is_more_area_view_visible;
    /**
     * Set in onPause and consumed in onResume, so the view's onResume is forwarded on every resume
     * except the first.
     */
    private boolean is_open_new_activity = false;
    /**
     * is_updating blocks a second worker thread while one load runs. A request that arrives
     * meanwhile sets is_update_pending, so exactly one more load follows.
     */
    private boolean is_updating = false;
    private boolean is_update_pending = false;
    /**
     * Static and shared across instances. onPause clears it, and onResume clears it again after a
     * return from the background.
     */
    public static boolean is_change_done = false;

    public static int analyzeGroupSelected(List<String> group_list,String id,String subject_type,String exam_subject,String module) {
        if (group_list==null||group_list.size()==0) {
            return -1;
        }
        if (SPStringUtil.isEmpty(id)) {
            return 0;
        }

        boolean is_found=false;
        String group_text="";
        String group_id="";
        int seq_selected=0;

        for (int i = 0;i<group_list.size();i++) {
            group_text = SPStringUtil.checkNull(group_list.get(i));
            group_id  = analyzeObjectID(group_text);

            if (id.equals(group_id)) {
                is_found=true;
                seq_selected=i;
                break;
            }
        }
        if (!is_found) {
            seq_selected = 0;
        }
        return seq_selected;
    }
    public static String analyzeObjectID(String object_text) {
        if (SPStringUtil.isEmpty(object_text)) {
            return "";
        }
        object_text = object_text.trim();
        object_text = SPStringUtil.analyzeFirstStringPart(object_text,"]]");
        object_text = SPStringUtil.analyzeFirstStringPart(object_text,"##");
        object_text = SPStringUtil.analyzeFirstStringPart(object_text,"#@");
        object_text = object_text.replace(" ","");
        object_text = object_text.replace("；",";");
        return object_text;
    }
    /**
     * Turns the "@" used inside root ids into "-" for display, so "a@b" shows as "a-b"; null
     * becomes "".
     */
    public static String adjustWordRootCaption(String group_id) {
        String group_caption = SPStringUtil.checkNull(group_id);
        group_caption =group_caption.replace("@","-");
        return group_caption;
    }

    /**
     * Exact, case-sensitive match on the module string; null counts as empty and so as not story.
     */
    public static boolean isGroupByStroy(String module) {
        if (SPStringUtil.checkNull(module).equals("wordgroup-story")) {
            return true;
        } else {
            return false;
        }
    }
    public static boolean isGroupByRoot(String module) {
        if (SPStringUtil.checkNull(module).equals("wordgroup-root")) {
            return true;
        } else {
            return false;
        }
    }
    /**
     * Instance shortcuts that test the activity's own source_type.
     */
    private boolean isGroupByStroy() {
        return isGroupByStroy(source_type);
    }
    private boolean isGroupByRoot() {
        return isGroupByRoot(source_type);
    }

    /**
     * Returns -1 when no entity is given. Otherwise loads the mode's full group list, appends it
     * to group_list and returns the index of the first group not yet marked done.
     */
    public static int loadGroupListByUnknown(List<String> group_list,String exam_subject,String subject_selected,ExamGroupEntity exam_group_entity,String module) {
        if (exam_group_entity==null) {
            return -1;
        }
        List<String> list = loadGroupList(exam_group_entity,module);
        int seq = analyzeGroupListByUnknown(group_list,exam_subject,subject_selected,list,module);

        return seq;
    }
    /**
     * Appends every entry of find_list to group_list, done or not, and returns the index of the
     * first entry whose id is not done. Returns -1 when all are done, when either list is null, or
     * when find_list is empty. The caller's group_list must be non-null and is added to, not
     * replaced.
     */
    public static int analyzeGroupListByUnknown(List<String> group_list,String exam_subject,String subject_selected,List<String> find_list,String module) {
        int seq=-1;
        if (group_list==null||find_list==null||find_list.size()==0) {
            return seq;
        }
        String group_text="";
        String group_id="";
        boolean is_done = false;
        for (int i=0;i<find_list.size();i++) {
            group_text = SPStringUtil.checkNull(find_list.get(i));
            group_list.add(group_text);
            group_id = analyzeObjectID(group_text);
            is_done = isDone(exam_subject,subject_selected,module,group_id);
            if (seq<0&&!is_done) {
                seq=i;
            }
        }
        return seq;
    }
    /**
     * Unlike analyzeGroupListByUnknown, keeps only the entries not marked done and returns them in
     * a new list. Returns null for null or empty input, and an empty list when every group is
     * done.
     */
    public static List<String> analyzeGroupListByUnknownOnly(String exam_subject,String subject_selected,List<String> find_list,String module) {
        if (find_list==null||find_list.size()==0) {
            return null;
        }
        List<String> group_list = new ArrayList<String>();
        String group_text="";
        String group_id="";

        for (int i=0;i<find_list.size();i++) {
            group_text = SPStringUtil.checkNull(find_list.get(i));
            group_id = analyzeObjectID(group_text);
            if (!isDone(exam_subject,subject_selected,module,group_id)) {
                group_list.add(group_text);
            }
        }
        return group_list;
    }
    /**
     * Collects the exam-subject words of a paragraph list. Each bean's object id is cut before
     * "#@" and trimmed; empty ids and words outside exam_subject for "chinese-english" are
     * skipped. Each kept word is returned, and its bean is appended to the caller's flash_list, so
     * both stay in the same order. Returns null when either list is null.
     */
    public static List<String> analyzeExpressionStringListInExam(List<ParagraphBean> paragraph_list,List<ParagraphBean> flash_list,String exam_subject) {
        if (paragraph_list==null||flash_list==null) {
            return null;
        }
        List<String> expression_list =new ArrayList<String>();
        if (expression_list==null) {
            return null;
        }

        ParagraphBean paragraph_bean=null;
        String key="";
        for (int i=0;i<paragraph_list.size();i++) {
            paragraph_bean = paragraph_list.get(i);
            if (paragraph_bean==null) {
                continue;
            }
            key = SPStringUtil.analyzeFirstStringPart(SPStringUtil.checkNull(paragraph_bean.getObjectid()).trim(), "#@");
            key = SPStringUtil.checkNull(key).trim();
            if (SPStringUtil.isEmpty(key)) {
                continue;
            }
            if (!ExamEntity.isContainInExamSubject("chinese-english",exam_subject,key)) {
                continue;
            }
            expression_list.add(key.trim());
            flash_list.add(paragraph_bean);
        }
        return expression_list;
    }
    /**
     * Builds the Chinese count summary for a group. When expression_list is null the group's words
     * are loaded first, and if that also gives null the result is "".
     */
    public static String analyzeGroupWordStatisticText(List<String> expression_list,ExamGroupEntity exam_group_entity,String group_id,String exam_subject,boolean is_story,String stat) {
        if (SPStringUtil.isEmpty(group_id)) {
            return "";
        }
        if (expression_list==null) {
            expression_list = loadGroupWords(exam_group_entity,exam_subject,group_id,is_story);
        }
        if (expression_list==null) {
            return "";
        }
        int total_num=0;
        int unknown_num=0;
        int focus_num=0;
        int part_num=0;
        int known_num=0;

        String text="";
        String expression_key="";
        boolean is_focus = false;
        boolean is_part = false;
        boolean is_known = false;
        // Entries starting with "++" are topic headers and empty ones are separators, so neither
        // counts as a word. Each word falls in exactly one bucket, checked in the order focus,
        // part, known, else unknown, so a word marked both focus and known counts as focus.
        for (int i=0;i<expression_list.size();i++) {
            expression_key = SPStringUtil.checkNull(expression_list.get(i)).trim();
            if (SPStringUtil.isEmpty(expression_key)) {
                continue;
            }
            if (expression_key.startsWith("++")) {
                continue;
            }
            total_num = total_num + 1;
            is_focus = WordCardView.isFocus(expression_key);
            is_part = WordCardView.isPart(expression_key);
            is_known = WordCardView.isKnown(expression_key);
            if (is_focus) {
                focus_num = focus_num+1;
            } else if (is_part) {
                part_num = part_num+1;
            } else if (is_known) {
                known_num = known_num + 1;
            } else {
                unknown_num = unknown_num + 1;
            }
        }
        String exam_subject_caption = SPStringUtil.checkNull(ExamWordNavigationView.loadExamSubjectCaption());
        if (!SPStringUtil.isEmpty(exam_subject_caption)) {
            exam_subject_caption = exam_subject_caption + " ";
        }
        // Four text forms: no words, all unknown (total only), none unknown, and mixed. For 10
        // words with 4 focus, 2 part, 1 known and 3 unknown, the last branch runs and both lines
        // appear.
        if (total_num<=0) {
            text = exam_subject_caption+"共0个单词";
        } else if (total_num==unknown_num) {
            text = exam_subject_caption+"共"+total_num+"个单词，"+unknown_num+"个未学";
        } else if (unknown_num==0) {
            text = exam_subject_caption+"共"+total_num+"个单词，全部已学"+"\n"+focus_num+"个不会  "+part_num+"个模糊  "+known_num+"个会";
        } else {
            text = exam_subject_caption+"共"+total_num+"个单词，"+unknown_num+"个未学"+"\n"+focus_num+"个不会  "+part_num+"个模糊  "+known_num+"个会";
        }
        return text;
    }
    /**
     * Builds a short preview from the paragraphs: one line per bean that has an object id, cut
     * before "#@", plus a parallel version in which each line also carries the bean's description.
     * The described version is returned as soon as any bean has a description. Returns "" when
     * either list is null.
     */
    public static String analyzeGroupWordAbstractText(List<ParagraphBean> paragraph_list,List<String> expression_list,OutlineBean outline_bean) {
        if (paragraph_list==null||expression_list==null) {
            return "";
        }

        int max_length=0;
        int length=0;
        String expression_key="";
        for (int i=0;i<expression_list.size();i++) {
            expression_key = SPStringUtil.checkNull(expression_list.get(i)).trim();
            if (SPStringUtil.isEmpty(expression_key)) {
                continue;
            }
            length = expression_key.length();
            if (length>max_length) {
                max_length = length;
            }
        }

        String text="";
        String desc="";
        String desc_full="";
        boolean is_with_desc=false;
        ParagraphBean paragraph_bean=null;
        String object_id="";
        int num=0;
        int gap=0;
        for (int i=0;i<paragraph_list.size();i++) {
            paragraph_bean = paragraph_list.get(i);
            if (paragraph_bean==null) {
                continue;
            }
            object_id = SPStringUtil.analyzeFirstStringPart(SPStringUtil.checkNull(paragraph_bean.getObjectid()).trim(), "#@");
            if (SPStringUtil.isEmpty(object_id)) {
                continue;
            }
            desc = SPStringUtil.checkNull(paragraph_bean.getDesc()).trim();
            if (!SPStringUtil.isEmpty(desc)) {
                is_with_desc=true;
            }

            desc_full = desc_full+" "+object_id+" ";
            desc_full = desc_full+"     "+desc+"\n";

            text = text+" "+object_id+" \n";
            num++;
        }

        // pad to at least 7 lines
        gap=0;
        // With 3 items gap is 4, so both texts get four extra newlines; at 7 or more items nothing
        // is added.
        if (num<7) {
            gap = 7-num;
        }
        for (int i=0;i<gap;i++) {
            text = text+"\n";
            desc_full = desc_full+"\n";
        }

        if (is_with_desc) {
            text = desc_full;
        }
        return text;
    }
    /**
     * Lists at most the first 8 real words of a group, one per line, skipping "++" headers and
     * blanks, then pads with newlines up to seven lines so short groups keep the same height. With
     * 3 words the result is three lines plus four empty ones; with 12 words it stops after the
     * eighth.
     */
    public static String analyzeGroupWordAbstractText(ExamGroupEntity exam_group_entity,String group_id,String exam_subject,boolean is_story,String stat) {
        if (SPStringUtil.isEmpty(group_id)) {
            return "";
        }
        List<String> expression_list = loadGroupWords(exam_group_entity,exam_subject,group_id,is_story);
        if (expression_list==null) {
            return "";
        }

        int num=0;
        int gap=0;
        String text="";
        String expression_key="";
        for (int i=0;i<expression_list.size();i++) {
            expression_key = SPStringUtil.checkNull(expression_list.get(i)).trim();
            if (SPStringUtil.isEmpty(expression_key)) {
                continue;
            }
            if (expression_key.startsWith("++")) {
                continue;
            }

            num++;
            if (SPStringUtil.isEmpty(expression_key)) {
                text = ""+expression_key;
            } else {
                text = text+expression_key+"\n";
            }
            // The check follows the append, so exactly 8 words are emitted before stopping.
            if (num>=8) {
                break;
            }
        }

        gap=0;
        if (num<7) {
            gap = 7-num;
        }
        for (int i=0;i<gap;i++) {
            text = text+"\n";
        }
        return text;
    }

    /**
     * Marks every word of the current group done, then moves to the next group through nextHandle,
     * which still applies its own last-group and all-marked checks.
     */
    private void clickAllKnown() {
        markAllDone();
        nextHandle();
    }

    /**
     * Only words not yet done are written, in one batch, and the upload flag is raised only when
     * that batch is non-empty, so a fully done group causes no write. The subject
     * "chinese-english" is fixed here rather than taken from the settings.
     */
    private void markAllDone() {
        if (expression_list==null) {
            return;
        }
        List<String> expression_list_to_done = new ArrayList<String>();

        String key="";
        for (int i=0;i<expression_list.size();i++) {
            key = SPStringUtil.checkNull(expression_list.get(i));
            if (!StatisticEntity.isDone("chinese-english","expression",key)) {
                expression_list_to_done.add(key);
            }
        }
        if (expression_list_to_done.size()>0) {
            SettingEntity.setIsNeedUploadUserData(SettingEntity.loadSubject(),true);
            StatisticEntity.markDoneBatch("chinese-english", expression_list_to_done);
        }
    }

    /**
     * Toggles a group's done mark: a done group is cleared and any other is marked. The upload
     * flag is raised either way.
     */
    public static void clickDone(String subject_type,String exam_subject,String module,String group_id) {
        boolean is_done = isDone(subject_type,exam_subject,module,group_id);
        if (is_done) {
            cancelDone(subject_type,exam_subject,module,group_id);
        } else {
            markDone(subject_type,exam_subject,module,group_id);
        }
        SettingEntity.setIsNeedUploadUserData(subject_type,true);
    }
    /**
     * Group marks are stored under a module key of subject_type and exam_subject joined by "|",
     * with the group id as object and "done" as the mark value. An empty group id or module reads
     * as not done.
     */
    public static boolean isDone(String subject_type,String exam_subject,String module,String group_id) {
        if (SPStringUtil.isEmpty(group_id)||SPStringUtil.isEmpty(module)) {
            return false;
        }
        String exam_module = subject_type+"|"+exam_subject;
        return StatisticEntity.isObjectMarked(exam_module,module,"statistic-done",group_id,"done");
    }
    /**
     * Skips the write when the group is already done, so repeated calls leave the store unchanged
     * and do not raise the upload flag again.
     */
    public static void markDone(String subject_type,String exam_subject,String module,String group_id) {
        if (SPStringUtil.isEmpty(group_id)) {
            return;
        }
        boolean is_done = isDone(subject_type,exam_subject,module,group_id);
        if (is_done) {
            return;
        }
        List<String> id_list = new ArrayList<String>();
        id_list.add(group_id);
        String exam_module = subject_type+"|"+exam_subject;

        StatisticEntity.markObjectBatch(exam_module,id_list,module,"statistic-done","done");
        SettingEntity.setIsNeedUploadUserData(subject_type,true);
    }
    /**
     * Clears the mark by writing an empty mark value over the group's entry.
     */
    public static void cancelDone(String subject_type,String exam_subject,String module,String group_id) {
        if (SPStringUtil.isEmpty(group_id)) {
            return;
        }
        List<String> id_list = new ArrayList<String>();
        id_list.add(group_id);
        String exam_module = subject_type+"|"+exam_subject;

        StatisticEntity.markObjectBatch(exam_module,id_list,module,"statistic-done","");
        SettingEntity.setIsNeedUploadUserData(SettingEntity.loadSubject(),true);
    }
    /**
     * Returns the ids marked "done" followed by those marked "known" for the module; the known ids
     * are appended into the list StatisticEntity returned for done.
     */
    public static List<String> loadGroupListByDone(String subject_type,String exam_subject,String module) {
        String exam_module = subject_type+"|"+exam_subject;

        List<String> group_list_done = StatisticEntity.listOfObjectMarked(exam_module,module,"statistic-done","done");
        List<String> group_list_known = StatisticEntity.listOfObjectMarked(exam_module,module,"statistic-done","known");
        MyUtil.copyStringList(group_list_done,group_list_known);

        return group_list_done;
    }

    /**
     * Story mode lists groups in book order; every other module value gets the root group list.
     * Returns null without an entity.
     */
    public static List<String> loadGroupList(ExamGroupEntity exam_group_entity,String module) {
        if (exam_group_entity==null) {
            return null;
        }

        List<String> list;
        if(isGroupByStroy(module)){
            list = exam_group_entity.myLoadAllGroupListByBook();
        }else{
            list = exam_group_entity.myLoadAllGroupListByRoot();
        }
        return list;
    }
    /**
     * Only story mode uses priority_map; root mode returns the plain root list and ignores the
     * map.
     */
    public static List<String> loadGroupListByOnlyPriotiry(ExamGroupEntity exam_group_entity,Map<String,String> priority_map,String module){
        if(exam_group_entity==null){
            return null;
        }
        List<String> list;
        if(isGroupByStroy(module)){
            list = exam_group_entity.myLoadAllGroupListByOnlyPriority(priority_map);
        }else{
            list = exam_group_entity.myLoadAllGroupListByRoot();
        }
        return list;
    }
    /**
     * Ignores module and returns the book list with priority whatever the mode.
     */
    public static List<String> loadGroupListWithPriority(ExamGroupEntity exam_group_entity,String module) {
        if (exam_group_entity==null) {
            return null;
        }
        List<String> list = exam_group_entity.myLoadAllGroupListByBookWithPriority();

        return list;
    }
    /**
     * Story words are filtered to the current exam subject but keep their blank separators; root
     * words come back unfiltered. Both may still contain blanks and "++" headers, which later
     * steps treat as topic breaks.
     */
    public static List<String> loadGroupWords(ExamGroupEntity exam_group_entity,String exam_subject,String group_id,boolean is_story) {
        if (exam_group_entity==null) {
            return null;
        }
        List<String> expression_list;
        if(is_story){
            expression_list = exam_group_entity.loadExpressionOnlyListByStory(group_id);
            expression_list = filterExpressionListByExamSubjectWithVoid(expression_list,SettingEntity.loadSubject(),exam_subject);
        }else{
            expression_list = exam_group_entity.myLoadWordListByRootGroup(group_id);
        }
        return expression_list;
    }
    /**
     * Returns a new list with words outside exam_subject removed; order is kept, and null input
     * gives null.
     */
    public static List<String> filterExpressionListByExamSubjectWithVoid(List<String> find_list,String subject_type,String exam_subject) {
        if (find_list==null) {
            return null;
        }
        List<String> group_list = new ArrayList<String>();
        String group_text="";
        boolean is_need_add=true;
        for (int i=0;i<find_list.size();i++) {
            group_text = SPStringUtil.checkNull(find_list.get(i));
            // empty entries separate the topics and are kept
            if (SPStringUtil.isEmpty(group_text)) {
                group_list.add(group_text);
                continue;
            }
            is_need_add = ExamEntity.isContainInExamSubject(subject_type,exam_subject,group_text);
            if (is_need_add) {
                group_list.add(group_text);
            }
        }
        return group_list;
    }
    public static List<String> analyzeLayoutList(List<String> data_list,List<String> expression_list,int cluster_seq) {
        if (data_list==null||expression_list==null) {
            return null;
        }

        List<String> column_list = new ArrayList<String>();
        String text="";

        int num=0;
        int length=0;
        int expression_seq=0;
        int cluster_seq_seed=cluster_seq;

        String expression_key="";
        for (int i=0;i<data_list.size();i++) {
            expression_key = SPStringUtil.checkNull(data_list.get(i)).trim();
            if (SPStringUtil.isEmpty(expression_key)) {
                cluster_seq_seed = cluster_seq_seed+1;
            } else if (expression_key.startsWith("++")) {
                cluster_seq_seed = cluster_seq_seed+1;
            } else {
                // A row is closed before adding a word when it already has 4 words, or 3 words
                // totalling more than 15 characters. "abandon", "ability" and "able" reach 18, so
                // "about" starts a new row.
                if ((num==3&&length>15)||(num==3&&length>15)||num>=4) {
                    column_list.add(text);
                    text="";
                    num=0;
                    length=0;
                }
                // A row with at least one word is also closed when the next word would push it
                // past 23 characters: "international" (13) plus "relationship" (12) makes 25, so
                // each gets its own row. A single word longer than 23 still fits alone.
                if (length+expression_key.length()>23 && num>0) {
                    column_list.add(text);
                    text="";
                    num=0;
                    length=0;
                }

                text = text+expression_key+"#@"+expression_seq+"##"+cluster_seq_seed+"]]";
                length = length+expression_key.length();
                num=num+1;
                expression_seq++;
                expression_list.add(expression_key);
            }
        }
        // Flushes the last partial row; an empty input gives an empty list.
        if (!SPStringUtil.isEmpty(text)) {
            column_list.add(text);
        }
        return column_list;
    }
    /**
     * Drops blank entries and "++" headers and trims the rest, keeping order; duplicates are kept.
     */
    public static List<String> analyzeExpressionList(List<String> find_list) {
        if (find_list==null) {
            return null;
        }
        List<String> group_list = new ArrayList<String>();
        String group_text="";
        String expression_key="";
        for (int i=0;i<find_list.size();i++) {
            group_text = SPStringUtil.checkNull(find_list.get(i)).trim();
            expression_key = SPStringUtil.checkNull(group_text).trim();
            if (!SPStringUtil.isEmpty(expression_key)) {
                if (!expression_key.startsWith("++")) {
                    group_list.add(expression_key);
                }
            }
        }
        return group_list;
    }
    public static int analyzeExpressionSeq(String cluster_id) {
        int seq=-1;
        if (SPStringUtil.isEmpty(cluster_id)) {
            return seq;
        }
        cluster_id = SPStringUtil.analyzeFirstStringPart(cluster_id,"##");
        cluster_id = SPStringUtil.analyzeSecondStringPartWithNull(cluster_id,"#@");
        cluster_id = cluster_id.trim();
        return SPStringUtil.toInteger(cluster_id);
    }
    /**
     * Row builder that starts a new row at each blank separator and raises the cluster id there.
     * The seq in each cell is the entry's index in expression_list_with_void, blanks included, so
     * it differs from the word-only count used by analyzeLayoutList.
     */
    private List<String> analyzeLayoutListWithNewLineWhenNewTopic() {
        if (expression_list_with_void==null) {
            return null;
        }

        List<String> column_list = new ArrayList<String>();
        String text="";

        String expression_key="";
        int num=0;
        int cluster_seq_seed=this.cluster_seq_seed;
        for (int i=0;i<expression_list_with_void.size();i++) {
            expression_key = SPStringUtil.checkNull(expression_list_with_void.get(i));
            if (SPStringUtil.isEmpty(expression_key)) {
                if (!SPStringUtil.isEmpty(text)) {
                    column_list.add(text);
                    text="";
                    num=0;
                }
                cluster_seq_seed = cluster_seq_seed+1;
                continue;
            }
            if (num==3) {
                if (!SPStringUtil.isEmpty(text)) {
                    column_list.add(text);
                    text="";
                    num=0;
                }
                continue;
            }
            text = text+expression_key+"#@"+i+"##"+cluster_seq_seed+"]]";
            num=num+1;
        }
        if (!SPStringUtil.isEmpty(text)) {
            column_list.add(text);
        }
        return column_list;
    }

    /**
     * Section-style title. It needs an id of at least 6 characters and takes the first 2
     * characters as the chapter id. Both captions are trimmed to the part after the first space,
     * and the section caption is further cut at the full-width colon and given a "/..." tail.
     */
    private void analyzeTitleWhenSectionList() {
        if (group_id==null||group_id.length()<6) {
            return;
        }
        chapter_id = group_id.substring(0,2);
        chapter_caption = SPStringUtil.checkNull(BookIndexLibrary.captionOfChapter(chapter_id));
        if (chapter_caption.contains(" ")) {
            chapter_caption = SPStringUtil.analyzeSecondStringPart(chapter_caption," ");
        }
        seq_hint = analyzeSeqString(group_list,group_seq_selected);

        group_caption_full = BookIndexLibrary.captionOfSection(group_id);
        group_caption_full = SPStringUtil.analyzeSecondStringPart(group_caption_full," ");
        group_caption_full = SPStringUtil.analyzeFirstStringPart(group_caption_full,"：")+"/...";
        group_caption_hide = SPLanguageUtil.uiIDOfSectionID(group_id);
    }
    /**
     * Position label: "0/0" for no list, "1/1" for a single group whatever seq is, only the
     * 1-based number once there are 1000 or more groups, and "n/total" otherwise; seq 2 of 5 gives
     * "3/5".
     */
    public static String analyzeSeqString(List<String> group_list,int seq) {
        if (group_list==null||group_list.size()==0) {
            return "0/0";
        }
        if (group_list.size()==1) {
            return "1/1";
        }
        if (group_list.size()>=1000) {
            return ""+(seq+1);
        }
        return (seq+1)+"/"+group_list.size();
    }
    /**
     * Strips one trailing ";" from the id. In root mode the caption gets the Chinese root prefix
     * with "@" turned into "-", unless it holds the similar-form marker, in which case it is shown
     * as is.
     */
    public static String analyzeCaptionSimple(String group_id,boolean is_story) {
        String caption = SPStringUtil.checkNull(group_id);
        if (!SPStringUtil.isEmpty(group_id) && group_id.endsWith(";")) {
            caption = caption.substring(0,caption.length()-1);
        }
        if (!is_story) {
            if (caption.contains("近形词")) {
                caption = ""+caption;
            } else {
                caption = "词源词根 "+adjustWordRootCaption(caption);
            }
        }
        return caption;
    }
    /**
     * Sets seq_hint and the three caption fields for the current group, and does nothing before
     * exam_group_entity exists. empty_text is group_id without a trailing ";".
     */
    private void analyzeTitle() {
        if (exam_group_entity==null) {
            return;
        }
        String exam_subject_caption = SPLanguageUtil.ChineseFullNameOfExamSubject(exam_subject);
        seq_hint = analyzeSeqString(group_list,group_seq_selected);
        String empty_text = SPStringUtil.checkNull(group_id);
        if (!SPStringUtil.isEmpty(group_id)) {
            if (group_id.endsWith(";")) {
                empty_text = empty_text.substring(0,empty_text.length()-1);
            }
        }

        // Story mode: the hide caption is the exam caption plus a fixed Chinese suffix, the simple
        // caption is the bare id, and the full caption adds the id in full-width brackets.
        if (isGroupByStroy()) {
            String story_desc_checked = exam_group_entity.loadStroyDesc(group_text);
            story_desc_checked = SPStringUtil.checkNull(story_desc_checked);

            String title_part3="";
            if (SPStringUtil.isEmpty(exam_subject_caption)) {
                if (!SPStringUtil.isEmpty(seq_hint)) {
                    title_part3 = ""+seq_hint;
                }
            } else {
                if (SPStringUtil.isEmpty(seq_hint)) {
                    title_part3 = ""+exam_subject_caption;
                } else {
                    title_part3 = exam_subject_caption+" "+seq_hint;
                }
            }

            group_caption_hide = exam_subject_caption+"小伙伴词";
            group_caption_simple = empty_text;
            String group_id_checked = SPStringUtil.checkNull(group_id);
            if (group_id.endsWith(";")&&group_id.length()>1) {
                group_id_checked = group_id.substring(0,group_id.length()-1);
            }
            group_caption_full = exam_subject_caption+"小伙伴词"+"（"+group_id_checked+"）";
        } else {
            String root_explanation = SPStringUtil.checkNull(exam_group_entity.myLoadRootExplanation(group_id));
            if (group_id.equals("firm")) {
            } else if (group_id.startsWith("-")) {
            } else if (group_id.endsWith("-")) {
            } else {
            }
            String seq_hint_others = "";
            if (SPStringUtil.isEmpty(seq_hint)) {
            } else {
                seq_hint_others="（"+seq_hint+"）";
            }
            // Root mode: all three captions get the same text, either the similar-form id
            // unchanged or the Chinese root prefix plus the id with "@" shown as "-".
            if (empty_text.contains("近形词")) {
                group_caption_hide = ""+empty_text;
                group_caption_simple = ""+empty_text;
                group_caption_full = ""+empty_text;
            } else {
                String root_caption = adjustWordRootCaption(empty_text);
                group_caption_hide = "词源词根 " + root_caption;
                group_caption_simple = "词源词根 "+root_caption;
                group_caption_full = "词源词根 "+root_caption;
            }

        }
    }

    /**
     * Flash card page for one word of a story group. It holds the optional title, then a rebuilt
     * portrait bean for the seq-th "expression-portrait-switch" entry of find_list, then a web
     * embed whose URL is the image-site prefix, the encoded word and the suffix from settings.
     * When seq is out of range no word bean is added and the embed gets an empty search word.
     */
    public List<ParagraphBean> makeParagraphListFlashByStory(ParagraphBean title_bean, String group_id, String exam_subject, List<ParagraphBean> find_list, int seq, ExamGroupEntity exam_group_entity) {
        List<ParagraphBean> result_list = new ArrayList<ParagraphBean>();
        if (title_bean!=null) {
            result_list.add(title_bean);
        }

        String expression_key = "";
        List<ParagraphBean> flash_list = filterParagraphList(find_list);
        if (MyUtil.isValidListAndSeq(flash_list,seq)) {
            ParagraphBean find_bean = flash_list.get(seq);
            if (find_bean!=null) {
                ParagraphBean paragraph_bean = new ParagraphBean();
                boolean is_valid = makeParagraphBeanMeaningByStory(paragraph_bean, find_bean, exam_subject, exam_group_entity);
                expression_key = SPStringUtil.checkNull(paragraph_bean.getExpressionkey());
                result_list.add(paragraph_bean);
            }
        }

        String link_text = SPLanguageUtil.adjustImageSearchText(expression_key);
        link_text = SPStringUtil.encodeWebURLParam(link_text);
        link_text = SettingEntity.loadWebPrefixByImageSite1()+ SPStringUtil.checkNull(link_text)+ SettingEntity.loadWebSuffixByImageSite1();
        SPLanguageUtil.addWebEmbedByLargeParagraph(result_list, link_text, "mask;large;translationY-large");

        // Five empty paragraphs at the end give the list bottom space; the same tail appears in
        // the other page builders.
        SPLanguageUtil.addVoidParagraph(result_list);
        SPLanguageUtil.addVoidParagraph(result_list);
        SPLanguageUtil.addVoidParagraph(result_list);
        SPLanguageUtil.addVoidParagraph(result_list);
        SPLanguageUtil.addVoidParagraph(result_list);

        return result_list;
    }

    /**
     * Root version of the flash page. It copies type, word, group, cluster and seq from the chosen
     * entry instead of rebuilding meanings, then adds the same image embed and tail.
     */
    public static List<ParagraphBean> makeParagraphListFlashByRoot(ParagraphBean title_bean ,String group_id, List<ParagraphBean> find_list, int seq) {
        List<ParagraphBean> result_list = new ArrayList<ParagraphBean>();
        if (title_bean!=null) {
            result_list.add(title_bean);
        }

        String expression_key = "";
        List<ParagraphBean> flash_list = filterParagraphList(find_list);
        if (MyUtil.isValidListAndSeq(flash_list,seq)) {
            ParagraphBean find_bean = flash_list.get(seq);
            if (find_bean!=null) {
                ParagraphBean paragraph_bean = new ParagraphBean();

                paragraph_bean.setType("expression-portrait-switch");
                expression_key = SPStringUtil.checkNull(find_bean.getExpressionkey());
                paragraph_bean.setExpressionkey(expression_key);
                paragraph_bean.setGroupid(SPStringUtil.checkNull(find_bean.getGroupid()));
                paragraph_bean.setClusterid(SPStringUtil.checkNull(find_bean.getClusterid()));
                paragraph_bean.setSeq(SPStringUtil.checkNull(find_bean.getSeq()));

                result_list.add(paragraph_bean);
            }
        }

        String link_text = SPLanguageUtil.adjustImageSearchText(expression_key);
        link_text = SPStringUtil.encodeWebURLParam(link_text);
        link_text = SettingEntity.loadWebPrefixByImageSite1()+ SPStringUtil.checkNull(link_text)+ SettingEntity.loadWebSuffixByImageSite1();
        SPLanguageUtil.addWebEmbedByLargeParagraph(result_list, link_text, "mask;large;translationY-large");

        SPLanguageUtil.addVoidParagraph(result_list);
        SPLanguageUtil.addVoidParagraph(result_list);
        SPLanguageUtil.addVoidParagraph(result_list);
        SPLanguageUtil.addVoidParagraph(result_list);
        SPLanguageUtil.addVoidParagraph(result_list);

        return result_list;
    }

    /**
     * Story mode titles the page with the simple caption and the group id; root mode uses the full
     * caption and the group text.
     */
    private void makeParagraphListFlash(int seq) {
        if (isGroupByStroy()) {
            ParagraphBean title_bean = generateTitleBean(group_caption_simple, group_id, seq_hint, source_type);
            paragraph_list_flash = makeParagraphListFlashByStory(title_bean, group_id, exam_subject, paragraph_list_meaning, seq, exam_group_entity);
        } else {
            ParagraphBean title_bean = generateTitleBean(group_caption_full, group_text, seq_hint, source_type);
            paragraph_list_flash = makeParagraphListFlashByRoot(title_bean, group_text, paragraph_list_meaning, seq);
        }
    }
    /**
     * Turns portrait beans into lighter "expression-bk" rows. The first paragraph is reused as the
     * title, a settings row follows, and only "expression-portrait-switch" beans are copied.
     * Returns null for a null or empty paragraph list.
     */
    private static List<ParagraphBean> extractParagraphListVocabulary(List<ParagraphBean> paragraph_list,List<ParagraphBean> expression_list) {
        if (paragraph_list==null||paragraph_list.size()==0||expression_list==null) {
            return null;
        }
        List<ParagraphBean> result_list = new ArrayList<ParagraphBean>();
        ParagraphBean title_bean = paragraph_list.get(0);
        result_list.add(title_bean);

        ParagraphBean expression_portrait;
        ParagraphBean paragraph_bean = new ParagraphBean();
        paragraph_bean.setType("exam-word-setting");
        paragraph_bean.setText("");
        paragraph_bean.setSource("wordgroup-home-vocabulary");
        result_list.add(paragraph_bean);

        for (int i=0;i<expression_list.size();i++) {
            expression_portrait = expression_list.get(i);
            if (expression_portrait!=null&&SPStringUtil.checkNull(expression_portrait.getType()).equals("expression-portrait-switch")) {
                paragraph_bean = new ParagraphBean();
                paragraph_bean.setType("expression-bk");
                paragraph_bean.setExpressionkey(SPStringUtil.checkNull(expression_portrait.getExpressionkey()));
                paragraph_bean.setVoice(SPStringUtil.checkNull(expression_portrait.getVoice()));
                paragraph_bean.setFrequency(SPStringUtil.checkNull(expression_portrait.getFrequency()));
                paragraph_bean.setSeq(SPStringUtil.checkNull(expression_portrait.getSeq()));
                paragraph_bean.setClusterid(SPStringUtil.checkNull(expression_portrait.getClusterid()));
                paragraph_bean.setMeaning(SPStringUtil.checkNull(expression_portrait.getMeaning()));
                paragraph_bean.setMeaningall(SPStringUtil.checkNull(expression_portrait.getMeaningall()));
                result_list.add(paragraph_bean);
            }
        }

        SPLanguageUtil.addVoidParagraph(result_list);
        SPLanguageUtil.addVoidParagraph(result_list);
        SPLanguageUtil.addVoidParagraph(result_list);
        SPLanguageUtil.addVoidParagraph(result_list);
        SPLanguageUtil.addVoidParagraph(result_list);
        return result_list;
    }
    /**
     * Scenario page for a story group: a title, then one "scenario-link" per section id in the
     * group text, each with the next cluster id. The group text is cut before "#@" and split by
     * SPStringUtil.stringToListWithFormat. As a side effect, the scenario_image_text field is set
     * to the first section id.
     */
    public List<ParagraphBean> makeParagraphListScenarioByStory(String group_caption, String group_id, String seq_hint, String source_type, int cluster_seq) {
        List<ParagraphBean> result_list = new ArrayList<ParagraphBean>();
        ParagraphBean paragraph_bean;

        paragraph_bean = new ParagraphBean();
        paragraph_bean.setType("section-title");
        paragraph_bean.setCaption(group_caption);
        paragraph_bean.setTitle("");
        paragraph_bean.setSeq(seq_hint);
        paragraph_bean.setImageid("");
        paragraph_bean.setBy(source_type);
        paragraph_bean.setSource("wordgroup-home");
        result_list.add(paragraph_bean);
        SPLanguageUtil.addVoidLineParagraph(result_list);

        scenario_image_text = "";
        String story_id = group_id;
        if (story_id.contains("#@")) {
            story_id = SPStringUtil.analyzeFirstStringPart(story_id,"#@");
        }
        String text="";
        List<String> group_list = SPStringUtil.stringToListWithFormat(story_id);
        String section_id="";
        String this_section_id="";
        if (group_list==null) {
            group_list = new ArrayList<String>();
        }
        for (int i=0;i<group_list.size();i++) {
            text = SPStringUtil.checkNull(group_list.get(i));
            section_id = analyzeObjectID(text);
            if (SPStringUtil.isEmpty(section_id)) {
                continue;
            }
            if (SPStringUtil.isEmpty(scenario_image_text)) {
                scenario_image_text = section_id;
            }

            paragraph_bean = new ParagraphBean();
            paragraph_bean.setType("scenario-link");

            // When the word maps to a book section, the link text is the section's UI id followed
            // by the raw id; otherwise only the raw id is shown.
            this_section_id = SPLanguageUtil.uiIDOfSectionID(BookIndexLibrary.sectionIDFromKeyToSection("chinese-english",section_id));
            if (!SPStringUtil.isEmpty(this_section_id)) {
                section_id = this_section_id+" "+section_id;
            }
            paragraph_bean.setText(section_id);
            paragraph_bean.setClusterid(""+cluster_seq);
            cluster_seq++;
            result_list.add(paragraph_bean);
        }

        SPLanguageUtil.addVoidLineParagraph(result_list);
        SPLanguageUtil.addVoidLineParagraph(result_list);

        SPLanguageUtil.addVoidParagraph(result_list);
        SPLanguageUtil.addVoidParagraph(result_list);
        SPLanguageUtil.addVoidParagraph(result_list);
        SPLanguageUtil.addVoidParagraph(result_list);
        SPLanguageUtil.addVoidParagraph(result_list);
        return result_list;
    }
    /**
     * Root scenario page: a title plus one sentence built from the root's explanation. It reads
     * the activity's group_id field, not the group_text argument, for both the image text and the
     * explanation, and it needs exam_group_entity to be set.
     */
    public List<ParagraphBean> makeParagraphListScenarioByRoot(String group_caption,String group_text, String seq_hint, String source_type, int cluster_seq) {
        List<ParagraphBean> result_list = new ArrayList<ParagraphBean>();
        ParagraphBean paragraph_bean;

        paragraph_bean = new ParagraphBean();
        paragraph_bean.setType("section-title");
        paragraph_bean.setCaption(group_caption);
        paragraph_bean.setTitle("");
        paragraph_bean.setSeq(seq_hint);
        paragraph_bean.setImageid("");
        paragraph_bean.setBy(source_type);
        paragraph_bean.setSource("wordgroup-home");
        result_list.add(paragraph_bean);

        SPLanguageUtil.addVoidLineParagraph(result_list);

        scenario_image_text = "";
        if (!SPStringUtil.isEmpty(group_id)) {
            scenario_image_text = group_id;
        }

        String root_explanation = SPStringUtil.checkNull(exam_group_entity.myLoadRootExplanation(group_id));
        String group_caption_simple = adjustWordRootCaption(group_id);
        String text = "词源词根（"+group_caption_simple+"）常表示\""+root_explanation+"\"";
        paragraph_bean = new ParagraphBean();
        paragraph_bean.setType("plain");
        paragraph_bean.setText(text);
        result_list.add(paragraph_bean);

        SPLanguageUtil.addVoidLineParagraph(result_list);
        SPLanguageUtil.addVoidLineParagraph(result_list);

        SPLanguageUtil.addVoidParagraph(result_list);
        SPLanguageUtil.addVoidParagraph(result_list);
        SPLanguageUtil.addVoidParagraph(result_list);
        SPLanguageUtil.addVoidParagraph(result_list);
        SPLanguageUtil.addVoidParagraph(result_list);
        return result_list;
    }
    /**
     * Story mode uses the hide caption and root mode the full caption; both start cluster ids at
     * cluster_seq_seed.
     */
    private List<ParagraphBean> makeParagraphListScenario() {
        List<ParagraphBean> expression_list;

        if (isGroupByStroy()) {
            expression_list = makeParagraphListScenarioByStory(group_caption_hide, group_text, seq_hint, source_type, cluster_seq_seed);
        } else {
            expression_list = makeParagraphListScenarioByRoot(group_caption_full, group_text, seq_hint, source_type, cluster_seq_seed);
        }

        return expression_list;
    }
    /**
     * Adds one "expression-multi" paragraph per entry, blanks included; the title row is left out
     * when isFull is true.
     */
    public static List<ParagraphBean> makeParagraphListWordOnlyWithMultiOneLine(List<String> expression_list,List<OutlineBean> profile_list,String group_caption,String group_seq_hint,String source_type,boolean isNeedTitle,boolean isFull) {
        if (expression_list==null) {
            return null;
        }

        List<ParagraphBean> result_list = new ArrayList<ParagraphBean>();
        ParagraphBean paragraph_bean;
        String expressionkey;

        paragraph_bean = new ParagraphBean();
        paragraph_bean.setType("section-title");
        paragraph_bean.setCaption(group_caption);
        paragraph_bean.setTitle("");
        paragraph_bean.setSeq(group_seq_hint);
        paragraph_bean.setImageid("");
        paragraph_bean.setBy(source_type);
        paragraph_bean.setSource("wordgroup-home");
        if (!isFull) {
            result_list.add(paragraph_bean);
        }

        for (int i=0;i<expression_list.size();i++) {
            expressionkey = SPStringUtil.checkNull(expression_list.get(i));

            paragraph_bean = new ParagraphBean();
            paragraph_bean.setType("expression-multi");
            paragraph_bean.setText(expressionkey);
            result_list.add(paragraph_bean);
        }

        SPLanguageUtil.addVoidParagraph(result_list);
        SPLanguageUtil.addVoidParagraph(result_list);
        SPLanguageUtil.addVoidParagraph(result_list);
        SPLanguageUtil.addVoidParagraph(result_list);
        SPLanguageUtil.addVoidParagraph(result_list);
        return result_list;
    }

    /**
     * Vocabulary page. expression_list is the word list with separators; female_expr_list is the
     * word-only list and is read only for its size. A non-empty male_pic_url is turned into a
     * group GIF first. Returns null when either list is null.
     */
    public static List<ParagraphBean> makeParagraphListVocabulary(List<String> expression_list,List<String> female_expr_list,List<OutlineBean> profile_list,String male_pic_url,String group_caption,String group_caption_simple,String group_seq_hint,String source_type,int cluster_seq,String group_id,ExamGroupEntity exam_group_entity) {
        if (expression_list==null || female_expr_list==null) {
            return null;
        }

        List<ParagraphBean> result_list = new ArrayList<ParagraphBean>();
        ParagraphBean paragraph_bean;

        if (!SPStringUtil.isEmpty(male_pic_url)) {
            male_pic_url = WordLearnByGroupView.analyzeGroupPicture(male_pic_url, "");
            male_pic_url = male_pic_url+"#@pic=gif";
            SPLanguageUtil.addGifParagraph(result_list, male_pic_url);
        }

        if (female_expr_list.size()==0) {
            String exam_subject_caption = SPStringUtil.checkNull(ExamWordNavigationView.loadExamSubjectCaption());
            SPLanguageUtil.addTextParagraph(result_list,exam_subject_caption+"共0个单词","gray、center");
        }

        String male_profile_key="";
        String expressionkey = "";
        int expression_seq=0;

        for (int i=0;i<expression_list.size();i++) {
            expressionkey = SPStringUtil.checkNull(expression_list.get(i)).trim();
            // A blank or "++" entry becomes an empty line and starts a new cluster. For ["a", "b",
            // "", "c"] starting at cluster 1, a and b get seq 0 and 1 in cluster 1, and c gets seq
            // 2 in cluster 2.
            if (SPStringUtil.isEmpty(expressionkey)||expressionkey.startsWith("++")) {
                SPLanguageUtil.addVoidLineParagraph(result_list);
                cluster_seq++;
                continue;
            }

            paragraph_bean = new ParagraphBean();
            paragraph_bean.setType("expression-with-meaning");
            paragraph_bean.setExpressionkey(expressionkey);
            paragraph_bean.setSeq(""+expression_seq);
            expression_seq++;

            paragraph_bean.setClusterid(""+cluster_seq);
            // Frequency comes from the exam subject in the navigation setting, not from any
            // argument.
            paragraph_bean.setFrequency(ExamEntity.loadWordFrequency("chinese-english", ExamWordNavigationView.loadExamSubjectSetting(), expressionkey));
            paragraph_bean.setExpressionkey(expressionkey);
            result_list.add(paragraph_bean);

            if (SPStringUtil.isEmpty(male_profile_key)) {
                male_profile_key=expressionkey;
            }
        }
        // The meaning switch row is added only when the group has words. The chapter caption
        // footer needs both a group id and an entity.
        if (female_expr_list.size()>0) {
            SPLanguageUtil.addVoidLineParagraph(result_list);
            addSwitchControlParagraph(result_list);
        }

        SPLanguageUtil.addVoidLineParagraph(result_list);
        if (!SPStringUtil.isEmpty(group_id)&&exam_group_entity!=null) {
            String chapter_id = exam_group_entity.analyzeChapterID(group_id);
            String chapter_caption = SPStringUtil.checkNull(BookIndexLibrary.captionOfChapter(chapter_id));
            if (chapter_caption.contains(" ")) {
                chapter_caption = SPStringUtil.analyzeSecondStringPart(chapter_caption, " ");
            }
            if (!SPStringUtil.isEmpty(chapter_caption)) {
                SPLanguageUtil.addTextParagraph(result_list,chapter_caption,"gray、center");
            }
        }

        SPLanguageUtil.addVoidParagraph(result_list);
        SPLanguageUtil.addVoidParagraph(result_list);
        SPLanguageUtil.addVoidParagraph(result_list);
        return result_list;
    }
    /**
     * Plain "section-title" header shared by the page builders.
     */
    public ParagraphBean generateTitleBean(String group_caption ,String group_id,String seq_hint,String source_type) {
        ParagraphBean paragraph_bean;
        paragraph_bean = new ParagraphBean();
        paragraph_bean.setType("section-title");
        paragraph_bean.setCaption(group_caption);
        paragraph_bean.setTitle("");
        paragraph_bean.setSeq(seq_hint);
        paragraph_bean.setImageid("");
        paragraph_bean.setBy(source_type);
        paragraph_bean.setSource("wordgroup-home");
        return paragraph_bean;
    }
    /**
     * Keeps only non-null beans of type "expression-portrait-switch", in order; flash pages index
     * into this filtered list.
     */
    public static List<ParagraphBean> filterParagraphList(List<ParagraphBean> find_list) {
        if (find_list==null) {
            return null;
        }
        List<ParagraphBean> group_list = new ArrayList<ParagraphBean>();
        ParagraphBean paragraph_bean=null;
        for (int i=0;i<find_list.size();i++) {
            paragraph_bean = find_list.get(i);
            if (paragraph_bean==null) {
                continue;
            }
            if (SPStringUtil.checkNull(paragraph_bean.getType()).equals("expression-portrait-switch")) {
                group_list.add(paragraph_bean);
            }
        }
        return group_list;
    }
    /**
     * Builds the video list for a group, and the group's related video text decides whether word
     * videos are added. A "-noword-" tag turns them off and "-includeword-" turns them on; with
     * neither tag, story groups follow the user setting and root groups include them. The tags are
     * removed before parsing.
     */
    public static List<ParagraphBean> makeParagraphListVideo(String group_id,List<String> expression_list,boolean is_story) {
        if (expression_list==null||expression_list.size()==0) {
            return null;
        }
        String module="wordgroupvideo";
        String field="all";
        String intent="";
        String text="";
        String video_text = SPStringUtil.checkNull(VideoEntity.loadRelatedVideoText("chinese-english", module, field, intent, group_id));
        boolean is_include_word=true;
        if (video_text.contains("-noword-")) {
            is_include_word=false;
            video_text = video_text.replace("-noword-","");
        } else if (video_text.contains("-includeword-")) {
            video_text = video_text.replace("-includeword-","");
        } else {
            if (is_story) {
                is_include_word = SettingEntity.isWordGroupVideoIncludeWord(SettingEntity.loadSubject());
            }
        }

        // Word videos are appended after the group text, each joined with ";". If no word has
        // video text, video_text becomes empty and the method returns null, even when the group
        // had its own text. It also returns null for a missing or empty word list.
        if (is_include_word) {
            String word_video_text = "";
            String key="";
            for (int i=0;i<expression_list.size();i++) {
                key = SPStringUtil.checkNull(expression_list.get(i));
                if (SPStringUtil.isEmpty(key)) {
                    continue;
                }
                text = VideoEntity.loadRelatedVideoText("chinese-english", "wordvideo", field, intent, key);
                if (SPStringUtil.isEmpty(text)) {
                    continue;
                }
                word_video_text = word_video_text+";"+text;
            }
            if (!SPStringUtil.isEmpty(word_video_text)) {
                video_text = video_text+";"+word_video_text;
            } else {
                video_text = "";
            }
        }

        if (SPStringUtil.isEmpty(video_text)) {
            return null;
        }

        List<ParagraphBean> result_list = VideoEntity.transformVideoParagraphList(video_text,null);
        return result_list;
    }

    /**
     * Story groups build from the group's stored story paragraphs and the word-only list. Root
     * groups build from the list with separators so topic gaps survive.
     */
    private void makeParagraphListMeaning() {
        if (isGroupByStroy()) {
            makeParagraphListMeaningByStory(paragraph_list_meaning, paragraph_list_flash, expression_list, exam_group_entity, profile_list_video, group_text, group_id, group_caption_simple, seq_hint, cluster_seq_seed, exam_subject, true, source_type);
        } else {
            makeParagraphListMeaningByRoot(paragraph_list_meaning, paragraph_list_flash, expression_list_with_void, exam_group_entity, exam_subject, cluster_seq_seed, true);
        }
    }
    /**
     * Appends the story meaning page to result_list. If no entity is given, a fresh one is
     * initialised for the current subject. A group with no words gets the Chinese zero-count text,
     * and a missing story paragraph list stops the build after that.
     */
    public static void makeParagraphListMeaningByStory(List<ParagraphBean> result_list,List<ParagraphBean> flash_list,List<String> expression_list,ExamGroupEntity exam_group_entity,List<OutlineBean> profile_list,String group_text,String group_id,String group_caption,String seq_hint,int cluster_seq,String exam_subject,boolean is_need_detail,String source_type) {
        if (result_list==null) {
            return;
        }
        SettingEntity.isInnerTestWordGroup();
        if (exam_group_entity==null) {
            exam_group_entity = new ExamGroupEntity();
            exam_group_entity.paramInit(SettingEntity.loadSubject(), exam_subject);
        }

        if (expression_list.size()==0) {
            String exam_subject_caption = SPStringUtil.checkNull(ExamWordNavigationView.loadExamSubjectCaption());
            SPLanguageUtil.addTextParagraph(result_list,exam_subject_caption+"共0个单词","gray、center");
        }

        List<ParagraphBean> story_list = exam_group_entity.loadParagraphList(group_id);
        if (story_list==null) {
            return;
        }
        ParagraphBean find_bean;
        ParagraphBean paragraph_bean;
        String type="";
        int expression_seq=0;
        for (int i=0;i<story_list.size();i++) {
            find_bean = story_list.get(i);
            if (find_bean==null) {
                continue;
            }
            type = SPStringUtil.checkNull(find_bean.getType());
            // A "plain" story paragraph is replaced by a gap and opens a new cluster, so the words
            // between two story texts share a cluster id.
            if (type.equals("plain")) {
                paragraph_bean = new ParagraphBean();
                paragraph_bean.setType("gap");
                paragraph_bean.setText("");
                cluster_seq++;
                result_list.add(paragraph_bean);
            } else if (type.equals("expression-unit")||type.equals("expression-portrait")||type.equals("expression-portrait-switch")) {
                paragraph_bean = new ParagraphBean();
                // Word paragraphs outside the exam subject or without a key are dropped and use no
                // seq number, so seq stays contiguous (0, 1, 2) over the kept words.
                if (!makeParagraphBeanMeaningByStory(paragraph_bean, find_bean, exam_subject, exam_group_entity)) {
                    continue;
                }
                paragraph_bean.setSeq(""+expression_seq);
                paragraph_bean.setClusterid(""+cluster_seq);
                String stat;
                // The stat tag follows the expand setting, which defaults to full; " 、 nodetail"
                // is appended when detail is not wanted.
                if (SettingEntity.isExpandExpressionInfo(SettingEntity.loadSubject(), "wordgroup", true)) {
                    stat = "wordgroup-fullmode";
                } else {
                    stat = "wordgroup-simplemode";
                }
                if (is_need_detail) {
                    paragraph_bean.setStat(stat);
                } else {
                    paragraph_bean.setStat(stat+" 、 nodetail");
                }
                result_list.add(paragraph_bean);
                expression_seq++;
            }
        }
        if (expression_list.size()>0) {
            SPLanguageUtil.addVoidLineParagraph(result_list);
            addSwitchControlParagraph(result_list);
        }

        // Footer: the group GIF when group text exists, a scenario link keyed by
        // WordLearnByGroupView.analyzeGroupScenario, and the chapter caption.
        SPLanguageUtil.addVoidLineParagraph(result_list);
        if (!SPStringUtil.isEmpty(group_text)) {
            SPLanguageUtil.addGifParagraph(result_list, WordLearnByGroupView.analyzeGroupPicture(group_text, "")+"#@pic=gif");
        }
        SPLanguageUtil.addVoidLineParagraph(result_list);

        paragraph_bean = new ParagraphBean();
        paragraph_bean.setType("scenario-link");
        String scenario_key = WordLearnByGroupView.analyzeGroupScenario(group_text, group_id);
        paragraph_bean.setText("查看相关口语家族");
        paragraph_bean.setSectionkey(scenario_key);
        result_list.add(paragraph_bean);

        if (!SPStringUtil.isEmpty(group_id)&&exam_group_entity!=null) {
            String chapter_caption = SPStringUtil.checkNull(BookIndexLibrary.captionOfChapter(exam_group_entity.analyzeChapterID(group_id)));
            if (chapter_caption.contains(" ")) {
                chapter_caption = SPStringUtil.analyzeSecondStringPart(chapter_caption, " ");
            }
            if (!SPStringUtil.isEmpty(chapter_caption)) {
                SPLanguageUtil.addTextParagraph(result_list,chapter_caption,"gray、center");
            }
        }
        SPLanguageUtil.addVoidParagraph(result_list);
    }
    /**
     * Adds the meaning show/hide switch bound to the word-group setting key, labelled with the
     * current expand mode.
     */
    private static void addSwitchControlParagraph(List<ParagraphBean> result_list) {
        String mode;
        if (SettingEntity.isExpandExpressionInfo(SettingEntity.loadSubject(), "wordgroup", true)) {
            mode = "fullmode";
        } else {
            mode = "simplemode";
        }
        SPLanguageUtil.addSwitchControlParagraph(result_list, SettingEntity.settingKeyOfIsHideExpressionMeaning(SettingEntity.loadSubject(), "wordgroup"), mode);
    }
    /**
     * Fills paragraph_bean from a story bean. It returns false, leaving the bean partly set, when
     * any input is null, the key is empty or the word is outside the exam subject. The key is the
     * object id before "#@", falling back to the bean's expression key.
     */
    public static boolean makeParagraphBeanMeaningByStory(ParagraphBean paragraph_bean,ParagraphBean find_bean,String exam_subject,ExamGroupEntity exam_group_entity) {
        if (paragraph_bean==null||find_bean==null||exam_group_entity==null) {
            return false;
        }
        paragraph_bean.setType("expression-portrait-switch");
        String expression_key = SPStringUtil.analyzeFirstStringPart(SPStringUtil.checkNull(find_bean.getObjectid()), "#@").trim();
        if (SPStringUtil.isEmpty(expression_key)) {
            expression_key = SPStringUtil.checkNull(find_bean.getExpressionkey());
        }
        if (SPStringUtil.isEmpty(expression_key)) {
            return false;
        }
        if (!ExamEntity.isContainInExamSubject(SettingEntity.loadSubject(), exam_subject, expression_key)) {
            return false;
        }
        paragraph_bean.setExpressionkey(expression_key);
        paragraph_bean.setVoice(SPStringUtil.checkNull(find_bean.getVoice()));

        // Frequency tags are removed from the meaning text before it is split into exam and full
        // meanings.
        String meaning = SPStringUtil.checkNull(find_bean.getMeaning());
        meaning = meaning.replace("（5星高频）","");
        meaning = meaning.replace("（4星高频）","");
        meaning = meaning.replace("（3星高频）","");
        meaning = meaning.replace("（2星高频）","");
        meaning = meaning.replace("（1星高频）","");
        meaning = meaning.replace("（低频）","");
        meaning = meaning.replace("n.公司,商号","n.公司");
        meaning = meaning.replace("连(队),(一)群,队,伙","连(队),(一)群,队");
        analyzeMeaningTextByWordGroup(paragraph_bean, meaning, "chinese-english", exam_subject, expression_key);

        // Frequency and the two memory texts are loaded from the exam data and the group entity
        // only when the story bean has none.
        if (SPStringUtil.isEmpty(SPStringUtil.checkNull(find_bean.getFrequency()))) {
            paragraph_bean.setFrequency(SPStringUtil.checkNull(ExamEntity.loadWordFrequency("chinese-english", exam_subject, expression_key)));
        }
        if (SPStringUtil.isEmpty(SPStringUtil.checkNull(find_bean.getText2()))) {
            paragraph_bean.setText2(SPStringUtil.checkNull(exam_group_entity.myLoadRootMemoryText(expression_key)));
        }
        if (SPStringUtil.isEmpty(SPStringUtil.checkNull(find_bean.getText1()))) {
            paragraph_bean.setText1(SPStringUtil.checkNull(exam_group_entity.myLoadNoralMemoryText(expression_key)));
        }
        paragraph_bean.setText(SPStringUtil.checkNull(find_bean.getText()));
        String cluster_id = SPStringUtil.checkNull(find_bean.getClusterid());
        if (!SPStringUtil.isEmpty(cluster_id)) {
            paragraph_bean.setClusterid(cluster_id);
        }
        String desc = SPStringUtil.checkNull(find_bean.getDesc());
        if (!SPStringUtil.isEmpty(desc)) {
            paragraph_bean.setDesc(desc);
        }
        return true;
    }
    /**
     * Splits the meaning text into a map with SPStringUtil.stringToMap using "]]" and "#@". The
     * entry keyed by the exam subject is stored as the meaning, and the one keyed by the Chinese
     * total key as the full meaning; missing keys give "". Nothing is set for empty text or a null
     * map.
     */
    public static void analyzeMeaningTextByWordGroup(ParagraphBean paragraph_bean,String meaning_text,String subject_type,String exam_subject,String expression_key) {
        if (paragraph_bean==null||SPStringUtil.isEmpty(meaning_text)) {
            return;
        }
        String exam_subject_checked = SPStringUtil.checkNull(exam_subject);
        Map<String,String> meaning_map = SPStringUtil.stringToMap(meaning_text, "]]", "#@");
        if (meaning_map==null) {
            return;
        }
        String meaning = SPStringUtil.checkNull(meaning_map.get(exam_subject_checked));
        String meaning_all = SPStringUtil.checkNull(meaning_map.get("总"));
        paragraph_bean.setMeaning(meaning);
        paragraph_bean.setMeaningall(meaning_all);
    }
    /**
     * Adds one video mask paragraph from the first outline only, and only when the video is not
     * hidden and its web URL is non-empty. A null first entry is replaced by an empty bean, which
     * therefore adds nothing.
     */
    public static void addParagraphListByVideo(List<ParagraphBean> result_list,List<OutlineBean> profile_list,boolean is_hide) {
        if (result_list==null||profile_list==null||profile_list.size()==0) {
            return;
        }
        if (!is_hide) {
            OutlineBean outline_bean = profile_list.get(0);
            if (outline_bean==null) {
                outline_bean = new OutlineBean();
            }
            String web_url = SPStringUtil.checkNull(outline_bean.getWeburl());
            if (!SPStringUtil.isEmpty(web_url)) {
                SPLanguageUtil.addWebVideoMaskParagraph(result_list, web_url.trim(), SPStringUtil.checkNull(outline_bean.getCaption()), SPStringUtil.checkNull(outline_bean.getDesc()), SPStringUtil.checkNull(outline_bean.getStat()));
            }
        }
    }
    /**
     * Root meaning page. Each word becomes a portrait-switch bean keyed by its text before "##",
     * and each blank or "++" entry becomes a gap and advances the cluster. With ["a", "++x", "b"]
     * from cluster 1, a is seq 0 in cluster 1 and b is seq 1 in cluster 2.
     */
    public static void makeParagraphListMeaningByRoot(List<ParagraphBean> result_list,List<ParagraphBean> flash_list,List<String> expression_list,ExamGroupEntity exam_group_entity,String exam_subject,int cluster_seq,boolean is_need_detail) {
        if (expression_list==null||result_list==null) {
            return;
        }
        if (exam_group_entity==null) {
            new ExamGroupEntity().paramInit(SettingEntity.loadSubject(), exam_subject);
        }
        int expression_seq=0;
        String text="";
        ParagraphBean paragraph_bean;
        for (int i=0;i<expression_list.size();i++) {
            text = SPStringUtil.checkNull(expression_list.get(i)).trim();
            if (!SPStringUtil.isEmpty(text)&&!text.startsWith("++")) {
                String expression_key = SPStringUtil.analyzeFirstStringPart(text, "##").trim();
                paragraph_bean = new ParagraphBean();
                paragraph_bean.setType("expression-portrait-switch");
                paragraph_bean.setSeq(""+expression_seq);
                paragraph_bean.setClusterid(""+cluster_seq);
                paragraph_bean.setExpressionkey(expression_key);
                String stat;
                if (SettingEntity.isExpandExpressionInfo(SettingEntity.loadSubject(), "wordgroup", true)) {
                    stat = "wordgroup-fullmode";
                } else {
                    stat = "wordgroup-simplemode";
                }
                if (is_need_detail) {
                    paragraph_bean.setStat(stat);
                } else {
                    paragraph_bean.setStat(stat+" 、 nodetail");
                }
                result_list.add(paragraph_bean);
                expression_seq++;
            } else {
                paragraph_bean = new ParagraphBean();
                paragraph_bean.setType("gap");
                paragraph_bean.setText("");
                result_list.add(paragraph_bean);
                cluster_seq++;
            }
        }
        if (expression_list.size()>0) {
            SPLanguageUtil.addVoidLineParagraph(result_list);
            addSwitchControlParagraph(result_list);
        }
        SPLanguageUtil.addVoidParagraph(result_list);
    }

    /**
     * Maps word ordinal to paragraph index. For "wordgroup-home" only the bk, portrait and
     * portrait-switch types count; otherwise only the classified and unit types do. Beans without
     * a seq are skipped, so [title, gap, word, word] gives {"0":"2","1":"3"}.
     */
    public static Map<String,String> analyzeSeqMap(List<ParagraphBean> parent_list,String by) {
        if (parent_list==null) {
            return null;
        }
        by = SPStringUtil.checkNull(by);
        Map<String,String> seq_map = new HashMap<String,String>();
        String seq="";
        int group_seq=0;

        ParagraphBean paragraph_bean;
        String type="";
        for (int i=0;i<parent_list.size();i++) {
            paragraph_bean = parent_list.get(i);
            if (paragraph_bean==null) {
                continue;
            }
            type = SPStringUtil.checkNull(paragraph_bean.getType());

            if(by.equals("wordgroup-home")){
                if (!type.equals("expression-bk")&&!type.equals("expression-portrait")&&!type.equals("expression-portrait-switch")) {
                    continue;
                }
            }else{
                if (!type.equals("expression-classified") && !type.equals("expression-unit")) {
                    continue;
                }
            }
            seq = SPStringUtil.checkNull(paragraph_bean.getSeq());
            if(SPStringUtil.isEmpty(seq)){
                continue;
            }
            seq_map.put("" + group_seq, "" + i);
            group_seq++;
        }
        return seq_map;
    }

    /**
     * Older detail page. It first collects "expression" beans as "expression-with-more" rows
     * numbered from 0. Then, for each row, it adds the voice when found, the row itself, and the
     * word's outline paragraphs right after it.
     */
    public static void makeParagraphListMoreOld(String exam_subject,ExamGroupEntity exam_group_entity,String source_type,List<ParagraphBean> paragraph_list,List<ParagraphBean> flash_list,List<ParagraphBean> result_list) {
        if (paragraph_list==null||flash_list==null||result_list==null) {
            return;
        }
        List<ParagraphBean> more_list = new ArrayList<ParagraphBean>();
        new HashMap<String,String>();
        int expression_seq=0;
        ParagraphBean paragraph_bean;
        for (int i=0;i<paragraph_list.size();i++) {
            ParagraphBean find_bean = paragraph_list.get(i);
            if (find_bean!=null&&SPStringUtil.checkNull(find_bean.getType()).equals("expression")) {
                paragraph_bean = new ParagraphBean();
                paragraph_bean.setType("expression-with-more");
                paragraph_bean.setText(SPStringUtil.checkNull(find_bean.getExpressionkey()));
                paragraph_bean.setExpressionkey(SPStringUtil.checkNull(find_bean.getExpressionkey()));
                paragraph_bean.setDone(SPStringUtil.checkNull(find_bean.getDone()));
                paragraph_bean.setFrequency(SPStringUtil.checkNull(find_bean.getFrequency()));
                paragraph_bean.setSeq(""+expression_seq);
                expression_seq++;
                more_list.add(paragraph_bean);
            }
        }
        for (int i=0;i<more_list.size();i++) {
            paragraph_bean = more_list.get(i);
            String expression_key = paragraph_bean.getExpressionkey();
            ExpressionBean expression_bean = new ExpressionEntity().loadExpressionBean(expression_key);
            String voice = "";
            if (expression_bean!=null) {
                expression_bean.setKey(expression_key);
                voice = SPStringUtil.checkNull(ExpressionMeaningView.getVoiceByExpressionBean(expression_bean));
            }
            if (!SPStringUtil.isEmpty(voice)) {
                paragraph_bean.setVoice(voice);
            }
            result_list.add(paragraph_bean);
            makeParagraphListByExpressionOutlineOld(result_list, expression_bean, expression_key, source_type, exam_group_entity, exam_subject);
        }
    }
    /**
     * Outline block for one word: an exam meaning frame, memory parts from the introduction, a
     * root-memory frame carrying the root ids in its group id, and colour lines for the filtered
     * units. Stops early when the bean has neither a meaning nor units.
     */
    private static void makeParagraphListByExpressionOutlineOld(List<ParagraphBean> result_list,ExpressionBean expression_bean,String expression_key,String source_type,ExamGroupEntity exam_group_entity,String exam_subject) {
        if (result_list==null||expression_bean==null||SPStringUtil.isEmpty(expression_key)) {
            return;
        }
        CommonUnitBean introduction_bean = ExpressionHomeActivity.analyzeIntroduction(expression_key);
        List memory_list = introduction_bean!=null ? introduction_bean.getMemory() : null;
        if (SPStringUtil.isEmpty(expression_bean.meaning)&&expression_bean.getUnitList()==null) {
            return;
        }
        List<ExpressionUnitBean> unit_list = new ArrayList<ExpressionUnitBean>();
        if (expression_bean!=null&&expression_bean.getUnitList()!=null) {
            unit_list = ExpressionMeaningView.filterExpressionUnit(expression_bean, source_type);
        }
        ParagraphBean paragraph_bean;
        String meaning = SPStringUtil.checkNull(ExpressionMeaningView.getExamMeaningWithFrequency(expression_bean, exam_subject, false));
        if (!SPStringUtil.isEmpty(meaning)) {
            new ParagraphBean();
            paragraph_bean = new ParagraphBean();
            paragraph_bean.setType("plain-frame");
            paragraph_bean.setText(meaning);
            paragraph_bean.setFormat("tight");
            result_list.add(paragraph_bean);
        }
        OralUnitHomeActivity.addParagraphByMemoryPartWithNull(result_list, "", memory_list, "", true);
        if (exam_group_entity!=null) {
            String root_memory_text = exam_group_entity.myLoadRootMemoryText(expression_key);
            String root_ids = exam_group_entity.myLoadWordRootIDs(expression_key);
            if (!SPStringUtil.isEmpty(root_memory_text)) {
                new ParagraphBean();
                paragraph_bean = new ParagraphBean();
                paragraph_bean.setType("plain-frame");
                paragraph_bean.setText(root_memory_text);
                paragraph_bean.setFormat("tight");
                paragraph_bean.setGroupid(root_ids);
                result_list.add(paragraph_bean);
            }
        }
        ExpressionMeaningView.addMeaningColorLinesParagraph(unit_list, result_list, null);
    }
    /**
     * Reorders words so study starts at the first unknown one. Done words before it are held back
     * and appended at the end, and every other word keeps its place; types other than "expression"
     * are ignored. [d1, d2, u1, d3, u2] yields [u1, d3, u2, d1, d2]. Results are added to
     * result_list, which is not cleared first.
     */
    public static void analyzeWordByPriorityUnknown(List<ParagraphBean> paragraph_list,List<String> result_list) {
        if (paragraph_list==null||result_list==null) {
            return;
        }
        List<String> done_list = new ArrayList<String>();
        new ArrayList<String>();
        boolean is_unknown_found=false;
        ParagraphBean paragraph_bean;
        String key="";
        for (int i=0;i<paragraph_list.size();i++) {
            paragraph_bean = paragraph_list.get(i);
            if (paragraph_bean==null||!SPStringUtil.checkNull(paragraph_bean.getType()).equals("expression")) {
                continue;
            }
            key = SPStringUtil.checkNull(paragraph_bean.getExpressionkey());
            if (SPStringUtil.checkNull(paragraph_bean.getBy()).equals("done")) {
                if (is_unknown_found) {
                    result_list.add(key);
                } else {
                    done_list.add(key);
                }
            } else {
                result_list.add(key);
                is_unknown_found = true;
            }
        }
        // words already done before the first unknown one go to the end
        MyUtil.copyStringList(result_list, done_list);
    }
    /**
     * Same ordering as analyzeWordByPriorityUnknown, but the done state comes from StatisticEntity
     * and blank keys are dropped.
     */
    public static void analyzeExpListByPriorityUnknown(List<String> expression_list,List<String> result_list) {
        if (expression_list==null||result_list==null) {
            return;
        }
        List<String> done_list = new ArrayList<String>();
        new ArrayList<String>();
        boolean is_unknown_found=false;
        String key="";
        for (int i=0;i<expression_list.size();i++) {
            key = SPStringUtil.checkNull(expression_list.get(i));
            if (SPStringUtil.isEmpty(key)) {
                continue;
            }
            if (StatisticEntity.isDone(SettingEntity.loadSubject(), "expression", key)) {
                if (is_unknown_found) {
                    result_list.add(key);
                } else {
                    done_list.add(key);
                }
            } else {
                result_list.add(key);
                is_unknown_found = true;
            }
        }
        MyUtil.copyStringList(result_list, done_list);
    }
    /**
     * Fills the missing display fields of a portrait bean and returns the expression bean it used.
     * Returns null when there is neither a bean nor a key, or when there is no paragraph bean.
     * Lookups use the base form: the bean's keybase, else FindEntity.analyzeForm of the
     * lower-cased key. Each field is written only while still empty, so values set earlier win.
     */
    public static ExpressionBean analyzeExpressionPortrait(ExpressionBean expression_bean,ExamGroupEntity exam_group_entity,String exam_subject,String section_id,String expression_key,ParagraphBean paragraph_bean,String source_type) {
        if (expression_bean==null&&SPStringUtil.isEmpty(expression_key)) {
            return null;
        }
        if (paragraph_bean==null) {
            return null;
        }
        if (expression_bean==null) {
            expression_bean = new ExpressionEntity().loadExpressionBean(expression_key);
            if (expression_bean==null) {
                expression_bean = ExpressionHomeActivity.generateExpressionBean(expression_key);
            }
        }
        String key_base = "";
        if (expression_bean!=null) {
            key_base = expression_bean.keybase;
            if (SPStringUtil.isEmpty(key_base)) {
                key_base = FindEntity.analyzeForm(expression_key.toLowerCase());
            }
        }
        if (exam_group_entity==null) {
            exam_group_entity = new ExamGroupEntity();
            exam_group_entity.paramInit(SettingEntity.loadSubject(), exam_subject);
        }
        String text="";
        if (SPStringUtil.isEmpty(paragraph_bean.getFrequency())) {
            text = ExamEntity.loadWordFrequency(SettingEntity.loadSubject(), exam_subject, key_base);
            if (!SPStringUtil.isEmpty(text)) {
                paragraph_bean.setFrequency(text);
            }
        }
        // Meanings are computed only when no UI meaning is set yet.
        if (SPStringUtil.isEmpty(SPStringUtil.checkNull(paragraph_bean.getMeaningui()))) {
            analyzeExpressionMeaning(expression_bean, exam_subject, key_base, paragraph_bean, source_type);
        }
        if (SPStringUtil.isEmpty(SPStringUtil.checkNull(paragraph_bean.getVoice()))) {
            text = SPStringUtil.checkNull(ExpressionMeaningView.getVoiceByExpressionBean(expression_bean));
            if (!SPStringUtil.isEmpty(text)) {
                paragraph_bean.setVoice(text);
            }
        }
        if (SPStringUtil.isEmpty(paragraph_bean.getText2())) {
            text = exam_group_entity.myLoadRootMemoryText(key_base);
            if (!SPStringUtil.isEmpty(text)) {
                paragraph_bean.setText2(text);
            }
        }
        if (SPStringUtil.isEmpty(paragraph_bean.getGroupid())) {
            text = exam_group_entity.myLoadWordRootIDs(key_base);
            if (!SPStringUtil.isEmpty(text)) {
                paragraph_bean.setGroupid(text);
            }
        }
        if (SPStringUtil.isEmpty(paragraph_bean.getText1())) {
            text = exam_group_entity.myLoadNoralMemoryText(key_base);
            if (!SPStringUtil.isEmpty(text)) {
                paragraph_bean.setText1(text);
            }
        }
        if (SPStringUtil.isEmpty(paragraph_bean.getText())) {
            text = ExpressionMeaningView.getOneMaxExampleInSection(expression_bean, section_id);
            if (!SPStringUtil.isEmpty(text)) {
                paragraph_bean.setText(text);
            }
        }
        return expression_bean;
    }
    /**
     * Two meaning layouts. For non-section sources, the exam and full meanings are loaded when
     * missing. Both empty shows the dictionary hint, a full meaning alone is shown twice, and
     * otherwise the exam meaning comes first with the full meaning as the second line. Section
     * sources always reload the full meaning, format it through the section helpers, and leave the
     * second line empty unless an exam meaning exists.
     */
    private static void analyzeExpressionMeaning(ExpressionBean expression_bean,String exam_subject,String expression_key,ParagraphBean paragraph_bean,String source_type) {
        if (paragraph_bean==null) {
            return;
        }
        String meaning = SPStringUtil.checkNull(paragraph_bean.getMeaning());
        String meaning_all = SPStringUtil.checkNull(paragraph_bean.getMeaningall());
        String grammar = SPStringUtil.checkNull(paragraph_bean.getGrammar());
        String grammar_ui = SPStringUtil.checkNull(paragraph_bean.getGrammarUI());
        if (!source_type.equals("sectionhome")&&!source_type.equals("sectionhome-flash")&&!source_type.equals("sectionhome-example")
                &&!source_type.equals("sectionhome-vocabulary")&&!source_type.equals("section-expression-card")) {
            if (expression_key.equals("jab")) {
                expression_key = expression_key.trim();
            }
            if (SPStringUtil.isEmpty(meaning)) {
                meaning = ExpressionMeaningView.getExamMeaningSubject(expression_key, expression_bean, exam_subject, true);
                paragraph_bean.setMeaning(SPStringUtil.checkNull(meaning));
            }
            if (SPStringUtil.isEmpty(meaning_all)) {
                meaning_all = SPStringUtil.checkNull(ExpressionMeaningView.getExamMeaningAll("", expression_bean, true));
                paragraph_bean.setMeaningall(SPStringUtil.checkNull(meaning_all));
            }
            if (SPStringUtil.isEmpty(meaning)&&SPStringUtil.isEmpty(meaning_all)) {
                paragraph_bean.setMeaningui(SPStringUtil.checkNull(Constants.SP_Hint_GoToDict));
                paragraph_bean.setMeaningallui(SPStringUtil.checkNull(Constants.SP_Hint_GoToDict));
            } else if (SPStringUtil.isEmpty(meaning)) {
                paragraph_bean.setMeaningui(SPStringUtil.checkNull(meaning_all));
                paragraph_bean.setMeaningallui(SPStringUtil.checkNull(meaning_all));
            } else {
                String meaning_all_ui = analyzeMeaningAllUIByExpression(expression_key, meaning, meaning_all, exam_subject, paragraph_bean);
                paragraph_bean.setMeaningui(meaning);
                paragraph_bean.setMeaningallui(SPStringUtil.checkNull(meaning_all_ui));
            }
        } else {
            meaning_all = SPStringUtil.checkNull(ExpressionMeaningView.getExamMeaningAll("", expression_bean, true));
            paragraph_bean.setMeaningall(SPStringUtil.checkNull(meaning_all));
            if (SPStringUtil.isEmpty(meaning)&&SPStringUtil.isEmpty(meaning_all)) {
                paragraph_bean.setMeaningui(SPStringUtil.checkNull(Constants.SP_Hint_GoToDict));
                paragraph_bean.setMeaningallui("");
            } else if (SPStringUtil.isEmpty(meaning)) {
                paragraph_bean.setMeaningui(meaning_all);
                paragraph_bean.setMeaningallui("");
            } else {
                String meaning_ui = SectionHomeActivity.analyzeMeaningSection(meaning, grammar, grammar_ui);
                String meaning_all_ui = SectionExpressionCardView.analyzeMeaningAllUIBySectionExpressionCard(expression_key, meaning_ui, meaning_all, grammar, grammar_ui);
                paragraph_bean.setMeaningui(meaning_ui);
                paragraph_bean.setMeaningallui(SPStringUtil.checkNull(meaning_all_ui));
            }
        }
    }
    /**
     * Second-line text: the full meaning when present, else the exam meaning.
     */
    private static String analyzeMeaningAllUIByExpression(String expression_key,String meaning,String meaning_all,String exam_subject,ParagraphBean paragraph_bean) {
        SPStringUtil.checkNull(expression_key);
        String meaning_checked = SPStringUtil.checkNull(meaning);
        String meaning_all_checked = SPStringUtil.checkNull(meaning_all);
        if (!SPStringUtil.isEmpty(meaning_all_checked)) {
            return meaning_all_checked;
        }
        return meaning_checked;
    }
    /**
     * Returns "" when both meanings are equal and the full meaning when there is no exam meaning.
     * Otherwise the full meaning is put behind a Chinese dictionary label, with an extra note when
     * both an exam subject and a frequency exist. Without a full meaning, the exam meaning is
     * returned as is.
     */
    private static String analyzeMeaningUIByExpression(String expression_key,String meaning,String meaning_all,String exam_subject,ParagraphBean paragraph_bean) {
        SPStringUtil.checkNull(expression_key);
        String meaning_checked = SPStringUtil.checkNull(meaning);
        String meaning_all_checked = SPStringUtil.checkNull(meaning_all);
        String frequency = paragraph_bean!=null ? SPStringUtil.checkNull(paragraph_bean.getFrequency()) : "";
        boolean is_exam_meaning = !SPStringUtil.isEmpty(exam_subject)&&!SPStringUtil.isEmpty(frequency);
        if (!SPStringUtil.isEmpty(meaning_all_checked)) {
            if (SPStringUtil.isEmpty(meaning_checked)) {
                meaning_checked = meaning_all_checked;
            } else if (meaning_all_checked.contains(meaning_checked)&&meaning_all_checked.length()==meaning_checked.length()) {
                meaning_checked = "";
            } else if (is_exam_meaning) {
                meaning_checked = "词典意思："+meaning_all_checked+"（上面为考试大纲里的意思）";
            } else {
                meaning_checked = "词典意思："+meaning_all_checked;
            }
        }
        return meaning_checked;
    }
    /**
     * Returns the full meaning unless it is empty or equal to the exam meaning; in those cases the
     * exam meaning is returned.
     */
    public static String analyzeMeaningUIByExpressionOld(String expression_key,String meaning,String meaning_all) {
        SPStringUtil.checkNull(expression_key);
        String meaning_checked = SPStringUtil.checkNull(meaning);
        String meaning_all_checked = SPStringUtil.checkNull(meaning_all);
        if (!SPStringUtil.isEmpty(meaning_all_checked)
                &&(SPStringUtil.isEmpty(meaning_checked)||!meaning_all_checked.contains(meaning_checked)||meaning_all_checked.length()!=meaning_checked.length())) {
            return meaning_all_checked;
        }
        return meaning_checked;
    }

    /**
     * Called after each data load. Checks three subject files and downloads each one that
     * NetworkUpdateEntity reports as needing an update.
     */
    public void checkNetworkUpdate() {
        if (NetworkUpdateEntity.isNeedUpdateSubjectFile("ccee-2ex.zip")) {
            downloadSubjectFile("ccee-2ex.zip");
        }
        if (NetworkUpdateEntity.isNeedUpdateSubjectFile("ccee-2wosyde.zip")) {
            downloadSubjectFile("ccee-2wosyde.zip");
        }
        if (NetworkUpdateEntity.isNeedUpdateSubjectFile("ccee-2wosyba.zip")) {
            downloadSubjectFile("ccee-2wosyba.zip");
        }
    }
    private void downloadSubjectFile(final String file_name) {
        if (SPStringUtil.isEmpty(file_name)) {
            return;
        }
        NetworkUpdateEntity.downloadSubjectFile(this, file_name, new DownLoadUtil.GetHandler() {
            @Override
            public void onSuccess(int code, String json) {
                // The first file only invalidates the exam cache. The other two also clear the
                // group entity cache and reload the page, so new group data appears.
                String name = SPStringUtil.checkNull(file_name);
                if(name.equals("ccee-2ex.zip")) {
                    ExamEntity.clearCache();
                } else if(name.equals("ccee-2wosyde.zip")) {
                    refreshAnywayWhenDownloadNewFile();
                } else if(name.equals("ccee-2wosyba.zip")) {
                    refreshAnywayWhenDownloadNewFile();
                }
                LogUtil.print("ok");
            }
            @Override
            public void onPosition(int position, int bufferSize) {
            }
            @Override
            public void onFailure(Exception error) {
                LogUtil.printError(error);
            }
            @Override
            public void onFailure(Exception error, int code, String json) {
                LogUtil.printError(error);
            }
        });
    }
    /**
     * Clears the group cache before reloading; otherwise threadUpdateData would reuse the old
     * data.
     */
    private void refreshAnywayWhenDownloadNewFile() {
        if (exam_group_entity!=null) {
            exam_group_entity.clearCache();
        }
        triggerUpdateUI();
    }

    @Override
    public void initData() {
    }
    @Override
    public View initContentView() {
        return View.inflate(this,R.layout.word_group_activity_simple,null);
    }

    /**
     * The first call binds views and reads the intent; every call then reloads data. Exceptions
     * are printed and swallowed, so a failed reload leaves the screen as it was.
     */
    @Override
    public void updateActivityUI() {
        try{
            if (rl_tool_area==null) {
                initUI();
                paramInit();
            }
            triggerUpdateUI();
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Guarded by rl_tool_area so repeated calls bind the views only once; activity is set here for
     * later openings.
     */
    private void initUI() {
        if (rl_tool_area != null) {
             return;
        }
        activity = this;

        rl_tool_area = (RelativeLayout)$(R.id.rl_tool_area);
        tool_area_view = (ToolAreaViewByOdd) $(R.id.tool_area_view);

        if (is_inner_test) {
            rl_tool_area.setVisibility(View.GONE);
        } else {
            rl_tool_area.setVisibility(View.VISIBLE);
        }
        pb_loading = (ProgressBar)findViewById(R.id.pb_loading);
        SPViewUtil.configStatusBar(this);
    }
    /**
     * Reads the launch extras. When a group list was passed, the requested group id is located in
     * it; exam_subject is read from the navigation setting last.
     */
    private void paramInit() {
        Intent intent = getIntent();
        chapter_id = SPStringUtil.checkNull(intent.getStringExtra("chapter"));
        is_hide_prevnext = intent.getBooleanExtra("hide-switch",false);
        is_groupindex_mode = intent.getBooleanExtra("mode", false);

        source_type = SPStringUtil.checkNull(intent.getStringExtra("source_type"));
        done_module = source_type;
        init_page = intent.getIntExtra("pagenumber",-1);

        seq_expression_start = intent.getIntExtra("seq", 0);
        if (seq_expression_start < 0) {
            seq_expression_start = 0;
        }

        group_id_init = SPStringUtil.checkNull(intent.getStringExtra("group"));
        group_list_init = intent.getStringArrayListExtra("string-list");
        group_list = group_list_init;

        if (group_list == null || group_list.size() == 0) {
            group_seq_selected = -1;
            group_id = "";
            group_text = "";
        } else {
            group_seq_selected = analyzeGroupSelected(group_list,group_id_init,subject_selected,exam_subject,source_type);
            if(MyUtil.isValidListAndSeqByString(group_list,group_seq_selected)){
                group_text = group_list.get(0);
                group_id = SPStringUtil.analyzeFirstStringPart(group_text, "#@");
            }else{
                group_id="";
                group_text="";
            }
        }

        exam_subject = SPStringUtil.checkNull(ExamWordNavigationView.loadExamSubjectSetting());
    }
    /**
     * Resets captions and audio, then starts the background load.
     */
    private void triggerUpdateUI() {
        try {
            statInit();
            updateData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void statInit() {
        group_caption_hide="";
        group_caption_simple = "";
        group_caption_full = "";
        if (word_group_home_view!=null) {
            word_group_home_view.stopAudio();
        }
    }
    /**
     * UI-thread step after a load. In order, it registers the group id with SPViewUtil, pushes
     * data to the view, marks the group done and checks for data updates.
     */
    private void updateUIWithoutUpdateData() {
        try {
            SPViewUtil.addToWordGroupMap(group_id);
            updateWordGroupView();
            markGroupDone(group_id);
            checkNetworkUpdate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * The list building runs off the main thread; views are touched only inside runOnUiThread. Once
     * no reload is pending, the loading bar is hidden and the view refreshed, even if
     * threadUpdateData throws.
     */
    public void updateData() {
        // Coalesces requests: any number of calls during a load lead to one more load afterwards.
        if (is_updating) {
            is_update_pending = true;
            return;
        }
        is_updating = true;
        pb_loading.setVisibility(View.VISIBLE);
        new Thread(){
            @Override
            public void run() {
                try {
                    threadUpdateData();
                } catch (Exception e) {
                    LogUtil.printError(e);
                }
                // When a reload was requested meanwhile, the results just built are not shown; the
                // pending load runs first and then shows its own results.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        is_updating = false;
                        if (is_update_pending) {
                            is_update_pending = false;
                            updateData();
                            return;
                        }
                        pb_loading.setVisibility(View.GONE);
                        updateUIWithoutUpdateData();
                    }
                });
            }
        }.start();
    }
    /**
     * Worker-thread build of all page data, and the order matters. The group list and selection
     * come first, then the words, then analyzeTitle, so the captions and seq_hint exist before the
     * page builders use them. Returns early, keeping the previous lists, when there is no group or
     * the selection is out of range.
     */
    private void threadUpdateData() {
        if (exam_group_entity==null) {
            exam_group_entity = new ExamGroupEntity();
            exam_group_entity.paramInit(SettingEntity.loadSubject(), exam_subject);
        }

        if (group_list == null) {
            loadGroupListByStoryOrRoot();
        }
        if (group_list == null || group_list.size() == 0) {
            group_seq_selected = -1;
            group_id = "";
            return;
        }
        if (MyUtil.isValidListAndSeqByString(group_list,group_seq_selected)) {
            group_text = SPStringUtil.checkNull(group_list.get(group_seq_selected));
            group_id = analyzeObjectID(group_text);
        } else {
            group_id="";
            return;
        }

        if (group_list != null) {
            expression_list_with_void = loadGroupWords(exam_group_entity, exam_subject, group_id, isGroupByStroy());
        }
        analyzeTitle();

        // Each load restarts cluster numbering at 1 for the vocabulary and meaning builders.
        cluster_seq_seed = 1;

        expression_list = new ArrayList<String>();
        expression_list =analyzeExpressionList(expression_list_with_void);
        expression_map = MyUtil.stringListToMap(expression_list);

        // group_text doubles as the GIF source for the vocabulary page.
        paragraph_list_by_video = makeParagraphListVideo(group_id, expression_list, isGroupByStroy());
        paragraph_list_vocabulary = makeParagraphListVocabulary(expression_list_with_void, expression_list, profile_list_video, group_text, group_caption_hide, group_caption_simple, seq_hint, source_type, cluster_seq_seed, group_id, exam_group_entity);
        seq_map_vocabularypage = analyzeSeqMap(paragraph_list_vocabulary,"wordgroup-home");

        // The meaning builders append to these lists, so fresh ones are created before each build.
        paragraph_list_meaning = new ArrayList<ParagraphBean>();
        paragraph_list_flash =new ArrayList<ParagraphBean>();
        makeParagraphListMeaning();
        seq_map_meaningpage = analyzeSeqMap(paragraph_list_meaning,"wordgroup-home");

        paragraph_list_scenario = makeParagraphListScenario();
    }
    /**
     * Used when no list came with the intent. Loads the mode's list and selects the requested id,
     * or the first group when that id is missing.
     */
    private void loadGroupListByStoryOrRoot() {
        if (exam_group_entity==null) {
            return;
        }
        group_list = loadGroupList(exam_group_entity, source_type);
        group_seq_selected = analyzeGroupSelected(group_list,group_id_init,subject_selected,exam_subject,source_type);
        if (MyUtil.isValidListAndSeqByString(group_list,group_seq_selected)) {
            group_text = SPStringUtil.checkNull(group_list.get(group_seq_selected));
            group_id = analyzeObjectID(group_text);
        } else {
            group_text = "";
            group_id = "";
        }
    }

    /**
     * Binds the view once, then copies every page list, map and caption into it and redraws. The
     * video module is "storyvideo" in story mode and "rootvideo" otherwise, and the selected word
     * is reset to the launch position on each call.
     */
    public void updateWordGroupView() {
        if (word_group_home_view==null) {
            initWordGroupView();
            if (word_group_home_view==null) {
                return;
            }
        }
        word_group_home_view.parent_activity = this;
        word_group_home_view.paragraph_list_by_video = paragraph_list_by_video;
        word_group_home_view.paragraph_list_vocabulary = paragraph_list_vocabulary;
        word_group_home_view.paragraph_list_meaning = paragraph_list_meaning;
        ParagraphBean title_bean = generateTitleBean(group_caption_simple, group_id, seq_hint, source_type);
        word_group_home_view.paragraph_list_flash = paragraph_list_flash;
        word_group_home_view.title_bean = title_bean;
        word_group_home_view.seq_expression_selected = seq_expression_start;
        word_group_home_view.paragraph_list_scenario = paragraph_list_scenario;
        word_group_home_view.seq_map_vocabularypage = seq_map_vocabularypage;
        word_group_home_view.seq_map_meaningpage = seq_map_meaningpage;
        word_group_home_view.expression_list = expression_list;
        word_group_home_view.expression_map = expression_map;
        word_group_home_view.is_audio_pause_by_click = false;
        if (isGroupByStroy()) {
            word_group_home_view.video_module = "storyvideo";
        } else {
            word_group_home_view.video_module = "rootvideo";
        }
        word_group_home_view.exam_subject = exam_subject;
        word_group_home_view.group_id = group_id;
        word_group_home_view.group_seq_hint = seq_hint;
        word_group_home_view.group_caption_simple = group_caption_simple;
        word_group_home_view.scenario_image_text = scenario_image_text;
        word_group_home_view.is_exist_video = is_exist_video;
        word_group_home_view.is_story = isGroupByStroy();
        word_group_home_view.is_need_title = true;
        word_group_home_view.updateUI();
    }
    /**
     * Finds the view and applies the launch page when it is in range. Click events go to
     * clickItemByWordGroupHomeView, and word taps go to clickExpressionInParagraphList over the
     * meaning list.
     */
    public void initWordGroupView() {
        word_group_home_view = (WordGroupHomeView)$(R.id.word_group_home_view);
        if (word_group_home_view==null) {
            return;
        }
        if (init_page>=0&&init_page<=WordGroupHomeView.WordGroupHome_Max_PageNum) {
            word_group_home_view.currentPager = init_page;
        }
        word_group_home_view.setOnMyViewListener(new SPListenerHolder.onViewListener() {
            @Override
            public void onClickItem(String click_type, String click_value, int seq) {
                clickItemByWordGroupHomeView(click_type,click_value,seq);
            }
        });
        word_group_home_view.setOnExpressionListener(new ParagraphAreaView.onExpressionListener() {
            @Override
            public void onClickExpression(int seq) {
                clickExpressionInParagraphList("all", seq);
            }

            @Override
            public void onClickExpressionVoice() {
                if (word_group_home_view!=null) {
                    word_group_home_view.stopAutoAudio();
                }
            }

            @Override
            public ExpressionOutlineBean loadExpressionOutlineBean() {
                return null;
            }

            @Override
            public void onChangeDone() {
            }

            @Override
            public void onClickDone() {
            }

            @Override
            public void onClickExpressionImage() {
            }

            @Override
            public void onClickExpressionTitle() {
            }

            @Override
            public void onClickIsOnlyShowMeaning(int seq) {
            }

            @Override
            public void onClickShowOrHideAllExample(int seq) {
            }

            @Override
            public boolean onIsDone() {
                return false;
            }

            @Override
            public String onLoadMeaningFullText(int seq) {
                return "";
            }
        });
    }

    /**
     * Shows the index only while is_content_index_view_visible is set. Listeners are wired on
     * first use: choosing an item closes open panels and jumps to that group by position, and the
     * hide action finishes the activity.
     */
    private void updateContentIndexView(List<OutlineBean> index_list) {
        if (!is_content_index_view_visible) {
            return;
        }
        if (content_index_view==null) {
            rl_content_index = (RelativeLayout) findViewById(R.id.rl_content_index);
            bk_content_index = (RelativeLayout) findViewById(R.id.bk_content_index);
            bk_content_index.setClickable(true);
            bk_content_index.setOnClickListener(this);

            content_index_view = (ContentIndexView) findViewById(R.id.content_index_view);

            content_index_view.parent_activity = this;

            final String source_type_final = SPStringUtil.checkNull(source_type);
            final boolean is_vip_member = PrivilegeEntity.isHasMemberPrivilege(SettingEntity.loadSubject());
            content_index_view.setOnMyViewListener(new SPListenerHolder.onViewListener() {
                @Override
                public void onClickItem(String click_type, String click_value, int seq) {
                    clickItemByContentIndex(click_type,click_value,seq);
                }
            });
            content_index_view.setOnMyListener(new ContentIndexView.onMyListener() {
                @Override
                public String onLoadItemStat(int seq, String index_id) {
                    String stat = "";

                    String id = analyzeObjectID(index_id);
                    // The opened state is stored per item under "wordgroup-" plus the mode.
                    stat = SettingEntity.isOpenedByContentIndexStat(SettingEntity.loadSubject(),"wordgroup-"+source_type_final,id);
                    return stat;
                }

                @Override
                public void onClickHide() {
                    finish();
                }

                @Override
                public void onClickItem(int index_num, int seq, String this_group_id) {
                    if (is_more_view_visible) {
                        hideMoreView();
                    }
                    hideContentIndexView();
                    moveToHandle(seq);
                }
                @Override
                public void onClickSetting() {

                }
            });
        }

        // Display options and the selected position are refreshed on every call. The index source
        // type names the mode, with plain "wordgroup" for any other value.
        content_index_view.is_need_instruction = false;
        content_index_view.is_need_gap_top = false;
        content_index_view.is_need_gap_bottom = true;
        content_index_view.is_need_lefticon = false;
        content_index_view.is_need_rightbutton = true;
        content_index_view.index_list = index_list;

        content_index_view.exam_subject = exam_subject;
        content_index_view.done_module = done_module;
        content_index_view.content_seq_selected = group_seq_selected;
        if (isGroupByStroy()) {
            content_index_view.source_type = "wordgroup-story";
        } else if(isGroupByRoot()){
            content_index_view.source_type = "wordgroup-root";
        } else {
            content_index_view.source_type = "wordgroup";
        }
        content_index_view.updateUI();
    }
    private Map<String, String> analyzeIndexFilterMap(List<String> index_list) {
        if (index_list==null) {
            return null;
        }
        Map<String, String> filter_map = stringListToMapByStoryText(index_list);
        return filter_map;
    }
    /**
     * Builds a map from each id to itself out of the list entries, via analyzeObjectID. Null
     * entries are skipped and duplicate ids collapse into one key.
     */
    public static Map<String, String> stringListToMapByStoryText(List<String> book_index_list) {
        if (book_index_list==null) {
            return null;
        }
        Map<String, String> result_map = new HashMap<String,String>();
        String chapter_text="";
        String chapter_id="";
        for (int i=0;i<book_index_list.size();i++) {
            chapter_text = book_index_list.get(i);
            if (chapter_text==null) {
                continue;
            }
            chapter_id = analyzeObjectID(chapter_text);
            result_map.put(chapter_id, chapter_id);
        }
        return result_map;
    }

    private void clickWordGroupByStorySpecify(int seq) {
        WordLearnByGroupView.openExpressionOutline(this, group_list, seq, "", exam_subject, isGroupByStroy(), false);
    }
    /**
     * Only the side single-click event acts, and it closes the activity.
     */
    private void clickItemByContentIndex(String module,String action,int value) {
        String module_checked = SPStringUtil.checkNull(module);

        if (SPStringUtil.isEmpty(module_checked)) {
            return;
        }
        if (module_checked.equals("event-side-singleclick")) {
            finish();
        }
    }
    /**
     * Builds the index entries. When a list came with the intent, the current group_list is
     * converted, with the Chinese root label in root mode; otherwise the entity loads the mode's
     * full outline list. Without an entity it shows the failure hint instead.
     */
    private void clickContentIndexView() {
        if (exam_group_entity==null) {
            ToastUtil.show(Constants.SP_Hint_Operation_Unsuccessful);
            return;
        }
        is_content_index_view_visible = true;

        List<OutlineBean> list = null;
        if (group_list_init!=null) {
            if (isGroupByStroy()) {
                list = ExamGroupEntity.transformToOutlineList(group_list,"");
            } else if(isGroupByRoot()){
                list = ExamGroupEntity.transformToOutlineList(group_list,"词源词根");
            } else {
                list = ExamGroupEntity.transformToOutlineList(group_list,"");
            }
        } else {
            if (isGroupByStroy()) {
                list = exam_group_entity.loadAllGroupListByStoryOutline(null);
            } else if(isGroupByRoot()){
                list = exam_group_entity.myLoadAllGroupListByRootOutline();
            } else {
                list = ExamGroupEntity.transformToOutlineList(group_list,"");
            }
        }

        updateContentIndexView(list);
        if (rl_content_index!=null) {
            rl_content_index.setVisibility(View.VISIBLE);
        }
    }
    private void hideContentIndexView() {
        is_content_index_view_visible = false;
        if (rl_content_index!=null) {
            rl_content_index.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the word viewer from the first word, with words reordered by their marks.
     */
    void clickStart() {
        clickExpression(0,true);
    }

    /**
     * Maps a tapped paragraph to a word: "simple" taps index the vocabulary list and other taps
     * the meaning list, and the bean's seq field gives the word position.
     */
    void clickExpressionInParagraphList(String type, int seq) {
        List<ParagraphBean> paragraph_list=null;
        if(SPStringUtil.checkNull(type).equals("simple")){
            paragraph_list = paragraph_list_vocabulary;
        }else{
            paragraph_list = paragraph_list_meaning;
        }
        if(!MyUtil.isValidListAndSeq(paragraph_list,seq)){
            return;
        }
        ParagraphBean paragraph_bean = paragraph_list.get(seq);
        if(paragraph_bean==null){
            return;
        }
        seq = SPStringUtil.toInteger(SPStringUtil.checkNull(paragraph_bean.getSeq(),true));
        clickExpression(seq, false);
    }
    /**
     * Opens the viewer with the group's words rotated to start at seq, dropping any text after
     * "##". With 5 words and seq 3 the list is w3, w4, w0, w1, w2. An invalid seq shows an error
     * toast instead.
     */
    void clickExpression(int seq,boolean isAllKnow) {
        if (!MyUtil.isValidListAndSeqByString(expression_list,seq)) {
            ToastUtil.show("未打开成功 errcode=A1");
            return;
        }

        // list starts at the selected word and wraps around
        List<String> data_list = new ArrayList<String>();
        String key="";
        for (int i=0;i<expression_list.size();i++) {
            key = SPStringUtil.checkNull(expression_list.get(seq));
            if (key.contains("##")) {
                key = SPStringUtil.analyzeFirstStringPart(key, "##");
            }
            data_list.add(key);

            seq=seq+1;
            if (seq>=expression_list.size()) {
                seq=0;
            }
        }

        // From the start button, the order is re-ranked by marks through ExamRandomEntity.
        if(isAllKnow){
            data_list = ExamRandomEntity.handlePriorityByMark(data_list);
        }

        SPViewUtil.openExpressionOutlineWithImageCategory(activity, data_list, 0, "", "", group_id, source_type, false, false);
    }

    public void showMoreAreaView() {
        updateMoreAreaView();
    }
    /**
     * Binds the panel on first use, shows it and refreshes the auto-play and auto-scroll captions;
     * the tool area's left icon switches to its open state.
     */
    public void updateMoreAreaView() {
        if (rl_more_area==null) {
            initMoreAreaView();
        }

        rl_more_area.setVisibility(View.VISIBLE);
        is_more_area_view_visible = true;

        more_area_view.settingOfVisibility(true, true, true, true);
        more_area_view.settingOfSourceType("wordgroup-home");

        String text1 = SPStringUtil.checkNull(SPConfigView.analyzeAutoPlayOn("wordgroup-home"));
        String text2 = SPStringUtil.checkNull(SPConfigView.analyzeAutoScrollCaption());
        String text3 = "";
        String text4 ="";
        more_area_view.settingOfText(text1, text2, text3, text4);
        more_area_view.updateUI(this);

        if (tool_area_view != null) {
            tool_area_view.switchLeftIcon(true);
        }
    }
    public void initMoreAreaView() {
        rl_more_area = (RelativeLayout)$(R.id.rl_more_area);
        more_area_view = (MoreAreaView) $(R.id.more_area_view);
        if (more_area_view==null) {
            return;
        }

        more_area_view.parent_activity = this;
        more_area_view.setOnMyViewListener(new SPListenerHolder.onViewListener() {
            @Override
            public void onClickItem(String click_type, String click_value, int seq) {
                clickItemByMoreView(click_type,click_value,seq);
            }
        });
        // The first item opens the group index, the second toggles auto audio in the page view,
        // and the fourth opens settings.
        more_area_view.setOnMoreAreaListener(new MoreAreaView.onMyListener() {
            @Override
            public void onClickFirst() {
                clickContentIndexView();
            }

            @Override
            public void onClickSecond() {
                if (word_group_home_view!=null) {
                    word_group_home_view.clickAutoAudioPlay();
                }
            }

            @Override
            public void onClickThird() {

            }

            @Override
            public void onClickForth() {
                showConfigView();
            }

            @Override
            public void onClickFifth() {

            }

            @Override
            public void onClickSixth() {

            }

            @Override
            public void onClickSeventh() {

            }

            @Override
            public void onClickEighth() {

            }

            @Override
            public String onAnalyzeHideLanguageCaption() {
                return "";
            }

            @Override
            public void onClickArea() {

            }

            @Override
            public void onClickBack() {

            }
        });
    }
    public void hideMoreAreaView() {
        if (rl_more_area==null) {
            return;
        }
        rl_more_area.setVisibility(View.GONE);
        is_more_area_view_visible = false;

        if (tool_area_view!=null) {
            tool_area_view.switchLeftIcon(false);
        }
    }
    /**
     * Dispatches page events. Detail and single-click taps open the word, finish and page-back
     * stop playback before closing, prev and next switch groups, and start opens the viewer.
     */
    private void clickItemByWordGroupHomeView(String type,String action,int seq) {
        String type_checked = SPStringUtil.checkNull(type);

        if (SPStringUtil.isEmpty(type_checked)) {
            return;
        }
        if (type_checked.equals("event-detail")) {
            clickExpressionInParagraphList(action,seq);
        } else if (type_checked.equals("event-expression-singleclick")) {
            clickExpressionInParagraphList(action,seq);
        } else if (type_checked.equals("event-update-toolarea")) {
            updateToolArea();
        }else if (type_checked.equals("event-audioplay-stat")) {
        }else if (type_checked.equals("event-finish")) {
            if (word_group_home_view!=null) {
                word_group_home_view.stopAll();
            }
            finish();
        } else if (type_checked.equals("event-page-back")) {
            if (word_group_home_view!=null) {
                word_group_home_view.stopAll();
            }
            finish();
        }else if (type_checked.equals("event-prev")) {
            prevHandle();
        } else if (type_checked.equals("event-next")) {
            nextHandle();
        } else if (type_checked.equals("event-start-singleclick")) {
            clickStart();
        } else if (type_checked.equals("event-side-singleclick")) {
        }
    }
    private void clickItemByMoreView(String type,String action,int seq) {
        String type_checked = SPStringUtil.checkNull(type);

        if (SPStringUtil.isEmpty(type_checked)) {
            return;
        }
        if (type_checked.equals("event-1-singleclick")) {
            click1ByMoreView();
        } else if (type_checked.equals("event-2-singleclick")) {
            click2ByMoreView();
        } else if (type_checked.equals("event-3-singleclick")) {
        } else if (type_checked.equals("event-4-singleclick")) {
        }
    }
    private void clickItemByConfigView(String type,String action,int seq) {
        String type_checked = SPStringUtil.checkNull(type);

        if (SPStringUtil.isEmpty(type_checked)) {
            return;
        }
        // A change to how meanings are shown only refreshes the vocabulary list; no data is
        // reloaded.
        if (type_checked .equals("value-meaningshow-mode")) {
            if(word_group_home_view!=null){
                word_group_home_view.notifyDataSetChangedBySectionHomeVocabulary();
            }
        }
    }
    private void notifyAudioPlayStat(String stat) {
        if (is_more_area_view_visible) {
            more_area_view.notifyAudioPlayStat(stat);
        }
    }
    private void click1ByMoreView() {
        clickAutoPlay("wordgroup-home");
    }
    private void click2ByMoreView() {
        clickAutoScroll();
    }

    /**
     * Toggles the stored auto-play setting, then reads it back so the view gets the new state.
     */
    private void clickAutoPlay(String source_type) {
        SPConfigView.clickAutoPlaySetting(source_type);
        boolean is_auto_play = SPConfigView.isAutoPlay(source_type);
        if (word_group_home_view!=null) {
            word_group_home_view.clickAutoPlay(source_type,is_auto_play);
        }
        updateMoreAreaView();
    }
    private void clickAutoScroll() {
        SPConfigView.clickAutoScrollSetting();
        updateMoreAreaView();
    }

    /**
     * Works out the tool area buttons. Switching is off with no list or a single group; at index 0
     * only next is offered, and at the last index only prev. With 5 groups and index 2, both are
     * on. The hide-switch extra turns everything off but keeps the return button.
     */
    public void updateToolArea() {
        boolean is_valid=true;
        boolean has_prev=false;
        boolean has_next=false;
        if (group_list == null || group_list.size() == 0) {
            is_valid = false;
        } else if (group_list.size()==1) {
            is_valid = false;
        } else if (group_seq_selected == 0) {
            has_prev = false;
            has_next=true;
        } else if (group_seq_selected ==group_list.size()-1 ) {
            has_prev = true;
            has_next = false;
        } else {
            has_prev=true;
            has_next=true;
        }
        boolean is_show_return=true;
        if (is_hide_prevnext) {
            is_valid=false;
            has_prev=false;
            has_next=false;
        }
        if (word_group_home_view!=null) {
            word_group_home_view.updateToolArea(is_show_return, is_valid, has_prev, has_next, true);
        }
    }

    /**
     * Configures the older tool area with the same previous/next labels in every mode, and clears
     * all labels when there are fewer than two groups. The first and fifth buttons toggle the more
     * panel.
     */
    public void updateToolAreaView() {
        ToolAreaViewByOdd view = tool_area_view;

        view.settingOfVisibility(false,true,false,true,false);
        view.is_prev_and_next=true;
        view.settingOfSourceType("wordgroup-home");
        view.updateUI(this);

        String text1 = "";
        String text2 = "上一组";
        String text3 = "";
        String text4 = "下一组";
        String text5 = "";

        if (isGroupByStroy()) {
            if (group_list != null) {
                text1 = "";
                text2 = "上一组";
                text3 = "";
                text4 = "下一组";
                text5 = "";
            } else {
                text1 = "";
                text2 = "上一组";
                text3 = "";
                text4 = "下一组";
                text5 = "";
            }
        } else {
            if (group_list != null) {
                text1 = "";
                text2 = "上一组";
                text3 = "";
                text4 = "下一组";
                text5 = "";
            }
        }
        view.settingOfText(text1, text2, text3, text4, text5);
        if (group_list==null||group_list.size()==0||group_list.size()==1) {
            view.settingOfText("", "", "", "", "");
        }

        view.settingOfStopPlayIcon(true);
        view.settingOfConfigIcon(true);
        view.settingOfHintText("");
        view.setOnToolAreaListener(new ToolAreaViewByOdd.onMyListener() {
            @Override
            public void clickFirst() {
                if (is_more_area_view_visible) {
                    hideMoreAreaView();
                } else {
                    showMoreAreaView();
                }
            }

            @Override
            public void clickSecond() {
                prevHandle();
            }

            @Override
            public void clickThird() {
            }

            @Override
            public void clickForth() {
                nextHandle();
            }

            @Override
            public void clickFifth() {
                if (is_more_area_view_visible) {
                    hideMoreAreaView();
                } else {
                    showMoreAreaView();
                }
            }
        });
    }

    /**
     * Visibility of the older more panel; choosing an item in the content index closes it first.
     */
    private boolean is_more_view_visible;
    /**
     * Listeners are set again on each show; the panel offers settings, the index and close.
     */
    public void showMoreView() {
        if (more_view==null) {
            more_view = (SPWordGroupMoreView)findViewById(R.id.more_view);
        }
        more_view.parent_activity=this;
        more_view.setOnMyListener(new SPWordGroupMoreView.onMyListener() {
            @Override
            public void onOpenConfig() {
                showConfigView();
            }
            @Override
            public void onOpenIndex() {
                clickContentIndexView();
            }
            @Override
            public void onClickClose() {
                hideMoreView();
            }
        });
        more_view.updateUI();
        more_view.setVisibility(View.VISIBLE);
        is_more_view_visible = true;
    }
    public void hideMoreView() {
        if (more_view==null) {
            return;
        }
        more_view.setVisibility(View.GONE);
        is_more_view_visible = false;
    }

    boolean is_config_view_visible;
    /**
     * Settings panel. The layout and hint options trigger a full reload through updateActivityUI,
     * while close only hides the panel.
     */
    public void showConfigView() {
        if (config_view==null) {
            config_view = (SPConfigViewToWordGroup)findViewById(R.id.config_view);
        }
        config_view.parent_activity=this;
        config_view.setOnMyViewListener(new SPListenerHolder.onViewListener() {
            @Override
            public void onClickItem(String click_type, String click_value, int seq) {
                clickItemByConfigView(click_type,click_value,seq);
            }
        });
        config_view.setOnMyListener(new SPConfigViewToWordGroup.onMyListener() {
            @Override
            public void onClickClose() {
                hideConfigView();
            }

            @Override
            public void onClickMultiOneLine() {
                updateActivityUI();
            }

            @Override
            public void onClickHintAll() {
                updateActivityUI();
            }
        });
        config_view.updateUI();
        config_view.setVisibility(View.VISIBLE);
        is_config_view_visible = true;
    }
    public void hideConfigView() {
        if (config_view==null) {
            return;
        }
        config_view.setVisibility(View.GONE);
        is_config_view_visible = false;
    }

    /**
     * True when every word has one of the focus, part, known or master marks, or when there is no
     * word list; stops at the first unmarked word. Any "##" suffix is removed from the keys first.
     */
    private boolean isAllMarded() {
        if (expression_list==null) {
            return true;
        }
        int total_num=0;
        int unknown_num=0;
        int focus_num=0;
        int part_num=0;
        int master_num=0;
        int known_num=0;

        String text="";
        String expression_key="";
        boolean is_focus = false;
        boolean is_part = false;
        boolean is_known = false;
        boolean is_master = false;
        boolean is_checked = false;
        for (int i=0;i<expression_list.size();i++) {
            expression_key = SPStringUtil.checkNull(expression_list.get(i));
            if (expression_key.contains("##")) {
                expression_key = SPStringUtil.analyzeFirstStringPart(expression_key,"##");
            }
            is_focus = WordCardView.isFocus(expression_key);
            is_part = WordCardView.isPart(expression_key);
            is_known = WordCardView.isKnown(expression_key);
            is_master = WordCardView.isMaster(expression_key);

            is_checked = false;
            if (is_focus) {
                focus_num = focus_num+1;
                is_checked = true;
            } else if (is_part) {
                part_num = part_num+1;
                is_checked = true;
            }else if (is_known) {
                known_num = known_num + 1;
                is_checked = true;
            } else if (is_master) {
                master_num = master_num + 1;
                is_checked = true;
            } else {
                unknown_num = unknown_num + 1;
            }
            if (!is_checked) {
                return false;
            }
        }
        return true;
    }

    /**
     * Moves to the previous group. At the first group it only shows a toast, and when the setting
     * requires it every word must be marked before leaving.
     */
    private void prevHandle() {
        if (group_list==null) {
            return;
        }
        if (group_seq_selected==0) {
            ToastUtil.show("\n已经是第一个了\n  ");
            return;
        }
        if (SettingEntity.isNeedMarkedWhenSwitch(SettingEntity.loadSubject(), "wordgroup-detail", true)) {
            if (!isAllMarded()) {
                ToastUtil.show("标记完此家族所有单词，才能切换");
                return;
            }
        }
        int seq = MyUtil.prevSeq(group_seq_selected,group_list.size());
        switchHandle(seq);
    }
    /**
     * Moves to the next group under the same marking rule; at the last group it only shows a
     * toast.
     */
    private void nextHandle() {
        if (group_list==null||group_list.size()==0) {
            return;
        }
        if (group_list.size()==0) {
            return;
        }
        if (group_seq_selected==group_list.size()-1) {
            ToastUtil.show("这是最后一组了");
            return;
        }
        if (SettingEntity.isNeedMarkedWhenSwitch(SettingEntity.loadSubject(), "wordgroup-detail", true)) {
            if (!isAllMarded()) {
                ToastUtil.show("标记完此家族所有单词，才能切换");
                return;
            }
        }
        int seq = MyUtil.nextSeq(group_seq_selected,group_list.size());
        switchHandle(seq);
    }
    private void moveToHandle(int seq) {
        switchHandle(seq);
    }
    /**
     * Switches by index: unregisters the old id, stores the new text, id and index, saves history,
     * stops audio, records the last view when opened from the index, then reloads. The old id must
     * be removed before group_id is overwritten.
     */
    private void switchHandle(int seq) {
        if (!MyUtil.isValidListAndSeqByString(group_list,seq)) {
            ToastUtil.show("\n切换未成功\n");
            return;
        }
        SPViewUtil.removeFromWordGroupMap(group_id);

        String group_text=SPStringUtil.checkNull(group_list.get(seq));
        String group_id = analyzeObjectID(group_text);

        this.group_text = group_text;
        group_seq_selected = seq;
        this.group_id = group_id;

        WordGroupIndexActivity.saveHistoryGroupList(group_id, exam_subject);
        if (word_group_home_view!=null) {
            word_group_home_view.stopAudio();
        }
        if (is_groupindex_mode) {
            // The stored last view is keyed by the mode found in done_module; other modules save
            // nothing.
            if (done_module.contains("wordgroup-story")) {
                WordGroupIndexActivity.saveSettingOfWordGroupLastView1(group_list, group_seq_selected, "wordgroup-story", exam_subject);
            } else if (done_module.contains("wordgroup-root")) {
                WordGroupIndexActivity.saveSettingOfWordGroupLastView1(group_list, group_seq_selected, "wordgroup-root", exam_subject);
            }
        }
        updateActivityUI();
    }
    /**
     * Switches by raw id. The id and text are set to the same value and the current index is kept,
     * so the saved last view pairs the old index with the new id.
     */
    private void switchHandle(String object_id) {
        if (object_id==null) {
            ToastUtil.show("\n切换未成功\n");
            return;
        }
        group_id = object_id;
        group_text = object_id;
        if (word_group_home_view!=null) {
            word_group_home_view.stopAudio();
        }
        saveSettingOfLastView();

        updateActivityUI();
    }
    private void saveSettingOfLastView() {
        if (!MyUtil.isValidListAndSeqByString(group_list,group_seq_selected)) {
            return;
        }

        String source_name = "";
        if (isGroupByStroy()) {
            source_name = "wordgroup-story";
        } else if(isGroupByRoot()){
            source_name = "wordgroup-root";
        } else {
            return;
        }

        String text = group_seq_selected+"#@"+group_id;
        SettingEntity.saveSettingItem(SettingEntity.settingKeyOfWordGroupLastViewItem(SettingEntity.loadSubject(), "-"+exam_subject+"-", source_name), text);
    }
    /**
     * Marks the shown group done after each load; any non-story mode is stored under the root
     * module.
     */
    private void markGroupDone(String group_id) {
        if (SPStringUtil.isEmpty(group_id)) {
            return;
        }
        String module = "";
        if (isGroupByStroy()) {
            module = "wordgroup-story";
        } else {
            module = "wordgroup-root";
        }
        boolean is_done = isDone(SettingEntity.loadSubject(), exam_subject, module, group_id);
        if (is_done) {
            return;
        }
        markDone(SettingEntity.loadSubject(), exam_subject, module, group_id);
    }
    /**
     * Opens another copy of this screen for the group at seq, always in story mode and from its
     * first word.
     */
    private void openWordGroupHome(int seq) {
        if (!MyUtil.isValidListAndSeqByString(group_list,seq)) {
            ToastUtil.show(Constants.SP_Hint_Common_Unsuccessful);
            return;
        }
        String group_id=SPStringUtil.checkNull(group_list.get(seq));
        group_id = analyzeObjectID(group_id);

        int group_seq_start = 0;
        String module = "wordgroup-story";
        SPViewUtil.openWordGroupHomeActivity(this,group_id,-1,group_seq_start,module);
    }

    /**
     * Closes the top panel in the order index, more area, settings, more view. Returns true only
     * when none was open, so the caller can finish.
     */
    private boolean clickBack() {
        if (is_content_index_view_visible) {
            hideContentIndexView();
        } else if (is_more_area_view_visible) {
            hideMoreAreaView();
        } else if (is_config_view_visible) {
            hideConfigView();
        } else if (is_more_view_visible) {
            hideMoreView();
        } else {
            return true;
        }
        return false;
    }
    /**
     * The back key closes panels in the order index, settings, more area, more view, then lets the
     * page view handle it. The default back action runs only when nothing consumed the key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean b = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (is_content_index_view_visible) {
                hideContentIndexView();
                b = true;
            } else if (is_config_view_visible) {
                hideConfigView();
                b = true;
            } else if (is_more_area_view_visible) {
                hideMoreAreaView();
                b = true;
            } else if (is_more_view_visible) {
                hideMoreView();
                b = true;
            } else if (word_group_home_view!=null) {
                b = word_group_home_view.handleWhenBackKeydown();
                if (b) {
                    return true;
                }
            }
        }
        if (b) {
            return b;
        }
        return super.onKeyDown(keyCode, event);
    }
    /**
     * The finish button closes a panel or, if none is open, the activity; the side area only
     * closes panels.
     */
    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.rl_finish:
                    boolean is_finish = clickBack();
                    if (is_finish) {
                        finish();
                    }
                    break;
                case R.id.rl_left_side:
                    clickBack();
                    break;
                case R.id.bk_content_index:
                    hideContentIndexView();
                    break;
                case R.id.iv_next:
                    nextHandle();
                    break;
            }
        } catch (Exception e) {
            LogUtil.printError(e);
        }
    }
    /**
     * Forwards resume to the page view only after a pause, and flags this mode as open.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (is_open_new_activity) {
            is_open_new_activity = false;
            if (word_group_home_view!=null) {
                word_group_home_view.onResume();
            }
            is_change_done = false;
        }
        if (isGroupByStroy()) {
            is_open_wordgroup_story = true;
        } else {
            is_open_wordgroup_root = true;
        }
    }
    /**
     * Flags the next resume as a return, pauses the view and drops the group cache so the next
     * load reads fresh data.
     */
    @Override
    public void onPause() {
        is_change_done = false;
        is_open_new_activity = true;
        if (word_group_home_view!=null) {
            word_group_home_view.onPause();
        }
        if (exam_group_entity!=null) {
            exam_group_entity.clearCache();
        }
        super.onPause();
    }
    /**
     * Unregisters the group id and clears this mode's open flag. The flag is shared, so closing
     * any screen of this mode clears it.
     */
    @Override
    public void onDestroy() {
        if (!SPStringUtil.isEmpty(group_id)) {
            SPViewUtil.removeFromWordGroupMap(group_id);
        }

        if (word_group_home_view !=null) {
            word_group_home_view.onDestroy();
        }
        if (isGroupByStroy()) {
            is_open_wordgroup_story = false;
        } else {
            is_open_wordgroup_root = false;
        }
        super.onDestroy();
    }
}
