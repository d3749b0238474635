/*
 * Shows a stack of oral-practice sentence cards. The user swipes through them, marks how well each
 * sentence is known, can have its audio played automatically, and can open an index to jump to
 * another sentence. triggerUpdateUI inflates the layout once. It then loads profile_list on a
 * worker thread, picking the loader by source_type, and returns to the UI thread to build
 * card_outline_list from profile_list starting at seq_start and hand it to the card panel. The
 * panel calls back into loadItemData to fetch each card's sentences. The shared cursor state is
 * profile_list, card_outline_list, seq_start, index_selected and sentence_selected, and the
 * absolute position of the shown sentence is always seq_start + index_selected. parent_activity
 * and source_type must be set before the first triggerUpdateUI call.
 */
package com.zalrezo.langpool.ui.language.oral;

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
import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.bean.ParagraphBean;
import com.zalrezo.langpool.data.Constants;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.data.common.StatisticEntity;
import com.zalrezo.langpool.data.language.AudioManageNewEntity;
import com.zalrezo.langpool.data.language.BookIndexLibrary;
import com.zalrezo.langpool.data.language.MaterialEntity;
import com.zalrezo.langpool.data.language.SPLanguageUtil;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.DoneAreaView;
import com.zalrezo.langpool.ui.common.NavigationSideView;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.card.CardItemAdapter;
import com.zalrezo.langpool.ui.common.card.CardItemView;
import com.zalrezo.langpool.ui.common.card.CardSlidePanel;
import com.zalrezo.langpool.ui.common.holder.SPListenerHolder;
import com.zalrezo.langpool.ui.common.paragraph.ParagraphAreaAdapter;
import com.zalrezo.langpool.ui.common.paragraph.ParagraphAreaView;
import com.zalrezo.langpool.ui.language.book.SectionCardView;
import com.zalrezo.langpool.ui.language.tool.ContentIndexView;
import com.zalrezo.langpool.ui.language.tool.SPConfigView;
import com.zalrezo.langpool.ui.module.ModuleVideoPager;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;
import com.zalrezo.langpool.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own click listener for tv_action, bn_more and the content index backdrop; all three
 * are dispatched in onClick.
 */
public class OralTestCardView extends RelativeLayout implements View.OnClickListener{

    public String chapter_id;
    public String chapter_caption;
    public String section_id;
    public String section_caption;
    public Activity parent_activity;
    /**
     * Passed unchanged into ModuleVideoPager.filterProfileListBySentenceMarked when the
     * fun-picture list is loaded.
     */
    public boolean is_select_done = false;

    public String subject_selected = "chinese-english";
    public String moduleName_selected = "oralsentence";
    public String categoryID_selected = "selective";
    /**
     * Selects both the profile loader in loadProfileList and the sentence source in loadItemData.
     * It also picks the title prefix; a value none of them recognises leaves profile_list null.
     */
    public String source_type = "";
    /**
     * Position within card_outline_list, not within profile_list, so saves and lookups add
     * seq_start to it.
     */
    private int index_selected;
    /**
     * Objectid of the card shown at index_selected, or "" when no card is shown; all mastery reads
     * and writes are keyed by it.
     */
    private String sentence_selected;//maybe null
    /**
     * Null means not loaded yet, and triggerUpdateData then starts a background load. When
     * source_type matches no loader it stays null, so each trigger starts another load.
     */
    private List<OutlineBean> profile_list;
    /**
     * Built once from profile_list and cached; moveToHandle sets it back to null so the next
     * update rebuilds it from the new seq_start.
     */
    private List<OutlineBean> card_outline_list;

    private RelativeLayout rl_range;
    private TextView tv_range;
    RelativeLayout rl_donetext;
    ImageView iv_donetext;
    RelativeLayout rl_action;
    TextView tv_action;
    private RelativeLayout rl_loading;
    private TextView tv_loading;
    private ProgressBar pb_loading;
    private CardSlidePanel card_panel;
    private CardSlidePanel.CardSwitchListener cardSwitchListener;
    private DoneAreaView done_area_view;
    /**
     * Created on the first playback request and reused afterwards; stopAudio does nothing while it
     * is still null.
     */
    private AudioManageNewEntity audio_once_entity;

    private NavigationSideView navigation_side_view;
    /**
     * Kept separately from the view's visibility so handleWhenBackKeydown can report whether it
     * closed the index.
     */
    private boolean is_content_index_view_visible;
    private Button bn_more;
    private RelativeLayout rl_content_index;
    private RelativeLayout bk_content_index;
    public ContentIndexView content_index_view;

    /**
     * Index in profile_list of the first card; card i corresponds to profile seq_start + i.
     */
    private int seq_start = 0;
    /**
     * Same module key that updateDoneAreaView and the mark methods pass as a literal; here it
     * feeds updateDoneAreaOld and the content index.
     */
    private String done_module = "sentence-chn";
    public boolean is_stop;


    public OralTestCardView(Context context) {
        super(context);
    }

    public OralTestCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OralTestCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    //--------------------------------------------------------------------------------------
    public void triggerUpdateUI(){
        // rl_donetext doubles as the marker that the layout has been inflated. Any exception from
        // inflation or the data trigger is logged and not rethrown.
        try {
            if (rl_donetext == null) {
                initUI();
            }
            triggerUpdateData();
        }catch (Exception e){
            LogUtil.printError(e.toString());
        }
    }

