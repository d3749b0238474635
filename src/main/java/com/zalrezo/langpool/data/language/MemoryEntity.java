/*
 * Loads one memory-practice unit from a per-category JSON map file, where each unit is stored
 * under the MD5 of an id built from a unit key and the requested percent string. loadMemoryUnit
 * dispatches on the category to a builder that derives the unit key and id. readMemoryUnit then
 * parses the file with Gson and looks up the hashed key, and each failure path returns null.
 */
package com.zalrezo.langpool.data.language;

import com.zalrezo.langpool.bean.CommonUnitBean;
import com.zalrezo.langpool.data.SPDataBase;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.utils.MyUtil;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Map;

public class MemoryEntity {
	public static final String MODULE_NAME_memory = "memory";
	public static final String CATEGORY_ID_book = "book";
	public static final String CATEGORY_ID_oral = "oral";
	public static final String CATEGORY_ID_expression = "expression";

	public static void clearCache() {
	}

	public static CommonUnitBean loadMemoryUnit(String subject, String categoryID, String paragraph_percent) {
		if (SPStringUtil.isEmpty(subject) || SPStringUtil.isEmpty(categoryID) || SPStringUtil.isEmpty(paragraph_percent)) {
			return null;
		}
		CommonUnitBean self = null;
		// A category other than book, oral or expression returns null.
		if (categoryID.equals(CATEGORY_ID_book)) {
			self = loadMemoryUnitByBook(subject, paragraph_percent);
		} else if (categoryID.equals(CATEGORY_ID_oral)) {
			self = loadMemoryUnitByOral(subject, paragraph_percent);
		} else if (categoryID.equals(CATEGORY_ID_expression)) {
			self = loadMemoryUnitByExpression(subject, paragraph_percent);
		}
		return self;
	}

	public static CommonUnitBean loadMemoryUnitByBook(String subject, String paragraph_percent) {
		if (SPStringUtil.isEmpty(subject) || SPStringUtil.isEmpty(paragraph_percent)) {
			return null;
		}
		// Book and oral units share one file keyed "all". For example, percent "30" gives id
		// "all=x=30".
		String unitKey = "all";
		String memory_id = unitKey + "=x=" + paragraph_percent;
		String moduleName = MODULE_NAME_memory;
		return readMemoryUnit(subject, moduleName, CATEGORY_ID_book, unitKey, memory_id);
	}

	public static CommonUnitBean loadMemoryUnitByOral(String subject, String paragraph_percent) {
		if (SPStringUtil.isEmpty(subject) || SPStringUtil.isEmpty(paragraph_percent)) {
			return null;
		}
		String unitKey = "all";
		String memory_id = unitKey + "=x=" + paragraph_percent;
		String moduleName = MODULE_NAME_memory;
		return readMemoryUnit(subject, moduleName, CATEGORY_ID_oral, unitKey, memory_id);
	}

	public static CommonUnitBean loadMemoryUnitByExpression(String subject, String paragraph_percent) {
		if (SPStringUtil.isEmpty(subject) || SPStringUtil.isEmpty(paragraph_percent)) {
			return null;
		}
		// The unit key is the first character of the percent string, lowercased. For example,
		// "Apple" reads file key "a" with id "a=x=Apple".
		String unitKey = paragraph_percent.substring(0, 1).toLowerCase();
		String memory_id = unitKey + "=x=" + paragraph_percent;
		String moduleName = MODULE_NAME_memory;
		return readMemoryUnit(subject, moduleName, CATEGORY_ID_expression, unitKey, memory_id);
	}

	public static CommonUnitBean readMemoryUnit(String subject, String moduleName, String categoryID, String unitKey, String memory_id) {
		Map<String, CommonUnitBean> readCommonMap = null;
		String unitMapFilePathAndName = SPDataBase.memoryUnitFilePathAndName(subject, moduleName, categoryID, unitKey);
		try {
			// A read or parse failure is printed and leaves the map null, so the method returns
			// null.
			String json = SPDataBase.readFile(unitMapFilePathAndName);
			final Type type = new TypeToken<Map<String, CommonUnitBean>>() {
			}.getType();
			readCommonMap = MyUtil.getGson().fromJson(json, type);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (readCommonMap == null) {
			return null;
		}
		// For example, "all=x=3/10" becomes "all=x=3-10" before hashing. A missing key returns
		// null.
		String md5Key = memory_id.replace("/", "-");//key 中不能有 /
		md5Key = MyUtil.stringToMd5(md5Key);
		CommonUnitBean unit = readCommonMap.get(md5Key);
		return unit;
	}

}
