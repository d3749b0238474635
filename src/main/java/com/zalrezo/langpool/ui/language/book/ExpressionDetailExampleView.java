/*
 * Wraps one ParagraphAreaView that lists an expression's example paragraphs. The owner assigns the
 * public fields and calls updateUI, which inflates the layout once and then pushes the activity,
 * key, audio flag and callbacks into the area view before handing it paragraph_list. The view also
 * acts as the area view's onMyListener: it answers tool-area queries and forwards the first,
 * fourth and fifth tool buttons to its own listener as memory, dictionary and image requests.
 * Lifecycle calls reach the area view only once it exists.
 */
package com.zalrezo.langpool.ui.language.book;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.bean.ExpressionOutlineBean;
import com.zalrezo.langpool.bean.ParagraphBean;
import com.zalrezo.langpool.data.common.StatisticEntity;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.paragraph.ParagraphAreaView;

import java.util.List;

public class ExpressionDetailExampleView extends RelativeLayout implements View.OnClickListener, ParagraphAreaView.onMyListener {

    /**
     * Public fields are inputs the owner sets before updateUI, and they are read when
     * updateParagraphAreaView runs; the outline bean and expression_key are read again inside the
     * callbacks each time those fire.
     */
    public Activity parent_activity;

    public String sub_id;
    public String section_id;
    private String exam_subject;
    private String oral_level;
    private String search_keys;

    public String expression_key;
    public String expression_grammar;
    public ExpressionOutlineBean expression_outline_bean;
    public List<ParagraphBean> paragraph_list;

    /**
     * Null until the first updateUI. goTop and the lifecycle methods check for that, while
     * onNotifyDataSetChanged and onClickSecondInMiddleToolArea expect updateUI to have run.
     */
    private ParagraphAreaView paragraph_area_view;
    private onMyListener listener;
    private ParagraphAreaView.onSnapshotListener snapshotlistener;
    private boolean is_done;

    public ExpressionDetailExampleView(Context context) {
        super(context);
    }

    public ExpressionDetailExampleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpressionDetailExampleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnListener(onMyListener listener) {
        this.listener = listener;
    }