    //--------------------------------------------------------------------------------------
    public void initUI(){
        // Guards against inflating common_card_view_by_test into this view a second time.
        if (rl_donetext != null) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(MyApplication.getContext());
        // Inflates with this view as the parent, so every findViewById below searches the freshly
        // added children.
        inflater.inflate(R.layout.common_card_view_by_test, this);

        rl_range = findViewById(R.id.rl_range);
        tv_range = findViewById(R.id.tv_range);
        rl_donetext = findViewById(R.id.rl_donetext);
        iv_donetext = findViewById(R.id.iv_donetext);
        rl_action = findViewById(R.id.rl_action); if (rl_action != null) { rl_action.setVisibility(RelativeLayout.VISIBLE); }
        tv_action = findViewById(R.id.tv_action);if (tv_action != null) { tv_action.setOnClickListener(this); }
        // Unlike its neighbours, bn_more is not null-checked, so the layout must contain it or
        // initUI throws.
        bn_more = findViewById(R.id.bn_more); bn_more.setOnClickListener(this);
        rl_loading = findViewById(R.id.rl_loading);
        tv_loading = findViewById(R.id.tv_loading);
        pb_loading = findViewById(R.id.pb_loading);
    }

    //--------------------------------------------------------------------------------------
    public void updateUIWithNoUpdateData() {
        try {
            // Builds the cards first, which also sets the title and selected sentence, then
            // refreshes the auto-play label.
            updateOralCardView();
            updateActionArea();
        } catch (Exception e) {
            LogUtil.printError(e.toString());
        }
    }

    //--------------------------------------------------------------------------------------
    public void triggerUpdateData() {
        // The first call loads the list asynchronously; later calls only redraw from the cached
        // list.
        if (profile_list == null) {
            triggerLoadProfileList();
        } else {
            updateUIWithNoUpdateData();
        }
    }

    //--------------------------------------------------------------------------------------
    public void triggerLoadProfileList(){
        // The loader runs off the UI thread, and the UI update is posted back afterwards.
        new Thread(){
            @Override
            public void run() {
                try {
                    loadProfileList();
                }catch (Exception e){
                    LogUtil.printError(e);
                }
                // Posts the redraw even when loading threw, so the title falls back to the 0/0
                // form. This call sits outside the try block, so a null parent_activity would end
                // the worker thread with an exception.
                parent_activity.runOnUiThread(new Runnable() { @Override public void run() {
                    try {
                        updateUIWithNoUpdateData();
                    }catch (Exception e){
                        LogUtil.printError(e);
                    }
                } });
            }
        }.start();
    }

    //--------------------------------------------------------------------------------------
    private void loadProfileList(){
        // Keeps a loaded list in place, so repeated triggers never replace it.
        if (profile_list != null){
            return;
        }

        String sourceType = SPStringUtil.checkNull(source_type);

        // Both fun-picture types share one loader. The three review types share
        // SentenceOneHomeActivity.loadProfileListByReview, which receives the type itself to tell
        // them apart.
        if ((sourceType.equals("event-learn-oral-by-funpic")) || (sourceType.equals("event-review-oral-by-funpic"))){
            profile_list = loadProfileListByFunPic();
        } else if (sourceType.equals("event-review-all-focus")){
            profile_list = SentenceOneHomeActivity.loadProfileListByReview(sourceType);
        } else if (sourceType.equals("event-review-all-part")){
            profile_list = SentenceOneHomeActivity.loadProfileListByReview(sourceType);
        } else if (sourceType.equals("event-review-all-simple")){
            profile_list = SentenceOneHomeActivity.loadProfileListByReview(sourceType);
        }
    }

    //--------------------------------------------------------------------------------------
    public List<OutlineBean> loadProfileListByFunPic(){
        String key;
        // The level is a per-subject setting. An empty value defaults to "中高级", which maps to the
        // "selective" category, and any other level maps to "basic".
        String level = SPStringUtil.checkNull(SettingEntity.loadSettingItem( SettingEntity.settingKeyOfOralLevelBySentence(SettingEntity.loadSubject()) ));
        if (SPStringUtil.isEmpty(level)){
            level = "中高级";
        }
        if (level.equals("中高级")){
            categoryID_selected = "selective";
        } else {
            categoryID_selected = "basic";
        }
        // The chosen category is also written to the categoryID_selected field, so later calls see
        // the category of the last load.
        List<OutlineBean> profile_old_list = MaterialEntity.loadMaterialProfileList(subject_selected, moduleName_selected, categoryID_selected, false);
        // The saved value for this subject, module and category is split on "#@", and its first
        // part is read as a sequence number. An empty value resets index_selected to 0.
        key = SettingEntity.settingKeyOfLastMaterial(subject_selected, moduleName_selected, categoryID_selected);
        String value = SettingEntity.loadSettingItem(key);
        value = SPStringUtil.checkNull(value);
        if (SPStringUtil.isEmpty(value)) {
            index_selected = 0;
        } else {
            String seq = SPStringUtil.analyzeFirstStringPart(value, "#@");
            int i_seq = SPStringUtil.toInteger(seq);
            if (MyUtil.isValidListAndSeqByOutline(profile_list, i_seq)) {
                index_selected = i_seq;
            } else {
                index_selected = 0;
            }
        }
        // A null or empty raw list is returned unchanged, so callers can receive null.
        if ((profile_old_list == null) || (profile_old_list.size() == 0)) {
            return profile_old_list;
        }
        List<OutlineBean> profile_old_list_new;
        List<OutlineBean> the_manage_profile_list_v1;

        // The list is normalised and de-duplicated first, then filtered by the sentence mastery
        // marks according to is_select_done.
        profile_old_list_new = OralTestCardView.adjustProfileListByObjectIDAndDuplicate(profile_old_list);
        the_manage_profile_list_v1 = ModuleVideoPager.filterProfileListBySentenceMarked(profile_old_list_new, null, is_select_done, "", false);

        return the_manage_profile_list_v1;
    }

