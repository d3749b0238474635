/*
 * Shows a book section's vocabulary as paragraphs. On first use it inflates a layout holding a
 * ParagraphAreaView and an action row, then hands `paragraph_list` to the paragraph area. Callers
 * fill the public fields (`paragraph_list`, `expression_list`, `section_id`, `parent_activity`,
 * `seq_map_vocabularypage`) and set listeners before `updateUI`, because `updateParagraphAreaView`
 * reads them at that moment. Events from the paragraph area go through `clickItem`: some go on to
 * the outer view listener, and the meaning-control ones rewrite every paragraph's stat and
 * refresh. Leaf taps open the expression outline screen at the tapped seq, and lifecycle calls
 * pass down only once the paragraph area exists.
 */
package com.zalrezo.langpool.ui.language.book;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.bean.ParagraphBean;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.common.PrivilegeEntity;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.data.language.BookSectionEntity;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.holder.SPListenerHolder;
import com.zalrezo.langpool.ui.common.material.MaterialUnitContentView;
import com.zalrezo.langpool.ui.common.paragraph.ParagraphAreaAdapter;
import com.zalrezo.langpool.ui.common.paragraph.ParagraphAreaView;
import com.zalrezo.langpool.ui.language.word.WordCardView;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;
import com.zalrezo.langpool.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 1，方法名规则，所有点击事件触发的动作，命名为click键头
 */
public class SectionHomeVocabularyView extends RelativeLayout implements View.OnClickListener {
    /**
     * Only a tap on `rl_action` does anything, and any exception it raises is logged rather than
     * thrown to the framework.
     */
    @Override public void onClick(View v) {
        try {
            if (v.getId() == R.id.rl_action) {
                clickAction();
            }
        } catch (Exception e) {
            LogUtil.printError(e.toString());
        }
    }

    /**
     * Callbacks to the host screen; the paragraph area's exam-setting, range-setting and
     * list-play-start events are relayed here when a listener is set.
     */
    public interface onMyListener {
        void onStartAudioPlay();
        void onClickExamSetting();
        void onBookRangeSettingChange(String setting);
        void onClickSectionFormLeaf(int expression_seq, String expression_content);
    }

    private RelativeLayout rl_action;
    private ParagraphAreaView paragraph_area_view;
    /**
     * Stored by `setOnSnapshotListener` but only wrapped and handed to the paragraph area inside
     * `updateParagraphAreaView`, so it must be set before `updateUI` to take effect.
     */
    private ParagraphAreaView.onSnapshotListener snapshotlistener;
    /**
     * Receives the forwarded auto-audio, single-click and first-item visibility events, plus the
     * synthetic event from the action row.
     */
    private SPListenerHolder.onViewListener viewListener;
    private onMyListener listener;
    private MaterialUnitContentView.onMyListener contentListener;
    // 当前，表达式列表,按照顺序来的
    public List<String> expression_list;
    public List<ParagraphBean> paragraph_list;
    public BookSectionEntity section_entity;
    public String section_id;
    public String section_statistic_hint;
    public String section_caption_simple;
    public String chapter_id;
    public String chapter_caption;
    public String expression_list_text;
    public String chapter_caption_with_seq;
    /**
     * Maps an expression seq written as a decimal string to a paragraph position string;
     * `scrollToExpression` with seq 5 looks up key "5".
     */
    public Map<String, String> seq_map_vocabularypage;
    public Activity parent_activity;

    public SectionHomeVocabularyView(Context context) {
        super(context);
    }

    public SectionHomeVocabularyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SectionHomeVocabularyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Inflates once, then rebinds on every call; any exception is only logged, so a failure part
     * way leaves the view partly bound.
     */
    public void updateUI() {
        try {
            if (paragraph_area_view == null) initUI();
            updateData();
            updateParagraphAreaView();
        } catch (Exception e) {
            LogUtil.printError(e);
        }
    }

