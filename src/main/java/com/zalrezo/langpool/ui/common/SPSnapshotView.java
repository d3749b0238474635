/*
 * Hosts many full-size overlay panels inside one RelativeLayout: book chapters and indexes,
 * sections, expressions and their examples, oral lessons, searches, translation, web pages, hints
 * and a storage alert. It switches between them by visibility and z-order and does not create new
 * views. updateUI inflates the layout once and caches each child panel. Every showX method then
 * raises a public visibility flag, reveals and raises its panel, copies in the arguments and
 * parent_activity, installs a fresh ParagraphAreaView.onSnapshotListener and asks the panel to
 * refresh. Those listeners send a click inside any panel back to another showX or hide method
 * here, so panels open one another only through this host. updateUI must run before the showX
 * methods, because they dereference the cached panels without checks.
 */
package com.zalrezo.langpool.ui.common;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.bean.BookSectionMapBean;
import com.zalrezo.langpool.bean.ExpressionOutlineBean;
import com.zalrezo.langpool.bean.ParagraphBean;
import com.zalrezo.langpool.data.language.BookSectionEntity;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.hint.HintHomeView;
import com.zalrezo.langpool.ui.common.hint.SPAlertHomeView;
import com.zalrezo.langpool.ui.common.material.base.MaterialUnitSnapshotView;
import com.zalrezo.langpool.ui.common.paragraph.ParagraphAreaView;
import com.zalrezo.langpool.ui.common.web.SPGoogleTransView;
import com.zalrezo.langpool.ui.common.web.SPWebSnapshotView;
import com.zalrezo.langpool.ui.language.book.BookChapterSnapshotView;
import com.zalrezo.langpool.ui.language.book.BookIndexSnapshotView;
import com.zalrezo.langpool.ui.language.book.ExpressionExampleSnapshotView;
import com.zalrezo.langpool.ui.language.book.SectionSnapshotView;
import com.zalrezo.langpool.ui.language.exam.ExpressionSnapshotView;
import com.zalrezo.langpool.ui.language.oral.old.OralCategorySnapshotView;
import com.zalrezo.langpool.ui.language.oral.old.OralIndexSnapshotView;
import com.zalrezo.langpool.ui.language.oral.old.OralUnitSnapshotView;
import com.zalrezo.langpool.ui.language.oral.old.SentenceIndexViewWithParagraph;
import com.zalrezo.langpool.ui.language.search.MaterialSearchBookSnapshotView;
import com.zalrezo.langpool.ui.language.search.VoiceSearchSnapshotView;
import com.zalrezo.langpool.ui.mine.StorageHomeView;
import com.zalrezo.langpool.utils.LogUtil;

import java.util.List;

/**
 * Only one instance of each panel type exists under this host. Reopening a panel type replaces
 * that panel's content instead of stacking a second copy. Hiding a panel reveals whichever earlier
 * panel is still visible beneath it.
 */
public class SPSnapshotView extends RelativeLayout implements View.OnClickListener{
    /**
     * Activity supplied by the owner. It is copied into each child panel on every show call, so
     * panels get whatever value it holds at the moment they are opened, including null if the
     * owner never set it.
     */
    public  Activity                    parent_activity        ;
    /**
     * Holds the instance given to setOnMyListener. The interface declares no methods, so nothing
     * is ever called on it in this class.
     */
    private onMyListener        listener               ;
    /**
     * Set through setOnSnapshotListener. The listeners that route requests between panels are
     * separate objects built per panel in the showX methods, and they call this host's own methods
     * rather than this listener.
     */
    private ParagraphAreaView.onSnapshotListener  snapshotlistener       ;

    /**
     * Each flag reflects a panel's state as this class last set it: a showX method sets its flag
     * true and the matching hide method sets it false. They are plain public booleans, not reads
     * of getVisibility, so they change only where code assigns them. handleWhenBackKeydown reads
     * them to decide what to close.
     */
    public  boolean is_book_snapshot_view_visible                    ;
    public  boolean is_book_index_snapshot_view_visible              ;
    public  boolean is_section_snapshot_view_visible                 ;
    public  boolean is_sentence_index_snapshot_view_visible          ;
    public  boolean is_expression_snapshot_view_visible              ;
    public  boolean is_expression_example_snapshot_view_visible      ;
    public  boolean is_oral_category_view_visible                    ;
    public  boolean is_oral_index_snapshot_view_visible              ;
    public  boolean is_oral_unit_snapshot_view_visible               ;
    public  boolean is_hint_snapshot_view_visible                    ;
    public  boolean is_google_trans_view_visible                     ;
    public  boolean is_web_snapshot_view_visible                     ;
    public  boolean is_alert_home_view_visible                       ;
    public  boolean is_cctoee_snapshot_view_visible                  ;
    public  boolean is_material_search_book_snapshot_view_visible    ;
    public  boolean is_material_unit_snapshot_view_visible           ;
    public  boolean is_storage_home_view_visible                      ;

    /**
     * Child panels cached by initUI from the inflated layout. They stay null until updateUI has
     * run once, and the showX and hide methods for them use the field without a null check.
     */
    SPWebSnapshotView                    web_snapshot_view       ;
     SPGoogleTransView                    google_trans_view       ;
     SPAlertHomeView                      alert_home_view         ;
     VoiceSearchSnapshotView 				cctoee_snapshot_view    ;
     BookChapterSnapshotView              book_snapshot_view        ;
     BookIndexSnapshotView                book_index_snapshot_view  ;
     SectionSnapshotView                  section_snapshot_view   ;
     SentenceIndexViewWithParagraph		   sentence_index_snapshot_view      ;
     OralCategorySnapshotView             oral_category_snapshot_view;
     OralIndexSnapshotView                oral_index_snapshot_view  ;
    OralUnitSnapshotView                 oral_unit_snapshot_view   ;
    ExpressionExampleSnapshotView        expression_example_snapshot_view;
    ExpressionSnapshotView               expression_snapshot_view  ;
    private HintHomeView hint_home_view;
    /**
     * Unlike the panels above, this panel and the book-search panel are not looked up in initUI.
     * Their show methods fetch them with findViewById on first use, so both stay null until then,
     * and handleWhenBackKeydown checks for that.
     */
    private MaterialUnitSnapshotView          material_unit_snapshot_view    ;
    private MaterialSearchBookSnapshotView material_search_book_snapshot_view;
    private StorageHomeView storage_home_view;

    public  String section_id          ;

    /**
     * None of the constructors inflate anything. The child panels exist only after updateUI,
     * whether this view was built in code or from an XML layout.
     */
    public SPSnapshotView(Context context) {
        super(context);
    }
    public SPSnapshotView(Context context, AttributeSet attrs,
                          int defStyle) {
        super(context, attrs, defStyle);
    }
    public SPSnapshotView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Can be called repeatedly, because expression_snapshot_view doubles as the marker that the
     * layout is already inflated, so only the first successful call reaches initUI. An exception
     * during inflation or casting is logged through LogUtil and swallowed, which leaves any fields
     * not yet assigned null.
     */
    public void updateUI() {
        try{
            if (expression_snapshot_view == null){
                initUI();
            }
        }catch (Exception e){
            LogUtil.printError(e.toString());
        }
    }