    //--------------------------------------------------------------------------------------
    public static List<OutlineBean> adjustProfileListByObjectIDAndDuplicate(List<OutlineBean> profile_list){
        OutlineBean item_bean;
        String caption;
        String objectid;
        List<String> part_list;

        if (profile_list == null){
            return null;
        }
        List<OutlineBean> new_profile_list = new ArrayList<>();

        // Used as a set of objectids already seen; it is never null, so the inner check always
        // runs.
        Map<String,String> hash_object_exist = new HashMap<>();// 键值对,已经出现过的
        for (int i = 0; i < profile_list.size(); i++) {
            item_bean = profile_list.get(i);
            if (item_bean == null) {
                continue;
            }
            caption = SPStringUtil.checkNull(item_bean.getCaption());
            if (SPStringUtil.isEmpty(caption)) {
                continue;
            }
            // Each replace is a single pass: "a  b ]]" becomes "a b /". A run of five spaces first
            // becomes three and then two, so it still leaves two spaces.
            caption = caption.replace("   ", " ").replace("  ", " ").replace("]]", "/").trim();
            // The input bean is modified even when it is dropped later as a duplicate.
            item_bean.setCaption(caption);
            objectid = caption;
            part_list = SPStringUtil.stringToList(objectid);
            if ((part_list == null) || (part_list.size() == 0)) {
                continue;
            }
            if (hash_object_exist != null) {
                // Stored values equal their non-empty keys, so a non-empty lookup means the
                // caption was seen before.
                if (!SPStringUtil.isEmpty(hash_object_exist.get(objectid))) {
                    continue;
                }
                hash_object_exist.put(objectid, objectid);
            }
            new_profile_list.add(item_bean);
            //for file object
            item_bean.setObjectid(objectid);
        }

        return new_profile_list;
    }

    //--------------------------------------------------------------------------------------
    public static List<OutlineBean> filterListByDoneOld(List<OutlineBean> profile_list, String module_name, boolean is_not_done){
        if ((profile_list == null) || (profile_list.size() == 0)){
            return null;
        }

        boolean is_done;
        OutlineBean item_bean;
        String caption;
        List<OutlineBean> the_filter_list = new ArrayList<>();
        for (int i = 0; i < profile_list.size(); i++){
            item_bean = profile_list.get(i);
            if (item_bean == null){
                continue;
            }
            caption = SPStringUtil.checkNull(item_bean.getObjectid());
            if (SPStringUtil.isEmpty(caption)){
                continue;
            }
            is_done = SectionCardView.isNeedLearnType(module_name, caption);
            if (is_done) {
                caption = caption.trim();
            }
            if (is_not_done){
                if (is_done) {
                    the_filter_list.add(item_bean);
                }
            } else {
                if (!is_done) {
                    the_filter_list.add(item_bean);
                }
            }
        }
        return the_filter_list;
    }

    //--------------------------------------------------------------------------------------
    private List<OutlineBean> makeOutlineList(){
        // Returns null when profile_list is missing or seq_start is out of range. Otherwise it
        // makes one card per non-null profile from seq_start to the end. With seq_start 3 and ten
        // profiles, it makes seven cards with seq "0" to "6".
        List<OutlineBean> card_list = new ArrayList<>();

        if ((profile_list == null) || (MyUtil.isValidListAndSeqByOutline(profile_list, seq_start) == false)) {
            return null;
        }

        int card_seq = 0;
        OutlineBean card_item;
        OutlineBean profile_item;
        // card_seq counts only the cards actually added, so after a null profile a card's seq no
        // longer equals i - seq_start.
        for (int i = seq_start; i < profile_list.size(); i++){
            card_item = new OutlineBean();
            profile_item = profile_list.get(i);
            if (profile_item == null){
                continue;
            }
            card_item.objectid = SPStringUtil.checkNull(profile_item.getObjectid());
            // The card key is the objectid itself, the same value later read back into
            // sentence_selected.
            card_item.key = card_item.objectid;
            card_item.seq = "" + card_seq;
            card_item.format = "translationY-large";
            card_list.add(card_item);
            card_seq ++;
        }
        return card_list;
    }

