/*
 * Shows a screen of oral-practice categories under one parent category. The parent's id and
 * caption come from the launching Intent. updateData builds a title prefix from the caption.
 * updateOralCategoryView then gives the id to OralCategoryViewWithTwoLayer, whose onUpdateTitle
 * callback appends its own caption to that prefix. Data must be read before the view is refreshed,
 * so that category_parent_id and activity_title are set before the view can call back; updateUI
 * keeps this order and prints any exception instead of throwing it.
 */
package com.zalrezo.langpool.ui.language.oral.old;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.base.BaseActivity;
import com.zalrezo.langpool.data.SPStringUtil;

public class OralCategoryActivityWithTwoLayer extends BaseActivity {
    private RelativeLayout rl_title;
    private RelativeLayout rl_finish;

    private TextView tv_title;

    private ImageView iv_image_bk;

    private OralCategoryViewWithTwoLayer oral_category_view;

    @Override
    public void initData() {
    }

    @Override
    public View initContentView() {
        return View.inflate(this, R.layout.activity_with_one_view, null);
    }

    @Override
    public void updateActivityUI() {
        // The null check makes view lookup and click wiring happen only on the first
        // updateActivityUI call.
        if (oral_category_view == null) {
            rl_title = (RelativeLayout) $(R.id.rl_title);
            tv_title = (TextView) $(R.id.tv_title);
            rl_title.bringToFront();
            rl_finish = (RelativeLayout) $(R.id.rl_finish);

            iv_image_bk = (ImageView) $(R.id.iv_image_bk);

            oral_category_view = (OralCategoryViewWithTwoLayer) $(R.id.oral_category_view_with_two_layer);
            oral_category_view.setVisibility(View.VISIBLE);

            rl_title.setOnClickListener(this);
            rl_finish.setOnClickListener(this);
        }

        updateUI();
    }

    private void updateUI() {
        try {
            updateData();
            updateOralCategoryView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String category_parent_id;
    public String category_parent_caption;
    private String oral_category_caption;
    private String activity_title;

    /**
     * Intent extra keys; launchers must put the parent id and caption under these names.
     */
    public static String Param_Category_Parent_ID = "category_parent_id";
    public static String Param_Category_Parent_Caption = "category_parent_caption";

    public void updateData() {
        Intent intent = getIntent();

        category_parent_id = intent.getStringExtra(Param_Category_Parent_ID);
        category_parent_caption = intent.getStringExtra(Param_Category_Parent_Caption);

        // A null or empty caption gives the plain prefix "口语".
        if (TextUtils.isEmpty(category_parent_caption)) {
            oral_category_caption = "口语";
        } else {
            String sub_caption = "";
            // "\\n" is the two characters backslash and n, not a newline. It is checked before
            // "#@", so it wins when a caption holds both.
            if (category_parent_caption.contains("\\n")) {
                sub_caption = SPStringUtil.analyzeFirstStringPart(category_parent_caption, "\\n");
            } else if (category_parent_caption.contains("#@")) {
                sub_caption = SPStringUtil.analyzeFirstStringPart(category_parent_caption, "#@");
            }

            // If neither marker is present, sub_caption stays empty. For example, caption "Travel"
            // gives "口语（）", and the title becomes "口语（）专题分类".
            oral_category_caption = "口语" + "（" + sub_caption + "）";
        }

        activity_title = oral_category_caption + "专题分类";
    }

    /**
     * activity_title must already be set by updateData, or the text starts with "null". For
     * example, caption "Daily" gives activity_title + " Daily".
     */
    private void updateTitle(String caption) {
        tv_title.setText(activity_title + " " + caption);
    }

    private void updateOralCategoryView() {
        oral_category_view.setVisibility(View.VISIBLE);
        oral_category_view.parent_activity = OralCategoryActivityWithTwoLayer.this;
        // Passed before updateUI so the view loads the children of this parent.
        oral_category_view.category_parent_id = category_parent_id;
        oral_category_view.setOnMyListener(new OralCategoryViewWithTwoLayer.onMyListener() {
            @Override
            public void onUpdateTitle(String caption) {
                updateTitle(caption);
            }
        });
        oral_category_view.updateUI();
    }

    @Override
    public void onClick(View view) {
        // Only the finish area is handled; the title bar gets this listener but falls through to
        // the empty default.
        switch (view.getId()) {
            case R.id.rl_finish:
                finish();
                break;
            default:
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
