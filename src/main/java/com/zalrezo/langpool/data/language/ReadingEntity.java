/*
 * Lists the reading-material profiles of one book section through MaterialEntity's shared loader.
 */
package com.zalrezo.langpool.data.language;

import com.zalrezo.langpool.bean.OutlineBean;

import java.util.List;

public class ReadingEntity {

	/**
	 * 加载阅读材料的简介列表
	 */
	public static List<OutlineBean> loadProfileList(String book_id,String section_id) {
		return MaterialEntity.loadMaterialProfileList(book_id, "reading",section_id);
	}

}
