/*
 * Shows one Chinese sentence at a time from a book section, together with up to three English
 * example sentences, their explanations, an optional embedded video, example audio and a four-way
 * mark area. triggerUpdateUI inflates the layout once through initUI and then calls
 * triggerUpdateData, which loads data on a background thread (threadUpdateData) and posts updateUI
 * back to parent_activity's UI thread. All state lives in fields that the load writes and updateUI
 * reads, so callers must set section_id, section_entity and parent_activity before the first
 * trigger. Vertical swipes and the prev/next handlers move seq_selected_profile through
 * switchHandle, which resets the answer state, stops media and reloads. Marks are read and written
 * through SectionCardView static methods keyed by done_module and the current Chinese sentence.
 */
package com.zalrezo.langpool.ui.language.book;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.bean.BookSectionMapBean;
import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.bean.ParagraphBean;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.data.language.AudioManageNewEntity;
import com.zalrezo.langpool.data.language.BookIndexLibrary;
import com.zalrezo.langpool.data.language.BookSectionEntity;
import com.zalrezo.langpool.data.language.BookSentencEntity;
import com.zalrezo.langpool.data.language.SPLanguageUtil;
import com.zalrezo.langpool.data.language.VideoEntity;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.MarkAreaView;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.card.CardSlidePanel;
import com.zalrezo.langpool.ui.common.holder.SPListenerHolder;
import com.zalrezo.langpool.ui.common.paragraph.ParagraphAreaAdapter;
import com.zalrezo.langpool.ui.common.paragraph.ParagraphAreaView;
import com.zalrezo.langpool.ui.language.oral.OralTestCardView;
import com.zalrezo.langpool.ui.language.tool.SPConfigView;
import com.zalrezo.langpool.ui.mine.SPSuggestionView;
import com.zalrezo.langpool.ui.video.MyVideoEmbeddedView;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;
import com.zalrezo.langpool.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registers itself as the click listener on its child views in initUI, so onClick receives every
 * tap on those children and dispatches on the view id.
 */
public class SectionHomeSentenceOneView extends RelativeLayout implements View.OnClickListener {

    private boolean is_show_webmask = true;
    /**
     * Re-read from SettingEntity on every updateUI and flipped and saved by clickMore, so the
     * stored setting, not this default, decides whether the video area shows.
     */
    private boolean is_show_video = false;//是否显示视频区域
    /**
     * Reset to false by switchHandle on every sentence change and forced to true by
     * updateSentenceArea in module-video mode; it controls the detail rows, the video subtitles
     * and whether audio replays.
     */
    public boolean is_show_answer =false;//是否显示答案区域，默认不显示
    /**
     * Key passed to SPConfigView and to MarkAreaView, so image, auto-play and mark settings are
     * looked up under this module name.
     */
    public String setting_module = "sectionhome-oral-sentenceone";

    public boolean is_need_mark_area = true;//是否需要标记区域
    /**
     * Recomputed by updateMarkAreaView as true when any of the four marks is set; slideUpwards and
     * slideDownwards refuse to switch sentences while it is false unless the subject setting
     * allows it.
     */
    public boolean is_marked = false;//是否已标记=true，未标记=false

    /**
     * Index into profile_list; the -1 default is raised to 0 by threadUpdateData, and the title
     * shows it plus one, so index 0 of 5 reads "1/5".
     */
    public int seq_selected_profile = -1;//当前选择Outline
    /**
     * Set by the audio timer callback to the sentence index that is playing, and passed on as the
     * index whenever audio is restarted.
     */
    private int seq_sentence_eng = -1;//当前英文句子的seq
    public boolean is_bookhome_mode =true;//配置为书本首页模式
    /**
     * Checked in threadUpdateData in this order: one-by-one or module-video first, then chapter
     * mode, and the default review path when none is set.
     */
    public boolean is_section_onebyone_mode =false;//配置为 一句一句 模式。
    public boolean is_chapteronebyone_mode =false;//配置为句子为章节目录模式。
    public boolean is_modulevideo_mode=false;//配置为 模块视频 模式。
    /**
     * Set to true only when at least one sentence-specific video paragraph was found;
     * updateTitleArea picks the more-icon image from it.
     */
    private boolean is_has_video = true;//是否存在视频
    /**
     * When false, onInterceptTouchEvent returns false straight away and records no touch
     * positions.
     */
    public boolean is_need_updown_gesture =true;//是否需要上下滑动，切换

    /**
     * Pixel thresholds read through MyUtil.getResuolt().getDimension when the view is created;
     * Min_Distance_Y_When_UpDown is the minimum vertical travel handleMotion needs before it
     * treats a gesture as a swipe.
     */
    private float Min_Distance_Y_When_UpDown = MyUtil.getResuolt().getDimension(R.dimen.dp10);
    private float Max_Distance_X_When_UpDown = MyUtil.getResuolt().getDimension(R.dimen.dp30);
    private float Min_Distance_X_When_LeftRight = MyUtil.getResuolt().getDimension(R.dimen.dp10);
    private float Max_Distance_Y_When_LeftRight = MyUtil.getResuolt().getDimension(R.dimen.dp120);
    /**
     * Position of the last ACTION_DOWN, compared with the ACTION_UP position to classify the
     * gesture.
     */
    private float downX =0;
    private float downY =0;
    /**
     * Alternate between -1 and the sampled position on successive ACTION_MOVE events; -1 means no
     * sample is held.
     */
    private float moveX1 =-1;
    private float moveY1 =-1;

    //view
    RelativeLayout rl_bk;//背景
    private RelativeLayout rl_title;   //标题区域
    private RelativeLayout rl_title_bk;   //标题背景模式
    private RelativeLayout rl_back;   //标题返回
    private RelativeLayout rl_more;    //标题更多
    private ImageView iv_more;    //标题更多图片
    private TextView tv_desc;    //标题描述
    private TextView tv_seq;    //标题序号
    private RelativeLayout rl_title_bar;
    private RelativeLayout rl_video;     //视频区域
    private TextView tv_video_hint; //提示

    private MyVideoEmbeddedView video_embedded_view;//视频布局
    private RelativeLayout rl_caption;    //标题区域
    private TextView tv_caption;    //标题区域
    private TextView tv_caption_bk;    //标题背景模式
    private RelativeLayout rl_donetext;    //完成标记区域
    private ImageView iv_donetext;    //完成标记图片
    private RelativeLayout rl_show_answer;    //显示答案

    private MarkAreaView mark_area_view;//学会等模式区域
    private RelativeLayout rl_detail;    //详情区域
    private RelativeLayout rl_gapwithweb;    //图片后空间
    private RelativeLayout rl_gapnoweb;    //没有图片后空间
    private RelativeLayout rl_voice;
    private ImageView iv_voice;
    private TextView tv_switch;
    private RelativeLayout rl_switch;
    private RelativeLayout rl_show_answernopic;    //显示答案无图片
    private RelativeLayout rl_eng1;
    private TextView tv_1;
    private RelativeLayout rl_2;
    private TextView tv_2;
    private RelativeLayout rl_3;
    private TextView tv_3;
    private TextView desc_1;
    private TextView desc_2;
    private TextView desc_3;
    private TextView desc_1_bk;
    private TextView desc_2_bk;
    private TextView desc_3_bk;

    /**
     * Full section title copied from section_entity; section_caption_simple is derived from it by
     * SPLanguageUtil for the current UI mode.
     */
    private String section_caption_full;  //标题描述
    private String section_caption_simple;  //标题描述
    private String video_url;

