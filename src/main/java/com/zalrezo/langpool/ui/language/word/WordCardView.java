/*
 * Hosts a word-study screen that shows a list of expression keys in one of three modes: a
 * swipeable card stack, a scrolling barrage, or a sticker view with animated images. Callers set
 * the mode flags, data fields and parent activity, then call updateUI. updateUI inflates the
 * layout once, builds the key list either from a subject-wide loader or from
 * portrait_paragraph_list, turns the keys from seq_start onward into an outline list, and
 * refreshes the active mode and the bottom done area. The shared fields seq_start, index_selected
 * and expression_key drive the title, the done icons and auto-played audio. Static helpers store
 * per-word marks through StatisticEntity and flag user data for upload, and in sticker mode a
 * Handler timer advances to the next word once audio playback is complete.
 */
package com.zalrezo.langpool.ui.language.word;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.bean.ParagraphBean;
import com.zalrezo.langpool.data.Constants;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.common.PrivilegeEntity;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.data.common.StatisticEntity;
import com.zalrezo.langpool.data.language.AudioManageNewEntity;
import com.zalrezo.langpool.data.language.ExamEntity;
import com.zalrezo.langpool.data.language.ExamGroupEntity;
import com.zalrezo.langpool.data.language.SPLanguageUtil;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.DoneAreaView;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.card.CardItemAdapter;
import com.zalrezo.langpool.ui.common.card.CardItemView;
import com.zalrezo.langpool.ui.common.card.CardSlidePanel;
import com.zalrezo.langpool.ui.common.holder.SPListenerHolder;
import com.zalrezo.langpool.ui.common.paragraph.ParagraphAreaAdapter;
import com.zalrezo.langpool.ui.common.web.SPWebView;
import com.zalrezo.langpool.ui.language.exam.ExamWordNavigationView;
import com.zalrezo.langpool.ui.language.exam.ExpressionHomeActivity;
import com.zalrezo.langpool.ui.language.exam.ExpressionHomeView;
import com.zalrezo.langpool.ui.language.exam.ExpressionIndexView;
import com.zalrezo.langpool.ui.language.tool.BarrageCommonView;
import com.zalrezo.langpool.ui.language.tool.SPConfigView;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;
import com.zalrezo.langpool.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * initUI reads is_scroll_mode and is_sticker_mode only once, to set panel and button visibility,
 * so both flags must be set before the first updateUI call. Clicks on the buttons, icons, index
 * background and web close label all arrive through onClick.
 */
public class WordCardView extends RelativeLayout implements View.OnClickListener{

    /**
     * Delay in milliseconds before the first timer tick. Every later tick is rescheduled by
     * MyHandler after 1000 ms instead.
     */
    private static int gapOfTimer = 500;

    private RelativeLayout rl_bk;
    private RelativeLayout rl_barrage_area;
    private RelativeLayout rl_stick_area;
    private WordStickView sticker_view;
    private RelativeLayout rl_image_web;
    private SPWebView image_web_view;
    private RelativeLayout rl_mask_clickable;
    private TextView tv_close_bottom;
    private LinearLayout ll_card_panel;
    private RelativeLayout rl_bottom_bk;
    private LinearLayout card_bottom_layout;
    private RelativeLayout rl_head;
    private RelativeLayout rl_icon;
    private ImageView iv_icon;
    private RelativeLayout rl_done;
    private RelativeLayout rl_range;
    private TextView tv_range;
    private RelativeLayout rl_attr;
    private TextView tv_attr;
    private RelativeLayout rl_focus;
    private ImageView iv_focus;
    private ImageView iv_done;
    private BarrageCommonView barrage_card_view;
    private Button bn_more;
    private Button bn_left;
    private Button bn_right;

    /**
     * Looked up lazily by initWordCardView and used only in card mode.
     */
    private CardSlidePanel card_panel;
    private DoneAreaView done_area_view;
    private CardSlidePanel.CardSwitchListener cardSwitchListener;
    /**
     * Host listener that receives the simple, part and focus mark events raised by the clickMark
     * methods.
     */
    private SPListenerHolder.onViewListener viewListener;
    /**
     * One OutlineBean per key of expression_list, starting at seq_start, so entry 0 is
     * expression_list[seq_start]. A null value means the list must be rebuilt by makeOutlineList.
     */
    private List<OutlineBean> card_outline_list;

    public Activity parent_activity;
    /**
     * Keys of the words to show. If this is still null when updateData runs, it is loaded for the
     * current subject or derived from portrait_paragraph_list.
     */
    public List<String> expression_list;
    /**
     * Optional paragraph source. When non-null, it supplies both the key list and the item data
     * handed to child views, and analyzeExpressionList replaces it with a filtered copy whose
     * indexes line up with expression_list.
     */
    public List<ParagraphBean> portrait_paragraph_list;
    public String exam_subject;

    /**
     * Selects the range caption, the review flag and the title format. Null is turned into an
     * empty string before any comparison.
     */
    public String source_type;
    public String source_desc;
    public String range_selected;

    private String range_caption;
    private String expression_key;

    /**
     * Absolute position in expression_list of the first word in the outline list. Positions
     * reported by child views are offsets from it.
     */
    public int seq_start = 0;
    /**
     * Offset from seq_start of the word currently shown, so the absolute position is seq_start +
     * index_selected. nextHandle, onShow and moveToHandle change it.
     */
    private int index_selected = 0;

    /**
     * Set by analezeRangeCaption from source_type and passed to the card panel and the sticker
     * view.
     */
    private boolean is_review = false;

    public boolean is_scroll_mode; //滚动模式=弹幕模式
    /**
     * Sticker mode also enables the audio-driven timer in startTimer and stopTimer and the image
     * web panel.
     */
    public boolean is_sticker_mode;

    /**
     * Created by initAudioManageEntity on the first auto-play request and reused after that, with
     * its previous playback stopped before each reuse.
     */
    private AudioManageNewEntity audio_once_entity;
    /**
     * List most recently built for auto-play. onNotifyCompleteAt compares the finished position
     * against its last index.
     */
    private List<ParagraphBean> audio_paragraph_list = null;

    private RelativeLayout rl_content_index;
    private RelativeLayout bk_content_index;
    public ExpressionIndexView content_index_view;
    /**
     * True while the content index overlay is open. updateContentIndexView returns early unless it
     * is set.
     */
    private boolean is_content_index_view_visible;

    private boolean is_gif;
    private String image_url;
    /**
     * True while the image web panel is open. onTimerHandler does not resume sticker animation
     * while it is set.
     */
    private boolean is_stop_animation;
    /**
     * Guards startTimer and stopTimer so that only one message chain runs at a time.
     */
    private boolean is_timer_already_start;
    private MyHandler myHandler;
    RelativeLayout rl_donetext;
    ImageView iv_donetext;

    public WordCardView(Context context){
        super(context);
    }

    public WordCardView(Context context, AttributeSet attrs){
        super(context, attrs);
    }

    public WordCardView(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
    }

    /**************************************************************************************************************/
    //UI
    //界面逻辑
    public void updateUI(){
        // The order matters: the layout must exist before child views are looked up, and the data
        // must be loaded before any mode reads expression_list or card_outline_list. An exception
        // is logged and swallowed, so a failed refresh leaves the previous content on screen.
        try {
            if (rl_bk == null) {
                initUI();
            }

            updateData();

            // Scroll mode takes priority when both mode flags are set, and card mode is the
            // fallback when neither is set.
            if (is_scroll_mode) {
                updateWordBarrageView();
            } else if (is_sticker_mode) {
                updateWordStickerView();
            } else {
                updateWordCardView();
            }

            //底部按钮
            updateDoneAreaView();
        } catch (Exception e){
            LogUtil.printError(e.toString());
        }
    }

    public void updateData(){
        // Loading runs on the caller's thread, because threadUpdateData starts no thread of its
        // own.
        threadUpdateData();
    }

