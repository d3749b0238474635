/*
 * Keeps flags (key → "Y") grouped by map type and map id in four lazily loaded static caches, each
 * mirrored by one JSON file per subject, and tracks "done" expressions in the "expression" map
 * under "exp-done" plus per-day lists under "exp-done-day". loadMap is the single entry point: it
 * reads a type's file on first use and hands back the live inner map. Most mutators change that
 * map in place and then call writeMapFile, which rewrites the whole file for the type. clearCache
 * drops the caches so the next access rereads from disk. StatisticBean counts compare the done and
 * "exp-simple" maps with an exam word list, and a few helpers write book outline JSON files.
 */
package com.zalrezo.langpool.data.common;

import com.zalrezo.langpool.bean.StatisticBean;
import com.zalrezo.langpool.data.SPDataBase;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.language.ExamEntity;
import com.zalrezo.langpool.ui.language.exam.ExamWordNavigationView;
import com.zalrezo.langpool.utils.MyUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Holds only static members, so every caller shares the same caches.
 */
public class StatisticEntityWithDivideSimpleFocus {

    /**
     * Cache of computed StatisticBean values keyed by mapId or "mapId_examSubject"; it is cleared
     * whenever done marks change so counts are rebuilt.
     */
    private static Map<String, StatisticBean> statistic_map;

    /**
     * Outer key is a map id such as "exp-done", "exp-simple" or "exp-done-day"; inner map holds
     * key → "Y", or "<day>-words" → delimited word list for the day map; null means the file is
     * not loaded yet.
     */
    private static Map<String, Map<String, String>> word_marked_map;
    private static Map<String, Map<String, String>> section_marked_map;
    private static Map<String, Map<String, String>> sentence_marked_map;
    private static Map<String, Map<String, String>> wordgroup_marked_map;
    /**
     * Drops cached statistics whose key contains the word, then unloads all four mark caches.
     */
    public static void clearCache(String base_subject, String word){
        if(statistic_map != null) {
            for (String key : statistic_map.keySet()) {
                if (key.contains(word)) {
                    statistic_map.remove(key);
                }
            }
        }

        // Setting the field to null, not just clearing it, makes the next loadMap reread the file
        // instead of treating the type as empty.
        if(word_marked_map != null){
            word_marked_map.clear();
            word_marked_map = null;
        }

        if(section_marked_map != null){
            section_marked_map.clear();
            section_marked_map = null;
        }

        if(sentence_marked_map != null){
            sentence_marked_map.clear();
            sentence_marked_map = null;
        }

        if(wordgroup_marked_map != null){
            wordgroup_marked_map.clear();
            wordgroup_marked_map = null;
        }

    }





    /**
     * Any stored value counts as marked; false also comes back for an empty type or id, since
     * loadMap then returns null.
     */
    public static boolean isObjectMarked(String base_subject, String mapType, String mapId, String keyName){

        Map<String, String> map = loadMap(base_subject, mapType, mapId);
        if(map == null) return false;

        String str = map.get(keyName);
        if(str == null) return false;
        else return true;
    }

    public static boolean markObjectBatch(String base_subject, List<String> keys, String mapType, String mapId, boolean isMark)
    {
        if(keys == null) return false;
        if(SPStringUtil.isEmpty(mapType) || SPStringUtil.isEmpty(mapId)) return false;

        Map<String, String> map = loadMap(base_subject, mapType, mapId);
        if(map == null) return false;

        // Null or empty keys are skipped; marking an already marked key or unmarking an absent one
        // changes nothing.
        for(int i = 0; i < keys.size(); i++){
            String key = SPStringUtil.checkNull(keys.get(i));
            if(SPStringUtil.isEmpty(key)) continue;
            if(isMark){
                map.put(key, "Y");
            }
            else{
                map.remove(key);
            }
        }
        // One write per batch, using the subject from SettingEntity.loadSubject() rather than
        // base_subject; the whole outer map for mapType is rewritten, not only mapId.
        writeMapFile(SettingEntity.loadSubject(), mapType);
        return true;
    }

