/*
 * Shows one word card: it parses the host-supplied material_text into a caption, phonetic and
 * meaning line, and description, and looks the word up when no meaning is supplied. It renders
 * this with a hidden or shown answer and a mark area for four mastery marks. The host sets the
 * public fields and then calls triggerUpdateUI (or onResume), which inflates the layout once,
 * parses on a background thread when parent_activity is set, and redraws the top, text and mark
 * areas on the UI thread. parseUpdate and render share the card fields and are both synchronized
 * on the view, so a redraw waits for a running parse. Clicks are handled locally or forwarded to
 * the single listener as event strings.
 */
package com.zalrezo.langpool.ui.video;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.bean.ParagraphBean;
import com.zalrezo.langpool.data.Constants;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.data.language.ExamGroupEntity;
import com.zalrezo.langpool.data.language.SPLanguageUtil;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.MarkAreaView;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.holder.ParagraphViewHolder;
import com.zalrezo.langpool.ui.common.holder.SPListenerHolder;
import com.zalrezo.langpool.ui.common.paragraph.ParagraphAreaAdapter;
import com.zalrezo.langpool.ui.common.paragraph.ParagraphAreaView;
import com.zalrezo.langpool.ui.language.exam.ExamWordNavigationView;
import com.zalrezo.langpool.ui.language.exam.ExpressionMeaningView;
import com.zalrezo.langpool.ui.language.exam.WordGroupHomeActivity;
import com.zalrezo.langpool.ui.language.word.WordCardView;
import com.zalrezo.langpool.ui.mine.MineHomeView;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.ToastUtil;

import java.util.List;

/**
 * One OnClickListener serves every clickable child; initUI registers this view on each, and
 * onClick dispatches by view id.
 */
public class MyMaskWordView extends RelativeLayout implements View.OnClickListener{
	
	//--------------------------------------------------

	public Activity parent_activity = null;
	/**
	 * Overwritten with the loaded exam subject setting each time analyzeExpressioDetail runs, so
	 * host values do not survive a lookup.
	 */
	private String exam_subject;//当前路径科目
	/**
	 * Set by the host; updateTopArea shows it, underlined, as the range label.
	 */
	public String exam_subject_caption = "";//当前路径科目caption

	private String exam_caption;
	
	/**
	 * Read only in initUI, so it must be set before the first triggerUpdateUI; later changes have
	 * no effect on the more button.
	 */
	public boolean is_need_more = true;//是否需要more
	/**
	 * While false, reverse-mode masking applies and the description, word group and source rows
	 * stay hidden; showAnswer and hideAnswer flip it and redraw the text area.
	 */
	public boolean is_show_answer = false;//是否显示答案

	public String setting_module = "sectionhome-oral-sentenceone";
	private String done_module = "sentence-chn";

	/**
	 * Created lazily on the first lookup and reused afterwards; paramInit runs only at creation,
	 * so the subject it was built with stays fixed for the life of this view.
	 */
	private ExamGroupEntity exam_group_entity = null;
	public boolean is_need_done_area = true;
	
	public String material_text = "";
	/**
	 * A flag string tested with contains for "reversemode", "nodesc" and "nosource".
	 */
	public String material_stat = "";
	/**
	 * Shown with a trailing ";" removed, and split on "]]" when the word group page is opened.
	 */
	public String material_wordgroup = "";//单词家族
	/**
	 * Recomputed by every updateMarkAreaView; true when any of the four marks is set for
	 * expression_key.
	 */
	public boolean is_marked = false;//是否有标记项

	private List<String> expressioninfo_list = null;
	/**
	 * Falls back to expression_key when material_text gives no usable caption.
	 */
	private String video_caption = "";
	/**
	 * Text shown instead of the caption in reverse mode while the answer is hidden; updateTextArea
	 * writes "***" here when it is empty.
	 */
	private String video_caption_reversemode = "";
	private String video_desc = "";
	private String video_source = "";
	private String expression_voice = "";
	private String expression_meaning = "";
	/**
	 * Text after "]]" in the looked-up meaning, painted gray after the meaning; cleared when the
	 * meaning comes from material_text.
	 */
	private String expression_meaning_suffix = "";
	/**
	 * Set by the host; "]]"-separated substrings of the meaning that are painted brown.
	 */
	public String expression_meaning_color = "";
	/**
	 * When false, clickMeaning does nothing; it is false whenever the meaning comes from
	 * material_text.
	 */
	private boolean is_need_meaning_control = true;
	/**
	 * Filled from the looked-up bean's text1 and reset on every lookup so an earlier word's text
	 * does not linger.
	 */
	private String expression_memory = "";//记忆
	/**
	 * Key of the current word, used for the lookup, as the caption fallback, and for reading and
	 * toggling the mark state.
	 */
	public String expression_key;
	public String marked_tag_selected = "";
	/**
	 * Read only in initUI, where it decides whether the back button is shown and clickable.
	 */
	public boolean is_chapter = false;
		
	//--------------------------------------------------

	public MyMaskWordView(Context context) {
		super(context);
	}
	