    //--------------------------------------------------------------------------------------
    //根据 objectId 加载卡片内容
    private List<ParagraphBean> loadItemData(String objectId, int seq) {
        List<ParagraphBean> paragraph_list = new ArrayList<>();

        if (SPStringUtil.isEmpty(objectId)) {
            return paragraph_list;
        }

        String sourceType = SPStringUtil.checkNull(source_type);

        String caption;
        // Fun-picture cards take their text from the profile at seq_start + seq. The review types
        // instead look up a saved sentence outline by objectid.
        if ((sourceType.equals("event-learn-oral-by-funpic")) || (sourceType.equals("event-review-oral-by-funpic"))){
            caption = analyzeSentenceEngByFunPic(objectId, seq);
        } else {
            caption = analyzeSentenceEngByReview(objectId);
        }
        List<String> string_list = SPStringUtil.stringToList(caption);
        if (string_list == null) {
            return null;
        }

        ParagraphBean paragraph_item;
        String text;
        //最多3个英语句子
        int count = 0;
        for (int i = 0; i < string_list.size(); i++) {
            text = SPStringUtil.checkNull(string_list.get(i));
            if (SPStringUtil.isEmpty(text)) {
                continue;
            }
            paragraph_item = new ParagraphBean();
            paragraph_item.setType("engsentence");
            paragraph_item.setText(SPStringUtil.checkNull(text));
            paragraph_list.add(paragraph_item);
            count++;
            if (count >= 3) {
                break;
            }
        }
        return paragraph_list;
    }

    //--------------------------------------------------------------------------------------
    public static String analyzeSentenceEngByReview(String objectid){
        OutlineBean outline_item_old1 = StatisticEntity.loadSentenceOutline(SettingEntity.loadSubject(), objectid);
        if (outline_item_old1 == null){
            return "";
        }

        String text = SPStringUtil.checkNull(outline_item_old1.getText());
        return text;
    }

    //--------------------------------------------------------------------------------------
    private String analyzeSentenceEngByFunPic(String objectid, int seq){
        String objectid_old = "";
        String text = "";

        if (MyUtil.isValidListAndSeqByOutline(profile_list, seq_start + seq)){
            OutlineBean outline_item_old1 = profile_list.get(seq_start + seq);
            if (outline_item_old1 != null) {
                objectid_old = SPStringUtil.checkNull(outline_item_old1.getText());
                text = SPStringUtil.checkNull(objectid_old);
            }
        }
        return text;
    }

    //--------------------------------------------------------------------------------------
    public void updateOralCardView(){
        if (card_panel == null) {
            initSectionCardView();
            // The panel is null when the layout has no card_panel, and then nothing is drawn.
            if(card_panel == null){
                return;
            }
        }

        if (card_outline_list == null) {
            card_outline_list = makeOutlineList();
        }

        card_panel.updateUI(card_outline_list);

        updateTitleArea(0);
    }

    //--------------------------------------------------------------------------------------
    public void initSectionCardView(){
        if (card_panel != null){
            return;
        }

        card_panel = this.findViewById(R.id.card_panel);

        cardSwitchListener  = new CardSlidePanel.CardSwitchListener() {
            @Override
            public void onShow(int index) {
                // An index past the last card means the stack is used up. The done badge is hidden
                // and audio stopped, while index_selected keeps its previous value.
                if ((card_outline_list == null) || (index >= card_outline_list.size())){
                    if (rl_donetext != null) {
                        rl_donetext.setVisibility(RelativeLayout.GONE);
                    }
                    stopAudio();
                    return;
                }
                // Updated before the title so that later saves and audio use the card now shown.
                index_selected = index;
                updateTitleArea(index);
                stopAudio();
            }

            @Override
            public void onCardVanish(int index, int type) {
            }

            @Override
            public void onItemClick(View cardView, int index) {
            }
        };

        card_panel.setOnMyViewListener(new SPListenerHolder.onViewListener() { @Override
        public void onClickItem(String id, String name, int index) {
            clickItemByCardPanel(id, name, index);
        } });
        card_panel.setCardSwitchListener(cardSwitchListener);
        card_panel.setOnMyListener(new CardItemView.onMyListener() {

            @Override public void onClickSwitch(String id, int index, String msg) { }
            @Override public void onClickItem(String id, int index) {
                clickOpenOral(index);
            }
            @Override public void onClickHint(String id, int index) {
                // A hint tap plays the card's audio only when the auto-play setting is on; it
                // never forces playback.
                updateAudioOnceManageEntityBySetting(index, false);
            }
            @Override public List<ParagraphBean> onLoadItemData(String objectId, int seq) {
                // The panel pulls card content lazily through this callback instead of receiving
                // it with the outline list.
                return loadItemData(objectId, seq);
            }
        });
        card_panel.setOnBookSectionListener(new CardItemAdapter.onBookSectionListener() {

            @Override public void onClickSectionExpressionCard(String id, String name) {
            }
            @Override public void onClickSectionOralCard(String id, String name) {
            }
            @Override public void onClickSectionCardLink(int chapter_seq) {
                clickOpenOral(chapter_seq);
            }
            @Override public void onClickSectionHomeLink(int section_seq) {
                clickOpenOral(section_seq);
            }

        });

        card_panel.parent_activity = parent_activity;
        // The panel receives the module name, not this view's source_type value.
        card_panel.source_type = moduleName_selected;
    }

