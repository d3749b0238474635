/*
 * Compact preview panel for one book section. It loads the section's data on a background thread,
 * splits the section's mapping into lesson, simple, full and flash paragraph lists, and shows the
 * lesson list in an embedded SectionHomeExpressionAllView. Callers set parent_activity and
 * section_id and then call triggerUpdateUI. The worker thread ends by posting updateUI to
 * parent_activity's UI thread, so that activity must be set first. A tap on the background calls
 * the snapshot listener's hide callback, and a tap on the detail text opens the section home
 * screen.
 */
package com.zalrezo.langpool.ui.language.book;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.bean.BookSectionMapBean;
import com.zalrezo.langpool.bean.ParagraphBean;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.data.language.BookIndexLibrary;
import com.zalrezo.langpool.data.language.BookSectionEntity;
import com.zalrezo.langpool.data.language.SPLanguageUtil;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.paragraph.ParagraphAreaView;
import com.zalrezo.langpool.ui.language.exam.ExamWordNavigationView;
import com.zalrezo.langpool.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class SectionSnapshotView extends RelativeLayout implements View.OnClickListener {
    public Activity parent_activity;
    public BookSectionEntity section_entity;
    public String section_id;
    public List<BookSectionMapBean> section_mapping_list;
    
    /**
     * All four lists are replaced wholesale by the worker thread, and only paragraph_list_lesson
     * is handed to the child view.
     */
    public List<ParagraphBean> paragraph_list_lesson;
    public List<ParagraphBean> paragraph_list_simple;
    public List<ParagraphBean> paragraph_list_full;
    public List<ParagraphBean> paragraph_list_flash;

    /**
     * Stored as given; clickHide calls it directly, while the child view receives the result of
     * SPViewUtil.createSnapshotListner built from it.
     */
    private ParagraphAreaView.onSnapshotListener snapshotlistener;

    private RelativeLayout rl_bk;
    private View v_bk;
    public SectionHomeExpressionAllView section_example_view;

    private String range_setting;
    private String oral_level;
    private String exam_subject;
    private String chapter_id;
    private String chapter_caption;
    private String section_statistic_hint;
    private TextView tv_snapshot_title;
    private RelativeLayout rl_open_detail;
    private TextView tv_open_detail;
    private ImageView iv_image_bk;
    private String section_caption;


    public SectionSnapshotView(Context context) {
        super(context);
    }

    public SectionSnapshotView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SectionSnapshotView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Inflates the layout on first use, then starts the background load; drawing happens later, in
     * updateUI, once loading finishes.
     */
    public void triggerUpdateUI() {
        try {
            // section_example_view serves as the marker that inflation has already happened.
            if (section_example_view == null) {
                initUI();
            }
            triggerUpdateData();            
        } catch (Exception ex) {
            LogUtil.printError(ex.toString());
        }
    }

    public void updateUI() {
        try {
            if (section_example_view == null) {
                initUI();
            }
            updateSectionContentView();
            updateTitle();
        } catch (Exception ex) {
            LogUtil.printError(ex.toString());
        }
    }

    private void initUI() {
        if (section_example_view != null) {
            return;
        }

        // The layout is inflated directly into this RelativeLayout, so the findViewById calls
        // below search its new children.
        View view = LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.book_section_snapshot_view, this);
        rl_bk = (RelativeLayout) findViewById(R.id.rl_bk);
        v_bk = findViewById(R.id.v_bk);
        rl_bk.setOnClickListener(this);

        tv_snapshot_title = (TextView) findViewById(R.id.tv_snapshot_title);

        rl_open_detail = (RelativeLayout) findViewById(R.id.rl_open_detail);
        tv_open_detail = (TextView) findViewById(R.id.tv_open_detail);
        tv_open_detail.setOnClickListener(this);

        section_example_view = (SectionHomeExpressionAllView) findViewById(R.id.section_example_view);
    }

    private void triggerUpdateData() {
        Thread thread = new Thread() {
                @Override
                public void run() {
                    try {
                        threadUpdateData();
                    } catch (Exception ex) {
                        LogUtil.printError("Error DownloadHomeView triggerPreAnalyze", ex);
                    }
                    
                    // updateUI is posted even when loading threw, so the panel still renders with
                    // whatever lists were set earlier; any exception inside updateUI is discarded.
                    parent_activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    updateUI();
                                } catch (Exception ex) {                                    
                                }
                            }
                        });
                }
            };
        thread.start();
    }

    /**
     * synchronized on this view, so overlapping triggerUpdateUI calls load section_entity one
     * after another rather than at the same time.
     */
    private synchronized void threadUpdateData() {
        analyzeSetting();

        // The entity is created on the first load and reused by later loads.
        if (section_entity == null) {
            section_entity = new BookSectionEntity();
        }

        // When the range setting equals that one-character value, an empty exam subject is passed;
        // any other value passes the saved exam subject.
        if (range_setting.equals("口")) {
            section_entity.paramInit("chinese-english", section_id, oral_level, "", "");
        } else {
            section_entity.paramInit("chinese-english", section_id, oral_level, exam_subject, "");
        }
        section_entity.loadSectionData();
        section_mapping_list = section_entity.mapping_list;

		// The helper fills the five new lists in place. Four of them are assigned to the fields
		// only after it returns, and paragraph_list is dropped.
		List<ParagraphBean> paragraph_list = new ArrayList<>();
        List<ParagraphBean> list_lesson = new ArrayList<>();
        List<ParagraphBean> list_simple = new ArrayList<>();
        List<ParagraphBean> list_full = new ArrayList<>();
        List<ParagraphBean> list_flash = new ArrayList<>();
		SectionHomeActivity.makeParagraphListByExample(exam_subject, "", section_id, "", "", section_mapping_list, paragraph_list, list_lesson, list_simple, list_full, list_flash);
        paragraph_list_lesson = list_lesson;
        paragraph_list_simple = list_simple;
        paragraph_list_full = list_full;
        paragraph_list_flash = list_flash;

        analyzeTitle();
    }


    /**
     * All three settings are reread on each load, so changes made elsewhere take effect on the
     * next trigger.
     */
    private void analyzeSetting() {
        range_setting = SPStringUtil.checkNull(SettingEntity.loadSettingItem(SettingEntity.settingKeyOfBookRangeSetting("chinese-english")));
        oral_level = SectionHomeActivity.analyzeOralSetting();
        exam_subject = ExamWordNavigationView.loadExamSubjectSetting();
    }

    private void analyzeTitle() {
        // Ids shorter than six characters leave the title fields unchanged. Otherwise the first
        // two characters form the chapter id; for example, "030102" gives chapter "03".
        if (section_id == null || section_id.length() < 6) {
            return;
        }
        chapter_id = section_id.substring(0, 2);
        chapter_caption = BookIndexLibrary.captionOfChapter(chapter_id);

        section_caption = SPLanguageUtil.analyzeFirstPartOfBookIndexCaptionByUIMode(section_entity.section_title_full);

        section_statistic_hint = SectionHomeActivity.analyzeStatisticHint(section_entity, section_id, range_setting, oral_level, "");
    }

    private void updateSectionContentView() {
        section_example_view.parent_activity = parent_activity;
        section_example_view.section_id = section_id;
        section_example_view.section_entity = section_entity;
        section_example_view.paragraph_list = paragraph_list_lesson;

        // This local listener shadows the field, so the child receives the helper-built listener
        // rather than the stored one.
        ParagraphAreaView.onSnapshotListener snapshotlistener = SPViewUtil.createSnapshotListner(this.snapshotlistener);
        section_example_view.setOnSnapshotListener(snapshotlistener);
        section_example_view.updateUI();
    }

    private void updateTitle() {
        // The title is fixed text and does not depend on the section.
        tv_snapshot_title.setText("词汇专题");
    }

    private void clickOpenDetail() {
        SPViewUtil.openSectionHomeActivity(parent_activity, "", section_id, "", "", "");
    }

    private void clickHide() {
        // Hiding is left to the listener; if none is set, the tap does nothing.
        if (snapshotlistener != null) {
            snapshotlistener.onClickHide();
        }
    }

    @Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_bk:
            clickHide();
            break;
		case R.id.tv_open_detail:
            clickOpenDetail();
            break;
		}
	}

    public void onPause() {
        
    }
    public void onResume() {
        
    }

    /**
     * Only the child view needs teardown here; onPause and onResume have no work to do.
     */
    public void onDestroy() {
        if (section_example_view != null) {
            section_example_view.onDestroy();
        }
    }

	public interface onMyListener {

	}

	private onMyListener listener;

    public void setOnSnapshotListener(ParagraphAreaView.onSnapshotListener snapshotlistener) {
        this.snapshotlistener = snapshotlistener;
    }
    
	public void setOnMyListener(onMyListener listener) {
		this.listener = listener;
	}

}
