/*
 * Caches the sub-views of the paragraph row layouts and provides static binders that copy a
 * ParagraphBean or OutlineBean into them. Format strings attached to a paragraph are split into
 * entries. adjustTextUI turns those entries into text color, spans, background, frame, alignment
 * and underline. analyzeColorID maps color words to color resources, and setSpanByColor colors
 * each occurrence of a fragment. The constructor runs once per row view, and a binder runs on
 * every bind; binders reset the state they touch because a row keeps what the previous bind set.
 * The only shared state is two cached screen widths.
 */
package com.zalrezo.langpool.ui.common.holder;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.bean.ParagraphBean;
import com.zalrezo.langpool.data.SPDataBase;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.language.SPLanguageUtil;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.MarkAreaView;
import com.zalrezo.langpool.ui.common.SPAudioBar;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.paragraph.ParagraphIndexItemView;
import com.zalrezo.langpool.ui.common.paragraph.ParagraphPatternItemView;
import com.zalrezo.langpool.ui.common.paragraph.ParagraphWebItemView;
import com.zalrezo.langpool.ui.common.web.SPEmbeddedWebMaterialListView;
import com.zalrezo.langpool.ui.common.web.SPWebView;
import com.zalrezo.langpool.ui.language.book.BookRangeSettingView;
import com.zalrezo.langpool.ui.subject.SubjectSubItemView;
import com.zalrezo.langpool.ui.video.MyVideoEmbeddedView;
import com.zalrezo.langpool.ui.video.SPWebVideoEmbeddedView;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;

import java.util.List;

/**
 * One holder class serves many different row layouts. Any field whose id is absent from the
 * inflated layout stays null, so a binder may only touch the views its own layout provides.
 */
public class ParagraphViewHolder extends RecyclerView.ViewHolder {

    // RelativeLayout-文本层（文本、填空项）

    public RelativeLayout rl_folder;
    public ImageView iv_folder;
    public ImageView iv_recycle;
    public RelativeLayout rl_op_area;

    public ImageView iv_play_or_pause;
    public TextView tv_other_sentences;
    public ImageView iv_download_stat;
    public TextView tv_text_5;
    public TextView tv_text_6;

    public RelativeLayout rl_text;
    public TextView tv_text;
    /**
     * Passed to adjustTextUI as the stroke target by bindTextViewHolder and by the caption
     * binders, so format entries starting with "frame=" set this view's background drawable.
     */
    public TextView tv_text_bk;
    public EditText et_text;

    // RelativeLayout-文本层（描述）
    public RelativeLayout rl_desc;
    public TextView tv_desc;

    // RelativeLayout-文本层（序号）
    public RelativeLayout rl_seq;
    public TextView tv_seq;

    // RelativeLayout-头部
    public RelativeLayout rl_head;

    // RelativeLayout-标题
    public RelativeLayout rl_caption;
    public TextView tv_caption;
    public TextView tv_caption_bk;

    // RelativeLayout-例句
    public RelativeLayout rl_item;

    // RelativeLayout-事项
    public RelativeLayout rl_detail;
    public TextView tv_detail;

    // RelativeLayout-记忆
    public RelativeLayout rl_memory;
    public TextView tv_memory;

    // RelativeLayout-词根
    public RelativeLayout rl_root;
    public TextView tv_root;

    // RelativeLayout-分类
    public RelativeLayout rl_category;
    public TextView tv_category;

    // RelativeLayout-链接
    public RelativeLayout rl_more;
    public ImageView iv_more;
    public TextView tv_more;

    // RelativeLayout-遮罩
    public RelativeLayout rl_mask;
    public View v_void;

    // RelativeLayout-段落标识
    public RelativeLayout rl_section;
    public TextView tv_section;

    // RelativeLayout-段落来源
    public RelativeLayout rl_by;
    public TextView tv_by;

    // RelativeLayout-段落前缀
    public RelativeLayout rl_prefix;

    // RelativeLayout-间隙
    public RelativeLayout rl_gap;
    public RelativeLayout rl_gap1;
    public RelativeLayout rl_gap2;

    // RelativeLayout-插图（两边距）
    public RelativeLayout rl_margin1;
    public RelativeLayout rl_margin2;

    // RelativeLayout-插图
    public RelativeLayout rl_image;
    public RelativeLayout rl_image_done;
    public ImageView iv_image;
    public ImageView iv_image_card_view;
    public ImageView iv_image_bk;
    public ImageView iv_image_done;

    // RelativeLayout-工具区域
    public RelativeLayout rl_tool_area;
    public ImageView iv_1_by_middle_tool;
    public ImageView iv_2_by_middle_tool;
    /**
     * Bound to the layout id iv_3_by_middle_tool, the third of the five tool-area icons, not to an
     * id named after the field.
     */
    public ImageView iv_switch_style;
    public ImageView iv_4_by_middle_tool;
    public ImageView iv_5_by_middle_tool;

    // RelativeLayout-视频区域
    public RelativeLayout rl_video_area;
    /**
     * Bound to the layout id tv_reading_video; layouts must declare that id for this field to be
     * filled.
     */
    public TextView tv_teaching_video; // 跟读视频
    public TextView tv_clip_video;
    /**
     * Bound to the layout id tv_related_video, which differs from the field name.
     */
    public TextView tv_connecting_video; // 联想视频

    // RelativeLayout-提示
    public RelativeLayout rl_hint;
    public TextView tv_hint;

    // RelativeLayout-加入
    public RelativeLayout rl_join;
    public TextView tv_join;

    // RelativeLayout-动作
    public RelativeLayout rl_action;
    public TextView tv_action;

    // RelativeLayout-标词
    public RelativeLayout rl_mark_area;
    public MarkAreaView mark_area_view;

    public RelativeLayout rl_bk;

    // RelativeLayout-卡视
    public RelativeLayout rl_card_view;
    public CardView card_view;

    // RelativeLayout-网页视频
    public RelativeLayout rl_web;
    public SPWebView my_web_view;
    public SPWebVideoEmbeddedView my_web_video;
    public MyVideoEmbeddedView my_video;

    // RelativeLayout-段落-嵌网折式列表
    public SPEmbeddedWebMaterialListView embedded_web_material_list_view;
    public RelativeLayout rl_embedded_web_material_list_view;
    /**
     * Looked up with the generic id item_view, so any layout declaring that id fills this field
     * and it must hold a ParagraphPatternItemView.
     */
    public ParagraphPatternItemView web_item_view_horizontal;
    public ParagraphWebItemView web_item_view_vertical;

    // LinearLayout-列式
    public RelativeLayout rl_row;

    // LinearLayout-外框一体化
    public RelativeLayout rl_outline;

    // LinearLayout-文本一体化
    public LinearLayout ll_text;
    public TextView tv_expression; // 表达式
    public TextView tv_expression_bk; // 表达式-背景
    public TextView tv_key; // 关键词
    public TextView tv_num; // 数量词
    public TextView tv_grammar; // 语法

    // RelativeLayout-释音
    public RelativeLayout rl_voice;
    public ImageView iv_voice;
    public TextView tv_voice;

    // RelativeLayout-频次
    public RelativeLayout rl_frequency;
    public TextView tv_frequency;

    // RelativeLayout-形式
    public RelativeLayout rl_form;
    public TextView tv_form;

    // TextView-口语级别
    public TextView tv_oral_level;

    // TextView-考试科目
    public TextView tv_exam_subject;

    // TextView-等级
    public TextView tv_level;

    // RelativeLayout-释意
    public RelativeLayout rl_meaning;
    public TextView tv_meaning;

    // RelativeLayout-所有释意
    public RelativeLayout rl_meaning_all;
    public TextView tv_meaning_all;
    public TextView tv_meaning_bk;

    // TextView-造句
    public TextView tv_sentence;

    // RelativeLayout-图片
    public RelativeLayout rl_picture;
    public TextView tv_picture; // 图片

    // RelativeLayout-关注
    public RelativeLayout rl_focus;
    public ImageView iv_focus;
    public TextView tv_focus;

    // RelativeLayout-完成
    public RelativeLayout rl_done;
    public ImageView iv_done;

    // LinearLayout-大项
    public SubjectSubItemView subject_subitem;

    // RelativeLayout-右图标1
    public RelativeLayout rl_right_icon1;
    public TextView tv_right_icon1;

    // RelativeLayout-右图标2
    public RelativeLayout rl_right_icon2;
    public TextView tv_right_icon2;

    // RelativeLayout-搜索
    public RelativeLayout rl_search;
    public ImageView iv_search;

    // RelativeLayout-标题区
    public RelativeLayout rl_title; // 总的

    // RelativeLayout-例句区
    public RelativeLayout rl_example; // 总的
    public TextView tv_number; // 序号

    // RelativeLayout-1级
    public TextView tv_text_1;
    public TextView tv_text_2;
    public TextView tv_text_3;
    public TextView tv_text_4;
    /**
     * The first three of these backgrounds are dimmed or restored through alpha by the subject
     * list binders, and adjustBKColorBy3 gives them a shared drawable.
     */
    public TextView tv_text_bk1;
    public TextView tv_text_bk2;
    public TextView tv_text_bk3;
    public TextView tv_text_bk4;

    // RelativeLayout-框式
    public RelativeLayout rl_1;
    public RelativeLayout rl_2;
    public RelativeLayout rl_3;
    public RelativeLayout rl_4;
    public TextView tv_desc1;
    public TextView tv_desc2;
    public TextView tv_desc3;
    public TextView tv_desc4;

    // RelativeLayout-职位1
    public ImageView iv_icon1;
    public ImageView iv_icon2;
    public ImageView iv_icon3;
    public ImageView iv_icon4;
    public ImageView iv_1;
    public ImageView iv_2;
    public ImageView iv_3;
    public ImageView iv_4;

    // FrameLayout-框式提示
    public TextView tv_bk;

    // RelativeLayout-会员图标
    public RelativeLayout rl_member;

    // RelativeLayout-更多图标
    public RelativeLayout rl_icon;
    public ImageView iv_icon;

    // RelativeLayout-标签图标
    public RelativeLayout rl_tag;
    public ImageView iv_tag;

    // RelativeLayout-录音区（录音、录音标题）
    public RelativeLayout rl_record;
    public RelativeLayout rl_inner_record;
    public TextView tv_inner_record;