    private String section_key;
    private String range_setting;
    private String sentence_chn;
    private String sentence_eng;
    public String subject_selected;
    private String oral_level;
    public String exam_subject;
    /**
     * Namespace for mark lookups and mark clicks; analyzeProfileListBySentenceMarked uses the same
     * literal, so the list order and the mark area agree on each sentence's state.
     */
    private String done_module = "sentence-chn";

    public List<BookSectionMapBean> section_mapping_list;
    /**
     * Built lazily by loadProfileList only while null, so a later sentence switch reuses the same
     * list and its order.
     */
    public List<OutlineBean> profile_list;
    public Activity parent_activity;
    public BookSectionEntity section_entity;// section实体
    public String section_id;//section ID
    /**
     * Parsed from sentence_eng by SPStringUtil.stringToList; only the first three entries are ever
     * shown in the tv_1 to tv_3 rows.
     */
    private List<String> sentence_eng_list;//例句English列表
    /**
     * Filled with one cleaned explanation for each non-blank English sentence, in list order, and
     * read by index by updateDescText.
     */
    private List<String> sentence_desc_list;//例句描述列表
    /**
     * True between a successful start in updateAudioOnceManageEntityHandler and the next
     * stopAudio; it chooses the voice icon and makes clickVoice act as a toggle.
     */
    private boolean is_auto_playing;
    /**
     * Rebuilt from sentence_eng_list on every play; the timer callback maps each playing position
     * back to the sentence index through the paragraph's seq.
     */
    private List<ParagraphBean> paragraph_list_auto_audio;
    /**
     * Replaced with a new list on every data load and handed to the embedded video view in
     * updateMyVideoView.
     */
    private List<ParagraphBean> paragraph_list_by_video;
    /**
     * Created on the first play and reused afterwards; stopAudio resets it but does not discard
     * it.
     */
    private AudioManageNewEntity audio_once_entity;

    private CardSlidePanel.CardSwitchListener cardSwitchListener;
    private SPListenerHolder.onViewListener viewListener;