    //--------------------------------------------------------------------------------------
    private void updateTitleArea(int index){
        if (tv_range == null) {
            return;
        }
        int show_seq = 0;
        if (MyUtil.isValidListAndSeqByOutline(profile_list, seq_start + index)){
            show_seq = seq_start + index + 1;
        }
        String prefix = "";
        String sourceType = SPStringUtil.checkNull(source_type);

        // Unknown or empty source types fall back to the generic prefix.
        if (sourceType.equals("event-learn-oral-by-funpic")){
            prefix = "有趣图片学句子";
        } else if (sourceType.equals("event-review-oral-by-funpic")){
            prefix = "有趣图片复习句子";
        } else if (sourceType.equals("event-review-all-focus")){
            prefix = "复习较难掌握的句子";
        } else if (sourceType.equals("event-review-all-part")){
            prefix = "复习部分掌握的句子";
        } else if (sourceType.equals("event-review-all-simple")){
            prefix = "复习完全掌握的句子";
        } else {
            prefix = "口语句子";
        }
        String title;
        // A missing or empty list shows 0/0 whatever the index is.
        if ((profile_list == null) || (profile_list.size() == 0)){
            title = prefix + "（0/0）";
        } else {
            title = prefix + "（"+show_seq+"/"+profile_list.size()+"）";
        }
        tv_range.setText(title);

        OutlineBean item_bean = null;
        // Selects the sentence by card index. An out-of-range index clears the selection, so the
        // done area then reflects "".
        if (MyUtil.isValidListAndSeqByOutline(card_outline_list, index)){
            item_bean = card_outline_list.get(index);
        }
        if (item_bean != null) {
            sentence_selected = SPStringUtil.checkNull(item_bean.getObjectid());
        } else {
            sentence_selected = "";
        }
        updateDoneAreaView();
    }

    //--------------------------------------------------------------------------------------
    private void updateDoneAreaView(){
        if (done_area_view == null) {
            initDoneAreaView();
            // Returns while the layout lacks done_area_view; the lookup is retried on every later
            // call.
            if (done_area_view == null){
                return;
            }
        }
        boolean is_simple = SectionCardView.isSimple("sentence-chn", sentence_selected);
        boolean is_part = SectionCardView.isPart("sentence-chn", sentence_selected);
        boolean is_focus = SectionCardView.isFocus("sentence-chn", sentence_selected);
        boolean is_done = SectionCardView.isDone("sentence-chn", sentence_selected);

        done_area_view.isSimple = is_simple;
        done_area_view.isPart = is_part;
        done_area_view.isFocus = is_focus;
        done_area_view.expression_key = "";
        done_area_view.sentence_chn = sentence_selected;
        done_area_view.updateUI();

        ParagraphAreaAdapter.updateDoneTextArea(rl_donetext, iv_donetext, is_done, is_simple, is_part, is_focus);
    }

    //--------------------------------------------------------------------------------------
    private void initDoneAreaView(){
        done_area_view = findViewById(R.id.done_area_view);
        if (done_area_view == null){
            return;
        }
        done_area_view.setVisibility(RelativeLayout.VISIBLE);
        done_area_view.setOnMyViewListener(new SPListenerHolder.onViewListener() { @Override
        public void onClickItem(String id, String name, int index) {
            clickItemByDoneAreaView(id, name, index);
            } } );
    }

    //--------------------------------------------------------------------------------------
    public void clickItemByDoneAreaView(String id, String name, int index){
        id = SPStringUtil.checkNull(id);
        if (SPStringUtil.isEmpty(id)){
            return;
        }

        if (id.equals("event-1-singleclick")){//完全掌握
            clickMarkSimple();
        } else if (id.equals("event-2-singleclick")){//部分掌握
            clickMarkPart();
        } else if (id.equals("event-3-singleclick")){//重点记忆
            clickMarkFocus();
        }
    }

    //--------------------------------------------------------------------------------------
    private void clickMarkSimple(){
        // The mark is recorded and saved, and the badge refreshed, before the card is dismissed,
        // so all three steps apply to the sentence still selected.
        SectionCardView.clickSimple("sentence-chn", sentence_selected);
        saveSentenceOutlineToFile();
        updateDoneAreaView();
        if (card_panel != null){
            // Dismisses the current card with type 1, the same as the other two mark buttons.
            card_panel.vanishOnBtnClick(1);
        }
    }

    //--------------------------------------------------------------------------------------
    private void clickMarkPart(){
        // Same sequence as clickMarkSimple, recording a partial mastery mark instead.
        SectionCardView.clickPart("sentence-chn", sentence_selected);
        saveSentenceOutlineToFile();
        updateDoneAreaView();
        if (card_panel != null){
            card_panel.vanishOnBtnClick(1);
        }
    }

    //--------------------------------------------------------------------------------------
    private void clickMarkFocus(){
        // Same sequence as clickMarkSimple, recording a focus mark instead.
        SectionCardView.clickFocus("sentence-chn", sentence_selected);
        saveSentenceOutlineToFile();
        updateDoneAreaView();
        if (card_panel != null){
            card_panel.vanishOnBtnClick(1);
        }
    }