    public SPAudioBar audio_bar;

    // RelativeLayout-谷歌翻译
    public RelativeLayout rl_google_translate;
    public ImageView iv_google_translate;

    // RelativeLayout-流式文章-章节索引
    public RelativeLayout rl_chapter;
    public TextView tv_chapter;

    // RelativeLayout-范围
    public RelativeLayout rl_range;
    public TextView tv_range;

    // TextView-数量统计提示
    public TextView tv_statistic_hint;

    // RelativeLayout-表达式列表设置
    public RelativeLayout rl_expression_list;
    public TextView tv_expression_list;

    // LinearLayout-考试设置
    public LinearLayout ll_exam_setting;

    // TextView-考试设置
    public TextView tv_exam_setting;

    /**
     * Filled from the layout id bookg_range_setting_view; the field name is spelled differently
     * from that id.
     */
    public BookRangeSettingView bookg_range_settin_view;

    public ParagraphIndexItemView index_item_view;

    public RelativeLayout rl_one;
    public RelativeLayout rl_two;

    public RelativeLayout rl_three;
    public RelativeLayout rl_four;
    public RelativeLayout rl_five;
    public RelativeLayout rl_six;
    public LinearLayout ll_button;
    public TextView tv_one;
    public TextView tv_two;

    public TextView tv_three;
    public TextView tv_four;
    public TextView tv_five;
    public TextView tv_six;

    // RelativeLayout-测试
    public RelativeLayout rl_test;
    public ImageView iv_test;

    /**
     * Pixel width along the screen's short side, shared by all holders. Zero means it has not been
     * measured yet, and getScreenWidthByShortSide fills it on first use.
     */
    private static int Screen_Width_By_Short_Side = 0;
    /**
     * Full screen width in pixels, shared by all holders. Zero means not yet measured;
     * getScreenWidth fills it lazily.
     */
    private static int Screen_Width = 0;