    /**
     * Toggles one key: absent or empty becomes "Y", anything else is removed, then the type's file
     * is rewritten.
     */
    public static void clickObjectFocus(String base_subject, String mapType, String mapId, String keyName){
        if(SPStringUtil.isEmpty(base_subject) || SPStringUtil.isEmpty(mapType) ||
                SPStringUtil.isEmpty(mapId) || SPStringUtil.isEmpty(keyName)) return ;



        Map<String, String> map = loadMap(base_subject, mapType, mapId);
        if(map == null) return ;

        String str = map.get(keyName);
        if(SPStringUtil.isEmpty(str)){
            map.put(keyName, "Y");
        }
        else{
            map.remove(keyName);
        }

        writeMapFile(SettingEntity.loadSubject(), mapType);
        return ;
    }


    public static int countOfObjectFocus(String base_subject, String mapType, String mapId){
        Map<String, String> map = loadMap(base_subject, mapType, mapId);
        if(map == null || map.size() == 0) return 0;
        return map.size();
    }


    /**
     * Returns null, not an empty list, when nothing is marked; order follows HashMap iteration and
     * is unspecified.
     */
    public static List<String> listOfObjectMarked(String base_subject, String mapType, String mapId){

        Map<String, String> map = loadMap(base_subject, mapType, mapId);
        if(map == null || map.size() == 0) return null;

        List<String> list = new ArrayList<String>();
        for (String name: map.keySet()){
            if(SPStringUtil.isEmpty(name)) continue;
            list.add(name);
        }
        return list;
    }



    /**
     * Returns "---" when empty, otherwise each key followed by ";", e.g. {a, b} → "a;b;" in
     * HashMap order.
     */
    public static String textOfObjectMarked(String base_subject, String mapType, String mapId){

        // 通过map转换text

        Map<String, String> map = loadMap(base_subject, mapType, mapId);
        if(map == null || map.size() == 0) return "---";
        String temp = "";
        for(String name: map.keySet()){
            if(SPStringUtil.isEmpty(name)) continue;
            temp += name + ";";
        }
        return temp;

    }

    /**
     * Always restores into the "expression" type; "---" installs an empty map, clearing mapId's
     * marks, while empty text changes nothing and returns true.
     */
    public static boolean restorObjectMarkedMap(String text, String mapId)
    {
        if(SPStringUtil.isEmpty(text)) return true;

        Map<String, String> map = new HashMap<String, String>();


        String temp = SPStringUtil.checkNull(text, true);
        List<String> list = new ArrayList<String>();
        if(!temp.equals("---")){
            list = SPStringUtil.stringToListWithFormat(temp);
        }
        // A null parse result aborts before any cache or file is touched.
        if(list == null) return false;

        for(int i = 0; i < list.size(); i++){
            String item = SPStringUtil.checkNull(list.get(i));
            if(SPStringUtil.isEmpty(item)) continue;
            map.put(item, "Y");
        }

        // Loads the expression file first if needed, so the put below adds to the ids already on
        // disk instead of replacing them.
        if(word_marked_map == null){
                word_marked_map = readMapFile(SettingEntity.loadSubject(), "expression");
                if(word_marked_map == null) word_marked_map = new HashMap<>();
        }

        word_marked_map.put(mapId, map);
        StatisticEntityWithDivideSimpleFocus.writeMapFile(SettingEntity.loadSubject(), "expression");
        return true;
    }






    /**
     * Single-entry memo of the last key marked or cancelled through markDoneBatch or cancelDone.
     */
    private static String last_key;
    private static boolean last_is_done;
    /**
     * Defaults the map id to "exp-done".
     */
    public static boolean isDone(String base_subject, String mapType, String keyName){
        return isDone(base_subject, mapType, "exp-done", keyName);
    }
    public static boolean isDone(String base_subject, String mapType, String mapId, String keyName){
        // A memo hit ignores mapType and mapId, so for the last touched key the answer reflects
        // "exp-done" whatever map is asked about.
        if(last_key != null && last_key.equals(keyName)){
            return last_is_done;
        }

        Map<String, String> map = loadMap(base_subject, mapType, mapId);
        if(map == null) return false;

        String str = map.get(keyName);
        if(str == null) return false;
        else return true;
    }

