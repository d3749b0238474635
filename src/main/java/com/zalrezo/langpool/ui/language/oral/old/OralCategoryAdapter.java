/*
 * Feeds a RecyclerView that shows a header row, then one row per string in the list, then a
 * trailing spacer row. Each string picks its row kind: a "category=" prefix gives a two-slot
 * category row, other non-empty text gives a note row, and an empty string gives a gap. Category
 * rows ask the registered onAdapterListener for an OutlineBean per id and fill their image and
 * text views through the static dealImageView and dealTextView helpers, while taps go back to the
 * listener with that id. The list, activity and listener are set from outside and need to be in
 * place before rows bind.
 */
package com.zalrezo.langpool.ui.language.oral.old;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.data.SPDataBase;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.web.SPWebView;
import com.zalrezo.langpool.utils.ImageLoaderUtil;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;

import java.util.List;

public class OralCategoryAdapter extends RecyclerView.Adapter {
	/**
	 * View type codes, which must stay distinct because onCreateViewHolder picks a layout by
	 * comparing against them; Gap is 3, Supplement 6 and Void 9, so the steps between them are not
	 * all one.
	 */
	public static final int ItemType_Head = 0;
	public static final int ItemType_Note = ItemType_Head + 1;
	public static final int ItemType_Category = ItemType_Note + 1;
	public static final int ItemType_Gap = ItemType_Category + 1;
	public static final int ItemType_Supplement = ItemType_Gap + 3;
	public static final int ItemType_Void = ItemType_Supplement + 3;
	/**
	 * Backing strings, one per middle row; null is allowed and yields a header-only list.
	 */
	private List<String> list;
	
	/**
	 * Web view taken from the first holder bound by bindHeadViewHolderByWebView, kept so
	 * stopWebView can still reach it after that row scrolls away.
	 */
	private SPWebView my_web_view;
	
	/**
	 * Host activity used for view sizing and for opening the web page, so set it before any row
	 * binds.
	 */
	public Activity activity;
	/**
	 * Only swaps the list reference; nothing here notifies the RecyclerView of the change.
	 */
	public void paramInit(List<String> list) {
		this.list = list;
	}

	@Override
	public int getItemCount() {
		// A null list still shows the header row.
		if(list==null)
			return 1;
		// Header plus one row per entry plus the trailing void row: three entries give five rows,
		// with positions 1 to 3 holding entries 0 to 2 and position 4 the void.
		return list.size() + 2;
	}
	