    /**
     * Looks up every known id on the row once, so binders can reuse the references instead of
     * searching the view tree on each bind. findViewById returns null for ids the inflated layout
     * lacks, which is why most fields end up null for any single layout.
     */
    public ParagraphViewHolder(View itemView) {
        super(itemView);

        // A cast failure on any lookup ends the block. Every field assigned after the failing line
        // stays null, but the holder is still built and the row still shows.
        try {

            // RelativeLayout-文本层
            rl_text = (RelativeLayout) itemView.findViewById(R.id.rl_text);
            tv_text = (TextView) itemView.findViewById(R.id.tv_text);
            tv_text_bk = (TextView) itemView.findViewById(R.id.tv_text_bk);
            et_text = (EditText) itemView.findViewById(R.id.et_text);

            // RelativeLayout-文本层（描述）
            rl_desc = (RelativeLayout) itemView.findViewById(R.id.rl_desc);
            tv_desc = (TextView) itemView.findViewById(R.id.tv_desc);

            // RelativeLayout-文本层（序号）
            rl_seq = (RelativeLayout) itemView.findViewById(R.id.rl_seq);
            tv_seq = (TextView) itemView.findViewById(R.id.tv_seq);

            // RelativeLayout-头部
            rl_head = (RelativeLayout) itemView.findViewById(R.id.rl_head);

            // RelativeLayout-大概念
            rl_caption = (RelativeLayout) itemView.findViewById(R.id.rl_caption);
            tv_caption = (TextView) itemView.findViewById(R.id.tv_caption);
            tv_caption_bk = (TextView) itemView.findViewById(R.id.tv_caption_bk);

            // RelativeLayout-例句
            rl_item = (RelativeLayout) itemView.findViewById(R.id.rl_item);

            // RelativeLayout-事项
            rl_detail = (RelativeLayout) itemView.findViewById(R.id.rl_detail);
            tv_detail = (TextView) itemView.findViewById(R.id.tv_detail);

            // RelativeLayout-记忆
            rl_memory = (RelativeLayout) itemView.findViewById(R.id.rl_memory);
            tv_memory = (TextView) itemView.findViewById(R.id.tv_memory);

            // RelativeLayout-词根
            rl_root = (RelativeLayout) itemView.findViewById(R.id.rl_root);
            tv_root = (TextView) itemView.findViewById(R.id.tv_root);

            // RelativeLayout-分类
            rl_category = (RelativeLayout) itemView.findViewById(R.id.rl_category);
            tv_category = (TextView) itemView.findViewById(R.id.tv_category);

            // RelativeLayout-更多
            rl_more = (RelativeLayout) itemView.findViewById(R.id.rl_more);
            iv_more = (ImageView) itemView.findViewById(R.id.iv_more);
            tv_more = (TextView) itemView.findViewById(R.id.tv_more);

            // RelativeLayout-遮罩
            rl_mask = (RelativeLayout) itemView.findViewById(R.id.rl_mask);
            v_void = itemView.findViewById(R.id.v_void);

            // RelativeLayout-段落标识
            rl_section = (RelativeLayout) itemView.findViewById(R.id.rl_section);
            tv_section = (TextView) itemView.findViewById(R.id.tv_section);

            // RelativeLayout-段落来源
            rl_by = (RelativeLayout) itemView.findViewById(R.id.rl_by);
            tv_by = (TextView) itemView.findViewById(R.id.tv_by);

            // RelativeLayout-段落前缀
            rl_prefix = (RelativeLayout) itemView.findViewById(R.id.rl_prefix);

            // RelativeLayout-间隙
            rl_gap = (RelativeLayout) itemView.findViewById(R.id.rl_gap);
            rl_gap1 = (RelativeLayout) itemView.findViewById(R.id.rl_gap1);
            rl_gap2 = (RelativeLayout) itemView.findViewById(R.id.rl_gap2);

            // RelativeLayout-外层边距
            rl_margin1 = (RelativeLayout) itemView.findViewById(R.id.rl_margin1);
            rl_margin2 = (RelativeLayout) itemView.findViewById(R.id.rl_margin2);

            // RelativeLayout-图片
            rl_image = (RelativeLayout) itemView.findViewById(R.id.rl_image);
            rl_image_done = (RelativeLayout) itemView.findViewById(R.id.rl_image_done);
            iv_image = (ImageView) itemView.findViewById(R.id.iv_image);
            iv_image_card_view = (ImageView) itemView.findViewById(R.id.iv_image_card_view);
            iv_image_bk = (ImageView) itemView.findViewById(R.id.iv_image_bk);
            iv_image_done = (ImageView) itemView.findViewById(R.id.iv_image_done);

            // RelativeLayout-工具区域
            rl_tool_area = (RelativeLayout) itemView.findViewById(R.id.rl_tool_area);
            iv_1_by_middle_tool = (ImageView) itemView.findViewById(R.id.iv_1_by_middle_tool);
            iv_2_by_middle_tool = (ImageView) itemView.findViewById(R.id.iv_2_by_middle_tool);
            iv_switch_style = (ImageView) itemView.findViewById(R.id.iv_3_by_middle_tool);
            iv_4_by_middle_tool = (ImageView) itemView.findViewById(R.id.iv_4_by_middle_tool);
            iv_5_by_middle_tool = (ImageView) itemView.findViewById(R.id.iv_5_by_middle_tool);

            // RelativeLayout-视频区域
            rl_video_area = (RelativeLayout) itemView.findViewById(R.id.rl_video_area);
            tv_teaching_video = (TextView) itemView.findViewById(R.id.tv_reading_video);
            tv_clip_video = (TextView) itemView.findViewById(R.id.tv_clip_video);
            tv_connecting_video = (TextView) itemView.findViewById(R.id.tv_related_video);

            // RelativeLayout-提示
            rl_hint = (RelativeLayout) itemView.findViewById(R.id.rl_hint);
            tv_hint = (TextView) itemView.findViewById(R.id.tv_hint);

            // RelativeLayout-加入
            rl_join = (RelativeLayout) itemView.findViewById(R.id.rl_join);
            tv_join = (TextView) itemView.findViewById(R.id.tv_join);

            // RelativeLayout-动作
            rl_action = (RelativeLayout) itemView.findViewById(R.id.rl_action);
            tv_action = (TextView) itemView.findViewById(R.id.tv_action);

            // RelativeLayout-标词
            rl_mark_area = (RelativeLayout) itemView.findViewById(R.id.rl_mark_area);
            mark_area_view = (MarkAreaView) itemView.findViewById(R.id.mark_area_view);

            // RelativeLayout-背景
            rl_bk = (RelativeLayout) itemView.findViewById(R.id.rl_bk);

            // RelativeLayout-卡视
            rl_card_view = (RelativeLayout) itemView.findViewById(R.id.rl_card_view);
            card_view = (CardView) itemView.findViewById(R.id.card_view);

            // RelativeLayout-网络视频
            rl_web = (RelativeLayout) itemView.findViewById(R.id.rl_web);
            my_web_view = (SPWebView) itemView.findViewById(R.id.my_web_view);
            my_web_video = (SPWebVideoEmbeddedView) itemView.findViewById(R.id.my_web_video);
            my_video = (MyVideoEmbeddedView) itemView.findViewById(R.id.my_video);

            // RelativeLayout-段落嵌网折式列表
            embedded_web_material_list_view = (SPEmbeddedWebMaterialListView) itemView.findViewById(R.id.embedded_web_material_list_view);
            rl_embedded_web_material_list_view = (RelativeLayout) itemView.findViewById(R.id
                    .rl_embedded_web_material_list_view);

            // 段落嵌网折式项
            web_item_view_horizontal = (ParagraphPatternItemView) itemView.findViewById(R
                    .id.item_view);
            web_item_view_vertical = (ParagraphWebItemView) itemView.findViewById(R.id.web_item_view_vertical);

            // RelativeLayout-列式
            rl_row = (RelativeLayout) itemView.findViewById(R.id.rl_row);

            // RelativeLayout-外框一体化
            rl_outline = (RelativeLayout) itemView.findViewById(R.id.rl_outline);

            // LinearLayout-文本一体化
            ll_text = (LinearLayout) itemView.findViewById(R.id.ll_text);
            tv_expression = (TextView) itemView.findViewById(R.id.tv_expression);
            tv_expression_bk = (TextView) itemView.findViewById(R.id.tv_expression_bk);
            tv_key = (TextView) itemView.findViewById(R.id.tv_key);
            tv_num = (TextView) itemView.findViewById(R.id.tv_num);
            tv_grammar = (TextView) itemView.findViewById(R.id.tv_grammar);

            // RelativeLayout-释音
            rl_voice = (RelativeLayout) itemView.findViewById(R.id.rl_voice);
            iv_voice = (ImageView) itemView.findViewById(R.id.iv_voice);
            tv_voice = (TextView) itemView.findViewById(R.id.tv_voice);

            // RelativeLayout-频次
            rl_frequency = (RelativeLayout) itemView.findViewById(R.id.rl_frequency);
            tv_frequency = (TextView) itemView.findViewById(R.id.tv_frequency);

            // RelativeLayout-形式
            rl_form = (RelativeLayout) itemView.findViewById(R.id.rl_form);
            tv_form = (TextView) itemView.findViewById(R.id.tv_form);

            // TextView-口语级别
            tv_oral_level = (TextView) itemView.findViewById(R.id.tv_oral_level);

            // TextView-考试科目
            tv_exam_subject = (TextView) itemView.findViewById(R.id.tv_exam_subject);

            // TextView-等级
            tv_level = (TextView) itemView.findViewById(R.id.tv_level);

            // RelativeLayout-释意
            rl_meaning = (RelativeLayout) itemView.findViewById(R.id.rl_meaning);
            tv_meaning = (TextView) itemView.findViewById(R.id.tv_meaning);

            // RelativeLayout-所有释意
            rl_meaning_all = (RelativeLayout) itemView.findViewById(R.id.rl_meaning_all);
            tv_meaning_all = (TextView) itemView.findViewById(R.id.tv_meaning_all);
            tv_meaning_bk = (TextView) itemView.findViewById(R.id.tv_meaning_bk);

            // TextView-造句
            tv_sentence = (TextView) itemView.findViewById(R.id.tv_sentence);

            // RelativeLayout-图片
            rl_picture = (RelativeLayout) itemView.findViewById(R.id.rl_picture);
            tv_picture = (TextView) itemView.findViewById(R.id.tv_picture); // 图片

            // RelativeLayout-关注
            rl_focus = (RelativeLayout) itemView.findViewById(R.id.rl_focus);
            iv_focus = (ImageView) itemView.findViewById(R.id.iv_focus);
            tv_focus = (TextView) itemView.findViewById(R.id.tv_focus);

            // RelativeLayout-完成
            rl_done = (RelativeLayout) itemView.findViewById(R.id.rl_done);
            iv_done = (ImageView) itemView.findViewById(R.id.iv_done);

            // LinearLayout-大项
            subject_subitem = (SubjectSubItemView) itemView.findViewById(R.id.subject_subitem);

            // RelativeLayout-右图标1
            rl_right_icon1 = (RelativeLayout) itemView.findViewById(R.id.rl_right_icon1);
            tv_right_icon1 = (TextView) itemView.findViewById(R.id.tv_right_icon1);

            // RelativeLayout-右图标2
            rl_right_icon2 = (RelativeLayout) itemView.findViewById(R.id.rl_right_icon2);
            tv_right_icon2 = (TextView) itemView.findViewById(R.id.tv_right_icon2);

            // RelativeLayout-搜索
            rl_search = (RelativeLayout) itemView.findViewById(R.id.rl_search);
            iv_search = (ImageView) itemView.findViewById(R.id.iv_search);

            // RelativeLayout-标题区
            rl_title = (RelativeLayout) itemView.findViewById(R.id.rl_title);
            // Repeats the caption lookups from above; the same ids return the same views, so these
            // two fields keep their earlier values.
            rl_caption = (RelativeLayout) itemView.findViewById(R.id.rl_caption);
            tv_caption = (TextView) itemView.findViewById(R.id.tv_caption);

            // RelativeLayout-例句区
            rl_example = (RelativeLayout) itemView.findViewById(R.id.rl_example);
            tv_number = (TextView) itemView.findViewById(R.id.tv_number);

            // RelativeLayout-1级
            tv_text_1 = (TextView) itemView.findViewById(R.id.tv_text_1);
            tv_text_2 = (TextView) itemView.findViewById(R.id.tv_text_2);
            tv_text_3 = (TextView) itemView.findViewById(R.id.tv_text_3);
            tv_text_4 = (TextView) itemView.findViewById(R.id.tv_text_4);
            tv_text_bk1 = (TextView) itemView.findViewById(R.id.tv_text_bk1);
            tv_text_bk2 = (TextView) itemView.findViewById(R.id.tv_text_bk2);
            tv_text_bk3 = (TextView) itemView.findViewById(R.id.tv_text_bk3);
            tv_text_bk4 = (TextView) itemView.findViewById(R.id.tv_text_bk4);

            // RelativeLayout-框式
            rl_1 = (RelativeLayout) itemView.findViewById(R.id.rl_1);
            rl_2 = (RelativeLayout) itemView.findViewById(R.id.rl_2);
            rl_3 = (RelativeLayout) itemView.findViewById(R.id.rl_3);
            rl_4 = (RelativeLayout) itemView.findViewById(R.id.rl_4);
            tv_desc1 = (TextView) itemView.findViewById(R.id.tv_desc1);
            tv_desc2 = (TextView) itemView.findViewById(R.id.tv_desc2);
            tv_desc3 = (TextView) itemView.findViewById(R.id.tv_desc3);
            tv_desc4 = (TextView) itemView.findViewById(R.id.tv_desc4);

            // RelativeLayout-职位图标1
            iv_icon1 = (ImageView) itemView.findViewById(R.id.iv_icon1);
            iv_icon2 = (ImageView) itemView.findViewById(R.id.iv_icon2);
            iv_icon3 = (ImageView) itemView.findViewById(R.id.iv_icon3);
            iv_icon4 = (ImageView) itemView.findViewById(R.id.iv_icon4);
            iv_1 = (ImageView) itemView.findViewById(R.id.iv_1);
            iv_2 = (ImageView) itemView.findViewById(R.id.iv_2);
            iv_3 = (ImageView) itemView.findViewById(R.id.iv_3);
            iv_4 = (ImageView) itemView.findViewById(R.id.iv_4);

            // FrameLayout-框式调整
            tv_bk = (TextView) itemView.findViewById(R.id.tv_bk);

            // RelativeLayout-会员图标
            rl_member = (RelativeLayout) itemView.findViewById(R.id.rl_not_member);

            // RelativeLayout-图标
            rl_icon = (RelativeLayout) itemView.findViewById(R.id.rl_icon);
            iv_icon = (ImageView) itemView.findViewById(R.id.iv_icon);

            // RelativeLayout-标签
            rl_tag = (RelativeLayout) itemView.findViewById(R.id.rl_tag);
            iv_tag = (ImageView) itemView.findViewById(R.id.iv_tag);

            // RelativeLayout-录音区
            rl_record = (RelativeLayout) itemView.findViewById(R.id.rl_record);
            rl_inner_record = (RelativeLayout) itemView.findViewById(R.id.rl_inner_record);
            tv_inner_record = (TextView) itemView.findViewById(R.id.tv_inner_record);
            audio_bar = (SPAudioBar) itemView.findViewById(R.id.audio_bar);

            // RelativeLayout-谷歌翻译
            rl_google_translate = (RelativeLayout) itemView.findViewById(R.id.rl_google_translate);
            iv_google_translate = (ImageView) itemView.findViewById(R.id.iv_google_translate);

            // RelativeLayout-流式文章-章节索引
            rl_chapter = (RelativeLayout) itemView.findViewById(R.id.rl_chapter);
            tv_chapter = (TextView) itemView.findViewById(R.id.tv_chapter);

            // RelativeLayout-范围
            rl_range = (RelativeLayout) itemView.findViewById(R.id.rl_range);
            tv_range = (TextView) itemView.findViewById(R.id.tv_range);

            // TextView-数量统计提示
            tv_statistic_hint = (TextView) itemView.findViewById(R.id.tv_statistic_hint);

            // TextView-表达式列表设置
            rl_expression_list = (RelativeLayout) itemView.findViewById(R.id.rl_expression_list);
            tv_expression_list = (TextView) itemView.findViewById(R.id.tv_expression_list);

            // LinearLayout-考试设置
            ll_exam_setting = (LinearLayout) itemView.findViewById(R.id.ll_exam_setting);

            // TextView-考试设置
            tv_exam_setting = (TextView) itemView.findViewById(R.id.tv_exam_setting);

            // BookRangeSettingView-书本范围设置
            bookg_range_settin_view = (BookRangeSettingView) itemView.findViewById(R.id
                    .bookg_range_setting_view);

            // LinearLayout-段落索引项
            index_item_view = (ParagraphIndexItemView) itemView.findViewById(R.id.index_item_view);

            rl_one = (RelativeLayout) itemView.findViewById(R.id.rl_one);
            rl_two = (RelativeLayout) itemView.findViewById(R.id.rl_two);

            rl_three = (RelativeLayout) itemView.findViewById(R.id.rl_three);
            rl_four = (RelativeLayout) itemView.findViewById(R.id.rl_four);
            rl_five = (RelativeLayout) itemView.findViewById(R.id.rl_five);
            rl_six = (RelativeLayout) itemView.findViewById(R.id.rl_six);
            ll_button = (LinearLayout) itemView.findViewById(R.id.ll_button);
            tv_one = (TextView) itemView.findViewById(R.id.tv_one);
            tv_two = (TextView) itemView.findViewById(R.id.tv_two);

            tv_three = (TextView) itemView.findViewById(R.id.tv_three);
            tv_four = (TextView) itemView.findViewById(R.id.tv_four);
            tv_five = (TextView) itemView.findViewById(R.id.tv_five);
            tv_six = (TextView) itemView.findViewById(R.id.tv_six);

            // RelativeLayout-测试
            rl_test = (RelativeLayout) itemView.findViewById(R.id.rl_test);
            iv_test = (ImageView) itemView.findViewById(R.id.iv_test);

        } catch (Exception e) {
            // The failure is only logged, and construction returns normally with the fields filled
            // so far.
            LogUtil.printError(e.toString());
        }
    }

