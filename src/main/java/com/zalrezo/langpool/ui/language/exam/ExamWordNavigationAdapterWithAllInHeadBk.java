/*
 * Drives a RecyclerView with exactly two rows: a dashboard head at position 0 and a blank row at
 * position 1. All data for the head comes from the host through onAdapterListener: subject
 * caption, exam outline, web page URL and a set of counts keyed by strings. The host also receives
 * every click, forwarded from the views. The host must set activity and call paramInit before
 * binding, because the head's image sizes come from the static Screen_Width and the activity. The
 * adapter keeps one SPWebView across binds, and the host forces that page to reload by setting
 * is_need_update_webview. The item-row and updateLearnBy helpers build other cards from
 * profile_list and the same listener.
 */
package com.zalrezo.langpool.ui.language.exam;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.bean.ParagraphBean;
import com.zalrezo.langpool.data.SPDataBase;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.language.BookIndexLibrary;
import com.zalrezo.langpool.data.language.IntroductionEntity;
import com.zalrezo.langpool.data.language.MaterialEntity;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.holder.ParagraphViewHolder;
import com.zalrezo.langpool.ui.common.myview.SPIndexWithLeftImageView;
import com.zalrezo.langpool.ui.common.paragraph.ParagraphIndexItemView;
import com.zalrezo.langpool.ui.common.web.SPWebView;
import com.zalrezo.langpool.utils.ImageLoaderUtil;
import com.zalrezo.langpool.utils.LogUtil;

import java.util.List;

/**
 * Only two view types are produced by getItemViewType, so the item layout branch of
 * onCreateViewHolder is reached only for a view type other than ViewType_Head and ViewType_Void.
 */
public class ExamWordNavigationAdapterWithAllInHeadBk extends RecyclerView.Adapter{

	/**
	 * Rows for bindItemViewHolder, indexed directly by the adapter position it is given;
	 * getItemCount does not read its size.
	 */
	private List<OutlineBean> profile_list;
	/**
	 * Static, so every instance of this adapter shares the width last computed by paramInit; it
	 * stays 0 until paramInit runs, which would make the head images 0 by 0.
	 */
	private static int Screen_Width;
	/**
	 * Must be assigned before paramInit, which reads the screen width through it, and before
	 * binding, since web view loading and image sizing use it.
	 */
	public Activity activity;
	private onAdapterListener listener;

	/**
	 * The SPWebView of the last head holder that loaded a page; bindHeadViewHolder compares it
	 * with the holder's view to decide whether a reload is needed.
	 */
	private SPWebView web_view;

	/**
	 * Set by the host to make the next bind of the cached head reload its page. Nothing here
	 * clears it, so every later bind keeps reloading until the host resets it.
	 */
	public boolean is_need_update_webview=false;

	/**
	 * Stores the outline list and computes Screen_Width; call it after activity is set and before
	 * the first bind.
	 */
	public void paramInit(List<OutlineBean> profile_list){
		this.profile_list = profile_list;
		Screen_Width = SPViewUtil.getScreenWidth(activity);
	}

