package com.zalrezo.langpool.ui.language.exam;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.bean.ParagraphBean;
import com.zalrezo.langpool.ui.common.holder.ParagraphViewHolder;
import com.zalrezo.langpool.ui.common.holder.SPListenerHolder;
import com.zalrezo.langpool.ui.common.myview.SPIndexWithLeftImageView;
import com.zalrezo.langpool.ui.common.paragraph.ParagraphIndexImageItemView;
import com.zalrezo.langpool.ui.common.paragraph.ParagraphIndexItemView;
import com.zalrezo.langpool.ui.common.paragraph.ParagraphIndexTwoItemView;
import com.zalrezo.langpool.ui.common.tool.NavigationButtonAreaView;
import com.zalrezo.langpool.ui.common.web.SPWebView;
import com.zalrezo.langpool.ui.language.word.WordLearnByGroupView;
import com.zalrezo.langpool.ui.language.word.WordLearnByOneOneView;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;

import java.util.List;

/**
 * Shows exam word entries after above_item_count leading rows. Clicks leave only through
 * onAdapterListener, which the owning activity sets.
 */
public class ExamWordNavigationAdapter extends RecyclerView.Adapter {

    public Activity activity;
    /**
     * May be null; openGroupIndex and onPause do nothing then.
     */
    WordLearnByGroupView my_learnbygroupview;
    /**
     * Entry i is shown at adapter position i + above_item_count.
     */
    public List<ParagraphBean> paragraph_list;
    /**
     * Number of rows shown before the paragraph_list rows. bindQAViewHolder subtracts it, so it
     * must match the real count of leading rows or each row binds the wrong entry.
     */
    private int above_item_count = 3;

