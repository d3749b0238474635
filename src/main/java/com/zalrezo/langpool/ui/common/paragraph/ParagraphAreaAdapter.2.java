package com.zalrezo.langpool.ui.common.paragraph;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.holder.ParagraphViewHolder;
import com.zalrezo.langpool.ui.language.exam.WordGroupHomeActivity;

/**
 * Holds the integer codes for each kind of paragraph row and inflates the matching layout for a
 * code. Every code must be unique. myCreateViewHolder tests them in a fixed if/else order, so if
 * two fields ever held the same value the earlier branch would always win. The later layout would
 * then never be inflated.
 */
public class ParagraphAreaAdapter extends RecyclerView.Adapter {

    //////////////////////////////////////////////////////
    // Calculation ViewType

    ////////////////////////////
    // Tool
    public static int ViewType_Done = 500;
    /**
     * These fields are public and static but not final, so any code can reassign them at run time.
     * Because they are not final, they cannot serve as switch case labels, which is why the lookup
     * below is a chain of == tests.
     */
    public static int ViewType_ListPlay = 506;
    public static int ViewType_Unit_Image = 503;
    public static int ViewType_Show_Detail = 508;
    public static int ViewType_QA = 530;
    public static int ViewType_NoticeBoard = 533;
    public static int ViewType_Not_Member = 600;
    public static int ViewType_Area = 100;
    public static int ViewType_Section_Title = 6;
    public static int ViewType_Module = 105;
    public static int ViewType_Field = 103;
    public static int ViewType_Pattern = 110;
    public static int ViewType_Appendix = 608;
    public static int ViewType_AudioVoid = 706;
    public static int ViewType_Gap = 707;

    public static int ViewType_Division = 601;
    public static int ViewType_Division_Field = 602;

    public static int ViewType_SwitchControl = 606;
    public static int ViewType_Section_Index_BySearch = 126;
    public static int ViewType_Section_Index_By_Sentence_Group = 127;
    public static int ViewType_Exam_Word_Setting = 129;
    public static int ViewType_Hide_Example_Setting = 190;
    public static int ViewType_Section_Link = 220;
    public static int ViewType_Expression_Link = 223;
    public static int ViewType_Picture_Link = 225;
    public static int ViewType_Section_FullText = 123;
    public static int ViewType_Section_Group = 122;
    public static int ViewType_Section_Sub = 121;
    public static int ViewType_Section_Form_Sub = 124;
    public static int ViewType_Section_Form_Expression_List = 125;
    public static int ViewType_Chapter_Index = 120;
    public static int ViewType_Chinese_Sentence_Line = 128;
    public static int ViewType_Book_Item = 230;
    public static int ViewType_Clip_Item = 235;
    public static int ViewType_Material_Item = 236;
    public static int ViewType_Oral_Item = 233;
    public static int ViewType_Web_Item = 300;
    public static int ViewType_Meaning_Attr = 119;
    public static int ViewType_Web_Link = 303;
    public static int ViewType_WebVideo_Horiz = 311;
    public static int ViewType_WebVideo_Link = 313;
    public static int ViewType_Web_Embed = 315;
    public static int ViewType_Web_Search = 320;
    public static int ViewType_Web_Image = 330;
    public static int ViewType_Image = 350;
    public static int ViewType_Gif = 351;
    public static int ViewType_Image_Fixed = 355;
    public static int ViewType_Image_Full = 356;
    public static int ViewType_Gif_Full = 357;

    public static int ViewType_Plain = 361;

    public static int ViewType_Text = 360;
    public static int ViewType_TextCenter = 370;

    public static int ViewType_Headline = 380;
    public static int ViewType_Area_Headline = 381;

    public static int ViewType_PlainFrame = 362;
    public static int ViewType_PlainIcon = 363;
    public static int ViewType_Plainlist = 365;

    ////////////////////////////
    // Book
    public static int ViewType_Title = 2;
    public static int ViewType_SubTitle = 3;
    public static int ViewType_ExpressionTitle = 5;