    /**
     * 绑定文本句子封装
     */
    public static void bindTextViewHolder(ParagraphViewHolder holder, ParagraphBean paragraphBean, int default_color_index) {
        // Renders plain text paragraphs: splits an inline format off the text, cleans the text,
        // applies format styling, then sets font size, gap and side margins. A null holder or bean
        // leaves the row as it was.
        if (holder == null || paragraphBean == null) {
            return;
        }

        // Text is passed through checkNull so the contains, substring and replace calls below can
        // run on it.
        String text = SPStringUtil.checkNull(paragraphBean.getText());
        String stat = SPStringUtil.checkNull(paragraphBean.getStat());

        // An explicit format on the bean wins. The inline "##" suffix is parsed only when the bean
        // carries no format.
        String format = SPStringUtil.checkNull(paragraphBean.getFormat());
        if (SPStringUtil.isEmpty(format)) {
            // 解析标题
            if (text.contains("##")) {
                // For a text such as "Hello##bigfont", the format becomes whatever the helper
                // returns as the part after "##", trimmed.
                format = SPStringUtil.analyzeSecondStringPart(text, "##").trim();
                // Keeps everything before the first "##"; for "Hello##bigfont" the displayed text
                // is "Hello".
                text = text.substring(0, text.indexOf("##"));
            }
        }

        // Adjusts characters before the marker is removed and before spans are searched, so span
        // positions match the final string.
        text = SPLanguageUtil.adjustCharacter(text);

        // Removes every "@@example" marker. This happens before adjustTextUI builds spans from the
        // same string, so span offsets line up with what is displayed.
        text = text.replace("@@example", ""); // 去除标签

        // 更新文本内容
        if (holder.tv_text != null) {
            // The text is set here even though adjustTextUI sets it again. The no-format early
            // return in adjustTextUI relies on this text already being in place.
            holder.tv_text.setText(text);
        }

        // 概念左对齐
        {
            // Alignment is reset to left on every bind so that a recycled row does not keep
            // "center" or "right" from a previous paragraph. Format entries in adjustTextUI can
            // still override it afterwards.
            holder.tv_text.setGravity(Gravity.LEFT);
        }

        // 调整 UI
        adjustTextUI(holder.tv_text, null, holder.tv_text_bk, text, format, default_color_index);

        // 大字号
        if (holder.tv_text != null) {
            // Substring test on the whole format string, so any entry containing "bigfont"
            // enlarges the text.
            if (format.contains("bigfont")) {
                // The float overload of setTextSize uses sp units, so this is 18sp, against 15sp
                // otherwise.
                holder.tv_text.setTextSize(18);
            } else {
                holder.tv_text.setTextSize(15);
            }
        }

        if (holder.rl_gap != null) {
            // 间距紧凑控制
            if (format.contains("tight")) {
                holder.rl_gap.setVisibility(View.GONE);
            } else {
                holder.rl_gap.setVisibility(View.VISIBLE);
            }
        }

        // 两边边距控制
        if (holder.rl_margin1 != null && holder.rl_margin2 != null) {
            // Both side-margin spacers are shown or hidden together, and only when both exist in
            // the layout.
            if (format.contains("margin")) {
                holder.rl_margin1.setVisibility(View.VISIBLE);
                holder.rl_margin2.setVisibility(View.VISIBLE);
            } else {
                holder.rl_margin1.setVisibility(View.GONE);
                holder.rl_margin2.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 调整答案段落呈现效果
     */
    public static String adjustAnswerUI(String text, String caption) {
        // 解释文本内容
        String analyze_text = SPLanguageUtil.analyzeContentInParagraphText(caption); // 标题文本内容
        // The second argument here is a format string; bindQAViewHolderCommon passes the paragraph
        // format. It goes through the same parsing chain as adjustTextUI.
        analyze_text = SPLanguageUtil.adjustFormatText(analyze_text); // 调整文本格式
        List<String> format_list = SPStringUtil.stringToListWithFormat(analyze_text); // 格式列表

        // 内嵌格式，遍历添加内嵌格式
        if (format_list == null) {
            // With no parsed entries the text is returned unchanged.
            return text;
        }

        // Every entry containing "answer=" hides one answer, so several answers in one format are
        // all blanked.
        for (int i = 0; i < format_list.size(); i++) {
            String sub_format = format_list.get(i);
            // 独立处理-内嵌文字
            if (sub_format.contains("answer=")) {
                // An entry such as "answer=Paris" yields "Paris" after the prefix is removed and
                // the result trimmed.
                String answer_text = sub_format.replace("answer=", "").trim();
                if (!SPStringUtil.isEmpty(answer_text)) {
                    // String.replace swaps every occurrence, so "Paris is in France; Paris is big"
                    // becomes "    is in France;    is big". Each "Paris" turns into three spaces
                    // while the spaces around it stay.
                    text = text.replace(answer_text, "   ");
                }
            }
        }
        return text;
    }


    /**
     * 调整文本 UI
     *
     * @param tv_text             文本
     * @param bk_text             背景色所在的文本
     * @param stroke_rl           描边框
     * @param text                文本内容
     * @param format              格式
     * @param default_color_index 默认文字颜色
     */
    public static void adjustTextUI(TextView tv_text, TextView bk_text, TextView stroke_rl, String text, String format, int default_color_index) {
        // Applies a paragraph format to a TextView. It resets color and underline, then walks the
        // entries, with later entries overriding earlier ones on the same property. Finally it
        // sets the spanned text built from the text argument.
        if (tv_text == null) {
            return;
        }

        // 解释文本内容
        String analyze_text = SPLanguageUtil.analyzeContentInParagraphText(format); // 标题文本内容
        analyze_text = SPLanguageUtil.adjustFormatText(analyze_text); // 调整文本格式
        // Each element of this list is one format entry. The branches below choose an entry's
        // meaning by its shape: color word with "=", "bk=", "frame=", or a bare keyword.
        List<String> format_list = SPStringUtil.stringToListWithFormat(analyze_text); // 格式列表

        // 内嵌格式，遍历添加内嵌格式
        SpannableStringBuilder style = new SpannableStringBuilder(text);
        // The color is reset first because a reused row may still carry a color from its previous
        // bind. default_color_index must be a color resource id, as it goes through
        // ContextCompat.getColor.
        tv_text.setTextColor(ContextCompat.getColor(MyApplication.getContext(), default_color_index)); // 默认颜色
        // Without entries the view shows the raw text, after the color reset but without the
        // underline reset below.
        if (format_list == null) { // 无格式
            String caption = SPStringUtil.checkNull(text);
            tv_text.setText(caption);
            return;
        }

        // Clears any underline left from a previous bind. A later "underline" entry can turn it
        // back on.
        SPViewUtil.underlineTextView(tv_text, false); // 默认不加下划线

        // 内嵌格式
        {
            // Entries are applied in list order, and the spanned builder replaces the view's text
            // once the loop is done, so span colors from all entries are kept together.
            for (int i = 0; i < format_list.size(); i++) {
                String sub_format = format_list.get(i);
                // 独立处理-内嵌文字
                int index = analyzeColorID(sub_format, "", "=", -1);
                if (index != -1) { // 文字解析
                    // The fragment to color is taken from the entry around "=" and trimmed.
                    String ibs_text = SPStringUtil.analyzeSecondStringPartWithNull(sub_format, "=").trim();
                    // Angle brackets are stripped, so "<apple>" and "apple" color the same
                    // fragment.
                    ibs_text = ibs_text.replace("<", "").replace(">", "").trim();
                    if (SPStringUtil.isEmpty(ibs_text)) {
                        // An entry such as "red=" with nothing after it is skipped rather than
                        // passed on to setSpanByColor.
                        continue;
                    }
                    // 设置文字颜色
                    setSpanByColor(style, text, ibs_text, index);
                } else if (sub_format.contains("bk=")) { // 文本背景
                    // Background entries apply only when the caller passed a background view.
                    // bindTextViewHolder passes null, so its "bk=" entries have no effect.
                    if (bk_text != null) {
                        // Here the color word must follow "bk=" with no suffix, and the fallback
                        // is 0. Resource ids are positive, so 0 means no known color was found.
                        int bk_index = analyzeColorID(sub_format, "bk=", "", 0);
                        if (bk_index > 0) {
                            bk_text.setBackgroundColor(ContextCompat.getColor(MyApplication.getContext(), bk_index));
                            // Padding is in pixels, 10 horizontal and 8 vertical, so the colored
                            // block does not hug the text.
                            bk_text.setPadding(10, 8, 10, 8); // 用于调整对应文本的间隔关系
                        } else {
                            // Color 0 is fully transparent, which removes a background left by a
                            // previous bind.
                            bk_text.setBackgroundColor(0); // 如果没有，则清空原有的颜色
                        }
                    }
                } else if (stroke_rl != null && sub_format.contains("frame=")) { // 文本框线
                    // Picks one of three rectangular frame drawables for the stroke view.
                    if (sub_format.contains("frame=white")) {
                        stroke_rl.setBackgroundResource(R.drawable.common_white_frame_with_no_corner);
                    } else if (sub_format.contains("frame=black")) {
                        stroke_rl.setBackgroundResource(R.drawable.common_black_frame_with_no_corner);
                    } else if (sub_format.contains("frame=gray")) {
                        stroke_rl.setBackgroundResource(R.drawable.common_gray_frame_with_no_corner);
                    } else {
                        // Any other "frame=" value, such as "frame=red", falls back to the gray
                        // frame.
                        stroke_rl.setBackgroundResource(R.drawable.common_gray_frame_with_no_corner);
                    }

                } else if (!sub_format.contains("=")) { // 文字颜色
                    // Entries without "=" are compared as whole words after trimming, unlike the
                    // substring matching used for "word=" entries. Unknown words are ignored.
                    String color = sub_format.trim();

                    if (color.equals("brown")) {
                        tv_text.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorBrown));
                    } else if (color.equals("yellow")) {
                        tv_text.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorGolden));
                    } else if (color.equals("pink")) {
                        tv_text.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorPink));
                    } else if (color.equals("red")) {
                        tv_text.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorRedDark));
                    } else if (color.equals("purple")) {
                        tv_text.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorLightPurple));
                    } else if (color.equals("bluegreen")) {
                        tv_text.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorBlueGreen));
                    } else if (color.equals("green")) {
                        tv_text.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorGreen));
                    } else if (color.equals("blue")) {
                        tv_text.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorBlue2));
                    } else if (color.equals("gray")) {
                        tv_text.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorGray));
                    } else if (color.equals("white")) {
                        tv_text.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorWhiteFull));
                    } else if (color.equals("center") || color.equals("middle")) {
                        // "center" and "middle" are synonyms. Alignment set here overrides the
                        // left alignment some callers set before calling.
                        tv_text.setGravity(Gravity.CENTER);
                    } else if (color.equals("right")) {
                        tv_text.setGravity(Gravity.RIGHT);
                    } else if (color.equals("left")) {
                        tv_text.setGravity(Gravity.LEFT);
                    } else if (color.equals("underline")) {
                        // Applied during the loop, so it survives the final setText, which
                        // replaces only the text.
                        SPViewUtil.underlineTextView(tv_text, true);
                    }

                }
            }
        }

        // 渲染最终结果
        tv_text.setText(style);
    }

    /**
     * 调整文本和背景框（无图片）
     *
     * @param background  背景框
     * @param tv_caption  标题文字
     * @param background1 需隐藏的视图
     * @param background2 需隐藏的视图
     * @param stat        分类
     * @param need_round  是否圆角
     */
    public static void dealBKWithNoPic(TextView background, TextView tv_caption, TextView background1, TextView background2, String stat, boolean need_round) {
        // Styles a caption over a plain background. The rounded style gives brown text on a white
        // rounded rect. The square style gives white text on a colored rect chosen from stat. The
        // two extra views are always hidden.
        if (background == null || tv_caption == null) {
            return;
        }

        // Null stat is turned into a string that analyzeDrawalbeID can test.
        String caption = SPStringUtil.checkNull(stat);
        // The initial values are overwritten by both branches below. They only matter if the
        // branches change.
        int resID = R.drawable.blue_rect_with_small_corner; // 矩形框
        int color = R.color.colorWhiteFull;

        // Background alpha is set on every call, so recycled rows end up at 0.8 opacity either
        // way.
        background.setAlpha(0.8f);
        if (need_round) { // 圆角
            resID = R.drawable.common_white_rect_with_brown_small_corner;
            color = R.color.colorBrown;
        } else { // 方角
            // For example, a stat containing "bk=pink" selects the pink rect drawable.
            resID = analyzeDrawalbeID(caption); // 也就是图片底层的颜色，用于标识不同的类别
            color = R.color.colorWhiteFull;
        }

        // Text color is applied after the branch so that both paths set it, overriding any color
        // from an earlier bind.
        tv_caption.setTextColor(ContextCompat.getColor(MyApplication.getContext(), color));
        background.setBackgroundResource(resID);

        // Both optional views are hidden only when the layout supplied them.
        if (background1 != null) {
            background1.setVisibility(View.GONE);
        }
        if (background2 != null) {
            background2.setVisibility(View.GONE);
        }
    }


    /**
     * 调整文本和背景框
     *
     * @param tv_caption 标题框（整个框框）
     * @param bk         背景
     * @param bk_icon    背景（圆圈）
     * @param stat       分类
     * @param need_round 是否圆角
     */
    public static void adjustTextAndBKRectByHot(TextView tv_caption, TextView bk, ImageView bk_icon, String stat, boolean need_round) {
        // Hot-item variant of the caption styling. The background is a plain color, not a
        // drawable: light white for rounded, or the color named after "bk=" in stat for square.
        if (tv_caption == null || bk == null) {
            return;
        }

        String caption = SPStringUtil.checkNull(stat);
        int color = R.color.colorWhiteFull;
        // Pink is also the fallback passed to analyzeColorID, so a square caption whose stat names
        // no known color still gets pink.
        int bk_id = R.color.colorPink; // 矩形底部的颜色

        // Alpha 0.8 is set on each call so recycled rows look the same whichever branch ran.
        bk.setAlpha(0.8f);
        if (need_round) { // 圆角
            bk_id = R.color.colorWhiteSmall; // 矩形底部的颜色
            color = R.color.colorBrown;
        } else { // 方角
            // With prefix "bk=" and an empty suffix, a stat such as "bk=brown" yields colorBrown;
            // a stat without a known "bk=" color yields colorPink.
            bk_id = analyzeColorID(caption, "bk=", "", R.color.colorPink); // BK 的颜色
            color = R.color.colorWhiteFull;
        }

        // Both values are resource ids, so they are resolved through ContextCompat.getColor before
        // use.
        tv_caption.setTextColor(ContextCompat.getColor(MyApplication.getContext(), color));
        bk.setBackgroundColor(ContextCompat.getColor(MyApplication.getContext(), bk_id));
    }


    /**
     * 根据不同的主题调整标题背景框 ,没有选中之前的配色
     *
     * @param tv_caption 标题框（整个框框）
     * @param bk         背景
     * @param bk_icon    背景（圆圈）
     * @param stat       分类
     * @param need_round 是否圆角
     */
    public static void adjustTextAndBKRectByTheme(TextView tv_caption, TextView bk, ImageView bk_icon, String stat, boolean need_round) {
        // Theme variant that sets a background drawable on the caption backdrop and, when given, a
        // round icon. For square captions both are chosen from the same "bk=" value in stat.
        if (tv_caption == null || bk == null) {
            return;
        }

        String caption = SPStringUtil.checkNull(stat);
        int resID = R.drawable.blue_rect_with_small_corner; // 矩形框
        int iconID = R.mipmap.round_blue; // 矩形底部的颜色
        int color = R.color.colorWhiteFull;

        bk.setAlpha(0.8f);
        if (need_round) { // 圆角
            resID = R.drawable.common_white_rect_with_brown_small_corner;
            iconID = R.mipmap.round_brown; // 矩形底部的颜色
            color = R.color.colorBrown;
        } else { // 方角
            // Drawable and icon are chosen separately from the same stat. For "bk=pink" both pick
            // their pink variant.
            resID = analyzeDrawalbeID(caption); // 也就是图片底层的颜色，用于标识不同的类别
            iconID = analyzeIconResID(caption);
            color = R.color.colorWhiteFull;
        }

        tv_caption.setTextColor(ContextCompat.getColor(MyApplication.getContext(), color));
        bk.setBackgroundResource(resID);

        // The icon view is optional; when absent, only the text color and backdrop change.
        if (bk_icon != null) {
            bk_icon.setBackgroundResource(iconID);
        }

    }


    /**
     * 统一处理图标背景
     */
    public static int analyzeDrawalbeID(String stat) {
        // Maps a "bk=" color in stat to a small-corner rect drawable. Empty or unmatched input
        // gives the blue rect.
        int resID = R.drawable.blue_rect_with_small_corner;
        if (SPStringUtil.isEmpty(stat)) {
            return resID;
        }

        // Matches by substring, so "bk=bluegreen" is caught by the "bk=bluegree" test. Branches
        // are tried in order and the first hit wins.
        if (stat.contains("bk=bluegree")) {
            resID = R.drawable.bluegreen_rect_with_small_corner;
        } else if (stat.contains("bk=pink")) {
            resID = R.drawable.pink_rect_with_small_corner;
        } else if (stat.contains("bk=lightpurple")) {
            resID = R.drawable.purplelight_rect_with_small_corner;
        } else if (stat.contains("bk=brown")) {
            resID = R.drawable.brown_rect_with_small_corner;
        } else {
            resID = R.drawable.blue_rect_with_small_corner;
        }

        return resID;
    }

    /**
     * Parallel mapping to round mipmap icons, tested in the same order as analyzeDrawalbeID. Empty
     * stat gives round_blue, and a non-empty stat with no listed color gives round_green.
     */
    private static int analyzeIconResID(String stat) {
        int resID = R.mipmap.round_blue;
        if (SPStringUtil.isEmpty(stat)) {
            return resID;
        }

        // "bk=bluegree" maps to round_green, "bk=lightpurple" to round_littleyellow, and
        // "bk=brown" to round_brown.
        if (stat.contains("bk=bluegree")) {
            resID = R.mipmap.round_green;
        } else if (stat.contains("bk=pink")) {
            resID = R.mipmap.round_pink;
        } else if (stat.contains("bk=lightpurple")) {
            resID = R.mipmap.round_littleyellow;
        } else if (stat.contains("bk=brown")) {
            resID = R.mipmap.round_brown;
        } else {
            resID = R.mipmap.round_green;
        }

        return resID;
    }


    /**
     * Returns a color resource id for the first color word found in stat between prefix c and
     * suffix end, or default_index when stat is empty or nothing matches. The result is a resource
     * id, not a color value.
     */
    public static int analyzeColorID(String stat, String c, String end, int default_index) {
        int index = default_index;
        if (!SPStringUtil.isEmpty(stat)) {
            // Longer names are tested before names they contain. With c="" and end="=", the entry
            // "darkred=x" also contains "red=", so testing "red" first would return colorRed
            // instead of colorRedDark.
            if (stat.contains(c + "darkred" + end)) {
                index = R.color.colorRedDark;
            } else if (stat.contains(c + "red" + end)) {
                index = R.color.colorRed;
            } else if (stat.contains(c + "littlepink" + end)) {
                index = R.color.colorPinklittle;
            } else if (stat.contains(c + "pink" + end)) {
                index = R.color.colorPink;
            } else if (stat.contains(c + "brown" + end)) {
                index = R.color.colorBrown;
            } else if (stat.contains(c + "yellow" + end)) {
                index = R.color.colorGolden;
            } else if (stat.contains(c + "darkyellowgreen" + end)) {
                index = R.color.colorYellowGreen3;
            } else if (stat.contains(c + "yellowgreen" + end)) {
                index = R.color.colorYellowGreen;
            } else if (stat.contains(c + "brightblue" + end)) {
                index = R.color.colorBlue2;

            } else if (stat.contains(c + "skyblue" + end)) {
                index = R.color.colorBlueSky;
            } else if (stat.contains(c + "lightgreen" + end)) {
                index = R.color.colorGreenLight;
            } else if (stat.contains(c + "bluegreen" + end)) {
                index = R.color.colorBlueGreen;
            } else if (stat.contains(c + "green" + end)) {
                index = R.color.colorGreen;
            } else if (stat.contains(c + "blue" + end)) {
                index = R.color.colorBlue;
            } else if (stat.contains(c + "lightpurple" + end) || stat.contains(c + "purple" + end)) {
                index = R.color.colorLightPurple;

            } else if (stat.contains("coffee=")) {
                // This test ignores c and end and looks for the literal "coffee=", so it matches
                // regardless of the prefix and suffix the caller chose.
                index = R.color.colorCoffee;

            } else if (stat.contains(c + "lightgray" + end)) {
                index = R.color.colorWhiteDDD;
            } else if (stat.contains(c + "gray" + end)) {
                index = R.color.colorGray;
            } else if (stat.contains(c + "textblack" + end)) {
                index = R.color.TextColorOfBlack;
            } else if (stat.contains(c + "white" + end)) {
                index = R.color.colorWhiteFull;
            } else if (stat.contains(c + "black" + end)) {
                index = R.color.colorBlackBK;
            }
        }

        // With no match, the caller's default is returned as is; callers use -1, 0 or a real color
        // id as their no-match signal.
        return index;
    }

    /**
     * 结构化文本（为所有匹配的片段设置颜色，最多 20 处）
     *
     * @param index_text 待设置样式的文本
     * @param str        原始文本
     * @param ibs_text   需着色的片段
     * @param index      颜色资源
     */
    public static void setSpanByColor(SpannableStringBuilder index_text, String str, String ibs_text, int index) {
        // Colors every occurrence of ibs_text, up to 20. str must be the same string the builder
        // was created from, or the computed offsets point at the wrong characters.
        if (index_text == null || SPStringUtil.isEmpty(str) || SPStringUtil.isEmpty(ibs_text)) {
            return; // 无效参数返回
        }

        // 设置内嵌描述
        int text_index = 0;
        int text_end = 0;
        int offset = 0; // 剩余字符串在原始文本中的偏移
        int i = 0;
        // The loop stops after 20 spans or at the first failed search, whichever comes first.
        while (i < 20) {
            // Each search runs on the unscanned remainder of the string, so found positions are
            // relative to that remainder.
            text_index = str.indexOf(ibs_text);

            text_end = text_index + ibs_text.length();
            // Nothing is left to color. The end value computed above is discarded.
            if (text_index == -1) { // 跳出
                return;
            }

            // Remainder positions are shifted by offset into builder positions. For "a cat and a
            // cat" with "cat", the spans cover 2..5 and then 7+5..10+5, which is 12..15. The
            // exclusive-inclusive flag also colors text later inserted at a span's end.
            index_text.setSpan(new ForegroundColorSpan(ContextCompat.getColor(MyApplication.getContext(), index)), offset + text_index, offset + text_end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

            // Searching resumes just past the match, so overlapping matches are not counted. In
            // "aaaa" with "aa", two spans are set, at 0..2 and 2..4.
            str = str.substring(text_end); // 取后面的字符串
            // offset always equals the number of characters already cut off the front of str.
            offset += text_end;

            i++;
        }
    }

    /**
     * 大项标题
     */
    public static void bindSubjectListItemHolder(ParagraphViewHolder holder, ParagraphBean paragraphBean) {
        // Fills the three labels of a subject list row from the caption list and dims each label
        // backdrop whose switch is off in stat. The label and backdrop views are used without null
        // checks, so this must only be used with layouts that define them.
        if (holder == null || paragraphBean == null) {
            return;
        }

        // The caption holds the three labels as one string; stringToList turns it into the list
        // whose first three elements are shown.
        String caption = SPStringUtil.checkNull(paragraphBean.getCaption());
        String stat = SPStringUtil.checkNull(paragraphBean.getStat());

        // 解析标题
        List<String> caption_list = SPStringUtil.stringToList(caption);

        // Each slot is cleared when the list is too short, so a recycled row never shows a label
        // from its previous item.
        if (caption_list.size() > 0) {
            String text = SPStringUtil.checkNull(caption_list.get(0)).trim();
            holder.tv_text_1.setText(text);
        } else {
            holder.tv_text_1.setText("");
        }

        if (caption_list.size() > 1) {
            String text = SPStringUtil.checkNull(caption_list.get(1)).trim();
            holder.tv_text_2.setText(text);
        } else {
            holder.tv_text_2.setText("");
        }

        if (caption_list.size() > 2) {
            String text = SPStringUtil.checkNull(caption_list.get(2)).trim();
            holder.tv_text_3.setText(text);
        } else {
            holder.tv_text_3.setText("");
        }

        // A substring match on "not1" turns the first backdrop down to 0.2 alpha; otherwise it is
        // restored to 0.9 for recycled rows. The second and third slots follow the same rule with
        // "not2" and "not3".
        if (stat.contains("not1")) { // 未设置开关
            holder.tv_text_bk1.setAlpha(0.2f);
        } else {
            holder.tv_text_bk1.setAlpha(0.9f);
        }

        if (stat.contains("not2")) { // 未设置开关
            holder.tv_text_bk2.setAlpha(0.2f);
        } else {
            holder.tv_text_bk2.setAlpha(0.9f);
        }

        if (stat.contains("not3")) { // 未设置开关
            holder.tv_text_bk3.setAlpha(0.2f);
        } else {
            holder.tv_text_bk3.setAlpha(0.9f);
        }
    }

    /**
     * 大项标题（三框式）
     */
    public static void bindSubjectListItemHolderBy3Rect(ParagraphViewHolder holder, ParagraphBean paragraphBean) {
        // Three-box variant. Unlike bindSubjectListItemHolder, a null bean is allowed, and it
        // renders as three empty labels on gray boxes at full alpha.
        if (holder == null) {
            return;
        }

        // Empty defaults stand in for a missing bean, so every check below still has a string to
        // test.
        String caption = "";
        String format = "";
        String stat = "";
        if (paragraphBean != null) {
            caption = SPStringUtil.checkNull(paragraphBean.getCaption()).trim();
            format = SPStringUtil.checkNull(paragraphBean.getFormat()).trim();
            stat = SPStringUtil.checkNull(paragraphBean.getStat()).trim();
        }


        // 解析标题
        List<String> caption_list = SPStringUtil.stringToList(caption);

        // Slots missing from the list are cleared so recycled rows show nothing stale.
        if (caption_list.size() > 0) {
            String text = SPStringUtil.checkNull(caption_list.get(0)).trim();
            holder.tv_text_1.setText(text);
        } else {
            holder.tv_text_1.setText("");
        }

        if (caption_list.size() > 1) {
            String text = SPStringUtil.checkNull(caption_list.get(1)).trim();
            holder.tv_text_2.setText(text);
        } else {
            holder.tv_text_2.setText("");
        }

        if (caption_list.size() > 2) {
            String text = SPStringUtil.checkNull(caption_list.get(2)).trim();
            holder.tv_text_3.setText(text);
        } else {
            holder.tv_text_3.setText("");
        }

        // 调整框式颜色
        if (format.contains("brown")) {
            // "brown" is tested first, then "bluegreen" before "blue", because a format containing
            // "bluegreen" also contains "blue" and would otherwise get the plain blue box.
            adjustBKColorBy3(holder, R.drawable.common_brown_rect_with_brown_small_corner); // 棕色
        } else if (format.contains("bluegreen")) {
            adjustBKColorBy3(holder, R.drawable.bluegreen_rect_with_small_corner); // 蓝绿色
        } else if (format.contains("blue")) {
            adjustBKColorBy3(holder, R.drawable.common_blue_rect_with_small_corner); // 蓝色
        } else { // 默认灰
            // Any format naming none of the three colors, including an empty one, gets the gray
            // box.
            adjustBKColorBy3(holder, R.drawable.common_gray_rect_with_gray_small_corner); // 灰色
        }

        // The same "not1"/"not2"/"not3" substring switches as the single-style binder: 0.2 alpha
        // when off, 0.9 otherwise.
        if (stat.contains("not1")) { // 未设置开关
            holder.tv_text_bk1.setAlpha(0.2f);
        } else {
            holder.tv_text_bk1.setAlpha(0.9f);
        }

        if (stat.contains("not2")) { // 未设置开关
            holder.tv_text_bk2.setAlpha(0.2f);
        } else {
            holder.tv_text_bk2.setAlpha(0.9f);
        }

        if (stat.contains("not3")) { // 未设置开关
            holder.tv_text_bk3.setAlpha(0.2f);
        } else {
            holder.tv_text_bk3.setAlpha(0.9f);
        }
    }

    /**
     * 调整文字背景颜色
     */
    public static void adjustBKColorBy3(ParagraphViewHolder holder, int bk_id) {
        // Applies one background drawable to all three label backdrops. A negative id is rejected;
        // missing backdrops are skipped one by one.
        if (holder == null || bk_id < 0) {
            return;
        }

        if (holder.tv_text_bk1 != null) {
            holder.tv_text_bk1.setBackgroundResource(bk_id);
        }

        if (holder.tv_text_bk2 != null) {
            holder.tv_text_bk2.setBackgroundResource(bk_id);
        }

        if (holder.tv_text_bk3 != null) {
            holder.tv_text_bk3.setBackgroundResource(bk_id);
        }
    }

    /**
     * 绑定问答段落（标题、描述、答案、图片）
     */
    public static void bindQAViewHolderCommon(ParagraphViewHolder holder, ParagraphBean paragraphBean, boolean local) {
        // Renders a question-and-answer card: caption with optional hidden answers and numbering,
        // description, a "more" icon and an image. local controls whether the image is loaded from
        // the URL. The action, caption, description, icon and image views are used without null
        // checks.
        if (holder == null || paragraphBean == null) {
            return;
        }

        // Caption, description, text and sequence all pass through the same paragraph-text
        // analysis before being used for display.
        String caption = SPStringUtil.checkNull(SPLanguageUtil.analyzeContentInParagraphText
                (paragraphBean.getCaption()));
        String desc = SPStringUtil.checkNull(SPLanguageUtil.analyzeContentInParagraphText(paragraphBean.getDesc()));
        String text = SPStringUtil.checkNull(SPLanguageUtil.analyzeContentInParagraphText
                (paragraphBean.getText()));
        String seq = SPStringUtil.checkNull(SPLanguageUtil.analyzeContentInParagraphText(paragraphBean.getSeq())); // 序号

        String imageUrl = SPStringUtil.checkNull(paragraphBean.getImageurl());
        String stat = SPStringUtil.checkNull(paragraphBean.getStat());
        // Collapses "answer =" and "answer  =" into "answer=", so answer entries with one or two
        // spaces before "=" are recognized by the contains test below and by adjustAnswerUI.
        String format = SPStringUtil.checkNull(paragraphBean.getFormat())
                .replace("answer  =", "answer=")
                .replace("answer =", "answer=")

        ;
        // The adjusted format is used for both answer detection and caption styling below.
        format = SPLanguageUtil.adjustFormatText(format);


        // 调整答案点击
        {
            // The answer toggle row appears only for formats that define at least one answer.
            // Other rows hide it so recycled holders don't keep it.
            if (format.contains("answer=")) {
                holder.rl_action.setVisibility(View.VISIBLE);
                // The answer is revealed when stat contains "show-answer"; otherwise the answers
                // are blanked out of the caption before it is displayed.
                if (stat.contains("show-answer")) {
                    holder.tv_action.setText("已显示答案");
                } else {
                    holder.tv_action.setText("已隐藏答案");
                    // This runs before numbering and styling. The blanks are already in the string
                    // that adjustTextUI searches for colored fragments, so a fragment equal to an
                    // answer is no longer found.
                    caption = adjustAnswerUI(caption, format);
                }
            } else {
                holder.rl_action.setVisibility(View.GONE);
            }
        }


        // 序号控制
        if (!SPStringUtil.isEmpty(seq)) {
            // The stored sequence is zero-based and shown one-based: seq "0" yields the prefix
            // "1、". A negative result skips numbering.
            int index = SPStringUtil.toInteger(seq);
            if (index >= 0) {
                index += 1;
                // The prefix is added even to an empty caption, so seq "2" with no caption shows
                // "3、" and keeps the caption visible.
                caption = index + "、" + caption;
            }
        }

        // The caption view is hidden rather than cleared, and shown again whenever a later bind
        // has text.
        if (SPStringUtil.isEmpty(caption)) {
            holder.tv_caption.setVisibility(View.GONE);
        } else {
            holder.tv_caption.setVisibility(View.VISIBLE);
            // 更新文本内容
            holder.tv_caption.setText(caption);
            // 调整 UI
            adjustTextUI(holder.tv_caption, holder.tv_bk, holder.tv_text_bk, caption, format, R.color
                    .TextColorOfBlack);
        }

        // The description text is set before the visibility check, so a hidden description still
        // has its text replaced.
        holder.tv_desc.setText(desc);
        if (SPStringUtil.isEmpty(desc)) {
            // 隐藏描述项
            holder.tv_desc.setVisibility(View.GONE);
        } else {
            // 显示描述项
            holder.tv_desc.setVisibility(View.VISIBLE);
        }

        // Any stat containing "more" shows the extra icon; otherwise it is hidden for recycled
        // rows.
        if (stat.contains("more")) {
            holder.rl_icon.setVisibility(View.VISIBLE);
        } else {
            holder.rl_icon.setVisibility(View.GONE);
        }


        // 小型图片
        if (stat.contains("small-picture")) {
            // The image block is resized on every bind, to dp60 for "small-picture" or dp180
            // otherwise, so a recycled row never keeps the other height.
            int height = (int) MyUtil.getResuolt().getDimension(R.dimen.dp60);
            SPViewUtil.adjustRelativeLayoutSize(holder.rl_image, 0, height);
        } else {
            int height = (int) MyUtil.getResuolt().getDimension(R.dimen.dp180);
            SPViewUtil.adjustRelativeLayoutSize(holder.rl_image, 0, height);
        }


        // 处理图片（有的才会加载）
        if (!SPStringUtil.isEmpty(imageUrl)) { // 如果有图片
            // The image area is shown only when a URL exists. Without one it is hidden, which also
            // hides any image left from a previous bind.
            holder.rl_image.setVisibility(View.VISIBLE);
            // When local is true, the URL is not loaded; the view goes through
            // loadImageBackgroundWithVoid instead.
            if (local) {
                SPViewUtil.loadImageBackgroundWithVoid(holder.iv_image);
            } else {
                SPViewUtil.loadImageSrcWithGIF(holder.iv_image, imageUrl, R.mipmap.image_default);
            }
        } else {
            holder.rl_image.setVisibility(View.GONE);
        }
    }


    /**
     * 例句段落两个区块（例句、描述）
     */
    public static void bindSubjectHotTextViewHolder(ParagraphViewHolder holder, ParagraphBean paragraphBean) {
        // Two-part example row: styled caption and plain description, each hidden when empty.
        if (holder == null || paragraphBean == null) {
            return;
        }
        String caption = SPStringUtil.checkNull(SPLanguageUtil.analyzeContentInParagraphText
                (paragraphBean.getCaption()));
        String desc = SPStringUtil.checkNull(SPLanguageUtil.analyzeContentInParagraphText(paragraphBean.getDesc()));
        String imageUrl = SPStringUtil.checkNull(paragraphBean.getImageurl());
        String stat = SPStringUtil.checkNull(paragraphBean.getStat());
        String format = SPStringUtil.checkNull(paragraphBean.getFormat());


        // Toggles the caption text view itself, unlike the picture binders, which toggle the
        // rl_caption container.
        if (SPStringUtil.isEmpty(caption)) {
            holder.tv_caption.setVisibility(View.GONE);
        } else {
            holder.tv_caption.setVisibility(View.VISIBLE);
            // 更新文本内容
            holder.tv_caption.setText(caption);
            // 调整 UI
            adjustTextUI(holder.tv_caption, holder.tv_bk, holder.tv_text_bk, caption, format, R.color
                    .TextColorOfBlack);
        }

        if (SPStringUtil.isEmpty(desc)) {
            // 隐藏描述项
            holder.tv_desc.setVisibility(View.GONE);
        } else {
            // 显示描述项
            holder.tv_desc.setVisibility(View.VISIBLE);
            // The description text is set only when shown, so a hidden description keeps its old
            // text while invisible.
            holder.tv_desc.setText(desc);
        }
    }

    /**
     * 例句段落-图片
     */
    public static void bindSubjectHotPictureViewHolder(ParagraphViewHolder holder, ParagraphBean paragraphBean, boolean
            local) {
        // Example row with a caption and an image. The caption container, not just the text view,
        // is hidden when the caption is empty.
        if (holder == null || paragraphBean == null) {
            return;
        }

        String caption = SPStringUtil.checkNull(SPLanguageUtil.analyzeContentInParagraphText
                (paragraphBean.getCaption()));
        String imageUrl = SPStringUtil.checkNull(paragraphBean.getImageurl());
        String stat = SPStringUtil.checkNull(paragraphBean.getStat());
        String format = SPStringUtil.checkNull(paragraphBean.getFormat());

        // The caption is styled with the paragraph format; tv_bk receives "bk=" backgrounds and
        // tv_text_bk receives "frame=" outlines.
        if (SPStringUtil.isEmpty(caption)) {
            holder.rl_caption.setVisibility(View.GONE);
        } else {
            holder.rl_caption.setVisibility(View.VISIBLE);
            holder.tv_caption.setText(caption);
            adjustTextUI(holder.tv_caption, holder.tv_bk, holder.tv_text_bk, caption, format, R.color
                    .TextColorOfBlack);
        }

        // 处理图片（有的才会加载）
        if (!SPStringUtil.isEmpty(imageUrl)) { // 如果有图片
            holder.rl_image.setVisibility(View.VISIBLE);
            // As in the QA binder, local skips the URL and loads through
            // loadImageBackgroundWithVoid.
            if (local) {
                SPViewUtil.loadImageBackgroundWithVoid(holder.iv_image);
            } else {
                SPViewUtil.loadImageSrcWithGIF(holder.iv_image, imageUrl, R.mipmap.image_default);
            }
        } else {
            holder.rl_image.setVisibility(View.GONE);
        }
    }

    /**
     * 广告段落-图片
     */
    public static void bindAdPictureViewHolder(ParagraphViewHolder holder, ParagraphBean paragraphBean, String
            clickObjectID) {
        // Ad row with a caption and an image. The caption turns brown when this item's object id
        // equals clickObjectID, marking the clicked item.
        if (holder == null || paragraphBean == null) {
            return;
        }

        String objectID = SPStringUtil.checkNull(paragraphBean.getObjectid());
        // The caption only goes through character adjustment here, not the paragraph-text analysis
        // the other binders use.
        String caption = SPStringUtil.checkNull(SPLanguageUtil.adjustCharacter(paragraphBean
                .getCaption()));
        String imageUrl = SPStringUtil.checkNull(paragraphBean.getImageurl());
        String image_id = SPStringUtil.checkNull(paragraphBean.getImageid());
        String stat = SPStringUtil.checkNull(paragraphBean.getStat());
        String format = SPStringUtil.checkNull(paragraphBean.getFormat());

        // An empty caption hides the whole caption container.
        if (SPStringUtil.isEmpty(caption)) {
            holder.rl_caption.setVisibility(View.GONE);
        } else {
            holder.rl_caption.setVisibility(View.VISIBLE);
            holder.tv_caption.setText(caption);
            adjustTextUI(holder.tv_caption, holder.tv_bk, holder.tv_text_bk, caption, format, R
                    .color.TextColorOfBlack);
        }

        // 处理图片（有的才会加载）
        if (!SPStringUtil.isEmpty(image_id)) { // 如果有图片
            holder.rl_image.setVisibility(View.VISIBLE);

            // An image id takes priority over the URL; it is turned into a path by SPDataBase and
            // loaded from there.
            String path = SPDataBase.configImageFilePathAndName(image_id);
            SPViewUtil.loadImageBackgroundWithGIF(holder.iv_image, path, R.mipmap.image_default);

        } else if (!SPStringUtil.isEmpty(imageUrl)) { // 如果有图片
            holder.rl_image.setVisibility(View.VISIBLE);
            // Reached only when there is no image id; with neither value the image area is hidden.
            SPViewUtil.loadImageBackgroundWithGIF(holder.iv_image, imageUrl, R.mipmap.image_default);
        } else {
            holder.rl_image.setVisibility(View.GONE);
        }

        // 颜色
        if (!SPStringUtil.isEmpty(clickObjectID) && objectID.equals(clickObjectID)) {
            // Set after adjustTextUI so that this color overrides both its default reset and any
            // color entry in the format. An empty clickObjectID never highlights, even for an item
            // whose own id is empty.
            holder.tv_caption.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorBrown));
        } else {
            holder.tv_caption.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.TextColorOfBlack));
        }

    }

    /**
     * 广告段落-图片（大纲）
     */
    public static void bindAdPictureViewHolderByOutline(ParagraphViewHolder holder, OutlineBean paragraphBean, String
            clickObjectID) {
        // Same as bindAdPictureViewHolder but reads an OutlineBean, whose web URL serves as a
        // fallback image source.
        if (holder == null || paragraphBean == null) {
            return;
        }

        String objectID = SPStringUtil.checkNull(paragraphBean.getObjectid());
        String caption = SPStringUtil.checkNull(SPLanguageUtil.adjustCharacter(paragraphBean
                .getCaption()));
        String imageUrl = SPStringUtil.checkNull(paragraphBean.getImageurl());
        String image_id = SPStringUtil.checkNull(paragraphBean.getImageid());
        // The web URL is used only when the image URL is empty, and the image id still outranks
        // both in the branch below.
        imageUrl = SPStringUtil.isEmpty(imageUrl) ? SPStringUtil.checkNull(paragraphBean.getWeburl()) : imageUrl;

        String stat = SPStringUtil.checkNull(paragraphBean.getStat());
        String format = SPStringUtil.checkNull(paragraphBean.getFormat());

        if (SPStringUtil.isEmpty(caption)) {
            holder.rl_caption.setVisibility(View.GONE);
        } else {
            holder.rl_caption.setVisibility(View.VISIBLE);
            holder.tv_caption.setText(caption);
            adjustTextUI(holder.tv_caption, holder.tv_bk, holder.tv_text_bk, caption, format, R
                    .color.TextColorOfBlack);
        }

        // 处理图片（有的才会加载）
        if (!SPStringUtil.isEmpty(image_id)) { // 如果有图片
            holder.rl_image.setVisibility(View.VISIBLE);
            String path = SPDataBase.configImageFilePathAndName(image_id);
            SPViewUtil.loadImageBackgroundWithGIF(holder.iv_image, path, R.mipmap.image_default);
        } else if (!SPStringUtil.isEmpty(imageUrl)) { // 如果有图片
            holder.rl_image.setVisibility(View.VISIBLE);
            SPViewUtil.loadImageBackgroundWithGIF(holder.iv_image, imageUrl, R.mipmap.image_default);
        } else {
            holder.rl_image.setVisibility(View.GONE);
        }

        // 颜色
        if (!SPStringUtil.isEmpty(clickObjectID) && objectID.equals(clickObjectID)) {
            // Highlight color is applied last, after caption styling, for the same override reason
            // as in the paragraph version.
            holder.tv_caption.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorBrown));
        } else {
            holder.tv_caption.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.TextColorOfBlack));
        }

    }

    /**
     * 绑定图片段落（描述、来源、图片、尺寸）
     */
    public static void bindImageViewHolder(ParagraphViewHolder holder, Activity activity, ParagraphBean paragraphBean) {
        // Renders an image paragraph: description, source line, image from one of four sources,
        // then size and scale from the format. It requires iv_image, while the description, source
        // and gap views are optional.
        if (holder == null || holder.iv_image == null) {
            return;
        }

        // A null bean is replaced by an empty one so every getter below can be called. The row
        // then shows no description or source, and the loaders receive empty values.
        if (paragraphBean == null) {
            paragraphBean = new ParagraphBean();
        }

        // 描述（无标题时取描述）
        String desc = SPLanguageUtil.analyzeContentInParagraphText(paragraphBean.getCaption());
        // The caption is preferred; the description is used only when the caption analyzes to
        // empty.
        if (SPStringUtil.isEmpty(desc)) {
            desc = SPLanguageUtil.analyzeContentInParagraphText(paragraphBean.getDesc());
        }
        // A non-empty click URL appends " ->" to the description, which marks the image as
        // tappable.
        if (!SPStringUtil.isEmpty(SPStringUtil.checkNull(paragraphBean.getClickurl()))) {
            desc = desc + " ->"; // 可点击的提示
        }

        // Both branches set the text as well as visibility, so a recycled row never shows a stale
        // description.
        if (SPStringUtil.isEmpty(desc)) {
            if (holder.rl_desc != null) {
                holder.rl_desc.setVisibility(View.GONE);
            }
            if (holder.rl_desc != null) {
                holder.tv_desc.setText("");
            }
        } else {
            if (holder.rl_desc != null) {
                holder.rl_desc.setVisibility(View.VISIBLE);
            }
            if (holder.rl_desc != null) {
                holder.tv_desc.setText(desc);
            }
        }

        // 来源
        String source = SPStringUtil.checkNull(paragraphBean.getSource());
        // An empty source hides the credit line; its text is left unchanged while hidden.
        if (SPStringUtil.isEmpty(source)) {
            if (holder.rl_by != null) {
                holder.rl_by.setVisibility(View.GONE);
            }
        } else {
            // The source is shown with a "by " prefix, such as "by Alice".
            String by_text = "by " + source;
            if (holder.rl_by != null) {
                holder.rl_by.setVisibility(View.VISIBLE);
            }
            if (holder.tv_by != null) {
                holder.tv_by.setText(by_text);
            }
        }

        if (SPStringUtil.isEmpty(paragraphBean.imageid)) {
            SPStringUtil.isEmpty(paragraphBean.imageurl);
        }

        // The fields are read directly here, and image_id and imageUrl are the values the loader
        // branches test.
        String image_id = SPStringUtil.checkNull(paragraphBean.imageid);
        String imageUrl = SPStringUtil.checkNull(paragraphBean.imageurl);
        String format = SPStringUtil.checkNull(paragraphBean.getFormat());

        // 加载图片
        if (!SPStringUtil.isEmpty(image_id)) {
            // The image id is the first choice. It is handed to loadImageBackgroundByConfig, with
            // image_default passed alongside.
            SPViewUtil.loadImageBackgroundByConfig(holder.iv_image, paragraphBean.imageid, R.mipmap.image_default);
        } else if (imageUrl.startsWith("mipmap://")) { // 本地资源图片
            int resID = SPStringUtil.toInteger(imageUrl.replace("mipmap://", ""));
            SPViewUtil.loadImageBackground(holder.iv_image, "", resID);
        } else if (SPViewUtil.isGif(imageUrl, format)) {
            SPViewUtil.loadImageSrcWithGIF(holder.iv_image, imageUrl, R.mipmap.image_default);
        } else {
            // The fallback hands the whole bean to the loader rather than just the URL.
            SPViewUtil.loadImageURLByBean(holder.iv_image, paragraphBean, R.mipmap.image_default);
        }

        // 根据格式调整图片尺寸
        List<String> format_list = SPStringUtil.stringToListWithFormat(format);
        // Set only by a "homecover" entry; it decides below whether the gap under the image is
        // hidden.
        boolean is_home_cover = false;
        if (format_list != null) {
            // Entries are handled in order, and each one sets the scale type, so the last entry's
            // scale type wins. Widths set by earlier entries stay.
            for (int i = 0; i < format_list.size(); i++) {
                String sub_format = format_list.get(i).trim();
                if (SPViewUtil.isSmallImage(sub_format)) {
                    // The cast applies to the dimension before the arithmetic. If dp80 resolves to
                    // 240px, the width is 240*100/55 = 24000/55 = 436 after integer division.
                    int width = (int) MyUtil.getResuolt().getDimension(R.dimen.dp80) * 100 / 55;
                    holder.iv_image.setScaleType(ImageView.ScaleType.FIT_XY);
                    SPViewUtil.adjustImageViewSizeByRelativeLayout(holder.iv_image, width);
                } else if (SPViewUtil.isMiddleImage(sub_format)) {
                    // Same ratio on dp120: at 360px the width is 36000/55 = 654.
                    int width = (int) MyUtil.getResuolt().getDimension(R.dimen.dp120) * 100 / 55;
                    holder.iv_image.setScaleType(ImageView.ScaleType.FIT_XY);
                    SPViewUtil.adjustImageViewSizeByRelativeLayout(holder.iv_image, width);
                } else if (SPViewUtil.isLargeImage(sub_format)) {
                    // 90% of the short screen side, so the size does not depend on orientation.
                    // With a 1080px short side the width is 972.
                    int width = getScreenWidthByShortSide(activity) * 90 / 100;
                    holder.iv_image.setScaleType(ImageView.ScaleType.FIT_XY);
                    SPViewUtil.adjustImageViewSizeByRelativeLayout(holder.iv_image, width);
                } else if (sub_format.contains("homecover")) {
                    // A home cover spans the full cached screen width and is stretched to fit with
                    // FIT_XY.
                    int screenWidth = getScreenWidth(activity);
                    holder.iv_image.setScaleType(ImageView.ScaleType.FIT_XY);
                    SPViewUtil.adjustImageViewSizeByRelativeLayout(holder.iv_image, screenWidth);
                    is_home_cover = true;
                } else {
                    // Entries matching no size rule leave the size alone but switch to
                    // CENTER_CROP, which fills the view and crops overflow.
                    holder.iv_image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }
            }
        }

        // 封面图不留间隙
        if (is_home_cover) {
            // The spacer is hidden under a home cover and restored for every other image, so
            // recycled rows get the right gap.
            if (holder.rl_gap != null) {
                holder.rl_gap.setVisibility(View.GONE);
            }
        } else if (holder.rl_gap != null) {
            holder.rl_gap.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns the short-side width, measured through the given activity only on the first call.
     * All later calls, from any holder, reuse that value.
     */
    private static int getScreenWidthByShortSide(Activity activity) {
        if (Screen_Width_By_Short_Side == 0) {
            // Zero marks "not measured", so a helper result of 0 causes a new measurement on the
            // next call.
            Screen_Width_By_Short_Side = SPViewUtil.getWidthByShortSide(activity);
        }
        return Screen_Width_By_Short_Side;
    }

    /**
     * Same lazy caching as getScreenWidthByShortSide, applied to the full screen width.
     */
    private static int getScreenWidth(Activity activity) {
        if (Screen_Width == 0) {
            // Once a non-zero width is stored, later calls return it without asking the activity
            // again.
            Screen_Width = SPViewUtil.getScreenWidth(activity);
        }
        return Screen_Width;
    }
}
