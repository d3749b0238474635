package com.zalrezo.langpool.ui.language.exam;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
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
import com.zalrezo.langpool.bean.ExpressionBean;
import com.zalrezo.langpool.bean.ParagraphBean;
import com.zalrezo.langpool.data.Constants;
import com.zalrezo.langpool.data.SPDataBase;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.data.language.AudioManageNewEntity;
import com.zalrezo.langpool.data.language.ExamEntity;
import com.zalrezo.langpool.data.language.SPLanguageUtil;
import com.zalrezo.langpool.data.language.VideoEntity;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.MarkAreaView;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.holder.ParagraphViewHolder;
import com.zalrezo.langpool.ui.common.holder.SPListenerHolder;
import com.zalrezo.langpool.ui.common.paragraph.ParagraphAreaAdapter;
import com.zalrezo.langpool.ui.common.paragraph.ParagraphAreaView;
import com.zalrezo.langpool.ui.common.paragraph.ParagraphSelectionView;
import com.zalrezo.langpool.ui.language.word.WordCardView;
import com.zalrezo.langpool.ui.video.MyVideoEmbeddedView;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;
import com.zalrezo.langpool.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * 试卷布局文件
 * expression_test_view.xml
 */
public class ExpressionTestView extends RelativeLayout implements View.OnClickListener {

    // region content 区域
    private ImageView iv_bk;
    private ProgressBar pb_loading;

    private RelativeLayout rl_title_bar;
    private RelativeLayout rl_video;
    private TextView tv_video_hint;

    private RelativeLayout rl_caption;
    private TextView tv_caption;
    private RelativeLayout rl_caption_bk;

    private RelativeLayout rl_voice;
    private TextView tv_voice;

    private RelativeLayout rl_meaning;
    private TextView tv_meaning;

    private LinearLayout ll_attr;
    private RelativeLayout rl_1;
    private ParagraphSelectionView selection_view_1;
    private RelativeLayout rl_2;
    private ParagraphSelectionView selection_view_2;
    private RelativeLayout rl_3;
    private ParagraphSelectionView selection_view_3;
    private RelativeLayout rl_4;
    private ParagraphSelectionView selection_view_4;
    private RelativeLayout rl_5;
    private ParagraphSelectionView selection_view_5;

    private RelativeLayout rl_bk;
    private RelativeLayout rl_show_answer;
    private TextView tv_action;

    // content 区域（结束）
    //**********************************************************

    // region 结果 area
    private RelativeLayout rl_result;
    private TextView tv_result;
    private TextView tv_exit;
    // 结果 area（end）
    //**********************************************************

    // region 掌握度按钮区域
    private MarkAreaView mark_area_view;

    // 掌握度按钮区域（end）
    //**********************************************************

    //region 已读区域 rl_donetext
    private RelativeLayout rl_donetext;
    private ImageView iv_donetext;
    //已读区域 rl_donetext（end）
    //**********************************************************

    //region 数据结构
    public String expression_key;// 试卷key
    /**
     * Passed into WordGroupHomeActivity.analyzeExpressionPortrait on each load; it is set to null
     * whenever the index is reset or switchHandle moves to another expression.
     */
    public ExpressionBean expression_bean;//试卷结构
    /**
     * Ordered expression keys the quiz walks through; seq_selected indexes into it, and its size
     * gives the total in the title hint.
     */
    public List<String> expression_list;// 试卷 key 列表
    /**
     * Rebuilt as a new bean on every load and filled by the static portrait analyzer;
     * analyzeExpressionMeaning reads the voice and the two meaning strings from it.
     */
    public ParagraphBean portrait_bean;//试卷结构

    private String expression_voice;//发音
    /**
     * Text before the first "]]" of the analyzed meaning; it is shown in tv_meaning once the
     * answer is revealed.
     */
    private String expression_meaning_show;
    /**
     * Text after the "]]" separator; updateDetailArea colours it grey inside the meaning span, and
     * when it is empty plain text is shown instead.
     */
    private String expression_meaning_suffix;
    private String expression_meaning_text;// 正确答案的意思文本
    /**
     * Maps an expression key to the option number last clicked as a string, or "0" when the answer
     * was revealed through tv_action; its size is the answered total shown in the result panel.
     */
    private Map<String, String> map_word;// 已经选择过的单词
    private MyVideoEmbeddedView video_embedded_view;

    /**
     * Cheer-sound paragraphs built by makeParagraphListAutoAudio and handed to audio_entity on
     * each correct click.
     */
    private List<ParagraphBean> paragraph_list_auto_audio;// 自动音频
    /**
     * Reused across loads and cleared each time, so the embedded video view always holds the
     * current question's clips.
     */
    public List<ParagraphBean> paragraph_list_by_video;//视频列表
    //数据结构（end）
    //**********************************************************

    // region 无需新建区域变量
    public Activity parent_activity;
    private SPListenerHolder.onViewListener viewListener;

    /**
     * Cleared by hideVideoArea and set by showVideoArea; updateMyVideoView only auto-plays while
     * it is true.
     */
    private boolean is_show_video = true;//是否展示视频
    private boolean is_has_video = true;//是否有视频
    /**
     * Mirrors rl_result visibility; the back key and both swipe directions check it first.
     */
    private boolean is_show_result = false;//是否展示上次结果
    private boolean is_need_meaning_control = false;//意思是否需要控制
    private boolean is_auto_playing;
    /**
     * First-try correct answers for the whole session; switchHandle does not reset it, so it
     * accumulates across questions.
     */
    private int right_count = 0;
    /**
     * True once the correct option was clicked or tv_action revealed the answer; it reveals voice
     * and meaning and puts every option into its clicked state.
     */
    public boolean is_show_answer = false;//是否显示答案
    /**
     * Index into expression_list; it becomes -1 when the list is empty and is reset to 0 when out
     * of range.
     */
    public int seq_selected = 0;// 当前选中序号
    /**
     * Option number (1 to 4) that holds the correct meaning; 4 is the "none of these three" slot
     * backed by selection_view_5.
     */
    private int seq_answer;//答案序号

    /**
     * "current/total" text, e.g. "2/10" for index 1 of ten keys, sent to the listener as
     * "event-title" after every refresh.
     */
    private String title_seq_hint = "";// 提示信息
    /**
     * text_1 to text_3 hold raw meaning strings in the same "#@"/"]]" format as
     * expression_meaning_text and are decoded by analyzeMeaningText before display.
     */
    private String text_1, text_2, text_3, text_4;// 选项文字
    private String exam_subject;//考试科目

    /**
     * Gates nextHandle; it is set by a correct click or by revealing the answer, and cleared by
     * statInit.
     */
    private boolean is_allow_next = false;// 是否允许点击下一步
    /**
     * True while the worker thread builds data; option clicks are ignored during that time so they
     * are not scored against stale answer data.
     */
    private boolean is_loading = false;// 是否正在加载数据

    public boolean is_audio_pause_by_click = false;//是否已经点击暂停音频了
    /**
     * Passed to makeParagraphListAutoAudio on each correct click.
     */
    private boolean is_never_ending = false;// 是否一致播放

    /**
     * When false, onInterceptTouchEvent lets every touch pass to children and no swipe navigation
     * happens.
     */
    public boolean is_need_updown_gesture = true;//是否需要识别上下的手势
    /*********************************** 分割线 *********************************/
    //基本上能触发下一条，都是上滑的手势
    // 上下滑动时，Y轴移动最小的距离
    private float Min_Distance_Y_When_UpDown = MyUtil.getResuolt().getDimension(R.dimen.dp10);
    // 上下滑动时，X轴误差的最大距离
    private float Max_Distance_X_When_UpDown = MyUtil.getResuolt().getDimension(R.dimen.dp30);

