/*
 * Hosts two alternative word views and shows only one, chosen by is_generate_inner_data. That flag
 * is initialised to true and never changed here, so the group view is the one shown. On its first
 * call, updateActivityUI finds the views and configures the status bar. Every call then rereads
 * the launching intent's extras and pushes them into the shown view. Pause and resume are
 * forwarded to whichever views have been found.
 */
package com.zalrezo.langpool.ui.language.exam;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.base.BaseActivity;
import com.zalrezo.langpool.ui.common.SPViewUtil;

public class WordPortraitActivity extends BaseActivity {

    private RelativeLayout rl_finish;

    private WordPortraitByGroupView word_group_horizontal_view;
    private WordPortraitView word_horizontal_view;
    public String learn_type;
    public String learn_category_id;
    private View v_bk;
    private ImageView iv_image_bk;
    private TextView tv_title;
    private RelativeLayout rl_title;
    /**
     * Stays -1 when the intent carries no "seq" extra.
     */
    public int seq_selected = -1;


    @Override
    public View initContentView() {
        return View.inflate(this, R.layout.word_portrait_activity, null);
    }

    @Override
    public void initData() {
    }

    /**
     * Read both when choosing which view to show and when choosing which view to update, so both
     * decisions always agree.
     */
    private boolean is_generate_inner_data = true;
    @Override
    public void updateActivityUI() {
        // The null check limits view lookup and status bar setup to the first call; later calls go
        // straight to updateUI.
        if (word_group_horizontal_view == null) {
            word_group_horizontal_view = (WordPortraitByGroupView) $(R.id.word_group_horizontal_view);
            word_horizontal_view = (WordPortraitView) $(R.id.word_horizontal_view);
            word_horizontal_view.setVisibility(View.VISIBLE);

            // 显示那一个view
            if (is_generate_inner_data) {
                word_group_horizontal_view.setVisibility(View.VISIBLE);
                word_horizontal_view.setVisibility(View.GONE);
            } else {
                word_group_horizontal_view.setVisibility(View.GONE);
                word_horizontal_view.setVisibility(View.VISIBLE);
            }

            // 配置状态栏
            SPViewUtil.configStatusBar(this);
        }
        updateUI();
    }

    private String source_type;
    /**
     * updateData must run first because the view update copies the fields it fills from the
     * intent. Failures are printed, not rethrown.
     */
    private void updateUI() {
        try {
            updateData();
            if (is_generate_inner_data) {
                updateWordGroupHorizontalView();
            } else {
                updateWordHorizontalView();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateData() {
        paramInit();
    }

    /**
     * Missing string extras leave the fields null, and a missing "seq" gives -1.
     */
    private void paramInit(){
        Intent intent = getIntent();
        learn_type = intent.getStringExtra("learntype");
        learn_category_id = intent.getStringExtra("category-id");
        seq_selected = intent.getIntExtra("seq",-1);
        source_type = intent.getStringExtra("source_type");
    }


    private void updateTitle(String text) {
        tv_title.setText(text);
    }

    /**
     * The fields are assigned before triggerUpdateUI so the view sees them. Title text the view
     * reports is routed to updateTitle.
     */
    private void updateWordGroupHorizontalView() {
        word_group_horizontal_view.parent_activity = this;
        word_group_horizontal_view.seq_selected = seq_selected;
        word_group_horizontal_view.source_type = source_type;

        word_group_horizontal_view.setOnMyListener(new WordPortraitByGroupView.onMyListener() {
            @Override
            public void onUpdateTitle(String text) {
                updateTitle(text);
            }

        });
        word_group_horizontal_view.triggerUpdateUI();
    }

    private void updateWordHorizontalView() {
        word_horizontal_view.parent_activity = this;
        word_horizontal_view.learn_type = learn_type;
        word_horizontal_view.learn_category_id = learn_category_id;
        word_horizontal_view.updateUI();
    }

    private void clickTitle() {

    }


    @Override
    public void onClick(View v) {
        // Dispatches by view id. Ids other than finish and title are ignored.
        switch (v.getId()) {
            case R.id.rl_finish:
                finish();
                break;
            case R.id.rl_title:
                clickTitle();
                break;
        }
    }

    @Override
    public void onPause() {
        // Child views pause before the activity's own onPause and resume after super.onResume,
        // mirroring each other.
        if (word_horizontal_view != null) {
            word_horizontal_view.onPause();
        }
        if(word_group_horizontal_view!=null){
            word_group_horizontal_view.onPause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (word_horizontal_view != null) {
            word_horizontal_view.onResume();
        }
        if(word_group_horizontal_view!=null){
            word_group_horizontal_view.onResume();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
