/*
 * Shows a word sticker screen whose sliding view is fed from intent extras and kept in step with
 * auto-played audio. updateActivityUI leads to updateUI, which reads the extras, builds a
 * one-entry placeholder outline list, sets up the sticker view on first use and hands it that
 * outline, then restarts audio for the current expression key. The sticker view asks for item data
 * through its onLoadItemData callback, which loadItemData answers from the intent's paragraph list
 * or, failing that, from the outline list. Lifecycle methods share the audio entity and a pause
 * flag, so audio stopped in onPause is rebuilt in onResume.
 */
package com.zalrezo.langpool.ui.language.word;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.base.BaseActivity;
import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.bean.ParagraphBean;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.language.AudioManageNewEntity;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.card.CardItemAdapter;
import com.zalrezo.langpool.ui.language.exam.ExamWordNavigationView;
import com.zalrezo.langpool.ui.language.exam.ExpressionHomeView;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;

import java.util.ArrayList;
import java.util.List;

//导读单词贴纸
public class WordStickActivity extends BaseActivity {
    private RelativeLayout rl_stick_area;
    private WordCardView word_card_view;
    private WordStickView sticker_view;
    /**
     * Index passed to analyzeExpressionkey on each sticker refresh; nothing in this class changes
     * it from 0.
     */
    private int index_selected= 0;

    private String exam_subject;
    private String range_selected;

    private String source_type;
    private List<ParagraphBean> portrait_paragraph_list;
    private List<String>expression_list;

    /**
     * Offset taken from the "seq" extra, -1 when the extra is absent; loadItemData adds the view's
     * seq to it to index portrait_paragraph_list.
     */
    private int seq_start;

    /**
     * Built once by makeOutlineList; its first entry is what the sticker view displays, and
     * loadItemData indexes it when no paragraph list was passed in.
     */
    private List<OutlineBean> card_outline_list;
    /**
     * Set by analyzeExpressionkey and reused by onResume to rebuild the same audio list after a
     * pause.
     */
    private String expression_key;

    private AudioManageNewEntity audio_once_entity;
    private List<ParagraphBean> audio_paragraph_list= null;
    /**
     * Set only when onPause actually stopped an existing audio entity, so onResume restarts audio
     * just in that case.
     */
    private boolean is_audio_stopped_on_pause= false;

    @Override
    public View initContentView() {
        return View.inflate(MyApplication.getContext(), R.layout.word_stick_activity, null);
    }

    @Override
    public void initData() {

    }

    @Override
    public void updateActivityUI() {
        word_card_view= (WordCardView) $(R.id.word_card_view);
        updateUI();
    }

    private void updateUI() {
        // Failures from reading extras (for example a serializable extra that is not a List) or
        // from view setup are logged and swallowed, leaving the screen partly set up instead of
        // crashing.
        try {
            updateData();
            updateWordStickerView();
        }catch (Exception e){
            LogUtil.printError(e.toString());
        }
    }

    private void updateData() {
        //考试科目
        exam_subject= ExamWordNavigationView.loadExamSubjectSetting();

        // Extras are re-read on every refresh, so the paragraph list, expression list and
        // seq_start always reflect the current intent.
        paramInit();

        //Word卡片滑动数据
        if(card_outline_list==null){
            card_outline_list= makeOutlineList();
        }
    }

    private void paramInit() {
        //接收上个页面传递参数
        Intent intent= getIntent();
        source_type= SPStringUtil.checkNull(intent.getStringExtra("source_type"));

        //带翻译
        portrait_paragraph_list= (List<ParagraphBean>) intent.getSerializableExtra("paragraphbean-list");
        //单词/短语
        expression_list= (List<String>) intent.getSerializableExtra("string-list");

        seq_start= intent.getIntExtra("seq", -1);
    }

    private List<OutlineBean> makeOutlineList() {
        List<OutlineBean>outlinebean_list= new ArrayList<>();
        OutlineBean outlinebean= new OutlineBean();
        // The single placeholder entry has key "fake", seq "0" and format "translationY-large";
        // loadItemData can only resolve seq_change 0 against it.
        outlinebean.key="fake";outlinebean.seq="0";outlinebean.format="translationY-large";
        outlinebean_list.add(outlinebean);
        return outlinebean_list;
    }

    //更新贴纸显示页面
    public void updateWordStickerView() {
        // The view is set up lazily on the first refresh; the second check stops the refresh if
        // setup left it null.
        if(sticker_view==null){
            initWordStickerView();
            if(sticker_view==null)return;
        }

        analyzeExpressionkey(index_selected);

        //更新显示数据
        OutlineBean outlinebean= null;
        // Only the first outline entry is shown; with an empty or null list the view gets null.
        if(card_outline_list!=null && card_outline_list.size()>0)outlinebean= card_outline_list.get(0);
        sticker_view.updateUI(outlinebean);

        //更新自动播放
        updateAudioOnceManageEntity(expression_key, true);
    }

