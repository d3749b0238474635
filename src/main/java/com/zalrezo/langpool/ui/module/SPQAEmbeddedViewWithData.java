/*
 * Shows one question-and-answer entry at a time from a filtered list: up to four lettered choices,
 * an answer with detail rows and pictures, an optional embedded video, narration and applause
 * audio, learning marks and per-choice vote percentages. triggerUpdateUI inflates the layout on
 * first use. triggerUpdateData then rebuilds profile_list and the current entry's fields on a
 * worker thread, and posts updateUIWithNoUpdateData to the UI thread, which stops media and
 * redraws every area from material_outline. seq_selected picks the entry, and analyzeMaterial
 * copies that entry's URLs and stat flags into fields that the update methods and analyzePicList
 * read in a fixed order. Choice clicks, mark buttons, filter options, subject navigation and
 * vertical swipes all change this shared state and redraw through the same path. The host sets
 * parent_activity before loading, because triggerUpdateData returns without work while it is null.
 */
package com.zalrezo.langpool.ui.module;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.bean.ParagraphBean;
import com.zalrezo.langpool.data.Constants;
import com.zalrezo.langpool.data.SPDataBase;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.data.common.StatisticEntity;
import com.zalrezo.langpool.data.language.AudioManageNewEntity;
import com.zalrezo.langpool.data.language.MaterialEntity;
import com.zalrezo.langpool.data.language.SPLanguageUtil;
import com.zalrezo.langpool.data.update.NetworkUpdateEntity;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.network.DownLoadUtil;
import com.zalrezo.langpool.network.SPNetworkComm;
import com.zalrezo.langpool.ui.common.MarkAreaView;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.hint.HintViewWithTimer;
import com.zalrezo.langpool.ui.common.holder.ParagraphViewHolder;
import com.zalrezo.langpool.ui.common.holder.SPListenerHolder;
import com.zalrezo.langpool.ui.common.paragraph.ParagraphAreaAdapter;
import com.zalrezo.langpool.ui.common.paragraph.ParagraphAreaView;
import com.zalrezo.langpool.ui.common.paragraph.ParagraphSelectionView;
import com.zalrezo.langpool.ui.common.web.SPWebView;
import com.zalrezo.langpool.ui.ki.KiMapView;
import com.zalrezo.langpool.ui.subject.SubjectHomeActivity;
import com.zalrezo.langpool.ui.subject.SubjectMapView;
import com.zalrezo.langpool.ui.subject.SubjectNavView;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;
import com.zalrezo.langpool.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Registers itself as the click listener of every tappable child in initUI and dispatches the
 * clicks by view id in onClick. It also intercepts vertical swipes in onInterceptTouchEvent to
 * move between entries, or between pictures while the picture overlay is open.
 */
public class SPQAEmbeddedViewWithData extends RelativeLayout implements View.OnClickListener {

    /**
     * Host activity used for posting to the UI thread, for downloads, web views and audio
     * entities, and by child views. The subject navigation, mark area and hint view copy it only
     * when they are first looked up, so a value set afterwards does not reach them.
     */
    public Activity parent_activity = null;
    public HintViewWithTimer hint_view = null; // 中间的弹框
    public boolean is_need_title = false; //是否需要标题栏
    public boolean is_need_back = false; //标题栏是否需要显示返回
    public boolean is_show_nav = false; // 是否显示顶部控制区域
    /**
     * Filter option flags. Each clickOption method sets exactly one of them and clears the rest.
     * All start false and selected_marked_tag starts empty, so until an option is picked
     * threadUpdateDataByHome calls filterProfileListByMarked with an empty tag, which matches no
     * branch and yields an empty list.
     */
    private boolean is_option_all = false;
    private boolean is_option_focus = false;
    private boolean is_option_part = false;
    private boolean is_option_known = false;
    private boolean is_option_simple = false;
    /**
     * Read by threadUpdateDataByHome only when is_option_all is false; the clickOption methods
     * keep it in step with the flags above.
     */
    public String selected_marked_tag = ""; // 学习标记  eg all focus part known simple
    /**
     * Assigned at the end of analyzePicList and tested by updateLinkArea to decide whether the
     * picture link appears.
     */
    private int total_pic = 0; // 当前段落中的图片总数量
    /**
     * Index into the twelve slots of pic_url_list, not a count of shown pictures. analyzePicList
     * sets it to the first filled slot, and prevPic and nextPic move it across filled slots only.
     */
    private int seq_pic = -1; // 当前段落中被选择的图片序号
    private boolean is_web_pic_visible = false; // 原图网页是否目前可见
    private int background_color = 0; // 当前背景色
    /**
     * Keyed by qa_key, as analyzeStatisticText reads it. The part of each value before any "--",
     * "#@" or "##" holds the vote counts for choices A to D. threadUpdateDataByHome drops the map
     * on a rebuild so that it reloads for the current subject.
     */
    private Map<String, String> qa_statistic_map = null;//记录所有被选择的选项
    public boolean is_audio_pause_by_click = false; //是否是点击了暂停导致的
    private boolean is_never_ending = false;
    /**
     * Reset to false by myUIStatInit on every full redraw and set by clickShowAnswer. It gates the
     * detail rows, the below pictures, the link area and the answer-only background rule.
     */
    public boolean is_show_answer = false; // 是否展示后面的所有答案信息
    /**
     * Recomputed by updateMarkAreaView as true when any of the four marks exists for qa_key. When
     * the mark-before-switch setting is on, nextHandle refuses to move past a revealed answer
     * while this is false.
     */
    private boolean is_marked = false;
    /**
     * The list being browsed. Setting it to null, as the filter options and clickTag do, makes the
     * next threadUpdateData rebuild it through threadUpdateDataByHome from profile_list_init.
     */
    public List<OutlineBean> profile_list = null;
    public SubjectNavView subject_nav_view = null;
    private String subject_common = "common";
    public String material_id;
    /**
     * Entry at seq_selected in profile_list, or null for an empty list. The title, choices, detail
     * text, pictures, video, audio and links all read from it.
     */
    private OutlineBean material_outline = null;
    private int seq_init = -1; // 每一次进入的时候，是从哪一条开始显示的
    /**
     * Index of the shown entry in profile_list. threadUpdateData moves an out-of-range value to 0,
     * or to -1 when the list is empty, and a rebuild resets it to 0.
     */
    public int seq_selected = -1;
    public String material_title; // 标题，字符，文字说明
    /**
     * Derived from material_outline by analyzeQAKey. An empty key hides the mark area and makes
     * first-choice saving and the mark writers return without writing.
     */
    private String qa_key = ""; // 经验的唯一site编号
    private AudioManageNewEntity audio_entity = null; // 经验本身的音频
    private List<ParagraphBean> paragraph_list_auto_audio = null;
    /**
     * Raw event text of the entry. updateQAArea splits it on "]]" into selection_list, one string
     * per choice, and only the first four strings are shown as A to D.
     */
    private String selection_text; // 选项内容
    private List<String> selection_list = null;
    /**
     * 1-based index that matches the seq values 1 to 4 given to clickMySelectionItem. It comes
     * from the "answer=" item of the format text and is -1 when there is no such item.
     */
    private int seq_answer; // 正确答案的序号
    private AudioManageNewEntity audio_entity_selection = null; // 答对后播放的掌声音效
    public String material_stat; // 统计，状态栏
    public String material_suffix;
    public String above_url; // 展示在main的上方区域
    public String below_url;// 展示在main的下方区域
    public String above_url11; // 展示在main的上方区域1个图片时的区域
    public String above_url21; // 展示在main的上方区域2个图片时的第一张
    public String above_url22; // 展示在main的上方区域2个图片时的第二张
    public String below_url11; // 展示在main的下方区域1个图片时的区域
    public String below_url21; // 展示在main的下方区域2个图片时的第一张
    public String below_url22; // 展示在main的下方区域2个图片时的第二张
    public String bk_url; // 背景，两张背景时用 ]] 分隔，展示在 ll_bk_with2
    public String cover_url; // 封面图，可用 ]] 分隔两张
    /**
     * bk0_url holds a single background, and bk1_url and bk2_url hold the two halves of a
     * "]]"-joined pair. updateBK clears and refills all three, and the three cover fields below in
     * the same way.
     */
    public String bk0_url;
    public String bk1_url;
    public String bk2_url;
    public String cover0_url;
    public String cover1_url;
    public String cover2_url;
    private List<String> pic_url_list = null; // [0]:bk0_url [1]:bk1_url [2]:bk2_url [3]:above_url11 [4]:above_url21 [5]:above_url22 [6]:below_url11 [7]:below_url21 [8]:below_url22 [9]:cover0_url [10]:cover1_url [11]:cover2_url
    private List<String> pic_desc_list = null; // pic_url_list 的分享的序号，和描述所合成的文字，包含第几张? / 总张数
    /**
     * Picture captions joined by "]]", aligned by position with the twelve slots of pic_url_list.
     * Caption i belongs to slot i even when earlier slots are empty placeholders.
     */
    public String pic_comment;
    private String video_url;
    private String video_caption;
    public String subject_selected = "";
    public String subject_root = "";
    public String moduleName_selected = "qa"; // 模块名字
    public String categoryID_selected = "";  // 小节编号
    public ParagraphBean root_bean = null;
    /**
     * Extra filter passed through to loadProfileListByDateAndPeople when profile_list_init is
     * built.
     */
    public String filter_text = "";
    /**
     * When false, onInterceptTouchEvent returns false at once, so swipes no longer switch entries
     * or pictures.
     */
    private boolean is_need_updown_gesture = true;
    /**
     * Swipe thresholds in pixels, read once from dimension resources when the view is built.
     * handleMotion uses the two Min values to tell a vertical swipe from a horizontal one.
     */
    private float Min_Distance_Y_When_UpDown = MyUtil.getResuolt().getDimension(R.dimen.dp10); // 上下切换：Y轴偏移最少值
    private float Max_Distance_X_When_UpDown = MyUtil.getResuolt().getDimension(R.dimen.dp30); // 上下切换：X轴偏移最多值
    private float Min_Distance_X_When_LeftRight = MyUtil.getResuolt().getDimension(R.dimen.dp10); // 左右切换：X轴偏移最少值
    private float Max_Distance_Y_When_LeftRight = MyUtil.getResuolt().getDimension(R.dimen.dp120); // 左右切换：Y轴偏移量
    /**
     * Touch-down position saved in onInterceptTouchEvent and compared with the lift-off position
     * on ACTION_UP.
     */
    private float downX = 0;
    private float downY = 0;
    private float moveX1 = -1;
    private float moveY1 = -1;
    /**
     * The listener receives "event-switch" after each entry change, "event-page-back" or
     * "event-show-subject-switch" from the title button, "event-qaitem-singleclick" from
     * clickOutline, and any action passed to clickMore.
     */
    public void setOnMyViewListener(SPListenerHolder.onViewListener listener) {
        this.viewListener = listener;
    }
    /**
     * Static, so one request covers every instance. threadUpdateDataByHome drops both cached lists
     * when it sees true and then resets the flag to false. needRefreshData sets it, and so does a
     * successful subject file download.
     */
    public static boolean is_refresh_all_qa = false;
    private SPListenerHolder.onViewListener viewListener;

    /**
     * get view from xml
     */
    private RelativeLayout rl_bk;
    private ImageView iv_bk;
    private LinearLayout ll_bk_with2;
    private ImageView iv_bk1;
    private ImageView iv_bk2;
    private RelativeLayout rl_bk_mask;
    /**
     * Only one of iv_list and iv_back is visible at a time; updateTitle chooses between them by
     * is_need_back.
     */
    private ImageView iv_list;
    private ImageView iv_back;
    private RelativeLayout rl_title;
    private RelativeLayout rl_title_bk;
    private TextView tv_title;
    private RelativeLayout rl_subject_list;
    private TextView tv_subject;
    private RelativeLayout rl_more;
    private TextView tv_more;
    private LinearLayout ll_review;
    /**
     * Option rows and their check icons. onClick maps each row to a clickOption method, and
     * updateTopSiftArea paints the icons from the flags.
     */
    private RelativeLayout rl_option_all;
    private RelativeLayout rl_option_focus;
    private RelativeLayout rl_option_part;
    private RelativeLayout rl_option_known;
    private RelativeLayout rl_option_simple;
    private ImageView iv_option_all;
    private ImageView iv_option_focus;
    private ImageView iv_option_part;
    private ImageView iv_option_known;
    private ImageView iv_option_simple;
    private RelativeLayout rl_subject_nav;
    public RelativeLayout rl_above_area;
    private RelativeLayout rl_above_picture;
    private ImageView iv_above_11;
    private LinearLayout ll_above_2picture;
    private ImageView iv_above_21;
    private ImageView iv_above_22;
    private RelativeLayout rl_below_picture;
    private ImageView iv_below_11;
    private LinearLayout ll_below_2picture;
    private ImageView iv_below_21;
    private ImageView iv_below_22;
    /**
     * Done badge shown together with the mark area; updateMarkAreaView passes the four mark states
     * to updateDoneTextAreaBy4 to draw it.
     */
    private RelativeLayout rl_donetext;
    private ImageView iv_donetext;
    public TextView tv_caption_bk;
    public TextView tv_caption;
    private RelativeLayout rl_below_area;
    public LinearLayout ll_action;
    public TextView tv_action;
    public TextView tv_link0;
    public TextView tv_link1;
    public TextView tv_link2;
    public TextView tv_link3;
    private LinearLayout ll_subject_link;
    public TextView tv_link4;
    private RelativeLayout rl_selection_area;
    private RelativeLayout rl_gap;
    private TextView tv_option_hint;
    private RelativeLayout rl_selection1;
    private RelativeLayout rl_selection2;
    private RelativeLayout rl_selection3;
    private RelativeLayout rl_selection4;
    private ParagraphSelectionView selection_view_1;
    private ParagraphSelectionView selection_view_2;
    private ParagraphSelectionView selection_view_3;
    private ParagraphSelectionView selection_view_4;
    /**
     * Choice rows A to D. Each row has an icon, a letter prefix, the choice text and a suffix that
     * holds the vote percentage once the row is revealed.
     */
    private RelativeLayout rl_item1;
    private ImageView iv_icon1;
    private TextView tv_prefix1;
    private TextView tv_text1;
    private TextView tv_suffix1;
    private RelativeLayout rl_item2;
    private ImageView iv_icon2;
    private TextView tv_prefix2;
    private TextView tv_text2;
    private TextView tv_suffix2;
    private RelativeLayout rl_item3;
    private ImageView iv_icon3;
    private TextView tv_prefix3;
    private TextView tv_text3;
    private TextView tv_suffix3;
    private RelativeLayout rl_item4;
    private ImageView iv_icon4;
    private TextView tv_prefix4;
    private TextView tv_text4;
    private TextView tv_suffix4;
    private RelativeLayout rl_show_answer;
    private TextView tv_show_answer;
    /**
     * Answer detail block with eleven rows, rl_1 to rl_11, each with an optional bullet icon
     * holder and a text view.
     */
    private LinearLayout ll_detail;
    private RelativeLayout rl_detail_mask;
    private RelativeLayout rl_1;
    private RelativeLayout rlicon_1;
    private TextView tv_1;
    private RelativeLayout rl_2;
    private RelativeLayout rlicon_2;
    private TextView tv_2;
    private RelativeLayout rl_3;
    private RelativeLayout rlicon_3;
    private TextView tv_3;
    private RelativeLayout rl_4;
    private RelativeLayout rlicon_4;
    private TextView tv_4;
    private RelativeLayout rl_5;
    private RelativeLayout rlicon_5;
    private TextView tv_5;
    private RelativeLayout rl_6;
    private RelativeLayout rlicon_6;
    private TextView tv_6;
    private RelativeLayout rl_7;
    private RelativeLayout rlicon_7;
    private TextView tv_7;
    private RelativeLayout rl_8;
    private RelativeLayout rlicon_8;
    private TextView tv_8;
    private RelativeLayout rl_9;
    private RelativeLayout rlicon_9;
    private TextView tv_9;
    private RelativeLayout rl_10;
    private RelativeLayout rlicon_10;
    private TextView tv_10;
    private RelativeLayout rl_11;
    private RelativeLayout rlicon_11;
    private TextView tv_11;
    /**
     * Parallel lists built in initUI: index i holds detail row i+1, its icon holder and its text
     * view, for updateDetailTextArea.
     */
    private List<RelativeLayout> list_rl = null;
    private List<RelativeLayout> list_rlicon = null;
    private List<TextView> list_tv = null;
    private RelativeLayout rl_mark_area;
    private MarkAreaView mark_area_view = null;
    private RelativeLayout rl_hint;
    private TextView tv_hint;
    private ProgressBar pb_loading;
    /**
     * Full-size picture overlay. Its mask closes it, and while it is visible, swipes and the back
     * key act on pictures instead of entries.
     */
    public RelativeLayout rl_web_pic;
    private RelativeLayout rl_web_pic_mask;
    public RelativeLayout rl_web_view_container;
    public SPWebView my_web_view = null;
    public RelativeLayout rl_web_pic_desc;
    private TextView tv_web_pic_desc;
    public SPWebView my_web_pic = null;//原图的浏览器
    private RelativeLayout rl_hint_view;
    private SPQASelectionView qa_selection_view; // 统计交互选择区域
    /**
     * Per-choice revealed flags, reset by myUIStatInit. A wrong pick sets only its own flag; a
     * right pick sets all four.
     */
    private boolean is_item1_clicked = false;
    private boolean is_item2_clicked = false;
    private boolean is_item3_clicked = false;
    private boolean is_item4_clicked = false;
    /**
     * Makes showHintView ignore a second end-of-list hint until the first one is closed.
     */
    private boolean is_hint_view_visible = false;

