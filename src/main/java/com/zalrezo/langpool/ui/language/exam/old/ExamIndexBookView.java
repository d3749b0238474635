/*
 * Panel with three areas: the exam-subject image, one randomly picked book section with its
 * caption and chapter image, and an entry to all chapters. updateUI inflates the layout once,
 * reloads the subject from saved settings, builds the subject image path and fills the section
 * area. Sections are drawn without replacement from a static ID list shared by every instance.
 * Each pick removes its ID, and the list is reloaded from BookIndexLibrary only when it is null or
 * empty. Tapping the subject opens ExamStatisticActivity. Tapping the section or "all" saves
 * settings first and then opens a screen. "Change" forces a new pick.
 */
package com.zalrezo.langpool.ui.language.exam.old;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.data.SPDataBase;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.data.language.BookIndexLibrary;
import com.zalrezo.langpool.data.language.SPLanguageUtil;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.language.book.BookChapterActivity;
import com.zalrezo.langpool.ui.language.exam.ExamStatisticActivity;
import com.zalrezo.langpool.ui.language.exam.ExamWordNavigationView;
import com.zalrezo.langpool.utils.ImageLoaderUtil;

import java.util.List;
import java.util.Random;

public class ExamIndexBookView extends RelativeLayout implements View.OnClickListener {


    public interface onMyListener {
    }

    private onMyListener listener;

    //配套设定
    private String exam_subject; //考试科目 (PETS-2)
    private String chapter_id;
    private String Setting_Section_ID = "exam_book_section_id";
    private String Setting_Section_Caption = "exam_book_section_caption";

    //数据
    OutlineBean section_outline_bean; //单元大纲
    /**
     * Static, so its remaining IDs persist across instances and screen visits. It shrinks by one
     * with every pick.
     */
    private static List<String> section_all_list; //所有单元的ID

    //界面和控件
    public Activity parent_activity;
    private RelativeLayout rl_exam_subject;
    private ImageView iv_exam_subject;
    private ImageView iv_1;
    private TextView tv_1;
    private TextView tv_change;
    private RelativeLayout rl_chapter;
    private TextView tv_chapter;
    private RelativeLayout rl_all;
    private TextView tv_all;


    //*************************** 构造函数 ***************************//
    public ExamIndexBookView(Context context) {
        super(context);
    }


    public ExamIndexBookView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public ExamIndexBookView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    //*************************** 视图 ***************************//
    public void updateUI() {
        // tv_all marks first-time initialisation.
        if (tv_all == null) {
            initUI();
        }
        updateData();

        //考试科目的图片
        String exam_subject_caption = SPLanguageUtil.englishNameOfExamSubject(exam_subject);
        // The file name is built from the subject's English name, as "image_level_exam_" + name +
        // ".png", and resolved by SPDataBase.
        String exam_subject_image = SPDataBase.configImageFilePathAndName(
                "image_level_exam_" + exam_subject_caption + ".png");
        ImageLoaderUtil.loadImageBackground(exam_subject_image, iv_exam_subject);

        updateSectionArea(); //单元学习
    }


    public void onPause() {
    }


    public void updateData() {
        loadSetting(); //加载设定
    }


    /**
     * tv_1 is bound to R.id.tv_caption, which is why onClick matches tv_caption for the section
     * caption.
     */
    private void initUI() {
        LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.exam_word_index_book_view, this);

        rl_exam_subject = (RelativeLayout) findViewById(R.id.rl_exam_subject);
        iv_exam_subject = (ImageView) findViewById(R.id.iv_exam_subject);
        iv_exam_subject.setOnClickListener(this);

        iv_1 = (ImageView) findViewById(R.id.iv_1);
        iv_1.setOnClickListener(this);
        adjustImageSize(iv_1);
        tv_1 = (TextView) findViewById(R.id.tv_caption);
        tv_1.setOnClickListener(this);
        tv_change = (TextView) findViewById(R.id.tv_change);
        tv_change.setOnClickListener(this);

