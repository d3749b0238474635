/*
 * Shows a word-study home screen as a RecyclerView with three fixed rows: a header at position 0,
 * a study panel at position 1 and an empty filler at position 2. getItemViewType maps each
 * position to a type, onCreateViewHolder inflates one layout per type, and onBindViewHolder sends
 * the header and panel to their own bind methods while leaving the filler as inflated. The text
 * shown comes from public fields that the caller fills before binding. Taps go out as string event
 * keys through onAdapterListener. The activity field must be set before the header is bound,
 * because image sizing and the head-image tap both use it.
 */
package com.zalrezo.langpool.ui.language.word;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.data.SPDataBase;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.myview.SPIndexWithLeftImageView;
import com.zalrezo.langpool.ui.common.paragraph.ParagraphIndexItemView;
import com.zalrezo.langpool.ui.language.exam.ExamModuleView;
import com.zalrezo.langpool.ui.language.exam.ExamSettingRangeView;
import com.zalrezo.langpool.utils.LogUtil;

public class EnglishHomeWordAdapter extends RecyclerView.Adapter {
    //data relate
    public Activity activity = null;
    /**
     * Static, so one value is shared by every adapter instance; it is filled only when paramInit
     * runs.
     */
    private static int Screen_Width = 0;
    public static final int ViewType_Head = 0;
    /**
     * Evaluates to 1, the type of the study-panel row at position 1.
     */
    public static final int ViewType_LearnBySticker = ViewType_Head + 1;
    /**
     * Set apart from 0 and 1 so that it falls through to the filler layout in onCreateViewHolder
     * and to no bind branch in onBindViewHolder.
     */
    public static final int ViewType_Void = 100;
    /**
     * Fixes the row count at three, matching positions 0, 1 and 2 in getItemViewType; changing it
     * without changing that mapping makes every extra row a filler.
     */
    private int total_head_item = 3;
    /**
     * Measures the screen from activity, so activity must be assigned before this is called.
     */
    public void paramInit() {
        Screen_Width = SPViewUtil.getScreenWidth(activity);
    }

    //interface with outside
    private onAdapterListener listener = null;
    /**
     * Callback to the owning screen. For onClickItem, event_key names the tapped control and
     * params is always empty in this adapter. position is the bound row for the subject tap and 0
     * for the panel taps.
     */
    public interface onAdapterListener {
        int onLoadNumber(String event_key);
        void onClickItem(String event_key, String params, int position);
    };

