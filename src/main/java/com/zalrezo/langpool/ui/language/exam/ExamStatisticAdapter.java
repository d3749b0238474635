/*
 * Shows outline beans in a RecyclerView as exam-subject or word-progress rows, with a head row
 * first and a blank row last. The is_statistic_ui flag switches between two modes. In statistics
 * mode the head shows a banner and a search button, and rows only show progress. In subject mode
 * the head collapses, and tapping a row reports the subject through onAdapterListener and then
 * rebinds every row. paramInit must supply the activity before rows bind. Rows read shared state
 * (list, flags, and the selected subject reloaded from ExamWordNavigationView) and cache word
 * counts back into each bean.
 */
package com.zalrezo.langpool.ui.language.exam;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.bean.StatisticBean;
import com.zalrezo.langpool.data.SPDataBase;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.data.common.StatisticEntity;
import com.zalrezo.langpool.data.language.MaterialEntity;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.holder.ChapterViewHolder;
import com.zalrezo.langpool.ui.common.holder.ParagraphViewHolder;
import com.zalrezo.langpool.ui.common.holder.SPListenerHolder;
import com.zalrezo.langpool.ui.common.web.SPWebView;
import com.zalrezo.langpool.ui.language.middle.MiddleHomeAdapter;
import com.zalrezo.langpool.utils.ImageLoaderUtil;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;
import com.zalrezo.langpool.utils.ToastUtil;

import java.util.List;

public class ExamStatisticAdapter extends RecyclerView.Adapter{
	/**
	 * Type codes returned by getItemViewType and matched in onCreateViewHolder and the bind
	 * methods; getItemViewType as written yields ViewType_Head, ViewType_Item or ViewType_Void.
	 */
	public static final int ViewType_AppConfig = 0;
	public static final int ViewType_Head = 1;
	public static final int ViewType_Subject = 2;
	public static final int ViewType_ExamHot = 3;
	private static int ViewType_Void = 90;
	public static final int ViewType_Item = 10;
	public static final int ViewType_Search = 20;
	public static final int ViewType_Config = 23;
	public static final int ViewType_NothingItem = 5;
	public static final int AppConfig_Number= 100;
	public static final int Head_Number =0;
	public static final int NothingItem_Number =1;
	public static final int SubjectItem_Number =2;
	public static final int Head2_Number =0;
	public static final int NothingItem2_Number =1;
	public static final int SubjectItem2_Number =2;
	public static final int Subject_Number =0;
	public String web_url="";
	/**
	 * Read by bindExamHotViewHolder: while true, each rebind of the remembered web view reloads
	 * its page.
	 */
	public boolean is_need_update_webview = false;
	private SPWebView web_view;
	/**
	 * Toggled by bindConfigViewHolderByShow; picks which part the oral row shows and whether item
	 * rows fill in their done and total texts.
	 */
	private boolean is_show_statistic = true;
	/**
	 * Not set inside this class; bindOralViewHolder reads both to build the sentence texts and the
	 * progress bar.
	 */
	public int sentence_done_number = 0;
	public int sentence_total_number = 0;
	/**
	 * Overwritten from ExamWordNavigationView.loadExamSubjectSetting() on each item or no-exam row
	 * bind, then compared with a bean id to mark the selected subject.
	 */
	public String exam_subject_selected;
	/**
	 * Rows between the head and the last row map onto this list by adapter position minus the
	 * prefix count; getItemCount counts null as empty.
	 */
	public List<OutlineBean> list;
	private onAdapterListener listener;
	private SPListenerHolder.onViewListener viewListener;
	private Activity activity;
	/**
	 * Rows ahead of the list in each mode, the head; subtracted from the adapter position to get a
	 * list index.
	 */
	private int total_prefix_ki = 1;
	private int total_prefix_config = 1;
	public boolean is_need_headpic;
	/**
	 * Makes onCreateViewHolder use statistic_item_by_config for item rows, and makes item rows
	 * show their static part with the caption in tv_caption.
	 */
	public boolean is_splash_activity = false;
	/**
	 * Mode switch read when counting, typing and binding rows; changing it needs a full notify,
	 * since the row count changes with it.
	 */
	public boolean is_statistic_ui = false;
	/**
	 * Must run before rows bind: dealImageArea measures the screen through this activity, and the
	 * search and web views receive it.
	 */
	public void paramInit(Activity activity){
		this.activity = activity;
	}


