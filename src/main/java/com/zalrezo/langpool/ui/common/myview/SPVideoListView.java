/*
 * A RelativeLayout that shows paragraph_list as a scrolling list through SPVideoListAdapter. The
 * owner sets parent_activity, paragraph_list, source_type and video_url_selected, then calls
 * updateUI. That call prepares the data, inflates the RecyclerView once, creates the adapter or
 * pushes fresh values into the existing one, and scrolls to seq_selected. Adapter clicks come back
 * here, which records the chosen URL and index and forwards the index to onMyListener. The teacher
 * link opens a web page whose address comes from settings. onPause and onDestroy route to
 * stopWebView.
 */
package com.zalrezo.langpool.ui.common.myview;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.bean.ParagraphBean;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.data.language.SPLanguageUtil;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.material.MaterialUnitContentView;
import com.zalrezo.langpool.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class SPVideoListView extends RelativeLayout implements View.OnClickListener {

    //region Param

    public Activity parent_activity;

    private onMyListener listener;

    private MaterialUnitContentView.onMyListener contentListener;

    private ProgressBar pb_loading;

    private SPVideoListAdapter rvAdapter;

    private RecyclerView rv;

    public List<ParagraphBean> paragraph_list;

    public String video_url_selected;

    /**
     * Stays -1 until an item is clicked. onClickItem sets it, and scrollToDefaultPosition reads
     * it.
     */
    public int seq_selected = -1;

    public String source_type = "";

    /**
     * Recomputed from paragraph_list in updateData and copied into the adapter.
     */
    private boolean is_contain_teaching_video = false;

    /**
     * The image row this view appended. Keeping it lets later updateData calls on the same list
     * skip adding another one; assigning a new list causes a fresh row to be appended.
     */
    private ParagraphBean cover_paragraph;

    public int orientation_stat = 1;

    //endregion

    //region Cycle

    public SPVideoListView(Context context) {
        super(context);
    }

    public SPVideoListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SPVideoListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The order matters. updateData prepares the list and the teaching flag before the adapter
     * receives them, and initUI must create rv and pb_loading before updateAdapter and the
     * progress bar use them.
     */
    public void updateUI() {
        try {

            updateData();

            if (rv == null) {
                initUI();
            }

            updateAdapter();

            pb_loading.setVisibility(View.GONE);

        } catch (Exception e) {
            LogUtil.printError(e.toString());
        }

    }

    /**
     * 初始化控件
     */
    public void initUI() {

        // Returns early so the layout is inflated into this view only once.
        if (rv != null) {
            return;
        }

        LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.video_list_view, this);

        rv = (RecyclerView) findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(MyApplication.getContext()));
        pb_loading = (ProgressBar) findViewById(R.id.pb_loading);

    }

    /**
     * 更新数据
     */
    public void updateData() {

        // A null list becomes an empty one, so the image row is still added.
        if (paragraph_list == null) {
            paragraph_list = new ArrayList<>();
        }

        //check
        is_contain_teaching_video = isContainTeachingVideo();

        if (cover_paragraph != null && paragraph_list.contains(cover_paragraph)) {
            return;
        }

        //add
        ParagraphBean paragraphBean = new ParagraphBean();
        paragraphBean.setType("image");
        paragraphBean.setImageid("cover_8.gw");
        // One image row is appended when the list does not already hold it. Calling updateUI
        // again on the same list does not append another one.
        paragraph_list.add(paragraphBean);
        cover_paragraph = paragraphBean;

        //add void if need
        SPLanguageUtil.addVoidParagraph(paragraph_list);

    }

    /**
     * 判断是否包含教学视频
     *
     * @return
     */
    public boolean isContainTeachingVideo() {

        if (paragraph_list == null) {
            return false;
        }

        // Returns true at the first non-null paragraph whose stat contains "teaching" anywhere, so
        // a stat of "teaching-video" matches.
        for (int i = 0; i < paragraph_list.size(); i++) {
            ParagraphBean paragraphBean = paragraph_list.get(i);
            if (paragraphBean == null) {
                continue;
            }
            String stat = SPStringUtil.checkNull(paragraphBean.getStat());
            if (stat.contains("teaching")) {
                return true;
            }
        }

        return false;
    }

    /**
     * An existing adapter only gets its data fields refreshed before redrawing and scrolling.
     * activity, paramInit and the listener are set up once, when the adapter is created.
     */
    private void updateAdapter() {

        if (rvAdapter != null) {

            rvAdapter.paragraph_list = paragraph_list;

            rvAdapter.video_url_selected = video_url_selected;

            rvAdapter.source_type = source_type;

            rvAdapter.is_contain_teaching_video = is_contain_teaching_video;

            rvAdapter.notifyDataSetChanged();

            scrollToDefaultPosition();

            return;
        }

        rvAdapter = new SPVideoListAdapter();

        rvAdapter.paragraph_list = paragraph_list;

        rvAdapter.video_url_selected = video_url_selected;

        rvAdapter.source_type = source_type;

        rvAdapter.is_contain_teaching_video = is_contain_teaching_video;

        // paramInit reads screen sizes from this activity, so it must be assigned first.
        rvAdapter.activity = parent_activity;

        rvAdapter.paramInit();

        rv.setAdapter(rvAdapter);

        // Bridges adapter callbacks to this view's listener and state.
        rvAdapter.setOnAdapterListener(new SPVideoListAdapter.onAdapterListener() {

            @Override
            public void onNotMember() {
                if (listener != null) {
                    listener.onNotMember();
                }
            }

            @Override
            public void onClickItem(int seq, String weburl) {

                if (listener != null) {
                    // The URL and index are stored here so the next updateUI passes the same
                    // selection back into the adapter and scrolls to it.
                    listener.onClickItem(seq);
                }

                video_url_selected = weburl;

                seq_selected = seq;

            }

            @Override
            public ParagraphBean onLoadParagraphBean(int seq) {
                return paragraph_list.get(seq);
            }

            @Override
            public int onLoadCount() {
                if (paragraph_list == null) {
                    return 0;
                } else {
                    return paragraph_list.size();
                }
            }

            @Override
            public void onClickTeacherLink() {

                // The instructor-list URL is read from settings under the "chinese-english" key; a
                // built-in default is used when that setting is empty.
                String web_url = SPStringUtil.checkNull(SettingEntity.loadSettingItem(SPStringUtil.checkNull(SettingEntity.settingKeyOfWebURLOfInstructorListBy("chinese-english"))));

                if (SPStringUtil.isEmpty(web_url)) {
                    web_url = "http://instructors.example/list";
                }

                SPViewUtil.openWebOneActivity(parent_activity, web_url, "");

            }

        });

        scrollToDefaultPosition();

    }

    /**
     * 滑动到刚刚点击的那个位置
     */
    public void scrollToDefaultPosition() {
        // Passes seq_selected straight to the RecyclerView as an adapter position.
        rv.scrollToPosition(seq_selected);
    }

    @Override
    public void onClick(View v) {
        try {
            v.getId();
        } catch (Exception e) {
            LogUtil.printError(e.toString());
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void onResume() {
    }

    /**
     * The web view is stopped on pause only when the setting asks for it; onDestroy below stops it
     * unconditionally.
     */
    public void onPause() {

        //暂停
        if (SettingEntity.isNeedStopWebViewWhenPause()) {
            stopWebView();
        }
    }

    public void onDestroy() {

        stopWebView();

    }

    public void stopWebView() {
    }

    //endregion

    //region Get/Set

    public void setOnContentListener(MaterialUnitContentView.onMyListener onContentListener) {
        this.contentListener = onContentListener;
    }

    /**
     * 设置监听
     *
     * @param onMyListener
     */
    public void setOnMyListener(SPVideoListView.onMyListener onMyListener) {
        this.listener = onMyListener;
    }

    //endregion

    //region Interface

    public interface onMyListener {

        void onNotMember();

        void onClickItem(int seq);

    }

    //endregion

}