    private void threadUpdateData(){
                // This caption is overwritten by analezeRangeCaption in every mode update, so it
                // only lasts until the next mode refresh.
                range_caption = ExpressionHomeActivity.analyzeRangeCaption(source_type);

                //参数字符串列表
                if (expression_list == null) {
                    // Loading happens only when no key list was supplied. Without paragraphs, the
                    // keys come from the subject-wide loader, and a non-empty result resets
                    // seq_start to 0, which replaces any start position set before.
                    if (portrait_paragraph_list == null){
                        expression_list = ExpressionHomeActivity.loadExpressionList(SettingEntity.loadSubject()
                                , exam_subject, source_type);
                        if (expression_list != null && expression_list.size() > 0){
                            seq_start = 0;
                        }
                    } else {
                        // In paragraph mode, the keys are taken from the paragraphs themselves,
                        // and the paragraph list is filtered in the same pass.
                        expression_list = analyzeExpressionList();
                    }
                }

                // Built only once here. moveToHandle sets it to null to force a rebuild from a new
                // seq_start.
                if (card_outline_list == null){
                    card_outline_list = makeOutlineList();
                }
    }

    /**
     * A non-null rl_bk marks the layout as already built. updateUI checks the same field, so a
     * second call does not inflate again.
     */
    public void initUI(){
        if (rl_bk != null){
            return;
        }

        // Inflates with the application context and attaches the children directly to this
        // RelativeLayout.
        LayoutInflater.from(MyApplication.getContext()).inflate(
                R.layout.word_card_vew, this);

        //父控件
        rl_bk = (RelativeLayout)findViewById(R.id.rl_bk);

        //头部布局
        rl_head = (RelativeLayout)findViewById(R.id.rl_head);
        // Only sticker mode tints the header. In other modes the header keeps its layout colour.
        if (is_sticker_mode){
            rl_head.setBackgroundColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorStickerBK));
        }

        // The card panel shows unless scroll mode is on. The barrage area shows only in scroll
        // mode, and the sticker area only in sticker mode.
        ll_card_panel = (LinearLayout)findViewById(R.id.ll_card_panel);
        if (is_scroll_mode){
            ll_card_panel.setVisibility(View.GONE);
        } else {
            ll_card_panel.setVisibility(View.VISIBLE);
        }

        rl_barrage_area = (RelativeLayout)findViewById(R.id.rl_barrage_area);
        if (is_scroll_mode){
            rl_barrage_area.setVisibility(View.VISIBLE);
        } else {
            rl_barrage_area.setVisibility(View.GONE);
        }

        rl_stick_area = (RelativeLayout)findViewById(R.id.rl_stick_area);
        if (is_sticker_mode){
            rl_stick_area.setVisibility(View.VISIBLE);
        } else {
            rl_stick_area.setVisibility(View.GONE);
        }

        rl_range = (RelativeLayout)findViewById(R.id.rl_range);
        tv_range = (TextView)findViewById(R.id.tv_range);

        rl_attr = (RelativeLayout)findViewById(R.id.rl_attr);
        tv_attr = (TextView)findViewById(R.id.tv_attr);

        // The focus and done containers start hidden, but their icons still get click listeners,
        // and dealDoneArea keeps their images up to date.
        rl_focus = (RelativeLayout)findViewById(R.id.rl_focus);
        if (rl_focus != null){
            rl_focus.setVisibility(View.GONE);
        }
        iv_focus = (ImageView)findViewById(R.id.iv_focus);
        iv_focus.setOnClickListener(this);

        rl_done = (RelativeLayout)findViewById(R.id.rl_done);
        if (rl_done != null){
            rl_done.setVisibility(View.GONE);
        }
        iv_done = (ImageView)findViewById(R.id.iv_done);
        iv_done.setOnClickListener(this);

        rl_icon = (RelativeLayout)findViewById(R.id.rl_icon);
        iv_icon = (ImageView)findViewById(R.id.iv_icon);

        // The done-text badge is filled by updateDoneTextArea from the four marks of the current
        // word.
        rl_donetext = (RelativeLayout)findViewById(R.id.rl_donetext);
        iv_donetext = (ImageView)findViewById(R.id.iv_donetext);

        rl_bottom_bk = (RelativeLayout)findViewById(R.id.rl_bottom_bk);
        card_bottom_layout = (LinearLayout)findViewById(R.id.card_bottom_layout);

        bn_more = (Button)findViewById(R.id.bn_more);
        bn_more.setOnClickListener(this);
        bn_left = (Button)findViewById(R.id.bn_left);
        bn_left.setOnClickListener(this);
        bn_right = (Button)findViewById(R.id.bn_right);
        bn_right.setOnClickListener(this);

        // The bottom background is forced visible only in sticker mode. Otherwise it keeps its
        // layout default.
        if (is_sticker_mode){
            rl_bottom_bk.setVisibility(View.VISIBLE);
        }

        // bn_left toggles the cycle mode and bn_right the speed (see onClick). Both act only on
        // the barrage or sticker view, so plain card mode hides them.
        if (!is_scroll_mode && !is_sticker_mode){
            bn_left.setVisibility(View.GONE);
            bn_right.setVisibility(View.GONE);
        } else {
            bn_left.setVisibility(View.VISIBLE);
            bn_right.setVisibility(View.VISIBLE);
        }
    }

    /**************************************************************************************************************/

    /**************************************************************************************************************/
    //Lib Card
    public void updateWordCardView(){
        // Wires the panel lazily. If the layout has no card_panel, the method returns without
        // touching the title.
        if (card_panel == null){
            initWordCardView();
            if (card_panel == null){
                return;
            }
        }

        analezeRangeCaption();

        // The title starts at offset 0 because the panel shows card_outline_list from its first
        // entry. onShow then tracks the visible card.
        analyzeExpressionkey(0);
        updateTitleArea(0);

        //is_review
        if (is_review){
            card_panel.is_random_picture = true;
        } else {
            card_panel.is_random_picture = false;
        }

        // The panel receives the whole outline list, which begins at expression_list[seq_start].
        card_panel.updateUI(card_outline_list);
    }

    public void initWordCardView(){
        if (card_panel != null){
            return;
        }

        // The panel is looked up inside the already inflated layout, so initUI must have run
        // first.
        card_panel = (CardSlidePanel)findViewById(R.id.card_panel);

        cardSwitchListener = new CardSlidePanel.CardSwitchListener() {
            @Override
            public void onShow(int index){
                // An index at or past the end means the stack is exhausted. The key is cleared,
                // audio stops, and the attribute line and icon are hidden so no stale word stays
                // shown.
                if (card_outline_list == null || index >= card_outline_list.size()){
                    expression_key = "";

                    stopAudio();

                    if (rl_attr != null){
                        rl_attr.setVisibility(View.GONE);
                    }

                    if (iv_icon != null){
                        iv_icon.setVisibility(View.GONE);
                    }

                    return;
                }

                // Records the visible card so that nextHandle, clickSwitch and the content index
                // can work out seq_start + index_selected.
                index_selected = index;

                analyzeExpressionkey(index);
                // Restarts auto-play for the new word, but only when the auto-play setting is on.
                updateAudioOnceManageEntityBySetting(expression_key, true);
                updateTitleArea(index);

                if (rl_attr != null){
                    rl_attr.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onCardVanish(int index, int done_type){
                // A done_type of 0 marks the word as done, and any other value marks it as known
                // (see slideDone). The icons are refreshed right after.
                slideDone(card_outline_list, index, is_review, done_type);
                updateDoneArea();
            }

            @Override
            public void onItemClick(View v, int index){
                //单词卡视图内部控制
            }
        };

        card_panel.setCardSwitchListener(cardSwitchListener);

        // Card panel events such as the auto-audio toggle are routed to clickItemByCardPanel.
        card_panel.setOnMyViewListener(new SPListenerHolder.onViewListener(){
            @Override
            public void onClickItem(String event, String extra, int pos){
                clickItemByCardPanel(event, extra, pos);
            }
        });

        card_panel.setOnMyListener(new CardItemView.onMyListener() {
            @Override
            public void onClickItem(String key, int pos) {
                // An outline_mode of -1 is passed to SPViewUtil.openExpressionOutline unchanged.
                clickItem(key, pos, -1);
            }

            @Override
            public void onClickSwitch(String key, int pos, String extra){
                clickSwitch(extra);
            }

            @Override
            public void onClickHint(String key, int pos){ }

            // Here pos is the card index, which loadItemData resolves against either the
            // paragraphs or the outline list.
            @Override
            public List<ParagraphBean> onLoadItemData(String key, int pos){
                return loadItemData(key, pos, "");
            }
        });

        card_panel.setOnExpressionListener(new CardItemAdapter.onExpressionListener() {
            @Override
            public void onClickGoToDict(String word, int pos){
                clickGoToDict(word, pos);
            }

            @Override
            public void onClickWordGroupCardSingle(String key, int pos){ }

            @Override
            public void onClickWordGroupHomeLink(String key, int pos){ }
        });

        // Every child view gets the fixed source type "expression" and the host activity.
        card_panel.source_type = "expression";
        card_panel.parent_activity = parent_activity;

        return;
    }
    /**************************************************************************************************************/

    /**************************************************************************************************************/
    //Lib Barrage
    public void updateWordBarrageView(){
        // Same lazy pattern as card mode. If the layout has no barrage view, the method returns
        // early.
        if (barrage_card_view == null){
            initBarrageCardView();
            if (barrage_card_view == null){
                return;
            }
        }

        analezeRangeCaption();

        // Uses index_selected, which nextHandle advances after each barrage animation ends.
        analyzeExpressionkey(index_selected);
        updateTitleArea(index_selected);

        updateButtonAreaWhenBarrage();

        // The list is rebuilt here as well, because moveToHandle may have cleared it before this
        // call.
        if (card_outline_list == null){
            card_outline_list = makeOutlineList();
        }
        OutlineBean entity = null;
        // index_selected is an offset into card_outline_list, whose first entry is
        // expression_list[seq_start]. With no outline list, the barrage view gets null.
        if (card_outline_list != null && card_outline_list.size() > 0){
            entity = card_outline_list.get(index_selected);
        }

        barrage_card_view.updateUI(entity);

        // Auto-play follows the word shown, provided the setting is on.
        updateAudioOnceManageEntityBySetting(expression_key, true);
    }

    public void initBarrageCardView(){
        if (barrage_card_view != null){
            return;
        }

        barrage_card_view = (BarrageCommonView)findViewById(R.id.word_barrage_view);

        barrage_card_view.setOnMyListener(new BarrageCommonView.onMyListener() {
            @Override
            public void onClickItem(String key, int pos) {
                clickItem(key, pos, -1);
            }

            @Override
            public List<ParagraphBean> onLoadItemData(String key, int pos){
                //弹幕的item数据
                return loadItemData(key, pos, "");
            }

            @Override
            public void onAnimationEnd() {
                // When the barrage finishes one word, it moves to the next through nextHandle,
                // which updates this view again.
                nextHandle();
            }
        });

        barrage_card_view.setOnExpressionListener(new CardItemAdapter.onExpressionListener() {
            @Override
            public void onClickGoToDict(String word, int pos){
                clickGoToDict(word, pos);
            }

            @Override
            public void onClickWordGroupCardSingle(String key, int pos){ }

            @Override
            public void onClickWordGroupHomeLink(String key, int pos){ }
        });

        barrage_card_view.parent_activity = parent_activity;
        barrage_card_view.source_type = "expression";
        // Starting speed for the barrage. clickSpeed changes it afterwards, and
        // updateButtonAreaWhenBarrage shows the current one.
        barrage_card_view.speed_mode = "fastrun-speed";

        return;
    }
    /**************************************************************************************************************/

    /**************************************************************************************************************/
    //Lib Sticker
    public void updateWordStickerView(){
        if (sticker_view == null){
            initWordStickerView();
            if (sticker_view == null){
                return;
            }
        }

        analezeRangeCaption();

        analyzeExpressionkey(index_selected);
        updateTitleArea(index_selected);

        updateButtonAreaWhenSticker();

        OutlineBean entity = null;
        if (card_outline_list != null && card_outline_list.size() > 0){
            entity = card_outline_list.get(index_selected);
        }
        // The review flag is pushed, and the answer is hidden again every time a new word is
        // shown.
        sticker_view.is_mode_review = is_review;
        sticker_view.is_show_answer = false;
        sticker_view.updateUI(entity);

        updateAudioOnceManageEntityBySetting(expression_key, true);
    }

    public void initWordStickerView(){
        if (sticker_view != null){
            return;
        }

        sticker_view = (WordStickView)findViewById(R.id.sticker_view);

        sticker_view.setOnMyListener(new WordStickView.onMyListener() {
            @Override
            public void onClickItem(String key, int pos) {
                clickItem(key, pos, -1);
            }

            @Override
            public List<ParagraphBean> onLoadItemData(String key, int pos){
                // The extra string becomes the paragraph's source field, so sticker items carry
                // "expression-sticker" while card and barrage items carry an empty source.
                return loadItemData(key, pos, "expression-sticker");
            }

            @Override
            public void onAnimationEnd() {
            }

            @Override
            public void onClickImage(String url) {
                // Opening an image refreshes the button labels and shows the web panel, which also
                // sets is_stop_animation.
                if (is_sticker_mode){
                    updateButtonAreaWhenSticker();

                    updateWebView(url);
                }
            }
        });

        sticker_view.setOnExpressionListener(new CardItemAdapter.onExpressionListener() {
            @Override
            public void onClickGoToDict(String word, int pos){
                clickGoToDict(word, pos);
            }

            @Override
            public void onClickWordGroupCardSingle(String key, int pos){ }

            @Override
            public void onClickWordGroupHomeLink(String key, int pos){ }
        });

        sticker_view.parent_activity = parent_activity;
        sticker_view.source_type = "expression";
        sticker_view.speed_mode = "fastrun-speed";

        return;
    }
    /**************************************************************************************************************/

    /**************************************************************************************************************/
    //First Top Area
    public void analezeRangeCaption(){
        // Maps source_type to a caption and to is_review. A type not listed here, such as search
        // or video, gets an empty caption and leaves is_review at its previous value.
        source_type = SPStringUtil.checkNull(source_type);

        String text = "";
        if (source_type.equals("high-frequency")) {
            is_review = false;
            text = "全部高频词汇";
        } else if (source_type.equals("low-frequency")) {
            is_review = false;
            text ="全部低频词汇";
        } else if (source_type.equals("newhigh-frequency")) {
            is_review = false;
            text = "增量高频词汇";
        } else if (source_type.equals("newlow-frequency")) {
            is_review = false;
            text ="增量低频词汇";
        } else if (source_type.equals("exp-exam-done")){
            // Only exp-exam-done, exp-done-day, exp-nonsimple and exp-sticker-by-done set review
            // mode. exp-focus does not, even though its caption is a review one.
            is_review = true;
            text ="复习全部已认识词汇";
        } else if (source_type.equals("exp-done-day")){
            is_review = true;
            text ="复习今天刚认识词汇";
        } else if (source_type.equals("exp-focus")){
            is_review = false;
            text ="复习重点关注的词汇";
        } else if (source_type.equals("exp-nonsimple")){
            is_review = true;
            text ="设置简单词";
        } else if (source_type.equals("exp-all-with-priority")){
            is_review = false;
            text ="表情包记单词";
        } else if (source_type.equals("exp-sticker-by-unknown")){
            is_review = false;
            text ="有趣动图记单词";
        } else if (source_type.equals("exp-sticker-by-done")){
            is_review = true;
            text ="有趣动图复习单词";
        }
        range_caption = text;
    }

    public void analyzeExpressionkey(int index){
        // Cleared first, so an out-of-range position leaves an empty key. isDone, isFocus and
        // markExpression then return at once, while the other checks still query statistics. For
        // example, with seq_start 10 and index 2, the key is expression_list[12].
        expression_key = "";
        if (MyUtil.isValidListAndSeqByString(expression_list, index + seq_start)){
            expression_key = SPStringUtil.checkNull(expression_list.get(index + seq_start));
        }
    }

    public void updateTitleArea(int index){
        // The sequence number is 1-based and absolute: with seq_start 10 and index 2 it is 13, and
        // it stays 0 when that position is invalid.
        int seq = 0;
        if (MyUtil.isValidListAndSeqByString(expression_list, seq_start + index)){
            seq = seq_start + index + 1;
        }

        // This local exam_subject comes from the navigation settings and hides the field of the
        // same name for the rest of this method.
        String exam_subject = ExamWordNavigationView.loadExamSubjectSetting();
        String sub_caption = ExamWordNavigationView.loadExamSubjectSimpleCaption();
        sub_caption = SPStringUtil.checkNull(sub_caption);

        String text = "";
        // search and video use fixed prefixes. Other types join the range caption and the subject
        // caption with "/", or use whichever one is non-empty.
        if (source_type.equals("search")){
            text = "搜索 ";
        } else if (source_type.equals("video")){
            text = "相关词汇";
        } else {
            if (SPStringUtil.isEmpty(range_caption)){
                if (SPStringUtil.isEmpty(sub_caption)){
                    text = "";
                } else {
                    text = sub_caption;
                }
            } else {
                if (SPStringUtil.isEmpty(sub_caption)){
                    text = range_caption;
                } else {
                    text = range_caption + "/" + sub_caption;
                }
            }
        }

        String line = "";
        // The counter reads "0/0" for a missing or empty list. Otherwise it is position over
        // total, for example "13/40".
        if (expression_list == null || expression_list.size() == 0){
            line = "0/0";
        } else {
            line = seq + "/" + expression_list.size();
        }

        // With empty text only the counter is shown, except that search adds source_desc. With
        // text, the counter is followed by the text in full-width brackets, and search also quotes
        // source_desc.
        if (SPStringUtil.isEmpty(text)){
            if (source_type.equals("search")){
                tv_range.setText(line + "（" + SPStringUtil.checkNull(source_desc) + "\"）");
            } else if (source_type.equals("video")){
                tv_range.setText("" + line);
            } else {
                tv_range.setText("" + line);
            }
        } else {
            if (source_type.equals("search")){
                tv_range.setText(line + "（" + text + "\"" + SPStringUtil.checkNull(source_desc) + "\"）");
            } else if (source_type.equals("video")){
                tv_range.setText(line + "（" + text + "）");
            } else {
                tv_range.setText(line + "（" + text + "）");
            }
        }

        // These read expression_key, so analyzeExpressionkey must run before this method.
        updateFrequencyArea(tv_attr, expression_key, exam_subject, sub_caption);
        updateDoneArea();


        // Barrage mode uses black text over its area, while card and sticker modes use gray.
        if (is_scroll_mode){
            tv_range.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.TextColorOfBlack));
            tv_attr.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.TextColorOfBlack));
        } else {
            tv_range.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorGray));
            tv_attr.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorGray));
        }

        return;
    }

    /**************************************************************************************************************/
    public static void updateFrequencyArea(TextView tv_attr, String key, String exam_subject, String sub_caption){
        if (tv_attr == null){
            return;
        }

        String frequency = ExamEntity.loadWordFrequency(SettingEntity.loadSubject(), exam_subject, key);
        String text = SPLanguageUtil.analyzeFrequecySuffix(sub_caption);
        if (SPStringUtil.isEmpty(frequency)){
            if (ExamWordNavigationView.isNoExamSubject(exam_subject)){
                tv_attr.setText(text);
            } else {
                tv_attr.setText(Constants.K_SP_FrequencyText_Null + text);
            }
        } else {
            tv_attr.setText(frequency + text);
        }

        return;
    }

    public void updateDoneArea(){
        // Sets the focus, done and icon images from the marks stored for expression_key.
        ParagraphAreaAdapter.dealDoneArea(expression_key, iv_focus, iv_done, iv_icon);

        return;
    }

    public void updateButtonAreaWhenBarrage(){
        if (barrage_card_view == null){
            return;
        }

        if (bn_left != null){
            // The left label names the cycle mode, single or whole list, and the right label is
            // the barrage's own speed text, with null turned into empty.
            if (barrage_card_view.isOneCycleAnimation()){
                bn_left.setText("单个循环");
            } else {
                bn_left.setText("整体循环");
            }
        }

        if (bn_right != null){
            String text = barrage_card_view.analyzeSpeedText();
            text = SPStringUtil.checkNull(text);

            bn_right.setText(text);
        }

        return;
    }

    public void updateButtonAreaWhenSticker(){
        // Mirrors updateButtonAreaWhenBarrage but reads the cycle mode and speed from the sticker
        // view.
        if (sticker_view == null){
            return;
        }

        if (bn_left != null){
            if (sticker_view.isOneCycleAnimation()){
                bn_left.setText("单个循环");
            } else {
                bn_left.setText("整体循环");
            }
        }

        if (bn_right != null){
            String text = sticker_view.analyzeSpeedText();
            text = SPStringUtil.checkNull(text);

            bn_right.setText(text);
        }

        return;
    }
    /**************************************************************************************************************/

    /**************************************************************************************************************/
    //Last done area
    private void updateDoneAreaView(){
        // Reads the four marks of the current key from statistics and pushes them to the done area
        // and the done-text badge. With an empty key, isDone and isFocus return false before any
        // lookup.
        if (done_area_view == null){
            initDoneAreaView();
            if (done_area_view == null){
                return;
            }
        }

        boolean map_item_done = isDone(expression_key);

        boolean map_item_is_simple = isSimple(expression_key);
        boolean map_item_is_part = isPart(expression_key);
        boolean map_item_is_focus = isFocus(expression_key);

        done_area_view.isSimple = map_item_is_simple;
        done_area_view.isPart = map_item_is_part;
        done_area_view.isFocus = map_item_is_focus;

        done_area_view.expression_key = expression_key;
        done_area_view.updateUI();

        //iv_done
        ParagraphAreaAdapter.updateDoneTextArea(rl_donetext, iv_donetext, map_item_done,
                map_item_is_simple, map_item_is_part, map_item_is_focus);

        return;
    }

    private void initDoneAreaView(){
        // Called again on each refresh for as long as the layout has no done area, and wired once
        // after it is found.
        done_area_view = (DoneAreaView)findViewById(R.id.done_area_view);
        if (done_area_view == null){
            return;
        }

        done_area_view.setVisibility(View.VISIBLE);

        done_area_view.setOnMyViewListener(new SPListenerHolder.onViewListener() {
            @Override
            public void onClickItem(String event, String extra, int pos) {
                clickItemByDoneAreaView(event, extra, pos);
            }
        });

        return;
    }

    /**
     * Events 1, 2 and 3 map to the simple, part and focus marks. Empty or unknown events are
     * ignored.
     */
    public void clickItemByDoneAreaView(String event, String extra, int pos){
        String key = SPStringUtil.checkNull(event);
        if (SPStringUtil.isEmpty(key)) {
            return;
        }

        if (key.equals("event-1-singleclick")) {
            clickMarkSimple();
        } else if (key.equals("event-2-singleclick")) {
            clickMarkPart();
        } else if (key.equals("event-3-singleclick")) {
            clickMarkFocus();
        }
    }

    /**
     * Stores the mark, refreshes the done area and tells the host listener before nextHandle moves
     * on, so the listener still sees the marked word as current.
     */
    private void clickMarkSimple(){
        // clickSimple stores the value "known", which isSimple reads back.
        clickSimple(SettingEntity.loadSubject(), expression_key);
        updateDoneAreaView();
        if (viewListener != null){
            viewListener.onClickItem("event-simple-singleclick", "", 0);
        }

        nextHandle();
    }

    private void clickMarkPart(){
        // Same order as clickMarkSimple, with the value "part" and its own event name.
        clickPart(SettingEntity.loadSubject(), expression_key);
        updateDoneAreaView();
        if (viewListener != null){
            viewListener.onClickItem("event-part-singleclick", "", 0);
        }

        nextHandle();
    }

    private void clickMarkFocus(){
        // Same order again, storing "focus", which isFocus reads.
        clickFocus(SettingEntity.loadSubject(), expression_key);
        updateDoneAreaView();
        if (viewListener != null){
            viewListener.onClickItem("event-focus-singleclick", "", 0);
        }

        nextHandle();
    }
    /**************************************************************************************************************/

    /**************************************************************************************************************/
    //public use for view
    public void clickItem(String key, int pos, int outline_mode){
        // pos is an offset from seq_start, so the outline opens at the absolute position. A
        // position outside expression_list shows a failure toast instead.
        if (MyUtil.isValidListAndSeqByString(expression_list, seq_start + pos
        ) == false){
            ToastUtil.show("操作未成功");
            return;
        }

        SPViewUtil.openExpressionOutline(parent_activity, portrait_paragraph_list, expression_list, seq_start + pos, source_desc, outline_mode, source_type);

        return;
    }

    public void clickGoToDict(String word, int pos){
        // Opens the network dictionary in the host activity for the tapped word.
        SPViewUtil.openNetworkDictActivity(parent_activity, word);
    }

    /**************************************************************************************************************/
    //private use for view
    private List<String> analyzeExpressionList(){
        // Keeps only non-null paragraphs that have a non-empty key, and replaces
        // portrait_paragraph_list with that filtered list so that paragraph i and key i stay
        // aligned. For example, paragraphs [A, null, B with empty key, C] give keys [A, C] and
        // paragraphs [A, C].
        List<String> expression_list = new ArrayList<>();
        if (portrait_paragraph_list == null || portrait_paragraph_list.size() == 0) {
            return expression_list;
        }

        //paragraph not be null
        List<ParagraphBean> new_paragraph_list = new ArrayList<>();
        for (int i = 0; i < portrait_paragraph_list.size(); ++i) {
            ParagraphBean entity = portrait_paragraph_list.get(i);

            if (entity != null) {
                String expressionkey = entity.getExpressionkey();
                if (SPStringUtil.isEmpty(expressionkey)) {
                    continue;
                }

                new_paragraph_list.add(entity);

                expression_list.add(expressionkey);
            }
        }
        portrait_paragraph_list = new_paragraph_list;

        return expression_list;
    }

    private List<OutlineBean> makeOutlineList() {
        // Returns null, not an empty list, when seq_start lies outside expression_list, and
        // callers treat null as having no cards. Each entry's seq counts from 0: with seq_start 3
        // and 5 keys, the entries hold keys 3 and 4 with seq "0" and "1".
        List<OutlineBean> outline_list = new ArrayList<>();
        if (expression_list == null || MyUtil.isValidListAndSeqByString(expression_list, seq_start) == false) {
            return null;
        }

        int parse_seq = 0;
        for (int i = seq_start, j = expression_list.size(); i < j; ++i) {
            OutlineBean entity = new OutlineBean();
            entity.key = expression_list.get(i);
            entity.seq = "" + parse_seq;
            entity.format = "translationY-large";

            outline_list.add(entity);

            ++parse_seq;
        }

        return outline_list;
    }

    private List<ParagraphBean> loadItemData(String key, int pos, String extra){
        // With paragraphs, pos is an offset from seq_start into the aligned paragraph list, and
        // every text field is copied with nulls turned into empty strings. Without paragraphs, pos
        // indexes card_outline_list and only the key is set. An out-of-range position or a null
        // entry returns null rather than an empty list.
        List<ParagraphBean> content_list = new ArrayList<>();

        if (portrait_paragraph_list != null) {
            if (MyUtil.isValidListAndSeq(portrait_paragraph_list, seq_start + pos) == false) {
                return null;
            }
            ParagraphBean entity = portrait_paragraph_list.get(seq_start + pos);
            if (entity == null) {
                return null;
            }

            ParagraphBean obj = new ParagraphBean();
            obj.setType("expressioncard");
            obj.setExpressionkey(SPStringUtil.checkNull(entity.getExpressionkey()));
            obj.setMeaning(SPStringUtil.checkNull(entity.getMeaning()));
            obj.setMeaningall(SPStringUtil.checkNull(entity.getMeaningall()));
            obj.setVoice(SPStringUtil.checkNull(entity.getVoice()));
            obj.setText(SPStringUtil.checkNull(entity.getText()));

            obj.setText1(SPStringUtil.checkNull(entity.getText1()));
            obj.setText2(SPStringUtil.checkNull(entity.getText2()));
            obj.setGroupid(SPStringUtil.checkNull(entity.getGroupid()));
            obj.setDesc(SPStringUtil.checkNull(entity.getDesc()));
            obj.setSource(SPStringUtil.checkNull(extra));

            content_list.add(obj);
        } else {
            if (MyUtil.isValidListAndSeqByOutline(card_outline_list, pos) == false) {
                return null;
            }
            OutlineBean entity = card_outline_list.get(pos);
            if (entity == null) {
                return null;
            }

            ParagraphBean obj = new ParagraphBean();
            obj.setType("expressioncard");
            obj.setExpressionkey(SPStringUtil.checkNull(entity.getKey()));
            obj.setSource(SPStringUtil.checkNull(extra));

            content_list.add(obj);
        }

        return content_list;
    }

    /**************************************************************************************************************/

    /**************************************************************************************************************/
    //used for done
    private void clickFocus(){
        // Sets the focus mark on the current word and refreshes the icons only. Unlike
        // clickMarkFocus, it neither notifies the host nor advances.
        String key = expression_key;

        clickFocus(SettingEntity.loadSubject(), key);
        updateDoneArea();
    }

    private void clickDone(){
        // Cycles the current word's done state through the static clickDone and refreshes the
        // icons without advancing.
        String key = expression_key;

        //isDone
        clickDone(SettingEntity.loadSubject(), key);
        updateDoneArea();
    }

    /**
     * Static so that other views can reuse it. A vanished card at an invalid index or with a null
     * entry is ignored.
     */
    public static void slideDone(List<OutlineBean> card_outline_list, int index, boolean is_review, int done_type){
        if (MyUtil.isValidListAndSeqByOutline(card_outline_list, index) == false) {
            return;
        }
        OutlineBean obj = card_outline_list.get(index);
        if (obj == null) {
            return;
        }
        String expressionkey = SPStringUtil.checkNull(obj.getKey());

        if (done_type == 0) {
            markDone(expressionkey);
        } else {
            markExpression(expressionkey, "known");
        }
    }

    /**
     * Called after every mark change but currently does nothing.
     */
    public static void notifyChangeDone(){
    }

    /**
     * Cycles the mark: known becomes part, part becomes focus, focus is cleared, and anything else
     * becomes known. The checks run in that order, so a key that has several marks follows the
     * first one that matches.
     */
    public static void clickDoneIcon(String subject, String key){
        if (isSimple(key)) {
            markExpression(key, "part");
        } else if (isPart(key)) {
            markExpression(key, "focus");
        } else if (isFocus(key)) {
            cancelDone(key);
        } else {
            //statistic会自动计数
            markExpression(key, "known");
        }
        notifyChangeDone();

        // The subject argument is not read here. The upload flag is set for the currently loaded
        // subject.
        SettingEntity.setIsNeedUploadUserData(SettingEntity.loadSubject(), true);
    }

    /***********************************************************************************/
    public static void clickDone(String subject, String key){
        if (isDone(key)) {
            markExpression(key, "known");
        } else if (isSimple(key)) {
            cancelDone(key);
        } else {
            markDone(key);
        }
        notifyChangeDone();

        SettingEntity.setIsNeedUploadUserData(subject, true);
    }

    /**
     * Always stores "known", whatever the word's current mark is.
     */
    public static void clickSimple(String subject, String key){
        markExpression(key, "known");
        notifyChangeDone();

        SettingEntity.setIsNeedUploadUserData(subject, true);
    }

    /**
     * Stores the value "simple", which isMaster reads back.
     */
    public static void clickMaster(String subject, String key){
        markExpression(key, "simple");

        notifyChangeDone();

        SettingEntity.setIsNeedUploadUserData(subject, true);
    }

    public static void clickPart(String subject, String key){
        markExpression(key, "part");
        notifyChangeDone();

        SettingEntity.setIsNeedUploadUserData(subject, true);
    }

    public static void clickFocus(String subject, String key){
        markExpression(key, "focus");
        notifyChangeDone();

        SettingEntity.setIsNeedUploadUserData(subject, true);
    }

    /************************************************************************************************/

    public static boolean isNeedLearnType(String expressionkey){
        if (SPStringUtil.isEmpty(expressionkey)){
            return false;
        }

        boolean is_marked_by_master = isMaster(expressionkey);
        if (is_marked_by_master){
            return false;
        }

        boolean is_marked_by_simple = isSimple(expressionkey);
        if (is_marked_by_simple){
            return false;
        }

        boolean is_marked_by_part = isPart(expressionkey);
        if (is_marked_by_part){
            return false;
        }

        boolean is_marked_by_focus = isFocus(expressionkey);
        if (is_marked_by_focus){
            return false;
        }

        return true;
    }

    /**
     * Tests the same four marks as isNeedLearnType and gives the opposite answer for a non-empty
     * key. markExpression uses it to tell a first mark from a later one.
     */
    public static boolean isMarked(String expressionkey){
        if (SPStringUtil.isEmpty(expressionkey)){
            return false;
        }

        boolean is_marked_by_master = isMaster(expressionkey);
        if (is_marked_by_master){
            return true;
        }

        boolean is_marked_by_simple = isSimple(expressionkey);
        if (is_marked_by_simple){
            return true;
        }

        boolean is_marked_by_part = isPart(expressionkey);
        if (is_marked_by_part){
            return true;
        }

        boolean is_marked_by_focus = isFocus(expressionkey);
        if (is_marked_by_focus){
            return true;
        }

        return false;
    }

    /**
     * Like isMarked, but the done mark also counts.
     */
    public static boolean isDoneAllType(String expressionkey){
        if (SPStringUtil.isEmpty(expressionkey)){
            return false;
        }

        boolean is_marked_by_done = isDone(expressionkey);
        if (is_marked_by_done){
            return true;
        }

        boolean is_marked_by_master = isMaster(expressionkey);
        if (is_marked_by_master){
            return true;
        }

        boolean is_marked_by_simple = isSimple(expressionkey);
        if (is_marked_by_simple){
            return true;
        }

        boolean is_marked_by_part = isPart(expressionkey);
        if (is_marked_by_part){
            return true;
        }

        boolean is_marked_by_focus = isFocus(expressionkey);
        if (is_marked_by_focus){
            return true;
        }

        return false;
    }

    /**
     * All the mark checks query StatisticEntity for the current subject, under object type
     * "expression" and category "exp-done", and compare against the stored value.
     */
    public static boolean isDone(String expressionkey){
        if (SPStringUtil.isEmpty(expressionkey)){
            return false;
        }

        boolean is_marked_by_done = StatisticEntity.
                isObjectMarked(SettingEntity.loadSubject(), "expression", "exp-done", expressionkey, "done");
        if (is_marked_by_done){
            return true;
        }

        return false;
    }

    /**
     * Reads the value "simple", so a master mark is the value written by clickMaster.
     */
    public static boolean isMaster(String expressionkey){
        boolean is_marked_by_simple = StatisticEntity.
                isObjectMarked(SettingEntity.loadSubject(), "expression", "exp-done", expressionkey, "simple");
        return is_marked_by_simple;
    }

    /**
     * isSimple and isKnown both read the value "known".
     */
    public static boolean isSimple(String expressionkey){
        boolean is_marked_by_simple = StatisticEntity.
                isObjectMarked(SettingEntity.loadSubject(), "expression", "exp-done", expressionkey, "known");
        return is_marked_by_simple;
    }

    public static boolean isKnown(String expressionkey){
        boolean is_marked_by_known = StatisticEntity.
                isObjectMarked(SettingEntity.loadSubject(), "expression", "exp-done", expressionkey, "known");
        return is_marked_by_known;
    }

    public static boolean isPart(String expressionkey){
        boolean is_marked_by_part = StatisticEntity.isObjectMarked(SettingEntity.loadSubject(),
                "expression", "exp-done", expressionkey, "part");
        return is_marked_by_part;
    }

    public static boolean isFocus(String expressionkey){
        if (SPStringUtil.isEmpty(expressionkey)){
            return false;
        }

        boolean is_marked_by_focus = StatisticEntity.isObjectMarked(SettingEntity.loadSubject(),
                "expression", "exp-done", expressionkey, "focus");
        return is_marked_by_focus;
    }

    /**
     * Writes a one-key batch with the value "done". Unlike markExpression, it does not record the
     * done day.
     */
    public static void markDone(String expressionkey){
        if (SPStringUtil.isEmpty(expressionkey)){
            return;
        }

        //for statistic
        List<String> key_list = new ArrayList<>();
        key_list.add(expressionkey);

        StatisticEntity.markObjectBatch(SettingEntity.loadSubject(),
                key_list, "expression", "exp-done", "done");

        SettingEntity.setIsNeedUploadUserData(SettingEntity.loadSubject(), true);
    }

    private static void markExpression(String expressionkey, String value){
        // Records the done day only when the word had none of the master, simple, part or focus
        // marks. The check runs before the new value is written, so the write itself does not
        // count. A word marked only as done is still treated as unmarked here.
        if (SPStringUtil.isEmpty(expressionkey) || SPStringUtil.isEmpty(value)){
            return;
        }

        //for statistic
        List<String> key_list = new ArrayList<>();
        key_list.add(expressionkey);

        boolean is_done = isMarked(expressionkey);
        if (!is_done){
            StatisticEntity.markDoneDay(SettingEntity.loadSubject(), expressionkey);
        }

        StatisticEntity.markObjectBatch(SettingEntity.loadSubject(), key_list,
                "expression", "exp-done", value);

        SettingEntity.setIsNeedUploadUserData(SettingEntity.loadSubject(), true);
    }

    /**
     * Clearing is delegated to StatisticEntity.cancelDone for the current subject. An empty key is
     * ignored.
     */
    public static void cancelDone(String expressionkey){
        if (SPStringUtil.isEmpty(expressionkey)){
            return;
        }

        StatisticEntity.cancelDone(SettingEntity.loadSubject(), expressionkey);

        SettingEntity.setIsNeedUploadUserData(SettingEntity.loadSubject(), true);
    }

    /**
     * Writes an empty value only when the key currently reads as known, so the upload flag is set
     * only when something changes.
     */
    public static void cancelSimple(String expressionkey){
        List<String> key_list = new ArrayList<>();
        key_list.add(expressionkey);
        boolean is_marked = isSimple(expressionkey);
        if (is_marked) {
            StatisticEntity.markObjectBatch(SettingEntity.loadSubject(), key_list,
                    "expression", "exp-done", "");
            SettingEntity.setIsNeedUploadUserData(SettingEntity.loadSubject(), true);
        }
    }

    /**************************************************************************************************************/

    /**************************************************************************************************************/
    //card panel
    private void clickItemByCardPanel(String event, String extra, int pos){
        // Only the auto-audio toggle is handled. Other card panel events are dropped.
        String key = SPStringUtil.checkNull(event);
        if (SPStringUtil.isEmpty(key)){
            return;
        }

        if (key.equals("event-autoaudio-click")){
            clickAutoPlay("expression-card");
        }

        return;
    }

    /**
     * Toggles the setting and then reads it back. Current audio always stops, and playback
     * restarts for the current word only if auto-play is now on.
     */
    private void clickAutoPlay(String config_type_key){
        SPConfigView.clickAutoPlayOn(config_type_key);
        boolean is_auto_play = SPConfigView.isAutoPlayOn(config_type_key);

        stopAudio();

        if (is_auto_play){
            updateAudioOnceManageEntityBySetting(expression_key, true);
        }

        return;
    }
    /**************************************************************************************************************/

    /**************************************************************************************************************/
    //audio bind
    public void updateAudioOnceManageEntityBySetting(String key, boolean is_never_endding) {
        // Does nothing when auto-play is off. Exceptions are logged, so an audio failure does not
        // break the view update that called this.
        try {
            boolean is_auto_play = SPConfigView.isAutoPlayOn("expression-card");
            if (!is_auto_play) {
                return;
            }

            updateAudioOnceManageEntity(key, is_never_endding);
        } catch (Exception e){

            LogUtil.print(e.toString());
        }

        return;
    }

    public void updateAudioOnceManageEntity(String key, boolean is_never_endding){
        // The first call creates the entity. Later calls stop the previous download and playback
        // before reconfiguring, so only one word plays at a time.
        if (audio_once_entity == null){
            initAudioManageEntity();
        } else {
            stopAudio();
        }

        audio_once_entity.is_audio_sample = false;
        audio_once_entity.is_never_endding = is_never_endding;
        audio_once_entity.updateEntity();

        // The list is kept in a field as well, because onNotifyCompleteAt needs its size.
        audio_paragraph_list = ExpressionHomeView.makeParagraphListAutoAudio(key, is_never_endding);

        audio_once_entity.paragraph_list = audio_paragraph_list;
        // Playback starts at paragraph 0, and only when there is something to play.
        if (audio_paragraph_list != null && audio_paragraph_list.size() > 0) {
            audio_once_entity.clickPlayOrPause(0);
        }

        return;
    }

    public void initAudioManageEntity(){
        audio_once_entity = new AudioManageNewEntity();
        audio_once_entity.parent_activity = parent_activity;
        audio_once_entity.setMyListener(new AudioManageNewEntity.onMyListener() {
            @Override
            public void onStartDownloadOneAudioFile(int pos) { }

            @Override
            public void onFinishDownloadOneAudioFile(int pos) { }

            @Override
            public void onFailureDownloadOneAudioFile(int pos) { }

            @Override
            public void onNotifyStartHandleExampleAt(int pos){ }

            @Override
            public void onPosition(int pos, int playCurrentPosition, int total) { }

            @Override
            public boolean onNotifyCompleteAt(int pos) {
                // Outside sticker mode this always returns true. In sticker mode, single-cycle
                // animation also returns true, and otherwise only the last paragraph returns
                // false: with 3 paragraphs, positions 0 and 1 return true and position 2 returns
                // false.
                if (is_sticker_mode && sticker_view != null) {
                    if (sticker_view.isOneCycleAnimation()) {
                        return true;
                    }

                    if (audio_paragraph_list != null && pos == audio_paragraph_list.size() - 1) {
                        return false;
                    }
                }

                return true;
            }

            @Override
            public void onNotifyDataSetChangedByAudioManage(){ }

            @Override
            public void onMemoryNotEnough(){ }

            @Override
            public void onTimerHandler(int index){
                //timer handler to resume animation
                if (is_sticker_mode && sticker_view != null){
                    if (!is_stop_animation){
                        sticker_view.resumeMyAnimator();
                    }
                }
            }
        });
    }

    public void stopAudio(){
        // Does nothing before the first auto-play, because the entity is created lazily.
        if (audio_once_entity != null){
            audio_once_entity.stopDownload();
            audio_once_entity.stopAudioPlay();
            audio_once_entity.statInit();
        }
    }
    /**************************************************************************************************************/

    /**************************************************************************************************************/
    //Index outline
    private void updateContentIndexView(List<OutlineBean> index_list){
        // Returns early unless clickContentIndexView has set the visible flag. The views and
        // listener are wired once, on first use.
        if (!is_content_index_view_visible){
            return;
        }

        if (content_index_view == null){
            rl_content_index = (RelativeLayout)findViewById(R.id.rl_content_index);
            bk_content_index = (RelativeLayout)findViewById(R.id.bk_content_index);
            bk_content_index.setClickable(true);
            bk_content_index.setOnClickListener(this);

            content_index_view = (ExpressionIndexView)findViewById(R.id.content_index_view);
            content_index_view.parent_activity = parent_activity;
            Activity activity = parent_activity;
            String sourceTypeFinal = SPStringUtil.checkNull(source_type);
            String subject_key = SettingEntity.loadSubject();
            PrivilegeEntity.isHasMemberPrivilege(subject_key);
            content_index_view.setOnMyListener(new ExpressionIndexView.onMyListener() {
                @Override
                public void onClickItem(int pos, String extra){
                    // Choosing an entry closes the index and restarts the list at that absolute
                    // position through moveToHandle.
                    hideContentIndexView();

                    moveToHandle(pos);
                }

                @Override
                public void onClickSetting(){
                }

                @Override
                public String onLoadItemStat(int pos, String extra) {
                    // sourceTypeFinal is captured when the listener is first created, so the stat
                    // key uses the source type from that moment.
                    return SettingEntity.isOpenedByContentIndexStat(SettingEntity.loadSubject(),"wordgroup-" + sourceTypeFinal, extra);
                }

                @Override
                public void onClickHide(){
                    hideContentIndexView();
                }
            });
        }

        //selected
        content_index_view.seq_selected = seq_start + index_selected;
        content_index_view.index_list = index_list;
        content_index_view.is_need_gap_top = false;
        content_index_view.is_need_gap_bottom = true;
        content_index_view.updateUI();
    }

    private void clickContentIndexView(){
        // The flag must be set before the update call, because updateContentIndexView returns
        // early without it.
        is_content_index_view_visible = true;

        List<OutlineBean> index_list = ExamGroupEntity.transformToOutlineList(expression_list, "");
        updateContentIndexView(index_list);

        if (rl_content_index != null){
            rl_content_index.setVisibility(View.VISIBLE);
        }
    }

    private void hideContentIndexView(){
        // Hides the overlay and refreshes the done icons for the current word.
        is_content_index_view_visible = false;

        if (rl_content_index != null){
            rl_content_index.setVisibility(View.GONE);
        }

        updateDoneArea();
    }
    /**************************************************************************************************************/

    /**************************************************************************************************************/
    //bn bind listener
    private void cancelMyAnimtiaon(){
        // Acts only on the barrage view. Without one, it does nothing.
        if (barrage_card_view != null) {
            barrage_card_view.cancelMyAnimator();
        }

        return;
    }

    private void resumeMyAnimation(){
        // Counterpart of cancelMyAnimtiaon, and also limited to the barrage view.
        if (barrage_card_view != null) {
            barrage_card_view.resumeMyAnimator();
        }

        return;
    }

    public void nextHandle(){
        // The next offset comes from MyUtil.nextSeq with the outline list size. A result of 0
        // shows a toast and keeps the current word, and a negative result does nothing.
        if (card_outline_list == null){
            return;
        }

        int index = MyUtil.nextSeq(index_selected, card_outline_list.size());
        if (index < 0){
            return;
        }
        if (index == 0){
            ToastUtil.show("这是最后一个了");
            return;
        }

        // Set before the mode update, which reads index_selected to pick the key, title and
        // outline entry. The card panel always shows card_outline_list from its top, so card mode
        // restarts the list at the next word instead.
        index_selected = index;

        if (is_scroll_mode) {
            updateWordBarrageView();
        } else if (is_sticker_mode) {
            updateWordStickerView();
        } else {
            // In card mode with seq_start 10 and next offset 3, moveToHandle(13) rebases the list
            // so that expression_list[13] becomes the top card.
            moveToHandle(seq_start + index);
        }

        // Refreshes the bottom done area for the word that is now current.
        updateDoneAreaView();
    }

    private void moveToHandle(int seq_start){
        // The parameter hides the field. An invalid position shows a toast and changes nothing.
        if (MyUtil.isValidListAndSeqByString(expression_list, seq_start) == false){
            ToastUtil.show("操作未成功");
            return;
        }

        this.seq_start = seq_start;
        // Resets the offset and clears the outline list so that updateUI rebuilds it starting from
        // the new position.
        index_selected = 0;

        card_outline_list = null;

        updateUI();

        return;
    }

    private void clickSwitch(String extra){
        String type = SPStringUtil.checkNull(extra);
        // Opens the word card activity at the current absolute position. The two calls differ only
        // in their last two flags, chosen by whether extra is "barrage".
        if (type.equals("barrage") || type.equals("barrage")){
            SPViewUtil.openWordCardActivity(parent_activity,
                    portrait_paragraph_list, expression_list, seq_start + index_selected,
                    source_desc, source_type, true, false, true, false);
        } else {
            SPViewUtil.openWordCardActivity(parent_activity,
                    portrait_paragraph_list, expression_list, seq_start + index_selected,
                    source_desc, source_type, true, false, false, true);
        }
    }

    private void clickSpeed(){
        // Applies to the barrage view when one exists, and otherwise to the sticker view. In plain
        // card mode neither exists and the click does nothing.
        if (barrage_card_view != null){
            barrage_card_view.clickSpeed();
            updateButtonAreaWhenBarrage();
        } else if (sticker_view != null){
            sticker_view.clickSpeed();
            updateButtonAreaWhenSticker();
        }
    }

    private void clickCycle(){
        // Same routing as clickSpeed, followed by a label refresh so that bn_left shows the new
        // cycle mode.
        if (barrage_card_view != null){
            barrage_card_view.clickCycle();
            updateButtonAreaWhenBarrage();
        } else if (sticker_view != null){
            sticker_view.clickCycle();
            updateButtonAreaWhenSticker();
        }
    }

    private void clickImage(){
        // Only the sticker branch acts, by refreshing the button labels.
        if (barrage_card_view != null){
            //noting
        } else if (sticker_view != null){
            updateButtonAreaWhenSticker();
        }
    }
    /**************************************************************************************************************/

    /**************************************************************************************************************/
    //web view seviec
    private void updateWebView(String url){
        // The panel views are looked up on first use. If the layout has no image panel, the method
        // returns before setting any state.
        if (rl_image_web == null){
            rl_image_web = (RelativeLayout)findViewById(R.id.rl_image_web);
            image_web_view = (SPWebView)findViewById(R.id.image_web_view);

            tv_close_bottom = (TextView)findViewById(R.id.tv_close_bottom);
            tv_close_bottom.setOnClickListener(this);

            if (rl_image_web == null){
                return;
            }
        }

        // Setting this flag stops the timer callback from resuming sticker animation until
        // hideWebView clears it.
        is_stop_animation = true;
        rl_image_web.setVisibility(View.VISIBLE);
        image_web_view.updateUI(parent_activity, url);
    }

    private void hideWebView(){
        // Does nothing if the panel was never opened.
        if (rl_image_web == null){
            return;
        }

        rl_image_web.setVisibility(View.GONE);
        is_stop_animation = false;
    }
    /**************************************************************************************************************/

    /**************************************************************************************************************/
    //housekeeper
    public boolean handleWhenBackKeydown(){
        // Returns true when the back key was consumed by closing the content index, so the host
        // should not also act on it.
        if (is_content_index_view_visible){
            hideContentIndexView();
            return true;
        }

        return false;
    }
    /**************************************************************************************************************/

    /**************************************************************************************************************/
    //Click listener
    @Override
    public void onClick(View view){
        // Dispatches by view id. Any exception from a handler is logged, so a failing click does
        // not propagate.
        try {
            switch (view.getId()){
                case R.id.bk_content_index:
                    hideContentIndexView();
                    break;
                case R.id.bn_more:
                    clickContentIndexView();
                    break;
                case R.id.iv_focus:
                    clickFocus();
                    break;
                case R.id.iv_done:
                    clickDone();
                    break;
                case R.id.bn_left:
                    clickCycle();
                    break;
                case R.id.bn_right:
                    clickSpeed();
                    break;
                case R.id.tv_close_bottom:
                    hideWebView();
                    break;
                default:
                    break;
            }
        } catch (Exception e){
            LogUtil.printError(e.toString());
        }

        return;
    }
    /**************************************************************************************************************/

    /**************************************************************************************************************/
    //timer
    public void startTimer(){
        // Only sticker mode runs the timer, and the flag stops a second start from queuing another
        // message chain.
        if (is_timer_already_start == false && is_sticker_mode){
            startMyHandler();
        }
    }

    public void stopTimer(){
        // Stops only a timer that was started in sticker mode.
        if (is_timer_already_start == true && is_sticker_mode){
            stopMyHandler();
        }
    }

    private void startMyHandler(){
        try {
            if (myHandler == null) {
                myHandler = new MyHandler(this);
            }

            // The first tick comes after gapOfTimer. The hasMessages check avoids starting a
            // second chain if a message is still pending.
            if (myHandler.hasMessages(0) == false) {
                myHandler.sendEmptyMessageDelayed(0, gapOfTimer);
            }

            is_timer_already_start = true;
        } catch (Exception e){
            LogUtil.printError(e.toString());
        }
    }

    public void stopMyHandler() {
        try {
            // Removing every pending message breaks the self-rescheduling chain in MyHandler.
            if (myHandler != null) {
                myHandler.removeMessages(0);
            }

            if (myHandler != null) {
                myHandler.removeCallbacksAndMessages(null);
            }

            is_timer_already_start = false;
        } catch (Exception e){

            LogUtil.printError(e.toString());
        }

        return;
    }

    private void triggerTimerHandler(){
        try {
            timerHandler();
        } catch (Exception e){
            LogUtil.printError(e.toString());
        }
    }

    private void timerHandler(){
        // Advances only when the audio entity reports that all playback is complete. Without an
        // entity, the timer never advances.
        if (audio_once_entity == null){
            return;
        }

        //如果没有音频播放就没有音频完成通知
        boolean is_complete = audio_once_entity.isAllPlayComplete();
        if (is_complete){
            nextHandle();
        }
    }

    /**
     * Bound to the Looper of the thread that creates it. Each handled message reschedules itself
     * 1000 ms later, forming a repeating tick until stopMyHandler removes the pending message. It
     * keeps a direct reference to the view.
     */
    static class MyHandler extends Handler {
        private WordCardView entity;
        public MyHandler(WordCardView entity){
            this.entity = entity;
        }

        @Override
        public void handleMessage (Message msg){
            try {
                if (entity != null) {
                    entity.triggerTimerHandler();
                    sendEmptyMessageDelayed(0, 1000L);
                }
            } catch (Exception e){

                LogUtil.printError(e.toString());
            }

            return;
        }
    }
    /**************************************************************************************************************/

    /**************************************************************************************************************/
    //base
    public void onPause() {
        // Stops audio, stops the sticker timer and forwards the pause to any child view that was
        // created.
        stopAudio();

        if (is_sticker_mode){
            stopTimer();
        }

        if (barrage_card_view != null) {
            barrage_card_view.onPause();
        }
        if (sticker_view != null) {
            sticker_view.onPause();
        }
    }

    public void onResume() {
        // Refreshes the done icons from the stored marks, restarts the sticker timer and resumes
        // the child views.
        updateDoneArea();

        if (is_sticker_mode){
            startTimer();
        }

        if (barrage_card_view != null) {
            barrage_card_view.onResume();
        }
        if (sticker_view != null) {
            sticker_view.onResume();
        }
    }

    public void onDestroy(){
        // Forwards destroy only to the barrage and sticker views that were created.
        if (barrage_card_view != null) {
            barrage_card_view.onDestroy();
        }
        if (sticker_view != null) {
            sticker_view.onDestroy();
        }
    }

    /**
     * The listener set here receives the event names sent by clickMarkSimple, clickMarkPart and
     * clickMarkFocus.
     */
    public void setOnMyViewListener(SPListenerHolder.onViewListener viewListener) {
        this.viewListener = viewListener;
    }
    /**************************************************************************************************************/
}
