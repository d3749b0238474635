/*
 * Reads a file chosen by subject and exam level into wordlist_map, which maps a chapter id to its
 * list of entry strings, and caches it. Every public loader reads that shared map and fills it on
 * first use. Each entry starts with a caption before "##", and StatisticEntity decides whether
 * that caption is done. From these entries the class counts unknown captions per chapter, orders a
 * chapter's sections with not-done ones first, or lists a chapter's not-done entries. paramInit
 * must run first, because the loaders read subject, exam_level and chapter_id.
 */
package com.zalrezo.langpool.data.language;

import android.app.Activity;

import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.data.SPDataBase;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.common.StatisticEntity;
import com.zalrezo.langpool.utils.MyUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExamChapterEntity {
    public String subject;
    public String exam_level;
    public String chapter_id;
    /**
     * Cached file contents shared by every loader; it is read at most once per instance unless the
     * read fails.
     */
    public Map<String, List<String>> wordlist_map;
    public void paramInit(String subject,
                          String exam_level,
                          String chapter_id,
                          String grade_and_semester){
        this.subject = subject;
        this.exam_level = exam_level;
        this.chapter_id = chapter_id;
    }//paramInit
    /**
     * For every chapter, duplicate captions are removed and then the captions not yet done are
     * counted. For example, if the entries are "a##x", "a##y" and "b##z" and "a" is done, the list
     * becomes "a##x" and "b##z", and the result is "1个不认识".
     */
    public Map<String,String> loadStatisticDataByBookAll() {
        String chapter_id;
        String caption;
        List<String> word_list;
        List<String> list_no_repeat;
        Map<String,String> ret_map;
        int none_cnt;
        if (this.wordlist_map == null) {
            this.wordlist_map = SPDataBase.readDataBaseFileByStringListMap(SPDataBase.examChapterWordFilePathAndName(this.subject, this.exam_level));
            if (this.wordlist_map == null) {
                return null;
            }
        }
        ret_map = new HashMap<String, String>();
        for(String key : this.wordlist_map.keySet()){
            chapter_id = SPStringUtil.checkNull(key);
            word_list = this.wordlist_map.get(chapter_id);
            list_no_repeat = analyzeRepeatWord(word_list);
            if(chapter_id.equals("12")){
                chapter_id = chapter_id.trim();
            }/*if*/
            if(list_no_repeat == null)
                continue;
            none_cnt = 0;
            for(int i=0; i<list_no_repeat.size();i++){
                // Entries with an empty caption are never counted.
                caption = SPStringUtil.analyzeFirstStringPart(list_no_repeat.get(i).trim(),"##");
                if(!SPStringUtil.isEmpty(caption)){
                    if(!StatisticEntity.isDone("chinese-english","expression",caption)){
                        none_cnt ++;
                    }/*if*/
                }/*if*/
            }/*for(int i...*/
            ret_map.put(chapter_id,none_cnt + "个不认识");
        }/*wordlist_map*/
        return ret_map;
    }//loadStatisticDataByBookAll
    public interface onCompleteListener{
        public void onComplete(List<String> str);
    }/*onCompleteListener*/
    /**
     * Returns the chapter's section ids, each listed once, with not-done ones in order of first
     * appearance. A section counts as not done if any of its entries is not done, even when a done
     * entry for it came earlier.
     */
    public List<String> loadSectionListByChapterWithNotDone() {
        String sec_id;
        List<String> section_list;
        String caption;
        String one_section;
        List<String> one_chapter_list;
        if(wordlist_map == null){
            wordlist_map = SPDataBase.readDataBaseFileByStringListMap(SPDataBase.examChapterWordFilePathAndName(subject,exam_level));
            if(wordlist_map == null){
                return null;
            }/*if*/
        }
        Map<String,String> notdone_sec_map = new HashMap<String,String>();
        Map<String,String> done_sec_map = new HashMap<String,String>();
        section_list = new ArrayList<String>();
        List<String> section_list_done = new ArrayList<String>();
        one_chapter_list = wordlist_map.get(this.chapter_id);
        if(one_chapter_list == null) return null;
        for(int i=0;i<one_chapter_list.size();i++){
            one_section = SPStringUtil.checkNull(one_chapter_list.get(i));
            one_section = one_section.trim();
            caption = SPStringUtil.analyzeFirstStringPart(one_section,"##");
            if(SPStringUtil.isEmpty(caption)){
                continue;
            }/*if*/
            // The section id is cut from the text after "##": first up to "]]", then "id=" is
            // removed. Entries with no id are skipped.
            sec_id = SPStringUtil.analyzeSecondStringPartWithNull(one_section,"##");
            sec_id = SPStringUtil.analyzeFirstStringPart(sec_id.trim(),"]]");
            sec_id = sec_id.trim().replace("id=","").trim();
            if(SPStringUtil.isEmpty(sec_id)){
                continue;
            }/*if*/
            if(sec_id.equals("120701")
                    || sec_id.equals("120702")
                    || sec_id.equals("120901")
                    || sec_id.equals("120902")){
                sec_id = sec_id.trim();
            }/*if*/
            if(StatisticEntity.isDone("chinese-english","expression",caption)){
                // A section goes into the done list only if it has not been seen yet as either
                // done or not done.
                if(notdone_sec_map.get(sec_id) == null && done_sec_map.get(sec_id) == null) {
                    section_list_done.add(sec_id);
                    done_sec_map.put(sec_id, sec_id);
                }/*if*/
            }/*if*/
            else{
                if(notdone_sec_map.get(sec_id) == null)
                {
                    section_list.add(sec_id);
                    notdone_sec_map.put(sec_id, sec_id);
                }/*if*/
                // Removing the section from both the list and the map keeps later done entries for
                // it from adding it back.
                if(done_sec_map.get(sec_id) != null){
                    /*如果发现不记得模块里面的功课在记得模块出现了，则要以不记得模块里面出现的为准，故此处需要删除记得模块里面的单词。*/
                    section_list_done.remove(sec_id);
                    done_sec_map.remove(sec_id);
                }/*if*/
            }/*else*/
        }/*for i*/
        // Both lists are passed to MyUtil.copyStringList before section_list is returned.
        MyUtil.copyStringList(section_list,section_list_done);
        return section_list;
    }//loadSectionListByChapterWithNotDone
    /**
     * Unlike the section list, this keeps every not-done entry, duplicates included. Each becomes
     * an OutlineBean holding the caption and the text after "##".
     */
    public List<OutlineBean> loadDataByChapterWithNotDone() {
        String caption;
        String one_section;
        Map<String, String> exp_map;
        List<String> one_chapter_list;
        if(wordlist_map == null){
            wordlist_map = SPDataBase.readDataBaseFileByStringListMap(SPDataBase.examChapterWordFilePathAndName(subject,exam_level));
            if(wordlist_map == null){
                return null;
            }/*if*/
        }
        exp_map = new HashMap<String,String>();
        List<OutlineBean> return_list;
        return_list = new ArrayList<OutlineBean>();
        String objectid;
        one_chapter_list = wordlist_map.get(this.chapter_id);
        if(one_chapter_list == null) return null;
        for(int i=0;i<one_chapter_list.size();i++){
            one_section = SPStringUtil.checkNull(one_chapter_list.get(i));
            one_section = one_section.trim();
            caption = SPStringUtil.analyzeFirstStringPart(one_section,"##");
            objectid = SPStringUtil.analyzeSecondStringPartWithNull(one_section,"##");
            if(SPStringUtil.isEmpty(caption)){
                continue;
            }/*if*/
            if(!StatisticEntity.isDone("chinese-english","expression",caption)){
                OutlineBean ob = new OutlineBean();
                ob.setCaption(caption);
                ob.setObjectid(objectid);
                return_list.add(ob);
            }/*if*/
        }/*for i*/
        return return_list;
    }//loadDataByChapterWithNotDone

    /**
     * Loads the chapter's entries on a new thread and hands the result to the listener on the UI
     * thread. The result may be null if the file or chapter is missing, and a null listener is
     * ignored.
     */
    public void loadDataByThread(final Activity a,final onCompleteListener listener){
        Thread t = new Thread(){
            @Override
            public void run() {
                final List<String> words = myLoadDataByChapter();
                a.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(listener != null){
                            listener.onComplete(words);
                        }/*if*/
                    }
                });
            }
        };
        t.start();
    }//loadDataByThread
    public List<String> loadDataByChapter() {
        return myLoadDataByChapter();
    }//loadDataByChapter
    private List<String> myLoadDataByChapter(){
        if(this.wordlist_map == null) {
            this.wordlist_map = SPDataBase.readDataBaseFileByStringListMap(SPDataBase.examChapterWordFilePathAndName(this.subject,this.exam_level));
            if(this.wordlist_map == null)
                return null;
        }
        return this.wordlist_map.get(this.chapter_id);
    }//myLoadDataByChapter
    /**
     * Keeps the first trimmed entry for each caption and drops later entries with the same
     * caption; a null input gives an empty list.
     */
    private List<String> analyzeRepeatWord(List<String> list_in){
        String temp_str;
        String one_str;
        List<String> ret_list = new ArrayList<String>();
        if(list_in == null)return ret_list;
        Map<String,String> map = new HashMap<String,String>();
        for(int i=0;i<list_in.size();i++){
            one_str = list_in.get(i).trim();
            temp_str = SPStringUtil.analyzeFirstStringPart(one_str,"##");
            if(SPStringUtil.isEmpty(map.get(temp_str))){
                map.put(temp_str,temp_str);
                ret_list.add(one_str);
            }/*if*/
        }/*for*/
        return ret_list;
    }




}//class ExamChapterEntity
