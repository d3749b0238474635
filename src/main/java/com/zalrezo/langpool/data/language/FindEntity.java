/*
 * Turns user search text into lookup keys and resolves them to leaf entries of an index tree. Raw
 * text has its separators unified to ";", is split into keys, and each key is normalized and,
 * unless BookSearchLibrary knows it as a fixed expression, reduced to a base form. startSearch
 * looks each key up and combines the answer ID lists through SPStringUtil.mergeStringList, and
 * findIndexBeanBySectionID walks the index tree to collect the IndexBeans for those IDs. The index
 * library and the key-to-unit map are loaded lazily into static fields that every caller shares,
 * and clearCache drops both. The remaining methods read per-language JSON files for categories,
 * unit lists and related maps.
 */
package com.zalrezo.langpool.data.language;

import android.text.TextUtils;

import com.zalrezo.langpool.bean.IndexBean;
import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.data.SPDataBase;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.utils.MyUtil;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FindEntity
{
    /**
     * Index tree from BookIndexLibrary, shared by startSearch and findIndexBeanBySectionID; it
     * stays null until first needed and again after clearCache.
     */
    private static List<IndexBean> index_list_lib;
    
    /**
     * Filled on the first keyToUnitFromUnitID call for the language_id passed then; later calls
     * reuse it even with another language_id until clearCache resets it.
     */
    public static Map<String, String> keytounit_map;

    /**
     * Both caches are cleared and set to null so the next lookup reads the files again.
     */
    public static void clearCache()
    {
        if(keytounit_map != null)
            keytounit_map.clear();
        keytounit_map = null;
        if(index_list_lib != null)
            index_list_lib.clear();
        index_list_lib = null;
    }

    
    // 将各种分隔符统一转换为;
    public static String adjustSourceText(String input_text)
    {
        if(TextUtils.isEmpty(input_text))
            return "";
        String output_text = input_text;
        // Each listed separator, including the two-character "#@", becomes ";", e.g.
        // "go、went，gone/goes" gives "go;went;gone;goes"; trim only removes whitespace at the ends.
        output_text = output_text.replace("、", ";").replace("；", ";").replace(",", ";").replace("，", ";").replace("/", ";").replace("#@", ";").trim();
        return output_text;
    }
    
    // 返还给显示页面上的要求格式
    public static String analyzeSearchUIText(String text)
    {
        // Separators end up as "/", e.g. "go、went" gives "go/went"; a lone "-" is treated as no
        // text and returns "".
        String analyze_text = adjustSourceText(text);
        
        analyze_text = SPStringUtil.checkNull(analyze_text).trim().replace(";", "/");
        
        if(analyze_text.equals("-"))
            analyze_text = "";
        return analyze_text;
    }
    
    // 转换成查询列表，因为可能有多个
    public static List<String> analyzeSearchList(String search_text)
    {
        // Empty input gives null rather than an empty list, and startSearch also returns null for
        // null.
        if(TextUtils.isEmpty(search_text))
            return null;
        
        String text = adjustSourceText(search_text);

        List<String> search_list = new ArrayList<String>();
        
        // "a;;b" splits into "a", "" and "b"; the empty piece is skipped, so only real keys are
        // searched.
        if(text.contains(";"))   // 因为有可能有多个
        {
            String[] result_list = text.split(";");
            for(int i = 0; i < result_list.length; i++)
            {
                String one_key = result_list[i];
                if(TextUtils.isEmpty(one_key))
                    continue;
                one_key = adjustSearchKey(one_key);
                search_list.add(one_key);
            }
        }
        else
        {
            text = adjustSearchKey(text);
            search_list.add(text);
        }
        
        return search_list;
    }
    
    // 整理关键字，不是固定表达时再进行词形转换
    public static String adjustSearchKey(String src_key)
    {
        String key = SPLanguageUtil.adjustWord(src_key);

        // Fixed expressions keep their normalized form; only other words go through analyzeForm.
        if(!BookSearchLibrary.isExistExpression(key))
            key = analyzeForm(key);
        return key;
    }
    
    // 分析一个key的词形，返还处理后的词 @London's  返还 London 
    public static String analyzeForm(String src)
    {
        if(SPStringUtil.isEmpty(src))
            return "";
        src = src.trim();
        
        // 结尾有 's 或 s' 就将其去掉
        if(src.endsWith("s'") || src.endsWith("'s"))
            src = src.substring(0, src.length() - 2);
        
        // Stripping the two trailing characters turns "London's" into "London", and "players'"
        // into "player".
        String key = BookSearchLibrary.analyzeFormSearch(src);

        // When the library finds no base form, the stripped word itself is the key.
        if(TextUtils.isEmpty(key))
            key = src;
        
        return key;
    }
    
    // 开始搜索,返还符合条件的答案ID内容
    public static List<String> startSearch(List<String> search_list)
    {
        if(search_list == null || search_list.size() == 0)
            return null;
        
        // The index is loaded on first use; if loading gives null the method returns null, and the
        // next call tries again because the field is still null.
        if(index_list_lib == null)
            index_list_lib = BookIndexLibrary.loadLocalIndexLib();
        if(index_list_lib == null)
            return null;

        List<String> result_list = new ArrayList<String>();
        
        for(int i = 0; i < search_list.size(); i++)
        {
            String search_key = search_list.get(i);

            // A key with no match or an unparsable result is skipped, so one unknown key does not
            // empty the whole result.
            String find_text = BookSearchLibrary.analyzeBaseSearch(search_key);

            if(TextUtils.isEmpty(find_text))
                continue;
            
            List<String> sub_list = SPStringUtil.stringToListWithFormat(find_text);
            if(sub_list == null)
                continue;
            SPStringUtil.mergeStringList(sub_list, result_list);
        }
        
        return result_list;
    }
    
    // 查找出所有此名字的文章内容
    public static List<IndexBean> findIndexBeanBySectionID(List<String> answer_list)
    {
        if(answer_list == null || answer_list.size() == 0)
            return null;

        if(index_list_lib == null)
            index_list_lib = BookIndexLibrary.loadLocalIndexLib();
        if(index_list_lib == null)
            return null;

        List<IndexBean> index_bean_list = new ArrayList<IndexBean>();
        
        for(int i = 0; i < answer_list.size(); i++)
        {
            String answer_id = answer_list.get(i);
            
            // Every answer ID is matched from the top level of the index tree.
            findIndexBean(answer_id, 0, index_list_lib, index_bean_list);
        }
        
        return index_bean_list;
    }
    
    // 下一级级查找节点id
    private static void findIndexBean(String target_id, int i_offset, List<IndexBean> index_list, List<IndexBean> result_list)
    {
        // At offset 0 the first 2 characters are compared, then 4, then 6; e.g. "010203" matches
        // "01", then "0102" among its children, then "010203". The ID needs enough characters for
        // each level descended, or substring throws.
        int sub_length = i_offset + 2;
        String substring_id = target_id.substring(0, sub_length);   // 目标ID的前几位，每深入一级多取两位
        for(int j = 0; j < index_list.size(); j++)
        {
            IndexBean index_bean = index_list.get(j);
            // Every sibling with an equal id is followed, so duplicate ids add several entries; a
            // matching node without children is a leaf and is added to the result.
            if(substring_id.equals(index_bean.id))
            {
                if(index_bean.children == null)
                {
                    result_list.add(index_bean);
                }
                else
                {
                    findIndexBean(target_id, sub_length, index_bean.children, result_list);
                }
            }
        }
    }
    
    public static List<OutlineBean> loadCatogory(String language_id)
    {
    	return readCategoryFile(language_id);
    }
    
    public static  Map<String, String> loadOralBookSearchMap(String language_id)
    {
        return readOralBookRelatedMap(language_id);
    }

    public static List<String> loadUnitList(String language_id)
    {
        return readUnitListFile(language_id);
    }
    
    // 通过传进来的一个key值，找到这个key所属于的unit
    public static String keyToUnitFromUnitID(String language_id, String target_key)
    {
        // Missing arguments, a missing map or an unknown key all give "" via checkNull, never
        // null.
        if(TextUtils.isEmpty(language_id) || TextUtils.isEmpty(target_key))
            return "";
        if(keytounit_map == null)
            keytounit_map = readKeyToUnitFile(language_id);
        if(keytounit_map == null)
            return "";

        return SPStringUtil.checkNull(keytounit_map.get(target_key));
    }

    // 找到category的caption
    public static String captionOfCategory(String id)
    {
    	// Always reads the "chinese-english" category file, and reads it again on each call since
    	// nothing is cached here.
    	List<OutlineBean> category_list = loadCatogory("chinese-english"); 
    	if(category_list == null)
    		return "";
    	for(int i = 0; i < category_list.size(); i++)
    	{
    		OutlineBean outline_bean = category_list.get(i);
    		if(outline_bean == null)
    			continue;
    		
    		if(outline_bean.getId().equals(id))    // 遍历找到在目录那一级中的caption
    		{
                return outline_bean.getCaption();
    		}
    	}
    	
    	return "";
    }
    
    /**
     * A read or parse failure is printed and gives null, which callers treat as no data.
     */
    private static List<OutlineBean> readCategoryFile(String language_id)
    {
        String file_name = SPDataBase.oralCategoryFilePathAndName(language_id);
        List<OutlineBean> index_list = null;
        try
        {
            String json_data = SPDataBase.readFile(file_name);
            Type collectionType = new TypeToken<List<OutlineBean>>(){}.getType();
            index_list = (List<OutlineBean>) MyUtil.getGson().fromJson(json_data, collectionType);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        return index_list;
    }

    private static Map<String, String> readOralBookRelatedMap(String language_id)
    {
        String file_name = SPDataBase.oralBookRelatedFilePathAndName(language_id);
        Map<String, String> search_map = null;
        try
        {
            String json_data = SPDataBase.readFile(file_name);
            Type collectionType = new TypeToken<Map<String, String>>(){}.getType();
            search_map = (Map<String, String>) MyUtil.getGson().fromJson(json_data, collectionType);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        return search_map;
    }

    private static List<String> readUnitListFile(String language_id)
    {
        String file_name = SPDataBase.oralUnitListFilePathAndName(language_id);
        List<String> unit_list = null;
        try
        {
            String json_data = SPDataBase.readFile(file_name);
            Type collectionType = new TypeToken<List<String>>(){}.getType();
            unit_list = (List<String>) MyUtil.getGson().fromJson(json_data, collectionType);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        return unit_list;
    }
    
    /**
     * Uses SPDataBase.readDataBaseFileByStringMap instead of the Gson parsing of the other
     * readers.
     */
    private static Map<String, String> readKeyToUnitFile(String language_id)
    {
        String file_name = SPDataBase.oralKeyToUnitFilePathAndName(language_id);
        return SPDataBase.readDataBaseFileByStringMap(file_name);
    }
    
}
