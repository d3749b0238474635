/*
 * Shows the words of one word group in one of three modes: a sliding card panel, a scrolling
 * barrage, or a sticker view. The caller sets the public fields, including the mode flags, and
 * then calls triggerUpdateUI. That call inflates the layout once and then runs updateData, which
 * loads the group, paragraph and outline lists on a background thread before updateUI draws the
 * chosen mode on the UI thread. The modes share seq_start and index_selected: outline index i
 * stands for position seq_start + i in expression_list, and that absolute position is what gets
 * passed to other screens. Audio for the focused word restarts on each update, and in sticker mode
 * a Handler loop advances to the next word once all of that audio has finished.
 */
package com.zalrezo.langpool.ui.language.word;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.bean.ParagraphBean;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.common.PrivilegeEntity;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.data.language.AudioManageNewEntity;
import com.zalrezo.langpool.data.language.ExamGroupEntity;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.card.CardItemAdapter;
import com.zalrezo.langpool.ui.common.card.CardItemView;
import com.zalrezo.langpool.ui.common.card.CardSlidePanel;
import com.zalrezo.langpool.ui.common.paragraph.ParagraphAreaAdapter;
import com.zalrezo.langpool.ui.common.web.SPWebView;
import com.zalrezo.langpool.ui.language.exam.ExamWordNavigationView;
import com.zalrezo.langpool.ui.language.exam.ExpressionHomeView;
import com.zalrezo.langpool.ui.language.exam.ExpressionIndexView;
import com.zalrezo.langpool.ui.language.exam.WordGroupHomeActivity;
import com.zalrezo.langpool.ui.language.exam.WordGroupHomeView;
import com.zalrezo.langpool.ui.language.tool.BarrageCommonView;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;
import com.zalrezo.langpool.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * One onClick method serves as the listener for the bottom buttons, the focus and done icons, the
 * index mask and the web close button.
 */
public class WordGroupCardSingleView extends RelativeLayout implements View.OnClickListener {
    /********************basic param begin********************/
    //呼起父窗口
    public Activity parent_activity;

    //参数传递
    public String group_id;
    /**
     * Derived from expression_list_with_void by analyzeExpressionList, but only when
     * paragraph_list is null. A caller that supplies paragraph_list must also supply this list,
     * because the title counts and analyzeExpressionkey index it at seq_start + seq.
     */
    public List<String> expression_list;  //all words of the group
    /**
     * The raw group words returned by loadGroupWords, kept only as the input to
     * analyzeExpressionList.
     */
    private List<String> expression_list_with_void;  //words with void
    /**
     * When a caller leaves this null, threadUpdateData loads it. When it is already set,
     * threadUpdateData skips word loading entirely.
     */
    public List<ParagraphBean> paragraph_list;
    /**
     * Absolute start position in expression_list and paragraph_list. The outline list begins here,
     * and moveToHandle replaces the value.
     */
    public int seq_start = 0;
    public String exam_subject;
    public String subject_selected;
    public String source_type;
    public String range_selected;

    //试题信息：同步的后台内容信息
    private ExamGroupEntity exam_group_entity;
    /**
     * Loaded once in loadGroupListByStoryOrRoot and used only to compute group_seq.
     */
    private List<String> group_list;

    //显示模式
    public boolean is_scroll_mode;  //弹幕模式
    public boolean is_sticker_mode;  //单词便签模式
    /********************basic param end********************/


    /********************View Handle begin********************/
    //基本View
    private RelativeLayout bk_content_index;  //半透明蒙掩层
    RelativeLayout rl_head;  //头部
    private RelativeLayout rl_mask_clickable;

    //整个词卡显示区域
    private LinearLayout ll_card_panel;
    private RelativeLayout rl_barrage_area;
    private RelativeLayout rl_stick_area;  //sticker panel

    //头部Title标题区域
    RelativeLayout rl_range;
    TextView tv_range;
    RelativeLayout rl_attr;
    TextView tv_attr;
    private RelativeLayout rl_focus;
    private ImageView iv_focus;
    private RelativeLayout rl_done;
    private ImageView iv_done;
    private RelativeLayout rl_icon;
    private ImageView iv_icon;

    //词库切换
    private RelativeLayout rl_content_index;
    /**
     * Built from paragraph_list starting at seq_start, so its indexes are relative to seq_start.
     * Setting it to null forces makeOutlineList to run again on the next data load.
     */
    private List<OutlineBean> card_outline_list;
    public ExpressionIndexView content_index_view;
    /**
     * Gates updateContentIndexView, so the flag must be true before that method is called.
     */
    private boolean is_content_index_view_visible;
    /**
     * Offset of the shown word from seq_start. Click handlers pass seq_start + index_selected as
     * the absolute position.
     */
    private int index_selected = 0;

    //Bottom底部按钮栏
    private RelativeLayout rl_bottom_bk;
    private Button bn_more;
    private Button bn_left;
    private Button bn_right;

    //3钟显示组件：sliding card / scroll barrage / Sticker
    private CardSlidePanel card_panel;
    /**
     * Kept as a field; the panel is also given the same instance through setCardSwitchListener.
     */
    private CardSlidePanel.CardSwitchListener cardSwitchListener;
    private BarrageCommonView barrage_card_view;
    private WordStickView sticker_view;

    //Web组件的关闭按钮
    private TextView tv_close_bottom;

    //图片网址显示Web组件
    private RelativeLayout rl_image_web;
    private SPWebView image_web_view;
    private String image_url;
    /**
     * Only declared and never assigned in the methods shown.
     */
    private boolean is_gif;

    //sticker Handler计时器
    private boolean is_stop_animation;
    private boolean is_timer_already_start;
    private MyHandler myHandler;
    /**
     * Delay before the first timer message only; MyHandler reschedules every later tick at 1000
     * ms.
     */
    private static int gapOfTimer = 500;