        rl_all = (RelativeLayout) findViewById(R.id.rl_all);
        tv_all = (TextView) findViewById(R.id.tv_all);
        rl_all.setOnClickListener(this);
    }


    /**
     * Width is 60% of the screen and height 55% of that width: a 1080 px
     * screen gives 648 wide and 648 * 55 / 100 = 356 high. The image's parent must be a RelativeLayout for
     * the cast, and parent_activity must be set before the first updateUI.
     */
    private void adjustImageSize(ImageView imageView) {
        int screen_width = SPViewUtil.getScreenWidth(parent_activity);
        int default_element_width = (screen_width * 60) / 100;
        RelativeLayout.LayoutParams rl_param = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        rl_param.width = default_element_width;
        rl_param.height = default_element_width * 55 / 100;
        imageView.setLayoutParams(rl_param);
    }


    /**
     * Keeps the current section across refreshes and picks one only when none is set. The second
     * null check covers a pick that found no sections.
     */
    private void updateSectionArea() {
        if (section_outline_bean == null) {
            changeAnother();
        }
        if (section_outline_bean == null) {
            return;
        }

        String section_caption = section_outline_bean.getCaption();
        tv_1.setText(section_caption);

        String section_id = section_outline_bean.getId();
        int resid1 = imageOfSection(section_id);
        ImageLoaderUtil.loadImageBackground(resid1, iv_1);
    }


    /**
     * Example: with IDs [s1,s2,s3], if index 1 is drawn, s2 is shown and removed, leaving two.
     * Once the last ID is drawn the list is empty, and the next call reloads the full list from
     * BookIndexLibrary. A null or empty result leaves the current bean unchanged.
     */
    private void changeAnother() {
        if (section_all_list == null || section_all_list.size() == 0) {
            section_all_list = BookIndexLibrary.loadSectionList();
        }
        if (section_all_list == null) {
            return;
        }

        int total = section_all_list.size(); //总数
        if (total == 0) {
            return;
        }

        Random rand = new Random();
        int index1 = rand.nextInt(total);
        String section_id = section_all_list.get(index1);

        String section_caption = BookIndexLibrary.captionOfSection(section_id);
        section_outline_bean = new OutlineBean();
        section_outline_bean.setCaption(section_caption);
        section_outline_bean.setId(section_id);

        //防止之前出现过的, 又出现一次
        section_all_list.remove(index1);
    }


    public String captionOfSection(String section_id) {
        return BookIndexLibrary.captionOfSection(section_id);
    }

    /**
     * The image comes from the section's chapter, so sections of one chapter share an image.
     */
    private int imageOfSection(String section_id) {
        String chapter_id = SPLanguageUtil.chapterOfSection(section_id);
        return BookIndexLibrary.imageOfChapter(chapter_id);
    }


    /**
     * Without a current section, or with a null ID, nothing is saved or opened. Otherwise the
     * subject, the section and its chapter are all saved before the section screen opens, with
     * empty ebook URL and caption.
     */
    public void clickSection() {
        if (section_outline_bean == null) {
            return;
        }
        String section_id = section_outline_bean.getId();
        if (section_id == null) {
            return;
        }

        //保存设定
        SettingEntity.saveSettingItem("chinese-english", "book",
                "exam-subject", this.exam_subject);
        SettingEntity.saveSettingItem("chinese-english", "ui",
                "last-book-section", section_id);
        SettingEntity.saveSettingItem("chinese-english", "ui",
                "last-book-chapter", SPLanguageUtil.chapterOfSection(section_id));

        String ebook_url = "";
        String ebook_caption = "";

        //打开相应的界面
        SPViewUtil.openSectionHomeActivity(parent_activity, "",
                section_id, "", ebook_url, ebook_caption);
    }


    private void clickExamSubjectSetting() {
        Intent intent = new Intent(MyApplication.getContext(),
                ExamStatisticActivity.class);
        parent_activity.startActivity(intent);
    }


    /**
     * Saves the current subject under the "book" settings before opening the chapter list.
     */
    private void clickAll() {
        //保存设定
        SettingEntity.saveSettingItem("chinese-english", "book",
                "exam-subject", this.exam_subject);

        Intent intent = new Intent(MyApplication.getContext(), BookChapterActivity.class);
        parent_activity.startActivity(intent);
    }


    private void loadSetting() {
        exam_subject = SPStringUtil.checkNull(ExamWordNavigationView.loadExamSubjectSetting());
    }


    private void saveSetting() {
    }


    @Override
    public void onClick(View v) {
        // Only views given this listener in initUI can reach these cases.
        int id = v.getId();
        switch (id) {
            case R.id.iv_exam_subject:
            case R.id.rl_exam_subject:
                clickExamSubjectSetting();
                break;
            case R.id.iv_1:
            case R.id.tv_caption:
                clickSection();
                break;
            case R.id.rl_all:
                clickAll();
                break;
            case R.id.tv_change:
                // Clearing the bean makes updateSectionArea draw a new random section, removing
                // another ID from the shared list.
                section_outline_bean = null;
                updateSectionArea();
                break;
        }
    }


    /**
     * Reruns the full updateUI, so a subject changed on another screen shows on return. The
     * current section stays, because its bean is still set.
     */
    public void onResume() {
        updateUI();
    }


    public void setOnMyListener(onMyListener listener) {
        this.listener = listener;
    }


}