    public static boolean markDone(String base_subject, String keyName){
        if(SPStringUtil.isEmpty(keyName)) return false;
        List<String> list = new ArrayList<String>();
        list.add(keyName);
        return markDoneBatch(base_subject, list);
    }

    /**
     * Marks keys done in "exp-done", records newly done keys in today's day list, then rewrites
     * the expression file once.
     */
    public static boolean markDoneBatch(String base_subject, List<String> keys)
    {
        if(keys == null) return false;
        Map<String, String> map = loadMap(base_subject, "expression", "exp-done");
        if(map == null) map = new HashMap<String, String>();


        for(int i = 0; i < keys.size(); i++){
            String key = SPStringUtil.checkNull(keys.get(i));
            if(SPStringUtil.isEmpty(key)) continue;

            // Only keys not yet done go into today's list, so re-marking a key on a later day
            // leaves it under its first day.
            String value = SPStringUtil.checkNull(map.get(key));
            if(SPStringUtil.isEmpty(value)) markDoneDay(base_subject, key);
            map.put(key, "Y");
            // After the loop the memo holds the last non-empty key of the batch.
            last_key = key;
            last_is_done = true;
        }
        // This single write also persists the "exp-done-day" edits from markDoneDay, because both
        // ids live in word_marked_map.
        writeMapFile(SettingEntity.loadSubject(), "expression");

        if(statistic_map != null){
            // 清空StatisticBean
            statistic_map.clear();
        }
        return true;
    }

    /**
     * Removes the key from "exp-done" and from today's list only; an entry under an earlier day
     * stays, and the method returns true even if the key was absent.
     */
    public static boolean cancelDone(String base_subject, String keyName){
        Map<String, String> map = loadMap(base_subject, "expression", "exp-done");
        if(map == null) return true;

        map.remove(keyName);
        cancelDoneDay(base_subject, keyName);
        writeMapFile(SettingEntity.loadSubject(), "expression");
        last_key = keyName;
        last_is_done = false;

        if(statistic_map != null){
            // 清空StatisticBean
            statistic_map.clear();
        }
        return true;
    }


    /**
     * Edits "exp-done-day" in memory without writing, so the caller's later writeMapFile saves it.
     * Trace: stored "a" → ";a;", no ";b;" → stores ";a;;b".
     */
    public static void markDoneDay(String base_subject, String keyName){
        if(SPStringUtil.isEmpty(keyName)) return ;
        Map<String, String> map = loadMap(base_subject, "expression", "exp-done-day");
        if(map == null) return;

        String day = MyUtil.today();
        String dayWords = ";" + SPStringUtil.checkNull(map.get(day+"-words"))+";";
        if(!dayWords.contains(";" + keyName + ";")){
            dayWords = dayWords + ";" + keyName;
            map.put(day+"-words", dayWords);
        }
    }


    /**
     * Wraps today's list in ";" so the first and last items match too. Trace: stored ";a;;b" →
     * ";;a;;b;", removing ";b;" gives ";;a;;", and collapsing ";;" gives ";a;".
     */
    public static void cancelDoneDay(String base_subject, String keyName){
        if(SPStringUtil.isEmpty(keyName)) return;
        Map<String, String> map = loadMap(base_subject, "expression", "exp-done-day");
        if(map == null) return;

        String day = MyUtil.today();

        String dayWords = ";" + SPStringUtil.checkNull(map.get(day+"-words"))+";";
        if(dayWords.contains(";" + keyName + ";")){
            dayWords = dayWords.replace(";"+keyName+";", ";").replace(";;", ";");
            map.put(day+"-words", dayWords);
        }
    }

