/*
 * A RelativeLayout that inflates a layout holding a ParagraphAreaView and fills it from
 * paragraph_list_by_all, which the owner sets. updateUI inflates the layout and reads the
 * hide-English setting only on its first call, then pushes flags, listeners and the list into the
 * inner view on every call. Item events from the inner view go through clickItem: hide-language
 * toggling and done-marking are handled here, and the done case saves a sentence outline unless in
 * review mode. Other events go to the registered view listener. Lifecycle and audio calls are
 * forwarded only once the inner view exists.
 */
package com.zalrezo.langpool.ui.language.book;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.bean.ExpressionOutlineBean;
import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.bean.ParagraphBean;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.common.PrivilegeEntity;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.data.language.BookIndexLibrary;
import com.zalrezo.langpool.data.language.BookSectionEntity;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.holder.SPListenerHolder;
import com.zalrezo.langpool.ui.common.material.MaterialUnitContentView;
import com.zalrezo.langpool.ui.common.paragraph.ParagraphAreaAdapter;
import com.zalrezo.langpool.ui.common.paragraph.ParagraphAreaView;
import com.zalrezo.langpool.ui.language.oral.OralTestCardView;
import com.zalrezo.langpool.ui.language.tool.SPConfigView;
import com.zalrezo.langpool.ui.mine.SPSuggestionView;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SectionHomeSentenceAllView extends RelativeLayout implements
        View.OnClickListener,
        ParagraphAreaView.onMyListener{
    /**
     * Whether English examples are hidden. initParam, analyzeHideExampleStat and
     * clickHideLanguageControl write it, and each updateParagraphAreaView copies it into the inner
     * view.
     */
    private boolean is_hide_english_example;
    /**
     * Only analyzeHideExampleStat writes this; updateParagraphAreaView passes false to the inner
     * view whatever its value.
     */
    private boolean is_hide_chinese_example;
    /**
     * Flipped by clickShowOrHideAll, which uses it to decide whether a position is mapped from the
     * full list to the module list or back.
     */
    private boolean is_show_all = true;

    /**
     * The list actually handed to the inner view. analyzeParagraphListUsed reassigns it on every
     * update, so a value set from outside does not survive the next updateParagraphAreaView.
     */
    public List<ParagraphBean> paragraph_list;
    public List<ParagraphBean> paragraph_list_by_all;   // 如果is_show_all=true, 则同paragraph_list
    /**
     * Rebuilt from paragraph_list_by_all on every update, with "iexamplev" items replaced by
     * text-only copies.
     */
    private List<ParagraphBean> paragraph_list_by_alltext;
    /**
     * Serves as the source or target list for checkPosition when the show-all mode is toggled.
     */
    public List<ParagraphBean> paragraph_list_by_module;

    /**
     * Stays null until initUI runs; most public methods return early while it is null.
     */
    private ParagraphAreaView paragraph_area_view;    // list view area

    private onMyListener listener;

    public BookSectionEntity section_entity;
    public String section_id;
    public boolean is_review_mode = false;
    /**
     * Maps sentence id to sentence text. It is built once from section_entity on the first save
     * and reused afterwards.
     */
    private Map<String,String> sentence_map;

    public Activity parent_activity;
    private ParagraphAreaView.onSnapshotListener snapshotlistener;
    private SPListenerHolder.onViewListener viewListener;
    private MaterialUnitContentView.onMyListener contentListener;

    public SectionHomeSentenceAllView(Context context) {
        super(context);
    }

    public SectionHomeSentenceAllView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SectionHomeSentenceAllView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Any exception is logged and swallowed, so a failure part way through can leave the inner
     * view only partly configured.
     */
    public void updateUI(){
        try{
            if(paragraph_area_view==null){
                initUI();
                initParam();
            }

            updateParagraphAreaView();
        }
        catch (Exception e){
            LogUtil.printError(e);
        }
    }

    /**
     * The guard matters because inflating twice would attach a second copy of the layout to this
     * view.
     */
    public void initUI(){
        if(paragraph_area_view!=null){
            return ;
        }

        // Inflates with the application context and attaches the result directly to this layout,
        // since this view is passed as the root.
        LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.paragraph_view_only, this);

        paragraph_area_view = (ParagraphAreaView)findViewById(R.id.paragraph_area_view);
    }

    /**
     * If example audio is controlled for the current subject and the user is not a member, English
     * examples are forced visible. Otherwise the saved preference is used. The same condition
     * blocks clickHideLanguageControl.
     */
    public void initParam(){
        if(SettingEntity.isNeedControlExampleAudio(SettingEntity.loadSubject()) &&
                !SPSuggestionView.isMember()){
            is_hide_english_example = false;
        }
        else{
            is_hide_english_example = SettingEntity.isHideEnglishExample();
        }
    }

    /**
     * Every refresh runs through here, including the one after a hide toggle. It resets flags and
     * listeners on the inner view, rebuilds the lists, then hands paragraph_list over.
     */
    private void updateParagraphAreaView(){
        if(paragraph_area_view == null){
            return ;
        }

        paragraph_area_view.parent_activity = this.parent_activity;
        paragraph_area_view.source_type = "section";
        paragraph_area_view.is_need_audio = true;
        paragraph_area_view.is_show_audio = true;

        // The free-audio status is read from the current subject on every update, not cached.
        boolean is_free = PrivilegeEntity.isAudioFree(SettingEntity.loadSubject());
        paragraph_area_view.is_audio_free = is_free;

        paragraph_area_view.is_check_member = false;
        paragraph_area_view.is_hide_english_example = this.is_hide_english_example;
        paragraph_area_view.is_hide_chinese_example = false;
        paragraph_area_view.is_need_control_audio_download = true;

        paragraph_area_view.setOnMyViewListener(new SPListenerHolder.onViewListener() {
            @Override
            public void onClickItem(String event, String text, int seq) {
                clickItem(event,text,seq);
            }
        });

        // The owner's snapshot listener is wrapped at update time, so setOnSnapshotListener must
        // be called before updateUI for it to take effect.
        paragraph_area_view.setOnSnapshotListener(SPViewUtil.createSnapshotListner(this.snapshotlistener));

        paragraph_area_view.setOnHideLanguageListener(new ParagraphAreaView.onHideLanguageListener() {
            @Override
            public void onSetHideLanguage(boolean is_hide_chinese, boolean is_hide_english) {
            }
        });


        paragraph_area_view.setOnVideoAreaListener(new ParagraphAreaView.onVideoAreaListener() {
            @Override
            public void onClickWebVideoMask(int seq) {
                SectionHomeSentenceAllView.this.clickWebVideoMask(seq);
            }
        });

        // The list-play range callbacks all return 0. Only the start of list play is passed on, to
        // this view's own listener.
        paragraph_area_view.setOnAudioPlayListener(new ParagraphAreaView.onAudioPlayListener() {
            @Override
            public int onLoadFirstSeqWhenListPlay() {
                return 0;
            }

            @Override
            public int onLoadLastSeqWhenListPlay() {
                return 0;
            }

            @Override
            public int onLoadCountWhenListPlay() {
                return 0;
            }

            @Override
            public void onStartListPlay() {
                if(listener != null){
                    listener.onStartAudioPlay();
                }
            }

            @Override
            public void onStopListPlay() {

            }

            @Override
            public void onTriggerNextPage() {

            }
        });

        paragraph_area_view.setOnSectionListener(new ParagraphAreaAdapter.onAdapterSectionListener() {
            @Override
            public void onClickSection(int is_real_section, String text) {

            }

            @Override
            public void onClickSectionFormLeaf(int seq, String sectionkey) {

            }

            @Override
            public void onBookRangeSettingChange(String book_range_stat) {

            }

            @Override
            public void onClickShowOrHideAll(int seq) {
            }

            @Override
            public void onClickExamSetting() {

            }
        });

        paragraph_area_view.setOnExpressionListener(new ParagraphAreaView.onExpressionListener() {
            @Override
            public void onClickExpressionTitle() {

            }

            @Override
            public void onClickExpressionImage() {

            }

            @Override
            public void onClickExpressionVoice() {

            }

            @Override
            public String onLoadMeaningFullText(int seq) {
                return "";
            }

            // A single tap on an expression skips clickItem and goes straight to the view
            // listener, under a fixed event name with empty text.
            @Override
            public void onClickExpression(int seq) {
                if(SectionHomeSentenceAllView.this.viewListener != null){
                    SectionHomeSentenceAllView.this.viewListener.onClickItem("event-expression-singleclick","",seq);
                }
            }

            @Override
            public void onChangeDone() {

            }

            @Override
            public void onClickDone() {

            }

            @Override
            public boolean onIsDone() {
                return false;
            }

            @Override
            public void onClickIsOnlyShowMeaning(int seq) {

            }

            @Override
            public void onClickShowOrHideAllExample(int seq) {

            }

            @Override
            public ExpressionOutlineBean loadExpressionOutlineBean() {

                return null;


            }
        });

        // The order matters: the text list is built from paragraph_list_by_all, then
        // paragraph_list is pointed at the full list before the inner view reads it.
        analyzeParagraphListByText();

        this.analyzeParagraphListUsed();

        // paragraph_list is null here if the owner never set paragraph_list_by_all.
        paragraph_area_view.updateUI(paragraph_list);

        scrollToDefaultPosition();
    }

    private void analyzeParagraphListUsed(){
        this.paragraph_list = this.paragraph_list_by_all;
    }

    /**
     * Example: a full list [title, iexamplev A, chnline] yields [title, a new engsentence-text
     * bean carrying A's text, text1, text2 and format, chnline]. Non-example items are shared by
     * reference, and null items are dropped. Clearing rather than replacing keeps the same list
     * object.
     */
    private void analyzeParagraphListByText() {
        if(paragraph_list_by_alltext == null){
            paragraph_list_by_alltext = new ArrayList<>();
        }
        else{
            paragraph_list_by_alltext.clear();
        }

        if(paragraph_list_by_all == null){
            return ;
        }

        ParagraphBean item;
        ParagraphBean bean;

        for(int i=0;i<paragraph_list_by_all.size();i++){
            item = paragraph_list_by_all.get(i);
            if(item == null){
                continue;
            }

            if(SPStringUtil.checkNull(item.getType()).equals("iexamplev")){
                bean = new ParagraphBean();
                bean.setType("engsentence-text");
                bean.setText(SPStringUtil.checkNull(item.getText()));
                bean.setText1(SPStringUtil.checkNull(item.getText1()));
                bean.setText2(SPStringUtil.checkNull(item.getText2()));
                bean.setFormat(SPStringUtil.checkNull(item.getFormat()));

                paragraph_list_by_alltext.add(bean);
            }
            else{
                paragraph_list_by_alltext.add(item);
            }
        }
    }

    /**
     * Sets the given stat on each "chnline" item of the displayed list and leaves items of other
     * types unchanged.
     */
    private void configExpressionUnitStat(String stat){
        if(paragraph_list==null){
            return ;
        }

        ParagraphBean item;
        for(int i=0;i<paragraph_list.size();i++){
            item = paragraph_list.get(i);
            if(item==null){
                continue;
            }

            String type = SPStringUtil.checkNull(item.getType());
            if(type.equals("chnline")){
                item.setStat(stat);
            }
        }
    }

    /**
     * A null event becomes an empty string. Empty events and the three events with empty branches
     * fall through to the view listener. Hide-language and change-done events return early and
     * never reach it.
     */
    private void clickItem(String event,String text,int seq){
        String checked_event = SPStringUtil.checkNull(event);
        if(!SPStringUtil.isEmpty(checked_event)){
            if(checked_event.equals("event-hide-language-control")){
                this.clickHideLanguageControl();
                return ;
            }
            else if(checked_event.equals("event-change-done")){
                String checked_text = SPStringUtil.checkNull(text);
                if(!SPStringUtil.isEmpty(checked_text)){
                    // The done icon call runs even in review mode; only saving the outline is
                    // skipped there.
                    SectionCardView.clickDoneIconWith4("sentence-chn",checked_text);

                    if(!this.is_review_mode){
                        this.saveSentenceOutlineToFile(checked_text);
                    }
                }

                return ;
            }
            else if(checked_event.equals("event-audio-click")){
            }
            else if(checked_event.equals("event-firstitem-visible")){
            }
            else if(checked_event.equals("event-firstitem-invisible")){
            }
        }

        if(this.viewListener != null){
            this.viewListener.onClickItem(checked_event,text,seq);

        }
    }

    /**
     * For non-members on a subject with controlled example audio, this returns without toggling,
     * which matches the forced-visible state set in initParam.
     */
    public void clickHideLanguageControl(){
        if(paragraph_area_view==null){
            return ;
        }

        if(SettingEntity.isNeedControlExampleAudio(SettingEntity.loadSubject()) &&
                !SPSuggestionView.isMember()){
            return ;
        }


        if(is_hide_english_example){
            is_hide_english_example = false;
        }
        else{
            is_hide_english_example = true;
        }

        // The new value is saved before redrawing, so a later initParam reads the same state the
        // user just chose.
        SettingEntity.settingOfIsHideEnglishExample(is_hide_english_example);

        this.updateParagraphAreaView();
    }

    /**
     * Caption and object id are both set to the sentence id. The text is the mapped sentence, or
     * empty if the id is unknown, and the section key comes from section_id. Nothing is saved if
     * the map cannot be built because section_entity is null.
     */
    private void saveSentenceOutlineToFile(String sentenceuuid){
        OutlineBean sentence_outline_bean = new OutlineBean();

        if(sentence_map == null && this.section_entity != null){
            ArrayList<OutlineBean> sentence_outline_list = new ArrayList<>();
            sentence_map = new HashMap<>();

            // Only the map filled by this call is kept; the outline list is a throwaway local.
            SectionHomeSentenceOneView.analyzeProfileListBySentence(sentence_outline_list,sentence_map,this.section_entity.paragraph_list_by_oral_all);
        }

        if(sentence_map == null){
            return ;
        }

        String sentence_chn = SPStringUtil.checkNull(sentence_map.get(sentenceuuid));

        sentence_outline_bean.setCaption(SPStringUtil.checkNull(sentenceuuid));
        sentence_outline_bean.setObjectid(SPStringUtil.checkNull(sentenceuuid));
        sentence_outline_bean.setText(SPStringUtil.checkNull(sentence_chn));

        // The section key is looked up from section_id under the current subject; a null result
        // becomes an empty string.
        sentence_outline_bean.setSectionkey(SPStringUtil.checkNull(SPStringUtil.checkNull(BookIndexLibrary.keyFromSectionID(SettingEntity.loadSubject(),this.section_id))));

        OralTestCardView.saveSentenceOutlineToFile(SettingEntity.loadSubject(),sentenceuuid,sentence_outline_bean);
    }

    @Override
    public boolean onIsShowSecondInMiddleToolArea() {
        return true;
    }

    @Override
    public void onClickFirstInMiddleToolArea() {

    }

    @Override
    public void onClickSecondInMiddleToolArea() {

    }

    @Override
    public void onClickFourInMiddleToolArea() {

    }

    @Override
    public void clickDone() {

    }

    @Override
    public boolean isDone() {
        return false;
    }

    /**
     * A tap on a paragraph's main text is reported to the owner as an example-audio click, with
     * the same position.
     */
    @Override
    public void onClickText(int seq) {
        if(this.listener != null){
            this.listener.onClickExampleAudio(seq);
        }
    }

    @Override
    public void onClickText1(int seq) {

    }

    @Override
    public void onClickFifthInMiddleToolArea() {
    }

    @Override
    public void clickItemWithWeb(int seq) {

    }

    @Override
    public void onClick(View view){
    }

    public void clickWebVideoMask(int seq) {

    }

    /**
     * Switching mode is delegated entirely to the content listener; without one the tap does
     * nothing.
     */
    @Override
    public void onClickSwitchMode(int seq) {
        if(this.contentListener == null){
            return ;
        }

        this.contentListener.onClickSwitchUIMode();
    }

    @Override
    public boolean onIsTextMode() {
        return false;
    }

    @Override
    public void onClickTextByExampleTextMode(int seq) {

    }

    /**
     * Example: with show-all on, seq 5 points at item X in the full list; if X sits at index 2 in
     * the module list, seq becomes 2 and the view scrolls there. The seq > 0 check means a result
     * of 0 (first item) or -1 (not found) causes no scroll.
     */
    private void clickShowOrHideAll(int seq){
        if(is_show_all){
            is_show_all = false;

            seq = checkPosition(seq,paragraph_list_by_all,paragraph_list_by_module);
        }
        else{
            is_show_all = true;

            seq = checkPosition(seq,paragraph_list_by_module,paragraph_list_by_all);
        }

        updateParagraphAreaView();

        if(paragraph_area_view!=null && seq>0){
            paragraph_area_view.scrollToParagraphWithSelected(seq);
        }
    }

    /**
     * Matches by reference, not equals, so a bean copied in analyzeParagraphListByText never
     * matches its original. Returns -1 for a null list, a seq rejected by isValidListAndSeq, or no
     * match.
     */
    public static int checkPosition(int seq,List<ParagraphBean> source_list, List<ParagraphBean> target_list){
        if(source_list == null || target_list == null){
            return -1;
        }

        if(!MyUtil.isValidListAndSeq(source_list,seq)){
            return -1;
        }

        ParagraphBean source_item = source_list.get(seq);

        ParagraphBean check_item;
        for(int i=0;i<target_list.size();i++){
            check_item = target_list.get(i);
            if(check_item == source_item){
                return i;
            }
        }

        return -1;
    }

    public void onNotifyDataSetChanged(){
        if(paragraph_area_view==null){
            return ;
        }

        paragraph_area_view.onNotifyDataSetChanged();
    }

    /**
     * If the book is not free for the subject, English is hidden and Chinese shown, whatever the
     * setting says. Otherwise the stored "sectionhome-oral" hide-language setting is parsed, and
     * an empty setting shows both. The inner view is not refreshed here, so the result applies on
     * the next update.
     */
    public void analyzeHideExampleStat(){
        if(!PrivilegeEntity.isBookFree(SettingEntity.loadSubject())){
            is_hide_english_example = true;
            is_hide_chinese_example = false;

            return ;
        }

        String setting_item_stat = SPStringUtil.checkNull(SettingEntity.loadSettingItem(SettingEntity.settingKeyOfHideLanguage(SettingEntity.loadSubject(),"sectionhome-oral")));

        if(SPStringUtil.isEmpty(setting_item_stat)){
            is_hide_english_example = false;
            is_hide_chinese_example = false;
        }
        else {
            is_hide_english_example = SPConfigView.analyzeEnglishExampleMode(setting_item_stat);
            is_hide_chinese_example = SPConfigView.analyzeChineseExampleMode(setting_item_stat);
        }
    }

    /**
     * stopAudio and the lifecycle methods below do nothing before initUI, so calling them early is
     * harmless.
     */
    public void stopAudio(){
        if(this.paragraph_area_view != null){
            this.paragraph_area_view.stopAudioPlay();
        }
    }

    private void clickRelatedOral(){

    }

    public void onPause(){
        if(this.paragraph_area_view != null){
            this.paragraph_area_view.onPause();
        }
    }

    public void onResume(){
        if(this.paragraph_area_view != null){
            this.paragraph_area_view.onResume();
        }
    }

    public void onDestroy(){
        if(this.paragraph_area_view != null){
            this.paragraph_area_view.onDestroy();
        }
    }

    private void scrollToDefaultPosition(){
    }

    public void goTop(){
    }

    public void setOnMyViewListener(SPListenerHolder.onViewListener listener){
        this.viewListener = listener;
    }

    public void setOnContentListener(MaterialUnitContentView.onMyListener content_listener){
        this.contentListener = content_listener;
    }

    public void setOnSnapshotListener(ParagraphAreaView.onSnapshotListener listener){
        this.snapshotlistener = listener;
    }

    /**
     * This listener receives the start of list play and taps on paragraph text as example-audio
     * clicks.
     */
    public void setOnMyListener(onMyListener listener){
        this.listener = listener;
    }

    public interface onMyListener{
        void onSetHideExample(boolean is_hide_chinese, boolean is_hide_english);
        void onStartAudioPlay();
        void onClickExampleAudio(int seq);
    }
}
