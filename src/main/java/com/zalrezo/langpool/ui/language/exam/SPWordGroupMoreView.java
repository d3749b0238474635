/*
 * The word-group variant of the "more" panel. updateUI inflates more_view into this view once,
 * builds an SPWordGroupMoreAdapter over a fixed list of six row tags on the first call, and on
 * later calls only refreshes it. Adapter button taps become onOpenConfig and onOpenIndex on the
 * host's listener. Taps on a row's outer area, the background or the close button all become
 * onClickClose.
 */
package com.zalrezo.langpool.ui.language.exam;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class SPWordGroupMoreView extends RelativeLayout implements View.OnClickListener
{
    private RecyclerView rv;
    private SPWordGroupMoreAdapter rvAdapter;
    private RelativeLayout rl_bk;
    private View v_bk;
    private RelativeLayout rl_close;

    /**
     * Handed to the adapter only when it is first built; set it before the first updateUI, because
     * the filler row measures the screen with it.
     */
    public Activity parent_activity;

    private onMyListener listener;

    public SPWordGroupMoreView(Context context)
    {
        super(context);
    }

    public SPWordGroupMoreView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public SPWordGroupMoreView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    public void updateUI()
    {
        // A null rv marks the first call, so the layout is inflated and the clicks are wired only
        // once.
        if (rv == null)
            initUI();
        updateData();
        updateAdapter();
    }

    public void initUI()
    {
        View view = LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.more_view, this);

        rv = (RecyclerView) view.findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(MyApplication.getContext()));

        rl_bk = (RelativeLayout) view.findViewById(R.id.rl_bk);
        rl_bk.setOnClickListener(this);

        v_bk = view.findViewById(R.id.v_bk);
        v_bk.setBackgroundResource(R.mipmap.bk_index);

        rl_close = (RelativeLayout) view.findViewById(R.id.rl_close);
        rl_close.setOnClickListener(this);
    }

    private void updateData()
    {

    }

    private void updateAdapter()
    {
        // Later calls keep the same adapter and row list and only re-bind.
        if (rvAdapter != null)
        {
            rvAdapter.notifyDataSetChanged();
            return;
        }

        rvAdapter = new SPWordGroupMoreAdapter();
        rv.setAdapter(rvAdapter);

        // The filler row comes first so that the two buttons sit below a blank area of screen
        // height minus dp300, followed by three blank rows; every one of these rows closes the
        // panel when tapped outside a button.
        List<String> list = new ArrayList<>();
        list.add("void-customize");

        list.add("config");
        list.add("index");

        list.add("void");
        list.add("void");
        list.add("void");

        rvAdapter.list = list;
        rvAdapter.activity = parent_activity;
        rvAdapter.setOnAdapterListener(new SPWordGroupMoreAdapter.onAdapterListener()
        {
            @Override
            public void onOpenConfig()
            {
                if (listener != null)
                    listener.onOpenConfig();
            }

            @Override
            public void onOpenIndex()
            {
                if (listener != null)
                    listener.onOpenIndex();
            }

            // Back taps from any row are reported to the host as a close.
            @Override
            public void onClickBack()
            {
                if (listener != null)
                    listener.onClickClose();
            }
        });

        // setAdapter ran before list and the listener were assigned; this notify makes the
        // RecyclerView query the rows again now that both are in place.
        rvAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v)
    {
        try
        {
            int id = v.getId();
            // The background and the close button both dismiss the panel; listener errors are
            // caught and logged below.
            if (id == R.id.rl_bk || id == R.id.rl_close)
            {
                if (listener != null)
                    listener.onClickClose();
            }
        }
        catch (Exception ex)
        {
            LogUtil.printError(ex);
        }
    }

    public void setOnMyListener(onMyListener listener)
    {
        this.listener = listener;
    }

    public interface onMyListener
    {
        void onClickClose();

        void onOpenConfig();
        void onOpenIndex();
    }
}
