/*
 * Shows a swipeable deck of listening-challenge cards, one per material in a profile list, and
 * plays each card's example sentences when it comes into view. triggerUpdateUI inflates the layout
 * once, and triggerUpdateData loads the profile list on a background thread before building cards
 * from seq_start on the UI thread. The card panel calls back into this view to show a card, load
 * its paragraphs and open a book section. Showing a card refreshes the title counter and done
 * badge and restarts the one shared audio player. A content index lets the user jump to another
 * material, which rebuilds the deck from that point, and parent_activity must be set before the
 * first load because the background thread posts back through it.
 */
package com.zalrezo.langpool.ui.language.voice;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.bean.IndexBean;
import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.bean.ParagraphBean;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.data.language.AudioManageNewEntity;
import com.zalrezo.langpool.data.language.MaterialEntity;
import com.zalrezo.langpool.data.language.MaterialUnitEntity;
import com.zalrezo.langpool.data.language.SPLanguageUtil;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.card.CardItemAdapter;
import com.zalrezo.langpool.ui.common.card.CardItemView;
import com.zalrezo.langpool.ui.common.card.CardSlidePanel;
import com.zalrezo.langpool.ui.common.material.MaterialUnitActivity;
import com.zalrezo.langpool.ui.language.book.SectionCardView;
import com.zalrezo.langpool.ui.language.oral.OralTestCardView;
import com.zalrezo.langpool.ui.language.search.MaterialSearchBookView;
import com.zalrezo.langpool.ui.language.tool.ContentIndexView;
import com.zalrezo.langpool.ui.module.ModuleVideoPager;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;
import com.zalrezo.langpool.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 卡片-听力挑战
 */
public class ListeningTestCardView extends RelativeLayout implements View.OnClickListener
{
    //activity
    public Activity parent_activity;

    /**
     * Found lazily by initSectionCardView; updateOralCardView treats null as not yet wired and
     * wires it before first use.
     */
    private CardSlidePanel card_panel;

    //abstract data
    private int seq_start = 0;
    /**
     * Cards shown in the panel, numbered from 0 starting at profile entry seq_start. It starts as
     * null, and updateOralCardView builds it whenever it is null, as moveToHandle sets it.
     */
    private List<OutlineBean> card_outline_list;
    /**
     * One audio player shared by all cards: updateAudioOnceManageEntity creates it for the first
     * shown card and reuses it, stopping the previous playback each time, and stopAudio does
     * nothing while it is still null.
     */
    private AudioManageNewEntity audio_once_entity;

    //外界属性
    public String source_type;  //来源，区分不同栏目
    /**
     * These three selections form the key for loading the profile list and for the saved
     * last-material and view-date settings, and are copied onto each MaterialUnitEntity loader.
     */
    public String subject_selected = "chinese-english";
    /**
     * Default only: triggerUpdateData overwrites it on every run, keeping "voicetest" when
     * source_type is "voicetest" and otherwise clearing it, so a value set from outside does not
     * survive.
     */
    public String moduleName_selected = "voicetest";
    public String categoryID_selected = "all";

    //当前item在整个材料库中的序号（0 开始）
    private int index_selected;
    /**
     * All materials of the current selection; null until loadProfileList has returned, which is
     * what triggerUpdateData checks to decide whether to load. updateTitleArea reads card
     * positions as offsets into it counted from seq_start.
     */
    private List<OutlineBean> profile_list;

    //标记做完的材料
    private String done_module = "voicetest";
    public String section_id;
    public String chapter_id;
    public String section_caption;
    public String chapter_caption;

    //判断什么时候停止加载
    public boolean is_stop;

    private CardSlidePanel.CardSwitchListener cardSwitchListener;
    /**
     * Object id of the card whose title is shown, or empty when the index has no card;
     * updateDoneArea keys the done badge on it.
     */
    private String material_id;

    TextView tv_range;
    ImageView iv_donetext;

    private Button bn_more; //加更多

    private RelativeLayout rl_loading;
    private TextView tv_loading;
    private ProgressBar pb_loading;

    RelativeLayout rl_head;

    //tag
    ImageView iv_focus;
    TextView tv_attr;
    RelativeLayout rl_attr;
    RelativeLayout rl_focus;
    RelativeLayout rl_range, rl_donetext;