    private void initUI(){
        // Repeats updateUI's guard, so initUI never inflates the layout a second time into this
        // view, which would add a duplicate set of child panels.
        if(expression_snapshot_view != null){
            return;
        }

        // The inflater comes from the application context and not from this view's context, so the
        // inflated panels carry the application context and theme rather than the activity's.
        LayoutInflater m_Inflater = LayoutInflater.from(MyApplication.getContext());
        // Passing this as the root attaches the layout's views as children of this RelativeLayout.
        // That is why the findViewById calls below, run on this view, can find them.
        m_Inflater.inflate(R.layout.snapshot_view,this);

        // Each cast assumes the layout declares that id with exactly that view class. A mismatch
        // throws ClassCastException, which updateUI catches and logs, leaving the later fields
        // unset.
        book_snapshot_view = (BookChapterSnapshotView) findViewById(R.id.book_snapshot_view);
        book_index_snapshot_view = (BookIndexSnapshotView) findViewById(R.id.book_index_snapshot_view);
        section_snapshot_view = (SectionSnapshotView) findViewById(R.id.section_snapshot_view);
        oral_category_snapshot_view = (OralCategorySnapshotView) findViewById(R.id.oral_category_snapshot_view);
        oral_index_snapshot_view = (OralIndexSnapshotView) findViewById(R.id.oral_index_snapshot_view);
        oral_unit_snapshot_view = (OralUnitSnapshotView) findViewById(R.id.oral_unit_snapshot_view);
        sentence_index_snapshot_view = (SentenceIndexViewWithParagraph) findViewById(R.id.sentence_index_snapshot_view);
        expression_snapshot_view = (ExpressionSnapshotView) findViewById(R.id.expression_snapshot_view);
        expression_example_snapshot_view = (ExpressionExampleSnapshotView) findViewById(R.id.expression_example_snapshot_view);
        web_snapshot_view = (SPWebSnapshotView) findViewById(R.id.web_snapshot_view);
        google_trans_view = (SPGoogleTransView) findViewById(R.id.google_trans_view);
        cctoee_snapshot_view = (VoiceSearchSnapshotView) findViewById(R.id.cctoee_snapshot_view);
        hint_home_view = (HintHomeView) findViewById(R.id.hint_home_view);
        alert_home_view = (SPAlertHomeView) findViewById(R.id.alert_home_view);
        storage_home_view = (StorageHomeView) findViewById(R.id.storage_home_view);
    }

    /**
     * Opens the book chapter panel and wires two listeners. onMyListener handles the panel's own
     * request to open a book index, and the shared onSnapshotListener handles every other
     * cross-panel request. Both listeners are replaced on every call, so nothing from an earlier
     * opening stays attached.
     */
    public void showBookChapterSnapshotView(String book_id){

        is_book_snapshot_view_visible = true;
        book_snapshot_view.setVisibility(View.VISIBLE);
        // bringToFront reorders this RelativeLayout's children so the panel just opened draws
        // above every earlier one. This makes the most recent show call the visible top panel.
        book_snapshot_view.bringToFront();
        // Copied on every show instead of once, so a later change to the host's parent_activity
        // reaches a panel the next time that panel is opened.
        book_snapshot_view.parent_activity = parent_activity;
        // Both this callback and onClickOpenBookIndexSnapshot in the snapshot listener below end
        // in showBookIndexSnapshotView with the same two ids.
        book_snapshot_view.setOnMyListener(new BookChapterSnapshotView.onMyListener(){
            public  void onShowBookIndexSnapshotView(String book_id,String chapter_id) {
                showBookIndexSnapshotView(book_id, chapter_id);
            }
        });

        // An anonymous listener that holds a reference to this host. Each callback just calls the
        // matching show or hide method here, so the chapter panel never opens another panel by
        // itself.
        book_snapshot_view.setOnSnapshotListener(new ParagraphAreaView.onSnapshotListener(){
            @Override
            public void onClickOpenOralSnapshot(String unit_id) {
                showOralUnitSnapshotView(unit_id);
            }
            @Override
            public void onClickOpenGoogleTranslate(String translate_text) {
                showGoogleTransView(translate_text);
            }
            @Override
            public void onClickOpenSectionSnapshot(String section_id){
                showSectionSnapshotView(section_id);
            }

            // The book chapter panel ignores requests to open an expression example. Only the
            // section and expression panels turn that request into a call.
            @Override
            public void onClickOpenExpressionExampleSnapshot(int index) {
            }
            @Override
            public void onClickWordInExample(String expression_key){
                showExpressionSnapshotView(expression_key);
            }
            @Override
            public void onClickOpenBookIndexSnapshot(String book_id, String chapter_id) {
                showBookIndexSnapshotView(book_id, chapter_id);
            }
            @Override
            public void onClickOpenBookSearchSnapshot(String book_id, String search_text) {
                showBookSearchSnapshotView(book_id, search_text);
            }

            @Override
            public void onAlertMemoryNotEnough() {
                showAlertMemoryNotEnoughView();
            }

            // onClickHide is the panel's way back to this host's hide method, which keeps
            // is_book_snapshot_view_visible in step with the panel's visibility.
            @Override
            public void onClickHide(){
                hideBookChapterSnapshotView();
            }
            @Override
            public void onClickOralSentenceIndexSnapshot(String category_id,String category_key){
                showOralSentenceIndexView(category_id,category_key);
            }
            @Override
            public void onClickOpenCCToEESearchView(String lang_before_search,String lang_after_search,String chinese_text) {
                showCCToEESearchView(lang_before_search,lang_after_search,chinese_text);
            }
            @Override
            public void onShowHintHomeView(String source_type, String hint_key, String hint_text, String hint_extra) {
                showHintHomeView(source_type,hint_key, hint_text,hint_extra);
            }
            @Override
            public void onClickOpenWeb(String url,String www_url,String chinese_text) {
                showWebSnapshotView(url,www_url,chinese_text);
            }
        });

        // Runs last, so the panel refreshes only after its activity and both listeners are in
        // place.
        book_snapshot_view.updateUI();
    }
    /**
     * INVISIBLE hides the panel but keeps its state and layout space. Nothing is released, so a
     * later show call reuses the same instance and its loaded data.
     */
    public void hideBookChapterSnapshotView(){
        is_book_snapshot_view_visible = false;
        book_snapshot_view.setVisibility(View.INVISIBLE);
    }

    /**
     * Opens the book index panel for a chapter. The same panel instance serves every chapter, so a
     * second call from another panel replaces chapter_id and the listener before updateUI runs
     * again.
     */
    public void showBookIndexSnapshotView(String book_id,String chapter_id){
        is_book_index_snapshot_view_visible = true;
        book_index_snapshot_view.setVisibility(View.VISIBLE);
        book_index_snapshot_view.bringToFront();
        book_index_snapshot_view.parent_activity = parent_activity;

        // Set before updateUI, so the refresh reads the new chapter.
        book_index_snapshot_view.chapter_id = chapter_id;

        book_index_snapshot_view.setOnSnapshotListener(new ParagraphAreaView.onSnapshotListener(){

            @Override
            public void onClickOpenOralSnapshot(String unit_id) {
                showOralUnitSnapshotView(unit_id);
            }
            @Override
            public void onClickOpenSectionSnapshot(String section_id){
                showSectionSnapshotView(section_id);
            }

            @Override
            public void onClickOpenExpressionExampleSnapshot(int index) {
            }
            @Override
            public void onClickWordInExample(String expression_key){
                showExpressionSnapshotView(expression_key);
            }
            @Override
            public void onClickOpenBookIndexSnapshot(String book_id, String chapter_id) {
                showBookIndexSnapshotView(book_id, chapter_id);
            }
            @Override
            public void onClickOpenBookSearchSnapshot(String book_id, String search_text) {
                showBookSearchSnapshotView(book_id, search_text);
            }

            @Override
            public void onClickOpenGoogleTranslate(String translate_text) {
                showGoogleTransView(translate_text);
            }

            @Override
            public void onAlertMemoryNotEnough() {
                showAlertMemoryNotEnoughView();
            }

            @Override
            public void onClickHide(){
                hideBookIndexSnapshotView();
            }
            @Override
            public void onClickOralSentenceIndexSnapshot(String category_id,String category_key){
                showOralSentenceIndexView(category_id,category_key);
            }

            // This panel drops onClickOpenCCToEESearchView requests, while the chapter panel
            // forwards them to showCCToEESearchView.
            @Override
            public void onClickOpenCCToEESearchView(String lang_before_search,String lang_after_search,String chinese_text) {
            }

            @Override
            public void onShowHintHomeView(String source_type, String hint_key, String hint_text, String hint_extra) {
                showHintHomeView(source_type,hint_key, hint_text,hint_extra);
            }
            @Override
            public void onClickOpenWeb(String url,String www_url,String chinese_text) {
                showWebSnapshotView(url,www_url,chinese_text);
            }


        });

        // updateUI runs after the listener swap, so callbacks raised during the refresh reach the
        // new listener.
        book_index_snapshot_view.updateUI();
    }
    public void hideBookIndexSnapshotView(){
        is_book_index_snapshot_view_visible = false;
        book_index_snapshot_view.setVisibility(View.INVISIBLE);
    }

