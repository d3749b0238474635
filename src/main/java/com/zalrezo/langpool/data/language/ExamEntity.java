/*
 * Loads and caches exam vocabulary data from data files and answers per-word questions about it:
 * whether a word is in an exam subject's word list, and what its frequency label, new-word status,
 * sticker, paper example and meaning are. Most data live in static maps and lists that are filled
 * lazily on first use. They share word_file_map, the parsed exam file whose "word-all", "word-new"
 * and "word-frequency" lists feed the other caches, and clearCache drops them all so the next call
 * reloads. The caches are not keyed by subject or caption, so they reflect whichever arguments
 * loaded them first until cleared. An instance forwards group navigation and data loading to an
 * onHandler, which only paramInit with sort type "Book" creates, so paramInit must run before
 * those calls return data. Example paragraphs are gathered on a background thread and handed back
 * on the UI thread, and is_stop can cut that work short.
 */
package com.zalrezo.langpool.data.language;

import android.app.Activity;
import android.text.TextUtils;

import com.zalrezo.langpool.bean.ExpressionBean;
import com.zalrezo.langpool.bean.GroupBean;
import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.bean.ParagraphBean;
import com.zalrezo.langpool.data.Constants;
import com.zalrezo.langpool.data.SPDataBase;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.ui.language.exam.ExamWordNavigationView;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ExamEntity {
    
    /**
     * Cancellation flag shared by makeParagraphList and loadExampleByThread. loadExampleByThread
     * resets it to false. Once it is true, the paragraph loop stops after the current expression
     * and the UI callback is skipped.
     */
    public static boolean is_stop = false;
    
    /**
     * Parsed exam-subject overview file, keyed by section name such as "priority-word-list" or
     * "exam-subject-list". It is filled lazily by loadExpressionListByPriority and loadExamSubject
     * and dropped by clearCache.
     */
    public static Map<String, List<OutlineBean>> overall_map = null;

    /*
    词汇文件中的列表：
    
    word-all
    word-new
    word-frequency
    
    */
    private static Map<String, List<String>> word_file_map =  null;
    /**
     * Source list for loadAllWordList, taken only from the "word-all" list of the exam subject
     * saved in the settings. word_all_map holds the same non-empty words as keys with value "y"
     * for constant-time membership tests.
     */
    private static List<String> word_all_list = null;
    private static Map<String, String> word_all_map = null;
    /**
     * Raw "word-frequency" lines in file order. word_info_map_by_frequency maps each line's
     * trimmed first "#@" part to its second "#@" part. Both are built together by
     * loadWordListOfLearnByFrequency.
     */
    private static List<String> word_info_list_by_frequency = null;
    private static Map<String, String> word_info_map_by_frequency = null;
    /**
     * Keys are the words of the "word-new" list, each mapped to "Y". The map is built by
     * loadWordDifferenceList and read by isNewWordComparedWithPrevExam.
     */
    private static Map<String, String> new_add_word_map = null;
    /**
     * Section name mapped to the raw word lines of that section, read from the section word file.
     * loadWordListBySection reduces each line to its first "##" part.
     */
    public static Map<String, List<String>> section_examword_map = null;
    /**
     * Sticker entries keyed by word, plus a special "wordlist" entry whose text is a JSON array of
     * words.
     */
    private static Map<String, OutlineBean> allsticker_map = null;
    private static Map<String, String> paper_example_map = null;// 试卷例句
    /**
     * Meaning library parsed from JSON, mapping expression id to meaning text. meaning_list caches
     * the meanings that loadMeaningLib selected on its first non-empty build.
     */
    private static Map<String, String> meaning_map = null;
    private static List<String> meaning_list = null;
    
    /**
     * Empties and nulls every static cache, so each lazy loader reads its file again on next use;
     * is_stop is left unchanged. Call this when the subject or exam caption changes, because no
     * cache records which arguments filled it.
     */
    public static void clearCache() {
        
        if (word_file_map != null) {
            word_file_map.clear();
            word_file_map = null;
        }
        
        if (word_all_list != null) {
            word_all_list.clear();
            word_all_list = null;
        }
        
        if (word_all_map != null) {
            word_all_map.clear();
            word_all_map = null;
        }
        
        if (word_info_list_by_frequency != null) {
            word_info_list_by_frequency.clear();
            word_info_list_by_frequency = null;
        }
        
        if (word_info_map_by_frequency != null) {
            word_info_map_by_frequency.clear();
            word_info_map_by_frequency = null;
        }
        
        if (new_add_word_map != null) {
            new_add_word_map.clear();
            new_add_word_map = null;
        }
        
        if (section_examword_map != null) {
            section_examword_map.clear();
            section_examword_map = null;
        }

        if (overall_map != null) {
            overall_map.clear();
            overall_map = null;
        }
        
        if (meaning_map != null) {
            meaning_map.clear();
            meaning_map = null;
        }
        
        if (meaning_list != null) {
            meaning_list.clear();
            meaning_list = null;
        }
        
        if (allsticker_map != null) {
            allsticker_map.clear();
            allsticker_map = null;
        }
        
        if (paper_example_map != null) {
            paper_example_map.clear();
            paper_example_map = null;
        }
        
    }
    
    /**
     * Only "Book" installs a handler (an ExamBookEntity, created once and then reused) and
     * forwards the parameters to it. "AZ", "Random", any other value and null leave the handler as
     * it was. Until a "Book" call has happened, the delegating methods below return null or -1.
     */
    public void paramInit(String subject, String examSubject, String param, String sortType) {
        if (sortType == null) {
            return;
        }
        if (sortType.equals("AZ")) {
            
        } else if (sortType.equals("Random")) {

        } else if (sortType.equals("Book")) {
            if (handler == null) handler = new ExamBookEntity();
            handler.paramInit(subject, examSubject, param);
        }
    }
    
    /**
     * Returns the words of the "word-all" list. For an exam subject other than the saved setting,
     * the file is read fresh and its list is returned directly without caching. For the saved
     * subject, the list and its membership map are cached, and each call returns a new ArrayList,
     * so callers may modify it without touching the cache. Returns null when no list can be
     * loaded.
     */
    public static List<String> loadAllWordList(String subject, String examSubject) {
        
        String exam_subject_setting = ExamWordNavigationView.loadExamSubjectSetting();
        if (!exam_subject_setting.equals(examSubject)) {// 非当前考试科目时重新从文件装入
            Map<String, List<String>> word_file_map = loadWordMapFromFile(subject, examSubject);
            if (word_file_map != null) {
                return word_file_map.get("word-all");
            }
        }
        
        List<String> results = new ArrayList<String>();
        
        if (word_all_list == null) {
            
            // word_file_map may already have been filled by another loader such as
            // loadWordFrequencyList; its "word-all" list is then reused without rereading the
            // file.
            if (word_file_map == null) {
                word_file_map = loadWordMapFromFile(subject, examSubject);
            }
            
            if (word_file_map != null) {
                word_all_list = word_file_map.get("word-all");
            }

            if (word_all_list ==  null) {
                return null;
            }
            

            // The membership map is built during the first copy. Empty words are copied into the
            // result but never become map keys.
            word_all_map = new HashMap<String, String>();
            for (int i = 0; i < word_all_list.size(); i++) {
                String word_text = word_all_list.get(i);
                if (results != null) {
                    results.add(word_text);
                }
                
                if (!SPStringUtil.isEmpty(word_text)) {
                    word_all_map.put(word_text, "y");
                }
                
            }
        } else {
            for (int i = 0; i < word_all_list.size(); i++) {
                String word_text = word_all_list.get(i);
                if (results != null) {
                    results.add(word_text);
                }
            }
        }
        

        return results;
    }
    
    /**
     * Tells whether word_text appears in the "word-all" list of examSubject. An empty subject or
     * word gives false, while an empty examSubject gives true, so every word counts as included
     * when no exam subject is passed. Example: if examSubject equals the saved setting and "apple"
     * is in its list, word_all_map holds "apple" -> "y", the flag is non-empty and the result is
     * true.
     */
    public static boolean isContainInExamSubject(String subject, String examSubject, String word_text) {
        if (SPStringUtil.isEmpty(subject) || SPStringUtil.isEmpty(word_text)) {
            return false;
        }
        
        Map<String, String> all_word_map;
        String exam_subject_setting = ExamWordNavigationView.loadExamSubjectSetting();
        if (SPStringUtil.isEmpty(examSubject)) {
            return true;
        }
        
        // For a non-current exam subject, each call rereads the whole file and builds a temporary
        // map, so callers looping over many words pay that cost per word. The current subject uses
        // the cached word_all_map instead.
        if (!exam_subject_setting.equals(examSubject)) {
            all_word_map = new HashMap<String, String>();
            
            
            List<String> word_list = loadAllWordList(subject, examSubject);
            if (word_list != null) {
                for (int i = 0; i < word_list.size(); i++) {
                    String word_item = word_list.get(i);
                    if (!SPStringUtil.isEmpty(word_item)) {
                        all_word_map.put(word_item, "y");
                    }
                }
            }
        
        } else {
            // loadAllWordList is called here only for its side effect of filling word_all_map. If
            // loading fails, the map stays null and the method returns false.
            if (word_all_map == null) {
                loadAllWordList(subject, examSubject);
            }
            
            all_word_map = word_all_map;
        }
        if (all_word_map == null) {
            return false;
        } else {
            String contain_flag = all_word_map.get(word_text);
            return !SPStringUtil.isEmpty(contain_flag);
        }
    }
    
    /**
     * Strategy for grouped browsing of expressions. An ExamEntity instance forwards its navigation
     * calls to the single implementation held in handler.
     */
    public interface onHandler {

        List<ExpressionBean> loadData(String group_id);
        
        List<GroupBean> loadGroupList(String page_index);

        String prevHandle(String group_id);
        String nextHandle(String group_id);
        String captionOfGroup(String group_id);
        int orderOfGroup(String group_id);
        int totalOfGroupList(String group_id);
        int loadSeqInGroup(String question);
        
        int loadSeqInChapter(String text);
        List<String> loadSectionContainList();
        void paramInit(String subject, String examSubject, String sortByType);
        
    }
    /**
     * Receives the map built by loadExampleByThread: distinct paragraph texts as keys, each with
     * an empty string as value.
     */
    public interface onLoadExampleCompleteListener {
        void onComplete(Map<String, String> example_map);
    }
    /**
     * Collects example paragraphs for expression_list on a new thread and delivers them to
     * listener on the activity's UI thread. is_stop is reset first so an earlier cancellation does
     * not abort this run. Setting it true during the run shortens the loop and suppresses the
     * callback entirely.
     */
    public static void loadExampleByThread(final Activity activity, final List<String> expression_list, onLoadExampleCompleteListener listener) {
        is_stop = false;

        new Thread () {
            public void run() {
                
                Map<String, String> example_map = new HashMap<String, String>();
                
                // Passing only a string map selects the string-map mode of
                // analyzeParagraphListBySnapshot, and start index 0 walks the list in order.
                makeParagraphList(expression_list, 0, null, null, example_map);

                
                activity.runOnUiThread(new Runnable(){
                    
                    public void run() {

                        // Exceptions thrown by the listener are caught and logged here, so they do
                        // not propagate on the UI thread.
                        try {
                            if (!is_stop) {

                                if (listener != null) {
                                    listener.onComplete(example_map);
                                }
                                
                            }
                        } catch (Exception e) {
                            LogUtil.printError("Error IdiomEntity loadExampleOfChapterByThread: " + e);
                        }
                    }
                });
                
            }
        }.start();
        
    }
    /**
     * Visits each expression id once, starting at index and wrapping around, and feeds each
     * expression's snapshot paragraphs into whichever result containers are supplied. If all three
     * containers are null it does nothing, and expression_list must not be null. Example: with
     * four ids and index 2, the visits are positions 2, 3, 0, 1. The walk ends early at the first
     * id whose bean cannot be loaded, or after any expression once is_stop is true.
     */
    public static void makeParagraphList(List<String> expression_list, int index, List<ParagraphBean> result_paragraph_list, Map<String, ParagraphBean> result_paragraph_map, Map<String, String> result_string_map) {
       if (result_paragraph_list == null && result_paragraph_map == null && result_string_map == null) {
           return;
       }
       
       // An out-of-range index becomes 0. For an empty list this also gives 0, and the loop below
       // does not run.
       if (index < 0 || index >= expression_list.size()) {
           index = 0;
       }
       for (int i = 0; i < expression_list.size(); i++) {
           // The element is read at the wrapping index, not at i; i only counts the visits.
           String expression_id = expression_list.get(index);
           ExpressionBean expression_bean = BookExpressionLibrary.loadExpressionBean(expression_id);
           if (expression_bean == null) {
               break;
           }
           
           analyzeParagraphListBySnapshot(expression_bean, result_paragraph_list, result_paragraph_map, result_string_map);
           
           index ++;
           if (index >= expression_list.size()) {
               index = 0;
           }
           
           if (is_stop) {
               break;
           }
       }
   }
    /**
     * Adds the paragraphs of one expression's snapshot, skipping texts already present. When both
     * the paragraph list and the map are given, the map acts as a seen-set so the list keeps
     * first-seen order, and result_string_map is ignored. Otherwise texts become keys of
     * result_string_map with empty values.
     */
    private static void analyzeParagraphListBySnapshot(ExpressionBean expression_bean, List<ParagraphBean> result_paragraph_list, Map<String, ParagraphBean> result_paragraph_map, Map<String, String> result_string_map) {
        List<ParagraphBean> paragraph_list = SPLanguageUtil.makeParagraphListByExpressionSnapshot(expression_bean);
        if (paragraph_list == null) {
            return;
        }
        for (int i =0; i < paragraph_list.size(); i++) {
            ParagraphBean paragraph_bean = paragraph_list.get(i);
            String paragraph_text = paragraph_bean.getText();

            if (result_paragraph_list != null && result_paragraph_map != null) {
                if (result_paragraph_map.get(paragraph_text) == null) {
                    result_paragraph_list.add(paragraph_bean);
                    result_paragraph_map.put(paragraph_text, paragraph_bean);
                }
            } else if (result_string_map != null) {
                String result_string = result_string_map.get(paragraph_text);
                if (result_string == null) {
                    result_string_map.put(paragraph_text, "");

                }
            }
            
        }
    }
    /**
     * Parses the exam file for subject and examSubject into named string lists such as "word-all",
     * "word-new" and "word-frequency", or returns null when the file cannot be read. It does not
     * touch the cached word_file_map.
     */
    public static Map<String, List<String>> loadWordMapFromFile(String subject, String examSubject) {
        String filepathandname = SPDataBase.examFilePathAndName(subject, examSubject);
        
        Map<String, List<String>> common_map = SPDataBase.readDataBaseFileByStringListMap(filepathandname);
        if (common_map == null) {
            return null;
        }
        
        return common_map;
    }
    
    /**
     * Reads the sticker file into a map of OutlineBean by key, or returns null when it is
     * unreadable. Callers pass their subject argument as examSubject.
     */
    public static Map<String, OutlineBean> loadAllStickerMapFromFile(String examSubject) {
        String filepathandname = SPDataBase.filePathAndNameOfAllSticker(examSubject);
        
        Map<String, OutlineBean> common_map = SPDataBase.readDataBaseFileByOutlineBeanMap(filepathandname);
        if (common_map == null) {
            return null;
        }
        
        return common_map;
    }
    /**
     * Copies each non-empty entry of the current subject's word config file into the settings,
     * under a key built from the current subject and the word id. Entries with an empty id or
     * value are skipped, and nothing happens if the file cannot be read.
     */
    public static void dealNewbieExpression() {
        Map<String, String> word_map = SPDataBase.readDataBaseFileByStringMap(SPDataBase.filePathAndNameOfWordConfig(SettingEntity.loadSubject()));
        if (word_map == null) {
            return;
        }
        Iterator<String> word_id_kSet = word_map.keySet().iterator();
        while (word_id_kSet.hasNext()) {
            String word_id = word_id_kSet.next();
            if (SPStringUtil.isEmpty(word_id)) {
                continue;
            }
            
            String newbie_expression = word_map.get(word_id);
            newbie_expression = SPStringUtil.checkNull(newbie_expression);
            if (SPStringUtil.isEmpty(newbie_expression)) {
                continue;
            }
            
            SettingEntity.saveSettingItem(SettingEntity.settingKeyOfNewbieExpression(SettingEntity.loadSubject(), word_id), newbie_expression);

        }
    }
    
    /**
     * Builds the frequency label for the saved exam subject and appends the suffix derived from
     * its caption. Example: a stored frequency "3" makes loadWordFrequency return "3星高频", which is
     * returned with the suffix added. Without a label, the result is "" if no exam subject is
     * chosen, otherwise the null-frequency constant plus the same suffix.
     */
    public static String loadWordFrequencyWithExamSubject(String word) {
        if (SPStringUtil.isEmpty(word)) {
            return "";
        }
        String frequency_text = "";
        
        
        String caption_text = ExamWordNavigationView.loadExamSubjectSetting();
        String exam_subject = ExamWordNavigationView.loadExamSubjectCaption();

        frequency_text = SPStringUtil.checkNull(loadWordFrequency("chinese-english", caption_text, word));
        String frequency_suffix = SPLanguageUtil.analyzeFrequecySuffix(exam_subject);
        if (!SPStringUtil.isEmpty(frequency_text)) {
            return frequency_text + frequency_suffix;
        } else {
            if (ExamWordNavigationView.isNoExamSubject(caption_text)) {
                return "";
            } else {
                return Constants.K_SP_FrequencyText_Null + frequency_suffix;
            }
        }
        
        
    }
    /**
     * Returns "" for empty text, when no exam subject is chosen, when the frequency data cannot be
     * loaded, or when the word is not in the subject's word list. A listed word missing from the
     * frequency map gives "低频词汇", and one present gives its value followed by "星高频". The frequency
     * data are cached on first use whatever caption_text is passed later.
     */
    public static String loadWordFrequency(String subject, String caption_text, String text) {
        if (SPStringUtil.isEmpty(text)) {
            return "";
        }
        
        if (ExamWordNavigationView.isNoExamSubject(caption_text)) {
            return "";
        }
        
        
        String word_text = null;
        // loadWordListOfLearnByFrequency returns its cached list once that field is set. After a
        // load that produced no entries, this map therefore stays empty until clearCache.
        if (word_info_map_by_frequency == null || word_info_map_by_frequency.size() == 0) {
            loadWordListOfLearnByFrequency(caption_text);
        }
        
        if (word_info_map_by_frequency == null || word_info_map_by_frequency.size() == 0) {
            return "";
        }
        
        // Makes sure the shared word file map is loaded before the membership test below.
        if (word_file_map == null) {
            loadAllWordList(subject, caption_text);
        }

        
        if (!isContainInExamSubject(subject, caption_text, text)) {
            return "";
        }
        
        word_text = word_info_map_by_frequency.get(text);
        
        if (SPStringUtil.isEmpty(word_text)) {
            return "低频词汇";
        }

        return word_text + "星高频";

    }
    
    /**
     * Builds the frequency list and map once from the "word-frequency" lines of the
     * chinese-english exam file. A line is kept only when its trimmed first "#@" part is
     * non-empty, and that part is mapped to the line's second "#@" part. Any exception while
     * parsing returns null, leaving whatever was already added in the fields.
     */
    public static List<String> loadWordListOfLearnByFrequency(String caption_text) {
        if (word_info_list_by_frequency != null) {
            return word_info_list_by_frequency;
        }
        
        // The fields are set before the file is read. If reading fails they stay as empty
        // collections, and later calls return the empty list instead of retrying.
        word_info_list_by_frequency = new ArrayList<String>();
        if (word_info_list_by_frequency == null) {
            System.gc();
            word_info_list_by_frequency = new ArrayList<String>();
        }
        
        word_info_map_by_frequency = new HashMap<String, String>();
        if (word_info_map_by_frequency == null) {
            System.gc();
            word_info_map_by_frequency = new HashMap<String, String>();
        }

        String subject_frequency = "chinese-english";
        // word_file_map is shared, so if another loader already filled it for a different caption,
        // that data is used here.
        List<String> word_info_list = loadWordFrequencyList(subject_frequency, caption_text);

        if (word_info_list == null) {
            return null;
        }
        try {
            for (int i = 0; i < word_info_list.size(); i++) {
                String word_info = SPStringUtil.checkNull(word_info_list.get(i));
                String word_text = SPStringUtil.analyzeFirstStringPart(word_info, "#@");
                word_text = SPStringUtil.checkNull(word_text);
                word_text = word_text.trim();
                if (SPStringUtil.isEmpty(word_text)) {
                    continue;
                }
                
                if (word_info_list_by_frequency != null) {
                    word_info_list_by_frequency.add(word_info);
                }
                else {
                    word_info = word_info.trim();
                }
                
                String frequency_text = SPStringUtil.analyzeSecondStringPartWithNull(word_info, "#@");
                frequency_text = SPStringUtil.checkNull(frequency_text);
                if (word_info_map_by_frequency != null) {
                    word_info_map_by_frequency.put(word_text, frequency_text);
                }
                else {
                    frequency_text = frequency_text.trim();
                }
            }
            
        } catch (Exception e) {
            LogUtil.printError(e);
            return null;
        }

        
        return word_info_list_by_frequency;
    }
    
    /**
     * Looks up the sticker entry for text, loading the sticker map on first use. Returns null when
     * the map cannot be read or the word has no entry; text goes through checkNull before the
     * lookup.
     */
    public static OutlineBean loadWStickerDetail(String subject, String text) {
        if (allsticker_map == null) {
            allsticker_map = loadAllStickerMapFromFile(subject);
            if (allsticker_map == null) {
                return null;
            }
        }
        String word_text = SPStringUtil.checkNull(text);
        return allsticker_map.get(word_text);
    }
    /**
     * Same lookup as loadWStickerDetail, but returns the entry's trimmed text, or "" when the map
     * or the entry is missing.
     */
    public static String loadWordSticker(String subject, String caption, String text) {
        if (allsticker_map == null) {
            allsticker_map = loadAllStickerMapFromFile(subject);
            if (allsticker_map == null) {
                return "";
            }
        }
        String word_text = SPStringUtil.checkNull(text);
        OutlineBean outline_bean = allsticker_map.get(word_text);
        if (outline_bean == null) {
            return "";
        }
        return SPStringUtil.checkNull(outline_bean.getText()).trim();
    }
    
    /**
     * Reads the "wordlist" sticker entry, parses its text with Gson as a JSON array of strings,
     * and keeps the part before "@" of each item that belongs to caption's exam subject. Returns
     * null if the map, entry or text is missing or parsing fails. A single empty item also makes
     * the whole result null, even after earlier items were accepted.
     */
    public static List<String> loadWordListByAllSticker(String subject, String caption) {
        if (allsticker_map == null) {
            allsticker_map = loadAllStickerMapFromFile(subject);
        }
        if (allsticker_map == null) {
            return null;
        }
        String key = "wordlist";
        OutlineBean wordlist_bean = allsticker_map.get(key);
        if (wordlist_bean == null) {
            return null;
        }
        String word_list_text = SPStringUtil.checkNull(wordlist_bean.getText());
        if (SPStringUtil.isEmpty(word_list_text)) {
            return null;
        }
        
        List<String> word_string_list = null;
        
        //解析json
        
        try {
            // TypeToken carries the generic List<String> type so Gson yields a list of strings.
            // Malformed text is logged and leaves word_string_list null.
            Type type = new TypeToken<List<String>>(){}.getType();
            word_string_list = MyUtil.getGson().fromJson(word_list_text, type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (word_string_list == null) {
            return null;
        }
        
        // Words keep array order, and duplicates are not removed here.
        List<String> word_list = new ArrayList<String>();
        for (int i = 0; i < word_string_list.size(); i++) {
            String word_text = SPStringUtil.checkNull(word_string_list.get(i));
            if (SPStringUtil.isEmpty(word_text)) {
                return null;
            }
            word_text = SPStringUtil.analyzeFirstStringPart(word_text, "@");
            
            boolean result = ExamEntity.isContainInExamSubject(SettingEntity.loadSubject(), caption, word_text);
            if (result == true) {
                word_list.add(word_text);
            }
        }
        
        return word_list;
    }
    /**
     * Returns the "word-new" list from the shared word file map, loading it on first use. The list
     * returned is the cached one, so changes by the caller affect later calls.
     */
    public static List<String> loadWordNewList(String subject, String caption_text) {
        if (word_file_map == null) {
            word_file_map = loadWordMapFromFile(subject, caption_text);
        }
        if (word_file_map != null) {
            return word_file_map.get("word-new");
        } else {
            return null;
        }
        
    }
    /**
     * Like loadWordNewList, this returns the cached "word-frequency" list object itself.
     */
    public static List<String> loadWordFrequencyList(String subject, String caption_text) {

        
        
        if (word_file_map == null) {
            word_file_map = loadWordMapFromFile(subject, caption_text);
        }
        if (word_file_map != null) {
            return word_file_map.get("word-frequency");
        } else {
            return null;
        }
    }
    /**
     * Returns the distinct single-word entries of one section that belong to the exam subject, in
     * first-seen order. Each line is trimmed and reduced to its first "##" part, and entries
     * containing a space are skipped. Example: lines "run", "look up", "run" give ["run"] when
     * "run" is in the subject's list. Returns null when the section map cannot be read or the
     * section is absent.
     */
    public static List<String> loadWordListBySection(String subject, String caption_text, String section_text) {

        if (section_examword_map == null) {
            loadSectionWordMapFromFile(subject, caption_text);
            if (section_examword_map == null) {
                return null;
            }
        }
        
        List<String> word_string_list = section_examword_map.get(section_text);
        if (word_string_list == null) {
            return null;
        }
        
        // word_map serves only as a seen-set for the de-duplication.
        Map<String, String> word_map = new HashMap<String, String>();
        List<String> word_list = new ArrayList<String>();
        
        for (int i = 0; i < word_string_list.size(); i++) {
            String word_text = word_string_list.get(i);
            word_text = word_text.trim();
            word_text = SPStringUtil.analyzeFirstStringPart(word_text, "##");
            
            if (word_text.contains(" ")) {
                continue;
            }
            boolean result = ExamEntity.isContainInExamSubject(subject, caption_text, word_text);
            if (result == false) {
                continue;
            }
            
            String test_text = word_map.get(word_text);
            if (test_text != null) {
                continue;
            }
            
            word_map.put(word_text, word_text);
            word_list.add(word_text);
        }
        
        
        return word_list;
    }
    /**
     * The file path depends only on subject and an empty book name, so one section map serves
     * every exam caption.
     */
    private static void loadSectionWordMapFromFile(String subject, String caption_text) {
        String subject_book = "";
        section_examword_map = SPDataBase.readDataBaseFileByStringListMap(SPDataBase.examSectionWordFilePathAndName(subject, subject_book));
    }
    //  判断是否为新增词汇
    public static boolean isNewWordComparedWithPrevExam(String subject, String caption_text, String word_text) {
        // On first use the new-word map is built from the "word-new" list. If that list cannot be
        // loaded, an empty map is installed and false is returned, and later calls do not retry
        // until clearCache.
        if (new_add_word_map == null) {

            if (word_file_map == null) {
                word_file_map = loadWordMapFromFile(subject, caption_text);
            }
            
            if (word_file_map != null) {
                loadWordDifferenceList(subject, caption_text);
            }

            if (new_add_word_map == null) {
                new_add_word_map = new HashMap<String, String>();
                return false;
            }

        }
        if (SPStringUtil.isEmpty(word_text)) {
            return false;
        }

        
        if(word_text.equals("jealous"))
        {
            word_text = word_text.trim();
        }


        // A word counts as new when its map entry is non-empty; loadWordDifferenceList stores "Y"
        // for every entry.
        String test_text = new_add_word_map.get(word_text);
        if (!SPStringUtil.isEmpty(test_text)) {
            return true;
        }
        
        return false;
    }
    
    /**
     * Rebuilds new_add_word_map from the "word-new" list, replacing any earlier map, and leaves
     * the field unchanged when the list is unavailable. Each item goes through checkNull before
     * becoming a key.
     */
    public static void loadWordDifferenceList(String subject, String caption_text) {
        
        if (word_file_map == null) {
            word_file_map = loadWordMapFromFile(subject, caption_text);
        }
        List<String> word_new_list = null;
        if (word_file_map != null) {
            word_new_list = word_file_map.get("word-new");
        }

        if (word_new_list == null) {
            return;
        }

        new_add_word_map = new HashMap<String, String>();
        for (int i = 0; i < word_new_list.size(); i++) {
            String word_text = word_new_list.get(i);
            word_text = SPStringUtil.checkNull(word_text);

            new_add_word_map.put(word_text, "Y");
        }

    }
    /**
     * Returns the exam paper example for word_text, or "" when the map is empty or unreadable, the
     * word or caption is empty, or the word has no example. The map is reloaded on each call while
     * it is null or empty, and once loaded it is reused for any caption.
     */
    public static String loadPaperExampleText(String subject, String caption_text, String word_text) {

        if (paper_example_map == null || paper_example_map.size() == 0) {
            paper_example_map = loadPaperExampleMap(caption_text);
        }
        if (paper_example_map == null || paper_example_map.size() == 0) {
            return "";
        }
        if (SPStringUtil.isEmpty(word_text) || SPStringUtil.isEmpty(caption_text)) {
            return "";
        }
        
        String word_example_text = paper_example_map.get(word_text);

        if (SPStringUtil.isEmpty(word_example_text)) {
            return "";
        }
        
        return word_example_text;
        
    }
    /**
     * Same lookup as loadPaperExampleText, except that an empty caption does not cut the lookup
     * short.
     */
    public static String loadPaperExamplePlain(String subject, String caption_text, String word_text) {
        
        if (paper_example_map == null || paper_example_map.size() == 0) {
            paper_example_map = loadPaperExampleMap(caption_text);
        }
        if (paper_example_map == null || paper_example_map.size() == 0) {
            return "";
        }
        if (SPStringUtil.isEmpty(word_text)) {
            return "";
        }
        
        String example_text = paper_example_map.get(word_text);
        
        if (SPStringUtil.isEmpty(example_text)) {
            return "";
        }
        
        return example_text;
        
    }
    // 试卷例句
    public static Map<String, String> loadPaperExampleMap(String caption_text) {
        // The path always uses the chinese-english subject with the given caption; the result is
        // null when the file is unreadable.
        String filepathandname = SPDataBase.examPaperExampleFilePathAndName("chinese-english", caption_text);
        Map<String, String> common_map = SPDataBase.readDataBaseFileByStringMap(filepathandname);
        if (common_map == null) {
            return null;
        }
        
        return common_map;
    }

    //---------------------------------------------------------------
    
    public static List<OutlineBean> loadCategoryListOfLearnWord(String subject, String type) {
        
        
        // type must not be null. Each of the five "learnby" values selects the category file named
        // by the rest of the string, for example "learnbyclip" reads "clip". Any other value
        // returns null.
        if (type.equals("learnbyteaching")) {
           return loadCategoryListOfLearnWordFromFile(subject, "teaching");

        } else if (type.equals("learnbyimagine")) {
            return loadCategoryListOfLearnWordFromFile(subject, "imagine");

        } else if (type.equals("learnbyfun")) {
            return loadCategoryListOfLearnWordFromFile(subject, "fun");

        } else if (type.equals("learnbyclip")) {
            return loadCategoryListOfLearnWordFromFile(subject, "clip");

        } else if (type.equals("learnbyimage")) {
            return loadCategoryListOfLearnWordFromFile(subject, "image");

        }
        
        return null;
    }
    
    /**
     * Reads the category list for subject and category_string, or returns null when the file is
     * unreadable.
     */
    public static List<OutlineBean> loadCategoryListOfLearnWordFromFile(String subject, String category_string) {
        
        List<OutlineBean> category_list = SPDataBase.readDataBaseFileByOutlineBeanList(SPDataBase.categoryListOfLearnWordFilePathAndName(subject, category_string));
        
        if (category_list == null) {
            return null;
        }

        return category_list;
    }
    
    /**
     * Reads the image-learning word list for subject from the chinese-english data set, or returns
     * null when it is unreadable.
     */
    public static List<String> loadWordListOfLearnByImage(String subject, boolean if_illegal) {
        
        List<String> word_list = SPDataBase.readDataBaseFileByStringList(SPDataBase.wordListOfLearnByImageFilePathAndName("chinese-english", subject));
        
        if (word_list == null) {
            return null;
        }
        
        return word_list;
    }
    
    /**
     * Reads the teaching word list for subject from the chinese-english data set; the imagine, fun
     * and clip loaders below follow the same pattern with their own paths.
     */
    public static List<OutlineBean> loadWordListOfLearnByTeaching(String subject) {
        
        List<OutlineBean> word_list = SPDataBase.readDataBaseFileByOutlineBeanList(SPDataBase.wordListOfLearnByTeachingFilePathAndName("chinese-english", subject));
        
        if (word_list == null) {
            return null;
        }
        
        return word_list;
    }
    
    public static List<OutlineBean> loadWordListOfLearnByImagine(String subject) {
        
        List<OutlineBean> word_list = SPDataBase.readDataBaseFileByOutlineBeanList(SPDataBase.wordListOfLearnByImagineFilePathAndName("chinese-english", subject));
        
        if (word_list == null) {
            return null;
        }
        
        return word_list;
    }
    
    public static List<OutlineBean> loadWordListOfLearnByFun(String subject) {
        
        List<OutlineBean> word_list = SPDataBase.readDataBaseFileByOutlineBeanList(SPDataBase.wordListOfLearnByFunFilePathAndName("chinese-english", subject));
        
        if (word_list == null) {
            return null;
        }
        
        return word_list;
    }
    
    public static List<OutlineBean> loadWordListOfLearnByClip(String subject) {
        
        List<OutlineBean> word_list = SPDataBase.readDataBaseFileByOutlineBeanList(SPDataBase.wordListOfLearnByClipFilePathAndName("chinese-english", subject));
        
        if (word_list == null) {
            return null;
        }
        
        return word_list;
    }

    public static List<OutlineBean> loadWordListOfLearnByChapter(String subject) {

        List<OutlineBean> word_list = SPDataBase.readDataBaseFileByOutlineBeanList(SPDataBase.wordListOfLearnByClipFilePathAndName("chinese-english", subject));

        if (word_list == null) {
            return null;
        }

        return word_list;
    }
    
    
    /**
     * Reads the image word file. With needPartOne, lines containing "---" are skipped and every
     * other line contributes its trimmed first "#@" part to a new list. Otherwise the list read
     * from the file is returned as is. Returns null when the file cannot be read.
     */
    public static List<String> loadImageWordList(boolean needPartOne) {
        
        List<String> word_list = SPDataBase.readDataBaseFileByStringList(SPDataBase.imageWordFilePathAndName("chinese-english"));
        
        if (word_list == null) {
            return null;
        }
        List<String> results = null;
        if (needPartOne) {
            results = new ArrayList<String>();
            for (int i = 0; i < word_list.size(); i++) {
                String list_text = word_list.get(i);
                if (list_text.contains("---")) {
                    continue;
                }
                
                String[] parts = SPStringUtil.analyzeStringPart(list_text, "#@");
                if (parts == null || parts.length == 0) {
                    continue;
                }

                results.add(parts[0].trim());
            }
        } else {
            results = word_list;
        }
        return results;
    }
    
    /**
     * Checks each keyword from stringToList against the forbidden-word file and joins the
     * survivors, each followed by ";". Example: keywords ["cat", "x"] with "x" forbidden give
     * "cat;". If stringToList yields null, the whole string is checked as one word and no ";" is
     * appended.
     */
    public static String filterForbiddenImageWordBySearchkeys(String keywords) {
        if (TextUtils.isEmpty(keywords)) {
            return "";
        }
        List<String> keywords_list = SPLanguageUtil.stringToList(keywords);
        if (keywords_list == null) {
            return (filterForbiddenImageWord(keywords));
        }
        String result = "";
        for (int i = 0; i < keywords_list.size(); i++) {
            String keyword_text = keywords_list.get(i);
            if (TextUtils.isEmpty(keyword_text)) {
                continue;
            }
            keyword_text = filterForbiddenImageWord(keyword_text);
            if (TextUtils.isEmpty(keyword_text)) {
                continue;
            }
            result = result + keyword_text + ";";
        }
        
        return result;
        
    }
    /**
     * Returns "" when text is a key of the forbidden-word map, whatever its value. Returns text
     * unchanged when it is not listed or the file cannot be read. The file is read again on every
     * call.
     */
    public static String filterForbiddenImageWord(String text) {
        
        if (TextUtils.isEmpty(text)) {
            return "";
        }

        Map<String, String> word_map = SPDataBase.readDataBaseFileByStringMap(SPDataBase.forbiddenWordFilePathAndName("chinese-english"));
        
        if (word_map == null) {
            return text;
        }
        
        String test_text = word_map.get(text);
        if (test_text != null) {
            return "";
        }

        return text;
    }
    //-----------------------------------------------------------
    public interface onCompleteListener {
        void onComplete(List<ExpressionBean> data_list);
    }
    /**
     * Loads the group's expressions through the handler on a new thread and passes them to
     * listener on the UI thread. Without a handler or a group id, the listener is called at once
     * on the caller's thread with null.
     */
    public void loadData(final Activity activity, final String group_id, onCompleteListener listener) {

        if (handler == null || group_id == null) {
            if (listener != null) {
                listener.onComplete(null);
            }
            return;
        }
        
        new Thread () {
            public void run() {

                final List<ExpressionBean> data_list = handler.loadData(group_id);
                
                activity.runOnUiThread(new Runnable(){
                    
                    public void run() {
                        
                        if (listener != null) {
                            listener.onComplete(data_list);
                        }
                            
                    }
                });
                
            }
        }.start();
        
    }
    /**
     * The delegating methods from here on return null or -1 while no handler exists, that is until
     * paramInit has run with "Book". Most do the same for a null group id.
     */
    public List<GroupBean> loadGroupList(String group_id) {
        if (handler == null || group_id == null) {
            return null;
        }
        return handler.loadGroupList(group_id);
    }
    
    public String prevHandle(String group_id) {
        if (handler == null || group_id == null) {
            return null;
        }
        return handler.prevHandle(group_id);
    }
    public String nextHandle(String group_id) {
        if (handler == null || group_id == null) {
            return null;
        }
        return handler.nextHandle(group_id);
    }
    public String captionOfGroup(String group_id) {
        if (handler == null || group_id == null) {
            return null;
        }
        return handler.captionOfGroup(group_id);
    }
    public int orderOfGroup(String group_id) {
        if (handler == null || group_id == null) {
            return -1;
        }
        return handler.orderOfGroup(group_id);
    }

    /**
     * Unlike its neighbours, this passes a null group_id on to the handler.
     */
    public int totalOfGroupList(String group_id) {
        if (handler == null) {
            return -1;
        }
        return handler.totalOfGroupList(group_id);
    }
    
    /**
     * This and lastSeqOfGroupList return -1 without consulting the handler.
     */
    public int firstSeqOfGroupList(String group_id) {
        return -1;
        
    }
    
    public int lastSeqOfGroupList(String group_id) {
        return -1;
    }

    public int loadSeqInGroup(String question) {
        if (handler == null) {
            return -1;
        }
        return handler.loadSeqInGroup(question);
        
    }

    public int loadSeqInChapter(String text) {
        if (handler == null) {
            return -1;
        }
        return handler.loadSeqInChapter(text);

        
    }
    public List<String> loadSectionContainList() {
        if (handler == null) {
            return null;
        }
        return handler.loadSectionContainList();
        
    }
    
    /**
     * Returns the meanings (map values, not words) of single-word library entries in
     * caption_text's exam subject, or of all such entries when caption_text is empty. The first
     * non-empty result is cached and returned for later calls whatever their arguments, until
     * clearCache. An empty result is rebuilt on the next call.
     */
    public static List<String> loadMeaningLib(String subject, String caption_text) {
        
        if (meaning_list != null && meaning_list.size() > 0) {
            return meaning_list;
        }

        if (meaning_map == null) {
            meaning_map = readMeaningLibFile(subject);
            if (meaning_map == null) {
                return null;
            }
        }
        meaning_list = new ArrayList<String>();
        if (meaning_list == null) {
            return null;
        }
        
        // The result follows the iteration order of the map parsed by Gson.
        Iterator<String> kSet = meaning_map.keySet().iterator();
        while (kSet.hasNext()) {
            String word_text = kSet.next();
            if (SPStringUtil.isEmpty(word_text)) {
                continue;
            }
            if (word_text.contains(" ")) {
                continue;
            }
            

            
            // An empty caption accepts every single-word entry; otherwise membership in the exam
            // subject decides.
            boolean need_module_list = SPStringUtil.isEmpty(caption_text);
            
            if (!need_module_list) {
                need_module_list = isContainInExamSubject(SettingEntity.loadSubject(), caption_text, word_text);
                
            }
            String word_meaning = meaning_map.get(word_text);
            if (need_module_list) {
                meaning_list.add(word_meaning);
            }
            
        }
        
        
        
        return meaning_list;
    }

    /**
     * Looks up one expression's text by id, loading the meaning map on first use. Returns null
     * when the file is unreadable or the id is absent.
     */
    public static String loadExpressionTextInMeaningLib(String subject, String expression_id) {
        if (meaning_map == null) {
            meaning_map = readMeaningLibFile(subject);
            if (meaning_map == null) {
                return null;
            }
        }
        return meaning_map.get(expression_id);
        
    }
    /**
     * Parses the meaning file with Gson as a JSON object of strings. Any read or parse error is
     * printed and yields null.
     */
    public static Map<String, String> readMeaningLibFile(String subject) {
        String filepathandname = SPDataBase.meaningLibFilePathAndName(subject);
        Map<String, String> common_map = null;
        try {
            String json = SPDataBase.readFile(filepathandname);
            common_map = MyUtil.getGson().fromJson(json, new TypeToken<Map<String, String>>(){}.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return common_map;
    }
    
    /**
     * Returns the keys of the "priority-word-list" beans that belong to caption_text's exam
     * subject, in list order, skipping null beans and empty keys. Returns null when the overview
     * file or that section is missing.
     */
    public static List<String> loadExpressionListByPriority(String subject, String caption_text) {
        
        if (overall_map == null) {
            overall_map = readExamSubjectOverallFile(subject);
            if (overall_map == null) {
                return null;
            }
        }
        
        String key = "priority-word-list";
        List<OutlineBean> word_obj_list = overall_map.get(key);
        if (word_obj_list == null) {
            return null;
        }
        
        List<String> result_list = new ArrayList<String>();
        
        for (int i = 0; i < word_obj_list.size(); i++) {
            OutlineBean bean = word_obj_list.get(i);
            if (bean == null) {
                continue;
            }
            String word_text = SPStringUtil.checkNull(bean.getKey());
            if (SPStringUtil.isEmpty(word_text)) {
                continue;
            }
            
            boolean in_list = isContainInExamSubject(SettingEntity.loadSubject(), caption_text, word_text);
            if (in_list == true) {
                result_list.add(word_text);
            }
        }

        return result_list;
    }
    
    /**
     * Returns the cached "exam-subject-list" section of the overview file, loading the file on
     * first use.
     */
    public static List<OutlineBean> loadExamSubject(String subject) {
        if (overall_map == null) {
            overall_map = readExamSubjectOverallFile(subject);
            if (overall_map == null) {
                return null;
            }
        }
        String key = "exam-subject-list";
        List<OutlineBean> exam_subject_list = overall_map.get(key);
        
        return exam_subject_list;
    }
    
    
    /**
     * Parses the overview file with Gson as a JSON object of OutlineBean lists. Errors are printed
     * and yield null.
     */
    public static Map<String, List<OutlineBean>> readExamSubjectOverallFile(String subject) {
        String filepathandname = SPDataBase.examSubjectFilePathAndName(subject);
        Map<String, List<OutlineBean>> common_map = null;
        try {
            String json = SPDataBase.readFile(filepathandname);
            common_map = MyUtil.getGson().fromJson(json, new TypeToken<Map<String, List<OutlineBean>>>(){}.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return common_map;
    }
    
    /**
     * Delegates to MaterialEntity for the "wordfunny" material with parameter "all".
     */
    public static List<OutlineBean> loadWordHotList(String subject) {

        String key = "wordfunny";
        String param = "all";
        
        
        
        
        List<OutlineBean> sticker_bean_list = MaterialEntity.loadMaterialProfileList(subject, key, param);
        return sticker_bean_list;
    }

    /**
     * Assigned only by paramInit with sort type "Book", and null until then.
     */
    private onHandler handler;
    
}