    //--------------------------------------------------------------------------------------
    private void saveSentenceOutlineToFile() {
        OutlineBean profile = null;
        if (MyUtil.isValidListAndSeqByOutline(profile_list, seq_start + index_selected)) {
            profile = profile_list.get(seq_start + index_selected);
            if (profile == null) {
                return;
            }
        }
        StatisticEntity.saveSentenceOutlineToFile(SettingEntity.loadSubject(), sentence_selected, profile);
    }

    /**
     * Static pass-through to StatisticEntity for callers outside this view.
     */
    public static void saveSentenceOutlineToFile(String subject, String sentence, OutlineBean profile){
        StatisticEntity.saveSentenceOutlineToFile(subject, sentence, profile);
    }

    //--------------------------------------------------------------------------------------
    public void updateDoneAreaOld() {
        if (SPStringUtil.isEmpty(sentence_selected)) {
            rl_donetext.setVisibility(RelativeLayout.GONE);
            return;
        }
        boolean is_done = SectionCardView.isDone(done_module, sentence_selected);
        if (!is_done) {
            rl_donetext.setVisibility(RelativeLayout.GONE);
        } else {
            rl_donetext.setVisibility(RelativeLayout.VISIBLE);
            SPViewUtil.loadImageBackgroundWithConfig(iv_donetext, "", R.mipmap.done);
        }
    }

    //--------------------------------------------------------------------------------------
    private void clickItemByCardPanel(String id, String name, int index){
        id = SPStringUtil.checkNull(id);
        if (SPStringUtil.isEmpty(id)){
            return;
        }

        if (id.equals("event-autoaudio-click")){
            clickAutoPlay("oralsentence");
            // The label is refreshed after the toggle so it offers the opposite action.
            updateActionArea();
        }
    }

    //--------------------------------------------------------------------------------------
    private void clickAutoPlay(String module_name) {
        SPConfigView.clickAutoPlayOn(module_name);
        boolean is_auto_play_on;
        is_auto_play_on = SPConfigView.isAutoPlayOn(module_name);
        stopAudio();

        if (is_auto_play_on) {
            updateAudioOnceManageEntityBySetting(index_selected, false);
        }
    }

    //--------------------------------------------------------------------------------------
    public void updateAudioOnceManageEntityBySetting(int index, boolean is_never_endding){
        try {
            boolean is_auto_play_on;
            is_auto_play_on = SPConfigView.isAutoPlayOn("oralsentence");
            if (is_auto_play_on == false) {
                return;
            }
            updateAudioOnceManageEntityHandler(index, is_never_endding);
        }catch (Exception e){
            LogUtil.print(e.toString());
        }
    }

    //--------------------------------------------------------------------------------------
    public void updateAudioOnceManageEntityHandler(int index, boolean is_never_endding) {
        if (audio_once_entity == null) {
            audio_once_entity = new AudioManageNewEntity();
            audio_once_entity.parent_activity = parent_activity;
        } else {
            stopAudio();
        }

        audio_once_entity.is_audio_sample = false;
        audio_once_entity.is_never_endding = is_never_endding;
        // Called after the flag fields are set and before the new paragraph list is assigned.
        audio_once_entity.updateEntity();
        List<ParagraphBean> example_list = loadExampleParagraph(card_outline_list, index);
        List<ParagraphBean> audio_list = makeAudioParagraph(example_list);
        audio_once_entity.paragraph_list = audio_list;

        if ((audio_list != null) && (audio_list.size() > 0)) {
            audio_once_entity.clickPlayOrPause(0);
        }
    }

    //--------------------------------------------------------------------------------------
    public List<ParagraphBean> loadExampleParagraph(List<OutlineBean> card_list, int index){
        if (MyUtil.isValidListAndSeqByOutline(card_list, index) == false){
            return null;
        }

        OutlineBean profile = card_list.get(index);
        if (profile == null){
            return null;
        }

        String objectid = SPStringUtil.checkNull(profile.getObjectid());
        List<ParagraphBean> paragraph_list = loadItemData(objectid, index);
        // loadItemData can return null when the text cannot be split, and this path then plays
        // nothing.
        if (paragraph_list == null) {
            return null;
        }

        ParagraphBean paragraph_item;
        List<ParagraphBean> the_filter_list = new ArrayList<>();

        for (int i = 0; i < paragraph_list.size(); i++) {
            paragraph_item = paragraph_list.get(i);
            if (paragraph_item == null) {
                continue;
            }
            String paragraph_item_type = SPStringUtil.checkNull(paragraph_item.getType());

            if (paragraph_item_type.equals("engsentence")) {
                the_filter_list.add(paragraph_item);
            }
        }

        return the_filter_list;
    }