	public MyMaskWordView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public MyMaskWordView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/**
	 * rl_mark_area is assigned last in initUI, so a null value means the layout has not been
	 * inflated yet; exceptions are only logged.
	 */
	public void triggerUpdateUI()
	{
		try
		{
			if(rl_mark_area == null)
			{
				initUI();
			}

			triggerUpdateData();

		}catch(Exception e)
		{
			LogUtil.printError(e.toString());
		}
	}
	
	/**
	 * Synchronized on the same monitor as threadUpdateData, so a redraw posted to the UI thread
	 * cannot run while a parse is still writing the card fields.
	 */
	private synchronized void updateUI()
	{
		try
		{
			updateTopArea();

			updateTextArea();
			updateMarkAreaView();
		}catch(Exception e)
		{
			LogUtil.printError(e.toString());
		}
	}

	/**
	 * The guard makes repeated calls harmless; the layout is inflated into this view once.
	 */
	public void initUI()
	{
		if(rl_mark_area != null)
		{
			return;
		}

		// Inflates with the application context from MyApplication rather than the view's own
		// context.
		Context parent_context = MyApplication.getContext();
		LayoutInflater inflater = LayoutInflater.from(parent_context);
		inflater.inflate(R.layout.mymask_word_view, this);

		rl_back = (RelativeLayout) findViewById(R.id.rl_back);
		if(rl_back != null)
		{
			// The back button's visibility is decided only here, from is_chapter at first
			// inflation.
			if(is_chapter == true)
			{
				rl_back.setVisibility(View.VISIBLE);
				rl_back.setOnClickListener(this);
			}else
			{
				rl_back.setVisibility(View.GONE);
			}
		}

		rl_setting = (RelativeLayout) findViewById(R.id.rl_setting);
		tv_setting = (TextView) findViewById(R.id.tv_setting);
		if(rl_setting != null)
		{
			rl_setting.setOnClickListener(this);
		}
		
		rl_subject = (RelativeLayout) findViewById(R.id.rl_subject);
		rl_subject_icon = (RelativeLayout) findViewById(R.id.rl_subject_icon);
		tv_subject = (TextView) findViewById(R.id.tv_subject);
		if(rl_subject != null)
		{
			rl_subject.setVisibility(View.VISIBLE);
			rl_subject.setOnClickListener(this);
		}
		
		tv_chapter = (TextView) findViewById(R.id.tv_chapter);
		
		iv_auto_next = (ImageView) findViewById(R.id.iv_auto_next);
		tv_auto_next = (TextView) findViewById(R.id.tv_auto_next);
		rl_auto_next = (RelativeLayout) findViewById(R.id.rl_auto_next);
		if(rl_auto_next != null)
		{
			rl_auto_next.setOnClickListener(this);
		}

		tv_range = (TextView) findViewById(R.id.tv_range);
		rl_range = (RelativeLayout) findViewById(R.id.rl_range);
		if(rl_range != null)
		{
			rl_range.setOnClickListener(this);
		}
				
		rl_more = (RelativeLayout) findViewById(R.id.rl_more);
		if(rl_more != null)
		{
			// The more button gets its listener only when it is shown.
			if(is_need_more == true)
			{
				rl_more.setVisibility(VISIBLE);
				if(rl_more != null)
				{
					rl_more.setOnClickListener(this);
				}
			}else 
			{
				rl_more.setVisibility(GONE);
			}
		}
		
		rl_donetext = (RelativeLayout) findViewById(R.id.rl_donetext);
		iv_donetext = (ImageView) findViewById(R.id.iv_donetext);
		
		rl_caption = (RelativeLayout) findViewById(R.id.rl_caption);
		// The caption text view has the id tv_caption but is kept in tv_expression.
		tv_expression = (TextView) findViewById(R.id.tv_caption);
		if(rl_caption != null)
		{
			rl_caption.setOnClickListener(this);
		}

		iv_icon = (ImageView) findViewById(R.id.iv_icon);
		
		rl_answer = (RelativeLayout) findViewById(R.id.rl_answer);

		rl_voice = (RelativeLayout) findViewById(R.id.rl_voice);
		tv_voice = (TextView) findViewById(R.id.tv_voice);

		rl_meaning = (RelativeLayout) findViewById(R.id.rl_meaning);
		tv_meaning = (TextView) findViewById(R.id.tv_meaning);

		if(rl_voice != null)
		{
			rl_voice.setOnClickListener(this);
		}

		if(rl_meaning != null)
		{
			rl_meaning.setOnClickListener(this);
		}

		rl_desc = (RelativeLayout) findViewById(R.id.rl_desc);
		tv_desc = (TextView) findViewById(R.id.tv_desc);
		// The description text is itself clickable and, in onClick, shares clickBkArea with the
		// hide controls.
		if(tv_desc != null)
		{
			tv_desc.setOnClickListener(this);
		}
		
		tv_group = (TextView) findViewById(R.id.tv_group);
		rl_group = (RelativeLayout) findViewById(R.id.rl_group);
		
		if(rl_group != null)
		{
			rl_group.setOnClickListener(this);
		}
		
		rl_source = (RelativeLayout) findViewById(R.id.rl_source);
		tv_source = (TextView) findViewById(R.id.tv_source);
		if(rl_source != null)
		{
			rl_source.setOnClickListener(this);
		}
		
		rl_hide = (RelativeLayout) findViewById(R.id.rl_hide);
		tv_hide = (TextView) findViewById(R.id.tv_hide);
		iv_hide = (ImageView) findViewById(R.id.iv_hide);
		if(tv_hide != null)
		{
			tv_hide.setOnClickListener(this);
		}
		
		if(iv_hide != null)
		{
			iv_hide.setOnClickListener(this);
		}
		
		// Assigned last so that triggerUpdateUI can use it as the already-inflated marker.
		rl_mark_area = (RelativeLayout) findViewById(R.id.rl_mark_area);
		
	}