    /**
     * Opens the section panel for section_id. It refreshes through triggerUpdateUI rather than
     * updateUI, as the sentence index and material unit panels also do.
     */
    public void showSectionSnapshotView(String section_id){
        is_section_snapshot_view_visible = true;
        section_snapshot_view.setVisibility(View.VISIBLE);
        section_snapshot_view.bringToFront();
        section_snapshot_view.parent_activity = parent_activity;

        // The parameter shadows the host's own public section_id field. Only the panel's field is
        // assigned; the host's field is left as it was.
        section_snapshot_view.section_id = section_id;

        section_snapshot_view.setOnSnapshotListener(new ParagraphAreaView.onSnapshotListener(){

            // A request from the section panel to open a section is ignored. The panel therefore
            // never reloads itself through this host.
            @Override
            public void onClickOpenSectionSnapshot(String section_id){
            }

            // Builds an expression example request from the section's own data. For example, index
            // 2 picks the third BookSectionMapBean. Its caption, sub and grammar become key, subID
            // and grammar on a new ExpressionOutlineBean, together with the section's id. The
            // section's oral_level and exam_subject go along as separate arguments.
            @Override
            public void onClickOpenExpressionExampleSnapshot(int index) {
                // Both values are read from the panel at click time, so they reflect whatever the
                // panel has loaded by then. section_entity must be non-null, because its fields
                // are read without a check.
                BookSectionEntity section_entity = section_snapshot_view.section_entity;
                List<BookSectionMapBean> section_mapping_list = section_snapshot_view.section_mapping_list;

                String section_id = section_entity.section_id;
                String oral_level = section_entity.oral_level;
                String exam_subject = section_entity.exam_subject;

                // index must lie within section_mapping_list, since List.get throws
                // IndexOutOfBoundsException otherwise. A null entry at that position ends the
                // request with nothing opened.
                BookSectionMapBean expression_outline = section_mapping_list.get(index);
                if(expression_outline==null){
                    return;
                }
                String keyString = expression_outline.getCaption();
                String subIDString = expression_outline.getSub();
                String grammarString = expression_outline.getGrammar();

                ExpressionOutlineBean expression_outline_bean = new ExpressionOutlineBean();
                expression_outline_bean.setSectionID(section_id);
                expression_outline_bean.setKey(keyString);
                expression_outline_bean.setSubID(subIDString);
                expression_outline_bean.setGrammar(grammarString);

                // The section path passes real oral_level and exam_subject values. The expression
                // panel's path passes empty strings for both.
                showExpressionExampleSnapshotView(expression_outline_bean,oral_level,exam_subject);
            }
            @Override
            public void onClickWordInExample(String expression_key){
                showExpressionSnapshotView(expression_key);
            }
            @Override
            public void onClickOpenBookIndexSnapshot(String book_id, String chapter_id) {
                showBookIndexSnapshotView(book_id, chapter_id);
            }
            @Override
            public void onClickOpenBookSearchSnapshot(String book_id, String search_text) {
                showBookSearchSnapshotView(book_id, search_text);
            }

            @Override
            public void onClickOpenGoogleTranslate(String translate_text) {
                showGoogleTransView(translate_text);
            }

            @Override
            public void onAlertMemoryNotEnough() {
                showAlertMemoryNotEnoughView();
            }

            @Override
            public void onClickHide(){
                hideSectionSnapshotView();
            }
            @Override
            public void onClickOralSentenceIndexSnapshot(String category_id,String category_key){
                showOralSentenceIndexView(category_id, category_key);
            }

            @Override
            public void onClickOpenOralSnapshot(String unit_id) {
                showOralUnitSnapshotView(unit_id);
            }

            @Override
            public void onClickOpenCCToEESearchView(String lang_before_search,String lang_after_search,String chinese_text) {
                showCCToEESearchView(lang_before_search,lang_after_search,chinese_text);
            }

            @Override
            public void onShowHintHomeView(String source_type, String hint_key, String hint_text, String hint_extra) {
                showHintHomeView(source_type, hint_key, hint_text, hint_extra);
            }

            @Override
            public void onClickOpenWeb(String url,String www_url,String chinese_text) {
                showWebSnapshotView(url,www_url,chinese_text);
            }
        });

        // triggerUpdateUI is called after section_id and the listener are set, so the refresh sees
        // the new section.
        section_snapshot_view.triggerUpdateUI();
    }
    public void hideSectionSnapshotView(){
        is_section_snapshot_view_visible = false;
        section_snapshot_view.setVisibility(View.INVISIBLE);
    }


    /**
     * Opens the oral category panel. Its onMyListener opens the oral index panel with a category
     * id and key. Its snapshot listener forwards fewer requests than most: section, expression
     * example, word taps, translation, onClickOpenCCToEESearchView and web requests are all
     * dropped.
     */
    public void showOralCategorySnapshotView(String category_id){
        is_oral_category_view_visible = true;
        oral_category_snapshot_view.setVisibility(View.VISIBLE);
        oral_category_snapshot_view.bringToFront();
        oral_category_snapshot_view.parent_activity = parent_activity;

        // Routes the category panel's own selection to the oral index panel, which then opens on
        // top of it.
        oral_category_snapshot_view.setOnMyListener(new OralCategorySnapshotView.onMyListener(){
            @Override
            public  void onShowOralIndexSnapshotView(String category_id,String category_key){
                showOralIndexSnapshotView(category_id,category_key);
            }

        });

        oral_category_snapshot_view.setOnSnapshotListener(new ParagraphAreaView.onSnapshotListener(){
            @Override
            public void onClickOpenSectionSnapshot(String section_id){
            }

            @Override
            public void onClickOpenExpressionExampleSnapshot(int index) {
            }
            @Override
            public void onClickWordInExample(String expression_key){
            }
            @Override
            public void onClickOpenBookIndexSnapshot(String book_id, String chapter_id) {
                showBookIndexSnapshotView(book_id, chapter_id);
            }
            @Override
            public void onClickOpenBookSearchSnapshot(String book_id, String search_text) {
                showBookSearchSnapshotView(book_id, search_text);
            }

            @Override
            public void onClickOpenGoogleTranslate(String translate_text) {
            }

            @Override
            public void onAlertMemoryNotEnough() {
                showAlertMemoryNotEnoughView();
            }

            @Override
            public void onClickHide(){
                hideOralCategorySnapshotView();
            }
            @Override
            public void onClickOralSentenceIndexSnapshot(String category_id,String category_key){
                showOralSentenceIndexView(category_id,category_key);
            }

            @Override
            public void onClickOpenOralSnapshot(String unit_id) {
                showOralUnitSnapshotView(unit_id);
            }

            @Override
            public void onClickOpenCCToEESearchView(String lang_before_search,String lang_after_search,String chinese_text) {
            }

            @Override
            public void onShowHintHomeView(String source_type, String hint_key, String hint_text, String hint_extra) {
                showHintHomeView(source_type, hint_key, hint_text, hint_extra);
            }
            @Override
            public void onClickOpenWeb(String url,String www_url,String chinese_text) {
            }
        });

        // updateUI runs after both listeners are set, in the same order as in the book chapter
        // panel.
        oral_category_snapshot_view.updateUI();
    }
    public void hideOralCategorySnapshotView(){
        is_oral_category_view_visible = false;
        oral_category_snapshot_view.setVisibility(View.INVISIBLE);
    }

