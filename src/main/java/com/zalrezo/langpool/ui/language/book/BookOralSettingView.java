/*
 * Hosts the oral-level settings card as a one-item RecyclerView and passes calls between
 * BookOralSettingAdapter and the owner's onMyListener. The first updateUI inflates the list layout
 * and creates the adapter. Later calls only ask the adapter to rebind, which makes it read the
 * setting, captions and count again through this view. Assign parent_activity before that first
 * call, because it is handed to the adapter when the adapter is created.
 */
package com.zalrezo.langpool.ui.language.book;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.global.MyApplication;

public class BookOralSettingView extends RelativeLayout implements View.OnClickListener {

    public RecyclerView rv;
    private BookOralSettingAdapter rvAdapter;

    public onMyListener listener;

    private ImageView iv_image_bk;

    public Activity parent_activity;

    public BookOralSettingView(Context context) {
        super(context);
    }

    public BookOralSettingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BookOralSettingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onClick(View v) {

    }


    public void onPause() {

    }

    public void onResume() {

    }

    public void onDestroy() {

    }

    public void updateUI() {
        // rv serves as the "already inflated" flag, so the layout is added to this view at most
        // once.
        if (rv == null) {
            View.inflate(MyApplication.getContext(), R.layout.view_recycleview, this);
            rv = findViewById(R.id.rv);
            rv.setLayoutManager(new LinearLayoutManager(MyApplication.getContext()));
        }

        updateAdapter();
    }

    private void updateAdapter() {

        if (rvAdapter != null) {
            // Reusing the adapter keeps the same listener wiring; a rebind alone pulls fresh
            // values through it.
            rvAdapter.notifyDataSetChanged();
        } else {
            rvAdapter = new BookOralSettingAdapter(parent_activity);
            rvAdapter.paramInit();
            rv.setAdapter(rvAdapter);

            // Each method reads this.listener at call time, so a listener set or replaced after
            // the adapter exists is still used; with none, loads fall back to "" and 0 and clicks
            // are dropped.
            rvAdapter.setOnAdapterListener(new BookOralSettingAdapter.onAdapterListener() {
                @Override
                public void onClickClose() {
                    if (listener != null) {
                        listener.onClickOralClose();
                    }
                }

                @Override
                public void onClickOralLevel(int seq) {
                    if (listener != null) {
                        listener.onClickOralLevel(seq);
                    }
                }

                @Override
                public String loadOralLevelSetting() {
                    if (listener != null) {
                        return listener.loadOralLevelSetting();
                    }
                    return "";
                }

                @Override
                public String loadOralLevelCaption(int seq) {
                    if (listener != null) {
                        return listener.loadOralLevelCaption(seq);
                    }
                    return "";
                }

                @Override
                public int loadTotalCount() {
                    if (listener != null) {
                        return listener.loadTotalCount();
                    }
                    return 0;
                }
            });
            // The listener is attached after setAdapter, so this requests a bind that can see it.
            rvAdapter.notifyDataSetChanged();
        }
    }

    public void setOnMyListener(onMyListener listener) {
        this.listener = listener;
    }

    public interface onMyListener {
        public void onClickOralClose();

        public void onClickOralLevel(int seq);

        public String loadOralLevelSetting();

        public String loadOralLevelCaption(int seq);

        public int loadTotalCount();
    }
}