    public static int ViewType_Page_Title = 8;
    public static int ViewType_Meaning_Color_Line = 159;
    public static int ViewType_Book_Search = 200;
    public static int ViewType_Open_Voice_Search = 201;
    public static int ViewType_Voice_Search_Chinese_Item = 202;
    public static int ViewType_Caption = 10;
    public static int ViewType_Caption_WithImage = 13;
    public static int ViewType_Comment = 115;
    public static int ViewType_Attr = 118;
    public static int ViewType_Expression = 144;
    public static int ViewType_Expression_Classified = 143;
    public static int ViewType_Expression_Level_Color_Line = 149;
    public static int ViewType_Expression_Level_GrammarGroup_Line = 150;
    public static int ViewType_Expression_Portrait_horizontal = 138;
    public static int ViewType_Expression_Portrait_Vertical = 139;
    public static int ViewType_Expression_Portrait_Vertical_WithSwtich = 140;
    public static int ViewType_Expression_DetailPage_Outline = 135;
    public static int ViewType_Expression_Unit = 136;

    public static int ViewType_Expression_Multi = 147;
    public static int ViewType_Expression_with_more = 148;
    public static int ViewType_Expression_WithBK_WordOnly = 145;
    public static int ViewType_Expression_WithBK_Meaning = 146;
    public static int ViewType_Scenario_WithBK = 196;



    public static int ViewType_Meaning_FullText = 156;
    public static int ViewType_Meaning_Unit = 151;

    public static int ViewType_Meaning_Snapshot_Title = 157;
    public static int ViewType_Meaning_Snapshot_Unit = 158;

    public static int ViewType_EngSentence_Text = 170;
    public static int ViewType_Example = 160;
    public static int ViewType_ExampleV = 161;
    public static int ViewType_BExampleV = 167;
    public static int ViewType_ExampleT = 169;
    public static int ViewType_Dialoague1 = 181;
    public static int ViewType_Dialoague2 = 182;

    public static int ViewType_Voice_SentenceRule = 206;
    //////////////////////////////////////////////////////