    /**
     * Opens the oral index panel. category_key is set on it before updateUI, and its snapshot
     * listener drops the same requests as the oral category panel's listener.
     */
    public void showOralIndexSnapshotView(String category_id,String category_key){
        is_oral_index_snapshot_view_visible = true;
        oral_index_snapshot_view.setVisibility(View.VISIBLE);
        oral_index_snapshot_view.bringToFront();
        oral_index_snapshot_view.parent_activity = parent_activity;

        oral_index_snapshot_view.category_key = category_key;

        // A new listener replaces the previous one on every call, so the hide callback always
        // targets hideOralIndexSnapshotView for this same panel.
        oral_index_snapshot_view.setOnSnapshotListener(new ParagraphAreaView.onSnapshotListener(){
            @Override
            public void onClickOpenSectionSnapshot(String section_id){
            }
            @Override
            public void onClickOpenExpressionExampleSnapshot(int index) {
            }
            @Override
            public void onClickWordInExample(String expression_key){
            }
            @Override
            public void onClickOpenBookIndexSnapshot(String book_id, String chapter_id) {
                showBookIndexSnapshotView(book_id, chapter_id);
            }
            @Override
            public void onClickOpenBookSearchSnapshot(String book_id, String search_text) {
                showBookSearchSnapshotView(book_id, search_text);
            }

            @Override
            public void onClickOpenGoogleTranslate(String translate_text) {
            }

            @Override
            public void onAlertMemoryNotEnough() {
                showAlertMemoryNotEnoughView();
            }

            @Override
            public void onClickHide(){
                hideOralIndexSnapshotView();
            }
            @Override
            public void onClickOralSentenceIndexSnapshot(String category_id,String category_key){
                showOralSentenceIndexView(category_id,category_key);
            }

            @Override
            public void onClickOpenOralSnapshot(String unit_id) {
                showOralUnitSnapshotView(unit_id);
            }

            @Override
            public void onClickOpenCCToEESearchView(String lang_before_search,String lang_after_search,String chinese_text) {
            }

            @Override
            public void onShowHintHomeView(String source_type, String hint_key, String hint_text, String hint_extra) {
                showHintHomeView(source_type, hint_key, hint_text, hint_extra);
            }
            @Override
            public void onClickOpenWeb(String url,String www_url,String chinese_text) {
            }
        });

        oral_index_snapshot_view.updateUI();
    }
    public void hideOralIndexSnapshotView(){
        is_oral_index_snapshot_view_visible = false;
        oral_index_snapshot_view.setVisibility(View.INVISIBLE);
    }

    /**
     * Opens the oral unit panel for unit_id. Its listener forwards almost everything, ignoring
     * only expression example and book index requests.
     */
    public void showOralUnitSnapshotView(String unit_id){
        is_oral_unit_snapshot_view_visible = true;
        oral_unit_snapshot_view.setVisibility(View.VISIBLE);
        oral_unit_snapshot_view.bringToFront();
        oral_unit_snapshot_view.parent_activity = parent_activity;

        oral_unit_snapshot_view.unit_id = unit_id;

        oral_unit_snapshot_view.setOnSnapshotListener(new ParagraphAreaView.onSnapshotListener(){
            @Override
            public void onClickOralSentenceIndexSnapshot(String category_id,String category_key) {
                showOralSentenceIndexView(category_id,category_key);
            }

            @Override
            public void onClickOpenExpressionExampleSnapshot(int index) {
            }
            @Override
            public void onClickWordInExample(String expression_key){
                showExpressionSnapshotView(expression_key);
            }
            @Override
            public void onClickOpenBookIndexSnapshot(String book_id, String chapter_id) {
            }
            @Override
            public void onClickOpenSectionSnapshot(String section_id){
                showSectionSnapshotView(section_id);
            }

            // Reopens this same panel with the new unit_id. There is no history, so the unit shown
            // before is replaced instead of being kept underneath.
            @Override
            public void onClickOpenOralSnapshot(String unit_id) {
                showOralUnitSnapshotView(unit_id);
            }

            @Override
            public void onClickOpenBookSearchSnapshot(String book_id, String search_text) {
                showBookSearchSnapshotView(book_id, search_text);
            }

            @Override
            public void onClickOpenGoogleTranslate(String translate_text) {
                showGoogleTransView(translate_text);
            }

            @Override
            public void onAlertMemoryNotEnough() {
                showAlertMemoryNotEnoughView();
            }

            @Override
            public void onClickHide(){
                hideOralUnitSnapshotView();
            }
            @Override
            public void onClickOpenCCToEESearchView(String lang_before_search,String lang_after_search,String chinese_text) {
                showCCToEESearchView(lang_before_search,lang_after_search,chinese_text);
            }

            @Override
            public void onShowHintHomeView(String source_type, String hint_key, String hint_text, String hint_extra) {
                showHintHomeView(source_type, hint_key, hint_text, hint_extra);
            }

            @Override
            public void onClickOpenWeb(String url,String www_url,String chinese_text) {
                showWebSnapshotView(url,www_url,chinese_text);
            }
        });

        oral_unit_snapshot_view.updateUI();
    }
    public void hideOralUnitSnapshotView(){
        is_oral_unit_snapshot_view_visible = false;
        oral_unit_snapshot_view.setVisibility(View.INVISIBLE);
    }

    /**
     * Opens the expression panel for expression_key, reusing the single panel instance for every
     * key.
     */
    public void showExpressionSnapshotView(String expression_key){
        is_expression_snapshot_view_visible = true;
        expression_snapshot_view.setVisibility(View.VISIBLE);
        expression_snapshot_view.bringToFront();
        expression_snapshot_view.parent_activity = parent_activity;

        expression_snapshot_view.expression_key = expression_key;

        // Of all the panels here, only the expression and section panels act on
        // onClickOpenExpressionExampleSnapshot. Each one reads its own list at the given index.
        expression_snapshot_view.setOnSnapshotListener(new ParagraphAreaView.onSnapshotListener(){

            @Override
            public void onClickOpenExpressionExampleSnapshot(int index) {
                // For example, index 0 takes the first ParagraphBean from paragraph_list, and its
                // section id, expression key, sub id and grammar fill the bean. The index must be
                // within the list, or get throws. oral_level and exam_subject are passed as empty
                // strings, since neither is read from the paragraph.
                ParagraphBean paragraph = expression_snapshot_view.paragraph_list.get(index);

                ExpressionOutlineBean expression_outline_bean = new ExpressionOutlineBean();
                expression_outline_bean.setSectionID(paragraph.getSectionid());
                expression_outline_bean.setKey(paragraph.getExpressionkey());
                expression_outline_bean.setSubID(paragraph.getSubid());
                expression_outline_bean.setGrammar(paragraph.getGrammar());

                showExpressionExampleSnapshotView(expression_outline_bean,"","");
            }
            // A word tapped inside the expression panel reopens this same panel with the new key.
            // This replaces the current expression and rebuilds this listener.
            @Override
            public void onClickWordInExample(String expression_key){
                showExpressionSnapshotView(expression_key);
            }
            @Override
            public void onClickOpenSectionSnapshot(String section_id){
                showSectionSnapshotView(section_id);
            }
            @Override
            public void onClickOpenBookIndexSnapshot(String book_id, String chapter_id) {
                showBookIndexSnapshotView(book_id, chapter_id);
            }
            @Override
            public void onClickOpenBookSearchSnapshot(String book_id, String search_text) {
                showBookSearchSnapshotView(book_id, search_text);
            }

            @Override
            public void onClickOpenOralSnapshot(String unit_id) {
                showOralUnitSnapshotView(unit_id);
            }

            @Override
            public void onClickOpenGoogleTranslate(String translate_text) {
                showGoogleTransView(translate_text);
            }

            @Override
            public void onAlertMemoryNotEnough() {
                showAlertMemoryNotEnoughView();
            }

            @Override
            public void onClickHide(){
                hideExpressionHomeSnapshotView();
            }
            @Override
            public void onClickOralSentenceIndexSnapshot(String category_id,String category_key){
                showOralSentenceIndexView(category_id, category_key);
            }

            @Override
            public void onClickOpenCCToEESearchView(String lang_before_search,String lang_after_search,String chinese_text) {
                showCCToEESearchView(lang_before_search,lang_after_search,chinese_text);
            }

            @Override
            public void onShowHintHomeView(String source_type, String hint_key, String hint_text, String hint_extra) {
                showHintHomeView(source_type, hint_key, hint_text, hint_extra);
            }

            @Override
            public void onClickOpenWeb(String url,String www_url,String chinese_text) {
                showWebSnapshotView(url,www_url,chinese_text);
            }
        });

        // updateUI runs after expression_key is set, so the refresh loads the new key.
        expression_snapshot_view.updateUI();
    }

