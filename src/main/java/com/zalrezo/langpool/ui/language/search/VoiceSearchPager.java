/*
 * Wraps one VoiceSearchView as a single page of the search ViewPager. The owning view sets the
 * public fields, such as activity, search mode, input text and record privilege. updatePagerUI and
 * updateUI then copy those fields into the inner view and trigger its refresh, skipping it when
 * the input has not changed since the last refresh. Searches and resets pass straight down to the
 * inner view, and item clicks go back up through the view listener. Lifecycle calls reach the
 * inner view before the base class on pause and destroy, and after it on resume.
 */
package com.zalrezo.langpool.ui.language.search;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.base.BasePager;
import com.zalrezo.langpool.bean.PagerParamBean;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.update.NetworkUpdateEntity;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.holder.SPListenerHolder;
import com.zalrezo.langpool.ui.common.paragraph.ParagraphAreaView;
import com.zalrezo.langpool.ui.ki.KiHomeActivity;
import com.zalrezo.langpool.utils.LogUtil;

public class VoiceSearchPager extends BasePager {
    // data
    public Activity parent_activity;
    public boolean is_search_book;
    public boolean is_have_record_privilege;

    // ---------------- data ----------------
    public int page_total = 3;
    public int page_seq = 2;
    public String input_text = "";
    /**
     * Text of the last refresh sent to the inner view; a matching non-empty input_text skips the
     * next refresh.
     */
    private String input_text_last = "";
    public String page_title = "";
    public boolean is_need_title = false;
    public boolean is_need_hint = true;
    public String source_type = "";

    // ---------------- 控制器 ----------------
    private SPListenerHolder.onViewListener viewListener;
    private ParagraphAreaView.onSnapshotListener snapshotlistener;
    private onMyListener listener;
    // ---------------- view ----------------
    private RelativeLayout rl_pager;
    public VoiceSearchView voice_search_page_view;

    public VoiceSearchPager(Activity parent) {
        super(parent);
    }

    @Override
    protected View createView() {
        View view = View.inflate(MyApplication.getContext(), R.layout.voice_search_pager, null);
        return view;
    }

    /**
     * Only finds rl_pager here; errors are logged as text rather than thrown.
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

    /**
     * Refreshes the inner view and then checks for subject downloads; an exception in the first
     * step skips the second.
     */
    @Override
    public void updatePagerUI() {
        try {
            if (rl_pager == null) {
                initUI();
            }
            // 更新搜索View
            updateWordGroupPageView();
            // 检查更新
            checkNetworkUpdate();
        } catch (Exception e) {
            LogUtil.print(e.toString());
        }
    }

    public void initUI() {
        if (rl_pager != null) {
            return;
        }
        rl_pager = (RelativeLayout) $(R.id.rl_pager);
    }

    @Override
    public void updateUI(PagerParamBean param, boolean isPagerSelected) {
        rl_pager.setVisibility(View.VISIBLE);
        // 更新搜索View
        updateWordGroupPageView();
    }

    // ---------------- 检查更新 ----------------
    public void checkNetworkUpdate() {
        boolean is_update_ccee_sech = NetworkUpdateEntity.isNeedUpdateSubjectFile("ccee-1sech.zip");
        if (is_update_ccee_sech) {
            KiHomeActivity.downloadSubjectFile(parent_activity, "ccee-1sech.zip");
        }
        boolean is_need_update_ccee_cte = NetworkUpdateEntity.isNeedUpdateSubjectFile("ccee-1cte.zip");
        if (is_need_update_ccee_cte) {
            KiHomeActivity.downloadSubjectFile(parent_activity, "ccee-1cte.zip");
        }
        boolean is_need_update_ccee_ind = NetworkUpdateEntity.isNeedUpdateSubjectFile("ccee-1ind.zip");
        if (is_need_update_ccee_ind) {
            KiHomeActivity.downloadSubjectFile(parent_activity, "ccee-1ind.zip");
        }
    }

