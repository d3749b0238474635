/*
 * Feeds a fixed three-row RecyclerView for the oral-learning home. Row 0 is a header with an image
 * and the current sentence level, row 1 shows total, done and unknown counts with three tappable
 * areas, and row 2 is an empty filler. getItemViewType maps a position to its type,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder dispatches to the bind
 * method for that row. The caller assigns activity, the three count strings and the listener;
 * clicks go to the listener as event names, except the header image, which calls
 * SPViewUtil.clickHeadImage itself. Every create, bind and click path catches exceptions and logs
 * them through LogUtil.
 */
package com.zalrezo.langpool.ui.language.oral;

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
import com.zalrezo.langpool.ui.language.middle.MiddleHomeView;
import com.zalrezo.langpool.utils.LogUtil;

public  class EnglishHomeOralAdapter extends RecyclerView.Adapter {

    /**
     * These are the row view types; every position past 1 maps to ViewType_Void, so 100 only marks
     * the filler row.
     */
    public static final int ViewType_Head = 0;
    public static final int ViewType_LearnBySticker = 1;
    public static final int ViewType_Void = 100;

    /**
     * Must be set by the caller before binding: the header bind uses it for image sizing and for
     * the head image click, and paramInit reads the screen width from it.
     */
    public Activity activity;
    /**
     * Checked for null at click time, not at bind time, so a listener set after the rows are bound
     * still receives events.
     */
    private onAdapterListener listener;

    /**
     * Shown in the counts row. They are read only when that row is bound, so a new value needs a
     * rebind of position 1 to appear.
     */
    public String text_total="";
    public String text_done="";
    public String text_unknown="";

    /**
     * Requires activity to be set first, since the width is measured from it.
     */
    public void paramInit() {
        Screen_Width = SPViewUtil.getScreenWidth(activity);
    }

    /**
     * Static, so the last paramInit call from any instance sets the value for all instances.
     */
    private static int Screen_Width;

    /**
     * Fixed row count: positions 0, 1 and 2 map to header, counts and filler in getItemViewType.
     */
    private int total_head_item = 3;

    @Override
    public int getItemCount() {
        return total_head_item;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each layout is inflated with the application context and no parent. If inflation throws,
        // the error is logged and null is returned to RecyclerView.
        try {
            if (viewType==ViewType_Head) {
                MyViewHolder holder = new MyViewHolder(View.inflate(MyApplication.getContext(), R.layout.english_home_word_head, null));
                return holder;
            } else if (viewType==ViewType_LearnBySticker) {
                MyViewHolder holder = new MyViewHolder(View.inflate(MyApplication.getContext(), R.layout.item_englishhome_oralpage, null));
                return holder;
            } else {
                MyViewHolder holder = new MyViewHolder(View.inflate(MyApplication.getContext(), R.layout.item_void, null));
                return holder;
            }
        } catch (Exception e) { LogUtil.printError(e); }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        try {
            // The type is recomputed from the position rather than read from the holder.
            // ViewType_Void rows match neither branch and get no binding.
            int viewType_current = getItemViewType(position);
            MyViewHolder myHolder = (MyViewHolder) holder;
            if (viewType_current == ViewType_Head) {
                bindHeadViewHolder(myHolder, position);
            } else if (viewType_current == ViewType_LearnBySticker) {
                bindLearnBySticker(myHolder, position);
            }
        } catch (Exception e) { LogUtil.printError(e); }
    }