    //便签选择焦点的播放管理实体
    private AudioManageNewEntity audio_once_entity;
    /**
     * Holds the list last passed to the audio entity. onNotifyCompleteAt compares paragraph_seq
     * against its last index.
     */
    private List<ParagraphBean> audio_paragraph_list = null;
    /**
     * The word in focus, set by analyzeExpressionkey. The audio, focus/done and frequency updates
     * all read it.
     */
    private String expression_key;
    /********************View Handle end********************/

    /********************Override begin********************/
    public WordGroupCardSingleView(Context context) {
        super(context);
    }

    public WordGroupCardSingleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WordGroupCardSingleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    /********************Override end********************/


    /********************Entrance begin********************/
    public void triggerUpdateUI(){
        // bn_more stays null until initUI has inflated the layout, so it serves as the "already
        // inflated" marker. Any exception is printed and swallowed.
        try{
            if(bn_more == null) {
                initUI();
            }
            updateData();
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    public void initUI(){
        // A second inflate would add a second copy of the layout as children of this view.
        if(bn_more != null) return ;  //防止重复加载

        //载入基本控件
        LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.word_card_vew, this);
        rl_head = (RelativeLayout) findViewById(R.id.rl_head);
        if (is_sticker_mode) {
            rl_head.setBackgroundColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorStickerBK));
        }

        //整个词卡显示区域
        ll_card_panel = (LinearLayout) findViewById(R.id.ll_card_panel) ;
        // The card area is hidden only in scroll mode. In sticker mode both ll_card_panel and
        // rl_stick_area end up visible.
        if (is_scroll_mode) {
            ll_card_panel.setVisibility(View.GONE);
        }
        else{
            ll_card_panel.setVisibility(View.VISIBLE);
        }
        rl_barrage_area = (RelativeLayout) findViewById(R.id.rl_barrage_area) ;
        if (is_scroll_mode) {
            rl_barrage_area.setVisibility(View.VISIBLE);
        }
        else{
            rl_barrage_area.setVisibility(View.GONE);
        }
        rl_stick_area = (RelativeLayout) findViewById(R.id.rl_stick_area) ;
        if (is_sticker_mode) {
            rl_stick_area.setVisibility(View.VISIBLE);
        }
        else{
            rl_stick_area.setVisibility(View.GONE);
        }

        //基本View
        tv_range = (TextView) findViewById(R.id.tv_range) ;
        rl_range = (RelativeLayout) findViewById(R.id.rl_range) ;
        tv_attr = (TextView) findViewById(R.id.tv_attr) ;
        rl_attr = (RelativeLayout) findViewById(R.id.rl_attr) ;
        rl_focus = (RelativeLayout) findViewById(R.id.rl_focus) ;
        iv_focus = (ImageView) findViewById(R.id.iv_focus);
        iv_focus.setOnClickListener(this);
        rl_done = (RelativeLayout) findViewById(R.id.rl_done) ;
        iv_done = (ImageView) findViewById(R.id.iv_done);
        iv_done.setOnClickListener(this);
        rl_icon = (RelativeLayout) findViewById(R.id.rl_icon) ;
        iv_icon = (ImageView) findViewById(R.id.iv_icon);

