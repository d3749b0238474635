/*
 * Reduced variant of SectionExamWordListView: it wraps one ParagraphAreaView inflated from
 * paragraph_view_only and drives it from public fields set before updateUI. updateUI creates the
 * inner view once, copies the activity, source type and hide-example flags onto it, installs
 * snapshot, language, tool-area and expression listeners, then hands it paragraph_list. It
 * installs no title, video or detail listeners, and scrolling takes a single position.
 * Pass-through calls do nothing until the inner view exists.
 */
package com.zalrezo.langpool.ui.language.exam.old;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.bean.ExpressionOutlineBean;
import com.zalrezo.langpool.bean.ParagraphBean;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.paragraph.ParagraphAreaView;
import com.zalrezo.langpool.utils.LogUtil;

import java.util.List;

public class SectionExamWordListViewOld extends RelativeLayout implements View.OnClickListener {

    // 范文的view
    private ParagraphAreaView paragraph_area_view;
    /**
     * Wrapped by SPViewUtil.createSnapshotListner at updateUI time and passed by value, so setting
     * it afterwards has no effect until updateUI runs again.
     */
    private ParagraphAreaView.onSnapshotListener snapshotlistener;
    public ParagraphAreaView.onHideLanguageListener hide_language_listener;
    public ParagraphAreaView.onExpressionListener exp_listener;
    private ParagraphAreaView.onHideToolAreaListener hideToolAreaListener;
    private onMyListener listener;
    public interface onMyListener{

    }

    // 文本内容
    public List<ParagraphBean> paragraph_list;

    public Activity parent_activity;