	/**
	 * Without parent_activity there is no thread and no parse; updateUI only redraws whatever the
	 * fields already hold. With one, parsing runs off the UI thread and the redraw is posted back
	 * to it.
	 */
	public void triggerUpdateData()
	{
		if(parent_activity == null)
		{
			updateUI();
			return;
		}

		new Thread()
		{
			@Override
			public void run() {
				try
				{
					threadUpdateData();

				}catch(Exception e)
				{
					LogUtil.printError(e);
				}

				// Posted after the catch, so the card is redrawn even when parsing threw, using
				// whatever fields were set before the failure.
				parent_activity.runOnUiThread(new Runnable()
				{
					@Override
					public void run() {
						updateUI();
					}
				});
			}
		}.start();
	}

	/**
	 * Rebuilds the card fields from material_text, falling back to a dictionary lookup. Example: a
	 * two-item list sets the caption, voice and meaning, while video_desc stays empty from
	 * myStatInit; if item 1 has no "&&" part for the meaning, the lookup runs at the end.
	 */
	private synchronized void threadUpdateData()
	{
		String stmp = "";

		material_text = SPStringUtil.checkNull(material_text);

		// Clears the caption, voice, meaning and description so values from the previous word do
		// not carry over; the suffix and the meaning control flag are set later by whichever
		// branch runs.
		myStatInit();

		//第1项，主显示
		List<String> material_text_list = SPStringUtil.stringToList(material_text);
		// With no items, the caption is the key itself and every other field comes from the
		// lookup.
		if(material_text_list == null || material_text_list.size() == 0)
		{
			video_caption = expression_key;
			analyzeExpressioDetail();
			return;
		}

		if(material_text_list.size() > 0)
		{
			String caption = SPStringUtil.checkNull(material_text_list.get(0));
			// An empty first item also falls back to the key; an item containing "#@" is split
			// into the shown caption and the reverse-mode text, each trimmed.
			if(SPStringUtil.isEmpty(caption) == true)
			{
				video_caption = expression_key;

			}else if(caption.contains("#@") == true)
			{
				stmp = SPStringUtil.analyzeFirstStringPart(caption, "#@");
				video_caption = stmp.trim();

				stmp = SPStringUtil.analyzeSecondStringPartWithNull(caption, "#@");
				video_caption_reversemode = stmp.trim();
			}else
			{
				video_caption = caption;
			}
		}

		//第2项，音标&释义
		if(material_text_list.size() > 1)
		{
			stmp = "";
			if(material_text_list.size() > 1)
			{
				stmp = SPStringUtil.checkNull(material_text_list.get(1));
			}

			// Index 0 of the "&&" split becomes the phonetic and index 1 the meaning; a missing
			// index leaves that field empty from myStatInit.
			expressioninfo_list = SPStringUtil.stringToList(stmp, "&&");
			if(expressioninfo_list != null)
			{
				if(expressioninfo_list.size() > 0)
				{
					stmp = SPStringUtil.checkNull(expressioninfo_list.get(0));
					expression_voice = stmp;
				}

				if(expressioninfo_list.size() > 1)
				{
					stmp = SPStringUtil.checkNull(expressioninfo_list.get(1));
					expression_meaning = stmp;
				}
			}
		}

		//第3项，描述
		if(material_text_list.size() > 2)
		{
			// The description is taken only when a third item exists and is then passed through
			// SPLanguageUtil.adjustCharacter.
			video_desc = SPStringUtil.checkNull(material_text_list.get(2));

			//--调整字符内容
			video_desc = SPLanguageUtil.adjustCharacter(video_desc);
		}

		// An empty meaning triggers the full lookup, which also overwrites expression_voice, so a
		// phonetic given in material_text is replaced in that case.
		if(SPStringUtil.isEmpty(expression_meaning) == true)
		{
			analyzeExpressioDetail();

		}else
		{
			// A meaning supplied by material_text is shown as given: the toggle is disabled and
			// there is no gray suffix.
			is_need_meaning_control = false;

			expression_meaning_suffix = "";
		}
	}