    /**
     * dataId is the day prefix of the "<day>-words" key; the day's count is filtered by examList
     * unless the exam subject is the no-exam one or examList is null.
     */
    public static int countOfWordDoneByDayAndExam(String base_subject, List<String> examList, String examSubject, String dataId){
        Map<String, String> dayWordsMap = loadMap(base_subject, "expression", "exp-done-day");
        if(dayWordsMap == null || dayWordsMap.size() == 0) return 0;

        String text = SPStringUtil.checkNull(dayWordsMap.get(dataId+"-words"));
        List<String> dayWordList = SPStringUtil.stringToListWithFormat(text);
        if(dayWordList == null || dayWordList.size() == 0) return 0;

        if(ExamWordNavigationView.isNoExamSubject(examSubject)){
            return dayWordList.size();
        }

        if(examList == null) return dayWordList.size();
        List<String> list1;

        list1 = siftWordListInExam(dayWordList, examList);
        return list1.size();
    }

    /**
     * Builds "dataId=w1;w2;" when needDayName is set, otherwise just "w1;w2;"; "---" appears only
     * when the day map is empty and a name is wanted.
     */
    public static String textOfWordDoneMapByDayAndExam(String base_subject, String dataId, List<String> examList, String examSubject, boolean needDayName){
        Map<String, String> dayWordsMap = loadMap(base_subject, "expression", "exp-done-day");
        if(dayWordsMap == null || dayWordsMap.size() == 0) {
            if(needDayName) return "---";
            else return "";
        }

        String text = SPStringUtil.checkNull(dayWordsMap.get(dataId+"-words"));
        List<String> dayWordList = SPStringUtil.stringToListWithFormat(text);
        if(dayWordList == null || dayWordList.size() == 0) {
            return "";
        }

        List<String> list1;
        // Unlike countOfWordDoneByDayAndExam, a null examList yields "" even for the no-exam
        // subject.
        if(examList == null) return "";


        if(ExamWordNavigationView.isNoExamSubject(examSubject)){
            list1 = dayWordList;
        }
        else{
            list1 = siftWordListInExam(dayWordList, examList);
        }

        if(list1 == null) return "";

        String temp = "";
        if(needDayName) temp = dataId + "=";
        for(int i = 0; i < list1.size(); i++){
            String word = SPStringUtil.checkNull(list1.get(i));
            if(SPStringUtil.isEmpty(word)) continue;
            temp += word + ";";
        }
        return temp;
    }



    /**
     * Keeps wordList order and duplicates, dropping words not in examList; e.g. words [a, b, a]
     * with exam [a] → [a, a]; null for either input gives null.
     */
    public static List<String> siftWordListInExam(List<String> wordList, List<String> examList){
        if(wordList == null || examList == null) return null;
        List<String> list1 = new ArrayList<>();

        // Indexing examList in a map makes each membership test a hash lookup instead of a list
        // scan.
        Map<String, String> examMap = new HashMap<>();
        for(int i = 0; i < examList.size(); i++){
            String word = SPStringUtil.checkNull(examList.get(i));
            if(SPStringUtil.isEmpty(word)) continue;
            examMap.put(word, word);
        }

        for(int i = 0; i < wordList.size(); i++){
            String word = SPStringUtil.checkNull(wordList.get(i));
            if(SPStringUtil.isEmpty(word)) continue;
            String txt = examMap.get(word);
            if(!SPStringUtil.isEmpty(txt)){
                list1.add(word);
            }
        }
        return list1;
    }





    /**
     * Exports all done keys as "alldone=k1;k2;", or "---" when none; restorWordDoneMap reads this
     * form back.
     */
    public static String textOfWordDoneMap(String base_subject) {
        Map<String, String> map = loadMap(base_subject, "expression", "exp-done");
        if (map == null || map.size() == 0) return "---";

        String temp = "alldone=";
        for (String key : map.keySet()) {
            if (SPStringUtil.isEmpty(key)) continue;
            temp += key + ";";
        }
        return temp;
    }

