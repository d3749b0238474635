/*
 * Adapter for a RecyclerView that shows one header row, one row per outline entry and a trailing
 * blank row, with every piece of data pulled from an onAdapterListener and every click pushed back
 * to it. Position 0 is the header, positions 1 to count hold entries whose zero-based seq is
 * position minus 1, and position count+1 is the blank row. paramInit has to run before binding,
 * because header and item sizing read the activity and the static screen width. The public flags
 * choose which header sections appear, and seq_selected holds the clicked entry so that the next
 * full rebind underlines its caption.
 */
package com.zalrezo.langpool.ui.common.material.base;

import android.app.Activity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.language.IntroductionEntity;
import com.zalrezo.langpool.data.language.MaterialEntity;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.myview.SPImageTableView;
import com.zalrezo.langpool.ui.common.myview.SPVideoTooBar;
import com.zalrezo.langpool.ui.common.web.SPWebView;
import com.zalrezo.langpool.ui.language.exam.ExamWordNavigationView;
import com.zalrezo.langpool.utils.LogUtil;

public class MaterialHomeBaseAdapterByBigModeBK1 extends
		RecyclerView.Adapter {

	/**
	 * Static, so every instance shares the width of the last paramInit call; it stays 0 until
	 * then, which makes the entrance images 0 by 0.
	 */
	private static int Screen_Width ;

	/**
	 * Codes returned by getItemViewType and compared in onCreateViewHolder; the values must stay
	 * distinct, because any code other than head or item inflates the blank layout.
	 */
	private static int ItemType_Head = 0;
	private static int ItemType_Item = 1;
	private static int ItemType_Teaching = 2;
	private static int ItemType_Void = 10;

	private Activity activity ;
	private onAdapterListener listener;


	/**
	 * Read each time the header is bound, so a change shows only after the header row is rebound.
	 */
	public boolean is_show_uimode = false ;
	public boolean is_need_examsubject = false ;
	public boolean is_need_entrance1 = false ;
	/**
	 * When true, every header rebind reloads the web view with the current URL, even if that view
	 * was loaded before.
	 */
	public boolean is_need_update_webview = false ;

	/**
	 * Last SPWebView that was given a URL, compared by reference so a rebind of the same holder
	 * does not load the page again.
	 */
	private SPWebView web_view;

	/**
	 * Seq of the last clicked entry; -1 matches no row because seqs start at 0.
	 */
	int seq_selected = -1 ;

	public static boolean is_show_teaching_video = false;

	public String web_url = "" ;
	public String subject_selected = "";
	public String moduleName_selected = "" ;

	/**
	 * Must be called before the first bind: the activity is used for sizing and web view loading,
	 * and the width is written to the shared static field.
	 */
	public void paramInit(Activity activity) {
		this.activity = activity ;
		Screen_Width = SPViewUtil.getScreenWidth(activity) ;
	}


	@Override
	public int getItemCount() {
        // Header plus one row per entry plus the blank row, e.g. onLoadCount 3 gives 5 rows; with
        // no listener only the header exists.
        if(listener != null){
            return listener.onLoadCount() + 2 ;
        }else {
            return 1;
        }
	}

	@Override
	public int getItemViewType(int position) {
		// With count 3, positions 1 to 3 are items and 4 is blank; onLoadCount is called without a
		// null check, but with no listener the count is 1, so only position 0 is ever asked.
		if (position == 0) {
			return ItemType_Head;
        } else if (position == listener.onLoadCount() + 1) {
			return ItemType_Void;
		}else {
            return ItemType_Item;
        }
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		if (viewType == ItemType_Head) {
			// Views are inflated from the application context with no parent.
			return new MyViewHolder(View.inflate(MyApplication.getContext(), R.layout.item_expand_head_bk, null));
        }else if (viewType == ItemType_Item) {
			return new MyViewHolder(View.inflate(MyApplication.getContext(), R.layout.middle_home_item, null));
		}else {
			return new MyViewHolder(View.inflate(MyApplication.getContext(), R.layout.item_void, null));
		}
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
		// A bind failure is logged and dropped, so that row keeps whatever the recycled holder
		// showed before.
		try {
			myBindViewHolder(vh, position) ;
		} catch (Exception e) {
			LogUtil.printError(e);
		}
	}

	/**
	 * Blank rows get no binding; item rows get seq as position minus 1, so listener seqs run from
	 * 0 to count minus 1.
	 */
	public void myBindViewHolder(RecyclerView.ViewHolder vh, int position) {
		MyViewHolder vh_ = (MyViewHolder)vh ;
		if (getItemViewType(position) == ItemType_Head) {
			bindHeadViewHolder(vh_) ;
        } else if (getItemViewType(position) == ItemType_Item) {
			bindItemViewHolder(vh_, position - 1) ;
		}
	}

	private void bindHeadViewHolder(final MyViewHolder vh) {

		String tv_caption = "";
		String tv_desc = "";
		String image_url = "";
		String website_url = "" ;

		if(listener != null) {
			// An empty result or no listener falls through to the default image below.
			image_url = listener.onLoadHeadImage() ;
		}

		if (!SPStringUtil.isEmpty(image_url)) {
			// Any value containing http: or https: is loaded as a remote image; anything else goes
			// to the resource-id branch.
			if(image_url.contains("http:") || image_url.contains("https:")) {
				SPViewUtil.loadImageBackground(vh.iv_image,image_url,R.mipmap.image_default);
			}else {
				// not a URL: the value is a drawable resource id
				int drawable_id = SPStringUtil.toInteger(image_url) ;
				SPViewUtil.loadImageBackground(vh.iv_image, "", drawable_id);
			}
		} else {
			SPViewUtil.loadImageBackground(vh.iv_image, "", R.mipmap.image_default);
		}
		
		SPViewUtil.adjustImageViewSizeWithPercent(vh.iv_image, 100, activity, true);

		// The entrance container shows if either the exam-subject section or the first entrance is
		// needed.
		if (!is_need_examsubject && !is_need_entrance1) {
			vh.rl_entrance.setVisibility(View.GONE);
		} else {
			vh.rl_entrance.setVisibility(View.VISIBLE);
		}

		if (is_need_examsubject) {
			vh.rl_switch_exam_subject.setVisibility(View.VISIBLE);

			// The caption comes from the saved subject setting; with no bean, the text tells apart
			// a subject that was never set and one deliberately set to none.
			OutlineBean exam_bean = ExamWordNavigationView.loadExamBean("chinese-english", ExamWordNavigationView.loadExamSubjectSetting());
			String subject_caption = "";
			if (exam_bean == null) {
				if(!ExamWordNavigationView.isInitExamSubject()){
					subject_caption = "选择考试科目";
				}else {
					subject_caption = "不需要考试";
				}
			} else {
				subject_caption = SPStringUtil.checkNull(exam_bean.getCaption(), true);
			}

			vh.tv_switch_exam_subject.setText(subject_caption);
		} else {
			vh.rl_switch_exam_subject.setVisibility(View.GONE);
		}

		if (is_need_entrance1) {
			// 90% of the screen width at a 640:300 ratio, multiplying before dividing in int math;
			// a 1080 width gives 972, and 972*300/640 gives 455.
			int entrance_width = Screen_Width * 90 / 100 ;
			int entrance_height = entrance_width * 300 / 640 ;

			SPViewUtil.adjustImageViewSizeByRelativeLayout(vh.iv_entrance1,entrance_width,entrance_height) ;
			SPViewUtil.adjustImageViewSizeByRelativeLayout(vh.iv_entrance2,entrance_width,entrance_height) ;
		}


		if (is_show_uimode) {
			vh.ll_uimode.setVisibility(View.GONE);
		} else {
			vh.ll_uimode.setVisibility(View.GONE);
		}

		OutlineBean bean = null ;
		if(listener != null){
			// The header reads the same seq-0 bean that the first item row shows, taking its
			// caption, description and web URL.
			bean = listener.onLoadOutlineBean(0);

		}
		if(bean != null){
			tv_caption = MaterialEntity.analyzeMaterialCaption(SPStringUtil.checkNull(bean.getId()));
			tv_desc = SPStringUtil.checkNull(bean.getDesc());
			website_url = SPStringUtil.checkNull(bean.getWeburl()) ;
		}

		// The caption view stays hidden; the computed caption is shown in tv_desc, bold and
		// underlined, but only when the first entrance is off.
		vh.tv_caption.setVisibility(View.GONE);

		if (is_need_entrance1) {
			vh.tv_desc.setVisibility(View.GONE);
		} else {
			vh.tv_desc.setVisibility(View.VISIBLE);
			vh.tv_desc.setText(tv_caption);
			vh.tv_desc.getPaint().setFakeBoldText(true);
			SPViewUtil.underlineTextView(vh.tv_desc,true);
		}

		SPViewUtil.adjustRelativeLayoutSizeWithImageCenterCrop(vh.rl_web,90,56,activity,true);

		// each web view instance is loaded once and reused across rebinds
		if (web_view == vh.my_web_view) {
			// website_url reaches the web view only on a holder's first bind or when
			// is_need_update_webview is set; later rebinds keep the page already loaded.
			if (is_need_update_webview) {
				vh.my_web_view.updateUI(activity, website_url);
			}
		} else {
			vh.my_web_view.updateUI(activity, website_url);
			web_view = vh.my_web_view;
		}

		// Click listeners are replaced on every bind; each one checks for a listener at click time
		// and logs any exception instead of crashing.
		vh.rl_switch_exam_subject.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				try {
					if(listener != null) {
						listener.onClickSwitchExamSubject();
                    }
				} catch (Exception e) {
					LogUtil.printError(e);
				}
			}
		});

		vh.iv_entrance1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				try {
					if(listener != null) {
						listener.onClickEntrance1();
					}
				} catch (Exception e) {
					LogUtil.printError(e);
				}
			}
		});
		vh.tv_entrance1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				try {
					if(listener != null) {
						listener.onClickEntrance1();
					}
				} catch (Exception e) {
					LogUtil.printError(e);
				}
			}
		});

		// The second entrance, the web mask and the caption text all act as a click on the first
		// entry, seq 0, whose data the header shows.
		vh.iv_entrance2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				try {
					if(listener != null) {
						listener.onClickItem(0);
					}
				} catch (Exception e) {
					LogUtil.printError(e);
				}
			}
		});

		vh.rl_web_mask.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				try {
					if(listener != null) {
						listener.onClickItem(0);
					}
				} catch (Exception e) {
					LogUtil.printError(e);
				}
			}
		});

		vh.tv_desc.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				try {
					if(listener != null) {
						listener.onClickItem(0);
					}
				} catch (Exception e) {
					LogUtil.printError(e);
				}
			}
		});

		vh.iv_image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					if(listener != null) {
						listener.onClickHeadImage();
					}
				} catch (Exception e) {
					LogUtil.printError("Error ExpandHomeAdapter vh.iv_image.setOnClickListener: " + e);
				}
			}
		});

		vh.rl_index_action.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				try {
					if(listener != null) {
						listener.onClickIndex();
					}
				} catch (Exception e) {
					LogUtil.printError(e);
				}
			}
		});
	}


    /**
     * Every field stays an empty string when there is no listener or no bean, so the row still
     * binds with defaults.
     */
    public void bindItemViewHolder(RecyclerView.ViewHolder vh, final int seq) {
		MyViewHolder vh_ = (MyViewHolder)vh;

		String material_id = "";
		String material_caption = "";
		String material_desc = "";
		String material_category = "";
		String material_imageurl = "";
		String material_teaching = "";
		String material_weburl = "";

		final OutlineBean bean ;
		if (listener != null) {
			bean = listener.onLoadOutlineBean(seq);
		}else {
			bean = null ;
		}
		if(bean != null) {
			material_id = SPStringUtil.checkNull(bean.getId());
			material_caption = MaterialEntity.analyzeMaterialCaption(material_id);
			material_desc = SPStringUtil.checkNull(bean.getDesc());
			material_category = SPStringUtil.checkNull(bean.getCategory());
			if(!SPStringUtil.isEmpty(material_category)) {
				// The category is cut down with the "#@" separator before it is shown in front of
				// the description.
				material_category = SPStringUtil.analyzeSecondStringPart(material_category, "#@");
			}
			material_imageurl = SPStringUtil.checkNull(bean.getImageurl());
			material_teaching = SPStringUtil.checkNull(bean.getTeaching());
			material_teaching = SPWebView.adjustURLByTencentWithTxp(material_teaching);
			if(SPStringUtil.isEmpty(material_teaching)){
				material_teaching = SPWebView.adjustURLByTencentWithTxp("");
			}
			material_weburl = SPStringUtil.checkNull(bean.getWeburl());
			material_weburl = SPWebView.adjustURLByTencentWithTxp(material_weburl);
		}

        SPViewUtil.adjustRelativeLayoutSizeWithImageCenterCrop(vh_.rl_media,70,56,activity,true);

		// An empty image URL is replaced by the default and written back into the bean, so if the
		// listener returns the same object, later reads see the default.
		if (SPStringUtil.isEmpty(material_imageurl)) {
			material_imageurl = IntroductionEntity.loadDefaultImageURL("chinese-english","","") ;
			if(bean != null){
			    bean.setImageurl(material_imageurl);
            }
		}
		SPViewUtil.loadImageSrc(vh_.iv_image, material_imageurl, R.mipmap.image_default);

		// Guards against analyzeMaterialCaption returning null before setText.
		if (material_caption == null) {
			material_caption = "" ;
		}
		vh_.tv_caption.setText(material_caption);
		// Both branches set the underline explicitly, because recycled holders would otherwise
		// keep the underline of a row that was selected before.
		if(seq == seq_selected){
			SPViewUtil.underlineTextView(vh_.tv_caption, true);
		}else{
			SPViewUtil.underlineTextView(vh_.tv_caption, false);
		}
		SPViewUtil.boldTextView(vh_.tv_caption,true);


		// The category goes in front in full-width parentheses only when both parts are non-empty,
		// e.g. "A" and "B" give "（A）B"; an empty description hides the view, so a category alone
		// never shows.
		if (!SPStringUtil.isEmpty(material_desc) && !SPStringUtil.isEmpty(material_category)) {
			material_desc = "（"+material_category+"）"+material_desc ;
		}

		if (SPStringUtil.isEmpty(material_desc)) {
			vh_.tv_desc.setVisibility(View.GONE);
		} else {
			vh_.tv_desc.setVisibility(View.VISIBLE);
			vh_.tv_desc.setText(material_desc);
		}

		// The listener is told first, then the selection is stored and every row is rebound, the
		// header included, which reloads its web view only if is_need_update_webview is set.
		vh_.rl_item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				try {
					if(listener != null){
						listener.onClickItem(seq) ;
					}
					seq_selected = seq ;
					notifyDataSetChanged();
				} catch (Exception e) {
					LogUtil.printError(e.toString());
				}
			}
		});
	}


	/**
	 * Until a listener is set, the adapter shows only the header with the default image and empty
	 * text.
	 */
	public void setOnAdapterListener(onAdapterListener listener) {
		this.listener = listener;
	}

	/**
	 * The caller supplies the data (entry count, a bean for each seq from 0 and the header image)
	 * and receives the header and item clicks.
	 */
	public interface onAdapterListener {
		public int onLoadCount() ;
		public OutlineBean onLoadOutlineBean(int seq) ;

		public String onLoadHeadImage() ;

		public void onClickSwitchExamSubject() ;
		public void onClickEntrance1() ;
		public void onClickUIMode() ;
		public String onLoadHeadCaption() ;
		public void onClickHeadImage() ;
		public void onClickIndex() ;

		public void onClickItem(int seq) ;
	}

	/**
	 * One holder class serves all three layouts, so it looks up every id; ids missing from the
	 * inflated layout leave their fields null, and each bind method uses only the views of its own
	 * layout.
	 */
	class MyViewHolder extends RecyclerView.ViewHolder {

		RelativeLayout rl_item;

		RelativeLayout rl_card_view;
		CardView card_view;

		RelativeLayout rl_more;

		RelativeLayout rl_caption ;
		TextView tv_caption_bk;
		TextView tv_caption;
		TextView tv_desc;

		RelativeLayout rl_image;
		ImageView iv_image;
		TextView tv_seq;
		ImageView iv_image_bk;

		TextView tv_seqout;
		
		SPVideoTooBar video_tool_bar;

		RelativeLayout rl_entrance ;
		RelativeLayout rl_entrance1 ;
		ImageView iv_entrance1 ;
		TextView tv_entrance1 ;
		RelativeLayout rl_entrance2 ;
		ImageView iv_entrance2 ;
		RelativeLayout rl_switch_exam_subject;
		private TextView tv_switch_exam_subject;
		private RelativeLayout rl_voice_bar;
		private ImageView iv_voice;

		SPImageTableView image_table_view;
		RelativeLayout rl_comment;
		TextView tv_comment;

		RelativeLayout rl_head_caption ;
		RelativeLayout rl_head_image ;
		RelativeLayout rl_member_icon ;
		RelativeLayout rl_media ;
		RelativeLayout rl_web_mask ;
		RelativeLayout rl_web ;
		SPWebView my_web_view;

		RelativeLayout rl_1;
		RelativeLayout rl_2;
		ImageView iv_1;
		ImageView iv_2;

		RelativeLayout rl_index_action ;
		TextView tv_index_action ;

		LinearLayout ll_uimode ;
		RelativeLayout rl_uimode ;
		TextView tv_uimode ;


		public MyViewHolder(View itemView) {
			super(itemView);
			rl_item = (RelativeLayout) itemView.findViewById(R.id.rl_item);

			//整个项目视图
			rl_card_view = (RelativeLayout) itemView.findViewById(R.id.rl_card_view);
			card_view = (CardView) itemView.findViewById(R.id.card_view);

			rl_more = (RelativeLayout)itemView.findViewById(R.id.rl_more);

			//标题
			rl_caption = (RelativeLayout)itemView.findViewById(R.id.rl_caption);
			tv_caption_bk = (TextView) itemView.findViewById(R.id.tv_caption_bk);
			tv_caption = (TextView) itemView.findViewById(R.id.tv_caption);

			//简介
			tv_desc = (TextView) itemView.findViewById(R.id.tv_desc);

			//图片视图
			rl_image = (RelativeLayout) itemView.findViewById(R.id.rl_image);
			iv_image = (ImageView) itemView.findViewById(R.id.iv_image);
			iv_image_bk = (ImageView) itemView.findViewById(R.id.iv_image_bk);
			tv_seq = (TextView) itemView.findViewById(R.id.tv_seq);
			tv_seqout = (TextView) itemView.findViewById(R.id.tv_seqout);

			//视频工具条
			video_tool_bar = (SPVideoTooBar) itemView.findViewById(R.id.video_tool_bar);

			rl_entrance = (RelativeLayout) itemView.findViewById(R.id.rl_entrance);

			rl_entrance1 = (RelativeLayout) itemView.findViewById(R.id.rl_entrance1);
			iv_entrance1 = (ImageView) itemView.findViewById(R.id.iv_entrance1);
			tv_entrance1 = (TextView) itemView.findViewById(R.id.tv_entrance1);
			rl_entrance2 = (RelativeLayout) itemView.findViewById(R.id.rl_entrance2);
			iv_entrance2 = (ImageView) itemView.findViewById(R.id.iv_entrance2);

			rl_switch_exam_subject = (RelativeLayout) itemView.findViewById(R.id.rl_switch_exam_subject);
			tv_switch_exam_subject = (TextView) itemView.findViewById(R.id.tv_switch_exam_subject);

			rl_voice_bar = (RelativeLayout) itemView.findViewById(R.id.rl_voice_bar);
			iv_voice = (ImageView) itemView.findViewById(R.id.iv_voice);

			//多张图片视图
			image_table_view = (SPImageTableView) itemView.findViewById(R.id.image_table_view);

			rl_comment = (RelativeLayout) itemView.findViewById(R.id.rl_comment);
			tv_comment = (TextView) itemView.findViewById(R.id.tv_comment);

			rl_head_caption = (RelativeLayout) itemView.findViewById(R.id.rl_head_caption);
			rl_head_image = (RelativeLayout) itemView.findViewById(R.id.rl_head_image);
			rl_member_icon = (RelativeLayout) itemView.findViewById(R.id.rl_member_icon);
			rl_media = (RelativeLayout) itemView.findViewById(R.id.rl_media);
			rl_web_mask = (RelativeLayout) itemView.findViewById(R.id.rl_web_mask);
			rl_web = (RelativeLayout) itemView.findViewById(R.id.rl_web);
			my_web_view = (SPWebView)itemView.findViewById(R.id.my_web_view);

			rl_1 = (RelativeLayout)itemView.findViewById(R.id.rl_1) ;
			rl_2 = (RelativeLayout)itemView.findViewById(R.id.rl_2) ;
			iv_1 = (ImageView)itemView.findViewById(R.id.iv_1) ;
			iv_2 = (ImageView)itemView.findViewById(R.id.iv_2) ;

			rl_index_action = (RelativeLayout) itemView.findViewById(R.id.rl_index_action);
			tv_index_action = (TextView) itemView.findViewById(R.id.tv_index_action);

			ll_uimode = (LinearLayout) itemView.findViewById(R.id.ll_uimode);
			rl_uimode = (RelativeLayout) itemView.findViewById(R.id.rl_uimode);
			tv_uimode = (TextView) itemView.findViewById(R.id.tv_uimode);
		}
	}

	private void handleMediaArea(MyViewHolder vh, int seq, OutlineBean bean
		, String material_caption, String material_category, String material_weburl) {
	}
	
}