    /**
     * Ids registered in initUI but absent from this switch, such as rl_caption and iv_donetext,
     * fall to the default branch and do nothing; any exception from a handler is logged instead of
     * propagating into the view system.
     */
    @Override
    public void onClick(View view) {
        try {
            switch (view.getId()){
                // rl_eng1, rl_2 and rl_3 map to indexes 0, 1 and 2 of sentence_eng_list, matching
                // the rows filled in updateSentenceArea.
                case R.id.rl_2:
                    clickEngSentence(1);
                    break;
                case R.id.rl_3:
                    clickEngSentence(2);
                    break;
                case R.id.rl_switch:
                    clickOpenBarrage();
                    break;
                case R.id.rl_back:
                    clickBack();
                    break;
                case R.id.rl_bk:
                    clickBK();
                    break;
                case R.id.rl_more:
                    clickMore();
                    break;
                case R.id.rl_mask:
                    clickMask();
                    break;
                case R.id.rl_mask_clickable:
                    clickMaskClickable();
                    break;
                case R.id.rl_eng1:
                    clickEngSentence(0);
                    break;
                case R.id.rl_voice:
                    clickVoice();
                    break;
                case R.id.rl_show_answer:
                    clickShowAnswer();
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            LogUtil.printError(e.toString());
        }
    }

    //Construct
    public SectionHomeSentenceOneView(Context context) {
        // No layout is inflated here; every view field stays null until initUI runs, which
        // triggerUpdateUI does on first use.
        super(context);
    }
    public SectionHomeSentenceOneView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public SectionHomeSentenceOneView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    //触发刷新
    public void triggerUpdateUI(){
        try {
            if(rl_detail == null){
                initUI();
            }
            triggerUpdateData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //initUI
    public void initUI(){
        // Guarding on rl_detail prevents a second inflation, which would add a duplicate set of
        // children to this layout.
        if(rl_detail != null){
            return;
        }
        // Inflating with this as the root attaches the layout's children directly to this
        // RelativeLayout, using the application context.
        LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.section_home_sentence_one, this);

        //背景
        rl_bk = (RelativeLayout) this.findViewById(R.id.rl_bk);
        rl_bk.setOnClickListener(this);  //设置回调
        rl_title = (RelativeLayout) this.findViewById(R.id.rl_title);
        rl_title_bk = (RelativeLayout) this.findViewById(R.id.rl_title_bk);
        //标题
        rl_back = (RelativeLayout) this.findViewById(R.id.rl_back);
        rl_more = (RelativeLayout) this.findViewById(R.id.rl_more);
        tv_desc = (TextView) this.findViewById(R.id.tv_desc);
        tv_seq = (TextView) this.findViewById(R.id.tv_seq);
        iv_more = (ImageView) this.findViewById(R.id.iv_more);
        // These views are null-checked because the layout may omit them; rl_bk, rl_caption and
        // rl_switch are used without a check, so the layout must contain them.
        if(rl_back != null)rl_back.setOnClickListener(this);  //设置回调
        if(rl_more != null)rl_more.setOnClickListener(this);  //设置回调

        //视频
        rl_title_bar = (RelativeLayout) this.findViewById(R.id.rl_title_bar);
        rl_video = (RelativeLayout) this.findViewById(R.id.rl_video);
        tv_video_hint = (TextView) this.findViewById(R.id.tv_video_hint);

        //区域
        rl_caption = (RelativeLayout) this.findViewById(R.id.rl_caption);
        rl_caption.setOnClickListener(this);  //设置回调
        tv_caption = (TextView) this.findViewById(R.id.tv_caption);
        tv_caption_bk = (TextView) this.findViewById(R.id.tv_caption_bk);
        rl_donetext = (RelativeLayout) this.findViewById(R.id.rl_donetext);
        iv_donetext = (ImageView) this.findViewById(R.id.iv_donetext);
        if(iv_donetext != null)iv_donetext.setOnClickListener(this);  //设置回调
        rl_show_answer = (RelativeLayout) this.findViewById(R.id.rl_show_answer);
        if(rl_show_answer != null)rl_show_answer.setOnClickListener(this);  //设置回调
        rl_detail = (RelativeLayout) this.findViewById(R.id.rl_detail);
        // rl_mark_area is declared further down, next to the mark-area methods.
        rl_mark_area = (RelativeLayout) this.findViewById(R.id.rl_mark_area);
        rl_voice = (RelativeLayout) this.findViewById(R.id.rl_voice);
        iv_voice = (ImageView) this.findViewById(R.id.iv_voice);
        if(rl_voice != null)rl_voice.setOnClickListener(this);  //设置回调

        //下方问题区域
        rl_switch = (RelativeLayout) this.findViewById(R.id.rl_switch);
        rl_switch.setOnClickListener(this);  //设置回调
        tv_switch = (TextView) this.findViewById(R.id.tv_switch);
        SPViewUtil.underlineTextView(tv_switch, true);//下划线

        rl_eng1 = (RelativeLayout) this.findViewById(R.id.rl_eng1);
        tv_1 = (TextView) this.findViewById(R.id.tv_1);
        rl_2 = (RelativeLayout) this.findViewById(R.id.rl_2);
        tv_2 = (TextView) this.findViewById(R.id.tv_2);
        rl_3 = (RelativeLayout) this.findViewById(R.id.rl_3);
        tv_3 = (TextView) this.findViewById(R.id.tv_3);
        //翻译说明
        desc_1 = (TextView) this.findViewById(R.id.desc_1);
        desc_2 = (TextView) this.findViewById(R.id.desc_2);
        desc_3 = (TextView) this.findViewById(R.id.desc_3);
        desc_1_bk = (TextView) this.findViewById(R.id.desc_1_bk);
        desc_2_bk = (TextView) this.findViewById(R.id.desc_2_bk);
        desc_3_bk = (TextView) this.findViewById(R.id.desc_3_bk);

        if(rl_eng1 != null)rl_eng1.setOnClickListener(this);  //设置回调
        if(rl_2 != null)rl_2.setOnClickListener(this);  //设置回调
        if(rl_3 != null)rl_3.setOnClickListener(this);  //设置回调

        rl_gapwithweb = (RelativeLayout) this.findViewById(R.id.rl_gapwithweb);
        rl_gapnoweb = (RelativeLayout) this.findViewById(R.id.rl_gapnoweb);
    }

    /**
     * Synchronized on this, like threadUpdateData, so when called on the UI thread it waits until
     * a running background load has finished writing the fields. Video comes first because
     * updateTitleArea then reads is_show_video and is_has_video; the mark area is refreshed last
     * for the current sentence.
     */
    public synchronized void updateUI(){
        try {
            // Re-reading the stored setting each time keeps the video area in line with the choice
            // clickMore saved.
            is_show_video = SettingEntity.isShowSentenceHomeVideo(SettingEntity.loadSubject());
            updateMyVideoView();//更新视频区域
            updateTitleArea();//更新标题区域
            updateSentenceArea();//更新句子区域
            if(is_need_mark_area){
                // rl_mark_area is used without a null check; if it is missing, the exception is
                // caught below and the rest of the refresh is skipped.
                rl_mark_area.setVisibility(View.VISIBLE);
                updateMarkAreaView();//更新标记区域
            }else{
                rl_mark_area.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            LogUtil.printError(e.toString());
        }
    }

    //触发刷新
    public void triggerUpdateData(){
        // Without an activity there is no way to post back to the UI thread, so updateUI runs at
        // once on whatever the fields already hold and no data is loaded.
        if(parent_activity == null){
            updateUI();
            return;
        }
        // updateUI is posted even when threadUpdateData throws, so the screen shows whatever state
        // the load reached or cleared.
        Thread thread = new Thread()
        {
            @Override
            public void run()
            {
                try {
                    threadUpdateData();
                } catch (Exception e) {
                    LogUtil.printError(e);
                }
                parent_activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateUI();
                    }
                });
            }
        };
        thread.start();
    }
    /**
     * Runs off the UI thread: builds profile_list if needed, picks the outline at
     * seq_selected_profile, derives the Chinese and English text by mode, then builds the English
     * list, the explanation list and the video paragraph list.
     */
    private synchronized void threadUpdateData() {
        if(profile_list == null){
            loadProfileList();
        }
        // Clamps the -1 default to the first sentence before validation.
        if(seq_selected_profile < 0)seq_selected_profile = 0;
        // An invalid list or index clears the four sentence fields, so updateSentenceArea hides
        // the caption and the detail rows; the video list and is_has_video keep their previous
        // values.
        if(!MyUtil.isValidListAndSeqByOutline(profile_list,seq_selected_profile)){
            sentence_chn = "";
            sentence_eng = "";
            sentence_eng_list = null;
            sentence_desc_list = null;
            return;
        }
        OutlineBean outline_bean = profile_list.get(seq_selected_profile);
        if(outline_bean == null){
            sentence_chn = "";
            sentence_eng = "";
            sentence_eng_list = null;
            sentence_desc_list = null;
            return;
        }
        // One-by-one and module-video modes take the English from the outline's desc, which
        // analyzeProfileListBySentence fills with the example lines joined by "]]"; chapter mode
        // uses getText2; the default path treats the objectid as the Chinese sentence and asks
        // OralTestCardView for its English.
        if(is_section_onebyone_mode || is_modulevideo_mode){
            sentence_chn = SPStringUtil.checkNull(outline_bean.caption);
            sentence_eng = SPStringUtil.checkNull(outline_bean.desc);
        }else if(is_chapteronebyone_mode){
            sentence_chn = SPStringUtil.checkNull(outline_bean.caption);
            sentence_eng = SPStringUtil.checkNull(outline_bean.getText2());
        }else{
            sentence_chn = SPStringUtil.checkNull(outline_bean.getObjectid());
            sentence_eng = OralTestCardView.analyzeSentenceEngByReview(sentence_chn);
        }
        // English text that starts with "$" is replaced by what analyzeSecondStringPart returns
        // for a space separator.
        if(sentence_eng.startsWith("$")){
            sentence_eng = SPStringUtil.analyzeSecondStringPart(sentence_eng," ");
        }
        sentence_eng_list = SPStringUtil.stringToList(sentence_eng);//句子Eng列表

        // Fresh lists are created on every load, so nothing from the previous sentence carries
        // over into explanations or videos.
        sentence_desc_list = new ArrayList<>();

        paragraph_list_by_video = new ArrayList<>();
        is_has_video = false;
        // With a null or empty English list the loop and the fallback are skipped, leaving the
        // video list empty and is_has_video false.
        if(sentence_eng_list != null && sentence_eng_list.size() != 0){
            for( int i=0; i<sentence_eng_list.size(); i++ ){
                String sentence_eng = SPStringUtil.checkNull(sentence_eng_list.get(i));
                if(SPStringUtil.isEmpty(sentence_eng)){
                    continue;
                }
                //例句解释
                String sentence_desc = BookSentencEntity.loadSentenceEngExplanation(SettingEntity.loadSubject(),sentence_eng);
                // Removes the "*#*" and "***" markers and trims, so an explanation made only of
                // markers becomes empty and updateDescText hides its row.
                sentence_desc =SPStringUtil.checkNull(sentence_desc).replace("*#*","").replace("***","").trim();
                sentence_desc_list.add(sentence_desc);
                //例句视频
                List<ParagraphBean> paragraph_list_by_sentence_video = VideoEntity.analyzeVideoParagraphList("chinese-english", "sentencevideo",SPLanguageUtil.adjustEngSentenceKey(sentence_eng));
                if(paragraph_list_by_sentence_video == null || paragraph_list_by_sentence_video.size() == 0){
                    continue;
                }
                MyUtil.copyParagraphList(paragraph_list_by_video,paragraph_list_by_sentence_video);
            }

            // When no sentence video exists, the returned list is not kept, so
            // paragraph_list_by_video gets entries only if transformVideoParagraphList fills the
            // list it is given; is_has_video stays false either way, so the title icon reflects
            // only sentence-specific videos.
            if(paragraph_list_by_video == null || paragraph_list_by_video.size() == 0){
                analyzeSmallClipVideoBySentence(paragraph_list_by_video,true);//模拟一个视频
                is_has_video = false;
            }else{
                is_has_video = true;
            }
        }
    }
    /**
     * Picks the clip key stored for the current subject and loop flag, falls back to a fixed key
     * when the setting is empty, and returns whatever transformVideoParagraphList produces from it
     * and the given list.
     */
    public static List<ParagraphBean> analyzeSmallClipVideoBySentence(List<ParagraphBean> paragraph_list,boolean is_need_loop){
        String video_url = SettingEntity.loadSmallVideoBySentence(SettingEntity.loadSubject(),is_need_loop);
        if(SPStringUtil.isEmpty(video_url)){
            video_url = "gwvs-h0001-i0010-n0100-t3001";
        }
        paragraph_list = VideoEntity.transformVideoParagraphList(video_url,paragraph_list);
        return paragraph_list;
    }

