/*
 * Feeds a RecyclerView with a fixed three-row layout for a book section's vocabulary home: a
 * header row at position 0, a membership-prompt row at position 1 and a blank filler row at
 * position 2. getItemViewType maps each position to a type code, onCreateViewHolder inflates the
 * matching layout, and onBindViewHolder fills it. The adapter holds no display text of its own;
 * every caption, hint and the privilege flag is pulled from the onAdapterListener at bind time,
 * and clicks on the header's controls go back through the same listener. With no listener set, the
 * text rows show empty strings and the membership prompt stays visible.
 */
package com.zalrezo.langpool.ui.language.book;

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
import com.zalrezo.langpool.bean.BookSectionMapBean;
import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPAudioBar;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.language.exam.ExamWordNavigationView;
import com.zalrezo.langpool.utils.ImageLoaderUtil;
import com.zalrezo.langpool.utils.LogUtil;

import java.util.List;

public class SectionHomeVocabularyAdapter extends RecyclerView.Adapter {

    /**
     * Screen width taken from SPViewUtil; it is static, so each new adapter overwrites the value
     * for all instances.
     */
    private static int Screen_Width = 0;

    private List<BookSectionMapBean> list;
    private Activity activity; //上下文环境

    /**
     * View type codes; getItemViewType only ever returns Head, Member or Void, with any position
     * past 1 falling to Void.
     */
    private static int ItemType_Sub = 1;
    private static int ItemType_Group = 2;
    private static int ItemType_Leaf = 3;
    private static int ItemType_Head = 10;
    private static int ItemType_Member = 40;
    private static int ItemType_Desc = 60;
    private static int ItemType_Void = 90;

    /**
     * Read at bind time and again when a click fires, so it may be set after construction, but
     * rows bound before it is set show empty text until they are bound again.
     */
    private onAdapterListener listener;
    String section_id;
    String sub_selected;
    String exp_key_selected;
    String exp_grammar_selected;

    public SectionHomeVocabularyAdapter(Activity activity) {
        this.activity = activity;
        Screen_Width = SPViewUtil.getScreenWidth(activity);
    }

    /**
     * Keeps the caller's list reference rather than a copy, so later changes the caller makes to
     * that list are seen through this field.
     */
    public void paramInit(String section_id, List<BookSectionMapBean> list_book_section_map) {
        this.list = list_book_section_map;
        this.section_id = section_id;
    }

    /**
     * 设置每个子View的类型
     *
     * @param position
     * @return 0 为头部，1 为会员行，其余为虚幻行
     */
    @Override
    public int getItemViewType(int position) {
        // Example: with getItemCount fixed at 3, position 0 gives ItemType_Head (10), position 1
        // gives ItemType_Member (40) and position 2 gives ItemType_Void (90).
        if (position == 0) {
            return ItemType_Head;
        } else if (position == 1) {
            return ItemType_Member;
        }
        return ItemType_Void;
    }

    /**
     * 作用：创建Item项Holder，新建view，new Holder拿到view给Holder，将Holder传递出去
     *
     * @param parent
     * @param viewType 指的就是是在getItemViewType(int position)中定义的
     * @return
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;

        // Each type inflates its own layout, but all three share MyViewHolder; any type other than
        // head and member, the void type included, gets the item_void layout.
        if (viewType == ItemType_Head) {
            view = View.inflate(MyApplication.getContext(), R.layout.book_section_head_item, null);
            return new MyViewHolder(view);
        } else if (viewType == ItemType_Member) {
            view = View.inflate(MyApplication.getContext(), R.layout.book_section_member, null);
            return new MyViewHolder(view);
        } else {       // 虚幻行
            view = View.inflate(MyApplication.getContext(), R.layout.item_void, null);
            return new MyViewHolder(view);
        }


    }

    /**
     * 作用：绑定数据给View，将item的数据，显示到指定位置，将Holder中的数据拿出来给view
     *
     * @param holder
     * @param position 列表位置
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Any exception while binding, such as a null view field or a failing listener call, is
        // logged instead of thrown, so one bad row cannot crash the list; the row keeps whatever
        // was set before the failure.
        try {
            myBindViewHolder(holder, position);
        } catch (Exception ex) {
            LogUtil.printError("Error SectionHomeVocabularyAdapter onBindViewHolder: " + ex);
        }
    }

    /**
     * 作用：绑定数据给View，将item的数据，显示到指定位置，将Holder中的数据拿出来给view
     *
     * @param viewHolder
     * @param position   列表位置
     */
    public void myBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        MyViewHolder holder = (MyViewHolder) viewHolder;