    /**
     * One holder class serves every row layout. findViewById returns null for ids the inflated
     * layout lacks, so each field is set only for the row types that contain that view.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rl_item, rl_1, rl_2, rl_3, rl_hint_1, rl_hint_2, rl_hint_3,
                rl_exam_module, rl_range, rl_review_button, rl_subject, rl_outline, rl_action, rl_icon, rl_above, rl_config,
                rl_web_mask, rl_switch_exam_subject, rl_image,
                rl_group_book, rl_webview_head,
                rl_static_part, rl_statistic_part,
                rl_learn_by_movie, rl_learn_by_root, rl_learn_by_phrase, rl_learn_by_high_frequency, rl_learn_by_low_frequency;
        private RelativeLayout rl_caption, rl_text, rl_desc, rl_hint, rl_gap, rl_today, rl_more, rl_gap_large, rl_gap_small,
                rl_web,
                rl_learn_by_image, rl_learn_by_fun, rl_learn_by_clip, rl_learn_by_imagine, rl_start,
                rl_learn_by_teaching;
        ImageView iv_start, iv_stat, iv_icon, iv_1, iv_2, iv_3, iv_review, iv_image, iv_image_bk, iv_group_book, iv_more, iv_learn_by_movie, iv_learn_by_root, iv_learn_by_phrase, iv_learn_by_high_frequency, iv_learn_by_low_frequency;
        private ImageView iv_exam_subject_icon, iv_exam_subject_name;
        TextView tv_subject, tv_action, tv_total, tv_config, tv_group_book, tv_more, tv_bk, tv_learn_by_movie, tv_learn_by_root, tv_learn_by_phrase, tv_learn_by_high_frequency_1, tv_learn_by_high_frequency_2, tv_learn_by_low_frequency_1, tv_learn_by_low_frequency_2, tv_title, tv_desc_1, tv_desc_2, tv_desc_3, tv_hint_1, tv_hint_2, tv_hint_3, tv_1, tv_2, tv_3, tv_total_caption, tv_done_caption;
        private TextView tv_caption, tv_text, tv_desc, tv_switch_exam_subject, tv_today, tv_exam_subject_statistic;
        private ProgressBar progressbar;
        private SPIndexWithLeftImageView learn_by_image_view, learn_by_fun_view, learn_by_clip_view, learn_by_imagine_view, learn_by_teaching_view;
        WordLearnByOneOneView learn_by_oneone_view;
        private ExamSettingRangeView exam_setting_range_view;
        private SPWebView my_web_view;
        LinearLayout ll_hint_below;
        private NavigationButtonAreaView navigation_button_area;
        private ExamModuleView exam_module_view;
        ParagraphIndexItemView index_block,index_block_view;
        ParagraphIndexTwoItemView item_view_with_two;
        ParagraphIndexImageItemView item_index_image;
        WordLearnByGroupView learn_by_group_view;
        private SPIndexWithLeftImageView learn_by_1_view, learn_by_2_view;
        private RelativeLayout rl_learn_by_1, rl_learn_by_2;

        /**
         * Every known id is looked up once per holder, so binding does not search the view tree
         * again.
         */
        public MyViewHolder(View view) {
            super(view);

            rl_item = view.findViewById(R.id.rl_item);
            rl_caption = view.findViewById(R.id.rl_caption);
            tv_caption = view.findViewById(R.id.tv_caption);
            tv_text = view.findViewById(R.id.tv_text);
            rl_desc = view.findViewById(R.id.rl_desc);
            tv_desc = view.findViewById(R.id.tv_desc);
            rl_hint = view.findViewById(R.id.rl_hint);
            rl_text = view.findViewById(R.id.rl_text);
            rl_web = view.findViewById(R.id.rl_web);
            rl_web_mask = view.findViewById(R.id.rl_web_mask);
            my_web_view = view.findViewById(R.id.my_web_view);
            rl_switch_exam_subject = view.findViewById(R.id.rl_switch_exam_subject);
            tv_switch_exam_subject = view.findViewById(R.id.tv_switch_exam_subject);
            iv_exam_subject_icon = view.findViewById(R.id.iv_exam_subject_icon);
            iv_exam_subject_name = view.findViewById(R.id.iv_exam_subject_name);
            rl_image = view.findViewById(R.id.rl_image);
            iv_image = view.findViewById(R.id.iv_image);
            iv_image_bk = view.findViewById(R.id.iv_image_bk);
            rl_today = view.findViewById(R.id.rl_today);
            tv_today = view.findViewById(R.id.tv_today);
            rl_more = view.findViewById(R.id.rl_more);
            iv_more = view.findViewById(R.id.iv_more);
            rl_gap = view.findViewById(R.id.rl_gap);
            rl_gap_small = view.findViewById(R.id.rl_gap_small);
            rl_gap_large = view.findViewById(R.id.rl_gap_large);

            rl_config = view.findViewById(R.id.rl_config);
            tv_config = view.findViewById(R.id.tv_config);
            rl_above = view.findViewById(R.id.rl_above);
            rl_subject = view.findViewById(R.id.rl_subject);
            tv_subject = view.findViewById(R.id.tv_subject);
            tv_total = view.findViewById(R.id.tv_total);
            rl_action = view.findViewById(R.id.rl_action);
            tv_action = view.findViewById(R.id.tv_action);
            tv_more = view.findViewById(R.id.tv_more);
            tv_bk = view.findViewById(R.id.tv_bk);
            rl_icon = view.findViewById(R.id.rl_icon);
            iv_icon = view.findViewById(R.id.iv_icon);
            rl_outline = view.findViewById(R.id.rl_outline);

            iv_start = view.findViewById(R.id.iv_start);
            iv_stat = view.findViewById(R.id.iv_stat);
            rl_review_button = view.findViewById(R.id.rl_review_button);
            iv_review = view.findViewById(R.id.iv_review);
            rl_range = view.findViewById(R.id.rl_range);
            rl_exam_module = view.findViewById(R.id.rl_exam_module);

            rl_webview_head = view.findViewById(R.id.rl_webview_head);
            index_block = view.findViewById(R.id.index_item_view);
            learn_by_group_view = view.findViewById(R.id.learn_by_group_view);

            learn_by_oneone_view = view.findViewById(R.id.learn_by_oneone_view);

            exam_setting_range_view = view.findViewById(R.id.exam_setting_range_view);
            navigation_button_area = view.findViewById(R.id.navigation_area_view);
            index_block_view = view.findViewById(R.id.index_block_view);
            item_view_with_two = view.findViewById(R.id.item_view_with_two);
            item_index_image = view.findViewById(R.id.item_index_image);
            exam_module_view = view.findViewById(R.id.exam_module_view);
            ll_hint_below = view.findViewById(R.id.ll_hint_below);
            rl_learn_by_1 = view.findViewById(R.id.rl_learn_by_1);
            learn_by_1_view = view.findViewById(R.id.learn_by_1_view);
            rl_learn_by_2 = view.findViewById(R.id.rl_learn_by_2);
            learn_by_2_view = view.findViewById(R.id.learn_by_2_view);

            rl_group_book = view.findViewById(R.id.rl_group_book);
            iv_group_book = view.findViewById(R.id.iv_group_book);
            tv_group_book = view.findViewById(R.id.tv_group_book);
            
            rl_learn_by_movie = view.findViewById(R.id.rl_learn_by_movie);
            iv_learn_by_movie = view.findViewById(R.id.iv_learn_by_movie);
            tv_learn_by_movie = view.findViewById(R.id.tv_learn_by_movie);
            rl_learn_by_root = view.findViewById(R.id.rl_learn_by_root);
            iv_learn_by_root = view.findViewById(R.id.iv_learn_by_root);
            tv_learn_by_root = view.findViewById(R.id.tv_learn_by_root);
            rl_learn_by_phrase = view.findViewById(R.id.rl_learn_by_phrase);
            iv_learn_by_phrase = view.findViewById(R.id.iv_learn_by_phrase);
            tv_learn_by_phrase = view.findViewById(R.id.tv_learn_by_phrase);
            rl_learn_by_high_frequency = view.findViewById(R.id.rl_learn_by_high_frequency);
            iv_learn_by_high_frequency = view.findViewById(R.id.iv_learn_by_high_frequency);
            tv_learn_by_high_frequency_1 = view.findViewById(R.id.tv_learn_by_high_frequency_1);
            tv_learn_by_high_frequency_2 = view.findViewById(R.id.tv_learn_by_high_frequency_2);
            rl_learn_by_low_frequency = view.findViewById(R.id.rl_learn_by_low_frequency);
            iv_learn_by_low_frequency = view.findViewById(R.id.iv_learn_by_low_frequency);
            tv_learn_by_low_frequency_1 = view.findViewById(R.id.tv_learn_by_low_frequency_1);
            tv_learn_by_low_frequency_2 = view.findViewById(R.id.tv_learn_by_low_frequency_2);

            tv_title = view.findViewById(R.id.tv_title);
            rl_static_part = view.findViewById(R.id.rl_static_part);
            rl_statistic_part = view.findViewById(R.id.rl_statistic_part);
            tv_done_caption = view.findViewById(R.id.tv_done_caption);
            tv_total_caption = view.findViewById(R.id.tv_total_caption);
            progressbar = view.findViewById(R.id.progressbar);
            tv_1 = view.findViewById(R.id.tv_1);
            tv_2 = view.findViewById(R.id.tv_2);
            tv_3 = view.findViewById(R.id.tv_3);
            tv_desc_1 = view.findViewById(R.id.tv_desc_1);
            tv_desc_2 = view.findViewById(R.id.tv_desc_2);
            tv_desc_3 = view.findViewById(R.id.tv_desc_3);
            tv_hint_1 = view.findViewById(R.id.tv_hint_1);
            tv_hint_2 = view.findViewById(R.id.tv_hint_2);
            tv_hint_3 = view.findViewById(R.id.tv_hint_3);
            rl_1 = view.findViewById(R.id.rl_1);
            rl_2 = view.findViewById(R.id.rl_2);
            rl_3 = view.findViewById(R.id.rl_3);
            iv_1 = view.findViewById(R.id.iv_1);
            iv_2 = view.findViewById(R.id.iv_2);
            iv_3 = view.findViewById(R.id.iv_3);
        }
    }

    /**
     * Binds the teaching entry: hands it the activity, refreshes it, sets its caption and routes
     * its click to onClickLearnByTeaching.
     */
    private void updateLearnByTeachingView(final MyViewHolder vh) {
        //执行事件动作
        vh.learn_by_teaching_view.parent_activity = activity;
        // parent_activity is assigned first so it is already in place when updateUI runs.
        vh.learn_by_teaching_view.updateUI();
        // The line break splits the caption across two lines.
        vh.learn_by_teaching_view.setCaption("老师讲解\n学单词");
        vh.learn_by_teaching_view.setMyListener(new SPIndexWithLeftImageView.onMyListener() {
            @Override
            public void onClickItem() {
                // The callback's exception is logged rather than rethrown, and nothing happens
                // while no adapter listener is set.
                try {
                    if (listener != null) listener.onClickLearnByTeaching();
                } catch (Exception e) {
                    LogUtil.printError("Error ExamWordNavigationAdapter vh.learn_by_teaching_view.setOnClickListener: " + e);
                }
            }
        });
    }

    /**
     * Same steps as updateLearnByTeachingView, but the click goes to onClickLearnByClip.
     */
    private void updateLearnByClipView(final MyViewHolder vh) {
        //执行事件动作
        vh.learn_by_clip_view.parent_activity = activity;
        vh.learn_by_clip_view.updateUI();
        // The line break splits the caption across two lines.
        vh.learn_by_clip_view.setCaption("看影视片段\n学单词");
        vh.learn_by_clip_view.setMyListener(new SPIndexWithLeftImageView.onMyListener() {
            @Override
            public void onClickItem() {
                try {
                    if (listener != null) listener.onClickLearnByClip();
                } catch (Exception e) {
                    LogUtil.printError("Error ExamWordNavigationAdapter vh.learn_by_clip_view.setOnClickListener: " + e);
                }
            }
        });
    }

    private void bindQAViewHolder(ParagraphViewHolder holder, int item_seq) {
        // Adapter positions 0 to 2 belong to rows above the list, so the row's data sits at
        // position minus above_item_count. Position 5 reads paragraph_list index 2. seq is final,
        // so every click handler below reports this same list index, not the adapter position.
        final int seq = item_seq - above_item_count;//有部分项目在上面
        // An invalid list or out-of-range index ends the bind here. The recycled holder then keeps
        // whatever content and click handlers it already had.
        if (!MyUtil.isValidListAndSeq(paragraph_list, seq)) return;
        ParagraphViewHolder.bindQAViewHolderCommon(holder, paragraph_list.get(seq), false);

        // Each handler checks for a listener and catches and logs its own exception, so a failing
        // callback is reported without escaping the click.
        holder.rl_outline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击标题部分
                try {
                    if (listener != null)
                        listener.onClickItem("event-qaitem-singleclick", "", seq);
                } catch (Exception e) {
                    LogUtil.printError(e.toString());
                }
            }
        });

        holder.rl_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击操作部分
                try {
                    if (listener != null)
                        listener.onClickItem("event-action-singleclick", "", seq);
                } catch (Exception e) {
                    LogUtil.printError(e.toString());
                }
            }
        });


        holder.rl_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击图片部分
                try {
                    if (listener != null)
                        listener.onClickItem("event-image-singleclick", "", seq);
                } catch (Exception e) {
                    LogUtil.printError(e.toString());
                }
            }
        });


        // The icon sends the same command as the outline area, so the listener cannot tell these
        // two clicks apart.
        holder.rl_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //图标目前也是切换
                try {
                    if (listener != null)
                        listener.onClickItem("event-qaitem-singleclick", "", seq);
                } catch (Exception e) {
                    LogUtil.printError(e.toString());
                }
            }
        });
    }

    //外部控制打开当前单词组的选择面板
    public void openGroupIndex() {
        // Does nothing while my_learnbygroupview is null.
        if (my_learnbygroupview !=null ) my_learnbygroupview.openWordGroupIndex();
    }


    /**
     * Passes the host's pause on to the word group view when one is held. The owner calls this
     * from its own pause handling.
     */
    public void onPause() {
        if (my_learnbygroupview != null) {
            my_learnbygroupview.onPause();
        }
    }

    //接口回调，注意每一次对外部事件的处理，都要在所属Activity设置监听器
    private SPListenerHolder.onViewListener viewListener;

    /**
     * Holds a single listener; a later call replaces the earlier one.
     */
    public void setOnMyListener(SPListenerHolder.onViewListener _listener) {
        this.viewListener = _listener;
    }

    private onAdapterListener listener;

    /**
     * Only one listener is kept. Setting null silences every click callback, since each handler
     * checks for null first.
     */
    public void setOnAdapterListener(onAdapterListener _listener) {
        this.listener = _listener;
    }

    /**
     * Every row click and every text this adapter needs is routed through this one interface, so
     * the owning activity must implement all of it.
     */
    public interface onAdapterListener {
        void onClickLearnByNewHighFrequency();

        void onClickLearnByNewLowFrequency();

        void onClickLearnByHighFrequency();

        void onClickLearnByLowFrequency();

        void onClickLearnByMemory();

        void onClickLearnByMoved();

        //返回标题
        String onLoadSubjectCaption();

        //返回统计汇报内容
        String onLoadStatisticCaption();

        //返回范围文本
        String onLoadRangeCaption();

        //返回数量文本内容
        String onLoadNumberDesc(String index);

        //返回特定数量
        int onLoadNumber(String index);

        //切换项目
        void onClickSwitchExamSubject();
        
        //点击趣味练习
        void onClickLearnByFun();
        
        //看影片片段学单词
        void onClickLearnByClip();
        
        //天马想象模式
        void onClickLearnByImagine();
        
        //点击老师讲解
        void onClickLearnByTeaching();

        void onClickPrase();

        void onClickRange();

        void onClickReviewToday();

        void onClickReviewFocus();

        void onClickReviewAllKnown();

        void onClickHeadImage();

        //点击配图
        void onClickLearnByImage();

        void onClickLearnBySticker();

        void onClick21();

        void onClick11();

        //返回状态
        boolean isSelectedItem(String _command, int index);

        //显示提示
        void onClickShowHint(String _hint);

        void onClickMore();

        /**
         * item_seq is the paragraph_list index, already shifted past the leading rows, not the
         * adapter position.
         */
        void onClickItem(String _command, String _info, int item_seq);

        //取得特定条目的树状结构对象
        OutlineBean onLoadOutlineOfItem(String _mnemonic);

        //取得某一个学习范围的树状结构对象
        OutlineBean onLoadExamOutlineBean();
    }
}
