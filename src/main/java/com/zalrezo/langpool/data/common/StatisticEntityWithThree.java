/*
 * Tracks which titles a learner has marked done for each subject and content type, keeping each
 * set as a JSON object file mapping title to "Y", read and written through SPDataBase. markDone
 * and cancelDone reread the file, change one entry, write it back, then record the change in the
 * last_* fields and empty the statistic cache. isDone answers from those fields when they match,
 * otherwise from a lazily loaded per-type map. LoadStatisticData turns the same files into
 * StatisticBean counts, and for exam sections compares a section word list against the word file.
 * All state is static and shared by every caller.
 */
package com.zalrezo.langpool.data.common;

import com.zalrezo.langpool.bean.StatisticBean;
import com.zalrezo.langpool.data.SPDataBase;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class StatisticEntityWithThree
{

    /**
     * last_key, last_subject, last_type and is_done hold the outcome of the most recent markDone or
     * cancelDone call.
     */
    private static String last_key;
    private static String last_subject;
    private static String last_type;
    private static boolean is_done;
    /**
     * Beans keyed by type, or by type plus "_" plus section for exam figures; emptied whenever a
     * mark changes.
     */
    private static Map<String, StatisticBean> statistic_map;
    /**
     * Subject of the last LoadStatisticData call, used to decide whether statistic_map belongs to
     * another subject.
     */
    private static String subject_id;

    /**
     * Per-type caches of title-to-"Y" maps: word_map serves type "word", section_map serves
     * "book", and oral_map serves every other type; null means not yet loaded.
     */
    private static Map<String, String> word_map;
    private static Map<String, String> section_map;
    private static Map<String, String> oral_map;

    /**
     * Drops statistic_map entries whose key contains type as a substring, so "word" removes both
     * "word" and "word_5". It then discards all three type caches whatever type is given, so the
     * next isDone rereads the files.
     */
    public static void clearCache(String subject_id, String type)
    {
        if (statistic_map != null)
        {
            Iterator<String> keys = statistic_map.keySet().iterator();
            while (keys.hasNext())
            {
                String key = keys.next();
                if (key.contains(type))
                {
                    keys.remove();
                }
            }
        }

        if (word_map != null)
        {
            word_map.clear();
            word_map = null;
        }
        if (oral_map != null)
        {
            oral_map.clear();
            oral_map = null;
        }

        if (section_map != null)
        {
            section_map.clear();
            section_map = null;
        }
    }

    public static boolean isDone(String subject_id, String type,
                                 String title)
    {
        // the last marked/cancelled key is answered without reading the file
        if (last_key != null && last_key.equals(title)
                && type.equals(last_type) && subject_id != null
                && subject_id.equals(last_subject))
        {
            return is_done;
        }
        Map<String, String> the_map = null;
        // Only "word" and "book" have their own caches; any other type string shares oral_map.
        if (type.equals("word"))
        {
            if (word_map == null)
            {
                word_map = readStatisticFile(subject_id, type);
                // A missing or unreadable file is cached as an empty map, so isDone keeps
                // answering false without retrying until the cache is dropped or replaced.
                if (word_map == null)
                {
                    word_map = new HashMap<String, String>();
                }
            }
            the_map = word_map;
        }
        else if (type.equals("book"))
        {
            if (section_map == null)
            {
                section_map = readStatisticFile(subject_id, type);
                if (section_map == null)
                {
                    section_map = new HashMap<String, String>();
                }
            }
            the_map = section_map;
        }
        else
        {
            if (oral_map == null)
            {
                oral_map = readStatisticFile(subject_id, type);
                if (oral_map == null)
                {
                    oral_map = new HashMap<String, String>();
                }
            }
            the_map = oral_map;
        }
        if (the_map == null)
        {
            return false;
        }
        // Any stored value counts as done; markDone only ever stores "Y".
        return the_map.get(title) != null;
    }

    public static boolean markDone(String subject_id, String type,
                                   String title)
    {
        // Starting from the file rather than the cache means the write keeps every entry already
        // on disk, even when the cache is unloaded.
        Map<String, String> map = readStatisticFile(subject_id, type);
        if (map == null)
        {
            map = new HashMap<>();
        }
        map.put(title, "Y");
        // A loaded cache is swapped for the updated map so isDone sees the change; an unloaded
        // cache stays null and will read the new file lazily.
        if (type.equals("word"))
        {
            if (word_map != null)
            {
                word_map = map;
            }
        }
        else if (type.equals("book"))
        {
            if (section_map != null)
            {
                section_map = map;
            }
        }
        else
        {
            if (oral_map != null)
            {
                oral_map = map;
            }
        }

        // JSONObject serialises the map as an object of title keys with "Y" values, the format
        // readStatisticFile parses back.
        JSONObject o = new JSONObject(map);
        SPDataBase.writeFile(SPDataBase.statisticFilePath(),
                SPDataBase.statisticFileName(subject_id, type),
                o.toString());
        last_key = title;
        last_subject = subject_id;
        last_type = type;
        is_done = true;
        LogUtil.print(title + "mark yes\n");
        // Counts derived from the old file are now stale, so every cached bean is discarded.
        if (statistic_map != null)
        {
            statistic_map.clear();
        }
        return true;
    }

    public static boolean cancelDone(String subject_id, String type,
                                     String title)
    {
        Map<String, String> map = readStatisticFile(subject_id, type);
        // No readable file means nothing to cancel: it returns true without writing and without
        // touching the last_* fields.
        if (map == null)
        {
            return true;
        }
        map.remove(title);
        if (type.equals("word"))
        {
            if (word_map != null)
            {
                word_map = map;
            }
        }
        else if (type.equals("book"))
        {
            if (section_map != null)
            {
                section_map = map;
            }
        }
        else
        {
            if (oral_map != null)
            {
                oral_map = map;
            }
        }
        JSONObject o = new JSONObject(map);
        SPDataBase.writeFile(SPDataBase.statisticFilePath(),
                SPDataBase.statisticFileName(subject_id, type),
                o.toString());
        last_key = title;
        last_subject = subject_id;
        last_type = type;
        is_done = false;
        LogUtil.print(title + "mark no\n");
        if (statistic_map != null)
        {
            statistic_map.clear();
        }
        return true;
    }

    public static StatisticBean LoadStatisticData(String subject_id,
                                                  String type, String section)
    {
        // A different subject empties statistic_map; otherwise, including the first call, a fresh
        // empty map replaces it.
        if (StatisticEntityWithThree.subject_id != null
                && !StatisticEntityWithThree.subject_id.equals(subject_id))
        {
            // 之前的map不是这个学科，清空
            statistic_map.clear();
        }
        else
        {
            statistic_map = new HashMap<>();
        }
        StatisticEntityWithThree.subject_id = subject_id;

        boolean forExam = false;
        // A non-empty section switches to exam figures; null and "" both mean whole-type figures.
        if (section != null && section.length() > 0)
        {
            forExam = true;
        }

        if (statistic_map != null)
        {
            StatisticBean bean = null;
            if (forExam)
            {
                bean = statistic_map.get(type + "_" + section);
            }
            else
            {
                bean = statistic_map.get(type);
            }
            if (bean != null)
            {
                return bean;
            }
        }

        // Exam figures come from the section word list and the "word" file, whatever type was
        // passed.
        if (forExam)
        {
            return LoadExamData(subject_id, section);
        }

        StatisticBean bean = new StatisticBean();
        Map<String, String> map = readStatisticFile(subject_id, type);
        // Count is the number of done titles; a missing file gives 0.
        if (map == null)
        {
            bean.setCount(0);
        }
        else
        {
            bean.setCount(map.size());
        }

        // Totals are fixed at 800 for "oral" and 1000 for "book". For "word" and other types
        // setTotal is not called, so total keeps the bean's initial value. Example: a "book" file
        // with 3 titles yields count 3, total 1000.
        if (type.equals("oral"))
        {
            bean.setTotal(800);
        }
        else if (type.equals("book"))
        {
            bean.setTotal(1000);
        }
        return bean;
    }

    private static StatisticBean LoadExamData(String subject_id,
                                              String section)
    {
        StatisticBean bean = new StatisticBean();
        // Total is the length of the section list and count is how many list entries are marked in
        // the word file. For example, list [a, b, c] with a and c marked gives total 3, count 2. A
        // repeated entry is counted once per occurrence.
        List<String> list = readExamWordFile(subject_id, section);
        // No readable exam list yields 0 of 0.
        if (list == null)
        {
            bean.setTotal(0);
            bean.setCount(0);
            return bean;
        }
        bean.setTotal(list.size());
        Map<String, String> map = readStatisticFile(subject_id, "word");
        if (map == null)
        {
            bean.setCount(0);
        }
        else
        {
            int count = 0;
            for (int i = 0; i < list.size(); i++)
            {
                if (map.get(list.get(i)) != null)
                {
                    count++;
                }
            }
            bean.setCount(count);
        }
        return bean;
    }

    private static Map<String, String> readStatisticFile(String subject_id,
                                                         String type)
    {
        // Any failure, such as a missing file or text that is not a JSON object, is logged and
        // turned into null, which every caller treats as no marks.
        String filePath = SPDataBase.statisticFilePathAndName(
                subject_id, type);
        Map<String, String> map = null;
        try
        {
            String str = SPDataBase.readFile(filePath);
            // Parsing through JSONObject first rejects text that is not a JSON object before Gson
            // maps it to String values.
            JSONObject json = new JSONObject(str);
            Gson gson = MyUtil.getGson();
            map = gson.fromJson(json.toString(),
                    new TypeToken<Map<String, String>>()
                    {
                    }
                            .getType());
        }
        catch (Exception e)
        {
            ThrowableExtension.printStackTrace(e);
            map = null;
        }
        return map;
    }

    private static List<String> readExamWordFile(String subject_id,
                                                 String section)
    {
        // The exam file is parsed straight into a list of words; on any exception the error is
        // logged and null is returned.
        String filePath = SPDataBase.examFilePathAndName(subject_id,
                section);
        List<String> list = null;
        try
        {
            String str = SPDataBase.readFile(filePath);
            Gson gson = MyUtil.getGson();
            list = gson.fromJson(str,
                    new TypeToken<List<String>>()
                    {
                    }.getType());
        }
        catch (Exception e)
        {
            ThrowableExtension.printStackTrace(e);
            list = null;
        }
        return list;
    }

    /**
     * Stores the given outline JSON unchanged as the subject's book outline file; nothing here
     * parses or checks it.
     */
    public static void createBookOutlineForReading(String subject_id, String json){
        SPDataBase.writeFilePlain(SPDataBase.bookOutlineMapFilePath(subject_id)
                , SPDataBase.bookOutlineFileName(subject_id)
                , json);
    }

    /**
     * Works like the book outline writer, but writes one file per section, named from the subject
     * and section ids.
     */
    public static void createBookSectionOutlineForReading(String subject_id, String section_id, String json){
        SPDataBase.writeFilePlain(SPDataBase.sectionOutlineMapFilePath(subject_id)
                , SPDataBase.sectionOutlineFileName(subject_id, section_id)
                , json);
    }
}
