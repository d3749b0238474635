/*
 * Hosts a hot-topic list view under a title bar and a close control. updateActivityUI binds the
 * views once, guarded by book_hotlist_view being null. It then refreshes the data, the list view,
 * the close area and the title on every call. Resume, pause and destroy are passed on to the list
 * view.
 */
package com.zalrezo.langpool.ui.language.book;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.base.BaseActivity;
import com.zalrezo.langpool.ui.common.NavigationAreaView;
import com.zalrezo.langpool.ui.common.SPViewUtil;

public class BookHotListActivity extends BaseActivity {

    private TextView tv_title;
    private BookHotListView book_hotlist_view;
    private NavigationAreaView navigation_close_view;
    private RelativeLayout rl_navigation_area;
    private RelativeLayout rl_title;

    @Override
    public View initContentView() {
        return View.inflate(BookHotListActivity.this, R.layout.book_hotlist_activity, null);
    }

    @Override
    public void updateActivityUI() {
        // The views are looked up only on the first call; later calls reuse them.
        if (book_hotlist_view == null) {
            rl_title = (RelativeLayout) findViewById(R.id.rl_title);
            tv_title = (TextView) findViewById(R.id.tv_title);

            book_hotlist_view = (BookHotListView) $(R.id.book_hotlist_view);
            rl_navigation_area = (RelativeLayout) $(R.id.rl_navigation_area);
            navigation_close_view = (NavigationAreaView) $(R.id.navigation_close_view);

            SPViewUtil.configStatusBar(BookHotListActivity.this);
        }
        updateUI();
    }

    private void updateUI() {
        // If any step throws, its stack trace is printed and the remaining steps are skipped.
        try {
            updateData();
            updateIdiomIndexView();
            updateNavigationAreaView();
            updateTitle();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateTitle(){
        tv_title.setText("热点词汇专题 ");
    }

    @Override
    public void initData() {
    }

    public void updateData() {
    }

    private void updateIdiomIndexView() {
        // The parent activity must be set before triggerUpdateUI, which draws the list.
        book_hotlist_view.parent_activity = BookHotListActivity.this;
        book_hotlist_view.triggerUpdateUI();
    }

    private void updateNavigationAreaView() {
        rl_navigation_area.setVisibility(View.VISIBLE);
        navigation_close_view.parent_activity = BookHotListActivity.this;
        // Closing the navigation area finishes this activity.
        navigation_close_view.setOnMyListener(new NavigationAreaView.onMyListener(){
            @Override
            public void onClickClose() {
                BookHotListActivity.this.finish();
            }
        });
        navigation_close_view.updateUI();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_finish:
                finish();
                break;
        }
    }

    @Override
    public void onResume(){
        super.onResume();
        // The null checks cover lifecycle calls that arrive before updateActivityUI has bound the
        // view.
        if(book_hotlist_view != null){
            book_hotlist_view.onResume();
        }
    }

    @Override
    public void onPause(){
        // Pause and destroy reach the list view before the superclass runs, while resume reaches
        // it after.
        if(book_hotlist_view != null){
            book_hotlist_view.onPause();
        }
        super.onPause();
    }

    @Override
    public void onDestroy(){
        if(book_hotlist_view != null){
            book_hotlist_view.onDestroy();
        }
        super.onDestroy();
    }

}
