/*
 * Wraps one ParagraphAreaView, inflated from the paragraph_view_only layout, and drives it from
 * public fields the owner sets before calling updateUI. updateUI creates the inner view once. It
 * then copies the activity, source type and hide-example flags onto it, installs forwarding
 * listeners and hands it paragraph_list. Most forwarding listeners read this class's listener
 * fields only when an event fires, so those can be set before or after updateUI. The snapshot
 * listener is instead wrapped at updateUI time. Scroll, audio and lifecycle calls reach the inner
 * view only once it exists and are ignored before that.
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
import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.bean.ParagraphBean;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.paragraph.ParagraphAreaView;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.ToastUtil;

import java.util.List;

public class SectionExamWordListView extends RelativeLayout implements View.OnClickListener {

    // 范文的view
    private ParagraphAreaView paragraph_area_view;

    /**
     * Receives the relayed sequence, title and reserve clicks; it is read each time an event
     * fires, and while it is null those events are dropped.
     */
    public ParagraphAreaView.onTitleListener titleListener;
    /**
     * Passed by value into SPViewUtil.createSnapshotListner during updateUI, so a listener set
     * after updateUI has no effect until updateUI runs again.
     */
    private ParagraphAreaView.onSnapshotListener snapshotlistener;
    public ParagraphAreaView.onHideLanguageListener hide_language_listener;
    public ParagraphAreaView.onShowDetailListener showdetail_listener;
    public ParagraphAreaView.onExpressionListener exp_listener;
    private ParagraphAreaView.onHideToolAreaListener hideToolAreaListener;

    private onMyListener listener;

    public interface onMyListener{

    }

    // 文本内容
    public List<ParagraphBean> paragraph_list;

    // 视频内容
    public List<OutlineBean> profile_list_video;
    public List<ParagraphBean> paragraph_list_by_video;

    public Activity parent_activity;

    /**
     * Copied onto the inner view on every updateUI; changing these later shows no effect until the
     * next updateUI.
     */
    public boolean is_hide_english_example;
    public boolean is_hide_chinese_example;
    public String source_type = "";

    public SectionExamWordListView(Context context) {
        super(context);
    }
    public SectionExamWordListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SectionExamWordListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    /**
     * 更新ui
     */
    public void updateUI() {
        // Any exception from inflation or listener setup is logged and swallowed, so a failure
        // part-way keeps whatever settings were already applied and the caller continues normally.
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

        // Repeat calls return here, so the layout is inflated into this view at most once.
        if (null != paragraph_area_view) {
            return;
        }

        // Inflates with the application context and attaches the result directly to this layout,
        // which is what lets findViewById below find the ParagraphAreaView among this view's
        // children.
        LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.paragraph_view_only, this);

        paragraph_area_view = (ParagraphAreaView) findViewById(R.id.paragraph_area_view);

    }


    /**
     * 动态添加模块
     */
    private void updateParagraphAreaView() {

        // Relies on initUI having set paragraph_area_view; if the layout has no such id, the null
        // dereference here is caught by updateUI.
        paragraph_area_view.parent_activity = parent_activity;

        // Audio is switched on unconditionally for this list.
        paragraph_area_view.is_show_audio = true;
        paragraph_area_view.source_type = source_type;
        paragraph_area_view.is_hide_english_example = is_hide_english_example;
        paragraph_area_view.is_hide_chinese_example = is_hide_chinese_example;

        paragraph_area_view.setOnSnapshotListener(SPViewUtil.createSnapshotListner(snapshotlistener));

        // 隐藏语言
        paragraph_area_view.setOnHideLanguageListener(new ParagraphAreaView.onHideLanguageListener(){
            @Override
            public void onSetHideLanguage(boolean is_hide_chinese_example, boolean is_hide_english_example) {
                // Only relays the flags; this view's own is_hide_* fields are not written here, so
                // unless the owner updates them, the next updateUI pushes the earlier values back.
                if (null != hide_language_listener) {
                    hide_language_listener.onSetHideLanguage(is_hide_chinese_example, is_hide_english_example);
                }
            }
        });


        // 标题
        paragraph_area_view.setOnTitleListener(new ParagraphAreaView.onTitleListener() {
            @Override
            public void onClickSeq() {

                if (null != titleListener) {
                    titleListener.onClickSeq();
                }

            }

            @Override
            public void onClickTitle() {
                if (null != titleListener) {
                    titleListener.onClickTitle();
                }
            }

            @Override
            public void onReserve() {
                if (null != titleListener) {
                    titleListener.onReserve();
                }
            }

        });
        // Both tool-area events are relayed and are dropped while hideToolAreaListener is null.
        paragraph_area_view.setOnHideToolArea(new ParagraphAreaView.onHideToolAreaListener() {
            @Override
            public void hideToolArea() {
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
        // 视频
        paragraph_area_view.setOnVideoAreaListener(new ParagraphAreaView.onVideoAreaListener() {
            @Override
            public void onClickWebVideoMask(int position) {
                // The clicked position is handed on, but clickWebVideoMask always opens the video
                // list at index 0.
                clickWebVideoMask(position);
            }
        });
        // 详情
        paragraph_area_view.setOnShowDetailListener(new ParagraphAreaView.onShowDetailListener() {
            @Override
            public void onClickShowDetail(int position) {

                if (null != showdetail_listener) {
                    showdetail_listener.onClickShowDetail(position);
                }
            }

        });

        // 表达
        paragraph_area_view.setOnExpressionListener(new ParagraphAreaView.onExpressionListener() {

            // Only onClickExpression and onClickShowOrHideAllExample are relayed to exp_listener;
            // the other callbacks answer with fixed values (a null outline, never done, empty
            // meaning text) or do nothing.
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

        // Separate try so a failure while rendering paragraph_list is logged with the exception
        // itself, leaving the listeners and flags set above in place.
        try {
            paragraph_area_view.updateUI(paragraph_list);
        } catch (Exception e) {
            LogUtil.printError(e);
        }

    }

    public void clickWebVideoMask(int parent_position) {


        // A null or empty profile_list_video shows a failure toast and returns. Otherwise the
        // whole list is opened from index 0 with three fixed mode strings.
        if((null != profile_list_video) && (profile_list_video.size() != 0)) {
        } else {
            ToastUtil.show("未打开成功");
            return;
        }

        SPViewUtil.openWebVideoActivityWithTxt(parent_activity, profile_list_video,  0,
                "chinese-english",
                "wgvideo-auto",
                "all");
    }

    public int getFirstItemPos() {
        if (null != paragraph_area_view) {
            return paragraph_area_view.getFirstItemPos();
        }
        // -1 means initUI has not yet created the inner view.
        return -1;
    }
    /**
     * 滚动到某个段落
     * @param seq
     */
    public void scrollToParagraph(int seq, int incr, int seq_tpv) {
        // Does nothing before the inner view exists; all three values are passed unchanged to
        // scrollToPostionWithOffset.
        if (null != paragraph_area_view) {
            paragraph_area_view.scrollToPostionWithOffset(seq, incr, seq_tpv);
        }
    }
    public void onNotifyDataSetChanged(){
        if (null != paragraph_area_view) {
            paragraph_area_view.onNotifyDataSetChanged();
        }
    }
    public void goTop() {

        // Nothing to scroll when the inner view is missing or the list is null or empty; otherwise
        // the inner view's rv jumps to its first item.
        if(null == paragraph_area_view || null == paragraph_list || paragraph_list.size() == 0) return;
        paragraph_area_view.rv.scrollToPosition(0);
    }
    public void setAutoAudioExpressionSeq(int seq){

        // Ignored before initUI, so an expression sequence set too early is lost rather than
        // queued.
        if (null == paragraph_area_view) return;

        paragraph_area_view.setAutoAudioExpressionSeq(seq);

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
     * These lifecycle calls reach the inner view only after it has been created.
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
     * Read when a title event fires, so this can be called before or after updateUI.
     */
    public void setOnTitleListener(ParagraphAreaView.onTitleListener titleListener) {

        this.titleListener = titleListener;
    }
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
    public void setOnShowDetailListener(ParagraphAreaView.onShowDetailListener showdetail_listener) {

        this.showdetail_listener = showdetail_listener;
    }
    public void setOnMyListener(onMyListener listener) {
        this.listener = listener;
    }

}
