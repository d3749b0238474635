/*
 * Builds the study list for one group of a book chapter, where a group is picked by its decimal
 * position among the chapter's groups. The first loadData call loads the chapter's groups from the
 * local book index into group_list. It then expands each of the group's child sections into one
 * ExpressionBean per unit and records where each section starts in section_start_seq_map.
 * loadSeqInGroup, loadSeqInChapter, the prev/next handlers, captionOfGroup and orderOfGroup all
 * read that cached group_list, so they give -1, null or "" until loadData has run.
 */
package com.zalrezo.langpool.data.language;

import com.zalrezo.langpool.bean.ExpressionBean;
import com.zalrezo.langpool.bean.ExpressionUnitBean;
import com.zalrezo.langpool.bean.GroupBean;
import com.zalrezo.langpool.bean.IndexBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//传说中的单词分组区
public class ExamBookEntity implements ExamEntity.onHandler {
	public String subject_id;
	public String exam_subject;
	private String chapter_id;
	private String group_id;
	/**
	 * Section id to the 0-based index of its first entry in expression_list, stored as a string.
	 */
	private Map<String,String> section_start_seq_map;
	private List<String> section_list;
	private List<ExpressionBean> expression_list;
	private List<IndexBean> group_list;
	@Override
	public void paramInit(String subject_id,
						  String exam_subject,
						  String chapter_id){
		this.subject_id = subject_id;
		this.exam_subject = exam_subject;
		this.chapter_id = chapter_id;
	}//paramInit
	@Override
	public List<ExpressionBean> loadData(String group_id){
		ExpressionBean temp_exp; //临时用exp对象容器
		ExpressionUnitBean exp_unit;
		BookSectionEntity sec_entity;
		List<ExpressionUnitBean> exp_unit_list;
		// exp_seq is a 1-based count of real units only, while seq_in_group is the 0-based
		// position in expression_list, which also counts placeholders for empty sections.
		int exp_seq = 1;
		int seq_in_group = 0;
		boolean is_first;
		String section;
		if(group_id == null)
			return null;
		if(this.group_id != null &&
			!group_id.equals(this.group_id)){
			return this.expression_list;
		}/*if*/
		// Also loads group_list on the first call; group_id is parsed as an index into it.
		this.section_list = loadSectionList(group_id);
		if(this.section_list == null){
			return null;
		}/*if*/
		this.expression_list = new ArrayList<ExpressionBean>();
		this.section_start_seq_map = new HashMap<String, String>();
		sec_entity = new BookSectionEntity();
		// Reused for every section and cleared each pass; each unit is copied into a new
		// ExpressionBean before the next section clears the list.
		exp_unit_list = new ArrayList<ExpressionUnitBean>();
		for(int i=0; i< this.section_list.size();i++){
			section = this.section_list.get(i);
			exp_unit_list.clear();
			sec_entity.paramInit("chinese-english",section,"$6",this.exam_subject,"");
			sec_entity.expUnitListOfSection(exp_unit_list,
					2,
					true);
			// An empty section still gets one placeholder marked first so it keeps a slot. For
			// sections A with 2 units, B with 0 and C with 1, the positions are A 0 and 1, B 2 and
			// C 3, the map holds A=0, B=2, C=3, and the seq values are 1, 2, none and 3.
			if(exp_unit_list.size() == 0){
				//单元为空的情况
				temp_exp = new ExpressionBean();
				temp_exp.setSectionid(section);
				temp_exp.setIsfirst("Y");
				this.expression_list.add(temp_exp);
				this.section_start_seq_map.put(section,"" + seq_in_group);
				seq_in_group++;
			}/*if*/
			is_first = true;
			for(int i1=0;i1<exp_unit_list.size();i1++){
				exp_unit = exp_unit_list.get(i1);
				temp_exp = new ExpressionBean();
				temp_exp.dataInit();
				temp_exp.setSectionid(section);
				temp_exp.setSeq(exp_seq);
				temp_exp.getUnitList().add(exp_unit);
				if(is_first){
					temp_exp.setIsfirst("Y");
					this.section_start_seq_map.put(section,"" + seq_in_group);
					is_first = false;
				}/*if*/
				this.expression_list.add(temp_exp);
				seq_in_group++;
				exp_seq++;
			}/*for i1*/
		}/*for i*/
		return this.expression_list;
	}//loadData
	@Override
	public List<GroupBean> loadGroupList(String subject)
	{
		return null;
	}//loadGroupList
	@Override
	public List<String> loadSectionContainList(){
		return null;
	}
	/**
	 * Returns -1 before any loadData call and for sections outside the loaded group.
	 */
	@Override
	public int loadSeqInGroup(String section_id){
		String ret_str;
		if(this.section_start_seq_map == null)
			return -1;
		ret_str = this.section_start_seq_map.get(section_id);
		if(ret_str == null){
			return -1;
		}/*if*/
		return Integer.parseInt(ret_str);
	}//loadSeqInGroup
	@Override
	public int loadSeqInChapter(String group_id){
		String prefix_id;
		prefix_id = group_id.substring(0,4);
		for(int i=0;i<this.group_list.size();i++){
			if(prefix_id.equals(this.group_list.get(i).getID())){
				return i;
			}/*if*/
		}/*for*/
		return -1;
	}//loadSeqInChapter
	@Override
	public String prevHandle(String group_id){
		int ret_pos = 0;
		if(group_id == null){
			return null;
		}
		if(this.group_list == null){
			return null;
		}
		ret_pos = Integer.parseInt(group_id);
		if(ret_pos == 0){
			ret_pos = this.group_list.size()-1;
			return Integer.toString(ret_pos);
		}/*if*/
		else if(ret_pos > 0 && ret_pos < this.group_list.size()){
			ret_pos--;
			return Integer.toString(ret_pos);
		}/*else*/
		return null;
	}//prevHandle
	@Override
	public String nextHandle(String group_id){
		int ret_pos = 0;
		if(group_id == null){
			return "";
		}/*if*/
		ret_pos = Integer.parseInt(group_id);
		if(ret_pos == this.group_list.size()-1){
			ret_pos = 0;
			return Integer.toString(ret_pos);
		}/*if*/
		else if(ret_pos >= 0 && ret_pos < this.group_list.size()-1){
			ret_pos++;
			return Integer.toString(ret_pos);
		}/*elseif*/
		return "";
	}//nextHandle
	@Override
	public String captionOfGroup(String group_id){
		int ret_pos = 0;
		if(group_id == null)
			return "";
		if(this.group_list == null)
			return "";
		ret_pos = Integer.parseInt(group_id);
		return this.group_list.get(ret_pos).getID();
	}	//captionOfGroup
	@Override
	public int orderOfGroup(String group_id){
		int ret_pos = 0;
		if(group_id == null){
			return -1;
		}/*if*/
		ret_pos = Integer.parseInt(group_id);
		if(ret_pos < 0 || ret_pos >= this.group_list.size()){
			return -1;
		}/*if*/
		ret_pos++;
		return ret_pos;
	}//orderOfGroup
	@Override
	public int totalOfGroupList(String subject_id){
		if(this.group_list != null){
			return this.group_list.size();
		}
		return 0;
	}
	private List<String> loadSectionList(String group_id){
		int temp_id;
		IndexBean index_bean;
		List<IndexBean> children_list;
		List<String> return_list;
		if(this.group_list == null){
			this.group_list = loadGroupListInChapter(this.chapter_id);
			if(this.group_list == null) {
				return null;
			}
		}/*if*/
		// A group_id that is not a number, or that is outside the list, throws instead of
		// returning null.
		temp_id = Integer.parseInt(group_id);
		index_bean = this.group_list.get(temp_id);
		if(index_bean == null){
			return null;
		}/*if*/
		return_list = new ArrayList<String>();
		children_list = index_bean.getChildren();
		for(int i=0;i<children_list.size();i++){
			return_list.add(children_list.get(i).getID());
		}/*for(int i=0;i<children_list.size();i++){*/
		return return_list;
	}//loadSectionList
	/**
	 * The chapter id is matched against the top-level entries of the local index, and that entry's
	 * children are used as the chapter's groups.
	 */
	private List<IndexBean> loadGroupListInChapter(String chapter_id){
		String book_id;
		IndexBean index_bean;
		List<IndexBean> group_list;
		List<IndexBean> index_list = BookIndexLibrary.loadLocalIndexLib();
		if(index_list == null){
			return null;
		}/*if*/
		book_id = chapter_id;
		index_bean = null;
		for(int i=0;i<index_list.size();i++){
			if(book_id.equals(index_list.get(i).id)){
				index_bean = index_list.get(i);
				break;
			}/*if*/
		}/*for(i*/
		if(index_bean == null){
			return null;
		}/*if*/
		group_list = index_bean.getChildren();
		return group_list;
	}//loadGroupListInChapter
}//class ExamBookEntity