    /**
     * Hides expression_snapshot_view and clears is_expression_snapshot_view_visible. It is reached
     * through this panel's onClickHide and through handleWhenBackKeydown.
     */
    public void hideExpressionHomeSnapshotView(){
        is_expression_snapshot_view_visible = false;
        expression_snapshot_view.setVisibility(View.INVISIBLE);
    }

    /**
     * Opens the expression example panel. A null bean returns before any state changes, so neither
     * the flag nor the panel's visibility is touched. oral_level and exam_subject are empty
     * strings when the request came from the expression panel.
     */
    public void showExpressionExampleSnapshotView(ExpressionOutlineBean expression_outline_bean,String oral_level,String exam_subject){
        if(expression_outline_bean==null){
            return;
        }
        is_expression_example_snapshot_view_visible = true;
        expression_example_snapshot_view.setVisibility(View.VISIBLE);
        expression_example_snapshot_view.bringToFront();
        expression_example_snapshot_view.parent_activity = parent_activity;

        // All three inputs are assigned before the listener and updateUI, so the refresh sees the
        // new bean together with its level and subject.
        expression_example_snapshot_view.expression_outline_bean = expression_outline_bean;
        expression_example_snapshot_view.oral_level = oral_level;
        expression_example_snapshot_view.exam_subject = exam_subject;

        expression_example_snapshot_view.setOnSnapshotListener(new ParagraphAreaView.onSnapshotListener(){
            @Override
            public void onClickWordInExample(String expression_key){
                showExpressionSnapshotView(expression_key);
            }
            @Override
            public void onClickOpenSectionSnapshot(String section_id){
                showSectionSnapshotView(section_id);
            }

            @Override
            public void onClickOpenBookSearchSnapshot(String book_id, String search_text) {
                showBookSearchSnapshotView(book_id, search_text);
            }

            @Override
            public void onClickOpenOralSnapshot(String unit_id) {
                showOralUnitSnapshotView(unit_id);
            }

            @Override
            public void onClickOpenGoogleTranslate(String translate_text) {
                showGoogleTransView(translate_text);
            }

            @Override
            public void onAlertMemoryNotEnough() {
                showAlertMemoryNotEnoughView();
            }

            @Override
            public void onClickHide(){
                hideExpressionExampleSnapshotView();
            }
            @Override
            public void onClickOralSentenceIndexSnapshot(String category_id,String category_key){
                showOralSentenceIndexView(category_id,category_key);
            }


            @Override
            public void onClickOpenCCToEESearchView(String lang_before_search,String lang_after_search,String chinese_text) {
                showCCToEESearchView(lang_before_search,lang_after_search,chinese_text);
            }

            @Override
            public void onShowHintHomeView(String source_type, String hint_key, String hint_text, String hint_extra) {
                showHintHomeView(source_type, hint_key, hint_text, hint_extra);
            }

            @Override
            public void onClickOpenWeb(String url,String www_url,String chinese_text) {
                showWebSnapshotView(url,www_url,chinese_text);
            }

            // Requests from this panel to open a book index or another expression example are
            // ignored.
            @Override
            public void onClickOpenBookIndexSnapshot(String book_id, String chapter_id) {
            }

            @Override
            public void onClickOpenExpressionExampleSnapshot(int index) {
            }
        });

        // Refreshes last, after the inputs and the listener are in place.
        expression_example_snapshot_view.updateUI();
    }
    /**
     * Clears the flag and hides the panel. The panel keeps its bean until the next show call
     * replaces it.
     */
    public void hideExpressionExampleSnapshotView(){
        is_expression_example_snapshot_view_visible = false;
        expression_example_snapshot_view.setVisibility(View.INVISIBLE);
    }

   /**
    * Opens the material unit panel. If the panel already holds the same subject, module, category
    * and material and force_refresh is false, it is only shown and raised. In that case its fields, listener and content are
    * left as they are and no refresh runs.
    */
   public void showMaterialUnitSnapshotView(String subject_selected,String moduleName_selected,String categoryID_selected,String material_id,boolean force_refresh){
	   // The flag is raised before the lookup and the same-material check, so it is set even when
	   // the call only shows the existing content again.
	   is_material_unit_snapshot_view_visible = true;
	   
	   // On the first call the panel is fetched from the inflated layout, and later calls reuse
	   // the cached reference. The layout still has to have been inflated by updateUI.
	   if(material_unit_snapshot_view==null){
		   material_unit_snapshot_view = (MaterialUnitSnapshotView)this.findViewById(R.id.material_unit_snapshot_view);
	   }
	   
       material_unit_snapshot_view.setVisibility(View.VISIBLE);
       material_unit_snapshot_view.bringToFront();
       // With force_refresh false and the same four selections as the content already loaded, the
       // method returns here. Passing true for force_refresh always continues to the rebuild
       // below.
       if(!force_refresh && material_unit_snapshot_view.isSameMaterial(subject_selected,moduleName_selected,categoryID_selected,material_id)){
    	   material_unit_snapshot_view.setVisibility(View.VISIBLE);
       	   return;
       }

       // From here the panel is rebuilt: inputs first, then the listener, then triggerUpdateUI.
       // This order lets the refresh read the new selections.
       material_unit_snapshot_view.parent_activity = parent_activity;
       material_unit_snapshot_view.material_id = material_id;

       material_unit_snapshot_view.subject_selected = subject_selected;
       material_unit_snapshot_view.moduleName_selected = moduleName_selected;
       material_unit_snapshot_view.categoryID_selected = categoryID_selected;

       // This listener forwards every request except expression example requests, including book
       // index requests that several other panels ignore.
       material_unit_snapshot_view.setOnSnapshotListener(new ParagraphAreaView.onSnapshotListener(){
           @Override
           public void onClickOralSentenceIndexSnapshot(String category_id,String category_key) {
               showOralSentenceIndexView(category_id,category_key);
           }

           @Override
           public void onClickOpenExpressionExampleSnapshot(int index) {
           }
           @Override
           public void onClickWordInExample(String expression_key){
               showExpressionSnapshotView(expression_key);
           }
           @Override
           public void onClickOpenSectionSnapshot(String section_id){
               showSectionSnapshotView(section_id);
           }
           @Override
           public void onClickOpenBookIndexSnapshot(String book_id, String chapter_id) {
               showBookIndexSnapshotView(book_id, chapter_id);
           }

           @Override
           public void onClickOpenOralSnapshot(String unit_id) {
               showOralUnitSnapshotView(unit_id);
           }

           @Override
           public void onClickOpenBookSearchSnapshot(String book_id, String search_text) {
               showBookSearchSnapshotView(book_id, search_text);
           }

           @Override
           public void onClickOpenGoogleTranslate(String translate_text) {
               showGoogleTransView(translate_text);
           }

           @Override
           public void onAlertMemoryNotEnough() {
               showAlertMemoryNotEnoughView();
           }

           @Override
           public void onClickHide(){
        	   hideMaterialUnitSnapshotView();
           }
           @Override
           public void onClickOpenCCToEESearchView(String lang_before_search,String lang_after_search,String chinese_text) {
               showCCToEESearchView(lang_before_search,lang_after_search,chinese_text);
           }

           @Override
           public void onShowHintHomeView(String source_type, String hint_key, String hint_text, String hint_extra) {
               showHintHomeView(source_type, hint_key, hint_text, hint_extra);
           }
           @Override
           public void onClickOpenWeb(String url,String www_url,String chinese_text) {
               showWebSnapshotView(url,www_url,chinese_text);
           }
       });

       material_unit_snapshot_view.triggerUpdateUI();
   }
   /**
    * Uses the field as cached by an earlier showMaterialUnitSnapshotView. The field is not fetched
    * here, so the panel must have been opened at least once.
    */
   public void hideMaterialUnitSnapshotView(){
	   is_material_unit_snapshot_view_visible = false;
	   
       material_unit_snapshot_view.setVisibility(View.INVISIBLE);
   }

