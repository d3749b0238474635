/*
 * Wraps a SectionHomeVocabularyView in a pager page: the host fills the public fields, and
 * updatePagerUI or updateUI copies them into the view and asks it to redraw. The view is created
 * lazily on the first update, attached to rl_page_container, and wired so that its callbacks go to
 * listeners the host registered on the pager. initUI, reached through initData or updatePagerUI,
 * must have set the container before the view can be attached. Scroll, selection, audio and
 * lifecycle calls are passed through to the view and do nothing while it does not exist;
 * handleWhenOpenNewActivity tears it down so the next update builds it again.
 */
package com.zalrezo.langpool.ui.language.book;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.base.BasePager;
import com.zalrezo.langpool.bean.PagerParamBean;
import com.zalrezo.langpool.bean.ParagraphBean;
import com.zalrezo.langpool.data.language.BookSectionEntity;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.material.MaterialUnitContentView;
import com.zalrezo.langpool.ui.common.paragraph.ParagraphAreaView;
import com.zalrezo.langpool.utils.LogUtil;

import java.util.List;
import java.util.Map;

public class SectionHomeVocabularyPager extends BasePager {

    private MaterialUnitContentView.onMyListener contentListener;
    private ParagraphAreaView.onSnapshotListener snapshotlistener;

    private RelativeLayout rl_pager;
    private RelativeLayout rl_page_container;
    /**
     * Null until the first update, and again after handleWhenOpenNewActivity; every delegating
     * method checks for null.
     */
    public SectionHomeVocabularyView sectionhome_vocabulary_view;

    /**
     * Inputs set by the host. parent_activity is used when the view is created; the others are
     * read only when updateSectionFirstView copies them into the view, so changes take effect on
     * the next update.
     */
    public Activity parent_activity;
    public String section_id;
    public String section_caption_simple;
    public BookSectionEntity section_entity;
    public List<ParagraphBean> paragraph_list;
    public List<ParagraphBean> paragraph_list_by_video;
    public String chapter_caption_with_seq;
    public String chapter_id;
    public String chapter_caption;
    public String section_statistic_hint;
    public String expression_list_text;
    public Map<String,String> seq_map_vocabularypage;

    public SectionHomeVocabularyPager(Activity activity) {
        super(activity);

    }


    @Override
    protected View createView() {
        View view = View.inflate(MyApplication.getContext(), R.layout.section_overall_pager, null);
        return view;
    }

    @Override
    public void onClick(View v) {

    }

    public boolean handleWhenBackKeydown() {
        return false;
    }

    @Override
    public void initData() {
        // A non-null rl_page_container marks that initUI has already run.
        try {
            if (rl_page_container == null) {
                initUI();
            }
        } catch (Exception ex) {
            LogUtil.print(ex.toString());
        }
    }


    @Override
    public void updatePagerUI() {
        try {
            if (rl_page_container == null) {
                initUI();
            }

            updateSectionFirstView();
        } catch (Exception ex) {
            LogUtil.print(ex.toString());
        }
    }

    public void initUI() {
        // This guard makes repeated calls harmless.
        if (rl_page_container != null) {
            return;
        }

        rl_pager = (RelativeLayout) $(R.id.rl_pager);


        rl_page_container = (RelativeLayout) $(R.id.rl_page_container);
    }

    @Override
    public void updateUI(PagerParamBean paramBean, boolean is_refresh) {

        // rl_pager is assigned in initUI, so this expects initData or updatePagerUI to have run
        // first.
        rl_pager.setVisibility(View.VISIBLE);

        updateSectionFirstView();

    }

    @Override
    public void stopWebView() {

    }

    /**
     * Creates the view on first use and returns if that fails. The host's fields are then copied
     * over on every call, so the view always redraws with the latest values.
     */
    private void updateSectionFirstView() {
        if (sectionhome_vocabulary_view == null) {
            initSectionHomeVocabularyView();
            if (sectionhome_vocabulary_view == null) {
                return;
            }
        }
        sectionhome_vocabulary_view.section_id = section_id;
        sectionhome_vocabulary_view.section_statistic_hint = section_statistic_hint;
        sectionhome_vocabulary_view.expression_list_text = expression_list_text;
        sectionhome_vocabulary_view.chapter_id = chapter_id;
        sectionhome_vocabulary_view.chapter_caption = chapter_caption;
        sectionhome_vocabulary_view.chapter_caption_with_seq = chapter_caption_with_seq;
        sectionhome_vocabulary_view.section_entity = section_entity;
        sectionhome_vocabulary_view.paragraph_list = paragraph_list;
        sectionhome_vocabulary_view.seq_map_vocabularypage = seq_map_vocabularypage;
        sectionhome_vocabulary_view.section_caption_simple = section_caption_simple;
        sectionhome_vocabulary_view.updateUI();
    }

