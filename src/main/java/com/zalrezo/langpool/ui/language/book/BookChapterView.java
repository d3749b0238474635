/*
 * Scrollable chapter list for a book. updateUI inflates a RecyclerView once, loads the chapter
 * layout and outline lists and the last chapter saved for the current subject, hands them to a
 * BookChapterAdapter and wires the up/down scroll bar. Taps from the adapter come back through
 * clickItem, clickChapter and clickSwitchMode, which change the selection, persist it through
 * SettingEntity and open the matching screen. The saved last chapter is the shared state: onResume
 * compares it with chapter_key_selected and, when another screen changed it, moves the highlight
 * and scroll position. With source_type "exp-exam-chapter-notdone", exam statistics are loaded and
 * chapters open exam screens.
 */
package com.zalrezo.langpool.ui.language.book;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.data.Constants;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.data.language.BookIndexLibrary;
import com.zalrezo.langpool.data.language.ExamChapterEntity;
import com.zalrezo.langpool.data.language.MaterialEntity;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.UpDownView;
import com.zalrezo.langpool.ui.common.holder.SPListenerHolder;
import com.zalrezo.langpool.ui.common.material.MaterialUnitContentView;
import com.zalrezo.langpool.ui.language.exam.ExamWordNavigationView;
import com.zalrezo.langpool.ui.language.exam.WordListActivity;
import com.zalrezo.langpool.utils.MyUtil;
import com.zalrezo.langpool.utils.ToastUtil;

import java.util.List;
import java.util.Map;

public class BookChapterView extends RelativeLayout implements View.OnClickListener{
    public BookChapterView(Context context) {
        super(context);
    }

    public BookChapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BookChapterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private RecyclerView rv;
    private BookChapterAdapter rvAdapter;
    private RelativeLayout rl_title;
    private TextView tv_title;
    public Activity parent_activity;
    /**
     * Both flags are copied into the adapter on every updateAdapter, so a change takes effect on
     * the next refresh.
     */
    public boolean is_snapshot = false;
    public boolean is_material_embedded = false;
    public String source_type = "";

    private UpDownView up_down_view;
    private List<String> chapter_layout_list;
    private List<OutlineBean> chapter_outline_list;
    /**
     * Position of the selected chapter in the list. -1 means none and turns off the default
     * scroll.
     */
    private int seq_selected = -1;
    public String chapter_key_selected, subject_selected = "chinese-english";
    /**
     * Static, so the mode toggled by clickSwitchMode is shared by every BookChapterView and
     * outlives any one instance.
     */
    private static boolean is_text_mode = true;
    /**
     * Statistics for the adapter. They are filled only for the "exp-exam-chapter-notdone" source
     * and are null otherwise.
     */
    private Map<String, String> statistic_map;

    /**
     * Order matters: the RecyclerView must exist before the adapter can be built, and data must be
     * loaded before it is pushed into the adapter.
     */
    public void updateUI() {
        if (rv == null) {
            initUI();
        }
        updateData();
        updateAdapter(true);
        updateUpDownView();
    }

    public void initUI(){
        // rv serves as the initialised flag, so the layout is inflated only once.
        if(rv!=null){
            return;
        }

        LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.common_recycle_view, this);
        rv = (RecyclerView) findViewById(R.id.rv);

