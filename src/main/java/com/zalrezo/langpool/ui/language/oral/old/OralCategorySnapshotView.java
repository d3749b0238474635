/*
 * Wraps an OralCategoryView and a close bar in one overlay panel whose layout is inflated on the
 * first updateUI call. Requests to show a category's index are forwarded to onMyListener. A tap on
 * the background or on the close bar asks the snapshot listener to hide the panel. parent_activity
 * should be set before updateUI, since every call copies it into both child views.
 */
package com.zalrezo.langpool.ui.language.oral.old;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.NavigationAreaView;
import com.zalrezo.langpool.ui.common.paragraph.ParagraphAreaView;
import com.zalrezo.langpool.utils.LogUtil;

public class OralCategorySnapshotView extends RelativeLayout implements View.OnClickListener {

    private RelativeLayout rl_bk;
    private RelativeLayout rl_navigation_area;
    private NavigationAreaView navigation_close_view;

    public String catagory_id = "";
    public String catagory_image_id;
    private String category_caption;
    private String category_desc;

    public OralCategoryView oral_category_view; // 分类列表
    public Activity parent_activity;

    private ParagraphAreaView.onSnapshotListener snapshotlistener;
    private onMyListener listener;

    public OralCategorySnapshotView(Context context) {
        super(context);
    }

    public OralCategorySnapshotView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OralCategorySnapshotView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Each call passes parent_activity again and re-attaches listeners to the children, so it can
     * be repeated after those change; any exception is only logged.
     */
    public void updateUI() {
        try {
            if (oral_category_view == null) {
                initUI();
            }

            updateData();

            updateOralCategoryView();

            updateNavigationAreaView();

        } catch (Exception e) {
            LogUtil.printError(e.toString());
        }
    }

    /**
     * The check on oral_category_view keeps the layout from being inflated into this view twice; a
     * second inflate would add another copy of the children.
     */
    private void initUI() {
        if (oral_category_view != null) {
            return;
        }

        // With a non-null root, inflate attaches the layout's children directly to this
        // RelativeLayout.
        LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.oral_category_snapshot_view, this);

        rl_bk = (RelativeLayout) findViewById(R.id.rl_bk);
        rl_bk.setOnClickListener(this);
        oral_category_view = (OralCategoryView) findViewById(R.id.oral_category_view);
        rl_navigation_area = (RelativeLayout) findViewById(R.id.rl_navigation_area);
        navigation_close_view = (NavigationAreaView) findViewById(R.id.navigation_close_view);
    }

    private void updateData() {

    }

    private void updateOralCategoryView() {
        oral_category_view.setVisibility(View.VISIBLE);
        oral_category_view.parent_activity = parent_activity;
        oral_category_view.setOnMyListener(new OralCategoryView.onMyListener() {

            @Override
            public void onShowOralIndexSnapshotView(String category_id, String category_key) {
                // The listener field is read when the tap happens, so setOnMyListener may be
                // called after updateUI.
                if (listener == null) {
                    return;
                }

                listener.onShowOralIndexSnapshotView(category_id, category_key);
            }
        });
        oral_category_view.updateUI();
    }

    private void updateNavigationAreaView() {
        rl_navigation_area.setVisibility(View.VISIBLE);
        navigation_close_view.parent_activity = parent_activity;
        navigation_close_view.setOnMyListener(new NavigationAreaView.onMyListener() {

            @Override
            public void onClickClose() {
                clickHide();
            }
        });
        navigation_close_view.updateUI();
    }

    /**
     * Shared hide path for the background tap and the close bar; it does nothing until
     * setOnSnapshotListener has been called.
     */
    private void clickHide() {
        if (snapshotlistener == null) {
            return;
        }

        snapshotlistener.onClickHide();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.rl_bk) {
            clickHide();
        }
    }


    public void onResume() {

    }

    public void onPause() {

    }

    public void onDestroy() {

    }

    public void setOnSnapshotListener(ParagraphAreaView.onSnapshotListener listener) {
        this.snapshotlistener = listener;
    }

    public void setOnMyListener(onMyListener listener) {
        this.listener = listener;
    }

    public interface onMyListener {
        void onShowOralIndexSnapshotView(String category_id, String category_key);
    }
}
