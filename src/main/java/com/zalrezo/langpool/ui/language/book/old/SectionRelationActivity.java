/*
 * Shows the sections related to one section, whose id arrives as an intent extra under
 * Param_Section_ID. On each updateActivityUI call it binds the title bar, close button, background
 * and SectionRelationView once. It then rereads the id, hands the id and this activity to the
 * embedded view, and sets the title from the id. The close button finishes the activity.
 */
package com.zalrezo.langpool.ui.language.book.old;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.base.BaseActivity;
import com.zalrezo.langpool.utils.ImageLoaderUtil;

/**
 * 相关微场景界面类
 */
public class SectionRelationActivity extends BaseActivity {

    private RelativeLayout rl_title;
    private RelativeLayout rl_finish;
    private ImageView iv_image_bk;
    private SectionRelationView section_relation_view;
    private TextView tv_title;

    public String section_id;
    public static String Param_Section_ID = "section_id";

    @Override
    public View initContentView() {
        return View.inflate(this, R.layout.section_relation_activity, null);
    }

    @Override
    public void initData() {


    }

    @Override
    public void updateActivityUI() {

        // The relation view doubles as an init flag, so views are looked up and listeners attached
        // only on the first call, while updateUI runs every time.
        if (section_relation_view == null) {

            rl_title = (RelativeLayout) $(R.id.rl_title);
            tv_title = (TextView) $(R.id.tv_title);
            // Raises the title bar above its siblings so that views laid out later in the layout
            // do not cover it.
            rl_title.bringToFront();
            rl_finish = (RelativeLayout) $(R.id.rl_finish);
            iv_image_bk = (ImageView) $(R.id.iv_image_bk);
            ImageLoaderUtil.loadImageBackground(R.mipmap.bk_index, iv_image_bk);
            section_relation_view = (SectionRelationView) $(R.id.section_relation_view);

            rl_title.setOnClickListener(this);
            rl_finish.setOnClickListener(this);
        }

        updateUI();
    }

    private void updateUI() {

        try {

            // The id must be read first because both the relation view and the title use it; an
            // exception aborts the remaining steps and is only printed.
            updateData();

            updateRelationView();

            updateTitle();

        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    public void updateData() {
        section_id = getIntent().getStringExtra(Param_Section_ID);
    }

    private void updateTitle() {

        // A missing extra gives the literal text null in front of the fixed suffix, as Java string
        // concatenation does.
        String title = section_id + "的相关微场景";
        tv_title.setText(title);
    }

    private void updateRelationView() {

        section_relation_view.parent_activity = this;
        section_relation_view.section_id = section_id;
        section_relation_view.updateUI();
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
    public void onPause() {
        super.onPause();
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