    // 左右滑动时，X轴最小滑动的距离
    private float Min_Distance_X_When_LeftRight = MyUtil.getResuolt().getDimension(R.dimen.dp10);
    // 左右滑动时，Y轴误差的最大距离
    private float Max_Distance_Y_When_LeftRight = MyUtil.getResuolt().getDimension(R.dimen.dp120);

    /**
     * Touch-down coordinates recorded in onInterceptTouchEvent; ACTION_UP measures the swipe
     * against them.
     */
    private float downX = 0;
    private float downY = 0;
    private float moveX1 = -1f;
    private float moveY1 = -1f;

    // 无需新建区域变量（end）
    //***********************************************************

    public ExpressionTestView(Context context) {
        // None of the constructors inflate anything; the layout is built lazily by initUI when
        // triggerUpdateUI first runs.
        super(context);
    }

    public ExpressionTestView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpressionTestView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Entry point for the host; a null ll_attr means the layout is not inflated yet, so the first
     * call also inflates and creates map_word, and later calls only reload data; exceptions are
     * printed so a failed refresh does not crash the host.
     */
    public void triggerUpdateUI() {
        try {
            if (ll_attr == null) {
                initUI();
                initParam();
            }
            triggerUpdateData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化控件
     */
    public void initUI() {
        // inflate attaches children to this view, so a second run would duplicate the whole
        // layout; ll_attr doubles as the "already inflated" flag.
        if (ll_attr != null) {
            return;
        }

        //加载布局
        LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.expression_test_view, this);

        rl_bk = (RelativeLayout) findViewById(R.id.rl_bk);
        if (rl_bk != null) {
            rl_bk.setOnClickListener(this);
        }
        iv_bk = (ImageView) findViewById(R.id.iv_bk);
        if (iv_bk != null) {

            // Background comes from the subject's head-image setting under "word-test-bk"; the
            // bundled file path is used only when that URL is empty after trimming, and white_bk
            // is passed along as the resource id.
            String url_path = SPViewUtil.analyzeHeadImageURL(
                    SettingEntity.loadSubject(),
                    "word-test-bk");
            if (SPStringUtil.isEmpty(url_path)) {
                url_path = "";
            }
            // Trimming after the first emptiness check means a whitespace-only URL still falls
            // back to def_path at the check below.
            url_path = SPStringUtil.checkNull(url_path).trim();

            String def_path = SPDataBase.configImageFilePathAndName(
                    "h1350.gw");

            String target_path = url_path;
            if (SPStringUtil.isEmpty(url_path)) {
                target_path = def_path;
            }

            SPViewUtil.loadImageBackgroundWithGIF(
                    iv_bk,
                    target_path,
                    R.mipmap.white_bk);
        }

        pb_loading = (ProgressBar) findViewById(R.id.pb_loading);

        rl_title_bar = (RelativeLayout) findViewById(R.id.rl_title_bar);

        rl_video = (RelativeLayout) findViewById(R.id.rl_video);
        tv_video_hint = (TextView) findViewById(R.id.tv_video_hint);

        rl_caption = (RelativeLayout) findViewById(R.id.rl_caption);
        tv_caption = (TextView) findViewById(R.id.tv_caption);
        rl_caption_bk = (RelativeLayout) findViewById(R.id.rl_caption_bk);
        if (rl_caption_bk != null) {
            // Caption background starts hidden; nothing else in this class shows it again.
            rl_caption_bk.setVisibility(View.GONE);
        }

        rl_voice = (RelativeLayout) findViewById(R.id.rl_voice);
        tv_voice = (TextView) findViewById(R.id.tv_voice);

        rl_meaning = (RelativeLayout) findViewById(R.id.rl_meaning);
        tv_meaning = (TextView) findViewById(R.id.tv_meaning);
        if (tv_meaning != null) {
            // Tapping the meaning switches the meaning display mode through clickMeaning, but only
            // when is_need_meaning_control is set.
            tv_meaning.setOnClickListener(this);
        }

        // Assigning ll_attr here is what marks initUI as done for triggerUpdateUI and initUI's own
        // guard.
        ll_attr = (LinearLayout) findViewById(R.id.ll_attr);
        rl_1 = (RelativeLayout) findViewById(R.id.rl_1);
        rl_2 = (RelativeLayout) findViewById(R.id.rl_2);
        rl_3 = (RelativeLayout) findViewById(R.id.rl_3);
        rl_4 = (RelativeLayout) findViewById(R.id.rl_4);
        rl_5 = (RelativeLayout) findViewById(R.id.rl_5);

        tv_action = (TextView) findViewById(R.id.tv_action);
        if (tv_action != null) {
            tv_action.setOnClickListener(this);
        }

        rl_show_answer = (RelativeLayout) findViewById(R.id.rl_show_answer);
        if (rl_show_answer != null) {
            // onClick maps this area to the video subtitle toggle rather than to revealing the
            // answer.
            rl_show_answer.setOnClickListener(this);
        }

        rl_result = (RelativeLayout) findViewById(R.id.rl_result);
        if (rl_result != null) {
            rl_result.setOnClickListener(this);
        }

        tv_result = (TextView) findViewById(R.id.tv_result);
        tv_exit = (TextView) findViewById(R.id.tv_exit);
        if (tv_exit != null) {
            tv_exit.setOnClickListener(this);
        }

        // 已读区域
        rl_donetext = (RelativeLayout) findViewById(R.id.rl_donetext);
        iv_donetext = (ImageView) findViewById(R.id.iv_donetext);
        if (iv_donetext != null) {
            iv_donetext.setOnClickListener(this);
        }

    }

    /********************************************************/
    // mark:初始化参数
    public void initParam() {
        // Called once on first inflation; the map then lives for the whole session and feeds the
        // result totals.
        map_word = new HashMap<>();
    }

    /********************************************************/
    // === 数据更新
    // 更新UI
    public void updateUIWithouUpdateData() {
        // Order of refresh: options and meaning, then mark buttons, then video, then the title
        // hint event; one exception is logged and skips every later step.
        try {
            updateDetailArea();
            updateMarkAreaView();
            updateMyVideoView();
            if (viewListener != null) {
                viewListener.onClickItem("event-title",
                        title_seq_hint, 0);
            }
        } catch (Exception e) {
            LogUtil.printError(e.toString());
        }
    }

    // 在线程中更新数据，然后回到 UI 线程刷新界面
    public void triggerUpdateData() {
        // Without an activity there is no way to post back to the UI thread, so the view redraws
        // synchronously from whatever fields it already holds and does not rebuild the question.
        if (parent_activity == null) {
            updateUIWithouUpdateData();
            return;
        }

        // Set before the thread starts so clickSelectionItem ignores taps until the UI-thread
        // callback clears it.
        is_loading = true;
        new Thread() {
            @Override
            public void run() {
                try {
                    // A failure while building data is only logged; the UI still refreshes with
                    // the fields set so far.
                    threadUpdateData();
                } catch (Exception e) {
                    LogUtil.printError(e);
                }

                parent_activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Cleared on the UI thread, the same thread that reads it in
                        // clickSelectionItem.
                        is_loading = false;
                        updateUIWithouUpdateData();
                    }
                });
            }
        }.start();
    }

    /********************************************************/
    // 数据更新（线程内）
    private void threadUpdateData() {
        // Order matters: exam_subject is read by analyzeExpressionMeaning, the portrait bean must
        // exist before the meanings are read from it, and expression_meaning_text must be built
        // before analyzeMeanigSeletection places it into an option.
        exam_subject = ExamWordNavigationView.loadExamSubjectSetting();
        List<String> list_meaning_candidate = ExamEntity.loadMeaningLib(
                SettingEntity.loadSubject(),
                exam_subject);

        analyzeExpressionPortrait();// 试题（中／英文）
        analyzeExpressionMeaning();// 解析意思
        analyzeVideoList();// 解析视频
        analyzeMeanigSeletection(list_meaning_candidate);// 分析不同意思
    }

    /********************************************************/
    //"expression_key"-》"ExpressionBean" -》"ParagraphBean"

    /**
     * 解析考试的内容（试卷）
     */
    private void analyzeExpressionPortrait() {

        //缓存中　不存在表达
        if (expression_list == null || expression_list.size() <= 0) {
            // Empty list: no current item, a "0/0" hint, and expression_key becomes "" below.
            seq_selected = -1;
            expression_bean = null;
            title_seq_hint = "0/0";
        } else {
            // An out-of-range index restarts at the first item; e.g. index 5 with three keys
            // becomes 0 and the hint reads "1/3".
            if (!MyUtil.isValidListAndSeqByString(expression_list, seq_selected)) {
                seq_selected = 0;
                expression_bean = null;
            }
            title_seq_hint = "" + (seq_selected + 1) + "/" + expression_list.size();
        }

        //获取当前的需要展示的表达
        if (MyUtil.isValidListAndSeqByString(expression_list, seq_selected)) {
            expression_key = SPStringUtil.checkNull(expression_list.get(seq_selected));
        } else {
            expression_key = "";
        }

        // A fresh bean per load so voice and meanings from the previous expression cannot leak
        // into this one.
        portrait_bean = new ParagraphBean();

        WordGroupHomeActivity.analyzeExpressionPortrait(
                expression_bean,
                null,
                ExamWordNavigationView.loadExamSubjectSetting(),
                "",
                expression_key,
                portrait_bean,
                "");
    }

    /**
     * 解析表达的意思
     */
    private void analyzeExpressionMeaning() {
        // Guards calls from clickMeaning, which can arrive after switchHandle has cleared
        // portrait_bean but before the reload rebuilt it.
        if (portrait_bean == null) {
            return;
        }

        expression_voice = SPStringUtil.checkNull(portrait_bean.getVoice());

        String meaning_ui = SPStringUtil.checkNull(portrait_bean.getMeaningui());
        String meaning_all_ui = SPStringUtil.checkNull(portrait_bean.getMeaningallui());

        // Each meaning falls back to the other, so both are empty only when the bean has neither.
        if (SPStringUtil.isEmpty(meaning_all_ui)) {
            meaning_all_ui = meaning_ui;
        }
        if (SPStringUtil.isEmpty(meaning_ui)) {
            meaning_ui = meaning_all_ui;
        }

        // 格式：科目#@意思]]总#@全部意思
        if (SPStringUtil.isEmpty(exam_subject)) {
            // Example: subject "X", meaning "m", all meanings "a" gives "X#@m]]总#@a"; with no
            // subject the result is "总#@a" and analyzeMeaningText then shows the overall meaning.
            expression_meaning_text = "总" + "#@" + meaning_all_ui;
        } else {
            expression_meaning_text = exam_subject
                    + "#@" + meaning_ui
                    + "]]"
                    + "总" + "#@"
                    + meaning_all_ui;
        }
        // 解析意思
        String meaning_show = ExpressionMeaningView.analyzeMeaningShow(
                expression_key,
                meaning_ui,
                meaning_all_ui,
                "");
        meaning_show = SPStringUtil.checkNull(meaning_show);

        // The analyzed meaning is split by the SPStringUtil helpers on "]]" into the displayed
        // text and a suffix; both are trimmed and null-safe.
        expression_meaning_show
                = SPStringUtil.analyzeFirstStringPart(meaning_show, "]]");
        expression_meaning_show = SPStringUtil.checkNull(expression_meaning_show).trim();

        expression_meaning_suffix
                = SPStringUtil.analyzeSecondStringPartWithNull(meaning_show, "]]");
        expression_meaning_suffix = SPStringUtil.checkNull(expression_meaning_suffix).trim();

        // Controls whether tapping tv_meaning does anything at all.
        is_need_meaning_control = ExpressionMeaningView.isNeedMeaningControl(
                meaning_ui,
                meaning_all_ui,
                "");

    }

    /**
     * 解析视频，获取视频的段落列表
     */
    private void analyzeVideoList() {
        // The same list instance is kept so the video view's reference stays valid; clearing it
        // stops clips from accumulating across questions.
        if (paragraph_list_by_video == null) {
            paragraph_list_by_video = new ArrayList<>();
        } else {
            paragraph_list_by_video.clear();
        }

        analyzeSmallClipVideoByHint(paragraph_list_by_video);
    }

    /**
     * 解析小视频
     *
     * @param paragraph_list // 结构体
     */
    private static List<ParagraphBean> analyzeSmallClipVideoByHint(
            List<ParagraphBean> paragraph_list) {

        // Video clips come from the subject's small-video setting for expression review with the
        // "normal" hint, combined with the passed list by VideoEntity.
        List<ParagraphBean> list_filter = VideoEntity.transformVideoParagraphList(
                SettingEntity.loadSmallVideoByExpressionReviewHint(
                        SettingEntity.loadSubject(),
                        "normal"),
                paragraph_list);
        return list_filter;
    }

    /**
     * 分析意思选择
     */
    private void analyzeMeanigSeletection(List<String> list_meaning_candidate) {

        // Reset first so an early return leaves empty options; with seq_answer 4 the correct
        // choice is then "none of these three" and A to C display as empty text.
        text_1 = "";
        text_2 = "";
        text_3 = "";
        text_4 = "";
        seq_answer = 4;

        if (list_meaning_candidate == null) {
            return;
        }
        int size = list_meaning_candidate.size();
        // Fewer than 100 candidate meanings means no distractors are drawn at all.
        if (size < 100) {
            return;
        }
        Random random = new Random();
        if (random == null) {
            return;
        }

        // A random index; an empty entry gets one more draw, and only that redrawn value is
        // trimmed, so the second draw can still be empty.
        int seq_1 = random.nextInt(size);
        if (MyUtil.isValidListAndSeqByString(list_meaning_candidate, seq_1)) {

            String meaning = list_meaning_candidate.get(seq_1);

            // 判断是否为空
            if (SPStringUtil.isEmpty(meaning)) {
                seq_1 = random.nextInt(size);

                meaning = list_meaning_candidate.get(seq_1);
                if (!SPStringUtil.isEmpty(meaning)) {
                    meaning = meaning.trim();
                }
            }

            text_1 = meaning;
        }

        int seq_2 = random.nextInt(size);
        // A collision with seq_1 triggers one more draw; that redraw is not compared again.
        if (seq_2 == seq_1) {
            seq_2 = random.nextInt(size);
        }
        if (MyUtil.isValidListAndSeqByString(list_meaning_candidate, seq_2)) {

            String meaning = list_meaning_candidate.get(seq_2);

            // 判断是否为空
            if (SPStringUtil.isEmpty(meaning)) {
                seq_2 = random.nextInt(size);

                meaning = list_meaning_candidate.get(seq_2);
                if (!SPStringUtil.isEmpty(meaning)) {
                    meaning = meaning.trim();
                }
            }

            text_2 = meaning;
        }

        int seq_3 = random.nextInt(size);
        // Same single redraw as above, now against both earlier picks.
        if (seq_3 == seq_1 || seq_3 == seq_2) {
            seq_3 = random.nextInt(size);
        }
        if (MyUtil.isValidListAndSeqByString(list_meaning_candidate, seq_3)) {

            String meaning = list_meaning_candidate.get(seq_3);

            // 判断是否为空
            if (SPStringUtil.isEmpty(meaning)) {
                seq_3 = random.nextInt(size);

                meaning = list_meaning_candidate.get(seq_3);
                if (!SPStringUtil.isEmpty(meaning)) {
                    meaning = meaning.trim();
                }
            }

            text_3 = meaning;
        }

        // nextInt(size) % 4 gives 0 to 3; e.g. a draw of 502 gives 2, so option B's distractor is
        // replaced by the correct meaning; 0 keeps all three distractors and makes the D slot the
        // answer.
        int seq_random_answer = random.nextInt(size);
        seq_random_answer = seq_random_answer % 4;

        if (seq_random_answer == 1) {
            text_1 = expression_meaning_text;
            seq_answer = 1;
        } else if (seq_random_answer == 2) {
            text_2 = expression_meaning_text;
            seq_answer = 2;
        } else if (seq_random_answer == 3) {
            text_3 = expression_meaning_text;
            seq_answer = 3;
        } else if (seq_random_answer == 0) {
            seq_answer = 4;
        } else {
            seq_answer = -1;
        }

    }

    /**
     * 分离出正确的句意
     */
    private String analyzeMeaningText(String meaning_text, String key_str_raw) {

        // Decodes the "]]"/"#@" meaning format into a map and picks either the subject meaning or
        // the overall "总" meaning; empty input gives "" and a result with no meaning at all gives
        // "-".
        if (SPStringUtil.isEmpty(meaning_text)) {
            return "";
        }

        Map<String, String> map_meaning = SPStringUtil.stringToMap(
                meaning_text,
                "]]",
                "#@");

        if (map_meaning == null) {
            return "";
        }

        String key_str = SPStringUtil.checkNull(key_str_raw).trim();

        // Subject and overall meanings fall back to each other, as in analyzeExpressionMeaning.
        String meaning_all = SPStringUtil.checkNull(map_meaning.get("总"));

        String meaning = SPStringUtil.checkNull(map_meaning.get(key_str));

        if (SPStringUtil.isEmpty(meaning_all)) {
            meaning_all = meaning;
        }
        if (SPStringUtil.isEmpty(meaning)) {
            meaning = meaning_all;
        }

        // 根据设置，获取对应的意思
        boolean is_show_meaning_in_exam_subject = SettingEntity.isShowMeaningInExamSubject(
                SettingEntity.loadSubject());

        boolean is_need_special_exam_subject = SettingEntity.isSpecialExamSubjectListByMeaning(
                SettingEntity.loadSubject(), key_str);

        // The overall meaning wins when there is no subject, the subject is on the special list,
        // subject meanings are switched off, or the subject entry is empty; e.g. "X#@m]]总#@a" with
        // key "X" and showing on gives "m", otherwise "a".
        if (SPStringUtil.isEmpty(exam_subject)
                || is_need_special_exam_subject
                || !is_show_meaning_in_exam_subject
                || SPStringUtil.isEmpty(meaning)) {
            meaning = meaning_all;
        }

        if (SPStringUtil.isEmpty(meaning)) {
            return "-";
        }

        return meaning;
    }

    /**
     * 更新视频展示
     */
    private void updateMyVideoView() {
        // Nothing to update before the layout is inflated.
        if (rl_video == null || tv_video_hint == null) {
            return;
        }

        if (is_has_video == true) {
            // is_has_video decides whether the hint text view is shown; when shown its text is
            // cleared.
            tv_video_hint.setVisibility(View.GONE);
        } else {
            tv_video_hint.setVisibility(View.VISIBLE);
            tv_video_hint.setText("");
        }

        // The embedded view is looked up and wired on the first refresh only.
        if (video_embedded_view == null) {
            initMyVideoView();
            if (video_embedded_view == null) {
                return;
            }
        }
        // Each refresh hands over the current clip list and restarts from its first paragraph,
        // with the tool bar turned off.
        video_embedded_view.is_need_tool = false;
        video_embedded_view.paragraph_list_by_video = paragraph_list_by_video;
        video_embedded_view.seq_selected = 0;
        video_embedded_view.updateUI();

        if (is_show_video) {
            video_embedded_view.autoPlayVideo();
        }
    }

    public void initMyVideoView() {
        video_embedded_view = (MyVideoEmbeddedView)
                findViewById(R.id.video_embedded_view);
        if (video_embedded_view == null) {
            return;
        }
        // parent_activity is copied once at first lookup; a later change to the field is not
        // passed on to the video view.
        video_embedded_view.parent_activity = parent_activity;
        video_embedded_view
                .setOnMyViewListener(new SPListenerHolder.onViewListener() {
                    @Override
                    public void onClickItem(String event_name, String event_data, int position) {
                        clickItemByVideoView(event_name, event_data, position);
                    }
                });
    }

    public void clickItemByVideoView(String event_name_raw, String event_data, int position) {
        String event_name = SPStringUtil.checkNull(event_name_raw);
        if (SPStringUtil.isEmpty(event_name)) {
            return;
        }

        // Both video events are recognised here, and neither branch takes any action.
        if (event_name.equals("event-mask-singleclick")) {
        } else if (event_name.equals("event-videomask-singleclick")) {
        }
    }

    public void showVideoArea() {
        if (rl_video == null || rl_title_bar == null) {
            return;
        }

        // The video area and the title bar swap places: one is visible while the other is gone.
        is_show_video = true;

        rl_video.setVisibility(View.VISIBLE);

        rl_title_bar.setVisibility(View.GONE);
    }

    // 停止视频并隐藏视频区域
    public void hideVideoArea() {
        // Requires the embedded view, so before the first updateMyVideoView this does nothing, not
        // even stopping playback.
        if (rl_video == null || rl_title_bar == null
                || video_embedded_view == null) {
            return;
        }

        // Cleared before stopping so the next updateMyVideoView does not auto-play again.
        is_show_video = false;

        video_embedded_view.stopAll();

        rl_video.setVisibility(View.GONE);

        rl_title_bar.setVisibility(View.VISIBLE);
    }

    /**
     * Per-question reset run by switchHandle before reloading; it exits early when the selection
     * views have not been found yet, which leaves is_allow_next unchanged.
     */
    public void statInit() {
        if (selection_view_1 == null
                || selection_view_2 == null
                || selection_view_3 == null
                || selection_view_4 == null
                || selection_view_5 == null) {
            return;
        }

        is_allow_next = false;

        expression_key = "";

        expression_voice = "";
        expression_meaning_show = "";
        expression_meaning_suffix = "";

        // Each option gets its number and letter back, no known answer, and an unclicked state
        // until updateDetailArea fills it again.
        selection_view_1.seq_mine = 1;
        selection_view_1.seq_answer = -1;
        selection_view_1.is_clicked = false;
        selection_view_1.my_prefix = "A";
        selection_view_1.my_text = "";

        selection_view_2.seq_mine = 2;
        selection_view_2.seq_answer = -1;
        selection_view_2.is_clicked = false;
        selection_view_2.my_prefix = "B";
        selection_view_2.my_text = "";

        selection_view_3.seq_mine = 3;
        selection_view_3.seq_answer = -1;
        selection_view_3.is_clicked = false;
        selection_view_3.my_prefix = "C";
        selection_view_3.my_text = "";

        selection_view_4.seq_mine = 4;
        selection_view_4.seq_answer = -1;
        selection_view_4.is_clicked = false;
        selection_view_4.my_prefix = "D";
        selection_view_4.my_text = "";

        selection_view_5.seq_mine = 4;
        selection_view_5.seq_answer = -1;
        selection_view_5.is_clicked = false;
        selection_view_5.my_prefix = "D";
        selection_view_5.my_text = "";
    }

    /**
     * Starts from is_show_answer and becomes true when the stored choice for the current key is
     * "0" (revealed) or equals seq; e.g. stored "2" makes seq 2 true and seq 3 keep the
     * is_show_answer value.
     */
    public boolean analyzeIsClicked(int seq) {
        boolean is_clicked = is_show_answer;

        if (SPStringUtil.isEmpty(expression_key)) {
            return is_clicked;
        }

        if (map_word == null) {
            return is_clicked;
        }

        String value = SPStringUtil.checkNull(map_word.get(expression_key));
        if (SPStringUtil.isEmpty(value)) {
            return is_clicked;
        }

        int seq_old = SPStringUtil.toInteger(value);
        if (seq_old == 0 || seq_old == seq) {
            is_clicked = true;
        }

        return is_clicked;
    }

    /**
     * Selection views are found lazily here; if any view the refresh needs is missing, the whole
     * refresh is skipped.
     */
    public void updateDetailArea() {
        if (selection_view_1 == null
                || selection_view_2 == null
                || selection_view_3 == null
                || selection_view_4 == null
                || selection_view_5 == null) {
            initSelectionView();
        }
        if (tv_caption == null || rl_voice == null
                || tv_voice == null
                || rl_meaning == null || tv_meaning == null
                || ll_attr == null
                || rl_1 == null || selection_view_1 == null
                || rl_2 == null || selection_view_2 == null
                || rl_3 == null || selection_view_3 == null
                || rl_4 == null
                || selection_view_4 == null
                || rl_5 == null || selection_view_5 == null) {
            return;
        }

        expression_key = SPStringUtil.checkNull(expression_key);
        tv_caption.setText(expression_key);
        // 26个字以内用大字号
        if (expression_key.length() < 26) {
            tv_caption.setTextSize(25);
        } else {
            tv_caption.setTextSize(20);
        }

        if (SPStringUtil.isEmpty(expression_voice)) {
            rl_voice.setVisibility(View.GONE);
        } else {

            // INVISIBLE keeps the row's space so the options don't shift when the answer is
            // revealed, while GONE is used only when there is no voice at all.
            if (is_show_answer) {
                rl_voice.setVisibility(View.VISIBLE);
            } else {
                rl_voice.setVisibility(View.INVISIBLE);
            }

            tv_voice.setText(expression_voice);
            tv_voice.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorWhiteFull));

        }

        if (SPStringUtil.isEmpty(expression_meaning_show)) {
            rl_meaning.setVisibility(View.GONE);
        } else {

            if (is_show_answer) {
                rl_meaning.setVisibility(View.VISIBLE);
            } else {
                rl_meaning.setVisibility(View.INVISIBLE);
            }

            if (SPStringUtil.isEmpty(expression_meaning_suffix)) {
                tv_meaning.setText(expression_meaning_show);
            } else {
                // The suffix part of the meaning is coloured grey inside the shown text through a
                // span.
                SpannableStringBuilder style = new SpannableStringBuilder(expression_meaning_show);
                ParagraphViewHolder.setSpanByColor(
                        style,
                        expression_meaning_show,
                        expression_meaning_suffix,
                        R.color.colorGrayByMeaningAttr);
                if (style == null) {
                    tv_meaning.setText(expression_meaning_show);
                } else {
                    tv_meaning.setText(style);
                }
                // Clears any movement method that might otherwise consume taps on tv_meaning,
                // which are needed by clickMeaning.
                tv_meaning.setMovementMethod(null);
            }

        }

        // Options A to C show decoded meanings; every option gets seq_answer so it can mark itself
        // right or wrong, and is_clicked is only ever set to true here, never back to false.
        rl_1.setVisibility(View.VISIBLE);
        selection_view_1.seq_mine = 1;
        selection_view_1.seq_answer = seq_answer;
        selection_view_1.my_prefix = "A";
        selection_view_1.my_text = analyzeMeaningText(text_1, exam_subject);
        if (is_show_answer) {
            selection_view_1.is_clicked = true;
        }

        selection_view_1.updateUI();

        rl_2.setVisibility(View.VISIBLE);
        selection_view_2.seq_mine = 2;
        selection_view_2.seq_answer = seq_answer;
        selection_view_2.my_prefix = "B";
        selection_view_2.my_text = analyzeMeaningText(text_2, exam_subject);
        if (is_show_answer) {
            selection_view_2.is_clicked = true;
        }

        selection_view_2.updateUI();

        rl_3.setVisibility(View.VISIBLE);
        selection_view_3.seq_mine = 3;
        selection_view_3.seq_answer = seq_answer;
        selection_view_3.my_prefix = "C";
        selection_view_3.my_text = analyzeMeaningText(text_3, exam_subject);
        if (is_show_answer) {
            selection_view_3.is_clicked = true;
        }

        selection_view_3.updateUI();

        // rl_4 stays hidden; the D slot is served by selection_view_5 with number 4, matching
        // seq_answer 4 for the "none of these three" case.
        rl_4.setVisibility(View.GONE);
        rl_5.setVisibility(View.VISIBLE);
        selection_view_5.seq_mine = 4;
        selection_view_5.seq_answer = seq_answer;
        selection_view_5.my_prefix = "D";
        selection_view_5.my_text = "以上3个都不是";
        if (is_show_answer) {
            selection_view_5.is_clicked = true;
        }

        selection_view_5.updateUI();

        // The same button first reveals the answer, then opens the study page; see clickAction.
        if (is_show_answer) {
            tv_action.setText("去学习一下");
        } else {
            tv_action.setText("显示答案");
        }

        // Underlined so it reads as a link in both states.
        SPViewUtil.underlineTextView(tv_action, true);
    }

    public void initSelectionView() {
        selection_view_1 = (ParagraphSelectionView)
                findViewById(R.id.selection_view_1);
        selection_view_2 = (ParagraphSelectionView)
                findViewById(R.id.selection_view_2);
        selection_view_3 = (ParagraphSelectionView)
                findViewById(R.id.selection_view_3);
        selection_view_4 = (ParagraphSelectionView)
                findViewById(R.id.selection_view_4);
        selection_view_5 = (ParagraphSelectionView)
                findViewById(R.id.selection_view_5);

        if (selection_view_1 == null || selection_view_2 == null
                || selection_view_3 == null
                || selection_view_4 == null
                || selection_view_5 == null) {
            return;
        }

        // All five options share one handler; the position argument from the selection view is
        // treated as the clicked option number.
        selection_view_1.setOnMyViewListener(new SPListenerHolder.onViewListener() {
            @Override
            public void onClickItem(String event_name, String event_data, int position) {
                clickItemBySelectionView(event_name, event_data, position);
            }
        });
        selection_view_2.setOnMyViewListener(new SPListenerHolder.onViewListener() {
            @Override
            public void onClickItem(String event_name, String event_data, int position) {
                clickItemBySelectionView(event_name, event_data, position);
            }
        });
        selection_view_3.setOnMyViewListener(new SPListenerHolder.onViewListener() {
            @Override
            public void onClickItem(String event_name, String event_data, int position) {
                clickItemBySelectionView(event_name, event_data, position);
            }
        });
        selection_view_4.setOnMyViewListener(new SPListenerHolder.onViewListener() {
            @Override
            public void onClickItem(String event_name, String event_data, int position) {
                clickItemBySelectionView(event_name, event_data, position);
            }
        });
        selection_view_5.setOnMyViewListener(new SPListenerHolder.onViewListener() {
            @Override
            public void onClickItem(String event_name, String event_data, int position) {
                clickItemBySelectionView(event_name, event_data, position);
            }
        });
    }

    ///点击选项视图
    public void clickItemBySelectionView(String event_name_raw, String event_data, int seq_clicked) {
        String event_name = SPStringUtil.checkNull(event_name_raw);
        if (SPStringUtil.isEmpty(event_name)) {
            return;
        }

        // Only single clicks count as answers; other event names are ignored.
        if (event_name.equals("event-item-singleclick")) {
            clickSelectionItem(seq_clicked);
        }
    }

    /**
     * Scores one tap: a tap is ignored with no key or while loading; a correct tap counts only if
     * no earlier choice was stored, reveals the answer, plays the cheer sound and allows moving
     * on; e.g. tapping 2 (wrong) then 3 (right) stores "2" first, so the right tap is not counted
     * and the key stays on the review list.
     */
    private void clickSelectionItem(int seq_clicked) {
        // 判断历史数据
        if (SPStringUtil.isEmpty(expression_key) || is_loading) {
            return;
        }
        if (map_word == null) {
            map_word = new HashMap<>();
            if (map_word == null) {
                return;
            }
        }
        String old_seq_clicked_str = SPStringUtil.checkNull(
                map_word.get(expression_key));

        boolean is_valid_click = false;
        // 选对了
        if (seq_answer > 0 && seq_clicked == seq_answer) {

            // 第一次点击就选对才算有效
            is_valid_click = SPStringUtil.isEmpty(old_seq_clicked_str);

            // The detail area is redrawn only on the first correct tap; the sound below plays on
            // every correct tap.
            if (!is_show_answer) {
                is_show_answer = true;
                updateDetailArea();
            }
            updateAutoAudioEntity(0);

            is_allow_next = true;
        }

        // 更新复习优先单词列表
        if (is_valid_click) {
            right_count++;

            removeFromReviewPriorityWords(expression_key);
        } else {
            // Wrong taps and late correct taps both land here; the save is a no-op when the key is
            // already listed.
            saveToReviewPriorityWords(expression_key);
        }

        // Stores the latest tap, overwriting earlier ones; only emptiness of the stored value
        // matters for the first-try rule.
        map_word.put(expression_key, "" + seq_clicked);
    }

    /********************************************************/
    // 更新自动音频数据
    private void updateAutoAudioEntity(int start_on_excercise) {
        // The audio entity is created on first use; afterwards any running download and playback
        // are stopped and reset before the new list is loaded.
        if (audio_entity == null) {
            initAudioManagementEntity();
        } else {
            audio_entity.stopDownload();
            audio_entity.stopAudioPlay();
            audio_entity.statInit();
        }

        audio_entity.updateEntity();
        // One-shot playback: no endless mode and neither cycle flag.
        audio_entity.is_never_endding = false;
        // 循环、一次
        audio_entity.is_all_cycle = false;
        audio_entity.is_one_cycle = false;

        paragraph_list_auto_audio = makeParagraphListAutoAudio(is_never_ending);
        audio_entity.paragraph_list = paragraph_list_auto_audio;

        // Playback starts at index 0 only when the sound list has entries.
        if (paragraph_list_auto_audio != null && paragraph_list_auto_audio.size() > 0) {
            audio_entity.clickPlayOrPause(0);
        }
    }

    /**
     * Plays the answer-right sound; created lazily by updateAutoAudioEntity and stopped by
     * stopAutoAudio.
     */
    private AudioManageNewEntity audio_entity;

    /**
     * 初始化自动音频
     */
    private void initAudioManagementEntity() {
        // The entity gets the host activity and a listener whose callbacks do nothing;
        // onNotifyCompleteAt returns true.
        audio_entity = new AudioManageNewEntity();
        if (audio_entity == null) {
            return;
        }

        audio_entity.parent_activity = parent_activity;

        audio_entity.setMyListener(new AudioManageNewEntity.onMyListener() {
            @Override
            public void onNotifyDataSetChangedByAudioManage() {

            }

            @Override
            public void onNotifyStartHandleExampleAt(int seq) {

            }

            @Override
            public boolean onNotifyCompleteAt(int end_cycle) {

                return true;
            }

            @Override
            public void onFinishDownloadOneAudioFile(int seq_download) {

            }

            @Override
            public void onFailureDownloadOneAudioFile(int seq_updown) {

            }

            @Override
            public void onStartDownloadOneAudioFile(int seq_download) {

            }

            @Override
            public void onTimerHandler(int timer_handler_counter) {

            }

            @Override
            public void onMemoryNotEnough() {

            }

            @Override
            public void onPosition(int current_play_total_seconds, int current_download_total_seconds, int audio_total_second) {

            }
        });
    }

    /**
     * 生成答对时自动播放的音频
     */
    public static List<ParagraphBean> makeParagraphListAutoAudio(
            boolean is_never_ending) {
        // Builds the cheer-sound list from the subject's configured "answer right" sound text,
        // using the built-in "gw-sound=" text when that setting is empty, then resolves the audio
        // text and paragraph types.
        ArrayList<ParagraphBean> list_sound = new ArrayList<>();
        String raw_text = SettingEntity.loadSoundAnswerRight(
                SettingEntity.loadSubject());
        if (SPStringUtil.isEmpty(raw_text)) {
            raw_text = "gw-sound=喝彩掌声 开场掌声声音音效";
        }
        SPLanguageUtil.addAudioVoidParagraph(
                list_sound,
                raw_text,
                0,
                false);

        SPLanguageUtil.analyzeAllAudioTextInList(list_sound);
        ParagraphAreaView.checkParagraphListType(list_sound);

        return list_sound;
    }

    public static List<ParagraphBean> makeParagraphListAutoAudio(
            String sentence, boolean is_never_endding) {

        // Empty sentence gives null, not an empty list.
        if (SPStringUtil.isEmpty(sentence)) {
            return null;
        }

        ArrayList<ParagraphBean> list_sound = new ArrayList<>();

        // The sentence is queued twice, at positions 0 and 1; with is_never_endding a third copy
        // and a heartbeat sound follow at positions 2 and 3.
        SPLanguageUtil.addParagraphByExpression(
                list_sound,
                sentence,
                0,
                true);

        SPLanguageUtil.addParagraphByExpression(
                list_sound,
                sentence,
                1,
                true);

        if (is_never_endding) {

            SPLanguageUtil.addParagraphByExpression(
                    list_sound,
                    sentence,
                    2,
                    true);
            // 加入一段心跳
            SPLanguageUtil.addParagraphByExpression(
                    list_sound,
                    Constants.K_SP_Sound_Hearbeat_Name,
                    3,
                    true);
        }

        SPLanguageUtil.analyzeAllAudioTextInList(list_sound);
        ParagraphAreaView.checkParagraphListType(list_sound);

        return list_sound;
    }

    //点击返回上一页
    private void clickBK() {
        // The toast shows before the listener check, so it appears even with no listener attached.
        ToastUtil.show("恭喜完成任务");

        if (viewListener == null) {
            return;
        }
        // The host decides how to go back; this view only raises "event-page-back".
        viewListener.onClickItem("event-page-back", "", 0);
    }

    private void clickResultArea() {
        hideResultArea();
    }

    public void clickControlSubtitle() {
        if (video_embedded_view == null) {
            return;
        }
        video_embedded_view.controlSubTitle();
    }

    /**
     * 点击查看答案
     * 将当前表达标记为已读
     * 标记结束通知监听者
     */
    public void clickShowAnswer() {

        // Marks the key done unless it is already done for all types, then tells the host through
        // "event-showanswer".
        if (!WordCardView.isDoneAllType(expression_key)) {
            WordCardView.markDone(expression_key);
        }
        if (viewListener != null) {
            viewListener.onClickItem("event-showanswer", "", 0);
        }
    }

    /**
     * 点击意思
     */
    private void clickMeaning() {
        // Flips the global meaning switch setting, recomputes the meaning strings and redraws;
        // does nothing unless the current meanings need control.
        if (!is_need_meaning_control) {
            return;
        }

        ParagraphAreaView.changeMeaningSwitchSetting();
        analyzeExpressionMeaning();
        updateDetailArea();
    }

    /**
     * 点击行为：显示答案，或者去学习
     */
    private void clickAction() {
        // After the answer is shown the button opens the expression outline at the current index
        // with the "learn-after-test" referrer; before that it reveals the answer.
        if (is_show_answer) {
            if (expression_list == null || expression_list.size() == 0) {
                ToastUtil.show("未成功获取数据");
                return;
            }
            String refer = "learn-after-test";
            String topic_key = "";
            String sub_topic_key = "";
            SPViewUtil.openExpressionOutline(
                    parent_activity,
                    expression_list,
                    seq_selected,
                    topic_key,
                    sub_topic_key,
                    refer,
                    false,
                    false);
        } else {
            is_show_answer = true;
            is_allow_next = true;

            // 存储
            if (map_word != null) {
                // Storing "0" means a later correct tap on this key is not counted as first-try;
                // revealing by itself changes neither right_count nor the review list.
                map_word.put(expression_key, "0");
            }

            updateDetailArea();
        }
    }

    public void refreshShowImage() {
        if (mark_area_view == null) {
            return;
        }
        // Delegates to the mark view with false; nothing happens before that view exists.
        mark_area_view.refreshShowImage(false);
    }

    /**
     * Stops both the embedded video and the cheer sound; switchHandle calls this before every
     * question change.
     */
    public void stopAll() {
        if (video_embedded_view != null) {
            video_embedded_view.stopAll();
        }
        stopAutoAudio();
    }

    public void stopAutoAudio() {
        if (audio_entity != null) {
            audio_entity.stopDownload();
            audio_entity.stopAudioPlay();
            audio_entity.statInit();
        }
    }

    /**
     * Returns true, consuming the back key, only when the result panel was open, and closes it.
     */
    public boolean handleWhenBackKeydown() {
        boolean is_handled = false;

        if (is_show_result) {
            is_handled = true;
            hideResultArea();
        }

        return is_handled;
    }

    @Override
    public void onClick(View v) {
        try {
            // Click exceptions are logged so a failing handler cannot crash the host.
            switch (v.getId()) {
                case R.id.rl_show_answer://视频字幕
                    clickControlSubtitle();
                    break;

                case R.id.tv_meaning:
                    clickMeaning();
                    break;

                case R.id.tv_action:
                    clickAction();
                    break;

                case R.id.rl_result:
                    clickResultArea();
                    break;

                case R.id.tv_exit:
                    clickBK();
                    break;

                case R.id.rl_donetext:
                    clickDoneText();
                    break;

                default:
                    break;
            }
        } catch (Exception e) {
            LogUtil.printError(e.toString());
        }
    }

    private void clickDoneText() {
    }

    private void clickVoice() {
    }

    /********************************************************/
    public void handleWhenOpenNewActivity() {
    }

    public void onResume() {
        // Mark flags may have changed on another screen, so they are re-read on resume.
        updateMarkAreaView();
    }

    public void onPause() {
    }

    public void onDestroy() {
    }
    /********************************************************/////////滑动部分//////////////////////////////////////////////////////

    /**
     * onInterceptTouchEvent 只负责拦截，自己不继续分发
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        // 如果不需要识别手势
        if (!is_need_updown_gesture) {
            // Returning false hands the whole gesture to the children.
            return false;
        }

        switch (motionEvent.getAction()) {

            case MotionEvent.ACTION_DOWN:
                downX = motionEvent.getX();
                downY = motionEvent.getY();

                break;
            case MotionEvent.ACTION_UP:
                float upX = motionEvent.getX();
                float upY = motionEvent.getY();
                // The gesture is judged on release; a recognised vertical swipe returns true to
                // intercept, anything else returns false.
                return handleMotion(downX, downY, upX, upY);

            case MotionEvent.ACTION_MOVE:
                float moveX = motionEvent.getX();
                float moveY = motionEvent.getY();
                if (moveX1 == -1) {
                    moveX1 = moveX;
                    moveY1 = moveY;
                } else {

                    moveX1 = -1f;
                    moveY1 = -1f;
                }

                break;
        }
        return false;
    }

    /**
     * 处理移动
     */
    public boolean handleMotion(float down_x, float down_y, float up_x, float up_y) {
        // Example: down (100, 500), up (110, 300) gives dx 10 and dy 200; dy exceeds the dp10
        // threshold and dx < dy, so it is a vertical swipe and handled upwards; only vertical
        // swipes return true.
        float distance_x = Math.abs(up_x - down_x);
        float distance_y = Math.abs(up_y - down_y);
        boolean is_up_down = false;// 是否上下滑动
        int left_right_direction = 1;

        // 1、先判断 是否上下滑动
        // 垂直移动距离y，必须大于指定值
        // 同时垂直移动距离y，大于 横向移动距离x
        if (distance_y > Min_Distance_Y_When_UpDown
                && distance_x < distance_y) {
            is_up_down = true;
        }
        // 2、比较 横向移动距离 与 纵向移动距离
        if (distance_x > Min_Distance_X_When_LeftRight) {

            if (distance_y < distance_x) {
                left_right_direction = -1;
            } else if (distance_y == distance_x) {
                left_right_direction = 0;

            } else {
                left_right_direction = 1;
            }
        }

        // 判断上下移动
        if (is_up_down) {
            boolean is_handled = handleMotionByUpDown(
                    down_x,
                    down_y,
                    up_x,
                    up_y);
            return is_handled;
        }

        return false;
    }

    /**
     * 上下滑动-》触发上一页或者下一页
     */
    public boolean handleMotionByUpDown(float down_x, float down_y, float up_x, float up_y) {
        // View y grows downward, so up_y > down_y means the finger moved down; equal values cannot
        // reach here because dy already passed the minimum.
        int up_down_direction = 1;// 0是向下滑动，1是向上滑动

        // 计算出 上下滑动方向
        if (up_y > down_y) {
            up_down_direction = 0;// 向下滑动
        } else {
            up_down_direction = 1;// 向上滑动
        }

        // The swipe is reported as handled even if the action throws, since the exception is only
        // logged.
        try {
            if (up_down_direction != 0) {
                slideUpwards();//上滑下一页
            } else {
                slideDownwards();//下滑显示/隐藏结果
            }
        } catch (Exception e) {
            LogUtil.printError(e.toString());
        }

        return true;
    }

    /**
     * 向上滑动，触发下一条
     */
    public void slideUpwards() {
        // Upward swipe is the "next" gesture.
        nextHandle();
    }

    /**
     * 向下滑动，切换结果区域
     */
    public void slideDownwards() {
        // Downward swipe opens or closes the result panel.
        prevHandle();
    }

    private void prevHandle() {
        if (is_show_result) {
            hideResultArea();
        } else {
            showResultArea();
        }
    }

    /**
     * 下一条
     */
    private void nextHandle() {

        // With the panel open, the first upward swipe only closes it.
        if (is_show_result) {
            hideResultArea();
            return;
        }

        // An empty list leaves nothing to answer, so the swipe asks the host to go back.
        if (expression_list == null || expression_list.size() == 0) {
            ToastUtil.show("没有更多了");

            // 如果没有下一页，点击也是退出
            if (viewListener != null) {
                viewListener.onClickItem("event-page-back", "", 0);
            }

        } else {
            // The user must find or reveal the answer before moving on.
            if (!is_allow_next) {
                ToastUtil.show("先完成这个单词\n找到正确答案\n再跳转至下一个单词");
                return;
            }

            // On the only or the last item, the swipe opens the summary instead of moving.
            if (expression_list.size() == 1) {
                showResultArea();
                return;
            } else if (seq_selected == expression_list.size() - 1) {
                this.showResultArea();
            } else {
                // The last index is handled above, so this step only runs for an index before the
                // last one.
                seq_selected = MyUtil.nextSeq(seq_selected, expression_list.size());
                switchHandle();
            }
        }

    }

    /**
     * Stops media, resets per-question state, sets the new key and drops both beans so the next
     * load rebuilds them; the answer is hidden again before reloading.
     */
    private void switchHandle() {
        stopAll();
        statInit();

        if (MyUtil.isValidListAndSeqByString(expression_list, seq_selected)) {
            expression_key = SPStringUtil.checkNull(
                    expression_list.get(seq_selected));
            expression_bean = null;
            portrait_bean = null;
        } else {
            expression_key = null;
            expression_bean = null;
            portrait_bean = null;
        }
        is_show_answer = false;

        triggerUpdateData();
    }

    private void dealNextWhenLastOne() {
        if (is_show_result) {
            ToastUtil.show("没有更多了");
            return;
        }

        showResultArea();
    }

    private void showResultArea() {
        if (rl_result == null || tv_result == null) {
            return;
        }

        // Total is the count of distinct keys tapped or revealed; e.g. five keys touched with
        // three first-try hits reads 5 and 3.
        int test_total = 0;
        if (map_word != null) {
            test_total = map_word.size();
        }
        if (right_count < 0) {
            right_count = 0;
        }

        String result = "总共作答：" + test_total + "个单词"
                + "\n"
                + "第一次选择就答对的：" + right_count + "个";
        tv_result.setText(result);

        // The exit link appears when there is nothing to study, or on the last item once it was
        // answered; otherwise it stays hidden.
        if (expression_list == null || expression_list.size() == 0) {
            tv_exit.setVisibility(View.VISIBLE);// 已学习完此科目
        } else {
            if (seq_selected == expression_list.size() - 1) {
                if (is_allow_next) {
                    tv_exit.setVisibility(View.VISIBLE);// 已学习完此科目
                } else {
                    tv_exit.setVisibility(View.GONE);
                }
            } else {
                tv_exit.setVisibility(View.GONE);
            }
        }
        SPViewUtil.underlineTextView(tv_exit, true);

        rl_result.setVisibility(View.VISIBLE);
        // Flag follows visibility so the swipe and back handlers know the panel is open.
        is_show_result = true;
    }

    private void hideResultArea() {
        if (rl_result == null || tv_result == null) {
            return;
        }

        rl_result.setVisibility(View.GONE);
        // Null checks mirror showResultArea, so the flag only changes when the views exist.
        is_show_result = false;
    }

    /**
     * Reads the four mark flags for the current key, pushes them into the four-button mark view,
     * then updates the done-text indicator from the same flags.
     */
    public void updateMarkAreaView() {
        if (mark_area_view == null) {
            initMarkAreaView();
            if (mark_area_view == null) {
                return;
            }
        }
        boolean is_master = WordCardView.isMaster(expression_key);
        boolean is_simple = WordCardView.isSimple(expression_key);

        boolean is_part = WordCardView.isPart(expression_key);
        boolean is_focus = WordCardView.isFocus(expression_key);
        WordCardView.isDone(expression_key);

        mark_area_view.isMaster = is_master;
        mark_area_view.isSimple = is_simple;

        mark_area_view.isPart = is_part;
        mark_area_view.isFocus = is_focus;

        // Four-button mode with the current key, so the mark view's own clicks target this
        // expression.
        mark_area_view.is_four_button = true;
        mark_area_view.expression_key = expression_key;
        mark_area_view.updateUI();

        ParagraphAreaAdapter.updateDoneTextAreaBy4(
                rl_donetext,
                iv_donetext,
                is_master,
                is_simple,
                is_part,
                is_focus);
    }

    /**
     * 初始化掌握度按钮区域
     */
    private void initMarkAreaView() {
        mark_area_view = (MarkAreaView)
                findViewById(R.id.mark_area_view);
        if (mark_area_view == null) {
            return;
        }

        mark_area_view.setVisibility(View.VISIBLE);
        mark_area_view.parent_activity = parent_activity;
        mark_area_view.setOnMyViewListener(new SPListenerHolder.onViewListener() {
            @Override
            public void onClickItem(String event_name, String event_data, int position) {
                clickItemByMarkAreaView(event_name, event_data, position);
            }
        });
    }

    public void clickItemByMarkAreaView(
            String event_name_raw,
            String event_data,
            int position) {
        String event_name = SPStringUtil.checkNull(event_name_raw);
        if (SPStringUtil.isEmpty(event_name)) {
            return;
        }

        // Each button routes to its own handler; unknown events are ignored.
        if (event_name.equals("event-master-singleclick")) {
            clickMarkMaster();
        } else if (event_name.equals("event-simple-singleclick")) {
            clickMarkSimple();
        } else if (event_name.equals("event-part-singleclick")) {
            clickMarkPart();
        } else if (event_name.equals("event-focus-singleclick")) {
            clickMarkFocus();
        }
    }

    private void clickMarkMaster() {
        String subject = SettingEntity.loadSubject();
        // Records the mark for the current subject and key through WordCardView, then re-reads all
        // flags so the buttons reflect it.
        WordCardView.clickMaster(subject, expression_key);
        updateMarkAreaView();
    }

    private void clickMarkSimple() {
        String subject = SettingEntity.loadSubject();
        WordCardView.clickSimple(subject, expression_key);
        updateMarkAreaView();
    }

    private void clickMarkPart() {
        String subject = SettingEntity.loadSubject();
        WordCardView.clickPart(subject, expression_key);
        updateMarkAreaView();

        // Marking "part" also shows subtitles in the embedded video, if that view exists.
        if (video_embedded_view != null) {
            video_embedded_view.showSubTitle();
        }
    }

    private void clickMarkFocus() {
        String subject = SettingEntity.loadSubject();
        WordCardView.clickFocus(subject, expression_key);
        updateMarkAreaView();
    }

    public void setOnMyViewListener(
            SPListenerHolder.onViewListener viewListener) {
        // Receives "event-title", "event-page-back" and "event-showanswer" from this view.
        this.viewListener = viewListener;
    }

    private void saveToReviewPriorityWords(String word) {

        if (SPStringUtil.isEmpty(word)) {
            return;
        }

        // Each entry is "]]word#@word"; e.g. "go" becomes "]]go#@go", appended to the stored
        // string unless it is already contained.
        String word_key = "]]" + word
                + "#@" + word;

        String priority_64k = SettingEntity.loadReviewPriorityWords(
                SettingEntity.loadSubject());
        priority_64k = SPStringUtil.checkNull(priority_64k);
        if (!SPStringUtil.isEmpty(priority_64k)) {
            if (priority_64k.contains(word_key)) {
                return;
            }

            priority_64k += word_key;
        } else {
            priority_64k = word_key;
        }
        // When the result would exceed 1,024,000 characters, nothing is saved.
        if (priority_64k.length() > 1024000) {
            return;
        }

        SettingEntity.saveReviewPriorityWords(
                SettingEntity.loadSubject(),
                priority_64k);
    }

    private void removeFromReviewPriorityWords(String word) {
        if (SPStringUtil.isEmpty(word)) {
            return;
        }

        String priority_64k = SettingEntity.loadReviewPriorityWords(
                SettingEntity.loadSubject());
        priority_64k = SPStringUtil.checkNull(priority_64k);
        if (SPStringUtil.isEmpty(priority_64k)) {
            return;
        }

        // Same entry format as saveToReviewPriorityWords; replace removes every occurrence, and
        // nothing is saved when the entry was absent.
        String word_key = "]]" + word
                + "#@" + word;
        if (priority_64k.contains(word_key)) {

            priority_64k = priority_64k.replace(word_key, "");
        } else {
            return;
        }

        // The same length limit applies here, checked after removal.
        if (priority_64k.length() > 1024000) {
            return;
        }

        SettingEntity.saveReviewPriorityWords(
                SettingEntity.loadSubject(),
                priority_64k);
    }

}