    //--------------------------------------------------------------------------------------
    public static List<ParagraphBean> makeAudioParagraph(List<ParagraphBean> paragraph_list){
        if ((paragraph_list == null) || (paragraph_list.size() == 0)) {
            return null;
        }

        String text;
        String stat;
        String format;
        String audioprefix;
        String audioFilePath;
        String audioFileName;
        ParagraphBean item_bean;
        ParagraphBean new_paragraph_item;
        List<ParagraphBean> paragraph_new_list = new ArrayList<>();

        for (int i = 0; i < paragraph_list.size(); i++) {
            item_bean = paragraph_list.get(i);
            if (item_bean == null) {
                continue;
            }

            text = SPStringUtil.checkNull(item_bean.getText());
            stat = SPStringUtil.checkNull(item_bean.getStat());
            format = SPStringUtil.checkNull(item_bean.getFormat());
            audioprefix = SPStringUtil.checkNull(item_bean.getAudioprefix());
            audioFilePath = SPStringUtil.checkNull(item_bean.getAudioFilePath());
            audioFileName = SPStringUtil.checkNull(item_bean.getAudioFileName());

            // Copies the fields into new beans, so the later audio analysis changes the copies and
            // not the caller's paragraphs.
            new_paragraph_item = new ParagraphBean();
            new_paragraph_item.setType("example");
            new_paragraph_item.setText(text);
            new_paragraph_item.setStat(stat);
            new_paragraph_item.setFormat(format);
            new_paragraph_item.setAudioprefix(audioprefix);
            new_paragraph_item.setAudioFilePath(audioFilePath);
            new_paragraph_item.setAudioFileName(audioFileName);

            paragraph_new_list.add(new_paragraph_item);

            new_paragraph_item = new ParagraphBean();
            new_paragraph_item.setType("example");
            new_paragraph_item.setText(text);
            new_paragraph_item.setStat(stat);
            new_paragraph_item.setFormat(format);
            new_paragraph_item.setAudioprefix(audioprefix);
            new_paragraph_item.setAudioFilePath(audioFilePath);
            new_paragraph_item.setAudioFileName(audioFileName);

            paragraph_new_list.add(new_paragraph_item);
        }

        // The heartbeat item goes last, after every repeated sentence.
        new_paragraph_item = new ParagraphBean();
        new_paragraph_item.setType("iexamplev");
        new_paragraph_item.setText(Constants.K_SP_Sound_Hearbeat_Name);
        paragraph_new_list.add(new_paragraph_item);

        //analyze text-audio
        SPLanguageUtil.analyzeAllAudioTextInList(paragraph_new_list);
        // analyze item type in list
        ParagraphAreaView.checkParagraphListType(paragraph_new_list);

        return paragraph_new_list;
    }

    //--------------------------------------------------------------------------------------
    public void stopAudio(){
        if (audio_once_entity != null) {
            audio_once_entity.stopDownload();
            audio_once_entity.stopAudioPlay();
            audio_once_entity.statInit();
        }
    }

    //--------------------------------------------------------------------------------------
    private void updateActionArea() {
        // Returns before initUI has found tv_action. The label names the action a tap performs, so
        // it offers to turn auto-play off while it is on.
        if (tv_action == null) {
            return;
        }

        boolean is_auto_play_on;
        is_auto_play_on = SPConfigView.isAutoPlayOn("oralsentence");
        if (is_auto_play_on) {
            tv_action.setText("不自动播放语音");
        } else {
            tv_action.setText("自动播放语音");
        }

        SPViewUtil.underlineTextView(tv_action, true);
    }

    //--------------------------------------------------------------------------------------
    private void updateNavigationSideView(){
        if (navigation_side_view == null){
            initNavigationSideView();
            if (navigation_side_view == null){
                return;
            }
        }
        navigation_side_view.updateUI();
    }

    //--------------------------------------------------------------------------------------
    private void initNavigationSideView(){
        navigation_side_view = findViewById(R.id.navigation_side_view);
        if (navigation_side_view == null){
            return;
        }
        navigation_side_view.setVisibility(NavigationSideView.VISIBLE);
        navigation_side_view.is_side_finish = true;
        navigation_side_view.setOnMyViewListener(new SPListenerHolder.onViewListener() { @Override
        public void onClickItem(String id, String name, int index) {
            clickItemByNavigationSideView(id, name, index);
        } } );
    }

    //--------------------------------------------------------------------------------------
    public void clickItemByNavigationSideView(String id, String name, int index){
        id = SPStringUtil.checkNull(id);
        if (SPStringUtil.isEmpty(id)){
            return;
        }

        if (id.equals("event-side-singleclick")){
            clickSideArea();
        }
    }

    //--------------------------------------------------------------------------------------
    private void clickSideArea(){
        clickContentIndexView();
    }

    //--------------------------------------------------------------------------------------
    private void updateContentIndexView(List<OutlineBean> index_list) {
        if (is_content_index_view_visible == false) {
            return;
        }

        if (content_index_view == null) {
            rl_content_index = findViewById(R.id.rl_content_index);
            bk_content_index = findViewById(R.id.bk_content_index);
            // A tap on the backdrop behind the index closes it through onClick.
            bk_content_index.setClickable(true); bk_content_index.setOnClickListener(this);
            content_index_view = findViewById(R.id.content_index_view);
            content_index_view.parent_activity = parent_activity;
            content_index_view.setOnMyListener(new ContentIndexView.onMyListener() {

                @Override
                public void onClickItem(int pre_seq, int true_seq, String text) { hideContentIndexView(); moveToHandle(true_seq); }
                @Override
                public void onClickHide() { hideContentIndexView(); }
                @Override
                public void onClickSetting() { }
                @Override
                public String onLoadItemStat(int pre_seq, String objectid) {
                    String stat = "";
                    return stat;
                }
            });
        }

        // The highlighted entry is the absolute profile position, not the card index.
        content_index_view.content_seq_selected = seq_start + index_selected;
        content_index_view.index_list = index_list;
        content_index_view.is_need_gap_top = false;
        content_index_view.is_need_gap_bottom = true;
        content_index_view.is_need_lefticon = false;
        content_index_view.is_need_rightbutton = true;
        content_index_view.source_type = moduleName_selected;
        content_index_view.done_module = done_module;
        content_index_view.updateUI();
    }

