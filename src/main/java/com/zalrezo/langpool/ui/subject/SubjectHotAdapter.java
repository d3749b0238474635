/*
 * Shows a scrolling list made of one header image row and then one row per paragraph bean. The
 * helper view types choose between an event-text layout and a picture layout, and any other type
 * goes to the shared SPViewHolder factory. Because the header sits at position 0, each bind method
 * subtracts one from the adapter position to get the list index. Clicks on the header, or on a
 * picture row's caption or image, reach the registered listener as string event types; picture
 * rows also pass their list index. The owner sets activity and paragraph_list, then calls
 * paramInit, before attaching the adapter.
 */
package com.zalrezo.langpool.ui.subject;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.bean.ParagraphBean;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.holder.ParagraphViewHolder;
import com.zalrezo.langpool.ui.common.holder.SPListenerHolder;
import com.zalrezo.langpool.ui.common.holder.SPViewHolder;
import com.zalrezo.langpool.ui.common.holder.SPViewType;
import com.zalrezo.langpool.ui.language.middle.MiddleHomeAdapter;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;

import java.util.List;

public class SubjectHotAdapter extends RecyclerView.Adapter {
	private SPListenerHolder.onViewListener listener;
	public Activity activity;
	/**
	 * Passed to the network image helper when the header is bound.
	 */
	public String subject_selected = "";
	/**
	 * Static, so it is shared by every instance, and the latest paramInit from any adapter
	 * overwrites it.
	 */
	private static int Screen_Width = 0;
	/**
	 * Forwarded both to the header image loader and to the picture-row binder.
	 */
	public boolean is_open_new_ui = false;

	public List<ParagraphBean> paragraph_list;

	/**
	 * Measures the screen through activity, so activity must be assigned before this call;
	 * SubjectHotView.updateAdapter follows that order.
	 */
	public void paramInit() {
		Screen_Width = SPViewUtil.getScreenWidth(activity);
	}

	@Override
	public int getItemCount() {
		return SPViewHolder.getItemCountWithHead(paragraph_list);
	}

	@Override
	public int getItemViewType(int position) {
		return SPViewHolder.getItemViewTypeWithHead(paragraph_list, position);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		if (viewType == SPViewType.ViewType_Head) {
			View view = View.inflate(MyApplication.getContext(), R.layout.subject_hot_head, null);
			return new SPViewHolder(view);
		} else if (viewType == SPViewType.MyType_Subject_Event_Item) {
			View view = View.inflate(MyApplication.getContext(), R.layout.subject_event_item, null);
			return new ParagraphViewHolder(view);
		} else if (viewType == SPViewType.MyType_Subject_Picture_Item) {
			View view = View.inflate(MyApplication.getContext(), R.layout.subject_picture_item, null);
			return new ParagraphViewHolder(view);
		} else {
			return SPViewHolder.createViewHolder(parent, viewType);
		}
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		try {
			// The view type is recomputed from the position, so the casts below depend on
			// onCreateViewHolder having made the matching holder class. A ClassCastException or
			// any other failure is logged, and the row is left unbound.
			int curr_view_type = getItemViewType(position);
			if (curr_view_type == SPViewType.ViewType_Head) {
				bindHeadViewHolder((SPViewHolder) holder, position);
			} else if (curr_view_type == SPViewType.MyType_Subject_Event_Item) {
				bindSubjectHotTextItemHolder((ParagraphViewHolder) holder, position);
			} else if (curr_view_type == SPViewType.MyType_Subject_Picture_Item) {
				bindSubjectHotPictureItemHolder((ParagraphViewHolder) holder, position);
			}
		} catch (Exception e) {
			LogUtil.printError(e);
		}
	}


	private void bindHeadViewHolder(SPViewHolder holder, int position) {
		holder.iv_image.setScaleType(ImageView.ScaleType.FIT_XY);
		SPViewUtil.adjustRelativeSizeWithPercent(holder.rl_image, 100, activity);

		String imageUrl = SPViewUtil.ImageURL_Carve;
		try {
			String moduleName = "hot";
			// The subject and the fixed module name "hot" choose the header image, with
			// image_default as the fallback. A failure is only logged, so the click listener below
			// is still attached.
			MiddleHomeAdapter.dealImageBackgroundWithNetwork(holder.iv_image, subject_selected, moduleName, imageUrl, R.mipmap.image_default, is_open_new_ui);
		} catch (Exception ex) {
			LogUtil.printError(ex.toString());
		}

		holder.iv_image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				try {
					// The header always reports index 0 and an empty value.
					if (listener != null) listener.onClickItem("event-headimage-singleclick", "", 0);
				} catch (Exception ex) {
					LogUtil.printError(ex);
				}
			}
		});
	}

	private void bindSubjectHotTextItemHolder(ParagraphViewHolder holder, int position) {
		// the head view occupies position 0
		int seq = position - 1;
		ParagraphBean bean = null;
		// For example, position 3 gives seq 2. A seq outside the list leaves bean null, and the
		// null is passed to the binder.
		if (MyUtil.isValidListAndSeq(paragraph_list, seq)) bean = paragraph_list.get(seq);
		ParagraphViewHolder.bindSubjectHotTextViewHolder(holder, bean);
	}

	private void bindSubjectHotPictureItemHolder(ParagraphViewHolder holder, int position) {
		// seq is captured by both click listeners, so they report the index as it was at bind
		// time: position 4 reports 3.
		int seq = position - 1;
		ParagraphBean bean = null;
		if (MyUtil.isValidListAndSeq(paragraph_list, seq)) bean = paragraph_list.get(seq);

		ParagraphViewHolder.bindSubjectHotPictureViewHolder(holder, bean, is_open_new_ui);

		// The caption and the image send the same event, so either tap opens the same subject.
		holder.rl_caption.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				try {
					if (listener != null) listener.onClickItem("event-subject-singleclick", "", seq);
				} catch (Exception ex) {
					LogUtil.printError(ex);
				}
			}
		});
		holder.rl_image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				try {
					if (listener != null) listener.onClickItem("event-subject-singleclick", "", seq);
				} catch (Exception ex) {
					LogUtil.printError(ex);
				}
			}
		});
	}

	/**
	 * Can be set after the adapter is attached, because the field is read only when a click fires.
	 */
	public void setOnMyListener(SPListenerHolder.onViewListener listener) {
		this.listener = listener;
	}

}
