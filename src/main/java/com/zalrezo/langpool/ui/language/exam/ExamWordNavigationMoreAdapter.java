/*
 * Feeds the "more" exam word list with exactly two rows: a head row at position 0 and an empty row
 * after it. Binding the head row reads the current exam subject, styles three buttons and uses the
 * subject's Chinese name in the high- and low-frequency labels. Taps on those buttons go through
 * the onAdapterListener set by the host view. The activity field must be set before paramInit,
 * which measures the screen width from it.
 */
package com.zalrezo.langpool.ui.language.exam;

import android.app.Activity;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.data.language.SPLanguageUtil;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.web.SPWebView;
import com.zalrezo.langpool.utils.LogUtil;

import java.util.List;

public class ExamWordNavigationMoreAdapter extends RecyclerView.Adapter {
    public boolean is_need_update_webview = false;
    public static final int ViewType_Head = 0;
    public static final int ViewType_Void = 10;
    public static final int ViewType_Item = 3;
    public Activity activity;
    private onAdapterListener listener;
    private SPWebView web_view;
    private List<OutlineBean> profile_list;
    /**
     * Static, so the width measured by the last paramInit call is shared by every adapter
     * instance.
     */
    private static int Screen_Width;

    /**
     * Callbacks that the host view implements; the head row calls only onClick21,
     * onClickLearnByHighFrequency and onClickLearnByLowFrequency.
     */
    public interface onAdapterListener {
        OutlineBean onLoadExamOutlineBean();
        String onLoadSubjectCaption();
        String onLoadRangeCaption();
        String onLoadStatisticCaption();
        void onClick11();
        void onClick21();
        void onClickMore();
        void onClickKnown();
        void onClickLearnByTeaching();
        void onClickLearnByFun();
        void onClickLearnByImage();
        void onClickLearnByImagine();
        void onClickLearnByClip();
        void onClickSwitchExamSubject();
        void onClickLearnByHighFrequency();
        void onClickLearnByLowFrequency();
        void onClickRange();
        void onClickHeadImage();
        OutlineBean onLoadOutlineOfItem(String word);
        boolean isSelectedItem(String word, int seq);
        void onClickItem(int position);
        void onClickShowHint(String istening);
    }

    /**
     * Stores the list reference as given and measures the screen through activity, so activity
     * must already be assigned.
     */
    public void paramInit(List<OutlineBean> profile_list) {
        this.profile_list = profile_list;
        Screen_Width = SPViewUtil.getScreenWidth(activity);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Layouts are inflated with the application context and no parent, so their root layout
        // params are not applied from a parent.
        if(viewType == ViewType_Head) {
            return new ExamWordNavigationMoreAdapter.MyViewHolder(View.inflate(MyApplication.getContext(), R.layout.exam_word_navigation_more_head, null));
        }else if(viewType == ViewType_Void) {
            return new ExamWordNavigationMoreAdapter.MyViewHolder(View.inflate(MyApplication.getContext(), R.layout.item_void, null));
        }else {
            return new ExamWordNavigationMoreAdapter.MyViewHolder(View.inflate(MyApplication.getContext(), R.layout.oral_leaf_item_with_left_image, null));
        }
    }


    @Override
    public int getItemViewType(int position) {
        // Position 0 is the head and every other position is the empty row; with a count of 2 the
        // list is head, then one empty row.
        if(position == 0)
            return ViewType_Head;
        return ViewType_Void;
    }


    @Override
    public int getItemCount() {
        // The count is fixed at 2 and does not depend on profile_list.
        return 2;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        try {
            // The cast holds because onCreateViewHolder always returns MyViewHolder, and only
            // position 0 is bound since the empty row shows no data.
            ExamWordNavigationMoreAdapter.MyViewHolder item = (MyViewHolder) holder;
            if(position == 0) {
                bindHeadViewHolder(item, position);
            }
        } catch (Exception e) {
            LogUtil.printError(e);
        }
    }

    private void bindHeadViewHolder(ExamWordNavigationMoreAdapter.MyViewHolder item, int position) {
        int color_orange = Color.argb(255, 255, 255, 255);
        int color_grey = Color.argb(255, 136, 136, 136);

        // The subject is read again on every bind, so a changed setting shows up after
        // notifyDataSetChanged; a subject whose Chinese name is X gives the labels "（X）高频词" and
        // "（X）低频词".
        String subject_name_chinese = SPLanguageUtil.ChineseNameOfExamSubject(ExamWordNavigationView.loadExamSubjectSetting());
        // tv_21 is only styled here; its text comes from the layout.
        item.tv_21.setBackgroundResource(R.drawable.bluegreen_rect_with_small_corner);
        item.tv_21.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorWhiteFull));

        item.tv_12.setBackgroundResource(R.drawable.purplelight_rect_with_small_corner);
        item.tv_12.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorWhiteFull));
        item.tv_12.setText("（" + subject_name_chinese + "）高频词");

        item.tv_22.setBackgroundResource(R.drawable.purplelight_rect_with_small_corner);
        item.tv_22.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorWhiteFull));
        item.tv_22.setText("（" + subject_name_chinese + "）低频词");

        // Each handler checks listener for null, since setOnAdapterListener is called only after
        // the adapter is attached, and any exception from the callback is logged rather than
        // thrown out of the click.
        item.tv_21.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if(listener != null)
                        listener.onClick21();
                } catch (Exception e) {
                    LogUtil.printError(e);
                }
            }
        });

        item.tv_12.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if(listener != null)
                        listener.onClickLearnByHighFrequency();
                } catch (Exception e) {
                    LogUtil.printError(e);
                }
            }
        });

        item.tv_22.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if(listener != null)
                        listener.onClickLearnByLowFrequency();
                } catch (Exception e) {
                    LogUtil.printError(e);
                }
            }
        });
    }


    /**
     * One holder class serves every view type; findViewById returns null for ids a layout does not
     * contain, so in the empty row these fields can be null.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_11;
        private TextView tv_11_desc;
        private TextView tv_12;
        private TextView tv_12_desc;
        private TextView tv_21;
        private TextView tv_21_desc;
        private TextView tv_22;
        private TextView tv_22_desc;

        public MyViewHolder(View view) {
            super(view);
            tv_11 = view.findViewById(R.id.tv_11);
            tv_11_desc = view.findViewById(R.id.tv_11_desc);
            tv_12 = view.findViewById(R.id.tv_12);
            tv_12_desc = view.findViewById(R.id.tv_12_desc);
            tv_21 = view.findViewById(R.id.tv_21);
            tv_21_desc = view.findViewById(R.id.tv_21_desc);
            tv_22 = view.findViewById(R.id.tv_22);
            tv_22_desc = view.findViewById(R.id.tv_22_desc);
        }
    }

    /**
     * Replaces any earlier listener; the head row's click handlers read the field when tapped, so
     * a listener set after binding still receives clicks.
     */
    public void setOnAdapterListener(ExamWordNavigationMoreAdapter.onAdapterListener listener) {
        this.listener = listener;
    }
}