    /**
     * The key ends up as the fixed value "fake" whatever index is passed, and that key drives the
     * audio list built afterwards.
     */
    public void analyzeExpressionkey(int index_selected) {
        //更新表达/查词组键Key
        String expression_key_temp= "fake";

        expression_key= expression_key_temp;
    }

    public void initWordStickerView() {
        if(sticker_view!=null)return;
        // Must be found before any listener or field below is set on it.
        sticker_view= (WordStickView)findViewById(R.id.sticker_view);

        //滑动事件监听
        sticker_view.setOnMyListener(new WordStickView.onMyListener() {
            @Override
            public void onClickImage(String formattedUrl_words) {

            }

            //根据表达Key加载本页面内部条目
            @Override
            public List<ParagraphBean> onLoadItemData(String selected_expressionkey, int seq) {
                // Items are tagged with source "expression-sticker"; the third argument shadows
                // the activity's source_type field inside loadItemData.
                return loadItemData(selected_expressionkey, seq, "expression-sticker");
            }

            @Override
            public void onClickItem(String selected_expressionkey, int seq) {

            }

            //贴纸滑动结束事件
            @Override
            public void onAnimationEnd() {

            }
        });

        //更新短语内部词组卡片监听点击事件
        //<词组侧边"箭头"/词组"更多"点击事件>
        sticker_view.setOnExpressionListener(new CardItemAdapter.onExpressionListener() {
            //点击前往字典 leftarrow
            @Override
            public void onClickGoToDict(String expression, int position) {

            }

            @Override
            public void onClickWordGroupHomeLink(String wordgroup, int position) {

            }

            //点击词组卡片
            @Override
            public void onClickWordGroupCardSingle(String wordgroup, int position) {

            }
        });

        //设置父界面
        sticker_view.parent_activity=this;
        //表达贴纸
        sticker_view.source_type= "expression";
        //速度模式
        sticker_view.speed_mode= "fastrun-speed";
    }

    /**
     * Builds a one-item list for a sticker position. With a paragraph list it copies fields from
     * index seq_start+seq_change, e.g. seq_start 3 and seq_change 2 read element 5; otherwise it
     * copies only the key from card_outline_list at seq_change. Returns null when the index is
     * rejected or the element is null, and an empty list never occurs.
     */
    private List<ParagraphBean> loadItemData(String selected_expressionkey, int seq_change, String source_type) {
        List<ParagraphBean> portrait_paragraph_list_temp= new ArrayList<>();
        if(this.portrait_paragraph_list!=null){
            //检查是否有效List及seq
            if(!MyUtil.isValidListAndSeq(this.portrait_paragraph_list, seq_start+seq_change))return null;

            //参数检查
            ParagraphBean paragraphbean_temp= this.portrait_paragraph_list.get(seq_start+seq_change);
            if(paragraphbean_temp==null)return null;

            //头部字段
            ParagraphBean paragraphbean= new ParagraphBean();
            // Items from both branches are typed "expressioncard", so the sticker view renders
            // them the same way.
            paragraphbean.setType("expressioncard");

            paragraphbean.setExpressionkey(SPStringUtil.checkNull(paragraphbean_temp.getExpressionkey()));
            paragraphbean.setMeaning(SPStringUtil.checkNull(paragraphbean_temp.getMeaning()));
            paragraphbean.setMeaningall(SPStringUtil.checkNull(paragraphbean_temp.getMeaningall()));

            paragraphbean.setVoice(SPStringUtil.checkNull(paragraphbean_temp.getVoice()));
            paragraphbean.setText(SPStringUtil.checkNull(paragraphbean_temp.getText()));

            paragraphbean.setText1(SPStringUtil.checkNull(paragraphbean_temp.getText1()));
            paragraphbean.setText2(SPStringUtil.checkNull(paragraphbean_temp.getText2()));
            paragraphbean.setGroupid(SPStringUtil.checkNull(paragraphbean_temp.getGroupid()));

            //保存描述
            paragraphbean.setDesc(SPStringUtil.checkNull(paragraphbean_temp.getDesc()));

            //设置标志
            String source= source_type;
            paragraphbean.setSource(SPStringUtil.checkNull(source));

            //补充数据
            portrait_paragraph_list_temp.add(paragraphbean);
        }else{
            //检查是否有效List及seq
            if(!MyUtil.isValidListAndSeqByOutline(card_outline_list, seq_change))return null;

            //参数检查
            OutlineBean outlinebean_temp= card_outline_list.get(seq_change);
            if(outlinebean_temp==null)return null;

            //头部字段
            ParagraphBean paragraphbean= new ParagraphBean();

            paragraphbean.setType("expressioncard");

            paragraphbean.setExpressionkey(SPStringUtil.checkNull(outlinebean_temp.getKey()));

            //设置标志
            String source= source_type;
            paragraphbean.setSource(SPStringUtil.checkNull(source));

            //补充数据
            portrait_paragraph_list_temp.add(paragraphbean);
        }
        return portrait_paragraph_list_temp;
    }