	/**
	 * Fills a ParagraphBean for expression_key through
	 * WordGroupHomeActivity.analyzeExpressionPortrait, using the current exam subject and the
	 * cached group entity, then derives the phonetic, meaning, suffix, meaning control flag and
	 * memory text from it.
	 */
	private void analyzeExpressioDetail()
	{
		exam_subject = ExamWordNavigationView.loadExamSubjectSetting();//当前词汇科目
		exam_caption = SPStringUtil.checkNull(ExamWordNavigationView.loadExamSubjectCaption());

		if(exam_group_entity == null)
		{
			exam_group_entity = new ExamGroupEntity();
			exam_group_entity.paramInit(SettingEntity.loadSubject(), exam_subject);
		}

		ParagraphBean bean = new ParagraphBean();
		WordGroupHomeActivity.analyzeExpressionPortrait(null, exam_group_entity, exam_subject, "", expression_key, bean, "");

		//--获取音标----------------------
		expression_voice = SPStringUtil.checkNull(bean.getVoice());

		expression_voice = ExpressionMeaningView.adjustVoice(expression_voice);

		String meaning = SPStringUtil.checkNull(bean.getMeaning());
		String meaningAll = SPStringUtil.checkNull(bean.getMeaningall());
		String meaningUI = SPStringUtil.checkNull(bean.getMeaningui());
		String meaningAllUI = SPStringUtil.checkNull(bean.getMeaningallui());

		String stat = SPStringUtil.checkNull(bean.getStat());

		// These two fallbacks make each UI meaning stand in for the other: if one is empty both
		// end up equal to the non-empty one, and if both are empty both stay empty.
		if(SPStringUtil.isEmpty(meaningAllUI) == true)
		{
			meaningAllUI = meaningUI;
		}


		if(SPStringUtil.isEmpty(meaningUI) == true)
		{
			meaningUI = meaningAllUI;
		}



		// The result is split on "]]": the part before becomes the meaning and the part after
		// becomes the gray suffix, both trimmed.
		String meaningshow = ExpressionMeaningView.analyzeMeaningShow(expression_key, meaningUI,meaningAllUI,stat);

		meaningshow = SPStringUtil.checkNull(meaningshow);

		expression_meaning = SPStringUtil.analyzeFirstStringPart(meaningshow, "]]");
		expression_meaning = SPStringUtil.checkNull(expression_meaning);
		expression_meaning = expression_meaning.trim();

		expression_meaning_suffix = SPStringUtil.analyzeSecondStringPartWithNull(meaningshow, "]]");
		expression_meaning_suffix = SPStringUtil.checkNull(expression_meaning_suffix);
		expression_meaning_suffix = expression_meaning_suffix.trim();


		// Whether tapping the meaning may toggle the meaning switch is decided by
		// ExpressionMeaningView from the same inputs used to build the display text.
		is_need_meaning_control = ExpressionMeaningView.isNeedMeaningControl(meaningUI,meaningAllUI,stat);


		String text1 = SPStringUtil.checkNull(bean.getText1());//单词记忆
		String text2 = SPStringUtil.checkNull(bean.getText2());

		String frequency = SPStringUtil.checkNull(bean.getFrequency());

		expression_memory = "";

		if(SPStringUtil.isEmpty(text1) == true)
		{

		}else
		{
			expression_memory = text1;
		}


		//--判断是否统一显示来源即相关内容
		material_stat = SPStringUtil.checkNull(material_stat);
		// With "nodesc" in material_stat, the description is dropped even if material_text
		// supplied one.
		if(material_stat.contains("nodesc") == true)
		{
			video_desc = "";
			
		}else
		{
			if(SPStringUtil.isEmpty(expression_memory) == false)
			{
				if(SPStringUtil.isEmpty(video_desc) == true)
				{
					video_desc = "";
					
				}else
				{
					if(material_stat.contains("suffixdesc") == true)
					{
						video_desc = video_desc;
					}
				}
			}
		}
	}
	
	/**
	 * Resets only the fields parsed from material_text; the host-set fields such as expression_key
	 * and material_stat are left as they are.
	 */
	private void myStatInit()
	{
		video_caption = "";
		video_caption_reversemode = "";
		video_desc = "";

		expressioninfo_list = null;
		expression_voice = "";
		expression_meaning = "";
	}
	
	//updateTopArea
	//----------------------------------------------------
	
	private RelativeLayout rl_back;//返回
	
	private RelativeLayout rl_setting;//设置
	private TextView tv_setting;//设置
	
	//科目
	private RelativeLayout rl_subject;
	private RelativeLayout rl_subject_icon;
	private TextView tv_subject;
	
	//章节
	private TextView tv_chapter;
	
	//自动下一个任务
	private ImageView iv_auto_next;
	private TextView tv_auto_next;
	private RelativeLayout rl_auto_next;
	
	//范围
	private TextView tv_range;
	private RelativeLayout rl_range;
	
	//更多
	private RelativeLayout rl_more;
	
	/**
	 * Returns without drawing if any of the three checked views is missing, which is the case
	 * before initUI has run.
	 */
	public void updateTopArea()
	{
		if(rl_setting == null 
			|| iv_auto_next == null
			|| tv_range == null)
		{
			return;
		}
		
		//范围
		String range_title = SPStringUtil.checkNull(exam_subject_caption);
		tv_range.setText(range_title);
		SPViewUtil.underlineTextView(tv_range, true);
				
		// The auto-next setting is stored under a per-subject key; any non-empty value counts as
		// on, matching clickAutoNext, which writes "auto" or "".
		String autonext = SettingEntity.loadSettingItem(SettingEntity.settingKeyOfVideoAutoNext(SettingEntity.loadSubject()));
		if(SPStringUtil.isEmpty(autonext) == true)
		{
			iv_auto_next.setBackgroundResource(R.mipmap.icon_check_normal_gray);
		}else 
		{
			iv_auto_next.setBackgroundResource(R.mipmap.icon_check_selected_green);
		}
				
	}