    /**
     * Restores "exp-done" from exported text; empty input changes nothing and returns true.
     */
    public static boolean restorWordDoneMap(String json_text)
    {
        if(SPStringUtil.isEmpty(json_text)) return true;

        Map<String, String> map = new HashMap<String, String>();


        String temp = SPStringUtil.checkNull(json_text, true);
        // Keeps only the part SPStringUtil.analyzeFirstStringPart returns for "]]", then strips
        // the "alldone=" prefix.
        temp = SPStringUtil.analyzeFirstStringPart(temp, "]]");
        temp = temp.replace("alldone=", "");

        boolean readySetFlag = false;
        List<String> list = new ArrayList<String>();
        // "---" stands for an explicitly empty backup and forces the overwrite below.
        if(temp.equals("---")){
            readySetFlag = true;
        }
        else {
            list = SPStringUtil.stringToListWithFormat(temp);
        }
        if(list == null) return false;

        for(int i = 0; i < list.size(); i++){
            String item = SPStringUtil.checkNull(list.get(i));
            if(SPStringUtil.isEmpty(item)) continue;
            map.put(item, "Y");
        }

        Map<String, String> ret = loadMap(SettingEntity.loadSubject(), "expression", "exp-done");
        // Keeps the local set when it has at least as many keys, e.g. local 5 vs backup 3 →
        // unchanged, local 5 vs backup 8 → replaced.
        if(ret != null && !readySetFlag){
            if(ret.size() >= map.size()) return true;
        }

        // Replaces only the "exp-done" entry; the day lists and other expression ids stay in the
        // rewritten file.
        writeMapFile(SettingEntity.loadSubject(), "expression", "exp-done", map);
        if(statistic_map != null){
            // 清空StatisticBean
            statistic_map.clear();
        }
        return true;
    }


    /**
     * Looks up a cached bean by "mapId_examSubject", or by mapId when examSubject is null or
     * empty, and on a miss computes it with LoadExamData.
     */
    public static StatisticBean LoadStatisticData(String base_subject, String mapId, String examSubject){
        if(base_subject != null && !base_subject.equals(base_subject)){
            statistic_map.clear();
        }
        else {
            statistic_map = new HashMap<String, StatisticBean>();
        }

        if(statistic_map != null) {
            StatisticBean bean = null;
            if(examSubject!=null && examSubject.length()>0)
            {
                bean = statistic_map.get(mapId+"_"+examSubject);
            }
            else
            {
                bean = statistic_map.get(mapId);
            }

            if(bean != null)
            {
                return bean;
            }
        }

        // The freshly computed bean is not stored in statistic_map here.
        return LoadExamData(base_subject, examSubject);
    }

