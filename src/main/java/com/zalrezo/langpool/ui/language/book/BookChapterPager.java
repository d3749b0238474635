/*
 * A BasePager page that hosts a BookChapterView inside the book_chapter_pager layout. initData and
 * updatePagerUI look up rl_pager the first time; updatePagerUI and updateUI create the chapter
 * view on first use and refresh it afterwards. goTop and the resume, pause and destroy calls are
 * passed on to the chapter view. parent_activity and source_type must be set before the first
 * refresh, because they are copied into the chapter view only when it is created.
 */
package com.zalrezo.langpool.ui.language.book;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.base.BasePager;
import com.zalrezo.langpool.bean.PagerParamBean;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.holder.SPListenerHolder;
import com.zalrezo.langpool.utils.LogUtil;

public class BookChapterPager extends BasePager {
    private RelativeLayout rl_pager;

    public int page_number;

    private RelativeLayout rl_top;
    private RelativeLayout rl_page_container;

    public Activity parent_activity;

    private BookChapterView book_chapter_view;

    public String source_type = "";

    private onMyListener listener;
    private SPListenerHolder.onViewListener viewListener;

    public BookChapterPager(Activity activity) {
        super(activity);
    }

    @Override
    protected View createView() {
        View view = View.inflate(MyApplication.getContext(), R.layout.book_chapter_pager, null);

        return view;
    }

    @Override
    public void initData() {
        // Failures are logged as a string and not passed to the caller.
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

            updateChapterView();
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
    public void updateUI(PagerParamBean bean, boolean is_force) {

        // Relies on initData or updatePagerUI having run first, so that rl_pager has been looked
        // up.
        rl_pager.setVisibility(View.VISIBLE);

        updateChapterView();
    }

    private void updateChapterView() {
        if (book_chapter_view == null) {
            initChapterView();
            if (book_chapter_view == null) {
                return;
            }
        }

        book_chapter_view.updateUI();
    }

    private void initChapterView() {
        // The container is looked up when the chapter view is created. The view is added to it
        // first and configured afterwards.
        rl_page_container = (RelativeLayout) $(R.id.rl_page_container);
        book_chapter_view = new BookChapterView(parent_activity);

        if (book_chapter_view == null || rl_page_container == null) {
            return;
        }

        rl_page_container.addView(book_chapter_view);

        book_chapter_view.setVisibility(View.VISIBLE);

        book_chapter_view.parent_activity = parent_activity;
        book_chapter_view.is_snapshot = false;
        book_chapter_view.is_material_embedded = false;
        book_chapter_view.source_type = source_type;
        // Snapshot requests from the chapter view are received and ignored here.
        book_chapter_view.setOnMyListener(new BookChapterView.onMyListener() {
            @Override
            public void onShowBookIndexSnapshotView(String chapter_id, String play_mode) {

            }
        });

    }

    /**
     * The argument goes straight to setVisibility, so it must be a View visibility constant such
     * as VISIBLE or GONE, not a page index.
     */
    @Override
    public void setPagerVisibility(int selectPagerNo) {
        if (rl_pager != null) {
            rl_pager.setVisibility(selectPagerNo);
        }
    }

    public void goTop() {
        if (book_chapter_view != null) {
            book_chapter_view.goTop();
        }
    }

    private void clickSearch() {
        SPViewUtil.openVoiceSearchActivity(parent_activity, "");
    }

    @Override
    public void onResume() {
        // Resume runs the base class first and then the chapter view. Pause and destroy use the
        // reverse order: chapter view first, base class last.
        super.onResume();

        if (book_chapter_view != null) {
            book_chapter_view.onResume();
        }
    }

    @Override
    public void onPause() {
        if (book_chapter_view != null) {
            book_chapter_view.onPause();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (book_chapter_view != null) {
            book_chapter_view.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void stopWebView() {

    }


    public void stopAudio() {

    }

    @Override
    public void onClick(View view) {
        // Only rl_top is handled, and a tap on it opens voice search.
        int id = view.getId();

        switch (id) {
            case R.id.rl_top:
                clickSearch();
                break;
        }
    }

    public void setOnMyViewListener(SPListenerHolder.onViewListener listener) {
        this.viewListener = listener;
    }

    public void setOnMyListener(onMyListener listener) {
        this.listener = listener;
    }

    public interface onMyListener {
    }
}
