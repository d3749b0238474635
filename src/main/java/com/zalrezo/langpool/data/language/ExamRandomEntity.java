/*
 * Builds the ordered list of word captions for one exam session. paramInit sets subject,
 * exam_level and range_selected, and it must run before any load. myLoadData then runs a fixed
 * pipeline: it loads the full word list once, filters a copy by range, shuffles it, puts
 * non-simple words ahead of simple ones, and finally moves priority expressions to the front. The
 * result is stored in left_word_list. loadDataByThread runs the same pipeline on a worker thread
 * and hands the result to a listener on the UI thread. The remaining helpers reorder lists by
 * marks, example files or related-video files, or draw a random group from left_word_list.
 */
package com.zalrezo.langpool.data.language;

import android.app.Activity;

import com.zalrezo.langpool.bean.ExpressionBean;
import com.zalrezo.langpool.data.SPDataBase;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.ui.language.word.WordCardView;
import com.zalrezo.langpool.utils.MyUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class ExamRandomEntity
{
	public String subject;
	public String exam_level;
	/**
	 * Accepts "all", "done" or any other value; every value other than those two selects words
	 * that still need learning.
	 */
	public String range_selected;
	/**
	 * Number of captions allocateRandomGroup draws; paramInit sets it to 1.
	 */
	public int max_number;

	/**
	 * Loaded once and then reused; paramInit does not clear it, so later loads keep this list even
	 * after subject or exam_level change.
	 */
	public List<String> all_word_list;
	/**
	 * Result of the last pipeline run; allocateRandomGroup removes the entries it draws, so
	 * repeated draws do not return the same caption.
	 */
	public List<String> left_word_list;

	/**
	 * Read lazily from the related-video database file and cached for later calls; it stays null
	 * when that file cannot be read.
	 */
	public Map<String, String> word_map_with_related_video;

	public ExamRandomEntity(){}

	public void paramInit(String subject, String exam_level, String range_selected)
	{
		this.subject = subject;
		this.exam_level = exam_level;
		this.range_selected = range_selected;

		this.max_number = 1;
	}

	public List<String> loadData()
	{
		return myLoadData();
	}

	/**
	 * The listener is checked for null and may receive a null list when no word list could be
	 * loaded; the activity is held until the worker thread finishes.
	 */
	public void loadDataByThread(final Activity activity, final onCompleteListener listener)
	{
		new Thread(){
			@Override
			public void run() {
				final List<String> list = myLoadData();
				// onComplete runs on the UI thread, so listeners can touch views directly.
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (listener != null)
							listener.onComplete(list);
					}
				});
			}
		}.start();
	}

	/**
	 * Stage order matters: shuffling comes before the stable partitions, so each later stage keeps
	 * a random order inside each of its groups.
	 */
	private List<String> myLoadData()
	{
		if (this.all_word_list == null)
			this.all_word_list = ExamEntity.loadAllWordList(this.subject, this.exam_level);

		// The copy is needed because siftByRange returns its argument itself for "all", and
		// handleWithRandom empties the list it is given; without the copy the cached all_word_list
		// would be drained.
		this.left_word_list = siftByRange(this.all_word_list == null ? null : new ArrayList<>(this.all_word_list), this.range_selected, this.exam_level);
		this.left_word_list = handleWithRandom(this.left_word_list);
		this.left_word_list = handleNewOrSimple(this.left_word_list);
		this.left_word_list = handlePriority(this.left_word_list);
		return this.left_word_list;
	}

	/**
	 * Returns the priority expressions found in word_list, in priority-list order and without
	 * duplicates, followed by the rest of word_list in its existing order. Empty captions are
	 * dropped. Example: word_list [a, b, c] with priority list [c##x, z] gives [c, a, b], because
	 * z is not in word_list.
	 */
	private List<String> handlePriority(List<String> word_list)
	{
		Map<String, String> word_map = SPStringUtil.StringListToMap(word_list);
		if (word_map == null)
			return null;

		List<String> added_word_list = new ArrayList<>();

		Map<String, String> added_word_map = new HashMap<>();
		Map<String, String> db_catalogue_map = new HashMap<>();
		if (db_catalogue_map == null)
			return word_list;

		// The priority list is keyed by SettingEntity.loadSubject(), not by this.subject.
		List<String> priority_expression_list = ExamEntity.loadExpressionListByPriority(SettingEntity.loadSubject(), this.exam_level);
		for (int i = 0; i < priority_expression_list.size(); i++)
		{
			String expression = priority_expression_list.get(i);
			// Only the text before "##" is used as the expression key.
			if (expression.contains("##"))
				expression = SPStringUtil.analyzeFirstStringPart(expression, "##");

			if (SPStringUtil.isEmpty(expression))
				continue;

			db_catalogue_map.put(expression, expression);

			// Skips priority expressions that are absent from the current word list, so
			// filtered-out words never come back.
			if (SPStringUtil.isEmpty(word_map.get(expression)))
				continue;

			// added_word_map guards against duplicates in the priority list and is also checked in
			// the second loop, so each priority word appears once.
			if (SPStringUtil.isEmpty(added_word_map.get(expression)))
			{
				added_word_list.add(expression);
				added_word_map.put(expression, expression);
			}
		}

		int write_size = added_word_list.size();
		for (int i = 0; i < word_list.size(); i++)
		{
			String expression = word_list.get(i);
			if (SPStringUtil.isEmpty(expression))
				continue;

			if (SPStringUtil.isEmpty(added_word_map.get(expression)) == false)
			{
				expression = expression.trim();
				continue;
			}

			added_word_list.add(expression);
		}

		return added_word_list;
	}

	/**
	 * Turns up to max_number randomly drawn captions into ExpressionBeans, skipping captions with
	 * no bean.
	 */
	private List<ExpressionBean> myLoadDataByGroup()
	{
		if (this.all_word_list == null)
			this.all_word_list = ExamEntity.loadAllWordList(this.subject, this.exam_level);

		siftByRange(this.all_word_list, this.range_selected, this.exam_level);

		// Draws from left_word_list, so it returns null unless an earlier load has filled that
		// list.
		List<String> each_group_list = allocateRandomGroup();
		if (each_group_list == null)
			return null;

		List<ExpressionBean> expression_bean_list = new ArrayList<>();
		for (int i = 0; i < each_group_list.size(); i++)
		{
			String caption = each_group_list.get(i);
			ExpressionBean expression_bean = BookExpressionLibrary.loadExpressionBean(caption);
			if (expression_bean == null)
				continue;

			expression_bean_list.add(expression_bean);
		}

		// Cleared only after every bean has been loaded, so the library cache lasts for the whole
		// group.
		BookExpressionLibrary.clearCache();
		return expression_bean_list;
	}

	/**
	 * For "all" it returns the input list itself, not a copy. For "done" it keeps captions for
	 * which isNeedLearnType is false. For any other value, null included once it has passed
	 * through checkNull, it keeps captions for which isNeedLearnType is true.
	 */
	public static List<String> siftByRange(List<String> all_word_list, String range_selector, String exam_level)
	{
		if (all_word_list == null)
			return null;

		List<String> resulting_word_list = new ArrayList<>();

		range_selector = SPStringUtil.checkNull(range_selector);
		if (range_selector.equals("all"))
			return all_word_list;

		for (int i = 0; i < all_word_list.size(); i++)
		{
			String caption = all_word_list.get(i);
			caption = SPStringUtil.checkNull(caption);
			boolean isTesting = WordCardView.isNeedLearnType(caption);
			if (range_selector.equals("done"))
			{
				if (isTesting == false)
					resulting_word_list.add(caption);
			}
			else
			{
				if (isTesting)
					resulting_word_list.add(caption);
			}
		}

		return resulting_word_list;
	}

	/**
	 * Instance variant over all_word_list. Unlike the static one, it always returns a new list,
	 * even for "all", and it treats a null range_selected as the learning range.
	 */
	private List<String> siftByRange()
	{
		if (all_word_list == null)
			return null;

		List<String> word_list = new ArrayList<>();
		if (this.range_selected != null && this.range_selected.equals("all"))
		{
			for (int i = 0; i < all_word_list.size(); i++)
				word_list.add(all_word_list.get(i));

			return word_list;
		}

		for (int i = 0; i < all_word_list.size(); i++)
		{
			String caption = all_word_list.get(i);
			boolean isTesting = WordCardView.isNeedLearnType(caption);
			if (this.range_selected != null && this.range_selected.equals("done"))
			{
				if (isTesting == false)
					word_list.add(caption);
			}
			else
			{
				if (isTesting)
					word_list.add(caption);
			}
		}

		return word_list;
	}

	/**
	 * Produces a random permutation by repeatedly removing a random element, so each element is
	 * taken exactly once. The input list ends up empty. Example: for [a, b, c], nextInt(3)=1 takes
	 * b, leaving [a, c]; nextInt(2)=0 takes a; then c is taken, giving [b, a, c].
	 */
	public static List<String> handleWithRandom(List<String> all_word_list)
	{
		if (all_word_list == null)
			return null;

		List<String> resulting_word_list = new ArrayList<>();
		int max_size = all_word_list.size();
		Random random = new Random();
		for (int i = 0; i < max_size; i++)
		{
			if (all_word_list.size() == 0)
				break;

			// The bound is the current, shrinking size, which keeps the index valid after each
			// removal.
			int random_number = random.nextInt(all_word_list.size());
			if (random_number < 0 || random_number >= all_word_list.size())
			{
				random_number = all_word_list.size()/2;
			}

			resulting_word_list.add(all_word_list.get(random_number));
			all_word_list.remove(random_number);
		}

		return resulting_word_list;
	}

	/**
	 * Splits the list into four groups by whether the word is new compared with the previous exam
	 * level and whether it is marked simple. Order within each group is kept, and null captions
	 * are dropped. The new-word check always uses the "chinese-english" subject.
	 */
	private List<String> handleNewOrSimple(List<String> all_word_list)
	{
		if (all_word_list == null)
			return null;

		List<String> resulting_word_list = new ArrayList<>();
		List<String> new_word_type_list = new ArrayList<>();
		List<String> old_word_type_list = new ArrayList<>();
		List<String> simple_new_word_list = new ArrayList<>();
		List<String> simple_old_word_list = new ArrayList<>();

		for (int i = 0; i < all_word_list.size(); i++)
		{
			String caption = all_word_list.get(i);
			if (caption == null)
				continue;

			boolean caption_is_new = ExamEntity.isNewWordComparedWithPrevExam("chinese-english", this.exam_level, caption);
			boolean caption_is_simple = WordCardView.isSimple(caption);

			if (caption_is_new)
			{
				if (caption_is_simple)
					simple_new_word_list.add(caption);
				else
					new_word_type_list.add(caption);
			}
			else
			{
				if (caption_is_simple)
					simple_old_word_list.add(caption);
				else
					old_word_type_list.add(caption);
			}
		}

		// Output order: new non-simple, old non-simple, simple new, simple old. Simple words
		// therefore always come last.
		MyUtil.copyStringList(resulting_word_list, new_word_type_list);
		MyUtil.copyStringList(resulting_word_list, old_word_type_list);
		MyUtil.copyStringList(resulting_word_list, simple_new_word_list);
		MyUtil.copyStringList(resulting_word_list, simple_old_word_list);

		return resulting_word_list;
	}

	/**
	 * Each caption goes to the first mark that matches, checked in this order: focus, part,
	 * simple, master. A caption that is both focus and simple lands only in the focus group.
	 */
	public static List<String> handlePriorityByMark(List<String> all_word_list)
	{
		if (all_word_list == null)
			return null;

		List<String> left_word_list = new ArrayList<>();
		List<String> focus_list = new ArrayList<>();
		List<String> part_list = new ArrayList<>();
		List<String> simple_list = new ArrayList<>();
		List<String> master_list = new ArrayList<>();

		for (int i = 0; i < all_word_list.size(); i++)
		{
			String caption = all_word_list.get(i);
			if (caption == null)
				continue;

			boolean caption_is_focused = WordCardView.isFocus(caption);
			boolean caption_is_part = WordCardView.isPart(caption);
			boolean caption_is_simple = WordCardView.isSimple(caption);
			boolean caption_is_master = WordCardView.isMaster(caption);

			if (caption_is_focused)
				focus_list.add(caption);
			else if (caption_is_part)
				part_list.add(caption);
			else if (caption_is_simple)
				simple_list.add(caption);
			else if (caption_is_master)
				master_list.add(caption);
			else
				left_word_list.add(caption);
		}

		List<String> resulting_list = new ArrayList<>();

		// Unmarked words come first, then focus, part, simple and master, each group in its input
		// order.
		MyUtil.copyStringList(resulting_list, left_word_list);
		MyUtil.copyStringList(resulting_list, focus_list);
		MyUtil.copyStringList(resulting_list, part_list);
		MyUtil.copyStringList(resulting_list, simple_list);
		MyUtil.copyStringList(resulting_list, master_list);

		return resulting_list;
	}

	/**
	 * Words with full data stay first, then words listed in the no-example file, then words listed
	 * in the "nothing" file. Both files are read again on every call, and a file that cannot be
	 * read counts as listing no words.
	 */
	private List<String> handleWithExampleAndMeaning(List<String> all_word_list)
	{
		if (all_word_list == null)
			return null;

		String db_no_example_file_name = SPDataBase.expressionNoExampleFilePathAndName(this.subject);
		String db_nothing_file_name = SPDataBase.examWordNothingFilePathAndName(this.subject);
		Map<String, String> word_map_no_example = SPDataBase.readDataBaseFileByStringMap(db_no_example_file_name);
		Map<String, String> word_map_nothing = SPDataBase.readDataBaseFileByStringMap(db_nothing_file_name);
		List<String> resulting_word_list = new ArrayList<>();
		List<String> artificial_word_list = new ArrayList<>();
		List<String> nothing_word_list = new ArrayList<>();

		for (int i = 0; i < all_word_list.size(); i++)
		{
			String word = all_word_list.get(i);
			if (word == null)
				continue;

			// A word listed in both files is treated as no-example, because that test comes first.
			if (word_map_no_example != null && word_map_no_example.get(word) != null)
				artificial_word_list.add(word);
			else if (word_map_nothing != null && word_map_nothing.get(word) != null)
				nothing_word_list.add(word);
			else
				resulting_word_list.add(word);
		}

		for (int i = 0; i < artificial_word_list.size(); i++)
			resulting_word_list.add(artificial_word_list.get(i));

		for (int i = 0; i < nothing_word_list.size(); i++)
			resulting_word_list.add(nothing_word_list.get(i));

		return resulting_word_list;
	}

	/**
	 * Returns the input unchanged when the related-video map cannot be read. Otherwise each word
	 * goes to the first matching branch below. The output starts with words that reach the final
	 * else, followed by the artificial, video-with-no-example, no-video-with-no-example,
	 * video-with-nothing and nothing groups.
	 */
	private List<String> handleWithRelatedVideoAndExampleAndMeaning(List<String> all_word_list)
	{
		if (all_word_list == null)
			return null;

		// The video map is cached on the instance, but the two example files are re-read on every
		// call.
		if (this.word_map_with_related_video == null)
		{
			String db_related_video_map_file_name = SPDataBase.existRelatedWordVideoMapFilePathAndName(this.subject);
			this.word_map_with_related_video = SPDataBase.readDataBaseFileByStringMap(db_related_video_map_file_name);
			if (this.word_map_with_related_video == null)
				return all_word_list;
		}

		String db_no_example_file_name = SPDataBase.expressionNoExampleFilePathAndName(this.subject);
		String db_nothing_file_name = SPDataBase.examWordNothingFilePathAndName(this.subject);
		Map<String, String> word_map_no_example = SPDataBase.readDataBaseFileByStringMap(db_no_example_file_name);
		Map<String, String> word_map_nothing = SPDataBase.readDataBaseFileByStringMap(db_nothing_file_name);
		List<String> resulting_word_list = new ArrayList<>();

		List<String> word_list_with_video_and_example = new ArrayList<>();
		List<String> word_list_with_video_and_nothing = new ArrayList<>();
		List<String> word_list_with_no_video_and_example = new ArrayList<>();
		List<String> word_list_with_nothing = new ArrayList<>();
		List<String> word_list_artificial = new ArrayList<>();

		for (int i = 0; i < all_word_list.size(); i++)
		{
			String word = all_word_list.get(i);
			if (word == null)
				continue;

			boolean has_related_video = (this.word_map_with_related_video != null && this.word_map_with_related_video.get(word) != null);
			boolean has_no_example = (word_map_no_example != null && word_map_no_example.get(word) != null);
			boolean has_nothing = (word_map_nothing != null && word_map_nothing.get(word) != null);

			// Conditions are tested in this order, so a word that matches several goes to the
			// earliest one.
			if (has_related_video && has_no_example)
				word_list_with_video_and_example.add(word);
			else if (has_related_video && has_nothing)
				word_list_with_video_and_nothing.add(word);
			else if (has_related_video == false && has_no_example == false)
				word_list_artificial.add(word);
			else if (has_related_video == false && has_no_example)
				word_list_with_no_video_and_example.add(word);
			else if (has_related_video == false && has_nothing)
				word_list_with_nothing.add(word);
			else
				resulting_word_list.add(word);
		}

		for (int i = 0; i < word_list_artificial.size(); i++)
			resulting_word_list.add(word_list_artificial.get(i));

		for (int i = 0; i < word_list_with_video_and_example.size(); i++)
			resulting_word_list.add(word_list_with_video_and_example.get(i));

		for (int i = 0; i < word_list_with_no_video_and_example.size(); i++)
			resulting_word_list.add(word_list_with_no_video_and_example.get(i));

		for (int i = 0; i < word_list_with_video_and_nothing.size(); i++)
			resulting_word_list.add(word_list_with_video_and_nothing.get(i));

		for (int i = 0; i < word_list_with_nothing.size(); i++)
			resulting_word_list.add(word_list_with_nothing.get(i));

		return resulting_word_list;
	}

	/**
	 * Stable partition: words with a related video keep their order and go first, and all other
	 * words follow. The input is returned unchanged when the video map cannot be read.
	 */
	private List<String> handleWithRelatedVideo(List<String> all_word_list)
	{
		if (all_word_list == null)
			return null;

		if (this.word_map_with_related_video == null)
		{
			String db_related_video_map_file_name = SPDataBase.existRelatedWordVideoMapFilePathAndName(this.subject);
			this.word_map_with_related_video = SPDataBase.readDataBaseFileByStringMap(db_related_video_map_file_name);
			if (this.word_map_with_related_video == null)
				return all_word_list;
		}

		List<String> resulting_word_list = new ArrayList<>();
		List<String> no_video_word_list = new ArrayList<>();

		for (int i = 0; i < all_word_list.size(); i++)
		{
			String word = all_word_list.get(i);
			if (word == null)
				continue;

			if (this.word_map_with_related_video == null)
				continue;

			if (this.word_map_with_related_video.get(word) != null)
				resulting_word_list.add(word);
			else
				no_video_word_list.add(word);
		}

		for (int i = 0; i < no_video_word_list.size(); i++)
			resulting_word_list.add(no_video_word_list.get(i));

		return resulting_word_list;
	}

	/**
	 * Draws max_number distinct captions and removes each one from left_word_list. Random.nextInt
	 * throws IllegalArgumentException when the list is empty, so the list needs at least
	 * max_number entries.
	 */
	private List<String> allocateRandomGroup()
	{
		if (this.left_word_list == null)
			return null;

		List<String> resulting_word_list = new ArrayList<>();
		Random random = new Random();

		for (int i = 0; i < this.max_number; i++)
		{
			// The bound is re-read each time because the list shrinks after every removal.
			int random_number = random.nextInt(this.left_word_list.size());
			if (random_number < 0 || random_number >= this.left_word_list.size())
			{
				random_number = this.left_word_list.size()/2;
			}

			resulting_word_list.add(this.left_word_list.get(random_number));
			this.left_word_list.remove(random_number);
		}

		return resulting_word_list;
	}

	/**
	 * Receives the pipeline result on the UI thread; the list can be null.
	 */
	public interface onCompleteListener
	{
		void onComplete(List<String> word_list);
	}
}