    /**
     * Total is the exam list size; count is done exam words and simple is how many of those are
     * also in "exp-simple". Example: exam [a, b, c], done {a, c, x}, simple {c, x} → total 3,
     * count 2, simple 1.
     */
    private static StatisticBean LoadExamData(String base_subject, String subject){
        StatisticBean bean= new StatisticBean();

        int totalWord = 0;
        int allWord = 0;
        int doneWord = 0;
        int simpleWord = 0;


        List<String> examWordList = readExamWordFile(base_subject, subject);
        if(examWordList == null) {
            bean.setTotal(0);
            bean.setCount(0);
            return bean;
        }


        totalWord = examWordList.size();
        bean.setTotal(totalWord);



        Map<String, String> doneMap = new HashMap<String, String>();
        Map<String, String> simpleMap;

        // The done and simple maps use SettingEntity.loadSubject(), while the exam list above uses
        // base_subject.
        doneMap = loadMap(SettingEntity.loadSubject(),"expression", "exp-done");
        simpleMap = loadMap(SettingEntity.loadSubject(), "expression", "exp-simple");

        if(doneMap == null){
            bean.setCount(0);
            bean.setSimple(0);
            return bean;
        }


        // With the no-exam subject every done key counts, so the example above gives count 3 and
        // simple 2 regardless of the exam list.
        if(ExamWordNavigationView.isNoExamSubject(SPStringUtil.checkNull(subject))){
            for(String exp: doneMap.keySet()){

                exp = SPStringUtil.checkNull(exp);
                if(SPStringUtil.isEmpty(exp)) continue;

                allWord++;

                if(simpleMap != null){
                    String word1 = simpleMap.get(exp);
                    if(word1 != null) {
                        simpleWord++;
                    }
                }

            }
            bean.setCount(allWord);
            bean.setSimple(simpleWord);
            return bean;
        }
        else {
            for (int i = 0; i < examWordList.size(); i++) {
                String exp = examWordList.get(i);
                if (SPStringUtil.isEmpty(exp)) continue;

                String word = doneMap.get(exp);
                if (word == null) continue;
                doneWord++;

                if(simpleMap != null) {
                    String word1 = simpleMap.get(exp);

                    if (word1 != null) {
                        simpleWord++;
                    }
                }
            }

            bean.setCount(doneWord);
            bean.setSimple(simpleWord);
            return bean;
        }
    }

    private static List<String> readExamWordFile(String base_subject, String load_exam_subject) {
        return ExamEntity.loadAllWordList(base_subject, load_exam_subject);
    }


    /**
     * Returns the live inner map, so callers edit the cache directly; null comes back only for an
     * empty type or id. A missing id gets an empty map inserted, which the next write saves.
     */
    public static Map<String, String> loadMap(String base_subject, String mapType, String mapId){
        if(SPStringUtil.isEmpty(mapType) || SPStringUtil.isEmpty(mapId)) return null;
        Map<String, String> map = null;

        // base_subject matters only on the first load of a type; later calls reuse the cache until
        // clearCache runs.
        if(mapType.equals("expression")){
            if(word_marked_map == null){
                word_marked_map = readMapFile(base_subject, mapType);
                if(word_marked_map == null) word_marked_map = new HashMap<>();
            }

            map = word_marked_map.get(mapId);
            if(map == null) {
                map = new HashMap<>();
                word_marked_map.put(mapId, map);
            }
        }
        else if(mapType.equals("section")){
            if(section_marked_map == null){
                section_marked_map = readMapFile(base_subject, mapType);
                if(section_marked_map == null) section_marked_map = new HashMap<>();
            }

            map = section_marked_map.get(mapId);
            if(map == null) {
                map = new HashMap<>();
                section_marked_map.put(mapId, map);
            }
        }

        else if(mapType.equals("wordgroup-story") || mapType.equals("wordgroup-root")){
            if(wordgroup_marked_map == null){
                wordgroup_marked_map = readMapFile(base_subject, mapType);
                if(wordgroup_marked_map == null) wordgroup_marked_map = new HashMap<>();
            }

            map = wordgroup_marked_map.get(mapId);
            if(map == null) {
                map = new HashMap<>();
                wordgroup_marked_map.put(mapId, map);
            }
        }
        else{
            if(sentence_marked_map == null){
                sentence_marked_map = readMapFile(base_subject, mapType);
                if(sentence_marked_map == null) sentence_marked_map = new HashMap<>();
            }

            map = sentence_marked_map.get(mapId);
            if(map == null) {
                map = new HashMap<>();
                sentence_marked_map.put(mapId, map);
            }
        }

        return map;
    }