    // ---------------- 查词 页面展示 ----------------
    private void updateWordGroupPageView() {
        // The inner view is found on first use, and the second check returns if the lookup gives
        // null.
        if (voice_search_page_view == null) {
            initVoiceSearchPageView();
            if (voice_search_page_view == null) {
                return;
            }
        }
        // 不需要更新UI，直接结束
        if (!SPStringUtil.isEmpty(input_text_last) &&
                input_text_last.equals(input_text)) {
            return;
        }
        voice_search_page_view.parent_activity = parent_activity;
        voice_search_page_view.is_have_record_privilege = is_have_record_privilege;
        voice_search_page_view.input_text = input_text;
        voice_search_page_view.is_search_book = is_search_book;
        voice_search_page_view.page_title = page_title;
        voice_search_page_view.is_need_title = is_need_title;
        voice_search_page_view.is_need_hint = is_need_hint;
        voice_search_page_view.page_total = page_total;
        voice_search_page_view.page_seq = page_seq;
        voice_search_page_view.triggerUpdateUI();
        // Recorded only after triggerUpdateUI returns, so a failure inside it leaves the next
        // refresh free to try again.
        input_text_last = input_text;
    }

    private void initVoiceSearchPageView() {
        voice_search_page_view = (VoiceSearchView) $(R.id.voice_search_page_view);
        voice_search_page_view.setVisibility(View.VISIBLE);
        // snapshotlistener is read only at this moment, so setOnSnapshotListener must come before
        // the first refresh.
        ParagraphAreaView.onSnapshotListener listener = SPViewUtil.createSnapshotListner(snapshotlistener);
        voice_search_page_view.setOnSnapshotListener(listener);
        voice_search_page_view.setOnMyViewListener(new SPListenerHolder.onViewListener() {
            @Override
            public void onClickItem(String event, String route_id, int click_position) {
                clickItem(event, route_id, click_position);
            }
        });
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Every event, empty ones included, is forwarded unchanged to the registered view listener, if
     * there is one.
     */
    private void clickItem(String event, String item, int position) {
        event = SPStringUtil.checkNull(event);
        // event-page-back - 后退
        // event-item-singleclick 单词击查询单词
        if (!SPStringUtil.isEmpty(event)) {
            if (event.equals("event-page-back")) {
            } else if (event.equals("event-item-singleclick")) {
            }
        }
        if (viewListener != null) {
            viewListener.onClickItem(event, item, position);
        }
    }

    // ---------------- 重置搜索内容 ----------------
    public void resetData(String text) {
        input_text = SPStringUtil.checkNull(text).trim();
        if (voice_search_page_view != null) {
            voice_search_page_view.resetData(text);
        }
    }

    /**
     * Calls the inner clickEditOK without touching input_text_last, so a later refresh with a
     * different text is still pushed down.
     */
    public void clickSearch(String text) {
        input_text = SPStringUtil.checkNull(text).trim();
        if (voice_search_page_view != null) {
            voice_search_page_view.clickEditOK(text);

        }
    }

    @Override
    public void setPagerVisibility(int visibility) {
        if (rl_pager != null) {
            rl_pager.setVisibility(visibility);
        }
    }

    public void goTop() {

    }

    @Override
    public void stopWebView() {
    }

    public void stopAudio() {
        if (voice_search_page_view != null) {
            voice_search_page_view.stopAudio();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (voice_search_page_view != null) {
            voice_search_page_view.onResume();
        }
    }

    @Override
    public void onPause() {
        if (voice_search_page_view != null) {
            voice_search_page_view.onPause();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (voice_search_page_view != null) {
            voice_search_page_view.onDestroy();
        }
        super.onDestroy();
    }

    public void setOnMyViewListener(SPListenerHolder.onViewListener listener) {
        this.viewListener = listener;
    }

    public void setOnSnapshotListener(ParagraphAreaView.onSnapshotListener listener) {
        this.snapshotlistener = listener;
    }

    // ---------------- 注册监听事件 ----------------
    public void setOnMyListener(onMyListener listener) {
        this.listener = listener;
    }

    // ---------------- 控制器接口 ----------------
    public interface onMyListener {
    }
}