    //profile
    private void loadProfileList(){
        // Both the id and the entity are required; if either is missing, profile_list stays null
        // and the next load tries again.
        if(section_id == null || section_entity ==null){
            return;
        }
        section_mapping_list = section_entity.mapping_list;

        section_caption_full =section_entity.section_title_full;  //标题描述
        section_caption_simple = SPLanguageUtil.analyzeFirstPartOfBookIndexCaptionByUIMode(section_caption_full);

        //Profile
        profile_list = analyzeProfileList();
    }
    //根据Section计算Profile列表
    public List<OutlineBean> analyzeProfileList() {
        List<OutlineBean> outline_list = new ArrayList<>();
        Map<String,String> sentence_desc_map= new HashMap<>();

        if(section_entity != null){
            analyzeProfileListBySentence(outline_list,sentence_desc_map,section_entity.paragraph_list_by_oral_all);
        }

        //根据Key分析list
        outline_list = analyzeProfileListBySentenceMarked(outline_list);
        return outline_list;
    }
    /**
     * Walks the paragraphs in order: each "chnline" starts a new outline numbered 0, 1, 2…, and
     * each following "example" or "iexamplev" line is appended to that outline's desc. For
     * example, a chnline followed by examples A and B yields one outline whose desc is "A]]B".
     * Example lines seen before any chnline are ignored, and null paragraphs are skipped.
     */
    public static void analyzeProfileListBySentence(List<OutlineBean> outline_list,Map<String,String> sentence_desc_map,List<ParagraphBean> paragraph_list){
        if(outline_list == null || sentence_desc_map ==null || paragraph_list ==null || paragraph_list.size() == 0){
            return;
        }
        String sentence_chn = "";
        OutlineBean last_outline_bean = null;
        int seq=0;
        for(int i=0;i<paragraph_list.size();i++){
            ParagraphBean paragraph_bean = paragraph_list.get(i);
            if(paragraph_bean == null){
                continue;
            }
            String type = SPStringUtil.checkNull(paragraph_bean.getType());
            if(type.equals("chnline")){
                last_outline_bean = new OutlineBean();
                sentence_chn = SPLanguageUtil.adjustCharacter(SPStringUtil.checkNull(paragraph_bean.getText()));
                // The Chinese text is cut at "--" and then at "##" by analyzeFirstStringPart, and
                // the result becomes both the objectid and the caption.
                sentence_chn = SPStringUtil.analyzeFirstStringPart(sentence_chn,"--");
                sentence_chn = SPStringUtil.analyzeFirstStringPart(sentence_chn,"##");
                sentence_chn = SPStringUtil.checkNull(sentence_chn);
                last_outline_bean.setObjectid(sentence_chn);
                last_outline_bean.setCaption(sentence_chn);
                // The seq counts only chnline entries, so it stays 0, 1, 2… no matter how many
                // example lines sit between them.
                last_outline_bean.setSeq(""+seq);
                seq++;
                outline_list.add(last_outline_bean);
            }else if(type.equals("example") || type.equals("iexamplev")){
                if(last_outline_bean == null)continue;
                String sentence_desc = SPLanguageUtil.adjustCharacter(SPStringUtil.checkNull(paragraph_bean.getText()));
                sentence_desc = SPStringUtil.analyzeFirstStringPart(sentence_desc,"--");
                sentence_desc = SPStringUtil.analyzeFirstStringPart(sentence_desc,"##");
                String sentence_explain = SPLanguageUtil.adjustCharacter(SPStringUtil.checkNull(last_outline_bean.getDesc()));
                if(!SPStringUtil.isEmpty(sentence_explain)){
                    // The second and later examples are joined to the existing desc with "]]", so
                    // the desc builds up in paragraph order.
                    sentence_desc = sentence_explain + "]]" + sentence_desc;
                }
                last_outline_bean.setDesc(SPStringUtil.checkNull(sentence_desc));
                // The map is keyed by the Chinese sentence, so a repeated Chinese line keeps only
                // the desc of its latest occurrence.
                sentence_desc_map.put(sentence_chn,sentence_desc);
            }
        }
    }
    //根据Key分析list
    public static List<OutlineBean> analyzeProfileListBySentenceMarked(List<OutlineBean> outline_list){
        if(outline_list == null){
            return null;
        }
        List<OutlineBean> last_outline_list = new ArrayList<>();
        List<OutlineBean> focus_outline_list = new ArrayList<>();
        List<OutlineBean> part_outline_list= new ArrayList<>();
        List<OutlineBean> simple_outline_list= new ArrayList<>();
        List<OutlineBean> master_all_list= new ArrayList<>();
        List<OutlineBean> others_list= new ArrayList<>();
        for(int i=0;i<outline_list.size();i++){
            OutlineBean outline_bean = outline_list.get(i);
            String key = SPStringUtil.checkNull(outline_bean.getObjectid());
            if(SPStringUtil.isEmpty(key)){
                key = SPStringUtil.checkNull(outline_bean.getUnitkey());
            }
            if(SPStringUtil.isEmpty(key)){
                continue;
            }
            boolean is_master = SectionCardView.isMaster("sentence-chn",key);
            boolean is_simple = SectionCardView.isSimple("sentence-chn",key);
            boolean is_part = SectionCardView.isPart("sentence-chn",key);
            boolean is_focus = SectionCardView.isFocus("sentence-chn",key);
            if(is_focus){
                focus_outline_list.add(outline_bean);
            }else if(is_part){
                part_outline_list.add(outline_bean);
            }else if(is_simple){
                simple_outline_list.add(outline_bean);
            }else if(is_master){
                master_all_list.add(outline_bean);
            }else{
                others_list.add(outline_bean);
            }
        }
        MyUtil.copyOutlineList(last_outline_list,others_list);
        MyUtil.copyOutlineList(last_outline_list,focus_outline_list);
        MyUtil.copyOutlineList(last_outline_list,part_outline_list);
        MyUtil.copyOutlineList(last_outline_list,simple_outline_list);
        MyUtil.copyOutlineList(last_outline_list,master_all_list);
        return last_outline_list;
    }

