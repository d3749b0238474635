/*
 * Feeds a RecyclerView with a list of paragraphs preceded by one head row. Position 0 is the head,
 * and position n shows paragraph_list entry n−1. Counts and view types come from the SPViewHolder
 * head helpers. onCreateViewHolder inflates the head, event and picture layouts itself and leaves
 * other types to SPViewHolder.createViewHolder; onBindViewHolder routes each type to a bind
 * method. Taps on picture rows are reported to the listener given to setOnMyListener.
 */
package com.zalrezo.langpool.ui.subject;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.bean.ParagraphBean;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.holder.ParagraphViewHolder;
import com.zalrezo.langpool.ui.common.holder.SPListenerHolder;
import com.zalrezo.langpool.ui.common.holder.SPViewHolder;
import com.zalrezo.langpool.ui.common.holder.SPViewType;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;

import java.util.List;

public class MineShareAdapter extends RecyclerView.Adapter {

    public Activity activity;

    /**
     * Static, so all instances share it; paramInit reads it from activity, which must be set
     * first.
     */
    private static int Screen_Width;

    public List<ParagraphBean> paragraph_list;
    private SPListenerHolder.onViewListener listener;

    public void setOnMyListener(SPListenerHolder.onViewListener listener){
        this.listener = listener;
    }

    public void paramInit() {
        Screen_Width = SPViewUtil.getScreenWidth(activity);
    }

    @Override
    public int getItemCount() {
        // The count and the type lookup both go through the SPViewHolder head helpers, which keeps
        // positions and types in step.
        return SPViewHolder.getItemCountWithHead(paragraph_list);
    }

    @Override
    public int getItemViewType(int position) {
        return SPViewHolder.getItemViewTypeWithHead(paragraph_list, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The head gets a plain SPViewHolder, and the event and picture rows a
        // ParagraphViewHolder; the casts in onBindViewHolder rely on this pairing.
        if (viewType == SPViewType.ViewType_Head) {
            View root = View.inflate(MyApplication.getContext(), R.layout.subject_hot_head, null);
            return new SPViewHolder(root);
        } else if (viewType == SPViewType.MyType_Subject_Event_Item) {
            View root = View.inflate(MyApplication.getContext(), R.layout.subject_event_item, null);
            return new ParagraphViewHolder(root);
        } else if (viewType == SPViewType.MyType_Subject_Picture_Item) {
            //图片Item
            View root = View.inflate(MyApplication.getContext(), R.layout.subject_picture_item, null);
            return new ParagraphViewHolder(root);
        } else {
            return SPViewHolder.createViewHolder(parent, viewType);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        try {
            // The type is looked up again from the position, so each branch casts the holder to
            // the class onCreateViewHolder made for that type. An exception, such as a failed
            // cast, is logged and the row is left unbound.
            int type = getItemViewType(position);

            if (type == SPViewType.ViewType_Head) {
                SPViewHolder vh = (SPViewHolder) holder;
                bindHeadViewHolder(vh, position);
            } else if (type == SPViewType.ViewType_Area
                    || type == SPViewType.ViewType_Text
                    || type == SPViewType.ViewType_Plain
                    || type == SPViewType.ViewType_PlainFrame
                    || type == SPViewType.ViewType_PlainIcon
                    || type == SPViewType.ViewType_Plainlist) {
                // All plain text types share one binder with black text.
                ParagraphViewHolder vh = (ParagraphViewHolder) holder;
                bindTextViewHolder(vh, position, R.color.TextColorOfBlack);
            } else if (type == SPViewType.MyType_Subject_Event_Item) {
                ParagraphViewHolder vh = (ParagraphViewHolder) holder;
                bindEventViewHolder(vh, position);
            } else if (type == SPViewType.MyType_Subject_Picture_Item) {
                ParagraphViewHolder vh = (ParagraphViewHolder) holder;
                bindPictureViewHolder(vh, position);
            }

        } catch (Exception e) {
            LogUtil.printError(e);
        }
    }

    private void bindHeadViewHolder(SPViewHolder vh, int position) {
        // The head row is bound but hidden, so only paragraph rows are visible.
        vh.rl_item.setVisibility(View.GONE);   // 不显示
    }

    private void bindTextViewHolder(ParagraphViewHolder vh, int position, int text_color) {
        ParagraphBean paragraph = null;
        // Subtracting one skips the head row. An index that MyUtil.isValidListAndSeq rejects
        // leaves paragraph null, and null is passed on to the static binder.
        int dataIndex = position - 1;
        if (MyUtil.isValidListAndSeq(paragraph_list, dataIndex)) {
            paragraph = paragraph_list.get(dataIndex);
        }
        ParagraphViewHolder.bindTextViewHolder(vh, paragraph, text_color);
    }

    private void bindEventViewHolder(ParagraphViewHolder vh, int position) {
        ParagraphBean paragraph = null;
        // Same head offset and fallback as bindTextViewHolder.
        int dataIndex = position - 1;
        if (MyUtil.isValidListAndSeq(paragraph_list, dataIndex)) {
            paragraph = paragraph_list.get(dataIndex);
        }
        ParagraphViewHolder.bindSubjectHotTextViewHolder(vh, paragraph);
    }

    private void bindPictureViewHolder(ParagraphViewHolder vh, int position) {
        ParagraphBean paragraph = null;
        int dataIndex = position - 1;
        if (MyUtil.isValidListAndSeq(paragraph_list, dataIndex)) {
            paragraph = paragraph_list.get(dataIndex);
        }
        ParagraphViewHolder.bindSubjectHotPictureViewHolder(vh, paragraph, false);

        // The caption and the picture report a tap on this row to the view listener, with the
        // data index; the listeners are set again on every bind, so a recycled row reports its own.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClickItem("event-subject-singleclick", "", dataIndex);
                }
            }
        };
        vh.rl_caption.setOnClickListener(clickListener);
        vh.rl_image.setOnClickListener(clickListener);
    }
}