    //--------------------------------------------------------------------------------------
    private void clickContentIndexView(){
        List<OutlineBean> index_list;

        is_content_index_view_visible = true;
        index_list = analyzeIndexList(profile_list);
        updateContentIndexView(index_list);

        if (rl_content_index != null){
            rl_content_index.setVisibility(RelativeLayout.VISIBLE);
        }
    }

    //--------------------------------------------------------------------------------------
    private void hideContentIndexView(){
        is_content_index_view_visible = false;

        if (rl_content_index != null){
            rl_content_index.setVisibility(RelativeLayout.GONE);
        }

        updateDoneAreaView();
    }

    //--------------------------------------------------------------------------------------
    private void moveToHandle(int target_seq) {
        if (MyUtil.isValidListAndSeqByOutline(profile_list, target_seq) == false) {
            ToastUtil.show("操作未成功");
            return;
        }

        seq_start = target_seq;
        index_selected = 0;

        // Clearing the cached list forces makeOutlineList to run again from the new seq_start.
        card_outline_list = null;

        triggerUpdateUI();
    }

    //--------------------------------------------------------------------------------------
    private List<OutlineBean> analyzeIndexList(List<OutlineBean> profile_list){
        if ((profile_list == null) || (profile_list.size() == 0)){
            return null;
        }

        String category_old = "";
        String group_caption;
        int parentSeq = 0;

        OutlineBean group_item;
        OutlineBean leaf_item;
        OutlineBean profile_item;
        List<OutlineBean> content_list = new ArrayList<>();
        for (int i = 0; i < profile_list.size(); i++) {
            profile_item = profile_list.get(i);
            if (profile_item == null) {
                continue;
            }
            String category = SPStringUtil.checkNull(profile_item.getCategory());
            group_caption = category;
           // "overall" is shown as its own group caption; other categories go through
           // BookIndexLibrary.analyzeChapterID for display.
           if(!category.equals("overall"))
            {
                //一级章节不做处理(overall)
                group_caption = BookIndexLibrary.analyzeChapterID(category);
            }
            // An empty category starts no group, so its leaf takes the current group count, which
            // is 0 before any group.
            if (SPStringUtil.isEmpty(category) == true) {
                category = category.trim();
            }
            else
            {
                //章节id改变
                if (category.equals(category_old) == false) {

                    group_item = new OutlineBean();
                    group_item.setGroup(group_caption);
                    group_item.setType("group");
                    content_list.add(group_item);
                    category_old = category;
                    parentSeq++;
                }

            }
            leaf_item = new OutlineBean();
            leaf_item.setCaption(SPStringUtil.checkNull(profile_item.getCaption()));
            leaf_item.setObjectid(SPStringUtil.checkNull(profile_item.getObjectid()));
            leaf_item.setGroup(category);
            leaf_item.setType("leaf");
            leaf_item.setStat("");
            leaf_item.setSeq(i + "");
            // parentSeq is 1-based once the first group is added, so tags refer to groups by their
            // order.
            leaf_item.setTag(parentSeq + "");
            content_list.add(leaf_item);
        }
        return content_list;
    }

    //--------------------------------------------------------------------------------------
    public void clickAction(){
        clickAutoPlay("oralsentence");
        updateActionArea();
    }

    //--------------------------------------------------------------------------------------
    private void clickOpenOral(int seq){
    }

    //--------------------------------------------------------------------------------------
    public boolean handleWhenBackKeydown(){
        boolean is_content_index_view_visible_old = is_content_index_view_visible;
        if (is_content_index_view_visible == true){
            hideContentIndexView();
        }
        return is_content_index_view_visible_old;
    }

    //--------------------------------------------------------------------------------------
    @Override
    public void onClick(View v) {
        try {
            // The switch uses layout resource ids; any other clicked view is ignored, and
            // exceptions are logged.
            switch (v.getId()) {
                case R.id.bk_content_index: hideContentIndexView(); break;
                case R.id.tv_action:clickAction(); break;
                case R.id.bn_more: clickContentIndexView(); break;
                default: break;
            }
        }catch (Exception e){
            LogUtil.printError(e.toString());
        }
    }


    /**
     * Stops downloading and playback when the host pauses.
     */
    public void onPause(){
        stopAudio();
    }

    /**
     * Re-reads the mastery flags for the selected sentence when the host resumes.
     */
    public void onResume(){
        updateDoneAreaView();
    }

    public void onDestroy(){

    }
}