    /**
     * Opens the book search panel. Like the material unit panel it is fetched lazily, and it is
     * rebuilt only when isSameSearchText reports a different text. There is no force flag, so
     * repeating the same search just raises the panel with its previous listener and content.
     */
    public void showBookSearchSnapshotView(String book_id, String search_text) {
        is_material_search_book_snapshot_view_visible = true;

        if(material_search_book_snapshot_view==null) {
            material_search_book_snapshot_view = (MaterialSearchBookSnapshotView) this.findViewById(R.id.material_search_book_snapshot_view);
        }

        material_search_book_snapshot_view.setVisibility(View.VISIBLE);
        material_search_book_snapshot_view.bringToFront();

        // The early return skips the parent_activity, search_text and listener assignments below,
        // so those keep the values from the last rebuild.
        if (material_search_book_snapshot_view.isSameSearchText(search_text)) {
            material_search_book_snapshot_view.setVisibility(View.VISIBLE);
            return;
        }
        // parent_activity and search_text are assigned only on the rebuild path, and always before
        // updateUI.
        material_search_book_snapshot_view.parent_activity = parent_activity;
        material_search_book_snapshot_view.search_text = search_text;

        material_search_book_snapshot_view.setOnSnapshotListener(new ParagraphAreaView.onSnapshotListener() {
            @Override
            public void onClickOralSentenceIndexSnapshot(String category_id, String category_key) {
                showOralSentenceIndexView(category_id, category_key);
            }

            @Override
            public void onClickOpenExpressionExampleSnapshot(int index) {
            }

            @Override
            public void onClickWordInExample(String expression_key) {
                showExpressionSnapshotView(expression_key);
            }

            @Override
            public void onClickOpenSectionSnapshot(String section_id) {
                showSectionSnapshotView(section_id);
            }

            @Override
            public void onClickOpenBookIndexSnapshot(String book_id, String chapter_id) {
                showBookIndexSnapshotView(book_id, chapter_id);
            }

            @Override
            public void onClickOpenOralSnapshot(String unit_id) {
                showOralUnitSnapshotView(unit_id);
            }

            // A search started inside the search panel re-enters this method with the new text. An
            // identical text stops at the isSameSearchText check.
            @Override
            public void onClickOpenBookSearchSnapshot(String book_id, String search_text) {
                showBookSearchSnapshotView(book_id, search_text);
            }

            @Override
            public void onClickOpenGoogleTranslate(String translate_text) {
                showGoogleTransView(translate_text);
            }

            @Override
            public void onAlertMemoryNotEnough() {
                showAlertMemoryNotEnoughView();
            }

            @Override
            public void onClickHide() {
                hideSearchBookSnapshotView();
            }

            @Override
            public void onClickOpenCCToEESearchView(String lang_before_search, String lang_after_search, String chinese_text) {
            }

            @Override
            public void onShowHintHomeView(String source_type, String hint_key, String hint_text, String hint_extra) {
                showHintHomeView(source_type, hint_key, hint_text, hint_extra);
            }

            @Override
            public void onClickOpenWeb(String url, String www_url, String chinese_text) {
                showWebSnapshotView(url, www_url, chinese_text);
            }
        });

        // Reached only when the search text differs from the panel's current one.
        material_search_book_snapshot_view.updateUI();
    }

    /**
     * Like hideMaterialUnitSnapshotView, this relies on the panel having been fetched by an
     * earlier show call.
     */
    public void hideSearchBookSnapshotView(){
        is_material_search_book_snapshot_view_visible = false;
        material_search_book_snapshot_view.setVisibility(View.INVISIBLE);
    }

    /**
     * Opens the sentence index panel for category_key and refreshes it through triggerUpdateUI.
     */
    public void showOralSentenceIndexView(String category_id,String category_key){
        is_sentence_index_snapshot_view_visible = true;

        sentence_index_snapshot_view.setVisibility(View.VISIBLE);
        sentence_index_snapshot_view.bringToFront();
        sentence_index_snapshot_view.parent_activity  = parent_activity;

        sentence_index_snapshot_view.category_key = category_key;

        // This listener drops section, expression example, oral unit, translation and further
        // sentence index requests. It forwards word taps, book index, book search,
        // onClickOpenCCToEESearchView, hint, web and memory alert requests.
        sentence_index_snapshot_view.setOnSnapshotListener(new ParagraphAreaView.onSnapshotListener(){

            @Override
            public void onClickOpenSectionSnapshot(String section_id) {
            }

            @Override
            public void onClickOpenExpressionExampleSnapshot(int index) {
            }
            @Override
            public void onClickWordInExample(String expression_key){
                showExpressionSnapshotView(expression_key);
            }
            @Override
            public void onClickOpenBookIndexSnapshot(String book_id, String chapter_id) {
                showBookIndexSnapshotView(book_id, chapter_id);
            }
            @Override
            public void onClickOpenBookSearchSnapshot(String book_id, String search_text) {
                showBookSearchSnapshotView(book_id, search_text);
            }

            @Override
            public void onClickOpenOralSnapshot(String unit_id) {

            }

            @Override
            public void onClickOpenGoogleTranslate(String translate_text) {
            }

            @Override
            public void onAlertMemoryNotEnough() {
                showAlertMemoryNotEnoughView();
            }

            @Override
            public void onClickHide(){
                hideOralSentenceIndexView();
            }
            // A sentence index request raised by the sentence index panel itself is ignored, so
            // the panel does not reload itself through this host.
            @Override
            public void onClickOralSentenceIndexSnapshot(String category_id,String category_key){
            }

            @Override
            public void onClickOpenCCToEESearchView(String lang_before_search,String lang_after_search,String chinese_text) {
                showCCToEESearchView(lang_before_search,lang_after_search,chinese_text);
            }

            @Override
            public void onShowHintHomeView(String source_type, String hint_key, String hint_text, String hint_extra) {
                showHintHomeView(source_type, hint_key, hint_text, hint_extra);
            }
            @Override
            public void onClickOpenWeb(String url,String www_url,String chinese_text) {
                showWebSnapshotView(url,www_url,chinese_text);
            }


        });

        // triggerUpdateUI runs after category_key and the listener are set.
        sentence_index_snapshot_view.triggerUpdateUI();
    }

    public void hideOralSentenceIndexView(){
        is_sentence_index_snapshot_view_visible = false;
        sentence_index_snapshot_view.setVisibility(View.INVISIBLE);
    }