	private String analyzeSettingCaption()
	{
		String caption = "";

		String module = SPStringUtil.checkNull(SettingEntity.videoModuleInSetting(SettingEntity.loadSubject()));//视频源
		if(SPStringUtil.isEmpty(module) == true)
		{
			caption = "英语词汇";

		}else if(module.equals("wordspecialty") == true)
		{
			caption = "英语词汇";

		}else if(module.equals("wordbasic") == true)
		{
			caption = "基础词汇";

		}else if(module.equals("wordzero") == true)
		{
			caption = "入门词汇";

		}else if(module.startsWith("wordexamsubject") == true)
		{
			String subject = "";
			if(module.contains("#@") == true)
			{
				subject = SPStringUtil.analyzeSecondStringPart(module, "#@");
			}

			caption = ExamWordNavigationView.loadExamSubjectCaption(subject);

			if(SPStringUtil.isEmpty(caption) == true)
			{
				caption = "考试词汇";

			}else
			{
				caption = caption + "词汇";
			}
		}

		caption = caption.replace("大学","");

		return caption;
	}

	/**
	 * Maps a mark tag key to its label with a leading space: "focus" gives " 不会的", "part" gives "
	 * 模糊的", "known" gives " 会的" and "simple" gives " 简单的"; an empty or unknown key gives "".
	 */
	public static String analyzeMarkedTageSelectedCaption(String marked_tag_selected)
	{
		String tag = "";

		if(SPStringUtil.isEmpty(marked_tag_selected) == true)
		{
			tag = "";

		}else if(marked_tag_selected.equals("focus") == true)
		{
			tag = " 不会的";

		}else if(marked_tag_selected.equals("part") == true)
		{
			tag = " 模糊的";

		}else if(marked_tag_selected.equals("known") == true)
		{
			tag = " 会的";

		}else if(marked_tag_selected.equals("simple") == true)
		{
			tag = " 简单的";
		}

		return tag;
	}
	
	//----------------------------------------------------
	//updateTextArea/DoneArea
	
	private RelativeLayout rl_donetext;
	private ImageView iv_donetext;
	
	private RelativeLayout rl_caption;
	private TextView tv_expression;
	private ImageView iv_icon;
	
	private RelativeLayout rl_answer;
	private RelativeLayout rl_voice;//音标
	private TextView tv_voice;
	private RelativeLayout rl_meaning;//释义
	private TextView tv_meaning;
	
	private RelativeLayout rl_desc;
	private TextView tv_desc;
	
	private TextView tv_group;//单词家族
	private RelativeLayout rl_group;//单词家族
	
	private RelativeLayout rl_source;//来源
	private TextView tv_source;
	
	private RelativeLayout rl_hide;//隐藏
	private TextView tv_hide;
	private ImageView iv_hide;
	
