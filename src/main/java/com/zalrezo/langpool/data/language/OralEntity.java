/*
 * Gives static access to a book's oral-course data files: the category outline list, the unit
 * list, a book-related string map, per-category sentence lists and a key-to-unit map. Each reader
 * builds a path through SPDataBase and parses JSON with Gson, printing any exception and returning
 * null. Only the key-to-unit map is cached, in keytounit_map; the two unit-conversion methods fill
 * it on first use and clearCache drops it. The lookups by category id scan the category list of
 * the fixed book "chinese-english" and re-read that file on each call.
 */
package com.zalrezo.langpool.data.language;

import android.text.TextUtils;

import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.bean.ParagraphBean;
import com.zalrezo.langpool.data.SPDataBase;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.utils.MyUtil;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class OralEntity {

	/**
	 * Loaded for whichever book_id first needs it and reused for every later book_id until
	 * clearCache runs.
	 */
	public static Map<String,String> keytounit_map;

	/**
	 * Clearing before dropping empties the map for anything still holding it; the next conversion
	 * reloads the file.
	 */
	public static void clearCache() {
		if(keytounit_map!=null) keytounit_map.clear();
		keytounit_map = null;
	}

	/**
	 * 得到言语功能课程的分类
	 * 
	 * @param book_id
	 */
	public static List<OutlineBean> loadCatogory(String book_id) {
		return readCategoryFile(book_id);
	}
	
	/**
	 * 加载书的单元和课的关系字典
	 * @param book_id
	 */
	public static Map<String,String> loadOralBookSearchMap(String book_id){
		return readOralBookRelatedMap(book_id);
	}
	
	public static List<String> loadUnitList(String book_id){
		return readUnitListFile(book_id);
	}
	
	/**
	 * 把key（例如Module1 Unit 1）转变成类似U1_4_10_00的格式
	 * @param book_id
	 * @param key
	 */
	public static String unitIDFromKeyToUnit(String book_id,String key){
		// Returns "" when an argument is empty, the map cannot be read, or SPStringUtil.isEmpty
		// rejects the mapped value.
		String result = "";
		if (TextUtils.isEmpty(book_id) || TextUtils.isEmpty(key))
			return result;
		if(keytounit_map==null) keytounit_map = readKeyToUnitFile(book_id);
		if(keytounit_map==null) return result;
		String kid = keytounit_map.get(key);
		if (SPStringUtil.isEmpty(kid))
			return result;
		result = SPStringUtil.checkNull(kid);
		return result;
	}
	
	/**
	 * Returns the key that the map used for key lookups maps to unitID; returns "" when either
	 * argument is empty, the map cannot be read or no key maps to unitID.
	 */
	public static String keyToUnitFromUnitID(String book_id,String unitID){
		String key = "";
		if (TextUtils.isEmpty(book_id) || TextUtils.isEmpty(unitID)) return key;
		if(keytounit_map==null) keytounit_map = readKeyToUnitFile(book_id);
		if(keytounit_map==null) return key;
		// Linear scan; if several keys share the value, the map's iteration order decides which
		// key is returned.
		for(Map.Entry<String,String> entry : keytounit_map.entrySet()){
			if(unitID.equals(entry.getValue())) return SPStringUtil.checkNull(entry.getKey());
		}
		return key;
	}
	
	/**
	 * Returns the first non-null outline whose id equals id, or null when the list is unreadable
	 * or has no match.
	 */
	public static OutlineBean outlineOfCategory(String id){
		List<OutlineBean> outline_list = loadCatogory("chinese-english");
		if(outline_list==null) return null;
		for(int i=0;i<outline_list.size();i++){
			OutlineBean outline_bean = outline_list.get(i);
			if(outline_bean==null) continue;
			else{
				if(outline_bean.getId().equals(id)){
					return outline_bean;
				}
			}
		}
		return null;
	}
	
	/**
	 * Same scan, returning the match's key, or "" when nothing matches.
	 */
	public static String keyOfCategory(String id){
		String result = "";
		List<OutlineBean> outline_list = loadCatogory("chinese-english");
		if(outline_list==null) return result;
		for(int i=0;i<outline_list.size();i++){
			OutlineBean outline_bean = outline_list.get(i);
			if(outline_bean==null){
				continue;
			}else{
				if(outline_bean.getId().equals(id)){
					result = outline_bean.getKey();
					return result;
				}
			}
		}
		return result;
	}
	
	/**
	 * Same scan, but both the stored id and the caption go through SPStringUtil.checkNull; returns
	 * "" when nothing matches.
	 */
	public static String captionOfCategory(String id){
		String result = "";
		List<OutlineBean> outline_list = loadCatogory("chinese-english");
		if(outline_list==null) return result;
		for(int i=0;i<outline_list.size();i++){
			OutlineBean outline_bean = outline_list.get(i);
			if(outline_bean==null){
				continue;
			}else{
				String string = SPStringUtil.checkNull(outline_bean.getId());
				if(string.equals(id)){
					result = outline_bean.getCaption();
					return SPStringUtil.checkNull(result);
				}
			}
		}
		return result;
	}
	
	/**
	 * Same scan, returning the image id as stored, or "" when nothing matches.
	 */
	public static String imageOfCategory(String id){
		String result = "";
		List<OutlineBean> outline_list = loadCatogory("chinese-english");
		if(outline_list==null) return result;
		for(int i=0;i<outline_list.size();i++){
			OutlineBean outline_bean = outline_list.get(i);
			if(outline_bean==null){
				continue;
			}else{
				if(outline_bean.getId().equals(id)){
					result = outline_bean.getImageid();
					return result;
				}
			}
		}
		return result;
	}
	
	/**
	 * Delegates to MaterialEntity with the type "oralvideo" and the selector "all".
	 */
	public static List<OutlineBean> loadHotOralVideoList(String book_id) {
		return MaterialEntity.loadMaterialProfileList(book_id, "oralvideo","all");
	}
	
	/**
	 * Builds a fixed layout on each call: each "category= left || right" row holds two names, and
	 * the right one may be blank. Empty strings separate blocks, and the other lines are heading
	 * text.
	 */
	public static List<String> loadOralCategoryLayoutList() {
		List<String> list  = new ArrayList<String>();
		list.add("category= school || job");
		list.add("category= love || travel");		
		list.add("category= traffic || culture");
		list.add("");
		list.add("下面几个，对应的是#@《词汇专题-人的基本生活》");
		list.add("category= eat || drink");
		list.add("category= sleep || washpack");
		list.add("category= dressmakeup || money");
		list.add("category= health || ");
		list.add("");
		list.add("下面几个，对应的是#@《词汇专题-人的基本活动》");
		list.add("category= havefun || movietv");
		list.add("category= musicdance || photo");
		list.add("category= network || outdoors");
		list.add("category= exercise || moreactivity");
		list.add("");
		list.add("下面几个，对应的是#@《词汇专题-人的基本交流》");
		list.add("category= contactphone || morecomm");
		list.add("");
		
		list.add("下面几个，对应的是#@ 词汇专题关于人的");
		list.add("category= sense || move");
		list.add("category= mood || who");
		list.add("category= appearance || personality");
		list.add("");
		list.add("下面几个，对应的是#@词汇专题关于事/物的");
		list.add("category= animalplant || waterfire");
		list.add("category= canbeseen || notbeseen");
		list.add("category= attribute || statedesc");
		list.add("category= develop || ");
		list.add("");
		list.add("category= time || place");
		list.add("category= degree || connection");
		return list;
	}
	
	/**
	 * 读list
	 * 
	 * @param book_id
	 */
	private static List<OutlineBean> readCategoryFile(String book_id){
		// Parses the book's oral category file as a list of outlines.
		List<OutlineBean> category_oral_list = null;
		String path = SPDataBase.oralCategoryFilePathAndName(book_id);
		try {
			String json = SPDataBase.readFile(path);
			Type type = new TypeToken<List<OutlineBean>>(){}.getType();
			category_oral_list = MyUtil.getGson().fromJson(json,type);
		}  catch (Exception e) {
			e.printStackTrace();
		}
		return category_oral_list;
	}

	private static Map<String,String> readOralBookRelatedMap(String book_id){
		// Parses the book-related file as a flat string map.
		Map<String,String> book_related_map = null;
		String path = SPDataBase.oralBookRelatedFilePathAndName(book_id);
		try {
			String json = SPDataBase.readFile(path);
			Type type = new TypeToken<Map<String,String>>(){}.getType();
			book_related_map = MyUtil.getGson().fromJson(json,type);
		}  catch (Exception e) {
			e.printStackTrace();
		}
		return book_related_map;
	}
	
	/**
	 * 读list
	 * 
	 * @param book_id
	 */
	private static List<String> readUnitListFile(String book_id){
		// Parses the unit list file as a list of strings.
		List<String> category_oral_list = null;
		String path = SPDataBase.oralUnitListFilePathAndName(book_id);
		try {
			String json = SPDataBase.readFile(path);
			Type type = new TypeToken<List<String>>(){}.getType();
			category_oral_list = MyUtil.getGson().fromJson(json,type);
		}  catch (Exception e) {
			e.printStackTrace();
		}
		return category_oral_list;
	}
	
	/**
	 * 读list
	 * 
	 * @param book_id
	 * @param category
	 */
	public static List<ParagraphBean> readCategoryAllOralSentenceFile(String book_id,String category){
		// Public and uncached: reads one category's sentence file as paragraphs each time it is
		// called.
		List<ParagraphBean> category_oral_list = null;
		String path = SPDataBase.categoryOralSentenceFilePathAndName(book_id,category);
		try {
			String json = SPDataBase.readFile(path);
			Type type = new TypeToken<List<ParagraphBean>>(){}.getType();
			category_oral_list = MyUtil.getGson().fromJson(json,type);
		}  catch (Exception e) {
			e.printStackTrace();
		}
		return category_oral_list;
	}
	
	/**
	 * The result becomes keytounit_map, so a null here makes both conversions return "".
	 */
	private static Map<String,String> readKeyToUnitFile(String book_id){
		String key_file = SPDataBase.oralKeyToUnitFilePathAndName(book_id);
		return SPDataBase.readDataBaseFileByStringMap(key_file);
	}
}