    /**
     * Copied onto the inner view on every updateUI, so later changes only show after another
     * updateUI.
     */
    public boolean is_hide_english_example;
    public boolean is_hide_chinese_example;
    public String source_type="";
    private int seq_selected = 0;
    public SectionExamWordListViewOld(Context context) {
        super(context);
    }
    public SectionExamWordListViewOld(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SectionExamWordListViewOld(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    /**
     * 更新ui
     */
    public void updateUI() {
        // Exceptions from setup are logged and swallowed; settings applied before the failure
        // remain.
        try {

            // 初始化
            if (null == paragraph_area_view) {
                initUI();
            }
            // 动态添加模块
            updateParagraphAreaView();
        } catch (Exception e) {
            LogUtil.printError(e.toString());
        }
    }

    /**
     * 初始化
     */
    public void initUI() {

        // Makes repeat calls a no-op, so the layout is never inflated twice into this view.
        if (null != paragraph_area_view) {
            return;
        }

        // Attaches the inflated children directly to this layout so findViewById below can find
        // the inner view.
        LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.paragraph_view_only, this);

        paragraph_area_view = (ParagraphAreaView) findViewById(R.id.paragraph_area_view);

    }


    /**
     * 动态添加模块
     */
    private void updateParagraphAreaView() {

        // Assumes initUI has run; a missing view id makes this throw, which updateUI catches.
        paragraph_area_view.parent_activity = parent_activity;

        // Audio is always enabled here, regardless of any field the owner sets.
        paragraph_area_view.is_show_audio = true;
        paragraph_area_view.source_type = source_type;
        paragraph_area_view.is_hide_english_example = is_hide_english_example;
        paragraph_area_view.is_hide_chinese_example = is_hide_chinese_example;

        paragraph_area_view.setOnSnapshotListener(SPViewUtil.createSnapshotListner(snapshotlistener));

        // 隐藏语言
        paragraph_area_view.setOnHideLanguageListener(new ParagraphAreaView.onHideLanguageListener(){
            @Override
            public void onSetHideLanguage(boolean is_hide_chinese_example, boolean is_hide_english_example) {
                // Relays the flags only; this view's is_hide_* fields stay as they were and are
                // pushed again on the next updateUI.
                if (null != hide_language_listener) {
                    hide_language_listener.onSetHideLanguage(is_hide_chinese_example, is_hide_english_example);
                }
            }
        });


        paragraph_area_view.setOnHideToolArea(new ParagraphAreaView.onHideToolAreaListener() {
            @Override
            public void hideToolArea() {
                // Read when the event fires, so setOnHideToolArea may follow updateUI; a null
                // listener drops the event.
                if (null != hideToolAreaListener) {
                    hideToolAreaListener.hideToolArea();
                }

            }

            @Override
            public void showToolArea() {
                if (null != hideToolAreaListener) {
                    hideToolAreaListener.showToolArea();
                }
            }
        });

        // 表达
        paragraph_area_view.setOnExpressionListener(new ParagraphAreaView.onExpressionListener() {

            // Only the two click callbacks below reach exp_listener; the rest return fixed values
            // (null, false, empty text) or do nothing.
            @Override
            public ExpressionOutlineBean loadExpressionOutlineBean() {
                return null;
            }

            @Override
            public void onChangeDone() {

            }

            @Override
            public void onClickExpression(int position) {

                if (null != exp_listener) {
                    exp_listener.onClickExpression(position);
                }
            }

            @Override
            public void onClickShowOrHideAllExample(int parent_position) {

                if (null != exp_listener) {
                    exp_listener.onClickShowOrHideAllExample(parent_position);
                }


            }

            @Override
            public boolean onIsDone() {
                return false;
            }

            @Override
            public void onClickDone() {

            }

            @Override
            public void onClickExpressionTitle() {

            }

            @Override
            public void onClickExpressionVoice() {

            }

            @Override
            public void onClickExpressionImage() {

            }


            @Override
            public void onClickIsOnlyShowMeaning(int position) {

            }

            @Override
            public String onLoadMeaningFullText(int position) {
                return "";
            }

        });

        // Kept apart from the setup so a rendering failure is logged while the installed listeners
        // stay in place.
        try {

            paragraph_area_view.updateUI(paragraph_list);
        } catch (Exception e) {
            LogUtil.printError(e);
        }

    }


    /**
     * 滚动到某个段落
     * @param seq
     */
    public void scrollToParagraph(int seq) {
        // Does nothing before the inner view exists; the position goes to scrollToPostion with no
        // offset.
        if (null != paragraph_area_view) {
            paragraph_area_view.scrollToPostion(seq);
        }
    }
    public void onNotifyDataSetChanged(){
        if (null != paragraph_area_view) {
            paragraph_area_view.onNotifyDataSetChanged();
        }
    }
    public void goTop() {

        // Returns when there is no inner view or no items; otherwise the inner view's rv scrolls
        // to its first item.
        if(null == paragraph_area_view || null == paragraph_list || paragraph_list.size() == 0) return;
        paragraph_area_view.rv.scrollToPosition(0);
    }

    public void stopAudio() {

        if(null != paragraph_area_view) {

            paragraph_area_view.stopAudioPlay();
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    /**
     * Lifecycle calls are forwarded only once the inner view has been created.
     */
    public void onPause() {
        if(null != paragraph_area_view) paragraph_area_view.onPause();
    }

    public void onResume() {
        if(null != paragraph_area_view) paragraph_area_view.onResume();
    }

    public void onDestroy() {
        if(null != paragraph_area_view) paragraph_area_view.onDestroy();

    }

    /**
     * Must be called before updateUI to take effect, because updateUI wraps the value held at that
     * moment.
     */
    public void setOnSnapshotListener(ParagraphAreaView.onSnapshotListener snapshotlistener) {

        this.snapshotlistener = snapshotlistener;
    }
    public void setOnHideLanguageListener(ParagraphAreaView.onHideLanguageListener hide_language_listener) {

        this.hide_language_listener = hide_language_listener;
    }
    public void setOnExpressionListener(ParagraphAreaView.onExpressionListener exp_listener) {

        this.exp_listener = exp_listener;
    }
    public void setOnHideToolArea(ParagraphAreaView.onHideToolAreaListener hide_tool_area_listener) {

        this.hideToolAreaListener = hide_tool_area_listener;
    }
    public void setOnMyListener(onMyListener listener) {
        this.listener = listener;
    }

}