    /**
     * None of the constructors inflate anything. The layout is built lazily by initUI on the first
     * triggerUpdateUI or updateUIWithNoUpdateData call.
     */
    public SPQAEmbeddedViewWithData(Context context) {
        super(context);
    }

    public SPQAEmbeddedViewWithData(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SPQAEmbeddedViewWithData(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void triggerUpdateUI() {
        try {
            // tv_caption stays null until initUI has inflated the layout, so it serves as the
            // already-initialised marker here and inside initUI.
            if (tv_caption == null) {
                initUI();
            }
            // Loading continues on a worker thread; exceptions thrown before that point are only
            // logged.
            triggerUpdateData();
        } catch (Exception e) {
            LogUtil.printError(e.toString());
        }
    }

    // 不 触发请求数据 update UI
    public void updateUIWithNoUpdateData() {
        try {
            if (tv_caption == null) {
                initUI();
            }
            // stopAll runs first so the previous entry's audio and video stop before the new entry
            // is drawn. myUIStatInit then returns the entry to its unanswered state with no choice
            // revealed.
            stopAll();
            myUIStatInit();
            // updateBK must run before updateQAArea. updateQAArea ends in updateLinkArea, whose
            // analyzePicList reads the background and cover slots that updateBK fills and the
            // above and below slots that updateQAArea fills just before it.
            updateBK();
            updateTitle();
            updateQAArea();
            updateWebVideoArea();
            updateMarkAreaView();
            // Narration starts by itself only when the entry has audioplain text; otherwise any
            // narration still playing is stopped.
            if (isNeedAutoAudio()) {
                updateAudioOnceManageEntity(false);
            } else {
                stopAutoAudio();
            }
            // The empty-list hint is updated last so it reflects the profile_list that was just
            // drawn.
            updateHintArea();
        } catch (Exception e) {
            LogUtil.printError(e.toString());
        }
    }

    public void initUI() {

        // Returns early once the layout exists, so repeated calls do nothing.
        if (tv_caption != null) {
            return;
        }

        // Inflating with this view as root attaches the layout's children directly under this
        // RelativeLayout, which is why the findViewById calls below search this view.
        LayoutInflater.from(MyApplication.getContext()).inflate(
                R.layout.qa_embedded_view_withdata, this);

        rl_bk = (RelativeLayout) findViewById(R.id.rl_bk);
        iv_bk = (ImageView) findViewById(R.id.iv_bk);
        ll_bk_with2 = (LinearLayout) findViewById(R.id.ll_bk_with2);
        iv_bk1 = (ImageView) findViewById(R.id.iv_bk1);
        iv_bk2 = (ImageView) findViewById(R.id.iv_bk2);
        // Listener registration is skipped for any view the layout lacks; every registered click
        // lands in onClick, which dispatches by view id.
        if (iv_bk != null) {
            iv_bk.setOnClickListener(this);
        }
        if (iv_bk1 != null) {
            iv_bk1.setOnClickListener(this);
        }
        if (iv_bk2 != null) {
            iv_bk2.setOnClickListener(this);
        }
        rl_bk_mask = (RelativeLayout) findViewById(R.id.rl_bk_mask);
        iv_list = (ImageView) findViewById(R.id.iv_list);
        iv_back = (ImageView) findViewById(R.id.iv_back);

        rl_title = (RelativeLayout) findViewById(R.id.rl_title);
        rl_title_bk = (RelativeLayout) findViewById(R.id.rl_title_bk);
        tv_title = (TextView) findViewById(R.id.tv_title);
        rl_subject_list = (RelativeLayout) findViewById(R.id.rl_subject_list);
        tv_subject = (TextView) findViewById(R.id.tv_subject);
        if (rl_subject_list != null) {
            rl_subject_list.setOnClickListener(this);
        }
        rl_more = (RelativeLayout) findViewById(R.id.rl_more);
        tv_more = (TextView) findViewById(R.id.tv_more);
        if (rl_more != null) {
            rl_more.setOnClickListener(this);
        }
        ll_review = (LinearLayout) findViewById(R.id.ll_review);
        rl_option_all = (RelativeLayout) findViewById(R.id.rl_option_all);
        rl_option_focus = (RelativeLayout) findViewById(R.id.rl_option_focus);
        rl_option_part = (RelativeLayout) findViewById(R.id.rl_option_part);
        rl_option_known = (RelativeLayout) findViewById(R.id.rl_option_known);
        rl_option_simple = (RelativeLayout) findViewById(R.id.rl_option_simple);
        if (rl_option_all != null) {
            rl_option_all.setOnClickListener(this);
        }
        if (rl_option_focus != null) {
            rl_option_focus.setOnClickListener(this);
        }
        if (rl_option_part != null) {
            rl_option_part.setOnClickListener(this);
        }
        if (rl_option_known != null) {
            rl_option_known.setOnClickListener(this);
        }
        if (rl_option_simple != null) {
            rl_option_simple.setOnClickListener(this);
        }
        iv_option_all = (ImageView) findViewById(R.id.iv_option_all);
        iv_option_focus = (ImageView) findViewById(R.id.iv_option_focus);
        iv_option_part = (ImageView) findViewById(R.id.iv_option_part);
        iv_option_known = (ImageView) findViewById(R.id.iv_option_known);
        iv_option_simple = (ImageView) findViewById(R.id.iv_option_simple);

        rl_subject_nav = (RelativeLayout) findViewById(R.id.rl_subject_nav);

        rl_above_area = (RelativeLayout) findViewById(R.id.rl_above_area);

        rl_above_picture = (RelativeLayout) findViewById(R.id.rl_above_picture);
        iv_above_11 = (ImageView) findViewById(R.id.iv_above_11);
        ll_above_2picture = (LinearLayout) findViewById(R.id.ll_above_2picture);
        iv_above_21 = (ImageView) findViewById(R.id.iv_above_21);
        iv_above_22 = (ImageView) findViewById(R.id.iv_above_22);
        rl_below_picture = (RelativeLayout) findViewById(R.id.rl_below_picture);
        iv_below_11 = (ImageView) findViewById(R.id.iv_below_11);
        ll_below_2picture = (LinearLayout) findViewById(R.id.ll_below_2picture);
        iv_below_21 = (ImageView) findViewById(R.id.iv_below_21);
        iv_below_22 = (ImageView) findViewById(R.id.iv_below_22);
        if (iv_above_11 != null) {
            iv_above_11.setOnClickListener(this);
        }
        if (iv_above_21 != null) {
            iv_above_21.setOnClickListener(this);
        }
        if (iv_above_22 != null) {
            iv_above_22.setOnClickListener(this);
        }
        if (iv_below_11 != null) {
            iv_below_11.setOnClickListener(this);
        }
        if (iv_below_21 != null) {
            iv_below_21.setOnClickListener(this);
        }
        if (iv_below_22 != null) {
            iv_below_22.setOnClickListener(this);
        }
        rl_donetext = (RelativeLayout) findViewById(R.id.rl_donetext);
        iv_donetext = (ImageView) findViewById(R.id.iv_donetext);
        tv_caption_bk = (TextView) findViewById(R.id.tv_caption_bk);
        tv_caption = (TextView) findViewById(R.id.tv_caption);

        rl_below_area = (RelativeLayout) findViewById(R.id.rl_below_area);
        ll_action = (LinearLayout) findViewById(R.id.ll_action);
        tv_action = (TextView) findViewById(R.id.tv_action);
        tv_link0 = (TextView) findViewById(R.id.tv_link0);
        tv_link1 = (TextView) findViewById(R.id.tv_link1);
        tv_link2 = (TextView) findViewById(R.id.tv_link2);
        tv_link3 = (TextView) findViewById(R.id.tv_link3);
        if (tv_action != null) {
            tv_action.setOnClickListener(this);
        }
        if (tv_link0 != null) {
            tv_link0.setOnClickListener(this);
        }
        if (tv_link1 != null) {
            tv_link1.setOnClickListener(this);
        }
        if (tv_link2 != null) {
            tv_link2.setOnClickListener(this);
        }
        if (tv_link3 != null) {
            tv_link3.setOnClickListener(this);
        }
        ll_subject_link = (LinearLayout) findViewById(R.id.ll_subject_link);
        tv_link4 = (TextView) findViewById(R.id.tv_link4);
        if (tv_link4 != null) {
            tv_link4.setOnClickListener(this);
        }

        rl_selection_area = (RelativeLayout) findViewById(R.id.rl_selection_area);
        rl_gap = (RelativeLayout) findViewById(R.id.rl_gap);
        tv_option_hint = (TextView) findViewById(R.id.tv_option_hint);
        rl_selection1 = (RelativeLayout) findViewById(R.id.rl_selection1);
        rl_selection2 = (RelativeLayout) findViewById(R.id.rl_selection2);
        rl_selection3 = (RelativeLayout) findViewById(R.id.rl_selection3);
        rl_selection4 = (RelativeLayout) findViewById(R.id.rl_selection4);
        rl_item1 = (RelativeLayout) findViewById(R.id.rl_item1);
        iv_icon1 = (ImageView) findViewById(R.id.iv_icon1);
        tv_prefix1 = (TextView) findViewById(R.id.tv_prefix1);
        tv_text1 = (TextView) findViewById(R.id.tv_text1);
        tv_suffix1 = (TextView) findViewById(R.id.tv_suffix1);
        if (rl_item1 != null) {
            rl_item1.setOnClickListener(this);
        }
        rl_item2 = (RelativeLayout) findViewById(R.id.rl_item2);
        iv_icon2 = (ImageView) findViewById(R.id.iv_icon2);
        tv_prefix2 = (TextView) findViewById(R.id.tv_prefix2);
        tv_text2 = (TextView) findViewById(R.id.tv_text2);
        tv_suffix2 = (TextView) findViewById(R.id.tv_suffix2);
        if (rl_item2 != null) {
            rl_item2.setOnClickListener(this);
        }
        rl_item3 = (RelativeLayout) findViewById(R.id.rl_item3);
        iv_icon3 = (ImageView) findViewById(R.id.iv_icon3);
        tv_prefix3 = (TextView) findViewById(R.id.tv_prefix3);
        tv_text3 = (TextView) findViewById(R.id.tv_text3);
        tv_suffix3 = (TextView) findViewById(R.id.tv_suffix3);
        if (rl_item3 != null) {
            rl_item3.setOnClickListener(this);
        }
        rl_item4 = (RelativeLayout) findViewById(R.id.rl_item4);
        iv_icon4 = (ImageView) findViewById(R.id.iv_icon4);
        tv_prefix4 = (TextView) findViewById(R.id.tv_prefix4);
        tv_text4 = (TextView) findViewById(R.id.tv_text4);
        tv_suffix4 = (TextView) findViewById(R.id.tv_suffix4);
        if (rl_item4 != null) {
            rl_item4.setOnClickListener(this);
        }

        rl_show_answer = (RelativeLayout) findViewById(R.id.rl_show_answer);
        tv_show_answer = (TextView) findViewById(R.id.tv_show_answer);
        if (tv_show_answer != null) {
            tv_show_answer.setOnClickListener(this);
        }

        ll_detail = (LinearLayout) findViewById(R.id.ll_detail);
        rl_1 = (RelativeLayout) findViewById(R.id.rl_1);
        rlicon_1 = (RelativeLayout) findViewById(R.id.rlicon_1);
        tv_1 = (TextView) findViewById(R.id.tv_1);
        rl_2 = (RelativeLayout) findViewById(R.id.rl_2);
        rlicon_2 = (RelativeLayout) findViewById(R.id.rlicon_2);
        tv_2 = (TextView) findViewById(R.id.tv_2);
        rl_3 = (RelativeLayout) findViewById(R.id.rl_3);
        rlicon_3 = (RelativeLayout) findViewById(R.id.rlicon_3);
        tv_3 = (TextView) findViewById(R.id.tv_3);
        rl_4 = (RelativeLayout) findViewById(R.id.rl_4);
        rlicon_4 = (RelativeLayout) findViewById(R.id.rlicon_4);
        tv_4 = (TextView) findViewById(R.id.tv_4);
        rl_5 = (RelativeLayout) findViewById(R.id.rl_5);
        rlicon_5 = (RelativeLayout) findViewById(R.id.rlicon_5);
        tv_5 = (TextView) findViewById(R.id.tv_5);
        rl_6 = (RelativeLayout) findViewById(R.id.rl_6);
        rlicon_6 = (RelativeLayout) findViewById(R.id.rlicon_6);
        tv_6 = (TextView) findViewById(R.id.tv_6);
        rl_7 = (RelativeLayout) findViewById(R.id.rl_7);
        rlicon_7 = (RelativeLayout) findViewById(R.id.rlicon_7);
        tv_7 = (TextView) findViewById(R.id.tv_7);
        rl_8 = (RelativeLayout) findViewById(R.id.rl_8);
        rlicon_8 = (RelativeLayout) findViewById(R.id.rlicon_8);
        tv_8 = (TextView) findViewById(R.id.tv_8);
        rl_9 = (RelativeLayout) findViewById(R.id.rl_9);
        rlicon_9 = (RelativeLayout) findViewById(R.id.rlicon_9);
        tv_9 = (TextView) findViewById(R.id.tv_9);
        rl_10 = (RelativeLayout) findViewById(R.id.rl_10);
        rlicon_10 = (RelativeLayout) findViewById(R.id.rlicon_10);
        tv_10 = (TextView) findViewById(R.id.tv_10);
        rl_11 = (RelativeLayout) findViewById(R.id.rl_11);
        rlicon_11 = (RelativeLayout) findViewById(R.id.rlicon_11);
        tv_11 = (TextView) findViewById(R.id.tv_11);
        // The three lists pair each detail row with its icon holder and text view by index, so
        // eleven rows is the most detail segments one entry can show.
        list_rl = new ArrayList<RelativeLayout>();
        list_rlicon = new ArrayList<RelativeLayout>();
        list_tv = new ArrayList<TextView>();
        if (list_rl != null) {
            list_rl.add(rl_1);
            list_rl.add(rl_2);
            list_rl.add(rl_3);
            list_rl.add(rl_4);
            list_rl.add(rl_5);
            list_rl.add(rl_6);
            list_rl.add(rl_7);
            list_rl.add(rl_8);
            list_rl.add(rl_9);
            list_rl.add(rl_10);
            list_rl.add(rl_11);
        }
        if (list_rlicon != null) {
            list_rlicon.add(rlicon_1);
            list_rlicon.add(rlicon_2);
            list_rlicon.add(rlicon_3);
            list_rlicon.add(rlicon_4);
            list_rlicon.add(rlicon_5);
            list_rlicon.add(rlicon_6);
            list_rlicon.add(rlicon_7);
            list_rlicon.add(rlicon_8);
            list_rlicon.add(rlicon_9);
            list_rlicon.add(rlicon_10);
            list_rlicon.add(rlicon_11);
        }

        if (list_tv != null) {
            list_tv.add(tv_1);
            list_tv.add(tv_2);
            list_tv.add(tv_3);
            list_tv.add(tv_4);
            list_tv.add(tv_5);
            list_tv.add(tv_6);
            list_tv.add(tv_7);
            list_tv.add(tv_8);
            list_tv.add(tv_9);
            list_tv.add(tv_10);
            list_tv.add(tv_11);
        }
        rl_mark_area = (RelativeLayout) findViewById(R.id.rl_mark_area);
        rl_hint = (RelativeLayout) findViewById(R.id.rl_hint);
        tv_hint = (TextView) findViewById(R.id.tv_hint);
        pb_loading = (ProgressBar) findViewById(R.id.pb_loading);
        rl_web_pic = (RelativeLayout) findViewById(R.id.rl_web_pic);
        rl_web_pic_mask = (RelativeLayout) findViewById(R.id.rl_web_pic_mask);
        if (rl_web_pic_mask != null) {
            rl_web_pic_mask.setOnClickListener(this);
        }
        rl_web_view_container = (RelativeLayout) findViewById(R.id.rl_web_view_container);
        rl_web_pic_desc = (RelativeLayout) findViewById(R.id.rl_web_pic_desc);
        tv_web_pic_desc = (TextView) findViewById(R.id.tv_web_pic_desc);
        // Applies the current is_show_nav to the filter row and subject navigation as soon as the
        // views exist.
        updateTopSiftArea();
    }

    private void myUIStatInit() {
        // Called at the start of every full redraw, so switching entries hides the answer and
        // un-reveals all four choices.
        is_item1_clicked = false;
        is_item2_clicked = false;
        is_item3_clicked = false;
        is_item4_clicked = false;
        is_show_answer = false;
    }

    /**
     * 基础检测方法
     */
    private void checkNetworkUpdate() {
        // Downloads the subject file when isNeedUpdateSubjectFile says so, and refreshes vote
        // statistics when the hourly check in isNeedRefreshNetworkQAStatistic passes.
        if (isNeedUpdateSubjectFile()) {
            triggerDownloadSubjectFile();
        }
        if (isNeedRefreshNetworkQAStatistic()) {
            triggerRefreshNetworkQAStatistic(parent_activity, "", 0, null);
        }
    }

    private void analyzeRootBean() {
        // The root bean supplies the caption in updateTitle and the file name used for subject
        // file updates.
        root_bean = KiMapView.loadSubjectBean(analyzeSubjectRoot());
    }

    private boolean isNeedUpdateSubjectFile() {
        // root_bean is loaded lazily here so the file name further down can be derived from it.
        if (root_bean == null) {
            analyzeRootBean();
        }
        String root = analyzeSubjectRoot();
        if (SPStringUtil.isEmpty(root)) {
            return false;
        }
        // A missing local map file forces a download; otherwise NetworkUpdateEntity decides by
        // file name.
        boolean is_exist = MaterialEntity.isExistSubjectMapFile(
                root, Constants.K_SP_Base, "all");
        if (!is_exist) {
            return true;
        }
        String path = SubjectHomeActivity.analyzeSubjectFileName(root_bean);
        return NetworkUpdateEntity.isNeedUpdateSubjectFile(path);
    }

    public void triggerDownloadSubjectFile() {
        // The spinner is hidden again on an empty file name and in both failure callbacks, so a
        // failed or skipped download does not leave it on screen.
        if (pb_loading != null) {
            pb_loading.setVisibility(VISIBLE);
        }
        if (root_bean == null) {
            analyzeRootBean();
        }
        String path = SubjectHomeActivity.analyzeSubjectFileName(root_bean);
        if (SPStringUtil.isEmpty(path)) {
            if (pb_loading != null) {
                pb_loading.setVisibility(GONE);
            }
            return;
        }
        NetworkUpdateEntity.downloadSubjectFile(parent_activity, path, new DownLoadUtil.GetHandler() {
            @Override
            public void onSuccess(int code, String this_content) {
                if (pb_loading != null) {
                    pb_loading.setVisibility(GONE);
                }
                // A fresh subject file invalidates the cached lists, so the static refresh flag is
                // raised before the redraw.
                is_refresh_all_qa = true;
                triggerUpdateUI();
            }

            @Override
            public void onFailure(Exception e, int code, String content) {
                if (pb_loading != null) {
                    pb_loading.setVisibility(GONE);
                }
            }

            @Override
            public void onFailure(Exception e) {
                if (pb_loading != null) {
                    pb_loading.setVisibility(GONE);
                }
            }

            @Override
            public void onPosition(int seq, int count) {
            }
        });
    }

    private void updateHintArea() {
        if (rl_hint == null || tv_hint == null) {
            return;
        }
        // Shows the hint only for a missing or empty list. The first message is used when
        // subject_selected is the 首页 string and the all option is active; the second is used for
        // any other subject or option.
        if (profile_list == null || profile_list.size() == 0) {
            rl_hint.setVisibility(VISIBLE);
            subject_selected = SPStringUtil.checkNull(subject_selected);
            if (subject_selected.equals("首页") && is_option_all) {
                tv_hint.setText("暂无相关经验");
            } else {
                tv_hint.setText("暂无相关选项的经验");
            }
        } else {
            rl_hint.setVisibility(GONE);
        }

    }

    /**
     * The result depends on audioplain alone. An entry that has only audioclick text stays silent
     * until clickShowAnswer starts the click audio.
     */
    private boolean isNeedAutoAudio() {
        String audio_auto = "";
        String audio_click = "";
        if (material_outline != null) {
            audio_auto = SPStringUtil.checkNull(material_outline.getAudioplain());
            audio_click = SPStringUtil.checkNull(material_outline.getAudioclick());
        }
        return !SPStringUtil.isEmpty(audio_auto);
    }

    // 在子线程中更新数据，完成后刷新界面
    public void triggerUpdateData() {
        // Returns without loading or showing the spinner while parent_activity is null, since the
        // redraw is posted through it.
        if (parent_activity == null) {
            return;
        }
        if (pb_loading != null) {
            pb_loading.setVisibility(VISIBLE);
        }
        // The data work runs on a plain background thread. The redraw is posted back through
        // runOnUiThread whether or not that work threw, so a failed load still redraws from
        // whatever state the fields hold.
        new Thread() {
            @Override
            public void run() {
                try {
                    threadUpdateData();
                } catch (Exception e) {
                    // Hides the spinner from the worker thread by posting to the view's message
                    // queue.
                    if (pb_loading != null) {
                        pb_loading.post(new Runnable() {
                            @Override
                            public void run() {
                                pb_loading.setVisibility(GONE);
                            }
                        });
                    }
                    LogUtil.printError(e);
                }
                parent_activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (pb_loading != null) {
                                pb_loading.setVisibility(GONE);
                            }
                            updateUIWithNoUpdateData();
                        } catch (Exception e) {
                            LogUtil.printError(e);
                        }
                    }
                });
            }
        }.start();
    }

    //该函数运行在子线程
    public void threadUpdateData() {
        // Runs on a worker thread and touches only data fields. An empty category becomes "all".
        // An out-of-range seq_selected becomes 0, or -1 for an empty list. A profile_list dropped
        // by a filter option or a subject tag is rebuilt by threadUpdateDataByHome.
        if (profile_list == null) {
            threadUpdateDataByHome();
            return;
        }
        if (SPStringUtil.isEmpty(categoryID_selected)) {
            categoryID_selected = "all";
        }
        if (!MyUtil.isValidListAndSeqByOutline(profile_list, seq_selected)) {
            if (profile_list != null && profile_list.size() > 0) {
                seq_selected = 0;
            } else {
                seq_selected = -1;
            }
        }
        // The statistics map is loaded once and kept until threadUpdateDataByHome drops it on a
        // rebuild.
        if (qa_statistic_map == null) {
            loadQAStatisticMap();
        }
        // analyzeMaterial fixes material_outline from seq_selected, and qa_key is derived from
        // that outline, so these two steps keep this order.
        analyzeMaterial();
        qa_key = analyzeQAKey(material_outline);
        if (SPStringUtil.isEmpty(qa_key)) {
            qa_key = qa_key.trim();
        }
    }

    // 由 首页 来触发 threadUpdateData的调用
    public void threadUpdateDataByHome() {
        if (SPStringUtil.isEmpty(categoryID_selected)) {
            categoryID_selected = "all";
        }
        // 是否是本页面 直接退出返回的逻辑
        if (is_refresh_all_qa == true) {
            // Clearing both caches makes the block below reload the base list from storage instead
            // of refiltering the old one.
            profile_list_init = null;
            profile_list = null;
            is_refresh_all_qa = false;
        }
        // The rebuild loads the base list if needed, narrows it by subject, then either sorts it
        // by mark state for the all option or keeps one mark bucket. For example, with the focus
        // option active only entries whose key carries the focus mark survive.
        if (profile_list == null) {
            if (profile_list_init == null) {
                loadProfileListInit();
            }
            profile_list = MaterialEntity.analyzeProfileListByFilter(
                    profile_list_init, "", subject_root, subject_selected);
            if (is_option_all) {
                profile_list = sortProfileListByMarked(profile_list,
                        analyzeSubjectRoot(), moduleName_selected, false);
            } else {
                profile_list = filterProfileListByMarked(profile_list,
                        analyzeSubjectRoot(), moduleName_selected, selected_marked_tag);
            }
            // A rebuilt list starts at its first entry. The root bean and statistics map are
            // refreshed because the subject may have changed.
            seq_selected = 0;
            root_bean = null;
            analyzeRootBean();
            qa_statistic_map = null;
        }
        if (qa_statistic_map == null) {
            loadQAStatisticMap();
        }
        analyzeMaterial();
        qa_key = analyzeQAKey(material_outline);
        if (SPStringUtil.isEmpty(qa_key)) {
            qa_key = qa_key.trim();
        }
    }

    // 只保留经验类型的对象，需要时去掉会员专属的经验
    public static List<OutlineBean> filterQAItem(List<OutlineBean> list) {
        if (list == null) {
            return null;
        }
        // When is_need_member is true, entries whose stat contains "member" are skipped; that test
        // also catches "memberonly".
        boolean is_need_member = ModuleVideoPager.checkIsNotMemberOnly(
                SettingEntity.loadSubject());
        List<OutlineBean> new_list = new ArrayList<OutlineBean>();
        if (new_list == null) {
            return null;
        }
        for (int i = 0; i < list.size(); i++) {
            OutlineBean this_bean = list.get(i);
            if (this_bean == null) {
                continue;
            }
            // 只适应不是 vip模块下的经验
            if (is_need_member == true) {
                String stat = SPStringUtil.checkNull(this_bean.getStat());
                if (stat.contains("member")
                        || stat.contains("memberonly")) {
                    continue;
                }
            }
            // An entry is kept when its type is empty, textqa or videoqa; any other type is
            // dropped, as are null entries.
            String type = SPStringUtil.checkNull(this_bean.getType());
            if (SPStringUtil.isEmpty(type)
                    || type.equals("textqa")
                    || type.equals("videoqa")) {
                new_list.add(this_bean);
            }
        }
        return new_list;
    }

    // 判断是不是正确的对象
    private static boolean isValidQAItem(OutlineBean this_bean) {
        // Same type rule as filterQAItem, without the member check; used while entries are sorted
        // into mark buckets.
        if (this_bean == null) {
            return false;
        }
        String type = SPStringUtil.checkNull(this_bean.getType());
        if (SPStringUtil.isEmpty(type)
                || type.equals("textqa")
                || type.equals("videoqa")) {
            return true;
        }
        return false;
    }

    public void loadQAStatisticMap() {
        // Loads the map for the current subject root and module. It runs on worker threads,
        // reached from threadUpdateData and threadReadQAStatistic.
        qa_statistic_map = MaterialEntity.loadModuleStatisticMapByCodeSimple(
                analyzeSubjectRoot(), moduleName_selected);
    }

    /**
     * Base list for the subject before any mark filtering. It is kept across option changes, so
     * switching filters does not reload from storage, and it is dropped only when
     * is_refresh_all_qa is raised.
     */
    private List<OutlineBean> profile_list_init = null;

    // 加载经验
    public void loadProfileListInit() {
        String subject = analyzeSubjectRoot();
        // The subject root is passed as both leading parameters, and the loaded list is narrowed
        // to QA entry types straight away.
        profile_list_init = MaterialEntity.loadProfileListByDateAndPeople(
                subject, subject, moduleName_selected, categoryID_selected, filter_text);
        profile_list_init = filterQAItem(profile_list_init);
        seq_init = 0;
    }

    // 将经验按照 点击的内容进行分类
    public static List<OutlineBean> filterProfileListByMarked(
            List<OutlineBean> list, String subject, String moduleName, String tag) {
        // Each valid entry with a key falls into at most one bucket, by priority focus, part,
        // known, then master, and entries with no mark are left out. For example, an entry marked
        // both part and known goes only to the part bucket.
        if (list == null) {
            return null;
        }
        List<OutlineBean> profile_list_all = new ArrayList<OutlineBean>();
        List<OutlineBean> profile_list_master_temp = new ArrayList<OutlineBean>();
        List<OutlineBean> profile_list_focus = new ArrayList<OutlineBean>();
        List<OutlineBean> profile_list_part = new ArrayList<OutlineBean>();
        List<OutlineBean> profile_list_known = new ArrayList<OutlineBean>();
        List<OutlineBean> profile_list_simple = new ArrayList<OutlineBean>();

        for (int i = 0; i < list.size(); i++) {
            OutlineBean this_bean = list.get(i);
            if (this_bean == null) {
                continue;
            }
            if (isValidQAItem(this_bean) == false) {
                continue;
            }
            String site = analyzeQAKey(this_bean);
            if (SPStringUtil.isEmpty(site)) {
                continue;
            }
            boolean is_master = isMaster(subject, moduleName, site);
            boolean is_known = isKnown(subject, moduleName, site);
            boolean is_part = isPart(subject, moduleName, site);
            boolean is_focus = isFocus(subject, moduleName, site);
            if (is_focus) {
                profile_list_focus.add(this_bean);
            } else if (is_part) {
                profile_list_part.add(this_bean);
            } else if (is_known) {
                profile_list_known.add(this_bean);
            } else if (is_master) {
                profile_list_simple.add(this_bean);
            }
        }
        // The tag picks the bucket. "all" collects focus, part, known and simple in that order,
        // and any other tag, including an empty one, returns an empty list.
        String my_tag = SPStringUtil.checkNull(tag);
        if (my_tag.equals("all")) {
            MyUtil.copyOutlineList(profile_list_all, profile_list_master_temp);
            MyUtil.copyOutlineList(profile_list_all, profile_list_focus);
            MyUtil.copyOutlineList(profile_list_all, profile_list_part);
            MyUtil.copyOutlineList(profile_list_all, profile_list_known);
            MyUtil.copyOutlineList(profile_list_all, profile_list_simple);
            return profile_list_all;
        } else if (my_tag.equals("focus")) {
            MyUtil.copyOutlineList(profile_list_all, profile_list_focus);
            return profile_list_all;
        } else if (my_tag.equals("part")) {
            MyUtil.copyOutlineList(profile_list_all, profile_list_part);
            return profile_list_all;
        } else if (my_tag.equals("known")) {
            MyUtil.copyOutlineList(profile_list_all, profile_list_known);
            return profile_list_all;
        } else if (my_tag.equals("simple")) {
            MyUtil.copyOutlineList(profile_list_all, profile_list_simple);
            return profile_list_all;
        }
        return profile_list_all;
    }

    /**
     * Keeps every valid entry that has a key and orders the list by mark state: unmarked entries
     * first, or last when is_last_learn is true, then focus, part, known and master. For example,
     * [A unmarked, B known, C focus] becomes [A, C, B], or [C, B, A] with is_last_learn.
     */
    public static List<OutlineBean> sortProfileListByMarked(
            List<OutlineBean> list, String subject, String moduleName, boolean is_last_learn) {
        if (list == null) {
            return null;
        }
        List<OutlineBean> profile_list_master_temp = new ArrayList<OutlineBean>();
        List<OutlineBean> profile_list_master = new ArrayList<OutlineBean>();
        if (profile_list_master_temp == null || profile_list_master == null) {
            return null;
        }
        for (int i = 0; i < list.size(); i++) {
            OutlineBean this_bean = list.get(i);
            if (this_bean == null) {
                continue;
            }
            if (isValidQAItem(this_bean) == false) {
                continue;
            }
            String site = analyzeQAKey(this_bean);
            if (SPStringUtil.isEmpty(site)) {
                continue;
            }
            boolean is_learn = isNeedLearnType(site, subject, moduleName);
            if (is_learn) {
                profile_list_master.add(this_bean);
            } else {
                profile_list_master_temp.add(this_bean);
            }
        }

        List<OutlineBean> profile_list_all = new ArrayList<OutlineBean>();
        List<OutlineBean> profile_list_focus = new ArrayList<OutlineBean>();
        List<OutlineBean> profile_list_part = new ArrayList<OutlineBean>();
        List<OutlineBean> profile_list_known = new ArrayList<OutlineBean>();
        List<OutlineBean> profile_list_simple = new ArrayList<OutlineBean>();


        // The second pass sorts only the marked entries into buckets, with the same priority as
        // filterProfileListByMarked.
        for (int i = 0; i < profile_list_master_temp.size(); i++) {
            OutlineBean this_bean = profile_list_master_temp.get(i);
            String site = analyzeQAKey(this_bean);
            if (SPStringUtil.isEmpty(site)) {
                continue;
            }
            boolean is_master = isMaster(subject, moduleName, site);
            boolean is_known = isKnown(subject, moduleName, site);
            boolean is_part = isPart(subject, moduleName, site);
            boolean is_focus = isFocus(subject, moduleName, site);
            if (is_focus) {
                profile_list_focus.add(this_bean);
            } else if (is_part) {
                profile_list_part.add(this_bean);
            } else if (is_known) {
                profile_list_known.add(this_bean);
            } else if (is_master) {
                profile_list_simple.add(this_bean);
            }
        }
        if (is_last_learn == false) {
            MyUtil.copyOutlineList(profile_list_all, profile_list_master);
        }
        MyUtil.copyOutlineList(profile_list_all, profile_list_focus);
        MyUtil.copyOutlineList(profile_list_all, profile_list_part);
        MyUtil.copyOutlineList(profile_list_all, profile_list_known);
        MyUtil.copyOutlineList(profile_list_all, profile_list_simple);
        if (is_last_learn == true) {
            MyUtil.copyOutlineList(profile_list_all, profile_list_master);
        }
        return profile_list_all;
    }

    /**
     * True only for a non-empty key that carries none of the four marks; the checks stop at the
     * first mark found.
     */
    private static boolean isNeedLearnType(String site, String subject, String module) {
        if (SPStringUtil.isEmpty(site)) {
            return false;
        }
        boolean is_master = isMaster(subject, module, site);
        if (is_master) {
            return false;
        }
        boolean is_known = isKnown(subject, module, site);
        if (is_known) {
            return false;
        }
        boolean is_part = isPart(subject, module, site);
        if (is_part) {
            return false;
        }
        boolean is_focus = isFocus(subject, module, site);
        if (is_focus) {
            return false;
        }
        return true;
    }

    public String analyzeSubject() {
        return ModuleVideoPager.analyzeSubject(subject_selected, subject_root);
    }

    private void analyzeMaterial() {
        // An empty list blanks every text and URL field, so the redraw shows nothing left over
        // from the previous entry.
        if (profile_list == null || profile_list.size() <= 0) {
            material_outline = null;
            material_id = "";
            material_title = "";
            material_stat = "";
            material_suffix = "";
            above_url = "";
            below_url = "";
            above_url11 = "";
            above_url21 = "";
            above_url22 = "";
            below_url11 = "";
            below_url21 = "";
            below_url22 = "";
            bk_url = "";
            cover_url = "";
            bk0_url = "";
            bk1_url = "";
            bk2_url = "";
            cover0_url = "";
            cover1_url = "";
            cover2_url = "";
            pic_comment = "";
            return;
        }

        // Brings a stale index back to the first entry; for example, 5 on a list that has shrunk
        // to three entries becomes 0.
        if (!MyUtil.isValidListAndSeqByOutline(profile_list, seq_selected)) {
            seq_selected = 0;
        }

        material_outline = profile_list.get(seq_selected);
        if (material_outline == null) {
            return;
        }
        material_id = SPStringUtil.checkNull(material_outline.getObjectid());
        material_title = MaterialEntity.analyzeMaterialCaption(material_id);
        material_stat = SPStringUtil.checkNull(material_outline.getStat());
        material_suffix = SPStringUtil.checkNull(material_outline.getSuffix());
        above_url = SPStringUtil.checkNull(material_outline.getWeburl());
        below_url = SPStringUtil.checkNull(material_outline.getImageurl());
        bk_url = SPStringUtil.checkNull(material_outline.getWeburl2());
        cover_url = SPStringUtil.checkNull(material_outline.getWeburl3());
        pic_comment = SPStringUtil.checkNull(material_outline.getComment());
        // Emptying the picture caches makes analyzePicList rebuild them for this entry on its next
        // call.
        if (pic_url_list != null) {
            pic_url_list.clear();
        }
        if (pic_desc_list != null) {
            pic_desc_list.clear();
        }
        total_pic = 0;
        seq_pic = -1;
        // Remembers the last shown entry per subject, module and category as "seq#@id"; for the
        // fourth entry that is "3#@" followed by the object id.
        if (!SPStringUtil.isEmpty(material_id)
                && seq_selected >= 0) {
            SettingEntity.saveSettingItem(SettingEntity.settingKeyOfLastMaterial(
                    analyzeSubjectRoot(), moduleName_selected, categoryID_selected),
                    seq_selected + "#@" + material_id);
        }
    }

    private void analyzeWebURL() {
        // Falls back to analyzeDefault when there is no list or no outline, which blanks the above
        // and below URLs and the stat.
        if (profile_list == null || profile_list.size() == 0) {
            analyzeDefault();
        } else {
            if (profile_list != null && profile_list.size() > 0) {
                String position = (seq_selected + 1) + "/" + profile_list.size();
            }
            if (material_outline == null) {
                analyzeDefault();
            }
        }
    }

    private void analyzeDefault() {
        above_url = "";
        below_url = "";
        material_stat = "";
    }

    //传入具体的经验，分析出QAKey
    public static String analyzeQAKey(OutlineBean bean) {
        // Applies analyzeSecondStringPart with "=" twice to the object id, so the key comes from
        // the text after two "=" separators. A null bean or empty id gives "", which callers treat
        // as having no key.
        if (bean == null) {
            return "";
        }
        String objectid = SPStringUtil.checkNull(bean.getObjectid());
        if (SPStringUtil.isEmpty(objectid)) {
            return "";
        }
        String res = SPStringUtil.analyzeSecondStringPart(objectid, "=");
        res = SPStringUtil.analyzeSecondStringPart(res, "=");
        return SPStringUtil.isEmpty(res) ? "" : res;
    }

    public void updateBK() {
        // All six background and cover parts are cleared first, so values from a previous entry
        // cannot reach analyzePicList.
        bk0_url = "";
        bk1_url = "";
        bk2_url = "";
        cover0_url = "";
        cover1_url = "";
        cover2_url = "";

        if (rl_bk == null || iv_bk == null
                || ll_below_2picture == null
                || iv_bk1 == null || iv_bk2 == null
                || rl_bk_mask == null) {
            return;
        }
        // The dim mask over the background follows the needbkmask flag in the entry's stat.
        if (material_stat.contains("needbkmask")) {
            rl_bk_mask.setVisibility(VISIBLE);
        } else {
            rl_bk_mask.setVisibility(GONE);
        }
        // The title strip is translucent over a background picture; the early returns below make
        // it opaque when no picture is drawn.
        rl_title_bk.setAlpha(0.6f);
        boolean two_bk_mode = false;//根据bk的数据,是否是两张图片的模式
        bk_url = SPStringUtil.checkNull(bk_url);
        String bk = bk_url;
        // A background containing "]]" is split into two side-by-side images. Otherwise it is one
        // image, and an empty value falls back to a configured default image file.
        if (bk.contains("]]")) {
            two_bk_mode = true;
            bk1_url = SPStringUtil.analyzeFirstStringPart(bk, "]]");
            bk2_url = SPStringUtil.analyzeSecondStringPart(bk, "]]");
        } else {
            two_bk_mode = false;
            bk0_url = bk;
            String default_bk = SPDataBase.configImageFilePathAndName("h1360.gw");
            if (SPStringUtil.isEmpty(bk0_url)) {
                bk0_url = default_bk;
            }
        }
        cover_url = SPStringUtil.checkNull(cover_url);
        String cover = cover_url;
        // Covers are split into fields here only for the picture list; this method does not draw
        // them.
        if (cover.contains("]]")) {
            cover1_url = SPStringUtil.analyzeFirstStringPart(cover, "]]");
            cover2_url = SPStringUtil.analyzeSecondStringPart(cover, "]]");
        } else {
            cover0_url = cover;
        }

        material_stat = SPStringUtil.checkNull(material_stat);
        // nobkpic hides both background forms. noanswerbk does the same, but only once the answer
        // is shown, which is why clickShowAnswer reruns this method for such entries.
        if (material_stat.contains("nobkpic")) {
            iv_bk.setVisibility(GONE);
            ll_bk_with2.setVisibility(GONE);
            rl_title_bk.setAlpha(1f);
            return;
        }

        // 显示答案后的模式
        if (is_show_answer && material_stat.contains("noanswerbk")) {
            iv_bk.setVisibility(GONE);
            ll_bk_with2.setVisibility(GONE);
            rl_title_bk.setAlpha(1f);
            return;
        }

        if (two_bk_mode) {
            iv_bk.setVisibility(GONE);
            ll_bk_with2.setVisibility(VISIBLE);
            SPViewUtil.loadImageSrcWithGIF(iv_bk1, bk1_url, R.mipmap.white_bk);
            SPViewUtil.loadImageSrcWithGIF(iv_bk2, bk2_url, R.mipmap.white_bk);
        } else {
            iv_bk.setVisibility(VISIBLE);
            ll_bk_with2.setVisibility(GONE);
            SPViewUtil.loadImageSrcWithGIF(iv_bk, bk0_url, R.mipmap.bk_qa);
        }
    }

    /*
    1. 是否需要后退按钮
    2. 展示经验的主题
     */
    public void updateTitle() {
        if (rl_title == null || tv_title == null
                || tv_subject == null
                || iv_list == null || iv_back == null) {
            return;
        }
        if (!is_need_title) {
            rl_title.setVisibility(GONE);
            return;
        }
        if (is_need_back) {
            iv_list.setVisibility(GONE);
            iv_back.setVisibility(VISIBLE);
        } else {
            iv_list.setVisibility(VISIBLE);
            iv_back.setVisibility(GONE);
        }
        rl_title.setVisibility(VISIBLE);
        String subject_caption = "";
        if (root_bean != null) {
            subject_caption = SPStringUtil.checkNull(root_bean.getCaption());
        }
        // The title is the fixed label alone, or label/caption when the root bean has a caption.
        String caption = "经验";
        if (!SPStringUtil.isEmpty(subject_caption)) {
            caption = "经验" + "/" + subject_caption;
        }
        tv_title.setText(caption);
        tv_title.setTextSize(20);
    }

    public void updateQAArea() {
        if (rl_show_answer == null
                || tv_caption == null
                || ll_action == null
                || tv_action == null) {
            return;
        }

        String caption = "";
        String text = "";
        String click_url = "";
        String event = "";
        String format = "";
        if (material_outline != null) {
            caption = SPStringUtil.checkNull(SPLanguageUtil.adjustCharacter(material_outline.getCaption()));
            text = SPStringUtil.checkNull(SPLanguageUtil.adjustCharacter(material_outline.getText()));
            click_url = SPStringUtil.checkNull(material_outline.getClickurl());
            event = SPStringUtil.checkNull(material_outline.getEvent());
            format = SPStringUtil.checkNull(material_outline.getFormat());
        }
        // Choices come from the event text split on "]]". An entry with event text is answered by
        // picking a choice, so the show-answer button is hidden for it below.
        selection_text = event;
        selection_list = SPStringUtil.stringToList(selection_text, "]]");
        // The answer index is read from the format before the colour rewrite below, which affects
        // only the caption styling.
        seq_answer = analyzeSeqAnswer(format);//从format中分析出正确答案
        tv_caption.setText(caption);
        // view设置文字的颜色
        format = format.replace("brown=", "yellow=");
        // The caption is styled from the format with every brown= marker rewritten to yellow=, and
        // white as the default text colour.
        ParagraphViewHolder.adjustTextUI(tv_caption,
                null, null, caption, format, R.color.colorWhiteFull);

        // The show-answer button appears only while the answer is hidden, an outline exists and
        // the entry has no choices.
        if (is_show_answer) {
            rl_show_answer.setVisibility(GONE); // 显示答案
        } else if (material_outline == null) {
            rl_show_answer.setVisibility(GONE);
        } else if (!SPStringUtil.isEmpty(event)) {
            rl_show_answer.setVisibility(GONE);
        } else {
            rl_show_answer.setVisibility(VISIBLE);
        }

        // 选项的内容展示
        updateSelectionArea();
        // 详细文字
        updateDetailTextArea(text);
        // 上下文的图片信息
        updateImageAreaAbove();
        // Both image areas are refreshed before updateLinkArea, whose picture list reads the URL
        // fields these two methods set.
        updateImageAreaBelow();
        // show answer 后的相关链接部分
        updateLinkArea();
    }

    public void showWebPicArea(String url, String desc) {
        if (rl_web_pic == null || rl_web_pic_mask == null || rl_web_pic_desc == null || tv_web_pic_desc == null) {
            return;
        }
        if (SPStringUtil.isEmpty(url)) {
            return;
        }
        // The visible flag switches swipes and the back key into picture mode until hideWebPicArea
        // clears it.
        rl_web_pic.setVisibility(VISIBLE);
        is_web_pic_visible = true;
        // The picture web view is looked up once and reused for every later picture.
        if (my_web_pic == null) {
            my_web_pic = (SPWebView) findViewById(R.id.web_pic);
            if (my_web_pic == null) {
                return;
            }
        }
        my_web_pic.updateUI(parent_activity, url);
        if (SPStringUtil.isEmpty(desc)) {
            rl_web_pic_desc.setVisibility(GONE);
            tv_web_pic_desc.setText("");
        } else {
            rl_web_pic_desc.setVisibility(VISIBLE);
            // Only the text before the first "]]", and then before the first "#@", is shown as the
            // caption.
            desc = SPStringUtil.analyzeFirstStringPart(desc, "]]");
            desc = SPStringUtil.analyzeFirstStringPart(desc, "#@");
            tv_web_pic_desc.setText(desc);
        }
    }

    public void hideWebPicArea() {
        if (rl_web_pic == null) {
            return;
        }
        rl_web_pic.setVisibility(GONE);
        is_web_pic_visible = false;
    }

    public void updateWebVideoArea() {
        if (rl_web_view_container == null) {
            return;
        }
        String type = "";
        String oral = "";
        if (material_outline != null) {
            type = SPStringUtil.checkNull(material_outline.getType());
            oral = SPStringUtil.checkNull(material_outline.getWeburl());
        }
        // For videoqa entries weburl is a video page shown in the embedded web view. For textqa it
        // is the above picture, handled by updateImageAreaAbove.
        if (type.equals("videoqa")) {
            if (SPStringUtil.isEmpty(oral)) {
                rl_web_view_container.setVisibility(GONE);
            } else {
                rl_web_view_container.setVisibility(VISIBLE);
                if (my_web_view == null) {
                    my_web_view = (SPWebView) findViewById(R.id.web_view);
                    if (my_web_view == null) {
                        return;
                    }
                }
                // The container is sized by adjustRelativeLayoutSizeWithPercent from 100 and the
                // horizontal video percent setting, and any running video is stopped before the
                // new page loads.
                int video_hor_percent = SettingEntity.loadPercentByWebVideoHorizInSetting();
                SPViewUtil.adjustRelativeLayoutSizeWithPercent(rl_web_view_container,
                        100, video_hor_percent, parent_activity, true);
                stopWebView();
                my_web_view.updateUI(parent_activity, oral);
            }
        } else {
            rl_web_view_container.setVisibility(GONE);
        }
    }

    public void updateLinkArea() {
        if (rl_below_area == null
                || ll_action == null || tv_action == null
                || tv_link0 == null || tv_link1 == null
                || tv_link2 == null || tv_link3 == null
                || ll_subject_link == null || tv_link4 == null) {
            return;
        }
        String click_url = "";
        String stat = "";
        if (material_outline != null) {
            click_url = SPStringUtil.checkNull(material_outline.getClickurl());
            stat = SPStringUtil.checkNull(material_outline.getStat());
        }

        // The whole link area stays hidden until the answer is revealed, although its contents are
        // prepared either way.
        if (is_show_answer) {
            rl_below_area.setVisibility(VISIBLE);
        } else {
            rl_below_area.setVisibility(GONE);
        }
        boolean is_need_action = false;

        // Building the picture list here sets total_pic, which decides whether the view-pictures
        // link appears.
        analyzePicList();
        if (total_pic > 0) {
            tv_link0.setVisibility(VISIBLE);
            tv_link0.setText("查看图片");
            SPViewUtil.underlineTextView(tv_link0, true);
            is_need_action = true;
        } else {
            tv_link0.setVisibility(GONE);
        }
        if (SPStringUtil.isEmpty(click_url)) {
            tv_action.setVisibility(GONE);
        } else {
            is_need_action = true;
            tv_action.setVisibility(VISIBLE);
            tv_action.setText("相关链接");
            SPViewUtil.underlineTextView(tv_action, true);
        }
        // Each further link is switched on by a keyword in the entry's stat, and ll_action appears
        // when any of the first four links is visible.
        if (stat.contains("wordhome")) {
            is_need_action = true;
            tv_link1.setVisibility(VISIBLE);
            tv_link1.setText("相关词汇");
            SPViewUtil.underlineTextView(tv_link1, true);
        } else {
            tv_link1.setVisibility(GONE);
        }
        if (stat.contains("wordgroup")) {
            is_need_action = true;
            tv_link2.setVisibility(VISIBLE);
            tv_link2.setText("相关单词家族");
            SPViewUtil.underlineTextView(tv_link2, true);
        } else {
            tv_link2.setVisibility(GONE);
        }
        if (stat.contains("booksearch")) {
            is_need_action = true;
            tv_link3.setVisibility(VISIBLE);
            tv_link3.setText("相关口语家族");
            SPViewUtil.underlineTextView(tv_link3, true);
        } else {
            tv_link3.setVisibility(GONE);
        }
        if (is_need_action) {
            ll_action.setVisibility(VISIBLE);
        } else {
            ll_action.setVisibility(GONE);
        }

        // The subject link has its own row. Its text is the entry suffix, or a default label when
        // the suffix is empty.
        if (stat.contains("subjectlink")) {
            ll_subject_link.setVisibility(VISIBLE);

            String caption = SPStringUtil.checkNull(material_suffix);
            if (SPStringUtil.isEmpty(caption)) {
                caption = "查看相关挑战";
            }
            tv_link4.setText(caption);
            SPViewUtil.underlineTextView(tv_link4, true);
        } else {
            ll_subject_link.setVisibility(GONE);
        }
    }

    public void updateDetailTextArea(String text) {

        // Detail rows stay hidden until the answer is revealed.
        if (is_show_answer == false) {
            ll_detail.setVisibility(GONE);
            return;
        }
        ll_detail.setVisibility(VISIBLE);
        if (ll_detail == null
                || list_rl == null
                || list_tv == null || list_rlicon == null) {
            return;
        }
        // The detail text is split on "]]", one segment per row; segments past the eleventh are
        // skipped by the size check below.
        List<String> list = SPStringUtil.stringToList(text, "]]");
        if (list == null) {
            ll_detail.setVisibility(GONE);
            return;
        }
        // All rows are hidden first so an entry with fewer segments does not leave rows from the
        // previous entry visible.
        for (int i = 0; i < list_rl.size(); i++) {
            RelativeLayout rl = list_rl.get(i);
            if (rl == null) {
                continue;
            }
            rl.setVisibility(GONE);
        }

        for (int i = 0; i < list.size(); i++) {
            String this_text = SPStringUtil.checkNull(list.get(i));
            String format = "";
            // A segment may carry its own format after "##". For example, "plainlist=Step
            // one##fmt" shows a row with the bullet icon, the text "Step one" and the format
            // "fmt".
            if (this_text.contains("##")) {
                format = SPStringUtil.checkNull(
                        SPStringUtil.analyzeSecondStringPartWithNull(this_text, "##"));
                this_text = SPStringUtil.checkNull(SPStringUtil.analyzeFirstStringPart(this_text, "##"));
            }
            if (list_rl.size() <= i || list_tv.size() <= i
                    || list_rlicon.size() <= i) {
                continue;
            }
            RelativeLayout rl = list_rl.get(i);
            TextView tv = list_tv.get(i);
            RelativeLayout rlIcon = list_rlicon.get(i);
            if (rl != null) {
                rl.setVisibility(VISIBLE);
            }
            if (rlIcon != null) {
                // The plainlist= prefix only toggles the bullet icon and is removed before the
                // text is set.
                if (this_text.startsWith("plainlist=")) {
                    rlIcon.setVisibility(VISIBLE);
                } else {
                    rlIcon.setVisibility(GONE);
                }
            }
            this_text = this_text.replace("plainlist=", "").trim();
            ParagraphViewHolder.adjustTextUI(tv, null, null, this_text, format, R.color.TextColorOfBlack);
        }
    }

    public void updateImageAreaAbove() {
        above_url11 = "";
        above_url21 = "";
        above_url22 = "";

        if (rl_above_picture == null
                || rl_below_picture == null
                || iv_above_11 == null
                || iv_below_11 == null) {
            return;
        }

        String type = "";
        above_url = "";
        if (material_outline != null) {
            type = SPStringUtil.checkNull(material_outline.getType());
            above_url = SPStringUtil.checkNull(material_outline.getWeburl());
        }
        // Above pictures apply only to textqa or untyped entries; for other types weburl belongs
        // to the video area.
        if (!SPStringUtil.isEmpty(type)
                && !type.equals("textqa")) {
            rl_above_picture.setVisibility(GONE);
            return;
        }

        if (SPStringUtil.isEmpty(above_url)) {
            rl_above_picture.setVisibility(GONE);
            return;
        }
        // A "]]" in the URL selects the two-picture row; otherwise a single picture is shown.
        if (above_url.contains("]]")) { // 2pic
            update2PictureAbove(above_url);
        } else {
            update1PictureAbove(above_url);
        }

    }

    public void update1PictureAbove(String url) {
        if (rl_below_picture == null
                || iv_below_11 == null
                || ll_below_2picture == null) {
            return;
        }
        if (SPStringUtil.isEmpty(url)) {
            rl_above_picture.setVisibility(GONE);
            ll_above_2picture.setVisibility(GONE);
            iv_above_11.setVisibility(GONE);
        } else {
            rl_above_picture.setVisibility(VISIBLE);
            ll_above_2picture.setVisibility(GONE);
            iv_above_11.setVisibility(VISIBLE);
            // above_url11 is copied from the field, which the caller has just set to the same URL,
            // and becomes slot 3 of the picture list.
            above_url11 = above_url;
            SPViewUtil.loadImageSrcWithGIF(iv_above_11, above_url, R.mipmap.image_default);
        }
    }

    public void update2PictureAbove(String url) {
        if (rl_above_picture == null
                || iv_above_11 == null
                || ll_above_2picture == null
                || iv_above_21 == null
                || iv_above_22 == null) {
            return;
        }
        // Only the first two segments are used. A missing second one leaves above_url22 empty, so
        // analyzePicList stores a placeholder for slot 5.
        List<String> list = null;
        list = SPStringUtil.stringToList(url, "]]");
        if (SPStringUtil.isEmpty(url)
                || list == null
                || list.size() == 0) {
            rl_above_picture.setVisibility(GONE);
            ll_above_2picture.setVisibility(GONE);
            iv_above_11.setVisibility(GONE);
        } else {
            rl_above_picture.setVisibility(VISIBLE);
            ll_above_2picture.setVisibility(VISIBLE);
            iv_above_11.setVisibility(GONE);
            if (list.size() > 0) {
                above_url21 = list.get(0);
                SPViewUtil.loadImageSrcWithGIF(iv_above_21, above_url21, R.mipmap.image_default);
            } else {
                above_url21 = "";
                SPViewUtil.loadImageSrcWithGIF(iv_above_21, "", R.mipmap.image_default);
            }
            if (list.size() > 1) {
                above_url22 = list.get(1);
                SPViewUtil.loadImageSrcWithGIF(iv_above_22, above_url22, R.mipmap.image_default);
            } else {
                above_url22 = "";
                SPViewUtil.loadImageSrcWithGIF(iv_above_22, "", R.mipmap.image_default);
            }
        }
    }

    public void updateImageAreaBelow() {
        // The below fields are cleared first so a single-picture entry does not keep a second
        // picture from the previous entry.
        below_url11 = "";
        below_url21 = "";
        below_url22 = "";
        if (rl_below_picture == null) {
            return;
        }
        below_url = "";
        if (material_outline != null) {
            String type = SPStringUtil.checkNull(material_outline.getType());
            below_url = SPStringUtil.checkNull(material_outline.getImageurl());
        }

        if (SPStringUtil.isEmpty(below_url)) {
            rl_below_picture.setVisibility(GONE);
            return;
        }
        boolean is_two_picture = below_url.contains("]]");
        if (SPStringUtil.isEmpty(below_url)) {
            rl_below_picture.setVisibility(GONE);
        } else {
            if (is_two_picture) {
                update2PictureBelow(below_url);
            } else {
                update1PictureBelow(below_url);
            }
        }
        // Below pictures are loaded, and their URL fields set, even before the answer, so the
        // picture list already counts them; the area itself stays hidden until is_show_answer.
        if (is_show_answer == false) {
            rl_below_picture.setVisibility(GONE);
        }
    }

    public void update1PictureBelow(String url) {
        if (rl_below_picture == null
                || iv_below_11 == null
                || ll_below_2picture == null) {
            return;
        }
        if (SPStringUtil.isEmpty(url)) {
            rl_below_picture.setVisibility(GONE);
            ll_below_2picture.setVisibility(GONE);
            iv_below_11.setVisibility(GONE);
        } else {
            rl_below_picture.setVisibility(VISIBLE);
            ll_below_2picture.setVisibility(GONE);
            iv_below_11.setVisibility(VISIBLE);
            // This URL becomes slot 6 of the picture list.
            below_url11 = below_url;
            SPViewUtil.loadImageSrcWithGIF(iv_below_11, below_url, R.mipmap.image_default);
        }
    }

    public void update2PictureBelow(String url) {
        if (rl_below_picture == null
                || iv_below_11 == null
                || ll_below_2picture == null
                || iv_below_21 == null
                || iv_below_22 == null) {
            return;
        }
        List<String> list = null;
        list = SPStringUtil.stringToList(url, "]]");
        if (SPStringUtil.isEmpty(url) || list == null) {
            rl_below_picture.setVisibility(GONE);
            ll_below_2picture.setVisibility(GONE);
            iv_below_11.setVisibility(GONE);
        } else {
            rl_below_picture.setVisibility(VISIBLE);
            ll_below_2picture.setVisibility(VISIBLE);
            iv_below_11.setVisibility(GONE);
            // Slots 7 and 8 of the picture list. A missing segment leaves its field empty, as
            // cleared by updateImageAreaBelow.
            if (list.size() > 0) {
                below_url21 = list.get(0);
                SPViewUtil.loadImageSrcWithGIF(iv_below_21, below_url21, R.mipmap.image_default);
            }
            if (list.size() > 1) {
                below_url22 = list.get(1);
                SPViewUtil.loadImageSrcWithGIF(iv_below_22, below_url22, R.mipmap.image_default);
            }
        }
    }

    public void updateSelectionArea() {
        if (rl_selection_area == null
                || rl_gap == null
                || tv_option_hint == null) {
            return;
        }
        // Without choices the whole selection area is hidden.
        if (selection_list == null) {
            rl_selection_area.setVisibility(GONE);
            return;
        }
        rl_selection_area.setVisibility(VISIBLE);
        // After the answer, the hint line and gap are hidden. Before it, the hint is shown, with a
        // gap above the choices when the entry has no above picture.
        if (is_show_answer) {
            rl_gap.setVisibility(GONE);
            tv_option_hint.setVisibility(GONE);
        } else {
            if (material_outline != null) {
                above_url = SPStringUtil.checkNull(material_outline.getWeburl());
            }
            if (SPStringUtil.isEmpty(above_url)) {
                rl_gap.setVisibility(VISIBLE);
            } else {
                rl_gap.setVisibility(GONE);
            }
            tv_option_hint.setVisibility(VISIBLE);
        }
        if (rl_item1 == null || rl_item2 == null
                || rl_item3 == null || rl_item4 == null) {
            return;
        }
        // 初始化的状态都是不可见
        rl_item1.setVisibility(GONE);
        rl_item2.setVisibility(GONE);
        rl_item3.setVisibility(GONE);
        rl_item4.setVisibility(GONE);

        // Vote percentages are fetched only when statistic download is allowed; otherwise every
        // suffix text is empty.
        List<String> stat_list = null;
        // 是否显示选择的数量
        if (SettingEntity.isAllowDownloadStatisticByQA()) {
            stat_list = analyzeStatisticText();
        }
        // Choices map in order to A, B, C and D with seq 1 to 4; a fifth or later segment is not
        // shown.
        if (selection_list.size() > 0) {
            rl_item1.setVisibility(VISIBLE);
            String stat = "";
            if (stat_list != null && stat_list.size() > 0) {
                stat = SPStringUtil.checkNull(stat_list.get(0));
            }
            updateSelectionItem(rl_item1, iv_icon1,
                    tv_prefix1, tv_text1, tv_suffix1,
                    1, is_item1_clicked, "A",
                    SPStringUtil.checkNull(selection_list.get(0)), stat);
        }
        if (selection_list.size() > 1) {
            rl_item2.setVisibility(VISIBLE);
            String stat = "";
            if (stat_list != null && stat_list.size() > 1) {
                stat = SPStringUtil.checkNull(stat_list.get(1));
            }
            updateSelectionItem(rl_item2, iv_icon2,
                    tv_prefix2, tv_text2, tv_suffix2,
                    2, is_item2_clicked, "B",
                    SPStringUtil.checkNull(selection_list.get(1)), stat);
        }
        if (selection_list.size() > 2) {
            rl_item3.setVisibility(VISIBLE);
            String stat = "";
            if (stat_list != null && stat_list.size() > 2) {
                stat = SPStringUtil.checkNull(stat_list.get(2));
            }
            updateSelectionItem(rl_item3, iv_icon3,
                    tv_prefix3, tv_text3, tv_suffix3,
                    3, is_item3_clicked, "C",
                    SPStringUtil.checkNull(selection_list.get(2)), stat);
        }
        if (selection_list.size() > 3) {
            rl_item4.setVisibility(VISIBLE);
            String stat = "";
            if (stat_list != null && stat_list.size() > 3) {
                stat = SPStringUtil.checkNull(stat_list.get(3));
            }
            updateSelectionItem(rl_item4, iv_icon4,
                    tv_prefix4, tv_text4, tv_suffix4,
                    4, is_item4_clicked, "D",
                    SPStringUtil.checkNull(selection_list.get(3)), stat);
        }

    }


    public void updateSelectionItem(RelativeLayout rlItem, ImageView ivIcon,
                                    TextView tvPrefix, TextView tvText, TextView tvSuffix,
                                    int seq, boolean is_clicked, String prefix, String text, String stat) {
        if (ivIcon == null || tvPrefix == null
                || tvText == null || tvSuffix == null) {
            return;
        }
        tvPrefix.setText(SPStringUtil.checkNull(prefix));
        tvText.setText(SPStringUtil.checkNull(text));
        tvSuffix.setText(SPStringUtil.checkNull(stat));
        // A revealed row shows its icon and percentage: brown with the done icon when seq equals
        // seq_answer, black with the delete icon otherwise. An unrevealed row is gray, with its
        // icon and suffix hidden.
        if (is_clicked) {
            rlItem.setBackgroundResource(R.drawable.selection_rect);
            ivIcon.setVisibility(VISIBLE);
            tvSuffix.setVisibility(VISIBLE);
            boolean needCorrect = seq == seq_answer;
            if (needCorrect) {// 是否是正确答案
                tvPrefix.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorBrown));
                tvText.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorBrown));
                tvSuffix.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorBrown));
                SPViewUtil.loadImageSrcWithGIF(ivIcon, "", R.mipmap.icon_word_done);
            } else {
                tvPrefix.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.TextColorOfBlack));
                tvText.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.TextColorOfBlack));
                tvSuffix.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.TextColorOfBlack));
                SPViewUtil.loadImageSrcWithGIF(ivIcon, "", R.mipmap.icon_delete_brown);
            }
        } else {
            rlItem.setBackgroundResource(R.drawable.selection_rect);
            tvPrefix.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorGray));
            tvText.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorGray));
            tvSuffix.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorGray));
            ivIcon.setVisibility(GONE);
            tvSuffix.setVisibility(GONE);
        }
    }

    //解析出提问的经验的选择统计情况，返回各选项的百分比
    public List<String> analyzeStatisticText() {
        // Returns null when there is no map, no key, no entry for the key or no votes at all.
        if (qa_statistic_map == null) {
            return null;
        }
        if (SPStringUtil.isEmpty(qa_key)) {
            return null;
        }
        String statistic_text = qa_statistic_map.get(qa_key);
        if (SPStringUtil.isEmpty(statistic_text)) {
            return null;
        }

        List<String> list = new ArrayList<String>();
        if (list == null) {
            return null;
        }
        // Only the text before the first "--", then before the first "#@", then before the first
        // "##" holds the counts for A to D.
        statistic_text = SPStringUtil.analyzeFirstStringPart(statistic_text, "--");
        statistic_text = SPStringUtil.analyzeFirstStringPart(statistic_text, "#@");
        statistic_text = SPStringUtil.analyzeFirstStringPart(statistic_text, "##");
        List<String> statistic_list = SPStringUtil.stringToList(statistic_text);
        if (statistic_list == null || statistic_list.size() == 0) {
            return null;
        }
        int seq_1 = 0, seq_2 = 0, seq_3 = 0, seq_4 = 0;
        if (statistic_list.size() > 0) {
            seq_1 = SPStringUtil.toInteger(SPStringUtil.checkNull(statistic_list.get(0)));
        }
        if (statistic_list.size() > 1) {
            seq_2 = SPStringUtil.toInteger(SPStringUtil.checkNull(statistic_list.get(1)));
        }
        if (statistic_list.size() > 2) {
            seq_3 = SPStringUtil.toInteger(SPStringUtil.checkNull(statistic_list.get(2)));
        }
        if (statistic_list.size() > 3) {
            seq_4 = SPStringUtil.toInteger(SPStringUtil.checkNull(statistic_list.get(3)));
        }
        int all = seq_1 + seq_2 + seq_3 + seq_4;
        if (all <= 0) {
            return null;
        }
        // Percentages are integer-divided, and any shortfall from 100 is added to D. For example,
        // counts 1, 1, 1 and 0 give 33, 33, 33 and 0, which sum to 99, so D becomes 1.
        int a = seq_1 * 100 / all;
        int b = seq_2 * 100 / all;
        int c = seq_3 * 100 / all;
        int d = seq_4 * 100 / all;
        int my_count = a + b + c + d;
        if (100 > my_count) {
            d = d + (100 - my_count);
        }
        list.add(a + "");
        list.add(b + "");
        list.add(c + "");
        list.add(d + "");
        return list;
    }

    public void clickMySelectionItem(int clicked_seq) {
        // Revealing adds up: a wrong pick marks only its own row, so the learner can try again
        // while earlier wrong rows stay shown.
        if (clicked_seq == 1) {
            is_item1_clicked = true;
        } else if (clicked_seq == 2) {
            is_item2_clicked = true;
        } else if (clicked_seq == 3) {
            is_item3_clicked = true;
        } else if (clicked_seq == 4) {
            is_item4_clicked = true;
        }
        updateSelectionArea();  // 更新选择的内容
        // Only the first pick for this key is stored locally; later picks can still lead to an
        // upload.
        handleSelectionSettingWhenFirst(clicked_seq);// 将选择的内容进行存储到本地数据中
        // A right pick reveals all four rows, shows the answer, and plays applause unless the stat
        // contains noapplause. The clicked_seq > 0 test keeps a seq_answer of -1 from ever
        // matching.
        if (clicked_seq > 0 && clicked_seq == seq_answer) {// 当选择正确的时候，显示答案
            is_item1_clicked = true;
            is_item2_clicked = true;
            is_item3_clicked = true;
            is_item4_clicked = true;
            clickShowAnswer();// 显示答案
            material_stat = SPStringUtil.checkNull(material_stat);
            if (!material_stat.contains("noapplause")) {
                // 答对时播放掌声音效
                updateAudioEntityByShowAnswer(0);
            }
        }
        if (isNeedRefreshNetworkQAStatistic()) {
            // 每隔一小时进行网络传递
            triggerRefreshNetworkQAStatistic(parent_activity, "", 0, null);
        }
    }

    // 专门用于统计分析
    public void handleSelectionSettingWhenFirst(int clicked_seq) {

        // Needs a subject, a key and a pick between 1 and 4; anything else returns without saving.
        String subject_or_category = analyzeSubjectRoot();
        if (SPStringUtil.isEmpty(subject_or_category)) {
            return;
        }
        if (SPStringUtil.isEmpty(qa_key)) {
            return;
        }
        if (clicked_seq < 1 || clicked_seq > 4) {
            return;
        }
        long timestamp = MyUtil.currentTimeStamp();
        // 只有数字说明已经上传过了，带 #@ 说明是本地记录的 时间戳#@选项，尚未上传
        String old_value = SPStringUtil.checkNull(SettingEntity.loadFirstSelectionByQA(
                subject_or_category, qa_key));
        boolean is_need_upload = true;
        // The first pick is saved as "timestamp#@seq". A stored value without "#@" has already
        // been uploaded, so no upload follows.
        if (SPStringUtil.isEmpty(old_value)) {
            String new_value = timestamp + "#@" + clicked_seq;
            SettingEntity.saveFirstSelectionByQA(subject_or_category, qa_key, new_value);
        } else {
            if (!old_value.contains("#@")) {
                is_need_upload = false;
            }
        }

        if (!SettingEntity.isAllowUploadStatisticByQA()) {
            return;
        }
        if (is_need_upload == false) {
            return;
        }
        // An upload waits until at least 600000 ms, ten minutes, after the stored pick time. For
        // example, a pick stored at T and a click at T plus 700000 give 700000, so this click's
        // seq is sent. A clock now earlier than the stored time returns without uploading.
        long old_time = SPStringUtil.toLong(
                SPStringUtil.analyzeFirstStringPart(old_value, "#@"));
        if (timestamp < old_time) {
            return;
        }
        long time_space = timestamp - old_time;
        if (time_space >= 600000L) {
            triggerRefreshNetworkQAStatistic(parent_activity, qa_key, clicked_seq, null);
        }
    }

    /* 网络传输的主方法 */
    public boolean triggerRefreshNetworkQAStatistic(Activity activity,
                                                    String qa_key,
                                                    int clicked_seq,
                                                    DownLoadUtil.GetHandler handler) {
        // Returns false without a request when there is no activity, no subject, or no local file
        // path or name.
        String subject = analyzeSubjectRoot();
        if (activity == null || SPStringUtil.isEmpty(subject)) {
            return false;
        }
        // The refresh time is recorded before the request, so the hourly check counts from the
        // attempt whether or not it succeeds.
        SettingEntity.saveModuleStatisticNetworkUpdateTimestamp(subject,
                moduleName_selected, MyUtil.currentTimeStamp());
        String file_path = SPDataBase.moduleStatisticFilePath(subject, moduleName_selected);
        String name = SPDataBase.moduleStatisticFileName(subject, moduleName_selected);
        if (SPStringUtil.isEmpty(file_path) || SPStringUtil.isEmpty(name)) {
            return false;
        }
        // With an empty key and seq 0 the URL only asks for the statistics file; with a key and a
        // pick it carries both.
        String this_url = SPNetworkComm.urlOfQAStatistic(subject, qa_key, clicked_seq + "");
        DownLoadUtil.getFile(activity, this_url, file_path, name, new DownLoadUtil.GetHandler() {
            @Override
            public void onSuccess(int seq, String content) {
                // After success, a pick between 1 and 4 is stored as the bare number, which
                // handleSelectionSettingWhenFirst reads as already uploaded, and the map is then
                // reloaded in the background.
                if (!SPStringUtil.isEmpty(subject)
                        && !SPStringUtil.isEmpty(qa_key)
                        && clicked_seq > 0 && clicked_seq < 5) {
                    SettingEntity.saveFirstSelectionByQA(subject, qa_key, clicked_seq + "");
                }
                triggerReadQAStatistic();
                if (handler != null) {
                    handler.onSuccess(seq, content);
                }
            }

            @Override
            public void onFailure(Exception e, int seq, String content) {
                // Both failure callbacks pass only the exception on to the caller's handler.
                if (handler != null) {
                    handler.onFailure(e);
                }
            }

            @Override
            public void onFailure(Exception e) {
                if (handler != null) {
                    handler.onFailure(e);
                }
            }

            @Override
            public void onPosition(int seq, int count) {
                if (handler != null) {
                    handler.onPosition(seq, count);
                }
            }
        });
        return true;
    }

    // 判断当的 统计数据是否需要更新(每隔1小时对数据进行网络统计数据的更新)
    private boolean isNeedRefreshNetworkQAStatistic() {
        // Returns false whenever statistic download is disabled.
        if (!SettingEntity.isAllowDownloadStatisticByQA()) {
            return false;
        }
        long last_value = 0;
        String old_value = SettingEntity.loadModuleStatisticNetworkUpdateTimestamp(
                analyzeSubjectRoot(), moduleName_selected);
        if (SPStringUtil.isEmpty(old_value)) {
            last_value = 0;
        } else {
            last_value = SPStringUtil.toLong(old_value);
        }
        long now = MyUtil.currentTimeStamp();
        // A stored time later than now counts as due. For example, a last refresh at 1000 and now
        // at 3601000 give 3600000, which is not below the hour, so a refresh is due.
        if (now < last_value) {
            return true;
        }
        long space = now - last_value;
        if (space < 3600000L) {
            return false;
        }
        return true;
    }

    // 获取当的 qa 统计数据
    public void triggerReadQAStatistic() {
        if (parent_activity == null) {
            return;
        }
        // Reloads the map on a worker thread; the selection area is redrawn afterwards only while
        // the answer is shown.
        new Thread() {
            @Override
            public void run() {
                try {
                    threadReadQAStatistic();
                } catch (Exception e) {
                    LogUtil.printError(e);
                }
                parent_activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (is_show_answer) {
                                updateSelectionArea();
                            }
                        } catch (Exception e) {
                            LogUtil.printError(e);
                        }
                    }
                });
            }
        }.start();
    }

    public void threadReadQAStatistic() {
        loadQAStatisticMap();
    }

    public void updateTopSiftArea() {
        if (ll_review == null
                || rl_subject_nav == null
                || tv_more == null) {
            return;
        }
        // When hidden, the filter row and subject navigation are gone and the button shows the
        // filter label. When shown, both are visible, the button shows the hide label, and the
        // check icons mirror the option flags.
        if (is_show_nav == false) {
            ll_review.setVisibility(GONE);
            rl_subject_nav.setVisibility(GONE);
            tv_more.setText("筛选");
        } else {
            ll_review.setVisibility(VISIBLE);
            rl_subject_nav.setVisibility(VISIBLE);
            tv_more.setText("隐藏");
            if (is_option_all) {
                if (iv_option_all != null) {
                    iv_option_all.setBackgroundResource(R.mipmap.icon_check_selected_green);
                }
            } else {
                if (iv_option_all != null) {
                    iv_option_all.setBackgroundResource(R.mipmap.icon_check_normal_gray);
                }
            }
            if (is_option_focus) {
                if (iv_option_focus != null) {
                    iv_option_focus.setBackgroundResource(R.mipmap.icon_check_selected_green);
                }
            } else {
                if (iv_option_focus != null) {
                    iv_option_focus.setBackgroundResource(R.mipmap.icon_check_normal_gray);
                }
            }
            if (is_option_part) {
                if (iv_option_part != null) {
                    iv_option_part.setBackgroundResource(R.mipmap.icon_check_selected_green);
                }
            } else {
                if (iv_option_part != null) {
                    iv_option_part.setBackgroundResource(R.mipmap.icon_check_normal_gray);
                }
            }
            if (is_option_known) {
                if (iv_option_known != null) {
                    iv_option_known.setBackgroundResource(R.mipmap.icon_check_selected_green);
                }
            } else {
                if (iv_option_known != null) {
                    iv_option_known.setBackgroundResource(R.mipmap.icon_check_normal_gray);
                }
            }
            if (is_option_simple) {
                if (iv_option_simple != null) {
                    iv_option_simple.setBackgroundResource(R.mipmap.icon_check_selected_green);
                }
            } else {
                if (iv_option_simple != null) {
                    iv_option_simple.setBackgroundResource(R.mipmap.icon_check_normal_gray);
                }
            }
            // The subject navigation is refreshed only while the top area is shown.
            updateSubjectNavView();
        }
    }

    private void updateSubjectNavView() {
        if (subject_nav_view == null) {
            initSubjectNavView();
            if (subject_nav_view == null) {
                return;
            }
        }
        if (rl_subject_nav != null) {
            rl_subject_nav.setVisibility(VISIBLE);
        }
        // Without a root, the selected subject acts as the navigation root with no item
        // highlighted; otherwise the root is shown with the selected subject highlighted.
        if (SPStringUtil.isEmpty(subject_root)) {
            subject_nav_view.subject_root = subject_selected;
            subject_nav_view.navitem_selected = "";
        } else {
            subject_nav_view.subject_root = subject_root;
            subject_nav_view.navitem_selected = subject_selected;
        }
        subject_nav_view.is_qa_index = true;
        subject_nav_view.triggerUpdateUI();
    }

    private void initSubjectNavView() {
        subject_nav_view = (SubjectNavView) findViewById(R.id.subject_nav_view);
        if (subject_nav_view == null) {
            return;
        }
        subject_nav_view.parent_activity = parent_activity;
        // Knowledge taps and item taps from the navigation both end in clickTag.
        subject_nav_view.setOnMyViewListener(new SPListenerHolder.onViewListener() {
            @Override
            public void onClickItem(String tag, String object, int seq) {
                clickItemBySubjectNavView(tag, object, seq);
            }
        });
    }

    private void clickItemBySubjectNavView(String tag, String object, int clicked_seq) {
        String selection = SPStringUtil.checkNull(tag);
        if (SPStringUtil.isEmpty(selection)) {
            return;
        }
        if (selection.equals("event-knowledge-singleclick")) {
            clickTag(object);
        } else if (selection.equals("event-item-singleclick")) {
            clickTag(object);
        }
    }

    private void clickTag(String tag) {
        // The tag has the form "selected#@root": "A#@B" gives subject_selected A and subject_root
        // B. Nulling profile_list then forces a rebuild for the new subject.
        subject_selected = SPStringUtil.checkNull(
                SPStringUtil.analyzeFirstStringPart(tag, "#@")).trim();
        subject_root = SPStringUtil.checkNull(
                SPStringUtil.analyzeSecondStringPartWithNull(tag, "#@")).trim();
        profile_list = null;
        triggerUpdateUI();
    }

    private void prevPic() {
        if (pic_url_list == null || pic_url_list.size() <= 1) {
            ToastUtil.show("没有更多图片了");
            return;
        }

        // Walks the filled slots in order, remembering the last one before the current slot. With
        // filled slots 0, 3 and 6 and seq_pic 6 it moves to 3; with seq_pic 0 it shows a
        // first-picture toast instead.
        int last_url = -1;
        int first_url = -1;
        int prev_seq = seq_pic;
        for (int i = 0; i < pic_url_list.size(); i++) {
            String this_url = SPStringUtil.checkNull(pic_url_list.get(i)).trim();
            if (SPStringUtil.isEmpty(this_url) || this_url.equals("-")) {
                continue;
            }
            if (first_url == -1) {
                first_url = i;
            }
            if (prev_seq == first_url) {
                ToastUtil.show("已经是第一张了");
                return;
            }
            if (prev_seq == i) {
                break;
            }
            last_url = i;
        }
        seq_pic = last_url;
        clickPicture(seq_pic);
    }

    private void prevHandle() {
        // While the picture overlay is open, a downward swipe pages pictures instead of entries.
        if (is_web_pic_visible == true) {
            prevPic();
            return;
        }
        if (profile_list == null || profile_list.size() == 0) {
            ToastUtil.show("暂无更多数据");
        } else if (seq_selected == 0) {
            showHintView("\n\n已经是第一个了\n\n");
        } else {
            seq_selected = MyUtil.prevSeq(seq_selected, profile_list.size());
            switchHandle();
        }
    }

    private void nextPic() {
        if (pic_url_list == null || pic_url_list.size() <= 1) {
            ToastUtil.show("没有更多图片了");
            return;
        }

        // Finds the first filled slot after the current one. With filled slots 0, 3 and 6 and
        // seq_pic 3 it moves to 6; with seq_pic 6, the last filled slot, it shows a last-picture
        // toast.
        int last_url = -1;
        int find_next = 1;
        int find_current = 0;
        int next_seq = -1;
        int current_seq = seq_pic;
        for (int i = 0; i < pic_url_list.size(); i++) {

            String this_url = SPStringUtil.checkNull(pic_url_list.get(i)).trim();
            if (SPStringUtil.isEmpty(this_url) || this_url.equals("-")) {
                continue;
            }
            if (find_next == 1 && find_current == 1) {
                next_seq = i;
                find_next = 0;
            }
            if (current_seq == i) {
                find_current = 1;
                find_next = 1;
            }
            last_url = i;
        }
        if (current_seq == last_url) {
            ToastUtil.show("已经是最后一张了");
            return;
        }

        seq_pic = next_seq;
        clickPicture(seq_pic);
    }

    private void nextHandle() {
        if (is_web_pic_visible == true) {
            nextPic();
            return;
        } else if (profile_list == null || profile_list.size() == 0) {
            ToastUtil.show("暂无更多数据");
        } else if (seq_selected == profile_list.size() - 1) {
            showHintView("\n\n已经是最后一个了\n\n");
        } else if (is_show_answer
                && SettingEntity.isNeedMarkedWhenSwitch("common", "qa", true)
                && is_marked == false) {
            // Reached when the answer is revealed, the entry carries no mark, and the
            // mark-before-switch setting for common qa is on.
            ToastUtil.show("先在底部标记之后，才能下一个");
        } else {
            seq_selected = MyUtil.nextSeq(seq_selected, profile_list.size());
            switchHandle();
        }
    }

    private void moveHandleByProfile(int seq) {
        // Jumps to the given index only when it is valid for profile_list.
        if (!MyUtil.isValidListAndSeqByOutline(profile_list, seq)) {
            ToastUtil.show("\n切换未成功\n");
            return;
        }
        seq_selected = seq;
        switchHandle();
    }

    private void switchHandle() {
        // Full reload and redraw; the host is then told that the entry changed.
        triggerUpdateUI();
        if (viewListener != null) {
            viewListener.onClickItem("event-switch", "", 0);
        }
    }

    private void showHintView(String hint) {
        // The hint view is looked up once and closes itself through its listener, which clears the
        // visible flag.
        if (is_hint_view_visible) {
            return;
        }
        if (hint_view == null) {
            rl_hint_view = (RelativeLayout) findViewById(R.id.rl_hint_view);
            hint_view = (HintViewWithTimer) findViewById(R.id.hint_view);
            hint_view.parent_activity = parent_activity;
            hint_view.is_transparent = false;
            if (hint_view != null) {
                hint_view.setOnMyListener(new SPListenerHolder.onViewListener() {
                    @Override
                    public void onClickItem(String tag, String object, int seq) {
                        hideHintView();
                    }
                });
            }
        }
        is_hint_view_visible = true;
        if (rl_hint_view != null) {
            rl_hint_view.setVisibility(VISIBLE);
        }
        if (hint_view != null) {
            hint_view.hint_text = SPStringUtil.checkNull(hint);
            hint_view.updateUI();
        }
    }

    private void hideHintView() {
        is_hint_view_visible = false;
        if (rl_hint_view != null) {
            rl_hint_view.setVisibility(GONE);
        }
        if (hint_view != null) {
            hint_view.stopTimer();
        }
    }

    public void updateAudioOnceManageEntity(boolean is_click) {
        // Creates the narration entity on first use; otherwise stops the current playback before
        // loading new paragraphs.
        if (audio_entity == null) {
            initAudioManagementEntity();
        } else {
            stopAutoAudio();
        }
        audio_entity.updateEntity();
        // is_click picks the audioclick text instead of audioplain. An empty text gives an empty
        // list, and then nothing plays.
        List<ParagraphBean> list = makeAudioParagraphList(material_outline, is_click);
        String this_stat = "";
        if (material_outline != null) {
            this_stat = SPStringUtil.checkNull(material_outline.getAudiostat());
        }
        // A "neverend" in the audio stat sets the entity's is_never_endding flag, with
        // is_all_cycle on; playback starts at paragraph 0 when there is one.
        boolean is_cycle = this_stat.contains("neverend");
        audio_entity.is_all_cycle = true;
        audio_entity.is_never_endding = is_cycle;
        audio_entity.paragraph_list = list;
        if (list != null && list.size() > 0) {
            audio_entity.clickPlayOrPause(0);
        }
    }

    private void initAudioManagementEntity() {
        audio_entity = new AudioManageNewEntity();
        if (audio_entity == null) {
            return;
        }
        audio_entity.parent_activity = parent_activity;
    }

    //生成音频段落列表
    public static List<ParagraphBean> makeAudioParagraphList(
            OutlineBean outline, boolean is_click) {
        // Splits the chosen text on "]]" into one paragraph per segment, numbered from 0, so
        // "one]]two" gives paragraphs 0 and 1. An empty text gives an empty processed list; null
        // is returned only when a non-empty text splits into nothing.
        String text = "";
        String text_click = "";
        if (outline != null) {
            text = SPStringUtil.checkNull(outline.getAudioplain());
            text_click = SPStringUtil.checkNull(outline.getAudioclick());
        }
        if (is_click) {
            text = text_click;
        }
        List<ParagraphBean> list = new ArrayList<ParagraphBean>();
        if (!SPStringUtil.isEmpty(text)) {
            List<String> text_list = SPStringUtil.stringToList(text, "]]");
            if (text_list == null || text_list.size() == 0) {
                return null;
            }
            int i = 0;
            for (int j = 0; j < text_list.size(); j++) {
                String audio_text = SPStringUtil.checkNull(text_list.get(j));
                SPLanguageUtil.addAudioVoidParagraph(list, audio_text, i, false);
                i++;
            }
        }
        SPLanguageUtil.analyzeAllAudioTextInList(list);
        ParagraphAreaView.checkParagraphListType(list);
        return list;
    }

    //生成音频段落列表
    public List<ParagraphBean> makeAudioParagraphList2(boolean is_click) {
        // Unlike makeAudioParagraphList, an empty audioclick here falls back to audioplain.
        String text = "";
        String text_click = "";
        if (material_outline != null) {
            text = SPStringUtil.checkNull(material_outline.getAudioplain());
            text_click = SPStringUtil.checkNull(material_outline.getAudioclick());
            if (SPStringUtil.isEmpty(text_click)) {
                text_click = text;
            }
        }
        if (is_click) {
            text = text_click;
        }

        // Text containing the gw-usingkey marker ends up empty, so such entries produce an empty
        // list.
        if (text.contains("gw-usingkey")) {
            String kiobject_id = SPStringUtil.checkNull(material_outline.getKey());
            if (text.contains("##")) {
                text = SPStringUtil.analyzeSecondStringPartWithNull(text, "##");
                text = SPStringUtil.analyzeFirstStringPart(text, "]]");
            }
            text = "";
        }
        List<ParagraphBean> list = new ArrayList<ParagraphBean>();
        if (!SPStringUtil.isEmpty(text)) {
            List<String> text_list = SPStringUtil.stringToList(text, "]]");
            if (text_list == null || text_list.size() == 0) {
                return null;
            }
            int i = 0;
            for (int j = 0; j < text_list.size(); j++) {
                String audio_text = SPStringUtil.checkNull(text_list.get(j));
                SPLanguageUtil.addAudioVoidParagraph(list, audio_text, i, false);
                i++;
            }
        }
        SPLanguageUtil.analyzeAllAudioTextInList(list);
        ParagraphAreaView.checkParagraphListType(list);
        return list;
    }

    public List<ParagraphBean> makeAudioParagraphListByModuleVideoPager() {
        // Starts from an empty text, so it returns the processed empty list.
        String text = "";
        List<ParagraphBean> list = new ArrayList<ParagraphBean>();
        if (!SPStringUtil.isEmpty(text)) {
            List<String> text_list = SPStringUtil.stringToList(text, "]]");
            if (text_list == null || text_list.size() == 0) {
                return null;
            }
            int i = 0;
            for (int j = 0; j < text_list.size(); j++) {
                String audio_text = SPStringUtil.checkNull(text_list.get(j));
                SPLanguageUtil.addAudioVoidParagraph(list, audio_text, i, false);
                i++;
            }
        }
        SPLanguageUtil.analyzeAllAudioTextInList(list);
        ParagraphAreaView.checkParagraphListType(list);
        return list;
    }

    private void updateAudioEntityByShowAnswer(int seq) {
        // Applause plays once: the never-ending, all-cycle and one-cycle flags are all cleared
        // before the single paragraph starts.
        if (audio_entity_selection == null) {
            initAudioManagementEntityByShowAnswer();
        } else {
            stopAutoAudioByShowAnswer();
        }
        audio_entity_selection.updateEntity();

        audio_entity_selection.is_never_endding = false;
        audio_entity_selection.is_all_cycle = false;
        audio_entity_selection.is_one_cycle = false;

        List<ParagraphBean> list = makeParagraphListAudioBySelection(is_never_ending);
        audio_entity_selection.paragraph_list = list;
        if (list != null && list.size() > 0) {
            audio_entity_selection.clickPlayOrPause(0);
        }
    }

    private void initAudioManagementEntityByShowAnswer() {
        audio_entity_selection = new AudioManageNewEntity();
        if (audio_entity_selection == null) {
            return;
        }
        audio_entity_selection.parent_activity = parent_activity;
    }

    //生成答对时的音效段落列表
    public static List<ParagraphBean> makeParagraphListAudioBySelection(boolean is_never_endding) {
        List<ParagraphBean> list = new ArrayList<ParagraphBean>();
        int i = 0;
        // Uses the per-subject answer-right sound setting, or the built-in sound text when that
        // setting is empty, as a single non-title paragraph.
        String audio_text = SettingEntity.loadSoundAnswerRight(SettingEntity.loadSubject());
        if (SPStringUtil.isEmpty(audio_text)) {
            audio_text = "gw-sound=喝彩掌声 开场掌声声音音效";
        }
        boolean is_title = false;
        SPLanguageUtil.addAudioVoidParagraph(list, audio_text, i++, is_title);
        SPLanguageUtil.analyzeAllAudioTextInList(list);
        ParagraphAreaView.checkParagraphListType(list);
        return list;
    }

    public int analyzeSeqAnswer(String text) {
        // Scans the format items for "answer=N", and when several appear the last one wins.
        // "answer=2" gives 2, so choice B is correct; empty text or no such item gives -1.
        if (SPStringUtil.isEmpty(text)) {
            return -1;
        }
        int answer = -1;
        List<String> format_list = SPStringUtil.stringToListWithFormat(text);
        if (format_list == null) {
            return answer;
        }
        for (int i = 0; i < format_list.size(); i++) {
            String result = SPStringUtil.checkNull(format_list.get(i)).trim();
            if (SPStringUtil.isEmpty(result)) {
                continue;
            }
            if (result.startsWith("answer=")) {
                result = result.replace("answer=", "").trim();
                answer = SPStringUtil.toInteger(result);
            }
        }
        return answer;
    }

    public void clickMore(String action, String value) {
        if (viewListener != null) {
            viewListener.onClickItem(action, value, 0);
        }
    }

    public void clickAction() {
        String click_url = "";
        String click_caption = "";
        String click_stat = "";
        if (material_outline != null) {
            click_url = SPStringUtil.checkNull(material_outline.getClickurl());
            click_caption = SPStringUtil.checkNull(material_outline.getClickcaption());
            click_stat = SPStringUtil.checkNull(material_outline.getClickstat());
        }
        // With a click URL, the linked pages open through openWebMultiActivity; without one, a
        // failure toast is shown.
        if (SPStringUtil.isEmpty(click_url)) {
            ToastUtil.show(Constants.SP_Hint_Operation_Unsuccessful);
        } else {
            List<OutlineBean> url_list = SPPictureEmbeddedView.analyzeProfileList(
                    click_url, click_caption, click_stat);
            SPViewUtil.openWebMultiActivity(parent_activity, url_list, false);
        }
    }

    public void clickOutline() {
        if (viewListener != null) {
            viewListener.onClickItem("event-qaitem-singleclick", "", -1);
        }
    }

    private void clickShowAnswer() {
        // Reveals the answer and switches narration to the click audio. The background is redrawn
        // only for noanswerbk entries, the one case where it changes on reveal, and the rest of
        // the QA area is then rebuilt.
        is_show_answer = true;
        updateAudioOnceManageEntity(true);
        material_stat = SPStringUtil.checkNull(material_stat);
        if (material_stat.contains("noanswerbk")) {
            updateBK();
        }
        updateQAArea();
    }

    public void updateMarkAreaView() {
        if (rl_mark_area == null) {
            return;
        }
        // With no key there are no marks, so the mark area and the done badge are both hidden.
        if (SPStringUtil.isEmpty(qa_key)) {
            rl_mark_area.setVisibility(GONE);
            rl_donetext.setVisibility(GONE);
        } else {
            rl_mark_area.setVisibility(VISIBLE);
            rl_donetext.setVisibility(VISIBLE);
            if (mark_area_view == null) {
                initMarkAreaView();
                if (mark_area_view == null) {
                    return;
                }
            }
            // The four mark states are read for qa_key, and any one of them makes the entry count
            // as marked for nextHandle.
            boolean isMaster = isMaster(analyzeSubjectRoot(),
                    moduleName_selected, qa_key);
            boolean isKnown = isKnown(analyzeSubjectRoot(),
                    moduleName_selected, qa_key);
            boolean isPart = isPart(analyzeSubjectRoot(),
                    moduleName_selected, qa_key);
            boolean isFocus = isFocus(analyzeSubjectRoot(),
                    moduleName_selected, qa_key);
            if (isMaster || isKnown || isPart || isFocus) {
                is_marked = true;
            } else {
                is_marked = false;
            }
            mark_area_view.isMaster = isMaster;
            // The known mark is shown in the view's simple slot, while master is backed by the
            // stored simple tag, as markMaster shows.
            mark_area_view.isSimple = isKnown;
            mark_area_view.isPart = isPart;
            mark_area_view.isFocus = isFocus;
            mark_area_view.is_show_next = false;
            mark_area_view.is_show_tag = false;
            mark_area_view.is_four_button = true;
            mark_area_view.sentence_chn = qa_key;
            mark_area_view.updateUI();
            ParagraphAreaAdapter.updateDoneTextAreaBy4(rl_donetext, iv_donetext,
                    isMaster, isKnown, isPart, isFocus);
        }

    }

    private void initMarkAreaView() {
        // Looked up once; later calls return at once, and its button taps go to
        // clickItemByMarkAreaView.
        if (mark_area_view != null) {
            return;
        }
        mark_area_view = (MarkAreaView) findViewById(R.id.mark_area_view);
        if (mark_area_view == null) {
            return;
        }
        mark_area_view.parent_activity = parent_activity;
        mark_area_view.setOnMyViewListener(new SPListenerHolder.onViewListener() {
            @Override
            public void onClickItem(String tag, String object, int seq) {
                clickItemByMarkAreaView(tag, object, seq);
            }
        });
    }

    public void clickItemByMarkAreaView(String tag, String object, int seq) {
        String selection = SPStringUtil.checkNull(tag);
        if (SPStringUtil.isEmpty(selection)) {
            return;
        }
        // Button-to-mark mapping: master goes to clickMaster, simple to clickKnown, and part and
        // focus to their own methods.
        if (selection.equals("event-master-singleclick")) {
            clickMarkMaster();
        } else if (selection.equals("event-simple-singleclick")) {
            clickMarkSimple();
        } else if (selection.equals("event-part-singleclick")) {
            clickMarkPart();
        } else if (selection.equals("event-focus-singleclick")) {
            clickMarkFocus();
        }

    }

    private String analyzeSubjectRoot() {
        // With subject_root "" and subject_selected "X" this gives "X"; a non-empty root takes
        // precedence over the selection.
        return SPStringUtil.isEmpty(subject_root) ? subject_selected : subject_root;
    }

    private void clickMarkMaster() {
        // Each mark button writes the mark and then refreshes the mark view, which also updates
        // is_marked so nextHandle can move on.
        clickMaster(analyzeSubjectRoot(), moduleName_selected, qa_key);
        updateMarkAreaView();
    }

    private void clickMarkSimple() {
        clickKnown(analyzeSubjectRoot(), moduleName_selected, qa_key);
        updateMarkAreaView();
    }

    private void clickMarkPart() {
        clickPart(analyzeSubjectRoot(), moduleName_selected, qa_key);
        updateMarkAreaView();
    }

    private void clickMarkFocus() {
        clickFocus(analyzeSubjectRoot(), moduleName_selected, qa_key);
        updateMarkAreaView();
    }

    public static void clickMaster(String subject, String module, String qa_key) {
        // Writes the mark and flags the subject's user data for upload; the mark helper sets the
        // same flag as well.
        markMaster(subject, module, qa_key);
        SettingEntity.setIsNeedUploadUserData(subject, true);
    }

    public static void markMaster(String subject, String module, String qa_key) {
        // Empty keys are ignored. The master mark is stored under statistic-done with the tag
        // simple, which isMaster reads back.
        if (SPStringUtil.isEmpty(qa_key)) {
            return;
        }
        List<String> key_list = new ArrayList<String>();
        key_list.add(qa_key);
        StatisticEntity.markObjectBatch(subject, key_list,
                module, "statistic-done", "simple");
        SettingEntity.setIsNeedUploadUserData(subject, true);
    }

    public static boolean isMaster(String subject, String module, String qa_key) {
        // Reads the simple tag under statistic-done, the same pair that markMaster writes.
        return StatisticEntity.isObjectMarked(subject, module,
                "statistic-done", qa_key, "simple");
    }

    public static void clickKnown(String subject, String module, String qa_key) {
        markKnown(subject, module, qa_key);
        SettingEntity.setIsNeedUploadUserData(subject, true);
    }

    public static void markKnown(String subject, String module, String qa_key) {
        // Stored with the tag known; the view's simple button reaches this through clickKnown.
        if (SPStringUtil.isEmpty(qa_key)) {
            return;
        }
        List<String> key_list = new ArrayList<String>();
        key_list.add(qa_key);
        StatisticEntity.markObjectBatch(subject, key_list,
                module, "statistic-done", "known");
        SettingEntity.setIsNeedUploadUserData(subject, true);
    }

    public static boolean isKnown(String subject, String module, String qa_key) {
        return StatisticEntity.isObjectMarked(subject, module,
                "statistic-done", qa_key, "known");
    }

    public static void clickPart(String subject, String module, String qa_key) {
        markPart(subject, module, qa_key);
        SettingEntity.setIsNeedUploadUserData(subject, true);
    }

    public static void markPart(String subject, String module, String qa_key) {
        // Stored with the tag part under statistic-done, the pair that isPart reads.
        if (SPStringUtil.isEmpty(qa_key)) {
            return;
        }
        List<String> key_list = new ArrayList<String>();
        key_list.add(qa_key);
        StatisticEntity.markObjectBatch(subject, key_list,
                module, "statistic-done", "part");
        SettingEntity.setIsNeedUploadUserData(subject, true);
    }

    public static boolean isPart(String subject, String module, String qa_key) {
        return StatisticEntity.isObjectMarked(subject, module,
                "statistic-done", qa_key, "part");
    }

    public static void clickFocus(String subject, String module, String qa_key) {
        markFocus(subject, module, qa_key);
        SettingEntity.setIsNeedUploadUserData(subject, true);
    }

    public static void markFocus(String subject, String module, String qa_key) {
        // Stored with the tag focus under statistic-done, the pair that isFocus reads.
        if (SPStringUtil.isEmpty(qa_key)) {
            return;
        }
        List<String> key_list = new ArrayList<String>();
        key_list.add(qa_key);
        StatisticEntity.markObjectBatch(subject, key_list,
                module, "statistic-done", "focus");
        SettingEntity.setIsNeedUploadUserData(subject, true);
    }

    public static boolean isFocus(String subject, String module, String qa_key) {
        // Unlike the other three checks, an empty key returns false here without a lookup.
        if (SPStringUtil.isEmpty(qa_key)) {
            return false;
        }
        return StatisticEntity.isObjectMarked(subject, module,
                "statistic-done", qa_key, "focus");
    }

    public void clickOpenWord() {
        // Opens the related-word screen for the current entry, passing this view's subject, module
        // and category.
        ModuleVideoPager.clickOpenWord(parent_activity,
                material_outline, analyzeSubject(),
                moduleName_selected, categoryID_selected,
                "qa");
    }

    public void clickOpenWordGroup() {
        ModuleVideoPager.clickOpenWordGroup(parent_activity,
                material_outline);
    }

    public void clickOpenOral() {
        ModuleVideoPager.clickOpenOral(parent_activity,
                material_outline);
    }

    public void clickOpenSubjectQA() {
        // Opens the QA screen linked from the entry's subject key; a missing entry shows a failure
        // toast.
        if (material_outline == null) {
            ToastUtil.show(Constants.SP_Hint_Common_Unsuccessful);
            return;
        }
        String link = SPStringUtil.checkNull(material_outline.getSubjectkey());
        openSubjectQAActivity(parent_activity, link);
    }

    public static void openSubjectQAActivity(Activity activity, String link) {
        if (SPStringUtil.isEmpty(link) || activity == null) {
            ToastUtil.show(Constants.SP_Hint_Common_Unsuccessful);
            return;
        }
        // After adjustSubjectText, a result containing "#@" is read as "subject#@category" in its
        // first "]]" segment, so "S#@C]]rest" opens subject S with category C. Without "#@", the
        // whole trimmed text is the subject and the category is empty.
        String result = SubjectMapView.adjustSubjectText(link);
        String subject = "";
        String category = "";
        if (result.contains("#@")) {
            String first_part = SPStringUtil.analyzeFirstStringPart(result, "]]");
            subject = SPStringUtil.checkNull(
                    SPStringUtil.analyzeFirstStringPart(first_part, "#@")).trim();
            category = SPStringUtil.checkNull(
                    SPStringUtil.analyzeSecondStringPartWithNull(first_part, "#@")).trim();
        } else {
            subject = result.trim();
            category = "";
        }
        SPViewUtil.openSubjectQAActivity(activity, category, subject);
    }

    public void clickShowSubjectList() {
        // The title's left button acts as a back button when is_need_back is set and as a subject
        // switcher otherwise; either way the host receives the event.
        if (is_need_back) {
            if (viewListener != null) {
                viewListener.onClickItem("event-page-back", "", 0);
            }
        } else {
            if (viewListener != null) {
                viewListener.onClickItem("event-show-subject-switch", "", 0);
            }
        }
    }

    public void clickOptionAll() {
        // Tapping the active option does nothing. Otherwise the option becomes the only active
        // one, its tag is set, and the list is rebuilt.
        if (is_option_all) {
            return;
        }
        is_option_all = true;
        is_option_focus = false;
        is_option_part = false;
        is_option_known = false;
        is_option_simple = false;
        selected_marked_tag = "all";
        profile_list = null;
        triggerUpdateUI();
    }

    public void clickOptionFocus() {
        if (is_option_focus) {
            return;
        }
        is_option_all = false;
        is_option_focus = true;
        is_option_part = false;
        is_option_known = false;
        is_option_simple = false;
        selected_marked_tag = "focus";
        profile_list = null;
        triggerUpdateUI();
    }

    public void clickOptionPart() {
        if (is_option_part) {
            return;
        }
        is_option_all = false;
        is_option_focus = false;
        is_option_part = true;
        is_option_known = false;
        is_option_simple = false;
        selected_marked_tag = "part";
        profile_list = null;
        triggerUpdateUI();
    }

    public void clickOptionKnown() {
        if (is_option_known) {
            return;
        }
        is_option_all = false;
        is_option_focus = false;
        is_option_part = false;
        is_option_known = true;
        is_option_simple = false;
        selected_marked_tag = "known";
        profile_list = null;
        triggerUpdateUI();
    }

    public void clickOptionSimple() {
        if (is_option_simple) {
            return;
        }
        is_option_all = false;
        is_option_focus = false;
        is_option_part = false;
        is_option_known = false;
        is_option_simple = true;
        selected_marked_tag = "simple";
        profile_list = null;
        triggerUpdateUI();
    }

    public void clickControlNav() {
        // Flips is_show_nav and repaints the top area.
        if (is_show_nav) {
            is_show_nav = false;
            updateTopSiftArea();
        } else {
            is_show_nav = true;
            updateTopSiftArea();
        }
    }

    private void clickDetailMask() {
    }

    public void clickPicture(int seq) {
        // The picture slots passed here are indices into pic_url_list.
        clickViewPicture(seq);
    }

    public void clickPicMask() {
        hideWebPicArea();
    }

    public void clickViewPicture(int seq_pic) {
        // Builds the picture list on demand. An invalid slot falls back to slot 0, and the
        // description at the chosen index is shown with the picture.
        if (pic_url_list == null || pic_url_list.size() == 0) {
            analyzePicList();
        }
        if (pic_url_list == null || pic_url_list.size() == 0) {
            ToastUtil.show("没有找到图片");
            return;
        }
        if (MyUtil.isValidListAndSeqByString(pic_url_list, seq_pic)) {
            this.seq_pic = seq_pic;
        } else {
            this.seq_pic = 0;
        }
        String this_url = pic_url_list.get(this.seq_pic);
        String this_desc = "";
        if (MyUtil.isValidListAndSeqByString(pic_desc_list, this.seq_pic)) {
            this_desc = pic_desc_list.get(this.seq_pic);
        }
        showWebPicArea(this_url, this_desc);
    }

    public void analyzePicList() {
        // Runs once per entry: a non-empty list is kept as it is, and analyzeMaterial empties it
        // when the entry changes.
        if (pic_url_list == null || pic_desc_list == null) {
            pic_url_list = new ArrayList<String>();
            pic_desc_list = new ArrayList<String>();
            if (pic_url_list == null || pic_desc_list == null) {
                return;
            }
        } else {
            if (pic_url_list != null && pic_url_list.size() > 0) {
                return;
            }
        }

        //bk0
        if (SPStringUtil.isEmpty(bk0_url)) {
            pic_url_list.add("-");
        } else {
            pic_url_list.add(bk0_url);
        }
        //bk1
        if (SPStringUtil.isEmpty(bk1_url)) {
            pic_url_list.add("-");
        } else {
            pic_url_list.add(bk1_url);
        }
        //bk2
        if (SPStringUtil.isEmpty(bk2_url)) {
            pic_url_list.add("-");
        } else {
            pic_url_list.add(bk2_url);
        }

        // Slots 0 to 2 now hold the backgrounds, with "-" placeholders for empty ones, so every
        // slot keeps its fixed index.
        String type = "";
        if (material_outline != null) {
            type = SPStringUtil.checkNull(material_outline.getType()).trim();
        }

        // For videoqa the above slots 3 to 5 are placeholders, since weburl there is the video
        // page. Slots 6 to 8 then hold the below pictures and 9 to 11 the covers.
        if (type.equals("videoqa")) {
            pic_url_list.add("-");
            pic_url_list.add("-");
            pic_url_list.add("-");
        } else {
            //above11
            if (SPStringUtil.isEmpty(above_url11)) {
                pic_url_list.add("-");
            } else {
                pic_url_list.add(above_url11);
            }
            //above21
            if (SPStringUtil.isEmpty(above_url21)) {
                pic_url_list.add("-");
            } else {
                pic_url_list.add(above_url21);
            }
            //above22
            if (SPStringUtil.isEmpty(above_url22)) {
                pic_url_list.add("-");
            } else {
                pic_url_list.add(above_url22);
            }
        }
        //below11
        if (SPStringUtil.isEmpty(below_url11)) {
            pic_url_list.add("-");
        } else {
            pic_url_list.add(below_url11);
        }
        //below21
        if (SPStringUtil.isEmpty(below_url21)) {
            pic_url_list.add("-");
        } else {
            pic_url_list.add(below_url21);
        }
        //below22
        if (SPStringUtil.isEmpty(below_url22)) {
            pic_url_list.add("-");
        } else {
            pic_url_list.add(below_url22);
        }

        //cover0
        if (SPStringUtil.isEmpty(cover0_url)) {
            pic_url_list.add("-");
        } else {
            pic_url_list.add(cover0_url);
        }
        //cover1
        if (SPStringUtil.isEmpty(cover1_url)) {
            pic_url_list.add("-");
        } else {
            pic_url_list.add(cover1_url);
        }
        //cover2
        if (SPStringUtil.isEmpty(cover2_url)) {
            pic_url_list.add("-");
        } else {
            pic_url_list.add(cover2_url);
        }

        // Real pictures are counted first so each description can read "n/total". If only bk0 and
        // below11 are filled, the total is 2, slot 0 gets "1/2", slot 6 gets "2/2", and seq_pic
        // becomes 0.
        List<String> comment_list = SPStringUtil.stringToList(pic_comment, "]]");
        int first_pic = -1;
        int total_pic = 0;
        for (int i = 0; i < pic_url_list.size(); i++) {
            String url = SPStringUtil.checkNull(pic_url_list.get(i)).trim();
            if (!url.trim().equals("-")) {
                if (first_pic == -1) {
                    first_pic = i;
                }
                total_pic++;
            }
        }
        int my_seq = 0;
        for (int i = 0; i < pic_url_list.size(); i++) {
            String url = SPStringUtil.checkNull(pic_url_list.get(i)).trim();
            url = url.trim();
            if (SPStringUtil.isEmpty(url) || url.equals("-")) {
                pic_desc_list.add("");
                continue;
            }
            my_seq++;
            String comment = "";
            // Captions are matched by slot index, not by picture number.
            if (MyUtil.isValidListAndSeqByString(comment_list, i)) {
                comment = SPStringUtil.checkNull(comment_list.get(i));
            }
            // Slot prefixes are removed and the =n= and -n- markers become line breaks; a caption
            // of "-" counts as none.
            comment = comment.replace("bk=", "").replace("above=", "").replace("below=", "")
                    .replace("cover=", "").replace("=n=", "\n").replace("-n-", "\n");
            comment = comment.trim();
            if (SPStringUtil.isEmpty(comment) || comment.equals("-")) {
                comment = "";
            }
            String desc = my_seq + "/" + total_pic;
            if (!SPStringUtil.isEmpty(comment)) {
                desc = desc + "  " + comment;
            }
            pic_desc_list.add(desc);
        }
        // The local count shadows the field until it is assigned here.
        this.total_pic = total_pic;
        seq_pic = first_pic;
    }

    public void needRefreshData() {
        // Only raises the static flag; the next threadUpdateDataByHome pass acts on it.
        is_refresh_all_qa = true;
    }

    public void onResume() {
    }

    public void onPause() {
        // Stops narration, applause and the embedded video when the host pauses.
        stopAll();
    }

    public void stopAll() {
        stopAutoAudio();
        stopAutoAudioByShowAnswer();
        stopWebView();
    }

    public void stopAutoAudio() {
        // Stops any pending audio download and playback, then resets the entity's state so it can
        // be reused.
        if (audio_entity != null) {
            audio_entity.stopDownload();
            audio_entity.stopAudioPlay();
            audio_entity.statInit();
        }
    }

    public void stopAutoAudioByShowAnswer() {
        if (audio_entity_selection != null) {
            audio_entity_selection.stopDownload();
            audio_entity_selection.stopAudioPlay();
            audio_entity_selection.statInit();
        }
    }

    public void stopWebView() {
        if (my_web_view != null) {
            my_web_view.onStopWebView();
        }
    }

    public void onDestroy() {
    }

    public boolean handleWhenBackKeydown() {
        // Returns true when the back key closed the picture overlay, so the host can treat the key
        // as consumed.
        if (is_web_pic_visible == true) {
            hideWebPicArea();
            return true;
        }
        return false;
    }

    // 空方法选择性调用
    public void clickBkPic(int seq) {
    }

    @Override
    public void onClick(View v) {
        try {
            // Picture taps pass pic_url_list slots 3 to 8, matching analyzePicList, and background
            // taps go to clickBkPic. Any exception from a handler is logged, not rethrown.
            switch (v.getId()) {
                case R.id.iv_bk:
                    clickBkPic(0);
                    break;
                case R.id.iv_bk1:
                    clickBkPic(1);
                    break;
                case R.id.iv_bk2:
                    clickBkPic(2);
                    break;
                case R.id.rl_subject_list:
                    clickShowSubjectList();
                    break;
                case R.id.rl_more://管理选项区域
                    clickControlNav();
                    break;
                case R.id.rl_option_all:
                    clickOptionAll();
                    break;
                case R.id.rl_option_focus:
                    clickOptionFocus();
                    break;
                case R.id.rl_option_part:
                    clickOptionPart();
                    break;
                case R.id.rl_option_known:
                    clickOptionKnown();
                    break;
                case R.id.rl_option_simple:
                    clickOptionSimple();
                    break;
                case R.id.tv_action:
                    clickAction();
                    break;
                case R.id.tv_link0:
                    clickViewPicture(seq_pic);
                    break;
                case R.id.tv_link1:
                    clickOpenWord();
                    break;
                case R.id.tv_link2:
                    clickOpenWordGroup();
                    break;
                case R.id.tv_link3:
                    clickOpenOral();
                    break;
                case R.id.tv_link4:
                    clickOpenSubjectQA();
                    break;
                case R.id.tv_show_answer:
                    clickShowAnswer();
                    break;
                case R.id.iv_above_11:
                    clickPicture(3);
                    break;
                case R.id.iv_above_21:
                    clickPicture(4);
                    break;
                case R.id.iv_above_22:
                    clickPicture(5);
                    break;
                case R.id.iv_below_11:
                    clickPicture(6);
                    break;
                case R.id.iv_below_21:
                    clickPicture(7);
                    break;
                case R.id.iv_below_22:
                    clickPicture(8);
                    break;
                case R.id.rl_item1:
                    clickMySelectionItem(1);
                    break;
                case R.id.rl_item2:
                    clickMySelectionItem(2);
                    break;
                case R.id.rl_item3:
                    clickMySelectionItem(3);
                    break;
                case R.id.rl_item4:
                    clickMySelectionItem(4);
                    break;
                case R.id.rl_web_pic_mask:
                    clickPicMask();
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            LogUtil.printError(e.toString());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Only ACTION_UP can intercept. A recognised vertical swipe returns true and takes the
        // gesture from the children; taps and small moves return false, so child clicks still
        // work.
        if (is_need_updown_gesture == false) {
            return false;
        }
        boolean res = false;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float upX = ev.getX();
                float upY = ev.getY();
                if (moveX1 == -1) {
                    moveX1 = upX;
                    moveY1 = upY;
                } else {
                    moveX1 = -1;
                    moveY1 = -1;
                }

                break;
            case MotionEvent.ACTION_UP:
                float upX2 = ev.getX();
                float upY2 = ev.getY();
                res = handleMotion(downX, downY, upX2, upY2);
                break;
        }
        return res;
    }

    public boolean handleMotion(float x1, float y1, float x2, float y2) {
        // A vertical swipe needs more Y travel than the Min Y threshold and more Y than X; a
        // horizontal one is the mirror case. Down at (100, 800) and up at (120, 500) give 20 and
        // 300, a vertical swipe at typical densities. Horizontal swipes are recognised but not
        // consumed.
        float dis_x = Math.abs(x2 - x1);
        float dis_y = Math.abs(y2 - y1);
        // 上下滑动
        boolean is_updown_slide = false;
        if (dis_y > Min_Distance_Y_When_UpDown && dis_x < dis_y) {
            is_updown_slide = true;
        }
        // 左右滑动
        boolean is_leftright_slide = false;
        if (dis_x > Min_Distance_X_When_LeftRight && dis_y < dis_x) {
            is_leftright_slide = true;
        }
        if (is_updown_slide) {
            return handleMotionByUpDown(x1, y1, x2, y2);
        } else if (is_leftright_slide) {
            return false;
        }
        return false;
    }

    public boolean handleMotionByUpDown(float x1, float y1, float x2, float y2) {
        boolean is_upwards = false;
        // A finger moving up the screen, with y2 not greater than y1, goes to the next entry, and
        // moving down goes to the previous one. An exception still reports the gesture as
        // consumed.
        if (y2 > y1) {
            is_upwards = false;
        } else {
            is_upwards = true;
        }
        try {
            if (is_upwards) {
                slideUpwards();
            } else {
                slideDownwards();
            }
            return true;
        } catch (Exception e) {
            LogUtil.printError(e.toString());
            return true;
        }
    }

    public void slideUpwards() {
        nextHandle();
    }

    public void slideDownwards() {
        prevHandle();
    }

    public boolean handleMotionByLeftRight(float x1, float y1, float x2, float y2) {
        // Here x2 at or to the right of x1 counts as leftwards and calls slideToLeft; handleMotion
        // returns false for horizontal swipes instead of calling this method.
        boolean is_leftwards = false;
        if (x2 >= x1) {
            is_leftwards = true;
        } else {
            is_leftwards = false;
        }
        try {
            if (is_leftwards) {
                slideToLeft();
            } else {
                slideToRight();
            }
            return true;
        } catch (Exception e) {
            LogUtil.printError(e.toString());
            return true;
        }
    }

    public void slideToRight() {
    }

    public void slideToLeft() {
    }

}
