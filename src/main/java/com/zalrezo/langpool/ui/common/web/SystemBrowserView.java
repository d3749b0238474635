/*
 * Custom RelativeLayout that builds its content lazily on the first updateUI call and shows one
 * hint row through SystemBrowserAdapter. updateUI inflates the layout and sets up the list once,
 * with a null rv marking the not-yet-built state. It then sets the hint and caption strings,
 * creates or refreshes the adapter, and reports an empty title to the owner. The adapter's
 * listener reads hint_text and action_caption at bind time, so updateData must run before binding.
 * The action opens web_url in the system browser, and close is forwarded to onMyListener.
 */
package com.zalrezo.langpool.ui.common.web;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.UpDownView;

public class SystemBrowserView extends RelativeLayout implements View.OnClickListener {
    //main
    public Activity parent_activity;
    private onMyListener listener;
    //elemen
    private RelativeLayout rl_bottom_area;
    private TextView tv_bottom_area;
    private RecyclerView rv;

    private SystemBrowserAdapter rvAdapter;

    private UpDownView up_down_view;

    //data
    public String web_url = "";

    private String hint_text;
    private String action_caption;

    public SystemBrowserView(Context context) {
        super(context);
    }

    public SystemBrowserView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SystemBrowserView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * Can be called again and again; only the first call inflates. Any exception is printed and
     * may leave the view half built, for example inflated but without an adapter.
     */
    public void updateUI() {
        try {
            if (rv == null) {
                initUI();
            }
            updateData();

            updateAdapter();
            updateTitle();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initUI() {
        LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.system_browser_view, this);
        //main
        rv = findViewById(R.id.rv);
        // A vertical LinearLayoutManager is required for RecyclerView to lay out any rows.
        rv.setLayoutManager(new LinearLayoutManager(MyApplication.getContext()));
    }

    private void updateData() {
        // Fixed texts telling the user the page will be handled in the phone's browser; they are
        // reset on every updateUI.
        hint_text = "将跳转到手机浏览器\n进行相关的操作。";
        action_caption = "跳转到手机浏览器";
    }

    private void updateAdapter() {
        // Later calls only notify the adapter. The listener made on the first call keeps reading
        // the current field values, so new strings show up on rebind.
        if (rvAdapter != null) {
            rvAdapter.notifyDataSetChanged();
        } else {
            rvAdapter = new SystemBrowserAdapter();
            // The activity is copied only when the adapter is created, so parent_activity must be
            // set before the first updateUI.
            rvAdapter.activity = parent_activity;
            rv.setAdapter(rvAdapter);
            rvAdapter.setOnAdapterListener(new SystemBrowserAdapter.onAdapterListener() {
                @Override
                public String onLoadHintText() {
                    return hint_text;
                }

                @Override
                public String onLoadActionCaption() {
                    return action_caption;
                }

                @Override
                public void onClickAction() {
                    clickAction();
                }

                @Override
                public void onClickClose() {
                    clickClose();
                }
            });
        }
    }

    private void updateTitle() {
        // The owner is always given an empty title.
        if (listener != null) listener.onUpdateTitle("");
    }

    public void clickAction() {
        // An empty or null URL is replaced by a fixed default address and stored back into the
        // field, so later calls reuse it.
        if (TextUtils.isEmpty(web_url)) web_url = "http://www.baidu.com";
        SPWebView.openSystemBrowser(web_url);
    }

    private void clickClose() {
        // A close click in the header row reaches the owner only if an onMyListener was set.
        if (listener != null) listener.onClickClose();
    }


    //onclick
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    public interface onMyListener {
        void onClickClose();
        void onUpdateTitle(String title);
    }

    public void setOnMyListener(onMyListener listener) {
        this.listener = listener;
    }

    public void onResume() {

    }

    public void onPause() {

    }
}