	@Override
	public int getItemViewType(int position) {
		if (position == 0) {
			return ItemType_Head;
		}
		// An empty list gives two rows, header and void, so position 1 lands here.
		if(list==null||list.size()==0) {
			return ItemType_Void;
		}
		if(position==list.size()+1) {
			return ItemType_Void;
		}
		// Subtracting one turns the position into a list index because the header takes position
		// 0; null entries become empty strings and end up as gaps.
		String s = SPStringUtil.checkNull(list.get(position - 1));
		if(s.startsWith("category=")) {
			return ItemType_Category;
		}
		if(s.length()>0) {
			return ItemType_Note;
		}
		return ItemType_Gap;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Each type inflates its own layout with no parent; any code not matched below, including
		// Void and Supplement, gets the big-gap layout.
		if(viewType==ItemType_Head) {
			View v = View.inflate(MyApplication.getContext(), R.layout.book_head_item_with_title, null);
			MyViewHolder vh = new MyViewHolder(v);
			return vh;
		}
		if(viewType== OralCategoryAdapter.ItemType_Gap) {
			View v = View.inflate(MyApplication.getContext(), R.layout.item_void_medium, null);
			MyViewHolder vh = new MyViewHolder(v);
			return vh;
		}
		if(viewType == OralCategoryAdapter.ItemType_Note) {
			View v = View.inflate(MyApplication.getContext(), R.layout.common_note_item, null);
			MyViewHolder vh = new MyViewHolder(v);
			return vh;
		}
		if(viewType == OralCategoryAdapter.ItemType_Category) {
			View v = View.inflate(MyApplication.getContext(), R.layout.item_index_with_two, null);
			MyViewHolder vh = new MyViewHolder(v);
			return vh;
		}
		View v = View.inflate(MyApplication.getContext(), R.layout.item_void_with_big_gap, null);
		MyViewHolder vh = new MyViewHolder(v);
		return vh;
	}
	
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
		try {
			// Holders all come from onCreateViewHolder, so the cast holds; an exception while
			// binding is only logged, and the row keeps whatever it showed before.
			final MyViewHolder vh = (MyViewHolder) holder;
			if(i==this.getItemCount()) {
				return;
			}
			int position = i;
			int viewType = this.getItemViewType(position);
			// Head binds with the adapter position and the other types with the list index; Gap
			// and Void rows bind nothing.
			int realPosition = position - 1;
			if(viewType==ItemType_Head) {
				bindHeadViewHolder(vh, position);
			}
			else if(viewType==ItemType_Note) {
				bindNoteViewHolder(vh, realPosition);
			}
			else if(viewType==ItemType_Category) {
				bindCategoryViewHolder(vh, realPosition);
			}
		}
		catch (Exception e) {
			LogUtil.printError("Error OralCategoryAdapter onBindViewHolder: "+e);
		}
	}
	
	private void bindHeadViewHolder(final MyViewHolder vh, int position) {
		// Sizes the header image against the activity with 100 as the percent argument, then
		// forwards image taps to the listener when one is set.
		SPViewUtil.adjustImageViewSizeWithPercent(vh.iv_image, 100, activity, true);
		vh.iv_image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					if(listener!=null) {
						listener.onClickHeadImage();
					}
				}
				catch (Exception e) {
					LogUtil.printError(e);
				}
			}
		});
		
		vh.rl_mesage1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				try {
					// The setting key is looked up first and then used to read the stored URL;
					// when none is stored, a fixed fallback address is opened instead.
					String setting_of_url = SPStringUtil.checkNull(SettingEntity.settingKeyOfWebURLOfNewAppVersion());
					String url = SPStringUtil.checkNull(SettingEntity.loadSettingItem(setting_of_url));
					if(SPStringUtil.isEmpty(url)) {
						url = "http://image.baidu.com";
					}
					SPViewUtil.openWebOneActivity(activity, url, "");
				}
				catch (Exception e) {
					LogUtil.printError(e);
				}
			}
		});
	}

	/**
	 * Wires the two header images to onClickImage1 and onClickImage2; with no listener a tap does
	 * nothing.
	 */
	private void bindHeadViewHolderWithTwo(final MyViewHolder holder, final int position) {
		holder.iv_1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					if(listener!=null) {
						listener.onClickImage1();
					}
				}
				catch (Exception e) {
					LogUtil.printError(e);
				}
			}
		});
		holder.iv_2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					if(listener!=null) {
						listener.onClickImage2();
					}
				}
				catch (Exception e) {
					LogUtil.printError(e);
				}
			}
		});
	}
	
	private void bindHeadViewHolderByWebView(final MyViewHolder holder, final int position) {
		SPViewUtil.adjustRelativeLayoutSizeWithPercent(holder.rl_web, 100, 56, activity, true);
		
		String url = SPWebView.adjustURLByTencentWithTxp("");
		
		// Only the first holder to reach this point is stored and loaded; later binds keep the
		// stored view and do not reload it, so stopWebView acts on that first one.
		if(my_web_view==null) {
			my_web_view = holder.my_web_view;
			holder.my_web_view.updateUI(activity, url);
		}
		
		// The more area is rewired on every bind and reports to onClickMore.
		holder.rl_more.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				try {
					if (listener!=null) {
						listener.onClickMore();
					}
				}
				catch (Exception ex) {
					LogUtil.printError(ex.toString());
				}
			}
		});
	}
	
	private void bindNoteViewHolder(final MyViewHolder vh, int position) {
		String s = SPStringUtil.checkNull(list.get(position));
		// Keeps what analyzeFirstStringPart returns for the "##" separator, then turns each "#@"
		// marker into a line break.
		String s1 = SPStringUtil.analyzeFirstStringPart(s, "##");
		s1 = s1.replace("#@", "\n");
		// Text longer than six characters gets its first four characters in brown, e.g. "Tip: say
		// hello" shows "Tip:" in brown and the rest in the default color; shorter text is set
		// plain.
		if(s1.length()>6) {
			SpannableStringBuilder spStr = new SpannableStringBuilder(s1);
			spStr.setSpan(new ForegroundColorSpan(ContextCompat.getColor(MyApplication.getContext(),R.color.colorBrown)), 0, 4
					, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			vh.tv_text.setText(spStr);
		}
		else {
			vh.tv_text.setText(s1);
		}
		
		// 让文本中的链接可以点击
		vh.tv_text.setMovementMethod(LinkMovementMethod.getInstance());
	}
	
	/**
	 * Sets the trimmed entry text; an empty entry leaves the view untouched, so a recycled holder
	 * keeps its old text.
	 */
	private void bindModuleViewHolder(final MyViewHolder vh, int position) {
		String s = SPStringUtil.checkNull(list.get(position));
		if(SPStringUtil.isEmpty(s)) {
			return;
		}
		vh.tv_text.setText(s.trim());
	}

	public void bindCategoryViewHolder(final RecyclerView.ViewHolder holder, final int position) {
		MyViewHolder vh = (MyViewHolder) holder;
		String s = SPStringUtil.checkNull(list.get(position));
		if(SPStringUtil.isEmpty(s)) {
			return;
		}
		// For "category=12||34" the prefix is removed, leaving "12||34", so the left id becomes
		// "12" and the right "34"; without "||" the right id stays empty and the second slot is
		// hidden.
		String s1 = s.replace("category=", "");
		final String categoryidl = SPStringUtil.analyzeFirstStringPart(s1, "||").trim();
		
		String categoryidr = "";
		if(s1.contains("||")) {
			categoryidr = SPStringUtil.analyzeSecondStringPart(s1, "||").trim();
		}
		
		OutlineBean bean1 = null;
		OutlineBean bean2 = null;
		// A non-empty id always gets a bean: when no listener is set or it returns null, an empty
		// OutlineBean is used, so the slot shows the placeholder image and "..." instead of
		// disappearing.
		if(!SPStringUtil.isEmpty(categoryidl)) {
			if(listener!=null) {
				bean1 = listener.loadOutlineOfCategory(categoryidl);
			}
			if(bean1==null) {
				bean1 = new OutlineBean();
			}
		}
		// With highlight false, captions here are drawn in black.
		boolean highlight = false;
		dealImageView(vh.iv_1, bean1);
		dealTextView(vh.tv_1, vh.tv_desc_1, bean1, highlight, true);
		
		// 加载第二项
		if(!SPStringUtil.isEmpty(categoryidr)) {
			if(listener!=null) {
				bean2 = listener.loadOutlineOfCategory(categoryidr);
			}
			if(bean2==null) {
				bean2 = new OutlineBean();
			}
		}
		dealImageView(vh.iv_2, bean2);
		dealTextView(vh.tv_2, vh.tv_desc_2, bean2, highlight, true);
		
		// Both images get the same sizing from the dp30 dimension in pixels, so the two slots stay
		// matched.
		int wh = (int) MyUtil.getResuolt().getDimension(R.dimen.dp30);
		SPViewUtil.adjustImageViewSizeWithGap(vh.iv_1, wh, 60, activity, true);
		SPViewUtil.adjustImageViewSizeWithGap(vh.iv_2, wh, 60, activity, true);
		
		vh.iv_1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					if (listener!=null) {
						listener.onClickItem(categoryidl);
					}
				}
				catch (Exception ex) {
					LogUtil.printError("Error OralCategoryAdapter vh.iv_1.setOnClickListener: "+ex);
				}
			}
		});
		// Copied into a final local so the anonymous click handler can capture it.
		final String final_categoryidr = categoryidr;
		vh.iv_2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					if (listener!=null) {
						listener.onClickItem(final_categoryidr);
					}
				}
				catch (Exception ex) {
					LogUtil.printError("Error OralCategoryAdapter vh.iv_2.setOnClickListener: "+ex);
				}
			}
		});
	}
	
	/**
	 * A null bean hides the image; otherwise a remote URL wins over a local image id, and with
	 * neither the default placeholder is loaded. A null view is ignored, which matters because
	 * holders for other layouts have null fields.
	 */
	public static void dealImageView(ImageView iv, OutlineBean bean) {
		if(iv==null) {
			return;
		}
		
		if(bean==null) {
			iv.setVisibility(View.GONE);
			return;
		}
		
		iv.setVisibility(View.VISIBLE);
		String imageurl = SPStringUtil.checkNull(bean.getImageurl());
		String imageid = SPStringUtil.checkNull(bean.getImageid());
		if(!SPStringUtil.isEmpty(imageurl)) {
			SPViewUtil.loadImageBackgroundWithConfig(iv, imageurl, R.mipmap.image_default);
		}
		else if(!SPStringUtil.isEmpty(imageid)) {
			// 加载本地图片
			configImageView(iv, imageid);
		}
		else {
			SPViewUtil.loadImageBackgroundWithConfig(iv, "", R.mipmap.image_default);
		}
	}
	
	public static void configImageView(ImageView iv, String md5) {
		// A null id leaves the view unchanged, an empty one loads the default image, and any other
		// is turned into a local file path by SPDataBase before loading.
		if (iv==null||md5==null) {
			return;
		}
		if(SPStringUtil.isEmpty(md5)) {
			ImageLoaderUtil.loadImageBackground(R.mipmap.image_default, iv);
			return;
		}
		String filepathandname = SPDataBase.configImageFilePathAndName(md5);
		ImageLoaderUtil.loadImageBackground(filepathandname, iv);
	}
	
	/**
	 * Null views are skipped and a null bean hides both; otherwise the caption is shown as is and
	 * an empty description becomes "...". The caption is brown when ishighlightthis is true and
	 * black otherwise.
	 */
	public static void dealTextView(TextView tv1, TextView tv2, OutlineBean bean, boolean ishighlightthis, boolean ishighlighttext) {
		if(tv1==null||tv2==null) {
			return;
		}
		if(bean==null) {
			tv1.setVisibility(View.GONE);
			tv2.setVisibility(View.GONE);
			return;
		}
		tv1.setVisibility(View.VISIBLE);
		tv2.setVisibility(View.VISIBLE);
		
		bean.getId();
		String caption = SPStringUtil.checkNull(bean.getCaption());
		String desc = SPStringUtil.checkNull(bean.getDesc());
		if(SPStringUtil.isEmpty(desc)) {
			desc = "...";
		}
		
		tv1.setText(caption);
		tv2.setText(desc);
		
		if(ishighlightthis) {
			tv1.setTextColor(ContextCompat.getColor(MyApplication.getContext(),R.color.colorBrown));
		}
		else {
			tv1.setTextColor(ContextCompat.getColor(MyApplication.getContext(),R.color.TextColorOfBlack));
		}
	}
	
	
	
	/**
	 * Turns literal backslash-n sequences into line breaks; "#@" markers are converted only when
	 * no backslash-n is present, so a caption holding both keeps its "#@".
	 */
	private String analyzeCaption(OutlineBean bean) {
		String caption = "";
		if(bean != null) {
			caption = SPStringUtil.checkNull(bean.getCaption());
			if(caption.contains("\\n")) {
				caption = caption.replace("\\n", "\n");
			}
			else if(caption.contains("#@")) {
				caption = caption.replace("#@", "\n");
			}
		}
		return caption;
	}
	
	/**
	 * Does nothing until bindHeadViewHolderByWebView has stored a web view.
	 */
	public void stopWebView() {
		if(my_web_view == null)
			return;
		my_web_view.onStopWebView();
	}
	
	
	/**
	 * Callbacks supplied by the host; loadOutlineOfCategory may return null, which the adapter
	 * replaces with an empty bean.
	 */
	public interface onAdapterListener {
		public boolean onIsSelectedItem(String id);
		public OutlineBean loadOutlineOfCategory(String categoryid);
		public void onClickItem(String categoryid);
		public void onLongClickItem(String categoryid, int position);
		public void onClickImage1();
		public void onClickImage2();
		public void onClickHeadImage();
		public boolean onIsTextMode();
		public void onClickMore();
		public void onClickSwitchModeIcon();
	}
	
	/**
	 * Optional, since every use checks for null: without it rows still render but taps do nothing.
	 */
	private onAdapterListener listener;
	public void setOnAdapterListener(onAdapterListener listener) {
		this.listener = listener;
	}
	
	/**
	 * Looks up every known id in whatever layout was inflated, so fields absent from that layout
	 * are null and only those of the row's own layout can be used.
	 */
	class MyViewHolder extends RecyclerView.ViewHolder {
		LinearLayout ll_item;
		ImageView iv_image;
		TextView tv_text;
		TextView tv_caption;
		TextView tv_caption_bk;
		TextView tv_desc;
		ImageView iv_icon;
		RelativeLayout rl_card_view;
		CardView card_view;
		SPWebView my_web_view;
		RelativeLayout rl_web;
		TextView tv_1;
		TextView tv_2;
		TextView tv_desc_1;
		TextView tv_desc_2;
		RelativeLayout rl_mesage1;
		TextView tv_message1;
		RelativeLayout rl_1;
		RelativeLayout rl_2;
		RelativeLayout rl_3;
		ImageView iv_1;
		ImageView iv_2;
		ImageView iv_3;
		RelativeLayout rl_more;
		TextView tv_more;
		TextView tv_change;
		RelativeLayout rl_tool_area;
		ImageView iv_switch_mode;
		
		public MyViewHolder(View itemView) {
			super(itemView);
			ll_item = (LinearLayout) itemView.findViewById(R.id.ll_item);
			iv_image =  (ImageView) itemView.findViewById(R.id.iv_image);
			tv_text = (TextView) itemView.findViewById(R.id.tv_text);
			tv_caption = (TextView) itemView.findViewById(R.id.tv_caption);
			tv_caption_bk = (TextView) itemView.findViewById(R.id.tv_caption_bk);
			tv_desc = (TextView) itemView.findViewById(R.id.tv_desc);
			iv_icon = (ImageView) itemView.findViewById(R.id.iv_icon);
			rl_card_view = (RelativeLayout) itemView.findViewById(R.id.rl_card_view);
			card_view = (CardView) itemView.findViewById(R.id.card_view);
			my_web_view = (SPWebView) itemView.findViewById(R.id.my_web_view);
			rl_web = (RelativeLayout) itemView.findViewById(R.id.rl_web);
			tv_1 = (TextView) itemView.findViewById(R.id.tv_1);
			tv_2 = (TextView) itemView.findViewById(R.id.tv_2);
			tv_desc_1 = (TextView) itemView.findViewById(R.id.tv_desc_1);
			tv_desc_2 = (TextView) itemView.findViewById(R.id.tv_desc_2);
			rl_mesage1 = (RelativeLayout) itemView.findViewById(R.id.rl_mesage1);
			tv_message1 = (TextView) itemView.findViewById(R.id.tv_message1);
			rl_1 = (RelativeLayout) itemView.findViewById(R.id.rl_1);
			rl_2 = (RelativeLayout) itemView.findViewById(R.id.rl_2);
			rl_3 = (RelativeLayout) itemView.findViewById(R.id.rl_3);
			iv_1 = (ImageView) itemView.findViewById(R.id.iv_1);
			iv_2 = (ImageView) itemView.findViewById(R.id.iv_2);
			iv_3 = (ImageView) itemView.findViewById(R.id.iv_3);
			
			rl_more = (RelativeLayout) itemView.findViewById(R.id.rl_more);
			tv_more = (TextView) itemView.findViewById(R.id.tv_more);
			tv_change = (TextView) itemView.findViewById(R.id.tv_change);
			
			rl_tool_area = (RelativeLayout) itemView.findViewById(R.id.rl_middle_tool_area);
			iv_switch_mode = (ImageView) itemView.findViewById(R.id.iv_3_by_middle_tool);
		}
	}
	
	class MyClickableSpan extends ClickableSpan {
		private String group;
		public MyClickableSpan() {
		}
		public MyClickableSpan(String group) {
			this.group = group;
		}
		@Override
		public void onClick(View view) {
		}
	}
}