    /**
     * A first call creates the entity; later calls stop download and playback first, so each call
     * restarts the audio sequence from a clean state with the new key.
     */
    public void updateAudioOnceManageEntity(String expression_key, boolean is_never_endding) {
        if(this.audio_once_entity==null){
            initAudioManageEntity();
        }else{
            stopAudio();
        }

        //参数设置
        audio_once_entity.is_audio_sample=false; //关闭样本模式
        audio_once_entity.is_never_endding= is_never_endding;
        // Called after both flags are set so the entity sees the new settings before the list is
        // replaced.
        audio_once_entity.updateEntity();

        //更新段落音频数据List
        this.audio_paragraph_list= ExpressionHomeView.makeParagraphListAutoAudio(expression_key, is_never_endding);
        audio_once_entity.paragraph_list= this.audio_paragraph_list;

        //开始播放音频文件，从0开始
        if(audio_paragraph_list!=null && audio_paragraph_list.size()>0){
            audio_once_entity.clickPlayOrPause(0);
        }
    }

    public void initAudioManageEntity() {
        this.audio_once_entity= new AudioManageNewEntity();

        //设置当前页面Activity 引用
        audio_once_entity.parent_activity= this;

        //设置监听
        audio_once_entity.setMyListener(new AudioManageNewEntity.onMyListener() {
            @Override
            public void onTimerHandler(int audioposition) {
                //更新滑动
                if(sticker_view!=null){
                    // Each timer tick resumes the sticker animation, keeping the slide moving
                    // while audio plays.
                    sticker_view.resumeMyAnimator();
                }
            }

            @Override
            public boolean onNotifyCompleteAt(int index) {
                if(sticker_view!=null){

                }
                // Returns true for every completed index; the sticker view is not touched here.
                return true;
            }

            @Override
            public void onPosition(int position, int duration, int percent) {
                //音频播放位置
            }

            @Override
            public void onNotifyStartHandleExampleAt(int position) {

            }

            @Override
            public void onStartDownloadOneAudioFile(int index) {

            }

            @Override
            public void onFailureDownloadOneAudioFile(int index) {

            }

            @Override
            public void onFinishDownloadOneAudioFile(int index) {

            }

            @Override
            public void onNotifyDataSetChangedByAudioManage() {

            }

            @Override
            public void onMemoryNotEnough() {

            }
        });
    }

    /**
     * Download is stopped before playback, then the play state is reset, so a following
     * clickPlayOrPause starts from the initial state.
     */
    public void stopAudio() {
        if(audio_once_entity!=null){
            //停止音频文件下载
            audio_once_entity.stopDownload();
            //停止音频播放
            audio_once_entity.stopAudioPlay();
            //初始化播放状态为初始值
            audio_once_entity.statInit();
        }
    }


    @Override
    public void onClick(View v) {
        // Only the finish button is handled; clicks on other views are ignored.
        switch (v.getId()) {
            case R.id.rl_finish://关闭并返回
                finish();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode,event);
    }

    @Override
    public void onPause() {
        // The sticker view pauses first, then audio; the flag is set only when an audio entity
        // existed to stop.
        if(sticker_view!=null){
            sticker_view.onPause();
        }
        if(audio_once_entity!=null){
            stopAudio();
            is_audio_stopped_on_pause= true;
        }

        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if(sticker_view!=null){
            sticker_view.onResume();
        }
        // Clearing the flag first keeps a later resume without a pause from restarting audio
        // again; the list is rebuilt from expression_key and played from item 0.
        if(is_audio_stopped_on_pause){
            is_audio_stopped_on_pause= false;
            updateAudioOnceManageEntity(expression_key, true);
        }
    }

    @Override
    public void onDestroy() {
        // Audio is stopped before the entity reference is dropped, so no download or playback
        // outlives the activity.
        stopAudio();
        audio_once_entity= null;

        if(sticker_view!=null){
            sticker_view.onDestroy();
        }

        super.onDestroy();
    }

}
