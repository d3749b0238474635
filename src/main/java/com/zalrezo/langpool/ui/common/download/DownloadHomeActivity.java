/*
 * Hosts a DownloadHomeView and answers its onMyListener callbacks: which example maps to load,
 * which captions to show and which icons are visible. updateActivityUI binds the views once, then
 * on every call re-reads the intent extras, copies them into the view and calls the view's
 * updateUI. When the view asks for example maps, they are loaded on background threads and handed
 * back through the view's handleLoadComplete. The caption, description and icon callbacks test the
 * source ids in a fixed order: book chapter, book section, idiom chapter, exam words, then
 * book_all. The first non-empty id wins.
 */
package com.zalrezo.langpool.ui.common.download;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.base.BaseActivity;
import com.zalrezo.langpool.data.language.BookIndexLibrary;
import com.zalrezo.langpool.data.language.BookSectionEntity;
import com.zalrezo.langpool.data.language.ExamEntity;
import com.zalrezo.langpool.data.language.IdiomEntity;
import com.zalrezo.langpool.data.language.SPLanguageUtil;

import java.util.List;
import java.util.Map;

/**
 * Description: 下载的首页、下载设置等子流程的入口。
 */
public class DownloadHomeActivity extends BaseActivity implements DownloadHomeView.onMyListener{

    //返回data信息
    public static String Param_Info = "info";//大部分入口：data中暂不存东西。

    //返回指定路由码。用于当activity进行路由时。
    public static int Param_Result_Code_1 = 100;


    //有且仅有一个非null
    public String book_chapter_id;//开关宝典的章ID
    public String book_section_id;//开关宝典的专题ID
    public String idiom_chapter_id;//生活口语的章ID
    public String exam_word_type;//考试词汇的本地语音
    public List<String> exam_word_list;
    /**
     * Used only as a flag tested for emptiness; when it is set, the view asks for chapters one id
     * at a time through onLoadExampleMapByBookAll.
     */
    public String book_all;//是否下载全部开关宝典


    /**
     * Keys under which updateData reads the launch extras.
     */
    public static String Param_Book_Chapter_ID = "book_chapter_id";
    public static String Param_Book_Section_ID = "book_section_id";
    public static String Param_Idiom_Chapter_ID = "idiom_chapter_id";
    public static String Param_Exam_Word_Type = "exam_word_type";
    public static String Param_Exam_Word_List = "exam_word_list";
    public static String Param_Book_All = "book_all";

    private RelativeLayout rl_title;
    private TextView tv_title;
    private RelativeLayout rl_finish;
    private ImageView iv_image_bk;
    private View v_bk;
    private DownloadHomeView download_home_view;

    @Override
    public View initContentView() {
        return View.inflate(this, R.layout.activity_with_one_view_no_title, null);
    }

    @Override
    public void initData() {

    }

    @Override
    public void updateActivityUI() {
        // download_home_view doubles as the bound-once flag: views are looked up only on the first
        // call, while updateUI runs every time.
        if(download_home_view == null){
            //UI只加载一次
            rl_title = $(R.id.rl_title);
            tv_title = $(R.id.tv_title);
            rl_title.bringToFront();
            rl_finish = $(R.id.rl_finish);
            iv_image_bk = $(R.id.iv_image_bk);
            v_bk = $(R.id.v_bk);
            v_bk.setVisibility(View.GONE);
            download_home_view = $(R.id.download_home_view);
            download_home_view.setVisibility(View.VISIBLE);
            //设置监听器
            rl_title.setOnClickListener(this);
            rl_finish.setOnClickListener(this);
        }
        updateUI();
    }

