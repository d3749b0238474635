/*
 * Shows an oral-practice category as a scrollable list of paragraph beans: section headings,
 * Chinese sentence lines and their examples. triggerUpdateUI inflates the layout once. updateData
 * then reads and filters the category's sentence file on a background thread and posts updateUI
 * back to parent_activity's UI thread, which hands the chosen list to the embedded
 * ParagraphAreaView. Two lists are kept: the full one and a group list holding only section
 * headings, with paragraph_list pointing at whichever is shown. Tapping a group entry flips
 * between them and scrolls to the same text; parent_activity and category_key must be set before
 * an update is triggered.
 */
package com.zalrezo.langpool.ui.language.oral.old;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.bean.ParagraphBean;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.common.PrivilegeEntity;
import com.zalrezo.langpool.data.language.OralEntity;
import com.zalrezo.langpool.data.language.SPLanguageUtil;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.paragraph.ParagraphAreaView;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;

import java.util.ArrayList;
import java.util.List;

public class SentenceIndexViewWithParagraph extends RelativeLayout implements View.OnClickListener {
    private RelativeLayout rl_title;
    private TextView tv_title;
    private RelativeLayout rl_bk;
    private ImageView iv_image_bk;
    private ProgressBar pb_loading;
    private ParagraphAreaView paragraph_area_view;
    /**
     * Every paragraph the user may see, after the membership filter in analyzeParagraphList.
     */
    private List<ParagraphBean> paragraph_list_full;
    /**
     * Only the section-index entries of paragraph_list_full, as the same bean objects in the same
     * order.
     */
    private List<ParagraphBean> paragraph_list_group;
    /**
     * The list currently shown: null until data loads, then the full or group list chosen by
     * is_show_group, or the sample list from makeParagraphListByTest.
     */
    private List<ParagraphBean> paragraph_list;

    /**
     * True while the group list is shown; clickGroup flips it, and threadUpdateData reads it to
     * pick the list after a reload.
     */
    private boolean is_show_group = false;
    private int seq_selected = -1;
    public Activity parent_activity;
    private ParagraphAreaView.onSnapshotListener snapshotlistener;
    private SentenceIndexViewWithParagraph.onMyListener listener;

    public String category_key;
    private String category_caption;
    private String category_desc;
    public String catagory_image_id;

    public SentenceIndexViewWithParagraph(Context context) {
        super(context);
    }