    //updateSentenceArea 更新英文句子区域
    public void updateSentenceArea(){
        if(rl_caption == null){
            return;
        }
        if(SPStringUtil.isEmpty(sentence_chn)){
            rl_caption.setVisibility(View.GONE);
        }else{
            rl_caption.setVisibility(View.VISIBLE);
        }
        tv_caption.setText(sentence_chn);

        tv_caption.setTextSize(20);//TextSize
        boolean is_show_image = SPConfigView.isShowImage(setting_module, false);
        // Module-video mode always shows the answer, so neither the show-answer button nor a
        // hidden detail area appears there.
        if(is_modulevideo_mode){//配置为 模块视频 模式。
            is_show_answer = true;
        }
        if (is_show_answer) {
            rl_show_answer.setVisibility(View.GONE);
        } else {
            rl_show_answer.setVisibility(View.VISIBLE);
        }
        //音频区域
        boolean is_available = SettingEntity.isNeedControlExampleAudio(SettingEntity.loadSubject());
        // Availability is false only when the subject requires audio control and the user is not a
        // member: control off gives true, control on with membership gives true, control on
        // without membership gives false.
        is_available =  (is_available && !SPSuggestionView.isMember()) ? false : true;

        if (is_show_answer) {
            rl_detail.setVisibility(View.VISIBLE);
            //音频区域
            if(is_available){
                rl_voice.setVisibility(View.VISIBLE);
            }else{
                rl_voice.setVisibility(View.GONE);
            }
            if(is_auto_playing){
                SPViewUtil.loadImageBackground(iv_voice,"",R.mipmap.round_voice);
            }else{
                SPViewUtil.loadImageBackground(iv_voice,"",R.mipmap.round_voice_stop);
            }

            // Overrides the VISIBLE set above, so an answer with no English sentences still shows
            // no detail area.
            if(sentence_eng_list == null || sentence_eng_list.size() == 0){
                rl_detail.setVisibility(View.GONE);
            }else{
                rl_detail.setVisibility(View.VISIBLE);
            }

            // Three fixed rows show entries 0 to 2; unused rows are hidden and their text cleared
            // so stale sentences do not remain.
            if(sentence_eng_list != null &&  sentence_eng_list.size() >0){
                rl_eng1.setVisibility(View.VISIBLE);
                tv_1.setText(SPStringUtil.checkNull(sentence_eng_list.get(0)));
            }else{
                rl_eng1.setVisibility(View.GONE);
                tv_1.setText("");
            }

            if(sentence_eng_list != null &&  sentence_eng_list.size() >1){
                rl_2.setVisibility(View.VISIBLE);
                tv_2.setText(SPStringUtil.checkNull(sentence_eng_list.get(1)));
            }else{
                rl_2.setVisibility(View.GONE);
                tv_2.setText("");
            }

            if(sentence_eng_list != null &&  sentence_eng_list.size() >2){
                rl_3.setVisibility(View.VISIBLE);
                tv_3.setText(SPStringUtil.checkNull(sentence_eng_list.get(2)));
            }else{
                rl_3.setVisibility(View.GONE);
                tv_3.setText("");
            }

            //翻译说明
            updateDescText(sentence_desc_list,desc_1,desc_1_bk,0);
            updateDescText(sentence_desc_list,desc_2,desc_2_bk,1);
            updateDescText(sentence_desc_list,desc_3,desc_3_bk,2);
        } else {
            rl_detail.setVisibility(View.GONE);
            rl_voice.setVisibility(View.GONE);
        }
    }
    //updateDescText
    private void updateDescText(List<String> list , TextView tv_desc ,TextView tv_desc_bk,int seq){
        if(tv_desc == null || tv_desc_bk == null){
            return;
        }
        if(list == null || seq <0 || seq >=list.size()){
            tv_desc.setVisibility(View.GONE);
            tv_desc_bk.setVisibility(View.GONE);
            return;
        }
        String desc = SPStringUtil.checkNull(list.get(seq));
        if(SPStringUtil.isEmpty(desc)){
            tv_desc.setText("");
            tv_desc.setVisibility(View.GONE);
            tv_desc_bk.setVisibility(View.GONE);
        }else{
            tv_desc.setText(desc);
            tv_desc.setVisibility(View.VISIBLE);
            tv_desc_bk.setVisibility(View.VISIBLE);
        }
    }

    //视频区域
    private void updateMyVideoView() {//updateMyVideoView
        if(is_show_video){
            showVideoArea();
        }else{
            hideVideoArea();
        }
        if (video_embedded_view == null) {
            initMyVideoView();
            if(video_embedded_view == null) return;//Not Do  Anything;
        }
        video_embedded_view.paragraph_list_by_video = paragraph_list_by_video;
        video_embedded_view.seq_selected = 0 ;///当前部分句子序号
        video_embedded_view.updateUI();
        if(is_show_answer){
            video_embedded_view.showSubTitle();
        }else{
            video_embedded_view.hideSubTitle();
        }
    }
    /**
     * Looks the video view up in the inflated layout and forwards its events to
     * clickItemByVideoView; parent_activity is copied only at bind time.
     */
    public void initMyVideoView() {//设置回调
        video_embedded_view = (MyVideoEmbeddedView) findViewById(R.id.video_embedded_view);
        if(video_embedded_view == null) return;//Not Do  Anything;
        video_embedded_view.parent_activity = parent_activity;
        video_embedded_view.setOnMyViewListener(new SPListenerHolder.onViewListener() {
            @Override
            public void onClickItem(String event , String value , int position) {
                clickItemByVideoView(event, value,position);
            }
        });
    }
    //视频区域回调
    public void clickItemByVideoView(String event , String value,int position){
        String event_s = SPStringUtil.checkNull(event);
        if(SPStringUtil.isEmpty(event_s)) return;
        if(event_s.equals("event-title")){
            updateTitleSuffx(value);//updateTitleSuffx
        }else if(event_s.equals("event-mask-singleclick")){
            stopAudio();
        }else if(event_s.equals("event-morevideo-singleclick")){
            clickMoreVideo();
        }else if(event_s.equals("event-videomask-singleclick")){
            stopAudio();
        }
    }
    //视频//视频播放//视频MyVideo//视频全屏//视频区域
    public void checkVideo() {
        if (paragraph_list_by_video == null) {
            paragraph_list_by_video = new ArrayList<>();
        }
        if (paragraph_list_by_video != null && paragraph_list_by_video.size() == 0) {
            ParagraphBean paragraph_bean = new ParagraphBean();
            paragraph_bean.setType("web-mask");
            String video_firsturl = "gwvs-h0001-i0010-n0100-t3001";
            paragraph_bean.setWeburl(SPStringUtil.checkNull(video_firsturl));
            is_has_video = false;
            paragraph_list_by_video.add(paragraph_bean);
        }
        if (paragraph_list_by_video != null && paragraph_list_by_video.size() != 0) {
            if (rl_video != null) {
                rl_video.setVisibility(View.VISIBLE);
            }
        } else {
            if (rl_video != null) {
                rl_video.setVisibility(View.GONE);
            }
            is_has_video = false;
        }
    }
    /**
     * Video and title bar are shown alternately; both calls do nothing before initUI has inflated
     * the layout.
     */
    public void showVideoArea() {//显示视频区域
        if(rl_video == null || rl_title_bar == null){
            return ;
        }
        rl_video.setVisibility(View.VISIBLE);
        rl_title_bar.setVisibility(View.GONE);
    }
    /**
     * Playback is stopped before the area is hidden, so no audio continues from a video that is
     * off screen.
     */
    public void hideVideoArea() {//隐藏视频区域
        if(rl_video == null || rl_title_bar == null){
            return ;
        }
        if(video_embedded_view != null){
            video_embedded_view.stopAll();
        }
        rl_video.setVisibility(View.GONE);
        rl_title_bar.setVisibility(View.VISIBLE);
    }

    //updateTitleSuffx 更新标题区域
    private void updateTitleSuffx(String suffix){
        updateTitleArea();
    }
    //updateTitleArea 更新标题区域
    private void updateTitleArea(){
        if(tv_seq == null || rl_title_bk == null){
            return;
        }
        if(is_has_video){
            SPViewUtil.loadImageBackground(iv_more,"",R.mipmap.icon_visible_brown);
        }else{
            SPViewUtil.loadImageBackground(iv_more,"",R.mipmap.icon_visible_gray_void);
        }
        String caption = "0/0";
        if(profile_list != null && profile_list.size() != 0){
            caption = "" + (seq_selected_profile+1) + "/" + profile_list.size();
        }
        tv_seq.setText(caption);
        if(is_show_video){
            rl_title_bk.setVisibility(View.GONE);
        }else{
            rl_title_bk.setVisibility(View.VISIBLE);
        }
        rl_more.setVisibility(View.VISIBLE);
    }