	/**
	 * Returns early unless all 13 listed views exist; otherwise it redraws the caption, meaning,
	 * answer and hide toggle, description, word group and source from the current fields and
	 * is_show_answer.
	 */
	public synchronized void updateTextArea()
	{
		if(rl_caption == null 
			|| tv_expression == null 
			|| iv_icon == null
			|| rl_voice == null
			|| tv_voice == null
			|| rl_meaning == null
			|| tv_meaning == null
			|| rl_answer == null
			|| rl_hide == null
			|| rl_desc == null
			|| tv_desc == null
			|| rl_group == null
			|| tv_group == null)
		{
			return;
		}
		
		rl_caption.setVisibility(View.VISIBLE);
		//word
		if(SPStringUtil.isEmpty(video_caption) == true)
		{
			iv_icon.setVisibility(View.GONE);
			tv_expression.setText("");
		}else 
		{
			iv_icon.setVisibility(View.VISIBLE);
			
			// In reverse mode with the answer hidden, the reverse text is shown; the "***"
			// placeholder is stored in the field, so it stays until the next parse clears it.
			if(material_stat.contains("reversemode") == true && is_show_answer == false)
			{
				if(SPStringUtil.isEmpty(video_caption_reversemode) == true)
				{
					video_caption_reversemode = "***";
				}
				tv_expression.setText(video_caption_reversemode);
			}else 
			{
				tv_expression.setText(video_caption);
			}
		}

		//meaning
		if(SPStringUtil.isEmpty(expression_meaning) == true)
		{
			rl_meaning.setVisibility(GONE);
			tv_meaning.setText("");

		}else
		{
			rl_meaning.setVisibility(VISIBLE);

			// Plain text is used when there is neither a suffix nor a colour list; otherwise the
			// meaning becomes a span builder that receives both colourings.
			if(SPStringUtil.isEmpty(expression_meaning_suffix) == true
				&& SPStringUtil.isEmpty(expression_meaning_color) == true)
			{
				tv_meaning.setText(expression_meaning);

			}else
			{
				SpannableStringBuilder spanBuilder = new SpannableStringBuilder(expression_meaning);

				//--后缀灰色
				if(SPStringUtil.isEmpty(expression_meaning_suffix) == false)
				{
					ParagraphViewHolder.setSpanByColor(spanBuilder, expression_meaning, expression_meaning_suffix, R.color.colorGrayByMeaningAttrInVideo);
				}

				//--标记词棕色
				List<String> color_list = SPStringUtil.stringToList(expression_meaning_color, "]]");
				if(color_list != null && color_list.size() > 0)
				{
					for(int i = 0; i < color_list.size(); i++)
					{
						String color_text = SPStringUtil.checkNull(color_list.get(i));
						color_text = color_text.trim();

						if(SPStringUtil.isEmpty(color_text) == true)
						{
							continue;
						}

						ParagraphViewHolder.setSpanByColor(spanBuilder, expression_meaning, color_text, R.color.colorBrown);
					}
				}

				if(spanBuilder == null)
				{
					tv_meaning.setText(expression_meaning);

				}else
				{
					tv_meaning.setText(spanBuilder);
				}

				// Clearing the movement method means tapping the meaning reaches the rl_meaning
				// click handler instead of any link handling.
				tv_meaning.setMovementMethod(null);
			}
		}
		
		//answer
		if(SPStringUtil.isEmpty(video_caption) == true)
		{
			rl_answer.setVisibility(View.VISIBLE);
			rl_hide.setVisibility(View.GONE);
		}else 
		{
			if(is_show_answer == true)
			{
				rl_answer.setVisibility(View.VISIBLE);
				rl_hide.setVisibility(View.GONE);
			}else 
			{			
				// INVISIBLE keeps the answer's layout space, so the card does not shift when it is
				// revealed.
				rl_answer.setVisibility(View.INVISIBLE);
				rl_hide.setVisibility(View.VISIBLE);
			}
		}
		
		//desc
		String video_desc_enhance = SPStringUtil.checkNull(video_desc);

		tv_desc.setText(video_desc_enhance);
		
		// The text is always set, but the description row appears only when the answer is shown
		// and the text is not empty.
		if(is_show_answer == false)
		{
			rl_desc.setVisibility(View.GONE);
			
		}else 
		{
			if(SPStringUtil.isEmpty(video_desc_enhance) == true)
			{
				rl_desc.setVisibility(View.GONE);
				
			}else 
			{
				rl_desc.setVisibility(View.VISIBLE);
			}
		}
		
		//wordgroup
		if(SettingEntity.isShowWordGroupLinkInVideoPage() == true)
		{
			String word_group = SPStringUtil.checkNull(material_wordgroup);
			// Example: "apple; apples;" becomes "apple; apples" and then "单词家族：apple; apples",
			// with the prefix painted brown.
			if(word_group.endsWith(";") == true)
			{
				word_group = word_group.substring(0, word_group.length() - 1);
				word_group = word_group.trim();
			}

			if(SPStringUtil.isEmpty(word_group) == false)
			{
				word_group = "单词家族：" + word_group;
			}

			if(is_show_answer == false || SPStringUtil.isEmpty(word_group) == true)
			{
				rl_group.setVisibility(View.GONE);
				tv_group.setText("");

			}else
			{
				rl_group.setVisibility(View.VISIBLE);

				SpannableStringBuilder spannableBuilder = new SpannableStringBuilder(word_group);
				ParagraphViewHolder.setSpanByColor(spannableBuilder, word_group, "单词家族：", R.color.colorBrown);

				if(spannableBuilder == null)
				{
					tv_group.setText(word_group);

				}else
				{
					tv_group.setText(spannableBuilder);
				}

				tv_group.setMovementMethod(null);
			}

		}else
		{
			rl_group.setVisibility(View.GONE);
			tv_group.setText("");
		}
				
		//--同步来源
		updateSourceArea(video_source);
	}

	/**
	 * Public so that the host can pass a new source; it stores the trimmed value, which
	 * clickSource reads later. "nosource" in material_stat clears it, and only the part before
	 * "#@" is displayed.
	 */
	public void updateSourceArea(String source_tmp)
	{
		//source展示
		video_source = SPStringUtil.checkNull(source_tmp);
		video_source = video_source.trim();

		material_stat = SPStringUtil.checkNull(material_stat);
		material_stat = material_stat.trim();
		if(material_stat.contains("nosource") == true)
		{
			video_source = "";
		}

		String source_display = "";
		if(SPStringUtil.isEmpty(video_source) == true)
		{
			source_display = "";

		}else
		{
			source_display = video_source;
		}

		if(source_display.contains("#@") == true)
		{
			source_display = SPStringUtil.analyzeFirstStringPart(source_display, "#@");
		}

		tv_source.setText(source_display);


		if(is_show_answer == false
				|| SPStringUtil.isEmpty(source_display) == true)
		{
			rl_source.setVisibility(View.GONE);

		}else
		{
			rl_source.setVisibility(View.VISIBLE);
		}
	}
	
	//----------------------------------------------------
	//updateMarkAreaView
	
	private MarkAreaView mark_area_view = null;
	private RelativeLayout rl_mark_area;
		