    private void initSectionHomeVocabularyView() {
        sectionhome_vocabulary_view = new SectionHomeVocabularyView(parent_activity);
        if (sectionhome_vocabulary_view == null) {
            return;
        }

        // Without the container, the new view is left unattached and unwired; the container comes
        // from initUI.
        if (rl_page_container == null) {
            return;
        }

        rl_page_container.addView(sectionhome_vocabulary_view);

        sectionhome_vocabulary_view.parent_activity = parent_activity;

        // The current value of snapshotlistener is handed to SPViewUtil here and not read again by
        // this class, so it should be set before the view is created. The other two forwarders
        // read their fields each time a callback fires, so those listeners can be set at any time.
        ParagraphAreaView.onSnapshotListener snapshot_listener = SPViewUtil.createSnapshotListner(snapshotlistener);


        sectionhome_vocabulary_view.setOnSnapshotListener(snapshot_listener);
        sectionhome_vocabulary_view.setOnContentListener(new MaterialUnitContentView.onMyListener() {
            @Override
            public void onClickSwitchUIMode() {
                if (contentListener != null) {
                    contentListener.onClickSwitchUIMode();
                }
            }
        });

        // Each callback is relayed unchanged to the pager's listener when one is set, and is
        // otherwise ignored.
        sectionhome_vocabulary_view.setOnMyListener(new SectionHomeVocabularyView.onMyListener() {


            @Override
            public void onClickExamSetting() {
                if (listener != null) {
                    listener.onClickExamSetting();
                }
            }

            @Override
            public void onBookRangeSettingChange(String mode_code) {
                if (listener != null) {
                    listener.onBookRangeSettingChange(mode_code);
                }
            }


            @Override
            public void onClickSectionFormLeaf(int insert_index, String expression_key) {

                if (listener != null) {
                    listener.onClickSectionFormLeaf(insert_index, expression_key);
                }
            }

            @Override
            public void onStartAudioPlay() {
                if (listener != null) {
                    listener.onStartAudioPlay();
                }
            }


        });
    }

    private SectionHomeVocabularyView.onMyListener listener;


    /**
     * These delegates do nothing until the view exists, so a selection or scroll requested before
     * the first update is dropped, not queued.
     */
    public void updateSelectedItem(int index) {
        if (sectionhome_vocabulary_view == null) {
            return;
        }
        sectionhome_vocabulary_view.updateSelectedItem(index);
    }


    public void scrollToExpression(int expression_index) {
        if (sectionhome_vocabulary_view == null) {
            return;
        }
        sectionhome_vocabulary_view.scrollToExpression(expression_index);
    }

    public void scrollToParagraph(int chapter_id, int pragraph_id, int begin_time) {
        if (sectionhome_vocabulary_view == null) {
            return;
        }
        sectionhome_vocabulary_view.scrollToParagraph(chapter_id, pragraph_id, begin_time);
    }

    @Override
    public void setPagerVisibility(int value) {
        if(rl_pager != null) {
            rl_pager.setVisibility(value);
        }
    }

    public void onNotifyDataSetChanged() {
        if (sectionhome_vocabulary_view == null) {
            return;
        }
        sectionhome_vocabulary_view.onNotifyDataSetChanged();
    }

    /**
     * Performs the same refresh as onNotifyDataSetChanged.
     */
    public void refreshDoneArea() {

        if (sectionhome_vocabulary_view == null) {
            return;
        }
        sectionhome_vocabulary_view.onNotifyDataSetChanged();
    }

    public void goTop() {
        if (sectionhome_vocabulary_view == null) {
            return;
        }
        sectionhome_vocabulary_view.goTop();
    }


    public void stopAudio() {
        if (sectionhome_vocabulary_view == null) {
            return;
        }
        sectionhome_vocabulary_view.stopAudio();
    }

    /**
     * 打开新的activity时释放本视图，并从容器中移除
     **/
    public void handleWhenOpenNewActivity() {
        // Pauses and destroys the view before removing it. The field is cleared only when the
        // container exists, and once it is cleared the next update builds a fresh view.
        if (sectionhome_vocabulary_view == null) {
            return;
        }
        sectionhome_vocabulary_view.onPause();
        sectionhome_vocabulary_view.onDestroy();
        if (rl_page_container != null) {
            rl_page_container.removeView(sectionhome_vocabulary_view);
            sectionhome_vocabulary_view = null;
        }
    }

    @Override
    public void onResume() {
        // The base class resumes first and then the view; onPause and onDestroy below run in the
        // reverse order, view before base.
        super.onResume();

        if (sectionhome_vocabulary_view == null) {
            return;
        }
        sectionhome_vocabulary_view.onResume();
    }

    @Override
    public void onPause() {

        if (sectionhome_vocabulary_view != null) {

            sectionhome_vocabulary_view.onPause();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {

        if (sectionhome_vocabulary_view != null) {

            sectionhome_vocabulary_view.onDestroy();
        }
        super.onDestroy();
    }

    public void setOnContentListener(MaterialUnitContentView.onMyListener listener) {
        contentListener = listener;
    }

    public void setOnSnapshotListener(ParagraphAreaView.onSnapshotListener listener){
        snapshotlistener = listener;
    }

    /**
     * The forwarder reads this field at callback time, so it may be set before or after the view
     * exists.
     */
    public void setOnMyListener(SectionHomeVocabularyView.onMyListener listener) {
        this.listener = listener;
    }

}
