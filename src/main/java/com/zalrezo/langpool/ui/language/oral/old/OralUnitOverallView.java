/*
 * Shows a unit's paragraphs in a ParagraphAreaView, with audio, a loading spinner for audio
 * downloads and a translate-all button, and acts as that view's callback listener. updateUI
 * inflates the layout once, then reapplies the current activity, list and listeners to the
 * paragraph area on every call. Most callbacks from the paragraph area are empty or return fixed
 * answers. The mode-switch callback is forwarded to the content listener, and the second middle
 * tool button translates the whole text.
 */
package com.zalrezo.langpool.ui.language.oral.old;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.bean.ParagraphBean;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.material.MaterialUnitContentView;
import com.zalrezo.langpool.ui.common.paragraph.ParagraphAreaView;
import com.zalrezo.langpool.utils.LogUtil;

import java.util.List;

public class OralUnitOverallView extends RelativeLayout implements View.OnClickListener,
        ParagraphAreaView.onMyListener {
    private ParagraphAreaView paragraph_area_view;
    private ProgressBar pb_loading;

    public Activity parent_activity;
    public String unit_id;
    public List<ParagraphBean> paragraph_list;

    private boolean is_done;

    private MaterialUnitContentView.onMyListener contentListener;
    private ParagraphAreaView.onSnapshotListener snapshotlistener;

    private onMyListener listener;

    public OralUnitOverallView(Context context) {
        super(context);
    }

    public OralUnitOverallView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OralUnitOverallView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    public void updateUI(Activity activity) {
        this.parent_activity= activity;

        // The paragraph area reference shows whether the layout has been inflated, so inflation
        // happens only once.
        if (paragraph_area_view ==null) {
            initUI();
        }
        // Every refresh passes -1 through to scrollToPostion; how that index is handled is up to
        // ParagraphAreaView.
        int position = -1;
        updateParagraphAreaView(position);
    }

    /** 初始化UI */
    public void initUI() {
        // Inflated into this view from the application context; the layout must contain
        // paragraph_area_view and pb_loading.
        LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.paragraph_container_view, this);
        paragraph_area_view = (ParagraphAreaView) findViewById(R.id.paragraph_area_view);
        pb_loading = (ProgressBar) findViewById(R.id.pb_loading);
    }

    /** 更新 paragraph_area_view */
    private void updateParagraphAreaView (int position) {
        // All settings and listeners are reapplied on each refresh, so changes to the public
        // fields or to the snapshot listener take effect on the next updateUI.
        paragraph_area_view.parent_activity= parent_activity;
        paragraph_area_view.is_show_audio = true;
        paragraph_area_view.source_type = "oral";
        // Registers this view for the paragraph area callbacks implemented below.
        paragraph_area_view.listener= this;

        ParagraphAreaView.onSnapshotListener sharetower1 = SPViewUtil.createSnapshotListner(snapshotlistener);
        paragraph_area_view.setOnSnapshotListener(sharetower1);

        // 非会员监听器
        paragraph_area_view.setOnMemberListener(new ParagraphAreaView.onMemberListener() {
            @Override
            public void onClickNotMember() {
                SPViewUtil.openCoursePrivateActivity(parent_activity);
            }
        });

        // 下载监听器
        paragraph_area_view.setOnDownloadListener(new ParagraphAreaView.onDownloadListener() {
            @Override
            public void onStartDownloadOneAudioFile(int position) {
                // The spinner is shown on each download start and hidden on each finish; the
                // position is not used, so one spinner serves all files.
                pb_loading.setVisibility(VISIBLE);
            }

            @Override
            public void onFinishDownloadOneAudioFile(int position) {
                pb_loading.setVisibility(GONE);
            }
        });

        // Errors from loading or scrolling are logged, and the method returns without passing them
        // on.
        try {
            paragraph_area_view.updateUI(paragraph_list);
            paragraph_area_view.scrollToPostion(position);
        } catch (Exception e) {
            LogUtil.printError("Error IdiomUnitView updateParagraphAreaView: " + e);
        }
    }

    public void onNotifyDataSetChanged() {
        // Assumes initUI has run, because paragraph_area_view is assigned only there.
        paragraph_area_view.onNotifyDataSetChanged();
    }

    /** 回到顶部 */
    public void goTop () {
        if (paragraph_area_view == null) {
            return;
        }
        // There is nothing to scroll when the list is null or empty.
        if (paragraph_list == null || paragraph_list.size() == 0) {
            return;
        }
        paragraph_area_view.rv.scrollToPosition(0);
    }

    /** 点击按钮：翻译全文 */
    @Override
    public void onClickSecondInMiddleToolArea() {
        paragraph_area_view.openGoogleTranslateByAll();
    }

    @Override
    public void onClickFirstInMiddleToolArea() {
    }

    @Override
    public void onClickFifthInMiddleToolArea() {
    }

    @Override
    public void onClickFourInMiddleToolArea() {
    }

    /** 是否列表播放 */
    public boolean onIsListPlay() {
        return false;
    }

    @Override
    public boolean onIsTextMode() {
        return false;
    }

    @Override
    public boolean onIsShowSecondInMiddleToolArea() {
        return true;
    }

    @Override
    public void clickDone() {
    }

    public String analyzeKey () {
        return "";
    }

    /** 切换模式 */
    @Override
    public void onClickSwitchMode(int mode) {
        // The chosen mode is not passed on: any mode switch becomes a single onClickSwitchUIMode
        // call, and nothing happens when no content listener is set.
        if (contentListener!=null){
            contentListener.onClickSwitchUIMode();
        }
    }

    @Override
    public void onClickText(int position) {
    }

    @Override
    public void onClickText1(int position) {
    }

    @Override
    public void onClickTextByExampleTextMode(int position) {
    }

    public int onLoadExampleCount() {
        return 0;
    }

    /** 下一页 */
    public void onTriggerNextPage() {
    }

    @Override
    public void clickItemWithWeb(int position) {
    }

    @Override
    public boolean isDone() {
        return is_done;
    }

    public void stopAudio(){
        // Does nothing before the layout is inflated.
        if (paragraph_area_view!=null){
            paragraph_area_view.stopAudioPlay();
        }
    }
    /**
     * onClick
     */
    @Override
    public void onClick(View v) {

    }

    public void onPause () {
        // Lifecycle calls are passed on only once the paragraph area exists.
        if (paragraph_area_view != null) {
            paragraph_area_view.onPause();
        }
    }

    public void onResume () {
        if (paragraph_area_view != null) {
            paragraph_area_view.onResume();
        }
    }

    public void onDestroy () {
        if (paragraph_area_view != null) {
            paragraph_area_view.onDestroy();
        }
    }

    /** 设置点击内容监听器 */
    public void setOnContentListener(MaterialUnitContentView.onMyListener listener) {
        this.contentListener = listener;
    }

    /** 设置截图监听器 */
    public void setOnSnapshotListener(ParagraphAreaView.onSnapshotListener snapshotListener){
        this.snapshotlistener = snapshotListener;
    }

    /** onMyListener */
    public interface onMyListener {
    }

    public void setOnListListener(onMyListener mListener) {
        this.listener = mListener;
    }


}