	/**
	 * Initialises the mark view lazily and returns if the layout has none. An empty key hides the
	 * whole area; otherwise the four flags read from WordCardView drive the mark view, is_marked
	 * and the done-text icon.
	 */
	public void updateMarkAreaView()
	{
		if(mark_area_view == null)
		{
			initMarkAreaView();
			if(mark_area_view == null)
			{
				return;
			}
		}
		
		// rl_mark_area is set whenever mark_area_view was found, because both come from the same
		// inflated layout.
		if(SPStringUtil.isEmpty(expression_key) == true)
		{
			rl_mark_area.setVisibility(View.GONE);
			return;
		}

		rl_mark_area.setVisibility(View.VISIBLE);
				
		//update display
		boolean is_master = false;
		boolean is_simple = false;
		boolean is_part = false;
		boolean is_focus = false;

		if(SPStringUtil.isEmpty(expression_key) == false){
			is_master = WordCardView.isMaster(expression_key);
			is_simple = WordCardView.isSimple(expression_key);
			is_part = WordCardView.isPart(expression_key);
			is_focus = WordCardView.isFocus(expression_key);
		}

		if(is_master == true
			|| is_simple == true
			|| is_part == true
			|| is_focus == true)
		{
			is_marked = true;
		}else
		{
			is_marked = false;
		}

		mark_area_view.isMaster = is_master;
		mark_area_view.isSimple = is_simple;
		mark_area_view.isPart = is_part;
		mark_area_view.isFocus = is_focus;

		mark_area_view.is_show_tag = false;
		// Configured for four buttons without a tag, and sentence_chn is cleared, before the mark
		// view redraws.
		mark_area_view.is_four_button = true;

		mark_area_view.expression_key = expression_key;
		mark_area_view.sentence_chn = "";

		mark_area_view.updateUI();
		
		//update donetext
		ParagraphAreaAdapter.updateDoneTextAreaBy4(rl_donetext, iv_donetext, is_master, is_simple, is_part, is_focus);
	}
	
	/**
	 * Copies parent_activity into the mark view only once, so a later change of the host activity
	 * is not passed on.
	 */
	private void initMarkAreaView()
	{
		if(mark_area_view != null)
		{
			return;
		}

		mark_area_view = (MarkAreaView) findViewById(R.id.mark_area_view);
		if(mark_area_view == null)
		{
			return;
		}

		mark_area_view.parent_activity = parent_activity;
		// The mark view's button events come back through clickItemByMarkAreaView.
		mark_area_view.setOnMyViewListener(new SPListenerHolder.onViewListener()
		{
			@Override
			public void onClickItem(String module, String data, int action_mode)
			{
				clickItemByMarkAreaView(module, data, action_mode);
			}
		});
	}
	
	/**
	 * Only the four single-click events change a mark; other or empty module names are ignored.
	 */
	public void clickItemByMarkAreaView(String module,String data,int action_mode)
	{	
		module = SPStringUtil.checkNull(module);
		
		if(SPStringUtil.isEmpty(module) == true)
		{
			return;
		}

		if(module.equals("event-master-singleclick") == true)
		{
			clickMarkMaster();
			
		}else if(module.equals("event-simple-singleclick") == true)
		{
			clickMarkSimple();
			
		}else if(module.equals("event-part-singleclick") == true)
		{
			clickMarkPart();
			
		}else if(module.equals("event-focus-singleclick") == true)
		{
			clickMarkFocus();
		}		
	}
	
	/**
	 * Each toggle uses the subject currently loaded from SettingEntity through a local that
	 * shadows the exam_subject field, then redraws the mark area so the buttons and icon show the
	 * new state.
	 */
	private void clickMarkMaster()
	{
		String exam_subject = SettingEntity.loadSubject();
		WordCardView.clickMaster(exam_subject, expression_key);
		
		updateMarkAreaView();
	}
	
	private void clickMarkSimple()
	{
		String exam_subject = SettingEntity.loadSubject();
		WordCardView.clickSimple(exam_subject, expression_key);
		
		updateMarkAreaView();
	}
	
	private void clickMarkPart()
	{
		String exam_subject = SettingEntity.loadSubject();
		WordCardView.clickPart(exam_subject, expression_key);
		
		updateMarkAreaView();
	}
	
	private void clickMarkFocus()
	{
		String exam_subject = SettingEntity.loadSubject();
		WordCardView.clickFocus(exam_subject, expression_key);
		
		updateMarkAreaView();
	}

	//----------------------------------------------------
	//
	public void hideAnswer()
	{
		is_show_answer = false;
		updateTextArea();
	}
	
	public void showAnswer()
	{
		is_show_answer = true;
		updateTextArea();
	}
	
	public void clickRange()
	{
		MineHomeView.clickSwitchRange(parent_activity);
	}
	
	/**
	 * The setting button forwards "event-show-range" to the listener, while the range label itself
	 * calls MineHomeView directly in clickRange.
	 */
	public void clickSetting()
	{
		if(viewListener != null)
		{
			viewListener.onClickItem("event-show-range","",0);
		}
	}
	
