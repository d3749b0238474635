/*
 * A custom page view that shows one page of listening paragraphs through an inflated
 * ParagraphAreaView and routes its clicks to video, detail and material screens. The owner sets
 * the public data fields (page number, paragraph list, outline lists, activity, source type) and
 * then calls updateUI. That call inflates the layout once, tints the background by page number and
 * hands the paragraphs to the area view. Clicks from the area view come back into clickShowDetail,
 * clickWebVideoMask and clickItem: the first rewrites paragraph formats and redraws, and the other
 * two open new screens. Scrolling, audio and lifecycle calls are forwarded to the area view and do
 * nothing before the first inflate.
 */
package com.zalrezo.langpool.ui.language.voice;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.bean.ParagraphBean;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.paragraph.ParagraphAreaView;
import com.zalrezo.langpool.ui.language.exam.ExamWordNavigationView;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;
import com.zalrezo.langpool.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class PaperListeningPageView extends RelativeLayout implements View.OnClickListener{

    /**
     * Copied into the area view on each update; stays empty until the owner sets it.
     */
    public String source_type = "";

    private View view_bk;
    private ParagraphAreaView paragraph_area_view;

    private onMyListener listener;
    public Activity parent_activity;

    public int page_number; //页的序号
    /**
     * clickShowDetail replaces this reference with a new list that holds the same beans minus
     * nulls, so the caller's list still sees the changed beans but may keep its null entries.
     */
    public List<ParagraphBean> paragraph_list; //内容（数据源还是在外面）
    public List<OutlineBean> profile_alllist; //目录列表
    public List<OutlineBean> profile_videolist; //目录列表（视频）
    public List<ParagraphBean> paragraph_list_by_video; //内容（数据源还是在外面）（按视频的顺序分）

    /**
     * Outer callback, told after a detail toggle has been redrawn; may be null.
     */
    public ParagraphAreaView.onShowDetailListener showdetail_listener;



    public PaperListeningPageView(Context context) {
        super(context);
    }

    public PaperListeningPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PaperListeningPageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The layout is inflated on the first call only; any exception from inflating or binding is
     * logged and swallowed, so callers never see it.
     */
    public void updateUI() {
        try {
            if(paragraph_area_view==null) {
                initUI();
            }
            updateBkAlpha();
            updateParagraphAreaView();
        } catch (Exception e) {
            LogUtil.printError(e.toString());
        }
    }

    /**
     * The guard stops a second inflate into this view; the layout must contain both ids, because
     * the later updates dereference each of them.
     */
    public void initUI() {
        if(paragraph_area_view!=null) {
            return;
        }
        LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.word_group_page_view,this);
        paragraph_area_view = (ParagraphAreaView) findViewById(R.id.paragraph_area_view);
        view_bk = findViewById(R.id.view_bk);
    }

    /**
     * Page 1 gets a lighter overlay of 0.3; page 0 and every other number, negatives included, get
     * 0.5.
     */
    private void updateBkAlpha() {
        if(page_number==0) {
            view_bk.setAlpha(0.5F);
        } else if(page_number==1) {
            view_bk.setAlpha(0.3F);
        } else {
            view_bk.setAlpha(0.5F);
        }
    }

    /**
     * Listeners are registered again on every update, replacing the previous ones, before the list
     * is bound; a bind failure is logged here so the listeners stay in place.
     */
    private void updateParagraphAreaView() {
        paragraph_area_view.parent_activity = parent_activity;
        paragraph_area_view.is_show_audio = true;
        paragraph_area_view.source_type = source_type;
        paragraph_area_view.setOnVideoAreaListener(new ParagraphAreaView.onVideoAreaListener() {
            @Override
            public void onClickWebVideoMask(int seq) {
                clickWebVideoMask(seq);
            }
        });
        paragraph_area_view.setOnShowDetailListener(new ParagraphAreaView.onShowDetailListener() {
            @Override
            public void onClickShowDetail(int seq) {
                clickShowDetail(seq);
            }
        });
        paragraph_area_view.setOnItemListener(new ParagraphAreaView.onItemListener() {
            @Override
            public void onReserveByItemListener(int reserve_by_item) {

            }

            @Override
            public void onClickItem(String type, String id, int seq) {
                // Only the position is used; the type and id from the area view are dropped.
                clickItem(seq);
            }
        });
        try {
            paragraph_area_view.updateUI(paragraph_list);
        } catch (Exception e) {
            LogUtil.printError(e);
        }
    }

    // toggles the showall flag on every qa paragraph, then redraws
    private void clickShowDetail(int seq) {
        if(paragraph_list==null) {
            return;
        }
        // Builds a copy without null entries; every non-null bean is kept whatever its type, and
        // only "qa" beans have their format changed in place.
        List<ParagraphBean> palist = new ArrayList<>();
        for(int i=0; i<paragraph_list.size(); i++) {
            ParagraphBean pa = paragraph_list.get(i);
            if(pa==null) {
                continue;
            }
            palist.add(pa);
            if(SPStringUtil.checkNull(pa.getType()).equals("qa")) {
                String format = SPStringUtil.checkNull(pa.getFormat());
                // Toggle by marker: a format "a" becomes "a;showall;", and a second click finds
                // "showall" and strips ";showall;" back to "a".
                if(format.contains("showall")) {
                    format = format.replace(";showall;","");
                } else {
                    format = format + ";showall;";
                }
                pa.setFormat(format);
            }
        }
        // The redraw has to follow the reassignment so the area view is rebound to the copied
        // list; the outer listener runs only after that.
        paragraph_list = palist;
        updateUI();
        if(showdetail_listener!=null) {
            showdetail_listener.onClickShowDetail(seq);
        }
    }


    public void clickWebVideoMask(int video_seq) {
        // A null or empty video outline list produces a toast and no navigation.
        if(profile_videolist==null||profile_videolist.size()==0) {
            ToastUtil.show("未打开成功");
            return;
        }
        // The player opens at index 0 of the full video outline list with fixed subject, module
        // and category strings; video_seq is not passed on.
        SPViewUtil.openWebVideoActivityWithTxt(parent_activity,profile_videolist,0,"chinese-english","wgvideo-auto","all");
    }

    public void clickItem(int seq) {
        // seq is a position in paragraph_list and is checked against that list before use.
        if(!MyUtil.isValidListAndSeq(paragraph_list, seq)) {
            return;
        }
        ParagraphBean paragraph = paragraph_list.get(seq);
        if(paragraph==null) {
            return;
        }
        SPStringUtil.checkNull(paragraph.getObjectid());

        // The outline index comes from the paragraph's own seq string, not from its list position.
        // For example, a paragraph at position 2 whose seq is "5" opens outline entry 5, provided
        // that index passes the check against profile_alllist.
        int audio_seq = SPStringUtil.toInteger(SPStringUtil.checkNull(paragraph.getSeq()));
        if(!MyUtil.isValidListAndSeqByOutline(profile_alllist, audio_seq)) {
            return;
        }
        // The exam subject setting goes through checkNull and is passed together with the stored
        // subject from SettingEntity and the whole outline list.
        String subject = ExamWordNavigationView.loadExamSubjectSetting();
        subject = SPStringUtil.checkNull(subject);
        SPViewUtil.openMaterialUnitHomeActivity(parent_activity,SettingEntity.loadSubject(),"listening",subject,audio_seq,profile_alllist,"listening");
    }

    /**
     * Returns null when there is no video list or class_id is empty. Otherwise it returns a new,
     * possibly empty, list of outlines whose category contains class_id as a substring, so "ab"
     * matches a category "xab;".
     */
    private List<OutlineBean> analyzeVideoListByItem(String class_id) {
        if(profile_videolist==null) {
            return null;
        }
        if(SPStringUtil.isEmpty(class_id)) {
            return null;
        }
        List<OutlineBean> video_list = new ArrayList<>();
        for(int oi=0; oi<profile_videolist.size(); oi++) {
            OutlineBean ob = profile_videolist.get(oi);
            if(ob==null) {
                continue;
            }
            String category = SPStringUtil.checkNull(ob.category);
            if(category.contains(class_id)) {
                video_list.add(ob);
            }
        }
        return video_list;
    }

    /**
     * -1 means the area view has not been inflated yet.
     */
    public int getFirstItemPos() {
        if(paragraph_area_view!=null) {
            return paragraph_area_view.getFirstItemPos();
        }
        return -1;
    }

    public void scrollToParagraph(int paragraph_seq, int view_height, int active_portion) {
        if(paragraph_area_view!=null) {
            paragraph_area_view.scrollToPostionWithOffset(paragraph_seq,view_height,active_portion);
        }
    }

    public void onNotifyDataSetChanged() {
        if(paragraph_area_view!=null) {
            paragraph_area_view.onNotifyDataSetChanged();
        }
    }

    public void goTop() {
        // Does nothing before inflation or when the paragraph list is null or empty; otherwise it
        // scrolls the area view's list back to position 0.
        if(paragraph_area_view==null||paragraph_list==null||paragraph_list.size()==0) {
            return;
        }
        paragraph_area_view.rv.scrollToPosition(0);
    }

    public void stopAudio() {
        if(paragraph_area_view!=null) {
            paragraph_area_view.stopAudioPlay();
        }
    }

    @Override
    public void onClick(View v) {
        // Every id falls to the default branch, so clicks have no effect here.
        switch (v.getId()) {
            default:
                break;
        }
    }

    /**
     * Lifecycle calls are forwarded only once the area view exists; before initUI they do nothing.
     */
    public void onPause() {
        if(paragraph_area_view!=null) {
            paragraph_area_view.onPause();
        }
    }

    public void onResume() {
        if(paragraph_area_view!=null) {
            paragraph_area_view.onResume();
        }
    }

    public void onDestroy() {
        if(paragraph_area_view!=null) {
            paragraph_area_view.onDestroy();
        }
    }

    public void setOnShowDetailListener(ParagraphAreaView.onShowDetailListener listener) {
        this.showdetail_listener = listener;
    }

    public interface onMyListener {

    }
    public void setOnMyListener(onMyListener listener) {
        this.listener = listener;
    }
}
