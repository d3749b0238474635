/*
 * Hosts one level's sentence-category list as a pager page. It has a start row that opens the
 * video module for every category of the level. The first updatePagerUI or updateUI lazily looks
 * up the views, then creates the category view and adds it to the page container, and each later
 * call refreshes the title and the category list. parent_activity and source_type must be set
 * before the first refresh, because they are copied into the category view only when it is
 * created. Lifecycle calls are forwarded to that view.
 */
package com.zalrezo.langpool.ui.language.oral;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.base.BasePager;
import com.zalrezo.langpool.bean.PagerParamBean;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.holder.SPListenerHolder;
import com.zalrezo.langpool.ui.language.search.VoiceSearchHomeActivity;
import com.zalrezo.langpool.utils.LogUtil;

public class SentenceCategoryPager extends BasePager {
    /**
     * Created on first refresh by initChapterView and reused afterwards.
     */
    private SentenceCategoryPageView chapter_index_view;

    private RelativeLayout rl_pager, rl_top, rl_start, rl_page_container;
    private TextView tv_start;

    private SPListenerHolder.onViewListener viewListener;
    private onMyListener listener;

    public int page_number;
    public Activity parent_activity;

    public String title_suffix = "";
    /**
     * Expected to be "oral-basiclevel" or "oral-morelevel"; any other value leaves level_tag
     * empty.
     */
    public String source_type = "";

    public SentenceCategoryPager(Activity activity) {
        super(activity);

    }

    @Override
    protected View createView() {
        return View.inflate(MyApplication.getContext(),
                R.layout.book_chapter_pager, null);

    }

    /**
     * Any exception is logged rather than thrown, so a failure here leaves the page blank instead
     * of stopping the host.
     */
    @Override
    public void initData() {
        try {
            if (rl_pager == null) {
                initUI();
            }

        } catch (Exception e) {
            LogUtil.print(e.toString());
        }
    }

    @Override
    public void updatePagerUI() {
        try {
            if (rl_pager == null) {
                initUI();
            }

            updateTitle();
            updateChapterView();

        } catch (Exception e) {
            LogUtil.print(e.toString());
        }
    }

    /**
     * rl_pager doubles as the "already initialised" flag. The pager is registered as the start
     * row's click listener, and onClick dispatches on the view ID.
     */
    public void initUI() {
        if (rl_pager != null)
            return;

        rl_pager = (RelativeLayout) $(R.id.rl_pager);

        rl_start = (RelativeLayout) $(R.id.rl_start);
        tv_start = (TextView) $(R.id.tv_start);

        if (rl_start != null) {
            rl_start.setVisibility(View.VISIBLE);
            rl_start.setOnClickListener(this);
        }
    }

    @Override
    public void updateUI(PagerParamBean param, boolean show_plan) {
        rl_pager.setVisibility(View.VISIBLE);

        updateTitle();

        updateChapterView();

    }

    /**
     * The label is built as "学习全部" + title_suffix + "（不分类）", with a null suffix treated as empty.
     */
    private void updateTitle() {
        if (tv_start == null) {
            return;
        }

        title_suffix = SPStringUtil.checkNull(title_suffix);

        String hint_name = "学习全部" + title_suffix
                + "（不分类）";

        tv_start.setText(hint_name);
    }


    private void updateChapterView() {
        if (chapter_index_view == null) {
            initChapterView();
            if (chapter_index_view == null)
                return;
        }

        chapter_index_view.updateUI();

    }

    /**
     * The activity is used both as the view's context and as its parent_activity. source_type is
     * copied only here, so changing it on the pager later does not reach the existing view.
     */
    private void initChapterView() {
        rl_page_container = (RelativeLayout) $(R.id.rl_page_container);

        chapter_index_view = new SentenceCategoryPageView(parent_activity);

        if (chapter_index_view == null || rl_page_container == null)
            return;

        rl_page_container.addView(chapter_index_view);
        chapter_index_view.setVisibility(View.VISIBLE);
        chapter_index_view.parent_activity = parent_activity;
        chapter_index_view.source_type = source_type;

    }

    @Override
    public void setPagerVisibility(int tag) {
        if (rl_pager != null)
            rl_pager.setVisibility(tag);

    }

    public void stopAudio() {
    }

    @Override
    public void stopWebView() {
    }

    public void goTop() {
        if (chapter_index_view != null)
            chapter_index_view.goTop();
    }


    private void clickSearch() {
        if (parent_activity != null) {
            Intent intent = new Intent(MyApplication.getContext(), VoiceSearchHomeActivity.class);
            parent_activity.startActivityForResult(intent, 0);
        }
    }

    /**
     * Derives level_tag the same way as the category view's loadIndexData. An empty category name
     * is passed so the module covers the whole level.
     */
    public void clickStart() {
        String level_tag = "";
        source_type = SPStringUtil.checkNull(source_type, true);
        if (source_type.equals("oral-basiclevel")) {
            level_tag = "basiclevel";
        } else if (source_type.equals("oral-morelevel")) {
            level_tag = "morelevel";
        }

        SPViewUtil.openModuleVideoHomeActivity(parent_activity, "chinese-english", "oralfunny", "all", "有趣视频学句子", "", level_tag,false);
    }

    @Override
    public void onClick(View v) {
        try {
            int vid = v.getId();

            if (vid == R.id.rl_start) {
                clickStart();
            } else if (vid == R.id.rl_top) {
                clickSearch();
            }

        } catch (Exception e) {
            LogUtil.printError(e);
        }

    }

    /**
     * Resume passes to the base first and then to the child view; pause and destroy below do the
     * reverse, notifying the child before the base.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (chapter_index_view != null)
            chapter_index_view.onResume();

    }

    @Override
    public void onPause() {
        if (chapter_index_view != null)
            chapter_index_view.onPause();

        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (chapter_index_view != null)
            chapter_index_view.onDestroy();

        super.onDestroy();

    }

    public void setOnMyViewListener(SPListenerHolder.onViewListener viewListener) {
        this.viewListener = viewListener;
    }

    public void setOnMyListener(onMyListener listener) {
        this.listener = listener;
    }

    public interface onMyListener {

    }

}
