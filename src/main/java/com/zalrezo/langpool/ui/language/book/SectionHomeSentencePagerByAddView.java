/*
 * Shows a section's sentences in one of two child views that it builds in code and adds to
 * rl_page_container, switching between a single-sentence view and a full sentence list when
 * rl_switch is tapped. A child counts as attached while its parent_activity is set. The init
 * methods create and add a child, clickSwitch removes the child being left and clears that field,
 * and updateSectionOralView adds a detached child back before refreshing it. The owner sets the
 * public fields and listeners and then calls updatePagerUI; the list's audio callbacks go to
 * listener, and lifecycle and stop calls reach whichever children exist.
 */
package com.zalrezo.langpool.ui.language.book;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.base.BasePager;
import com.zalrezo.langpool.bean.PagerParamBean;
import com.zalrezo.langpool.bean.ParagraphBean;
import com.zalrezo.langpool.data.language.BookSectionEntity;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.paragraph.ParagraphAreaView;
import com.zalrezo.langpool.utils.LogUtil;

import java.util.List;

public 	class SectionHomeSentencePagerByAddView extends BasePager implements View.OnClickListener {

    /**
     * 主动传入init属性
     */
    public String section_id;
    public BookSectionEntity section_entity;
    public Activity parent_activity;
    public String chapter_id;

    public String section_caption_simple;
    public String chapter_caption;
    public String chapter_caption_with_seq;
    public String section_statistic_hint;
    public String expression_list_text;

    /**
     * 内部使用属性
     */
    private RelativeLayout rl_pager;
    private RelativeLayout rl_switch;
    private TextView tv_switch;
    public SectionHomeSentenceAllView section_oral_view;
    public SectionHomeSentenceOneView section_sentence_one_view;

    /**
     * Starts false, so the first updatePagerUI shows the single-sentence view.
     */
    private boolean is_show_sentence_all_text = false;

    private boolean is_hide_english_example = true;
    private boolean is_hide_chinese_example = false;

    public SectionHomeSentencePagerByAddView(Activity activity) {
        super(activity);
    }

    @Override
    protected View createView() {
        return View.inflate(MyApplication.getContext(), R.layout.section_oral_pager, null);
    }

    @Override
    public void updateUI(PagerParamBean pagerParamBean, boolean is_force) {

    }

    @Override
    public void initData() {
        try {
            // rl_page_container is the sign that setup is done, and initUI assigns it last.
            if (rl_page_container==null) {
                initUI();
            }

        }catch (Exception e){LogUtil.print(e.toString());}
    }

    @Override
    public void updatePagerUI() {
        try {
            if (rl_page_container==null) {
                initUI();
            }

            updateSectionOralView();

        }catch (Exception e){LogUtil.print(e.toString());}
    }

    @Override
    public void stopWebView() {

    }

    public void initUI(){
        if (rl_page_container!=null) return;
        rl_pager = (RelativeLayout) $(R.id.rl_pager);

        rl_switch = (RelativeLayout) $(R.id.rl_switch);
        // rl_switch is used without a null check, so the layout must contain it; taps go to
        // clickSwitch.
        rl_switch.setOnClickListener(this);
        tv_switch = (TextView) $(R.id.tv_switch);

        rl_page_container = (RelativeLayout) $(R.id.rl_page_container);
    }

    private RelativeLayout rl_page_container;

    public List<ParagraphBean> paragraph_list_by_all;
    public List<ParagraphBean> paragraph_list_by_module;
    public List<ParagraphBean> paragraph_list_by_video;

    /**
     * Trace from a fresh pager: the flag is false and there are no children, so
     * initSectionSentenceOneView creates and adds the single view. One tap sets the flag and
     * removes the single view, clearing its parent_activity; the list is then created and added. A
     * second tap removes the list; because the single view's parent_activity is now null, it is
     * added back here before it is refreshed.
     */
    private void updateSectionOralView() {

        if (is_show_sentence_all_text) {
            if (section_oral_view != null) {
                if (rl_page_container != null && section_oral_view.parent_activity == null) {
                    rl_page_container.addView(section_oral_view);
                    section_oral_view.parent_activity = parent_activity;
                }
            }

            updateSectionSentenceAllAudioView();

            if (tv_switch != null) {
                // Each label names the mode that a tap on rl_switch would switch to.
                tv_switch.setText("显示单个口语句子（可上滑下滑）");
            }
        } else {
            if (section_sentence_one_view != null) {
                if (rl_page_container != null && section_sentence_one_view.parent_activity == null) {
                    rl_page_container.addView(section_sentence_one_view);
                    section_sentence_one_view.parent_activity = parent_activity;
                }
            }

            updateSectionSentenceOneView();

            if (tv_switch != null) {
                tv_switch.setText("显示全部口语句子");
            }
        }

    }

    /**
     * Passes only section_id and section_entity before the redraw; no mode flags or profile list
     * are set here.
     */
    private void updateSectionSentenceOneView(){   

        if (section_sentence_one_view==null) {
            initSectionSentenceOneView();
            if (section_sentence_one_view == null) return;
        }

        section_sentence_one_view.section_id = section_id;
        section_sentence_one_view.section_entity = section_entity;

        section_sentence_one_view.triggerUpdateUI();
    }

    private void initSectionSentenceOneView(){

        // Built in code, not looked up. If rl_page_container is missing, the view is kept but left
        // unattached with parent_activity null, so updateSectionOralView attaches it once the
        // container exists.
        section_sentence_one_view = new SectionHomeSentenceOneView(parent_activity);
        if (section_sentence_one_view ==null || rl_page_container == null) return;
        rl_page_container.addView(section_sentence_one_view);
        section_sentence_one_view.parent_activity = parent_activity;

    }


