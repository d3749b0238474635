/*
 * Shows a scrolling list of book introductions with an up/down scroll control, and opens the
 * chosen book section. A background thread loads the profile list and the section count. The UI
 * thread then builds or refreshes the adapter and wires the scroll control. The adapter gets its
 * data through a listener that calls back into this pager's loaders, which cache results in
 * introduction_list and the static total_section_count. initUI must bind the views before the
 * UI-thread step runs, because that step uses rv and up_down_view; updatePagerUI does this on its
 * first call.
 */
package com.zalrezo.langpool.ui.language.book;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.base.BasePager;
import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.bean.PagerParamBean;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.data.language.BookIndexLibrary;
import com.zalrezo.langpool.data.language.MaterialEntity;
import com.zalrezo.langpool.data.language.SPLanguageUtil;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.UpDownView;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.ToastUtil;

import java.util.List;

public class BookHomePagerWithAdapter extends BasePager {
    private RecyclerView rv;
    private BookHomeAdapter rvAdapter;
    private RelativeLayout rl_hint;
    private ProgressBar pb_loading;
    private List<OutlineBean> introduction_list;
    private LinearLayout rl_pager;
    /**
     * Scroll position saved in onDestroy and restored by updateAdapter; it is static so it carries
     * over to the next pager instance, and -1 means nothing has been saved.
     */
    private static int first_visible_rv_item = -1;

    public static final int TYPE_BASICS = 100;
    public static final int TYPE_ZHUANYE = 103;
    public static final int TYPE_WENHUA = 101;
    public static final int TYPE_YUFA = 102;
    public static final int TYPE_CHANGJING = 104;
    public static final int TYPE_SUBJECT = 105;

    private UpDownView up_down_view;

    /**
     * Shared cache for analyzeTotalSectionCount; -1 means not computed yet, and once set it is
     * never reset in this class.
     */
    public static int total_section_count = -1;

    public BookHomePagerWithAdapter(Activity activity) {
        super(activity);
    }

    @Override
    protected View createView() {
        return View.inflate(MyApplication.getContext(), R.layout.pager_book_home, null);
    }

    @Override
    public void initData() {
        try {
            updateUI(null, false);
        } catch (Exception e) {
            LogUtil.printError(e.toString());
        }
    }

    @Override
    public void updatePagerUI() {
        try {
            // A null rl_pager means the views are not bound yet, so binding and loading happen
            // only on the first call; later calls do nothing.
            if (rl_pager == null) {
                initUI();
                rl_pager.setVisibility(View.VISIBLE);
                updateUI(null, false);
            }
        } catch (Exception e) {
            LogUtil.printError(e.toString());
        }
    }

    @Override
    public void updateUI(PagerParamBean param_bean, boolean is_main_language_changed) {
        updateData();
    }

    public void startUpdateUI(){
        updateAdapter();
        updateUpDownView();
    }

    public void initUI() {
        rl_pager = (LinearLayout) $(R.id.rl_pager);
        rv = (RecyclerView) $(R.id.rv);

        rv.setLayoutManager(new LinearLayoutManager(MyApplication.getContext()));

        up_down_view = (UpDownView) $(R.id.up_down_view);
        rl_hint = (RelativeLayout) $(R.id.rl_hint);
    }