    @Override
    public int getItemCount() {
        // Does not depend on any data: the list always has three rows, even when the counters and
        // the subject text are empty.
        return total_head_item;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        try {
            View itemView = null;
            if(viewType == ViewType_Head) {
                // Views are inflated with the application context and no parent; each type gets
                // its own layout, and any unknown type gets the filler layout.
                itemView = View.inflate(MyApplication.getContext(), R.layout.english_home_word_head, null);
            } else if(viewType == ViewType_LearnBySticker) {
                itemView = View.inflate(MyApplication.getContext(), R.layout.item_englishhome_wordpage, null);
            } else {
                itemView = View.inflate(MyApplication.getContext(), R.layout.item_void, null);
            }
            // One holder class serves all three layouts, so fields whose ids are absent from the
            // inflated layout stay null.
            return new MyViewHolder(itemView);
        }catch (Exception ex) {
            LogUtil.printError(ex);
            return null;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        try {
            // Recomputes the type from the position with the same mapping that chose the layout,
            // so the cast and the bind branch agree with what was inflated; position 2 matches
            // neither branch and is left untouched.
            int holder_view_type = getItemViewType(position);
            MyViewHolder myHolder = (MyViewHolder)holder;
            if(holder_view_type == ViewType_Head) {
                bindHeadViewHolder(myHolder, position);
            } else if(holder_view_type == ViewType_LearnBySticker) {
                bindLearnBySticker(myHolder, position);
            }
        } catch (Exception ex) {
            // A failure while binding one row is logged and swallowed, so the list keeps scrolling
            // with that row partly filled.
            LogUtil.printError(ex);
        }
    }

    /**
     * Set by the caller before binding; when it is empty the subject label is hidden.
     */
    public String exam_subject_desc = "";
    /**
     * Shown verbatim in the study panel, so the caller formats the numbers as text; null values
     * are passed through checkNull before display.
     */
    public String text_total = "", text_done = "", text_unknown = "";
    /**
     * Fills the three counters and wires four tap areas, each to its own event key with empty
     * params and position 0. Listeners are set again on every bind, which replaces those of a
     * recycled holder.
     */
    private void bindLearnBySticker(MyViewHolder holder, int position) {
        holder.tv_total.setText(SPStringUtil.checkNull(text_total));
        holder.tv_done.setText(SPStringUtil.checkNull(text_done));
        holder.tv_unknown.setText(SPStringUtil.checkNull(text_unknown));

        holder.rl_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // With no listener registered, taps on the panel do nothing.
                    if(listener != null)
                        listener.onClickItem("event-1-singleclick", "", 0);
                }catch (Exception ex){
                    LogUtil.printError(ex);
                }
            }
        });
        holder.rl_unknown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if(listener != null)
                        listener.onClickItem("event-2-singleclick", "", 0);
                }catch (Exception ex){
                    LogUtil.printError(ex);
                }
            }
        });
        holder.rl_video_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if(listener != null)
                        listener.onClickItem("event-3-singleclick", "", 0);
                }catch (Exception ex){
                    LogUtil.printError(ex);
                }
            }
        });
        holder.rl_picture_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if(listener != null)
                        listener.onClickItem("event-4-singleclick", "", 0);
                }catch (Exception ex){
                    LogUtil.printError(ex);
                }
            }
        });
    }

    /**
     * Chooses the header image from the favourite-people setting, falls back to a bundled image
     * file when no URL is configured, then sizes and loads the image, shows the optional subject
     * label and wires the two taps.
     */
    private void bindHeadViewHolder(MyViewHolder holder, final int position) {
        //set head big image
        String target_url = "";
        String default_url = "";
        // The setting picks both the lookup key ("wordlearning-boy" or "wordlearning-girl") and
        // the matching local default file, so the remote image and its fallback stay paired.
        if(SettingEntity.isBoyByFavoritePeople()) {
            target_url = SPStringUtil.checkNull(SPViewUtil.analyzeHeadImageURL(SettingEntity.loadSubject(), "wordlearning-boy")).trim();
            default_url = SPDataBase.configImageFilePathAndName("h1211b.gw");
        } else {
            target_url = SPStringUtil.checkNull(SPViewUtil.analyzeHeadImageURL(SettingEntity.loadSubject(), "wordlearning-girl")).trim();
            default_url = SPDataBase.configImageFilePathAndName("h1211a.gw");
        }
        // The lookup result is null-checked and trimmed first, so a result of "  " becomes "" and
        // the default path is used instead.
        if(SPStringUtil.isEmpty(target_url))
            target_url = default_url;

        // Sizes the image relative to the activity at 100 percent; a null activity here ends in
        // the catch of onBindViewHolder.
        SPViewUtil.adjustImageViewSizeWithPercent(holder.iv_image, 100, activity, true);
        // The mipmap resource is the placeholder while the image loads or when it cannot be shown.
        SPViewUtil.loadImageBackgroundWithGIF(holder.iv_image, target_url, R.mipmap.image_default);

        //set exam_subject_name
        if(SPStringUtil.isEmpty(exam_subject_desc)) {
            // The text is cleared as well as hidden, so a recycled holder cannot later show a
            // stale subject.
            holder.tv_subject.setVisibility(View.GONE);
            holder.tv_subject.setText("");
        } else {
            holder.tv_subject.setVisibility(View.VISIBLE);
            holder.tv_subject.setText(exam_subject_desc);
        }
        // The underline is applied whether or not the label is visible.
        SPViewUtil.underlineTextView(holder.tv_subject, true);

        //events
        holder.rl_subject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Unlike the panel taps, this passes the bound row position, which is 0 for
                    // the header row.
                    if(listener != null)
                        listener.onClickItem("event-subject-singleclick", "", position);
                }catch (Exception ex){
                    LogUtil.printError(ex);
                }
            }
        });
        // The head image tap does not go through the listener; it goes straight to SPViewUtil with
        // the plain "wordlearning" key, without the boy or girl suffix, and needs activity to be
        // set.
        holder.iv_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    SPViewUtil.clickHeadImage(activity, SettingEntity.loadSubject(), "wordlearning", "");
                }catch (Exception ex){
                    LogUtil.printError(ex);
                }
            }
        });
    }

    /**
     * The click handlers read this field when a tap happens, not when the row is bound, so a
     * listener set or replaced after binding still receives taps from rows already on screen.
     */
    public void setOnAdapterListener(onAdapterListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the header, position 1 is the study panel, and every later position is the
        // filler.
        if(position == 0)
            return ViewType_Head;
        else if(position == 1)
            return ViewType_LearnBySticker;
        else
            return ViewType_Void;
    }

    /**
     * Looks up every view id that any of the adapter's layouts might contain; for a given layout
     * only the ids it defines resolve, so each bind method may only use fields that exist in its
     * own type's layout.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout rl_caption, rl_desc, rl_text, rl_today, rl_more, rl_gap, rl_web;
        RelativeLayout rl_item, rl_action, rl_image, rl_subject, rl_icon, rl_outline, rl_review_button, rl_range, rl_exam_module, rl_group_book, rl_1, rl_2, rl_3;
        private RelativeLayout rl_learn_by_clip, rl_learn_by_fun, rl_learn_by_image, rl_learn_by_imagine, rl_learn_by_teaching, rl_learn_by_1, rl_learn_by_2;
        RelativeLayout rl_learn_by_movie, rl_learn_by_root, rl_learn_by_phrase, rl_learn_by_high_frequency, rl_learn_by_low_frequency, rl_web_mask;
        RelativeLayout rl_hint_1, rl_hint_2, rl_webview_head, rl_done, rl_unknown, rl_video_action, rl_picture_action, rl_switch_exam_subject;
        private TextView tv_caption, tv_desc, tv_text, tv_exam_subject_statistic, tv_switch_exam_subject, tv_today;
        TextView tv_action, tv_bk, tv_subject;
        TextView tv_group_book, tv_learn_by_movie, tv_learn_by_root, tv_learn_by_phrase, tv_learn_by_high_frequency_1, tv_learn_by_high_frequency_2, tv_learn_by_low_frequency_1, tv_learn_by_low_frequency_2;
        TextView tv_1, tv_2, tv_desc_1, tv_desc_2, tv_hint_1, tv_hint_2;
        private ImageView iv_exam_subject_icon, iv_exam_subject_name;
        ImageView iv_icon, iv_group_book, iv_learn_by_movie, iv_learn_by_root, iv_learn_by_phrase, iv_learn_by_high_frequency, iv_learn_by_low_frequency;
        ImageView iv_image, iv_image_bk, iv_more, iv_start, iv_stat, iv_review, iv_1, iv_2, iv_3;
        ParagraphIndexItemView index_item_view;
        private ExamSettingRangeView exam_setting_range_view;
        private ExamModuleView exam_module_view;
        private SPIndexWithLeftImageView learn_by_clip_view, learn_by_fun_view, learn_by_image_view, learn_by_imagine_view, learn_by_teaching_view, learn_by_1_view, learn_by_2_view;
        LinearLayout ll_hint_below;
        TextView tv_total, tv_done, tv_unknown;
        public MyViewHolder(View itemView) {
            super(itemView);

            // findViewById returns null for ids the inflated layout lacks, so many of these fields
            // stay null for each row type.
            rl_item = (RelativeLayout)itemView.findViewById(R.id.rl_item);
            rl_caption = (RelativeLayout)itemView.findViewById(R.id.rl_caption);
            tv_caption = (TextView)itemView.findViewById(R.id.tv_caption);
            tv_desc = (TextView)itemView.findViewById(R.id.tv_desc);
            rl_desc = (RelativeLayout)itemView.findViewById(R.id.rl_desc);
            rl_text = (RelativeLayout)itemView.findViewById(R.id.rl_text);
            tv_text = (TextView)itemView.findViewById(R.id.tv_text);
            rl_action = (RelativeLayout)itemView.findViewById(R.id.rl_action);
            tv_total = (TextView)itemView.findViewById(R.id.tv_total);
            tv_done = (TextView)itemView.findViewById(R.id.tv_done);
            tv_unknown = (TextView)itemView.findViewById(R.id.tv_unknown);
            rl_done = (RelativeLayout)itemView.findViewById(R.id.rl_done);
            rl_unknown = (RelativeLayout)itemView.findViewById(R.id.rl_unknown);
            rl_video_action = (RelativeLayout)itemView.findViewById(R.id.rl_video_action);
            rl_picture_action = (RelativeLayout)itemView.findViewById(R.id.rl_picture_action);
            rl_web = (RelativeLayout)itemView.findViewById(R.id.rl_web);
            rl_web_mask = (RelativeLayout)itemView.findViewById(R.id.rl_web_mask);
            rl_switch_exam_subject = (RelativeLayout)itemView.findViewById(R.id.rl_switch_exam_subject);
            tv_switch_exam_subject = (TextView)itemView.findViewById(R.id.tv_switch_exam_subject);
            iv_exam_subject_icon = (ImageView)itemView.findViewById(R.id.iv_exam_subject_icon);
            iv_exam_subject_name = (ImageView)itemView.findViewById(R.id.iv_exam_subject_name);
            rl_image = (RelativeLayout)itemView.findViewById(R.id.rl_image);
            iv_image = (ImageView)itemView.findViewById(R.id.iv_image);
            iv_image_bk = (ImageView)itemView.findViewById(R.id.iv_image_bk);
            rl_today = (RelativeLayout)itemView.findViewById(R.id.rl_today);
            tv_today = (TextView)itemView.findViewById(R.id.tv_today);
            rl_more = (RelativeLayout)itemView.findViewById(R.id.rl_more);
            iv_more = (ImageView)itemView.findViewById(R.id.iv_more);
            rl_gap = (RelativeLayout)itemView.findViewById(R.id.rl_gap);
            rl_subject = (RelativeLayout)itemView.findViewById(R.id.rl_subject);
            tv_subject = (TextView)itemView.findViewById(R.id.tv_subject);
            rl_action = (RelativeLayout)itemView.findViewById(R.id.rl_action);
            tv_action = (TextView)itemView.findViewById(R.id.tv_action);
            tv_bk = (TextView)itemView.findViewById(R.id.tv_bk);
            rl_icon = (RelativeLayout)itemView.findViewById(R.id.rl_icon);
            iv_icon = (ImageView)itemView.findViewById(R.id.iv_icon);
            rl_outline = (RelativeLayout)itemView.findViewById(R.id.rl_outline);
            iv_start = (ImageView)itemView.findViewById(R.id.iv_start);
            iv_stat = (ImageView)itemView.findViewById(R.id.iv_stat);
            rl_review_button = (RelativeLayout)itemView.findViewById(R.id.rl_review_button);
            iv_review = (ImageView)itemView.findViewById(R.id.iv_review);
            rl_range = (RelativeLayout)itemView.findViewById(R.id.rl_range);
            rl_exam_module = (RelativeLayout)itemView.findViewById(R.id.rl_exam_module);
            rl_webview_head = (RelativeLayout)itemView.findViewById(R.id.rl_webview_head);
            index_item_view = (ParagraphIndexItemView)itemView.findViewById(R.id.index_item_view);
            exam_setting_range_view = (ExamSettingRangeView)itemView.findViewById(R.id.exam_setting_range_view);
            exam_module_view = (ExamModuleView)itemView.findViewById(R.id.exam_module_view);
            ll_hint_below = (LinearLayout)itemView.findViewById(R.id.ll_hint_below);
            rl_learn_by_1 = (RelativeLayout)itemView.findViewById(R.id.rl_learn_by_1);
            learn_by_1_view = (SPIndexWithLeftImageView)itemView.findViewById(R.id.learn_by_1_view);
            rl_learn_by_2 = (RelativeLayout)itemView.findViewById(R.id.rl_learn_by_2);
            learn_by_2_view = (SPIndexWithLeftImageView)itemView.findViewById(R.id.learn_by_2_view);
            rl_group_book = (RelativeLayout)itemView.findViewById(R.id.rl_group_book);
            iv_group_book = (ImageView)itemView.findViewById(R.id.iv_group_book);
            tv_group_book = (TextView)itemView.findViewById(R.id.tv_group_book);
            rl_learn_by_movie = (RelativeLayout)itemView.findViewById(R.id.rl_learn_by_movie);
            iv_learn_by_movie = (ImageView)itemView.findViewById(R.id.iv_learn_by_movie);
            tv_learn_by_movie = (TextView)itemView.findViewById(R.id.tv_learn_by_movie);
            rl_learn_by_root = (RelativeLayout)itemView.findViewById(R.id.rl_learn_by_root);
            iv_learn_by_root = (ImageView)itemView.findViewById(R.id.iv_learn_by_root);
            tv_learn_by_root = (TextView)itemView.findViewById(R.id.tv_learn_by_root);
            rl_learn_by_phrase = (RelativeLayout)itemView.findViewById(R.id.rl_learn_by_phrase);
            iv_learn_by_phrase = (ImageView)itemView.findViewById(R.id.iv_learn_by_phrase);
            tv_learn_by_phrase = (TextView)itemView.findViewById(R.id.tv_learn_by_phrase);
            rl_learn_by_high_frequency = (RelativeLayout)itemView.findViewById(R.id.rl_learn_by_high_frequency);
            iv_learn_by_high_frequency = (ImageView)itemView.findViewById(R.id.iv_learn_by_high_frequency);
            tv_learn_by_high_frequency_1 = (TextView)itemView.findViewById(R.id.tv_learn_by_high_frequency_1);
            tv_learn_by_high_frequency_2 = (TextView)itemView.findViewById(R.id.tv_learn_by_high_frequency_2);
            rl_learn_by_low_frequency = (RelativeLayout)itemView.findViewById(R.id.rl_learn_by_low_frequency);
            iv_learn_by_low_frequency = (ImageView)itemView.findViewById(R.id.iv_learn_by_low_frequency);
            tv_learn_by_low_frequency_1 = (TextView)itemView.findViewById(R.id.tv_learn_by_low_frequency_1);
            tv_learn_by_low_frequency_2 = (TextView)itemView.findViewById(R.id.tv_learn_by_low_frequency_2);
            tv_1 = (TextView)itemView.findViewById(R.id.tv_1);
            tv_2 = (TextView)itemView.findViewById(R.id.tv_2);
            tv_desc_1 = (TextView)itemView.findViewById(R.id.tv_desc_1);
            tv_desc_2 = (TextView)itemView.findViewById(R.id.tv_desc_2);
            tv_hint_1 = (TextView)itemView.findViewById(R.id.tv_hint_1);
            tv_hint_2 = (TextView)itemView.findViewById(R.id.tv_hint_2);
            rl_1 = (RelativeLayout)itemView.findViewById(R.id.rl_1);
            rl_2 = (RelativeLayout)itemView.findViewById(R.id.rl_2);
            rl_3 = (RelativeLayout)itemView.findViewById(R.id.rl_3);
            iv_1 = (ImageView)itemView.findViewById(R.id.iv_1);
            iv_2 = (ImageView)itemView.findViewById(R.id.iv_2);
            iv_3 = (ImageView)itemView.findViewById(R.id.iv_3);
        }
    }
}