    /**
     * Fills the counts row and wires its three areas. Each sends a fixed event name with an empty
     * param and position 0, not the row's position, so the listener tells them apart by name:
     * rl_done sends event-1, rl_unknown event-2 and rl_video_action event-3.
     */
    private void bindLearnBySticker(MyViewHolder holder, int position) {

        holder.tv_total.setText(SPStringUtil.checkNull(text_total));
        holder.tv_done.setText(SPStringUtil.checkNull(text_done));
        holder.tv_unknown.setText(SPStringUtil.checkNull(text_unknown));

        holder.rl_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (listener!=null) {
                        listener.onClickItem("event-1-singleclick", "", 0);
                    }
                } catch (Exception e) { LogUtil.printError(e); }
            }
        });
        holder.rl_unknown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (listener!=null) {
                        listener.onClickItem("event-2-singleclick", "", 0);
                    }
                } catch (Exception e) { LogUtil.printError(e); }
            }
        });
        holder.rl_video_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (listener!=null) {
                        listener.onClickItem("event-3-singleclick", "", 0);
                    }
                } catch (Exception e) { LogUtil.printError(e); }
            }
        });
    }

    /**
     * Builds the header. It picks the boy or girl image from SettingEntity.isBoyByFavoritePeople,
     * resolves a remote URL for the loaded subject, and keeps a local image path for the same
     * choice as a fallback.
     */
    private void bindHeadViewHolder(MyViewHolder holder, final int position) {
        String url;
        String url_local;
        // The two branches differ only in the image key suffix and the local file name; both go
        // through the same fallback below.
        if (SettingEntity.isBoyByFavoritePeople()) {
            url = SPStringUtil.checkNull(SPViewUtil.analyzeHeadImageURL(SettingEntity.loadSubject(), "orallearning-boy")).trim();
            url_local = SPDataBase.configImageFilePathAndName("h0001b.gw");
        } else {
            url = SPStringUtil.checkNull(SPViewUtil.analyzeHeadImageURL(SettingEntity.loadSubject(), "orallearning-girl")).trim();
            url_local = SPDataBase.configImageFilePathAndName("h0001a.gw");
        }
        // The URL is passed through checkNull and trimmed first, so a whitespace-only URL also
        // switches to the local path; for example, "  " trims to "" and the local file is loaded.
        if (SPStringUtil.isEmpty(url)) url = url_local;
        // R.mipmap.image_default is the placeholder handed to the loader; the view is then sized
        // at 100 percent relative to the activity.
        SPViewUtil.loadImageBackgroundWithGIF(holder.iv_image, url, R.mipmap.image_default);
        SPViewUtil.adjustImageViewSizeWithPercent(holder.iv_image, 100, activity, true);

        // The level text goes through checkNull before being joined into the Chinese label, which
        // reads "Current selection: <level> spoken sentences".
        String headLevel = SPStringUtil.checkNull(MiddleHomeView.analyzeOralLevelBySentence());
        holder.tv_subject.setText("当前选择：" + headLevel + "口语句子");
        SPViewUtil.underlineTextView(holder.tv_subject, true);
        // position is captured as final, so the subject click reports the position the row was
        // bound at, which is 0 for the header.
        holder.rl_subject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (listener!=null) {
                        listener.onClickItem("event-subject-singleclick", "", position);
                    }
                } catch (Exception e) { LogUtil.printError(e); }
            }
        });
        // This click bypasses the listener and passes the subject and the "orallearning" key
        // straight to SPViewUtil.clickHeadImage, so it works even when no listener is set.
        holder.iv_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    SPViewUtil.clickHeadImage(activity, SettingEntity.loadSubject(), "orallearning", "");
                } catch (Exception e) { LogUtil.printError(e); }
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        // For example, position 0 returns 0, position 1 returns 1, and position 2 returns 100.
        if (position==0) {
            return ViewType_Head;
        } else if (position==1) {
            return ViewType_LearnBySticker;
        } else {
            return ViewType_Void;
        }
    }

    /**
     * One holder type serves all three layouts, and findViewById returns null for ids absent from
     * the inflated layout. The bind methods therefore rely on the header layout providing
     * iv_image, rl_subject and tv_subject. They rely on the counts layout providing tv_total,
     * tv_done, tv_unknown, rl_done, rl_unknown and rl_video_action.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rl_item;
        private RelativeLayout rl_caption;
        private TextView tv_caption;
        private TextView tv_desc;
        private RelativeLayout rl_desc;
        private RelativeLayout rl_text;
        private TextView tv_text;
        RelativeLayout rl_action;
        private RelativeLayout rl_web;
        RelativeLayout rl_web_mask;
        RelativeLayout rl_switch_exam_subject;
        private TextView tv_switch_exam_subject;
        private ImageView iv_exam_subject_icon;
        private ImageView iv_exam_subject_name;
        RelativeLayout rl_image;
        ImageView iv_image;
        ImageView iv_image_bk;
        private RelativeLayout rl_today;
        private TextView tv_today;
        private RelativeLayout rl_more;
        ImageView iv_more;
        private RelativeLayout rl_gap;
        RelativeLayout rl_subject;
        TextView tv_subject;
        TextView tv_action;
        TextView tv_bk;
        RelativeLayout rl_icon;
        ImageView iv_icon;
        RelativeLayout rl_outline;
        ImageView iv_start;
        ImageView iv_stat;
        RelativeLayout rl_review_button;
        ImageView iv_review;
        RelativeLayout rl_range;
        RelativeLayout rl_exam_module;
        RelativeLayout rl_webview_head;
        ParagraphIndexItemView index_item_view;
        private ExamSettingRangeView exam_setting_range_view;
        private ExamModuleView exam_module_view;
        LinearLayout ll_hint_below;
        RelativeLayout rl_level;
        TextView tv_level;
        TextView tv_total;
        TextView tv_done;
        TextView tv_unknown;
        RelativeLayout rl_video_action;
        RelativeLayout rl_picture_action;
        RelativeLayout rl_3;
        ImageView iv_1;
        ImageView iv_2;
        ImageView iv_3;
        TextView tv_desc_1;
        TextView tv_desc_2;
        TextView tv_hint_1;
        TextView tv_hint_2;
        RelativeLayout rl_done;
        RelativeLayout rl_unknown;
        private RelativeLayout rl_learn_by_1;
        private SPIndexWithLeftImageView learn_by_1_view;
        private RelativeLayout rl_learn_by_2;
        private SPIndexWithLeftImageView learn_by_2_view;
        private RelativeLayout rl_learn_by_clip;
        private SPIndexWithLeftImageView learn_by_clip_view;
        private RelativeLayout rl_learn_by_image;
        private SPIndexWithLeftImageView learn_by_image_view;
        private RelativeLayout rl_learn_by_imagine;
        private SPIndexWithLeftImageView learn_by_imagine_view;
        private RelativeLayout rl_learn_by_fun;
        private SPIndexWithLeftImageView learn_by_fun_view;
        private RelativeLayout rl_learn_by_teaching;
        private SPIndexWithLeftImageView learn_by_teaching_view;
        RelativeLayout rl_group_book;
        ImageView iv_group_book;
        TextView tv_group_book;
        RelativeLayout rl_learn_by_movie;
        ImageView iv_learn_by_movie;
        TextView tv_learn_by_movie;
        RelativeLayout rl_learn_by_root;
        ImageView iv_learn_by_root;
        TextView tv_learn_by_root;
        RelativeLayout rl_learn_by_phrase;
        ImageView iv_learn_by_phrase;
        TextView tv_learn_by_phrase;
        RelativeLayout rl_learn_by_high_frequency;
        ImageView iv_learn_by_high_frequency;
        TextView tv_learn_by_high_frequency_1;
        TextView tv_learn_by_high_frequency_2;
        RelativeLayout rl_learn_by_low_frequency;
        ImageView iv_learn_by_low_frequency;
        TextView tv_learn_by_low_frequency_1;
        TextView tv_learn_by_low_frequency_2;
        private TextView tv_exam_subject_statistic;

        /**
         * The lookups run once per created holder, not on each bind, so binding only reads these
         * fields.
         */
        public MyViewHolder(View view) {
            super(view);
            rl_item = (RelativeLayout) view.findViewById(R.id.rl_item);
            rl_caption = (RelativeLayout) view.findViewById(R.id.rl_caption);
            tv_caption = (TextView) view.findViewById(R.id.tv_caption);
            tv_desc = (TextView) view.findViewById(R.id.tv_desc);
            rl_desc = (RelativeLayout) view.findViewById(R.id.rl_desc);
            rl_text = (RelativeLayout) view.findViewById(R.id.rl_text);
            tv_text = (TextView) view.findViewById(R.id.tv_text);
            rl_action = (RelativeLayout) view.findViewById(R.id.rl_action);
            rl_web = (RelativeLayout) view.findViewById(R.id.rl_web);
            rl_web_mask = (RelativeLayout) view.findViewById(R.id.rl_web_mask);
            rl_switch_exam_subject = (RelativeLayout) view.findViewById(R.id.rl_switch_exam_subject);
            tv_switch_exam_subject = (TextView) view.findViewById(R.id.tv_switch_exam_subject);
            iv_exam_subject_icon = (ImageView) view.findViewById(R.id.iv_exam_subject_icon);
            iv_exam_subject_name = (ImageView) view.findViewById(R.id.iv_exam_subject_name);
            rl_image = (RelativeLayout) view.findViewById(R.id.rl_image);
            iv_image = (ImageView) view.findViewById(R.id.iv_image);
            iv_image_bk = (ImageView) view.findViewById(R.id.iv_image_bk);
            rl_today = (RelativeLayout) view.findViewById(R.id.rl_today);
            tv_today = (TextView) view.findViewById(R.id.tv_today);
            rl_more = (RelativeLayout) view.findViewById(R.id.rl_more);
            iv_more = (ImageView) view.findViewById(R.id.iv_more);
            rl_gap = (RelativeLayout) view.findViewById(R.id.rl_gap);
            rl_subject = (RelativeLayout) view.findViewById(R.id.rl_subject);
            tv_subject = (TextView) view.findViewById(R.id.tv_subject);
            rl_action = (RelativeLayout) view.findViewById(R.id.rl_action);
            tv_action = (TextView) view.findViewById(R.id.tv_action);
            tv_bk = (TextView) view.findViewById(R.id.tv_bk);
            rl_icon = (RelativeLayout) view.findViewById(R.id.rl_icon);
            iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
            rl_outline = (RelativeLayout) view.findViewById(R.id.rl_outline);
            iv_start = (ImageView) view.findViewById(R.id.iv_start);
            iv_stat = (ImageView) view.findViewById(R.id.iv_stat);

            rl_review_button = (RelativeLayout) view.findViewById(R.id.rl_review_button);
            iv_review = (ImageView) view.findViewById(R.id.iv_review);
            rl_range = (RelativeLayout) view.findViewById(R.id.rl_range);
            rl_exam_module = (RelativeLayout) view.findViewById(R.id.rl_exam_module);
            rl_webview_head = (RelativeLayout) view.findViewById(R.id.rl_webview_head);
            index_item_view = (ParagraphIndexItemView) view.findViewById(R.id.index_item_view);
            exam_setting_range_view = (ExamSettingRangeView) view.findViewById(R.id.exam_setting_range_view);
            exam_module_view = (ExamModuleView) view.findViewById(R.id.exam_module_view);

            ll_hint_below = (LinearLayout) view.findViewById(R.id.ll_hint_below);

            rl_learn_by_1 = (RelativeLayout) view.findViewById(R.id.rl_learn_by_1);
            learn_by_1_view = (SPIndexWithLeftImageView) view.findViewById(R.id.learn_by_1_view);

            rl_learn_by_2 = (RelativeLayout) view.findViewById(R.id.rl_learn_by_2);
            learn_by_2_view = (SPIndexWithLeftImageView) view.findViewById(R.id.learn_by_2_view);

            rl_level = (RelativeLayout) view.findViewById(R.id.rl_level);
            tv_level = (TextView) view.findViewById(R.id.tv_level);
            tv_total = (TextView) view.findViewById(R.id.tv_total);
            tv_done = (TextView) view.findViewById(R.id.tv_done);
            tv_unknown = (TextView) view.findViewById(R.id.tv_unknown);
            rl_video_action = (RelativeLayout) view.findViewById(R.id.rl_video_action);
            rl_picture_action = (RelativeLayout) view.findViewById(R.id.rl_picture_action);
            rl_3 = (RelativeLayout) view.findViewById(R.id.rl_3);
            iv_1 = (ImageView) view.findViewById(R.id.iv_1);
            iv_2 = (ImageView) view.findViewById(R.id.iv_2);
            iv_3 = (ImageView) view.findViewById(R.id.iv_3);
            tv_desc_1 = (TextView) view.findViewById(R.id.tv_desc_1);
            tv_desc_2 = (TextView) view.findViewById(R.id.tv_desc_2);
            tv_hint_1 = (TextView) view.findViewById(R.id.tv_hint_1);
            tv_hint_2 = (TextView) view.findViewById(R.id.tv_hint_2);
            rl_done = (RelativeLayout) view.findViewById(R.id.rl_done);
            rl_unknown = (RelativeLayout) view.findViewById(R.id.rl_unknown);

            rl_group_book = (RelativeLayout) view.findViewById(R.id.rl_group_book);
            iv_group_book = (ImageView) view.findViewById(R.id.iv_group_book);
            tv_group_book = (TextView) view.findViewById(R.id.tv_group_book);
            rl_learn_by_movie = (RelativeLayout) view.findViewById(R.id.rl_learn_by_movie);
            iv_learn_by_movie = (ImageView) view.findViewById(R.id.iv_learn_by_movie);
            tv_learn_by_movie = (TextView) view.findViewById(R.id.tv_learn_by_movie);
            rl_learn_by_root = (RelativeLayout) view.findViewById(R.id.rl_learn_by_root);
            iv_learn_by_root = (ImageView) view.findViewById(R.id.iv_learn_by_root);
            tv_learn_by_root = (TextView) view.findViewById(R.id.tv_learn_by_root);
            rl_learn_by_phrase = (RelativeLayout) view.findViewById(R.id.rl_learn_by_phrase);
            iv_learn_by_phrase = (ImageView) view.findViewById(R.id.iv_learn_by_phrase);
            tv_learn_by_phrase = (TextView) view.findViewById(R.id.tv_learn_by_phrase);
            rl_learn_by_high_frequency = (RelativeLayout) view.findViewById(R.id.rl_learn_by_high_frequency);
            iv_learn_by_high_frequency = (ImageView) view.findViewById(R.id.iv_learn_by_high_frequency);
            tv_learn_by_high_frequency_1 = (TextView) view.findViewById(R.id.tv_learn_by_high_frequency_1);
            tv_learn_by_high_frequency_2 = (TextView) view.findViewById(R.id.tv_learn_by_high_frequency_2);
            rl_learn_by_low_frequency = (RelativeLayout) view.findViewById(R.id.rl_learn_by_low_frequency);
            iv_learn_by_low_frequency = (ImageView) view.findViewById(R.id.iv_learn_by_low_frequency);
            tv_learn_by_low_frequency_1 = (TextView) view.findViewById(R.id.tv_learn_by_low_frequency_1);
            tv_learn_by_low_frequency_2 = (TextView) view.findViewById(R.id.tv_learn_by_low_frequency_2);
        }
    }


    /**
     * Callback for the host screen. From this adapter, onClickItem receives event-1-, event-2- and
     * event-3-singleclick with an empty param and position 0 from the counts row. It receives
     * event-subject-singleclick with the header's position.
     */
    public interface onAdapterListener {
        int onLoadNumber(String event);
        void onClickItem(String event, String param, int position);
    }

    /**
     * Replaces any earlier listener. Passing null silences the row clicks but not the header image
     * click.
     */
    public void setOnAdapterListener(onAdapterListener listener) {
        this.listener = listener;
    }
}