    private void updateData() {
        // Loading runs off the UI thread; the UI step is posted with runOnUiThread and still runs
        // if loading threw, using whatever was cached.
        new Thread() {
            @Override
            public void run() {
                try {
                    loadProfileList();
                    analyzeTotalSectionCount();
                } catch (Exception e) {
                    LogUtil.printError("Error DownloadHomeView triggerPreAnalyze", e);
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            startUpdateUI();
                            LogUtil.print("BookHomePager startUpdateUI end");
                        } catch (Exception e) {
                            LogUtil.printError("Error IdiomEntity loadExampleOfChapterByThread: " + e);
                        }
                    }
                });
            }
        }.start();
    }

    private void updateAdapter() {
        // Later calls only refresh; the adapter and its listener are created and attached once.
        if (rvAdapter != null) {
            rvAdapter.notifyDataSetChanged();
            return;
        }
        rvAdapter = new BookHomeAdapter(activity);
        rv.setAdapter(rvAdapter);
        rvAdapter.paramInit();
        rvAdapter.setOnAdapterListener(new BookHomeAdapter.onAdapterListener() {
            @Override
            public void onClickAll() {
                openBookNavigationActivity();
            }

            @Override
            public String loadCaptionOfSection(String section) {
                return BookIndexLibrary.captionOfSection(section);
            }

            @Override
            public int onLoadTotalSectionCount() {
                // Both this callback and onLoadOutlineBeanOfIntroduction hide the loading hint, so
                // the hint goes away as soon as the adapter starts asking for content.
                int count = analyzeTotalSectionCount();
                loadComplete();
                return count;
            }

            @Override
            public List<OutlineBean> onLoadProfileList() {
                return loadProfileList();
            }

            @Override
            public int onLoadCount() {
                // Can trigger a load on the calling thread if onPause cleared the cache; with no
                // list the count is 0.
                List<OutlineBean> list = loadProfileList();
                if (list == null) return 0;
                return list.size();
            }

            @Override
            public OutlineBean onLoadOutlineBeanOfIntroduction(int seq) {
                loadComplete();
                return BookHomePagerWithAdapter.this.loadOutlineBeanOfIntroduction(seq);
            }

            @Override
            public void onClickIntroduction(OutlineBean snapshot_bean) {
                clickIntroduction(snapshot_bean);
            }

            // Empty handler, so a click on this bar position has no effect on this page.
            @Override
            public void onClickSecondByVideoBar(OutlineBean snapshot_bean) {

            }

            @Override
            public void onClickMiddleByVideoBar(OutlineBean snapshot_bean) {
                clickIntroduction(snapshot_bean);
            }

            @Override
            public void onClickFourthByVideoBar(OutlineBean snapshot_bean) {

            }

            @Override
            public void onClickAreaByVideoBar(OutlineBean snapshot_bean) {
                clickIntroduction(snapshot_bean);
            }

        });
        rvAdapter.notifyDataSetChanged();
        int list_count = 0;
        if(introduction_list != null){
            list_count = introduction_list.size();
        }
        // Restores the saved position only if it is within list size plus one; for example, with
        // 20 items, saved positions 0 to 20 are restored and 21 is ignored, and with no list only
        // 0 passes.
        if(first_visible_rv_item >= 0 && first_visible_rv_item < list_count + 1){
            rv.scrollToPosition(first_visible_rv_item);
        }
    }

    private List<OutlineBean> loadProfileList() {
        // Loaded lazily with fixed arguments and cached until onPause clears it.
        if (introduction_list == null) {
            introduction_list = MaterialEntity.loadMaterialProfileList("chinese-english", "introduction", "book");
        }
        return introduction_list;
    }

    private void loadComplete(){
        if (rl_hint != null) rl_hint.setVisibility(View.GONE);
    }

    private int analyzeTotalSectionCount(){
        // A null section list is stored as 0, so a failed load is not retried while the static
        // value holds.
        if(total_section_count != -1){
            return total_section_count;
        }
        List<String> section_list = BookIndexLibrary.loadSectionList();
        if(section_list == null){
            total_section_count = 0;
        }else {
            total_section_count = section_list.size();
        }
        return total_section_count;
    }

    /**
     * seq must be a valid index; List.get throws for an out-of-range value instead of returning
     * null.
     */
    public OutlineBean loadOutlineBeanOfIntroduction(int seq) {
        if (introduction_list == null) {
            loadProfileList();
        }
        if (introduction_list == null) return null;

        OutlineBean introduction_bean = introduction_list.get(seq);

        if (introduction_bean == null) return null;

        return introduction_bean;
    }

    private void openBookNavigationActivity(){
        Intent intent = new Intent(MyApplication.getContext(), BookChapterActivity.class);
        activity.startActivity(intent);
    }

    public void clickIntroduction(OutlineBean introduction_bean) {
        // Converts the bean id into a section id for the chinese-english index before opening it.
        String material_id = introduction_bean.getId();
        material_id = BookIndexLibrary.sectionIDFromKeyToSection("chinese-english", material_id);
        clickSection(material_id, true);
    }

    public void clickSection(String section, boolean combine_article){
        // A section that cannot be resolved shows a toast and stops, so nothing is saved or
        // opened.
        if(section == null){
            ToastUtil.show("未打开成功");
            return;
        }
        // The section and its chapter are stored as the last visited ones before the section
        // screen is opened.
        SettingEntity.saveSettingItem("chinese-english", "ui", "last-book-section", section);
        SettingEntity.saveSettingItem("chinese-english", "ui", "last-book-chapter", SPLanguageUtil.chapterOfSection(section));
        SPViewUtil.openSectionHomeActivity(activity, "", section, "", "", "");
    }

    private void updateUpDownView(){
        // The parent activity is set before updateUI; the listener is replaced on every call.
        up_down_view.parent_activity = activity;
        up_down_view.updateUI();
        up_down_view.setOnMyListener(new UpDownView.onMyListener(){
            @Override
            public void onClickUpward() {
                clickUpward();
            }

            @Override
            public void onClickDownward() {
                clickDownward();
            }

            @Override
            public void onClickMoveToTop() {
                clickMoveToTop();
            }

            @Override
            public void onClickMoveToBottom() {
                clickMoveToBottom();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    public void clickUpward(){
        SPViewUtil.scrollToUpward(rv);
    }

    public void clickDownward(){
        SPViewUtil.scrollToDownward(rv);
    }

    public void clickMoveToTop(){
        SPViewUtil.scrollToTop(rv);
    }

    public void clickMoveToBottom(){
        // Does nothing without a list; scrolls to position size plus one, the same upper bound
        // that updateAdapter accepts.
        if(introduction_list == null) return;

        SPViewUtil.scrollToBottom(rv, introduction_list.size() + 1);
    }

    @Override
    public void stopWebView() {
        if (rvAdapter != null) rvAdapter.stopWebView();
    }

    @Override
    public void setPagerVisibility(int visibility) {
        if (rl_pager != null) rl_pager.setVisibility(visibility);
    }

    @Override
    public void onPause(){
        // Drops the cached list so the next loadProfileList call reloads it from MaterialEntity.
        introduction_list = null;
        if(SettingEntity.isNeedStopWebViewWhenPause()){
            stopWebView();
        }
        super.onPause();
    }

    @Override
    public void onResume(){
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Records the first visible row before teardown so the next instance can scroll back to
        // it.
        first_visible_rv_item = SPViewUtil.firstVisibleItem(rv);
        stopWebView();
        super.onDestroy();
    }

}
