/*
 * Shows a titled screen holding an SPWebTwoView and passes it the mode, search text and title read
 * from the intent. Each updateActivityUI call binds the views once, then rereads the extras,
 * pushes them into the view and refreshes it, sets the title and wires the navigation view. Close
 * requests from the view, the navigation view or rl_finish all end the activity.
 */
package com.zalrezo.langpool.ui.common.web;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.base.BaseActivity;
import com.zalrezo.langpool.ui.common.NavigationAreaView;

public class SPWebTwoActivity extends BaseActivity implements NavigationAreaView.onMyListener{

    public String search_text;
    public String title_prefix;
    private String network_mode;

    private RelativeLayout rl_finish;
    private RelativeLayout rl_title;
    public SPWebTwoView web_two_view;
    private TextView tv_title;
    private NavigationAreaView navigation_close_view;

    @Override
    public View initContentView() {
        View root_view = View.inflate(this,R.layout.web_two_activity,null);
        return root_view;
    }

    @Override
    public void updateActivityUI() {
        // web_two_view is null only before the first call, so initUI binds the views and the
        // rl_finish listener once.
        if (web_two_view == null) {
            initUI();
        }
        updateUI();
    }

    @Override
    public void initData() {

    }

    public void initUI() {
        rl_finish = (RelativeLayout) $(R.id.rl_finish);
        rl_title = (RelativeLayout) $(R.id.rl_title);
        tv_title = (TextView) $(R.id.tv_title);

        rl_finish.setOnClickListener(this);

        web_two_view = (SPWebTwoView) $(R.id.web_two_view);
        navigation_close_view = (NavigationAreaView) $(R.id.navigation_close_view);
    }

    //更新数据核心方法
    public void updateUI() {
        updateData();
        updateWebTwoView();
        updateTitle();
        updateNavigationAreaView();
    }

    public void updateData() {

        //从intent中拿数据
        Intent intent = getIntent();
        String mode = intent.getStringExtra("mode");//模式
        network_mode = mode;
        String search_txt = intent.getStringExtra("search-text");//关键词
        search_text = search_txt;
        String title_prefix_txt = intent.getStringExtra("title-prefix");
        title_prefix = title_prefix_txt;

    }

    private void updateWebTwoView() {

        // These fields must be set before web_two_view.updateUI, which reads network_mode and
        // search_text to build its URLs and builds its pages with parent_activity.
        web_two_view.parent_activity = this;
        web_two_view.network_mode = network_mode;
        web_two_view.search_text = search_text;
        //设置父类事件
        web_two_view.setOnMyListener(new SPWebTwoView.onMyListener() {
            @Override
            public void onClickClose() {
                finish();
            }
        });
        web_two_view.updateUI();

    }

    public void updateTitle() {
        // A null title prefix falls back to a fixed caption.
        if (title_prefix != null) {
            tv_title.setText(title_prefix);
        } else {
            tv_title.setText("网络图片");
        }
    }

    private void updateNavigationAreaView() {

        //设置父类activity，父类事件
        navigation_close_view.parent_activity = this;
        navigation_close_view.listener = this;
        navigation_close_view.updateUI();

    }

    @Override
    public void onClickClose() {
        finish();
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_finish:
                finish();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