    //本id下材料数目索引
    public ContentIndexView content_index_view;
    /**
     * Must be true before updateContentIndexView runs, which does nothing while it is false;
     * handleWhenBackKeydown also uses it to decide whether back closes the index.
     */
    private boolean is_content_index_view_visible;
    private RelativeLayout rl_content_index;
    private RelativeLayout bk_content_index;


    public ListeningTestCardView(Context context) {
        super(context);
    }

    public ListeningTestCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListeningTestCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }



    /**
     * bn_more doubles as the marker that the layout has been inflated, so initUI runs once; any
     * exception from either step is logged and swallowed.
     */
    public void triggerUpdateUI(){
        try {
            if(this.bn_more == null){
                initUI();
            }

            triggerUpdateData();
        } catch (Exception e) {
            LogUtil.printError(e.toString());
        }
    }



    public void triggerUpdateData(){

        //
        source_type = SPStringUtil.checkNull(source_type);
        // moduleName_selected is decided here, before any loading, because loadProfileList and the
        // saved-state keys read it.
        if(source_type.equals("voicetest") ){
            this.moduleName_selected="voicetest";
        }else {
            this.moduleName_selected = "";
        }

        // A loaded list is reused, so later calls such as the one from moveToHandle only rebuild
        // the deck; the first call loads on a background thread.
        if(profile_list == null){
            //
            triggerLoadProfileList();
        }else{
            updateUIWithNoUpdateData();
        }
    }

    /**
     * Runs loadProfileList off the UI thread, then posts the deck build to parent_activity's UI
     * thread. The post happens even if loading threw, in which case profile_list stays null and
     * makeOutlineList returns no card list.
     */
    public void triggerLoadProfileList(){
        new Thread(){
            @Override
            public void run() {
                try {
                    if(profile_list == null){
                        profile_list = loadProfileList();
                    }
                } catch (Exception e) {
                    LogUtil.printError(e);
                }

                parent_activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            updateUIWithNoUpdateData();

                        } catch (Exception e) {
                            LogUtil.printError(e);
                        }
                    }
                });
            }
        }.start();
    }

    public void initUI(){
        if(this.bn_more != null){
            return;
        }
        // Inflates into this view itself, so the findViewById calls below search the inflated
        // layout.
        LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.common_card_view_by_test, this    );

        // card_panel is left to initSectionCardView, which sets its listeners and source type.
        this.rl_range = (RelativeLayout)findViewById(R.id.rl_range);
        this.tv_range = (TextView)findViewById(R.id.tv_range);

        //
        rl_donetext = (RelativeLayout)findViewById(R.id.rl_donetext);
        iv_donetext = (ImageView)findViewById(R.id.iv_donetext);

        this.bn_more = (Button)findViewById(R.id.bn_more);
        // The more button opens the content index through onClick.
        this.bn_more.setOnClickListener(this);

        this.rl_loading = (RelativeLayout)findViewById(R.id.rl_loading);
        this.tv_loading = (TextView)findViewById(R.id.tv_loading);
        this.pb_loading = (ProgressBar)findViewById(R.id.pb_loading);
    }

    public void updateUIWithNoUpdateData(){
        try {

            updateOralCardView();
        } catch (Exception e) {
            LogUtil.printError(e.toString());
        }
    }

    /**
     * Returns the cached list if present; otherwise loads the selection's profiles, restores
     * index_selected from the saved last-material setting, and returns the sentence-marked subset
     * from ModuleVideoPager.
     */
    public List<OutlineBean> loadProfileList(){
        if(this.profile_list != null){
            return this.profile_list;
        }

        //
        List<OutlineBean> tmp_profile_list = MaterialEntity.loadMaterialProfileList(this.subject_selected,
                this.moduleName_selected, this.categoryID_selected);

        String saved_state = SPStringUtil.checkNull(SettingEntity.loadSettingItem(SettingEntity.settingKeyOfLastMaterial(this.subject_selected,
                this.moduleName_selected, this.categoryID_selected)));

        // The saved value has the form seq#@material_id written by handleReadUnitDataComplete;
        // only the part before "#@" is read, so "3#@m1" gives 3, kept only if
        // MyUtil.isValidListAndSeqByOutline accepts it for the loaded list, otherwise 0.
        if(SPStringUtil.isEmpty(saved_state)){
            //没有数据
            index_selected = 0;
        }else{
            //有数据
            int index_of_material = SPStringUtil.toInteger(SPStringUtil.analyzeFirstStringPart(saved_state, "#@"));
            boolean is_valid = MyUtil.isValidListAndSeqByOutline(tmp_profile_list, index_of_material);
            if(is_valid == true ){
                index_selected = index_of_material;
            }else{
                index_selected = 0;
            }
        }

        //
        if(tmp_profile_list == null || tmp_profile_list.size() == 0){
            return tmp_profile_list;
        }

        List<OutlineBean> show_profile_list = ModuleVideoPager.filterProfileListBySentenceMarked(tmp_profile_list,
                null, false, "", false);
        // If the filter leaves nothing, the unfiltered list is returned so the deck still has
        // entries.
        if(show_profile_list == null || show_profile_list.size() == 0){
            return tmp_profile_list;
        }else{
            return show_profile_list;
        }
    }

    /**
     * Builds one card per non-null profile entry from seq_start to the end, and returns null when
     * there is no list or seq_start is not a valid position in it. Card seq counts only the
     * entries kept: with seq_start 2 and entries 2, 3 and 4 where 3 is null, the cards get seq "0"
     * and "1".
     */
    private List<OutlineBean> makeOutlineList(){
        List<OutlineBean> card_list = new ArrayList<OutlineBean>();


        if(this.profile_list == null ||
                !MyUtil.isValidListAndSeqByOutline(profile_list, seq_start)  ){
            return null;
        }

        //
        int seq_of_card = 0;
        for(int i = seq_start; i < this.profile_list.size(); i++){
            OutlineBean profile_bean = this.profile_list.get(i);
            if(profile_bean == null){   continue;   }

            //
            OutlineBean card_item_bean = new OutlineBean();
            card_item_bean.objectid = SPStringUtil.checkNull(profile_bean.getObjectid());
            // Both key and objectid take the material's object id; loadExampleParagraph later
            // passes it to loadItemData as the material id, and makeExampleParagraphListByAudio
            // uses it as the sentence text.
            card_item_bean.key = SPStringUtil.checkNull(profile_bean.getObjectid());
            card_item_bean.seq = "" + seq_of_card;
            card_item_bean.format = "translationY-large";
            // audioprefix is carried over because loadExampleParagraph chooses between one audio
            // paragraph and a full material load by whether it is empty.
            card_item_bean.setAudioprefix(SPStringUtil.checkNull(profile_bean.getAudioprefix()));
            card_item_bean.weburl = profile_bean.weburl;

            //
            card_list.add(card_item_bean);

            //
            seq_of_card = seq_of_card + 1;
        }


        return card_list;
    }

    /**
     * Loads one material's units synchronously on the calling thread and returns its example
     * paragraphs. An empty id gives an empty list; the result is null when is_stop is set or the
     * loader has no paragraph list.
     */
    private List<ParagraphBean> loadItemData(String material_id, int seq){
        List<ParagraphBean> paragraph_list = new ArrayList<ParagraphBean>();

        //
        if(SPStringUtil.isEmpty(material_id)){
            return paragraph_list;
        }

        MaterialUnitEntity loader = new MaterialUnitEntity();
        // The loader gets this view's selection and source so it reads from the same material set
        // the deck came from.
        loader.parent_activity = this.parent_activity;
        loader.material_id = material_id;

        //
        loader.subject_selected = this.subject_selected;
        loader.moduleName_selected = this.moduleName_selected;
        loader.categoryID_selected = this.categoryID_selected;
        loader.source_type = this.source_type;

        //
        loader.loadMaterialUnitDataWithNoThread();
        paragraph_list = handleReadUnitDataComplete(loader, material_id, seq);

        return paragraph_list;
    }

    public List<ParagraphBean> handleReadUnitDataComplete(MaterialUnitEntity loader, String material_id, int seq){
        List<ParagraphBean> paragraph_list = null;

        if(this.is_stop == true || loader == null     ){
            return paragraph_list;
        }

        paragraph_list = analyzeOralParagraph(loader.paragraph_list);

        //
        SettingEntity.saveSettingItem(SettingEntity.settingKeyOfLastMaterial(this.subject_selected,
                this.moduleName_selected, this.categoryID_selected), seq + "#@" + material_id);
        SettingEntity.saveSettingItem(SettingEntity.settingKeyOfLastMaterialViewDate(this.subject_selected,
                this.moduleName_selected, this.categoryID_selected), MyUtil.today());

        return paragraph_list;
    }



    /**
     * Keeps only paragraphs whose type SPLanguageUtil.isExampleAllInside accepts and retypes each
     * kept bean to engsentence in place, the type loadExampleParagraph filters on; null entries
     * are skipped and a null input gives null.
     */
    private List<ParagraphBean> analyzeOralParagraph(List<ParagraphBean> src_paragraph_list){
        //
        if(src_paragraph_list == null){
            return null;
        }

        //
        List<ParagraphBean> exampleParagraph_list = new ArrayList<ParagraphBean>();

        //
        for(int j = 0; j < src_paragraph_list.size(); j++){
            //获取测试
            ParagraphBean paragraph_bean = src_paragraph_list.get(j);
            if(paragraph_bean == null){
                continue;
            }

            //英文句子发音
            String type = SPStringUtil.checkNull(paragraph_bean.getType());
            boolean is_example_all_inside = SPLanguageUtil.isExampleAllInside(type);
            if(is_example_all_inside == true ) {
                paragraph_bean.setType("engsentence");
                exampleParagraph_list.add(paragraph_bean);
            }
        }


        return exampleParagraph_list;
    }

    //跳转 handle
    private void clickSection(int index){
        // index is a position in profile_list; an invalid position or a null entry shows a failure
        // toast and opens nothing.
        if(!MyUtil.isValidListAndSeqByOutline(this.profile_list, index)){
            ToastUtil.show("未成功打开");
            return;
        }

        OutlineBean outline_bean = this.profile_list.get(index);
        if(outline_bean == null){
            ToastUtil.show("未成功打开");
            return;
        }

        String type = SPStringUtil.checkNull(outline_bean.getStat());
        String search = "";
        String key = SPStringUtil.checkNull(outline_bean.getKey());
        String sectionkey = SPStringUtil.checkNull(outline_bean.getSectionkey());

        search = SPStringUtil.checkNull(outline_bean.getSearch());

        //
        if(SPStringUtil.isEmpty(sectionkey) == false){
            key = sectionkey;
        }

        //
        if(type.contains("booksection")) {
            if (SPStringUtil.isEmpty(key)) {
                ToastUtil.show("未成功打开");
                return;
            }

            //
            SectionCardView.generateIndexList(key, "");

            SPViewUtil.openSectionHomeActivity(this.parent_activity, "", key, false);
        }else if(type.contains("booksearch")){
            List<IndexBean> section_list = MaterialSearchBookView.autoSearch(search);
            if(section_list == null || section_list.size() == 0){
                ToastUtil.show("未成功打开");
                return;
            }

            SPViewUtil.openSectionHomeActivity(this.parent_activity, "", key, false);
        }
    }


    /**
     * Wires the panel on first use and builds the card list only when it is null, so repeated
     * calls keep the same deck; then hands the list to the panel and shows the title for the first
     * card.
     */
    public void updateOralCardView() {
        if(this.card_panel == null){
            initSectionCardView();
            if(this.card_panel == null){
                return;
            }
        }

        //
        if(this.card_outline_list == null) {
            this.card_outline_list = makeOutlineList();
        }
        this.card_panel.updateUI(this.card_outline_list);

        updateTitleArea(0);
    }

    /**
     * Connects the panel's callbacks for showing, vanishing, loading paragraphs, hints and section
     * links to this view; the early return keeps them from being set twice.
     */
    public void initSectionCardView(){
        if(this.card_panel != null){
            return;
        }

        this.card_panel = (CardSlidePanel)findViewById(R.id.card_panel);
        this.card_panel.parent_activity = this.parent_activity;

        this.cardSwitchListener = new CardSlidePanel.CardSwitchListener() {
            @Override
            public void onShow(int index) {
                //
                if(ListeningTestCardView.this.card_outline_list == null || index >= ListeningTestCardView.this.card_outline_list.size()){
                    if(ListeningTestCardView.this.rl_donetext != null) {
                        ListeningTestCardView.this.rl_donetext.setVisibility(GONE);
                    }
                    stopAudio();

                    return;

                }

                //
                ListeningTestCardView.this.index_selected = index;
                updateTitleArea(index);

                //
                updateAudioOnceManageEntity(index, true);
            }

            @Override
            public void onCardVanish(int index, int type) {
                //
                if(type == 0) {
                    // A swiped card is reported to SectionCardView.slideDone under the voicetest
                    // module together with the swipe type.
                    SectionCardView.slideDone(ListeningTestCardView.this.card_outline_list, index, type, "voicetest");
                }else{
                    SectionCardView.slideDone(ListeningTestCardView.this.card_outline_list, index, type, "voicetest");
                }
            }

            @Override
            public void onItemClick(View v, int index) {
            }
        };
        this.card_panel.setCardSwitchListener(this.cardSwitchListener);

        this.card_panel.setOnMyListener(new CardItemView.onMyListener() {
            @Override
            public void onClickItem(String objectid, int seq) {

            }

            @Override
            public List<ParagraphBean> onLoadItemData(String objectid, int seq) {
                // The panel pulls a card's paragraphs through loadItemData, which loads
                // synchronously and also saves the last-material setting.
                List<ParagraphBean> paragraph_list = ListeningTestCardView.this.loadItemData(objectid, seq);

                return paragraph_list;
            }

            @Override
            public void onClickSwitch(String word, int group_id, String objectid) {
            }

            @Override
            public void onClickHint(String hint, int index) {
                // Tapping a hint stops the current audio.
                stopAudio();
            }
        });
        this.card_panel.setOnBookSectionListener(new CardItemAdapter.onBookSectionListener() {
            @Override
            public void onClickSectionExpressionCard(String keys, String search) {
            }

            @Override
            public void onClickSectionOralCard(String keys, String search) {
            }

            @Override
            public void onClickSectionHomeLink(int index) {
                // The panel's index goes to clickSection, which reads it as a position in
                // profile_list.
                clickSection(index);
            }

            @Override
            public void onClickSectionCardLink(int index) {
            }
        });

        // The panel gets a fixed voicetest source regardless of this view's source_type.
        this.card_panel.source_type = "voicetest";
        this.card_panel.is_need_stop_webview = true;
    }

    /**
     * Writes the counter as current/total over the whole profile list, where current is seq_start
     * + index + 1 when that position is valid and 0 otherwise; with seq_start 4, index 2 and 10
     * profiles it reads （7/10）. Then takes material_id from the card at index and refreshes the
     * done badge.
     */
    private void updateTitleArea(int index){
        // tv_range is set only by initUI, so nothing happens before the layout exists.
        if(this.tv_range == null){
            return;
        }

        //
        int current_seq = 0;
        if(MyUtil.isValidListAndSeqByOutline(this.profile_list, this.seq_start + index)){
            current_seq = this.seq_start + index + 1;
        }

        if(this.profile_list == null || this.profile_list.size() == 0){
            tv_range.setText("听力挑战" + "（" + 0 + "/" + 0 + "）");
        }else{
            tv_range.setText("听力挑战" + "（" + current_seq + "/" + this.profile_list.size() + "）");
        }

        //
        OutlineBean current_bean = null;
        if(MyUtil.isValidListAndSeqByOutline(this.card_outline_list, index)){
            current_bean = this.card_outline_list.get(index);
        }
        if(current_bean != null){
            material_id = SPStringUtil.checkNull(current_bean.getObjectid());
        }else{
            material_id = "";
        }

        //
        updateDoneArea();
    }

    /**
     * Shows the done badge when SectionCardView reports material_id done under done_module, and
     * hides it when there is no current material or it is not done.
     */
    public void updateDoneArea(){
        //
        if(SPStringUtil.isEmpty(material_id)){
            this.rl_donetext.setVisibility(GONE);
            return;
        }

        //
        if(SectionCardView.isDone(this.done_module, material_id) == true){
            this.rl_donetext.setVisibility(VISIBLE);
            SPViewUtil.loadImageBackgroundWithConfig(iv_donetext, "", R.mipmap.done);
        }else{
            this.rl_donetext.setVisibility(GONE);
        }
    }

    //
    public void updateAudioOnceManageEntity(int seq, boolean is_never_endding){
        //创建实体
        if(audio_once_entity == null){
            // The player is created once and bound to parent_activity; for later cards the else
            // branch stops whatever is still playing before the new list is set.
            audio_once_entity = new AudioManageNewEntity();
            audio_once_entity.parent_activity = this.parent_activity;
        }else{
            stopAudio();
        }

        //
        audio_once_entity.is_audio_sample = false;
        audio_once_entity.is_never_endding = is_never_endding;

        //
        audio_once_entity.updateEntity();

        //加载目前应播
        List<ParagraphBean> example_paragraph_list = loadExampleParagraph(this.card_outline_list, seq);
        // seq is a card position; the card's example paragraphs, possibly loaded synchronously
        // here, go through OralTestCardView.makeAudioParagraph to form the play list, and playback
        // starts at item 0 only when that list is non-empty.
        List<ParagraphBean> sentence_one_list = OralTestCardView.makeAudioParagraph(example_paragraph_list);

        //
        audio_once_entity.paragraph_list = sentence_one_list;

        //
        if(sentence_one_list != null && sentence_one_list.size() > 0){
            //自动播放
            audio_once_entity.clickPlayOrPause(0);
        }
    }

    /**
     * Stops any download and playback and resets the player's state; does nothing before the
     * player has been created.
     */
    public void stopAudio(){
        //
        if(this.audio_once_entity != null) {
            this.audio_once_entity.stopDownload();
            this.audio_once_entity.stopAudioPlay();
            this.audio_once_entity.statInit();
        }
    }

    public List<ParagraphBean> loadExampleParagraph( List<OutlineBean> card_outline_list, int seq){
        List<ParagraphBean> sentence_one_list = null;

        // seq is a card position. With an audioprefix, the card plays one synthetic paragraph.
        // Otherwise the material is loaded synchronously and only its example paragraphs, which
        // analyzeOralParagraph types engsentence, are kept.
        if(!MyUtil.isValidListAndSeqByOutline(card_outline_list, seq)){
            return sentence_one_list;
        }

        OutlineBean outline_bean = card_outline_list.get(seq);
        if(outline_bean == null){
            return sentence_one_list;
        }

        //
        String audioprefix = SPStringUtil.checkNull(outline_bean.getAudioprefix());
        boolean is_empty = SPStringUtil.isEmpty(audioprefix);
        if(is_empty == false){
            sentence_one_list = makeExampleParagraphListByAudio(outline_bean);
        } else {
            //加载材料的段落
            List<ParagraphBean> paragraph_list = loadItemData(SPStringUtil.checkNull(outline_bean.getObjectid()), seq);
            // A null result from loadItemData, caused by is_stop or a loader without paragraphs,
            // is passed on as null rather than as an empty list.
            if (paragraph_list == null){
                return null;
            }

            List<ParagraphBean> tmp_example_paragraph_list = new ArrayList<ParagraphBean>();
            for(int i = 0; i < paragraph_list.size(); i++){
                ParagraphBean paragraph_bean = paragraph_list.get(i);
                if(paragraph_bean == null){
                    continue;
                }

                //只留例句（analyzeOralParagraph 已将例句标为 engsentence）
                String type = SPStringUtil.checkNull(paragraph_bean.getType());
                if(!type.equals("engsentence")){
                    continue;
                }

                //
                tmp_example_paragraph_list.add(paragraph_bean);
            }

            return tmp_example_paragraph_list;
        }

        return sentence_one_list;
    }

    /**
     * Builds a one-item play list for an audio card: the card's object id becomes the sentence
     * text and the file name comes from SPLanguageUtil.nameOfAudioFileByOne on the prefix. A null
     * bean gives null.
     */
    public List<ParagraphBean> makeExampleParagraphListByAudio(OutlineBean source_bean){
        if(source_bean == null){
            return null;
        }

        List<ParagraphBean> sentence_one_list = new ArrayList<ParagraphBean>();

        //
        String sentence_one = SPStringUtil.checkNull(source_bean.getObjectid());

        String audio_prefix = SPStringUtil.checkNull(source_bean.getAudioprefix());
        String audio_source_file = SPLanguageUtil.nameOfAudioFileByOne(audio_prefix);

        //
        ParagraphBean item_bean = new ParagraphBean();

        item_bean.setType("example");
        item_bean.setText(sentence_one);
        item_bean.setAudioFileName(audio_source_file);

        //
        sentence_one_list.add(item_bean);

        //
        return sentence_one_list;
    }


    //与目录相关
    private void updateContentIndexView(List<OutlineBean> outline_list){
        // Does nothing unless clickContentIndexView has set the visible flag first; the index
        // views and their listener are bound on the first visible call only.
        if(this.is_content_index_view_visible == false){
            return;
        }

        if(this.content_index_view == null){
            this.rl_content_index = (RelativeLayout)findViewById(R.id.rl_content_index);
            this.bk_content_index = (RelativeLayout)findViewById(R.id.bk_content_index);
            // The backdrop is made clickable so a tap on it reaches onClick and hides the index.
            this.bk_content_index.setClickable(true);
            this.bk_content_index.setOnClickListener(this);

            this.content_index_view = (ContentIndexView)findViewById(R.id.content_index_view);
            this.content_index_view.parent_activity = this.parent_activity;

            this.content_index_view.setOnMyListener(new ContentIndexView.onMyListener() {
                @Override
                public void onClickHide() {
                    hideContentIndexView();
                }

                // Picking an entry hides the index and restarts the deck at that material through
                // moveToHandle.
                @Override
                public void onClickItem(int group, int seq_selected, String objectid) {
                    //隐藏视图
                    hideContentIndexView();

                    //
                    moveToHandle(seq_selected);
                }

                @Override
                public void onClickSetting() {
                }

                @Override
                public String onLoadItemStat(int seq, String key) {

                    return "";
                }

            });
        }

        // The highlighted entry is seq_start + index_selected, so with the deck starting at 4 and
        // card 2 shown, entry 6 is marked.
        this.content_index_view.content_seq_selected = this.seq_start + this.index_selected;
        this.content_index_view.index_list = outline_list;
        this.content_index_view.is_need_gap_top = false;
        this.content_index_view.is_need_gap_bottom = true;
        this.content_index_view.is_need_lefticon = false;
        this.content_index_view.is_need_rightbutton = true;
        this.content_index_view.source_type = this.source_type;
        this.content_index_view.done_module = this.done_module;
        this.content_index_view.updateUI();
    }


    /**
     * Sets the flag before updating, because updateContentIndexView returns early otherwise, and
     * shows the container afterwards, since rl_content_index is only found during that first
     * update.
     */
    private void clickContentIndexView(){
        this.is_content_index_view_visible = true;

        updateContentIndexView(MaterialUnitActivity.generateIndexList(this.profile_list));

        if(this.rl_content_index != null) {
            this.rl_content_index.setVisibility(VISIBLE);
        }
    }

    /**
     * Clears the flag so back and later updates treat the index as closed, then re-checks the done
     * badge.
     */
    private void hideContentIndexView(){
        this.is_content_index_view_visible = false;

        if(this.rl_content_index != null) {
            this.rl_content_index.setVisibility(GONE);
        }

        updateDoneArea();
    }

    /**
     * Rejects positions outside profile_list with a toast. Otherwise the deck restarts at that
     * position: clearing card_outline_list makes updateOralCardView rebuild it from the new
     * seq_start, and because profile_list is kept, no reload happens.
     */
    private void moveToHandle(int seq_selected_of_material){
        if(!MyUtil.isValidListAndSeqByOutline(this.profile_list, seq_selected_of_material)){
            ToastUtil.show("操作未成功");
            return;
        }

        //
        this.seq_start = seq_selected_of_material;
        this.index_selected = 0;

        //
        this.card_outline_list = null;
        triggerUpdateUI();
    }

    /**
     * Returns true when back was used to close the content index, and false to let the caller
     * handle it.
     */
    public boolean handleWhenBackKeydown(){
        if(this.is_content_index_view_visible == true){
            hideContentIndexView();

            return true;
        }


        return false;
    }



    /**
     * A tap on the index backdrop hides the index and the more button opens it; exceptions are
     * logged rather than thrown.
     */
    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.bk_content_index:
                    hideContentIndexView();
                    break;
                case R.id.bn_more:
                    clickContentIndexView();
                    break;
            }
        }catch (Exception e){
            LogUtil.printError(e.toString());
        }
    }


    /**
     * Re-checks the done badge for the current material.
     */
    public void onResume(){
        updateDoneArea();
    }

    /**
     * Stops audio so playback does not go on while the screen is paused.
     */
    public void onPause(){
        //停止音频
        stopAudio();
    }

    public void onDestroy() {

    }
}