    // Inflates the layout that belongs to the given paragraph view type; unknown types get an empty item.
    public RecyclerView.ViewHolder myCreateViewHolder(ViewGroup parent, int viewType) {
        // Every branch assigns the holder, including the final else, so the method never returns
        // null for any viewType.
        ParagraphViewHolder holder;
        if(viewType ==  ViewType_Title) {
            // Every branch inflates with the application context and a null root. As a result, the
            // activity's theme is not applied to these views, and the layout root's own
            // layout_width and layout_height are not honoured. RecyclerView gives the item default
            // layout params from its layout manager when it is attached. The parent argument is
            // never used.
            View v = View.inflate(MyApplication.getContext(),R.layout.paragraph_title_with_bkimage,null);
            holder = new ParagraphViewHolder(v);
        }else if(viewType ==  ViewType_SubTitle) {
            View v = View.inflate(MyApplication.getContext(),R.layout.paragraph_subtitle,null);
            holder = new ParagraphViewHolder(v);
        }else if(viewType ==  ViewType_ExpressionTitle) {
            View v = View.inflate(MyApplication.getContext(),R.layout.expression_title,null);
            holder = new ParagraphViewHolder(v);
        }else if(viewType ==  ViewType_Page_Title) {
            View v = View.inflate(MyApplication.getContext(),R.layout.paragraph_page_title_item,null);
            holder = new ParagraphViewHolder(v);
        }else if(viewType ==  ViewType_Caption) {
            View v = View.inflate(MyApplication.getContext(),R.layout.paragraph_caption_nobk,null);
            holder = new ParagraphViewHolder(v);
        }else if(viewType ==  ViewType_Caption_WithImage) {
            View v = View.inflate(MyApplication.getContext(),R.layout.paragraph_caption_withimage,null);
            holder = new ParagraphViewHolder(v);
        }else if(viewType ==  ViewType_Area) {
            View v = View.inflate(MyApplication.getContext(),R.layout.paragraph_area,null);
            holder = new ParagraphViewHolder(v);
        }else if(viewType ==  ViewType_Field) {
            // Field and Pattern inflate the same layout but stay separate view types. RecyclerView
            // pools and recycles their holders apart from each other, and the type is still
            // available from each holder.
            View v = View.inflate(MyApplication.getContext(),R.layout.paragraph_pattern_tightmode,null);
            holder = new ParagraphViewHolder(v);
        }else if(viewType ==  ViewType_Module) {
            View v = View.inflate(MyApplication.getContext(),R.layout.paragraph_module,null);
            holder = new ParagraphViewHolder(v);
        }else if(viewType ==  ViewType_Pattern) {
            View v = View.inflate(MyApplication.getContext(),R.layout.paragraph_pattern_tightmode,null);
            holder = new ParagraphViewHolder(v);
        }else if(viewType ==  ViewType_Comment) {
            View v = View.inflate(MyApplication.getContext(),R.layout.paragraph_comment,null);
            holder = new ParagraphViewHolder(v);
        }else if(viewType ==  ViewType_Attr) {
            View v = View.inflate(MyApplication.getContext(),R.layout.paragraph_attr,null);
            holder = new ParagraphViewHolder(v);
        }else if(viewType ==  ViewType_Meaning_Attr) {
            View v = View.inflate(MyApplication.getContext(),R.layout.paragraph_meaning_attr,null);
            holder = new ParagraphViewHolder(v);
        }else if(viewType == ViewType_Chapter_Index) {
            View v = View.inflate(MyApplication.getContext(), R.layout.paragraph_chapter_index_item, null);
            holder = new ParagraphViewHolder(v);
        }else if(viewType == ViewType_Section_Index_BySearch) {
            View v = View.inflate(MyApplication.getContext(), R.layout.paragraph_section_index_leaf_simple_item, null);
            holder = new ParagraphViewHolder(v);
        }else if(viewType == ViewType_Section_Index_By_Sentence_Group) {
            View v = View.inflate(MyApplication.getContext(), R.layout.paragraph_section_index_item_by_sentence_group, null);
            holder = new ParagraphViewHolder(v);
        }else if(viewType == ViewType_Section_Title) {
            View v = View.inflate(MyApplication.getContext(), R.layout.book_section_head_item, null);
            holder = new ParagraphViewHolder(v);
        }else if(viewType == ViewType_Chinese_Sentence_Line) {
            View v = View.inflate(MyApplication.getContext(), R.layout.paragraph_chinese_index_item_with_seq, null);
            holder = new ParagraphViewHolder(v);
        }else if(viewType == ViewType_Section_Sub) {
            View v = View.inflate(MyApplication.getContext(), R.layout.paragraph_section_sub_item, null);
            holder = new ParagraphViewHolder(v);
        }else if(viewType == ViewType_Section_Group) {
            View v = View.inflate(MyApplication.getContext(), R.layout.paragraph_section_group_item, null);
            holder = new ParagraphViewHolder(v);
        }else if(viewType == ViewType_Section_FullText) {
            View v = View.inflate(MyApplication.getContext(), R.layout.paragraph_meaning_example_fulltext, null);
            holder = new ParagraphViewHolder(v);
        }else if(viewType == ViewType_Section_Form_Sub) {
            View v = View.inflate(MyApplication.getContext(), R.layout.paragraph_form_sub_item, null);
            holder = new ParagraphViewHolder(v);
        } else if (viewType == ViewType_Section_Form_Expression_List) {
            View v = View.inflate(MyApplication.getContext(), R.layout.paragraph_form_leaf_item_with_two_part, null);
            holder = new ParagraphViewHolder(v);
        } else if(viewType == ViewType_Exam_Word_Setting) {
            View v = View.inflate(MyApplication.getContext(), R.layout.book_exam_word_setting_item, null);
            holder = new ParagraphViewHolder(v);
        } else if(viewType == ViewType_Hide_Example_Setting) {
            View v = View.inflate(MyApplication.getContext(), R.layout.paragraph_hide_language, null);
            holder = new ParagraphViewHolder(v);
        } else if(viewType == ViewType_Expression_DetailPage_Outline) {
            View v = View.inflate(MyApplication.getContext(), R.layout.paragraph_expression_page_outline, null);
            holder = new ParagraphViewHolder(v);
        } else if(viewType == ViewType_Expression_Unit) {
            View v = View.inflate(MyApplication.getContext(), R.layout.paragraph_expression_unit_item, null);
            holder = new ParagraphViewHolder(v);
        } else if(viewType == ViewType_Expression_Portrait_horizontal) {
            View v = View.inflate(MyApplication.getContext(), R.layout.paragraph_expression_portrait_horizontal, null);
            holder = new ParagraphViewHolder(v);
        } else if(viewType == ViewType_Expression_Portrait_Vertical) {
            View v = View.inflate(MyApplication.getContext(), R.layout.paragraph_expression_portrait_vertical, null);
            holder = new ParagraphViewHolder(v);
        } else if(viewType == ViewType_Expression_Portrait_Vertical_WithSwtich) {
            View v = View.inflate(MyApplication.getContext(), R.layout.paragraph_expression_portrait_vertical_with_switch, null);
            holder = new ParagraphViewHolder(v);
        } else if(viewType == ViewType_Expression_Classified) {
            View v = View.inflate(MyApplication.getContext(), R.layout.paragraph_expression_classified_item, null);
            holder = new ParagraphViewHolder(v);
        } else if(viewType == ViewType_Expression_Level_Color_Line) {
            View v = View.inflate(MyApplication.getContext(), R.layout.paragraph_expression_level_color_line, null);
            holder = new ParagraphViewHolder(v);
        } else if(viewType == ViewType_Expression_Level_GrammarGroup_Line) {
            View v = View.inflate(MyApplication.getContext(), R.layout.paragraph_expression_level_grammargroup_item, null);
            holder = new ParagraphViewHolder(v);
        } else if(viewType == ViewType_Expression) {
            View v = View.inflate(MyApplication.getContext(), R.layout.paragraph_expression, null);
            holder = new ParagraphViewHolder(v);
        } else if(viewType == ViewType_Expression_WithBK_WordOnly) {
            View v = View.inflate(MyApplication.getContext(), R.layout.paragraph_expression_withbk_wordonly, null);
            holder = new ParagraphViewHolder(v);
        } else if(viewType == ViewType_Expression_WithBK_Meaning) {
            View v;
            // The flag is read only when a holder is created. Holders already made for this type
            // keep the layout chosen at that time. Changing the flag later affects only holders
            // created afterwards.
            if(WordGroupHomeActivity.is_inner_test) {
                v = View.inflate(MyApplication.getContext(), R.layout.paragraph_expression_withbk_meaning_smallfont, null);
            } else {
                // Without the flag, this type inflates the same layout as
                // ViewType_Expression_Classified. It keeps its own code, so the two do not share
                // recycled holders.
                v = View.inflate(MyApplication.getContext(), R.layout.paragraph_expression_classified_item, null);
            }
            holder = new ParagraphViewHolder(v);

        } else if(viewType == ViewType_Expression_Multi) {
            View v = View.inflate(MyApplication.getContext(), R.layout.paragraph_expression_multi, null);
            holder = new ParagraphViewHolder(v);
        } else if(viewType == ViewType_Expression_with_more) {
            View v = View.inflate(MyApplication.getContext(), R.layout.paragraph_expression_with_more, null);
            holder = new ParagraphViewHolder(v);
        } else if(viewType == ViewType_Scenario_WithBK) {
            View v = View.inflate(MyApplication.getContext(), R.layout.paragraph_scenario_link, null);
            holder = new ParagraphViewHolder(v);
        } else if(viewType == ViewType_Meaning_Unit) {
            View v = View.inflate(MyApplication.getContext(), R.layout.paragraph_meaning_unit_item, null);
            holder = new ParagraphViewHolder(v);
        } else if(viewType == ViewType_Meaning_FullText) {
            // Same layout as ViewType_Section_FullText, with a separate recycling pool.
            View v = View.inflate(MyApplication.getContext(), R.layout.paragraph_meaning_example_fulltext, null);
            holder = new ParagraphViewHolder(v);
        } else if(viewType == ViewType_Meaning_Snapshot_Unit) {
            View v = View.inflate(MyApplication.getContext(), R.layout.paragraph_meaning_snapshot_unit, null);
            holder = new ParagraphViewHolder(v);
        } else if(viewType == ViewType_Meaning_Snapshot_Title) {
            View v = View.inflate(MyApplication.getContext(), R.layout.paragraph_meaning_snapshot_title, null);
            holder = new ParagraphViewHolder(v);
        } else if(viewType == ViewType_Meaning_Color_Line) {
            View v = View.inflate(MyApplication.getContext(), R.layout.paragraph_meaning_color_line_item, null);
            holder = new ParagraphViewHolder(v);
        } else if(viewType == ViewType_EngSentence_Text) {
            View v = View.inflate(MyApplication.getContext(), R.layout.paragraph_engsentence_text_with_seq, null);
            holder = new ParagraphViewHolder(v);
        } else if(viewType == ViewType_Example) {
            // Example, ExampleV and ExampleT all inflate this same layout; only the view-type code
            // differs.
            View v = View.inflate(MyApplication.getContext(), R.layout.paragraph_example_with_voice_tightmode, null);
            holder = new ParagraphViewHolder(v);
        } else if(viewType == ViewType_ExampleV) {
            View v = View.inflate(MyApplication.getContext(), R.layout.paragraph_example_with_voice_tightmode, null);
            holder = new ParagraphViewHolder(v);
        } else if(viewType == ViewType_BExampleV) {
            View v = View.inflate(MyApplication.getContext(), R.layout.paragraph_example_with_voice_bigfont_center, null);
            holder = new ParagraphViewHolder(v);
        } else if(viewType == ViewType_ExampleT) {
            View v = View.inflate(MyApplication.getContext(), R.layout.paragraph_example_with_voice_tightmode, null);
            holder = new ParagraphViewHolder(v);
        } else if(viewType == ViewType_Dialoague1) {
            View v = View.inflate(MyApplication.getContext(), R.layout.paragraph_example_left, null);
            holder = new ParagraphViewHolder(v);
        } else if(viewType == ViewType_Dialoague2) {
            View v = View.inflate(MyApplication.getContext(), R.layout.paragraph_example_right, null);
            holder = new ParagraphViewHolder(v);
        } else if(viewType == ViewType_Open_Voice_Search) {
            View v = View.inflate(MyApplication.getContext(), R.layout.paragraph_open_voice_search, null);
            holder = new ParagraphViewHolder(v);
        } else if(viewType == ViewType_Voice_Search_Chinese_Item) {
            View v = View.inflate(MyApplication.getContext(), R.layout.paragraph_voice_search_chinese_item, null);
            holder = new ParagraphViewHolder(v);
        } else if(viewType == ViewType_Book_Search) {
            View v = View.inflate(MyApplication.getContext(), R.layout.paragraph_book_search, null);
            holder = new ParagraphViewHolder(v);
        } else if(viewType == ViewType_Section_Link) {
            View v = View.inflate(MyApplication.getContext(), R.layout.paragraph_section_link, null);
            holder = new ParagraphViewHolder(v);
        } else if(viewType == ViewType_Expression_Link) {
            // Same layout as ViewType_Section_Link.
            View v = View.inflate(MyApplication.getContext(), R.layout.paragraph_section_link, null);
            holder = new ParagraphViewHolder(v);
        } else if(viewType == ViewType_Picture_Link) {
            View v = View.inflate(MyApplication.getContext(), R.layout.paragraph_image_with_text, null);
            holder = new ParagraphViewHolder(v);
        } else if(viewType == ViewType_Book_Item) {
            // Book, Oral, Clip, Material and Web items share one row layout. Each still gets its
            // own recycling pool because its code differs.
            View v = View.inflate(MyApplication.getContext(), R.layout.oral_leaf_item_with_left_image, null);
            holder = new ParagraphViewHolder(v);
        } else if(viewType == ViewType_Oral_Item) {
            View v = View.inflate(MyApplication.getContext(), R.layout.oral_leaf_item_with_left_image, null);
            holder = new ParagraphViewHolder(v);
        } else if(viewType == ViewType_Clip_Item) {
            View v = View.inflate(MyApplication.getContext(), R.layout.oral_leaf_item_with_left_image, null);
            holder = new ParagraphViewHolder(v);
        } else if(viewType == ViewType_Material_Item) {
            View v = View.inflate(MyApplication.getContext(), R.layout.oral_leaf_item_with_left_image, null);
            holder = new ParagraphViewHolder(v);
        } else if(viewType == ViewType_Web_Item) {
            View v = View.inflate(MyApplication.getContext(), R.layout.oral_leaf_item_with_left_image, null);
            holder = new ParagraphViewHolder(v);
        } else if(viewType == ViewType_Web_Link) {
            // Web link, web search and web image rows share this layout.
            View v = View.inflate(MyApplication.getContext(), R.layout.paragraph_webimage, null);
            holder = new ParagraphViewHolder(v);
        } else if(viewType == ViewType_Web_Search) {
            View v = View.inflate(MyApplication.getContext(), R.layout.paragraph_webimage, null);
            holder = new ParagraphViewHolder(v);
        } else if(viewType == ViewType_Web_Image) {
            View v = View.inflate(MyApplication.getContext(), R.layout.paragraph_webimage, null);
            holder = new ParagraphViewHolder(v);
        } else if(viewType == ViewType_Web_Embed) {
            View v = View.inflate(MyApplication.getContext(), R.layout.paragraph_web_embed, null);
            holder = new ParagraphViewHolder(v);
        } else if(viewType == ParagraphAreaAdapter.ViewType_Web_Video) {
            View v = View.inflate(MyApplication.getContext(), R.layout.paragraph_web_video, null);
            holder = new ParagraphViewHolder(v);
        } else if(viewType == ParagraphAreaAdapter.ViewType_WebVideo_Horiz) {
            View v = View.inflate(MyApplication.getContext(), R.layout.paragraph_web_video_horiz, null);
            holder = new ParagraphViewHolder(v);
        } else if(viewType == ParagraphAreaAdapter.ViewType_WebVideo_Link) {
            View v = View.inflate(MyApplication.getContext(), R.layout.paragraph_web_video_link, null);
            holder = new ParagraphViewHolder(v);
        } else if (viewType == ParagraphAreaAdapter.ViewType_Web_Video_Mask) {
            View v = View.inflate(MyApplication.getContext(), R.layout.paragraph_web_video_mask, null);
            holder = new ParagraphViewHolder(v);
        } else if(viewType == ViewType_Image) {
            // Image, Gif and Image_Fixed share one layout. Gif_Full and Image_Full share its _full
            // counterpart.
            View v = View.inflate(MyApplication.getContext(), R.layout.paragraph_image_with_text_and_source, null);
            holder = new ParagraphViewHolder(v);
        } else if(viewType == ViewType_Gif) {
            View v = View.inflate(MyApplication.getContext(), R.layout.paragraph_image_with_text_and_source, null);
            holder = new ParagraphViewHolder(v);
        } else if(viewType == ViewType_Image_Fixed) {
            View v = View.inflate(MyApplication.getContext(), R.layout.paragraph_image_with_text_and_source, null);
            holder = new ParagraphViewHolder(v);
        } else if(viewType == ViewType_Gif_Full) {
            View v = View.inflate(MyApplication.getContext(), R.layout.paragraph_image_with_text_and_source_full, null);
            holder = new ParagraphViewHolder(v);
        } else if(viewType == ViewType_Image_Full) {
            View v = View.inflate(MyApplication.getContext(), R.layout.paragraph_image_with_text_and_source_full, null);
            holder = new ParagraphViewHolder(v);
        } else if(viewType == ViewType_TextCenter) {
            View v = View.inflate(MyApplication.getContext(), R.layout.paragraph_textcenter, null);
            holder = new ParagraphViewHolder(v);
        } else if(viewType == ViewType_Text) {
            View v = View.inflate(MyApplication.getContext(), R.layout.paragraph_text, null);
            holder = new ParagraphViewHolder(v);
        } else if(viewType == ViewType_Plain) {
            View v = View.inflate(MyApplication.getContext(), R.layout.paragraph_plain, null);
            holder = new ParagraphViewHolder(v);
        } else if(viewType == ViewType_PlainFrame) {
            View v = View.inflate(MyApplication.getContext(), R.layout.paragraph_plainframe, null);
            holder = new ParagraphViewHolder(v);
        } else if(viewType == ViewType_PlainIcon) {
            View v = View.inflate(MyApplication.getContext(), R.layout.paragraph_plainicon, null);
            holder = new ParagraphViewHolder(v);
        } else if(viewType == ViewType_Plainlist) {
            View v = View.inflate(MyApplication.getContext(), R.layout.paragraph_plainlist, null);
            holder = new ParagraphViewHolder(v);
        } else if(viewType == ViewType_Headline) {
            View v = View.inflate(MyApplication.getContext(), R.layout.paragraph_headline, null);
            holder = new ParagraphViewHolder(v);
        } else if(viewType == ViewType_Area_Headline) {
            View v = View.inflate(MyApplication.getContext(), R.layout.paragraph_headline_area, null);
            holder = new ParagraphViewHolder(v);
        } else if(viewType == ViewType_Done) {
            View v = View.inflate(MyApplication.getContext(), R.layout.paragraph_done, null);
            holder = new ParagraphViewHolder(v);
        } else if(viewType == ViewType_Show_Detail) {
            View v = View.inflate(MyApplication.getContext(), R.layout.paragraph_show_detail, null);
            holder = new ParagraphViewHolder(v);
        } else if(viewType == ViewType_Voice_SentenceRule) {
            View v = View.inflate(MyApplication.getContext(), R.layout.paragraph_voice_sentence_rule_item, null);
            holder = new ParagraphViewHolder(v);
        } else if(viewType == ViewType_QA) {
            View v = View.inflate(MyApplication.getContext(), R.layout.paragraph_qa_item, null);
            holder = new ParagraphViewHolder(v);
        } else if(viewType == ViewType_NoticeBoard) {
            View v = View.inflate(MyApplication.getContext(), R.layout.paragraph_noticeboard_item, null);
            holder = new ParagraphViewHolder(v);
        } else if(viewType == ViewType_Unit_Image) {
            View v = View.inflate(MyApplication.getContext(), R.layout.paragraph_unit_image, null);
            holder = new ParagraphViewHolder(v);
        } else if(viewType == ViewType_ListPlay) {
            // ListPlay reuses the layout of ViewType_Picture_Link.
            View v = View.inflate(MyApplication.getContext(), R.layout.paragraph_image_with_text, null);
            holder = new ParagraphViewHolder(v);
        } else if(viewType == ViewType_Not_Member) {
            View v = View.inflate(MyApplication.getContext(), R.layout.paragraph_not_member, null);
            holder = new ParagraphViewHolder(v);
        } else if(viewType == ViewType_Appendix) {
            View v = View.inflate(MyApplication.getContext(), R.layout.paragraph_appendix, null);
            holder = new ParagraphViewHolder(v);
        } else if(viewType == ViewType_SwitchControl) {
            View v = View.inflate(MyApplication.getContext(), R.layout.paragraph_switch_control, null);
            holder = new ParagraphViewHolder(v);
        } else if(viewType == ViewType_Division) {
            View v = View.inflate(MyApplication.getContext(), R.layout.paragraph_division_tightmode, null);
            holder = new ParagraphViewHolder(v);
        } else if(viewType == ViewType_Division_Field) {
            View v = View.inflate(MyApplication.getContext(), R.layout.paragraph_division_field, null);
            holder = new ParagraphViewHolder(v);
        } else if(viewType == ViewType_AudioVoid) {
            View v = View.inflate(MyApplication.getContext(), R.layout.paragraph_uihide, null);
            holder = new ParagraphViewHolder(v);
        } else if(viewType == ViewType_Gap) {
            View v = View.inflate(MyApplication.getContext(), R.layout.paragraph_gap, null);
            holder = new ParagraphViewHolder(v);
        } else {
            // A code that matches no branch above lands here, including a new constant added
            // without its own branch. It fails silently: a holder is created around item_void and
            // no error is raised. Adding a view type therefore needs both a unique constant and a
            // branch in this chain.
            View v = View.inflate(MyApplication.getContext(), R.layout.item_void, null);
            holder = new ParagraphViewHolder(v);
        }

        return holder;

    }
}