        LinearLayoutManager layoutManager = new LinearLayoutManager(MyApplication.getContext(), LinearLayoutManager.VERTICAL, false);
        rv.setLayoutManager(layoutManager);
        up_down_view = (UpDownView) findViewById(R.id.up_down_view);

    }
    public void updateData() {
        chapter_layout_list = BookIndexLibrary.loadChapterLayoutList();
        chapter_outline_list = BookIndexLibrary.loadChapterOutlineList();
        // The selection is the last chapter saved for the current subject, and its list position
        // is looked up from that key.
        chapter_key_selected = SettingEntity.loadLastChapterInSetting(SettingEntity.loadSubject());
        seq_selected = BookIndexLibrary.loadChapterSeq(chapter_key_selected);
        source_type = SPStringUtil.checkNull(source_type, true);
        if (source_type.equals("exp-exam-chapter-notdone")) {
            // The exam subject from the word navigation setting decides which book's statistics
            // are loaded.
            String subject_exam = ExamWordNavigationView.loadExamSubjectSetting();
            ExamChapterEntity entity = new ExamChapterEntity();
            entity.paramInit("chinese-english", subject_exam, "", "");
            statistic_map = entity.loadStatisticDataByBookAll();
        } else {
            statistic_map = null;
        }
    }

    /**
     * Pushes lists, selection, statistics and flags into the adapter, optionally scrolls to the
     * selection, then redraws. The adapter receives both the key and the chapter id derived from
     * it.
     */
    public void updateAdapter(boolean is_scroll){
        // The adapter is created lazily. Without rv it cannot be created, and the refresh is
        // skipped.
        if(rvAdapter==null){
            initAdapter();
            if(rvAdapter==null){
                return;
            }
        }
        rvAdapter.paramInit(chapter_layout_list, chapter_outline_list);
        String chapter_id = BookIndexLibrary.analyzeChapterID(chapter_key_selected);
        rvAdapter.chapter_id_selected = chapter_id;
        rvAdapter.chapter_key_selected = chapter_key_selected;
        rvAdapter.statistic_map = statistic_map;
        rvAdapter.is_snapshot = is_snapshot;
        rvAdapter.is_material_embedded = is_material_embedded;
        if(is_scroll) {
            scrollToDefaultChapter();
        }
        rvAdapter.notifyDataSetChanged();
    }

    public void initAdapter(){
        if(rv==null){
            return;
        }
        rvAdapter = new BookChapterAdapter(parent_activity);
        if(rvAdapter==null){
            return;
        }
        rv.setAdapter(rvAdapter);
        // Generic item events go to clickItem. The adapter-specific callbacks below open
        // activities or change the selection.
        rvAdapter.setOnMyListener(new SPListenerHolder.onViewListener() {
            @Override
            public void onClickItem(String key, String value, int seq) {
                clickItem(key, value, seq);
            }
        });
        rvAdapter.setOnAdapterListener(new BookChapterAdapter.onAdapterListener() {
            @Override
            public void onClickMore() {
                clickMore();
            }

            @Override
            public void onClickItem(String chapter_key, int seq) {
                clickChapter(chapter_key, seq);
            }

            @Override
            public void onClickWebVideoMask() {
                clickBookVideo();
            }

            @Override
            public void onClickHeadImage() {
                SPViewUtil.openBookHotListActivity(parent_activity);
            }

            @Override
            public void onClickImage1() {
                SPViewUtil.openMaterialHomeActivityByOne(parent_activity, "chinese-english", "booktool");
            }

            @Override
            public void onClickImage2() {
                SPViewUtil.openMaterialHomeActivityByOne(parent_activity, "chinese-english", "grammar");
            }

            // The adapter asks for the mode on demand, so flipping the static flag and notifying
            // is enough to change how rows draw.
            @Override
            public boolean onIsTextMode() {
                return is_text_mode;
            }

            @Override
            public void onClickTitleImageBk() {
                if(contentListener!=null) {
                    contentListener.onClickSwitchUIMode();
                }
            }

            // Bounds-checked lookup: an invalid position yields null instead of an exception.
            @Override
            public OutlineBean loadChapterOutline(int position) {
                if(MyUtil.isValidListAndSeqByOutline(chapter_outline_list, position)) {
                    return chapter_outline_list.get(position);
                }
                return null;
            }

            @Override
            public void onClickSwitchModeIcon() {
                // The mode icon toggles in place with no chapter. A long press also passes the
                // pressed chapter, so the list scrolls to it after toggling.
                clickSwitchMode(null, -1);
            }

            @Override
            public void onLongClickItem(String chapter_key, int seq) {
                clickSwitchMode(chapter_key, seq);
            }
        });
    }

    private void scrollToDefaultChapter(){
        // Scrolls to one row before the selection. For example, seq_selected 5 scrolls to position
        // 4, 0 stays at 0, and -1 does not scroll.
        if(seq_selected>=0){
            int seq = seq_selected;
            if(seq>=1){
                seq--;
            }
            rv.scrollToPosition(seq);
        }
    }

    public void goTop(){
        SPViewUtil.scrollToTop(rv);
    }

    private void updateUpDownView(){
        up_down_view.parent_activity = parent_activity;
        up_down_view.updateUI();
        up_down_view.setOnMyListener(new UpDownView.onMyListener() {
            @Override
            public void onClickUpward() {
                clickUpward();
            }

            @Override
            public void onClickDownward() {
                clickDownward();
            }

            @Override
            public void onClickMoveToTop() {
                clickMoveToTop();
            }

            @Override
            public void onClickMoveToBottom() {
                clickMoveToBottom();
            }
        });
    }

    public void clickUpward(){
        SPViewUtil.scrollToUpward(rv);
    }

    public void clickDownward(){
        SPViewUtil.scrollToDownward(rv);
    }

    public void clickMoveToTop(){
        SPViewUtil.scrollToTop(rv);
    }

    public void clickMoveToBottom(){
        // Passes the layout list size plus one, so 20 chapters give 21. chapter_layout_list must
        // already have been loaded by updateData.
        SPViewUtil.scrollToBottom(rv, (chapter_layout_list.size()+1));
    }

    private void clickMore() {
        SPViewUtil.openMaterialHomeActivityByMulti(parent_activity, "chinese-english", "grammar");
    }

    private void clickBookVideo() {
        String category_id = "bookvideo", file_type = "all";
        // Looks up the book-video profiles for subject_selected. If there are none, a toast is
        // shown and nothing opens. Otherwise analyzeSeqByPrior picks the starting entry, and the
        // whole list goes to the video screen.
        List<OutlineBean> profile_list = MaterialEntity.loadMaterialProfileList(subject_selected, category_id, file_type, true);
        if (profile_list == null || profile_list.size() == 0) {
            ToastUtil.show("\u672a\u6253\u5f00\u6210\u529f");
            return;
        }
        int seq = MaterialEntity.analyzeSeqByPrior(profile_list, subject_selected, category_id, file_type);
        SPViewUtil.openWebVideoActivityWithTxt(parent_activity, profile_list, seq, "chinese-english", category_id, file_type);
    }

    public interface onMyListener{
        public void onShowBookIndexSnapshotView(String subject, String category_id);
    }

    private MaterialUnitContentView.onMyListener contentListener;
    public void setOnContentListener(MaterialUnitContentView.onMyListener listener){
        contentListener = listener;
    }

    public void clickItem(String key, String value, int seq) {
        // Empty keys and the head-image click are ignored. The two subject-list keys pick the
        // first or the second chapter name of the row. Any other key has no effect.
        String key_text = SPStringUtil.checkNull(key);
        if(SPStringUtil.isEmpty(key_text) || key_text.equals("event-headimage-singleclick")){
            return;
        }else if(key_text.equals("event-subject-list-item1-singleclick")){
            clickSubjectListItem(1, seq);
        }else if(key_text.equals("event-subject-list-item2-singleclick")){
            clickSubjectListItem(2, seq);
        }
    }

    public void clickSubjectListItem(int chapter_list_type, int seq){
        // seq indexes chapter_layout_list. An invalid index or an empty row shows the common
        // failure toast.
        if (!MyUtil.isValidListAndSeqByString(chapter_layout_list, seq)) {
            ToastUtil.show(Constants.SP_Hint_Common_Unsuccessful);
            return;
        }
        String chapter_layout_item = SPStringUtil.checkNull(chapter_layout_list.get(seq));
        if (SPStringUtil.isEmpty(chapter_layout_item)) {
            ToastUtil.show(Constants.SP_Hint_Common_Unsuccessful);
            return;
        }
        // Example: the row "class=A||B" becomes "A||B". Type 1 takes the part before "||" and any
        // other type the part after it. Without "||" the second name stays empty, so a type 2
        // click ends at clickChapter's empty-key return.
        chapter_layout_item = chapter_layout_item.replace("class=", "");
        String chapter_name1 = SPStringUtil.analyzeFirstStringPart(chapter_layout_item, "||").trim();
        String chapter_name2 = "";
        if(chapter_layout_item.contains("||")) {
            chapter_name2 = SPStringUtil.analyzeSecondStringPart(chapter_layout_item, "||").trim();
        }
        String chapter_key = chapter_name1;
        if(chapter_list_type!=1){
            chapter_key = chapter_name2;
        }
        clickChapter(chapter_key, seq);
    }

    private void clickChapter(String chapter_key, int seq) {
        if (SPStringUtil.isEmpty(chapter_key)) {
            return;
        }

        // The key is selected and saved before the chapter id is checked. A key that resolves to
        // no id is therefore still persisted and highlighted, even though a toast is shown and
        // nothing opens.
        chapter_key_selected = chapter_key;
        if (rvAdapter != null) {
            rvAdapter.chapter_key_selected = chapter_key_selected;
        }
        if (!SPStringUtil.isEmpty(chapter_key_selected)) {
            SettingEntity.saveLastChapterInSetting(SettingEntity.loadSubject(), chapter_key_selected);
        }

        String chapter_id = BookIndexLibrary.analyzeChapterID(chapter_key);
        if (SPStringUtil.isEmpty(chapter_id)) {
            ToastUtil.show("\u672a\u6253\u5f00\u6210\u529f");
            return;
        }

        if(rvAdapter!=null) {
            rvAdapter.chapter_id_selected = chapter_id;
        }
        // seq_selected changes only after the id has resolved.
        seq_selected = seq;
        // The exam source opens the exam word list by chapter id. Every other source opens the
        // section home screen by chapter key.
        if (source_type.equals("exp-exam-chapter-notdone")) {
            SPViewUtil.openSectionExamWordListActivity(parent_activity, chapter_id);
            SettingEntity.saveLastChapterInSetting(SettingEntity.loadSubject(), chapter_key_selected);
        }else {
            SPViewUtil.openSectionHomeActivity(parent_activity, chapter_key_selected, "", "", "", "chapter");
        }

        if(rvAdapter!=null) {
            rvAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Static variant for callers without this view. An empty key or unresolved id shows a toast.
     * Otherwise it opens the book index for the id and then saves the key as the last chapter.
     */
    public static void clickChapterByChapterName(Activity activity, String chapter_key) {
        if(SPStringUtil.isEmpty(chapter_key)){
            ToastUtil.show(Constants.SP_Hint_Common_Unsuccessful);
            return;
        }

        String chapter_id = BookIndexLibrary.analyzeChapterID(chapter_key);
        if (SPStringUtil.isEmpty(chapter_id)) {
            ToastUtil.show(Constants.SP_Hint_Common_Unsuccessful);
            return;
        }
        SPViewUtil.openBookIndexActivity(activity, chapter_id, "", "", "");

        if (!SPStringUtil.isEmpty(chapter_key)) {
            SettingEntity.saveLastChapterInSetting(SettingEntity.loadSubject(), chapter_key);
        }
    }

    /**
     * Same selection steps as clickChapter, except the key is saved only after the id resolves.
     * The exam source opens the expression outline; other sources hand the id to onMyListener.
     */
    private void clickChapterByOpenIndexOK(String chapter_key, int seq) {
        if (SPStringUtil.isEmpty(chapter_key)) {
            return;
        }
        chapter_key_selected = chapter_key;
        String chapter_id = BookIndexLibrary.analyzeChapterID(chapter_key);
        if (SPStringUtil.isEmpty(chapter_id)) {
            ToastUtil.show("\u672a\u6253\u5f00\u6210\u529f");
            return;
        }

        seq_selected = seq;
        if (source_type.equals("exp-exam-chapter-notdone")) {
            SPViewUtil.openExpressionOutline(parent_activity, null, -1, "", "", chapter_id, "exp-exam-chapter-notdone", false, false, false);
            SettingEntity.saveLastChapterInSetting(SettingEntity.loadSubject(), chapter_key_selected);
        }else {
            if (listener != null) {
                listener.onShowBookIndexSnapshotView("chinese-english", chapter_id);
            }
            SettingEntity.saveLastChapterInSetting(SettingEntity.loadSubject(), chapter_key_selected);
        }
        rvAdapter.notifyDataSetChanged();
    }

    /**
     * Starts WordListActivity with the word type, chapter id and source type as extras named
     * learntype, category-id and source_type.
     */
    public static void openWordList(Activity activity, String word_type, String chapter_id, String source_type){
        Intent intent = new Intent(MyApplication.getContext(), WordListActivity.class);
        intent.putExtra("learntype", word_type);
        intent.putExtra("category-id", chapter_id);
        intent.putExtra("source_type", source_type);
        activity.startActivity(intent);
    }

    public void clickSwitchMode(String chapter_key, int seq) {
        // Flips the shared static mode flag.
        if(is_text_mode){
            is_text_mode = false;
        }else{
            is_text_mode = true;
        }
        boolean is_scroll = false;
        // Only a non-empty key, as sent by a long press, updates seq_selected and scrolls. A null
        // key from the icon leaves the scroll position alone.
        if(!TextUtils.isEmpty(chapter_key)){
            is_scroll = true;
            seq_selected = seq;
        }
        updateAdapter(is_scroll);
    }

    public void checkSetting() {
        // Called on resume and by the pager. It refreshes only when the saved chapter is non-empty
        // and differs from the current selection.
        String chapter_key = SPStringUtil.checkNull(SettingEntity.loadLastChapterInSetting(SettingEntity.loadSubject()));
        if (SPStringUtil.isEmpty(chapter_key)) {
            return;
        }
        if (!chapter_key.equals(chapter_key_selected)) {
            refreshWhenChapterSelectedChange(chapter_key);
        }
    }

    public void refreshWhenChapterSelectedChange(String chapter_key){
        chapter_key_selected = chapter_key;

        // The position is looked up in the already loaded layout list; the lists themselves are
        // not reloaded. The adapter must already have been built by an earlier updateUI.
        seq_selected = BookIndexLibrary.loadChapterSeq(chapter_key_selected, chapter_layout_list);
        String chapter_id = BookIndexLibrary.analyzeChapterID(chapter_key_selected);
        rvAdapter.chapter_id_selected = chapter_id;
        rvAdapter.chapter_key_selected = chapter_key_selected;

        if (rvAdapter != null) {
            rvAdapter.notifyDataSetChanged();
        }
        scrollToDefaultChapter();
    }

    public void onPause() {

    }

    public void onResume() {
        checkSetting();
    }

    public void stopWebView() {
        if(rvAdapter!=null){
            rvAdapter.stopWebView();
        }
    }

    /**
     * Asks the adapter to stop its web view when the view is torn down.
     */
    public void onDestroy() {
        stopWebView();
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
    }

    /**
     * Receives onShowBookIndexSnapshotView from clickChapterByOpenIndexOK. It may be null, in
     * which case nothing is shown.
     */
    private com.zalrezo.langpool.ui.language.book.BookChapterView.onMyListener listener;

    public void setOnMyListener(com.zalrezo.langpool.ui.language.book.BookChapterView.onMyListener listener) {
        this.listener = listener;
    }
}
