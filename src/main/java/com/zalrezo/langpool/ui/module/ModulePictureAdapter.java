/*
 * Shows a list of ParagraphBean items in a RecyclerView below one head row, so list index is
 * always adapter position minus one. Item count and view types come from SPViewHolder helpers.
 * onCreateViewHolder and onBindViewHolder then branch on those SPViewType values: full-image rows
 * load a picture, the text kinds go through ParagraphViewHolder's shared binder, and the head only
 * hides its image area. Taps on an image or text row report the list index to the listener given
 * to setOnMyListener.
 */
package com.zalrezo.langpool.ui.module;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.bean.ParagraphBean;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.holder.ParagraphViewHolder;
import com.zalrezo.langpool.ui.common.holder.SPListenerHolder;
import com.zalrezo.langpool.ui.common.holder.SPViewHolder;
import com.zalrezo.langpool.ui.common.holder.SPViewType;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;

import java.util.List;

public class ModulePictureAdapter extends RecyclerView.Adapter{

    public Activity activity;

    /**
     * Static, so it is shared by every adapter instance; whichever instance last called paramInit
     * sets it.
     */
    private static int Screen_Width;

    public List<ParagraphBean> paragraph_list;
    public String subject_selected = "";
    public String material_id_selected = "";
    public static final int ViewType_Head = 0;
    private static final int ViewType_Image = 10;
    public static final int ViewType_Void = 100;

    /**
     * activity must be assigned before this is called, because the width is read from it.
     */
    public void paramInit() {
        Screen_Width = SPViewUtil.getScreenWidth(activity);
    }

    @Override
    public int getItemCount() {
        // The count and the view type both come from the same "with head" helpers, and they must
        // agree with the position - 1 mapping used in the bind methods below.
        return SPViewHolder.getItemCountWithHead(paragraph_list);
    }

    @Override
    public int getItemViewType(int position) {
        return SPViewHolder.getItemViewTypeWithHead(paragraph_list, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int view_type) {
        // The head and full-image layouts are inflated here with no parent, and every other type
        // is built by SPViewHolder.createViewHolder. A type added there must also get a branch in
        // onBindViewHolder, or its rows stay unbound.
        if (view_type == SPViewType.ViewType_Head) {
            View view = View.inflate(MyApplication.getContext(), R.layout.subject_map_head, null);
            SPViewHolder view_holder = new SPViewHolder(view);
            return view_holder;
        } else if (view_type == SPViewType.ViewType_Image_Full) {
            View view = View.inflate(MyApplication.getContext(), R.layout.paragraph_image_full, null);
            ParagraphViewHolder view_holder = new ParagraphViewHolder(view);
            return view_holder;
        } else {
            RecyclerView.ViewHolder holder = SPViewHolder.createViewHolder(parent, view_type);
            return holder;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A holder whose class does not match its view type throws ClassCastException in the casts
        // below. That exception, like any other, is only logged, and the row is left as it was.
        try {
            int view_type = getItemViewType(position);
            if (view_type == SPViewType.ViewType_Head) {
                bindHeadViewHolder((SPViewHolder) holder, position);
            } else if (view_type == SPViewType.ViewType_Image_Full) {
                bindPictureItemHolder((ParagraphViewHolder) holder, position);

            } else if (view_type == SPViewType.ViewType_Text || view_type == SPViewType.ViewType_Plain || view_type == SPViewType.ViewType_Plainlist) {
                bindTextViewHolder((ParagraphViewHolder) holder, position);

            } else if (view_type == SPViewType.ViewType_TextCenter) {
                bindTextViewHolder((ParagraphViewHolder) holder, position);
            }
        } catch (Exception e) {
            LogUtil.printError(e);
        }
    }

    /**
     * position is not used: the head looks the same at every position and only has its image area
     * collapsed.
     */
    private void bindHeadViewHolder(SPViewHolder view_holder, int position) {
        if (view_holder != null && view_holder.rl_image != null) {
            view_holder.rl_image.setVisibility(View.GONE);
        }
    }

    private void bindPictureItemHolder(ParagraphViewHolder view_holder, int position) {
        // Position 3 gives seq 2, the third bean. seq is final because the click listener below
        // captures it and reports it later.
        final int seq = position - 1;
        ParagraphBean bean = null;
        if (MyUtil.isValidListAndSeq(paragraph_list, seq)) {
            bean = paragraph_list.get(seq);
        }
        // An out-of-range seq gives an empty bean instead of null, so loading still runs and falls
        // back to the image_default placeholder.
        if (bean == null) {
            bean = new ParagraphBean();
        }
        String imageurl = SPStringUtil.checkNull(bean.imageurl);
        SPViewUtil.loadImageSrcWithGIF(view_holder.iv_image, imageurl, R.mipmap.image_default);
        // Each bind installs a new listener, replacing the one a recycled holder had for its
        // previous row.
        view_holder.iv_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (listener != null) {
                        listener.onClickItem("event-item-singleclick","", seq);
                    }
                } catch (Exception e) {
                    LogUtil.printError(e.toString());
                }
            }
        });
    }

    private void bindTextViewHolder(ParagraphViewHolder view_holder, int position) {
        final int seq = position - 1;
        // Unlike the image path, bean can stay null here and is handed on as null.
        ParagraphBean bean = null;
        if (MyUtil.isValidListAndSeq(paragraph_list, seq)) {
            bean = paragraph_list.get(seq);
        }
        ParagraphViewHolder.bindTextViewHolder(view_holder, bean, R.color.TextColorOfBlack);
        view_holder.rl_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (listener != null) {
                        listener.onClickItem("event-item-singleclick","", seq);
                    }
                } catch (Exception e) {
                    LogUtil.printError(e.toString());
                }
            }
        });
    }

    /**
     * Read when a tap happens, not when a row is bound, so it can be set or replaced after rows
     * are shown; while null, taps do nothing.
     */
    private SPListenerHolder.onViewListener listener;
    public void setOnMyListener(SPListenerHolder.onViewListener listener) {
        this.listener = listener;
    }
}
