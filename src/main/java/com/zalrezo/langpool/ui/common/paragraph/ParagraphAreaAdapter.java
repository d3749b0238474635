package com.zalrezo.langpool.ui.common.paragraph;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.zalrezo.langpool.R;
import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.bean.ParagraphBean;
import com.zalrezo.langpool.data.Constants;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.data.language.BookIndexLibrary;
import com.zalrezo.langpool.data.language.ExamEntity;
import com.zalrezo.langpool.data.language.ExamGroupEntity;
import com.zalrezo.langpool.data.language.FindEntity;
import com.zalrezo.langpool.data.language.SPLanguageUtil;
import com.zalrezo.langpool.data.language.VideoEntity;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPAudioBar;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.holder.ChapterViewHolder;
import com.zalrezo.langpool.ui.common.holder.ParagraphViewHolder;
import com.zalrezo.langpool.ui.common.holder.SPListenerHolder;
import com.zalrezo.langpool.ui.common.web.SPWebView;
import com.zalrezo.langpool.ui.language.book.SectionCardView;
import com.zalrezo.langpool.ui.language.exam.ExamWordNavigationView;
import com.zalrezo.langpool.ui.language.exam.ExpressionMeaningView;
import com.zalrezo.langpool.ui.language.exam.WordGroupHomeActivity;
import com.zalrezo.langpool.ui.language.tool.SPConfigView;
import com.zalrezo.langpool.ui.language.word.WordCardView;
import com.zalrezo.langpool.ui.mine.SPSuggestionView;
import com.zalrezo.langpool.ui.video.MyVideoEmbeddedView;
import com.zalrezo.langpool.ui.video.SPWebVideoEmbeddedView;
import com.zalrezo.langpool.utils.AppMarketUtils;
import com.zalrezo.langpool.utils.ImageLoaderUtil;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;
import com.zalrezo.langpool.utils.ToastUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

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
    /**
     * Each position given to the bind methods indexes this list.
     */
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
    /**
     * Holds the first MyVideoEmbeddedView that was set up. Once it is set, later video binds do
     * nothing, so only one embedded player ever exists.
     */
    private MyVideoEmbeddedView my_video;

    /**
     * Cache of loaded SPWebView instances. Keys are seq + "-webview-embed" or seq +
     * "-webview-mask". The two mask binders share a key, so a position keeps one web view
     * whichever of them binds it.
     */
    private Map<String, SPWebView> web_view_map;

    /**
     * Created lazily on the first bind that needs a meaning and reused for every later bind.
     * paramInit runs only at creation, so later subject changes are not applied to it.
     */
    private ExamGroupEntity exam_group_entity;

    /**
     * Static, so these four values are shared across all adapter instances, not reset per list.
     */
    private static String meaning_selected = "";
    private static String meaning_unit_zoom_type = "full ";
    /**
     * Static, so a fold or expand on any row applies to every row and every adapter. Only "small"
     * is tested for, so any other value means the expanded layout.
     */
    private static String expression_zoom_type = "full ";
    private static String expression_unit_zoom_type = "full ";

    /**
     * Click trackers start at -1 for int positions and the empty string for text.
     */
    public String word_clicked = "";
    /**
     * -1 means no section row is highlighted. Otherwise this holds the adapter position of the
     * last tapped section row.
     */
    public int section_index_seq_clicked = -1;
    /**
     * -1 means no chapter row is highlighted. Otherwise this holds the adapter position of the
     * last tapped chapter row.
     */
    public int chapter_index_seq_clicked = -1;
    /**
     * Adapter position of the last clicked row; -1 until a click sets it. It stores the position,
     * not the bean's own seq.
     */
    public int seq_clicked = -1;
    public int example_text2_seq_clicked = -1;
    public int text_index_seq_clicked = -1;
    public String expression_form_word_clicked = "";
    public String expression_form_text_clicked = "";
    public int expression_form_leaf_seq_clicked = -1;
    /**
     * URL of the last embedded web paragraph that was bound. A paragraph whose stat contains
     * "checklast" is skipped when its URL matches this one.
     */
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

    /* ****************** View Holder and Bind function by different paragraph  begin ******************* */

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Any exception thrown while binding is printed and swallowed, and the row keeps whatever
        // the recycled holder showed before. A ClassCastException from a holder that is not a
        // ParagraphViewHolder is swallowed the same way.
        try {
            this.myBindViewHolder(holder, position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void myBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only an index that isValidListAndSeq accepts is read. Otherwise the row is left unbound.
        ParagraphBean data = MyUtil.isValidListAndSeq(paragraph_list, position) ? paragraph_list.get(position) : null;
        if (null == data) return;
        String type = SPStringUtil.checkNull(data.getType());
        // A row with an empty type is left unbound.
        if (SPStringUtil.isEmpty(type)) {
            return;
        }
        // Types are compared top to bottom with equals, and only the first matching branch runs.
        // Unknown types leave the row unbound.
        if (type.equals("title")) {
            try {
                bindTitleViewHolder((ParagraphViewHolder) holder, position);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (type.equals("subtitle")) {
            bindSubTitleViewHolder((ParagraphViewHolder) holder, position);
        } else if (type.equals("expression-title")) {
            bindExpressionTitleViewHolder((ParagraphViewHolder) holder, position);
        } else if (type.equals("section-title")) {
            bindSectionTitleViewHolder((ParagraphViewHolder) holder, position);
        } else if (type.equals("page-title")) {
            bindPageTitleViewHolder((ParagraphViewHolder) holder, position);
        } else if (type.equals("caption")) {
            bindCaptionViewHolder((ParagraphViewHolder) holder, position);
        } else if (type.equals("caption-withimage")) {
            bindCaptionWithImageViewHolder((ParagraphViewHolder) holder, position);
        } else if (type.equals("area")) {
            bindAreaViewHolder((ParagraphViewHolder) holder, position);
        } else if (type.equals("field")) {
            bindFieldViewHolder((ParagraphViewHolder) holder, position);
            // Both binders run on the same holder in this order. Anything both set on one view
            // ends up as the one-line binder leaves it.
            bindFieldViewHolderByOneLine((ParagraphViewHolder) holder, position);
        } else if (type.equals("module")) {
            bindModuleViewHolder((ParagraphViewHolder) holder, position);
        } else if (type.equals("chapter-index")) {
            bindChapterIndexViewHolder((ParagraphViewHolder) holder, position);
        } else if (type.equals("section-index-bysearch")) {
            bindSectionIndexViewHolder((ParagraphViewHolder) holder, position);
        } else if (type.equals("section-index")) {
            bindSectionIndexViewHolderBySentenceGroup((ParagraphViewHolder) holder, position);
        } else if (type.equals("chnline")) {
            bindChineseLineViewHolder((ParagraphViewHolder) holder, position);
        } else if (type.equals("section-sub")) {
            bindSectionSubViewHolder((ParagraphViewHolder) holder, position);
        } else if (type.equals("grammar-group")) {
            bindSectionGroupViewHolder((ParagraphViewHolder) holder, position);
        } else if (type.equals("section-fulltext")) {
            bindMeaningExampleFullTextViewHolder((ParagraphViewHolder) holder, position);
        } else if (type.equals("section-form-sub")) {
            bindSectionFormSubItemWithTwoPart((ParagraphViewHolder) holder, position);
        } else if (type.equals("section-form-expression-list")) {
            bindSectionFormLeafItemWithTwoPart((ParagraphViewHolder) holder, position);
        } else if (type.equals("exam-word-setting")) {
            bindExamWordSettingHolder((ParagraphViewHolder) holder, position);
        } else if (type.equals("expression-classified")) {
            bindExpressionClassifiedViewHolder((ParagraphViewHolder) holder, position);
        } else if (type.equals("expression-level-color-line")) {
            bindExpressionLevelColorLineViewHolder((ParagraphViewHolder) holder, position);
        } else if (type.equals("expression-level-grammargroup-line")) {
            bindExpressionLevelGrammarGroupViewHolder((ParagraphViewHolder) holder, position);
        } else if (type.equals("expression")) {
            bindExpressionViewHolder((ParagraphViewHolder) holder, position);
        } else if (type.equals("expression-bk")) {
            bindExpressionWithBKWordOnlyViewHolder((ParagraphViewHolder) holder, position);
        } else if (type.equals("expression-with-meaning")) {
            bindExpressionWithBKMeaningViewHolder((ParagraphViewHolder) holder, position);
        } else if (type.equals("expression-multi")) {
            // The row type is passed on so the shared binder knows which variant it is drawing.
            String dataType = "expression-multi";
            bindExpressionMultiViewHolder((ParagraphViewHolder) holder, position, dataType);
        } else if (type.equals("expression-with-more")) {
            String dataType = "expression-with-more";
            bindExpressionWithMoreViewHolder((ParagraphViewHolder) holder, position, dataType);
        } else if (type.equals("expression-outline")) {
            bindExpressionOutlineViewHolder((ParagraphViewHolder) holder, position);
        } else if (type.equals("expression-unit")) {
            bindExpressionUnitViewHolder((ParagraphViewHolder) holder, position);
        } else if (type.equals("expression-unit-teaching")) {
            // The flag is false only for teaching rows. Both portrait types pass true, and the
            // type string lets the binder tell them apart.
            bindExpressionPortraitVertical((ParagraphViewHolder) holder, position, false, type);
        } else if (type.equals("expression-portrait")) {
            bindExpressionPortraitVertical((ParagraphViewHolder) holder, position, true, type);
        } else if (type.equals("expression-portrait-switch")) {
            bindExpressionPortraitVertical((ParagraphViewHolder) holder, position, true, type);
        } else if (type.equals("scenario-link")) {
            bindScenarioLinkViewHolder((ParagraphViewHolder) holder, position);
        } else if (type.equals("pattern")) {
            bindPatternViewHolder((ParagraphViewHolder) holder, position);
        } else if (type.equals("comment")) {
            bindCommentViewHolder((ParagraphViewHolder) holder, position);
        } else if (type.equals("attr")) {
            bindAttrViewHolder((ParagraphViewHolder) holder, position);
        } else if (type.equals("meaning-attr")) {
            bindMeaningAttrViewHolder((ParagraphViewHolder) holder, position);
        } else if (type.equals("meaning-unit") || type.equals("meaning")) {
            bindMeaningUnitViewHolder((ParagraphViewHolder) holder, position);
        } else if (type.equals("meaning-color-line")) {
            bindMeaningColorLineViewHolder((ParagraphViewHolder) holder, position);
        } else if (type.equals("meaning-fulltext")) {
            bindMeaningExampleFullTextViewHolder((ParagraphViewHolder) holder, position);
        } else if (type.equals("snapshot-unit")) {
            bindMeaningSnapshotUnitViewHolder((ParagraphViewHolder) holder, position);
        } else if (type.equals("snapshot-title")) {
            bindMeaningSnapshotTitleViewHolder((ParagraphViewHolder) holder, position);
        } else if (type.equals("audiovoid")) {
            // nothing to bind
        } else if (type.equals("engsentence-text")) {
            bindEngSentenceTextHolder((ParagraphViewHolder) holder, position);
        } else if (type.equals("example") || type.equals("sentence")) {
            String examType = "example";
            bindExampleViewHolder((ParagraphViewHolder) holder, position, examType);
        } else if (type.equals("examplet")) {
            String examType = "examplet";
            bindExampleViewHolder((ParagraphViewHolder) holder, position, examType);
        } else if (type.equals("examplev")) {
            String examType = "examplev";
            bindExampleViewHolder((ParagraphViewHolder) holder, position, examType);
        } else if (type.equals("iexamplev")) {
            // "iexamplev" rows bind as "examplev".
            String examType = "examplev";
            bindExampleViewHolder((ParagraphViewHolder) holder, position, examType);
        } else if (type.equals("bexamplev")) {
            String examType = "bexamplev";
            bindExampleViewHolder((ParagraphViewHolder) holder, position, examType);
        } else if (type.equals("ibexamplev")) {
            // "ibexamplev" rows bind as "bexamplev".
            String examType = "bexamplev";
            bindExampleViewHolder((ParagraphViewHolder) holder, position, examType);
        } else if (type.equals("dialogue1")) {
            String examType = "dialogue1";
            bindExampleViewHolder((ParagraphViewHolder) holder, position, examType);
        } else if (type.equals("dialogue2")) {
            String examType = "dialogue2";
            bindExampleViewHolder((ParagraphViewHolder) holder, position, examType);
        } else if (type.equals("example-setting")) {
            bindHideLanguageViewHolder((ParagraphViewHolder) holder, position);
        } else if (type.equals("voice-search")) {
            bindOpenVoiceSearchViewHolder((ParagraphViewHolder) holder, position);
        } else if (type.equals("voice-search-chinese-item")) {
            // Chinese voice-search items reuse the book-search layout binding.
            bindBookSearchViewHolder((ParagraphViewHolder) holder, position);
        } else if (type.equals("book-search")) {
            bindBookSearchViewHolder((ParagraphViewHolder) holder, position);
        } else if (type.equals("section-link")) {
            bindSectionLinkViewHolder((ParagraphViewHolder) holder, position);
        } else if (type.equals("expression-link")) {
            bindExpressionLinkViewHolder((ParagraphViewHolder) holder, position);
        } else if (type.equals("picture-link")) {
            // Picture links bind through the same image binder as plain images.
            bindImageViewHolder((ParagraphViewHolder) holder, position);
        } else if (type.equals("book-item")) {
            bindBookItemViewHolder((ParagraphViewHolder) holder, position);
        } else if (type.equals("oral-item")) {
            bindOralItemViewHolder((ParagraphViewHolder) holder, position);
        } else if (type.equals("clip-item")) {
            bindMaterialItemViewHolder((ParagraphViewHolder) holder, position);
        } else if (type.equals("material-item")) {
            bindMaterialItemViewHolder((ParagraphViewHolder) holder, position);
        } else if (type.equals("web-item")) {
            bindWebItemViewHolder((ParagraphViewHolder) holder, position);
        } else if (type.equals("web-link")) {
            bindWebLinkViewHolder((ParagraphViewHolder) holder, position);
        } else if (type.equals("web-video")) {
            bindMyVideoViewHolder((ParagraphViewHolder) holder, position);
        } else if (type.equals("webvideo-horiz")) {
            bindWebVideoHorizViewHolder((ParagraphViewHolder) holder, position);
        } else if (type.equals("webvideo-link")) {
            bindWebVideoLinkViewHolder((ParagraphViewHolder) holder, position);
        } else if (type.equals("web-embed")) {
            bindWebEmbedViewHolder((ParagraphViewHolder) holder, position);
        } else if (type.equals("web-search")) {
            bindWebSearchViewHolder((ParagraphViewHolder) holder, position);
        } else if (type.equals("web-mask")) {
            bindWebVideoMaskViewHolder((ParagraphViewHolder) holder, position);
        } else if (type.equals("image-search") || type.equals("web-image")) {
            bindWebImageViewHolder((ParagraphViewHolder) holder, position);
        } else if (type.equals("headline")) {
            // Every headline and plain-text type uses black text. Only "plain-icon" goes through
            // its own binder.
            bindTextViewHolder((ParagraphViewHolder) holder, position, R.color.TextColorOfBlack);
        } else if (type.equals("area-headline")) {
            bindTextViewHolder((ParagraphViewHolder) holder, position, R.color.TextColorOfBlack);
        } else if (type.equals("textcenter")) {
            bindTextViewHolder((ParagraphViewHolder) holder, position, R.color.TextColorOfBlack);
        } else if (type.equals("text")) {
            bindTextViewHolder((ParagraphViewHolder) holder, position, R.color.TextColorOfBlack);
        } else if (type.equals("plain")) {
            bindTextViewHolder((ParagraphViewHolder) holder, position, R.color.TextColorOfBlack);
        } else if (type.equals("plain-frame")) {
            bindTextViewHolder((ParagraphViewHolder) holder, position, R.color.TextColorOfBlack);
        } else if (type.equals("plain-icon")) {
            bindPlainIconViewHolder((ParagraphViewHolder) holder, position, R.color.TextColorOfBlack);
        } else if (type.equals("plain-list")) {
            bindTextViewHolder((ParagraphViewHolder) holder, position, R.color.TextColorOfBlack);
        } else if (type.equals("image")) {
            bindImageViewHolder((ParagraphViewHolder) holder, position);
        } else if (type.equals("gif")) {
            bindImageViewHolder((ParagraphViewHolder) holder, position);
        } else if (type.equals("gif-full")) {
            bindImageViewHolder((ParagraphViewHolder) holder, position);
        } else if (type.equals("image-fixed")) {
            bindImageViewHolder((ParagraphViewHolder) holder, position);
        } else if (type.equals("image-full")) {
            bindImageViewHolder((ParagraphViewHolder) holder, position);
        } else if (type.equals("done")) {
            bindDoneViewHolder((ParagraphViewHolder) holder, position);
        } else if (type.equals("show-detail")) {
            bindShowDetailViewHolder((ParagraphViewHolder) holder, position);
        } else if (type.equals("voice-sentence-rule")) {
            bindVoiceSentenceRuleViewHolder((ParagraphViewHolder) holder, position);
        } else if (type.equals("qa")) {
            bindQAViewHolder((ParagraphViewHolder) holder, position);
        } else if (type.equals("notice-board")) {
            bindQAViewHolder((ParagraphViewHolder) holder, position);
        } else if (type.equals("unit-image")) {
            bindUnitImageViewHolder((ParagraphViewHolder) holder, position);
        } else if (type.equals("list-play")) {
            bindListPlayViewHolder((ParagraphViewHolder) holder, position);
        } else if (type.equals("not-member")) {
            bindNotMemberViewHolder((ParagraphViewHolder) holder, position);
        } else if (type.equals("switch-control")) {
            bindSwitchControlViewHolder((ParagraphViewHolder) holder, position);
        } else if (type.equals("appendix")) {
            bindAppendixViewHolder((ParagraphViewHolder) holder, position);
        } else if (type.equals("division")) {
            bindDivisionViewHolder((ParagraphViewHolder) holder, position);
        } else if (type.equals("division-field")) {
            bindDivisionViewHolder((ParagraphViewHolder) holder, position);
        } else if (type.equals("gap")) {
            bindGapViewHolder((ParagraphViewHolder) holder, position);
        } else if (type.equals("done")) {
            bindVoidViewHolder((ParagraphViewHolder) holder, position);
        } else {
            // unknown type: nothing to bind
        }
    }

    /**
     * Picks the title style from the listener's source type. With no listener the type stays
     * empty. If onLoadSourceType returns null, the concatenation gives the text "null". Both cases
     * fall through to the expression-outline style.
     */
    private void bindTitleViewHolder(ParagraphViewHolder holder, int position) {
        ParagraphBean data = paragraph_list.get(position);
        String source_type = "";
        if (null != listener) {
            source_type += listener.onLoadSourceType();
        }
        if (source_type.equals("material") || source_type.equals("expand")) {
            bindTitleByMaterial(holder, data);
        } else {
            bindTitleByExpressionOutline(holder, data);
        }
    }

    private void bindTitleByMaterial(ParagraphViewHolder holder, ParagraphBean data) {
        if (null == data) return;
        String title = SPStringUtil.checkNull(data.getText());
        ImageLoaderUtil.loadImageBackground(R.mipmap.blackboard_small, holder.iv_image_bk);
        holder.tv_text.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorBrown));
        // An empty paragraph text falls back to the listener's title. With no listener the title
        // stays empty.
        if (TextUtils.isEmpty(title) && (null != listener)) {
            title = listener.onLoadTitle();
        }
        holder.tv_text.setText(title);
        holder.tv_text.setTextSize(15);
        String section_seq = SPStringUtil.checkNull(data.getSeq());
        // The hint row shows the section sequence, even when it is empty.
        holder.rl_hint.setVisibility(View.VISIBLE);
        holder.tv_hint.setText(section_seq);

        // The background takes 80% of the screen's short side, for example 1080 px gives 864 px.
        // The field is static, so every adapter shares one value, and while it is 0 the width is
        // 0.
        int layoutWidth = Screen_Width_By_Short_Side * 80 / 100;
        int layoutHeight = (int) MyUtil.getResuolt().getDimension(R.dimen.dp100);
        int bottomGap = (int) MyUtil.getResuolt().getDimension(R.dimen.dp25);

        SPViewUtil.adjustImageViewSizeByRelativeLayout(holder.iv_image_bk, layoutWidth, layoutHeight);
        // The text area is the background's height less the dp25 bottom gap, so text never covers
        // the lower 25dp of the picture.
        SPViewUtil.adjustRelativeLayoutSize(holder.rl_text, layoutWidth, layoutHeight - bottomGap);
        // Teacher mode hides the title after sizing, so the sizes are still applied for when it is
        // shown again.
        if (SettingEntity.isTeacherAllMode()) {
            holder.rl_title.setVisibility(View.GONE);
            holder.iv_image_bk.setVisibility(View.GONE);
            holder.tv_text.setVisibility(View.GONE);
        }
        // Material titles never show the tool area.
        holder.rl_tool_area.setVisibility(View.GONE);
    }

    /**
     * Under 26 characters the size is 20sp, otherwise 17sp. Null text leaves the current size
     * unchanged.
     */
    public static void adjustTitleTextSize(TextView v, String text) {
        if (null == text) return;
        if (text.length() < 26) {
            v.setTextSize(20);
        } else {
            v.setTextSize(17);
        }
    }

    /**
     * Position is not range-checked here because myBindViewHolder has already checked it. A
     * missing caption view or list ends the bind before anything is set.
     */
    private void bindExpressionTitleViewHolder(ParagraphViewHolder holder, int position) {
        if (null == holder) return;
        if (null == holder.rl_caption) return;
        if (null == paragraph_list) return;
        ParagraphBean entity = paragraph_list.get(position);
        if (null == entity) return;
        String sentence = SPStringUtil.checkNull(entity.getText());
        // A final copy lets the click listener capture it. The click sends the caption text, not
        // the voice text.
        final String expressionKeyFinal = sentence;
        holder.tv_caption.setText(sentence);
        // Captions under 26 characters are 25sp, longer ones 20sp. For example, a 30-character
        // sentence gets 20sp.
        if (sentence.length() < 26) {
            holder.tv_caption.setTextSize(25);
        } else {
            holder.tv_caption.setTextSize(20);
        }
        holder.rl_caption.setVisibility(View.VISIBLE);


        // The caption is already shown by this point, so a layout without voice views still shows
        // its caption.
        if (null == holder.rl_voice || null == holder.tv_voice) return;
        String voice = SPStringUtil.checkNull(entity.getVoice());
        if (SPStringUtil.isEmpty(voice)) {
            holder.rl_voice.setVisibility(View.GONE);
        } else {
            holder.tv_voice.setText(voice);
            holder.rl_voice.setVisibility(View.VISIBLE);
        }
        // The listener is replaced on every bind, so a recycled row never keeps a previous row's
        // sentence. It is set even when the voice row is hidden. The adapter listener is read at
        // click time, not at bind time.
        holder.rl_voice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (null != listener) {
                        listener.onClickVoice(expressionKeyFinal);
                    }
                } catch (Exception e) {
                    LogUtil.printError(e);
                }
            }
        });
    }

    /**
     * Hides every part of the title row except the voice line. The data argument must not be null.
     */
    private void bindTitleByExpressionOutlineWithOnlyVoice(ParagraphViewHolder holder, ParagraphBean data) {
        holder.v_void.setVisibility(View.GONE);
        holder.iv_image_bk.setVisibility(View.GONE);
        holder.iv_1.setVisibility(View.GONE);
        holder.iv_2.setVisibility(View.GONE);
        String sentence = SPStringUtil.checkNull(data.getText());
        final String expressionKeyFinal = sentence;
        holder.rl_row.setVisibility(View.GONE);

        holder.rl_hint.setVisibility(View.GONE);

        // Voice
        String voice = SPStringUtil.checkNull(data.getVoice());
        String tv_text = SPStringUtil.checkNull(data.getMeaning());
        String desc = SPStringUtil.checkNull(data.getDesc());
        if (SPStringUtil.isEmpty(voice)) {
            holder.rl_voice.setVisibility(View.GONE);
        } else {
            holder.tv_voice.setText(voice);
            holder.rl_voice.setVisibility(View.VISIBLE);
        }

        // Meaning
        holder.rl_meaning.setVisibility(View.GONE);

        // desc
        holder.rl_desc.setVisibility(View.GONE);

        // tool
        holder.rl_tool_area.setVisibility(View.GONE);

        // The click sends the sentence from getText, not the voice string shown in the row.
        holder.rl_voice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (null != listener) {
                        listener.onClickVoice(expressionKeyFinal);
                    }
                } catch (Exception e) {
                    LogUtil.printError(e);
                }
            }
        });
    }

    /* ****************** View Holder and Bind function by different paragraph  end ******************* */



    private void bindTitleByExpressionOutline(ParagraphViewHolder holder, ParagraphBean item){
        String vocabulary_caption = SPStringUtil.checkNull(item.getFormat());
        if(vocabulary_caption.contains("snapshot")){
            holder.v_void.setVisibility(View.GONE);
        }else{
            holder.v_void.setVisibility(View.VISIBLE);
        }

        holder.iv_image_bk.setBackgroundResource(R.mipmap.bk_black2);

        holder.iv_1.setVisibility(View.VISIBLE);
        holder.iv_2.setVisibility(View.VISIBLE);

        final String expressionKeyFinal = SPStringUtil.checkNull(item.getText());
        String myCategory = SPStringUtil.checkNull(item.getCategory());
        String mySeq = SPStringUtil.checkNull(item.getSeq());

        holder.tv_text.setText(expressionKeyFinal);
        adjustTitleTextSize(holder.tv_text, expressionKeyFinal);

        holder.rl_row.setVisibility(View.VISIBLE);
        holder.tv_category.setText("");
        String exam_subject_setting = ExamWordNavigationView.loadExamSubjectSetting();
        String exam_subject_caption = ExamWordNavigationView.loadExamSubjectCaption();

        String frequency_text = SPStringUtil.checkNull(item.getFrequency());
        String frequency_hint = SPLanguageUtil.analyzeFrequecySuffix(exam_subject_caption);
        // The frequency line has three cases. Non-empty frequency gets the subject suffix. Empty
        // frequency with an exam subject set gets the placeholder text plus suffix. Otherwise it
        // stays empty.
        if(!SPStringUtil.isEmpty(frequency_text)){
            frequency_text += frequency_hint;
        }else{
            if(!ExamWordNavigationView.isNoExamSubject(exam_subject_setting)) {
                frequency_text = Constants.K_SP_FrequencyText_Null + frequency_hint;
            }else{
                frequency_text = "";
            }
        }
        // Appended after the branch above, so the "（seq category）" part shows in every case, even
        // as "（）" when both are empty.
        String category_hint = "（" + mySeq + myCategory + "）";
        frequency_text += category_hint;
        holder.tv_frequency.setText(frequency_text);


        // This hides iv_focus and, for an empty key, hides iv_done as well.
        dealDoneArea(expressionKeyFinal, holder.iv_focus, holder.iv_done, null);

        holder.rl_hint.setVisibility(View.GONE);

        String voice_text = SPStringUtil.checkNull(item.getVoice());
        String meaning_text = SPStringUtil.checkNull(item.getMeaning());
        String desc_text = SPStringUtil.checkNull(item.getDesc());

        if(SPStringUtil.isEmpty(voice_text)){
            holder.rl_voice.setVisibility(View.GONE);
        }else {
            holder.tv_voice.setText(voice_text);
            holder.rl_voice.setVisibility(View.VISIBLE);
        }

        if(SPStringUtil.isEmpty(meaning_text)){
            holder.rl_meaning.setVisibility(View.GONE);
        }else {
            holder.tv_meaning.setText(meaning_text);
            holder.rl_meaning.setVisibility(View.VISIBLE);
        }

        //第四行
        holder.rl_desc.setVisibility(View.GONE);
        holder.rl_tool_area.setVisibility(View.GONE);

        // Title box size in pixels: width is the short screen side minus dp120. For example, a
        // 1080 px side at density 3 gives 1080 - 360 = 720. rl_text is dp25 shorter than the
        // background image so the gap stays under the text.
        int title_width = Screen_Width_By_Short_Side - (int)MyUtil.getResuolt().getDimension(R.dimen.dp120);
        int title_height = (int)MyUtil.getResuolt().getDimension(R.dimen.dp80);
        int gap_height = (int)MyUtil.getResuolt().getDimension(R.dimen.dp25);

        SPViewUtil.adjustImageViewSizeByRelativeLayout( holder.iv_image_bk, title_width, title_height );
        SPViewUtil.adjustRelativeLayoutSize( holder.rl_text, title_width, title_height - gap_height );

        // Writes the new focus state to storage first, then tells the listener.
        // notifyDataSetChanged then rebinds every row so all rows with the same key redraw.
        // Exceptions are only logged, so a failed write leaves the row unchanged instead of
        // crashing.
        holder.iv_focus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    //修改缓存：
                    String exam_subject_setting = SettingEntity.loadSubject();
                    WordCardView.clickFocus(exam_subject_setting, expressionKeyFinal);

                    if(listener != null){
                        listener.onChangeDone();
                    }

                    notifyDataSetChanged();
                }catch (Exception e){
                    LogUtil.printError(e.toString());
                }
            }
        });

        // Same order as the focus click: write the state, notify the listener, then rebind all
        // rows.
        holder.iv_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    //修改缓存：
                    String exam_subject_setting = "chinese-english";
                    WordCardView.clickDoneIcon(exam_subject_setting, expressionKeyFinal);

                    if(listener != null){
                        listener.onChangeDone();
                    }

                    notifyDataSetChanged();
                }catch (Exception e){
                    LogUtil.printError(e.toString());
                }
            }
        });

        holder.tv_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if( listener != null){
                        listener.onClickTitle(expressionKeyFinal);
                    }
                }catch (Exception e){
                    LogUtil.printError(e);
                }
            }
        });

        holder.rl_voice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if( listener != null){
                        listener.onClickVoice(expressionKeyFinal);
                    }
                }catch (Exception e){
                    LogUtil.printError(e);
                }
            }
        });
    }

    /**
     * Priority is master, then pass, then part, then hard; the first true flag picks the icon.
     * Returns without change if either view is null.
     */
    public static void updateDoneTextAreaBy4(RelativeLayout rl_mark_text_group, ImageView iv_mark_text, boolean is_had_master, boolean is_had_pass, boolean is_had_part, boolean is_had_hard){
        if( (rl_mark_text_group == null) || (iv_mark_text == null)){
            return;
        }
        if(is_had_master){
            rl_mark_text_group.setVisibility(View.VISIBLE);
            iv_mark_text.setBackgroundResource(R.mipmap.icon_marktext_master);
        }else if(is_had_pass){
            rl_mark_text_group.setVisibility(View.VISIBLE);
            iv_mark_text.setBackgroundResource(R.mipmap.icon_marktext_pass);
        }else if(is_had_part){
            rl_mark_text_group.setVisibility(View.VISIBLE);
            iv_mark_text.setBackgroundResource(R.mipmap.icon_marktext_part);
        }else if(is_had_hard){
            rl_mark_text_group.setVisibility(View.VISIBLE);
            iv_mark_text.setBackgroundResource(R.mipmap.icon_marktext_hard);
        }else{
            rl_mark_text_group.setVisibility(View.GONE);
        }
    }

    /**
     * Here pass is checked before master, and master alone hides the group. For example, master
     * and part both true hides the group, because the master branch is reached before part. Pass
     * plus master shows the pass icon.
     */
    public static void updateDoneTextArea(RelativeLayout rl_mark_text_group, ImageView iv_mark_text, boolean is_had_master, boolean is_had_pass, boolean is_had_part, boolean is_had_hard){
        if( (rl_mark_text_group == null) || (iv_mark_text == null)){
            return;
        }
        if(is_had_pass){
            rl_mark_text_group.setVisibility(View.VISIBLE);
            iv_mark_text.setBackgroundResource(R.mipmap.icon_marktext_pass);
        }else if(is_had_master){
            rl_mark_text_group.setVisibility(View.GONE);
        }else if(is_had_part){
            rl_mark_text_group.setVisibility(View.VISIBLE);
            iv_mark_text.setBackgroundResource(R.mipmap.icon_marktext_part);
        }else if(is_had_hard){
            rl_mark_text_group.setVisibility(View.VISIBLE);
            iv_mark_text.setBackgroundResource(R.mipmap.icon_marktext_hard);
        }else{
            rl_mark_text_group.setVisibility(View.GONE);
        }
    }

    /**
     * Priority is green, white, brown, red. The drawables are mapped as coded: green to
     * round_blue1, white to round_green, brown to round_brown, red to round_pink. iv_done is
     * required; rl_mark is optional and only shown when some flag is true.
     */
    public static void updateDoneIcon(RelativeLayout rl_mark, ImageView iv_done, boolean is_had_green, boolean is_had_white, boolean is_had_brown, boolean is_had_red){
        if( iv_done == null ){
            return;
        }

        if(is_had_green){
            iv_done.setBackgroundResource(R.mipmap.round_blue1);
            if(rl_mark != null ) {
                rl_mark.setVisibility(View.VISIBLE);
            }
        }else if(is_had_white){
            iv_done.setBackgroundResource(R.mipmap.round_green);
            if(rl_mark != null ) {
                rl_mark.setVisibility(View.VISIBLE);
            }
        }else if(is_had_brown){
            iv_done.setBackgroundResource(R.mipmap.round_brown);
            if(rl_mark != null ) {
                rl_mark.setVisibility(View.VISIBLE);
            }
        }else if(is_had_red){
            iv_done.setBackgroundResource(R.mipmap.round_pink);
            if(rl_mark != null ) {
                rl_mark.setVisibility(View.VISIBLE);
            }
        }else{
            iv_done.setBackgroundResource( R.mipmap.round_gray_10);
            if(rl_mark != null ) {
                rl_mark.setVisibility(View.GONE);
            }

        }
    }

    /**
     * iv_done is required; iv_focus and iv_simple may be null. iv_focus is always hidden when
     * given.
     */
    public static void dealDoneArea(String expressionKeyFinal, ImageView iv_focus, ImageView iv_done, ImageView iv_simple){
        if( iv_done == null){
            return;
        }

        if(iv_focus != null ) {
            iv_focus.setVisibility(View.GONE);
        }


        // An empty key hides both icons and skips the state lookups.
        if(SPStringUtil.isEmpty(expressionKeyFinal)){
            iv_done.setVisibility(View.GONE);
            if(iv_simple != null){
                iv_simple.setVisibility(View.GONE);
            }
            return;
        }


        iv_done.setVisibility(View.VISIBLE);
        if(iv_simple != null){
            iv_simple.setVisibility(View.VISIBLE);
        }

        boolean isSimple = WordCardView.isSimple(expressionKeyFinal);
        boolean isPart = WordCardView.isPart(expressionKeyFinal);
        boolean isFocus = WordCardView.isFocus(expressionKeyFinal);
        boolean isDone = WordCardView.isDone(expressionKeyFinal);

        // Priority is simple, then part, then focus, otherwise unknown. Only the unknown branch
        // hides iv_simple again after it was shown above.
        if( isSimple ){
            SPViewUtil.loadImageBackgroundWithConfig(iv_done, "", R.mipmap.icon_review_simple_graybk);
            if(iv_simple != null){
                iv_simple.setVisibility(View.VISIBLE);
                iv_simple.setBackgroundResource(R.mipmap.done_simple);
            }
        } else if (isPart) {
            SPViewUtil.loadImageBackgroundWithConfig(iv_done, "", R.mipmap.icon_review_part_graybk);
            if(iv_simple != null){
                iv_simple.setVisibility(View.VISIBLE);
                iv_simple.setBackgroundResource(R.mipmap.done_part);
            }
        }else if (isFocus) {//focus
            SPViewUtil.loadImageBackgroundWithConfig(iv_done, "", R.mipmap.icon_review_focus_graybk);
            if(iv_simple != null){
                iv_simple.setVisibility(View.VISIBLE);
                iv_simple.setBackgroundResource(R.mipmap.done_focus);
            }
        }else {
            SPViewUtil.loadImageBackgroundWithConfig(iv_done, "", R.mipmap.icon_review_unknown_graybk);
            if(iv_simple != null){
                iv_simple.setVisibility(View.GONE);
            }
        }
    }

    /**
     * An empty key or null view returns without touching the background, so a recycled view keeps
     * whatever icon it showed before.
     */
    public static void dealFocusBigByExpression(String expressionKeyFinal, ImageView iv_done){
        if(iv_done == null){
            return;
        }

        if(SPStringUtil.isEmpty(expressionKeyFinal)){
            return;
        }

        boolean isFocus = WordCardView.isFocus(expressionKeyFinal);
        if( isFocus ){
            iv_done.setBackgroundResource(R.mipmap.icon_word_focus_selected_graybk);
        }else{
            iv_done.setBackgroundResource(R.mipmap.icon_word_focus_normal_graybk);
        }
    }

    /**
     * An empty key shows the waiting icon. Otherwise priority is done, then focus, then simple.
     * Done and focus both use the same small done icon.
     */
    public static void dealDoneAreaByOne(String expressionKeyFinal, ImageView iv_done, ImageView iv_doneicon){
        if(SPStringUtil.isEmpty(expressionKeyFinal)){
            SPViewUtil.loadImageBackgroundWithConfig(iv_done, "", R.mipmap.icon_word_done_wait_graybk);
            if(iv_doneicon != null){
                iv_doneicon.setVisibility(View.GONE);
            }
            return;
        }

        boolean isFocus = WordCardView.isFocus(expressionKeyFinal);
        boolean isSimple = WordCardView.isSimple(expressionKeyFinal);
        boolean isDone = WordCardView.isDone(expressionKeyFinal);

        if(isDone){
            SPViewUtil.loadImageBackgroundWithConfig(iv_done, "", R.mipmap.icon_word_done);

            if(iv_doneicon != null){
                iv_doneicon.setVisibility(View.VISIBLE);
                iv_doneicon.setBackgroundResource(R.mipmap.done);
            }
        }else if(isFocus){
            SPViewUtil.loadImageBackgroundWithConfig(iv_done, "", R.mipmap.icon_word_focus_selected_graybk);

            if(iv_doneicon != null){
                iv_doneicon.setVisibility(View.VISIBLE);
                iv_doneicon.setBackgroundResource(R.mipmap.done);
            }
        }else if(isSimple){
            SPViewUtil.loadImageBackgroundWithConfig(iv_done, "", R.mipmap.icon_word_simple);

            if(iv_doneicon != null){
                iv_doneicon.setVisibility(View.VISIBLE);
                iv_doneicon.setBackgroundResource(R.mipmap.done_simple);
            }
        }else{
            SPViewUtil.loadImageBackgroundWithConfig(iv_done, "", R.mipmap.icon_word_done_wait_graybk);
            if(iv_doneicon != null){
                iv_doneicon.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Returns seq followed by category, or seq alone when category is empty. For example, seq "3"
     * and category "A" give "3A".
     */
    public static String analyzeTitleHint(String exam_subject_caption, ParagraphBean item ){

        String card_subject_setting = ExamWordNavigationView.loadExamSubjectSetting();
        String card_title_name = SPLanguageUtil.ChineseNameOfExamSubject(card_subject_setting);
        String card_title_show = "";

        String description = SPStringUtil.checkNull(item.getFrequency());
        String descname = SPStringUtil.checkNull(item.getDesc());

        String curr_sec_id = SPStringUtil.checkNull(item.getCategory());
        String curr_sec_mode = SPStringUtil.checkNull(item.getSeq());

        if(!SPStringUtil.isEmpty(curr_sec_id)){
            card_title_show = curr_sec_mode + curr_sec_id;
        }else{
            card_title_show = curr_sec_mode;
        }

        return card_title_show;
    }

    /**
     * Returns null for a null holder or text, or when splitting on newlines yields nothing.
     */
    private SpannableStringBuilder handleTextBySectionFormLeaf(ParagraphViewHolder holder, int pos, String paragraph_pre_text, int width, String hotword_caption){
        if((holder == null) || (paragraph_pre_text == null)){
            return null;
        }

        // This is a single pass, so runs of spaces are only halved. For example, four spaces
        // become two, not one.
        String paragraph_text = paragraph_pre_text.replace("  ", " ");

        //step 01: 抽离文本成 dynamic_text_array
        List<String> dynamic_text_array = SPStringUtil.stringToClickableList(paragraph_text, "\n");
        if( (dynamic_text_array == null) || (dynamic_text_array.size() == 0) ){
            return null;
        }

        SpannableStringBuilder textStrBuilder = new SpannableStringBuilder(paragraph_text);

        return textStrBuilder;
    }

    /**
     * seq is final because the click listener captures it and passes it back to the listener.
     */
    private void bindExamWordSettingHolder(ParagraphViewHolder holder, final int seq){
        ParagraphBean section_pre_item = paragraph_list.get(seq);
        // A null item is replaced by an empty bean, so source is "" and the action row stays
        // hidden.
        if( section_pre_item == null){
            section_pre_item = new ParagraphBean();
        }

        String source = SPStringUtil.checkNull(section_pre_item.getSource());
        ExamWordNavigationView.loadExamSubjectSetting();
        ExamWordNavigationView.loadExamSubjectCaption();

        holder.rl_text.setVisibility(View.GONE);
        holder.rl_gap.setVisibility(View.VISIBLE);

        // Only these two sources show the meaning toggle. The click listener is attached anyway,
        // but the row is gone for other sources.
        if( source.equals("sectionhome-vocabulary") || source.equals("wordgroup-home-vocabulary") ){
            holder.rl_action.setVisibility(View.VISIBLE);

            String session_key = SettingEntity.loadSubject();
            String single_key = "vocabulary-list";
            String control_key = SettingEntity.settingKeyOfMeaningControl(session_key, single_key);
            String control_value = SPStringUtil.checkNull(SettingEntity.loadSettingItem(control_key));

            if(control_value.equals("show")){
                holder.tv_action.setText("显示词汇意思");
            }else {
                holder.tv_action.setText("不显示词汇意思，挑战/复习一下");
            }
            SPViewUtil.underlineTextView(holder.tv_action, true);
        }else {
            holder.rl_action.setVisibility(View.GONE);
        }

        holder.rl_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    //修改缓存：
                    String session_key = SettingEntity.loadSubject();
                    String single_key = "vocabulary-list";
                    String control_key = SettingEntity.settingKeyOfMeaningControl(session_key, single_key);
                    String curr_control_value = SPStringUtil.checkNull(SettingEntity.loadSettingItem(control_key));

                    // The stored value toggles between "show" and "". Any other stored value also
                    // counts as not shown and becomes "show".
                    if(curr_control_value.equals("show")){
                        curr_control_value = "";
                    }else {
                        curr_control_value = "show";
                    }
                    SettingEntity.saveSettingItem(control_key, curr_control_value);

                    if(listener != null){
                        listener.onClickItem("event-meaningcontrol-singleclick", curr_control_value, seq);
                    }
                }catch (Exception e){
                    LogUtil.printError(e.toString());
                }
            }
        });
    }

    private void bindSectionTitleViewHolder(ParagraphViewHolder holder, int pos){
        ParagraphBean item = paragraph_list.get(pos);
        // A null item becomes an empty bean, so every field reads as "".
        if( item == null){
            item = new ParagraphBean();
        }

        String source = SPStringUtil.checkNull(item.getSource());
        // wordgroup-home rows use their own layout logic and return before the blackboard
        // background is set.
        if( source.equals("wordgroup-home") ){
            bindWordGroupHomeTitleViewHolder(holder, item, pos);
            return;
        }

        holder.rl_title.setBackgroundResource(R.mipmap.blackboard_small);
        String sectionid = SPStringUtil.checkNull(item.getSectionid());


        String caption = SPStringUtil.checkNull(item.getCaption());
        // The caption is split on the full-width colon "：". The first part is the title; the
        // second part plus "..." is the description, shown only for by == "lesson".
        String bk_name = SPStringUtil.analyzeFirstStringPart(caption, "：");
        String one_line = SPStringUtil.analyzeSecondStringPartWithNull(caption, "：");
        String desc = one_line + "...";
        holder.tv_caption.setText(bk_name);

        String by = SPStringUtil.checkNull(item.getBy());
        if(by.equals("lesson")){
            holder.tv_desc.setVisibility(View.VISIBLE);
            holder.tv_desc.setText(desc);
        }else {
            holder.tv_desc.setVisibility(View.GONE);
        }


        String sub_title = SPStringUtil.checkNull(item.getSeq());
        holder.tv_range.setText(sub_title);

        SPStringUtil.checkNull(item.getStat());
        holder.rl_icon.setVisibility(View.GONE);
    }

    private void bindWordGroupHomeTitleViewHolder(ParagraphViewHolder holder, ParagraphBean item_pre_bean, int pos){
        ParagraphBean item = item_pre_bean;
        if( item == null){
            item = new ParagraphBean();
        }

        String caption = SPStringUtil.checkNull(item.getCaption());
        // The caption is cut at "##" first, then the remainder is split at "#@" into caption text
        // and description.
        String content = SPStringUtil.analyzeFirstStringPart(caption, "##");

        String text = SPStringUtil.analyzeFirstStringPart(content, "#@");
        String pre_desc = SPStringUtil.analyzeSecondStringPartWithNull(content, "#@");
        String desc = pre_desc;

        // For by == "book" the description is dropped unless is_wordgroup_caption_all is true.
        if( SPStringUtil.checkNull(item.getBy()).equals("book") ){
            if(!is_wordgroup_caption_all){
                desc = "";
            }
        }

        holder.tv_caption.setText(text);
        // The single-argument setTextSize uses sp units.
        holder.tv_caption.setTextSize(16);
        if(SPStringUtil.isEmpty(desc) ){
            holder.rl_desc.setVisibility(View.GONE);
        }else {
            holder.tv_desc.setText(desc);
            holder.tv_desc.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.TextColorOfBlack));
            holder.rl_desc.setVisibility(View.VISIBLE);
        }

        String sub_title = SPStringUtil.checkNull(item.getSeq());
        holder.tv_range.setText(sub_title);

        holder.tv_seq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if( listener != null){
                        listener.onClickSeq();
                    }
                }catch (Exception e){
                    LogUtil.printError(e.toString());
                }
            }
        });

        holder.tv_caption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if( listener != null){
                        listener.onClickTitle("");
                    }
                }catch (Exception e){
                    LogUtil.printError(e.toString());
                }
            }
        });
    }
    private void bindPageTitleViewHolder(ParagraphViewHolder holder, int pos){
        ParagraphBean item = paragraph_list.get(pos);
        String curr_text = SPStringUtil.checkNull(item.getText());
        holder.tv_text.setText(curr_text);

        String image_key = SPStringUtil.checkNull(item.getImageid());
        if(SPStringUtil.isEmpty(image_key)){
            holder.rl_image.setVisibility(View.GONE);
        }else{
            // Integer math multiplies before dividing to keep precision. For example, 1080 gives
            // 432 wide and 432 * 55 / 100 = 237 high.
            int target_image_width = Screen_Width_By_Short_Side * 40/100;
            int target_image_height = target_image_width * 55/100;

            SPViewUtil.adjustImageViewSizeByRelativeLayout( holder.iv_image, target_image_width, target_image_height);
            SPViewUtil.loadImageBackgroundByConfig(holder.iv_image, image_key, R.mipmap.image_default);
            holder.rl_image.setVisibility(View.VISIBLE);
        }

    }
    private void bindCaptionViewHolder(ParagraphViewHolder holder, int pos){
        ParagraphBean item = paragraph_list.get(pos);
        String curr_text = SPLanguageUtil.analyzeContentInParagraphText( item.getText() );
        holder.tv_text.setText(curr_text);

        // 65% of the short side, for example 1080 gives 702. The cast requires tv_text to sit in a
        // RelativeLayout.
        int target_width = Screen_Width_By_Short_Side * 65/100;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)holder.tv_text.getLayoutParams();
        params.width = target_width;
        holder.tv_text.setLayoutParams(params);
    }

    private void bindCaptionWithImageViewHolder(ParagraphViewHolder holder, int pos){
        ParagraphBean item = paragraph_list.get(pos);

        String curr_text = SPStringUtil.checkNull(item.getText());
        String curr_format = SPStringUtil.checkNull(item.getFormat());

        if(SPStringUtil.isEmpty(curr_text)){
            holder.rl_text.setVisibility(View.GONE);
        }else{
            holder.rl_text.setVisibility(View.VISIBLE);
            holder.tv_text.setText(curr_text);
            holder.tv_text.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorPink));
        }

        // The background colour is read from the "bk=" entry in the format string, with
        // colorLightPurple as the default.
        int curr_tvbk_color = ParagraphViewHolder.analyzeColorID(curr_format, "bk=", "", R.color.colorLightPurple);
        holder.tv_text_bk.setBackgroundColor(ContextCompat.getColor(MyApplication.getContext(), curr_tvbk_color));

        String image_url = SPStringUtil.checkNull(item.getImageurl());
        if(!SPStringUtil.isEmpty(image_url)){
            holder.rl_image.setVisibility(View.VISIBLE);

            // The GIF path clears the view's background resource before loading; the still-image
            // path loads into the source and leaves the background as is.
            if( SPViewUtil.isGif(image_url, curr_format) ){
                holder.iv_image.setBackgroundResource(0);
                SPViewUtil.loadGIF(holder.iv_image, image_url, R.mipmap.image_default);
            }else {
                SPViewUtil.loadImageSrc(holder.iv_image, image_url, R.mipmap.image_default);
            }

        }else {
            holder.rl_image.setVisibility(View.GONE);
        }
    }
    private void bindAreaViewHolder(ParagraphViewHolder holder, int pos){
        ParagraphBean item = paragraph_list.get(pos);

        String curr_text = SPLanguageUtil.analyzeContentInParagraphText( item.getText() );
        holder.tv_text.setText(curr_text);

    }

    /**
     * Fills the horizontal pattern view from the item text. All public fields must be set before
     * updateUI, which is called last.
     */
    private void bindFieldViewHolder(ParagraphViewHolder holder, int pos) {
        ParagraphBean item = paragraph_list.get(pos);

        ParagraphPatternItemView web_item_view_horizontal =  holder.web_item_view_horizontal;

        String stat = SPStringUtil.checkNull(item.getStat());

        // The text is cut at "##" and then split at "#@". The part before "#@" becomes the caption
        // after the "场景：" prefix.
        String display_caption1 = SPStringUtil.analyzeFirstStringPart(SPStringUtil.checkNull(item.getText()), "##");
        String image_key = SPStringUtil.analyzeFirstStringPart(display_caption1, "##");
        String caption = SPStringUtil.analyzeFirstStringPart(image_key, "#@");
        String tip = SPStringUtil.analyzeSecondStringPartWithNull(image_key, "#@");
        String title = "场景：" + caption;

        web_item_view_horizontal.hint_text = "";

        // 90% of the short side, for example 1080 gives 972. The cast requires the view to sit in
        // a RelativeLayout.
        int target_width = Screen_Width_By_Short_Side * 90 / 100;

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) web_item_view_horizontal.getLayoutParams();
        params.width = target_width;
        web_item_view_horizontal.setLayoutParams(params);

        OutlineBean item_bean = new OutlineBean();
        item_bean.setText(title);
        web_item_view_horizontal.item_tag = 0;
        //进行初始化
        web_item_view_horizontal.item_bean = item_bean;
        web_item_view_horizontal.is_hide_english_example = false;
        web_item_view_horizontal.is_hide_chinese_example = false;
        web_item_view_horizontal.is_greenbk = true;

        web_item_view_horizontal.setOnMyListener(new ParagraphPatternItemView.onMyListener() {
            @Override
            public void onClickItem(int item_tag) {
            }
        });

        web_item_view_horizontal.updateUI();
    }

    //题记选项
    private void bindFieldViewHolderByOneLine(ParagraphViewHolder holder, int position){
        //解析内容 -----------------------------------------------------------
        ParagraphBean paragraphText = paragraph_list.get(position);
        String text = SPLanguageUtil.analyzeContentInParagraphText(paragraphText.getText());
        String text2 = SPStringUtil.analyzeSecondStringPart(text, "#@");
    }

    //模块
    private void bindModuleViewHolder(ParagraphViewHolder holder, int position){
        //解析内容 -----------------------------------------------------------
        ParagraphBean paragraphBean = paragraph_list.get(position);
        String text = SPLanguageUtil.analyzeContentInParagraphText(paragraphBean.getText());
        String format = SPLanguageUtil.analyzeContentInParagraphText(paragraphBean.getFormat());

        // Only the scene/dialogue module label gets its seq appended, so a seq of "2" shows
        // "场景/对话2".
        if (text.equals("场景/对话")) text += SPStringUtil.checkNull(paragraphBean.getSeq());

        //属性 ---------------------------------------------------------------
        holder.tv_text.setText(text);
    }
    /**
     * Binds a pattern row. It strips markers and relabels the text, sizes the item to 90% of the
     * short screen side, then hands the text to the item view.
     */
    private void bindPatternViewHolder(ParagraphViewHolder holder, int position){
        //解析内容 -----------------------------------------------------------
        ParagraphBean paragraphText = paragraph_list.get(position);
        //文本源
        ParagraphPatternItemView web_item_view_horizontal = holder.web_item_view_horizontal;

        String text = SPStringUtil.checkNull(paragraphText.getText());
        String stat = SPStringUtil.checkNull(paragraphText.getStat());
        // The cuts run in this order: first at "--", then at "##", and only then is the remainder
        // split at "#@". A "#@" that appears only after either earlier marker never reaches the
        // split.
        text = SPStringUtil.analyzeFirstStringPart(text,"--");
        text = SPStringUtil.analyzeFirstStringPart(text,"##");
        String text1_with_no_null_color = SPStringUtil.analyzeFirstStringPart(text,"#@");
        String text2_with_no_null_color = SPStringUtil.analyzeSecondStringPartWithNull(text,"#@");

        //格式 --- 颜色
        text1_with_no_null_color = SPLanguageUtil.adjustCharacter(text1_with_no_null_color + " " + text2_with_no_null_color);
        //属性 ---------------------------------------------------------------
        holder.web_item_view_horizontal.hint_text = "句型/搭配，点这里显示";
        String text1_with_color = text1_with_no_null_color.replace("***","");
        text1_with_color = text1_with_color.replace("*#*","");
        text1_with_color = text1_with_color.replace("句型/搭配:","固定搭配：");
        // The variants run from three trailing spaces down to none. If the bare "句型/搭配：" ran
        // first, it would match inside the spaced forms and leave their spaces behind the new
        // label.
        text1_with_color = text1_with_color.replace("句型/搭配：   ","固定搭配：");
        text1_with_color = text1_with_color.replace("句型/搭配：  ","固定搭配：");
        text1_with_color = text1_with_color.replace("句型/搭配： ","固定搭配：");
        text1_with_color = text1_with_color.replace("句型/搭配：","固定搭配：");

        int short_side = 90;
        // Multiply before dividing so integer math keeps precision. For example, a short side of
        // 1080 gives 1080*90/100 = 972, while 1080*(90/100) would be 0.
        int content_width = (Screen_Width_By_Short_Side * short_side)/100;//句型-item宽度

        //配置宽度
        RelativeLayout.LayoutParams wv_layout_params = (RelativeLayout.LayoutParams) web_item_view_horizontal.getLayoutParams();
        // The cast above requires the item view's parent to be a RelativeLayout.
        wv_layout_params.width = content_width;
        web_item_view_horizontal.setLayoutParams(wv_layout_params);

        //加载
        OutlineBean bean = new OutlineBean();
        bean.setText(text1_with_color);
        int tag_pattrn = 0;
        web_item_view_horizontal.item_tag = tag_pattrn;
        web_item_view_horizontal.item_bean = bean;

        //开关提示
        boolean is_eng_hide = false;
        boolean is_chn_hide = false;
        // Without a listener, both languages stay visible. The flags are read on every bind, so a
        // change takes effect when the row is rebound.
        if (listener != null){
            is_eng_hide = listener.isHideEnglishExample();
            is_chn_hide = listener.isHideChineseExample();
        }
        web_item_view_horizontal.is_hide_english_example = is_eng_hide;
        web_item_view_horizontal.is_hide_chinese_example = is_chn_hide;

        //事件 ---------------------------------------------------------------
        web_item_view_horizontal.setOnMyListener(new ParagraphPatternItemView.onMyListener() {
            @Override
            public void onClickItem(int tag) {
                // The tag passed back is the one set above, which is 0 for every pattern row. It
                // is not the row position.
                if (listener != null) listener.onClickPattern(tag);
            }
        });
        // Called last so the refresh sees the width, bean, tag, hint flags and listener set above.
        web_item_view_horizontal.updateUI();
    }

    //点评、标签、及其他
    private void bindCommentViewHolder(ParagraphViewHolder holder, int seq){
        //解析内容 -----------------------------------------------------------
        ParagraphBean paragraphText = paragraph_list.get(seq);
        String stat = SPStringUtil.checkNull(paragraphText.getStat());
        String text = SPLanguageUtil.analyzeContentInParagraphText(paragraphText.getText());
        // Only the full-width colon form with no trailing space is removed here.
        text = text.replace("句型/搭配：","");
        //属性
        holder.tv_text.setText(text);

        //格式
        String format = SPStringUtil.checkNull(paragraphText.getFormat()).trim();
        // Format flags are substring tests, so one format string can carry several flags, such as
        // "frame loose". Both branches set every affected view because a recycled holder would
        // otherwise keep the previous row's backgrounds and gaps.
        if (format.contains("frame")){
            holder.tv_text_bk.setBackgroundResource(R.drawable.common_gray_frame_with_no_corner);
            holder.tv_hint.setBackgroundResource(R.drawable.common_gray_rect_with_gray_no_corner);
        }else{
            holder.tv_text_bk.setBackgroundResource(R.drawable.common_gray_rect_with_gray_small_corner);
            holder.tv_hint.setBackgroundResource(R.drawable.common_gray_rect_with_gray_small_corner);
        }
        if (format.contains("loose")){
            holder.rl_gap.setVisibility(View.VISIBLE);
            holder.rl_gap2.setVisibility(View.VISIBLE);
        }else{
            holder.rl_gap.setVisibility(View.GONE);
            holder.rl_gap2.setVisibility(View.GONE);
        }

        //文本样式
        ParagraphViewHolder.adjustTextUI(holder.tv_text,null,null,text,format, R.color.colorGray);

        //开关提示
        boolean is_eng_hide = false;
        boolean is_chn_hide = false;
        if (listener != null){
            is_eng_hide = listener.isHideEnglishExample();
            is_chn_hide = listener.isHideChineseExample();
        }

        // The hint covers the comment when either language is hidden. Tapping it hides only the
        // hint, and the next bind shows it again while the flags stay on.
        if (is_eng_hide == true || is_chn_hide == true){
            holder.tv_hint.setVisibility(View.VISIBLE);
            holder.tv_hint.setText("内容说明\n点这里显示");
        }else{
            holder.tv_hint.setVisibility(View.GONE);
        }

        //事件 ---------------------------------------------------------------
        //文本内容
        final int pos = seq;
        // The row index is copied into a final local because the anonymous listener must capture
        // it.
        holder.tv_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Listener exceptions are caught and logged so a failing callback does not
                    // escape the click handler.
                    if (listener != null) listener.onClickComment(pos);
                }catch(Exception ex){
                    LogUtil.printError(ex.toString());
                }
            }
        });
        //提示框
        holder.tv_hint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    view.setVisibility(View.GONE);
                }catch(Exception ex){
                    LogUtil.printError(ex.toString());
                }
            }
        });
    }

    //释义属性
    private void bindMeaningAttrViewHolder(ParagraphViewHolder holder, final int seq){
        //解析内容 -----------------------------------------------------------
        ParagraphBean paragraphBean = paragraph_list.get(seq);
        String meaning = SPStringUtil.checkNull(paragraphBean.getMeaningui());
        String meaning_all = SPStringUtil.checkNull(paragraphBean.getMeaningallui());
        String stat = SPStringUtil.checkNull(paragraphBean.getStat());
        String format = SPStringUtil.checkNull(paragraphBean.getFormat());
        //互相补全
        if (SPStringUtil.isEmpty(meaning_all)){
            meaning_all = meaning;
        }
        if (SPStringUtil.isEmpty(meaning)){
            meaning = meaning_all;
        }
        String text = SPStringUtil.checkNull(ExpressionMeaningView.analyzeMeaningShow("",meaning,meaning_all,stat));
        // The display text is split at "]]". The part before it is shown plainly, and the part
        // after it is colored inside the same text when present.
        String text1 = SPStringUtil.checkNull(SPStringUtil.analyzeFirstStringPart(text,"]]")).trim();
        String text2 = SPStringUtil.checkNull(SPStringUtil.analyzeSecondStringPartWithNull(text,"]]")).trim();
        // Computed once at bind time. The click handler below uses this value, not one recomputed
        // at click time.
        final boolean is_need_meaning_control = ExpressionMeaningView.isNeedMeaningControl(meaning,meaning_all,stat);

        //格式 ---------------------------------------------------------------
        if (holder.tv_text != null){
            // Every flag sets both states for the same recycling reason. Sizes are in sp: 18 with
            // "bigfont", 15 otherwise.
            if (format.contains("bigfont")){
                holder.tv_text.setTextSize(18);
            }else{
                holder.tv_text.setTextSize(15);
            }
            if (format.contains("center")){
                holder.tv_text.setGravity(Gravity.CENTER);
            }else{
                holder.tv_text.setGravity(Gravity.LEFT);
            }
        }
        if (holder.rl_gap != null){
            if (format.contains("tight")){
                holder.rl_gap.setVisibility(View.GONE);
            }else{
                holder.rl_gap.setVisibility(View.VISIBLE);
            }
        }
        if (holder.rl_margin1 != null && holder.rl_margin2 != null){
            if (format.contains("margin")){
                holder.rl_margin1.setVisibility(View.VISIBLE);
                holder.rl_margin2.setVisibility(View.VISIBLE);
            }else{
                holder.rl_margin1.setVisibility(View.GONE);
                holder.rl_margin2.setVisibility(View.GONE);
            }
        }

        //属性 ---------------------------------------------------------------
        if (SPStringUtil.isEmpty(text2)){
            holder.tv_text.setText(text1);
        }else{
            SpannableStringBuilder builder = new SpannableStringBuilder(text1);
            ParagraphViewHolder.setSpanByColor(builder,text1,text2,R.color.colorGrayByMeaningAttr);
            if (builder == null){
                holder.tv_text.setText(text1);
            }else{
                holder.tv_text.setText(builder);
            }
            holder.tv_text.setMovementMethod(null);
        }

        //事件 ---------------------------------------------------------------
        holder.rl_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // The switch event fires only when the meaning needed control at bind time and
                    // a view listener is set.
                    if (is_need_meaning_control && viewListener != null) viewListener.onClickItem("event-meaning-switch","",seq);
                }catch(Exception ex){
                    LogUtil.printError(ex.toString());
                }
            }
        });
    }

    //属性
    private void bindAttrViewHolder(ParagraphViewHolder holder, final int seq){
        //解析内容 -----------------------------------------------------------
        ParagraphBean paragraphBean = paragraph_list.get(seq);
        String caption = SPStringUtil.checkNull(paragraphBean.getCaption());
        String text = SPStringUtil.checkNull(paragraphBean.getText());
        final String stat = SPStringUtil.checkNull(paragraphBean.getStat());
        final String groupIDText = SPStringUtil.checkNull(paragraphBean.getGroupid());

        //属性 ---------------------------------------------------------------
        holder.tv_caption.setText(caption);
        holder.tv_text.setText(text);
        if (!stat.contains("memory") && !stat.contains("root") && !stat.contains("dict")
                && !stat.contains("networkdict") && !stat.contains("info")){
            holder.tv_caption_bk.setBackgroundResource(R.drawable.bk_paragraph_attr);
        }else{
            holder.tv_caption_bk.setBackgroundResource(R.drawable.bk_paragraph_attr_color);
        }
        // Reset to GONE first so a recycled holder does not keep the hint. Only a stat containing
        // both "memory" and "root" shows it again.
        holder.tv_hint.setVisibility(View.GONE);
        if (stat.contains("memory") && stat.contains("root")){
            holder.tv_hint.setVisibility(View.VISIBLE);
            holder.tv_hint.setText("词源词根");
            SPViewUtil.underlineTextView(holder.tv_hint,true);
        }
        if (stat.contains("nomore")){
            holder.iv_icon.setVisibility(View.GONE);
        }else{
            holder.iv_icon.setVisibility(View.VISIBLE);
        }
        if (stat.contains("underline")){
            SPViewUtil.underlineTextView(holder.tv_text,true);
        }else{
            SPViewUtil.underlineTextView(holder.tv_text,false);
        }

        //事件 ---------------------------------------------------------------
        holder.rl_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // "dict" also matches any stat containing "networkdict", and it is tested
                    // before "root". A stat carrying both dict and root sends only the
                    // network-dict event.
                    if (stat.contains("dict")){
                        if (viewListener != null) viewListener.onClickItem("event-networkdict","",seq);
                    }else if (stat.contains("root") && viewListener != null){
                        viewListener.onClickItem("event-wordgroup-root",groupIDText,seq);
                    }
                }catch(Exception ex){
                    LogUtil.printError(ex.toString());
                }
            }
        });
        //提示框
        holder.tv_hint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // The hint is only visible for stats containing "root", so in practice this
                    // check passes whenever the hint can be tapped.
                    if (stat.contains("root") && viewListener != null) viewListener.onClickItem("event-wordgroup-root",groupIDText,seq);
                }catch(Exception ex){
                    LogUtil.printError(ex.toString());
                }
            }
        });
    }

    //音频条
    private void handleAudioBar(ParagraphViewHolder holder, final int seq, boolean is_marked, boolean is_play_styple,
                                boolean is_need_translate){
        // Style flags are assigned before updateUI() so the refresh uses this row's values.
        holder.audio_bar.is_play_styple = is_play_styple;
        holder.audio_bar.is_need_translate = is_need_translate;
        holder.audio_bar.updateUI();
        // Without an audio listener, both recycle icons show off and the play state falls back to
        // 1.
        boolean is_all_recycle = audioBarlistener != null ? audioBarlistener.onIsAllRecycle(seq) : false;
        boolean is_one_recycle = audioBarlistener != null ? audioBarlistener.onIsOneRecycle(seq) : false;
        holder.audio_bar.updateRecycleIcon(is_all_recycle,is_one_recycle);
        holder.audio_bar.updateMarkIcon(is_marked);
        int play_stat = audioBarlistener != null ? audioBarlistener.onLoadPlayOrPauseStat(seq) : 1;
        holder.audio_bar.updatePlayOrPauseIcon(play_stat);
        holder.audio_bar.updateMoreIcon();

        //事件 ---------------------------------------------------------------
        holder.audio_bar.setAudioBarListener(new SPAudioBar.onAudioBarListener() {
            @Override
            public void onClickOpt2() {
                // Both opt2 and close report onClickClose for this row.
                if (audioBarlistener != null) audioBarlistener.onClickClose(seq);
            }

            @Override
            public void onClickOpt4(boolean is_speed) {
                if (audioBarlistener != null) audioBarlistener.onClickSpeed(is_speed,seq);
            }

            @Override
            public void onClickMore() {
                if (audioBarlistener != null) audioBarlistener.onClickMore(seq);
            }

            @Override
            public void onClickClose() {
                if (audioBarlistener != null) audioBarlistener.onClickClose(seq);
            }

            @Override
            public void onClickMark() {
                if (audioBarlistener != null) audioBarlistener.onClickMarkExample(seq);
            }

            @Override
            public void onClickGoogle() {
                if (audioBarlistener != null) audioBarlistener.onClickGoogleOne(seq);
            }

            // In this style, play/pause, recycle and uncover taps do nothing. Only the old style
            // forwards them to the listener.
            @Override
            public void onClickAudioOpStat() {}

            @Override
            public void onClickRecycle() {}

            @Override
            public void onClickUncover() {}
        });
    }

    //音频条 -- 旧样式
    private void handleAudioBarOld(ParagraphViewHolder holder, final int seq, boolean is_marked){
        holder.audio_bar.updateUI();
        boolean is_all_recycle = audioBarlistener != null ? audioBarlistener.onIsAllRecycle(seq) : false;
        boolean is_one_recycle = audioBarlistener != null ? audioBarlistener.onIsOneRecycle(seq) : false;
        holder.audio_bar.updateRecycleIcon(is_all_recycle,is_one_recycle);
        holder.audio_bar.updateMarkIcon(is_marked);
        int play_stat = audioBarlistener != null ? audioBarlistener.onLoadPlayOrPauseStat(seq) : 1;
        holder.audio_bar.updatePlayOrPauseIcon(play_stat);
        holder.audio_bar.updateMoreIcon();

        //事件 ---------------------------------------------------------------
        holder.audio_bar.setAudioBarListener(new SPAudioBar.onAudioBarListener() {
            @Override
            public void onClickRecycle() {
                if (audioBarlistener != null) audioBarlistener.onClickRecycle(seq);
            }

            @Override
            public void onClickUncover() {
                if (audioBarlistener != null) audioBarlistener.onClickUncover(seq);
            }

            @Override
            public void onClickOpt2() {
                if (audioBarlistener != null) audioBarlistener.onClickClose(seq);
            }

            @Override
            public void onClickOpt4(boolean is_speed) {
                if (audioBarlistener != null) audioBarlistener.onClickSpeed(is_speed,seq);
            }

            @Override
            public void onClickAudioOpStat() {
                try {
                    if (audioBarlistener != null) audioBarlistener.onClickPlayOrPause(seq);
                }catch(Exception ex){
                    LogUtil.printError(ex.toString());
                }
            }

            @Override
            public void onClickMore() {
                if (audioBarlistener != null) audioBarlistener.onClickMore(seq);
            }

            @Override
            public void onClickClose() {
                if (audioBarlistener != null) audioBarlistener.onClickClose(seq);
            }

            @Override
            public void onClickMark() {
                if (audioBarlistener != null) audioBarlistener.onClickMarkExample(seq);
            }

            @Override
            public void onClickGoogle() {
                if (audioBarlistener != null) audioBarlistener.onClickGoogleOne(seq);
            }
        });
    }

    //例句
    private void bindExampleViewHolder(ParagraphViewHolder holder, int position){
        ParagraphBean paragraphBean = paragraph_list.get(position);
        // Any exception while binding one example row is printed, not thrown, so the rest of the
        // list still binds.
        try {
            bindExampleBaseViewHolder(holder,position,"");
        }catch(Exception ex){
            ThrowableExtension.printStackTrace(ex);
        }
    }

    //例句 -- 指定内容
    private void bindExampleViewHolder(ParagraphViewHolder holder, int position, String text){
        try {
            bindExampleBaseViewHolder(holder,position,text);
        }catch(Exception ex){
            ThrowableExtension.printStackTrace(ex);
        }
    }

    /**
     * This is an inner, non-static class so that onClick can reach listener, word_clicked and
     * notifyDataSetChanged of the enclosing adapter.
     */
    class MyClickableSpan extends ClickableSpan {
        private String word;
        private Activity activity;

        /**
         * With this constructor, activity stays null, so updateDrawState returns early and leaves
         * the paint unchanged.
         */
        public MyClickableSpan() {

        }
        public MyClickableSpan(String _word, Activity _activity) {
            word = SPStringUtil.checkNull(_word);
            activity = _activity;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            if (activity == null) {
                LogUtil.printError("MyClickableSpan updateDrawState activity == null");
                return ;
            }
            ds.setColor(activity.getResources().getColor(R.color.TextColorOfBlack));// 仅仅改变点击区域的颜色
            ds.setUnderlineText(false);// 设置下划线，true为有，false为无
        }

        @Override
        public void onClick(View widget) {
            try {
                // This must be set before the refresh below, so the rebind colors this word brown.
                word_clicked = word;
                if (listener != null) {
                    listener.onClickWordInExample(word);
                }

                // This is a full refresh rather than one item, because the word highlighted before
                // may sit in another row.
                ParagraphAreaAdapter.this.notifyDataSetChanged();
            } catch (Exception e) {
                LogUtil.printError(e.toString());
            }
        }
    }

    /**
     * Binds row seq. seq must be a valid index of paragraph_list. A null entry is replaced by an
     * empty ParagraphBean so the getters below can be called.
     */
    private void bindExampleBaseViewHolder(ParagraphViewHolder viewHolder, final int seq, String textType) {
        final int _position = seq;
        ParagraphBean _paragraph_line = paragraph_list.get(seq);
        final String oTextType = SPStringUtil.checkNull(textType);
        final ParagraphViewHolder holder = viewHolder;

        if (_paragraph_line == null)
            _paragraph_line = new ParagraphBean();
        final ParagraphBean paragraph_line = _paragraph_line;

        String _paragraph_stat = SPStringUtil.checkNull(paragraph_line.getStat()).trim();
        // This is a substring match, so any stat containing "marked" shows rl_icon. Visibility is
        // set in both branches because holders are recycled.
        final boolean is_text_marked = _paragraph_stat.contains("marked");
        if (is_text_marked) {
            viewHolder.rl_icon.setVisibility(View.VISIBLE);
        }
        else {
            viewHolder.rl_icon.setVisibility(View.GONE);
        }


        String _paragraph_format = SPStringUtil.checkNull(paragraph_line.getFormat()).trim();
        // Any format containing "noicon" hides the prefix. Otherwise the role decides the icon and
        // label.
        if (_paragraph_format.contains("noicon")) {
            viewHolder.rl_prefix.setVisibility(View.GONE);

        }
        else {
            viewHolder.rl_prefix.setVisibility(View.VISIBLE);

            String _role = SPStringUtil.checkNull(paragraph_line.getRole()).trim();
            // An empty role shows the voice icon at 0.6 alpha and clears the number label.
            if (_role.length() == 0) {
                SPViewUtil.loadImageBackgroundWithConfig(holder.iv_image, "", R.mipmap.icon_sentence_voice_red);
                holder.iv_image.setAlpha(0.6f);
                if (holder.tv_number != null) {
                    holder.tv_number.setText("");
                }
            }
            else {
                // Role letters A to F match in either case and map to a colored round plus an
                // upper-case label. Any other role gets the gray icon and "..".
                if (_role.equals("A") || _role.equals("a")) {
                    SPViewUtil.loadImageBackgroundWithConfig(holder.iv_image, "", R.mipmap.round_blue);
                    holder.tv_number.setText("A");
                } else if (_role.equals("B") || _role.equals("b")) {
                    SPViewUtil.loadImageBackgroundWithConfig(holder.iv_image, "", R.mipmap.round_pink);
                    holder.tv_number.setText("B");
                } else if (_role.equals("C") || _role.equals("c")) {
                    SPViewUtil.loadImageBackgroundWithConfig(holder.iv_image, "", R.mipmap.round_green);
                    holder.tv_number.setText("C");
                } else if (_role.equals("D") || _role.equals("d")) {
                    SPViewUtil.loadImageBackgroundWithConfig(holder.iv_image, "", R.mipmap.round_brown);
                    holder.tv_number.setText("D");
                } else if (_role.equals("E") || _role.equals("e")) {
                    SPViewUtil.loadImageBackgroundWithConfig(holder.iv_image, "", R.mipmap.round_littleyellow);
                    holder.tv_number.setText("E");
                } else if (_role.equals("F") || _role.equals("f")) {
                    SPViewUtil.loadImageBackgroundWithConfig(holder.iv_image, "", R.mipmap.round_void);
                    holder.tv_number.setText("F");
                } else {
                    SPViewUtil.loadImageBackgroundWithConfig(holder.iv_image, "", R.mipmap.middle_void_gray);
                    holder.tv_number.setText("..");
                }
            }

        }

        String exampleType = SPStringUtil.checkNull(oTextType);
        if (exampleType.equals("examplet")){//注意，这里不是sentence
                holder.rl_seq.setVisibility(View.GONE);
        }
        else {
            String _paragraph_mark = "";
            if (!SPStringUtil.isEmpty(_paragraph_mark)) {
                holder.tv_seq.setText(_paragraph_mark);
                holder.rl_seq.setVisibility(View.VISIBLE);
            }
            else {
                holder.rl_seq.setVisibility(View.GONE);
            }
        }

        if (holder.iv_search != null) {
            holder.iv_search.setVisibility(View.GONE);
        }

        String _v = SPStringUtil.checkNull(paragraph_line.getText());
        String isOldText_1 = "";
        // When the raw text holds "***" or "*#*" in teacher-all mode, " *" is appended to text_1,
        // unless source_type is "expression_meaning". A null source_type also gets the suffix. For
        // example, "Hello" becomes "Hello *".
        if (_v.contains("***") || _v.contains("*#*")) {
            if (SettingEntity.isTeacherAllMode()) {
                if ("expression_meaning".equals(source_type)) {

                }
                else {
                    //老数据
                    isOldText_1 = " *";
                }
            }
        }

        // The trim happens before the suffix is appended, so the suffix keeps its leading space.
        String txt_text_1 = SPStringUtil.checkNull(paragraph_line.getText1()).trim() + isOldText_1;
        txt_text_1 = SPLanguageUtil.adjustCharacter(txt_text_1);
        // Only text_1 gets this. It runs after adjustCharacter, so "don’t" ends as "don't".
        txt_text_1 = txt_text_1.replace("’", "'");

        String txt_text_2 = SPStringUtil.checkNull(paragraph_line.getText2()).trim();
        txt_text_2 = SPLanguageUtil.adjustCharacter(txt_text_2);

        // tv_desc is cleared and hidden on every bind.
        if (holder.tv_desc != null) {
            holder.tv_desc.setText("");
            holder.tv_desc.setVisibility(View.GONE);
        }


        boolean isSelectedByExample = false;
        // isShowBK masks the whole row (tv_text_bk), isShowBK1 masks text_1 (tv_text_bk1) and
        // isShowBK2 masks text_2 (tv_text_bk2). With no listener, all stay false and nothing is
        // masked.
        boolean isShowBK = false, isShowBK1 = false, isShowBK2 = false;

        boolean isHideEnglishExample = false, isHideChineseExample = false, isClickUnCoverAnswerTwice = false;
        int seqOfClickUnCoverAnswer = -1;
        if (listener != null) {
            isSelectedByExample = listener.isSelectedByExample(_position);

            isHideEnglishExample = listener.isHideEnglishExample();
            isHideChineseExample = listener.isHideChineseExample();
            seqOfClickUnCoverAnswer = listener.seqOfClickUnCoverAnswer();
            isClickUnCoverAnswerTwice = listener.isClickUnCoverAnswerTwice();

            // Every row gets the full mask except the row at seqOfClickUnCoverAnswer. That row
            // shows only the text_1 mask, and no mask once uncovered twice. The default of -1
            // never equals a position.
            if (isHideEnglishExample && isHideChineseExample) {//默认隐藏全部例句
                if (seqOfClickUnCoverAnswer == _position) {
                    if (!isClickUnCoverAnswerTwice) {
                        isShowBK1 = true;
                    }
                }
                else {
                    isShowBK = true;
                }
            }
            else if (!isHideEnglishExample && isHideChineseExample) {//默认不隐藏英语，但是隐藏中文例句
                if (seqOfClickUnCoverAnswer == _position) {//解除了中文的遮罩
                }
                else {//需要加上遮罩
                    isShowBK2 = true;
                }
                isShowBK1 = false;
            }
            else if (isHideEnglishExample && !isHideChineseExample) {//默认隐藏英语例句，但是不隐藏中文例句
                if (seqOfClickUnCoverAnswer == _position) {//解除了英文的遮罩
                }
                else {
                    isShowBK1 = true;
                }
                isShowBK2 = false;
            }
            else { //全都不隐藏
                isShowBK1 = false;
                isShowBK2 = false;
            }
        }


        // An unselected row shows plain text with its expression key colored. A selected row gets
        // brown text and link handling.
        if (!isSelectedByExample) {
            handleText1WhenNotSelected(holder, is_text_marked, isShowBK1, txt_text_1, txt_text_2, _paragraph_format, paragraph_line, _position);

            //固定的颜色，指的是例句中做出颜色变化的内容
            SpannableStringBuilder colorStringBuilder = new SpannableStringBuilder(txt_text_1);
            // tv_text_1 is only set here when the expression key is non-empty. Otherwise it keeps
            // what handleText1WhenNotSelected left.
            String color_texts = SPStringUtil.checkNull(paragraph_line.getExpressionkey());
            if (!SPStringUtil.isEmpty(color_texts)) {
                ParagraphViewHolder.setSpanByColor(colorStringBuilder, txt_text_1, color_texts, R.color.colorRedDark);
                if (colorStringBuilder == null) {
                    holder.tv_text_1.setText(txt_text_1);
                }
                else {
                    holder.tv_text_1.setText(colorStringBuilder);
                }
            }
            // The holder may be recycled from a selected row that still carries
            // LinkMovementMethod.
            holder.tv_text_1.setMovementMethod(null);//tv_text_1不能直接就被点击
        }
        else {
            SpannableStringBuilder clickableStringBuilder = handleText1WhenSelected(holder, is_text_marked, isShowBK1, txt_text_1, paragraph_line, _position);
            if (clickableStringBuilder == null) {
                holder.tv_text_1.setText(txt_text_1);
            }
            else {
                holder.tv_text_1.setText(clickableStringBuilder);
            }
            // ClickableSpan only receives taps when the TextView uses LinkMovementMethod.
            holder.tv_text_1.setMovementMethod(LinkMovementMethod.getInstance());
        }

        // The text is set even when hidden, so a recycled holder never keeps the previous row's
        // text.
        if (SPStringUtil.isEmpty(txt_text_2)) {
            holder.tv_text_2.setVisibility(View.GONE);
            holder.tv_text_2.setText(txt_text_2);
        } else {
            holder.tv_text_2.setVisibility(View.VISIBLE);
            holder.tv_text_2.setText(txt_text_2);
        }

        if (!isSelectedByExample) {
            holder.tv_text_2.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorGray));
        }
        else {
            holder.tv_text_2.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorBlueGreen2));
        }


        // A selected row gets the label on a blue background, and any other row gets an empty pink
        // block. Tapping either forwards seq to onClickTextBK.
        if (isShowBK2 && holder.tv_text_bk2 != null) {
            holder.tv_text_bk2.setVisibility(View.VISIBLE);
            if (isSelectedByExample) {
                holder.tv_text_bk2.setText("当前播放例句");
                holder.tv_text_bk2.setBackgroundResource(R.drawable.blue_rect_with_no_corner);
            }
            else {
                holder.tv_text_bk2.setText("");
                holder.tv_text_bk2.setBackgroundResource(R.drawable.pinklittle_rect_with_no_corner);
            }
            if (isSelectedByExample) {
                holder.tv_text_bk2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onClickTextBK(seq);
                        }
                    }
                });
            }
            else {
                holder.tv_text_bk2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onClickTextBK(seq);
                        }
                    }
                });
            }
        }
        else {
            if (holder.tv_text_bk2 != null)
                holder.tv_text_bk2.setVisibility(View.GONE);
        }

        // This works the same as the text_2 mask above, but covers the whole row.
        if (isShowBK && holder.tv_text_bk != null) {
            holder.tv_text_bk.setVisibility(View.VISIBLE);
            if (isSelectedByExample) {
                holder.tv_text_bk.setText("当前播放例句");
                holder.tv_text_bk.setBackgroundResource(R.drawable.blue_rect_with_no_corner);
            }
            else {
                holder.tv_text_bk.setText("");
                holder.tv_text_bk.setBackgroundResource(R.drawable.pinklittle_rect_with_no_corner);
            }
            if (isSelectedByExample) {
                holder.tv_text_bk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onClickTextBK(seq);
                        }
                    }
                });
            }
            else {
                holder.tv_text_bk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onClickTextBK(seq);
                        }
                    }
                });
            }
        }
        else {
            if (holder.tv_text_bk != null)
                holder.tv_text_bk.setVisibility(View.GONE);
        }


        // For "dialogue2", a text_2 of at most 11 characters is right-aligned and a longer one
        // left-aligned. For example, "Good night." (11) goes right and "Good evening" (12) goes
        // left.
        if (oTextType.equals("dialogue2")) {
            if (txt_text_2.length() <= 11) {
                holder.tv_text_2.setGravity(Gravity.RIGHT);
            } else {
                holder.tv_text_2.setGravity(Gravity.LEFT);
            }
        }

        boolean isRecord = _paragraph_format.contains("translate");
        // Unselected rows hide every extra control. Selected rows show only v_void, except for
        // "examplet".
        if (isSelectedByExample == false) {
            holder.v_void.setVisibility(View.GONE);

            holder.audio_bar.setVisibility(View.GONE);
            holder.rl_record.setVisibility(View.GONE);
            holder.rl_inner_record.setVisibility(View.GONE);
            holder.rl_google_translate.setVisibility(View.GONE);
        }
        else {


            if (source_type != null) {
                if (source_type.equals("voice")) {
                    holder.rl_record.setVisibility(View.GONE);
                    holder.rl_inner_record.setVisibility(View.GONE);
                }
                else if (source_type.equals("inner-voice")){
                    holder.rl_record.setVisibility(View.GONE);
                    holder.rl_inner_record.setVisibility(View.VISIBLE);
                } else {
                    holder.rl_record.setVisibility(View.GONE);
                    holder.rl_inner_record.setVisibility(View.GONE);
                }
            }


            if (oTextType.equals("examplet")) {
                holder.v_void.setVisibility(View.GONE);

                holder.audio_bar.setVisibility(View.GONE);
                holder.rl_record.setVisibility(View.GONE);
                holder.rl_inner_record.setVisibility(View.GONE);
                holder.rl_google_translate.setVisibility(View.GONE);
            } else {
                holder.v_void.setVisibility(View.VISIBLE);

                holder.audio_bar.setVisibility(View.GONE);
                holder.rl_record.setVisibility(View.GONE);
                holder.rl_inner_record.setVisibility(View.GONE);
                holder.rl_google_translate.setVisibility(View.GONE);
            }

        }


        // Tapping the image acts like tapping a mask.
        holder.rl_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (listener != null) {
                        listener.onClickTextBK(seq);
                    }
                } catch (Exception e) {
                    LogUtil.printError(e.toString());
                }
            }
        });

        holder.tv_text_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClickText1(seq);
                }
            }
        });
        // A long press on text_1 marks the example. Returning true consumes the press, so
        // onClickText1 does not also fire.
        holder.tv_text_1.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                try {
                    if (audioBarlistener != null) {
                        audioBarlistener.onClickMarkExample(seq);
                    }

                }catch (Exception e) {
                    LogUtil.printError(e.toString());
                }
                return true;//返回值，分别代表是否执行click的handler
            }
        });
        holder.tv_text_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (listener != null) {
                        listener.onClickText2(seq);
                    }
                }catch (Exception e) {
                    LogUtil.printError(e.toString());
                }
            }
        });
        // Long presses on text_2 and on both masks are consumed with no action, so releasing them
        // does not trigger their click listeners.
        holder.tv_text_2.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;//返回值，分别代表是否执行click的handler
            }
        });
        holder.tv_text_bk2.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;//返回值，分别代表是否执行click的handler
            }
        });

        holder.tv_text_bk.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;//返回值，分别代表是否执行click的handler
            }
        });


    }

    //对text_1来说，当没有选中的时候，
    private void handleText1WhenNotSelected(ParagraphViewHolder holder, boolean is_text_marked, boolean isShowBK1, String txt_text_1, String txt_text_2, String _paragraph_format, final ParagraphBean paragraph_line, final int position) {
        // Lays out text_1 for an unselected row. It shows an empty pink mask when isShowBK1 is
        // set, and a long press on the mask or on rl_text marks the example.
        String analyzeResult = SPLanguageUtil.analyzeContentInParagraphText(txt_text_1);
        if (isShowBK1) {
            if (holder.tv_text_bk1 != null) {
                holder.tv_text_bk1.setVisibility(View.VISIBLE);
                holder.tv_text_bk1.setText("");
                holder.tv_text_bk1.setBackgroundResource(R.drawable.pinklittle_rect_with_no_corner);
                holder.tv_text_bk1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onClickTextBK(position);
                        }
                    }
                });
                holder.tv_text_bk1.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        try {
                            if (audioBarlistener != null) {
                                audioBarlistener.onClickMarkExample(position);
                            }

                        }catch (Exception e) {
                            LogUtil.printError(e.toString());
                        }
                        return true;//返回值，分别代表是否执行click的handler
                    }
                });

            }
        }
        else {
            if (holder.tv_text_bk1 != null)
                holder.tv_text_bk1.setVisibility(View.GONE);
        }

        ParagraphViewHolder.adjustTextUI(holder.tv_text_1, null, null, analyzeResult, _paragraph_format, R.color.TextColorOfBlack);




        holder.rl_text.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                try {
                    if (audioBarlistener != null) {
                        audioBarlistener.onClickMarkExample(position);
                    }

                }catch (Exception e) {
                    LogUtil.printError(e.toString());
                }
                return true;//返回值，分别代表是否执行click的handler
            }
        });
    }

    /**
     * For a selected row, this shows the labelled blue mask when isShowBK1 is set and colors
     * text_1 brown. When it returns null, the caller sets plain txt_text_1.
     */
    private SpannableStringBuilder handleText1WhenSelected(ParagraphViewHolder holder, boolean is_text_marked, boolean isShowBK1, String txt_text_1, final ParagraphBean paragraph_line, final int position) {
        if (holder == null || txt_text_1 == null)
            return null;

        String changedStraightLowerComma = txt_text_1;
        // The triple run is replaced before the double. Four spaces become two, then one.
        changedStraightLowerComma = changedStraightLowerComma.replace("   ", " ");
        changedStraightLowerComma = changedStraightLowerComma.replace("  ", " ");
        changedStraightLowerComma = changedStraightLowerComma.replace(" ", " ").trim();

        //点击部分的字符
        List<String> clickable_word_list = SPStringUtil.stringToClickableList(changedStraightLowerComma);
        // With nothing clickable, it returns before the mask or color is touched.
        if (clickable_word_list == null || clickable_word_list.size() == 0)
            return null;

        if (isShowBK1 && holder.tv_text_bk1 != null) {
            holder.tv_text_bk1.setVisibility(View.VISIBLE);

            holder.tv_text_bk1.setText("当前播放例句");
            holder.tv_text_bk1.setBackgroundResource(R.drawable.blue_rect_with_no_corner);

            holder.tv_text_bk1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClickTextBK(position);
                    }
                }
            });
            holder.tv_text_bk1.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    try {
                        if (audioBarlistener != null) {
                            audioBarlistener.onClickMarkExample(position);
                        }

                    }catch (Exception e) {
                        LogUtil.printError(e.toString());
                    }
                    return true;//返回值，分别代表是否执行click的handler
                }
            });
        }
        else {
            if (holder.tv_text_bk1 != null)
                holder.tv_text_bk1.setVisibility(View.GONE);
        }

        holder.tv_text_1.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorBrown));

        return null;
    }


    //将所有以#@开头的字附加点击事件
    private SpannableStringBuilder handleTextByClickable(ParagraphViewHolder holder, String txt) {
        if (holder == null || txt == null)
            return null;

        String text_1 = txt;
        text_1 = text_1.replace("   ", " ");
        text_1 = text_1.replace("  ", " ");
        text_1 = text_1.replace(" ", " ").trim();

        // Entries of the list below are parsed as integer offsets into sbText.
        String prefix = "#@";
        String regexText = SPStringUtil.analyzeFirstStringPart(text_1, prefix);

        //点击部分的字符(开始位置)
        List<String> clickable_list = SPStringUtil.stringToClickableList(regexText);
        if (clickable_list == null || clickable_list.size() == 0)
            return null;

        // Each "#@" becomes one space, so the text keeps its length and the offsets still line up.
        String sbText = text_1.replace(prefix, " ");
        SpannableStringBuilder spannable = new SpannableStringBuilder(sbText);

        // Consecutive entries form start and end. start + 1 skips the space left by the marker, so
        // offsets [0, 6] span 1 to 6. Empty ranges are skipped, and a non-numeric or out-of-range
        // entry is logged and skipped without stopping the loop.
        for (int i=0; i<(clickable_list.size()-1); i++) {
            try {
                int start = Integer.valueOf(clickable_list.get(i));
                int end = Integer.valueOf(clickable_list.get(i+1));

                start += 1;
                if (start >= end)
                    continue;
                bindSpanWithText1(spannable, sbText, start, end);
            }catch (Exception e) {
                LogUtil.printError(e.toString());
            }
        }

        // This replaces any earlier click listener on rl_text with one that does nothing.
        holder.rl_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        return spannable;
    }




    private SpannableStringBuilder handleText1WhenSelectedOld(ParagraphViewHolder holder, int finalSeq, String txt_text_1) {
        if (holder == null || txt_text_1 == null)
            return null;

        String text_1 = txt_text_1;
        text_1 = text_1.replace("  ", " ");
        text_1 = text_1.replace(" ", " ");

        List<String> clickable_word_list = SPStringUtil.stringToClickableList(text_1);

        if (clickable_word_list == null)
            return null;

        SpannableStringBuilder spannable = new SpannableStringBuilder(text_1);
        return spannable;
    }

    /**
     * end is exclusive. substring throws when the range falls outside txt, and the caller's catch
     * logs that.
     */
    private void bindSpanWithText1(SpannableStringBuilder builder, String txt, int start, int end) {
        String txt_sub = txt.substring(start, end);
        builder.setSpan(new MyClickableSpan(txt_sub, activity),
                start, end,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (txt_sub.equals(word_clicked)) {
            builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(MyApplication.getContext(), R.color.colorBrown)),
                    start, end,
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        else {
            builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(MyApplication.getContext(), R.color.colorBlueGreen2)),
                    start, end,
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
    }

    private void bindSpanWithText1(SpannableStringBuilder builder, String txt_text_1, String key) {
        // key is compiled as a regular expression, so its metacharacters are interpreted rather
        // than matched literally. Every match gets its own clickable span.
        Pattern p = Pattern.compile(key);
        Matcher m = p.matcher(txt_text_1);
        while (m.find()) {
            String entityname = m.group();//获取本次符合wordText的结果
            builder.setSpan(new MyClickableSpan(entityname, activity),
                    m.start(), m.end(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(MyApplication.getContext(), R.color.colorBrown)),
                    5, 8,
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
    }

    /**
     * Classified expression row. The key falls back to the paragraph text, and the caption falls
     * back to the key. A "multi" stat adds " *" to the caption, so "run" is shown as "run *".
     */
    private void bindExpressionClassifiedViewHolder(final ParagraphViewHolder holder, final int seq) {
        ParagraphBean para_bean = this.paragraph_list.get(seq);
        String expression_key = SPStringUtil.checkNull(para_bean.getExpressionkey());
        String expression_ui = SPStringUtil.checkNull(para_bean.getExpressionui());
        final String expression_key_final;
        if (SPStringUtil.isEmpty(expression_key)) {
            expression_key_final = SPStringUtil.checkNull(para_bean.getText());
        } else {
            expression_key_final = expression_key;
        }
        if (SPStringUtil.isEmpty(expression_ui)) {
            expression_ui = expression_key_final;
        }
        if (SPStringUtil.checkNull(para_bean.getStat()).contains("multi")) {
            expression_ui = expression_ui + " *";
        }
        holder.tv_expression.setText(expression_ui);
        String exam_subject = ExamWordNavigationView.loadExamSubjectSetting();
        String exam_subject_caption = ExamWordNavigationView.loadExamSubjectCaption();
        String source = SPStringUtil.checkNull(para_bean.getSource());
        SPStringUtil.checkNull(para_bean.getMeaning());
        SPStringUtil.checkNull(para_bean.getMeaningall());
        String meaningui = SPStringUtil.checkNull(para_bean.getMeaningui());
        String meaningallui = SPStringUtil.checkNull(para_bean.getMeaningallui());
        // When meanings are hidden for "section", ll_text is set to GONE and the meaning lookup
        // below is skipped entirely.
        if (SettingEntity.isHideExpressionMeaning(SettingEntity.loadSubject(), "section")) {
            holder.ll_text.setVisibility(8);
        } else {
            if (SPStringUtil.isEmpty(meaningui)) {
                // fills the meaning fields of the bean
                WordGroupHomeActivity.analyzeExpressionPortrait(null, null, exam_subject, "", expression_key_final, para_bean, source);
                // Re-read after the call, because the meaning values only exist on the bean once
                // it has been filled.
                SPStringUtil.checkNull(para_bean.getMeaning());
                SPStringUtil.checkNull(para_bean.getMeaningall());
                meaningui = SPStringUtil.checkNull(para_bean.getMeaningui());
                meaningallui = SPStringUtil.checkNull(para_bean.getMeaningallui());
            }
            holder.ll_text.setVisibility(0);
            SPStringUtil.isEmpty(meaningallui);
            SpannableStringBuilder ssb = new SpannableStringBuilder(meaningui);
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(ContextCompat.getColor(MyApplication.getContext(), R.color.colorGray));
            // The gray span covers the whole meaning. 34 is Spanned.SPAN_EXCLUSIVE_INCLUSIVE. An
            // empty meaning gives a zero-length span.
            ssb.setSpan(foregroundColorSpan, 0, meaningui.length(), 34);
            holder.tv_meaning.setText(ssb);
        }
        SPStringUtil.toInteger(SPStringUtil.checkNull(para_bean.getSeq()));
        // With no listener set, no row counts as selected.
        boolean isSelected = this.listener != null ? this.listener.isSelected(seq) : false;
        if (isSelected) {
            holder.tv_expression.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorBrown));
        } else {
            holder.tv_expression.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.TextColorOfBlack));
        }
        boolean isSimple = WordCardView.isSimple(expression_key_final);
        boolean isMaster = WordCardView.isMaster(expression_key_final);
        boolean isPart = WordCardView.isPart(expression_key_final);
        boolean isFocus = WordCardView.isFocus(expression_key_final);
        updateDoneIcon(holder.rl_done, holder.iv_done, isMaster, isSimple, isPart, isFocus);
        String classified_caption = SPStringUtil.checkNull(exam_subject_caption);
        String frequency_caption = SPStringUtil.checkNull(para_bean.getFrequency());
        String desc = "";
        // The note is hidden when there is no subject caption or the subject is spoken language
        // ("口语"). If the bean has no frequency, the note says the expression is not in that
        // subject's syllabus. A bean with a frequency gets no note.
        if (SPStringUtil.isEmpty(classified_caption)) {
            holder.tv_desc.setText("");
            holder.rl_desc.setVisibility(8);
        } else if (classified_caption.contains("口语")) {
            holder.tv_desc.setText("");
            holder.rl_desc.setVisibility(8);
        } else if (SPStringUtil.isEmpty(frequency_caption)) {
            StringBuilder sb = new StringBuilder();
            sb.append("补充说明：");
            sb.append("未出现在");
            sb.append(classified_caption);
            sb.append("大纲中");
            holder.tv_desc.setText(sb.toString());
            holder.rl_desc.setVisibility(0);
        } else {
            holder.tv_desc.setText(desc);
            holder.rl_desc.setVisibility(8);
        }
        View.OnClickListener expression_click_listener = new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    if (ParagraphAreaAdapter.this.viewListener != null) {
                        // Both the expression text and the action area send the same event,
                        // carrying the resolved key and the adapter position.
                        ParagraphAreaAdapter.this.viewListener.onClickItem("event-expression-singleclick", expression_key_final, seq);
                    }
                    ParagraphAreaAdapter.this.notifyDataSetChanged();
                } catch (Exception e) {
                    LogUtil.printError(e.toString());
                }
            }
        };
        holder.tv_expression.setOnClickListener(expression_click_listener);
        View.OnClickListener action_click_listener = new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    if (ParagraphAreaAdapter.this.viewListener != null) {
                        ParagraphAreaAdapter.this.viewListener.onClickItem("event-expression-singleclick", expression_key_final, seq);
                    }
                    ParagraphAreaAdapter.this.notifyDataSetChanged();
                } catch (Exception e) {
                    LogUtil.printError(e.toString());
                }
            }
        };
        holder.rl_action.setOnClickListener(action_click_listener);
        View.OnClickListener done_click_listener = new View.OnClickListener() {
            public void onClick(View v) {
            }
        };
        holder.iv_done.setOnClickListener(done_click_listener);
        View.OnClickListener focus_click_listener = new View.OnClickListener() {
            public void onClick(View v) {
            }
        };
        holder.iv_focus.setOnClickListener(focus_click_listener);
    }

    /**
     * Group headers shorten two category names: "俚语或短语" becomes "俚语/短语" and "形容词或副词" becomes
     * "形容词/副词".
     */
    private void bindExpressionLevelGrammarGroupViewHolder(ParagraphViewHolder holder, int seq) {
        ParagraphBean paragraphBean = this.paragraph_list.get(seq);
        holder.tv_text.setText(SPStringUtil.checkNull(paragraphBean.getText()).replace("俚语或短语", "俚语/短语").replace("形容词或副词", "形容词/副词"));
    }

    /**
     * Level-line row. An expression with a space is treated as a phrase and shown in tv_text, and
     * the five level badges are set to INVISIBLE, so they keep their space in the layout. A single
     * word is shown in tv_expression with its badges visible.
     */
    private void bindExpressionLevelColorLineViewHolder(ParagraphViewHolder holder, int seq) {
        ParagraphBean paragraphBean = this.paragraph_list.get(seq);
        SPStringUtil.checkNull(paragraphBean.getExpressionkey());
        String oral = SPStringUtil.checkNull(paragraphBean.getOral());
        String label_exam = SPStringUtil.checkNull(paragraphBean.getExam());
        String expression = SPStringUtil.checkNull(paragraphBean.getExpressionkey());
        if (expression.contains(" ")) {
            String expression_caption = expression;
            // Phrases are cut at 30 chars plus "...". For example, a 40-char phrase is shown as 33
            // chars.
            if (expression.length() > 30) {
                expression_caption = expression.substring(0, 30) + "...";
            }
            holder.tv_text.setText(expression_caption);
            holder.tv_text.setVisibility(0);
            holder.tv_expression.setVisibility(8);
            holder.rl_one.setVisibility(4);
            holder.rl_two.setVisibility(4);
            holder.rl_three.setVisibility(4);
            holder.rl_four.setVisibility(4);
            holder.rl_five.setVisibility(4);
        } else {
            String expression_caption2 = expression;
            // Words longer than 16 chars are cut to 13 plus "...", so the caption stays at 16
            // chars. A 20-char word is shown as 13 + 3 = 16 chars.
            if (expression.length() > 16) {
                expression_caption2 = expression.substring(0, 13) + "...";
            }
            holder.tv_expression.setText(expression_caption2);
            holder.tv_text.setVisibility(8);
            holder.tv_expression.setVisibility(0);
            holder.rl_one.setVisibility(0);
            holder.rl_two.setVisibility(0);
            holder.rl_three.setVisibility(0);
            holder.rl_four.setVisibility(0);
            holder.rl_five.setVisibility(0);
        }
        // rl_six is fully opaque only for the oral codes $0, $x, $1, $2, $3 and $5. Any other
        // value, including an empty one, dims it to 0.1.
        if (!oral.equals("$0") && !oral.equals("$x") && !oral.equals("$1") && !oral.equals("$2") && !oral.equals("$3") && !oral.equals("$5")) {
            holder.rl_six.setAlpha(0.1f);
        } else {
            holder.rl_six.setAlpha(1.0f);
        }
        // exam labels are "]]"-delimited; the leading "]]" lets the first label match too
        String label = "]]" + label_exam.toLowerCase().replace(" ", "");
        // In PET mode the first two badges test "ket" and "pet". Otherwise they test "中" and "高",
        // and only their captions depend on the school-exam setting.
        if (SettingEntity.isShowPET(SettingEntity.loadSubject())) {
            holder.tv_one.setText("KET");
            holder.tv_two.setText("PET");
            if (label.contains("]]ket]]")) {
                holder.rl_one.setAlpha(1.0f);
            } else {
                holder.rl_one.setAlpha(0.1f);
            }
            if (label.contains("]]pet]]")) {
                holder.rl_two.setAlpha(1.0f);
            } else {
                holder.rl_two.setAlpha(0.1f);
            }
        } else {
            if (SettingEntity.isShowOriginalSchoolExamSubjectCaption(SettingEntity.loadSubject())) {
                holder.tv_one.setText("中考");
                holder.tv_two.setText("高考");
            } else {
                holder.tv_one.setText("初阶");
                holder.tv_two.setText("高阶");
            }
            if (label.contains("]]中]]")) {
                holder.rl_one.setAlpha(1.0f);
            } else {
                holder.rl_one.setAlpha(0.1f);
            }
            if (label.contains("]]高]]")) {
                holder.rl_two.setAlpha(1.0f);
            } else {
                holder.rl_two.setAlpha(0.1f);
            }
        }
        holder.tv_three.setText("四级");
        holder.tv_four.setText("六级");
        holder.tv_five.setText("考研");
        if (label.contains("]]4]]")) {
            holder.rl_three.setAlpha(1.0f);
        } else {
            holder.rl_three.setAlpha(0.1f);
        }
        if (label.contains("]]6]]")) {
            holder.rl_four.setAlpha(1.0f);
        } else {
            holder.rl_four.setAlpha(0.1f);
        }
        if (label.contains("]]研]]")) {
            holder.rl_five.setAlpha(1.0f);
        } else {
            holder.rl_five.setAlpha(0.1f);
        }
        // Every badge, rl_six included, gets the same click action. rl_six is never hidden by
        // either branch above.
        bindLevelLineButtonViewHolder(holder.rl_one);
        bindLevelLineButtonViewHolder(holder.rl_two);
        bindLevelLineButtonViewHolder(holder.rl_three);
        bindLevelLineButtonViewHolder(holder.rl_four);
        bindLevelLineButtonViewHolder(holder.rl_five);
        bindLevelLineButtonViewHolder(holder.rl_six);
    }

    private void bindLevelLineButtonViewHolder(RelativeLayout view_button) {
        // Layouts without a given badge pass null, and that badge is skipped.
        if (view_button == null) {
            return;
        }
        View.OnClickListener level_click_listener = new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    // Saves the level-line mode for "chinese-english": "show-middle" when PET
                    // badges are shown, otherwise "". Then all rows redraw.
                    SettingEntity.saveLevelLineModeInSetting("chinese-english", SettingEntity.isShowPET(SettingEntity.loadSubject()) ? "show-middle" : "");
                    ParagraphAreaAdapter.this.notifyDataSetChanged();
                } catch (Exception e) {
                    LogUtil.printError(e.toString());
                }
            }
        };
        view_button.setOnClickListener(level_click_listener);
    }

    /**
     * Expression row with a white background. The caption comes from the parsed paragraph text and
     * falls back to the expression key.
     */
    private void bindExpressionWithBKMeaningAndAllWhiteBKViewHolder(ParagraphViewHolder holder, final int seq) {
        ParagraphBean para_bean = this.paragraph_list.get(seq);
        String expression_key = SPLanguageUtil.analyzeContentInParagraphText(para_bean.getText());
        String expression_key_final = expression_key;
        if (SPStringUtil.isEmpty(expression_key)) {
            expression_key_final = SPStringUtil.checkNull(para_bean.getExpressionkey());
        }
        holder.tv_caption.setText(expression_key_final);
        String meaning = SPLanguageUtil.analyzeContentInParagraphText(para_bean.getMeaning());
        if (SPStringUtil.isEmpty(meaning)) {
            // The meaning found by this lookup is stored on the bean, so later binds of this row
            // skip the lookup. If the lookup finds nothing, tv_desc is not updated.
            meaning = ExpressionMeaningView.getExamMeaningByPolicy(expression_key, null, ExamWordNavigationView.loadExamSubjectSetting());
            if (!SPStringUtil.isEmpty(meaning)) {
                para_bean.setMeaning(meaning);
            }
        }
        String meaning_caption = meaning;
        if (!SPStringUtil.isEmpty(meaning_caption)) {
            holder.tv_desc.setText(meaning_caption);
        }
        String frequency = SPStringUtil.checkNull(para_bean.getFrequency());
        // An empty or "高频" frequency gets the small-corner background. Any other frequency gets
        // the square one.
        if (SPStringUtil.isEmpty(frequency)) {
            holder.tv_caption_bk.setBackgroundResource(R.drawable.common_white_rect_with_white_small_corner);
        } else if (frequency.contains("高频")) {
            holder.tv_caption_bk.setBackgroundResource(R.drawable.common_white_rect_with_white_small_corner);
        } else {
            holder.tv_caption_bk.setBackgroundResource(R.drawable.common_white_rect_with_no_corner);
        }
        if (SPStringUtil.toInteger(SPStringUtil.checkNull(para_bean.getClusterid())) % 2 == 1) {
            holder.tv_caption.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.TextColorOfBlack));
        } else {
            holder.tv_caption.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorBrown));
        }
        boolean isSelected = this.listener != null ? this.listener.isSelected(seq) : false;
        // With no listener, the audio seq is -1. It is compared with the bean's own seq, not with
        // the adapter position.
        int seq_audio_selected = this.listener != null ? this.listener.seqOfAutoAudioSelected() : -1;
        final int expression_seq_final = SPStringUtil.toInteger(SPStringUtil.checkNull(para_bean.getSeq()));
        // The row is highlighted and underlined when it is selected by position or when its bean
        // seq is the auto-audio seq. Otherwise the caption is white. This color overrides the
        // cluster-parity color set just above.
        if (!isSelected && expression_seq_final != seq_audio_selected) {
            holder.tv_caption.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorWhiteFull));
            SPViewUtil.underlineTextView(holder.tv_caption, false);
        } else {
            holder.tv_caption.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorBrown));
            SPViewUtil.underlineTextView(holder.tv_caption, true);
        }
        View.OnClickListener caption_click_listener = new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    ToastUtil.show("" + expression_seq_final);
                    if (ParagraphAreaAdapter.this.exp_listener != null) {
                        // exp_listener receives the bean's seq, while seq_clicked records the
                        // adapter position.
                        ParagraphAreaAdapter.this.exp_listener.onClickExpression(expression_seq_final);
                    }
                    ParagraphAreaAdapter.this.seq_clicked = seq;
                    ParagraphAreaAdapter.this.notifyDataSetChanged();
                } catch (Exception e) {
                    LogUtil.printError(e.toString());
                }
            }
        };
        holder.tv_caption.setOnClickListener(caption_click_listener);
        View.OnClickListener desc_click_listener = new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    if (ParagraphAreaAdapter.this.listener != null) {
                        // Tapping the meaning opens detail by adapter position, not by bean seq.
                        ParagraphAreaAdapter.this.listener.onClickShowDetail(seq);
                    }
                    ParagraphAreaAdapter.this.seq_clicked = seq;
                    ParagraphAreaAdapter.this.notifyDataSetChanged();
                } catch (Exception e) {
                    LogUtil.printError(e.toString());
                }
            }
        };
        holder.tv_desc.setOnClickListener(desc_click_listener);
    }

    /**
     * Expression row with a meaning line. The meaning is looked up and stored on the bean in the
     * same way as in the white-background row.
     */
    private void bindExpressionWithBKMeaningViewHolder(final ParagraphViewHolder holder, final int seq) {
        ParagraphBean para_bean = this.paragraph_list.get(seq);
        String expression_key = SPLanguageUtil.analyzeContentInParagraphText(para_bean.getText());
        if (SPStringUtil.isEmpty(expression_key)) {
            expression_key = SPStringUtil.checkNull(para_bean.getExpressionkey());
        }
        final String expression_key_final = expression_key;
        holder.tv_expression.setText(expression_key_final);
        String meaning = SPLanguageUtil.analyzeContentInParagraphText(para_bean.getMeaning());
        if (SPStringUtil.isEmpty(meaning)) {
            meaning = ExpressionMeaningView.getExamMeaningByPolicy(expression_key_final, null, ExamWordNavigationView.loadExamSubjectSetting());
            if (!SPStringUtil.isEmpty(meaning)) {
                para_bean.setMeaning(meaning);
            }
        }
        String meaning_caption = meaning;
        // The meaning line is visible only when isHideExpressionMeaning returns false for
        // "wordgroup" and the meaning is non-empty. In every other case ll_text is GONE.
        if (!SettingEntity.isHideExpressionMeaning(SettingEntity.loadSubject(), "wordgroup")) {
            if (!SPStringUtil.isEmpty(meaning_caption)) {
                holder.tv_meaning.setText(meaning_caption);
                holder.ll_text.setVisibility(0);
            } else {
                holder.ll_text.setVisibility(8);
            }
        } else {
            holder.ll_text.setVisibility(8);
        }
        SPStringUtil.checkNull(para_bean.getFormat());
        SPStringUtil.checkNull(para_bean.getFrequency());
        SPStringUtil.toInteger(SPStringUtil.checkNull(para_bean.getClusterid()));
        holder.tv_expression.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorBlueGreen));
        holder.rl_icon.setVisibility(0);
        boolean isSelected = this.listener != null ? this.listener.isSelected(seq) : false;
        int seq_audio_selected = this.listener != null ? this.listener.seqOfAutoAudioSelected() : -1;
        final int expression_seq_final = SPStringUtil.toInteger(SPStringUtil.checkNull(para_bean.getSeq()));
        // Selected by position, or matching the auto-audio seq by bean seq, gives brown and
        // underlined. Otherwise the caption is blue-green and not underlined.
        if (isSelected || expression_seq_final == seq_audio_selected) {
            holder.tv_expression.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorBrown));
            SPViewUtil.underlineTextView(holder.tv_expression, true);
        } else {
            holder.tv_expression.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorBlueGreen));
            SPViewUtil.underlineTextView(holder.tv_expression, false);
        }
        dealDoneArea(expression_key_final, null, holder.iv_done, null);
        View.OnClickListener expression_click_listener = new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    if (ParagraphAreaAdapter.this.exp_listener != null) {
                        ParagraphAreaAdapter.this.exp_listener.onClickExpression(expression_seq_final);
                    }
                    ParagraphAreaAdapter.this.seq_clicked = seq;
                    ParagraphAreaAdapter.this.notifyDataSetChanged();
                } catch (Exception e) {
                    LogUtil.printError(e.toString());
                }
            }
        };
        holder.tv_expression.setOnClickListener(expression_click_listener);
        // Tapping the meaning does the same as tapping the expression: it reports the bean seq and
        // marks this position as clicked.
        View.OnClickListener meaning_click_listener = new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    if (ParagraphAreaAdapter.this.exp_listener != null) {
                        ParagraphAreaAdapter.this.exp_listener.onClickExpression(expression_seq_final);
                    }
                    ParagraphAreaAdapter.this.seq_clicked = seq;
                    ParagraphAreaAdapter.this.notifyDataSetChanged();
                } catch (Exception e) {
                    LogUtil.printError(e.toString());
                }
            }
        };
        holder.tv_meaning.setOnClickListener(meaning_click_listener);
    }

    /**
     * Plain expression row. listener is dereferenced without a null check, so it must be set
     * before this row type is bound.
     */
    private void bindExpressionViewHolder(ParagraphViewHolder holder, final int seq) {
        ParagraphBean para_bean = this.paragraph_list.get(seq);
        String expression_key = SPLanguageUtil.analyzeContentInParagraphText(para_bean.getText());
        if (SPStringUtil.isEmpty(expression_key)) {
            expression_key = SPStringUtil.checkNull(para_bean.getExpressionkey());
        }
        holder.tv_caption.setText(expression_key);
        boolean isSelected = this.listener.isSelected(seq);
        if (isSelected) {
            SPViewUtil.underlineTextView(holder.tv_caption, true);
        } else {
            SPViewUtil.underlineTextView(holder.tv_caption, false);
        }
        // The voice area is shown only when the bean has voice text.
        String voice_caption = SPStringUtil.checkNull(para_bean.getVoice());
        if (SPStringUtil.isEmpty(voice_caption)) {
            holder.rl_voice.setVisibility(8);
        } else {
            holder.rl_voice.setVisibility(0);
            holder.tv_voice.setText(voice_caption);
        }
        // The done marker is shown only for the exact value "done".
        boolean isDone = SPStringUtil.checkNull(para_bean.getDone()).equals("done");
        if (isDone) {
            holder.iv_image_done.setVisibility(0);
        } else {
            holder.iv_image_done.setVisibility(8);
        }
        holder.rl_desc.setVisibility(8);
        View.OnClickListener caption_click_listener = new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    if (ParagraphAreaAdapter.this.exp_listener != null) {
                        // This row type passes the adapter position to exp_listener, where the
                        // other expression rows pass the bean's seq.
                        ParagraphAreaAdapter.this.exp_listener.onClickExpression(seq);
                    }
                    ParagraphAreaAdapter.this.seq_clicked = seq;
                    ParagraphAreaAdapter.this.notifyDataSetChanged();
                } catch (Exception e) {
                    LogUtil.printError(e.toString());
                }
            }
        };
        holder.tv_caption.setOnClickListener(caption_click_listener);
    }

    /**
     * Link row. The section key is parsed when the row is bound, and the click opens the section
     * home from the activity field, so activity must be set first.
     */
    private void bindScenarioLinkViewHolder(ParagraphViewHolder holder, int seq) {
        ParagraphBean para_bean = this.paragraph_list.get(seq);
        final String sectionkey = SPLanguageUtil.analyzeContentInParagraphText(para_bean.getSectionkey());
        holder.tv_caption.setText("查看相关口语家族");
        View.OnClickListener caption_click_listener = new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    SPViewUtil.openSectionHomeActivityByMulti(ParagraphAreaAdapter.this.activity, "", sectionkey, 0);
                } catch (Exception e) {
                    LogUtil.printError(e.toString());
                }
            }
        };
        holder.tv_caption.setOnClickListener(caption_click_listener);
    }

    /**
     * Binds a section row: caption from the analyzed paragraph text, colour by cluster id, and the
     * focus icon keyed by section.
     */
    private void bindScenarioWithBKViewHolder(final ParagraphViewHolder holder, final int seq) {
        final ParagraphBean paragraph_bean = paragraph_list.get(seq);

        String text_show = SPLanguageUtil.analyzeContentInParagraphText(paragraph_bean.getText());
        text_show = SPStringUtil.checkNull(text_show);
        holder.tv_caption.setText(text_show);
        if (listener.isSelected(seq)) {
            SPViewUtil.underlineTextView(holder.tv_caption, true);
        }else{
            SPViewUtil.underlineTextView(holder.tv_caption, false);

        }

        String format = paragraph_bean.getFormat();
        format = SPStringUtil.checkNull(format);

        String cluster_id = paragraph_bean.getClusterid();
        cluster_id = SPStringUtil.checkNull(cluster_id);
        int cluster_id_int = SPStringUtil.toInteger(cluster_id);

        // The cluster call below sets the text colour in every branch, so that colour replaces
        // this white.
        holder.tv_caption.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorWhiteFull));

        int color_bk = adjustExpressionMultiUIByClusterColor(holder.tv_caption, holder.tv_caption_bk, cluster_id_int, "");

        final String key_final = text_show;
        // The focus state is stored under "section" plus the part of the caption after the first
        // space.
        final String key = SPStringUtil.analyzeSecondStringPart(key_final, " ");
        if (SectionCardView.isFocus("section", key)){
            holder.iv_icon.setBackgroundResource(R.mipmap.word_focus_selected);
        }else{
            holder.iv_icon.setBackgroundResource(R.mipmap.word_focus);
        }

        holder.tv_caption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // seq is the row position captured at bind time. Rebinding every row
                    // reattaches listeners with current positions and refreshes the click
                    // highlight.
                    seq_clicked = seq;
                    notifyDataSetChanged();
                }catch(Exception e){
                    LogUtil.printError(e.toString());
                }
            }
        });

        holder.iv_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // This toggles the stored focus state, then rebinds every row so the icon
                    // picks up the new state.
                    SectionCardView.clickFocus("section", key);
                    notifyDataSetChanged();
                }catch(Exception e){
                    LogUtil.printError(e.toString());
                }
            }
        });


    }

    /**
     * Binds a single expression row: caption, frequency, cluster colour, focus/done icons and,
     * when enabled, the meaning area.
     */
    private void bindExpressionWithBKWordOnlyViewHolder(final ParagraphViewHolder holder, final int seq) {
        final ParagraphBean paragraph_bean = paragraph_list.get(seq);

        String format = paragraph_bean.getFormat();
        format = SPStringUtil.checkNull(format);

        final String text_show = SPStringUtil.checkNull(paragraph_bean.getExpressionkey());
        holder.tv_caption.setText(text_show);

        if (listener.isSelected(seq)) {
            SPViewUtil.underlineTextView(holder.tv_caption, true);
        }else{
            SPViewUtil.underlineTextView(holder.tv_caption, false);
        }

        int auto_audio_seq = -1;
        if (listener != null){
            auto_audio_seq = listener.seqOfAutoAudioSelected();
        }
        // This runs after the selection underline above, so the final underline on tv_caption
        // follows only the match with the auto-audio seq.
        int seq_expression = SPStringUtil.toInteger(SPStringUtil.checkNull(paragraph_bean.getSeq()));
        if (seq_expression == auto_audio_seq){
            SPViewUtil.underlineTextView(holder.tv_caption, true);
        }else{
            SPViewUtil.underlineTextView(holder.tv_caption, false);

        }

        // The empty case still calls setText so that a recycled holder does not keep the previous
        // row's frequency.
        String frequency = SPStringUtil.checkNull(paragraph_bean.getFrequency());
        if (SPStringUtil.isEmpty(frequency)){

            holder.tv_desc.setText("");
        }else{
            holder.tv_desc.setText(frequency);
        }

        String cluster_id = paragraph_bean.getClusterid();
        cluster_id = SPStringUtil.checkNull(cluster_id);
        int cluster_id_int = SPStringUtil.toInteger(cluster_id);

        // This layout never shows the image area, and it is hidden on every bind so recycled
        // holders stay consistent.
        holder.rl_image.setVisibility(View.GONE);

        holder.tv_caption.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorWhiteFull));

        adjustExpressionMultiUIByClusterColor(holder.tv_caption, holder.tv_caption_bk, cluster_id_int, frequency);
        dealDoneArea(text_show, holder.iv_focus, holder.iv_done, null);

        String current_subject = ExamWordNavigationView.loadExamSubjectSetting();

        String text_final = text_show;
        String source = SPStringUtil.checkNull(paragraph_bean.getSource());

        String meaning = SPStringUtil.checkNull(paragraph_bean.getMeaning());
        String meaningall = SPStringUtil.checkNull(paragraph_bean.getMeaningall());
        String meaningui = SPStringUtil.checkNull(paragraph_bean.getMeaningui());
        String meaningallui = SPStringUtil.checkNull(paragraph_bean.getMeaningallui());
        String stat = SPStringUtil.checkNull(paragraph_bean.getStat());

        // The meaning area shows only when the stored setting is exactly "show". A missing or null
        // setting hides it.
        String key = SettingEntity.settingKeyOfMeaningControl(SettingEntity.loadSubject(), "vocabulary-list");
        String value = SettingEntity.loadSettingItem(key);
        value = SPStringUtil.checkNull(value);
        if (value.equals("show")){

            if (SPStringUtil.isEmpty(meaningui)) {
                // The meaning fields are read from the bean again after this call, so values it
                // stores on paragraph_bean are the ones shown below. This only runs while
                // meaningui is empty, so a filled bean skips the call on later binds.
                WordGroupHomeActivity.analyzeExpressionPortrait(null, null, current_subject, "", text_show, paragraph_bean, source);

                meaning = SPStringUtil.checkNull(paragraph_bean.getMeaning());
                meaningall = SPStringUtil.checkNull(paragraph_bean.getMeaningall());
                meaningui = SPStringUtil.checkNull(paragraph_bean.getMeaningui());
                meaningallui = SPStringUtil.checkNull(paragraph_bean.getMeaningallui());
            }

            holder.ll_text.setVisibility(View.VISIBLE);

            // The exam-membership check is skipped when no exam subject is set, or when stat
            // already carries either exam marker.
            if (SPStringUtil.isEmpty(current_subject) == false && stat.contains("isexamword") == false && stat.contains("notexamword") == false) {
                String temp_expression = "";
                if (SPStringUtil.isEmpty(text_show) == false) {
                    temp_expression = SPStringUtil.checkNull(text_show);
                    // The lower-cased form is what goes to analyzeForm and to the exam check, so
                    // mixed-case entries compare the same.
                    temp_expression = temp_expression.toLowerCase();
                    temp_expression = FindEntity.analyzeForm(temp_expression);
                }
                checkContainEInExamSubject(temp_expression, paragraph_bean, stat, current_subject);
            }
            String meaning_control = SPConfigView.getMeaningShowMode();
            meaning_control = SPStringUtil.checkNull(meaning_control);
            dealExpressionBasicUI(holder, text_final, paragraph_bean, meaning_control, false);
        }else{
            holder.ll_text.setVisibility(View.GONE);
        }

        holder.tv_caption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (exp_listener != null){
                        exp_listener.onClickExpression(seq);
                    }
                    // The expression listener runs before seq_clicked changes and before the
                    // rebind.
                    seq_clicked = seq;
                    notifyDataSetChanged();
                }catch(Exception e){
                    LogUtil.printError(e.toString());
                }
            }
        });

        holder.iv_focus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Focus is stored under the current subject, while the done state below always
                    // uses "chinese-english".
                    WordCardView.clickFocus(SettingEntity.loadSubject(),text_show);

                    // The listener hears about the change before the rebind.
                    if (listener != null) {
                        listener.onChangeDone();
                    }

                    notifyDataSetChanged();
                }catch(Exception e){
                    LogUtil.printError(e.toString());
                }
            }
        });

        holder.iv_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {

                    WordCardView.clickDoneIcon("chinese-english", text_show);

                    if (listener != null) {
                        listener.onChangeDone();
                    }

                    notifyDataSetChanged();
                }catch(Exception e){
                    LogUtil.printError(e.toString());
                }
            }
        });

    }

    /**
     * Splits the paragraph text into at most four words. Each word gets its own view, colour and
     * click target.
     */
    private void bindExpressionMultiViewHolder(final ParagraphViewHolder holder, final int seq, String class_value) {
        ParagraphBean paragraph_bean = paragraph_list.get(seq);
        String text = paragraph_bean.getText();
        text = SPStringUtil.checkNull(text);

        String temp_subject_exam = ExamWordNavigationView.loadExamSubjectSetting();

        String word_1 = "";
        String word_2 = "";
        String word_3 = "";
        String word_4 = "";
        List<String> single_word_list = SPStringUtil.stringToListWithFormat(text);
        // A list longer than four entries matches none of these branches: every word stays empty
        // and no row visibility is set here.
        if (single_word_list == null || single_word_list.size() == 0){
            holder.rl_1.setVisibility(View.GONE);
            holder.rl_2.setVisibility(View.GONE);
            holder.rl_3.setVisibility(View.GONE);
            holder.rl_4.setVisibility(View.GONE);
        }else if (single_word_list.size() == 1){
            holder.rl_1.setVisibility(View.VISIBLE);
            holder.rl_2.setVisibility(View.GONE);
            holder.rl_3.setVisibility(View.GONE);
            holder.rl_4.setVisibility(View.GONE);

            word_1 = single_word_list.get(0);

        }else if (single_word_list.size() == 2){
            holder.rl_1.setVisibility(View.VISIBLE);
            holder.rl_2.setVisibility(View.VISIBLE);
            holder.rl_3.setVisibility(View.GONE);
            holder.rl_4.setVisibility(View.GONE);

            word_1 = single_word_list.get(0);
            word_2 = single_word_list.get(1);
        }else if (single_word_list.size() == 3) {
            holder.rl_1.setVisibility(View.VISIBLE);
            holder.rl_2.setVisibility(View.VISIBLE);
            holder.rl_3.setVisibility(View.VISIBLE);
            holder.rl_4.setVisibility(View.GONE);

            word_1 = single_word_list.get(0);
            word_2 = single_word_list.get(1);
            word_3 = single_word_list.get(2);
        } else if (single_word_list.size() == 4) {
            holder.rl_1.setVisibility(View.VISIBLE);
            holder.rl_2.setVisibility(View.VISIBLE);
            holder.rl_3.setVisibility(View.VISIBLE);
            holder.rl_4.setVisibility(View.VISIBLE);

            word_1 = single_word_list.get(0);
            word_2 = single_word_list.get(1);
            word_3 = single_word_list.get(2);
            word_4 = single_word_list.get(3);
        }

        if (SPStringUtil.isEmpty(word_1) == false){
            // The visible text is the part of the entry before "#@". The frequency is looked up
            // with that text.
            String text_show = SPStringUtil.analyzeFirstStringPart(word_1, "#@");
            holder.tv_text_1.setText(text_show);

            String frequency = ExamEntity.loadWordFrequency("chinese-english", temp_subject_exam, text_show);
            // The cluster id is the part after "##". It goes through toInteger to pick the colour
            // slot.
            String temp_cluster_id = SPStringUtil.analyzeSecondStringPartWithNull(word_1, "##");
            int cluster_seq = SPStringUtil.toInteger(temp_cluster_id);
            adjustExpressionMultiUIByWhite(holder.tv_text_1, holder.tv_text_bk1, cluster_seq, frequency);
        }

        if (SPStringUtil.isEmpty(word_2) == false) {
            String text_show = SPStringUtil.analyzeFirstStringPart(word_2, "#@");
            holder.tv_text_2.setText(text_show);

            String frequency = ExamEntity.loadWordFrequency("chinese-english", temp_subject_exam, text_show);
            String temp_cluster_id = SPStringUtil.analyzeSecondStringPartWithNull(word_2, "##");
            int cluster_seq = SPStringUtil.toInteger(temp_cluster_id);
            adjustExpressionMultiUIByWhite(holder.tv_text_2, holder.tv_text_bk2, cluster_seq, frequency);

        }


        if (SPStringUtil.isEmpty(word_3) == false) {
            String text_show = SPStringUtil.analyzeFirstStringPart(word_3, "#@");
            holder.tv_text_3.setText(text_show);

            String frequency = ExamEntity.loadWordFrequency("chinese-english", temp_subject_exam, text_show);
            String temp_cluster_id = SPStringUtil.analyzeSecondStringPartWithNull(word_3, "##");
            int cluster_seq = SPStringUtil.toInteger(temp_cluster_id);
            adjustExpressionMultiUIByWhite(holder.tv_text_3, holder.tv_text_bk3, cluster_seq, frequency);
        }


        if (SPStringUtil.isEmpty(word_4) == false) {
            String text_show = SPStringUtil.analyzeFirstStringPart(word_4, "#@");
            holder.tv_text_4.setText(text_show);

            String frequency = ExamEntity.loadWordFrequency("chinese-english", temp_subject_exam, text_show);
            String temp_cluster_id = SPStringUtil.analyzeSecondStringPartWithNull(word_4, "##");
            int cluster_seq = SPStringUtil.toInteger(temp_cluster_id);
            adjustExpressionMultiUIByWhite(holder.tv_text_4, holder.tv_text_bk4, cluster_seq, frequency);
        }

        // All four seqs are computed even for empty slots. Those slots are GONE, so their click
        // listeners cannot be reached from the screen.
        final int expressionSeq1 = WordGroupHomeActivity.analyzeExpressionSeq(word_1);
        final int expressionSeq2 = WordGroupHomeActivity.analyzeExpressionSeq(word_2);
        final int expressionSeq3 = WordGroupHomeActivity.analyzeExpressionSeq(word_3);
        final int expressionSeq4 = WordGroupHomeActivity.analyzeExpressionSeq(word_4);

        int auto_audio_seq = -1;
        if (listener != null){
            auto_audio_seq = listener.seqOfAutoAudioSelected();
        }
        if (expressionSeq1 == auto_audio_seq){
            SPViewUtil.underlineTextView(holder.tv_text_1, true);
        }else{
            SPViewUtil.underlineTextView(holder.tv_text_1, false);
        }

        if (expressionSeq2 == auto_audio_seq){
            SPViewUtil.underlineTextView(holder.tv_text_2, true);
        }else{
            SPViewUtil.underlineTextView(holder.tv_text_2, false);
        }
        if (expressionSeq3 == auto_audio_seq){
            SPViewUtil.underlineTextView(holder.tv_text_3, true);
        }else{
            SPViewUtil.underlineTextView(holder.tv_text_3, false);
        }

        if (expressionSeq4 == auto_audio_seq){
            SPViewUtil.underlineTextView(holder.tv_text_4, true);
        }else{
            SPViewUtil.underlineTextView(holder.tv_text_4, false);
        }

        holder.tv_text_bk1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (exp_listener != null){
                        exp_listener.onClickExpression(expressionSeq1);
                    }
                    
                    // The expression listener gets the seq parsed from the word, while seq_clicked
                    // stores the row position, so the two numbers can differ.
                    seq_clicked = seq;
                    notifyDataSetChanged();
                }catch(Exception e){
                    LogUtil.printError(e.toString());
                }
            }
        });

        holder.tv_text_bk2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (exp_listener != null){
                        exp_listener.onClickExpression(expressionSeq2);
                    }

                    seq_clicked = seq;
                    notifyDataSetChanged();
                }catch(Exception e){
                    LogUtil.printError(e.toString());
                }
            }
        });

        holder.tv_text_bk3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (exp_listener != null){
                        exp_listener.onClickExpression(expressionSeq3);
                    }

                    seq_clicked = seq;
                    notifyDataSetChanged();
                }catch(Exception e){
                    LogUtil.printError(e.toString());
                }
            }
        });

        holder.tv_text_bk4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (exp_listener != null){
                        exp_listener.onClickExpression(expressionSeq4);
                    }

                    seq_clicked = seq;
                    notifyDataSetChanged();
                }catch(Exception e){
                    LogUtil.printError(e.toString());
                }
            }
        });

    }

    /**
     * Picks the text colour and background from the star level in the frequency text, with the
     * corner shape chosen by the parity of i.
     */
    private void adjustExpressionMultiUIByFrequencyColor(TextView tv_text, TextView tv_text_bk, int i, String frequency ){
        if (tv_text == null || tv_text_bk == null) {
            return;
        }

        frequency = SPStringUtil.checkNull(frequency);
        frequency.contains("\u9ad8\u9891");
        // The checks run from five stars down and the first contains() match wins, so this order
        // decides the result when the text holds more than one marker. Text with no marker gets
        // the gray fallback.
        if (frequency.contains("5\u661f\u9ad8\u9891")) {
            tv_text.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorWhiteFull));
            // Odd cluster ids get the small-corner drawable and even ids get the no-corner one.
            // For a negative odd id, i % 2 is -1, so it takes the no-corner branch.
            if (i % 2 == 1) {

                tv_text_bk.setBackgroundResource(R.drawable.bluegreen_rect_with_small_corner);
            } else {
                tv_text_bk.setBackgroundResource(R.drawable.bluegreen_rect_with_no_corner);
            }
        }   else if (frequency.contains("4\u661f\u9ad8\u9891")) {
            tv_text.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorWhiteFull));
            if (i % 2 == 1) {

                tv_text_bk.setBackgroundResource(R.drawable.purplelight_rect_with_small_corner);
            } else {
                tv_text_bk.setBackgroundResource(R.drawable.purplelight_rect_with_no_corner);
            }
        }else if (frequency.contains("3\u661f\u9ad8\u9891")) {
            tv_text.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorWhiteFull));

            if (i % 2 == 1) {

                tv_text_bk.setBackgroundResource(R.drawable.blue_rect_with_small_corner);

            } else {
                tv_text_bk.setBackgroundResource(R.drawable.blue_rect_with_no_corner);

            }
        }else if (frequency.contains("2\u661f\u9ad8\u9891")) {
            tv_text.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.TextColorOfBlack));
            if (i % 2 == 1) {

                tv_text_bk.setBackgroundResource(R.drawable.pinklittle_rect_with_small_corner);

            } else {
                tv_text_bk.setBackgroundResource(R.drawable.pinklittle_rect_with_no_corner);

            }
        }else if (frequency.contains("1\u661f\u9ad8\u9891")) {
            tv_text.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.TextColorOfBlack));
            if (i % 2 == 1) {

                tv_text_bk.setBackgroundResource(R.drawable.yellowgreenlight_rect_with_small_corner);

            } else {
                tv_text_bk.setBackgroundResource(R.drawable.yellowgreenlight_rect_with_no_corner);

            }
        }else{
            tv_text.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.TextColorOfBlack));
            if (i % 2 == 1) {

                tv_text_bk.setBackgroundResource(R.drawable.gray_rect_with_small_corner);

            } else {
                tv_text_bk.setBackgroundResource(R.drawable.gray_rect_with_no_corner);

            }
        }
    }

    /**
     * White-background styling: the text colour alternates by cluster id, and high frequency
     * selects the small-corner white drawable.
     */
    private void adjustExpressionMultiUIByWhite(TextView tv_text, TextView tv_text_bk, int i, String frequency) {
        if (tv_text == null || tv_text_bk == null) {
            return;
        }
        boolean is_high_frequency = false;
        frequency = SPStringUtil.checkNull(frequency);
        if (frequency.contains("\u9ad8\u9891")) {
            is_high_frequency = true;
        }

        String temp_subject = ExamWordNavigationView.loadExamSubjectSetting();
        temp_subject = SPStringUtil.checkNull(temp_subject);
        // An exam subject equal to either of these two values marks every word as high frequency,
        // whatever its own frequency text says.
        if (temp_subject.equals("\u9ad8")
                || temp_subject.equals("\u4e2d")) {
            is_high_frequency = true;
        }

        // i % 6 drives only the text colour: odd remainders (1, 3, 5) give black and the rest give
        // brown. For example, cluster 7 gives m = 1 and black text, while cluster 8 gives m = 2
        // and brown text. Java's % keeps the sign, so a negative id gives a negative m, falls to
        // the else branch and gets brown text. The background depends only on is_high_frequency,
        // never on m.
        int m = i % 6;
        if (m == 1) {
            tv_text.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.TextColorOfBlack));
            if (is_high_frequency) {

                tv_text_bk.setBackgroundResource(R.drawable.common_white_rect_with_white_small_corner);

            } else {
                tv_text_bk.setBackgroundResource(R.drawable.common_white_rect_with_no_corner);

            }
        }else if (m == 2) {
            tv_text.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorBrown));
            if (is_high_frequency) {

                tv_text_bk.setBackgroundResource(R.drawable.common_white_rect_with_white_small_corner);

            } else {
                tv_text_bk.setBackgroundResource(R.drawable.common_white_rect_with_no_corner);

            }
        } else if (m == 3) {
            tv_text.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.TextColorOfBlack));
            if (is_high_frequency) {

                tv_text_bk.setBackgroundResource(R.drawable.common_white_rect_with_white_small_corner);

            } else {
                tv_text_bk.setBackgroundResource(R.drawable.common_white_rect_with_no_corner);

            }
        }else if (m == 4) {
            tv_text.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorBrown));
            if (is_high_frequency) {

                tv_text_bk.setBackgroundResource(R.drawable.common_white_rect_with_white_small_corner);

            } else {
                tv_text_bk.setBackgroundResource(R.drawable.common_white_rect_with_no_corner);

            }
        }
        else if (m == 5) {
            tv_text.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.TextColorOfBlack));
            if (is_high_frequency) {

                tv_text_bk.setBackgroundResource(R.drawable.common_white_rect_with_white_small_corner);

            } else {
                tv_text_bk.setBackgroundResource(R.drawable.common_white_rect_with_no_corner);

            }
        }
        else{
            tv_text.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorBrown));
            if (is_high_frequency) {

                tv_text_bk.setBackgroundResource(R.drawable.common_white_rect_with_white_small_corner);

            } else {
                tv_text_bk.setBackgroundResource(R.drawable.common_white_rect_with_no_corner);

            }
        }
    }

    /**
     * Styles by cluster id. It returns a colour resource id, not a resolved colour.
     */
    private int adjustExpressionMultiUIByClusterColor(TextView tv_text, TextView tv_text_bk, int i, String frequency) {
        if (tv_text == null || tv_text_bk == null) {
            // When either view is null, nothing is changed and the black colour resource id is
            // returned.
            return R.color.TextColorOfBlack;
        }

        int color_bk = R.color.TextColorOfBlack;
        // Five colour slots, keyed by i % 5. Remainder 0 and negative ids both fall to the else
        // branch, which matches m == 1. For example, clusters 5, 6 and -2 all get blue.
        int m = i % 5;
        if (m == 1) {
            tv_text.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorWhiteFull));

            tv_text_bk.setBackgroundResource(R.drawable.blue_rect_with_small_corner);
            color_bk = R.color.colorBlue;
        }else if (m == 2) {
            tv_text.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.TextColorOfBlack));

            tv_text_bk.setBackgroundResource(R.drawable.pinklittle_rect_with_small_corner);
            color_bk = R.color.colorPink;
        } else if (m == 3) {
            tv_text.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorWhiteFull));
            tv_text_bk.setBackgroundResource(R.drawable.bluegreen_rect_with_small_corner);
            color_bk = R.color.colorBlueGreen;
        }else if (m == 4) {
            tv_text.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorWhiteFull));
            tv_text_bk.setBackgroundResource(R.drawable.purplelight_rect_with_small_corner);
            color_bk = R.color.colorLightPurple;
        }
        else{
            tv_text.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorWhiteFull));
            tv_text_bk.setBackgroundResource(R.drawable.blue_rect_with_small_corner);
            color_bk = R.color.colorBlue;

        }
        return color_bk;
    }

    /**
     * Binds an expression item. In "small" mode the whole text is shown in black, the example is
     * hidden and the expand icon is used. Otherwise only the caption is shown in brown, with the
     * example and the folder icon.
     */
    private void bindExpressionViewHolderWithExample(ParagraphViewHolder holder, int seq) {
        String text = SPLanguageUtil.analyzeContentInParagraphText(paragraph_list.get(seq).getText());
        // The caption is the text before the first newline.
        String caption = SPStringUtil.analyzeFirstStringPart(text, "\n");
        int view_width = Screen_Width_By_Short_Side * 55 / 100;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.tv_caption.getLayoutParams();
        params.width = view_width;
        holder.tv_caption.setLayoutParams(params);

        if (expression_zoom_type.equals("small")) {
            holder.tv_caption.setText(text);
            holder.tv_caption.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.TextColorOfBlack));
            holder.rl_example.setVisibility(View.GONE);
            SPViewUtil.loadImageBackground(holder.iv_folder, "", R.mipmap.icon_expand);
        } else {
            holder.tv_caption.setText(caption);
            holder.tv_caption.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorBrown));
            holder.rl_example.setVisibility(View.VISIBLE);
            SPViewUtil.loadImageBackground(holder.iv_folder, "", R.mipmap.icon_folder);
            bindExampleBaseViewHolder(holder, seq, "");
        }

        holder.tv_caption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (listener != null) {
                        // Reports the whole analyzed text, not just the caption, in both modes.
                        listener.onClickWordInExample(text);
                    }

                } catch (Exception e) {
                    LogUtil.printError(e.toString());
                }
            }
        });

        holder.rl_folder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (expression_zoom_type.equals("small")) {
                        expression_zoom_type = "full ";
                    } else {
                        expression_zoom_type = "small";
                    }
                    // The whole list is refreshed because the zoom state is static and every row
                    // depends on it.
                    notifyDataSetChanged();
                } catch (Exception e) {
                    LogUtil.printError(e.toString());
                }
            }
        });
    }

    // *****************************************************************
    // ****************** Expression Unit
    // *****************************************************************

    private void handleUIByExpressionUnitSimple(ParagraphViewHolder holder, ParagraphBean paragraph_bean, int seq, String exam_subject) {
        // Returns without styling when the holder or its expression view is absent.
        if (holder == null || holder.tv_expression == null) {
            return;
        }

        holder.tv_expression.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorBlueGreen));
        SPStringUtil.checkNull(exam_subject);
        holder.tv_expression.setTextSize(20);
    }

    /**
     * Colours the item by grammar category. The tests run in order (idiom, noun, verb,
     * adjective/adverb, then the default), so grammar that matches several tests takes the first
     * colour. When is_epository is true, only the expression background is set. The meaning
     * background and the voice and meaning colours are left as they were.
     */
    private void handleUIByExpressionUnit(ParagraphViewHolder holder, ParagraphBean paragraph_bean, int seq, boolean is_epository) {
        String grammar = SPStringUtil.checkNull(paragraph_bean.getGrammar());
        // Without the expression background view, nothing in this method is styled.
        if (holder.tv_expression_bk == null) return;
        if (SPLanguageUtil.isIdiom(grammar)) {
            holder.tv_expression_bk.setBackgroundResource(R.drawable.bluegreen_rect_with_small_corner);
            if (is_epository) return;
            if (holder.tv_meaning_bk != null)
                holder.tv_meaning_bk.setBackgroundResource(R.drawable.bluegreen_rect_line_with_small_corner);
            if (holder.tv_voice != null)
                holder.tv_voice.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorBlueGreen));
            if (holder.tv_meaning != null)
                holder.tv_meaning.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorBlueGreen));
        } else if (SPLanguageUtil.isNoun(grammar)) {

            holder.tv_expression_bk.setBackgroundResource(R.drawable.pink_rect_with_small_corner);
            if (is_epository) return;
            if (holder.tv_meaning_bk != null)
                holder.tv_meaning_bk.setBackgroundResource(R.drawable.pink_rect_line_with_small_corner);
            if (holder.tv_voice != null)
                holder.tv_voice.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorPink));
            if (holder.tv_meaning != null)
                holder.tv_meaning.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorPink));
        } else if (SPLanguageUtil.isVerb(grammar)) {

            holder.tv_expression_bk.setBackgroundResource(R.drawable.purplelight_rect_with_small_corner);
            if (is_epository) return;
            if (holder.tv_meaning_bk != null)
                holder.tv_meaning_bk.setBackgroundResource(R.drawable.purplelight_rect_line_with_small_corner);
            if (holder.tv_voice != null)
                holder.tv_voice.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorLightPurple));
            if (holder.tv_meaning != null)
                holder.tv_meaning.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorLightPurple));
        } else if (SPLanguageUtil.isAdjAdv(grammar)) {
            holder.tv_expression_bk.setBackgroundResource(R.drawable.blue_rect_with_small_corner);
            if (is_epository) return;
            if (holder.tv_meaning_bk != null)
                holder.tv_meaning_bk.setBackgroundResource(R.drawable.blue_rect_line_with_small_corner);
            if (holder.tv_voice != null)
                holder.tv_voice.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorBlue));
            if (holder.tv_meaning != null)
                holder.tv_meaning.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorBlue));
        } else {
            holder.tv_expression_bk.setBackgroundResource(R.drawable.coffee_rect_with_small_corner);
            if (is_epository) return;
            if (holder.tv_meaning_bk != null)
                holder.tv_meaning_bk.setBackgroundResource(R.drawable.coffee_rect_line_with_small_corner);
            if (holder.tv_voice != null)
                holder.tv_voice.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorCoffee));
            if (holder.tv_meaning != null)
                holder.tv_meaning.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorCoffee));
        }
    }

    /**
     * Binds a full expression unit: the display text, exam check, mark icons, selection colour and
     * click handlers.
     */
    private void bindExpressionUnitViewHolder(ParagraphViewHolder holder, int seq) {
        ParagraphBean paragraph_bean = paragraph_list.get(seq);
        // **** paramter
        String expressionkey_source = SPStringUtil.checkNull(paragraph_bean.getExpressionkey());
        String expressionkey = expressionkey_source;
        // The key falls back to the item text, and the displayed expression falls back to the key.
        // So an item with only text still shows that text.
        if (SPStringUtil.isEmpty(expressionkey)) {
            expressionkey = SPStringUtil.checkNull(paragraph_bean.getText());
        }

        String expressionui = SPStringUtil.checkNull(paragraph_bean.getExpressionui());
        String expression = expressionui;
        if (SPStringUtil.isEmpty(expressionui)) {
            expression = expressionkey;
        }

        SPStringUtil.checkNull(paragraph_bean.getSubid());
        String source = SPStringUtil.checkNull(paragraph_bean.getSource());

        String stat = SPStringUtil.checkNull(paragraph_bean.getStat());
        String exam_subject = ExamWordNavigationView.loadExamSubjectSetting();

        holder.tv_expression.setText(expression);

        SPStringUtil.checkNull(paragraph_bean.getMeaning());
        SPStringUtil.checkNull(paragraph_bean.getMeaningall());
        String meaning_source_ui = SPStringUtil.checkNull(paragraph_bean.getMeaningui());
        SPStringUtil.checkNull(paragraph_bean.getMeaningallui());

        String examtype = source;
        // Runs only when the item has no UI meaning yet, and it is given the bean together with
        // the resolved key.
        if (SPStringUtil.isEmpty(meaning_source_ui)) {
            WordGroupHomeActivity.analyzeExpressionPortrait(null, null, exam_subject, "", expressionkey, paragraph_bean, examtype);
            SPStringUtil.checkNull(paragraph_bean.getMeaning());
            SPStringUtil.checkNull(paragraph_bean.getMeaningall());
            SPStringUtil.checkNull(paragraph_bean.getMeaningui());
            SPStringUtil.checkNull(paragraph_bean.getMeaningallui());
        }
        // **** Check
        String checked_key = expressionkey;
        // The exam check runs only when an exam subject is set and is not oral. It also needs stat
        // to carry neither the isexamword nor the notexamword mark, so an item that is already
        // marked is not checked again.
        if (!SPStringUtil.isEmpty(exam_subject) && !exam_subject.contains("oral") && !stat.contains("isexamword") && !stat.contains("notexamword")) {
            String word_form = "";
            if (!SPStringUtil.isEmpty(expressionkey)) {
                checked_key = SPStringUtil.checkNull(expressionkey);
                // The form is looked up on the lower-cased key. An empty key passes an empty form.
                word_form = FindEntity.analyzeForm(checked_key.toLowerCase());
            }
            checkContainEInExamSubject(word_form, paragraph_bean, stat, exam_subject);
        }

        boolean has_handle_gesture_by_expararion = true;
        dealExpressionBasicUI(holder, checked_key, paragraph_bean, "", has_handle_gesture_by_expararion);

        //***** Show Mark
        String original_key = expressionkey;
        // Mark state is looked up by the resolved key, which may be the item text when no key is
        // set.
        boolean is_known = WordCardView.isMaster(original_key);
        boolean is_minus = WordCardView.isSimple(original_key);
        boolean is_part = WordCardView.isPart(original_key);
        boolean is_focus = WordCardView.isFocus(original_key);
        updateDoneIcon(holder.rl_done, holder.iv_done, is_known, is_minus, is_part, is_focus);


        SPStringUtil.toInteger(SPStringUtil.checkNull(paragraph_bean.getSeq()));
        boolean selected = false;
        // Selection is decided by the listener. Without one, the expression always gets the
        // blue-green colour.
        if (listener != null) selected = listener.isSelected(seq);
        if (selected) {
            holder.tv_expression.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorBrown));
        } else {
            holder.tv_expression.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorBlueGreen));
        }


        if (holder != null && holder.tv_action != null) holder.tv_action.setText("收起");
        holder.rl_more.setVisibility(View.VISIBLE);

        holder.rl_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (listener != null) {
                        listener.onClickExpressionUnit(seq);
                    }
                    // The list is refreshed after the listener call so the selection colour of
                    // every row is worked out again.
                    notifyDataSetChanged();
                } catch (Exception e) {
                    LogUtil.printError(e.toString());
                }
            }
        });
        holder.tv_expression.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (listener != null) {
                        listener.onClickExpressionUnit(seq);
                    }
                    notifyDataSetChanged();
                } catch (Exception e) {
                    LogUtil.printError(e.toString());
                }
            }
        });

        holder.rl_voice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (listener != null) {
                        // Voice is requested for the resolved key, not for the displayed UI
                        // expression.
                        listener.onClickVoice(original_key);
                    }
                } catch (Exception e) {
                    LogUtil.printError(e.toString());
                }
            }
        });

        holder.iv_focus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        holder.iv_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });


        // **** Bind Event

        holder.rl_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (viewListener != null) {
                        // Passes the "event-detail" tag with the row position. The list is
                        // refreshed even when no view listener is set.
                        viewListener.onClickItem("event-detail", "", seq);
                    }
                    notifyDataSetChanged();
                } catch (Exception e) {
                    LogUtil.printError(e.toString());
                }
            }
        });
    }


    /**
     * Binds one expression row from paragraph_list at index seq. The same seq is captured by every
     * click listener below, so taps report the position as of this bind.
     */
    private void bindExpressionPortraitVertical(ParagraphViewHolder holder, final int seq, boolean checkible, String viewType){
        ParagraphBean bean = paragraph_list.get(seq);

        // Expression
        String expression = SPStringUtil.checkNull(bean.getExpressionkey()).trim();
        String expression_s = SPStringUtil.checkNull(bean.getExpressionbase()).trim();
        // With no stored base form, one is derived from the lowercased key. The result is used
        // only for the exam-outline check.
        if(SPStringUtil.isEmpty(expression_s))
            expression_s= FindEntity.analyzeForm(expression.toLowerCase());
        String expression_show_s = SPStringUtil.checkNull(bean.getExpressionui()).trim();
        String expression_show = expression_show_s;
        // Display text falls back to the raw key when no UI form is stored.
        if(SPStringUtil.isEmpty(expression_show))
            expression_show = expression;
        String stat = SPStringUtil.checkNull(bean.getStat());
        String source = SPStringUtil.checkNull(bean.getSource());
        SPStringUtil.toInteger(SPStringUtil.checkNull(bean.getSeq()));
        SPStringUtil.toInteger(SPStringUtil.checkNull(bean.getClusterid()));

        String exam_subject_setting= ExamWordNavigationView.loadExamSubjectSetting();

        // Flags in stat are matched as substrings, so any stat containing "noheadline" hides the
        // header.
        if(stat.contains("noheadline"))
            holder.rl_head.setVisibility(View.GONE);
        else
            holder.rl_head.setVisibility(View.VISIBLE);

        String view_type = SPStringUtil.checkNull(viewType);

        SPStringUtil.checkNull(bean.getMeaning());
        SPStringUtil.checkNull(bean.getMeaningall());
        String meaning_ui = SPStringUtil.checkNull(bean.getMeaningui());
        String meaning_all_ui = SPStringUtil.checkNull(bean.getMeaningallui());

        // Meanings are computed only when the bean has none for the UI. They are reread from the
        // bean after the call, so whatever it stores there is picked up on this bind.
        if(SPStringUtil.isEmpty(meaning_ui)) {
            if (exam_group_entity == null) {
                exam_group_entity = new ExamGroupEntity();
                exam_group_entity.paramInit(SettingEntity.loadSubject(), exam_subject_setting);
            }
            WordGroupHomeActivity.analyzeExpressionPortrait(null, exam_group_entity, exam_subject_setting, "", expression, bean, source);
            SPStringUtil.checkNull(bean.getMeaning());
            SPStringUtil.checkNull(bean.getMeaningall());
            meaning_ui = SPStringUtil.checkNull(bean.getMeaningui());
            meaning_all_ui = SPStringUtil.checkNull(bean.getMeaningallui());
            // Multi-word expressions lose their voice text, which normally hides the voice row in
            // dealExpressionBasicUI.
            if (expression.contains(" ")) {
                bean.setVoice("");
            }
        }

        // Runs at most until the bean carries an isexamword or notexamword flag; after that the
        // check is skipped. It must run before dealExpressionBasicUI, which rereads the stat from
        // the bean and so sees the new flag.
        if(!SPStringUtil.isEmpty(exam_subject_setting)) {
            if (!stat.contains("isexamword") && !stat.contains("notexamword"))
                this.checkContainEInExamSubject(expression_s, bean, stat, exam_subject_setting);
        }

        boolean need_meaning_control = ExpressionMeaningView.isNeedMeaningControl(meaning_ui, meaning_all_ui, stat);

        dealExpressionBasicUI(holder, expression, bean, stat, false);

        // Must follow dealExpressionBasicUI, because it overrides the meaning visibility set there
        // for simple mode in the switch layout.
        if(view_type.equals("expression-portrait-switch")) {
            if(stat.contains("wordgroup-simplemode")) {
                String locate_subject = SettingEntity.loadSubject();
                boolean is_hide_meaning= SettingEntity.isHideExpressionMeaning(locate_subject, "wordgroup");
                if (is_hide_meaning)
                    holder.rl_meaning.setVisibility(View.GONE);
                else
                    holder.rl_meaning.setVisibility(View.VISIBLE);
            }
        }

        boolean done_is_master=false;
        boolean done_is_simple=false;
        boolean done_is_part=false;
        boolean done_is_focus=false;
        done_is_master=WordCardView.isMaster(expression);
        done_is_simple=WordCardView.isSimple(expression);
        done_is_part=WordCardView.isPart(expression);
        done_is_focus=WordCardView.isFocus(expression);
        updateDoneIcon(holder.rl_done, holder.iv_done, done_is_master, done_is_simple, done_is_part, done_is_focus);

        String expression_show_temp=expression_show;
        // Pads short text with two spaces, e.g. "apple" (5 chars) becomes "apple  "; texts of 12
        // chars or more are left as is.
        if(expression_show_temp.length()<12){
            expression_show_temp+="  ";
        }
        holder.tv_expression.setText(expression_show_temp);

        if(view_type.equals("expression-portrait-switch")) {
            if(holder.tv_action!=null) {
                if(stat.contains("wordgroup-simplemode"))
                    holder.tv_action.setText("展开");
                else
                    holder.tv_action.setText("收起");
            }
        }

        String text = SPStringUtil.checkNull(bean.getText());
        SPStringUtil.analyzeFirstStringPart(text, "#@");
        // "#@" separators and newlines become spaces, then runs are shortened, e.g. four spaces
        // become one after both replaces.
        String text_t=SPLanguageUtil.adjustCharacter(text).replace("#@", " ").replace("\n", " ").replace("   ", " ").replace("  ", " ");

        boolean checked=false;
        // Any of these flags blanks the example, which hides the example row.
        if(stat.contains("noexample"))
            text_t="";
        else if(stat.contains("nomeaning"))
            text_t="";
        else if(stat.contains("wordgroup-simplemode"))
            text_t="";
        if(SPStringUtil.isEmpty(text_t))
            holder.rl_text.setVisibility(View.GONE);
        else
            holder.rl_text.setVisibility(View.VISIBLE);

        checked=false;
        if(listener!=null)
            checked = listener.isSelected(seq);

        // The prefix is added after the visibility check, so an empty example still keeps its row
        // hidden.
        text_t = "例句："+text_t;
        SpannableStringBuilder span_text = new SpannableStringBuilder(text_t);
        // Highlights occurrences of the expression inside the example.
        ParagraphViewHolder.setSpanByColor(span_text, text_t, expression, R.color.colorBlueGreen);
        holder.tv_text.setText(span_text);

        updateMarkAreaView(holder, expression, stat);

        if(stat.contains("nomore") || stat.contains("nodetail"))
            holder.rl_more.setVisibility(View.GONE);
        else if(stat.contains("nomeaning"))
            holder.rl_more.setVisibility(View.GONE);
        else
            holder.rl_more.setVisibility(View.VISIBLE);

        // Selected rows show the expression in brown, others in blue-green.
        if(checked)
            holder.tv_expression.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorBrown));
        else
            holder.tv_expression.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorBlueGreen));


        SPStringUtil.checkNull(bean.getSource()).equals("sectionhome-flash");

        final boolean finalNeed_meaning_control = need_meaning_control;
        final String finalExpression = expression;
        final String finalText = text;
        holder.tv_expression.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if(exp_listener!=null)
                        exp_listener.onClickExpression(seq);
                    // Every tap handler refreshes the whole list so flags changed by the listener
                    // show on all rows. Exceptions are logged, not rethrown.
                    notifyDataSetChanged();
                }catch (Exception e){
                    LogUtil.printError(e.toString());
                }
            }
        });
        holder.tv_expression_bk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if(exp_listener!=null)
                        exp_listener.onClickExpression(seq);
                    notifyDataSetChanged();
                }catch (Exception e){
                    LogUtil.printError(e.toString());
                }
            }
        });
        if(holder.rl_action!=null) {
            holder.rl_action.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (exp_listener != null)
                            exp_listener.onClickExpression(seq);
                        notifyDataSetChanged();
                    } catch (Exception e) {
                        LogUtil.printError(e.toString());
                    }
                }
            });
        }
        holder.rl_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if(exp_listener!=null)
                        exp_listener.onClickExpression(seq);
                    notifyDataSetChanged();
                }catch (Exception e){
                    LogUtil.printError(e.toString());
                }
            }
        });
        holder.tv_text_bk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if(exp_listener!=null)
                        exp_listener.onClickExpression(seq);
                    notifyDataSetChanged();
                }catch (Exception e){
                    LogUtil.printError(e.toString());
                }
            }
        });
        holder.iv_focus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    WordCardView.clickFocus(SettingEntity.loadSubject(), finalExpression);
                    notifyDataSetChanged();
                }catch (Exception e){
                    LogUtil.printError(e.toString());
                }
            }
        });
        // The done toggle always uses this fixed method, while focus uses the loaded subject.
        String lang_method = "chinese-english";
        holder.iv_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    WordCardView.clickDoneIcon(lang_method, finalExpression);
                    notifyDataSetChanged();
                }catch (Exception e){
                    LogUtil.printError(e.toString());
                }
            }
        });
        holder.rl_voice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if(listener!=null){
                        listener.onClickVoice(finalExpression);
                    }
                }catch (Exception e){
                    LogUtil.printError(e);
                }
            }
        });
        final String finalDone_meaning_ui = meaning_ui;
        holder.tv_meaning.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    boolean go_to_dict= false;
                    // A meaning equal to the go-to-dictionary hint opens the web dictionary
                    // instead of toggling the meaning. The toggle fires only if
                    // need_meaning_control was true at bind time.
                    if(finalDone_meaning_ui.equals(Constants.SP_Hint_GoToDict))
                        go_to_dict=true;
                    if(go_to_dict){
                        if(listener!=null){
                            listener.onClickWebDict(finalExpression);
                        }
                    }
                    else{
                        if(finalNeed_meaning_control){
                            if(viewListener!=null)
                                viewListener.onClickItem("event-meaning-switch", "", seq);
                        }
                    }
                    notifyDataSetChanged();
                }catch (Exception e){
                    LogUtil.printError(e.toString());
                }
            }
        });
        holder.rl_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if(listener!=null){
                        listener.onClickExampleT(finalText);
                    }
                }catch (Exception e){
                    LogUtil.printError(e);
                }
            }
        });
        holder.rl_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if(viewListener!=null)
                        viewListener.onClickItem("event-detail", "", seq);
                }catch (Exception e){
                    LogUtil.printError(e);
                }
            }
        });
    }


    /**
     * Refreshes the four mark buttons for a recycled holder. Returns early if the holder or its
     * mark views are absent.
     */
    public void updateMarkAreaView(ParagraphViewHolder holder, String expression_key, String stat){
        if(holder==null || holder.rl_mark_area==null || holder.mark_area_view==null)
            return;

        // Simple mode and an empty key both hide the mark area and skip the rest.
        if(SPStringUtil.checkNull(stat).contains("wordgroup-simplemode")){
            holder.rl_mark_area.setVisibility(View.GONE);
            return;
        }

        if(SPStringUtil.isEmpty(expression_key)){
            holder.rl_mark_area.setVisibility(View.GONE);
            return;
        }
        else
            holder.rl_mark_area.setVisibility(View.VISIBLE);

        // An empty key on the mark view means it was never set up, so its listener is attached
        // only once per view. The flags below are reset on every bind because holders are reused
        // for other rows.
        if(SPStringUtil.isEmpty(holder.mark_area_view.expression_key))
            this.initMarkAreaView(holder);
        if(expression_key.equals("wearing"))
            expression_key=expression_key.trim();
        boolean is_master=WordCardView.isMaster(expression_key);
        boolean is_simple=WordCardView.isSimple(expression_key);
        boolean is_part=WordCardView.isPart(expression_key);
        boolean is_focus=WordCardView.isFocus(expression_key);
        holder.mark_area_view.isMaster=is_master;
        holder.mark_area_view.isSimple=is_simple;
        holder.mark_area_view.isPart=is_part;
        holder.mark_area_view.isFocus=is_focus;
        holder.mark_area_view.is_four_button=true;
        holder.mark_area_view.is_show_next=false;
        holder.mark_area_view.is_show_tag=false;
        holder.mark_area_view.is_small_item=true;
        holder.mark_area_view.expression_key=expression_key;
        holder.mark_area_view.updateUI();

        updateDoneTextAreaBy4(null, null, is_master, is_simple, is_part, is_focus);
    }

    private void initMarkAreaView(ParagraphViewHolder holder){
        if(holder==null || holder.mark_area_view==null)
            return;
        holder.mark_area_view.parent_activity= this.activity;
        holder.mark_area_view.setOnMyViewListener(new SPListenerHolder.onViewListener() {
            @Override
            public void onClickItem(String event, String param1, int param2) {
                clickItemByMarkAreaView(event, param1, param2);
            }
        });
    }

    /**
     * Mark-area events toggle the matching flag for the key in param1 under the loaded subject.
     * "event-action-singleclick" returns without refresh; all other events, including unknown or
     * empty ones, refresh the list.
     */
    public void clickItemByMarkAreaView(String event, String param1, int param2) {
        String event_s= SPStringUtil.checkNull(event);
        if(!SPStringUtil.isEmpty(event_s)){
            if(event_s.equals("event-action-singleclick")){
                return;
            }
            else if(event_s.equals("event-master-singleclick")){
                WordCardView.clickMaster(SettingEntity.loadSubject(), param1);
            }
            else if(event_s.equals("event-simple-singleclick")){
                WordCardView.clickSimple(SettingEntity.loadSubject(), param1);
            }
            else if(event_s.equals("event-part-singleclick")){
                WordCardView.clickPart(SettingEntity.loadSubject(), param1);
            }
            else if(event_s.equals("event-focus-singleclick")){
                WordCardView.clickFocus(SettingEntity.loadSubject(), param1);
            }
        }
        notifyDataSetChanged();
    }


    /**
     * Appends an exam-outline flag to the bean's stat. The caller's stat string is not changed,
     * only the bean's.
     */
    private void checkContainEInExamSubject(String expression_s, ParagraphBean bean, String stat, String exam_subject) {
        // check contain
        if(bean==null || SPStringUtil.isEmpty(expression_s))
            return;
        if(!SPStringUtil.isEmpty(exam_subject)) {
            // Both flags contain "examword", so a bean already flagged either way is skipped.
            if(!stat.contains("examword")) {
                boolean is_contain_in_exam_subject = ExamEntity.isContainInExamSubject(SettingEntity.loadSubject(), exam_subject, expression_s);
                if (is_contain_in_exam_subject) {
                    stat.replace("notexamword", "isexamword");
                    if (!stat.contains("isexamword")) {
                        // Flags are joined with "、", e.g. "noheadline" becomes "noheadline 、
                        // isexamword". A stat already ending in the separator gets the flag
                        // appended directly.
                        if (stat.trim().endsWith("、"))
                            bean.setStat(stat + "isexamword");
                        else
                            bean.setStat(stat + " 、 isexamword");
                    }
                } else {
                    stat.replace("isexamword", "notexamword");
                    if (!stat.contains("notexamword")) {
                        if (stat.trim().endsWith("、"))
                            bean.setStat(stat + "notexamword");
                        else
                            bean.setStat(stat + " 、 notexamword");
                    }
                }
            }
        }
    }

    /**
     * Sets voice, meaning, description and text-block visibility. Flags come from the bean, not
     * the stat argument. A null bean is replaced by an empty one, so every row then hides.
     */
    private void dealExpressionBasicUI(ParagraphViewHolder holder, String expression, ParagraphBean bean, String stat, boolean only_meaning){
        if(bean==null) {
            bean = new ParagraphBean();
        }
        String voice=SPStringUtil.checkNull(bean.getVoice());
        SPStringUtil.checkNull(bean.getMeaning());
        SPStringUtil.checkNull(bean.getMeaningall());
        String meaning_ui = SPStringUtil.checkNull(bean.getMeaningui());
        String meaning_all_ui = SPStringUtil.checkNull(bean.getMeaningallui());
        String bean_stat = SPStringUtil.checkNull(bean.getStat());
        SPStringUtil.checkNull(bean.getText1());
        SPStringUtil.checkNull(bean.getText2());
        SPStringUtil.checkNull(bean.getFrequency());

        stat = SPStringUtil.checkNull(stat);
        // "nomeaning" clears both voice and meaning. Simple mode clears only the voice. Full mode
        // keeps both.
        if(bean_stat.contains("nomeaning")){
            voice="";
            meaning_ui="";
        }
        else if(bean_stat.contains("wordgroup-simplemode")) {
            voice=""; // 简洁模式
        }
        else if(bean_stat.contains("wordgroup-fullmode"))
            ;

        voice = ExpressionMeaningView.adjustVoice(voice);
        if(SPStringUtil.isEmpty(voice) || bean_stat.contains("novoice"))
            holder.rl_voice.setVisibility(View.GONE);
        else {
            holder.rl_voice.setVisibility(View.VISIBLE);
            holder.tv_voice.setText(voice);
        }

        // Each meaning falls back to the other. When both are empty the meaning row is hidden
        // below.
        if(SPStringUtil.isEmpty(meaning_all_ui))
            meaning_all_ui=meaning_ui;
        if(SPStringUtil.isEmpty(meaning_ui))
            meaning_ui=meaning_all_ui;

        String meaning_show = "";
        String meaning_show_only = "";
        String meaning_show_sub = "";
        if(only_meaning) {
            meaning_show_only = meaning_ui;
        }
        else{
            meaning_show = SPStringUtil.checkNull(ExpressionMeaningView.analyzeMeaningShow(expression, meaning_ui, meaning_all_ui, bean_stat));
            // The text before "]]" is the main meaning, and the text after it is shown in gray
            // inside it.
            meaning_show_only = SPStringUtil.checkNull(SPStringUtil.analyzeFirstStringPart(meaning_show, "]]")).trim();
            meaning_show_sub = SPStringUtil.checkNull(SPStringUtil.analyzeSecondStringPartWithNull(meaning_show, "]]")).trim();
            ExpressionMeaningView.isNeedMeaningControl(meaning_ui, meaning_all_ui, bean_stat);
        }

        String exam_caption = SPStringUtil.checkNull(ExamWordNavigationView.loadExamSubjectCaption());

        if(SPStringUtil.isEmpty(meaning_ui))
            holder.rl_meaning.setVisibility(View.GONE);
        else{
            holder.rl_meaning.setVisibility(View.VISIBLE);
            if(SPStringUtil.isEmpty(meaning_show_sub))
                holder.tv_meaning.setText(meaning_show_only);
            else{
                SpannableStringBuilder span_text = new SpannableStringBuilder(meaning_show_only);
                ParagraphViewHolder.setSpanByColor(span_text, meaning_show_only, meaning_show_sub, R.color.colorGrayByMeaningAttr);
                if(span_text==null)
                    holder.tv_meaning.setText(meaning_show_only);
                else
                    holder.tv_meaning.setText(span_text);
                holder.tv_meaning.setMovementMethod(null);
            }
        }

        // The full-meaning, root and memory rows are always hidden in this layout.
        holder.rl_meaning_all.setVisibility(View.GONE);

        holder.rl_root.setVisibility(View.GONE);

        holder.rl_memory.setVisibility(View.GONE);

        // Note for words outside the exam outline
        boolean is_exam_word = bean_stat.contains("isexamword");
        String desc_s="";
        // The note appears only when an exam caption exists, the caption does not contain "口语",
        // and the bean lacks "isexamword". Beans with "notexamword" or no flag at all both get it.
        if(SPStringUtil.isEmpty(exam_caption))
            ;
        else if(exam_caption.contains("口语"))
            ;
        else if(!is_exam_word)
            desc_s="补充说明：未出现在"+exam_caption+"大纲中";
        if(SPStringUtil.isEmpty(desc_s)) {
            holder.tv_desc.setText((""));
            holder.rl_desc.setVisibility(View.GONE);
        }
        else{
            holder.tv_desc.setText(desc_s);
            holder.rl_desc.setVisibility(View.VISIBLE);
        }

        // A description forces the text block visible even under "nomeaning". Holders without
        // ll_text skip this step.
        int ll_text_visibility= View.VISIBLE;
        if(holder.ll_text!=null){
            if(bean_stat.contains("nomeaning"))
                ll_text_visibility= View.GONE;
            if(!SPStringUtil.isEmpty(desc_s))
                ll_text_visibility= View.VISIBLE;
            if(ll_text_visibility==View.VISIBLE)
                holder.ll_text.setVisibility(View.VISIBLE);
            else
                holder.ll_text.setVisibility(View.GONE);
        }
    }


    /**
     * The outline row only forwards its tap to onClickExpressionTitle. Unlike the expression taps,
     * it does not refresh the list.
     */
    private void bindExpressionOutlineViewHolder(ParagraphViewHolder holder, final int position) {
        holder.rl_outline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (exp_listener != null)
                        exp_listener.onClickExpressionTitle();
                } catch (Exception e) {
                    LogUtil.printError(e.toString());
                }
            }
        });
    }

    /**
     * Binds a section index row: title, quoted caption, description, the done and focus icons, and
     * a tap that opens the section.
     */
    private void bindSectionIndexViewHolder(ParagraphViewHolder holder, final int seq) {

        final ParagraphBean para=paragraph_list.get(seq);

        String title= SPStringUtil.checkNull(para.getTitle());
        String caption=SPStringUtil.checkNull(para.getCaption());
        String desc= SPStringUtil.checkNull(para.getDesc());
        // Two different numbers are kept here. ims_seq is the bean's own seq parsed to an int,
        // while ims_index_seq is the list position. "multi" sections report the former and all
        // other sections report the latter.
        final int ims_seq= SPStringUtil.toInteger(SPStringUtil.checkNull(para.getSeq()));
        final int ims_index_seq = seq;
        final String ims_section_id = SPStringUtil.checkNull(para.getSectionid());
        final String stat=SPStringUtil.checkNull(para.getStat());


        holder.tv_seq.setText(title);
        String cap = "\""+caption+"/*\"：";

        holder.tv_caption.setText(cap);
        holder.tv_desc.setText(desc);

        // Only the row at the stored position is brown. Because every tap calls
        // notifyDataSetChanged, all other rows are rebound black.
        boolean is_clicked=seq==section_index_seq_clicked?true:false;
        if(is_clicked){
            holder.tv_caption.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorBrown));
        }
        else{
            holder.tv_caption.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.TextColorOfBlack));
        }
        // The subject is read again on every bind, so the key follows the setting that is current
        // at bind time.
        final String mSubject = SettingEntity.loadSubject();
        final String ims_key = BookIndexLibrary.keyFromSectionID(mSubject,ims_section_id);


        holder.rl_icon.setVisibility(View.GONE);

        holder.iv_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    String s="section";
                    SectionCardView.clickDoneIconWith2(s,ims_key);

                    notifyDataSetChanged();
                }catch (Exception e){
                    LogUtil.printError(e.toString());
                }

            }
        });
        holder.iv_focus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{

                    String s="section";
                    SectionCardView.clickFocus(s,ims_key);

                    notifyDataSetChanged();
                }catch (Exception e){
                    LogUtil.printError(e.toString());
                }

            }
        });
        holder.rl_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    // The rebind runs on a later layout pass, so the index set further down still
                    // reaches it. If the listener throws, that line is skipped and the highlight
                    // stays where it was.
                    notifyDataSetChanged();


                    // This is a substring test, so any stat containing "multi" takes the
                    // section-id path.
                    if (stat.contains("multi")){
                        if(section_listener!=null)
                            section_listener.onClickSection(ims_seq,ims_section_id);
                    }
                    else {
                        if (listener != null)
                            listener.onClickSection(ims_index_seq);

                    }
                    section_index_seq_clicked = seq;


                }catch (Exception e){
                    LogUtil.printError(e);
                }
            }
        });
    }

    //例句英文
    private void bindEngSentenceTextHolder(ParagraphViewHolder holder, final int seq) {
        ParagraphBean para=null;
        if(MyUtil.isValidListAndSeq(paragraph_list,seq))
            para=paragraph_list.get(seq);

        // The text is passed through adjustCharacter before it is shown.
        String text= SPLanguageUtil.adjustCharacter(SPStringUtil.checkNull(para.getText1()))  ;
        String cSeq= SPStringUtil.checkNull(para.getSeq()) ;

        holder.tv_seq.setText(cSeq);
        holder.tv_text.setText(text);

        holder.rl_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    //例句中文
    private void bindChineseLineViewHolder(final ParagraphViewHolder holder, final int seq) {

        ParagraphBean para=paragraph_list.get(seq);

        String cText= SPLanguageUtil.adjustCharacter(SPStringUtil.checkNull(para.getText()))  ;
        // cAnswer, not the displayed text, is the key for the status lookups below. The role
        // prefix is added only to cYes, so it never affects those lookups.
        String cAnswer=SPStringUtil.analyzeFirstStringPart(cText,"--");
        String cYes=SPStringUtil.analyzeFirstStringPart(cAnswer,"##");
        String cNo=SPStringUtil.analyzeSecondStringPartWithNull(cAnswer,"##");
        String ims_section_id= SPStringUtil.checkNull(para.getSectionid());
        String ims_section_key=SPStringUtil.checkNull(para.getId());

        String cSeq= SPStringUtil.checkNull(para.getSeq()) ;
        String cRole= SPStringUtil.checkNull(para.getRole()) ;



        holder.rl_image.setVisibility(View.GONE);
        // The role is prefixed whether or not seq is empty. For example, role Tom and text Hi give
        // "Tom: Hi".
        if(SPStringUtil.isEmpty(cSeq)){
            //不计入统计，无意义
            if(!SPStringUtil.isEmpty(cRole)){
                cYes=cRole+": "+cYes;
            }
        }
        else{
            if(!SPStringUtil.isEmpty(cRole)){
                cYes=cRole+": "+cYes;
            }
        }
        holder.tv_text.setText(cYes);

        boolean is_focus=SectionCardView.isFocus("sentence-chn",cAnswer);
        boolean is_part=SectionCardView.isPart("sentence-chn",cAnswer);
        boolean is_simple=SectionCardView.isSimple("sentence-chn",cAnswer);
        boolean is_master=SectionCardView.isMaster("sentence-chn",cAnswer);
        updateDoneIcon(holder.rl_done,holder.iv_done,is_master,is_simple,is_part,is_focus);
    }

    private void bindSectionSubViewHolder(ParagraphViewHolder holder, final int seq) {

        ParagraphBean para=paragraph_list.get(seq);

        String text= SPStringUtil.checkNull(para.getText());
        // When the text is empty, the caption is used instead.
        if(SPStringUtil.isEmpty(text))
            text=SPStringUtil.checkNull(para.getCaption());


        holder.tv_text.setText(text);
    }

    private void bindSectionGroupViewHolder(ParagraphViewHolder holder, final int seq) {

        ParagraphBean para=paragraph_list.get(seq);

        String text= SPStringUtil.checkNull(para.getText());

        final String stat=SPStringUtil.checkNull(para.getStat());
        holder.tv_text.setText(text);
        holder.tv_text.setTextColor(ContextCompat.getColor(MyApplication.getContext(),R.color.TextColorOfBlack ));
        // Only in teacher exam word lesson mode can a group title hide its whole row. Titles
        // containing 俚语 are hidden.
        if(SettingEntity.isTeacherExamWordLessonMode()){
            //展示为词语测评时
            if(text.contains("俚语")){
                //词本俚语的分组标题不展示
                holder.rl_item.setVisibility(View.GONE);
                // Returning early also skips hiding rl_tag for this row.
                return;
            }
            else
                holder.rl_item.setVisibility(View.VISIBLE);
        }

        holder.rl_tag.setVisibility(View.GONE);

    }

    private void bindChapterIndexViewHolder(ParagraphViewHolder holder, final int seq) {
        ParagraphBean para=paragraph_list.get(seq);
        int ims_seq = seq;
        // A null bean becomes an empty one, so the id is an empty string and no exception is
        // thrown.
        if(para==null)
            para=new ParagraphBean();

        String ims_section_id = SPStringUtil.checkNull(para.getId());

        // Both tap handlers below open the chapter by this name.
        final String chapter_name = BookIndexLibrary.analyzeChapterName(ims_section_id);

        boolean is_clicked=seq==chapter_index_seq_clicked;
        String cap= BookIndexLibrary.analyzeChapterCaption("",ims_section_id);
        String def= BookIndexLibrary.analyzeChapterDesc("",ims_section_id);

        ChapterViewHolder.dealImageView(holder.iv_image,"",ims_section_id);

        if(is_clicked)
            holder.tv_caption.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorBrown));
        else
            holder.tv_caption.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorGray));

        holder.tv_caption.setText(cap);

        int width = (int)MyUtil.getResuolt().getDimension(R.dimen.dp30) ;

        int percent=35;

        SPViewUtil.adjustImageViewSizeWithPercent(holder.iv_image,percent,activity,false);


        holder.tv_caption_bk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{

                    // The chapter is opened before the index is stored. If opening throws, the
                    // highlight does not move.
                    SPViewUtil.openBookChapterActivity(activity,chapter_name);
                    //激活
                    chapter_index_seq_clicked=ims_seq;
                    notifyDataSetChanged();
                }catch (Exception e){
                    LogUtil.printError(e.toString());
                }

            }
        });
        holder.iv_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{

                    SPViewUtil.openBookChapterActivity(activity,chapter_name);

                    //激活
                    chapter_index_seq_clicked=ims_seq;
                    notifyDataSetChanged();
                }catch (Exception e){
                    LogUtil.printError(e.toString());
                }

            }
        });


    }

    /**
     * Binds a row whose caption comes from the listener. The whole row is shown only when the
     * listener reports audio for this bean's by value.
     */
    private void bindHideLanguageViewHolder(ParagraphViewHolder holder, final int seq) {
        ParagraphBean para=paragraph_list.get(seq);
        if(para==null)
            para=new ParagraphBean();

        final String by=SPStringUtil.checkNull(para.getBy());


        String value="";
        // Without a listener the caption stays empty.
        if(listener!=null)
            value=listener.onLoadHideLanguageCaption(seq);

        String cStat= SPStringUtil.checkNull(para.getStat()) ;
        holder.rl_icon.setVisibility(View.GONE);
        // "playonly" is tested before "textonly", so a stat containing both shows only the action.
        // Any other stat, including an empty one, shows both.
        if (cStat.contains("playonly")) {
            holder.rl_text.setVisibility(View.GONE);
            holder.rl_action.setVisibility(View.VISIBLE);
        } else if (cStat.contains("textonly")) {
            holder.rl_text.setVisibility(View.VISIBLE);
            holder.rl_action.setVisibility(View.GONE);
        } else {
            //both
            holder.rl_text.setVisibility(View.VISIBLE);
            holder.rl_action.setVisibility(View.VISIBLE);
        }
        holder.tv_text.setText(value);

        boolean is_match_play=false;
        if(listener!=null)
            is_match_play=listener.onIsAudioInParagraphList(by);
        // With no listener is_match_play stays false, so the row is always hidden.
        if(is_match_play){
            holder.rl_item.setVisibility(View.VISIBLE);
        }else {
            holder.rl_item.setVisibility(View.GONE);
        }

        holder.rl_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{

                    if (listener != null)
                        listener.onClickHideLanguage(seq);
                }catch (Exception e){
                    LogUtil.printError(e.toString());
                }

            }
        });
        holder.rl_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                }catch (Exception e){
                    LogUtil.printError(e.toString());
                }

            }
        });
    }

    /**
     * Same layout rules as bindHideLanguageViewHolder, but with a fixed label. Tapping either the
     * text or the action plays the first audio for by.
     */
    private void bindHideLanguageViewHolderByPlayFirstAudio(ParagraphViewHolder holder, final int seq) {
        ParagraphBean para=paragraph_list.get(seq);
        if(para==null)
            para=new ParagraphBean();

        final String by=SPStringUtil.checkNull(para.getBy());



        String cStat= SPStringUtil.checkNull(para.getStat()) ;
        holder.rl_icon.setVisibility(View.GONE);
        if (cStat.contains("playonly")) {
            holder.rl_text.setVisibility(View.GONE);
            holder.rl_action.setVisibility(View.VISIBLE);
        } else if (cStat.contains("textonly")) {
            holder.rl_text.setVisibility(View.VISIBLE);
            holder.rl_action.setVisibility(View.GONE);
        } else {
            //both
            holder.rl_text.setVisibility(View.VISIBLE);
            holder.rl_action.setVisibility(View.VISIBLE);
        }
        holder.tv_text.setText("播放\n例句");

        boolean is_match_play=false;
        if(listener!=null)
            is_match_play=listener.onIsAudioInParagraphList(by);
        if(is_match_play){
            holder.rl_item.setVisibility(View.VISIBLE);
        }else {
            holder.rl_item.setVisibility(View.GONE);
        }

        holder.rl_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{

                    if (listener != null)
                        listener.onClickActionToPlayFirstAudio(by);
                }catch (Exception e){
                    LogUtil.printError(e.toString());
                }

            }
        });
        holder.rl_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{

                    if(listener!=null)
                        listener.onClickActionToPlayFirstAudio(by);
                }catch (Exception e){
                    LogUtil.printError(e.toString());
                }

            }
        });
    }

    private void bindSectionLinkViewHolder(ParagraphViewHolder holder, final int seq) {
        final ParagraphBean para=paragraph_list.get(seq);

        String caption=SPLanguageUtil.analyzeContentInParagraphText( para.getCaption());
        String desc=SPLanguageUtil.analyzeContentInParagraphText( para.getDesc());

        // For example, caption X is shown as 专题"X".
        holder.tv_caption.setText( "专题"+"\""+caption+"\"");
        holder.tv_desc.setText(desc);
        holder.rl_caption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try{
                    if (listener != null)
                        listener.onClickSection(seq);
                }catch (Exception e){
                    LogUtil.printError(e.toString());
                }

            }
        });
    }

    private void bindExpressionLinkViewHolder(ParagraphViewHolder holder, final int seq) {
        final ParagraphBean para=paragraph_list.get(seq);

        String caption=SPLanguageUtil.analyzeContentInParagraphText( para.getCaption());
        String desc=SPLanguageUtil.analyzeContentInParagraphText( para.getDesc());
        final String expressioKey = SPLanguageUtil.analyzeContentInParagraphText( para.getKey());


        holder.tv_caption.setText(caption);
        holder.tv_desc.setText(desc);
        holder.rl_caption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (viewListener != null) {

                        String function = "event-expression-link-singleclick";
                        // The expression key and the row position are both passed to the view
                        // listener under this function name.
                        viewListener.onClickItem(function, expressioKey, seq);
                    }
                }catch (Exception e){
                    LogUtil.printError(e.toString());
                }
            }
        });

    }

    private void bindBookSearchViewHolder(ParagraphViewHolder holder, final int seq) {
        final ParagraphBean para=paragraph_list.get(seq);

        String caption=SPLanguageUtil.analyzeContentInParagraphText( para.getText());
        if(SPStringUtil.isEmpty(caption))
            caption="系统学习/复习\n相关的口语微场景";

        holder.tv_text.setText(caption);
        final String format = SPStringUtil.checkNull(para.getFormat());
        // A format containing "simple" shows coloured, underlined text with no background box. Any
        // other format shows white text on a coloured box.
        if(format.contains("simple")){
            holder.tv_text_bk.setVisibility(View.GONE);
            // This default red is overwritten by one of the branches just below.
            holder.tv_text.setTextColor(ContextCompat.getColor(MyApplication.getContext(),R.color.colorRedDark));
            SPViewUtil.underlineTextView(holder.tv_text,true);

            // There is no "yellowgreen" test in this branch. "yellowgreen" contains "yellow" and
            // so falls through to brown.
            if (format.contains("pink")) {
                holder.tv_text.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorPink));
            } else if (format.contains("bluegreen")) {
                holder.tv_text.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorBlueGreen));
            } else if (format.contains("red")) {
                holder.tv_text.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorRedDark));
            } else if (format.contains("yellow")){
                holder.tv_text.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorBrown));
            } else {
                holder.tv_text.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorBlueGreen));
            }
        }
        else{
            holder.tv_text_bk.setVisibility(View.VISIBLE);
            holder.tv_text.setTextColor(ContextCompat.getColor(MyApplication.getContext(),R.color.colorWhiteFull));
            SPViewUtil.underlineTextView(holder.tv_text,false);
            //supply colors
            if (format.contains("yellowgreen")) {
                holder.tv_text_bk.setBackgroundResource(R.drawable.yellowgreen_rect_with_small_corner);
            } else if (format.contains("pink")) {
                holder.tv_text_bk.setBackgroundResource(R.drawable.pink_rect_with_small_corner);
            } else if (format.contains("bluegreen")) {
                holder.tv_text_bk.setBackgroundResource(R.drawable.bluegreen_rect_with_small_corner);
            }else if(format.contains("yellow")){
                holder.tv_text_bk.setBackgroundResource(R.drawable.brown_rect_with_small_corner);
            }
            else {
                holder.tv_text_bk.setBackgroundResource(R.drawable.blue_rect_with_small_corner);
            }

        }




        holder.rl_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (listener != null)
                        listener.onClickBookSearch(seq);
                }catch (Exception e){
                    LogUtil.printError(e.toString());
                }

            }
        });
    }

    /**
     * Binds one meaning of an expression: a numbered caption, the meaning text with an optional
     * grammar prefix, an optional 单词家族 link, and an icon that shows or hides all examples.
     */
    private void bindMeaningUnitViewHolder(ParagraphViewHolder holder, final int seq) {
        final ParagraphBean para=paragraph_list.get(seq);


        String expression_key=SPStringUtil.checkNull(para.getExpressionkey());
        final String grammar=SPStringUtil.checkNull(para.getGrammar());
        String subid=SPStringUtil.checkNull(para.getSubid());
        String meaning_value = SPStringUtil.checkNull(para.getMeaning());
        String stat = SPStringUtil.checkNull(para.getStat());
        final String txt_caption = "意思";

        final String groupIDText = SPStringUtil.checkNull(para.getGroupid());

        String desc = SPStringUtil.checkNull(para.getDesc());

        //显示带slns的词语或表达
        if(!SettingEntity.isTeacherAllMode()) {

            String knows = SPStringUtil.analyzeFirstStringPart(desc, "#@");
            if (!SPStringUtil.isEmpty(knows)) {
                if(is_open_wordgroup_story)
                    knows += ""  ;
                else
                    knows += "   查看单词家族" ;
            }
        }

        // For example, seq 2 gives the caption 意思2, and an empty seq gives just 意思.
        String v = SPStringUtil.checkNull(para.getSeq());
        if(SPStringUtil.isEmpty(v))
            holder.tv_caption.setText(txt_caption );
        else
            holder.tv_caption.setText(txt_caption + v);


        //意思前面显示语法
        String simple_name= SPLanguageUtil.simpleNameOfGrammar(expression_key, grammar);
        // For example, simple name X and meaning Y give the text "X Y".
        if(!SPStringUtil.isEmpty(simple_name))
            meaning_value = simple_name+ " "+meaning_value;

        final String meangingTextFinal = SPStringUtil.checkNull(meaning_value);
        final String bk_key = SPStringUtil.checkNull( para.getSectionkey());
        String bk_section_id = "";
        // The section id is first looked up in the chinese-english index from the section key. The
        // bean's own section id is used only when that lookup yields nothing.
        if(!SPStringUtil.isEmpty(bk_key))
            bk_section_id=BookIndexLibrary.sectionIDFromKeyToSection("chinese-english",bk_key) ;
        if(SPStringUtil.isEmpty(bk_section_id)){
            //自带的
            bk_section_id = SPStringUtil.checkNull(para.getSectionid());
            if(SPStringUtil.isEmpty(bk_section_id))
                bk_section_id = bk_section_id.trim();
        }
        String uiID= SPLanguageUtil.uiIDOfSectionID(bk_section_id);

        String chapter0=SPLanguageUtil.chapterOfSection(bk_section_id );
        SPStringUtil.analyzeFirstStringPart(uiID,".");
        String chapter= BookIndexLibrary.analyzeChapterCaption("",chapter0);
        String chapter_name=SPStringUtil.analyzeSecondStringPart(chapter," ") ;
        String caption = SPStringUtil.checkNull(BookIndexLibrary.captionOfSection(bk_section_id));
        caption = caption.replace(":","：");
        String title_name=SPStringUtil.analyzeSecondStringPart(caption,"：") ;
        String title_number=SPStringUtil.analyzeSecondStringPartWithNull(SPStringUtil.analyzeFirstStringPart(caption,"：")," ");

        holder.tv_text.setText(meangingTextFinal);

        // The hint appears only when isMemberWithNeedControl is true and desc is not empty. Its
        // label is always 单词家族.
        if(SPSuggestionView.isMemberWithNeedControl() ){
            if(SPStringUtil.isEmpty(desc))
                holder.tv_hint.setVisibility(View.GONE);
            else{
                holder.tv_hint.setVisibility(View.VISIBLE);
                holder.tv_hint.setText("单词家族");
            }
            // The underline is applied even when the hint is hidden, so it is already in place if
            // a later bind shows it.
            SPViewUtil.underlineTextView(holder.tv_hint,true);
        }
        else{
            holder.tv_hint.setVisibility(View.GONE);
        }

        holder.tv_desc.setVisibility(View.GONE);

        //1.恢复上次选择的样式
        if(!SPStringUtil.isEmpty(meaning_selected)){
            if(meaning_selected.equals(meangingTextFinal)){
                //没有expression的情况下，没有颜色区分
            }
        }

        //2.根据是否有例句显示图标
        handleUIByExpressionUnit(holder,para,seq,false);
        // Applied after handleUIByExpressionUnit, so this frame replaces any background set there.
        // The null check covers layouts that lack this view.
        if(holder.tv_expression_bk!=null)
            holder.tv_expression_bk.setBackgroundResource(R.drawable.common_gray_frame_with_no_corner);

        holder.tv_hint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try{
                    // Taps are ignored when the bean has no group id.
                    if(!SPStringUtil.isEmpty(groupIDText)){
                        if(viewListener!=null){
                            String function="event-wordgroup-story";
                            String key=groupIDText;
                            viewListener.onClickItem(function,key,seq);
                        }
                    }
                }catch (Exception e){
                    LogUtil.printError(e.toString());
                }

            }
        });


        holder.rl_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{

                    // The selection is stored before notifyDataSetChanged, so the rebind compares
                    // rows against the new value.
                    meaning_selected=meangingTextFinal;
                    if(exp_listener!=null)
                        exp_listener.onClickShowOrHideAllExample(seq);

                    notifyDataSetChanged();
                }catch (Exception e){
                    LogUtil.printError(e.toString());
                }

            }
        });




    }

    //文本view的初始化
    private void bindTextViewHolder(ParagraphViewHolder holder,final int seq,int type_now){

        ParagraphBean paragraphBean = null;
        if(MyUtil.isValidListAndSeq(paragraph_list,seq)){
            paragraphBean = paragraph_list.get(seq);
        }

        // paragraphBean is null when seq is outside the list, and it is passed on like that. The
        // click still reports seq.
        ParagraphViewHolder.bindTextViewHolder(holder,paragraphBean,type_now);

        // Every click handler catches and logs its exceptions, so a failing callback is logged and
        // does not crash the list.
        holder.rl_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if(listener!=null){
                        listener.onClickPlain(seq);
                    }
                } catch (Exception e) {
                    LogUtil.printError(e.toString());
                }
            }
        });

    }

    //多个webview的设计
    private void bindWebEmbedViewHolder(ParagraphViewHolder holder, final int seq) {

        ParagraphBean paragraphBean = paragraph_list.get(seq);

        String format_plain = SPStringUtil.checkNull(paragraphBean.getFormat());
        String stat = SPStringUtil.checkNull(paragraphBean.getStat());

        String format = SPLanguageUtil.adjustFormatText(format_plain);
        final String webURLFinal = SPStringUtil.checkNull(paragraphBean.getWeburl());

        //检查下，是否不用再设置weburl了（因为它的url是一致的，直接使用就可以了），不处理
        if(stat.contains("checklast")){
            if(!SPStringUtil.isEmpty(weburl_last)&&weburl_last.equals(webURLFinal)){
                return;
            }
        }

        // This is updated on every bind that gets past the check, not only on "checklast"
        // paragraphs.
        weburl_last = webURLFinal;

        //对width等进行处理
        if(format.contains(";large;")){
            SPViewUtil.adjustRelativeLayoutSizeWithScreen
                    (holder.rl_web,100,160,activity,true);
        }
        else if(format.contains(";small;")){
            SPViewUtil.adjustRelativeLayoutSizeWithScreen
                    (holder.rl_web,90,60,activity,true);
        }
        else{
            SPViewUtil.adjustRelativeLayoutSizeWithScreen
                    (holder.rl_web,100,100,activity,true);
        }

        //对webview加载进行处理
        String view_key = seq+"-webview-embed";
        SPWebView current_web_view = web_view_map.get(view_key);

        boolean is_web_loaded = false;

        // A cached view counts only when it is the one in this row's layout, so a recycled holder
        // reloads its own view; that view's entry for the page it showed before is dropped first.
        if(current_web_view==holder.my_web_view){
            is_web_loaded = true;
        }
        else{
            //默认是每次都直接刷新处理
            web_view_map.values().remove(holder.my_web_view);
            holder.my_web_view.updateUI(activity,webURLFinal);
            web_view_map.put(view_key,holder.my_web_view);
        }

        // The slide runs only on the first load, not each time the row is rebound.
        // "translationY-large" also contains "translationY", so both variants get in here, and the
        // inner check picks -700 over the default -190.
        if (!is_web_loaded && format.contains("translationY")) {

            //平移要考虑的情况比较多。这个要在以后好好调整下，变成一个公共的处理方式
            float final_y = -190f;

            if (format.contains("translationY-large")) {
                final_y = -700f;
            }

            ObjectAnimator animator =
                    ObjectAnimator.ofFloat(holder.rl_web, "translationY", 0, final_y)
                            .setDuration(100);
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                }

                @Override
                public void onAnimationRepeat(Animator animator) {
                }
            });
            animator.start();

        }

        //设置mask页的显示
        if (format.contains(";mask;")) {
            holder.rl_mask.setVisibility(View.VISIBLE);
        } else {
            holder.rl_mask.setVisibility(View.GONE);
        }

        // The URL captured at bind time is opened, not the one of whatever paragraph the holder
        // shows later.
        holder.rl_mask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    SPViewUtil.openWebOneActivity(activity, webURLFinal, "");
                } catch (Exception e) {
                    LogUtil.printError(e.toString());
                }

            }
        });
    }

    //myvideo的展示
    private void bindMyVideoViewHolder(ParagraphViewHolder holder, int seq) {

        // Returns quietly when the layout for this holder has no video views.
        if(holder==null || holder.rl_web==null || holder.my_video==null){
            return;
        }

        //注意，启动一个，即不再重新启动，只需要一个就可以了
        if(my_video!=null){
            return;
        }

        ParagraphBean paragraphBean = paragraph_list.get(seq);

        //取得Bean信息（主要是url信息）
        String video_info_text = "";
        List<ParagraphBean> paragraph_list_video = null;
        if(paragraphBean!=null){
            video_info_text = SPStringUtil.checkNull(paragraphBean.getText());
        }

        // The paragraph text holds the video list, and it is split into its own paragraph list for
        // the player. If the bean is null, an empty string is passed.
        paragraph_list_video = VideoEntity.transformVideoParagraphList(video_info_text,null);

        //然后根据这些信息进行处理
        holder.my_video.parent_activity = activity;
        holder.my_video.is_need_margin = true;
        holder.my_video.is_paragraph = true;
        holder.my_video.paragraph_list_by_video = paragraph_list_video;
        // The player always starts at the first video of the list.
        holder.my_video.seq_selected = 0;

        holder.my_video.setOnMyViewListener(new SPListenerHolder.onViewListener() {
            @Override
            public void onClickItem(String mark, String detail, int seq) {
                String new_mark = SPStringUtil.checkNull(mark);
                // Only the video mask single click is forwarded to viewListener. All other player
                // events are dropped here.
                if(new_mark.equals("event-videomask-singleclick")) {
                    if (viewListener != null) {
                        viewListener.onClickItem(new_mark, detail, seq);
                    }
                }
            }
        });

        holder.my_video.updateUI();

        my_video = holder.my_video;

    }

    //设置目前的状态
    public void setIsVisiblePage(boolean visible_page){
        if(my_video!=null){
            my_video.setIsVisiblePage(visible_page);
        }
    }

    //显示webview的处理
    private void bindWebVideoHorizViewHolder(ParagraphViewHolder holder, int seq) {

        ParagraphBean paragraphBean = null;
        if(MyUtil.isValidListAndSeq(paragraph_list,seq)) {
            paragraphBean = paragraph_list.get(seq);
        }

        bindWebVideoCommon(holder,activity,paragraphBean);

        //标题的点击事件
        bindListenerByItemClick(viewListener,holder.tv_caption,seq);

    }

    //多次调用的处理
    private void bindWebVideoLinkViewHolder(ParagraphViewHolder holder, int seq) {

        ParagraphBean paragraphBean = null;
        if(MyUtil.isValidListAndSeq(paragraph_list,seq)) {
            paragraphBean = paragraph_list.get(seq);
        }

        String web_url = "";
        String caption = "";
        String desc = "";
        String video_stat = "";
        if(paragraphBean!=null){
            web_url = SPStringUtil.checkNull(paragraphBean.getWeburl());
            caption = SPStringUtil.checkNull(paragraphBean.getCaption()).trim();
            video_stat = SPStringUtil.checkNull(paragraphBean.getStat()).trim();
            if(SPStringUtil.isEmpty(caption)){
                desc = SPStringUtil.checkNull(paragraphBean.getDesc()).trim();
            }
        }

        bindWebVideoCommon(holder,activity,paragraphBean);

        //唯一区别就是，点击后图片和视频的区分，这里默认思路
        if(holder.rl_mask!=null){
            final String video_stat_final = video_stat;
            final String weburl_final = web_url;
            holder.rl_mask.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The order matters. An empty stat uses the horizontal opener. "horiz" is
                        // tested before "image"/"gif", so a stat holding both opens as video.
                        if(SPStringUtil.isEmpty(video_stat_final)){
                            SPViewUtil.openWebOneActivitySimpleByHoriz(activity,weburl_final,"video");
                        }
                        else if(video_stat_final.contains("horiz")){
                            SPViewUtil.openWebOneActivitySimple(activity,weburl_final,"video");
                        }
                        else if(video_stat_final.contains("image") || video_stat_final.contains("gif")){
                            SPViewUtil.openWebOneActivitySimple(activity,weburl_final,"picture");
                        }
                        else{
                            SPViewUtil.openWebOneActivitySimple(activity,weburl_final,"video");
                        }
                    } catch (Exception e) {
                        LogUtil.printError(e);
                    }
                }
            });
        }
    }

    //先进行公共部分的一些处理，这样横向视频和链接视频能够进行公共的处理
    public static void bindWebVideoCommon(ParagraphViewHolder holder,Activity activity,ParagraphBean paragraphBean){

        if(holder==null || paragraphBean==null){
            return;
        }

        String web_url = "";
        String caption = "";
        if(paragraphBean!=null){
            web_url = SPStringUtil.checkNull(paragraphBean.getWeburl());
            caption = SPStringUtil.checkNull(paragraphBean.getCaption()).trim();
            if(SPStringUtil.isEmpty(caption)){
                // When the caption is empty, the description is shown in its place.
                caption = SPStringUtil.checkNull(paragraphBean.getDesc()).trim();
            }
        }

        //对标题进行处理，标题为空时使用描述
        if(holder.tv_caption!=null){
            holder.tv_caption.setText(caption);
        }

        // The height percent comes from settings, so the user can change the video area height.
        int vertical_percent = SettingEntity.loadPercentByWebVideoHorizInSetting();
        SPViewUtil.adjustRelativeLayoutSizeWithPercent
                (holder.rl_web,100,vertical_percent,activity,true);
        holder.my_web_view.settingOfBackgroundColor(0);
        holder.my_web_view.updateUI(activity,web_url);

    }

    /**
     * Static so other adapters can reuse it. A tap on the caption reports "event-web" with the
     * position it was bound for.
     */
    public static void bindListenerByItemClick(SPListenerHolder.onViewListener listener_item_click,TextView tv_caption,int seq){

        final SPListenerHolder.onViewListener viewListener = listener_item_click;

        if(tv_caption!=null){
            tv_caption.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if(viewListener!=null){
                            viewListener.onClickItem("event-web","",seq);
                        }
                    } catch (Exception e) {
                        LogUtil.printError(e);
                    }
                }
            });
        }
    }

    //处理myweb video的展示
    private void bindWebVideoViewHolderOld(ParagraphViewHolder holder, int seq) {

        if(holder==null || holder.my_web_video==null){
            return;
        }

        ParagraphBean paragraphBean = paragraph_list.get(seq);

        //取得Bean信息（主要是url信息）
        String video_url = "";
        String video_caption = "";
        String video_stat = "";
        String video_count = "";
        if(paragraphBean!=null){
            video_url = SPStringUtil.checkNull(paragraphBean.getWeburl());
            video_caption = SPStringUtil.checkNull(paragraphBean.getDesc());
            video_stat = SPStringUtil.checkNull(paragraphBean.getStat());
            video_count = SPStringUtil.checkNull(paragraphBean.getNumber());
        }

        //没有描述信息时，从视频目录中取得
        if(SPStringUtil.isEmpty(video_caption)){
            String subject = SettingEntity.loadSubject();
            OutlineBean outlineBean = VideoEntity.loadVideoOutline(subject,"",video_url);
            if(outlineBean!=null){
                String caption_tmp = SPStringUtil.checkNull(outlineBean.getCaption());
                String desc_tmp = SPStringUtil.checkNull(outlineBean.getDesc());
                String stat_tmp = SPStringUtil.checkNull(outlineBean.getStat());

                // The two are joined only when both exist, e.g. "Intro // Part 1". Otherwise the
                // caption is used alone.
                if(!SPStringUtil.isEmpty(caption_tmp) && !SPStringUtil.isEmpty(desc_tmp)){
                    caption_tmp += " // "+desc_tmp;
                }

                video_caption = caption_tmp;
                video_stat = stat_tmp;
            }
        }

        //然后根据这些信息进行处理
        holder.my_web_video.parent_activity = activity;
        holder.my_web_video.is_need_margin = true;
        holder.my_web_video.video_url = video_url;
        holder.my_web_video.video_caption = video_caption;
        holder.my_web_video.video_stat   = video_stat;

        // An empty count becomes 0. Any other text goes through SPStringUtil.toInteger.
        if(SPStringUtil.isEmpty(video_count)){
            holder.my_web_video.video_count = 0;
        }
        else{
            holder.my_web_video.video_count = SPStringUtil.toInteger(video_count);
        }

        holder.my_web_video.setOnMyViewListener(new SPListenerHolder.onViewListener() {
            @Override
            public void onClickItem(String mark, String detail, int seq) {
                if(viewListener!=null){
                    viewListener.onClickItem(mark,detail,seq);
                }
            }
        });

        holder.my_web_video.updateUI();

        my_web_video = holder.my_web_video;

    }

    //显示抽象的视频模块
    private void bindVideoViewHolderByCommon(ParagraphViewHolder holder, int seq) {

        ParagraphBean paragraphBean = paragraph_list.get(seq);

        //取得Bean信息（主要是url信息）
        String video_desc = "";
        String video_desc_format = "";
        String video_stat = "";
        if(paragraphBean!=null){
            video_desc = SPStringUtil.checkNull(paragraphBean.getDesc());
            video_desc_format = SPStringUtil.checkNull(paragraphBean.getFormat());
            video_stat = SPStringUtil.checkNull(paragraphBean.getStat());
        }

        //设定尺寸，并且使用图片方式里面提取出图片显示
        SPViewUtil.adjustRelativeLayoutSizeWithImageCenterCrop
                (holder.rl_web,95,56,activity,true);

        String paragraph_url = SPStringUtil.checkNull(paragraphBean.getWeburl());
        String final_url = paragraph_url;

        // A URL carrying "]]" is cut with analyzeFirstStringPart and trimmed before loading. The
        // full string is not loaded.
        if(final_url.contains("]]")){
            final_url = SPStringUtil.analyzeFirstStringPart(final_url,"]]").trim();
        }

        String view_key = seq+"-webview-mask";
        SPWebView current_web_view = web_view_map.get(view_key);

        if(current_web_view!=holder.my_web_view){
            web_view_map.values().remove(holder.my_web_view);
            holder.my_web_view.updateUI(activity,final_url);
            web_view_map.put(view_key,holder.my_web_view);
        }

        //desc的部分，有些是空的
        if(SPStringUtil.isEmpty(video_desc)){
            holder.rl_desc.setVisibility(View.GONE);
        }
        else{
            holder.rl_desc.setVisibility(View.VISIBLE);
            holder.tv_desc.setText(video_desc);
        }

        if(video_desc_format.contains("underline")){
            SPViewUtil.underlineTextView(holder.tv_desc,true);
        }
        else{
            SPViewUtil.underlineTextView(holder.tv_desc,false);
        }

    }

    //显示mask型的视频处理（抽象的视频）
    private void bindWebVideoMaskViewHolder(ParagraphViewHolder holder, final int seq) {

        ParagraphBean paragraphBean = paragraph_list.get(seq);

        //取得Bean信息（主要是url信息）
        String video_format = "";
        String video_stat = "";
        if(paragraphBean!=null){
            video_format = SPStringUtil.checkNull(paragraphBean.getFormat());
            video_stat = SPStringUtil.checkNull(paragraphBean.getStat());
        }

        // The icon shows only for stats containing "random".
        if(video_stat.contains("random")){
            holder.iv_icon.setVisibility(View.VISIBLE);
        }
        else{
            holder.iv_icon.setVisibility(View.GONE);
        }

        if(video_format.contains("big")){
            SPViewUtil.adjustRelativeLayoutSizeWithImageCenterCrop
                    (holder.rl_web,90,56,activity,true);
        }
        else{
            //设定尺寸，并且使用图片方式里面提取出图片显示
            //普通情况下的逻辑
            int center_height = (int) MyUtil.getResuolt().getDimension(R.dimen.dp70);//设置为普通的一个图标高度
            // Keeps the 100:56 shape of the big variant at a fixed icon height. Integer math is
            // used, e.g. a 140px height gives 140*100/56 = 250px width.
            int center_width =  center_height * 100 / 56;
            SPViewUtil.adjustRelativeLayoutSize
                    (holder.rl_web,center_width,center_height,true);
        }

        String paragraph_url = SPStringUtil.checkNull(paragraphBean.getWeburl());
        String final_url = paragraph_url;

        // Same cut at "]]" as the common video binder. The cache key is shared with it as well.
        if(final_url.contains("]]")){
            final_url = SPStringUtil.analyzeFirstStringPart(final_url,"]]").trim();
        }

        String view_key = seq+"-webview-mask";
        SPWebView current_web_view = web_view_map.get(view_key);

        if(current_web_view!=holder.my_web_view){
            web_view_map.values().remove(holder.my_web_view);
            holder.my_web_view.updateUI(activity,final_url);
            web_view_map.put(view_key,holder.my_web_view);
        }

        //设置点击事件
        holder.rl_desc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if(listener!=null){
                        listener.onClickWebVideoMask(seq);
                    }
                } catch (Exception e) {
                    LogUtil.printError(e.toString());
                }
            }
        });

    }

    //分段文本-link
    private void bindWebLinkViewHolder(ParagraphViewHolder holder, final int seq) {

        ParagraphBean paragraphBean = paragraph_list.get(seq);

        //对文字进行着色替换等处理
        String plain_text = paragraphBean.getText();
        plain_text = SPLanguageUtil.analyzeContentInParagraphText(plain_text);

        holder.tv_text.setText(plain_text);

        holder.tv_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if(listener!=null){
                        listener.onClickWebLink(seq);
                    }
                } catch (Exception e) {
                    LogUtil.printError(e.toString());
                }
            }
        });

    }

    //分段文本-image
    private void bindWebImageViewHolder(ParagraphViewHolder holder, final int seq) {
        ParagraphBean paragraphBean = paragraph_list.get(seq);

        String plain_text = paragraphBean.getText();
        plain_text = SPLanguageUtil.analyzeContentInParagraphText(plain_text);

        holder.tv_text.setText(plain_text);

        holder.tv_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if(listener!=null){
                        listener.onClickWebImage(seq);
                    }
                } catch (Exception e) {
                    LogUtil.printError(e.toString());
                }
            }
        });
    }

    //默认是点击后，自动打开是直接显示webimage
    private void bindImageViewHolder(ParagraphViewHolder holder,final int seq) {

        ParagraphBean paragraphBean = paragraph_list.get(seq);

        ParagraphViewHolder.bindImageViewHolder(holder,activity,paragraphBean);

        holder.iv_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    clickImage(activity,seq);
                } catch (Exception e) {
                    LogUtil.printError(e.toString());
                }
            }
        });

        if(holder.rl_desc!=null) {
            holder.rl_desc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if(viewListener!=null){
                            viewListener.onClickItem("event-picture-link-singleclick","",seq);
                        }

                    } catch (Exception e) {
                        LogUtil.printError(e.toString());
                    }
                }
            });
        }
    }

    //点击后，没有点击链接时直接显示webimage，否则交给viewListener处理
    private void clickImage(Activity activity,int seq){

        if(!MyUtil.isValidListAndSeq(paragraph_list,seq)){
            return;
        }

        String clickurl = "";
        String imageurl = "";
        String stat = "";

        ParagraphBean paragraphBean = paragraph_list.get(seq);
        if(paragraphBean!=null){
            clickurl = SPStringUtil.checkNull(paragraphBean.clickurl);
            imageurl = SPStringUtil.checkNull(paragraphBean.imageurl);
            stat = SPStringUtil.checkNull(paragraphBean.getStat());
        }

        if(SPStringUtil.isEmpty(clickurl)){
            SPViewUtil.openWebOneActivitySimple(activity,imageurl,"picture");
        }
        else{
            if(viewListener!=null){
                viewListener.onClickItem("event-picture-link-singleclick","",seq);
            }
        }

    }

    //关于ui单元的图片信息处理
    private void bindUnitImageViewHolder(ParagraphViewHolder holder,int seq){

        //单元图，这里直接取得长宽进行处理
        int center_width =  Screen_Width_By_Short_Side * 70 / 100;
        int center_height = center_width * 55 / 100;

        String source_type = "";
        if(listener!=null){
            // Prefixing "" turns a null result into the text "null", so the equals checks below
            // never see null.
            source_type = ""+listener.onLoadSourceType();
        }

        if(source_type.equals("oral")){
            SPViewUtil.loadImageBackground(holder.iv_image,"", R.mipmap.image_default);
        }
        else if(source_type.equals("expression_meaning")){
            SPViewUtil.loadImageBackground(holder.iv_image,"",R.mipmap.image_default);
        }
        else if(source_type.equals("expression-detail")){
            SPViewUtil.loadImageBackground(holder.iv_image,"",R.mipmap.image_default);
        }
        else{
            //默认的方式
            SPViewUtil.loadImageBackground(holder.iv_image,"",R.mipmap.image_default);
        }

        SPViewUtil.adjustImageViewSizeByRelativeLayout(holder.iv_image,center_width,center_height);

    }

    //处理文本信息，主要是展开或者返回
    private void bindShowDetailViewHolder(ParagraphViewHolder holder, final int seq){

        ParagraphBean paragraphBean = paragraph_list.get(seq);

        String show_type = SPStringUtil.checkNull(paragraphBean.getFormat());

        // "tight" shows the collapsed row rl_2. Any other format shows rl_1.
        if(show_type.contains("tight")){
            holder.rl_1.setVisibility(View.GONE);
            holder.rl_2.setVisibility(View.VISIBLE);
        }
        else{
            holder.rl_1.setVisibility(View.VISIBLE);
            holder.rl_2.setVisibility(View.GONE);
        }

        String plain_text = paragraphBean.getText();
        plain_text = SPLanguageUtil.analyzeContentInParagraphText(plain_text);

        holder.tv_text.setText(plain_text);

        // The text and the "more" row both send onClickShowDetail, so either one toggles the
        // paragraph.
        holder.tv_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if(listener!=null){
                        listener.onClickShowDetail(seq);
                    }
                } catch (Exception e) {
                    LogUtil.printError(e.toString());
                }
            }
        });

        holder.rl_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if(listener!=null){
                        listener.onClickShowDetail(seq);
                    }
                } catch (Exception e) {
                    LogUtil.printError(e.toString());
                }
            }
        });
    }

    //用户录音授权后的界面反应的反应
    private void bindVoiceSentenceRuleViewHolder(ParagraphViewHolder holder, final int seq){

        ParagraphBean paragraphBean = paragraph_list.get(seq);

        // Each of the four rows sends its own mark to the listener: linkvoice, losevoice, addvoice
        // and othervoice. The listener tells them apart only by that mark.
        holder.rl_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if(listener!=null){
                        listener.onClickItem("linkvoice","",seq);
                    }
                } catch (Exception e) {
                    LogUtil.printError(e.toString());
                }
            }
        });

        holder.rl_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if(listener!=null){
                        listener.onClickItem("losevoice","",seq);
                    }
                } catch (Exception e) {
                    LogUtil.printError(e.toString());
                }
            }
        });

        holder.rl_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if(listener!=null){
                        listener.onClickItem("addvoice","",seq);
                    }
                } catch (Exception e) {
                    LogUtil.printError(e.toString());
                }
            }
        });

        holder.rl_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if(listener!=null){
                        listener.onClickItem("othervoice","",seq);
                    }
                } catch (Exception e) {
                    LogUtil.printError(e.toString());
                }
            }
        });

    }

    private void bindQAViewHolder(ParagraphViewHolder holder, final int position) {
        // An invalid position returns before any listener is set, leaving the holder as it was.
        if (!MyUtil.isValidListAndSeq(paragraph_list, position))
            return;

        ParagraphBean bean = paragraph_list.get(position);
        // Shared QA drawing lives in the holder helper; this method only wires clicks.
        ParagraphViewHolder.bindQAViewHolderCommon(holder, bean, false);

        // rl_outline and rl_icon send an empty action, while rl_action and rl_image send distinct
        // action strings. The listener tells the taps apart only by that string.
        holder.rl_outline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A failing callback is logged instead of thrown, so an exception never escapes
                // the click dispatch. The other handlers in this adapter do the same.
                try {
                    if (listener != null) {
                        // position is the value from the last bind of this holder, not one looked
                        // up at click time.
                        listener.onClickItem("", "", position);
                    }
                } catch (Exception e) {
                    LogUtil.printError(e.toString());
                }
            }
        });

        holder.rl_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (listener != null) {
                        listener.onClickItem("event-action-singleclick", "", position);
                    }
                } catch (Exception e) {
                    LogUtil.printError(e.toString());
                }
            }
        });

        holder.rl_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (listener != null) {
                        listener.onClickItem("event-image-singleclick", "", position);
                    }
                } catch (Exception e) {
                    LogUtil.printError(e.toString());
                }
            }
        });

        holder.rl_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (listener != null) {
                        listener.onClickItem("", "", position);
                    }
                } catch (Exception e) {
                    LogUtil.printError(e.toString());
                }
            }
        });
    }

    private void bindAppendixViewHolder(ParagraphViewHolder holder, final int position) {
        // Everything starts empty, so a missing item or an unrecognised source still reaches
        // setText and clears text left over from a recycled holder.
        ParagraphBean item_bean = null;
        String str_type = "", teaching_desc_1 = "", teaching_desc_2 = "", teaching_2 = "";

        if (MyUtil.isValidListAndSeq(paragraph_list, position))
            item_bean = paragraph_list.get(position);
        if (item_bean != null) {
            str_type = SPStringUtil.checkNull(item_bean.getSource());
            teaching_2 = SPStringUtil.checkNull(item_bean.getText());
        }
        // The install check runs on every bind. Its result only affects the second description
        // line.
        boolean isInstallApp = AppMarketUtils.isInstallApp (activity,"com.tencent.mm");

        // Only these three source values produce descriptions; any other leaves both lines empty.
        if (str_type.equals("sectionhome-oral")) {
            teaching_desc_1 = SettingEntity.defaultTeachingDescBySectionHomeOral1();
            teaching_desc_2 = SettingEntity.defaultTeachingDescBySectionHomeOral2(isInstallApp);
        } else if (str_type.equals("sectionhome-vocabulary")) {
            teaching_desc_1 = SettingEntity.defaultTeachingDescBySectionHomeVocabulary1();
            teaching_desc_2 = SettingEntity.defaultTeachingDescBySectionHomeVocabulary2(isInstallApp);
        } else if (str_type.equals("expressionhome")) {
            teaching_desc_1 = SettingEntity.defaultTeachingDescByExpressionHome1();
            teaching_desc_2 = SettingEntity.defaultTeachingDescByExpressionHome2(isInstallApp);
        }
        // Both lines pass through adjustCharacter whatever the source, including empty ones.
        teaching_desc_1 = SPLanguageUtil.adjustCharacter(teaching_desc_1);
        teaching_desc_2 = SPLanguageUtil.adjustCharacter(teaching_desc_2);

        // Each text view is optional on the holder; a missing one is skipped rather than failing
        // the bind.
        if (holder.tv_text_1 != null)
            holder.tv_text_1.setText(teaching_desc_1);
        if (holder.tv_text_2 != null) {
            holder.tv_text_2.setText(teaching_desc_2);
            // This line is underlined as a link and reports its tap to viewListener, not to
            // listener, under "event-copy-wechat".
            SPViewUtil.underlineTextView(holder.tv_text_2, true);
            holder.tv_text_2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (viewListener != null)
                            viewListener.onClickItem("event-copy-wechat","", position);
                    } catch (Exception e) {
                        LogUtil.printError(e.toString());
                    }
                }
            });
        }
        // The third line shows the item's own text, not a settings default.
        if (holder.tv_text_3 != null)
            holder.tv_text_3.setText(teaching_2);
    }

    private void bindSwitchControlViewHolder(ParagraphViewHolder holder, final int position) {
        // This returns before reading the item when the holder's layout lacks either view, so such
        // a holder gets no label and no listener.
        if (holder.tv_text == null || holder.rl_text == null)
            return;

        String title = "", unitkey = "", source = "";
        ParagraphBean bean = null;
        if (MyUtil.isValidListAndSeq(paragraph_list, position))
            bean = paragraph_list.get(position);
        if (bean != null) {
            unitkey = SPStringUtil.checkNull(bean.getUnitkey());
            source = SPStringUtil.checkNull(bean.getSource());
        }

        // The label names the action a tap would take, so it is the opposite of the current state.
        // When meanings are hidden for this unitkey it offers to show them, otherwise to hide
        // them.
        title = SettingEntity.isHideExpressionMeaning(unitkey) ? "显示词汇意思" : "不显示词汇意思";
        holder.tv_text.setText(title);
        SPViewUtil.underlineTextView(holder.tv_text, true);

        // unitkey is reassigned above, so it is not effectively final and cannot be captured by
        // the anonymous listener. This copy is what the click handler uses.
        final String final_unitkey = unitkey;
        // For the "fullmode" source the toggle row is hidden, but its click listener is still
        // attached below.
        if (source.equals("fullmode"))
            holder.rl_text.setVisibility(View.GONE);
        else
            holder.rl_text.setVisibility(View.VISIBLE);
        holder.rl_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The setting is read again at click time, not taken from the label drawn at
                    // bind time. Repeated taps keep toggling correctly even if the row has not
                    // been rebound in between.
                    if (SettingEntity.isHideExpressionMeaning(final_unitkey))
                        SettingEntity.saveIsHideExpressionMeaning(final_unitkey, false);
                    else
                        SettingEntity.saveIsHideExpressionMeaning(final_unitkey, true);
                    // The new value is saved before the listener runs and before the rebind, so
                    // both already see the flipped setting.
                    if (listener != null)
                        listener.onClickItem("event-meaning-hide", "", position);
                    // Every row is rebound, not just this one, so every label that depends on this
                    // unitkey setting is redrawn.
                    notifyDataSetChanged();
                } catch (Exception e) {
                    LogUtil.printError(e.toString());
                }
            }
        });
    }

    private void bindSupplementViewHolder(ParagraphViewHolder holder, int position) {
        // The caption gets a click listener that does nothing, so it still takes the tap.
        holder.rl_caption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    private void bindVoidViewHolder(ParagraphViewHolder holder, final int position) {
        // Unlike the QA and appendix helpers there is no bounds check here. The bind position is
        // forwarded as is.
        holder.rl_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (listener != null) {
                        listener.onClickItem("", "", position);
                    }
                } catch (Exception e) {
                    LogUtil.printError(e.toString());
                }
            }
        });
    }

    public void setWebsAreaListener(onWebsAreaListener websArealistener) {
        this.websArealistener = websArealistener;
    }

    public void setOnVideoAreaListener(onVideoAreaListener videoArealistener) {
        this.videoArealistener = videoArealistener;
    }

    public void setOnAdapterSectionListener(onAdapterSectionListener section_listener) {
        this.section_listener = section_listener;
    }

    public void setOnAdapterExpressionListener(ParagraphAreaView.onExpressionListener exp_listener) {
        this.exp_listener = exp_listener;
    }

    public void setOnAudioBarListener(onAudioBarListener audioBarlistener) {
        this.audioBarlistener = audioBarlistener;
    }

    public void setOnAdapterMemberListener(onAdapterMemberListener member_listener) {
        this.member_listener = member_listener;
    }

    public void setOnMyViewListener(SPListenerHolder.onViewListener viewListener) {
        this.viewListener = viewListener;
    }

    /**
     * Lifecycle calls are forwarded to whichever embedded players exist; a null player is skipped.
     */
    public void onResume() {
        if (my_web_video != null)
            my_web_video.onResume();
        if (my_video != null)
            my_video.onResume();
    }

    /**
     * Both players are paused independently, so one being null does not stop the other from
     * pausing.
     */
    public void onPause() {
        if (my_web_video != null)
            my_web_video.onPause();

        if (my_video != null)
            my_video.onPause();
    }

    private void bindBookItemViewHolder(ParagraphViewHolder holder, final int position) {
        bindObjectItemViewHolder(holder, position, "book-item");
    }

    private void bindBookSearchViewHolderWithImageBK(ParagraphViewHolder holder, int position) {
    }

    private void bindCommentViewHolderWithImageBK(ParagraphViewHolder holder, int position) {
    }

    private void bindDivisionViewHolder(ParagraphViewHolder holder, int position) {
        // A division row is only a separator line. Its bean's text is the marker "division"
        // (SPLanguageUtil.makeParagraphBean callers), not words to show.
        if (holder.tv_text != null)
            holder.tv_text.setText("");
    }

    private void bindDoneViewHolder(ParagraphViewHolder holder, int position) {
        ParagraphBean para = paragraph_list.get(position);
        holder.tv_text.setText(SPStringUtil.checkNull(para.getText()));
        boolean is_done = listener != null && listener.isDone();
        SPViewUtil.loadImageBackgroundWithConfig(holder.iv_done, "", is_done ? R.mipmap.icon_word_done : R.mipmap.icon_word_done_wait_graybk);
        holder.rl_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (listener != null)
                        listener.onClickDone();
                } catch (Exception e) {
                    LogUtil.printError(e.toString());
                }
            }
        });
    }

    private void bindExpressionPortraitHorizontalViewHolder(ParagraphViewHolder holder, int position) {
    }

    private void bindExpressionWithMoreViewHolder(ParagraphViewHolder holder, final int position, String type) {
        ParagraphBean para = paragraph_list.get(position);
        String expression = SPStringUtil.checkNull(para.getText());
        if (SPStringUtil.isEmpty(expression))
            expression = SPStringUtil.checkNull(para.getExpressionkey());
        holder.tv_caption.setText(expression);
        // The voice area is shown only when the bean has voice text.
        String voice = SPStringUtil.checkNull(para.getVoice());
        if (SPStringUtil.isEmpty(voice)) {
            holder.rl_voice.setVisibility(View.GONE);
        } else {
            holder.rl_voice.setVisibility(View.VISIBLE);
            holder.tv_voice.setText(voice);
        }
        holder.tv_caption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (listener != null)
                        listener.onClickExpressionUnit(position);
                } catch (Exception e) {
                    LogUtil.printError(e.toString());
                }
            }
        });
    }

    private void bindGapViewHolder(ParagraphViewHolder holder, int position) {
        // A gap row is blank space between groups; it has no text and takes no tap.
        if (holder.rl_gap != null)
            holder.rl_gap.setVisibility(View.VISIBLE);
    }

    private void bindListPlayViewHolder(ParagraphViewHolder holder, int position) {
        // Same picture-with-text row as a picture link; a tap plays the list from its first
        // example.
        ParagraphBean para = paragraph_list.get(position);
        ParagraphViewHolder.bindImageViewHolder(holder, activity, para);
        final String by = SPStringUtil.checkNull(para.getBy());
        holder.iv_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (listener != null)
                        listener.onClickActionToPlayFirstAudio(by);
                } catch (Exception e) {
                    LogUtil.printError(e.toString());
                }
            }
        });
        holder.rl_desc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (listener != null)
                        listener.onClickActionToPlayFirstAudio(by);
                } catch (Exception e) {
                    LogUtil.printError(e.toString());
                }
            }
        });
    }

    private void bindMaterialItemViewHolder(ParagraphViewHolder holder, final int position) {
        // Serves both "clip-item" and "material-item", so the row's own type is passed on.
        bindObjectItemViewHolder(holder, position, SPStringUtil.checkNull(paragraph_list.get(position).getType()));
    }

    private void bindMeaningColorLineViewHolder(ParagraphViewHolder holder, final int position) {
        ParagraphBean para = paragraph_list.get(position);
        String meaning = SPStringUtil.checkNull(para.getMeaning());
        // As in the meaning unit row, the grammar's short name goes before the meaning.
        String simple_name = SPLanguageUtil.simpleNameOfGrammar(SPStringUtil.checkNull(para.getExpressionkey()), SPStringUtil.checkNull(para.getGrammar()));
        if (!SPStringUtil.isEmpty(simple_name))
            meaning = simple_name + " " + meaning;
        holder.tv_seq.setText(SPStringUtil.checkNull(para.getSeq()));
        holder.tv_text.setText(meaning);
        holder.rl_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (listener != null)
                        listener.onClickMeaningColorLine(position);
                } catch (Exception e) {
                    LogUtil.printError(e.toString());
                }
            }
        });
    }

    private void bindMeaningExampleFullTextViewHolder(ParagraphViewHolder holder, int position) {
        ParagraphBean para = paragraph_list.get(position);
        String text = SPLanguageUtil.analyzeContentInParagraphText(para.getText());
        // A row without its own text asks the expression listener for the full text.
        if (SPStringUtil.isEmpty(text) && exp_listener != null)
            text = SPStringUtil.checkNull(exp_listener.onLoadMeaningFullText(position));
        holder.tv_text.setText(text);
    }

    private void bindMeaningSnapshotTitleViewHolder(ParagraphViewHolder holder, int position) {
        ParagraphBean para = paragraph_list.get(position);
        holder.tv_text.setText(SPLanguageUtil.analyzeContentInParagraphText(para.getText()));
    }

    private void bindMeaningSnapshotUnitViewHolder(ParagraphViewHolder holder, final int position) {
        ParagraphBean para = paragraph_list.get(position);
        String meaning = SPStringUtil.checkNull(para.getMeaning());
        if (SPStringUtil.isEmpty(meaning))
            meaning = SPStringUtil.checkNull(para.getText());
        holder.tv_seq.setText(SPStringUtil.checkNull(para.getSeq()));
        holder.tv_text.setText(meaning);
        holder.rl_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (listener != null)
                        listener.onClickMeaning(position);
                } catch (Exception e) {
                    LogUtil.printError(e.toString());
                }
            }
        });
    }

    private void bindMeaningViewHolderOld(ParagraphViewHolder holder, int position) {
    }

    private void bindNotMemberViewHolder(ParagraphViewHolder holder, int position) {
        ParagraphBean para = paragraph_list.get(position);
        String format = SPStringUtil.checkNull(para.getFormat());
        // As in MaterialSearchOralAdapter: "simple" hides the hint block, "clip" shows the
        // underlined desc.
        if (format.contains("simple")) {
            holder.rl_hint.setVisibility(View.GONE);
        } else {
            holder.rl_hint.setVisibility(View.VISIBLE);
            holder.tv_hint.setText(SPStringUtil.checkNull(para.getText()));
            holder.tv_join.setText("去围观一下");
        }
        if (format.contains("clip")) {
            holder.rl_desc.setVisibility(View.VISIBLE);
            holder.tv_desc.setText(SPStringUtil.checkNull(para.getDesc()));
            SPViewUtil.underlineTextView(holder.tv_desc, true);
        } else {
            holder.rl_desc.setVisibility(View.GONE);
        }
        holder.rl_join.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (member_listener != null)
                        member_listener.onClickNotMember();
                } catch (Exception e) {
                    LogUtil.printError(e.toString());
                }
            }
        });
    }

    private void bindObjectItemViewHolder(ParagraphViewHolder holder, final int position, final String type) {
        // Book, oral, material and web items share the left-image row. ParagraphAreaView's
        // onClickObjectLink tells them apart by the second argument.
        final ParagraphBean para = paragraph_list.get(position);
        holder.index_item_view.item_bean = para;
        holder.index_item_view.updateUI();
        holder.rl_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (listener != null)
                        listener.onClickObjectLink(SPStringUtil.checkNull(para.getObjectid()), type, SPStringUtil.checkNull(para.getCaption()), SPStringUtil.checkNull(para.getWeburl()), SPStringUtil.checkNull(para.getSource()), SPStringUtil.checkNull(para.getBy()), position);
                } catch (Exception e) {
                    LogUtil.printError(e.toString());
                }
            }
        });
    }

    private void bindOpenVoiceSearchViewHolder(ParagraphViewHolder holder, final int position) {
        ParagraphBean para = paragraph_list.get(position);
        holder.tv_text.setText(SPLanguageUtil.analyzeContentInParagraphText(para.getText()));
        holder.rl_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (listener != null)
                        listener.onClickOpenVoiceSearch(position);
                } catch (Exception e) {
                    LogUtil.printError(e.toString());
                }
            }
        });
    }

    private void bindOralItemViewHolder(ParagraphViewHolder holder, final int position) {
        bindObjectItemViewHolder(holder, position, "oral-item");
    }

    private void bindOralLinkViewHolder(ParagraphViewHolder holder, int position) {
    }

    private void bindPlainIconViewHolder(ParagraphViewHolder holder, int position, int icon) {
        // Drawn and tapped like the other plain rows; the dispatcher passes the text color.
        bindTextViewHolder(holder, position, icon);
    }

    private void bindSectionFormLeafItemWithTwoPart(ParagraphViewHolder holder, int position) {
        ParagraphBean para = paragraph_list.get(position);
        String text = SPStringUtil.checkNull(para.getText());
        holder.tv_caption.setText(SPStringUtil.checkNull(para.getCaption()));
        // The text lists the group's expressions as "- a \n- b". Each word becomes a
        // gwClickableSpan, and the word last tapped in this row is brown.
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        int line_start = 0;
        for (String line : text.split("\n")) {
            String word = line.trim();
            if (word.startsWith("- "))
                word = word.substring(2).trim();
            int start = text.indexOf(word, line_start);
            if (!SPStringUtil.isEmpty(word) && start >= 0) {
                int end = start + word.length();
                builder.setSpan(new gwClickableSpan(word, text, position, activity, source_type), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                if (word.equals(expression_form_word_clicked) && text.equals(expression_form_text_clicked))
                    builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(MyApplication.getContext(), R.color.colorBrown)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            line_start += line.length() + 1;
        }
        holder.tv_text.setText(builder);
        holder.tv_text.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void bindSectionFormSubItemWithTwoPart(ParagraphViewHolder holder, int position) {
        ParagraphBean para = paragraph_list.get(position);
        String text = SPStringUtil.checkNull(para.getText());
        if (SPStringUtil.isEmpty(text))
            text = SPStringUtil.checkNull(para.getCaption());
        holder.tv_text.setText(text);
    }

    private void bindSectionIndexViewHolderBySentenceGroup(ParagraphViewHolder holder, final int position) {
        ParagraphBean para = paragraph_list.get(position);
        final String section_id = SPStringUtil.checkNull(para.getSectionid());
        holder.tv_text.setText(SPStringUtil.checkNull(para.getText()));
        // The row toggles the grouped list; its "more" part opens the section itself.
        holder.rl_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (listener != null)
                        listener.onClickSectionIndexBySentenceGroup(position);
                } catch (Exception e) {
                    LogUtil.printError(e.toString());
                }
            }
        });
        holder.rl_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (listener != null)
                        listener.onClickSectionBySentenceGroup(section_id, position);
                } catch (Exception e) {
                    LogUtil.printError(e.toString());
                }
            }
        });
    }

    private void bindSpanWithText(SpannableStringBuilder builder, String text, int start, int end, int color, int position, String type) {
    }

    private void bindSubTitleViewHolder(ParagraphViewHolder holder, int position) {
        ParagraphBean para = paragraph_list.get(position);
        holder.tv_text.setText(SPStringUtil.checkNull(para.getText()));
        // As on the page title, an image id shows the picture and no id hides it.
        String image_key = SPStringUtil.checkNull(para.getImageid());
        if (SPStringUtil.isEmpty(image_key)) {
            holder.rl_image.setVisibility(View.GONE);
        } else {
            SPViewUtil.loadImageBackgroundByConfig(holder.iv_image, image_key, R.mipmap.image_default);
            holder.rl_image.setVisibility(View.VISIBLE);
        }
    }

    private void bindWebImageViewHolderWithImageBK(ParagraphViewHolder holder, int position) {
    }

    private void bindWebItemViewHolder(ParagraphViewHolder holder, final int position) {
        final ParagraphBean para = paragraph_list.get(position);
        // A web item's title is its caption; producers that set no caption put the title in text.
        ParagraphBean item_bean = new ParagraphBean();
        String caption = SPStringUtil.checkNull(para.getCaption());
        item_bean.setText(SPStringUtil.isEmpty(caption) ? SPStringUtil.checkNull(para.getText()) : caption);
        item_bean.setDesc(SPStringUtil.checkNull(para.getDesc()));
        item_bean.setStat(SPStringUtil.checkNull(para.getStat()));
        holder.index_item_view.item_bean = item_bean;
        holder.index_item_view.updateUI();
        holder.rl_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (listener != null)
                        listener.onClickObjectLink(SPStringUtil.checkNull(para.getObjectid()), "web-item", caption, SPStringUtil.checkNull(para.getWeburl()), SPStringUtil.checkNull(para.getSource()), SPStringUtil.checkNull(para.getBy()), position);
                } catch (Exception e) {
                    LogUtil.printError(e.toString());
                }
            }
        });
    }

    private void bindWebItemViewHolderOld(ParagraphViewHolder holder, int position) {
    }

    private void bindWebLinkViewHolderOld(ParagraphViewHolder holder, int position) {
    }

    private void bindWebSearchViewHolder(ParagraphViewHolder holder, final int position) {
        ParagraphBean para = paragraph_list.get(position);
        holder.tv_text.setText(SPLanguageUtil.analyzeContentInParagraphText(para.getText()));
        holder.tv_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (listener != null)
                        listener.onClickWebSearch(position);
                } catch (Exception e) {
                    LogUtil.printError(e.toString());
                }
            }
        });
    }

    private void bindWebSearchViewHolderOld(ParagraphViewHolder holder, int position) {
    }

    private void handleLeaf(ParagraphViewHolder holder, ParagraphBean bean, int position) {
    }

    private void handleMaterialWebsPart(ParagraphViewHolder holder) {
    }

    private void handleTextWhenNotSelectedBySectionFormLeaf(ParagraphViewHolder holder, int position, String text, String word) {
    }

    private void handleVideoArea(ParagraphViewHolder holder) {
    }

    /**
     * A null view is ignored.
     */
    private void longClickItemByIV(ImageView view, int position) {
        if (view == null)
            return;
    }

    /**
     * A null layout is ignored.
     */
    private void longClickItemByRL(RelativeLayout layout, int position) {
        if (layout == null)
            return;
    }

    private void updateBookRangeSettingView(ParagraphViewHolder holder, String range) {
    }

    public void onDestroy() {
    }

    public void setOnAdapterListener() {
    }

    /**
     * This is the main callback surface. The adapter both queries it for row state and reports
     * clicks to it, mostly keyed by adapter position.
     */
    public interface onAdapterListener {
        ParagraphBean getItemBean(int position);

        String getItemType(int position);

        boolean isClickUnCoverAnswerTwice();

        boolean isDone();

        boolean isHideChineseExample();

        boolean isHideEnglishExample();

        boolean isSelected(int position);

        boolean isSelectedByExample(int position);

        boolean isShowAudio();

        boolean isTextMode();

        void onChangeDone();

        void onClickActionToPlayFirstAudio(String action);

        void onClickBookChapter(String book, String chapter, int position);

        void onClickBookSearch(int position);

        void onClickCaption(int position);

        void onClickComment(int position);

        void onClickDone();

        void onClickExampleT(String text);

        void onClickExpressionUnit(int position);

        void onClickField(int position);

        void onClickFifthInMiddleToolArea();

        void onClickFirstInMiddleToolArea();

        void onClickFourInMiddleToolArea();

        void onClickGroup(int position);

        void onClickHideLanguage(int position);

        void onClickImage(int position);

        void onClickIsOnlyShowMeaning(int position);

        /**
         * action is empty for a plain row tap; otherwise it carries an event string such as
         * "event-meaning-hide".
         */
        void onClickItem(String action, String value, int position);

        void onClickMaterialUnit(String key, String title, String type, String source, String url);

        void onClickMeaning(int position);

        void onClickMeaningColorLine(int position);

        void onClickObjectLink(String key, String title, String type, String source, String url, String text, int position);

        void onClickOpenVoiceSearch(int position);

        void onClickOralLink(int position);

        void onClickPattern(int position);

        void onClickPlain(int position);

        void onClickPortraitExample(int position);

        void onClickScrollToNextExpression(int position);

        void onClickScrollToNextMeaning(int position);

        void onClickSecondInMiddleToolArea();

        void onClickSection(int position);

        void onClickSectionBySentenceGroup(String group, int position);

        void onClickSectionIndexBySentenceGroup(int position);

        void onClickSeq();

        void onClickShowDetail(int position);

        void onClickSource(int position);

        void onClickSwitchModeIcon();

        void onClickText1(int position);

        void onClickText2(int position);

        void onClickTextBK(int position);

        void onClickTextByExampleTextMode(int position);

        void onClickTextIndex(String text, int position);

        void onClickTitle(String title);

        void onClickVoice(String voice);

        void onClickWebDict(String word);

        void onClickWebEmbed(int position);

        void onClickWebImage(int position);

        void onClickWebLink(int position);

        void onClickWebSearch(int position);

        void onClickWebVideoMask(int position);

        void onClickWordInExample(String word);

        boolean onIsAudioInParagraphList(String audio);

        boolean onIsShowSecondInMiddleToolArea();

        String onLoadHideLanguageCaption(int position);

        List<OutlineBean> onLoadMaterialWebs();

        String onLoadSeqString();

        String onLoadSourceType();

        String onLoadTitle();

        void onLongClickText1(int position);

        void onLongClickText2(int position);

        void onLongClickTextByExampleTextMode(int position);

        void onOpenOralTest(String key);

        void onShowHintHomeView(String title, String text, String action, String type);

        int seqOfAutoAudioSelected();

        int seqOfClickUnCoverAnswer();
    }

    /**
     * This span marks a word form in a section leaf. A tap records the word and its text and hands
     * the section listener the word without its leading "-".
     */
    class gwClickableSpan extends ClickableSpan {
        private String word;
        private int seq;
        private Activity activity;
        private String text;
        private String sourceType;

        public gwClickableSpan() {
        }

        public gwClickableSpan(String word, String text, int seq, Activity activity, String sourceType) {
            this.word = SPStringUtil.checkNull(word);
            this.activity = activity;
            this.text = text;
            this.seq = seq;
            SPStringUtil.checkNull(sourceType);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            if (activity == null) {
                LogUtil.printError("gwClickableSpan updateDrawState activity == null");
                return;
            }

            // Only the color is overridden here. Unlike MyClickableSpan, the default underline is
            // kept.
            ds.setColor(activity.getResources().getColor(R.color.TextColorOfBlack));
        }

        @Override
        public void onClick(View widget) {
            try {
                // The raw word is stored before the leading "-" is stripped. For "-able" the field
                // keeps "-able" while the section listener receives "able".
                expression_form_word_clicked = word;
                expression_form_text_clicked = text;
                if (word.startsWith("-"))
                    word = word.substring(1);
                if (section_listener != null) {
                    // seq is passed in the position slot, and the word is trimmed only for the
                    // callback.
                    section_listener.onClickSectionFormLeaf(seq, word.trim());
                }
                // The rebind lets rows compare themselves against the two stored expression_form
                // values.
                notifyDataSetChanged();
            } catch (Exception e) {
                LogUtil.printError(e.toString());
            }
        }
    }
}