    public SentenceIndexViewWithParagraph(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SentenceIndexViewWithParagraph(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Entry point: inflates on the first call only, then reloads data; any exception is logged
     * rather than thrown.
     */
    public void triggerUpdateUI() {
        try {
            if (paragraph_area_view == null) {
                initUI();
            }
            updateData();
        }catch (Exception e) {
            LogUtil.printError(e.toString());
        }
    }

    public void updateUI() {
        try {
            //表示第一次进入，无position
            updateParagraphAreaView(-1);
        }catch (Exception e) {
            LogUtil.printError(e.toString());
        }
    }

    /**
     * Repeat calls do nothing once paragraph_area_view exists. Inflating with this as root
     * attaches the layout's children directly to this view.
     */
    public void initUI() {
        if (paragraph_area_view != null) {
            return;
        }
        Context context = MyApplication.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.sentence_index_view_with_paragraph, this);
        paragraph_area_view = (ParagraphAreaView)view.findViewById(R.id.paragraph_area_view);
    }

    public void updateData() {
        // Resolved on the calling thread before the worker starts.
        catagory_image_id = SPStringUtil.checkNull(OralEntity.imageOfCategory(category_key));
        // Loading runs off the UI thread. updateUI is posted whether or not loading threw, so the
        // view still refreshes with whatever paragraph_list holds; parent_activity must be
        // non-null here or the post fails.
        Thread t = new Thread() {
            @Override
            public void run() {
                try {
                    threadUpdateData();
                }catch (Exception err) {
                    LogUtil.printError(err);
                }
                parent_activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateUI();
                    }
                });
            }
        };
        t.start();
    }

    public void threadUpdateData() {
        // Members get the file's list unchanged and others get a filtered copy. If the read yields
        // null, the group step below throws on it and the worker in updateData logs the error.
        paragraph_list_full = analyzeParagraphList(
                OralEntity.readCategoryAllOralSentenceFile("chinese-english", category_key));
        paragraph_list_group = analyzeParagraphListByGroup(paragraph_list_full);

        // Both lists get SPLanguageUtil's void paragraph, but type checking and audio-text
        // analysis run on the full list only.
        SPLanguageUtil.addVoidParagraph(paragraph_list_group);
        SPLanguageUtil.addVoidParagraph(paragraph_list_full);

        ParagraphAreaView.checkParagraphListType(paragraph_list_full);
        SPLanguageUtil.analyzeAllAudioTextInList(paragraph_list_full);
        //show group or all
        if (is_show_group) {
            paragraph_list = paragraph_list_group;
        }else {
            paragraph_list = paragraph_list_full;
        }
    }

    /**
     * Returns null for null input, and returns the input list itself when the chinese-english
     * member privilege is held. Otherwise a new list keeps, in order, section-index and chnline
     * entries plus any entry whose trimmed stat contains "free", dropping nulls and everything
     * else. For example, types [section-index, chnline, example with no stat, example with stat
     * "free"] keep entries 0, 1 and 3.
     */
    public List<ParagraphBean> analyzeParagraphList(List<ParagraphBean> paragraph_list) {
        if (paragraph_list == null) {
            return null;
        }
        if (PrivilegeEntity.isHasMemberPrivilege("chinese-english")) {
            for (int i = 0; i < paragraph_list.size(); i++) {
                ParagraphBean p = paragraph_list.get(i);
                if (p == null) {
                    continue;
                }
                String type = SPStringUtil.checkNull(p.getType()).trim();
                if (type.equals("section-index")) {
                    continue;
                }
            }
            return paragraph_list;
        }
        List<ParagraphBean> list = new ArrayList<ParagraphBean>();
        for (int i = 0; i < paragraph_list.size(); i++) {
            ParagraphBean p = paragraph_list.get(i);
            if (p == null) {
                continue;
            }
            String type = SPStringUtil.checkNull(p.getType()).trim();
            if (type.equals("section-index")) {
                list.add(p);
            }else if (type.equals("chnline")) {
                list.add(p);
            }else if (SPStringUtil.checkNull(p.getStat()).trim().contains("free")) {
                list.add(p);
            }
        }
        return list;

    }

    /**
     * Keeps only non-null section-index entries and preserves their order; the input must not be
     * null.
     */
    public List<ParagraphBean> analyzeParagraphListByGroup(List<ParagraphBean> paragraph_list) {
        List<ParagraphBean> list = new ArrayList<ParagraphBean>();
        for (int i = 0; i < paragraph_list.size(); i++) {
            ParagraphBean p = paragraph_list.get(i);
            if (p == null) {
                continue;
            }
            String type = SPStringUtil.checkNull(p.getType()).trim();
            if (type.equals("section-index")) {
                list.add(p);
            }
        }
        return list;
    }

    /**
     * Appends a chnline bean and ignores a null list; the text passes through checkNull first.
     */
    public static void addSentenceIndexParagraph(List<ParagraphBean> paragraph_list,
                                                 String text) {
        if (paragraph_list == null) {
            return;
        }
        ParagraphBean p = new ParagraphBean();
        p.setType("chnline");
        p.setText(SPStringUtil.checkNull(text));
        paragraph_list.add(p);
    }

    /**
     * Same as addSentenceIndexParagraph but tagged example; makeParagraphListByTest uses it for
     * the English lines that follow a Chinese sentence.
     */
    public static void addExampleParagraph(List<ParagraphBean> paragraph_list,
                                             String text) {

        if (paragraph_list == null) {
            return;
        }
        ParagraphBean p = new ParagraphBean();
        p.setType("example");
        p.setText(SPStringUtil.checkNull(text));
        paragraph_list.add(p);
    }

    private void updateTitle() {
    }

    /**
     * Rewires every listener on each call, so repeated calls replace handlers rather than stack
     * them. position is -1 on first display, and clickGroup passes the index found by
     * analyzeNewSeq. Render and scroll errors are logged, not thrown.
     */
    private void updateParagraphAreaView(int position) {
        paragraph_area_view.parent_activity = parent_activity;
        paragraph_area_view.is_show_audio = true;
        paragraph_area_view.source_type = "oral";


        // The caller's snapshot listener is wrapped by SPViewUtil before being handed down.
        ParagraphAreaView.onSnapshotListener listener = SPViewUtil.createSnapshotListner(snapshotlistener);
        paragraph_area_view.setOnSnapshotListener(listener);
        paragraph_area_view.setOnUIChangeListener(new ParagraphAreaView.onUIChangeListener() {
            @Override
            public void onClickGroup(int seq) {
                clickGroup(seq);
            }
        });
        paragraph_area_view.setOnMemberListener(new ParagraphAreaView.onMemberListener() {
            @Override
            public void onClickNotMember() {
                SPViewUtil.openCoursePrivateActivity(parent_activity);
            }
        });

        // Download start shows pb_loading and finish hides it, but only when that bar is non-null.
        paragraph_area_view.setOnDownloadListener(new ParagraphAreaView.onDownloadListener() {
            @Override
            public void onStartDownloadOneAudioFile(int seq) {
                if (pb_loading != null) {
                    pb_loading.setVisibility(VISIBLE);
                }
            }

            @Override
            public void onFinishDownloadOneAudioFile(int seq) {
                if (pb_loading != null) {
                    pb_loading.setVisibility(GONE);
                }
            }
        });

        try {
            paragraph_area_view.updateUI(paragraph_list);
            paragraph_area_view.scrollToPostion(position, 2);
        }catch (Exception err) {
            LogUtil.printError(err);
        }

    }

    public void onNotifyDataSetChanged() {
        paragraph_area_view.onNotifyDataSetChanged();
    }

    /**
     * Ignores an out-of-range seq or a null bean. The tapped text is read before the switch
     * because seq indexes the old list; analyzeNewSeq then finds that text in the new one. For
     * example, tapping heading "捣乱/..." in the group view, when the full list holds it at index 8,
     * switches to the full list and scrolls to 8.
     */
    public void clickGroup(int seq) {
        if (!MyUtil.isValidListAndSeq(paragraph_list, seq)) {
            return;
        }
        ParagraphBean p = paragraph_list.get(seq);
        if (p == null) {
            return;
        }
        String text = SPStringUtil.checkNull(p.getText()).trim();
        if (is_show_group) {
            is_show_group = false;
            paragraph_list = paragraph_list_full;
        }else {
            is_show_group = true;
            paragraph_list = paragraph_list_group;
        }
        //set position
        int new_seq = analyzeNewSeq(text);
        updateParagraphAreaView(new_seq);
    }

    /**
     * Linear search over the shown list comparing trimmed text. The first match wins when texts
     * repeat, and 0, the top, is returned when nothing matches.
     */
    public int analyzeNewSeq(String text) {
        for (int i = 0; i < paragraph_list.size(); i++) {
            ParagraphBean p = paragraph_list.get(i);
            if (p == null) {
                continue;
            }
            String temp_text = SPStringUtil.checkNull(p.getText()).trim();
            if (temp_text.equals(text)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Does nothing before inflation or with no paragraphs; otherwise jumps the inner list to its
     * first row.
     */
    public void goTop() {
        if (paragraph_area_view == null || paragraph_list == null || paragraph_list.size() == 0) {
            return;
        }

        paragraph_area_view.rv.scrollToPosition(0);
    }

    private void clickHide() {
        if (snapshotlistener != null) {
            snapshotlistener.onClickHide();
        }
    }

    /**
     * Only rl_bk is handled, forwarding to the snapshot listener's onClickHide if one is set.
     */
    @Override
    public void onClick(View view) {
        int resId = view.getId();
        if (resId == R.id.rl_bk) {
            clickHide();
        }
    }

    /**
     * These lifecycle forwarders do nothing until initUI has created paragraph_area_view.
     */
    public void onPause() {
        if (paragraph_area_view != null) {
            paragraph_area_view.onPause();
        }
    }

    public void onResume() {
        if (paragraph_area_view != null) {
            paragraph_area_view.onResume();
        }
    }

    public void onDestroy() {
        if (paragraph_area_view != null) {
            paragraph_area_view.onDestroy();
        }
    }

    public void setOnSnapshotListener(ParagraphAreaView.onSnapshotListener out_snapshotlistener) {
        snapshotlistener = out_snapshotlistener;
    }

    public void setOnMyListener(SentenceIndexViewWithParagraph.onMyListener out_listener) {
        listener = out_listener;
    }

    /**
     * Callback for title changes; setOnMyListener stores the instance.
     */
    public static interface onMyListener {
        public void onUpdateTitle(String title);
    }

    /**
     * Builds a fixed sample list of two sections with sentences and examples, bypassing the file
     * read. It then runs the same void-paragraph, type-check and audio-text steps that
     * threadUpdateData applies to the full list.
     */
    public void makeParagraphListByTest() {
        paragraph_list = new ArrayList<ParagraphBean>();
        addSectionParagraph(paragraph_list, "050201", "拿/...");
        addSentenceIndexParagraph(paragraph_list, "我过来（你家）拿我的书");
        addExampleParagraph(paragraph_list, "I just came by to pick up my book");
        addSentenceIndexParagraph(paragraph_list, "我帮你拿");
        addExampleParagraph(paragraph_list, "I'll take that for you.");
        addExampleParagraph(paragraph_list, "Let me take it.");
        addSentenceIndexParagraph(paragraph_list, "谁拿的");
        addSentenceIndexParagraph(paragraph_list, "你第一个上（T台走秀），温蒂跟在后面上，然后是露丝。");
        addSectionParagraph(paragraph_list, "100201", "捣乱/...");
        addSentenceIndexParagraph(paragraph_list, "我只是不愿相信有人会煮不好方便面。");
        addSentenceIndexParagraph(paragraph_list, "别胡闹了");
        addSentenceIndexParagraph(paragraph_list, "孩子们在车里捣乱（在车上不停打闹）。");
        SPLanguageUtil.addVoidParagraph(paragraph_list);
        ParagraphAreaView.checkParagraphListType(paragraph_list);
        SPLanguageUtil.analyzeAllAudioTextInList(paragraph_list);
    }

    /**
     * Appends a section-index bean carrying both heading text and section id; these are the
     * entries analyzeParagraphListByGroup keeps.
     */
    public static void addSectionParagraph(List<ParagraphBean> paragraph_list, String sectionid, String text) {
        if (paragraph_list == null) {
            return;
        }
        ParagraphBean p = new ParagraphBean();
        p.setType("section-index");
        p.setText(SPStringUtil.checkNull(text));
        p.setSectionid(SPStringUtil.checkNull(sectionid));
        paragraph_list.add(p);
    }

}