    private void updateUI(){
        // Any exception from reading extras or updating the view is printed and not rethrown.
        try{
            updateData();
            updateDownloadHomeView();
            updateTitle();
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    public void updateData() {
        Intent intent = getIntent();
        // Missing extras come back as null; getStringArrayListExtra also returns null when no word
        // list was passed.
        book_chapter_id = intent.getStringExtra(Param_Book_Chapter_ID);
        book_section_id = intent.getStringExtra(Param_Book_Section_ID);
        idiom_chapter_id = intent.getStringExtra(Param_Idiom_Chapter_ID);
        exam_word_type = intent.getStringExtra(Param_Exam_Word_Type);
        exam_word_list = intent.getStringArrayListExtra(Param_Exam_Word_List);
        book_all = intent.getStringExtra(Param_Book_All);
    }
    private void updateDownloadHomeView(){
        // The view is handed this activity and all source ids before its updateUI runs.
        download_home_view.parent_activity = this;
        download_home_view.listener = this;
        download_home_view.book_chapter_id = book_chapter_id;
        download_home_view.book_section_id = book_section_id;
        download_home_view.idiom_chapter_id = idiom_chapter_id;
        download_home_view.book_all = book_all;
        download_home_view.updateUI();

    }

    @Override
    public void onLoadExampleMap() {
        // TextUtils.isEmpty treats null and "" alike, so an empty extra counts as absent; book_all
        // is not handled here but in onLoadExampleMapByBookAll.
        if(!TextUtils.isEmpty(book_chapter_id)){
            loadExampleOfBookChapter(book_chapter_id);

        }else if(!TextUtils.isEmpty(book_section_id)){
            loadExampleOfBookSection();

        }else if(!TextUtils.isEmpty(idiom_chapter_id)){
            loadExampleOfIdiomChapter();

        }else if(!TextUtils.isEmpty(exam_word_type)){
            loadExampleOfExamWord();
        }
    }

    @Override
    public void onLoadExampleMapByBookAll(String chapter_id) {
        // In whole-book mode the view supplies each chapter id; the call is ignored unless
        // book_all is set.
        if(!TextUtils.isEmpty(book_all)) {
            loadExampleOfBookChapter(chapter_id);
        }
    }

    //下载开关宝典      分别加载 chapter
    private void loadExampleOfBookChapter(String chapter_id){
        // The book and idiom loaders in this class always pass the fixed language pair
        // chinese-english.
        BookSectionEntity.loadExampleOfChapterByThread(this, "chinese-english", chapter_id, new BookSectionEntity.onLoadChapterCompleteListener() {
            @Override
            public void onComplete(Map<String, String> tempMap) {
                handleLoadComplete(tempMap);
            }
        });
    }

    //下载开关系宝典       分别加载 Section
    private void loadExampleOfBookSection(){
        BookSectionEntity.loadExampleOfSectionByThread(this, "chinese-english", book_section_id, new BookSectionEntity.onLoadChapterCompleteListener() {
            @Override
            public void onComplete(Map<String, String> tempMap) {
                handleLoadComplete(tempMap);
            }
        });
    }

    //下载生活口语       分别加载 Chapter
    private void loadExampleOfIdiomChapter(){
        IdiomEntity.loadExampleOfChapterByThread(this, "chinese-english", idiom_chapter_id, new IdiomEntity.onLoadChapterCompleteListener() {
            @Override
            public void onComplete(Map<String, String> map) {
                handleLoadComplete(map);
            }
        });
    }

    private void loadExampleOfExamWord() {
        //直接加载exam词列表
        ExamEntity.loadExampleByThread(this, exam_word_list, new ExamEntity.onLoadExampleCompleteListener() {
            @Override
            public void onComplete(Map<String, String> map) {
                handleLoadComplete(map);
            }
        });
    }

    //加载完map
    private void handleLoadComplete(Map<String, String>map){
        // Every loader sends its map here, so the view receives it the same way whatever the
        // source.
        download_home_view.handleLoadComplete(map);
    }

    @Override
    public String onLoadCaption() {
        String caption = "";
        if(!TextUtils.isEmpty(book_chapter_id)){
            // Example: with only book_chapter_id set, the caption is the fixed prefix followed by
            // the chapter's caption prefix from BookIndexLibrary.
            caption = "下载开关宝典  " + BookIndexLibrary.captionPrefixOfChapter(book_chapter_id);

        }else if(!TextUtils.isEmpty(book_section_id)){
            caption = "下载开关宝典  " + SPLanguageUtil.uiIDOfSectionID(book_section_id) + "专题";

        }else if(!TextUtils.isEmpty(idiom_chapter_id)){
            caption = "下载生活口语  校园英语";

        }else if(!TextUtils.isEmpty(exam_word_type)){
            caption = "下载考试词汇 " + "语音数据";

        }else if(!TextUtils.isEmpty(book_all)){
            caption = "下载开关宝典 " + "全部";
        }
        return caption;
    }

    @Override
    public String onLoadDesc() {
        String desc = "";
        // Only the book chapter and book section sources give a description; every other case
        // returns an empty string.
        if(!TextUtils.isEmpty(book_chapter_id)){
            desc = BookIndexLibrary.captionOfChapter(book_chapter_id);

        }else if(!TextUtils.isEmpty(book_section_id)){
            desc += BookIndexLibrary.captionOfSection(book_section_id);

        }else if(!TextUtils.isEmpty(idiom_chapter_id)){
            desc = "";

        }else if(!TextUtils.isEmpty(exam_word_type)){
            desc = "";

        }else if(!TextUtils.isEmpty(book_all)){
            desc = "";
        }
        return desc;
    }

    @Override
    public boolean onIsStorageIconVisible() {
        // The storage icon shows only in whole-book mode.
        if(!TextUtils.isEmpty(book_chapter_id)){
            return false;

        }else if(!TextUtils.isEmpty(book_section_id)){
            return false;

        }else if(!TextUtils.isEmpty(idiom_chapter_id)){
            return false;

        }else if(!TextUtils.isEmpty(exam_word_type)){
            return false;

        }else if(!TextUtils.isEmpty(book_all)){
            return true;
        }
        return false;
    }

    @Override
    public boolean onIsDownloadMoreIconVisible() {
        // The download-more icon shows for each single-source mode and is hidden in whole-book
        // mode or when no extra is set.
        if(!TextUtils.isEmpty(book_chapter_id)){
            return true;

        }else if(!TextUtils.isEmpty(book_section_id)){
            return true;

        }else if(!TextUtils.isEmpty(idiom_chapter_id)){
            return true;

        }else if(!TextUtils.isEmpty(exam_word_type)){
            return true;

        }else if(!TextUtils.isEmpty(book_all)){
            return false;
        }
        return false;
    }

    @Override
    public boolean onIsStartIconPink() {
        // The start icon is pink only in whole-book mode.
        if(!TextUtils.isEmpty(book_all)){
            return true;
        }else{
            return false;
        }
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //路由传参透传到此，传的是目标界面自己定义的常量
        super.onActivityResult(requestCode, resultCode, data);
        // Only Param_Result_Code_1 triggers a reload; DeleteChapterView.onDestroy sets this code
        // when it deleted files, and other result codes are ignored.
        if(resultCode == Param_Result_Code_1){
            handleActivityResult(data);
        }
    }

    private void handleActivityResult(Intent data) {
        //唤起的窗口页关闭，并操作完数据后。
        //当前方法会被首先回调。
        //重新预加载
        download_home_view.triggerPreLoad();
    }

    public void onClick(View view) {
        if(view.getId() == R.id.rl_finish){
            finish();
        }
    }

    private void updateTitle(){

    }

    @Override
    public void onPause() {
        // The null checks cover lifecycle calls that arrive before updateActivityUI has bound the
        // view.
        if(download_home_view != null){
            download_home_view.onPause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        //防黑屏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if(download_home_view != null){
            download_home_view.onResume();
        }
    }

    @Override
    public void onDestroy() {
        // Clears the keep-screen-on flag that onResume adds, so the screen stays on from each
        // resume until this point.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if(download_home_view != null){
            download_home_view.onDestroy();
        }
        super.onDestroy();

    }
}
