/*
 * Shows up to five answer options for a multiple-choice question and reacts when the correct one
 * is tapped. Callers set parent_activity, selection_text and seq_answer, then call
 * triggerUpdateUI, which inflates the layout once and fills one lettered slot (A to E) per piece
 * of selection_text. Each slot reports taps back through clickItemBySelectionView. When the tapped
 * slot matches seq_answer, the options are redrawn, a right-answer sound is built and played
 * through a reused AudioManageNewEntity, and the outer listener receives "event-showanswer".
 * stopAll halts that sound.
 */
package com.zalrezo.langpool.ui.module;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.bean.ParagraphBean;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.data.language.AudioManageNewEntity;
import com.zalrezo.langpool.data.language.SPLanguageUtil;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.holder.SPListenerHolder;
import com.zalrezo.langpool.ui.common.paragraph.ParagraphAreaView;
import com.zalrezo.langpool.ui.common.paragraph.ParagraphSelectionView;
import com.zalrezo.langpool.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class SPQASelectionView extends RelativeLayout implements View.OnClickListener{

    /**
     * Also serves as the inflated flag: initUI and triggerUpdateUI treat a non-null value as
     * meaning the layout is already attached.
     */
    private LinearLayout ll_selection;
    /**
     * Row containers; a row is made visible only when the option list has an entry for its slot.
     */
    private RelativeLayout rl_selection1;
    private RelativeLayout rl_selection2;
    private RelativeLayout rl_selection3;
    private RelativeLayout rl_selection4;
    private RelativeLayout rl_selection5;

    private TextView tv_action;

    /**
     * The five option views are looked up lazily by initSelectionView the first time
     * updateSelectionArea finds any of them null.
     */
    private ParagraphSelectionView selection_view_1;
    private ParagraphSelectionView selection_view_2;
    private ParagraphSelectionView selection_view_3;
    private ParagraphSelectionView selection_view_4;
    private ParagraphSelectionView selection_view_5;

    public SPQASelectionView(Context context){
        super(context);
    }

    public SPQASelectionView(Context context, AttributeSet attr){
        super(context, attr);
    }

    public SPQASelectionView(Context context, AttributeSet attr, int defStyleAttr){
        super(context, attr, defStyleAttr);
    }

    //参数
    public Activity parent_activity;
    /**
     * Raw option text with pieces separated by "]]". For example "cat]]dog]]bird" fills slots A, B
     * and C and hides D and E.
     */
    public String selection_text;
    //参数
    private List<String> selection_list;
    //参数
    public int seq_answer;

    /**
     * Inflates on the first call, then redraws; any exception is printed instead of reaching the
     * caller.
     */
    public void triggerUpdateUI(){

        try {
            if(ll_selection == null) this.initUI();

            this.updateSelectionArea();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //初始化ui
    public void initUI(){
        // Inflating twice would add a second copy of the layout under this view, so a non-null
        // ll_selection ends the call.
        if(ll_selection != null) return;
        // The layout is attached with this view as root, which lets the findViewById calls below
        // and in initSelectionView resolve its children.
        LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.qa_selection_view,this);
        ll_selection = findViewById(R.id.ll_selection);
        rl_selection1 = findViewById(R.id.rl_selection1);
        rl_selection2 = findViewById(R.id.rl_selection2);
        rl_selection3 = findViewById(R.id.rl_selection3);
        rl_selection4 = findViewById(R.id.rl_selection4);
        rl_selection5 = findViewById(R.id.rl_selection5);

        tv_action = this.findViewById(R.id.tv_action);
        if(tv_action != null) tv_action.setOnClickListener(this);
    }

    /**
     * Redraws without initializing. Before initUI has run, updateSelectionArea finds nothing and
     * returns early.
     */
    public void updateUIWithouUpdateData(){

        try {
            this.updateSelectionArea();
        } catch (Exception e) {
            LogUtil.printError(e.toString());
        }
    }

    public void triggerUpdateData(){
        this.threadUpdateData();

        this.updateUIWithouUpdateData();
    }

    private void threadUpdateData(){

    }

    //更新选项区域
    public void updateSelectionArea(){

        // If any option view is missing, all five are looked up again and their listeners
        // registered again.
        if(selection_view_1 == null || selection_view_2 == null
                || selection_view_3 == null || selection_view_4 == null
                || selection_view_5 == null) this.initSelectionView();

        // Before inflation every lookup yields null, so the redraw stops here without touching any
        // view.
        if(ll_selection == null
                || rl_selection1 == null || selection_view_1 == null
                || rl_selection2 == null || selection_view_2 == null
                || rl_selection3 == null || selection_view_3 == null
                || rl_selection4 == null || selection_view_4 == null
                || rl_selection5 == null || selection_view_5 == null) return;

        // The text is split again on every redraw, so a new selection_text takes effect on the
        // next call.
        selection_list = SPStringUtil.stringToList(selection_text, "]]");

        // All rows are hidden first so rows left over from a longer earlier list do not stay
        // visible. Going from five options to three, for example, hides D and E.
        rl_selection1.setVisibility(View.GONE);
        rl_selection2.setVisibility(View.GONE);
        rl_selection3.setVisibility(View.GONE);
        rl_selection4.setVisibility(View.GONE);
        rl_selection5.setVisibility(View.GONE);

        // A null split result leaves all five rows hidden.
        if(selection_list == null) return;

        // Slot n is filled only when the list holds at least n entries, and entries past the fifth
        // are ignored. Each slot gets its 1-based number in seq_mine, its letter in my_prefix, and
        // its text after checkNull.
        if(selection_list.size() > 0)
        {
            rl_selection1.setVisibility(View.VISIBLE);
            selection_view_1.seq_mine = 1;
            selection_view_1.seq_answer = seq_answer;
            selection_view_1.my_prefix = "A";
            selection_view_1.my_text = SPStringUtil.checkNull(selection_list.get(0));
            selection_view_1.updateUI();
        }

        if(selection_list.size() > 1)
        {
            rl_selection2.setVisibility(View.VISIBLE);
            selection_view_2.seq_mine = 2;
            selection_view_2.seq_answer = seq_answer;
            selection_view_2.my_prefix = "B";
            selection_view_2.my_text = SPStringUtil.checkNull(selection_list.get(1));
            selection_view_2.updateUI();
        }

        if(selection_list.size() > 2)
        {
            rl_selection3.setVisibility(View.VISIBLE);
            selection_view_3.seq_mine = 3;
            selection_view_3.seq_answer = seq_answer;
            selection_view_3.my_prefix = "C";
            selection_view_3.my_text = SPStringUtil.checkNull(selection_list.get(2));
            selection_view_3.updateUI();
        }

        if(selection_list.size() > 3)
        {
            rl_selection4.setVisibility(View.VISIBLE);
            selection_view_4.seq_mine = 4;
            selection_view_4.seq_answer = seq_answer;
            selection_view_4.my_prefix = "D";
            selection_view_4.my_text = SPStringUtil.checkNull(selection_list.get(3));
            selection_view_4.updateUI();
        }

        if(selection_list.size() > 4)
        {
            rl_selection5.setVisibility(View.VISIBLE);
            selection_view_5.seq_mine = 5;
            selection_view_5.seq_answer = seq_answer;
            selection_view_5.my_prefix = "E";
            selection_view_5.my_text = SPStringUtil.checkNull(selection_list.get(4));
            selection_view_5.updateUI();
        }
    }

    /**
     * The five listeners are identical, so the only thing that tells the slots apart is the seq
     * argument they pass along.
     */
    public void initSelectionView(){

        selection_view_1 = findViewById(R.id.selection_view_1);
        selection_view_2 = findViewById(R.id.selection_view_2);
        selection_view_3 = findViewById(R.id.selection_view_3);
        selection_view_4 = findViewById(R.id.selection_view_4);
        selection_view_5 = findViewById(R.id.selection_view_5);

        // If any lookup fails, no listener is registered, and the second null check in
        // updateSelectionArea then stops the redraw.
        if(selection_view_1 == null || selection_view_2 == null
                || selection_view_3 == null || selection_view_4 == null
                || selection_view_5 == null) return;

        selection_view_1.setOnMyViewListener(new SPListenerHolder.onViewListener() {
            @Override
            public void onClickItem(String clickType, String subClickType, int seq) {
                clickItemBySelectionView(clickType,subClickType,seq);
            }
        });
        selection_view_2.setOnMyViewListener(new SPListenerHolder.onViewListener() {
            @Override
            public void onClickItem(String clickType, String subClickType, int seq) {
                clickItemBySelectionView(clickType,subClickType,seq);
            }
        });
        selection_view_3.setOnMyViewListener(new SPListenerHolder.onViewListener() {
            @Override
            public void onClickItem(String clickType, String subClickType, int seq) {
                clickItemBySelectionView(clickType,subClickType,seq);
            }
        });
        selection_view_4.setOnMyViewListener(new SPListenerHolder.onViewListener() {
            @Override
            public void onClickItem(String clickType, String subClickType, int seq) {
                clickItemBySelectionView(clickType,subClickType,seq);
            }
        });
        selection_view_5.setOnMyViewListener(new SPListenerHolder.onViewListener() {
            @Override
            public void onClickItem(String clickType, String subClickType, int seq) {
                clickItemBySelectionView(clickType,subClickType,seq);
            }
        });

    }

    /**
     * Only "event-item-singleclick" is acted on; empty and other click types are dropped.
     */
    public void clickItemBySelectionView(String clickType, String subClickType, int seq){
        String click_type = SPStringUtil.checkNull(clickType);
        if(SPStringUtil.isEmpty(click_type)) return;

        if(click_type.equals("event-item-singleclick")) clickSelectionItem(seq);
    }

    //点击选项
    private void clickSelectionItem(int seq){
        // The slot's seq is compared as 0-based against the 1-based seq_answer. Tapping B arrives
        // as seq 1, giving my_seq 2; if seq_answer is 2, the sound plays and the listener receives
        // "event-showanswer" with -1. A wrong choice does nothing here.
        int my_seq = seq + 1;
        if(my_seq > 0 && my_seq == seq_answer){
            this.updateSelectionArea();

            updateAutoAudioEntity(0);

            if(viewListener != null) viewListener.onClickItem("event-showanswer", "",-1);
        }
    }

    //播放正确答案的声音
    private AudioManageNewEntity audio_entity;
    /**
     * The playlist most recently built for the right-answer sound, kept alongside the entity that
     * plays it.
     */
    private List<ParagraphBean> paragraph_list_auto_audio;
    private boolean is_auto_playing;
    public boolean is_audio_pause_by_click = false;
    private boolean is_never_ending = false;

    /**
     * One entity is reused across calls. An existing one has its download and playback stopped and
     * is reset with statInit before reloading, so a second correct tap restarts the sound instead
     * of layering it. All three cycle flags are cleared on every call.
     */
    private void updateAutoAudioEntity(int start_seq){
        if(audio_entity == null) initAudioManagementEntity();
        else
        {
            audio_entity.stopDownload();
            audio_entity.stopAudioPlay();
            audio_entity.statInit();
        }

        audio_entity.updateEntity();
        audio_entity.is_never_endding = false;
        audio_entity.is_all_cycle = false;
        audio_entity.is_one_cycle = false;
        paragraph_list_auto_audio = makeParagraphListAutoAudio(is_never_ending);
        audio_entity.paragraph_list = paragraph_list_auto_audio;

        // Playback starts only when the built list is non-empty. start_seq is handed to
        // clickPlayOrPause, and the only caller passes 0.
        if(paragraph_list_auto_audio != null && paragraph_list_auto_audio.size() > 0) audio_entity.clickPlayOrPause(start_seq);
    }

    /**
     * parent_activity is copied only when the entity is created, so an entity that already exists
     * does not see a later change to it.
     */
    private void initAudioManagementEntity(){
        audio_entity = new AudioManageNewEntity();
        if(audio_entity == null) return;

        audio_entity.parent_activity = parent_activity;
    }

    /**
     * Builds a one-entry playlist from the current subject's right-answer sound setting. When that
     * setting is empty, a built-in sound description string is used instead. The method is static,
     * so it depends on no instance state.
     */
    public static List<ParagraphBean> makeParagraphListAutoAudio(boolean is_never_ending){
        List<ParagraphBean> audio_list = new ArrayList<>();

        String sound_answer_right = SettingEntity.loadSoundAnswerRight(SettingEntity.loadSubject());
        String contentString = SPStringUtil.isEmpty(sound_answer_right)?"gw-sound=喝彩掌声 开场掌声声音音效":sound_answer_right;
        SPLanguageUtil.addAudioVoidParagraph(audio_list,contentString,0,false);

        // The text is parsed and the paragraph types are checked after the entry is added, so the
        // list is complete before it reaches the audio entity.
        SPLanguageUtil.analyzeAllAudioTextInList(audio_list);
        ParagraphAreaView.checkParagraphListType(audio_list);

        return audio_list;
    }

    public void onResume(){

    }

    public void onPause(){

    }

    public void onDestroy(){

    }

    public void stopAll(){
        stopAutoAudio();
    }

    /**
     * Does nothing until a correct tap has created the entity. After that it runs the same stop,
     * stop and reset steps that updateAutoAudioEntity uses before reloading.
     */
    public void stopAutoAudio(){
        if(audio_entity != null){
            audio_entity.stopDownload();
            audio_entity.stopAudioPlay();
            audio_entity.statInit();
        }
    }

    private void clickAction(){

    }

    @Override
    public void onClick(View v) {

        try {
            v.getId();
        } catch (Exception e) {
            LogUtil.printError(e.toString());
        }
    }

    /**
     * Outer listener. This view sends it only "event-showanswer" with seq -1; when it is null, a
     * correct tap still plays the sound.
     */
    private SPListenerHolder.onViewListener viewListener;
    public void setOnMyViewListener(SPListenerHolder.onViewListener listener){
        this.viewListener = listener;
    }
}
