/*
 * Wraps a vertical RecyclerView that shows a RegLimitAdapter with a fixed description text.
 * updateUI inflates the layout on first use, then creates and attaches the adapter on the first
 * refresh and only notifies it afterwards. Every step runs inside one try, so an exception is
 * printed instead of reaching the caller. parent_activity must be set before the first updateUI,
 * because the adapter copies it only when it is created.
 */
package com.zalrezo.langpool.ui.base;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.global.MyApplication;

public class RegLimitView extends RelativeLayout implements View.OnClickListener
{
    public Activity parent_activity;
    private onMyListener listener;
    private RecyclerView rv;
    private RegLimitAdapter rvAdapter;

    public RegLimitView(Context context) {
        super(context);
    }

    public RegLimitView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RegLimitView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void updateUI() {
        try {
            // rv is the inflated flag: it stays null until initUI runs, so the layout is added
            // once.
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
        // Inflates course_more_view into this view; the only child used is the RecyclerView with
        // id rv.
        inflate(MyApplication.getContext(), R.layout.course_more_view, this);
        rv = (RecyclerView) findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(MyApplication.getContext()));
    }

    private void updateData() {
    }

    private void updateTitle() {
    }

    private void updateAdapter() {
        // The adapter is built only once. The listener is set after setAdapter, but onLoadDesc is
        // read when the header row is bound, not here.
        if (rvAdapter == null) {
            rvAdapter = new RegLimitAdapter();
            rvAdapter.activity = parent_activity;
            rv.setAdapter(rvAdapter);
            rvAdapter.setOnAdapterListener(new RegLimitAdapter.onAdapterListener() {
                @Override
                public String onLoadDesc() {
                    return "建议您微信登录。需要注册的同学，可通过下述微信公众号联系我们进行注册，目前通过手机号登录的用户主要为曾参加我们在线或线下培训的学员";
                }
            });
        } else {
            // Later refreshes reuse the adapter and rebind all three rows, which reads the
            // description text again.
            rvAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id)
        {
        }
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void setOnMyListener(onMyListener l) {
        listener = l;
    }

    public interface onMyListener {
    }
}