        // The void row needs no data and is left as inflated.
        if (getItemViewType(position) == ItemType_Head) {
            bindSectionHeadViewHolder(holder, position);
        } else if (getItemViewType(position) == ItemType_Member) {
            bindMemberViewHolder(holder, position);
        }
    }

    /**
     * 绑定头部数据
     *
     * @param holder
     * @param position
     */
    private void bindSectionHeadViewHolder(final MyViewHolder holder, int position) {

        // Each text falls back to an empty string when no listener is set, so a rebind without a
        // listener still replaces any earlier text.
        String chapter_caption = "";
        if (listener != null) {
            chapter_caption = listener.onLoadChapterCaptionWithSeq();
        }
        holder.tv_chapter.setText(chapter_caption);

        String caption = "";
        if (listener != null) {
            caption = listener.onLoadCaption();
        }
        holder.tv_caption.setText(caption);


        String statistic_hint = "";
        if (listener != null) {
            statistic_hint = listener.onLoadStatisticHint();
        }
        holder.tv_statistic_hint.setText(statistic_hint);


        String expression_list_text = "";
        if (listener != null) {
            expression_list_text = listener.onLoadExpressionListText();
        }
        holder.tv_expression_list.setText(expression_list_text);



        // The exam subject comes from the stored setting rather than the listener; it is passed
        // through checkNull before being used as the lookup key together with the fixed
        // "chinese-english" pair.
        String exam_subject_selected = ExamWordNavigationView.loadExamSubjectSetting();
        exam_subject_selected = SPStringUtil.checkNull(exam_subject_selected);

        String exam_caption = "";
        OutlineBean outline_bean = ExamWordNavigationView.loadExamBean("chinese-english", exam_subject_selected);
        if (outline_bean != null) {
            exam_caption = outline_bean.getCaption();
        }
        // Example: if no outline is found or its caption is empty, the button reads 选择考试科目; for a
        // caption X it reads 选择考试科目（X）, using full-width parentheses.
        if (SPStringUtil.isEmpty(exam_caption)) {
            holder.tv_exam_setting.setText("选择考试科目");
        } else {
            holder.tv_exam_setting.setText("选择考试科目（" + exam_caption + "）");
        }


        updateBookRangeSettingView(holder);


        // A new click handler replaces the old one on every bind. It reads the listener field at
        // click time, so a listener set after binding is still reached, and any exception from the
        // callback is logged and swallowed.
        holder.tv_exam_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (listener != null) {
                        listener.onClickExamSetting();
                    }
                } catch (Exception ex) {
                    LogUtil.printError("Error SecitonOverallAdapter tv_exam_setting: " + ex);
                }


            }
        });

    }

    /**
     * Registers the forwarder first and then asks the range view to refresh itself. Only range
     * changes are forwarded; the hint callback is deliberately ignored.
     */
    private void updateBookRangeSettingView(MyViewHolder holder) {
        holder.bookg_range_settin_view.setOnMyListener(new BookRangeSettingView.onMyListener() {
            @Override
            public void onShowHintHomeView(String section_id, String section_caption, String section_mode_code, String section_mode_caption) {
                // Not For Use
            }
            @Override
            public void onBookRangeSettingChange(String mode_code) {

                try {
                    if (listener != null) {
                        listener.onBookRangeSettingChange(mode_code);
                    }
                } catch (Exception ex) {
                    LogUtil.printError("Error SecitonOverallAdapter onBookRangeSettingChange: " + ex);
                }

            }
        });
        holder.bookg_range_settin_view.updateUI();
    }


    /**
     * 绑定会员提示数据：有权限时隐藏，否则显示
     *
     * @param holder
     * @param position
     */
    private void bindMemberViewHolder(final MyViewHolder holder, int position) {
        // With privilege, the row is set to GONE so it takes no space; otherwise the prompt in
        // rl_member is shown. Without a listener the user is treated as lacking privilege.
        boolean is_has_privilege = false;
        if (listener != null) {
            is_has_privilege = listener.onIsHasPrivilege();
        }
        if (is_has_privilege) {
            holder.rl_member.setVisibility(View.GONE);
        } else {
            holder.rl_member.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 绑定描述数据
     *
     * @param holder
     * @param position
     */
    private void bindDescViewHolder(final MyViewHolder holder, int position) {
        //===== 图片处理
        SPViewUtil.adjustImageViewSizeWithPercent(holder.iv_image, 70, activity, true);
        ImageLoaderUtil.loadImageBackground(R.mipmap.image_default, holder.iv_image);

        //===== 内容处理
        String chapter_caption = "";
        if (listener != null) {
            chapter_caption = listener.onLoadChapterCaption();
        }
        chapter_caption = SPStringUtil.checkNull(chapter_caption);
        holder.tv_desc.setText(chapter_caption);

        String caption = "";
        if (listener != null) {
            caption = listener.onLoadCaption();
        }
        caption = SPStringUtil.checkNull(caption);
        caption = caption + " ...";
        holder.tv_caption.setText(caption);

    }

    @Override
    public int getItemCount() {
        // Always three rows, matching the positions mapped in getItemViewType; changing one means
        // changing the other.
        return 3;
    }

    public void setOnAdapterListener(onAdapterListener listener) {
        this.listener = listener;
    }

    /**
     * Contract between the adapter and its host: the host supplies the header texts and the
     * privilege flag on demand, and it handles exam-setting clicks and book-range changes.
     */
    public interface onAdapterListener {
        public int onGetItemCount();

        public boolean onIsSelected(int raw_index);

        public String onLoadChapterCaptionWithSeq();

        public String onLoadChapterCaption();

        public String onLoadCaption();

        public String onLoadStatisticHint();

        public String onLoadExpressionListText();

        public boolean onIsHasPrivilege();

        public void onClickExamSetting();

        public void onBookRangeSettingChange(String mode_code);

    }

    /**
     * One holder type serves all three layouts. Its constructor looks up every known id, and
     * because findViewById returns null for ids absent from the inflated layout, fields belonging
     * to other layouts stay null; bind code must only touch fields that its row's layout contains.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_num;
        TextView tv_text;
        TextView tv_grammar;
        TextView tv_oral_level;
        TextView tv_exam_subject;
        TextView tv_chapter;
        TextView tv_caption;
        TextView tv_expression;
        TextView tv_sentence;
        TextView tv_meaning;
        TextView tv_voice;
        TextView tv_exam_setting;
        TextView tv_statistic_hint;
        TextView tv_expression_list;

        TextView tv_exam_only;
        TextView tv_exam_only_bk;
        TextView tv_desc;

        ImageView iv_image;
        ImageView iv_image_bk;

        RelativeLayout rl_row;
        RelativeLayout rl_chapter;
        RelativeLayout rl_caption;
        RelativeLayout rl_sentence;
        RelativeLayout rl_meaning;
        RelativeLayout rl_usage;
        RelativeLayout rl_desc;
        RelativeLayout rl_text;
        RelativeLayout rl_hint;
        RelativeLayout rl_expression_list;
        RelativeLayout rl_more;
        RelativeLayout rl_member;
        RelativeLayout rl_void;

        TextView tv_more;
        TextView tv_join;

        ImageView iv_1_by_middle_tool;
        ImageView iv_2_by_middle_tool;
        ImageView iv_switch_style;
        ImageView iv_4_by_middle_tool;
        ImageView iv_5_by_middle_tool;

        ImageView iv_voice;


        CardView card_view;

        private RelativeLayout rl_image_done;
        private ImageView iv_image_done;

        RelativeLayout rl_video_area;
        TextView tv_clip_video;
        TextView tv_connecting_video;
        TextView tv_reading_video;

        LinearLayout ll_exam_setting;


        TextView tv_first;
        TextView tv_second;
        TextView tv_third;

        SPAudioBar audio_bar;


        private BookRangeSettingView bookg_range_settin_view;

        public MyViewHolder(View view) {
            super(view);
            // If a cast fails because an id maps to a view of another type, the error is logged
            // and every field after that lookup stays null.
            try {

                rl_row = (RelativeLayout) view.findViewById(R.id.rl_row);
                tv_num = (TextView) view.findViewById(R.id.tv_num);
                tv_text = (TextView) view.findViewById(R.id.tv_text);
                tv_grammar = (TextView) view.findViewById(R.id.tv_grammar);
                tv_oral_level = (TextView) view.findViewById(R.id.tv_oral_level);
                tv_exam_subject = (TextView) view.findViewById(R.id.tv_exam_subject);
                rl_chapter = (RelativeLayout) view.findViewById(R.id.rl_chapter);
                tv_chapter = (TextView) view.findViewById(R.id.tv_chapter);
                rl_caption = (RelativeLayout) view.findViewById(R.id.rl_caption);
                tv_caption = (TextView) view.findViewById(R.id.tv_caption);
                rl_image_done = (RelativeLayout) view.findViewById(R.id.rl_image_done);
                iv_image_done = (ImageView) view.findViewById(R.id.iv_image_done);
                tv_expression = (TextView) view.findViewById(R.id.tv_expression);
                rl_sentence = (RelativeLayout) view.findViewById(R.id.rl_sentence);
                tv_sentence = (TextView) view.findViewById(R.id.tv_sentence);
                rl_meaning = (RelativeLayout) view.findViewById(R.id.rl_meaning);
                tv_meaning = (TextView) view.findViewById(R.id.tv_meaning);
                tv_voice = (TextView) view.findViewById(R.id.tv_voice);
                rl_usage = (RelativeLayout) view.findViewById(R.id.rl_usage);
                ll_exam_setting = (LinearLayout) view.findViewById(R.id.ll_exam_setting);
                tv_exam_setting = (TextView) view.findViewById(R.id.tv_exam_setting);

                rl_hint = (RelativeLayout) view.findViewById(R.id.rl_hint);
                tv_statistic_hint = (TextView) view.findViewById(R.id.tv_statistic_hint);
                rl_expression_list = (RelativeLayout) view.findViewById(R.id.rl_expression_list);
                tv_expression_list = (TextView) view.findViewById(R.id.tv_expression_list);


                tv_desc = (TextView) view.findViewById(R.id.tv_desc);
                rl_desc = (RelativeLayout) view.findViewById(R.id.rl_desc);
                iv_image = (ImageView) view.findViewById(R.id.iv_image);
                iv_image_bk = (ImageView) view.findViewById(R.id.iv_image_bk);
                rl_text = (RelativeLayout) view.findViewById(R.id.rl_text);
                rl_more = (RelativeLayout) view.findViewById(R.id.rl_more);
                tv_more = (TextView) view.findViewById(R.id.tv_more);
                // rl_member is read from the rl_not_member id, and it is the view that
                // bindMemberViewHolder shows or hides.
                rl_member = (RelativeLayout) view.findViewById(R.id.rl_not_member);
                tv_join = (TextView) view.findViewById(R.id.tv_join);


                iv_1_by_middle_tool = (ImageView) view.findViewById(R.id.iv_1_by_middle_tool);
                iv_2_by_middle_tool = (ImageView) view.findViewById(R.id.iv_2_by_middle_tool);
                // Here the field name differs from the id: iv_switch_style reads
                // iv_3_by_middle_tool, and further down tv_connecting_video reads
                // tv_related_video.
                iv_switch_style = (ImageView) view.findViewById(R.id.iv_3_by_middle_tool);
                iv_4_by_middle_tool = (ImageView) view.findViewById(R.id.iv_4_by_middle_tool);
                iv_5_by_middle_tool = (ImageView) view.findViewById(R.id.iv_5_by_middle_tool);


                rl_video_area = (RelativeLayout) view.findViewById(R.id.rl_video_area);
                tv_clip_video = (TextView) view.findViewById(R.id.tv_clip_video);
                tv_connecting_video = (TextView) view.findViewById(R.id.tv_related_video);
                tv_reading_video = (TextView) view.findViewById(R.id.tv_reading_video);


                tv_first = (TextView) view.findViewById(R.id.tv_first);
                tv_second = (TextView) view.findViewById(R.id.tv_second);

                tv_third = (TextView) view.findViewById(R.id.tv_third);
                // If the header layout lacks this id, the field is null and binding the header
                // throws, which onBindViewHolder logs.
                bookg_range_settin_view = (BookRangeSettingView) view.findViewById(R.id.bookg_range_setting_view);

                card_view = (CardView) view.findViewById(R.id.card_view);

                audio_bar = (SPAudioBar) view.findViewById(R.id.audio_bar);
                rl_void = (RelativeLayout) view.findViewById(R.id.rl_void);

            } catch (Exception ex) {
                LogUtil.printError("Error SPViewHolder SPViewHolder:: ", ex);
            }

        }
    }
}