    /**
     * The null check limits inflation to the first call, so later calls only re-push fields,
     * callbacks and the list into the same area view; -1 is passed on to scrollToPostion.
     */
    public void updateUI() {
        if (paragraph_area_view == null) {
            LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.expression_home_meaning_view, this);
            paragraph_area_view = (ParagraphAreaView) findViewById(R.id.paragraph_area_view);
        }
        updateParagraphAreaView(-1);
    }

    private void updateParagraphAreaView(int str_seq) {
        paragraph_area_view.parent_activity = parent_activity;
        paragraph_area_view.source_type = "expression-detail";
        paragraph_area_view.expression_key = expression_key;
        paragraph_area_view.is_show_audio = true;

        paragraph_area_view.listener = this;
        // The activity is copied into a final local, so the voice callback keeps the activity
        // current at this update, while expression_key inside it is read from the field when the
        // click happens.
        final Activity activity = parent_activity;
        paragraph_area_view.setOnExpressionListener(new ParagraphAreaView.onExpressionListener() {
            @Override
            public ExpressionOutlineBean loadExpressionOutlineBean() {
                return expression_outline_bean;
            }

            @Override
            public void onClickExpression(int seq) {

            }

            @Override
            public void onChangeDone() {
            }

            @Override
            public void onClickIsOnlyShowMeaning(int seq) {

            }

            // Here the area view is told the expression is not done; the separate isDone override
            // below is the one that queries StatisticEntity.
            @Override
            public boolean onIsDone() {
                return false;
            }

            @Override
            public void onClickDone() {
            }

            @Override
            public String onLoadMeaningFullText(int count) {
                return "";
            }

            @Override
            public void onClickExpressionVoice() {
                SPViewUtil.openGoogleTranslate(activity, expression_key);
            }

            @Override
            public void onClickExpressionImage() {

            }

            @Override
            public void onClickExpressionTitle() {

            }

            @Override
            public void onClickShowOrHideAllExample(int item_count) {

            }
        });
        ParagraphAreaView.onSnapshotListener snapshot_listener = SPViewUtil.createSnapshotListner(snapshotlistener);
        paragraph_area_view.setOnSnapshotListener(snapshot_listener);
        paragraph_area_view.setOnAudioPlayListener(new ParagraphAreaView.onAudioPlayListener() {
            @Override
            public void onStartListPlay() {
            }

            @Override
            public void onStopListPlay() {
            }

            // When the area view calls onTriggerNextPage, two garbage collection requests are
            // issued with a finalization run between them.
            @Override
            public void onTriggerNextPage() {
                System.gc();
                System.runFinalization();
                System.gc();
            }

            @Override
            public int onLoadCountWhenListPlay() {
                return -1;
            }

            @Override
            public int onLoadFirstSeqWhenListPlay() {
                return -1;
            }

            @Override
            public int onLoadLastSeqWhenListPlay() {
                return -1;
            }
        });

        // The list is handed over only after every listener is attached, and the scroll follows so
        // that it applies to the list just set.
        paragraph_area_view.updateUI(paragraph_list);
        paragraph_area_view.scrollToPostion(str_seq);
    }

    public void onNotifyDataSetChanged() {
        paragraph_area_view.onNotifyDataSetChanged();
    }

    /**
     * Does nothing before updateUI or for a null or empty list; otherwise it scrolls the area
     * view's recycler to position 0.
     */
    public void goTop() {
        if (paragraph_area_view == null) return;
        if (paragraph_list == null || paragraph_list.size() == 0) return;

        paragraph_area_view.rv.scrollToPosition(0);
    }

    @Override
    public boolean onIsShowSecondInMiddleToolArea() {
        return true;
    }

    /**
     * Queries the done flag for this expression under the fixed categories "chinese-english" and
     * "expression" on every call, and caches the answer in is_done.
     */
    @Override
    public boolean isDone() {
        is_done = StatisticEntity.isDone("chinese-english", "expression", expression_key);
        return is_done;
    }

    @Override
    public void clickDone() {
    }

    @Override
    public void onClickSwitchMode(int count) {
    }

    /**
     * Tool buttons one, four and five go to the owner's listener as memory, dictionary and image
     * requests; with no listener set they do nothing.
     */
    @Override
    public void onClickFirstInMiddleToolArea() {
        if (listener != null) listener.onShowMemory();
    }

    @Override
    public void onClickSecondInMiddleToolArea() {
        paragraph_area_view.openGoogleTranslateByAll();
    }

    @Override
    public boolean onIsTextMode() {
        return false;
    }

    @Override
    public void onClickText(int count) {
    }

    @Override
    public void onClickTextByExampleTextMode(int count) {
    }

    @Override
    public void onClickText1(int count) {
    }

    @Override
    public void onClickFourInMiddleToolArea() {
        if (listener != null) listener.onShowDict();
    }

    @Override
    public void onClickFifthInMiddleToolArea() {
        if (listener != null) listener.onShowImage();
    }

    @Override
    public void clickItemWithWeb(int count) {
    }

    @Override
    public void onClick(View view) {
    }

    public void onPause() {
        if (paragraph_area_view != null) paragraph_area_view.onPause();
    }

    public void onResume() {
        if (paragraph_area_view != null) paragraph_area_view.onResume();
    }

    public void onDestroy() {
        if (paragraph_area_view != null)
            paragraph_area_view.onDestroy();
    }

    /**
     * Only stored here. updateParagraphAreaView wraps it with SPViewUtil.createSnapshotListner, so
     * it must be set before updateUI to reach the area view.
     */
    public void setOnSnapshotListener(ParagraphAreaView.onSnapshotListener snapshotlistener) {
        this.snapshotlistener = snapshotlistener;
    }

    public interface onMyListener {
        void onShowMemory();

        void onShowDict();

        void onShowImage();

        void onUpdateTopViewType(String current_view_type);

        void onUpdateTitle(int count);
    }

}