    public void initUI() {
        // `paragraph_area_view` doubles as the "already inflated" flag, so repeated calls do not
        // inflate the layout twice.
        if (paragraph_area_view != null) return;
        // Attaches the inflated layout to this view, using the application context rather than the
        // activity.
        LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.section_home_expression_vocabulary_view, this);
        paragraph_area_view = (ParagraphAreaView) findViewById(R.id.paragraph_area_view);
        rl_action = (RelativeLayout) findViewById(R.id.rl_action);
        // A layout without `rl_action` is tolerated; the action row then simply has no click
        // handling.
        if (rl_action != null) {
            rl_action.setOnClickListener(this);
        }
    }


    public void updateData() {
    }

    /**
     * Copies configuration into the paragraph area and registers fresh listeners on each call,
     * replacing any from an earlier `updateUI`, then binds the data.
     */
    private void updateParagraphAreaView() {
        paragraph_area_view.parent_activity = parent_activity;
        paragraph_area_view.source_type = "section";
        paragraph_area_view.is_need_audio = false;
        paragraph_area_view.is_show_audio = true;
        // Member checking is turned on when the user lacks privilege for this `section_id` under
        // the currently loaded subject.
        boolean is_check_member = !PrivilegeEntity.isHasBookSectionPrivilege(SettingEntity.loadSubject(), section_id);
        paragraph_area_view.is_check_member = is_check_member;
        // Both the view-listener path and the item-listener path end in `clickItem`, so an event
        // gets the same handling whichever route it arrives by.
        paragraph_area_view.setOnMyViewListener(new SPListenerHolder.onViewListener() {

            @Override
            public void onClickItem(String type, String params, int position) {
                clickItem(type, params, position);
            }
        });
        paragraph_area_view.setOnItemListener(new ParagraphAreaView.onItemListener() {
            @Override public void onClickItem(String type, String params, int seq) {
                clickItem(type, params, seq);
            }

            @Override public void onReserveByItemListener(int position) {

            }
        });
        // The wrapper is built from the snapshot listener held right now; a later
        // `setOnSnapshotListener` takes effect only after the next `updateUI`.
        ParagraphAreaView.onSnapshotListener listener = SPViewUtil.createSnapshotListner(snapshotlistener);
        paragraph_area_view.setOnSnapshotListener(listener);
        paragraph_area_view.setOnSectionListener(new ParagraphAreaAdapter.onAdapterSectionListener() {
            @Override public void onClickSection(int seq, String section_id) {

            }

            @Override public void onClickExamSetting() {
                if (SectionHomeVocabularyView.this.listener != null) {
                    SectionHomeVocabularyView.this.listener.onClickExamSetting();
                }
            }

            // Opens the outline at the tapped seq over this view's `expression_list`; the
            // `section_id` argument is not used.
            @Override public void onClickSectionFormLeaf(int seq, String section_id) {
                clickExpression(seq);
            }

            @Override public void onClickShowOrHideAll(int position) {

            }

            @Override public void onBookRangeSettingChange(String jsonString) {
                if (SectionHomeVocabularyView.this.listener != null) {
                    SectionHomeVocabularyView.this.listener.onBookRangeSettingChange(jsonString);
                }
            }
        });
        paragraph_area_view.setOnVideoAreaListener(new ParagraphAreaView.onVideoAreaListener() {
            @Override public void onClickWebVideoMask(int seq) {
                clickWebVideoMask(seq);
            }
        });
        paragraph_area_view.setOnAudioPlayListener(new ParagraphAreaView.onAudioPlayListener() {
            @Override public void onTriggerNextPage() {

            }

            // All three list-play bounds report 0 to the paragraph area.
            @Override public int onLoadFirstSeqWhenListPlay() {
                return 0;
            }

            @Override public int onLoadLastSeqWhenListPlay() {
                return 0;
            }

            @Override public int onLoadCountWhenListPlay() {
                return 0;
            }

            @Override public void onStartListPlay() {
                if (SectionHomeVocabularyView.this.listener != null) {
                    SectionHomeVocabularyView.this.listener.onStartAudioPlay();
                }
            }

            @Override public void onStopListPlay() {
            }
        });
        // Data is pushed after every listener is registered, so events raised while binding
        // already reach the handlers above.
        paragraph_area_view.updateUI(paragraph_list);
        scrollToDefaultPosition();
    }


    public void clickWebVideoMask(int video_seq) {

    }

    public void clickExpression(int expression_seq) {
        openExpressionOutlineActivity(parent_activity, expression_seq, expression_list);
    }

    public void clickMiddleInToolAreaView() {
        List<String> expression_list_filtered = analyzeExpressionListByMarked(expression_list);
        openExpressionOutlineActivity(parent_activity, 0, expression_list_filtered);
    }

    /**
     * The list and start seq are checked with `MyUtil.isValidListAndSeqByString`; if they fail, a
     * toast is shown and nothing opens.
     */
    public static void openExpressionOutlineActivity(Activity parent_activity, int seq_start,
                                                     List<String> expression_list) {
        if (!MyUtil.isValidListAndSeqByString(expression_list, seq_start)) {
            ToastUtil.show("暂无相关短语/单词，将不定期更新");
            return;
        }
        SPViewUtil.openExpressionOutline(parent_activity, expression_list, seq_start, "", "", "exp-section", false, false);
    }

    /**
     * Sorts non-empty expressions into buckets by their `WordCardView` mark and returns them
     * grouped, keeping each bucket's input order. A null input returns null. Focus is tested
     * first, then part, then simple, then master, so an expression that is both focused and
     * part-mastered lands in the focus bucket.
     */
    public static List<String> analyzeExpressionListByMarked(List<String> expression_list) {
        if (expression_list == null) return null;
        List<String> final_list = new ArrayList<>();
        List<String> ordinary_list = new ArrayList<>();
        List<String> focus_list = new ArrayList<>();
        List<String> part_mastered_list = new ArrayList<>();
        List<String> mastered_list = new ArrayList<>();
        List<String> master_list = new ArrayList<>();

        if (final_list == null || focus_list == null || part_mastered_list == null || mastered_list == null) {
            return null;
        }
        for (int i = 0; i < expression_list.size(); i++) {
            String expression_content = expression_list.get(i);
            // Null or empty entries are dropped, so the result can be shorter than the input.
            if (!SPStringUtil.isEmpty(expression_content)) {
                boolean is_master = WordCardView.isMaster(expression_content);
                boolean is_mastered = WordCardView.isSimple(expression_content);
                boolean is_part_mastered = WordCardView.isPart(expression_content);
                if (WordCardView.isFocus(expression_content)) {
                    focus_list.add(expression_content);
                } else if (is_part_mastered) {
                    part_mastered_list.add(expression_content);
                } else if (is_mastered) {
                    mastered_list.add(expression_content);
                } else if (is_master) {
                    master_list.add(expression_content);
                } else {
                    ordinary_list.add(expression_content);
                }
            }
        }
        // Buckets are copied into the result in this order: unmarked, focus, part, simple, master.
        MyUtil.copyStringList(final_list, ordinary_list);
        MyUtil.copyStringList(final_list, focus_list);
        MyUtil.copyStringList(final_list, part_mastered_list);
        MyUtil.copyStringList(final_list, mastered_list);
        MyUtil.copyStringList(final_list, master_list);
        return final_list;
    }

    /**
     * Converts the seq to its string key, looks up the paragraph position and parses it; a missing
     * map, a negative seq or a negative parsed position ends the call without scrolling.
     */
    public void scrollToExpression(int expression_seq) {
        if (seq_map_vocabularypage == null || expression_seq < 0) return;
        String expression_seq_string = "" + expression_seq;
        String position_string = seq_map_vocabularypage.get(expression_seq_string);
        int postion = SPStringUtil.toInteger(position_string);
        if (postion < 0) return;
        scrollToParagraph(postion, 2, 0);

    }

    private void scrollToDefaultPosition() {

    }

    /**
     * Does nothing until `initUI` has created the paragraph area.
     */
    public void scrollToParagraph(int position, int expression_seq, int offset) {
        if (paragraph_area_view != null) {
            paragraph_area_view.scrollToPostionWithOffset(position, expression_seq, offset);
        }
    }


    /**
     * Passes the seq to the paragraph area as its auto-audio expression; does nothing before
     * `initUI`.
     */
    public void updateSelectedItem(int seq) {
        if (paragraph_area_view != null) {
            paragraph_area_view.setAutoAudioExpressionSeq(seq);
        }
    }

    public void onNotifyDataSetChanged() {
        if (paragraph_area_view != null) {
            paragraph_area_view.onNotifyDataSetChanged();
        }
    }

    /**
     * A null type is normalised and then rejected as empty. The auto-audio, single-click and
     * first-item visibility events go unchanged to `viewListener`. The three change and
     * meaning-control events apply `params` as the new stat, and any other type is ignored.
     */
    private void clickItem(String type, String params, int seq) {
        type = SPStringUtil.checkNull(type);
        if (SPStringUtil.isEmpty(type)) return;
        if (type.equals("event-autoaudio-click")) {
            if (viewListener != null) viewListener.onClickItem(type, params, seq);
        } else if (type.equals("event-expression-singleclick")) {
            if (viewListener != null) viewListener.onClickItem(type, params, seq);
        } else if (type.equals("event-firstitem-visible") || type.equals("event-firstitem-invisible")) {
            if (viewListener != null) viewListener.onClickItem(type, params, seq);
        } else if (type.equals("event-change-done")) {
            clickMeaningControl(params);
        } else if (type.equals("event-change-focus")) {
            clickMeaningControl(params);
        } else if (type.equals("event-meaningcontrol-singleclick")) {
            clickMeaningControl(params);
        }
    }


    private void clickRelatedOral() {
    }


    /**
     * Writes the same stat to every non-null paragraph, then asks the paragraph area to redraw so
     * the change shows; a null list returns at once.
     */
    private void clickMeaningControl(String stat) {
        if (paragraph_list == null) return;
        for (int i = 0; i < paragraph_list.size(); i++) {
            ParagraphBean bean = paragraph_list.get(i);
            if (bean == null) continue;
            bean.setStat(stat);
        }
        if (paragraph_area_view != null) {
            paragraph_area_view.onNotifyDataSetChanged();
        }
    }

    public void goTop() {

    }


    /**
     * Sends the same auto-audio event type that `clickItem` forwards, with empty params and seq 0,
     * so the host handles the action row and the paragraph control alike.
     */
    public void clickAction() {
        if (viewListener != null) viewListener.onClickItem("event-autoaudio-click", "", 0);
    }

    public void stopAudio() {
        if (paragraph_area_view != null) {
            paragraph_area_view.stopAudioPlay();
        }
    }


    /**
     * Pause, resume and destroy are each passed to the paragraph area only once it exists.
     */
    public void onPause() {
        if (paragraph_area_view != null) {
            paragraph_area_view.onPause();
        }

    }

    public void onResume() {
        if (paragraph_area_view != null) {
            paragraph_area_view.onResume();
        }

    }

    public void onDestroy() {
        if (paragraph_area_view != null) {
            paragraph_area_view.onDestroy();
        }
    }

    public void setOnContentListener(MaterialUnitContentView.onMyListener contentListener) {
        this.contentListener = contentListener;
    }

    /**
     * Stored only; it is wired into the paragraph area on the next `updateUI`.
     */
    public void setOnSnapshotListener(ParagraphAreaView.onSnapshotListener listener) {
        this.snapshotlistener = listener;
    }

    public void setOnMyListener(onMyListener listener) {
        this.listener = listener;
    }

    public void setOnMyViewListener(SPListenerHolder.onViewListener viewListener) {
        this.viewListener = viewListener;
    }

}