    //标记区域
    private RelativeLayout rl_mark_area;
    /*
    * 更新标记区域
    * */
    public void updateMarkAreaView() {//updateMarkAreaView
        if (mark_area_view == null) {
            initMarkAreaView();
            if(mark_area_view == null) return;//Not Do  Anything;
        }

        boolean is_master = SectionCardView.isMaster(done_module,sentence_chn);
        boolean is_simple = SectionCardView.isSimple(done_module,sentence_chn);
        boolean is_part = SectionCardView.isPart(done_module,sentence_chn);
        boolean is_focus = SectionCardView.isFocus(done_module, sentence_chn);
        mark_area_view.isMaster = is_master;
        mark_area_view.isSimple = is_simple;
        mark_area_view.isPart = is_part;
        mark_area_view.isFocus = is_focus;

        if(is_master || is_simple || is_part || is_focus){
            is_marked = true;
        }else{
            is_marked = false;
        }


        mark_area_view.setting_module = setting_module;
        mark_area_view.sentence_chn = sentence_chn;
        //文本
        mark_area_view.done_suffix = "句";
        //四个图片
        mark_area_view.is_four_button = true;
        mark_area_view.is_show_next = false;
        mark_area_view.is_show_tag = false;

        mark_area_view.updateUI();
        // The done-text icon beside the caption is updated from the same four flags, so it always
        // matches the mark area.
        ParagraphAreaAdapter.updateDoneTextAreaBy4(rl_donetext, iv_donetext, is_master, is_simple, is_part, is_focus);
    }
    /**
     * Binds the mark view from the layout and routes its clicks to clickItemByMarkAreaView; it
     * gets the current setting_module and parent_activity at bind time.
     */
    private void initMarkAreaView() {//设置回调
        mark_area_view = (MarkAreaView) findViewById(R.id.mark_area_view);
        if(mark_area_view == null) return;//Not Do  Anything;
        mark_area_view.setting_module = setting_module;
        mark_area_view.parent_activity = parent_activity;
        mark_area_view.setOnMyViewListener(new SPListenerHolder.onViewListener() {
            @Override
            public void onClickItem(String event, String value, int position) {
                clickItemByMarkAreaView(event, value, position);
            }
        });

    }
    //回调
    public void clickItemByMarkAreaView(String event, String value, int position) {
        String event_s = SPStringUtil.checkNull(event);
        if(SPStringUtil.isEmpty(event_s)) return;
        if(event_s.equals("event-master-singleclick")){//会了
            clickMarkMaster();
        }else if(event_s.equals("event-simple-singleclick")){//简单
            clickMarkSimple();
        }else if(event_s.equals("event-part-singleclick")){//部分
            clickMarkPart();
        }else if(event_s.equals("event-focus-singleclick")){//收藏
            clickMarkFocus();
        }
    }

    /*
    * 标记按钮点击回调
    * */
    private void clickMarkMaster() {    //会了
        saveSentenceOutlineToFile();//例句保存到文件
        SectionCardView.clickMaster(done_module,sentence_chn);
        updateMarkAreaView();
    }
    private void clickMarkSimple(){    //简单
        saveSentenceOutlineToFile();//例句保存到文件
        SectionCardView.clickSimple(done_module,sentence_chn);
        updateMarkAreaView();
    }
    private void clickMarkPart() {//部分
        saveSentenceOutlineToFile();//例句保存到文件
        SectionCardView.clickPart(done_module,sentence_chn);
        updateMarkAreaView();
    }
    private void clickMarkFocus() {//重点
        saveSentenceOutlineToFile();//例句保存到文件
        SectionCardView.clickFocus(done_module,sentence_chn);
        updateMarkAreaView();
    }
    /**
     * Builds an outline with the Chinese sentence as caption and objectid, the raw English string
     * as text and the section key looked up from section_id, and saves it under the current
     * subject and the Chinese sentence.
     */
    private void saveSentenceOutlineToFile(){
        OutlineBean sentence_outline = new OutlineBean();
        sentence_outline.setCaption(SPStringUtil.checkNull(sentence_chn));
        sentence_outline.setObjectid(SPStringUtil.checkNull(sentence_chn));
        sentence_outline.setText(SPStringUtil.checkNull(sentence_eng));
        String section_key = SPStringUtil.checkNull(BookIndexLibrary.keyFromSectionID(SettingEntity.loadSubject(),section_id));
        section_key= SPStringUtil.checkNull(section_key);
        sentence_outline.setSectionkey(section_key);
        OralTestCardView.saveSentenceOutlineToFile(SettingEntity.loadSubject(),sentence_chn,sentence_outline);
    }

    /*
    * 自动播放音频，控制播放
    * */
    public void updateAudioOnceManageEntity(int index,boolean is_never_endding) {
        try {
            if(!SPConfigView.isAutoPlayOn(setting_module)){//播放按钮开启
                return;
            }
            updateAudioOnceManageEntityHandler(index,is_never_endding);
        } catch (Exception e) {
            LogUtil.print(e.toString());
        }
    }
    /**
     * Stops any current playback, or creates the entity on first use, then rebuilds the paragraph
     * list from the current English sentences and starts playing when it is non-empty.
     */
    private void updateAudioOnceManageEntityHandler(int index,boolean is_never_endding){//服务类型控制
        //判断自动播放是否被允许。没有购买不允许。
        boolean is_available = SettingEntity.isNeedControlExampleAudio(SettingEntity.loadSubject());
        is_available =  (is_available && !SPSuggestionView.isMember()) ? false : true;
        // Uses the same membership rule as updateSentenceArea, so audio never starts when the
        // voice button is hidden for that reason.
        if(!is_available){
            return;
        }
        if(audio_once_entity == null){
            initAudioManagementEntity();
        }else{
            stopAudio();
        }
        audio_once_entity.is_audio_sample = false;//set before updateEntity;
        audio_once_entity.is_one_cycle = false;//set before updateEntity;
        audio_once_entity.is_all_cycle = true;//set before updateEntity;
        audio_once_entity.is_never_endding = is_never_endding;//set before updateEntity;
        audio_once_entity.is_need_control_audio_download = true;//SetControlByConfig
        audio_once_entity.updateEntity();//called after you set the value;
        // The entity's list is replaced on every start, so playback always follows the sentence
        // shown now.
        paragraph_list_auto_audio = makeAudioOnceParagraph(sentence_eng_list);//创建段落
        audio_once_entity.paragraph_list = paragraph_list_auto_audio;
        // With no non-blank English sentence the entity is configured but nothing plays, and the
        // icon shows the stopped state.
        if(paragraph_list_auto_audio != null && paragraph_list_auto_audio.size() >0){
            audio_once_entity.clickPlayOrPause(0);
            is_auto_playing = true;
            SPViewUtil.loadImageBackground(iv_voice,"",R.mipmap.round_voice);
        }else{
            is_auto_playing = false;
            SPViewUtil.loadImageBackground(iv_voice,"",R.mipmap.round_voice_stop);
        }
    }
    /**
     * Only onTimerHandler does work: it turns the playing position into a sentence index and
     * highlights that row; the other callbacks are empty and onNotifyCompleteAt always returns
     * true.
     */
    private void initAudioManagementEntity(){//设置回调
        audio_once_entity = new AudioManageNewEntity();
        if(audio_once_entity == null) return;//Not Do  Anything;
        audio_once_entity.parent_activity = parent_activity;
        audio_once_entity.setMyListener(new AudioManageNewEntity.onMyListener() {
            @Override
            public void onTimerHandler(int position) {
                if(!MyUtil.isValidListAndSeq(paragraph_list_auto_audio,position)){
                    return;
                }
                ParagraphBean paragraph_bean = paragraph_list_auto_audio.get(position);
                if(paragraph_bean == null)return ;
                // The seq holds the original list index, so highlighting stays right when blank
                // sentences were skipped: for ["A", "", "C"] the paragraphs carry seq "0" and "2",
                // and position 1 highlights tv_3.
                int index = SPStringUtil.toInteger(SPStringUtil.checkNull(paragraph_bean.getSeq()));
                updateSelectedItemWhenAutoAudio(index);
            }
            @Override
            public void onFinishDownloadOneAudioFile(int row_position) {}

            @Override
            public void onFailureDownloadOneAudioFile(int row_position) {}

            @Override
            public void onNotifyStartHandleExampleAt(int position) {
            }
            @Override
            public void onPosition(int position,int index,int type){
            }

            @Override
            public boolean onNotifyCompleteAt(int position) {
                return true;
            }

            @Override
            public void onNotifyDataSetChangedByAudioManage() {
            }

            @Override
            public void onStartDownloadOneAudioFile(int row_position) {
            }
            @Override
            public void onMemoryNotEnough() {
            }
        });
    }
    /**
     * Returns null for a null or empty list; otherwise one "iexamplev" paragraph per non-blank
     * sentence, tagged with its index, after SPLanguageUtil and ParagraphAreaView have processed
     * the list.
     */
    private static List<ParagraphBean> makeAudioOnceParagraph(List<String> list){//makeAudioOnceParagraph
        if(list == null || list.size() ==0){
            return null;
        }
        List<ParagraphBean> paragraph_list = new ArrayList<>();
        for(int i=0;i<list.size();i++){
            String text = SPStringUtil.checkNull(list.get(i));
            if(SPStringUtil.isEmpty(text)){
                continue;
            }
            ParagraphBean paragraph_bean = new ParagraphBean();
            paragraph_bean.setType("iexamplev");
            paragraph_bean.setText(text);
            paragraph_bean.setSeq(""+i);
            paragraph_list.add(paragraph_bean);
        }
        SPLanguageUtil.analyzeAllAudioTextInList(paragraph_list);
        ParagraphAreaView.checkParagraphListType(paragraph_list);
        return paragraph_list;
    }

