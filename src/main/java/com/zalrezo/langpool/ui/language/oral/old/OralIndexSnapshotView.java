/*
 * Wraps an OralIndexView in an overlay with a tappable background, inflating the layout on the
 * first updateUI. Each updateUI passes the parent activity and category key down to the inner
 * view, installs a forwarding listener and asks it to redraw, so those public fields must be set
 * first. Sentence-index and book-chapter taps from the inner view are forwarded to a
 * ParagraphAreaView snapshot listener with their key and image id or description. A tap on the
 * background asks the same listener to hide the overlay.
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
import com.zalrezo.langpool.ui.common.paragraph.ParagraphAreaView;
import com.zalrezo.langpool.utils.LogUtil;

public class OralIndexSnapshotView extends RelativeLayout implements View.OnClickListener {
    /**
     * Stays null until the first updateUI, and its null state marks the layout as not yet
     * inflated.
     */
    public OralIndexView oral_index_view;
    public Activity parent_activity;
    private RelativeLayout rl_bk;
    private ParagraphAreaView.onSnapshotListener snapshotlistener;
    private onMyListener listener;
    public String category_key = "";
    private String category_desc;
    private String category_caption;
    public String catagory_image_id;

    public interface onMyListener {

    }


    public OralIndexSnapshotView(Context context) {
        super(context);
    }

    public OralIndexSnapshotView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OralIndexSnapshotView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * Errors from inflating or updating the inner view are logged and dropped, which can leave the
     * overlay partly set up.
     */
    public void updateUI() {
        try {
            if (oral_index_view == null) {
                initUI();
            }
            updateData();
            updateOralIndexView();
        } catch (Exception e) {
            LogUtil.printError(e.toString());
        }
    }

    private void initUI() {
        if (oral_index_view != null) {
            return;
        }
        // Inflated with this view as the root, so the layout's children attach directly under it.
        LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.oral_index_snapshot_view, this);
        rl_bk = (RelativeLayout) findViewById(R.id.rl_bk);
        rl_bk.setOnClickListener(this);
        oral_index_view = (OralIndexView) findViewById(R.id.oral_index_view);
    }

    private void updateData() {

    }

    private void updateOralIndexView() {
        oral_index_view.setVisibility(View.VISIBLE);
        oral_index_view.parent_activity = parent_activity;
        oral_index_view.category_key = this.category_key;
        // Each updateUI replaces the inner view's listener. When no snapshot listener is set, taps
        // are silently dropped.
        this.oral_index_view.setOnMyListener(new OralIndexView.onMyListener() {
            @Override
            public void onClickOralSentenceIndexSnapshot(String key, String image_id) {
                if (snapshotlistener != null) {
                    snapshotlistener.onClickOralSentenceIndexSnapshot(key, image_id);
                }
            }

            @Override
            public void onClickBookChapter(String category_key, String category_desc) {
                if (snapshotlistener != null) {
                    snapshotlistener.onClickOpenBookIndexSnapshot(category_key, category_desc);
                }
            }
        });
        this.oral_index_view.triggerUpdateUI();

    }

    private void clickHide() {
        if (snapshotlistener != null) {
            snapshotlistener.onClickHide();
        }
    }


    @Override
    public void onClick(View v) {
        // rl_bk is the only view with this listener, so it is the only id handled.
        switch (v.getId()) {
            case R.id.rl_bk:
                clickHide();
                break;

        }
    }

    public void onPause() {

    }

    public void onResume() {

    }

    public void onDestroy() {

    }

    ////////// *** 监听

    public void setOnSnapshotListener(ParagraphAreaView.onSnapshotListener listener) {
        // Can be set before or after updateUI, since the forwarding listener reads this field at
        // tap time.
        this.snapshotlistener = listener;
    }


    public void setOnMyListener(onMyListener listener) {
        this.listener = listener;
    }


}