        //底部按钮区域
        rl_bottom_bk = (RelativeLayout) findViewById(R.id.rl_bottom_bk);
        bn_more = (Button) findViewById(R.id.bn_more) ;
        bn_more.setOnClickListener(this);
        bn_left = (Button) findViewById(R.id.bn_left) ;
        bn_left.setOnClickListener(this);
        bn_right = (Button) findViewById(R.id.bn_right) ;
        bn_right.setOnClickListener(this);
        // The bottom bar is made visible explicitly only in sticker mode. Otherwise it keeps
        // whatever visibility the layout gives it.
        if (is_sticker_mode) {
            rl_bottom_bk.setVisibility(VISIBLE);
        }
        // The cycle and speed buttons apply only to barrage and sticker, so plain card mode hides
        // them.
        if (!is_scroll_mode && !is_sticker_mode) {
            bn_left.setVisibility(GONE);
            bn_right.setVisibility(GONE);
        }
        else{
            bn_left.setVisibility(VISIBLE);
            bn_right.setVisibility(VISIBLE);
        }
    }
    /********************Entrance end********************/


    /********************Override appearance begin********************/
    public void updateUI(){
        // Inflates lazily in case updateUI is reached without triggerUpdateUI. Exceptions are
        // logged as text and not rethrown.
        try {
            if(bn_more == null) {
                initUI();
            }

            // When both flags are set, only the barrage view is updated.
            if (is_scroll_mode) {
                updateWordBarrageView();
            }
            else if (is_sticker_mode) {
                updateWordStickerView();
            }
            else {
                updateWordCardView();
            }
        }
        catch (Exception e){
            LogUtil.printError(e.toString());
        }
    }
    /********************Override appearance end********************/


    /********************Handle main data begin********************/
    public void updateData() {
        // Without an activity there is no runOnUiThread, so data loading is skipped and updateUI
        // runs at once on the current lists. The caller must already have set those lists.
        if (parent_activity == null) {
            updateUI();
        }
        else {
            // A failure inside threadUpdateData is only logged. updateUI is still posted
            // afterwards, so the view redraws with whatever was loaded.
            new Thread() {
                public void run() {
                    /*************Async Thread Part begin**************/
                    try {
                        threadUpdateData();
                    } catch (Exception e) {
                        LogUtil.printError(e);
                    }

                    /*************Async Thread Part end**************/
                    //update the view after get data
                    parent_activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            updateUI();
                        }
                    });
                }
            }.start();
        }
    }

    /**
     * Each step runs only when its field is still null, so later calls reuse earlier results.
     * After moveToHandle only the outline is rebuilt. The order matters: the entity must exist
     * before the group and word loads, and expression_list must be set before makeParagraphList,
     * because the root path reads it.
     */
    private void threadUpdateData(){
        //初始化ExamGroupEntity
        if (exam_group_entity == null) {
            exam_group_entity = new ExamGroupEntity();
            exam_group_entity.paramInit(SettingEntity.loadSubject(), exam_subject);
        }
        if (group_list == null) {
            loadGroupListByStoryOrRoot();//加载分类后的内容组信息
        }
        if (paragraph_list == null) {
            //按“小伙伴词汇/故事”或词根读取组内单词
            boolean is_story_group = WordGroupHomeActivity.isGroupByStroy(source_type);
            expression_list_with_void = WordGroupHomeActivity.loadGroupWords(exam_group_entity, exam_subject, group_id, is_story_group);

            expression_list = WordGroupHomeActivity.analyzeExpressionList(expression_list_with_void);
            paragraph_list = makeParagraphList();
        }

        // A negative seq_start is clamped to 0, but only when paragraphs exist. With an empty list
        // the value is left as is, and makeOutlineList then decides validity.
        if (paragraph_list != null && paragraph_list.size() > 0) {
            if (seq_start < 0) {
                seq_start = 0;
            }
        }

        // Built from seq_start onward. When paragraph_list is null or seq_start is invalid, this
        // stays null.
        if (card_outline_list == null) {
            card_outline_list = makeOutlineList(paragraph_list);
        }
    }

    //读取内容组列表
    private void loadGroupListByStoryOrRoot(){
        // Without the entity neither list can be loaded, so group_seq keeps its value (initially
        // -1).
        if (exam_group_entity == null) return;

        //加载内容组信息（分类后）
        group_list = WordGroupHomeActivity.loadGroupList(exam_group_entity,source_type);
        //根据内容组id，获取组的序号group_seq
        group_seq = WordGroupHomeActivity.analyzeGroupSelected(group_list, group_id, subject_selected, exam_subject, source_type);
    }


    //处理“小伙伴词汇内容”: group_id + list
    private List<ParagraphBean> makeParagraphList(){
        // The source_type decides the path. Story groups read paragraphs through the entity; every
        // other type builds portraits from expression_list.
        List<ParagraphBean> list = null;
        if (WordGroupHomeActivity.isGroupByStroy(source_type)) {
            list = makeParagraphListByStory(group_id, exam_subject, source_type,exam_group_entity);
        }
        else{
            list = makeParagraphListByRoot();
        }

        return list;
    }

    /**
     * If no entity is passed in, a new one is built for the current subject. The method returns
     * null when the entity has no paragraphs for group_id. Paragraphs are converted one by one,
     * and a converted bean is kept only when makeParagraphBeanMeaningByStory reports success.
     */
    public List<ParagraphBean> makeParagraphListByStory(String group_id, String exam_subject, String source_type, ExamGroupEntity entity) {
        List<ParagraphBean> list = new ArrayList<>();

        if(entity == null){
            entity = new ExamGroupEntity();
            entity.paramInit(SettingEntity.loadSubject(), exam_subject);
        }

        //获取原始的内容
        List<ParagraphBean> raw_list = entity.loadParagraphList(group_id);
        if (raw_list == null) return null;

        //转换专用
        for (int i = 0; i < raw_list.size() ; i++ ){
            ParagraphBean item = raw_list.get(i);
            if (item == null) continue;

            ParagraphBean para_item = new ParagraphBean();
            String type = SPStringUtil.checkNull(item.getType());
            // Plain paragraphs and any type other than the two expression types are dropped, so
            // the result can be shorter than raw_list.
            if(type.equals("plain")){
                //plain段落不加入列表
            }
            else if(type.equals("expression-unit") || type.equals("expression-portrait")) {

                /*****具体内容生成**********/
                boolean flag = WordGroupHomeActivity.makeParagraphBeanMeaningByStory(para_item, item, exam_subject, entity);
                if (flag == true) {
                    list.add(para_item);
                }
            }
        }
        return list;
    }

    /**
     * Requires expression_list to be non-null; threadUpdateData sets it just before calling here.
     * Each kept entry becomes an expression-portrait bean with seq "0". For example, the entries
     * ["", "++++g", "w"] give one bean, because empty entries and "++++" entries are skipped.
     */
    public List<ParagraphBean> makeParagraphListByRoot(){
        List<ParagraphBean> list = new ArrayList<>();
        for(int i = 0; i < expression_list.size(); i++){
            String radix = SPStringUtil.checkNull(expression_list.get(i));

            if(SPStringUtil.isEmpty(radix)) continue;
            if(radix.startsWith("++++")) continue;  //set group information

            // Only the part returned by analyzeFirstStringPart for the "#@" marker, trimmed, is
            // used as the expression key.
            String radix_clean = SPStringUtil.analyzeFirstStringPart(radix,"#@" );
            radix_clean = radix_clean.trim();

            ParagraphBean item = new ParagraphBean();
            ParagraphBean para_item = new ParagraphBean();
            para_item.setType("expression-portrait");
            para_item.setSeq("" + 0);
            para_item.setExpressionkey(radix_clean);
            list.add(para_item);
        }

        return list;
    }

    //生成展开目录Outline实体：
    public List<OutlineBean> makeOutlineList(List<ParagraphBean> list) {
        if (list == null || !MyUtil.isValidListAndSeq(list,seq_start)) return null;

        List<OutlineBean> index_list = new ArrayList<>();
        int out_line_seq = 0;
        for (int i = seq_start; i < list.size(); i++) {
            ParagraphBean item = list.get(i);
            if (item == null) continue;

            OutlineBean new_item = new OutlineBean();
            new_item.setKey(SPStringUtil.checkNull(item.getExpressionkey()));
            new_item.setVoice(SPStringUtil.checkNull(item.getVoice()));
            new_item.setMeaning(SPStringUtil.checkNull(item.getMeaning()));

            new_item.setText(SPStringUtil.checkNull(item.getText()));
            new_item.setText1(SPStringUtil.checkNull(item.getText1()));
            new_item.setText2(SPStringUtil.checkNull(item.getText2()));
            // Every outline item gets the same display format string.
            new_item.setFormat("translationY-large");
            new_item.setSeq("" + out_line_seq);
            index_list.add(new_item);
            out_line_seq++;
        }

        return index_list;
    }
    /********************Handle main data end********************/



    /********************Load One Item Data begin********************/
    private List<ParagraphBean> loadItemData(String key, int seq) {
        if (!MyUtil.isValidListAndSeqByOutline(card_outline_list, seq)){
            return null;
        }

        OutlineBean outline_item = card_outline_list.get(seq);
        if (outline_item == null) return null;

        List<ParagraphBean> list = new ArrayList<>();

        ParagraphBean para_item = new ParagraphBean();
        para_item.setType("expressioncard");

        para_item.setVoice(SPStringUtil.checkNull(outline_item.getVoice()));
        para_item.setMeaning(SPStringUtil.checkNull(outline_item.getMeaning()));
        para_item.setText(SPStringUtil.checkNull(outline_item.getText()));
        para_item.setText1(SPStringUtil.checkNull(outline_item.getText1()));
        para_item.setText2(SPStringUtil.checkNull(outline_item.getText2()));

        para_item.setGroupid(SPStringUtil.checkNull(group_id));
        para_item.setExpressionkey(SPStringUtil.checkNull(outline_item.getKey()));
        // Marks the bean's source as this single-card screen.
        para_item.setSource("wordgroup-card-single");
        list.add(para_item);

        para_item = new ParagraphBean();
        para_item.setType("wordgrouphome-link");
        para_item.setGroupid(group_id);
        list.add(para_item);

        return list;
    }
    /********************Load One Item Data end********************/


    /********************WordCard View begin********************/
    public void updateWordCardView(){
        if(card_panel == null){
            initSectionCardView();
            if(card_panel == null) return;
        }
        card_panel.updateUI(card_outline_list);

        //update title area
        analyzeExpressionkey(0);
        updateTitleArea(0);
    }

    /**
     * Runs once; later calls return early because card_panel is set.
     */
    public void initSectionCardView() {
        if(card_panel != null) return;
        card_panel = (CardSlidePanel) findViewById(R.id.card_panel);
        cardSwitchListener = new CardSlidePanel.CardSwitchListener() {
            @Override
            public void onShow(int index) {
                // An index at or past the end of the outline means no card is showing. In that
                // case the key is cleared, audio stops, and the attribute row and icon are hidden.
                if(card_outline_list != null && index < card_outline_list.size()){
                    // Set before anything else because the click listeners open the group home at
                    // seq_start + index_selected.
                    index_selected = index;
                    analyzeExpressionkey(index);
                    // Each newly shown card restarts audio for its own word.
                    updateAudioOnceManageEntity(expression_key,true);
                    updateTitleArea(index);
                    if(rl_attr != null){
                        rl_attr.setVisibility(View.VISIBLE);
                    }
                }
                else {
                    expression_key = "";
                    stopAudio();
                    if(rl_attr != null){
                        rl_attr.setVisibility(View.GONE);
                    }
                    if(iv_icon != null){
                        iv_icon.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onCardVanish(int index,int direction) {
                if(direction == 0){
                    WordCardView.slideDone(card_outline_list,index,false,direction);
                }
                else{
                    WordCardView.slideDone(card_outline_list,index,false,direction );
                }
                updateDoneArea();
            }

            @Override
            public void onItemClick(View v, int index) {
            }
        };

        card_panel.setCardSwitchListener(cardSwitchListener);
        card_panel.setOnMyListener(new CardItemView.onMyListener() {
            @Override
            public void onClickItem(String key, int seq) {
                // checkNull keeps a null group_id from reaching the activity launcher. The
                // position passed on is absolute: seq_start + index_selected.
                group_id = SPStringUtil.checkNull(group_id);
                SPViewUtil.openWordGroupHomeActivity(parent_activity, group_id,
                        WordGroupHomeView.WordGroupHome_Flash_Page, seq_start + index_selected, source_type);
            }

            @Override
            public void onClickHint(String key, int seq) {

            }

            @Override
            public void onClickSwitch(String key, int seq, String mode) {
                // Opens a new single-card screen in the mode given by the card.
                clickSwitch(mode);
            }

            @Override
            public List<ParagraphBean> onLoadItemData(String key, int seq) {
                return loadItemData(key, seq);
            }
        });
        card_panel.setOnExpressionListener(new CardItemAdapter.onExpressionListener() {
            @Override
            public void onClickGoToDict(String keyword, int position) {
                clickGoToDict(keyword, position, ExpressionHomeView.ExpressionHome_Dict_Page);
            }

            @Override
            public void onClickWordGroupCardSingle(String keyword, int seq) {

            }

            @Override
            public void onClickWordGroupHomeLink(String keyword, int position) {
                group_id = SPStringUtil.checkNull(group_id);
                SPViewUtil.openWordGroupHomeActivity(parent_activity, group_id,
                        WordGroupHomeView.WordGroupHome_Flash_Page, seq_start + index_selected, source_type);
            }
        });

        // Configures the panel after the listeners are attached; these values are plain field
        // writes on the panel.
        card_panel.source_type = "expression";
        card_panel.is_random_picture = false;
    }
    /********************WordCard view end********************/


    /********************BarrageCard View begin********************/
    public void updateWordBarrageView(){
        // The view is looked up once. If the lookup fails, nothing is drawn.
        if(barrage_card_view == null){
            initBarrageCardView();
            if(barrage_card_view == null) return;
        }
        // Builds the outline here when updateUI was reached without threadUpdateData, for example
        // when parent_activity is null.
        if (card_outline_list == null) {
            card_outline_list = makeOutlineList(paragraph_list);
        }

        //update title / barrage paragraph
        analyzeExpressionkey(index_selected);
        updateTitleArea(index_selected);
        updateButtonAreaWhenBarrage();
        OutlineBean item = null;
        // item stays null when the outline is empty, and the barrage view is given that null.
        if (card_outline_list != null && card_outline_list.size() > 0) {
            item = card_outline_list.get(index_selected);
        }

        barrage_card_view.updateUI(item);
        updateAudioOnceManageEntity(expression_key,true);
    }

    public void initBarrageCardView(){
        if(barrage_card_view != null) return;
        barrage_card_view = (BarrageCommonView) findViewById(R.id.word_barrage_view);
        barrage_card_view.setOnMyListener(new BarrageCommonView.onMyListener() {
            @Override
            public void onClickItem(String key, int seq) {
                group_id = SPStringUtil.checkNull(group_id);
                SPViewUtil.openWordGroupHomeActivity(parent_activity, group_id,
                        WordGroupHomeView.WordGroupHome_Flash_Page, seq_start + index_selected, source_type);
            }

            // The barrage view drives its own progress: each finished animation moves to the next
            // word through nextHandle.
            @Override
            public void onAnimationEnd() {
                nextHandle();
            }

            @Override
            public List<ParagraphBean> onLoadItemData(String itemKey, int seq) {
                return loadItemData(itemKey, seq);
            }
        });

        barrage_card_view.setOnExpressionListener(new CardItemAdapter.onExpressionListener() {
            @Override
            public void onClickGoToDict(String keyword, int position) {
                clickGoToDict(keyword, position, ExpressionHomeView.ExpressionHome_Dict_Page);
            }

            @Override
            public void onClickWordGroupCardSingle(String keyword, int position) {

            }

            @Override
            public void onClickWordGroupHomeLink(String keyword, int position) {
                group_id = SPStringUtil.checkNull(group_id);
                SPViewUtil.openWordGroupHomeActivity(parent_activity, group_id,
                        WordGroupHomeView.WordGroupHome_Flash_Page, seq_start + index_selected, source_type);
            }
        });

        // These settings are copied once at initialisation, so a parent_activity set later does
        // not reach the barrage view.
        barrage_card_view.parent_activity = parent_activity;
        barrage_card_view.source_type = "expression";
        barrage_card_view.speed_mode =   "fastrun-speed";
    }
    /********************BarrageCard View end********************/


    /********************WordSticker View begin********************/
    public void updateWordStickerView(){
        // Same flow as the barrage update, but on the sticker view with the sticker button labels.
        if(sticker_view == null){
            initWordStickerView();
            if(sticker_view == null) return;
        }

        //update title / sticker paragraph
        analyzeExpressionkey(index_selected);
        updateTitleArea(index_selected);
        updateButtonAreaWhenSticker();

        OutlineBean item = null;
        if (card_outline_list != null && card_outline_list.size() > 0) {
            item = card_outline_list.get(index_selected);
        }

        sticker_view.updateUI(item);
        updateAudioOnceManageEntity(expression_key, true);
    }

    public void initWordStickerView(){
        if(sticker_view != null) return;
        sticker_view = (WordStickView) findViewById(R.id.sticker_view);
        sticker_view.setOnMyListener(new WordStickView.onMyListener() {
            @Override
            public List<ParagraphBean> onLoadItemData(String key, int seq) {
                return loadItemData(key, seq);
            }

            @Override
            public void onClickItem(String key, int seq) {
                group_id = SPStringUtil.checkNull(group_id);
                SPViewUtil.openWordGroupHomeActivity(parent_activity, group_id,
                        WordGroupHomeView.WordGroupHome_Flash_Page, seq_start + index_selected, source_type);
            }

            @Override
            public void onClickImage(String image_url) {
                // Only sticker mode opens the image. Opening it sets is_stop_animation through
                // updateWebView.
                if (is_sticker_mode) {
                    updateButtonAreaWhenSticker();
                    updateWebView(image_url);
                }
            }

            // Does nothing, so in sticker mode the timer, not the animation end, advances the
            // words.
            @Override
            public void onAnimationEnd() {

            }
        });
        sticker_view.setOnExpressionListener(new CardItemAdapter.onExpressionListener() {
            @Override
            public void onClickGoToDict(String keyword, int position) {
                clickGoToDict(keyword, position, ExpressionHomeView.ExpressionHome_Dict_Page);
            }

            @Override
            public void onClickWordGroupCardSingle(String keyword, int position) {
            }

            @Override
            public void onClickWordGroupHomeLink(String keyword, int position) {

            }
        });

        // Copied once at initialisation, like the barrage settings.
        sticker_view.parent_activity = parent_activity;
        sticker_view.source_type = "expression";
        sticker_view.speed_mode = "fastrun-speed";
    }

    /**
     * Only the key and parent_activity are passed to the dictionary screen; seq and page are not
     * used.
     */
    public void clickGoToDict(String expression_key, int seq, int page) {
        SPViewUtil.openNetworkDictActivity(parent_activity, expression_key);
    }
    /********************WordSticker View end********************/


    /********************Title & Button Area Handle begin********************/
    public int group_seq = -1;
    /**
     * seq is relative to seq_start. The key is read from expression_list, not from the outline, so
     * the two lists are taken to share positions. Out of range leaves the key empty.
     */
    public void analyzeExpressionkey(int seq){
        expression_key = "";
        if(MyUtil.isValidListAndSeqByString(expression_list,seq_start + seq)){
            expression_key = SPStringUtil.checkNull(expression_list.get(seq_start+seq));
        }
    }
    /**
     * current is the 1-based absolute position, or 0 when out of range. For example, seq_start 4,
     * seq 2 and 20 words give the prefix "（7/20）". source_type must be non-null, because equals is
     * called on it.
     */
    public void updateTitleArea(int seq){
        int current = 0;
        if(MyUtil.isValidListAndSeqByString(expression_list,seq_start + seq)){
            current = seq_start + seq + 1;
        }

        //"第N组"
        String group_show = "";
        // For story and root groups the label is either the bare group id or "第N组 id", where N =
        // group_seq + 1. Other source types show no group label.
        if (group_seq < 0) {
            if (source_type.equals("wordgroup-story")) {
                group_show = group_id;
            } else if (source_type.equals("wordgroup-root")) {
                group_show = group_id;
            }
        } else {
            if (source_type.equals("wordgroup-story")) {
                group_show = "第" + (group_seq + 1) + "组" + " " + group_id;
            } else if (source_type.equals("wordgroup-root")) {
                group_show = "第" + (group_seq + 1) + "组" + " " + group_id;
            }
        }

        //科目设置及简称
        String setting = ExamWordNavigationView.loadExamSubjectSetting();
        String subject_caption = SPStringUtil.checkNull(ExamWordNavigationView.loadExamSubjectSimpleCaption());

        //<科目><组号>
        String range = "";
        // The label prefix depends on the source type. Types other than story and root show only
        // the subject caption.
        if (source_type.equals("wordgroup-story")) {
            range = subject_caption + "小伙伴词 ";
        } else if (source_type.equals("wordgroup-root")) {
            range = subject_caption + "词源词根 ";
        } else {
            range = "" + subject_caption;
        }

        if (!SPStringUtil.isEmpty(group_show)) {
            range = range + group_show ;
        }

        //current word / all words
        if(expression_list == null || expression_list.size() == 0){
            String subtitle = "（" + "0/0" + "）";
            tv_range.setText(subtitle + range);
        }
        else {
            String subtitle = "（" + current + "/" + expression_list.size() + "）";
            tv_range.setText(subtitle + range);
        }

        //set bottom frequency
        WordCardView.updateFrequencyArea(tv_attr, expression_key, setting, subject_caption);

        //set fave/done icon
        updateDoneArea();

        //根据模式更新Title文字样式
        if (is_scroll_mode) {
            tv_range.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.TextColorOfBlack));
            tv_attr.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.TextColorOfBlack));
        } else {
            tv_range.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorGray));
            tv_attr.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorGray));
        }
    }

    //更新Done快捷键的状态
    public void updateDoneArea(){
        // Sets the focus, done and icon views from the stored state of expression_key. An empty
        // key is passed as is.
        ParagraphAreaAdapter.dealDoneArea(expression_key, iv_focus, iv_done,iv_icon);
    }

    //更新底部按钮：Barrage模式下“整体循环”和“速度”
    public void updateButtonAreaWhenBarrage(){
        // The labels mirror the barrage view's current cycle and speed state, so this runs after
        // every change to them.
        if(barrage_card_view == null) return;

        if (bn_left != null) {
            if (barrage_card_view.isOneCycleAnimation()) {
                bn_left.setText("单个循环");
            } else {
                bn_left.setText("整体循环");
            }
        }
        if (bn_right != null) {
            String text = SPStringUtil.checkNull(barrage_card_view.analyzeSpeedText());
            bn_right.setText(text);
        }
    }

    //更新底部按钮：Sticker模式下“整体循环”和“速度”
    public void updateButtonAreaWhenSticker(){
        // Same labelling as the barrage version, but it reads the sticker view's state.
        if(sticker_view == null) return;

        if (bn_left != null) {
            if (sticker_view.isOneCycleAnimation()) {
                bn_left.setText("单个循环");
            } else {
                bn_left.setText("整体循环");
            }
        }
        if (bn_right != null) {
            String text = SPStringUtil.checkNull(sticker_view.analyzeSpeedText());
            bn_right.setText(text);
        }
    }
    /********************Title & Button Area Handle end********************/


    /********************Audio Handle begin********************/
    public void updateAudioOnceManageEntity(String word, boolean is_never_endding) {
        // The entity is created on first use. Later calls stop the previous download and playback
        // before the list is replaced.
        if(audio_once_entity == null){
            initAudioManageEntity();
        }
        else{
            stopAudio();
        }

        audio_once_entity.is_audio_sample = false;
        audio_once_entity.is_never_endding = is_never_endding;
        audio_once_entity.updateEntity();

        // The same flag goes to both the entity and the list builder. Playback from paragraph 0
        // starts only when the built list is non-empty.
        audio_paragraph_list =  ExpressionHomeView.makeParagraphListAutoAudio(word,is_never_endding);
        audio_once_entity.paragraph_list = audio_paragraph_list;

        if(audio_paragraph_list != null && audio_paragraph_list.size() > 0){
            audio_once_entity.clickPlayOrPause(0);
        }
    }

    public void initAudioManageEntity() {
        // parent_activity is captured when the entity is created, so it must already be set at the
        // first audio update.
        audio_once_entity = new AudioManageNewEntity();
        audio_once_entity.parent_activity = parent_activity;
        audio_once_entity.setMyListener(new AudioManageNewEntity.onMyListener() {
            @Override
            public void onNotifyDataSetChangedByAudioManage() {

            }

            @Override
            public void onTimerHandler(int paragraph_seq) {
                // In sticker mode each audio timer tick resumes the sticker animation, unless the
                // image web view has set is_stop_animation.
                if (is_sticker_mode) {
                    if (sticker_view != null && !is_stop_animation) {
                        sticker_view.resumeMyAnimator();
                    }
                }
            }

            @Override
            public void onPosition(int current, int min, int max) {

            }

            @Override
            public boolean onNotifyCompleteAt(int paragraph_seq) {
                // Returns false only in sticker mode, when the sticker is not in one-cycle
                // animation and the last audio paragraph has completed. Every other case returns
                // true.
                boolean continue_call_resume_party = true;
                if (is_sticker_mode) {
                    if (sticker_view != null) {
                        if (sticker_view.isOneCycleAnimation()) {

                        }
                        else {
                            if (audio_paragraph_list != null && paragraph_seq == audio_paragraph_list.size() - 1) {
                                continue_call_resume_party = false;
                            }
                        }
                    }
                }
                return continue_call_resume_party;
            }

            @Override
            public void onNotifyStartHandleExampleAt(int paragraph_seq) {

            }

            @Override
            public void onFinishDownloadOneAudioFile(int paragraph_seq) {

            }

            @Override
            public void onStartDownloadOneAudioFile(int paragraph_seq) {

            }

            @Override
            public void onFailureDownloadOneAudioFile(int paragraph_seq) {

            }

            @Override
            public void onMemoryNotEnough() {

            }
        });
    }

    /**
     * Stops the download, then playback, then resets the entity's stats. It does nothing before
     * the first audio update has created the entity.
     */
    public void stopAudio() {
        if (audio_once_entity != null) {
            audio_once_entity.stopDownload();
            audio_once_entity.stopAudioPlay();
            audio_once_entity.statInit();
        }
    }
    /********************Audio Handle end********************/


    /********************Content Index View begin********************/
    private void updateContentIndexView(List<OutlineBean> index_list){
        // Callers must set is_content_index_view_visible first, or nothing is shown.
        if ( !is_content_index_view_visible) return;

        // The views and listener are set up once, when content_index_view is still null.
        // source_type is copied at that time, so later changes to it do not affect onLoadItemStat.
        if(content_index_view == null){
            rl_content_index = (RelativeLayout)findViewById(R.id.rl_content_index);
            bk_content_index = (RelativeLayout)findViewById(R.id.bk_content_index);
            bk_content_index.setClickable(true);
            bk_content_index.setOnClickListener(this);
            content_index_view = (ExpressionIndexView)findViewById(R.id.content_index_view);

            content_index_view.parent_activity = parent_activity;
            final Activity this_activity = parent_activity;
            final String source_type_final = SPStringUtil.checkNull(source_type);
            final boolean is_opened = PrivilegeEntity.isHasMemberPrivilege(SettingEntity.loadSubject());
            content_index_view.setOnMyListener(new ExpressionIndexView.onMyListener() {
                @Override
                public void onClickHide() {
                    hideContentIndexView();
                }

                @Override
                public void onClickSetting() {
                }

                @Override
                public void onClickItem(int seq, String key) {
                    // The seq from the index is passed to moveToHandle, which checks it against
                    // expression_list as an absolute position.
                    hideContentIndexView();
                    moveToHandle(seq);
                }

                @Override
                public String onLoadItemStat(int seq, String key) {
                    // The stat lookup key is prefixed with "wordgroup-" followed by the source
                    // type captured earlier.
                    String stat = SettingEntity.isOpenedByContentIndexStat(SettingEntity.loadSubject(),"wordgroup-" + source_type_final,key);
                    return stat;
                }
            });

        }

        // The selection is absolute, so it matches the index list built from the full
        // expression_list.
        content_index_view.seq_selected = seq_start + index_selected ;
        content_index_view.index_list = index_list;
        content_index_view.is_need_gap_top = false;
        content_index_view.is_need_gap_bottom = true;
        content_index_view.updateUI();
    }

    private void clickContentIndexView(){
        // The flag is set first because updateContentIndexView returns early while it is false.
        is_content_index_view_visible = true;

        // The index covers the whole of expression_list, not only the words from seq_start onward.
        List<OutlineBean> index_list = ExamGroupEntity.transformToOutlineList(expression_list,"");
        updateContentIndexView(index_list);
        if(rl_content_index != null){
            rl_content_index.setVisibility(VISIBLE);
        }
    }

    private void hideContentIndexView(){
        // Also refreshes the done icons, since a word may have been opened from the index.
        is_content_index_view_visible = false;
        if( rl_content_index != null){
            rl_content_index.setVisibility(GONE);
        }
        updateDoneArea();
    }
    /********************Content Index View end********************/


    /********************Response Bottom Button begin********************/
    private void cancelMyAnimtiaon() {
        // Only the barrage view is affected; a sticker view is left untouched.
        if (barrage_card_view != null) {
            barrage_card_view.cancelMyAnimator();
        }
    }

    private void resumeMyAnimation() {
        if (barrage_card_view != null) {
            barrage_card_view.resumeMyAnimator();
        }
    }

    /**
     * Does nothing until an outline exists, and a negative result from MyUtil.nextSeq also stops
     * here. A result of 0 does not just move to card 0: it calls moveToHandle(0), which resets
     * seq_start to 0 and reloads. Any other result becomes index_selected and redraws the current
     * mode.
     */
    public void nextHandle() {
        if(card_outline_list == null) {
            return;
        }

        int seq = MyUtil.nextSeq(index_selected, card_outline_list.size());
        if(seq < 0) return ;
        if (seq == 0) {
            moveToHandle(0);
            return ;
        }
        else{
            index_selected = seq;
        }

        if (is_scroll_mode) {
            updateWordBarrageView();
        }
        else if (is_sticker_mode){
            updateWordStickerView();
        }
        else{
            updateWordCardView();
        }
    }

    private void moveToHandle(int seq){
        // An invalid position shows a toast and leaves the state unchanged.
        if(!MyUtil.isValidListAndSeqByString(expression_list,seq)) {
            ToastUtil.show("操作未成功");
            return ;
        }

        seq_start = seq;
        index_selected = 0 ;

        // Only the outline is cleared, so triggerUpdateUI reloads nothing but the outline from the
        // new seq_start. When parent_activity is set, that reload runs on a new background thread.
        card_outline_list = null;
        triggerUpdateUI();
    }

    private void clickFocus(){
        // Toggles the focus mark of the current word for the current subject, then redraws the
        // icons.
        WordCardView.clickFocus(SettingEntity.loadSubject(), expression_key);
        updateDoneArea();
    }

    private void clickDone(){
        // Toggles the done mark of the current word, then redraws the icons.
        WordCardView.clickDoneIcon(SettingEntity.loadSubject(), expression_key);
        updateDoneArea();
    }

    private void clickSwitch(String mode) {
        // checkNull makes a null mode fall into the else branch. The launcher's two boolean
        // arguments are true,false for "barrage" and false,true for any other mode. The absolute
        // position is passed so the new screen opens on the same word.
        mode = SPStringUtil.checkNull(mode);
        if (mode.equals("barrage") || mode.equals("barrage")) {
            SPViewUtil.openWordGroupCardSingleActivity(parent_activity, group_id, expression_list,
                    paragraph_list, seq_start + index_selected, true, false, source_type);
        } else {
            SPViewUtil.openWordGroupCardSingleActivity(parent_activity, group_id, expression_list,
                    paragraph_list, seq_start + index_selected, false, true, source_type);
        }
    }

    private void clickSpeed() {
        // The barrage view is checked first; only when it is absent does the sticker view get the
        // click.
        if (barrage_card_view != null) {
            barrage_card_view.clickSpeed();
            updateButtonAreaWhenBarrage();
        } else if (sticker_view != null) {
            sticker_view.clickSpeed();
            updateButtonAreaWhenSticker();
        }
    }

    private void clickCycle() {
        if (barrage_card_view != null) {
            barrage_card_view.clickCycle();
            updateButtonAreaWhenBarrage();
        } else if (sticker_view != null) {
            sticker_view.clickCycle();
            updateButtonAreaWhenSticker();
        }
    }

    private void clickImage(){
        // With a barrage view this does nothing. With only a sticker view it just refreshes the
        // button labels.
        if (barrage_card_view != null) {
        } else if (sticker_view != null) {
            updateButtonAreaWhenSticker();
        }
    }

    private void updateWebView(String image_url) {
        // The views are looked up on the first call. If the layout has no rl_image_web, the method
        // returns without stopping the animation.
        if (rl_image_web == null) {
            rl_image_web = (RelativeLayout) findViewById(R.id.rl_image_web);
            image_web_view = (SPWebView) findViewById(R.id.image_web_view);

            tv_close_bottom = (TextView) findViewById(R.id.tv_close_bottom);
            tv_close_bottom.setOnClickListener(this);

            if (rl_image_web == null) return;
        }

        //sticker - cancel animation
        is_stop_animation = true;

        //show web
        rl_image_web.setVisibility(VISIBLE);
        image_web_view.updateUI(parent_activity,image_url);
    }

    private void hideWebView(){
        // Clearing is_stop_animation lets the audio timer resume the sticker animation again.
        if (rl_image_web == null) return;

        rl_image_web.setVisibility(GONE);
        is_stop_animation = false;
    }
    /********************Response Bottom Button end********************/



    /********************User Hand Back Key begin********************/
    public boolean handleWhenBackKeydown(){
        // Returns true only when the back key closed the content index. The image web view is not
        // closed here.
        boolean is_action = false;
        if(is_content_index_view_visible){
            hideContentIndexView();
            is_action = true;
        }
        return is_action;
    }
    /********************User Hand Back Key end********************/


    /********************点击响应 begin********************/
    @Override
    public void onClick(View v) {
        // Ids without a case are ignored, and any exception from a handler is logged.
        try {
            switch (v.getId()) {
                case R.id.bn_left:  //整组/单卡循环
                    clickCycle();
                    break;
                case R.id.bn_right:  //speed
                    clickSpeed();
                    break;
                case R.id.bn_more:  //更多
                    clickContentIndexView();
                    break;
                case R.id.bk_content_index:  //内容索引：背景蒙版
                    hideContentIndexView();
                    break;
                case R.id.iv_focus:
                    clickFocus();
                    break;
                case R.id.iv_done:
                    clickDone();
                    break;
                case R.id.tv_close_bottom:
                    hideWebView();
                    break;
            }
        } catch (Exception e) {
            LogUtil.printError(e.toString());
        }
    }
    /********************点击响应 end********************/


    /********************Sticker Timer Handler begin********************/
    static class MyHandler extends Handler {
        private WordGroupCardSingleView entity;
        public MyHandler(WordGroupCardSingleView word_card_single_view){
            entity = word_card_single_view;
        }
        @Override
        public void handleMessage(Message msg){
            try{
                if(entity != null){
                    entity.triggerTimerHandler();
                    sendEmptyMessageDelayed(0, 1000);
                }
            }
            catch (Exception e){
                LogUtil.printError(e.toString());
            }
        }
    }

    public void startTimer() {
        // Starts only in sticker mode and only once; is_timer_already_start blocks a second start.
        if (!is_timer_already_start && is_sticker_mode) {
            startMyHandler();
        }
    }

    public void stopTimer() {
        if (is_timer_already_start && is_sticker_mode) {
            stopMyHandler();
        }
    }

    private void startMyHandler() {
        try {
            // The handler is created once and reused across pause and resume.
            if (myHandler == null) {
                myHandler = new MyHandler(this);
            }

            // Skips posting when a message is already queued, so resuming never runs two loops at
            // once.
            if (!myHandler.hasMessages(0)) {
                myHandler.sendEmptyMessageDelayed(0, gapOfTimer);
            }
            is_timer_already_start = true;
        } catch (Exception e) {
            LogUtil.printError(e.toString());
        }
    }

    /**
     * Removes the queued tick and any other queued callbacks. Clearing the flag afterwards lets
     * startTimer start the loop again.
     */
    public void stopMyHandler(){
        try {
            if (myHandler != null) {
                myHandler.removeMessages(0);
            }

            if (myHandler != null) {
                myHandler.removeCallbacksAndMessages(null);
            }
            is_timer_already_start = false;
        } catch (Exception e) {
            LogUtil.printError(e.toString());
        }
    }

    /**
     * Errors are logged here so that MyHandler still schedules the next tick.
     */
    private void triggerTimerHandler(){
        try {
            timerHandler();
        } catch (Exception e) {
            LogUtil.printError(e.toString());
        }
    }

    private void timerHandler() {
        // Does nothing until the first audio update has created the entity. Once all audio has
        // finished, nextHandle advances, and nextHandle's redraw starts the next word's audio.
        if(audio_once_entity == null) return ;

        if (audio_once_entity.isAllPlayComplete()) {
            //next
            nextHandle();
        }
    }
    /********************Sticker Timer Handler end********************/


    /********************生命周期函数 begin********************/
    public void onPause(){
        // Stops audio and the sticker timer, then passes the pause to whichever child views exist.
        stopAudio();
        if(is_sticker_mode){
            stopTimer();
        }
        if(barrage_card_view != null){
            barrage_card_view.onPause();
        }
        if(sticker_view != null){
            sticker_view.onPause();
        }
    }

    public void onResume(){
        // Redraws the focus/done icons from stored state, then restarts the sticker timer and
        // resumes the child views.
        updateDoneArea();
        if(is_sticker_mode){
            startTimer();
        }
        if(barrage_card_view != null){
            barrage_card_view.onResume();
        }
        if(sticker_view != null){
            sticker_view.onResume();
        }
    }

    public void onDestroy(){
        // Passes destroy only to the child views that were created.
        if(barrage_card_view != null){
            barrage_card_view.onDestroy();
        }
        if(sticker_view != null){
            sticker_view.onDestroy();
        }
    }
    /********************生命周期函数 end********************/
}
