/*
 * Holds the state for showing one expression, a sentence pattern, of a book section. Call
 * paramInit with the section, sub, key, grammar and filter levels first. LoadData then parses the
 * section file into expression_list, keeping only entries that pass the oral, exam or search
 * filters. It then selects the entry that matches sub, key and grammar, which sets outline_bean,
 * seq_selected and example_string_list. prev and next read the neighbouring entries, with
 * wrap-around, into the prev_* and next_* fields for navigation.
 */
package com.zalrezo.langpool.data.language;

import com.zalrezo.langpool.bean.BookSectionMapBean;
import com.zalrezo.langpool.bean.BookSubBean;
import com.zalrezo.langpool.bean.ExpressionBean;
import com.zalrezo.langpool.bean.ExpressionOutlineBean;
import com.zalrezo.langpool.bean.ExpressionUnitBean;
import com.zalrezo.langpool.bean.ParagraphBean;
import com.zalrezo.langpool.data.SPDataBase;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.common.PrivilegeEntity;
import com.zalrezo.langpool.utils.MyUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ExpressionEntity extends BaseEntity
{
	//当前需要显示的分句的基本参数
	public String section_id;
	public String sub_id;
	public String expression_key;
	public String expression_grammar;
	public String oral_level;
	public String exam_level;
	public String search_keys;

	//当前分句的详细信息
	public ExpressionOutlineBean outline_bean;
	public List<String> example_string_list;

	//当前分句主要句型结构列表
	public List<BookSectionMapBean> expression_list;
	/**
	 * Index of the selected entry in expression_list; -1 means nothing matched, and prev and next
	 * then do nothing.
	 */
	public int seq_selected;

	//上一个和下一个句型结构
	public String prev_key;
	public String prev_grammer;
	public String prev_sub;
	public String next_key;
	public String next_grammer;
	public String next_sub;

	public ExpressionEntity(){}

	public void paramInit(String section_id, String sub_id, String exp_key, String exp_grammar, String oral_level, String exam_level, String search_keys)
	{
		boolean shall_reset = false;
		if (this.section_id == null)
			shall_reset = true;
		else if (this.section_id.equals(section_id) == false)
			shall_reset = true;

		if (shall_reset)
			this.expression_list = null;

		this.section_id = SPStringUtil.checkNull(section_id).trim();
		this.sub_id = SPStringUtil.checkNull(sub_id).trim();
		this.expression_key = SPStringUtil.checkNull(exp_key).trim();
		this.expression_grammar = SPStringUtil.checkNull(exp_grammar).trim();
		this.oral_level = SPStringUtil.checkNull(oral_level).trim();
		this.exam_level = SPStringUtil.checkNull(exam_level).trim();
		this.search_keys = SPStringUtil.checkNull(search_keys).trim();

		// dataReset also clears expression_list, so every paramInit makes the next LoadData read
		// the section file again.
		dataReset();
	}

	private void dataReset()
	{
		this.outline_bean = null;
		this.example_string_list = null;

		this.expression_list = null;
		this.seq_selected = -1;

		this.prev_key = "";
		this.prev_grammer = "";
		this.prev_sub = "";
		this.next_key = "";
		this.next_grammer = "";
		this.next_sub = "";
	}

	/**
	 * If the file read fails, expression_list stays null and the selection keeps the state
	 * dataReset left.
	 */
	public void LoadData()
	{
		if (this.expression_list == null)
			readFile();

		analyzeExpressionSelected();
	}

	public ExpressionBean loadExpressionBean(String caption)
	{
		return BookExpressionLibrary.loadExpressionBean(caption);
	}

	/**
	 * Uses a fresh BookSectionEntity with the same section and filters, always under
	 * "chinese-english", and fills the caller's list.
	 */
	public void expUnitListOfSection(List<ExpressionUnitBean> exp_unit_list, int output_mode, boolean forNote)
	{
		BookSectionEntity chapterContent = new BookSectionEntity();
		chapterContent.paramInit("chinese-english", this.section_id, this.oral_level, this.exam_level, this.search_keys);
		chapterContent.expUnitListOfSection(exp_unit_list, output_mode, forNote);
	}

	/**
	 * The file is a JSON object whose "content" string holds a JSON array of BookSubBean. Any
	 * failure, including a missing key, is printed and leaves expression_list as it was.
	 */
	private void readFile()
	{
		String subject = "chinese-english";
		String ymdMap = this.section_id;
		String filePathAndName = SPDataBase.filePathAndNameOfBookSection(subject, ymdMap);

		try
		{
			String fileContent = SPDataBase.readFile(filePathAndName);
			if (fileContent == null)
				return;

			JSONObject jsonObject = new JSONObject(fileContent);
			String newsList = jsonObject.getString("content");
			Gson gson = MyUtil.getGson();

			List<BookSubBean> map_list = gson.fromJson(newsList,
					new TypeToken<List<BookSubBean>>(){}.getType());
			if (map_list == null)
				return;

			analyzeExpressionList(map_list);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Flattens each sub's exp_list into BookSectionMapBeans tagged with the sub title.
	 */
	private void analyzeExpressionList(List<BookSubBean> textbook_catalogue_list)
	{
		if (textbook_catalogue_list == null || textbook_catalogue_list.size() == 0)
			return;

		if (this.expression_list == null)
			this.expression_list = new ArrayList<>();

		for (int i = 0; i < textbook_catalogue_list.size(); i++)
		{
			if (textbook_catalogue_list.get(i) == null)
				continue;

			String title = "";
			// The title is the text before the full-width colon. A non-empty title without that
			// colon makes substring throw; readFile catches it, leaving the entries added so far.
			if (textbook_catalogue_list.get(i).getTitle().length() > 0)
			{
				String all_title = textbook_catalogue_list.get(i).getTitle();
				int pos = all_title.indexOf("：");
				title = all_title.substring(0, pos);
			}

			int exp_size = textbook_catalogue_list.get(i).exp_list.size();
			for (int j = 0; j < exp_size; j++)
			{
				ExpressionOutlineBean exp = textbook_catalogue_list.get(i).exp_list.get(j);
				if (textbook_catalogue_list.get(i).exp_list.get(j) == null)
					continue;

				if (exp == null)
					continue;

				//不要那些多个表达式集合在一起的项目。
				if (exp.getKey() != null && exp.getKey().contains("-group-"))
					continue;

				// An entry is kept if any one of the oral, exam or search checks passes.
				boolean qualified = false;

				if (SPLanguageUtil.isWithinOralSetting(exp.getOral(), this.oral_level))
					qualified = true;
				else if (SPLanguageUtil.isWithinExamSetting(exp.getExam(), this.exam_level))
					qualified = true;
				else if (SPLanguageUtil.isWithinSearchRange(exp.getSearch(), this.search_keys))
					qualified = true;

				if (qualified == false)
					continue;

				String key = textbook_catalogue_list.get(i).exp_list.get(j).getKey();
				String grammar = textbook_catalogue_list.get(i).exp_list.get(j).getGrammar();

				BookSectionMapBean mybean = new BookSectionMapBean();
				mybean.setSub(title);
				mybean.setCaption(key);
				mybean.setGrammar(grammar);
				mybean.setMeaning(textbook_catalogue_list.get(i).exp_list.get(j).getMeaning());
				mybean.setOral(textbook_catalogue_list.get(i).exp_list.get(j).getOral());
				mybean.setExam(textbook_catalogue_list.get(i).exp_list.get(j).getExam());
				mybean.setExpType();

				ExpressionOutlineBean myoutline = textbook_catalogue_list.get(i).exp_list.get(j);
				// Every entry's UI grammar name is built from the current expression_key, not from
				// that entry's own key.
				String cutGrammar = this.expression_key.trim();
				String fullGramar = SPLanguageUtil.fullNameOfGrammar(cutGrammar, myoutline.getGrammar());
				myoutline.setGrammarUI(fullGramar);
				mybean.outline = myoutline;

				this.expression_list.add(mybean);
			}
		}
	}

	/**
	 * Linear scan. A match needs the trimmed sub, caption and grammar all to equal sub_id,
	 * expression_key and expression_grammar; if several entries match, the last one wins.
	 */
	private void analyzeExpressionSelected()
	{
		if (this.expression_list == null || this.expression_list.size() == 0)
			return;

		for (int i = 0; i < this.expression_list.size(); i++)
		{
			BookSectionMapBean mybean = this.expression_list.get(i);
			if (mybean == null)
				continue;

			String caption = SPStringUtil.checkNull(mybean.getCaption()).trim();
			String grammer = mybean.getGrammar().trim();
			String sub_str = mybean.getSub().trim();
			boolean rightbean = sub_str.equals(this.sub_id) && caption.equals(this.expression_key) && grammer.equals(this.expression_grammar);

			if (rightbean)
			{
				this.outline_bean = mybean.outline;
				this.seq_selected = i;
			}
		}

		// Always recreated, so it is empty rather than null when nothing matched.
		this.example_string_list = new ArrayList<>();
		if (this.outline_bean != null)
			SPLanguageUtil.makeExampleStringListFromText(this.outline_bean.sentences, this.example_string_list);
	}

	/**
	 * Passes the member privilege for "chinese-english" and returns the count from
	 * makeParagraphListFromStringList unchanged.
	 */
	public static int makeParagraphList(List<ParagraphBean> para_list, List<String> line_list)
	{
		boolean has_member = PrivilegeEntity.isHasMemberPrivilege("chinese-english");

		int union_count = SPLanguageUtil.makeParagraphListFromStringList(line_list, -1, para_list, has_member);
		if (para_list == null)
			return union_count;

		return union_count;
	}

	public boolean isFirstExpression()
	{
		// False both when a later entry is selected and when nothing is selected (-1).
		return this.seq_selected == 0;
	}

	/**
	 * Reads the previous entry into the prev_* fields without moving seq_selected. At index 0 it
	 * wraps to the last entry; for example, with size 3 it goes from 0 to 2.
	 */
	public void prev()
	{
		if (this.expression_list == null || this.expression_list.size() == 0)
			return;

		if (this.seq_selected < 0 || this.seq_selected >= this.expression_list.size())
			return;

		int seq_backup = this.seq_selected;
		int next_seq = this.seq_selected == 0 ? (this.expression_list.size() - 1) : (this.seq_selected - 1);
		BookSectionMapBean ex_bean = this.expression_list.get(next_seq);

		this.prev_key = ex_bean.getCaption();
		this.prev_grammer = ex_bean.getGrammar();
		this.prev_sub = ex_bean.getSub();
	}

	/**
	 * Reads the next entry into the next_* fields without moving seq_selected. At the last index
	 * it wraps to 0; for example, with size 3 it goes from 2 to 0.
	 */
	public void next()
	{
		if (this.expression_list == null || this.expression_list.size() == 0)
			return;

		if (this.seq_selected < 0 || this.seq_selected >= this.expression_list.size())
			return;

		int seq_backup = this.seq_selected;
		int next_seq = this.seq_selected == (this.expression_list.size() - 1) ?  0 : this.seq_selected + 1;
		BookSectionMapBean ex_bean = this.expression_list.get(next_seq);

		this.next_key = ex_bean.getCaption();
		this.next_grammer = ex_bean.getGrammar();
		this.next_sub = ex_bean.getSub();
	}
}