    /**
     * Creates the list on first use, then copies the section and the all and module paragraph
     * lists into it before updateUI; paragraph_list_by_video is not passed.
     */
    private void updateSectionSentenceAllAudioView(){

        if (section_oral_view==null) {
            initSectionHomeOralView();
            if (section_oral_view==null) return;
        }
        section_oral_view.section_id = section_id;
        section_oral_view.section_entity = section_entity;
        section_oral_view.paragraph_list_by_all = paragraph_list_by_all;
        section_oral_view.paragraph_list_by_module = paragraph_list_by_module;

        section_oral_view.updateUI();
    }

    private void initSectionHomeOralView(){

        section_oral_view = new SectionHomeSentenceAllView(parent_activity);
        if (section_oral_view==null || rl_page_container == null) return;
        rl_page_container.addView(section_oral_view);
        section_oral_view.parent_activity = parent_activity;

        // Wraps whatever snapshotlistener holds at this moment, so setOnSnapshotListener must be
        // called before the list is first created; a listener set later never reaches it.
        ParagraphAreaView.onSnapshotListener listener = SPViewUtil.createSnapshotListner(snapshotlistener);
        section_oral_view.setOnSnapshotListener(listener);

        // The local variable listener above shadows the field, so these relays name the field as
        // SectionHomeSentencePagerByAddView.this.listener; each one forwards only when a receiver
        // has been set.
        section_oral_view.setOnMyListener(new SectionHomeSentenceAllView.onMyListener() {
            @Override
            public void onStartAudioPlay() {
                if (SectionHomeSentencePagerByAddView.this.listener !=null){
                    SectionHomeSentencePagerByAddView.this.listener.onStartAudioPlay();
                }
            }
            @Override
            public void onSetHideExample(boolean is_hide_english, boolean is_hide_chinese) {
                if (SectionHomeSentencePagerByAddView.this.listener != null) {
                    SectionHomeSentencePagerByAddView.this.listener.onSetHideExample(is_hide_english, is_hide_chinese);
                }
            }
            @Override
            public void onClickExampleAudio(int position) {
                if (SectionHomeSentencePagerByAddView.this.listener !=null){
                    SectionHomeSentencePagerByAddView.this.listener.onClickExampleAudio(position);
                }
            }
        });

    }


    /**
     * Flips the mode and detaches the child being left by removing it and clearing its
     * parent_activity, then lets updatePagerUI attach and refresh the other child.
     */
    private void clickSwitch(){

        if (is_show_sentence_all_text) {
            is_show_sentence_all_text = false;

            if (section_oral_view != null) {
                if (rl_page_container != null && section_oral_view.parent_activity != null) {
                    rl_page_container.removeView(section_oral_view);
                    section_oral_view.parent_activity = null;
                }
            }
        } else {
            is_show_sentence_all_text = true;

            if (section_sentence_one_view != null) {
                if (rl_page_container != null && section_sentence_one_view.parent_activity != null) {
                    rl_page_container.removeView(section_sentence_one_view);
                    section_sentence_one_view.parent_activity = null;
                }
            }
        }

        updatePagerUI();
    }

    @Override
    public void setPagerVisibility(int visiblity) {
        if (rl_pager != null) {
            rl_pager.setVisibility(visiblity);
        }
    }


    public void handleWhenOpenNewActivity(){

    }

    public void goTop() {
        if (section_oral_view !=null) {
            section_oral_view.goTop();
        }
    }

    /**
     * The list is refreshed in place, while the single view only has its audio stopped.
     */
    public void onNotifyDataSetChanged() {
        if (section_oral_view !=null) {
            section_oral_view.onNotifyDataSetChanged();
        }
        if (section_sentence_one_view !=null) {
            section_sentence_one_view.stopAudio();
        }
    }

    public void stopAudio() {
        if (section_oral_view !=null) {
            section_oral_view.stopAudio();
        }
        if (section_sentence_one_view !=null) {
            section_sentence_one_view.stopAudio();
        }
    }

    @Override
    public void onResume() {
        // super runs first on resume and last on pause and destroy, so the children start after
        // the base pager and stop before it.
        super.onResume();

        if (section_oral_view !=null) {
            section_oral_view.onResume();
        }
        if (section_sentence_one_view !=null) {
            section_sentence_one_view.onResume();
        }
    }

    @Override
    public void onPause() {
        if (section_oral_view !=null) {
            section_oral_view.onPause();
        }

        if (section_sentence_one_view !=null) {
            section_sentence_one_view.onPause();
        }

        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (section_oral_view !=null) {
            section_oral_view.onDestroy();
        }
        if (section_sentence_one_view !=null) {
            section_sentence_one_view.onDestroy();
        }
        super.onDestroy();
    }


    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.rl_switch:
                    clickSwitch();
                    break;
            }
        }catch (Exception e){LogUtil.printError(e.toString());}
    }


    /**
     * Read at call time by the relays in initSectionHomeOralView, so it may be set before or after
     * the list exists.
     */
    private SectionHomeSentenceAllView.onMyListener listener;
    public void setOnMyListener(SectionHomeSentenceAllView.onMyListener listener) {
        this.listener = listener;
    }

    public void setOnSnapshotListener(ParagraphAreaView.onSnapshotListener listener) {
        this.snapshotlistener = listener;
    }

    private ParagraphAreaView.onSnapshotListener snapshotlistener;


}