    /**
     * Opens the VoiceSearchSnapshotView held in cctoee_snapshot_view and gives it chinese_text.
     */
    public void showCCToEESearchView(String lang_before_search, String lang_after_search, String chinese_text) {
        is_cctoee_snapshot_view_visible = true;

        cctoee_snapshot_view.setVisibility(View.VISIBLE);
        cctoee_snapshot_view.bringToFront();
        cctoee_snapshot_view.parent_activity = parent_activity;

        // input_text is cleared on every open, so whatever it held from a previous opening does
        // not carry over. chinese_text is replaced with the new argument.
        cctoee_snapshot_view.input_text = "";
        cctoee_snapshot_view.chinese_text = chinese_text;

        // This listener drops expression example, section, oral unit, translation and
        // onClickOpenCCToEESearchView requests, and forwards the rest.
        cctoee_snapshot_view.setOnSnapshotListener(new ParagraphAreaView.onSnapshotListener() {
            @Override
            public void onClickOralSentenceIndexSnapshot(String category_id, String category_key) {
                showOralSentenceIndexView(category_id, category_key);
            }

            @Override
            public void onClickOpenExpressionExampleSnapshot(int index) {
            }

            @Override
            public void onClickWordInExample(String expression_key) {
                showExpressionSnapshotView(expression_key);
            }

            @Override
            public void onClickOpenSectionSnapshot(String section_id) {
            }

            @Override
            public void onClickOpenBookIndexSnapshot(String book_id, String chapter_id) {
                showBookIndexSnapshotView(book_id, chapter_id);
            }

            @Override
            public void onClickOpenOralSnapshot(String unit_id) {
            }

            @Override
            public void onClickOpenBookSearchSnapshot(String book_id, String search_text) {
                showBookSearchSnapshotView(book_id, search_text);
            }

            @Override
            public void onClickOpenGoogleTranslate(String translate_text) {
            }

            @Override
            public void onAlertMemoryNotEnough() {
                showAlertMemoryNotEnoughView();
            }

            @Override
            public void onClickHide() {
                hideCCToEESnapshotView();
            }

            // The panel cannot reopen itself, because its own onClickOpenCCToEESearchView request
            // is dropped.
            @Override
            public void onClickOpenCCToEESearchView(String lang_before_search, String lang_after_search, String chinese_text) {
            }

            @Override
            public void onShowHintHomeView(String source_type, String hint_key, String hint_text, String hint_extra) {
                showHintHomeView(source_type, hint_key, hint_text, hint_extra);
            }

            @Override
            public void onClickOpenWeb(String url,String www_url,String chinese_text) {
                showWebSnapshotView(url,www_url,chinese_text);
            }

        });

        // updateUI runs after both text fields are reset, so the refresh starts from the new
        // chinese_text and an empty input_text.
        cctoee_snapshot_view.updateUI();
    }

    public void hideCCToEESnapshotView(){
        is_cctoee_snapshot_view_visible = false;
        cctoee_snapshot_view.setVisibility(View.INVISIBLE);
    }

    /**
     * Opens the translation panel for translate_text. Its listener drops word taps, section, oral
     * unit, expression example, translation and onClickOpenCCToEESearchView requests. From this
     * panel only sentence index, book index, book search, hint, web and memory alert requests go
     * anywhere.
     */
    public void showGoogleTransView(String translate_text) {
        is_google_trans_view_visible = true;

        google_trans_view.setVisibility(View.VISIBLE);
        google_trans_view.bringToFront();
        google_trans_view.parent_activity = parent_activity;

        // Set before updateUI, so the refresh uses the new text.
        google_trans_view.translate_text = translate_text;

        google_trans_view.setOnSnapshotListener(new ParagraphAreaView.onSnapshotListener() {
            @Override
            public void onClickOralSentenceIndexSnapshot(String category_id, String category_key) {
                showOralSentenceIndexView(category_id, category_key);
            }

            @Override
            public void onClickOpenExpressionExampleSnapshot(int index) {
            }

            @Override
            public void onClickWordInExample(String expression_key) {}

            @Override
            public void onClickOpenSectionSnapshot(String section_id) {
            }

            @Override
            public void onClickOpenBookIndexSnapshot(String book_id, String chapter_id) {
                showBookIndexSnapshotView(book_id, chapter_id);
            }

            @Override
            public void onClickOpenOralSnapshot(String unit_id) {
            }

            @Override
            public void onClickOpenBookSearchSnapshot(String book_id, String search_text) {
                showBookSearchSnapshotView(book_id, search_text);
            }

            // A translation request from this panel is ignored instead of reloading the panel.
            @Override
            public void onClickOpenGoogleTranslate(String translate_text) {
            }

            @Override
            public void onAlertMemoryNotEnough() {
                showAlertMemoryNotEnoughView();
            }

            @Override
            public void onClickHide() {
                hideGoogleTranslateSnapshotView();
            }

            @Override
            public void onClickOpenCCToEESearchView(String lang_before_search, String lang_after_search, String chinese_text) {
            }

            @Override
            public void onShowHintHomeView(String source_type, String hint_key, String hint_text, String hint_extra) {
                showHintHomeView(source_type, hint_key, hint_text, hint_extra);
            }

            @Override
            public void onClickOpenWeb(String url,String www_url,String chinese_text) {
                showWebSnapshotView(url,www_url,chinese_text);
            }
        });

        google_trans_view.updateUI();
    }

    public void hideGoogleTranslateSnapshotView(){
        is_google_trans_view_visible = false;
        google_trans_view.setVisibility(View.INVISIBLE);
    }

    /**
     * Opens the web panel. The url parameter is final but is not captured by the listener below,
     * which uses its own callback arguments.
     */
    public void showWebSnapshotView(final String url,String search_text,String network_mode) {

        is_web_snapshot_view_visible = true;

        web_snapshot_view.setVisibility(View.VISIBLE);
        web_snapshot_view.bringToFront();
        web_snapshot_view.parent_activity = parent_activity;

        // Callers in this class forward onClickOpenWeb(url, www_url, chinese_text) here. By
        // position, www_url arrives as search_text and chinese_text as network_mode.
        web_snapshot_view.search_text = search_text;
        web_snapshot_view.web_url = url;
        web_snapshot_view.network_mode = network_mode;

        // This listener forwards only sentence index, book search, hint, web and memory alert
        // requests. Every other callback is empty.
        web_snapshot_view.setOnSnapshotListener(new ParagraphAreaView.onSnapshotListener() {
            @Override
            public void onClickOralSentenceIndexSnapshot(String category_id, String category_key) {
                showOralSentenceIndexView(category_id, category_key);
            }

            @Override
            public void onClickOpenExpressionExampleSnapshot(int index) {
            }

            @Override
            public void onClickWordInExample(String expression_key) {}

            @Override
            public void onClickOpenSectionSnapshot(String section_id) {
            }

            @Override
            public void onClickOpenBookIndexSnapshot(String book_id, String chapter_id) {
            }

            @Override
            public void onClickOpenOralSnapshot(String unit_id) {
            }

            @Override
            public void onClickOpenBookSearchSnapshot(String book_id, String search_text) {
                showBookSearchSnapshotView(book_id, search_text);
            }

            @Override
            public void onClickOpenGoogleTranslate(String translate_text) {
            }

            @Override
            public void onAlertMemoryNotEnough() {
                showAlertMemoryNotEnoughView();
            }

            @Override
            public void onClickHide() {
                hideWebSnapshotView();
            }

            @Override
            public void onClickOpenCCToEESearchView(String lang_before_search, String lang_after_search, String chinese_text) {
            }

            @Override
            public void onShowHintHomeView(String source_type, String hint_key, String hint_text, String hint_extra) {
                showHintHomeView(source_type, hint_key, hint_text, hint_extra);
            }

            // A web link raised inside the web panel reloads this same panel with the new url
            // instead of opening a second one.
            @Override
            public void onClickOpenWeb(String url,String www_url,String chinese_text) {
                showWebSnapshotView(url,www_url,chinese_text);
            }
        });

        // updateUI runs after search_text, web_url and network_mode are all set.
        web_snapshot_view.updateUI();
    }

    /**
     * The web panel is the only panel whose hide method also calls a stop method on it.
     */
    public void hideWebSnapshotView(){
        is_web_snapshot_view_visible = false;
        web_snapshot_view.setVisibility(View.INVISIBLE);

        // stopWebView runs after the panel is made invisible. The panel instance itself stays
        // cached for the next showWebSnapshotView call.
        web_snapshot_view.stopWebView();
    }