	/**
	 * Used by the hide icon, the hide text and the description text alike; the host decides what
	 * the event does.
	 */
	public void clickBkArea()
	{
		if(viewListener != null)
		{
			viewListener.onClickItem("event-bkarea-singleclick","",0);
		}
	}
	
	/**
	 * The toast removes the "#@" marker and joins both parts, whereas the source row shows only
	 * the part before it.
	 */
	public void clickSource()
	{
		//--toast
		video_source = SPStringUtil.checkNull(video_source);
		String source_toast = video_source;
		if(video_source.contains("#@") == true)
		{
			source_toast = source_toast.replace("#@","");
		}

		ToastUtil.show("视频选自：" + source_toast);
	}
	
	public void clickExamSubject()
	{
		ExamWordNavigationView.clickSwitchExamSubject(parent_activity);
	}
	
	/**
	 * Toggles the per-subject auto-next setting between "" and "auto" and updates only the check
	 * icon, without a full redraw.
	 */
	public void clickAutoNext()
	{
		String key = SettingEntity.settingKeyOfVideoAutoNext(SettingEntity.loadSubject());
		String autonext = SettingEntity.loadSettingItem(key);
		if(SPStringUtil.isEmpty(autonext) == true)
		{
			autonext = "auto";
			SettingEntity.saveSettingItem(key, autonext);
			
			if(iv_auto_next != null)
			{
				iv_auto_next.setBackgroundResource(R.mipmap.icon_check_selected_green);
			}
		}else 
		{
			autonext = "";
			SettingEntity.saveSettingItem(key, autonext);
			if(iv_auto_next != null)
			{
				iv_auto_next.setBackgroundResource(R.mipmap.icon_check_normal_gray);
			}
		}
	}
		
	public void clickMore()
	{
		if(viewListener != null)
		{
			viewListener.onClickItem("event-more", "", 0);
		}
	}

	public void clickExpression()
	{
		if(viewListener != null)
		{
			viewListener.onClickItem("event-detail", "", 0);
		}
	}

	/**
	 * After flipping the global meaning switch, the card is parsed again through triggerUpdateData
	 * so the meaning text is rebuilt under the new setting.
	 */
	public void clickMeaning()
	{
		if(is_need_meaning_control == false)
		{
			return;
		}

		ParagraphAreaView.changeMeaningSwitchSetting();

		triggerUpdateData();
	}

	/**
	 * Splits the raw material_wordgroup on "]]", independently of the ";" trimming used for
	 * display.
	 */
	public void clickGroup()
	{
		List<String> wordgroup_list = SPStringUtil.stringToList(material_wordgroup, "]]");
		SPViewUtil.openWordGroupHomeActivity(parent_activity, wordgroup_list, "", false,"wordgroup-story");
	}
	
	/**
	 * With no parent_activity, the user only sees a failure toast, because the activity is needed
	 * to start the video page.
	 */
	public void clickLearnByFunnyVideo()
	{
		if(parent_activity == null)
		{
			ToastUtil.show(Constants.SP_Hint_Common_Unsuccessful);
			return;
		}

		SPViewUtil.openModuleVideoHomeActivity(parent_activity, "chinese-english", "wordfunny", "all", "", "", false);
	}
	
	public void clickBack()
	{
		if(viewListener != null)
		{
			viewListener.onClickItem("event-page-back","",0);
		}
	}

	//----------------------------------------------------
	//OnClickListener

	@Override
	public void onClick(View v) {
		// Exceptions from any click handler are logged and swallowed; ids without a case do
		// nothing.
		try
		{
			switch(v.getId())
			{
                case R.id.rl_back:
                    clickBack();
                    break;

                case R.id.rl_setting:
					clickSetting();
					break;
					
				case R.id.rl_range:
					clickRange();
					break;
					
				// The hide icon, the hide text and the description text all send the same event.
				case R.id.iv_hide:
				case R.id.tv_hide:
				case R.id.tv_desc:
					clickBkArea();
					break;
					
				case R.id.rl_source:
					clickSource();
					break;
					
				case R.id.rl_subject:
					clickExamSubject();
					break;
					
				case R.id.rl_auto_next:
					clickAutoNext();
					break;

				case R.id.rl_more:
					clickMore();
					break;

				case R.id.rl_caption:
					clickExpression();
					break;

				case R.id.rl_meaning:
					clickMeaning();
					break;

				case R.id.rl_group:
					clickGroup();
					break;
			}

		}catch(Exception e)
		{
			LogUtil.printError(e.toString());
		}
	}

	//----------------------------------------------------

	public void onResume() {
		// Resuming triggers a full refresh, including inflation if needed and a new parse.
		triggerUpdateUI();
	}
	
	public void onPause() {
		
	}
	
	public void onDestroy() {
		
	}
	
	/**
	 * Always returns false, so the back key is left to the host.
	 */
	public boolean handleWhenBackKeydown() {
		return false;
	}

	//----------------------------------------------------
	//custom	
	private SPListenerHolder.onViewListener viewListener = null;
	/**
	 * Only one listener is kept; a new one replaces the old, and null stops every forwarded event.
	 */
	public void setOnMyViewListener(SPListenerHolder.onViewListener l)
	{
		viewListener = l;
	}
}