    //播放音频时更新选择按钮
    private void updateSelectedItemWhenAutoAudio(int index){
        seq_sentence_eng = index;
        updateEngSentenceTextColor(index);
    }
    //updateEngSentenceTextColor
    private void updateEngSentenceTextColor(int index){
        if(sentence_eng_list == null || sentence_eng_list.size() == 0){
            return;
        }
        if(sentence_eng_list.size() == 1){
            tv_1.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.TextColorOfBlack));
            tv_2.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.TextColorOfBlack));
            tv_3.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.TextColorOfBlack));
        }else{
            if(index == 0){
                tv_1.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorRedDark));
                tv_2.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.TextColorOfBlack));
                tv_3.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.TextColorOfBlack));
            }else if(index == 1){
                tv_1.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.TextColorOfBlack));
                tv_2.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorRedDark));
                tv_3.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.TextColorOfBlack));
            }else if(index == 2){
                tv_1.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.TextColorOfBlack));
                tv_2.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.TextColorOfBlack));
                tv_3.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorRedDark));
            }else{
                tv_1.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.TextColorOfBlack));
                tv_2.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.TextColorOfBlack));
                tv_3.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.TextColorOfBlack));
            }
        }
    }
    /*
    *点击事件
    * */
    public void prevHandle() {//prevHandle
        if(profile_list == null || profile_list.size() <=1){
            ToastUtil.show("没有更多句子");
            return;
        }
        if(seq_selected_profile == 0){
            ToastUtil.show("已经是第一个句子");
            return;
        }
        int seq = MyUtil.prevSeq(seq_selected_profile, profile_list.size());
        if (seq < 0) return;
        switchHandle(seq);
    }
    /**
     * An empty or single-item list, or the last index, shows a message and sends "event-page-back"
     * to the listener instead of moving; otherwise the next index goes to switchHandle, or to
     * moveToHandle when it is 0.
     */
    public void nextHandle() {//nextHandle
        if(profile_list == null || profile_list.size() == 0){
            ToastUtil.show("没有更多句子");
            if(viewListener != null){
                viewListener.onClickItem("event-page-back","",0);
            }
            return;
        }
        if(profile_list.size() == 1){
            ToastUtil.show("没有更多句子了，恭喜完成任务");
            if(viewListener != null){
                viewListener.onClickItem("event-page-back","",0);
            }
            return;
        }
        if( seq_selected_profile == (profile_list.size() -1)){
            ToastUtil.show("最后一句，恭喜完成任务");
            if(viewListener != null){
                viewListener.onClickItem("event-page-back","",0);
            }
            return;
        }
        int seq = MyUtil.nextSeq(seq_selected_profile, profile_list.size());
        if (seq < 0) return;
        if(seq == 0){
            moveToHandle(0);
        }else{
            switchHandle(seq);
        }
    }
    //switchHandle 切换
    private void switchHandle(int selected_seq) {
        if(!MyUtil.isValidListAndSeqByOutline(profile_list,selected_seq)){
            ToastUtil.show("操作未成功");
            return;
        }
        seq_selected_profile = selected_seq;
        // Each new sentence starts with the answer hidden, so the user sees the Chinese first.
        is_show_answer = false;
        is_show_webmask = true;
        if (video_embedded_view != null) {//Video 发生切换
            video_embedded_view.stopAll();
        }
        if(viewListener != null){
            viewListener.onClickItem("event-title","",seq_selected_profile);
        }
        stopAll();
        triggerUpdateUI();
    }

    //弹幕
    private void clickOpenBarrage() {
        SPViewUtil.openSectionOralCardActivity(parent_activity,profile_list, seq_selected_profile, section_id, "",true);
    }
    //点击英文句子
    private void clickEngSentence(int seq) {
        if(!MyUtil.isValidListAndSeqByString(sentence_eng_list,seq)){
            return;
        }
        String sentence_eng = SPStringUtil.checkNull(sentence_eng_list.get(seq));
        if(SPStringUtil.isEmpty(sentence_eng)){
            return;
        }
        SPViewUtil.openRecordHomeActivity(parent_activity,sentence_eng);
    }
    //自动播放音频 automatic  audio play
    public void clickAutoAudioPlay(boolean is_answer) {
        stopAudio();
        if(is_show_answer && is_answer){
            updateAudioOnceManageEntity(seq_sentence_eng,true);
        }
    }
    private void clickExpressionAll(){
        if(viewListener != null){//表达视频
            viewListener.onClickItem("event-expression-singleclick","",0);
        }
    }
    private void clickSentenceAll(){
        if(viewListener != null){//全部例句
            viewListener.onClickItem("event-allsentence-singleclick","",0);
        }
    }

    /**
     * Hides the subtitles and the show-answer button and starts audio if none is playing, without
     * setting is_show_answer.
     */
    private void clickShowHint() {
        if (video_embedded_view != null) {
            video_embedded_view.hideSubTitle();
        }
        if (rl_show_answer != null) {
            rl_show_answer.setVisibility(View.GONE);
        }
        if(!is_auto_playing){
            updateAudioOnceManageEntity(seq_sentence_eng,true);
        }
    }
    private void clickShowAnswer() {
        showAnswerArea();
    }
    /**
     * The flag is set before updateSentenceArea so the detail rows and the voice button appear in
     * the same refresh; audio starts only if it is not already playing.
     */
    private void showAnswerArea(){
        is_show_answer = true;
        if (video_embedded_view != null) {
            video_embedded_view.showSubTitle();
        }
        updateSentenceArea();
        if(!is_auto_playing){
            updateAudioOnceManageEntity(seq_sentence_eng,true);
        }
    }

    /**
     * Replays the example audio after a switch, but only when the answer is visible.
     */
    public void switchNotify(){
        if(is_show_answer){
            updateAudioOnceManageEntity(seq_sentence_eng,true);
        }
    }

    /**
     * Acts as a toggle: playing audio stops, otherwise everything stops and audio starts from the
     * first sentence.
     */
    public void clickVoice() {
        if (is_auto_playing) {
            stopAll();
        } else {
            stopAll();
            updateAudioOnceManageEntity(0,true);
        }
    }

    /**
     * Stops playback, turns the current video paragraphs into outlines through SectionHomeActivity
     * and opens the video list screen at its first item.
     */
    private void clickMoreVideo(){
        stopAll();
        List<OutlineBean> outline_list = new ArrayList<>();
        SectionHomeActivity.analyzeOutlineList(outline_list, paragraph_list_by_video);
        SPViewUtil.openMoreVideoActivity(parent_activity, "全部相关视频", outline_list, 0,"");
    }
    /**
     * Media is stopped before the listener is told to leave the page.
     */
    private void clickBack(){
        stopAll();
        if(viewListener != null){
            viewListener.onClickItem("event-page-back","",0);
        }
    }

    private void clickBK(){
    }

    private void clickMaskClickable(){
    }

    private void clickMask(){

    }
    //完成标记
    private void clickDoneText(){

    }

    private void moveToHandle(int seq){

    }
    /**
     * Flips the video area and saves the choice as "yes" or "no" for the subject, the same setting
     * updateUI reads, so the choice survives the next refresh; the title is updated to match.
     */
    private void clickMore(){
        if(is_show_video){
            is_show_video = false;
            SettingEntity.configShowSentenceHomeVideo(SettingEntity.loadSubject(),"no");
            hideVideoArea();
        }else{
            is_show_video = true;
            SettingEntity.configShowSentenceHomeVideo(SettingEntity.loadSubject(),"yes");
            showVideoArea();
        }
        updateTitleArea();
    }


    //配置
    private boolean isShowWebImage(){
        boolean is_show_image = SPConfigView.isShowImage(setting_module,false);
        return ((!is_show_answer) && is_show_image);
    }

    public void refreshShowImage(){
        boolean is_show_image = isShowWebImage();
        if(mark_area_view != null){
            mark_area_view.refreshShowImage(is_show_image);
        }
    }
    //update WebGap
    public void updateWebGap(){
        if (SPConfigView.isShowImage(setting_module, false)) {
            rl_gapwithweb.setVisibility(View.VISIBLE);
            rl_gapnoweb.setVisibility(View.GONE);
        } else {
            rl_gapwithweb.setVisibility(View.GONE);
            rl_gapnoweb.setVisibility(View.VISIBLE);
        }
    }

    //停止
    public void stopAll() {
        stopAudio();
        stopMyVideo();
    }

    //stopAudio
    public void stopAudio(){
        if(audio_once_entity != null){
            audio_once_entity.stopDownload();
            audio_once_entity.stopAudioPlay();
            audio_once_entity.statInit();
            is_auto_playing = false;
        }
        is_auto_playing = false;
        SPViewUtil.loadImageBackground(iv_voice,"",R.mipmap.round_voice_stop);
    }
    private void stopMyVideo() {
        if (video_embedded_view != null) {
            video_embedded_view.stopAll();
        }
    }
    /**
     * Stopping everything on pause keeps audio and video from playing while the host is in the
     * background.
     */
    public void onPause() {
        stopAll();//onPause
    }
    /**
     * Re-reads the mark state from SectionCardView so the mark area shows the current marks when
     * the host resumes.
     */
    public void onResume() {
        updateMarkAreaView();
    }
    //onClickItem
    public void onClickItem(String event, int position) {
    }
    //onDestroy
    public void onDestroy() {
    }


    //触屏事件
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event){
        if(!is_need_updown_gesture){
            return false;
        }
        boolean is_handle = false;
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN://按下去
                downX =event.getX();
                downY =event.getY();
                break;
            case MotionEvent.ACTION_UP://放下来实现滑动事件
                float upX = event.getX();
                float upY = event.getY();
                is_handle = handleMotion(downX,downY,upX,upY);
                break;
            case MotionEvent.ACTION_MOVE://移动
                float moveX = event.getX();
                float moveY = event.getY();
                if(moveX1 == -1){
                    moveX1 = moveX;
                    moveY1 = moveY;
                }else{
                    moveX1 = -1;
                    moveY1 = -1;
                }
                break;
        }
        return is_handle;
    }
    /**
     * A gesture counts as vertical when the vertical travel exceeds the threshold and is larger
     * than the horizontal travel. With a 30 px threshold, down at (100, 100) and up at (110, 200)
     * gives dx 10 and dy 100, so it is vertical; up at (200, 140) gives dx 100 and dy 40, so it is
     * not.
     */
    public boolean handleMotion(float moveX1 , float moveY1 , float moveX2 ,float moveY2){
        float distance_x = Math.abs(moveX2-moveX1);
        float distance_y = Math.abs(moveY2-moveY1);
        float min_distance_y = Min_Distance_Y_When_UpDown;

        boolean is_up_down =  ((distance_y > min_distance_y) && (distance_y > distance_x));//上下滑动
        if(is_up_down){
            return handleMotionByUpDown(moveX1,moveY1,moveX2,moveY2);
        }else{
            return false;
        }
    }

    public boolean handleMotionByUpDown(float moveX1 , float moveY1 , float moveX2 ,float moveY2){
        // Screen y grows downward, so a larger up y means the finger moved down and the previous
        // sentence is shown; an upward swipe shows the next one. The gesture is reported as
        // handled even when switching throws.
        boolean is_downwards = (moveY2 >moveY1);
        try {
            if(is_downwards){
                slideDownwards();
            }else{
                slideUpwards();
            }
            return true;
        } catch (Exception e) {
            LogUtil.printError(e.toString());
        }
        return true;
    }

    /**
     * Switching is allowed when the subject setting permits moving on without a mark or when the
     * current sentence is already marked; otherwise only a hint is shown.
     */
    public void slideUpwards(){//下切换
        boolean is_allow_switch =  SettingEntity.isAllowNextWhenNotMark(SettingEntity.loadSubject(),"sentence",false);
        if(is_allow_switch  || is_marked ){
            nextHandle();
        }else{
            ToastUtil.show("先在底部标记，才能切换");
        }
    }
    public void slideDownwards(){//上切换
        boolean is_allow_switch =  SettingEntity.isAllowNextWhenNotMark(SettingEntity.loadSubject(),"sentence",false);
        if(is_allow_switch  || is_marked ){
            prevHandle();
        }else{
            ToastUtil.show("先在底部标记，才能切换");
        }
    }


    /**
     * The listener receives "event-title" on each switch and "event-page-back" when the list ends
     * or the back button is pressed.
     */
    public void setOnMyViewListener(SPListenerHolder.onViewListener listener) {
        viewListener = listener;
    }
}
