/*
 * Shows a book section's oral-practice sentences as swipeable cards or, in scroll mode, as an
 * auto-advancing barrage view, each card holding a sentence with its example lines attached.
 * triggerUpdateUI inflates the layout once and then calls updateData, which loads the section on a
 * worker thread (threadUpdateData) and renders on the UI thread through updateUI. The section's
 * paragraphs become profile_list, the full list used for progress; card_outline_list is the copy
 * from seq_start onward that the user actually pages through. Both views ask loadItemData for card
 * bodies, and card changes drive the title, done icons and an AudioManageNewEntity that plays the
 * current card's example lines.
 */
package com.zalrezo.langpool.ui.language.book;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.bean.BookSectionMapBean;
import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.bean.ParagraphBean;
import com.zalrezo.langpool.data.Constants;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.data.language.AudioManageNewEntity;
import com.zalrezo.langpool.data.language.BookIndexLibrary;
import com.zalrezo.langpool.data.language.BookSectionEntity;
import com.zalrezo.langpool.data.language.SPLanguageUtil;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.card.CardItemAdapter;
import com.zalrezo.langpool.ui.common.card.CardItemView;
import com.zalrezo.langpool.ui.common.card.CardSlidePanel;
import com.zalrezo.langpool.ui.common.material.MaterialUnitActivity;
import com.zalrezo.langpool.ui.common.paragraph.ParagraphAreaView;
import com.zalrezo.langpool.ui.language.tool.BarrageCommonView;
import com.zalrezo.langpool.ui.language.tool.ContentIndexView;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;
import com.zalrezo.langpool.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class SectionOralCardView extends RelativeLayout implements View.OnClickListener {
    public Activity parent_activity;  //源宿母主窗口对象
    public String exam_subject;  //exam subject
    /**
     * Absolute position in profile_list of the first card in card_outline_list; card indexes are
     * relative to it, so absolute position = seq_start + index.
     */
    private int seq_start=0;

    /**
     * Created lazily by updateAudioOnceManageEntityHandler and reused for every card; stopAudio
     * halts it between cards.
     */
    private AudioManageNewEntity audio_once_entity;

    RelativeLayout rl_head;
    private TextView tv_attr;  //属性
    private RelativeLayout rl_attr;

    private BarrageCommonView barrage_card_view;
    /**
     * Objectid of the card currently shown, or empty when no card is valid; updateDoneArea reads
     * it to choose the done icons.
     */
    private String sentence_selected;
    /**
     * Index of the current card within card_outline_list, not within profile_list.
     */
    private int index_selected;

    public String section_id;
    private String range_setting;
    public String subject_selected;
    private String oral_level;
    public String range_selected ;
    private String section_key;
    private String section_caption_full;
    private String section_caption_simple;
    /**
     * Taken from the loaded BookSectionEntity in threadUpdateData.
     */
    public List<BookSectionMapBean> section_mapping_list;

    /**
     * Cards built from profile_list starting at seq_start; threadUpdateData only rebuilds it while
     * it is null.
     */
    private List<OutlineBean> card_outline_list;  //外框列表
    /**
     * Every sentence of the section, independent of seq_start; used for the progress total, the
     * content index and jumps.
     */
    private List<OutlineBean> profile_list;
    private BookSectionEntity section_entity;

    TextView tv_range;
    TextView tv_range_bk;
    private RelativeLayout bk_content_index;
    private RelativeLayout rl_content_index;
    public ContentIndexView content_index_view;
    /**
     * True while the content index overlay is open; handleWhenBackKeydown and
     * updateContentIndexView check it.
     */
    private boolean is_content_index_view_visible;

    private LinearLayout ll_card_panel;
    private CardSlidePanel card_panel;

    private String range_caption="";
    /**
     * Chooses barrage mode over card-panel mode; initUI reads it once to set visibility, so it
     * must be set before the first triggerUpdateUI.
     */
    public boolean is_scroll_mode = false;

    private Button bn_more;
    private Button bn_left;
    private Button bn_right;
    RelativeLayout rl_range;

    private RelativeLayout rl_barrage_area;
    private RelativeLayout rl_focus;
    private RelativeLayout rl_donetext;
    private RelativeLayout rl_icon;

    private ImageView iv_focus;
    private ImageView iv_donetext;
    private ImageView iv_icon;

    /**
     * Kept so the card panel's show and vanish callbacks stay attached to this view.
     */
    private CardSlidePanel.CardSwitchListener cardSwitchListener;

    public SectionOralCardView(Context context) {
        super(context);
    }

    public SectionOralCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SectionOralCardView(Context cn ,  AttributeSet attrs,int defStyleAttr){
        super (cn,  attrs, defStyleAttr);
    }

    /**
     * Entry point: the first call inflates the layout, every call reloads the data; exceptions are
     * only printed.
     */
    public void triggerUpdateUI(){
        try {
            if (bn_more==null){
                initUI();
            }
            updateData();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

   /**
    * bn_more doubles as the "already inflated" marker, so repeated calls return early and views
    * are never inflated twice.
    */
   public void initUI(){
        if (bn_more!=null){
            return;
        }
        // Inflates into this view itself, so the findViewById calls below resolve children of this
        // layout.
        LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.common_card_view_with_bk, this);

        //卡片面板
        ll_card_panel=(LinearLayout)findViewById(R.id.ll_card_panel) ;
        // Card panel and barrage area are mutually exclusive: scroll mode hides the panel and
        // shows the barrage area, and the opposite otherwise.
        if (is_scroll_mode){
            ll_card_panel.setVisibility(View.GONE);
        }else{
            ll_card_panel.setVisibility(View.VISIBLE);
        }

        rl_barrage_area=(RelativeLayout)findViewById(R.id.rl_barrage_area);
        if (is_scroll_mode){
            rl_barrage_area.setVisibility(View.VISIBLE);
        }else{
            rl_barrage_area.setVisibility(View.GONE);
        }

        //公共
        rl_range=(RelativeLayout)findViewById(R.id.rl_range);
        tv_range=(TextView) findViewById(R.id.tv_range);  //显示当前卡片的顺序号
        tv_range_bk=(TextView) findViewById(R.id.tv_range_bk);
        rl_attr=(RelativeLayout) findViewById(R.id.rl_attr);
        tv_attr=(TextView) findViewById(R.id.tv_attr);
        rl_attr.setVisibility(View.VISIBLE);

        rl_focus=(RelativeLayout)findViewById(R.id.rl_focus);
        iv_focus=(ImageView)findViewById(R.id.iv_focus);
        iv_focus.setOnClickListener(this);
        rl_focus.setVisibility(View.GONE);

        rl_donetext = (RelativeLayout)findViewById(R.id.rl_donetext);
        iv_donetext = (ImageView)findViewById(R.id.iv_donetext);
        iv_donetext.setOnClickListener(this);

        rl_icon=(RelativeLayout)findViewById(R.id.rl_icon);
        iv_icon=(ImageView)findViewById(R.id.iv_icon);

        ///按钮部分
        bn_more = ( Button)findViewById(R.id.bn_more);
        bn_more.setOnClickListener(this);
        bn_left = ( Button)findViewById(R.id.bn_left);
        bn_left.setOnClickListener(this);
        bn_right = ( Button)findViewById(R.id.bn_right);
        bn_right.setOnClickListener(this);
       // The cycle and speed buttons only act on the barrage view, so they are shown only in
       // scroll mode.
       if (is_scroll_mode){
           bn_left.setVisibility(View.VISIBLE);
           bn_right.setVisibility(View.VISIBLE);
       }else{
           bn_left.setVisibility(View.GONE);
           bn_right.setVisibility(View.GONE);
       }
    }

    /**
     * Renders whichever mode is active; errors are logged so a failed render leaves the view as it
     * was.
     */
    public void updateUI(){
        try {
            if (is_scroll_mode){
                updateBarrageCardView();
            }else{
                updateSectionOralCardView();
            }
        }catch (Exception e){
            LogUtil.printError(e.toString());
        }
    }

    /**
     * Without a parent activity there is no way to post back to the UI thread, so it only redraws
     * with the data already held.
     */
    public void updateData(){
        if (parent_activity==null){
            updateUI();
            return;
        }
        // Section loading runs off the UI thread; the view fields it sets are then read by
        // updateUI once it is posted back.
        new Thread(){
            @Override
            public void run() {
                try {
                    threadUpdateData();
                } catch (Exception e) {
                    LogUtil.printError(e);
                }
                // Runs even when threadUpdateData threw, so the UI still refreshes with whatever
                // fields were set before the failure.
                parent_activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateUI();
                    }
                });
            }
        }.start();
    }

    /**
     * Loads the section entity and rebuilds profile_list; card_outline_list is rebuilt only when a
     * caller has cleared it, as moveToHandle does.
     */
    private void threadUpdateData(){
        // With no section id nothing is loaded and all earlier data stays in place.
        if (section_id==null){
            return;
        }
        section_key=SPStringUtil.checkNull(BookIndexLibrary.keyFromSectionID(SettingEntity.loadSubject(), section_id));
        range_setting = SPStringUtil.checkNull(SectionHomeActivity.analyzeRangeSetting());
        oral_level = SPStringUtil.checkNull(SectionHomeActivity.analyzeOralSetting());

        if (section_entity==null){
            section_entity = new BookSectionEntity();
        }
        // When the range setting equals the literal "口", an empty string is passed instead of
        // exam_subject, so the section is loaded without an exam-subject filter.
        if (range_setting.equals("口")){
            section_entity . paramInit("chinese-english", section_id, oral_level, "","");
        }else{
            section_entity . paramInit("chinese-english", section_id, oral_level, exam_subject,"");
        }
        // Must run after paramInit; mapping_list, section_title_full and
        // paragraph_list_by_oral_all are read from the entity afterwards.
        section_entity.loadSectionData();
        section_mapping_list = section_entity.mapping_list;

        section_caption_full = section_entity.section_title_full;
        section_caption_simple = SPLanguageUtil.analyzeFirstPartOfBookIndexCaptionByUIMode(section_caption_full);

        //profile list为section中所有内容的列表，用于计算进度等
        profile_list = analyzeProfileList();
        //外框列表是真正用户看到的卡片集合。
        if (card_outline_list==null) {
            // Depends on profile_list having been rebuilt just above, because makeOutlineList
            // copies from it.
            card_outline_list = makeOutlineList();
        }
    }

    /**
     * Always returns a non-null list, empty when the entity or its oral paragraph list is missing.
     */
    public List<OutlineBean> analyzeProfileList(){
        List<OutlineBean> list = new ArrayList<>();
        if (section_entity==null){
            return list;
        }
        if (section_entity.paragraph_list_by_oral_all==null){
            return list;
        }
        analyzeProfileListBySentence(list, section_entity.paragraph_list_by_oral_all);
        return list;
    }

    //这里只创建外框列表，外框列表只包含内容概要。
    public List<OutlineBean> makeOutlineList(){
        // Returns null rather than an empty list when profile_list is missing or seq_start is not
        // a valid position in it.
        List<OutlineBean> selected_list = new ArrayList<>();
        if (profile_list ==null || MyUtil.isValidListAndSeqByOutline(profile_list,seq_start)==false){
            return null;
        }
        int size = profile_list.size();
        int local_seq=0;
        // Copies from seq_start to the end, e.g. seq_start 3 in a 10-item profile gives 7 cards
        // with seq "0" to "6".
        for (int i = seq_start; i < size; i++) {
            OutlineBean op_bean = profile_list.get(i);
            if (op_bean==null){
                continue;
            }
            OutlineBean bean = new OutlineBean();
            bean.setSectionkey(SPStringUtil.checkNull(section_key));
            bean.setSectionid(SPStringUtil.checkNull(section_id));
            bean.caption = SPStringUtil.checkNull(op_bean.getObjectid());
            bean.objectid = SPStringUtil.checkNull(op_bean.getObjectid());
            bean.desc = SPStringUtil.checkNull(op_bean.getDesc());
            // Numbering is relative to the card list and skips null profile entries, so it can
            // differ from the absolute position.
            bean.seq = local_seq+"";
            bean.format = "translationY-large";
            selected_list.add(bean);
            local_seq++;
        }
        return selected_list;
    }

    //中文行新建条目，其后的例句行追加到该条目的desc中
    private void analyzeProfileListBySentence(List<OutlineBean> list, List<ParagraphBean> list_passion)
    {
        // Appends into the caller's list; a null or empty paragraph list adds nothing.
        if (list == null || list_passion == null||list_passion.size()==0){
            return;
        }
        //暂存
        OutlineBean last_bean = null;
        // Counts only "chnline" paragraphs, so each profile item's seq is its sentence number.
        int seq = 0;

        for (int i = 0; i < list_passion.size(); i++) {
            ParagraphBean para = list_passion.get(i);
            if (para==null){
                continue;
            }
            String type = SPStringUtil.checkNull(para.getType());
            // A "chnline" starts a new item whose caption and objectid are the text before any
            // "--" and then before any "##".
            if (type.equals("chnline")){    //遇到语句，新建一个OutlineBean实例
                OutlineBean now_bean = new OutlineBean();
                String text = SPStringUtil.checkNull(para.getText());
                text = SPLanguageUtil.adjustCharacter(text);
                // Cutting at "--" before "##" means, for "a##b--c", the first cut leaves "a##b"
                // and the second leaves "a".
                text = SPStringUtil.analyzeFirstStringPart(text, "--");
                text = SPStringUtil.checkNull(SPStringUtil.analyzeFirstStringPart(text, "##"));
                now_bean.setObjectid(text);
                now_bean.setCaption(text);
                now_bean.setSeq("" + seq);
                seq++;
                list.add(now_bean);
                last_bean = now_bean;
            }else if (type.equals("example")||type.equals("iexamplev")){        //遇到Engline类型的语句行
                // Example lines that appear before the first "chnline" have no item to attach to
                // and are dropped.
                if (last_bean==null){
                    continue;
                }
                String text = SPStringUtil.checkNull(para.getText());
                text = SPLanguageUtil.adjustCharacter(text);
                text = SPStringUtil.analyzeFirstStringPart(text, "--");
                text = SPStringUtil.analyzeFirstStringPart(text, "##");
                String old = SPStringUtil.checkNull(last_bean.getDesc());
                old = SPLanguageUtil.adjustCharacter(old);
                // Example lines are joined with "]]", e.g. lines x then y under one sentence give
                // desc "x]]y".
                if (!SPStringUtil.isEmpty(old)){
                    text = old+ "]]"+text;
                }
                last_bean.setDesc(SPStringUtil.checkNull(text));
            }
        }
    }

    /**
     * Builds a card body from the card's desc: one "engsentence" paragraph per non-empty line,
     * then a trailing link paragraph; returns null when the index is invalid or desc is empty.
     */
    private List<ParagraphBean> loadItemData(String user_key, int subitem_seq){
        if (MyUtil.isValidListAndSeqByOutline(card_outline_list, subitem_seq)==false){
            return null;
        }
        OutlineBean bean = card_outline_list.get(subitem_seq);
        if (bean==null){
            return null;
        }
        String desc = SPStringUtil.checkNull(bean.getDesc());
        desc = SPLanguageUtil.adjustCharacter(desc);
        if (SPStringUtil.isEmpty(desc)){
            return null;
        }
        // The desc built by analyzeProfileListBySentence is turned back into separate lines here.
        List<String> text_list = SPStringUtil.stringToList(desc);
        if (text_list==null || text_list.size()==0){
            return null;
        }
        List<ParagraphBean> result_list = new ArrayList<>();
        for (int i = 0; i < text_list.size(); i++) {
            String text = SPStringUtil.checkNull(text_list.get(i));
            if (SPStringUtil.isEmpty(text)){
                continue;
            }
            ParagraphBean para = new ParagraphBean();
            para.setType("engsentence");
            para.setText(text);
            result_list.add(para);
        }

        // Carries section key and id so a tap on this last paragraph can open the section home
        // page.
        ParagraphBean para = new ParagraphBean();
        para.setType("sectionhome-link");
        para.setSectionkey(section_key);
        para.setSectionid(section_id);
        result_list.add(para);
        return result_list;
    }

    //---------图片墙模式下的卡片，整体加载。---------------------------------
    public void updateSectionOralCardView(){
        // Lazily attaches the panel; if it still is null, because the layout lacks it, nothing is
        // drawn.
        if (card_panel==null){
            initSectionCardView();
            if (card_panel==null){
                return;
            }
        }
        // The whole card list goes to the panel at once, and the title starts at the first card.
        card_panel.updateUI(card_outline_list);
        updateTitleArea(0);
    }

    /**
     * Wires the panel's callbacks once; the null check at the top keeps listeners from being
     * installed twice.
     */
    public void initSectionCardView(){
        if (card_panel!=null){
            return;
        }

        card_panel = (CardSlidePanel)findViewById(R.id.card_panel);

        // Index passed to these callbacks is the position within card_outline_list.
        cardSwitchListener = new CardSlidePanel.CardSwitchListener() {
            @Override
            public void onShow(int index) {
                // A valid index becomes the current card; the audio from the previous card is
                // stopped on every switch.
                if (card_outline_list!=null && index < card_outline_list.size()){
                    index_selected = index;
                    updateTitleArea(index);
                    if (rl_attr!=null) {
                        rl_attr.setVisibility(View.VISIBLE);
                    }
                    stopAudio();
                }else{
                    // An index at or past the end of the list hides the attribute area and the
                    // done icon.
                    if (rl_attr!=null) {
                        rl_attr.setVisibility(View.GONE);
                    }
                    if (iv_icon!=null){
                        iv_icon.setVisibility(View.GONE);
                    }
                    stopAudio();
                }
            }

            @Override
            public void onCardVanish(int index,int which) {
                // Both swipe directions record the vanished card under the "sentence-chn" module,
                // then the done icons are refreshed.
                if (which==0){
                    SectionCardView.slideDone(card_outline_list, index, which, "sentence-chn");
                }else{
                    SectionCardView.slideDone(card_outline_list, index, which, "sentence-chn");
                }
                updateDoneArea();
            }

            @Override
            public void onItemClick(View cardItem, int index) {
            }
        };
        card_panel.setCardSwitchListener(cardSwitchListener);

        // Item taps open section home, hints play the card's audio, switch opens the separate card
        // activity, and card bodies come from loadItemData.
        card_panel.setOnMyListener(new CardItemView.onMyListener() {
            @Override
            public void onClickItem(String key, int position) {
                SectionExpressionCardView.clickSectionHomeLink(parent_activity, card_outline_list, position,0, SectionHomeView.SectionHome_OralSentence_Page);
            }

            @Override
            public void onClickHint(String key, int position) {
                // Passing true marks playback as never ending.
                updateAudioOnceManageEntity(position, true);
            }

            @Override
            public void onClickSwitch(String key, int position, String text) {
                clickSwitch();
            }

            @Override
            public List<ParagraphBean> onLoadItemData(String user_key, int position) {
                return loadItemData(user_key,position);
            }
        });

        // Only the section-home link has an action here; the other book-section callbacks are
        // empty.
        card_panel.setOnBookSectionListener(new CardItemAdapter.onBookSectionListener() {
            @Override
            public void onClickSectionExpressionCard(String key1, String key2) {
            }

            @Override
            public void onClickSectionOralCard(String key, String value) {
            }

            @Override
            public void onClickSectionHomeLink(int subitem_seq) {
                SectionExpressionCardView.clickSectionHomeLink(parent_activity, card_outline_list, subitem_seq,0, SectionHomeView.SectionHome_OralSentence_Page);
            }

            @Override
            public void onClickSectionCardLink(int position) {
            }
        });
        card_panel.source_type="section-oral-card";
    }

    //---------Barrage模式下的卡片，逐个加载---------------------------------
    public void updateBarrageCardView(){
        // Lazily attaches the barrage view; a null result means nothing can be drawn.
        if (barrage_card_view==null){
            initBarrageCardView();
            if (barrage_card_view==null){
                return;
            }
        }

        // Title and buttons are refreshed before the card so they match index_selected.
        updateTitleArea(index_selected);       //根据新数据更新标题区域的进度数字。
        updateButtonArea();

        OutlineBean item_bean = null;
        // An empty or null list passes a null bean to the barrage view.
        if(card_outline_list!=null&& card_outline_list.size()>0){       //当前list的大小不能为0
            item_bean = card_outline_list.get(index_selected);
        }
        barrage_card_view.updateUI(item_bean);

        // Each card shown in barrage mode starts its own audio playback.
        updateAudioOnceManageEntity(index_selected, true);
    }

    /**
     * Installs the barrage listeners once and copies the parent activity and source type into the
     * view.
     */
    public void initBarrageCardView(){
        if (barrage_card_view!=null){
            return;
        }

        barrage_card_view = (BarrageCommonView)findViewById(R.id.barrage_card_view);
        // Same item and body handling as the card panel, plus onAnimationEnd driving automatic
        // advance.
        barrage_card_view.setOnMyListener(new BarrageCommonView.onMyListener() {
            @Override
            public void onClickItem(String key, int position) {
                SectionExpressionCardView.clickSectionHomeLink(parent_activity, card_outline_list, position,0, SectionHomeView.SectionHome_OralSentence_Page);
            }

            @Override
            public List<ParagraphBean> onLoadItemData(String user_key, int position) {
                return loadItemData(user_key,position);
            }

            @Override
            public void onAnimationEnd() {
                // Each finished animation moves to the next card, which renders and animates
                // again, forming the auto-play loop.
                nextHandle();
            }
        });

        barrage_card_view.setOnBookSectionListener(new CardItemAdapter.onBookSectionListener() {
            @Override
            public void onClickSectionExpressionCard(String key1, String key2) {
            }

            @Override
            public void onClickSectionOralCard(String key, String value) {
            }

            @Override
            public void onClickSectionHomeLink(int subitem_seq) {
                SectionExpressionCardView.clickSectionHomeLink(parent_activity, card_outline_list, subitem_seq,0, SectionHomeView.SectionHome_OralSentence_Page);
            }

            @Override
            public void onClickSectionCardLink(int position) {
            }
        });

        barrage_card_view.parent_activity=parent_activity;
        barrage_card_view.source_type="section-oral-card";
        // Starting speed; clickSpeed changes it later and updateButtonArea shows the current
        // label.
        barrage_card_view.speed_mode="fastrun-speed";
    }
    //---------------------------------------------------------------------
    //更新标题，阅读进度。
    public void updateTitleArea(int subitem_seq){
        // Stays 0 when the absolute position is out of range, so the title then reads "0/total".
        int real_seq = 0;
        // Shown number is 1-based and absolute, e.g. seq_start 3 and card 2 in a 10-item profile
        // give "6/10".
        if (MyUtil.isValidListAndSeqByOutline(profile_list, seq_start+ subitem_seq)){
            real_seq = seq_start+ subitem_seq + 1;
        }

        String title_seq = real_seq+"";
        // The total is the full profile size, not the card list size, so progress counts the whole
        // section.
        if (profile_list==null || profile_list.size() == 0) {
            title_seq = title_seq + "/" + "0";
        } else {
            title_seq = title_seq + "/" + profile_list.size();
        }
        if (!SPStringUtil.isEmpty(section_caption_simple)) {
            tv_range.setText(title_seq  + "（口语句子 " + section_caption_simple + "）");
        } else{
            tv_range.setText(title_seq + "（口语句子 " +  "）");
        }

        // sentence_selected follows the card at subitem_seq, and an invalid index clears it.
        OutlineBean bean = null;
        if (MyUtil.isValidListAndSeqByOutline(card_outline_list, subitem_seq)){
            bean = card_outline_list.get(subitem_seq);
        }
        if (bean!=null){
            sentence_selected = SPStringUtil.checkNull(bean.getObjectid());
        }else{
            sentence_selected = "";
        }
        // Done icons depend on sentence_selected, so they are refreshed after it changes.
        updateDoneArea();
    }

    /**
     * With no current sentence both icons are hidden; otherwise the done state saved under
     * "sentence-chn" selects the done or waiting image, and the corner icon is shown only when
     * done.
     */
    public void updateDoneArea(){
        //完成状态
        if (SPStringUtil.isEmpty(sentence_selected)){
            iv_donetext.setVisibility(View.GONE);
            iv_icon.setVisibility(View.GONE);
        }else{
            iv_donetext.setVisibility(View.VISIBLE);

            if (SectionCardView.isDone("sentence-chn", sentence_selected)){
                SPViewUtil.loadImageBackgroundWithConfig(iv_donetext, "", R.mipmap.icon_word_done);
                SPViewUtil.loadImageBackgroundWithConfig(iv_icon, "", R.mipmap.done);
                iv_icon.setVisibility(View.VISIBLE);
            }else{
                SPViewUtil.loadImageBackgroundWithConfig(iv_donetext, "", R.mipmap.icon_word_done_wait_graybk);
                iv_icon.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Labels reflect the barrage view's state, so this must be called after each cycle or speed
     * change.
     */
    public void updateButtonArea(){
        if (barrage_card_view==null){
            return;
        }
        if (bn_left!=null){
            // The left button shows one of two labels depending on whether the barrage view cycles
            // a single card.
            if (barrage_card_view.isOneCycleAnimation()){
                bn_left.setText("单个循环");
            }else{
                bn_left.setText("整体循环");
            }
        }

        // The speed label is read from the barrage view rather than stored here.
        if (bn_right!=null) {
            String label = SPStringUtil.checkNull(barrage_card_view.analyzeSpeedText());
            bn_right.setText(label);
        }
    }

    //--------------音频管理者相关函数--------------------------------------------------
    //更新音频管理者并自动播放音频。
    public void updateAudioOnceManageEntity(int subitem_seq, boolean is_never_endding){
        // Playback errors are only logged, so a failed audio start does not interrupt card
        // switching.
        try{
            updateAudioOnceManageEntityHandler(subitem_seq, is_never_endding);
        }catch (Exception e){
            LogUtil.print(e.toString());
        }
    }

    /**
     * Reuses one audio entity: the first call creates it bound to the parent activity, later calls
     * stop the current playback first.
     */
    public void updateAudioOnceManageEntityHandler(int subitem_seq, boolean is_never_endding){
        if (audio_once_entity==null){
            audio_once_entity = new AudioManageNewEntity();
            audio_once_entity.parent_activity = parent_activity;
        }else{
            // Stopping before reloading prevents the previous card's lines from continuing over
            // the new ones.
            stopAudio();
        }
        // Flags are set before updateEntity so it sees the current settings.
        audio_once_entity.is_audio_sample=false;
        audio_once_entity.is_never_endding = is_never_endding;
        audio_once_entity.updateEntity();

        List<ParagraphBean> paragraph_list = makeAudioOnceParagraph(card_outline_list,subitem_seq);
        audio_once_entity.paragraph_list = paragraph_list;
        // Playback starts at the first paragraph only when there is something to play.
        if (paragraph_list!=null&& paragraph_list.size()>0){
            audio_once_entity.clickPlayOrPause(0);
        }
    }

    /**
     * Stops any download, then playback, then resets the entity's state; does nothing before the
     * entity exists.
     */
    public void stopAudio(){
        if (audio_once_entity!=null){
            audio_once_entity.stopDownload();
            audio_once_entity.stopAudioPlay();
            audio_once_entity.statInit();
        }
    }

    //生成音频单次播放的list
    private static List<ParagraphBean> makeAudioOnceParagraph(List<OutlineBean> outline_list, int subitem_seq) {
        // Returns null for an invalid index, a null bean or an empty desc; the caller then plays
        // nothing.
        if (MyUtil.isValidListAndSeqByOutline(outline_list, subitem_seq)==false){
            return null;
        }
        OutlineBean bean = outline_list.get(subitem_seq);
        if (bean==null){
            return null;
        }
        String desc = SPStringUtil.checkNull(bean.getDesc());
        desc = SPLanguageUtil.adjustCharacter(desc);
        if (SPStringUtil.isEmpty(desc)){
            return null;
        }
        List<String> text_list = SPStringUtil.stringToList(desc);
        if (text_list==null || text_list.size()==0){
            return null;
        }
        // Each non-empty desc line becomes an "iexamplev" paragraph so it is treated as an audio
        // line.
        List<ParagraphBean> result_list = new ArrayList<>();
        for (int i = 0; i < text_list.size(); i++) {
            String text = SPStringUtil.checkNull(text_list.get(i));
            if (SPStringUtil.isEmpty(text)){
                continue;
            }
            ParagraphBean para = new ParagraphBean();
            para.setType("iexamplev");
            para.setText(text);
            result_list.add(para);
        }

       // A heartbeat sound paragraph is always added last, so even a desc whose lines are all
       // empty yields a one-item list that plays.
       ParagraphBean heartbeat = new ParagraphBean();
       heartbeat.setType("iexamplev");
       heartbeat.setText(Constants.K_SP_Sound_Hearbeat_Name);
       result_list.add(heartbeat);

        // The list is post-processed for audio text and paragraph types before the audio entity
        // receives it.
        SPLanguageUtil.analyzeAllAudioTextInList(result_list);
        ParagraphAreaView.checkParagraphListType(result_list);
        return result_list;
    }

    //--------------索引目录部分-----------------------------------------------------
    private void updateContentIndexView(List<OutlineBean> index_list){
        // Does nothing while the overlay is closed, so only clickContentIndexView opens and fills
        // it.
        if (!is_content_index_view_visible){
            return;
        }
        // The overlay views and listener are looked up and attached once, on first open.
        if (content_index_view==null){
            rl_content_index=(RelativeLayout) findViewById(R.id.rl_content_index);
            bk_content_index=(RelativeLayout) findViewById(R.id.bk_content_index);
            bk_content_index.setClickable(true);
            bk_content_index.setOnClickListener(this);

            content_index_view = (ContentIndexView)findViewById(R.id.content_index_view);
            content_index_view.parent_activity=parent_activity;
            content_index_view.setOnMyListener(new ContentIndexView.onMyListener() {
                @Override
                public void onClickHide() {
                    hideContentIndexView();
                }

                @Override
                public void onClickSetting() {
                }

                @Override
                public String onLoadItemStat(int subitem_seq, String item_key) {
                    return "";
                }

                @Override
                public void onClickItem(int seq, int subitem_seq, String item_key) {
                    cancelMyAnimtiaon();
                    hideContentIndexView();
                    moveToHandle(subitem_seq);
                }
            });
        }
        // The index highlights the absolute position, seq_start plus the current card.
        content_index_view.content_seq_selected=seq_start+ index_selected;
        content_index_view.index_list=index_list;
        content_index_view.is_need_gap_top=false;
        content_index_view.is_need_gap_bottom=true;
        content_index_view.is_need_lefticon=false;
        content_index_view.is_need_rightbutton=true;
        content_index_view.source_type="section-oral-card";
        content_index_view.done_module = done_module;
        content_index_view.updateUI();
    }

    /**
     * Opens the index built from the full profile_list, so any sentence in the section can be
     * chosen.
     */
    private void clickContentIndexView(){
        is_content_index_view_visible=true;
        // The index list is regenerated from profile_list on every open.
        List<OutlineBean> index_list = MaterialUnitActivity.generateIndexList(profile_list);
        updateContentIndexView(index_list);
        if (rl_content_index!=null){
            rl_content_index.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Closing refreshes the done icons, since the current card's done state may have changed
     * meanwhile.
     */
    private void hideContentIndexView(){
        is_content_index_view_visible = false;
        if (rl_content_index!=null){
            rl_content_index.setVisibility(View.GONE);
        }
        updateDoneArea();
    }

    /**
     * Stops the barrage animation so onAnimationEnd does not advance while a jump is in progress.
     */
    private void cancelMyAnimtiaon(){
        if (barrage_card_view!=null){
            barrage_card_view.cancelMyAnimator();
        }
    }
    /**
     * Counterpart of cancelMyAnimtiaon for the barrage view.
     */
    private void resumeMyAnimation(){
        if (barrage_card_view!=null){
            barrage_card_view.resumeMyAnimator();
        }
    }
    //------------------------------------------------------------------------
    public void nextHandle(){
        // Advances to the next card in barrage mode; MyUtil.nextSeq supplies the next index for
        // the list size.
        if (card_outline_list==null){
            return;
        }
        int last_seq = index_selected;
        // A negative result stops the auto-advance.
        int next_seq = MyUtil.nextSeq(last_seq, card_outline_list.size());
        if (next_seq<0){
            return;
        }
        // A result of 0 is handled by moveToHandle(0), which resets seq_start and rebuilds the
        // list from the start of the section.
        if (next_seq==0){
            moveToHandle(0);
            return;
        }
        // Within the current list only the index changes and the card is redrawn, with no reload.
        index_selected = next_seq;
        updateBarrageCardView();
    }

    /**
     * Jumps to an absolute profile position by making it the new start of the card list.
     */
    private void moveToHandle(int subitem_seq){
        // Validated against profile_list because subitem_seq is absolute; an invalid position
        // shows a toast and changes nothing.
        if (MyUtil.isValidListAndSeqByOutline(profile_list, subitem_seq)==false){
            ToastUtil.show("操作未成功");
            return;
        }
        // The chosen sentence becomes card 0, e.g. choosing position 7 starts the card list at
        // profile item 7.
        seq_start = subitem_seq;
        index_selected = 0;
        // Clearing the list makes threadUpdateData rebuild it from the new seq_start during
        // triggerUpdateUI.
        card_outline_list = null;
        triggerUpdateUI();
    }

    /**
     * Module under which done marks are stored and read; passed to the content index as well.
     */
    private String done_module="sentence-chn";

    private void clickSwitch(){
        // Opens the card activity at the absolute position of the current card.
        SPViewUtil.openSectionOralCardActivity(parent_activity, profile_list, seq_start + index_selected, section_id, "", true);
    }

    /**
     * Changes barrage speed and updates the speed label; ignored outside barrage mode.
     */
    private void clickSpeed(){
        if (barrage_card_view==null){
            return;
        }
        barrage_card_view.clickSpeed();
        updateButtonArea();
    }

    /**
     * Toggles the barrage cycle mode and updates the cycle label; ignored outside barrage mode.
     */
    private void clickCycle(){
        if (barrage_card_view==null){
            return;
        }
        barrage_card_view.clickCycle();
        updateButtonArea();
    }

    /**
     * Marks the current card's objectid under done_module, then redraws the done icons.
     */
    private void clickDone(){
        String text = analyzeEngSentence();
        SectionCardView.clickDone(done_module, text);
        updateDoneArea();
    }

    /**
     * Returns the current card's objectid, or an empty string when index_selected is out of range.
     */
    private String analyzeEngSentence(){
        String text ="";
        if (MyUtil.isValidListAndSeqByOutline(card_outline_list, index_selected)){
            OutlineBean bean = card_outline_list.get(index_selected);
            text= SPStringUtil.checkNull(bean.getObjectid());
        }
        return  text;
    }

    //-------------------------------------------------------------------------------
    public boolean handleWhenBackKeydown(){
        // Consumes the back key only to close the open content index; otherwise the caller handles
        // it.
        if (is_content_index_view_visible){
            hideContentIndexView();
            return  true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        // Exceptions from any click handler are logged and swallowed.
        try{
            int view_id = v.getId();
            switch (view_id) {
                case R.id.bk_content_index:
                    hideContentIndexView();
                    break;
                case R.id.bn_more:
                    clickContentIndexView();
                    break;
                case R.id.bn_left:
                    clickCycle();
                    break;
                case R.id.bn_right:
                    clickSpeed();
                    break;
                case R.id.iv_donetext:
                    clickDone();
                    break;
            }
        }catch (Exception e){
            LogUtil.printError(e.toString());
        }

    }

    /**
     * Stops audio and pauses the barrage view; meant to be called from the host's onPause.
     */
    public void onPause() {
        stopAudio();
        if (barrage_card_view!=null){
            barrage_card_view.onPause();
        }
    }

    /**
     * Refreshes done icons because done state can change while another screen is in front.
     */
    public void onResume() {
        updateDoneArea();
        if (barrage_card_view!=null){
            barrage_card_view.onResume();
        }
    }

    /**
     * Passes destruction on to the barrage view if it was created.
     */
    public void onDestroy() {
        if (barrage_card_view!=null){
            barrage_card_view.onDestroy();
        }
    }
}
