/*
 * Shows a unit's paragraphs for oral practice inside a ParagraphAreaView that is inflated on the
 * first update. Each updateUI sets up the area with audio shown, source type "oral", this view as
 * its callback listener, a snapshot listener, a member listener and a download listener, then
 * hands it paragraph_list. The download listener shows a progress bar while one audio file
 * downloads. Of the callbacks this view implements, only the second middle tool button and switch
 * mode act; the rest return fixed values or do nothing. Lifecycle and audio-stop calls are passed
 * on once the area exists.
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

public class OralUnitDialogueView extends RelativeLayout implements View.OnClickListener,
        ParagraphAreaView.onMyListener {

    // --- data ---
    public List<ParagraphBean> paragraph_list;

    public String unit_id;

    // --- parent ---
    public Activity parent_activity;

    // --- UI ---
    private ParagraphAreaView paragraph_area_view;
    private ProgressBar pb_loading;

    private MaterialUnitContentView.onMyListener contentListener;
    private ParagraphAreaView.onSnapshotListener snapshotlistener;
    private onMyListener listener;

    public OralUnitDialogueView(Context context) {
        super(context);
    }

    public OralUnitDialogueView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OralUnitDialogueView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The caller sets paragraph_list beforehand; it is read when the area is updated.
     */
    public void updateUI(Activity parent_activity) {
        this.parent_activity = parent_activity;
        if (paragraph_area_view == null) {
            initUI();
        }

        // -1 is the only position this class passes, so every update calls scrollToPostion with
        // -1.
        updateParagraphAreaView(-1);
    }

    public void initUI() {
        // Inflates into this layout itself, then finds the area and the progress bar by id.
        LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.paragraph_container_view, this);
        paragraph_area_view = findViewById(R.id.paragraph_area_view);
        pb_loading = findViewById(R.id.pb_loading);
    }

    private void updateParagraphAreaView(final int pos) {
        // These settings are applied again on every update, not only at init, so the current
        // activity and listeners reach the area each time.
        paragraph_area_view.parent_activity = parent_activity;
        paragraph_area_view.is_show_audio = true;
        paragraph_area_view.source_type = "oral";
        paragraph_area_view.listener = this;

        ParagraphAreaView.onSnapshotListener snapshotlistener = SPViewUtil.createSnapshotListner(this.snapshotlistener);
        paragraph_area_view.setOnSnapshotListener(snapshotlistener);

        paragraph_area_view.setOnMemberListener(new ParagraphAreaView.onMemberListener() {
            @Override
            public void onClickNotMember() {
                // Members-only content sends the user to the screen
                // SPViewUtil.openCoursePrivateActivity opens.
                SPViewUtil.openCoursePrivateActivity(parent_activity);
            }
        });

        paragraph_area_view.setOnDownloadListener(new ParagraphAreaView.onDownloadListener() {
            @Override
            public void onStartDownloadOneAudioFile(int pos) {
                // Shown at the start of each single audio download and hidden when it finishes.
                pb_loading.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFinishDownloadOneAudioFile(int pos) {
                pb_loading.setVisibility(View.GONE);
            }
        });

        // Errors from filling or scrolling the area are logged and not rethrown, so updateUI
        // returns normally.
        try {
            paragraph_area_view.updateUI(paragraph_list);

            paragraph_area_view.scrollToPostion(pos);
        } catch (Exception e) {
            LogUtil.printError("Error IdiomUnitView updateParagraphAreaView: " + e);
        }

    }

    /**
     * Assumes initUI has run, because the area is used without a null check.
     */
    public void onNotifyDataSetChanged() {
        paragraph_area_view.onNotifyDataSetChanged();
    }

    public void goTop() {

        // There is nothing to scroll before the area exists or when there are no paragraphs.
        if (paragraph_area_view == null || paragraph_list == null || paragraph_list.size() == 0) {
            return;
        }

        // Scrolls the area's own RecyclerView directly instead of going through scrollToPostion.
        paragraph_area_view.rv.scrollToPosition(0);

    }

    public interface onMyListener {
    }

    public String analyzeKey() {
        return "";
    }

    @Override
    public void clickDone() {


    }

    /**
     * The area is told this unit is never done, and clickDone above does nothing.
     */
    @Override
    public boolean isDone() {
        return false;
    }

    /**
     * Returning true answers the area's query for the second middle tool button, whose clicks land
     * in the method below.
     */
    @Override
    public boolean onIsShowSecondInMiddleToolArea() {
        return true;
    }

    @Override
    public void onClickSecondInMiddleToolArea() {
        // 切换到翻译模式
        paragraph_area_view.openGoogleTranslateByAll();

    }

    @Override
    public boolean onIsTextMode() {
        return false;
    }

    @Override
    public void onClickText(int pos) {

    }

    @Override
    public void onClickText1(int position) {

    }

    @Override
    public void onClickTextByExampleTextMode(int pos) {

    }

    @Override
    public void onClickSwitchMode(int pos) {
        // The click is passed up to the listener set through setOnContentListener, if any; pos is
        // not used.
        if (contentListener != null) {
            contentListener.onClickSwitchUIMode();
        }
    }

    @Override
    public void onClickFirstInMiddleToolArea() {

    }

    @Override
    public void onClickFourInMiddleToolArea() {
    }


    @Override
    public void clickItemWithWeb(int pos) {

    }

    @Override
    public void onClickFifthInMiddleToolArea() {

    }

    public int onLoadExampleCount() {
        return 0;
    }

    public void onTriggerNextPage() {

    }

    public boolean onIsListPlay() {
        return false;
    }

    public void stopAudio() {
        if (paragraph_area_view != null) {
            paragraph_area_view.stopAudioPlay();
        }
    }

    /**
     * Like stopAudio, the lifecycle methods act only once the area exists, so calls before the
     * first updateUI are ignored.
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

    /**
     * Read when a click arrives in onClickSwitchMode, so setting it late still takes effect.
     */
    public void setOnContentListener(MaterialUnitContentView.onMyListener listener) {
        this.contentListener = listener;
    }

    /**
     * Takes effect at the next updateUI, where it is wrapped and handed to the area.
     */
    public void setOnSnapshotListener(ParagraphAreaView.onSnapshotListener listener) {
        this.snapshotlistener = listener;
    }

    public void setOnListListener(onMyListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {

    }
}
