/*
 * Static helpers for "expand" reading material. Profile, ID and outline lookups go to
 * MaterialEntity under the fixed key "expand". loadConnectingMaterialIDByRandom picks one profile
 * at random and returns part of its ID. LoadData walks monthly JSON files and collects outlines
 * dated today or earlier into a list the caller owns.
 */
package com.zalrezo.langpool.data.language;

import com.zalrezo.langpool.bean.CommonUnitBean;
import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.data.SPDataBase;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.utils.MyUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Random;

public class ExpandEntity
{
	public static List<OutlineBean> loadExpandProfileList(String subject, String level)
	{
		String key = "expand";
		return MaterialEntity.loadMaterialProfileList(subject, key, level);
	}

	/**
	 * Returns "" when the profile list is null or empty, or when the chosen bean or its ID is
	 * null. Otherwise it returns the part of the ID after "==".
	 */
	public static String loadConnectingMaterialIDByRandom(String subject, String level)
	{
		List<OutlineBean> expand_profile_list = loadExpandProfileList(subject, level);
		if (expand_profile_list == null)
			return "";

		int max_value = expand_profile_list.size();
		if (max_value == 0)
			return "";

		Random random = new Random();
		int random_number = random.nextInt(max_value);
		if (random_number < 0 || random_number > expand_profile_list.size() - 1)
			return "";

		OutlineBean mybean = expand_profile_list.get(random_number);
		if (mybean == null)
			return "";

		String outline_id = mybean.getId();
		if (outline_id == null)
			return "";

		return SPStringUtil.analyzeSecondStringPart(outline_id, "==");
	}

	public static List<String> loadExpandIDList(String subject, String level)
	{
		String key = "expand";
		return MaterialEntity.loadMaterialIDList(subject, key, level);
	}

	public static OutlineBean loadOutlineBean(String subject, String level)
	{
		String key = "expand";
		return MaterialEntity.loadMaterialOutline(subject, key, level);
	}

	/**
	 * Months come from MyUtil.monthListUntil(month) and are read in that order, and outlines are
	 * appended to the caller's list. Returns the last month read, or null when the month list is
	 * empty.
	 */
	public static String LoadData(String subject, String mode, String month, List<OutlineBean> outline_list)
	{
		String myMonth = null;

		List<String> load_month_list = MyUtil.monthListUntil(month);
		for (int i = 0; i < load_month_list.size(); i++)
		{
			myMonth = load_month_list.get(i);
			List<CommonUnitBean> unit_list = ReadFileByMonth(subject, myMonth);
			if (unit_list == null)
				continue;

			for (int j = 0; j < unit_list.size(); j++)
			{
				CommonUnitBean mybean = unit_list.get(j);
				if (mybean == null)
					continue;

				//只需要小于或者等于今天日期的文章。
				OutlineBean outline = mybean.getOutline();
				// The outline ID must start with a 10-character day; a shorter ID, or a null
				// outline, throws here.
				String day = outline.getId().substring(0, 10);
				if (MyUtil.isBeforeTodayOrSame(day) == false)
					continue;

				// A non-empty mode removes outlines whose tag equals it; a null or empty mode
				// keeps all of them.
				if (mode != null && mode.length() > 0)
					if (mode.equals(outline.getTag()))
						continue;

				outline_list.add(outline);
			}

			// Checked only after a whole month is added, and entries already in the caller's list
			// count toward it. Example: 48 entries plus a month of 5 gives 53, and then reading
			// stops.
			if (outline_list.size() >= 50)
				break;
		}

		return myMonth;
	}

	/**
	 * Parses the month file as a JSON array of CommonUnitBean. Any read or parse exception is
	 * printed, and null is returned.
	 */
	private static List<CommonUnitBean> ReadFileByMonth(String subject, String month)
	{
		String fileAndPath = SPDataBase.expandFilePathAndName(subject, month);

		String outline = null;
		List<CommonUnitBean> unit_list = null;
		Gson gson = MyUtil.getGson();

		try
		{
			outline = SPDataBase.readFile(fileAndPath);
			unit_list = gson.fromJson(outline,
					new TypeToken<List<CommonUnitBean>>() {
					}.getType());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return unit_list;
	}
}
