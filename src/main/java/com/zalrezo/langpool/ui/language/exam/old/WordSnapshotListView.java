/*
 * Hosts a one-row RecyclerView for the selected expression and connects it to an AudioManageEntity
 * that plays the expression's paragraphs. updateUI is the entry point. It builds the views once
 * and resets the entity's state. It then loads the bean named by expression_selected from
 * BookExpressionLibrary and turns it into the paragraph list the entity plays. Finally it
 * refreshes the adapter and either starts list play or stops the entity's handler. The entity
 * calls back through onMyListener, and list-play events are passed on to onAudioPlayListener,
 * which supplies the count and the first and last seqs and can move to the next page. Set
 * parent_activity before the first updateUI, because both the adapter and the entity take it at
 * creation.
 */
package com.zalrezo.langpool.ui.language.exam.old;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.bean.ExpressionBean;
import com.zalrezo.langpool.bean.ParagraphBean;
import com.zalrezo.langpool.data.language.AudioManageEntity;
import com.zalrezo.langpool.data.language.BookExpressionLibrary;
import com.zalrezo.langpool.data.language.SPLanguageUtil;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.paragraph.ParagraphAreaView;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class WordSnapshotListView extends RelativeLayout implements AudioManageEntity.onMyListener, View.OnClickListener{


    private RecyclerView rv;
    private WordSnapshotListAdapter rvAdapter;






    /**
     * Created lazily by updateAudioManageEntity. Most of the methods below call it directly, so
     * they need updateUI to have run first.
     */
    private AudioManageEntity audio_manage_entity;

    private List<ParagraphBean> paragraph_list_play;





    public Activity parent_activity;
    public String expression_selected;
    private ExpressionBean expression_bean;



    private onListListener listener;



    public WordSnapshotListView(Context context) {
        super(context);
    }

    public WordSnapshotListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WordSnapshotListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Steps run in order: build the views, reset the entity (skipped on the first call, when it
     * does not exist yet), then load data and refresh. updateData always leaves the entity
     * non-null, which the else branch relies on.
     */
    public void updateUI() {

        if(rv == null){
            initUI();
        }

        statInit();

        updateData();
        updateAdapter();

        if(audio_listener != null && isListPlayMode()){
            startListPlay();
        }
        else{
            audio_manage_entity.stopMyHandler();
        }

    }

    /**
     * An empty selection returns early and leaves the previous bean, paragraph list and audio
     * entity untouched; only a missing audio entity is created, with no paragraphs.
     */
    private void updateData(){


        if(TextUtils.isEmpty(expression_selected)) {
            if(audio_manage_entity == null){
                updateAudioManageEntity();
            }
            return;
        }

        try {
            // A missing bean is replaced with an empty one, so the later calls and the adapter's
            // onLoadExpressionBean never receive null from a successful load.
            expression_bean = BookExpressionLibrary.loadExpressionBean(expression_selected);

            if(expression_bean == null){
                expression_bean = new ExpressionBean();
            }

            // The paragraph list is built first; the audio-text and type passes then work on that
            // same list.
            paragraph_list_play = SPLanguageUtil.makeParagraphListByExpressionSnapshot(expression_bean);
            SPLanguageUtil.analyzeAllAudioTextInList(paragraph_list_play);
            ParagraphAreaView.checkParagraphListType(paragraph_list_play);

        }
        catch(Exception e){
            // After a load failure the entity is still updated, with an empty paragraph list.
            LogUtil.printError("Error WordSnapshotListView updateData: " + e);
            paragraph_list_play = new ArrayList<ParagraphBean>();
        }



        // This runs on both the success and failure paths, so the entity always gets the current
        // paragraph list.
        updateAudioManageEntity();




    }






    private void statInit(){
        if(audio_manage_entity != null) {
            audio_manage_entity.statInit();
        }
    }

    /**
     * The entity is created only once, with this view as its listener. parent_activity is copied
     * at that moment, so changing it later does not reach the entity. Later calls only hand it the
     * new list.
     */
    public void updateAudioManageEntity(){

        if(audio_manage_entity == null) {

            audio_manage_entity = new AudioManageEntity();
            audio_manage_entity.parent_activity = parent_activity;
            audio_manage_entity.listener = this;

        }


        audio_manage_entity.updateEntity(paragraph_list_play);

    }



    /**
     * The rv check makes repeated calls do nothing. The layout is inflated directly into this
     * view.
     */
    public void initUI(){

        if(rv != null){
            return;
        }

        LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.rv_vertical, this);

        rv = (RecyclerView)findViewById(R.id.rv_list);

        rv.setLayoutManager(new LinearLayoutManager(MyApplication.getContext()));


        rvAdapter = new WordSnapshotListAdapter(parent_activity);
        rv.setAdapter(rvAdapter);

        // The bean is read live from the field on each bind, so updateData followed by
        // updateAdapter shows the newly loaded expression.
        rvAdapter.setOnAdapterListener(new WordSnapshotListAdapter.onAdapterListener() {


            @Override
            public ExpressionBean onLoadExpressionBean() {
                return expression_bean;
            }


            @Override
            public void onItemClick(Activity activity, String item_content, int seq) {

                if(listener != null){
                    listener.onItemClick(item_content);
                }
            }

            @Override
            public void onClickListPlay(int seq) {
                if(listener != null){
                    listener.onClickListPlay(seq);
                }
            }
        });

        // Every method here except onLoadRecycleStat calls audio_manage_entity directly, so the
        // adapter must not bind before updateData has created it.
        rvAdapter.setOnAudioBarListener(new WordSnapshotListAdapter.onAudioBarListener() {

            @Override
            public int onLoadDownloadStat(int seq) {
                return audio_manage_entity.loadDownloadStat(seq);
            }

            @Override
            public int onLoadPlayOrPauseStat(int seq) {
                return audio_manage_entity.loadPlayOrPauseStat(seq);
            }

            @Override
            public boolean onLoadRecycleStat(int seq) {
                return isRecycle(seq);
            }

            @Override
            public void onClickDownloadStat(int seq) {
                // When the static is_activate_audio_play flag is false, the download icon opens a
                // translation page instead of managing audio.
                if (AudioManageEntity.is_activate_audio_play) {
                    audio_manage_entity.clickDownloadStat(seq);
                }
                else{
                    openGoogleTranslate(seq);
                }
            }

            @Override
            public void onClickPlayOrPause(int seq) {
                audio_manage_entity.clickPlayOrPause(seq);
                rvAdapter.notifyDataSetChanged();
            }

            @Override
            public void onClickRecycleStat(int seq) {
                clickRecycleStat(seq);
            }

        });



    }


    public void scrollToPosition(int position){
        if(rv == null){
            return;
        }

        rv.scrollToPosition(position);
    }


    /**
     * rvAdapter must already exist, so initUI has to run first; updateUI guarantees this.
     */
    public void updateAdapter() {




        rvAdapter.paramInit(null, 0);
        rvAdapter.notifyDataSetChanged();


    }


    private void openGoogleTranslate(int seq){

        String word = SPLanguageUtil.analyzeExpressionKey(expression_bean);

        String text = SPLanguageUtil.analyzeFirstSentence(expression_bean);

        // For example, a bean with no sentence gives null or an empty string, and the expression
        // key is sent instead.
        if(text == null || text.length() <= 0){
            text = word;
        }


        SPViewUtil.openGoogleTranslate(parent_activity, text);

    }

    /**
     * Outside list-play mode, repeat is always reported as on; the entity decides only during list
     * play.
     */
    public boolean isRecycle(int seq) {

        if(!isListPlayMode()) {
            return true;
        }

        return audio_manage_entity.isRecycle(seq);
    }

    /**
     * Outside list-play mode, this only shows a toast and leaves the repeat state unchanged.
     */
    public void clickRecycleStat(int seq) {

        if(!isListPlayMode()) {
            ToastUtil.show("单个\n循环播放");
            return;
        }

        audio_manage_entity.clickRecycleStat(seq);
        rvAdapter.notifyDataSetChanged();
    }

    /**
     * The same list is returned for every seq.
     */
    @Override
    public List<ParagraphBean> makeParagraphListByPlay(int seq) {
        return paragraph_list_play;
    }

    @Override
    public void onNotifyDataSetChanged() {
        rvAdapter.notifyDataSetChanged();
    }

    @Override
    public void onTimerHandler(int pos) {

        rv.scrollToPosition(pos);
        rvAdapter.notifyDataSetChanged();
    }

    /**
     * With group 0 in list-play mode and a listener set, the next page is triggered and -1 is
     * returned. Otherwise group 0 returns 0. Any other group, for example 3, returns -1.
     */
    @Override
    public int onNextAudioPlayGroup(int audio_group) {

        if(audio_group == 0){
            if(audio_listener != null && isListPlayMode()) {
                audio_listener.onTriggerNextPage();
                return -1;
            }
            return 0;
        }
        return -1;
    }

    /**
     * Returns -1 when no audio listener is set, matching the "nothing to play" value that
     * startListPlay checks for.
     */
    public int onLoadFirstSeqWhenListPlay(){
        if(audio_listener != null) {
            return audio_listener.onLoadFirstSeqWhenListPlay();
        }
        return -1;
    }

    public int onLoadLastSeqWhenListPlay(){
        if(audio_listener != null) {
            return audio_listener.onLoadLastSeqWhenListPlay();
        }
        return -1;
    }

    public boolean isListPlayMode() {
        if(audio_manage_entity != null){
            return audio_manage_entity.isListPlayMode();
        }
        return false;
    }

    public void clickListPlayIcon() {
        audio_manage_entity.startListPlay();
    }



    /**
     * Any current playback is stopped before list play restarts from the first seq. The outer
     * listener is notified last.
     */
    @Override
    public void onStartListPlay() {

        stopAudioPlay();

        startListPlay();

        if(audio_listener != null) {
            audio_listener.onStartListPlay();
        }

    }

    /**
     * With no audio listener this does nothing. A count of 0 or a first seq of -1 shows a toast
     * and moves to the next page. Otherwise playback starts at first_seq and the list refreshes
     * and scrolls to it.
     */
    private void startListPlay(){

        if(audio_listener == null) {
            return;
        }

        if(audio_listener.onLoadCountWhenListPlay() == 0){
            ToastUtil.show("这部分没有可播放的");
            audio_listener.onTriggerNextPage();
            return;
        }

        int first_seq = audio_listener.onLoadFirstSeqWhenListPlay();

        if(first_seq != -1) {


            audio_manage_entity.clickPlayOrPauseHandler(first_seq);

            rvAdapter.notifyDataSetChanged();
            rv.scrollToPosition(first_seq);
        }
        else{
            ToastUtil.show("这部分没有可播放的");
            audio_listener.onTriggerNextPage();
            return;
        }

    }


    /**
     * Returns false when no entity exists yet; stopListPlay below has no such guard and ignores
     * the result.
     */
    public boolean triggerAlertStopListPlay(){
        if(audio_manage_entity != null){
            return audio_manage_entity.triggerAlertStopListPlay();
        }
        return false;
    }

    public void stopListPlay() {
        audio_manage_entity.triggerAlertStopListPlay();
    }


    @Override
    public void onStopListPlay() {

        stopAudioPlay();

        if(audio_listener != null) {
            audio_listener.onStopListPlay();
        }
    }

    /**
     * Any exception here is caught and logged, including one from a null entity. statInit runs
     * last, so the state is reset only after playback has stopped.
     */
    public void stopAudioPlay(){

        try {

            audio_manage_entity.stopAudioPlay();

            if(rvAdapter != null) {
                rvAdapter.notifyDataSetChanged();
            }

            statInit();
        }
        catch(Exception e){
            LogUtil.printError("Error ParagraphAreView stopEverything: " + e);
        }
    }


    /**
     * onPause and onDestroy both just stop playback, and neither lets an exception escape.
     */
    public void onPause(){
        try {
            stopAudioPlay();
        }
        catch(Exception e){
            LogUtil.printError("Error ParagraphAreView stopEverything: " + e);
        }
    }

    /**
     * Needs rvAdapter, which only exists after initUI.
     */
    public void onResume(){
        rvAdapter.notifyDataSetChanged();
    }

    public void onDestroy(){
        try {
            stopAudioPlay();
        }
        catch(Exception e){
            LogUtil.printError("Error ParagraphAreView stopEverything: " + e);
        }
    }


    @Override
    public void onClick(View v) {

    }

    public void setOnListListener(onListListener listener){
        this.listener = listener;
    }

    /**
     * Receives the tapped word and the list-play tap for the parent.
     */
    public interface onListListener{

        void onItemClick(String word);

        void onClickListPlay(int seq);
    }

    public onAudioPlayListener audio_listener;
    public void setOnAudioPlayListener(onAudioPlayListener listener) {
        this.audio_listener = listener;
    }

    /**
     * The parent owns the list-play range: it gives the playable count and the first and last
     * seqs, and moves to the next page when there is nothing more to play.
     */
    public interface onAudioPlayListener{

        int onLoadCountWhenListPlay();

        int onLoadFirstSeqWhenListPlay();
        int onLoadLastSeqWhenListPlay();

        void onStartListPlay();

        void onStopListPlay();

        void onTriggerNextPage();
    }


}
