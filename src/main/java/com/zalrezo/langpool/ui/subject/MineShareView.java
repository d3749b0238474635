/*
 * Shows a fixed notice list in a vertical RecyclerView and turns taps on its rows into activity
 * launches or row state changes. triggerUpdateUI and updateUI inflate the layout on first use,
 * then updateData builds paragraph_list on a worker thread and posts updateAdapter to
 * parent_activity's UI thread. The list holds an empty plain row, a framed centred notice and
 * whatever SPLanguageUtil.addVoidParagraph appends. Adapter taps return through clickItem, which
 * picks an action from the event type string. parent_activity must be set before a refresh, or the
 * adapter is never created and nothing can be opened.
 */
package com.zalrezo.langpool.ui.subject;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.bean.ParagraphBean;
import com.zalrezo.langpool.data.Constants;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.data.language.SPLanguageUtil;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.holder.SPListenerHolder;
import com.zalrezo.langpool.ui.language.middle.MiddleSideView;
import com.zalrezo.langpool.ui.language.word.WordVideoHomeActivity;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;
import com.zalrezo.langpool.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class MineShareView extends RelativeLayout implements View.OnClickListener {

    private RecyclerView rv;
    private MineShareAdapter rvAdapter;
    /**
     * Replaced by a new list on every rebuild on the worker thread, and read on the UI thread by
     * updateAdapter and clickItem.
     */
    private List<ParagraphBean> paragraph_list;


    public Activity parent_activity;
    public String subject_selected = "chinese-english";
    public String moduleName_selected = "wordhot";
    public String categoryID_selected = "all";

    private int seq_selected;


    public MineShareView(Context context) {
        super(context);
    }

    public MineShareView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MineShareView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Carries the image size toggle between taps: clickImage receives the current value and
     * returns the new one.
     */
    private boolean is_small_picture;
    private SPListenerHolder.onViewListener listener;


    /**
     * Does the same as updateUI; it only logs the exception as a string.
     */
    public void triggerUpdateUI() {
        try {
            if (rv == null) {
                initUI();
            }
            updateData();
        } catch (Exception e) {
            LogUtil.printError(e.toString());
        }
    }

    public void updateUI() {
        try {
            if (rv == null) {
                initUI();
            }
            updateData();
        } catch (Exception e) {
            LogUtil.printError(e);
        }

    }

    /**
     * The rv check makes repeat calls no-ops, so view_recycleview is inflated into this view once
     * and gets one vertical LinearLayoutManager.
     */
    private void initUI() {
        if (rv != null) {
            return;
        }
        LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.view_recycleview, this);

        rv = (RecyclerView) findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(MyApplication.getContext()));
    }

    public void updateData() {
        // Building the list off the UI thread keeps the UI responsive; the adapter step is posted
        // back because RecyclerView may only be touched on the UI thread. The post still happens
        // if the build throws, showing whatever paragraph_list then holds.
        Thread thread = new Thread() {
            @Override
            public void run() {
                try {
                    threadUpdateData();
                } catch (Exception e) {
                    LogUtil.printError(e);
                }

                // Without an activity there is no way to reach the UI thread, so this refresh is
                // dropped.
                if (parent_activity == null) {
                    return;
                }
                parent_activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateAdapter();
                    }
                });
            }
        };
        thread.start();
    }

    public void threadUpdateData() {
        analyzeCaptionString();
        makeParagraphList();
    }

    /**
     * No field is read, so each rebuild gives the same rows in the same order: an empty plain row,
     * the framed notice, then the void rows.
     */
    private void makeParagraphList() {
        paragraph_list = new ArrayList<>();


        ///
        ParagraphBean paragraphBean = new ParagraphBean();
        paragraphBean.setType("plain");
        paragraphBean.setText("");
        paragraph_list.add(paragraphBean);

        ///
        paragraphBean = new ParagraphBean();
        paragraphBean.setType("plain-frame");
        paragraphBean.setText("想分享已发布到网络的视频，可通过微信视频号“示例号”私信联系我们");
        // Several format directives in one string, separated by "、": white text, a white frame,
        // centred.
        paragraphBean.setFormat("white、frame=white、center");
        paragraph_list.add(paragraphBean);


        ///
        SPLanguageUtil.addVoidParagraph(paragraph_list);
    }

    private void analyzeCaptionString() {

    }

    private void updateAdapter() {
        if (rvAdapter != null) {
            rvAdapter.paragraph_list = paragraph_list;
            rvAdapter.notifyDataSetChanged();
            return;
        }

        // On the first call the adapter receives this list object. Later calls hand over the
        // rebuilt list and notify it.
        rvAdapter = new MineShareAdapter();
        // The activity and list must be in place before paramInit runs.
        rvAdapter.activity = parent_activity;
        rvAdapter.paragraph_list = paragraph_list;
        rvAdapter.paramInit();

        rv.setAdapter(rvAdapter);


        // Registered after setAdapter; every row tap from the adapter goes to clickItem with its
        // event type, text and position.
        rvAdapter.setOnMyListener(new SPListenerHolder.onViewListener() {
            @Override
            public void onClickItem(String eventType, String text, int seq) {
                clickItem(eventType, text, seq);
            }
        });
    }

    /**
     * An event type that is empty after checkNull opens the word video home. headimage taps do
     * nothing, and learnbysticker opens the module video for that row. action and image taps
     * change row state through MiddleSideView and then rebind all rows. Any other type is ignored.
     */
    public void clickItem(String eventType, String text, int position) {
        String eventType1 = SPStringUtil.checkNull(eventType);
        if (SPStringUtil.isEmpty(eventType1)) {
            openWordVideoActivity(position);
        } else if (eventType1.equals("event-headimage-singleclick")) {


        } else if (eventType1.equals("event-learnbysticker-singleclick")) {
            openModuleVideoActivity(position);
        } else if (eventType1.equals("event-action-singleclick")) {
            MiddleSideView.clickActionBy2(paragraph_list, position);
            if (rvAdapter != null) {
                rvAdapter.notifyDataSetChanged();
            }

        } else if (eventType1.equals("event-image-singleclick")) {

            is_small_picture = MiddleSideView.clickImage(paragraph_list, position, is_small_picture);
            if (rvAdapter != null) {
                rvAdapter.notifyDataSetChanged();
            }
        }
    }


    /**
     * Always opens with fixed subject, module and category values, whatever row was tapped.
     */
    public void openWordVideoActivity(int position) {
        openWordVideoActivity(parent_activity, "chinese-english", "wordhot", "all");
    }

    //static 配套
    public static void openWordVideoActivity(Activity parent, String subject, String moduleName, String categoryID) {
        if (parent == null) {
            ToastUtil.show("未打开成功");
            return;
        }

        Intent intent = new Intent(MyApplication.getContext(), WordVideoHomeActivity.class);
        intent.putExtra("module-name", moduleName);
        parent.startActivityForResult(intent, Constants.MainActivity_WordVideoHomeActivity_Code);
    }


    /**
     * Three checks come first, each showing the common failure hint if it fails: the position must
     * be valid for the list, the row must be non-null, and its category must be non-empty. The
     * subject then comes from saved settings, and the module is always "wordhot".
     */
    public void openModuleVideoActivity(int position) {
        if (!MyUtil.isValidListAndSeq(paragraph_list, position)) {
            ToastUtil.show(Constants.SP_Hint_Common_Unsuccessful);
            return;
        }
        ParagraphBean paragraphBean = paragraph_list.get(position);
        if (paragraphBean == null) {
            ToastUtil.show(Constants.SP_Hint_Common_Unsuccessful);
            return;
        }

        String category = paragraphBean.getCategory();
        String category1 = SPStringUtil.checkNull(category);
        if (SPStringUtil.isEmpty(category1)) {
            ToastUtil.show(Constants.SP_Hint_Common_Unsuccessful);
            return;
        }

        String subject = SettingEntity.loadSubject();

        SPViewUtil.openModuleVideoHomeActivity(parent_activity, subject, "wordhot", "", "", category1, false);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
    }

    /**
     * Rebinds the rows without rebuilding the list.
     */
    public void refreshDataInView() {
        if (rvAdapter != null) {
            rvAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Runs the full lazy-init and background rebuild.
     */
    public void SwitchExamSubject() {
        triggerUpdateUI();
    }

    public void goTop() {
        SPViewUtil.scrollToTop(rv);
    }

    public void onResume() {

    }

    public void onPause() {

    }

    public void onDestroy() {

    }

    public void stopWebView() {

    }

    //Listener
    public void setOnMyListener(SPListenerHolder.onViewListener listener) {
        this.listener = listener;
    }

}