	@Override
	public int getItemCount() {
		// Statistics mode counts head, list and a closing void row, so 3 beans give 5 rows.
		// Subject mode adds one more, so 3 beans give 6 rows, and item positions 1 to 4 map to
		// indexes 0 to 3, the last one past the list end.
		if(is_statistic_ui){
			if(list==null){
				return total_prefix_ki+1;
			}else{
				return list.size() + total_prefix_ki +1;
			}
		}else {
			if(list==null){
				return total_prefix_config+2;
			}else{
				return list.size() + total_prefix_config+2;
			}
		}

	}
	@Override
	public int getItemViewType(int position) {
		// Both branches classify positions the same way: 0 is the head, the last is the void row,
		// and every other position is an item row.
		if(is_statistic_ui){
			return getItemViewTypeByKiStatistic(position);
		}else{
			return getItemViewTypeByExamSubject(position);
		}
	}
	/**
	 * Recomputes the count on every call, so the void row follows the current list size and mode.
	 */
	public int getItemViewTypeByKiStatistic(int position){
		int count = getItemCount();
		if(position==0){
			return ViewType_Head;
		}else if(position ==count-1){
			return ViewType_Void;
		}else {
			return ViewType_Item;
		}
	}
	public int getItemViewTypeByExamSubject(int position){
		int count = getItemCount();
		if(position==0){
			return ViewType_Head;
		}else if(position ==count-1){
			return ViewType_Void;
		}else {
			return ViewType_Item;
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(
			ViewGroup parent, int type) {
		// Views are inflated from the application context with no parent; the one MyViewHolder
		// class covers each layout and leaves null the fields whose ids a layout lacks.
		if(type==ViewType_Head){
			return new MyViewHolder(View.inflate(MyApplication.getContext(), R.layout.statistic_head,null));
		}else if(type==ViewType_Subject){
			return new ChapterViewHolder(View.inflate(MyApplication.getContext(), R.layout.item_classification_head,null));
		}else if(type==ViewType_ExamHot){
			return new MyViewHolder(View.inflate(MyApplication.getContext(), R.layout.mine_home_expand,null));
		}else if(type==ViewType_NothingItem){
			return new MyViewHolder(View.inflate(MyApplication.getContext(), R.layout.statistic_item,null));
		}else if(type==ViewType_Search){
			return new MyViewHolder(View.inflate(MyApplication.getContext(), R.layout.statistic_config,null));
		}else if(type==ViewType_Config){
			return new MyViewHolder(View.inflate(MyApplication.getContext(), R.layout.statistic_config,null));
		}else if(type==ViewType_Void){
			return new MyViewHolder(View.inflate(MyApplication.getContext(), R.layout.item_void,null));
		}else{
			// Item and any unmatched type land here; splash screens get the config-style item
			// layout.
			if(is_splash_activity){
				return new MyViewHolder(View.inflate(MyApplication.getContext(), R.layout.statistic_item_by_config,null));
			}else{
				return new MyViewHolder(View.inflate(MyApplication.getContext(), R.layout.statistic_item,null));
			}
		}
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		if(is_statistic_ui){
			myBindReviewViewHolderByKiHome(holder, position);
		}else{
			myBindReviewViewHolderByExamSubject(holder, position);
		}

	}

	public  void myBindReviewViewHolderByKiHome(RecyclerView.ViewHolder holder, int position){
		// Exceptions from casts or missing views are logged, so one bad row does not stop the rest
		// of the list from binding.
		try{
			int type = getItemViewType(position);
			if(type==ViewType_Subject){
				bindSubjectViewHolder((ChapterViewHolder) holder);
			}else {
				MyViewHolder holder1 =  (MyViewHolder) holder;
				if(type==ViewType_Head){
					bindHeadViewHolder(holder1);
				}else if(type==ViewType_NothingItem){
					bindFirstViewHolder(holder1);
				}else if(type==ViewType_Search){
					bindConfigViewHolder(holder1);
				}else if(type==ViewType_Config){
				}else{
					// The void row also reaches this branch; its index comes out as list.size(),
					// which no list entry backs, so bindItemViewHolder either stops at its
					// null-view check or finds no bean and shows only the gap.
					bindItemViewHolder(holder1,position-total_prefix_ki);
				}
			}

		}catch (Exception e){
			LogUtil.printError(e);
		}
	}
	public  void myBindReviewViewHolderByExamSubject(RecyclerView.ViewHolder holder, int position){
		try{
			// The cast assumes a MyViewHolder; each type getItemViewType returns is created as
			// one.
			MyViewHolder holder1 =  (MyViewHolder) holder;
			int type = getItemViewType(position);
			if(type==ViewType_Head){
				bindHeadViewHolder(holder1);
			}else if(type==ViewType_NothingItem){
				bindFirstViewHolder(holder1);

			}else if(type==ViewType_Config){
				bindConfigViewHolder(holder1);
			}else{
				bindItemViewHolder(holder1,position-total_prefix_config);
			}
		}catch (Exception e){
			LogUtil.printError(e);
		}
	}

	private void bindHeadViewHolder(MyViewHolder holder) {
		// In subject mode the head row collapses its content; only statistics mode fills it.
		if(!is_statistic_ui){
			holder.rl_item.setVisibility(View.GONE);
			return;
		}
		holder.rl_item.setVisibility(View.VISIBLE);
		dealImageArea(holder);
		holder.tv_caption.setText("打墨英语统计");
		// The search area opens the voice search activity with an empty query.
		holder.rl_search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				try{
					SPViewUtil.openVoiceSearchActivity(activity,"");
				}catch (Exception e){
					LogUtil.printError(e);
				}
			}
		});

	}
	private void dealImageArea(final MyViewHolder holder) {
		String headImageURL = SPViewUtil.analyzeHeadImageURLByPeople("common","mine");
		String url = SPStringUtil.checkNull(headImageURL).trim();
		holder.iv_image.setScaleType(ImageView.ScaleType.FIT_XY);
		// The banner spans the full screen width with a height of 35% of it: a 1080 px wide screen
		// gives 1080 x 378. The cast requires rl_image to sit inside a RelativeLayout.
		int w = SPViewUtil.getScreenWidth(activity)*100/100;
		int h = w*35/100;
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.rl_image.getLayoutParams();
		params.width = w;
		params.height = h;
		holder.rl_image.setLayoutParams(params);
		// bk_statistic is passed as the default image alongside the configured head image URL.
		SPViewUtil.loadImageBackgroundWithGIF(holder.iv_image, url, R.mipmap.bk_statistic);
	}

	private void bindSubjectViewHolder(final ChapterViewHolder holder) {
		if(holder==null){
			return ;
		}else if(holder.tv_more==null||holder.iv_more==null) {
			return ;
		}
		String sub1 = "";
		String sub2 = "英语";
		String sub3 = "";
		String content = sub1+sub2+sub3;
		SpannableStringBuilder builder = new SpannableStringBuilder(content);
		holder.tv_more.setText(builder);
		SPViewUtil.loadImageBackgroundWithConfig(holder.iv_more,"",R.mipmap.icon_shell);
	}

	/**
	 * Fills a three-entry menu; each entry's title, description and icon share one event id, so a
	 * tap anywhere on an entry reports the same event.
	 */
	private void bindAppConfig(MyViewHolder holder) {
		SPViewUtil.loadImageBackgroundWithGIF(holder.iv_1,"",R.mipmap.mine_shell);
		SPViewUtil.loadImageBackgroundWithGIF(holder.iv_2,"",R.mipmap.setting_icon);
		SPViewUtil.loadImageBackgroundWithGIF(holder.iv_3,"",R.mipmap.yellow_circle_with_opaque);

		holder.tv_1.setText("查看App信息");
		holder.tv_desc_1.setText("");
		holder.tv_2.setText("清理App缓存");
		holder.tv_desc_2.setText("");
		holder.tv_3.setText("个性化设置");
		holder.tv_desc_3.setText("");
		holder.tv_3.setVisibility(View.VISIBLE);
		holder.tv_desc_3.setVisibility(View.VISIBLE);
		holder.iv_3.setVisibility(View.VISIBLE);

		String event1 = "event-1-singleclick";
		String event2 = "event-2-singleclick";
		String event3 = "event-3-singleclick";
		bindListener(holder.tv_1,holder.tv_desc_1,holder.iv_1,event1);
		bindListener(holder.tv_2,holder.tv_desc_2,holder.iv_2,event2);
		bindListener(holder.tv_3,holder.tv_desc_3,holder.iv_3,event3);
		if(holder.rl_gap_small!=null){holder.rl_gap_small.setVisibility(View.VISIBLE);}
		if(holder.rl_gap_large!=null){holder.rl_gap_large.setVisibility(View.GONE);}
	}
	/**
	 * Each non-null view gets its own listener that sends the event as both identifiers with index
	 * 0; null views are skipped, so layouts missing one still bind.
	 */
	private void bindListener(final TextView tv_1,final TextView tv_desc_1,ImageView iv_1,final String event) {
		if(tv_1!=null){
			tv_1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					try{
						if(viewListener!=null){
							viewListener.onClickItem(event,event,0);
						}
					}catch (Exception e){
						LogUtil.printError(e);
					}
				}
			});
		}
		if(tv_desc_1!=null){
			tv_desc_1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					try{
						if(viewListener!=null){
							viewListener.onClickItem(event,event,0);
						}
					}catch (Exception e){
						LogUtil.printError(e);
					}
				}
			});
		}
		if(iv_1!=null){
			iv_1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					try{
						if(viewListener!=null){
							viewListener.onClickItem(event,event,0);
						}
					}catch (Exception e){
						LogUtil.printError(e);
					}
				}
			});
		}
	}


	/**
	 * Fills the hot exam row from the first outline bean supplied by onAdapterListener; without a
	 * listener or a bean, the web view is given an empty URL.
	 */
	private void bindExamHotViewHolder(final MyViewHolder holder) {
		OutlineBean bean =null;
		// This local shadows the public web_url field, which is neither read nor written here.
		String web_url = "";
		if(listener!=null){
			bean = listener.onLoadFirstOutlineBean();
		}
		if(bean!=null){
			String id = SPStringUtil.checkNull(bean.getId());
			String title = MaterialEntity.analyzeMaterialCaption(id);
			String contents = SPStringUtil.checkNull(bean.getDesc());
			web_url = SPStringUtil.checkNull(bean.getWeburl());
		}
		holder.rl_title.setVisibility(View.GONE);
		SPViewUtil.adjustRelativeLayoutSizeWithImageCenterCrop(holder.rl_web,95,56, activity,true);  ///////////////尺寸控制
		// The adapter remembers one SPWebView. A holder whose view is not the remembered one loads
		// the page, and its view is remembered.
		if(web_view!=holder.my_web_view){
			holder.my_web_view.updateUI(activity,web_url);
			web_view = holder.my_web_view;
		}else{
			// Rebinds of the remembered view reload only when is_need_update_webview is set.
			if(is_need_update_webview){
				// Nothing in this class clears the flag, so while it stays true, every rebind of
				// that view reloads the page.
				holder.my_web_view.updateUI(activity,web_url);
			}
		}
		// The mask over the web view takes the taps and forwards them to onClickExamHot.
		holder.rl_web_mask.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				try{
					if(listener!=null){
						listener.onClickExamHot();
					}
				}catch (Exception e){
					LogUtil.printError(e);
				}
			}
		});
	}

	/**
	 * Statistics mode shows the spoken-sentence progress; subject mode shows the row for choosing
	 * no exam.
	 */
	private void bindFirstViewHolder(MyViewHolder holder) {
		if(is_statistic_ui){
			bindOralViewHolder(holder);
		}else{
			bindNothingViewHolder(holder);
		}
	}

	private void bindOralViewHolder(MyViewHolder holder) {
		if(is_show_statistic){
			holder.rl_static_part.setVisibility(View.GONE);
			holder.rl_statistic_part.setVisibility(View.VISIBLE);
		}else{
			holder.rl_static_part.setVisibility(View.VISIBLE);
			holder.rl_statistic_part.setVisibility(View.GONE);
		}
		// Reached from bindFirstViewHolder only in statistics mode, so on that path the icon is
		// hidden.
		if(is_statistic_ui){
			holder.rl_icon.setVisibility(View.GONE);
		}else{
			holder.rl_icon.setVisibility(View.VISIBLE);
		}
		holder.tv_title.setText("口语句子");
		String sub_1 = "句子已学 "+sentence_done_number +"句";
		String sub_2 = "共 "+sentence_total_number +"句";
		SpannableStringBuilder builder = new SpannableStringBuilder(sub_1);
		ParagraphViewHolder.setSpanByColor(builder,sub_1, ""+sentence_done_number, R.color.colorBrown);
		holder.tv_done_caption.setText(builder);
		holder.tv_total_caption.setText(sub_2);
		int size_1 = sentence_done_number;
		// Progress is at least one fiftieth of the total, so a small count still shows a sliver: 5
		// of 1000 sentences gives max(5, 20) = 20 out of 1000. Below 50 sentences the floor is 0
		// and the real count is used.
		int size_2 = sentence_total_number / 50;
		if(size_1<size_2){
			size_1 = size_2;
		}
		holder.progressbar.setVisibility(View.VISIBLE);
		holder.progressbar.setMax(sentence_total_number);
		holder.progressbar.setProgress(size_1);
		holder.tv_title.setBackgroundResource(R.drawable.common_gray_slim_rect_with_gray_small_corner);
		holder.progressbar.setVisibility(View.VISIBLE);
		holder.tv_done_caption.setVisibility(View.VISIBLE);
		holder.tv_total_caption.setVisibility(View.VISIBLE);

	}

	private void bindNothingViewHolder(MyViewHolder holder) {
		holder.tv_title.setText("不需要考试");
		holder.rl_static_part.setVisibility(View.GONE);
		holder.rl_statistic_part.setVisibility(View.GONE);
		holder.progressbar.setVisibility(View.GONE);
		holder.tv_done_caption.setText("");
		holder.tv_total_caption.setText("");
		ImageLoaderUtil.loadImageBackground(SPDataBase.configImageFilePathAndName("sugr.gw"),holder.iv_image);
		// Refreshing the field here keeps the value that item rows compare against in step with
		// the stored setting.
		exam_subject_selected = SPStringUtil.checkNull(ExamWordNavigationView.loadExamSubjectSetting());
		holder.tv_title.setTextColor(ContextCompat.getColor(MyApplication.getContext(),R.color.TextColorOfBlack));
		if(is_statistic_ui){
			holder.rl_icon.setVisibility(View.GONE);
		}else{
			holder.rl_icon.setVisibility(View.VISIBLE);
		}
		boolean is_set = ExamWordNavigationView.isInitExamSubject();
		// With no subject stored, the no-exam title turns brown instead of black.
		if(SPStringUtil.isEmpty(exam_subject_selected)){
			holder.tv_title.setTextColor(ContextCompat.getColor(MyApplication.getContext(),R.color.colorBrown));
		}
		// Tapping reports an empty subject and then rebinds all rows, which reload the stored
		// subject and recolor their marks.
		holder.rl_item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				try{
					if(listener!=null){
						listener.onClickExamSubject("");
					}
					notifyDataSetChanged();
				}catch (Exception e){
					LogUtil.printError(e.toString());
				}
			}
		});
	}
	/**
	 * Sets caption and icon, then hands click wiring to MiddleHomeAdapter with the action event id
	 * and the row position.
	 */
	private void bindSearchViewHolder(final MyViewHolder holder, final int position) {
		if(holder==null){return;}
		holder.tv_caption.setText("搜索英语口语或单词");
		holder.tv_desc.setText(SPStringUtil.checkNull(""));
		SPViewUtil.loadImageBackgroundWithGIF(holder.iv_image,"",R.mipmap.search_icon_golden);
		MiddleHomeAdapter.myBindEventByRelativeLayout(viewListener,holder.rl_item,"event-action-singleclick","",position);
	}
	private void bindConfigViewHolder(final MyViewHolder holder) {
		// Statistics mode leaves the config row untouched.
		if(is_statistic_ui){
			return;
		}
		holder.tv_caption.setText("不需要考试");
		SPViewUtil.underlineTextView(holder.tv_caption,true);
		// The underlined caption sends the reset event with an empty id and index 0.
		holder.tv_caption.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				try{
					if(viewListener!=null){
						viewListener.onClickItem("event-reset-singleclick","",0);
					}
				}catch (Exception e){
					LogUtil.printError(e.toString());
				}
			}
		});
	}
	/**
	 * Flips is_show_statistic and rebinds everything, since the oral row and item rows read the
	 * flag while binding.
	 */
	private void bindConfigViewHolderByShow(final MyViewHolder holder) {
		SPViewUtil.underlineTextView(holder.tv_caption,true);
		holder.tv_caption.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				try{
					if(is_show_statistic){
						is_show_statistic = false;
					}else{
						is_show_statistic = true;
					}
					notifyDataSetChanged();
				}catch (Exception e){
					LogUtil.printError(e.toString());
				}
			}
		});
	}


	/**
	 * Here position is already a list index, not an adapter position; callers subtract the prefix
	 * count first.
	 */
	public void bindItemViewHolder(RecyclerView.ViewHolder holder,  int position) {
		if(holder==null){
			return;
		}
		final MyViewHolder holder1 =  (MyViewHolder) holder;
		// Returns without change when the row's layout lacks any of these four views, which
		// MyViewHolder leaves null.
		if(holder1.rl_item==null||holder1.rl_gap==null||holder1.rl_static_part==null||holder1.rl_statistic_part==null){
			return;
		}
		OutlineBean bean = null;
		// A missing bean and a bean of type gap both show only the gap spacer and hide the item.
		if(MyUtil.isValidListAndSeqByOutline(list, position)){
			bean = list.get(position);
		}
		if(bean==null){
			holder1.rl_gap.setVisibility(View.VISIBLE);
			holder1.rl_item.setVisibility(View.GONE);
			return;
		}
		String type = SPStringUtil.checkNull(bean.getType());
		if(type.equals("gap")){
			holder1.rl_gap.setVisibility(View.VISIBLE);
			holder1.rl_item.setVisibility(View.GONE);
			return;
		}else{
			holder1.rl_gap.setVisibility(View.GONE);
			holder1.rl_item.setVisibility(View.VISIBLE);
		}
		String groud_id = SPStringUtil.checkNull(bean.getGroupid());
		// Splash rows always show the static part; elsewhere a group id containing oral picks the
		// static part, and any other id picks the statistic part.
		if(is_splash_activity){
			holder1.rl_static_part.setVisibility(View.VISIBLE);
			holder1.rl_statistic_part.setVisibility(View.GONE);
		}else{
			if(groud_id.contains("oral")){
				holder1.rl_static_part.setVisibility(View.VISIBLE);
				holder1.rl_statistic_part.setVisibility(View.GONE);
			}else{
				holder1.rl_static_part.setVisibility(View.GONE);
				holder1.rl_statistic_part.setVisibility(View.VISIBLE);
			}
		}
		exam_subject_selected = SPStringUtil.checkNull(ExamWordNavigationView.loadExamSubjectSetting());
		final String examSubject =bean.getId();
		String caption = SPStringUtil.checkNull(bean.getCaption());
		// Unless the setting keeps the school exam names, 中考 becomes 英语初级 and 高考 becomes 英语中级, so
		// 中考词汇 shows as 英语初级词汇.
		boolean is_ori = SettingEntity.isShowOriginalSchoolExamSubjectCaption(SettingEntity.loadSubject());
		if(!is_ori){
			caption = caption.replace("中考","英语初级")
					.replace("高考","英语中级");
		}
		// The caption goes to tv_caption on splash rows, tv_desc on oral rows and tv_title
		// otherwise, matching the part made visible above.
		if(is_splash_activity){
			if(holder1.tv_caption!=null){
				holder1.tv_caption.setText(caption);
			}
		}else{
			if(groud_id.contains("oral")){
				if(holder1.tv_desc!=null){
					holder1.tv_desc.setText(caption);
				}
			}else{
				if(holder1.tv_title!=null){
					holder1.tv_title.setText(caption);
				}
			}
		}
		dealStatisticPart(holder1,bean);
		// Statistics mode returns before a click handler is set on the row.
		if(is_statistic_ui){
			return;
		}
		final OutlineBean beanFinal = bean;
		holder1.rl_item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				try{
					// Ids M and G get a toast and no selection; any other id goes to
					// onClickExamSubject, after which every row rebinds to refresh the check
					// marks.
					if(examSubject.equals("M")||examSubject.equals("G")){
						ToastUtil.show("目前不支持该考试科目");
						return;
					}
					String subject = SPStringUtil.checkNull(beanFinal.getId());
					if(listener!=null){
						listener.onClickExamSubject(subject);
					}
					notifyDataSetChanged();
				}catch (Exception e){
					LogUtil.printError(e.toString());
				}
			}
		});

	}
	/**
	 * Fills counts, progress and the selection mark for one bean; returns silently if the bean or
	 * any needed view is null.
	 */
	private void dealStatisticPart(final MyViewHolder holder,  OutlineBean bean) {
		if(bean==null){
			return;
		}
		if(holder==null||holder.tv_done_caption==null||holder.tv_total_caption==null||holder.progressbar==null){
			return;
		}
		if(holder.rl_icon==null||holder.iv_icon==null||holder.tv_title==null){
			return;
		}
		String id = SPStringUtil.checkNull(bean.getId());
		String caption = SPStringUtil.checkNull(bean.getText());
		String dsc = SPStringUtil.checkNull(bean.getDesc());
		// Oral is judged by the bean id here, while bindItemViewHolder uses the group id; oral
		// beans keep 0 of 0.
		boolean is_oral = id.contains("oral")?true:false;
		int done_number = 0;
		int total_number = 0;
		if(!is_oral){
			done_number = SPStringUtil.toInteger(SPStringUtil.checkNull(bean.getMinver()));
			total_number = SPStringUtil.toInteger(SPStringUtil.checkNull(bean.getMaxver()));
			// A max of -1 means not yet counted: word statistics are loaded, and done is the sum
			// of focus, part, simple and master (3+4+5+8 = 20). Both numbers are written back into
			// the bean so later binds skip the load. If nothing loads, total stays -1 and -1 is
			// stored, so the next bind tries again.
			if(total_number==-1){
				StatisticBean bean_statistic = StatisticEntity.LoadStatisticDataByExam("chinese-english","word",id);
				if(bean_statistic!=null){
					done_number = bean_statistic.getFocus()+bean_statistic.getPart()+bean_statistic.getSimple()+bean_statistic.getMaster();
					total_number = bean_statistic.getTotal();
				}
				bean.setMinver(""+done_number);
				bean.setMaxver(""+total_number);
			}

		}

		String sub_1 = "单词已学 "+done_number +"个";
		String sub_2 = "共 "+total_number +"个";
		// Splash rows show only the total and the selection mark, with no progress bar.
		if(is_splash_activity){
			if(is_oral){
				if(holder.tv_desc!=null){holder.tv_desc.setText("");}
			}else{
				if(holder.tv_desc!=null){
					holder.tv_desc.setText( sub_2);
				}
			}
			if(bean.id.equals(exam_subject_selected)){
				holder.tv_caption.setTextColor(ContextCompat.getColor(MyApplication.getContext(),R.color.colorBlueGreen));
				holder.iv_icon.setBackgroundResource(R.mipmap.icon_check_selected_green);
			}else{
				holder.tv_caption.setTextColor(ContextCompat.getColor(MyApplication.getContext(),R.color.colorGray));
				holder.iv_icon.setBackgroundResource(R.mipmap.icon_check_normal_gray);
			}
			return;
		}
		if(is_show_statistic){
			SpannableStringBuilder builder = new SpannableStringBuilder(sub_1);
			ParagraphViewHolder.setSpanByColor(builder,sub_1, ""+done_number, R.color.colorBrown);
			holder.tv_done_caption.setText(builder);
			holder.tv_total_caption.setText(sub_2);
		}
		int size_1 = done_number;
		// Same floor as the oral row: 12 of 3000 words gives max(12, 60) = 60 out of 3000.
		int size_2 = total_number / 50;
		if(size_1<size_2){
			size_1 = size_2;
		}
		holder.progressbar.setVisibility(View.VISIBLE);
		holder.progressbar.setMax(total_number);
		holder.progressbar.setProgress(size_1);
		// Reset to unselected first, because a recycled holder may still carry the selected
		// colors; then the current subject is marked.
		holder.tv_title.setTextColor(ContextCompat.getColor(MyApplication.getContext(),R.color.TextColorOfBlack));
		holder.iv_icon.setBackgroundResource(R.mipmap.icon_check_normal_gray);
		if(bean.id.equals(exam_subject_selected)){
			holder.tv_title.setTextColor(ContextCompat.getColor(MyApplication.getContext(),R.color.colorBlueGreen));
			holder.iv_icon.setBackgroundResource(R.mipmap.icon_check_selected_green);
		}
		holder.progressbar.setVisibility(View.VISIBLE);
		holder.tv_done_caption.setVisibility(View.VISIBLE);
		holder.tv_total_caption.setVisibility(View.VISIBLE);
	}

	public void setOnMyViewListener(SPListenerHolder.onViewListener listener){
		this.viewListener = listener;
	}
	public void setOnAdapterListener(onAdapterListener listener){
		this.listener = listener;
	}
	/**
	 * One holder for every layout; findViewById returns null for ids a layout lacks, which is why
	 * the bind methods test fields for null.
	 */
	public class MyViewHolder extends RecyclerView.ViewHolder {
		RelativeLayout rl_item;
		RelativeLayout rl_entity;
		RelativeLayout rl_void;
		RelativeLayout rl_icon;
		ImageView iv_icon;
		RelativeLayout rl_image;
		ImageView iv_image;
		TextView tv_title;
		TextView tv_title_bk;
		private RelativeLayout rl_title;
		private RelativeLayout rl_caption;
		private TextView tv_caption;
		private TextView tv_desc;
		private RelativeLayout rl_web;
		RelativeLayout rl_web_mask;
		private SPWebView my_web_view;
		RelativeLayout rl_static_part;
		RelativeLayout rl_statistic_part;
		TextView tv_done_caption;
		TextView tv_total_caption;
		TextView tv_1;
		TextView tv_2;
		TextView tv_3;
		TextView tv_desc_1;
		TextView tv_desc_2;
		TextView tv_desc_3;
		TextView tv_hint_1;
		TextView tv_hint_2;
		TextView tv_hint_3;
		RelativeLayout rl_1;
		RelativeLayout rl_2;
		RelativeLayout rl_3;
		ImageView iv_1;
		ImageView iv_2;
		ImageView iv_3;
		private RelativeLayout rl_gap;
		private RelativeLayout rl_gap_small;
		private RelativeLayout rl_gap_large;
		private ProgressBar progressbar;
		RelativeLayout rl_search;
		RelativeLayout rl_hint_1;
		RelativeLayout rl_hint_2;
		RelativeLayout rl_hint_3;



		public MyViewHolder(View itemView) {
			super(itemView);
			rl_item = (RelativeLayout) itemView.findViewById(R.id.rl_item);
			rl_entity = (RelativeLayout) itemView.findViewById(R.id.rl_entity);
			rl_void = (RelativeLayout) itemView.findViewById(R.id.rl_void);
			rl_icon= (RelativeLayout) itemView.findViewById(R.id.rl_icon);
			iv_icon= (ImageView) itemView.findViewById(R.id.iv_icon);
			rl_image = (RelativeLayout) itemView.findViewById(R.id.rl_image);
			iv_image = (ImageView) itemView.findViewById(R.id.iv_image);
			tv_title = (TextView) itemView.findViewById(R.id.tv_title);

			tv_title_bk = (TextView) itemView.findViewById(R.id.tv_title_bk);
			rl_title = (RelativeLayout) itemView.findViewById(R.id.rl_title);
			rl_caption = (RelativeLayout) itemView.findViewById(R.id.rl_caption);
			tv_caption =(TextView) itemView.findViewById(R.id.tv_caption);
			tv_desc =(TextView) itemView.findViewById(R.id.tv_desc);
			rl_web = (RelativeLayout) itemView.findViewById(R.id.rl_web);
			rl_web_mask = (RelativeLayout) itemView.findViewById(R.id.rl_web_mask);
			my_web_view = (SPWebView) itemView.findViewById(R.id.my_web_view);

			rl_static_part= (RelativeLayout) itemView.findViewById(R.id.rl_static_part);
			rl_statistic_part= (RelativeLayout) itemView.findViewById(R.id.rl_statistic_part);
			tv_done_caption =(TextView) itemView.findViewById(R.id.tv_done_caption);
			tv_total_caption =(TextView) itemView.findViewById(R.id.tv_total_caption);
			tv_1 =(TextView) itemView.findViewById(R.id.tv_1);
			tv_2 =(TextView) itemView.findViewById(R.id.tv_2);
			tv_3 =(TextView) itemView.findViewById(R.id.tv_3);
			tv_desc_1 =(TextView) itemView.findViewById(R.id.tv_desc_1);
			tv_desc_2 =(TextView) itemView.findViewById(R.id.tv_desc_2);
			tv_desc_3 =(TextView) itemView.findViewById(R.id.tv_desc_3);

			tv_hint_1 =(TextView) itemView.findViewById(R.id.tv_hint_1);
			tv_hint_2 =(TextView) itemView.findViewById(R.id.tv_hint_2);
			tv_hint_3 =(TextView) itemView.findViewById(R.id.tv_hint_3);
			rl_1= (RelativeLayout) itemView.findViewById(R.id.rl_1);
			rl_2= (RelativeLayout) itemView.findViewById(R.id.rl_2);
			rl_3= (RelativeLayout) itemView.findViewById(R.id.rl_3);
			iv_1= (ImageView) itemView.findViewById(R.id.iv_1);
			iv_2= (ImageView) itemView.findViewById(R.id.iv_2);
			iv_3= (ImageView) itemView.findViewById(R.id.iv_3);
			rl_gap= (RelativeLayout) itemView.findViewById(R.id.rl_gap);
			rl_gap_small= (RelativeLayout) itemView.findViewById(R.id.rl_gap_small);
			rl_gap_large= (RelativeLayout) itemView.findViewById(R.id.rl_gap_large);
			progressbar=  (ProgressBar)itemView.findViewById(R.id.progressbar);
			rl_search = (RelativeLayout) itemView.findViewById(R.id.rl_search);

		}
	}

	/**
	 * Prefers the bean's image URL and otherwise builds a local path from its image id; a null
	 * bean gets image_default, and mine_app is passed to the loader as the default.
	 */
	public void configImage(final ImageView iv,final OutlineBean bean){
		if(bean==null){
			ImageLoaderUtil.loadImageBackground(R.mipmap.image_default, iv);
			return;
		}
		String imgurl =SPStringUtil.checkNull(bean.getImageurl());
		String imageid =SPStringUtil.checkNull(bean.getImageid());
		String url = "";
		if(SPStringUtil.isEmpty(imgurl)){
			String jpg_file_path =SPDataBase.configImageFilePathAndName(imageid);
			url = SPStringUtil.checkNull(jpg_file_path);
		}else {
			url = SPStringUtil.checkNull(imgurl);
		}
		SPViewUtil.loadImageBackgroundWithGIF(iv,url,R.mipmap.mine_app);

	}

	/**
	 * Callbacks to the owning screen: onLoadFirstOutlineBean feeds the hot row, while
	 * onClickExamHot and onClickExamSubject carry taps, the latter with a bean id or an empty
	 * string from the no-exam row.
	 */
	public static interface onAdapterListener {
		public void onClickHeadImage();
		public  void onClickExamHot();

		public OutlineBean onLoadFirstOutlineBean();
		public  void onClickExamSubject(String subject);
		public String onLoadHeadImage();
		public void onShowHintHomeView(String type, String position, String text,String forward_id);

	}

}
