/*
 * Shows a listening-test list one item at a time: it loads outline items for the selected subject,
 * module and category, filters them by mastery range, and shows the current item's prompt with the
 * answer hidden until the show-answer area is tapped. triggerUpdateUI inflates the layout once,
 * then updateData parses the selected item on a worker thread when parent_activity is set and
 * posts updateUI back to the UI thread. Marking an item through DoneAreaView saves it, records the
 * mark and moves on. Vertical swipes taken from child views step to the previous or next item.
 * Audio and the embedded video are stopped on each item switch and on pause.
 */
package com.zalrezo.langpool.ui.language.voice;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.bean.ParagraphBean;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.data.language.AudioManageNewEntity;
import com.zalrezo.langpool.data.language.MaterialEntity;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.DoneAreaView;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.card.CardSlidePanel;
import com.zalrezo.langpool.ui.common.holder.SPListenerHolder;
import com.zalrezo.langpool.ui.common.paragraph.ParagraphAreaAdapter;
import com.zalrezo.langpool.ui.common.web.SPWebView;
import com.zalrezo.langpool.ui.language.book.SectionCardView;
import com.zalrezo.langpool.ui.language.oral.OralTestCardView;
import com.zalrezo.langpool.ui.language.tool.SPConfigView;
import com.zalrezo.langpool.ui.module.ModulePictureView;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;
import com.zalrezo.langpool.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class ListeningTestCoverView extends RelativeLayout implements View.OnClickListener {
    private RelativeLayout rl_title ; // 标题重点
    private TextView tv_title ;
    private RelativeLayout rl_caption ;
    private TextView tv_caption ; // 英文
    private TextView tv_caption_bk ;
    private RelativeLayout rl_donetext ; // 打卡
    private ImageView iv_donetext ;
    private RelativeLayout rl_show_answer; //显示答案
    private RelativeLayout rl_detail ; // 中间内容， 翻译
    private RelativeLayout rl_1 ;
    private TextView      tv_1  ;
    private RelativeLayout rl_2 ;
    private TextView      tv_2  ;
    private RelativeLayout rl_3 ;
    private TextView      tv_3  ;
    private TextView desc_1; // 描述,文本
    private TextView desc_2; // 描述
    private TextView desc_3; // 描述
    private RelativeLayout rl_web ; //视频
    private SPWebView my_web_view ;
    private RelativeLayout rl_gapwithweb;//分隔空间：跟视屏在一起使用
    private RelativeLayout rl_gapnoweb;//分隔空间：无视屏时使用
    private RelativeLayout rl_show_answernopic; //显示答案
    /**
     * Created on the first autoplay and reused after that; each later autoplay stops it before
     * loading the new item's paragraphs.
     */
    private AudioManageNewEntity audio_once_entity ;

    /**
     * When null, updateData renders the current fields directly without loading anything. It is
     * also handed to the web view, the audio entity and the record screen.
     */
    public Activity parent_activity ;
    /**
     * Settings key for the autoplay and show-image checks; it is also copied into DoneAreaView.
     */
    public String setting_module= "listeningtest-cover";
    /**
     * Index into profile_list; loadProfileList resets it to 0 because filtering gives the items
     * new positions.
     */
    public int seq_selected = 0 ; // 选中
    /**
     * While false, the caption, the detail area and the video are hidden; switchHandle sets it
     * back to false on every item change.
     */
    public boolean is_show_answer = false ;
    private DoneAreaView done_area_view;
    private String sentence_eng ;
    private String sentence_chn ;
    private String sentence_text ;
    private String sentence_desc ; //描述
    private OutlineBean material_outline; //资料
    private String video_url ;      //视频地址

    /**
     * Key under which SectionCardView stores the simple, part and focus marks.
     * analyzeProfileListByLevel uses the same literal, so marks made here change how later loads
     * bucket the items.
     */
    private String done_module = "voicetest";
    /**
     * The subject, module and category fields are read only when profile_list is null, so changing
     * them later has no effect while a list is loaded.
     */
    public String subject_selected = "";
    public String moduleName_selected = "";
    public String categoryID_selected ="";
    /**
     * Picks which mastery bucket analyzeProfileListByLevel returns; any value other than the three
     * review ranges gives the normal order.
     */
    public String range_text ; // 掌握程度
    /**
     * A caller may assign this list directly; when it is non-null, threadUpdateData uses it as is,
     * without loading or filtering.
     */
    public List<OutlineBean> profile_list ; // 简介列表

    private SPListenerHolder.onViewListener viewListener ;
    /**
     * 界面滑动相关
     */
    public boolean is_need_updown_gesture = true ; // 是否需要上下滑动手势来切换内容
    /**
     * These thresholds come from dimension resources resolved at construction; a vertical swipe
     * needs more than 10dp of vertical travel, and more vertical than horizontal travel.
     */
    private float Min_Distance_Y_When_UpDown = MyUtil.getResuolt().getDimension(R.dimen.dp10);
    private float Max_Distance_X_When_UpDown = MyUtil.getResuolt().getDimension(R.dimen.dp30);
    private float Min_Distance_X_When_LeftRight = MyUtil.getResuolt().getDimension(R.dimen.dp10);
    private float Max_Distance_Y_When_LeftRight = MyUtil.getResuolt().getDimension(R.dimen.dp120);
    /**
     * Written on ACTION_DOWN and read on the matching ACTION_UP to measure the swipe.
     */
    private float downX = 0, downY = 0; // 保存按下的x,y坐标
    /**
     * On alternate ACTION_MOVE events these take the current position and then go back to -1.
     */
    private float moveX1 =-1, moveY1 =-1;
    private CardSlidePanel.CardSwitchListener cardSwitchListener;

    /**
     * No layout is inflated in any constructor; initUI runs on the first triggerUpdateUI.
     */
    public ListeningTestCoverView(Context context) {
        super(context);
    }

    public ListeningTestCoverView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListeningTestCoverView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Main entry point after the public fields are set. Exceptions are only printed, so a failure
     * in initUI leaves some views unbound and updateData is skipped for that call.
     */
    public void triggerUpdateUI() {
        try {
            // init
            if (this.rl_detail == null) {
                initUI();
            }
            // update
            updateData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void initUI() {
        // rl_detail doubles as the "already inflated" marker; inflating twice would add a second
        // copy of the layout to this view.
        if (this.rl_detail != null) {
            return;
        }
        // view
        LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.listening_test_cover_view, this);
        //
        this.rl_title= (RelativeLayout)findViewById(R.id.rl_title) ;
        this.tv_title= (TextView)findViewById(R.id.tv_title) ;
        this.rl_caption= (RelativeLayout)findViewById(R.id.rl_caption) ;
        this.rl_caption.setOnClickListener(this);
        this.tv_caption= (TextView)findViewById(R.id.tv_caption) ;
        this.tv_caption_bk= (TextView)findViewById(R.id.tv_caption_bk) ;
        //
        this.rl_donetext= (RelativeLayout)findViewById(R.id.rl_donetext) ;
        this.iv_donetext= (ImageView)findViewById(R.id.iv_donetext) ;
        // Checked for null so that initialisation goes on when the layout has no such image.
        if (iv_donetext != null) {
            iv_donetext.setOnClickListener(this);
        }
        //
        this.rl_show_answer= (RelativeLayout) findViewById(R.id.rl_show_answer) ;
        if (rl_show_answer!= null) { rl_show_answer.setOnClickListener(this); }
        this.rl_detail= (RelativeLayout) findViewById(R.id.rl_detail) ;
        this.rl_1= (RelativeLayout) findViewById(R.id.rl_1) ;
        this.tv_1= (TextView)findViewById(R.id.tv_1) ;
        this.rl_2= (RelativeLayout) findViewById(R.id.rl_2) ;
        this.tv_2= (TextView)findViewById(R.id.tv_2) ;
        this.rl_3= (RelativeLayout) findViewById(R.id.rl_3) ;
        this.tv_3= (TextView)findViewById(R.id.tv_3) ;
        this.desc_1 = (TextView)findViewById(R.id.desc_1) ;
        this.desc_2 = (TextView)findViewById(R.id.desc_2) ;
        this.desc_3 = (TextView)findViewById(R.id.desc_3) ;
        //
        this.rl_1.setOnClickListener(this);
        this.rl_2.setOnClickListener(this);
        this.rl_3.setOnClickListener(this);
        //初始化视屏模块
        this.rl_web = (RelativeLayout) findViewById(R.id.rl_web) ;
        this.my_web_view = (SPWebView)findViewById(R.id.my_web_view) ;
        //
        rl_gapwithweb = (RelativeLayout) findViewById(R.id.rl_gapwithweb) ;
        rl_gapnoweb = (RelativeLayout) findViewById(R.id.rl_gapnoweb) ;
    }

    /**
     * The areas are refreshed in a fixed order and autoplay comes last; an exception in one step
     * skips every later step and is only logged.
     */
    public void updateUI() {
        try {
            updateTitleArea();
            updateSentenceArea();
            updateWebEmbedArea(); //更新视屏
            updateDoneAreaView();
            // 自动播放
            updateAudioOnceManageEntity(false);
        } catch (Exception e) {
            LogUtil.printError(e.toString());
        }
    }

    public void updateData() {
        // state
        if (this.parent_activity == null) {
            updateUI();
            return ;
        }
        // thread
        new Thread() {
            public void run() {
                try {
                    threadUpdateData();
                } catch (Exception e) {
                    LogUtil.printError(e);
                }
                // Posted even when threadUpdateData threw, so the UI shows whatever values the
                // fields hold.
                parent_activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateUI();
                    }
                });
            }
        }.start();
    }

    private void threadUpdateData() {
        // 列表
        if (this.profile_list == null) {
            loadProfileList();
        }
        // When the list or index check fails, the method returns early and the fields keep the
        // previous item's values.
        if (!MyUtil.isValidListAndSeqByOutline(this.profile_list, this.seq_selected)) { return ; }
        OutlineBean outlineBean = this.profile_list.get(this.seq_selected) ;
        // A null entry clears the prompt, translation, description and outline, so the card
        // renders blank text for that item.
        if (outlineBean == null) {// 数据
            this.sentence_chn = "";
            this.sentence_eng = "";
            this.sentence_desc = "";
            this.material_outline= null ;
            return ;
        }
        // The caption is split around the "#@" separator. The first part becomes sentence_eng,
        // which also keys the mastery marks; the second part fills rl_1 when the answer is
        // revealed.
        String text = SPStringUtil.checkNull(outlineBean.getCaption());
        this.sentence_eng = SPStringUtil.analyzeFirstStringPart(text, "#@") ;
        this.sentence_chn = SPStringUtil.analyzeSecondStringPartWithNull(text, "#@");
        this.sentence_text = SPStringUtil.checkNull(outlineBean.getText());
        this.sentence_desc = SPStringUtil.checkNull(outlineBean.getDesc());
        this.material_outline= outlineBean ;

        // 视频地址取点击地址列表的第一项
        String click_url = SPStringUtil.checkNull(outlineBean.getClickurl());
        List<String> click_url_list = SPStringUtil.stringToList(click_url, "]]");
        if (click_url_list != null && click_url_list.size() > 0) {
            this.video_url = SPStringUtil.checkNull(click_url_list.get(0));
        } else {
            this.video_url = "";
        }
    }

    /**
     * Always queries with empty second and fifth arguments. The filtered result replaces the list,
     * and the index restarts at the first item.
     */
    private void loadProfileList() {// 始终加载“听力测试”全部列表
        this.profile_list = MaterialEntity.loadProfileListByDateAndPeople(this.subject_selected, "", this.moduleName_selected, this.categoryID_selected, "");
        this.profile_list = analyzeProfileListByLevel(this.profile_list, this.range_text);
        this.seq_selected = 0;
    }

    /**
     * Sorts items into one bucket each, checking master, then simple, part and focus, so an item
     * with several marks goes to the first that matches. Example with no review range: items [A
     * unmarked, B master] return [A]. Items [B master, C focus] have no unmarked entry, so the
     * merged focus, part, simple and master items are returned.
     */
    private static List<OutlineBean> analyzeProfileListByLevel(List<OutlineBean> list, String range_text) {
        if (list == null) { return null ; }
        List<OutlineBean> list_normal = new ArrayList<OutlineBean>() ;
        List<OutlineBean> list_master = new ArrayList<OutlineBean>() ;
        List<OutlineBean> list_simple = new ArrayList<OutlineBean>() ;
        List<OutlineBean> list_part = new ArrayList<OutlineBean>() ;
        List<OutlineBean> list_focus = new ArrayList<OutlineBean>() ;
        for(int i=0; i<list.size(); i++) {
            OutlineBean list_item = list.get(i);
            // Null entries are dropped, so the returned list never holds null items.
            if (list_item == null) continue;

            //  划分列表
            String caption = SPStringUtil.checkNull(list_item.getCaption());
            String sentence_eng = SPStringUtil.analyzeFirstStringPart(caption, "#@");
            // The literal "voicetest" equals done_module, so marks made by the clickMark methods
            // affect bucketing on the next load.
            boolean is_master = SectionCardView.isMaster("voicetest", sentence_eng);
            boolean is_simple = SectionCardView.isSimple("voicetest", sentence_eng);
            boolean is_part   = SectionCardView.isPart("voicetest", sentence_eng);
            boolean is_focus  = SectionCardView.isFocus("voicetest", sentence_eng);
            if (is_master) {
                list_master.add(list_item);
            } else if (is_simple) {
                list_simple.add(list_item);
            } else if (is_part) {
                list_part.add(list_item);
            } else if (is_focus) {
                list_focus.add(list_item);
            } else {
                list_normal.add(list_item);
            }
        }
        // In the three review ranges only that bucket is returned, which may be empty; master
        // items never appear in these ranges.
        String review_range = SPStringUtil.checkNull(range_text);
        if (review_range.equals("event-review-all-simple")) {
            return list_simple ;
        } else if (review_range.equals("event-review-all-part")) {
            return list_part ;
        } else if (review_range.equals("event-review-all-focus")) {
            return list_focus ;
        }
        // 否则，正常模式下，优先移除“已掌握”内容
        if (list_normal.size() > 0) {
            return list_normal ;
        } else {
            MyUtil.copyOutlineList(list_normal, list_focus);
            MyUtil.copyOutlineList(list_normal, list_part);
            MyUtil.copyOutlineList(list_normal, list_simple);
            MyUtil.copyOutlineList(list_normal, list_master);
        }
        return list_normal ;
    }

    /**
     * The prompt text is set every time, but rl_caption stays hidden until the answer is shown.
     */
    public void updateSentenceArea() {
        // title
        this.tv_caption.setText(this.sentence_eng);
        this.tv_caption.setTextSize(20);
        // rl_picture
        SPConfigView.isShowImage("sectionhome-oral-sentenceone", true) ;
        //
        if (this.is_show_answer) {// 显示答案
            this.rl_caption.setVisibility(View.VISIBLE);
            this.rl_detail.setVisibility(View.VISIBLE);
            this.rl_show_answer.setVisibility(View.GONE);
            // detail
            this.rl_1.setVisibility(View.GONE);
            this.rl_2.setVisibility(View.GONE);
            this.rl_3.setVisibility(View.GONE);
            if(!SPStringUtil.isEmpty(sentence_chn)) {
                this.rl_1.setVisibility(View.VISIBLE);
                this.tv_1.setText(sentence_chn);
            }
            // desc first
            updateDescText(sentence_text, this.desc_1);
            if (desc_2 != null) this.desc_2.setVisibility(View.GONE);
            if (desc_3 != null) this.desc_3.setVisibility(View.GONE);
            return ;
        }
        // default
        this.rl_caption.setVisibility(View.GONE);
        this.rl_detail.setVisibility(View.GONE);
        this.rl_show_answer.setVisibility(View.VISIBLE);
    }

    /**
     * Empty text clears the view and hides it, so no blank gap remains; a null view is ignored.
     */
    private void updateDescText(String text, TextView desc_view) {
        if (desc_view == null) { return ; }
        if (SPStringUtil.isEmpty(text)) {
            desc_view.setText("");
            desc_view.setVisibility(View.GONE);
        } else {
            desc_view.setText(text);
            desc_view.setVisibility(View.VISIBLE);
        }
    }

    /**
     *  视频更新
     */
    private void updateWebEmbedArea() {
        if (this.is_show_answer) {// 显示答案
            this.rl_web.setVisibility(View.VISIBLE);
            //按 95:56 调整内容框长宽比例
            SPViewUtil.adjustRelativeLayoutSizeWithImageCenterCrop(this.rl_web,95,56,parent_activity,true);
            // An item with no click URL loads a fixed default player page instead.
            if(SPStringUtil.isEmpty(this.video_url)){
                //地址为空时使用默认地址
                this.my_web_view.updateUI(parent_activity ,"https://v.qq.com/txp/iframe/player.html?vid=z09762htca9");
            }else {
                this.my_web_view.updateUI(parent_activity ,this.video_url);
            }
        }else{
            // Hidden before the reveal.
            this.rl_web.setVisibility(View.GONE);
        }
    }

    /**
     * Example: seq_selected 2 in a list of 10 gives "3/10"; a null or empty list gives "0/0".
     */
    public void updateTitleArea() {
        if (this.tv_title == null) { return ; }
        String big_seq_text = "0/0";
        if(this.profile_list != null && this.profile_list.size() != 0) {
            big_seq_text = (this.seq_selected+1) + "/" + this.profile_list.size();
        }
        this.tv_title.setText("听力测试 " + big_seq_text);
    }

    /**
     * The done area is bound lazily; when the layout has none, the whole method returns, and the
     * web gap and done-text icon are not updated either.
     */
    public void updateDoneAreaView() {
        // init
        if (done_area_view == null) {
            initDoneAreaView();
            if (done_area_view == null) {
                return;
            }
        }
        // update
        boolean isSimple = SectionCardView.isSimple(done_module, this.sentence_eng);
        boolean isPart = SectionCardView.isPart(done_module, this.sentence_eng);
        boolean isFocus = SectionCardView.isFocus(done_module, this.sentence_eng);
        this.done_area_view.isSimple = isSimple ;
        this.done_area_view.isPart  = isPart  ;
        this.done_area_view.isFocus = isFocus ;
        this.done_area_view.is_show_webimage = false ;
        this.done_area_view.setting_module = setting_module ;
        this.done_area_view.sentence_chn = this.sentence_chn ;
        this.done_area_view.done_suffix = "个";
        this.done_area_view.updateUI();
        updateWebGap();
        // donetext
        ParagraphAreaAdapter.updateDoneTextArea(rl_donetext, this.iv_donetext, false, isSimple, isPart , isFocus);
    }

    /**
     * Shows the done area and sends its item clicks to clickItemByDoneAreaView; the listener is
     * set only once, on first binding.
     */
    private void initDoneAreaView() {
        this.done_area_view = (DoneAreaView) findViewById(R.id.done_area_view) ;
        if (done_area_view == null) { return ; }
        this.done_area_view.setVisibility(View.VISIBLE);;
        this.done_area_view.setting_module = setting_module ;
        this.done_area_view.setOnMyViewListener(new SPListenerHolder.onViewListener() {
            @Override
            public void onClickItem(String event, String data, int seq) {
                clickItemByDoneAreaView(event, data, seq);
            }
        });
    }

    /**
     * Only the event string is read. Events 1, 2 and 3 mark the item as simple, part and focus;
     * empty or other events do nothing.
     */
    public void clickItemByDoneAreaView(String event, String data, int seq) {
        // event
        String event_click = SPStringUtil.checkNull(event);
        if (SPStringUtil.isEmpty(event_click)) {
            return ;
        }
        // simple, part, focus
        if (event_click.equals("event-1-singleclick")) {
            clickMarkSimple();
        } else if (event_click.equals("event-2-singleclick")) {
            clickMarkPart();
        } else if (event_click.equals("event-3-singleclick")) {
            clickMarkFocus();
        }
    }

    /**
     * Order: save the item, record the mark, refresh the done area, then advance. On the last item
     * nextHandle only shows a toast, so the refreshed marks stay visible.
     */
    private void clickMarkSimple() {
        // record
        saveSentenceOutlineToFile();
        // update
        SectionCardView.clickSimple(this.done_module, this.sentence_eng);
        updateDoneAreaView();
        // next
        nextHandle();
    }

    /**
     * Same sequence as clickMarkSimple, recording the part mark.
     */
    private void clickMarkPart() {
        // record
        saveSentenceOutlineToFile();
        // update
        SectionCardView.clickPart(this.done_module, this.sentence_eng);
        updateDoneAreaView();
        // next
        nextHandle();
    }

    /**
     * Same sequence as clickMarkSimple, recording the focus mark.
     */
    private void clickMarkFocus() {
        // record
        saveSentenceOutlineToFile();

        // update
        SectionCardView.clickFocus(this.done_module, this.sentence_eng);
        updateDoneAreaView();
        // next
        nextHandle();
    }

    /**
     * The saved bean puts the translation in caption and object id and the prompt in text, and it
     * is filed under the subject from SettingEntity, not subject_selected.
     */
    private void saveSentenceOutlineToFile(){
        OutlineBean bean=new OutlineBean();
        bean.setCaption(SPStringUtil.checkNull(this.sentence_chn));
        bean.setObjectid(SPStringUtil.checkNull(this.sentence_chn));
        bean.setText(SPStringUtil.checkNull(this.sentence_eng));
        String subject = SettingEntity.loadSubject();
        OralTestCardView.saveSentenceOutlineToFile(subject, this.sentence_chn, bean);
    }

    /**
     * Plays only when autoplay is on for setting_module; any exception is logged and swallowed.
     */
    public void updateAudioOnceManageEntity(boolean is_show_toast) {
        try {
            if (!SPConfigView.isAutoPlayOn(setting_module)) { return ; }
            updateAudioOnceManageEntityHandler(is_show_toast);
        } catch (Exception e) {
            LogUtil.print(e.toString());
        }
    }

    /**
     * The first call creates the entity; later calls stop the current download and playback before
     * the new paragraphs are loaded.
     */
    public void updateAudioOnceManageEntityHandler(boolean is_show_toast) {
        if (this.audio_once_entity == null) {
            initAudioOnceManageEntity();
        } else {
            stopAudio();
        }
        this.audio_once_entity.updateEntity();
        // The paragraph list is built from the current outline, which may be null when the item
        // was empty.
        List<ParagraphBean> paragraphList = ModulePictureView.makeAudioParagraphList(this.material_outline, "", false, is_show_toast);
        boolean never_end = false;
        if (material_outline != null) {
            // An audiostat value containing "neverend" turns on endless playback; otherwise
            // playback follows is_all_cycle.
            String loop_k_times = SPStringUtil.checkNull(material_outline.getAudiostat());
            if (loop_k_times.contains("neverend")) {
                never_end = true;
            }
        }
        this.audio_once_entity.is_all_cycle = true ;
        this.audio_once_entity.is_never_endding = never_end;
        this.audio_once_entity.paragraph_list = paragraphList;
        // Playback starts from paragraph 0 only when there is at least one paragraph.
        if (paragraphList != null && paragraphList.size() > 0) {
            this.audio_once_entity.clickPlayOrPause(0);
        }
    }

    /**
     * Every listener callback is empty, and onNotifyCompleteAt always returns true.
     */
    public void initAudioOnceManageEntity() {
        this.audio_once_entity = new AudioManageNewEntity();
        this.audio_once_entity.parent_activity = this.parent_activity;
        this.audio_once_entity.is_audio_sample = false ;
        //
        this.audio_once_entity.setMyListener(new AudioManageNewEntity.onMyListener() {
            @Override
            public void onMemoryNotEnough() {}
            @Override
            public void onNotifyDataSetChangedByAudioManage() {}
            @Override
            public void onStartDownloadOneAudioFile(int i) {}
            @Override
            public void onFinishDownloadOneAudioFile(int i) {}
            @Override
            public void onFailureDownloadOneAudioFile(int i) {}
            @Override
            public void onNotifyStartHandleExampleAt(int i) {}
            @Override
            public void onTimerHandler(int i) {}
            @Override
            public void onPosition(int seek_msec, int duration_msec, int percent) {}
            @Override
            public boolean onNotifyCompleteAt(int i) {
                return true;
            }
        });
    }

    /**
     * True when any of the plain, click or review audio fields of the current outline is
     * non-empty; false when there is no outline.
     */
    private boolean isNeedAutoAudio() {
        String plain = "";
        String click = "";
        String review = "";
        if (material_outline != null) {
            plain = SPStringUtil.checkNull(material_outline.getAudioplain());
            click = SPStringUtil.checkNull(material_outline.getAudioclick());
            review = SPStringUtil.checkNull(material_outline.getAudioreview());
        }
        return !SPStringUtil.isEmpty(plain) ||
                !SPStringUtil.isEmpty(click) ||
                !SPStringUtil.isEmpty(review);
    }

    /**
     * No wrap-around: lists with fewer than two items and the first position each show a toast and
     * stay put.
     */
    public void prevHandle() {
        if (profile_list == null || profile_list.size() <=1) {
            ToastUtil.show("没有更多句子了");
            return ;
        }
        if (seq_selected == 0) {
            ToastUtil.show("已经是第一个句子");
            return ;
        }
        // A negative result from prevSeq aborts without a switch.
        int next_seq = MyUtil.prevSeq(seq_selected, profile_list.size()) ;
        if (next_seq < 0) { return ; }
        // 上一个
        switchHandle(next_seq);
    }

    /**
     * Example: with 5 items, seq 4 shows the last-item toast, and seq 1 moves to 2.
     */
    public void nextHandle() {
        if (profile_list == null || profile_list.size() <=1) {
            ToastUtil.show("没有更多句子了");
            return ;
        }
        if (seq_selected == profile_list.size()-1) {
            ToastUtil.show("已经是最后一个句子");
            return ;
        }
        int seq = MyUtil.nextSeq(seq_selected, profile_list.size()) ;
        if (seq < 0) { return ; }
        // next to first
        if (seq == 0) {
            moveToHandle(0);
            return ;
        }
        // normal circle
        switchHandle(seq);
    }

    private void moveToHandle(int i) {
    }

    /**
     * Order: set the index, hide the answer, stop video and audio, then rebuild. Because
     * profile_list is already set, triggerUpdateUI reuses it rather than reloading.
     */
    private void switchHandle(int i) {
        if (!MyUtil.isValidListAndSeqByOutline(this.profile_list, i)) {
            ToastUtil.show("操作未成功");
            return ;
        }
        this.seq_selected = i ;
        this.is_show_answer = false ;
        stopAll();
        triggerUpdateUI();
    }

    /**
     * 点击句子
     */
    private void clickEngSentence(int seq_bk) {
        // check
        if (SPStringUtil.isEmpty(this.sentence_eng)) return;
        // open
        SPViewUtil.openRecordHomeActivity(parent_activity, this.sentence_eng);
    }

    /**
     * Always stops audio. It restarts only when the answer is shown, the toast flag is true and
     * autoplay is on.
     */
    public void clickAutoAudioPlay(boolean is_show_toast) {
        stopAudio();
        // update
        if (is_show_answer) {
            if (is_show_toast == true) {
                updateAudioOnceManageEntity(true);
            }
        }
    }

    private void clickBK() {
    }

    private void clickDoneText() {
    }

    /**
     * Forwards to the external listener when one is set; nothing happens otherwise.
     */
    private void clickExpressionAll() {
        if (viewListener != null) {
            viewListener.onClickItem("event-expression-singleclick", "", 0);
        }
    }

    /**
     * Forwards to the external listener when one is set.
     */
    private void clickSentenceAll() {
        if (viewListener != null) {
            viewListener.onClickItem("event-allsentence-singleclick", "", 0);
        }
    }

    /**
     * Audio is stopped before the reveal, so the answer area starts without the old playback.
     */
    private void clickShowAnswer() {
        stopAudio();
        showAnswerArea();
    }

    /**
     * Refreshes only the sentence, video and done areas; the title and autoplay are left as they
     * are.
     */
    private void showAnswerArea() {
        this.is_show_answer = true ;
        // update
        updateSentenceArea();
        updateWebEmbedArea();//视屏更新
        updateDoneAreaView();
    }

    private void clickOpenBarrage() {//暂时不用
    }

    public void onClickItem(String event, int seq) {
    }

    /**
     * The settings value applies only before the reveal; once the answer is shown this is always
     * false.
     */
    private boolean isShowWebImage() {
        boolean is_show_webimage = SPConfigView.isShowImage(setting_module, true) ;
        if (is_show_answer) {
            is_show_webimage = false ;
        }
        return is_show_webimage ;
    }

    /**
     * Passes the current image choice to the done area, if it is bound, and refreshes the gap
     * spacers.
     */
    public void refreshShowImage() {
        // change
        boolean is_show = isShowWebImage();
        if (done_area_view != null) {
            this.done_area_view.refreshShowImage(is_show);
        }
        this.updateWebGap();
    }

    /**
     * Reads the "sectionhome-oral-sentenceone" key rather than setting_module. Exactly one of the
     * two gap views is visible after each call.
     */
    public void updateWebGap() {
        if(SPConfigView.isShowImage("sectionhome-oral-sentenceone", true)) {
            rl_gapwithweb.setVisibility(View.VISIBLE);
            rl_gapnoweb.setVisibility(View.GONE);
        }else{
            rl_gapwithweb.setVisibility(View.GONE);
            rl_gapnoweb.setVisibility(View.VISIBLE);
        }
    }

    public void onDestroy() {
    }

    /**
     * Stops the web view and the audio so nothing plays while the screen is paused.
     */
    public void onPause() {
        stopAll();
    }

    /**
     * Refreshes the marks so that changes made while the screen was paused are shown.
     */
    public void onResume() {
        updateDoneAreaView();
    }

    /**
     * Called on pause and on every item switch.
     */
    public void stopAll() {
        stopWeb();
        stopAudio();
    }

    private void stopWeb() {
        if (this.my_web_view != null) {
            my_web_view.onStopWebView();
        }
    }

    /**
     * Stops the download, stops playback and resets the entity state; does nothing before the
     * entity exists.
     */
    public void stopAudio() {
        if (audio_once_entity != null) {
            audio_once_entity.stopDownload();
            audio_once_entity.stopAudioPlay();
            audio_once_entity.statInit();
        }
    }

    /**
     * Exceptions thrown by click handlers are logged, not passed on.
     */
    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.rl_1 :
                    clickEngSentence(1);
                    break ;
                case R.id.rl_2 :
                    clickEngSentence(2);
                    break ;
                case R.id.rl_3 :
                    clickEngSentence(3);
                    break ;
                case R.id.rl_donetext :
                    clickDoneText();
                    break ;
                case R.id.rl_show_answer://显示答案
                    clickShowAnswer();
                    break;
                default :
                    break ;
            }
        } catch (Exception e) {
            LogUtil.printError(e.toString());
        }
    }

    /**
     * ACTION_DOWN is never intercepted, so taps still reach the rows and buttons. Only a
     * qualifying ACTION_UP returns true, and Android then sends the child ACTION_CANCEL instead of
     * the release.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!is_need_updown_gesture) { return false; }
        boolean consumed = false;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: // 手指按下
                downX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_UP: // 手指离开
                float upX = ev.getX();
                float upY = ev.getY();
                consumed = handleMotion(downX, downY, upX, upY);
                break;
            case MotionEvent.ACTION_MOVE: // 手指滑动
                float curX = ev.getX();
                float curY = ev.getY();
                if (moveX1 == -1) {
                    moveX1 = curX;
                    moveY1 = curY;
                } else {
                    moveX1 = -1;
                    moveY1 = -1;
                }
                break;
        }
        return consumed ;
    }

    /**
     * Example: a press at (0,0) released at (20dp,50dp) is vertical, since 50dp exceeds 10dp and
     * 20dp is less than 50dp. A release at (60dp,20dp) counts as horizontal, which is computed but
     * not acted on, so it is not consumed.
     */
    public boolean handleMotion(float downX, float downY, float upX, float upY) {
        boolean consumed = false;
        float xLap = Math.abs(upX - downX);
        float yLap = Math.abs(upY - downY);
        boolean is_move_updown = false;
        if (yLap > Min_Distance_Y_When_UpDown && xLap < yLap) {
            is_move_updown = true;
        }
        boolean is_move_leftright = false;
        if (xLap > Min_Distance_X_When_LeftRight && xLap > yLap) {
            is_move_leftright = true;
        }
        /*
         * 仅处理上下滑动
         */
        if (is_move_updown) {
            consumed = handleMotionByUpDown(downX, downY, upX, upY);
        }
        return consumed;
    }

    /**
     * 上下：切换
     */
    public boolean handleMotionByUpDown(float downX, float downY, float upX, float upY) {
        boolean is_down_slide = (upY > downY) ? true : false;
        // 判断是上划还是下滑
        try {
            if (is_down_slide) { // 下划
                slideDownwards();
            } else { // 上划
                slideUpwards();
            }
            return true;
        } catch (Exception e) {
            LogUtil.printError(e.toString());
            return true;
        }
    }

    /**
     * 上滑
     */
    public void slideUpwards() { nextHandle(); }

    /**
     * 下滑
     */
    public void slideDownwards() { prevHandle(); }

    /**
     * Receives the expression and all-sentence events forwarded by clickExpressionAll and
     * clickSentenceAll.
     */
    public void setOnMyViewListener(SPListenerHolder.onViewListener listener) { this.viewListener = listener; }
}
