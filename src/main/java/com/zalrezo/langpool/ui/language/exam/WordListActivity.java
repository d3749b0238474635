/*
 * Hosts a WordListView and passes it the intent's "learntype", "category-id" and "source_type"
 * extras. On each updateActivityUI the view is configured with those values, given a fresh
 * listener, and rebuilt. Pause and resume are forwarded to the view.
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
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

public class WordListActivity extends BaseActivity {
    private RelativeLayout rl_finish;
    private RelativeLayout rl_title;
    private TextView tv_title;
    private ImageView iv_image_bk;
    private View v_bk;

    public String learn_type;
    public String learn_category_id;
    private String source_type;

    private WordListView word_list_view;

    @Override
    public View initContentView() {
        return View.inflate(this,R.layout.word_list_activity, null);
    }

    @Override
    public void updateActivityUI() {
        // The view is looked up and shown and the status bar styled only on the first call; later
        // calls reuse it.
        if (word_list_view == null) {
            word_list_view = (WordListView)$(R.id.word_list_view);
            word_list_view.setVisibility(View.VISIBLE);
            SPViewUtil.configStatusBar(this);
        }

        updateUI();
    }

    @Override
    public void initData() {

    }

    private void updateUI() {
        try {
            /**
             *  数据更新
             */
            updateData();

            /**
             *  更新视图
             */
            updateExamWordSpecialtyView();

        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    public void updateData() {
        // The intent is read again on every update, so the fields always reflect the current
        // intent.
        paramInit();
    }

    private void paramInit() {
        Intent intent        = getIntent();
        learn_type           = intent.getStringExtra("learntype");
        learn_category_id    = intent.getStringExtra("category-id");
        source_type          = intent.getStringExtra("source_type");
    }

    private void updateTitle(String title) {
        tv_title.setText(title);
    }

    private void updateExamWordSpecialtyView() {
        word_list_view.parent_activity = this;
        word_list_view.learn_type = learn_type;
        word_list_view.learn_category_id = learn_category_id;
        word_list_view.source_type = source_type;
        // A new listener replaces the old one on each update, and it ignores title changes, so
        // tv_title is never written.
        word_list_view.setOnMyListener(new WordListView.onMyListener() {
            @Override
            public void onUpdateTitle(String title) {
            }
        });
        word_list_view.updateUI();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {

            default:
                break;
        }
    }

    private void clickTitle() {
        if (word_list_view == null) {
            return;
        }
        // Does nothing until the view has been found in updateActivityUI.
        word_list_view.goTop();
    }

    @Override
    public void onPause() {
        // Pause is forwarded to the view before the activity pauses, and resume after it resumes.
        if (word_list_view != null) {
            word_list_view.onPause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (word_list_view != null) {
            word_list_view.onResume();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