	/**
	 * Each view type inflates its own layout into the same MyViewHolder class, so holder fields
	 * whose ids are missing from that layout are null. Views are inflated with a null parent and
	 * the application context, so layout params from the XML root are not applied against the
	 * RecyclerView.
	 */
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		if(viewType== ViewType_Head){
			MyViewHolder vh=new MyViewHolder(View.inflate(MyApplication.getContext(), R.layout.exam_word_navigation_head, null));
			return vh;
		} else if(viewType==ViewType_Void){
			MyViewHolder vh=new MyViewHolder(View.inflate(MyApplication.getContext(), R.layout.item_void, null));
			return vh;
		}else{
			MyViewHolder vh=new MyViewHolder(View.inflate(MyApplication.getContext(), R.layout.oral_leaf_item_with_left_image, null));
			return vh;
		}
	}

	/**
	 * Only position 0 gets bound; the void row at position 1 is left as inflated. Any exception
	 * during binding is logged and not rethrown, so a failing listener call leaves the head partly
	 * filled instead of crashing the list.
	 */
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		try {
			MyViewHolder vh = (MyViewHolder) holder;
			int seq = position;
			// The position is compared with the ViewType_Head constant (0), which works only
			// because the head always sits at position 0.
			if (seq == ViewType_Head) {
				bindHeadViewHolder(vh, position);
			}
		}catch (Exception e){
			LogUtil.printError(e);
		}
	}

	/**
	 * Fills the head in a fixed order: image sizing, subject caption, card sizes, web view,
	 * counts, the exam range view, and then click handlers. Handlers are attached again on every
	 * bind, replacing those of an earlier bind of a recycled holder.
	 */
	private void bindHeadViewHolder(MyViewHolder vh,int seq){

		String imageid="";
		if (!SPStringUtil.isEmpty(imageid)) {
			//判断是否为默认url
			if (imageid.contains("http:") || imageid.contains("https:")) {
				SPViewUtil.loadImageBackground(vh.iv_image, imageid, R.mipmap.image_default);
			} else {
				try {
					//Default Image code
					int image_id_def = SPStringUtil.toInteger(imageid);
					SPViewUtil.loadImageBackground(vh.iv_image, imageid, image_id_def);

				} catch (Exception e) {
					LogUtil.printError(e.toString());
				}
			}
		}
		SPViewUtil.adjustImageViewSizeWithPercent(vh.iv_image,100,activity,true);

		//data
		OutlineBean exam_bean = null;
		// The outline is fetched here but passed on only at the end, to
		// updateExamSettingRangeView; it may be null when there is no listener.
		if(listener != null){
			exam_bean = listener.onLoadExamOutlineBean();
		}
		String subject_title = "";
		if(listener != null){
			subject_title = listener.onLoadSubjectCaption();
		}
		// An empty or missing caption from the host falls back to a fixed prompt asking the user
		// to pick an exam subject.
		if(SPStringUtil.isEmpty(subject_title)){
			subject_title = "选择考试科目";
		}

		vh.tv_switch_exam_subject.setText(subject_title);

		// The three cards are 90% of screen width at a 640:300 ratio, using integer division. For
		// a 1080 px screen: width = 1080*90/100 = 972, height = 972*300/640 = 455 (455.6
		// truncated).
		int width = Screen_Width *90/100;
		int height = width*300/640;
		SPViewUtil.adjustImageViewSizeByRelativeLayout(vh.iv_group_book,width,height);

		SPViewUtil.adjustImageViewSizeByRelativeLayout(vh.iv_learn_by_movie,width,height);

		SPViewUtil.adjustImageViewSizeByRelativeLayout(vh.iv_learn_by_phrase,width,height);

		// The outline looked up with id "0" supplies the page URL. If the listener is absent or
		// returns null, weburl stays "" and the web view is still updated with that empty URL.
		String weburl = "";
		String key="";
		String name="";
		String id="0";
		if (listener!=null) {
			OutlineBean oBean = listener.onLoadOutlineOfItem(id);
			if (oBean != null) {
				id = SPStringUtil.checkNull(oBean.getId());
				key = SPStringUtil.checkNull(oBean.getKey());
				// Full-width semicolons are converted to ASCII ones before any splitting, so both
				// forms count as separators.
				key=key.replace("；",";");
				if(name.contains(";")){
					List<String> keylist=SPStringUtil.stringToListWithFormat(key);
					if(keylist!=null) {
						if (keylist.size() >= 1) {
							name = keylist.get(0);
							name=SPStringUtil.checkNull(name).trim();
						}
					}
				} else{
					key=key.replace(";","");
				}
				// The name is replaced here with the caption derived from the id, whatever the key
				// branch above produced.
				name = MaterialEntity.analyzeMaterialCaption(id);
				weburl = SPStringUtil.checkNull(oBean.getWeburl());
			}
		}

		//head
		vh.tv_caption.setVisibility(View.GONE);
		vh.tv_desc.setVisibility(View.GONE);

		int web_height = 56;
		SPViewUtil.adjustRelativeLayoutSizeWithImageCenterCrop(vh.rl_web,90,web_height,activity,true);

		// The first bind of each holder loads the URL and caches that holder's SPWebView. Later
		// binds of the same holder reuse the cached view and reload only when
		// is_need_update_webview is set, so the page is not reloaded on every scroll or refresh.
		if(web_view!=null && web_view==vh.my_web_view){
			if(is_need_update_webview) {
				vh.my_web_view.updateUI(activity,weburl);
			}

			vh.my_web_view=web_view;
		}else {
			vh.my_web_view.updateUI(activity,weburl);
			web_view=vh.my_web_view;
		}

		// Counts are written only when a listener exists. Without one, a recycled holder keeps the
		// texts from its previous bind.
		if(listener != null){
			int count = listener.onLoadNumber("story");
			vh.tv_group_book.setText("共"+count+"组");

			count = listener.onLoadNumber("video_word");
			vh.tv_learn_by_movie.setText("共"+count+"个");

			count = listener.onLoadNumber("video_phrase");
			vh.tv_learn_by_phrase.setText("共"+count+"个");


			count = listener.onLoadNumber("root");
			vh.tv_learn_by_root.setText("共"+count+"组");

			count = listener.onLoadNumber("high_frequecy_all");
			vh.tv_learn_by_high_frequency_1.setText("共"+count+"个");

			// The "unknown" counts are shown as "待学N个", with the digits of N passed to
			// setSpanByColor in the golden colour. For example, count 12 gives "待学12个" with "12"
			// as the coloured part.
			count = listener.onLoadNumber("high_frequecy_unknown");
			String desc_x="待学"+count+"个";
			SpannableStringBuilder style=new SpannableStringBuilder(desc_x);
			ParagraphViewHolder.setSpanByColor(style,desc_x,""+count,R.color.colorGolden);
			vh.tv_learn_by_high_frequency_2.setText(style);

			count = listener.onLoadNumber("low_frequecy_all");
			vh.tv_learn_by_low_frequency_1.setText("共"+count+"个");

			count = listener.onLoadNumber("low_frequecy_unknown");
			desc_x="待学"+count+"个";
			SpannableStringBuilder style2=new SpannableStringBuilder(desc_x);
			ParagraphViewHolder.setSpanByColor(style2,desc_x,""+count,R.color.colorGolden);
			vh.tv_learn_by_low_frequency_2.setText(style2);

			// The newline characters split the review label over three lines, with the count on
			// the last line.
			count = listener.onLoadNumber("today_done");
			vh.tv_today.setText("复习\n今天刚认识的\n"+ count +"个");
		}

		//data
		updateExamSettingRangeView(vh,exam_bean);

		// Each handler checks for a listener at click time, not at bind time. A listener set after
		// binding is therefore still reached, and exceptions from the host are logged.
		vh.rl_switch_exam_subject.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try{
					if(listener != null){
						listener.onClickSwitchExamSubject();
					}
				}catch(Exception e){
					LogUtil.printError("Error "+"ExamWordNavigationAdapter"+" vh.rl_switch_exam_subject.setOnClickListener: "+e);
				}
			}
		});

		vh.iv_group_book.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try{
					if(listener != null){
						listener.onClick11();
					}
				}catch(Exception e){
					LogUtil.printError(e);
				}
			}
		});

		// The description text, the web mask and the movie card all report item 0 through
		// onClickItem. The host cannot tell them apart by the callback.
		vh.tv_desc.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try{
					if(listener != null){
						listener.onClickItem(0);
					}
				}catch(Exception e){
					LogUtil.printError(e);
				}
			}
		});

		// The click is attached to the mask over the web area instead of to the SPWebView, so taps
		// there reach onClickItem and not the page.
		vh.rl_web_mask.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try{
					if(listener != null){
						listener.onClickItem(0);
					}
				}catch(Exception e){
					LogUtil.printError(e);
				}
			}
		});

		vh.iv_learn_by_movie.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try{
					if(listener != null){
						listener.onClickItem(0);
					}
				}catch(Exception e){
					LogUtil.printError(e);
				}
			}
		});

		vh.iv_learn_by_phrase.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try{
					if(listener != null){
						listener.onClickPrase();
					}
				}catch(Exception e){
					LogUtil.printError(e);
				}
			}
		});

		vh.iv_learn_by_root.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try{
					if(listener != null){
						listener.onClick21();
					}
				}catch(Exception e){
					LogUtil.printError(e);
				}
			}
		});

		vh.iv_learn_by_high_frequency.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try{
					if(listener != null){
						listener.onClickLearnByHighFrequency();
					}
				}catch(Exception e){
					LogUtil.printError(e);
				}
			}
		});
		vh.iv_learn_by_low_frequency.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try{
					if(listener != null){
						listener.onClickLearnByLowFrequency();
					}
				}catch(Exception e){
					LogUtil.printError(e);
				}
			}
		});
		vh.rl_today.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try{
					if(listener != null){
						listener.onClickReviewToday();
					}
				}catch(Exception e){
					LogUtil.printError(e);
				}
			}
		});
		vh.rl_more.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try{
					if(listener != null){
						listener.onClickMore();
					}
				}catch(Exception e){
					LogUtil.printError(e);
				}
			}
		});

	}

	/**
	 * Turns the bean's image id into a file path through SPDataBase and loads it as the subject
	 * icon's background. The bean must not be null, and the holder must come from a layout that
	 * has iv_exam_subject_icon.
	 */
	public void configImage(OutlineBean bean, MyViewHolder vh){
		String imageidpath = bean.getImageid();
		imageidpath = SPDataBase.configImageFilePathAndName(imageidpath);

		ImageLoaderUtil.loadImageBackground(imageidpath,vh.iv_exam_subject_icon);
	}

	/**
	 * Used as view-type ids. ViewType_Head also doubles as the head's position in
	 * onBindViewHolder, so it must stay 0.
	 */
	public static final int ViewType_Head = 0;
	public static final int ViewType_Void = 10;
	public static final int ViewType_Item = 3;

	/**
	 * Position 0 is the head; every other position maps to the blank row.
	 */
	@Override
	public int getItemViewType(int position) {
		if(position==0){
			return ViewType_Head;
		}
		else{
			return ViewType_Void;
		}
	}

	/**
	 * Fixed at two rows, head and blank, whatever profile_list holds.
	 */
	@Override
	public int getItemCount() {
		return 2;
	}

	/**
	 * One holder class serves all three layouts. Each findViewById whose id is absent from the
	 * inflated layout yields null, so code must only touch fields that exist in the layout that
	 * was bound.
	 */
	class MyViewHolder extends RecyclerView.ViewHolder
	{
		RelativeLayout rl_item;
		RelativeLayout rl_web_mask;
		LinearLayout ll_hint_below;
		RelativeLayout rl_range;
		RelativeLayout rl_exam_module;
		RelativeLayout rl_webview_head;
		ParagraphIndexItemView index_item_view;
		private ExamSettingRangeView exam_setting_range_view;
		private ExamModuleView exam_module_view;
		private RelativeLayout rl_caption;
		private RelativeLayout rl_web;
		private TextView tv_caption;
		private TextView tv_desc;
		private SPWebView my_web_view;
		private TextView tv_exam_subject_statistic;
		RelativeLayout rl_switch_exam_subject;
		private TextView tv_switch_exam_subject;
		private ImageView iv_exam_subject_icon;
		private ImageView iv_exam_subject_name;
		RelativeLayout rl_image;
		ImageView iv_image;
		ImageView iv_image_bk;

		private RelativeLayout rl_learn_by_image;
		private SPIndexWithLeftImageView learn_by_image_view;
		private RelativeLayout rl_learn_by_teaching;
		private SPIndexWithLeftImageView learn_by_teaching_view;
		private RelativeLayout rl_learn_by_fun;
		private SPIndexWithLeftImageView learn_by_fun_view;
		private RelativeLayout rl_learn_by_imagine;
		private SPIndexWithLeftImageView learn_by_imagine_view;
		private RelativeLayout rl_learn_by_clip;
		private SPIndexWithLeftImageView learn_by_clip_view;

		private RelativeLayout rl_learn_by_1;
		private SPIndexWithLeftImageView learn_by_1_view;
		private RelativeLayout rl_learn_by_2;
		private SPIndexWithLeftImageView learn_by_2_view;

		RelativeLayout rl_group_book;
		ImageView iv_group_book;
		TextView tv_group_book;
		RelativeLayout rl_learn_by_movie;
		ImageView iv_learn_by_movie;
		TextView tv_learn_by_movie;
		RelativeLayout rl_learn_by_root;
		ImageView iv_learn_by_root;
		TextView tv_learn_by_root;
		RelativeLayout rl_learn_by_phrase;
		ImageView iv_learn_by_phrase;
		TextView tv_learn_by_phrase;
		RelativeLayout rl_learn_by_high_frequency;
		ImageView iv_learn_by_high_frequency;
		TextView tv_learn_by_high_frequency_1;
		TextView tv_learn_by_high_frequency_2;

		RelativeLayout rl_learn_by_low_frequency;
		ImageView iv_learn_by_low_frequency;
		TextView tv_learn_by_low_frequency_1;
		TextView tv_learn_by_low_frequency_2;
		private RelativeLayout rl_today;
		private TextView tv_today;
		private RelativeLayout rl_more;
		ImageView iv_more,iv_start,iv_stat;
		RelativeLayout rl_start,rl_review_button;
		ImageView iv_review;

		/**
		 * Looks up every known id once at creation so binds do not search the view tree again.
		 */
		public MyViewHolder(View view)
		{
			super(view);
			rl_item= (RelativeLayout) view.findViewById(R.id.rl_item);
			rl_caption= (RelativeLayout) view.findViewById(R.id.rl_caption);

			tv_caption = (TextView) view.findViewById(R.id.tv_caption);
			tv_desc = (TextView) view.findViewById(R.id.tv_desc);

			rl_web= (RelativeLayout) view.findViewById(R.id.rl_web);
			rl_web_mask=(RelativeLayout) view.findViewById(R.id.rl_web_mask);
			my_web_view = (SPWebView) view.findViewById(R.id.my_web_view);

			rl_switch_exam_subject= (RelativeLayout) view.findViewById(R.id.rl_switch_exam_subject);
			tv_switch_exam_subject = (TextView) view.findViewById(R.id.tv_switch_exam_subject);
			iv_exam_subject_icon = (ImageView) view.findViewById(R.id.iv_exam_subject_icon);
			iv_exam_subject_name = (ImageView) view.findViewById(R.id.iv_exam_subject_name);

			rl_image = (RelativeLayout) view.findViewById(R.id.rl_image);
			iv_image= (ImageView) view.findViewById(R.id.iv_image);
			iv_image_bk= (ImageView) view.findViewById(R.id.iv_image_bk);

			rl_today = (RelativeLayout) view.findViewById(R.id.rl_today);
			tv_today = (TextView) view.findViewById(R.id.tv_today);

			rl_more = (RelativeLayout) view.findViewById(R.id.rl_more);
			iv_more=view.findViewById(R.id.iv_more);
			iv_start=view.findViewById(R.id.iv_start);
			iv_stat=view.findViewById(R.id.iv_stat);

			rl_review_button=view.findViewById(R.id.rl_review_button);
			iv_review=view.findViewById(R.id.iv_review);

			rl_range = (RelativeLayout) view.findViewById(R.id.rl_range);
			rl_exam_module= (RelativeLayout) view.findViewById(R.id.rl_exam_module);

			rl_webview_head=(RelativeLayout)view.findViewById(R.id.rl_webview_head);

			index_item_view = (ParagraphIndexItemView) view.findViewById(R.id.index_item_view);

			exam_setting_range_view = (ExamSettingRangeView) view.findViewById(R.id.exam_setting_range_view);
			exam_module_view = (ExamModuleView) view.findViewById(R.id.exam_module_view);

			ll_hint_below = (LinearLayout) view.findViewById(R.id.ll_hint_below);

			rl_learn_by_1= (RelativeLayout) view.findViewById(R.id.rl_learn_by_1);
			learn_by_1_view = (SPIndexWithLeftImageView) view.findViewById(R.id.learn_by_1_view);
			rl_learn_by_2= (RelativeLayout) view.findViewById(R.id.rl_learn_by_2);
			learn_by_2_view = (SPIndexWithLeftImageView) view.findViewById(R.id.learn_by_2_view);

			rl_group_book = (RelativeLayout) view.findViewById(R.id.rl_group_book);
			iv_group_book = (ImageView) view.findViewById(R.id.iv_group_book);
			tv_group_book = (TextView) view.findViewById(R.id.tv_group_book);

			rl_learn_by_movie = (RelativeLayout) view.findViewById(R.id.rl_learn_by_movie);
			iv_learn_by_movie = (ImageView) view.findViewById(R.id.iv_learn_by_movie);
			tv_learn_by_movie = (TextView) view.findViewById(R.id.tv_learn_by_movie);

			rl_learn_by_root = (RelativeLayout) view.findViewById(R.id.rl_learn_by_root);
			iv_learn_by_root = (ImageView) view.findViewById(R.id.iv_learn_by_root);
			tv_learn_by_root = (TextView) view.findViewById(R.id.tv_learn_by_root);

			rl_learn_by_phrase = (RelativeLayout) view.findViewById(R.id.rl_learn_by_phrase);
			iv_learn_by_phrase = (ImageView) view.findViewById(R.id.iv_learn_by_phrase);
			tv_learn_by_phrase = (TextView) view.findViewById(R.id.tv_learn_by_phrase);

			rl_learn_by_high_frequency = (RelativeLayout) view.findViewById(R.id.rl_learn_by_high_frequency);
			iv_learn_by_high_frequency = (ImageView) view.findViewById(R.id.iv_learn_by_high_frequency);
			tv_learn_by_high_frequency_1 = (TextView) view.findViewById(R.id.tv_learn_by_high_frequency_1);
			tv_learn_by_high_frequency_2 = (TextView) view.findViewById(R.id.tv_learn_by_high_frequency_2);

			rl_learn_by_low_frequency = (RelativeLayout) view.findViewById(R.id.rl_learn_by_low_frequency);
			iv_learn_by_low_frequency = (ImageView) view.findViewById(R.id.iv_learn_by_low_frequency);
			tv_learn_by_low_frequency_1 = (TextView) view.findViewById(R.id.tv_learn_by_low_frequency_1);
			tv_learn_by_low_frequency_2 = (TextView) view.findViewById(R.id.tv_learn_by_low_frequency_2);

		}
	}

	/**
	 * Builds one outline row from profile_list at seq, which must be a valid index into that list.
	 * It fills in missing caption and image data, stores them back in the bean, and hands a
	 * ParagraphBean to the ParagraphIndexItemView, which asks the listener for its selection
	 * state.
	 */
	private void bindItemViewHolder(MyViewHolder vh,int seq){

		OutlineBean oBean = profile_list.get(seq);
		final String id = SPStringUtil.checkNull(oBean.getId());
		String stat = SPStringUtil.checkNull(oBean.getStat());
		String caption = MaterialEntity.analyzeMaterialCaption(id);
		String desc=SPStringUtil.checkNull(oBean.getDesc());

		// With no material caption for the id, a caption and description are built from the book
		// section matched by the bean's key. The section caption is split at the full-width colon.
		// The caption is the second space-separated part of the text before the colon. The
		// description is the first space-separated part, a space, and the text after the colon.
		if(SPStringUtil.isEmpty(caption)){
			String subject="chinese-english";
			String section_id=BookIndexLibrary.sectionIDFromKeyToSection(subject, SPStringUtil.checkNull(oBean.getKey()));
			String full_caption=BookIndexLibrary.captionOfSection(section_id);
			{
				String caption_head=SPStringUtil.analyzeFirstStringPart(full_caption,"：");
				String desc_head=SPStringUtil.analyzeFirstStringPart(caption_head," ");
				caption=SPStringUtil.analyzeSecondStringPartWithNull(caption_head," ");
				String desc_word=SPStringUtil.analyzeSecondStringPartWithNull(full_caption,"：");
				desc=desc_head+" "+desc_word;
			}
			// The derived texts are written back into the shared bean, so the host's list reflects
			// them as well.
			oBean.setCaption(caption);
			oBean.setDesc(desc);
		}

		String imageid=SPStringUtil.checkNull(oBean.getImageid());
		String imageurl=SPStringUtil.checkNull(oBean.getImageurl());

		// A default image URL is looked up only when both image id and image URL are empty. The
		// result, possibly "", is stored in the bean.
		if(SPStringUtil.isEmpty(imageid)&&SPStringUtil.isEmpty(imageurl)) {
			OutlineBean oBeanNew= IntroductionEntity.loadDefaultImage("chinese-english", "oral", "");
			if(oBeanNew!=null) {
				imageurl = SPStringUtil.checkNull(oBeanNew.getImageurl());
				String weburl = SPStringUtil.checkNull(oBeanNew.getWeburl());
			}
			oBean.setImageurl(imageurl);
		}else{
			imageurl = SPStringUtil.checkNull(oBean.getImageurl());
		}

		ParagraphIndexItemView piiv = vh.index_item_view;

		// The row is rendered through a "image" type ParagraphBean carrying caption, description,
		// stat and both image fields.
		ParagraphBean item_bean = new ParagraphBean();
		item_bean.setType("image");
		item_bean.setText(caption);
		item_bean.setDesc(desc);
		item_bean.setStat(stat);

		{
			item_bean.setImageurl(imageurl);
			item_bean.setImageid(imageid);
		}

		piiv.item_bean = item_bean;
		piiv.source_type = "wordfunny";
		// The position is captured as a final copy so the anonymous listeners below report the row
		// they were bound for.
		final int index = seq;
		// After the host handles a click, the whole list is redrawn so the selection state from
		// isSelectedItem is read again for every row.
		piiv.setOnMyListener(new ParagraphIndexItemView.onMyListener() {
			@Override
			public void onClickItem() {
				if(id!=null){
					if(listener != null){
						listener.onClickItem(index);
						notifyDataSetChanged();
					}
				}
			}

			@Override
			public boolean onIsSelected() {
				boolean b = false;
				if(listener != null){
					b = listener.isSelectedItem(id,index);
				}
				return b;
			}
		});
		piiv.updateUI();

		// A tap on the row container does the same as a tap on the item view: it notifies the host
		// and refreshes the list.
		vh.rl_item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try{
					notifyDataSetChanged();
					if(id!=null){
						if(listener != null){
							listener.onClickItem(index);
							notifyDataSetChanged();
						}
					}
				}catch(Exception e){
					LogUtil.printError(e);
				}
			}
		});

	}

	/**
	 * Makes the range view visible, gives it the exam outline, and redraws it. Its three buttons
	 * then map to range selection, known words, and a "coming in a later version" hint.
	 */
	private void updateExamSettingRangeView(MyViewHolder vh,OutlineBean exam_bean){
		vh.exam_setting_range_view.setVisibility(View.VISIBLE);

		//data
		vh.exam_setting_range_view.exam_bean = exam_bean;
		vh.exam_setting_range_view.updateUI();

		vh.exam_setting_range_view.setOnMyListener(new ExamSettingRangeView.onMyListener() {
			@Override
			public void onClickButton1() {
				if(listener != null){
					listener.onClickRange();
				}
			}

			@Override
			public void onClickButton2() {
				if(listener != null){
					listener.onClickKnown();
				}
			}

			@Override
			public void onClickButton3() {
				if(listener != null){
					listener.onClickShowHint("将在后续版本推出，请多关注");
				}
			}
		});
	}
	/**
	 * Redraws the module grid and routes its six buttons: 11 and 21 pass through, 12 and 22 go to
	 * the high and low frequency handlers, and 31 and 32 show the "coming in a later version"
	 * hint.
	 */
	private void updateExamModuleView(MyViewHolder vh,OutlineBean bean){
		vh.exam_module_view.setVisibility(View.VISIBLE);

		vh.exam_module_view.updateUI();

		vh.exam_module_view.setOnMyListener(new ExamModuleView.onMyListener() {
			@Override
			public void onClick11() {
				if(listener != null){
					listener.onClick11();
				}
			}

			@Override
			public void onClick12() {
				if(listener != null){
					listener.onClickLearnByHighFrequency();
				}
			}

			@Override
			public void onClick21() {
				if(listener != null){
					listener.onClick21();
				}
			}

			@Override
			public void onClick22() {
				if(listener != null){
					listener.onClickLearnByLowFrequency();
				}
			}

			@Override
			public void onClick31() {
				if(listener != null){
					listener.onClickShowHint("将在后续版本推出，请多关注");
				}
			}

			@Override
			public void onClick32() {
				if(listener != null){
					listener.onClickShowHint("将在后续版本推出，请多关注");
				}
			}
		});
	}

	/**
	 * Each learn-by helper follows the same order: assign the parent activity, call updateUI, then
	 * set texts. The caption is set after updateUI, and the click then goes to the host. This one
	 * only shows the "coming in a later version" hint.
	 */
	private void updateLearnByPhraseView(MyViewHolder vh){
		vh.learn_by_1_view.parent_activity = activity;
		vh.learn_by_1_view.updateUI();
		vh.learn_by_1_view.setCaption("词组/短语*");
		vh.learn_by_1_view.setMyListener(new SPIndexWithLeftImageView.onMyListener() {
			@Override
			public void onClickItem() {
				try{
					if(listener != null){
						listener.onClickShowHint("将在后续版本推出，请多关注");
					}
				}catch(Exception e){
					LogUtil.printError("Error "+"ExamWordNavigationAdapter"+" vh.learn_by_1_view.setOnClickListener: "+e);
				}
			}
		});
	}

	/**
	 * Sets the long-sentence card, whose click also only shows the "coming in a later version"
	 * hint.
	 */
	private void updateLearnBySentenceView(MyViewHolder vh){
		vh.learn_by_2_view.parent_activity = activity;
		vh.learn_by_2_view.updateUI();
		vh.learn_by_2_view.setCaption("真题长难句解析*");
		vh.learn_by_2_view.setMyListener(new SPIndexWithLeftImageView.onMyListener() {
			@Override
			public void onClickItem() {
				try{
					if(listener != null){
						listener.onClickShowHint("将在后续版本推出，请多关注");
					}
				}catch(Exception e){
					LogUtil.printError("Error "+"ExamWordNavigationAdapter"+" vh.learn_by_teaching_view.setOnClickListener: "+e);
				}
			}
		});
	}

	/**
	 * The holder constructor never looks up learn_by_image_view, nor the imagine, fun, teaching
	 * and clip views used below. Those fields are null on holders built by MyViewHolder.
	 */
	private void updateLearnByImageView(MyViewHolder vh){
		vh.learn_by_image_view.parent_activity = activity;
		vh.learn_by_image_view.updateUI();
		vh.learn_by_image_view.setCaption("看图片\n学单词");

		vh.learn_by_image_view.setMyListener(new SPIndexWithLeftImageView.onMyListener() {
			@Override
			public void onClickItem() {
				try{
					if(listener != null){
						listener.onClickLearnByImage();
					}
				}catch(Exception e){
					LogUtil.printError("Error "+"ExamWordNavigationAdapter"+" vh.learn_by_image_view.setOnClickListener: "+e);
				}
			}
		});
	}

	private void updateLearnByImagineView(MyViewHolder vh){
		vh.learn_by_imagine_view.parent_activity = activity;
		vh.learn_by_imagine_view.updateUI();
		vh.learn_by_imagine_view.setCaption("巧记学单词");
		vh.learn_by_imagine_view.setDesc("");
		vh.learn_by_imagine_view.setMyListener(new SPIndexWithLeftImageView.onMyListener() {
			@Override
			public void onClickItem() {
				try{
					if(listener != null){
						listener.onClickLearnByImagine();
					}
				}catch(Exception e){
					LogUtil.printError("Error "+"ExamWordNavigationAdapter"+" vh.learn_by_teaching_view.setOnClickListener: "+e);
				}
			}
		});
	}

	private void updateLearnByFunView(MyViewHolder vh){
		vh.learn_by_fun_view.parent_activity = activity;
		vh.learn_by_fun_view.updateUI();
		vh.learn_by_fun_view.setCaption("看视频学单词");
		vh.learn_by_fun_view.setDesc("包括老师讲解视频、影视片段、有趣视频等");
		vh.learn_by_fun_view.setMyListener(new SPIndexWithLeftImageView.onMyListener() {
			@Override
			public void onClickItem() {
				try{
					if(listener != null){
						listener.onClickLearnByFun();
					}
				}catch(Exception e){
					LogUtil.printError("Error "+"ExamWordNavigationAdapter"+" vh.learn_by_fun_view.setOnClickListener: "+e);
				}
			}
		});
	}

	private void updateLearnByTeachingView(MyViewHolder vh){
		vh.learn_by_teaching_view.parent_activity = activity;
		vh.learn_by_teaching_view.updateUI();
		vh.learn_by_teaching_view.setCaption("老师讲解\n学单词");
		vh.learn_by_teaching_view.setMyListener(new SPIndexWithLeftImageView.onMyListener() {
			@Override
			public void onClickItem() {
				try{
					if(listener != null){
						listener.onClickLearnByTeaching();
					}
				}catch(Exception e){
					LogUtil.printError("Error "+"ExamWordNavigationAdapter"+" vh.learn_by_teaching_view.setOnClickListener: "+e);
				}
			}
		});
	}

	private void updateLearnByClipView(MyViewHolder vh){
		vh.learn_by_clip_view.parent_activity = activity;
		vh.learn_by_clip_view.updateUI();
		vh.learn_by_clip_view.setCaption("看影视片段\n学单词");
		vh.learn_by_clip_view.setMyListener(new SPIndexWithLeftImageView.onMyListener() {
			@Override
			public void onClickItem() {
				try{
					if(listener != null){
						listener.onClickLearnByClip();
					}
				}catch(Exception e){
					LogUtil.printError("Error "+"ExamWordNavigationAdapter"+" vh.learn_by_clip_view.setOnClickListener: "+e);
				}
			}
		});
	}

	/**
	 * A null listener is allowed; every call site checks for it, so the views then show defaults
	 * and ignore clicks.
	 */
	public void setOnAdapterListener(onAdapterListener listener){
		this.listener = listener;
	}

	/**
	 * Contract the host implements: onLoad methods supply captions, outlines and counts during
	 * binding, and the remaining methods receive clicks.
	 */
	public interface onAdapterListener{
		public String onLoadStatisticCaption();
		public String onLoadNumberDesc(String path);
		public String onLoadRangeCaption();
		void onClickKnown();
		void onClickRange();
		void onClickItem(int seq);
		void onClickMore();
		OutlineBean onLoadOutlineOfItem(String pathid);
		boolean isSelectedItem(String id,int seq);
		void onClickSwitchExamSubject();
		String onLoadSubjectCaption();
		OutlineBean onLoadExamOutlineBean();

		void onClickLearnByHighFrequency();
		void onClickLearnByLowFrequency();
		/**
		 * Keys used by the head are "story", "video_word", "video_phrase", "root",
		 * "high_frequecy_all", "high_frequecy_unknown", "low_frequecy_all", "low_frequecy_unknown"
		 * and "today_done", spelled exactly as here.
		 */
		int onLoadNumber(String part);

		void onClickReviewToday();

		void onClick11();

		void onClick21();

		void onClickPrase();

		//Head Image
		public void onClickHeadImage();


		void onClickShowHint(String msg);

		void onClickLearnByImage();

		void onClickLearnByImagine();

		void onClickLearnByFun();

		void onClickLearnByTeaching();

		void onClickLearnByClip();
	}

}
