/*
 * Feeds a RecyclerView with a head row followed by one row per ParagraphBean, and SPViewHolder's
 * with-head helpers work out the row count and types. onCreateViewHolder picks a layout and holder
 * class for each type, and onBindViewHolder re-reads the type and sends the row to the matching
 * bind method, which attaches click handlers. Clicks reach the listener as an action string plus
 * an index into paragraph_list, found by subtracting one from the row position to skip the head.
 * The host sets activity, paragraph_list, subject_selected, is_open_new_ui and the listener before
 * rows are bound.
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

public class SubjectTestAdapter extends RecyclerView.Adapter {
    public static final int ViewType_Head = 0;

    public static final int ViewType_LearnBySticker = 30;

    public static final int ViewType_QA = 80;

    public static final int ViewType_Void = 100;

    /**
     * Static, so the width from the last paramInit call is shared by every instance.
     */
    private static int Screen_Width = 0;

    private SPListenerHolder.onViewListener listener;

    public Activity activity;

    public List<ParagraphBean> paragraph_list;

    /**
     * Passed through to image loading and to the ParagraphViewHolder binders.
     */
    public boolean is_open_new_ui;


    /**
     * activity must be set first, as the width is measured from it.
     */
    public void paramInit() {
        Screen_Width = SPViewUtil.getScreenWidth(activity);
    }

    /**
     * The bind methods treat position 0 as the head, so row position p shows paragraph_list index
     * p - 1; row 3 shows index 2.
     */
    @Override
    public int getItemCount() {
        return SPViewHolder.getItemCountWithHead(paragraph_list);
    }

    @Override
    public int getItemViewType(int position) {
        return SPViewHolder.getItemViewTypeWithHead(paragraph_list, position);
    }

    /**
     * Types are compared with SPViewType's constants, not the ones declared in this class. Views
     * are inflated without a parent, so each layout's root layout attributes are not applied
     * against the RecyclerView. A type with no branch gets item_void, so a holder is always
     * returned.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View view = null;
        if (viewType == SPViewType.ViewType_Head) {
            view = View.inflate(MyApplication.getContext(), R.layout.subject_test_head, null);
            holder = new SPViewHolder(view);
        } else if (viewType == SPViewType.MyType_Subject_Picture_Item) {
            view = View.inflate(MyApplication.getContext(), R.layout.subject_picture_item, null);
            holder = new ParagraphViewHolder(view);
        } else if (viewType == SPViewType.ViewType_QA) {
            view = View.inflate(MyApplication.getContext(), R.layout.paragraph_noticeboard_item, null);
            holder = new ParagraphViewHolder(view);
        } else {
            view = View.inflate(MyApplication.getContext(), R.layout.item_void, null);
            holder = new SPViewHolder(view);
        }

        return holder;
    }

    /**
     * The casts rely on onCreateViewHolder having made the matching holder class for the same
     * type; void rows are left unbound, and any exception is logged so one bad row does not stop
     * the list.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        try {
            int viewType = getItemViewType(position);
            if (viewType == SPViewType.ViewType_Head) {
                bindHeadViewHolder((SPViewHolder) holder, position);
            } else if (viewType == SPViewType.MyType_Subject_Picture_Item) {
                bindSubjectHotPictureItemHolder((ParagraphViewHolder) holder, position);
            } else if (viewType == SPViewType.ViewType_QA) {
                bindQAViewHolder((ParagraphViewHolder) holder, position);
            }
        } catch (Exception e) {
            LogUtil.printError(e);
        }
    }

    /**
     * FIT_XY stretches the image to the bounds set by adjustRelativeSizeWithPercent. The image is
     * loaded with subject_selected and the tag "test", and a loading failure is logged without
     * stopping the click wiring below.
     */
    private void bindHeadViewHolder(SPViewHolder holder, int position) {
        holder.iv_image.setScaleType(ImageView.ScaleType.FIT_XY);

        SPViewUtil.adjustRelativeSizeWithPercent(holder.rl_image, 100, activity);
        String image_url = SPViewUtil.ImageURL_Test;
        try {
            MiddleHomeAdapter.dealImageBackgroundWithNetwork(holder.iv_image, subject_selected, "test", image_url, R.mipmap.image_default, is_open_new_ui);
        } catch (Exception e) {
            LogUtil.printError(e.toString());
        }
        // The image and rl_test report the same event with seq 0, so the listener cannot tell
        // which one was tapped.
        holder.iv_image.setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        try {
                            if (listener != null) {
                                listener.onClickItem("event-headimage-singleclick", "", 0);
                            }
                        } catch (Exception e) {
                            LogUtil.printError(e);
                        }
                    }
                }
        );

        holder.rl_test.setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        try {
                            if (listener != null) {
                                listener.onClickItem("event-headimage-singleclick", "", 0);
                            }
                        } catch (Exception e) {
                            LogUtil.printError(e);
                        }
                    }
                }
        );
    }

    /**
     * When position - 1 is not a valid index, the bean stays null and the binder still runs with
     * it. Caption and image both report the subject event with that index, as captured when the
     * row was bound.
     */
    private void bindSubjectHotPictureItemHolder(final ParagraphViewHolder holder, final int position) {

        ParagraphBean paragraph_item_bean = null;
        boolean is_valid = MyUtil.isValidListAndSeq(paragraph_list, position-1);
        if (is_valid) {
            paragraph_item_bean = paragraph_list.get(position - 1);
        }

        ParagraphViewHolder.bindSubjectHotPictureViewHolder(holder, paragraph_item_bean, is_open_new_ui);

        holder.rl_caption.setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        try {
                            if (listener != null) {
                                listener.onClickItem("event-subject-singleclick", "", position - 1);
                            }
                        } catch (Exception e) {
                            LogUtil.printError(e);
                        }
                    }
                }
        );

        holder.rl_image.setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        try {
                            if (listener != null) {
                                listener.onClickItem("event-subject-singleclick", "", position - 1);
                            }
                        } catch (Exception e) {
                            LogUtil.printError(e);
                        }
                    }
                }
        );
    }

    /**
     * An invalid index returns before anything is bound, leaving the holder's views and click
     * handlers as they were.
     */
    private void bindQAViewHolder(final ParagraphViewHolder holder, final int position) {
        final int seq_current = position - 1;
        boolean is_valid = MyUtil.isValidListAndSeq(paragraph_list, seq_current);
        if (!is_valid) {
            return;
        }
        ParagraphBean paragraph_item_bean = paragraph_list.get(seq_current);
        ParagraphViewHolder.bindQAViewHolderCommon(holder, paragraph_item_bean, is_open_new_ui);

        // The three areas differ only by action string: the outline sends an empty one, and the
        // action row and the image send their own, all with the same seq_current.
        holder.rl_outline.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            if (listener != null) {
                                listener.onClickItem("", "", seq_current);
                            }
                        } catch (Exception e) {
                            LogUtil.printError(e.toString());
                        }
                    }
                }
        );
        holder.rl_action.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            if (listener != null) {
                                listener.onClickItem("event-action-singleclick", "", seq_current);
                            }
                        } catch (Exception e) {
                            LogUtil.printError(e.toString());
                        }
                    }
                }
        );
        holder.rl_image.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            if (listener != null) {
                                listener.onClickItem("event-image-singleclick", "", seq_current);
                            }
                        } catch (Exception e) {
                            LogUtil.printError(e.toString());
                        }
                    }
                }
        );
    }

    /**
     * Read when the head row binds, to choose its image; a change shows only after the head is
     * bound again.
     */
    public String subject_selected = "";


    public void setOnMyListener(SPListenerHolder.onViewListener listener) {
        this.listener = listener;
    }
}