    /**
     * Returns null on any failure, such as a missing file or invalid JSON, and loadMap then starts
     * from an empty map.
     */
    private static Map<String, Map<String, String>> readMapFile(String base_subject, String mapType) {
        String path = SPDataBase.statisticFilePathAndName(base_subject, mapType);


        Map<String, Map<String, String>> map = null;
        try {
            String str = SPDataBase.readFile(path);
            // The text is parsed with org.json first, then converted by Gson into the nested
            // String map.
            JSONObject jo = new JSONObject(str);

            Gson gson = MyUtil.getGson();
            map = gson.fromJson(jo.toString(), new TypeToken<Map<String, Map<String, String>>>() {}.getType());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return map;
    }

    /**
     * Serialises the whole cached outer map for the type and replaces its file; the type-to-cache
     * mapping matches loadMap.
     */
    private static void writeMapFile(String base_subject, String mapType){
        if(SPStringUtil.isEmpty(mapType)) return;

        Map<String, Map<String, String>> save_map;
        if(mapType.equals("expression")){
            save_map = word_marked_map;
        }
        else if(mapType.equals("section")){
            save_map = section_marked_map;
        }
        else if(mapType.equals("wordgroup-story") || mapType.equals("wordgroup-root")){
            save_map = wordgroup_marked_map;
        }
        else{
            save_map = sentence_marked_map;
        }

        // An unloaded cache is not written, so a file that was never read is not overwritten with
        // nothing.
        if(save_map == null) return;

        try {
            JSONObject jo = new JSONObject(save_map);
            SPDataBase.writeFile(SPDataBase.statisticFilePath(), SPDataBase.statisticFileName(base_subject, mapType), jo.toString());
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        return;
    }

    /**
     * Expects the outer cache for the type to be loaded already, as loadMap ensures before
     * restorWordDoneMap calls this.
     */
    private static void writeMapFile(String base_subject, String mapType, String mapId, Map<String, String> map){
        if(SPStringUtil.isEmpty(mapType) || SPStringUtil.isEmpty(mapId) || map==null) return;

        if(mapType.equals("expression")) {
            word_marked_map.put(mapId, map);
        }
        else if(mapId.equals("section")) {
            section_marked_map.put(mapId, map);
        }
        else if(mapType.equals("wordgroup-story") || mapType.equals("wordgroup-root")){
            wordgroup_marked_map.put(mapId, map);
        }
        else{
            sentence_marked_map.put(mapId, map);
        }
        writeMapFile(base_subject, mapType);
        return ;
    }




    /**
     * Writes the given JSON text unchanged as the book outline file; the folder and file names
     * come from SPDataBase.
     */
    public static void createBookOutlineForReading(String bookId, String textContentJSON) {
        SPDataBase.writeFilePlain(SPDataBase.bookOutlineMapFilePath(bookId),
                SPDataBase.bookOutlineFileName(bookId), textContentJSON);
    }

    public static void createBookSectionOutlineForReading(String bookId, String sectionId, String textContentJSON) {
        SPDataBase.writeFilePlain(SPDataBase.sectionOutlineMapFilePath(bookId),
                SPDataBase.sectionOutlineFileName(bookId, sectionId), textContentJSON);
    }


    public static void createBookChapterOutlineForRecording(String bookId, String chapterId, String textContentJSON) {
        SPDataBase.writeFilePlain(SPDataBase.chapterOutlineMapFilePath(bookId),
                SPDataBase.chapterOutlineFileName(bookId, chapterId), textContentJSON);
    }

    public static void createBookChapterStoryOutlineForRecording(String bookId, String chapterId, String storyId, String textContentJSON) {
        SPDataBase.writeFilePlain(SPDataBase.chapterStoryMapFilePath(bookId,chapterId),
                SPDataBase.chapterStoryFileName(bookId,chapterId, storyId), textContentJSON);
    }


    /**
     * Saves the oral sentence JSON under a folder from bookId and recordName and a file name from
     * oralMode, recordId and the outline flag.
     */
    public static void createSectionOralSentenceFile(String textContentJSON, String bookId, String recordName, String oralMode, String recordId, boolean outline) {
        SPDataBase.writeFilePlain(SPDataBase.sectionOralSentenceFilePathInner(bookId, recordName),
                SPDataBase.sectionOralSentenceFileNameInner(oralMode, recordId, outline), textContentJSON);
    }
}
