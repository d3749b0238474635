/*
 * Keeps per-subject mark and progress statistics in static, lazily loaded caches and saves them as
 * JSON files. Each statistic type has a two-level cache: object type, then item name, then flag.
 * loadMap fills a cache from its file on first use and hands back the live inner map. The mark and
 * done methods change that map in place, then writeMapFile writes the whole cache for that type
 * back to disk. Day-based done lists live under the "exp-done-day" object as semicolon-joined
 * strings keyed by date plus "-words". A separate cache holds sentence outline beans, and the
 * create methods write caller-supplied JSON straight to files.
 */
package com.zalrezo.langpool.data.common;

import com.alibaba.fastjson.JSON;
import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.bean.StatisticBean;
import com.zalrezo.langpool.data.SPDataBase;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.language.ExamEntity;
import com.zalrezo.langpool.ui.language.exam.ExamWordNavigationView;
import com.zalrezo.langpool.utils.MyUtil;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class StatisticEntity {
	
	/**
	 * Cache of computed StatisticBean figures keyed by string; every method that changes marks
	 * clears it so figures are not reused after a change.
	 */
	private static Map<String, StatisticBean> statistic_map = null;
	
	/**
	 * Cache for the "expression" statistic type: outer key is the object type (e.g. "exp-done",
	 * "exp-done-day"), inner map goes from item name to flag.
	 */
	private static Map<String, Map<String, String>> word_marked_map = null;
	private static Map<String, Map<String, String>> sentence_marked_map = null;
	private static Map<String, Map<String, String>> section_marked_map = null;
	private static Map<String, Map<String, String>> wordgroup_marked_map = null;
	private static Map<String, Map<String, String>> listeningtest_marked_map = null;
	private static Map<String, Map<String, String>> subject_marked_map = null;
	/**
	 * Records which of "wordgroup-story" or "wordgroup-root" wordgroup_marked_map currently holds;
	 * loadMap reloads when a different one is asked for, and writeMapFile writes only when the
	 * type matches.
	 */
	private static String wordgroup_marked_type = null;
	/**
	 * Same role as wordgroup_marked_type, for the catch-all subject_marked_map that serves any
	 * statistic type not handled by its own cache.
	 */
	private static String subject_marked_type = null;
	
	/**
	 * Sentence outline maps keyed by the sentence index file name, each mapping a statistic type
	 * to its OutlineBean.
	 */
	private static Map<String, Map<String, OutlineBean>> sentence_index_map = null;
	
	/**
	 * One-entry memo for isDone: last_key is the word last marked or unmarked and last_is_done its
	 * state; setting it to null turns the memo off.
	 */
	private static String last_key = null;
	private static boolean last_is_done = false;

	public StatisticEntity() {
	}

	/**
	 * Removes cached figures whose key contains type, then drops every mark cache and the sentence
	 * index cache so the next loadMap rereads from disk; subject is not used.
	 */
	public static void clearCache(String subject, String type) {
		if (statistic_map!=null) {
			for (String key : statistic_map.keySet()) {
				if (key.contains(type)) {
					statistic_map.remove(key);
				}
			}
		}
		last_key = null;
		if (word_marked_map!=null) {
			word_marked_map.clear();
			word_marked_map = null;
		}
		if (sentence_marked_map!=null) {
			sentence_marked_map.clear();
			sentence_marked_map = null;
		}
		if (section_marked_map!=null) {
			section_marked_map.clear();
			section_marked_map = null;
		}
		if (wordgroup_marked_map!=null) {
			wordgroup_marked_map.clear();
			wordgroup_marked_map = null;
		}
		if (listeningtest_marked_map!=null) {
			listeningtest_marked_map.clear();
			listeningtest_marked_map = null;
		}
		if (sentence_index_map!=null) {
			sentence_index_map.clear();
			sentence_index_map = null;
		}
		if (subject_marked_map!=null) {
			subject_marked_map.clear();
			subject_marked_map = null;
		}
	}
	
	/*//*****
	 * 判断对象是否Marked
	 ********************/
	public static boolean isObjectMarked(String subject, String statistic_type, String object_type, String object_name, String target_flag) {
		// loadMap never returns null for non-empty types, since it creates an empty inner map, so
		// an unknown object just reads as not marked. Both sides pass through checkNull, so a null
		// target_flag matches a missing entry only if checkNull maps both the same way.
		Map<String, String> map = StatisticEntity.loadMap(subject, statistic_type, object_type);
		if (map==null)
			return false;
		if (SPStringUtil.isEmpty(object_name))
			return false;
		String word = object_name;
		String flag = SPStringUtil.checkNull(target_flag);
		if (flag.equals(SPStringUtil.checkNull(map.get(word))))
			return true;
		return false;
	}
	
	/*//*****
	 * Mark对象Batch
	 ********************/
	public static boolean markObjectBatch(String subject, List<String> word_list, String statistic_type, String object_type, String target_flag) {
		if (word_list==null)
			return false;
		if (SPStringUtil.isEmpty(statistic_type))
			return false;
		if (SPStringUtil.isEmpty(object_type))
			return false;
		Map<String, String> map = StatisticEntity.loadMap(subject, statistic_type, object_type);
		if (map==null)
			return false;
		String flag = SPStringUtil.checkNull(target_flag);
		for (int i=0; i<word_list.size(); i++) {
			String word = SPStringUtil.checkNull(word_list.get(i));
			if (SPStringUtil.isEmpty(word))
				continue;
			if (SPStringUtil.isEmpty(flag)) {
				map.remove(word);
			}
			else {
				map.put(word, flag);
			}
		}
		last_key = null;
		String type = SPStringUtil.checkNull(statistic_type);
		// For sentence marks, the current subject setting is also passed to
		// SettingEntity.setSentenceMarkFlag.
		if (type.equals("sentence-chn")) {
			String syn_conf = SettingEntity.loadSubject();
			SettingEntity.setSentenceMarkFlag(syn_conf);
		}
		StatisticEntity.writeMapFile(subject, type);
		if (statistic_map!=null) {
			statistic_map.clear();
		}
		return true;
	}
	
	/**
	 * Returns null rather than an empty list when the map is empty or target_flag is empty.
	 * Otherwise returns keys whose flag equals target_flag, in HashMap order.
	 */
	public static List<String> listOfObjectMarked(String subject, String statistic_type, String object_type, String target_flag) {
		Map<String, String> map = StatisticEntity.loadMap(subject, statistic_type, object_type);
		if (map==null || map.size()==0)
			return null;
		String flag = SPStringUtil.checkNull(target_flag);
		if (SPStringUtil.isEmpty(flag))
			return null;
		List<String> list = new ArrayList<String>();
		for (String k : map.keySet()) {
			if (SPStringUtil.isEmpty(k))
				continue;
			if (flag.equals(SPStringUtil.checkNull(map.get(k)))) {
				list.add(k);
			}
		}
		return list;
	}
	
	/**
	 * Serializes entries as "key&&value]]" pairs, e.g. {apple=focus} gives "apple&&focus]]";
	 * entries with empty key or value are skipped, and an empty map gives "---".
	 */
	public static String textOfObjectMarked(String subject, String statistic_type, String object_type) {
		Map<String, String> map = StatisticEntity.loadMap(subject, statistic_type, object_type);
		if (map==null || map.size()==0)
			return "---";
		String text = "";
		for (String k : map.keySet()) {
			if (SPStringUtil.isEmpty(k))
				continue;
			String v = SPStringUtil.checkNull(map.get(k));
			if (SPStringUtil.isEmpty(v))
				continue;
			text += k + "&&" + v + "]]";
		}
		return text;
	}
	
	/**
	 * Rebuilds one object-type map under the "expression" statistic from text parsed by
	 * stringToListWithFormat. Every word gets the flag "Y", so earlier flag values are not
	 * restored. The whole inner map for type is replaced, and "---" restores an empty map. The
	 * subject comes from SettingEntity.loadSubject, not from a parameter.
	 */
	public static boolean restorObjectMarkedMap(String word_text, String type) {
		if (SPStringUtil.isEmpty(word_text))
			return true;
		Map<String, String> map = new HashMap<String, String>();
		List<String> word_list = new ArrayList<String>();
		String text = SPStringUtil.checkNull(word_text, true);
		if (!text.equals("---")) {
			word_list = SPStringUtil.stringToListWithFormat(text);
		}
		// A failed parse returns false before anything in the cache or on disk changes.
		if (word_list==null)
			return false;
		for (int i=0; i<word_list.size(); i++) {
			String word = SPStringUtil.checkNull(word_list.get(i));
			if (SPStringUtil.isEmpty(word))
				continue;
			map.put(word, "Y");
		}
		// The expression cache is loaded from file first so that the write below keeps the other
		// object types stored in the same file.
		if (word_marked_map==null) {
			String subject = SettingEntity.loadSubject();
			word_marked_map = StatisticEntity.readMapFile(subject, "expression");
			if (word_marked_map==null) {
				word_marked_map = new HashMap<String, Map<String, String>>();
			}
		}
		word_marked_map.put(type, map);
		last_key = null;
		String subject = SettingEntity.loadSubject();
		StatisticEntity.writeMapFile(subject, "expression");
		if (statistic_map!=null) {
			statistic_map.clear();
		}
		return true;
	}
	
	/**
	 * Counts every entry whatever its flag, so despite the name it is not limited to "focus"
	 * flags.
	 */
	public static int countOfObjectFocus(String subject, String statistic_type, String object_type) {
		Map<String, String> map = StatisticEntity.loadMap(subject, statistic_type, object_type);
		if (map==null || map.size()==0)
			return 0;
		int count = map.size();
		return count;
	}
	
	/**
	 * Uses "exp-done" as the object type.
	 */
	public static boolean isDone(String subject, String statistic_type, String text) {
		return StatisticEntity.isDone(subject, statistic_type, "exp-done", text);
	}
	
	public static boolean isDone(String subject, String statistic_type, String object_type, String words) {
		String key = words;
		// The memo is checked before any map lookup, so a word just marked or cancelled is
		// answered from last_is_done.
		if (StatisticEntity.last_key!=null && StatisticEntity.last_key.equals(key)) {
			return StatisticEntity.last_is_done;
		}
		Map<String, String> map = StatisticEntity.loadMap(subject, statistic_type, object_type);
		if (map==null)
			return false;
		// Any stored value, even an empty string, counts as done; only a missing key gives false.
		String v = map.get(key);
		if (v==null) {
			return false;
		}
		return true;
	}
	
	public static boolean markDone(String subject, String word) {
		if (SPStringUtil.isEmpty(word))
			return false;
		List<String> list = new ArrayList<String>();
		list.add(word);
		return StatisticEntity.markDoneBatch(subject, list);
	}
	
	/**
	 * A null map from loadMap is replaced by a detached empty map, which writeMapFile would not
	 * see, so results persist only through the cached map.
	 */
	public static boolean markDoneBatch(String subject, List<String> word_list) {
		if (word_list==null)
			return false;
		Map<String, String> map = StatisticEntity.loadMap(subject, "expression", "exp-done");
		if (map==null) {
			map = new HashMap<String, String>();
		}
		for (int i=0; i<word_list.size(); i++) {
			String word = SPStringUtil.checkNull(word_list.get(i));
			if (SPStringUtil.isEmpty(word))
				continue;
			String v = SPStringUtil.checkNull(map.get(word));
			// Only a word's first transition to done is recorded in today's day list; words
			// already done are written again as "Y" but not re-added.
			if (SPStringUtil.isEmpty(v)) {
				StatisticEntity.markDoneDay(subject, word);
			}
			map.put(word, "Y");
			// After a batch the memo holds the last non-empty word in the list.
			StatisticEntity.last_key = word;
			StatisticEntity.last_is_done = true;
		}
		// This write also saves the "exp-done-day" entries changed by markDoneDay, because both
		// object types sit in word_marked_map.
		StatisticEntity.writeMapFile(subject, "expression");
		if (statistic_map!=null) {
			statistic_map.clear();
		}
		return true;
	}
	
	/**
	 * Removes the word from "exp-done" and saves; today's day list is not touched here,
	 * cancelDoneDay handles it separately.
	 */
	public static boolean cancelDone(String subject, String word) {
		Map<String, String> map = loadMap(subject, "expression", "exp-done");
		if (map==null)
			return true;
		map.remove(word);
		StatisticEntity.writeMapFile(subject, "expression");
		StatisticEntity.last_key = word;
		StatisticEntity.last_is_done = false;
		if (statistic_map!=null) {
			statistic_map.clear();
		}
		return true;
	}
	
	/**
	 * Changes only the cached "exp-done-day" map and does not write the file; the change reaches
	 * disk with the next "expression" write, such as the one in markDoneBatch.
	 */
	public static void markDoneDay(String subject, String word) {
		if (SPStringUtil.isEmpty(word))
			return;
		Map map = StatisticEntity.loadMap(subject, "expression", "exp-done-day");
		if (map==null)
			return;
		String date = MyUtil.today();
		// Wrapping the stored string in ";" makes contains match whole items only. For example,
		// stored "a;b" becomes ";a;b;", so word "b" is found and nothing changes, while "ab" would
		// not match.
		String words = ";" + SPStringUtil.checkNull((String)map.get(date+"-words")) + ";";
		if (words.contains(";"+word+";")) {
			
		}
		else {
			words += (";"+word);
			map.put(date+"-words", words);
		}
	}
	
	/**
	 * Like markDoneDay, this edits the cache only and leaves the write to a later "expression"
	 * save.
	 */
	public static void cancelDoneDay(String subject, String word) {
		if (SPStringUtil.isEmpty(word))
			return;
		Map map = StatisticEntity.loadMap(subject, "expression", "exp-done-day");
		if (map==null)
			return;
		String date = MyUtil.today();
		String words = ";" + SPStringUtil.checkNull((String)map.get(date+"-words")) + ";";
		// Example: stored "a;b;c" and word "b" give ";a;b;c;", which becomes ";a;c;" after the
		// replace; collapsing ";;" cleans up joins left by earlier appends.
		if (words.contains(";"+word+";")) {
			words = words.replace(";"+word+";", ";");
			words = words.replace(";;", ";");
			map.put(date+"-words", words);
		}
		else {
			
		}
	}
	
	/**
	 * Parses the date's list and drops void entries with filterListByVoid. It then returns the
	 * full count when there is no exam subject or no exam word list; otherwise it returns only the
	 * words also in the exam list.
	 */
	public static int countOfWordDoneByDayAndExam(String subject, List<String> exam_word_list, String exam_subject, String date) {
		Map map = StatisticEntity.loadMap(subject, "expression", "exp-done-day");
		if (map==null || map.size()==0)
			return 0;
		String words = SPStringUtil.checkNull((String)map.get(date+"-words"));
		List<String> list = SPStringUtil.stringToListWithFormat(words);
		list = SPStringUtil.filterListByVoid(list);
		if (list==null || list.size()==0)
			return 0;
		if (ExamWordNavigationView.isNoExamSubject(exam_subject)) {
			return list.size();
		}
		if (exam_word_list==null) {
			return list.size();
		}
		List<String> list_word_in_exam = StatisticEntity.siftWordListInExam(list, exam_word_list);
		return list_word_in_exam.size();
	}
	
	/**
	 * Builds "date=w1;w2;" (title only when has_title). Unlike the count method, a null exam list
	 * returns "" here. An empty day map gives "---" with a title, while an empty day list always
	 * gives "".
	 */
	public static String textOfWordDoneMapByDayAndExam(String subject, String date, List<String> exam_word_list, String exam_subject, boolean has_title) {
		Map map = StatisticEntity.loadMap(subject, "expression", "exp-done-day");
		if (map==null || map.size()==0) {
			if (has_title)
				return "---";
			return "";
		}
		String words = SPStringUtil.checkNull((String)map.get(date+"-words"));
		List<String> list = SPStringUtil.stringToListWithFormat(words);
		list = SPStringUtil.filterListByVoid(list);
		if (list==null || list.size()==0)
			return "";
		if (exam_word_list==null)
			return "";
		if (!ExamWordNavigationView.isNoExamSubject(exam_subject)) {
			List<String> list_word_in_exam = StatisticEntity.siftWordListInExam(list, exam_word_list);
			list = list_word_in_exam;
		}
		if (list==null)
			return "";
		String text = "";
		if (has_title)
			text += date + "=";
		for (int i=0; i<list.size(); i++) {
			String word = SPStringUtil.checkNull(list.get(i));
			if (SPStringUtil.isEmpty(word))
				continue;
			text += word + ";";
		}
		return text;
	}
	
	/**
	 * Builds a lookup of non-empty exam words, then keeps matching entries of word_list in their
	 * order, duplicates included. For example, [a,b,a] against exam [a] gives [a,a]. Null input
	 * gives null.
	 */
	public static List<String> siftWordListInExam(List<String> word_list, List<String> exam_word_list) {
		if (word_list==null)
			return null;
		if (exam_word_list==null)
			return null;
		List<String> list = new ArrayList<String>();
		Map<String, String> map_exam = new HashMap<String, String>();
		for (int i=0; i<exam_word_list.size(); i++) {
			String word = SPStringUtil.checkNull(exam_word_list.get(i));
			if (SPStringUtil.isEmpty(word))
				continue;
			map_exam.put(word, word);
		}
		for (int i=0; i<word_list.size(); i++) {
			String word = SPStringUtil.checkNull(word_list.get(i));
			if (SPStringUtil.isEmpty(word))
				continue;
			if (SPStringUtil.isEmpty(map_exam.get(word))) {
				
			}
			else {
				list.add(word);
			}
		}
		return list;
	}
	
	/**
	 * Output looks like "alldone=a;b;" with keys in HashMap order, or "---" when nothing is done;
	 * restorWordDoneMap reads this format back.
	 */
	public static String textOfWordDoneMap(String subject) {
		Map<String, String> map = StatisticEntity.loadMap(subject, "expression", "exp-done");
		if (map==null || map.size()==0)
			return "---";
		String text = "alldone=";
		for (String k : map.keySet()) {
			if (SPStringUtil.isEmpty(k))
				continue;
			text += k + ";";
		}
		return text; 
	}
	
	public static boolean restorWordDoneMap(String word_text) {
		if (SPStringUtil.isEmpty(word_text))
			return true;
		Map<String, String> map = new HashMap<String, String>();
		
		// Only the text before the first "]]" is used, with the "alldone=" prefix removed.
		String content = SPStringUtil.analyzeFirstStringPart(SPStringUtil.checkNull(word_text, true), "]]").replace("alldone=", "");
		List<String> word_list = new ArrayList<String>();
		boolean is_none = false;
		if (content.equals("---"))
			is_none = true;
		else
			word_list = SPStringUtil.stringToListWithFormat(content);
		if (word_list==null)
			return false;
		for (int i=0; i<word_list.size(); i++) {
			String word = SPStringUtil.checkNull(word_list.get(i));
			if (SPStringUtil.isEmpty(word))
				continue;
			map.put(word, "Y");
		}
		String syn_conf = SettingEntity.loadSubject(); 
		Map<String, String> old_map = StatisticEntity.loadMap(syn_conf, "expression", "exp-done");
		// An existing done map is kept when it already has at least as many words as the restore
		// text. For example, 10 stored against 8 incoming keeps the stored map; 12 incoming
		// replaces it. A "---" restore always overwrites with an empty map.
		if (old_map!=null && !is_none && old_map.size()>=map.size()) {
			return true;
		}
		last_key = null;
		// The loadMap call above ensures word_marked_map is loaded, so the four-argument write can
		// place the new map into the cache before saving.
		StatisticEntity.writeMapFile(syn_conf, "expression", "exp-done", map);
		if (statistic_map!=null) {
			statistic_map.clear();
		}
		return true;
	}
	
	/**
	 * type is ignored; the figures come from LoadExamData.
	 */
	public static StatisticBean LoadStatisticDataByExam(String subject, String type, String exam_subject) {
		return StatisticEntity.LoadExamData(subject, exam_subject);
	}
	
	/**
	 * Tallies flags: "known" goes to simple, "part" to part, "focus" to focus, "done" to done;
	 * other flags are not counted. Total and count stay 0.
	 */
	public static StatisticBean LoadStatisticDataByCommon(String subject, String type, String object) {
		StatisticBean bean = new StatisticBean();
		bean.setTotal(0);
		bean.setCount(0);
		bean.setSimple(0);
		bean.setPart(0);
		bean.setFocus(0);
		Map<String, String> map = StatisticEntity.loadMap(subject, type, object);
		if (map==null) {
			return bean;
		}
		int count_simple = 0;
		int count_part = 0;
		int count_focus = 0;
		int count_done = 0;
		for (String word : map.keySet()) {
			if (SPStringUtil.isEmpty(word))
				continue;
			String flag = SPStringUtil.checkNull(map.get(word));
			if (flag.equals("known")) {
				count_simple++;
			}
			else if (flag.equals("part")) {
				count_part++;
			}
			else if (flag.equals("focus")) {
				count_focus++;
			}
			else if (flag.equals("done")) {
				count_done++;
			}
		}
		bean.setSimple(count_simple);
		bean.setPart(count_part);
		bean.setFocus(count_focus);
		bean.setDone(count_done);
		return bean;
	}
	
	/**
	 * Total is the exam list size, counting empty entries and duplicates. Each non-empty exam word
	 * is then looked up in the "exp-done" map: "simple" counts as master and "known" as simple.
	 * Words missing from the map add nothing.
	 */
	public static StatisticBean LoadExamData(String subject, String exam_subject) {
		StatisticBean bean = new StatisticBean();
		bean.setTotal(0);
		bean.setCount(0);
		bean.setMaster(0);
		bean.setSimple(0);
		bean.setPart(0);
		bean.setFocus(0);
		List<String> exam_word_list = ExamEntity.loadAllWordList(subject, SPStringUtil.checkNull(exam_subject));
		if (exam_word_list==null) {
			return bean;
		}
		bean.setTotal(exam_word_list.size());
		Map<String, String> map_statistics = StatisticEntity.loadMap(subject, "expression", "exp-done");
		if (map_statistics==null) {
			return bean;
		}
		int count_simple = 0;
		int count_part = 0;
		int count_focus = 0;
		int count_master = 0;
		for (int i=0; i<exam_word_list.size(); i++) {
			String word = exam_word_list.get(i);
			if (SPStringUtil.isEmpty(word))
				continue;
			String flag = SPStringUtil.checkNull(map_statistics.get(word));
			if (flag.equals("simple")) {
				count_master++;
			}
			else if (flag.equals("known")) {
				count_simple++;
			}
			else if (flag.equals("part")) {
				count_part++;
			}
			else if (flag.equals("focus")) {
				count_focus++;
			}
		}
		bean.setMaster(count_master);
		bean.setSimple(count_simple);
		bean.setPart(count_part);
		bean.setFocus(count_focus);
		return bean;
	}
	
	/**
	 * Counts done words and, among them, those also present in "exp-simple". With no exam subject
	 * it counts over every done word; otherwise only over exam words that are done.
	 */
	private static StatisticBean LoadExamDataOld(String subject, String exam_subject) {
		StatisticBean bean = new StatisticBean();
		List<String> all_word_list = ExamEntity.loadAllWordList(subject, exam_subject);
		if (all_word_list==null) {
			bean.setTotal(0);
			bean.setCount(0);
			return bean;
		}
		bean.setTotal(all_word_list.size());
		Map<String, String> statistics_map = null;
		Map<String, String> statistics_word_simple_map = null;
		statistics_map = new HashMap<String, String>();
		statistics_map = StatisticEntity.loadMap(subject, "expression", "exp-done");
		statistics_word_simple_map = StatisticEntity.loadMap(subject, "expression", "exp-simple");
		if (statistics_map==null) {
			bean.setCount(0);
			bean.setSimple(0);
			return bean;
		}
		if (ExamWordNavigationView.isNoExamSubject(SPStringUtil.checkNull(exam_subject))) {
			int count_all = 0;
			int count_simple = 0;
			for (String word : statistics_map.keySet()) {
				String w = SPStringUtil.checkNull(word);
				if (SPStringUtil.isEmpty(w))
					continue;
				count_all++;
				if (statistics_word_simple_map==null) {
					
				}
				else if (statistics_word_simple_map.get(w)==null) {
					
				}
				else {
					count_simple++;
				}
			}
			bean.setCount(count_all);
			bean.setSimple(count_simple);
			return bean;
		}
		int count_all = 0;
		int count_simple = 0;
		for (int i=0; i<all_word_list.size(); i++) {
			String word = all_word_list.get(i);
			if (SPStringUtil.isEmpty(word))
				continue;
			if (statistics_map.get(word)==null) {
				
			}
			else {
				count_all++;
				if (statistics_word_simple_map==null) {
					
				}
				else if (statistics_word_simple_map.get(word)==null) {
					
				}
				else {
					count_simple++;
				}
			}
		}
		bean.setCount(count_all);
		bean.setSimple(count_simple);
		return bean;
	}
	
	/**
	 * Returns the live cached inner map, so changes by callers go into the cache and are saved by
	 * the next writeMapFile for that type. It returns null only when either type is empty. A
	 * failed file read leaves an empty cache.
	 */
	public static Map<String, String> loadMap(String subject, String statistic_type, String object_type){
		if (SPStringUtil.isEmpty(statistic_type) || SPStringUtil.isEmpty(object_type))
			return null;
		Map<String, String> map = null;
		if (statistic_type.equals("expression")) {
			if (word_marked_map==null) {
				word_marked_map = StatisticEntity.readMapFile(subject, statistic_type);
				if (word_marked_map==null) {
					word_marked_map = new HashMap<String, Map<String, String>>();
				}
			}
			map = word_marked_map.get(object_type);
			if (map==null) {
				map = new HashMap<String, String>();
				word_marked_map.put(object_type, map);
			}
		}
		else if (statistic_type.equals("sentence-chn")) {
			if (sentence_marked_map==null) {
				sentence_marked_map = StatisticEntity.readMapFile(subject, statistic_type);
				if (sentence_marked_map==null) {
					sentence_marked_map = new HashMap<String, Map<String, String>>();
				}
			}
			map = sentence_marked_map.get(object_type);
			if (map==null) {
				map = new HashMap<String, String>();
				sentence_marked_map.put(object_type, map);
			}
		}
		else if (statistic_type.equals("section")) {
			if (section_marked_map==null) {
				section_marked_map = StatisticEntity.readMapFile(subject, statistic_type);
				if (section_marked_map==null) {
					section_marked_map = new HashMap<String, Map<String, String>>();
				}
			}
			map = section_marked_map.get(object_type);
			if (map==null) {
				map = new HashMap<String, String>();
				section_marked_map.put(object_type, map);
			}
		}
		else if (statistic_type.equals("wordgroup-story") || statistic_type.equals("wordgroup-root")) {
			// Both wordgroup types share one cache: asking for the other type rereads its file and
			// replaces the cache held for the previous type.
			if (wordgroup_marked_map==null || !statistic_type.equals(wordgroup_marked_type)) {
				wordgroup_marked_map = StatisticEntity.readMapFile(subject, statistic_type);
				if (wordgroup_marked_map==null) {
					wordgroup_marked_map = new HashMap<String, Map<String, String>>();
				}
				wordgroup_marked_type = statistic_type;
			}
			map = wordgroup_marked_map.get(object_type);
			if (map==null) {
				map = new HashMap<String, String>();
				wordgroup_marked_map.put(object_type, map);
			}
		}
		else if (statistic_type.equals("voicetest")) {
			if (listeningtest_marked_map==null) {
				listeningtest_marked_map = StatisticEntity.readMapFile(subject, statistic_type);
				if (listeningtest_marked_map==null) {
					listeningtest_marked_map = new HashMap<String, Map<String, String>>();
				}
			}
			map = listeningtest_marked_map.get(object_type);
			if (map==null) {
				map = new HashMap<String, String>();
				listeningtest_marked_map.put(object_type, map);
			}
		}
		else {
			// Any other statistic type uses the single catch-all cache, reloaded whenever the
			// requested type differs from subject_marked_type.
			if (subject_marked_map==null || !statistic_type.equals(subject_marked_type)) {
				subject_marked_map = StatisticEntity.readMapFile(subject, statistic_type);
				if (subject_marked_map==null) {
					subject_marked_map = new HashMap<String, Map<String, String>>();
				}
				subject_marked_type = statistic_type;
			}
			map = subject_marked_map.get(object_type);
			if (map==null) {
				map = new HashMap<String, String>();
				subject_marked_map.put(object_type, map);
			}
		}
		return map;
	}
	
	/**
	 * Reads the file, parses it with org.json and then converts it with Gson into the nested map.
	 * Any failure, such as a missing file or bad JSON, is printed and returns null, which loadMap
	 * turns into an empty cache.
	 */
	private static Map<String, Map<String, String>> readMapFile(String subject_syn_conf, String type) {
		String path_and_name = SPDataBase.statisticFilePathAndName(subject_syn_conf, type);
		Map<String, Map<String, String>> map = null;
		try {
			String json = SPDataBase.readFile(path_and_name);
			JSONObject jsonObject = new JSONObject(json);
			map = MyUtil.getGson().fromJson(jsonObject.toString(), new TypeToken<Map<String, Map<String, String>>>(){}.getType());
		} catch (Exception e) {
			e.printStackTrace();
			map = null;
		}
		return map;
	}
	
	/**
	 * Picks the cache for type and writes the whole of it with fastjson. For the shared wordgroup
	 * and catch-all caches it writes only if the cache currently holds that type; a null cache
	 * writes nothing. Write errors are printed, not thrown.
	 */
	private static void writeMapFile(String subject_syn_conf, String type) {
		if (SPStringUtil.isEmpty(type))
			return;
		Map<String, Map<String, String>> map = null;
		if (type.equals("expression")) {
			map = StatisticEntity.word_marked_map;
		}
		else if (type.equals("sentence-chn")) {
			map = StatisticEntity.sentence_marked_map;
		}
		else if (type.equals("section")) {
			map = StatisticEntity.section_marked_map;
		}
		else if (type.equals("wordgroup-story") || type.equals("wordgroup-root")) {
			if (type.equals(wordgroup_marked_type))
				map = StatisticEntity.wordgroup_marked_map;
		}
		else if (type.equals("voicetest")) {
			map = StatisticEntity.listeningtest_marked_map;
		}
		else {
			if (type.equals(subject_marked_type))
				map = StatisticEntity.subject_marked_map;
		}
		if (map==null) {
			return;
		}
		try {
			String json = JSON.toJSONString(map);
			SPDataBase.writeFile(SPDataBase.statisticFilePath(), SPDataBase.statisticFileName(subject_syn_conf, type), json);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Places word_mark_map under object in the matching cache, only if that cache is loaded, then
	 * saves the whole cache for type through the two-argument write.
	 */
	private static void writeMapFile(String subject_syn_conf, String type, String object, Map<String, String> word_mark_map) {
		if (SPStringUtil.isEmpty(type) || SPStringUtil.isEmpty(object) || word_mark_map==null)
			return;
		if (type.equals("expression")) {
			if (word_marked_map!=null) {
				word_marked_map.put(object, word_mark_map);
			}
		}
		else if (object.equals("sentence-chn")) {
			if (sentence_marked_map!=null) {
				sentence_marked_map.put(object, word_mark_map);
			}
		}
		else if (object.equals("section")) {
			if (section_marked_map!=null) {
				section_marked_map.put(object, word_mark_map);
			}
		}
		else if (object.equals("voicetest")) {
			if (listeningtest_marked_map!=null) {
				listeningtest_marked_map.put(object, word_mark_map);
			}
		}
		else if (type.equals("wordgroup-story") || type.equals("wordgroup-root")) {
			if (wordgroup_marked_map!=null) {
				wordgroup_marked_map.put(object, word_mark_map);
			}
		}
		else {
			if (subject_marked_map!=null) {
				subject_marked_map.put(object, word_mark_map);
			}
		}
		StatisticEntity.writeMapFile(subject_syn_conf, type);
	}
	
	/**
	 * Looks up the bean stored under statistic_type inside the map for that sentence index file;
	 * returns null when none is stored.
	 */
	public static OutlineBean loadSentenceOutline(String subject_syn_conf, String statistic_type) {
		Map<String, OutlineBean> map = StatisticEntity.loadSentenceIndexMap(subject_syn_conf, statistic_type);
		if (map==null)
			return null;
		OutlineBean bean = map.get(statistic_type);
		return bean;
	}
	
	/**
	 * Stores bean only when none exists or the stored one has neither a category nor a section
	 * key. An existing bean with either is kept, and the method still returns true.
	 */
	public static boolean saveSentenceOutlineToFile(String subject_syn_conf, String statistic_type, OutlineBean bean) {
		if (bean==null || SPStringUtil.isEmpty(statistic_type))
			return false;
		Map<String, OutlineBean> map = StatisticEntity.loadSentenceIndexMap(subject_syn_conf, statistic_type);
		if (map==null)
			return false;
		OutlineBean bean_in_db = map.get(statistic_type);
		if (bean_in_db==null) {
			map.put(statistic_type, bean);
			StatisticEntity.saveSentenceIndexMapFile(subject_syn_conf, map, statistic_type);
			return true;
		}
		String category = SPStringUtil.checkNull(bean_in_db.getCategory());
		if (!SPStringUtil.isEmpty(category)) {
			return true;
		}
		category = SPStringUtil.checkNull(bean_in_db.getSectionkey());
		if (!SPStringUtil.isEmpty(category)) {
			return true;
		}
		map.put(statistic_type, bean);
		StatisticEntity.saveSentenceIndexMapFile(subject_syn_conf, map, statistic_type);
		return true;
	}
	
	/**
	 * The in-memory map is keyed by the index file name. A map read from file is returned, while
	 * the empty fallback is what gets stored in sentence_index_map.
	 */
	private static Map<String, OutlineBean> loadSentenceIndexMap(String subject_syn_conf, String statistic_type) {
		if (sentence_index_map==null) {
			sentence_index_map = new HashMap<String, Map<String, OutlineBean>>();
			if (sentence_index_map==null)
				return null;
		}
		String key = SPDataBase.sentenceIndexFileName(subject_syn_conf, statistic_type);
		Map<String, OutlineBean> map = sentence_index_map.get(key);
		if (map==null) {
			map = StatisticEntity.loadSentenceIndexMapFromFile(subject_syn_conf, statistic_type);
			if (map==null) {
				map = new HashMap<String, OutlineBean>();
				sentence_index_map.put(key, map);
			}
		}
		return map;
	}
	
	private static Map<String, OutlineBean> loadSentenceIndexMapFromFile(String subject_syn_conf, String statistic_type) {
		String path_and_name = SPDataBase.sentenceIndexFilePathAndName(subject_syn_conf, statistic_type);
		Map<String, OutlineBean> map = SPDataBase.readDataBaseFileByOutlineBeanMap(path_and_name);
		return map;
	}
	
	/**
	 * Writes the whole outline map as JSON, replacing the file named by sentenceIndexFileName for
	 * this subject and key; errors are printed only.
	 */
	private static void saveSentenceIndexMapFile(String subject_syn_conf, Map<String, OutlineBean> map, String key) {
		if (map==null || SPStringUtil.isEmpty(key))
			return;
		try {
			String json = JSON.toJSONString(map);
			SPDataBase.writeFile(SPDataBase.statisticFilePath(), SPDataBase.sentenceIndexFileName(subject_syn_conf, key), json);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Writes the given JSON text as-is through writeFilePlain, without parsing it; the chapter and
	 * oral sentence methods below follow the same pattern with other path and name builders.
	 */
	public static void createBookOutlineForReading(String subject, String json) {
		SPDataBase.writeFilePlain(SPDataBase.bookOutlineMapFilePath(subject), SPDataBase.bookOutlineFileName(subject), json);
	}
	
	public static void createBookSectionOutlineForReading(String subject, String book_sectionatlas, String json) {
		SPDataBase.writeFilePlain(SPDataBase.sectionOutlineMapFilePath(subject), SPDataBase.sectionOutlineFileName(subject, book_sectionatlas), json);
	}
	
	public static void createBookChapterOutlineForRecording(String subject, String section_atlas, String json) {
		SPDataBase.writeFilePlain(SPDataBase.chapterOutlineMapFilePath(subject), SPDataBase.chapterOutlineFileName(subject, section_atlas), json);
	}
	
	public static void createBookChapterStoryOutlineForRecording(String subject, String section_atlas, String chapter, String json) {
		SPDataBase.writeFilePlain(SPDataBase.chapterStoryMapFilePath(subject, section_atlas), SPDataBase.chapterStoryFileName(subject, section_atlas, chapter), json);
	}

	/**
	 * The directory is built from subject and section, while the file name comes from
	 * subject_syn_conf, class_name and is_only_mp3.
	 */
	public static void createSectionOralSentenceFile(String ser_sentence_json, String subject, String section, String subject_syn_conf, String class_name, boolean is_only_mp3) {
		SPDataBase.writeFilePlain(SPDataBase.sectionOralSentenceFilePathInner(subject, section), SPDataBase.sectionOralSentenceFileNameInner(subject_syn_conf, class_name, is_only_mp3), ser_sentence_json);
	}
}
