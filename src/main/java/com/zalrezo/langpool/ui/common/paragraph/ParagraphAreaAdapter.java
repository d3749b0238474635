package com.zalrezo.langpool.ui.common.paragraph;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.bean.ParagraphBean;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.language.ExamGroupEntity;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.holder.ParagraphViewHolder;
import com.zalrezo.langpool.ui.common.holder.SPListenerHolder;
import com.zalrezo.langpool.ui.common.web.SPWebView;
import com.zalrezo.langpool.ui.language.exam.WordGroupHomeActivity;
import com.zalrezo.langpool.ui.video.MyVideoEmbeddedView;
import com.zalrezo.langpool.ui.video.SPWebVideoEmbeddedView;
import com.zalrezo.langpool.utils.LogUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ParagraphAreaAdapter extends RecyclerView.Adapter{

    /**
     * Every view type below is a plain static int, so it can be reassigned at run time. This one
     * has no initializer and is 0. RecyclerView hands onCreateViewHolder only the int, so each
     * value must stay distinct. Two types sharing a number would get each other's holder.
     */
    public static int ViewType_Head;
    public static int ViewType_Title=2;
    public static int ViewType_SubTitle=3;
    public static int ViewType_ExpressionTitle=5;
    public static int ViewType_Section_Title=6;
    public static int ViewType_Page_Title=8;

    /**
     * Static, so it is shared by every adapter instance. Each paramInit call overwrites it with
     * that activity's short-side width.
     */
    private static int Screen_Width_By_Short_Side;

    //Sparticle
    public static int ViewType_Caption = 10;
    public static int ViewType_Caption_TextMode = 11;
    public static int ViewType_Caption_WithImage = 13;

    //Area
    public static int ViewType_Area = 100;
    public static int ViewType_Field = 103;
    public static int ViewType_Module = 105;
    public static int ViewType_Module_Middle = 106;
    public static int ViewType_Pattern=110;
    public static int ViewType_Pattern_TextMode=111;
    public static int ViewType_Comment=115;
    public static int ViewType_Attr=118;
    public static int ViewType_Meaning_Attr = 119;

    //Section
    public static int ViewType_Chapter_Index = 120;
    public static int ViewType_Section_Sub=121;
    public static int ViewType_Section_Group=122;
    public static int ViewType_Section_FullText = 123;
    public static int ViewType_Section_Form_Sub=124;
    public static int ViewType_Section_Form_Expression_List=125;
    public static int ViewType_Section_Index_BySearch = 126;
    public static int ViewType_Section_Index_By_Sentence_Group = 127;
    public static int ViewType_Chinese_Sentence_Line = 128;

    //Exam_Word_Setting
    public static int ViewType_Exam_Word_Setting = 129;

    //Expression
    public static int ViewType_Expression_DetailPage_Outline=135;
    public static int ViewType_Expression_Unit=136;
    public static int ViewType_Expression_Portrait_horizontal=138;
    public static int ViewType_Expression_Portrait_Vertical=139;
    public static int ViewType_Expression_Portrait_Vertical_WithSwtich = 140;
    public static int ViewType_Expression_Classified = 143;
    public static int ViewType_Expression = 144;
    public static int ViewType_Expression_WithBK_WordOnly = 145;
    public static int ViewType_Expression_WithBK_Meaning = 146;
    public static int ViewType_Expression_Multi = 147;
    public static int ViewType_Expression_with_more = 148;
    public static int ViewType_Expression_Level_Color_Line = 149;
    public static int ViewType_Expression_Level_GrammarGroup_Line = 150;


    //Meaning
    public static int ViewType_Meaning_Unit=151;
    public static int ViewType_Meaning=154;
    public static int ViewType_Meaning_TextMode = 155;
    public static int ViewType_Meaning_FullText = 156;
    public static int ViewType_Meaning_Snapshot_Title = 157;
    public static int ViewType_Meaning_Snapshot_Unit = 158;
    public static int ViewType_Meaning_Color_Line = 159;

    //Example-Sentence
    public static int ViewType_Example=160;
    public static int ViewType_ExampleT=169;
    public static int ViewType_EngSentence_Text = 170;
    public static int ViewType_Hide_Example_Setting = 190;
    public static int ViewType_ExampleV=161;
    public static int ViewType_BExampleV = 167;

    public static int ViewType_Dialoague1 = 181;
    public static int ViewType_Dialoague2 = 182;
    public static int ViewType_Scenario_WithBK = 196;
    // voice
    public static int ViewType_Book_Search= 200;
    public static int ViewType_Open_Voice_Search = 201;
    public static int ViewType_Voice_Search_Chinese_Item = 202;
    public static int ViewType_Voice_SentenceRule = 206;
    // item
    public static int ViewType_Section_Link= 220;
    public static int ViewType_Expression_Link= 223;
    public static int ViewType_Picture_Link = 225;
    public static int ViewType_Oral_Item = 233;
    public static int ViewType_Book_Item= 230;
    public static int ViewType_Clip_Item= 235;
    public static int ViewType_Material_Item = 236;
    // Web
    public static int ViewType_Web_Item = 300;
    public static int ViewType_Web_Link = 303;

    public static int ViewType_Web_Video = 310;
    public static int ViewType_WebVideo_Horiz = 311;
    public static int ViewType_WebVideo_Link = 313;

    public static int ViewType_Web_Embed = 315;
    public static int ViewType_Web_Search = 320;
    public static int ViewType_Web_Image = 330;
    public static int ViewType_Web_Video_Mask = 341;

    // n media
    public static int ViewType_Image = 350;
    public static int ViewType_Gif = 351;
    public static int ViewType_Gif_Full = 357;
    public static int ViewType_Image_Fixed = 355;
    public static int ViewType_Image_Full = 356;
    public static int ViewType_Image_Flexible = 359;
    public static int ViewType_Text = 360;
    public static int ViewType_Plain = 361;
    public static int ViewType_PlainFrame = 362;
    public static int ViewType_PlainIcon = 363;
    public static int ViewType_Plainlist = 365;
    public static int ViewType_TextCenter = 370;
    public static int ViewType_Headline = 380;
    public static int ViewType_Area_Headline = 381;
    // nav
    public static int ViewType_Done = 500;
    public static int ViewType_ListPlay=506;
    public static int ViewType_Show_Detail = 508;
    public static int ViewType_Unit_Image = 503;
    // function
    public static int ViewType_SwitchControl=606;
    public static int ViewType_QA=530;
    public static int ViewType_NoticeBoard = 533;
    public static int ViewType_Not_Member = 600;
    public static int ViewType_Appendix = 608;
    public static int ViewType_Division = 601;
    public static int ViewType_Division_Field = 602;
    public static int ViewType_Gap = 707;

    /**
     * Returned for a null paragraph, for any type string not matched in myGetItemViewType, and
     * when working out the type throws. getItemViewType and onCreateViewHolder therefore always
     * yield some row.
     */
    public static int ViewType_Void = 703;
    public static int ViewType_AudioVoid = 706;




// Listener

    public interface onAdapterMemberListener{
        void onClickNotMember();
    }

    /**
     * The section callbacks carry the adapter position plus the section id, so a listener can act
     * without looking the item up again.
     */
    public interface onAdapterSectionListener{
        void onClickSection(int position,String section_id);

        void onClickSectionFormLeaf(int position,String section_id);

        void onClickExamSetting();

        void onBookRangeSettingChange(String type);

        void onClickShowOrHideAll(int position);

    }

    /**
     * Every audio-bar callback takes the adapter position of the row it came from. The onIs... and
     * onLoad... methods are queried for the row's current state rather than stored in the adapter.
     */
    public interface onAudioBarListener{

        void onClickClose(int position);

        void onClickGoogleOne(int position);

        void onClickGoogleAll(int position);

        void onClickMarkExample(int position);

        void onClickInnerRecord(int position);

        void onClickRecycle(int position);

        void onClickMore(int position);

        void onClickUncover(int position);

        void onClickPlayOrPause(int position);

        void onClickSpeed(boolean isSlow,int position);

        boolean onIsOneRecycle(int position);

        boolean onIsAllRecycle(int position);

        int onLoadPlayOrPauseStat(int position);

    }

    /**
     * The video area asks these methods for both existence and selection state on each query. The
     * adapter keeps no copy of which video is selected.
     */
    public interface onVideoAreaListener {
        boolean onIsShowVideoArea();

        void onClickTeachingVideo();

        void onClickClipVideo();

        void onClickConnectingVideo();

        boolean onIsExistClipVideo();

        boolean onIsSelectedClipVideo();

        boolean onIsExistConnectingVideo();

        boolean onIsSelectedConnectingVideo();

        boolean onIsExistTeachingVideo();

        boolean onIsSelectedTeachingVideo();
    }

    /**
     * onLoadSelectedItem returns an int, while onIsSelected answers for a single position.
     */
    public interface onWebsAreaListener {
        boolean onIsSelected(int position);

        void onClickItem(int position);

        int onLoadSelectedItem();
    }

    /**
     * Set only through paramInit; until then activity, listener and paragraph_list are null.
     */
    public Activity activity;
    private List<ParagraphBean> paragraph_list;
    private onAdapterListener listener;
    private onAdapterMemberListener member_listener;
    private ParagraphAreaView.onExpressionListener exp_listener;
    private onAudioBarListener audioBarlistener;
    private onVideoAreaListener videoArealistener;
    private onWebsAreaListener websArealistener;
    private onAdapterSectionListener section_listener;
    private SPListenerHolder.onViewListener viewListener;
    private SPWebVideoEmbeddedView my_web_video;
    private MyVideoEmbeddedView my_video;

    private Map<String, SPWebView> web_view_map;

    private ExamGroupEntity exam_group_entity;

    /**
     * Static, so these four values are shared across all adapter instances, not reset per list.
     */
    private static String meaning_selected = "";
    private static String meaning_unit_zoom_type = "full ";
    private static String expression_zoom_type = "full ";
    private static String expression_unit_zoom_type = "full ";

    /**
     * Click trackers start at -1 for int positions and the empty string for text.
     */
    public String word_clicked = "";
    public int section_index_seq_clicked = -1;
    public int chapter_index_seq_clicked = -1;
    public int seq_clicked = -1;
    public int example_text2_seq_clicked = -1;
    public int text_index_seq_clicked = -1;
    public String expression_form_word_clicked = "";
    public String expression_form_text_clicked = "";
    public int expression_form_leaf_seq_clicked = -1;
    public String weburl_last = "";
    public String source_type;
    private boolean is_wordgroup_caption_all = false;
    private boolean is_show_meaning_unit_all = true;
    private boolean is_show_meaning_example_fulltext = false;
    /**
     * Copies the static flag's value once, when the adapter is constructed. Later changes to
     * WordGroupHomeActivity.is_open_wordgroup_story are not seen here.
     */
    public boolean is_open_wordgroup_story = WordGroupHomeActivity.is_open_wordgroup_story;


    /**
     * Must run before the adapter is used. It supplies the list the item count and view types read
     * from, and creates the map stopWebView walks.
     */
    public void paramInit(Activity activity, onAdapterListener listener, List<ParagraphBean> paragraph_list) {
        this.activity = activity;
        this.listener = listener;
        this.paragraph_list = paragraph_list;
        // A new empty map on every call, so any web views recorded before a repeated paramInit are
        // no longer reachable from stopWebView.
        web_view_map = new HashMap<>();
        Screen_Width_By_Short_Side = SPViewUtil.getWidthByShortSide(activity);
    }

    /**
     * Only has an effect once exam_group_entity has been set; otherwise it does nothing.
     */
    public void clearCache(){
        if (exam_group_entity != null){
            exam_group_entity.clearCache();
        }
    }

    /**
     * Any exception from stopping playback is logged and swallowed so callers can invoke this
     * freely.
     */
    public void stopVideo(){
        try {
            if (my_video != null)
                my_video.stopAll();
        } catch (Exception e) {
            LogUtil.printError(e);
        }
    }

    /**
     * Stops the single embedded web video first, then every web view recorded in the map. Null map
     * entries are skipped.
     */
    public void stopWebView(){
        try {
            if (my_web_video != null)
                my_web_video.stopWebView();
            // An exception here, including one from a map that paramInit never created, ends the
            // loop and is only logged.
            for (String key : web_view_map.keySet()){
                SPWebView my_view = web_view_map.get(key);
                if (my_view != null)
                    my_view.onStopWebView();
            }
        } catch (Exception e) {
            LogUtil.printError(e);
        }
    }


    @Override
    public int getItemCount() {
        // A list not yet supplied by paramInit counts as empty.
        if (paragraph_list == null)
            return 0;
        return paragraph_list.size();
    }

    /**
     * Wraps the lookup so a bad position or a failing bean becomes an empty void row instead of a
     * crash during layout.
     */
    @Override
    public int getItemViewType(int position) {
        try{
            return myGetItemViewType(position);
        }catch (Exception e){
            LogUtil.printError(e);
            return ViewType_Void;
        }
    }

    public int myGetItemViewType(int position){
        // Throws for a position outside the list or when paragraph_list is null. The caller turns
        // that into ViewType_Void.
        ParagraphBean paragraph = paragraph_list.get(position);
        if (paragraph == null)
            return ViewType_Void;
        // Matching below uses exact, case-sensitive equals, so the order of the branches does not
        // affect the result. For example "section-index" and "section-index-bysearch" cannot
        // shadow each other.
        String type = SPStringUtil.checkNull(paragraph.getType());
        if (type.equals("title")){
            return ViewType_Title;
        }else if (type.equals("subtitle")){
            return ViewType_SubTitle;
        }else if (type.equals("expression-title")){
            return ViewType_ExpressionTitle;
        }else if (type.equals("section-title")){
            return ViewType_Section_Title;
        }else if (type.equals("page-title")){
            return ViewType_Page_Title;
        }else if (type.equals("caption")){
            return ViewType_Caption;
        }else if (type.equals("caption-withimage")){
            return ViewType_Caption_WithImage;
        }else if (type.equals("area")){
            return ViewType_Area;
        }else if (type.equals("field")){
            return ViewType_Field;
        }else if (type.equals("module")){
            return ViewType_Module;
        }else if (type.equals("pattern")){
            return ViewType_Pattern;
        }else if (type.equals("comment")){
            return ViewType_Comment;
        }else if (type.equals("attr")){
            return ViewType_Attr;
        }else if (type.equals("meaning-attr")){
            return ViewType_Meaning_Attr;
        }else if (type.equals("chapter-index")){
            return ViewType_Chapter_Index;
        }else if (type.equals("section-index-bysearch")){
            return ViewType_Section_Index_BySearch;
        }else if (type.equals("section-index")){
            return ViewType_Section_Index_By_Sentence_Group;
        }else if (type.equals("chnline")){
            return ViewType_Chinese_Sentence_Line;
        }else if (type.equals("section-sub")){
            return ViewType_Section_Sub;
        }else if (type.equals("grammar-group")){
            return ViewType_Section_Group;
        }else if (type.equals("section-fulltext")){
            return ViewType_Section_FullText;
        }else if (type.equals("section-form-sub")){
            return ViewType_Section_Form_Sub;
        }else if (type.equals("section-form-expression-list")){
            return ViewType_Section_Form_Expression_List;
        }else if (type.equals("exam-word-setting")){
            return ViewType_Exam_Word_Setting;
        }else if (type.equals("example-setting")){
            return ViewType_Hide_Example_Setting;
        }else if (type.equals("expression-outline")){
            return ViewType_Expression_DetailPage_Outline;
        }else if (type.equals("expression-unit")){
            return ViewType_Expression_Unit;
        }else if (type.equals("expression-unit-teaching")){
            return ViewType_Expression_Portrait_horizontal;
        }else if (type.equals("expression-portrait")){
            return ViewType_Expression_Portrait_Vertical;
        }else if (type.equals("expression-portrait-switch")){
            return ViewType_Expression_Portrait_Vertical_WithSwtich;
        }else if (type.equals("expression-classified")){
            return ViewType_Expression_Classified;
        }else if (type.equals("expression-level-color-line")){
            return ViewType_Expression_Level_Color_Line;
        }else if (type.equals("expression-level-grammargroup-line")){
            return ViewType_Expression_Level_GrammarGroup_Line;
        }else if (type.equals("expression")){
            return ViewType_Expression;
        }else if (type.equals("expression-bk")){
            return ViewType_Expression_WithBK_WordOnly;
        }else if (type.equals("expression-with-meaning")){
            return ViewType_Expression_WithBK_Meaning;
        }else if (type.equals("expression-multi")){
            return ViewType_Expression_Multi;
        }else if (type.equals("expression-with-more")){
            return ViewType_Expression_with_more;
        }else if (type.equals("scenario-link")){
            return ViewType_Scenario_WithBK;
        }else if (type.equals("meaning")){
            // Both "meaning" and "meaning-unit" map to the meaning-unit row.
            return ViewType_Meaning_Unit;
        }else if (type.equals("meaning-unit")){
            return ViewType_Meaning_Unit;
        }else if (type.equals("meaning-fulltext")){
            return ViewType_Meaning_FullText;
        }else if (type.equals("snapshot-title")){
            return ViewType_Meaning_Snapshot_Title;
        }else if (type.equals("snapshot-unit")){
            return ViewType_Meaning_Snapshot_Unit;
        }else if (type.equals("meaning-color-line")){
            return ViewType_Meaning_Color_Line;
        }else if (type.equals("example")||type.equals("sentence")){
            // Two type strings, "example" and "sentence", share one row type.
            return ViewType_Example;
        }else if (type.equals("audiovoid")){
            return ViewType_AudioVoid;
        }else if (type.equals("engsentence-text")){
            return ViewType_EngSentence_Text;
        }else if (type.equals("examplet")){
            return ViewType_ExampleT;
        }else if (type.equals("examplev")){
            // The "i" prefixed variant is rendered exactly like "examplev"; the same holds for
            // "ibexamplev" below.
            return ViewType_ExampleV;
        }else if (type.equals("iexamplev")){
            return ViewType_ExampleV;
        }else if (type.equals("bexamplev")){
            return ViewType_BExampleV;
        }else if (type.equals("ibexamplev")){
            return ViewType_BExampleV;
        }else if (type.equals("dialogue1")){
            return ViewType_Dialoague1;
        }else if (type.equals("dialogue2")){
            return ViewType_Dialoague2;
        }else if (type.equals("voice-search")){
            return ViewType_Open_Voice_Search;
        }else if (type.equals("voice-search-chinese-item")){
            return ViewType_Voice_Search_Chinese_Item;
        }else if (type.equals("book-search")){
            return ViewType_Book_Search;
        }else if (type.equals("section-link")){
            return ViewType_Section_Link;
        }else if (type.equals("expression-link")){
            return ViewType_Expression_Link;
        }else if (type.equals("picture-link")){
            return ViewType_Picture_Link;
        }else if (type.equals("book-item")){
            return ViewType_Book_Item;
        }else if (type.equals("oral-item")){
            return ViewType_Oral_Item;
        }else if (type.equals("clip-item")){
            return ViewType_Clip_Item;
        }else if (type.equals("material-item")){
            return ViewType_Material_Item;
        }else if (type.equals("web-item")){
            return ViewType_Web_Item;
        }else if (type.equals("web-link")){
            return ViewType_Web_Link;
        }else if (type.equals("web-embed")){
            return ViewType_Web_Embed;
        }else if (type.equals("web-video")){
            return ViewType_Web_Video;
        }else if (type.equals("webvideo-horiz")){
            return ViewType_WebVideo_Horiz;
        }else if (type.equals("webvideo-link")){
            return ViewType_WebVideo_Link;
        }else if (type.equals("web-search")){
            return ViewType_Web_Search;
        }else if (type.equals("web-mask")){
            return ViewType_Web_Video_Mask;
        }else if (type.equals("image-search")){
            // "image-search" and "web-image" both render as a web image row.
            return ViewType_Web_Image;
        }else if (type.equals("web-image")){
            return ViewType_Web_Image;
        }else if (type.equals("image")){
            return ViewType_Image;
        }else if (type.equals("gif")){
            return ViewType_Gif;
        }else if (type.equals("gif-full")){
            return ViewType_Gif_Full;
        }else if (type.equals("image-fixed")){
            return ViewType_Image_Fixed;
        }else if (type.equals("image-full")){
            return ViewType_Image_Full;
        }else if (type.equals("headline")){
            return ViewType_Headline;
        }else if (type.equals("area-headline")){
            return ViewType_Area_Headline;
        }else if (type.equals("text")){
            return ViewType_Text;
        }else if (type.equals("plain")){
            return ViewType_Plain;
        }else if (type.equals("plain-frame")){
            return ViewType_PlainFrame;
        }else if (type.equals("plain-icon")){
            return ViewType_PlainIcon;
        }else if (type.equals("plain-list")){
            return ViewType_Plainlist;
        }else if (type.equals("textcenter")){
            return ViewType_TextCenter;
        }else if (type.equals("done")){
            return ViewType_Done;
        }else if (type.equals("show-detail")){
            return ViewType_Show_Detail;
        }else if (type.equals("switch-control")){
            return ViewType_SwitchControl;
        }else if (type.equals("voice-sentence-rule")){
            return ViewType_Voice_SentenceRule;
        }else if (type.equals("qa")){
            return ViewType_QA;
        }else if (type.equals("notice-board")){
            return ViewType_NoticeBoard;
        }else if (type.equals("unit-image")){
            return ViewType_Unit_Image;
        }else if (type.equals("list-play")){
            return ViewType_ListPlay;
        }else if (type.equals("not-member")){
            return ViewType_Not_Member;
        }else if (type.equals("appendix")){
            return ViewType_Appendix;
        }else if (type.equals("division")){
            return ViewType_Division;
        }else if (type.equals("division-field")){
            return ViewType_Division_Field;
        }else if (type.equals("gap")){
            return ViewType_Gap;
        }else {
            // Unknown or empty type strings fall through to the void row.
            return ViewType_Void;
        }
    }

    /**
     * If building a holder throws, an empty void row is returned in its place, so a failing view
     * type shows as a blank item rather than crashing the list.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        try {
            return myCreateViewHolder(parent, viewType);
        } catch(Exception e){
            LogUtil.printError(e);
            // Inflated with the application context and no parent, since the failure may have come
            // from the parent or activity state.
            return new ParagraphViewHolder(View.inflate(MyApplication.getContext(), R.layout.item_void, null));
        }
    }
}