    /**
     * Opens the hint panel. source_type is set on it before updateUI.
     */
    public void showHintHomeView(String source_type, String hint_key, String hint_text, String hint_extra) {
        is_hint_snapshot_view_visible = true;

        hint_home_view.setVisibility(View.VISIBLE);
        hint_home_view.bringToFront();
        hint_home_view.parent_activity = parent_activity;
        hint_home_view.source_type = source_type;

        // HintHomeView's onMyListener has a single onClickClose callback here, routed to
        // hideHintHomeSnapshotView so the flag is cleared too.
        hint_home_view.setOnMyListener(new HintHomeView.onMyListener() {
            @Override
            public void onClickClose() {
                hideHintHomeSnapshotView();
            }
        });

        hint_home_view.updateUI();
    }

    public void hideHintHomeSnapshotView(){
        is_hint_snapshot_view_visible = false;
        hint_home_view.setVisibility(View.INVISIBLE);
    }

    /**
     * Shows the storage alert. Every panel's onAlertMemoryNotEnough callback ends here, so all
     * panels share this one alert instance.
     */
    public void showAlertMemoryNotEnoughView() {
        is_alert_home_view_visible = true;

        alert_home_view.setVisibility(View.VISIBLE);
        alert_home_view.bringToFront();
        alert_home_view.parent_activity = parent_activity;

        // The caption is a fixed string assigned on each call before updateUI, so the alert always
        // shows this text whatever was set on it before.
        alert_home_view.caption = "报告，手机的存储空间差不多满了，将暂停下载语音等数据，需要清理存储空间（至少剩余20M）。";

        // Three outcomes: OK opens the storage panel and then hides the alert, while cancel and
        // hide only hide the alert.
        alert_home_view.setOnMyListener(new SPAlertHomeView.onMyListener() {
            @Override
            public void onClickOK() {
                // The storage panel is opened and raised first, and the alert is then set to GONE.
                // This leaves the storage panel as the visible top panel.
                updateStorageHomeView();
                hideAlertHomeView();
            }
            @Override
            public void onClickCancel() {
                hideAlertHomeView();
            }
            @Override
            public void onClickHide() {
                hideAlertHomeView();
            }
        });

        alert_home_view.updateUI();
    }

    /**
     * Uses GONE rather than INVISIBLE, so the alert leaves the layout as well as the screen. The
     * storage panel is hidden the same way, while the other panels keep their layout space when
     * INVISIBLE.
     */
    public void hideAlertHomeView(){
        is_alert_home_view_visible = false;
        alert_home_view.setVisibility(View.GONE);
    }

    /**
     * Private, and reached in this class only from the alert's OK button.
     */
    private void updateStorageHomeView() {
        is_storage_home_view_visible = true;

        storage_home_view.setVisibility(View.VISIBLE);
        storage_home_view.bringToFront();
        storage_home_view.parent_activity = parent_activity;

        // Forced to true before updateUI on every call, and nothing in this class sets it back to
        // false.
        storage_home_view.is_only_show_delete = true;

        storage_home_view.setOnMyListener(new StorageHomeView.onMyListener() {
            @Override
            public void onClickHide() {
                // Has the same effect as hideStorageHomeView, written inline in the listener.
                is_storage_home_view_visible = false;
                storage_home_view.setVisibility(View.GONE);
            }
        });

        // updateUI runs after the flag and the listener are set.
        storage_home_view.updateUI();
    }

    /**
     * Public counterpart to the inline hide in updateStorageHomeView's listener.
     * handleWhenBackKeydown calls this one.
     */
    public void hideStorageHomeView(){
        is_storage_home_view_visible = false;
        storage_home_view.setVisibility(View.GONE);
    }

    // Hides every visible snapshot view; returns true if any was hidden.
    public boolean handleWhenBackKeydown() {

        // Starts false and flips to true on the first panel actually hidden, and it never flips
        // back.
        boolean is_hide_process = false;

        // Panels are checked in this fixed order, which does not follow the order they were opened
        // in. Each null check skips a panel that was never fetched, such as a lazily looked-up
        // panel or one in a host whose updateUI never ran. A flag set over a null panel stays true
        // and does not count as a hide.
        if(is_book_snapshot_view_visible){
            if(book_snapshot_view != null) {
                hideBookChapterSnapshotView();
                is_hide_process = true;
            }
        }
        if(is_book_index_snapshot_view_visible){
            if(book_index_snapshot_view != null) {
                hideBookIndexSnapshotView();
                is_hide_process = true;
            }
        }
        if(is_section_snapshot_view_visible){
            if(section_snapshot_view != null) {
                hideSectionSnapshotView();
                is_hide_process = true;
            }
        }
        if(is_oral_category_view_visible){
            if(oral_category_snapshot_view != null) {
                hideOralCategorySnapshotView();
                is_hide_process = true;
            }
        }
        if(is_oral_index_snapshot_view_visible){
            if(oral_index_snapshot_view != null) {
                hideOralIndexSnapshotView();
                is_hide_process = true;
            }
        }
        if(is_oral_unit_snapshot_view_visible){
            if(oral_unit_snapshot_view != null) {
                hideOralUnitSnapshotView();
                is_hide_process = true;
            }
        }
        if(is_sentence_index_snapshot_view_visible){
            if(sentence_index_snapshot_view != null) {
                hideOralSentenceIndexView();
                is_hide_process = true;
            }
        }
        if(is_expression_snapshot_view_visible){
            if(expression_snapshot_view != null) {
                hideExpressionHomeSnapshotView();
                is_hide_process = true;
            }
        }
        if(is_expression_example_snapshot_view_visible){
            if(expression_example_snapshot_view != null) {
                hideExpressionExampleSnapshotView();
                is_hide_process = true;
            }
        }
        if(is_material_unit_snapshot_view_visible){
            if(material_unit_snapshot_view != null) {
                hideMaterialUnitSnapshotView();
                is_hide_process = true;
            }
        }

        if(is_material_search_book_snapshot_view_visible){
            if(material_search_book_snapshot_view != null) {
                hideSearchBookSnapshotView();
                is_hide_process = true;
            }
        }

        if(is_cctoee_snapshot_view_visible){
            if(cctoee_snapshot_view != null) {
                hideCCToEESnapshotView();
                is_hide_process = true;
            }
        }

        if(is_hint_snapshot_view_visible){
            if(hint_home_view != null) {
                hideHintHomeSnapshotView();
                is_hide_process = true;
            }
        }

        if(is_google_trans_view_visible){
            if(google_trans_view != null) {
                hideGoogleTranslateSnapshotView();
                is_hide_process = true;
            }
        }

        // Hiding the web panel here also runs stopWebView, so the back key stops the page as well
        // as hiding it.
        if(is_web_snapshot_view_visible){
            if(web_snapshot_view != null) {
                hideWebSnapshotView();
                is_hide_process = true;
            }
        }

        if(is_alert_home_view_visible){
            if(alert_home_view != null) {
                hideAlertHomeView();
                is_hide_process = true;
            }
        }

        if(is_storage_home_view_visible){
            if(storage_home_view != null) {
                hideStorageHomeView();
                is_hide_process = true;
            }
        }

        // For example, if only the book index and web panels are flagged, both are hidden in that
        // order and true is returned. With no flags set, nothing is touched and false is returned.
        return is_hide_process;
    }

    /**
     * Reads the clicked view's id and does nothing else, so clicks delivered to this host have no
     * effect.
     */
    public void onClick(View v) {
        v.getId();
    }
    public void onPause(){
    }
    public void onResume(){
    }
    /**
     * Only the expression panel gets an onDestroy call. Because its field is also the marker that
     * the layout is inflated, the null check skips hosts that never ran updateUI.
     */
    public void onDestroy(){
        if(expression_snapshot_view!=null) {
            expression_snapshot_view.onDestroy();
        }
    }

    private void updateData(){
    }

    public void setOnSnapshotListener(ParagraphAreaView.onSnapshotListener listener) {
        this.snapshotlistener = listener;
    }


    /**
     * Interface with no callbacks. setOnMyListener only stores an instance in listener.
     */
    public interface onMyListener {
    }
    public void setOnMyListener(onMyListener listener) {
        this.listener = listener;
    }


}
