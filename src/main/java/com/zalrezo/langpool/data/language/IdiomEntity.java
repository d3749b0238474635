/*
 * Loads unit content, outlines and the browsing order of units for a language and unit ID from
 * JSON files. loadUnitBean fills the per-instance idiom_unit_map by reading the whole group of the
 * requested unit once, rebuilding each unit's dialogue list with a title, numbered scene markers
 * and, for member-only units without privilege, a notice. Order, previous, next, first and total
 * come from statisticAnalyze, which builds queue_map and statistic_bean on first use and links the
 * units in a ring. loadExampleOfChapterByThread collects a chapter's example sentences on a
 * background thread and reports them on the UI thread unless the static is_stop flag has been set.
 */
package com.zalrezo.langpool.data.language;

import android.app.Activity;
import android.text.TextUtils;

import com.zalrezo.langpool.bean.CommonUnitBean;
import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.bean.ParagraphBean;
import com.zalrezo.langpool.bean.QueueBean;
import com.zalrezo.langpool.bean.StatisticBean;
import com.zalrezo.langpool.data.SPDataBase;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.common.PrivilegeEntity;
import com.zalrezo.langpool.ui.common.paragraph.ParagraphAreaView;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IdiomEntity
{
	/**
	 * Shared by all example loads; set to true to make loadExampleOfChapter return null early and
	 * to suppress the listener callback. volatile because the worker thread reads it.
	 */
	public static volatile boolean is_stop;

	public static interface onLoadChapterCompleteListener
	{
		public void onComplete(Map<String, String> search_map);
	}

	/**
	 * Unit ID to its position and neighbours, built once by statisticAnalyze.
	 */
	public Map<String, QueueBean> queue_map;
	public StatisticBean statistic_bean;
	/**
	 * Processed units keyed by outline id; entries remain for the life of this instance.
	 */
	public Map<String, CommonUnitBean> idiom_unit_map;

	/**
	 * unit_id needs at least six characters; the loop keeps the last outline whose id matches, not
	 * the first.
	 */
	public static OutlineBean outlineOfUnit(String language_id, String unit_id)
	{
		if(unit_id == null || unit_id.length() < 6)
			return null;
		// 读取此单元所属分类的目录
		String group_id = SPLanguageUtil.categoryIDOfOralUnit(unit_id);
		List<OutlineBean> outline_list = loadIndexData(language_id, group_id);
		if(outline_list == null)
			return null;

		OutlineBean result_bean = null;

		for(int i = 0; i < outline_list.size(); i++)
		{
			OutlineBean find_bean = outline_list.get(i);
			if(find_bean.getId().equals(unit_id))    // 遍历找到目录中此单元的outline
				result_bean = find_bean;
		}

		return result_bean;
	}

	/**
	 * ASCII ":" in the caption is replaced with the full-width "：".
	 */
	public String captionOfUnit(String language_id, String unit_id)
	{
		if(unit_id == null || unit_id.length() < 6)
			return "";
		String result = "";
		// 读取此单元所属分类的目录
		String group_id = SPLanguageUtil.categoryIDOfOralUnit(unit_id);
		List<OutlineBean> outline_list = loadIndexData(language_id, group_id);
		if(outline_list == null)
			return "";

		for(int i = 0; i < outline_list.size(); i++)
		{
			OutlineBean find_bean = outline_list.get(i);
			if(find_bean.getId().equals(unit_id))    // 遍历找到在目录那一级中的caption
				result = find_bean.getCaption();
		}

		return SPStringUtil.checkNull(result).replace(":", "：");
	}

	public String imageOfUnit(String language_id, String unit_id)
	{
		if(unit_id == null || unit_id.length() < 6)
			return "";
		// 找到分类所对应的图片id
		List<OutlineBean> category_list = OralEntity.loadCatogory("chinese-english");
		if(category_list == null)
			return "";

		// For "010203" the category "0102" is tried first, then "01".
		String image_id = analyzeImageOfUnit(category_list, unit_id.substring(0, 4));   // 用前四位来获取图片id
		if(TextUtils.isEmpty(image_id))
			image_id = analyzeImageOfUnit(category_list, unit_id.substring(0, 2));   // 用前两位来获取图片id

		return image_id;
	}

	public String analyzeImageOfUnit(List<OutlineBean> category_list, String target_id)
	{
		// Returns the first match's image id, or "" when no category matches.
		for(int i = 0; i < category_list.size(); i++)
		{
			OutlineBean outline_bean = category_list.get(i);
			if(outline_bean == null)
				continue;

			if(target_id.equals(outline_bean.getId()))    // 遍历找到在目录那一级中的图片id
			{
				return outline_bean.getImageid();
			}
		}

		return "";
	}

	public OutlineBean loadOutlineOfUnit(String language_id, String unit_id)
	{
		CommonUnitBean unit_bean = loadUnitBean(language_id, unit_id);
		if(unit_bean != null)
			return unit_bean.getOutline();
		return null;
	}

	public List<ParagraphBean> loadParagraphList(String language_id, String unit_id)
	{
		CommonUnitBean unit_bean = loadUnitBean(language_id, unit_id);
		if(unit_bean != null)
			return unit_bean.getParagraphs();
		return null;
	}

	public List<ParagraphBean> loadParagraphListByDialogue(String language_id, String unit_id)
	{
		CommonUnitBean unit_bean = loadUnitBean(language_id, unit_id);
		if(unit_bean != null)
			return unit_bean.getDialogues();
		return null;
	}

	/**
	 * With no unit found, a one-element list with an empty title paragraph is returned; a found
	 * unit whose dialogues are null still gives null.
	 */
	public List<ParagraphBean> loadParagraphListByDialogueWithAddition(String language_id, String unit_id)
	{
		List<ParagraphBean> _para_list = null;

		CommonUnitBean unit_bean = loadUnitBean(language_id, unit_id);
		if(unit_bean != null)
			_para_list = unit_bean.getDialogues();
		else
		{
			_para_list = new ArrayList<ParagraphBean>();
			ParagraphBean paragraph_bean = new ParagraphBean();
			paragraph_bean.setType("title");    // 标题
			paragraph_bean.setText("");
			_para_list.add(paragraph_bean);
		}
		return _para_list;
	}

	/**
	 * Returns the cached unit, or loads its whole group and checks again; null when the group file
	 * lacks that unit.
	 */
	public CommonUnitBean loadUnitBean(String language_id, String unit_id)
	{
        if(unit_id == null)
            return null;
		// 如果以前加载过这一单元，就不再进行加载
		if(idiom_unit_map != null)
		{
			CommonUnitBean unit_bean = idiom_unit_map.get(unit_id);    // 如果相同的就不用读的
			if(unit_bean != null)
				return unit_bean;
		}

		analyzeUnitList(language_id, unit_id);

		if(idiom_unit_map == null)
			return null;

		CommonUnitBean  _unit_bean = idiom_unit_map.get(unit_id);

		return _unit_bean;
	}

	/**
	 * Every call rereads the group file and overwrites the cached entries for that group; units
	 * without an outline are skipped and not cached.
	 */
	public void analyzeUnitList(String language_id, String unit_id)
	{
		if(idiom_unit_map == null)
			idiom_unit_map = new HashMap<String, CommonUnitBean>();

		// 读取此group所有的单元内容
		List<CommonUnitBean> unit_list = loadDataOfGroup(language_id, unit_id);    // 返还unit列表
		if(unit_list == null)
			return;

		// 判断有无会员权利
		boolean is_privilege = PrivilegeEntity.isHasMemberPrivilege("chinese-english");

		// 重新整理每个单元的段落，放入缓存
		for(int i = 0; i < unit_list.size(); i++)
		{
			CommonUnitBean unit_bean = unit_list.get(i);
			OutlineBean outline_bean = unit_bean.getOutline();
			if(outline_bean != null)
			{
				// A unit counts as member-only when its stat text contains "member".
				boolean is_vip_unit = SPStringUtil.checkNull(outline_bean.getStat()).contains("member");
				boolean is_allow = true;
				if(is_vip_unit && !is_privilege)          // 会员单元且没有会员权利
				{
					is_allow = false;
				}

				List<ParagraphBean> src_para_list = new ArrayList<ParagraphBean>();

				// 增加标题
				ParagraphBean title_paragraph = new ParagraphBean();
				title_paragraph.setType("page-title");
				title_paragraph.setText("场景/对话");
				title_paragraph.setImageid("cover_7.gw");
				src_para_list.add(title_paragraph);

				List<ParagraphBean> para_list = unit_bean.getDialogues();
				if(para_list == null)
					para_list = new ArrayList<ParagraphBean>();

				// 找到场景开始
				int idiom_num = 0;
				for(int j = 0; j < para_list.size(); j++)
				{
					ParagraphBean paragraph_bean = para_list.get(j);

					if(paragraph_bean == null)
						continue;

					String paragraph_type = SPStringUtil.checkNull(paragraph_bean.getType());
					String paragraph_text = SPStringUtil.checkNull(paragraph_bean.getText());

					// Scene markers are numbered in order in seq, so three markers get "1", "2"
					// and "3".
					if(paragraph_type.equals("module") && paragraph_text.equals("场景/对话"))    // 找到场景的一个标志tag
					{
						idiom_num++;
						paragraph_bean.setSeq("" + idiom_num);
					}

					SPLanguageUtil.isExampleVInside(paragraph_type);
					src_para_list.add(paragraph_bean);
				}

				// The notice follows the dialogue paragraphs already added and a void paragraph.
				if(!is_allow)    // 判断是否是VIP权利
				{
					SPLanguageUtil.addVoidParagraph(src_para_list);
					// 没有会员权利，就加固定内容
					ParagraphBean paragraph_bean = new ParagraphBean();
					paragraph_bean.setType("not-member");    // 权限tag提示
					paragraph_bean.setText("此微场景专题，是会员专属福利");
					src_para_list.add(paragraph_bean);
				}

				SPLanguageUtil.addVoidParagraph(src_para_list);
				SPLanguageUtil.analyzeAllAudioTextInList(src_para_list);

				ParagraphAreaView.checkParagraphListType(src_para_list);

				// The rebuilt list is stored as the dialogues and the paragraphs are set to null,
				// so loadParagraphListByDialogue is the accessor that returns the processed list.
				unit_bean.setParagraphs(null);
				unit_bean.setDialogues(src_para_list);

				String key_id = outline_bean.getId();
				// Keyed by outline id, which loadUnitBean looks up with unit_id, so the two must
				// be equal.
				idiom_unit_map.put(key_id, unit_bean);   // 再将分析过的放入到列表中
			}
		}
	}

	public List<ParagraphBean> loadData(String language_id, String unit_id)
	{
		return loadParagraphList(language_id, unit_id);
	}

	// 获得每课所有的例句
	public static void loadExampleOfChapterByThread(final Activity activity, final String subject, final String idiom_chapter_id, final onLoadChapterCompleteListener listener)
	{
		// Reset before the thread starts so an earlier stop does not cancel this load.
		is_stop = false;

		new Thread()
		{
			@Override
			public void run()
			{
				// Runs off the UI thread; the result is null if stopped and an empty map if the
				// chapter has no units.
				final Map<String, String> search_map = loadExampleOfChapter(subject, idiom_chapter_id);
				activity.runOnUiThread(new Runnable()
				{
					@Override
					public void run()
					{
						try
						{
							// Checked again on the UI thread because a stop may come while the
							// result is being posted.
							if(!is_stop)
							{
								if(listener != null)
									listener.onComplete(search_map);
							}
						}
						catch(Exception e)
						{
							LogUtil.printError("Error IdiomEntity loadExampleOfChapterByThread: " + e);
						}
					}
				});
			}

		}.start();
	}

	// 整理这一章所有的例句
	private static Map<String, String> loadExampleOfChapter(String subject, String chapter_id)   // 返还map,其中的key是句子
	{
		if(chapter_id == null)
			return null;
		// The chapter index lists groups, and each group's unit file is read in turn.
		List<OutlineBean> index_bean_list = readIndexFile(subject, chapter_id);
		Map<String, String> search_map = new HashMap<String, String>();

		// 读取此chapter所有的文章内容
		List<CommonUnitBean> unit_list = loadDataOfChapter(subject, index_bean_list);
		if(unit_list == null)
			return search_map;
		for(int i = 0; i < unit_list.size(); i++)
		{
			if(is_stop)
				return null;
			CommonUnitBean unit_bean = unit_list.get(i);
			if(unit_bean == null)
				continue;
			List<ParagraphBean> para_list = unit_bean.getParagraphs();
			if(para_list == null)
				continue;

			for(int j = 0; j < para_list.size(); j++)
			{
				if(is_stop)
					return null;
				ParagraphBean paragraph_bean = para_list.get(j);
				if(paragraph_bean == null)
					continue;
				String type = paragraph_bean.getType();
				if(!"example".equals(type))   // 非例句不放入
					continue;

				// Falls back to text1 when text is empty; the sentence is the map key, so repeated
				// sentences collapse into one entry with value "0".
				String puren = SPStringUtil.checkNull(paragraph_bean.getText());
				if(puren == null || puren.length() == 0)
				{
					puren = "" + paragraph_bean.getText1();
				}
				search_map.put(puren, "0");   // 放进列表中, 把每个例句记录下来
			}
		}
		return search_map;
	}

	private static List<CommonUnitBean> loadDataOfChapter(String subject, List<OutlineBean> outline_list)
	{
		// A null index gives null; groups whose files cannot be read add nothing.
		if(outline_list == null)
			return null;

		List<CommonUnitBean> result_list = new ArrayList<CommonUnitBean>();

		for(int i = 0; i < outline_list.size(); i++)
		{
			String group_id = outline_list.get(i).getId();

			List<CommonUnitBean> unit_list = readFile(subject, group_id);
			if(unit_list != null)
			{
				for(int j = 0; j < unit_list.size(); j++)
				{
					result_list.add(unit_list.get(j));
				}
			}
		}

		return result_list;
	}

	public List<CommonUnitBean> loadDataOfGroup(String language_id, String unit_id)
	{
		if(unit_id == null || unit_id.length() < 6)
			return null;
		String group_id = SPLanguageUtil.groupIDOfOralUnit(unit_id);
		return readFile(language_id, group_id);
	}

	public static List<OutlineBean> loadIndexData(String language_id, String group_id)
	{
		return readIndexFile(language_id, group_id);
	}

	// 更新列表显示，当前是第几个，以及上一个，下一个是哪个
	public int orderOfUnit(String language_id, String id)
	{
		// The group ID is the unit ID without its last four characters, e.g. "01020304" gives
		// "0102".
		if(queue_map == null)
		{
			statisticAnalyze(language_id, id.substring(0, id.length() - 4));
		}

		QueueBean queue_bean = null;

		if(queue_map != null)
			queue_bean = queue_map.get(id);

		// -1 means the unit is not part of the ring.
		if(queue_bean == null)
			return -1;

		return queue_bean.getOrder();
	}

	// 列表中的第一个的ID
	public String firstOfUnit(String language_id, String id)
	{
		// Unlike order, prev and next, id is passed unchanged as the group ID here; since the
		// fields are built only once per instance, later calls for another group reuse the old
		// values.
		if(statistic_bean == null)
			statisticAnalyze(language_id, id);

		if(statistic_bean != null)
			return statistic_bean.getFirstID();
		return "";
	}

	// 总共有多少个
	public int totalOfUnit(String language_id, String id)
	{
		if(statistic_bean == null)
			statisticAnalyze(language_id, id);

		if(statistic_bean != null)
			return statistic_bean.getTotal();
		return 0;
	}

	// 上一个单元的ID
	public String prevUnit(String language_id, String id)
	{
		if(queue_map == null)
		{
			statisticAnalyze(language_id, id.substring(0, id.length() - 4));
		}

		QueueBean queue_bean = null;

		if(queue_map != null)
			queue_bean = queue_map.get(id);

		if(queue_bean == null)
			return null;

		return queue_bean.getPrevID();
	}

	public String nextUnit(String language_id, String id)
	{
		if(queue_map == null)
		{
			statisticAnalyze(language_id, id.substring(0, id.length() - 4));
		}

		QueueBean queue_bean = null;

		if(queue_map != null)
			queue_bean = queue_map.get(id);

		if(queue_bean == null)
			return null;

		return queue_bean.getNextID();
	}

	/**
	 * Group entries are skipped and the remaining units form a ring; with A, B, C, A's previous is
	 * C, C's next is A and orders are 1 to 3.
	 */
	private void statisticAnalyze(String language_id, String group_id)
	{
		if(group_id == null || language_id == null)
			return;
		// 读取此group目录下所有的列表
		List<OutlineBean> outline_list = readIndexFile(language_id, group_id);
		if(outline_list == null)
			return;

		if(queue_map == null)
			queue_map = new HashMap<String, QueueBean>();
		if(statistic_bean == null)
			statistic_bean = new StatisticBean();

		// 先将非分组的找到
		List<OutlineBean> normal_list = new ArrayList<OutlineBean>();
		for(int i = 0; i < outline_list.size(); i++)
		{
			// 跳过分组
			OutlineBean outline_bean = outline_list.get(i);
			if(outline_bean == null || outline_bean.getType().equals("group"))
				continue;
			normal_list.add(outline_bean);
		}

		// A single unit only gets statistics; queue_map gains no entry, so order, prev and next
		// give -1 or null for it.
		if(normal_list.size() == 1)
		{
			statistic_bean = new StatisticBean();
			statistic_bean.setTotal(1);
			statistic_bean.setFirstID(normal_list.get(0).getId());
			return;
		}

		int remember = 0;        // 记录列表中第几课
		int total = 0;           // 一共有多少课
		String first_id = null;  // 第一个课程ID

		for(int i = 0; i < normal_list.size(); i++)
		{
			OutlineBean outline_bean = normal_list.get(i);
			if(outline_bean == null)
				continue;

			OutlineBean prev_bean = null;
			OutlineBean next_bean = null;
			// 首尾相接：第一个的上一个是最后一个
			if(i == 0)
				prev_bean = normal_list.get(normal_list.size() - 1);
			else
				prev_bean = normal_list.get(i - 1);

			// 最后一个的下一个是第一个
			if(i == normal_list.size() - 1)
				next_bean = normal_list.get(0);
			else
				next_bean = normal_list.get(i + 1);

			total++;   // 记录总共有多少个
			remember++;

			QueueBean queue_bean = new QueueBean();
			queue_bean.setOrder(remember);
			queue_bean.setPrevID(prev_bean.getId());
			queue_bean.setNextID(next_bean.getId());

			queue_map.put(outline_bean.getId(), queue_bean);

			if(first_id == null)
			{
				first_id = outline_bean.getId();
			}
		}

		statistic_bean = new StatisticBean();
		statistic_bean.setTotal(total);
		statistic_bean.setFirstID(first_id);
	}

	/**
	 * A read or parse failure is printed and gives null.
	 */
	private static List<OutlineBean> readIndexFile(String language_id, String group_id)
	{
		String file_name = SPDataBase.oralIndexFilePathAndName(language_id, group_id);
		List<OutlineBean> index_list = null;
		try
		{
			String json_data = SPDataBase.readFile(file_name);
			Type collectionType = new TypeToken<List<OutlineBean>>()
			{
			}.getType();
			index_list = (List<OutlineBean>) MyUtil.getGson().fromJson(json_data, collectionType);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return index_list;
	}

	private static List<CommonUnitBean> readFile(String subject, String group_id)
	{
		String file_name = SPDataBase.oralUnitFilePathAndName(subject, group_id);
		List<CommonUnitBean> data_list = null;
		try
		{
			String json_data = SPDataBase.readFile(file_name);    // 读取
			Type collectionType = new TypeToken<List<CommonUnitBean>>()
			{
			}.getType();   // 得到类型
			data_list = (List<CommonUnitBean>) MyUtil.getGson().fromJson(json_data, collectionType);  //转化成给定类型
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return data_list;
	}

	/**
	 * Does nothing; the per-instance caches are not cleared here.
	 */
	public static void clearCache()
	{
	}
}
